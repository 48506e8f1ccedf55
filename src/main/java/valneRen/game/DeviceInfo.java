package valneRen.game;

import scriptAPI.baseAPI.BaseExt;

/**
 * How the device takes input.
 */
public class DeviceInfo {
   /**
    * 1 where the platform types text in its own input screen (platform form 3), else 0: the mode
    * the pages pass to BaseInput.showText.
    */
   public static int inputMode = BaseExt.getCurPatForm() == 3 ? 1 : 0;
}
