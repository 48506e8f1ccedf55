/*
 * Adds one entry point to the inherited shop page; its state and drawing stay in CorpsShopPage.
 */
package valneRen.game;

/** The legion shop of status 87: CorpsShopPage under its callers' name. */
public class LegionScreen extends CorpsShopPage {
   /** Starts the page in its loading state and asks for the first page of goods. */
   public static void open() {
      pageState = 0;
      requestPage(0, 1);
   }
}
