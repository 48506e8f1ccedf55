/*
 * Draws and runs a residence screen: a card with the player's level, appointed title and salary
 * above a scrollable grid of house tiles, plus overlays for one house's details, a build or
 * upgrade confirmation, a reward picker and repair prompts. update() is a per-frame state machine
 * keyed on screen (1 waits for a server sync, 3 waits for the officer list, 2 is the live page)
 * and, on screen 2, on subMode (0 the grid, 1 to 3 handed to OfficerPanel, 4 house details, 5
 * build panel). House details step through their own mode field, 0 to 4. All state lives in static
 * fields shared by the draw and update methods: loadHouseData points the per-house arrays at
 * SlotData, layoutPanels computes the page rects, and openHouseInfo or openBuildPanel lay out
 * their buttons before the matching draw or update runs. Server work is started through
 * GongbuHandler, PacketHandler or a raw packet, and later frames pick up the result by polling
 * sync times and status codes.
 */
package valneRen.game.officer;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.data.RecordTable;
import valneRen.game.data.SkillData;
import valneRen.game.data.SlotData;
import valneRen.game.data.TaskData;
import valneRen.game.ministry.GongbuHandler;
import valneRen.game.ministry.PacketHandler;
import valneRen.gameHD.TipPanel;

/**
 * Every member is static, so only one instance of this screen's state exists; a rect field is null
 * until the layout or open method that builds it has run, and the draw code dereferences those
 * rects without checks.
 */
public class HousePage {
	/**
	 * Per-house timestamp set in update when a player level-up crosses that house's unlock level;
	 * drawScreen blinks the tile's lock marker while the timestamp is under 2000 ms old, then
	 * writes 0 back to stop the blink. Allocated lazily, so it stays null until the first level-up
	 * result.
	 */
	public static long[] levelUpTimes;
	/**
	 * Per-house value from SlotData.states; drawScreen uses 0 to pick the bracketed text 3000 as
	 * the reward prefix and any other value to pick text 3001.
	 */
	public static byte[] kinds;
	/**
	 * Per-house reward id from SlotData.values; a value above 0 means a reward is shown on the
	 * tile. The reward picker also scans this whole array to flag list entries whose id already
	 * appears here for any house.
	 */
	public static long[] rewardIds;
	public static String[] houseNames;
	/**
	 * Per-house build or upgrade end time. After loadHouseData this and SlotData.durations are the
	 * same array, so update clearing a finished timer through either name changes both.
	 */
	public static long[] buildEnds;
	/**
	 * Per-house time from SlotData.expireTimes; a value of 0 or less makes a non-building tile
	 * show the 3002 warning box in red.
	 */
	public static long[] rewardEnds;
	public static boolean hasBonus;
	/**
	 * Sub-state of the house detail overlay: 0 detail buttons, 1 upgrade panel, 2 reward picker, 3
	 * repair choice dialog, 4 waiting for the repair reply. openHouseInfo resets it to 0.
	 */
	public static int mode;
	/**
	 * Button and panel rects in this class hold x, y, width, height, and for buttons a fifth entry
	 * that is passed to TipDialog.drawOption and getItemWidth as the button style.
	 */
	public static short[] panelRect;
	public static short[] listRect;
	public static short[] upgradeRect;
	public static short[] promoteButton;
	public static short[] demolishButton;
	public static short[] closeButton;
	/**
	 * Detail button under the pointer: -1 none, 1 closeButton, 2 promoteButton, 3 upgradeRect
	 * (opens the reward picker), 4 demolishButton (opens the repair dialog). Acted on when
	 * TipDialog.pollInput reports 2.
	 */
	public static int selectedButton = -1;
	public static int selectedIndex;
	/**
	 * Copied from the house's builtFlags value. Above 0 it shows the upgradeRect and
	 * demolishButton buttons; exactly 1 makes an expired upgradeEnd raise selectedLevel by one; 0
	 * picks the 3017 progress text instead of 3018.
	 */
	public static int buildStatus;
	public static int selectedLevel;
	public static int rewardKind;
	/**
	 * Reward id of the open house, taken from rewardIds; above 0 means the repair action is
	 * allowed and the reward row shows a prefix plus rewardName.
	 */
	public static long rewardAmount;
	public static String rewardName;
	/**
	 * Build or upgrade end time of the open house. The promote button only appears and only reacts
	 * while this is exactly 0; updateHouseInfo zeroes it once the time has passed.
	 */
	public static long upgradeEnd;
	public static long repairEnd;
	/**
	 * Build panel state: 0 takes button input, 1 shows the request tip box and waits for
	 * GongbuHandler.levelSyncTime.
	 */
	public static int confirmState;
	public static short[] dataPanel;
	public static short[] buildPanel;
	/**
	 * Top-level phase: 1 waits on a GongbuHandler sync behind a tip box, 3 waits for the officer
	 * list behind a tip box, 2 shows the live page. layoutPanels runs on every switch into 2.
	 */
	public static int screen;
	public static short[] okButton;
	/**
	 * Overlay drawn and updated on top of screen 2: 0 none (grid takes input), 1 level-up panel, 2
	 * appointment panel, 3 loading dialog, 4 house details, 5 build panel. layoutPanels resets it
	 * to 0.
	 */
	public static byte subMode;
	public static short[] cancelButton;
	/**
	 * Set when a finished build triggered GongbuHandler.requestGongbuInfo, so one request covers
	 * several timers ending in the same frame; cleared once a successful sync arrives and the
	 * house data has been reloaded.
	 */
	public static boolean savePending;
	public static short[] screenRect;
	/**
	 * House index and level the build panel was opened for; targetLevel 0 means a first build,
	 * which changes the title, labels and OK text.
	 */
	public static int houseIndex;
	public static short[] cardRect;
	public static int targetLevel;
	public static short[] infoRect;
	/**
	 * Reward picker state: 0 browsing, 1 waiting for the reward reply behind a tip box.
	 */
	public static int rewardState;
	public static short[] summaryRect;
	public static short[] rewardDialogRect;
	/**
	 * One rect per house tile in unscrolled coordinates; scrollOffset is added to the y value both
	 * when drawing and when hit testing.
	 */
	public static short[][] houseRects;
	public static short[] infoPanel;
	/**
	 * Vertical scroll shift of the grid, set to the negated sixth entry of the houseInfoPanel
	 * button rect each frame the grid takes input, so it is 0 or negative.
	 */
	public static int scrollOffset;
	public static short[] rewardCloseButton;
	/**
	 * Point where a press in the grid area began; cleared to -1 once the pointer moves more than 5
	 * px, which turns the gesture from a tap into a scroll.
	 */
	public static int pressX = -1;
	public static short[] headerRect;
	public static int pressY = -1;
	public static short[] nameRect;
	/**
	 * Latest pointer point of the current grid gesture; -1 when no gesture is active, which is
	 * what allows a new press to start.
	 */
	public static int dragX = -1;
	public static short[] levelRect;
	public static int dragY = -1;
	/**
	 * Reward picker tab: 0 lists TaskData.keys, 1 lists GeneralData.getActiveIds(0).
	 */
	public static int rewardTab;
	public static int listHeight;
	public static boolean[] levelUpPlaying;
	public static short[] rewardRect;
	public static short[] detailRect;
	/**
	 * BaseUtil time of the last officer list request made by the reward picker while TaskData.keys
	 * was missing; 0 means no request is pending, so the list is not rebuilt again.
	 */
	public static long nextRefresh;
	public static short[] dismissRect;
	/**
	 * House index at the moment the reward picker opened; sent as the first byte of the reward
	 * request.
	 */
	public static int pendingIndex;
	public static short[] confirmRect;
	public static int pendingKind;
	/**
	 * Card element under the pointer: -1 none, 0 pressed elsewhere, 1 to 4 the card buttons, 10
	 * plus i house tile i. Acted on when pollInput reports 2.
	 */
	public static int selectedPanel = -1;
	/**
	 * Reward id of the house when the picker opened; above 0 makes the picker show the current
	 * holder from pendingKind and pendingName.
	 */
	public static long pendingStamp;
	public static int playerLevel;
	public static String pendingName;
	/**
	 * End of the player's level-up timer in milliseconds (TaskData flags times 1000); the card
	 * shows a countdown only while it lies in the future.
	 */
	public static long upgradeEndTime;
	/**
	 * Ownership flags parallel to the current reward list, rebuilt each time the list is drawn,
	 * hit tested or refreshed.
	 */
	public static boolean[] rewardOwned;
	public static String officialTitle;
	public static byte[] builtFlags;
	public static byte[] levels;
	public static byte[] unlockLevels;
	/**
	 * Build panel button under the pointer: -1 none, 1 cancelButton, 2 okButton.
	 */
	public static int pressedButton = -1;
	/**
	 * First pointer point of the current touch in the reward picker, held until the pointer
	 * reports -1; hit tests require both this point and the current action to fall in the same
	 * rect.
	 */
	public static int touchX = -1;
	public static int touchY = -1;
	/**
	 * Reward picker element under the pointer: -1 none, 1 close, 2 first tab, 3 second tab, 10
	 * plus i the button of list row i.
	 */
	public static int rewardPick = -1;

