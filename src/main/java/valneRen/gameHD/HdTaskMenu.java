/*
 * One static flag that the task reader sets and the menu checks.
 */
package valneRen.gameHD;

/**
 * Set when a new task list has been read, so the HD task menu rebuilds its entries.
 */
public class HdTaskMenu {
    public static boolean taskChanged;
}
