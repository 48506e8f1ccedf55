package common.app.ui.util;

/**
 * Small static helpers shared by the pages.
 */
public class DrawHelper {
}
