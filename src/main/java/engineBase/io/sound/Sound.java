/*
 * Wraps one Android MediaPlayer that plays a sound file from the app's assets under music/, with a
 * repeat count carried out by the completion listener. setActivity must run before init, since
 * init reads assets through the static activity. init replaces any earlier player, and destroy
 * releases it.
 */
package engineBase.io.sound;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

public class Sound {
    public static final int MID = 0;
    public static final int WAV = 1;
    public static final int MPEG = 2;
    public static final int MP3 = 3;
    public static Activity activity = null;
    public MediaPlayer mPlayer;
    public int loopCount;

    public static void setActivity(Activity activity) {
        Sound.activity = activity;
    }

    public void destroy() {
        // 关闭并释放相关的资源
        if (null != mPlayer) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * 初始化音效
     */
    public void init(int index, String fileName, int loopCount) {
        try {
            init(fileName);
            setLoopCount(loopCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化音效
     */
    public void init(String fileName) {

        // Stopping and releasing the old player first keeps repeated init calls from leaving
        // earlier MediaPlayer instances unreleased.
        stop();
        destroy();


        mPlayer = new MediaPlayer();

        try {
            String cpath = "music/" + fileName;
            mPlayer.reset();
            AssetManager manager = activity.getAssets();
            AssetFileDescriptor fd = manager.openFd(cpath);

            // The offset and length select this file's bytes inside the asset descriptor.
            mPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This overload takes no count, so it reapplies the value still held in the loopCount
        // field.
        setLoopCount(loopCount);


        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });

        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                // Each completion stops the player, so prepare must run before start; a count
                // above 1 replays and is decremented, so a count of 3 gives three plays in all.
                stop();
                if (loopCount > 1) {
                    loopCount--;
                    try {
                        mPlayer.prepare();
                        mPlayer.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public boolean isUnderConditionOf(int condition) {
        // Returns whether playback is running, whatever condition is passed.
        return mPlayer.isPlaying();
    }

    public void pause() {
        if (null != mPlayer) {
            mPlayer.pause();
        }
    }

    public void recover() {
    }

    /**
     * A count of 0 or less turns on native looping, so the sound repeats endlessly; positive
     * counts are handled by the completion listener.
     */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
        // 设置是否循环播放
        mPlayer.setLooping(loopCount <= 0);
    }

    public void setVolume(int volume) {
        // Maps a 0-100 scale to MediaPlayer's 0.0-1.0 gain; for example, 50 gives 0.5 on both
        // channels.
        float v = volume / 100.00f;
        mPlayer.setVolume(v, v);
    }

    /**
     * 开始播放
     */
    public void start() {//启动MediaPlayer
        if (mPlayer != null) {
            // The no-argument start always loops endlessly because it sets the count to 0.
            setLoopCount(0);
            mPlayer.start();
        }
    }

    public void start(int loop) {//启动MediaPlayer
        if (mPlayer != null) {
            setLoopCount(loop);
            mPlayer.start();
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (null != mPlayer) {
            mPlayer.stop();
        }
    }
}
