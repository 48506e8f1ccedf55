/*
 * Static forwarders onto ArmyPage: init opens its main page, setTab selects a tab by number, and
 * each show method refreshes that tab's list; no state is kept here.
 */
package valneRen.game;

/** The army task screen of status 32: ArmyPage under its callers' name. */
public class TaskScreen extends ArmyPage {
   public static void init() {
      openMainPage();
   }

   public static void setTab(int tab) {
      selectTab(tab);
   }

   /** Tab 1 lists the attacking armies. */
   public static void showAttacks() {
      refreshArmyList();
   }

   /** Tab 2 lists the garrisons defending. */
   public static void showDefenses() {
      refreshGarrisonList();
   }

   /** Tab 0 lists every entry. */
   public static void showOthers() {
      refreshAllList();
   }
}
