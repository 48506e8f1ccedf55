package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.conn.PacketBuffer;
import valneRen.data.ExtraInfo;
import valneRen.data.LocalizedText;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;

public class MailPage2 {
    public static byte choiceSlot;
    public static String[][] enemyGeneDescs;
    public static byte subMode;
    public static String[][] allyTexts;
    public static int[] enemyCounts;
    public static short[][][] enemyRegions;
    public static int[] allyCounts;
    public static byte cursor;
    public static int selectedIndex2;
    public static short[][][] enemyTiles;
    public static long battleId;
    public static short[][][] allyTiles;
    public static short[] deleteBounds;
    public static String[] heroNames;
    public static byte batchFlag;
    public static long[] mailIds;
    public static short[] battleMenuRect;
    public static String[][] pageLinks;
    public static byte battleMenuShown;
    public static String[] itemNames;
    public static byte[] mailTypes;
    public static byte battleMenuMode;
    public static byte[] mailReadFlags;
    public static byte battleOutcome;
    public static byte menuMode;
    public static int[] choiceMenuRect;
    public static String[] choiceOptions;
    public static int choiceMenuWidth;
    public static String[] categoryNames;
    public static String[][] subCategoryNames;
    public static boolean choiceMenuOpen;
    public static byte choiceMenuResult;
    public static int combatCourse;
    public static int currentMailIndex;
    public static byte contentView;
    public static byte sysListCursor;
    public static long[][] battleValues;
    public static long[] itemIds;
    public static byte[][] attachFlags;
    public static int selectedRow;
    public static long[][] mailTimeTable;
    public static String[][] mailContentTable;
    public static String[][] itemTitles;
    public static String[][] bodies;
    public static long[][] enemyValues;
    public static byte[][] itemTypes;
    public static int actionCode;
    public static byte[] pageAttachFlags;
    public static String[] enemyLines;
    public static byte batchAction;
    public static String[] allyLines;
    public static int lineHeight;
    public static int panelWidth;
    public static int panelHeight;
    public static int contentHeight;
    public static int closeView;
    public static long lastRequestTime;
    public static boolean isHeroMode;

    public static void 请求发送邮件(int id, String sender, String title, String content) {
        BaseIO.openDos("reqSendMsg");
        BaseIO.writeByte("reqSendMsg", (byte) id);
        BaseIO.writeUTF("reqSendMsg", sender);
        BaseIO.writeUTF("reqSendMsg", title);
        BaseIO.writeUTF("reqSendMsg", content);
        byte[] data = BaseIO.dos2DataArray("reqSendMsg");
        BaseIO.closeDos("reqSendMsg");
        PacketBuffer.addPacket((short) 4376, data);
    }

    public static void 发送邮件(long id) {
        LayoutHelper.openWriteLongAndSend("reqCheckMsg", "reqCheckMsg", id, "reqCheckMsg", "reqCheckMsg", (short) 4372);
        // Checking a mail always leaves hero mode.
        isHeroMode = false;
    }

    public static void 邮件回复发送协议(long sender, byte model, short code, String response) {
        BaseIO.openDos("CSSOLVEANDPRAISE");
        BaseIO.writeLong("CSSOLVEANDPRAISE", sender);
        BaseIO.writeByte("CSSOLVEANDPRAISE", model);
        BaseIO.writeShort("CSSOLVEANDPRAISE", code);
        BaseIO.writeUTF("CSSOLVEANDPRAISE", response);
        byte[] data = BaseIO.dos2DataArray("CSSOLVEANDPRAISE");
        BaseIO.closeDos("CSSOLVEANDPRAISE");
        PacketBuffer.addPacket((short) 25143, data);
    }

    public static void checkCourseOfCombat(long id, int index) {
        // The index and battle id are kept so the reply to packet 4381 can be matched to this
        // request.
        combatCourse = index;
        battleId = id;
        BaseIO.openDos("reqCheckCourseOfCombat");
        BaseIO.writeLong("reqCheckCourseOfCombat", id);
        LayoutHelper.writeShortAndSend("reqCheckCourseOfCombat", (short) index, "reqCheckCourseOfCombat", "reqCheckCourseOfCombat", (short) 4381);
    }

