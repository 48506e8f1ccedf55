package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.conn.PacketBuffer;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;
import valneRen.data.SkillData;
import valneRen.data.TaskTable;
import valneRen.data.TextTable;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;

public class GeneralPanel {
public static byte pageState;
public static long generalId;
public static long[] equipIds;
public static byte equipFlag;
public static short[] skillSpecs;
public static byte menuCode;
public static short[] iconSpecs;
public static boolean refreshPending;
public static int resultType;
public static short[] shortValues;
public static int trainCount;
public static byte dialogPage;
public static String targetName;
public static short titleLevel;
public static long amountPerUnit;
public static short targetLevel;
public static String infoText;
public static long costPerUnit;
public static long secondCostPerUnit;
public static short titleId;
public static long countdownMillis;
public static String currentName;
public static int[] recruitBounds;
public static String currentTitle;
public static byte currentType;
public static short currentLevel;
public static byte detailMode;
public static short currentValue;
public static String footerText;
public static short[] firstButtonRect;
public static String[] textList;
public static short[] secondButtonRect;
public static String nextName;
public static short[] thirdButtonRect;
public static byte nextType;
public static int[][] gridValues;
public static short[] fourthButtonRect;
public static short nextLevel;
public static byte equipSlot;
public static short nextValue;
public static long[] equipIds2;
public static String extraText;
public static String[] labelList;
public static int packetType;
public static short[] shortList;
public static String lastTitle;
public static byte[] byteList;
public static short[] valueList;
public static final int screenW = BaseUtil.getScreenW();
public static final int screenH = BaseUtil.getScreenH();
public static final int fontHeight = BasePaint.getFontHeight();
public static int panelWidth = 0;
public static int panelHeight = 0;
public static int labelHeight = 0;
public static int buttonWidth;
public static boolean dirty;
public static String[] nameList;
public static int checkState;
public static short[] panelRect;
public static int actionCode;
public static final int[] slotIndexMap;
public static String actionKey;
public static String blankText;
public static short[][] cachedCoords;
public static String[][] cachedTitles;
public static short[][] cachedTiers;
public static short[][] cachedBounds;
public static byte[][] cachedFlags;
public static short[][] cachedHints;
public static short[][] cachedIcons;
public static short[][] cachedLinks;
public static short[][] cachedLabels;
public static short[][] cachedStyles;
public static short[][] cachedNotes;

public static void drawSummary() {
	PanelLayout.drawDialogTextShort((short) 8870);
	short[] rects = PanelLayout.dialogRect;
	DrawUtil.drawFrame(5, rects[0] + 5, rects[4] + 5, rects[2] - 10, rects[5] - 10);
	BasePaint.setColor(8321219);
	// total cost in units of 10000, rounded up
	long a = 1;
	long b = costPerUnit * trainCount;
	if(b > 10000) {
		a = (b / 10000);
		if(costPerUnit * trainCount % 10000 > 0) {
			a += 1;
		}
	}
	long c = amountPerUnit * trainCount;
	String str = LocalizedText.getText(1295, "", new String[][]{
			{"",LayoutHelper.appendIntText(new StringBuilder(), trainCount, "")},
			{"", "" + costPerUnit * trainCount},
			{"", LayoutHelper.concatLongText(c, "")},
			{"",LayoutHelper.concatLongText(a, "")},
			{"", "" + c * 2}
		});
	rects = PanelLayout.dialogRect;
	BasePaint.drawStringRect(str, rects[0] + 10, rects[4] + 10, rects[0] + 10, rects[4] + 10, rects[2] - 10, rects[5] - 20);
	MenuStore.drawMenu("trainsure", true, false);
}

public static void showReplyDialog(String packet) {
	DrawUtil.busy = false;
	byte result = BaseIO.readByte(packet);
	String message = BaseIO.readUTF(packet);
	boolean showFlag = false;
	short labelId = 0;
	short actionId = 0;
	if(result == 0) {
		TaskTable.readTable(packet);
		loadFamousList(packet);
		if(resultType == 1) {
			dialogPage = 46;
			labelId = 3134;
			showFlag = true;
			if(titleLevel > 0) {
				actionId = 319;
			}else {
				actionId = 8895;
			}
		}else if(resultType == 0) {
			dialogPage = 48;
			labelId = 3134;
			showFlag = true;
			actionId = 319;
		}else {
			return;
		}
	}else if(result == -1 || result == -2) {
		return;
	}else {
		if(result == -3) {
			dialogPage = 32;
			message = LocalizedText.getText(1321, "", new String[][]{{"",targetName},{"",LayoutHelper.appendIntText(new StringBuilder(), targetLevel, "")}});
			if(titleLevel > 0) {
				labelId = 0;
				actionId = 8896;
				message =  LocalizedText.getText(3073, "", new String[][]{{"",targetName},{"",LayoutHelper.appendIntText(new StringBuilder(), targetLevel, "")},{"",TextTable.getTitle(titleId)}});
			}else {
				labelId = 3135;
				actionId = 918;
			}
		}else if(result == -4) {
			return;
		}else {
			DrawUtil.showWarning(message);
			return;
		}
	}
	ArmyCommand.setTitleInfo(message, labelId, null, null, actionId, showFlag);
}

public static void readPlayerInfo(String packet) {
	DrawUtil.busy = false;
	byte status = BaseIO.readByte(packet);
	if(status == 1) {
		DrawUtil.showNotice(LocalizedText.getText(1350, "", null), 1);
	}else {
		String title = BaseIO.readUTF(packet);
		countdownMillis = BaseIO.readLong(packet);
		if(countdownMillis != -1L) {
			String name = BaseIO.readUTF(packet);
			BaseIO.readLong(packet);
			String subTitle = BaseIO.readUTF(packet);
			byte type = BaseIO.readByte(packet);
			short level = BaseIO.readShort(packet);
			short value = BaseIO.readShort(packet);
			currentName = name;
			currentTitle = subTitle;
			currentType = type;
			currentLevel = level;
			currentValue = value;
		}

		String footer = BaseIO.readUTF(packet);
		String blank = BaseIO.readUTF(packet);
		byte kind = BaseIO.readByte(packet);
		if(kind == 0) {
			BaseIO.readLong(packet);
			String name = BaseIO.readUTF(packet);
			byte type = BaseIO.readByte(packet);
			short level = BaseIO.readShort(packet);
			short value = BaseIO.readShort(packet);
			nextName = name;
			nextType = type;
			nextLevel = level;
			nextValue = value;
		}else if(kind == 1) {
			BaseIO.readLong(packet);
			String extra = BaseIO.readUTF(packet);
			BaseIO.readLong(packet);
			String name = BaseIO.readUTF(packet);
			byte type = BaseIO.readByte(packet);
			short level = BaseIO.readShort(packet);
			short value = BaseIO.readShort(packet);
			nextName = name;
			nextType = type;
			nextLevel = level;
			nextValue = value;
			extraText = extra;
		}else if(kind == 2) {
			BaseIO.readLong(packet);
			String name = BaseIO.readUTF(packet);
			short level = BaseIO.readShort(packet);
			short value = BaseIO.readShort(packet);
			nextName = name;
			nextLevel = level;
			nextValue = value;
		}

		lastTitle = title;
		footerText = footer;
		blankText = blank;
		packetType = kind;
		dialogPage = 42;
	}
}

public static void sendFamousSearch(String name) {
	BaseIO.openDos("reqFamousSearch");
	BaseIO.writeByte("reqFamousSearch", (byte)1);
	BaseIO.writeUTF("reqFamousSearch", name);
	byte[] data = BaseIO.dos2DataArray("reqFamousSearch");
	BaseIO.closeDos("reqFamousSearch");
	PacketBuffer.addPacket((short)4722, data);
}

public static void dispatchPhase() {
	if(detailMode == 0) {
		drawGeneralDetail();
	}else if(detailMode != 2 && detailMode != 4) {
		if(detailMode == 3) {
			DrawUtil.resetDrawState();
		}else if(detailMode == 5) {
			drawGeneralDetail();
			DrawUtil.resetDrawState();
		}
	}else {
		drawResumeType();
	}

}

public static void drawSlotPanel() {
    int frameWidth = BaseRes.getResWidth(2119, 0);
    int frameHeight = BaseRes.getResHeight(2119, 0);
    int frameX = (screenW - frameWidth) / 2;
    short frameY = panelRect[1];
    int frameBottomY = LayoutHelper.scaledDiffSum(panelRect[3], frameHeight, 2, frameY);

    // small screens draw the frame at the top of the panel
    BaseRes.drawPng(2119, frameX, screenH < 320 ? (int) panelRect[1] : frameBottomY, 0);

    for(int i = 0; i < 4; i++) {
        int imageId;
        short drawX, drawY;

        if(i == 0) {
            imageId = 2121;
            if(equipIds2 != null && equipIds2[1] != -1) {
                int mayBeImage = SkillData.getMaxLevel(equipIds2[1]);
                if(BaseRes.isResExist(mayBeImage)) {
                    imageId = mayBeImage;
                }
            }
            drawX = firstButtonRect[0];
            drawY = firstButtonRect[1];
        }else if(i == 1) {
            imageId = 2124;
            if(equipIds2 != null && equipIds2[2] != -1) {
                int mayBeImage = SkillData.getMaxLevel(equipIds2[2]);
                if(BaseRes.isResExist(mayBeImage)) {
                    imageId = mayBeImage;
                }
            }
            drawX = secondButtonRect[0];
            drawY = secondButtonRect[1];
        }else if(i == 2) {
            imageId = 2122;
            if(equipIds2 != null && equipIds2[0] != -1) {
                int mayBeImage = SkillData.getMaxLevel(equipIds2[0]);
                if(BaseRes.isResExist(mayBeImage)) {
                    imageId = mayBeImage;
                }
            }
            drawX = thirdButtonRect[0];
            drawY = thirdButtonRect[1];
        }else {
            imageId = 2123;
            if(equipIds2 != null && equipIds2[3] != -1) {
                int mayBeImage = SkillData.getMaxLevel(equipIds2[3]);
                if(BaseRes.isResExist(mayBeImage)) {
                    imageId = mayBeImage;
                }
            }
            drawX = fourthButtonRect[0];
            drawY = fourthButtonRect[1];
        }

        imageId = DrawUtil.getResId(imageId, 0);
        BaseRes.drawPng(imageId, drawX, drawY, 0);
    }

    if(checkState == 1) {
        short x = 50, y = 50;
        if(equipSlot == 0 && firstButtonRect != null) {
            x = firstButtonRect[0];
            y = firstButtonRect[1];
        }else if(equipSlot == 1 && secondButtonRect != null) {
            x = secondButtonRect[0];
            y = secondButtonRect[1];
        }else if(equipSlot == 2 && thirdButtonRect != null) {
            x = thirdButtonRect[0];
            y = thirdButtonRect[1];
        }else if(equipSlot == 3 && fourthButtonRect != null) {
            x = fourthButtonRect[0];
            y = fourthButtonRect[1];
        }
        if(x > 50) {
            DrawUtil.drawFrame(3, x - 4, y - 4, firstButtonRect[2] + 8, firstButtonRect[3] + 8);
        }

        String name = null;
        int stage = -1;
        String displayText = null;
        int level = -1;
        String stageName = null;
        int rarity = -1;
        int tipX = x;
        int tipY = y + secondButtonRect[3];
        if(equipIds2 != null) {
            int slotIndex = slotIndexMap[equipSlot];
            name = SkillData.getNameById(equipIds2[slotIndex]);
            level = SkillData.getLevel(equipIds2[slotIndex]);
            rarity = SkillData.getRarity(equipIds2[slotIndex]);
            stage = SkillData.getStage(equipIds2[slotIndex]);
            stageName = SkillData.getStageName(equipIds2[slotIndex]);

            displayText = SkillData.getDisplayText(equipIds2[slotIndex]);
            displayText += SkillData.emptyText;
        }
        drawItemTooltip(tipX, tipY, name, level, displayText, rarity, stageName, stage);
    }
}

public static void readEquipData(String packet) {
	if(BaseIO.readByte(packet) == 0) {
		GeneralData.loadGeneralRecords(packet);
	}else {
		GeneralData.loadGeneral(0, packet);
	}
	equipIds2 = GeneralData.getSubIds(generalId);
}

public static void readSkillTable(String packet) {
	DrawUtil.busy = false;
	byte index = BaseIO.readByte(packet);
	byte count = BaseIO.readByte(packet);
	short[] coords = new short[]{};
	byte i = 0;
	String[] titles = new String[count];
	short[] tiers = new short[count];
	short[] bounds = new short[count];
	byte[] flags = new byte[count];
	short[] hints = new short[count];
	short[] icons = new short[count];
	short[] links = new short[count];
	short[] labels = new short[count];
	short[] styles = new short[count];
	short[] notes = new short[count];

	for(i = 0; i < count; ++i) {
		titles[i] = BaseIO.readUTF(packet);
		bounds[i] = BaseIO.readShort(packet);
		tiers[i] = BaseIO.readShort(packet);
		flags[i] = BaseIO.readByte(packet);
		hints[i] = BaseIO.readShort(packet);
		icons[i] = BaseIO.readShort(packet);
		links[i] = BaseIO.readShort(packet);
		labels[i] = BaseIO.readShort(packet);
		styles[i] = BaseIO.readShort(packet);
		notes[i] = BaseIO.readShort(packet);
	}

	cachedCoords[index] = coords;
	cachedTitles[index] = titles;
	cachedTiers[index] = tiers;
	cachedBounds[index] = bounds;
	cachedFlags[index] = flags;
	cachedHints[index] = hints;
	cachedIcons[index] = icons;
	cachedLinks[index] = links;
	cachedLabels[index] = labels;
	cachedStyles[index] = styles;
	cachedNotes[index] = notes;
}

public static int[] getRecruitBounds() {
	if(recruitBounds == null) {
		recruitBounds = new int[]{MenuStore.getItemX("comGeneral","comGeneral_recruit") - 3,
				MenuStore.getItemY("comGeneral","comGeneral_recruit") - 3,
				ButtonList.getWidth("comGeneral_recruit") + 6,
				ButtonList.getHeight("comGeneral_recruit") + 6};
	}
	return recruitBounds;
}

public static void readMessage(String packet) {
	byte result = BaseIO.readByte(packet);
	String message = BaseIO.readUTF(packet);
	byte loadResult = BaseIO.readByte(packet);
	if(loadResult == 0) {
		GeneralData.updateGeneral(0, packet);
	}else {
		DrawUtil.showWarning(LocalizedText.getText(1345, "", null));
	}

	if(result == 0) {
		DrawUtil.showMessage(message, 1);
	}else {
		DrawUtil.showWarning(LocalizedText.getText(1346, "", null));
	}
}

public static boolean isReady() {
	if(actionCode == 10) {
		if(pageState == 26) {
			return true;
		}
	}else if(pageState != 2) {
		return true;
	}

	return false;
}

public static void openEquipStore() {
	String[] labels = new String[]{"",""};
	panelHeight = 55;
	panelWidth = PanelLayout.dialogRect[2] - 10;
	labelHeight = (int)((long)PanelLayout.dialogRect[5] - 20L - (long)panelHeight);
	buttonWidth = DrawUtil.getScaled(40);
	MenuStore.removeMenu("equip_store", true);
	ButtonList.addButton(labels[0], 40, 8009, 8009, "", buttonWidth);
	ButtonList.addButton(labels[1], 40, 2547, 2547, "", buttonWidth);
	if(MenuStore.getSelectedIndex("equip_store") == 0) {
		MenuStore.addPositionedItem("equip_store", labels[0], PanelLayout.dialogRect[0], PanelLayout.closeY);
		MenuStore.addPositionedItem("equip_store", labels[1], PanelLayout.dialogRect[0] + PanelLayout.dialogRect[2] - buttonWidth, PanelLayout.closeY);
	}
	ScrollList.removeList("equip_store");
	int fontHeight1 ;
	if(fontHeight < 25) {
		fontHeight1 = 25;
	}else {
		fontHeight1 = fontHeight;
	}

	short[] tem = new short[4];
	tem[0] = (short)(PanelLayout.dialogRect[0] + 5);
	tem[1] = (short)(15 + PanelLayout.dialogRect[4] + panelHeight);
	tem[2] = (short)(panelWidth - 20);
	tem[3] = (short)(labelHeight - 10);
	if(ScrollList.addList("equip_store", tem) == 0) {
		if(equipIds != null) {
			for(int i = 0; i < equipIds.length; i ++) {
				ScrollList.addItem("equip_store", fontHeight1);
			}
		}
	}
	equipFlag = 0;
}

public static void readTimes(String packet) {
	if(BaseIO.readByte(packet) == 0) {
		costPerUnit = BaseIO.readLong(packet);
		secondCostPerUnit = BaseIO.readLong(packet);
		amountPerUnit = BaseIO.readInt(packet);
	}
}

public static void openEquipStronger() {
	skillSpecs = new short[]{(short)(PanelLayout.dialogRect[0] + 10), (short)(PanelLayout.dialogRect[4] + 10), (short)(PanelLayout.dialogRect[2] - 20),
			(short)(PanelLayout.dialogRect[5] -20)};

	int buttonW = DrawUtil.getScaled(40);
	DrawUtil.getScaled(41);
	int rowHeight = DrawUtil.getPx(40);
	String[] labels = new String[]{"","","",""};
	actionKey = labels[0];
	MenuStore.removeMenu("equipstronger", true);
	ButtonList.addButton(labels[0], 40, 12610, 12610, "", buttonW);
	ButtonList.addButton(labels[1], 40, 2655, 2655, "", buttonW);
	ButtonList.addButton(labels[2], 40, 2659, 2659, "", buttonW);
	ButtonList.addButton(labels[3], 40, 2547, 2547, "", buttonW);
	if(MenuStore.getSelectedIndex("equipstronger") == 0) {
		int buttonY = LayoutHelper.sumMinusDiff(PanelLayout.dialogRect[1], PanelLayout.dialogRect[3], -15, rowHeight);
		int gap = LayoutHelper.quotientDiffProduct(buttonW, 4, PanelLayout.dialogRect[2], 3);
		MenuStore.addPositionedItem("equipstronger", labels[0], PanelLayout.dialogRect[0], buttonY);
		MenuStore.addPositionedItem("equipstronger", labels[1], PanelLayout.dialogRect[0] + gap + buttonW, buttonY);
		LayoutHelper.showTextScaledOffset(gap, buttonW, 2, PanelLayout.dialogRect[0], "equipstronger", labels[2], buttonY);
		LayoutHelper.showTextSumOffset(PanelLayout.dialogRect[0], PanelLayout.dialogRect[2], buttonW, "equipstronger", labels[3], buttonY);
	}

	iconSpecs  = new short[]{(short)(skillSpecs[0] + 100 + 5), (short)(skillSpecs[1] + (skillSpecs[3] - 10) / 2 + 10), (short)(skillSpecs[2] / 2),
			(short)DrawUtil.getPx(11)};
	menuCode = 1;
	updateStrongerPanel();
}

public static void readAndReload(String packet) {
	BaseIO.readByte(packet);
	String message = BaseIO.readUTF(packet);
	byte loadResult = BaseIO.readByte(packet);

	if(loadResult == 1) {
		GeneralData.loadGeneral(0, packet);
	}else {
		GeneralData.updateGeneral(0, packet);
		GeneralData.initGroup(packet);
	}

	TaskTable.readTable(packet);
	DrawUtil.showMessage(message, 1);
	refreshGeneralView();
	resetStateViews();
}

public static void readAndReset(String packet) {
	if(BaseIO.readByte(packet) == 1) {
		GeneralData.loadGeneral(0, packet);
	}else {
		GeneralData.initGroup(packet);
	}

	refreshGeneralView();
	refreshPending = false;
}
}
