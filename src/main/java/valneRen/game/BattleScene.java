package valneRen.game;
import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LocalizedText;
import valneRen.game.dispatch.ButtonList;

public class BattleScene {
    public static byte[] unitFlags;
    public static boolean[][] attackDone;
    public static short[] unitY;
    public static long[][] attackTargets;
    public static int idleLimit3;
    public static short[][] attackSkills;
    public static int roundCount;
    public static int[][] attackValues;
    public static byte sideFlag;
    public static boolean[][] attackBusy;
    public static byte turnSide;
    public static boolean[][] moveDone;
    public static boolean[] slotVisible;
    public static int originX;
    public static short[] terrainIds;
    public static short[] exitRect;
    public static int originY;
    public static long[][] unitIds;
    public static short[] infoRect;
    public static int areaWidth;
    public static int[][] maxCounts;
    public static short[] titleRect;
    public static int areaHeight;
    public static int[][] curCounts;
    public static short[] downRect;
    public static int gridRows;
    public static long[][] sideTimes;
    public static short[] listRect;
    public static int gridCols;
    public static byte battleResult;
    public static int selectedRow;
    public static long[][][] frontCards;
    public static int menuState;
    public static long[][][] aimGrid;
    public static long roundStartTime;
    public static int rowStep;
    public static byte[] actionFlags;
    public static int listCount;
    public static short[] sideScroll;
    public static int[] actionDelays;
    public static int layoutMarginX;
    public static byte[] cellFlags;
    public static int timeOffset;
    public static int layoutMarginY;
    public static int selectedCol;
    public static int idleLimit2;
    public static boolean battleActive;
    public static String[] hintLines;
    public static int cursorX;
    public static boolean autoBattle;
    public static String oldAudio;
    public static long lastRecordTime;
    public static long startTime;
    public static int panelType;
    public static boolean isAutoBattle;
    public static byte selectedLayer;
    public static short[] skillIds;
    public static int frameCount;
    public static byte[] markerStates;
    public static short[] markerX;
    public static short[] moveValues;
    public static short[] markerY;
    public static byte[] fireFlagB;
    public static int[] markerKinds;
    public static long[] actionUnitIds;
    public static byte[] effectTimers;
    public static int[] moveLevels;
    public static String[] effectSprites;
    public static byte[] effectFlags;
    public static int curRow;
    public static long[] effectStartTimes;
    public static long[] moveKeysA;
    public static int curCol;
    public static short[] effectX;
    public static byte[] deployFlagsA;
    public static short[] effectY;
    public static byte[] deployFlagsB;
    public static int[] layoutIndexes;
    public static byte[] moveFlags;
    public static byte advState;
    public static byte[] retreatFlags;
    public static int[] menuBottom;
    public static int selectedIndex;
    public static byte[] advanceCodes;
    public static int[] sideOffsets;
    public static long[] slotIds;
    public static long[] moveKeysC;
    public static int scrollOffset;
    public static byte[] facingDirs;
    public static byte[] effectTeams2;
    public static String[] spriteNames;
    public static byte[] moveCodes;
    public static short[] slotFlags;
    public static byte[] marchTypes;
    public static short[] slotHps;
    public static long[] deployKeys;
    public static short[] slotAtks;
    public static byte[] advFlags;
    public static short[] slotDefs;
    public static byte[] fireFlagsA;
    public static long pendingTime;
    public static short[] slotSpeeds;
    public static long[] retreatKeysA;
    public static long curTime;
    public static long[] slotStamps;
    public static byte[] spawnFlags;
    public static boolean dialogShown;
    public static short[] slotMps;
    public static long[][] moveKeysB;
    public static short[] unitX;
    public static short[][] attackFlags;
    public static final int screenWidth = BaseUtil.getScreenW();
    public static final int screenHeight = BaseUtil.getScreenH();
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int bgId = 656;
    public static int cameraX = 0;
    public static int bottomOffset = 0;
    public static int hoverIndex;
    public static int maxOffY;
    public static int boardWidth;
    public static int cellSize;
    public static int cellOffsetX;
    public static int leftBound;
    public static int rightBound;
    public static int topBound;
    public static int bottomBound;
    public static int scrollPos;
    public static long lastTouchTime;
    public static final int spriteWidth;
    public static final int spriteHeight;
    public static final short[] sideSkins;
    public static final int rowSpacing;
    public static final int colSpacing;
    public static boolean finished;
    public static int lastIndex;
    public static int selectedSkill;
    public static int focusIndex;
    public static String messageText;
    public static String[] messages;
    public static short[] routeX;
    public static short[] routeY;
    public static long pressTime;
    public static boolean timeControl;
    public static long pendingTarget;
    public static long defaultTarget;
    public static long targetTeamId;
    public static long attackerId;
    public static long defenderId;
    public static int cachedLayer;
    public static int sideMargin;
    public static int rowHeight;
    public static String[] menuLabels;
    public static String menuKey;
    public static String pageArg;
    public static String[] menuEntries;
    public static final short[] buttonIds;
    public static short[] anchor;
    public static byte spawnIndex;
    public static short[] buttonIcons;

