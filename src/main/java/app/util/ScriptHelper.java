package app.util;

/**
 * Small static helpers shared by the pages.
 */
public class ScriptHelper {
}
