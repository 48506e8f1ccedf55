/*
 * Runs a full-screen menu of twelve command cells in a 6-by-2 grid, plus a return button and a
 * privacy item, and routes each choice to another page or to an overlay drawn on top of the grid.
 * initLayout must run first: it computes every position from GameUi.computeLayout, registers the
 * "NewMenu_First_Cmd" buttons and clears every overlay flag. Each frame the caller pairs update,
 * which handles input and returns 0 to leave or -1 to stay, with draw, which paints the grid and
 * then every open overlay. Tapping a cell opens a row list built by showChooseMenu. The tapped row
 * either changes PageMain's status or sets one of the static flags that draw and update both read.
 */
package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.Nine1API;
import scriptAPI.extAPI.XiaomiAPI;

import valneRen.GameConfig;
import valneRen.PageMain;
import valneRen.data.AccountData;
import valneRen.data.CityCoordData;
import valneRen.data.GameDataStore;
import valneRen.data.LocalizedText;
import valneRen.data.PageData;
import valneRen.game.AgreementPage;
import valneRen.game.ArmyPage;
import valneRen.game.BanyouPage;
import valneRen.game.BattleFlow;
import valneRen.game.BattleMenu;
import valneRen.game.BuildPanel;
import valneRen.game.CancelAccountPage;
import valneRen.game.ChannelConfig;
import valneRen.game.ChatPanel;
import valneRen.game.CityCoordPage;
import valneRen.game.CityMenuPage;
import valneRen.game.ClanPanel;
import valneRen.game.AccountController;
import valneRen.game.CountryPage;
import valneRen.game.ExpeditionPanel;
import valneRen.game.FiefMapPage;
import valneRen.game.GameUi;
import valneRen.game.GeneralPanel;
import valneRen.game.LoginFlow;
import valneRen.game.PhoneBindPage;
import valneRen.game.TopList;
import valneRen.game.RegisterPage;
import valneRen.game.ShiftServerState;
import valneRen.game.StartupScreen;
import valneRen.game.TipDialog;
import valneRen.game.TradePage;
import valneRen.game.TreasureHunt;
import valneRen.game.MailPage2;
import valneRen.game.ChargeScreen;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.net.RecordLoader;
import valneRen.gameHD.itemlist.OverlayManager;
import valneRen.gameHD.itemlist.TabBar;

/**
 * Everything is static, so there is only one menu state at a time, and the flags below are the
 * channel between update, which sets and clears them, and draw, which paints whatever they say is
 * open.
 */
public class FirstMenuPage {

    /**
     * Outer panel rectangle returned by GameUi.computeLayout; initLayout derives every other
     * position in this class from it.
     */
    public static short[] menuBounds;           // x, y, w, h
    /**
     * Inner area: inset 25 px on both sides, starting GameUi.listTop below the panel top, and
     * ending above a band kept for the return button (its text height plus 25).
     */
    public static short[] counter;              // counterX, counterY, counterW, counterH
    /**
     * Top-left corner of the first cell, chosen so that the 6-by-2 block is centred inside
     * counter.
     */
    public static int gridX, gridY;
    /**
     * Horizontal gap between columns and vertical gap between the two rows, both computed in
     * initLayout from the space left over after the cells.
     */
    public static int cellSpacingX, cellSpacingY;
    /**
     * Marks the visible popup as the relogin confirmation, so update reads option 0 as "log in
     * again" and option 1 as "cancel".
     */
    public static boolean reloginPending = false;
    /**
     * Marks the visible popup as the exit confirmation; update reads option 0 as "exit" and option
     * 1 as "cancel".
     */
    public static boolean exitPending = false;
    /**
     * Grid cell shown with the highlight sprite: 0 to 5 for the top row, 6 to 11 for the bottom
     * row, and -1 for none.
     */
    public static int returnPage;

    /**
     * Rectangle x, y, w, h of the privacy text; initLayout sets x and y to -200, so the text and
     * its underline are painted off screen.
     */
    public static short[] privacyBounds;

    /**
     * While true, update passes every frame to ShiftServerState.updateShiftPage and closes the
     * overlay when that returns 0.
     */
    public static boolean shiftPageOpen = false;
    // sub-page of the shift overlay; 0 when it is closed back to the menu
    public static int subState;
    /**
     * Expedition overlay flag, set by row 4 of the list opened from cell 4 and cleared when
     * ExpeditionPanel.handleAttackState returns 0.
     */
    public static boolean expeditionOpen = false;

    /**
     * Set by row 1 of the cell 10 list, after BanyouPage.requestData is called; cleared when
     * BanyouPage.update returns 0.
     */
    public static boolean banyouOpen = false;
    /**
     * Set by row 2 of the cell 10 list; while true, GameHdListHelper.stepState picks between the
     * bulletin list and the opened notice in both draw and update.
     */
    public static boolean networkRequestPending = false;

    /** 账号信息面板 */
    public static boolean accountPanelOpen = false;
    /**
     * Set together with TreasureHunt.open(1) from row 5 of the cell 4 list.
     */
    public static boolean treasureOpen = false;
    /**
     * Set when the privacy item (button index 13) is tapped; cleared when AgreementPage.update
     * returns 0 or 1.
     */
    public static boolean agreementOpen = false;
    /**
     * True while a row list sits beside a grid cell; only showChooseMenu sets it.
     */
    public static boolean chooseMenuOpen = false;
    /**
     * Row list rectangle x, y, w, h, rebuilt by each showChooseMenu call.
     */
    public static short[] chooseMenuBounds;
    /**
     * Grid cell that opened the current row list; it is the switch key in update, and initLayout
     * resets it to -1.
     */
    public static byte chooseMenuAction;
    /**
     * Pointer sprite placement: [0] x, [1] y, [2] width, [3] height, [4] resource id, [5] the last
     * argument passed to BaseRes.drawPng.
     */
    public static short[] chooseMenuIcon;

    /**
     * Row resource ids of each cell's list, indexed by cell number; entry 0 is null because cell 0
     * sends a request instead of opening a list. The length of each entry sets how many rows the
     * list gets, and update swaps in other arrays for cells 10 and 11 on some channels.
     */
    public static short[][] menuGroupIds = {
            null,
            {10290, 10291, 10292, 10293, 10294},
            {10295, 10296, 10297, 10298, 10299},
            {10300, 10301, 10302, 10303, 10304, 10693},
            {10305, 10306, 10307, 10308, 10309, 12090},
            {10310, 10311, 10312, 10313, 10314},
            {10315, 10316, 10317, 10318, 10319, 10692},
            {10320, 10321, 10322, 10323, 10324},
            {10325, 10326, 10327, 10328, 10329},
            {10330, 10331, 10332, 10333, 10334},
            {10335, 10336, 10337, 10338},
            {10340, 10342, 10343, 10341, 10344}
    };

