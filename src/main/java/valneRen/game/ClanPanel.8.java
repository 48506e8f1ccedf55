package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LocalizedText;
import valneRen.data.RecordTable;
import valneRen.gameHD.TipPanel;

/**
 * Static state for the clan / friends / master-student / sworn-brother panel; drawMenu renders the
 * page chosen by pageIdx and onAction consumes records read by RecordTable.readRecord. All fields
 * are shared statics, so drawing and record handling must run on the same thread.
 */
public class ClanPanel {
	public static byte pendingState;
	public static boolean needRefresh;
	public static byte selectState;
	public static byte broLoginState;
	public static boolean isClanLoginIn;
	public static int clanH;
	public static boolean isBrotherUpdated;
	public static long[] memberList;
	public static boolean isInSettingShitu;
	public static byte viewState;
	public static short[] mainX;
	public static short[] brotherPanelInfo;
	public static int[] rowValues;
	public static short[] shituPanelInfo;
	public static short[] clanX;
	public static int menuSel;
	public static int pageIdx;
	public static byte clanShowState;
	public static boolean clanShowSetting;
	public static byte clanLoginstate;
	public static boolean isShiTuUpdated;
	public static final int screenW = BaseUtil.getScreenW();
	public static final int fontTempW = BasePaint.getFontHeight();
	public static int itemW;
	public static long lastActTime;

