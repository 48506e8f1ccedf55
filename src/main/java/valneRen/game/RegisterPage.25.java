package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LocalizedText;
import valneRen.gameHD.itemlist.OverlayManager;

// Lays out the service selection panel, the real-name dialog and the help button row,
// and reads the channel settings to choose which help entries to show.
public class RegisterPage {
    public static int panelWidth = 360;
    public static int panelHeight = 240;
    public static int panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
    public static int panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
    public static String[] serviceTabNames;
    public static String[][] serviceLists;
    public static String accountInput = "";
    public static String authToken = "";
    public static String pendingToken = "";

    /**
     * Builds the real-name dialog: a hint line, name and ID input fields, and submit and return
     * buttons along the bottom edge.
     */
    public static void showRealNameDialog() {
        fcmHintText = LocalizedText.getText(1573, "di_\u771f\u5b9e\u59d3\u540d", null) + "\uff1a";
        int dialogHeight = PanelLayout.rowHeight * 6 + PanelLayout.buttonHeight + 16;
        // The dialog is half the screen wide but grows to fit the hint text plus 20 pixels of
        // padding.
        int dialogWidth = PanelLayout.screenWidth / 2;
        int hintWidth = BasePaint.getStringWidth(fcmHintText) + 20;
        if (dialogWidth < hintWidth) {
            dialogWidth = hintWidth;
        }

        fcmDialogBounds = new short[]{(short) ((PanelLayout.screenWidth - dialogWidth) / 2), (short) ((PanelLayout.screenHeight - dialogHeight) / 2), (short) dialogWidth, (short) dialogHeight};
        // The input fields are half the dialog width.
        arenaPageIndex = fcmDialogBounds[2] / 2;
        String titleText = LocalizedText.getText(2043, "di_\u6807\u9898\u65e0", null);

        int titleWidth = BasePaint.getStringWidth(titleText);
        int hintHeight = DrawUtil.getWrappedHeight(fcmHintText, fcmDialogBounds[2] - 10);

        // The menu is removed before it is added again, so calling this twice does not leave
        // duplicate items.
        GameUi2.MenuStore.removeMenu(fcmListId, true);
        GameUi2.MenuStore.addFreeMenu(fcmListId);
        String[] itemKeys = new String[]{"FCMName", "FCMId", "sureFCM", "returnFCM"};
        // The -1 entries belong to the two input fields, which take no button image.
        short[] menu_id = new short[]{-1, -1, 2570, 2547};
        String[] menu_name = new String[]{"姓名", "身份证号码", "提交", "返回"};
        GameUi2.ButtonList.setSize(itemKeys[0], arenaPageIndex, PanelLayout.rowHeight);
        GameUi2.ButtonList.setSize(itemKeys[1], arenaPageIndex, PanelLayout.rowHeight);
        GameUi2.ButtonList.createTextButton(itemKeys[2], 8, menu_id[2], menu_id[2], menu_name[2], PanelLayout.buttonStyle);
        GameUi2.ButtonList.createTextButton(itemKeys[3], 8, menu_id[3], menu_id[3], menu_name[3], PanelLayout.buttonStyle);
        int hintBottom = fcmDialogBounds[1] + hintHeight;
        // The name field sits one and a half rows below the bottom of the wrapped hint text.
        int nameY = PanelLayout.rowHeight / 2 + (hintBottom + PanelLayout.rowHeight);
        // The name field starts after the name label, plus an extra offset equal to the width of
        // the title text.
        GameUi2.MenuStore.addPositionedItem(fcmListId, itemKeys[0], BasePaint.getStringWidth(LocalizedText.getText(1575, "di_\u59d3\u540d", null) + "\uff1a") + (fcmDialogBounds[0] + 5) + titleWidth, nameY);
        int idY = PanelLayout.rowHeight + 10 + nameY;
        GameUi2.MenuStore.addPositionedItem(fcmListId, itemKeys[1], BasePaint.getStringWidth(LocalizedText.getText(1578, "di_\u8eab\u4efd\u8bc1", null) + "\uff1a") + (fcmDialogBounds[0] + 5), idY);
        // Both buttons sit 8 pixels above the dialog bottom, one 8 pixels from the left edge and
        // one 8 pixels from the right edge.
        int buttonY = fcmDialogBounds[1] + fcmDialogBounds[3] - PanelLayout.buttonHeight - 8;
        int buttonWidth = DrawUtil.getButtonWidth(8);
        GameUi2.MenuStore.addPositionedItem(fcmListId, itemKeys[2], fcmDialogBounds[0] + 8, buttonY);
        GameUi2.MenuStore.addPositionedItem(fcmListId, itemKeys[3], fcmDialogBounds[0] + fcmDialogBounds[2] - 8 - buttonWidth, buttonY);
    }

