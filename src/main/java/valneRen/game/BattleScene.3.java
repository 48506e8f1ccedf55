package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.game.dispatch.MenuStore;
import valneRen.gameHD.ArenaPage;

public class BattleScene {

    public static final int screenWidth = BaseUtil.getScreenW();

    public static boolean finished;

    public static int battleMode;

    public static boolean exitPending;

    public static int bgId = 656;

    public static int battlePhase;

    public static boolean flipSprites;
    public static boolean battleRunning;

    public static long pendingTime;
    public static long startTime;
    public static long battleSeed;
    public static long lastTimerTick;

    public static int hoverIndex;
    public static int lastIndex;
    public static long attackerId;
    public static long pendingTarget;

    public static int[] boundsX;
    public static int mapWidth;
    public static int baseX;
    public static int leftBound;
    public static int lineTypeB;

    public static int cellSize;

    public static String[] spriteNames;
    public static short[] unitX;
    public static short[] unitY;
    public static byte[] facingDirs;
    public static long[] slotIds;
    public static byte layoutType;

    public static int barX, barY;
    public static int barWidth, barHeight;
    public static String pageName;

    public static byte[] optionCodes;
    public static short[] anchor;
    public static short[] backRect;
    public static short[] buttonIcons;
    public static byte barState;

    public static final short[] tabIcons = {1090, 1083, 1085, 1086};

    public static int cameraX = 0;