	/**
	 * Draws the return button and tab bar, then the body for pageIdx: 0 to 2 relation lists, 3
	 * master-student, 4 sworn brothers, 5 relation only. The option button is always drawn last so
	 * it sits above the body.
	 */
	public static void drawMenu() {
		// 绘制菜单
		TipPanel.drawReturnButton(mainX[0], mainX[1], mainX[2],
				mainX[3], 9235);
		GameUi2.TabPanel.draw("maimenu");
		// pagetexts has three entries, so this range check keeps pagetexts[pageIdx] in bounds.
		if (pageIdx < 3 && pageIdx >= 0) {
			String[] pagetexts = new String[] {
					LocalizedText.getText(1041, "di_好友", null),
					LocalizedText.getText(1042, "di_陌生人", null),
					LocalizedText.getText(1043, "di_仇人", null) };
			int shituCount = memberList != null ? memberList.length : 0;
			StringBuilder builder = new StringBuilder();
			LayoutHelper.appendTextTextIntText(builder, pagetexts[pageIdx],
					" ", shituCount, "/");
			// The header reads "<page> <count>/100". The cap of 100 is fixed here and is not taken
			// from data.
			TipDialog.drawShadowText(builder.append(100).toString(),
					brotherPanelInfo[0] + 10, mainX[1] + UiLayout.titlePadY
							+ 10, 1125928, 0x9f7f3a, 0);
			drawRelation();
		} else if (pageIdx == 3) {
			// While the setting request is in flight, only a placeholder frame and caption are
			// drawn.
			if (clanShowSetting) {
				TipDialog.drawFrame(5, shituPanelInfo[0], shituPanelInfo[1],
						shituPanelInfo[2], shituPanelInfo[3]);
				TipDialog.drawShadowText(
						LocalizedText.getText(1045, "di_联网师徒关系", null),
						shituPanelInfo[0] + 5, shituPanelInfo[1] + 10,
						0x7ef8c3, 0, 0);
			} else {
				GameUi2.MenuStore.drawMenu("shitu",
						clanShowState == 2 && menuSel == 0, false);
				int mode = RecordTable.mode;
				// Mode 2 splits the panel area. Counts are drawn in the top half, and the bottom
				// half is a frame starting at frameY = top + height/2.
				if (mode == 2) {
					int frameX = shituPanelInfo[0];
					int frameTop = shituPanelInfo[1];
					int frameY = shituPanelInfo[3] / 2 + frameTop;
					TipDialog.drawFrame(5, frameX, frameY,
							shituPanelInfo[2], shituPanelInfo[3] / 2);
					BasePaint.setColor(0x339999);
					int textMarK = TipDialog.getItemHeight(22);
					// Centers a row of width itemW + 30. For example, with screenW 480 and itemW
					// 200 the row starts at x = 125.
					int studentX = (screenW - itemW - 30) / 2;
					int studentY = LayoutHelper.sumAndQuotient(textMarK, 3,
							shituPanelInfo[3] / 2, 4);
					int itemWidth = TipDialog.getItemWidth(5);
					int iconHeight = TipDialog.getIconHeight(5);
					int resWidth = BaseRes.getResWidth(2854, 0);
					int resHeight = BaseRes.getResHeight(2854, 0);
					int studentH = itemWidth * 2;
					// The row holds the image, a 3px gap, two icon widths and a 4px gap, and
					// studentJ centers that content inside the itemW + 30 row.
					int studentJ = (itemW + 30 - (resWidth + 3 + studentH + 4)) / 2
							+ studentX;
					int rowY = shituPanelInfo[1] + studentY;
					// Centers the image vertically in a text line of height textMarK, and the -4
					// lifts it slightly. For example, textMarK 22 and resHeight 16 give an offset
					// of 3.
					int pngOffset = (textMarK - resHeight) / 2;
					int studentF = rowY + pngOffset - 4;
					BaseRes.drawPng(2854, studentJ, studentF, 0);
					int iconX = studentJ + resWidth + 3;
					int iconRowY = shituPanelInfo[1] + studentY;
					int iconOffset = (textMarK - iconHeight) / 2;
					TipDialog.drawSmallIcon(14, 5, iconX, iconRowY + iconOffset - 4);
					int studentValue = RecordTable.studentNum;
					int studentB = itemWidth + iconX + 2;
					// 显示徒弟数
					TipDialog.drawValueField(5, studentValue, -1, studentB,
							shituPanelInfo[1] + studentY + iconOffset - 4, true);
					int rightIconX = iconX + studentH;
					TipDialog.drawSmallIcon(15, 5, rightIconX + 4,
							shituPanelInfo[1] + studentY + iconOffset - 4);
					// 更新标志
					if (isShiTuUpdated && RecordTable.studentNum > 0) {
						BaseRes.newSprite("showClanUpdateEffect", 8381, 0, 0);
						BaseRes.playSprite("showClanUpdateEffect", 0, -1);
						BaseRes.moveSprite("showClanUpdateEffect", resWidth / 2 + studentJ, studentF + 5);
						BaseRes.runSprite("showClanUpdateEffect");
						BaseRes.drawSprite("showClanUpdateEffect", 0);
					}
					int top = shituPanelInfo[1];
					// The master row sits one text line plus twice the first row's gap below the
					// top, mirroring the student row above it.
					int studentY2 = studentY * 2;
					int masterY = top + studentY2 + textMarK + pngOffset - 4;
					BaseRes.drawPng(2900, studentJ, masterY, 0);
					TipDialog.drawSmallIcon(14, 5, iconX,
							shituPanelInfo[1] + studentY2 + textMarK + iconOffset - 4);
					TipDialog.drawValueField(5, RecordTable.masterNum, -1, studentB,
							shituPanelInfo[1] + studentY2 + textMarK + iconOffset - 4, true);
					TipDialog.drawSmallIcon(15, 5, rightIconX + 2,
							shituPanelInfo[1] + studentY2 + textMarK + iconOffset - 4);
					String emptyText = LocalizedText.getText(1048, "di_未有师徒", null);
					int textX = frameX + 5;
					int textY = frameY + 5;
					BasePaint.drawStringRect(emptyText, textX, textY, textX, textY,
							shituPanelInfo[2] - 10, shituPanelInfo[3] / 2 - 10);
					if (isShiTuUpdated && RecordTable.masterNum > 0) {
						BaseRes.newSprite("showClanUpdateEffect1", 8381, 0, 0);
						BaseRes.playSprite("showClanUpdateEffect1", 0, -1);
						BaseRes.moveSprite("showClanUpdateEffect1", resWidth / 2 + studentJ, masterY + 5);
						BaseRes.runSprite("showClanUpdateEffect1");
						BaseRes.drawSprite("showClanUpdateEffect1", 0);
					}
				} else {
					if (mode == 1) {
						int tx = shituPanelInfo[0];
						int ty = shituPanelInfo[1];
						// bgOffset is half the amount by which resource 3489 is wider than 30. The
						// same value later shifts that image's y position.
						int bgOffset = (BaseRes.getResWidth(3489, 0) - 30) / 2;
						int zm = LayoutHelper.drawPngBelow(ty, bgOffset, 3492, tx, 0, ty, 25);
						TipDialog.drawFrame(5, tx, zm, shituPanelInfo[2], 30);
						if (clanShowState == 0) {
							TipDialog.drawFrame(3, tx - 2, zm - 2,
									shituPanelInfo[2] + 4, 34);
						}

						// 自己信息
						String name = RecordTable.title;
						String lvStr = RecordTable.momo;
						byte lvNum = RecordTable.FS;
						String siteStr = LayoutHelper.appendLevelText(LayoutHelper.concatFive("  ",
								RecordTable.gender == 0 ? LocalizedText.getText(222, "di_女", null)
										: LocalizedText.getText(221, "di_男", null), " (", lvStr, " "),
								lvNum, 1586, "di_级", null, ")");
						int textX = LayoutHelper.textWidthSum(name,
								LayoutHelper.drawTextAndSumTail(30, fontTempW, 2, zm, name,
										tx + 5, 0x7ef8c3, 0, 0, tx, 15), -5);
						int textY = LayoutHelper.drawTextAndSumTail(30, fontTempW, 2, zm,
								siteStr, textX, 0x339999, 0, 0, zm, 30);
						int resWidth = BaseRes.getResWidth(3489, 0);
						int iconY = LayoutHelper.centerResY(1671, 0, 30, 2, textY);

						// 人数显示（当前/上限）
						int countX = resWidth + tx + 10;
						// A null memberList is shown as 0 members; the cap of 30 is fixed.
						long[] ls = memberList;
						int maxX = countX + TipDialog.drawValueField(1,
								ls == null ? 0 : ls.length, -1, countX, iconY, true);
						TipDialog.drawValueField(1, 30, -1,
								TipDialog.drawSmallIcon(11, 1, maxX, iconY) + maxX, iconY, true);
						BaseRes.drawPng(3489, tx, textY + bgOffset, 0);
					} else if (mode == 0) {
						int tx = shituPanelInfo[0];
						int ty = shituPanelInfo[1];
						int resHeight = BaseRes.getResHeight(3489, 0);
						int resWidth = BaseRes.getResWidth(3489, 0);
						long[] ls = memberList;
						String memStr = LayoutHelper.concatThree(ls == null ? 0 : ls.length, "/", 30);
						int memY = (25 - UiLayout.textH) / 2 + ty;
						BasePaint.setColor(0xf9ff37);
						BasePaint.drawString(memStr, resWidth + tx + 5, memY, 0);
						BaseRes.drawPng(3489, tx, (25 - resHeight) / 2 + ty, 0);
						TipDialog.drawButton(shituPanelInfo[0] + 10,
								shituPanelInfo[1] + shituPanelInfo[3] - 10
										- TipDialog.getItemHeight(41),
								10,
								shituPanelInfo[2] - 20,
								false);
						if (isShiTuUpdated && RecordTable.studentNum > 0) {
							int brotherX = GameUi2.MenuStore.getItemX("shitu", "shitu_mana");
							int brotherY = GameUi2.MenuStore.getItemY("shitu", "shitu_mana");
							BaseRes.newSprite("showBrotherUpdateEffect", 8822, 0, 0);
							BaseRes.playSprite("showBrotherUpdateEffect", 0, -1);
							BaseRes.moveSprite("showBrotherUpdateEffect", brotherX + 30, brotherY + 9);
							BaseRes.runSprite("showBrotherUpdateEffect");
							BaseRes.drawSprite("showBrotherUpdateEffect", 0);
						}
					}

					// Everything below needs the bounds of the "shitu" list, and getBounds is
					// called again for each index.
					if (GameUi2.ScrollList.getBounds("shitu") != null) {
						int plx = GameUi2.ScrollList.getBounds("shitu")[0];
						int ply = GameUi2.ScrollList.getBounds("shitu")[1];
						int plW = GameUi2.ScrollList.getBounds("shitu")[2];
						int plz = GameUi2.ScrollList.getBounds("shitu")[3];
						if (GameUi2.ScrollList.getItemCount("shitu") > 0 && isInSettingShitu != true) {
							// When drawScrollBar returns false the rows widen by 20px to take the
							// unused scroll-bar space.
							int realww = plW + (GameUi2.ScrollList.drawScrollBar("shitu", plx + plW, ply, plz) ? 0
									: 20);
							int jgr = LayoutHelper.textQuotientDiff("shitu",
									GameUi2.ScrollList.getBounds("shitu")[5], 3);
							int scrollY = GameUi2.ScrollList.getBounds("shitu")[4];
							int[] aT = BasePaint.getClip();
							// The clip starts 3px above the list so the selection frame drawn at Z
							// - 3 is not cut off. The previous clip is restored after the loop.
							BasePaint.setClip(plx, ply - 3, realww, plz);
							int i = 0;
							// Any exception inside the row loop stops drawing the remaining rows
							// silently, but the clip is still restored afterwards.
							try {
								for (; i < GameUi2.ScrollList.getItemCount("shitu"); i++) {
									int rwc = GameUi2.ScrollList.getItemOffset("shitu", i);
									// Skips rows that lie entirely above or below the visible
									// window of height plz.
									if (rwc + jgr - scrollY <= 0 || rwc - scrollY > plz) {
										continue;
									}
									boolean shadowGset = false;
									if (GameUi2.ScrollList.getSelected("shitu") == i
											&& clanShowState == 1 && menuSel == 0)
										shadowGset = true;
									TipDialog.drawFrame(5, plx, ply
											+ rwc - scrollY, realww, jgr);
									int Z = ply - scrollY + rwc;
									// memberList is indexed by the list's item count, so the two
									// must have the same length.
									String n = RecordTable.getNameByKey(3, memberList[i]);
									String lvStr = RecordTable.getTextByKey(3, memberList[i]);
									int lvNum = RecordTable.getFlagByKey(3, memberList[i]);
									String siteStr = "  "
											+ (RecordTable.getTypeByKey(3, memberList[i]) == 0
													? LocalizedText.getText(222, "di_女", null)
													: LocalizedText.getText(221, "di_男", null))
											+ " (" + lvStr + " "
											+ lvNum
											+ LocalizedText.getText(1586, "di_级",
													null) + ")";
									String a1 = LocalizedText.getText(1050, "di_入门等级", null) + ":";
									// 按成员编号查找入门等级
									long levelKey = memberList[i];
									byte entryLevel = 0;
									// Looks up the entry level by matching the member key against
									// keyLists[3]. Index j is assumed valid in rewardKinds, and 0
									// is shown when no key matches.
									if (RecordTable.rewardKinds != null && RecordTable.keyLists[3] != null) {
										for (int j = 0; j < RecordTable.keyLists[3].length; j++) {
											if (RecordTable.keyLists[3][j] == levelKey) {
												entryLevel = RecordTable.rewardKinds[j];
												break;
											}
										}
									}
									a1 += entryLevel + " " + LocalizedText.getText(1586, "di_级", null);
									String a2 = "   " + LocalizedText.getText(2613, "di_获得战功值", null);
									// 按成员编号查找战功值
									long meritKey = memberList[i];
									long merit = 0L;
									// Same key lookup for merit, read from rewardKeysB, with 0 as
									// the default.
									if (RecordTable.rewardKeysB != null && RecordTable.keyLists[3] != null) {
										for (int j = 0; j < RecordTable.keyLists[3].length; j++) {
											if (RecordTable.keyLists[3][j] == meritKey) {
												merit = RecordTable.rewardKeysB[j];
												break;
											}
										}
									}
									a2 += merit;
									String stitme = n + siteStr + a1 + a2;
									int cy = Z + (jgr - fontTempW) / 2;
									GameUi2.ButtonList.drawNamedItem("StudentInfo",
											stitme,
											plx + 5,
											cy,
											realww - 10,
											realww - 10 < BasePaint
													.getStringWidth(stitme),
											0x7ef8c3);
									if (shadowGset) {
										TipDialog.drawFrame(3, plx - 2,
												Z - 3,
												realww + 4, jgr + 6);
									}
								}
							} catch (Exception e) {
							}
							BasePaint.setClip(aT[0], aT[1],
									aT[2], aT[3]);

						} else {
							// With no rows, the frame covers the width otherwise reserved for the
							// scroll bar.
							plW += 20;
							TipDialog.drawFrame(5, plx, ply, plW,
									plz);
							String n;
							int jre;
							if (clanShowSetting) {
								jre = 219;
								n = "di_请求中";
							} else {
								jre = 1049;
								n = "di_没有徒弟";
							}
							n = LocalizedText.getText(jre, n, null);
							TipDialog.drawShadowText(n, plx + 5,
									ply + 10, 0x7ef8c3, 0, 0);
						}
					}
				}
			}

		} else if (pageIdx == 4) {

			int jmhtsmid = memberList != null ? memberList.length : 0;
			int jmhtsmbc = 7;
			// The returned height is discarded.
			TipPanel.getFrameHeight(0);
			String s = LocalizedText.getText(1044, "di_成员列表", null) + " "
					+ jmhtsmid + "/" + jmhtsmbc;
			TipDialog.drawShadowText(s, brotherPanelInfo[0] + 10,
					mainX[1] + UiLayout.titlePadY + 10, 1125928, 0x9f7f3a, 0);
			// 绘制成员列表

			boolean pmwww1 = false;
			if (broLoginState == 1 && menuSel == 0)
				pmwww1 = true;
			GameUi2.MenuStore.drawMenu("brother", pmwww1, false);
			// Unlike the shitu page, the bounds of the "brother" list are used without a null
			// check.
			int wfw = GameUi2.ScrollList.getBounds("brother")[0];
			int wfh = GameUi2.ScrollList.getBounds("brother")[1];
			int wfw1 = GameUi2.ScrollList.getBounds("brother")[2];
			int wfh1 = GameUi2.ScrollList.getBounds("brother")[3];
			if (GameUi2.ScrollList.getItemCount("brother") > 0 && isInSettingShitu != true) {

				int ditm = GameUi2.ScrollList.drawScrollBar("brother", wfw + wfw1, wfh, wfh1) ? 0
						: 20;
				int realww = wfw1 + ditm;
				int jgr = LayoutHelper.textQuotientDiff("brother", GameUi2.ScrollList.getBounds("brother")[5], 3);
				int scrollY = GameUi2.ScrollList.getBounds("brother")[4];
				int[] aT = BasePaint.getClip();
				BasePaint.setClip(wfw, wfh, realww, wfh1);
				// There is no exception guard in this loop, so memberList must be at least as long
				// as the brother item count or the loop throws.
				for (int i = 0; i < GameUi2.ScrollList.getItemCount("brother"); i++) {
					int rwc = GameUi2.ScrollList.getItemOffset("brother", i);
					if (rwc + jgr - scrollY <= 0 || rwc - scrollY > wfh1) {
						continue;
					}
					boolean shadowGset = false;
					if (GameUi2.ScrollList.getSelected("brother") == i
							&& broLoginState == 0 && menuSel == 0)
						shadowGset = true;

					TipDialog.drawFrame(5, wfw, wfh
							+ rwc - scrollY,
							realww, jgr);

					int Z = wfh - scrollY + rwc;
					String n = RecordTable.getNameByKey(4, memberList[i]);
					String lvStr = RecordTable.getTextByKey(4, memberList[i]);
					int lvNum = RecordTable.getFlagByKey(4, memberList[i]);
					int textId;
					String siteStr;
					if (RecordTable.getTypeByKey(4, memberList[i]) == 0) {
						textId = 222;
						siteStr = "di_女";
					} else {
						siteStr = "di_男";
						textId = 221;
					}
					siteStr = LayoutHelper.appendLevelText(LayoutHelper.concatFive("  ",
							LocalizedText.getText(textId, siteStr, null), " (", lvStr, " "),
							lvNum, 1586, "di_级", null, ")");
					int nameEnd = LayoutHelper.textWidthSum(n,
							LayoutHelper.drawTextAndSumTail(jgr, fontTempW, 2, Z, n,
									wfw + 5, 0x7ef8c3, 0, 0, wfw, 15), -5);
					LayoutHelper.drawCenteredText(jgr, fontTempW, 2, Z, siteStr, nameEnd,
							0x339999, 0, 0);
					if (shadowGset) {
						TipDialog.drawFrame(3, wfw - 2,
								Z - 3,
								realww + 4,
								jgr + 6);
					}
				}
				BasePaint.setClip(aT[0], aT[1],
						aT[2], aT[3]);

				if (isBrotherUpdated && RecordTable.brotherNum > 0) {
					int brotherX = GameUi2.MenuStore.getItemX("brother", "bro_mana");
					int brotherY = GameUi2.MenuStore.getItemY("brother", "bro_mana");
					// The button is hidden and then shown again on each frame while the update
					// effect plays.
					GameUi2.ButtonList.hideButton("bro_mana");
					GameUi2.ButtonList.showButton("bro_mana");
					BaseRes.newSprite("showBrotherUpdateEffect", 8822, 0, 0);
					BaseRes.playSprite("showBrotherUpdateEffect", 0, -1);
					BaseRes.moveSprite("showBrotherUpdateEffect", brotherX + 30, brotherY + 9);
					BaseRes.runSprite("showBrotherUpdateEffect");
					BaseRes.drawSprite("showBrotherUpdateEffect", 0);
				}
				TipDialog.drawButton(brotherPanelInfo[0] + 10,
						brotherPanelInfo[1] + brotherPanelInfo[3] - 15 - TipDialog.getItemHeight(48),
						10,
						brotherPanelInfo[2] - 20,
						false);

			} else {

				int studentW = TipDialog.getItemHeight(48);
				int studentX = TipDialog.getItemWidth(5);
				int studentY = TipDialog.getIconHeight(5);
				int studentA = BaseRes.getResWidth(2882, 0);
				int studentB = BaseRes.getResHeight(2882, 0);
				int studentZ = itemW;
				int studentG = studentX * 2;
				int studentQ = studentZ + 30
						- (studentA + 3 + studentG + 4);
				int studentSH = LayoutHelper.sumAndQuotient(studentW, 2, clanH / 2, 3);
				// Horizontal start of the empty-state row. It uses the same centering as mode 2,
				// but with 10px less screen width.
				int studentS = (screenW - 10 - studentZ - 30 + studentQ) / 2;
				int rowY = brotherPanelInfo[1] + studentSH;
				int studentN = LayoutHelper.drawPngCentered(studentW, studentB, 2,
						TipDialog.getItemHeight(4) + rowY, 2882, studentS, 0);
				int iconRowY = brotherPanelInfo[1] + studentSH;
				int studentVV = LayoutHelper.centerIn(studentW, studentY, 2,
						TipDialog.getItemHeight(4) + iconRowY);
				TipDialog.drawSmallIcon(14, 5,
						(screenW - 10 - itemW - 30 + studentQ) / 2 + studentA + 3,
						studentVV);
				TipDialog.drawValueField(5, RecordTable.brotherNum, -1,
						(screenW - 10 - itemW - 30 + studentQ) / 2 + studentA + 3 + studentX + 2,
						studentVV, true);
				TipDialog.drawSmallIcon(15, 5,
						(screenW - 10 - itemW - 30 + studentQ) / 2 + studentA + 3
								+ studentG + 4,
						studentVV);
				if (isBrotherUpdated && RecordTable.brotherNum > 0) {
					BaseRes.newSprite("showBrotherUpdateEffect", 8381, 0, 0);
					BaseRes.playSprite("showBrotherUpdateEffect", 0, -1);
					BaseRes.moveSprite("showBrotherUpdateEffect", studentA / 2 + studentS, studentN + 5);
					BaseRes.runSprite("showBrotherUpdateEffect");
					BaseRes.drawSprite("showBrotherUpdateEffect", 0);
				}

				int halfH = clanH / 2;
				// halfH / 2 * 2 rounds halfH down to an even number. For example, clanH 101 gives
				// halfH 50 and an offset of 50; clanH 102 gives halfH 51 and an offset of 50.
				int frameY = halfH / 2 * 2 + wfh;
				wfw1 += 20;
				TipDialog.drawFrame(5, wfw, frameY, wfw1, halfH);
				String n;
				int jre;
				// isClanLoginIn selects the "requesting" caption while a load is in flight;
				// onAction clears it when a count of 4 arrives.
				if (isClanLoginIn) {
					jre = 219;
					n = "di_请求中";

				} else {
					jre = 1070;
					n = "di_还未结拜";

				}
				n = LocalizedText.getText(jre, n, null);
				TipDialog.drawShadowText(n, wfw + 5, frameY, 0x7ef8c3,
						0, 0);

			}

		} else if (pageIdx == 5) {
			drawRelation();
		}

		TipDialog.drawOption(clanX[0], clanX[1], 40, clanX[2], 2547,
				menuSel == 1);
	}

