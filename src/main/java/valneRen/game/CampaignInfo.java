/*
 * Static fields only, shared between the battle menu and the campaign request code; nothing in
 * this class reads or writes them.
 */
package valneRen.game;

/**
 * The player's campaign as the battle menu shows it in its first row: the campaign status
 * (0 idle, 1/2 battle, 3 defeat, 4/5 victory, 6 to 8 none, 9 to 11 team; -1 while the campaign
 * data is still being requested), the campaign icon and its layout, and busy while a campaign
 * request is out, which keeps the menu from taking touches.
 */
public class CampaignInfo {
   public static byte status = -1;
   public static int iconId;
   public static int iconLayout;
   public static boolean busy;
}
