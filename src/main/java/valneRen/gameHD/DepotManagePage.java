/*
 * Runs a two-tab storage screen: tab 0 lists props from TaskTable in six sub-groups, and tab 1
 * lists equipment from SkillData in four sub-groups. initPage builds the whole page. It measures a
 * grid from the panel and cell image sizes, creates overlay groups for the background buttons,
 * grid cells and sub-tab buttons, and loads a sub-tab through selectSubTab, which fills the list,
 * calls calcPages and rebuilds the right-panel commands. Each frame, run handles input through the
 * actionState and equipActionState state machines and draw paints to match. All state is static
 * and shared by these methods. destroy tears the page down, can save per-group prop ids so
 * drawCell marks unseen props as new, and restores the status saved on entry.
 */
package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.GameConfig;
import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerData;
import valneRen.data.SkillData;
import valneRen.data.TaskTable;
import valneRen.data.TextTable;
import valneRen.game.BagPanel;
import valneRen.game.EquipLianhunPanel;
import valneRen.game.GameUi;
import valneRen.game.GeneralEquip;
import valneRen.game.GeneralList;
import valneRen.game.MessagePanel;
import valneRen.game.TipDialog;
import valneRen.game.charge.ShareDialog;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.gameHD.itemlist.OverlayManager;
import valneRen.gameHD.itemlist.TabBar;
import valneRen.gameHD.itemuse.ItemUseHandler;

public class DepotManagePage {
	/**
	 * Left edge of the first cell column; initPage sets it to the left panel's x plus one column
	 * gap.
	 */
	public static int gridX;
	public static int gridY;
	public static int gridWidth;
	public static int gridHeight;
	public static int menuX;
	public static int pageBarY;
	public static int arrowX;
	/**
	 * Press state of the left page arrow (background item 2), copied from
	 * OverlayManager.pressedState while it is held; drawBackground draws the alternate arrow image
	 * when this is 2.
	 */
	public static int leftarflag;
	public static int rightarflag;
	public static int iconWidth;
	/**
	 * Cells per row, computed in initPage; hCellCount * vCellCount is the page size that turns
	 * every page-relative cell index into a list index.
	 */
	public static int hCellCount;
	public static int vCellCount;
	public static int helpX;
	public static int helpY;
	/**
	 * Outer panel rectangle from GameUi.getPanelRect, read as x, y, width, height.
	 */
	public static short[] panelRect;
	/**
	 * Left area holding the tabs and grid, as x, y, width, height; the right info panel starts 5
	 * pixels past its right edge.
	 */
	public static short[] panel_infoPanel;
	public static int rightPanelWidth;
	public static int colGap;
	public static int rowGap;
	/**
	 * State of the props tab: 0 shows the grid and takes commands, 1 runs the drop panel, 2 waits
	 * for the use message to close, 3 runs the special item panel, 4 runs the batch count input.
	 */
	public static int actionState;
	/**
	 * Prop ids of the current sub-group, parallel to itemCount; replaced by selectSubTab and
	 * nulled by destroy.
	 */
	public static short[] itemId; //道具ID
	public static short[] itemCount; //道具数量
	/**
	 * Role id recorded with the equipedData snapshot; destroy(false) drops the snapshot when the
	 * current role differs.
	 */
	public static long dataVersion;
	/**
	 * Info icon rectangle (x, y, width, height) at the top left of the right panel, set by
	 * layoutRightPanel and used for drawing and hit tests.
	 */
	public static int[] infoIconPos;
	/**
	 * 0 for the props tab, 1 for the equipment tab; it equals the TabBar index returned by
	 * getClickedTab.
	 */
	public static int tabIndex;     //选项按钮
	/**
	 * Rectangle of the rate info overlay opened from the info icon, just below the icon in the
	 * right panel.
	 */
	public static int[] infoPanelRect;
	/**
	 * Prop id saved when the batch input opens, so the count entered later is applied to that
	 * prop.
	 */
	public static int batchItemId;
	/**
	 * Equipment ids of the current sub-group: all of equipItemEquiped followed by all of
	 * equipItemExistEquip, built by selectSubTab.
	 */
	public static long[] equipItem;
	public static long[] equipItemEquiped;
	/**
	 * Status captured from PageMain.getTempStatus on entry and handed back by destroy.
	 */
	public static int nextPage;
	public static long[] equipItemExistEquip;
	public static int subIndex;//标签页下标
	/**
	 * State of the equipment tab: 0 grid and commands, 1 drop panel, 2 equip panel after
	 * GeneralList.open, 3 after an unload request, 4 strengthen panel, 5 EquipLianhunPanel.
	 */
	public static int equipActionState;
	/**
	 * Current page, 0-based; calcPages resets it to 0 and keeps pageCount at least 1.
	 */
	public static int pageIndex;
	public static int pageCount;
	/**
	 * True while the capacity expansion panel from BagPanel is open; run and draw hand control to
	 * it.
	 */
	public static boolean updateFlag;
	/**
	 * True while the pop menu named HD_DEPOT_MANAGE_POP_MENU_NAME is open; closePopMenu clears it.
	 */
	public static boolean b_iscmdpop;
	/**
	 * Origin of the cell grid read by getCellX and getCellY; initPage finally sets it to gridX and
	 * one rowGap below gridY.
	 */
	public static int ImgX0;
	public static int ImgY0;
	public static int itemCellWidth;
	public static int itemCellHeight;
	/**
	 * Selected cell within the current page, not in the whole list; the list index is pageIndex *
	 * hCellCount * vCellCount + selectedIndex.
	 */
	public static int selectedIndex;
	public static int hoverFlag;
	/**
	 * Frames counted while hoverFlag is nonzero; draw shows the hover tip while it is above 0, and
	 * runCommon resets it, together with the tip cache, when hoverFlag is 0.
	 */
	public static int positionTime;
	/**
	 * Cache key for getTipString: the list index whose tip is held in oldtipstring, with its
	 * colour in oldtipColor.
	 */
	public static int oldpopindex;
	public static String oldtipstring;
	public static int oldtipColor;
	/**
	 * True for platform codes 0, 1, 2 and 5; picks the smaller image id for hd_imageID and turns
	 * off the hover tip and pop menu drawing in draw.
	 */
	public static final boolean lowScreenMode = BaseExt.getCurPatForm() == 0 || BaseExt.getCurPatForm() == 1
			|| BaseExt.getCurPatForm() == 2 || BaseExt.getCurPatForm() == 5;
	// 提示框或对话框是否正在显示
	public static boolean dialogShown = false;
	/**
	 * Value of dialogShown from the previous frame; draw repaints the grid on the first frame
	 * after a dialog closes, even when a sub-state is still active.
	 */
	public static boolean oldDialogShown = false;
	public static boolean b_Help = false;
	public static boolean b_bg = false;
	public static boolean b_levelup = false;
	/**
	 * Column and row spacing passed to LayoutHelper.cellPos; initPage overwrites them with colGap
	 * and rowGap.
	 */
	public static int stepX = 3;
	public static int stepY = 3;
	public static int fontSize = GameUi.fontSize;
	public static final int hd_imageID = lowScreenMode ? 245 : 8047;
	// 离开页面时保存的各分组道具ID，用于标记新道具
	public static short[][] equipedData = null;
	/**
	 * Set when a drop confirmation is shown, so that the confirm's OK in run drops the item only
	 * when the dialog came from a drop command.
	 */
	public static boolean cmdDropFlag = false;
	/**
	 * True while the rate info overlay is open over the right panel.
	 */
	public static boolean infoPanelOpen = false;
	/**
	 * False when the selected cell lies past the end of the list; draw then skips the info panel
	 * text and ShareDialog.
	 */
	public static boolean pdmodifyflag = true;

	/**
	 * Clears both lists and removes the overlay groups, tabs, per-cell scroll texts, pop menu and
	 * level-up sprite. With isSend true it first saves the current role id and the prop ids of all
	 * six groups, which drawCell later compares against to mark new props. With isSend false it
	 * keeps an earlier snapshot unless the role changed. It ends by restoring nextPage as the temp
	 * status.
	 */
	public static void destroy(boolean isSend)
	{
		BagPanel.setSelection(-1);
		OverlayManager.removeGroup("HD_DEPOT_MANAGE_PROPS_COMMANDLIST_NAME", true);
		itemId = null;
		itemCount = null;
		
		if (isSend == true)
		{
			dataVersion = PlayerData.currentRoleId;
			// Six slots, one per props sub-tab, indexed like subIndex.
			equipedData = new short[6][];
			
			for (int i = 0; i < equipedData.length; i++)
			{
				equipedData[i] = TaskTable.getIdsByGroup(i);
			}
			
		}
		else
		{
			if (equipedData != null && dataVersion != PlayerData.currentRoleId)
			{
				equipedData = null;
			}
			
		}
		
		OverlayManager.removeGroup("HD_DEPOT_MANAGE_EQUIP_COMMANDLIST_NAME", true);
		equipItemEquiped = null;
		equipItemExistEquip = null;
		equipItem = null;
		
		valneRen.gameHD.itemlist.TabBar.removeTab("HD_DEPOT_MANAGE_BASEUI_LABELPANEL_NAME");
		OverlayManager.removeGroup("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME", true);
		OverlayManager.removeGroup("HD_DEPOT_MANAGE_GRID_COMMANDLIST_NAME", true);
		
		// Scroll text names run from 0 to hCellCount * vCellCount - 1 in row order, so this must
		// use the counts from the layout that created them; initPage calls destroy before it
		// recomputes the counts.
		for (int j = 0, m = 0; j < vCellCount; j++)
		{
			for (int i = 0; i < hCellCount; i++)
			{
				OverlayManager.removeScrollText("DEPOT_MANAGE_ELE_ROLL_FIELD_NAME" + (m++));
			}
		}
		
		closePopMenu();
		oldtipstring = null;
		b_levelup = false;
		BaseRes.clearSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT", true);
		
		// nextPage must already hold the entry status; initPage sets it before its own
		// destroy(false) call.
		PageMain.setTempStatus(nextPage);
	}

