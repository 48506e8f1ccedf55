/*
 * Offers a share action for game events. enableShare runs checkShareAvailable and arms the button
 * with a key. drawShareButton draws the button and, when hit, calls loadShare, which copies that
 * key's text, image and reward from shareTable, saves the page status, switches to status 86 and
 * lays out the shareCmd menu. drawSharePanel paints the panel, and update handles its buttons;
 * confirm sends the reward through submitShare. All state lives in static fields, so loadShare
 * must run before the panel is drawn or updated.
 */
package valneRen.game.charge;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import scriptAPI.extAPI.ShareAPI;

import app.text.LayoutHelper;
import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.data.LocalizedText;
import valneRen.game.ChannelConfig;
import valneRen.game.GameUi;
import valneRen.game.RegisterPage;
import valneRen.game.TipDialog;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.gameHD.TipPanel;

public class ShareDialog {
    public static String prestigeRankTitle = "\u58f0\u671b\u6392\u540d";
    public static String militaryRankTitle = "\u519b\u4e8b\u6392\u540d";
    public static String cityRankTitle = "\u57ce\u6c60\u6392\u540d";
    public static String arenaRankTitle = "\u7ade\u6280\u6392\u540d";
    public static String levelTitle = "\u7b49\u7ea7";
    public static String regimentContestTitle = "\u767e\u56e2\u4e89\u9738";
    public static String schoolContestTitle = "\u767e\u5bb6\u4e89\u9e23";
    public static String nationWarTitle = "\u56fd\u6218\u65e0\u53cc";
    /**
     * Panel geometry and button size, recomputed by loadShare from the current screen each time
     * the panel opens.
     */
    public static int panelWidth;
    public static int panelHeight;
    public static int panelX;
    public static int panelY;
    public static int buttonWidth;
    public static int buttonHeight;
    /**
     * Counts drawSharePanel calls to blink the text cursor.
     */
    public static int frameCounter;
    /**
     * shareKey is the row key armed by enableShare. The other three fields are copied from that
     * row of shareTable by loadShare, and submitShare sends shareReward as a byte.
     */
    public static String shareKey;
    public static String shareText;
    public static String shareImage;
    public static String shareReward;
    /**
     * shareEnabled means a non-empty key has been armed, while shareAvailable means the channel
     * allows sharing at all. The button needs both; the panel needs only the latter.
     */
    public static boolean shareEnabled;
    public static boolean shareAvailable;
    /**
     * Page status in force before loadShare switched to 86; update restores it when the panel
     * closes.
     */
    public static int savedStatus;
    /**
     * Written only when checkShareAvailable succeeds, so it keeps an older link after a failed
     * check.
     */
    public static String shareLink;
    public static String battleReportTitle = "\u6218\u62a5";
    public static String nationBuiltTitle = "\u5efa\u56fd";
    public static String occupyResourceTitle = "\u5360\u9886\u8d44\u6e90";
    public static String rescueSuccessTitle = "\u8425\u6551\u6210\u529f";
    public static String plunderSuccessTitle = "\u63a0\u593a\u6210\u529f";
    public static String rallySuccessTitle = "\u7838\u5c01\u6210\u529f";
    public static String cityLordTitle = "\u57ce\u4e3b\u8ba9\u8d24";
    public static String officialTitle = "\u83b7\u5f97\u5b98\u804c";
    public static String relicTitle = "\u83b7\u5f97\u540d\u5668";
    public static String strengthenTitle = "\u5f3a\u5316";
    public static String generalTitle = "\u83b7\u5f97\u540d\u5c06";
    public static String generalFullLevelTitle = "\u5c06\u9886\u6ee1\u7ea7";
    // Labels the pages arm the share button with: a battle report, the top level, and the three
    // contest awards (31004, 31001, 31003), which share one reward code in shareTable.
    public static String shareLabelD = battleReportTitle;
    public static String shareLabelE = levelTitle;
    public static String shareLabelF = nationWarTitle;
    public static String shareLabelG = regimentContestTitle;
    public static String shareLabelH = schoolContestTitle;
    // The key that disarms the share button.
    public static final String defaultState = "";
    /**
     * Each row holds the key matched by findShareIndex, the localized share text, the image file
     * and the reward code as a decimal string. Several rows share a reward code; the prestige,
     * military and city rank rows all carry 11.
     */
    public static final String[][] shareTable = new String[][]{{battleReportTitle, LocalizedText.getText(2708, "di_\u5206\u4eab\u6218\u62a5", null), "share_c.png", "15"}, {nationBuiltTitle, LocalizedText.getText(2709, "di_\u5206\u4eab\u5efa\u56fd", null), "share_c.png", "1"}, {occupyResourceTitle, LocalizedText.getText(2710, "di_\u5206\u4eab\u5360\u9886\u8d44\u6e90", null), "share_c.png", "2"}, {"\u529d\u964d\u6210\u529f", LocalizedText.getText(2711, "di_\u5206\u4eab\u529d\u964d\u6210\u529f", null), "share_d.png", "9"}, {rescueSuccessTitle, LocalizedText.getText(2712, "di_\u5206\u4eab\u8425\u6551\u6210\u529f", null), "share_d.png", "3"}, {plunderSuccessTitle, LocalizedText.getText(2713, "di_\u5206\u4eab\u63a0\u593a\u6210\u529f", null), "share_c.png", "4"}, {"\u7838\u5c01\u6210\u529f", LocalizedText.getText(2714, "di_\u5206\u4eab\u7838\u5c01\u6210\u529f", null), "share_c.png", "1"}, {cityLordTitle, LocalizedText.getText(2715, "di_\u5206\u4eab\u57ce\u4e3b\u8ba9\u8d24", null), "share_d.png", "5"}, {officialTitle, LocalizedText.getText(2716, "di_\u5206\u4eab\u83b7\u5f97\u5b98\u804c", null), "share_b.png", "6"}, {relicTitle, LocalizedText.getText(2717, "di_\u5206\u4eab\u83b7\u5f97\u540d\u5668", null), "share_e.png", "7"}, {strengthenTitle, LocalizedText.getText(2718, "di_\u5206\u4eab\u5f3a\u5316", null), "share_c.png", "8"}, {generalTitle, LocalizedText.getText(2719, "di_\u5206\u4eab\u83b7\u5f97\u540d\u5c06", null), "share_e.png", "9"}, {generalFullLevelTitle, LocalizedText.getText(2720, "di_\u5206\u4eab\u5c06\u9886\u6ee1\u7ea7", null), "share_d.png", "10"}, {prestigeRankTitle, LocalizedText.getText(2721, "di_\u5206\u4eab\u58f0\u671b\u6392\u540d", null), "share_b.png", "11"}, {militaryRankTitle, LocalizedText.getText(2722, "di_\u5206\u4eab\u519b\u4e8b\u6392\u540d", null), "share_a.png", "11"}, {cityRankTitle, LocalizedText.getText(2723, "di_\u5206\u4eab\u57ce\u6c60\u6392\u540d", null), "share_a.png", "11"}, {arenaRankTitle, LocalizedText.getText(2724, "di_\u5206\u4eab\u7ade\u6280\u6392\u540d", null), "share_a.png", "12"}, {levelTitle, LocalizedText.getText(2725, "di_\u5206\u4eab\u7b49\u7ea7", null), "share_b.png", "13"}, {regimentContestTitle, LocalizedText.getText(2726, "di_\u5206\u4eab\u767e\u56e2\u4e89\u9738", null), "share_e.png", "14"}, {schoolContestTitle, LocalizedText.getText(2727, "di_\u5206\u4eab\u767e\u5bb6\u4e89\u9e23", null), "share_e.png", "14"}, {nationWarTitle, LocalizedText.getText(2728, "di_\u5206\u4eab\u56fd\u6218\u65e0\u53cc", null), "share_e.png", "14"}};

