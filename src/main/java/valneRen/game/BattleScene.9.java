package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.data.GeneralData;
import valneRen.data.PageStore;

public class BattleScene {

    // -------------------------------------------------------------------------
    // Runtime collections: parallel arrays for unit slots and sprites
    // -------------------------------------------------------------------------

    public static final int screenWidth  = BaseUtil.getScreenW();
    public static final int screenHeight = BaseUtil.getScreenH();
    public static final int fontHeight   = BasePaint.getFontHeight();

    public static int bgId         = 656;
    public static int cameraX      = 0;
    public static int bottomOffset = 0;

    public static long[][][] aimGrid;

    public static long[][][] frontCards;

    public static int   bgX;
    public static int   hoverIndex;
    public static int   leftBound;
    public static int   lineTypeB;
    public static int   boardWidth;
    public static int   cellSize;
    public static int   cellOffsetX;
    public static int   lastIndex;
    public static int   focusIndex;
    public static int   baseX;

    public static int curLayer;
    public static int curCol;
    public static int curRow;

    public static int battleMode;

    // Sprites: entries are always added/removed together, so all arrays share the same length
    public static long[]   slotIds;
    public static byte[]   facingDirs;
    public static String[] spriteNames;
    public static short[]  slotHps;
    public static short[]  slotAtks;
    public static short[]  slotDefs;
    public static short[]  slotSpeeds;
    public static short[]  slotMps;
    public static long[]   slotStamps;
    public static short[]  unitX;
    public static short[]  unitY;
    public static byte[]   cellFlags;
    public static short[]  entryTags;

    public static byte[]  actionSlots;
    /**
     * Parallel to actionSlots and actionDelays: allocSlot grows all three together, so an index
     * from it is valid in each.
     */
    public static short[] actionTargets;
    public static int[]   actionDelays;

    public static byte[]  damageTimers;
    public static short[] damageX;
    public static short[] damageY;
    public static int[]   damageValues;

    public static long[][]  unitIds;
    public static int[][]   maxCounts;
    public static int[][]   curCounts;
    public static long[][]  sideTimes;
    public static boolean[] fixedTimeFlags;
    public static int[]     boundsX;
    public static int[]     sideOffsets;

    public static long defaultTarget;

    public static boolean   factionWin;
    public static long      pendingTarget;
    public static boolean   autoBattle;
    public static boolean   selectingTarget;
    public static boolean   flipSprites;
    public static long      lastTime;

    public static int   cachedLayer;

    public static long     attackerId;
    public static long     defenderId;