	public static void draw()
	{
		// A break out of this block skips the rest of the info panel but still draws the hover
		// tip, dialogs and effects below.
		done:
		{
			if (b_Help)
			{
				MessagePanel.drawHelp(null, (short) 8313);
			}
			else if (b_bg == false)
			{
				if (tabIndex == 0)
				{
					// The grid and info panel are painted only when idle or on the frame after a
					// dialog closes; in other states only the sub-panel below is drawn.
					if (actionState == 0 || (!dialogShown && oldDialogShown))
					{
						drawBackground();
						BasePaint.setFont(0, fontSize);
						// First list index on this page, e.g. 5 columns by 3 rows on page 2 starts
						// at 2 * 15 = 30.
						int begDrawIndex = pageIndex * hCellCount * vCellCount;
						int k = 0;
						
						for (int j = 0; j < vCellCount; j++)
						{
							int first_item_y = getCellY(j);
							
							for (int i = 0; i < hCellCount; i++, k++)
							{
								int itemIndex = k + begDrawIndex;
								
								// Setting j to vCellCount also ends the outer loop, so a short
								// last page stops at the last item and the remaining cells show
								// only their empty frame.
								if (itemIndex >= itemId.length)
								{
									j = vCellCount;
									break;
								}
								int first_item_x = getCellX(i);
								drawCell(PopupManager.toResId(TextTable.getIcon(itemId[itemIndex]), 0), -1,
										TextTable.getName(itemId[itemIndex]), itemCount[itemIndex], first_item_x,
										first_item_y, k, 0xB3B3B3);
							}
						}
						
						BasePaint.resetDefaultFont();
						
						// The right info panel sits 5 pixels right of the left area and starts
						// below the tab row.
						int infoX = panel_infoPanel[0] + panel_infoPanel[2] + 5;
						int infoY = panel_infoPanel[1] + GameUi.tabHeight;
						GameUi.drawInfoPanel(infoX, infoY, rightPanelWidth, panel_infoPanel[3] - GameUi.tabHeight);
						// When the selection is past the end, e.g. an empty group with length 0
						// and possIndex 0, pdmodifyflag turns off and the name, commands and
						// description are not drawn.
						int possIndex = selectedIndex + begDrawIndex;
						if (possIndex >= itemId.length)
						{
							pdmodifyflag = false;
							break done;
						}
						pdmodifyflag = true;
						
						String itemName = TextTable.getName(itemId[possIndex]);
						
						BasePaint.setColor(0xffff00);
						int itemNameY0 = infoY + 5;
						int itemNameDY = BasePaint.getFontHeight() * 2;
						
						BasePaint.setFont(0, 22);
						
						// Names wider than the panel minus twice the width of image 10800 scroll
						// in place; shorter names are centred.
						if (BasePaint.getStringWidth(itemName) > rightPanelWidth - BaseRes.getResWidth(10800, 0) * 2)
						{
							// 一行放不下，就走滚动文本框
							OverlayManager.drawScrollText("title1", itemName, BaseRes.getResWidth(10800, 0) + infoX,
									LayoutHelper.halfOffset(itemNameDY, 2, itemNameY0),
									rightPanelWidth - BaseRes.getResWidth(10800, 0) * 2, true, 0xffff00);
						}
						else
						{
							LayoutHelper.drawStringCentered(itemNameDY, 2, itemNameY0, itemName,
									LayoutHelper.centerX(itemName, rightPanelWidth, 2, infoX), 0);
						}
						
						BasePaint.resetDefaultFont();
						
						OverlayManager.drawGroup("RIGHTRECTCMD");
						short[] descRect = ButtonList.getRect("RIGHTPANLESTRING");
						int descnW = descRect[2];
						// drawScrollBar reports whether a bar was drawn; without one the
						// description gets the 20 pixels the bar would have taken.
						boolean flag = ButtonList.drawScrollBar("RIGHTPANLESTRING", descRect[0] + descRect[2],
								descRect[1] + 5, descRect[3] - 10);
						int scrollBarWidth = 20;
						int textW = descnW + (flag ? 0 : 20);
						
						BasePaint.drawStringRect(getTipString(selectedIndex), descRect[0], descRect[1] - descRect[5],
								descRect[0], descRect[1], textW, descRect[3]);
						
						// The info icon appears only when the prop has rate text; run applies the
						// same test before letting the icon open the overlay.
						String str_infoString = TextTable.getRateInfo(itemId[selectedIndex + begDrawIndex]);
						if (str_infoString != null && !str_infoString.equals(""))
						{
							BaseRes.drawPng(12607, infoIconPos[0], infoIconPos[1], 0);// 物品说明
						}
						// The open overlay draws two frames and the rate text inside the
						// "gailvInfoPanel" scroll area that layoutRightPanel created.
						if (infoPanelOpen)
						{
							int px = infoPanelRect[0];
							int py = infoPanelRect[1];
							int pw = infoPanelRect[2];
							int ph = infoPanelRect[3];
							TipDialog.drawFrame(5, px, py, pw, ph);
							TipDialog.drawFrame(22, px, py, pw, ph);
							short[] rateRect = ButtonList.getRect("gailvInfoPanel");
							int rateW = descRect[2] + (ButtonList.drawScrollBar("gailvInfoPanel",
									rateRect[0] + rateRect[2] - 12, rateRect[1] + 5, rateRect[3] - 10) ? 0 : scrollBarWidth);
							BasePaint.setColor(0xffffff);
							BasePaint.drawStringRect(str_infoString, rateRect[0], rateRect[1] - rateRect[5], rateRect[0],
									rateRect[1], rateW, rateRect[3]);
						}
					}
					// Sub-panels drawn on top of the grid: state 3 draws the special item panel
					// and state 4 draws the count input; other states draw nothing here.
					int btnID = actionState;
					if (btnID == 3)
					{
						BagPanel.drawSpecialItem();
					}
					else if (btnID != 2 && btnID == 4)
					{
						MessagePanel.drawInput();
					}
				}
				else if (1 == tabIndex)
				{
					if (equipActionState == 0 || (!dialogShown && oldDialogShown))
					{
						drawBackground();
						BasePaint.setFont(0, fontSize);
						int begDrawIndex = pageIndex * hCellCount * vCellCount;
						int k = 0;
						
						for (int j = 0; j < vCellCount; j++)
						{
							int first_item_y = getCellY(j);
							for (int i = 0; i < hCellCount; i++, k++)
							{
								int itemIndex = k + begDrawIndex;
								if (itemIndex >= equipItem.length)
								{
									j = vCellCount;
									break;
								}
								int first_item_x = getCellX(i);
								// Equipment cells pass the effect sprite and the level as the
								// count, and the colour comes from EquipTip.getColor.
								short iconId = PopupManager.toResId(SkillData.getIcon(equipItem[itemIndex]), 0);
								String equipName = SkillData.getName(equipItem[itemIndex]);
								drawCell(iconId, SkillData.getEffectSprite(equipItem[itemIndex]), equipName,
										SkillData.getLevel(equipItem[itemIndex]), first_item_x, first_item_y, k,
										EquipTip.getColor(equipItem[itemIndex]));
							}
						}
						
						BasePaint.resetDefaultFont();
						
						int itemInfoPanelX0 = panel_infoPanel[0] + panel_infoPanel[2] + 5;
						int itemInfoPanelY0 = panel_infoPanel[1] + GameUi.tabHeight;
						GameUi.drawInfoPanel(itemInfoPanelX0, itemInfoPanelY0, rightPanelWidth,
								panel_infoPanel[3] - GameUi.tabHeight);
						int possIndex = selectedIndex + begDrawIndex;
						if (possIndex >= equipItem.length)
						{
							pdmodifyflag = false;
							break done;
						}
						pdmodifyflag = true;
						String itemName = SkillData.getName(equipItem[possIndex]);
						
						// Quality is clamped to 0 through qualityNames.length - 1 and then taken
						// modulo 4 to pick one of four colours, e.g. quality 5 with 8 names gives
						// 5 % 4 = 1, the second colour.
						int qleve = SkillData.getQuality(equipItem[selectedIndex + begDrawIndex]);
						if (qleve < 0)
						{
							qleve = 0;
						}
						String[] qualityNames = SkillData.qualityNames;
						qleve = (qleve >= qualityNames.length ? qualityNames.length - 1 : qleve) % 4;
						BasePaint.setColor((new int[]{0xD5D3D3, 0x23BEE5, 0x24F009, 0xFFFF00})[qleve]);// 品质颜色
						int itemNameY0 = itemInfoPanelY0 + 5;
						int itemNameDY = BasePaint.getFontHeight() * 2;
						BasePaint.setFont(0, 22);
						if (BasePaint.getStringWidth(itemName) > rightPanelWidth - BaseRes.getResWidth(10800, 0) * 2)
						{
							OverlayManager.drawScrollText("title2", itemName, BaseRes.getResWidth(10800, 0) + itemInfoPanelX0,
									LayoutHelper.halfOffset(itemNameDY, 2, itemNameY0),
									rightPanelWidth - BaseRes.getResWidth(10800, 0) * 2, true, 0xffff00);
						}
						else
						{
							LayoutHelper.drawStringCentered(itemNameDY, 2, itemNameY0, itemName,
									LayoutHelper.centerX(itemName, rightPanelWidth, 2, itemInfoPanelX0), 0);
						}

						BasePaint.resetDefaultFont();
						
						BasePaint.getFontHeight();
						
						OverlayManager.drawGroup("RIGHTRECTCMD");
						short[] descRect = ButtonList.getRect("RIGHTPANLESTRING");
						// Here the scroll bar result is not used, so the description always keeps
						// the full width descRect[2].
						ButtonList.drawScrollBar("RIGHTPANLESTRING", descRect[0] + descRect[2], descRect[1], descRect[3]);
						
						BasePaint.drawStringRect(getTipString(selectedIndex), descRect[0], descRect[1] - descRect[5],
								descRect[0], descRect[1], descRect[2], descRect[3]);
					}
					
					// States 2 and 4 both draw the equip panel, and state 5 draws
					// EquipLianhunPanel; each first sets GameUi.overlayVisible to false.
					int btnID = equipActionState;
					if (btnID == 2 || btnID == 4)
					{
						GameUi.overlayVisible = false;
						BagPanel.drawEquipPanel();
					}
					else if (btnID == 5)
					{
						GameUi.overlayVisible = false;
						EquipLianhunPanel.draw();
					}
				}
			}
		}
		//鼠标在道具框上
		if (!lowScreenMode)
		{
			// The hover tip is anchored at the centre of the selected cell, whose column is
			// selectedIndex % hCellCount and row selectedIndex / hCellCount; e.g. with 5 columns,
			// index 7 is column 2, row 1.
			if (positionTime > 0)
			{
				String cfgString = getTipString(selectedIndex);
				if (cfgString != null)
				{
					int halfW = itemCellWidth / 2;
					int halfH = itemCellHeight / 2;
					int btnX = getCellX(selectedIndex % hCellCount) + halfW;
					int btnY = getCellY(selectedIndex / hCellCount) + halfH;
					int bntW = itemCellWidth * 2;
					PopupManager.drawTip(cfgString, 0, btnX, btnY, bntW, -1, halfW, halfH, panelRect[0] + 10,
							panelRect[1] + 10, panelRect[2] - 20, panelRect[3] - 20, 0, oldtipColor);
				}
			}
			if (b_iscmdpop)
			{
				PopupManager.drawPopMenu("HD_DEPOT_MANAGE_POP_MENU_NAME", 0xE7FF6A);
			}
		}
		
		// The expansion panel opened from the background button is drawn above the page while
		// updateFlag is set.
		if (updateFlag)
		{
			BagPanel.drawExpansion();
		}
		
		// Recorded before the dialogs are drawn; run updates dialogShown at the end of its frame,
		// and the pair lets the next frame see a dialog closing.
		oldDialogShown = dialogShown;
		if (PopupManager.isDialogShowing())
		{
			PopupManager.drawDialog();
		}
		if (TipDialog.isShowing())
		{
			TipDialog.draw();
		}
		// The level-up effect runs each frame until isPlaying returns 1, after which the flag
		// stops it.
		if (b_levelup)
		{
			BaseRes.drawSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT", 0);
			BaseRes.runSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT");
			if (1 == BaseRes.isPlaying("DEPOT_LEVEL_UP_SUCCESS_EFFECT"))
			{
				b_levelup = false;
			}
		}
		
		// The share dialog appears only when the equipment state is idle and the selection points
		// at a real item.
		if (equipActionState == 0 && pdmodifyflag)
		{
			short[] temp = GameUi.titleRect;
			ShareDialog.draw(temp[0] + temp[2] + 70, temp[4] + 5, true);
		}
	}