    public static void drawShareButton(int x, int y, boolean active) {
        if (!shareAvailable || !shareEnabled) {
            return;
        }
        int drawY = y;
        // The hit test uses the size of image 10800, the same image drawn below. When it passes,
        // the icon is drawn 3 pixels higher and loadShare opens the panel, on every call where the
        // test holds.
        if (active && TipPanel.isInPanel(x, y, BaseRes.getResWidth(10800, 0), BaseRes.getResHeight(10800, 0))) {
            drawY -= 3;
            loadShare(shareKey);
        }
        BaseRes.drawPng(10800, x, drawY, 0);
    }

    public static void submitShare() {
        // Sends the report only on platform form 2 and while ShareAPI.getShareState() is 1;
        // otherwise nothing is sent.
        if (shareAvailable && BaseExt.getCurPatForm() == 2 && ShareAPI.getShareState() == 1) {
            BaseUtil.println("\u6d4b\u8bd5\u5206\u4eab-------------\uff1a\u5206\u4eab\u6210\u529f");
            // The packet body is an empty UTF string followed by one byte parsed from shareReward,
            // so "11" becomes 11. The stream is closed before the bytes are queued as packet
            // 25202, and setShareState is called only after queuing.
            BaseIO.openDos("reqShareHD");
            BaseIO.writeUTF("reqShareHD", "");
            BaseIO.writeByte("reqShareHD", (byte) BaseUtil.intValue(shareReward));
            byte[] data = BaseIO.dos2DataArray("reqShareHD");
            BaseIO.closeDos("reqShareHD");
            PacketBuffer.addPacket((short) 25202, data);
            ShareAPI.setShareState();
        }
    }

