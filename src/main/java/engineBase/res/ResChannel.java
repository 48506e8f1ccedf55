package engineBase.res;

public abstract class ResChannel {
}
