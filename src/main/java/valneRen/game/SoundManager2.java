/*
 * Drives background music and sound effects through BaseRes, keeping a small bit-flag state of the
 * current music track in `state`. updateFade is meant to be called repeatedly. It reads the
 * player's stop status to move the flags on, replays a random map track when a map track has
 * ended, and steps the music volume along whichever ramp is active. fadeInMusic starts a two-stage
 * switch. The `fadeIn` ramp lowers the volume to fadeInTarget; only then is pendingMusic started,
 * and the `fadeOut` ramp raises the volume to fadeOutTarget. All state is static and shared by
 * every caller.
 */
package valneRen.game;

import engineBase.io.sound.SoundManager;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BaseRes;

import valneRen.PageMain;

public class SoundManager2 {
    // ---- 状态标志位 ----
    // 位0: 正在播放
    // 位1: 播放已结束
    // 位2: 已暂停
    // 位3: 刚开始播放
    public static byte state = 0;

    // ---- 音量渐变控制 ----
    public static byte musicVolume = -1;
    /**
     * While set, updateFade lowers the music volume from fadeStartVolume toward fadeInTarget over
     * fadeInDuration, then hands over to the fadeOut ramp.
     */
    public static boolean fadeIn = false;
    /**
     * While set, updateFade raises the music volume from fadeStartVolume toward fadeOutTarget over
     * fadeDuration; it is cleared once the volume reaches the target.
     */
    public static boolean fadeOut = false;
    /**
     * Both ramps share this start time and fadeStartVolume; the hand-over in updateFade resets
     * both so the second ramp times itself from that moment.
     */
    public static long fadeStartTime;
    public static long fadeStartVolume;
    public static int fadeInTarget = -1;
    public static int fadeInDuration = -1;
    public static int fadeOutTarget = -1;
    public static int fadeDuration = -1;
    /**
     * The track that starts once the lowering ramp finishes; it is cleared right after being
     * passed to controlSound.
     */
    public static String pendingMusic = null;  // 待播放音乐
    /**
     * Passed to controlSound as its volume argument when the pending track starts.
     */
    public static byte pendingLoop = -1;

    // ---- 当前播放音乐 ----
    public static String currentMusic = null;

    // ---- 主更新 ----
    public static void updateFade() {
        // 根据播放状态更新标志位
        if (BaseRes.getSoundState() == SoundManager.STATE_STOPPED) {
            // Only a track already marked playing is marked ended, so a stop seen while the flags
            // are 8 (just started) or 4 (paused) is ignored.
            if ((state & 1) == 1) {
                state = 2; // 播放中已停止 → 标记结束
            }
        } else if ((state & 8) == 8) {
            // The just-started flag becomes playing only once the player stops reporting stopped,
            // so a track that has not begun yet is not taken as ended.
            state = 1; // 刚开始 → 标记播放中
        }

        // 播放地图音乐循环
        if ((state & 2) == 2 && currentMusic.startsWith("map")) {
            // Map tracks chain: when one ends, map1 or map2 is picked at random and played at
            // once. Playing resets the flags to 8, so this fires once per ending. This line calls
            // startsWith on currentMusic, which is non-null only after a play.
            controlSound(0, 1, BaseMath.getRandam(2) == 1 ? "map1.mp3" : "map2.mp3", 0);
        }

        // 渐出处理
        if (fadeOut) {
            int vol = getVolume(0);
            // The ramp goes on while the volume is still below the target; once it reaches or
            // passes it, the else branch fixes it at the target and clears the ramp.
            if (fadeOutTarget > vol) {
                int targetVol;
                if (fadeDuration <= 0) {
                    targetVol = fadeOutTarget;
                } else {
                    long dt = PageMain.getCurTime() - fadeStartTime;
                    // Linear from the start volume, plus 1. Example: start 0, target 80, duration
                    // 2000, elapsed 1000 gives 1000*80/2000 + 0 + 1 = 41.
                    targetVol = (int) (((dt * (fadeOutTarget - fadeStartVolume)) / fadeDuration) + fadeStartVolume + 1);
                }
                // After the duration has passed the formula overshoots the target, and setVolume
                // caps it at 100. The next call then sees volume at or above target and snaps to
                // it.
                setVolume(0, targetVol);
            } else {
                setVolume(0, fadeOutTarget);
                fadeOut = false;
                fadeStartTime = -1;
                fadeStartVolume = -1;
                fadeDuration = -1;
            }
        }

        // 渐入处理
        if (fadeIn) {
            int vol = getVolume(0);
            // Finished once the volume is at or below the target; the volume is fixed there, and
            // the raising ramp starts from it.
            if (fadeInTarget >= vol) {
                setVolume(0, fadeInTarget);
                fadeIn = false;
                fadeOut = true;
                fadeStartVolume = fadeInTarget;
                fadeInTarget = -1;
                fadeInDuration = -1;
                fadeStartTime = PageMain.getCurTime();
                // The new track starts only after the volume has come down. controlSound still
                // checks isSoundBlocked, so a blocked play here does nothing, yet the rise still
                // runs.
                controlSound(0, 1, pendingMusic, pendingLoop);
                pendingMusic = null;
                // Returning skips the rest of this pass, so the rise takes its first step on the
                // next call.
                return;
            }

            int targetVol;
            if (fadeInDuration <= 0) {
                targetVol = fadeInTarget;
            } else {
                long dt = PageMain.getCurTime() - fadeStartTime;
                // Example: start 80, target 0, duration 2000, elapsed 1000 gives 1000*(0-80)/2000
                // + 81 = 41; at elapsed 2025 it gives -81 + 81 = 0, and the next call ends the
                // ramp.
                targetVol = (int) (((dt * (fadeInTarget - fadeStartVolume)) / fadeInDuration)
                        + (fadeStartVolume + 1));
            }
            setVolume(0, targetVol);
        }
    }

