/*
 * Plays scripted cut-scenes from binary command files, keeping all state in static fields.
 * startScript or loadDynamicScript opens the script stream, and the first draw then moves stage
 * from -1 to 0. update reads every chunk, and loadCommands parses one chunk into per-type slot
 * tables, with cmdParams pointing each command at its slot. During play, update advances frameTick
 * once per 30 ms, handles skip and dialog input, and calls runCommands, which runs each command
 * whose trigger tick has come and keeps multi-tick commands pending. draw paints the result back
 * to front; when chunks run out or the player skips, control moves on by loopFlag or reloadPending
 * is raised.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.data.ResIdMapper;
import valneRen.data.TowerData;
import valneRen.gameHD.NewHandGuide;

public class CartonScript {
    /**
     * Script files startScript can open by index. When a script ends, loadCommands compares
     * currentScriptPath with entries 0 and 1 to decide where control goes next.
     */
    public static final String[] scriptPaths = {
            "/script/carton0.sc",
            "/script/carton1.sc",
            "/script/carton2.sc"};
    /**
     * One byte array per chunk, filled by update at stage 0 from a count followed by
     * length-prefixed arrays. loadCommands nulls each chunk after parsing it; a null array, or an
     * index past the end, means the script has ended.
     */
    public static byte[][] scriptBytes;
    /**
     * Number of chunks parsed so far. restart passes it to loadCommands, so restarting moves on to
     * the next chunk rather than replaying the current one; for example after chunk 0 it is 1, and
     * restart loads chunk 1.
     */
    public static byte scriptLoadCount = 0;
    /**
     * Load phase driven by draw and update: -1 after a start, 0 once draw has shown the loading
     * text, 1 after update has read the chunks, then 2 for normal play. -100 marks a failed
     * stored-script load and makes both draw and update do nothing.
     */
    public static byte stage = -1;

    /**
     * Action names handed to the choice dialog. update matches the chosen action against these by
     * position, and choice commands pick buttons by index into this array and into buttonKeyCodes.
     */
    public static String[] buttonActions = {
            "CARTON_SURE", "CARTON_RETURN", "CARTON_GOON",
            "CARTON_RETURN1", "CARTON_QUIT"};

    /**
     * Key codes for the buttons, parallel to buttonActions, so both arrays must keep the same
     * length and order.
     */
    public static short[] buttonKeyCodes = {2570, 2547, 2570, 2547, 2570};

    /**
     * Script clock in ticks. It starts at -1 and rises by one per 30 ms step in update while
     * dialogFlags is zero; a command runs once frameTick reaches its trigger tick.
     */
    public static short frameTick = -1;

    /**
     * Bit 0x2 halts the clock. It is set while a key-waiting dialog shows its pause button, while
     * a stop sprite is on screen, and once a battle reaches its end tick; a key press, dismissing
     * the stop sprite or battle teardown clears it.
     */
    public static byte dialogFlags;

    /**
     * Tick the RETURN choice jumps the clock back to; a choice command copies it from the value of
     * its option of kind 1.
     */
    public static short stepValue;

    /**
     * Placement of the title icon: 0 puts it left of the box, 1 right of it, and any other value
     * at the screen origin. Values 1 and 3 also keep the right edge of a narrowed single-line box.
     */
    public static byte titleAlign;

    /**
     * Index from 0 to 14 choosing which single key dismisses the stop sprite; a tap near the
     * sprite dismisses it whatever the value.
     */
    public static byte pendingSpriteLayer;

    /**
     * Set when a key is pressed while a dialog waits. The dialog command sees it in the same step,
     * closes the box and clears it.
     */
    public static boolean skipPending = false;

    /**
     * Guards the loading of the soldier table in startBattle so it happens only on the first
     * battle; this class never clears it.
     */
    public static boolean battleStarted;

    /**
     * Raised when a script ends or is skipped with an unrouted loopFlag, or when a stored script
     * fails to load. consumeReloadFlag reads and clears it, while isFinished only reads it.
     */
    public static boolean reloadPending;

    /**
     * Destination after the script ends or is skipped, set through setStage: 0 goes to status 2
     * through StartScreen, 1 to a fresh login page at status 4, 2 back through AccountController
     * at status 4, 3 to a per-script choice, and any other value raises reloadPending.
     */
    public static byte loopFlag;

    /**
     * Time of the last clock step, compared against PageMain.getCurTime with a 30 ms gap; every
     * start sets it back to -1.
     */
    public static long lastFrameTime = -1L;

    /**
     * Text layout of the current dialog: 0 fits the box height to the lines, 1 scrolls the lines
     * up from the bottom over the dialog's delay, 2 hands the text to DrawUtil's scroll text.
     */
    public static byte textMode;

    /**
     * Resource id of the icon beside the box. A positive id draws the icon and title; a negative
     * id centres the lines that fit the box width.
     */
    public static short titleIconId;

    /**
     * Frame style passed to DrawUtil.drawFrame; 100 instead draws style 4 with style 5 inset by 5
     * pixels.
     */
    public static byte textAlign;

    public static int textColor;

    /**
     * Current dialog text split on "<br/>"; the box is drawn only while this and textBox are both
     * non-null.
     */
    public static String[] dialogLines;

    /**
     * Current dialog box as pixel x, y, width and height, worked out from the command's
     * percentages.
     */
    public static short[] textBox;

    /**
     * Only index 1 is used: the y of the first line, which is the box top plus 10 unless mode 1 is
     * scrolling it.
     */
    public static short[] dialogTextPos;

    /**
     * Resource id of the map under mapName. Positive ids are drawn and animated; a battle sets it
     * to 0 so only the battle scene draws its map.
     */
    public static short activeMapId = -1;

    /**
     * Name the map is registered under: "carton" for script maps and "battleMap" while a battle
     * runs. Offsets, clears and drawing all go through this name.
     */
    public static String mapName = "carton";

    /**
     * Read from a restart command; 1 makes restart clear the map unless the page status is 14.
     */
    public static byte playMode;

    /**
     * Path of the running script file. It is null for stored scripts, which sends them to the
     * fallback branches when the script ends.
     */
    public static String currentScriptPath;

    /**
     * Sprite names released by resetState; nothing in this class fills it.
     */
    public static String[] extraSprites;

    // fading colour layers
    public static int[] mapLayerIds;

    /**
     * Current rectangle of each colour layer in percent of screen width and height, rewritten by
     * update from the start and end rectangles.
     */
    public static short[][] layerRect;

    /**
     * Rectangle at the layer's start tick.
     */
    public static short[][] layerStartRect;

    /**
     * Rectangle at the layer's end tick.
     */
    public static short[][] layerEndRect;

    /**
     * frameTick when the layer began.
     */
    public static short[] layerStartTick;

    /**
     * frameTick when the layer ends; update frees the layer once frameTick passes it.
     */
    public static short[] layerEndTick;

    /**
     * 0 draws before pictures and sprites, 1 after the dialog box.
     */
    public static byte[] layerKind;

    /**
     * Alpha used for drawing, interpolated each step.
     */
    public static byte[] layerCurAlpha;

    /**
     * Alphas at the end and start ticks; the current alpha moves linearly between them.
     */
    public static byte[] layerEndAlpha;

    public static byte[] layerStartAlpha;

    // script commands
    public static byte[] cmdTypes;

    /**
     * Tick at or after which each command runs.
     */
    public static int[] cmdTriggerTick;

    /**
     * Slot of the command's payload in the table for its type; it stays 0 when the loader found no
     * slot.
     */
    public static short[] cmdParams;

    /**
     * True while the command is still pending. runCommands sets it to false once the command
     * finishes, and the RETURN choice sets it back to true to replay commands.
     */
    public static boolean[] cmdDone;

    /**
     * Map resource ids for map commands, after ResIdMapper; -1 marks a free slot.
     */
    public static short[] mapIds;

    /**
     * Map point to centre on screen when the map is shown.
     */
    public static short[][] mapCmdPos;

    /**
     * Scroll duration in ticks for each scroll command; -1 marks a free or finished slot.
     */
    public static int[] mapOffsetIds;

    /**
     * Map point the scroll should centre on.
     */
    public static short[][] mapOffsetBase;

    /**
     * Distance from the screen centre at scroll start to the target; both values stay zero until
     * the scroll begins.
     */
    public static short[][] mapOffsetSpeed;

    /**
     * Ticks elapsed, capped at the duration; -1 before the scroll starts.
     */
    public static int[] mapOffsetTicks;

    /**
     * frameTick at scroll start, -1 before it.
     */
    public static int[] mapOffsetStart;

    /**
     * Ticks a dialog stays open, or waits before showing its pause button; -1 marks a free slot.
     */
    public static int[] dialogDelay;

    /**
     * Dialog text as "title：body", split on the full-width colon, with "#" standing for the player
     * name.
     */
    public static String[] dialogTexts;

    /**
     * Box x, y, width and height in percent of the screen.
     */
    public static short[][] dialogRects;

    /**
     * frameTick when the box was opened, -1 while it is closed.
     */
    public static int[] dialogStartTick;

    public static int[] dialogColors;

    /**
     * Frame style copied into textAlign.
     */
    public static byte[] dialogFrames;

    /**
     * Text mode copied into textMode.
     */
    public static byte[] dialogModes;

    /**
     * Icon id copied into titleIconId.
     */
    public static short[] dialogPriority;

    /**
     * 1 waits for a key after the delay; 0 closes the box when the delay runs out.
     */
    public static byte[] dialogActive;

    /**
     * Copied into titleAlign.
     */
    public static byte[] dialogAlign;

    /**
     * Sprite ids for sprite commands; -1 marks a free slot. A command whose id is already on
     * screen changes that sprite instead of adding one.
     */
    public static short[] eventIds;

    /**
     * Resource id after ResIdMapper.
     */
    public static short[] eventParams;

    /**
     * Label text; the string "null" draws no label and "#" draws the player name.
     */
    public static String[] eventNames;

    /**
     * Alpha copied into spriteAlpha.
     */
    public static byte[] eventAnimMode;

    /**
     * Animation series.
     */
    public static byte[] eventSpriteFlag;

    /**
     * Step timer copied into spriteStepTimer.
     */
    public static byte[] eventFlagC;

    /**
     * First and last frame; once applied, the array is shared with the sprite.
     */
    public static byte[][] eventFrameRange;

    /**
     * Position in map coordinates.
     */
    public static short[][] eventPosB;

    /**
     * Id of the sprite a move command moves; -1 marks a free slot.
     */
    public static short[] moveSpriteIds;

    /**
     * Series played during the move.
     */
    public static byte[] moveKind;

    public static byte[] moveAlpha;

    /**
     * Move length in ticks.
     */
    public static int[] moveDuration;

    /**
     * Ticks elapsed, -1 while idle.
     */
    public static int[] moveElapsed;

    public static int[] moveStartTick;

    /**
     * Total displacement from the position at move start to the target; zero while idle.
     */
    public static short[][] moveOffset;

    /**
     * Map point the sprite ends on.
     */
    public static short[][] moveTarget;

    public static byte[] moveStepTimer;

    /**
     * Frame range applied to the sprite during the move and shared with it.
     */
    public static byte[][] moveFrames;

    /**
     * Id of the sprite to remove; -1 marks a free slot.
     */
    public static short[] removeSpriteIds;

    /**
     * Series of the exit animation; a negative value removes the sprite without one.
     */
    public static byte[] removeSpriteModeA;

    /**
     * A value of 1 passes true to BaseRes.clearSprite.
     */
    public static byte[] removeClearFlag;

    /**
     * Picture ids for picture commands; -1 marks a free slot.
     */
    public static short[] followSpriteIds;

    /**
     * Resource id of the picture; 1844 is painted by StartScreen instead of as a PNG.
     */
    public static short[] followSpriteOffset;

    /**
     * Ticks the picture stays on screen.
     */
    public static int[] followDelay;

    /**
     * frameTick when the picture was shown, -1 while it is not shown.
     */
    public static int[] followLastTick;

    /**
     * [mode, x, y]: mode 0 gives x and y in percent of the screen, any other mode gives map
     * coordinates.
     */
    public static short[][] followPos;

    /**
     * Alpha for the picture.
     */
    public static byte[] followFlags;

    /**
     * Colour for each colour-layer command; -100 marks a free or already used slot.
     */
    public static int[] uiRectIds;

    /**
     * Start rectangle in percent of the screen.
     */
    public static short[][] uiRects;

    /**
     * End rectangle in percent of the screen.
     */
    public static short[][] uiRectsB;

    /**
     * Layer length in ticks, added to the current tick when the layer starts.
     */
    public static short[] uiTimeOffset;

    /**
     * Layer kind, copied into layerKind.
     */
    public static byte[] uiFlagA;

    /**
     * Start alpha.
     */
    public static byte[] uiFlagB;

    /**
     * End alpha.
     */
    public static byte[] uiFlagC;

    /**
     * Text of each choice dialog; null marks a free slot.
     */
    public static String[] stepNames;

    /**
     * Per option, an index into buttonActions and buttonKeyCodes.
     */
    public static byte[][] stepKinds;

    /**
     * Per option value; for option kind 1 it is the tick RETURN jumps to.
     */
    public static int[][] stepValues;

    /**
     * Sound file per sound command; null marks a free slot.
     */
    public static String[] soundFiles;

    public static byte[] soundVolumes;

    /**
     * Resource id of each stop sprite; the loader treats 0 as free, and showStopSprite sets -1
     * after use.
     */
    public static short[] sfxIds;

    /**
     * Screen position of the stop sprite.
     */
    public static short[][] sfxPos;

    /**
     * Series played by the stop sprite.
     */
    public static byte[] sfxModes;

    /**
     * Key index copied into pendingSpriteLayer.
     */
    public static byte[] sfxFlags;

    /**
     * Battle scene file under /script/ per battle command; null once started, or when the slot is
     * free.
     */
    public static String[] battleMapNames;

    /**
     * Ticks the battle runs before the script takes over again.
     */
    public static int[] battleDelays;

    // pictures shown on screen
    public static short[] actorActive;

    /**
     * Resource id of each on-screen picture, parallel to actorActive.
     */
    public static short[] actorSpriteId;

    /**
     * Alpha of each picture.
     */
    public static byte[] actorAlpha;

    /**
     * [mode, x, y] as in followPos.
     */
    public static short[][] actorPos;

    // animated sprites
    public static short[] spriteIds;

    /**
     * [map x, map y, label height above the sprite].
     */
    public static short[][] spritePos;

    /**
     * Label text; "null" means none and "#" means the player name.
     */
    public static String[] spriteBaseNames;

    /**
     * Resource-manager names, "sprite" plus the slot index; null or empty marks a cleared slot.
     */
    public static String[] spriteKeys;

    /**
     * Alpha passed to drawSprite.
     */
    public static byte[] spriteAlpha;

    /**
     * 1 once the exit animation of a removal has started.
     */
    public static byte[] spriteMode;

    /**
     * First and last frame of the loop; a last frame of 0 or past the end means the series' last
     * frame.
     */
    public static byte[][] spriteFrameRange;

    /**
     * Counts steps from 0 to 3; the frame advances when it reaches 3.
     */
    public static byte[] spriteFrameTimer;

    /**
     * A positive value counts down once per step and stops the animation at 0; -1 animates without
     * end; 0 holds the frame.
     */
    public static byte[] spriteStepTimer;

    /**
     * Label colour; -1 for script sprites, while a "#" label uses a fixed colour.
     */
    public static int[] spriteTextColor;

    /**
     * Pause button under a waiting dialog as x, y, width and height; tapping it counts as a key
     * press.
     */
    public static short[] pauseButtonRect;

    /**
     * Scene file of the running battle; non-null while BattleScene is drawn and run.
     */
    public static String battleScript = null;

    /**
     * frameTick at which the battle may end.
     */
    public static int battleEndTick = -1;

    /**
     * Text before the colon of the dialog; "#" becomes the player name and icon on the first draw.
     */
    public static String dialogTitle;

    /**
     * Name of the stop sprite, "stop" plus its resource id; non-null while one is shown.
     */
    public static String pendingSpriteName;

    /**
     * Skip button rectangle, 10 pixels in from the bottom-right corner.
     */
    public static short[] hudRect;

    /**
     * Size of resource 664, which is drawn centred behind every labelled sprite.
     */
    public static final int frameWidthRes = BaseRes.getResWidth(664, 0);

    public static final int frameHeightRes = BaseRes.getResHeight(664, 0);

    /**
     * Screen size read once at class initialisation; the skip button and the battle camera clamp
     * use these, while the rest calls BaseUtil each time.
     */
    public static int screenWidth = BaseUtil.getScreenW();

    public static int screenHeight = BaseUtil.getScreenH();

    static {
        reloadPending = false;
    }

    /**
     * Drops every command table and display table, so a new chunk or script starts from nothing.
     * Sprites registered with the resource manager are released by name before their key arrays
     * are nulled, since afterwards the names are lost. The running battle is reset and the pause
     * sprite cleared. It leaves frameTick, stage, dialogFlags, mapName, scriptBytes and
     * scriptLoadCount alone; restart relies on that to go on to the next chunk, and stopAll clears
     * the rest itself.
     */
    public static void resetState() {
        dialogDelay = null;
        dialogTexts = null;
        dialogRects = null;
        dialogStartTick = null;
        dialogColors = null;
        dialogFrames = null;
        dialogModes = null;
        dialogPriority = null;
        dialogAlign = null;
        mapIds = null;
        mapCmdPos = null;
        mapOffsetIds = null;
        mapOffsetBase = null;
        mapOffsetSpeed = null;
        eventIds = null;
        eventParams = null;
        eventSpriteFlag = null;
        eventAnimMode = null;
        eventPosB = null;
        eventFlagC = null;
        eventNames = null;
        eventFrameRange = null;
        moveSpriteIds = null;
        moveDuration = null;
        moveTarget = null;
        moveOffset = null;
        moveElapsed = null;
        moveStartTick = null;
        moveKind = null;
        moveAlpha = null;
        moveFrames = null;
        moveStepTimer = null;
        removeSpriteIds = null;
        removeSpriteModeA = null;
        removeClearFlag = null;
        uiRectIds = null;
        uiRects = null;
        uiRectsB = null;
        uiTimeOffset = null;
        uiFlagA = null;
        uiFlagB = null;
        uiFlagC = null;
        followSpriteIds = null;
        followSpriteOffset = null;
        followFlags = null;
        followDelay = null;
        followPos = null;
        followLastTick = null;
        stepNames = null;
        stepKinds = null;
        stepValues = null;
        soundFiles = null;
        soundVolumes = null;
        sfxIds = null;
        sfxPos = null;
        sfxModes = null;
        battleMapNames = null;
        battleDelays = null;
        cmdTriggerTick = null;
        cmdTypes = null;
        cmdParams = null;
        cmdDone = null;
        // Each extra sprite is freed only when it has a non-empty name.
        if (extraSprites != null) {
            for (int i = 0; i < extraSprites.length; i++) {
                if (extraSprites[i] != null && !extraSprites[i].equals("")) {
                    BaseRes.clearSprite(extraSprites[i], false);
                }
            }
        }
        extraSprites = null;
        // Slot names such as "sprite3" are freed so the next chunk can register them again.
        if (spriteKeys != null) {
            for (int i = 0; i < spriteKeys.length; i++) {
                if (spriteKeys[i] != null && !spriteKeys[i].equals("")) {
                    BaseRes.clearSprite(spriteKeys[i], false);
                }
            }
        }
        spriteIds = null;
        spritePos = null;
        spriteKeys = null;
        spriteAlpha = null;
        spriteMode = null;
        spriteBaseNames = null;
        spriteStepTimer = null;
        spriteFrameRange = null;
        spriteFrameTimer = null;
        spriteTextColor = null;
        actorActive = null;
        actorSpriteId = null;
        actorAlpha = null;
        actorPos = null;
        mapLayerIds = null;
        layerRect = null;
        layerEndRect = null;
        layerStartTick = null;
        layerEndTick = null;
        layerKind = null;
        layerCurAlpha = null;
        layerStartAlpha = null;
        layerEndAlpha = null;
        // BattleScene is reset only if a battle was running.
        if (battleScript != null) {
            BattleScene.resetBattle();
        }
        textBox = null;
        dialogLines = null;
        dialogTextPos = null;
        pauseButtonRect = null;
        battleScript = null;
        BaseRes.clearSprite("pausespr", true);
    }

    /**
     * Starts a built-in script by index into scriptPaths. It clears the current map, resets the
     * load phase and the clock, and leaves the file open as stream "cartondis". The next draw
     * moves stage to 0, and the following update reads the chunks from that stream.
     */
    public static void startScript(int index) {
        BaseRes.clearMap(mapName, false);
        // -1 makes the next draw show the loading text instead of the scene.
        stage = -1;
        dialogFlags = 0;
        frameTick = -1;
        lastFrameTime = -1L;
        currentScriptPath = scriptPaths[index];
        BaseIO.openDis(currentScriptPath, "cartondis");
        // A reload raised by an earlier script is dropped, so isFinished reports false for this
        // one.
        reloadPending = false;
        resetHud();
    }

    /**
     * Paints one frame. Stages -1 and 1 paint only the loading screen and advance the stage, and
     * -100 paints nothing. Any other stage paints the scene back to front: map, battle, layers of
     * kind 0, pictures, sprites, dialog box, layers of kind 1, stop sprite, overlay, modal dialog,
     * stop sprite again and skip button.
     */
    public static void draw() {
        if ((stage != -1) && (stage != 1)) {
            if (stage == -100) {
                return;
            }
            // Only positive map ids are drawn; a battle sets the id to 0 and draws its own map
            // through BattleScene.
            if (activeMapId > 0) {
                BaseRes.drawMap(mapName);
                BaseRes.drawActLayer(mapName, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            }
            if (battleScript != null) {
                BattleScene.draw();
            }
            drawLayers(0);
            if (actorActive != null) {
                for (int j = 0; j < actorActive.length; j++) {
                    if (actorActive[j] > 0) {
                        int xx;
                        int yy;
                        // Mode 0 places the picture in percent of the screen, so [0, 50, 25] on an
                        // 800 by 480 screen gives (400, 120); other modes subtract the map offset
                        // from map coordinates.
                        if (actorPos[j][0] == 0) {
                            xx = BaseUtil.getScreenW() * actorPos[j][1] / 100;
                            yy = BaseUtil.getScreenH() * actorPos[j][2] / 100;
                        } else {
                            xx = actorPos[j][1] - BaseRes.getMapOffX(mapName);
                            yy = actorPos[j][2] - BaseRes.getMapOffY(mapName);
                        }
                        // Pictures of resource 1844 are painted by StartScreen.drawLogo, which
                        // case 12 prepared with initLogo.
                        if (actorSpriteId[j] == 1844) {
                            StartScreen.drawLogo();
                        } else {
                            BaseRes.drawPng(actorSpriteId[j], xx, yy, actorAlpha[j]);
                        }
                    }
                }
            }

            if (spriteIds != null) {
                // sortSprite gives the names in draw order. The inner loop finds each name's slot
                // to reach its per-slot data, and the break stops at the first matching slot.
                String[] sortNames = BaseRes.sortSprite(spriteKeys);
                for (int j = 0; j < sortNames.length; j++) {
                    for (int i = 0; i < spriteKeys.length; i++) {
                        if ((spriteKeys[i] == null) || (spriteKeys[i].equals(""))
                                || (!sortNames[j].equals(spriteKeys[i]))) {
                            continue;
                        }
                        String spriteName = sortNames[j];
                        // A sprite is painted only if its box, placed at its position minus its
                        // base point, overlaps the screen; for example x 10, base x 30 and width
                        // 40 give a left edge of -20 and a right edge of 20, which still overlaps.
                        int x1 = BaseRes.getSpriteX(spriteName) - BaseRes.getSpriteBaseX(spriteName);
                        if ((BaseRes.getSpriteW(spriteName) + x1 >= 0)
                                && (BaseRes.getSpriteX(spriteName) - BaseRes.getSpriteBaseX(spriteName) <= BaseUtil.getScreenW())) {
                            int y1 = BaseRes.getSpriteY(spriteName) - BaseRes.getSpriteBaseY(spriteName);
                            if ((BaseRes.getSpriteH(spriteName) + y1 >= 0)
                                    && (BaseRes.getSpriteY(spriteName) - BaseRes.getSpriteBaseY(spriteName) <= BaseUtil.getScreenH())) {
                                // Labelled sprites get resource 664 centred on their map position
                                // behind them; the string "null" means no label.
                                if ((spriteBaseNames[i] != null) && (!spriteBaseNames[i].equals("null"))) {
                                    BaseRes.drawPng(664, spritePos[i][0] - BaseRes.getMapOffX(mapName) - frameWidthRes / 2,
                                            spritePos[i][1] - BaseRes.getMapOffY(mapName) - frameHeightRes / 2, 0);
                                }
                                BaseRes.drawSprite(spriteName, spriteAlpha[i]);
                                if ((spriteBaseNames[i] != null) && (!spriteBaseNames[i].equals("null"))) {
                                    int _colorId = spriteTextColor[i];
                                    String _text = spriteBaseNames[i];
                                    // The "#" label shows the player name in a fixed colour
                                    // instead of the slot colour.
                                    if (_text.equals("#")) {
                                        _text = GameSettings.playerName;
                                        _colorId = 10040013;
                                    }
                                    // The label is centred on the sprite's x and raised by
                                    // spritePos[i][2] pixels, which is 100 or 80 depending on
                                    // AppState.displayMode.
                                    DrawUtil.drawString(_text, LayoutHelper.centerAt(_text, 2, BaseRes.getSpriteX(spriteName)),
                                            BaseRes.getSpriteY(spriteName) - spritePos[i][2], _colorId, 0, 0);
                                }
                            }
                        }
                        break;
                    }
                }
            }
            PageMain.getCurTime();
            if ((textBox != null) && (dialogLines != null)) {
                if (textAlign == 100) {
                    DrawUtil.drawFrame(4, textBox[0], textBox[1], textBox[2], textBox[3]);
                    DrawUtil.drawFrame(5, textBox[0] + 5, textBox[1] + 5, textBox[2] - 10, textBox[3] - 10);
                } else {
                    DrawUtil.drawFrame(textAlign, textBox[0], textBox[1], textBox[2], textBox[3]);
                }
                // Lines start 10 pixels inside the box and are clipped to the box less 10 pixels
                // on each side. A line that fits the inner width advances y by one font height and
                // is centred when titleIconId is negative; a wider line advances by two. With a
                // font height of 20, a fitting, a too wide and a fitting line start at y offsets
                // 0, 20 and 60.
                if (textMode != 2) {
                    int lx = textBox[0] + 10;
                    int lwidth = textBox[2] - 20;
                    int y0 = 0;
                    for (int i = 0; i < dialogLines.length; i++) {
                        String _text = dialogLines[i];
                        int ly = BasePaint.getFontHeight() * 2;
                        int tx;
                        if (BasePaint.getStringWidth(_text) <= lwidth) {
                            tx = (titleIconId < 0) ? (short) LayoutHelper.centerIn(_text, lwidth, 2, lx) : lx;
                            ly = BasePaint.getFontHeight();
                        } else {
                            tx = lx;
                        }
                        // The first line sits at dialogTextPos[1], which mode 1 moves up over
                        // time; the clip keeps lines below the box hidden until they scroll in.
                        DrawUtil.drawClippedString(_text, tx, dialogTextPos[1] + y0, lx, textBox[1] + 10, lwidth,
                                textBox[3] - 20, textColor, 0);
                        y0 += ly;
                    }
                } else {
                    int lx = textBox[0] + 10;
                    int lwidth = textBox[2] - 20;
                    // Mode 2 text was handed over by setScrollText when the dialog opened.
                    DrawUtil.drawScrollText(lx, dialogTextPos[1], lx, textBox[1] + 10, lwidth, textBox[3] - 20);
                }
                // The icon sits 5 pixels left of the box for titleAlign 0 and 5 pixels right of it
                // for 1, with the title 3 pixels under the icon.
                if (titleIconId > 0 && titleIconId > -1) {
                    int iconW = BaseRes.getResWidth(titleIconId, 0);
                    int iconH = BaseRes.getResHeight(titleIconId, 0);
                    int iconX;
                    int iconY;
                    if (titleAlign == 0) {
                        iconX = textBox[0] - 5 - iconW;
                        iconY = textBox[1];
                    } else if (titleAlign == 1) {
                        iconX = textBox[0] + textBox[2] + 5;
                        iconY = textBox[1];
                    } else {
                        iconY = 0;
                        iconX = 0;
                    }
                    if (dialogTitle != null) {
                        // A "#" title is swapped once for the player's icon and name; since the
                        // fields are overwritten, later frames draw them directly.
                        if (dialogTitle.equals("#")) {
                            titleIconId = GameSettings.playerIcon;
                            dialogTitle = GameSettings.playerName;
                        }
                        DrawUtil.drawString(dialogTitle, iconX, iconH + iconY + 3, GameUi.textColors[0], 0, 0);
                    }
                    BaseRes.drawPng(titleIconId, iconX, iconY, 0);
                }
                // The pause button and its animated sprite appear only after a waiting dialog has
                // run past its delay.
                if (pauseButtonRect != null) {
                    DrawUtil.drawButton(pauseButtonRect[0], pauseButtonRect[1], 8, pauseButtonRect[2], "", true);
                    BaseRes.drawSprite("pausespr", 0);
                }
            }
            drawLayers(1);

            if (pendingSpriteName != null) {
                BaseRes.drawSprite(pendingSpriteName, 0);
            }

            GameSettings.drawOverlay();
            if (DrawUtil.isDialogOpen()) {
                DrawUtil.drawDialog();
            }
            // While the clock is halted, the stop sprite is painted again so it stays above the
            // overlay and the modal dialog.
            if (dialogFlags != 0) {
                if (pendingSpriteName != null) {
                    BaseRes.drawSprite(pendingSpriteName, 0);
                }
            }
            // The skip button shows while StartScreen.showSkip is set and the page status is not
            // 14, the same condition update checks before reading hudRect. hudRect is built here
            // if it is missing.
            if (StartScreen.showSkip && PageMain.getStatus() != 14) {
                if (hudRect == null) {
                    int w = BaseRes.getResWidth(3575, 0);
                    int h = BaseRes.getResHeight(3575, 0);
                    hudRect = new short[]{
                            (short) (screenWidth - w - 10), (short) (screenHeight - 10 - h), (short) w, (short) h};
                }
                BaseRes.drawPng(3575, hudRect[0], hudRect[1], 0);
            }
            return;
        }
        // Loading screen: -1 becomes 0 so update reads the chunks, and 1 becomes 2 so the scene is
        // drawn from the next frame on. The screen is filled black with localized text 144 centred
        // on it.
        stage++;
        BasePaint.setColor(0);
        BasePaint.fillRect(0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
        DrawUtil.drawString(LocalizedText.getText(144, "di_载入动画", null),
                (BaseUtil.getScreenW() - BasePaint.getStringWidth(LocalizedText.getText(144, "di_载入动画", null))) / 2,
                LayoutHelper.divide(BaseUtil.getScreenH(), 2), GameUi.textColors[0], 0, 0);
    }

    /**
     * Turns colour-layer command i into a live layer that starts now and ends uiTimeOffset[i]
     * ticks later; at frameTick 40 with an offset of 20 it ends at tick 60. The layer goes into
     * the first slot holding -100; the layer tables start at 100 slots and grow by 100, the first
     * new slot being the old length. The command slot is then marked -100, so calling again does
     * nothing. It always returns true, so case 13 completes in one pass.
     */
    public static boolean playMapCommand(int i) {
        // Only a loaded, not yet used command within range is turned into a layer.
        if ((uiRectIds != null) && (i >= 0) && (i < uiRectIds.length) && (uiRectIds[i] > -100)) {
            short startTick = frameTick;
            short endTick = (short) (uiTimeOffset[i] + startTick);
            byte kind = uiFlagA[i];
            int color1 = uiRectIds[i];
            byte alpha2 = uiFlagB[i];
            byte alpha3 = uiFlagC[i];
            short[] rect1 = uiRects[i];
            short[] rect2 = uiRectsB[i];
            int num3;
            if (mapLayerIds == null) {
                mapLayerIds = new int[100];
                layerRect = new short[100][];
                layerStartRect = new short[100][];
                layerEndRect = new short[100][];
                layerStartTick = new short[100];
                layerEndTick = new short[100];
                layerKind = new byte[100];
                layerCurAlpha = new byte[100];
                layerStartAlpha = new byte[100];
                layerEndAlpha = new byte[100];
                for (int j = 0; j < mapLayerIds.length; j++) {
                    mapLayerIds[j] = -100;
                }
                num3 = 0;
            } else {
                // BaseMath.isContains is used here to find the first free slot.
                num3 = BaseMath.isContains(-100, mapLayerIds);
                if (num3 < 0) {
                    // With no free slot, the tables are copied into arrays 100 longer whose new
                    // ids are set to -100.
                    int num4 = mapLayerIds.length + 100;
                    num3 = mapLayerIds.length;
                    int[] arrayOfInt1 = new int[num4];
                    short[][] arrayOfShort1 = new short[num4][];
                    short[][] arrayOfShort2 = new short[num4][];
                    short[][] arrayOfShort3 = new short[num4][];
                    short[] arrayOfShort4 = new short[num4];
                    short[] arrayOfShort5 = new short[num4];
                    byte[] arrayOfByte1 = new byte[num4];
                    byte[] arrayOfByte2 = new byte[num4];
                    byte[] arrayOfByte3 = new byte[num4];
                    byte[] arrayOfByte4 = new byte[num4];
                    for (int j = 0; j < num4; j++) {
                        arrayOfInt1[j] = -100;
                    }
                    for (int j = 0; j < mapLayerIds.length; j++) {
                        arrayOfInt1[j] = mapLayerIds[j];
                        arrayOfShort1[j] = layerRect[j];
                        arrayOfShort2[j] = layerStartRect[j];
                        arrayOfShort3[j] = layerEndRect[j];
                        arrayOfShort4[j] = layerStartTick[j];
                        arrayOfShort5[j] = layerEndTick[j];
                        arrayOfByte1[j] = layerKind[j];
                        arrayOfByte2[j] = layerCurAlpha[j];
                        arrayOfByte3[j] = layerStartAlpha[j];
                        arrayOfByte4[j] = layerEndAlpha[j];
                    }
                    mapLayerIds = arrayOfInt1;
                    layerRect = arrayOfShort1;
                    layerStartRect = arrayOfShort2;
                    layerEndRect = arrayOfShort3;
                    layerStartTick = arrayOfShort4;
                    layerEndTick = arrayOfShort5;
                    layerKind = arrayOfByte1;
                    layerCurAlpha = arrayOfByte2;
                    layerStartAlpha = arrayOfByte3;
                    layerEndAlpha = arrayOfByte4;
                }
            }
            if (num3 >= 0) {
                mapLayerIds[num3] = color1;
                layerRect[num3] = rect1;
                layerStartRect[num3] = rect1;
                layerEndRect[num3] = rect2;
                layerStartTick[num3] = startTick;
                layerEndTick[num3] = endTick;
                layerKind[num3] = kind;
                layerStartAlpha[num3] = alpha2;
                layerEndAlpha[num3] = alpha3;
                // The current alpha starts at the start alpha and is interpolated by update.
                layerCurAlpha[num3] = alpha2;
            }
            // Clearing the slot consumes the command, so a replay after RETURN does not add a
            // second layer.
            uiRectIds[i] = -100;
            uiRects[i] = null;
            uiRectsB[i] = null;
            return true;
        }
        return true;
    }

    /**
     * Runs one update and always returns -1. At stage 0 it reads the script. During play a modal
     * dialog takes all input, then the skip button is checked, and once per 30 ms the clock steps:
     * input is handled, runCommands executes, and sprites, colour layers and the battle advance.
     */
    public static int update() {
        int res = -1;

        // The stream opened by startScript or loadDynamicScript holds a chunk count and then, per
        // chunk, a length and that many bytes. Only chunk 0 is parsed now; later chunks wait for
        // restart.
        if (stage == 0) {
            // Moving to 1 lets draw show the loading text once more before play begins.
            stage = 1;
            int num = BaseIO.readInt("cartondis");
            scriptBytes = new byte[num][];
            for (int i = 0; i < num; i++) {
                int num2 = BaseIO.readInt("cartondis");
                scriptBytes[i] = new byte[num2];
                BaseIO.readByteArray("cartondis", scriptBytes[i]);
            }
            BaseIO.closeDis("cartondis");
            if ((scriptBytes != null) && (scriptBytes[0] != null)) {
                loadCommands(0);
            }
            return res;
        }
        if ((stage == -1) || (stage == -100)) {
            return res;
        }
        // While a modal dialog is open, no clock step happens; a selection is handled by comparing
        // its action with buttonActions.
        if (DrawUtil.isDialogOpen()) {
            int num = DrawUtil.getDialogSelection();
            if (num >= 0) {
                String _text = DrawUtil.getDialogAction(num);
                DrawUtil.dialogBlocking = false;
                if (_text.equals(buttonActions[0])) {
                    // SURE restarts, which loads the next chunk.
                    restart();
                } else if (_text.equals(buttonActions[1])) {
                    // RETURN sets the clock to stepValue and re-arms every command triggered at or
                    // after it, so those run again while earlier commands keep their state. With
                    // stepValue 100, commands at 80 stay finished, and those at 100 and 150
                    // replay.
                    short target = stepValue;
                    frameTick = target;
                    for (int i = 0; i < cmdTypes.length; i++) {
                        if (cmdTriggerTick[i] >= target) {
                            cmdDone[i] = true;
                        }
                    }
                    return res;
                } else if ((_text.equals(buttonActions[2])) || (_text.equals(buttonActions[3]))) {
                    DrawUtil.dialogBlocking = false;
                } else if (_text.equals(buttonActions[4])) {
                    // QUIT returns to the page saved as temporary status and tears the script
                    // down.
                    DrawUtil.dialogBlocking = false;
                    PageMain.setStatus(PageMain.getTempStatus());
                    stopAll();
                }
            }
            return res;
        }
        // Skip handling. The HUD button or a key makes the button pressed, and a release or the
        // other key leaves the script by loopFlag.
        if (StartScreen.showSkip && (PageMain.getStatus() != 14)) {
            // A button state of 0 is idle; state 2 ends the script like the skip key does.
            int key = DrawUtil.getButtonState();
            if (key == 0) {
                // A tap on the skip button or the listed key starts the button's press.
                if (BaseInput.isPointerAction(1, hudRect[0], hudRect[1], hudRect[2], hudRect[3])) {
                    DrawUtil.pressButton(hudRect[0], hudRect[1], hudRect[2], hudRect[3]);
                } else if (BaseInput.isSingleKeyPressed(262144)) {
                    DrawUtil.pressButtonKey();
                }
            }
            if ((BaseInput.isSingleKeyPressed(65536)) || (key == 2)) {
                // With NewHandGuide.loadedFlag set, the script's resources are kept rather than
                // torn down.
                if (!NewHandGuide.loadedFlag) {
                    stopAll();
                }
                // Routing follows loopFlag as at the end of loadCommands, except that 0 always
                // enters the login screen and 3 always sets status 3.
                if (loopFlag == 0) {
                    PageMain.setStatus(2);
                    StartScreen.enterLogin();
                    SoundManager2.playMusic(0, 1, "login.mp3", -1);
                } else if (loopFlag == 1) {
                    AccountController.resetLogin();
                    AccountController.setPage(AccountController.PAGE_LOGIN);
                    PageMain.setStatus(4);
                } else if (loopFlag == 2) {
                    PageMain.setStatus(4);
                    AccountController.returnToPage();
                } else if (loopFlag == 3) {
                    PageMain.setStatus(3);
                } else {
                    reloadPending = true;
                }
                return res;
            }
        }
        PageMain.getCurTime();
        // The clock steps at most once per update, and only when 30 ms have passed, so slow frames
        // slow the script; after a step at 100 ms, updates at 120 and 135 ms step only at 135.
        if (PageMain.getCurTime() - lastFrameTime >= 30L) {
            lastFrameTime = PageMain.getCurTime();
            // The clock runs only with no flag set; otherwise a shown stop sprite is animated and
            // checked for dismissal.
            if (dialogFlags == 0) {
                frameTick++;
            } else if (pendingSpriteName != null) {
                BaseRes.runSprite(pendingSpriteName);
                int num = BaseRes.getSpriteX(pendingSpriteName) - BaseRes.getSpriteBaseX(pendingSpriteName);
                int num3 = BaseRes.getSpriteY(pendingSpriteName) - BaseRes.getSpriteBaseY(pendingSpriteName);
                int ww = BaseRes.getSpriteW(pendingSpriteName);
                int hh = BaseRes.getSpriteH(pendingSpriteName);
                // The key whose mask matches pendingSpriteLayer, or a tap inside a box twice the
                // sprite's size centred on it, dismisses the sprite and resumes the clock.
                if (((BaseInput.isSingleKeyPressed(8192)) && (pendingSpriteLayer == 0)) || ((BaseInput.isSingleKeyPressed(16)) && (pendingSpriteLayer == 1)) || ((BaseInput.isSingleKeyPressed(32)) && (pendingSpriteLayer == 2)) || ((BaseInput.isSingleKeyPressed(64)) && (pendingSpriteLayer == 3)) || ((BaseInput.isSingleKeyPressed(128)) && (pendingSpriteLayer == 4)) || ((BaseInput.isSingleKeyPressed(256)) && (pendingSpriteLayer == 5)) || ((BaseInput.isSingleKeyPressed(512)) && (pendingSpriteLayer == 6)) || ((BaseInput.isSingleKeyPressed(1024)) && (pendingSpriteLayer == 7)) || ((BaseInput.isSingleKeyPressed(2048)) && (pendingSpriteLayer == 8)) || ((BaseInput.isSingleKeyPressed(4096)) && (pendingSpriteLayer == 9)) || ((BaseInput.isSingleKeyPressed(131072)) && (pendingSpriteLayer == 10)) || ((BaseInput.isSingleKeyPressed(262144)) && (pendingSpriteLayer == 11)) || ((BaseInput.isSingleKeyPressed(65536)) && (pendingSpriteLayer == 12)) || ((BaseInput.isSingleKeyPressed(32768)) && (pendingSpriteLayer == 13)) || ((BaseInput.isSingleKeyPressed(16384)) && (pendingSpriteLayer == 14)) || (BaseInput.isPointAction(1, num - ww / 2, num3 - hh / 2, ww * 2, hh * 2))) {
                    BaseRes.clearSprite(pendingSpriteName, false);
                    pendingSpriteName = null;
                    pendingSpriteLayer = -1;
                    dialogFlags = 0;
                }
            }
            // The map's animated layer advances once per clock step.
            if (activeMapId > 0) {
                BaseRes.resetLayer(mapName);
                BaseRes.runActLayer(mapName);
            }
            // Any listed key, or a tap on the pause button, closes a waiting dialog by clearing
            // bit 0x2 and setting skipPending. Input is cleared either way, so the press is not
            // seen again later in this step.
            if (((BaseInput.isSingleKeyPressed(131072)) || (BaseInput.isSingleKeyPressed(262144)) || (BaseInput.isSingleKeyPressed(8192)) || (BaseInput.isSingleKeyPressed(16)) || (BaseInput.isSingleKeyPressed(32)) || (BaseInput.isSingleKeyPressed(64)) || (BaseInput.isSingleKeyPressed(128)) || (BaseInput.isSingleKeyPressed(256)) || (BaseInput.isSingleKeyPressed(512)) || (BaseInput.isSingleKeyPressed(1024)) || (BaseInput.isSingleKeyPressed(2048)) || (BaseInput.isSingleKeyPressed(4096)) || (BaseInput.isSingleKeyPressed(4096)) || (BaseInput.isSingleKeyPressed(65536)) || (BaseInput.isSingleKeyPressed(32768)) || (BaseInput.isSingleKeyPressed(16384))) || ((pauseButtonRect != null) && (BaseInput.isPointAction(1, pauseButtonRect[0], pauseButtonRect[1], pauseButtonRect[2], pauseButtonRect[3])))) {
                if ((dialogFlags > 0) && ((dialogFlags & 0x2) > 0)) {
                    dialogFlags = ((byte) (dialogFlags & ~0x2));
                    skipPending = true;
                }
                BaseInput.clearState();
            }
            // Commands run after the input check, so a skip set in this step closes the dialog in
            // the same step.
            runCommands();
            if (pauseButtonRect != null) {
                BaseRes.runSprite("pausespr");
            }
            // Each sprite is repositioned against the map offset every step, so scrolling the map
            // moves it. A sprite with a running or endless step timer advances one frame every
            // third step within its range, and only while the clock runs.
            if (spriteIds != null) {
                for (int i = 0; i < spriteIds.length; i++) {
                    if (spriteIds[i] < 0) {
                        continue;
                    }
                    String name = spriteKeys[i];
                    BaseRes.setSpriteX(name, spritePos[i][0] - BaseRes.getMapOffX(mapName));
                    BaseRes.setSpriteY(name, spritePos[i][1] - BaseRes.getMapOffY(mapName));
                    int frame = BaseRes.getSpriteFrame(name);
                    int series = BaseRes.getSpriteSeries(name);
                    if (((spriteStepTimer[i] > 0) || (spriteStepTimer[i] == -1)) && (dialogFlags == 0)) {
                        if (spriteStepTimer[i] > 0) {
                            spriteStepTimer[i]--;
                            // the step timer ran out: leave the frame as it is
                            if (spriteStepTimer[i] == 0) {
                                continue;
                            }
                        }
                        spriteFrameTimer[i]++;
                        if (spriteFrameTimer[i] == 3) {
                            spriteFrameTimer[i] = 0;
                            int lastFrame = spriteFrameRange[i][1];
                            // Range [2, 0] on a 6-frame series loops 2, 3, 4, 5, 2; a frame below
                            // the range jumps to its first frame, and one above the last frame is
                            // left as it is.
                            if ((spriteFrameRange[i][1] == 0) || (lastFrame >= BaseRes.getSpriteFrameNum(name))) {
                                lastFrame = BaseRes.getSpriteFrameNum(name) - 1;
                            }
                            if ((frame >= spriteFrameRange[i][0]) && (frame < lastFrame)) {
                                frame++;
                            } else if (frame < spriteFrameRange[i][0]) {
                                frame = spriteFrameRange[i][0];
                            } else if (frame == lastFrame) {
                                frame = spriteFrameRange[i][0];
                            }
                        }
                    }
                    // The frame is applied again every step, whether or not it advanced.
                    BaseRes.showFrame(name, series, frame, false);
                }
            }
            // Expired layers are freed, and live ones move linearly from start to end. With start
            // tick 10, end tick 30 and frameTick 20, an x going from 0 to 50 is 25 and an alpha
            // going from 0 to 100 is 50; a start tick equal to the end tick uses the end values.
            if ((mapLayerIds != null) && (layerEndTick != null)) {
                for (int i = 0; i < mapLayerIds.length; i++) {
                    if (mapLayerIds[i] < 0) {
                        continue;
                    }
                    if (layerEndTick[i] < frameTick) {
                        mapLayerIds[i] = -100;
                        layerEndTick[i] = -1;
                        layerRect[i] = null;
                        layerStartRect[i] = null;
                        layerEndRect[i] = null;
                        layerStartTick[i] = -1;
                        layerKind[i] = -1;
                        layerCurAlpha[i] = -1;
                        continue;
                    }
                    // Layers with an end tick of 0 or less are kept but not interpolated.
                    if (layerEndTick[i] <= 0) {
                        continue;
                    }
                    int ww = frameTick - layerStartTick[i];
                    int hh = layerEndTick[i] - layerStartTick[i];
                    if (hh == 0) {
                        ww = 1;
                        hh = 1;
                    }
                    layerRect[i][0] = ((short) ((layerEndRect[i][0] - layerStartRect[i][0]) * ww / hh + layerStartRect[i][0]));
                    layerRect[i][1] = ((short) ((layerEndRect[i][1] - layerStartRect[i][1]) * ww / hh + layerStartRect[i][1]));
                    layerRect[i][2] = ((short) ((layerEndRect[i][2] - layerStartRect[i][2]) * ww / hh + layerStartRect[i][2]));
                    layerRect[i][3] = ((short) ((layerEndRect[i][3] - layerStartRect[i][3]) * ww / hh + layerStartRect[i][3]));
                    layerCurAlpha[i] = ((byte) ((layerEndAlpha[i] - layerStartAlpha[i]) * ww / hh + layerStartAlpha[i]));
                }
            }
            // While a battle runs, reaching battleEndTick halts the clock, and BattleScene plays
            // on its own with input cleared. An end reported before battleEndTick is raised again
            // so it is checked on the next step; after battleEndTick the battle is torn down, the
            // map cleared and the clock resumed.
            if (battleScript != null) {
                if ((dialogFlags == 0) && (frameTick >= battleEndTick)) {
                    dialogFlags = ((byte) (dialogFlags | 0x2));
                }
                BattleScene.update();
                BaseInput.clearState();
                BattleScene.autoMode = true;
                int num = 0;
                if (BattleScene.ended) {
                    BattleScene.ended = false;
                    num = 1;
                }
                if (num != 0) {
                    if (frameTick >= battleEndTick) {
                        BattleScene.resetBattle();
                        BaseRes.clearMap(mapName, false);
                        battleEndTick = -1;
                        battleScript = null;
                        dialogFlags = 0;
                    } else {
                        BattleScene.ended = true;
                    }
                }
            }
        }
        return res;
    }

    /**
     * Executes, in table order, every command whose type is non-negative, whose trigger tick has
     * come and which is still pending. Setting bool to false keeps a command pending, so it runs
     * again on the next step; scrolls, dialogs, sprite changes, moves, removals, pictures and stop
     * sprites do this until they finish, and unknown types never finish.
     */
    public static void runCommands() {
        if (cmdTypes == null) {
            return;
        }
        for (int i = 0; i < cmdTypes.length; i++) {
            byte type = cmdTypes[i];
            if ((type < 0) || (frameTick < cmdTriggerTick[i]) || (!cmdDone[i])) {
                continue;
            }
            // true marks the command as finished
            boolean bool = true;
            short j = cmdParams[i];
            switch (type) {
                case 1: // show map
                    // A map command switches activeMapId only for an id of 0 or more; the "carton"
                    // map is rebuilt each time and centred on the command's point.
                    if ((mapIds != null) && (j >= 0) && (j < mapIds.length) && (mapIds[j] >= 0)) {
                        if (activeMapId != mapIds[j]) {
                            BaseRes.clearMap(mapName, false);
                            activeMapId = mapIds[j];
                        }
                        // A map id of 0 is stored but not built.
                        if (activeMapId > 0) {
                            mapName = "carton";
                            BaseRes.clearMap("carton", false);
                            BaseRes.newMap(mapName, activeMapId, 0, 0);
                            // clampMapOffset turns the centre point into a top-left offset inside
                            // the map.
                            short[] offs = clampMapOffset(mapCmdPos[j][0], mapCmdPos[j][1]);
                            BaseRes.setMapOffX(mapName, offs[0]);
                            BaseRes.setMapOffY(mapName, offs[1]);
                        }
                    }
                    break;
                // A scroll moves the screen centre from where it is at the start to the target;
                // the first run stores the distance and notes the start tick.
                case 5: { // scroll the map
                    if ((mapOffsetIds == null) || (j < 0) || (j >= mapOffsetIds.length)
                            || (mapOffsetIds[j] < 0) || (activeMapId < 0)) {
                        break;
                    }
                    int screenW = BaseUtil.getScreenW();
                    int screenH = BaseUtil.getScreenH();
                    int newW = mapOffsetBase[j][0];
                    int newH = mapOffsetBase[j][1];
                    if ((mapOffsetSpeed[j][0] == 0) && (mapOffsetSpeed[j][0] == 0)
                            && (mapOffsetTicks[j] == -1) && (mapOffsetStart[j] == -1)) {
                        mapOffsetSpeed[j][0] = ((short) (mapOffsetBase[j][0] - (screenW / 2 + BaseRes.getMapOffX(mapName))));
                        mapOffsetSpeed[j][1] = ((short) (mapOffsetBase[j][1] - (screenH / 2 + BaseRes.getMapOffY(mapName))));
                        mapOffsetTicks[j] = 0;
                        mapOffsetStart[j] = frameTick;
                    }
                    // A duration of 0 jumps straight to the target and finishes on the first run.
                    if (mapOffsetIds[j] > 0) {
                        mapOffsetTicks[j] = frameTick - mapOffsetStart[j];
                        if (mapOffsetTicks[j] > mapOffsetIds[j]) {
                            mapOffsetTicks[j] = mapOffsetIds[j];
                        }
                        // A centre at 400 and a target of 1000 give a distance of 600; with a
                        // duration of 30, tick 15 centres on 700.
                        newW = mapOffsetSpeed[j][0] * mapOffsetTicks[j] / mapOffsetIds[j] + (mapOffsetBase[j][0] - mapOffsetSpeed[j][0]);
                        newH = mapOffsetBase[j][1] - mapOffsetSpeed[j][1] + mapOffsetSpeed[j][1] * mapOffsetTicks[j] / mapOffsetIds[j];
                    }
                    short[] offs = clampMapOffset(newW, newH);
                    BaseRes.setMapOffX(mapName, offs[0]);
                    BaseRes.setMapOffY(mapName, offs[1]);
                    // On the battle map the offset is also copied into BattleScene's camera.
                    if (mapName.equals("battleMap")) {
                        BattleScene.cameraX = offs[0];
                        BattleScene.bottomOffset = offs[1];
                    }
                    // A finished scroll frees its slot, so a replay after RETURN finds -1 and does
                    // nothing.
                    if (mapOffsetTicks[j] == mapOffsetIds[j]) {
                        mapOffsetIds[j] = -1;
                        mapOffsetTicks[j] = -1;
                        mapOffsetStart[j] = -1;
                        mapOffsetSpeed[j][0] = 0;
                        mapOffsetSpeed[j][1] = 0;
                    } else {
                        bool = false;
                    }
                    break;
                }
                case 6: { // dialog box
                    if ((dialogTexts == null) || (j < 0) || (j >= dialogTexts.length) || (dialogDelay[j] < 0)) {
                        break;
                    }
                    // The first run opens the box: colour, title, mode and icon are copied, the
                    // percentage rectangle becomes pixels, and the text is laid out. [10, 70, 80,
                    // 25] on an 800 by 480 screen gives x 80, y 336, width 640 and height 120.
                    if (dialogStartTick[j] == -1) {
                        dialogStartTick[j] = frameTick;
                        textColor = dialogColors[j];
                        // A full-width colon separates the title from the body.
                        String[] arr = ExtAPI.split(dialogTexts[j], "：");
                        String _text;
                        if (arr.length > 1) {
                            _text = arr[1];
                            dialogTitle = arr[0];
                        } else {
                            _text = arr[0];
                            dialogTitle = null;
                        }
                        textAlign = dialogFrames[j];
                        dialogTextPos = new short[2];
                        textMode = dialogModes[j];
                        titleIconId = dialogPriority[j];
                        titleAlign = dialogAlign[j];
                        int newW = BaseUtil.getScreenW() * dialogRects[j][0] / 100;
                        int newH = BaseUtil.getScreenH() * dialogRects[j][1] / 100;
                        int w = BaseUtil.getScreenW() * dialogRects[j][2] / 100;
                        textBox = new short[]{
                                (short) newW, (short) newH, (short) w,
                                (short) (BaseUtil.getScreenH() * dialogRects[j][3] / 100)};
                        dialogTextPos[1] = (short) (textBox[1] + 10);
                        // The first "#" in the body becomes the player name.
                        _text = BaseUtil.replace(_text, _text.indexOf("#"), GameSettings.playerName);
                        if (textMode == 2) {
                            DrawUtil.setScrollText(_text);
                        } else {
                            dialogLines = ExtAPI.split(_text, "<br/>");
                            // Mode 0 sets the height to the laid-out line heights plus 30. A
                            // single line narrower than the inner width shrinks the box to the
                            // line plus 20 pixels, keeping its right edge when titleAlign is 1 or
                            // 3.
                            if (textMode == 0) {
                                int maxH = 0;
                                for (int k = 0; k < dialogLines.length; k++) {
                                    maxH = LayoutHelper.addLineHeight(w, -20, dialogLines[k], maxH);
                                }
                                maxH += 30;
                                textBox[3] = ((short) maxH);
                                if (dialogLines.length == 1) {
                                    int w2 = BasePaint.getStringWidth(dialogLines[0]);
                                    w -= 20;
                                    if (w2 < w) {
                                        if ((titleAlign == 1) || (titleAlign == 3)) {
                                            int rightX = textBox[0] + textBox[2];
                                            textBox[0] = ((short) LayoutHelper.alignRight(dialogLines[0], rightX, -20));
                                        }
                                        textBox[2] = ((short) (BasePaint.getStringWidth(dialogLines[0]) + 20));
                                    }
                                }
                            }
                        }
                    }
                    // Nothing moves while a skip is pending or the clock is halted.
                    if ((!skipPending) && ((dialogFlags & 0x2) == 0)) {
                        if (textMode == 1) {
                            if (textBox != null) {
                                // Mode 1 raises the text from the bottom of the box as ticks pass;
                                // with a height of 120 and a delay of 60, after 30 ticks the first
                                // line is 60 pixels below the top, and it stops 10 pixels below
                                // it.
                                int nh = (frameTick - dialogStartTick[j]) * textBox[3] / dialogDelay[j];
                                dialogTextPos[1] = ((short) (textBox[1] + textBox[3] - nh));
                                if (dialogTextPos[1] <= textBox[1] + 10) {
                                    dialogTextPos[1] = ((short) (textBox[1] + 10));
                                }
                            }
                        }
                        // A waiting dialog that has run its delay halts the clock and shows the
                        // pause button at the box's bottom-right with its animated sprite; because
                        // this sets bit 0x2, it happens only once.
                        if ((frameTick - dialogStartTick[j] >= dialogDelay[j]) && (dialogActive[j] == 1)) {
                            dialogFlags = ((byte) (dialogFlags | 0x2));
                            int iconW = BaseRes.getResWidth(3523, 0) + 10;
                            int newW = BaseUtil.getScreenW() * 6 / 240 + iconW;
                            pauseButtonRect = new short[]{
                                    (short) LayoutHelper.sumMinusDiff(textBox[0], textBox[2], -5, newW),
                                    (short) LayoutHelper.buttonTop(8, textBox[1] + textBox[3], -5),
                                    (short) newW,
                                    (short) DrawUtil.getButtonHeight(8)};
                            BaseRes.clearSprite("pausespr", false);
                            int tx = textBox[0] + textBox[2] - 5 - (BaseRes.getResWidth(3526, 0) + newW) / 2;
                            int bottom = textBox[1] + textBox[3];
                            int buttonH = DrawUtil.getButtonHeight(8);
                            BaseRes.newSprite("pausespr", 3526, tx,
                                    bottom - (BaseRes.getResHeight(3526, 0) + buttonH) / 2 - 3, false);
                            BaseRes.playSprite("pausespr", 0, -1);
                        }
                    }
                    // A non-waiting dialog closes when its delay runs out, and any dialog closes
                    // on skipPending. The start tick returns to -1, so a replay opens the box
                    // again.
                    if (((frameTick - dialogStartTick[j] >= dialogDelay[j]) && (dialogActive[j] == 0)) || (skipPending)) {
                        skipPending = false;
                        dialogStartTick[j] = -1;
                        String[] arr = ExtAPI.split(dialogTexts[j], "：");
                        String _text;
                        if (arr.length > 1) {
                            _text = arr[1];
                        } else {
                            _text = arr[0];
                        }
                        _text = BaseUtil.replace(_text, _text.indexOf("#"), GameSettings.playerName);
                        String[] textLines;
                        if (textMode == 2) {
                            DrawUtil.setScrollText(_text);
                            textLines = null;
                        } else {
                            textLines = ExtAPI.split(_text, "<br/>");
                        }
                        // A scroll-text box is always cleared; any other box only if it still
                        // shows this dialog's first line. A later dialog that replaced it stays
                        // on screen.
                        if ((textLines == null) || ((dialogLines != null) && dialogLines[0].equals(textLines[0]))) {
                            dialogLines = null;
                            textBox = null;
                            dialogTextPos = null;
                            dialogTitle = null;
                            pauseButtonRect = null;
                        }
                    } else {
                        bool = false;
                    }
                    break;
                }
                case 8: // restart the script
                    // restart replaces the tables, so the pass ends at once.
                    restart();
                    return;
                case 9: { // show or change a sprite
                    if ((eventIds == null) || (j < 0) || (j >= eventIds.length) || (eventIds[j] < 0)) {
                        break;
                    }
                    // A new id creates a sprite, and an id already on screen changes that sprite.
                    int found = indexOfShort(eventIds[j], spriteIds);
                    if (found < 0) {
                        short newId = eventIds[j];
                        short resId = eventParams[j];
                        String newName = eventNames[j];
                        byte series = eventSpriteFlag[j];
                        byte firstFrame = eventFrameRange[j][0];
                        byte lastFrame = eventFrameRange[j][1];
                        byte stepTimer = eventFlagC[j];
                        short posX = eventPosB[j][0];
                        short posY = eventPosB[j][1];
                        byte alpha = eventAnimMode[j];
                        // Sprite tables start at 50 slots and grow by 50; free slots hold -1.
                        if (spriteIds == null) {
                            int arraySize = 50;
                            spriteIds = new short[arraySize];
                            spritePos = new short[arraySize][3];
                            spriteBaseNames = new String[arraySize];
                            spriteKeys = new String[arraySize];
                            spriteAlpha = new byte[arraySize];
                            spriteStepTimer = new byte[arraySize];
                            spriteFrameTimer = new byte[arraySize];
                            spriteFrameRange = new byte[arraySize][2];
                            spriteMode = new byte[arraySize];
                            spriteTextColor = new int[arraySize];
                            for (int p = 0; p < spriteIds.length; p++) {
                                spriteIds[p] = -1;
                            }
                        } else if (indexOfShort(-1, spriteIds) < 0) {
                            int arraySize = spriteIds.length + 50;
                            short[] a1 = new short[arraySize];
                            short[][] a2 = new short[arraySize][3];
                            String[] a3 = new String[arraySize];
                            String[] a4 = new String[arraySize];
                            byte[] a5 = new byte[arraySize];
                            byte[] a6 = new byte[arraySize];
                            byte[] a7 = new byte[arraySize];
                            byte[][] a8 = new byte[arraySize][2];
                            byte[] a9 = new byte[arraySize];
                            int[] a10 = new int[arraySize];
                            for (int p = 0; p < arraySize; p++) {
                                a1[p] = -1;
                            }
                            for (int p = 0; p < spriteIds.length; p++) {
                                a1[p] = spriteIds[p];
                                a2[p] = spritePos[p];
                                a4[p] = spriteKeys[p];
                                a3[p] = spriteBaseNames[p];
                                a5[p] = spriteAlpha[p];
                                a6[p] = spriteMode[p];
                                a7[p] = spriteStepTimer[p];
                                a8[p] = spriteFrameRange[p];
                                a9[p] = spriteFrameTimer[p];
                                a10[p] = spriteTextColor[p];
                            }
                            spriteIds = a1;
                            spritePos = a2;
                            spriteKeys = a4;
                            spriteBaseNames = a3;
                            spriteAlpha = a5;
                            spriteMode = a6;
                            spriteStepTimer = a7;
                            spriteFrameRange = a8;
                            spriteFrameTimer = a9;
                            spriteTextColor = a10;
                        }
                        int emptyIndex = indexOfShort(-1, spriteIds);
                        if (emptyIndex >= 0) {
                            spriteIds[emptyIndex] = newId;
                            spritePos[emptyIndex][0] = posX;
                            spritePos[emptyIndex][1] = posY;
                            spriteAlpha[emptyIndex] = alpha;
                            spriteMode[emptyIndex] = 0;
                            spriteBaseNames[emptyIndex] = newName;
                            spriteStepTimer[emptyIndex] = stepTimer;
                            spriteFrameRange[emptyIndex][0] = firstFrame;
                            spriteFrameRange[emptyIndex][1] = lastFrame;
                            spriteFrameTimer[emptyIndex] = 0;
                            spriteTextColor[emptyIndex] = -1;
                            // The key "sprite" plus the slot index is the name registered with the
                            // resource manager.
                            String spriteKey = "sprite" + emptyIndex;
                            spriteKeys[emptyIndex] = spriteKey;
                            int sx = posX - BaseRes.getMapOffX(mapName);
                            int sy = posY - BaseRes.getMapOffY(mapName);
                            BaseRes.newSprite(spriteKey, resId, sx, sy);
                            BaseRes.setSpriteInfo(spriteKey, resId);
                            BaseRes.showFrame(spriteKey, series, firstFrame, false);
                            // Label height above the sprite: 100 in display mode 1, otherwise 80.
                            if (AppState.displayMode == 1) {
                                spritePos[emptyIndex][2] = 100;
                            } else {
                                spritePos[emptyIndex][2] = 80;
                            }
                        }
                    } else {
                        // wait until the current animation is back at its first frame
                        if ((spriteStepTimer[found] != 0)
                                && (BaseRes.getSpriteFrame(spriteKeys[found]) != spriteFrameRange[found][0])) {
                            bool = false;
                            break;
                        }
                        // The change plays the command's series from its first frame at the
                        // command's position.
                        BaseRes.playSprite(spriteKeys[found], eventSpriteFlag[j], -1);
                        // A first frame past the series' end becomes 0; this writes into the
                        // command's own frame array.
                        if (eventFrameRange[j][0] >= BaseRes.getSpriteFrameNum(spriteKeys[found])) {
                            eventFrameRange[j][0] = 0;
                        }
                        BaseRes.showFrame(spriteKeys[found], eventSpriteFlag[j], eventFrameRange[j][0], true);
                        BaseRes.setSpriteX(spriteKeys[found], eventPosB[j][0] - BaseRes.getMapOffX(mapName));
                        BaseRes.setSpriteY(spriteKeys[found], eventPosB[j][1] - BaseRes.getMapOffY(mapName));
                        spriteBaseNames[found] = eventNames[j];
                        // Copies the command's position and shares its frame array with the
                        // sprite. Later changes to the frame array also change the other.
                        spritePos[found] = new short[]{eventPosB[j][0], eventPosB[j][1], spritePos[found][2]};
                        spriteAlpha[found] = eventAnimMode[j];
                        spriteStepTimer[found] = eventFlagC[j];
                        spriteFrameRange[found] = eventFrameRange[j];
                        spriteFrameTimer[found] = 0;
                    }
                    break;
                }
                case 10: { // move a sprite
                    if ((moveSpriteIds == null) || (j < 0) || (j >= moveSpriteIds.length) || (moveSpriteIds[j] < 0)) {
                        break;
                    }
                    // When no sprite has the id, the move finishes without effect.
                    int newW = indexOfShort(moveSpriteIds[j], spriteIds);
                    if (newW < 0) {
                        break;
                    }
                    // First run: the displacement to the target is stored, the start tick noted,
                    // and the move's animation applied to the sprite.
                    if ((moveOffset[j][0] == 0) && (moveOffset[j][0] == 0)
                            && (moveElapsed[j] == -1) && (moveStartTick[j] == -1)) {
                        moveOffset[j][0] = ((short) (moveTarget[j][0] - spritePos[newW][0]));
                        moveOffset[j][1] = ((short) (moveTarget[j][1] - spritePos[newW][1]));
                        moveElapsed[j] = 0;
                        moveStartTick[j] = frameTick;
                        BaseRes.playSprite(spriteKeys[newW], moveKind[j], -1);
                        BaseRes.showFrame(spriteKeys[newW], moveKind[j], moveFrames[j][0], true);
                        spriteAlpha[newW] = moveAlpha[j];
                        spriteStepTimer[newW] = moveStepTimer[j];
                        spriteFrameRange[newW] = moveFrames[j];
                        spriteFrameTimer[newW] = 0;
                    }
                    if (moveDuration[j] > 0) {
                        moveElapsed[j] = frameTick - moveStartTick[j];
                        if (moveElapsed[j] > moveDuration[j]) {
                            moveElapsed[j] = moveDuration[j];
                        }
                        // The position runs linearly from start to target; from 100 to 300 over 20
                        // ticks, it is 150 after 5 ticks.
                        int stepX = moveOffset[j][0] * moveElapsed[j] / moveDuration[j];
                        int stepY = moveOffset[j][1] * moveElapsed[j] / moveDuration[j];
                        spritePos[newW][0] = ((short) (moveTarget[j][0] - moveOffset[j][0] + stepX));
                        spritePos[newW][1] = ((short) (moveTarget[j][1] - moveOffset[j][1] + stepY));
                    }
                    // moveSprite takes screen coordinates, the map position minus the map offset.
                    BaseRes.moveSprite(spriteKeys[newW], spritePos[newW][0] - BaseRes.getMapOffX(mapName),
                            spritePos[newW][1] - BaseRes.getMapOffY(mapName));
                    // When done, the slot returns to its idle state, so a replay after RETURN
                    // moves again from the current position.
                    if (moveElapsed[j] == moveDuration[j]) {
                        moveElapsed[j] = -1;
                        moveStartTick[j] = -1;
                        moveOffset[j][0] = 0;
                        moveOffset[j][1] = 0;
                    } else {
                        bool = false;
                    }
                    break;
                }
                case 11: { // remove a sprite
                    if ((removeSpriteIds == null) || (j < 0) || (j >= removeSpriteIds.length) || (removeSpriteIds[j] < 0)) {
                        break;
                    }
                    short specialId = removeSpriteIds[j];
                    int newW = indexOfShort(specialId, spriteIds);
                    boolean ready;
                    if (newW >= 0) {
                        String name = spriteKeys[newW];
                        // The exit animation starts only once, marked by spriteMode 1.
                        if ((spriteMode[newW] != 1) && (removeSpriteModeA[j] >= 0)) {
                            spriteMode[newW] = 1;
                            BaseRes.playSprite(name, removeSpriteModeA[j], 0);
                            BaseRes.showFrame(name, removeSpriteModeA[j], 0, true);
                        }
                        // The sprite is removed once its exit animation has started and its step
                        // timer has reached 0, or at once when no exit series is given. A sprite
                        // not on screen keeps the command pending until one with that id appears.
                        ready = ((spriteMode[newW] == 1) && (spriteStepTimer[newW] == 0)) || (removeSpriteModeA[j] < 0);
                    } else {
                        ready = false;
                    }
                    if (ready) {
                        byte clearFlag = removeClearFlag[j];
                        if (spriteIds != null) {
                            // Only the first slot with the id is freed.
                            for (int k = 0; k < spriteIds.length; k++) {
                                if (spriteIds[k] == specialId) {
                                    spriteIds[k] = -1;
                                    BaseRes.clearSprite(spriteKeys[k], clearFlag == 1);
                                    spriteKeys[k] = null;
                                    spriteAlpha[k] = -1;
                                    spriteMode[k] = 0;
                                    spriteFrameTimer[k] = 1;
                                    spriteStepTimer[k] = 0;
                                    spriteTextColor[k] = -1;
                                    break;
                                }
                            }
                        }
                    } else {
                        bool = false;
                    }
                    break;
                }
                case 12: { // show a picture for a while
                    if ((followSpriteIds == null) || (j < 0) || (j >= followSpriteIds.length) || (followSpriteIds[j] < 0)) {
                        break;
                    }
                    // First run: the picture is shown, reusing a slot that already shows that id,
                    // and the tick is noted.
                    if (followLastTick[j] < 0) {
                        int newW = indexOfShort(followSpriteIds[j], actorActive);
                        if (newW >= 0) {
                            actorPos[newW][0] = followPos[j][0];
                            actorPos[newW][1] = followPos[j][1];
                            actorPos[newW][2] = followPos[j][2];
                            actorAlpha[newW] = followFlags[j];
                        } else {
                            short id2 = followSpriteIds[j];
                            short id2Base = followSpriteOffset[j];
                            short posMode = followPos[j][0];
                            short posX = followPos[j][1];
                            short posY = followPos[j][2];
                            byte anchor = followFlags[j];
                            // Picture tables start at 50 slots and grow by 50; free slots hold -1.
                            if (actorActive == null) {
                                actorActive = new short[50];
                                actorSpriteId = new short[50];
                                actorPos = new short[50][3];
                                actorAlpha = new byte[50];
                                for (int p = 0; p < actorActive.length; p++) {
                                    actorActive[p] = -1;
                                }
                            } else if (indexOfShort(-1, actorActive) < 0) {
                                int arraySize = actorActive.length + 50;
                                short[] a1 = new short[arraySize];
                                short[] a2 = new short[arraySize];
                                short[][] a3 = new short[arraySize][3];
                                byte[] a4 = new byte[arraySize];
                                for (int p = 0; p < arraySize; p++) {
                                    a1[p] = -1;
                                }
                                for (int p = 0; p < actorActive.length; p++) {
                                    a1[p] = actorActive[p];
                                    a2[p] = actorSpriteId[p];
                                    a3[p] = actorPos[p];
                                    a4[p] = actorAlpha[p];
                                }
                                actorActive = a1;
                                actorSpriteId = a2;
                                actorPos = a3;
                                actorAlpha = a4;
                            }
                            int emptyIndex = indexOfShort(-1, actorActive);
                            if (emptyIndex >= 0) {
                                if (id2Base == 1844) {
                                    StartScreen.initLogo();
                                }
                                actorActive[emptyIndex] = id2;
                                actorSpriteId[emptyIndex] = id2Base;
                                actorPos[emptyIndex][0] = posMode;
                                actorPos[emptyIndex][1] = posX;
                                actorPos[emptyIndex][2] = posY;
                                actorAlpha[emptyIndex] = anchor;
                                newW = emptyIndex;
                            } else {
                                newW = -1;
                            }
                        }
                        if (newW >= 0) {
                            followLastTick[j] = frameTick;
                        }
                    }
                    // The picture stays for followDelay ticks; shown at 100 with a delay of 50, it
                    // is removed at 150.
                    if (frameTick - followLastTick[j] < followDelay[j]) {
                        bool = false;
                        break;
                    }
                    short id1 = followSpriteIds[j];
                    if (actorActive != null) {
                        for (int k = 0; k < actorActive.length; k++) {
                            if (actorActive[k] == id1) {
                                actorActive[k] = -1;
                                actorSpriteId[k] = -1;
                                actorAlpha[k] = 0;
                                break;
                            }
                        }
                    }
                    // -1 lets a replay show the picture again.
                    followLastTick[j] = -1;
                    break;
                }
                case 13: // colour layer
                    playMapCommand(j);
                    break;
                case 14: // choice dialog
                    // Builds the buttons from the option kinds, and an option of kind 1 also sets
                    // the RETURN target. The command finishes at once, but update waits on the
                    // open dialog, so the clock stops until a choice is made.
                    if ((stepNames != null) && (j >= 0) && (j < stepNames.length) && (stepNames[j] != null)) {
                        String[] buttonLabels = new String[stepKinds[j].length];
                        short[] buttonKeys = new short[stepKinds[j].length];
                        for (int k = 0; k < stepKinds[j].length; k++) {
                            buttonLabels[k] = buttonActions[stepKinds[j][k]];
                            buttonKeys[k] = buttonKeyCodes[stepKinds[j][k]];
                            if (stepKinds[j][k] == 1) {
                                stepValue = ((short) stepValues[j][k]);
                            }
                        }
                        DrawUtil.showDialog(stepNames[j], buttonLabels, buttonKeys, new String[stepKinds.length], 0);
                        DrawUtil.dialogBlocking = true;
                    }
                    break;
                case 15: // play sound
                    playSoundCmd(j);
                    break;
                case 16: // stop sound
                    BaseRes.stopSound();
                    break;
                case 17: // wait for a key on a sprite
                    // Finishes when a stop sprite was shown; an empty or spent slot keeps the
                    // command pending.
                    bool = showStopSprite(j);
                    break;
                case 18: // battle
                    startBattle(j);
                    break;
                default:
                    bool = false;
            }
            // The pass ends if the command tables have been dropped.
            if (cmdTypes == null) {
                return;
            }
            if (bool) {
                cmdDone[i] = false;
            }
        }
    }

    /**
     * Parses chunk 'index' into the command tables. Each record is a type, a trigger tick, and a
     * payload whose layout depends on the type. The payload goes into that type's table, and
     * cmdParams keeps its slot. When no chunk is left, the script ends and control moves on by
     * loopFlag.
     */
    public static void loadCommands(int index) {
        // An index past the last chunk, or a spent chunk, ends the script in the else branch.
        if ((scriptBytes != null) && (index < scriptBytes.length) && (scriptBytes[index] != null)) {
            BaseIO.openDis(scriptBytes[index], "command");
            int num2 = BaseIO.readInt("command");
            cmdTypes = new byte[num2];
            cmdTriggerTick = new int[num2];
            cmdParams = new short[num2];
            cmdDone = new boolean[num2];
            // Each record starts with a type byte and a short trigger tick, followed by the type's
            // payload.
            for (int i = 0; i < num2; i++) {
                // j stays -1 for an unknown type or a full table, so cmdParams keeps 0.
                int j = -1;
                cmdTypes[i] = BaseIO.readByte("command");
                cmdTriggerTick[i] = BaseIO.readShort("command");
                // New commands start pending.
                cmdDone[i] = true;
                switch (cmdTypes[i]) {
                    // Payload: resource id, then x and y of the centre point, all shorts. Tables
                    // start at 10 slots and grow by 5.
                    case 1: { // map
                        short mapRes = BaseIO.readShort("command");
                        short mapX = BaseIO.readShort("command");
                        short mapY = BaseIO.readShort("command");
                        short mapId = ResIdMapper.mapResId(mapRes);
                        if (mapIds == null) {
                            mapIds = new short[10];
                            mapCmdPos = new short[10][2];
                            for (int k = 0; k < mapIds.length; k++) {
                                mapIds[k] = -1;
                            }
                        } else if (indexOfShort(-1, mapIds) < 0) {
                            int newLen = mapIds.length + 5;
                            short[] a1 = new short[newLen];
                            short[][] a2 = new short[newLen][2];
                            for (int k = 0; k < newLen; k++) {
                                a1[k] = -1;
                            }
                            for (int k = 0; k < mapIds.length; k++) {
                                a1[k] = mapIds[k];
                                a2[k] = mapCmdPos[k];
                            }
                            mapIds = a1;
                            mapCmdPos = a2;
                        }
                        j = indexOfShort(-1, mapIds);
                        if (j >= 0) {
                            mapIds[j] = mapId;
                            mapCmdPos[j][0] = mapX;
                            mapCmdPos[j][1] = mapY;
                        } else {
                            j = -1;
                        }
                        break;
                    }
                    // Payload: duration as an int, then target x and y as shorts. Tables start at
                    // 10 slots and grow by 10.
                    case 5: { // map scroll
                        int duration = BaseIO.readInt("command");
                        short targetX = BaseIO.readShort("command");
                        short targetY = BaseIO.readShort("command");
                        if (mapOffsetIds == null) {
                            mapOffsetIds = new int[10];
                            mapOffsetBase = new short[10][2];
                            mapOffsetSpeed = new short[10][2];
                            mapOffsetStart = new int[10];
                            mapOffsetTicks = new int[10];
                            for (int k = 0; k < mapOffsetIds.length; k++) {
                                mapOffsetIds[k] = -1;
                            }
                        } else if (BaseMath.isContains(-1, mapOffsetIds) < 0) {
                            int newLen = mapOffsetIds.length + 10;
                            int[] a1 = new int[newLen];
                            short[][] a2 = new short[newLen][2];
                            short[][] a3 = new short[newLen][2];
                            int[] a4 = new int[newLen];
                            int[] a5 = new int[newLen];
                            for (int k = 0; k < newLen; k++) {
                                a1[k] = -1;
                            }
                            for (int k = 0; k < mapOffsetIds.length; k++) {
                                a1[k] = mapOffsetIds[k];
                                a2[k] = mapOffsetBase[k];
                                a3[k] = mapOffsetSpeed[k];
                                a4[k] = mapOffsetStart[k];
                                a5[k] = mapOffsetTicks[k];
                            }
                            mapOffsetIds = a1;
                            mapOffsetBase = a2;
                            mapOffsetSpeed = a3;
                            mapOffsetStart = a4;
                            mapOffsetTicks = a5;
                        }
                        j = BaseMath.isContains(-1, mapOffsetIds);
                        if (j >= 0) {
                            mapOffsetIds[j] = duration;
                            mapOffsetBase[j][0] = targetX;
                            mapOffsetBase[j][1] = targetY;
                            mapOffsetSpeed[j][0] = 0;
                            mapOffsetSpeed[j][1] = 0;
                            mapOffsetStart[j] = -1;
                            mapOffsetTicks[j] = -1;
                        } else {
                            j = -1;
                        }
                        break;
                    }
                    // Payload: delay int, icon short, frame and mode bytes, colour int, text, four
                    // rectangle shorts, then wait-key and alignment bytes. Tables start at 30
                    // slots and grow by 30.
                    case 6: { // dialog box
                        int delay = BaseIO.readInt("command");
                        short iconId = BaseIO.readShort("command");
                        byte frameType = BaseIO.readByte("command");
                        byte mode = BaseIO.readByte("command");
                        int color = BaseIO.readInt("command");
                        String text = BaseIO.readUTF("command");
                        short rectX = BaseIO.readShort("command");
                        short rectY = BaseIO.readShort("command");
                        short rectW = BaseIO.readShort("command");
                        short rectH = BaseIO.readShort("command");
                        byte waitKey = BaseIO.readByte("command");
                        byte align = BaseIO.readByte("command");
                        if (dialogDelay == null) {
                            dialogDelay = new int[30];
                            dialogTexts = new String[30];
                            dialogRects = new short[30][4];
                            dialogStartTick = new int[30];
                            dialogColors = new int[30];
                            dialogFrames = new byte[30];
                            dialogModes = new byte[30];
                            dialogPriority = new short[30];
                            dialogActive = new byte[30];
                            dialogAlign = new byte[30];
                            for (int k = 0; k < dialogDelay.length; k++) {
                                dialogDelay[k] = -1;
                            }
                        } else if (BaseMath.isContains(-1, dialogDelay) < 0) {
                            int newLen = dialogDelay.length + 30;
                            int[] a1 = new int[newLen];
                            String[] a2 = new String[newLen];
                            short[][] a3 = new short[newLen][4];
                            int[] a4 = new int[newLen];
                            int[] a5 = new int[newLen];
                            byte[] a6 = new byte[newLen];
                            byte[] a7 = new byte[newLen];
                            short[] a8 = new short[newLen];
                            byte[] a9 = new byte[newLen];
                            byte[] a10 = new byte[newLen];
                            for (int k = 0; k < newLen; k++) {
                                a1[k] = -1;
                            }
                            for (int k = 0; k < dialogDelay.length; k++) {
                                a1[k] = dialogDelay[k];
                                a2[k] = dialogTexts[k];
                                a3[k] = dialogRects[k];
                                a4[k] = dialogStartTick[k];
                                a5[k] = dialogColors[k];
                                a6[k] = dialogFrames[k];
                                a7[k] = dialogModes[k];
                                a8[k] = dialogPriority[k];
                                a9[k] = dialogActive[k];
                                a10[k] = dialogAlign[k];
                            }
                            dialogDelay = a1;
                            dialogTexts = a2;
                            dialogRects = a3;
                            dialogStartTick = a4;
                            dialogColors = a5;
                            dialogFrames = a6;
                            dialogModes = a7;
                            dialogPriority = a8;
                            dialogActive = a9;
                            dialogAlign = a10;
                        }
                        j = BaseMath.isContains(-1, dialogDelay);
                        if (j >= 0) {
                            dialogDelay[j] = delay;
                            dialogFrames[j] = frameType;
                            dialogModes[j] = mode;
                            dialogTexts[j] = text;
                            dialogColors[j] = color;
                            dialogRects[j][0] = rectX;
                            dialogRects[j][1] = rectY;
                            dialogRects[j][2] = rectW;
                            dialogRects[j][3] = rectH;
                            dialogStartTick[j] = -1;
                            dialogPriority[j] = iconId;
                            dialogActive[j] = waitKey;
                            dialogAlign[j] = align;
                        } else {
                            j = -1;
                        }
                        break;
                    }
                    // Payload: one byte stored in playMode; the slot is not used.
                    case 8: // restart
                        playMode = BaseIO.readByte("command");
                        j = 0;
                        break;
                    // No payload; the slot is not used.
                    case 16: // stop sound
                        j = 0;
                        break;
                    // Payload: sprite id, resource id, label, series, first and last frame, step
                    // timer, alpha, then x and y. Tables start at 50 slots and grow by 50.
                    case 9: { // sprite
                        short eventId = BaseIO.readShort("command");
                        short resId = BaseIO.readShort("command");
                        String eventDesc = BaseIO.readUTF("command");
                        byte series = BaseIO.readByte("command");
                        byte frontFrame = BaseIO.readByte("command");
                        byte backFrame = BaseIO.readByte("command");
                        byte flagC = BaseIO.readByte("command");
                        byte alpha = BaseIO.readByte("command");
                        short spriteBaseX = BaseIO.readShort("command");
                        short spriteBaseY = BaseIO.readShort("command");
                        short mappedRes = ResIdMapper.mapResId(resId);
                        if (eventIds == null) {
                            eventIds = new short[50];
                            eventParams = new short[50];
                            eventSpriteFlag = new byte[50];
                            eventNames = new String[50];
                            eventAnimMode = new byte[50];
                            eventFlagC = new byte[50];
                            eventPosB = new short[50][2];
                            eventFrameRange = new byte[50][2];
                            for (int k = 0; k < eventIds.length; k++) {
                                eventIds[k] = -1;
                            }
                        } else if (indexOfShort(-1, eventIds) < 0) {
                            int newLen = eventIds.length + 50;
                            short[] a1 = new short[newLen];
                            short[] a2 = new short[newLen];
                            byte[] a3 = new byte[newLen];
                            String[] a4 = new String[newLen];
                            byte[] a5 = new byte[newLen];
                            byte[] a6 = new byte[newLen];
                            short[][] a7 = new short[newLen][2];
                            byte[][] a8 = new byte[newLen][2];
                            for (int k = 0; k < newLen; k++) {
                                a1[k] = -1;
                            }
                            for (int k = 0; k < eventIds.length; k++) {
                                a1[k] = eventIds[k];
                                a2[k] = eventParams[k];
                                a3[k] = eventSpriteFlag[k];
                                a5[k] = eventAnimMode[k];
                                a7[k] = eventPosB[k];
                                a6[k] = eventFlagC[k];
                                a4[k] = eventNames[k];
                                a8[k] = eventFrameRange[k];
                            }
                            eventIds = a1;
                            eventParams = a2;
                            eventSpriteFlag = a3;
                            eventAnimMode = a5;
                            eventPosB = a7;
                            eventFlagC = a6;
                            eventNames = a4;
                            eventFrameRange = a8;
                        }
                        j = indexOfShort(-1, eventIds);
                        if (j >= 0) {
                            eventIds[j] = eventId;
                            eventParams[j] = mappedRes;
                            eventSpriteFlag[j] = series;
                            eventAnimMode[j] = alpha;
                            eventPosB[j][0] = spriteBaseX;
                            eventPosB[j][1] = spriteBaseY;
                            eventFlagC[j] = flagC;
                            eventNames[j] = eventDesc;
                            eventFrameRange[j][0] = frontFrame;
                            eventFrameRange[j][1] = backFrame;
                        }
                        break;
                    }
                    // Payload: sprite id, exit series and clear flag. Tables start at 50 slots and
                    // grow by 50.
                    case 11: { // remove sprite
                        short removeId = BaseIO.readShort("command");
                        byte removeMode = BaseIO.readByte("command");
                        byte clearMode = BaseIO.readByte("command");
                        if (removeSpriteIds == null) {
                            removeSpriteIds = new short[50];
                            removeSpriteModeA = new byte[50];
                            removeClearFlag = new byte[50];
                            for (int k = 0; k < removeSpriteIds.length; k++) {
                                removeSpriteIds[k] = -1;
                            }
                        } else if (indexOfShort(-1, removeSpriteIds) < 0) {
                            int newLen = removeSpriteIds.length + 50;
                            short[] a1 = new short[newLen];
                            byte[] a2 = new byte[newLen];
                            byte[] a3 = new byte[newLen];
                            for (int k = 0; k < newLen; k++) {
                                a1[k] = -1;
                            }
                            for (int k = 0; k < removeSpriteIds.length; k++) {
                                a1[k] = removeSpriteIds[k];
                                a2[k] = removeSpriteModeA[k];
                                a3[k] = removeClearFlag[k];
                            }
                            removeSpriteIds = a1;
                            removeSpriteModeA = a2;
                            removeClearFlag = a3;
                        }
                        j = indexOfShort(-1, removeSpriteIds);
                        if (j >= 0) {
                            removeSpriteIds[j] = removeId;
                            removeSpriteModeA[j] = removeMode;
                            removeClearFlag[j] = clearMode;
                        }
                        break;
                    }
                    // Payload: duration int, sprite id, series, first and last frame, step timer,
                    // alpha, then target x and y. Tables start at 100 slots and grow by 100.
                    case 10: { // sprite movement
                        int duration = BaseIO.readInt("command");
                        short moveId = BaseIO.readShort("command");
                        byte series = BaseIO.readByte("command");
                        byte firstFrame = BaseIO.readByte("command");
                        byte lastFrame = BaseIO.readByte("command");
                        byte stepTimer = BaseIO.readByte("command");
                        byte alpha = BaseIO.readByte("command");
                        short targetX = BaseIO.readShort("command");
                        short targetY = BaseIO.readShort("command");
                        if (moveSpriteIds == null) {
                            moveSpriteIds = new short[100];
                            moveKind = new byte[100];
                            moveAlpha = new byte[100];
                            moveDuration = new int[100];
                            moveTarget = new short[100][2];
                            moveOffset = new short[100][2];
                            moveElapsed = new int[100];
                            moveStartTick = new int[100];
                            moveStepTimer = new byte[100];
                            moveFrames = new byte[100][2];
                            for (int k = 0; k < moveSpriteIds.length; k++) {
                                moveSpriteIds[k] = -1;
                            }
                        } else if (indexOfShort(-1, moveSpriteIds) < 0) {
                            int newLen = moveSpriteIds.length + 100;
                            short[] a1 = new short[newLen];
                            byte[] a2 = new byte[newLen];
                            byte[] a3 = new byte[newLen];
                            int[] a4 = new int[newLen];
                            short[][] a5 = new short[newLen][2];
                            short[][] a6 = new short[newLen][2];
                            int[] a7 = new int[newLen];
                            int[] a8 = new int[newLen];
                            byte[] a9 = new byte[newLen];
                            byte[][] a10 = new byte[newLen][2];
                            for (int k = 0; k < newLen; k++) {
                                a1[k] = -1;
                            }
                            for (int k = 0; k < moveSpriteIds.length; k++) {
                                a1[k] = moveSpriteIds[k];
                                a2[k] = moveKind[k];
                                a3[k] = moveAlpha[k];
                                a4[k] = moveDuration[k];
                                a5[k] = moveTarget[k];
                                a6[k] = moveOffset[k];
                                a7[k] = moveElapsed[k];
                                a8[k] = moveStartTick[k];
                                a9[k] = moveStepTimer[k];
                                a10[k] = moveFrames[k];
                            }
                            moveSpriteIds = a1;
                            moveKind = a2;
                            moveAlpha = a3;
                            moveDuration = a4;
                            moveTarget = a5;
                            moveOffset = a6;
                            moveElapsed = a7;
                            moveStartTick = a8;
                            moveStepTimer = a9;
                            moveFrames = a10;
                        }
                        j = indexOfShort(-1, moveSpriteIds);
                        if (j >= 0) {
                            moveSpriteIds[j] = moveId;
                            moveAlpha[j] = alpha;
                            moveKind[j] = series;
                            moveDuration[j] = duration;
                            moveTarget[j][0] = targetX;
                            moveTarget[j][1] = targetY;
                            moveOffset[j][0] = 0;
                            moveOffset[j][1] = 0;
                            moveElapsed[j] = -1;
                            moveStartTick[j] = -1;
                            moveStepTimer[j] = stepTimer;
                            moveFrames[j][0] = firstFrame;
                            moveFrames[j][1] = lastFrame;
                        } else {
                            j = -1;
                        }
                        break;
                    }
                    // Payload: duration int, picture id, resource id, mode, x, y and alpha. Tables
                    // start at 50 slots and grow by 50.
                    case 12: { // picture
                        int duration = BaseIO.readInt("command");
                        short pictureId = BaseIO.readShort("command");
                        short resId = BaseIO.readShort("command");
                        short posMode = BaseIO.readShort("command");
                        short posX = BaseIO.readShort("command");
                        short posY = BaseIO.readShort("command");
                        byte anchor = BaseIO.readByte("command");
                        if (followSpriteIds == null) {
                            followSpriteIds = new short[50];
                            followSpriteOffset = new short[50];
                            followFlags = new byte[50];
                            followDelay = new int[50];
                            followPos = new short[50][3];
                            followLastTick = new int[50];
                            for (int k = 0; k < followSpriteIds.length; k++) {
                                followSpriteIds[k] = -1;
                            }
                        } else if (indexOfShort(-1, followSpriteIds) < 0) {
                            int newLen = followSpriteIds.length + 50;
                            short[] a1 = new short[newLen];
                            short[] a2 = new short[newLen];
                            byte[] a3 = new byte[newLen];
                            short[][] a4 = new short[newLen][3];
                            int[] a5 = new int[newLen];
                            int[] a6 = new int[newLen];
                            for (int k = 0; k < newLen; k++) {
                                a1[k] = -1;
                            }
                            for (int k = 0; k < followSpriteIds.length; k++) {
                                a1[k] = followSpriteIds[k];
                                a2[k] = followSpriteOffset[k];
                                a3[k] = followFlags[k];
                                a4[k] = followPos[k];
                                a5[k] = followDelay[k];
                                a6[k] = followLastTick[k];
                            }
                            followSpriteIds = a1;
                            followSpriteOffset = a2;
                            followFlags = a3;
                            followPos = a4;
                            followDelay = a5;
                            followLastTick = a6;
                        }
                        j = indexOfShort(-1, followSpriteIds);
                        if (j >= 0) {
                            followSpriteIds[j] = pictureId;
                            followSpriteOffset[j] = resId;
                            followFlags[j] = anchor;
                            followDelay[j] = duration;
                            followPos[j][0] = posMode;
                            followPos[j][1] = posX;
                            followPos[j][2] = posY;
                            followLastTick[j] = -1;
                        }
                        break;
                    }
                    // Payload: duration short, kind, colour int, start and end alpha, then the
                    // start and end rectangles as four shorts each. Free slots hold -100; tables
                    // start at 100 slots and grow by 100.
                    case 13: { // colour layer
                        short timeOffset = BaseIO.readShort("command");
                        byte kind = BaseIO.readByte("command");
                        int color = BaseIO.readInt("command");
                        byte startAlpha = BaseIO.readByte("command");
                        byte endAlpha = BaseIO.readByte("command");
                        short[] rectA = new short[4];
                        short[] rectB = new short[4];
                        rectA[0] = BaseIO.readShort("command");
                        rectA[1] = BaseIO.readShort("command");
                        rectA[2] = BaseIO.readShort("command");
                        rectA[3] = BaseIO.readShort("command");
                        rectB[0] = BaseIO.readShort("command");
                        rectB[1] = BaseIO.readShort("command");
                        rectB[2] = BaseIO.readShort("command");
                        rectB[3] = BaseIO.readShort("command");
                        if (uiRectIds == null) {
                            uiRectIds = new int[100];
                            uiRects = new short[100][];
                            uiRectsB = new short[100][];
                            uiTimeOffset = new short[100];
                            uiFlagA = new byte[100];
                            uiFlagB = new byte[100];
                            uiFlagC = new byte[100];
                            for (int k = 0; k < uiRectIds.length; k++) {
                                uiRectIds[k] = -100;
                            }
                            j = 0;
                        } else {
                            j = BaseMath.isContains(-100, uiRectIds);
                            if (j < 0) {
                                int newLen = uiRectIds.length + 100;
                                j = uiRectIds.length;
                                int[] a1 = new int[newLen];
                                short[][] a2 = new short[newLen][];
                                short[][] a3 = new short[newLen][];
                                short[] a4 = new short[newLen];
                                byte[] a5 = new byte[newLen];
                                byte[] a6 = new byte[newLen];
                                byte[] a7 = new byte[newLen];
                                for (int k = 0; k < newLen; k++) {
                                    a1[k] = -100;
                                }
                                for (int k = 0; k < uiRectIds.length; k++) {
                                    a1[k] = uiRectIds[k];
                                    a2[k] = uiRects[k];
                                    a3[k] = uiRectsB[k];
                                    a4[k] = uiTimeOffset[k];
                                    a5[k] = uiFlagA[k];
                                    a6[k] = uiFlagB[k];
                                    a7[k] = uiFlagC[k];
                                }
                                uiRectIds = a1;
                                uiRects = a2;
                                uiRectsB = a3;
                                uiTimeOffset = a4;
                                uiFlagA = a5;
                                uiFlagB = a6;
                                uiFlagC = a7;
                            }
                        }
                        if (j >= 0) {
                            uiRectIds[j] = color;
                            uiRects[j] = rectA;
                            uiRectsB[j] = rectB;
                            uiTimeOffset[j] = timeOffset;
                            uiFlagA[j] = kind;
                            uiFlagB[j] = startAlpha;
                            uiFlagC[j] = endAlpha;
                        }
                        break;
                    }
                    // Payload: text, option count, then per option a kind byte and a value int. At
                    // most 10 choice dialogs fit; an eleventh finds no null slot and keeps
                    // parameter 0.
                    case 14: { // choice dialog
                        String menuName = BaseIO.readUTF("command");
                        int optionCount = BaseIO.readInt("command");
                        byte[] optionTypes = new byte[optionCount];
                        int[] optionValues = new int[optionCount];
                        for (int k = 0; k < optionCount; k++) {
                            optionTypes[k] = BaseIO.readByte("command");
                            optionValues[k] = BaseIO.readInt("command");
                        }
                        if (stepNames == null) {
                            stepNames = new String[10];
                            stepKinds = new byte[10][];
                            stepValues = new int[10][];
                        }
                        for (int k = 0; k < stepNames.length; k++) {
                            if (stepNames[k] == null) {
                                stepNames[k] = menuName;
                                stepKinds[k] = optionTypes;
                                stepValues[k] = optionValues;
                                j = k;
                                break;
                            }
                        }
                        break;
                    }
                    // Payload: file name and volume. Tables start at 5 slots and grow by 5, with
                    // null marking a free slot.
                    case 15: { // sound
                        String soundName = BaseIO.readUTF("command");
                        byte volume = BaseIO.readByte("command");
                        if (soundFiles != null) {
                            j = -1;
                            for (int k = 0; k < soundFiles.length; k++) {
                                if (soundFiles[k] == null) {
                                    j = k;
                                    break;
                                }
                            }
                            if (j == -1) {
                                int newLen = soundFiles.length + 5;
                                j = soundFiles.length;
                                String[] a1 = new String[newLen];
                                byte[] a2 = new byte[newLen];
                                for (int k = 0; k < soundFiles.length; k++) {
                                    a1[k] = soundFiles[k];
                                    a2[k] = soundVolumes[k];
                                }
                                soundFiles = a1;
                                soundVolumes = a2;
                            }
                        } else {
                            soundFiles = new String[5];
                            soundVolumes = new byte[5];
                            j = 0;
                        }
                        if (j >= 0) {
                            soundFiles[j] = soundName;
                            soundVolumes[j] = volume;
                        }
                        break;
                    }
                    // Payload: resource id as an int stored as a short, x, y, series and key
                    // index. Free slots hold 0; tables start at 10 slots and grow by 10.
                    case 17: { // stop sprite
                        int stopId = BaseIO.readInt("command");
                        short[] stopPos = {BaseIO.readShort("command"), BaseIO.readShort("command")};
                        byte stopMode = BaseIO.readByte("command");
                        byte stopKey = BaseIO.readByte("command");
                        if (sfxIds == null) {
                            sfxIds = new short[10];
                            sfxPos = new short[10][];
                            sfxModes = new byte[10];
                            sfxFlags = new byte[10];
                            j = 0;
                        } else {
                            j = BaseMath.isContains(0, sfxIds);
                            if (j < 0) {
                                int newLen = sfxIds.length + 10;
                                j = sfxIds.length;
                                short[] a1 = new short[newLen];
                                short[][] a2 = new short[newLen][];
                                byte[] a3 = new byte[newLen];
                                byte[] a4 = new byte[newLen];
                                for (int k = 0; k < sfxIds.length; k++) {
                                    a1[k] = sfxIds[k];
                                    a2[k] = sfxPos[k];
                                    a3[k] = sfxModes[k];
                                    a4[k] = sfxFlags[k];
                                }
                                sfxIds = a1;
                                sfxPos = a2;
                                sfxModes = a3;
                                sfxFlags = a4;
                            }
                        }
                        if (j >= 0) {
                            sfxIds[j] = ((short) stopId);
                            sfxPos[j] = stopPos;
                            sfxModes[j] = stopMode;
                            sfxFlags[j] = stopKey;
                        }
                        break;
                    }
                    // Payload: scene file name and duration. Tables start at 5 slots and grow by
                    // 2.
                    case 18: { // battle
                        String battleName = BaseIO.readUTF("command");
                        int battleDelay = BaseIO.readInt("command");
                        if (battleMapNames != null) {
                            j = -1;
                            for (int k = 0; k < battleMapNames.length; k++) {
                                if (battleMapNames[k] == null) {
                                    j = k;
                                    break;
                                }
                            }
                            if (j < 0) {
                                int newLen = battleMapNames.length + 2;
                                j = battleMapNames.length;
                                String[] a1 = new String[newLen];
                                int[] a2 = new int[newLen];
                                for (int k = 0; k < battleMapNames.length; k++) {
                                    a1[k] = battleMapNames[k];
                                    a2[k] = battleDelays[k];
                                }
                                battleMapNames = a1;
                                battleDelays = a2;
                            }
                        } else {
                            battleMapNames = new String[5];
                            battleDelays = new int[5];
                            j = 0;
                        }
                        if (j >= 0) {
                            battleMapNames[j] = battleName;
                            battleDelays[j] = battleDelay;
                        }
                        break;
                    }
                    default:
                        j = -1;
                        break;
                }
                if (j >= 0) {
                    cmdParams[i] = ((short) j);
                }
            }
            BaseIO.closeDis("command");
            // The parsed chunk is dropped and the count moves on. The clock restarts at -1, so the
            // first step runs the tick 0 commands.
            scriptBytes[index] = null;
            scriptLoadCount++;
            frameTick = -1;
        } else {
            // No chunk is left, so the script is over. Resources are torn down unless
            // NewHandGuide.loadedFlag is set, then control moves on by loopFlag.
            scriptBytes = null;
            scriptLoadCount = 0;
            frameTick = -1;
            if (!NewHandGuide.loadedFlag) {
                stopAll();
            }
            if (loopFlag == 0) {
                PageMain.setStatus(2);
                // Script 0 returns to StartScreen state 2; other scripts enter login and start its
                // music.
                if (scriptPaths[0].equals(currentScriptPath)) {
                    StartScreen.state = 2;
                } else {
                    StartScreen.enterLogin();
                    SoundManager2.playMusic(0, 1, "login.mp3", -1);
                }
            } else if (loopFlag == 1) {
                AccountController.resetLogin();
                AccountController.setPage(AccountController.PAGE_LOGIN);
                PageMain.setStatus(4);
            } else if (loopFlag == 2) {
                PageMain.setStatus(4);
                AccountController.returnToPage();
            } else if (loopFlag == 3) {
                // With loopFlag 3, script 0 goes to StartScreen, script 1 chains to script 2, and
                // anything else returns to the saved temporary status.
                if (scriptPaths[0].equals(currentScriptPath)) {
                    StartScreen.state = 2;
                    PageMain.setStatus(2);
                } else if (scriptPaths[1].equals(currentScriptPath)) {
                    startScript(2);
                } else {
                    PageMain.setStatus(PageMain.getTempStatus());
                }
            } else {
                reloadPending = true;
            }
        }
    }

    /**
     * Starts a script stored under scriptName. The record, found through
     * GameSettings.findScriptRecord, holds a name, a time and then a script stream in the layout
     * startScript's files use; the name and time go to GameSettings. The map, image and resource
     * caches are cleared. It returns 0 on success, while an empty name or an index not above 0
     * raises reloadPending, sets stage -100 so draw and update idle, and returns -100.
     */
    public static int loadDynamicScript(String scriptName) {
        stage = -1;
        dialogFlags = 0;
        frameTick = -1;
        lastFrameTime = -1L;
        ProgressDialog.step = -1;
        byte[] dataBuf = null;
        currentScriptPath = null;

        if ((scriptName != null) && (!scriptName.equals(""))) {
            int rmsIndex = GameSettings.findScriptRecord(scriptName);
            if (rmsIndex > 0) {
                BaseIO.openRms("dynamics_scripts1.34");
                byte[] record = BaseIO.getRecord("dynamics_scripts1.34", rmsIndex);
                BaseIO.closeRms("dynamics_scripts1.34");
                if (record != null) {
                    BaseIO.openDis(record, "dynamics_sc");
                    GameSettings.dynamicScriptName = BaseIO.readUTF("dynamics_sc");
                    GameSettings.dynamicScriptTime = BaseIO.readLong("dynamics_sc");
                    dataBuf = BaseIO.dis2ByteArray("dynamics_sc");
                    BaseIO.closeDis("dynamics_sc");
                }
                // The rest of the record becomes stream "cartondis", which update reads at stage
                // 0.
                BaseIO.openDis(dataBuf, "cartondis");
                reloadPending = false;
                resetHud();
                PanelLayout.reset();
                BaseRes.clearMap(FiefMapPage2.mapName, false);
                BaseRes.clearMap("newfiefmap", false);
                BaseRes.clearMap(mapName, false);
                BaseRes.clearAllImg();
                BaseRes.clearRes();
                return 0;
            }
        }
        reloadPending = true;
        stage = -100;
        return -100;
    }

    /**
     * Returns the first index holding value, or -1 when none does or the array is null. The tables
     * use it to find free slots holding -1 and to find sprite, picture and move ids.
     */
    public static int indexOfShort(int value, short[] array) {
        if (array == null) {
            return -1;
        }
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Fills every live layer of the given kind as a rectangle in percent of the screen size with
     * its current alpha; [25, 50, 50, 10] on an 800 by 480 screen fills 400 by 48 pixels at (200,
     * 240).
     */
    public static void drawLayers(int layerFilter) {
        if ((mapLayerIds == null) || (layerKind == null)) {
            return;
        }
        for (int i = 0; i < mapLayerIds.length; i++) {
            if ((mapLayerIds[i] >= 0) && (layerFilter == layerKind[i])) {
                BasePaint.setColor(mapLayerIds[i]);
                int ww = BaseUtil.getScreenW() * layerRect[i][0] / 100;
                int hh = BaseUtil.getScreenH() * layerRect[i][1] / 100;
                int w = BaseUtil.getScreenW() * layerRect[i][2] / 100;
                int h = BaseUtil.getScreenH() * layerRect[i][3] / 100;
                int color = mapLayerIds[i];
                byte alpha = layerCurAlpha[i];
                BasePaint.fillAlphaRect(color, alpha, ww, hh, w, h);
            }
        }
    }

    /**
     * Turns a map point to be centred into a top-left offset kept inside the map. On an
     * 800-pixel-wide screen and a 2000-pixel-wide map, x 1900 gives 1500, clamped to 1200; on a
     * map narrower than the screen the offset ends at 0 because the lower clamp runs last.
     */
    public static short[] clampMapOffset(int x, int y) {
        int[] outPos = {0, 0};
        int maxX = BaseUtil.getScreenW();
        int maxY = BaseUtil.getScreenH();
        outPos[0] = x - maxX / 2;
        outPos[1] = y - maxY / 2;
        if (outPos[0] + maxX > BaseRes.getMapW(mapName)) {
            outPos[0] = BaseRes.getMapW(mapName) - maxX;
        }
        if (outPos[0] < 0) {
            outPos[0] = 0;
        }
        if (outPos[1] + maxY > BaseRes.getMapH(mapName)) {
            outPos[1] = BaseRes.getMapH(mapName) - maxY;
        }
        if (outPos[1] < 0) {
            outPos[1] = 0;
        }
        return new short[]{
                (short) outPos[0], (short) outPos[1]};
    }

    /**
     * Tears the script down fully: tables, map, images, resources and the chunk list, so no
     * restart can continue it.
     */
    public static void stopAll() {
        resetState();
        BaseRes.clearMap(mapName, false);
        BaseRes.clearAllImg();
        BaseRes.clearRes();
        scriptBytes = null;
        scriptLoadCount = 0;
    }

    /**
     * Reports a raised reloadPending once and clears it, so one end of script is handled by one
     * caller.
     */
    public static boolean consumeReloadFlag() {
        if (reloadPending) {
            reloadPending = false;
            return true;
        }
        return false;
    }

    /**
     * Starts battle command index when no battle is running; either way the slot is then emptied,
     * so a battle command acts only once. It loads the soldier table only on the first battle,
     * reads the scene file into BattleScene, switches to "battleMap", and clamps the camera within
     * the map width less its right margin and within the map height. It always returns true.
     */
    public static boolean startBattle(int index) {
        if ((battleMapNames != null) && (battleMapNames[index] != null)) {
            if (battleScript == null) {
                battleScript = battleMapNames[index];
                // The battle lasts battleDelays ticks from now; update halts the clock at
                // battleEndTick.
                battleEndTick = frameTick + battleDelays[index];
                BaseRes.clearMap(mapName, false);
                if (!battleStarted) {
                    battleStarted = true;
                    BaseIO.openDis("/script/scriptSoldier.sc", "soldier");
                    TowerData.loadEntries("soldier");
                    BaseIO.closeDis("soldier");
                    CityCoordPage.computeBounds();
                }
                BattleScene.battleMode = 6;
                BaseIO.openDis("/script/" + battleMapNames[index], "fight");
                BattleScene.readSceneInfo("fight");
                BaseIO.closeDis("fight");
                mapName = "battleMap";
                activeMapId = 0;
                // With camera 1000, screen width 800, map width 2000 and right margin 300, 1800
                // exceeds 1700, so the camera moves to 900.
                if (BattleScene.cameraX + screenWidth > BattleScene.mapWidth - BattleScene.sideMargins[1]) {
                    BattleScene.cameraX = BattleScene.mapWidth - BattleScene.sideMargins[1] - screenWidth;
                }
                int bottom = BattleScene.bottomOffset + screenHeight;
                int mapHeight = BattleScene.mapHeight;
                if (bottom > mapHeight) {
                    BattleScene.bottomOffset = mapHeight - screenHeight;
                }
                BaseRes.setMapOffX(mapName, BattleScene.cameraX);
                BaseRes.setMapOffY(mapName, BattleScene.bottomOffset);
            }
            battleMapNames[index] = null;
            battleDelays[index] = -1;
        }
        return true;
    }

    /**
     * Places the skip button 10 pixels in from the bottom-right corner, using the screen size read
     * at class initialisation.
     */
    public static void resetHud() {
        int w = BaseRes.getResWidth(3575, 0);
        int h = BaseRes.getResHeight(3575, 0);
        hudRect = new short[]{
                (short) (screenWidth - w - 10), (short) (screenHeight - 10 - h), (short) w, (short) h};
    }

    /**
     * Plays the stored sound when its slot is filled, and always returns true.
     */
    public static boolean playSoundCmd(int index) {
        if ((soundFiles != null) && (soundFiles[index] != null)) {
            BaseRes.playSound(soundFiles[index], soundVolumes[index]);
        }
        return true;
    }

    /**
     * Shows stop-sprite command index: it halts the clock with bit 0x2, creates and plays sprite
     * "stop" plus the resource id at the stored position, and records the dismissal key. The slot
     * is then marked -1 as spent. It returns false for an empty or spent slot, which keeps the
     * command pending.
     */
    public static boolean showStopSprite(int index) {
        if ((sfxIds != null) && (index >= 0) && (index < sfxIds.length) && (sfxIds[index] > 0)) {
            dialogFlags = ((byte) (dialogFlags | 0x2));
            pendingSpriteName = "stop" + sfxIds[index];
            pendingSpriteLayer = sfxFlags[index];
            BaseRes.newSprite(pendingSpriteName, sfxIds[index], sfxPos[index][0], sfxPos[index][1]);
            BaseRes.playSprite(pendingSpriteName, sfxModes[index], -1);
            sfxIds[index] = -1;
            sfxPos[index] = null;
            sfxModes[index] = -1;
            sfxFlags[index] = -1;
            return true;
        }
        return false;
    }

    /**
     * Sets loopFlag, the destination after the script ends or is skipped; stage is not touched.
     */
    public static void setStage(int stage) {
        loopFlag = ((byte) stage);
    }

    /**
     * Drops the current chunk's state and loads the next chunk, also clearing the map when
     * playMode is 1 and the page status is not 14. When no chunk is left, loadCommands ends the
     * script. It always returns true.
     */
    public static boolean restart() {
        resetState();
        if ((playMode == 1) && (PageMain.getStatus() != 14)) {
            BaseRes.clearMap(mapName, false);
        }
        loadCommands(scriptLoadCount);
        return true;
    }

    /**
     * Starts the stored script with the given name (see loadDynamicScript).
     */
    public static void play(String scriptName) {
        loadDynamicScript(scriptName);
    }

    /**
     * True once the script has run out of chunks, been skipped, or could not be loaded.
     */
    public static boolean isFinished() {
        return reloadPending;
    }

    /**
     * Same as draw.
     */
    public static void render() {
        draw();
    }
}
