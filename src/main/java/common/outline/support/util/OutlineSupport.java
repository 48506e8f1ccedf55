package common.outline.support.util;

/**
 * Small static helpers shared by the pages.
 */
public class OutlineSupport {
}
