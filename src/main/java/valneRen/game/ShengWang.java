package valneRen.game;

/** Same thing as LordInfo: the lord's details with his prestige, opened in the given mode. */
public class ShengWang extends LordInfo {
}
