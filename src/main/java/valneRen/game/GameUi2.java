package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.game.TipDialog;
import valneRen.gameHD.TipPanel;

/**
 * Static registries of named UI elements (commands, panels, info panels, scrolling texts,
 * options), each a set of parallel arrays where one slot index ties together the name and its
 * data. A slot is free when its name entry is null; lookups compare names with equals, so every
 * name maps to at most one slot.
 */
public class GameUi2
{
	// 指令
	public static String[] cmdNames; // 指令识别ID
	public static short[] cmdParams; // 指令参数
	public static short[] cmdCache; // 指令高度
	public static byte[] cmdTypes; // 指令类型
	public static short[][] cmdArgs; // 指令参数
	public static String[] cmdTexts; // 指令显示文本
	// 信息面板
	public static String[] panelNames; // 信息面板名称
	public static short[][] panelData; // 信息面板数据缓冲区
	public static short[] panelDragStartY; // 信息面板拖拉起始值
	public static short[] panelDragLastY; // 信息面板拖拉最后的起始值
	// 信息面板
	public static String[] infoNames; // 信息面板名称
	public static short[][] infoData; // 信息面板数据缓冲区
	public static short[] infoDragStartX; // 信息面板拖拉起始值
	public static short[] infoDragLastX; // 信息面板拖拉最后的起始值
	// 滚动文本框
	public static String[] scrollNames; // 文本框显示ID
	public static String[] scrollTexts; // 文本框显示文本
	public static short[][] scrollData; // 文本框显示参数
	public static long[] scrollTimes; // 文本框显示时间
	// 选项
	public static String[] optNames; // 选项识别ID
	public static short[] optSizeA; // 选项宽度
	public static short[] optSizeB; // 选项高度
	public static byte[] optTypes; // 选项类型
	public static short[][] optArgs; // 选项参数

	public GameUi2()
	{
	}

	public static int checkCmdName(String strName)
	{
		if (cmdNames != null)
		{
			for (int i = 0; i < cmdNames.length; i++)
				if (cmdNames[i] != null && cmdNames[i].equals(strName))
					return 2;
		} else
		{
			cmdNames = new String[100];
			cmdTypes = new byte[100];
			cmdArgs = new short[100][];
			cmdTexts = new String[100];
			cmdParams = new short[100];
			cmdCache = new short[100];
		}
		return 0;
	}

	public static int checkOptName(String countType)
	{
		if (optNames == null)
		{
			optNames = new String[100];
			optTypes = new byte[100];
			optArgs = new short[100][];
			optSizeA = new short[100];
			optSizeB = new short[100];
		} else
		{
			int index = indexOfOpt(countType);
			if (index >= 0)
				return 2;
		}
		return 0;
	}

