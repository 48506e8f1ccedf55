/*
 * Runs a scrollable fief map screen: a 4×6 grid of building cells plus a centre building
 * (selection row -1), chosen by key or touch, with drag scrolling and an overlay of player stats,
 * resources, side and bottom buttons, a filter list and, in mode 1, a build-queue panel. All state
 * is static and shared: init or enterFief runs loadMap, and the frame logic is split into
 * updateFrame, for input and the state machine held in state, and render, which draws from the
 * same fields. Some values measured while drawing, such as listCount, itemW and itemH, feed the
 * next frame's hit tests.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.Nine1API;

import valneRen.PageMain;
import valneRen.conn.ServerDataCache;
import valneRen.data.CountryExchangeData;
import valneRen.data.FiefListData;
import valneRen.data.GameDataStore;
import valneRen.data.KindTable;
import valneRen.data.LocalizedText;
import valneRen.data.PageStore;
import valneRen.data.PlayerData;
import valneRen.data.ShortIndex;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.gameHD.ActionPanel;
import valneRen.gameHD.DepotManagePage;
import valneRen.gameHD.GeneralFiefPage;
import valneRen.gameHD.TaskListPage;

public class FiefMapPage2 {
	/**
	 * Column of the selected cell; when selRow is -1 the centre building is selected and selCol is
	 * 0 in every path that reaches it.
	 */
	public static int selCol;
	/**
	 * Slot status last seen for each cell, filled by loadMap; drawCellState compares it with the
	 * live status to start the change effects once, then stores the new value.
	 */
	public static byte cellStatus[][];
	/**
	 * Level byte of each unlocked cell captured in loadMap; drawCellState compares it with the
	 * live level to tell a finished upgrade from other status changes.
	 */
	public static byte cellLevel[][];
	/**
	 * Same role as cellStatus for the centre building, which uses slot index 0.
	 */
	public static int centerStatus;
	/**
	 * True for cells whose id is not below GameDataStore.slotCount or whose flag byte is 1; locked
	 * cells get a different tile, are never picked by touch or auto-selection, and make openAction
	 * drop back to state 0.
	 */
	public static boolean cellLocked[][];
	/**
	 * Set true every map frame and false while dragging, so cell icons, badges, progress bars and
	 * the whole HUD disappear during a scroll.
	 */
	public static boolean showOverlay;
	public static boolean rendered;
	/**
	 * Copy of setting 9, cycled 0, 1, 2 by key 8192; 2 hides the header and player info, and only
	 * 0 shows the side buttons and filter menu.
	 */
	public static int displayMode;
	/**
	 * Copy of setting 4: any nonzero value limits cell icons and badges to the selected cell; 2
	 * also hides header parts and the second selection sprite, and forces fallback building
	 * sprites in lookupIcon.
	 */
	public static int labelMode;
	public static boolean showHeader;
	public static boolean showPlayerInfo;
	public static boolean showSideButtons;
	public static boolean showFilterMenu;
	/**
	 * Sub-page run in state 4: 21 is ComfiefCommands, 22 is CityList, any other value uses
	 * BuildPanel's action view.
	 */
	public static int actionType;
	/**
	 * Index into filterNames: 0 and 3 list entries of FiefListData groups 0 and 1, while 1 and 2
	 * list kinds from the fief's primary and secondary lists.
	 */
	public static int filterIndex;
	/**
	 * Filter button rectangle, filled lazily by update the first time filterW is 0.
	 */
	public static int filterX;
	public static int filterY;
	public static int filterW;
	public static int filterH;
	public static long fiefId;
	/**
	 * Rows drawn by the last drawFilterMenu pass, including the "more" marker; update hit-tests
	 * exactly this many rows.
	 */
	public static int listCount;
	public static int fiefIndex;
	/**
	 * Width of the last list icon drawn by drawFilterMenu; update reuses it, with itemH, for the
	 * list hit rectangles.
	 */
	public static int itemW;
	/**
	 * Current mode of updateFrame; each value has its own branch there.
	 */
	public static int state;
	public static int itemH;
	/**
	 * Time the filter menu was last used; once menuTimeout ms pass with a filter other than 0 the
	 * button collapses to menuState -2, so filter 0 never collapses.
	 */
	public static long menuTime;
	/**
	 * Map scroll offsets in pixels, kept between 0 and map size minus screen size after every
	 * change.
	 */
	public static int mapOffX;
	public static int mapOffY;
	public static int cellW;
	public static int cellH;
	public static int iconW;
	public static int iconH;
	public static int badgeW;
	public static int badgeH;
	/**
	 * Time the current touch began; a touch held 200 ms or longer no longer counts as a tap.
	 */
	public static long touchTime;
	/**
	 * Start time of a held direction key, reset to -1 by single presses; scrolling starts once the
	 * key has been held more than 100 ms.
	 */
	public static long keyTime;
	/**
	 * Screen and font sizes read once when the class loads.
	 */
	public static final int screenW = BaseUtil.getScreenW();
	public static final int screenH = BaseUtil.getScreenH();
	public static final int fontH = BasePaint.getFontHeight();
	public static int mapId = 1;
	public static String mapName = "fiefMap";
	/**
	 * Last and starting pointer positions of the current drag, -1 when no touch is in progress.
	 */
	public static int touchLastX = -1;
	public static int touchLastY = -1;
	public static int touchStartX = -1;
	public static int touchStartY = -1;
	/**
	 * 1 while the map is being scrolled by key or finger; it suppresses button input and
	 * auto-selection and hides the overlay.
	 */
	public static int dragging = 0;
	/**
	 * Column of the cell under a touch; -1 when no tap is pending or it was cancelled by time or
	 * movement.
	 */
	public static int tappedCol = -1;
	/**
	 * Prefix joined with a slot id to name each building sprite.
	 */
	public static String spritePrefix = "";
	/**
	 * Row of the selected cell; -1 selects the centre building.
	 */
	public static int selRow = -1;
	/**
	 * Slot ids of the 4×6 grid; the row order does not follow the id order, and each id is mapped
	 * to a data index with GameDataStore.findKindIndex.
	 */
	public static byte cellIds[][] = {
	    {13, 14, 15, 16, 17, 18},
	    {1, 2, 3, 4, 5, 6},
	    {7, 8, 9, 10, 11, 12},
	    {19, 20, 21, 22, 23, 24},
	    };
	/**
	 * Map position of column 0 in each row; column j sits colStepX pixels left and colStepY pixels
	 * lower. Example: row 1, column 2 is at (936 - 2*62, 324 + 2*33) = (812, 390) before the
	 * scroll offset is subtracted.
	 */
	public static short cellPos[][] = {{874, 291}, {936, 324}, {998, 357}, {1060, 390}};
	public static short colStepX = 62;
	public static short colStepY = 33;
	public static short fallbackIcons[] = FiefMapPage.buildingSpriteByKind;
	/**
	 * Building types that have a fallback sprite; entry j pairs with fallbackIcons[j].
	 */
	public static byte fallbackKinds[] = {0, 1, 2, 3, 4, 5, 6, 8};
	public static String menuListName = "fiefMenuList";
	/**
	 * Filter menu state: -1 button with its entry list, 0 drop-down open, -2 collapsed to an icon
	 * after the timeout.
	 */
	public static int menuState = -1;
	/**
	 * Labels of the four filters; their count sizes the drop-down and bounds filterIndex.
	 */
	public static String filterNames[] = {
	    LocalizedText.get(710, "", null), LocalizedText.get(711, "", null), LocalizedText.get(945, "", null), LocalizedText.get(1982, "", null)
    };
	public static String keyListName = "keyList";
	/**
	 * Milliseconds of inactivity before the filter button collapses.
	 */
	public static long menuTimeout = 3000;

	/**
	 * Draws a cell's type icon over its background resource, centred inside the iconW×iconH box;
	 * the icon comes from ShortIndex.extraShorts and is -1 when the id has no entry. Unselected
	 * cells draw nothing while labelMode is nonzero.
	 */
	public static void drawCellIcon(int id, int x, int y, boolean selected) {
		if(labelMode != 0 && !selected) return;
		BaseRes.drawPng(466, x, y, 0);
		short iconid;
		int icon = ShortIndex.indexOfShortKey(id);
		if(icon >= 0) iconid = ShortIndex.extraShorts[icon];
		else iconid = -1;
		int iconX = LayoutHelper.quotientWidthOffset(iconid, 0, iconW, 2, x);
		LayoutHelper.drawPngCentered(iconid, 0, iconH, 2, y, iconid, iconX, 0);
	}

	// filter button on the right edge and its drop-down list
	public static void drawFilterMenu() {
		// Three layouts: collapsed (menuState -2) the panel sits flush with the right edge showing
		// one icon; otherwise it shows its icon and the current filter name, then either the open
		// drop-down of all filters with a frame around the current one, or the entry list under
		// the button.
		int resWidth = BaseRes.getResWidth(449, 0);
		int resHeight = BaseRes.getResHeight(449, 0);
		int x = filterX;
		if(menuState == -2) {
			x = screenW - resWidth - 5;
			ItemLookup.drawPanelBg(x, filterY, filterW);
			int iconX = screenW - resWidth - 5;
			LayoutHelper.drawResCentered(filterH, resHeight, 2, filterY, 450, iconX, 0);
		}else {
			int iconX = x + 3;
			ItemLookup.drawPanelBg(x, filterY, filterW);
			LayoutHelper.drawResCentered(filterH, resHeight, 2, filterY, 449, iconX, 0);
			String name = filterNames[filterIndex];
			LayoutHelper.drawStringCentered(filterH, fontH, 2, filterY, name, iconX + resWidth + 5, 11599837, 0, 0);
			int current = menuState;
			if(current == 0) {
				short rect[] = MenuStore.getRect(keyListName);
				DrawUtil.drawBox(9, rect[0], rect[1], rect[2], rect[3]);
				int lineH = DrawUtil.lineHeight(17);
				int lineY = rect[1];
				for(int i = 0; i < filterNames.length; i++) {
					String text = filterNames[i];
					int textW = BasePaint.getStringWidth(text);
					int textX = LayoutHelper.quotientSumSimple(rect[2], textW, 2, rect[0]);
					LayoutHelper.drawStringCentered(lineH, fontH, 2, lineY, text, textX, 15785089, 3348224, 0);
					if(i == filterIndex) {
						DrawUtil.drawBox(3, rect[0] - 1, lineY - 3, rect[2] + 2, lineH + 6);
					}
					lineY += lineH;
				}
			}else if(current == -1) {
				// Reset so that update only hit-tests rows drawn in this pass; each drawn row,
				// including the "more" marker, raises it.
				listCount = 0;
				DrawUtil.digitW(9);
				DrawUtil.digitH(9);
				int smallDigitH = DrawUtil.digitH(6);
				int filter = filterIndex;
				int emptyIcon = 1965;
				// Filters 1 and 2 show building kinds of this fief with counts; 0 and 3 show
				// FiefListData entries.
				if(filter != 0 && filter != 3) {
					if(filter == 1 || filter == 2) {
						byte kinds[];
						if(filterIndex == 1) kinds = GameDataStore.primaryList[fiefIndex];
						else kinds = GameDataStore.secondaryList[fiefIndex];
						int itemY = filterY + filterH;
						// At most two icons are drawn and the third position shows a "more"
						// marker; an empty list shows a placeholder instead.
						if(kinds.length != 0) {
							for(int i = 0; i < kinds.length; i++) {
								listCount = i + 1;
								// itemX is taken before itemW is reassigned below, so it uses the
								// width of the previous icon, or of the previous frame's last
								// icon.
								int itemX = screenW - itemW;
								// only two entries fit, the rest is shown as "more"
								if(i > 1) {
									BaseRes.drawPng(1966, (itemW - BaseRes.getResWidth(1966, 0)) / 2 + itemX, itemY, 0);
									break;
								}
								short icon = DrawUtil.resolveIcon(KindTable.iconId(kinds[i]), 0);
								int count = filterIndex == 1 ? GameDataStore.primaryCount(fiefIndex, kinds[i])
										: GameDataStore.secondaryCount(fiefIndex, kinds[i]);
								itemW = BaseRes.getResWidth(icon, 0);
								itemH = BaseRes.getResHeight(icon, 0);
								BaseRes.drawPng(icon, itemX, itemY, 0);
								DrawUtil.drawNumber(6, count, -1, itemX + 2, itemH + itemY - smallDigitH, true);
								itemY += itemH;
							}
						}else {
							BaseRes.drawPng(1965, (filterW - BaseRes.getResWidth(1965, 0)) / 2 + filterX, itemY, 0);
						}
					}
				}else {
					// Filter 0 reads group 0 and filter 3 group 1; only filter 0 draws a count on
					// each icon.
					int group = filterIndex == 0 ? 0 : 1;
					long ids[] = FiefListData.listFor(fiefId, group);
					if(ids.length != 0) {
						for(int i = 0; i < ids.length; i++) {
							short icon = DrawUtil.resolveIcon(FiefListData.kindOf(group, FiefListData.lookup(group, ids[i])), 0);
							// Rows are stacked by the height of the previous icon, since itemH is
							// reassigned only after itemY is computed.
							int itemY = itemH * i + filterY + filterH;
							listCount = i + 1;
							itemW = BaseRes.getResWidth(icon, 0);
							itemH = BaseRes.getResHeight(icon, 0);
							int itemX = screenW - itemW;
							if(i > 1) {
								BaseRes.drawPng(1966, (itemW - BaseRes.getResWidth(1966, 0)) / 2 + itemX, itemY, 0);
								break;
							}
							BaseRes.drawPng(icon, itemX, itemY, 0);
							if(filterIndex == 0) {
								DrawUtil.drawNumber(6, ServerDataCache.countOf(ids[i]), -1, itemX + 2, itemY + itemH - smallDigitH, true);
							}
						}
					}else {
						// The placeholder for an empty list differs for filter 0; its size is
						// stored in itemW and itemH so update can treat it as the tap target that
						// opens the general fief page.
						if(filterIndex == 0) emptyIcon = 1967;
						int emptyX = LayoutHelper.quotientWidthOffset(emptyIcon, 0, filterW, 2, filterX);
						int emptyY = filterY + filterH;
						itemW = BaseRes.getResWidth(emptyIcon, 0);
						itemH = BaseRes.getResHeight(emptyIcon, 0);
						BaseRes.drawPng(emptyIcon, emptyX, emptyY, 0);
						BaseRes.getResWidth(emptyIcon, 0);
						BaseRes.getResHeight(emptyIcon, 0);
					}
				}
			}
		}
		// In mode 0 a key glyph is drawn just left of the button.
		if(AppState.mode == 0) {
			x -= 8;
			DrawUtil.drawGlyph(11, 9, x, filterY - 1);
		}
	}

	/**
	 * Recomputes the four visibility flags from settings every frame: all start false and stay
	 * false in strategy state 3 when labelMode is nonzero; header and player info need neither
	 * mode at 2, and side buttons and the filter menu need displayMode 0 with labelMode not 2.
	 * Example: displayMode 1, labelMode 0 gives header and player info only.
	 */
	public static void updateFlags() {
		byte settings[] = AppState.settings;
		displayMode = settings[9];
		labelMode = settings[4];
		byte mode = (byte)labelMode;
		showHeader = showPlayerInfo = showSideButtons = showFilterMenu = false;
		if(state == 3 && mode != 0) return;
		if(displayMode == 2 || labelMode == 2);
		else showHeader = true;
		if(displayMode == 2 || labelMode == 2);
		else showPlayerInfo = true;
		if(displayMode == 0 && labelMode != 2) showSideButtons = true;
		if(displayMode == 0 && labelMode != 2) showFilterMenu = true;
	}

	/**
	 * Loads the map for the current fief and clears bit 0 of PanelLayout.flags, which makes the
	 * next map frame call PanelLayout.open.
	 */
	public static void init() {
		loadMap();
		ItemLookup.resetState();
		PanelLayout.flags &= ~1;
		PanelLayout.refresh(false);
	}

	/**
	 * Resets the page to map state 0 and rebuilds everything that depends on fiefIndex, so
	 * fiefIndex must be set first. Offsets are clamped so the screen stays inside the map: with a
	 * map 1600 wide, a screen 800 wide and an offset of 900, the offset becomes 800.
	 */
	public static void loadMap() {
		state = 0;
		cellW = BaseRes.getResWidth(189, 0);
		cellH = BaseRes.getResHeight(189, 0);
		iconW = BaseRes.getResWidth(466, 0);
		iconH = BaseRes.getResHeight(466, 0);
		badgeW = BaseRes.getResWidth(467, 0);
		badgeH = BaseRes.getResHeight(467, 0);
		BaseRes.newMap(mapName, mapId, 540, 100);
		mapOffX = BaseRes.getMapOffX(mapName);
		mapOffY = BaseRes.getMapOffY(mapName);
		int mcurw = BaseRes.getMapW(mapName), mcurh = BaseRes.getMapH(mapName);
		if(mapOffX < 0) mapOffX = 0;
		if(mapOffX + screenW > mcurw) mapOffX = mcurw - screenW;
		if(mapOffY < 0) mapOffY = 0;
		if(mapOffY + screenH > mcurh) mapOffY = mcurh - screenH;
		BaseRes.setMapOffX(mapName, mapOffX);
		BaseRes.setMapOffY(mapName, mapOffY);
		BaseRes.resetBufferImage(mapName);
		// Selection sprites: bSelect starts over row 1, column 0 and is moved each frame by
		// render; bSelect1 is drawn 20 pixels above it.
		BaseRes.newSprite("bSelect", 155, cellPos[1][0] - mapOffX, cellH / 2 + cellPos[1][1] - mapOffY);
		BaseRes.playSprite("bSelect", 3, -1);
		BaseRes.newSprite("bSelect1", 155, 0, 0);
		BaseRes.playSprite("bSelect1", 0, -1);
		// Arrays are sized from cellIds and rebuilt on every load, so status and level records
		// never carry over between fiefs.
		cellLocked = new boolean[cellIds.length][cellIds[0].length];
		cellStatus = new byte[cellIds.length][cellIds[0].length];
		cellLevel = new byte[cellIds.length][cellIds[0].length];
		for(int i = 0; i < cellIds.length; i++) {
			for(int j = 0; j < cellIds[i].length; j++) {
				BaseRes.clearSprite(spritePrefix + (int)cellIds[i][j], false);
				int kind = GameDataStore.findKindIndex(fiefIndex, cellIds[i][j]);
				boolean locked;
				// Ids at or beyond slotCount are locked; otherwise the flag byte at the kind index
				// decides, and a kind index past the flag array also counts as locked. Locked
				// cells keep status and level 0.
				if(cellIds[i][j] < GameDataStore.slotCount) {
					byte flags[][] = GameDataStore.flags;
					locked = (kind >= flags[fiefIndex].length ? (byte)1 : flags[fiefIndex][kind]) == 1;
				}else locked = true;
				cellLocked[i][j] = locked;
				if(!cellLocked[i][j]) {
					cellStatus[i][j] = (byte)GameDataStore.getSlotStatus(fiefIndex, kind);
					cellLevel[i][j] = GameDataStore.getSlotFlagByte(fiefIndex, kind);
				}
			}
		}
		centerStatus = GameDataStore.getSlotStatus(fiefIndex, 0);
		// Creates the building sprite of each slot id below slotCount, so sprites exist before the
		// first render.
		for(int i = 0; i < GameDataStore.slotCount; i++) {
			loadBuildingSprite(i);
		}
		iconW = BaseRes.getResWidth(466, 0);
		iconH = BaseRes.getResHeight(466, 0);
		ItemLookup.prepare();
		showOverlay = true;
	}

	/**
	 * Runs one frame of input and state changes for render to draw. An open modal takes the whole
	 * frame until updateModal returns 0.
	 */
	public static void updateFrame() {
		updateFlags();
		if(DrawUtil.modalActive) {
			if(DrawUtil.updateModal() == 0) DrawUtil.modalActive = false;
			return;
		}
		int current = state;
		if(current == 0) {
			long ninow = PageMain.getCurTime();
			// Overlay is re-enabled each frame and switched off again further down if a drag is in
			// progress.
			showOverlay = true;
			BaseRes.resetLayer(mapName);
			int mcurw = BaseRes.getMapW(mapName), mcurh = BaseRes.getMapH(mapName);
			// Screen position of the current selection, read before any input in this frame moves
			// it; auto-selection and the locate key use it.
			int cx = cellX(selRow, selCol), cy = cellY(selRow, selCol);
			int rects[] = ItemLookup.buttonRect;
			// Button and HUD input is ignored while dragging, and also while a popup is shown.
			if(dragging == 0) {
				if(TipDialog.popupState() == 0) {
					// bagRemaining -1 means there is no bag; at 0 it switches to animation 1, and
					// a tap on it sends request type 2 and shows a tip.
					if(TaskRouter.bagRemaining != -1L) {
						BaseRes.runSprite("onlinebag");
						if(TaskRouter.bagRemaining == 0L) BaseRes.playSprite("onlinebag", 1, -1);
						short bag[] = ItemLookup.bagRect;
						if(BaseInput.isPointerAction(1, bag[0], bag[1], bag[2], bag[3])) {
							BaseInput.clearState();
							TaskRouter.requestType = 2;
							TaskRouter.request();
							DrawUtil.showTip(LocalizedText.get(55, "", null));
						}
					}
					if(BaseRes.newSprite(ItemLookup.avatarSprite, 7017, 52, 81, true) == 0) ItemLookup.resetState();
					// Key 4096 or a tap in the top-left avatar area opens page 75 with the task
					// list on tab 0 and ends the frame early, skipping the scroll clamp and sprite
					// updates.
					boolean avatarPressed = BaseInput.isSingleKeyPressed(4096);
					if(ItemLookup.avatarTouchEnabled && BaseInput.isPointerAction(1, 0, 0, BaseRes.getResWidth(1924, 0) / 2,
							BaseRes.getResHeight(1924, 0) + 20)) {
						BaseInput.clearState();
						avatarPressed = true;
					}
					if(avatarPressed) {
						LayoutHelper.openPage(75);
						TaskListPage.tab = 0;
						TaskListPage.init();
						BaseInput.clearState();
						return;
					}
					// side button layout is computed once
					if(ItemLookup.sideButtonW == 0) {
						// Centres the column of side buttons in the view height; below 320 pixels
						// it starts under the header resource and the top bar instead. Example:
						// viewH 480, button height 40, gap 10 and 4 buttons give (480 - 50*4)/2 =
						// 140.
						ItemLookup.sideButtonW = BaseRes.getResWidth(ItemLookup.sideButtonIcons[0], 0);
						int buttonH = ItemLookup.sideButtonH = BaseRes.getResHeight(ItemLookup.sideButtonIcons[0], 0);
						int viewH = ItemLookup.viewH;
						ItemLookup.sideButtonY = (viewH - (buttonH + ItemLookup.sideButtonGap) * ItemLookup.sideButtonIcons.length) / 2;
						if(viewH < 320) {
							ItemLookup.sideButtonY = BaseRes.getResHeight(1924, 0) + ItemLookup.topBarH;
						}
						if(ItemLookup.viewH >= 320) {
							int bottom = LayoutHelper.productSumPlus(ItemLookup.sideButtonH, ItemLookup.sideButtonGap,
									ItemLookup.sideButtonIcons.length, ItemLookup.sideButtonY);
							int limit = GameState.bottomLimit;
							if(bottom > limit) {
								ItemLookup.sideButtonY = LayoutHelper.productSumPlus(ItemLookup.sideButtonH, ItemLookup.sideButtonGap,
										ItemLookup.sideButtonIcons.length, limit - ItemLookup.sideButtonY);
							}
						}
					}
					// Keys are scanned in order, so the first pressed key decides the button.
					int button = -1;
					for(int i = 0; i < ItemLookup.sideButtonKeys.length; i++) {
						if(BaseInput.isSingleKeyPressed(ItemLookup.sideButtonKeys[i])) {
							button = i;
							break;
						}
					}
					// Touch positions repeat the layout render uses for the side buttons, so taps
					// line up with the drawn icons. Example: viewH 480 and icon height 40 give
					// space (240 - 120)/2 - 2 = 58, over 35, so pos becomes (480 - 120 - 70)/2 =
					// 145 and gap stays 35.
					if(button == -1 && ItemLookup.sideButtonsTouchable) {
						int pos = ItemLookup.sideButtonY;
						int gap = 35;
						if(ChannelConfig.channelId().equals("109")) {
							pos -= 10;
							gap = 0;
						}else {
							int viewH = ItemLookup.viewH;
							if(viewH > 320) pos = viewH / 2 / 2;
							else pos = viewH / 2 / 2 + 7;
							int space = (ItemLookup.viewH / 2 - BaseRes.getResHeight(ItemLookup.sideButtonIcons[0], 0) * 3) / 2 - 2;
							if(space > 35) {
								pos = (ItemLookup.viewH - BaseRes.getResHeight(ItemLookup.sideButtonIcons[0], 0) * 3 - 70) / 2;
							}else gap = space;
						}
						for(int i = 0; i < ItemLookup.sideButtonIcons.length; i++) {
							if(BaseInput.isPointerAction(1, ItemLookup.sideButtonX, pos, ItemLookup.sideButtonW, ItemLookup.sideButtonH)) {
								button = i;
								break;
							}
							pos = LayoutHelper.sumOfFour(ItemLookup.sideButtonGap, ItemLookup.sideButtonH, gap, pos);
						}
					}
					// Each page opened here first stores the current page status as the temp
					// status, so that page can return here.
					if(button >= 0) {
						BaseInput.clearState();
						if(button == 0) {
							PageMain.setTempStatus(PageMain.getStatus());
							PageMain.setStatus(32);
							ArmyPage.openMainPage();
						}else if(button == 1) {
							PageMain.setTempStatus(PageMain.getStatus());
							PageMain.setStatus(24);
							MailSender.init();
						}else if(button == 2) {
							PageMain.setTempStatus(PageMain.getStatus());
							DepotManagePage.init();
							PageMain.setStatus(80);
						}else if(button == 3 && ChannelConfig.userName() == "") {
							Nine1API.pageIndex();
						}
					}
					// Height of the tap zone under the build panel; mode 1 uses a fixed 30.
					int suyb = BaseRes.getResHeight(1919, 0);
					suyb = AppState.mode == 1 ? 30 : suyb;
					if(BaseInput.isSingleKeyPressed(32768)
							|| ItemLookup.armyButtonEnabled && BaseInput.isPointerAction(1, ItemLookup.panelX, 0, ItemLookup.panelW, ItemLookup.panelY + suyb)) {
						// Mode 0 opens the build panel for the shown fief, mode 1 for
						// Session.fiefId.
						long nowid = AppState.mode == 0 ? fiefId : Session.fiefId;
						PageMain.setTempStatus(PageMain.getStatus());
						BuildPanel.refreshBuild();
						BuildPanel.setCurrentFief(nowid);
						PageMain.setStatus(12);
						BaseInput.clearState();
					}
					// In mode 1 the queue box follows the panel position each frame; a tap on its
					// header toggles it open, and a tap on the open body opens the depot page.
					if(AppState.mode == 1) {
						ItemLookup.queueW = (short)ItemLookup.panelW;
						int h = BaseRes.getResHeight(1919, 0);
						short px = ItemLookup.queueX = (short)ItemLookup.panelX;
						int offset = ItemLookup.panelOffset;
						short py = ItemLookup.queueY = (short)(ItemLookup.panelY + offset + 3);
						ItemLookup.queueH = 100;
						ItemLookup.panelOffset = h + 3 + offset;
						if(BaseInput.isPointAction(1, px, py, ItemLookup.queueW, h + 10)) {
							ItemLookup.queueExpanded ^= true;
							BaseInput.clearState();
						}else if(ItemLookup.queueExpanded && BaseInput.isPointAction(1, ItemLookup.queueX, ItemLookup.queueY + h, ItemLookup.queueW, 100)) {
							PageMain.setTempStatus(PageMain.getStatus());
							DepotManagePage.init();
							PageMain.setStatus(80);
							BaseInput.clearState();
						}
						// Asks for queue data once the box is open, no data is held and no request
						// is pending (queueState 0).
						if(ItemLookup.queueExpanded && TaskRouter.queueTimes == null && TaskRouter.queueState == 0) TaskRouter.request();
					}
					// update returns menuState; 0 or more means the drop-down is open, so the page
					// switches to state 5 until update returns -1.
					if(update() >= 0) state = 5;
					ItemLookup.menuIcons[1] = PageMain.getStatus() == 6 ? (short)1914 : (short)1917;
					if(AppState.mode == 1) ItemLookup.bottomIcons[1] = PageMain.getStatus() != 9 ? (short)1908 : (short)6277;
					else ItemLookup.bottomIcons[1] = PageMain.getStatus() != 13 ? (short)1908 : (short)6277;
					ItemLookup.bottomIconW = BaseRes.getResWidth(ItemLookup.bottomIcons[0], 0);
					int bottomH = ItemLookup.bottomIconH = BaseRes.getResHeight(ItemLookup.bottomIcons[0], 0);
					ItemLookup.bottomY = ItemLookup.viewH - bottomH;
					// Number of bottom icons that fit between the two corner buttons, at least 2.
					// When fewer fit than exist, bottomIcons is replaced by a shorter copy that
					// later frames keep; otherwise the spare width is shared as gaps capped at 30.
					// Example: viewW 800, corner width 60, icon width 80 and 5 icons give (800 -
					// 120 - 400)/6 = 46, so the gap is 30.
					int maxn = LayoutHelper.differenceProductSum(ItemLookup.buttonRect[2], 2, ItemLookup.viewW, 40) / (ItemLookup.bottomIconW + ItemLookup.bottomGap);
					if(maxn < 2) maxn = 2;
					short icons[] = ItemLookup.bottomIcons;
					if(maxn < icons.length) {
						short temp[] = new short[maxn];
						for(int j = 0; j < maxn; j++) {
							temp[j] = ItemLookup.bottomIcons[j];
						}
						ItemLookup.bottomIcons = temp;
					}else {
						int gap = (ItemLookup.viewW - ItemLookup.buttonRect[2] * 2 - ItemLookup.bottomIconW * icons.length) / (icons.length + 1);
						ItemLookup.bottomGap = gap >= 30 ? 30 : gap;
					}
					int count = ItemLookup.bottomIcons.length;
					int gap = ItemLookup.bottomGap;
					// Centres the row, whose width is count*(iconW + gap) - gap.
					ItemLookup.bottomX = (ItemLookup.viewW - (ItemLookup.bottomIconW + gap) * count + gap) / 2;
					// a pressed bottom button fires 100 ms later; 100 is added to mark it
					int pressState;
					// pressState 0 means nothing pressed, 1 waiting, 2 the delay has passed.
					// Example: a press at time 1000 gives idx = i on frames before 1100; on the
					// first frame at 1100 or later idx = i + 100, which runs the action once and
					// clears bottomPressed.
					if(ItemLookup.bottomPressTime == 0L) {
						pressState = 0;
					}else if(PageMain.getCurTime() - ItemLookup.bottomPressTime >= 100L) {
						ItemLookup.bottomPressTime = 0L;
						pressState = 2;
					}else pressState = 1;
					int idx;
					if(pressState == 0) {
						// Negative key codes mark buttons with no key.
						for(int i = 0; i < ItemLookup.bottomKeys.length; i++) {
							if(ItemLookup.bottomKeys[i] >= 0 && BaseInput.isSingleKeyPressed(ItemLookup.bottomKeys[i])) {
								ItemLookup.bottomPressed = i;
								ItemLookup.bottomPressTime = PageMain.getCurTime();
								break;
							}
						}
						int area[] = ItemLookup.buttonRect;
						// Touch is only tested inside the strip between the corner buttons; input
						// is cleared even if no icon was hit.
						if(BaseInput.isPointerAction(1, area[0] + area[2], ItemLookup.bottomY, area[4] - (area[0] + area[2]), ItemLookup.bottomIconH)) {
							for(int i = 0; i < ItemLookup.bottomIcons.length; i++) {
								int w = ItemLookup.bottomIconW;
								if(BaseInput.isPointerAction(1, LayoutHelper.productSumPlus(ItemLookup.bottomGap, w, i, ItemLookup.bottomX), ItemLookup.bottomY, w,
										ItemLookup.bottomIconH)) {
									ItemLookup.bottomPressed = i;
									ItemLookup.bottomPressTime = PageMain.getCurTime();
									break;
								}
							}
							BaseInput.clearState();
						}
						idx = ItemLookup.bottomPressed;
					}else if(pressState == 2) {
						idx = ItemLookup.bottomPressed + 100;
						ItemLookup.bottomPressed = -1;
					}else {
						// While waiting, input is cleared so nothing else reacts during the press
						// delay.
						BaseInput.clearState();
						idx = ItemLookup.bottomPressed;
					}
					// Actions: 0 fief commands (action 21), 1 city list (action 22), 2 teams page,
					// 3 action panel, 4 expedition page.
					if(idx >= 100) {
						idx -= 100;
						if(idx == 0) {
							PageMain.setTempStatus(PageMain.getStatus());
							ComfiefCommands.open(fiefId);
							openAction(21);
						}else if(idx == 1) {
							CityList.init();
							CityList.setScroll(0, 0);
							openAction(22);
						}else if(idx == 2) {
							PageMain.setTempStatus(PageMain.getStatus());
							PageMain.setStatus(8);
							TeamsManagementPage.init();
						}else if(idx == 3) {
							ActionPanel.open();
						}else if(idx == 4) {
							PageMain.setTempStatus(PageMain.getStatus());
							PageMain.setStatus(60);
							ExpeditionActions.open(0, 0);
						}
					}
				}
				// pick the visible cell closest to the screen centre
				int resX = screenW / 2, resY = screenH / 2;
				// Runs only when inField reports 1 for the selection against the screen inset by
				// 30 pixels, the result the render loop's culling skips as out of view; candidates
				// must report 2 for their whole tile. Distance is horizontal plus vertical pixels
				// from the screen centre, starting at 2000; the centre building is tried first and
				// ties keep the earlier cell. Example: on an 800×480 screen a cell at (450, 300)
				// scores 50 + 60 = 110.
				int dis = 2000;
				if(BaseUtil.inField(cx, cellH / 2 + cy, 5, 5, 30, 30, screenW - 60, screenH - 60) == 1) {
					int cx1 = cellX(-1, 0), cy1 = cellY(-1, 0);
					if(BaseUtil.inField(cx1 - cellW / 2, cy1, cellW, cellH, 30, 30, screenW - 60, screenH - 60) == 2) {
						dis = BaseMath.abs(cx1 - resX) + BaseMath.abs(cy1 - resY);
						selRow = -1;
						selCol = 0;
					}
					for(int i = 0; i < cellIds.length; i++) {
						for(int j = 0; j < cellIds[i].length; j++) {
							cx1 = cellX(i, j);
							cy1 = cellY(i, j);
							if(!cellLocked[i][j]) {
								if(BaseUtil.inField(cx1 - cellW / 2, cy1, cellW, cellH, 30, 30, screenW - 60, screenH - 60) == 2) {
									int dis1 = BaseMath.abs(cx1 - resX) + BaseMath.abs(cy1 - resY);
									if(dis1 < dis) {
										selRow = i;
										selCol = j;
										dis = dis1;
									}
								}
							}
						}
					}
				}
			}
			// Map input only runs when no overlay is up. A held direction key scrolls 20 pixels
			// per frame once held over 100 ms; single presses move the selection instead, and held
			// keys are tested first.
			if(GameState.overlayState() == 0) {
				// 拖动屏幕
				if(BaseInput.isSteadyKeyPressed(4)) {
					if(keyTime == -1L) {
						keyTime = ninow;
					}else if(ninow - keyTime > 100L) {
						mapOffX -= 20;
						dragging = 1;
					}
				}else if(BaseInput.isSteadyKeyPressed(8)) {
					if(keyTime == -1L) {
						keyTime = ninow;
					}else if(ninow - keyTime > 100L) {
						mapOffX += 20;
						dragging = 1;
					}
				}else if(BaseInput.isSteadyKeyPressed(1)) {
					if(keyTime == -1L) {
						keyTime = ninow;
					}else if(ninow - keyTime > 100L) {
						mapOffY -= 20;
						dragging = 1;
					}
				}else if(BaseInput.isSteadyKeyPressed(2)) {
					if(keyTime == -1L) {
						keyTime = ninow;
					}else if(ninow - keyTime > 100L) {
						mapOffY += 20;
						dragging = 1;
					}
				}else if(BaseInput.isSingleKeyPressed(4)) {
					// Moves up one row, never from row 0 to the centre; selectCell keeps the old
					// selection when the target is locked or not fully on screen, and the sound
					// check then reads that old cell. Status 2 plays the menu sound.
					keyTime = -1L;
					int row = selRow;
					if(row > 0) {
						row--;
						selectCell(row, selCol);
						int k2 = GameDataStore.findKindIndex(fiefIndex, cellIds[selRow][selCol]);
						if(GameDataStore.getSlotStatus(fiefIndex, k2) == 2) {
							SoundManager2.playMusic(1, 1, "menu.mid", 1);
						}
					}
				}else if(BaseInput.isSingleKeyPressed(8)) {
					// From the centre building this moves to row 0; k2 falls back to slot 0 when
					// selectCell refused and selRow is still -1.
					keyTime = -1L;
					int row = selRow;
					if(row < cellIds.length - 1) {
						row++;
						selectCell(row, selCol);
						int k2 = selRow >= 0 ? GameDataStore.findKindIndex(fiefIndex, cellIds[selRow][selCol]) : 0;
						if(GameDataStore.getSlotStatus(fiefIndex, k2) == 2) {
							SoundManager2.playMusic(1, 1, "menu.mid", 1);
						}
					}
				}else if(BaseInput.isSingleKeyPressed(1)) {
					// At column 0 the centre building is selected without a visibility check.
					keyTime = -1L;
					int col = selCol;
					if(col == 0) {
						selRow = -1;
						if(GameDataStore.getSlotStatus(fiefIndex, 0) == 2) {
							SoundManager2.playMusic(1, 1, "menu.mid", 1);
						}
					}else if(col > 0) {
						col--;
						selectCell(selRow, col);
						int k2 = GameDataStore.findKindIndex(fiefIndex, cellIds[selRow][selCol]);
						if(GameDataStore.getSlotStatus(fiefIndex, k2) == 2) {
							SoundManager2.playMusic(1, 1, "menu.mid", 1);
						}
					}
				}else if(BaseInput.isSingleKeyPressed(2)) {
					// From the centre building this jumps straight to row 1, keeping selCol.
					keyTime = -1L;
					int row = selRow;
					if(row == -1) {
						selRow = 1;
						if(GameDataStore.getSlotStatus(fiefIndex, 0) == 2) {
							SoundManager2.playMusic(1, 1, "menu.mid", 1);
						}
					}else {
						int col = selCol;
						if(col < cellIds[row].length - 1) {
							col++;
							selectCell(row, col);
							int k2 = GameDataStore.findKindIndex(fiefIndex, cellIds[selRow][selCol]);
							if(GameDataStore.getSlotStatus(fiefIndex, k2) == 2) {
								SoundManager2.playMusic(1, 1, "menu.mid", 1);
							}
						}
					}
				}else if(BaseInput.isSingleKeyPressed(65536)) {
					// 定位城池
					int tx = mapOffX + cx, ty = mapOffY + cy;
					// Turns the selection's screen position into map coordinates and centres the
					// view on it, clamped to the map. The visibility test then uses cx and cy from
					// before the move, and opens the cell's build action when it was on screen.
					int newX = mapOffX = tx - screenW / 2;
					mapOffY = cellH / 2 + ty - screenH / 2;
					if(newX < 0) {
						mapOffX = 0;
					}
					if(mapOffX + screenW > mcurw) {
						mapOffX = mcurw - screenW;
					}
					if(mapOffY < 0) {
						mapOffY = 0;
					}
					if(mapOffY + screenH > mcurh) {
						mapOffY = mcurh - screenH;
					}
					if(BaseUtil.inField(cx - cellW, cy, cellW * 2, cellH, 0, 0, screenW, screenH) != 1) {
						openAction(0);
					}
				}else if(dragging == 0 && (BaseInput.isSingleKeyPressed(131072)
						|| BaseInput.isPointerAction(1, rects[0], rects[1], rects[2], rects[3]))) {
					// Key 131072 or the left corner button opens strategy state 3.
					state = 3;
					ItemLookup.openStrategy();
				}else if(dragging == 0 && (BaseInput.isSingleKeyPressed(262144)
						|| BaseInput.isPointerAction(1, rects[4], rects[1], rects[2], rects[3]))) {
					// The right corner button and key 262144 only act on page status 13.
					if(PageMain.getStatus() == 13) ShengWang.open(2);
				}else if(dragging == 0 && BaseInput.isSingleKeyPressed(8192)) {
					// Cycles setting 9 through 0, 1, 2.
					int mode = AppState.settings[9] + 1;
					AppState.setSetting(9, mode > 2 ? 0 : mode);
				}else {
					// Touch handling: dragging is cleared each frame and set again while pointer
					// action 8 covers the screen. The first frame of a touch records its start and
					// looks for an unlocked cell whose middle band, half the tile height, holds
					// the point; the break leaves only the inner loop, so a hit in a later row
					// replaces it.
					dragging = 0;
					int px = BaseInput.getPointX();
					int py = BaseInput.getPointY();
					if(BaseInput.isPointerAction(8, 0, 0, screenW, screenH)) {
						dragging = 1;
						if(touchLastX == -1) {
							touchLastX = px;
							touchLastY = py;
							touchStartX = px;
							touchStartY = py;
							touchTime = ninow;
							for(int j = 0; j < cellIds.length; j++) {
								for(int k = 0; k < cellIds[j].length; k++) {
									int cx1 = cellX(j, k) - cellW / 2, cy1 = cellY(j, k);
									if(BaseUtil.inField(cx1, cellH / 4 + cy1, cellW, cellH / 2, touchStartX, touchStartY, 1, 1) != 1 && !cellLocked[j][k]) {
										tappedCol = k;
										selRow = j;
										selCol = k;
										break;
									}
								}
							}
						}else {
							// Later frames scroll by the finger movement: moving from x 300 to x
							// 320 lowers mapOffX by 20, so the map follows the finger.
							mapOffX = touchLastX - px + mapOffX;
							mapOffY = touchLastY - py + mapOffY;
							touchLastX = px;
							touchLastY = py;
						}
						// a long press or a move cancels the tap
						if(ninow - touchTime >= 200L) tappedCol = -1;
						// Moving more than 50 pixels on either axis from the start also cancels
						// the tap.
						if(BaseMath.abs(px - touchStartX) > 50 || BaseMath.abs(py - touchStartY) > 50) tappedCol = -1;
					}else {
						// On release, a tap inside the centre building's box (two tiles wide, 110
						// high) or a cell's middle band selects it; once no pointer position is
						// reported (px -1) and a tap is still pending, the selected cell's build
						// action opens and the tap is cleared.
						touchLastX = -1;
						touchLastY = -1;
						if(tappedCol == -1 || px != -1) {
							if(BaseInput.isPointerAction(1, cellX(-1, 0) - cellW, cellY(-1, 0), cellW * 2, 110)) {
								tappedCol = 0;
								selRow = -1;
								selCol = 0;
								if(GameDataStore.getSlotStatus(fiefIndex, 0) == 2) {
									SoundManager2.playMusic(1, 1, "menu.mid", 1);
								}
							}else {
								for(int j = 0; j < cellIds.length; j++) {
									for(int k = 0; k < cellIds[j].length; k++) {
										if(cellLocked[j][k]) continue;
										int cx1 = cellX(j, k) - cellW / 2, cy1 = cellY(j, k);
										if(BaseInput.isPointAction(1, cx1, cellH / 4 + cy1, cellW, cellH / 2)) {
											touchStartX = px;
											touchStartY = py;
											tappedCol = k;
											selRow = j;
											selCol = k;
											int k2 = GameDataStore.findKindIndex(fiefIndex, cellIds[j][k]);
											if(GameDataStore.getSlotStatus(fiefIndex, k2) == 2) {
												SoundManager2.playMusic(1, 1, "menu.mid", 1);
											}
											break;
										}
									}
								}
							}
						}else {
							openAction(0);
							tappedCol = -1;
						}
					}
				}
			}

			// Clamping runs again after every scroll source so the offset handed to the map never
			// leaves it.
			if(dragging == 1) showOverlay = false;
			if(mapOffX < 0) mapOffX = 0;
			if(mapOffX + screenW > mcurw) mapOffX = mcurw - screenW;
			if(mapOffY < 0) mapOffY = 0;
			if(mapOffY + screenH > mcurh) mapOffY = mcurh - screenH;
			BaseRes.setMapOffX(mapName, mapOffX);
			BaseRes.setMapOffY(mapName, mapOffY);
			BaseRes.runActLayer(mapName);

			BaseRes.runSprite("bSelect");
			BaseRes.runSprite("bSelect1");
			// Reopens the panel after init or enterFief cleared bit 0.
			if((PanelLayout.flags & 1) != 1) PanelLayout.open(true);
		}else if(current == 1) {
			// A poll result ending in "2" is taken as confirmation; the chosen fief is entered
			// only when its index is in range and differs from the current fief.
			if(MenuStore.poll(menuListName, 3).endsWith("2")) {
				// the fief menu list: the chosen fief is entered, as the fief list of action 22 does
				int selected = MenuStore.getSelectedIndex(menuListName);
				state = 0;
				if(selected < GameDataStore.fiefIds().length && GameDataStore.fiefIdAt(selected) != fiefId) enterFief(GameDataStore.fiefIdAt(selected));
			}
		}else if(current == 2) {
		}else if(current == 3) {
			// Strategy view runs until it returns -1.
			if(ItemLookup.updateStrategy() == -1) {
				state = 0;
			}
		}else if(current == 4) {
			if(actionType == 21) {
				// Result 0 returns to the map; result 1 opens the build panel for this fief on tab
				// 2.
				int rt = ComfiefCommands.update();
				if(rt == 0) {
					state = 0;
				}else if(rt == 1) {
					state = 0;
					PageMain.setTempStatus(PageMain.getStatus());
					BuildPanel.refreshBuild();
					BuildPanel.setCurrentFief(fiefId);
					PageMain.setStatus(12);
					BuildPanel.selectTab(2);
				}
			}else if(actionType == 22) {
				int rt = CityList.update();
				if(rt == 0) {
					state = 0;
				}else if(rt == 1) {
					state = 0;
					int selected = CityList.selectedIndex;
					// Out-of-range selections fall back to the first fief, and the current fief is
					// not reloaded.
					long fiefid = GameDataStore.fiefIdAt(0);
					if(selected < GameDataStore.fiefIds().length) fiefid = GameDataStore.fiefIdAt(selected);
					if(fiefid != fiefId) enterFief(fiefid);
				}
			}else {
				int rt = BuildPanel.updateAction();
				if(rt == 0) state = 0;
			}
		}else if(current == 5) {
			// Drop-down mode: only the filter menu gets input until it closes.
			if(update() == -1) {
				state = 0;
			}
		}else if(current == 7) {
			TaskRouter.update();
		}
	}

	/**
	 * Handles the filter button and list and returns menuState: -1 closed with entry list, 0
	 * drop-down open, -2 collapsed, so the caller can tell whether the drop-down holds input.
	 */
	public static int update() {
		long ninow = PageMain.getCurTime();
		// First call fixes the button at 60 pixels wide, flush with the right edge, a third of the
		// way down the screen.
		if(filterW == 0) {
			filterW = 60;
			filterH = BaseRes.getResHeight(1919, 0);
			filterX = screenW - filterW;
			filterY = screenH / 3;
		}
		boolean key = false;
		if(showFilterMenu && BaseInput.isPointerAction(1, filterX, filterY, filterW, filterH)) {
			// Opening rebuilds the drop-down: any old list is removed first so items are not added
			// twice, the new list is 80 wide, right-aligned with the button and one line per
			// filter tall, and the current filter is preselected. Tapping again closes it and
			// restarts the collapse timer.
			if(menuState == -1) {
				menuState = 0;
				MenuStore.removeMenu(keyListName, true);
				MenuStore.create(keyListName, filterX + filterW - 80, filterY + filterH, 80, DrawUtil.lineHeight(17) * filterNames.length);
				for(int i = 0; i < filterNames.length; i++) {
					String str = filterNames[i];
					ButtonList.register(str, 0, -1, -1, str, 80);
					MenuStore.addItem(keyListName, str);
				}
				MenuStore.setSelectedIndex(keyListName, filterIndex);
			}else {
				menuState = -1;
				menuTime = ninow;
			}
			BaseInput.clearState();
		}else if(menuState == -1 || menuState == -2) {
			// Key 32768 steps to the next filter, wrapping from 3 to 0, and shows the full button
			// again.
			if(BaseInput.isSingleKeyPressed(32768)) {
				if(++filterIndex >= filterNames.length) filterIndex = 0;
				menuState = -1;
				menuTime = ninow;
			}else if(menuState == -1) {
				// With filter 0 and no entries, the placeholder under the button opens the general
				// fief page directly; otherwise a tap on any of the listCount rows, each itemH
				// tall, opens the build panel further down.
				long plays[] = FiefListData.listFor(fiefId, filterIndex == 0 ? 0 : 1);
				if(filterIndex == 0 && plays.length == 0) {
					if(showFilterMenu) {
						if(BaseInput.isPointerAction(1, screenW - itemW, filterY + filterH, itemW, itemH)) {
							BuildPanel.refreshBuild();
							BuildPanel.setCurrentFief(AppState.mode == 1 ? Session.fiefId : fiefId);
							GeneralFiefPage.open();
							menuState = -1;
							BaseInput.clearState();
							return menuState;
						}
					}
				}else if(showFilterMenu) {
					for(int i = 0; i < listCount; i++) {
						if(BaseInput.isPointerAction(1, screenW - itemW, itemH * i + filterY + filterH, itemW, itemH)) {
							BaseInput.clearState();
							key = true;
							break;
						}
					}
				}
			}
		}
		if(menuState == 0) {
			// While open, key 8 closes the drop-down. Otherwise filterIndex follows the list's
			// highlight every frame, and a confirm result or any tap closes it.
			if(BaseInput.isSingleKeyPressed(8)) {
				menuState = -1;
				BaseInput.clearState();
				menuTime = ninow;
			}else {
				String selected = MenuStore.poll(keyListName, 3);
				filterIndex = MenuStore.getSelectedIndex(keyListName);
				if(selected.endsWith("2")) {
					menuState = -1;
					menuTime = ninow;
				}
				if(BaseInput.isPointerAction(1, 0, 0, screenW, screenH)) {
					menuState = -1;
					BaseInput.clearState();
				}
			}
		}else if(ninow - menuTime >= menuTimeout && filterIndex != 0) {
			// collapse the filter button after a while
			menuState = -2;
		}
		// A list entry was tapped: the build panel opens for the shown fief, with the general fief
		// page for filter 0 and tabs 3, 4 and 5 for filters 1, 2 and 3.
		if(key) {
			menuState = -1;
			menuTime = ninow;
			PageMain.setTempStatus(PageMain.getStatus());
			BuildPanel.refreshBuild();
			BuildPanel.setCurrentFief(AppState.mode == 1 ? Session.fiefId : fiefId);
			PageMain.setStatus(12);
			if(filterIndex == 0) {
				GeneralFiefPage.open();
			}else if(filterIndex == 1) BuildPanel.selectTab(3);
			else if(filterIndex == 2) BuildPanel.selectTab(4);
			else if(filterIndex == 3) BuildPanel.selectTab(5);
		}
		return menuState;
	}

	/**
	 * Draws the map, buildings and effects, then the overlay, from the state left by updateFrame
	 * and the sizes measured in loadMap.
	 */
	public static void render() {
		rendered = true;
		BaseRes.drawMap(mapName);
		BaseRes.drawActLayer(mapName, screenW, screenH);
		boolean key = selRow == -1;
		// The centre building is anchored at map point (812, 258); its icon sits 142 pixels plus
		// the icon height above, and its progress bar shows only while slot 0 has status 2 or 3.
		int x = 812 - mapOffX, y = 258 - mapOffY;
		drawSpriteAt(0, x, y);
		drawCellIcon(0, x - iconW / 2, y - 110 - 32 - iconH, key);
		drawBadge(x - badgeW / 2, y - badgeH - 7, GameDataStore.getSlotFlagByte(fiefIndex, 0), key);
		int centerSlotStatus = GameDataStore.getSlotStatus(fiefIndex, 0);
		if(centerSlotStatus == 2 || centerSlotStatus == 3) {
			drawCellInfo(-1, -1);
		}
		drawCellState(-1, -1);
		// Selection sprites for the centre are raised 55 pixels; bSelect1, 20 pixels higher again,
		// is hidden when labelMode is 2.
		if(key) {
			y -= 55;
			BaseRes.moveSprite("bSelect", x, y + 7);
			BaseRes.playSprite("bSelect", 6, -1);
			BaseRes.drawSprite("bSelect", 0);
			BaseRes.moveSprite("bSelect1", x, y - 20);
			if(labelMode != 2) BaseRes.drawSprite("bSelect1", 0);
		}
		// Cells are drawn row by row, column by column, so later cells paint over earlier ones
		// where tiles meet.
		for(int i = 0; i < cellIds.length; i++) {
			for(int j = 0; j < cellIds[i].length; j++) {
				boolean bised = i == selRow && j == selCol;
				int px = cellPos[i][0] - colStepX * j - mapOffX;
				int py = cellPos[i][1] + colStepY * j - mapOffY;
				// 排除范围外的渲染
				if(BaseUtil.inField(px - cellW, py, cellW * 2, cellH, 0, 0, screenW, screenH) != 1) {
					// Each tile is drawn as two halves meeting at px, the left one at px - cellW
					// with draw flag 2. Locked cells use a different tile and show no building.
					if(cellLocked[i][j]) {
						BaseRes.drawPng(194, px, py, 0);
						BaseRes.drawPng(194, px - cellW, py, 2);
					}else {
						BaseRes.drawPng(189, px, py, 0);
						BaseRes.drawPng(189, px - cellW, py, 2);
						int k1 = GameDataStore.findKindIndex(fiefIndex, cellIds[i][j]);
						byte t = GameDataStore.getSlotType(fiefIndex, k1);
						byte k2 = GameDataStore.getSlotFlagByte(fiefIndex, k1);
						int btSi = GameDataStore.getSlotStatus(fiefIndex, k1);
						int iconX = px - iconW / 2, iconY = py - 20 - iconH;
						// Status 0 draws no building; 1 draws the sprite; 2 and 3 also draw the
						// progress bar and time through drawCellInfo.
						if(btSi != 0) {
							if(btSi == 1) {
								drawSpriteAt(cellIds[i][j], px, cellH + py - 5);
							}else if(btSi == 2 || btSi == 3) {
								drawSpriteAt(cellIds[i][j], px, cellH + py - 5);
								drawCellInfo(i, j);
							}
						}
						// Icon and level badge appear only on built cells and never during a drag.
						if(btSi != 0 && showOverlay) {
							drawCellIcon(t, iconX, iconY, bised);
							drawBadge(px - badgeW / 2, cellH + py - badgeH - 7, k2, bised);
						}
						drawCellState(i, j);
						// Recruit and research markers get per-kind sprites created when the
						// condition starts and cleared when it ends, so they do not linger after
						// the slot finishes.
						String buildSprite = "buildShowSprrecruite" + k1;
						if(GameDataStore.getRecruit(fiefIndex, k1) != null) {
							if(BaseRes.newSprite(buildSprite, 3031, 0, 0, false) == 0) BaseRes.playSprite(buildSprite, 0, -1);
							BaseRes.runSprite(buildSprite);
							BaseRes.moveSprite(buildSprite, px, cellH / 2 + py);
							BaseRes.drawSprite(buildSprite, 0);
						}else BaseRes.clearSprite(buildSprite, false);
						String researchSprite = LayoutHelper.concatStringInt("buildShowSprresearch", k1);
						if(GameDataStore.isResearching(GameDataStore.getSlotTimer(fiefIndex, k1))) {
							if(BaseRes.newSprite(researchSprite, 3032, 0, 0, false) == 0) BaseRes.playSprite(researchSprite, 0, -1);
							BaseRes.runSprite(researchSprite);
							BaseRes.moveSprite(researchSprite, px, cellH / 2 + py);
							BaseRes.drawSprite(researchSprite, 0);
						}else BaseRes.clearSprite(researchSprite, false);
					}
					// The selected cell pulls both selection sprites onto it with animation 4.
					if(bised) {
						BaseRes.playSprite("bSelect", 4, -1);
						int sx = cellX(selRow, selCol) + 5;
						int sy = cellH / 2 + cellY(selRow, selCol) - 3;
						BaseRes.moveSprite("bSelect", sx, sy);
						BaseRes.moveSprite("bSelect1", sx, sy - 20);
						BaseRes.drawSprite("bSelect", 0);
						if(labelMode != 2) BaseRes.drawSprite("bSelect1", 0);
					}
				}
			}
		}
		// The HUD is skipped when the overlay state is 1; GameSettings.drawOverlay at the end
		// still runs.
		if(showOverlay) {
			if(GameState.overlayState() != 1) {
				ItemLookup.drawBackground(1);
				if(showPlayerInfo) {
					// Player panel: avatar, country flag, level centred in a 22-pixel box, and
					// points shown as 9999 at most.
					int cw = DrawUtil.digitW(5), ch = DrawUtil.digitH(5);
					BaseRes.drawPng(1924, 1, 20, 0);
					BaseRes.drawSprite(ItemLookup.avatarSprite, 0);
					ItemLookup.drawFlag(CountryExchangeData.flag, 6, 43, 22, 22);
					short level = PlayerData.level;
					DrawUtil.drawNumber(5, level, -1, (22 - DrawUtil.numberWidth(5, level)) / 2 + 7, (20 - ch) / 2 + 65, true);
					if(BaseExt.getCurPatForm() == 0 && AppState.mode == 0 && ChannelConfig.platformTag().equals("")) {
						DrawUtil.drawGlyph(8, 9, 59, 63);
					}
					BaseRes.drawPng(1922, 81, (18 - BaseRes.getResHeight(1922, 0)) / 2 + 26, 0);
					int pointsX = BaseRes.getResWidth(1922, 0) + 76;
					int pointsY = (18 - ch) / 2 + 25;
					DrawUtil.drawGlyph(16, 5, pointsX + 5, pointsY);
					long points = PlayerData.points;
					TipDialog.drawNumber(5, points > 9999 ? 9999 : (int) points, -1, pointsX + cw + 5, pointsY, true);
					//level level
					int w = BaseRes.getResWidth(1926, 0);
					int h = BaseRes.getResHeight(1926, 0);
					// The experience bar is clipped to the earned share of the level. Example:
					// start 1000, end 2000, exp 1500 give curExp 500 and maxExp 1000, so half the
					// bar shows and the label reads 50; when start equals end the end value itself
					// is the divisor. The clip is reset to the view afterwards.
					long start = PlayerData.levelExpStart;
					long curExp = PlayerData.exp - start;
					if(curExp < 0L) curExp = 0L;
					long maxExp = PlayerData.levelExpEnd;
					long range = maxExp - start;
					if(range != 0L) maxExp = range;
					BasePaint.setClip(71, 43, (int)(w * curExp / maxExp), h);
					BaseRes.drawPng(1926, 71, 43, 0);
					BasePaint.setClip(0, 0, ItemLookup.viewW, ItemLookup.viewH);
					int wh = DrawUtil.digitH(5);
					//level percent
					int per = (int)(curExp * 100L / maxExp);
					int xte = (w - DrawUtil.numberWidth(5, per)) / 2 + 71;
					int yte = LayoutHelper.quotientSumSimple(h, wh, 2, 43);
					DrawUtil.drawGlyph(10, 5, xte + DrawUtil.drawNumber(5, per, -1, xte, yte, true), yte);
					//recycle bin time
					long remainTime = TaskRouter.bagRemaining;
					// Bag countdown in hours, minutes and seconds, centred using seven times the
					// width of glyph 16. Example: 3725000 ms is 3725 s, giving hour 1, minute 2
					// and second 5.
					if(remainTime != -1L) {
						if(remainTime > 0L) {
							long seconds = remainTime / 1000L;
							int hour = (int)(seconds / 3600L);
							int rest = (int)(seconds % 3600L);
							int minute = rest / 60;
							int second = rest % 60;
							int sh = BaseRes.getSpriteH("onlinebag");
							int h2 = BaseRes.getResHeight(6836, 0);
							short bag[] = ItemLookup.bagRect;
							int tx = (bag[2] - DrawUtil.drawGlyph(16, 5, 0, 0) * 7) / 2 + bag[0];
							int ty = LayoutHelper.sumDiffOffset(ItemLookup.bagRect[1], sh, h2, -5);
							tx += DrawUtil.drawNumber(5, hour, 2, tx, ty, true);
							tx += DrawUtil.drawGlyph(16, 5, tx, ty);
							tx += DrawUtil.drawNumber(5, minute, 2, tx, ty, true);
							DrawUtil.drawNumber(5, second, 2, DrawUtil.drawGlyph(16, 5, tx, ty) + tx, ty, true);
						}
						BaseRes.drawSprite("onlinebag", 0);
					}
				}
				// 显示粮 资 钱 势
				if(ViewMode.mode != 0) {
					BaseRes.getResWidth(5746, 0);
					short Role_X_Y[] = {-1, -1, -1};
					String str[] = {LayoutHelper.appendLongSuffix(new StringBuilder(), PlayerData.food, ""),
							LayoutHelper.appendLongSuffix(new StringBuilder(), PlayerData.goods, ""),
							LayoutHelper.appendLongSuffix(new StringBuilder(), PlayerData.silver, "")};
					long strNum[] = {PlayerData.food, PlayerData.goods, PlayerData.silver, PlayerData.coins};
					// First pass measures the row so it can be centred; each value of 100000 or
					// more is shown in ten-thousands plus a suffix glyph. Example: 1234567 is
					// shown as 123 and counts as 4 digit widths.
					int totalW = 0;
					for(int i = 0; i < 3; i++) {
						totalW += 5;
						int textX = LayoutHelper.afterResX(Role_X_Y[i], 0, 5, totalW);
						int bw = strNum[i] >= 100000L ? ("" + (int)(strNum[i] / 10000L)).length() + 1 : str[i].length();
						totalW = DrawUtil.digitW(5) * bw + textX + 30;
					}
					BasePaint.fillAlphaRect(0x152126, 65, 0, 0, ItemLookup.viewW - ItemLookup.panelW, 20);
					int px = (ItemLookup.viewW - totalW) / 2;
					// Second pass draws the same layout; coins follow silver after glyph 11, and
					// spacing is 5 pixels on screens 240 wide or less and 30 otherwise.
					for(int i = 0; i < 3; i++) {
						px += 5;
						if(px < 0) px = 0;
						short icon = Role_X_Y[i];
						LayoutHelper.drawPngCentered(Role_X_Y[i], 0, 20, 2, 0, icon, px, 0);
						int textX = LayoutHelper.afterResX(Role_X_Y[i], 0, 5, px);
						int bw;
						if(strNum[i] >= 100000L) {
							// large values are shown in units of ten thousand
							int tenThousands = (int)(strNum[i] / 10000L);
							DrawUtil.drawNumber(5, tenThousands, -1, textX, (20 - DrawUtil.digitH(5)) / 2, true);
							int digits = ("" + tenThousands).length();
							DrawUtil.drawGlyph(19, 5, DrawUtil.digitW(5) * digits + textX, (20 - DrawUtil.digitH(5)) / 2);
							bw = ("" + tenThousands).length() + 1;
						}else {
							DrawUtil.drawLongNumber(5, strNum[i], -1, textX, (20 - DrawUtil.digitH(5)) / 2, true);
							bw = str[i].length();
						}
						px = DrawUtil.digitW(5) * bw + textX;
						if(i == 2) {
							DrawUtil.drawGlyph(11, 5, px, (20 - DrawUtil.digitH(5)) / 2);
							DrawUtil.drawLongNumber(5, strNum[3], -1, DrawUtil.digitW(5) + px, (20 - DrawUtil.digitH(5)) / 2, true);
						}
						if(PanelLayout.screenWidth <= 240) {
							px += 5;
						}else {
							px += 30;
						}
					}
				}

				if(showSideButtons) {
					long plays[] = PageStore.plays;
					// Side button highlights: flag 8 (plays waiting) shows on button 0, flag 2
					// follows tasks and flag 1 new mail; the first three buttons carry counts of
					// allies, mail and friend requests.
					ItemLookup.setFlicker(8, plays != null && plays.length > 0);
					ItemLookup.setFlicker(2, TaskRouter.hasTasks);
					ItemLookup.setFlicker(1, MailSender.hasNew);
					int h = DrawUtil.digitH(5);
					int cw = ItemLookup.sideButtonIcons.length;
					int val[] = new int[3];
					short chatU[][] = PageStore.allies;
					val[0] = chatU == null ? 0 : chatU.length;
					val[1] = MailSender.count(0);
					val[2] = TaskRouter.friendRequests;
					int tagtt[] = {0, 3, 6};
					int pos = ItemLookup.sideButtonY;
					int gap;
					// Same layout as the side-button hit test in updateFrame; both must change
					// together for taps to keep matching the icons.
					if(ChannelConfig.channelId().equals("109")) {
						pos -= 10;
						gap = 0;
					}else {
						int viewH = ItemLookup.viewH;
						if(viewH > 320) pos = viewH / 2 / 2;
						else pos = viewH / 2 / 2 + 7;
						gap = (ItemLookup.viewH / 2 - BaseRes.getResHeight(ItemLookup.sideButtonIcons[0], 0) * 3) / 2 - 2;
						if(gap > 35) {
							pos = (ItemLookup.viewH - BaseRes.getResHeight(ItemLookup.sideButtonIcons[0], 0) * 3 - 70) / 2;
							gap = 35;
						}
					}
					for(int i = 0; i < cw; i++) {
						int w = BaseRes.getResWidth(ItemLookup.sideButtonIcons[i], 0), h1 = BaseRes.getResHeight(ItemLookup.sideButtonIcons[i], 0);
						short icon = ItemLookup.sideButtonIcons[i];
						BaseRes.drawPng(icon, LayoutHelper.quotientSumSimple(ItemLookup.sideButtonW, w, 2, ItemLookup.sideButtonX),
								(ItemLookup.sideButtonH - h1) / 2 + pos, 0);
						if(ItemLookup.isFlicker(i) || (i == 0 && ItemLookup.isFlicker(8))) {
							String flick = LayoutHelper.concatStringInt("flickerShow", i);
							ItemLookup.drawFlicker(flick, ItemLookup.sideButtonW / 2 + ItemLookup.sideButtonX, ItemLookup.sideButtonH / 2 + pos - 1);
						}
						if(i < 3) {
							if(AppState.mode == 0 && ChannelConfig.platformTag().equals("")) {
								DrawUtil.drawGlyph(tagtt[i], 9, ItemLookup.sideButtonX, pos);
							}
							int y1 = ItemLookup.sideButtonH + pos - h;
							DrawUtil.drawNumber(6, val[i], -1, ItemLookup.sideButtonX, y1, true);
							pos = LayoutHelper.sumOfFour(ItemLookup.sideButtonGap, ItemLookup.sideButtonH, gap, pos);
						}
					}
				}
				// Resolves to 3001 in state 0 and 5837 in any other state.
				int red = 3001;
				if(state != 0) red = 1762;
				if(red == 1762) red = 5837;
				int rects[] = ItemLookup.buttonRect;
				int tipX = rects[4];
				int tipY = LayoutHelper.aboveResY(21, 0, rects[1], 5);
				// Tip icons are stacked above the right corner button; the upper one marks mail
				// when mailBadge is not -1.
				DrawUtil.drawTipIcon(tipX, tipY - ItemLookup.buttonRect[3] * 2, 14, ItemLookup.buttonRect[2], 2998, ItemLookup.mailBadge != -1);
				if(red >= 0) {
					DrawUtil.drawTipIcon(ItemLookup.buttonRect[4], ItemLookup.buttonRect[1] - BaseRes.getResHeight(21, 0) - 5, 14,
							ItemLookup.buttonRect[2], red, false);
				}
				int exitid[] = {1, 2, 4, 5, 7};
				for(int i = 0; i < ItemLookup.bottomIcons.length; i++) {
					int px = LayoutHelper.productSumPlus(ItemLookup.bottomIconW, ItemLookup.bottomGap, i, ItemLookup.bottomX);
					// A pressed bottom icon is raised 6 pixels during its 100 ms delay; highlight
					// flags 3 and up belong to the bottom icons.
					int py = ItemLookup.bottomY - (ItemLookup.bottomPressed == i ? 6 : 0);
					short icon = ItemLookup.bottomIcons[i];
					BaseRes.drawPng(icon, (ItemLookup.bottomIconW - BaseRes.getResWidth(icon, 0)) / 2 + px, py, 0);
					if(BaseExt.getCurPatForm() == 0 && exitid[i] >= 0 && AppState.mode == 0 && ChannelConfig.platformTag().equals("")) {
						DrawUtil.drawGlyph(exitid[i], 9, px, ItemLookup.bottomIconH + py - DrawUtil.digitH(9) - 6);
					}
					int flickIndex = i + 3;
					if(ItemLookup.isFlicker(flickIndex)) {
						ItemLookup.drawFlicker(LayoutHelper.concatStringInt("flickerShow", flickIndex), ItemLookup.bottomIconW / 2 + px,
								ItemLookup.bottomIconH / 2 + py - 1);
					}
				}
				// The filter menu is drawn after the buttons so its list sits on top.
				if(showFilterMenu) drawFilterMenu();
				// Mode 1 queue box: collapsed and open headers use different arrow resources; the
				// open box lists up to four entries from queue row 0 when it has any, else row 1,
				// each with a state label, or one of two texts chosen by queueState when no data
				// is held.
				if(AppState.mode == 1) {
					int w = (short)ItemLookup.panelW;
					ItemLookup.queueW = (short)w;
					short px = (short)ItemLookup.panelX;
					ItemLookup.queueX = px;
					int py = (short)(ItemLookup.panelOffset + ItemLookup.panelY + 3);
					ItemLookup.queueY = (short)py;
					ItemLookup.queueH = 100;
					ItemLookup.drawPanelBg(px, py, w);
					if(ViewMode.mode == 0) {
						BaseRes.drawPng(7780, px + 5, py + 3, 0);
						BaseRes.drawPng(7947, px + w - 20, py += 7, 0);
					}else if(ItemLookup.queueExpanded) {
						BaseRes.drawPng(7780, px + 5, py + 3, 0);
						BaseRes.drawPng(7947, px + w - 20, py + 7, 0);
						int boxY = BaseRes.getResHeight(1919, 0) + py;
						w += 5;
						DrawUtil.drawBox(22, px - 5, boxY, w, 100);
						int lineY = boxY + 5;
						if(TaskRouter.queueTimes != null) {
							BasePaint.setFont(-1, PanelLayout.smallFont);
							int space = (90 - BasePaint.getFontHeight() * 4) / 3;
							long times[][] = TaskRouter.queueTimes;
							int row;
							if(times != null && times[0].length != 0) row = 0;
							else row = 1;
							for(int j = 0; TaskRouter.queueTimes[row] != null && j < TaskRouter.queueTimes[row].length && j < 4; j++) {
								String status = LocalizedText.get(2019, "", null);
								if(TaskRouter.queueKinds[row][j] == 1) status = LocalizedText.get(2020, "", null);
								DrawUtil.drawText(LayoutHelper.appendTwoStrings(new StringBuilder(), TaskRouter.queueNames[row][j], status), px, lineY,
										PanelLayout.textColors[0], 0, 0);
								lineY = LayoutHelper.nextLineY(space, lineY);
							}
							BasePaint.resetDefaultFont();
						}else {
							int color;
							String text;
							if(TaskRouter.queueState == 0) {
								text = LocalizedText.get(2017, "", null);
								color = PanelLayout.textColors[0];
							}else {
								text = LocalizedText.get(2018, "", null);
								color = PanelLayout.textColors[0];
							}
							DrawUtil.drawText(text, px, lineY, color, 0, 0);
						}
					}else {
						BaseRes.drawPng(7780, px + 5, py + 3, 0);
						BaseRes.drawPng(7948, px + w - 20, py += 7, 0);
					}
				}
			}
			// Drawn whenever showOverlay is set, even when the HUD above is skipped.
			GameSettings.drawOverlay();
		}
	}

	/**
	 * Maps a building type to a sprite resource through ShortIndex.valueShorts, -1 if absent. When
	 * that resource does not exist or labelMode is 2, the fallback table is searched; the last
	 * matching entry wins and a type with no entry keeps the first result.
	 */
	public static int lookupIcon(int id) {
		int index = ShortIndex.indexOfShortKey(id);
		short iconid;
		if(index >= 0) iconid = ShortIndex.valueShorts[index];
		else iconid = -1;
		if(!BaseRes.isResExist(iconid) || labelMode == 2) {
			for(int j = 0; j < fallbackKinds.length; j++) {
				if(fallbackKinds[j] == id) {
					iconid = fallbackIcons[j];
				}
			}
		}
		return iconid;
	}

	/**
	 * Switches the page to another fief: id and index are set before loadMap, which reads
	 * fiefIndex, then the filter timer restarts and panel bit 0 is cleared so the panel reopens
	 * next frame.
	 */
	public static void enterFief(long fiefid) {
		fiefId = fiefid;
		fiefIndex = GameDataStore.indexOf(fiefid);
		BuildPanel.setCurrentFief(fiefId);
		loadMap();
		menuTime = PageMain.getCurTime();
		ItemLookup.setFlicker(4, false);
		ItemLookup.clearTips();
		ItemLookup.resetState();
		PanelLayout.flags &= ~1;
		PanelLayout.refresh(false);
	}

	/**
	 * Plays the change effects of one cell, row -1 meaning the centre. Sprite names join row and
	 * column, e.g. "23" for row 2, column 3 and "-1-1" for the centre, plus 0 or 1. When the
	 * stored status differs from the live one effect 0 plays; if the stored status was 2 and the
	 * level changed, a sound, effect 1 and the rebuilt building sprite at its new level (frame
	 * capped at 4) play too. Storing the new status makes this fire once per change.
	 */
	public static void drawCellState(int row, int col) {
		String text = "" + row + col;
		int px = 812 - mapOffX, py = 258 - mapOffY - 110;
		int shown = centerStatus;
		int status = GameDataStore.getSlotStatus(fiefIndex, 0);
		byte level, cellId;
		int kind;
		if(row != -1) {
			px = cellPos[row][0] - colStepX * col - mapOffX;
			py = colStepY * col + cellPos[row][1] - mapOffY;
			shown = cellStatus[row][col];
			level = cellLevel[row][col];
			kind = GameDataStore.findKindIndex(fiefIndex, cellIds[row][col]);
			cellId = cellIds[row][col];
			status = GameDataStore.getSlotStatus(fiefIndex, kind);
		}else {
			level = 0;
			kind = 0;
			cellId = 0;
		}
		if(shown != status) {
			if(shown == 2 && level != GameDataStore.getSlotFlagByte(fiefIndex, kind)) {
				SoundManager2.playMusic(1, 1, "choose.mp3", 1);
				BaseRes.newSprite(text + "1", 428, 0, 0);
				BaseRes.playSprite(text + "1", 4, 0);
				byte type = GameDataStore.getSlotType(fiefIndex, kind);
				BaseRes.newSprite(LayoutHelper.appendTextInt(new StringBuilder(), spritePrefix, cellId), lookupIcon(type), 0, 0);
				byte newLevel = GameDataStore.getSlotFlagByte(fiefIndex, kind);
				BaseRes.playSprite(spritePrefix + (int)cellId, (newLevel < 4 ? newLevel : (byte)4), -1);
			}
			BaseRes.newSprite(text + "0", 428, 0, 0);
			BaseRes.playSprite(text + "0", 3, 0);
			if(row != -1)
				cellStatus[row][col] = (byte)status;
			else centerStatus = status;
		}
		// Each effect is drawn and advanced only while isPlaying returns 0, and cleared once it
		// returns 1.
		for(int i1 = 0; i1 < 2; i1++) {
			if(BaseRes.isPlaying(text + i1) == 0) {
				BaseRes.moveSprite(LayoutHelper.concatStringInt(text, i1), px, cellH + py);
				BaseRes.drawSprite(text + i1, 0);
				BaseRes.runSprite(text + i1);
				if(BaseRes.isPlaying(text + i1) == 1) {
					BaseRes.clearSprite(text + i1, false);
				}
			}
		}
	}

	/**
	 * Draws one building sprite, named by spritePrefix and id, only when loadBuildingSprite
	 * reports it ready.
	 */
	public static void drawSpriteAt(int id, int x, int y) {
		String name = LayoutHelper.appendTextInt(new StringBuilder(), spritePrefix, id);
		if(loadBuildingSprite(id)) {
			BaseRes.moveSprite(name, x, y);
			BaseRes.runSprite(name);
			BaseRes.drawSprite(name, 0);
		}
	}

	/**
	 * Enters sub-page state 4. Fief commands (21) and the city list (22) run their own views; any
	 * other type opens the build action for the selected cell, kind 0 for the centre, except that
	 * a locked selection drops back to state 0.
	 */
	public static void openAction(int type) {
		actionType = type;
		state = 4;
		if(type != 21 && type != 22) {
			int status = selRow >= 0 ? GameDataStore.findKindIndex(fiefIndex, cellIds[selRow][selCol]) : 0;
			if(selRow >= 0 && cellLocked[selRow][selCol]) {
				state = 0;
				return;
			}
			BuildPanel.resetAction();
			BuildPanel.openAction(fiefId, status);
			PageMain.setTempStatus(13);
		}
	}

	// build progress bar and remaining time of a cell
	public static void drawCellInfo(int row, int col) {
		// Draws two effect sprites named by cell id, the progress bar and the time left. When an
		// effect reports isPlaying 1 it restarts: with stored status 0 the first uses animation 1,
		// otherwise 2, and the second always 0.
		if(!showOverlay) return;
		int shown = centerStatus;
		int px = 812 - mapOffX;
		int py = 258 - mapOffY - 110;
		int iconTop = py - 32 - iconH;
		int kind;
		byte cellId;
		if(row != -1) {
			px = cellPos[row][0] - colStepX * col - mapOffX;
			py = colStepY * col + cellPos[row][1] - mapOffY;
			iconTop = py - 20 - iconH;
			kind = GameDataStore.findKindIndex(fiefIndex, cellIds[row][col]);
			cellId = cellIds[row][col];
			shown = cellStatus[row][col];
		}else {
			cellId = 0;
			kind = 0;
		}
		int btSi = GameDataStore.getSlotStatus(fiefIndex, kind);
		byte t1 = GameDataStore.getSlotType(fiefIndex, kind);
		byte k2 = GameDataStore.getSlotFlagByte(fiefIndex, kind);
		for(int i1 = 0; i1 < 2; i1++) {
			int anim = 2;
			String name = "" + (int)cellId + i1;
			BaseRes.newSprite(name, 428, 0, 0);
			if(BaseRes.isPlaying(name) == 1) {
				if(shown == 0) {
					anim = i1 == 0 ? 1 : 0;
				}else if(i1 != 0) {
					anim = 0;
				}
				BaseRes.playSprite(name, anim, -1);
			}
			BaseRes.moveSprite(name, px, cellH + py);
			BaseRes.runSprite(name);
			BaseRes.drawSprite(name, 0);
		}
		// Duration is for the next level while building (status 2) and the current level, halved,
		// for status 3. The bar shows the elapsed share for status 2 and the remaining share for
		// status 3. Example: 600 s with 150 s left and status 2 gives (600 - 150)*100/600 = 75.
		int l1 = GameDataStore.buildDuration(t1, k2 + (btSi == 3 ? 0 : 1));
		int m1 = GameDataStore.getRemaining(fiefIndex, kind) / 1000;
		if(btSi == 3) l1 /= 2;
		DrawUtil.drawProgress(px - cellW / 2, iconH + iconTop + 2, cellW, (btSi == 2 ? l1 - m1 : m1) * 100 / l1);
		// Time is centred on eight digit widths under the bar.
		DrawUtil.drawTime(m1, 6, px - DrawUtil.digitW(6) * 8 / 2, iconTop + iconH + 2 + 4);
	}

	/**
	 * Draws the level badge with the number centred inside; like drawCellIcon, only the selected
	 * cell shows it when labelMode is nonzero.
	 */
	public static void drawBadge(int xx, int yy, int k2, boolean selected) {
		if(labelMode != 0 && !selected) return;
		BaseRes.drawPng(467, xx, yy, 0);
		int h = DrawUtil.digitH(6);
		int w = DrawUtil.numberWidth(6, k2);
		DrawUtil.drawNumber(6, k2, -1, LayoutHelper.quotientSumSimple(badgeW, w, 2, xx), (badgeH - h) / 2 + yy, true);
	}

	/**
	 * Screen x of a cell; the centre building (row -1) uses map x 812. Example: row 0, column 1
	 * with mapOffX 100 gives 874 - 62 - 100 = 712.
	 */
	public static int cellX(int row, int col) {
		if(row == -1) return 812 - mapOffX;
		return cellPos[row][0] - colStepX * col - mapOffX;
	}

	/**
	 * Creates or refreshes the building sprite of a grid id when its slot timer is 0 or more; the
	 * sprite is named by the slot's stored id, uses lookupIcon for its type and plays the frame
	 * for its level. Returns true only when newSprite returned 0 or 2, the cases that start
	 * playback.
	 */
	public static boolean loadBuildingSprite(int id) {
		int kind = GameDataStore.findKindIndex(fiefIndex, id);
		long timer = GameDataStore.getSlotTimer(fiefIndex, kind);
		int j = -1;
		if(timer >= 0L) {
			byte slotId = GameDataStore.getSlotId(fiefIndex, kind);
			byte type = GameDataStore.getSlotType(fiefIndex, kind);
			byte level = GameDataStore.getSlotFlagByte(fiefIndex, kind);
			String name = LayoutHelper.appendTextInt(new StringBuilder(), spritePrefix, slotId);
			int curid = lookupIcon(type);
			j = BaseRes.newSprite(name, curid, 0, 0, true);
			BaseRes.setSpriteInfo(name, curid);
			int frame = GameDataStore.levelFrame(level) - 1;
			if(j == 0) {
				BaseRes.playSprite(name, frame, -1);
			}else if(j == 1) {
				BaseUtil.print("");
			}else if(j == 2) {
				BaseRes.playSprite(name, frame, -1);
			}
		}
		return (j == 0 || j == 2);
	}

	/**
	 * Screen y of a cell; the centre building uses map y 148. Example: row 2, column 3 with
	 * mapOffY 50 gives 357 + 99 - 50 = 406.
	 */
	public static int cellY(int row, int col) {
		if(row == -1) return 148 - mapOffY;
		return colStepY * col + cellPos[row][1] - mapOffY;
	}

	/**
	 * Moves the selection only to an unlocked cell whose lower half gets 2 from inField against
	 * the screen; returns false when it moved and true when the selection stayed. Row must be 0 or
	 * more, since it indexes cellLocked.
	 */
	public static boolean selectCell(int row, int col) {
		PageMain.getCurTime();
		int px = cellX(row, col), py = cellY(row, col);
		if(!cellLocked[row][col]) {
			if(BaseUtil.inField(px - cellW / 2, cellH / 2 + py, cellW, cellH / 2, 0, 0, screenW, screenH) == 2) {
				selRow = row;
				selCol = col;
				return false;
			}
		}
		return true;
	}

}
