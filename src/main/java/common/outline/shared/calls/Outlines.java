package common.outline.shared.calls;

/**
 * Small static helpers shared by the pages.
 */
public class Outlines {
}