	/**
	 * Draws a single-line marquee. The first call with a new name only registers the slot and
	 * returns false without drawing; later calls update the position and text, then draw. A null
	 * or empty name never matches a slot, so it is registered again on every call.
	 */
	public static boolean showScrollText(String strName, String strText, int x, int y, int nWidth, boolean canScroll, int color)
	{
		int index = indexOfScroll(strName);
		if (index >= 0)
		{
			int scrollIndex = indexOfScroll(strName);
			if (scrollIndex >= 0)
			{
				scrollData[scrollIndex][0] = (short) x;
				scrollData[scrollIndex][1] = (short) y;
			}
			int textIndex = indexOfScroll(strName);
			if (textIndex >= 0)
			{
				scrollTexts[textIndex] = strText;
				if (scrollData[textIndex] != null)
					scrollData[textIndex][4] = (short) BasePaint.getStringWidth(strText);
			}
			// Scrolling advances at most once every 30 ms of PageMain time, by 2 pixels per step.
			// The slot's time is set 1500 ms ahead when it is created and after each full pass, so
			// the text holds still for that long before it moves.
			if (PageMain.getCurTime() - scrollTimes[index] >= 30L)
			{
				scrollTimes[index] = PageMain.getCurTime();
				int moveStep = 2;
				if (canScroll)
					scrollData[index][3] += moveStep;
				else
					scrollData[index][3] = 0;
				// A pass ends once the offset passes the text width plus a 30 pixel gap. For
				// example, a 100 pixel text resets when the offset reaches 130; the method returns
				// true only on that frame.
				if (scrollData[index][3] >= scrollData[index][4] + 30)
				{
					scrollData[index][3] = 0;
					scrollTimes[index] += 1500L;
					return true;
				}
			}
			// The clip is narrowed to the box width and one font line with 2 pixels of margin
			// above and below. It is also kept inside the caller's clip so the text cannot draw
			// past the enclosing area, and the old clip is restored after drawing.
			int oldClip[] = BasePaint.getClip();
			int nowClip[] = {
				scrollData[index][0], scrollData[index][1] - 2, scrollData[index][2], BasePaint.getFontHeight() + 4
			};
			if (oldClip[1] > scrollData[index][1])
				nowClip[1] = oldClip[1];
			if (oldClip[1] + oldClip[3] < LayoutHelper.lineBottom(scrollData[index][1], 4))
				nowClip[3] = (oldClip[1] + oldClip[3]) - nowClip[1];
			BasePaint.setClip(nowClip[0], nowClip[1], nowClip[2], nowClip[3]);
			TipDialog.drawStringAt(scrollTexts[index], scrollData[index][0] - scrollData[index][3], scrollData[index][1], 0, color);
			BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
		} else
		{
			if (scrollNames == null)
			{
				scrollNames = new String[100];
				scrollTexts = new String[100];
				scrollTimes = new long[100];
				scrollData = new short[100][];
			}
			if (indexOfScroll(strName) < 0)
			{
				for (int i = 0; i < scrollNames.length; i++)
					if (scrollNames[i] == null)
					{
						scrollNames[i] = strName;
						scrollTexts[i] = strText;
						scrollData[i] = new short[5];
						scrollData[i][0] = (short) x;
						scrollData[i][1] = (short) y;
						scrollData[i][2] = (short) nWidth;
						scrollData[i][3] = 0;
						scrollData[i][4] = (short) BasePaint.getStringWidth(strText);
						scrollTimes[i] = PageMain.getCurTime() + 1500L;
						return false;
					}

				scrollNames = new String[100];
				scrollTexts = new String[100];
				scrollTimes = new long[100];
				scrollData = new short[100][];
				BaseUtil.println("\u6DFB\u52A0\u6EDA\u52A8\u6587\u672C\u6EA2\u51FA\uFF01");
			} else
			{
				BaseUtil.println("\u6EDA\u52A8\u6587\u672C\u5DF2\u5B58\u5728\uFF01");
			}
		}
		return false;
	}

	/**
	 * Returns 0 when added, 2 when the name already exists, and 1 when no slot is found. Each
	 * entry copies info into a fresh 8-element array, so info may hold at most 8 values; a longer
	 * array throws.
	 */
	public static int addInfoPanel(String name, short info[])
	{
		if (infoNames == null)
		{
			infoNames = new String[10];
			infoData = new short[10][];
			infoDragStartX = new short[10];
			infoDragLastX = new short[10];
			for (int i = 0; i < 10; i++)
			{
				infoDragStartX[i] = -1;
				infoDragLastX[i] = -1;
			}

		}
		if (indexOfInfo(name) >= 0)
			return 2;
		for (int i = 0; i < infoNames.length; i++)
			if (infoNames[i] == null)
			{
				infoNames[i] = name;
				infoData[i] = new short[8];
				for (int j = 0; j < info.length; j++)
					infoData[i][j] = info[j];

				return 0;
			}

		// On overflow, names and data are reallocated, which drops every info panel. The drag
		// arrays keep their old values. Because the fresh arrays are empty, slot 0 is always found
		// here.
		BaseUtil.println("\u6DFB\u52A0\u4FE1\u606F\u9762\u677F\u7F13\u51B2\u533A\u6EA2\u51FA\uFF01");
		infoNames = new String[10];
		infoData = new short[10][];
		for (int i = 0; i < infoNames.length; i++)
			if (infoNames[i] == null)
			{
				infoNames[i] = name;
				infoData[i] = new short[8];
				for (int j = 0; j < info.length; j++)
					infoData[i][j] = info[j];

				BaseUtil.println("\u5220\u9664\u7F13\u5B58\u5E76\u6DFB\u52A0\u4FE1\u606F\u9762\u677F\u7F13\u51B2\u533A\u6210\u529F\uFF01");
				return 0;
			}

		return 1;
	}