	/** Opens the depot page. */
	public static void init()
	{
		initPage();
	}

	/** Opens the depot page and lays it out. */
	public static void initLayout()
	{
		initPage();
	}

	/** Shows the depot page again, laid out anew. */
	public static void show()
	{
		initPage();
	}

	/**
	 * Clears the page's lists and buttons without saving the item snapshot, keeping the page it
	 * returns to.
	 */
	public static void reset()
	{
		destroy(false);
	}

	/** Recounts the pages after the items changed and keeps the page and selection in range. */
	public static void clampPage()
	{
		refreshList();
	}

	public static void initPage()
	{
		// Read before destroy(false) below, because destroy writes nextPage back as the temp
		// status.
		nextPage = PageMain.getTempStatus();
		PageMain.setStatus(76);
		// Refreshes the prop table before any sub-tab list is read from it.
		TaskTable.refresh();
		
		// Clears the old page using the previous cell counts, then sets grid selection 0.
		destroy(false);
		BagPanel.setSelection(0);
		
		DepotManagePage.fontSize = GameUi.fontSize;
		int FULL_WIDTH = BaseUtil.getScreenW();
		
		panelRect = GameUi.getPanelRect();
		// Right panel width: three type-3 buttons plus 40 pixels of margin.
		rightPanelWidth = PopupManager.getButtonWidth(3) * 3 + 20 + 20;
		
		// Left area: 25 pixels in from the panel's left edge and below the title; its width leaves
		// 25-pixel margins on both sides, the right panel and a 5-pixel gap; its height leaves
		// room for the bottom button row plus 25.
		panel_infoPanel = new short[]{(short) (panelRect[0] + 25), (short) (panelRect[1] + GameUi.titleHeight),
				(short) (panelRect[2] - 50 - rightPanelWidth - 5),
				(short) (panelRect[3] - GameUi.titleHeight - (PopupManager.getButtonHeight(17) + 25))};
		
		int tabButtonHeight = PopupManager.getButtonHeight(4);
		// The grid starts below the tab row and the row of sub-tab buttons.
		gridY = LayoutHelper.sum(panel_infoPanel[1], tabButtonHeight, 15, 5) + GameUi.tabHeight;
		gridWidth = panel_infoPanel[2];
		gridHeight = panel_infoPanel[1] + panel_infoPanel[3] - gridY;
		//水平间隙
		colGap = 5;
		int cellImgWidth = BaseRes.getResWidth(10372, 0);
		int cellImgHeight = BaseRes.getResHeight(10372, 0);
		// Columns are first estimated with a 5-pixel gap, and the leftover width is then spread
		// over hCellCount + 1 gaps. For example, width 500 and cell 90 give 500 / 95 = 5 columns
		// and colGap (500 - 450) / 6 = 8.
		hCellCount = gridWidth / (colGap + cellImgWidth);
		colGap = (gridWidth - cellImgWidth * hCellCount) / (hCellCount + 1);
		gridX = panel_infoPanel[0] + colGap;
		rowGap = 1;
		// Rows use the same scheme with a 1-pixel gap estimate, e.g. height 300 and cell 90 give
		// 300 / 91 = 3 rows and rowGap (300 - 270) / 4 = 7.
		vCellCount = gridHeight / (cellImgHeight + 1);
		rowGap = (gridHeight - cellImgHeight * vCellCount) / (vCellCount + 1);
		
		menuX = (FULL_WIDTH - 180) / 2;
		pageBarY = gridY + gridHeight - 8;
		
		iconWidth = BaseRes.getResWidth(hd_imageID, 0);
		BaseRes.getResHeight(hd_imageID, 0);
		int menuLeft = menuX + 5;
		arrowX = BaseRes.getResWidth(8045, 0) / 2 + menuLeft - 3;
		ImgX0 = gridX + 12;
		int titleBottom = BaseRes.getResHeight(7971, 0) + gridY;
		ImgY0 = PopupManager.getButtonHeight(4) + titleBottom + 20;
		itemCellWidth = BaseRes.getResWidth(10372, 0);
		itemCellHeight = BaseRes.getResHeight(10372, 0);
		
		int gridBottom = gridHeight + gridY - 10;
		int colDis = (FULL_WIDTH - ImgX0 * 2) % itemCellWidth;
		int rowDis = (gridBottom - ImgY0) % itemCellHeight;
		
		int afterColCount = hCellCount + 2;
		int afterRowCount = vCellCount + 2;
		
		stepX = colDis / afterColCount;
		stepY = rowDis / afterRowCount;
		
		ImgX0 = LayoutHelper.spread(colDis % afterColCount, 2, stepX, ImgX0);
		ImgY0 = LayoutHelper.spread(rowDis % afterRowCount, 2, stepY, ImgY0);
		
		// The final layout: cells sized as the grid image, spaced by colGap and rowGap, with the
		// first column at gridX and the first row one rowGap below gridY.
		itemCellWidth = cellImgWidth;
		itemCellHeight = cellImgHeight;
		stepX = colGap;
		stepY = rowGap;
		ImgX0 = gridX;
		ImgY0 = stepY + gridY;
		
		int titleCenterY = (BaseRes.getResHeight(7971, 0) + gridY - PopupManager.getButtonHeight(4) + ImgY0) / 2;
		
		// The tab bar is removed before it is created again, so re-entering the page gets a fresh
		// bar. Tab 0 is props and tab 1 is equipment, matching tabIndex.
		valneRen.gameHD.itemlist.TabBar.removeTab("HD_DEPOT_MANAGE_BASEUI_LABELPANEL_NAME");
		
		short[] tabRect = new short[4];
		tabRect[0] = panel_infoPanel[0];
		tabRect[1] = panel_infoPanel[1];
		tabRect[2] = panel_infoPanel[2];
		tabRect[3] = (short) (panel_infoPanel[3] + 2);

		if (valneRen.gameHD.itemlist.TabBar.createTab("HD_DEPOT_MANAGE_BASEUI_LABELPANEL_NAME", tabRect, 3))
		{
			valneRen.gameHD.itemlist.TabBar.addTab("HD_DEPOT_MANAGE_BASEUI_LABELPANEL_NAME", new short[]{7999, 7999}, null);
			valneRen.gameHD.itemlist.TabBar.addTab("HD_DEPOT_MANAGE_BASEUI_LABELPANEL_NAME", new short[]{7998, 7998}, null);
		}
		
		// runCommon reads clicks on this group by position in the order added: 0 expansion, 1
		// shop, 2 left arrow, 3 right arrow, 4 help, 5 return.
		OverlayManager.removeGroup("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME", true);
		if (OverlayManager.getGroupSize("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME") == 0)
		{
			ButtonList.createImageButton("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMEEXPANSION", 17, 8024, 8024);
			OverlayManager.addGroupItem("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME",
					"HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMEEXPANSION",
					panelRect[0] + panelRect[2] - 25 - PopupManager.getButtonWidth(17) - 20,
					panelRect[1] + GameUi.headerOffset + 10);
			
			ButtonList.createImageButton("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMESHOP", 17, 8009, 8009);
			OverlayManager.addGroupItem("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME",
					"HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMESHOP", panelRect[0] + 25,
					panelRect[1] + panelRect[3] - 15 - PopupManager.getButtonHeight(17));
			
			int arrowImgWidth = BaseRes.getResWidth(10288, 0);
			int arrWidth = (BaseRes.getResWidth(10289, 0) + arrowImgWidth) * 2;
			int leftWidth = BaseRes.getResWidth(10250, 0);
			int arrHeight = BaseRes.getResHeight(10250, 0);
			
			ButtonList.createButton("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMEARROR_LEFT", leftWidth, arrHeight);
			// The arrow pair is centred on the panel's middle x, with the page number drawn
			// between the two arrows.
			int BBX = panelRect[2] / 2 + panelRect[0];
			int halfArrWidth = arrWidth / 2;
			OverlayManager.addGroupItem(
					"HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME",
					"HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMEARROR_LEFT",
					LayoutHelper.leftOf(BBX, halfArrWidth, 2, leftWidth),
					panelRect[1] + panelRect[3] - 15 - (PopupManager.getButtonHeight(17) + arrHeight) / 2);

			ButtonList.createButton("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMEARROR_RIGHT", leftWidth, arrHeight);
			OverlayManager.addGroupItem("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME",
					"HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMEARROR_RIGHT",
					panelRect[2] / 2 + panelRect[0] + halfArrWidth + 2,
					panelRect[1] + panelRect[3] - 15 - (PopupManager.getButtonHeight(17) + arrHeight) / 2);
			
			int helpWidth = BaseRes.getResWidth(8000, 0);
			int helpHeight = BaseRes.getResHeight(8000, 0);
			helpX = gridX + gridWidth - helpWidth;
			helpY = gridY;
			ButtonList.createButton("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMEHELP", helpWidth, helpHeight);
			OverlayManager.addGroupItem("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME",
					"HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMEHELP", helpX, helpY);
			
			ButtonList.createImageButton("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMEreturn", 17, 2547, 2547);
			int returnX = panelRect[0] + panelRect[2] - 25 - PopupManager.getButtonWidth(17);
			LayoutHelper.addBottomButton(17, panelRect[1] + panelRect[3] - 15,
					"HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME", "HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMEreturn",
					returnX);
		}
		
		// One button per cell, added row by row, so a clicked index equals j * hCellCount + i, the
		// same page-relative index that selectedIndex and getCellX/getCellY use.
		OverlayManager.removeGroup("HD_DEPOT_MANAGE_GRID_COMMANDLIST_NAME", true);
		if (OverlayManager.getGroupSize("HD_DEPOT_MANAGE_GRID_COMMANDLIST_NAME") == 0)
		{
			for (int j = 0; j < vCellCount; j++)
			{
				for (int i = 0; i < hCellCount; i++)
				{
					String name = LayoutHelper.concat("HD_DEPOT_MANAGE_GRID_COMMANDLIST_NAME_INDEX_", i, "_", j);
					ButtonList.createButton(name, itemCellWidth, itemCellHeight);
					OverlayManager.addGroupItem("HD_DEPOT_MANAGE_GRID_COMMANDLIST_NAME", name, getCellX(i), getCellY(j));
				}
			}
		}
		
		actionState = 0;
		if (OverlayManager.getGroupSize("HD_DEPOT_MANAGE_PROPS_COMMANDLIST_NAME") == 0)
		{
			String nameString[] = new String[]
			{
					"TREASURES",
					"ACCELERATE",
					"PRODUCTION",
					"TREASURES_BOX",
					"STRENGTHEN",
					"TASK"
			};
		
			int TreeEventsImageID[] = new int[]
			{
					10215, 10216, 10217, 10557, 10219, 10220
			};
			int TreeEventsImageID1[] = new int[]
			{
					10215, 10216, 10217, 10557, 10219, 10220
			};

			// Six buttons share the width with seven equal gaps, e.g. width 600 and button 80 give
			// (600 - 480) / 7 = 17; each addTabButton call returns the next x.
			int btn_listWidth = (panel_infoPanel[2] - PopupManager.getButtonWidth(4) * 6) / 7;
			int x = panel_infoPanel[0] + btn_listWidth;
			int y = panel_infoPanel[1] + GameUi.tabHeight + 15;
			int btnWidth = PopupManager.getButtonWidth(4);
			
			for (int n = 0; n < 6; n++)
			{
				String name = LayoutHelper.builder("HD_DEPOT_MANAGE_PROPS_COMMANDLIST_NAME_").append(nameString[n]).toString();
				x = LayoutHelper.addTabButton(name, 4, TreeEventsImageID[n], TreeEventsImageID1[n],
						"HD_DEPOT_MANAGE_PROPS_COMMANDLIST_NAME", name, x, y, btnWidth, btn_listWidth, x);
			}
		}
		
		equipActionState = 0;
		if (OverlayManager.getGroupSize("HD_DEPOT_MANAGE_EQUIP_COMMANDLIST_NAME") == 0)
		{
			String nameString[] = new String[]
			{
					"WEAPONS",//武器
					"HELMET",//头盔
					"ARMOR",//盔甲
					"MOUNTS"//坐骑
			};

			int TreeEventsImageID[] = new int[]
			{
					10221, 10222, 10223, 10224
			};
			int TreeEventsImageID1[] = new int[]
			{
					10221, 10222, 10223, 10224
			};
			// The four equipment buttons use the same six-button spacing, so they line up under
			// the first four props buttons.
			int btn_listWidth = (panel_infoPanel[2] - PopupManager.getButtonWidth(4) * 6) / 7;
			int x = panel_infoPanel[0] + btn_listWidth;
			int y = panel_infoPanel[1] + GameUi.tabHeight + 15;
			int btnWidth = PopupManager.getButtonWidth(4);
			for (int n = 0; n < 4; n++)
			{
				String name = LayoutHelper.builder("HD_DEPOT_MANAGE_EQUIP_COMMANDLIST_NAME_").append(nameString[n]).toString();
				x = LayoutHelper.addTabButton(name, 4, TreeEventsImageID[n], TreeEventsImageID1[n],
						"HD_DEPOT_MANAGE_EQUIP_COMMANDLIST_NAME", name, x, y, btnWidth, btn_listWidth, x);
			}
		}
		
		ShareDialog.setState(ShareDialog.defaultState);
		
		b_iscmdpop = false;
		updateFlag = false;
		b_Help = false;
		b_bg = false;
		b_levelup = false;
		
		// The page opens on the props tab with sub-group 3 loaded.
		tabIndex = 0;
		
		oldpopindex = -1;
		oldtipstring = null;
		oldtipColor = 0;
		selectSubTab(3);
		
		PopupManager.reset();
		// Repeats the selection reset after PopupManager.reset, so the right-panel commands are
		// rebuilt for the first cell.
		selectedIndex = 0;
		initRightCommands(0);
		cmdDropFlag = false;
	}

