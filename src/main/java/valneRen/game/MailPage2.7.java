package valneRen.game;
import java.util.Calendar;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;

import app.text.LayoutHelper;
import valneRen.PageMain;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;

/**
 * 消息菜单、系统消息菜单与槽位消息文件加载。
 */
public class MailPage2 {

    public static String[][] enemyGeneDescs;
    public static byte battleFlagB;
    public static String[][] allyTexts;
    public static int[] enemyCounts;
    public static short[][][] enemyRegions;
    public static short scrollOffset;
    public static int[] allyCounts;
    public static byte cursor;
    public static short[][][] enemyTiles;
    public static short[][][] allyTiles;
    public static String[] heroNames;
    public static String[][] pageLinks;
    public static String[] itemNames;
    public static int lastSlotCount;
    public static short[] sideRect;
    public static int pendingPageAction;
    public static short[] frameRect;
    public static short[] auxRect;
    public static short[] optionRectD;
    public static short[] optionRectE;
    public static short[] optionRectF;
    public static byte sysListCursor;
    public static long[][] battleValues;
    public static long[] itemIds;
    public static byte[][] attachFlags;
    public static int currentPage2;
    public static long[][] mailTimeTable;
    public static int listScroll;
    public static String[][] mailContentTable;
    public static short[] mailListRect;
    public static String[][] itemTitles;
    public static short[] mailListRectB;
    public static String[][] bodies;
    public static short[] listBounds;
    public static short[] mailListRectC;
    public static long[][] enemyValues;
    public static short[] mailListRectD;
    public static byte[][] itemTypes;
    public static short[] confirmRect;
    public static boolean reloadPage;
    public static short[] backRegion;
    public static byte[] pageAttachFlags;
    public static String[] enemyLines;
    public static String[] allyLines;
    public static final int fixedValue;
    public static int stateCode;
    public static int stepCount;

