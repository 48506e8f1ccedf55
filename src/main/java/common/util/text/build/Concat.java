package common.util.text.build;

/**
 * Small static helpers shared by the pages.
 */
public class Concat {
}