	/**********背景************/
	public static void drawBackground()
	{
		GameUi.drawBackground();
		PopupManager.drawPanel(panelRect[0], panelRect[1], panelRect[2], panelRect[3], 0x240C);
		valneRen.gameHD.itemlist.TabBar.drawTab("HD_DEPOT_MANAGE_BASEUI_LABELPANEL_NAME");

		// 翻页箭头与页码
		int resWidth = BaseRes.getResWidth(10288, 0);
		int arrWidth = (BaseRes.getResWidth(10289, 0) + resWidth) * 2;
		int leftWidth = BaseRes.getResWidth(10250, 0);
		BaseRes.getResHeight(10250, 0);
		
		int arrLeftX = OverlayManager.getItemX("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME",
				"HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMEARROR_LEFT");
		int arrLeftY = OverlayManager.getItemY("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME",
				"HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMEARROR_LEFT");
		
		// Each arrow switches to image 10251 while its press state is 2.
		BaseRes.drawPng(leftarflag == 2 ? 10251 : 10250, arrLeftX, arrLeftY, 2);
		BaseRes.drawPng(rightarflag == 2 ? 10251 : 10250, leftWidth + 2 + arrLeftX + 2 + arrWidth, arrLeftY, 0);
		
		BasePaint.setColor(0xffffff);
		// The page number is shown 1-based over the total page count.
		GameUi.drawPageNumber(BaseUtil.getScreenW() / 2, arrLeftY, pageIndex + 1, pageCount);
		OverlayManager.drawGroup("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME");
		
		// Every cell gets its empty frame first; drawCell paints items over the filled ones.
		for (int j = 0; j < vCellCount; j++)
		{
			int grid_y = getCellY(j);
			for (int i = 0; i < hCellCount; i++)
			{
				BaseRes.drawPng(10372, getCellX(i), grid_y, 0);
			}
		}
		
		if (tabIndex == 0)
		{
			String group = "HD_DEPOT_MANAGE_PROPS_COMMANDLIST_NAME";
			OverlayManager.drawGroup(group);
			// The sub-tab button at subIndex is drawn again in its selected state over the group.
			String selectedCommand = OverlayManager.getItemName(group, subIndex);
			PopupManager.drawButton(4, OverlayManager.getItemX(group, selectedCommand),
					OverlayManager.getItemY(group, selectedCommand), ButtonList.getState(selectedCommand, true), 2);
		}
		else if (1 == tabIndex)
		{
			String group = "HD_DEPOT_MANAGE_EQUIP_COMMANDLIST_NAME";
			OverlayManager.drawGroup(group);
			String selectedCommand = OverlayManager.getItemName(group, subIndex);
			PopupManager.drawButton(4, OverlayManager.getItemX(group, selectedCommand),
					OverlayManager.getItemY(group, selectedCommand), ButtonList.getState(selectedCommand, true), 2);
		}
		
		BasePaint.setFont(0, fontSize);
		// The used count adds the prop entries and SkillData.getCount() and is shown as
		// used/capacity, right-aligned just left of the expansion button.
		int length = TaskTable.items.length;
		int usedCount = SkillData.getCount() + length;
		short capacity = TaskTable.capacity;
		String capacityText = LocalizedText.get(1777, "di_\u6807\u9898\u80cc\u5305\u4e0a\u9650", null) + "   " + usedCount
				+ "/" + (int) capacity;
		int stringWidth = BasePaint.getStringWidth(capacityText);
		int textX = LayoutHelper.sum(panelRect[0], panelRect[2], -45, -25) - PopupManager.getButtonWidth(17) - stringWidth;
		int textTop = panelRect[1] + GameUi.headerOffset + 10;
		int textY = (PopupManager.getButtonHeight(17) - BasePaint.getFontHeight()) / 2 + textTop;
		BasePaint.setColor(0);
		BasePaint.drawString(capacityText, textX, textY, 0);
		BasePaint.resetDefaultFont();
	}

	/**
	 * Menu indexes follow the right-panel command order for the same item. For equipment in the
	 * first list: 0 equip, 1 strengthen with no owner, 2 EquipLianhunPanel, 3 drop panel. For the
	 * second list: 0 unload, 1 strengthen with the item's owner, 2 EquipLianhunPanel. For props
	 * with use type 1: 0 use, 1 drop panel with the whole stack. Other props only accept 0, the
	 * drop panel.
	 */
	public static void onPopMenuSelect(int cmd)
	{
		// The list index is taken before closePopMenu, from the page and selection the menu was
		// opened on.
		int index = pageIndex * hCellCount * vCellCount + selectedIndex;
		closePopMenu();
		int type;
		long id;
		short count;
		if (tabIndex != 0)
		{
			if (tabIndex != 1)
			{
				return;
			}
			id = equipItem[index];
			long ownerId;
			// Indexes at or past the first list's length belong to the second list, the part of
			// equipItem that selectSubTab appended.
			if (index >= equipItemEquiped.length)
			{
				if (cmd == 0)
				{
					equipActionState = 3;
					GeneralEquip.requestMode = 1;
					GeneralEquip.unload(SkillData.getOwnerId(id), id, 1);
					TipDialog.show(LocalizedText.get(1352, "di_\u8054\u7f51\u5378\u8f7d\u88c5\u5907", null));
					return;
				}
				if (cmd == 1)
				{
					equipActionState = 4;
					BagPanel.equipSource = 1;
					BagPanel.equipPanelMode = 1;
					ownerId = SkillData.getOwnerId(id);
					GeneralEquip.strengthen(id, -1, ownerId, 2);
					return;
				}
				if (cmd != 2)
				{
					return;
				}
				equipActionState = 5;
				EquipLianhunPanel.open(id, SkillData.getOwnerId(id));
				return;
			}
			if (cmd == 0)
			{
				equipActionState = 2;
				GeneralList.open(1, 0);
				BagPanel.equipPanelMode = 4;
				return;
			}
			if (cmd == 1)
			{
				equipActionState = 4;
				BagPanel.equipSource = 0;
				BagPanel.equipPanelMode = 1;
				ownerId = -1L;
				GeneralEquip.strengthen(id, -1, ownerId, 2);
				return;
			}
			if (cmd == 2)
			{
				equipActionState = 5;
				EquipLianhunPanel.open(id, SkillData.getOwnerId(id));
				return;
			}
			if (cmd != 3)
			{
				return;
			}
			equipActionState = 1;
			type = 1;
			count = 1;
		}
		else
		{
			short propId = itemId[index];
			if (TextTable.getUseType(propId) != 1)
			{
				if (cmd == 0)
				{
					actionState = 1;
					BagPanel.openDropPanel(0, propId, itemCount[index], -1L);
				}
				return;
			}
			if (cmd == 0)
			{
				// Prop 31 opens the special item panel (state 3) instead of being used directly.
				if (propId == 31)
				{
					actionState = 3;
					BagPanel.openSpecialItem();
					return;
				}
				actionState = 2;
				int textId;
				String textKey;
				if (subIndex == 0)
				{
					textId = 1847;
					textKey = "di_\u63d0\u793a\u4f7f\u7528\u9053\u5177";
				}
				else
				{
					textId = 1848;
					textKey = "di_\u63d0\u793a\u5f00\u542f\u5b9d\u7bb1";
				}
				// The message shown depends on the sub-tab: group 0 gets one text and every other
				// group another; then one unit is used through ItemUseHandler and state 2 waits
				// for the dialogs to close.
				PopupManager.showMessage(LocalizedText.get(textId, textKey, null));
				ItemUseHandler.state = 2;
				ItemUseHandler.useItem(propId, 1);
				return;
			}
			if (cmd != 1)
			{
				return;
			}
			actionState = 1;
			type = 0;
			id = propId;
			count = itemCount[index];
		}
		// Shared tail for the drop commands of both tabs: props pass type 0 and their full stack
		// count, equipment passes type 1 and count 1.
		BagPanel.openDropPanel(type, id, count, -1L);
	}

