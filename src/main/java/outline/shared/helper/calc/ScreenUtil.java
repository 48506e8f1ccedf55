package outline.shared.helper.calc;

/**
 * Small static helpers shared by the pages.
 */
public class ScreenUtil {
}
