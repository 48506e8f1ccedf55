/*
 * Adds three shared static fields to TaskDispatchPage; state and tab start at 0 and taskData at
 * null until they are set.
 */
package valneRen.game.court;

import valneRen.game.officer.TaskDispatchPage;

/** The personnel ministry page of the court (TaskDispatchPage) with its state, tab and task data. */
public class PersonnelPanel extends TaskDispatchPage {
   public static int state;
   public static int tab;
   /** Ids of the listed tasks; null until the task data has arrived. */
   public static short[] taskData;
}
