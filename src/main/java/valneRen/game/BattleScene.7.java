package valneRen.game;

import java.util.Arrays;
import outline.shared.helper.calc.ScreenUtil;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.data.PageStore;
import valneRen.data.SpriteInfos;
import valneRen.game.widget.ScrollText;
import valneRen.gameHD.ArenaPage;

public class BattleScene {

    public static byte[] unitFlags;

    public static short[] unitActions;

    public static boolean[] sideFlags;

    public static short[] sideAdvance;

    public static short[] rightButtonRect;

    public static long[][] troopIds;

    public static short[] leftButtonRect;

    public static int[][] troopMax;

    public static short[] titleRect;

    public static int[][] troopCurrent;

    public static short[] subtitleRect;

    public static long[][] troopTimes;

    public static short[] textRect;

    public static long[][][] frontRanks;

    public static long[][][] rearRanks;

    public static long battleStartTime;

    public static int lineHeight;

    public static byte[] effectKinds;

    public static int contentHeight;

    public static short[] effectFrames;

    public static int[] effectTicks;

    public static int columnCount;

    public static int rowCount;

    public static boolean inBattle;

    public static boolean autoMode;

    public static long battleSeed;

    public static byte phaseHigh;

    public static int battleState;

    public static int mapWidth;

    public static int mapHeight;

    public static byte phaseLow;

    public static int[] scrollOffsets;

    public static int countdown;

    public static int[] scrollRemain;

    public static long[] unitIds;

    public static int frontLineX;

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

    public static final int screenWidth = BaseUtil.getScreenW();

    public static final int screenHeight = BaseUtil.getScreenH();

    public static final int fontHeight = BasePaint.getFontHeight();

    public static int mapResId = 656;

    public static int cameraX = 0;

    public static int bottomOffset = 0;

    public static int columnWidth;

    public static int rowHeight;

    public static int columnGap;

    public static long ownUnitId;

    public static String textAreaKey;

    public static String infoText;