    /**
     * Paints one frame in layers: the panel, the grid, the privacy text, then each open overlay in
     * a fixed order, so later layers cover earlier ones. Cancellation step 2 also writes
     * CancelAccountPage's panel fields and advances its blink counter, so that page's state
     * depends on draw being called every frame.
     */
    public static void draw() {
        int px = menuBounds[0], py = menuBounds[1];
        int pw = menuBounds[2], ph = menuBounds[3];

        // 弹窗面板
        PopupManager.drawPanel(px, py, pw, ph, 10188);
        // The bar fills the inner area before the buttons and cell sprites go on top of it.
        GameUi.drawClippedBar(counter[0], counter[1], counter[2], counter[3]);

        // Paints the buttons registered in initLayout; the cell sprites drawn below are layered
        // over them.
        OverlayManager.drawGroup("NewMenu_First_Cmd");

        // ---- Submenu grid rendering ----
        short[] normalSpriteIds = {8586, 8604, 8599, 8590, 8611, 8592, 8615, 8625, 8621, 8594, 8596, 10173};
        // Both arrays hold twelve ids: index i is the top-row cell of column i and index i+6 is
        // the bottom-row cell, matching the order of submenuCmds in initLayout.
        short[] iconSpriteIds = {10176, 10177, 10178, 10179, 10180, 10181, 10351, 10183, 10184, 10185, 10187, 10186};

        // Cell size comes from the same background sprite that initLayout uses to size the hit
        // boxes, so the art and the hit areas line up.
        int cellW = BaseRes.getResWidth(10174, 0);
        int cellH = BaseRes.getResHeight(10174, 0);
        int iconSize = BaseRes.getResHeight(normalSpriteIds[0], 0);
        int iconGap = LayoutHelper.resWidthGap(10173, 0, BaseRes.getResWidth(10174, 0), 2);
        // Height left for the label under the icon, inside one cell.
        int labelMaxH = BaseRes.getResHeight(10174, 0) - iconSize - iconGap;
        int labelH = LayoutHelper.resHeightGap(iconSpriteIds[0], 0, labelMaxH, 2);

        // One pass per column paints both rows, so six passes cover all twelve cells.
        for (int i = 0; i < 6; i++) {
            int drawX = gridX + (i * cellW);
            // Compares against i for the top row; the bottom row checks i + 6 below. The highlight
            // sprite is centred in the cell width because its size can differ from the normal
            // background.
            if (returnPage == i) {
                BaseRes.drawPng(10175, LayoutHelper.centerResX(10175, 0, cellW, 2, drawX + (i * cellSpacingX)), gridY, 0);
            } else {
                // Horizontal position is gridX + i*(cellW + cellSpacingX); with cellW 100 and
                // spacing 14, column 2 starts at gridX + 228.
                BaseRes.drawPng(10174, drawX + (i * cellSpacingX), gridY, 0);
            }
            LayoutHelper.drawPngSum(gridY, iconGap, 0, normalSpriteIds[i],
                    LayoutHelper.mulAdd(cellSpacingX, i, drawX, iconGap), 0);
            // The label sits at gridY + iconGap + iconSize + labelH - 10, centred across the cell
            // width.
            BaseRes.drawPng(iconSpriteIds[i],
                    LayoutHelper.centerResX(iconSpriteIds[i], 0, cellW, 2, drawX + (i * cellSpacingX)),
                    gridY + iconGap + iconSize + labelH - 10, 0);

            // The second row starts one cell height plus one vertical gap below gridY.
            int row2Y = gridY + cellH + cellSpacingY;
            if (returnPage == i + 6) {
                LayoutHelper.drawPngSum(gridY, cellSpacingY, cellH, 10175,
                        LayoutHelper.centerResX(10175, 0, cellW, 2, drawX + (i * cellSpacingX)), 0);
            } else {
                LayoutHelper.drawPngSum(gridY, cellSpacingY, cellH, 10174, drawX + (i * cellSpacingX), 0);
            }
            // Bottom-row icon, at the same x as the top-row icon and offset by iconGap from row2Y.
            BaseRes.drawPng(normalSpriteIds[i + 6], LayoutHelper.mulAdd(cellSpacingX, i, drawX, iconGap), row2Y + iconGap, 0);
            BaseRes.drawPng(iconSpriteIds[i + 6],
                    LayoutHelper.centerResX(iconSpriteIds[i + 6], 0, cellW, 2, drawX + (i * cellSpacingX)),
                    row2Y + iconGap + iconSize + labelH - 10, 0);
        }

        // ---- Privacy link ----
        String privacyText = LocalizedText.getText(3051, "di_隐私政策", null);
        // privacyBounds is set by initLayout to start at -200, -200, so this text is drawn outside
        // the visible area.
        int ptx = privacyBounds[0], pty = privacyBounds[1];
        int ptw = privacyBounds[2], pth = privacyBounds[3];
        PopupManager.drawTitle(privacyText, ptx, pty, 0x00FFFFFF, 0, 0);
        BasePaint.setColor(0);
        // The underline runs along the bottom edge of the text box, from x to x + w.
        BasePaint.drawLine(ptx, pty + pth, ptx + ptw, pty + pth);

        // ---- Overlays ----
        if (shiftPageOpen) {
            // Overlays are painted in this order; an overlay painted later covers one painted
            // earlier when both are open.
            ShiftServerState.drawShiftPage();
        }
        if (expeditionOpen) {
            ExpeditionPanel.updateAttackState();
        }
        if (banyouOpen) {
            BanyouPage.render();
        }
        if (chooseMenuOpen) {
            // Frame, pointer sprite and rows of the list; the pointer's anchor argument comes from
            // chooseMenuIcon[5], which showChooseMenu sets per side.
            PopupManager.drawBorder(0, chooseMenuBounds[0], chooseMenuBounds[1],
                    chooseMenuBounds[2], chooseMenuBounds[3]);
            BaseRes.drawPng(chooseMenuIcon[4], chooseMenuIcon[0], chooseMenuIcon[1], chooseMenuIcon[5]);
            OverlayManager.drawGroup("ChooseMenuSTR");
        }
        // stepState 12 shows the bulletin list; 13 shows the opened notice. update
        // moves between the two.
        if (networkRequestPending) {
            if (GameHdListHelper.stepState == 12) {
                GameHdListHelper.drawList();
            } else if (GameHdListHelper.stepState == 13) {
                GameUi.drawIlluDialog();
            }
        }
        // All rectangles read here come from LoginFlow, which update fills in when the remapped
        // settings row 5 is chosen, so this block needs that setup to have run.
        if (accountPanelOpen) {
            int fh = BasePaint.getFontHeight();
            int[] panelRect = LoginFlow.panelRect;
            TipDialog.drawFrame(0, panelRect[0], panelRect[1], panelRect[2], panelRect[3]);
            int[] infoRect = LoginFlow.contentRect;
            TipDialog.drawFrame(26, infoRect[0], infoRect[1], infoRect[2], infoRect[3]);
            // Text inside the info frame is inset 40 px from its left edge and 20 px from its top.
            int infoX = infoRect[0] + 40;
            int infoY = infoRect[1] + 20;
            String accountLabel = LocalizedText.getText(3104, "di_用户账号", null);
            BasePaint.setColor(0xCC9900);
            BasePaint.drawString(accountLabel, infoX, infoY, 0);
            BasePaint.setColor(0xFFFFFF);
            // noticeText holds the copy of AccountData.userName made in update; it is drawn 20 px
            // after the label.
            BasePaint.drawString(LoginFlow.noticeText, infoX + BasePaint.getStringWidth(accountLabel) + 20, infoY, 0);
            infoY += fh + 10;
            // Separator line across the frame, 30 px in on each side, drawn with resource -1.
            TipDialog.drawOption(infoRect[0] + 30, infoY, 10, infoRect[2] - 60, -1, false);
            String userName = LoginFlow.account;
            // The phone counts as bound when LoginFlow.account is non-null and non-empty; this
            // picks the status text, the first button's resource, and whether phase 1 shows the
            // bind page or the unbind page.
            boolean boundState = userName != null && !userName.equals("");
            infoY += 10;
            String boundLabel = LocalizedText.getText(2849, "di_手机绑定", null);
            BasePaint.setColor(0xCC9900);
            BasePaint.drawString(boundLabel, infoX, infoY, 0);
            BasePaint.setColor(0xFFFFFF);
            String phoneText = LoginFlow.account;
            // Replaces null with the empty string before length() is read further down.
            if (phoneText == null) {
                phoneText = "";
            }
            if (!boundState) {
                phoneText = LocalizedText.getText(3105, "di_未绑定", null);
            } else {
                int len = phoneText.length();
                // Masks at most four characters just before the last four. With length 11, i runs
                // 6, 5, 4, 3 and stops when len - i reaches 8, so indices 3 to 6 become "*". With
                // length 6, only indices 1 and 0 are masked. Strings of four characters or fewer
                // stay as they are.
                if (len > 4) {
                    for (int i = len - 5; i >= 0; i--) {
                        phoneText = BaseUtil.replace(phoneText, i, "*");
                        if (len - i >= 8) {
                            break;
                        }
                    }
                }
            }
            BasePaint.drawString(phoneText, infoX + BasePaint.getStringWidth(boundLabel) + 20, infoY, 0);
            infoY += fh + 5;
            String verifyLabel = LocalizedText.getText(3106, "di_实名认证", null);
            BasePaint.setColor(0xCC9900);
            BasePaint.drawString(verifyLabel, infoX, infoY, 0);
            String verifyText = LocalizedText.getText(3107, "di_已认证", null);
            // The verified text is shown only while LoginFlow.sessionFlag is true, and that flag
            // is copied from AccountData.levelValid.
            if (!LoginFlow.sessionFlag) {
                verifyText = LocalizedText.getText(3108, "di_未认证", null);
            }
            BasePaint.setColor(0xFFFFFF);
            BasePaint.drawString(verifyText, infoX + BasePaint.getStringWidth(verifyLabel) + 20, infoY, 0);
            int[] buttonRect = LoginFlow.phoneBindRect;
            // LoginFlow.savedKind picks the highlighted button: 0 bind, 1 cancel account, 2
            // real-name, 4 service, 3 close.
            TipDialog.drawOption(buttonRect[0], buttonRect[1], buttonRect[4], buttonRect[2], boundState ? 12074 : 12493, LoginFlow.savedKind == 0);
            buttonRect = LoginFlow.cancelAccountRect;
            TipDialog.drawOption(buttonRect[0], buttonRect[1], buttonRect[4], buttonRect[2], 12494, LoginFlow.savedKind == 1);
            // The real-name button is left out for one mother/channel id pair. update uses the
            // same test to zero realNameRect and to move the service and close buttons one slot
            // left.
            if (!(ChannelConfig.getMotherId().equals("appstore") && ChannelConfig.getChannelId().equals("foreign"))) {
                buttonRect = LoginFlow.realNameRect;
                TipDialog.drawOption(buttonRect[0], buttonRect[1], buttonRect[4], buttonRect[2],
                        LoginFlow.sessionFlag ? 12495 : 12269, LoginFlow.savedKind == 2);
            }
            buttonRect = LoginFlow.serviceRect;
            TipDialog.drawOption(buttonRect[0], buttonRect[1], buttonRect[4], buttonRect[2], 12631, LoginFlow.savedKind == 4);
            buttonRect = LoginFlow.closeRect;
            TipDialog.drawOption(buttonRect[0], buttonRect[1], buttonRect[4], buttonRect[2], 2547, LoginFlow.savedKind == 3);
            // LoginFlow.phase chooses the page drawn over the panel: 1 bind or unbind depending on
            // boundState, 2 the cancellation steps, 3 and 5 the mail screen, 4 the real-name
            // update.
            if (LoginFlow.phase == 1) {
                if (!boundState) {
                    PhoneBindPage.drawBind();
                } else {
                    PhoneBindPage.drawUnbindPage();
                }
            } else if (LoginFlow.phase == 2) {
                // nextStep values 1, 4 and 8 use CancelAccountPage's own page, 2 is the real-name
                // form, 3 the phone form, 5 the typed confirmation, and 6, 7 and 9 a tip box.
                int cancelStep = CancelAccountPage.nextStep;
                if (cancelStep == 1) {
                    CancelAccountPage.drawPage();
                } else if (cancelStep == 2) {
                    // The panel size and its centred position are recomputed every frame and
                    // stored in CancelAccountPage; on a 1280-wide screen a 600-wide panel gets
                    // panelX = 340.
                    CancelAccountPage.panelWidth = BaseRes.getResWidth(10455, 0);
                    CancelAccountPage.panelHeight = BaseRes.getResHeight(10455, 0);
                    CancelAccountPage.panelX = (BaseUtil.getScreenW() - CancelAccountPage.panelWidth) / 2;
                    CancelAccountPage.panelY = (BaseUtil.getScreenH() - CancelAccountPage.panelHeight) / 2;
                    BaseRes.drawPng(10455, CancelAccountPage.panelX, CancelAccountPage.panelY, 0);
                    MenuStore.drawMenu(CancelAccountPage.realnameListKey, true, false);
                    String titleText = LocalizedText.getText(3138, "di_注销身份提示", null);
                    // Title width is the panel width minus twice the inset of dialogRect[0] from
                    // panelX, so the title keeps the same margin on both sides.
                    int titleW = CancelAccountPage.panelWidth - (CancelAccountPage.dialogRect[0] - CancelAccountPage.panelX) * 2;
                    int titleH = LayoutHelper.paddedFontHeight(4, 2);
                    TipDialog.drawOutlinedText(titleText, CancelAccountPage.dialogRect[0], CancelAccountPage.panelY + CancelAccountPage.contentOffset, CancelAccountPage.dialogRect[0], CancelAccountPage.panelY + CancelAccountPage.contentOffset, titleW, titleH, 0x84DFD6, 0x4D18);
                    // Names of MenuStore items in the real-name list; only the first two are
                    // painted as input fields here.
                    String[] inputIds = {"passwordRealnameInput1", "passwordRealnameInput2", "passwordRealnameSure", "passwordRealnameRetrun"};
                    short[] labelIds = {10632, 10633};
                    BaseRes.drawPng(10654, MenuStore.getItemX(CancelAccountPage.realnameListKey, inputIds[0]) - 10, MenuStore.getItemY(CancelAccountPage.realnameListKey, inputIds[0]), 0);
                    BaseRes.drawPng(10654, MenuStore.getItemX(CancelAccountPage.realnameListKey, inputIds[1]) - 10, MenuStore.getItemY(CancelAccountPage.realnameListKey, inputIds[1]), 0);
                    for (int i = 0; i < 2; i++) {
                        BaseRes.drawPng(labelIds[i], CancelAccountPage.dialogRect[0],
                                MenuStore.getItemY(CancelAccountPage.realnameListKey, inputIds[i]) + (CancelAccountPage.inputHeight - BaseRes.getResHeight(labelIds[i], 0)) / 2, 0);
                    }
                    // Frame counter for the blinking cursor: it is visible while clickedIndex % 40
                    // < 20, which is 20 frames on and 20 off. The reset past 300 happens only
                    // inside a visible branch, so the counter runs up to 320 and then drops to 0.
                    CancelAccountPage.clickedIndex++;
                    byte selectedIndex = MenuStore.getSelectedIndex(CancelAccountPage.realnameListKey);
                    if (selectedIndex == 0 && CancelAccountPage.clickedIndex % 40 < 20) {
                        if (CancelAccountPage.clickedIndex > 300) {
                            CancelAccountPage.clickedIndex = 0;
                        }
                        // Cursor x is the field x, minus 5, plus the width of the typed text
                        // capped at field width minus 15; with a 200 px field and a 230 px text
                        // the offset is 185.
                        int cursorX = MenuStore.getItemX(CancelAccountPage.realnameListKey, inputIds[selectedIndex]) - 5
                                + (BasePaint.getStringWidth(CancelAccountPage.inputValues[0]) > BaseRes.getResWidth(10654, 0) - 15
                                ? BaseRes.getResWidth(10654, 0) - 15 : BasePaint.getStringWidth(CancelAccountPage.inputValues[0]));
                        // Cursor y centres the font inside the height of sprite 4434 and adds 3
                        // px.
                        BasePaint.drawString("|", cursorX, MenuStore.getItemY(CancelAccountPage.realnameListKey, inputIds[selectedIndex])
                                + (BaseRes.getResHeight(4434, 0) - BasePaint.getFontHeight()) / 2 + 3, 0);
                    } else if (selectedIndex == 1 && CancelAccountPage.clickedIndex % 40 < 20) {
                        if (CancelAccountPage.clickedIndex > 300) {
                            CancelAccountPage.clickedIndex = 0;
                        }
                        int cursorX = MenuStore.getItemX(CancelAccountPage.realnameListKey, inputIds[selectedIndex]) - 5
                                + (BasePaint.getStringWidth(CancelAccountPage.inputValues[1]) > BaseRes.getResWidth(10654, 0) - 15
                                ? BaseRes.getResWidth(10654, 0) - 15 : BasePaint.getStringWidth(CancelAccountPage.inputValues[1]));
                        BasePaint.drawString("|", cursorX, MenuStore.getItemY(CancelAccountPage.realnameListKey, inputIds[selectedIndex])
                                + (BaseRes.getResHeight(4434, 0) - BasePaint.getFontHeight()) / 2 + 3, 0);
                    }
                    // From here on, cellW holds the input field width, not the grid cell width.
                    cellW = BaseRes.getResWidth(10654, 0);
                    for (int i = 0; i < 2; i++) {
                        int drawX = MenuStore.getItemX(CancelAccountPage.realnameListKey, inputIds[i]) - 5;
                        int drawY = LayoutHelper.centerTextY(BaseRes.getResHeight(4434, 0), 2, MenuStore.getItemY(CancelAccountPage.realnameListKey, inputIds[i]), 5);
                        String inputText = CancelAccountPage.inputValues[i];
                        // An empty field shows a grey hint, with the name hint for field 0 and the
                        // id hint for field 1; typed text is drawn clipped to the field width
                        // minus 15.
                        if (inputText.equals("")) {
                            BasePaint.setColor(0x303030);
                            String hint = LocalizedText.getText(i == 0 ? 3077 : 3078, i == 0 ? "di_请填写真实姓名" : "di_请填写真实有效的身份证号", null);
                            LayoutHelper.drawTextScaled(hint, cellW, 2, drawX, hint, drawY, 0);
                        } else {
                            TipDialog.drawColoredText(inputText, drawX, drawY, cellW - 15, GameUi.colors[0]);
                        }
                    }
                } else if (cancelStep == 3) {
                    // Step 3 dims the whole screen at alpha 70 before drawing the phone form.
                    BasePaint.fillAlphaRect(0, 70, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                    int[] phoneRect = PhoneBindPage.spareWindowRect;
                    int phoneX = phoneRect[0], phoneY = phoneRect[1];
                    int phoneW = phoneRect[2], phoneH = phoneRect[3];
                    BaseRes.drawPng(8505, phoneX, phoneY, 0);
                    phoneRect = PhoneBindPage.spareFrameRect;
                    TipDialog.drawFrame(5, phoneRect[0], phoneRect[1], phoneRect[2], phoneRect[3]);
                    int fontH = BasePaint.getFontHeight();
                    String cancelPhoneLabel = LocalizedText.getText(3139, "di_注销手机提示", null);
                    BasePaint.setColor(0xDEB887);
                    TipDialog.drawOutlinedText(cancelPhoneLabel, phoneX + 25, phoneY + 10, phoneX + 25, phoneY + 10, phoneW - 2 * 20, 70, 0x84DFD6, 0x4D18);
                    int[] rect = PhoneBindPage.sparePhoneRect;
                    int sendX = rect[0], sendY = rect[1];
                    int sendW = rect[2], sendH = rect[3];
                    BaseRes.drawPng(8550, sendX, sendY, 0);
                    String sendTip = PhoneBindPage.sparePhone;
                    int sendColor = GameUi.colors[0];
                    // sparePhone is the typed phone number; empty means nothing entered,
                    // so the grey hint is shown.
                    if (PhoneBindPage.sparePhone.equals("")) {
                        sendTip = LocalizedText.getText(2844, "di_输入手机号码", null);
                        sendColor = 0x303030;
                    }
                    BasePaint.setColor(sendColor);
                    LayoutHelper.drawTextAtOffset(sendH, fontH, 2, sendY, sendTip, sendX + 10, 0);
                    rect = PhoneBindPage.sparePhoneBoxRect;
                    int verifyX = rect[0], verifyY = rect[1];
                    int verifyW = rect[2], verifyH = rect[3];
                    TipDialog.drawFrame(31, verifyX, verifyY, verifyW, verifyH);
                    // Focus value 5 means the area code box is selected, and it gets a second
                    // frame drawn over the first.
                    if (PhoneBindPage.spareFocus == 5) {
                        TipDialog.drawFrame(5, verifyX, verifyY, verifyW, verifyH);
                    }
                    String codeText = PhoneBindPage.spareAreaCode;
                    int codeW = TipDialog.digitWidth(5);
                    int codeH = TipDialog.digitHeight(5);
                    // Centres the code horizontally in the box, leaving room for one more cell
                    // than the code has characters.
                    int codeStartX = verifyX + (verifyW - (codeText.length() + 1) * codeH) / 2;
                    int codeY = LayoutHelper.quotientSumSimple(verifyH, codeW, 2, verifyY);
                    int offsetX = TipDialog.centeredOffset(17, 5, codeStartX, codeY);
                    // The code string is turned into a number by BaseUtil.intValue and drawn with
                    // as many digits as the string has.
                    TipDialog.drawMaskedDigits(5, BaseUtil.intValue(codeText), codeText.length(), codeStartX + offsetX, codeY, true);
                    rect = PhoneBindPage.spareCodeRect;
                    sendX = rect[0];
                    sendY = rect[1];
                    sendW = rect[2];
                    sendH = rect[3];
                    BaseRes.drawPng(8550, sendX, sendY, 0);
                    String submitTip = PhoneBindPage.spareCode;
                    int submitColor = 0x303030;
                    int enteredColor = GameUi.colors[0];
                    // The code field shows a grey hint until a code is typed, then the normal text
                    // colour.
                    if (PhoneBindPage.spareCode.equals("")) {
                        submitTip = LocalizedText.getText(2845, "di_输入短信验证码", null);
                    } else {
                        submitColor = enteredColor;
                    }
                    BasePaint.setColor(submitColor);
                    sendX += 10;
                    BasePaint.drawString(submitTip, sendX, sendY + (sendH - fontH) / 2, 0);
                    // Time left before a resend is allowed, in milliseconds. A negative value
                    // shows the send button (focus 2); zero or more shows a countdown instead.
                    long remaining = PhoneBindPage.spareResendDeadline - BaseUtil.getCurTime();
                    if (remaining < 0L) {
                        rect = PhoneBindPage.spareSendRect;
                        TipDialog.drawOption(rect[0], rect[1], rect[4], rect[2], 12075, PhoneBindPage.spareFocus == 2);
                    } else {
                        rect = PhoneBindPage.spareSendRect;
                        int tipX = rect[0], tipY = rect[1];
                        int tipW = rect[2], tipH = rect[3];
                        TipDialog.drawLabel(tipX, tipY, rect[4], tipW, "", true);
                        // Whole seconds are shown, so 45300 ms left appears as "45" followed by
                        // the resend text.
                        String tipText = "" + remaining / 1000L + LocalizedText.getText(2846, "di_重发", null);
                        BasePaint.setColor(0xDEB887);
                        LayoutHelper.drawTextAtOffset(tipH, fontH, 2, tipY, tipText, LayoutHelper.textWidthQuotientOffset(tipText, tipW, 2, tipX), 0);
                    }
                    rect = PhoneBindPage.spareCloseRect;
                    // Close button highlights at focus 3 and submit at focus 4, so focus values 2
                    // to 5 each map to one control of this form.
                    TipDialog.drawOption(rect[0], rect[1], rect[4], rect[2], 12552, PhoneBindPage.spareFocus == 3);
                    rect = PhoneBindPage.spareSubmitRect;
                    TipDialog.drawOption(rect[0], rect[1], rect[4], rect[2], 10461, PhoneBindPage.spareFocus == 4);
                    // spareStep picks which tip overlay sits above the cancel-by-phone form.
                    if (PhoneBindPage.spareStep == 1) {
                        PhoneBindPage.drawSendingTip();
                    } else if (PhoneBindPage.spareStep == 2) {
                        PhoneBindPage.drawOperationTip();
                    } else if (PhoneBindPage.spareStep == 3) {
                        TipDialog.drawTipBox();
                    } else if (PhoneBindPage.spareStep == 4) {
                        PhoneBindPage.drawAreaList();
                    }
                } else if (cancelStep == 4) {
                    CancelAccountPage.drawPage();
                } else if (cancelStep == 5) {
                    // Step 5 dims the screen at alpha 50, lighter than step 3.
                    BasePaint.fillAlphaRect(0, 50, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                    String cancelEmailLabel = LocalizedText.getText(3141, "di_账号注销标题", null);
                    int fontH = BasePaint.getFontHeight();
                    BaseRes.drawPng(10406, CancelAccountPage.auxRectFirst[0], CancelAccountPage.auxRectFirst[1], 0);
                    short sxA = CancelAccountPage.auxShortsFirst[0], syA = CancelAccountPage.auxShortsFirst[1];
                    short swA = CancelAccountPage.auxShortsFirst[2], shA = CancelAccountPage.auxShortsFirst[3];
                    int labelW = BasePaint.getStringWidth(cancelEmailLabel);
                    // The title is centred horizontally across auxRectFirst and vertically in the
                    // strip between that box's top and the text area's top (syA).
                    int emailX = LayoutHelper.quotientSumSimple(CancelAccountPage.auxRectFirst[2], labelW, 2, CancelAccountPage.auxRectFirst[0]);
                    int emailY = (syA - CancelAccountPage.auxRectFirst[1] - fontH) / 2 + CancelAccountPage.auxRectFirst[1];
                    BasePaint.setColor(0xFFFF00);
                    TipDialog.drawShadowText(cancelEmailLabel, emailX, emailY, 0xFFFF00, 0, 0);
                    // The frame surrounds the text area with 5 px padding on each side plus 20 px
                    // extra width.
                    TipDialog.drawFrame(5, sxA - 5, syA - 5, swA + 20 + 10, shA + 10);
                    BasePaint.setColor(0xDBC7A0);
                    // extraNotice is joined with the localized prompt and wrapped inside the text
                    // area rectangle.
                    BasePaint.drawStringRect(LayoutHelper.appendText(new StringBuilder(), CancelAccountPage.extraNotice, 3140, "di_注销输入提示", null), sxA, syA, sxA, syA, swA, shA);
                    int[] optionRect = CancelAccountPage.auxRectSecond;
                    // auxIndex 0 highlights the confirm option and 3 highlights the close option.
                    TipDialog.drawOption(optionRect[0], optionRect[1], optionRect[4], optionRect[2], 10461, CancelAccountPage.auxIndex == 0);
                    optionRect = CancelAccountPage.auxRectThird;
                    TipDialog.drawOption(optionRect[0], optionRect[1], optionRect[4], optionRect[2], 12552, CancelAccountPage.auxIndex == 3);
                    short ipX = CancelAccountPage.auxShortsSecond[0], ipY = CancelAccountPage.auxShortsSecond[1];
                    BaseRes.drawPng(10654, ipX, ipY, 0);
                    // The typed text is read from the "inputAccountloginout" input on every frame,
                    // so the field always shows what is typed now.
                    String loginoutText = BaseInput.getText("inputAccountloginout");
                    LayoutHelper.drawTextFontOffset(CancelAccountPage.inputHeight, 2, ipY, loginoutText, ipX + 5, 0);
                } else if (cancelStep == 6) {
                    TipDialog.drawTipBox();
                } else if (cancelStep == 7) {
                    // In step 7 the tip box appears only when stateIdle equals stateLoading or
                    // stateReady; any other value draws nothing.
                    if (CancelAccountPage.stateIdle == CancelAccountPage.stateLoading) {
                        TipDialog.drawTipBox();
                    } else if (CancelAccountPage.stateIdle == CancelAccountPage.stateReady) {
                        TipDialog.drawTipBox();
                    }
                } else if (cancelStep == 8) {
                    CancelAccountPage.drawPage();
                } else if (cancelStep == 9) {
                    TipDialog.drawTipBox();
                }
            } else if (LoginFlow.phase == 3) {
                MailPage2.drawScreen();
            } else if (LoginFlow.phase == 4) {
                RegisterPage.drawRealnameUpdate();
            } else if (LoginFlow.phase == 5) {
                MailPage2.drawScreen();
            }
        }
        if (treasureOpen) {
            TreasureHunt.draw();
        }
        if (agreementOpen) {
            AgreementPage.draw();
        }
        // The tip dialog and then the popup are painted last, so they cover every other layer.
        if (TipDialog.isClosable()) {
            TipDialog.drawTipBox();
        }
        if (PopupManager.visible) {
            PopupManager.drawTipBox();
        }
    }

    /**
     * Must run before draw or update, because it fills menuBounds, counter, the grid metrics,
     * privacyBounds and the button group. It also closes every overlay and popup flag, so calling
     * it returns the menu to the bare grid. update calls it again whenever the grid group has been
     * emptied.
     */
    public static void initLayout() {
        menuBounds = GameUi.computeLayout();
        counter = new short[4];
        counter[0] = (short) (menuBounds[0] + 25);
        counter[1] = (short) (menuBounds[1] + GameUi.listTop);
        counter[2] = (short) (menuBounds[2] - 50);
        // Height left after the top offset and the return-button band; for example, with a panel
        // height of 500, listTop 60 and a text height of 30, the result is 500 - 60 - 55 = 385.
        counter[3] = (short) (menuBounds[3] - GameUi.listTop - (PopupManager.getTextHeight(17) + 15 + 10));

        int itemW = BaseRes.getResWidth(10174, 0);
        int itemH = BaseRes.getResHeight(10174, 0);
        // Six cells share the width with seven gaps. Width 700 and cells of 100 give a gap of (700
        // - 600) / 7 = 14, and gridX then adds (700 - 600 - 70) / 2 = 15, centring six cells and
        // five inner gaps.
        cellSpacingX = (counter[2] - itemW * 6) / 7;
        gridX = counter[0] + (counter[2] - itemW * 6 - 5 * cellSpacingX) / 2;
        // Two rows share the height with three gaps; a height of 300 and cells of 100 give a gap
        // of 33 and gridY = counter[1] + (300 - 33 - 200) / 2 = counter[1] + 33.
        cellSpacingY = (counter[3] - itemH * 2) / 3;
        gridY = counter[1] + (counter[3] - cellSpacingY - itemH * 2) / 2;

        // The order here fixes the index that a tap returns: commands 0 to 11 are the cells, then
        // return is 12 and privacy is 13, which are the numbers update checks and the order of the
        // sprite arrays in draw.
        String[] submenuCmds = {
                "firstcmd_vip", "firstcmd_shangcheng",
                "firstcmd_junzhu", "firstcmd_junshi", "firstcmd_newzheng",
                "firstcmd_shichang", "firstcmd_zhangchang",
                "firstcmd_guojia", "firstcmd_shijiao", "firstcmd_renwu",
                "firstcmd_xitong", "firstcmd_fuwu"
        };

        // Every group is cleared first, including any open "ChooseMenuSTR" list, so running this
        // again does not register the buttons twice.
        OverlayManager.clearAll();
        GameUi2.clear();
        OverlayManager.addGroup("NewMenu_First_Cmd");
        for (int i = 0; i < submenuCmds.length; i++) {
            // Item i goes to column i % 6 and row i / 6; item 8 lands in column 2 of the second
            // row, at y = gridY + cellSpacingY + itemH.
            ButtonList.addButton(submenuCmds[i], itemW, itemH);
            OverlayManager.addGroupItem("NewMenu_First_Cmd",
                    submenuCmds[i],
                    LayoutHelper.gridOffset(cellSpacingX, itemW, i % 6, gridX),
                    (cellSpacingY + itemH) * (i / 6) + gridY);
        }

        ButtonList.addIconButton("firstcmd_return", 17, 2547, 2547);
        // The return button is anchored 25 px from the panel's right edge and 15 px above its
        // bottom edge.
        OverlayManager.addGroupItem("NewMenu_First_Cmd", "firstcmd_return",
                menuBounds[0] + menuBounds[2] - PopupManager.getTextWidth(17) - 25,
                menuBounds[1] + menuBounds[3] - 15 - PopupManager.getTextHeight(17));

        int firstButtonH = PopupManager.getTextHeight(17);
        String privacyText = LocalizedText.getText(3051, "di_隐私政策", null);
        int ptw = BasePaint.getStringWidth(privacyText);
        int pth = BasePaint.getFontHeight();
        int ptx = menuBounds[0] + (menuBounds[2] - ptw) / 2;
        int pty = menuBounds[1] + menuBounds[3] - firstButtonH + (firstButtonH - pth) / 2;
        // the privacy item is parked off screen
        privacyBounds = new short[]{-200, -200, (short) ptw, (short) pth};
        ButtonList.addButton("firstcmd_privacy", ptw, pth);
        // The hit box is placed at the same off-screen point as the drawn text, but the item still
        // takes index 13 in the group.
        OverlayManager.addGroupItem("NewMenu_First_Cmd", "firstcmd_privacy", -200, -200);

        // Clears the popup, the tip dialog and every overlay flag, so no overlay from a previous
        // visit is still open.
        PopupManager.reset();
        PopupManager.visible = false;
        TipDialog.closable = false;
        chooseMenuOpen = false;
        chooseMenuAction = -1;
        reloginPending = false;
        exitPending = false;
        returnPage = -1;
        shiftPageOpen = false;
        networkRequestPending = false;
        expeditionOpen = false;
        banyouOpen = false;
        accountPanelOpen = false;
        treasureOpen = false;
        agreementOpen = false;
    }

    /**
     * Handles one frame of input and returns 0 to leave the menu or -1 to stay. Only one handler
     * runs per frame: the first open overlay, in the order below, takes the frame and returns. The
     * grid reads taps only when no overlay, tip or popup is open.
     */
    public static int update() {
        if (shiftPageOpen) {
            // The shift page owns the frame until it returns 0.
            int r = ShiftServerState.updateShiftPage();
            if (r == 0) {
                shiftPageOpen = false;
            }
            return -1;
        }

        if (expeditionOpen) {
            int r = ExpeditionPanel.handleAttackState();
            if (r == 0) {
                expeditionOpen = false;
            }
            return -1;
        }

        if (banyouOpen) {
            int r = BanyouPage.update();
            if (r == 0) {
                banyouOpen = false;
            }
            return -1;
        }

        // 网络请求
        if (networkRequestPending) {
            // In state 12 the bulletin list is polled: result 0 means an entry was chosen and 4
            // means the list was closed. Any other result keeps the list open.
            if (GameHdListHelper.stepState == 12) {
                int r = GameHdListHelper.pollRequest();
                if (r == 0) {
                    // The list position is (curPage - 1) * pageSize + colIndex; page 2 with
                    // pageSize 5 and column 3 gives entry 8. indexOfString then returns the first
                    // entry with that same name, which is where the cached text is looked up.
                    int idx = AccountController.indexOfString(RegisterPage.roleNames,
                            RegisterPage.roleNames[(GameHdListHelper.curPage - 1) * GameHdListHelper.pageSize + GameHdListHelper.colIndex]);
                    String notice = RegisterPage.inputValues[idx];
                    // A null text means the notice has not been fetched yet, so it is requested
                    // and a loading dialog is shown. A cached text is shown at once. Both paths
                    // move to state 13.
                    if (notice == null) {
                        RegisterPage.requestBulletinRead(
                                RegisterPage.roleNames[(GameHdListHelper.curPage - 1) * GameHdListHelper.pageSize + GameHdListHelper.colIndex]);
                        GameHdListHelper.stepState = 13;
                        GameUi.showDialog(LocalizedText.getText(53, "di_联网数据请求", null), (short) 8289, null, 0);
                    } else {
                        GameUi.showDialog(RegisterPage.inputValues[idx], (short) 8289, null, 0);
                        GameHdListHelper.stepState = 13;
                    }
                } else if (r == 4) {
                    // Closing the list resets the step to 0 and ends the bulletin overlay.
                    GameHdListHelper.stepState = 0;
                    networkRequestPending = false;
                }
            } else if (GameHdListHelper.stepState == 13) {
                // When the opened notice returns 0, the flow goes back to the list in state 12
                // rather than leaving the overlay.
                int r = GameUi.updateIllu();
                if (r == 0) {
                    GameHdListHelper.stepState = 12;
                }
            }
            return -1;
        }

        // 账号面板
        if (accountPanelOpen) {
            // The account panel stays open until LoginFlow.update returns 0.
            int r = LoginFlow.update();
            if (r == 0) {
                accountPanelOpen = false;
            }
            return -1;
        }

        if (treasureOpen) {
            int r = TreasureHunt.update();
            if (r == 0) {
                treasureOpen = false;
            }
            return -1;
        }

        // 协议
        if (agreementOpen) {
            int r = AgreementPage.update();
            // Both results 0 and 1 close the agreement; other values keep it open.
            if (r == 0 || r == 1) {
                agreementOpen = false;
            }
            return -1;
        }

        // 对话框
        if (TipDialog.isClosable()) {
            // Any result of 0 or more closes the tip; until then every frame goes to it and the
            // grid stays inert.
            int r = TipDialog.checkResult();
            if (r >= 0) {
                TipDialog.closable = false;
            }
            return -1;
        }

        // ---- Popup overlay handling ----
        if (PopupManager.visible) {
            // Option 0 clears the account lists and registration resources, empties accountName2,
            // exits the game session and flags the check-in page to reload. Option 1 only clears
            // reloginPending. A negative option means no answer yet.
            if (reloginPending) {
                int r = PopupManager.getSelectedOption();
                if (r == 0) {
                    PopupManager.showMessage(LocalizedText.getText(2291, "di_重录游戏", null));
                    AccountController.clearLists();
                    RegisterPage.clearResources();
                    RegisterPage.accountName2 = "";
                    PageMain.exitGame();
                    CheckInPage.needsLoad = true;
                    FiefMapPage.clearSoldierSprites();
                } else {
                    if (r != 1) {
                        return -1;
                    }
                    reloginPending = false;
                }
            } else if (exitPending) {
                // Option 0 hides the popup and shows the exit prompt. Option 1 clears exitPending.
                // Anything else waits for an answer.
                int r = PopupManager.getSelectedOption();
                if (r == 0) {
                    PopupManager.visible = false;
                    StartupScreen.showExitPrompt();
                    return -1;
                }
                if (r == 1) {
                    exitPending = false;
                } else {
                    return -1;
                }
            } else if (PopupManager.getSelectedOption() < 0) {
                return -1;
            }
            // Reached only once the popup has been answered.
            TipDialog.visible = false;
            return -1;
        }

        // ---- Choose menu handling ----
        if (chooseMenuOpen) {
            // The list handler returns a row index counted from 0, 100 to dismiss the list, and a
            // negative value when there was no tap.
            int tapResult = OverlayManager.handleGroupTouch("ChooseMenuSTR");
            int n = tapResult >= 0 ? tapResult : -1;

            // Dismissing also removes the highlight from the grid cell that opened the list.
            if (n == 100) {
                chooseMenuOpen = false;
                returnPage = -1;
            } else if (n >= 0) {
                // chooseMenuAction is the grid cell that opened the list and n is the row tapped.
                // Most rows call setTempStatus with the current status before setStatus, which
                // records the page the opened page returns to.
                switch (chooseMenuAction) {
                    case 6:
                        if (n == 0) {
                            // City fallback: the fief map's current city is used when the status
                            // is 9, otherwise ExpeditionPanel.cityId. If that is -1, the first
                            // slot is used and made the current fief.
                            long cityId = ExpeditionPanel.cityId;
                            if (PageMain.getStatus() == 9) {
                                cityId = FiefMapPage.currentCityId;
                            }
                            if (cityId == -1L) {
                                cityId = GameDataStore.getSlotIdAt(0);
                                BuildPanel.setCurrentFief(cityId);
                            }
                            ExpeditionPanel.initGame(cityId);
                            PageMain.setTempStatus(PageMain.getStatus());
                            PageMain.setStatus(15);
                        } else if (n == 1) {
                            BattleFlow.busy = false;
                            PageMain.setTempStatus(PageMain.getStatus());
                            BattleFlow.layoutButtons((byte) 4);
                        } else if (n == 2) {
                            BattleMenu.enterHurdleScreen(1, 0);
                            BattleMenu.itemIndex = 2;
                            // switchStatus is used here instead of the setTempStatus/setStatus
                            // pair, and the hurdle phase is copied from the cursor state after the
                            // switch.
                            LayoutHelper.switchStatus(60);
                            BattleMenu.phase2 = BattleMenu.cursorState;
                        } else if (n == 3) {
                            BattleMenu.enterHurdleScreen(2, 0);
                            BattleMenu.initScreen();
                            PageMain.setTempStatus(PageMain.getStatus());
                            PageMain.setStatus(60);
                        } else if (n == 4) {
                            CityCoordPage.locate(CityCoordData.homeCoord);
                            CityCoordPage.state = 6;
                            // The return status saved here is preMainStatus, not the current
                            // status, and setStatus is passed false.
                            PageMain.setTempStatus(PageMain.preMainStatus);
                            PageMain.setStatus(6, false);
                        } else if (n == 5) {
                            ArenaPage.open();
                            TipDialog.showMessage(LocalizedText.getText(55, "di_联网获取信息", null));
                        }
                        break;
                    case 1:
                        // Rows 0 to 4 all open status 77 and differ only in the mall category
                        // requested, which is n + 2 (2 to 6).
                        if (n == 0) {
                            PageMain.setTempStatus(PageMain.getStatus());
                            PageMain.setStatus(77);
                            MallPage.initPage();
                            MallPage.requestPageItems(2);
                        } else if (n == 1) {
                            PageMain.setTempStatus(PageMain.getStatus());
                            PageMain.setStatus(77);
                            MallPage.initPage();
                            MallPage.requestPageItems(3);
                        } else if (n == 2) {
                            PageMain.setTempStatus(PageMain.getStatus());
                            PageMain.setStatus(77);
                            MallPage.initPage();
                            MallPage.requestPageItems(4);
                        } else if (n == 3) {
                            PageMain.setTempStatus(PageMain.getStatus());
                            PageMain.setStatus(77);
                            MallPage.initPage();
                            MallPage.requestPageItems(5);
                        } else if (n == 4) {
                            PageMain.setTempStatus(PageMain.getStatus());
                            PageMain.setStatus(77);
                            MallPage.initPage();
                            MallPage.requestPageItems(6);
                        }
                        break;
                    case 2:
                        if (n == 0) {
                            // Rows 0 to 3 reset the role panel to tab 0 and then select tab 3, 4
                            // or 2 of "roleMainlablepanel" (row 0 keeps the default tab) before
                            // opening status 75. Input state is cleared so the tap does not carry
                            // into the new page.
                            RoleMainPanel.currentTab = 0;
                            RoleMainPanel.resetPages();
                            PageMain.setTempStatus(PageMain.getStatus());
                            PageMain.setStatus(75);
                            BaseInput.clearState();
                        } else if (n == 1) {
                            RoleMainPanel.currentTab = 0;
                            RoleMainPanel.resetPages();
                            valneRen.gameHD.itemlist.TabBar.setSelectedIndex("roleMainlablepanel", 3);
                            PageMain.setTempStatus(PageMain.getStatus());
                            PageMain.setStatus(75);
                            RoleMainPanel.initAchievePage();
                            RoleMainPanel.canAfford = true;
                            BaseInput.clearState();
                        } else if (n == 2) {
                            RoleMainPanel.currentTab = 0;
                            RoleMainPanel.resetPages();
                            valneRen.gameHD.itemlist.TabBar.setSelectedIndex("roleMainlablepanel", 4);
                            PageMain.setTempStatus(PageMain.getStatus());
                            PageMain.setStatus(75);
                            RoleMainPanel.initCallPage();
                            RoleMainPanel.canAfford = true;
                            BaseInput.clearState();
                        } else if (n == 3) {
                            RoleMainPanel.currentTab = 0;
                            RoleMainPanel.resetPages();
                            valneRen.gameHD.itemlist.TabBar.setSelectedIndex("roleMainlablepanel", 2);
                            PageMain.setTempStatus(PageMain.getStatus());
                            PageMain.setStatus(75);
                            RoleMainPanel.resetPanel();
                            RoleMainPanel.canAfford = true;
                            BaseInput.clearState();
                        } else if (n == 4) {
                            PageMain.setTempStatus(PageMain.getStatus());
                            PageMain.setStatus(34);
                            TopList.initPage();
                        }
                        break;
                    case 3:
                        if (n == 0) {
                            // the page clears the pointer as it opens (GeneralFiefPage.initPage), so the touch check
                            // below misses this tap: the row list is closed here, as the chat row does
                            chooseMenuOpen = false;
                            PageMain.setTempStatus(PageMain.getStatus());
                            GeneralManagerPage.openPage();
                        } else if (n == 1) {
                            PageMain.setTempStatus(PageMain.getStatus());
                            BuildPanel.refreshBuild();
                            PageMain.setStatus(12);
                            BuildPanel.selectTab(3);
                        } else if (n == 2) {
                            PageMain.setTempStatus(PageMain.getStatus());
                            BuildPanel.refreshBuild();
                            PageMain.setStatus(12);
                            BuildPanel.selectTab(4);
                        } else if (n == 3) {
                            PageMain.setTempStatus(PageMain.getStatus());
                            PageMain.setStatus(32);
                            ArmyPage.openMainPage();
                        } else if (n == 4) {
                            PageMain.setTempStatus(PageMain.getStatus());
                            PageMain.setStatus(24);
                            MailPage2.resetAll();
                            MailPage2.openMenu(1);
                            MailPage2.setPending(0);
                        } else if (n == 5) {
                            PageMain.setTempStatus(PageMain.getStatus());
                            PageMain.setStatus(12);
                            BuildPanel.refreshBuild();
                            BuildPanel.requestEmployInfo(GameDataStore.getSlotIdAt(0));
                        }
                        break;
                    case 4:
                        if (n == 0) {
                            // The owner defaults to slot 0's owner. If the fief map has a current
                            // city with a matching slot, that slot's owner is used instead.
                            long cityId = FiefMapPage.currentCityId;
                            long ownerId = GameDataStore.slotOwners[0];
                            if (cityId >= 0L) {
                                int idx = GameDataStore.findSlotByKey(cityId);
                                if (idx >= 0) {
                                    ownerId = GameDataStore.slotOwners[idx];
                                }
                            }
                            int ownerState = PageData.getNameState(ownerId);
                            // Name state 0 opens the city menu at once and 1 requests the city
                            // data from the server first; other states do nothing.
                            if (ownerState == 0) {
                                CityMenuPage.setCity(ownerId);
                                CityMenuPage.initPage();
                                PageMain.setTempStatus(PageMain.getStatus());
                                PageMain.setStatus(10);
                            } else if (ownerState == 1) {
                                CityMenuPage.tabIndex = 0;
                                CityMenuPage.sendCityInfoRequest(0, ownerId, null);
                                PopupManager.showMessage(LocalizedText.getText(188, "di_联网城池数据", null));
                            }
                        } else if (n == 1) {
                            BuildPanel.setCurrentFief(FiefMapPage.currentCityId);
                            BuildPanel.refreshBuild();
                            PageMain.setTempStatus(PageMain.getStatus());
                            PageMain.setStatus(12);
                        } else if (n == 2) {
                            PageMain.setTempStatus(PageMain.getStatus());
                            PageMain.setStatus(12);
                            DepotManagePage.initLayout();
                        } else if (n == 3) {
                            MailPage2.resetAll();
                            MailPage2.openMenu(0);
                            MailPage2.setPending(0);
                            PageMain.setTempStatus(PageMain.getStatus());
                            PageMain.setStatus(24);
                        } else if (n == 4) {
                            // Row 4 opens an overlay instead of changing status, so from the next
                            // frame update passes input to the expedition panel.
                            expeditionOpen = true;
                            ExpeditionPanel.resetPanel();
                        } else if (n == 5) {
                            treasureOpen = true;
                            TreasureHunt.open(1);
                        }
                        break;
                    case 5:
                        if (n == 0) {
                            TradePage.enterPage();
                            TradePage.setMode(0);
                            PageMain.setTempStatus(PageMain.getStatus());
                            PageMain.setStatus(26);
                        } else if (n == 1) {
                            TradePage.enterPage();
                            TradePage.setMode(1);
                            PageMain.setTempStatus(PageMain.getStatus());
                            PageMain.setStatus(26);
                        } else if (n == 2) {
                            int preStatus = PageMain.preMainStatus;
                            // Goes to the fief map (status 9, action 14) unless the previous page
                            // was status 6 with the coordinate page in a state other than 6; that
                            // one case returns to the coordinate page in state 4 with focus state
                            // 24.
                            if (preStatus == 9 || preStatus != 6 || CityCoordPage.state == 6) {
                                PageMain.setTempStatus(PageMain.getStatus());
                                PageMain.setStatus(9, false);
                                FiefMapPage.handleAction(14);
                            } else {
                                PageMain.setTempStatus(PageMain.getStatus());
                                PageMain.setStatus(6, false);
                                CityCoordPage.state = 4;
                                CityCoordPage.focusState = 24;
                                GeneralPanel.setupPage();
                            }
                        } else if (n == 3) {
                            // preMainStatus is read before these calls and written back after
                            // them, so whatever they do to it is undone.
                            int preStatus = PageMain.preMainStatus;
                            PageMain.setTempStatus(PageMain.getStatus());
                            ResultDialog.clearResult();
                            RequestHelper.clearRequest();
                            TipDialog.showMessage(LocalizedText.getText(2287, "di_请求名将列表", null));
                            RecordLoader.requestFamousList(1, 0);
                            PageMain.preMainStatus = preStatus;
                        } else if (n == 4) {
                            int preStatus = PageMain.preMainStatus;
                            // Status 9 reopens the fief map with action 30. Status 6 with the
                            // coordinate page not in state 6 returns to the coordinate page with
                            // focus state 32. Every other case switches to status 9 with action
                            // 30.
                            if (preStatus == 9) {
                                PageMain.setTempStatus(PageMain.getStatus());
                                PageMain.setStatus(9, false);
                                FiefMapPage.handleAction(30);
                            } else if (preStatus == 6 && CityCoordPage.state != 6) {
                                PageMain.setTempStatus(PageMain.getStatus());
                                PageMain.setStatus(6, false);
                                CityCoordPage.state = 4;
                                ChargeScreen.checkReady();
                                CityCoordPage.focusState = 32;
                            } else {
                                LayoutHelper.switchStatus(9);
                                FiefMapPage.handleAction(30);
                            }
                        }
                        break;
                    case 9:
                        if (n == 0) {
                            // Same city fallback as in case 6; here its effect is to make slot 0
                            // the current fief when no city is known, before check-in is reset.
                            long cityId = ExpeditionPanel.cityId;
                            if (PageMain.getStatus() == 9) {
                                cityId = FiefMapPage.currentCityId;
                            }
                            if (cityId == -1L) {
                                cityId = GameDataStore.getSlotIdAt(0);
                                BuildPanel.setCurrentFief(cityId);
                            }
                            CheckInPage.reset(true);
                        } else if (n == 1) {
                            PageMain.setTempStatus(PageMain.getStatus());
                            PageMain.setStatus(81);
                            ActivityPanel.open();
                        } else if (n == 2) {
                            PageMain.setTempStatus(PageMain.getStatus());
                            TaskListPage.open();
                            PageMain.setStatus(80);
                        } else if (n == 3) {
                            PageMain.setTempStatus(PageMain.getStatus());
                            // Rows 2 to 4 all open the task list at status 80. Row 3 selects tab 1
                            // and row 4 tab 2 of "labletasmain", while row 2 keeps the default
                            // tab.
                            TaskListPage.open();
                            valneRen.gameHD.itemlist.TabBar.setSelectedIndex("labletasmain", 1);
                            PageMain.setStatus(80);
                        } else if (n == 4) {
                            PageMain.setTempStatus(PageMain.getStatus());
                            TaskListPage.open();
                            valneRen.gameHD.itemlist.TabBar.setSelectedIndex("labletasmain", 2);
                            PageMain.setStatus(80);
                        }
                        break;
                    case 7:
                        if (n == 0) {
                            // Each row lays out the country page again, then selects tab n (row 0
                            // keeps the default) before switching to status 8.
                            CountryPage.initLayout();
                            LayoutHelper.switchStatus(8);
                        } else if (n == 1) {
                            CountryPage.initLayout();
                            TabPanel.selectItem("country", 1);
                            LayoutHelper.switchStatus(8);
                        } else if (n == 2) {
                            CountryPage.initLayout();
                            TabPanel.selectItem("country", 2);
                            LayoutHelper.switchStatus(8);
                        } else if (n == 3) {
                            CountryPage.initLayout();
                            TabPanel.selectItem("country", 3);
                            LayoutHelper.switchStatus(8);
                        } else if (n == 4) {
                            CountryPage.initLayout();
                            TabPanel.selectItem("country", 4);
                            LayoutHelper.switchStatus(8);
                        }
                        break;
                    case 10:
                        if (n == 0) {
                            PageMain.setTempStatus(PageMain.getStatus());
                            PageMain.setStatus(24);
                            MailPage2.resetAll();
                            MailPage2.openMenu(5);
                        } else if (n == 1) {
                            // Banyou data is requested here, and banyouOpen hands the following
                            // frames to BanyouPage.update.
                            banyouOpen = true;
                            BanyouPage.requestData();
                        } else if (n == 2) {
                            TipDialog.showMessage(LocalizedText.getText(55, "di_联网获取信息", null));
                            // Starts the bulletin flow in list state 12, which the
                            // networkRequestPending branches of draw and update then follow.
                            RegisterPage.requestBulletinPage(0);
                            GameHdListHelper.nextMode = 1;
                            GameHdListHelper.stepState = 12;
                            networkRequestPending = true;
                        } else if (n == 3) {
                            String saveMotherId = ChannelConfig.getMotherId();
                            String channelId = ChannelConfig.getChannelId();
                            String channelNum = ChannelConfig.getChannelNum();

                            // Only a fixed set of mother-id prefixes, channel-id prefixes and
                            // channel numbers open the gateway page in the browser; every other
                            // channel gets the "not open" message.
                            if (saveMotherId.startsWith("dangle")
                                    || channelId.startsWith("tongbuzhushouIOS")
                                    || channelId.startsWith("TT105")
                                    || channelNum.equals("0000780000")
                                    || saveMotherId.startsWith("XUCZB")
                                    || channelId.startsWith("appstoreUCZBIOS")
                                    || (saveMotherId.startsWith("g139")
                                    && !channelNum.startsWith("0160000400")
                                    && !channelNum.equals("0170190001"))
                                    || channelNum.equals("0001490000")
                                    || (saveMotherId.startsWith("gamebox")
                                    && !channelNum.endsWith("0000500600")
                                    && !channelNum.startsWith("000164")
                                    && !channelId.startsWith("msdk"))
                                    || saveMotherId.startsWith("anzhi")) {
                                BaseUtil.browseURL(ChannelConfig.getGateway());
                            } else {
                                TipDialog.showWrapped(LocalizedText.getText(2602, "di_暂未开放", null), 1);
                            }
                        } else if (n == 4) {
                            String saveMotherId = ChannelConfig.getMotherId();
                            String channelId = ChannelConfig.getChannelId();
                            String channelNum = ChannelConfig.getChannelNum();

                            // A second fixed channel set opens the address stored under
                            // "channel.channelExitNet". One mother-id prefix outside that set
                            // calls the extension API's forum entry instead, and all others get
                            // the "not open" message.
                            if (channelNum.equals("0000780000")
                                    || saveMotherId.startsWith("txdt")
                                    || (saveMotherId.startsWith("g139")
                                    && !channelNum.startsWith("0160000400")
                                    && !channelId.startsWith("inhouse"))
                                    || channelNum.equals("0001490000")
                                    || (saveMotherId.startsWith("gamebox")
                                    && !channelId.equals("TT105")
                                    && !channelId.startsWith("inhouse")
                                    && !channelNum.endsWith("0000500600")
                                    && !channelNum.startsWith("000164")
                                    && !channelId.startsWith("msdk"))) {
                                BaseUtil.browseURL(ChannelConfig.getValue("channel.channelExitNet"));
                            } else {
                                if (saveMotherId.startsWith("nine1IOS")) {
                                    Nine1API.enterAppBBS();
                                } else {
                                    TipDialog.showWrapped(LocalizedText.getText(2602, "di_暂未开放", null), 1);
                                }
                            }
                        }
                        break;
                    case 8:
                        // Rows 0 to 3 open the clan panel on sub-menus 0, 2, 3 or 4 and share the
                        // tail below that opens status 20. Row 4 opens chat at status 30 and
                        // breaks out before that tail. Any other row breaks without doing
                        // anything.
                        int statusId = 20;
                        if (n == 0) {
                            ClanPanel.initPanel();
                            ClanPanel.closeMainMenu(0);
                        } else if (n == 1) {
                            ClanPanel.initPanel();
                            ClanPanel.closeMainMenu(2);
                        } else if (n == 2) {
                            ClanPanel.initPanel();
                            ClanPanel.closeMainMenu(3);
                        } else if (n == 3) {
                            ClanPanel.initPanel();
                            ClanPanel.closeMainMenu(4);
                        } else {
                            if (n == 4) {
                                chooseMenuOpen = false;
                                ChatPanel.initPanel(0);
                                PageMain.setTempStatus(PageMain.getStatus());
                                PageMain.setStatus(30);
                            }
                            break;
                        }
                        // The shared tail for clan rows 0 to 3 resets both clan request flags
                        // before switching to status 20.
                        ClanPanel.canRequest = false;
                        ClanPanel.brotherUpdated = false;
                        PageMain.setTempStatus(PageMain.getStatus());
                        PageMain.setStatus(statusId);
                        break;
                    case 11:
                        // Row n is mapped through indices before use. The default table keeps rows
                        // as they are. The six-entry table, used for the channels that also get
                        // the six-row list in the grid handler, sends row 4 to action 5 (account
                        // panel) and row 5 to action 4 (exit). The four-row list shown when
                        // RegisterPage.isWindowsPhone() holds only reaches rows 0 to 3, which both
                        // tables map to themselves.
                        int[] indices = {0, 1, 2, 3, 4};
                        String channelId = ChannelConfig.getChannelId();
                        String motherId = ChannelConfig.getMotherId();
                        int selectedIdx = n;
                        // these channels have one more entry, so the tapped row is remapped
                        if (channelId.startsWith("g139")
                                || motherId.startsWith("gamebox")
                                || channelId.startsWith("gamebox")
                                || channelId.startsWith("appstore")
                                || motherId.startsWith("appstore")
                                || motherId.startsWith("FanTi")) {
                            indices = new int[]{0, 1, 2, 3, 5, 4};
                        }
                        selectedIdx = indices[selectedIdx];
                        if (selectedIdx == 0) {
                            // Action 0 opens the shift overlay at stage 13 with the game settings;
                            // action 1 opens it at stage 1 after building the shift menu.
                            ShiftServerState.buildOperateMenu();
                            ShiftServerState.shiftStage = 13;
                            AccountController.showGameSettings();
                            shiftPageOpen = true;
                        } else if (selectedIdx == 3) {
                            PopupManager.showPopup(LocalizedText.getText(1755, "di_提示返回重登录", null), 0);
                            // Action 3 shows the relogin popup, and reloginPending tells the popup
                            // branch how to read the answer.
                            reloginPending = true;
                        } else if (selectedIdx == 1) {
                            ShiftServerState.buildOperateMenu();
                            ShiftServerState.buildShiftOperateMenu();
                            ShiftServerState.shiftStage = 1;
                            shiftPageOpen = true;
                        } else if (selectedIdx == 2) {
                            PopupManager.showPopup(LocalizedText.getText(2606, "di_当前版本为", null)
                                    + GameConfig.getFullVersion(), 1);
                        } else if (selectedIdx == 4) {
                            // Action 4 calls the extension API's exit directly, with no
                            // confirmation popup.
                            XiaomiAPI.exit();
                        } else if (selectedIdx == 5) {
                            // Action 5 copies the account data into LoginFlow and clears its phase
                            // and highlight, since draw reads these fields straight from LoginFlow
                            // while the panel is open.
                            LoginFlow.noticeText = AccountData.userName;
                            LoginFlow.account = AccountData.lastInput;
                            LoginFlow.sessionFlag = AccountData.levelValid;
                            LoginFlow.phase = 0;
                            LoginFlow.savedKind = -1;
                            int sw = BaseUtil.getScreenW();
                            int sh = BaseUtil.getScreenH();
                            // The panel is 520 by 250 and centred on screen; on a 1280 by 720
                            // screen it starts at 380, 235, the content frame at 395, 250, and the
                            // button row at y 432 (baseY + 182).
                            int sdX = (sw - 520) / 2;
                            int sdY = (sh - 250) / 2;
                            int baseX = sdX + 15;
                            int baseY = sdY + 15;
                            LoginFlow.panelRect = new int[]{sdX, sdY, 520, 250};
                            LoginFlow.contentRect = new int[]{baseX, baseY, 490, 170};
                            int itemW = TipDialog.getItemWidth(41);
                            int itemH = TipDialog.getItemHeight(41);
                            // Gap between five buttons spread across the 490 px content width; the
                            // mother/channel pair below has four buttons and so gets a wider gap.
                            int gap = LayoutHelper.quotientDiffProduct(itemW, 5, 490, 4);
                            if (ChannelConfig.getMotherId().equals("appstore")
                                    && ChannelConfig.getChannelId().equals("foreign")) {
                                gap = LayoutHelper.quotientDiffProduct(itemW, 4, 490, 3);
                                // For that pair the real-name rectangle is zeroed and draw skips
                                // it, while service and close move into slots 2 and 3.
                                LoginFlow.realNameRect = new int[]{0, 0, 0, 0};
                                LoginFlow.serviceRect = new int[]{
                                        baseX + (itemW + gap) * 2,
                                        baseY + 170 + 12,
                                        itemW, itemH, 41
                                };
                                LoginFlow.closeRect = new int[]{
                                        baseX + (itemW + gap) * 3,
                                        baseY + 170 + 12,
                                        itemW, itemH, 41
                                };
                            } else {
                                LoginFlow.realNameRect = new int[]{
                                        baseX + (itemW + gap) * 2,
                                        baseY + 170 + 12,
                                        itemW, itemH, 41
                                };
                                LoginFlow.serviceRect = new int[]{
                                        baseX + (itemW + gap) * 3,
                                        baseY + 170 + 12,
                                        itemW, itemH, 41
                                };
                                LoginFlow.closeRect = new int[]{
                                        baseX + (itemW + gap) * 4,
                                        baseY + 170 + 12,
                                        itemW, itemH, 41
                                };
                            }
                            // The bind and cancel buttons always take slots 0 and 1. Each
                            // rectangle is x, y, w, h followed by the style id that draw passes to
                            // TipDialog.drawOption.
                            LoginFlow.phoneBindRect = new int[]{
                                    baseX, baseY + 170 + 12, itemW, itemH, 41
                            };
                            LoginFlow.cancelAccountRect = new int[]{
                                    baseX + itemW + gap,
                                    baseY + 170 + 12,
                                    itemW, itemH, 41
                            };
                            accountPanelOpen = true;
                        }
                        break;
                }
            }
            // The touch test covers the whole screen, so any touch in this frame closes the list
            // and clears the highlight, including the tap that picked a row. Pages that clear the
            // pointer while opening have to close the list themselves.
            if (PopupManager.isTouchInside(0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH())) {
                chooseMenuOpen = false;
                returnPage = -1;
            }
            return -1;
        }

        // A page opened from a row may have cleared every overlay group (the mall's layoutTabs) or the button table
        // (the friend page's ClanPanel.clearTables): back on the grid with no overlay open, the grid lays itself out
        // again, as the frame's return button does (TipPanel.handleBackInput).
        if (OverlayManager.getGroupItemCount("NewMenu_First_Cmd") <= 0 || GameUi2.indexOfCmd("firstcmd_return") < 0) {
            // Re-running initLayout also closes every overlay flag, which is harmless here because
            // each overlay branch above has already returned.
            initLayout();
        }

        // A popup state of 0 ends the menu with 0 before any grid tap is read.
        if (PopupManager.getPopupState() == 0) {
            return 0;
        }

        // n is the index of the tapped item in the grid group: 0 to 11 for cells, 12 for return,
        // 13 for privacy, and negative when there is no tap.
        int n = OverlayManager.handleGroupTouch("NewMenu_First_Cmd");

        // ---- First-layer: hit detection on submenu items ----
        if (n >= 0) {
            if (n == 0) {
                // VIP call
                VipPanel.requestVipInfo(1);
                // Cell 0 only sends a VIP info request and clears input; it opens no list and
                // leaves returnPage as it is.
                BaseInput.clearState();
            } else if (n == 12) {
                // BACK / return key
                return 0;
            } else if (n == 13) {
                // Agreement/Privacy link
                AgreementPage.startAgreement(1, 1, true, false);
                agreementOpen = true;
            } else {
                // Any previous list is removed before the new one is built, so only one list
                // exists at a time.
                OverlayManager.removeGroup("ChooseMenuSTR", true);
                // On Windows Phone, cell 11 gets a four-row list without the last two entries.
                if (n == 11 && RegisterPage.isWindowsPhone()) {
                    short[] wpMenuIds = {10340, 10342, 10343, 10341};
                    showChooseMenu((byte) n, wpMenuIds);
                } else {
                    short[] menuIds = menuGroupIds[n];
                    // These channels get a six-row cell 11 list. The extra row is what makes case
                    // 11's index remap necessary.
                    if (n == 11 && (ChannelConfig.getChannelId().startsWith("g139")
                            || ChannelConfig.getMotherId().startsWith("gamebox")
                            || ChannelConfig.getChannelId().startsWith("gamebox")
                            || ChannelConfig.getChannelId().startsWith("appstore")
                            || ChannelConfig.getMotherId().startsWith("appstore")
                            || ChannelConfig.getMotherId().startsWith("FanTi"))) {
                        short[] altMenuIds = {10340, 10342, 10343, 10341, 12496, 10344};
                        menuIds = altMenuIds;
                    }
                    // On channels with this prefix, cell 10 loses its last row, which leaves rows
                    // 0 to 2 (mail, banyou and bulletin).
                    if (n == 10 && ChannelConfig.getChannelId().startsWith("gbsglm")) {
                        short[] altMenuIds = {10335, 10336, 10337};
                        menuIds = altMenuIds;
                    }
                    showChooseMenu((byte) n, menuIds);
                }
                // The cell stays highlighted while its list is open; dismissing the list resets
                // this to -1.
                returnPage = n;
            }
        } else {
            // With no tap, the highlight follows the group's selected item, but only when that
            // item belongs to the grid group.
            returnPage = OverlayManager.selectedIndex;
            String selectedGroup = OverlayManager.selectedGroup;
            if (selectedGroup == null || !selectedGroup.equals("NewMenu_First_Cmd")) {
                returnPage = -1;
            }
        }
        return -1;
    }

    /**
     * Lays out and opens the row list for grid cell menuAction, placing it to the right of the
     * cell in columns 0 to 4 and to the left in column 5. It also sets the pointer sprite's
     * position and anchor, and rebuilds the "ChooseMenuSTR" buttons from menuIds, one row per id.
     * It depends on the grid metrics from initLayout and sets chooseMenuOpen last.
     */
    public static void showChooseMenu(byte menuAction, short[] menuIds) {
        chooseMenuAction = menuAction;
        int cellW = BaseRes.getResWidth(10174, 0);
        int cellH = BaseRes.getResHeight(10174, 0);
        int textW = PopupManager.getTextWidth(23);
        int textH = PopupManager.getTextHeight(23);
        chooseMenuBounds = new short[4];
        // List width is the text width of style 23 plus 40 px of padding; its height grows with
        // the number of rows.
        chooseMenuBounds[2] = (short) (textW + 40);
        chooseMenuBounds[3] = (short) LayoutHelper.mulAdd(menuIds.length, textH + 15, 15, 20);
        chooseMenuIcon = new short[6];
        chooseMenuIcon[4] = 10201;
        chooseMenuIcon[2] = (short) BaseRes.getResWidth(chooseMenuIcon[4], 0);
        chooseMenuIcon[3] = (short) BaseRes.getResHeight(chooseMenuIcon[4], 0);

        // Column is menuAction % 6: columns 0 to 4 put the list in the next column's slot with the
        // pointer in the gap to its left, and column 5 puts it on the left side.
        if (menuAction % 6 < 5) {
            chooseMenuBounds[0] = (short) LayoutHelper.gridOffset(cellW, cellSpacingX, menuAction % 6 + 1, gridX);
            // The pointer is centred in the gap just left of the list: the list x minus half of
            // (gap + pointer width).
            chooseMenuIcon[0] = (short) (chooseMenuBounds[0] - (cellSpacingX + chooseMenuIcon[2]) / 2);
            chooseMenuIcon[5] = 2;
            // Top-row cells (0 to 5) put the list near the panel top, with the pointer centred on
            // the top row. Bottom-row cells put the list 10 px above the panel's bottom edge, with
            // the pointer centred on the second row.
            if (menuAction < 6) {
                chooseMenuBounds[1] = (short) (menuBounds[1] + PopupManager.getOffsetY(0));
                chooseMenuIcon[1] = (short) LayoutHelper.quotientSumSimple(cellH, chooseMenuIcon[3], 2, gridY);
            } else {
                chooseMenuBounds[1] = (short) (menuBounds[1] + menuBounds[3] - chooseMenuBounds[3] - 10);
                chooseMenuIcon[1] = (short) LayoutHelper.quotientSumSimple(cellH, chooseMenuIcon[3], 2, gridY + cellH + cellSpacingY);
            }
        } else {
            // The list's right edge stops one gap before the column-5 cell. With gridX 15, cellW
            // 100, a gap of 14 and a list 200 wide, x = 15 + 570 - 14 - 200 = 371, so the list
            // ends at 571 and the cell starts at 585.
            chooseMenuBounds[0] = (short) (gridX + (cellW + cellSpacingX) * (menuAction % 6) - cellSpacingX - chooseMenuBounds[2]);
            // The pointer is centred in the gap between the list's right edge and the cell, and
            // draws with anchor 0 instead of 2.
            chooseMenuIcon[0] = (short) LayoutHelper.quotientSumSimple(cellSpacingX, chooseMenuIcon[2], 2,
                    chooseMenuBounds[0] + chooseMenuBounds[2]);
            chooseMenuIcon[5] = 0;
            if (menuAction < 6) {
                chooseMenuBounds[1] = (short) (menuBounds[1] + PopupManager.getOffsetY(0));
                chooseMenuIcon[1] = (short) LayoutHelper.quotientSumSimple(cellH, chooseMenuIcon[3], 2, gridY);
            } else {
                chooseMenuBounds[1] = (short) (menuBounds[1] + menuBounds[3] - chooseMenuBounds[3] - 10);
                chooseMenuIcon[1] = (short) LayoutHelper.quotientSumSimple(cellH, chooseMenuIcon[3], 2, gridY + cellH + cellSpacingY);
            }
        }

        // The old group and its buttons are removed before new ones with the same names are added.
        OverlayManager.removeGroup("ChooseMenuSTR", true);
        for (int i = 1; i <= menuIds.length; i++) {
            ButtonList.removeButton("ChooseMenuSTR" + i);
        }
        // The pointer is lifted 10 px above the centred position computed above.
        chooseMenuIcon[1] -= 10;
        // Rows are added only when addGroup returns 0. Each row i (from 1) is named
        // "ChooseMenuSTR" + i and uses menuIds[i - 1], so the first row returns n = 0 in update.
        if (OverlayManager.addGroup("ChooseMenuSTR") == 0) {
            for (int i = 1; i <= menuIds.length; i++) {
                if (i == 0) {
                    ButtonList.addIconButton("ChooseMenuSTR0", 23, 10345, 10345);
                    LayoutHelper.addGroupItemAt(chooseMenuBounds[1] - 10, chooseMenuBounds[3], -15, textH,
                            "ChooseMenuSTR", "ChooseMenuSTR0", chooseMenuBounds[0] + 20);
                } else {
                    String btnName = LayoutHelper.joinInt("ChooseMenuSTR", i);
                    int idx = i - 1;
                    ButtonList.addIconButton(btnName, 23, menuIds[idx], menuIds[idx]);
                    // Row y is the list top + 25 + (i - 1) * (textH + 15); with textH 30, the
                    // third row sits 115 px below the list top.
                    OverlayManager.addGroupItem("ChooseMenuSTR", "ChooseMenuSTR" + i,
                            chooseMenuBounds[0] + 20,
                            idx * (textH + 15) + (chooseMenuBounds[1] + 10 + 15));
                }
            }
        }
        // Set last, so from the next frame update routes taps to this list and draw paints it.
        chooseMenuOpen = true;
    }

}
