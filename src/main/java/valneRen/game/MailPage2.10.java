package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.extAPI.ExtAPI;
import app.text.LayoutHelper;
import valneRen.data.LocalizedText;
import valneRen.data.TowerData;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.charge.ShareDialog;
import valneRen.gameHD.ArenaPage;

/**
 * 邮件/战报页
 */
public class MailPage2
{
	public static int screenHeight;
	public static int panelWidth;
	public static int panelHeight;
	public static int buttonWidth;
	
	public static int currentPage2;
	/**
	 * 战报界面状态
	 */
	public static byte battleDetailType;
	/**
	 * 普通邮件所选索引
	 */
	public static int selectedIndex2;
	public static int defaultMode;
	/**
	 * 是否为勇者练兵场进入战报界面
	 */
	public static boolean isHeroMode;
	/**
	 * 练兵场战报Id
	 */
	public static long battleId;
	/**
	 * 普通战报标题
	 */
	public static String [][] itemTitles;
	public static String [] itemNames;
	public static long [][] enemyValues;
	public static short [][][] enemyTiles;
	public static short [][][] allyTiles;
	public static short [][] enemyRoster;
	public static short [][] allyRoster;
	public static String [] allyGeneTexts;
	public static String allyLabel;
	public static String emptyLabel;
	public static String [] detailTexts;
	public static String [] resultLines;
	public static String [][] stageNames;
	public static short troopTypes[];
	public static String [] heroNames;
	public static String [][] allyTexts;
	public static short [][][] enemyRegions;
	public static String [] enemyGeneTexts;
	public static String [][] enemyGeneDescs;
	public static short [][] attachmentRects;
	/**
	 * 进入战报后的详细信息
	 */
	public static byte detailState;
	public static short enemyRects[];
	/**
	 * 战报的按钮菜单
	 */
	public static short battleMenuRect[];
	/**
	 * 战报菜单是否已开启标志
	 */
	public static byte battleMenuShown;
	/**
	 * 战报显示
	 */
	public static byte battleReady;						//0=详细  1=菜单
	/**
	 * 获得被俘将菜单标志
	 */
	public static byte loseState;						//0=武将  1=菜单
	public static byte lastBattleResult;				//0=被俘将领  1=伤兵
	public static int enemyEneState;					//0=被俘将领信息  1=菜单
	public static int enemyEneDetail;					//0=被俘将领  1=损兵
	