    public static void 分析页面资料和页面名称(String src) {
        // Counts are signed bytes, so a count above 127 arrives negative and the array allocation
        // throws.
        byte len = BaseIO.readByte(src);
        categoryNames = new String[len];
        subCategoryNames = new String[len][];
        for (byte i = 0; i < len; i = (byte) (i + 1)) {
            categoryNames[i] = BaseIO.readUTF(src);
            byte subLen = BaseIO.readByte(src);
            subCategoryNames[i] = new String[subLen];
            for (byte j = 0; j < subLen; j = (byte) (j + 1)) {
                subCategoryNames[i][j] = BaseIO.readUTF(src);
            }
        }
    }

    public static void showChoiceMenu(String[] options, byte action) {
        if (options == null || options.length < 0 ) {
            return;
        }
        choiceMenuWidth = 0;
        // Slot 0 holds the localized back button and the caller's options shift up by one, so
        // option i is button "ChooseFAQname" + i.
        choiceOptions = new String[options.length + 1];
        choiceOptions[0] = LocalizedText.getText(167, "di_按钮返回", null);
        for (int i = 1; i < choiceOptions.length; i++) {
            choiceOptions[i] = options[i - 1];
        }
        for (int i = 0; i < options.length; i++) {
            choiceMenuWidth = BaseMath.max(choiceMenuWidth, BasePaint.getStringWidth(options[i]));
        }
        // Width is the widest option plus 10, but never less than scaledOffset(6) + 20.
        choiceMenuWidth = BaseMath.max(choiceMenuWidth + 10, DrawUtil.scaledOffset(6) + 20);
        int fontHeight = DrawUtil.scaledValue(8);
        // 决定范围的大小
        choiceMenuRect = new int[] {
                (BaseUtil.getScreenW() - choiceMenuWidth - 40) / 2,
                (BaseUtil.getScreenH() - (choiceOptions.length + 1) * (fontHeight + 10) - fontHeight - 22) / 2,
                choiceMenuWidth + 40,
                (choiceOptions.length + 1) * (fontHeight + 10) - fontHeight + 22
        };
        actionCode = -1;
        choiceMenuOpen = true;
        // 建立选项菜单
        MenuStore.removeMenu("ChooseFAQ", true);
        MenuStore.addFreeMenu("ChooseFAQ");
        ButtonList.addButton("ChooseFAQname0", choiceMenuWidth, DrawUtil.scaledValue(12));
        // 返回按钮放在最下方
        MenuStore.addPositionedItem("ChooseFAQ", "ChooseFAQname0",
                choiceMenuRect[0], choiceMenuRect[1] + choiceMenuRect[3] - 10 - 1 - fontHeight - 10);
        for (int i = 1; i <= options.length; i++) {
            ButtonList.addButton(LayoutHelper.concatTextInt("ChooseFAQ", "name", i), choiceMenuWidth, DrawUtil.scaledValue(12));
            String name = "ChooseFAQname" + i;
            MenuStore.addPositionedItem("ChooseFAQ", name,
                    choiceMenuRect[0], (i - 1) * fontHeight + (i * 10 + (choiceMenuRect[1] + 10 + 1)));
        }
        choiceMenuResult = action;
    }