	/**
	 * Screens 1 and 3 show only the tip box. Screen 2 draws the card, the clipped tile grid and
	 * the two bottom buttons, then whichever subMode overlay is open on top, so the overlay always
	 * covers the page.
	 */
	public static void drawScreen() {
		if (screen == 1) {
			TipDialog.drawTipBox();
		} else if (screen == 2) {
			int fontH = GameUi.fontHeight;
			long now = PageMain.getCurTime();
			TipPanel.drawReturnButton(screenRect[0], screenRect[1], screenRect[2], screenRect[3], 12415);
			GameUi.drawClippedBar(cardRect[0], cardRect[1], cardRect[2], cardRect[3]);
			short infoX = infoRect[0];
			short infoY = infoRect[1];
			short infoW = infoRect[2];
			short infoH = infoRect[3];
			TipDialog.drawFrame(5, infoX, infoY, infoW, infoH);
			BaseRes.getResWidth(12338, 0);
			BaseRes.getResHeight(12338, 0);
			int portraitX = infoX + 20;
			int portraitY = LayoutHelper.quotientSumSimple(infoH, 80, 2, infoY);
			TipDialog.drawFrame(25, portraitX - 2, portraitY - 2, 82 * 2, 42 * 2);
			BaseRes.drawPng(12338, portraitX, portraitY, 0);
			int rewardX = rewardRect[0];
			short rewardY = rewardRect[1];
			short rewardW = rewardRect[2];
			short rewardH = rewardRect[3];
			int tagId;
			long remain;
			// remain is assigned only when an end time is set, and the countdown appears only
			// while it is still in the future; the button label id changes with it.
			if (upgradeEndTime > 0L && (remain = upgradeEndTime - now) > 0L) {
				int timeH = TipDialog.getTextHeight(6);
				TipDialog.drawTime(remain / 1000L, 6, rewardX + rewardW + 10, (rewardH - timeH) / 2 + rewardY);
				tagId = 2618;
			} else {
				tagId = 2573;
			}
			TipDialog.drawOption(rewardX, rewardY, rewardRect[4], rewardW, tagId, selectedPanel == 1);
			String levelLabel = LocalizedText.getText(223, "di_等级", null);
			int levelLabelW = BasePaint.getStringWidth(levelLabel);
			// The level box sits 10 px left of the button and 80 px wide, and its label is
			// right-aligned 5 px further left; with the button at x 400 the box spans 310 to 390
			// and the label ends at 305.
			rewardX -= 10;
			int levelBoxX = rewardX - 80;
			int levelBoxY = LayoutHelper.sumQuotientSimple(rewardH, -24, 2, rewardY);
			TipDialog.drawShadowText(levelLabel, levelBoxX - 5 - levelLabelW, (rewardH - fontH) / 2 + rewardY,
					13408512, 0, 0);
			TipDialog.drawFrame(7, levelBoxX, levelBoxY, 80, 24);
			String levelValue = playerLevel + LocalizedText.getText(1586, "di_级", null);
			BasePaint.setColor(13421772);
			int levelValueX = LayoutHelper.textWidthQuotientOffset(levelValue, 80, 2, levelBoxX);
			int valueOffset = (24 - fontH) / 2;
			BasePaint.drawString(levelValue, levelValueX, levelBoxY + valueOffset, 0);
			short detailX = detailRect[0];
			short detailY = detailRect[1];
			short detailW = detailRect[2];
			short detailH = detailRect[3];
			TipDialog.drawOption(detailX, detailY, detailRect[4], detailW, 12288, selectedPanel == 2);
			// The badge is centred on the top-right corner of the detail button, nudged 1 px left
			// and 3 px down.
			if (hasBonus) {
				int bonusW = BaseRes.getResWidth(10691, 0);
				int bonusH = BaseRes.getResHeight(10691, 0);
				BaseRes.drawPng(10691, detailW + detailX - bonusW / 2 - 1, detailY - bonusH / 2 + 3, 0);
			}
			String officialLabel = LocalizedText.getText(2889, "di_郎中", null);
			int officialLabelW = BasePaint.getStringWidth(officialLabel);
			int officialBoxX = detailX - 10 - 80;
			int officialBoxY = LayoutHelper.sumQuotientSimple(detailH, -24, 2, detailY);
			TipDialog.drawShadowText(officialLabel, officialBoxX - 5 - officialLabelW, (detailH - fontH) / 2 + detailY,
					13408512, 0, 0);
			TipDialog.drawFrame(7, officialBoxX, officialBoxY, 80, 24);
			String officialValue = officialTitle;
			// A null or empty title falls back to text 2890.
			if (officialValue == null || officialValue.equals("")) {
				officialValue = LocalizedText.getText(2890, "di_未任命", null);
			}
			int officialValueX = LayoutHelper.colorQuotientTextWidth(13421772, officialValue, 80, 2, officialBoxX);
			int valueY = valueOffset + officialBoxY;
			BasePaint.drawString(officialValue, officialValueX, valueY, 0);
			String sixGovernmentText = LocalizedText.getText(2891, "di_六部俸禄", null);
			int sixGovernmentW = BasePaint.getStringWidth(sixGovernmentText);
			// The salary box shares the title box's row, starting 140 px right of the detail
			// button's x.
			int salaryBoxX = detailX + 140;
			TipDialog.drawShadowText(sixGovernmentText, salaryBoxX - 5 - sixGovernmentW, valueY, 13408512, 0, 0);
			TipDialog.drawFrame(7, salaryBoxX, officialBoxY, 80, 24);
			String salaryValue = TaskData.salary + LocalizedText.getText(2892, "di_俸禄_株", null);
			BasePaint.setColor(13421772);
			LayoutHelper.drawTextQuotientOffset(salaryValue, 80, 2, salaryBoxX, salaryValue, valueY, 0);
			short areaX = summaryRect[0];
			short areaY = summaryRect[1];
			short areaW = summaryRect[2];
			short areaH = summaryRect[3];
			TipDialog.drawFrame(5, areaX, areaY, areaW, areaH);
			// The grid is drawn only after layoutPanels has built houseRects, and it is clipped to
			// the summary area so scrolled tiles cannot cover the card; the old clip is restored
			// right after the loop.
			if (houseRects != null && houseRects.length > 0) {
				String wenText = LayoutHelper.appendFormattedBuilder(3000, "di_文", null, LayoutHelper.builderOf("["),
						"]");
				String jiangText = LayoutHelper.appendFormattedBuilder(3001, "di_将", null,
						LayoutHelper.builderOf("["), "]");
				String repairRequiredText = LocalizedText.getText(3002, "di_未修缮", null);
				int iconW = BaseRes.getResWidth(12356, 0);
				int iconH = BaseRes.getResHeight(12356, 0);
				int houseCount = houseRects.length;
				int[] oldClip = BasePaint.getClip();
				BasePaint.setClip(areaX, areaY, areaW, areaH);
				for (int i = 0; i < houseCount; i++) {
					short[] houseRect = houseRects[i];
					short houseX = houseRect[0];
					int houseY = houseRect[1] + scrollOffset;
					short houseW = houseRect[2];
					short houseH = houseRect[3];
					TipDialog.drawFrame(5, houseX, houseY, houseW, houseH);
					byte level = levels[i];
					long buildEnding = buildEnds[i];
					int iconX = LayoutHelper.quotientSumSimple(houseW, iconW, 2, houseX);
					int iconY = LayoutHelper.drawPngQuotientReturn(houseH, iconH, 2, houseY, 12356, iconX, 0);
					// The pressed tile's frame and base icon are drawn a second time.
					if (selectedPanel >= 10 && selectedPanel - 10 == i) {
						TipDialog.drawFrame(5, houseX, houseY, houseW, houseH);
						BaseRes.drawPng(12356, iconX, iconY, 0);
					}
					byte unlockLevel = unlockLevels[i];
					// Each tile falls into one of three cases: locked (unlock level above the
					// player's), not built (level below 0, or level 0 with no build timer) and
					// otherwise built or under construction. A level 0 house with a running timer
					// takes the last case so its countdown shows.
					if (unlockLevel > playerLevel) {
						int lockX = LayoutHelper.drawPngSumReturn(iconY, 7, 10519, iconX + 37, 0, iconX, 40);
						int lockY = iconY + iconH - 8;
						TipDialog.drawFrame(11, lockX, lockY, 20, 16);
						int levelTextW = TipDialog.measureIconWidth(6, unlockLevel);
						int levelTextH = TipDialog.getTextHeight(6);
						TipDialog.drawIconWithLabel(6, unlockLevel, -1,
								LayoutHelper.quotientSumSimple(20, levelTextW, 2, lockX), (16 - levelTextH) / 2 + lockY,
								true);
					} else if (level <= 0 && (level != 0 || buildEnding <= 0L)) {
						// blink the lock marker for two seconds after the house got unlocked
						if (levelUpTimes != null) {
							// The marker is drawn for the last 200 ms of each 400 ms window, for
							// up to 2000 ms; at 650 ms elapsed 650 % 400 = 250 is above 200, so it
							// draws. Past 2000 ms the stamp is cleared and the blink stops.
							long unlockTime = levelUpTimes[i];
							if (unlockTime > 0L) {
								long elapsed = BaseUtil.getCurTime() - unlockTime;
								if (elapsed > 2000L) {
									levelUpTimes[i] = 0L;
								} else if (elapsed % 400L > 200L) {
									BaseRes.drawPng(12356, iconX, iconY, 0);
									iconX += 37;
									iconY += 7;
									BaseRes.drawPng(10519, iconX, iconY, 0);
								}
							}
						}
					} else {
						byte houseType = kinds[i];
						short[] houseImages = RecordTable.codeIdsA;
						int arrayLength = houseImages.length;
						short imageId;
						// Level 0 uses the first image, a level beyond the table uses the last,
						// anything else uses level minus 1; with 5 images, level 7 gives index 4
						// and level 3 gives index 2.
						if (level == 0) {
							imageId = houseImages[0];
						} else if (level > arrayLength) {
							arrayLength--;
							imageId = houseImages[arrayLength];
						} else {
							imageId = houseImages[level - 1];
						}
						int imageW = BaseRes.getResWidth(imageId, 0);
						LayoutHelper.drawPngQuotientOffset(houseH, BaseRes.getResHeight(imageId, 0), 2, houseY, imageId,
								LayoutHelper.quotientSumSimple(houseW, imageW, 2, houseX), 0);
						long reward = rewardIds[i];
						String rewardText = LocalizedText.getText(3004, "di_未赏赐", null);
						int rewardTextColor = 8421504;
						boolean building;
						// A reward wins and is drawn in white; otherwise the house counts as
						// building only while its timer has not passed and its builtFlags value is
						// 0, in which case text 3006 replaces the grey default. A timer of 0
						// always counts as passed.
						if (reward > 0L) {
							rewardText = (houseType == 0 ? wenText : jiangText) + houseNames[i];
							building = false;
							rewardTextColor = 16777215;
						} else if (buildEnding - now < 0L || builtFlags[i] != 0) {
							building = false;
						} else {
							rewardText = LocalizedText.getText(3006, "di_建造中", null);
							building = true;
							rewardTextColor = 16777215;
						}
						int textBoxW = houseW - 4;
						int textBoxH = fontH + 4;
						int textBoxX = LayoutHelper.quotientSumSimple(houseW, textBoxW, 2, houseX);
						int textBoxY = houseY + houseH - textBoxH - 2;
						TipDialog.drawFrame(19, textBoxX, textBoxY, textBoxW, textBoxH);
						BasePaint.setColor(rewardTextColor);
						int rewardTextX = LayoutHelper.textWidthQuotientOffset(rewardText, textBoxW, 2, textBoxX);
						int textOffset = (textBoxH - fontH) / 2;
						BasePaint.drawString(rewardText, rewardTextX, textBoxY + textOffset, 0);
						// The level badge is hidden during construction.
						if (!building) {
							int badgeX = houseX + 4;
							int badgeY = textBoxY - 16 - 2;
							TipDialog.drawFrame(8, badgeX, badgeY, 20, 16);
							int levelTextW = TipDialog.measureIconWidth(6, level);
							int levelTextH = TipDialog.getTextHeight(6);
							TipDialog.drawIconWithLabel(6, level, -1,
									LayoutHelper.quotientSumSimple(20, levelTextW, 2, badgeX),
									(16 - levelTextH) / 2 + badgeY, true);
						}
						// The countdown shows for any timer still running, including upgrades of a
						// house whose builtFlags value is not 0.
						if (buildEnding > 0L) {
							long remainSec = (buildEnding - now) / 1000L;
							if (remainSec >= 0L) {
								int timeW = TipDialog.measureTime(remainSec, 4);
								int timeH = TipDialog.getTextHeight(4);
								int timeBoxW = timeW + 4;
								int timeBoxH = timeH + 4;
								int timeBoxX = LayoutHelper.sumDiffOffset(houseX, houseW, timeBoxW, -4);
								int timeBoxY = houseY + 4;
								TipDialog.drawFrame(17, timeBoxX, timeBoxY, timeBoxW, timeBoxH);
								TipDialog.drawTime(remainSec, 4, (timeBoxW - timeW) / 2 + timeBoxX,
										(timeBoxH - timeH) / 2 + timeBoxY);
							}
						}
						// Shown only on finished houses whose rewardEnds value is 0 or less.
						if (rewardEnds[i] <= 0L && !building) {
							int warnW = BasePaint.getStringWidth(repairRequiredText) + 4;
							int warnX = LayoutHelper.sumDiffSimple(houseX, houseW, warnW, 4);
							int warnY = textBoxY - textBoxH - 2;
							TipDialog.drawFrame(22, warnX, warnY, warnW, textBoxH);
							BasePaint.setColor(16711680);
							BasePaint.drawString(repairRequiredText,
									LayoutHelper.textWidthQuotientOffset(repairRequiredText, warnW, 2, warnX),
									warnY + textOffset, 0);
						}
					}
					// The sprite is created and started in update when a timer finishes; it is
					// drawn 20 px below the tile centre every frame until BaseRes.isPlaying
					// returns non-zero, which clears the flag.
					if (levelUpPlaying[i]) {
						String spriteKey = LayoutHelper.concatIndex("houseLevelUpSprite_", i);
						BaseRes.moveSprite(spriteKey, houseW / 2 + houseX, houseH / 2 + houseY + 20);
						BaseRes.runSprite(spriteKey);
						BaseRes.drawSprite(spriteKey, 0);
						if (BaseRes.isPlaying(spriteKey) != 0) {
							levelUpPlaying[i] = false;
						}
					}
				}
				BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
				// The scroll bar is drawn to the right edge of the area registered as
				// houseInfoPanel in layoutPanels.
				short[] bounds = ButtonList.getButtonRect("houseInfoPanel");
				ButtonList.drawScrollBar("houseInfoPanel", bounds[0] + bounds[2], bounds[1], bounds[3]);
			}
			TipDialog.drawOption(dismissRect[0], dismissRect[1], dismissRect[4], dismissRect[2], 3671,
					selectedPanel == 3);
			TipDialog.drawOption(confirmRect[0], confirmRect[1], confirmRect[4], confirmRect[2], 2547,
					selectedPanel == 4);
			// Overlays are drawn last so they sit above the grid and the bottom buttons.
			if (subMode == 1) {
				OfficerPanel.drawLevelUpPanel();
			} else if (subMode == 2) {
				OfficerPanel.drawOfficerInfo();
			} else if (subMode == 3) {
				OfficerPanel.drawLoadingDialog();
			} else if (subMode == 4) {
				drawHouseInfo();
			} else if (subMode == 5) {
				drawUpgradePanel();
			}
		} else if (screen == 3) {
			TipDialog.drawTipBox();
		}
	}