	/**
	 * idx is page-relative. When the resulting list index is past the end, nothing is rebuilt and
	 * the right panel keeps its earlier buttons. The tip text comes from selectedIndex, so callers
	 * set selectedIndex to idx first.
	 */
	public static void initRightCommands(int idx)
	{
		int index = hCellCount * vCellCount * pageIndex + idx;
		if (tabIndex == 0)
		{
			if (index < itemId.length)
			{
				int[] cmdIds;
				String[] cmdNames;
				// Use type 1 props get use and drop in sub-group 0. In other groups, type 3 props
				// on version 1430000 or later get open, batch open and drop, and the rest get open
				// and drop. Other use types get only drop. run tells these layouts apart by their
				// button count.
				if (TextTable.getUseType(itemId[index]) == 1)
				{
					if (subIndex == 0)
					{
						cmdIds = new int[]{2899, 2865};
						cmdNames = new String[]{"\u4f7f\u7528", "\u4e22\u5f03"};
					}
					else if (TextTable.getType(itemId[index]) == 3 && GameConfig.getVersion() >= 1430000)
					{
						cmdIds = new int[]{2566, 12036, 2865};
						cmdNames = new String[]{"\u6253\u5f00", "\u6279\u91cf\u6253\u5f00", "\u4e22\u5f03"};
					}
					else
					{
						cmdIds = new int[]{2566, 2865};
						cmdNames = new String[]{"\u6253\u5f00", "\u4e22\u5f03"};
					}
				}
				else
				{
					cmdIds = new int[]{2865};
					cmdNames = new String[]{"\u4e22\u5f03"};
				}
				layoutRightPanel(cmdIds, cmdNames, getTipString(selectedIndex));
			}
		}
		else if (1 == tabIndex && index < equipItem.length)
		{
			int[] cmdIds;
			String[] cmdNames;
			// First-list equipment gets four commands and second-list equipment three; run keys
			// its handling on that count.
			if (index < equipItemEquiped.length)
			{
				cmdIds = new int[]{2918, 2655, 12088, 2865};
				cmdNames = new String[]{"\u88c5\u5907", "\u5f3a\u5316", "\u70bc\u9b42", "\u4e22\u5f03"};
			}
			else
			{
				cmdIds = new int[]{3304, 2655, 12088};
				cmdNames = new String[]{"\u5378\u8f7d", "\u5f3a\u5316", "\u70bc\u9b42"};
			}
			layoutRightPanel(cmdIds, cmdNames, getTipString(selectedIndex));
		}
	}

	public static int runCommon()
	{
		int ret;
		// When getInputState returns 0 the page is left at once, as with the return button:
		// snapshot saved, 0 returned.
		if (PopupManager.getInputState() != 0)
		{
			leftarflag = 0;
			rightarflag = 0;
			int clicked = OverlayManager.getClickedIndex("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME");
			if (clicked == -1)
			{
				String pressedGroup = OverlayManager.pressedGroup;
				if (pressedGroup != null && "HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME".equals(pressedGroup))
				{
					int pressedIndex = OverlayManager.pressedIndex;
					int pressedState = OverlayManager.pressedState;
					// Presses (not clicks) on the two arrows, indexes 2 and 3, only record their
					// press state for drawBackground.
					if (pressedIndex != 0 && pressedIndex != 1)
					{
						if (pressedIndex == 2)
						{
							leftarflag = pressedState;
						}
						else if (pressedIndex == 3)
						{
							rightarflag = pressedState;
						}
					}
				}
				ret = -1;
			}
			else if (clicked == 0)
			{
				BagPanel.expansionType = 4;
				BagPanel.openExpansion();
				// updateFlag stays set only if the expansion panel reports a state other than 0
				// after opening.
				updateFlag = !(BagPanel.expansionState == 0);
				ret = -1;
			}
			else if (clicked == 1)
			{
				PageMain.setStatus(77);
				MallPage.initPage();
				ret = -1;
			}
			else if (clicked == 2)
			{
				// Page arrows stop at the first and last page. selectedIndex is kept, so on a
				// shorter last page it can point past the list, which draw and run check for.
				if (pageIndex > 0)
				{
					pageIndex = pageIndex - 1;
				}
				ret = -1;
			}
			else if (clicked == 3)
			{
				if (pageIndex < pageCount - 1)
				{
					pageIndex = pageIndex + 1;
				}
				ret = -1;
			}
			else if (clicked == 4 && tabIndex == 1)
			{
				MessagePanel.showHelp(LocalizedText.get(1359, "di_\u8bf4\u660e\u5f3a\u5316", null));
				b_Help = true;
				ret = -1;
			}
			else if (clicked == 5)
			{
				destroy(true);
				ret = 0;
			}
			else
			{
				ret = -1;
			}
		}
		else
		{
			destroy(true);
			ret = 0;
		}
		if (ret != -1)
		{
			return ret;
		}
		// A top tab click switches tabs, clears the tip cache and loads sub-group 0 of the new
		// tab.
		int tab = valneRen.gameHD.itemlist.TabBar.getClickedTab("HD_DEPOT_MANAGE_BASEUI_LABELPANEL_NAME");
		if (tab >= 0)
		{
			oldtipstring = null;
			tabIndex = tab;
			selectSubTab(0);
		}
		hoverFlag = 0;
		// A grid click selects that page-relative cell and rebuilds its commands.
		int clickedCell = OverlayManager.getClickedIndex("HD_DEPOT_MANAGE_GRID_COMMANDLIST_NAME");
		if (clickedCell >= 0)
		{
			selectedIndex = clickedCell;
			initRightCommands(clickedCell);
		}
		if (hoverFlag == 0)
		{
			positionTime = 0;
			oldpopindex = -1;
			oldtipstring = null;
			oldtipColor = 0;
		}
		else
		{
			positionTime++;
		}
		return -1;
	}

