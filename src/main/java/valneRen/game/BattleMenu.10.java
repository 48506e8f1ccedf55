package valneRen.game;

import app.text.LayoutHelper;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.conn.PacketBuffer;
import valneRen.data.LocalizedText;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.gameHD.TipPanel;
import valneRen.gameHD.itemlist.OverlayManager;

public class BattleMenu {
    public static int timeIndex;
    public static int cellWidth;
    public static int selectedIndex;
    public static String[][] cellRows;
    public static boolean isDrenaMode;
    public static int timeIndex2;
    public static int actionIndex;
    public static byte flowState;
    public static int frameLimit;
    public static int gapSize;
    public static long[] cityIds;
    public static byte nextState;
    public static short[] cityTypes;
    public static int iconIndex;
    public static String[] cityNames;
    public static byte[][] cityPositions;
    public static byte actionState;
    public static long[] cityTimes;
    public static byte[] cityStates;
    public static long[] cityTimers;
    public static byte[] cityKinds;
    public static boolean[] cityVisited;
    public static int[] checkBounds;
    public static String drenaTarget;
    public static int cityListSize;
    public static int selectedIndex2;
    public static byte coinCount;
    public static byte debtLevel;
    public static long extraTimeX;
    public static long reportEndTime;
    public static long currentHurdleId;
    public static int reportCount;
    public static byte phase2;
    public static String stageName;
    public static String actionName;
    public static byte isFirstUse = 1;
    public static String actionText;
    public static int cursorOffset;
    public static int currentLevel;
    public static long cursorTime;
    public static int dialogIndex;
    public static int levelNew;
    public static int clickState;
    public static int battleInfoCursor;
    public static byte state;
    public static int menuIndex;
    public static long[] cityIds2;
    public static int hurdleTotal;
    public static int hoveredIndex;
    public static byte[] cityFlags;
    public static int[] colors;
    public static int menuState;
    public static String[] cachedPages;
    public static int focusIndex;
    public static short[][] cityGrid;
    public static int cursor;
    public static int quotaIndex;
    public static String[][] checkTexts;
    public static short[] panelRect2;
    public static boolean hasRequest;
    public static String rowText;
    public static String[] hurdleNames;
    public static int dispHour;
    public static int[] hurdleIds;
    public static String lastSentText;
    public static String[] hurdleDescs;
    public static byte challengeState;
    public static byte pendingState;
    public static int[] hurdleRewards;
    public static int itemIndex;
    public static boolean pendingSwitch;
    public static int[] hurdleStars;
    public static int levelLocked;
    public static int dialogKind;
    public static int[] hurdleSpeeds;
    public static int cityRecordCount;
    public static int screenHeight = BaseUtil.getScreenH();
    public static int fontHeight = BasePaint.getFontHeight();
    public static int BTN_MAX_WIDTH = DrawUtil.screenWidth - 15;
    public static int buttonOffset;
    public static int gapWidth;
    public static int bottomMargin;
    public static long grabTime;
    public static byte btnCity;
    public static byte battleFlag;
    public static byte btnEnter;
    public static byte baseStep;
    public static String bannerText;
    public static String chooseListName;
    public static byte cmdClose;
    public static byte cmdSearch;
    public static String commonListKey;
    public static byte defaultState;
    public static byte flowChoose;
    public static byte flowLoad;
    public static String choosePointListKey;
    public static String battleInfoKeyAlt;
    public static byte idleState;
    public static byte levelFive;
    public static byte fallbackState;
    public static byte actionA;
    public static String barKey;
    public static byte attemptCount;
    public static long cooldownEnd;
    public static short chapterKey;
    public static boolean autoRetry;
    public static long cooldownTimer;
    public static byte autoClear;
    public static boolean flagAck;
    public static byte claimFlag;