    public static boolean readMailDetail(int box, long mailId, String src) {
        int idx = findMailIndex(box, mailId);
        if (idx >= 0) {
            battleId = battleValues[box][idx];
            selectedIndex2 = idx;
            // Attach flags 16 and 112 mark battle reports, whose detail has a fixed field order;
            // every other kind carries only one UTF body. The reads below must follow the packet
            // layout exactly, or every later field shifts.
            if (attachFlags[box][idx] != 16 && attachFlags[box][idx] != 112) {
                // Plain mail: only the body text is stored, in the per-box bodies table.
                bodies[box][idx] = BaseIO.readUTF(src);
            } else {
                // 战报邮件的详细内容
                pageAttachFlags[idx] = BaseIO.readByte(src);
                enemyLines[idx] = BaseIO.readUTF(src);
                allyLines[idx] = BaseIO.readUTF(src);
                byte descCount = BaseIO.readByte(src);
                enemyGeneDescs[idx] = new String[descCount];
                for (int i = 0; i < descCount; i++) {
                    enemyGeneDescs[idx][i] = BaseIO.readUTF(src);
                }
                byte textCount = BaseIO.readByte(src);
                allyTexts[idx] = new String[textCount];
                for (int i = 0; i < textCount; i++) {
                    allyTexts[idx][i] = BaseIO.readUTF(src);
                }
                enemyCounts[idx] = BaseIO.readInt(src);
                // Region pairs are present in the stream only when the enemy count is positive;
                // with zero or less they are absent and enemyRegions[idx] keeps its previous
                // value.
                if (enemyCounts[idx] > 0) {
                    byte regionCount = BaseIO.readByte(src);
                    enemyRegions[idx] = new short[regionCount][2];
                    for (int i = 0; i < regionCount; i++) {
                        enemyRegions[idx][i][0] = BaseIO.readShort(src);
                        enemyRegions[idx][i][1] = BaseIO.readShort(src);
                    }
                }
                allyCounts[idx] = BaseIO.readInt(src);
                // Both tile lists are sent only when allyCounts is positive; each entry is two
                // shorts, so a count of 3 consumes 12 bytes.
                if (allyCounts[idx] > 0) {
                    byte enemyTileCount = BaseIO.readByte(src);
                    enemyTiles[idx] = new short[enemyTileCount][2];
                    for (int i = 0; i < enemyTileCount; i++) {
                        enemyTiles[idx][i][0] = BaseIO.readShort(src);
                        enemyTiles[idx][i][1] = BaseIO.readShort(src);
                    }
                    byte allyTileCount = BaseIO.readByte(src);
                    allyTiles[idx] = new short[allyTileCount][2];
                    for (int i = 0; i < allyTileCount; i++) {
                        allyTiles[idx][i][0] = BaseIO.readShort(src);
                        allyTiles[idx][i][1] = BaseIO.readShort(src);
                    }
                }
                heroNames[idx] = BaseIO.readUTF(src);
                String prefix = LocalizedText.getText(1670, "di_战利品", null);
                // Strips the localized loot prefix, e.g. with prefix "AB", "ABsword" becomes
                // "sword"; names without it stay as received.
                if (heroNames[idx].startsWith(prefix)) {
                    heroNames[idx] = heroNames[idx].substring(prefix.length(), heroNames[idx].length());
                }
                byte linkCount = BaseIO.readByte(src);
                pageLinks[idx] = new String[linkCount];
                for (int i = 0; i < linkCount; i++) {
                    pageLinks[idx][i] = BaseIO.readUTF(src);
                }
            }
            // Marks the slot as read (item type 1) once its detail has arrived, for both mail
            // kinds.
            itemTypes[box][idx] = 1;
            // A trailing boolean says whether extra info follows; it is read last, after the
            // kind-specific fields.
            if (BaseIO.readBoolean(src)) {
                ExtraInfo.read(src);
            }
            return true;
        }
        // Only reached when findMailIndex finds no slot for mailId; the detail bytes are then left
        // unread in src.
        return false;
    }

    public static long[] getPageIds(int type) {
        // A negative id marks the end of the used slots, because initPageArrays fills every slot
        // with -1; a full box yields all 3000 ids.
        int len = 3000;
        if (battleValues != null && battleValues[type] != null) {
            for (int i = 0; i < 3000; i++) {
                if (battleValues[type][i] < 0L) {
                    len = i;
                    break;
                }
            }
        } else {
            len = 0;
        }
        long[] result = new long[len];
        for (int i = 0; i < len; i++) {
            result[i] = battleValues[type][i];
        }
        return result;
    }