    public static void loadShare(String key) {
        if (!shareAvailable) {
            return;
        }
        // The row comes from findShareIndex, so an unknown key shows the first row's text.
        shareText = shareTable[findShareIndex(key)][1];
        // Runs only when both brackets appear: "A《B》C" is split into "A" before the opening
        // bracket and "C" after the closing one, giving "A《name》C", where name is the channel's
        // packetName.j2me property.
        if (shareText.indexOf("\u300a") >= 0 && shareText.indexOf("\u300b") >= 0) {
            // put the package name between the title brackets
            String[] head = ExtAPI.split(shareText, "\u300a", false);
            String[] tail = ExtAPI.split(shareText, "\u300b", false);
            shareText = head[0] + "\u300a" + ChannelConfig.getProperty("packetName.j2me") + "\u300b" + tail[1];
        }
        shareImage = shareTable[findShareIndex(key)][2];
        shareReward = shareTable[findShareIndex(key)][3];
        // Saved before switching to 86 so that update can return to the page that opened the
        // panel.
        savedStatus = PageMain.getStatus();
        PageMain.setStatus(86);
        // panelX centers the panel horizontally; for example, a 480-wide screen and a 300-wide
        // panel give 90. The height is fixed at 190.
        panelWidth = LayoutHelper.productQuotientSum(GameUi.dialogRect[2], 4, 5, 30);
        panelHeight = 190;
        panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
        panelY = LayoutHelper.quotientSumSimple(BaseUtil.getScreenH(), panelHeight, 2, 5);
        buttonWidth = TipDialog.getItemWidth(40);
        buttonHeight = TipDialog.getItemHeight(40);
        BaseInput.clearText("shareInput");
        String[] names = {"shareInput", "shareSure", "shareRetrun"};
        String[] labels = {"\u5206\u4eab", "\u786e\u5b9a", "\u8fd4\u56de"};
        short[] iconIds = {-1, 2570, 2547};
        // The menu is removed and re-created on each call, and items are added in the order input,
        // confirm, return. update relies on confirm being index 1 and return being index 2.
        MenuStore.removeMenu("shareCmd", true);
        MenuStore.addFreeMenu("shareCmd");
        // The input box leaves room for the bottom button row: with buttonHeight 40 it is 190 - 10
        // - 40 - 12 = 128 high and panelWidth - 10 wide.
        ButtonList.setInputSize(names[0], panelWidth - 10, panelHeight - 10 - buttonHeight - 12);
        LayoutHelper.addOffsetItem(panelY, 5, 20, "shareCmd", names[0], panelX + 5);
        ButtonList.addButton(names[1], 40, iconIds[1], iconIds[1], labels[1], buttonWidth);
        // Both buttons sit on one row at panelY + panelHeight - buttonHeight + 5, with confirm 10
        // pixels in from the left edge and return 10 pixels in from the right.
        MenuStore.addPositionedItem("shareCmd", names[1], panelX + 10, panelY + panelHeight - buttonHeight + 5);
        ButtonList.addButton(names[2], 40, iconIds[2], iconIds[2], labels[2], buttonWidth);
        MenuStore.addPositionedItem("shareCmd", names[2], panelX + panelWidth - buttonWidth - 10, panelY + panelHeight - buttonHeight + 5);
    }

    public static void drawSharePanel() {
        if (!shareAvailable) {
            return;
        }
        // The outer frame reaches 5 pixels past each side and 15 above the top, with 30 added to
        // the height. The inner text frame starts 10 pixels in from the panel's left and 25 down
        // from its top.
        TipDialog.drawFrame(24, panelX - 5, panelY - 15, panelWidth + 10, panelHeight + 30);
        TipDialog.drawFrame(26, 5 + (panelX + 5), 20 + (panelY + 5), (panelWidth - 10) - 10, ((panelHeight - 10) - buttonHeight) - 12);
        BasePaint.setColor(16777215);
        String showText = shareText;
        // Text longer than 82 characters is cut to its first 82 plus "...", 85 characters in all.
        if (showText.length() > 82) {
            showText = new StringBuilder(String.valueOf(showText.substring(0, 82))).append("...").toString();
        }
        int[] pos = BasePaint.drawStrRect(showText, 5 + (panelX + 10), 25 + (panelY + 10), 5 + (panelX + 10), panelY + 10, ((panelWidth - 10) - 10) - 10, (panelHeight - 10) - buttonHeight, 0);
        frameCounter++;
        // The cursor shows while any of the three menu items is selected, for 20 calls out of
        // every 40, at the point drawStrRect returns. frameCounter is reset to 0 only during a
        // visible phase past 300, which first happens at 320.
        if (MenuStore.getSelectedIndex("shareCmd") >= 0 && MenuStore.getSelectedIndex("shareCmd") < 3) {
            int i = frameCounter;
            if (i % 40 < 20) {
                if (i > 300) {
                    frameCounter = 0;
                }
                int cursorX = pos[0];
                int cursorY = pos[1];
                LayoutHelper.drawTextAboveFont(cursorY, "|", cursorX, 0);
            }
        }
        MenuStore.drawMenu("shareCmd", true, true);
        // Image 10621 is placed 1 pixel below panelY, at an x that LayoutHelper derives from image
        // 10621, panelWidth, 2 and panelX.
        int offset = LayoutHelper.quotientWidthOffset(10621, 0, panelWidth, 2, panelX);
        BaseRes.drawPng(10621, offset, panelY + 1, 0);
    }