    public static void loadBattle(String fileName) {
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
        if (effectKinds == null) {
            DrawUtil.waiting = false;
            effectKinds = new byte[500];
            effectFrames = new short[500];
            effectTicks = new int[500];
            Arrays.fill(effectKinds, (byte) -1);

            sideAdvance = null;
            sideAdvance = new short[2];
            sideFlags = new boolean[2];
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

            bottomOffset = rowHeight * 5 + 576 - screenHeight;

            battleSeed = BaseIO.readLong(fileName);

            // 读取战斗开始时已过去的毫秒数
            int elapsed = BaseIO.readInt(fileName);
            battleStartTime = PageMain.getCurTime() - elapsed;

            ownUnitId = -1L;
            for (int side = 0; side < 2; side++) {
                sideAdvance[side] = BaseIO.readShort(fileName);

                short groupCount = BaseIO.readShort(fileName);
                if (troopIds[side] == null) {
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

                        addSprite(side, unitId, name, kind, level, value, count, side == 0 ? 0 : mapWidth,
                                rowHeight * k + beginY, action);

                        n++;

                        if (ownUnitId == -1L && SpriteInfos.indexOfId(0, unitId) >= 0) {
                            ownUnitId = unitId;
                        }
                    }
                }
            }

            scrollOffsets = new int[2];
            scrollRemain = new int[2];
            int mapW = mapWidth;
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

                            int row = rowIndex(slot);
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

                            int index = BaseMath.isContains(unitId, unitIds);
                            String spriteName;
                            if (index >= 0) {
                                spriteName = unitNames[index];
                            } else {
                                spriteName = "";
                            }
                            int spriteId = spriteIdOf(unitId);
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
                        int row = rowIndex(slot);
                        rearRanks[side][rank][row] = unitId;
                        if (unitId >= 0L) {
                            String name = BaseIO.readUTF(fileName);
                            short kind = BaseIO.readShort(fileName);
                            short level = BaseIO.readShort(fileName);
                            int value = BaseIO.readInt(fileName);
                            short count = BaseIO.readShort(fileName);
                            short action = BaseIO.readShort(fileName);

                            int posX = columnWidth / 2 + gridX(side, rank);
                            int rowY = gridY(side, row);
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
                            int spriteId = spriteIdOf(unitId);
                            BaseRes.newSprite(spriteName, spriteId, 0, 0);
                            BaseRes.setSpriteInfo(spriteName, spriteId);
                            BaseRes.playSprite(spriteName, 3, -1);
                        }
                    }
                }
            }

            if (ownUnitId == -1L) {
                cameraX = frontLineX - screenWidth / 2;
            }
        }

        readBattleExtras(fileName);
    }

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
        byte[] settings = AppState.settings;
        columnCount = settings[8];
        rowCount = settings[7];
        lineHeight = 40;
        int buttonW = DrawUtil.buttonWidth(40);
        int buttonH = DrawUtil.buttonHeight(40);
        short[] frame = DialogFrame.frame;
        int titleY = frame[4] + 5;
        short[] title = new short[4];
        title[0] = (short) (frame[0] + 5);
        title[1] = (short) titleY;
        title[2] = (short) (frame[2] - 10);
        int height = lineHeight;
        title[3] = (short) height;
        titleRect = title;
        int subtitleY = height + 5 + titleY;
        subtitleRect = new short[]{(short) (frame[0] + 5), (short) subtitleY, (short) (frame[2] - 10), (short) height};
        int textY = height + 5 + subtitleY;
        short[] button = new short[4];
        // 按钮靠右对齐
        button[0] = (short) (frame[0] + frame[2] - buttonW);
        button[1] = (short) DialogFrame.buttonY;
        short width = button[2] = (short) buttonW;
        short buttonHeight = button[3] = (short) buttonH;
        rightButtonRect = button;
        leftButtonRect = new short[]{DialogFrame.frame[0], (short) DialogFrame.buttonY, width, buttonHeight};
        infoText = text;
        ScrollText.reset();
        ScrollText.create(textAreaKey);
        short[] frameNow = DialogFrame.frame;
        int textH = ScreenUtil.spanBetween(frameNow[4], frameNow[5], textY, 5);
        short[] textArea = textRect = new short[]{(short) (frameNow[0] + 5), (short) textY, (short) (frameNow[2] - 30),
                (short) textH};
        ScrollText.setRect(textAreaKey, textArea);
        int contentH = contentHeight = DrawUtil.textHeight(text, textRect[2]) + 10;
        ScrollText.setContentSize(textAreaKey, textRect[2], contentH);
    }

    public static void reloadBattle(String fileName) {
        byte status = BaseIO.readByte(fileName);
        if (status != 0) {
            inBattle = false;
            if (status == 4) {
                String text = LocalizedText.getText(965, "di_提示战斗不在", null);
                DrawUtil.showTip(text);
            }
            BaseInput.clearState();
        } else {
            DrawUtil.waiting = false;
            if (battleState == 6) {
                inBattle = false;
            } else {
                inBattle = true;
            }
            int lineShift = 500;
            if (effectKinds == null) {
                effectKinds = new byte[500];
                effectFrames = new short[500];
                effectTicks = new int[500];
                Arrays.fill(effectKinds, (byte) -1);

                sideAdvance = new short[2];
                sideFlags = new boolean[2];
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
            }
            byte mode = BaseIO.readByte(fileName);
            short phase = BaseIO.readShort(fileName);
            phaseHigh = (byte) (phase >>> 8);
            phaseLow = (byte) (phase & 0xff);
            autoMode = BaseIO.readBoolean(fileName);
            if (mode == 4) {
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

                ownUnitId = -1L;
                for (int i = 0; i < 2; i++) {
                    sideAdvance[i] = BaseIO.readShort(fileName);
                }
                scrollOffsets = new int[2];
                scrollRemain = new int[2];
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

                if (ownUnitId == -1L) {
                    cameraX = frontLineX - screenWidth / 2;
                }
            }

            readBattleExtras(fileName);
        }
    }
}
