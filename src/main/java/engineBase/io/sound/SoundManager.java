package engineBase.io.sound;

public class SoundManager {
}
