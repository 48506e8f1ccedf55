package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;
import valneRen.data.SkillData;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;

public class GeneralPanel
{
    public static final int screenWidth = BaseUtil.getScreenW();  //屏幕宽度
    public static final int screenHeight = BaseUtil.getScreenH(); //屏幕高度
    public static final int fontHeight = BasePaint.getFontHeight(); //系统默认字体大小
    public static int fontScale = screenWidth * 3 / 240;
    //当前状态
    public static byte pageState;
    public static boolean changed = false;
    public static byte actionType = 0;
    public static String exchangeTip;
    public static long clickKey = 0;
    public static String actionKey;
    public static short[][] cellData;
    public static int sIndexes[];
    public static int attributes[][];
    //字符 弹出面板名字
    public static String pageName;
    public static String [] names;
    public static String [] labels;
    public static byte gFlag = 0;
    public static byte hFlag = 0;
    public static boolean iEnabled = false;
    public static short attrValues[];
    public static short iconRes = 0;
    //属性列表名
    public static String attributeListName;
    public static int cursorIndex = 0;
    public static int actionCode = 0;
    public static long[] generalIds;
    public static long[] equipIds;
    public static short firstRect[];
    public static short buttonRect[];
    public static short panelRect[];
    public static byte mode = 0;
    public static byte dataType = 0;
    public static short levels[];
    public static short costs[];
    //各组格子的位置、大小和关联值
    public static short[][][] cellPositions;
    public static short[][][] cellSizes;
    public static short[][] cellLinks;
    public static int counters[];
    public static byte hoverIndex;
    public static byte viewFlag;
    public static String[] infoTexts;

    public static void initLayout()
    {
        short panelX = panelRect[0];
        short panelY = panelRect[1];

        cellPositions[0] = new short[1][2];
        cellSizes[0] = new short[1][2];
        cellLinks[0] = new short[1];

        cellPositions[1] = new short[1][2];
        cellSizes[1] = new short[1][2];
        cellLinks[1] = new short[1];

        // Groups 0, 1 and 5 to 9 get single empty cells here. Group 5 is then rebuilt by the
        // two-cell loop below, which overwrites this allocation.
        for (int i = 5; i < 10; i++)
        {
            cellPositions[i] = new short[1][2];
            cellSizes[i] = new short[1][2];
            cellLinks[i] = new short[1];
        }

        int textMarginY = fontHeight * 2 + panelRect[1] + 5;
        int textWidth = LayoutHelper.measureLabelEnd(405, "di_可配点数", null, new StringBuilder(), "100", panelRect[0] + 5);
        cellPositions[2] = new short[1][2];
        cellSizes[2] = new short[1][2];
        cellLinks[2] = new short[1];
        cellPositions[2][0][0] = (short) textWidth;
        cellPositions[2][0][1] = (short) textMarginY;
        cellSizes[2][0][0] = (short) (40 + 2 * fontScale);
        cellSizes[2][0][1] = (short) DrawUtil.getBoxHeight(8);
        // The link for the point cell comes from cellData row 5, so cellData must be filled before
        // the layout is built.
        cellLinks[2][0] = cellData[5][0];

        int unit = PanelLayout.unitSize;
        for (int i = 3; i < 6; i++)
        {
            cellPositions[i] = new short[2][2];
            cellSizes[i] = new short[2][2];
            cellLinks[i] = new short[2];

            for (int k = 0; k < cellPositions[i].length; k++)
            {
                // The two cells in each row sit side by side, each spaced one icon width plus 5
                // pixels apart, starting at the label end.
                cellPositions[i][k][0] = (short) (textWidth + (BaseRes.getResWidth(2089, 0) + 5) * k);
                int tmpY = LayoutHelper.productSumPlus(PanelLayout.armyTimer, 3, 4, panelRect[1]);
                cellPositions[i][k][1] = (short) LayoutHelper.productSumOffset(PanelLayout.armyTimer, 3, (i - 3) * 2, tmpY, 3);
                cellSizes[i][k][0] = (short) BaseRes.getResWidth(2089, 0);
                cellSizes[i][k][1] = (short) BaseRes.getResHeight(2089, 0);
            }
        }

        int attrShowNum = 10;
        // Mode 2 gets 12 list rows instead of 10.
        if (mode == 2)
        {
            attrShowNum = 12;
        }

        //设置显示大小
        short newRect[] =
            {
                panelRect[0], panelRect[1], panelRect[2], (short) (panelRect[3] - 10)
            };
        //重建属性列表
        ScrollList.remove(attributeListName);
        if (ScrollList.create(attributeListName, newRect) == 0)
        {
            for (int i = 0; i < attrShowNum; i++)
            {
                int tempY = PanelLayout.armyTimer;
                // The third row is twice the standard row height.
                if (2 == i)
                {
                    tempY = tempY * 4 / 2;
                }
                ScrollList.addItem(attributeListName, tempY);
            }
        }
        facing = 0;
        // selectedIndex2 must already point into generalIds, because the cursor starts at that
        // general's training value.
        cursorIndex = GeneralData.getTrainingA(dataType, GeneralData.indexOfId(dataType, generalIds[selectedIndex2]));
        counters = new int[3];
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
    }

