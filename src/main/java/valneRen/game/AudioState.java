/*
 * Passes all six fade arguments unchanged to SoundManager2.fadeInMusic; this class keeps no state
 * of its own.
 */
package valneRen.game;

/** Music fading of {@link SoundManager2} under its callers' name. */
public class AudioState {

   public static void playMusic(String sound, int volume, int targetVol, int fadeInDur, int targetVolOnFadeOut, int fadeInDur2) {
      SoundManager2.fadeInMusic(sound, volume, targetVol, fadeInDur, targetVolOnFadeOut, fadeInDur2);
   }
}
