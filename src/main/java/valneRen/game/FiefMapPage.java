/*
 * Runs a scrollable map of 23 diamond-shaped building cells for the current city: cells 0 to 9 are
 * fixed town buildings, and cells 10 to 22 show the city's 13 village slots read from
 * GameDataStore. All state is static and shared by the methods. enterCity picks the city and calls
 * initMap to set the scroll offsets and sprites. After that, updateFrame routes input by phase and
 * drawScene paints either the map or, while phase is 1, the sub-page named by pendingMode.
 * handleAction opens sub-pages, mostly by setting pendingMode and phase 1; a sub-page whose update
 * result sets phase back to 0 hands input to handleInput, which scrolls the map, selects and opens
 * cells, manages the hover tooltip and rebuilds the map layer with building, construction-state
 * and unit sprites.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.XiaomiAPI;

import valneRen.PageMain;
import valneRen.data.ActionTable;
import valneRen.data.GameDataStore;
import valneRen.data.HomeConfig;
import valneRen.data.LocalizedText;
import valneRen.data.PageData;
import valneRen.data.PageStore;
import valneRen.data.PlayerData;
import valneRen.data.ShortIndex;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.extra.AppStorePanel;
import valneRen.game.extra.BackgroundTask;
import valneRen.game.charge.FriendInviteManager;
import valneRen.game.extra.ServicePanel;
import valneRen.game.charge.ShareDialog;
import valneRen.gameHD.itemlist.OverlayManager;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ScrollList;
import valneRen.gameHD.ActivityPanel;
import valneRen.gameHD.ArenaPage;
import valneRen.gameHD.CheckInPage;
import valneRen.gameHD.GameHdListHelper;
import valneRen.gameHD.GameHdMapHelper;
import valneRen.game.MainMenuPage;
import valneRen.gameHD.NewHandGuide;
import valneRen.gameHD.TaskListPage;
import valneRen.gameHD.TipPanel;
import valneRen.gameHD.itemlist.OverlayManager;

public class FiefMapPage {
    /**
     * Construction-state code per village slot, indexed 0 to 12. -100 means untracked, -1 means
     * tracked with nothing shown, and 0 to 8 index buildStateSprites. handleInput allocates it
     * lazily and advances it from GameDataStore's build state; clearBuildSprites sets it to null
     * so the next handleInput starts every slot over.
     */
    public static byte[] buildStates;
    /**
     * Building level last seen per village slot. handleInput compares it with the current level to
     * tell a build or upgrade that raised the level from one that ended at the same level.
     */
    public static byte[] lastBuildKinds;
    /**
     * Index 0 or 1 into birdWaypoints and birdPath; updateUnits flips it whenever the bird leaves
     * the map, and initSprites(true) resets it to 0.
     */
    public static byte birdDir;
    /**
     * Bird position in map coordinates, created by initSprites and moved by one birdPath step on
     * each updateUnits call.
     */
    public static short[] birdPos;
    /**
     * Animation series played by each patrol sprite; patrol 1 alternates between 1 and 2 each time
     * it turns back on its path.
     */
    public static byte[] patrolDirs;
    /**
     * Patrol progress counters, raised by one for both patrols at most once per 30 ms and compared
     * with patrolDurations.
     */
    public static int[] patrolTimers;
    /**
     * Time of the last patrol counter tick in updateUnits.
     */
    public static long birdTimer;
    /**
     * -1 until enterCity picks a city; every GameDataStore lookup of the city index and slots on
     * this page starts from it.
     */
    public static long currentCityId = -1L;
    /**
     * False from enterCity until handleInput has rebuilt the map layer; drawScene draws the HUD
     * only while it is true.
     */
    public static boolean layerReady;
    /**
     * 1 routes drawScene and updateFrame to the sub-page in pendingMode, 20 routes them to the
     * friend invite manager, and any other value to the map itself.
     */
    public static byte phase;
    public static long soldierTimer;
    /**
     * When true, updateFrame returns right after the map or sub-page work, which also skips the
     * tooltip growth step; enterCity clears it.
     */
    public static boolean inputLocked;
    /**
     * When set, enterCity drops phase back to 0 so a city entry starts on the map.
     */
    public static boolean firstEnter = true;
    /**
     * Set while the map phase draws and by enterCity. The next refreshIfNeeded call, made only in
     * phases 1 and 20, then redraws the map layers and HUD once beneath the sub-page and clears
     * it.
     */
    public static boolean mapRefreshPending;
    /**
     * True when the map moved during this handleInput call, by a held key or a pointer drag. It
     * hides the Bounds markers in drawMapLayers and makes updateFrame send input straight to
     * handleInput.
     */
    public static boolean dragging;
    /**
     * Map scroll offset. -1 in both axes asks initMap to center on cell 10, and handleInput clamps
     * the offset to the map size after every input step.
     */
    public static short mapOffX = -1;
    public static short mapOffY = -1;
    /**
     * Hit area of the help toggle as x, y, width and height with a 10 px margin, built once on the
     * first draw of the help icon.
     */
    public static short[] helpRect;
    /**
     * Flipped by a tap inside helpRect; decides whether the help image is drawn and which frame
     * the toggle button shows.
     */
    public static boolean showHelp = true;
    /**
     * Passed by initMap to refreshCitySprites; when true, the city's building sprites are cleared
     * before being recreated.
     */
    public static boolean followCenter;
    /**
     * Pointer position at the previous drag step; -1 in both axes means no drag is in progress.
     */
    public static int dragStartX = -1;
    public static int dragStartY = -1;
    /**
     * Time a key hold or a drag movement started, or -1 when there is none. Key scrolling begins
     * once a key has been held more than 100 ms, and a drag that lasts 50 ms on PC or 200 ms
     * elsewhere cancels the pending tap.
     */
    public static long holdStartTime;
    /**
     * Tap state: -100 means no tap, -(i+1) means cell i was pressed and the pointer is still down,
     * and i means the pointer was released and the next handleInput opens the cell. For example, a
     * press on cell 12 stores -13; the first call with no pointer position turns it into 12, and
     * the call after that runs handleAction(7).
     */
    public static byte pendingCellSlot = -100;
    /**
     * Per cell: map x and y of the center, then the width and height of its diamond hit area.
     * Entries 0 to 9 are the town buildings and 10 to 22 the village slots, whose slot number is
     * the index minus 10.
     */
    public static final short[][] buildingPositions = {{710, 185, 140, 140}, {465, 259, 140, 140},
            {614, 294, 140, 140}, {1005, 269, 140, 140}, {1001, 459, 140, 140}, {1215, 458, 140, 140},
            {1060, 560, 140, 140}, {933, 702, 140, 140}, {1104, 802, 140, 140}, {355, 876, 160, 180},
            {825, 396, 200, 200}, {431, 458, 156, 78}, {334, 510, 156, 78}, {240, 557, 156, 78},
            {527, 506, 156, 78}, {429, 554, 156, 78}, {335, 603, 156, 78}, {655, 568, 156, 78},
            {557, 617, 156, 78}, {463, 667, 156, 78}, {750, 615, 156, 78}, {652, 665, 156, 78},
            {559, 713, 156, 78}};
    /**
     * Marker icon drawn over each town cell 0 to 9 by drawBuildings.
     */
    public static final short[] buildingIcons = {6289, 6288, 6286, 6280, 6285, 6284, 6287, 6281, 6282, 6283};
    /**
     * Highlight image per town cell, drawn by drawBuildings and made into a png image by
     * handleInput while that cell is hovered.
     */
    public static final short[] buildingTopSprites = {4286, 4284, 4280, 4288, 4278, 4294, 4282, 4290, 4292, 4274};
    /**
     * Offsets subtracted from a town cell's screen center to place its highlight image;
     * drawBuildings reads rows 0 to 9.
     */
    public static final short[][] buildingIconOffsets = {{59, 50}, {51, 52}, {54, 56}, {69, 56}, {56, 42}, {73, 55},
            {79, 46}, {67, 62}, {84, 66}, {37, 115}, {63, 54}};
    /**
     * Five level-stage images per building kind. The row matches the kind's position in
     * buildingKinds, and the column is the level stage minus one.
     */
    public static final short[][] levelSprites = {{7832, 7833, 7834, 7835, 7836}, {4307, 4309, 4311, 4313, 4315},
            {5879, 5880, 5881, 5882, 5883}, {4337, 4339, 4341, 4343, 4345}, {4327, 4329, 4331, 4333, 4335},
            {4317, 4319, 4321, 4323, 4325}, {4357, 4359, 4361, 4363, 4365}, {4347, 4349, 4351, 4353, 4355}};
    /**
     * Drawing offsets for levelSprites, in the same row and column layout.
     */
    public static final short[][][] levelOffsets = {{{63, 81}, {109, 110}, {92, 116}, {95, 111}, {114, 118}},
            {{68, 54}, {66, 51}, {69, 50}, {68, 55}, {69, 68}}, {{70, 55}, {71, 54}, {72, 55}, {69, 55}, {69, 64}},
            {{70, 49}, {69, 48}, {71, 51}, {72, 58}, {71, 72}}, {{70, 54}, {70, 58}, {72, 67}, {75, 75}, {70, 91}},
            {{70, 68}, {71, 76}, {70, 75}, {74, 74}, {74, 75}}, {{68, 49}, {68, 68}, {69, 76}, {71, 93}, {73, 100}},
            {{70, 76}, {72, 90}, {70, 87}, {71, 92}, {70, 104}}};
    // Cells grouped in rows for key navigation
    public static final byte[][] cellGroups = {{0, 3, 5}, {1, 2, 10, 4, 6}, {11, 14, 17, 20, 7, 8}, {12, 15, 18, 21},
            {13, 16, 19, 22}, {9}};
    /**
     * Cell focused by key navigation or the last tap; handleAction(7) opens it, and initMap sets
     * it to 10.
     */
    public static byte selectedCell = -1;
    /**
     * Building sprite per kind, parallel to buildingKinds; createBuildingSprite falls back to the
     * first entry.
     */
    public static short[] buildingSpriteByKind = {5110, 5105, 5104, 5109, 5107, 5106, 5111, 5108};
    /**
     * Sprite for each town cell 0 to 9.
     */
    public static short[] cityMarkSprites = {5116, 5115, 5113, 5117, 5112, 5120, 5114, 5118, 5119, 5139};
    /**
     * Building type values whose positions give the row in levelSprites, levelOffsets and
     * buildingSpriteByKind; a type that is not listed falls back to row 0.
     */
    public static byte[] buildingKinds = {0, 1, 2, 3, 4, 5, 6, 8};
    /**
     * Cell under the mouse in the latest handleInput call, or -1.
     */
    public static short hoveredCell = -1;
    /**
     * Cell whose tooltip is shown after the hover has lasted 500 ms, or -1.
     */
    public static short pressedCell = -1;
    /**
     * Start of the current 500 ms hover wait, or -1 when not waiting; releaseStartTime times the
     * same wait after the mouse leaves the pressed cell.
     */
    public static long pressStartTime = -1L;
    public static long releaseStartTime = -1L;
    /**
     * Set by drawBuildings when a construction-state animation ends; handleInput then sends one
     * BuildPanel request for the city and clears it.
     */
    public static boolean buildStateFinished = false;
    /**
     * Construction-state animation for each buildStates value 0 to 8.
     */
    public static final short[] buildStateSprites = {5124, 5123, 5127, 5128, 5126, 5129, 5125, 5123, 5128};
    /**
     * Name of the construction-state sprite that drawBuildings handled last.
     */
    public static String buildStateSpriteName = "";
    /**
     * Start point for each bird direction; only the first two values, x and y, are read.
     */
    public static final short[][] birdWaypoints = {{0, 132, 1117, 960}, {1076, 0, 220, 960}};
    /**
     * Bird step per updateUnits call for each direction: direction 0 adds 1 to x and y, direction
     * 1 subtracts 1 from x and adds 1 to y.
     */
    public static short[][] birdPath = {{1, 1}, {-1, 1}};
    public static final String[] patrolSpriteNames = {"patrol0", "patrol1"};
    /**
     * Start x, y and end x, y of each patrol in map coordinates; patrol 1's entry is swapped at
     * each end.
     */
    public static short[][] patrolPaths = {{267, 732, 745, 443}, {144, 564, 526, 765}};
    /**
     * Counter ticks a patrol needs to walk its path.
     */
    public static int[] patrolDurations = {1900, 1500};
    /**
     * Plain soldier sprites; updateUnits adds only as many to the layer as the soldier band
     * allows.
     */
    public static final String[] soldierSpriteNames = {"SOLDIER0", "SOLDIER1", "SOLDIER2", "SOLDIER3", "SOLDIER4",
            "SOLDIER5"};
    /**
     * Map position of each soldierSpriteNames sprite.
     */
    public static final short[][] soldierPositions = {{640, 794}, {693, 824}, {663, 846}, {612, 821}, {757, 857},
            {723, 870}};
    /**
     * Sixteen soldier sprites that initSprites lays out in a 4 by 4 grid from leftSoldierOrigin.
     */
    public static final String[] leftSoldierSpriteNames = {"SOLDIERL0", "SOLDIERL1", "SOLDIERL2", "SOLDIERL3",
            "SOLDIERL4", "SOLDIERL5", "SOLDIERL6", "SOLDIERL7", "SOLDIERL8", "SOLDIERL9", "SOLDIERL10", "SOLDIERL11",
            "SOLDIERL12", "SOLDIERL13", "SOLDIERL14", "SOLDIERL15"};
    public static final short[] leftSoldierOrigin = {762, 737};
    public static final String[] rightSoldierSpriteNames = {"SOLDIERR0", "SOLDIERR1", "SOLDIERR2", "SOLDIERR3",
            "SOLDIERR4", "SOLDIERR5", "SOLDIERR6", "SOLDIERR7", "SOLDIERR8", "SOLDIERR9", "SOLDIERR10", "SOLDIERR11",
            "SOLDIERR12", "SOLDIERR13", "SOLDIERR14", "SOLDIERR15"};
    public static final short[] rightSoldierOrigin = {843, 779};
    public static final String[] heavySoldierSpriteNames = {"SOLDIERH0", "SOLDIERH1", "SOLDIERH2", "SOLDIERH3",
            "SOLDIERH4"};
    public static final short[][] heavySoldierPositions = {{861, 754}, {837, 739}, {882, 762}, {807, 729}, {910, 779}};
    /**
     * handleAction sets it first for every action, and drawScene dims the map while it is true;
     * actions 6, 11, 12 and 13 clear it again so the map behind them is not dimmed.
     */
    public static boolean busy = false; // Page is showing a sub-page
    /**
     * Sub-page that drawScene and updateFrame serve while phase is 1. It mostly equals the
     * handleAction code that opened it, but a village slot opened by action 7 uses 8, and
     * updateFrame itself switches between 32 and 35.
     */
    public static byte pendingMode = 0;
    // A page outside the map asks for a sub-page by setting viewMode (the pendingMode to show)
    // and cameraX (whether to dim the map, as busy) and then raising refreshFlag; updateFrame
    // takes the request over.
    public static byte viewMode;
    public static byte refreshFlag;
    public static boolean cameraX;

    /**
     * Clears the building sprites of cells 11 to 22 with play stopped, every left, right and heavy
     * soldier sprite, and the construction-state sprites. updateFrame calls it before setting
     * PanelLayout.reloadRequested; the plain soldier, bird and patrol sprites are kept.
     */
    public static void clearSoldierSprites() {
        clearCitySprites(true);
        for (int i = 0; i < leftSoldierSpriteNames.length; i++) {
            BaseRes.clearSprite(leftSoldierSpriteNames[i], true);
        }
        for (int i = 0; i < rightSoldierSpriteNames.length; i++) {
            BaseRes.clearSprite(rightSoldierSpriteNames[i], true);
        }
        for (int i = 0; i < heavySoldierSpriteNames.length; i++) {
            BaseRes.clearSprite(heavySoldierSpriteNames[i], true);
        }
        clearBuildSprites();
    }

    /**
     * Opens whatever an action code names. Most codes set pendingMode to the code and phase to 1
     * and open the sub-page, so later drawScene and updateFrame calls serve it. Codes 3, 4 and 5
     * open other pages and return without setting pendingMode, and 1 and 34 open their pages
     * without touching pendingMode or phase. Codes 2, 19, 20, 33 and 36, and action 7 on a village
     * cell, leave the chain and get phase 1 at the end. Any unlisted code returns with only busy
     * set and input cleared.
     */
    public static void handleAction(int action) {
        busy = true;
        // Input is cleared so the press that triggered the action is not read again by the page it
        // opens.
        BaseInput.clearState();
        if (action == 1) {
            LayoutHelper.applyMode(15);
            ComfiefCommands.open(currentCityId);
        } else if (action == 34) {
            CheckInPage.open(true);
        } else {
            if (action == 2) {
                CityList.init();
                CityList.setScroll(0, 0);
                pendingMode = (byte) action;
            } else if (action == 3) {
                PageMain.setTempStatus(PageMain.getStatus());
                PageMain.setStatus(8);
                MessageBox.openPage();
                return;
            } else if (action == 4) {
                MainMenuPage.open();
                return;
            } else if (action == 5) {
                PageMain.setTempStatus(PageMain.getStatus());
                PageMain.setStatus(60);
                ExpeditionActions.open(0, 0);
                return;
            } else if (action == 6) {
                ItemLookup.initMenu(0);
                pendingMode = (byte) action;
                phase = 1;
                ItemLookup.openMenu();
                busy = false;
                return;
            } else if (action == 11) {
                pendingMode = (byte) action;
                phase = 1;
                busy = false;
                return;
            } else if (action == 13) {
                pendingMode = (byte) action;
                phase = 1;
                busy = false;
                ItemLookup.menuIndex = 0;
                // Lays out a five-button menu in the middle of the screen: rows are rowHeight
                // apart plus 3 px, so the block is rowHeight * 5 + 12 tall. With screenHeight 480
                // and rowHeight 40 the block is 212 px, py starts at 134, and the rows sit at 134,
                // 177, 220, 263 and 306.
                int rowHeight = DrawUtil.getRowHeight(39);
                LocalizedText.getText(1947, "di_\u6807\u9898\u6e38\u620f\u8bbe\u7f6e", null);
                LocalizedText.getText(1950, "di_\u6807\u9898\u5ba2\u6237\u670d\u52a1", null);
                LocalizedText.getText(1951, "di_\u6807\u9898MM\u5e2e\u52a9", null);
                LocalizedText.getText(1952, "di_\u6807\u9898\u89d2\u8272\u7ba1\u7406", null);
                LocalizedText.getText(167, "di_\u6309\u94ae\u8fd4\u56de", null);
                short[] icons = {7855, 7856, 7857, 7858, 7859};
                int px = (PanelLayout.screenWidth - 100) / 2;
                int py = (PanelLayout.screenHeight - (rowHeight * 5 + 12)) / 2;
                valneRen.gameHD.itemlist.OverlayManager.create("ForeUI_GAMESET", true);
                // Buttons are added only while the overlay is empty, so opening the menu again
                // reuses the five that already exist.
                if (valneRen.gameHD.itemlist.OverlayManager.getCount("ForeUI_GAMESET") == 0) {
                    for (int i = 0; i < 5; i++) {
                        ButtonList.create(LayoutHelper.concat("ForeUI_GAMESET", i), 39, icons[i], icons[i], null, 100);
                        valneRen.gameHD.itemlist.OverlayManager.add("ForeUI_GAMESET", "ForeUI_GAMESET" + i, px, py);
                        py += rowHeight + 3;
                    }
                }
                return;
            } else if (action == 12) {
                pendingMode = (byte) action;
                phase = 1;
                busy = false;
                return;
            } else if (action == 14) {
                pendingMode = (byte) action;
                phase = 1;
                DialogRouter.openInfo();
                return;
            } else if (action == 15) {
                pendingMode = (byte) action;
                phase = 1;
                GameSession.open();
                return;
            } else if (action == 16) {
                pendingMode = (byte) action;
                phase = 1;
                MessageBox.openDetails();
                return;
            } else if (action == 17) {
                // At office level 4 or more only a message and a type 5 dialog are shown, and
                // pendingMode and phase keep their earlier values.
                if (PlayerData.getOfficeLevel() >= 4) {
                    DrawUtil.showMessage(LocalizedText.getText(2283, "di_\u5b98\u804c\u8bf4\u660e", null));
                    PanelLayout.setDialogType((byte) 5);
                    MessageBox.dialogMode = 2;
                    return;
                }
                pendingMode = (byte) action;
                phase = 1;
                MessageBox.openOffice();
                MessageBox.selectTab(0);
                return;
            } else if (action == 18) {
                pendingMode = (byte) action;
                phase = 1;
                PageMain.setTempStatus(PageMain.getStatus());
                ItemLookup.openHome(HomeConfig.entry);
                return;
            } else if (action == 19 || action == 20) {
                pendingMode = (byte) action;
            } else if (action == 21) {
                pendingMode = (byte) action;
                phase = 1;
                ExpeditionActions.open(2, 0);
                ExpeditionActions.refresh();
                return;
            } else if (action == 22) {
                pendingMode = (byte) action;
                phase = 1;
                BuildPanel.openQueue(GameHdMapHelper.queueType);
                return;
            } else if (action == 23) {
                pendingMode = (byte) action;
                phase = 1;
                String text = LayoutHelper.textWithSuffix(2284, "di_\u63d0\u793a\u786e\u5b9a\u53d6\u6d88\u72b6\u6001",
                        null, new StringBuilder(), "\uff1f");
                TipPanel.show(text, 0);
                return;
            } else if (action == 24) {
                pendingMode = (byte) action;
                phase = 1;
                BuildPanel.openSpeedUp(0, 4619);
                return;
            } else if (action == 25) {
                pendingMode = (byte) action;
                phase = 1;
                BuildPanel.openSpeedUp(0, 4616);
                return;
            } else if (action == 26) {
                pendingMode = (byte) action;
                phase = 1;
                String text = LocalizedText.getText(2150, "di_\u53d6\u6d88\u5347\u7ea7", null);
                TipPanel.show(text, 0);
                return;
            } else if (action == 27) {
                pendingMode = (byte) action;
                phase = 1;
                BuildPanel.openSpeedUp(9, 4614);
                return;
            } else if (action == 28) {
                pendingMode = (byte) action;
                phase = 1;
                // queueType picks the speed-up target: 0 uses fixed arguments, 1 takes
                // trainingTargets[1] and 2 takes trainingTargets[0], 3 takes forgingTargets[1] and
                // 4 takes forgingTargets[0], each group with its own text id.
                int queueType = GameHdMapHelper.queueType;
                if (queueType == 0) {
                    BuildPanel.openSpeedUp(9, 4614);
                } else {
                    byte target;
                    int textId;
                    if (queueType != 3 && queueType != 4) {
                        target = GameDataStore.trainingTargets[1 - (queueType - 1)];
                        textId = 4610;
                    } else {
                        target = GameDataStore.forgingTargets[1 - (queueType - 3)];
                        textId = 4612;
                    }
                    BuildPanel.openSpeedUp(target, textId);
                }
                // Speed-up mode 2 is set after the panel has been opened for whichever target was
                // chosen.
                BuildPanel.setSpeedUpMode(2);
                return;
            } else if (action == 29) {
                pendingMode = (byte) action;
                phase = 1;
                BuildPanel.setSpeedUpMode(4);
                return;
            } else if (action == 30) {
                pendingMode = (byte) action;
                phase = 1;
                GameAction.open();
                return;
            } else if (action == 32) {
                pendingMode = (byte) action;
                phase = 1;
                ExpeditionChecks.openList(0);
                return;
            } else if (action == 31) {
                pendingMode = (byte) action;
                phase = 1;
                DrawUtil.showConfirm(LocalizedText.getText(2166, "di_\u662f\u9000\u51fa\u6e38\u620f", null) + "\uff1f", 0);
                return;
            } else if (action == 33 || action == 36) {
                pendingMode = (byte) action;
            } else if (action == 37) {
                pendingMode = (byte) action;
                phase = 1;
                ArmyCommand.open();
                return;
            } else if (action == 38) {
                pendingMode = (byte) action;
                phase = 1;
                CityEventPage.open(0);
                return;
            } else if (action == 39) {
                pendingMode = (byte) action;
                phase = 1;
                ExpeditionManager.open(0, 1);
                ExpeditionManager.mode = 0;
                return;
            } else if (action == 7) {
                // Town cells 0 to 9 each open their own page or status and return without setting
                // phase. Cells 3, 5, 6 and 7 all open the build panel for the current city and
                // differ in the tab chosen and in whether the status is saved first. A
                // selectedCell of -1 matches no branch and only returns.
                byte cell = selectedCell;
                if (cell < 10) {
                    if (cell == 0) {
                        MainMenuPage.open();
                        MainMenuPage.showDefault();
                    } else if (cell == 1) {
                        PageMain.setTempStatus(PageMain.getStatus());
                        PageMain.setStatus(26);
                        HeroListPage.init();
                        HeroListPage.selectTab(0);
                    } else if (cell == 2) {
                        DialogRouter.open(0);
                        DialogRouter.openMode = 1;
                        DrawUtil.showMessage(LocalizedText.getText(51, "di_\u63d0\u793a\u62db\u52df\u5c06\u9886", null));
                    } else if (cell == 3) {
                        BuildPanel.refreshBuild();
                        BuildPanel.setCurrentFief(currentCityId);
                        PageMain.setStatus(12);
                    } else if (cell == 4) {
                        PageMain.setTempStatus(PageMain.getStatus());
                        TaskListPage.open();
                        PageMain.setStatus(80);
                    } else if (cell == 5) {
                        PageMain.setTempStatus(PageMain.getStatus());
                        BuildPanel.refreshBuild();
                        BuildPanel.setCurrentFief(currentCityId);
                        PageMain.setStatus(12);
                        BuildPanel.selectTab(4);
                    } else if (cell == 6) {
                        PageMain.setTempStatus(PageMain.getStatus());
                        BuildPanel.refreshBuild();
                        BuildPanel.setCurrentFief(currentCityId);
                        PageMain.setStatus(12);
                        BuildPanel.selectTab(3);
                    } else if (cell == 7) {
                        PageMain.setTempStatus(PageMain.getStatus());
                        BuildPanel.refreshBuild();
                        BuildPanel.setCurrentFief(currentCityId);
                        PageMain.setStatus(12);
                        BuildPanel.selectTab(2);
                    } else if (cell == 8) {
                        PageMain.setTempStatus(PageMain.getStatus());
                        PageMain.setStatus(24);
                        TradePage.open();
                    } else if (cell == 9) {
                        PageMain.setTempStatus(PageMain.getStatus());
                        PageMain.setStatus(32);
                        ArmyPage.openMainPage();
                    }
                    return;
                }
                // Village building slots start at cell 10
                BuildPanel.prepareBuilding();
                // Example: selectedCell 14 gives slotIndex 4, which GameDataStore maps to the
                // city's real slot before the building panel opens; pendingMode 8 then routes
                // drawing and updates to BuildPanel.
                int slotIndex = selectedCell - 10;
                int slot = GameDataStore.getSlot(GameDataStore.getCityIndex(currentCityId), slotIndex);
                BuildPanel.openBuilding(currentCityId, slot);
                PageMain.setTempStatus(PageMain.getStatus());
                pendingMode = 8;
            } else {
                return;
            }
            // Reached only by the codes that set pendingMode without returning, so their sub-page
            // is served by later draw and update calls.
            phase = 1;
        }
    }

    /**
     * Paints one frame: the map background first, then by phase the sub-page over the map, the
     * invite manager over the overlay, or the full map layers. The building tooltip, the HUD and
     * any open dialog follow in that order, so the dialog ends up on top.
     */
    public static void drawScene() {
        PlayerData.getOfficeLevel();
        GameUi.refreshLayout();
        BaseRes.drawMap("newfiefmap");
        BaseRes.drawActLayer("newfiefmap", PanelLayout.screenWidth, PanelLayout.screenHeight);

        final byte phaseVal = phase;
        if (phaseVal == 1) {
            refreshIfNeeded();
            // The map is dimmed behind a busy sub-page with the third alpha color, except when the
            // overlay is up and the page status is 9.
            if (busy && (PanelLayout.overlayState == 0 || PageMain.getStatus() != 9)) {
                int[][] colors = PanelLayout.alphaColors;
                BasePaint.fillAlphaRect(colors[2][0], colors[2][1], 0, 0, PanelLayout.screenWidth,
                        PanelLayout.screenHeight);
            }
            final byte pendingModeV = pendingMode;
            if (pendingModeV == 1) {
                ComfiefCommands.draw();
            } else if (pendingModeV == 34) {
                CheckInPage.draw();
            } else if (pendingModeV == 2) {
                CityList.draw();
            } else if (pendingModeV == 9) {
                ExpeditionCommands.draw();
            } else if (pendingModeV == 10) {
                DialogRouter.draw();
            } else if (pendingModeV == 6) {
                ItemLookup.drawMenu();
            } else if (pendingModeV == 8) {
                BuildPanel.drawBuilding();
            } else if (pendingModeV == 12) {
                TaskRouter.draw();
            } else if (pendingModeV == 13) {
                ItemLookup.drawGameSettings();
            } else if (pendingModeV == 14) {
                DialogRouter.drawInfo();
            } else if (pendingModeV == 15) {
                GameSession.draw();
            } else if (pendingModeV == 16) {
                MessageBox.drawDetails();
            } else if (pendingModeV == 17) {
                // Uses the same office-level test as handleAction and updateFrame, so the mode 17
                // page drawn here is the one being updated.
                if (PlayerData.getOfficeLevel() < 4) {
                    MessageBox.drawOffice();
                } else {
                    PanelLayout.drawInfoDialog();
                }
            } else if (pendingModeV == 18) {
                ItemLookup.drawHome();
            } else if (pendingModeV == 19) {
                TaskRouter.draw();
            } else if (pendingModeV == 20) {
                ExpeditionActions.draw();
            } else if (pendingModeV == 21) {
                ExpeditionActions.drawRecords();
            } else if (pendingModeV == 22) {
                BuildPanel.drawQueue();
            } else if (pendingModeV == 23 || pendingModeV == 26) {
                TipPanel.draw();
            } else if (pendingModeV == 24 || pendingModeV == 25 || pendingModeV == 27) {
                BuildPanel.drawSpeedUp();
            } else if (pendingModeV == 28 || pendingModeV == 29) {
                BuildPanel.drawSpeedUpList();
            } else if (pendingModeV == 30) {
                GameAction.draw();
            } else if (pendingModeV == 32) {
                GameHdListHelper.drawList();
            } else if (pendingModeV == 31) {
                UiKit.drawDialog();
            } else if (pendingModeV == 33) {
                ShareDialog.drawSharePanel();
            } else if (pendingModeV == 35) {
                PanelLayout.drawInfoDialog();
            } else if (pendingModeV == 36) {
                // The channel and sub-channel prefixes choose between AppStorePanel and
                // ServicePanel; updateFrame tests the same prefixes for mode 36, so the drawn
                // panel and the updated panel match.
                if (ChannelConfig.getChannel().startsWith("appstore") && ChannelConfig.getSubChannel().startsWith("gamebox")
                        || ChannelConfig.getChannel().startsWith("gamebox")
                        && ChannelConfig.getSubChannel().startsWith("inhouse")) {
                    AppStorePanel.draw();
                } else {
                    ServicePanel.draw();
                }
            } else if (pendingModeV == 37) {
                ArmyCommand.draw();
            } else if (pendingModeV == 38) {
                CityEventPage.draw();
            } else if (pendingModeV == 39) {
                ExpeditionManager.draw();
            }
        } else if (phaseVal == 20) {
            refreshIfNeeded();
            PanelLayout.drawOverlay();
            FriendInviteManager.draw();
        } else {
            // Drawing the plain map flags a refresh, so the first phase 1 or 20 frame after it
            // redraws the map once under the sub-page.
            mapRefreshPending = true;
            drawMapLayers();
        }

        // Building tooltip
        if (BuildingTip.visible) {
            BasePaint.setFont(-1, PanelLayout.smallFont);
            // By default the box's bottom-left corner sits at rect[0], rect[1]; anchor bit 1 moves
            // it left by its width, so its right edge is at rect[0], and bit 2 drops it so its top
            // is at rect[1].
            short[] rect = BuildingTip.rect;
            int px = rect[0], py = rect[1] - rect[3];
            short w = rect[2], h = rect[3];
            if ((BuildingTip.anchor & 1) == 1) px = rect[0] - rect[2];
            if ((BuildingTip.anchor & 2) == 2) py = BuildingTip.rect[1];
            BasePaint.fillAlphaRect(207930, 65, px, py, w, h);
            BasePaint.setColor(0);
            BasePaint.drawRect(px, py, w, h);
            // Text appears only after updateFrame has finished growing the box.
            if (!BuildingTip.expanding) {
                int ly = py + 10;
                for (int i = 0; i < BuildingTip.lines.length; i++) {
                    String[] lines = BuildingTip.lines;
                    // Row 0 is the title, followed by a separator and 10 px of extra space. Row 1
                    // draws the text of lines[0] and puts lines[1] right after its width. Later
                    // rows are plain text.
                    if (i == 0) {
                        int lx = px + 10;
                        DrawUtil.drawText(lines[0], lx, ly, 0, 13394637);
                        DrawUtil.drawSeparator(lx, LayoutHelper.lineBelow(PanelLayout.lineSpacing, ly, 10, -2, -7), 10,
                                w - 20, false);
                        ly += 10;
                    } else if (i == 1) {
                        int lx = px + 10;
                        DrawUtil.drawText(lines[0], lx, ly, 0, 12829635);
                        int valueX = BasePaint.getStringWidth(BuildingTip.lines[0]) + lx;
                        String value = BuildingTip.lines[i];
                        BasePaint.setColor(12829635);
                        BasePaint.drawString(value, valueX, ly, 0);
                    } else {
                        DrawUtil.drawText(lines[i], px + 10, ly, 0, 12829635);
                    }
                    ly = LayoutHelper.addLineHeight(2, ly);
                }

                int descY = ly + 10;
                // Type 0 tips come from village cells, for which handleInput passes the build
                // state, level and city id joined by backquotes; the three digit fields of
                // infoParts are read in that order.
                if (BuildingTip.type == 0) {
                    if (BuildingTip.info != null) {
                        String[] parts = BuildingTip.infoParts;
                        if (parts != null && parts.length >= 2 && BaseUtil.isDigital(parts[0])
                                && BaseUtil.isDigital(BuildingTip.infoParts[1])
                                && BaseUtil.isDigital(BuildingTip.infoParts[2])) {
                            final int type = BaseUtil.intValue(BuildingTip.infoParts[0]);
                            final int level = BaseUtil.intValue(BuildingTip.infoParts[1]);
                            final long sid = BaseUtil.longValue(BuildingTip.infoParts[2]);
                            String desc;
                            // Build state 1 shows one text below the building's maximum level and
                            // another at it; states 2 and 3 have texts of their own, and any other
                            // state an empty string.
                            if (type == 1) {
                                if (level >= GameDataStore.getMaxLevel(sid, BuildingTip.buildingType)) {
                                    desc = LocalizedText.getText(1037, "di_\u5df2\u8fbe\u6700\u9ad8", null);
                                } else {
                                    desc = LocalizedText.getText(1038, "di_\u4e0b\u7ea7\u9700\u8981", null);
                                }
                            } else if (type == 2) {
                                desc = LocalizedText.getText(1039, "di_\u5efa\u7b51\u5347\u7ea7", null);
                            } else if (type == 3) {
                                desc = LocalizedText.getText(1040, "di_\u5efa\u7b51\u62c6\u9664", null);
                            } else {
                                desc = "";
                            }
                            int dx = px + 10;
                            DrawUtil.drawText(desc, dx, descY, 0, 15125826);
                            int costY = BasePaint.getFontHeight() + 2 + descY;
                            // The cost is for level + 1. For example, a level 3 building shows the
                            // copper and food for level 4 as two label-x-value pairs on one line.
                            if (type == 1 && level < GameDataStore.getMaxLevel(sid, BuildingTip.buildingType)) {
                                StringBuilder builder = LayoutHelper.builderOf(LayoutHelper.textWithSuffix(1919,
                                        "di_\u6807\u9898\u94dc\u94b1", null, new StringBuilder(), "x"));
                                int buildingType = BuildingTip.buildingType;
                                int nextLevel = level + 1;
                                String cost = LayoutHelper.builderOf(builder
                                        .append(GameDataStore.getUpgradeCopper(buildingType, nextLevel)).append("  ")
                                        .append(LocalizedText.getText(1918, "di_\u6807\u9898\u7cae\u98df", null))
                                        .append("x").toString())
                                        .append(GameDataStore.getUpgradeFood(BuildingTip.buildingType, nextLevel))
                                        .toString();
                                BasePaint.setColor(15125826);
                                BasePaint.drawString(cost, dx, costY, 0);
                                BasePaint.getFontHeight();
                            }
                        }
                    }
                } else {
                    BasePaint.getFontHeight();
                }

                BasePaint.resetDefaultFont();
            }
        }
        // The HUD waits until handleInput has rebuilt the layer after enterCity.
        if (layerReady) PanelLayout.drawHud();
        if (DrawUtil.isDialogShowing()) {
            if (!DrawUtil.dialogText.equals(LocalizedText.getText(1938, "di_\u63d0\u793a\u8fdb\u5165\u6218\u6597", null))) {
                BaseUtil.getScreenW();
                BaseUtil.getScreenH();
            }
            // The dialog is drawn without its background, over everything painted before it.
            DrawUtil.drawBackground = false;
            UiKit.drawDialog();
        }
    }

    /**
     * When a refresh is pending, the map helper's drawing flag is off while the map layers and HUD
     * are redrawn and on again afterwards; the overlay is drawn on every call.
     */
    public static void refreshIfNeeded() {
        if (mapRefreshPending) {
            GameHdMapHelper.drawEnabled = false;
            mapRefreshPending = false;
            PanelLayout.hudDirty = true;
            GameUi.refreshLayout();
            drawMapLayers();

            PanelLayout.drawHud();
            GameHdMapHelper.drawEnabled = true;
        }

        PanelLayout.drawOverlay();
    }

    /**
     * Draws all 23 cell overlays on top of the layer built by handleInput. Village slots get the
     * hovered level image, the kind icon and the level badge, or a placeholder for an empty slot,
     * then their construction-state animation with a progress bar and timer. Town cells get their
     * hover highlight and marker icon.
     */
    public static void drawBuildings() {
        for (int i = 0; i < 23; i++) {
            String bid = LayoutHelper.concat("newfief_build", i);

            short[] pt = toScreen(buildingPositions[i]);
            boolean selected = (hoveredCell == i);
            if (i >= 10) { // Village buildings
                int buildIdx = i - 10;
                // getSlot turns the visible slot 0 to 12 into the city's own slot, and a negative
                // type means there is no building there.
                int sid = GameDataStore.getCityIndex(currentCityId);
                int idx = GameDataStore.getSlot(sid, buildIdx);
                byte type = GameDataStore.getBuildingType(sid, idx);
                int evt = -1;
                if (type >= 0) {
                    byte level = (byte) GameDataStore.getBuildingLevel(sid, idx);
                    int barWidth = BaseRes.getResWidth(466, 0);
                    int levelWidth = BaseRes.getResWidth(467, 0);
                    int pw = barWidth + levelWidth;

                    // Show level image for the hovered building
                    if (selected && GameDataStore.getBuildingLevel(sid, idx) > 0) {
                        // getLevelStage counts from 1, so sideIdx is the 0-based column in
                        // levelSprites and levelOffsets.
                        int sideIdx = GameDataStore.getLevelStage(GameDataStore.getBuildingLevel(sid, idx)) - 1;
                        short[] off = levelOffsets[0][0];
                        for (int j = 0; j < buildingKinds.length; j++) {
                            if (buildingKinds[j] != type) continue;
                            off = levelOffsets[j][sideIdx];
                            break;
                        }
                        BaseRes.drawPng(getLevelSprite(type, sideIdx), bid, pt[0] - off[0], pt[1] - off[1], 0, false);
                    }

                    // Draw icon
                    int ji = ShortIndex.indexOf(type);
                    // icon is -1 when the type has no entry in ShortIndex.
                    short icon = ji >= 0 ? ShortIndex.extraShorts[ji] : (short) -1;
                    int half = pw / 2;
                    // The marker sits two thirds of the cell height above the center: for a 78 px
                    // village cell that is 52, so the marker is drawn at y - 73 and the level
                    // badge at y - 72.
                    drawSelectionMarker(icon, LayoutHelper.iconX(pt[0], half, levelWidth, -5),
                            pt[1] - buildingPositions[i][3] * 2 / 3 - 21);

                    // The badge's left edge is half the combined width of images 466 and 467 to
                    // the left of the center, and the level digits are centered inside it.
                    int px = pt[0] - half;
                    int py = pt[1] - buildingPositions[i][3] * 2 / 3 - 20;
                    BaseRes.drawPng(467, px, py, 0);

                    int hpResH = DrawUtil.getDigitHeight(6);
                    int strw = DrawUtil.getNumberWidth(6, level);
                    int w = BaseRes.getResWidth(467, 0);
                    int h = BaseRes.getResHeight(467, 0);
                    DrawUtil.drawDigits(6, level, -1, LayoutHelper.centerIn(w, strw, 2, px), (h - hpResH) / 2 + py, true);
                } else {
                    if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) {
                        BaseRes.drawPng(6766, pt[0] - BaseRes.getResWidth(6766, 0) / 3,
                                pt[1] - BaseRes.getResHeight(6766, 0) * 2 / 3, 0);
                    }
                    if (selected) {
                        BaseRes.newPngImage(bid, 6766, -1, 50, 50, 50);
                        BaseRes.drawPng(6766, bid, pt[0] - BaseRes.getResWidth(6766, 0) / 3,
                                pt[1] - BaseRes.getResHeight(6766, 0) * 2 / 3, 0, false);
                    }
                }

                // Show build state
                buildStateSpriteName = LayoutHelper.concat("newfief_buildstate", buildIdx);
                // handleInput creates this sprite; here it is moved to the slot's screen center,
                // advanced and drawn.
                BaseRes.moveSprite(buildStateSpriteName, toScreen(buildingPositions[buildIdx + 10])[0],
                        toScreen(buildingPositions[buildIdx + 10])[1]);

                BaseRes.runSprite(buildStateSpriteName);
                BaseRes.drawSprite(buildStateSpriteName, 0);

                if (buildStates != null) {
                    byte state = buildStates[buildIdx];
                    // States 0, 2, 4 and 6 are the running ones and get a progress bar 100 px
                    // above the slot with a countdown just under it.
                    if (state == 0 || state == 2 || state == 4 || state == 6) {
                        final int sid1 = GameDataStore.getCityIndex(currentCityId);
                        final int idx1 = GameDataStore.getSlot(sid1, buildIdx);
                        final byte type1 = GameDataStore.getBuildingType(sid1, idx1);
                        final byte level1 = (byte) GameDataStore.getBuildingLevel(sid1, idx1);
                        final int flag1 = GameDataStore.getBuildState(sid1, idx1);

                        short[] fnp = toScreen(buildingPositions[buildIdx + 10]);

                        int displayVal;
                        // State 4 follows the first ActionTable entry of type 0 for this city;
                        // without one, the rest of this cell, including the end-of-animation
                        // check, is skipped. The bar shows the completed share, so a research time
                        // of 600 with 150 remaining fills 75.
                        if (state == 4) {
                            long cityId = currentCityId;
                            for (int k = 0; k < ActionTable.types.length; k++) {
                                if (ActionTable.types[k] == 0 && ActionTable.cityIds[k] == cityId) {
                                    evt = k;
                                    break;
                                }
                            }
                            if (evt < 0) continue;
                            final byte target = ActionTable.targets[evt];
                            int rq = GameDataStore.getResearchTime(target, GameDataStore.getResearchState(target) + 1);
                            displayVal = GameDataStore.getResearchRemaining(target);
                            DrawUtil.drawProgressBar(fnp[0] - 40, fnp[1] - 100, 80, (rq - displayVal) * 100 / rq, 3);
                        } else {
                            // Remaining time comes in milliseconds and is shown in seconds. total
                            // is the build time of the next level, except for build state 3, which
                            // uses the current level, halves the time and caps the remaining value
                            // at that half. Build state 2 shows elapsed time, so with total 120
                            // and 30 left the bar fills 75; other states show the remaining share.
                            displayVal = GameDataStore.getRemainingTime(sid1, idx1) / 1000;
                            int total = GameDataStore.getBuildTime(type1, level1 + (flag1 == 3 ? 0 : 1));
                            int val;
                            if (flag1 == 3) {
                                total /= 2;
                                if (displayVal >= total) {
                                    val = total;
                                } else {
                                    val = displayVal;
                                }
                            } else {
                                val = displayVal;
                            }
                            if (flag1 == 2) val = total - val;
                            DrawUtil.drawProgressBar(fnp[0] - 40, fnp[1] - 100, 80, val * 100 / total, 3);
                        }

                        // The timer is centered on a width of eight digits.
                        int strW = DrawUtil.getDigitWidth(6) * 8;
                        DrawUtil.drawTimer(displayVal, 6, fnp[0] - strW / 2, fnp[1] - 100 + 4);
                    }
                }
                // The state animation has finished
                if (BaseRes.isPlaying(buildStateSpriteName) == 1) {
                    // The state goes back to untracked, and buildStateFinished makes the next
                    // handleInput send a BuildPanel request for the city.
                    buildStateFinished = true;
                    clearBuildState(buildIdx);
                }
            } else { // Town buildings
                // A town cell draws its highlight image only while hovered, and its marker half
                // the cell height above the center.
                if (selected) {
                    BaseRes.drawPng(buildingTopSprites[i], bid, pt[0] - buildingIconOffsets[i][0],
                            pt[1] - buildingIconOffsets[i][1], 0, false);
                }
                drawSelectionMarker(buildingIcons[i], pt[0] - BaseRes.getResWidth(466, 0) / 2,
                        pt[1] - buildingPositions[i][3] / 2);
            }
        }
    }

    /**
     * Draws the map, its act layer, the cell overlays, the bird and, unless a drag is active, the
     * Bounds markers. When Bounds is not in state 1 it then draws either the list helper and help
     * toggle or the map helper, depending on the pattern form.
     */
    public static void drawMapLayers() {
        BaseRes.drawMap("newfiefmap");
        BaseRes.drawActLayer("newfiefmap", PanelLayout.screenWidth, PanelLayout.screenHeight);

        drawBuildings();

        BaseRes.drawSprite("newfiefbird", birdDir);

        if (OverlayFlags.mode != 0 && !dragging) Bounds.drawMarkers();

        if (Bounds.getState() != 1) {
            int curPatForm = BaseExt.getCurPatForm();
            int helpFrame = 2;
            // When getCurPatForm is not 3 the list helper and help toggle are drawn. On form 3 the
            // map helper is drawn instead, unless Bounds stage 1, step 23, CountryRequest state 2,
            // FirstMenuPage status 17 and MessageBox state 4 all hold at once.
            if (curPatForm != 3 && BaseExt.getCurPatForm() != 3) {
                GameHdListHelper.draw();
                if (ExpeditionChecks.isHelpEnabled()) {
                    int helpW = BaseRes.getResWidth(12038, 0);
                    BaseRes.getResHeight(12038, 0);
                    // The help image's right edge is 180 px from the screen edge, less the notch
                    // and right padding, and the toggle sits 5 px to its right. On a 960 px screen
                    // with a 40 px image and no notch or padding, the image is at 740 and the
                    // toggle at 785.
                    int px = BaseUtil.getScreenW() + 5 - 185 - helpW - BaseExt.notchLength() - AppState.getRightPadding();
                    if (showHelp) {
                        BaseRes.drawPng(12038, px, 85, 0);
                    }
                    px += helpW + 5;
                    // helpRect is computed from this first toggle position and then kept as it is.
                    if (helpRect == null) {
                        helpRect = new short[]{(short) (px - 10), (short) 85,
                                (short) (BaseRes.getResWidth(1876, 0) + 20), (short) (BaseRes.getResHeight(1876, 0) + 20)};
                    }
                    // The toggle shows frame 2 while help is on and frame 0 while it is off.
                    BaseRes.drawPng(1876, px, 95, !showHelp ? 0 : helpFrame);
                }
            } else if (Bounds.stage != 1 || Bounds.step != 23 || CountryRequest.state != 2
                    || FirstMenuPage.status != 17 || MessageBox.state != 4) {
                GameHdMapHelper.draw(1);
            }
        }
    }

    /**
     * Map initialization
     */
    public static void initMap() {
        // Creates the map at the current offsets and rebuilds its sprites. Both offsets at -1 mean
        // a first entry or a new city, so the view centers on cell 10: 825 - 480 = 345 and 396 -
        // 270 = 126 on a 960 by 540 screen.
        if (mapOffX == -1 && mapOffY == -1) {
            mapOffX = (short) (buildingPositions[10][0] - PanelLayout.screenWidth / 2);
            mapOffY = (short) (buildingPositions[10][1] - PanelLayout.screenHeight / 2);
        }

        selectedCell = 10;

        // The map is created with the raw offsets and clamped afterwards, since its size is read
        // from the map itself. An offset past the right or bottom edge is pulled back to map size
        // minus screen size, and a negative one goes to 0.
        BaseRes.newMap("newfiefmap", 5150, mapOffX, mapOffY);
        if (mapOffX + PanelLayout.screenWidth > BaseRes.getMapW("newfiefmap")) {
            mapOffX = (short) (BaseRes.getMapW("newfiefmap") - PanelLayout.screenWidth);
        } else if (mapOffX < 0) mapOffX = 0;
        if (mapOffY + PanelLayout.screenHeight > BaseRes.getMapH("newfiefmap")) {
            mapOffY = (short) (BaseRes.getMapH("newfiefmap") - PanelLayout.screenHeight);
        } else if (mapOffY < 0) mapOffY = 0;
        BaseRes.setMapOffX("newfiefmap", mapOffX);
        BaseRes.setMapOffY("newfiefmap", mapOffY);
        BaseRes.resetBufferImage("newfiefmap");

        // Building sprites are recreated at the clamped offsets, and initSprites(true) restarts
        // every unit animation.
        refreshCitySprites(followCenter);

        initSprites(true);

        ItemLookup.onMapLoaded();
    }

    /** Refresh ui */
    public static void updateFrame() {
        // Runs one frame of logic by phase. A refreshFlag request is applied before the dialog
        // check, so it takes effect even while a dialog is showing.
        BackgroundTask.run();
        if (refreshFlag == 1) {
            refreshFlag = 0;
            pendingMode = viewMode;
            busy = cameraX;
            phase = 1;
        }

        // While a dialog is up only its result is polled, and a result of 0 or more clears
        // dialogActive. The phase work is skipped for that call, but the tooltip growth still
        // runs.
        if (DrawUtil.isDialogShowing()) {
            if (DrawUtil.getDialogResult() >= 0) DrawUtil.dialogActive = false;
        } else {
            // Png data is cleared before the phase work, which in the map phase may create the
            // hovered cell's png image again.
            BaseRes.clearPngData();

            final byte phaseVal = phase;
            // In phase 1 each sub-page's update result decides whether phase goes back to 0. The
            // closing value differs by page: 0, -1, 4 or any non-negative result. Modes 12, 18, 19
            // and 33 never close from here.
            if (phaseVal == 1) {
                final byte pendingModeV = pendingMode;
                if (pendingModeV == 1) {
                    final int gr = ComfiefCommands.update();
                    if (gr == 0) {
                        phase = 0;
                    } else if (gr == 1) {
                        // Result 1 closes the commands page and opens the build panel on tab 2 for
                        // the current city, saving the status first.
                        phase = 0;
                        PageMain.setTempStatus(PageMain.getStatus());
                        BuildPanel.refreshBuild();
                        BuildPanel.setCurrentFief(currentCityId);
                        PageMain.setStatus(12);
                        BuildPanel.selectTab(2);
                    }
                } else if (pendingModeV == 34) {
                    if (CheckInPage.update() == 0) phase = 0;
                } else if (pendingModeV == 2) {
                    final int geti = CityList.update();
                    if (geti == 0) {
                        phase = 0;
                    } else if (geti == 1) {
                        phase = 0;
                        // An index past the end of the city list falls back to the first city;
                        // only a change of city sends the ErrorReporter request with the new
                        // target.
                        final int idx = CityList.selectedIndex;
                        long newCity = GameDataStore.getCityId(0);
                        if (idx < GameDataStore.getCities().length) {
                            newCity = GameDataStore.getCityId(idx);
                        }
                        if (newCity != currentCityId) {
                            ErrorReporter.targetCityId = newCity;
                            ErrorReporter.send(0);
                        }
                    }
                } else if (pendingModeV == 9) {
                    if (ExpeditionCommands.update() == 0) {
                        phase = 0;
                    }
                } else if (pendingModeV == 10) {
                    // A non-zero result keeps the router open unless its pending flag is set,
                    // which is consumed and closes it. After closing outside status 9 with a
                    // non-zero result mode, the selection is applied again and the saved scroll is
                    // restored, capped at the list's maximum: a saved 300 with a maximum of 200
                    // becomes 200.
                    boolean close = true;
                    if (DialogRouter.update() != 0) {
                        if (DialogRouter.pending) {
                            DialogRouter.pending = false;
                        } else {
                            close = false;
                        }
                    }
                    if (close) {
                        phase = 0;
                        if (PageMain.getStatus() != 9 && DialogRouter.resultMode != 0) {
                            BaseInput.clearState();
                            final int refer = ScrollList.getOffset(DialogRouter.listName);
                            DialogRouter.select(DialogRouter.selected);
                            DialogRouter.scroll = refer;
                            if (ScrollList.getMaxOffset(DialogRouter.listName) < refer) {
                                String listName = DialogRouter.listName;
                                ScrollList.setOffset(listName, ScrollList.getMaxOffset(listName));
                            } else {
                                ScrollList.setOffset(DialogRouter.listName, refer);
                            }
                        }
                    }
                } else if (pendingModeV == 6) {
                    if (ItemLookup.updateMenu() == -1) phase = 0;
                } else if (pendingModeV == 8) {
                    if (BuildPanel.updateBuilding() == 0) phase = 0;
                } else if (pendingModeV == 12) {
                    TaskRouter.update();
                } else if (pendingModeV == 11) {
                    if (MapNames.update() == -1) phase = 0;
                } else if (pendingModeV == 13) {
                    if (ItemLookup.updateGameSettings() == 4) phase = 0;
                } else if (pendingModeV == 14) {
                    if (DialogRouter.updateInfo() == 0) {
                        phase = 0;
                        PageMain.invokeReturn();
                    }
                } else if (pendingModeV == 15) {
                    final int getk = GameSession.update();
                    if (getk == 0) {
                        phase = 0;
                    } else if (getk == 1) {
                        phase = 0;
                        AppState.onReturn();
                    }
                } else if (pendingModeV == 16) {
                    if (MessageBox.updateDetails() == 0) {
                        phase = 0;
                        PanelLayout.resetHud(true);
                    }
                } else if (pendingModeV == 17) {
                    // Same office-level split as drawScene: level 4 or more waits on the info
                    // dialog and lower levels on the office page; either one closing resets the
                    // HUD.
                    if (PlayerData.getOfficeLevel() >= 4 ? PanelLayout.updateInfoDialog() == 0
                            : MessageBox.updateOffice() == 0) {
                        phase = 0;
                        PanelLayout.resetHud(true);
                    }
                } else if (pendingModeV == 18) {
                    ItemLookup.updateHome();
                } else if (pendingModeV == 19) {
                    TaskRouter.update();
                } else if (pendingModeV == 20) {
                    // The page closes when its update returns 0 or its selection equals the
                    // confirmed index, and enterCity then reloads the current city.
                    if (ExpeditionActions.update() == 0 || ExpeditionActions.selectedIndex == ExpeditionActions.confirmedIndex) {
                        phase = 0;
                        enterCity(currentCityId);
                    }
                } else if (pendingModeV == 21) {
                    if (ExpeditionActions.updateRecords() == 0) {
                        phase = 0;
                    }
                } else if (pendingModeV == 22) {
                    final int getl = BuildPanel.updateQueue();
                    if (getl == 0 || getl == 1) {
                        phase = 0;
                    }
                } else if (pendingModeV == 23) {
                    if (TipPanel.update() >= 0) {
                        phase = 0;
                    }
                } else if (pendingModeV == 24 || pendingModeV == 25 || pendingModeV == 27) {
                    if (BuildPanel.updateSpeedUp() == 0) {
                        phase = 0;
                    }
                } else if (pendingModeV == 26) {
                    // Any non-negative tip result closes it; 0 also sends building request 2 for
                    // the slot selected in BuildPanel.
                    final int geti4 = TipPanel.update();
                    if (geti4 >= 0) {
                        phase = 0;
                        if (geti4 == 0) { // confirmed
                            BuildPanel.sendBuildingRequest(2, BuildPanel.selectedId,
                                    GameDataStore.getBuildingKey(BuildPanel.getCityIndex(), BuildPanel.selectedSlot),
                                    GameDataStore.getBuildingType(BuildPanel.getCityIndex(), BuildPanel.selectedSlot));
                        }
                    }
                } else if (pendingModeV == 28 || pendingModeV == 29) {
                    if (BuildPanel.updateSpeedUpList() == 0) {
                        phase = 0;
                    }
                } else if (pendingModeV == 30) {
                    if (GameAction.update() == 0) {
                        phase = 0;
                        PageMain.invokeReturn();
                    }
                } else if (pendingModeV == 32) {
                    int status1 = GameHdListHelper.updateList();
                    if (status1 == 4) {
                        phase = 0;
                    } else if (status1 == 0) {
                        // The entry index is (page - 1) * columns + column, so page 2 with 4
                        // columns and column 1 gives 5; indexOf then finds the first entry with
                        // that name. A missing text is requested and a loading message is shown; a
                        // known text is shown at once. Both go to mode 35.
                        String[] names = ExpeditionChecks.entryNames;
                        int idx = GameSession.indexOf(names,
                                names[(GameHdListHelper.page - 1) * GameHdListHelper.columns + GameHdListHelper.column]);
                        String[] texts = ExpeditionChecks.entryTexts;
                        if (texts[idx] == null) {
                            ExpeditionChecks.requestEntry(ExpeditionChecks.entryNames[(GameHdListHelper.page - 1)
                                    * GameHdListHelper.columns + GameHdListHelper.column]);
                            pendingMode = 35;
                            PanelLayout.showInfoDialog(LocalizedText.getText(53,
                                    "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null), (short) 8289, null, 0);
                        } else {
                            PanelLayout.showInfoDialog(texts[idx], (short) 8289, null, 0);
                            pendingMode = 35;
                        }
                    }
                } else if (pendingModeV == 35) {
                    // Closing the info dialog returns to the list in mode 32, not to the map.
                    if (PanelLayout.updateInfoDialog() == 0) {
                        pendingMode = 32;
                    }
                } else if (pendingModeV == 33) {
                    ShareDialog.update();
                } else if (pendingModeV == 36) {
                    if (ChannelConfig.getChannel().startsWith("appstore") && ChannelConfig.getSubChannel().startsWith("gamebox")
                            || ChannelConfig.getChannel().startsWith("gamebox") && ChannelConfig.getSubChannel().startsWith("inhouse")
                            ? AppStorePanel.update() == -1 : ServicePanel.update() == -1) {
                        phase = 0;
                    }
                } else if (pendingModeV == 37) {
                    if (ArmyCommand.update() == 0) {
                        phase = 0;
                    }
                } else if (pendingModeV == 38) {
                    if (CityEventPage.update() == 0) {
                        phase = 0;
                    }
                } else if (pendingModeV == 39) {
                    if (ExpeditionManager.update() == 0) {
                        phase = 0;
                    }
                } else if (pendingModeV == 31) {
                    // In the exit confirmation, result 0 quits the application and result 1
                    // returns to the map.
                    int dialogResult = DrawUtil.getDialogResult();
                    if (dialogResult == 0) {
                        BaseUtil.exit();
                    } else if (dialogResult == 1) {
                        phase = 0;
                    }
                }
            } else if (phaseVal == 20) {
                if (FriendInviteManager.update() == -1) {
                    phase = 0;
                }
            } else {
                // In the map phase, form 3 also updates the item shortcut, and map names tick on
                // every call.
                if (BaseExt.getCurPatForm() == 3) ItemLookup.updateShortcut();

                MapNames.tick();

                if (!dragging) {
                    if (BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3) {
                        // Outside form 3 the list helper takes input first, and the map gets input
                        // only when the helper returns -1 and is not in state 2. A tap on helpRect
                        // flips showHelp and clears input, and a single press of key 262144 exits
                        // through the extension API.
                        int status1 = GameHdListHelper.update(1);
                        if (helpRect != null && BaseInput.isPointAction(1, helpRect[0], helpRect[1], helpRect[2], helpRect[3])) {
                            showHelp = !showHelp;
                            BaseInput.clearState();
                        }
                        if (status1 == -1 && GameHdListHelper.state != 2) {
                            handleInput();
                        }
                        if (BaseInput.isSingleKeyPressed(262144)) {
                            XiaomiAPI.exit();
                            BaseInput.clearState();
                        }
                    } else if (Bounds.update() == 0) {
                        // On form 3 the map helper's action code is mapped onto handleAction codes
                        // or page changes: 3 goes to 18, 8 to 15, 9 and 10 to 17, 14 to 23 go to
                        // 21 to 30 in order, and 25 goes to 32. The map then gets input unless the
                        // helper is in state 2.
                        final int action = GameHdMapHelper.update(1);
                        CheckInPage.tick();
                        if (action == 2) {
                            // Action 2 sends a report, clears the soldier and building sprites,
                            // asks PanelLayout for a reload and clears input.
                            ErrorReporter.send(2);
                            clearSoldierSprites();
                            PanelLayout.reloadRequested = true;
                            BaseInput.clearState();
                        } else if (action == 3) {
                            handleAction(18);
                        } else if (action == 7) {
                            PageMain.setTempStatus(PageMain.getStatus());
                            ArenaPage.open();
                            DrawUtil.showMessage(LocalizedText.getText(55, "di_\u8054\u7f51\u83b7\u53d6\u4fe1\u606f", null));
                        } else if (action == 8) {
                            handleAction(15);
                        } else if (action == 9 || action == 10) {
                            handleAction(17);
                        } else if (action == 11) {
                            // The task action needs a task id of 0 or more; the task list then
                            // opens in mode 19, located on that task with tab 5.
                            if (GameHdMapHelper.taskId >= 0) {
                                handleAction(19);
                                TaskRouter.locateTask(GameHdMapHelper.taskId, 0L);
                                TaskRouter.selectTask(GameHdMapHelper.taskId, 0L);
                                TaskRouter.tab = 5;
                            }
                        } else if (action == 12) {
                            PageMain.setTempStatus(PageMain.getStatus());
                            long cityId = currentCityId;
                            // City data comes from the current city when it has a valid index,
                            // otherwise from the first city. State 0 opens the menu at once, while
                            // state 1 requests the data first and shows a loading message.
                            long pdid = GameDataStore.cityIds[0];
                            if (cityId >= 0L) {
                                int crcy = GameDataStore.getCityIndex(cityId);
                                if (crcy >= 0) pdid = GameDataStore.cityIds[crcy];
                            }
                            int ml = PageData.getCityDataState(pdid);
                            if (ml == 0) {
                                FirstMenuPage.setCity(pdid);
                                FirstMenuPage.open();
                                PageMain.setStatus(10);
                            } else if (ml == 1) {
                                FirstMenuPage.requestMode = 0;
                                FirstMenuPage.requestCity(0, pdid, null);
                                DrawUtil.showMessage(LocalizedText.getText(188, "di_\u8054\u7f51\u57ce\u6c60\u6570\u636e", null));
                            }
                        } else if (action == 13) {
                            ExpeditionActions.open(1, 0);
                            ExpeditionActions.requestType = 2;
                            DrawUtil.showMessage(LocalizedText.getText(1646, "di_\u66f4\u65b0\u4e2d", null));
                        } else if (action == 14) {
                            handleAction(21);
                        } else if (action == 15) {
                            handleAction(22);
                        } else if (action == 16) {
                            handleAction(23);
                        } else if (action == 17) {
                            handleAction(24);
                        } else if (action == 18) {
                            handleAction(25);
                        } else if (action == 19) {
                            handleAction(26);
                        } else if (action == 20) {
                            handleAction(27);
                        } else if (action == 21) {
                            handleAction(28);
                        } else if (action == 22) {
                            handleAction(29);
                        } else if (action == 23) {
                            handleAction(30);
                        } else if (action == 24) {
                            PageMain.setStatus(81);
                            ActivityPanel.open(TaskRouter.activityId);
                        } else if (action == 25) {
                            handleAction(32);
                        }
                        if (GameHdMapHelper.state != 2) {
                            handleInput();
                        }
                    }
                } else {
                    // While dragging, input goes straight to handleInput, so the list and map
                    // helpers cannot interrupt the drag.
                    handleInput();
                }
            }

            if (inputLocked) return;

            byte t = PlayerData.guideStep;
            if (t >= 5 && t < 10 || PlayerData.guideStep >= 10) {
            }
        }

        // Grow the tooltip until it reaches full size
        if (BuildingTip.visible && BuildingTip.expanding && PageMain.getCurTime() - BuildingTip.openTime >= 30L) {
            // Once 30 ms have passed since opening, each call widens the box by 25 and raises its
            // height by a tenth of fullHeight, until both reach 255 and fullHeight. From 0 with
            // fullHeight 120, the width is 250 after ten steps and 275 after eleven, when both
            // caps are applied and the expansion ends.
            short[] rect = BuildingTip.rect;
            rect[2] += 25;
            short height = rect[3];
            short maxHeight = BuildingTip.fullHeight;
            rect[3] = (short) (maxHeight / 10 + height);
            if (rect[2] >= 255 && rect[3] >= maxHeight) {
                rect[2] = 255;
                rect[3] = maxHeight;
                BuildingTip.expanding = false;
                BuildingTip.openTime = -1L;
            }
        }
    }

    /**
     * Handles one call of map input, then clamps and applies the scroll offsets, rebuilds every
     * cell's sprite on the map layer, advances the construction states and moves the units. Keys
     * are tested in a fixed order, so only the first match or the pointer acts on each call.
     */
    public static void handleInput() {
        long z = PageMain.getCurTime();
        dragging = false;
        // Holding a direction key scrolls 20 px per call once it has been held for more than 100
        // ms: key 4 scrolls left, 8 right, 1 up and 2 down.
        if (BaseInput.isSteadyKeyPressed(4)) {
            if (holdStartTime == -1L) {
                holdStartTime = z;
            } else if (z - holdStartTime > 100L) {
                mapOffX -= 20;
                dragging = true;
            }
        } else if (BaseInput.isSteadyKeyPressed(8)) {
            if (holdStartTime == -1L) {
                holdStartTime = z;
            } else if (z - holdStartTime > 100L) {
                mapOffX += 20;
                dragging = true;
            }
        } else if (BaseInput.isSteadyKeyPressed(1)) {
            if (holdStartTime == -1L) {
                holdStartTime = z;
            } else if (z - holdStartTime > 100L) {
                mapOffY -= 20;
                dragging = true;
            }
        } else if (BaseInput.isSteadyKeyPressed(2)) {
            if (holdStartTime == -1L) {
                holdStartTime = z;
            } else if (z - holdStartTime > 100L) {
                mapOffY += 20;
                dragging = true;
            }
        } else if (BaseInput.isSingleKeyPressed(4)) { // Move the selection
            // A single press moves the selection instead: keys 4 and 8 change the column, keys 1
            // and 2 change the row, and holdStartTime is reset.
            holdStartTime = -1L;
            moveSelection(0, -1);
        } else if (BaseInput.isSingleKeyPressed(8)) {
            holdStartTime = -1L;
            moveSelection(0, 1);
        } else if (BaseInput.isSingleKeyPressed(1)) {
            holdStartTime = -1L;
            moveSelection(-1, 0);
        } else if (BaseInput.isSingleKeyPressed(2)) {
            holdStartTime = -1L;
            moveSelection(1, 0);
        } else if (BaseInput.isSingleKeyPressed(65536)) {
            // Key 65536 opens the selected cell.
            handleAction(7);
        } else {
            int ax = BaseInput.getPointX(), ay = BaseInput.getPointY(),
                    mx = BaseInput.getMouseX(), my = BaseInput.getMouseY();
            // While isPointerAction reports action 8 anywhere on the screen, the map is dragged.
            // The first step records the position and marks a hit cell as a pending tap; later
            // steps scroll by the movement, so moving from x 300 to 280 adds 20 to mapOffX.
            if (BaseInput.isPointerAction(8, 0, 0, PanelLayout.screenWidth, PanelLayout.screenHeight)) {
                dragging = true;
                if (dragStartX == -1 && dragStartY == -1) {
                    dragStartX = ax;
                    dragStartY = ay;
                    for (int i = 0; i < buildingPositions.length; i++) {
                        short rx = toScreen(buildingPositions[i])[0], ry = toScreen(buildingPositions[i])[1];
                        if (isInsideCell(ax, ay, rx, ry, buildingPositions[i][2], buildingPositions[i][3])) {
                            selectedCell = (byte) i;
                            pendingCellSlot = (byte) -(i + 1);
                            break;
                        }
                    }
                } else {
                    // The drag timer starts on the first step where both x and y have changed.
                    if (dragStartX != -1 && dragStartY != -1 && dragStartX != ax && dragStartY != ay
                            && holdStartTime == -1L) {
                        holdStartTime = z;
                    }
                    int tt = ChannelConfig.getPlatform().equals("PC") ? 50 : 200;
                    // A long drag cancels the pending tap
                    if (holdStartTime != -1L && PageMain.getCurTime() - holdStartTime >= tt) {
                        pendingCellSlot = -100;
                    }
                    mapOffX = (short) (dragStartX - ax + mapOffX);
                    mapOffY = (short) (dragStartY - ay + mapOffY);

                    dragStartX = ax;
                    dragStartY = ay;
                }
            } else {
                // Without a drag the drag state ends, and a pointer position that is still
                // reported marks a hit cell as a pending tap.
                dragStartX = -1;
                dragStartY = -1;
                holdStartTime = -1L;
                if (ax != -1 && ay != -1) {
                    for (int i = 0; i < buildingPositions.length; i++) {
                        short rx = toScreen(buildingPositions[i])[0], ry = toScreen(buildingPositions[i])[1];
                        if (isInsideCell(ax, ay, rx, ry, buildingPositions[i][2], buildingPositions[i][3])) {
                            selectedCell = (byte) i;
                            pendingCellSlot = (byte) -(i + 1);
                            break;
                        }
                    }
                }
            }
            hoveredCell = -1;
            // Mouse hover is tested only while the map helper is in state 0 and
            // BuildingTip.contains accepts the point.
            if (GameHdMapHelper.state == 0 && BuildingTip.contains(mx, my)) {
                for (short i = 0; i < buildingPositions.length; i++) {
                    final short rx = toScreen(buildingPositions[i])[0], ry = toScreen(buildingPositions[i])[1];
                    if (isInsideCell(mx, my, rx, ry, buildingPositions[i][2], buildingPositions[i][3])) {
                        hoveredCell = i;
                        break;
                    }
                }
            }

            // Hovering must last 500 ms before the tooltip changes
            if (hoveredCell >= 0 && hoveredCell != pressedCell) {
                if (pressStartTime == -1L) {
                    pressedCell = -1;
                    pressStartTime = PageMain.getCurTime();
                } else if (PageMain.getCurTime() - pressStartTime >= 500L) {
                    pressedCell = (byte) hoveredCell;
                    releaseStartTime = pressStartTime = -1L;
                }
            } else if (hoveredCell == pressedCell) {
                releaseStartTime = pressStartTime = -1L;
            } else {
                if (pressedCell >= 0) {
                    if (releaseStartTime == -1L) {
                        releaseStartTime = PageMain.getCurTime();
                    } else if (PageMain.getCurTime() - releaseStartTime >= 500L) {
                        releaseStartTime = pressStartTime = -1L;
                        pressedCell = -1;
                    }
                } else {
                    releaseStartTime = pressStartTime = -1L;
                    pressedCell = -1;
                }
            }
            // A pressed cell opens its tooltip once: town cells as type 1 with the cell number,
            // village cells as type 0 with the building type and "state`level`cityId". If opening
            // fails, the hover restarts.
            if (pressedCell == -1) {
                BuildingTip.close();
            } else if (!BuildingTip.visible && pressedCell >= 0) {
                boolean b;
                if (pressedCell < 10) {
                    b = BuildingTip.open(1, pressedCell, null, mx, my);
                } else {
                    int s = GameDataStore.getCityIndex(currentCityId);
                    int j = GameDataStore.getSlot(s, pressedCell - 10);
                    b = BuildingTip.open(0, GameDataStore.getBuildingType(s, j), GameDataStore.getBuildState(s, j) + "`"
                            + GameDataStore.getBuildingLevel(s, j) + "`" + currentCityId, mx, my);
                }
                if (!b) {
                    releaseStartTime = pressStartTime = -1L;
                    pressedCell = -1;
                }
            }

            // A tap on a cell opens it once the pointer is released
            if (pendingCellSlot != -100 && pendingCellSlot < 0 && ax == -1 && ay == -1) {
                // The conversion and the opening happen on separate calls, so a release takes two
                // calls to open the cell; opening also closes the tooltip, drops the hover and
                // clears input.
                pendingCellSlot = (byte) (-pendingCellSlot - 1);
            } else if (pendingCellSlot >= 0 && ax == -1 && ay == -1) {
                BuildingTip.close();
                pressedCell = -1;
                pendingCellSlot = -100;
                handleAction(7);
                BaseInput.clearState();
            }
        }

        // Offsets are clamped between 0 and map size minus screen size, so a 1500 px map on a 960
        // px screen allows 0 to 540.
        if (mapOffX < 0) mapOffX = 0;
        else if (mapOffX > BaseRes.getMapW("newfiefmap") - PanelLayout.screenWidth)
            mapOffX = (short) (BaseRes.getMapW("newfiefmap") - PanelLayout.screenWidth);
        if (mapOffY < 0) mapOffY = 0;
        else if (mapOffY > BaseRes.getMapH("newfiefmap") - PanelLayout.screenHeight)
            mapOffY = (short) (BaseRes.getMapH("newfiefmap") - PanelLayout.screenHeight);

        BaseRes.setMapOffX("newfiefmap", mapOffX);
        BaseRes.setMapOffY("newfiefmap", mapOffY);
        BaseRes.resetLayer("newfiefmap");
        // Building sprites are refreshed without clearing them first, at the new offsets, before
        // the layer is rebuilt.
        refreshCitySprites(false);

        for (int i = 0; i < 23; i++) {
            String bid = LayoutHelper.concat("newfief_build", i);

            short[] pt = toScreen(buildingPositions[i]);

            boolean selected = (hoveredCell == i);

            if (i >= 10) {
                int buildIdx = i - 10;
                int sid = GameDataStore.getCityIndex(currentCityId);
                int idx = GameDataStore.getSlot(sid, buildIdx);

                // A village slot with a building (uid 0 or more) keeps its sprite on the series of
                // its level stage. A sprite reporting state 2 at level 1 or more is recreated;
                // otherwise the sprite is cleared and the placeholder image is used for hover.
                if (GameDataStore.getBuildingUid(sid, idx) >= 0L && BaseRes.isPlaying(bid) != 2) {
                    byte level = (byte) GameDataStore.getBuildingLevel(sid, idx);
                    int niu = GameDataStore.getLevelStage(level) - 1;
                    if (niu != BaseRes.getSpriteSeries(bid)) {
                        BaseRes.playSprite(bid, niu, -1);
                    }
                    if (selected && level > 0) {
                        int spriteId = getLevelSprite(GameDataStore.getBuildingType(sid, idx), niu);
                        BaseRes.newPngImage(bid, spriteId, -1, 50, 50, 50);
                    }
                } else if (GameDataStore.getBuildingUid(sid, idx) >= 0L && BaseRes.isPlaying(bid) == 2
                        && GameDataStore.getBuildingLevel(sid, idx) >= 1) {
                    createBuildingSprite(bid, sid, idx, pt[0], pt[1]);
                } else {
                    BaseRes.clearSprite(bid, false);
                    if (selected) {
                        BaseRes.newPngImage(bid, 6766, -1, 50, 50, 50);
                    }
                }

                // Construction status
                sid = GameDataStore.getCityIndex(currentCityId);
                idx = GameDataStore.getSlot(sid, buildIdx);
                // The arrays get 13 entries, one per village slot, all starting untracked at -100.
                if (buildStates == null) {
                    buildStates = new byte[13];
                    lastBuildKinds = new byte[13];
                    for (int j = 0; j < buildStates.length; j++) {
                        buildStates[j] = -100;
                        lastBuildKinds[j] = (byte) GameDataStore.getBuildingLevel(sid, idx);
                    }
                }
                int showStateId;
                // Construction state machine for a slot with a building, driven by GameDataStore's
                // build state v. v 2 enters state 6 at level 0 or state 0 above it, v 3 enters
                // state 2, and v 1 ends them: 0 or 6 with a changed level becomes 1 and sends a
                // request, 2 with a changed level becomes 3, and 0, 2 or 6 at the same level
                // becomes 8. State -1 becomes 5 with a production queue or 4 with an active
                // upgrade, and 4 and 5 are cleared when those end.
                if (GameDataStore.getBuildingUid(sid, idx) >= 0L) {
                    int v = GameDataStore.getBuildState(sid, idx);
                    byte soldierNumCurrent = (byte) GameDataStore.getBuildingLevel(sid, idx);

                    // A slot seen for the first time becomes -1, so the v 1 branch can check it
                    // for a queue or an upgrade.
                    if (buildStates[buildIdx] == -100) {
                        buildStates[buildIdx] = -1;
                    }
                    if (v == 1) {
                        // Example: an upgrade from level 3 shows state 0. When the store reports v
                        // 1 at level 4, lastBuildKinds still holds 3, so the slot becomes 1 and a
                        // request is sent.
                        if ((buildStates[buildIdx] == 0 || buildStates[buildIdx] == 6)
                                && lastBuildKinds[buildIdx] != soldierNumCurrent) {
                            buildStates[buildIdx] = 1;
                            BuildPanel.sendRequest(0, currentCityId);
                            showStateId = 0;
                        } else if (buildStates[buildIdx] == 2 && lastBuildKinds[buildIdx] != soldierNumCurrent) {
                            buildStates[buildIdx] = 3;
                            showStateId = 0;
                        } else if (buildStates[buildIdx] == 4) {
                            if (!GameDataStore.hasActiveUpgrade(GameDataStore.getBuildingUid(sid, idx))) {
                                clearBuildState(buildIdx);
                            }
                            showStateId = -100;
                        } else if (buildStates[buildIdx] == 5) {
                            if (GameDataStore.getProductionQueue(sid, idx) == null) {
                                clearBuildState(buildIdx);
                            }
                            showStateId = -100;
                        } else if (buildStates[buildIdx] == -1) {
                            boolean b2 = GameDataStore.getProductionQueue(sid, idx) != null;
                            boolean b3 = GameDataStore.hasActiveUpgrade(GameDataStore.getBuildingUid(sid, idx));
                            if (b2) {
                                buildStates[buildIdx] = 5;
                                showStateId = -1;
                            } else if (b3) {
                                buildStates[buildIdx] = 4;
                                showStateId = -1;
                            } else {
                                showStateId = -100;
                            }
                        } else if ((buildStates[buildIdx] == 0 || buildStates[buildIdx] == 6 || buildStates[buildIdx] == 2)
                                && lastBuildKinds[buildIdx] == soldierNumCurrent) {
                            buildStates[buildIdx] = 8;
                            showStateId = 0;
                        } else {
                            showStateId = -100;
                        }
                    } else if (v == 2) {
                        if (GameDataStore.getBuildingLevel(sid, idx) == 0) {
                            if (buildStates[buildIdx] != 6) {
                                buildStates[buildIdx] = 6;
                                showStateId = -1;
                            } else {
                                showStateId = -100;
                            }
                        } else {
                            if (buildStates[buildIdx] != 0) {
                                buildStates[buildIdx] = 0;
                                showStateId = -1;
                            } else {
                                showStateId = -100;
                            }
                        }
                    } else if (v == 3) {
                        if (buildStates[buildIdx] != 2) {
                            buildStates[buildIdx] = 2;
                            showStateId = -1;
                        } else {
                            showStateId = -100;
                        }
                    } else {
                        showStateId = -100;
                    }
                    lastBuildKinds[buildIdx] = soldierNumCurrent;
                } else {
                    // A slot without a building moves to 3 once, unless it is untracked or already
                    // 3, and its last level becomes 0.
                    if (buildStates[buildIdx] >= -1 && buildStates[buildIdx] != 3) {
                        buildStates[buildIdx] = 3;
                        showStateId = 0;
                    } else {
                        showStateId = -100;
                    }
                    lastBuildKinds[buildIdx] = 0;
                }

                // At -100 the current animation is kept. Otherwise the state sprite is recreated
                // from buildStateSprites and played with -1 for the running states 0, 2, 4, 5 and
                // 6, or with 0 for the end states 1, 3 and 8, which drawBuildings clears once
                // isPlaying reports 1.
                if (showStateId >= -1) {
                    BaseRes.clearSprite("newfief_buildstate" + buildIdx, false);

                    BaseRes.newSprite("newfief_buildstate" + buildIdx, buildStateSprites[buildStates[buildIdx]],
                            toScreen(buildingPositions[buildIdx + 10])[0], toScreen(buildingPositions[buildIdx + 10])[1]);
                    BaseRes.playSprite("newfief_buildstate" + buildIdx, 0, showStateId);
                }

            } else {
                // For a town cell, a newSprite result of 0 starts the animation and stores the
                // sprite info. Cell 9 plays series 0 when PageStore entry 0 is set and series 1
                // when it is -1.
                short spriteId = cityMarkSprites[i];
                if (BaseRes.newSprite(bid, spriteId, buildingPositions[i][0] - mapOffX,
                        buildingPositions[i][1] - mapOffY, false) == 0) {
                    BaseRes.playSprite(bid, 0, -1);
                    BaseRes.setSpriteInfo(bid, spriteId);
                }
                if (i == 9) {
                    if (PageStore.getEntry(0) != -1L && BaseRes.getSpriteSeries(bid) == 1) {
                        BaseRes.playSprite(bid, 0, -1);
                    } else if (PageStore.getEntry(0) == -1L && BaseRes.getSpriteSeries(bid) == 0) {
                        BaseRes.playSprite(bid, 1, -1);
                    }
                }

                if (selected) {
                    BaseRes.newPngImage(bid, buildingTopSprites[i], -1, 50, 50, 50);
                }
            }

            // The sprite gets map coordinates here, before it is added to layer 0 of the map.
            BaseRes.moveSprite(bid, buildingPositions[i][0], buildingPositions[i][1]);
            BaseRes.addToLayer("newfiefmap", 0, bid, 0);
        }

        layerReady = true;
        if (buildStateFinished) {
            buildStateFinished = false;
            BuildPanel.sendRequest(0, currentCityId);
        }
        // Units are updated and the act layer is run only after every cell is in the layer.
        updateUnits();
        BaseRes.runActLayer("newfiefmap");
    }

    /** Moves the bird, the patrols and the soldiers on the map. */
    public static void updateUnits() {
        // initSprites(false) recreates any missing unit sprite without restarting the ones that
        // exist.
        initSprites(false);

        birdPos[0] = (short) (birdPos[0] + birdPath[birdDir][0]);
        birdPos[1] += birdPath[birdDir][1];
        // Leaving the map on either axis flips the direction and restarts the bird at the other
        // waypoint; direction 0 starts at 0, 132 and moves by +1, +1 on each call.
        if (birdPos[0] >= BaseRes.getMapW("newfiefmap") ||
                birdPos[0] < 0 ||
                birdPos[1] >= BaseRes.getMapH("newfiefmap") ||
                birdPos[1] < 0) {
            birdDir = (byte) (birdDir == 0 ? 1 : 0);
            birdPos = new short[]{birdWaypoints[birdDir][0], birdWaypoints[birdDir][1]};
        }
        BaseRes.moveSprite("newfiefbird", birdPos[0] - mapOffX, birdPos[1] - mapOffY);
        BaseRes.runSprite("newfiefbird");

        // Both patrol counters rise at most once per 30 ms, so a duration of 1900 ticks takes at
        // least 57 s.
        if (PageMain.getCurTime() - birdTimer >= 30L) {
            birdTimer = PageMain.getCurTime();
            patrolTimers[0]++;
            patrolTimers[1]++;
        }
        // Below its duration a patrol is placed by linear interpolation: patrol 0 at tick 950 of
        // 1900 is at 267 + 478 * 950 / 1900 = 506 and 732 - 144 = 588. At exactly its duration,
        // patrol 1 resets with a swapped path and flipped series, while patrol 0 only replays its
        // series, stays out of the layer until tick duration + 500, and then restarts from its
        // start point.
        for (int i = 0; i < patrolSpriteNames.length; i++) {
            int t = patrolTimers[i];
            if (t < patrolDurations[i]) {
                int x2 = (patrolPaths[i][2] - patrolPaths[i][0]) * patrolTimers[i] / patrolDurations[i] + patrolPaths[i][0];
                int y2 = (patrolPaths[i][3] - patrolPaths[i][1]) * patrolTimers[i] / patrolDurations[i] + patrolPaths[i][1];
                BaseRes.moveSprite(patrolSpriteNames[i], x2, y2);
                BaseRes.addToLayer("newfiefmap", 0, patrolSpriteNames[i], 0);
            } else if (patrolTimers[i] == patrolDurations[i]) {
                if (i == 1) {
                    patrolTimers[i] = 0;
                    BaseRes.addToLayer("newfiefmap", 0, patrolSpriteNames[i], 0);
                    // Swap start and end point
                    patrolPaths[i] = new short[]{patrolPaths[i][2], patrolPaths[i][3],
                            patrolPaths[i][0], patrolPaths[i][1]};
                    patrolDirs[i] = (byte) (patrolDirs[i] == 1 ? 2 : 1);
                }

                BaseRes.playSprite(patrolSpriteNames[i], patrolDirs[i], -1);
            } else if (patrolTimers[i] >= patrolDurations[i] + 500) {
                patrolTimers[i] = 0;
            }
        }

        // Military
        int totalSoldierNum;
        // The soldier count sums getSoldierCount over the city's slots and is taken as 1000
        // without a valid city. The total picks band rs: 0 or less gives 0, 1 to 99 gives 1, 100
        // to 999 gives 2, 1000 to 9999 gives 3, and more gives 4.
        int cid = GameDataStore.getCityIndex(currentCityId);
        if (cid >= 0) {
            totalSoldierNum = 0;
            for (int i = 0; i < GameDataStore.cityBuildingSlots[cid].length; i++) {
                totalSoldierNum += GameDataStore.getSoldierCount(cid, GameDataStore.cityBuildingSlots[cid][i]);
            }
        } else {
            totalSoldierNum = 1000;
        }
        int rs;
        if (totalSoldierNum <= 0) rs = 0;
        else if (totalSoldierNum > 0 && totalSoldierNum < 100) rs = 1;
        else if (totalSoldierNum >= 100 && totalSoldierNum < 1000) rs = 2;
        else if (totalSoldierNum >= 1000 && totalSoldierNum < 10000) rs = 3;
        else rs = 4;
        // Columns are bands and rows sprite counts: row 0 heavy, rows 1 and 2 left and right, row
        // 3 plain soldiers. With 250 soldiers, band 2 shows 4 plain, 8 left, 8 right and 2 heavy
        // soldiers.
        final short[][] SOLDIER_POOL = {{0, 1, 2, 3, 5}, {0, 4, 8, 12, 16}, {0, 4, 8, 12, 16}, {0, 2, 4, 6, 6}};
        for (int i = 0; i < soldierSpriteNames.length; i++) {
            if (i >= SOLDIER_POOL[3][rs]) break;
            BaseRes.addToLayer("newfiefmap", 0, soldierSpriteNames[i], 0);
        }
        // Toggle idle animation every 10 seconds
        boolean iv;
        // Every 10 s the left and right soldiers play series 1 with 3; otherwise a sprite
        // reporting isPlaying 1 goes back to looping series 0. Heavy soldiers only get that reset.
        if (PageMain.getCurTime() - soldierTimer >= 10000L) {
            soldierTimer = PageMain.getCurTime();
            iv = true;
        } else iv = false;
        for (int i = 0; i < leftSoldierSpriteNames.length; i++) {
            if (i >= SOLDIER_POOL[1][rs]) break;
            if (iv) BaseRes.playSprite(leftSoldierSpriteNames[i], 1, 3);
            else if (BaseRes.isPlaying(leftSoldierSpriteNames[i]) == 1) {
                BaseRes.playSprite(leftSoldierSpriteNames[i], 0, -1);
            }
            BaseRes.addToLayer("newfiefmap", 0, leftSoldierSpriteNames[i], 0);
        }
        for (int i = 0; i < rightSoldierSpriteNames.length; i++) {
            if (i >= SOLDIER_POOL[2][rs]) break;
            if (iv) BaseRes.playSprite(rightSoldierSpriteNames[i], 1, 3);
            else if (BaseRes.isPlaying(rightSoldierSpriteNames[i]) == 1) {
                BaseRes.playSprite(rightSoldierSpriteNames[i], 0, -1);
            }
            BaseRes.addToLayer("newfiefmap", 0, rightSoldierSpriteNames[i], 0);
        }

        for (int i = 0; i < heavySoldierSpriteNames.length; i++) {
            if (i >= SOLDIER_POOL[0][rs]) break;
            if (BaseRes.isPlaying(heavySoldierSpriteNames[i]) == 1) {
                BaseRes.playSprite(heavySoldierSpriteNames[i], 0, -1);
            }
            BaseRes.addToLayer("newfiefmap", 0, heavySoldierSpriteNames[i], 0);
        }
    }

    /**
     * Enters a city and resets the page for it: the layer is marked not ready and a map refresh
     * pending before initMap rebuilds the map, then status, music, guide and list-helper state are
     * set.
     */
    public static void enterCity(long last) {
        layerReady = false;
        mapRefreshPending = true;
        long crid;
        // The requested city is used only when it is 0 or more and has an index in GameDataStore;
        // otherwise the first city is used.
        if (last >= 0L && GameDataStore.getCityIndex(last) >= 0) {
            crid = last;
        } else {
            crid = GameDataStore.getCityId(0);
        }

        // A city change resets the offsets to -1 so initMap centers the new map; entering the same
        // city again keeps the scroll.
        if (crid != currentCityId) {
            currentCityId = crid;
            MapNames.cityId = crid;
            MapNames.cityIndex = GameDataStore.getCityIndex(crid);
            mapOffX = -1;
            mapOffY = -1;
        }

        BuildPanel.setCurrentFief(currentCityId);
        initMap();

        if (firstEnter) {
            phase = 0;
        }

        // Status 9 is set as both status and temp status, except when entering from status 0 with
        // last at -1 and auto login on.
        if (PageMain.getStatus() != 0 || last != -1L || !ExpeditionChecks.isAutoLogin()) {
            PageMain.setTempStatus(9);
            PageMain.setStatus(9);
        }

        PanelLayout.resetPanels(true);
        PanelLayout.resetHud(true);

        // Only with a city: music whose name does not start with map is stopped, and with no music
        // at all the map track starts at volume 100.
        if (crid != -1L) {
            String music = SoundManager2.currentMusic;
            if (music != null && !music.startsWith("map")) {
                SoundManager2.stopAll();
            } else if (SoundManager2.currentMusic == null) {
                SoundManager2.setVolume(0, 100);
                SoundManager2.playMusic(0, 1, "map1.mp3", 0);
            }
        }

        ItemLookup.onEnterCity();

        inputLocked = false;

        // Newbie guide
        if (NewHandGuide.isActive() && crid != -1L) {
            // With the guide active, the 20 upgrade entries that have a slot are refreshed. Then
            // the first level-1 building of type 2 and the first of type 8 among the 13 slots
            // become the upgrade and train slots, with 3 and 4 as fallbacks.
            if (GameDataStore.upgradeQueue != null) {
                for (int i = 0; i < 20; i++) {
                    if (GameDataStore.upgradeSlots[i] != -1) GameDataStore.refreshUpgrade(i);
                }
            }

            NewHandGuide.highlight = new short[4];
            NewHandGuide.locked = true;
            NewHandGuide.finished = false;
            NewHandGuide.init();

            int idx = GameDataStore.getCityIndex(currentCityId);
            NewHandGuide.upgradeSlot = -1;
            NewHandGuide.trainSlot = -1;
            for (int i = 0; i < 13; i++) {
                byte type = GameDataStore.getBuildingType(idx, i);
                if (GameDataStore.getBuildingLevel(idx, i) == 1) {
                    if (type == 2 && NewHandGuide.upgradeSlot == -1) {
                        NewHandGuide.upgradeSlot = (byte) i;
                    }
                    if (type == 8 && NewHandGuide.trainSlot == -1) {
                        NewHandGuide.trainSlot = (byte) i;
                    }
                }
            }

            if (NewHandGuide.upgradeSlot == -1) NewHandGuide.upgradeSlot = 3;
            if (NewHandGuide.trainSlot == -1) NewHandGuide.trainSlot = 4;

            // NewHandGuide.loadStep is given the saved step minus one, and then the pointers and
            // buttons for steps 1 to 6 are set up.
            NewHandGuide.loadStep(NewHandGuide.step - 1);
            int step = NewHandGuide.step;
            if (step == 1) {
                NewHandGuide.step = 1;
                NewHandGuide.stepOneIndex = 1;
                NewHandGuide.point(NewHandGuide.trainSlot, -2);
                NewHandGuide.point(NewHandGuide.upgradeSlot, -3);
                if (NewHandGuide.listMode) GameHdListHelper.guideActive = true;
                else GameHdMapHelper.setGuideMode(false);
                NewHandGuide.point(NewHandGuide.stepOneTargets[0], 1);
                // The two jump buttons are added only while the overlay is empty: one ow + 10 px
                // left of getButtonX(1) and one 20 px right of the notch, both 5 px above the
                // bottom of the screen.
                OverlayManager.create("NewHandGuideJUMPCMD", true);
                if (OverlayManager.getCount("NewHandGuideJUMPCMD") == 0) {
                    int startX = NewHandGuide.getButtonX(1);
                    int ow = BaseRes.getResWidth(1083, 0), oh = BaseRes.getResHeight(1083, 0);
                    ButtonList.setSize("NewHandGuideJUMPCMD0", ow, oh);
                    ButtonList.setSize("NewHandGuideJUMPCMD1", ow, oh);
                    OverlayManager.add("NewHandGuideJUMPCMD", "NewHandGuideJUMPCMD0",
                            startX - ow - 10, BaseUtil.getScreenH() - oh - 5);
                    OverlayManager.add("NewHandGuideJUMPCMD", "NewHandGuideJUMPCMD1",
                            BaseExt.notchLength() + 20, BaseUtil.getScreenH() - oh - 5);
                }
            } else if (step == 2) {
                NewHandGuide.startStepTwo();
            } else if (step == 3) {
                NewHandGuide.startStepThree();
            } else if (step == 4) {
                NewHandGuide.step = 4;
                NewHandGuide.stepFourIndex = 1;
                NewHandGuide.point(NewHandGuide.stepFourTargets[0], 1);
            } else if (step == 5) {
                NewHandGuide.step = 5;
                NewHandGuide.stepFiveActive = true;
                NewHandGuide.stepFiveIndex = 1;
                NewHandGuide.point(NewHandGuide.stepFiveTargets[0], 1);
            } else if (step == 6) {
                NewHandGuide.startStepSix();
            }
        }

        // Finally the list helper's scroll offsets and open flags are reset.
        firstEnter = true;
        GameHdListHelper.scrollX = 0;
        GameHdListHelper.scrollY = 0;
        GameHdListHelper.menuOpen = false;
        GameHdListHelper.listOpen = false;
        GameHdListHelper.tipOpen = false;
        GameHdListHelper.dragActive = false;
        GameHdListHelper.pressActive = false;
        GameHdListHelper.reset();
        // The overlay's buttons are laid out for this screen before its first input frame reads them.
        GameHdListHelper.layout();
    }

    /**
     * Creates the sprite of a village building from its kind and plays the series of its level
     * stage when newSprite returns 0 or 2; result 1 leaves the series unchanged.
     */
    public static void createBuildingSprite(String InT, int sid, int idx, int x, int y) {
        byte type = GameDataStore.getBuildingType(sid, idx);
        byte level = (byte) GameDataStore.getBuildingLevel(sid, idx);

        short spriteId = buildingSpriteByKind[0]; // default
        for (int i = 0; i < buildingKinds.length; i++) {
            if (buildingKinds[i] == type) {
                spriteId = buildingSpriteByKind[i];
                break;
            }
        }

        int rsc = BaseRes.newSprite(InT, spriteId, x, y, false);
        BaseRes.setSpriteInfo(InT, spriteId);
        int index = GameDataStore.getLevelStage(level) - 1;
        switch (rsc) {
            case 0:
            case 2:
                BaseRes.playSprite(InT, index, -1);
                break;
            case 1:
                BaseUtil.print("");
                break;
        }
    }

    /**
     * idx is the 0-based level stage; an unknown type returns levelSprites[0][0] whatever idx is.
     */
    public static int getLevelSprite(int buildType, int idx) {
        short spriteId = levelSprites[0][0]; // default
        for (int i = 0; i < buildingKinds.length; i++) {
            if (buildingKinds[i] == buildType) {
                spriteId = levelSprites[i][idx];
                break;
            }
        }
        return spriteId;
    }

    /**
     * Returns a slot to -100 and removes its state sprite; the next handleInput tracks the slot
     * again from -1 if a building is there.
     */
    public static void clearBuildState(int idx) {
        buildStates[idx] = -100;
        BaseRes.clearSprite("newfief_buildstate" + idx, false);
    }

    /**
     * Draws the marker frame at px, py and centers the icon inside it.
     */
    public static void drawSelectionMarker(int icon, int px, int py) {
        BaseRes.drawPng(466, px, py, 0);
        int resW = BaseRes.getResWidth(466, 0);
        LayoutHelper.drawCenteredPng(icon, 0, BaseRes.getResHeight(466, 0), 2, py, icon,
                LayoutHelper.centerPngX(icon, 0, resW, 2, px), 0);
    }

    /**
     * With mf true every unit sprite restarts: the bird goes back to direction 0, patrols play
     * their patrolDirs series, the other sprites play series 0 and show their starting frames, and
     * the soldier timer restarts. With mf false only sprites for which newSprite returns 0 are
     * started. The bird is placed in screen coordinates, patrols and soldiers in map coordinates.
     */
    public static void initSprites(boolean mf) {
        if (mf) birdDir = 0;
        int c = BaseRes.newSprite("newfiefbird", 5135, birdWaypoints[birdDir][0] - mapOffX,
                birdWaypoints[birdDir][1] - mapOffY, false);
        if (mf || c == 0) {
            BaseRes.playSprite("newfiefbird", 0, -1);
        }
        if (birdPos == null) birdPos = new short[]{birdWaypoints[birdDir][0], birdWaypoints[birdDir][1]};
        if (patrolDirs == null) patrolDirs = new byte[]{0, 1};

        if (patrolPaths == null) {
            patrolPaths = new short[][]{{267, 732, 745, 443},
                    {144, 564, 526, 765}};
        }
        for (int i = 0; i < patrolSpriteNames.length; i++) {
            int rsc = BaseRes.newSprite(patrolSpriteNames[i], 5820,
                    patrolPaths[i][0], patrolPaths[i][1], false);
            if (mf || rsc == 0) {
                BaseRes.playSprite(patrolSpriteNames[i], patrolDirs[i], -1);
            }
        }
        if (patrolTimers == null) {
            patrolTimers = new int[]{0, 0};
        }

        for (int i = 0; i < soldierSpriteNames.length; i++) {
            int rsc = BaseRes.newSprite(soldierSpriteNames[i], 5614, soldierPositions[i][0],
                    soldierPositions[i][1], false);
            if (mf || rsc == 0) BaseRes.playSprite(soldierSpriteNames[i], 0, -1);
            if (mf) BaseRes.showFrame(soldierSpriteNames[i], 0, 10, true);
        }
        for (int i = 0; i < leftSoldierSpriteNames.length; i++) {
            // Grid with row i / 4 and column i % 4: x = origin x - 23 * column + 20 * row, y =
            // origin y + 15 * column + 10 * row, so left soldier 5 (row 1, column 1) is at 759,
            // 762.
            int rsc = BaseRes.newSprite(leftSoldierSpriteNames[i], 6248,
                    (i / 4) * 20 + (leftSoldierOrigin[0] - (i % 4) * 23),
                    (i / 4) * 10 + ((i % 4) * 15 + leftSoldierOrigin[1]), false);
            if (mf || rsc == 0) BaseRes.playSprite(leftSoldierSpriteNames[i], 0, -1);
            if (mf) BaseRes.showFrame(leftSoldierSpriteNames[i], 0, 0, true);
        }
        for (int i = 0; i < rightSoldierSpriteNames.length; i++) {
            int rsc = BaseRes.newSprite(rightSoldierSpriteNames[i], 6249,
                    (i / 4) * 20 + (rightSoldierOrigin[0] - (i % 4) * 23),
                    (i / 4) * 10 + ((i % 4) * 15 + rightSoldierOrigin[1]), false);
            if (mf || rsc == 0) BaseRes.playSprite(rightSoldierSpriteNames[i], 0, -1);
            if (mf) BaseRes.showFrame(rightSoldierSpriteNames[i], 0, 0, true);
        }
        for (int i = 0; i < heavySoldierSpriteNames.length; i++) {
            int rsc = BaseRes.newSprite(heavySoldierSpriteNames[i], 6250,
                    heavySoldierPositions[i][0], heavySoldierPositions[i][1], false);
            if (mf || rsc == 0) BaseRes.playSprite(heavySoldierSpriteNames[i], 0, -1);
            if (mf) BaseRes.showFrame(heavySoldierSpriteNames[i], 0, 0, true);
        }

        if (mf) soldierTimer = PageMain.getCurTime();
    }

    // x, y is the center of the diamond-shaped cell
    public static boolean isInsideCell(int mx, int my, int x, int y, int width, int height) {
        // With half-axes a and b, the point must lie inside the bounding box and not beyond the
        // diamond's edge: dy <= (a - dx) * b / a in integer division. For a 156 by 78 cell (a 78,
        // b 39), dx 40 and dy 15 pass since 38 * 39 / 78 = 19, while dy 20 fails.
        int a = width / 2, b = height / 2;

        int dx = BaseMath.abs(mx - x);
        int dy = BaseMath.abs(my - y);

        return dx < a && dy < b && (a - dx) * b / a >= dy;
    }

    // Map coordinates to screen coordinates
    public static short[] toScreen(short[] mapPt) {
        // Returns a new array on each call, so callers that need both coordinates either call it
        // twice or keep the result.
        return new short[]{(short) (mapPt[0] - mapOffX), (short) (mapPt[1] - mapOffY)};
    }

    /**
     * Removes the state sprites for all 23 names and drops buildStates, so handleInput reallocates
     * every slot as untracked.
     */
    public static void clearBuildSprites() {
        for (int i = 0; i < 23; i++) {
            BaseRes.clearSprite("newfief_buildstate" + i, false);
        }
        buildStates = null;
    }

    public static void moveSelection(int rowStep, int columnStep) {
        // Finds the row and column of selectedCell in cellGroups, then applies the step and
        // changes the selection only if the target cell is on screen.
        int gp = -1, col = -1;
        for (int row = 0; row < cellGroups.length && gp == -1; row++) {
            for (int i = 0; i < cellGroups[row].length; i++) {
                if (cellGroups[row][i] == selectedCell) {
                    gp = row;
                    col = i;
                    break;
                }
            }
        }
        // A column step is clamped to the ends of the row, so moving right from cell 22 stays on
        // 22.
        if (columnStep != 0) {
            col += columnStep;
            if (col < 0) col = 0;
            else if (col >= cellGroups[gp].length) col = cellGroups[gp].length - 1;
        }
        // Rows are clamped to 0 to 5. Entering the last row takes column 0 (cell 9), and moving up
        // into row 4 takes its last column (cell 22). Moving down into row 1 maps column 1 to 2
        // and column 2 to the last, so cell 3 leads to 10 and cell 5 to 6; other rows clamp the
        // column to their length. Moving up into row 0 maps columns 0 and 1 to 0, 2 and 3 to 1,
        // and the last to 2, so cell 4 leads to 3.
        if (rowStep != 0) {
            gp += rowStep;
            if (gp < 0) gp = 0;
            else if (gp >= cellGroups.length) gp = cellGroups.length - 1;
            else if (gp == cellGroups.length - 1) {
                col = 0;
            } else if (gp == cellGroups.length - 2 && rowStep == -1) {
                col = cellGroups[gp].length - 1;
            } else if (gp == 1 && rowStep == 1) {
                if (col == 1) {
                    col = 2;
                } else if (col == 2) {
                    col = cellGroups[gp].length - 1;
                }
            } else if (gp != 0) {
                if (cellGroups[gp].length <= col) {
                    col = cellGroups[gp].length - 1;
                }
            } else if (col <= 1) {
                col = 0;
            } else if (col != cellGroups[1].length - 1) {
                col = 1;
            } else {
                col = 2;
            }
        }
        // The selection changes only when the target is on the screen (inField answers 1 only for a
        // target wholly outside it). The map is not scrolled here.
        if (BaseUtil.inField(0, 0,
                PanelLayout.screenWidth, PanelLayout.screenHeight,
                toScreen(buildingPositions[cellGroups[gp][col]])[0],
                toScreen(buildingPositions[cellGroups[gp][col]])[1],
                1, 1) != 1) {
            selectedCell = cellGroups[gp][col];
        }
    }

    /**
     * Clears the building sprites of cells 11 to 22, passing stopPlay on, and then every
     * construction-state sprite.
     */
    public static void clearCitySprites(boolean stopPlay) {
        for (int i = 0; i < 23; i++) {
            String bid = LayoutHelper.concat("newfief_build", i);
            if (i > 10) {
                BaseRes.clearSprite(bid, stopPlay);
            }
        }
        clearBuildSprites();
    }

    /**
     * Creates sprites in screen coordinates for every village slot with a building and for every
     * town cell, starting each town sprite on series 0; with createNew the existing ones are
     * cleared first.
     */
    public static void refreshCitySprites(boolean createNew) {
        if (createNew) clearCitySprites(false);
        for (int i = 0; i < 23; i++) {
            if (i >= 10) { // Village buildings
                int sid = GameDataStore.getCityIndex(currentCityId);
                int idx = GameDataStore.getSlot(sid, i - 10);

                String bid = LayoutHelper.concat("newfief_build", i);

                if (GameDataStore.getBuildingUid(sid, idx) >= 0L) {
                    createBuildingSprite(bid, sid, idx, buildingPositions[i][0] - mapOffX,
                            buildingPositions[i][1] - mapOffY);
                }
            } else if (i < 10) { // Town buildings
                String bid = LayoutHelper.concat("newfief_build", i);
                short spriteId = cityMarkSprites[i];
                BaseRes.newSprite(bid, spriteId, buildingPositions[i][0] - mapOffX,
                        buildingPositions[i][1] - mapOffY, false);
                BaseRes.playSprite(bid, 0, -1);
                BaseRes.setSpriteInfo(bid, spriteId);
            }
        }
    }

    /**
     * Draws the fief map without its sub-pages, as the background of pages opened over it.
     */
    public static void drawPage() {
        drawMapLayers();
    }
}