    public static int facing;

    public static byte comGeneralState;

    public static boolean hasFamousReady()
    {
        long now = PageMain.getCurTime();
        // With no list loaded the check reports ready, and an empty list reports not ready.
        if (famousEndTimes == null)
        {
            return true;
        }
        else
        {
            for (int i = 0; i < famousEndTimes.length; i++)
            {
                if (now >= famousEndTimes[i])
                {
                    return true;
                }
            }
            return false;
        }
    }

    public static void sendGeneralRefresh()
    {
        PacketBuffer.addPacket((short) 4728, new byte[]{0});
    }

    public static short cachedCoords[][];
    public static String cachedTitles[][];
    public static short cachedTiers[][];
    public static short cachedBounds[][];
    public static byte cachedFlags[][];
    public static short cachedHints[][];
    public static short cachedIcons[][];
    public static short cachedLinks[][];
    public static short cachedLabels[][];
    public static short cachedStyles[][];
    public static short cachedNotes[][];

    public static String getComGeneralCommand()
    {
        int menuAction = PanelLayout.pollAction();
        String selectKey = "comGeneral_return";
        if (menuAction == 0)
        {
            return "comGeneral_return";
        }

        // The menu switches to state 1 when the button list reports 2, or while in state 0 once
        // its position reaches the limit held in slot 7.
        if (ButtonList.process("comGeneral", comGeneralState == 0 ? 3 : 2) == 2
            || (ButtonList.getState("comGeneral")[3] >= ButtonList.getState("comGeneral")[7] && comGeneralState == 0))
        {
            comGeneralState = 1;
            BaseInput.clearState();
        }
        // Pressing key 1 on the first item while in state 1 returns focus to the button list.
        if (comGeneralState == 1 && MenuStore.getSelectedIndex("comGeneral") == 0
            && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)))
        {
            comGeneralState = 0;
            BaseInput.clearState();
        }
        if (BaseInput.isSingleKeyPressed(262144))
        {
            comGeneralState = 1;
            DrawUtil.closePopup();
            MenuStore.selectItem("comGeneral", selectKey);
            BaseInput.clearState();
        }
        else if (BaseInput.isSingleKeyPressed(131072))
        {
            comGeneralState = 1;
            DrawUtil.closePopup();
            selectKey = "comGeneral_recruit";
            MenuStore.selectItem("comGeneral", selectKey);
            BaseInput.clearState();
        }

        String menuString = MenuStore.update("comGeneral", comGeneralState != 1 ? 2 : 3);
        // Update strings ending in "2" mean a selection was made, and the caller receives the
        // string with that trailing character removed. An empty return means nothing was chosen
        // yet.
        if (menuString.endsWith("2"))
        {
            return LayoutHelper.substringFromEnd(menuString, 1, 0);
        }

        return "";
    }

    /**
     * The result is 0 when the action is absent or cancelled, 1 or 2 for the first two choices,
     * and -1 while still waiting.
     */
    public static int getResumeState()
    {
        if (PanelLayout.pollAction() == 0)
        {
            return 0;
        }

        String menuString = MenuStore.update("resumutype", 3);
        if (BaseInput.isSingleKeyPressed(262144))
        {
            LayoutHelper.clearInputAndShowText("resumutype", 1, "resumutype");
        }

        if (menuString.endsWith("2"))
        {
            byte menuState = MenuStore.getSelectedIndex("resumutype");
            if (menuState == 0)
            {
                return 1;
            }
            else if (menuState == 1)
            {
                return 2;
            }
            else if (menuState == 2)
            {
                MenuStore.release("resumutype", true);
                return 0;
            }
        }

        return -1;
    }

    /**
     * A blocked general only gets a message. Otherwise the confirm dialog opens with the second
     * option preselected.
     */
    public static void recruitGeneral()
    {
        if (blocked == 0)
        {
            pageState = 11;
            DrawUtil.showConfirm(LocalizedText.getText(1250, "di_提示根据将领", null), 0);
            MenuStore.setSelectedIndex(DrawUtil.confirmName, 1);
        }
        else
        {
            DrawUtil.showMessage(LocalizedText.getText(1251, "di_提示不能解雇", null));
        }
    }

    public static void resetStrengthChallenge()
    {
        hoverIndex = -1;
        clickKey = 0;
        ButtonList.setIcons(actionKey, 12610, 12610);
        ButtonList.setText(actionKey, "强化20次");
    }

    //根据所有条目的连续序号找到其所在的组
    public static int findCellIndex(int id, short[][][] lstR)
    {
        //未找到时为-1
        int result = -1;
        int index = 0;
        //在所有条目中找到
        for (int i = 0; i < lstR.length; i++)
        {
            for (int j = 0; j < lstR[i].length; j++)
            {
                if (index == id)
                {
                    result = i;
                }
                index += 1;
            }
            // The loop stops at the end of the group holding the match, so later groups are never
            // scanned.
            if (result >= 0)
            {
                break;
            }
        }

        return result;
    }

    public static long famousEndTimes[];
    public static short lastX;
    public static short lastY;
    public static long lastSkillKey;
    public static long generalKey;
    public static short stepX;
    public static short stepY;
    public static long generalIdKey;
    public static int selectedIndex2;
    public static int blocked;
    public static long equipId;
    public static int equipIndex;
    public static int equipPos;

    public static void openSelectedGeneral()
    {
        BuildPanel.setupBuildPanel(findGeneralStats(SkillData.getBonusRange(equipId)[0]), 4420);
        actionType = 3;
        BuildPanel.progress = 100;
        BuildPanel.loadPropList();
    }

    /**
     * loadType decides both the id source and dataType: types 0 and 1 read data set 0, and type 2
     * reads set 1. Any other value keeps the previous generalIds and dataType, though mode is
     * still overwritten.
     */
    public static void loadGeneralData(byte loadType)
    {
        mode = loadType;
        if (loadType == 0)
        {
            generalIds = GeneralData.findIdsByKey(generalKey, 0);
            dataType = 0;
        }
        else if (loadType == 1)
        {
            generalIds = GeneralData.getActiveIds(0);
            dataType = 0;
        }
        else if (loadType == 2)
        {
            generalIds = GeneralData.findIdsByKey(generalKey, 1);
            dataType = 1;
        }

        // Every parallel array is rebuilt at the same length as generalIds, so an index into one
        // array is valid for all of them.
        int count = generalIds.length;
        names = new String[count];
        levels = new short[count];
        costs = new short[count];
        attributes = new int[count][4];
        labels = new String[count];
        sIndexes = new int[count];
        for (int i = 0; i < count; i++)
        {
            int index = GeneralData.indexOfId(dataType, generalIds[i]);
            levels[i] = GeneralData.getSkillPair(dataType, index);
            costs[i] = GeneralData.getStarsF(dataType, index);
            names[i] = GeneralData.getNoteText(dataType, index);
            labels[i] = GeneralData.getGeneralNameAt(dataType, index);
            sIndexes[i] = GeneralData.getTypeH(dataType, index);
            attributes[i][0] = GeneralData.getSpeedK(dataType, index);
            attributes[i][1] = GeneralData.getArmorL(dataType, index);
            attributes[i][2] = GeneralData.getRangeM(dataType, index);
            attributes[i][3] = GeneralData.getAttackG(dataType, index);
        }
    }

    public static void clearSlot(int slotType)
    {
        cachedCoords[slotType] = null;
        cachedTitles[slotType] = null;
        cachedTiers[slotType] = null;
        cachedBounds[slotType] = null;
        cachedFlags[slotType] = null;
        cachedHints[slotType] = null;
        cachedIcons[slotType] = null;
        cachedLinks[slotType] = null;
        cachedLabels[slotType] = null;
        cachedStyles[slotType] = null;
        cachedNotes[slotType] = null;
    }

    public static void drawTooltip(int x, int y, int width, int height, String tip)
    {
        int tipW = width - 10;
        int tipH = DrawUtil.getTextHeight(tip, tipW);
        // Height is the text height plus 10 when the text would not fit inside the given height
        // less the margins; otherwise the given height is kept. Example: height 60 with text 70
        // high gives 80.
        tipH = tipH > height - 10 ? tipH + 10 : height;
        int newX = x + width;

        // A tooltip that would run past the right edge flips to the left of the anchor, and it is
        // centred when that would go past the left edge.
        if (newX > screenWidth)
        {
            x -= width;
            if (x < 0)
            {
                x = (screenWidth - width) / 2;
            }
        }

        int newY = y + tipH;
        // When the bottom overflows, the tooltip moves above the anchor and x is shifted left a
        // second time, even if the right-edge check above already moved it.
        if (newY > screenHeight)
        {
            int newY1 = y - tipH;
            y = newY1 < 0 ? (screenHeight - tipH) / 2 : newY1;

            int newX1 = x - width;
            x = newX1 < 0 ? (screenWidth - width) / 2 : newX1;
        }

        // Text is drawn only after the grow-in animation finishes; until then only the expanding
        // frame is painted.
        if (!stepAndCheckPress(x, y, width, tipH, width / 5, tipH / 5, 30))
        {
            return;
        }

        int margin = 5;
        int textX = x + margin;
        int textY = y + margin;
        int clipH = tipH - (margin * 2);

        DrawUtil.drawText(tip, textX, textY, textX, textY, tipW, clipH, 0x7EF8C3, 0);
    }

    /**
     * The swap flow stops with a message when the selected general is blocked or no equipment of
     * the current kind exists. pageState only reaches 18 when both checks pass.
     */
    public static void prepareGeneralSwap(int generalType, long curKey, byte id)
    {
        actionCode = 11;
        loadGeneralData((byte) 1);
        selectedIndex2 = generalType;
        blocked = GeneralData.getStateT(dataType, generalType);
        pageState = 2;

        if (blocked != 0)
        {
            DrawUtil.showMessage(LocalizedText.getText(2136, "di_无空闲不换", null));
            return;
        }

        selectTarget(curKey, id, generalIds[generalType], 0);
        equipIds = SkillData.getIdsByType(1, equipIndex);

        if (equipIds.length <= 0)
        {
            DrawUtil.showMessage(LocalizedText.getText(2130, "di_没装备可换", null));
            return;
        }

        pageState = 18;
        openEquipStore();
        actionType = 1;
    }

    /**
     * The payload is a long followed by two shorts. posA and posB are cut to 16 bits, so values
     * outside the short range wrap.
     */
    public static void sendGeneralItemUse(int packetId, long sourceId, int posA, int posB)
    {
        BaseIO.openDos("generalItemUse");
        BaseIO.writeLong("generalItemUse", sourceId);
        BaseIO.writeShort("generalItemUse", (short) posA);
        BaseIO.writeShort("generalItemUse", (short) posB);
        byte[] data = BaseIO.dos2DataArray("generalItemUse");
        BaseIO.closeDos("generalItemUse");
        PacketBuffer.addPacket((short) packetId, data);
    }

    public static void sendAddPoint(long id)
    {
        LayoutHelper.openWriteLongAndSend("generalAddPoint", "generalAddPoint", id, "generalAddPoint", "generalAddPoint", (short) 4684);
    }

    public static void sendAddPointFlag(long generalId, int statType, int amount)
    {
        BaseIO.openDos("generalAddPoint");
        BaseIO.writeLong("generalAddPoint", generalId);
        BaseIO.writeShort("generalAddPoint", (short) statType);
        LayoutHelper.writeByteAndSend("generalAddPoint", (byte) amount, "generalAddPoint", "generalAddPoint", (short) 4642);
    }

    public static void sendAddPointPair(long generalId, int statType1, int statType2, int amount)
    {
        BaseIO.openDos("generalAddPoint");
        BaseIO.writeLong("generalAddPoint", generalId);
        BaseIO.writeShort("generalAddPoint", (short) statType1);
        BaseIO.writeShort("generalAddPoint", (short) statType2);
        LayoutHelper.writeShortAndSend("generalAddPoint", (short) amount, "generalAddPoint", "generalAddPoint", (short) 4640);
    }

    public static void sendUseItemRequest(long generalId, int posA, short targetId)
    {
        BaseIO.openDos("reqGeneralUseItem");
        BaseIO.writeLong("reqGeneralUseItem", generalId);
        BaseIO.writeShort("reqGeneralUseItem", (short) posA);
        BaseIO.writeShort("reqGeneralUseItem", targetId);
        byte[] data = BaseIO.dos2DataArray("reqGeneralUseItem");
        BaseIO.closeDos("reqGeneralUseItem");
        PacketBuffer.addPacket((short) 4650, data);
    }

    /**
     * equipPos is stored before sending so that the reply handler can tell which slot was changed.
     */
    public static void sendEquipControl(long generalId, long equipId, int pos)
    {
        equipPos = pos;
        BaseIO.openDos("reqGeneralEquipCtrl");
        BaseIO.writeLong("reqGeneralEquipCtrl", generalId);
        BaseIO.writeLong("reqGeneralEquipCtrl", equipId);
        LayoutHelper.writeByteAndSend("reqGeneralEquipCtrl", (byte) pos, "reqGeneralEquipCtrl", "reqGeneralEquipCtrl", (short) 4690);
    }

    public static void sendFamousDetail(long generalId, String name)
    {
        BaseIO.openDos("reqFamousDetail");
        BaseIO.writeByte("reqFamousDetail", (byte) 1);
        BaseIO.writeUTF("reqFamousDetail", name);
        byte[] data = BaseIO.dos2DataArray("reqFamousDetail");
        BaseIO.closeDos("reqFamousDetail");
        PacketBuffer.addPacket((short) 4726, data);
    }

    public static String dataUrls[];
    public static short famousCounts[];
    public static short cellSpecs[];
    public static byte famousTypes[];
    public static int famousCount;

    /**
     * Fields must be read in the order the server writes them: a short count, then for each entry
     * a UTF string, two shorts, a byte and a long. A count of zero leaves every array empty.
     */
    public static void loadFamousList(String data)
    {
        long now = PageMain.getCurTime();
        int count = BaseIO.readShort(data);
        dataUrls = new String[count];
        famousCounts = new short[count];
        cellSpecs = new short[count];
        famousTypes = new byte[count];
        famousEndTimes = new long[count];
        famousCount = count;

        for (int i = 0; i < count; i++)
        {
            dataUrls[i] = BaseIO.readUTF(data);
            famousCounts[i] = BaseIO.readShort(data);
            cellSpecs[i] = BaseIO.readShort(data);
            famousTypes[i] = BaseIO.readByte(data);
            // The server sends remaining durations, and they are turned into absolute end times
            // against the current clock, so later checks compare directly with getCurTime.
            famousEndTimes[i] = BaseIO.readLong(data) + now;
        }
    }

    public static short mainRect[];

    public static void setPageInfo(String title, byte mode, byte type, boolean showButtons, short rect[], short statusCount)
    {
        pageName = title;
        gFlag = mode;
        hFlag = type;
        iEnabled = showButtons;
        attrValues = rect;
        iconRes = statusCount;
    }

    public static void sendFamousBuy(String name, int id)
    {
        BaseIO.openDos("reqFamousBuy");
        BaseIO.writeByte("reqFamousBuy", (byte) 1);
        BaseIO.writeUTF("reqFamousBuy", name);
        LayoutHelper.writeByteAndSend("reqFamousBuy", (byte) id, "reqFamousBuy", "reqFamousBuy", (short) 4724);
    }

    //按照指定延迟时间绘制逐步放大的窗口 当窗口展示完全时返回TRUE 否则返回FALSE
    public static boolean stepAndCheckPress(int x, int y, int targetW, int targetH, int stepW, int stepH, int delay)
    {
        // Any change of anchor restarts the animation: the size falls back to one step and both
        // timers reset, so moving the tooltip replays the grow effect.
        if (lastX != x || lastY != y)
        {
            lastX = (short) x;
            lastY = (short) y;
            lastSkillKey = PageMain.getCurTime();
            stepX = (short) stepW;
            stepY = (short) stepH;
            generalIdKey = PageMain.getCurTime();
        }

        // The frame stays hidden for the first 1000 ms after the anchor moves, so a tooltip that
        // follows the cursor never flashes at each new spot.
        if (PageMain.getCurTime() - generalIdKey < 1000)
        {
            return false;
        }

        // Once fully grown the frame is drawn at the target size and true is returned every frame,
        // which lets the caller draw the text inside.
        if (stepX >= targetW && stepY >= targetH)
        {
            DrawUtil.drawFrame(8, x, y, stepX, stepY);
            return true;
        }

        // Growth happens at most once per delay milliseconds, whatever the frame rate. Example: a
        // 200 by 100 target with steps of 40 by 20 at a 30 ms delay reaches full size after four
        // more steps, about 120 ms after the initial 1000 ms hold.
        if (PageMain.getCurTime() - lastSkillKey >= delay)
        {
            lastSkillKey = PageMain.getCurTime();
            stepX = (short) (stepX + stepW);
            stepY = (short) (stepY + stepH);

            // Clamping keeps the last step from overshooting the target, so the full-size check
            // above passes exactly once both sides hit their targets.
            if (stepX > targetW)
            {
                stepX = (short) targetW;
            }
            if (stepY > targetH)
            {
                stepY = (short) targetH;
            }
        }

        DrawUtil.drawFrame(8, x, y, stepX, stepY);
        return false;
    }

    /**
     * The result is clamped at zero, so expired end times read as 0 and never as a negative
     * number.
     */
    public static long remainingMillis(long endTime)
    {
        long diff = endTime - PageMain.getCurTime();
        return diff < 0 ? 0 : diff;
    }
}
