package valneRen.data;

/** Same thing as TaskTable: the items the player holds, counted by getCount(item id) as the copy checks read them. */
public class ClearData extends TaskTable {
}