    /**
     * Parses the city list reply; a status of 0 rebuilds every city array with num entries. The
     * follow-up step then depends on claimFlag and dialogKind.
     */
    public static void parseCityList(String data) {
        int iserror = BaseIO.readInt(data);
        if (iserror == 0) {
            int num = BaseIO.readInt(data);
            cityIds = new long[num];
            cityTypes = new short[num];
            cityNames = new String[num];
            cityKinds = new byte[num];
            cityPositions = new byte[num][2];
            cityTimes = new long[num];
            cityStates = new byte[num];
            cityVisited = new boolean[num];
            cityTimers = new long[num];
            int i = 0;
            // Each city record is read in fixed order: id, type, name, two position bytes, time,
            // state, timer. Reading one field out of order shifts every later record.
            while (i < num) {
                cityIds[i] = BaseIO.readLong(data);
                cityTypes[i] = BaseIO.readShort(data);
                cityNames[i] = BaseIO.readUTF(data);
                // The city kind follows the size suffix in the city's name.
                if (cityNames[i].indexOf("小城") >= 0) {
                    cityKinds[i] = 0;
                } else if (cityNames[i].indexOf("县城") >= 0) {
                    cityKinds[i] = 1;
                } else if (cityNames[i].indexOf("郡城") >= 0) {
                    cityKinds[i] = 2;
                } else if (cityNames[i].indexOf("州城") >= 0) {
                    cityKinds[i] = 3;
                } else if (cityNames[i].indexOf("都城") >= 0) {
                    cityKinds[i] = 4;
                }

                cityPositions[i][0] = BaseIO.readByte(data);
                cityPositions[i][1] = BaseIO.readByte(data);
                cityTimes[i] = BaseIO.readLong(data);
                cityStates[i] = BaseIO.readByte(data);
                cityTimers[i] = BaseIO.readLong(data);
                // The timer is stored as an absolute value by adding grabTime, so later checks
                // compare against a fixed point rather than a relative count.
                cityTimers[i] += grabTime;
                cityVisited[i] = false;
                i++;
            }
            cityRecordCount = num;
        } else if (iserror == -1) {
            cityIds = null;
            cityNames = null;
            cityPositions = null;
            cityTimes = null;
            cityStates = null;
            cityTimers = null;
        }
        // This branch indexes cityStates and cityIds with selectedIndex, so it assumes a list was
        // parsed and that selectedIndex is within it.
        if (claimFlag == 1) {
            DrawUtil.waitingReply = false;
            // State 3 sends an action request for the selected city straight away; any other state
            // returns to the idle command menu.
            if (cityStates[selectedIndex] != 3) {
                state = idleState;
                showIndianaCommands();
            } else {
                ActionRunner.requestAction(cityIds[selectedIndex], 2);
            }
        } else if (dialogKind == 1) {
            // A detail request is made only when the city's timer is non-negative and its state is
            // 1; otherwise the entry flow starts directly.
            if (cityTimers[selectedIndex] >= 0L && cityStates[selectedIndex] == 1) {
                hasRequest = true;
            } else {
                hasRequest = false;
            }
            if (hasRequest) {
                iconIndex = 0;
                requestCityDetail(cityIds[selectedIndex], 1);
                DrawUtil.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
            } else {
                state = levelFive;
                applyEntry();
            }
        }
    }

    /**
     * Parses the hurdle choice reply. A status of -1 only shows a tip and leaves the previous
     * hurdle arrays in place.
     */
    public static void parseHurdleChoice(String data) {
        DrawUtil.waitingReply = false;
        byte iserror = BaseIO.readByte(data);
        if (iserror == -1) {
            DrawUtil.showTip(LocalizedText.getText(134, "di_\u63d0\u793a\u9009\u62e9\u5173\u5361", null));
        } else {
            // These two values are read only to advance past them, so that rowText lines up with
            // its field.
            BaseIO.readShort(data);
            BaseIO.readUTF(data);
            rowText = BaseIO.readUTF(data);
            int count = BaseIO.readInt(data);
            hurdleNames = new String[count];
            hurdleStars = new int[count];
            hurdleRewards = new int[count];
            hurdleSpeeds = new int[count];
            hurdleDescs = new String[count];
            hurdleIds = new int[count];

            // Each hurdle entry is read as name, stars, id, reward, description, speed; the stars
            // arrive as a short but are kept as int.
            for (int i = 0; i < count; i++) {
                hurdleNames[i] = BaseIO.readUTF(data);
                hurdleStars[i] = BaseIO.readShort(data);
                hurdleIds[i] = BaseIO.readInt(data);
                hurdleRewards[i] = BaseIO.readInt(data);
                hurdleDescs[i] = BaseIO.readUTF(data);
                hurdleSpeeds[i] = BaseIO.readInt(data);
            }

            // cellWidth holds the hurdle count for later layout.
            cellWidth = count;
            if (isDrenaMode) {
                nextState = cmdSearch;
            }

            showKillList();
            flowState = flowLoad;
        }
    }

