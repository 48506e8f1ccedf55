package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.conn.NetSender;
import valneRen.data.LocalizedText;
import valneRen.game.widget.ButtonGroup;
import valneRen.game.widget.Component;
import valneRen.game.widget.ListView;
import valneRen.gameHD.HdImages;

public class BattleMenu
{
    public static int listScroll;
    public static int hurdleTotal;
    public static boolean needsRequest;
    public static int itemCount;
    public static int pageType;
    public static byte subState;
    public static long[] cityIds;
    public static byte nextState;
    public static byte[] cityStates;
    public static int[] frameA;
    public static int[] frameB;
    public static int[] frameC;
    public static String queryText;
    public static int actionIndex;
    public static int cursorOffset;
    public static int pageIndex;
    public static int[] listRightButton;
    public static int[] listLeftButton;
    public static long currentHurdleId;
    public static int[] listCenterButton;
    public static byte defaultStep = 1;
    public static int listFocusIndex;
    public static int detailType;
    public static byte listState;
    public static int[] detailRightButton;
    public static int[] detailCenterButton;
    public static int[] detailTopButton;
    public static int[] detailLeftButton;
    public static int itemAreaHeight;
    public static int detailFocus;
    public static long innerTime;
    public static String jumpLabel;
    public static String keyLabel;
    public static String footer;
    public static int selectedRow;
    public static short[] panelRect;
    public static short[] frameRect;
    public static boolean altState;
    public static int halfWidth;
    public static byte pageState;
    public static int scrollY;
    public static int requestKind;
    public static int screenHeight = BaseUtil.getScreenH();
    public static int fontHeight = BasePaint.getFontHeight();
    public static int columnWidth = TipDialog.screenWidth - 15;
    public static int offsetX;
    public static int buttonWidth;
    public static int offsetY;
    public static int buttonHeight;
    public static long timestamp;
    public static byte viewState;
    public static byte prevState;
    public static String listKey;
    public static byte cmdOpen;
    public static byte cmdList;
    public static String menuKey;
    public static byte listStateInit;
    public static byte pageStateInit;
    public static byte subStateList;
    public static byte subStateDetail;
    public static byte subStateResult;
    public static long idleTime;
    public static byte popupState;
    public static String titleText;
    public static byte attemptCount;
    public static short chapterKey;
    
    // Reads the info reply and lays out the info dialog with its three buttons.
    public static void loadState(final String s)
    {
        TipDialog.awaitingReply = false;
        final byte byte1 = BaseIO.readByte(s);
        if (byte1 == -1) {
            TipDialog.showMessage(LocalizedText.getText(2127, "", null));
            return;
        }
        if (byte1 != 0) {
            return;
        }
        BattleMenu.attemptCount = BaseIO.readByte(s);
        BattleMenu.innerTime = BaseIO.readLong(s);
        BattleMenu.jumpLabel = BaseIO.readUTF(s);
        BattleMenu.keyLabel = BaseIO.readUTF(s);
        BattleMenu.footer = BaseIO.readUTF(s);
        BattleMenu.nextState = BattleMenu.cmdOpen;
        BattleMenu.itemCount = ((BattleMenu.attemptCount == 0 || BattleMenu.currentHurdleId == -1L) ? 2 : 0);
        final int itemHeight = TipDialog.getImageHeight(40);
        final short[] rect = DialogFrame.dialogRect;
        BattleMenu.frameA = new int[] { rect[0] + rect[2] - TipDialog.getImageWidth(40), LayoutHelper.bottomAlign(rect[1], rect[3], -15, itemHeight), TipDialog.getImageWidth(41), itemHeight };
        BattleMenu.frameC = new int[] { rect[0], LayoutHelper.bottomAlign(rect[1], rect[3], -15, itemHeight), TipDialog.getImageWidth(41), itemHeight };
        BattleMenu.frameB = new int[] { LayoutHelper.centerImage(41, rect[2], 2, rect[0]), LayoutHelper.bottomAlign(rect[1], rect[3], -15, itemHeight), TipDialog.getImageWidth(41), itemHeight };
        Component.remove(BattleMenu.menuKey);
        final short contentY = DialogFrame.dialogRect[4];
        final short contentHeight = DialogFrame.dialogRect[5];
        final StringBuilder builder = new StringBuilder();
        builder.append(BattleMenu.jumpLabel);
        LayoutHelper.appendText(builder, "", 82, "", null, "");
        builder.append(BattleMenu.keyLabel);
        LayoutHelper.appendTextLine(builder, "\n", 81, "", null);
        BattleMenu.queryText = builder.append(BattleMenu.footer).toString();
        final short[] textRect = new short[] { (short)(DialogFrame.dialogRect[0] + 5), (short)(contentY + 5), (short)(DialogFrame.dialogRect[2] - 30), (short)(contentHeight - 10) };
        Component.createTextArea(BattleMenu.menuKey, textRect);
        final int b = TipDialog.getTextHeight(BattleMenu.queryText, textRect[2]);
        Component.setContentSize(BattleMenu.menuKey, textRect[2], b);
        BattleMenu.actionIndex = 2;
        BattleMenu.cursorOffset = 0;
    }
    
