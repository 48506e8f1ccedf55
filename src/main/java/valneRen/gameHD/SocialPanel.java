package valneRen.gameHD;

/** The arena page (ArenaPage) under its callers' name. */
public class SocialPanel extends ArenaPage {
}