	public static void drawCmd(int x, int y, String cmdName, boolean isPress)
	{
		int cmdOffset = 0;
		// Both operands test the same value. The 8 pixel offset applies on every platform except
		// 3, and it only feeds the touch-item comparison.
		if (BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3)
			cmdOffset = 8;
		int i = indexOfCmd(cmdName);
		if (i < 0)
			return;
		if (cmdTypes[i] < 0)
			return;
		// When the first resource arg is -1 (set by addCmdFull or setCmdArgs), the command is
		// drawn as a text/icon button through TipDialog instead of a resource image.
		if (cmdArgs[i][0] == -1)
		{
			TipDialog.drawCommandIcon(x, y, cmdTypes[i], cmdParams[i], cmdTexts[i], isPress);
			return;
		}
		byte type = cmdTypes[i];
		short restParam = cmdParams[i];
		// The pressed resource is used only when the command is pressed and its pressed id is
		// non-negative; otherwise the normal resource is used.
		short resId = cmdArgs[i][isPress && cmdArgs[i][1] >= 0 ? 1 : 0];
		int itemH = TipDialog.getItemHeight(type);
		if (type != 9 && type != 21 && type != 20 && type != 11 && type != 10)
		{
			int itemW = TipDialog.getItemWidth(type);
			if (type != 5 && type != 12)
			{
				// Except for types 5 and 12, the pressed look also needs the pointer to be down on
				// this item, or no item to be tracked at all.
				if (isPress && TipDialog.pointerDown)
				{
					if (TipDialog.touchItem == 0 || TipDialog.touchItem == x - cmdOffset)
						isPress = true;
					else
						isPress = false;
				} else
				{
					isPress = false;
				}
			}
			TipDialog.drawIcon(type, x, y, isPress ? 2 : 0);
			int resW = BaseRes.getResWidth(resId, 0);
			// 资源图片在指令图标区域内居中绘制
			LayoutHelper.drawAligned(itemH, BaseRes.getResHeight(resId, 0), 2, y, resId, LayoutHelper.alignOffset(itemW, resW, 2, x), 0);
		} else
		{
			TipDialog.drawItem(type, x, y, restParam, resId);
		}
	}

	/**
	 * This mirrors addInfoPanel for vertically scrolling panels. Data slots as read by
	 * handlePanelInput: 0..3 are the rect x, y, w and h, 5 is the scroll offset, and 7 is the
	 * content height.
	 */
	public static int addPanel(String name, short info[])
	{
		if (panelNames == null)
		{
			panelNames = new String[10];
			panelData = new short[10][];
			panelDragStartY = new short[10];
			panelDragLastY = new short[10];
			for (int i = 0; i < 10; i++)
			{
				panelDragStartY[i] = -1;
				panelDragLastY[i] = -1;
			}

		}
		if (indexOfPanel(name) >= 0)
			return 2;
		for (int i = 0; i < panelNames.length; i++)
			if (panelNames[i] == null)
			{
				panelNames[i] = name;
				panelData[i] = new short[8];
				for (int j = 0; j < info.length; j++)
					panelData[i][j] = info[j];

				return 0;
			}

		BaseUtil.println("\u6DFB\u52A0\u4FE1\u606F\u9762\u677F\u7F13\u51B2\u533A\u6EA2\u51FA\uFF01");
		panelNames = new String[10];
		panelData = new short[10][];
		for (int i = 0; i < panelNames.length; i++)
			if (panelNames[i] == null)
			{
				panelNames[i] = name;
				panelData[i] = new short[8];
				for (int j = 0; j < info.length; j++)
					panelData[i][j] = info[j];

				BaseUtil.println("\u5220\u9664\u7F13\u5B58\u5E76\u6DFB\u52A0\u4FE1\u606F\u9762\u677F\u7F13\u51B2\u533A\u6210\u529F\uFF01");
				return 0;
			}

		return 1;
	}

