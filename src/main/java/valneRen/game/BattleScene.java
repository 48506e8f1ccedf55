/*
 * Runs a two-sided battle screen whose whole state lives in static fields. readSceneInfo and
 * readSceneResult parse the server reply into sprite slots, unit tables, marching lanes and board
 * ranks. readSceneUpdate then schedules the timed commands that follow, and shareUnitTables binds
 * a second set of names (aimGrid, unitXs, marchUnitIds and others) to those same arrays. Each
 * frame, update handles input and dialogs by battlePhase and moves lane units, runCommands plays
 * scheduled moves, attacks and retreats, and runBattleStep draws the map, units, HUD and the panel
 * picked by panelType. resetBattle drops the per-battle tables, so the next reply rebuilds them
 * before the frame methods read them again.
 */
package valneRen.game;
import app.text.LayoutHelper;
import common.outline.support.util.OutlineSupport;
import java.util.Arrays;
import outline.shared.helper.calc.ScreenUtil;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.ServerConfig;
import valneRen.GameConfig;
import valneRen.conn.PacketBuffer;
import valneRen.data.GameDataStore;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;
import valneRen.data.PageStore;
import valneRen.data.ResIdMapper;
import valneRen.data.SkillTable;
import valneRen.data.SpriteInfos;
import valneRen.data.TaskTable;
import valneRen.data.TowerData;
import valneRen.data.UnitData;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.GameUi2;
import valneRen.gameHD.ArenaPage;
import valneRen.gameHD.GameHdListHelper;
import valneRen.gameHD.NewHandGuide;

/**
 * Every field and method here is static and nothing creates an instance, so the class describes
 * exactly one battle at a time and every method reads and writes the same shared arrays.
 */
public class BattleScene {
    /**
     * Per-unit state bits of the 200-entry unit table. readSceneInfo and readSceneResult allocate
     * it, and shareUnitTables exposes it to runCommands as unitStateFlags. There, bit 4 marks an
     * attack animation in progress, 8 a hit effect playing, 0x10 a death animation started, 0x20 a
     * walk-off started and 0x40 a unit that is leaving.
     */
    public static byte[] unitFlags;
    /**
     * One flag per attacker of each queued attack, filled by readSceneUpdate command 6. The attack
     * queue arrays (attackTargets, attackFlags, attackDone, attackKeys, attackSkills,
     * attackValues, animDone, attackBusy) share one entry index and grow together by 100.
     */
    public static boolean[][] attackDone;
    /**
     * Map y of each sprite slot, parallel to slotIds. drawBattle subtracts bottomOffset to draw it
     * and uses (y - 576) / cellSize as the row when capping the units shown at a lane end.
     */
    public static short[] unitY;
    /**
     * Attacker ids of each queued attack. A null entry marks a free queue slot, so readSceneUpdate
     * takes the first null and grows the queue when none is left.
     */
    public static long[][] attackTargets;
    public static int idleLimit3;
    /**
     * For each queued attack, the per-defender flag shorts read by command 6. attackFlags, by
     * contrast, holds the one short read with each attacker.
     */
    public static short[][] attackSkills;
    public static int roundCount;
    /**
     * The value read after each defender's hp in command 6, one array per queued attack, with the
     * same index as the defender ids in attackKeys.
     */
    public static int[][] attackValues;
    public static byte sideFlag;
    public static boolean[][] attackBusy;
    public static byte turnSide;
    public static boolean[][] moveDone;
    public static boolean[] slotVisible;
    public static int originX;
    public static short[] terrainIds;
    /**
     * Right-aligned button of the info menu, set by initInfoDialog as {x, y, w, h}. drawPrompt
     * draws it highlighted when menuState is 4, and handleMenuKeys hit-tests it.
     */
    public static short[] exitRect;
    public static int originY;
    /**
     * Unit ids marching in each side's lane, indexed [side][entry], with -1 marking a free entry.
     * The four troop arrays share the entry index and grow through ensureTroopCapacity.
     * runCommands reads them as the marchUnit tables through shareUnitTables.
     */
    public static long[][] troopIds;
    /**
     * Left-aligned button of the info menu. handleMenuKeys tests the same array under the name
     * infoRectSaved.
     */
    public static short[] infoRect;
    public static int areaWidth;
    /**
     * Total march time of each lane entry. updateAnimations caps troopCurrent at it and divides by
     * it to get the share of the lane travelled, so a total of 0 keeps the unit at the lane start.
     */
    public static int[][] troopMax;
    public static short[] titleRect;
    public static int areaHeight;
    /**
     * Elapsed march time of each lane entry, in PageMain time units. Each frame adds the gap since
     * troopTimes, unless the side's fixedTimeFlags entry is set.
     */
    public static int[][] troopCurrent;
    public static short[] downRect;
    public static int gridRows;
    /**
     * Time stamp of the last updateAnimations pass for each lane entry, so each frame adds only
     * the time since the previous pass.
     */
    public static long[][] troopTimes;
    public static short[] listRect;
    public static int gridCols;
    public static byte battleResult;
    public static int selectedRow;
    /**
     * Front ranks of both sides as [side][rank][slot]. shareUnitTables points it at frontRanks,
     * and selectNextTarget searches it last.
     */
    public static long[][][] frontCards;
    // 菜单当前选中项
    public static int menuState;
    // 选目标地图 [层][行][列]
    public static long[][][] aimGrid;
    public static long roundStartTime;
    /**
     * Height of one info-menu row, 40 after initInfoDialog. drawPrompt centres the row labels in
     * it: with 40 and a 20 px font, the text starts 10 px below the row top.
     */
    public static int rowStep;
    /**
     * Deploy queue from command 2: the type byte per entry, -1 when free. deployKeys (unit id),
     * deployFlagsA (rotated direction) and deployFlagsB (formation) share its index.
     */
    public static byte[] actionFlags;
    public static int listCount;
    public static short[] sideScroll;
    /**
     * Due time of each scheduled command, counted from startTime and already shifted by
     * timeOffset. allocSlot grows it together with actionSlots and actionTargets.
     */
    public static int[] actionDelays;
    /**
     * Index into menuEntries shown on the info menu's title row, taken from settings byte 8 by
     * initInfoDialog.
     */
    public static int layoutMarginX;
    // 各格子的状态位（0x20 位表示不可选中）
    public static byte[] cellFlags;
    /**
     * Largest lag so far between when a command was due and when readSceneUpdate read it. Adding
     * it to every due time keeps late commands in their original spacing. It drops to 0 once the
     * battle clock passes idleLimit.
     */
    public static int timeOffset;
    /**
     * Index into menuEntries shown on the info menu's lower row, taken from settings byte 7.
     */
    public static int layoutMarginY;
    public static int selectedCol;
    public static int idleLimit2;
    public static boolean battleActive;
    public static String[] hintLines;
    public static int cursorX;
    /**
     * Checked by confirmSelection: while false, confirming a cell always opens option menu 3.
     */
    public static boolean autoBattle;
    public static String oldAudio;
    public static long lastRecordTime;
    /**
     * PageMain time at which the battle began, that is now minus the elapsed count in the reply.
     * The HUD timer and readSceneUpdate's command clock both count from it.
     */
    public static long startTime;
    /**
     * Picks the overlay runBattleStep draws on top of the battle: 1 a dialog chosen by cursorX, 2
     * the option panel, 3 the info menu, 4 the command panel, 5 the battle menu.
     */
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
    /**
     * Effect slots, 300 of them once addEffect first runs. A slot is live while its timer is above
     * 0. The six effect arrays share the index, and resetBattle drops them all.
     */
    public static byte[] effectTimers;
    public static int[] moveLevels;
    public static String[] effectSprites;
    public static byte[] effectFlags;
    /**
     * Cursor on aimGrid: curLayer picks the side, curRow the second index (the column, placed by
     * cellX) and curCol the third (the row, placed by cellY).
     */
    public static int curRow;
    /**
     * Key passed to addEffect for each slot. It refuses a second effect with the same key while
     * one exists. drawBattle resets it to -1 when the sprite finishes.
     */
    public static long[] effectStartTimes;
    public static long[] moveKeysA;
    public static int curCol;
    public static short[] effectX;
    public static byte[] deployFlagsA;
    public static short[] effectY;
    public static byte[] deployFlagsB;
    /**
     * Effect kind stored for each effect slot by addEffect.
     */
    public static int[] layoutIndexes;
    public static byte[] moveFlags;
    public static byte advState;
    public static byte[] retreatFlags;
    public static int[] menuBottom;
    public static int selectedIndex;
    public static byte[] advanceCodes;
    public static int[] sideOffsets;

    // Sprites: entries are always added/removed together, so all arrays share the same length
    public static long[]   slotIds = new long[0];
    public static long[] moveKeysC;
    public static int scrollOffset;
    /**
     * Side of each sprite slot, 0 or 1. removeSprite sets -1, so countSpritesOfSide no longer
     * counts the slot.
     */
    public static byte[] facingDirs;
    public static byte[] effectTeams2;
    /**
     * Sprite name of each slot: the unit's name followed by a five-digit sequence number, so two
     * units sharing a name still get separate sprites.
     */
    public static String[] spriteNames;
    public static byte[] moveCodes;
    public static short[] slotFlags;
    public static byte[] marchTypes;
    /**
     * The fourth addSprite argument. When positive, drawBattle asks PanelLayout.getIconIds for
     * halo sprites drawn behind and in front of the unit.
     */
    public static short[] slotHps;
    public static long[] deployKeys;
    /**
     * Unit type of each slot. It is passed to iconForSlot for the sprite resource and to
     * TowerData.getSlot for the small type icon.
     */
    public static short[] slotAtks;
    public static byte[] advFlags;
    /**
     * Starting count of each slot. drawBattle divides slotSpeeds by it to size the second bar
     * under a board unit.
     */
    public static short[] slotDefs;
    public static byte[] fireFlagsA;
    // 方向键长按的起始时间，-1 表示未按住
    public static long pendingTime;
    /**
     * Current count of each slot, equal to slotDefs at creation. It is printed on the bar, summed
     * per side by countSpritesOfSide, and zeroed by removeSprite.
     */
    public static short[] slotSpeeds;
    public static long[] retreatKeysA;
    public static long curTime;
    /**
     * Time from which each slot's fill bar runs. updateSpriteTime resets it.
     */
    public static long[] slotStamps;
    public static byte[] spawnFlags;
    public static boolean dialogShown;
    /**
     * Run length of each slot's fill bar. A value of 0 or less hides both bars for that unit.
     */
    public static short[] slotMps;
    public static long[][] moveKeysB;
    public static short[] unitX;
    public static short[][] attackFlags;
    // 当前 Canvas 的像素尺寸
    public static final int screenWidth = BaseUtil.getScreenW();
    public static final int screenHeight = BaseUtil.getScreenH();
    // 字体行高（像素）
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int bgId = 656;
    // 地图当前滚动偏移
    public static int cameraX = 0;
    /**
     * Vertical map scroll. It is applied with cameraX to every map-to-screen conversion, and
     * updateMap keeps it between boundsTop and boundsBottom - screenHeight.
     */
    public static int bottomOffset = 0;
    /**
     * Top of the vertical scroll range, copied into boundsTop by the static block.
     */
    public static int hoverIndex;
    /**
     * Bottom of the vertical scroll range, copied into boundsBottom. updateMap also uses it to
     * recentre the view vertically.
     */
    public static int maxOffY;
    /**
     * Width of one board column: 78, or 98 in layoutMode 1. It is also read as columnWidth.
     */
    public static int boardWidth;
    /**
     * Height of one board row. cellY steps by it, and drawBattle divides by it to find a unit's
     * row.
     */
    public static int cellSize;
    /**
     * Gap between the centre line baseX and the first column on each side, also read as columnGap.
     */
    public static int cellOffsetX;
    /**
     * x at which side 0's lane ends, computed by updateAnimations on its first pass. drawBattle
     * and draw limit how many units whose x equals it are shown per row.
     */
    public static int leftBound;
    public static int rightBound;
    public static int topBound;
    public static int bottomBound;
    public static int scrollPos;
    public static long lastTouchTime;
    /**
     * Size of resource 664, drawn centred under every unit. The static block copies it into
     * shadowWidth and shadowHeight.
     */
    public static final int spriteWidth;
    public static final int spriteHeight;
    /**
     * Tile resource per side, used when drawing the board.
     */
    public static final short[] sideSkins;
    /**
     * Width of side 0's tile; colSpacing holds the height of side 1's tile. Both are copied into
     * tileWidth and tileHeight.
     */
    public static final int rowSpacing;
    public static final int colSpacing;
    /**
     * Set by updateMap each frame and cleared while the map is dragged or scrolled by keys. draw()
     * returns early while it is false, so the HUD is hidden during scrolling. The phase handlers
     * in update set it again when a dialog closes.
     */
    public static boolean finished;
    // 上一帧触摸坐标，-1 表示未按下
    public static int lastIndex;
    public static int selectedSkill;
    public static int focusIndex;
    public static String messageText;
    /**
     * Chat lines added by readSceneUpdate command 10, which fills the first null or empty entry.
     */
    public static String[] messages;
    public static short[] routeX;
    public static short[] routeY;
    // 按下时间戳
    public static long pressTime;
    public static boolean timeControl;
    /**
     * Target the option menu acts on. -1 means the command uses defaultTarget instead.
     */
    public static long pendingTarget;
    /**
     * Key of the first selectable unit, recomputed every frame by selectNextTarget. -1 when there
     * is none, which makes the recall and menu buttons show a warning instead.
     */
    public static long defaultTarget;
    public static long targetTeamId;
    /**
     * Attacker sent, with defenderId, in the attack-aim request of advance case 3, -1 when unset.
     * update clears the selection when flipSprites is on and this id no longer has a sprite.
     */
    public static long attackerId;
    public static long defenderId;
    /**
     * Side of the player's own unit, filled lazily by getCurrentLayer. -1 means not found yet, so
     * the search runs again on the next call.
     */
    public static int cachedLayer;
    public static int sideMargin;
    /**
     * Font height. readSceneInfo uses it as the spacing of marching rows and, with 576, to set the
     * initial vertical scroll.
     */
    public static int rowHeight;
    // ---------- 菜单 ----------
    public static String[] menuLabels;
    /**
     * Key of the info menu's text area. drawPrompt asks ButtonList for its layout, and
     * handleMenuKeys scrolls it through GameUi2.
     */
    public static String menuKey;
    /**
     * Body text shown in the info menu, set by initInfoDialog.
     */
    public static String pageArg;
    /**
     * Choices that each info-menu setting row cycles through. The row labels use the index stored
     * in settings bytes 8 and 7.
     */
    public static String[] menuEntries;
    // 底部按钮栏的图片资源 id
    public static final short[] buttonIds;
    // 按钮栏左上角位置与单个按钮尺寸
    public static short[] anchor;
    public static byte spawnIndex;
    /**
     * Frame pieces of the bottom bar, filled by the first draw() that finds an anchor.
     */
    public static short[] buttonIcons;

    static {
        // The vertical scroll range is [hoverIndex, maxOffY]. For screens taller than 400 px it
        // becomes exactly screenHeight long, capped at 960. A 480 px screen gives 400..880; a 640
        // px screen gives 1040, which is over 960, so the range becomes 320..960. In both cases
        // bottomOffset has one allowed value; only screens of 400 px or less can scroll
        // vertically, for example 320 px gives 400..480.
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
        // Rows gain 1.5% of the screen height once it passes 320 px: a 480 px screen adds 480 * 15
        // / 1000 = 7, so cellSize is 47.
        int h = screenHeight;
        if (h - 320 <= 0) {
            tempH = 0;
        } else {
            tempH = h * 15 / 1000;
        }

        cellSize = 40 + tempH;
        cellOffsetX = 10;

        // Layout mode 1 uses wider columns, a 20 px centre gap, and adds 3% of heights from 480 px
        // up: a 720 px screen adds 21, so cellSize is 61.
        if (AppState.layoutMode == 1) {
            boardWidth = 98;
            int height = screenHeight;
            tempH = 0;
            if (height - 480 >= 0) {
                tempH = height * 30 / 1000;
            }
            cellSize = 40 + tempH;
            cellOffsetX = 20;
        }
        // the camera reads the field's vertical range, and the lanes its columns, under these names
        boundsTop = hoverIndex;
        boundsBottom = maxOffY;
        columnWidth = boardWidth;
        columnGap = cellOffsetX;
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
        // the shadow and tile sizes are read under these names
        shadowWidth = spriteWidth;
        shadowHeight = spriteHeight;
        tileWidth = rowSpacing;
        tileHeight = colSpacing;
        finished = false;
        lastIndex = -1;
        pendingIndex = -1;
        selectedSkill = -1;
        focusIndex = -1;
        messageText = "";
        // Eleven empty chat entries. Command 10 treats null or empty entries as free.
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
        // initInfoDialog lays the menu's text area out under textAreaKey, the panel its draw and input read as menuKey
        textAreaKey = menuKey = "";
        pageArg = "";
        menuEntries = new String[]{LocalizedText.getText(968, "", null), LocalizedText.getText(969, "", null),
                LocalizedText.getText(970, "", null)};
        buttonIds = new short[]{7875, 7876, 7877, 7880};
        anchor = null;
        spawnIndex = -1;
        buttonIcons = null;
    }

