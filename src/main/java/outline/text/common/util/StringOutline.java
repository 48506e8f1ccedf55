package outline.text.common.util;

/**
 * Small static helpers shared by the pages.
 */
public class StringOutline {
}