	public static int run()
	{
		boolean tipShowing = TipDialog.isShowing();
		int ret = -1;
		// For the first two ticks of a tip or dialog, the frame goes only to that dialog.
		if (tipShowing && TipDialog.tick < 2)
		{
			TipDialog.run();
			return -1;
		}
		if (PopupManager.isDialogShowing() && PopupManager.dialogTick < 2)
		{
			PopupManager.runDialog();
			return -1;
		}
		done:
		{
			// Order of precedence: help, then the expansion panel, then the pop menu, then the
			// page's own states; nothing runs while b_bg is set.
			if (b_Help)
			{
				if (MessagePanel.runHelp() == 0)
				{
					b_Help = false;
				}
			}
			else if (updateFlag)
			{
				BagPanel.runExpansion();
				if (BagPanel.expansionState == 0)
				{
					updateFlag = false;
				}
			}
			else if (b_iscmdpop)
			{
				if (PopupManager.isDialogShowing() || TipDialog.isShowing())
				{
					return -1;
				}
				// runPopMenu returns -2 to close the menu and 0 or more for a chosen entry.
				int menuIndex = PopupManager.runPopMenu("HD_DEPOT_MANAGE_POP_MENU_NAME");
				if (menuIndex == -2)
				{
					closePopMenu();
				}
				else if (menuIndex >= 0)
				{
					onPopMenuSelect(menuIndex);
				}
			}
			else if (!b_bg)
			{
				handled:
				{
					int common;
					// States 1, 2 and 3 keep running until their panel finishes, then fall through
					// to reset actionState to 0: the drop panel when it stops returning -1, the
					// special item panel on 0 or 1, and state 2 once no dialog is showing.
					if (tabIndex == 0)
					{
						if (actionState == 1)
						{
							if (BagPanel.runDropPanel() == -1)
							{
								break done;
							}
						}
						else if (actionState == 3)
						{
							int state = BagPanel.runSpecialItem();
							if (state != 0 && state != 1)
							{
								break done;
							}
						}
						else if (actionState == 2)
						{
							if (PopupManager.isDialogShowing() || TipDialog.isShowing())
							{
								break done;
							}
						}
						else
						{
							if (actionState != 4)
							{
								if (actionState == 0)
								{
									// While a confirmation is up, the idle state only runs that
									// dialog.
									if (!PopupManager.confirmShowing)
									{
										// With the rate overlay open, any pointer action outside
										// it closes it and clears input. A frame with no pointer
										// action at all ends here, before the commands are
										// checked. Actions inside go to TipDialog.onPointer.
										if (infoPanelOpen)
										{
											ButtonList.handleScroll("gailvInfoPanel", 3);
											if (TipDialog.getPointerState() == 0)
											{
												if (!BaseInput.isPointerAction(1, infoPanelRect[0], infoPanelRect[1],
														infoPanelRect[2], infoPanelRect[3]))
												{
													if (!BaseInput.isPointerAction(1, 0, 0, BaseUtil.getScreenW(),
															BaseUtil.getScreenH()))
													{
														break done;
													}
													infoPanelOpen = false;
													BaseInput.clearState();
												}
												else
												{
													TipDialog.onPointer(infoPanelRect[0], infoPanelRect[1],
															infoPanelRect[2], infoPanelRect[3]);
												}
											}
										}
										else
										{
											// With the overlay closed, the info icon opens it only
											// for props with rate text, on pointer state 2. The
											// scroll content is sized to the text height at the
											// box width minus 16, plus 20, matching the 8-pixel
											// inset box from layoutRightPanel. Input is cleared so
											// the same press does not reach other buttons.
											int index = pageIndex * hCellCount * vCellCount + selectedIndex;
											if (index < itemId.length)
											{
												String rateInfo = TextTable.getRateInfo(itemId[index]);
												if (rateInfo != null && !rateInfo.equals(""))
												{
													int pointerState = TipDialog.getPointerState();
													if (pointerState != 0)
													{
														if (pointerState == 2)
														{
															infoPanelOpen = true;
															ButtonList.setScrollPos("gailvInfoPanel", 0);
															int contentHeight = PopupManager.getTextHeight(rateInfo,
																	infoPanelRect[2] - 16) + 20;
															ButtonList.setContentSize("gailvInfoPanel",
																	infoPanelRect[2] - 16, contentHeight);
															BaseInput.clearState();
														}
													}
													else if (BaseInput.isPointerAction(1, infoIconPos[0], infoIconPos[1],
															infoIconPos[2], infoIconPos[3]))
													{
														TipDialog.onPointer(infoIconPos[0], infoIconPos[1],
																infoIconPos[2], infoIconPos[3]);
													}
												}
											}
										}
										int cmdIndex = OverlayManager.getClickedIndex("RIGHTRECTCMD");
										if (cmdIndex >= 0)
										{
											// The button count identifies the layout
											// initRightCommands built: 2 is use and drop, 1 is
											// drop only, 3 is open, batch open and drop.
											int cmdCount = OverlayManager.getItemCount("RIGHTRECTCMD");
											if (cmdCount == 2)
											{
												if (cmdIndex != 0)
												{
													if (cmdIndex == 1)
													{
														int index = pageIndex * hCellCount * vCellCount + selectedIndex;
														if (index >= itemId.length)
														{
															break handled;
														}
														short propId = itemId[index];
														String prompt = LocalizedText.get(1824,
																"re_\u63d0\u793a\u4e22\u5f03\u9053\u5177",
																new String[][]{{"\u6570\u91cf",
																LayoutHelper.append(new StringBuilder(), itemCount[index], "")},
																{"\u9053\u5177", TextTable.getName(propId)}});
														PopupManager.showConfirm(prompt, 0);
														// The confirm only shows a prompt; the drop happens
														// in the confirm handling below, and only while this
														// flag is set.
														cmdDropFlag = true;
													}
												}
												else
												{
													int index = pageIndex * hCellCount * vCellCount + selectedIndex;
													if (index >= itemId.length)
													{
														break handled;
													}
													short propId = itemId[index];
													TextTable.getUseType(propId);
													// As in the pop menu, prop 31 opens the special item
													// panel. Other props are used one at a time while
													// actionState stays 0.
													if (propId != 31)
													{
														String tip;
														if (subIndex == 0)
														{
															tip = LocalizedText.get(1847,
																	"di_\u63d0\u793a\u4f7f\u7528\u9053\u5177", null);
														}
														else
														{
															tip = LocalizedText.get(1848,
																	"di_\u63d0\u793a\u5f00\u542f\u5b9d\u7bb1", null);
														}
														PopupManager.showMessage(tip);
														ItemUseHandler.state = 2;
														ItemUseHandler.useItem(propId, 1);
													}
													else
													{
														actionState = 3;
														BagPanel.openSpecialItem();
													}
												}
											}
											else if (cmdCount == 1)
											{
												if (cmdIndex == 0)
												{
													int index = pageIndex * hCellCount * vCellCount + selectedIndex;
													if (index >= itemId.length)
													{
														break handled;
													}
													short propId = itemId[index];
													String prompt = LocalizedText.get(1824,
															"re_\u63d0\u793a\u4e22\u5f03\u9053\u5177",
															new String[][]{{"\u6570\u91cf",
															LayoutHelper.append(new StringBuilder(), itemCount[index], "")},
															{"\u9053\u5177", TextTable.getName(propId)}});
													PopupManager.showConfirm(prompt, 0);
													cmdDropFlag = true;
												}
											}
											else if (cmdCount == 3)
											{
												if (cmdIndex != 0)
												{
													if (cmdIndex == 1)
													{
														int index = pageIndex * hCellCount * vCellCount + selectedIndex;
														if (index >= itemId.length)
														{
															break handled;
														}
														short propId = itemId[index];
														// Batch input is offered only for type 3 props; the
														// prompt carries the prop's name and its description
														// plus effect text.
														if (TextTable.getType(propId) == 3)
														{
															actionState = 4;
															short count = itemCount[index];
															batchItemId = propId;
															String effect = TextTable.getDesc(propId)
																	+ TextTable.getEffect(propId);
															MessagePanel.showInput(1L, count,
																	LocalizedText.get(2777,
																	"re_\u5b9d\u7bb1\u6279\u91cf\u5f00\u542f",
																	new String[][]{{"\u9053\u5177\u540d",
																	TextTable.getName(propId)},
																	{"\u4f7f\u7528\u6548\u679c", effect}}),
																	LocalizedText.get(860,
																	"di_\u8f93\u5165\u9053\u5177", null));
														}
													}
													else if (cmdIndex == 2)
													{
														int index = pageIndex * hCellCount * vCellCount + selectedIndex;
														if (index >= itemId.length)
														{
															break handled;
														}
														short propId = itemId[index];
														String prompt = LocalizedText.get(1824,
																"re_\u63d0\u793a\u4e22\u5f03\u9053\u5177",
																new String[][]{{"\u6570\u91cf",
																LayoutHelper.append(new StringBuilder(), itemCount[index], "")},
																{"\u9053\u5177", TextTable.getName(propId)}});
														PopupManager.showConfirm(prompt, 0);
														cmdDropFlag = true;
													}
												}
												else
												{
													int index = pageIndex * hCellCount * vCellCount + selectedIndex;
													if (index >= itemId.length)
													{
														break handled;
													}
													short propId = itemId[index];
													TextTable.getUseType(propId);
													if (propId != 31)
													{
														String tip;
														if (subIndex == 0)
														{
															tip = LocalizedText.get(1847,
																	"di_\u63d0\u793a\u4f7f\u7528\u9053\u5177", null);
														}
														else
														{
															tip = LocalizedText.get(1848,
																	"di_\u63d0\u793a\u5f00\u542f\u5b9d\u7bb1", null);
														}
														PopupManager.showMessage(tip);
														ItemUseHandler.state = 2;
														ItemUseHandler.useItem(propId, 1);
													}
													else
													{
														actionState = 3;
														BagPanel.openSpecialItem();
													}
												}
											}
										}
										// Every idle frame also scrolls the description and runs
										// the shared background, tab and grid handling; a result
										// other than -1 means the page is being left.
										ButtonList.handleScroll("RIGHTPANLESTRING", 3);
										common = runCommon();
										if (common != -1)
										{
											ret = common;
											break done;
										}
										int subTab = OverlayManager.getClickedIndex("HD_DEPOT_MANAGE_PROPS_COMMANDLIST_NAME");
										if (subTab >= 0)
										{
											selectSubTab(subTab);
										}
										break handled;
									}
									// Choice 0 with a pending drop drops the whole stack of the
									// selected prop. Choices 0 and 1 both close the confirmation,
									// and any other value keeps it running.
									int choice = PopupManager.runDialog();
									if (choice == 0)
									{
										if (cmdDropFlag)
										{
											int index = pageIndex * hCellCount * vCellCount + selectedIndex;
											if (index >= itemId.length)
											{
												break done;
											}
											short propId = itemId[index];
											TipDialog.show(LocalizedText.get(1850, "di_\u63d0\u793a\u7269\u54c1\u4e22\u5f03",
													null));
											BagPanel.dropItem(0, propId, itemCount[index], -1L);
											cmdDropFlag = false;
										}
									}
									else if (choice != 1)
									{
										break done;
									}
									PopupManager.confirmShowing = false;
								}
								break done;
							}
							// 批量开启宝箱的数量输入
							long input = MessagePanel.runInput();
							int count;
							if (input == -100L)
							{
								count = -100;
							}
							else if (input >= 0L)
							{
								count = (int) input;
							}
							else
							{
								count = -1;
							}
							if (count != -100)
							{
								if (count >= 0 && count >= 1)
								{
									PopupManager.showMessage(LocalizedText.get(1848, "di_\u63d0\u793a\u5f00\u542f\u5b9d\u7bb1",
											null));
									ItemUseHandler.state = 2;
									ItemUseHandler.useItem(batchItemId, count);
								}
								break done;
							}
						}
						actionState = 0;
						break done;
					}
					if (1 == tabIndex)
					{
						// Sub-states here stay active while their panel asks to continue: the drop
						// panel while it returns -1, and the strengthen and EquipLianhunPanel
						// panels while they return nonzero. Otherwise they reach the reset to 0
						// below. State 2 is not reset here, and state 3 is reset on the next run.
						if (equipActionState == 1)
						{
							int state = BagPanel.runDropPanel();
							ret = -1;
							if (state == -1)
							{
								break done;
							}
						}
						else if (equipActionState == 4)
						{
							if (BagPanel.runEquipPanel() != 0)
							{
								break handled;
							}
						}
						else if (equipActionState == 5)
						{
							if (EquipLianhunPanel.run() != 0)
							{
								break handled;
							}
						}
						else
						{
							if (equipActionState == 2)
							{
								BagPanel.runEquipPanel();
								break handled;
							}
							if (equipActionState != 3)
							{
								if (equipActionState == 0)
								{
									if (!PopupManager.confirmShowing)
									{
										int cmdIndex = OverlayManager.getClickedIndex("RIGHTRECTCMD");
										if (cmdIndex >= 0)
										{
											int cmdCount = OverlayManager.getItemCount("RIGHTRECTCMD");
											long ownerId;
											long equipId;
											// Four buttons mean a first-list item (equip,
											// strengthen, EquipLianhunPanel, drop); three mean a
											// second-list item (unload, strengthen,
											// EquipLianhunPanel).
											if (cmdCount == 4)
											{
												int index = pageIndex * hCellCount * vCellCount + selectedIndex;
												if (equipItem == null || equipItem.length <= index)
												{
													break handled;
												}
												equipId = equipItem[index];
												if (cmdIndex == 0)
												{
													equipActionState = 2;
													GeneralList.open(1, 0);
													BagPanel.equipPanelMode = 4;
												}
												else if (cmdIndex != 1)
												{
													if (cmdIndex == 2)
													{
														equipActionState = 5;
														EquipLianhunPanel.open(equipId, SkillData.getOwnerId(equipId));
													}
													else if (cmdIndex == 3)
													{
														PopupManager.showConfirm(LocalizedText.get(1825,
																"re_\u63d0\u793a\u4e22\u5f03\u88c5\u5907",
																new String[][]{{"\u88c5\u5907",
																SkillData.getName(equipId)}}), 0);
														cmdDropFlag = true;
													}
												}
												else
												{
													equipActionState = 4;
													BagPanel.equipSource = 0;
													BagPanel.equipPanelMode = 1;
													ownerId = -1L;
													GeneralEquip.strengthen(equipId, -1, ownerId, 2);
												}
											}
											else if (cmdCount == 3)
											{
												int index = pageIndex * hCellCount * vCellCount + selectedIndex;
												if (equipItem == null || equipItem.length <= index)
												{
													break handled;
												}
												equipId = equipItem[index];
												if (cmdIndex == 0)
												{
													equipActionState = 3;
													GeneralEquip.requestMode = 1;
													GeneralEquip.unload(SkillData.getOwnerId(equipId), equipId, 1);
													TipDialog.show(LocalizedText.get(1352,
															"di_\u8054\u7f51\u5378\u8f7d\u88c5\u5907", null));
												}
												else if (cmdIndex != 1)
												{
													if (cmdIndex == 2)
													{
														equipActionState = 5;
														EquipLianhunPanel.open(equipId, SkillData.getOwnerId(equipId));
													}
												}
												else
												{
													equipActionState = 4;
													BagPanel.equipSource = 1;
													BagPanel.equipPanelMode = 1;
													ownerId = SkillData.getOwnerId(equipId);
													GeneralEquip.strengthen(equipId, -1, ownerId, 2);
												}
											}
										}
										ButtonList.handleScroll("RIGHTPANLESTRING", 3);
										common = runCommon();
										ret = -1;
										if (common != -1)
										{
											ret = common;
											break done;
										}
										int subTab = OverlayManager.getClickedIndex("HD_DEPOT_MANAGE_EQUIP_COMMANDLIST_NAME");
										if (subTab >= 0)
										{
											selectSubTab(subTab);
										}
										break done;
									}
									// Equipment drops go through the same confirmation flag and
									// remove one piece with type 1.
									int choice = PopupManager.runDialog();
									if (choice == 0)
									{
										if (cmdDropFlag)
										{
											int index = pageIndex * hCellCount * vCellCount + selectedIndex;
											long equipId = equipItem[index];
											TipDialog.show(LocalizedText.get(1850, "di_\u63d0\u793a\u7269\u54c1\u4e22\u5f03",
													null));
											BagPanel.dropItem(1, equipId, 1, -1L);
											cmdDropFlag = false;
										}
									}
									else if (choice != 1)
									{
										break handled;
									}
									PopupManager.confirmShowing = false;
								}
								break handled;
							}
						}
						equipActionState = 0;
					}
				}
				ret = -1;
			}
		}
		// Recorded for draw, which compares it with oldDialogShown to repaint once a dialog has
		// closed.
		dialogShown = TipDialog.isShowing() || PopupManager.isDialogShowing();
		return ret;
	}