    public static long[] 用攻击种类取得四种邮件ID(int type, int filterType1) {
        if (attachFlags == null) {
            return new long[0];
        }
        int count = 0;
        // Scans all 3000 slots of box 0 without stopping at the first empty slot; empty slots hold
        // attach flag -1, so they are counted only when type is -1 or when type is 19 or 34 and
        // the related-kind range test admits them.
        for (int i = 0; i < 3000; i++) {
            byte kind = attachFlags[0][i];
            // 同种类、相差不到5的相关种类，或战报所含的种类
            if (kind == type
                    || ((type == 19 && kind != 17 && kind != 18 || type == 34 || type == 51 && kind != 49)
                            && type - kind > 0 && type - kind < 5)
                    || (type == 128 && (kind == 17 || kind == 18 || kind == 49))) {
                // filterType1 of 2 means no filter on the item type.
                if (filterType1 == 2 || itemTypes[0][i] == filterType1) {
                    count++;
                }
            }
        }
        long[] result = new long[count];
        int idx = 0;
        for (int i = 0; i < 3000; i++) {
            byte kind = attachFlags[0][i];
            if (kind == type
                    || ((type == 19 && kind != 17 && kind != 18 || type == 34 || type == 51 && kind != 49)
                            && type - kind > 0 && type - kind < 5)
                    || (type == 128 && (kind == 17 || kind == 18 || kind == 49))) {
                if (filterType1 == 2 || itemTypes[0][i] == filterType1) {
                    result[idx++] = battleValues[0][i];
                }
            }
        }
        return result;
    }

    public static int 回传这个种类1有几个(int filterType1) {
        if (battleValues == null || battleValues[0] == null) {
            return 0;
        }
        int count = 0;
        // Unlike the page scans this does not stop at the first empty slot; it skips negative ids
        // and counts every used slot across the whole array.
        for (int i = 0; i < battleValues[0].length; i++) {
            if (battleValues[0][i] >= 0L && itemTypes[0][i] == filterType1) {
                count++;
            }
        }
        return count;
    }

    public static long[] getPageIdsFiltered(int type) {
        int len = 3000;
        int t = 0;
        if (battleValues != null && battleValues[type] != null) {
            for (int i = 0; i < 3000; i++) {
                if (battleValues[type][i] < 0L) {
                    len = i;
                    break;
                }
                // Box 1 keeps every mail; box 0 leaves out kinds 17, 18 and 49, which are the
                // battle-related kinds that type 128 groups. Any other type gives an empty array.
                if (type == 1) {
                    t++;
                } else if (type == 0) {
                    if (attachFlags[0][i] == 17 || attachFlags[0][i] == 18 || attachFlags[0][i] == 49) {
                        continue;
                    }
                    t++;
                }
            }
        } else {
            len = 0;
        }
        // t was counted with the same skip rule, so the second pass fills the array exactly.
        long[] result = new long[t];
        t = 0;
        for (int i = 0; i < len; i++) {
            if (type == 1) {
                result[t++] = battleValues[type][i];
            } else if (type == 0) {
                if (attachFlags[0][i] == 17 || attachFlags[0][i] == 18 || attachFlags[0][i] == 49) {
                    continue;
                }
                result[t++] = battleValues[type][i];
            }
        }
        return result;
    }

    public static void handleBatchAction() {
        if (cursor == 0) {
            int selectedIdx = ScrollList.getSelected("all");
            // itemIds holds the listed mail ids; the list row is mapped back to the box-0 slot to
            // find the mail's kind.
            int glsIdx = findMailIndex(0, itemIds[selectedIdx]);
            if (glsIdx >= 0) {
                handleNetReply(itemIds[selectedIdx], attachFlags[0][glsIdx]);
            }
        } else if (cursor == 2) {
            // Delete and mark-read only stage the action; choiceSlot tells the confirmation box
            // which list it came from: 1 for all mail, 2 plus batchFlag for documents, 8 plus
            // sysListCursor for system mail.
            currentMailIndex = closeView;
            batchAction = 0;
            choiceSlot = 1;
            DrawUtil.showMessageBox(LocalizedText.getText(1705, "di_提示删全消息", null), 0);
        } else if (cursor == 1) {
            currentMailIndex = closeView;
            batchAction = 1;
            choiceSlot = 1;
            DrawUtil.showMessageBox(LocalizedText.getText(1706, "di_提示标记已读", null), 0);
        }
    }

