/*
 * A thin layer over ShareDialog and NewHandGuide. The two share keys are ShareDialog's title
 * constants under new names, and trigger passes its key to enableShare. isGuiding asks
 * NewHandGuide on every call, so its answer is always current rather than cached.
 */
package valneRen.game.guide;

import valneRen.game.charge.ShareDialog;
import valneRen.gameHD.NewHandGuide;

/**
 * The prompts events raise: the share button (ShareDialog) a mail arms for its event, and whether
 * the new-hand guide still holds the screen, so that no other prompt opens over it.
 */
public class GuideManager extends ShareDialog {
   /** Share key of the mail that reports a nation founded with the player's help. */
   public static final String joinCountryGuide = nationBuiltTitle;
   /** Share key of the mail that reports a new city lord. */
   public static final String cityLordGuide = cityLordTitle;

   /** True while a new-hand guide step runs. */
   public static boolean isGuiding() {
      return NewHandGuide.isGuiding();
   }

   /** Arms the share button with this key; an empty key disarms it. */
   public static void trigger(String key) {
      enableShare(key);
   }
}
