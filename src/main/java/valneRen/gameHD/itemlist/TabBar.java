/*
 * Keeps up to 15 named tab bars in parallel static arrays, each slot indexed by the position of
 * its name in tabNames, and draws them and turns taps into selection changes. A bar is added with
 * addTab or addTabWithStyle and filled with up to 20 items by addItem; each frame it is then drawn
 * by drawTab and polled by onTouch. Both of these, and setSelectedIndex, first call layoutItems,
 * which fixes item positions once from the bounds. A bar is either a horizontal strip of icons
 * above a framed panel, scrolled by scrollOffset when the icons overflow, or, when columnKind is
 * nonzero, a column of UiKit buttons beside a frame. The many short methods at the end forward to
 * these under other names.
 */
package valneRen.gameHD.itemlist;

import app.text.LayoutHelper;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.gameHD.TipPanel;

/**
 * All state is static and shared by every caller; before the add methods have called init,
 * indexOfTab returns -1, so every name-based method does nothing or returns its not-found value.
 */
public class TabBar{
		/**
		 * A null entry marks a free slot; a name's index here is its index into every other
		 * per-bar array.
		 */
		public static String[] tabNames;
		public static short[][] tabBounds;//区域:x,y,w,h

		/**
		 * Per slot, up to 20 items, each a pair of image ids: [0] drawn normally, [1] when
		 * selected. An item may have a null pair and only a label.
		 */
		public static short[][][] tabItems;
		public static String[][] itemLabels;//标签页选项
		/**
		 * Index of the selected item, kept as a byte and not checked against the item count.
		 */
		public static byte[] selectedIndex;
		/**
		 * Pixels subtracted from item offsets in the strip; the column ignores it.
		 */
		public static short[] scrollOffset;//滚动X偏移
		/**
		 * In a column the values are y positions instead; a nonzero first entry means the bar is
		 * already laid out.
		 */
		public static short[][] itemOffsets;//itemX

		/**
		 * Row of tabIcons used as the icon background for every item of the bar.
		 */
		public static byte[] tabStyle;
		/**
		 * Row of tabStyleDefs the bar was created from, 0 for plain addTab.
		 */
		public static byte[] tabGroup;
		public static byte[] tabMode;//边框类型设置

		/**
		 * Copy of bounds[2], kept in step by addTab and setBounds; the strip's visible area is
		 * derived from it.
		 */
		public static short[] tabWidth;

		public static byte[] columnKind;//竖排标签的按钮类型(UiKit),0为横排

		/**
		 * Selects the drawTab path that paints the panel once into a named offscreen image; init
		 * turns it off.
		 */
		public static boolean cacheEnabled;

		/**
		 * Once set, it holds the tabMode the image was painted with; removeTab puts it back to -1.
		 */
		public static byte[] cacheState;//图片缓存状态,-1为未设置

		/**
		 * Read once when the class loads; drawTab uses both values as a full-screen clip.
		 */
		public static final int screenWidth = BaseUtil.getScreenW();
		public static final int screenHeight = BaseUtil.getScreenH();
		//每行:普通,选中
		public final static short[][] tabIcons={
		{0x1f22,0x1f23},
		{0x1f2c,0x1f2d},
		{0x280e,0x280f},
		{0x2810,0x2811},
		};
		/**
		 * Row chosen by addTabWithStyle's groupIndex: column 0 becomes tabStyle and column 2
		 * becomes tabMode. A groupIndex outside 0 to 3 throws.
		 */
		public static short[][] tabStyleDefs={
		{0,-1,10},
		{1,-1,10},
		{2,-1,10},
		{3,-1,10},
		};//icon,panel,Mode