	/**
	 * Draws the battle-report screens; battleDetailType picks the view: 0 = report detail with
	 * tabs, 1 = battle result, 2 = single report, 3 = our losses, 4 = enemy losses. Other values
	 * draw nothing.
	 */
	public static void paintBattle() {
		switch (battleDetailType) {
		case 0:{
			LayoutHelper.placeTextDiff(GameUi.dialogRect[3], GameUi.itemHeight, 5, 24, GameUi.dialogRect[0] - 20, GameUi.dialogRect[1] + GameUi.itemHeight - 5, GameUi.dialogRect[2] + 40);
			LayoutHelper.placeAndShowPage(GameUi.dialogRect[2], 40, GameUi.dialogRect[0] - 20, GameUi.dialogRect[1], GameUi.rowHeight, 309, false, "battle");
			MenuStore.drawMenu("battle", battleReady == 1, true);
			switch (detailState) {
			case 0:{
				TipDialog.drawFrame(5, GameUi.dialogRect[0] + 5, GameUi.dialogRect[4] + GameUi.listGap + 5, GameUi.dialogRect[2] - 10, GameUi.dialogRect[5] - 10 - GameUi.listGap);
				int painth = TipDialog.getItemHeight(8);
				int paintx = GameUi.dialogRect[0] + 10;
				int painty = GameUi.dialogRect[4] + GameUi.listGap + 10;
				LocalizedText.getText(1406,"di_内容取失败", null);
                String [] BattleField = new String[] { LayoutHelper.appendFormattedBuilder(1438,"di_时间", null, new StringBuilder(), ":"),
                		LocalizedText.getText(27,"di_军队目标", null),
                		LayoutHelper.appendFormattedBuilder(2110,"di_结果", null, new StringBuilder(), ":"),
                		LayoutHelper.appendFormattedBuilder(2085, "di_俘虏将领", null, new StringBuilder(), ":"),
                		LayoutHelper.appendFormattedBuilder(2069, "di_被俘奖励", null, new StringBuilder(), ":"),
                		LocalizedText.getText(1687,"di_联网消灭敌兵", null),
                		LocalizedText.getText(1688,"di_联网损失兵力", null) };
            	
                // Spare vertical gap shared among the last four rows: the three top rows (font
                // height each) and the frame margins are taken out of the panel height first.
                int containerheight = LayoutHelper.calcGap(painth, 4, GameUi.dialogRect[5] - 20 - GameUi.listGap - BasePaint.getFontHeight() * 3, 5);
                // The first three fields (time, target, result) sit at fixed screenHeight steps;
                // resultLines must hold at least 7 entries, matching BattleField.
                for(int i = 0; i < 3; i++){
                    BasePaint.setColor(0xCCCCCC);
                    BasePaint.drawString(BattleField[i], paintx, painty + screenHeight*i, 0);
                    BasePaint.setColor(0x7EF8C3);
                    BasePaint.drawString(resultLines[i], paintx+BasePaint.getStringWidth(BattleField[i]), painty+screenHeight*i, 0);
                }
                int line = LayoutHelper.layoutStart(painth, 2, LayoutHelper.layoutOffset(3, GameUi.dialogRect[4] + GameUi.listGap + 10, containerheight));
                // Rows 3..6 are spaced by row height plus the computed gap, so they spread to fill
                // what remains of the frame.
                for (int i = 3; i < 7; i++) {
                	BasePaint.setColor(0xCCCCCC);
                    BasePaint.drawString(BattleField[i], paintx, line, 0);
                    BasePaint.setColor(0x7EF8C3);
                    BasePaint.drawString(resultLines[i], paintx+BasePaint.getStringWidth(BattleField[i]), line, 0);
                    line += painth + containerheight;
                }
				MenuStore.drawMenu("battledetail", battleReady == 0, false);
				ShareDialog.drawShareButton(GameUi.dialogRect[0] + GameUi.dialogRect[2] - buttonWidth,
						GameUi.dialogRect[4] - 1, true);
				break;
			}
			case 1:{
				TipDialog.drawFrame(5, enemyRects[0], enemyRects[1], enemyRects[2], enemyRects[3]);
				int paintx = enemyRects[0] + 5;
				int painty = enemyRects[1] + 5;
				String textKey;
				int textId;
				// In hero mode only emptyLabel must be loaded; otherwise heroNames must also be
				// non-null. If either is missing, the load-failed text (1406) is shown instead of
				// the spoils text.
				if (isHeroMode ? emptyLabel != null : heroNames != null && emptyLabel != null) {
					// A non-empty label is drawn as wrapped spoils text and the method returns at
					// once, so nothing after this switch runs for this frame. An empty string
					// means the data loaded but there were no spoils, shown as text 1719.
					if (!emptyLabel.equals("")) {
						BasePaint.setColor(13421772);
						short btn[] = ButtonList.getBounds("ZHANGLIPIN");
						// When drawScrollBar returns false no bar is drawn, so its 20 pixels are
						// given back to the text width.
						int listW = btn[2] + (ButtonList.drawScrollBar("ZHANGLIPIN", btn[0] + btn[2], btn[1] + 5, btn[3] - 10) ? 0 : 20);
						// Index 5 of the bounds is the scroll offset; subtracting it from the text
						// origin scrolls the wrapped text while the clip stays at painty.
						short lineOffset = ButtonList.getBounds("ZHANGLIPIN")[5];
						BasePaint.drawStringRect(emptyLabel, paintx, painty - lineOffset, paintx, painty, listW - 10, enemyRects[3] - 10);
						return;
					}
					textKey = "di_提示无战利品";
					textId = 1719;
				} else {
					textKey = "di_内容取失败";
					textId = 1406;
				}
				LayoutHelper.drawLocalizedText(textId, textKey, null, 13421772, paintx, painty, 0);
				break;
			}
			case 2:{
				// An empty general list draws only a framed "no generals" message instead of the
				// list.
				if (ScrollList.getItemCount("battleGene") <= 0) {
					TipDialog.drawFrame(5, GameUi.dialogRect[0] + 5, GameUi.dialogRect[4] + GameUi.listGap + 5, GameUi.dialogRect[2] - 10, GameUi.dialogRect[5] - GameUi.listGap - 10);
					String text = LocalizedText.getText(1720, "di_提示无将领", null);
					TipDialog.drawText(text, GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 10 + GameUi.listGap, 0x7EF8C3, 0, 0);
				} else {
					short listX = ScrollList.getBounds("battleGene")[0];
					short listY = ScrollList.getBounds("battleGene")[1];
					short listW = ScrollList.getBounds("battleGene")[2];
					short listH = ScrollList.getBounds("battleGene")[3];
					// The row area widens by 20 pixels when no scrollbar is needed.
					int contentWidth = listW + (ScrollList.drawScrollBar("battleGene", listX + listW, listY + 5, listH - 10) ? 0 : 20);
					int itemHeight = LayoutHelper.textQuotientDiff("battleGene", ScrollList.getBounds("battleGene")[5], 3);
					short scrollOffset = ScrollList.getBounds("battleGene")[4];
					// The clip is saved and restored so the list clip does not leak into later
					// drawing in this frame.
					int[] savedClip = BasePaint.getClip();
					BasePaint.setClip(listX, listY - 3, contentWidth, listH);
					for (int i = 0; i < ScrollList.getItemCount("battleGene"); i++) {
						int itemY = ScrollList.getItemOffset("battleGene", i);
						// Rows wholly above or below the visible window after scrolling are
						// skipped; a row touching the top edge by even one pixel is still drawn.
						if (itemY + itemHeight - scrollOffset <= 0 || itemY - scrollOffset > listH) {continue;}
						// The highlight frame is only drawn while focus is on the list
						// (battleReady 0), not on the menu.
						boolean isSelected = (ScrollList.getSelected("battleGene") == i && battleReady == 0);
						
						int rowY = listY + itemY;
						int textY = LayoutHelper.placeTextAndSum(rowY, scrollOffset, 5, listX, contentWidth, itemHeight, listY, scrollOffset, itemY);
						
						// detailTexts is indexed by list row, so it must hold at least as many
						// entries as the list has items.
						String[] itemParts = ExtAPI.split(detailTexts[i], "\n");
						int maxLines = itemParts.length > 3 ? 3 :itemParts.length;// 最多显示3行
						int localx = LayoutHelper.setColorDrawTextSumReturn(listX, 5, 13421772, itemParts[0], textY, 0);
						// The helper returns the next index, so the loop advance lives in the
						// call; lines past the third are dropped.
						for (int j=1; j<maxLines;){
							j = LayoutHelper.setColorDrawTextSum(j, 20, textY, 3328089, itemParts[j], localx, 0, j, 1);
						}
						if(isSelected){
							// The frame is raised 3 pixels and made 6 taller so it surrounds the
							// row text with a margin.
							rowY -= 3;
							TipDialog.drawFrame(3, listX - 2, rowY - scrollOffset, contentWidth + 4, itemHeight + 6);
						}
					}
					BasePaint.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
				}
				break;
			}
			default:
				break;
			}
			break;
		}
		case 1:{
			drawBattleResult();
			break;
		}
		case 2:{
            GameUi.drawDialogTextShort((short) 205);
            int paintx = GameUi.dialogRect[0] + 5;
            int line = GameUi.dialogRect[4] + 5;
            TipDialog.drawFrame(5, paintx, line, GameUi.dialogRect[2] - 10, (screenHeight + 6) * 2);
            int textX;
            long time;
            String text;
            if(isHeroMode){
            	// In hero mode the title is looked up by matching the battle id against
            	// ArenaPage.qTimes; with no match or no array the title stays empty.
            	long id = battleId;
            	String tmp = "";
            	if (ArenaPage.qTimes != null) {
            		for (int i = 0; i < ArenaPage.qTimes.length; i++) {
            			if (ArenaPage.qTimes[i] == id) {
            				tmp = ArenaPage.descriptions[i];
            				break;
            			}
            		}
            	}
            	textX = paintx + 5;
            	line = LayoutHelper.drawTextLine(line, 5, 0xF9FF37, tmp, textX, 0);
            	time = ArenaPage.findQueueValue(battleId);
            }else{
            	// Non-hero reports read row 0 of itemTitles and enemyValues at the selected mail
            	// index.
            	String tmp = itemTitles[0][selectedIndex2];
            	textX = paintx + 5;
            	line = LayoutHelper.drawTextLine(line, 5, 0xF9FF37, tmp, textX, 0);
            	time = enemyValues[0][selectedIndex2];
            }
            text = TipDialog.formatTime(time);
            line += screenHeight;
            BasePaint.setColor(0xF9FF37);
            BasePaint.drawString(text, textX, line, 0);

            short btn[];
            TipDialog.drawFrame(5, (btn = ButtonList.getBounds("battle"))[0], btn[1], panelWidth, panelHeight);
            int y = btn[1] + 5;
            int lineH = btn[3] - 10;
            int listW = btn[2] + (ButtonList.drawScrollBar("battle", btn[0] + btn[2], y, lineH) ? 0 : 20);
            int listX = btn[0] + 5;
            if(isHeroMode){
            	// null means the content is still being fetched (133), an empty string means there
            	// is no battle result (1663), any other text is drawn wrapped and scrolled.
            	if(allyLabel == null){
            		text = LocalizedText.getText(133, "di_内容获取", null);
            		TipDialog.drawText(text, listX, y, 0x7EF8C3, 0, 0);
            	}else if (!allyLabel.equals("")){
            		BasePaint.setColor(0x7EF8C3);
                    BasePaint.drawStringRect(allyLabel, listX, btn[1] - btn[5] + 5, listX, y, listW - 10, lineH);
            	}else{
            		text = LocalizedText.getText(1663, "di_无战役结果", null);
            		TipDialog.drawText(text, listX, y, 0x7EF8C3, 0, 0);
            	}
            }else{
            	// Same three-way rule as the hero branch, applied to the selected mail's entry in
            	// itemNames.
            	if(itemNames[selectedIndex2] == null){
            		text = LocalizedText.getText(133, "di_内容获取", null);
            		TipDialog.drawText(text, listX, y, 0x7EF8C3, 0, 0);
            	}else if (!itemNames[selectedIndex2].equals("")){
		            BasePaint.setColor(0x7EF8C3);
		            BasePaint.drawStringRect(itemNames[selectedIndex2], listX, btn[1] - btn[5] + 5, listX, y, listW - 10, lineH);
            	}else{
            		text = LocalizedText.getText(1663, "di_无战役结果", null);
            		TipDialog.drawText(text, listX, y, 0x7EF8C3, 0, 0);
            	}
            }
            TipDialog.drawOption(battleMenuRect[0], battleMenuRect[1], 40, battleMenuRect[2], 2547, battleMenuShown == 1);
            break;
		}
		case 3:{
			LayoutHelper.placeTextDiff(GameUi.dialogRect[3], GameUi.itemHeight, 5, 24, GameUi.dialogRect[0] - 20, GameUi.dialogRect[1] + GameUi.itemHeight - 5, GameUi.dialogRect[2] + 40);
			LayoutHelper.placeAndShowPage(GameUi.dialogRect[2], 40, GameUi.dialogRect[0] - 20, GameUi.dialogRect[1], GameUi.rowHeight, 305, false, "enemylose");
			switch (lastBattleResult) {
			case 0:{
				if (ScrollList.getItemCount("battleloseGene") > 0) {
					short listX2 = ScrollList.getBounds("battleloseGene")[0], listY2 = ScrollList.getBounds("battleloseGene")[1];
					short listW2 = ScrollList.getBounds("battleloseGene")[2], listH2 = ScrollList.getBounds("battleloseGene")[3];
					short[] listInfo4 = LayoutHelper.loadShortArray(listX2, listW2, "battleloseGene", listY2, listH2, "battleloseGene");
					int itemHeight = LayoutHelper.textQuotientDiff("battleloseGene", listInfo4[5], 3);
					short scrollOffset = ScrollList.getBounds("battleloseGene")[4];
					int[] savedClip = BasePaint.getClip();
					BasePaint.setClip(listX2, listY2, listW2, listH2);
					for (int i = 0; i < ScrollList.getItemCount("battleloseGene"); i++) {
						int itemY = ScrollList.getItemOffset("battleloseGene", i);
						if (itemY + itemHeight - scrollOffset <= 0 || itemY - scrollOffset > listH2) {continue;}
						boolean isSelected = (ScrollList.getSelected("battleloseGene") == i && loseState == 0);
						
						int rowY = listY2 + itemY;
						int textY = LayoutHelper.placeTextAndSum(rowY, scrollOffset, 5, listX2, listW2, itemHeight, listY2, scrollOffset, itemY);
						
						// Hero mode takes general texts by row; mail mode uses the selected mail's
						// row, which must hold as many entries as the list.
						String[] itemParts = ExtAPI.split(isHeroMode ? allyGeneTexts[i] : allyTexts[selectedIndex2][i], "\n");
						int maxLines = itemParts.length > 3 ? 3 :itemParts.length;// 最多显示3行
						int localx = LayoutHelper.setColorDrawTextSumReturn(listX2, 5, 13421772, itemParts[0], textY, 0);
						for (int j=1; j<maxLines;){
							j = LayoutHelper.setColorDrawTextSum(j, 20, textY, 3328089, itemParts[j], localx, 0, j, 1);
						}
						if(isSelected){
							rowY -= 3;
							TipDialog.drawFrame(3, listX2 - 2, rowY - scrollOffset, listW2 + 4, itemHeight + 6);
						}
					}
					BasePaint.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
				} else {
					TipDialog.drawFrame(5, enemyRects[0], enemyRects[1], enemyRects[2], enemyRects[3]);
					TipDialog.drawText(LocalizedText.getText(1664, "di_无被俘将领", null), enemyRects[0] + 5, enemyRects[1] + 5, 0x7EF8C3, 0, 0);
				}
				break;
			}
			case 1:{
				TipDialog.drawFrame(5, enemyRects[0], enemyRects[1], enemyRects[2], enemyRects[3]);
				short [] btn;
				int paintx = enemyRects[0] + 5;
				int painty = enemyRects[1] + 5;
				// An empty troop type list shows "no wounded" instead of the table.
				if (troopTypes.length > 0) {
					btn = ButtonList.getBounds("battle");
					int listW = btn[2] + (ButtonList.drawScrollBar("battle", btn[0] + btn[2], btn[1] + 5, btn[3] - 10) ? 0 : 20);
					// The first row starts at the top minus the scroll offset, so it moves up as
					// the list scrolls.
					int lineH = painty - btn[5];
					// Columns: name at the left, dead at one third of the width, wounded at two
					// thirds. For listW 300 the columns start at paintx, paintx+100 and
					// paintx+200.
					int rightX = paintx + listW/3;
					int curX = LayoutHelper.productQuotientSum(listW, 2, 3, paintx);
					int[] clip = BasePaint.getClip();
					BasePaint.setClip(btn[0], btn[1], listW, btn[3]);
					// The header row is drawn only while it is at least partly below the top edge
					// after scrolling.
					if (lineH + screenHeight > painty) {
						BasePaint.setColor(0x339999);
	                    BasePaint.drawString(LocalizedText.getText(843, "di_兵种", null), paintx + 15, lineH, 0);
	                    BasePaint.setColor(0x339999);
	                    BasePaint.drawString(LocalizedText.getText(1665, "di_阵亡", null), rightX, lineH, 0);
	                    BasePaint.setColor(0x339999);
	                    BasePaint.drawString(LocalizedText.getText(945, "di_伤兵", null), curX, lineH, 0);
					}
					lineH += screenHeight;
		            short [][] ourMap = null;
		            short [][] opptMap = null;
		            // Hero mode reads the roster arrays directly; otherwise the per-mail tables
		            // for the selected index are used when present.
		            if(isHeroMode){
		            	ourMap = allyRoster;
		            	opptMap = enemyRoster;
		            }else{
		            	if(enemyTiles != null && enemyTiles[selectedIndex2] != null)
		            		ourMap = enemyTiles[selectedIndex2];
		            	if(allyTiles != null && allyTiles[selectedIndex2] != null)
		            		opptMap = allyTiles[selectedIndex2];
		            }
		            StringBuilder string;
					for (int i = 0; i < troopTypes.length; i++) {
						// Only rows that overlap the visible band painty..painty+panelHeight are
						// drawn; the clip also trims partial rows.
						if (lineH + screenHeight > painty) {
							String text;
							if (lineH < painty + panelHeight){
								string =  new StringBuilder();
								LayoutHelper.appendNumbered(i, 1, string, ".");
								text = string.append(TowerData.getName(troopTypes[i])).toString();
								LayoutHelper.showTextTwoOffsets(screenHeight, i, lineH, 0x7EF8C3, text, paintx, 0);
								// 未找到对应兵种时显示0
								boolean flag = true;
								if (ourMap != null) {
									for (int j = 0; j < ourMap.length; j++) {
										// Each map row is {troop type, count}; the first row with
										// a matching type wins.
										if (troopTypes[i] == ourMap[j][0]) {
											text = LayoutHelper.appendIntText(new StringBuilder(), ourMap[j][1], "");
											LayoutHelper.showTextTwoOffsets(screenHeight, i, lineH, 0x7EF8C3, text, rightX, 0);
											flag = false;
											break;
										}
									}
								}
								// A troop type with no entry, or a null map, shows 0 so every
								// column stays filled.
								if (flag) {
									LayoutHelper.showTextTwoOffsets(screenHeight, i, lineH, 0x7EF8C3, "0", rightX, 0);
								}
								boolean fla = true;
								if (opptMap != null) {
									for (int j = 0; j < opptMap.length; j++) {
										if (troopTypes[i] == opptMap[j][0]) {
											text = LayoutHelper.appendIntText(new StringBuilder(), opptMap[j][1], "");
											LayoutHelper.showTextTwoOffsets(screenHeight, i, lineH, 0x7EF8C3, text, curX, 0);
											fla = false;
											break;
										}
									}
								}
								if (fla) {
									LayoutHelper.showTextTwoOffsets(screenHeight, i, lineH, 0x7EF8C3, "0", curX, 0);
								}
							}
						}
					}
					BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
				} else {
					TipDialog.drawText(LocalizedText.getText(1666, "di_我军无伤兵", null), paintx, painty, 0x7EF8C3, 0, 0);
				}
				break;
			}
			default:
				break;
			}
			MenuStore.drawMenu("enemylose", loseState == 1, true);
			break;
		}
		case 4:{
			LayoutHelper.placeTextDiff(GameUi.dialogRect[3], GameUi.itemHeight, 5, 24, GameUi.dialogRect[0] - 20, GameUi.dialogRect[1] + GameUi.itemHeight - 5, GameUi.dialogRect[2] + 40);
			LayoutHelper.placeAndShowPage(GameUi.dialogRect[2], 40, GameUi.dialogRect[0] - 20, GameUi.dialogRect[1], GameUi.rowHeight, 238, false, "enemyEnelose");
			MenuStore.drawMenu("enemyEnelose", enemyEneState == 1, true);
			switch (enemyEneDetail) {
			case 0:{
				short listX3 = ScrollList.getBounds("battleEneGene")[0], listY3 = ScrollList.getBounds("battleEneGene")[1];
				short listW3 = ScrollList.getBounds("battleEneGene")[2], listH3 = ScrollList.getBounds("battleEneGene")[3];
				if (ScrollList.getItemCount("battleEneGene") > 0) {
					short[] listInfo6 = LayoutHelper.loadShortArray(listX3, listW3, "battleEneGene", listY3, listH3, "battleEneGene");
					int itemHeight = LayoutHelper.textQuotientDiff("battleEneGene", listInfo6[5], 3);
					short scrollOffset = ScrollList.getBounds("battleEneGene")[4];
					int[] savedClip = BasePaint.getClip();
					BasePaint.setClip(listX3, listY3, listW3, listH3);
					for (int i = 0; i < ScrollList.getItemCount("battleEneGene"); i++) {
						int itemY = ScrollList.getItemOffset("battleEneGene", i);
						if (itemY + itemHeight - scrollOffset <= 0 || itemY - scrollOffset > listH3) {continue;}
						boolean isSelected = (ScrollList.getSelected("battleEneGene") == i && enemyEneState == 0);
						
						int rowY = listY3 + itemY;
						int textY = LayoutHelper.placeTextAndSum(rowY, scrollOffset, 5, listX3, listW3, itemHeight, listY3, scrollOffset, itemY);
						
						// Same indexing rule as the captured-general list, using the enemy texts.
						String[] itemParts = ExtAPI.split(isHeroMode ? enemyGeneTexts[i] : enemyGeneDescs[selectedIndex2][i], "\n");
						int maxLines = itemParts.length > 3 ? 3 :itemParts.length;// 最多显示3行
						int localx = LayoutHelper.setColorDrawTextSumReturn(listX3, 5, 13421772, itemParts[0], textY, 0);
						for (int j=1; j<maxLines;){
							j = LayoutHelper.setColorDrawTextSum(j, 20, textY, 3328089, itemParts[j], localx, 0, j, 1);
						}
						if(isSelected){
							rowY -= 3;
							TipDialog.drawFrame(3, listX3 - 2, rowY - scrollOffset, listW3 + 4, itemHeight + 6);
						}
					}
					BasePaint.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
				} else {
					TipDialog.drawFrame(5, enemyRects[0], enemyRects[1], enemyRects[2], enemyRects[3]);
					TipDialog.drawText(LocalizedText.getText(1667, "di_没有俘虏", null), enemyRects[0] + 5, enemyRects[1] + 5, 0x7EF8C3, 0, 0);
				}
				break;
			}
			case 1:{
				TipDialog.drawFrame(5, enemyRects[0], enemyRects[1], enemyRects[2], enemyRects[3]);
				int paintx = enemyRects[0] + 5;
				int painty = enemyRects[1] + 5;
				short [][] opptMap = null;
		        if(isHeroMode){
		        	opptMap = attachmentRects;
		        }else{
		        	if(enemyRegions != null && enemyRegions[selectedIndex2] != null)
		        		opptMap = enemyRegions[selectedIndex2];
		        }
				// A null loss map means the enemy lost nothing, shown as text 1668.
				if (opptMap != null) {
					ButtonList.drawScrollBar("battle", enemyRects[0] + enemyRects[2] - 5, enemyRects[1] + 5, enemyRects[3] - 10);
					int lineH = painty - ButtonList.getBounds("battle")[5];
					int rightX = paintx + enemyRects[2]/3;
					int[] savedClip = BasePaint.getClip();
					BasePaint.setClip(enemyRects[0], enemyRects[1], enemyRects[2], enemyRects[3]);
					StringBuilder string;
					String text;
					for (int i = 0; i < opptMap.length; i++) {
						if (lineH + screenHeight > painty) {
							if (lineH < painty + panelHeight){
								string =  new StringBuilder();
								LayoutHelper.appendNumbered(i, 1, string, ".");
								text = string.append(TowerData.getName(opptMap[i][0])).toString();
								LayoutHelper.showTextTwoOffsets(screenHeight, i, lineH, 0x7EF8C3, text, paintx, 0);
								// Counts above 32000 or negative are shown as ">30000"; a short
								// count may have wrapped negative past 32767, so both ends fall
								// into the capped text.
								text = opptMap[i][1] > 32000 || opptMap[i][1] < 0 ? ">30000" : (LayoutHelper.newBuilderWith("").append(opptMap[i][1]).toString());
								LayoutHelper.showTextTwoOffsets(screenHeight, i, lineH, 0x7EF8C3, text, rightX, 0);
							}
						}
					}
					BasePaint.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
				} else {
					TipDialog.drawText(LocalizedText.getText(1668, "di_敌军无损", null), paintx, painty, 0x7EF8C3, 0, 0);
				}
				break;
			}
			default:
				break;
			}
			break;
		}
		default:
			break;
		}
	}
}
