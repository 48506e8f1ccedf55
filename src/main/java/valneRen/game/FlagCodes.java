/*
 * Turns the server's flag code into the flag's numeric resource id, and gives -1 for null or
 * non-digit text so callers test a single value.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseUtil;

/**
 * Country flag codes as the server sends them: the decimal resource id of the flag image.
 */
public class FlagCodes {
   /** Returns the resource id, or -1 when the code is not a number. */
   public static int parse(String code) {
      if (code == null || !BaseUtil.isDigital(code)) {
         return -1;
      }
      return BaseUtil.intValue(code);
   }
}
