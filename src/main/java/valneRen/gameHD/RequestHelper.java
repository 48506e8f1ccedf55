/*
 * Drops RecordLoader's id and name arrays, so the last reply's records are gone before a new list
 * request.
 */
package valneRen.gameHD;

import valneRen.gameHD.net.RecordLoader;

/**
 * Bookkeeping of the record list requests sent from the HD menu.
 */
public class RequestHelper {
   /**
    * Forgets the records of the last list reply, so the page that shows the new list waits for
    * the reply to the request that follows.
    */
   public static void clearRequest() {
      RecordLoader.ids = null;
      RecordLoader.names = null;
   }
}
