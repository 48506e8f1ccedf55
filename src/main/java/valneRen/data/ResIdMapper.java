/*
 * Maps resource ids through a table read lazily from /script/scriptResMapping.sc. When
 * GameSettings.rmsByteValue is 0, ids pass through unchanged and the file is never read.
 */
package valneRen.data;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseMath;

import valneRen.game.GameSettings;

public class ResIdMapper{
    public static short[] fromIds;
    public static short[] toIds;
    public static boolean loaded;
    
    public ResIdMapper() {
    }
    
    public static short mapResId(short resId) {
        if(GameSettings.rmsByteValue == 0) {
            return resId;
        }
        // The table is read only on the first call that needs it; the loaded flag keeps later
        // calls from reading it again.
        if(!loaded) {
            BaseIO.openDis("/script/scriptResMapping.sc", "residmapping");
            short count = BaseIO.readShort("residmapping");
            fromIds = new short[count];
            toIds = new short[count];
            for(int i=0; i<count; ++i) {
                // The leading short of each entry is skipped, and both int ids are narrowed to
                // short.
                BaseIO.readShort("residmapping");
                fromIds[i] = (short)BaseIO.readInt("residmapping");
                toIds[i] = (short)BaseIO.readInt("residmapping");
            }
            BaseIO.closeDis("residmapping");
            loaded = true;
        }
        int i = BaseMath.isContains(resId, fromIds);
        // An id that has no entry in the table is returned unchanged.
        return i >= 0 ? toIds[i] : resId;
    }
}
