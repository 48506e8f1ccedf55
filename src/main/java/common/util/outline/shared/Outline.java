package common.util.outline.shared;

/**
 * Small static helpers shared by the pages.
 */
public class Outline {
}
