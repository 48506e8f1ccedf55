package engineBase.res;

public class SpriteInfo extends Res {
}
