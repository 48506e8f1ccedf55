/*
 * Hands the mall's switch to the VIP page to VipPanel.requestVipInfo, passing the source
 * unchanged.
 */
package valneRen.gameHD;

/**
 * Switches from the HD mall to the VIP page. The source goes with the VIP request; source 2 keeps
 * the page the mall would return to as the VIP page's return target.
 */
public class PageSwitcher {
   public static void switchTo(int source) {
      VipPanel.requestVipInfo(source);
   }
}
