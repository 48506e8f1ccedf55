package engineBase.main;

public abstract class BaseGame {
}