	/**
	 * Handles a record payload. The count returned by readRecord picks the panel to rebuild while
	 * clanLoginstate is 0; when clanLoginstate is 1 the payload feeds the mail recipient chooser
	 * instead. The expedition check at the end runs in both states.
	 */
	public static void onAction(String data) {
		// Stamped before anything else, so the time of the last action is recorded even if a later
		// step throws.
		lastActTime = BaseUtil.getCurTime();
		TipDialog.closable = false;
		int count = RecordTable.readRecord(data);
		if (clanLoginstate == 0) {
			// Counts 0 to 2 are the three relation pages, and the layout is rebuilt only when no
			// expedition check is pending. Count 5 rebuilds the same layout unconditionally.
			if (count < 3) {
				// 朋友
				if (ExpeditionPanel.pendingMode != 0) {
					isInSettingShitu = false;
					layoutRelationPanel();
				}
			} else if (count == 4) {
				// 成员
				isClanLoginIn = false;
				buildShituMenu();
			} else if (count == 3) {
				// 徒弟
				clanShowSetting = false;
				layoutBrotherPanel();

			} else if (count == 5) {
				isInSettingShitu = false;
				layoutRelationPanel();
			}
		} else if (clanLoginstate == 1) {
			// The count from readRecord is replaced by the number of keys in table 0, so an empty
			// table clears mailerNames and the chooser gets null.
			count = RecordTable.getKeys(0).length;
			if (count == 0) {
				MailPage2.mailerNames = null;
			} else {
				// All four arrays are reallocated with the same length, so index i refers to one
				// contact across names, genders, levels and ranks.
				MailPage2.mailerNames = new String[count];
				MailPage2.mailerGenders = new byte[count];
				MailPage2.mailerLevels = new byte[count];
				MailPage2.mailerRanks = new String[count];

				for (int i = 0; i < count; i++) {
					long uid = RecordTable.getKeys(0)[i];

					MailPage2.mailerNames[i] = RecordTable.getNameByKey(0, uid);
					// Type and flag are narrowed to byte, so values above 127 wrap to negative
					// numbers.
					MailPage2.mailerGenders[i] = (byte) RecordTable.getTypeByKey(0, uid);
					MailPage2.mailerLevels[i] = (byte) RecordTable.getFlagByKey(0, uid);
					MailPage2.mailerRanks[i] = RecordTable.getTextByKey(0, uid);
				}
			}
			String[] names = MailPage2.mailerNames;
			byte[] genders = MailPage2.mailerGenders;
			byte[] levels = MailPage2.mailerLevels;
			String[] ranks = MailPage2.mailerRanks;

			MailPage2.mailerNames = names;
			MailPage2.mailerGenders = genders;
			MailPage2.mailerLevels = levels;
			MailPage2.mailerRanks = ranks;

			MailPage2.showMailerChooser();
			MailPage2.recordLoaded = false;
		}
		// While pendingMode is 0, memberList is overwritten with the keys of table 2, whatever
		// page is currently shown.
		if (ExpeditionPanel.pendingMode == 0) {
			if ((memberList = RecordTable.getKeys(2)) != null) {
				// targetListed ends true only if some name in table 2 equals targetName. It is set
				// false on every mismatch before that, and stays unchanged when getKeys(2) is
				// null.
				for (int i = 0; i < memberList.length; ++i) {
					if (!ExpeditionPanel.targetName.equals(
							RecordTable.getNameByKey(2, memberList[i]))) {
						ExpeditionPanel.targetListed = false;
						continue;
					}
					ExpeditionPanel.targetListed = true;
					break;
				}
			}

			// A listed target blocks the encounter with a warning. Otherwise the encounter starts
			// and rowCount is set to 6 afterwards.
			if (ExpeditionPanel.targetListed) {
				TipDialog.showWarning(
						LocalizedText.getText(1098, "di_提示无法仇封", null));
			} else {
				ExpeditionPanel.startEnemyEncounter(null, 6, ExpeditionPanel.lastTime, ExpeditionPanel.battleKey);
				ExpeditionPanel.rowCount = 6;
			}

		}
	}
}