    /**
     * Parses the hurdle list. Each entry carries a variable-length group of short keys paired with
     * texts, so cityGrid and checkTexts are jagged arrays with one row per entry.
     */
    public static void parseHurdleList(String data) {
        DrawUtil.waitingReply = false;
        int count = BaseIO.readInt(data);

        cityIds2 = new long[count];
        cityFlags = new byte[count];
        cachedPages = new String[count];
        cityGrid = new short[count][];
        checkTexts = new String[count][];

        for (int i = 0; i < count; i++) {
            cityIds2[i] = BaseIO.readLong(data);
            cityFlags[i] = BaseIO.readByte(data);
            cachedPages[i] = BaseIO.readUTF(data);
            int count2 = BaseIO.readInt(data);
            cityGrid[i] = new short[count2];
            checkTexts[i] = new String[count2];

            for (int j = 0; j < count2; j++) {
                cityGrid[i][j] = BaseIO.readShort(data);
                checkTexts[i][j] = BaseIO.readUTF(data);
            }
        }

        // cityListSize records the entry count for later use.
        cityListSize = count;
        if (isDrenaMode) {
            nextState = cmdClose;
            layoutBattleInfo();
        } else if (cursorOffset == 2) {
            int index = findGridIndex((long) chapterKey)[1];
            selectedIndex2 = indexOfCity(currentHurdleId);
            // The second assignment overwrites the first, so flowState ends as defaultState.
            flowState = flowChoose;
            flowState = defaultState;
            layoutBattleButtons();
        }

        // With no chapter chosen yet, the first key of the first entry becomes the default and
        // hurdle 1 is requested. This needs at least one entry holding at least one key.
        if (chapterKey == -1) {
            chapterKey = cityGrid[0][0];
            requestHurdleSelect(1);
        } else if (currentHurdleId != -1L) {
            selectedIndex2 = indexOfCity(currentHurdleId);
            // If the current hurdle id is not in the new list, selection falls back to the first
            // entry instead of staying negative.
            if (selectedIndex2 < 0) {
                selectedIndex2 = 0;
            }
        }
    }

    /**
     * Builds a numbered report text. An empty report is shown as the matching fixed place name
     * plus a no-report note.
     */
    public static void parseBattleReports(String data) {
        DrawUtil.waitingReply = false;
        int err = BaseIO.readInt(data);
        if (err == 0) {
            int ii = BaseIO.readInt(data);
            String[] report = new String[ii];

            for (int i = 0; i < ii; i++) {
                report[i] = BaseIO.readUTF(data);
                if (report[i].equals("")) {
                    // This fixed list has five names, so an empty report at position five or later
                    // would index past its end.
                    String[] city = new String[]{LocalizedText.getText(138, "di_\u767d\u95e8\u697c", null), LocalizedText.getText(139, "di_\u65b0\u91ce", null), LocalizedText.getText(140, "di_\u6a0a\u57ce", null), LocalizedText.getText(141, "di_\u864e\u7262\u5173", null), LocalizedText.getText(142, "di_\u6d1b\u9633", null)};
                    // Text is appended to lastSentText, so earlier contents stay unless it is
                    // reset before this call. With i = 0 the line begins "1. ", because the
                    // addition happens before string concatenation.
                    lastSentText += i + 1 + ". " + city[i] + "\n " + LocalizedText.getText(143, "di_\u6ca1\u6709\u6218\u62a5", null) + "\n";
                } else {
                    lastSentText += i + 1 + ". " + report[i] + "\n";
                }
            }

            state = fallbackState;
            showDrenaPanel(lastSentText);
        } else if (err == -1) {
            DrawUtil.showTip(LocalizedText.getText(143, "di_\u6ca1\u6709\u6218\u62a5", null));
        }
    }

