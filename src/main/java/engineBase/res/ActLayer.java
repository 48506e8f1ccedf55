package engineBase.res;

public class ActLayer extends Res {
}
