package valneRen.data;

/** The task table ({@link TaskTable}) under the name its callers use when reading the reply table. */
public class TableReader extends TaskTable {
}