		/**
		 * Counts items up to the first slot holding neither image nor label, then asks whether the
		 * last item's right edge, measured from the bar's x, passes tabWidth - 4. Example: x 10,
		 * icons 60 wide laid out from 24 in steps of 62, five items: 272 - 10 + 60 = 322, so a
		 * tabWidth of 300 scrolls. It reads itemOffsets, so its result is only meaningful after
		 * layoutItems.
		 */
		public static boolean isScrollable(int tabIdx) {
				short[][] items=tabItems[tabIdx];
				int c=0;
				for (int i = 0; i < items.length; i++) {
						if (items[i]!=null||itemLabels[tabIdx][i]!=null) {
								c+=1;
						}else{
								break;
						}
				}
				return c>0&&itemOffsets[tabIdx][c-1]-tabBounds[tabIdx][0]+getIconWidth(tabIdx)>tabWidth[tabIdx]-4;
		}
		/**
		 * Height of the normal icon of the bar's style; 0 for a slot outside 0 to 14 or a style
		 * outside tabIcons, which gives such bars a zero-height strip.
		 */
		public static int getIconHeight(int tabIdx){
				if (tabIdx<0||tabIdx>=15||tabStyle[tabIdx]<0||tabStyle[tabIdx]>=tabIcons.length) {
						return 0;
				}
				return BaseRes.getResHeight(tabIcons[tabStyle[tabIdx]][0],0);
		} 
		/**
		 * Calling it again drops every bar. cacheState starts at -1, so each bar's image is built
		 * on its first cached draw.
		 */
		public static void init(){
				tabNames=new String[15];
				tabBounds=new short[15][];
				tabItems=new short[15][][];
				itemLabels = new String[15][];
				selectedIndex = new byte[15];
				scrollOffset = new short[15];
				itemOffsets = new short[15][];

				tabStyle = new byte[15];
				tabGroup = new byte[15];
				tabMode = new byte[15];
				cacheEnabled=false;
				cacheState=new byte[15];
				tabWidth=new short[15];
				columnKind=new byte[15];
				for (int i = 0; i < 15; i++) {
						cacheState[i]=-1;
				}
		}
		/**
		 * Here tabIdx is a row of tabIcons (callers pass tabStyle), not a slot. The box size
		 * always comes from the normal icon; png is then placed against that box by LayoutHelper,
		 * passing 2 for each axis.
		 */
		public static void drawTabIcon(int tabIdx, int x, int y, int png, boolean onDown) {
				int w = BaseRes.getResWidth(tabIcons[tabIdx][0],0);
				int h = BaseRes.getResHeight(tabIcons[tabIdx][0],0);
				int idx = onDown ? 1 : 0;
				BaseRes.drawPng(tabIcons[tabIdx][idx], x, y,0);
				int pw = BaseRes.getResWidth(png,0);
				int ph = BaseRes.getResHeight(png,0);
				LayoutHelper.drawPngAligned(h, ph, 2, y, png, LayoutHelper.alignedPos(w, pw, 2, x),0);
		}
		/**
		 * Resets the per-bar state, so a bar later added in this slot starts unscrolled,
		 * horizontal and not laid out. tabStyle and tabMode are left alone, since both add methods
		 * overwrite them.
		 */
		public static void removeTab(String name) {
				int index = indexOfTab(name);
				if (index >= 0) {
						tabNames[index] = null;
						tabBounds[index] = null;
						tabItems[index] = null;
						itemLabels[index] = null;
						itemOffsets[index] = null;
						cacheState[index]=-1;
						tabWidth[index]=0;
						scrollOffset[index]=0;
						selectedIndex[index]=0;
						tabGroup[index]=0;
						columnKind[index]=0;
				}
		}
		/**
		 * Does not redo layout: offsets already computed with the old icon width stay.
		 */
		public static void setTabStyle(String name,int style,int mode) {
				int index = indexOfTab(name);
				if (index >= 0) {
						tabStyle[index]=(byte)style;
						tabMode[index]=(byte)mode;
				}
		}
		/**
		 * Fills the first slot with neither image nor label, which keeps items packed so that
		 * getItemCount, stopping at the first gap, counts them all. With all 20 slots taken, or
		 * with an unknown name, the item is dropped silently.
		 */
		public static void addItem(String name, short[] img, String l) {
				int index = indexOfTab(name);
				if (index < 0) {
						return;
				}
				for (int i = 0; i < tabItems[index].length; i++) {
						if (tabItems[index][i] == null && itemLabels[index][i] == null) {
								tabItems[index][i] = img;
								itemLabels[index][i] = l;
								break;
						}
				}
		}
		/**
		 * Rejects a name already present. The bounds array is stored, not copied, so later writes
		 * to it move the bar. Logs and returns false when all 15 slots are used.
		 */
		public static boolean addTab(String name,short[] bounds) {
				if (tabNames == null) {
						init();
				}
				if (indexOfTab(name)>=0) {
						return false;
				}
				for (int i = 0; i < tabNames.length; i++) {
						if (tabNames[i] == null) {
								tabNames[i] = name;
								tabBounds[i] = bounds;
								tabItems[i] = new short[20][];
								itemLabels[i] = new String[20];
								itemOffsets[i] = new short[20];
								tabStyle[i]=0;
								tabMode[i]=10;
								tabGroup[i]=0;
								tabWidth[i]=bounds[2];
								return true;
						}
				}
				BaseUtil.println("添加标签面板缓冲区溢出！");
				return false;
		}
		/**
		 * Same as addTab, except that style and mode come from row groupIndex of tabStyleDefs and
		 * the row is remembered in tabGroup.
		 */
		public static boolean addTabWithStyle(String name,short[] bounds,int groupIndex) {
				if (tabNames == null) {
						init();
				}
				if (indexOfTab(name)>=0) {
						return false;
				}
				for (int i = 0; i < tabNames.length; i++) {
						if (tabNames[i] == null) {
								tabNames[i] = name;
								tabBounds[i] = bounds;
								tabItems[i] = new short[20][];
								itemLabels[i] = new String[20];
								itemOffsets[i] = new short[20];
								tabStyle[i]=(byte)tabStyleDefs[groupIndex][0];
								tabMode[i]=(byte)tabStyleDefs[groupIndex][2];
								tabWidth[i]=bounds[2];
								tabGroup[i]=(byte)groupIndex;
								return true;
						}
				}
				BaseUtil.println("添加标签面板缓冲区溢出！");
				return false;
		}
		/**
		 * For a column: the bounds' x, the stored y and the UiKit button size; for the strip: the
		 * scrolled x, the bar's top and the normal icon size. Returns null for an unknown name.
		 * itemIdx is not checked, and offsets stay 0 until layoutItems has run.
		 */
		public static int[] getItemBounds(String name,int itemIdx) {
				int index = indexOfTab(name);
				if (index >= 0 && columnKind[index] != 0) {
						return new int[]{tabBounds[index][0],itemOffsets[index][itemIdx],valneRen.game.UiKit.getItemWidth(columnKind[index]),valneRen.game.UiKit.getItemHeight(columnKind[index])};
				}
				if (index >= 0) {
						int x=itemOffsets[index][itemIdx]-scrollOffset[index];
						int w=BaseRes.getResWidth(tabIcons[tabStyle[index]][0],0);
						int h=BaseRes.getResHeight(tabIcons[tabStyle[index]][0],0);
						return new int[]{x,tabBounds[index][1],w,h};
				}else{
						return null;
				}
		} 
		public static int getIconWidth(int tabIdx){
				if (tabIdx<0||tabIdx>=15||tabStyle[tabIdx]<0||tabStyle[tabIdx]>=tabIcons.length) {
						return 0;
				}
				return BaseRes.getResWidth(tabIcons[tabStyle[tabIdx]][0],0);
		} 
		/**
		 * The column path returns before the clip is changed; only the strip path saves and
		 * restores it.
		 */
		public static void drawTab(String tabName) {
				int index = indexOfTab(tabName);
				if (index < 0) {
						return;
				}
				layoutItems(tabName);
				int itemAmount = getItemCount(tabName);
				short[][] vImgs = tabItems[index];
				// A column: its frame fills the bounds right of the buttons, the selected one drawn pressed.
				if (columnKind[index] != 0) {
						int bw = valneRen.game.UiKit.getItemWidth(columnKind[index]);
						TipPanel.drawFrame(tabMode[index], tabBounds[index][0] + bw, tabBounds[index][1], tabBounds[index][2] - bw, tabBounds[index][3]);
						for (int k = 0; k < itemAmount; k++) {
								int[] r = getItemBounds(tabName, k);
								// The selected button gets image [1] and state 2, the others image
								// [0] and state 0; an item without images passes -1.
								valneRen.game.UiKit.drawIconItem(columnKind[index], r[0], r[1], vImgs[k] == null ? -1 : vImgs[k][selectedIndex[index] == k ? 1 : 0], selectedIndex[index] == k ? 2 : 0);
						}
						return;
				}
				byte i = selectedIndex[index];
				short l = scrollOffset[index];
				short x = tabBounds[index][0];
				short y = tabBounds[index][1];
				short w = tabBounds[index][2];
				short h = tabBounds[index][3];
				int iconWidth = getIconWidth(index);
				int iconHeight = getIconHeight(index);
				boolean isS=isScrollable(index);

				// When the icons overflow, 12 px are kept clear at each side of the strip.
				// Example: x 10 and tabWidth 300 give an area starting at 24 and 272 wide when
				// scrollable, otherwise starting at 12 and 296 wide.
				int areaWidth = tabWidth[index] - 4-(isS?24:0);
				int areaStartPoint = x+ (!isS ? 0 : 12) + 2;
				//内容底板
				int[] fcp = BasePaint.getClip();
				// The clip saved just above is put back at the end; in between, painting starts
				// from a full-screen clip.
				BasePaint.setClip(0, 0, screenWidth, screenHeight);

				// The panel begins iconHeight below the top of the bounds, leaving the strip of
				// icons above it.
				if (cacheEnabled) {
						// While cacheState is -1, and after a false result from createImage, the
						// image named after the tab gets resource 7966 and the frame, drawn in the
						// image's own coordinates. cacheState then takes the mode, so later draws
						// only blit the image. Mode 10 passes true as createImage's last argument.
						if (cacheState[index]==-1) {
								boolean cbImg=tabMode[index]==10?true:false;
								if (!BasePaint.createImage(tabName,tabBounds[index][2],tabBounds[index][3]-iconHeight,cbImg)) {
										cacheState[index]=tabMode[index];
										BasePaint.setCurGraphics(tabName);
										BasePaint.setClip(1, 1, w - 2, h-iconHeight - 2);
										BaseRes.drawPng(7966, 1, 1,0);
										BasePaint.setClip(0, 0, w, h-iconHeight);
										TipPanel.drawFrame(tabMode[index], 0, 0, w, h-iconHeight);
										BasePaint.resetCurGraphics();
								}
						}
						BasePaint.drawImage(tabName, x, y+iconHeight,0,0);
				}else{
						BasePaint.setClip(x+1, y+iconHeight+1, w - 2, h-iconHeight - 2);
						// Centres resource 7966 in the panel inset by 1 px. Example: w 300 and an
						// image 200 wide give (298 - 200) / 2 = 49, so it starts at x + 50.
						BaseRes.drawPng(7966, (w-2-BaseRes.getResWidth(7966,0))/2 +(x+1), (h-iconHeight-2-BaseRes.getResHeight(7966,0))/2+(y+iconHeight+1),0);
						BasePaint.setClip(x, y+iconHeight, w, h-iconHeight);
						// The uncached frame always uses mode 10, whatever tabMode holds.
						TipPanel.drawFrame(10, x, y+iconHeight, w, h-iconHeight);
				}

				// Unselected icons are clipped to the strip, from 4 px above the bar's top down to
				// the panel's top edge.
				BasePaint.setClip(areaStartPoint, y - 4, areaWidth, iconHeight + 4);
				for (int k = 0; k < itemAmount; k++) {
						if (i != k) {
								int tx = itemOffsets[index][k] - l;
								// Icons wholly outside the visible area, and items with no images,
								// are skipped.
								if (tx + iconWidth < areaStartPoint || tx >= areaStartPoint + areaWidth) {
										continue;
								}
								if (vImgs[k] == null) {
										continue;
								}
								drawTabIcon(tabStyle[index], tx, y - 1, vImgs[k][0], false);
						}
				}
				// The selected icon is drawn last, so it covers its neighbours, under a clip that
				// reaches 8 px into the panel.
				BasePaint.setClip(areaStartPoint, y - 2, areaWidth, iconHeight + 10);
				if (vImgs[i] != null) {
						drawTabIcon(tabStyle[index], itemOffsets[index][i] - l, y - 1, vImgs[i][1], true);
				}
				BasePaint.setClip(fcp[0], fcp[1], fcp[2], fcp[3]);
		}
		/**
		 * r is not checked against the item count or against 20. After selecting, scrollOffset is
		 * moved so the item is in view, then clamped at 0.
		 */
		public static void setSelectedIndex(String tabName, int r) {
				int index = indexOfTab(tabName);
				if (index < 0) {
						return;
				}
				layoutItems(tabName);
				int iconWidth = getIconWidth(index);
				int iconHeight = getIconHeight(index);
				short x = tabBounds[index][0];//display's position x
				short w = tabBounds[index][2];//display's width
				boolean isS=isScrollable(index);
				int areaWidth = w - 4-(isS?24:0);
				int areaStartPoint = x+ (!isS ? 0 : 12) + 2;
				selectedIndex[index] = (byte) r;
				// Example of the left case: offset 24, area start 24 and scroll 50 give 24 - 50 <
				// 24, so scroll becomes 24 - 24 = 0.
				if (itemOffsets[index][r] + iconWidth - scrollOffset[index] > x + areaWidth) {
						scrollOffset[index] = (short) LayoutHelper.sumDiffSimple(itemOffsets[index][r], iconWidth, areaStartPoint, areaWidth);
				} else if (itemOffsets[index][r] - scrollOffset[index] < areaStartPoint) {
						scrollOffset[index] = (short) (itemOffsets[index][r] - areaStartPoint);
				}
				if (scrollOffset[index] < 0) {
						scrollOffset[index] = 0;
				}
		}
		/**
		 * Linear search by equals over all 15 slots; -1 before init or when the name is absent.
		 */
		public static int indexOfTab(String tabName) {
				if (tabNames == null) {
						return -1;
				}
				for (int i = 0; i < tabNames.length; i++) {
						if (tabNames[i] != null && tabName.equals(tabNames[i])) {
								return i;
						}
				}
				return -1;
		}
		public static int getSelectedIndex(String name) {
				int index = indexOfTab(name);
				if (index < 0) {
						return -1;
				}
				return selectedIndex[index];
		}
		/**
		 * An empty bar and an unknown name both give 0.
		 */
		public static int getItemCount(String tabName) {
				int index = indexOfTab(tabName);
				if (index < 0) {
						return 0;
				}
				short[][] vImgs = tabItems[index];
				int itemAmount = 0;
				for (int i = 0; i < vImgs.length; i++) {
						if (vImgs[i]!=null || itemLabels[index][i] != null) {
								itemAmount += 1;
						} else {
								break;
						}
				}
				return itemAmount;
		}
		/**
		 * Returns the index of a newly tapped item, or -1 for no hit, for a tap on the item
		 * already selected, or for an unknown name. A hit selects the item whether or not it
		 * changed.
		 */
		public static int onTouch(String tabName) {
				int index = indexOfTab(tabName);
				if (index < 0) {
						return -1;
				}
				layoutItems(tabName);
				byte selectedIndex_ = selectedIndex[index];
				int itemAmount = getItemCount(tabName);
				// A column takes a tap on one of its buttons, as the strip below does on its icons.
				if (columnKind[index] != 0) {
						for (int i = 0; i < itemAmount; i++) {
								int[] r = getItemBounds(tabName, i);
								if (BaseInput.isPointerAction(1, r[0], r[1], r[2], r[3])) {
										selectedIndex[index] = (byte) i;
										BaseInput.clearState();
										return selectedIndex_ != i ? i : -1;
								}
						}
						return -1;
				}
				short x = tabBounds[index][0];
				short w = tabBounds[index][2];
				int h = getIconHeight(index);
				// The touch area is the whole strip from x + 2, tabWidth - 4 wide, reaching 5 px
				// above and below the icons; it keeps no scroll margins.
				int areaWidth = tabWidth[index]-4;
				int areaStartPoint = x+2;
				// Both TipPanel.isTouchIn and BaseInput.isPointAction must accept the strip before
				// single icons are tested.
				if (!TipPanel.isTouchIn(areaStartPoint, tabBounds[index][1]-5, areaWidth, h+10)) {
						return -1;
				}
				if (!BaseInput.isPointAction(1,areaStartPoint, tabBounds[index][1]-5, areaWidth, h+10)) {
						return -1;
				}
				int tx;
				for (int i = 0; i < itemAmount; i++) {
						int iconWidth = getIconWidth(index);
						tx = itemOffsets[index][i] - scrollOffset[index];
						if (BaseInput.isPointerAction(1,tx, tabBounds[index][1]-5, iconWidth, h+10)) {
								selectedIndex[index] = (byte) i;
								// Same scrolling as setSelectedIndex, but the right edge is
								// measured against areaStartPoint + areaWidth.
								if (itemOffsets[index][i] + iconWidth - scrollOffset[index] > areaStartPoint + areaWidth) {
										scrollOffset[index] = (short) LayoutHelper.sumDiffSimple(itemOffsets[index][i], iconWidth, areaStartPoint, areaWidth);
								} else if (itemOffsets[index][i] - scrollOffset[index] < areaStartPoint) {
										scrollOffset[index] = (short) (itemOffsets[index][i] - areaStartPoint);
								}
								BaseInput.clearState();
								if (selectedIndex_ != i) {
										return i;
								} else {
										return -1;
								}
						}
				}
				return -1;
		}

