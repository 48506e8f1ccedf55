package engineBase.res;

public class Png extends Res {
}