    public static void showProcessMenu(int type) {
        menuMode = (byte) type;
        panelWidth = PanelLayout.panelRect[2] - 10;
        int btnHeight = DrawUtil.scaledOffset(40);
        int btnWidth = DrawUtil.scaledOffset(41);
        int fontHeight = DrawUtil.scaledValue(40);
        panelHeight = LayoutHelper.sumMinusDiff(PanelLayout.panelRect[5], -10, -10, fontHeight);
        String[] btnIds = {"process_war", "process_up", "process_page", "process_down", "process_return"};
        MenuStore.removeMenu("process", true);
        ButtonList.addButtonEx(btnIds[0], 41, 3136, 3136, "", btnWidth);
        ButtonList.addButtonEx(btnIds[1], 40, 2612, 2612, "", btnHeight);
        ButtonList.addButton(btnIds[2], PanelLayout.centerX(), PanelLayout.centerY());
        ButtonList.addButtonEx(btnIds[3], 40, 2617, 2617, "", btnHeight);
        ButtonList.addButtonEx(btnIds[4], 40, 2547, 2547, "", btnHeight);
        if (MenuStore.addFreeMenu("process") == 0) {
            int warOffset = LayoutHelper.quotientDiffProduct(btnHeight, 4, PanelLayout.panelRect[2], 3);
            MenuStore.addPositionedItem("process", btnIds[0], PanelLayout.panelRect[0], PanelLayout.baseY - fontHeight - 10);
            MenuStore.addPositionedItem("process", btnIds[1], PanelLayout.panelRect[0], PanelLayout.baseY);
            int pageX = LayoutHelper.screenQuotientOffset(btnHeight, 2, PanelLayout.panelRect[0] + btnHeight + warOffset);
            LayoutHelper.showTextFontSum(fontHeight, 2, PanelLayout.baseY, "process", btnIds[2], pageX);
            MenuStore.addPositionedItem("process", btnIds[3],
                    LayoutHelper.productSumPlus(warOffset, btnHeight, 2, PanelLayout.panelRect[0]), PanelLayout.baseY);
            MenuStore.addPositionedItem("process", btnIds[4],
                    PanelLayout.panelRect[0] + PanelLayout.panelRect[2] - btnHeight, PanelLayout.baseY);
        }
        battleOutcome = 1;
        showBattleResult(1);
        BaseInput.clearText("compage");
    }

    public static void 网络接收到的更改邮件型式的协议(String header) {
        byte count = BaseIO.readByte(header);
        // The count byte is read before this check, so the header position has advanced even when
        // nothing is applied.
        if (mailIds == null || mailIds.length <= 0 || count <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            long mailId = BaseIO.readLong(header);
            // Ids not found locally are skipped without reading their type byte, so an unknown id
            // followed by more entries misaligns the rest of the stream.
            for (int j = 0; j < mailIds.length; j++) {
                if (mailId == mailIds[j]) {
                    // A changed type also clears the read flag, so the mail shows as unread again.
                    mailTypes[j] = BaseIO.readByte(header);
                    mailReadFlags[j] = 0;
                    break;
                }
            }
        }
    }

    public static void handleDocAction() {
        if (cursor == 0) {
            int idx = ScrollList.getSelected("doc");
            int pIdx = findMailIndex(0, itemIds[idx]);
            // Unlike handleBatchAction there is no check that the id was found, so a missing id
            // gives index -1 here.
            handleNetReply(itemIds[idx], attachFlags[0][pIdx]);
        } else if (cursor == 2) {
            currentMailIndex = closeView;
            batchAction = 0;
            DrawUtil.showMessageBox(LocalizedText.getText(1707, "di_提示删此公文", null), 0);
            choiceSlot = (byte) (batchFlag + 2);
        } else if (cursor == 1) {
            currentMailIndex = closeView;
            batchAction = 1;
            choiceSlot = (byte) (batchFlag + 2);
            DrawUtil.showMessageBox(LocalizedText.getText(1708, "di_提示标此公文", null), 0);
        }
    }