	/**
	 * Registers a command with type -1, which drawCmd skips, and stores i as the cached height.
	 */
	public static int addCmd(String cmdName, int restParam, int i)
	{
		// checkCmdName also allocates the arrays on first use, so cmdNames is non-null after this
		// call.
		int cmdIndex = checkCmdName(cmdName);
		if (cmdIndex == 2)
			return cmdIndex;
		for (int j = 0; j < cmdNames.length; j++)
			if (cmdNames[j] == null)
			{
				cmdNames[j] = cmdName;
				cmdTypes[j] = -1;
				cmdParams[j] = (short) restParam;
				cmdCache[j] = (short) i;
				return 0;
			}

		BaseUtil.println("\u6DFB\u52A0\u6307\u4EE4\u7F13\u51B2\u533A\u6EA2\u51FA\uFF01");
		return 1;
	}

	/**
	 * For types 1, 6 and 8, cursor is replaced by the item width of that type. Returns 0 when
	 * added, 2 when the name is a duplicate, and 1 when the buffer is full; the command buffer
	 * never grows.
	 */
	public static int addCmdFull(String cmdName, int type, int canPress, int noPress, String strPress, int cursor)
	{
		if (type == 1 || type == 6 || type == 8)
			cursor = TipDialog.getItemWidth(type);
		int cmdIndex = checkCmdName(cmdName);
		if (cmdIndex == 2)
			return cmdIndex;
		for (int i = 0; i < cmdNames.length; i++)
			if (cmdNames[i] == null)
			{
				cmdNames[i] = cmdName;
				cmdTypes[i] = (byte) type;
				cmdArgs[i] = new short[] {
					(short) canPress, (short) noPress
				};
				cmdTexts[i] = strPress;
				cmdParams[i] = (short) cursor;
				cmdCache[i] = 0;
				return 0;
			}
		BaseUtil.println("\u6DFB\u52A0\u6307\u4EE4\u7F13\u51B2\u533A\u6EA2\u51FA\uFF01");
		return 1;
	}

	public static int getOptArg(String cmdName, boolean isPress)
	{
		int i = indexOfOpt(cmdName);
		if (i < 0)
			return -1;
		if (optTypes[i] >= 0)
			return optArgs[i][isPress ? 1 : 0];
		else
			return -1;
	}

	public static void clearCmd()
	{
		cmdNames = null;
		cmdTypes = null;
		cmdArgs = null;
		cmdTexts = null;
		cmdParams = null;
	}

	public static void drawOpt(int x, int y, String optName, int optSelColor)
	{
		int i = indexOfOpt(optName);
		if (i < 0)
			return;
		if (optTypes[i] < 0)
			return;
		// Selection state 2 picks the pressed arg; any other value picks the normal one.
		TipPanel.drawOption(optTypes[i], x, y, optArgs[i][optSelColor != 2 ? 0 : 1], optSelColor);
	}

	/**
	 * Resetting the cached sizes to 0 makes getOptWidth and getOptSize measure again for the new
	 * type.
	 */
	public static void setOptType(String name, int v)
	{
		int i = indexOfOpt(name);
		if (i >= 0 && optTypes[i] != v)
		{
			optTypes[i] = (byte) v;
			optSizeA[i] = 0;
			optSizeB[i] = 0;
		}
	}