    public static void draw() {
        // Nothing is drawn until finished has been set.
        if (!finished)
            return;
        int fontHeight = DrawUtil.fontHeight(4);
        int textOffsetY;
        // Screens 240 pixels wide or narrower push the camp banners down by 18 pixels.
        if (screenWidth <= 240) {
            textOffsetY = 18;
        } else {
            textOffsetY = 0;
        }
        int notchLength = BaseExt.notchLength();
        BaseRes.drawPng(670, AppState.getNotchValueN() + notchLength, textOffsetY, 0);

        int campFirst = countSpritesOfSide(0);
        int firstX = (48 - DrawUtil.textWidth(6, campFirst)) / 2 + 40;
        int firstTextX = BaseExt.notchLength() + firstX + AppState.getNotchValueN();
        int campTextY = (14 - fontHeight) / 2 + (textOffsetY + 36);
        DrawUtil.drawText(4, campFirst, -1, firstTextX, campTextY, true);

        int campSecond = countSpritesOfSide(1);
        int secondX = screenWidth - BaseRes.getResWidth(671, 0) - BaseExt.notchLength() - AppState.getNotchValueO();
        int secondWidth = DrawUtil.textWidth(6, campSecond);
        BaseRes.drawPng(671, secondX, textOffsetY, 0);
        DrawUtil.drawText(4, campSecond, -1, (48 - secondWidth) / 2 + (secondX + 40), campTextY, true);

        int timeHeight = DrawUtil.fontHeight(7);
        int timeWidth = DrawUtil.charWidth(7) * 8;
        // elapsed battle time in seconds
        DrawUtil.drawNumber((PageMain.getCurTime() - startTime) / 1000L, 7, (screenWidth - timeWidth) / 2, 1);

        int barTop = timeHeight + 1;
        final int baseOffset = baseX - boundsX[0];
        final int boundsSpan = mapWidth - boundsX[0] - boundsX[1];

        barWidth = screenWidth / 2 - 20;
        // The bar holds five rows of 9 pixels, or 6 on narrow screens, so it is 45 or 30 pixels
        // high.
        barHeight = (screenWidth > 240 ? 9 : 6) * 5;
        barX = (screenWidth - barWidth) / 2;
        barY = barTop;
        DrawUtil.drawFrame(8, barX - 2, barTop - 2, barWidth + 4, barHeight + 4);
        BasePaint.setColor(0xff0000);
        int midX = LayoutHelper.productQuotientSum(baseOffset, barWidth, boundsSpan, barX);
        BasePaint.drawLine(midX, barTop, midX, barHeight + barTop - 1);

        // The caller's clip is saved so the dots can be cut to the bar and the clip put back
        // afterwards.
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
        // Each of the five rows maps onto the bar height through this stride, so ry must stay
        // below cellSize * 5 + 5 for a marker to land inside the bar.
        int stride = cellSize * 5 + 5;
        for (int k = 0; k < slotIds.length; k++) {
            if (slotIds[k] < 0) {
                continue;
            }
            // Sprites whose animation is still playing get no dot on the bar.
            if (BaseRes.isPlaying(spriteNames[k]) == 1) {
                continue;
            }
            short x = unitX[k];
            short y = unitY[k];
            byte dir = facingDirs[k];
            int rx = x - boundsX[0];
            int ry = y - 576;
            // Only units standing exactly on leftBound or lineTypeB are deduplicated; units
            // elsewhere always get their own dot.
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
            // Under temp status 85, colours follow the side from ArenaPage.resolveOrder();
            // otherwise direction 0 is always shown green and any other red.
            if (drawAsSelf) {
                color = (dir == ownerSide) ? 0x00ff00 : 0xff0000;
            } else {
                color = (dir == 0) ? 0x00ff00 : 0xff0000;
            }
            BasePaint.setColor(color);
            // Map x is scaled by barWidth / boundsSpan and offset by barX, so boundsSpan, the map
            // width minus both margins, must be non-zero.
            int px = LayoutHelper.productQuotientSum(rx, barWidth, boundsSpan, barX);
            final int py = barY + ry * barHeight / stride;
            BasePaint.fillRect(px, py, 2, 2);
        }

        BasePaint.setClip(pclip[0], pclip[1], pclip[2], pclip[3]);

        // visible screen area on the overview bar
        BasePaint.setColor(PanelLayout.barColors[2]);
        // Width is the screen's share of the span; for example screenWidth 480, barWidth 220 and
        // boundsSpan 1100 give a box 96 pixels wide.
        BasePaint.drawRect((cameraX - boundsX[0]) * barWidth / boundsSpan + barX, barTop + 1,
                screenWidth * barWidth / boundsSpan, barHeight - 3);
        if (anchor == null) {
            return;
        }

        // The button strip icons are filled in on first use and then kept.
        if (buttonIcons == null) {
            buttonIcons = new short[] { 7798, 7799, 7800, 7797, 7796 };
        }
        int v1 = anchor[0] - 50 - AppState.getNotchValueO();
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
                        - BaseExt.notchLength() - AppState.getNotchValueO(),
                BaseRes.getResHeight(buttonIcons[1], 0));
        // The middle icon is tiled from after the left cap up to the right cap, and the clip keeps
        // the last tile from overlapping the cap.
        for (; v1 < PanelLayout.screenW - BaseRes.getResWidth(buttonIcons[0], 0)
                - BaseExt.notchLength() - AppState.getNotchValueO(); v1 += BaseRes.getResWidth(buttonIcons[1],
                        0)) {
            BaseRes.drawPng(buttonIcons[1], v1, v2, 0);
        }
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);

        v1 = PanelLayout.screenW - BaseRes.getResWidth(buttonIcons[0], 0) - BaseExt.notchLength()
                - AppState.getNotchValueO();
        v2 = LayoutHelper.resHeightDiff(buttonIcons[0], 0, PanelLayout.screenH, 0);
        BaseRes.drawPng(buttonIcons[0], v1, v2, 0);

        int spacingX = BaseRes.getResWidth(tabIcons[0], 0);
        for (int k = 0; k < tabIcons.length; k++) {
            short id = tabIcons[k];
            // The first tab is drawn only for layout type 8, and the selected tab is raised by 2
            // pixels.
            if (k != 0 || layoutType == 8)
                BaseRes.drawPng(id, anchor[0] - AppState.getNotchValueO() + k * spacingX,
                        anchor[1] - (k == barState ? 2 : 0), 0);
        }
        if (BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3)
            BaseRes.drawPng(10154, backRect[0] + AppState.getNotchValueN(),
                    backRect[1] - (barState != 4 ? 0 : 4), 0);
        else if (!exitPending)
            BaseRes.drawPng(10154, backRect[0] + AppState.getNotchValueN(),
                    backRect[1] - (barState != 4 ? 0 : 4), 0);
        BaseRes.drawPng(flipSprites ? 7881 : 7879, PanelLayout.screenW - 57 - BaseExt.notchLength() - AppState.getNotchValueO(),
                PanelLayout.screenH - 45 - (0), 0);
    }

    public static void drawPanel() {
        short[] bounds = MenuStore.getBounds(pageName);

        // Option code 4 enlarges the frame upward by the header image height plus 5 pixels, and
        // the header shows 2894 with no pending target or 2864 with one.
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
        // from bgId.
        PanelLayout.clearBackBuffer();
        BaseRes.clearMap("newfiefmap", false);
        BaseRes.clearMap(MapNames.mapName, false);
        BaseRes.clearAllImg();
        BaseRes.clearSprites(true);
        BaseRes.clearRes();
        // Going back to phase 0 means the next update calls updateMap.
        battlePhase = 0;
        BaseRes.clearMap("battleMap", false);
        BaseRes.newMap("battleMap", bgId, 0, 0);
        exitPending = false;
    }

    public static void update() {
        try {
            BaseRes.clearPngData();
            final long now = PageMain.getCurTime();
            // resend the fight info every two seconds while the battle runs
            if (battleRunning && now - lastTimerTick >= 2000L) {
                sendFightInfo(battleSeed, battleMode);
                lastTimerTick = now;
            }

            selectNextTarget();

            if (flipSprites) {
                // A selection whose attacker is unset or no longer among the sprites is dropped.
                if (attackerId == -1L || indexOfSprite(attackerId) < 0) {
                    resetSelection();
                }
            }

            // While DrawUtil is animating, no phase logic runs; the animation is stopped once its
            // state reaches 0.
            if (DrawUtil.isAnimating()) {
                if (DrawUtil.getState() == 0) {
                    DrawUtil.active = false;
                }
            } else if (battlePhase == 0) {
                updateMap();
            } else if (battlePhase == 1) {
                int ret = advance();
                // A result of 0 ends the battle, and 2 returns at once, so updateActions is
                // skipped for that frame.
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
                int rs = ComfiefCommands.pollResult();
                // Phase 4 waits for ComfiefCommands and goes back to phase 0 on result 0 or -100.
                if (rs == 0 || rs == -100) {
                    battlePhase = 0;
                }
            } else if (battlePhase == 5 && BattlePopup.update() == 100) {
                battlePhase = 0;
            }
            updateActions();

        } catch (Exception e) {
            e.printStackTrace();
            resetBattle();
            ErrorReporter.report(2);
            DrawUtil.showMessage(LocalizedText.getText(946, "di_\u63d0\u793a\u6218\u6597\u5f02\u5e38", null));
        }
    }
}