    /**
     * The scan has no early exit, so if keys repeated, the last match would win. A key not in the
     * table returns 0, the battle report row.
     */
    public static int findShareIndex(String key) {
        int index = 0;
        for (int i = 0; i < shareTable.length; i++) {
            if (shareTable[i][0].equals(key)) {
                index = i;
            }
        }
        return index;
    }

    public static void enableShare(String shareTitle) {
        // Whether the channel shares at all is read from its configuration each time a share is
        // offered.
        checkShareAvailable();
        if (shareAvailable && !"".equals(shareTitle)) {
            shareEnabled = true;
            shareKey = shareTitle;
            return;
        }
        shareEnabled = false;
    }

    public static void checkShareAvailable() {
        // Sharing is allowed only on platform forms 1 and 2, and then only when the share link is
        // non-empty and lacks the text packetGame.shareLink, RegisterPage.isWindowsPhone() is
        // false, and the mother id is not g139.
        if (BaseExt.getCurPatForm() == 1 || BaseExt.getCurPatForm() == 2) {
            if (ChannelConfig.getShareLink() == null || ChannelConfig.getShareLink().equals("")) {
                shareAvailable = false;
                return;
            }
            if (ChannelConfig.getShareLink().indexOf("packetGame.shareLink") >= 0) {
                shareAvailable = false;
            } else if (RegisterPage.isWindowsPhone()) {
                shareAvailable = false;
            } else if (ChannelConfig.getMotherId().equals("g139")) {
                shareAvailable = false;
            } else {
                shareLink = ChannelConfig.getShareLink();
                shareAvailable = true;
            }
        } else {
            shareAvailable = false;
        }
    }

    /**
     * Reads one byte from the serial's stream and prints it after a fixed prefix.
     */
    public static void logShareResult(String serial) {
        BaseUtil.println(new StringBuilder("\u8bb0\u5f55\u5206\u4eab\u7ed3\u679c\uff1a").append(BaseIO.readByte(serial)).toString());
    }

    public static void draw(int x, int y, boolean active) {
        drawShareButton(x, y, active);
    }

    public static void setState(String key) {
        enableShare(key);
    }

    public static void readShareResult(String serial) {
        logShareResult(serial);
    }

    // The rest of this packet family answers the platform login in LoginResponse; a reply's type
    // is its request's type minus 32768. 24600 (selectServer) is answered here by readShareState,
    // 24592 (sent after the login reply) by readShareInfo, 24596 (sent after the enter reply) by
    // readShareList; readShareReward carries the enter reply.
    public static void readShareInfo(String serial) {
        LoginResponse.onAuthReply(serial);
    }

    public static void readShareList(String serial) {
        LoginResponse.onStatusReply(serial);
    }

    public static void readShareReward(String serial) {
        LoginResponse.onEnterReply(serial);
    }

    public static void readShareState(String serial) {
        LoginResponse.onLoginReply(serial);
    }

    /**
     * Input for the share panel (status 86): the confirm button reports the share and the return
     * button closes the panel, both going back to the status saved by loadShare.
     */
    public static void update() {
        if (!shareAvailable) {
            PageMain.setStatus(savedStatus);
            return;
        }
        // While TipDialog.pollInput returns non-zero, the menu receives no input on this call.
        if (TipDialog.pollInput() != 0) {
            return;
        }
        String info = MenuStore.update("shareCmd", 3);
        // Only results ending in "2" trigger an action; selecting the input item (index 0) does
        // nothing here.
        if (info.endsWith("2")) {
            int index = MenuStore.getSelectedIndex("shareCmd");
            if (index == 1) {
                // The panel closes after confirm whether or not submitShare actually sent
                // anything.
                submitShare();
                PageMain.setStatus(savedStatus);
            } else if (index == 2) {
                PageMain.setStatus(savedStatus);
            }
        }
    }
}