    static {
        hoverIndex = 400;
        maxOffY = 800;
        int tempH = 400;
        // 纵向范围随屏幕高度增长，上限 960
        if (screenHeight > tempH) {
            maxOffY = screenHeight + tempH;
            if (maxOffY > 960) {
                hoverIndex = 960 - screenHeight;
                maxOffY = 960;
            }
        }
        boardWidth = 78;
        int h = screenHeight;
        if (h - 320 <= 0) {
            tempH = 0;
        } else {
            tempH = h * 15 / 1000;
        }

        cellSize = 40 + tempH;
        cellOffsetX = 10;

        if (GameConfig.layoutMode == 1) {
            boardWidth = 98;
            int height = screenHeight;
            tempH = 0;
            if (height - 480 >= 0) {
                tempH = height * 30 / 1000;
            }
            cellSize = 40 + tempH;
            cellOffsetX = 20;
        }
        leftBound = -1;
        rightBound = -1;
        topBound = -1;
        bottomBound = -1;
        scrollPos = 0;
        lastTouchTime = -1L;
        spriteWidth = BaseRes.getResWidth(664, 0);
        spriteHeight = BaseRes.getResHeight(664, 0);
        sideSkins = new short[]{885, 886};
        rowSpacing = BaseRes.getResWidth(885, 0);
        colSpacing = BaseRes.getResHeight(886, 0);
        finished = false;
        lastIndex = -1;
        selectedSkill = -1;
        focusIndex = -1;
        messageText = "";
        messages = new String[]{"", "", "",
                "", "", "",
                "", "", "",
                "", ""};
        routeX = new short[]{};
        routeY = new short[]{};
        pressTime = -1L;
        timeControl = false;
        pendingTarget = -1L;
        defaultTarget = -1L;
        targetTeamId = -1L;
        attackerId = -1L;
        defenderId = -1L;
        cachedLayer = -1;
        DrawUtil.loadFrame(8);
        sideMargin = screenWidth * 5 / 240;
        rowHeight = BasePaint.getFontHeight();
        menuLabels = new String[]{LocalizedText.getText(966, "", null),
                LocalizedText.getText(967, "", null)};
        menuKey = "";
        pageArg = "";
        menuEntries = new String[]{LocalizedText.getText(968, "", null), LocalizedText.getText(969, "", null),
                LocalizedText.getText(970, "", null)};
        buttonIds = new short[]{7875, 7876, 7877, 7880};
        anchor = null;
        spawnIndex = -1;
        buttonIcons = null;
    }

    public static void addEffect(int x, int y, int kind, long key) {

        if (effectTimers == null) {
            effectTimers = new byte[300];
            effectSprites = new String[300];
            effectStartTimes = new long[300];
            effectX = new short[300];
            effectY = new short[300];
            layoutIndexes = new int[300];
        }
        for (int i = 0; i < effectTimers.length; i++) {
            if (effectTimers[i] <= 0 && BaseMath.isContains(key, effectStartTimes) < 0) {

                effectTimers[i] = 1;
                effectSprites[i] = LayoutHelper.concatStringInt("", i);
                effectStartTimes[i] = key;
                effectX[i] = (short) (x - cameraX - 25);
                effectY[i] = (short) (y - bottomOffset - 105);
                layoutIndexes[i] = kind;
                if (kind == 14) {
                    BaseRes.clearSprite(effectSprites[i], false);
                    BaseRes.newSprite(effectSprites[i], 998, effectX[i], effectY[i], true);
                    BaseRes.playSprite(effectSprites[i], 0, 0);
                } else if (kind == 13) {
                    BaseRes.clearSprite(effectSprites[i], false);
                    BaseRes.newSprite(effectSprites[i], 985, effectX[i], effectY[i], true);
                    BaseRes.playSprite(effectSprites[i], 0, 0);
                } else if (kind != 17) {
                    return;
                } else {
                    BaseRes.clearSprite(effectSprites[i], false);
                    BaseRes.newSprite(effectSprites[i], 969, effectX[i], effectY[i], true);
                    BaseRes.playSprite(effectSprites[i], 0, 0);
                }


                return;
            }
        }

    }

