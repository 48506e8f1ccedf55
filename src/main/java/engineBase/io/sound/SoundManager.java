/*
 * setActivity must run before the first effect, because effect files are opened from that
 * activity's assets. The first play of an effect file only starts an asynchronous load and records
 * the wanted loop count in pendingPlays. The load listener then starts the effect; later plays of
 * that file start at once. Started streams are recorded per file name in effectStreams, which is
 * how stopEffectSound and setEffectSoundVolume reach them. Background music is a single Sound,
 * with musicPaused tracking a pause this class made.
 */
package engineBase.io.sound;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Plays the files of the "music/" asset folder: one background music through a Sound
 * (MediaPlayer) and short effects through a SoundPool. Volumes are percentages, 0 to 100.
 */
public class SoundManager {
	/**
	 * getSoundState returns these values, and STATE_PLAYING is also what is passed to
	 * Sound.isUnderConditionOf.
	 */
	public static final int STATE_STOPPED = -1;
	public static final int STATE_PAUSED = 0;
	public static final int STATE_PLAYING = 1;

	public static Activity activity;
	public static SoundManager instance;

	public Sound backMusic;
	public boolean musicPaused;
	public int volume = 100;
	public int effectVolume = 100;

	public SoundPool soundPool;
	/** Effect file name to its SoundPool sound id. */
	public Hashtable<String, Integer> effectIds = new Hashtable<String, Integer>();
	/** Effect file name to the streams it is playing. */
	public Hashtable<String, Vector<Integer>> effectStreams = new Hashtable<String, Vector<Integer>>();
	/** Sound id to the loop count of a play asked for before the sound finished loading. */
	public Hashtable<Integer, Integer> pendingPlays = new Hashtable<Integer, Integer>();

	public static void setActivity(Activity activity) {
		SoundManager.activity = activity;
		Sound.setActivity(activity);
	}

	public static SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	public SoundManager() {
		AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
		soundPool = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(attributes).build();
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool pool, int sampleId, int status) {
				// Removing the entry means a pending play runs only once. A status of 0 means the
				// load succeeded; after a failed load, the request is dropped.
				Integer loop = pendingPlays.remove(sampleId);
				if (loop != null && status == 0) {
					startEffect(sampleId, loop.intValue());
				}
			}
		});
	}

	/**
	 * Plays fileName as the background music, replacing the one playing; a loop count of 0 or less
	 * repeats it without end.
	 */
	public void playBackMusic(String fileName, int loopCount) {
		// Stopping first leaves only one Sound alive and clears musicPaused.
		stopBackMusic();
		backMusic = new Sound();
		try {
			backMusic.init(fileName);
			backMusic.setVolume(volume);
			backMusic.start(loopCount);
			musicPaused = false;
		} catch (Exception e) {
			e.printStackTrace();
			// After a failure, the half-built Sound is destroyed and the field cleared, so
			// getSoundState reports STATE_STOPPED.
			backMusic.destroy();
			backMusic = null;
		}
	}

	public void pauseBackMusic() {
		// Only music that is really playing is paused, so an ended track never becomes
		// STATE_PAUSED.
		if (backMusic != null && getSoundState() == STATE_PLAYING) {
			try {
				backMusic.pause();
				musicPaused = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void resumeBackMusic() {
		if (backMusic != null && musicPaused) {
			try {
				backMusic.mPlayer.start();
				musicPaused = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void stopBackMusic() {
		if (backMusic != null) {
			try {
				backMusic.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			backMusic.destroy();
			backMusic = null;
		}
		musicPaused = false;
	}

	/**
	 * STATE_PLAYING while the music plays, STATE_PAUSED while it is paused and STATE_STOPPED when
	 * there is none or it has ended.
	 */
	public int getSoundState() {
		if (backMusic == null || backMusic.mPlayer == null) {
			return STATE_STOPPED;
		}
		// A pause made here is reported without asking the player.
		if (musicPaused) {
			return STATE_PAUSED;
		}
		try {
			return backMusic.isUnderConditionOf(STATE_PLAYING) ? STATE_PLAYING : STATE_STOPPED;
		} catch (Exception e) {
			return STATE_STOPPED;
		}
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		// The value is clamped to 0..100: 150 gives 100, and -5 gives 0.
		this.volume = Math.max(0, Math.min(100, volume));
		if (backMusic != null) {
			try {
				backMusic.setVolume(this.volume);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public int getEffectSoundVolume() {
		return effectVolume;
	}

	public void setEffectSoundVolume(int volume) {
		effectVolume = Math.max(0, Math.min(100, volume));
		// Converts the percentage to SoundPool's 0..1 scale, for example 60 to 0.6. It is applied
		// to every recorded stream, including ones that have already ended.
		float v = effectVolume / 100f;
		for (Vector<Integer> streams : effectStreams.values()) {
			for (Integer streamId : streams) {
				soundPool.setVolume(streamId.intValue(), v, v);
			}
		}
	}

	/**
	 * Plays an effect; loop is the number of extra repeats, -1 repeats it until it is stopped. A
	 * file not loaded yet is loaded first and played when it is ready.
	 */
	public void playEffectSound(String fileName, int loop) {
		Integer soundId = effectIds.get(fileName);
		if (soundId == null) {
			try {
				AssetFileDescriptor fd = activity.getAssets().openFd("music/" + fileName);
				// load returns an id at once while loading goes on in the background. A second
				// call for the same file during that time reaches startEffect directly; if play
				// fails there, that call is simply dropped.
				soundId = Integer.valueOf(soundPool.load(fd, 1));
				fd.close();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			effectIds.put(fileName, soundId);
			pendingPlays.put(soundId, Integer.valueOf(loop));
			return;
		}
		startEffect(soundId.intValue(), loop);
	}

	private void startEffect(int soundId, int loop) {
		float v = effectVolume / 100f;
		int streamId = soundPool.play(soundId, v, v, 1, loop, 1f);
		// A stream id of 0 means play failed, so nothing is recorded.
		if (streamId == 0) {
			return;
		}
		// This finds the file name or names mapped to this sound id. Stream ids are added here and
		// removed only by stopEffectSound, not when a stream ends on its own.
		for (java.util.Map.Entry<String, Integer> e : effectIds.entrySet()) {
			if (e.getValue().intValue() == soundId) {
				Vector<Integer> streams = effectStreams.get(e.getKey());
				if (streams == null) {
					streams = new Vector<Integer>();
					effectStreams.put(e.getKey(), streams);
				}
				streams.addElement(Integer.valueOf(streamId));
			}
		}
	}

	public void stopEffectSound(String fileName) {
		Integer soundId = effectIds.get(fileName);
		if (soundId != null) {
			// Cancels a play that is still waiting for its load to finish.
			pendingPlays.remove(soundId);
		}
		Vector<Integer> streams = effectStreams.remove(fileName);
		if (streams != null) {
			for (Integer streamId : streams) {
				soundPool.stop(streamId.intValue());
			}
		}
	}

	/**
	 * Stops the background music and every effect.
	 */
	public void stopSound() {
		stopBackMusic();
		pendingPlays.clear();
		// The keys are copied first, because stopEffectSound removes entries from effectStreams
		// during the loop.
		for (String fileName : new Vector<String>(effectStreams.keySet())) {
			stopEffectSound(fileName);
		}
	}
}
