package valneRen.data;

/** The account data ({@link AccountData}) under the name its callers use for the sync time. */
public class SyncData extends AccountData {
}