    /**
     * Updates one city from a pool reply. Nothing after the city id is read when that id is
     * unknown locally.
     */
    public static void parseCityPool(String data) {
        DrawUtil.waitingReply = false;
        int err = BaseIO.readInt(data);
        if (err == 0) {
            long cityId = BaseIO.readLong(data);

            int rec = findCityIndex(cityId);
            if (rec >= 0) {
                cityStates[rec] = BaseIO.readByte(data);
                cityTimers[rec] = BaseIO.readLong(data);
                cityTimers[rec] += grabTime;
                cityVisited[rec] = false;

                extraTimeX = BaseIO.readLong(data);
                reportEndTime = BaseIO.readLong(data);
                reportCount = BaseIO.readInt(data);
                actionName = BaseIO.readUTF(data);
                actionText = BaseIO.readUTF(data);
                // This boolean is read only to consume it.
                BaseIO.readBoolean(data);
                // State 1 returns to the command menu; any other state opens the join menu.
                if (cityStates[rec] == 1) {
                    state = idleState;
                    showIndianaCommands();
                } else {
                    actionState = actionA;
                    showJoinMenu();
                }
            }
        } else if (err == -1) {
            DrawUtil.showTip(LocalizedText.getText(137, "di_\u63d0\u793a\u6ca1\u6709\u57ce\u6c60", null));
        }
    }

    /**
     * Parses the battle state. The fields after the shared timer depend on attemptCount: 0 carries
     * a cooldown end and dialog index, 3 carries a chapter key, a skipped byte and a stage name,
     * and any other value carries only the chapter key.
     */
    public static void parseBattleState(String data) {
        DrawUtil.waitingReply = false;
        // Both cooldown values are reset to -1 first, so a reply that does not set them never
        // leaves stale values.
        cooldownTimer = -1L;
        cooldownEnd = -1L;
        cursorTime = BaseIO.readLong(data);
        attemptCount = BaseIO.readByte(data);
        coinCount = BaseIO.readByte(data);
        debtLevel = BaseIO.readByte(data);
        autoClear = BaseIO.readByte(data);

        autoRetry = BaseIO.readBoolean(data);
        long cityTimer = BaseIO.readLong(data);
        if (attemptCount == 0) {
            cooldownEnd = cityTimer;
            dialogIndex = BaseIO.readInt(data);
            currentHurdleId = -1L;
            if (cityGrid == null) {
                requestCityList();
            } else if (chapterKey == -1) {
                chapterKey = cityGrid[0][0];
            }
        } else {
            // A non-zero attempt count means the shared timer field holds the current hurdle id.
            currentHurdleId = cityTimer;
            if (attemptCount == 3) {
                chapterKey = BaseIO.readShort(data);
                BaseIO.readByte(data);
                stageName = BaseIO.readUTF(data);
                // The cooldown is set to 60000, which is 60 seconds if the unit is milliseconds.
                cooldownTimer = 60000L;
            } else {
                chapterKey = BaseIO.readShort(data);
            }
        }

        flagAck = false;

        // Chooses the challenge button and action index from attemptCount. Value 4 changes state
        // only when coinCount is 0, and value 0 only when a positive cooldown end was given.
        if (attemptCount == 0) {
            if (cooldownEnd > 0L) {
                challengeState = btnEnter;
                actionIndex = 1;
                cursorOffset = 1;
            }
        } else if (attemptCount == 4) {
            if (coinCount == 0) {
                challengeState = battleFlag;
                actionIndex = 0;
            }
        } else if (attemptCount == 3) {
            challengeState = btnCity;
            actionIndex = 2;
            levelLocked = 0;
        } else {
            challengeState = baseStep;
            actionIndex = 1;
            if (currentHurdleId == -1L) {
                cursorOffset = 0;
            } else {
                cursorOffset = 2;
            }
        }

        // A pending itemIndex or gapSize reruns confirmAction once and is cleared first, so it
        // does not fire again on the next reply.
        if (itemIndex == 1) {
            itemIndex = 0;
            phase2 = 3;
            isDrenaMode = autoRetry;
            confirmAction();
        }

        if (itemIndex == 2 || itemIndex == 3) {
            // previous keeps the original value because itemIndex is set to 0 before it is
            // checked.
            int previous = itemIndex;
            itemIndex = 0;
            phase2 = 3;
            isDrenaMode = autoRetry;
            confirmAction();
            if (previous == 2) {
                Session.open(20);
            } else {
                ItemLookup.tabId = 30;
                ItemLookup.mode = 4;
            }
        }

        if (gapSize == 1 || gapSize == 2) {
            gapSize = 0;
            phase2 = 3;
            isDrenaMode = autoRetry;
            confirmAction();
        }

        // If no chapter is known yet, the list is fetched when it is missing; otherwise its first
        // key is used and hurdle 1 is requested.
        if (chapterKey == -1) {
            selectedIndex2 = 0;
            if (cityGrid == null) {
                requestCityList();
            } else {
                chapterKey = cityGrid[0][0];
                requestHurdleSelect(1);
            }
        }
    }

