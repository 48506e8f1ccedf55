package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import app.text.LayoutHelper;
import valneRen.PageMain;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;
import valneRen.data.TowerData;
import valneRen.gameHD.ArenaPage;

public class BattleScene {
    public static byte[] cellFlags;
    public static short[] entryTags;
    public static int baseTime;
    public static int bossHp;
    public static long[][] uintStates;
    public static int[][] unitMax;
    public static int[][] unitCounts;
    public static int curLayer;
    public static int curCol;
    public static int curRow;
    public static long[][][] aimGrid;
    public static String pendingMapName;
    public static boolean flipSprites;
    public static int battleProperty;
    public static byte[] damageTimers;
    public static short[] damageX;
    public static short[] damageY;
    public static int[] damageValues;
    public static byte[] effectTimers;
    public static String[] effectSprites;
    public static int mapWidth;
    public static long[] effectStartTimes;
    public static int mapHeight;
    public static short[] effectX;
    public static short[] effectY;
    public static long[] slotIds;
    public static int baseX;
    public static byte[] facingDirs;
    public static String[] spriteNames;
    public static short[] slotHps;
    public static short[] slotAtks;
    public static short[] slotDefs;
    public static short[] slotSpeeds;
    public static short[] slotMps;
    public static long auxTime;
    public static long[] slotStamps;
    public static short[] unitX;
    public static short[] unitY;
    public static final int screenWidth = BaseUtil.getScreenW();
    public static final int screenHeight = BaseUtil.getScreenH();
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int cameraX = 0;
    public static int bottomOffset = 0;
    public static int auxValue;
    public static int boardWidth;
    public static int cellSize;
    public static int FORTRESS_TOP_ROW_Y;
    public static final int shadowWidth;
    public static final int shadowHeight;
    public static final short[] sideSkins;
    public static final int tileWidth;
    public static final int tileHeight;
    public static boolean exitPending;
    public static int leftBound;
    public static int lineTypeB;
    public static long focusUnitId;

