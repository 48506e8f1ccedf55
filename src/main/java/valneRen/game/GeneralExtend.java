/*
 * Keeps the static state and drawing for a general-capacity extension dialog, and reads several
 * server replies into shared static fields. open() stores the counts and limits, derives a content
 * rectangle and two option slots from GameUi.dialogRect, and registers three overlay buttons once.
 * draw() then renders by state and step, picking one message from the player type, curLimit and
 * maxLimit. requestExtend sends mode and count bytes. The read methods fill cached fields, but
 * while BattleMenu.mode is 2 most of them hand the data to BattleMenu parsers instead.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerData;
import valneRen.data.TaskTable;
import valneRen.data.TextTable;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.gameHD.itemlist.OverlayManager;

public class GeneralExtend{
	public static short[] layout;
	public static short[][] slots;
	public static int ownedCount;
	public static int maxCount;
	public static int extraValue;
	/** 当前上限 */
	public static int curLimit;
	/** 最大上限 */
	public static int maxLimit;
	/** 低于此值时显示限制说明 */
	public static int requiredLevel;
	public static String extendTitle;
	/** 选中项索引 */
	public static int selectedIndex;
	/** 选项类型：0=次数文字, 1=图标加数值 */
	public static byte[] slotTypes;
	public static int state;
	/** 1、2 时绘制附加层 */
	public static int step;
	public static int pendingSlot = -1;
	/** 更新扩展信息 */
	public static void open(int ownedCount, int maxCount, int extraValue, int curLimit, int maxLimit, int requiredLevel, String extendTitle){
		GeneralExtend.ownedCount = ownedCount;
		GeneralExtend.maxCount = maxCount;
		GeneralExtend.extraValue = extraValue;
		GeneralExtend.curLimit = curLimit;
		GeneralExtend.maxLimit = maxLimit;
		GeneralExtend.requiredLevel = requiredLevel;
		GeneralExtend.extendTitle = extendTitle;
		// The dialog rectangle supplies x at index 0, width at 2, top at 4 and height at 5. The
		// layout is inset 5 on the left and top, narrowed by 10, and given that height minus 45.
		short[] d = GameUi.dialogRect;
		short dx = d[0];
		short dy0 = d[4];
		short dw = d[2];
		short dh = d[5];
		short m = 5;
		short ty = (short)(dy0 + m);
		// For example, with dx 100, dy0 50, dw 400 and dh 300, the layout becomes {105, 55, 390,
		// 255}.
		layout = new short[]{(short)(dx + m), ty, (short)(dw - m * 2), (short)(dh - 45)};
		slotTypes = new byte[]{0, 1};
		int pw1 = BaseRes.getResWidth(1656, 0);
		int ph = BaseRes.getResHeight(1656, 0);
		int midX = d[0] + 20;
		int innerW = d[2] - 20 - 20;
		// Slot 0's width is the base image width, a 5 pixel gap, and the same owned/max text that
		// draw() prints for type 0.
		int tw0 = pw1 + 5 + BasePaint.getStringWidth(TextTable.prefixOf(ownedCount) + TaskTable.formatNumber(ownedCount) + "/" + maxCount);
		int tw1 = pw1 + 5 + BaseRes.getResWidth(2006, 0);
		// Slot 1's width adds icon 2006 and the text width of extraValue to the base image and its
		// gap.
		int tw2 = tw1 + BasePaint.getStringWidth(LayoutHelper.builder("").append(extraValue).toString());
		// The leftover inner width is split into three equal gaps: left, between and right. For
		// example, innerW 360, tw0 120 and tw2 90 give gapX 50, so slot 0 starts at midX+50 and
		// slot 1 at midX+220. If the slots are wider than innerW, the gap turns negative and the
		// slots overlap.
		int gapX = (innerW - (tw0 + tw2)) / 3;
		short[][] newSlots = new short[][]{
			new short[]{(short)(midX + gapX * 1), (short)(d[4] + 160), (short)tw0, (short)ph},
			new short[]{(short)(midX + gapX * 2 + tw0), (short)(d[4] + 160), (short)tw2, (short)ph}
		};
		slots = newSlots;
		// Keeps the selection inside the rebuilt slot array. With two slots, any index of 2 or
		// more falls back to 0.
		if (selectedIndex >= slots.length) selectedIndex = 0;
		String[] btnNames = new String[]{"generalExtend_sure", "generalExtend_direction", "generalExtend_return"};
		OverlayManager.init("generalExtend", true);
		// Buttons are created and added only while the overlay has none, so calling open() again
		// does not duplicate them.
		if (OverlayManager.buttonCount("generalExtend") == 0){
			int btnSpace = DrawUtil.buttonWidth(40);
			ButtonList.create(btnNames[0], 17, 2570, 2570);
			ButtonList.create(btnNames[1], 17, 2659, 2659);
			ButtonList.create(btnNames[2], 17, 2547, 2547);
			// All three buttons sit on GameUi.closeY. The first is at the dialog's left edge, the
			// second is centred, and the third ends at the right edge.
			OverlayManager.addButton("generalExtend", btnNames[0], d[0], GameUi.closeY);
			// 中间排列
			OverlayManager.addButton("generalExtend", btnNames[1], LayoutHelper.center(d[2], btnSpace, 2, d[0]), GameUi.closeY);
			OverlayManager.addButton("generalExtend", btnNames[2], (d[0] + d[2]) - btnSpace, GameUi.closeY);
		}
		// Clears any sub-layer left from an earlier session, so draw() starts without the base or
		// message overlay.
		pendingSlot = -1;
		step = 0;
	}
	/** 绘制战将扩展 */
	public static void draw(){
		// State 0 shows only the base, state 1 shows the full dialog, and any other state draws
		// nothing.
		if (state == 0){
			DrawUtil.drawBase();
			return;
		}
		if (state == 1){
			int fh = BasePaint.getFontHeight();
			GameUi.drawDialogTextShort((short)12256);
			String aheadMsg = LayoutHelper.startText(GameUi.dialogRect[5], -10, 5, GameUi.dialogRect[0] + 5, GameUi.dialogRect[4] + 5, GameUi.dialogRect[2] - 10).append(LocalizedText.get(2872, "di_将领扩容_当前上限", null)).append(curLimit).toString();
			BasePaint.setColor(0xffff);
			int w1 = BasePaint.getStringWidth(aheadMsg);
			int ax = LayoutHelper.center(layout[2], w1, 2, layout[0]);
			int ay = layout[1] + 40;
			BasePaint.drawString(aheadMsg, ax, ay, 0);
			// Centres a 350 pixel separator under the heading text, 40 pixels lower.
			DrawUtil.drawSeparator((w1 - 350) / 2 + ax, ay + 40, 10, 350, -1, false);
			// The checks run in priority order: a low player type wins over remaining capacity.
			// For example, curLimit 50 with maxLimit 50 and a high enough type shows the maximum
			// message.
			if (PlayerData.type < requiredLevel){
				String limitMsg = LocalizedText.get(2874, "di_将领扩容_限制_说明", null);
				BasePaint.setColor(0xffff00);
				int w2 = BasePaint.getStringWidth(limitMsg);
				BasePaint.drawString(limitMsg, LayoutHelper.center(layout[2], w2, 2, layout[0]), layout[1] + 150, 0);
			} else if (curLimit < maxLimit){
				if (slots != null && slots.length > 0){
					// 绘制方式选择说明
					String selectMsg = LocalizedText.get(2875, "di_将领扩容_选择方式_说明", null);
					BasePaint.setColor(0xffff);
					int sw = BasePaint.getStringWidth(selectMsg);
					BasePaint.drawString(selectMsg, LayoutHelper.center(layout[2], sw, 2, layout[0]), layout[1] + 110, 0);
					// 1656=底图, 1657=选框
					int w1656 = BaseRes.getResWidth(1656, 0);
					int h1656 = BaseRes.getResHeight(1656, 0);
					BaseRes.getResWidth(1657, 0);
					int h1657 = BaseRes.getResHeight(1657, 0);
					BasePaint.setColor(0xffffff);
					// Each slot draws the base image, then the frame if it is selected, then
					// content chosen by its slotTypes entry.
					for (int i = 0; i < slots.length; i++){
						int ix = slots[i][0];
						int iy = slots[i][1];
						boolean selected = (i == selectedIndex);
						// 绘制底图（始终显示）
						BaseRes.drawPng(1656, ix, iy, 0);
						// 选中时绘制选框，向右偏移1像素
						if (selected) LayoutHelper.drawPngCentered(h1656, h1657, 2, iy, 1657, ix + 1, 0);
						if (slotTypes[i] == 0){
							String content = TextTable.prefixOf(ownedCount) + TaskTable.formatNumber(ownedCount) + "/" + maxCount;
							LayoutHelper.drawStringCentered(h1656, fh, 2, iy, content, ix + w1656 + 5, 0);
						} else if (slotTypes[i] == 1){
							// 图标2006加数值
							int iw1 = BaseRes.getResWidth(2006, 0);
							int ih1 = BaseRes.getResHeight(2006, 0);
							int iconLeftX = ix + w1656 + 5;
							int iconY = LayoutHelper.drawPngCenteredY(h1656, ih1, 2, iy, 2006, iconLeftX, 0);
							// Centres the number on the icon. For example, ih1 24 and fh 16 put
							// the text 4+1 = 5 pixels below the icon top.
							int textY = iconY + (ih1 - fh) / 2 + 1;
							BasePaint.drawString(LayoutHelper.builder("").append(extraValue).toString(), iconLeftX + iw1 + 2, textY, 0);
						}
					}
				}
			} else {
				// 当前上限已是最大
				String maxMsg = LocalizedText.get(2873, "di_将领扩容_最大上限_说明", null);
				BasePaint.setColor(0xffff00);
				int w3 = BasePaint.getStringWidth(maxMsg);
				BasePaint.drawString(maxMsg, LayoutHelper.center(layout[2], w3, 2, layout[0]), layout[1] + 150, 0);
			}

			// The buttons are painted before the step layers, so step 1's base or step 2's message
			// box covers them.
			OverlayManager.draw("generalExtend");
			if (step == 1){
				DrawUtil.drawBase();
			} else if (step == 2){
				MessageBox.show(null, (short)2659);
			}
		}
	}

	/** 发送扩容请求 */
	public static void requestExtend(int mode, int num){
		BaseUtil.getCurTime();
		// Clearing lastTime lets a caller tell that no reply has arrived yet, since
		// readExtendResult sets it to the current time.
		lastTime = 0L;
		BaseIO.openDos("reqExtend");
		// Both values are cast to byte, keeping only their low 8 bits; a num of 300 is sent as 44.
		// writeByteAndSend then writes num and sends the stream with code 25224.
		BaseIO.writeByte("reqExtend", (byte)mode);
		LayoutHelper.writeByteAndSend("reqExtend", (byte)num, "reqExtend", "reqExtend", (short)25224);
	}

	/** 缓存响应数据 */
	public static int extendFlag;
	public static String extendName;
	public static int extendCost;
	public static int extendExp;
	public static int extendCount;
	public static int extendStep;
	public static int extendLevel;
	public static long lastTime;
	public static int loadedFlag;
	public static String extendTag;

	/** 加载扩容响应数据 */
	public static void readExtendResult(String dataName){
		// the pair of the hurdle menu's list request (6404): read by the menu while it is up, as
		// the dispatch does for its menu state
		if (BattleMenu.mode == 2){
			BattleMenu.parseHurdleList(dataName);
			return;
		}
		// The time is recorded before parsing, so it is stamped even when the flag turns out to be
		// zero.
		lastTime = BaseUtil.getCurTime();
		loadedFlag = BaseIO.readByte(dataName);
		extendTag = BaseIO.readUTF(dataName);
		// The body is read only for a positive flag. For zero or negative flags, the earlier
		// cached values stay unchanged. The reads must follow the reply's field order: one skipped
		// byte, three bytes, a short, two ints, a string, then the task table.
		if (loadedFlag > 0){
			BaseIO.readByte(dataName);
			extendLevel = BaseIO.readByte(dataName);
			extendCount = BaseIO.readByte(dataName);
			extendFlag = BaseIO.readByte(dataName);
			extendStep = BaseIO.readShort(dataName);
			extendCost = BaseIO.readInt(dataName);
			extendExp = BaseIO.readInt(dataName);
			extendName = BaseIO.readUTF(dataName);
			// The parsed level is also copied into the player's subGrade.
			PlayerData.subGrade = extendLevel;
			TaskTable.readTable(dataName);
		}
	}

	/** 技能、天赋、升星、觉醒、羁绊等回包：接收时间、结果标志与提示，下标见 REPLY_* */
	public static final int REPLY_EXTEND_LIST = 0, REPLY_SKILL_LIST = 1, REPLY_SKILL_RESULT = 2, REPLY_TALENT_INFO = 3, REPLY_TALENT_RESULT = 4, REPLY_STAR_INFO = 5, REPLY_STAR_RESULT = 6, REPLY_AWAKEN_INFO = 7, REPLY_AWAKEN_RESULT = 8, REPLY_BOND_INFO = 9, REPLY_BOND_RESULT = 10;
	/**
	 * These arrays hold 11 entries so each REPLY_ index from 0 to 10 has its own time, flag and
	 * tag.
	 */
	public static long[] replyTimes = new long[11];
	public static int[] replyFlags = new int[11];
	public static String[] replyTags = new String[11];

	/** Reads the flag byte and tag text that open every reply, as readExtendResult does. */
	static void readReply(int kind, String dataName){
		replyTimes[kind] = BaseUtil.getCurTime();
		replyFlags[kind] = BaseIO.readByte(dataName);
		replyTags[kind] = BaseIO.readUTF(dataName);
	}
	/**
	 * The extend list reply, together with the talent and awaken info replies, always records a
	 * header and is never redirected to BattleMenu.
	 */
	public static void readExtendList(String dataName){ readReply(REPLY_EXTEND_LIST, dataName); }
	// The pairs of the hurdle menu's requests (6406-6424, request + 0x7000) go to the menu's own
	// readers while it is up (BattleMenu.mode 2), as the dispatch does for its menu state.
	public static void readSkillList(String dataName){ if (BattleMenu.mode == 2) BattleMenu.parseHurdleChoice(dataName); else readReply(REPLY_SKILL_LIST, dataName); }
	public static void readSkillResult(String dataName){ if (BattleMenu.mode == 2) BattleMenu.parseCityList(dataName); else readReply(REPLY_SKILL_RESULT, dataName); }
	public static void readTalentInfo(String dataName){ readReply(REPLY_TALENT_INFO, dataName); }
	public static void readTalentResult(String dataName){ if (BattleMenu.mode == 2) BattleMenu.loadNoticeData(dataName); else readReply(REPLY_TALENT_RESULT, dataName); }
	public static void readStarInfo(String dataName){ if (BattleMenu.mode == 2) BattleMenu.loadData(dataName); else readReply(REPLY_STAR_INFO, dataName); }
	public static void readStarResult(String dataName){ if (BattleMenu.mode == 2) BattleMenu.loadFileText(dataName); else readReply(REPLY_STAR_RESULT, dataName); }
	public static void readAwakenInfo(String dataName){ readReply(REPLY_AWAKEN_INFO, dataName); }
	public static void readAwakenResult(String dataName){ if (BattleMenu.mode == 2) BattleMenu.loadEntries(dataName); else readReply(REPLY_AWAKEN_RESULT, dataName); }
	public static void readBondInfo(String dataName){ if (BattleMenu.mode == 2) BattleMenu.parseBattleReports(dataName); else readReply(REPLY_BOND_INFO, dataName); }
	public static void readBondResult(String dataName){ if (BattleMenu.mode == 2) BattleMenu.parseCityPool(dataName); else readReply(REPLY_BOND_RESULT, dataName); }
}