    public static void requestCityList() {
        byte[] placeType = new byte[]{0};
        PacketBuffer.addPacket((short) 6404, placeType);
    }

    public static void requestCityInfo() {
        byte[] placeType = new byte[]{0};
        PacketBuffer.addPacket((short) 6406, placeType);
    }

    public static void requestDrenaStatus() {
        byte[] placeType = new byte[]{0};
        PacketBuffer.addPacket((short) 6412, placeType);
    }

    /**
     * Keyboard handling for the battle info list. It returns 1 when the panel is closed, the
     * focused entry (0 or 1) when confirmed, and -1 otherwise.
     */
    public static int handleCityKeys() {
        if (PanelLayout.getState() == 0) {
            return 1;
        } else {
            boolean b = false;
            String key = battleInfoKeyAlt;
            int ist = DrawUtil.getInputState();
            ScrollList.getSelected(key);
            byte focus = MenuStore.getFocus(key);
            if (ist == 0) {
                if (battleInfoCursor == 1 && MenuStore.getFocus(key) == 0 && BaseInput
                        .isSingleKeyPressed(1)) {
                    battleInfoCursor = 0;
                    BaseInput.clearState();
                }

                if (BaseInput.isSingleKeyPressed(262144)) {
                    MenuStore.setIndex(battleInfoKeyAlt, MenuStore.getIndex(key) - 1);
                    DrawUtil.onKeyAction();
                    BaseInput.clearState();
                }

                if (BaseInput.isSingleKeyPressed(131072)) {
                    MenuStore.setIndex(battleInfoKeyAlt, 0);
                    battleInfoCursor = 1;
                    DrawUtil.onKeyAction();
                    BaseInput.clearState();
                }

                String result = MenuStore.handleInput(key, battleInfoCursor == 1 ? 3 : 2);
                // The menu result's last character tells the outcome: "2" means confirm and "1"
                // moves the cursor to the buttons.
                if (result.endsWith("2")) {
                    b = true;
                    BaseInput.clearState();
                } else if (result.endsWith("1")) {
                    battleInfoCursor = 1;
                    return -1;
                }

                if (ScrollList.getCount(key) > 0 || battleInfoCursor != 0) {
                    int orient = ScrollList
                            .handleInput(key, battleInfoCursor != 0 ? 2 : 3);
                    // Scrolling past the last row moves focus to the buttons. Values of -100 or
                    // less, or 10000 and more, are read as the list giving up focus, the latter
                    // also as a confirm.
                    if (orient == ScrollList.getCount(key) && battleInfoCursor == 0) {
                        battleInfoCursor = 1;
                        BaseInput.clearState();
                    } else if (orient <= -100) {
                        battleInfoCursor = 0;
                    } else if (orient >= 10000) {
                        battleInfoCursor = 0;
                        b = true;
                    }
                } else {
                    battleInfoCursor = 1;
                }
            }

            if (ist == 2 || b) {
                if (battleInfoCursor == 1) {
                    if (focus == 1) {
                        return focus;
                    }

                    if (focus == 0) {
                        return focus;
                    }
                }
            }

            return -1;
        }
    }