    public static void onConfirm()
    {
        if (BattleMenu.needsRequest) {
            NetSender.send((short)6402, new byte[] { 0 });
            TipDialog.showWaiting(LocalizedText.getText(53, "", null));
        }
        else {
            BattleMenu.nextState = BattleMenu.cmdList;
            openPage();
        }
    }
    
    public static void openDetailPage()
    {
        final int type = BattleMenu.detailType;
        if (type == 0) {
            BattleMenu.subState = BattleMenu.subStateList;
            initDetailView();
        }
        else if (type == 1) {
            BattleMenu.subState = BattleMenu.subStateDetail;
            final int rightWidth = TipDialog.getImageWidth(40);
            final int width = TipDialog.getImageWidth(41);
            final int height = TipDialog.getImageHeight(40);
            final short[] rect = DialogFrame.dialogRect;
            BattleMenu.detailRightButton = new int[] { rect[0] + rect[2] - rightWidth, DialogFrame.buttonY, rightWidth, height };
            BattleMenu.detailCenterButton = new int[] { LayoutHelper.center(DialogFrame.dialogRect[2], width, 2, DialogFrame.dialogRect[0]), DialogFrame.buttonY, width, height };
            BattleMenu.detailLeftButton = new int[] { DialogFrame.dialogRect[0], DialogFrame.buttonY, width, height };
            BattleMenu.detailTopButton = new int[] { DialogFrame.dialogRect[0], DialogFrame.buttonY - 10 - height, width, height };
            BattleMenu.detailFocus = 3;
        }
        else if (type == 2) {
            sendDetailRequest();
            TipDialog.showWaiting(LocalizedText.getText(53, "", null));
        }
    }
    
    // Handles the enter reply: a result code followed by a message shown on failure.
    public static void handleEnterResponse(final String s)
    {
        TipDialog.awaitingReply = false;
        final int result = BaseIO.readInt(s);
        final String message = BaseIO.readUTF(s);
        if (result == 1) {
            BattleMenu.currentHurdleId = BaseIO.readLong(s);
            BattleMenu.chapterKey = BaseIO.readShort(s);
            BattleMenu.nextState = BattleMenu.cmdList;
            BattleMenu.subState = BattleMenu.subStateResult;
            BattleMenu.subState = BattleMenu.subStateList;
            refreshList();
        }
        else {
            TipDialog.showMessage(message);
        }
    }
    
    public static void requestSelected()
    {
        final byte[] states = BattleMenu.cityStates;
        final int index = BattleMenu.hurdleTotal;
        if (states[index] == 2) {
            BattleMenu.altState = false;
        }
        else if (states[index] == 3) {
            BattleMenu.altState = true;
        }
        requestHurdle(BattleMenu.cityIds[BattleMenu.hurdleTotal]);
        final int textId;
        final String fallback;
        if (BattleMenu.requestKind == 1) {
            textId = 102;
            fallback = "";
        }
        else {
            textId = 53;
            fallback = "";
        }
        TipDialog.showWaiting(LocalizedText.getText(textId, fallback, null));
    }
    