		/**
		 * Runs once per bar, since a nonzero first offset means done. Items added or bounds
		 * changed afterwards keep their old offsets (later items stay at 0) until removeTab gives
		 * the slot a fresh array. A column whose top is at y 0 stores 0 first, so it is laid out
		 * again on every call.
		 */
		public static void layoutItems(String tabName) {
				int index = indexOfTab(tabName);
				if (index < 0) {
						return;
				}
				short[] itOffsets = itemOffsets[index];
				//已布局则跳过
				if (itOffsets[0] != 0) {
						return;
				}
				int itemAmount = getItemCount(tabName);
				// The strip starts 14 px right of x, 12 of them the scroll margin, and each icon
				// follows 2 px after the last. Example: x 10 and icons 60 wide give 24, 86, 148.
				int pos = tabBounds[index][0]+12+2;
				int iconWidth = getIconWidth(index);
				// A column stands down from the top of the bounds, a button height and 2 px apart.
				if (columnKind[index] != 0) {
						pos = tabBounds[index][1];
						iconWidth = valneRen.game.UiKit.getItemHeight(columnKind[index]);
				}
				for (int i = 0; i < itemAmount; i++) {
						itemOffsets[index][i] = (short) pos;
						pos += iconWidth+2;
				}
		}

		/**
		 * This method and the aliases below only forward under other names; any flags argument is
		 * ignored.
		 */
		public static void select(String name, int index) {
				setSelectedIndex(name, index);
		}