	/**
	 * Modes 0, 3 and 4 draw the detail panel for the selected house, with 3 and 4 adding the tip
	 * box on top; mode 1 draws the build panel and mode 2 the reward picker. The button visibility
	 * rules here match the hit tests in updateHouseInfo and need to change together.
	 */
	public static void drawHouseInfo() {
		if (mode == 0 || mode == 3 || mode == 4) {
			long now = PageMain.getCurTime();
			int fontH = GameUi.fontHeight;
			short[] panel = listRect;
			GameUi.drawDialogTextShort((short) 12417);
			// unlock is the index of selectedLevel in RecordTable.levelList and selects the
			// description, cost and reward entries; when the level is not listed the body is
			// skipped but the buttons are still drawn.
			int unlock = BaseMath.isContains(selectedLevel, RecordTable.levelList);
			if (unlock >= 0) {
				short panelX = panel[0];
				short panelY = panel[1];
				short panelW = panel[2];
				short panelH = panel[3];
				short defaultIcon = RecordTable.codeIdsB[0];
				// Levels up to maxLevel use their own icon at index level minus 1; higher levels
				// reuse the first icon.
				short iconId = selectedLevel <= RecordTable.maxLevel ? RecordTable.codeIdsB[selectedLevel - 1]
						: defaultIcon;
				int infoX = panel[0] + 10;
				int infoY = panel[1] + 5;
				int iconW = BaseRes.getResWidth(iconId, 0);
				int iconH = BaseRes.getResHeight(iconId, 0);
				int infoH = iconH + 10;
				TipDialog.drawFrame(5, panelX, panelY, panelW, infoH);
				BaseRes.drawPng(iconId, infoX, infoY, 0);
				StringBuilder builder = new StringBuilder();
				LayoutHelper.appendText(3011, "di_府邸", null, builder, "（");
				String levelText = builder.append(selectedLevel).append(LocalizedText.getText(1586, "di_级", null))
						.append("）").toString();
				BasePaint.setColor(13421772);
				BasePaint.drawString(levelText, infoX + iconW + 5, infoY + (iconH - fontH) / 2, 0);
				int descY = panelY + infoH + 10;
				BasePaint.drawStrRect(RecordTable.descriptions[unlock], infoX, descY, infoX, descY, panelW - 20,
						panelH - infoH - 10, 2);
				int panelBottom = panelY + panelH;
				// The three label rows are placed up from the panel bottom, leaving 35 px for the
				// 30 px progress box; with fontH 20 the first row starts 35 + 3 × 22 = 101 px
				// above the bottom.
				int rewardY = panelBottom - 35 - (fontH + 2) * 3;
				String rewardLabel = LocalizedText.getText(3012, "di_府邸赏赐", null);
				BasePaint.setColor(13408512);
				BasePaint.drawString(rewardLabel, infoX, rewardY, 0);
				int labelW = BasePaint.getStringWidth(rewardLabel);
				BasePaint.setColor(13421772);
				String rewardText = LocalizedText.getText(3004, "di_未赏赐", null);
				if (rewardAmount > 0L) {
					String wen = LocalizedText.getText(3000, "di_文", null);
					String jiang = LocalizedText.getText(3001, "di_将", null);
					rewardText = (rewardKind == 0 ? wen : jiang) + rewardName;
				}
				BasePaint.drawString(rewardText, infoX + labelW + 5, rewardY, 0);
				rewardY += fontH + 2;
				String statusLabel = LocalizedText.getText(3013, "di_府邸状态", null);
				BasePaint.setColor(13408512);
				BasePaint.drawString(statusLabel, infoX, rewardY, 0);
				labelW = BasePaint.getStringWidth(statusLabel);
				String statusText = LocalizedText.getText(3003, "di_已修缮", null);
				BasePaint.setColor(0x00FF00);
				// An expired or absent repair time shows text 3015 in red; a running one shows
				// 3003 in green followed by the remaining time.
				long repairLeft = repairEnd - now;
				if (repairLeft <= 0L) {
					statusText = LocalizedText.getText(3015, "di_未修缮提示", null);
					BasePaint.setColor(0xFF0000);
				} else if (repairLeft > 0L) {
					String timeText = TipDialog.formatTime(repairLeft / 1000L);
					statusText = LayoutHelper.builderOf(statusText).append(LocalizedText.getText(3016, "re_效果持续",
							new String[][] { { "time", LayoutHelper.concat(timeText, "") } })).toString();
				}
				BasePaint.drawString(statusText, infoX + labelW + 5, rewardY, 0);
				rewardY += fontH + 2;
				String costLabel = LocalizedText.getText(3014, "di_修缮消耗", null);
				BasePaint.setColor(13408512);
				BasePaint.drawString(costLabel, infoX, rewardY, 0);
				labelW = BasePaint.getStringWidth(costLabel);
				BasePaint.setColor(13421772);
				int costBase = RecordTable.costs[unlock];
				// The base cost is reduced by SlotData.selectedSlot percent with integer
				// truncation: cost 500 and slot 20 give 400, cost 333 and slot 20 give 266.
				int showCost = (100 - SlotData.selectedSlot) * costBase / 100;
				BasePaint.drawString(showCost + LocalizedText.getText(2891, "di_六部俸禄", null), infoX + labelW + 5,
						rewardY, 0);
				// The progress strip appears only while the timer is still running; remaining is
				// the whole number of seconds left.
				if (upgradeEnd > 0L) {
					int remaining = (int) ((upgradeEnd - now) / 1000L);
					if (remaining >= 0) {
						int boxY = panelBottom - 30;
						TipDialog.drawFrame(5, panelX, boxY, panelW, 30);
						String progressText = LayoutHelper.appendFormattedBuilder(3018, "di_府邸升级中", null,
								new StringBuilder(), " ");
						if (buildStatus == 0) {
							progressText = LayoutHelper.appendFormattedBuilder(3017, "di_府邸建造中", null,
									new StringBuilder(), " ");
						}
						progressText += TipDialog.formatTime(remaining);
						BasePaint.setColor(0x00FF00);
						LayoutHelper.drawTextAtOffset(30, fontH, 2, boxY, progressText,
								LayoutHelper.textWidthQuotientOffset(progressText, panelW, 2, panelX), 0);
					}
				}
			}
			if (buildStatus > 0) {
				TipDialog.drawOption(upgradeRect[0], upgradeRect[1], upgradeRect[4], upgradeRect[2], 12360,
						selectedButton == 3);
			}
			// Promote is offered only below the top level and when no timer is running.
			if (selectedLevel < RecordTable.maxLevel && upgradeEnd == 0L) {
				TipDialog.drawOption(promoteButton[0], promoteButton[1], promoteButton[4], promoteButton[2], 2573,
						selectedButton == 2);
			}
			if (buildStatus > 0) {
				TipDialog.drawOption(demolishButton[0], demolishButton[1], demolishButton[4], demolishButton[2], 12425,
						selectedButton == 4);
			}
			TipDialog.drawOption(closeButton[0], closeButton[1], closeButton[4], closeButton[2], 2547,
					selectedButton == 1);
		}
		if (mode == 1) {
			drawUpgradePanel();
		} else if (mode == 2) {
			PageMain.getCurTime();
			int fontH = GameUi.fontHeight;
			int valueColor = GameUi.dialogColors[2];
			short[] panel = infoPanel;
			GameUi.drawDialogTextShort((short) 12420);
			if (BaseMath.isContains(selectedLevel, RecordTable.levelList) >= 0) {
				short panelX = panel[0];
				short panelY = panel[1];
				short panelW = panel[2];
				short iconId = RecordTable.codeIdsB[0];
				// This overlay indexes the icon table by selectedLevel itself, not by level minus
				// 1, and uses the first icon at or above maxLevel.
				if (selectedLevel < RecordTable.maxLevel) {
					iconId = RecordTable.codeIdsB[selectedLevel];
				}
				int infoX = panel[0] + 10;
				int infoY = panel[1] + 5;
				int iconW = BaseRes.getResWidth(iconId, 0);
				int iconH = BaseRes.getResHeight(iconId, 0);
				TipDialog.drawFrame(5, panelX, panelY, panelW, iconH + 10);
				BaseRes.drawPng(iconId, infoX, infoY, 0);
				String levelText = LayoutHelper.builderWith(LocalizedText.getText(3011, "di_府邸", null), "（")
						.append(selectedLevel).append(LocalizedText.getText(1586, "di_级", null)).append("）")
						.toString();
				BasePaint.setColor(13421772);
				int textX = infoX + iconW + 5;
				int middleY = iconH / 2 + infoY;
				BasePaint.drawString(levelText, textX, middleY - fontH - 1, 0);
				int rewardY = middleY + 1;
				String rewardLabel = LocalizedText.getText(3020, "di_当前赏赐", null);
				BasePaint.setColor(13408512);
				BasePaint.drawString(rewardLabel, textX, rewardY, 0);
				int labelW = BasePaint.getStringWidth(rewardLabel);
				BasePaint.setColor(13421772);
				String rewardText = LocalizedText.getText(3004, "di_未赏赐", null);
				if (pendingStamp > 0L) {
					String wen = LayoutHelper.appendFormattedBuilder(3000, "di_文", null, LayoutHelper.builderOf("["),
							"]");
					String jiang = LayoutHelper.appendFormattedBuilder(3001, "di_将", null,
							LayoutHelper.builderOf("["), "]");
					rewardText = (pendingKind != 0 ? jiang : wen) + pendingName;
				}
				BasePaint.drawString(rewardText, textX + labelW + 5, rewardY, 0);
				// Ownership is recomputed every frame from the tab's current ids: a list entry is
				// flagged when its id appears anywhere in rewardIds. The scan stops at the first
				// match, so duplicate ids are harmless.
				int itemCount = ScrollList.getItemCount("houseRewardList");
				long[] rewardIdList = null;
				if (rewardTab == 0) {
					rewardIdList = TaskData.keys;
					int rewardIdCount = rewardIds == null ? 0 : rewardIds.length;
					int listCount = rewardIdList == null ? 0 : rewardIdList.length;
					rewardOwned = new boolean[listCount];
					for (int i = 0; i < listCount; i++) {
						rewardOwned[i] = false;
						for (int j = 0; j < rewardIdCount; j++) {
							if (rewardIdList[i] == rewardIds[j]) {
								rewardOwned[i] = true;
								break;
							}
						}
					}
				} else if (rewardTab == 1) {
					rewardIdList = GeneralData.getActiveIds(0);
					int listCount = rewardIdList.length;
					int rewardIdCount = rewardIds == null ? 0 : rewardIds.length;
					rewardOwned = new boolean[listCount];
					for (int i = 0; i < listCount; i++) {
						rewardOwned[i] = false;
						for (int j = 0; j < rewardIdCount; j++) {
							if (rewardIdList[i] == rewardIds[j]) {
								rewardOwned[i] = true;
								break;
							}
						}
					}
				}
				if (itemCount > 0 && rewardIdList != null) {
					String levelLabel = LocalizedText.getText(1586, "di_级", null);
					String jobLabel = LocalizedText.getText(1220, "di_职业", null);
					String statusLabel = LocalizedText.getText(2576, "di_状态", null);
					String growthLabel = LocalizedText.getText(1238, "di_成长值", null);
					String rewardedLabel = LocalizedText.getText(3005, "di_已赏赐", null);
					// Five colours indexed by GeneralData.getQuality; any index outside 0 to 4 is
					// clamped to 4.
					int[] qualityColors = new int[] { 13879753, 12765440, 13244697, 10692264, 16737792 };
					short[] bounds = ScrollList.getBounds("houseRewardList");
					short listX = bounds[0];
					short listY = bounds[1];
					int listW = bounds[2];
					short listH = bounds[3];
					short scrollTop = bounds[4];
					int[] oldClip = BasePaint.getClip();
					// The clip is 20 px wider than the list when drawScrollBar returns false.
					int clipW = (ScrollList.drawScrollBar("houseRewardList", listX + listW, listY, listH) ? 0 : 20)
							+ listW;
					listW -= 2;
					BasePaint.setClip(listX, listY, clipW, listH);
					int itemH = LayoutHelper.textQuotientDiff("houseRewardList", bounds[5], 2);
					int listItemCount = rewardIdList.length;
					// Rows are limited to the smaller of the scroll list's item count and the id
					// count, and a row whose offset from the scroll top lies wholly outside the
					// visible height is skipped.
					for (int i = 0; i < itemCount && i < listItemCount; i++) {
						int itemY = ScrollList.getItemOffset("houseRewardList", i) - scrollTop;
						if (itemY >= listH || itemY + itemH <= 0) {
							continue;
						}
						itemY += listY;
						TipDialog.drawFrame(5, listX, itemY, listW, itemH);
						if (rewardTab == 0) {
							long taskId = rewardIdList[i];
							short iconResId = TipDialog.getIconId(TaskData.getTypeOf(taskId), 0);
							int rowIconW = BaseRes.getResWidth(iconResId, 0);
							BaseRes.drawPng(iconResId, listX + 5, (itemH - BaseRes.getResHeight(iconResId, 0)) / 2 + itemY,
									0);
							String taskName = TaskData.getName(taskId);
							short rewardLevel = TaskData.getKind(taskId);
							short[] skillIds = TaskData.getSubIds(taskId);
							int skillCount = skillIds == null ? 0 : skillIds.length;
							int rowTextX = listX + rowIconW + 10;
							int titleY = itemY + (itemH - fontH * 2 - 2) / 2;
							BasePaint.drawString(taskName, rowTextX, titleY, 0);
							int lineY = titleY + fontH + 2;
							BasePaint.drawString((int) rewardLevel + levelLabel, rowTextX, lineY, 0);
							int colX = rowTextX + 80;
							BasePaint.setColor(13408512);
							BasePaint.drawString(jobLabel, colX, titleY, 0);
							int textW = LayoutHelper.textWidthSum(jobLabel, colX, 5);
							// Skill labels are drawn one after another in their own colours, with
							// a "|" in the value colour before every label after the first.
							for (int s = 0; s < skillCount; s++) {
								if (s > 0) {
									textW = LayoutHelper.setColorDrawTextWidth(valueColor, "|", textW, titleY, 0, "|",
											textW);
								}
								String skillText = SkillData.getSkillLabel(skillIds[s]);
								BasePaint.setColor(SkillData.getLevelColor(skillIds[s]));
								BasePaint.drawString(skillText, textW, titleY, 0);
								textW += BasePaint.getStringWidth(skillText);
							}
							BasePaint.setColor(13408512);
							BasePaint.drawString(statusLabel, colX, lineY, 0);
							String statusText = TaskData.getDesc(taskId);
							BasePaint.setColor(valueColor);
							BasePaint.drawString(LayoutHelper.concat(statusText, ""),
									BasePaint.getStringWidth(statusLabel) + colX + 5, lineY, 0);
							int btnW = TipDialog.getItemWidth(8);
							int btnH = TipDialog.getItemHeight(8);
							int btnX = listX + 280;
							int btnY = LayoutHelper.quotientSumSimple(itemH, btnH, 2, itemY);
							// A row already flagged shows the text 3005 instead of the button; the
							// button is highlighted while rewardPick equals the row index plus 10.
							if (rewardOwned != null && i < rewardOwned.length && rewardOwned[i]) {
								LayoutHelper.drawTextFontOffset(btnH, 2, btnY, rewardedLabel, btnX + 5, 0);
							} else {
								TipDialog.drawOption(btnX, btnY, 8, btnW, 12360, rewardPick == i + 10);
							}
						} else {
							// The second tab queries GeneralData by row position, while the
							// request sent on activation uses the id at that position in
							// GeneralData.getActiveIds(0).
							short iconResId = TipDialog.getIconId((int) GeneralData.getRemainingTime(0, i), 0);
							int rowIconW = BaseRes.getResWidth(iconResId, 0);
							BaseRes.drawPng(iconResId, listX + 5, (itemH - BaseRes.getResHeight(iconResId, 0)) / 2 + itemY,
									0);
							String generalName = GeneralData.getNoteText(0, i);
							int rowTextX = rowIconW + listX + 10;
							int titleY = itemY + (itemH - fontH * 2 - 2) / 2;
							byte qualityIndex = GeneralData.getQuality(0, i);
							if (qualityIndex < 0 || qualityIndex >= 5) {
								qualityIndex = 4;
							}
							BasePaint.setColor(qualityColors[qualityIndex]);
							BasePaint.drawString(generalName, rowTextX, titleY, 0);
							int lineY = titleY + fontH + 2;
							String generalText = GeneralData.getLevel(0, i) + levelLabel
									+ GeneralData.getGeneralNameAt(0, i);
							BasePaint.setColor(13421772);
							BasePaint.drawString(generalText, rowTextX, lineY, 0);
							int colX = rowTextX + 80;
							BasePaint.setColor(13408512);
							BasePaint.drawString(growthLabel, colX, lineY, 0);
							BasePaint.setColor(valueColor);
							BasePaint.drawString("" + GeneralData.getGrowth(0, i),
									colX + BasePaint.getStringWidth(growthLabel) + 5, lineY, 0);
							int btnW = TipDialog.getItemWidth(8);
							int btnH = TipDialog.getItemHeight(8);
							int btnX = listX + 280;
							int btnY = LayoutHelper.quotientSumSimple(itemH, btnH, 2, itemY);
							if (rewardOwned != null && i < rewardOwned.length && rewardOwned[i]) {
								LayoutHelper.drawTextFontOffset(btnH, 2, btnY, rewardedLabel, btnX + 5, 0);
							} else {
								TipDialog.drawOption(btnX, btnY, 8, btnW, 12360, rewardPick == i + 10);
							}
						}
					}
					BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
				}
				short[] headerRect = HousePage.headerRect;
				TipDialog.drawFrame(5, headerRect[0], headerRect[1], headerRect[2], headerRect[3]);
				int checkW = BaseRes.getResWidth(1749, 0);
				int checkH = BaseRes.getResHeight(1749, 0);
				short[] nameRect = HousePage.nameRect;
				short nameW = nameRect[2];
				short nameH = nameRect[3];
				short nameX = nameRect[0];
				short nameY = nameRect[1];
				String nameText = LocalizedText.getText(2937, "di_文官", null);
				int nameTextX = LayoutHelper.textWidthQuotientOffset(nameText, nameW - checkW - 5, 2, nameX);
				// The checkbox is ticked for whichever tab rewardTab selects; both tabs centre
				// their text plus checkbox inside their own rect.
				TipDialog.drawCheckboxAt(nameTextX, LayoutHelper.quotientSumSimple(nameH, checkH, 2, nameY),
						rewardTab == 0);
				LayoutHelper.drawTextAtOffset(nameH, fontH, 2, nameY, nameText, nameTextX + checkW + 5, 0);
				short[] levelRect = HousePage.levelRect;
				short levelW = levelRect[2];
				short levelH = levelRect[3];
				short levelX = levelRect[0];
				short levelY = levelRect[1];
				String generalText = LocalizedText.getText(710, "di_将领", null);
				int generalTextX = LayoutHelper.textWidthQuotientOffset(generalText, levelW - checkW - 5, 2, levelX);
				TipDialog.drawCheckboxAt(generalTextX, LayoutHelper.quotientSumSimple(levelH, checkH, 2, levelY),
						rewardTab == 1);
				LayoutHelper.drawTextAtOffset(levelH, fontH, 2, levelY, generalText, generalTextX + checkW + 5, 0);
			}
			TipDialog.drawOption(rewardCloseButton[0], rewardCloseButton[1], rewardCloseButton[4],
					rewardCloseButton[2], 2547, rewardPick == 1);
			// While a reward request is pending the tip box covers the picker.
			if (rewardState == 1) {
				TipDialog.drawTipBox();
			}
		} else if (mode == 3 || mode == 4) {
			TipDialog.drawTipBox();
		}
	}