	/**
	 * cellIndex is page-relative; pageOffset turns it back into a list index for the new-prop,
	 * quality and owner checks. iconId -1 keeps a 48 by 48 box for placement. The icon is centred
	 * horizontally 6 pixels below the cell top, and the name goes under it in the given colour.
	 */
	public static void drawCell(int iconId, int effectId, String name, int count, int x, int y, int cellIndex, int color)
	{
		int cellWidth = itemCellWidth;
		int pageOffset = pageIndex * hCellCount * vCellCount;
		int wid = 48;
		int hei;
		if (iconId == -1)
		{
			hei = 48;
		}
		else
		{
			wid = BaseRes.getResWidth(iconId, 0);
			hei = BaseRes.getResHeight(iconId, 0);
		}
		int iconX = LayoutHelper.centerIn(itemCellWidth, wid, 2, x);
		int iconY = y + 6;
		BaseRes.drawPng(iconId, iconX, iconY, 0);
		if (effectId >= 0)
		{
			// Sprites are named by effect id, so cells with the same effect share one sprite,
			// centred on the icon.
			String spriteName = "equipEffect" + effectId;
			BaseRes.newSprite(spriteName, effectId, -1, -1);
			BaseRes.playSprite(spriteName, 0, -1);
			BaseRes.runSprite(spriteName);
			BaseRes.moveSprite(spriteName, wid / 2 + iconX, hei / 2 + iconY);
			BaseRes.drawSprite(spriteName, 0);
		}
		if (tabIndex == 0)
		{
			//数量
			if (count > 1)
			{
				// The first drawNumber call, with false, is used only for the width, so the count
				// can be right-aligned 6 pixels in from the cell edge; prop counts of 1 are not
				// shown.
				int numWidth = PopupManager.drawNumber(5, count, -1, 0, 0, false);
				valneRen.game.TipDialog.drawNumber(5, count, -1, LayoutHelper.sumMinusDiff(itemCellWidth, x, -6, numWidth),
						iconY + hei - PopupManager.getNumberHeight(5), true);
			}
			int group = subIndex;
			short propId = itemId[cellIndex + pageOffset];
			// 不在上次保存的道具列表中的道具标记为新道具
			boolean isNew = false;
			// A prop is new only when a snapshot exists for this sub-group and its id is not in
			// it; e.g. a saved group holding ids 5 and 9 marks prop 12 with image 8798. Without a
			// snapshot nothing is marked.
			if (equipedData != null && group >= 0 && group < equipedData.length && equipedData[group] != null)
			{
				isNew = true;
				for (int n = 0; n < equipedData[group].length; n++)
				{
					if (equipedData[group][n] == propId)
					{
						isNew = false;
						break;
					}
				}
			}
			if (isNew)
			{
				BaseRes.drawPng(8798, x, y, 0);
			}
		}
		else
		{
			// Qualities 1, 2 and 3 get a corner badge; any other quality gets none.
			long equipId = equipItem[cellIndex + pageOffset];
			int quality = SkillData.getQuality(equipId);
			int qualityIcon;
			if (quality == 1)
			{
				qualityIcon = 8335;
			}
			else if (quality == 2)
			{
				qualityIcon = 8336;
			}
			else
			{
				qualityIcon = quality == 3 ? 8334 : -1;
			}
			if (qualityIcon != -1)
			{
				BaseRes.drawPng(qualityIcon, x + 2, y + 2, 0);
			}
			if (count > 0)
			{
				int numWidth = PopupManager.drawNumber(8, count, -1, 0, 0, false);
				int numX = LayoutHelper.sumMinusDiff(itemCellWidth, x, -6, numWidth);
				int iconBottom = iconY + hei;
				PopupManager.drawNumber(8, count, -1, numX, iconBottom - PopupManager.getNumberHeight(8), true);
				valneRen.game.TipDialog.drawNumberIcon(17, 8, LayoutHelper.sumMinusDiff(itemCellWidth, x, -6, numWidth)
						- PopupManager.getNumberIconWidth(8), iconBottom - PopupManager.getNumberHeight(8));
			}
			// 已被武将装备
			if (SkillData.getOwnerId(equipId) != -1L)
			{
				BasePaint.setColor(0xffff00);
				LayoutHelper.drawStringAt(iconY + hei, "E", x + 6, 0);
			}
		}
		int length = name.length();
		int stringWidth = BasePaint.getStringWidth(name);
		String shownName = name;
		// Names wider than the cell are rebuilt from one fewer character each pass until the
		// result fits; an empty or short name skips the loop.
		while (stringWidth > cellWidth)
		{
			shownName = LayoutHelper.truncate(name, 0, length, new StringBuilder(), "..");
			stringWidth = BasePaint.getStringWidth(shownName);
			length--;
		}
		BasePaint.setColor(color);
		int nameX = (cellWidth - stringWidth) / 2 + x;
		LayoutHelper.drawStringCentered(itemCellHeight + 6 + hei, 2, y, shownName, nameX, 0);
		// The selected cell gets a frame 3 pixels larger on every side.
		if (selectedIndex == cellIndex)
		{
			PopupManager.drawFrame(3, getCellX(cellIndex % hCellCount) - 3, getCellY(cellIndex / hCellCount) - 3,
					itemCellWidth + 6, itemCellHeight + 6);
		}
	}

	/**
	 * Callback after an equipment action: optionally reloads the bag data, shows the result
	 * without auto-close, returns to the idle state, and reloads the list while keeping the page
	 * and selection where they still exist.
	 */
	public static void onEquipActionDone(boolean refresh, String message)
	{
		if (refresh)
		{
			BagPanel.refreshData();
		}
		TipDialog.autoClose = false;
		TipDialog.showResult(message, 1);
		equipActionState = 0;
		refreshList();
	}

	/**
	 * Tips are cached by list index alone, so oldtipstring is set to null wherever the list
	 * changes (tab click, hover reset, destroy, initPage). An index past the end yields null.
	 * Props get their description plus effect in a fixed colour; equipment gets an optional
	 * quality line followed by its description, coloured by EquipTip.getColor.
	 */
	public static String getTipString(int keyPopAreaIndex)
	{
		int index = hCellCount * vCellCount * pageIndex + keyPopAreaIndex;
		if (oldpopindex == index && oldtipstring != null)
		{
			return oldtipstring;
		}
		
		oldpopindex = index;
		String tip = null;
		oldtipstring = null;
		
		if (tabIndex == 0)
		{
			if (index < itemId.length)
			{
				oldtipstring = TextTable.getName(itemId[index]) + ",";
				oldtipstring = "";
				oldtipstring = oldtipstring + TextTable.getDesc(itemId[index]);
				tip = oldtipstring + TextTable.getEffect(itemId[index]);
				oldtipstring = tip;
				oldtipColor = 0xD8CFBE;
			}
			oldtipstring = tip;
			return tip;
		}
		if (1 == tabIndex)
		{
			if (index < equipItem.length)
			{
				long nn = equipItem[index];
				
				oldtipstring = "";
				String equipQualityName = EquipTip.getQualityText(nn);
				
				if (equipQualityName != null)
				{
					String prefix = oldtipstring;
					PopupManager.prepareText(equipQualityName);
					oldtipstring = prefix + equipQualityName + "\n";
				}
				oldtipstring = oldtipstring + EquipTip.getDescription(nn);
				oldtipColor = EquipTip.getColor(nn);
				tip = oldtipstring;
			}
			oldtipstring = tip;
		}
		
		return tip;
	}

	/*******************Tab切换处理*******************/
	public static void selectSubTab(int sub)
	{
		subIndex = sub;
		if (tabIndex != 0)
		{
			if (1 != tabIndex)
			{
				return;
			}
			//装备默认排序方式
			equipItemEquiped = SkillData.getList(1, sub);
			equipItemExistEquip = SkillData.getList(2, sub);
			
			/*********拼接两个列表*************/
			equipItem = new long[equipItemEquiped.length + equipItemExistEquip.length];
			for (int i = 0; i < equipItemEquiped.length; i++)
			{
				equipItem[i] = equipItemEquiped[i];
			}
			int offset = equipItemEquiped.length;
			for (int i = 0; i < equipItemExistEquip.length; i++)
			{
				equipItem[offset + i] = equipItemExistEquip[i];
			}
			
			calcPages(equipItem == null ? 0 : equipItem.length);
		}
		else
		{
			//道具默认排序方式
			short[] ids = TaskTable.getIdsByGroup(sub);
			short[] counts = TaskTable.getCountsByGroup(sub);
			itemId = ids;
			itemCount = counts;
			
			calcPages(ids.length);
		}
		selectedIndex = 0;
		initRightCommands(0);
	}