    /**
     * Pointer and key handling for the city list. It returns 0 or 1 on activation depending on
     * clickState, 1 when the panel is closed, and -1 otherwise.
     */
    public static int handleCityPointer() {
        if (PanelLayout.getState() == 0) {
            return 1;
        } else {
            int ist = DrawUtil.getInputState();
            boolean act = false;
            int c = ScrollList.getSelected(commonListKey);
            menuState = c;
            hoveredIndex = c;
            // focusIndex follows the hover only while quotaIndex is 0, which layoutCityMenu sets
            // from its idx.
            if (quotaIndex == 0) {
                focusIndex = c;
            }

            if (ist == 0) {
                if (BaseInput.isPointerAction(1, checkBounds[0], checkBounds[1], checkBounds[2], checkBounds[3])) {
                    clickState = 1;
                    DrawUtil.onPointerAction(checkBounds[0], checkBounds[1], checkBounds[2], checkBounds[3]);
                } else if (BaseInput.isSingleKeyPressed(262144)) {
                    clickState = 1;
                    DrawUtil.onKeyAction();
                } else if (clickState != 0) {
                    if (BaseInput.isSingleKeyPressed(1)) {
                        // Inside this branch clickState is never 0, so key 1 always resets it to 0
                        // here.
                        if (clickState == 0) {
                            clickState = 1;
                        } else if (clickState == 1) {
                            clickState = 0;
                        }

                        BaseInput.clearState();
                    } else if (BaseInput.isSingleKeyPressed(2)) {
                        if (clickState == 0) {
                            clickState = 1;
                        }

                        BaseInput.clearState();
                    } else if (BaseInput.isSingleKeyPressed(65536)) {
                        act = true;
                        BaseInput.clearState();
                    }
                }

                int orient = ScrollList.handleInput(commonListKey, 3);
                if (ScrollList.getCount(commonListKey) != 0) {
                    if (orient == ScrollList.getCount(commonListKey)) {
                        // Both sides of this comparison are the same, so reaching the list end
                        // always sets clickState to 1.
                        if (ScrollList.getCount(commonListKey) - 1 == ScrollList.getCount(commonListKey) - 1) {
                            clickState = 1;
                        }
                    } else if (orient <= -100) {
                        clickState = 0;
                        if (quotaIndex == 0) {
                            focusIndex = hoveredIndex;
                        }
                    } else if (orient >= 10000) {
                        clickState = 0;
                        act = true;
                        BaseInput.clearState();
                        if (quotaIndex == 0) {
                            focusIndex = hoveredIndex;
                        }
                    }
                }
            }

            if (act || ist == 2) {
                if (clickState == 0) {
                    return 0;
                }

                if (clickState == 1) {
                    return 1;
                }
            }

            return -1;
        }
    }