		public static void selectTab(String name, int index) {
				setSelectedIndex(name, index);
		}

		public static void setSelected(String name, int index) {
				setSelectedIndex(name, index);
		}

		public static int selected(String name) {
				return getSelectedIndex(name);
		}

		public static int getSelected(String name) {
				return getSelectedIndex(name);
		}

		public static int getSelectedTab(String name) {
				return getSelectedIndex(name);
		}

		public static void draw(String name) {
				drawTab(name);
		}

		public static void drawTabs(String name) {
				drawTab(name);
		}

		// Sets the bounds of a tab bar, adding the bar when it is not there yet.
		public static boolean setBounds(String name, short[] bounds) {
				int index = indexOfTab(name);
				if (index < 0) {
						return addTab(name, bounds);
				}
				// Item offsets were fixed from the old bounds by layoutItems and are not
				// recomputed here.
				tabBounds[index] = bounds;
				tabWidth[index] = bounds[2];
				return true;
		}

		public static boolean setRect(String name, short[] bounds) {
				return setBounds(name, bounds);
		}

		/**
		 * Only adds: for an existing name it returns false and leaves the bounds as they were.
		 */
		public static boolean setBounds(String name, short[] bounds, int groupIndex) {
				return addTabWithStyle(name, bounds, groupIndex);
		}

