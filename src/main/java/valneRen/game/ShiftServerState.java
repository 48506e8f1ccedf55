package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.Nine1API;

import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.data.LocalizedText;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.gameHD.FirstMenuPage;

/**
 * The shift-world-server flow: the main and operate (transfer-world) menus, the server
 * list, the shift-starting / -in-progress / cancel screens and the shift countdown.
 */
public class ShiftServerState
{


    /* ---- server shifting data ---- */
public static int[] serverIndexMap;           // list row -> server table index
public static String transferMessage;         // shift-start message shown on the in-progress screen
public static boolean exitRequested;          // set once a shift was requested after leaving the game
public static String targetServerName;        // the server being shifted to (confirm screen)
public static String targetServerCode;        // its display name
public static long lastTickTime;              // time of the last countdown tick
public static long remainingMillis = 0L;      // time left until the shift completes
public static String[] illustrationTexts;     // cached shift illustration texts
public static long shiftId;                   // id sent back to cancel a shift
public static int shiftFlag;                  // 1 = shifting because the player exited the game

/**
 * Stage driving both drawShiftPage and updateShiftPage: 0 main menu, 1 operate menu, 2
 * illustration, 3 server list, 5 transfer confirm, 6 list notice, 9 server notice, 10 log-in
 * prompt, 11 shift in progress, 12 cancel confirm, 13 settings, -1 switch-account confirm.
 */
public static byte shiftStage;
/**
 * Decides which part of stage 3 takes keys and which one the draw code highlights: the list row or
 * the back button.
 */
public static byte listFocus;                 // 0 = list focused, 1 = back button
/**
 * Computed by buildShiftOperateMenu and reused by the stage 1 draw, so the menu must be built
 * before that stage is drawn.
 */
public static short titleHeight;              // wrapped intro text height
/**
 * Zero means no exit is pending; a nonzero value is the time the switch-account exit was
 * confirmed.
 */
public static long exitStartTime;


/**
 * Read one shift-server reply. Its first byte names the reply: 0 server list, 1 shift started,
 * 2 illustration text, 3 shift request result, 4 shift notice; the handler reads the rest.
 */
public static void readShiftInfo(String dataName)
{
    // The kind byte is read first and the handler reads the rest of the reply; a kind outside 0..4
    // leaves the rest of the data unread.
    byte kind = BaseIO.readByte(dataName);
    if (kind == 0)
        handleServerList(dataName);
    else if (kind == 1)
        handleShiftStart(dataName);
    else if (kind == 2)
        handleIllustration(dataName);
    else if (kind == 3)
        handleShiftReply(dataName);
    else if (kind == 4)
        handleShiftNotice(dataName);
}

/** Handle the shift server list reply; on status 1 show the notice before the list. */
public static void handleServerList(String dataName)
{
    // In mode 1 the shared table can still be null here, and the lookup below would fail without
    // the copy.
    if (AppState.mode == 1 && GameSession.serverTable == null)
        copyServerLists();           // fill the shared lists before indexing them
    // Status and text are read for every reply, so the stream is at the server codes when status
    // is 1.
    int status = BaseIO.readInt(dataName);
    String statusText = BaseIO.readUTF(dataName);
    DrawUtil.busyFlag = false;
    if (status == 1)
    {
        // Stage 6 makes updateShiftPage wait for the notice to be answered before it builds the
        // list from serverIndexMap.
        shiftStage = 6;
        DrawUtil.showNotice(LocalizedText.getText(1728, "di_提示转服提示", null), 0);
        // Count of server codes that follow, one UTF string each.
        int count = BaseIO.readShort(dataName);
        String[] codes = new String[count];
        int found;
        // Two passes: the first reads every code and counts those found in row 2 of the table, so
        // serverIndexMap can be sized exactly; codes not in the table are dropped. Example: codes
        // A, B, C, with A at table index 4 and C at index 1, give found = 2 and a map of [4, 1],
        // in reply order.
        if (AppState.mode == 1)
        {
            int i;
            for (i = 0, found = 0; i < count; i++)
            {
                codes[i] = BaseIO.readUTF(dataName);
                for (int j = 0; j < ExpeditionChecks.serverTable[2].length; j++)
                {
                    if (codes[i].equals(ExpeditionChecks.serverTable[2][j]))
                    {
                        found++;
                        break;
                    }
                }
            }
            // The second pass reuses the codes read in the first pass and reads nothing more from
            // the stream; k never passes found because it matches the same codes.
            int k = 0;
            serverIndexMap = new int[found];
            for (int m = 0; m < count; m++)
            {
                for (int n = 0; n < ExpeditionChecks.serverTable[2].length; n++)
                {
                    if (codes[m].equals(ExpeditionChecks.serverTable[2][n]))
                    {
                        serverIndexMap[k++] = n;
                        break;
                    }
                }
            }
        }
        else
        {
            // Same two passes, matched against GameSession.serverTable instead of the expedition
            // table.
            int i;
            for (i = 0, found = 0; i < count; i++)
            {
                codes[i] = BaseIO.readUTF(dataName);
                for (int j = 0; j < GameSession.serverTable[2].length; j++)
                {
                    if (codes[i].equals(GameSession.serverTable[2][j]))
                    {
                        found++;
                        break;
                    }
                }
            }
            int k = 0;
            serverIndexMap = new int[found];
            for (int m = 0; m < count; m++)
            {
                for (int n = 0; n < GameSession.serverTable[2].length; n++)
                {
                    if (codes[m].equals(GameSession.serverTable[2][n]))
                    {
                        serverIndexMap[k++] = n;
                        break;
                    }
                }
            }
        }
    }
    else
        DrawUtil.showTextMode(statusText, 1);
}



/** Handle the shift-start reply. */
public static void handleShiftStart(String dataName)
{
    if (AppState.mode == 1 && GameSession.serverTable == null)
        copyServerLists();           // fill the shared lists before indexing them
    // Stream order is type, text, target server code, remaining time, and after the handling below
    // the shift id as a long.
    byte shiftType  = BaseIO.readByte(dataName);
    String text     = BaseIO.readUTF(dataName);
    String serverId = BaseIO.readUTF(dataName);
    remainingMillis = BaseIO.readLong(dataName);
    // Baseline for the countdown in updateShiftPage, which subtracts the time elapsed since this
    // tick.
    lastTickTime    = PageMain.getCurTime();

    // loggedRole stays -1 and transferMessage is left unchanged for a shift type other than 0 or
    // 1.
    int loggedRole = -1;
    if (shiftType == 0)
    {
        // Linear search for the code in row 2; when it is absent idx ends at the row length and is
        // turned into -1.
        int idx = 0;
        while (idx < GameSession.serverTable[2].length)
        {
            if (serverId.equals(GameSession.serverTable[2][idx]))
                break;
            idx++;
        }
        if (idx >= GameSession.serverTable[2].length)
            idx = -1;
        // With no known server the message leaves out the server name; the time is whole seconds
        // from integer division, e.g. 90500 ms gives 90.
        if (idx < 0)
            text = LayoutHelper.concatToString(new StringBuilder(), LocalizedText.getText(1724, "re_提示正在转入它服2", new String[][] { { "时间", DrawUtil.formatTime(remainingMillis / 1000L) } }), text);
        else
            text = LayoutHelper.concatToString(new StringBuilder(), LocalizedText.getText(1725, "re_提示正在转入它服1", new String[][] { { "服务器名", GameSession.serverNames[2][idx] }, { "时间", DrawUtil.formatTime(remainingMillis / 1000L) } }), text);
        transferMessage = text;
        loggedRole = idx;
    }
    else if (shiftType == 1)
    {
        // Type 1 does the same lookup, but its messages carry no remaining time.
        int idx = 0;
        while (idx < GameSession.serverTable[2].length)
        {
            if (serverId.equals(GameSession.serverTable[2][idx]))
                break;
            idx++;
        }
        if (idx >= GameSession.serverTable[2].length)
            idx = -1;
        if (idx < 0)
            text = LayoutHelper.appendFormattedBuilder(1753, "di_提示角色数据正转入他服", null, new StringBuilder(), text);
        else
            text = LayoutHelper.concatToString(new StringBuilder(), LocalizedText.getText(1723, "re_提示正在转入它服3", new String[][] { { "服务器名", GameSession.serverNames[2][idx] } }), text);
        transferMessage = text;
        loggedRole = idx;
    }
    DrawUtil.closable = false;
    // Mode 1 hands the message to RegisterPage; other modes switch the page status and show the
    // shift screen themselves.
    if (AppState.mode == 1)
    {
        // exitRequested is read here before it is cleared below.
        shiftFlag = exitRequested ? 1 : 0;   // shiftFlag=1: shifting because the player exited the game
        RegisterPage.sceneState = 11;
        RegisterPage.handleChangeService(transferMessage, shiftType, loggedRole);
        RegisterPage.ID17TipId = 1;
    }
    else
    {
        GameSession.selectedServer = -1;
        PageMain.setTempStatus(4);
        PageMain.setStatus(-3);
        // The shift type doubles as the screen variant: type 0 opens the dialog with a cancel
        // option, type 1 only shows the text.
        showShiftMessage(shiftType, transferMessage);
    }
    // Cleared after every shift start, so a later shift is not taken as one caused by leaving the
    // game.
    exitRequested = false;
    // Read last, after the screen is shown; a cancel request later sends this value back.
    shiftId = BaseIO.readLong(dataName);
}

/** Handle a reply carrying one of the two shift illustration texts. */
public static void handleIllustration(String dataName)
{
    // The leading int is read only to move past it.
    BaseIO.readInt(dataName);
    // Index must be 0 or 1, the two slots of illustrationTexts; updateShiftPage requests 1 for the
    // first operate option and 0 for the second.
    int index = BaseIO.readInt(dataName);
    String text = BaseIO.readUTF(dataName);
    // Created once and kept, so later presses reuse the cached text instead of asking the server
    // again.
    if (illustrationTexts == null)
        illustrationTexts = new String[2];
    illustrationTexts[index] = text;
    DrawUtil.busyFlag = false;
    // Dialog id 391 goes with index 0 and 395 with index 1, the same ids updateShiftPage uses for
    // its loading dialog, so the text replaces that dialog.
    if (AppState.mode == 1 && PageMain.getStatus() == 71)
        PanelLayout.showIllu(illustrationTexts[index], 0);
    else
        PanelLayout.showDialog(illustrationTexts[index], (short)(index == 0 ? 391 : 395), null, 0);
}

/** Handle the shift request reply; on success ask whether to log into the game. */
public static void handleShiftReply(String dataName)
{
    // A flag of 1 means success and any other value failure; the text is shown in both cases.
    int flag = BaseIO.readShort(dataName);
    String text = BaseIO.readUTF(dataName);
    if (AppState.mode == 1)
    {
        byte following;
        if (flag == 1)
        {
            // The reply text and the log-in question are joined with a newline into one notice,
            // whose answer decides the next step.
            DrawUtil.showNotice(LayoutHelper.newBuilderTextPair(text, "\n")
                    .append(LocalizedText.getText(1745, "di_提示是否登录游戏", null)).toString(), 0);
            // Prompt ids handed to RegisterPage: 3 after success (ask to log in), 4 after
            // failure.
            following = 3;
        }
        else
        {
            DrawUtil.showText(text);
            following = 4;
        }
        DrawUtil.busyFlag = false;
        RegisterPage.ID17TipId = following;
    }
    else
    {
        // Outside mode 1, success moves to stage 10, where answer 0 confirms the switch and answer
        // 1 leaves the page; failure only shows the text.
        if (flag == 1)
        {
            DrawUtil.showNotice(LayoutHelper.newBuilderTextPair(text, "\n")
                    .append(LocalizedText.getText(1745, "di_提示是否登录游戏", null)).toString(), 0);
            DrawUtil.busyFlag = false;
            shiftStage = 10;
        }
        else
            DrawUtil.showText(text);
    }
}

/** Handle a shift notice; action 1 moves to the notice stage. */
public static void handleShiftNotice(String dataName)
{
    // The text is shown for any action, and only action 1 moves to the stage that waits on it.
    int action = BaseIO.readShort(dataName);
    String text = BaseIO.readUTF(dataName);
    DrawUtil.showText(text);
    if (action == 1)
    {
        // In stage 9, any answer leaves the game and requests the shift information.
        shiftStage = 9;
        DrawUtil.busyFlag = false;
    }
}

/** Build the shift main menu and show it. */
public static void buildOperateMenu()
{
    shiftStage = 0;
    int fw = DrawUtil.buttonWidth(22);
    // The menu is removed before its buttons are added again, so each call rebuilds it from
    // scratch.
    MenuStore.removeMenu("shiftMainmenu", true);
    // Seven option buttons are created; only the settings, switch and free-shift buttons and the
    // return button get positions below.
    ButtonList.addButton("shiftMainmenugameset", 22, 891, 891, "系统设置", fw);
    ButtonList.addButton("shiftMainmenufreeServer", 22, 3610, 3610, "自由转服", fw);
    ButtonList.addButton("shiftMainmenuswitch", 22, 890, 890, "切换账号", fw);
    ButtonList.addButton("shiftMainmenunine1", 22, -1, -1, LocalizedText.getText(1997, "di_标题个人中心", null), fw);
    ButtonList.addButton("shiftMainmenubbs", 22, -1, -1, LocalizedText.getText(1999, "di_标题玩家论坛", null), fw);
    ButtonList.addButton("shiftMainmenufeedback", 22, -1, -1, "意见反馈", fw);
    ButtonList.addButton("shiftMainmenujiuyouservice", 22, -1, -1, "九游服务", fw);
    
    ButtonList.addButton("shiftMainmenureturn", 1, 2547, 2547, "", PanelLayout.returnWidth);
    // Wide layout spaces the rows 14 px apart instead of 5; the flag is read before
    // setWideLayout(false) at the end.
    int offset = (PanelLayout.wideLayout ? 14 : 5);
    
    // Block height covers three rows of fontHeight(22) plus spacing, passed with 30 through the
    // layout helper, plus one title line of fontHeight(9).
    int h = app.text.LayoutHelper.sumWithFontWidth(1, (DrawUtil.fontHeight(22) + offset) * 3, 30) + DrawUtil.fontHeight(9);
    // The block is centred vertically; the first row starts below the title line.
    int top = (PanelLayout.screenHeight - h) / 2;
    int centerY = top + DrawUtil.fontHeight(9);
    // Items are only positioned when addFreeMenu returns 0.
    if (MenuStore.addFreeMenu("shiftMainmenu") == 0)
    {
        // Each button is centred in the region, e.g. regionX 20, regionW 200, fw 120 gives x = 20
        // + 100 - 60 = 60.
        MenuStore.addPositionedItem("shiftMainmenu", "shiftMainmenugameset", DrawUtil.regionX+(DrawUtil.regionW/2-fw/2), centerY + 15);
        // Rows follow one another at fontHeight(22) + offset, all shifted 15 px down from centerY.
        MenuStore.addPositionedItem("shiftMainmenu", "shiftMainmenuswitch", DrawUtil.regionX+(DrawUtil.regionW/2-fw/2), centerY + DrawUtil.fontHeight(22)+offset + 15);
        MenuStore.addPositionedItem("shiftMainmenu", "shiftMainmenufreeServer", DrawUtil.regionX+(DrawUtil.regionW/2-fw/2), centerY + (DrawUtil.fontHeight(22)+offset)*2 + 15);

        int ax = DrawUtil.regionX;
        int y2 = (PanelLayout.screenHeight+h)/2;
        int cw = DrawUtil.regionW;
        int rw = PanelLayout.returnWidth;

        // The return button sits at the bottom of the block, right-aligned 5 px inside the region.
        app.text.LayoutHelper.showTextMinusWidth(1, y2, "shiftMainmenu", "shiftMainmenureturn", ax + cw - 5 - rw);
    }
    // Done here so the shared list fields are set before any shift reply arrives in mode 1.
    copyServerLists();
    PanelLayout.setWideLayout(false);
}

/** Copy the expedition-login server lists into the shared fields the page reads. */
public static void copyServerLists()
{
    // the expedition login's server list lives in ExpeditionChecks; copy it into the shared page fields
    if (AppState.mode == 1)
    {
        // Plain array assignments, so GameSession then refers to the same arrays as
        // ExpeditionChecks; outside mode 1 the method does nothing.
        GameSession.rowsJ = ExpeditionChecks.rowsJ; GameSession.rowsK = ExpeditionChecks.rowsK; GameSession.rowsL = ExpeditionChecks.rowsL; GameSession.rowsM = ExpeditionChecks.rowsM;
        GameSession.serverTable = ExpeditionChecks.serverTable; GameSession.serverNames = ExpeditionChecks.serverNames;
        GameSession.rowsP = ExpeditionChecks.rowsP; GameSession.serverStatus = ExpeditionChecks.serverStatus;
        GameSession.rowsR = ExpeditionChecks.rowsR; GameSession.rowsS = ExpeditionChecks.rowsS; GameSession.rowsT = ExpeditionChecks.rowsT; GameSession.rowsU = ExpeditionChecks.rowsU; GameSession.rowsV = ExpeditionChecks.rowsV; GameSession.rowsW = ExpeditionChecks.rowsW; GameSession.rowsX = ExpeditionChecks.rowsX;
    }
}

/** Show (seri 0) or close (seri 1) the shift-starting / -in-progress screen. */
public static void showShiftMessage(int seri, String text)
{
    // Stage 11 is set for any seri, including values other than 0 and 1, which show nothing.
    shiftStage = 11;
    if (seri == 0)
        DrawUtil.openDialog(text, new String[] { "cancel_shift", DrawUtil.confirmLabel }, new short[] { 3611, 2547 }, new String[] { "取消转服", "" }, 0);
    else if (seri == 1)
    {
        DrawUtil.showText(text);
        // Only the text is shown here, so the busy flag is cleared directly.
        DrawUtil.busyFlag = false;
    }
}

/** The shift operate menu: its options, its intro text wrapped to the panel width, and its 转服/返回 buttons. */
public static void buildShiftOperateMenu()
{
    int w40 = DrawUtil.buttonWidth(40);
    MenuStore.removeMenu("shiftOperatemenu", true);
    // The rule and process options are half the panel wide; the shift and return buttons use the
    // width of style 40.
    ButtonList.addButton("shiftOperatemenurule", 9, 3604, 3604, "转服规则", PanelLayout.panelRect[2] / 2);
    ButtonList.addButton("shiftOperatemenuprocess", 9, 3605, 3605, "转服流程", PanelLayout.panelRect[2] / 2);
    ButtonList.addButton("shiftOperatemenushift", 40, 3612, 3612, "转服", w40);
    ButtonList.addButton("shiftOperatemenureturn", 40, 2547, 2547, "返回", w40);
    String title = LocalizedText.getText(1729, "di_提示转服功能", null);
    // Height of the intro text wrapped to the panel width less 20, stored for the stage 1 frame.
    titleHeight = (short)app.text.LayoutHelper.textWidthPlusOffset(PanelLayout.panelRect[2], -20, title, 10);
    // Space left after the title, a 10 px margin and two option rows is split into three equal
    // gaps, e.g. height 300, title 80, row 20 gives (300 - 80 - 10 - 40) / 3 = 56.
    int gap = (PanelLayout.panelRect[5] - titleHeight - 10 - DrawUtil.fontHeight(9) * 2) / 3;
    int titleY = PanelLayout.panelRect[4] + 5 + titleHeight;
    if (MenuStore.addFreeMenu("shiftOperatemenu") == 0)
    {
        // A quarter-width x centres the half-width option buttons in the panel.
        MenuStore.addPositionedItem("shiftOperatemenu", "shiftOperatemenurule", PanelLayout.panelRect[0] + PanelLayout.panelRect[2] / 4, titleY + gap);
        MenuStore.addPositionedItem("shiftOperatemenu", "shiftOperatemenuprocess", PanelLayout.panelRect[0] + PanelLayout.panelRect[2] / 4, titleY + gap * 2 + DrawUtil.fontHeight(9));
        // Shift goes at the bottom left and return at the bottom right, both on
        // PanelLayout.bottomY.
        MenuStore.addPositionedItem("shiftOperatemenu", "shiftOperatemenushift", PanelLayout.panelRect[0], PanelLayout.bottomY);
        MenuStore.addPositionedItem("shiftOperatemenu", "shiftOperatemenureturn", PanelLayout.panelRect[0] + PanelLayout.panelRect[2] - w40, PanelLayout.bottomY);
    }
}

/** Draw the shift-flow pages. */
public static void drawShiftPage()
{
    // The background is dimmed only in layout mode 0 while in mode 1.
    if (PanelLayout.layoutMode == 0 && AppState.mode == 1)
        BasePaint.fillAlphaRect(PanelLayout.anchorRects[2][0], PanelLayout.anchorRects[2][1], 0, 0, PanelLayout.screenWidth, PanelLayout.screenHeight);
    switch (shiftStage)
    {
        case 0:
            {
                int offset = (PanelLayout.wideLayout ? 14 : 5);
                // Row count comes from the menu itself here, not the fixed three rows used when
                // the menu was built, so the frame follows the menu.
                int times = MenuStore.indexOfFreeItem("shiftMainmenu") - 1;
                int h = app.text.LayoutHelper.sumWithFontWidth(1, (DrawUtil.fontHeight(22) + offset) * times, 30) + DrawUtil.fontHeight(9);
                int top = (PanelLayout.screenHeight - h) / 2;

                //Background Panels
                int[] rect1 = new int[] {
                    DrawUtil.regionX-15
                    ,app.text.LayoutHelper.sumWithFontWidth(9, top, -15)
                    ,DrawUtil.regionW+30
                    ,h - DrawUtil.fontHeight(9)+25};
                // The frame reaches 15 px past the region on each side and above the block top.
                DrawUtil.drawFrame(24, rect1[0], rect1[1], rect1[2], rect1[3]);
                DrawUtil.drawButton(rect1[0], top + 5 - 15, 9, rect1[2], 394, false);


                PanelLayout.drawClippedBar(DrawUtil.regionX, top + DrawUtil.fontHeight(9), DrawUtil.regionW, h - DrawUtil.fontHeight(9) - 35);
                // Font size 14 is set only for the menu and reset after it, so later drawing uses
                // the default font.
                BasePaint.setFont(-1, 14);
                MenuStore.drawMenu("shiftMainmenu", true, true);
                BasePaint.resetDefaultFont();
            }
            break;
        case 1:
            {
                PanelLayout.drawDialogTextShort((short)392);
                // The frame is as tall as the wrapped intro text measured in
                // buildShiftOperateMenu.
                DrawUtil.drawFrame(5, PanelLayout.panelRect[0] + 5, PanelLayout.panelRect[4] + 5, PanelLayout.panelRect[2] - 10, titleHeight);
                String title = LocalizedText.getText(1729, "di_提示转服功能", null);
                DrawUtil.drawText(title, PanelLayout.panelRect[0] + 10, PanelLayout.panelRect[4] + 10 , PanelLayout.panelRect[0] + 10, PanelLayout.panelRect[4] + 10, PanelLayout.panelRect[2] - 20, titleHeight, 0xffffff, 0);
                MenuStore.drawMenu("shiftOperatemenu", true, true);
            }
            break;
        case 3:
            {
                PanelLayout.drawDialogTextShort((short)393);
                // The back button is drawn highlighted only when it has focus.
                MenuStore.drawMenu("serverList", listFocus == 1, true);
                int startIndex = ScrollList.getItemCount("serverList");
                // No rows, for example when no reply code matched the table, shows the empty-list
                // message instead.
                if (startIndex <= 0)
                {
                    String text = app.text.LayoutHelper.drawFormattedText(PanelLayout.panelRect[5], -10, 5, PanelLayout.panelRect[0] + 5, PanelLayout.panelRect[4] + 5, PanelLayout.panelRect[2] - 10, 5, "di_列表为空", null);
                    DrawUtil.drawText(text, PanelLayout.panelRect[0] + 10, PanelLayout.panelRect[4] + 10, 8321219, 0, 0);
                }
                else
                {
                    // Entries 0..3 give the list rectangle, 4 the scroll offset, and 5 is used for
                    // the row height.
                    short[] listRect = ScrollList.getBounds("serverList");
                    // without a scroll bar the rows take its width too
                    int width = listRect[2] + (ScrollList.drawScrollBar("serverList", listRect[0] + listRect[2], listRect[1] + 5, listRect[3] - 10) ? 0 : 20);
                    int h = app.text.LayoutHelper.textQuotientDiff("serverList", listRect[5], 3), scroll = listRect[4];
                    // The old clip is saved so it can be restored after the rows are clipped to
                    // the list.
                    int[] clip = BasePaint.getClip();
                    BasePaint.setClip(listRect[0], listRect[1], width, listRect[3]);
                    for (int i = 0; i < ScrollList.getItemCount("serverList"); i++)
                    {
                        int y = ScrollList.getItemOffset("serverList", i);
                        // A row is drawn only when it overlaps the visible window, e.g. with
                        // scroll 100, h 35 and height 200, a row at 70 is drawn (70 + 35 - 100 >
                        // 0) but a row at 60 is not.
                        if (y + h - scroll > 0 && y - scroll <= listRect[3])
                        {
                            // The selected row is framed only while the list, not the back button,
                            // has focus.
                            boolean blball = ScrollList.getSelected("serverList") == i && listFocus == 0;
                            y += listRect[1];
                            int z = app.text.LayoutHelper.placeTextAndSum(y, scroll, 5, listRect[0], width, h, listRect[1], scroll, y - listRect[1]);
                            // Row i is looked up through serverIndexMap; the list gets one row per
                            // map entry in stage 6, so i stays in range.
                            String t1 = app.text.LayoutHelper.newBuilderIntText(i, ".").append(GameSession.serverNames[2][serverIndexMap[i]]).toString();
                            app.text.LayoutHelper.drawTextAtOffsetSpec(h, PanelLayout.lineHeight, 2, z, t1, listRect[0] + 5, 8321219, 0, 0);

                            String t2 = GameSession.statusLabels[GameSession.serverStatus[2][serverIndexMap[i]]];
                            // The status label is right-aligned 5 px inside the row width.
                            app.text.LayoutHelper.drawTextAtOffsetSpec(h, PanelLayout.lineHeight, 2, z, t2, listRect[0] + width - 5 - BasePaint.getStringWidth(GameSession.statusLabels[GameSession.serverStatus[2][serverIndexMap[i]]]), 8321219, 0, 0);
                            if (blball)
                                DrawUtil.drawFrame(3, listRect[0]-2, y - 3 - scroll, width+4, h + 6);
                        }
                    }
                    BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                    DrawUtil.drawButton(listRect[0], listRect[3] + listRect[1], 10, width, -1, false);
                }
            }
            break;
        // These stages only show their open dialog.
        case -1:
        case 5:
        case 9:
            DrawUtil.redraw();
            break;
        case 6:
            DrawUtil.redraw();
            break;
        case 2:
            GameUi.drawIlluDialog();
            break;
        case 13:
            GameSession.drawSettingsPage();
            break;
        default:
            {
                // Stage 13 has its own case, so this branch covers 10, 11, 12 and any other stage
                // of 10 or more; the game page is drawn under the dialog.
                if (shiftStage >= 10)
                {
                    GameSession.drawPage();
                    if (shiftStage == 11 || shiftStage == 12 || shiftStage == 10)
                    {
                        DrawUtil.redraw();
                    }
                }
                break;
            }
    }
    // An open dialog is drawn last so it sits over every stage.
    if (DrawUtil.isOpen())
    {
        TipDialog.dirty = false;
        DrawUtil.redraw();
    }
}

/** Handle a shift-flow key press. Returns -1 to keep the page, 0 to leave it. */
public static int updateShiftPage()
{
    
         // While a dialog is open over a stage that waits on no answer of its own (the menus and
         // the server list), it takes all input; any answer only clears the busy flag.
         if (DrawUtil.isOpen() && shiftStage >= 0 && shiftStage < 5)
        {
            // Any answer only clears the busy flag; the stage does not change.
            if (DrawUtil.checkResult() >= 0)
                DrawUtil.busyFlag = false;
        }
        else
        {
            switch (shiftStage)
            {
                case 0:          // main menu
                    // Key code 262144 closes the page the same way as the return button.
                    if(!BaseInput.isSingleKeyPressed(262144)){
                        // A result ending in "2" is taken as a pick of the selected item.
                        String kable= MenuStore.update("shiftMainmenu", 3);
                        if (kable.endsWith("2"))
                        {   
                            String idx = MenuStore.getItem("shiftMainmenu", MenuStore.getSelectedIndex("shiftMainmenu"));
                            if (idx.equals("shiftMainmenugameset"))
                            {
                            	// Settings run in stage 13, whose answer is handled in the default
                            	// branch.
                            	shiftStage = 13;
                            	GameSession.openSettings();
                                return -1;
                            }else if(idx.equals("shiftMainmenuswitch")){
                            	// The notice is answered in stage -1.
                            	DrawUtil.showNotice(LocalizedText.getText(1755, "di_提示返回重登录", null), 0);
                            	shiftStage = -1;
                                return -1;
                            }else if(idx.equals("shiftMainmenufreeServer")){
                            	// The operate menu is built before stage 1 so its buttons and
                            	// titleHeight exist when the stage is drawn.
                            	buildShiftOperateMenu();
            					shiftStage = 1;
            					return -1;
                            }else if(idx.equals("shiftMainmenunine1")){
                            	Nine1API.pageIndex();
                            	return -1;
                            }else if(idx.equals("shiftMainmenujiuyouservice")){
                            	return -1;
                            }else if(idx.equals("shiftMainmenubbs")){
                            	return -1;
                            }else if(idx.equals("shiftMainmenufeedback")){
                            	return -1;
                            }else if (idx.equals("shiftMainmenureturn"))
                            {   
                                // Returning clears the first-menu flags and resets the layout, and
                                // 0 tells the caller to leave the page.
                                FirstMenuPage.subState = 0;
                                FirstMenuPage.shiftPageOpen = false;
                                PanelLayout.resetLayout();
                                return 0;
                            }
                        }
                    }else{
                    	// Input is cleared so the same key is not seen again by the next page;
                    	// this path resets through GameUi rather than PanelLayout.
                    	BaseInput.clearState();
                        FirstMenuPage.subState = 0;
                        FirstMenuPage.shiftPageOpen = false;
                        GameUi.resetLayout();
                    	return 0;
                    }
                    break;
                case -1:         // switch account: confirm and leave the game
                    {
                        // Answer 0 confirms the switch and answer 1 goes back to the main menu.
                        int kable = DrawUtil.checkResult();
                        if (kable == 0)
                        {
                            // The exit is not done now; the start time is recorded and a later
                            // call finishes the exit once 100 ms have passed.
                            exitStartTime = BaseUtil.getCurTime();
                            DrawUtil.showMessage(LocalizedText.getText(2291, "di_重录游戏", null));
                            DrawUtil.busyFlag = false;
                        }
                        else if (kable == 1)
                            shiftStage = 0;
                        // Checked on each call while in stage -1; exitStartTime is zeroed first,
                        // so the exit runs once.
                        if (exitStartTime != 0L && BaseUtil.getCurTime() - exitStartTime > 100L)
                        {
                            exitStartTime = 0L;
                            GameSession.stopGame();
                            ExpeditionChecks.closeSession();
                            PageMain.exitGame();
                        }
                    }
                    break;
                case 1:          // shift: server operate menu
                	// A zero result from the return-button check leaves the page at once.
                	if(PanelLayout.handleReturnButton() != 0){
                		if (!BaseInput.isSingleKeyPressed(262144)){
                            String kable= MenuStore.update("shiftOperatemenu", 3);
                            if (kable.endsWith("2"))
                            {   
                                // Indexes follow the order the items were positioned: 0 rule, 1
                                // process, 2 shift, 3 return.
                                byte idx = MenuStore.getSelectedIndex("shiftOperatemenu");
                                if (idx == 0)
                                {
                                    // Stage 2 is set before any request, so the reply handled by
                                    // handleIllustration lands while the illustration stage is
                                    // shown.
                                    shiftStage = 2;
                                    // A missing or empty cached text sends a request with byte 1
                                    // behind a loading dialog of id 395; otherwise the cached text
                                    // is shown at once.
                                    if (illustrationTexts == null || illustrationTexts[1] == null || illustrationTexts[1].equals(""))
                                    {
                                        PanelLayout.showDialog(LocalizedText.getText(53, "di_联网数据请求", null), (short)395, null, 0);
                                        BaseIO.openDos("reqShiftServerIllu");
                                        app.text.LayoutHelper.writeByteAndSend("reqShiftServerIllu", (byte)1, "reqShiftServerIllu", "reqShiftServerIllu", (short)6432);
                                    }
                                    else
                                    {
                                        String illu = illustrationTexts[1];
                                        PanelLayout.showDialog(illu, (short)395, null, 0);
                                    }
                                    
                                }
                                else if (idx == 1)
                                {
                                    shiftStage = 2;
                                    // Same as above for text 0 with dialog id 391.
                                    if (illustrationTexts == null || illustrationTexts[0] == null || illustrationTexts[0].equals(""))
                                    {
                                        PanelLayout.showDialog(LocalizedText.getText(53, "di_联网数据请求", null), (short)391, null, 0);
                                        BaseIO.openDos("reqShiftServerIllu");
                                        app.text.LayoutHelper.writeByteAndSend("reqShiftServerIllu", (byte)0, "reqShiftServerIllu", "reqShiftServerIllu", (short)6432);
                                    }
                                    else
                                    {
                                        String illu = illustrationTexts[0];
                                        PanelLayout.showDialog(illu, (short)391, null, 0);
                                    }
                                }
                                else if (idx == 2)
                                {
                                    // Empty request for the server list; its reply, kind 0, moves
                                    // to stage 6.
                                    PacketBuffer.addPacket((short)(6434 & 0xFFFF), new byte[0]);
                                    DrawUtil.showMessage(LocalizedText.getText(1749, "di_提示请转服资格", null));
                                }
                                else if (idx == 3)
                                {
                                	int x = DrawUtil.regionX, y =DrawUtil.regionY, w = DrawUtil.regionW, h = DrawUtil.regionH;
                                	
                                	// The return option leaves the page.
                                	return 0;
                                }
                            }
                        }else{
                        	BaseInput.clearState();
                        	return 0;
                        }
    					break;
                	}else{
                		return 0;
                	}
                case 2:          // shift: intro illustration
                    // A nonzero result keeps the illustration open; otherwise control goes back to
                    // the operate menu.
                    if (PanelLayout.updateIllu() != 0)
                        return -1;
                    shiftStage = 1;
                    break;
                case 3:          // shift: server list
                	if(PanelLayout.handleReturnButton() != 0){
                	boolean picked = false;
                    // Result 0 runs the key handling below, and result 2 counts as a pick just
                    // like a confirmed key.
                    int kable = DrawUtil.touchState();
                    if (kable == 0)
                    {
                  		// Key code 1 on the back button, at menu index 0, gives focus back to the
                  		// list.
                  		if (listFocus == 1 && MenuStore.getSelectedIndex("serverList") == 0
                  				&& (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)))
                  		{
                  			listFocus = 0;
                  			BaseInput.clearState();
                  		    return -1;
                  		}
                    	// In this stage key 262144 moves focus to the back button instead of
                    	// leaving the page.
                    	if(BaseInput.isSingleKeyPressed(262144)){
                  			listFocus = 1;
                  			MenuStore.setSelectedIndex("serverList", 0);
                  			DrawUtil.resetInput();
                  			BaseInput.clearState();
                  			return -1;
                  		}
                    	// The menu is updated in mode 3 while the button has focus and mode 2
                    	// otherwise.
                    	String idx = MenuStore.update("serverList", listFocus == 1 ? 3 : 2);
                        if(idx.endsWith("2")){
                        	BaseInput.clearState();
                        	picked = true;
                        }else if(idx.endsWith("1")){
                      		listFocus = 1;
                    		return -1;
                    	}
                    	// Result s equal to the row count means the move went past the last row,
                    	// -100 or less returns focus to the list, and 10000 or more is a pick of
                    	// the selected row.
                    	int s = ScrollList.handleInput("serverList", listFocus != 0 ? 2 : 3);
                    	// An empty list cannot hold focus, so focus goes to the back button.
                    	if (ScrollList.getItemCount("serverList") <= 0 && listFocus == 0)
                    	{
                    		listFocus = 1;
                    	}
                    	else if (s == ScrollList.getItemCount("serverList") && listFocus == 0)
                    	{
                    		listFocus = 1;
                    		BaseInput.clearState();
                    	}
                    	else if (s <= -100)
                    		listFocus = 0;
                    	else if (s >= 10000)
                    	{
                    		listFocus = 0;
                    		picked = true;
                    	}
                    }
                    if (kable == 2 || picked)
                    {
                        // A pick on a row stores that server's table entry and display name for
                        // the commit in stage 5, then asks for confirmation.
                        if (listFocus == 0)
                        {
                            int idx = ScrollList.getSelected("serverList");
                            // 提示确定转入新服 on the server the player selected
                            targetServerName = GameSession.serverTable[2][serverIndexMap[idx]];
                            targetServerCode = GameSession.serverNames[2][serverIndexMap[idx]];
                            shiftStage = 5;
                            DrawUtil.showNotice(LocalizedText.getText(1726, "re_提示确定转入新服", new String[][] { { "服务器名", GameSession.serverNames[2][serverIndexMap[idx]] } }), 0);
                            BasePaint.fillAlphaRect(1714690, 80, DrawUtil.regionX, DrawUtil.regionY, DrawUtil.regionW, DrawUtil.regionH);
                        }
                        else if (listFocus == 1)
                        {
                            // A pick on the back button tears the list down and returns to the
                            // operate menu.
                            ButtonList.clearButtons("serverList");
                            ScrollList.removeList("serverList");
                            shiftStage = 1;
                        }
                    }
                	}else{
                        ButtonList.clearButtons("serverList");
                        ScrollList.removeList("serverList");
                        shiftStage = 1;
                	}
                    break;
                case 6:          // shift: server-list notice
                    {
                        // Answer 0 builds the list and enters stage 3; answer 1 returns to the
                        // operate menu; other answers keep waiting.
                        int kable = DrawUtil.checkResult();
                        if (kable == 0)
                        {
                            shiftStage = 3;
                            listFocus = 0;
                            ButtonList.clearButtons("serverList");
                            int w = DrawUtil.buttonWidth(40);
                            ButtonList.addButton("serverListreturn", 40, 2547, 2547, "", w);

                            if (MenuStore.addFreeMenu("serverList") == 0)
                            {
                                MenuStore.addPositionedItem("serverList", "serverListreturn", PanelLayout.panelRect[0] + PanelLayout.panelRect[2] - w, PanelLayout.bottomY);
                            }
                            // The old list is removed so the new one starts empty.
                            ScrollList.removeList("serverList");
                            short[] rect = new short[4];
                            rect[0] = (short)(PanelLayout.panelRect[0] + 5);
                            rect[1] = (short)(PanelLayout.panelRect[4] + 5);
                            rect[2] = (short)(PanelLayout.panelRect[2] - 30);
                            rect[3] = (short)(PanelLayout.panelRect[5] - 10);
                            // One row of height 35 per mapped server; a null map adds no rows and
                            // the draw shows the empty message.
                            if (ScrollList.addList("serverList", rect) == 0 && serverIndexMap != null)
                            {
                                for (int i = 0; i < serverIndexMap.length; i++)
                                    ScrollList.addItem("serverList", 35);
                            }
                            // Returns at once, since the list is ready for the next call.
                            return -1;
                        }
                        if (kable == 1)
                            shiftStage = 1;
                    }
                    break;
                case 5:          // shift: confirm transfer
                    {
                        // Answer 0 sends the commit and then falls through to stage 3; answer 1
                        // only goes back; other answers keep waiting.
                        int kable = DrawUtil.checkResult();
                        switch (kable)
                        {
                            case 0:
                                {
                                    String name = targetServerName, id = targetServerCode;
                                    // The request body is the two UTF strings in this order, sent
                                    // as packet 6436.
                                    BaseIO.openDos("reqShiftserverCommit");
                                    BaseIO.writeUTF("reqShiftserverCommit", name);
                                    BaseIO.writeUTF("reqShiftserverCommit", id);
                                    byte[] kable2 = BaseIO.dos2DataArray("reqShiftserverCommit");
                                    BaseIO.closeDos("reqShiftserverCommit");
                                    PacketBuffer.addPacket((short)(6436 & 0xFFFF), kable2);
                                    DrawUtil.showMessage(LocalizedText.getText(1733, "di_提示提交转服", null));
                                }
                                // fall through: back to the server list
                            case 1:
                                shiftStage = 3;
                                break;
                        }
                    }
                    break;
                case 9:          // shift: server notice
                    // Any answer leaves the game, and exitRequested makes the next shift start in
                    // mode 1 set shiftFlag to 1.
                    if (DrawUtil.checkResult() >= 0)
                    {
                        PageMain.exitGame();
                        exitRequested = true;
                        PacketBuffer.addPacket((short)(6438 & 0xFFFF), new byte[0]);
                        DrawUtil.showMessage(LocalizedText.getText(1750, "di_提示请求转服信", null));
                    }
                    break;
                default:
                    {
                        // Stages below 10 with no case of their own take no input.
                        if (shiftStage < 10)
                            break;
                        // Countdown: elapsed time since the last tick is subtracted, e.g. 5000
                        // left, last tick 1000, now 1300 gives 4700; at zero or below the page
                        // closes with the transfer text.
                        if (remainingMillis > 0L)
                        {
                            long curMillis = PageMain.getCurTime();
                            remainingMillis -= curMillis - lastTickTime;
                            lastTickTime = PageMain.getCurTime();
                            if (remainingMillis <= 0L)
                            {
                                // 提示角色数据正转入他服 once the transfer-wait count reaches zero
                                DrawUtil.showText(LocalizedText.getText(1753, "di_提示角色数据正转入他服", null));
                                return 0;
                            }
                        }
                        switch (shiftStage)
                        {
                            case 11:
                                {
                                    // The "cancel_shift" key opens the cancel confirmation, and
                                    // any other answer leaves the page.
                                    int kable = DrawUtil.checkResult();
                                    if (DrawUtil.itemKey(kable).equals("cancel_shift"))
                                    {
                                        DrawUtil.showNotice(LocalizedText.getText(1747, "di_提示确定要取消转服", null), 0);
                                        shiftStage = 12;
                                    }
                                    else if (kable >= 0)
                                        return 0;
                                }
                                break;
                            case 12:
                                {
                                    // Answer 0 sends shiftId as a long in packet 6440 and goes
                                    // back to the in-progress stage; answer 1 reopens the
                                    // in-progress dialog, which also sets stage 11.
                                    int kable = DrawUtil.checkResult();
                                    if (kable == 0)
                                    {
                                        BaseIO.openDos("cancelShiftServer");
                                        BaseIO.writeLong("cancelShiftServer", shiftId);
                                        byte[] kable2 = BaseIO.dos2DataArray("cancelShiftServer");
                                        BaseIO.closeDos("cancelShiftServer");
                                        PacketBuffer.addPacket((short)(6440 & 0xFFFF), kable2);
                                        DrawUtil.showMessage(LocalizedText.getText(1613, "di_联网取消转服", null));
                                        shiftStage = 11;
                                    }
                                    else if (kable == 1)
                                        showShiftMessage(0, transferMessage);
                                }
                                break;
                            case 10:
                                {
                                    // Answer 0 confirms the switch and leaves; answer 1 leaves
                                    // without it.
                                    int kable = DrawUtil.checkResult();
                                    if (kable == 0)
                                    {
                                         GameSession.confirmSwitch();
                                        return 0;
                                    }
                                    else if (kable == 1){
                                        return 0;
                                    }
                                }
                                break;
                            case 13:
                                {
                                	// Settings are reached through this default branch, so the
                                	// countdown above also runs; choice 1 saves the state before
                                	// leaving.
                                	int kable = GameSession.settingsChoice();
                                	if(kable == 0)
                                		return 0;
                                	else if(kable == 1){
                                		AppState.saveState();
                                		return 0;
                                	}
                                }
                                break;
                        }
                    }
                    break;
            }
        }
        // -1 keeps the page open for the next call.
        return -1;
}

}