	public static void setCmdText(String cmdName, String strPress)
	{
		int i = indexOfCmd(cmdName);
		if (i >= 0)
			cmdTexts[i] = strPress;
	}

	public static boolean drawPanelProgress(String name, int x, int y, int maxY)
	{
		int i = indexOfPanel(name);
		if (i >= 0 && panelData[i][3] < panelData[i][7])
		{
			TipPanel.drawScrollBar(0, x, y, maxY, panelData[i][3], panelData[i][7], panelData[i][5]);
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * Returns -1 for an unknown panel. It returns 1 when key 1 is pressed with the panel already
	 * at the top, and 2 when key 2 is pressed at the bottom or there is nothing to scroll;
	 * otherwise it returns 0. Bit 1 of panelStat enables keys, stepping 10 pixels. Bit 2 enables
	 * pointer dragging.
	 */
	public static int handlePanelInput(String panelName, int panelStat)
	{
		int tempH = BaseRes.getResHeight(4460, 0);
		int tempW = BaseRes.getResWidth(4460, 0);
		int i = indexOfPanel(panelName);
		if (i < 0)
			return -1;
		int c = 10;
		if ((panelStat & 1) == 1 && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)))
		{
			if (panelData[i][5] == 0)
				return 1;
			panelData[i][5] -= c;
			if (panelData[i][5] < 0)
				panelData[i][5] = 0;
		} else
		if ((panelStat & 1) == 1 && (BaseInput.isSingleKeyPressed(2) || BaseInput.isSteadyKeyPressed(2)))
		{
			// The scroll range is content height minus the visible height. For example, with
			// content 300 and view 120, the offset is clamped to 0..180.
			int maxMove = panelData[i][7] - panelData[i][3];
			if (maxMove <= 0)
				return 2;
			if (panelData[i][5] == maxMove)
				return 2;
			panelData[i][5] += c;
			if (panelData[i][5] > maxMove)
				panelData[i][5] = (short) maxMove;
		} else
		if ((panelStat & 2) == 2)
		{
			int maxMove = panelData[i][7] - panelData[i][3];
			int maxW = panelData[i][3] - tempH;
			int tempY = panelData[i][1];
			if (maxMove > 0)
			{
				int arrow = (maxW * panelData[i][5]) / maxMove;
				arrow += tempY;
			}
			if (maxMove > 0)
			{
								if (TipPanel.isPointerInRect(panelData[i][0], panelData[i][1], panelData[i][2], panelData[i][3]))
				{
					if (BaseInput.isPointerAction(8, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH()))
					{
						int pointerPressedY = BaseInput.getPointY();
						if (panelDragStartY[i] == -1)
							panelDragStartY[i] = (short) pointerPressedY;
						else
						{
							// Dragging inside the panel moves the content opposite to the finger:
							// moving up 15 pixels scrolls down 15. The start Y is re-based after
							// every move, so deltas never add up twice.
							panelData[i][5] += panelDragStartY[i] - pointerPressedY;
							int m = panelData[i][7] - panelData[i][3];
							if (panelData[i][5] > m)
								panelData[i][5] = (short) m;
							else
							if (panelData[i][5] < 0)
								panelData[i][5] = 0;
							panelDragStartY[i] = (short) pointerPressedY;
						}
					}
				}
								else
				if (TipPanel.isPointerInRect((panelData[i][0] + panelData[i][2]) - 5, panelData[i][1], 35, panelData[i][3]))
				{
					int pointerPressedY = BaseInput.getPointY();
					if (panelDragLastY[i] == -1)
						panelDragLastY[i] = (short) pointerPressedY;
					else
					{
						int id = TipPanel.dragScrollBar(0, panelData[i][0] + panelData[i][2], panelData[i][1], panelData[i][3], panelData[i][3], panelData[i][7], panelData[i][5], panelDragLastY[i]);
						panelDragLastY[i] = (short) pointerPressedY;
						// dragScrollBar's -1 and -2 are treated as page jumps of 1000, which the
						// clamp below brings back to the scroll ends.
						if (id == -1)
							panelData[i][5] -= 1000;
						else
						if (id == -2)
							panelData[i][5] += 1000;
						else
							panelData[i][5] = (short)id;
						if (panelData[i][5] < 0)
							panelData[i][5] = 0;
						else
						if (panelData[i][5] > panelData[i][7] - panelData[i][3])
							panelData[i][5] = (short) (panelData[i][7] - panelData[i][3]);
					}
				} else
				{
					// When the pointer leaves both the panel and its 35-pixel scrollbar strip,
					// both drag anchors reset to -1, so the next touch starts a fresh drag.
					panelDragStartY[i] = -1;
					panelDragLastY[i] = -1;
				}
			} else
			{
				panelData[i][5] = 0;
			}
		}
		return 0;
	}