    // ---- 主音量查询 ----
    public static int getVolume(int type) {
        // Type 0 is the music channel; any other type reads the sound-effect volume.
        return type == 0 ? BaseRes.getVolume() : BaseRes.getEffectSoundVolume();
    }

    // ---- 停止所有声音 ----
    public static void stopAll() {
        state = 0;
        BaseRes.stopAllSound();
    }

    public static void setVolume(int type, int volume) {
        // Values are clamped to 0..100 before reaching BaseRes, so ramp overshoot never gets
        // through.
        if (volume > 100) volume = 100;
        else if (volume < 0) volume = 0;
        if (type == 0) BaseRes.setVolume(volume);
        else BaseRes.setEffectSoundVolume(volume);
    }

    // ---- 音频控制 ----
    public static void controlSound(int trackType, int action, String sound, int volume) {
        // Pause (0) and resume (2) bypass the block check. This is needed because the paused flag
        // is itself one of the block conditions, and resume could never run otherwise.
        if (!isSoundBlocked() || action == 2 || action == 0) {
            if (trackType == 0) { // 背景音乐
                if (action == 1) { // 播放
                    // Everything is stopped before playing, so at most one music track runs; sound
                    // effects are stopped too.
                    BaseRes.stopAllSound();
                    BaseRes.playSound(sound, volume);
                    // Flag 8 marks the track as just started; updateFade turns it into 1 once the
                    // player reports it running.
                    state = 8;
                    currentMusic = sound;
                    musicVolume = (byte) volume;
                } else if (action == 0) { // 暂停
                    BaseRes.pauseSound();
                    state = 4;
                } else if (action == 2) { // 恢复
                    // Resume plays currentMusic again through playSound with the stored volume
                    // instead of continuing from the pause point. With no current track nothing
                    // plays, but the flags are still set to 8.
                    if (currentMusic != null && !currentMusic.equals("")) {
                        BaseRes.stopAllSound();
                        BaseRes.playSound(currentMusic, musicVolume);
                    }
                    state = 8;
                }
            } else if (action == 1) { // 短效音效-播放
                // Any trackType other than 0 is a sound effect; action 2 is ignored for effects.
                BaseRes.playEffectSound(sound);
            } else if (action == 0) { // 短效音效-停止
                BaseRes.stopEffectSound(sound);
            }
        }
    }

    // ---- 是否正在播放（刚开始或播放中） ----
    public static boolean isSoundOn() {
        // Mask 9 covers bit 0 (playing) and bit 3 (just started).
        return (state & 9) != 0;
    }

    public static void playMusic(int trackType, int action, String sound, int volume) {
        controlSound(trackType, action, sound, volume);
    }

    // ---- 渐入音乐 ----
    public static void fadeInMusic(String sound, int volume, int targetVol,
                                   int fadeInDur, int targetVolOnFadeOut, int fadeInDur2) {
        // When blocked, the call does nothing and any ramp already running keeps going.
        if (isSoundBlocked()) return;

        // a rise still under way ends here; the volume it was rising to is the one to come back to
        int vol = (targetVolOnFadeOut == -1) ? (fadeOut ? fadeOutTarget : getVolume(0)) : targetVolOnFadeOut;
        // Any rise still running is stopped, so the two ramps never both touch the volume.
        fadeOut = false;
        pendingMusic = sound;
        fadeInTarget = targetVol;
        fadeInDuration = fadeInDur;
        fadeOutTarget = vol;
        fadeDuration = fadeInDur2;
        fadeIn = true;
        // The lowering ramp starts from the live volume, not from the target of the ramp it
        // replaced.
        fadeStartVolume = getVolume(0);
        fadeStartTime = PageMain.getCurTime();
        pendingLoop = (byte) volume;
    }

    // ---- 播放地图音乐 ----
    public static void playMapMusic() {
        if (isSoundBlocked()) return;

        // The map track is picked at random on each call.
        String sel = BaseMath.getRandam(2) == 1 ? "map1.mp3" : "map2.mp3";
        if (currentMusic != null && currentMusic.equals(sel)) {
            // If the pick is already the current track, it is played again at once with no fade.
            controlSound(0, 1, currentMusic, 0);
        } else {
            // Otherwise the music drops to 0 over 2000 time units, the new track starts, and the
            // volume rises back over 2000. With -1, the rise goes back to the current volume, or
            // to the target of a rise still running.
            fadeInMusic(sel, 0, 0, 2000, -1, 2000);
        }
    }

    // ---- 恢复音乐 ----
    public static void pauseMusic() {
        // Action 2 is the resume branch of controlSound, which plays the current track again and
        // sets the flags to 8.
        controlSound(0, 2, null, -1);
    }

    // ---- 静音检测 ----
    public static boolean isSoundBlocked() {
        // Music is blocked when the channel OS check matches, when GameSettings.infoBytes[2] is 1,
        // or while the paused flag (bit 2) is set.
        return ChannelConfig.getOs().equals("") || GameSettings.infoBytes[2] == 1
                || (state & 4) == 4;
    }
}
