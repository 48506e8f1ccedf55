/*
 * Changes the running PageMain status through setStatus, passing the record flag through
 * unchanged.
 */
package valneRen.game;

import valneRen.PageMain;

/** Switches the running scene (the PageMain status), the name the mail page closes with. */
public class SceneManager extends PageMain {

   /** Moves to scene; with recordMain false a main scene is not kept as the one to return to. */
   public static void switchScene(int scene, boolean recordMain) {
      setStatus(scene, recordMain);
   }
}