    public static void initPageArrays(int type) {
        if (battleValues == null) {
            battleValues = new long[2][];
            attachFlags = new byte[2][];
            mailTimeTable = new long[2][];
            mailContentTable = new String[2][];
            itemTitles = new String[2][];
            bodies = new String[2][];
            enemyValues = new long[2][];
            itemTypes = new byte[2][];
        }
        // Reallocating resets only this box; every slot starts with id -1 and flag -1, which the
        // scanners read as empty.
        battleValues[type] = new long[3000];
        attachFlags[type] = new byte[3000];
        mailTimeTable[type] = new long[3000];
        mailContentTable[type] = new String[3000];
        itemTitles[type] = new String[3000];
        bodies[type] = new String[3000];
        enemyValues[type] = new long[3000];
        itemTypes[type] = new byte[3000];
        // Battle-report detail arrays exist only for box 0, so readMailDetail on box 1 depends on
        // them having been created here first.
        if (type == 0) {
            pageAttachFlags = new byte[3000];
            enemyLines = new String[3000];
            allyLines = new String[3000];
            enemyGeneDescs = new String[3000][];
            allyTexts = new String[3000][];
            enemyCounts = new int[3000];
            enemyRegions = new short[3000][][];
            allyCounts = new int[3000];
            enemyTiles = new short[3000][][];
            allyTiles = new short[3000][][];
            heroNames = new String[3000];
            pageLinks = new String[3000][];
            itemNames = new String[3000];
        }
        for (int i = 0; i < 3000; i++) {
            battleValues[type][i] = -1L;
            attachFlags[type][i] = -1;
        }
    }

    public static void switchMode(int mode) {
        contentView = (byte) mode;
        PanelLayout.needsRefresh = true;
        if (contentView == 0) {
            showMailDetail();
        } else if (contentView == 1) {
            showMailerChooser();
        }
    }

    public static void handleSysAction() {
        if (cursor == 0) {
            int idx = ScrollList.getSelected("sys");
            // System mail is always answered as kind 51 without looking up its slot.
            handleNetReply(itemIds[idx], (byte) 51);
        } else if (cursor == 2) {
            currentMailIndex = closeView;
            batchAction = 0;
            DrawUtil.showMessageBox(LocalizedText.getText(1715, "di_提示删系消息", null), 0);
            choiceSlot = (byte) (sysListCursor + 8);
        } else if (cursor == 1) {
            currentMailIndex = closeView;
            batchAction = 1;
            choiceSlot = (byte) (sysListCursor + 8);
            DrawUtil.showMessageBox(LocalizedText.getText(1716, "di_提示标系消息", null), 0);
        }
    }

    public static void showBattleMenu(int mode) {
        battleMenuMode = (byte) mode;
        short[] panelRect = PanelLayout.panelRect;
        panelWidth = panelRect[2] - 10;
        panelHeight = panelRect[5] - 15 - lineHeight - 6;
        int btnWidth = DrawUtil.scaledOffset(40);
        int btnHeight = DrawUtil.scaledValue(40);
        deleteBounds = new short[] { panelRect[0], (short) PanelLayout.baseY, (short) btnWidth, (short) btnHeight };
        battleMenuRect = new short[] { (short) (panelRect[0] + panelRect[2] - btnWidth), (short) PanelLayout.baseY, (short) btnWidth,
                (short) btnHeight };
        ButtonList.clearButtons("battle");
        ButtonList.setButtonBounds(
                "battle",
                new short[] { (short) (panelRect[0] + 5), (short) (panelRect[4] + 10 + lineHeight + 6),
                        (short) (panelRect[2] - 30), (short) (panelHeight - 10) });
        // The text area is resized only when the selected mail's body has been loaded; otherwise
        // it keeps its earlier size.
        if (bodies[0][selectedIndex2] != null) {
            int textHeight = DrawUtil.measureText(bodies[0][selectedIndex2], PanelLayout.panelRect[2] - 10);
            ButtonList.setButtonSize("battle", PanelLayout.panelRect[2] - 10, textHeight);
        }
        battleMenuShown = 1;
    }
}