	/**
	 * Unlike commands, options never overflow: a full table grows by 10 and the new name goes into
	 * the first new slot. Type -1 makes drawOpt and getOptArg skip the option until a type is set.
	 * Returns 1 on success here, but 0 from addOptWithArgs.
	 */
	public static int addOpt(String optName, int optW, int optH)
	{
		int cmdIndex = checkOptName(optName);
		if (cmdIndex == 2)
			return cmdIndex;
		int j = -1;
		for (int i = 0; i < optNames.length; i++)
			if (optNames[i] == null)
			{
				j = i;
				break;
			}

		if (j == -1)
		{
			j = optNames.length;
			growOpts();
		}
		optNames[j] = optName;
		optTypes[j] = -1;
		optSizeA[j] = (short) optW;
		optSizeB[j] = (short) optH;
		return 1;
	}

	public static int addOptWithArgs(String optName, int restParam, int normalArg, int pressArg)
	{
		int optNum = checkOptName(optName);
		if (optNum == 2)
		{
			BaseUtil.println("\u6784\u5EFA\u6307\u4EE4\u540D\u79F0\u5DF2\u7ECF\u5B58\u5728\uFF1A" + optName);
			return optNum;
		}
		int j = -1;
		for (int p = 0; p < optNames.length; p++)
			if (optNames[p] == null)
			{
				j = p;
				break;
			}

		if (j == -1)
		{
			j = optNames.length;
			growOpts();
		}
		optNames[j] = optName;
		optTypes[j] = (byte) restParam;
		optArgs[j] = new short[] {
			(short) normalArg, (short) pressArg
		};
		optSizeA[j] = 0;
		optSizeB[j] = 0;
		return 0;
	}

	public static void clearPanels()
	{
		panelNames = null;
		panelData = null;
	}

	/**
	 * This is the horizontal counterpart of handlePanelInput. Slot 4 is the X offset, clamped to 0
	 * .. [6]-[2], so it is content width minus view width. It has no key handling and always
	 * returns 0 for a known panel.
	 */
	public static int handleInfoInput(String infoName, int infoStat)
	{
		int tempH = BaseRes.getResHeight(4460, 0);
		int tempW = BaseRes.getResWidth(4460, 0);
		int i = indexOfInfo(infoName);
		if (i < 0)
			return -1;
		if ((infoStat & 2) == 2)
		{
			if (infoData[i][6] - infoData[i][2] > 0)
			{
								if (TipPanel.isPointerInRect(infoData[i][0], infoData[i][1], infoData[i][2], infoData[i][3]))
				{
					if (BaseInput.isPointerAction(8, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH()))
					{
						int pointerPressedX = BaseInput.getPointX();
						if (infoDragStartX[i] == -1)
							infoDragStartX[i] = (short) pointerPressedX;
						else
						{
							infoData[i][4] += infoDragStartX[i] - pointerPressedX;
							int m = infoData[i][6] - infoData[i][2];
							if (infoData[i][4] > m)
								infoData[i][4] = (short) m;
							else
							if (infoData[i][4] < 0)
								infoData[i][4] = 0;
							infoDragStartX[i] = (short) pointerPressedX;
						}
					}
				}
								else
				if (TipPanel.isPointerInRect((infoData[i][0] + infoData[i][2]) - 5, infoData[i][1], 35, infoData[i][3]))
				{
					int pointerPressedX = BaseInput.getPointX();
					if (infoDragLastX[i] == -1)
						infoDragLastX[i] = (short) pointerPressedX;
					else
					{
						int id = TipPanel.dragScrollBar(0, infoData[i][0] + infoData[i][2], infoData[i][1], infoData[i][3], infoData[i][3], infoData[i][7], infoData[i][5], infoDragLastX[i]);
						infoDragLastX[i] = (short) pointerPressedX;
						if (id == -1)
							infoData[i][4] -= 1000;
						else
						if (id == -2)
							infoData[i][4] += 1000;
						else
							infoData[i][4] = (short)id;
						if (infoData[i][4] < 0)
							infoData[i][4] = 0;
						else
						if (infoData[i][4] > infoData[i][6] - infoData[i][2])
							infoData[i][4] = (short) (infoData[i][6] - infoData[i][2]);
					}
				} else
				{
					infoDragStartX[i] = -1;
					infoDragLastX[i] = -1;
				}
			} else
			{
				infoData[i][5] = 0;
			}
		}
		return 0;
	}