    public static void drawBattle() {
        BaseRes.drawMap("battleMap");
        long[][][] grid = aimGrid;

        // 画bottom
        if (AppState.displayMode == 1 && !ChannelInfo.getPlatform().equals("j2me")) {
            // The board tiles are drawn into the offscreen image "battleButtom" only when
            // createImage returns false, and that image is then blitted every frame, so tile
            // changes only show up when that call returns false again.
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
                            int x = cellX(side, row) - baseX;
                            int left = boardWidth * 3 + x + FORTRESS_TOP_ROW_Y;
                            int tileX = LayoutHelper.centered(boardWidth, tileWidth, 2, left);
                            col = LayoutHelper.drawTile(cellSize, tileHeight, 2, cellSize * col, moveColor, tileX, 0, col, 1);
                        }
                    }
                }
                BasePaint.resetCurGraphics();
            }

            int whiteTab = boardWidth * 3 + FORTRESS_TOP_ROW_Y;
            // The offscreen image was drawn with a left margin of whiteTab (boardWidth * 3 +
            // FORTRESS_TOP_ROW_Y), so that margin is subtracted here to line the image up with the
            // map.
            int X = baseX - cameraX - whiteTab;
            int Y = cellY(0, 0) - bottomOffset;
            BasePaint.drawImage("battleButtom", X, Y, 0, 0);
        } else {
            for (int side = 0; side < 2; side++) {
                long[][] cols = grid[side];
                short moveColor = sideSkins[side];
                if (cols == null) continue;
                for (int row = 0; row < cols.length; row++) {
                    long[] colIds = cols[row];
                    if (colIds == null) continue;

                    // Same column stepping as above, but each tile goes straight to the screen at
                    // camera-relative coordinates.
                    for (int col = 0; col < colIds.length; ) {
                        int x = cellX(side, row) - cameraX;
                        int y = cellY(side, col) - bottomOffset;
                        int tileX = LayoutHelper.centered(boardWidth, tileWidth, 2, x);
                        col = LayoutHelper.drawTile(cellSize, tileHeight, 2, y, moveColor, tileX, 0, col, 1);
                    }
                }
            }
        }

        if (ActionControl.actionType != 0) {
            BaseRes.newSprite("selectGeneral", 1379, 0, 0);
            int x = cellX(curLayer, curRow) - cameraX;
            x = boardWidth / 2 + x;
            int y = cellY(curLayer, curCol) - bottomOffset;
            y = cellSize / 2 + y;

            // The marker is drawn only when inField returns something other than 1 for its box.
            // The unit pass below uses the same rule to skip units.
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
        int hpW = BaseRes.getResWidth(666, 0);
        BaseRes.getResHeight(666, 0);

        int[] hjm1 = new int[5];
        int[] fmm1 = new int[5];
        int count = slotIds.length;
        boolean[] flag = new boolean[count];
        // maxCount caps how many ordinary units are drawn each frame. The cap is 60 in display
        // mode 1 off j2me and 80 otherwise.
        int maxCount = AppState.displayMode == 1 && !ChannelInfo.getPlatform().equals("j2me") ? 60 : 80;
        int size = 0;
        // This first pass picks the slots to draw and counts them in size, so the arrays below can
        // be sized exactly. Slots with a negative id are skipped. So are slots whose sprite is
        // playing while flag bit 0x10 is set.
        for (int i = 0; i < slotIds.length; i++) {
            // Each unit's box starts 80 px left of and 100 px above its position and is 120 x 150
            // px. Units for which inField returns 1 are skipped.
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
                // idx indexes the 5-entry row counters, so (unitY - 576) / cellSize must fall in
                // 0..4. For example, with cellSize 40 and unitY 656, idx is 80 / 40 = 2.
                int idx = rowY / cellSize;
                // At most two units are drawn per row in the leftBound column, and at most one per
                // row in the lineTypeB column.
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

        // Every flagged slot added exactly one to size, so cnt ends equal to size and the arrays
        // fill completely.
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
        // Units are drawn in the order sortSprite returns. Each sorted name is mapped back to its
        // slot by its position in spriteName2, so a repeated sprite name always resolves to its
        // first slot.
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

            // A unit is in attack range when its id appears in any column list of its own side's
            // grid.
            long[][] cols2 = aimGrid[iType];
            boolean isAtkRange = false;
            for (int k = 0; k < cols2.length; k++) {
                if (BaseMath.isContains(idx, cols2[k]) != -1) {
                    isAtkRange = true;
                    break;
                }
            }
            // Unless battleProperty is 6, options[8] hides units that are not in attack range. At
            // value 1 this applies only to units not found by GeneralData.indexOfId. At value 2 it
            // applies to every unit out of range.
            if (battleProperty != 6
                    && (AppState.options[8] == 1 && GeneralData.indexOfId(0, idx) < 0 && !isAtkRange
                        || AppState.options[8] == 2 && !isAtkRange)) {
                continue;
            }

            int[] idxIds = { -1, -1 };
            // The two icon ids form a ring layer drawn under the unit and a second layer drawn
            // over it, and an id of 0 or less skips that layer.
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
            // Bit 0x20 flips the sprite against its side's default. Side 0 is mirrored when the
            // bit is set, and any other side is mirrored when it is clear.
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
            if (uintStates != null) {
                index = BaseMath.isContains(idx, uintStates[iType]);
            }
            // the name is hidden once the unit count has reached its maximum
            boolean showName = !(index >= 0 && unitCounts[iType][index] >= unitMax[iType][index]);

            // The name sits 80 px above the unit, 20 px higher in display mode 1, and another 20
            // px higher for units in attack range so the bars fit under it.
            y -= 80;
            if (AppState.displayMode == 1) {
                y -= 20;
            }

            if (isAtkRange) {
                y -= 20;
            }
            String name = LayoutHelper.trimName(aName, 5, 0);

            if (showName) {
                int country;
                // In status 85, units of the side returned by resolveOrder use one colour and all
                // others red. Otherwise the colour depends on the current layer and on whether
                // GeneralData.indexOfId finds the id.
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
                // These three name prefixes are replaced by looked-up text, but only while no
                // action is selected.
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

            // Units out of attack range get only the name and an icon to the left of it. The bars
            // and tags below are drawn only for units in range.
            if (!isAtkRange) {
                short generalIsx = TowerData.getSlot(generalId);
                short png = DrawUtil.getIconPng(generalIsx, 1);
                if (AppState.options[7] >= 1) {
                    BaseRes.drawPng(png, LayoutHelper.textLeft(name, 2, x) - BaseRes.getResWidth(png, 0) - 1, y, 0);
                }
                continue;
            }

            short generalIsx = TowerData.getSlot(generalId);
            short png = DrawUtil.getIconPng(generalIsx, 1);
            if (AppState.options[7] >= 1) {
                BaseRes.drawPng(png, LayoutHelper.pngLeft(png, 0, x - hpW / 2, 1), fontHeight + y, 0);
            }

            // 血条
            int REPAIR_PANEL_X = x - hpW / 2;
            int REPAIR_PANEL_Y = y + fontHeight;

            short needFate = slotMps[j];
            long curTime = slotStamps[j];

            if (needFate > 0) {
                // disTime is the time left, clamped at 0, and the bar fills with the elapsed part.
                // For example, with needFate 1000 and 250 elapsed, disTime is 750 and the fill is
                // 250 * width / 1000, which is 15 px for a 60 px bar.
                int disTime = (int) (needFate - (_time - curTime));
                if (disTime < 0) {
                    disTime = 0;
                }

                int barY = REPAIR_PANEL_Y + 4;
                BaseRes.drawPng(666, REPAIR_PANEL_X, barY, 0);
                int barX = REPAIR_PANEL_X + 1;
                BaseRes.drawPng(667, barX, barY + 1, 0, 0, (needFate - disTime) * BaseRes.getResWidth(667, 0) / needFate,
                        BaseRes.getResHeight(667, 0), 0, true);

                int speedY = LayoutHelper.belowPng(667, 0, 4, barY);
                short attentionName = slotDefs[j];
                // This divisor for the second bar's fill falls back from slotDefs to slotSpeeds
                // and then to 1, so it is never zero.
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

            short tag = entryTags[j];
            // Tag icons sit right of the bar for side 0 and 18 px left of it for other sides,
            // shifted 4 px down. Tags outside 1..4 draw nothing.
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

            if ((cellFlags[j] & 8) == 8) {
                String spr_name2 = LayoutHelper.join(aName, "effect");
                if (BaseRes.isPlaying(spr_name2) == 0) {
                    BaseRes.drawSprite(spr_name2, 0);
                }
            }

            // 城塞砲台
            long focusId = focusUnitId;
            // The turret-fire sprite is drawn only over the slot whose id matches focusUnitId, and
            // only when that id is positive.
            if (focusId > 0L && slotIds[j] == focusId && BaseRes.isPlaying("SPRITE_NAME_CITY_TURRET_FIRE") == 0) {
                BaseRes.drawSprite("SPRITE_NAME_CITY_TURRET_FIRE", 2);
            }
        }

        if (BaseRes.isPlaying("efficacywall") == 0) {
            BaseRes.drawSprite("efficacywall", 0);
        }

        // baseTime is the divisor for the fill width, so the boss bar is drawn only when it is
        // positive.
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
            int fw1 = DrawUtil.signWidth(1);
            for (int i = 0; i < damageTimers.length; i++) {
                byte t = damageTimers[i];

                if (t > 0) {
                    int dms = damageValues[i];
                    int x = damageX[i] - cameraX;
                    int y = damageY[i] - bottomOffset;

                    int old_x = x - (DrawUtil.numberWidth(1, dms) + fw1) / 2;
                    // t counts down each frame, so the number rises 2 px per frame. At t = 40 it
                    // sits at the hit point, and at t = 1 it is 78 px higher.
                    int old_y = y - (40 - t) * 2;
                    DrawUtil.drawNumber(1, dms, -1, old_x, old_y, true);
                    DrawUtil.drawSign(13, 1, old_x - fw1, old_y);
                    // The timer is decremented while drawing, so a number's lifetime is counted in
                    // drawn frames.
                    damageTimers[i]--;
                }
            }
        }

        int[] curClip = BasePaint.getClip();
        BasePaint.setClip(curClip[0], curClip[1], curClip[2], curClip[3]);

        if (effectTimers != null) {
            for (int i = 0; i < effectTimers.length; i++) {
                if (effectTimers[i] > 0) {
                    // Effects drift up 1 px per frame. Their timer drops, and the start time is
                    // cleared to -1, in each frame where isPlaying returns 1.
                    effectY[i]--;
                    BaseRes.moveSprite(effectSprites[i], effectX[i], effectY[i]);
                    BaseRes.runSprite(effectSprites[i]);
                    BaseRes.drawSprite(effectSprites[i], 0);
                    if (BaseRes.isPlaying(effectSprites[i]) == 1) {
                        effectTimers[i]--;
                        effectStartTimes[i] = -1L;
                    }
                }
                // This clamps timers that reached a negative value back to 0.
                if (effectTimers[i] < 0) {
                    effectTimers[i] = 0;
                }
            }
        }

        final int _idx = curCol;
        int SPRITE_BASE_X = cellX(curLayer, curRow) - cameraX;
        SPRITE_BASE_X = boardWidth / 2 + SPRITE_BASE_X;
        int SPRITE_BASE_Y = cellY(curLayer, _idx) - bottomOffset;
        SPRITE_BASE_Y = cellSize / 2 + SPRITE_BASE_Y;
        // This second marker is drawn after the units so it appears over them. It uses the same
        // visibility rule as the first marker.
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

        // draw() and the cutscene are painted after all battle layers so they appear on top.
        draw();
        if (pendingMapName != null) {
            CartonScript.render();
        }

        if ((BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) && exitPending) {
            ChatPanel.drawChat();
        }
    }
}