    public  static int   spriteSeq;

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
        return -1L;
    }

    /**
     * Returns the first index whose actionSlots entry is -1. When none is free, all three action
     * arrays grow by 100 and the old capacity is returned, which is the first new slot; for
     * example a full 100-slot table grows to 200 and 100 comes back.
     */
    public static int allocSlot() {
        int i = 0;
        while (i < actionSlots.length && actionSlots[i] != (byte) -1) i++;
        if (i >= actionSlots.length) i = -1;
        if (i < 0) {
            int capacity = actionSlots.length;
            int max = capacity + 100;
            byte[]  tempFlags  = new byte[max];
            short[] tempFlags2 = new short[max];
            int[]   tempFlags3 = new int[max];
            // New slots must start at -1, because -1 is the free marker the search looks for;
            // zero-filled slots would never be found free.
            for (int j = 0; j < max; j++) tempFlags[j] = (byte) -1;
            int i2 = 0;
            while (i2 < actionSlots.length) {
                tempFlags [i2] = actionSlots[i2];
                tempFlags2[i2] = actionTargets[i2];
                tempFlags3[i2] = actionDelays[i2];
                i2++;
            }
            actionSlots   = tempFlags;
            actionTargets = tempFlags2;
            actionDelays  = tempFlags3;
            return capacity;
        }
        return i;
    }

    /**
     * Side 0 extends leftward from baseX and the other side rightward. For side 0 the span also
     * adds one boardWidth, so column 0 starts one full cell left of the inner edge, giving its
     * left corner.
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
        int i = 0;
        boolean exists = false;
        while (true) {
            if (i >= slotIds.length) break;
            // The flag is true when a free slot was found, despite its name; growing only happens
            // when it stays false.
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
            // All thirteen arrays must be replaced together so they keep one shared length; code
            // indexes them in step by slot.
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
            // Only the new tail is marked free; copied entries keep their ids.
            for (int i3 = oldCap; i3 < allocCap2; i3++) {
                slotIds[i3] = (long) -1;
            }
        }
        // The duplicate check runs after growing, so a repeated id may still enlarge the arrays
        // before -1 is returned.
        if (BaseMath.isContains(id, slotIds) >= 0) {
            return -1;
        }
        int i4 = 0;
        while (i4 < slotIds.length) {
            if (slotIds[i4] == -1) {
                slotIds[i4]   = id;
                facingDirs[i4] = (byte) dir;
                StringBuilder sb = LayoutHelper.newBuilderWith(type);
                // spriteSeq is appended and then incremented, so every sprite name is unique even
                // when the same type string repeats.
                int i5 = spriteSeq;
                spriteSeq = i5 + 1;
                spriteNames[i4]  = sb.append(i5).toString();
                slotHps[i4]    = mapId;
                slotAtks[i4]   = (short) atk;
                short s12 = (short) def;
                slotDefs[i4]    = s12;
                // Both the defense and speed arrays take the def argument, so a fresh slot has
                // them equal.
                slotSpeeds[i4]  = s12;
                slotMps[i4]     = (short) mp;
                unitX[i4]     = (short) initX;
                unitY[i4]     = (short) initY;
                cellFlags[i4]   = (byte) 0;
                entryTags[i4]   = hp;
                String curSpriteName  = spriteNames[i4];
                int    curSpriteInfo  = iconForId(id);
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
     * Records a floating loss number at (x, y). A timer of 0 marks a free entry. The arrays are
     * created at 50 entries on first use and grow by 50 when full.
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
                // 40 is the starting timer value; the entry stays in use until it counts back to
                // 0.
                damageTimers[index] = (byte) 40;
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
     * Frees the slot by setting its id to -1 and clearing per-slot state. The ring sprite is
     * cleared only when the slot's stored hp was positive, which is read before it is zeroed.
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
     * Modes 0, 2, 3 and 4 reset the battle first, and only mode 0 stores id as the default target.
     * Modes up to 3 go out as packet 5890 and higher modes as 5894.
     */
    public static void sendFightInfo(long id, int qte) {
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
     * Adds up the slotSpeeds values for one side's live slots rather than counting slots, so the
     * result is a total and not a number of sprites.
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
     * Row y depends only on the row; the side is ignored and every row is offset by a fixed 576.
     */
    public static int cellY(int side, int row) {
        return (cellSize * row) + 576;
    }

    /**
     * A 10-pixel inset on each edge makes the tested box 20 smaller than the cell. Note that row
     * is passed to cellX and col to cellY.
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
        // Clears id from every layer of aimGrid and leaves -1 holes so grid positions stay fixed.
        // Only the first match per row is cleared.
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

    public static void removeFromSides(long id) {
        int row = 0;
        while (true) {
            long[][] jArr = unitIds;
            if (row >= jArr.length) {
                return;
            }
            int col = BaseMath.isContains(id, jArr[row]);
            if (col >= 0) {
                unitIds    [row][col] = -1;
                maxCounts[row][col] = 0;
                curCounts[row][col] = 0;
                sideTimes [row][col] = 0;
            }
            row++;
        }
    }

    /**
     * Finds the aimGrid cell under point (i, i2) in screen coordinates, checking only layers 0 and
     * 1. The match branch runs when inField does not return 1. While a target is being chosen, an
     * empty or unattackable cell ends the search with false.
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
        // Called first to fill the cached layer when it is still unset.
        getCurrentLayer();
        int side = curLayer;
        int col  = curCol;
        int row  = curRow;
        if (dir == 0) {
            if (col > 0) col--;
        } else if (dir == 1) {
            if (col < aimGrid[0][0].length - 1) col++;
        } else if (dir == 2) {
            // Direction 2 moves down within side 0 and walks back toward side 0 on side 1,
            // crossing to side 0 at row 0. Direction 3 mirrors this for side 1.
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
        // The move is kept only when the hitTestCell result is not 1; otherwise the cursor stays
        // where it was.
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
        BaseIO.readByte(fileName);
    }

    /**
     * This maps 0 to 2, 2 to 3 and 3 to 0, leaving 1, 4 and all other values unchanged.
     */
    public static int rotateDirection(int index) {
        if (index == 0)     index = 2;
        else if (index == 1) index = 1;
        else if (index == 2) index = 3;
        else if (index == 3) index = 0;
        else if (index == 4) index = 4;
        return index;
    }

    public static String getSpriteBaseName(long name) {
        int i = 0;
        while (true) {
            if (i >= slotIds.length) {
                return "";
            }
            if (slotIds[i] == name && spriteNames[i] != null) {
                // Drops the last five characters of the stored name. A name shorter than five
                // characters throws. An unknown id gives "".
                return spriteNames[i].substring(0, spriteNames[i].length() - 5);
            }
            i++;
        }
    }

    /**
     * Computed once, then reused until cachedLayer is set back to -1. The value is the side of the
     * first live sprite whose id is found in general list 0, and it stays -1 when there is none.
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

    public static int indexOfSprite(long name) {
        return BaseMath.isContains(name, slotIds);
    }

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
        // Per frame, each side's units advance along their lane in proportion to elapsed time
        // against their maximum. For example, with a current value of 1500, a maximum of 3000 and
        // an offset length of 400, the unit is 200 pixels past startX. Side 1 is mirrored from the
        // map's right edge.
        long curTime = PageMain.getCurTime();
        for (int i = 0; i < 2; i++) {
            long[] spriteIds = unitIds[i];
            int spriteCount = spriteIds.length;
            long[] spriteTimes = sideTimes[i];
            int[] spriteCurTimes = curCounts[i];
            int[] maxSpriteCount = maxCounts[i];
            int startX = boundsX[i];
            int length = sideOffsets[i];
            for (int j = 0; j < spriteCount; j++) {
                long id = spriteIds[j];
                if (id >= 0) {
                    int index = indexOfSprite(id);
                    // Sprites flagged with bit 32 are neither moved nor replayed.
                    if (index >= 0 && (cellFlags[index] & 32) != 32) {
                        String curSpriteName = spriteNames[index];
                        int curSpriteInfo = iconForSlot(slotAtks[index]);
                        BaseRes.newSprite(curSpriteName, curSpriteInfo, 0, 0, true);
                        BaseRes.setSpriteInfo(curSpriteName, curSpriteInfo);
                        long j2 = curTime - spriteTimes[j];
                        spriteTimes[j] = curTime;
                        // With fixed-time sides the elapsed time is still written to spriteTimes,
                        // so progress does not jump when the flag clears.
                        if (!fixedTimeFlags[i]) {
                            spriteCurTimes[j] = (int) (spriteCurTimes[j] + j2);
                        }
                        // The value is clamped at the maximum so progress never goes past the full
                        // length.
                        spriteCurTimes[j] = spriteCurTimes[j] > maxSpriteCount[j] ? maxSpriteCount[j] : spriteCurTimes[j];
                        int spriteProgress = maxSpriteCount[j] > 0 ? (spriteCurTimes[j] * length) / maxSpriteCount[j] : 0;
                        short y = unitY[index];
                        if (bgId == 5152 && facingDirs[index] == 1) {
                            // This assignment persists for the rest of the side's loop, affecting
                            // later units on that side as well.
                            startX = 500;
                        }
                        int i2 = i == 0 ? spriteProgress + startX : BaseRes.getMapW("battleMap") - (spriteProgress + startX);
                        // Animation 3 plays once the unit has arrived. Before that, 4 plays for
                        // maximums above 30000 and 2 otherwise.
                        BaseRes.playSprite(curSpriteName, spriteCurTimes[j] < maxSpriteCount[j] ? maxSpriteCount[j] > 30000 ? 4 : 2 : 3, -1);
                        BaseRes.moveSprite(curSpriteName, i2, y);
                        unitX[index] = (short) i2;
                        unitY[index] = (short) y;
                    }
                }
            }
        }
        // The lane end bounds are computed only once, while either is still -1.
        if (leftBound == -1 || lineTypeB == -1) {
            leftBound = boundsX[0] + sideOffsets[0];
            lineTypeB = BaseRes.getMapW("battleMap") - (boundsX[1] + sideOffsets[1]);
        }
        return 0;
    }

    public static void resetSelection() {
        selectingTarget = false;
        attackerId = -1L;
        defenderId = -1L;
    }

    /**
     * The default target is the first live unit without flag bits 16 or 32 that resolves to a key.
     * The search checks aimGrid, then unitIds, then frontCards, and the target falls back to -1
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
        if (unitIds != null) {
            for (int index2 = 0; index2 < unitIds.length; index2++) {
                long[] jArr3 = unitIds[index2];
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
                                // Unlike the earlier loops, this one does not check that index9 is
                                // non-negative before indexing cellFlags.
                                if ((cellFlags[index9] & 16) != 16 && (cellFlags[index9] & 32) != 32 && (nonDefendKey = resolveId(id3)) >= 0) {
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

    public static void confirmSelection() {
        // Rows are the middle index and columns the last, matching findTargetCell.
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

    public static void enterCell() {
        long id = aimGrid[curLayer][curRow][curCol];
        if (canAttack(id)) {
            defenderId = id;
            showPrompt(3);
        }
    }
}