    // Lays out the list page: inner frame, the two bottom buttons and the list rows.
    public static void initListPage()
    {
        final short[] panel = DialogFrame.getPanelRect();
        BattleMenu.panelRect = panel;
        final short[] inner = new short[4];
        inner[0] = (short)(panel[0] + 25);
        final int titleHeight = DialogFrame.titleHeight;
        inner[1] = (short)(panel[1] + titleHeight);
        inner[2] = (short)(BattleMenu.panelRect[2] - 50);
        inner[3] = (short)(BattleMenu.panelRect[3] - titleHeight - (HdImages.getHeight(17) + 25));
        BattleMenu.frameRect = inner;
        BattleMenu.halfWidth = (BattleMenu.panelRect[2] - 50 - 10) / 2;
        BattleMenu.scrollY = 0;
        BattleMenu.attemptCount = -1;
        ScrollList.selected = -1;
        ScrollList.reset();
        ScrollList.mode = 1;
        loadListData();
        final String[] buttonKeys = { "", "" };
        BattleMenu.columnWidth = BattleMenu.halfWidth;
        BattleMenu.itemAreaHeight = BattleMenu.frameRect[3] - TipDialog.getImageHeight(1);
        ButtonGroup.create(BattleMenu.listKey, true);
        Component.createButton(buttonKeys[1], 40, 2659, 2659, "", BattleMenu.buttonWidth);
        Component.createButton(buttonKeys[0], 40, 2547, 2547, "", BattleMenu.buttonWidth);
        if (ButtonGroup.getCount(BattleMenu.listKey) == 0) {
            final short[] rect = BattleMenu.panelRect;
            ButtonGroup.add(BattleMenu.listKey, buttonKeys[1], rect[0] + 25, rect[1] + rect[3] - 15 - BattleMenu.buttonHeight);
            ButtonGroup.add(BattleMenu.listKey, buttonKeys[0], rect[0] + rect[2] - 25 - BattleMenu.buttonWidth, rect[1] + rect[3] - 15 - BattleMenu.buttonHeight);
        }
        ListView.create(BattleMenu.listKey);
        int rowHeight = BattleMenu.fontHeight * 3;
        if (rowHeight < 60) {
            rowHeight = 60;
        }
        final short[] listRect = new short[] { (short)(BattleMenu.frameRect[0] + 5), (short)(TipDialog.getImageHeight(1) + BattleMenu.frameRect[1]), (short)(BattleMenu.columnWidth - 5), (short)BattleMenu.itemAreaHeight };
        if (ListView.init(BattleMenu.listKey, listRect) == 0) {
            for (int row = 0; row < 4; row++) {
                ListView.addRow(BattleMenu.listKey, rowHeight);
            }
        }
        BattleMenu.listScroll = 0;
        ListView.setSelected(BattleMenu.listKey, BattleMenu.selectedRow);
    }
    
    public static void openPage()
    {
        final int type = BattleMenu.pageType;
        if (type == 0) {
            initListButtons();
        }
        else if (type == 1) {
            openDetailPage();
        }
        else if (type == 2) {
            BattleMenu.pageState = BattleMenu.pageStateInit;
            initStatePage();
        }
        BattleMenu.idleTime = BaseUtil.getCurTime();
    }
    
    public static void initListButtons()
    {
        BattleMenu.nextState = BattleMenu.cmdList;
        BattleMenu.listState = BattleMenu.listStateInit;
        final int rightWidth = TipDialog.getImageWidth(40);
        final int height = TipDialog.getImageHeight(40);
        final int width = TipDialog.getImageWidth(41);
        final short[] rect = DialogFrame.dialogRect;
        BattleMenu.listRightButton = new int[] { rect[0] + rect[2] - rightWidth, DialogFrame.buttonY, rightWidth, height };
        BattleMenu.listCenterButton = new int[] { LayoutHelper.center(DialogFrame.dialogRect[2], width, 2, DialogFrame.dialogRect[0]), DialogFrame.buttonY, width, height };
        BattleMenu.listLeftButton = new int[] { DialogFrame.dialogRect[0], DialogFrame.buttonY, width, height };
        BattleMenu.listFocusIndex = 0;
    }
}
