/*
 * Adds one shared static state field to HousePage; it starts at 0.
 */
package valneRen.game.court;

import valneRen.game.officer.HousePage;

/** The works ministry page of the court (HousePage) with its state; 1 while it waits for the works data. */
public class WorksPanel extends HousePage {
   public static int state;
}