		public static boolean createTab(String name, short[] bounds, int groupIndex) {
				return addTabWithStyle(name, bounds, groupIndex);
		}

		// Starts the bar afresh: its callers (page set-ups) add its items again on each visit.
		public static boolean create(String name) {
				removeTab(name);
				return addTab(name, new short[4]);
		}

		/**
		 * Unlike create, an existing bar is kept and false is returned. The zero bounds also give
		 * tabWidth 0 until setBounds sets them.
		 */
		public static boolean createTabBar(String name) {
				return addTab(name, new short[4]);
		}

		public static int action(String name, int flags) {
				return onTouch(name);
		}

		public static int handleInput(String name, int flags) {
				return onTouch(name);
		}

		public static int update(String name, int flags) {
				return onTouch(name);
		}

		public static int handleTabInput(String name) {
				return onTouch(name);
		}

		public static int updateTabs(String name) {
				return onTouch(name);
		}

		public static int getClickedTab(String name) {
				return onTouch(name);
		}

		public static void finishTabs(String name) {
				layoutItems(name);
		}

		public static void applySelection(String name) {
				layoutItems(name);
		}

		public static void clear(String name) {
				removeTab(name);
		}

		public static void reset(String name) {
				removeTab(name);
		}

		/**
		 * Drops every bar by reallocating all slots.
		 */
		public static void reset() {
				init();
		}

		/**
		 * Adds an item, not a bar; the bar must already exist.
		 */
		public static void addTab(String name, short[] img, String l) {
				addItem(name, img, l);
		}

		/**
		 * Sets the style and mode of an existing bar; it creates nothing.
		 */
		public static void addTabWithStyle(String name, int style, int mode) {
				setTabStyle(name, style, mode);
		}

		// A vertical tab stands its items as a column of UiKit buttons of kind style down the left of
		// its bounds (its callers start their lists that button's width to the right).
		public static void addTab(String name, short[] img, String l, boolean vertical, byte style) {
				// The kind is stored only for a bar that exists and is set again with each item; a
				// style of 0 keeps the bar horizontal.
				if (vertical && indexOfTab(name) >= 0) {
						columnKind[indexOfTab(name)] = style;
				}
				addItem(name, img, l);
		}
}
