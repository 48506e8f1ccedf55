package support.math.outline.shared;

/**
 * Small static helpers shared by the pages.
 */
public class Arith {
}