	public static void clearScroll()
	{
		scrollNames = null;
		scrollTexts = null;
		scrollTimes = null;
		scrollData = null;
	}

	public static void removeCmd(String name)
	{
		if (cmdNames == null)
			return;
		for (int i = 0; i < cmdNames.length; i++)
			if (cmdNames[i] != null && cmdNames[i].equals(name))
			{
				cmdNames[i] = null;
				cmdTypes[i] = 0;
				cmdArgs[i] = null;
				cmdTexts[i] = null;
				cmdParams[i] = 0;
				break;
			}

	}

	public static void setCmdArgs(String name, int i, int restaCount)
	{
		int j = indexOfCmd(name);
		if (j >= 0)
			cmdArgs[j] = new short[] {
				(short) i, (short) restaCount
			};
	}

	public static void clearOpts()
	{
		optNames = null;
		optTypes = null;
		optArgs = null;
		optSizeA = null;
	}

	public static void removePanel(String panelName)
	{
		int i = indexOfPanel(panelName);
		if (i >= 0)
		{
			panelNames[i] = null;
			panelData[i] = null;
		}
	}

	public static void setPanelValue(String panelName, int panelValue)
	{
		int i = indexOfPanel(panelName);
		if (i >= 0)
			panelData[i][5] = (short)panelValue;
	}

	public static void setPanelSize(String panelName, int countType, int size)
	{
		int i = indexOfPanel(panelName);
		if (i >= 0)
		{
			panelData[i][6] = (short)countType;
			panelData[i][7] = (short)size;
		}
	}

	/**
	 * Grows every option array by 10 and keeps the entries at their indices, so names and indices
	 * found before the call stay valid.
	 */
	public static void growOpts()
	{
		if (optNames == null)
			return;
		String tempNames[] = new String[optNames.length + 10];
		byte tempTypes[] = new byte[optNames.length + 10];
		short tempArgs[][] = new short[optNames.length + 10][];
		short tempSizeA[] = new short[optNames.length + 10];
		short tempSizeB[] = new short[optNames.length + 10];
		for (int i = 0; i < optNames.length; i++)
		{
			tempNames[i] = optNames[i];
			tempTypes[i] = optTypes[i];
			tempArgs[i] = optArgs[i];
			tempSizeA[i] = optSizeA[i];
			tempSizeB[i] = optSizeB[i];
		}

		optNames = tempNames;
		optTypes = tempTypes;
		optArgs = tempArgs;
		optSizeA = tempSizeA;
		optSizeB = tempSizeB;
		BaseUtil.println("\u6307\u4EE4\u6269\u5145\uFF1A" + tempNames.length);
	}