    public static int panelMargin;
    public static int pageInputWidth;
    public static int pageInputHeight;
    public static int battleRound;
    public static short[] activityListRect;
    public static short[] activityListInnerRect;
    public static short[] fcmDialogBounds;
    public static short[] prevButtonRect;
    public static short[] nextButtonRect;
    public static int arenaPageIndex;
    public static short[] arenaRowIcons;
    public static short[] backgroundRect2;
    public static String fcmListId = "commonlistFCMMain";
    public static String fcmHintText = "";
    public static String chooseServiceLabel = "lableTabChooseService";
    public static String listKey = "servicelist";
    public static String servicePageButton = "servicepagebtn";
    public static short[][] challengeGrid = { {8540, 8540}, {1019, 1019}, {8536, 8536}, {8538, 8539}, {329, 331}};
    public static short[] helpBounds;
    public static String[] helpKeys;
    public static short[] boundsCache;
    public static short[] helpButtonIds;

    public static void initServiceLayout() {
        short[] newSize = PanelLayout.getScreenSize();
        // Width is three quarters of the screen but never below the frame resource width, e.g. an
        // 800-wide screen gives 600 unless the resource is wider.
        if ((panelWidth = (newSize[0] * 3) / 4) <= BaseRes.getResWidth(10406, 0)) {
            panelWidth = BaseRes.getResWidth(10406, 0);
        }
        // Height is two thirds of the screen, floored at the frame resource height, then reduced
        // by 20.
        if ((panelHeight = (newSize[1] * 2) / 3) <= BaseRes.getResHeight(10406, 0)) {
            panelHeight = BaseRes.getResHeight(10406, 0);
        }
        panelHeight -= 20;
        panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
        panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
        int tabBarHeight = BaseRes.getResHeight(1876, 0);
        pageInputWidth = BaseRes.getResWidth(10288, 0) * 2 + (BaseRes.getResWidth(10289, 0) * 2);
        pageInputHeight = BaseRes.getResHeight(10288, 0);
        int titleHeight = BaseRes.getResHeight(8511, 0);
        int pageButtonHeight = BaseRes.getResHeight(10251, 0);
        int pageButtonWidth = BaseRes.getResWidth(10251, 0);
        String[] tabTitles = {"\u63a8\u8350", "\u6700\u8fd1", "\u5168\u90e8"};
        // The first tab is skipped when its list is empty
        int tabCount = serviceTabNames.length - (serviceLists[0].length <= 0 ? 1 : 0);
        String[] shownTabs = new String[tabCount];
        int shownCount = 0;
        // Starts at index 1 when the first list is empty, matching tabCount, so shownTabs is never
        // overrun.
        for (int i = (serviceLists[0].length <= 0 ? 1 : 0); i < serviceTabNames.length; i++) {
            for (int j = 0; j < 3; j++) {
                // A name matches at most one of the three titles; the shownCount guard keeps a
                // duplicated tab name from writing past tabCount.
                if (serviceTabNames[i].equals(tabTitles[j]) && (shownCount < tabCount)) {
                    shownTabs[shownCount++] = serviceTabNames[i];
                }
            }
        }

        // Sized by matches, not tabCount; if a tab name is not one of the three titles, shownTabs
        // keeps a null slot and the loop below can index past tabIcons.
        short[] tabIcons = new short[shownCount];
        for (int i = 0; i < tabCount; i++) {
            for (int j = 0; j < 3; j++) {
                if (tabTitles[j].equals(shownTabs[i])) {
                    // The icon row is the position in shownTabs, not the title index j, so with
                    // all three tabs shown the rows are 0, 1, 2.
                    tabIcons[i] = (short) i;
                    break;
                }
            }
        }

        // With two tabs the second one uses row 2 of challengeGrid, so the pair shows rows 0 and
        // 2.
        if (shownCount == 2) {
            tabIcons[1] = 2;
        }
        GameUi2.TabPanel.removeTab(chooseServiceLabel);
        short[] listRect = {(short) (panelMargin * 3 + panelX), (short) (panelY + titleHeight + 20), (short) (panelWidth - panelMargin * 4), (short) (panelHeight - titleHeight - pageInputHeight - 20)};
        activityListRect = listRect;
        // If the list would end above the page-button row (which sits 10 above the panel bottom),
        // it is moved down so its bottom meets that row; its height is unchanged.
        if (activityListRect[1] + activityListRect[3] < panelY + panelHeight - pageButtonHeight - 5 - 5) {
            activityListRect[1] = (short) (panelY + panelHeight - pageButtonHeight - 5 - 5 - activityListRect[3]);
        }

        short[] innerRect = new short[]{(short) (LayoutHelper.offsetStart(panelMargin, 2, activityListRect[0], -5)), (short) (activityListRect[1] + tabBarHeight + 15),
                (short) (LayoutHelper.shrinkSize(panelMargin, 2, activityListRect[2], 10)), (short) (activityListRect[3] - tabBarHeight - 16)};
        activityListInnerRect = innerRect;
        GameUi2.TabPanel.addTab(chooseServiceLabel, new short[]{(short) (activityListRect[0] - 2), (short) (activityListRect[1] + 3),
                (short) (activityListRect[2] + 3), activityListRect[3]});
        for (int i = 0; i < shownCount; i++) {
            GameUi2.TabPanel.addItemWithMode(chooseServiceLabel, challengeGrid[tabIcons[i]], "", false, (byte) 43);
        }

        // An empty first list selects tab 0 and lays out serviceLists[1]; otherwise tab 1 is
        // selected while the grid is filled from serviceLists[0].
        if (serviceLists[0].length <= 0) {
            GameUi2.TabPanel.selectItem(chooseServiceLabel, 0);
            layoutGridPage(listKey, serviceLists[1].length);
        } else {
            GameUi2.TabPanel.selectItem(chooseServiceLabel, 1);
            layoutGridPage(listKey, serviceLists[0].length);
        }
        String[] buttonKeys = {"services_leftbutton", "services_pageinput", "services_rightbutton", "services_closebtn"};
        // The previous-page hit area runs from the left screen edge to 15 pixels left of the
        // centred page input, and down to the screen bottom.
        prevButtonRect = new short[]{(short) 0, (short) (LayoutHelper.bottomEdge(panelY, panelHeight, pageButtonHeight, -5)), (short) (BaseUtil.getScreenW() / 2 - 15 - pageInputWidth / 2),
                (short) (BaseUtil.getScreenH() - (panelY + panelHeight - pageButtonHeight - 5))};
        // The next-page hit area is the mirror of the previous one, sharing its top and height.
        nextButtonRect = new short[]{(short) (LayoutHelper.rightStart(pageInputWidth, 2, BaseUtil.getScreenW() / 2, 15)), prevButtonRect[1],
                (short) (BaseUtil.getScreenW() / 2 - 15 - pageInputWidth / 2), prevButtonRect[3]};
        int pageRowTop = LayoutHelper.bottomEdge(panelY, panelHeight, pageButtonHeight, -5);
        int pageInputLeft = (BaseUtil.getScreenW() - pageInputWidth) / 2 - pageButtonWidth;
        GameUi2.MenuStore.removeMenu(servicePageButton, true);
        GameUi2.MenuStore.addFreeMenu(servicePageButton);
        GameUi2.ButtonList.setSize(buttonKeys[0], prevButtonRect[2], prevButtonRect[3]);
        GameUi2.MenuStore.addPositionedItem(servicePageButton, buttonKeys[0], prevButtonRect[0], prevButtonRect[1]);
        int pageInputY = LayoutHelper.centerOffset(pageButtonHeight, pageInputHeight, 2, 25, pageRowTop);
        GameUi2.ButtonList.setSize(buttonKeys[1], pageInputWidth, pageInputHeight);
        GameUi2.MenuStore.addPositionedItem(servicePageButton, buttonKeys[1], pageInputLeft + pageButtonWidth, pageInputY);
        GameUi2.ButtonList.setSize(buttonKeys[2], nextButtonRect[2], nextButtonRect[3]);
        GameUi2.MenuStore.addPositionedItem(servicePageButton, buttonKeys[2], nextButtonRect[0], nextButtonRect[1]);
        int closeX = panelX + panelWidth - BaseRes.getResWidth(10352, 0);
        // The close hit area reaches 40 pixels left of the close icon, right to the screen edge
        // and from the screen top down to 20 below the icon's panel-relative bottom.
        arenaRowIcons = new short[]{(short) (closeX - 40), 0, (short) (BaseUtil.getScreenW() - closeX + 40), (short) (BaseRes.getResHeight(10352, 0) + (panelY + 20))};
        GameUi2.ButtonList.setSize(buttonKeys[3], arenaRowIcons[2], arenaRowIcons[3]);
        GameUi2.MenuStore.addPositionedItem(servicePageButton, buttonKeys[3], arenaRowIcons[0], arenaRowIcons[1]);
        // Recomputed from the final panelWidth.
        panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
    }