    /**
     * Returns 2 when the tip panel is closed, 0 after storing a chosen level, and -1 otherwise.
     */
    public static int checkReportCommand() {
        if (TipPanel.getState() == 0) {
            return 2;
        } else {
            int c = OverlayManager.poll(choosePointListKey);
            if (c >= 0) {
                currentLevel = c;
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * Returns 0 when the panel is closed or command 0 is chosen, and -1 otherwise.
     */
    public static int checkDrenaCommand() {
        if (PanelLayout.getState() == 0) {
            return 0;
        } else {
            ButtonList.update(barKey, 3);
            int c = OverlayManager.poll("DrenaTionCmd");
            return c == 0 ? 0 : -1;
        }
    }

    public static int findCityIndex(long cityId) {
        if (cityIds == null) {
            return -1;
        } else {
            for (int i = 0; i < cityIds.length; i++) {
                if (cityIds[i] == cityId) {
                    return i;
                }
            }

            return -1;
        }
    }

    /**
     * Sends an empty request body and saves state and desFlag so the reply handler can use them.
     */
    public static void requestReinforce(byte state, boolean desFlag) {
        String textDosInfo = "ReqInDiaNaDrenation";
        BaseIO.openDos(textDosInfo);
        byte[] content = BaseIO.dos2DataArray(textDosInfo);
        BaseIO.closeDis(textDosInfo);
        PacketBuffer.addPacket((short) 6424, content);
        pendingState = state;
        pendingSwitch = desFlag;
        DrawUtil.showLoading(LocalizedText.getText(55, "di_\u8054\u7f51\u83b7\u53d6\u4fe1\u606f", null));
    }

    /**
     * Rebuilds the city list. idx 0 adds frameLimit rows; any other value adds one row per entry
     * of cellRows[hoveredIndex], so hoveredIndex must be valid.
     */
    public static void layoutCityMenu(int idx) {
        int buttonWidth = DrawUtil.getButtonWidth(40);
        int buttonHeight = DrawUtil.getButtonHeight(40);
        // The close button sits flush with the panel's right edge at the button row.
        checkBounds = new int[]{PanelLayout.panelRect[0] + PanelLayout.panelRect[2] - buttonWidth, PanelLayout.buttonTop, buttonWidth, buttonHeight};
        ScrollList.remove(commonListKey);
        // Row height is twice the font height, at least 50.
        int createList = fontHeight * 2;
        // For example, a font height of 20 gives 40, which is raised to 50, while a height of 30
        // gives 60.
        if (createList <= 50) {
            createList = 50;
        }

        short[] listRect = new short[4];
        // idx 1 starts the list one text line lower and shortens it to match, leaving room for a
        // header line.
        if (idx == 1) {
            listRect[0] = (short) (PanelLayout.panelRect[0] + 5);
            listRect[1] = (short) LayoutHelper.fontHeightPlusSum(PanelLayout.panelRect[4] + 5, 5);
            listRect[2] = (short) (PanelLayout.panelRect[2] - 30);
            listRect[3] = (short) (PanelLayout.panelRect[5] - 15 - BasePaint.getFontHeight());
        } else {
            listRect[0] = (short) (PanelLayout.panelRect[0] + 5);
            listRect[1] = (short) (PanelLayout.panelRect[4] + 5);
            listRect[2] = (short) (PanelLayout.panelRect[2] - 30);
            listRect[3] = (short) (PanelLayout.panelRect[5] - 10);
        }

        // Rows are added only when create returns 0.
        if (ScrollList.create(commonListKey, listRect) == 0) {
            for (int i = 0; i < (idx == 0 ? frameLimit : cellRows[hoveredIndex].length); ++i) {
                ScrollList.addItem(commonListKey, createList);
            }
        }

        menuIndex = idx;
        clickState = 0;
        quotaIndex = idx;
    }

    /**
     * Sets up the hurdle screen and shows loading while its data arrives. blockType 1 is passed to
     * setMode as false; any other value passes true.
     */
    public static void enterHurdleScreen(int count, int blockType) {
        bottomMargin = TipPanel.getHeight(17);
        buttonOffset = TipPanel.getWidth(17);
        gapWidth = TipPanel.getWidth(18);
        colors = new int[]{PanelLayout.colors[0]};
        phase2 = 1;
        hurdleTotal = count;
        cursor = blockType;
        layoutDialog();
        PanelLayout.setMode(blockType != 1);
        DrawUtil.showLoading(LocalizedText.getText(1459, "di_\u8054\u7f51\u4fe1\u606f\u52a0\u8f7d", null));
    }

    public static void requestCourseCheck(long combatId, int type) {
        MailSender.courseId = combatId;
        BaseIO.openDos("reqCheckCourseOfCombat");
        BaseIO.writeLong("reqCheckCourseOfCombat", combatId);
        LayoutHelper.writeShortAndSend("reqCheckCourseOfCombat", (short) type, "reqCheckCourseOfCombat", "reqCheckCourseOfCombat", (short) 6422);
    }

    public static void drawDrenaCommand(short state) {
        PanelLayout.drawBackground(state);
        short[] buttonList = ButtonList.getBounds(barKey);
        short right = buttonList[5];
        short gap = buttonList[2];
        DrawUtil.drawPanel(5, buttonList[0], buttonList[1], buttonList[2] + 20, buttonList[3]);
        boolean iseditable = ButtonList
                .draw(barKey, buttonList[0] + gap, buttonList[1],
                        buttonList[3]);
        // Twenty pixels of width are added when the button list is not editable.
        int fwidth = gap + (iseditable ? 0 : 20);
        DrawUtil.drawScrollText(drenaTarget, buttonList[0] + 5, buttonList[1] - right + 5, buttonList[0] + 5,
                buttonList[1] + 5, fwidth - 10, buttonList[3] - 10, 8321219, 0);
        OverlayManager.draw("DrenaTionCmd");
    }

    /**
     * Requests the hurdle with this number; parseHurdleChoice handles the reply.
     */
    public static void requestHurdleSelect(int hurdle) {
        BaseIO.openDos("reqHurdleSelect");
        BaseIO.writeInt("reqHurdleSelect", hurdle);
        byte[] content = BaseIO.dos2DataArray("reqHurdleSelect");
        BaseIO.closeDos("reqHurdleSelect");
        PacketBuffer.addPacket((short) 6408, content);
    }
}