    /**
     * Starts a floating effect sprite at a map point. A slot is taken only if its timer is spent
     * and no slot holds the same key anywhere, so one key gives at most one live effect. The
     * position is stored already in screen space with the current camera, shifted by -25 and -105,
     * and drawBattle then lifts it 1 px per frame until the sprite finishes. Kinds 13, 14 and 17
     * each use their own sprite resource.
     */
    public static void addEffect(int x, int y, int kind, long key) {

        // The tables are built on first use because resetBattle nulls them.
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
                // The slot index is the sprite name, so each slot reuses one sprite, which is
                // cleared before it is created again.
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

    /**
     * Drops every per-battle table so the next reply builds new ones. readSceneInfo and
     * readSceneResult rebuild the troop and unit tables when troopIds is null, and each command
     * queue is rebuilt on first use. Scalars that gate drawing and selection return to their idle
     * values, and the attack selection is cleared.
     */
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
        troopIds = null;
        troopMax = null;
        troopCurrent = null;
        troopTimes = null;
        frontCards = null;
        aimGrid = null;
        actionFlags = null;
        sideScroll = null;
        actionDelays = null;

        slotIds = null;
        slotIds = null;
        slotIds = null;
        // addSprite grows the slot tables from the length of this one, so it starts empty, not null
        slotIds = new long[0];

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

    /**
     * Draws one frame of the battle screen. The battle itself is drawn once whatever panelType is:
     * the first test covers nonzero values, the branch covers 0. Then the panel for panelType is
     * drawn, then the tip dialog when it is shown. Any exception tears the battle down, reports
     * status 2 and shows a localized message.
     */
    public static void runBattleStep() {
        try {
            if (panelType != 0)
                drawBattle();
            if (panelType == 0) {
                drawBattle();
            } else if (panelType == 1) {
                // cursorX picks the dialog: values 0 to 2 use Ui.drawDialog and 3 uses
                // TipDialog's.
                if (cursorX == 0) {
                    Ui.drawDialog();
                } else if (cursorX == 1) {
                    Ui.drawDialog();
                } else if (cursorX == 2) {
                    Ui.drawDialog();
                } else if (cursorX == 3) {
                    valneRen.game.TipDialog.drawDialog();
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
                valneRen.game.TipDialog.drawDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 错误处理
            resetBattle();
            ErrorReporter.report(2);
            DrawUtil.showMessage(LocalizedText.getText(946, "", null));
        }
    }


    /**
     * Draws the info menu laid out by initInfoDialog: a frame with the scrolling text, the exit
     * and info buttons, two setting rows whose labels show the menuEntries picked by layoutMarginX
     * and layoutMarginY, and a focus frame. The buttons show focus through their own highlight, so
     * only states 0 and 1 reach the frame at the end.
     */
    public static void drawPrompt() {

        PanelLayout.drawBackground((short) 323);

        short[] data = ButtonList.getLayout(menuKey);


        short x = data[0];
        short y = data[1];
        short width = data[2];
        short height = data[3];
        short dataTextHeight = data[5];

        // The text sits 5 px inside the box at top and bottom.
        int textY = y + 5;
        int textHeight = height - 10;
        // 文字放不下时加宽 20
        int boxWidth = width + (ButtonList.fitsText(menuKey, x + width, textY, textHeight) ? 0 : 20);


        // 绘制底部背景
        DrawUtil.drawFrame(5, x, y, boxWidth, height);
        int textX = x + 5;
        // The text is drawn shifted up by the layout's sixth value, data[5], which ButtonList
        // keeps for this key.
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
        // y = titleRect[1] + (rowStep - rowHeight) / 2 centres the font in the row; with rowStep
        // 40 and a 20 px font the text starts 10 px down.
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
        // Only the two setting rows get the focus frame, 2 px wider on each side and 4 px taller.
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
    public static short[] entryTags;
    public static int baseTime;
    public static int bossHp;
    // 光标当前指向的层/列/行
    public static int curLayer;
    public static String pendingMapName;
    public static boolean flipSprites;
    public static int battleProperty;
    public static byte[] damageTimers;
    public static short[] damageX;
    public static short[] damageY;
    public static int[] damageValues;
    // ---------- 地图尺寸与视口 ----------
    public static int mapWidth;
    public static int mapHeight;
    public static int baseX;
    public static long auxTime;
    public static int auxValue;
    public static int FORTRESS_TOP_ROW_Y;
    public static final int shadowWidth;
    public static final int shadowHeight;
    public static final int tileWidth;
    public static final int tileHeight;
    public static boolean exitPending;
    public static int lineTypeB;
    public static long focusUnitId;

    /**
     * Renders the battle map for one frame, in layers: board tiles, the cursor marker, units in
     * sprite-sort order with halos, shadows, names, icons and bars, the wall effect, the boss bar,
     * rising damage numbers, floating effects, a second cursor sprite, then the HUD from draw(), a
     * cut-scene and chat on top. Every map position is turned into screen space by subtracting
     * cameraX and bottomOffset.
     */
    public static void drawBattle() {
        BaseRes.drawMap("battleMap");
        long[][][] grid = aimGrid;

        // 画bottom
        if (AppState.displayMode == 1 && !ChannelConfig.getPlatform().equals("j2me")) {
            // On displayMode 1 outside j2me, the tiles are drawn into the offscreen image
            // "battleButtom" when createImage returns false, and the image is blitted every frame;
            // on other setups the tiles go straight to the screen. The image is six columns plus
            // FORTRESS_TOP_ROW_Y wide and five rows tall.
            if (!BasePaint.createImage("battleButtom", (boardWidth + FORTRESS_TOP_ROW_Y) * 6, cellSize * 5, true)) {
                BasePaint.setCurGraphics("battleButtom");
                for (int side = 0; side < 2; side++) {
                    long[][] cols = grid[side];
                    short moveColor = sideSkins[side];
                    if (cols == null) continue;
                    for (int row = 0; row < cols.length; row++) {
                        long[] colIds = cols[row];
                        if (colIds == null) continue;

                        // each step draws one tile and returns the next column
                        for (int col = 0; col < colIds.length; ) {
                            // Offscreen x is taken relative to baseX and moved right by three
                            // columns plus FORTRESS_TOP_ROW_Y, so side 0's columns, which lie left
                            // of baseX, land at positive x. The blit below subtracts the same
                            // amount again.
                            int x = cellX(side, row) - baseX;
                            int left = boardWidth * 3 + x + FORTRESS_TOP_ROW_Y;
                            int tileX = LayoutHelper.centered(boardWidth, tileWidth, 2, left);
                            col = LayoutHelper.drawTile(cellSize, tileHeight, 2, cellSize * col, moveColor, tileX, 0, col, 1);
                        }
                    }
                }
                BasePaint.resetCurGraphics();
            }

            // The blit origin undoes the offscreen shift (baseX - whiteTab) and then applies the
            // camera, so the tiles land where the direct path would draw them.
            int whiteTab = boardWidth * 3 + FORTRESS_TOP_ROW_Y;
            int X = baseX - cameraX - whiteTab;
            int Y = cellY(0, 0) - bottomOffset;
            BasePaint.drawImage("battleButtom", X, Y, 0, 0);
        } else {
            // Direct path: each tile is drawn at its own column and row, both converted with the
            // camera.
            for (int side = 0; side < 2; side++) {
                long[][] cols = grid[side];
                short moveColor = sideSkins[side];
                if (cols == null) continue;
                for (int row = 0; row < cols.length; row++) {
                    long[] colIds = cols[row];
                    if (colIds == null) continue;

                    for (int col = 0; col < colIds.length; ) {
                        int x = cellX(side, row) - cameraX;
                        int y = cellY(side, col) - bottomOffset;
                        int tileX = LayoutHelper.centered(boardWidth, tileWidth, 2, x);
                        col = LayoutHelper.drawTile(cellSize, tileHeight, 2, y, moveColor, tileX, 0, col, 1);
                    }
                }
            }
        }

        // While an action is being picked, the cursor marker goes to the centre of the cursor
        // cell. Throughout this file an inField result of 1 is treated as "off screen", so the
        // marker is drawn only when it overlaps the screen. flipSprites picks the other animation
        // of the pair.
        if (ActionControl.actionType != 0) {
            BaseRes.newSprite("selectGeneral", 1379, 0, 0);
            int x = cellX(curLayer, curRow) - cameraX;
            x = boardWidth / 2 + x;
            int y = cellY(curLayer, curCol) - bottomOffset;
            y = cellSize / 2 + y;

            if (BaseUtil.inField(x - BaseRes.getSpriteBaseX("selectGeneral"),
                                 y - BaseRes.getSpriteBaseY("selectGeneral"),
                                 BaseRes.getSpriteW("selectGeneral"),
                                 BaseRes.getSpriteH("selectGeneral"),
                                 0, 0,
                                 screenWidth, screenHeight) != 1) {

                if (flipSprites) {
                    BaseRes.playSprite("selectGeneral", 1, -1);
                } else {
                    BaseRes.playSprite("selectGeneral", 3, -1);
                }
                BaseRes.moveSprite("selectGeneral", x, y);
                BaseRes.runSprite("selectGeneral");
                BaseRes.drawSprite("selectGeneral", 0);
            }
        }

        long _time = PageMain.getCurTime();
        // Width of the bar frame image, used to centre bars and numbers under units.
        int hpW = BaseRes.getResWidth(666, 0);
        BaseRes.getResHeight(666, 0);

        // Per-row counters for units standing exactly on a lane end. At most two per row at
        // leftBound and one per row at lineTypeB are drawn, so a pile of units at one spot draws
        // as a few sprites. The row is (y - 576) / cellSize: y 670 with cellSize 47 is row 2.
        int[] hjm1 = new int[5];
        int[] fmm1 = new int[5];
        int count = slotIds.length;
        boolean[] flag = new boolean[count];
        // Cap on other lane units. Board units and lane-end units are always accepted, but every
        // accepted unit counts, so a lane unit is drawn only while fewer than maxCount units have
        // been accepted earlier in slot order.
        int maxCount = AppState.displayMode == 1 && !ChannelConfig.getPlatform().equals("j2me") ? 60 : 80;
        int size = 0;
        for (int i = 0; i < slotIds.length; i++) {
            // Skips units whose 120x150 box around the anchor (starting 80 px left and 100 px up)
            // is off screen, then free slots, then units with flag 0x10 whose sprite reports 1.
            if (BaseUtil.inField(unitX[i] - cameraX - 80, unitY[i] - bottomOffset - 100, 120, 150, 0, 0, screenWidth, screenHeight) == 1) {
                continue;
            }
            String aName = spriteNames[i];
            if (slotIds[i] < 0L) {
                continue;
            }
            if (BaseRes.isPlaying(aName) == 1 && (cellFlags[i] & 0x10) == 16) {
                continue;
            }
            short posX = unitX[i];
            int rowY = unitY[i] - 576;
            if (posX == leftBound) {
                int idx = rowY / cellSize;
                if (hjm1[idx] >= 2) {
                    continue;
                }
                hjm1[idx]++;
                flag[i] = true;
            } else if (posX == lineTypeB) {
                int idx = rowY / cellSize;
                if (fmm1[idx] >= 1) {
                    continue;
                }
                fmm1[idx]++;
                flag[i] = true;
            } else if (getSpriteLayer(slotIds[i]) >= 0) {
                flag[i] = true;
            } else {
                if (size >= maxCount) {
                    continue;
                }
                flag[i] = true;
            }
            size++;
        }

        // The accepted sprites are sorted by BaseRes.sortSprite; slot[] maps each sorted name back
        // to its slot.
        String[] spriteName2 = new String[size];
        int[] slot = new int[size];
        int cnt = 0;
        for (int j = 0; j < count; j++) {
            if (flag[j]) {
                slot[cnt] = j;
                spriteName2[cnt] = spriteNames[j];
                cnt++;
            }
        }
        String[] sortedNames = BaseRes.sortSprite(spriteName2);

        boolean enterAtkRange = PageMain.getTempStatus() == 85;
        byte fort = enterAtkRange ? ArenaPage.resolveOrder() : (byte) -1;

        for (int i = 0; i < sortedNames.length; i++) {
            String aName = sortedNames[i];
            int j = slot[BaseUtil.isConstain(aName, spriteName2)];
            if (j < 0) {
                continue;
            }
            byte flags = cellFlags[j];
            int x = unitX[j] - cameraX;
            int y = unitY[j] - bottomOffset;
            long idx = slotIds[j];
            byte iType = facingDirs[j];
            short hpMax = slotHps[j];
            short generalId = slotAtks[j];

            // A unit is on the board when its id appears in any column of its side's aimGrid
            // layer. Board units get bars and badges; lane units get only a name and an icon.
            long[][] cols2 = aimGrid[iType];
            boolean isAtkRange = false;
            for (int k = 0; k < cols2.length; k++) {
                if (BaseMath.isContains(idx, cols2[k]) != -1) {
                    isAtkRange = true;
                    break;
                }
            }
            // Display option 8 filters lane units: 1 hides those GeneralData.indexOfId(0, id)
            // doesn't find, and 2 hides all of them. battleProperty 6 shows everything.
            if (battleProperty != 6
                    && (AppState.options[8] == 1 && GeneralData.indexOfId(0, idx) < 0 && !isAtkRange
                        || AppState.options[8] == 2 && !isAtkRange)) {
                continue;
            }

            int[] idxIds = { -1, -1 };
            // A positive slotHps gives up to two halo resources: the first is drawn under the unit
            // and the second over it, each set to loop once it has been created.
            if (hpMax > 0) {
                idxIds = PanelLayout.getIconIds(hpMax);
                if (idxIds[0] > 0) {
                    String str_png = "fightGeneralGuanhuan_" + idx;
                    BaseRes.newSprite(str_png, idxIds[0], 0, 0);
                    if (1 == BaseRes.isPlaying(str_png)) {
                        BaseRes.playSprite(str_png, 0, -1);
                    }
                    LayoutHelper.moveRunDraw(str_png, x, str_png, y, str_png, str_png, 0);
                }
            }

            BaseRes.drawPng(664, x - shadowWidth / 2, y - shadowHeight / 2, 0);

            int ganwuImg = iconForSlot(generalId);
            BaseRes.newSprite(aName, ganwuImg, 0, 0, true);
            BaseRes.setSpriteInfo(aName, ganwuImg);
            BaseRes.moveSprite(aName, x, y);
            // Side 0 with flag 0x20, or side 1 without it, is drawn mirrored, so the two sides
            // face each other and 0x20 turns a unit around.
            boolean bMirror = ((iType == 0 && (flags & 0x20) == 32) || (iType != 0 && (flags & 0x20) != 32));
            BaseRes.drawSprite(aName, (bMirror ? 2 : 0));

            if (hpMax > 0 && idxIds[1] > 0) {
                String str_png = "fightGeneralGuanhuan1_" + idx;
                BaseRes.newSprite(str_png, idxIds[1], 0, 0);
                if (1 == BaseRes.isPlaying(str_png)) {
                    BaseRes.playSprite(str_png, 0, -1);
                }
                LayoutHelper.moveRunDraw(str_png, x, str_png, y, str_png, str_png, 0);
            }

            int index = -1;
            if (troopIds != null) {
                index = BaseMath.isContains(idx, troopIds[iType]);
            }
            // the name is hidden once the unit count has reached its maximum
            boolean showName = !(index >= 0 && troopCurrent[iType][index] >= troopMax[iType][index]);

            // The name goes 80 px above the unit, 100 px on displayMode 1, and board units get 20
            // px more; the bars of board units are drawn one font height below this point.
            y -= 80;
            if (AppState.displayMode == 1) {
                y -= 20;
            }

            if (isAtkRange) {
                y -= 20;
            }
            String name = LayoutHelper.trimName(aName, 5, 0);

            // Name colour: in the arena (temp status 85), one colour for the side from
            // ArenaPage.resolveOrder and another for the rest. Otherwise, one colour while the
            // player's side is unknown, two colours for other units depending on whether they
            // share the player's side, and one for the player's own units.
            if (showName) {
                int country;
                if (enterAtkRange) {
                    if (iType != fort) {
                        country = 0xff0000;
                    } else {
                        country = 1869550;
                    }
                } else {
                    int curCountry = getCurrentLayer();

                    if (curCountry == -1) {
                        country = 0xff00ff;
                    } else if (idx == -1L || GeneralData.indexOfId(0, idx) < 0) {
                        country = iType == curCountry ? 0xffff00 : 16719647;
                    } else {
                        country = 1869550;
                    }
                }
                // While actionType is 0, names starting with three given prefixes are replaced by
                // localized texts.
                if (ActionControl.actionType == 0) {
                    if (name.startsWith("贡")) {
                        name = GeneralData.getNoteText(0, 0);
                    } else if (name.startsWith("慎霜")) {
                        name = LocalizedText.getText(2239, "di_黄巾流寇", null);
                    } else if (name.startsWith("孟俊才")) {
                        name = LocalizedText.getText(2240, "di_黄巾射手", null);
                    }
                }

                DrawUtil.drawString(name, x - BasePaint.getStringWidth(name) / 2, y, country, 0, 0);
            }

            // Lane units get only the type icon, left of the name, shown when option 7 is at least
            // 1.
            if (!isAtkRange) {
                short generalIsx = (short) TowerData.getSlot(generalId);
                short png = DrawUtil.getIconPng(generalIsx, 1);
                if (AppState.options[7] >= 1) {
                    BaseRes.drawPng(png, LayoutHelper.textLeft(name, 2, x) - BaseRes.getResWidth(png, 0) - 1, y, 0);
                }
                continue;
            }

            short generalIsx = (short) TowerData.getSlot(generalId);
            short png = DrawUtil.getIconPng(generalIsx, 1);
            if (AppState.options[7] >= 1) {
                BaseRes.drawPng(png, LayoutHelper.pngLeft(png, 0, x - hpW / 2, 1), fontHeight + y, 0);
            }

            // 血条
            int REPAIR_PANEL_X = x - hpW / 2;
            int REPAIR_PANEL_Y = y + fontHeight;

            // Fill bar: slotMps is its run length and slotStamps its start, so the filled width is
            // (run - remaining) * width / run. With a run of 4000 and 1000 elapsed, 3000 remain
            // and a quarter is filled. Once elapsed passes the run, remaining is held at 0 and the
            // bar is full.
            short needFate = slotMps[j];
            long curTime = slotStamps[j];

            if (needFate > 0) {
                int disTime = (int) (needFate - (_time - curTime));
                if (disTime < 0) {
                    disTime = 0;
                }

                int barY = REPAIR_PANEL_Y + 4;
                BaseRes.drawPng(666, REPAIR_PANEL_X, barY, 0);
                int barX = REPAIR_PANEL_X + 1;
                BaseRes.drawPng(667, barX, barY + 1, 0, 0, (needFate - disTime) * BaseRes.getResWidth(667, 0) / needFate,
                        BaseRes.getResHeight(667, 0), 0, true);

                // Second bar: width * slotSpeeds / slotDefs. The divisor falls back to slotSpeeds
                // and then 1, so it is never 0; a count of 50 out of 200 fills a quarter. The
                // current count is printed centred on it.
                int speedY = LayoutHelper.belowPng(667, 0, 4, barY);
                short attentionName = slotDefs[j];
                if (attentionName == 0) {
                    attentionName = slotSpeeds[j];
                    if (attentionName == 0) {
                        attentionName = 1;
                    }
                }
                BaseRes.drawPng(669, barX, speedY, 0, 0, BaseRes.getResWidth(669, 0) * slotSpeeds[j] / attentionName,
                        BaseRes.getResHeight(669, 0), 0, true);
                int tmpWidth = DrawUtil.numberWidth(5, slotSpeeds[j]);
                int tmpHeight = DrawUtil.numberHeight(5);
                DrawUtil.drawNumber(5, slotSpeeds[j], -1, LayoutHelper.centered(hpW, tmpWidth, 2, REPAIR_PANEL_X),
                        (BaseRes.getResHeight(669, 0) - tmpHeight) / 2 + speedY, true);
            }

            // entryTags 1 to 4 each pick a badge, placed past the bar's right end for side 0 and
            // 18 px left of the bar for side 1.
            short tag = entryTags[j];
            if (tag > 0) {
                if (iType == 0) {
                    REPAIR_PANEL_X += hpW;
                } else {
                    REPAIR_PANEL_X -= 18;
                }
                REPAIR_PANEL_Y += 4;
                if (tag == 1) {
                    BaseRes.drawPng(931, REPAIR_PANEL_X, REPAIR_PANEL_Y, 0);
                } else if (tag == 2) {
                    BaseRes.drawPng(929, REPAIR_PANEL_X, REPAIR_PANEL_Y, 0);
                } else if (tag == 3) {
                    BaseRes.drawPng(932, REPAIR_PANEL_X, REPAIR_PANEL_Y, 0);
                } else if (tag == 4) {
                    BaseRes.drawPng(930, REPAIR_PANEL_X, REPAIR_PANEL_Y, 0);
                }
            }

            // Flag bit 8 means the unit's hit effect is running; that sprite is named after the
            // unit plus "effect".
            if ((cellFlags[j] & 8) == 8) {
                String spr_name2 = LayoutHelper.join(aName, "effect");
                if (BaseRes.isPlaying(spr_name2) == 0) {
                    BaseRes.drawSprite(spr_name2, 0);
                }
            }

            // 城塞砲台
            long focusId = focusUnitId;
            if (focusId > 0L && slotIds[j] == focusId && BaseRes.isPlaying("SPRITE_NAME_CITY_TURRET_FIRE") == 0) {
                BaseRes.drawSprite("SPRITE_NAME_CITY_TURRET_FIRE", 2);
            }
        }

        // Wall hit effect, started by runCommands when the wall (id -1) is struck.
        if (BaseRes.isPlaying("efficacywall") == 0) {
            BaseRes.drawSprite("efficacywall", 0);
        }

        // Boss bar: baseTime is the wall's first hp seen in command 6 and bossHp its current
        // value; a baseTime of 0 hides the bar. It is drawn at a fixed point near the map's right
        // end.
        if (baseTime > 0) {
            int x = mapWidth - 275 - cameraX;
            int y = mapHeight / 2 - 65 - bottomOffset;

            BaseRes.drawPng(666, x, y, 0);
            y += 6;
            BaseRes.drawPng(669, x + 1, y, 0, 0, BaseRes.getResWidth(669, 0) * bossHp / baseTime, BaseRes.getResHeight(669, 0),
                    0, true);
            int tmpW = DrawUtil.numberWidth(5, bossHp);
            int tmpH = DrawUtil.numberHeight(5);
            DrawUtil.drawNumber(5, bossHp, -1, LayoutHelper.centered(hpW, tmpW, 2, x), (BaseRes.getResHeight(669, 0) - tmpH) / 2 + y, true);
        }

        // 伤害表示
        if (damageTimers != null) {
            // Each damage number lives for 40 frames and rises 2 px per frame from where it
            // appeared: at t 40 it sits on the point, at t 1 it is 78 px above. The sign is drawn
            // just left of the digits.
            int fw1 = DrawUtil.signWidth(1);
            for (int i = 0; i < damageTimers.length; i++) {
                byte t = damageTimers[i];

                if (t > 0) {
                    int dms = damageValues[i];
                    int x = damageX[i] - cameraX;
                    int y = damageY[i] - bottomOffset;

                    int old_x = x - (DrawUtil.numberWidth(1, dms) + fw1) / 2;
                    int old_y = y - (40 - t) * 2;
                    DrawUtil.drawNumber(1, dms, -1, old_x, old_y, true);
                    DrawUtil.drawSign(13, 1, old_x - fw1, old_y);
                    damageTimers[i]--;
                }
            }
        }

        int[] curClip = BasePaint.getClip();
        BasePaint.setClip(curClip[0], curClip[1], curClip[2], curClip[3]);

        // Effects use their stored screen coordinates and move up 1 px per frame. When a sprite
        // reports 1, its timer drops and its key is released for reuse. Negative timers are raised
        // to 0, so addEffect sees the slot as free.
        if (effectTimers != null) {
            for (int i = 0; i < effectTimers.length; i++) {
                if (effectTimers[i] > 0) {
                    effectY[i]--;
                    BaseRes.moveSprite(effectSprites[i], effectX[i], effectY[i]);
                    BaseRes.runSprite(effectSprites[i]);
                    BaseRes.drawSprite(effectSprites[i], 0);
                    if (BaseRes.isPlaying(effectSprites[i]) == 1) {
                        effectTimers[i]--;
                        effectStartTimes[i] = -1L;
                    }
                }
                if (effectTimers[i] < 0) {
                    effectTimers[i] = 0;
                }
            }
        }

        // A second cursor sprite, drawn after the units so it sits over them; it uses the other
        // animation of each pair than the first marker.
        final int _idx = curCol;
        int SPRITE_BASE_X = cellX(curLayer, curRow) - cameraX;
        SPRITE_BASE_X = boardWidth / 2 + SPRITE_BASE_X;
        int SPRITE_BASE_Y = cellY(curLayer, _idx) - bottomOffset;
        SPRITE_BASE_Y = cellSize / 2 + SPRITE_BASE_Y;
        if (ActionControl.actionType != 0 && BaseUtil.inField(SPRITE_BASE_X - BaseRes.getSpriteBaseX("selectGeneral2"),
                                                              SPRITE_BASE_Y - BaseRes.getSpriteBaseY("selectGeneral2"),
                                                              BaseRes.getSpriteW("selectGeneral2"),
                                                              BaseRes.getSpriteH("selectGeneral2"),
                                                              0, 0,
                                                              screenWidth, screenHeight) != 1) {
            BaseRes.newSprite("selectGeneral2", 1379, 0, 0);
            if (flipSprites) {
                BaseRes.playSprite("selectGeneral2", 0, -1);
            } else {
                BaseRes.playSprite("selectGeneral2", 2, -1);
            }
            BaseRes.moveSprite("selectGeneral2", SPRITE_BASE_X, SPRITE_BASE_Y);
            BaseRes.runSprite("selectGeneral2");
            BaseRes.drawSprite("selectGeneral2", 0);
        }

        // The HUD comes next, then the cut-scene while a map name is pending, then the in-game
        // chat on platform form 3 while exitPending is set.
        draw();
        if (pendingMapName != null) {
            CartonScript.render();
        }

        if ((BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) && exitPending) {
            ChatPanel.drawChat();
        }
    }

    public static int battleMode;

    public static int battlePhase;
    public static boolean battleRunning;
    public static long battleSeed;
    public static long lastTimerTick;
    // 左右两侧不可滚动的边距
    public static int[] boundsX;
    public static byte layoutType;
    // 底部滚动条的矩形 (x,y,w,h)
    public static int barX;

    public static int barY;
    public static int barWidth, barHeight;
    public static String pageName;

    public static byte[] optionCodes;
    public static short[] backRect;
    // 当前按下或点中的按钮下标，-1 表示没有
    public static byte barState;

    public static final short[] tabIcons = {1090, 1083, 1085, 1086};

    /**
     * Draws the HUD over the battle: troop totals per side in the top corners, the elapsed time,
     * an overview bar with one dot per unit and a rectangle for the visible area, then the bottom
     * button bar and the auto toggle. It is skipped while finished is false, that is while the map
     * is being scrolled.
     */
    public static void draw() {
        if (!finished)
            return;
        int fontHeight = DrawUtil.fontHeight(4);
        int textOffsetY;
        // On screens 240 px wide or narrower, the top row moves down 18 px.
        if (screenWidth <= 240) {
            textOffsetY = 18;
        } else {
            textOffsetY = 0;
        }
        int notchLength = BaseExt.notchLength();
        BaseRes.drawPng(670, GameSettings.getNotchValueN() + notchLength, textOffsetY, 0);

        // The totals are the sums of slotSpeeds per side, centred in a 48 px field that starts 40
        // px into each corner image.
        int campFirst = countSpritesOfSide(0);
        int firstX = (48 - DrawUtil.textWidth(6, campFirst)) / 2 + 40;
        int firstTextX = BaseExt.notchLength() + firstX + GameSettings.getNotchValueN();
        int campTextY = (14 - fontHeight) / 2 + (textOffsetY + 36);
        DrawUtil.drawText(4, campFirst, -1, firstTextX, campTextY, true);

        int campSecond = countSpritesOfSide(1);
        int secondX = screenWidth - BaseRes.getResWidth(671, 0) - BaseExt.notchLength() - GameSettings.getNotchValueO();
        int secondWidth = DrawUtil.textWidth(6, campSecond);
        BaseRes.drawPng(671, secondX, textOffsetY, 0);
        DrawUtil.drawText(4, campSecond, -1, (48 - secondWidth) / 2 + (secondX + 40), campTextY, true);

        int timeHeight = DrawUtil.fontHeight(7);
        int timeWidth = DrawUtil.charWidth(7) * 8;
        // elapsed battle time in seconds
        TipDialog.drawNumber((int) ((PageMain.getCurTime() - startTime) / 1000L), 7, (screenWidth - timeWidth) / 2, 1);

        // Overview bar: half the screen wide minus 20, centred, just below the timer. The
        // visible-area rectangle maps map x to bar x as (x - boundsX[0]) * barWidth / boundsSpan +
        // barX, where boundsSpan is the map width less both lane starts. For example, boundsX[0]
        // 100, span 2000 and barWidth 200 put x 1100 at barX + 100. The red line is placed from
        // baseX's offset.
        int barTop = timeHeight + 1;
        final int baseOffset = baseX - boundsX[0];
        final int boundsSpan = mapWidth - boundsX[0] - boundsX[1];

        barWidth = screenWidth / 2 - 20;
        barHeight = (screenWidth > 240 ? 9 : 6) * 5;
        barX = (screenWidth - barWidth) / 2;
        barY = barTop;
        DrawUtil.drawFrame(8, barX - 2, barTop - 2, barWidth + 4, barHeight + 4);
        BasePaint.setColor(0xff0000);
        int midX = LayoutHelper.productQuotientSum(baseOffset, barWidth, boundsSpan, barX);
        BasePaint.drawLine(midX, barTop, midX, barHeight + barTop - 1);

        // Unit dots are clipped to the bar; the clip is restored afterwards.
        int[] pclip = BasePaint.getClip();
        BasePaint.setClip(barX, barY - 3, barWidth, barHeight);

        boolean drawAsSelf = PageMain.getTempStatus() == 85;
        byte ownerSide = -1;
        if (drawAsSelf) {
            ownerSide = ArenaPage.resolveOrder();
        }

        // only one marker per row on each boundary line
        int[] seenLeftMarkers = new int[5];
        int[] seenRightMarkers = new int[5];
        // Vertical scale: the five-row band plus 5 px maps onto the bar height. With cellSize 47
        // the band is 240 px, so a unit 120 px into it sits 22 px down a 45 px bar.
        int stride = cellSize * 5 + 5;
        for (int k = 0; k < slotIds.length; k++) {
            if (slotIds[k] < 0) {
                continue;
            }
            if (BaseRes.isPlaying(spriteNames[k]) == 1) {
                continue;
            }
            short x = unitX[k];
            short y = unitY[k];
            byte dir = facingDirs[k];
            int rx = x - boundsX[0];
            int ry = y - 576;
            if (x == leftBound) {
                if (seenLeftMarkers[ry / cellSize] == 1) {
                    continue;
                } else {
                    seenLeftMarkers[ry / cellSize] = 1;
                }
            } else if (x == lineTypeB) {
                if (seenRightMarkers[ry / cellSize] == 1) {
                    continue;
                } else {
                    seenRightMarkers[ry / cellSize] = 1;
                }
            }
            int color;
            // Green for the player's side and red for the other: the arena's resolveOrder side
            // when in the arena, otherwise side 0.
            if (drawAsSelf) {
                color = (dir == ownerSide) ? 0x00ff00 : 0xff0000;
            } else {
                color = (dir == 0) ? 0x00ff00 : 0xff0000;
            }
            BasePaint.setColor(color);
            int px = LayoutHelper.productQuotientSum(rx, barWidth, boundsSpan, barX);
            final int py = barY + ry * barHeight / stride;
            BasePaint.fillRect(px, py, 2, 2);
        }

        BasePaint.setClip(pclip[0], pclip[1], pclip[2], pclip[3]);

        // visible screen area on the overview bar
        BasePaint.setColor(PanelLayout.barColors[2]);
        BasePaint.drawRect((cameraX - boundsX[0]) * barWidth / boundsSpan + barX, barTop + 1,
                screenWidth * barWidth / boundsSpan, barHeight - 3);
        // The button bar needs anchor, which handleButtons computes on its first call.
        if (anchor == null) {
            return;
        }

        if (buttonIcons == null) {
            buttonIcons = new short[] { 7798, 7799, 7800, 7797, 7796 };
        }
        // Bar frame: a left cap 50 px left of the first button, a middle piece tiled under a clip
        // up to the right cap, and a right cap against the screen edge less the notch insets.
        int v1 = anchor[0] - 50 - GameSettings.getNotchValueO();
        int v2 = 0;
        if (BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3) {
            BaseRes.getResHeight(21, 0);
        }
        v2 = LayoutHelper.resHeightDiff(buttonIcons[1], 0, PanelLayout.screenH, v2);
        BaseRes.drawPng(buttonIcons[2], v1, v2, 0);
        v1 += BaseRes.getResWidth(buttonIcons[2], 0);

        int[] clip = BasePaint.getClip();
        BasePaint.setClip(v1, v2,
                LayoutHelper.resWidthDiff(buttonIcons[0], 0, PanelLayout.screenW, v1)
                        - BaseExt.notchLength() - GameSettings.getNotchValueO(),
                BaseRes.getResHeight(buttonIcons[1], 0));
        for (; v1 < PanelLayout.screenW - BaseRes.getResWidth(buttonIcons[0], 0)
                - BaseExt.notchLength() - GameSettings.getNotchValueO(); v1 += BaseRes.getResWidth(buttonIcons[1],
                        0)) {
            BaseRes.drawPng(buttonIcons[1], v1, v2, 0);
        }
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);

        v1 = PanelLayout.screenW - BaseRes.getResWidth(buttonIcons[0], 0) - BaseExt.notchLength()
                - GameSettings.getNotchValueO();
        v2 = LayoutHelper.resHeightDiff(buttonIcons[0], 0, PanelLayout.screenH, 0);
        BaseRes.drawPng(buttonIcons[0], v1, v2, 0);

        // Tab buttons sit one width apart from anchor. The first one shows only in layoutType 8,
        // and the one in barState is raised 2 px as pressed feedback.
        int spacingX = BaseRes.getResWidth(tabIcons[0], 0);
        for (int k = 0; k < tabIcons.length; k++) {
            short id = tabIcons[k];
            if (k != 0 || layoutType == 8)
                BaseRes.drawPng(id, anchor[0] - GameSettings.getNotchValueO() + k * spacingX,
                        anchor[1] - (k == barState ? 2 : 0), 0);
        }
        // Back button, raised 4 px while barState is 4. On form 3 it is hidden while the chat it
        // opened is up.
        if (BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3)
            BaseRes.drawPng(10154, backRect[0] + GameSettings.getNotchValueN(),
                    backRect[1] - (barState != 4 ? 0 : 4), 0);
        else if (!exitPending)
            BaseRes.drawPng(10154, backRect[0] + GameSettings.getNotchValueN(),
                    backRect[1] - (barState != 4 ? 0 : 4), 0);
        // The bottom-right toggle shows one image while an attack target is being picked
        // (flipSprites) and another otherwise.
        BaseRes.drawPng(flipSprites ? 7881 : 7879, GameUi.screenW - 57 - BaseExt.notchLength() - GameSettings.getNotchValueO(),
                PanelLayout.screenH - 45 - (0), 0);
    }

    /**
     * Frames and draws the option menu that drawSelectMenu built under pageName. When the first
     * option code is 4, the frame grows upward by a header image, and the image depends on whether
     * pendingTarget is set. Otherwise large layouts pad the frame by 10 and 15 px left and top and
     * by 20 and 30 px in size.
     */
    public static void drawPanel() {
        short[] bounds = MenuStore.getBounds(pageName);

        if (optionCodes != null && optionCodes[0] == 4) {
            int h = 5 + BaseRes.getResHeight(2894, 0);
            int selW = BaseRes.getResWidth(2894, 0);
            DrawUtil.drawFrame(4, bounds[0], bounds[1] - h, bounds[2], bounds[3] + h);

            if (pendingTarget == -1L) {
                BaseRes.drawPng(2894, LayoutHelper.quotientSumSimple(bounds[2], selW, 2, bounds[0]),
                        bounds[1] + 5 - h, 0);
            } else {
                BaseRes.drawPng(2864, LayoutHelper.quotientSumSimple(bounds[2], selW, 2, bounds[0]),
                        bounds[1] + 5 - h, 0);
            }
        } else {
            int offLeft;
            int offTop;
            int offRight;
            int offBottom;
            if (PanelLayout.useLargeLayout) {
                offLeft = 10;
                offTop = 15;
                offRight = 20;
                offBottom = 30;
            } else {
                offLeft = 0;
                offTop = 0;
                offRight = 0;
                offBottom = 0;
            }
            DrawUtil.drawFrame(4, bounds[0] - offLeft, bounds[1] - offTop, bounds[2] + offRight,
                    bounds[3] + offBottom);
        }
        MenuStore.drawMenu(pageName, true, true);
    }

    public static void resetMap() {
        // Old maps, images, sprites and resources are released before battleMap is created again
        // from mapResId, the map the scene's layout chose.
        PanelLayout.clearBackBuffer();
        BaseRes.clearMap("newfiefmap", false);
        BaseRes.clearMap(CartonScript.mapName, false);
        BaseRes.clearAllImg();
        BaseRes.clearSprites(true);
        BaseRes.clearRes();
        // Phase 0 hands input back to map handling for the new battle.
        battlePhase = 0;
        BaseRes.clearMap("battleMap", false);
        BaseRes.newMap("battleMap", mapResId, 0, 0);
        exitPending = false;
    }

    /**
     * Per-frame logic. It refreshes the fight info every two seconds while battleRunning, picks
     * the default target, drops a stale attack selection, then runs the handler of battlePhase: 0
     * map input, 1 prompt result (advance), 2 option menu, 3 info menu, 4 command panel result, 5
     * popup. A handler returning its done value sends the phase back to 0. Lane movement runs
     * last. Errors tear the battle down the same way runBattleStep does.
     */
    public static void update() {
        try {
            BaseRes.clearPngData();
            final long now = PageMain.getCurTime();
            // resend the fight info every two seconds while the battle runs
            if (battleRunning && now - lastTimerTick >= 2000L) {
                openRemoteAction(battleSeed, battleMode);
                lastTimerTick = now;
            }

            selectNextTarget();

            // In attack-pick mode the attacker must still have a sprite; otherwise the selection
            // is cleared.
            if (flipSprites) {
                if (attackerId == -1L || indexOfSprite(attackerId) < 0) {
                    resetSelection();
                }
            }

            // While TipDialog is animating, no phase logic runs; the animation is stopped once its
            // state reaches 0.
            if (DrawUtil.isAnimating()) {
                if (DrawUtil.getState() == 0) {
                    DrawUtil.active = false;
                }
            } else if (battlePhase == 0) {
                updateMap();
            } else if (battlePhase == 1) {
                // advance returns 0 when the prompt closed normally and 2 when it left the battle.
                // On 2 this returns at once, because resetBattle has nulled troopIds, which
                // updateAnimations reads.
                int ret = advance();
                if (ret == 0) {
                    battlePhase = 0;
                    finished = true;
                } else if (ret == 2) {
                    return;
                }
            } else if (battlePhase == 2) {
                int value = applyPageType();
                if (value == 0) {
                    battlePhase = 0;
                    finished = true;
                }
            } else if (battlePhase == 3) {
                int rs = handleMenuKeys();
                if (rs == 4) {
                    battlePhase = 0;
                    finished = true;
                }
            } else if (battlePhase == 4) {
                // A result of -100 from the command panel also closes it.
                int rs = ComfiefCommands.pollResult();
                if (rs == 0 || rs == -100) {
                    battlePhase = 0;
                }
            } else if (battlePhase == 5 && BattlePopup.update() == 100) {
                battlePhase = 0;
            }
            updateAnimations();

        } catch (Exception e) {
            e.printStackTrace();
            resetBattle();
            ErrorReporter.report(2);
            DrawUtil.showMessage(LocalizedText.getText(946, "di_\u63d0\u793a\u6218\u6597\u5f02\u5e38", null));
        }
    }
    /**
     * Same array as unitFlags, bound by shareUnitTables.
     */
    public static byte[] unitStateFlags;
    /**
     * Per-attacker finished flags of each attack command runCommands plays. The whole entry is
     * nulled when the command finishes.
     */
    public static boolean[][] attackerDone;
    /**
     * Defender ids of each attack command; -1 stands for the wall.
     */
    public static long[][] defenderIds;
    public static short[][] defenderFlags;
    /**
     * Wall value from the previous hit, so each hit shows the difference from it as the loss.
     */
    public static int lastWallDamage;
    /**
     * Per-defender new value. runCommands rewrites it into a negative code once applied, so each
     * loss number is shown only once.
     */
    public static int[][] defenderDamage;
    /**
     * Bit 8 is set while the wall hit effect plays.
     */
    public static byte wallEffectFlags;
    public static boolean[][] defenderDone;
    /**
     * Bit 4 is set while the turret fire sprite plays.
     */
    public static byte turretFireFlags;
    public static boolean[][] attackerEffectShown;
    /**
     * Event flags raised by command types 4 and 8.
     */
    public static boolean[] triggeredEvents;
    /**
     * troopIds under the name runCommands uses; the four marchUnit arrays are the four troop
     * arrays.
     */
    public static long[][] marchUnitIds;
    public static int[][] marchUnitValues;
    public static int[][] marchUnitProgress;
    public static long[][] marchUnitStartTimes;
    /**
     * Row, 0 to 4, on which the next marching unit enters; it cycles.
     */
    public static byte marchSpawnCounter;
    /**
     * Same array as rearRanks and aimGrid, indexed [side][column][row].
     */
    public static long[][][] formationGrid;
    /**
     * runCommands measures each command's delay from here.
     */
    public static long commandStartTime;
    /**
     * Type of each scheduled command; -1 once it has finished.
     */
    public static byte[] commandTypes;
    /**
     * Index into the type's own queue; a negative value means there is nothing to act on.
     */
    public static short[] commandArgs;
    public static int[] commandDelays;
    public static String[] pendingCartoons;
    public static String currentCartoon;
    /**
     * 5 while a replay runs. 6 keeps inBattle off in readSceneResult. finishBattle sets it.
     */
    public static int battleState;
    public static byte[] marchSides;
    public static long[] marchIds;
    public static int[] marchValues;
    public static byte[] waitSlots;
    public static int battlefieldWidth;
    public static int battlefieldHeight;
    public static byte[] triggerEventIds;
    public static byte[] lateTriggerEventIds;
    public static int[] spareValues;
    public static byte[] moveSides;
    /**
     * Lane start per side. Type 1 places new marchers at sideMargins[0] or battlefieldWidth -
     * sideMargins[1], and type 5 lets walk-offs go 100 px past them.
     */
    public static int[] sideMargins;
    public static long[] unitIds;
    public static long[] moveUnitIds;
    public static byte[] unitDirections;
    public static byte[] moveTargetRows;
    public static String[] unitSpriteNames;
    public static byte[] moveTargetCols;
    public static byte[] swapSides;
    public static short[] unitTypes;
    public static long[] swapUnitIds;
    public static byte[] swapTargetRows;
    public static short[] unitHealth;
    public static byte[] swapTargetCols;
    public static long[] retreatUnitIds;
    public static long spareTime;
    public static byte[] retreatModes;
    public static short[] unitXs;
    public static long[][] attackerIds;
    public static short[] unitYs;
    public static short[][] attackerFlags;
    public static int spareCount;
    public static int cellWidth;
    public static int cellHeight;
    /**
     * Unit the turret is firing at; -1 when idle.
     */
    public static long turretTargetId;

    /**
     * Plays the scheduled battle commands. Each frame, every command whose delay has passed since
     * commandStartTime runs one step. A command that reports finished is marked -1; one that
     * doesn't is stepped again next frame, so moves, attacks and retreats animate across frames.
     * Afterwards it advances the unit, wall and turret sprites and the cut-scene, and removes
     * units whose count is 0 once their animation is done.
     */
    public static void runCommands() {
        if (commandTypes != null) {
            long elapsed = PageMain.getCurTime() - commandStartTime;
            for (int cmd = 0; cmd < commandTypes.length; cmd++) {
                if (commandTypes[cmd] >= 0 && elapsed >= commandDelays[cmd]) {
                    byte type = commandTypes[cmd];
                    short arg = commandArgs[cmd];
                    boolean finished;
                    if (type == 1) {
                        // 单位加入行军队列
                        if (arg >= 0) {
                            byte side = marchSides[arg];
                            long unitId = marchIds[arg];
                            int value = marchValues[arg];
                            // Takes the first free marching entry of the side, growing all four
                            // march arrays by 200 when none is left. New ids start at -1, so the
                            // fill loop below finds the first new entry.
                            int freeSlot = -1;
                            for (int i = 0; i < marchUnitIds[side].length; i++) {
                                if (marchUnitIds[side][i] == -1L) {
                                    freeSlot = i;
                                    break;
                                }
                            }
                            if (freeSlot < 0) {
                                // 队列已满，扩容 200 个位置
                                int newLength = marchUnitIds[side].length + 200;
                                long[] ids = new long[newLength];
                                int[] values = new int[newLength];
                                int[] progress = new int[newLength];
                                long[] startTimes = new long[newLength];
                                for (int i = 0; i < newLength; i++) {
                                    ids[i] = -1L;
                                }
                                for (int i = 0; i < marchUnitIds[side].length; i++) {
                                    ids[i] = marchUnitIds[side][i];
                                    values[i] = marchUnitValues[side][i];
                                    progress[i] = marchUnitProgress[side][i];
                                    startTimes[i] = marchUnitStartTimes[side][i];
                                }
                                marchUnitIds[side] = ids;
                                marchUnitValues[side] = values;
                                marchUnitProgress[side] = progress;
                                marchUnitStartTimes[side] = startTimes;
                            }
                            for (int i = 0; i < marchUnitIds[side].length; i++) {
                                if (marchUnitIds[side][i] != -1L) {
                                    continue;
                                }
                                marchUnitIds[side][i] = unitId;
                                marchUnitValues[side][i] = value;
                                marchUnitProgress[side][i] = 0;
                                marchUnitStartTimes[side][i] = PageMain.getCurTime();
                                int index = indexOfUnit(unitId);
                                if (index >= 0) {
                                    // New marchers start at the side's lane start and enter on
                                    // rows 0 to 4 in turn. With marchSpawnCounter 3, y = 3 *
                                    // cellHeight + cellHeight / 2 + 576, and the counter wraps to
                                    // 0 after 4.
                                    unitXs[index] = (short) (side == 0 ? sideMargins[0] : battlefieldWidth - sideMargins[1]);
                                    int rowHeight = cellHeight;
                                    int baseY = rowHeight / 2 + 576;
                                    byte spawn = marchSpawnCounter;
                                    byte nextSpawn = marchSpawnCounter = (byte) (spawn + 1);
                                    unitYs[index] = (short) (spawn * rowHeight + baseY);
                                    if (nextSpawn == 5) {
                                        marchSpawnCounter = 0;
                                    }
                                } else {
                                    BaseUtil.println("\u6218\u573a\uff1a" + unitId
                                            + "\u6dfb\u52a0\u5230\u884c\u519b\u533a\u5931\u8d25!!");
                                }
                                break;
                            }
                            // A marchSides entry of -1 marks the queued march as consumed.
                            marchSides[arg] = -1;
                        }
                        finished = true;
                    } else if (type == 2) {
                        if (arg >= 0) {
                            waitSlots[arg] = -1;
                        }
                        finished = true;
                    } else if (type == 3) {
                        // 单位移动到阵位
                        if (arg < 0) {
                            finished = true;
                        } else {
                            byte side = moveSides[arg];
                            long unitId = moveUnitIds[arg];
                            int index = indexOfUnit(unitId);
                            // A missing unit, or one already leaving (0x40), ends the move at
                            // once.
                            if (index < 0 || (unitStateFlags[index] & 0x40) == 64) {
                                finished = true;
                            } else {
                                String sprite = unitSpriteNames[index];
                                // The grid changes only on the first step, while the target cell
                                // doesn't yet hold the unit. The unit leaves its old cell and its
                                // lane, its stamp is reset, and a series-3 sprite switches to
                                // animation 2.
                                if (formationGrid[side][moveTargetCols[arg]][moveTargetRows[arg]] != unitId) {
                                    removeFromGrid(unitId);
                                    removeFromSides(unitId);
                                    updateSpriteTime(unitId);
                                    formationGrid[side][moveTargetCols[arg]][moveTargetRows[arg]] = unitId;
                                    if (BaseRes.getSpriteSeries(sprite) == 3) {
                                        BaseRes.playSprite(sprite, 2, -1);
                                    }
                                }
                                int colX = cellX(side, moveTargetCols[arg]);
                                int targetX = cellWidth / 2 + colX;
                                int rowY = cellY(side, moveTargetRows[arg]);
                                int targetY = cellHeight / 2 + rowY;
                                // Moves 15 px per frame along each axis and snaps onto the target,
                                // so x 100 heading to 130 goes to 115 and then 130. The command
                                // finishes only when both axes have arrived.
                                if (targetX > unitXs[index]) {
                                    unitXs[index] += 15;
                                    if (unitXs[index] > targetX) {
                                        unitXs[index] = (short) targetX;
                                    }
                                } else if (targetX < unitXs[index]) {
                                    unitXs[index] -= 15;
                                    if (unitXs[index] < targetX) {
                                        unitXs[index] = (short) targetX;
                                    }
                                }
                                if (targetY > unitYs[index]) {
                                    unitYs[index] += 15;
                                    if (targetY < unitYs[index]) {
                                        unitYs[index] = (short) targetY;
                                    }
                                } else if (targetY < unitYs[index]) {
                                    unitYs[index] -= 15;
                                    if (targetY > unitYs[index]) {
                                        unitYs[index] = (short) targetY;
                                    }
                                }
                                if (unitXs[index] == targetX && unitYs[index] == targetY) {
                                    moveSides[arg] = -1;
                                    int spriteSeries = BaseRes.getSpriteSeries(sprite);
                                    if (spriteSeries == 2 || spriteSeries == 4) {
                                        BaseRes.playSprite(sprite, 3, -1);
                                    }
                                    finished = true;
                                } else {
                                    finished = false;
                                }
                            }
                        }
                    } else if (type == 4) {
                        if (arg >= 0) {
                            // The event index comes from triggerEventIds, and the entry is then
                            // spent.
                            triggeredEvents[triggerEventIds[arg]] = true;
                            triggerEventIds[arg] = -1;
                        }
                        finished = true;
                    } else if (type == 5) {
                        // 单位撤退或阵亡
                        if (arg >= 0) {
                            long unitId = retreatUnitIds[arg];
                            int index = indexOfUnit(unitId);
                            if (index >= 0) {
                                String sprite = unitSpriteNames[index];
                                short x = unitXs[index];
                                short y = unitYs[index];
                                // 0x40 marks the unit as leaving, so moves and swaps stop acting
                                // on it. Unless the mode is 2, the retreat waits while a hit
                                // effect (bit 8) is still showing.
                                unitStateFlags[index] |= 0x40;
                                if (retreatModes[arg] != 2 && (unitStateFlags[index] & 8) == 8) {
                                    finished = false;
                                } else {
                                    boolean gone;
                                    // Mode 2 walks the unit off: on the first step it plays
                                    // animation 2 and is lifted 20 px (bit 0x20 records this),
                                    // then each step moves it 10 px outward, and it is gone once
                                    // 100 px past its lane start. Other modes play animation 1
                                    // once (bit 0x10) and end when the sprite reports 1 or 2 with
                                    // no hit effect running.
                                    if (retreatModes[arg] == 2) {
                                        if ((unitStateFlags[index] & 0x20) != 32) {
                                            unitStateFlags[index] |= 0x20;
                                            BaseRes.playSprite(sprite, 2, -1);
                                            int newY = y - 20;
                                            int current = indexOfUnit(unitId);
                                            if (current >= 0) {
                                                unitYs[current] = (short) newY;
                                            }
                                        }
                                        if (unitDirections[index] == 0) {
                                            int newX = x - 10;
                                            int current = indexOfUnit(unitId);
                                            if (current >= 0) {
                                                unitXs[current] = (short) newX;
                                            }
                                            BaseRes.moveSprite(sprite, x, y);
                                            gone = x < sideMargins[0] - 100;
                                        } else {
                                            int newX = x + 10;
                                            int current = indexOfUnit(unitId);
                                            if (current >= 0) {
                                                unitXs[current] = (short) newX;
                                            }
                                            BaseRes.moveSprite(sprite, x, y);
                                            gone = x > battlefieldWidth - sideMargins[1] + 100;
                                        }
                                    } else {
                                        if ((unitStateFlags[index] & 0x10) != 16) {
                                            unitStateFlags[index] = (byte) (0x10 | unitStateFlags[index]);
                                            BaseRes.playSprite(sprite, 1, 0);
                                        }
                                        int playing = BaseRes.isPlaying(sprite);
                                        gone = (playing == 1 || playing == 2) && (unitStateFlags[index] & 8) != 8;
                                    }
                                    if (!gone) {
                                        finished = false;
                                    } else {
                                        // Gone units leave every table: their sprite, board cell,
                                        // lane entry and sprite slot.
                                        releaseUnitSprite(unitId);
                                        removeFromGrid(unitId);
                                        removeFromSides(unitId);
                                        removeSprite(unitId);
                                        retreatUnitIds[arg] = -1L;
                                        finished = true;
                                    }
                                }
                            } else {
                                finished = true;
                            }
                        } else {
                            finished = true;
                        }
                    } else if (type == 6) {
                        // 攻击：先播放攻击方动画，再处理受击方
                        if (arg >= 0) {
                            // Attack playback. attackOver means the defenders may react; it
                            // becomes true once any attacker has finished or reached its hit
                            // frame, or at once when there are no attackers.
                            boolean attackOver = attackerIds[arg].length <= 0;
                            finished = true;
                            for (int n = 0; n < attackerIds[arg].length; n++) {
                                if (attackerDone[arg][n]) {
                                    attackOver = true;
                                }
                                long unitId = attackerIds[arg][n];
                                int index = indexOfUnit(unitId);
                                if (index >= 0) {
                                    String sprite = unitSpriteNames[index];
                                    short x = unitXs[index];
                                    short y = unitYs[index];
                                    int spriteRes = iconForSlot(unitTypes[index]);
                                    // Attacker flag 0x1000 plays the attack, and bit 4 makes it
                                    // start only once. While it runs, the hit frame for the unit
                                    // type decides when defenders react: in resMode 1 every type
                                    // hits on frame 3, otherwise the frame comes from the table by
                                    // UnitData.typeIndex, 0 for unknown types. When the animation
                                    // ends, the unit returns to animation 3 on a random frame.
                                    if ((attackerFlags[arg][n] & 0x1000) == 4096 && !attackerDone[arg][n]) {
                                        BaseRes.newSprite(sprite, spriteRes, x, y, true);
                                        BaseRes.setSpriteInfo(sprite, spriteRes);
                                        if ((unitStateFlags[index] & 4) != 4) {
                                            unitStateFlags[index] |= 4;
                                            BaseRes.playSprite(sprite, 0, 0);
                                            updateSpriteTime(unitId);
                                        }
                                        if (BaseRes.isPlaying(sprite) != 1 && (BaseRes.getSpriteSeries(sprite) != 0
                                                || BaseRes.getSpriteFrame(sprite) != BaseRes.getSpriteFrameNum(sprite) - 1)) {
                                            if (BaseRes.getSpriteSeries(sprite) == 0) {
                                                int spriteFrame = BaseRes.getSpriteFrame(sprite);
                                                int position = BaseMath.isContains(unitId, unitIds);
                                                short unitType = position >= 0 ? unitTypes[position] : (short) 0;
                                                // 各兵种出手的帧
                                                byte[] hitFrames;
                                                if (GameConfig.resMode == 1) {
                                                    hitFrames = new byte[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
                                                } else {
                                                    hitFrames = new byte[]{5, 4, 2, 5, 7, 2, 5, 6, 4, 5, 3, 3, 5, 6, 3, 4};
                                                }
                                                int typeIndex = UnitData.typeIndex(unitType);
                                                if (spriteFrame >= (typeIndex >= 0 && typeIndex < hitFrames.length ? hitFrames[typeIndex] : (byte) 0)) {
                                                    attackOver = true;
                                                }
                                                finished = false;
                                            }
                                        } else {
                                            BaseRes.playSprite(sprite, 3, -1);
                                            BaseRes.showFrame(sprite, 3, BaseMath.getRandam(5), true);
                                            unitStateFlags[index] &= ~4;
                                            attackerDone[arg][n] = true;
                                            attackOver = true;
                                        }
                                    }
                                    // Flag 0x4000 with bits 0xe all set adds a kind-14 effect at
                                    // the attacker, once.
                                    if ((attackerFlags[arg][n] & 0x4000) == 16384) {
                                        if (!attackerEffectShown[arg][n]) {
                                            attackerEffectShown[arg][n] = true;
                                            if ((attackerFlags[arg][n] & 0xe) == 14) {
                                                addEffect(x, y, 14, attackerIds[arg][n]);
                                            }
                                        }
                                    }
                                } else if (unitId == -2L) {
                                    // 城防炮塔开火
                                    long targetId = defenderIds[arg][n];
                                    // Id -2 is the city turret. Its fire sprite is placed at the
                                    // target's screen position, started once (bit 4) and cleared
                                    // when it ends, which lets the defenders react.
                                    int targetIndex = indexOfUnit(targetId);
                                    int fireX;
                                    int fireY;
                                    if (targetIndex >= 0) {
                                        fireX = unitXs[targetIndex] - cameraX;
                                        fireY = unitYs[targetIndex] - bottomOffset;
                                    } else {
                                        fireY = -1;
                                        fireX = -1;
                                    }
                                    if ((attackerFlags[arg][n] & 0x1000) == 4096 && !attackerDone[arg][n]) {
                                        BaseRes.newSprite("SPRITE_NAME_CITY_TURRET_FIRE", 12050, fireX, fireY, true);
                                        int spriteW = BaseRes.getSpriteW("SPRITE_NAME_CITY_TURRET_FIRE");
                                        BaseRes.getSpriteH("SPRITE_NAME_CITY_TURRET_FIRE");
                                        int spriteBaseX = BaseRes.getSpriteBaseX("SPRITE_NAME_CITY_TURRET_FIRE");
                                        BaseRes.getSpriteBaseY("SPRITE_NAME_CITY_TURRET_FIRE");
                                        BaseRes.moveSprite("SPRITE_NAME_CITY_TURRET_FIRE",
                                                spriteW / 2 + fireX - spriteBaseX, fireY);
                                        byte fireFlags = turretFireFlags;
                                        if ((fireFlags & 4) != 4) {
                                            turretFireFlags = (byte) (fireFlags | 4);
                                            turretTargetId = targetId;
                                            BaseRes.playSprite("SPRITE_NAME_CITY_TURRET_FIRE", 0, 0);
                                            PageMain.getCurTime();
                                        }
                                        if (BaseRes.isPlaying("SPRITE_NAME_CITY_TURRET_FIRE") != 1
                                                && BaseRes.getSpriteFrame("SPRITE_NAME_CITY_TURRET_FIRE")
                                                != BaseRes.getSpriteFrameNum("SPRITE_NAME_CITY_TURRET_FIRE") - 1) {
                                            finished = false;
                                        } else {
                                            turretFireFlags &= ~4;
                                            attackerDone[arg][n] = true;
                                            turretTargetId = -1L;
                                            BaseRes.clearSprite("SPRITE_NAME_CITY_TURRET_FIRE", true);
                                            attackOver = true;
                                        }
                                    }
                                }
                            }
                            if (finished) {
                                attackOver = true;
                            }
                            if (attackOver) {
                                for (int n = 0; n < defenderIds[arg].length; n++) {
                                    long unitId = defenderIds[arg][n];
                                    int index = indexOfUnit(unitId);
                                    if (index >= 0) {
                                        String sprite = unitSpriteNames[index];
                                        int x = unitXs[index];
                                        int y = unitYs[index];
                                        // Defender flag 0x2000 shows the hit; id -1 is the wall.
                                        if ((defenderFlags[arg][n] & 0x2000) == 8192 && !defenderDone[arg][n]) {
                                            if (unitId == -1L) {
                                                // 城墙受击
                                                x = battlefieldWidth - 250;
                                                y = battlefieldHeight / 2 + 10;
                                                if ((wallEffectFlags & 8) != 8 && defenderDamage[arg][n] >= 0
                                                        && BaseRes.newSprite("efficacywall", GameConfig.resMode == 0 ? 663 : 5140,
                                                        x, y) != 1) {
                                                    wallEffectFlags |= 8;
                                                    BaseRes.playSprite("efficacywall", 0, 0);
                                                    BaseRes.showFrame("efficacywall", 0, 4, true);
                                                }
                                                BaseRes.moveSprite("efficacywall", x - cameraX, y - bottomOffset - 30);
                                                // The wall's value becomes a loss that is shown
                                                // once. delta = value - lastWallDamage is stored as
                                                // delta - 1000000, shown as |stored + 1000000| at
                                                // the second-to-last frame, then lowered by 2000000.
                                                // For example, last 10000 and value 9200 store
                                                // -1000800, show 800, and become -3000800, which is
                                                // not shown again.
                                                if (defenderDamage[arg][n] >= 0) {
                                                    int delta = defenderDamage[arg][n] - lastWallDamage;
                                                    lastWallDamage = defenderDamage[arg][n];
                                                    defenderDamage[arg][n] = delta - 1000000;
                                                }
                                                if (BaseRes.isPlaying("efficacywall") != 0) {
                                                    if (BaseRes.isPlaying("efficacywall") == 1) {
                                                        wallEffectFlags &= ~8;
                                                        defenderDone[arg][n] = true;
                                                    }
                                                } else {
                                                    if (BaseRes.getSpriteFrame("efficacywall")
                                                            == BaseRes.getSpriteFrameNum("efficacywall") - 2
                                                            && defenderDamage[arg][n] > -2000000) {
                                                        addLossUnit(x, y - BaseMath.getRandam(10) * 5,
                                                                BaseMath.abs(defenderDamage[arg][n] + 1000000));
                                                        defenderDamage[arg][n] -= 2000000;
                                                    }
                                                    finished = false;
                                                }
                                            } else {
                                                String effect = sprite + "effect";
                                                if ((unitStateFlags[index] & 8) != 8 && defenderDamage[arg][n] >= 0) {
                                                    BaseRes.newSprite(effect, GameConfig.resMode == 0 ? 663 : 5140, x, y);
                                                    unitStateFlags[index] |= 8;
                                                    BaseRes.playSprite(effect, 0, 0);
                                                    BaseRes.showFrame(effect, 0, 4, true);
                                                }
                                                BaseRes.moveSprite(effect, x - cameraX, y - bottomOffset - 30);
                                                // Units use the same scheme with other offsets: code
                                                // = value - count - 10000, and the count drops to
                                                // the value if that is lower. With count 500 and
                                                // value 380 the code is -10120; in the hit effect's
                                                // last two frames |code + 10000| = 120 is shown and
                                                // the code becomes -1010120, below -1000000, so it
                                                // shows once.
                                                if (defenderDamage[arg][n] >= 0) {
                                                    int remaining = defenderDamage[arg][n] - unitHealth[index];
                                                    if (unitHealth[index] >= defenderDamage[arg][n]) {
                                                        unitHealth[index] = (short) defenderDamage[arg][n];
                                                    }
                                                    remaining -= 10000;
                                                    defenderDamage[arg][n] = remaining;
                                                }
                                                if (indexOfUnit(unitId) == -1 || BaseRes.isPlaying(effect) != 0) {
                                                    unitStateFlags[index] &= ~8;
                                                    defenderDone[arg][n] = true;
                                                } else {
                                                    if (BaseRes.getSpriteFrame(effect)
                                                            >= BaseRes.getSpriteFrameNum(effect) - 2
                                                            && defenderDamage[arg][n] > -1000000) {
                                                        addLossUnit(x, y - 30 - BaseMath.getRandam(6) * 5,
                                                                BaseMath.abs(defenderDamage[arg][n] + 10000));
                                                        defenderDamage[arg][n] -= 1000000;
                                                    }
                                                    finished = false;
                                                }
                                            }
                                        }
                                        // Flag 0x4000 with bits 0xd adds a kind-13 effect, and
                                        // with bits 0x11 a kind-17 effect. addEffect refuses a
                                        // second effect with the same unit key while one is live.
                                        if ((defenderFlags[arg][n] & 0x4000) == 16384) {
                                            if ((defenderFlags[arg][n] & 0xd) == 13) {
                                                addEffect(x, y, 13, defenderIds[arg][n]);
                                            }
                                            if ((defenderFlags[arg][n] & 0x11) == 17) {
                                                addEffect(x, y, 17, defenderIds[arg][n]);
                                            }
                                        }
                                    }
                                }
                            } else {
                                finished = false;
                            }
                            // Nulling the entry frees it for the attack queue to reuse.
                            if (finished) {
                                attackerIds[arg] = null;
                                attackerFlags[arg] = null;
                                attackerDone[arg] = null;
                                defenderIds[arg] = null;
                                defenderFlags[arg] = null;
                                defenderDamage[arg] = null;
                                defenderDone[arg] = null;
                            }
                        } else {
                            finished = true;
                        }
                    } else if (type == 7) {
                        // Type 7 ends the battle; a replay (state 5) first goes back to state 0
                        // and resets the HUD.
                        if (battleState == 5) {
                            battleState = 0;
                            BattleHud.reset();
                        }
                        BaseInput.clearText();
                        BaseUtil.println("\u6218\u573a\uff1a\u6267\u884c\u6307\u4ee4\uff1a\u6218\u6597\u7ed3\u675f");
                        finishBattle(0);
                        finished = true;
                    } else if (type == 8) {
                        if (arg >= 0) {
                            triggeredEvents[lateTriggerEventIds[arg]] = true;
                            lateTriggerEventIds[arg] = -1;
                        }
                        finished = true;
                    } else if (type == 9) {
                        // 单位换阵位
                        if (arg >= 0) {
                            byte side = swapSides[arg];
                            long unitId = swapUnitIds[arg];
                            int index = indexOfUnit(unitId);
                            // A swap clears the unit's old cell on its own side only, then moves
                            // it the same way as type 3.
                            if (index >= 0 && (unitStateFlags[index] & 0x40) != 64) {
                                String sprite = unitSpriteNames[index];
                                if (formationGrid[side][swapTargetCols[arg]][swapTargetRows[arg]] != unitId) {
                                    for (int col = 0; col < formationGrid[side].length; col++) {
                                        for (int row = 0; row < formationGrid[side][col].length; row++) {
                                            if (formationGrid[side][col][row] == unitId) {
                                                formationGrid[side][col][row] = -1L;
                                                break;
                                            }
                                        }
                                    }
                                    formationGrid[side][swapTargetCols[arg]][swapTargetRows[arg]] = unitId;
                                    if (BaseRes.getSpriteSeries(sprite) == 3) {
                                        BaseRes.playSprite(sprite, 2, -1);
                                    }
                                }
                                int colX = cellX(side, swapTargetCols[arg]);
                                int targetX = cellWidth / 2 + colX;
                                int rowY = cellY(side, swapTargetRows[arg]);
                                int targetY = cellHeight / 2 + rowY;
                                if (targetX > unitXs[index]) {
                                    unitXs[index] += 15;
                                    if (unitXs[index] > targetX) {
                                        unitXs[index] = (short) targetX;
                                    }
                                } else if (targetX < unitXs[index]) {
                                    unitXs[index] -= 15;
                                    if (unitXs[index] < targetX) {
                                        unitXs[index] = (short) targetX;
                                    }
                                }
                                if (targetY > unitYs[index]) {
                                    unitYs[index] += 15;
                                    if (targetY < unitYs[index]) {
                                        unitYs[index] = (short) targetY;
                                    }
                                } else if (targetY < unitYs[index]) {
                                    unitYs[index] -= 15;
                                    if (targetY > unitYs[index]) {
                                        unitYs[index] = (short) targetY;
                                    }
                                }
                                if (unitXs[index] != targetX || unitYs[index] != targetY) {
                                    finished = false;
                                } else {
                                    swapSides[arg] = -1;
                                    if (BaseRes.getSpriteSeries(sprite) == 2) {
                                        BaseRes.playSprite(sprite, 3, -1);
                                    }
                                    finished = true;
                                }
                            } else {
                                finished = true;
                            }
                        } else {
                            finished = true;
                        }
                    } else if (type == 10) {
                        // 播放过场动画
                        if (arg >= 0) {
                            // Type 10 starts a queued cut-scene on the battle map; a failed load
                            // clears currentCartoon.
                            String[] cartoons = pendingCartoons;
                            if (cartoons != null && cartoons[arg] != null) {
                                CartoonPlayer.load(currentCartoon = cartoons[arg]);
                                if (CartoonPlayer.load(currentCartoon) >= 0) {
                                    CartonScript.frameTick = 0;
                                    CartonScript.stage = -1;
                                    CartonScript.mapName = "battleMap";
                                    CartonScript.activeMapId = 0;
                                    pendingCartoons[arg] = null;
                                } else {
                                    currentCartoon = null;
                                }
                            }
                        }
                        finished = true;
                    } else {
                        finished = false;
                    }
                    if (finished) {
                        commandTypes[cmd] = -1;
                    }
                }
            }
        }
        runFrameUpdates();
        BaseRes.runSprite("efficacywall");
        BaseRes.runSprite("SPRITE_NAME_CITY_TURRET_FIRE");
        // When the cut-scene finishes, CartonScript goes back to its own map.
        if (currentCartoon != null) {
            CartoonPlayer.update();
            if (CartoonPlayer.isFinished()) {
                currentCartoon = null;
                CartonScript.mapName = "carton";
                CartonScript.activeMapId = -1;
            }
        }
        // Units with count 0 whose sprite reports 1 are removed, unless a retreat command still
        // holds them; that command removes them itself.
        for (int i = 0; i < unitSpriteNames.length; i++) {
            String sprite = unitSpriteNames[i];
            if (sprite != null) {
                long unitId = unitIds[i];
                if (unitHealth[i] == 0 && BaseRes.isPlaying(sprite) == 1) {
                    // 阵亡且动画结束的单位移出战场
                    long[] retreating = retreatUnitIds;
                    if (retreating == null || BaseMath.isContains(unitId, retreating) < 0) {
                        releaseUnitSprite(unitId);
                        removeFromGrid(unitId);
                        removeFromSides(unitId);
                        removeSprite(unitId);
                    }
                } else {
                    BaseRes.runSprite(sprite);
                    BaseRes.runSprite(sprite + "effect");
                }
            }
        }
    }
    public static short[] infoRectSaved;
    public static short[] logRect;
    public static int logTextHeight;
    public static int selectedOption;
    public static byte promptMode;
    // 各单位在地图上的横坐标
    public static short[] spriteX;
    public static int boundsTop;
    public static int boundsBottom;
    public static int extraValue;
    public static int pressY;
    // 按下时的坐标
    public static int downX;
    public static int downY;
    // 1 表示本帧地图被拖动或滚动
    public static int curIndex;
    // 镜头跟随的单位 id，-1 表示不跟随
    public static long firstTargetId;
    public static int pendingIndex;
    public static long lastTarget;

    /**
     * 处理战斗菜单页的按键与触摸；返回执行的菜单项，-1 表示本帧无操作。
     */
    public static int handleMenuKeys() {
        int x;

        // The global return button closes the menu with 4.
        if (GameUi.handleReturnButton() == 0) {
            return 4;
        }
        // 返回 0 时处理本帧输入，返回 2 时直接执行当前选项
        int key = TipDialog.pollInput();
        boolean showing = false;
        if (key == 0) {
            // Focus values: 0 and 1 are the setting rows, 2 the scrolling text, 3 the info button
            // and 4 the exit button. Touching a button or row focuses it and starts TipDialog's
            // touch feedback; key code 262144 focuses exit and 131072 focuses info.
            if (BaseInput.isPointerAction(1, exitRect[0], exitRect[1], exitRect[2], exitRect[3])) {
                menuState = 4;
                TipDialog.beginTouch(exitRect[0], exitRect[1], exitRect[2], exitRect[3]);
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                menuState = 4;
                TipDialog.resetTimer();
            } else if (BaseInput.isPointerAction(1, infoRectSaved[0], infoRectSaved[1], infoRectSaved[2], infoRectSaved[3])) {
                menuState = 3;
                TipDialog.beginTouch(infoRectSaved[0], infoRectSaved[1], infoRectSaved[2], infoRectSaved[3]);
            } else if (BaseInput.isSingleKeyPressed(131072)) {
                menuState = 3;
                TipDialog.resetTimer();
            } else if (BaseInput.isPointerAction(1, titleRect[0], titleRect[1], titleRect[2], titleRect[3])) {
                menuState = 0;
                TipDialog.beginTouch(titleRect[0], titleRect[1], titleRect[2], titleRect[3]);
            } else if (BaseInput.isPointerAction(1, downRect[0], downRect[1], downRect[2], downRect[3])) {
                menuState = 1;
                TipDialog.beginTouch(downRect[0], downRect[1], downRect[2], downRect[3]);
            }
            // The text scrolls only while focused (2). When the scroll reports 2 or reaches its
            // end, focus moves on to the info button; a report of 1 sends it back to the lower
            // row.
            x = GameUi2.updateScroll(menuKey, 2 + (menuState == 2 ? 1 : 0));
            if (x == 2 || GameUi2.getScrollState(menuKey)[3] >= GameUi2.getScrollState(menuKey)[7] && menuState == 2) {
                menuState = 3;
            } else if (x == 1 && menuState == 2) {
                menuState = 1;
            }
            // Key code 65536 triggers the focused item on this frame.
            if (BaseInput.isSingleKeyPressed(65536)) {
                BaseInput.clearState();
                showing = true;
            } else if (BaseInput.isSingleKeyPressed(2)) {
                // Down and up move through 0 to 4. The text focus is skipped when logTextHeight is
                // no more than logRect[2].
                if (logTextHeight > logRect[2]) {
                    if (menuState < 4) {
                        menuState++;
                    }
                } else if (logTextHeight <= logRect[2]) {
                    if (menuState < 4) {
                        menuState++;
                        // 文本不需滚动时跳过第 2 项
                        if (menuState == 2) menuState = 3;
                    }
                }
            } else if (BaseInput.isSingleKeyPressed(1)) {
                if (logTextHeight > logRect[2]) {
                    if (menuState > 0) {
                        menuState--;
                    }
                } else if (logTextHeight <= logRect[2]) {
                    if (menuState > 0) {
                        menuState--;
                        // 文本不需滚动时跳过第 2 项
                        if (menuState == 2) menuState = 1;
                    }
                }
            }
        }
        // A row item steps its settings byte through menuEntries and lays the menu out again; with
        // three entries, 2 wraps to 0. Info saves the settings and falls through to exit, and both
        // return 4.
        if (showing || key == 2) {
            switch (menuState) {
                case 0:
                    byte data[] = GameSettings.infoBytes;
                    x = data[8];
                    if (x < menuEntries.length - 1) {
                        x++;
                    } else {
                        x = 0;
                    }
                    GameSettings.setInfoByte(8, x);
                    initInfoDialog(menuLabels[0]);
                    return 0;
                case 1:
                    byte info[] = GameSettings.infoBytes;
                    x = info[7];
                    if (x < menuEntries.length - 1) {
                        x++;
                    } else {
                        x = 0;
                    }
                    GameSettings.setInfoByte(7, x);
                    initInfoDialog(menuLabels[1]);
                    return 1;
                case 3:
                    GameSettings.saveGameInfo();
                case 4:
                    return 4;
            }
        }
        return -1;
    }

    /**地图移动需要放在逻辑中进行**/
    public static void updateMap() {
        long currentTime = PageMain.getCurTime();
        int param[] = ItemLookup.armyBuffer;
        // finished stays true unless this frame scrolled the map (curIndex 1), which hides the HUD
        // in draw().
        finished = true;
        if (curIndex == 0) {
            if ((BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) && exitPending) { //游戏中加公告
                if (ChatPanel.handleInput() != 0) return;
            }
            //底下滚动条
            if (BaseInput.isPointerAction(1, barX, barY, barWidth, barHeight)) {
                // Tapping the overview bar centres the view on the tapped map x: (tap - barX) *
                // span / barWidth + boundsX[0] - screenWidth / 2. With span 2000, barWidth 200, a
                // tap 50 px in, boundsX[0] 100 and a 480 px screen, cameraX becomes 360. It also
                // stops following a unit.
                cameraX = BaseInput.getPointX() - barX;
                cameraX = (mapWidth - boundsX[0] - boundsX[1]) * cameraX / barWidth + boundsX[0] - screenWidth / 2;
                if (cameraX < 0) {
                    cameraX = 0;
                }
                if (cameraX + screenWidth > mapWidth) {
                    cameraX = mapWidth - screenWidth;
                }
                BaseInput.clearState();
                firstTargetId = -1;
            }
        }

        //监听键盘
        if (BaseInput.isSteadyKeyPressed(4)) {
            // A held arrow scrolls 20 px per frame once held for more than 100 ms. A single press
            // moves the cursor one cell instead and resets the hold timer.
            if (pendingTime == -1) {
                pendingTime = currentTime;
            } else {
                if (currentTime - pendingTime > 100) {
                    cameraX -= 20;
                    curIndex = 1;
                    firstTargetId = -1;
                }
            }
        } else if (BaseInput.isSteadyKeyPressed(8)) {
            if (pendingTime == -1) {
                pendingTime = currentTime;
            } else {
                if (currentTime - pendingTime > 100) {
                    cameraX += 20;
                    curIndex = 1;
                    firstTargetId = -1;
                }
            }
        } else if (BaseInput.isSteadyKeyPressed(1)) {
            if (pendingTime == -1) {
                pendingTime = currentTime;
            } else {
                if (currentTime - pendingTime > 100) {
                    bottomOffset -= 20;
                    curIndex = 1;
                    firstTargetId = -1;
                }
            }
        } else if (BaseInput.isSteadyKeyPressed(2)) {
            if (pendingTime == -1) {
                pendingTime = currentTime;
            } else {
                if (currentTime - pendingTime > 100) {
                    bottomOffset += 20;
                    curIndex = 1;
                    firstTargetId = -1;
                }
            }
        } else if (BaseInput.isSingleKeyPressed(4)) {
            pendingTime = -1;
            moveCursor(2);
        } else if (BaseInput.isSingleKeyPressed(8)) {
            pendingTime = -1;
            moveCursor(3);
        } else if (BaseInput.isSingleKeyPressed(1)) {
            pendingTime = -1;
            moveCursor(0);
        } else if (BaseInput.isSingleKeyPressed(2)) {
            pendingTime = -1;
            moveCursor(1);
        } else if (BaseInput.isSingleKeyPressed(65536)) {
            // Fire on a visible cursor cell opens that cell's menu, or the attack prompt in
            // attack-pick mode. On an off-screen cell it brings the view back to baseX and the
            // bottom of the vertical range.
            if (hitTestCell(curLayer, curCol, curRow) != 1) {
                if (flipSprites) {
                    enterCell();
                } else {
                    confirmSelection();
                }
                BaseInput.clearState();
            } else {
                //让中心点调整到主角的位置
                cameraX = baseX - screenWidth / 2;
                bottomOffset = maxOffY - screenHeight;
                // 左右防越界
                if (cameraX < 0) cameraX = 0;
                if (cameraX + screenWidth > mapWidth) cameraX = mapWidth - screenWidth;
                if (bottomOffset < 0) bottomOffset = 0;
                if (bottomOffset + screenHeight > mapWidth) bottomOffset = maxOffY - screenHeight;
            }
        } else {
            if (curIndex == 0 && !BaseInput.isSingleKeyPressed(131072)) {
                BaseInput.isPointerAction(1, param[4], OutlineSupport.alignBottomY(21, 0, param[1], 5) - param[3] * 2, param[2], param[3]);
            }
            if (curIndex == 0 && !BaseInput.isSingleKeyPressed(262144)) {
                BaseInput.isPointerAction(1, param[4], OutlineSupport.alignBottomY(21, 0, param[1], 5), param[2], param[3]);
            }
            if (curIndex == 0 && layoutType == 8 && !BaseInput.isSingleKeyPressed(32)) {
                BaseInput.isPointerAction(1, param[5], OutlineSupport.alignBottomY(21, 0, param[1], 5), param[2], param[3]);
            }
            // curIndex is cleared before touch handling, so it is 1 only when this frame drags.
            curIndex = 0;
            // Map touches count only when no bar button took the touch.
            if (handleButtons() == 0) {
                int tmpX = BaseInput.getPointX();
                int tmpY = BaseInput.getPointY();
                boolean isPressed;
                if (isPressed = BaseInput.isPointerAction(8, 0, 0, screenWidth, screenHeight)) {//如果按下了
                    firstTargetId = -1;
                    curIndex = 1;
                    // A press records where it started; later frames drag the map by the finger's
                    // movement.
                    if (lastIndex == -1) {//如果没有上一次按，那么记录开始位置
                        pressTime = currentTime;
                        lastIndex = tmpX;
                        pressY = tmpY;
                        downX = tmpX;
                        downY = tmpY;

                        // A press on a cell left of or above the button bar arms a tap on it;
                        // pendingIndex holds the cell's row index.
                        if (findTargetCell(tmpX, tmpY)) {
                            if (tmpX <= anchor[0] + (layoutType == 8 ? 0 : 58) || tmpY <= anchor[1]) {
                                pendingIndex = curCol;
                            }
                        }
                    } else { //如果还是按着，那么按移动距离拖动地图
                        cameraX += lastIndex - tmpX;
                        bottomOffset += pressY - tmpY;
                        lastIndex = tmpX;
                        pressY = tmpY;
                    }

                    // Holding for 200 ms, or moving more than 50 px along either axis, turns the
                    // press into a drag and disarms the tap.
                    final long TAP_MAX_DURATION = 200;
                    if (currentTime - pressTime >= TAP_MAX_DURATION) {
                        pendingIndex = -1;
                    }

                    final int TAP_MAX_OFFSET = 50;
                    if (BaseMath.abs(tmpX - downX) > TAP_MAX_OFFSET || BaseMath.abs(tmpY - downY) > TAP_MAX_OFFSET) {
                        pendingIndex = -1;
                    }
                } else { //没有按住
                    lastIndex = -1;
                    pressY = -1;
                    // When not pressed, an armed tap fires once the pointer x reads -1, confirming
                    // the cell the same way the fire key does.
                    if (pendingIndex != -1 && tmpX == -1) {
                        pendingIndex = -1;
                        if (flipSprites) {
                            enterCell();
                        } else {
                            confirmSelection();
                        }
                    } else if (aimGrid != null && BaseInput.isPointerAction(1, 0, 0, screenWidth, screenHeight)
                            && findTargetCell(tmpX, tmpY)
                            && (tmpX <= anchor[0] + (layoutType == 8 ? 0 : 58) || tmpY <= anchor[1])) {
                        // A tap action on a cell arms the same tap, which the check above then
                        // fires.
                        downX = tmpX;
                        downY = tmpY;
                        pendingIndex = curCol;
                        firstTargetId = -1;
                    }
                }
            }
        }

        // 镜头跟随选中的单位
        if (firstTargetId != -1 && indexOfSprite(firstTargetId) >= 0) {
            // Follow mode keeps the followed sprite centred horizontally.
            int index = indexOfSprite(firstTargetId);
            cameraX = (index >= 0 ? spriteX[index] : (short) -1) - screenWidth / 2;
        }
        if (curIndex == 1) {
            finished = false;
        }
        if (boundsX == null) {
            boundsX = new int[2];
        }
        // The horizontal limits are the lane starts at each end (boundsX) and the vertical ones
        // are boundsTop and boundsBottom. For example, boundsX {100, 100} on a 2400 px map keeps
        // cameraX in 100..1820 on a 480 px screen.
        if (cameraX < boundsX[0]) {
            cameraX = boundsX[0];
        }
        if (cameraX + screenWidth > mapWidth - boundsX[1]) {
            cameraX = mapWidth - boundsX[1] - screenWidth;
        }
        if (bottomOffset < boundsTop) {
            bottomOffset = boundsTop;
        }
        if (bottomOffset + screenHeight > boundsBottom) {
            bottomOffset = boundsBottom - screenHeight;
        }
        BaseRes.setMapOffX("battleMap", cameraX);
        BaseRes.setMapOffY("battleMap", bottomOffset);
    }

    /**
     * 处理返回按钮、底部按钮栏与右下角按钮的触摸；有按钮被按下或点中时返回 1。
     */
    public static int handleButtons() {
        int resultCode = 1;
        // The back button's rectangle is built on first use, at the bottom-left, 5 px past the
        // notch.
        if (backRect == null) {
            backRect = new short[]{(short) (5 + BaseExt.notchLength()), (short) OutlineSupport.alignBottomY(10154, 0, GameUi.screenH, 5), (short) BaseRes.getResWidth(10154, 0), (short) BaseRes.getResHeight(10154, 0)};
        }

        // A completed tap on back opens the chat: form 3 shows it in place (exitPending), other
        // forms switch to the popup phase. A touch still being held only highlights the button
        // (barState 4).
        if (exitPending == false && valneRen.gameHD.TipPanel.isInPanel(backRect[0] + GameSettings.getNotchValueN(), backRect[1], backRect[2], backRect[3])) {
            ChatPanel.initPanel(0);
            if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) { //游戏中加公告
                exitPending = true;
            } else {
                battlePhase = 5;
            }
            barState = -1;
            return resultCode;
        } else if (valneRen.gameHD.TipPanel.isTouchIn(backRect[0] + GameSettings.getNotchValueN(), backRect[1], backRect[2], backRect[3])) {
            resultCode = 1;
            barState = 4;
            return resultCode;
        }

        //初始化数据
        if (anchor == null) {
            // Bar anchor, built once: all buttons plus 150 px, measured from the right edge, 50 px
            // of it left of the first button. Four 60 px buttons on an 800 px screen give w 390
            // and x 460.
            short params[] = buttonIds;
            int w = params.length * BaseRes.getResWidth(params[0], 0) + 150;

            anchor = new short[4];
            anchor[0] = (short) (GameUi.screenW - w + 50 - BaseExt.notchLength());
            anchor[1] = (short) (GameUi.screenH - BaseRes.getResHeight(buttonIds[0], 0) - 5);
            anchor[2] = (short) BaseRes.getResWidth(buttonIds[0], 0);
            anchor[3] = (short) (BaseRes.getResHeight(buttonIds[0], 0));
        }

        int tmpX, tmpY, tmpW, tmpH;
        tmpW = BaseRes.getResWidth(buttonIds[0], 0);
        tmpH = BaseRes.getResHeight(buttonIds[0], 0);
        // barState is reset each frame, so only a current touch highlights a button.
        barState = -1;
        resultCode = 0;
        for (int i = 0; i < buttonIds.length; ++i) {
            tmpX = anchor[0] + i * tmpW - GameSettings.getNotchValueO();

            tmpY = anchor[1];
            if (valneRen.gameHD.TipPanel.isInPanel(tmpX, tmpY, tmpW, tmpH)) {
                BaseInput.clearState();
                resultCode = 1;
                barState = (byte) i;
                switch (barState) {
                    // Button 0 (layoutType 8 only) sends a share request when promptMode is
                    // positive and warns otherwise; button 1 asks to recall the default target;
                    // button 2 opens the option menu; button 3 opens the info menu on the lower
                    // row.
                    case 0:
                        if (layoutType == 8) {
                            if (promptMode > 0) {
                                ShareInfo.slot = GameDataStore.getSlotIdAt(0);
                                long userSn = BattleFlow.packKey(BattleFlow.detailTeamNo, 0, 0, BattleFlow.detailScore);
                                StringBuilder builder = new StringBuilder();
                                OutlineSupport.appendText(947, "", null, builder, "");
                                ComfiefCommands.sendRequest(null, 14, userSn, builder.append(SkillTable.getTitle(BattleFlow.detailTeamNo)).append("").toString());
                                battlePhase = 4;
                            } else if (promptMode == 0) {
                                String text = LocalizedText.getText(948, "", null);
                                TipDialog.showWarning(text);
                            } else if (promptMode == -1) {
                                String text = LocalizedText.getText(949, "", null);
                                TipDialog.showWarning(text);
                            }
                        }
                        break;
                    case 1:
                        pendingTarget = -1;
                        if (defaultTarget != -1) {
                            lastTarget = -1;
                            showPrompt(1);
                        } else {
                            TipDialog.showWarning(LocalizedText.getText(956, "", null));
                        }
                        break;
                    case 2:
                        if (defaultTarget != -1) {
                            pendingTarget = -1;
                            drawSelectMenu(1);
                        } else {
                            TipDialog.showWarning(LocalizedText.getText(956, "", null));
                        }
                        break;
                    case 3:
                        battlePhase = 3;
                        menuState = 1;
                        initInfoDialog(menuLabels[1]);
                        break;
                }
                barState = -1;
                break;
            } else if (valneRen.gameHD.TipPanel.isTouchIn(tmpX, tmpY, tmpW, tmpH)) {
                barState = (byte) i;
                resultCode = 1;
            }
        }

        // 右下角按钮
        tmpW = 100;
        tmpH = 86;
        // The 100x86 bottom-right area leaves attack-pick mode when it is on, and otherwise opens
        // the leave prompt.
        if (valneRen.gameHD.TipPanel.isInPanel(GameUi.screenW - tmpW - BaseExt.notchLength() - GameSettings.getNotchValueO(), (GameUi.screenH - tmpH), tmpW, tmpH)) {
            if (flipSprites) {
                resetSelection();
            } else {
                showPrompt(2);
            }
            BaseInput.clearState();
        }
        return resultCode;
    }

    /**
     * 处理选项页的确认操作；返回 0 表示留在本页，1 表示已处理。
     */
    public static int applyPageType() {
        byte cmd;
        String targetName;
        String event = valneRen.game.dispatch.MenuStore.handleInput(pageName, 3);
        selectedOption = valneRen.game.dispatch.MenuStore.getSelectedIndex(pageName);
        // An event ending in "2" is the confirm; the code of the selected option decides the
        // action.
        if (event.endsWith("2")) {
            cmd = optionCodes[selectedOption];
            if (cmd == -1) {
                return 0;
            }
            switch (cmd) {
                case 0:
                    drawSelectMenu(1);
                    return 1;
                case 1: {
                    if (defaultTarget == -1) {
                        TipDialog.showWarning(LocalizedText.getText(956, "", null));
                        return 0;
                    }
                    pendingTarget = -1;
                    drawSelectMenu(1);
                    return 1;
                }
                // Codes 2 and 3 recall a unit: 3 uses the default target and 2 the chosen one,
                // which must still have a sprite and must not carry flag 0x20.
                case 2:
                case 3: {
                    if (cmd == 3) {// 使用默认目标
                        pendingTarget = -1;
                        if (defaultTarget == -1) {
                            TipDialog.showWarning(LocalizedText.getText(956, "", null));
                            return 0;
                        }
                    }
                    if (indexOfSprite(lastTarget = pendingTarget) == -1) {
                        return 0;
                    }
                    if (lastTarget >= 0
                            && (cellFlags[indexOfSprite(lastTarget)] & 0x20) == 32) // 不可选中的目标
                    {
                        TipDialog.showWarning(LocalizedText.getText(957, "", null));
                        return 0;
                    }
                    showPrompt(1);
                    return 1;
                }
                // Code 7 enters attack-pick mode and moves the cursor to the first attackable cell
                // on the other side.
                case 7: {
                    flipSprites = true;
                    defenderId = pendingTarget;
                    // 在对方层中找第一个可攻击的格子
                    int iTarget = getCurrentLayer() == 0 ? 1 : 0;
                    boolean findAct = false;
                    for (int x = 0; x < aimGrid[iTarget].length; x++) {
                        for (int y = 0; y < aimGrid[iTarget][x].length; y++) {
                            if (canAttack(aimGrid[iTarget][x][y])) {
                                curLayer = iTarget;
                                curCol = y;
                                curRow = x;
                                findAct = true;
                                break;
                            }
                        }
                        if (findAct) {
                            break;
                        }
                    }
                    return 0;
                }
                // Codes 4 to 6 send a summon of type 0 to 2 for the chosen target, or for the
                // default target with a first argument of 1.
                case 6:
                case 5:
                case 4: {
                    int summonType = cmd - 4;
                    long cmdNum = pendingTarget;
                    if (cmdNum == -1) {
                        cmdNum = defaultTarget;
                    }
                    ComfiefCommands.sendSummon(pendingTarget == -1 ? 1 : 0, cmdNum, summonType);
                    return 0;
                }
                // Code 8 asks to confirm an attack on the chosen target with no attacker set.
                case 8: {
                    defenderId = pendingTarget;
                    attackerId = -1;
                    showPrompt(3);
                }
                return 1;
                // Codes 9 and 10 open the info menu focused on its first or second row.
                case 9: {
                    battlePhase = 3;
                    menuState = 0;
                    targetName = menuLabels[0];
                    break;
                }
                case 10: {
                    battlePhase = 3;
                    menuState = 1;
                    targetName = menuLabels[1];
                    break;
                }
                default: {
                    return 1;
                }
            }
            initInfoDialog(targetName);
        }
        return 1;
    }
        /**
         * Values of cursorX for showPrompt and advance: 0 the exit notice, 1 recall, 2 leave
         * confirmation, 3 attack confirmation. drawSelectMenu also uses 2 as a battlePhase value,
         * the option-menu phase.
         */
        private static final int STATE_WAIT_FRAME = 0;
        private static final int STATE_SHOW_DIALOG = 1;
        private static final int STATE_CONFIRM_ACTION = 2;
        public static boolean lastOpFlag;
        public static short[] iconIds;
        public static byte[] deployFlags;
        public static long totalTroops;
        public static boolean battleEnd;
        /**
         * Offsets that advance case 3 subtracts when turning the attacker's cell into a point for
         * findTargetCell.
         */
        public static int scrollOffX = 0;
        public static int scrollOffY = 0;

        public static int hoverCol;
        public static int bottomPadding;
        // indexed by the option codes drawSelectMenu lists (up to 10)
        public static String[] optionLabels = new String[11];
        /**
         * Icons per option code, left and right of the label; drawSelectMenu overwrites the
         * entries for codes 2 and 3.
         */
        public static short[] leftIcons = new short[11];
        public static short[] rightIcons = new short[11];

    /**
     * 处理当前确认提示框的选择结果。
     */
    public static int advance() {
        // Returns 1 while the dialog waits, 0 when it closed and the battle goes on, and 2 when
        // the battle screen was left.
        switch (cursorX) {
            case STATE_WAIT_FRAME: {
                // Once the notice is answered, the battle is torn down and the game goes back to
                // where it came from: the detail view reopens section 4, the expedition page
                // applies or cancels its action, the arena shows its main message, and otherwise a
                // status report is sent. Map music resumes.
                if (DrawUtil.pollState() != 0) {
                    return 1;
                }
                battlePhase = 0;
                resetBattle();
                PanelLayout.needsRedraw = true;
                if (BattleFlow.detailShown) {
                    BaseRes.clearMap("newfiefmap", false);
                    BaseRes.clearMap(CartonScript.mapName, false);
                    BaseRes.clearMap("battleMap", false);
                    BaseRes.clearAllImg();
                    BaseRes.clearRes();
                    PanelLayout.needsRedraw = true;
                    BattleFlow.detailShown = false;
                    if (BaseExt.getCurPatForm() == 3) {
                            PageMain.invokeReturn();
                    } else {
                            ItemLookup.reset();
                        PageMain.setStatus(6);
                    }
                    BattleFlow.openSection((byte) 4);
                } else if (PageMain.getTempStatus() == 60) {
                    byte b = ExpeditionActions.actionState;
                    if (b == ExpeditionActions.actionConfirm) {
                        ExpeditionActions.applyAction(0x01, 0);
                        ExpeditionActions.actionLabel = 2;
                        ExpeditionActions.actionState = b;
                        ExpeditionActions.ready = true;
                        ExpeditionActions.refresh();
                        PageMain.setTempStatus(PageMain.preMainStatus);
                        PageMain.setStatus(60);
                    } else if (b == ExpeditionActions.actionCancel) {
                        PageMain.CloseReturn();
                    }
                } else if (PageMain.getTempStatus() == 85
                                && ArenaPage.pageMode != 12) {
                        int status = PageMain.preMainStatus;
                        if (status == 9) {
                                ErrorReporter.report(0);
                        } else if (status == 6) {
                                ErrorReporter.report(2);
                        }
                        ArenaPage.showMainMessage();
                        DrawUtil.showMessage(LocalizedText.getText(55, "", null));
                } else if (BaseExt.getCurPatForm() == 3) {
                        ErrorReporter.report(PageMain.getTempStatus() == 6 ? 2 : 0);
                } else {
                        ErrorReporter.report(2);
                }
                SoundManager2.playMapMusic();
                return 2;
            }
            case (byte) 0x01: {
                // Option 0 recalls the chosen target, or the default one when none was chosen;
                // option 1 cancels.
                switch (DrawUtil.pollState()) {
                    case (byte) 0x00: {
                        if (lastTarget == -1L) {
                            if (defaultTarget >= 0L)
                                ComfiefCommands.sendRecall(1, new long[] { defaultTarget });
                        } else {
                            ComfiefCommands.sendRecall(0, new long[] { lastTarget });
                        }
                        return 0x00;
                    }
                    case (byte) 0x01: {
                        return 0x00;
                    }
                }
                return 0x01;
            }

            case (byte) 0x02: {
                // Option 0 leaves the battle, to the arena or to status 14.
                switch (DrawUtil.pollState()) {
                    case (byte) 0x00: {
                        resetBattle();
                        PanelLayout.needsRedraw = true;
                        if (PageMain.getTempStatus() == 85
                                        && ArenaPage.pageMode != 12) {
                                int status = PageMain.preMainStatus;
                                if (status == 9) {
                                        ErrorReporter.report(0);
                                } else if (status == 6) {
                                        ErrorReporter.report(2);
                                }
                                ArenaPage.showMainMessage();
                                DrawUtil.showMessage(LocalizedText.getText(55, "", null));
                        } else {
                                PageMain.setTempStatus(14);
                                ErrorReporter.report(2);
                        }
                        SoundManager2.playMapMusic();
                        GameHdListHelper.listPosition = 0;
                        return 2;
                    }
                    case (byte) 0x01: {
                        return 0x00;
                    }
                }
                return 0x01;
            }

            case (byte) 0x03: {
                switch (DrawUtil.pollState()) {
                    case (byte) 0x00: {
                        // Sends the attacker and defender ids as opcode 0x1704, then moves the
                        // cursor onto the attacker's cell.
                        long sendAttacker = attackerId;
                        long sendDefender = defenderId;
                        BaseIO.openDos("reqSelectAttAim");
                        BaseIO.writeLong("reqSelectAttAim", sendAttacker);
                        BaseIO.writeLong("reqSelectAttAim", sendDefender);
                        byte[] bs = BaseIO.dos2DataArray("reqSelectAttAim");
                        BaseIO.closeDos("reqSelectAttAim");
                        PacketBuffer.addPacket((short) 0x1704, bs);
                        lastOpFlag = false;
                        // 找到攻击者所在的格子并定位过去
                        for (int x = 0; x < aimGrid.length; x++) {
                            for (int y = 0; y < aimGrid[x].length; y++) {
                                for (int z = 0; z < aimGrid[x][y].length; z++) {
                                    if (attackerId == aimGrid[x][y][z]) {
                                        int aimX = cellX(x, y) - scrollOffX + boardWidth / 2;
                                        int aimY = cellY(x, z) - scrollOffY + cellSize / 2;
                                        findTargetCell(aimX, aimY);
                                        return 0x00;
                                    }
                                }
                            }
                        }
                        return 0x00;
                    }
                    case (byte) 0x01: {
                        resetSelection();
                        return 0x00;
                    }
                }
                return 0x01;
            }
        }
        return 1;
    }

    /**
     * 返回指定兵种的图标资源 id。
     */
    public static int iconForSlot(int arg1) {
        if (iconIds == null) {
            iconIds = new short[] {};
            for (int i = 0; i < iconIds.length; i++) {
                iconIds[i] = ResIdMapper.mapResId(iconIds[i]);
            }
        }
        // Starts from TowerData.subtypes for the type and falls back to resource 249 when that
        // resource doesn't exist. In battleMode 6 that is the whole rule. Otherwise, resource
        // count 3 and state byte 7 switch to entries of iconIds by the type's 1-based group, the
        // second entry for type 9, or the last entry.
        int index = TowerData.indexOf(arg1);
        short icon;
        if (index >= 0) {
            icon = TowerData.subtypes[index];
        } else {
            icon = -1;
        }
        if (battleMode == 6) {
            return !BaseRes.isResExist(icon) ? 249 : (int) icon;
        }
        if (!BaseRes.isResExist(icon)) {
            icon = 249;
        } else if (Config.getResNum() == 3 || !BaseRes.isResExist(icon)) {
            int groupIndex = TowerData.indexOf(arg1);
            icon = iconIds[(groupIndex >= 0 ? TowerData.groups[groupIndex] : (byte) -1) - 1];
        }
        byte[] stateBytes = AppState.stateBytes;
        if (stateBytes[0x07] == 0x01) {
            if (arg1 == 0x09) {
                icon = iconIds[0x01];
            } else {
                int groupIndex = TowerData.indexOf(arg1);
                icon = iconIds[(groupIndex >= 0 ? TowerData.groups[groupIndex] : (byte) -1) - 1];
            }
        } else if (stateBytes[0x07] == 0x02) {
            icon = iconIds[iconIds.length - 1];
        }
        return icon;
    }

    /**
     * 判断能否攻击指定目标。
     */
    public static boolean canAttack(long arg1) {
        // -1, an empty cell, is never attackable.
        if (arg1 != -1L) {
            byte slotsIndex = -1;
            for (int i = 0x00; i < slotIds.length; i++) {
                if (slotIds[i] == arg1) {
                    slotsIndex = facingDirs[i];
                    break;
                }
            }
            int hostsIndex = getCurrentLayer();

            // Finds the target's cell, then walks toward the centre line along the same row (lower
            // second index); any live unit there shields it. A target in column 2 is blocked by a
            // unit in column 1 or 0 of its row.
            if (slotsIndex != -1) {
                int mapHosts = -1, mapSlots = -1;
                for (int i = 0x00; i < aimGrid[slotsIndex].length; i++) {
                    for (int j = 0x00; j < aimGrid[slotsIndex][i].length; j++) {
                        if (arg1 == aimGrid[slotsIndex][i][j]) {
                            mapHosts = i;
                            mapSlots = j;
                            break;
                        }
                    }
                    if (mapHosts >= 0)
                        break;
                }

                // 同一列前方还有存活单位时不能攻击
                if (mapHosts > 0) {
                    for (int i = mapHosts - 1; i >= 0x00; i--) {
                        if (aimGrid[slotsIndex][i][mapSlots] >= 0L
                                        && indexOfSprite(aimGrid[slotsIndex][i][mapSlots]) >= 0x00)
                            return false;
                    }
                }
            }
            // Otherwise the target must be on a known side that differs from the player's known
            // side.
            return slotsIndex != -1 && hostsIndex != -1 && slotsIndex != getCurrentLayer();
        } else {

            return false;
        }
    }

    /**
     * 返回指定单位所属兵种的图标资源 id。
     */
    public static int iconForSlotId(long arg1) {
        // Ids without a slot use type 0.
        int contains = BaseMath.isContains(arg1, slotIds);
        return iconForSlot(contains >= 0 ? (int) slotAtks[contains] : 0);
    }

    /**
     * 打开确认提示框。
     */
    public static void showPrompt(int arg1) {
        // Phase 1 makes update send input to advance, which reads cursorX.
        battlePhase = 1;
        cursorX = arg1;
        if (arg1 == STATE_WAIT_FRAME) {
            DrawUtil.showDialogText(LocalizedText.getText(65, "", null));
            TipDialog.closable = false;
            dialogShown = true;
        } else if (arg1 == STATE_SHOW_DIALOG) {
            // The recall text names the chosen target, or uses text 2155 for the default target
            // when none was chosen.
            String attackName = getSpriteBaseName(lastTarget);
            String text1 = LocalizedText.getText(959, "", null);
            String s = (lastTarget == -1L
                            ? LayoutHelper.appendText(2155, "", null,
                                            LayoutHelper.builderOf(text1))
                            : LayoutHelper.builderOf(text1)
                                            .append(LocalizedText.getText(2156, "",
                                                            new String[][] { new String[] { "", LayoutHelper.concat(attackName, "") } }))
                                            .toString());
            DrawUtil.showDialogText(s);
            DrawUtil.showOptions(s, STATE_WAIT_FRAME);
            TipDialog.closable = false;
        } else if (arg1 == STATE_CONFIRM_ACTION) {
            DrawUtil.showDialogText(LocalizedText.getText(958, "", null));
            DrawUtil.showOptions(LocalizedText.getText(958, "", null), STATE_WAIT_FRAME);
            TipDialog.closable = false;
        } else if (arg1 == 0x03) {

            String attackName = getSpriteBaseName(attackerId);
            String s = defenderId == -1L
                            ? LocalizedText.getText(960, "",
                                            new String[][] { new String[] { "", attackName } })
                            : LocalizedText.getText(961, "",
                                            new String[][] { new String[] { "", attackName }, new String[] { "", getSpriteBaseName(defenderId) } });
            DrawUtil.showDialogText(s);
            DrawUtil.showOptions(s, STATE_WAIT_FRAME);
            TipDialog.closable = false;
        }

        // Input is cleared so the key that opened the prompt doesn't also answer it.
        battleEnd = false;
        BaseInput.clearState();
    }

    /**
     * 生成操作菜单。
     */
    public static void drawSelectMenu(int arg1) {
        boolean flag = false;
        // Phase 2 sends input to applyPageType. optionCodes is replaced for the requested menu
        // kind, and the menu is then rebuilt from it.
        battlePhase = STATE_CONFIRM_ACTION;
        if (arg1 == STATE_WAIT_FRAME) {
            optionCodes = new byte[] {};
        } else if (arg1 == STATE_SHOW_DIALOG) {
            optionCodes = new byte[] {};
        } else if (arg1 == STATE_CONFIRM_ACTION) {
            optionCodes = new byte[] {};
        } else if (arg1 == 0x03) {
            optionCodes = new byte[] {};
        }

        // 双方是否都还有存活单位
        check: {
            // flag ends true when aimGrid is null or both layers hold some id >= 0; a null layer
            // or an empty one leaves it false.
            if (aimGrid != null) {
                for (int i = 0x00; i < 0x02; i++) {
                    if (aimGrid[i] != null) {
                        flag = false;
                        for (int j = 0x00; j < aimGrid[i].length; j++) {
                            for (int k = 0x00; k < aimGrid[i][j].length; k++) {
                                if (aimGrid[i][j][k] >= 0L) {
                                    flag = true;
                                    break;
                                }
                            }
                            if (flag) {
                                break;
                            }
                        }
                    } else {
                        flag = false;
                    }
                    if (!flag)
                        break check;
                }
            }
            flag = true;
        }
        // Codes 2 and 3 get one pair of labels and icons while both sides hold units, and another
        // pair otherwise.
        if (flag) {
            optionLabels[0x02] = LocalizedText.getText(955, "", null);
            optionLabels[0x03] = LocalizedText.getText(954, "", null);
            leftIcons[0x02] = 2990;
            leftIcons[0x03] = 2993;
            rightIcons[0x02] = 2990;
            rightIcons[0x03] = 2993;
        } else {
            optionLabels[0x02] = LocalizedText.getText(64, "", null);
            optionLabels[0x03] = LocalizedText.getText(2151, "", null);
            leftIcons[0x02] = 2961;
            leftIcons[0x03] = 2953;
            rightIcons[0x02] = 2961;
            rightIcons[0x03] = 2953;
        }
        // Height is one row plus 8 px per option, plus 28 px of padding, centred on the screen;
        // the frame is 40 px wider than the rows.
        int menuWidth = DrawUtil.lineWidth(0x30);
        int count = optionCodes.length;
        int menuHeight = (DrawUtil.lineHeight(0x30) + 0x08) * count + 20
                        + 0x08;
        GameUi2.clear();
        valneRen.game.dispatch.MenuStore.reset();
        valneRen.game.dispatch.MenuStore.addMenu(pageName, (screenWidth - menuWidth) / 0x02, (screenHeight - menuHeight) / 0x02,
                        menuWidth + 0x28, menuHeight);
        // Every code but the last gets its label, with fixed icons for 9 and 10; the last place
        // goes to the return item.
        for (int i = 0x00; i < optionCodes.length - 0x01; i++) {
            byte code = optionCodes[i];
            if (code == 0x09) {
                GameUi2.addButton(optionLabels[code], 0x30, 3521, 3521, "", menuWidth);
                valneRen.game.dispatch.MenuStore.addItem(pageName, optionLabels[code]);
            } else if (code == 0x0A) {
                GameUi2.addButton(optionLabels[code], 0x30, 3522, 3522, "", menuWidth);
                valneRen.game.dispatch.MenuStore.addItem(pageName, optionLabels[code]);
            } else {
                GameUi2.addButton(optionLabels[code], 0x30, leftIcons[code],
                                rightIcons[code], optionLabels[code],
                                menuWidth);
                valneRen.game.dispatch.MenuStore.addItem(pageName, optionLabels[code]);
            }
        }
        GameUi2.addButton("", 0x30, 2938, 2938, "", menuWidth);
        valneRen.game.dispatch.MenuStore.addItem(pageName, "return");
    }

    public static short[] unitActions;

    /**
     * Per-side freeze flags, read by updateAnimations as fixedTimeFlags.
     */
    public static boolean[] sideFlags;

    /**
     * Advance per side from the reply; multiplied by 8 it gives the lane start before clamping.
     */
    public static short[] sideAdvance;

    public static short[] rightButtonRect;

    public static short[] leftButtonRect;

    public static short[] subtitleRect;

    public static short[] textRect;

    /**
     * Front ranks per side as [side][rank][slot], read from the reply.
     */
    public static long[][][] frontRanks;

    /**
     * Board ranks; aimGrid and formationGrid point at this array.
     */
    public static long[][][] rearRanks;

    /**
     * Battle start time: now minus the elapsed count in the reply.
     */
    public static long battleStartTime;

    public static int lineHeight;

    /**
     * 500 entries, built with the troop tables and all set to -1 at first.
     */
    public static byte[] effectKinds;

    public static int contentHeight;

    public static short[] effectFrames;

    public static int[] effectTicks;

    public static int columnCount;

    public static int rowCount;

    public static boolean inBattle;

    public static boolean autoMode;

    /**
     * High and low bytes of the phase short read from the reply.
     */
    public static byte phaseHigh;

    public static byte phaseLow;

    /**
     * Lane start per side, the same array as boundsX.
     */
    public static int[] scrollOffsets;

    public static int countdown;

    /**
     * Lane length per side, the same array as sideOffsets.
     */
    public static int[] scrollRemain;

    /**
     * Centre line x, copied into baseX.
     */
    public static int frontLineX;

    /**
     * Unit table of 200 entries keyed by unitIds (-1 free), filled by linkUnit from the sprite
     * slots.
     */
    public static byte[] unitSides;

    public static String[] unitNames;

    public static short[] unitKinds;

    public static short[] unitLevels;

    public static short[] unitPosX;

    public static short[] unitPosY;

    public static short[] unitCounts;

    public static long lastTick;

    public static long[] unitTimes;

    public static short[] unitDestX;

    public static short[] unitDestY;

    /**
     * Map resource resetMap builds battleMap from; readSceneInfo and readSceneResult choose it
     * from the layout byte and layoutMode.
     */
    public static int mapResId = 656;

    /**
     * Same values as boardWidth and cellOffsetX, set in the static block.
     */
    public static int columnWidth;

    public static int columnGap;

    /**
     * First unit the player owns (SpriteInfos.indexOfId(0, id) >= 0), -1 when none; with none the
     * camera starts on the front line.
     */
    public static long ownUnitId;

    public static String textAreaKey;

    public static String infoText;

    /**
     * Reads the battle reply from the named stream, in wire order. A nonzero first byte means
     * there is no battle to show: a localized tip explains why (2, 3 or any other value) and
     * optional page data follows. Otherwise the tables are built if needed, and modes 0, 2, 3 and
     * 6 set up a full battle: map and music, clock, marching lanes per side, and front and rear
     * ranks with their sprites. In both cases the command list that follows is read by
     * readSceneUpdate. Each read consumes the next field, so their order must match the reply.
     */
    public static void readSceneInfo(String fileName) {
        byte result = BaseIO.readByte(fileName);
        if (result != 0) {
            inBattle = false;
            int id;
            String key;
            if (result == 2) {
                // 军队等待
                id = 963;
                key = "di_提示军队等待";
            } else if (result == 3) {
                // 战未开始
                id = 964;
                key = "di_提示战未开始";
            } else {
                // 战斗结束
                id = 61;
                key = "di_提示战斗结束";
            }
            DrawUtil.showTip(LocalizedText.getText(id, key, null));

            BaseInput.clearState();

            if (BaseIO.readBoolean(fileName)) {
                PageStore.loadPageData(fileName);
            }
            return;
        }

        inBattle = true;
        // resetBattle drops the troop tables, so they are made again for the next battle
        if (troopIds == null) {
            // Tables for a new battle start with no waiting tip.
            valneRen.game.TipDialog.waiting = false;
            effectKinds = new byte[500];
            effectFrames = new short[500];
            effectTicks = new int[500];
            Arrays.fill(effectKinds, (byte) -1);

            sideAdvance = null;
            sideAdvance = new short[2];
            sideFlags = new boolean[2];
            // updateAnimations reads these per-side flags as fixedTimeFlags
            fixedTimeFlags = sideFlags;
            troopIds = new long[2][];
            troopMax = new int[2][];
            troopCurrent = new int[2][];
            troopTimes = new long[2][];
            unitIds = new long[200];
            unitSides = new byte[200];
            unitNames = new String[200];
            unitKinds = new short[200];
            unitLevels = new short[200];
            unitCounts = new short[200];
            unitTimes = new long[200];
            unitPosX = new short[200];
            unitPosY = new short[200];
            unitDestX = new short[200];
            unitDestY = new short[200];
            unitFlags = new byte[200];
            unitActions = new short[200];
            Arrays.fill(unitIds, -1L);
            // The aliases are bound to the new tables at once, since runCommands and drawBattle
            // read them by their other names.
            shareUnitTables();
        }
        byte mode = BaseIO.readByte(fileName);
        short phase = BaseIO.readShort(fileName);
        // 高字节与低字节分别保存
        phaseHigh = (byte) (phase >>> 8);
        phaseLow = (byte) (phase & 0xff);
        autoMode = BaseIO.readBoolean(fileName);
        if (mode == 0 || mode == 2 || mode == 3 || mode == 6) {
            battleState = 1;
            countdown = 10000;
            PageMain.setStatus(14, false);

            // Layout 1 picks one map, music and line shift, and 0 another; layoutMode 1 uses the
            // larger maps and shifts. lineShift moves the front line left of centre in layout 0
            // and away from the right edge in layout 1.
            byte layout = BaseIO.readByte(fileName);
            int lineShift;
            String music;
            if (layout == 1) {
                if (AppState.layoutMode == 1) {
                    mapResId = 5152;
                    lineShift = 600;
                } else {
                    mapResId = 887;
                    lineShift = 100;
                }
                music = "battlefield1.mp3";
            } else {
                if (AppState.layoutMode == 1) {
                    mapResId = 5151;
                    lineShift = 500;
                } else {
                    mapResId = 656;
                    lineShift = 0;
                }
                music = "battlefield2.mp3";
            }
            AudioState.playMusic(music, -1, 0, 2000, -1, 0);

            // 初始化地图
            resetMap();
            // 获取地图宽高
            mapWidth = BaseRes.getMapW("battleMap");
            mapHeight = BaseRes.getMapH("battleMap");

            // Starts the vertical view so that five rows below y 576 end at the screen bottom;
            // updateMap then clamps it.
            bottomOffset = rowHeight * 5 + 576 - screenHeight;

            battleSeed = BaseIO.readLong(fileName);

            // 读取战斗开始时已过去的毫秒数
            int elapsed = BaseIO.readInt(fileName);
            battleStartTime = PageMain.getCurTime() - elapsed;
            // the head-up timer and the command times count from it as startTime
            startTime = battleStartTime;

            ownUnitId = -1L;
            for (int side = 0; side < 2; side++) {
                sideAdvance[side] = BaseIO.readShort(fileName);

                short groupCount = BaseIO.readShort(fileName);
                if (troopIds[side] == null) {
                    // A lane holds five times the group count, at least 500, and grows later
                    // through ensureTroopCapacity.
                    int size = groupCount * 5;
                    if (size < 500) {
                        size = 500;
                    }
                    troopIds[side] = new long[size];
                    troopMax[side] = new int[size];
                    troopCurrent[side] = new int[size];
                    troopTimes[side] = new long[size];

                    Arrays.fill(troopIds[side], -1L);
                }

                // 读取阵容信息
                int n = 0;
                for (int j = 0; j < groupCount; j++) {
                    int maxCount = BaseIO.readInt(fileName);
                    int currentCount = BaseIO.readInt(fileName);

                    byte unitCount = BaseIO.readByte(fileName);

                    // A group's units enter one row apart, starting at beginY; with fewer than
                    // five, a random whole-row shift derived from 5 - unitCount is added.
                    int beginY = rowHeight / 2 + 576;
                    if (unitCount < 5) {
                        // 不足五人时随机下移若干行
                        beginY += BaseMath.abs(BaseMath.getRandam(5 - unitCount)) * rowHeight;
                    }

                    for (int k = 0; k < unitCount; k++) {
                        long unitId = BaseIO.readLong(fileName);
                        String name = BaseIO.readUTF(fileName);
                        short kind = BaseIO.readShort(fileName);
                        short level = BaseIO.readShort(fileName);
                        int value = BaseIO.readInt(fileName);
                        short count = BaseIO.readShort(fileName);
                        short action = BaseIO.readShort(fileName);

                        ensureTroopCapacity(side, n + 1);
                        troopIds[side][n] = unitId;
                        troopMax[side][n] = maxCount;
                        troopCurrent[side][n] = currentCount;
                        troopTimes[side][n] = PageMain.getCurTime();

                        // Lane units start at their side's map edge (0 or mapWidth);
                        // updateAnimations moves them along the lane afterwards.
                        addSprite(side, unitId, name, kind, level, value, count, side == 0 ? 0 : mapWidth,
                                rowHeight * k + beginY, action);
                        linkUnit(unitId);

                        n++;

                        if (ownUnitId == -1L && SpriteInfos.indexOfId(0, unitId) >= 0) {
                            ownUnitId = unitId;
                        }
                    }
                }
            }

            scrollOffsets = new int[2];
            scrollRemain = new int[2];
            // updateAnimations moves each side's units from its lane start (boundsX) along its
            // lane length (sideOffsets), the values worked out here
            boundsX = scrollOffsets;
            sideOffsets = scrollRemain;
            int mapW = mapWidth;
            // Layout 0: the front line sits lineShift left of the map centre, and each side's lane
            // runs from its start to span (three columns and two gaps) short of it. The start is
            // advance * 8, clamped to at least screenWidth / 2 - span and at most the lane end.
            // With map 2400, no shift, columns 78 and gap 10: span 254, both ends at 946; advance
            // 50 starts at 400 and leaves 546 to travel.
            if (layout == 0) {
                int baseX = mapW / 2 - lineShift;
                frontLineX = baseX;
                int span = columnGap * 2 + columnWidth * 3;
                int[] enemyLines = new int[]{baseX - span, mapW - baseX - span};

                for (int i = 0; i < 2; i++) {
                    scrollOffsets[i] = (short) (sideAdvance[i] * 8);
                    if (scrollOffsets[i] > enemyLines[i]) {
                        scrollOffsets[i] = enemyLines[i];
                    } else if (scrollOffsets[i] < screenWidth / 2 - (columnGap * 2 + columnWidth * 3)) {
                        scrollOffsets[i] = screenWidth / 2 - (columnGap * 2 + columnWidth * 3);
                    }
                    scrollRemain[i] = enemyLines[i] - scrollOffsets[i];
                }

            } else {
                // Layout 1: the front line is span plus lineShift from the right edge. Only side 0
                // marches, toward one span left of it; side 1's lane is empty.
                int span = columnGap * 2 + columnWidth * 3;
                int bottomX = mapW - span - lineShift;
                frontLineX = bottomX;
                int topX = bottomX - span;
                int minX = screenWidth / 2 > span + lineShift ? screenWidth / 2 : screenWidth - span * 2 - lineShift;
                // 攻方滚动数字
                scrollOffsets[0] = (short) (sideAdvance[0] * 8);
                if (scrollOffsets[0] > topX) {
                    scrollOffsets[0] = topX;
                } else if (scrollOffsets[0] < minX) {
                    scrollOffsets[0] = minX;
                }
                // 剩余移动空间
                scrollRemain[0] = topX - scrollOffsets[0];
                // 守方不需要移动
                scrollOffsets[1] = 0;
                scrollRemain[1] = 0;
            }

            // Initial horizontal view; updateMap clamps it to the lane starts on its first frame.
            cameraX = scrollRemain[0];
            // the board (cellX) and the camera's centring are laid out from the front line
            baseX = frontLineX;

            frontRanks = new long[2][][];
            for (int side = 0; side < 2; side++) {
                byte rankCount = BaseIO.readByte(fileName);
                frontRanks[side] = new long[rankCount][];
                for (int rank = 0; rank < rankCount; rank++) {
                    byte slotCount = BaseIO.readByte(fileName);
                    frontRanks[side][rank] = new long[slotCount];
                    for (int slot = 0; slot < slotCount; slot++) {
                        long unitId = BaseIO.readLong(fileName);
                        frontRanks[side][rank][slot] = unitId;
                        if (unitId >= 0L) {
                            String name = BaseIO.readUTF(fileName);
                            short kind = BaseIO.readShort(fileName);
                            short level = BaseIO.readShort(fileName);
                            int value = BaseIO.readInt(fileName);
                            short count = BaseIO.readShort(fileName);
                            short action = BaseIO.readShort(fileName);

                            // Front-rank units stand outward from the front line by three columns
                            // and two gaps, then one column per rank, with side 0 going left. Side
                            // 1 rank 0 with the sizes above: x = frontLineX + 254 + 78 + 39.
                            int row = slot;
                            int lineOffset = columnWidth * 3 + columnGap * 2;
                            if (side == 0) {
                                lineOffset = -lineOffset;
                            }
                            int lineX = frontLineX + lineOffset;
                            int rankOffset = rank * columnWidth + (side != 0 ? columnWidth : 0);
                            if (side == 0) {
                                rankOffset = -rankOffset;
                            }
                            int posX = columnWidth / 2 + (lineX + rankOffset);
                            int rowY = row * rowHeight + ScreenUtil.splitLength(rowHeight, 5, mapHeight, -5);
                            addSprite(side, unitId, name, kind, level, value, count, posX, rowHeight / 2 + rowY,
                                    action);
                            linkUnit(unitId);

                            int index = BaseMath.isContains(unitId, unitIds);
                            String spriteName;
                            if (index >= 0) {
                                spriteName = unitNames[index];
                            } else {
                                spriteName = "";
                            }
                            int spriteId = iconForSlotId(unitId);
                            BaseRes.newSprite(spriteName, spriteId, 0, 0);
                            BaseRes.setSpriteInfo(spriteName, spriteId);
                            BaseRes.playSprite(spriteName, 3, -1);
                        }
                    }
                }
            }

            rearRanks = new long[2][][];
            for (int side = 0; side < 2; side++) {
                byte rankCount = BaseIO.readByte(fileName);
                rearRanks[side] = new long[rankCount][];
                for (int rank = 0; rank < rankCount; rank++) {
                    byte slotCount = BaseIO.readByte(fileName);
                    rearRanks[side][rank] = new long[slotCount];
                    for (int slot = 0; slot < slotCount; slot++) {
                        long unitId = BaseIO.readLong(fileName);
                        int row = slot;
                        rearRanks[side][rank][row] = unitId;
                        if (unitId >= 0L) {
                            String name = BaseIO.readUTF(fileName);
                            short kind = BaseIO.readShort(fileName);
                            short level = BaseIO.readShort(fileName);
                            int value = BaseIO.readInt(fileName);
                            short count = BaseIO.readShort(fileName);
                            short action = BaseIO.readShort(fileName);

                            // Rear-rank units sit in their board cells: the rank is the column
                            // (cellX) and the slot the row (cellY).
                            int posX = columnWidth / 2 + cellX(side, rank);
                            int rowY = cellY(side, row);
                            addSprite(side, unitId, name, kind, level, value, count, posX, rowHeight / 2 + rowY,
                                    action);
                            linkUnit(unitId);

                            int index = BaseMath.isContains(unitId, unitIds);
                            String spriteName;
                            if (index >= 0) {
                                spriteName = unitNames[index];
                            } else {
                                spriteName = "";
                            }
                            int spriteId = iconForSlotId(unitId);
                            BaseRes.newSprite(spriteName, spriteId, 0, 0);
                            BaseRes.setSpriteInfo(spriteName, spriteId);
                            BaseRes.playSprite(spriteName, 3, -1);
                        }
                    }
                }
            }
            // Binding again after the ranks are built points aimGrid and frontCards at this
            // battle's arrays.
            shareUnitTables();

            if (ownUnitId == -1L) {
                cameraX = frontLineX - screenWidth / 2;
            }
        }

        readSceneUpdate(fileName);
    }

    /**
     * Grows a side's four lane arrays to hold at least needed entries, at least doubling: length
     * 500 and needed 501 give 1000. New ids are -1 so they read as free; the other new values are
     * 0.
     */
    private static void ensureTroopCapacity(int side, int needed) {
        int length = troopIds[side].length;
        if (needed <= length) {
            return;
        }
        int size = Math.max(needed, length * 2);
        troopIds[side] = Arrays.copyOf(troopIds[side], size);
        Arrays.fill(troopIds[side], length, size, -1L);
        troopMax[side] = Arrays.copyOf(troopMax[side], size);
        troopCurrent[side] = Arrays.copyOf(troopCurrent[side], size);
        troopTimes[side] = Arrays.copyOf(troopTimes[side], size);
    }

    public static void initInfoDialog(String text) {
        // the menu's draw (drawPrompt) and input (handleMenuKeys) read its layout under the first names of each chain
        byte[] settings = AppState.settings;
        // The row choices come from settings bytes 8 and 7.
        layoutMarginX = columnCount = settings[8];
        layoutMarginY = rowCount = settings[7];
        rowStep = lineHeight = 40;
        int buttonW = TipDialog.buttonWidth(40);
        int buttonH = Ui.buttonHeight(40);
        short[] frame = valneRen.game.GameUi.frame;
        // Rows stack 5 px apart from frame[4] + 5: title, subtitle, then the text area, which runs
        // to frame[5] through ScreenUtil.spanBetween.
        int titleY = frame[4] + 5;
        short[] title = new short[4];
        title[0] = (short) (frame[0] + 5);
        title[1] = (short) titleY;
        title[2] = (short) (frame[2] - 10);
        int height = lineHeight;
        title[3] = (short) height;
        titleRect = title;
        int subtitleY = height + 5 + titleY;
        downRect = subtitleRect = new short[]{(short) (frame[0] + 5), (short) subtitleY, (short) (frame[2] - 10), (short) height};
        int textY = height + 5 + subtitleY;
        short[] button = new short[4];
        // 按钮靠右对齐
        button[0] = (short) (frame[0] + frame[2] - buttonW);
        button[1] = (short) valneRen.game.GameUi.buttonY;
        short width = button[2] = (short) buttonW;
        short buttonHeight = button[3] = (short) buttonH;
        exitRect = rightButtonRect = button;
        // The info button sits at the frame's left edge, with the same size and y as exit.
        infoRect = infoRectSaved = leftButtonRect = new short[]{valneRen.game.GameUi.frame[0], (short) valneRen.game.GameUi.buttonY, width, buttonHeight};
        pageArg = infoText = text;
        ButtonList.reset();
        valneRen.game.GameUi2.create(textAreaKey);
        short[] frameNow = valneRen.game.GameUi.frame;
        int textH = ScreenUtil.spanBetween(frameNow[4], frameNow[5], textY, 5);
        short[] textArea = logRect = textRect = new short[]{(short) (frameNow[0] + 5), (short) textY, (short) (frameNow[2] - 30),
                (short) textH};
        valneRen.game.GameUi2.setRect(textAreaKey, textArea);
        // Content height is the wrapped text plus 10 px; handleMenuKeys compares it with
        // logRect[2] to decide whether the text takes a focus step.
        int contentH = logTextHeight = contentHeight = DrawUtil.textHeight(text, textRect[2]) + 10;
        valneRen.game.GameUi2.setContentSize(textAreaKey, textRect[2], contentH);
    }

    /**
     * Reads a replay reply in the same wire order as readSceneInfo. Status 4 shows a not-found
     * tip; other nonzero values just leave. Mode 4 sets up the map, clock, lanes and ranks, but
     * only the rank ids are read, with no sprites created. battleState 6 keeps inBattle off and
     * skips the status switch.
     */
    public static void readSceneResult(String fileName) {
        byte status = BaseIO.readByte(fileName);
        if (status != 0) {
            inBattle = false;
            if (status == 4) {
                String text = LocalizedText.getText(965, "di_提示战斗不在", null);
                DrawUtil.showTip(text);
            }
            BaseInput.clearState();
        } else {
            TipDialog.waiting = false;
            if (battleState == 6) {
                inBattle = false;
            } else {
                inBattle = true;
            }
            // Default shift for layout 0 on the layoutMode 1 map, which the branch below doesn't
            // set, the same 500 that readSceneInfo uses there.
            int lineShift = 500;
            // resetBattle drops the troop tables, so they are made again for the next replay
            if (troopIds == null) {
                effectKinds = new byte[500];
                effectFrames = new short[500];
                effectTicks = new int[500];
                Arrays.fill(effectKinds, (byte) -1);

                sideAdvance = new short[2];
                sideFlags = new boolean[2];
                fixedTimeFlags = sideFlags;
                troopIds = new long[2][500];
                troopMax = new int[2][500];
                troopCurrent = new int[2][500];
                troopTimes = new long[2][500];

                for (int j = 0; j < troopIds.length; j++) {
                    Arrays.fill(troopIds[j], -1L);
                }

                unitIds = new long[200];
                unitSides = new byte[200];
                unitNames = new String[200];
                unitKinds = new short[200];
                unitLevels = new short[200];
                unitCounts = new short[200];
                unitTimes = new long[200];
                unitPosX = new short[200];
                unitPosY = new short[200];
                unitDestX = new short[200];
                unitDestY = new short[200];
                unitFlags = new byte[200];
                unitActions = new short[200];
                Arrays.fill(unitIds, -1L);
                shareUnitTables();
            }
            byte mode = BaseIO.readByte(fileName);
            short phase = BaseIO.readShort(fileName);
            phaseHigh = (byte) (phase >>> 8);
            phaseLow = (byte) (phase & 0xff);
            autoMode = BaseIO.readBoolean(fileName);
            if (mode == 4) {
                // Starting a replay switches to status 14, records the arena page as the temporary
                // status, and keeps preMainStatus.
                if (battleState != 6) {
                    battleState = 5;
                    int preMainStatus = PageMain.preMainStatus;
                    if (PageMain.getStatus() == 85 && ArenaPage.pageMode != 12) {
                        PageMain.setTempStatus(PageMain.getStatus());
                    }
                    PageMain.setStatus(14);
                    PageMain.preMainStatus = preMainStatus;
                }
                countdown = 10000;

                byte layout = BaseIO.readByte(fileName);
                String music;
                if (layout == 1) {
                    if (AppState.layoutMode == 1) {
                        mapResId = 5152;
                        lineShift = 600;
                    } else {
                        mapResId = 887;
                        lineShift = 100;
                    }
                    music = "battlefield1.mp3";
                } else {
                    if (AppState.layoutMode == 1) {
                        mapResId = 5151;
                    } else {
                        mapResId = 656;
                        lineShift = 0;
                    }
                    music = "battlefield2.mp3";
                }
                AudioState.playMusic(music, -1, 0, 2000, -1, 0);

                // 初始化地图
                resetMap();
                // 获取地图宽高
                mapWidth = BaseRes.getMapW("battleMap");
                mapHeight = BaseRes.getMapH("battleMap");

                bottomOffset = rowHeight * 5 + 576 - screenHeight;

                battleSeed = BaseIO.readLong(fileName);

                // 已过去的毫秒数
                int elapsed = BaseIO.readInt(fileName);
                battleStartTime = PageMain.getCurTime() - elapsed;
                // the head-up timer and the command times count from it as startTime
                startTime = battleStartTime;

                ownUnitId = -1L;
                for (int i = 0; i < 2; i++) {
                    sideAdvance[i] = BaseIO.readShort(fileName);
                }
                scrollOffsets = new int[2];
                scrollRemain = new int[2];
                boundsX = scrollOffsets;
                sideOffsets = scrollRemain;
                if (layout == 0) {
                    int mapW = mapWidth;
                    int baseX = mapW / 2 - lineShift;
                    frontLineX = baseX;
                    int span = columnGap * 2 + columnWidth * 3;
                    int[] enemyLines = new int[]{baseX - span, mapW - baseX - span};

                    for (int i = 0; i < 2; i++) {
                        scrollOffsets[i] = (short) (sideAdvance[i] * 8);
                        if (scrollOffsets[i] > enemyLines[i]) {
                            scrollOffsets[i] = enemyLines[i];
                        } else if (scrollOffsets[i] < screenWidth / 2 - (columnGap * 2 + columnWidth * 3)) {
                            scrollOffsets[i] = screenWidth / 2 - (columnGap * 2 + columnWidth * 3);
                        }
                        scrollRemain[i] = enemyLines[i] - scrollOffsets[i];
                    }
                } else {
                    int mapW = mapWidth;
                    int span = columnGap * 2 + columnWidth * 3;
                    int bottomX = mapW - span - lineShift;
                    frontLineX = bottomX;
                    int topX = bottomX - span;
                    int minX = screenWidth / 2 > span + lineShift ? screenWidth / 2 : screenWidth - span * 2 - lineShift;
                    // 攻方滚动数字
                    scrollOffsets[0] = (short) (sideAdvance[0] * 8);
                    if (scrollOffsets[0] > topX) {
                        scrollOffsets[0] = topX;
                    } else if (scrollOffsets[0] < minX) {
                        scrollOffsets[0] = minX;
                    }
                    // 剩余移动空间
                    scrollRemain[0] = topX - scrollOffsets[0];
                    // 守方不需要移动
                    scrollOffsets[1] = 0;
                    scrollRemain[1] = 0;
                }

                cameraX = scrollRemain[0];
                // the board (cellX) and the camera's centring are laid out from the front line
                baseX = frontLineX;

                frontRanks = new long[2][][];
                for (int side = 0; side < 2; side++) {
                    byte rankCount = BaseIO.readByte(fileName);
                    frontRanks[side] = new long[rankCount][];
                    for (int rank = 0; rank < rankCount; rank++) {
                        byte slotCount = BaseIO.readByte(fileName);
                        frontRanks[side][rank] = new long[slotCount];
                        for (int slot = 0; slot < slotCount; slot++) {
                            long unitId = BaseIO.readLong(fileName);
                            frontRanks[side][rank][slot] = unitId;
                        }
                    }
                }

                rearRanks = new long[2][][];
                for (int side = 0; side < 2; side++) {
                    byte rankCount = BaseIO.readByte(fileName);
                    rearRanks[side] = new long[rankCount][];
                    for (int rank = 0; rank < rankCount; rank++) {
                        byte slotCount = BaseIO.readByte(fileName);
                        rearRanks[side][rank] = new long[slotCount];
                        for (int slot = 0; slot < slotCount; slot++) {
                            long unitId = BaseIO.readLong(fileName);
                            rearRanks[side][rank][slot] = unitId;
                        }
                    }
                }
                // Binding again points aimGrid at the replay's ranks.
                shareUnitTables();

                if (ownUnitId == -1L) {
                    cameraX = frontLineX - screenWidth / 2;
                }
            }

            readSceneUpdate(fileName);
        }
    }
	/**
	 * Defender ids of each queued attack.
	 */
	public static long[][] attackKeys;
	public static boolean[][] animDone;
	/**
	 * Type of each scheduled command; after allocSlot has grown it, this is the same array as
	 * actionSlots. -1 means free.
	 */
	public static byte[] actionTypes;
    /**
     * For each scheduled command, its index in its type's queue, or -1 when it has none.
     */
    public static short[] actionTargets;
	/**
	 * Battle clock value after which readSceneUpdate drops timeOffset.
	 */
	public static int idleLimit;
	/**
	 * March queue from command 1: marchTypes holds the type byte (-1 free), this the unit id,
	 * marchLevels the level.
	 */
	public static long[] marchKeys;
	public static int[] marchLevels;
	/**
	 * Pause queue from command 4, one rate byte per entry.
	 */
	public static byte[] removeIndexA;
	/**
	 * Fight queue from command 3; fightKeys, fightFlagsA and fightFlagsB share its index.
	 */
	public static byte[] fightCodes;
	public static long[] fightKeys;
	public static byte[] fightFlagsA;
	public static byte[] fightFlagsB;
	/**
	 * Move queue from command 9.
	 */
	public static long[] moveKeys;
	public static byte[] moveFlagsA;
	public static byte[] moveFlagsB;
	/**
	 * Leave queue from command 5; memberRowIndex holds each entry's type byte.
	 */
	public static long[] retreatKeys;
	public static long lastTime;
	public static byte[] memberRowIndex;

	/**
	 * 解析战斗指令
	 */
	public static void readSceneUpdate(String cmd) {
		// Each command is parsed into its own queue (march, deploy, fight, pause, leave, attack,
		// resume, move, chat) and then scheduled in a slot from allocSlot, which records its type,
		// queue index and due time. A new slot is taken after each command.
		int idx = BattleScene.allocSlot();

		// Battle clock now; once it passes idleLimit, the accumulated lag is forgotten.
		long now = PageMain.getCurTime() - startTime;
		if (now > idleLimit) {
			timeOffset = 0;
		}
		short commandCount = BaseIO.readShort(cmd);
		for (int i = 0; i < commandCount; i++) {
			byte commandType = BaseIO.readByte(cmd);
			int specifiedTime = BaseIO.readInt(cmd);
			int state = 0;
			if (commandType == 1) {
				long uid = BaseIO.readLong(cmd);
				byte type = BaseIO.readByte(cmd);
				String name = BaseIO.readUTF(cmd);
				// With serverType 0 no weapon short is read, and during guided play no trailing
				// short is read.
				short weapon = ServerConfig.serverType == 0 ? (short) 0 : BaseIO.readShort(cmd);
				short posx = BaseIO.readShort(cmd);
				int posy = BaseIO.readInt(cmd);
				BaseIO.readBoolean(cmd);
				int level = BaseIO.readInt(cmd);
				short duration = BaseIO.readShort(cmd);
				short extra = NewHandGuide.isGuiding() ? (short) 0 : BaseIO.readShort(cmd);
				// On serverType 0, large levels are rebased: 10001 to 19999 lose 7000 and get
				// duration 4000; above 20000 they lose 17000 and get 5000 or 7000 depending on a
				// name prefix.
				if (ServerConfig.serverType == 0) {
					if (level > 10000 && level < 20000) {
						level -= 7000;
						duration = 4000;
					} else if (level > 20000) {
						level -= 17000;
						duration = name.startsWith("\u5b5f\u4fca\u624d") ? (short) 5000 : (short) 7000;
					}
				}
				// The sprite starts off screen at (-100, -100); weapon, posx, posy and duration
				// fill addSprite's mapId, atk, def and mp parameters.
				addSprite(type, uid, name, weapon, posx, posy, duration, -100, -100, extra);
				if (marchTypes == null) {
					marchTypes = new byte[100];
					marchKeys = new long[100];
					marchLevels = new int[100];
					for (int j = 0; j < marchTypes.length; j++) {
						marchTypes[j] = -1;
					}
				} else {
					// The queue is full when the scan over used entries reaches the last index; it
					// then grows by 100.
					boolean full = false;
					for (int j = 0; j < marchTypes.length && marchTypes[j] != -1; j++) {
						if (j == marchTypes.length - 1) {
							full = true;
						}
					}
					if (full) {
						int iNewSize = marchTypes.length + 100;
						byte[] newTypes = new byte[iNewSize];
						long[] newKeys = new long[iNewSize];
						int[] newLevels = new int[iNewSize];
						for (int j = 0; j < iNewSize; j++) {
							if (j < marchTypes.length) {
								newTypes[j] = marchTypes[j];
								newKeys[j] = marchKeys[j];
								newLevels[j] = marchLevels[j];
							} else {
								newTypes[j] = -1;
							}
						}
						marchTypes = newTypes;
						marchKeys = newKeys;
						marchLevels = newLevels;
					}
				}
				state = -1;
				for (int j = 0; j < marchTypes.length; j++) {
					if (marchTypes[j] == -1) {
						marchTypes[j] = type;
						marchKeys[j] = uid;
						marchLevels[j] = level;
						state = j;
						break;
					}
				}
				if (state < 0) {
					BaseUtil.println("\u6218\u573a\uff1a\u8fdb\u5165\u5230\u884c\u519b\u533a\u6307\u4ee4\u6ea2\u51fa");
				}
			} else if (commandType == 2) {
				long uid = BaseIO.readLong(cmd);
				byte type = BaseIO.readByte(cmd);
				byte direction = BaseIO.readByte(cmd);
				byte formation = BaseIO.readByte(cmd);
				direction = (byte) rotateDirection(direction);// 转换方向
				if (actionFlags == null) {
					actionFlags = new byte[100];
					deployKeys = new long[100];
					deployFlagsA = new byte[100];
					deployFlagsB = new byte[100];
					for (int j = 0; j < actionFlags.length; j++) {
						actionFlags[j] = -1;
					}
				} else {
					int free = -1;
					for (int j = 0; j < actionFlags.length; j++) {
						if (actionFlags[j] == -1) {
							free = j;
							break;
						}
					}
					if (free < 0) {
						// The deploy queue grows by 100 when no free entry is left.
						int iNewSize = actionFlags.length + 100;
						byte[] newStack = new byte[iNewSize];
						long[] newUnitIds = new long[iNewSize];
						byte[] newFlags = new byte[iNewSize];
						byte[] newLevels = new byte[iNewSize];
						for (int j = 0; j < iNewSize; j++) {
							newStack[j] = -1;
						}
						for (int j = 0; j < actionFlags.length; j++) {
							newStack[j] = actionFlags[j];
							newUnitIds[j] = deployKeys[j];
							newFlags[j] = deployFlagsA[j];
							newLevels[j] = deployFlagsB[j];
						}
						actionFlags = newStack;
						deployKeys = newUnitIds;
						deployFlagsA = newFlags;
						deployFlagsB = newLevels;
					}
				}
				state = -1;
				for (int j = 0; j < actionFlags.length; j++) {
					if (actionFlags[j] == -1) {
						actionFlags[j] = type;
						deployKeys[j] = uid;
						deployFlagsA[j] = direction;
						deployFlagsB[j] = formation;
						state = j;
						break;
					}
				}
				if (state < 0) {
					BaseUtil.println("\u6218\u573a\uff1a\u52a0\u5165\u5230\u5e03\u9635\u533a\u6307\u4ee4\u6ea2\u51fa");
				}
			} else if (commandType == 3) {
				long uid = BaseIO.readLong(cmd);
				byte type = BaseIO.readByte(cmd);
				byte direction = BaseIO.readByte(cmd);
				byte count = BaseIO.readByte(cmd);
				direction = (byte) rotateDirection(direction);
				// The fight queue starts at 200 entries and grows by 200.
				if (fightCodes == null) {
					fightCodes = new byte[200];
					fightKeys = new long[200];
					fightFlagsA = new byte[200];
					fightFlagsB = new byte[200];
					for (int j = 0; j < fightCodes.length; j++) {
						fightCodes[j] = -1;
					}
				} else {
					int free = -1;
					for (int j = 0; j < fightCodes.length; j++) {
						if (fightCodes[j] == -1) {
							free = j;
							break;
						}
					}
					if (free < 0) {
						int iNewSize = fightCodes.length + 200;
						byte[] newStack = new byte[iNewSize];
						long[] newKeys = new long[iNewSize];
						byte[] newFlags = new byte[iNewSize];
						byte[] newLevels = new byte[iNewSize];
						for (int j = 0; j < iNewSize; j++) {
							newStack[j] = -1;
						}
						for (int j = 0; j < fightCodes.length; j++) {
							newStack[j] = fightCodes[j];
							newKeys[j] = fightKeys[j];
							newFlags[j] = fightFlagsA[j];
							newLevels[j] = fightFlagsB[j];
						}
						fightCodes = newStack;
						fightKeys = newKeys;
						fightFlagsA = newFlags;
						fightFlagsB = newLevels;
					}
				}
				state = -1;
				for (int j = 0; j < fightCodes.length; j++) {
					if (fightCodes[j] == -1) {
						fightCodes[j] = type;
						fightKeys[j] = uid;
						fightFlagsA[j] = direction;
						fightFlagsB[j] = count;
						state = j;
						break;
					}
				}
				if (state < 0) {
					BaseUtil.println("\u6218\u573a\uff1a\u52a0\u5165\u5230\u6218\u6597\u533a\u6307\u4ee4\u6ea2\u51fa");
				}
			} else if (commandType == 4) {
				byte rate = BaseIO.readByte(cmd);
				if (removeIndexA == null) {
					removeIndexA = new byte[50];
					for (int j = 0; j < removeIndexA.length; j++) {
						removeIndexA[j] = -1;
					}
				} else {
					int free = -1;
					for (int j = 0; j < removeIndexA.length; j++) {
						if (removeIndexA[j] == -1) {
							free = j;
							break;
						}
					}
					if (free < 0) {
						int iNewSize = removeIndexA.length + 50;
						byte[] newStack = new byte[iNewSize];

						for (int j = 0; j < iNewSize; j++) {
							newStack[j] = -1;
						}
						for (int j = 0; j < removeIndexA.length; j++) {
							newStack[j] = removeIndexA[j];
						}
						removeIndexA = newStack;
					}
				}
				state = -1;
				for (int j = 0; j < removeIndexA.length; j++) {
					if (removeIndexA[j] == -1) {
						removeIndexA[j] = rate;
						state = j;
						break;
					}
				}
				if (state < 0) {
					BaseUtil.println("\u6218\u573a\uff1a\u6682\u505c\u884c\u519b\u533a\u5185\u7684\u884c\u519b\u6307\u4ee4\u6ea2\u51fa");
				}
			} else if (commandType == 5) {
				long uid = BaseIO.readLong(cmd);
				byte type = BaseIO.readByte(cmd);
				if (retreatKeys == null) {
					retreatKeys = new long[200];
					memberRowIndex = new byte[200];
					for (int j = 0; j < retreatKeys.length; j++) {
						retreatKeys[j] = -1L;
					}
				} else {
					boolean full = false;
					for (int j = 0; j < retreatKeys.length && retreatKeys[j] != -1L; j++) {
						if (j == retreatKeys.length - 1) {
							full = true;
						}
					}
					if (full) {
						int iNewSize = retreatKeys.length + 100;
						long[] newStack = new long[iNewSize];
						byte[] newFlags = new byte[iNewSize];
						for (int j = 0; j < iNewSize; j++) {
							if (j < retreatKeys.length) {
								newStack[j] = retreatKeys[j];
								newFlags[j] = memberRowIndex[j];
							} else {
								newStack[j] = -1L;
							}
						}
						retreatKeys = newStack;
						memberRowIndex = newFlags;
					}
				}
				state = -1;
				for (int j = 0; j < retreatKeys.length; j++) {
					if (retreatKeys[j] == -1L) {
						retreatKeys[j] = uid;
						memberRowIndex[j] = type;
						state = j;
						break;
					}
				}
				if (state < 0) {
					BaseUtil.println("\u6218\u573a\uff1a\u79bb\u5f00\u6218\u6597\u6307\u4ee4\u6ea2\u51fa");
				}
			} else if (commandType == 6) {
				// Attack command: attackers with a short each, then defenders with flags, hp and a
				// value. The first hp seen for id -1, the wall, becomes the boss bar's maximum.
				byte attackStackCount = BaseIO.readByte(cmd);
				long[] attackStacks = new long[attackStackCount];
				short[] stackSkills = new short[attackStackCount];
				for (int j = 0; j < attackStackCount; j++) {
					attackStacks[j] = BaseIO.readLong(cmd);
					stackSkills[j] = BaseIO.readShort(cmd);
				}
				byte defensiveStackCount = BaseIO.readByte(cmd);
				long[] defensiveStacks = new long[defensiveStackCount];
				short[] flags = new short[defensiveStackCount];
				int damage[] = new int[defensiveStackCount];
				for (int j = 0; j < defensiveStackCount; j++) {
					defensiveStacks[j] = BaseIO.readLong(cmd);
					flags[j] = BaseIO.readShort(cmd);
					int hp = BaseIO.readInt(cmd);
					if (baseTime == 0 && defensiveStacks[j] == -1L) {
						baseTime = hp;
						bossHp = hp;
					}
					damage[j] = BaseIO.readInt(cmd);
				}
				// 加入战斗队列
				if (attackTargets != null) {
					// The queue starts at 500 entries; a null target array marks a free one.
					boolean full = false;
					for (int j = 0; j < attackTargets.length && attackTargets[j] != null; j++) {
						if (j == attackTargets.length - 1) {
							full = true;
						}
					}
					if (full) {
						int newsize = attackTargets.length + 100;
						long[][] newTargets = new long[newsize][];
						short[][] newFlags = new short[newsize][];
						boolean[][] newAttackDone = new boolean[newsize][];
						long[][] newAttackKeys = new long[newsize][];
						short[][] newAttackSkills = new short[newsize][];
						int[][] newSlotValue = new int[newsize][];
						boolean[][] newAnimDone = new boolean[newsize][];
						boolean[][] newAttackBusy = new boolean[newsize][];

						for (int j = 0; j < newsize; j++) {
							if (j < attackTargets.length) {
								newTargets[j] = attackTargets[j];
								newFlags[j] = attackFlags[j];
								newAttackDone[j] = attackDone[j];
								newAttackKeys[j] = attackKeys[j];
								newAttackSkills[j] = attackSkills[j];
								newSlotValue[j] = attackValues[j];
								newAnimDone[j] = animDone[j];
								newAttackBusy[j] = attackBusy[j];
							} else {
								newTargets[j] = null;
							}
						}
						attackTargets = newTargets;
						attackFlags = newFlags;
						attackDone = newAttackDone;
						attackKeys = newAttackKeys;
						attackSkills = newAttackSkills;
						attackValues = newSlotValue;
						animDone = newAnimDone;
						attackBusy = newAttackBusy;
					}
				} else {
					attackTargets = new long[500][];
					attackFlags = new short[500][];
					attackDone = new boolean[500][];
					attackKeys = new long[500][];
					attackSkills = new short[500][];
					attackValues = new int[500][];
					animDone = new boolean[500][];
					attackBusy = new boolean[500][];
				}
				state = -1;
				for (int j = 0; j < attackTargets.length; j++) {
					if (attackTargets[j] == null) {
						state = j;
						break;
					}
				}
				if (state < 0) {
					BaseUtil.println("\u6218\u573a\uff1a\u653b\u51fb\u6307\u4ee4\u6ea2\u51fa");
				} else {
					attackTargets[state] = attackStacks;
					attackFlags[state] = stackSkills;
					attackDone[state] = new boolean[attackStackCount];
					attackKeys[state] = defensiveStacks;
					attackSkills[state] = flags;
					attackValues[state] = damage;
					animDone[state] = new boolean[attackStackCount];
					attackBusy[state] = new boolean[attackStackCount];
				}
			} else if (commandType == 7) {
				// The end command stops update's two-second fight-info refresh.
				battleRunning = false;
				BaseIO.readByte(cmd);
				BaseUtil.println("\u6218\u573a\uff1a\u6218\u6597\u7ed3\u675f");
			} else if (commandType == 8) {
				byte flag = BaseIO.readByte(cmd);
				if (advanceCodes == null) {
					advanceCodes = new byte[50];
					for (int j = 0; j < advanceCodes.length; j++) {
						advanceCodes[j] = -1;
					}
				}
				state = -1;
				for (int j = 0; j < advanceCodes.length; j++) {
					if (advanceCodes[j] == -1) {
						advanceCodes[j] = flag;
						state = j;
						break;
					}
				}
				if (state < 0) {
					BaseUtil.println("\u6218\u573a\uff1a\u4f7f\u884c\u519b\u533a\u5185\u7684\u90e8\u961f\u7ee7\u7eed\u884c\u8d70\u6307\u4ee4\u6ea2\u51fa");
				}
			} else if (commandType == 9) {
				long uid = BaseIO.readLong(cmd);
				byte type = BaseIO.readByte(cmd);
				byte direction = BaseIO.readByte(cmd);
				byte formation = BaseIO.readByte(cmd);
				direction = (byte) rotateDirection(direction);
				if (moveCodes == null) {
					moveCodes = new byte[200];
					moveKeys = new long[200];
					moveFlagsA = new byte[200];
					moveFlagsB = new byte[200];
					for (int j = 0; j < moveCodes.length; j++) {
						moveCodes[j] = -1;
					}
				} else {
					int free = -1;
					for (int j = 0; j < moveCodes.length; j++) {
						if (moveCodes[j] == -1) {
							free = j;
							break;
						}
					}
					if (free < 0) {
						int iNewSize = moveCodes.length + 100;
						byte[] newStack = new byte[iNewSize];
						long[] newKeys = new long[iNewSize];
						byte[] newFlags = new byte[iNewSize];
						byte[] newLevel = new byte[iNewSize];
						for (int j = 0; j < iNewSize; j++) {
							newStack[j] = -1;
						}
						for (int j = 0; j < moveCodes.length; j++) {
							newStack[j] = moveCodes[j];
							newKeys[j] = moveKeys[j];
							newFlags[j] = moveFlagsA[j];
							newLevel[j] = moveFlagsB[j];
						}
						moveCodes = newStack;
						moveKeys = newKeys;
						moveFlagsA = newFlags;
						moveFlagsB = newLevel;
					}
				}
				state = -1;
				for (int j = 0; j < moveCodes.length; j++) {
					if (moveCodes[j] == -1) {
						moveCodes[j] = type;
						moveKeys[j] = uid;
						moveFlagsA[j] = direction;
						moveFlagsB[j] = formation;
						state = j;
						break;
					}
				}
				if (state < 0) {
					BaseUtil.println("\u6218\u573a\uff1a\u79fb\u52a8\u5230\u6218\u6597\u533a\u6307\u5b9a\u4f4d\u7f6e\u6307\u4ee4\u6ea2\u51fa");
				}
				// 更新最近 500 内加入的同一单位的战斗及移动指令的方向和阵形
				if (fightCodes != null) {
					for (int j = 0; j < fightCodes.length; j++) {
						if (fightKeys[j] == uid) {
							for (int k = 0; k < actionTargets.length; k++) {
								if (actionTargets[k] == j && actionTypes[k] == 3
										&& specifiedTime - actionDelays[k] < 500) {
									fightFlagsA[j] = direction;
									fightFlagsB[j] = formation;
								}
							}
						}
					}
				}
				if (moveCodes != null) {
					for (int j = 0; j < moveCodes.length; j++) {
						if (moveKeys[j] == uid) {
							for (int k = 0; k < actionTargets.length; k++) {
								if (actionTargets[k] == j && actionTypes[k] == 9) {
									if (specifiedTime - actionDelays[k] < 500
											&& specifiedTime - actionDelays[k] >= 0) {
										moveFlagsA[j] = direction;
										moveFlagsB[j] = formation;
									}
								}
							}
						}
					}
				}
			} else if (commandType == 10) {
				// The chat text comes from TaskTable; an unknown key or empty text adds nothing.
				short chatId = BaseIO.readShort(cmd);
				String chat = TaskTable.getNameByKey(chatId);
				if (chat != null && !chat.equals("")) {
					if (messages != null) {
						state = -1;
						for (int i2 = 0; i2 < messages.length; i2++) {
							if (messages[i2] == null || messages[i2].equals("")) {
								state = i2;
								break;
							}
						}
						if (state < 0) {
							String[] localMessage = messages;
							messages = new String[localMessage.length + 10];
							state = localMessage.length + 3;
							for (int i3 = 0; i3 < localMessage.length; i3++) {
								messages[i3] = localMessage[i3];
							}
						}
					} else {
						messages = new String[5];
						state = 0;
					}
					if (state >= 0) {
						messages[state] = chat;
					}
				}
			}
			// actionTargets gets the queue index, or 0 or -1 for commands that made no queue
			// entry.
			actionTypes[idx] = commandType;
			actionTargets[idx] = (short) state;
			// Lag catch-up: when a command arrives later than any before it, timeOffset grows to
			// that lag, and every due time is its server time plus timeOffset. At clock 5000, a
			// command due at 3000 sets the offset to 2000 and is due at 5000, which is now; the
			// next, at 4000, is due at 6000, keeping the 1000 ms gap.
			long usedTime = now - specifiedTime;
			if (usedTime > timeOffset) {
				timeOffset = (int) usedTime;
			}
			actionDelays[idx] = specifiedTime + timeOffset;
			// Next free slot; a slot left unused keeps type -1 and is handed out again next time.
			idx = BattleScene.allocSlot();
		}

		// 服务器类型为 0 时修正固定槽位的指令时间
		if (ServerConfig.serverType == 0) {
			actionDelays[3] = actionDelays[3] - 7000;
			actionDelays[4] = actionDelays[4] - 7000;
			actionDelays[5] = actionDelays[5] - 17000;
			actionDelays[6] = actionDelays[6] - 17000;
			actionDelays[7] = actionDelays[7] - 17000;
			actionDelays[8] = actionDelays[8] - 17000;
			actionDelays[9] = actionDelays[9] - 16000;
			actionDelays[10] = actionDelays[10] - 19000;
			actionDelays[11] = actionDelays[11] - 20000;
			actionDelays[12] = actionDelays[12] - 20000;
			actionDelays[13] = actionDelays[13] - 22000;
			actionDelays[14] = actionDelays[14] - 22000;
			actionDelays[15] = actionDelays[15] - 23000;
			actionDelays[16] = actionDelays[16] - 25000;
			actionDelays[17] = actionDelays[17] - 26000;
			actionDelays[18] = actionDelays[18] - 28000;
			actionDelays[19] = actionDelays[19] - 29000;
			actionDelays[20] = actionDelays[20] - 31000;
			actionDelays[21] = actionDelays[21] - 31000;
			actionDelays[22] = actionDelays[22] - 31000;
		}
	}

    // -------------------------------------------------------------------------
    // Runtime collections: parallel arrays for unit slots and sprites
    // -------------------------------------------------------------------------



    public static int   bgX;

    public static byte[]  actionSlots;
    public static boolean[] fixedTimeFlags;

    public static boolean   factionWin;
    public static boolean   selectingTarget;

    // five digits, which drawBattle strips off a sprite name (trimName 5) to show the unit's name
    public  static int   spriteSeq = 10000;

    // Resolves an id to its stored key, falling back to the key of the group that contains it
    public static long resolveId(long id) {
        long[] keys = PageStore.keys();
        int index = PageStore.indexOfKey(id);
        if (index >= 0) {
            return keys[index];
        }
        int group = -1;
        if (PageStore.keyGroups != null) {
            for (int i = 0; i < PageStore.keyGroups.length; i++) {
                if (BaseMath.isContains(id, PageStore.keyGroups[i]) >= 0) {
                    group = i;
                    break;
                }
            }
        }
        if (group >= 0) {
            return PageStore.groupKey(group);
        }
        // -1 when the id is in neither the keys nor any group.
        return -1L;
    }

    /**
     * Returns the first schedule slot whose type is -1. When every slot is used, all three tables
     * grow by 100 and the first new index is returned: 100 used slots grow to 200 and 100 comes
     * back. New slots start at -1.
     */
    public static int allocSlot() {
        // The tables start empty on the first command after a reset, so the growth below builds
        // them, as readSceneUpdate builds actionFlags on first use.
        if (actionDelays == null) {
            actionSlots = new byte[0];
            actionTargets = new short[0];
            actionDelays = new int[0];
        }
        int i = 0;
        while (i < actionSlots.length && actionSlots[i] != (byte) -1) i++;
        if (i >= actionSlots.length) i = -1;
        if (i < 0) {
            int capacity = actionSlots.length;
            int max = capacity + 100;
            byte[]  tempFlags  = new byte[max];
            short[] tempFlags2 = new short[max];
            int[]   tempFlags3 = new int[max];
            for (int j = 0; j < max; j++) tempFlags[j] = -1;
            int i2 = 0;
            while (i2 < actionSlots.length) {
                tempFlags [i2] = actionSlots[i2];
                tempFlags2[i2] = actionTargets[i2];
                tempFlags3[i2] = actionDelays[i2];
                i2++;
            }
            actionSlots   = tempFlags;
            // readSceneUpdate records each command's type in its slot, which marks the slot taken
            actionTypes   = tempFlags;
            actionTargets = tempFlags2;
            actionDelays  = tempFlags3;
            return capacity;
        }
        return i;
    }

    /**
     * Left edge of a board column. Side 1's columns run right from baseX + cellOffsetX; side 0's
     * run left from baseX - cellOffsetX, with one extra width subtracted so the result is still
     * the cell's left edge. With baseX 1200, gap 10 and width 78: side 1 column 0 is at 1210 and
     * column 1 at 1288; side 0 column 0 is at 1112.
     */
    public static int cellX(int side, int col) {
        int x = baseX + (side == 0 ? -cellOffsetX : cellOffsetX);
        int span = col * boardWidth + (side != 0 ? 0 : boardWidth);
        return x + (side == 0 ? -span : span);
    }

    // -------------------------------------------------------------------------
    // Sprite management
    // -------------------------------------------------------------------------

    public static int addSprite(int dir, long id, String type, short mapId, int atk, int def, int mp, int initX, int initY, short hp) {
        // Puts a unit into the first free sprite slot and starts its idle sprite (animation 3).
        // All thirteen slot arrays grow by 100 together when no slot is free. An id that is
        // already present returns -1, as does a full table; otherwise the slot index is returned.
        // The sprite name is the given name plus the next sequence number.
        int i = 0;
        boolean exists = false;
        while (true) {
            if (i >= slotIds.length) break;
            if (slotIds[i] == -1) { exists = true; break; }
            i++;
        }
        if (!exists) {
            // expand arrays by 100 entries
            long[] oldSpriteIds   = slotIds;
            int    oldCap         = oldSpriteIds.length;
            int    allocCap2      = oldCap + 100;
            byte[]   oldSpriteDirs = facingDirs;
            String[] oldSpriteNames = spriteNames;
            short[]  oldSpriteHp   = slotHps;
            short[]  oldSpriteAtk      = slotAtks;
            short[]  oldSpriteMp  = slotMps;
            long[]  oldSpriteTimes = slotStamps;
            short[]  oldSpriteStr   = slotDefs;
            short[]  oldSpriteInt = slotSpeeds;
            short[]  oldSpriteX     = unitX;
            short[]  oldSpriteY     = unitY;
            byte[]   oldSpriteCols  = cellFlags;
            short[]  oldSpriteRows  = entryTags;
            slotIds   = new long[allocCap2];
            facingDirs = new byte[allocCap2];
            spriteNames = new String[allocCap2];
            slotHps    = new short[allocCap2];
            slotAtks      = new short[allocCap2];
            slotMps  = new short[allocCap2];
            slotStamps = new long[allocCap2];
            slotDefs   = new short[allocCap2];
            slotSpeeds = new short[allocCap2];
            unitX     = new short[allocCap2];
            unitY     = new short[allocCap2];
            cellFlags  = new byte[allocCap2];
            entryTags  = new short[allocCap2];
            int i2 = 0;
            while (i2 < oldCap) {
                slotIds[i2]   =  oldSpriteIds[i2];
                facingDirs[i2] =  oldSpriteDirs[i2];
                spriteNames[i2]  =  oldSpriteNames[i2];
                slotHps[i2]   =  oldSpriteHp[i2];
                slotAtks[i2]   =  oldSpriteAtk[i2];
                slotMps[i2] =  oldSpriteMp[i2];
                slotStamps[i2] =  oldSpriteTimes[i2];
                slotDefs[i2]  =  oldSpriteStr[i2];
                slotSpeeds[i2] =  oldSpriteInt[i2];
                unitX[i2]    =  oldSpriteX[i2];
                unitY[i2]    =  oldSpriteY[i2];
                cellFlags[i2] =  oldSpriteCols[i2];
                entryTags[i2] =  oldSpriteRows[i2];
                i2++;
            }
            for (int i3 = oldCap; i3 < allocCap2; i3++) {
                slotIds[i3] = -1;
            }
        }
        // The duplicate check comes after any growth, so the tables may have grown even when -1 is
        // returned.
        if (BaseMath.isContains(id, slotIds) >= 0) {
            return -1;
        }
        int i4 = 0;
        while (i4 < slotIds.length) {
            if (slotIds[i4] == -1) {
                slotIds[i4]   = id;
                facingDirs[i4] = (byte) dir;
                StringBuilder sb = LayoutHelper.newBuilderWith(type);
                int i5 = spriteSeq;
                spriteSeq = i5 + 1;
                spriteNames[i4]  = sb.append(i5).toString();
                slotHps[i4]    = mapId;
                slotAtks[i4]   = (short) atk;
                short s12 = (short) def;
                // The starting and current counts both take def.
                slotDefs[i4]    = s12;
                slotSpeeds[i4]  = s12;
                slotMps[i4]     = (short) mp;
                unitX[i4]     = (short) initX;
                unitY[i4]     = (short) initY;
                // Flags start clear. Bit 0x10 hides a sprite that reports 1 in drawBattle and
                // excludes the unit from selectNextTarget; bit 8 draws its effect sprite; 0x20
                // mirrors it, stops updateAnimations from moving it, and blocks it as a recall
                // target.
                cellFlags[i4]   = 0;
                entryTags[i4]   = hp;
                String curSpriteName  = spriteNames[i4];
                int    curSpriteInfo  = iconForSlotId(id);
                BaseRes.newSprite(curSpriteName, curSpriteInfo, 0, 0);
                BaseRes.setSpriteInfo(curSpriteName, curSpriteInfo);
                BaseRes.playSprite(curSpriteName, 3, -1);
                return i4;
            }
            i4++;
        }
        BaseUtil.println("战场：当前所有将领列表缓存区溢出");
        return -1;
    }

    /**
     * Queues a rising damage number with the given value at a map point for 40 frames. The tables
     * start at 50 and grow by 50 when every timer is running; drawBattle counts the timers down.
     */
    public static void addLossUnit(int x, int y, int time) {
        if (damageTimers != null) {
            int k = -1;
            int index = 0;
            while (true) {
                if (index >= damageTimers.length) break;
                if (damageTimers[index] == 0) { k = index; break; }
                index++;
            }
            if (k < 0) {
                int capacity = damageTimers.length;
                int max = capacity + 50;
                byte[]  newMaxCount = new byte[max];
                short[] newSrcX     = new short[max];
                short[] newSrcY     = new short[max];
                int[]   newDstX     = new int[max];
                int i2 = 0;
                while (i2 < damageTimers.length) {
                    newMaxCount[i2] =  damageTimers[i2];
                    newSrcX[i2]     =  damageX[i2];
                    newSrcY[i2]     =  damageY[i2];
                    newDstX[i2]     =  damageValues[i2];
                    i2++;
                }
                damageTimers  = newMaxCount;
                damageX = newSrcX;
                damageY = newSrcY;
                damageValues  = newDstX;
            }
        } else {
            damageTimers  = new byte[50];
            damageX = new short[50];
            damageY = new short[50];
            damageValues  = new int[50];
        }
        int index = 0;
        while (true) {
            if (index >= damageTimers.length) {
                break;
            }
            if (damageTimers[index] == 0) {
                damageTimers[index] = 40;
                damageX[index] = (short) x;
                damageY[index] = (short) y;
                damageValues[index] = time;
                return;
            }
            index++;
        }
        BaseUtil.println("添加损兵数目溢出！");
    }

    /**
     * Frees a sprite slot: id -1 so addSprite can reuse it, side -1 and count 0 so side totals
     * drop, and the first halo sprite is cleared when the unit had one.
     */
    public static void removeSprite(long id) {
        int index = BaseMath.isContains(id, slotIds);
        if (index >= 0) {
            slotIds  [index] = -1;
            spriteNames [index] = null;
            short hp = slotHps[index];
            slotHps [index] = 0;
            slotSpeeds[index] = 0;
            facingDirs [index] = -1;
            cellFlags [index] = 0;
            entryTags [index] = 0;
            if (hp > 0) {
                BaseRes.clearSprite("fightGeneralGuanhuan_" + id, false);
            }
        }
    }

    /**
     * Asks the server for fight info: one mode byte and the id, sent as opcode 5890 for modes up
     * to 3 and 5894 otherwise. Modes 0, 2, 3 and 4 tear down the current battle first, and mode 0
     * also makes id the default target.
     */
    public static void openRemoteAction(long id, int qte) {
        factionWin = false;
        battleMode = qte;
        if (qte == 0 || qte == 2 || qte == 3 || qte == 4) {
            resetBattle();
        }
        if (qte == 0) {
            defaultTarget = id;
        }
        BaseIO.openDos("REQ_FIGHTINFO");
        BaseIO.writeByte("REQ_FIGHTINFO", (byte) qte);
        BaseIO.writeLong("REQ_FIGHTINFO", id);
        byte[] data = BaseIO.dos2DataArray("REQ_FIGHTINFO");
        BaseIO.closeDos("REQ_FIGHTINFO");
        PacketBuffer.addPacket(qte <= 3 ? (short) 5890 : (short) 5894, data);
    }

    /**
     * Total current count (slotSpeeds) of a side's live slots: side 0 slots with 120 and 80 give
     * 200. Returns 0 before any table exists.
     */
    public static int countSpritesOfSide(int faction) {
        if (slotIds != null) {
            int n = 0;
            for (int i = 0; i < slotIds.length; i++) {
                if (facingDirs[i] == faction && slotIds[i] != -1) {
                    n += slotSpeeds[i];
                }
            }
            return n;
        }
        return 0;
    }

    /**
     * Top of a board row: rows start at map y 576 and step by cellSize, the same for both sides;
     * cellSize 47 puts row 2 at 670.
     */
    public static int cellY(int side, int row) {
        return (cellSize * row) + 576;
    }

    /**
     * Tests a cell shrunk by 10 px on every side against the screen; callers treat 1 as not
     * visible. The col argument goes to cellY and row to cellX, matching aimGrid's index order.
     */
    public static int hitTestCell(int side, int col, int row) {
        return BaseUtil.inField(
            (cellX(side, row) + 10) - cameraX,
            (cellY(side, col) + 10) - bottomOffset,
            boardWidth - 20, cellSize - 20,
            0, 0, screenWidth, screenHeight);
    }

    // -------------------------------------------------------------------------
    // Grid management
    // -------------------------------------------------------------------------

    public static void removeFromGrid(long id) {
        // Sets each board cell holding id to -1, at most one per column array since isContains
        // returns the first match.
        int slot = 0;
        while (true) {
            long[][][] jArr = aimGrid;
            if (slot >= jArr.length) {
                return;
            }
            for (int r = 0; r < jArr[slot].length; r++) {
                int col = BaseMath.isContains(id, jArr[slot][r]);
                if (col >= 0) {
                    aimGrid[slot][r][col] = -1;
                }
            }
            slot++;
        }
    }

    /**
     * Frees id's lane entry on each side and zeroes its total, elapsed time and stamp.
     */
    public static void removeFromSides(long id) {
        int row = 0;
        while (true) {
            long[][] jArr = troopIds;
            if (row >= jArr.length) {
                return;
            }
            int col = BaseMath.isContains(id, jArr[row]);
            if (col >= 0) {
                troopIds    [row][col] = -1;
                troopMax[row][col] = 0;
                troopCurrent[row][col] = 0;
                troopTimes [row][col] = 0;
            }
            row++;
        }
    }

    /**
     * Maps a screen point to a board cell by testing every cell of both sides; the first hit
     * becomes the cursor and true is returned. In attack-pick mode (selectingTarget) the hit cell
     * must hold an attackable unit, otherwise false is returned without moving the cursor.
     */
    public static boolean findTargetCell(int i, int i2) {
        int layer = 0;
        while (true) {
            long[][][] jArr = aimGrid;
            if (layer >= 2) {
                return false;
            }
            if (jArr[layer] != null) {
                for (int i3 = 0; i3 < aimGrid[layer].length; i3++) {
                    for (int i4 = 0; i4 < aimGrid[layer][i3].length; i4++) {
                        if (BaseUtil.inField(i, i2, 1, 1,
                                cellX(layer, i3) - cameraX,
                                cellY(layer, i4) - bottomOffset,
                                boardWidth, cellSize) != 1) {
                            long id = aimGrid[layer][i3][i4];
                            if (selectingTarget) {
                                if (id == -1 || !canAttack(id)) {
                                    return false;
                                }
                            }
                            curLayer = layer;
                            curCol    = i4;
                            curRow    = i3;
                            return true;
                        }
                    }
                }
            }
            layer++;
        }
    }

    /** Removes the given id from {@link #frontCards}. */
    public static void removeFromOtherGrid(long id) {
        for (int side = 0; side < frontCards.length; side++) {
            long[][] rows = frontCards[side];
            for (int row = 0; row < rows.length; row++) {
                int col = BaseMath.isContains(id, rows[row]);
                if (col >= 0) {
                    frontCards[side][row][col] = -1;
                }
            }
        }
    }

    // -------------------------------------------------------------------------
    // Cursor
    // -------------------------------------------------------------------------

    public static void moveCursor(int dir) {
        // Moves the cursor one cell: 0 up and 1 down within a column, 2 left and 3 right. Going
        // left on side 0 moves outward; on side 1 it moves toward the centre and crosses to side
        // 0's first column past it, and 3 mirrors this. The move is kept only if the new cell is
        // visible.
        getCurrentLayer();
        int side = curLayer;
        int col  = curCol;
        int row  = curRow;
        if (dir == 0) {
            if (col > 0) col--;
        } else if (dir == 1) {
            if (col < aimGrid[0][0].length - 1) col++;
        } else if (dir == 2) {
            if (side == 0) {
                if (row < aimGrid[0].length - 1) row++;
            } else if (--row < 0) {
                side = 0; row = 0;
            }
        } else if (dir == 3) {
            if (side != 0) {
                if (row < aimGrid[1].length - 1) row++;
            } else if (--row < 0) {
                side = 1; row = 0;
            }
        }
        if (hitTestCell(side, col, row) != 1) {
            curLayer = side;
            curCol    = col;
            curRow    = row;
        }
    }

    // -------------------------------------------------------------------------
    // Misc utilities
    // -------------------------------------------------------------------------

    public static void readFile(String fileName) {
        // Consumes one byte of the stream.
        BaseIO.readByte(fileName);
    }

    /**
     * Maps server direction codes to local ones: 0 to 2, 2 to 3 and 3 to 0; 1, 4 and any other
     * value stay as they are.
     */
    public static int rotateDirection(int index) {
        if (index == 0)     index = 2;
        else if (index == 1) index = 1;
        else if (index == 2) index = 3;
        else if (index == 3) index = 0;
        else if (index == 4) index = 4;
        return index;
    }

    /**
     * Display name of a unit: its sprite name without the five-digit sequence addSprite appended,
     * or an empty string when the id has no slot.
     */
    public static String getSpriteBaseName(long name) {
        int i = 0;
        while (true) {
            if (i >= slotIds.length) {
                return "";
            }
            if (slotIds[i] == name && spriteNames[i] != null) {
                return spriteNames[i].substring(0, spriteNames[i].length() - 5);
            }
            i++;
        }
    }

    /**
     * Side of the first slot whose id GeneralData finds for the player, cached in cachedLayer; -1
     * when there is none yet.
     */
    public static int getCurrentLayer() {
        if (cachedLayer == -1) {
            int i = 0;
            while (true) {
                if (i >= slotIds.length) {
                    break;
                }
                if (slotIds[i] != -1 && GeneralData.indexOfId(0, slotIds[i]) >= 0) {
                    cachedLayer = facingDirs[i];
                    break;
                }
                i++;
            }
        }
        return cachedLayer;
    }

    /**
     * Slot index of an id, -1 when absent; a free slot also holds -1.
     */
    public static int indexOfSprite(long name) {
        return BaseMath.isContains(name, slotIds);
    }

    /**
     * Side whose board holds the id, or -1 when it is on no board or there is no board yet.
     */
    public static int getSpriteLayer(long id) {
        if (aimGrid != null) {
            for (int i = 0; i < 2; i++) {
                for (long[] jArr : aimGrid[i]) {
                    if (BaseMath.isContains(id, jArr) != -1) {
                        return i;
                    }
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Restarts the fill-bar time of every slot holding the id.
     */
    public static void updateSpriteTime(long id) {
        for (int i = 0; i < slotIds.length; i++) {
            if (slotIds[i] == id) {
                slotStamps[i] = PageMain.getCurTime();
            }
        }
    }

    // -------------------------------------------------------------------------
    // Per-frame animation refresh
    // -------------------------------------------------------------------------

    public static int updateAnimations() {
        // Moves every lane unit along its side's lane. Each frame adds the time since the last
        // pass to its elapsed time (unless the side is frozen), caps it at the total, and sets x =
        // start + elapsed * length / total, mirrored from the map's right edge for side 1. With
        // total 10000, elapsed 2500, length 546 and start 400, a side 0 unit stands at 536. Moving
        // units play animation 2, or 4 when the total exceeds 30000, and arrived ones animation 3.
        // Units flagged 0x20 are left alone.
        long curTime = PageMain.getCurTime();
        for (int i = 0; i < 2; i++) {
            long[] spriteIds = troopIds[i];
            int spriteCount = spriteIds.length;
            long[] spriteTimes = troopTimes[i];
            int[] spriteCurTimes = troopCurrent[i];
            int[] maxSpriteCount = troopMax[i];
            int startX = boundsX[i];
            int length = sideOffsets[i];
            for (int j = 0; j < spriteCount; j++) {
                long id = spriteIds[j];
                if (id >= 0) {
                    int index = indexOfSprite(id);
                    if (index >= 0 && (cellFlags[index] & 32) != 32) {
                        String curSpriteName = spriteNames[index];
                        int curSpriteInfo = iconForSlot(slotAtks[index]);
                        BaseRes.newSprite(curSpriteName, curSpriteInfo, 0, 0, true);
                        BaseRes.setSpriteInfo(curSpriteName, curSpriteInfo);
                        long j2 = curTime - spriteTimes[j];
                        spriteTimes[j] = curTime;
                        if (!fixedTimeFlags[i]) {
                            spriteCurTimes[j] = (int) (spriteCurTimes[j] + j2);
                        }
                        spriteCurTimes[j] = spriteCurTimes[j] > maxSpriteCount[j] ? maxSpriteCount[j] : spriteCurTimes[j];
                        int spriteProgress = maxSpriteCount[j] > 0 ? (spriteCurTimes[j] * length) / maxSpriteCount[j] : 0;
                        short y = unitY[index];
                        // On map 5152, side 1 measures its lane from 500.
                        if (mapResId == 5152 && facingDirs[index] == 1) {
                            startX = 500;
                        }
                        int i2 = i == 0 ? spriteProgress + startX : BaseRes.getMapW("battleMap") - (spriteProgress + startX);
                        BaseRes.playSprite(curSpriteName, spriteCurTimes[j] < maxSpriteCount[j] ? maxSpriteCount[j] > 30000 ? 4 : 2 : 3, -1);
                        BaseRes.moveSprite(curSpriteName, i2, y);
                        unitX[index] = (short) i2;
                        unitY[index] = y;
                    }
                }
            }
        }
        // The lane ends are computed on the first pass, once the lane tables exist.
        if (leftBound == -1 || lineTypeB == -1) {
            leftBound = boundsX[0] + sideOffsets[0];
            lineTypeB = BaseRes.getMapW("battleMap") - (boundsX[1] + sideOffsets[1]);
        }
        return 0;
    }

    /**
     * Leaves attack-pick target mode and forgets the attacker and defender.
     */
    public static void resetSelection() {
        selectingTarget = false;
        attackerId = -1L;
        defenderId = -1L;
    }

    /**
     * The default target is the first live unit without flag bits 16 or 32 that resolves to a key.
     * The search checks aimGrid, then troopIds, then frontCards, and the target falls back to -1
     * when nothing qualifies.
     */
    public static void selectNextTarget() {
        long nonDefendKey;
        if (aimGrid != null) {
            int col = 0;
            while (true) {
                long[][][] jArr = aimGrid;
                if (col >= jArr.length) {
                    break;
                }
                long[][] jArr2 = jArr[col];
                if (jArr2 != null) {
                    for (int index = 0; index < jArr2.length; index++) {
                        for (int index2 = 0; index2 < jArr2[index].length; index2++) {
                            long id = jArr2[index][index2];
                            if (id >= 0) {
                                int index3 = indexOfSprite(id);
                                if (index3 >= 0 && (cellFlags[index3] & 16) != 16 && (cellFlags[index3] & 32) != 32 && (nonDefendKey = resolveId(id)) >= 0) {
                                    defaultTarget = nonDefendKey;
                                    return;
                                }
                            }
                        }
                    }
                }
                col++;
            }
        }
        if (troopIds != null) {
            for (int index2 = 0; index2 < troopIds.length; index2++) {
                long[] jArr3 = troopIds[index2];
                for (int index4 = 0; index4 < jArr3.length; index4++) {
                    long id2 = jArr3[index4];
                    if (id2 >= 0) {
                        int index5 = indexOfSprite(id2);
                        if (index5 >= 0 && (cellFlags[index5] & 16) != 16 && (cellFlags[index5] & 32) != 32 && (nonDefendKey = resolveId(id2)) >= 0) {
                            defaultTarget = nonDefendKey;
                            return;
                        }
                    }
                }
            }
        }
        if (frontCards != null) {
            for (int index6 = 0; index6 < frontCards.length; index6++) {
                long[][] jArr4 = frontCards[index6];
                if (jArr4 != null) {
                    for (int index7 = 0; index7 < jArr4.length; index7++) {
                        for (int index8 = 0; index8 < jArr4[index7].length; index8++) {
                            long id3 = jArr4[index7][index8];
                            if (id3 >= 0) {
                                int index9 = indexOfSprite(id3);
                                if (index9 >= 0 && (cellFlags[index9] & 16) != 16 && (cellFlags[index9] & 32) != 32 && (nonDefendKey = resolveId(id3)) >= 0) {
                                    defaultTarget = nonDefendKey;
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        defaultTarget = -1;
    }

    /**
     * Opens the cell's option menu: menu 3 when autoBattle is off, menu 2 for an empty or
     * non-player cell, and menu 0, with pendingTarget set, for a player unit. Attack-pick mode
     * ends.
     */
    public static void confirmSelection() {
        long id = aimGrid[curLayer][curRow][curCol];
        int i;
        if (!autoBattle) {
            i = 3;
            drawSelectMenu(3);
        } else if (id == -1 || GeneralData.indexOfId(0, id) < 0) {
            i = 2;
            drawSelectMenu(2);
        } else {
            pendingTarget = id;
            drawSelectMenu(0);
            i = 0;
        }
        flipSprites = false;
    }

    /**
     * In attack-pick mode, an attackable confirmed cell becomes the defender and the attack prompt
     * opens.
     */
    public static void enterCell() {
        long id = aimGrid[curLayer][curRow][curCol];
        if (canAttack(id)) {
            defenderId = id;
            showPrompt(3);
        }
    }

    /**
     * Set when the battle has finished; the cut-scene player clears it once it has seen it.
     */
    public static boolean ended;

    /**
     * Index in the unit table, -1 when absent.
     */
    public static int indexOfUnit(long id) {
        return BaseMath.isContains(id, unitIds);
    }

    /**
     * Clears the unit's sprite and forgets its sprite name.
     */
    public static void releaseUnitSprite(long id) {
        int index = indexOfUnit(id);
        if (index >= 0 && unitSpriteNames[index] != null) {
            BaseRes.clearSprite(unitSpriteNames[index], false);
            unitSpriteNames[index] = null;
        }
    }

    /**
     * Advances every unit sprite by one frame.
     */
    public static void runFrameUpdates() {
        for (int i = 0; i < unitSpriteNames.length; i++) {
            if (unitSpriteNames[i] != null) {
                BaseRes.runSprite(unitSpriteNames[i]);
            }
        }
    }

    /**
     * Ends the battle: leaves battle mode, sets battleState to the given state and raises ended.
     */
    public static void finishBattle(int state) {
        inBattle = false;
        battleState = state;
        ended = true;
    }

    /**
     * Copies a unit's sprite slot (filled by addSprite) into the unit table, so lookups by unit id
     * find its sprite name, side and position.
     */
    public static void linkUnit(long unitId) {
        int slot = BaseMath.isContains(unitId, slotIds);
        // A unit already linked keeps its first entry, and an id without a sprite slot is not
        // linked.
        if (slot < 0 || BaseMath.isContains(unitId, unitIds) >= 0) {
            return;
        }
        for (int i = 0; i < unitIds.length; i++) {
            if (unitIds[i] == -1L) {
                unitIds[i] = unitId;
                unitSides[i] = facingDirs[slot];
                unitNames[i] = spriteNames[slot];
                unitKinds[i] = slotHps[slot];
                unitLevels[i] = slotAtks[slot];
                unitCounts[i] = slotMps[slot];
                unitPosX[i] = unitX[slot];
                unitPosY[i] = unitY[slot];
                unitActions[i] = entryTags[slot];
                unitTimes[i] = PageMain.getCurTime();
                return;
            }
        }
    }

    /**
     * The draw and command code reads the unit tables, the troop queues and the board under these
     * names; they share the arrays the battle reply fills, so both sets see the same units.
     */
    public static void shareUnitTables() {
        marchUnitIds = troopIds;
        marchUnitValues = troopMax;
        marchUnitProgress = troopCurrent;
        marchUnitStartTimes = troopTimes;
        unitSpriteNames = unitNames;
        unitXs = unitPosX;
        unitYs = unitPosY;
        unitStateFlags = unitFlags;
        unitDirections = unitSides;
        unitTypes = unitKinds;
        unitHealth = unitCounts;
        formationGrid = rearRanks;
        // aimGrid and formationGrid are one array, so board changes made by runCommands show in
        // drawBattle and findTargetCell at once. Its second index is the column (cellX) and its
        // third the row (cellY); -1 marks an empty cell.
        aimGrid = rearRanks;
        frontCards = frontRanks;
    }
}
