package engineBase.main;

public class SysDef {
}