	/**
	 * Rebuilds rewardOwned and the scroll list for the current tab, one 60 px item per id, and
	 * selects the first item. On tab 0 with TaskData.keys still null the list ends empty and
	 * nothing is selected; on tab 1 the id array is dereferenced directly, so
	 * GeneralData.getActiveIds(0) has to return an array.
	 */
	public static void refreshRewardList() {
		long[] rewardIdList = null;
		if (rewardTab == 0) {
			rewardIdList = TaskData.keys;
			int rewardIdCount = rewardIds == null ? 0 : rewardIds.length;
			int listCount = rewardIdList == null ? 0 : rewardIdList.length;
			rewardOwned = new boolean[listCount];
			for (int i = 0; i < listCount; i++) {
				rewardOwned[i] = false;
				for (int j = 0; j < rewardIdCount; j++) {
					if (rewardIdList[i] == rewardIds[j]) {
						rewardOwned[i] = true;
						break;
					}
				}
			}
		} else if (rewardTab == 1) {
			rewardIdList = GeneralData.getActiveIds(0);
			int listCount = rewardIdList.length;
			int rewardIdCount = rewardIds == null ? 0 : rewardIds.length;
			rewardOwned = new boolean[listCount];
			for (int i = 0; i < listCount; i++) {
				rewardOwned[i] = false;
				for (int j = 0; j < rewardIdCount; j++) {
					if (rewardIdList[i] == rewardIds[j]) {
						rewardOwned[i] = true;
						break;
					}
				}
			}
		}
		// The old items are always removed, so switching tabs never leaves rows from the other
		// list.
		ScrollList.removeItems("houseRewardList");
		if (rewardIdList != null) {
			for (int i = 0; i < rewardIdList.length; i++) {
				ScrollList.addItem("houseRewardList", 60);
			}
			ScrollList.setSelected("houseRewardList", 0);
		}
	}