	public static void removeInfo(String name)
	{
		int i = indexOfInfo(name);
		if (i >= 0)
		{
			infoNames[i] = null;
			infoData[i] = null;
		}
	}

	public static void setInfoSize(String name, int countType, int maxCount)
	{
		int i = indexOfInfo(name);
		if (i >= 0)
		{
			infoData[i][6] = (short)countType;
			infoData[i][7] = (short)maxCount;
		}
	}

	public static void removeOpt(String name)
	{
		if (optNames == null)
			return;
		int i = BaseUtil.isConstain(name, optNames);
		if (i >= 0)
		{
			optNames[i] = null;
			optTypes[i] = 0;
			optArgs[i] = null;
			optSizeA[i] = 0;
		}
	}

	/**
	 * A stored value of 0 means the height has not been measured yet. It is filled lazily from the
	 * type and kept until the slot is reused.
	 */
	public static int getCmdCache(String name)
	{
		int i = indexOfCmd(name);
		if (i < 0)
			return 0;
		if (cmdCache[i] == 0)
			cmdCache[i] = (short) TipDialog.getItemHeight(cmdTypes[i]);
		return cmdCache[i];
	}

	public static int getOptSize(String name)
	{
		int i = indexOfOpt(name);
		if (i < 0)
			return 0;
		if (optSizeB[i] == 0)
			optSizeB[i] = (short) TipPanel.getOptionHeight(optTypes[i]);
		return optSizeB[i];
	}

	public static int getCmdParam(String name)
	{
		int i = indexOfCmd(name);
		if (i < 0)
			return 0;
		else
			return cmdParams[i];
	}

	public static int getOptWidth(String name)
	{
		int i = indexOfOpt(name);
		if (i < 0)
			return 0;
		if (optSizeA[i] == 0)
			optSizeA[i] = (short) TipPanel.getOptionWidth(optTypes[i]);
		return optSizeA[i];
	}

	/**
	 * This assumes the command arrays exist, so a call before any addCmd or checkCmdName, or after
	 * clearCmd, throws.
	 */
	public static int indexOfCmd(String name)
	{
		for (int i = 0; i < cmdNames.length; i++)
			if (cmdNames[i] != null && cmdNames[i].equals(name))
				return i;

		return -1;
	}

	public static int indexOfPanel(String panelName)
	{
		if (panelNames == null)
			return -1;
		for (int i = 0; i < panelNames.length; i++)
			if (panelNames[i] != null && panelName.equals(panelNames[i]))
				return i;

		return -1;
	}

	public static int indexOfInfo(String infoName)
	{
		if (infoNames == null)
			return -1;
		for (int i = 0; i < infoNames.length; i++)
			if (infoNames[i] != null && infoName.equals(infoNames[i]))
				return i;

		return -1;
	}

	/**
	 * A null or empty name is never found, so such scroll texts cannot be looked up again.
	 */
	public static int indexOfScroll(String scrollName)
	{
		if (scrollNames == null || scrollName == null || scrollName.equals(""))
			return -1;
		for (int i = 0; i < scrollNames.length; i++)
			if (scrollNames[i] != null && scrollNames[i].equals(scrollName))
				return i;

		return -1;
	}

	public static int indexOfOpt(String name)
	{
		int i = BaseUtil.isConstain(name, optNames);
		if (i >= 0)
			return i;
		else
			return -1;
	}

	/**
	 * An unknown name yields a new zeroed 8-element array. Writes to it are not stored, while a
	 * found panel returns its live buffer.
	 */
	public static short[] getPanelData(String panelName)
	{
		int i = indexOfPanel(panelName);
		if (i >= 0)
			return panelData[i];
		else
			return (new short[] {
				0, 0, 0, 0, 0, 0, 0, 0
			});
	}

	public static short[] getInfoData(String infoName)
	{
		int i = indexOfInfo(infoName);
		if (i >= 0)
			return infoData[i];
		else
			return (new short[] {
				0, 0, 0, 0, 0, 0, 0, 0
			});
	}
}
