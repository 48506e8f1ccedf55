package common.util.math.layout;

/**
 * Small static helpers shared by the pages.
 */
public class LayoutMath {
}