    public static int updateMessageMenu() {// 消息菜单



        int firstPageIndex = currentPage2;


        // 点击关闭
        if (BaseInput
                .isPointerAction(1, confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3])) {
            listScroll = 1;
            battleFlagB = 0;
            TipDialog.beginTouch( confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3]);
        } else if (BaseInput.isPointerAction(1, backRegion[0], backRegion[1], backRegion[2], backRegion[3])) {
        		listScroll = 2;
        		battleFlagB=0;
        		TipDialog.beginTouch( backRegion[0], backRegion[1], backRegion[2], backRegion[3]);
        }

        // 点击选项
        // 移动光标
        if (BaseInput.isPointerAction(1, mailListRect[0], mailListRect[1], mailListRect[2], mailListRect[3])) {
            currentPage2 = 0;
            BaseInput.clearState();
        } else if (BaseInput
                .isPointerAction(1, mailListRectB[0], mailListRectB[1], mailListRectB[2], mailListRectB[3])) {
            currentPage2 = 1;
            BaseInput.clearState();
        } else if (BaseInput
                .isPointerAction(1, mailListRectC[0], mailListRectC[1], mailListRectC[2], mailListRectC[3])) {
            currentPage2 = 2;
            BaseInput.clearState();
        } else if (BaseInput
                .isPointerAction(1, mailListRectD[0], mailListRectD[1], mailListRectD[2], mailListRectD[3])) {
            currentPage2 = 3;
            BaseInput.clearState();
        }

        int lastPageIndex = currentPage2;


        // The same tab is still selected, so input goes to the item list. Mode 3 applies only when
        // neither close nor back was hit this frame, otherwise mode 2. A result of -100 or less
        // resets both states.
        if (firstPageIndex == lastPageIndex && lastPageIndex != -1) {// 选择道具

            int ret = ScrollList.handleInput("message_event_itemlist", (battleFlagB == 0 && listScroll == 0) ? 3 : 2);

            if (ret <= -100) {
                battleFlagB = 0;
                listScroll = 0;

            }


        } else {
            // The tab changed, so the list is rebuilt. -1 falls through to 0 and is normalised to
            // 0. Each tab asks getPageIdsByType for a different type, and tabs 1 and 3 use a -10
            // bottom offset instead of -15.
            switch (currentPage2) {
                case -1:
                case 0:
                    currentPage2 = 0;
                    ScrollList.removeList("message_event_itemlist");
                    ScrollList.addList("message_event_itemlist",
                            new short[]{listBounds[0], (short) LayoutHelper.sumWithFontWidth(12, listBounds[1], 10),
                                    (short) (listBounds[2] - 20), (short) LayoutHelper.differenceFontOffset(12, listBounds[3], -15)});

                    itemIds = getPageIdsByType(128, 0);

                    // One row is added per id. Each row uses scrollOffset and nothing specific to
                    // its item.
                    for (int i = 0, len = itemIds.length; i < len; i++) {
                        ScrollList.addItem("message_event_itemlist", scrollOffset);
                    }
                    break;
                case 1:
                    ScrollList.removeList("message_event_itemlist");
                    ScrollList.addList("message_event_itemlist",
                            new short[]{listBounds[0], (short) LayoutHelper.sumWithFontWidth(12, listBounds[1], 10),
                                    (short) (listBounds[2] - 20), (short) LayoutHelper.differenceFontOffset(12, listBounds[3], -10)});
                    ScrollList.clearItems("message_event_itemlist");

                    itemIds = getPageIdsByType(17, 2);

                    for (int i = 0, len = itemIds.length; i < len; i++) {
                        ScrollList.addItem("message_event_itemlist", scrollOffset);
                    }
                    break;
                case 2:
                    ScrollList.removeList("message_event_itemlist");
                    ScrollList.addList("message_event_itemlist",
                            new short[]{listBounds[0], (short) LayoutHelper.sumWithFontWidth(12, listBounds[1], 10),
                                    (short) (listBounds[2] - 20), (short) LayoutHelper.differenceFontOffset(12, listBounds[3], -15)});

                    itemIds = getPageIdsByType(49, 2);


                    for (int i = 0, len = itemIds.length; i < len; i++) {
                        ScrollList.addItem("message_event_itemlist", scrollOffset);
                    }
                    break;
                case 3:
                    ScrollList.removeList("message_event_itemlist");
                    ScrollList.addList("message_event_itemlist",
                            new short[]{listBounds[0], (short) LayoutHelper.sumWithFontWidth(12, listBounds[1], 10),
                                    (short) (listBounds[2] - 20), (short) LayoutHelper.differenceFontOffset(12, listBounds[3], -10)});

                    itemIds = getPageIdsByType(18, 2);


                    for (int i = 0, len = itemIds.length; i < len; i++) {
                        ScrollList.addItem("message_event_itemlist", scrollOffset);

                    }
                    break;
            }
            ButtonList.refresh();

            listScroll = 0;
            battleFlagB = 0;
        }


        return -1;

    }

    /**
     * 系统消息菜单
     */
    public static int updateSysMenu() {

        int firstPageIndex = sysListCursor;

        // 点击关闭
        if (BaseInput.isPointerAction(1, confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3])) {
            cursor = 1;
            battleFlagB = 0;
            TipDialog.beginTouch( confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3]);

        } else if (BaseInput.isPointerAction(1, backRegion[0], backRegion[1], backRegion[2], backRegion[3])) {

            cursor = 2;
            battleFlagB = 0;
            TipDialog.beginTouch( backRegion[0], backRegion[1], backRegion[2], backRegion[3]);
        } else if (BaseInput.isPointerAction(1, optionRectD[0], optionRectD[1], optionRectD[2], optionRectD[3])) {
            sysListCursor = 0;
            BaseInput.clearState();
        } else if (BaseInput.isPointerAction(1, optionRectE[0], optionRectE[1], optionRectE[2], optionRectE[3])) {
            sysListCursor = 1;
            BaseInput.clearState();
        } else if (BaseInput.isPointerAction(1, optionRectF[0], optionRectF[1], optionRectF[2], optionRectF[3])) {
            sysListCursor = 2;
            BaseInput.clearState();
        }

        // Key 8 and key 4 step through the tabs. Past the last tab (3) or before the first (0),
        // the outer "menu" tab is switched instead, and 1 is returned so the caller leaves this
        // menu.
        if (BaseInput.isSingleKeyPressed(8)) {

            if (sysListCursor == 3) {
                TabPanel.selectItem("menu", 4);
                BaseInput.clearState();
                return 1;
            }

            sysListCursor++;
        } else if (BaseInput.isSingleKeyPressed(4)) {

            if (sysListCursor == 0) {
                TabPanel.selectItem("menu", 2);
                BaseInput.clearState();
                return 1;
            }

            sysListCursor--;
        }

        int lastPageIndex = sysListCursor;


        if (firstPageIndex == lastPageIndex && lastPageIndex != -1) {// 选择道具


            // A nonzero cursor means focus is on the buttons below the list. Key 2 moves down and
            // returns 1 past button 3, key 65536 confirms, and key 1 moves up. The key event is
            // always consumed so the list below does not also react.
            if (cursor != 0) {
                if (BaseInput.isSingleKeyPressed(2)) {

                    if (cursor >= 3) {
                        return 1;
                    } else {
                        cursor++;
                    }
                } else if (BaseInput.isSingleKeyPressed(65536)) {
                    handleSysAction();

                } else if (BaseInput.isSingleKeyPressed(1)) {
                    cursor--;
                }
                BaseInput.clearKeyEvent();
            }

            int ret = ScrollList.handleInput("sys", (battleFlagB == 0 && cursor == 0) ? 3 : 2);


            // A result of 10000 or more is a list item confirm. -100 or less drops focus back to
            // the list. A result equal to the item count with no button focused moves focus to the
            // first button.
            if (ret >= 10000) {
                handleSysAction();

            } else if (ret <= -100) {
                battleFlagB = 0;
                cursor = 0;
            } else if (ret == ScrollList.getItemCount("sys") && cursor == 0) {
                cursor = 1;
            }

        } else {
            // Rebuild of the "sys" list on a tab change. -1 is treated as tab 0. There is no case
            // for 3, so reaching 3 by key 8 leaves the list as it was.
            switch (sysListCursor) {
                case -1:
                case 0:
                    sysListCursor = 0;
                    ScrollList.removeList("sys");
                    ScrollList.addList("sys",
                            new short[]{listBounds[0], (short) LayoutHelper.sumWithFontWidth(12, listBounds[1], 10),
                                    (short) (listBounds[2] - 20), (short) LayoutHelper.differenceFontOffset(12, listBounds[3], -15)});

                    itemIds = getPageIdsByType(51, 0);

                    for (int i = 0, len = itemIds.length; i < len; i++) {
                        ScrollList.addItem("sys", scrollOffset);

                    }
                    break;
                case 1:
                    ScrollList.removeList("sys");
                    ScrollList.addList("sys",
                            new short[]{listBounds[0], (short) LayoutHelper.sumWithFontWidth(12, listBounds[1], 10),
                                    (short) (listBounds[2] - 20), (short) LayoutHelper.differenceFontOffset(12, listBounds[3], -15)});

                    itemIds = getPageIdsByType(48, 2);


                    for (int i = 0, len = itemIds.length; i < len; i++) {
                        ScrollList.addItem("sys", scrollOffset);
                    }
                    break;
                case 2:
                    ScrollList.removeList("sys");
                    ScrollList.addList("sys",
                            new short[]{listBounds[0], (short) LayoutHelper.sumWithFontWidth(12, listBounds[1], 10),
                                    (short) (listBounds[2] - 20), (short) LayoutHelper.differenceFontOffset(12, listBounds[3], -15)});

                    itemIds = getPageIdsByType(50, 2);


                    for (int i = 0, len = itemIds.length; i < len; i++) {
                        ScrollList.addItem("sys", scrollOffset);
                    }
                    break;
            }
            ButtonList.refresh();
            cursor = 0;
            battleFlagB = 0;
        }

        return -1;


    }

    // ============================== 数据层：loadSlotData ==============================

    public static void loadSlotData(String fileName, int msgType, boolean replaceAll) {
        boolean firstLoad = false;

        if (battleValues == null) {
            // 第一次初始化
            firstLoad = true;
        }

        long timeA = -1;
        // 本次是否新建了该槽位的数组
        boolean arraysCreated;
        // arraysCreated records whether this call created the slot's arrays. It is later used to
        // skip the reload and sound on the first fill.
        if (battleValues == null || battleValues[msgType] == null) {
            initPageArrays(msgType);
            arraysCreated = true;
        } else {
            arraysCreated = false;
        }


        byte[] isRead;

        long[] timeB;

        // The first byte of the file is the entry count. With zero or less and replaceAll false,
        // nothing is changed. With replaceAll true, the slot is still reset, and because the
        // append pass is skipped it ends up empty.
        int size = BaseIO.readByte(fileName);
        if (size <= 0 && !replaceAll)
            return;

        long[] id = new long[size];
        long[] timeE = new long[size];
        byte[] type = new byte[size];
        String[] message = new String[size];
        String[] theme = new String[size];
        timeB = new long[size];
        isRead = new byte[size];

        boolean isRead1 = false;

        // Each entry is read in a fixed order: id, type, timeE, message, theme, timeB, read flag.
        // Reading in any other order would misalign every later entry.
        for (int i = 0; i < size; i++) {


            id[i] = BaseIO.readLong(fileName);

            type[i] = BaseIO.readByte(fileName);
            timeE[i] = BaseIO.readLong(fileName);
            message[i] = BaseIO.readUTF(fileName);
            theme[i] = BaseIO.readUTF(fileName);
            timeB[i] = BaseIO.readLong(fileName);
            isRead[i] = BaseIO.readByte(fileName);


            // For type 48 entries dated on today's day of month, timeA keeps the id of the last
            // unread entry, but only until a read entry has been seen while timeA was still unset.
            // After that, later unread entries no longer change timeA.
            if (type[i] == 48 && BaseUtil.getField(timeB[i], Calendar.DAY_OF_MONTH) == BaseUtil.getField(PageMain
                    .getCurTime(), Calendar.DAY_OF_MONTH)) {


                if (isRead[i] == 1 && timeA < 0) {

                    isRead1 = true;
                }

                if (isRead[i] == 0 && !isRead1) {
                    timeA = id[i];
                }
            }
        }

        // 保存原始数据


        long[] oldIds = battleValues[msgType];
        // These references must be taken before initPageArrays replaces the slot arrays, or the
        // carry-over below would read the fresh, empty arrays.
        byte[] oldTypes = attachFlags[msgType];
        long[] oldTimeE = mailTimeTable[msgType];
        String[] videoPath = mailContentTable[msgType];
        String[] itemDspInfo = itemTitles[msgType];
        String[] list = bodies[msgType];
        long[] mailStatusTable = enemyValues[msgType];
        byte[] oldReadFlags = itemTypes[msgType];
        byte[] oldAttachFlags = pageAttachFlags;
        String[] oldEnemyLines = enemyLines;
        String[] oldAllyLines = allyLines;
        String[][] oldEnemyGeneDescs = enemyGeneDescs;
        String[][] oldAllyTexts = allyTexts;
        int[] oldEnemyCounts = enemyCounts;
        short[][][] oldEnemyRegions = enemyRegions;
        int[] oldAllyCounts = allyCounts;
        short[][][] oldEnemyTiles = enemyTiles;
        short[][][] oldAllyTiles = allyTiles;
        String[] oldHeroNames = heroNames;
        String[][] oldPageLinks = pageLinks;
        String[] oldItemNames = itemNames;


        // Rebuilds empty arrays for this slot; the old references taken just above are the only
        // way left to reach the previous contents.
        initPageArrays(msgType);
        // 赋值

        if (size > 3000) {
            size = 3000;
        }

        for (int i = 0; i < size; i++) {

            battleValues[msgType][i] = id[i];
            attachFlags[msgType][i] = type[i];
            mailTimeTable[msgType][i] = timeE[i];
            mailContentTable[msgType][i] = message[i];
            itemTitles[msgType][i] = theme[i];
            enemyValues[msgType][i] = timeB[i];
            itemTypes[msgType][i] = isRead[i];

            // Matches each new id against the old slot by id; on a hit the old timeE and body
            // replace the freshly read timeE, so text already held for a known id survives the
            // reload. Only the first match is used because of the break.
            for (int i1 = 0; i1 < oldIds.length; i1++) {
                if (battleValues[msgType][i] != oldIds[i1]) {
                    continue;
                } else {
                    mailTimeTable[msgType][i] = oldTimeE[i1];
                    bodies[msgType][i] = list[i1];
                }
                // Slot 0 carries the per-message battle detail arrays; these are single-dimension
                // and indexed like the slot, so they move with the matched id.
                if (msgType == 0) {

                    pageAttachFlags[i] = oldAttachFlags[i1];
                    enemyLines[i] = oldEnemyLines[i1];
                    allyLines[i] = oldAllyLines[i1];
                    enemyGeneDescs[i] = oldEnemyGeneDescs[i1];
                    allyTexts[i] = oldAllyTexts[i1];
                    enemyCounts[i] = oldEnemyCounts[i1];
                    enemyRegions[i] = oldEnemyRegions[i1];
                    allyCounts[i] = oldAllyCounts[i1];
                    enemyTiles[i] = oldEnemyTiles[i1];
                    allyTiles[i] = oldAllyTiles[i1];
                    heroNames[i] = oldHeroNames[i1];
                    pageLinks[i] = oldPageLinks[i1];
                    itemNames[i] = oldItemNames[i1];
                }
                break;
            }
        }
        // 保留原有数据

        if (!replaceAll) {
            int j = 0;
            // Appends the old entries after the new ones, starting from old index 0, until the
            // slot holds 3000 entries. Example: 10 new entries keep old entries 0 to 2989 at
            // positions 10 to 2999. This assumes the old arrays have at least 3000 - size entries.
            for (int i1 = size; i1 < 3000; i1++, j++) {

                battleValues[msgType][i1] = oldIds[j];
                attachFlags[msgType][i1] = oldTypes[j];
                mailTimeTable[msgType][i1] = oldTimeE[j];
                mailContentTable[msgType][i1] = videoPath[j];
                itemTitles[msgType][i1] = itemDspInfo[j];
                bodies[msgType][i1] = list[j];
                enemyValues[msgType][i1] = mailStatusTable[j];
                itemTypes[msgType][i1] = oldReadFlags[j];
                if (msgType == 0) {
                    pageAttachFlags[i1] = oldAttachFlags[j];
                    enemyLines[i1] = oldEnemyLines[j];
                    allyLines[i1] = oldAllyLines[j];
                    enemyGeneDescs[i1] = oldEnemyGeneDescs[j];
                    allyTexts[i1] = oldAllyTexts[j];
                    enemyCounts[i1] = oldEnemyCounts[j];
                    enemyRegions[i1] = oldEnemyRegions[j];
                    allyCounts[i1] = oldAllyCounts[j];
                    enemyTiles[i1] = oldEnemyTiles[j];
                    allyTiles[i1] = oldAllyTiles[j];
                    heroNames[i1] = oldHeroNames[j];
                    pageLinks[i1] = oldPageLinks[j];
                    itemNames[i1] = oldItemNames[j];
                }

            }
        }


        // Only when the msgType 0 arrays already existed before this call: the first fill of that
        // slot does not play the sound or set reloadPage.
        if (msgType == 0 && !arraysCreated) {
            if (ChannelInfo.getPlatform().equals("j2me")) {
                SoundPlayer.play(1, 1, "choose.mav", 1);
            }

            reloadPage = true;
        }


        // Only on the very first load, when battleValues was still null, does an unread type 48
        // message from today trigger checkMessage and queue page action 3.
        if (firstLoad && timeA >= 0) {

            checkMessage(timeA);

            pendingPageAction = 3;

        }

        // 邮件数量检测

        int previousCount = lastSlotCount;
        // The new count is saved before the comparison, so a rise in unread status-0 messages
        // flags reloadPage only once.
        lastSlotCount = countByStatus(0);

        if (countByStatus(0) > previousCount) {
            reloadPage = true;
        }

    }

}