    /**
     * The help panel takes the size of its background resource and is centred on screen.
     */
    public static void initHelpPage() {
        panelWidth = BaseRes.getResWidth(8505, 0);
        panelHeight = BaseRes.getResHeight(8505, 0);
        panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
        panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
        helpBounds = new short[]{(short) panelX, (short) panelY, (short) panelWidth, (short) panelHeight};
        String[] itemKeys = {"HelpReturn"};
        GameUi2.MenuStore.removeMenu("comlisthelp", false);
        GameUi2.MenuStore.addFreeMenu("comlisthelp");
        GameUi2.ButtonList.setSize(itemKeys[0], BaseRes.getResWidth(10352, 0), BaseRes.getResHeight(10352, 0));
        GameUi2.MenuStore.addPositionedItem("comlisthelp", itemKeys[0], panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY);
        // This chain picks the help entries from the channel name or ID; only the first matching
        // branch applies.
        if (ChannelInfo.getChannelName().startsWith("FanTi")) {
            helpKeys = new String[]{"helpconnectguesthelp",
                    "helpfindpassword",
            };
            helpButtonIds = new short[]{8635,
                    8647
            };
            boundsCache = new short[]{3264, 5977};
        } else if (ChannelInfo.getChannelId().equals("0170050001") || ChannelInfo.getChannelId().equals("0170060002") || ChannelInfo.getChannelId().equals("0000500600")) {
            helpKeys = new String[]{"helpconnectguesthelp", "help_net"};
            helpButtonIds = new short[]{8635, 8600};
            boundsCache = new short[]{3264, 6300};
        } else if (ChannelInfo.getChannelId().equals("0000500500")) {
            helpKeys = new String[]{"helpconnectguesthelp", "updatePasswordhelp", "help_net"};
            helpButtonIds = new short[]{8635, 8647, 8600};
            boundsCache = new short[]{3264, 10608, 6300};
        } else if (ChannelInfo.getChannelId().equals("0170190001")) {
            helpKeys = new String[]{"helpconnectguesthelp", "updatePasswordhelp"};
            helpButtonIds = new short[]{8635, 8647};
            boundsCache = new short[]{3264, 10608};
        } else if (ChannelInfo.getChannelId().equals("0000480501")) {
            helpKeys = new String[]{"helpconnectguesthelp", "helpfindpassword"};
            helpButtonIds = new short[]{8635, 8647};
            boundsCache = new short[]{3264, 5977};
        } else if (isLimitedPlatform()) {
            helpKeys = new String[]{"helpconnectguesthelp", "help_net"};
            helpButtonIds = new short[]{8635, 8600};
            boundsCache = new short[]{3264, 6300};
        } else {
            helpKeys = new String[]{"helpconnectguesthelp", "helpfindpassword", "help_net"};
            helpButtonIds = new short[]{8635, 8647, 8600};
            boundsCache = new short[]{3264, 5977, 6300};
        }
        // A second chain runs after the first and, when it matches, replaces the result. helpKeys,
        // helpButtonIds and boundsCache may then differ in length, so only helpKeys.length is used
        // for the layout.
        if (ChannelInfo.getChannelName().startsWith("Nine1") || ChannelInfo.getChannelName().startsWith("duoku") || ChannelInfo.getChannelName().startsWith("jifengy") || ChannelInfo.getPlatformTag().startsWith("FCM") || ChannelInfo.getChannelName().startsWith("rxbaoruan") || ChannelInfo.getChannelName().startsWith("chinashouyou") || ChannelInfo.getChannelName().startsWith("rx360")
                || ChannelInfo.getChannelName().startsWith("lenovo") || ChannelInfo.getChannelName().startsWith("sogou") || ChannelInfo.getPlatformTag().startsWith("nine1IOS") || ChannelInfo.getChannelName().startsWith("pps") || ChannelInfo.getChannelName().startsWith("baiduy") || (isWindowsPhone() && ChannelInfo.getChannelId().equals("0000500400")) || ChannelInfo.getChannelName().startsWith("zhihuiyun") || ChannelInfo.getChannelName().startsWith("xiaomi") || ChannelInfo.getChannelName().startsWith("youxitang") || ChannelInfo.getChannelName().startsWith("m360") || "0200060000".equals(ChannelInfo.getChannelId())) {

            helpKeys = new String[]{"helpconnectguesthelp"};
            helpButtonIds = new short[]{8635};
            boundsCache = new short[]{3264};
        } else if (ChannelInfo.getChannelName().startsWith("tencent") || ChannelInfo.getChannelName().startsWith("txdt")) {

            helpKeys = new String[]{"helpconnectguesthelp"};
            helpButtonIds = new short[]{8635, 8600};
            boundsCache = new short[]{3264, 7752};
        } else if (ChannelInfo.getChannelName().startsWith("appstoreTX") || ChannelInfo.getChannelName().startsWith("tiantian") || ChannelInfo.getChannelName().startsWith("Qzone") || ChannelInfo.getChannelName().equals("YueNan") ||
                ChannelInfo.getChannelName().equals("ydjd") || ChannelInfo.getChannelName().startsWith("djgame") || ChannelInfo.getPlatformTag().startsWith("UCZBIOS") || ChannelInfo.getPlatformTag().startsWith("UCDWSGIOS")
                || ChannelInfo.getPlatformTag().startsWith("appstoreUCZBIOS") || isWindowsPhone()) {
            helpKeys = new String[]{"helpconnectguesthelp", "help_net"};
            helpButtonIds = new short[]{8635, 8600};
            boundsCache = new short[]{3264, 6300};
        } else if (ChannelInfo.getChannelName().startsWith("zhihuiyun") || ChannelInfo.getChannelName().startsWith("aigame") || ChannelInfo.getPlatformTag().startsWith("TXPS")) {
            helpKeys = new String[]{"helpconnectguesthelp", "helpfindpassword"};
            helpButtonIds = new short[]{8647, 8600};
            boundsCache = new short[]{3264, 5977};
        } else if (ChannelInfo.getChannelId().startsWith("000164")) {
            helpKeys = new String[]{"helpconnectguesthelp", "helpfindpassword"};
            helpButtonIds = new short[]{8647, 8600};
            boundsCache = new short[]{3264, 5977};
        }

        int helpW = BaseRes.getResWidth(10174, 0);
        int helpH = BaseRes.getResHeight(10174, 0);
        OverlayManager.removeGroup("NewHelpCmd", true);
        // Items are placed only when adding the group returns 0.
        if (OverlayManager.addGroup("NewHelpCmd") == 0) {
            // The buttons are spread evenly with equal gaps at both ends and between them, e.g. a
            // 400-wide panel with two 100-wide icons gives gaps of 200/3 = 66. If the icons are
            // wider than the panel, the gap is negative.
            int gap = (helpBounds[2] - helpKeys.length * helpW) / (helpKeys.length + 1);
            // The buttons are centred vertically inside helpBounds.
            int y1 = (helpBounds[3] - helpH) / 2;
            for (int i = 0; i < helpKeys.length; i++) {
                GameUi2.ButtonList.setIconSize(helpKeys[i], helpW, helpH);
                OverlayManager.addGroupItem("NewHelpCmd", helpKeys[i], LayoutHelper.spacedPosition(gap, helpW, i, helpBounds[0] + gap), helpBounds[1]
                        + y1);
            }
        }
    }

}