    public static void resetBattle() {
        slotIds = null;
        facingDirs = null;
        spriteNames = null;
        slotFlags = null;
        slotHps = null;
        slotAtks = null;
        slotDefs = null;
        slotSpeeds = null;
        slotStamps = null;
        slotMps = null;
        unitX = null;
        unitFlags = null;
        unitY = null;
        slotVisible = null;
        terrainIds = null;
        unitIds = null;
        maxCounts = null;
        curCounts = null;
        sideTimes = null;
        frontCards = null;
        aimGrid = null;
        actionFlags = null;
        sideScroll = null;
        actionDelays = null;

        slotIds = null;
        slotIds = null;
        slotIds = null;
        slotIds = null;

        fireFlagB = null;
        actionUnitIds = null;
        moveLevels = null;
        effectFlags = null;
        moveKeysA = null;
        deployFlagsA = null;
        deployFlagsB = null;
        advanceCodes = null;
        moveKeysC = null;
        effectTeams2 = null;
        moveCodes = null;
        moveKeysB = null;
        attackFlags = null;
        attackDone = null;
        attackTargets = null;
        attackSkills = null;
        attackValues = null;
        attackBusy = null;
        moveDone = null;
        retreatKeysA = null;
        spawnFlags = null;
        marchTypes = null;
        deployKeys = null;
        advFlags = null;
        fireFlagsA = null;
        moveFlags = null;
        retreatFlags = null;
        oldAudio = null;

        BattleState.clear();

        BattleState.curTable = -1;
        BattleState.actCode = true;
        timeOffset = 0;
        idleLimit2 = 0;
        battleActive = false;
        idleLimit3 = 0;
        cachedLayer = -1;
        selectedLayer = -1;

        markerStates = null;
        markerX = null;
        markerY = null;
        markerKinds = null;
        effectTimers = null;
        effectSprites = null;
        effectStartTimes = null;
        effectX = null;
        effectY = null;
        layoutIndexes = null;
        resetSelection();
    }

    public static void runBattleStep() {
        try {
            if (panelType != 0)
                drawBattle();
            if (panelType == 0) {
                drawBattle();
            } else if (panelType == 1) {
                if (cursorX == 0) {
                    DrawUtil.drawDialog();
                } else if (cursorX == 1) {
                    DrawUtil.drawDialog();
                } else if (cursorX == 2) {
                    DrawUtil.drawDialog();
                } else if (cursorX == 3) {
                    DrawUtil.drawDialog();
                }
            } else if (panelType == 2) {
                drawPanel();
            } else if (panelType == 3) {
                drawPrompt();
            } else if (panelType == 4) {
                ComfiefCommands.draw();
            } else if (panelType == 5) {
                BattleMenu.draw();
            }

            if (DrawUtil.isDialogShown()) {
                DrawUtil.drawDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 错误处理
            resetBattle();
            ErrorReporter.report(2);
            DrawUtil.showMessage(LocalizedText.getText(946, "", null));
        }
    }


    public static void drawPrompt() {

        PanelLayout.drawBackground((short) 323);

        short[] data = ButtonList.getLayout(menuKey);


        short x = data[0];
        short y = data[1];
        short width = data[2];
        short height = data[3];
        short dataTextHeight = data[5];

        int textY = y + 5;
        int textHeight = height - 10;
        // 文字放不下时加宽 20
        int boxWidth = width + (ButtonList.fitsText(menuKey, x + width, textY, textHeight) ? 0 : 20);


        // 绘制底部背景
        DrawUtil.drawFrame(5, x, y, boxWidth, height);
        int textX = x + 5;
        DrawUtil.drawText(pageArg, textX, textY - dataTextHeight, textX, textY,
                boxWidth - 10, textHeight, 8321219, 0);

        short[] buttonXY1 = exitRect;
        DrawUtil.drawButton(buttonXY1[0], buttonXY1[1], 40, buttonXY1[2], 2547, menuState == 4);
        buttonXY1 = infoRect;
        DrawUtil.drawButton(buttonXY1[0], buttonXY1[1], 40, buttonXY1[2], 2570, menuState == 3);
        buttonXY1 = titleRect;
        DrawUtil.drawFrame(5, buttonXY1[0], buttonXY1[1], buttonXY1[2], buttonXY1[3]);
        buttonXY1 = downRect;
        DrawUtil.drawFrame(5, buttonXY1[0], buttonXY1[1], buttonXY1[2], buttonXY1[3]);

        StringBuilder label = new StringBuilder();
        LayoutHelper.appendFormattedText(971, "", null, label, "");
        String labelText = LayoutHelper.appendTextPair(label, menuEntries[layoutMarginX], "");
        BasePaint.setColor(8321219);
        BasePaint.drawString(labelText, titleRect[0] + 5, (titleRect[1] * 2 + rowStep - rowHeight) / 2, 0);

        label = new StringBuilder();
        LayoutHelper.appendFormattedText(972, "", null, label, "");
        labelText = LayoutHelper.appendTextPair(label, menuEntries[layoutMarginY], "");

        BasePaint.setColor(8321219);
        BasePaint.drawString(labelText, downRect[0] + 5, (downRect[1] * 2 + rowStep - rowHeight) / 2, 0);

        // 选中项高亮框
        int tempX1;
        int tempY;
        int tempW1;
        int tempH1;
        switch (menuState) {
            case 1:
                tempX1 = downRect[0] - 2;
                tempY = downRect[1] - 2;
                tempW1 = downRect[2] + 4;
                tempH1 = downRect[3];
                break;
            case 0:
                tempX1 = titleRect[0] - 2;
                tempY = titleRect[1] - 2;
                tempW1 = titleRect[2] + 4;
                tempH1 = titleRect[3];
                break;
            default:
                return;
        }

        DrawUtil.drawFrame(3, tempX1, tempY, tempW1, tempH1 + 4);


    }


}
