package common.text.util.helper;

/**
 * Small static helpers shared by the pages.
 */
public class StringHelper {
}