	/**
	 * Per-frame input and state step for the whole screen; returns 0 when the screen should close
	 * and -1 to stay. Screen 1 closes on a dismissed tip box or a failed sync and moves to 3 on
	 * success; screen 3 closes when its tip box is dismissed and moves to 2 once the officer list
	 * arrives.
	 */
	public static int update() {
		if (screen == 1) {
			int status;
			if (TipDialog.checkResult() < 0) {
				// While the tip box is open: no sync time yet keeps waiting, status 0 means
				// success (10), anything else shows the server text and ends the screen.
				if (GongbuHandler.lastSyncTime <= 0L) {
					status = -1;
				} else if (GongbuHandler.statusCode == 0) {
					status = 10;
				} else {
					TipDialog.showWrapped(GongbuHandler.statusText, 1);
					status = 0;
				}
			} else {
				status = 0;
			}
			if (status != 10) {
				return ((status == 0) ? 0 : -1);
			}
			screen = 3;
			// With officer data missing or flagged dirty, the list is requested and screen 3 waits
			// for it; otherwise control falls through to the layout at the end of the method.
			if (TaskData.keys == null || TaskData.dirty) {
				TipDialog.showMessage(LocalizedText.getText(2808, "di_联网数据载入中", null));
				TipDialog.firstTip = false;
				TipDialog.closable = false;
				PacketHandler.requestOfficerList();
				return -1;
			}
		} else if (screen == 2) {
			// After a successful resync the house arrays are reloaded, and an open detail overlay
			// is reopened with fresh values; openHouseInfo also sets mode back to 0.
			if (savePending && GongbuHandler.lastSyncTime > 0L && GongbuHandler.statusCode == 0) {
				savePending = false;
				loadHouseData();
				if (subMode == 4) {
					byte kind = kinds[selectedIndex];
					long reward = rewardIds[selectedIndex];
					String name = houseNames[selectedIndex];
					long busyEnd = buildEnds[selectedIndex];
					long repairEndValue = rewardEnds[selectedIndex];
					byte status = builtFlags[selectedIndex];
					openHouseInfo(selectedIndex, selectedLevel, kind, reward, name, busyEnd, repairEndValue, status);
				}
			}
			long now = PageMain.getCurTime();
			long[] localBuildEnds = SlotData.durations;
			// A timer counts as finished once it ended more than 1000 ms ago: end 10000 at now
			// 11500 gives -500, so it is applied. A house whose builtFlags value is 1 gains a
			// level written back to SlotData.types; any other house gets its flag set to 1. Either
			// way the level-up sprite is started for that tile.
			if (localBuildEnds != null) {
				// builds finished more than a second ago: apply them locally and refresh from the server
				for (int i = 0; i < localBuildEnds.length; i++) {
					long end = localBuildEnds[i];
					if (end > 0L && end - now + 1000L < 0L) {
						localBuildEnds[i] = 0L;
						buildEnds[i] = 0L;
						if (builtFlags[i] == 1) {
							byte level = ++levels[i];
							SlotData.types[i] = level;
						} else {
							SlotData.flags[i] = 1;
						}
						if (!savePending) {
							GongbuHandler.requestGongbuInfo();
							savePending = true;
						}
						levelUpPlaying[i] = true;
						String spriteKey = "houseLevelUpSprite_" + i;
						BaseRes.newSprite(spriteKey, 5123, 0, 0);
						BaseRes.playSprite(spriteKey, 0, 0);
					}
				}
			}
			int result = -1;
			if (subMode == 0) {
				// The back input triggers the page return but the rest of this frame still runs.
				if (TipPanel.handleBackInput() == 0) {
					PageMain.invokeReturn();
				}
				if (TipDialog.isVisible()) {
					TipDialog.checkResult();
				} else {
					// pollInput 0 is handled as pointer tracking, where the card buttons are
					// tested in a fixed order before the grid; the value 2 then acts on whatever
					// selectedPanel holds.
					int movePosition = TipDialog.pollInput();
					if (movePosition == 0) {
						selectedPanel = 0;
						if (BaseInput.isPointerAction(1, rewardRect[0], rewardRect[1], rewardRect[2], rewardRect[3])) {
							TipDialog.beginTouch(rewardRect[0], rewardRect[1], rewardRect[2], rewardRect[3]);
							selectedPanel = 1;
						} else if (BaseInput.isPointerAction(1, detailRect[0], detailRect[1], detailRect[2],
								detailRect[3])) {
							TipDialog.beginTouch(detailRect[0], detailRect[1], detailRect[2], detailRect[3]);
							selectedPanel = 2;
						} else if (BaseInput.isPointerAction(1, dismissRect[0], dismissRect[1], dismissRect[2],
								dismissRect[3])) {
							TipDialog.beginTouch(dismissRect[0], dismissRect[1], dismissRect[2], dismissRect[3]);
							selectedPanel = 3;
						} else if (BaseInput.isPointerAction(1, confirmRect[0], confirmRect[1], confirmRect[2],
								confirmRect[3])) {
							TipDialog.beginTouch(confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3]);
							selectedPanel = 4;
						} else if (houseRects != null) {
							int curX = BaseInput.getPointX();
							int curY = BaseInput.getPointY();
							// While a press is active, the first tile for which BaseUtil.inField
							// does not return 1 on the press point is selected. When the pointer
							// has been released (x below 0) and the last drag point passes the
							// same test on that tile, movePosition is forced to 2 so the tile
							// opens as a tap.
							if (pressX >= 0) {
								int houseCount = houseRects.length;
								for (int i = 0; i < houseCount; i++) {
									short[] houseRect = houseRects[i];
									short houseX = houseRect[0];
									int houseY = houseRect[1] + scrollOffset;
									short houseW = houseRect[2];
									short houseH = houseRect[3];
									if (BaseUtil.inField(pressX, pressY, 5, 5, houseX, houseY, houseW, houseH) != 1) {
										selectedPanel = i + 10;
										if (curX < 0
												&& BaseUtil.inField(dragX, dragY, 5, 5, houseX, houseY, houseW, houseH) != 1) {
											movePosition = 2;
										}
										break;
									}
								}
							}
							short areaX = summaryRect[0];
							short areaY = summaryRect[1];
							short areaW = summaryRect[2];
							short areaH = summaryRect[3];
							// A gesture starts only when none is running, on pointer action 1 or 8
							// inside the summary area.
							if (dragX < 0
									&& (BaseInput.isPointerAction(1, areaX, areaY, areaW, areaH) || BaseInput
											.isPointerAction(8, areaX, areaY, areaW, areaH))) {
								pressX = curX;
								pressY = curY;
								dragX = curX;
								dragY = curY;
							}
							if (BaseInput.isPointerAction(8, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH())
									&& dragX >= 0) {
								dragX = curX;
								dragY = curY;
								// Moving more than 5 px from the press point clears pressX and
								// pressY, so the gesture can no longer open a tile but keeps
								// scrolling.
								if (BaseMath.abs(curX - pressX) > 5 || BaseMath.abs(dragY - pressY) > 5) {
									pressX = -1;
									pressY = -1;
								}
							}
							// A release resets all four gesture fields so the next press can start
							// a new gesture.
							if (curX < 0) {
								pressX = -1;
								pressY = -1;
								dragX = -1;
								dragY = -1;
							}
							// Scrolling is delegated to the houseInfoPanel button list, and its
							// offset is negated for drawing.
							ButtonList.setButtonMode("houseInfoPanel", 3);
							scrollOffset = -ButtonList.getButtonRect("houseInfoPanel")[5];
						}
					}
					// Activation: 1 to 3 open OfficerPanel overlays, 4 closes the screen through
					// result, and a tile either explains its unlock level, opens its details
					// (level above 0) or opens the build panel at level 0 when no timer is
					// running.
					if (movePosition == 2) {
						if (selectedPanel == 1) {
							OfficerPanel.setDeptId(SkillData.kindFifth);
							subMode = 1;
						} else if (selectedPanel == 2) {
							OfficerPanel.selectPost(SkillData.kindFifth);
							subMode = 2;
						} else if (selectedPanel == 3) {
							OfficerPanel.loadDepartment(26);
							subMode = 3;
						} else if (selectedPanel == 4) {
							result = 0;
						} else if (selectedPanel >= 10) {
							int index = selectedPanel - 10;
							byte lockedLevel = unlockLevels[index];
							if (lockedLevel > playerLevel) {
								TipDialog.showWrapped(LocalizedText.getText(2999, "re_工部府邸解锁提示",
										new String[][] { { "等级", LayoutHelper.concatInt(lockedLevel, "") } }), 1);
							} else {
								byte level = levels[index];
								if (level > 0) {
									openHouseInfo(index, level, kinds[index], rewardIds[index], houseNames[index],
											buildEnds[index], rewardEnds[index], builtFlags[index]);
									subMode = 4;
								} else if (buildEnds[index] == 0L) {
									openBuildPanel(index, 0);
									subMode = 5;
								}
							}
						}
					}
				}
			} else if (subMode == 1) {
				// State 0 or 1 from the level-up panel refreshes the player level and timer, and
				// marks every house whose unlock level lies above the old level and at or below
				// the new one. Going from 5 to 7 marks a house unlocking at 6 or 7 but not at 5;
				// an old level of 0 marks nothing.
				int state = OfficerPanel.updateLevelUpState();
				if (state == 0 || state == 1) {
					short kind = TaskData.getKind(SkillData.kindFifth);
					long flags = TaskData.getFlags(SkillData.kindFifth);
					int oldLevel = playerLevel;
					playerLevel = kind;
					upgradeEndTime = flags * 1000L;
					if (levelUpTimes == null) {
						levelUpTimes = new long[unlockLevels.length];
					}
					if (oldLevel != 0 && playerLevel > oldLevel) {
						for (int i = 0; i < unlockLevels.length; i++) {
							byte unlockLevelValue = unlockLevels[i];
							if (oldLevel < unlockLevelValue && playerLevel >= unlockLevelValue) {
								levelUpTimes[i] = now;
							}
						}
					}
					// State 1 rebuilds the whole layout, state 0 only reloads the arrays.
					if (state != 0) {
						layoutPanels();
					} else {
						loadHouseData();
					}
					subMode = 0;
				}
			} else if (subMode == 2) {
				if (OfficerPanel.updateAppointState() == 0) {
					String name = TaskData.getTitle(TaskData.getSubIds(SkillData.kindFifth));
					if (name != null) {
						officialTitle = name;
					}
					loadHouseData();
					subMode = 0;
				}
			} else if (subMode == 3) {
				if (OfficerPanel.updateLoadState() == 0) {
					subMode = 0;
				}
			} else if (subMode == 4) {
				// Detail and build overlays return 0 when they close; the arrays are then reloaded
				// so the grid shows any change.
				if (updateHouseInfo() == 0) {
					loadHouseData();
					subMode = 0;
				}
			} else if (subMode == 5) {
				if (updateUpgrade() == 0) {
					loadHouseData();
					subMode = 0;
				}
			}
			if (result == 0) {
				return 0;
			}
			if (result == 1) {
				PageMain.invokeReturn();
			}
			return -1;
		} else {
			if (screen != 3) {
				return -1;
			}
			if (TipDialog.checkResult() >= 0) {
				return 0;
			}
			if (PacketHandler.officerListTime <= 0L || PacketHandler.officerListStatus != 0) {
				return -1;
			}
		}
		// Reached from screen 1 when the data is already present, or from screen 3 once the
		// officer list has arrived with status 0.
		layoutPanels();
		screen = 2;
		return -1;
	}

	/**
	 * Steps the house detail overlay and returns 0 when it should close, -1 otherwise. Modes 1 to
	 * 4 are reached from mode 0's buttons, and most of them end by setting mode back to 0 through
	 * nextMode.
	 */
	public static int updateHouseInfo() {
		int nextMode = 0;
		if (mode == 0) {
			if (GameUi.handleReturnButton() == 0) {
				return 0;
			}
			if (TipDialog.isVisible()) {
				TipDialog.checkResult();
				return -1;
			}
			long now = PageMain.getCurTime();
			// A timer that ran out while the details were open is applied locally: a house whose
			// builtFlags value is 1 shows one level higher, and the promote button becomes
			// available again.
			if (upgradeEnd > 0L && upgradeEnd - now < 0L) {
				if (buildStatus == 1) {
					selectedLevel++;
				}
				upgradeEnd = 0L;
			}
			int action = TipDialog.pollInput();
			if (action == 0) {
				if (BaseInput.isPointerAction(1, closeButton[0], closeButton[1], closeButton[2], closeButton[3])) {
					TipDialog.beginTouch(closeButton[0], closeButton[1], closeButton[2], closeButton[3]);
					selectedButton = 1;
				} else {
					// Each hit test repeats the visibility condition used when drawing, so hidden
					// buttons cannot be pressed; an early return keeps the press in selectedButton
					// until pollInput reports 2.
					if (selectedLevel < RecordTable.maxLevel && upgradeEnd == 0L
							&& BaseInput.isPointerAction(1, promoteButton[0], promoteButton[1], promoteButton[2],
									promoteButton[3])) {
						TipDialog.beginTouch(promoteButton[0], promoteButton[1], promoteButton[2], promoteButton[3]);
						selectedButton = 2;
						return -1;
					}
					if (buildStatus > 0
							&& BaseInput.isPointerAction(1, upgradeRect[0], upgradeRect[1], upgradeRect[2], upgradeRect[3])) {
						TipDialog.beginTouch(upgradeRect[0], upgradeRect[1], upgradeRect[2], upgradeRect[3]);
						selectedButton = 3;
						return -1;
					}
					if (buildStatus > 0
							&& BaseInput.isPointerAction(1, demolishButton[0], demolishButton[1], demolishButton[2],
									demolishButton[3])) {
						TipDialog.beginTouch(demolishButton[0], demolishButton[1], demolishButton[2],
								demolishButton[3]);
						selectedButton = 4;
						return -1;
					}
					selectedButton = -1;
				}
			} else if (action == 2) {
				// On activation: close returns 0, promote opens the build panel at the current
				// level, upgradeRect opens the reward picker and demolishButton opens the repair
				// dialog. selectedButton is cleared afterwards.
				int button = selectedButton;
				if (button == 1) {
					return 0;
				}
				if (button == 2) {
					openBuildPanel(selectedIndex, selectedLevel);
					mode = 1;
				} else if (button == 3) {
					// The house's reward at this moment is kept so the picker can show the current
					// holder and send the right house index.
					pendingIndex = selectedIndex;
					pendingKind = rewardKind;
					pendingStamp = rewardAmount;
					pendingName = rewardName;
					short[] dialog = GameUi.dialogRect;
					rewardDialogRect = dialog;
					short[] contentRect = new short[] { (short) (dialog[0] + 5), (short) (dialog[1] + 30),
							(short) (dialog[2] - 10), (short) (dialog[3] - GameUi.listTop - 35) };
					int panelX = dialog[0] + 2;
					int panelY = dialog[4] + 2;
					int panelW = dialog[2] - 4;
					int panelH = dialog[5] - 4;
					infoPanel = new short[] { (short) panelX, (short) panelY, (short) panelW, (short) panelH };
					int itemW = TipDialog.getItemWidth(40);
					int itemH = TipDialog.getItemHeight(40);
					rewardCloseButton = new short[] {
							(short) LayoutHelper.sumDiffOffset(contentRect[0], contentRect[2], itemW, -10),
							(short) (contentRect[1] + contentRect[3] + 8), (short) itemW, (short) itemH, (short) 40 };
					short tabY = (short) (panelY + panelH - 36);
					headerRect = new short[] { (short) panelX, tabY, (short) panelW, (short) 36 };
					// The two 100 px tabs with a 30 px gap are centred in the panel: with panelW
					// 600 the first starts 185 px in and the second 130 px after it.
					int tabX = (panelW - 200 - 30) / 2 + panelX;
					nameRect = new short[] { (short) tabX, tabY, (short) 100, (short) 36 };
					levelRect = new short[] { (short) (tabX + 100 + 30), tabY, (short) 100, (short) 36 };
					int infoH = BaseRes.getResHeight(RecordTable.codeIdsB[0], 0) + 10;
					// The list fills the space between the icon row and the tab row, inset 5 px on
					// the left and 35 px narrower than the panel.
					short[] listBounds = new short[] { (short) (panelX + 5), (short) (panelY + infoH + 2),
							(short) (panelW - 35), (short) (panelH - infoH - 36 - 4) };
					ScrollList.removeList("houseRewardList");
					ScrollList.addList("houseRewardList", listBounds);
					rewardTab = 0;
					refreshRewardList();
					long refreshTime;
					// Without officer data the list is requested now and the request time
					// recorded, so the picker can retry every 10 s and rebuild the list once when
					// the data arrives.
					if (TaskData.keys == null) {
						PacketHandler.requestOfficerList();
						refreshTime = BaseUtil.getCurTime();
					} else {
						refreshTime = 0L;
					}
					nextRefresh = refreshTime;
					touchX = -1;
					touchY = -1;
					rewardState = 0;
					mode = 2;
				} else if (button == 4) {
					// Repair needs a rewarded house. The cost and gold amounts use the same
					// percentage reduction as the detail panel, and the text differs by whether
					// the current repair is still running; the three-option dialog is handled in
					// mode 3.
					if (rewardAmount > 0L) {
						int unlock = BaseMath.isContains(selectedLevel, RecordTable.levelList);
						if (unlock >= 0) {
							int costBase = RecordTable.costs[unlock];
							int fenglu = (100 - SlotData.selectedSlot) * costBase / 100;
							int goldBase = RecordTable.rewards[unlock];
							int gold = (100 - SlotData.selectedSlot) * goldBase / 100;
							long repairLeft = repairEnd - PageMain.getCurTime();
							String buildMsg = LocalizedText.getText(3007, "re_修缮提示确认1", new String[][] {
									{ "fenglu", LayoutHelper.concatInt(fenglu, "") },
									{ "gold", LayoutHelper.concatInt(gold, "") } });
							if (repairLeft > 0L) {
								buildMsg = LocalizedText.getText(3008, "re_修缮提示确认2", new String[][] {
										{ "fenglu", LayoutHelper.concatInt(fenglu, "") },
										{ "gold", LayoutHelper.concatInt(gold, "") } });
							}
							TipDialog.openDialog(buildMsg, new String[] { "12426", "12401", "2547" },
									new short[] { 12426, 12401, 2547 }, new String[] { "", "", "" }, 4);
							mode = 3;
						}
					} else {
						TipDialog.showWrapped(LocalizedText.getText(3010, "di_府邸未赏赐提示", null), 1);
					}
				}
				selectedButton = -1;
			}
			return -1;
		}
		// When the build panel returns 0, the method falls through to set mode to nextMode, which
		// is 0, returning to the details.
		if (mode == 1) {
			if (updateUpgrade() != 0) {
				return -1;
			}
		} else if (mode == 2) {
			int rewardResult;
			if (rewardState == 0) {
				if (GameUi.handleReturnButton() == 0) {
					rewardResult = 0;
				} else if (TipDialog.isVisible()) {
					TipDialog.checkResult();
					rewardResult = -1;
				} else {
					int action = TipDialog.pollInput();
					if (action == 0) {
						int curX = BaseInput.getPointX();
						int curY = BaseInput.getPointY();
						// The touch start is captured once per touch and cleared when the pointer
						// reports -1.
						if (curX == -1) {
							touchX = -1;
							touchY = -1;
						} else if (touchX == -1) {
							touchX = curX;
							touchY = curY;
						}
						short[] optionRect = rewardCloseButton;
						short[] nameRect = HousePage.nameRect;
						short[] levelRect = HousePage.levelRect;
						if (BaseUtil.inField(touchX, touchY, optionRect[0], optionRect[1], optionRect[2],
								optionRect[3])
								&& BaseInput.isPointerAction(1, optionRect[0], optionRect[1], optionRect[2],
										optionRect[3])) {
							TipDialog.beginTouch(optionRect[0], optionRect[1], optionRect[2], optionRect[3]);
							rewardPick = 1;
						} else if (BaseUtil.inField(touchX, touchY, nameRect[0], nameRect[1], nameRect[2],
								nameRect[3])
								&& BaseInput.isPointerAction(1, nameRect[0], nameRect[1], nameRect[2], nameRect[3])) {
							TipDialog.beginTouch(nameRect[0], nameRect[1], nameRect[2], nameRect[3]);
							rewardPick = 2;
						} else if (BaseUtil.inField(touchX, touchY, levelRect[0], levelRect[1], levelRect[2],
								levelRect[3])
								&& BaseInput.isPointerAction(1, levelRect[0], levelRect[1], levelRect[2], levelRect[3])) {
							TipDialog.beginTouch(levelRect[0], levelRect[1], levelRect[2], levelRect[3]);
							rewardPick = 3;
						} else {
							rewardPick = -1;
						}
						// Ownership is recomputed before the row hit test so already rewarded rows
						// cannot be picked.
						int itemCount = ScrollList.getItemCount("houseRewardList");
						if (itemCount > 0) {
							long[] rewardIdList = null;
							if (rewardTab == 0) {
								rewardIdList = TaskData.keys;
								int rewardIdCount = rewardIds == null ? 0 : rewardIds.length;
								int listCount = rewardIdList == null ? 0 : rewardIdList.length;
								rewardOwned = new boolean[listCount];
								for (int i = 0; i < listCount; i++) {
									rewardOwned[i] = false;
									for (int j = 0; j < rewardIdCount; j++) {
										if (rewardIdList[i] == rewardIds[j]) {
											rewardOwned[i] = true;
											break;
										}
									}
								}
							} else if (rewardTab == 1) {
								rewardIdList = GeneralData.getActiveIds(0);
								int listCount = rewardIdList.length;
								int rewardIdCount = rewardIds == null ? 0 : rewardIds.length;
								rewardOwned = new boolean[listCount];
								for (int i = 0; i < listCount; i++) {
									rewardOwned[i] = false;
									for (int j = 0; j < rewardIdCount; j++) {
										if (rewardIdList[i] == rewardIds[j]) {
											rewardOwned[i] = true;
											break;
										}
									}
								}
							}
							if (itemCount > 0 && rewardIdList != null) {
								short[] bounds = ScrollList.getBounds("houseRewardList");
								short listX = bounds[0];
								short listY = bounds[1];
								short listW = bounds[2];
								short listH = bounds[3];
								if (BaseInput.isPointerAction(1, listX, listY, listW, listH)) {
									short scrollTop = bounds[4];
									// Row height for hit testing is the list's total height split
									// evenly minus 2: a height of 600 with 10 items gives 58.
									int itemH = bounds[5] / itemCount - 2;
									int listItemCount = rewardIdList.length;
									for (int i = 0; i < itemCount && i < listItemCount; i++) {
										int itemY = ScrollList.getItemOffset("houseRewardList", i) - scrollTop;
										if (itemY < listH && itemY + itemH > 0) {
											int btnW = TipDialog.getItemWidth(8);
											int btnH = TipDialog.getItemHeight(8);
											int btnX = listX + 280;
											int btnY = LayoutHelper.quotientSumSimple(itemH, btnH, 2, itemY + listY);
											if ((rewardOwned == null || i >= rewardOwned.length || !rewardOwned[i])
													&& BaseUtil.inField(touchX, touchY, btnX, btnY, btnW, btnH)
													&& BaseInput.isPointerAction(1, btnX, btnY, btnW, btnH)) {
												TipDialog.beginTouch(btnX, btnY, btnW, btnH);
												rewardPick = i + 10;
												break;
											}
										}
									}
								}
							}
							// The list scrolls only when the pointer is on none of the buttons.
							if (rewardPick == -1) {
								ScrollList.handleInput("houseRewardList", 2);
							}
						} else if (rewardTab == 0) {
							if (TaskData.keys == null) {
								long now = BaseUtil.getCurTime();
								if (now - nextRefresh >= 10000L) {
									PacketHandler.requestOfficerList();
									nextRefresh = now;
								}
							} else if (nextRefresh > 0L) {
								refreshRewardList();
								nextRefresh = 0L;
							}
						}
						rewardResult = -1;
					} else if (action != 2) {
						rewardResult = -1;
					} else {
						// Pick 1 closes the picker, 2 and 3 switch tabs only when the tab actually
						// changes, and a row pick sends the reward request.
						int pick = rewardPick;
						if (pick == 1) {
							rewardResult = 0;
						} else {
							if (pick == 2) {
								if (rewardTab != 0) {
									rewardTab = 0;
									refreshRewardList();
								}
							} else if (pick == 3) {
								if (rewardTab != 1) {
									rewardTab = 1;
									refreshRewardList();
								}
							} else if (pick >= 10) {
								TipDialog.showMessage(LocalizedText.getText(53, "di_联网数据请求", null));
								TipDialog.firstTip = false;
								TipDialog.closable = false;
								// The id comes from the current tab's list at the picked row.
								long targetId = (rewardTab == 0 ? TaskData.keys : GeneralData.getActiveIds(0))[pick - 10];
								int targetIndex = pendingIndex;
								int kind = rewardTab;
								BaseUtil.getCurTime();
								// The old sync time is cleared so rewardState 1 waits for a new
								// reply. The payload is the house index as a byte, the tab as a
								// byte and the id as a long.
								GongbuHandler.rewardSyncTime = 0L;
								BaseIO.openDos("REQ_HOUSE_REWARD");
								BaseIO.writeByte("REQ_HOUSE_REWARD", (byte) targetIndex);
								BaseIO.writeByte("REQ_HOUSE_REWARD", (byte) kind);
								BaseIO.writeLong("REQ_HOUSE_REWARD", targetId);
								byte[] data = BaseIO.dos2DataArray("REQ_HOUSE_REWARD");
								BaseIO.closeDos("REQ_HOUSE_REWARD");
								PacketBuffer.addPacket((short) 25442, data);
								rewardState = 1;
							}
							rewardPick = -1;
							rewardResult = -1;
						}
					}
				}
			} else if (rewardState == 1) {
				// Dismissing the tip box returns to browsing. A reply shows its text; on status 0
				// the arrays are reloaded and the details reopened, which also resets mode to 0,
				// and rewardResult 1 moves on to the repair check.
				if (TipDialog.checkResult() == 0) {
					rewardState = 0;
					rewardResult = -1;
				} else if (GongbuHandler.rewardSyncTime > 0L) {
					TipDialog.showWrapped(GongbuHandler.rewardStatusText, 1);
					if (GongbuHandler.rewardStatusCode == 0) {
						loadHouseData();
						byte kind = kinds[selectedIndex];
						long reward = rewardIds[selectedIndex];
						String name = houseNames[selectedIndex];
						long busyEnd = buildEnds[selectedIndex];
						long repairEndValue = rewardEnds[selectedIndex];
						byte status = builtFlags[selectedIndex];
						openHouseInfo(selectedIndex, selectedLevel, kind, reward, name, busyEnd, repairEndValue, status);
						rewardResult = 1;
					} else {
						rewardResult = -1;
					}
				} else {
					rewardResult = -1;
				}
			} else {
				rewardResult = -1;
			}
			if (rewardResult != 0) {
				if (rewardResult != 1) {
					return -1;
				}
				// a reward was granted: offer the repair right away if the house needs it
				long repairLeft = repairEnd - PageMain.getCurTime();
				int unlock = BaseMath.isContains(selectedLevel, RecordTable.levelList);
				// When the repair is still running, or the level has no table entry, the flow just
				// returns to the details.
				if (repairLeft > 0L || unlock < 0) {
					mode = 0;
					return -1;
				}
				int costBase = RecordTable.costs[unlock];
				// Same percentage reduction as the detail panel, applied to both the cost and the
				// gold amount.
				int fenglu = (100 - SlotData.selectedSlot) * costBase / 100;
				int goldBase = RecordTable.rewards[unlock];
				int gold = (100 - SlotData.selectedSlot) * goldBase / 100;
				String repairMsg = LocalizedText.getText(3009, "re_修缮提示确认3", new String[][] {
						{ "fenglu", LayoutHelper.concatInt(fenglu, "") },
						{ "gold", LayoutHelper.concatInt(gold, "") } });
				nextMode = 3;
				TipDialog.openDialog(repairMsg, new String[] { "12426", "12401", "2547" },
						new short[] { 12426, 12401, 2547 }, new String[] { "", "", "" }, 4);
			}
		} else if (mode == 3) {
			// Choice 0 or 1 sends the repair request with type 0 or 1 and moves to mode 4; choice
			// 2 returns to the details; any other value keeps the dialog open.
			int choice = TipDialog.checkResult();
			if (choice == 0 || choice == 1) {
				int type = choice == 1 ? 1 : 0;
				TipDialog.showMessage(LocalizedText.getText(53, "di_联网数据请求", null));
				TipDialog.firstTip = false;
				TipDialog.closable = false;
				GongbuHandler.requestHouseLevelUp(selectedIndex, 1, type);
				mode = 4;
			} else if (choice == 2) {
				mode = 0;
			}
			return -1;
		} else {
			// Once the tip box is open, the method waits for levelSyncTime, then takes the new
			// repair end from SlotData.expireTimes and shows the server text. A dismissed tip box
			// skips that update. Both paths set subMode to 0, which closes the detail overlay on
			// the main screen.
			if (mode == 4) {
				if (TipDialog.checkResult() != 0) {
					if (GongbuHandler.levelSyncTime <= 0L) {
						return -1;
					}
					repairEnd = SlotData.expireTimes[selectedIndex];
					TipDialog.showWrapped(GongbuHandler.levelStatusText, 1);
				}
				subMode = 0;
			}
			return -1;
		}
		mode = nextMode;
		return -1;
	}

	/**
	 * Steps the build or upgrade panel and returns 0 when it should close: on cancel, on the
	 * return button, or after a successful request, which reloads the arrays and reopens the
	 * details at the house's new level from SlotData.types. A failed reply or a dismissed tip box
	 * returns to button input.
	 */
	public static int updateUpgrade() {
		if (confirmState == 0) {
			if (GameUi.handleReturnButton() == 0) {
				return 0;
			}
			if (TipDialog.isVisible()) {
				TipDialog.checkResult();
				return -1;
			}
			int action = TipDialog.pollInput();
			if (action == 0) {
				// OK is tested before cancel; an early return keeps the press recorded until
				// pollInput reports 2.
				if (BaseInput.isPointerAction(1, okButton[0], okButton[1], okButton[2], okButton[3])) {
					TipDialog.beginTouch(okButton[0], okButton[1], okButton[2], okButton[3]);
					pressedButton = 2;
					return -1;
				}
				if (BaseInput.isPointerAction(1, cancelButton[0], cancelButton[1], cancelButton[2],
						cancelButton[3])) {
					TipDialog.beginTouch(cancelButton[0], cancelButton[1], cancelButton[2], cancelButton[3]);
					pressedButton = 1;
					return -1;
				}
			} else {
				if (action != 2) {
					return -1;
				}
				int button = pressedButton;
				if (button == 1) {
					return 0;
				}
				if (button == 2) {
					TipDialog.showMessage(LocalizedText.getText(53, "di_联网数据请求", null));
					TipDialog.firstTip = false;
					TipDialog.closable = false;
					// The level-up request uses houseIndex with 0 for both the second and third
					// arguments, while the repair request in updateHouseInfo uses 1 and the chosen
					// type.
					GongbuHandler.requestHouseLevelUp(houseIndex, 0, 0);
					confirmState = 1;
				}
			}
			pressedButton = -1;
		} else if (confirmState == 1) {
			if (TipDialog.checkResult() != 0) {
				if (GongbuHandler.levelSyncTime <= 0L) {
					return -1;
				}
				if (GongbuHandler.levelStatusCode == 0) {
					TipDialog.showWrapped(GongbuHandler.levelStatusText, 1);
					loadHouseData();
					byte kind = kinds[selectedIndex];
					long reward = rewardIds[selectedIndex];
					String name = houseNames[selectedIndex];
					long busyEnd = buildEnds[selectedIndex];
					long repairEndValue = rewardEnds[selectedIndex];
					byte status = builtFlags[selectedIndex];
					openHouseInfo(selectedIndex, SlotData.types[selectedIndex], kind, reward, name, busyEnd,
							repairEndValue, status);
					return 0;
				}
				TipDialog.showWrapped(GongbuHandler.levelStatusText, 1);
			}
			confirmState = 0;
		}
		return -1;
	}

	/**
	 * Records the target house and level and places OK at the left and cancel at the right of the
	 * area under GameUi.dialogRect. The dialog rect's fifth and sixth entries give the panel's y
	 * and height, so GameUi has to have laid that rect out first.
	 */
	public static void openBuildPanel(int index, int level) {
		houseIndex = index;
		targetLevel = level;
		short[] dialog = GameUi.dialogRect;
		dataPanel = dialog;
		short[] contentRect = new short[] { (short) (dialog[0] + 5), (short) (dialog[1] + 30),
				(short) (dialog[2] - 10), (short) (dialog[3] - GameUi.listTop - 35) };
		buildPanel = new short[] { (short) (dialog[0] + 2), (short) (dialog[4] + 2), (short) (dialog[2] - 4),
				(short) (dialog[5] - 4) };
		int itemW = TipDialog.getItemWidth(40);
		int itemH = TipDialog.getItemHeight(40);
		int btnX = contentRect[0] + 10;
		int btnY = contentRect[1] + contentRect[3] + 8;
		okButton = new short[] { (short) btnX, (short) btnY, (short) itemW, (short) itemH, (short) 40 };
		itemW = TipDialog.getItemWidth(40);
		itemH = TipDialog.getItemHeight(40);
		btnX = LayoutHelper.sumDiffOffset(contentRect[0], contentRect[2], itemW, -10);
		btnY = contentRect[1] + contentRect[3] + 8;
		cancelButton = new short[] { (short) btnX, (short) btnY, (short) itemW, (short) itemH, (short) 40 };
		confirmState = 0;
	}

	/**
	 * Copies one house's values into the selection fields and lays out the four detail buttons
	 * along the bottom: upgradeRect at the left, promote after it, demolish left of close, close
	 * at the right. With a content width of 580, button widths 100 and a demolish width of 120,
	 * the spacing is (580 − 20 − 300 − 120) / 3 = 46. The flags parameter becomes rewardAmount,
	 * and mode is reset to 0.
	 */
	public static void openHouseInfo(int index, int level, int kind, long flags, String name, long upgradeEndTime,
			long repairEndTime, int status) {
		selectedIndex = index;
		selectedLevel = level;
		rewardKind = kind;
		rewardAmount = flags;
		rewardName = name;
		upgradeEnd = upgradeEndTime;
		buildStatus = status;
		repairEnd = repairEndTime;
		short[] dialog = GameUi.dialogRect;
		panelRect = dialog;
		short[] contentRect = new short[] { (short) (dialog[0] + 5), (short) (dialog[1] + 30),
				(short) (dialog[2] - 10), (short) (dialog[3] - GameUi.listTop - 35) };
		listRect = new short[] { (short) (dialog[0] + 2), (short) (dialog[4] + 2), (short) (dialog[2] - 4),
				(short) (dialog[5] - 4) };
		int okWidth = TipDialog.getItemWidth(40);
		int okHeight = TipDialog.getItemHeight(40);
		int cancelWidth = TipDialog.getItemWidth(41);
		int cancelHeight = TipDialog.getItemHeight(41);
		int spacing = (contentRect[2] - 20 - okWidth * 3 - cancelWidth) / 3;
		int buttonX = contentRect[0] + 10;
		int buttonY = contentRect[1] + contentRect[3] + 8;
		upgradeRect = new short[] { (short) buttonX, (short) buttonY, (short) okWidth, (short) okHeight, (short) 40 };
		int rightX = LayoutHelper.sumDiffOffset(contentRect[0], contentRect[2], okWidth, -10);
		closeButton = new short[] { (short) rightX, (short) buttonY, (short) okWidth, (short) okHeight, (short) 40 };
		promoteButton = new short[] { (short) (buttonX + okWidth + spacing), (short) buttonY, (short) okWidth,
				(short) okHeight, (short) 40 };
		demolishButton = new short[] { (short) (rightX - spacing - cancelWidth), (short) buttonY, (short) cancelWidth,
				(short) cancelHeight, (short) 41 };
		mode = 0;
	}

	/**
	 * Shows the shown level's description and, when the next level exists in RecordTable, that
	 * level's effect, cost and time. For a first build targetLevel 0 becomes shownLevel 1 with
	 * nextLevel also 1, so the next-effect block is skipped but level 1's cost and time are shown;
	 * targetLevel 3 shows level 3 and level 4's data.
	 */
	public static void drawUpgradePanel() {
		PageMain.getCurTime();
		int fontH = GameUi.fontHeight;
		short[] panel = buildPanel;

		GameUi.drawDialogTextShort(targetLevel == 0 ? (short) 12418 : (short) 12419);

		int shownLevel = targetLevel;
		int nextLevel = shownLevel + 1;
		// a house that is not built yet shows the level 1 data
		if (shownLevel == 0) {
			shownLevel++;
		}
		int unlock = BaseMath.isContains(shownLevel, RecordTable.levelList);
		int nextUnlock = BaseMath.isContains(nextLevel, RecordTable.levelList);
		if (unlock >= 0) {
			short panelX = panel[0];
			short panelY = panel[1];
			short panelW = panel[2];
			short panelH = panel[3];
			short iconId = RecordTable.codeIdsB[0];
			if (shownLevel <= RecordTable.maxLevel) {
				iconId = RecordTable.codeIdsB[shownLevel - 1];
			}
			int infoX = panelX + 10;
			int infoY = panelY + 5;
			int iconW = BaseRes.getResWidth(iconId, 0);
			int iconH = BaseRes.getResHeight(iconId, 0);
			int infoH = iconH + 10;
			TipDialog.drawFrame(5, panelX, panelY, panelW, infoH);
			BaseRes.drawPng(iconId, infoX, infoY, 0);
			String levelText = LocalizedText.getText(3011, "di_府邸", null) + "（" + shownLevel
					+ LocalizedText.getText(1586, "di_级", null) + "）";
			BasePaint.setColor(13421772);
			BasePaint.drawString(levelText, infoX + iconW + 5, infoY + (iconH - fontH) / 2, 0);
			int descY = panelY + infoH + 10;
			int descW = panelW - 20;
			int descH = panelH - infoH - 10;
			// The returned bottom of the description places the next-level text just below it.
			int descBottom = BasePaint.drawStringRect(RecordTable.descriptions[unlock], infoX, descY, infoX, descY,
					descW, descH);
			// At the last listed level nextUnlock is negative and no cost or time is drawn, but
			// the OK button is still shown.
			if (nextUnlock >= 0) {
				if (nextLevel > shownLevel) {
					int nextY = descBottom + 5;
					String nextLabel = LocalizedText.getText(2929, "di_下级效果", null);
					BasePaint.setColor(13408512);
					BasePaint.drawString(nextLabel, infoX, nextY, 0);
					nextY += fontH;
					BasePaint.setColor(13421772);
					BasePaint.drawStringRect(RecordTable.descriptions[nextUnlock], infoX, nextY, infoX, nextY, descW,
							descH);
				}
				int costY = panelY + panelH - 10 - (fontH + 2) * 2;
				String costLabel = LocalizedText.getText(2957, "di_升级消耗", null);
				if (targetLevel == 0) {
					costLabel = LocalizedText.getText(3019, "di_建造消耗", null);
				}
				BasePaint.setColor(13408512);
				BasePaint.drawString(costLabel, infoX, costY, 0);
				int labelW = BasePaint.getStringWidth(costLabel);
				BasePaint.setColor(13421772);
				String goldText = LocalizedText.getText(2891, "di_六部俸禄", null);
				BasePaint.drawString(
						LayoutHelper.appendJoin(new StringBuilder(), RecordTable.levelMaxs[nextUnlock], goldText),
						infoX + labelW + 5, costY, 0);
				costY += fontH + 2;
				String timeLabel = LocalizedText.getText(1791, "di_标题升级时间", null);
				if (targetLevel == 0) {
					timeLabel = LocalizedText.getText(742, "di_建造时间", null);
				}
				BasePaint.setColor(13408512);
				BasePaint.drawString(timeLabel, infoX, costY, 0);
				labelW = BasePaint.getStringWidth(timeLabel);
				BasePaint.setColor(13421772);
				// The table value is scaled by 60000 / 1000 = 60 into seconds and reduced by
				// SlotData.lastSlot: 5 gives 300, minus a lastSlot of 30 gives 270 seconds.
				int buildSec = RecordTable.levelMins[nextUnlock] * 60000 / 1000 - SlotData.lastSlot;
				BasePaint.drawString(TipDialog.formatTime(buildSec), infoX + labelW + 5, costY, 0);
			}
		}

		TipDialog.drawOption(okButton[0], okButton[1], okButton[4], okButton[2], targetLevel == 0 ? 2563 : 2573,
				pressedButton == 2);

		TipDialog.drawOption(cancelButton[0], cancelButton[1], cancelButton[4], cancelButton[2], 2547,
				pressedButton == 1);

		if (confirmState == 1) {
			TipDialog.drawTipBox();
		}
	}

	/**
	 * Computes every rect of the live page, reloads the house arrays, lays out the house grid and
	 * registers its scroll area; it runs on entry to screen 2 and after a level-up that changes
	 * the layout. It also clears subMode, selectedPanel and all level-up sprite flags.
	 */
	public static void layoutPanels() {
		subMode = 0;
		short[] panel = GameUi.computeLayout();
		screenRect = panel;
		selectedPanel = -1;
		int listTop = GameUi.listTop;
		cardRect = new short[] { (short) (panel[0] + 25), (short) (panel[1] + listTop + 10),
				(short) (screenRect[2] - 50), (short) (screenRect[3] - listTop - 80) };
		int cardX = cardRect[0] + 10;
		int cardY = cardRect[1] + 10;
		int cardW = cardRect[2] - 20;
		infoRect = new short[] { (short) cardX, (short) cardY, (short) cardW, (short) 110 };
		int summaryY = cardY + 110 + 2;
		int summaryW = cardW - 20;
		int summaryH = cardRect[3] - 110 - 20;
		summaryRect = new short[] { (short) cardX, (short) summaryY, (short) summaryW, (short) summaryH };
		int itemW = TipDialog.getItemWidth(18);
		int itemH = TipDialog.getItemHeight(18);
		rewardRect = new short[] { (short) (cardX + 320), (short) (cardY + 15), (short) itemW, (short) itemH,
				(short) 18 };
		int okW = TipDialog.getItemWidth(18);
		int okH = TipDialog.getItemHeight(18);
		detailRect = new short[] { (short) (cardX + 320), (short) (95 - okH + cardY), (short) okW, (short) okH,
				(short) 18 };
		int btnW = TipDialog.getItemWidth(40);
		int btnH = TipDialog.getItemHeight(40);
		dismissRect = new short[] { (short) (cardRect[0] + 10), (short) (cardRect[1] + cardRect[3] + 12),
				(short) btnW, (short) btnH, (short) 40 };
		btnW = TipDialog.getItemWidth(40);
		btnH = TipDialog.getItemHeight(40);
		confirmRect = new short[] { (short) LayoutHelper.sumDiffOffset(cardRect[0], cardRect[2], btnW, -10),
				(short) (cardRect[1] + cardRect[3] + 12), (short) btnW, (short) btnH, (short) 40 };
		loadHouseData();
		int houseCount = levels.length;
		houseRects = new short[houseCount][];
		// Columns are 202 px cells in the summary width: 830 gives 4 columns and a padding of 10,
		// and the tile width is then derived from the leftover space.
		int cols = (summaryW - 2) / 202;
		int pad = (cols + 1) * 2;
		int houseSize = LayoutHelper.quotientSumSimple(summaryW - cols * 200, pad, cols, 200);
		// Rows round up and never drop below 1: 9 houses in 4 columns give 3 rows.
		int rowCount = houseCount / cols;
		if (houseCount % cols != 0) {
			rowCount++;
		}
		if (rowCount == 0) {
			rowCount = 1;
		}
		int rowHeight = rowCount * 104 + 2;
		int rowGap = 102;
		// When the rows at 104 px each fit in the area, the row gap is stretched by LayoutHelper;
		// otherwise it stays at 102 and the grid scrolls.
		if (rowHeight < summaryH) {
			rowGap = LayoutHelper.quotientSumSimple(summaryH, rowHeight, rowCount, 102);
		}
		int startX = (summaryW - cols * houseSize - pad) / 2 + cardX + 2;
		int startY = summaryY + 2;
		int rowSpacing = rowGap + 2;
		int contentHeight = rowCount * rowSpacing;
		int totalHeight = contentHeight + 2;
		// A grid shorter than the area is vertically centred; a taller one starts 2 px below the
		// top.
		if (totalHeight < summaryH) {
			startY = LayoutHelper.productSumPlus(summaryH, totalHeight, 2, summaryY, 2);
		}
		for (int row = 0; row < rowCount; row++) {
			for (int col = 0; col < cols; col++) {
				int idx = row * cols + col;
				// Cells past the last house in the final row are left empty, so houseRects holds
				// exactly one rect per house.
				if (idx >= houseCount) {
					continue;
				}
				int houseX = LayoutHelper.cellOffset(houseSize, 2, col, startX);
				int houseY = rowSpacing * row + startY;
				houseRects[idx] = new short[] { (short) houseX, (short) houseY, (short) houseSize, (short) rowGap };
			}
		}
		// contentHeight becomes the scroll content height registered with houseInfoPanel below.
		listHeight = contentHeight;
		levelUpPlaying = new boolean[houseCount];
		ButtonList.resetButton("houseInfoPanel");
		// The scroll area is a separate copy of summaryRect.
		short[] scrollRect = new short[] { summaryRect[0], summaryRect[1], summaryRect[2], summaryRect[3] };
		ButtonList.setButtonRect("houseInfoPanel", scrollRect);
		ButtonList.setButtonSize("houseInfoPanel", scrollRect[2], listHeight);
	}

	/**
	 * Refreshes the player level, title, timer and bonus flag from TaskData, and points the
	 * per-house fields at the SlotData arrays. These are reference assignments, so later writes
	 * through either name are shared; a null title lookup keeps the previous title, and the timer
	 * is scaled from seconds to milliseconds.
	 */
	public static void loadHouseData() {
		String name = TaskData.getTitle(TaskData.getSubIds(SkillData.kindFifth));
		if (name != null) {
			officialTitle = name;
		}
		playerLevel = TaskData.getKind(SkillData.kindFifth);
		upgradeEndTime = TaskData.getFlags(SkillData.kindFifth) * 1000L;
		levels = SlotData.types;
		unlockLevels = SlotData.levels;
		kinds = SlotData.states;
		rewardIds = SlotData.values;
		houseNames = SlotData.names;
		buildEnds = SlotData.durations;
		rewardEnds = SlotData.expireTimes;
		builtFlags = SlotData.flags;
		hasBonus = TaskData.hasBonus(SkillData.kindFifth);
	}
}