	public static void closePopMenu()
	{
		b_iscmdpop = false;
		PopupManager.removePopMenu("HD_DEPOT_MANAGE_POP_MENU_NAME");
	}

	/**
	 * Lays out the right panel. The info icon sits at its top left, and the rate overlay fills the
	 * space below the icon with an 8-pixel inset scroll box. The command buttons are rebuilt: one
	 * centred 10 pixels above the bottom, two at left and right, three at left, centre and right.
	 * With four, the fourth sits on a second row above the first on the left. Button indexes
	 * follow this order, which run reads as cmdIndex.
	 */
	public static void layoutRightPanel(int[] cmdIds, String[] cmdNames, String tip)
	{
		int panelX = panel_infoPanel[0] + panel_infoPanel[2] + 5;
		int panelY = panel_infoPanel[1] + GameUi.tabHeight;
		int panelH = panel_infoPanel[3] - GameUi.tabHeight;
		int iconW = BaseRes.getResWidth(12607, 0);
		int iconH = BaseRes.getResHeight(12607, 0);
		infoIconPos = new int[]{panelX + 3, panelY + 5, iconW, iconH};
		int infoX = infoIconPos[0];
		int infoY = infoIconPos[1] + iconH;
		int infoW = rightPanelWidth - 6;
		int infoH = panelH - iconH - 5;
		infoPanelRect = new int[]{infoX, infoY, infoW, infoH};
		ButtonList.remove("gailvInfoPanel");
		ButtonList.create("gailvInfoPanel",
				new short[]{(short) (infoX + 8), (short) (infoY + 8), (short) (infoW - 16), (short) (infoH - 16)});
		OverlayManager.removeGroup("RIGHTRECTCMD", true);
		int btnWidth = PopupManager.getButtonWidth(3);
		int btnHeight = PopupManager.getButtonHeight(3);
		if (OverlayManager.getGroupSize("RIGHTRECTCMD") == 0)
		{
			if (cmdIds.length == 1)
			{
				String name = LayoutHelper.builder("RIGHTRECTCMD").append(cmdNames[0]).toString();
				ButtonList.createImageButton(name, 3, cmdIds[0], cmdIds[0]);
				LayoutHelper.addButtonAbove(panelY, panelH, -10, btnHeight, "RIGHTRECTCMD", name,
						LayoutHelper.centerIn(rightPanelWidth, btnWidth, 2, panelX));
			}
			else if (cmdIds.length == 2)
			{
				String name0 = LayoutHelper.builder("RIGHTRECTCMD").append(cmdNames[0]).toString();
				ButtonList.createImageButton(name0, 3, cmdIds[0], cmdIds[0]);
				int btnY = panelY + panelH - 10 - btnHeight;
				OverlayManager.addGroupItem("RIGHTRECTCMD", name0, panelX + 10, btnY);
				String name1 = LayoutHelper.builder("RIGHTRECTCMD").append(cmdNames[1]).toString();
				ButtonList.createImageButton(name1, 3, cmdIds[1], cmdIds[1]);
				OverlayManager.addGroupItem("RIGHTRECTCMD", name1, rightPanelWidth + panelX - 10 - btnWidth, btnY);
			}
			else if (cmdIds.length == 3)
			{
				String name0 = LayoutHelper.builder("RIGHTRECTCMD").append(cmdNames[0]).toString();
				ButtonList.createImageButton(name0, 3, cmdIds[0], cmdIds[0]);
				int btnY = panelY + panelH - 10 - btnHeight;
				OverlayManager.addGroupItem("RIGHTRECTCMD", name0, panelX + 10, btnY);
				String name1 = LayoutHelper.builder("RIGHTRECTCMD").append(cmdNames[1]).toString();
				ButtonList.createImageButton(name1, 3, cmdIds[1], cmdIds[1]);
				OverlayManager.addGroupItem("RIGHTRECTCMD", name1, (rightPanelWidth - btnWidth) / 2 + panelX, btnY);
				String name2 = "RIGHTRECTCMD" + cmdNames[2];
				ButtonList.createImageButton(name2, 3, cmdIds[2], cmdIds[2]);
				OverlayManager.addGroupItem("RIGHTRECTCMD", name2, rightPanelWidth + panelX - 10 - btnWidth, btnY);
			}
			else if (cmdIds.length == 4)
			{
				String name0 = LayoutHelper.builder("RIGHTRECTCMD").append(cmdNames[0]).toString();
				ButtonList.createImageButton(name0, 3, cmdIds[0], cmdIds[0]);
				int leftX = panelX + 10;
				int btnY = panelY + panelH - 10 - btnHeight;
				OverlayManager.addGroupItem("RIGHTRECTCMD", name0, leftX, btnY);
				String name1 = LayoutHelper.builder("RIGHTRECTCMD").append(cmdNames[1]).toString();
				ButtonList.createImageButton(name1, 3, cmdIds[1], cmdIds[1]);
				OverlayManager.addGroupItem("RIGHTRECTCMD", name1, (rightPanelWidth - btnWidth) / 2 + panelX, btnY);
				String name2 = "RIGHTRECTCMD" + cmdNames[2];
				ButtonList.createImageButton(name2, 3, cmdIds[2], cmdIds[2]);
				OverlayManager.addGroupItem("RIGHTRECTCMD", name2, rightPanelWidth + panelX - 10 - btnWidth, btnY);
				String name3 = "RIGHTRECTCMD" + cmdNames[3];
				ButtonList.createImageButton(name3, 3, cmdIds[3], cmdIds[3]);
				OverlayManager.addGroupItem("RIGHTRECTCMD", name3, leftX, btnY - 10 - btnHeight);
			}
		}
		// The description box is 5 pixels in from the panel edge and 30 narrower than the panel.
		// Its height leaves room for the button row, two 10-pixel margins and two font lines. With
		// three or more commands it also gives up one more button height plus 10.
		int textWidth = rightPanelWidth - 30;
		ButtonList.remove("RIGHTPANLESTRING");
		short[] textRect = new short[4];
		panelX += 5;
		textRect[0] = (short) panelX;
		textRect[1] = (short) LayoutHelper.combine(2, panelY, 10);
		textRect[2] = (short) textWidth;
		panelH -= 10;
		int textHeight = panelH - btnHeight - 10 - 10 - BasePaint.getFontHeight() * 2;
		// 三个以上按钮时为第二行按钮留出空间
		if (cmdIds.length >= 3)
		{
			btnHeight += 10;
		}
		else
		{
			btnHeight = 0;
		}
		textRect[3] = (short) (textHeight - btnHeight);
		ButtonList.create("RIGHTPANLESTRING", textRect);
		// The scroll content height is the tip's wrapped height at the box width plus 10.
		ButtonList.setContentSize("RIGHTPANLESTRING", textWidth, PopupManager.getTextHeight(tip, textWidth) + 10);
	}

	//光标坐标变换
	public static int getCellX(int horPos)
	{
		// horPos is a column index from 0 to hCellCount - 1; grid buttons, frames, items and the
		// selection frame all use this, so they stay aligned.
		int x0 = ImgX0;

		return LayoutHelper.cellPos(itemCellWidth, stepX, horPos, x0);
	}
	
	//光标坐标变换
	public static int getCellY(int horPos)
	{
		// The parameter is a row index here, from 0 to vCellCount - 1.
		int y0 = ImgY0;
		return LayoutHelper.cellPos(itemCellHeight, stepY, horPos, y0);
	}

	/****************************
	* 函数说明:计算物品分页信息
	* 参数说明:输入：totalCount，物品总数量
			    输出：pageIndex,当前显示的页码
				pageCount,可显示的最大页数
	 *****************************/
	public static void calcPages(int totalCount)
	{
		// Requires hCellCount and vCellCount above zero. For example, 31 items at 15 per page give
		// 31 / 15 = 2 pages plus one for the remainder, 3 in total; 30 items give exactly 2; 0
		// items still give 1 page.
		int totalPerPage = hCellCount * vCellCount;

		pageIndex = 0;
		pageCount = totalCount / totalPerPage;
		
		if (totalCount % totalPerPage > 0)
		{
			pageCount++;
		}
		else if (pageCount == 0)
		{
			pageCount = 1;
		}
		
	}

	public static void refreshList()
	{
		// Reloading the sub-tab resets the page and selection to 0, so both are saved first and
		// restored afterwards where they still fit.
		int tmpPageIndex = pageIndex;//保存原页码
		int tmpIndex = selectedIndex;//保存原索引
		selectSubTab(subIndex);//处理物品后重新统计可见页码数
		
		// If the old page still exists it is restored. An empty list stops there with selection 0.
		if (tmpPageIndex < pageCount)
		{
			pageIndex = tmpPageIndex;
			
			if (tabIndex == 0)
			{
				if (itemId == null)
				{
					return;
				}
				else
				{
					if (itemId.length <= 0)
					{
						return;
					}
				}
			
				if ((tmpPageIndex * vCellCount * hCellCount + tmpIndex) < itemId.length)
				{
					selectedIndex = tmpIndex;
				}
				else
				{
					pageIndex = pageCount - 1;
					// A selection past the new end moves to the last item, e.g. 15 per page, old
					// page 1 cell 5 (index 20) and 18 items now give page 1, cell 17 % 15 = 2.
					selectedIndex = (itemId.length - 1) % (vCellCount * hCellCount);
				}
			}
			else if (1 == tabIndex)
			{
				if (equipItem == null)
				{
					return;
				}
				else
				{
					if (equipItem.length <= 0)
					{
						return;
					}
				}
				
				if ((tmpPageIndex * vCellCount * hCellCount + tmpIndex) < equipItem.length)
				{
					selectedIndex = tmpIndex;
				}
				else
				{
					pageIndex = pageCount - 1;
					selectedIndex = (equipItem.length - 1) % (vCellCount * hCellCount);
				}
			}
			else
			{
				return;
			}
			
			initRightCommands(selectedIndex);
		}
		else//重置页码
		{
			// When the old page no longer exists, the last page is shown with selection 0.
			pageIndex = pageCount - 1;//防溢出，安全处理
		}
			
	}

	public static void switchToEquipTab()
	{
		// Selects tab 1 in the tab bar as well, so the bar matches tabIndex, then loads equipment
		// group 0.
		valneRen.gameHD.itemlist.TabBar.selectTab("HD_DEPOT_MANAGE_BASEUI_LABELPANEL_NAME", 1);
		tabIndex = 1;
		subIndex = 0;
		selectSubTab(0);
	}
}
