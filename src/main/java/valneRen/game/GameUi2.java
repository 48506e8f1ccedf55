/*
 * Keeps named screen controls in static parallel arrays, draws them and moves them in response to
 * input: commands (image buttons or plain sized areas), vertically scrolling panels, horizontally
 * dragged info panels, sliding marquee texts and options. Each kind finds an entry by a linear
 * name search over its own arrays. The add methods allocate those arrays on first use, return 2
 * for a name already present and log when their slots run out; the clear methods drop the arrays
 * so the next add starts afresh. A panel's eight-short record holds its view rect, scroll offset
 * and content size: handlePanelInput moves the offset each frame from keys or drags, and
 * drawPanelProgress reads the record to draw the bar. Several commands can share one name through
 * addButton, placedKey and remove, which add numbered keys and record in cmdPlaces where each was
 * first drawn; the long run of one-line methods forwards to these core methods, or to MenuStore,
 * under other names.
 */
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
import valneRen.game.dispatch.MenuStore;

public class GameUi2
{
	// 指令
	public static String[] cmdNames; // 指令识别ID
	/**
	 * Width of each command: the width given to addCmd, or to addCmdFull (TipDialog's item width
	 * for types 1, 6 and 8), or the value setCmdSize stores.
	 */
	public static short[] cmdParams; // 指令参数
	/**
	 * Height of each command; 0 leaves getCmdCache to measure it from the type the first time it
	 * is asked.
	 */
	public static short[] cmdCache; // 指令高度
	/**
	 * Kind of each command, which picks how drawCmd draws it; -1 marks a plain sized area from
	 * addCmd, which drawCmd skips.
	 */
	public static byte[] cmdTypes; // 指令类型
	/**
	 * Per command a pair {normal image, pressed image} of resource ids, null for plain areas; a
	 * normal image of -1 makes drawCmd draw a labelled command icon instead of a framed image.
	 */
	public static short[][] cmdArgs; // 指令参数
	public static String[] cmdTexts; // 指令显示文本
	// The place (x << 16 | y & 0xffff) where each entry kept under a shared name was first drawn (see addButton).
	public static java.util.Hashtable<String, Integer> cmdPlaces = new java.util.Hashtable<String, Integer>();
	// 信息面板
	public static String[] panelNames; // 信息面板名称
	/**
	 * Per panel eight shorts: 0 to 3 are the view rect x, y, w, h, 5 the vertical scroll offset
	 * (kept within 0 to [7] - [3]), 6 a value stored with the size, and 7 the content height.
	 */
	public static short[][] states; // 信息面板数据缓冲区
	/**
	 * Pointer y of the previous frame while dragging inside the panel's view; -1 when no such drag
	 * is under way.
	 */
	public static short[] panelDragStartY; // 信息面板拖拉起始值
	/**
	 * Pointer y of the previous frame while dragging on the panel's scroll bar strip; -1 when no
	 * such drag is under way.
	 */
	public static short[] panelDragLastY; // 信息面板拖拉最后的起始值
	// 信息面板
	public static String[] infoNames; // 信息面板名称
	/**
	 * Per info panel eight shorts: 0 to 3 are the view rect, 4 the horizontal offset (kept within
	 * 0 to [6] - [2]), 6 the content width; 5 and 7 are passed to the scroll bar drag.
	 */
	public static short[][] rects; // 信息面板数据缓冲区
	/**
	 * Pointer x of the previous frame while dragging inside the info panel's view; -1 when idle.
	 */
	public static short[] infoDragStartX; // 信息面板拖拉起始值
	/**
	 * Pointer x of the previous frame while dragging on the info panel's scroll bar strip; -1 when
	 * idle.
	 */
	public static short[] infoDragLastX; // 信息面板拖拉最后的起始值
	// 滚动文本框
	public static String[] scrollNames; // 文本框显示ID
	public static String[] scrollTexts; // 文本框显示文本
	/**
	 * Per marquee five shorts: x, y, clip width, the current slide offset in pixels and the text's
	 * pixel width.
	 */
	public static short[][] buttonStates; // 文本框显示参数
	/**
	 * Per marquee the time before which it does not step again; set 1500 ms ahead when added and
	 * after each wrap, so the text rests at its start.
	 */
	public static long[] buttonTimes; // 文本框显示时间
	// 选项
	public static String[] optNames; // 选项识别ID
	public static short[] optSizeA; // 选项宽度
	public static short[] optSizeB; // 选项高度
	/**
	 * -1 marks a size-only option from addOpt, which drawOpt and getOptArg skip.
	 */
	public static byte[] optTypes; // 选项类型
	/**
	 * Per option {normal arg, pressed arg}, one of which drawOpt passes to TipPanel.drawOption.
	 */
	public static short[][] optArgs; // 选项参数

	public GameUi2()
	{
	}

	/**
	 * Returns 2 when a command already uses the name and 0 otherwise. When the arrays have been
	 * dropped, it allocates all six command arrays with 100 slots and returns 0 without searching.
	 */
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

	/**
	 * Returns 2 when an option already uses the name, else 0; with no option arrays it allocates
	 * all five at 100 slots, which growOpts can later lengthen.
	 */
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
	 * Draws one line of text that slides left inside a box of fixed width, keyed by name. The
	 * first call only stores the entry and returns false without drawing. Later calls take the new
	 * x, y and text (the width stays as first given), step the offset and draw. Returns true only
	 * on the frame the text wraps back to its start, a frame in which nothing is drawn.
	 */
	public static boolean showScrollText(String strName, String strText, int x, int y, int nWidth, boolean canScroll, int color)
	{
		int index = indexOfScroll(strName);
		if (index >= 0)
		{
			// Position and text are refreshed on every call so a moving or changing line stays in
			// step, and the text width is remeasured for the new text.
			int scrollIndex = indexOfScroll(strName);
			if (scrollIndex >= 0)
			{
				buttonStates[scrollIndex][0] = (short) x;
				buttonStates[scrollIndex][1] = (short) y;
			}
			int textIndex = indexOfScroll(strName);
			if (textIndex >= 0)
			{
				scrollTexts[textIndex] = strText;
				if (buttonStates[textIndex] != null)
					buttonStates[textIndex][4] = (short) BasePaint.getStringWidth(strText);
			}
			// Steps at most once per 30 ms: each step moves the text 2 px further left, or holds
			// it at the start when canScroll is false.
			if (PageMain.getCurTime() - buttonTimes[index] >= 30L)
			{
				buttonTimes[index] = PageMain.getCurTime();
				int moveStep = 2;
				if (canScroll)
					buttonStates[index][3] += moveStep;
				else
					buttonStates[index][3] = 0;
				// Wraps once the text has slid its own width plus a 30 px gap, then rests 1500 ms.
				// Example: a 100 px text wraps when the offset reaches 130, after 65 steps, so
				// after at least 65 × 30 = 1950 ms of sliding.
				if (buttonStates[index][3] >= buttonStates[index][4] + 30)
				{
					buttonStates[index][3] = 0;
					buttonTimes[index] += 1500L;
					return true;
				}
			}
			// The clip is the box with 2 px added above and below the font height, then cut to the
			// caller's clip: its top is raised to the old top when that lies below y, and its
			// bottom is lowered to the old bottom when that lies above LayoutHelper.lineBottom(y,
			// 4).
			int oldClip[] = BasePaint.getClip();
			int nowClip[] = {
				buttonStates[index][0], buttonStates[index][1] - 2, buttonStates[index][2], BasePaint.getFontHeight() + 4
			};
			if (oldClip[1] > buttonStates[index][1])
				nowClip[1] = oldClip[1];
			if (oldClip[1] + oldClip[3] < LayoutHelper.lineBottom(buttonStates[index][1], 4))
				nowClip[3] = (oldClip[1] + oldClip[3]) - nowClip[1];
			BasePaint.setClip(nowClip[0], nowClip[1], nowClip[2], nowClip[3]);
			// Drawing at x minus the offset slides the text left; the old clip is restored right
			// after so later drawing is not cut.
			TipDialog.drawStringAt(scrollTexts[index], buttonStates[index][0] - buttonStates[index][3], buttonStates[index][1], 0, color);
			BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
		} else
		{
			// Marquee arrays are allocated on first use with 100 slots.
			if (scrollNames == null)
			{
				scrollNames = new String[100];
				scrollTexts = new String[100];
				buttonTimes = new long[100];
				buttonStates = new short[100][];
			}
			if (indexOfScroll(strName) < 0)
			{
				// The new entry takes the first free slot; its timer starts 1500 ms ahead so a
				// fresh text rests at its start before it slides.
				for (int i = 0; i < scrollNames.length; i++)
					if (scrollNames[i] == null)
					{
						scrollNames[i] = strName;
						scrollTexts[i] = strText;
						buttonStates[i] = new short[5];
						buttonStates[i][0] = (short) x;
						buttonStates[i][1] = (short) y;
						buttonStates[i][2] = (short) nWidth;
						buttonStates[i][3] = 0;
						buttonStates[i][4] = (short) BasePaint.getStringWidth(strText);
						buttonTimes[i] = PageMain.getCurTime() + 1500L;
						return false;
					}

				// With all 100 slots taken, every marquee is dropped and a message is logged; this
				// call stores nothing, so the text is added on its next call.
				scrollNames = new String[100];
				scrollTexts = new String[100];
				buttonTimes = new long[100];
				buttonStates = new short[100][];
				BaseUtil.println("\u6DFB\u52A0\u6EDA\u52A8\u6587\u672C\u6EA2\u51FA\uFF01");
			} else
			{
				BaseUtil.println("\u6EDA\u52A8\u6587\u672C\u5DF2\u5B58\u5728\uFF01");
			}
		}
		return false;
	}

	/**
	 * Registers an info panel whose record starts with the values of info copied from index 0 (at
	 * most eight, since the record has eight slots); the rest stay 0. Returns 2 when the name is
	 * taken, else 0. The drag anchors start at -1, meaning no drag in progress.
	 */
	public static int addInfoPanel(String name, short info[])
	{
		if (infoNames == null)
		{
			infoNames = new String[10];
			rects = new short[10][];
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
				rects[i] = new short[8];
				for (int j = 0; j < info.length; j++)
					rects[i][j] = info[j];

				return 0;
			}

		// With all 10 slots taken, every info panel is dropped and this one takes the first slot;
		// the two drag anchor arrays keep their values.
		BaseUtil.println("\u6DFB\u52A0\u4FE1\u606F\u9762\u677F\u7F13\u51B2\u533A\u6EA2\u51FA\uFF01");
		infoNames = new String[10];
		rects = new short[10][];
		for (int i = 0; i < infoNames.length; i++)
			if (infoNames[i] == null)
			{
				infoNames[i] = name;
				rects[i] = new short[8];
				for (int j = 0; j < info.length; j++)
					rects[i][j] = info[j];

				BaseUtil.println("\u5220\u9664\u7F13\u5B58\u5E76\u6DFB\u52A0\u4FE1\u606F\u9762\u677F\u7F13\u51B2\u533A\u6210\u529F\uFF01");
				return 0;
			}

		return 1;
	}

	/**
	 * Draws a registered command at (x, y) in its normal or pressed look; unknown names and plain
	 * areas (negative type) draw nothing.
	 */
	public static void drawCmd(int x, int y, String cmdName, boolean isPress)
	{
		int cmdOffset = 0;
		// cmdOffset is 8 unless the platform form is 3; the pressed check below compares
		// TipDialog.touchItem with x less this offset.
		if (BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3)
			cmdOffset = 8;
		int i = indexOfCmd(cmdName);
		if (i < 0)
			return;
		if (cmdTypes[i] < 0)
			return;
		// A normal image of -1 means the command is drawn by TipDialog as an icon of its type,
		// with the stored width and text.
		if (cmdArgs[i][0] == -1)
		{
			TipDialog.drawCommandIcon(x, y, cmdTypes[i], cmdParams[i], cmdTexts[i], isPress);
			return;
		}
		byte type = cmdTypes[i];
		short restParam = cmdParams[i];
		// The pressed image is used only when pressed and a pressed image was given (>= 0);
		// otherwise the normal image is used.
		short resId = cmdArgs[i][isPress && cmdArgs[i][1] >= 0 ? 1 : 0];
		int itemH = TipDialog.getItemHeight(type);
		// Types 9, 10, 11, 20 and 21 are drawn whole by TipDialog.drawItem with the width and
		// image; all other types get a frame with the image centred on it.
		if (type != 9 && type != 21 && type != 20 && type != 11 && type != 10)
		{
			int itemW = TipDialog.getItemWidth(type);
			if (type != 5 && type != 12)
			{
				// Except for types 5 and 12, the pressed look also needs the pointer down and
				// TipDialog.touchItem to be 0 or equal to x less cmdOffset, so only the touched
				// command shows pressed; types 5 and 12 take isPress as given.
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
			// Frame state 2 is the pressed frame and 0 the normal one.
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
	 * Registers a vertically scrolling panel whose record starts with up to eight values from
	 * info, the rest 0, and whose drag anchors start at -1. Returns 2 when the name is taken, else
	 * 0.
	 */
	public static int addPanel(String name, short info[])
	{
		if (panelNames == null)
		{
			panelNames = new String[10];
			states = new short[10][];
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
				states[i] = new short[8];
				for (int j = 0; j < info.length; j++)
					states[i][j] = info[j];

				return 0;
			}

		// With all 10 slots taken, every panel is dropped and this one takes the first slot; the
		// drag anchor arrays keep their values.
		BaseUtil.println("\u6DFB\u52A0\u4FE1\u606F\u9762\u677F\u7F13\u51B2\u533A\u6EA2\u51FA\uFF01");
		panelNames = new String[10];
		states = new short[10][];
		for (int i = 0; i < panelNames.length; i++)
			if (panelNames[i] == null)
			{
				panelNames[i] = name;
				states[i] = new short[8];
				for (int j = 0; j < info.length; j++)
					states[i][j] = info[j];

				BaseUtil.println("\u5220\u9664\u7F13\u5B58\u5E76\u6DFB\u52A0\u4FE1\u606F\u9762\u677F\u7F13\u51B2\u533A\u6210\u529F\uFF01");
				return 0;
			}

		return 1;
	}

	/**
	 * Adds a plain area with width restParam and height i and type -1: it has no images or text
	 * and drawCmd skips it, but getCmdParam and getCmdCache report its size. Returns 0 when added,
	 * 2 when the name exists and 1 when all 100 slots are taken.
	 */
	public static int addCmd(String cmdName, int restParam, int i)
	{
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
	 * Adds a command with a type, normal image canPress, pressed image noPress, text strPress and
	 * width cursor. Types 1, 6 and 8 take TipDialog's item width for the type instead of cursor.
	 * The height stays 0 so getCmdCache measures it later. Returns 0, 2 or 1 as addCmd does.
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

	/**
	 * Returns the option's pressed or normal arg, or -1 when the name is unknown or the option is
	 * size-only (negative type).
	 */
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

	/**
	 * Drops the command arrays so the next add reallocates 100 empty slots; until then every
	 * command lookup returns -1.
	 */
	public static void clearCmd()
	{
		cmdNames = null;
		cmdTypes = null;
		cmdArgs = null;
		cmdTexts = null;
		cmdParams = null;
	}

	/**
	 * optSelColor 2 selects the pressed arg and any other value the normal one; the value itself
	 * is also passed on to TipPanel.drawOption.
	 */
	public static void drawOpt(int x, int y, String optName, int optSelColor)
	{
		int i = indexOfOpt(optName);
		if (i < 0)
			return;
		if (optTypes[i] < 0)
			return;
		TipPanel.drawOption(optTypes[i], x, y, optArgs[i][optSelColor != 2 ? 0 : 1], optSelColor);
	}

	/**
	 * A new type zeroes both cached sizes so getOptSize and getOptWidth remeasure them; setting
	 * the same type keeps them.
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

	/**
	 * Draws the panel's scroll bar only when the content height [7] exceeds the view height [3],
	 * at (x, y) with length maxY and the current offset; returns whether it drew, and false for an
	 * unknown name.
	 */
	public static boolean drawPanelProgress(String name, int x, int y, int maxY)
	{
		int i = indexOfPanel(name);
		if (i >= 0 && states[i][3] < states[i][7])
		{
			TipPanel.drawScrollBar(0, x, y, maxY, states[i][3], states[i][7], states[i][5]);
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * Scrolls a panel for one frame. Bit 1 of panelStat enables keys 1 (up) and 2 (down), bit 2
	 * enables pointer dragging; keys are checked first and the pointer only when no scroll key is
	 * down. Returns -1 for an unknown name, 1 for up at the top, 2 for down at the bottom or when
	 * the content fits, else 0.
	 */
	public static int handlePanelInput(String panelName, int panelStat)
	{
		int tempH = BaseRes.getResHeight(4460, 0);
		int tempW = BaseRes.getResWidth(4460, 0);
		int i = indexOfPanel(panelName);
		if (i < 0)
			return -1;
		// Each key press or repeat moves the offset by 10 px.
		int c = 10;
		if ((panelStat & 1) == 1 && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)))
		{
			// At the top the offset is left alone and 1 is returned; from 5, up gives -5, which is
			// clamped to 0.
			if (states[i][5] == 0)
				return 1;
			states[i][5] -= c;
			if (states[i][5] < 0)
				states[i][5] = 0;
		} else
		if ((panelStat & 1) == 1 && (BaseInput.isSingleKeyPressed(2) || BaseInput.isSteadyKeyPressed(2)))
		{
			// Example: a view of 100 and content of 300 give a range of 0 to 200; from 195, down
			// gives 205, clamped to 200, and the next down returns 2.
			int maxMove = states[i][7] - states[i][3];
			if (maxMove <= 0)
				return 2;
			if (states[i][5] == maxMove)
				return 2;
			states[i][5] += c;
			if (states[i][5] > maxMove)
				states[i][5] = (short) maxMove;
		} else
		if ((panelStat & 2) == 2)
		{
			int maxMove = states[i][7] - states[i][3];
			int maxW = states[i][3] - tempH;
			int tempY = states[i][1];
			if (maxMove > 0)
			{
				int arrow = (maxW * states[i][5]) / maxMove;
				arrow += tempY;
			}
			if (maxMove > 0)
			{
								// Dragging inside the view: on each frame BaseInput reports
								// pointer action 8, the offset grows by how far the pointer moved
								// up since the previous frame, so content follows the finger.
								// Example: from y 120 to 100 adds 20, clamped to 0 to [7] - [3].
								// The first such frame only records the anchor.
								if (TipPanel.isPointerInRect(states[i][0], states[i][1], states[i][2], states[i][3]))
				{
					if (BaseInput.isPointerAction(8, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH()))
					{
						int pointerPressedY = BaseInput.getPointY();
						if (panelDragStartY[i] == -1)
							panelDragStartY[i] = (short) pointerPressedY;
						else
						{
							states[i][5] += panelDragStartY[i] - pointerPressedY;
							int m = states[i][7] - states[i][3];
							if (states[i][5] > m)
								states[i][5] = (short) m;
							else
							if (states[i][5] < 0)
								states[i][5] = 0;
							panelDragStartY[i] = (short) pointerPressedY;
						}
					}
				}
								else
				if (TipPanel.isPointerInRect((states[i][0] + states[i][2]) - 5, states[i][1], 35, states[i][3]))
				{
					// On the strip that starts 5 px left of the right edge and is 35 px wide,
					// TipPanel.dragScrollBar turns the drag into a new offset, or returns -1 or
					// -2, which move the offset 1000 px back or forward before the clamp.
					int pointerPressedY = BaseInput.getPointY();
					if (panelDragLastY[i] == -1)
						panelDragLastY[i] = (short) pointerPressedY;
					else
					{
						int id = TipPanel.dragScrollBar(0, states[i][0] + states[i][2], states[i][1], states[i][3], states[i][3], states[i][7], states[i][5], panelDragLastY[i]);
						panelDragLastY[i] = (short) pointerPressedY;
						if (id == -1)
							states[i][5] -= 1000;
						else
						if (id == -2)
							states[i][5] += 1000;
						else
							states[i][5] = (short)id;
						if (states[i][5] < 0)
							states[i][5] = 0;
						else
						if (states[i][5] > states[i][7] - states[i][3])
							states[i][5] = (short) (states[i][7] - states[i][3]);
					}
				} else
				{
					// A pointer outside both areas ends any drag, so the next drag starts from a
					// fresh anchor instead of jumping.
					panelDragStartY[i] = -1;
					panelDragLastY[i] = -1;
				}
			} else
			{
				// Content that fits in the view needs no scrolling, so the offset returns to 0.
				states[i][5] = 0;
			}
		}
		return 0;
	}

	/**
	 * Adds a size-only option (type -1) with the given width and height. When no slot is free, the
	 * arrays grow by 10 and the first new slot, at the old length, is used. It returns 1 when
	 * added and 2 for a taken name.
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

	/**
	 * Adds a drawable option with type restParam and the normal and pressed args. Both sizes are 0
	 * so they are measured from the type on first ask. Logs the name and returns 2 when it is
	 * taken, else returns 0; it grows the arrays as addOpt does.
	 */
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

	/**
	 * Drops panel names and records; the drag anchor arrays stay, and addPanel, seeing no names,
	 * allocates them again with every anchor at -1.
	 */
	public static void clearPanels()
	{
		panelNames = null;
		states = null;
	}

	/**
	 * Moves an info panel horizontally from pointer drags only: keys are ignored and just bit 2 of
	 * infoStat acts. The offset [4] runs from 0 to [6] - [2]. Returns -1 for an unknown name, else
	 * 0.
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
			if (rects[i][6] - rects[i][2] > 0)
			{
								if (TipPanel.isPointerInRect(rects[i][0], rects[i][1], rects[i][2], rects[i][3]))
				{
					if (BaseInput.isPointerAction(8, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH()))
					{
						int pointerPressedX = BaseInput.getPointX();
						if (infoDragStartX[i] == -1)
							infoDragStartX[i] = (short) pointerPressedX;
						else
						{
							// Moving the pointer 20 px left adds 20 to the offset, clamped to the
							// range.
							rects[i][4] += infoDragStartX[i] - pointerPressedX;
							int m = rects[i][6] - rects[i][2];
							if (rects[i][4] > m)
								rects[i][4] = (short) m;
							else
							if (rects[i][4] < 0)
								rects[i][4] = 0;
							infoDragStartX[i] = (short) pointerPressedX;
						}
					}
				}
								else
				if (TipPanel.isPointerInRect((rects[i][0] + rects[i][2]) - 5, rects[i][1], 35, rects[i][3]))
				{
					int pointerPressedX = BaseInput.getPointX();
					if (infoDragLastX[i] == -1)
						infoDragLastX[i] = (short) pointerPressedX;
					else
					{
						// The scroll bar strip uses the same right-edge area as the vertical
						// panel; -1 and -2 move the offset 1000 px back or forward before the
						// clamp.
						int id = TipPanel.dragScrollBar(0, rects[i][0] + rects[i][2], rects[i][1], rects[i][3], rects[i][3], rects[i][7], rects[i][5], infoDragLastX[i]);
						infoDragLastX[i] = (short) pointerPressedX;
						if (id == -1)
							rects[i][4] -= 1000;
						else
						if (id == -2)
							rects[i][4] += 1000;
						else
							rects[i][4] = (short)id;
						if (rects[i][4] < 0)
							rects[i][4] = 0;
						else
						if (rects[i][4] > rects[i][6] - rects[i][2])
							rects[i][4] = (short) (rects[i][6] - rects[i][2]);
					}
				} else
				{
					infoDragStartX[i] = -1;
					infoDragLastX[i] = -1;
				}
			} else
			{
				// Content no wider than the view resets the offset to 0.
				rects[i][4] = 0;
			}
		}
		return 0;
	}

	/**
	 * Drops every marquee; the next showScrollText call for a name stores it anew and waits 1500
	 * ms before sliding.
	 */
	public static void clearScroll()
	{
		scrollNames = null;
		scrollTexts = null;
		buttonTimes = null;
		buttonStates = null;
	}

	/**
	 * Frees the first slot holding the name so a later add can reuse it; an unknown name, or
	 * arrays that have been dropped, leave everything as it is.
	 */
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

	/**
	 * Replaces the image pair with {i, restaCount}; a plain area keeps its negative type, so
	 * drawCmd still skips it.
	 */
	public static void setCmdArgs(String name, int i, int restaCount)
	{
		int j = indexOfCmd(name);
		if (j >= 0)
			cmdArgs[j] = new short[] {
				(short) i, (short) restaCount
			};
	}

	/**
	 * Drops the option arrays; checkOptName, finding optNames null, allocates all five afresh at
	 * 100 slots.
	 */
	public static void clearOpts()
	{
		optNames = null;
		optTypes = null;
		optArgs = null;
		optSizeA = null;
	}

	/**
	 * Frees the panel's slot for reuse; the drag anchors at that index keep their values.
	 */
	public static void removePanel(String panelName)
	{
		int i = indexOfPanel(panelName);
		if (i >= 0)
		{
			panelNames[i] = null;
			states[i] = null;
		}
	}

	/**
	 * The offset is stored as given; input handling clamps it the next time it moves it.
	 */
	public static void setPanelValue(String panelName, int panelValue)
	{
		int i = indexOfPanel(panelName);
		if (i >= 0)
			states[i][5] = (short)panelValue;
	}

	/**
	 * Stores [6] and the content height [7], so the scroll range becomes size minus the view
	 * height.
	 */
	public static void setPanelSize(String panelName, int countType, int size)
	{
		int i = indexOfPanel(panelName);
		if (i >= 0)
		{
			states[i][6] = (short)countType;
			states[i][7] = (short)size;
		}
	}

	/**
	 * Copies each option array into one 10 slots longer, keeping every index, and logs the new
	 * length, for example 100 to 110; it does nothing before the first option is added.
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
			rects[i] = null;
		}
	}

	/**
	 * [6] is the content width that bounds the horizontal offset; [7] is passed to the scroll bar
	 * drag.
	 */
	public static void setInfoSize(String name, int countType, int maxCount)
	{
		int i = indexOfInfo(name);
		if (i >= 0)
		{
			rects[i][6] = (short)countType;
			rects[i][7] = (short)maxCount;
		}
	}

	public static void removeOpt(String name)
	{
		if (optNames == null)
			return;
		// A negative result from BaseUtil.isConstain means the name is absent and nothing changes.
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
	 * Returns the command's height, or 0 for an unknown name.
	 */
	public static int getCmdCache(String name)
	{
		int i = indexOfCmd(name);
		if (i < 0)
			return 0;
		// A plain area (type -1) keeps the height it was added with: it has no kind to measure.
		if (cmdCache[i] == 0 && cmdTypes[i] >= 0)
			cmdCache[i] = (short) TipDialog.getItemHeight(cmdTypes[i]);
		// Once measured, the height is kept and later calls skip TipDialog; setCmdSize overwrites
		// it.
		return cmdCache[i];
	}

	/**
	 * Returns the option's height, measured from its type by TipPanel on first ask and kept until
	 * setOptType zeroes it; 0 for an unknown name.
	 */
	public static int getOptSize(String name)
	{
		int i = indexOfOpt(name);
		if (i < 0)
			return 0;
		if (optSizeB[i] == 0)
			optSizeB[i] = (short) TipPanel.getOptionHeight(optTypes[i]);
		return optSizeB[i];
	}

	/**
	 * Returns the stored width, or 0 for an unknown name.
	 */
	public static int getCmdParam(String name)
	{
		int i = indexOfCmd(name);
		if (i < 0)
			return 0;
		else
			return cmdParams[i];
	}

	/**
	 * Returns the option's width, measured from its type on first ask like getOptSize; 0 for an
	 * unknown name.
	 */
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
	 * Linear search over every slot, skipping freed ones; -1 when the name is absent or the arrays
	 * have been dropped.
	 */
	public static int indexOfCmd(String name)
	{
		if (cmdNames == null)
			return -1;
		for (int i = 0; i < cmdNames.length; i++)
			if (cmdNames[i] != null && cmdNames[i].equals(name))
				return i;

		return -1;
	}

	/**
	 * Once any panel exists the name must not be null, since equals is called on it.
	 */
	public static int indexOfPanel(String panelName)
	{
		if (panelNames == null)
			return -1;
		for (int i = 0; i < panelNames.length; i++)
			if (panelNames[i] != null && panelName.equals(panelNames[i]))
				return i;

		return -1;
	}

	/**
	 * Once any info panel exists the name must not be null, since equals is called on it.
	 */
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
	 * Null and empty names never match, so they cannot look up a marquee.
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
		// Any negative result of BaseUtil.isConstain becomes -1.
		int i = BaseUtil.isConstain(name, optNames);
		if (i >= 0)
			return i;
		else
			return -1;
	}

	/**
	 * Returns the panel's own record, so a caller's writes change the panel; an unknown name gets
	 * a new all-zero record that is not stored.
	 */
	public static short[] getPanelData(String panelName)
	{
		int i = indexOfPanel(panelName);
		if (i >= 0)
			return states[i];
		else
			return (new short[] {
				0, 0, 0, 0, 0, 0, 0, 0
			});
	}

	/**
	 * Returns the info panel's own record, or a new all-zero record that is not stored for an
	 * unknown name.
	 */
	public static short[] getInfoData(String infoName)
	{
		int i = indexOfInfo(infoName);
		if (i >= 0)
			return rects[i];
		else
			return (new short[] {
				0, 0, 0, 0, 0, 0, 0, 0
			});
	}

	/**
	 * Entries whose names the code hides share one name (""): an entry whose art no entry of that
	 * name has yet is kept too, under the name and its number (name, name + "\n1", ...); draw then
	 * gives each the place it is first drawn at, and remove takes the last one first.
	 */
	public static int addButton(String name, int kind, int icon, int pressedIcon, String label, int width)
	{
		String key = name;
		int added;
		// Tries the name, then name\n1, name\n2 and so on. It stops when an entry is added (0) or
		// the table is full (1), or at an existing entry with the same art, which is reused and
		// returns 2. Example: "a" with icon 5 is added as "a"; "a" with icon 7 meets other art and
		// is added as "a\n1"; "a" with icon 5 again stops at "a".
		for (int n = 1; (added = addCmdFull(key, kind, icon, pressedIcon, label, width)) == 2 && !hasArt(key, icon, pressedIcon); n++)
			key = name + "\n" + n;
		// A newly added key forgets any place it had under an earlier entry, so placedKey gives it
		// the next place it is drawn at.
		if (added == 0 && key != null)
			cmdPlaces.remove(key);
		return added;
	}

	/** Whether the entry under key shows this art (or no art of its own). */
	public static boolean hasArt(String key, int icon, int pressedIcon)
	{
		// Images are compared after the same short cast addCmdFull stores them with, so a value
		// outside short range still matches its stored form.
		short[] args = cmdArgs[indexOfCmd(key)];
		return args == null || args[0] == (short) icon && args[1] == (short) pressedIcon;
	}

	/** The entry of name drawn at (x, y): the one placed there, else the first not placed yet. */
	public static String placedKey(String name, int x, int y)
	{
		// With no numbered variant, the name stands for itself and no place is recorded.
		if (name == null || indexOfCmd(name + "\n1") < 0)
			return name;
		// Packs the place into one int: x in the high 16 bits and y's low 16 bits below. Example:
		// (10, 20) gives 655360 + 20 = 655380; y = -1 gives 65535 in the low bits.
		Integer place = Integer.valueOf(x << 16 | y & 0xffff);
		String free = null;
		String key = name;
		// Walks name, name\n1, name\n2 and so on up to the first number not present, returning the
		// entry already placed here and remembering the first entry with no place yet.
		for (int n = 1; indexOfCmd(key) >= 0; key = name + "\n" + n++)
		{
			Integer at = cmdPlaces.get(key);
			if (place.equals(at))
				return key;
			if (at == null && free == null)
				free = key;
		}
		// When every variant already has another place, the draw goes to the plain name.
		if (free == null)
			return name;
		// Records the free entry at this place so later frames drawing here find the same entry.
		cmdPlaces.put(free, place);
		return free;
	}

	public static void setButtonSize(String name, int width, int height)
	{
		setCmdSize(name, width, height);
	}

	/**
	 * Unlike the six-argument addButton, this adds only under the exact name: a taken name returns
	 * 2 even when the art differs.
	 */
	public static int addButton(String name, int kind, int icon, int pressedIcon)
	{
		return addCmdFull(name, kind, icon, pressedIcon, "", 0);
	}

	/**
	 * Adds a plain area of the given width and height through addCmd.
	 */
	public static int addButton(String name, int width, int height)
	{
		return addCmd(name, width, height);
	}

	public static void setContentSize(String name, int width, int height)
	{
		setPanelSize(name, width, height);
	}

	public static boolean drawScrollBar(String name, int x, int y, int h)
	{
		return drawPanelProgress(name, x, y, h);
	}

	public static int createImageButton(String name, int kind, int icon, int pressedIcon)
	{
		return addCmdFull(name, kind, icon, pressedIcon, "", 0);
	}

	public static short[] getRect(String name)
	{
		return getPanelData(name);
	}

	public static short[] getBounds(String name)
	{
		return getPanelData(name);
	}

	public static void placeButton(String name, int width, int height)
	{
		setCmdSize(name, width, height);
	}

	public static int getWidth(String name)
	{
		return getCmdParam(name);
	}

	public static int update(String name, int flags)
	{
		return handlePanelInput(name, flags);
	}

	public static int getHeight(String name)
	{
		return getCmdCache(name);
	}

	public static int defineButton(String name, int kind, int icon, int pressedIcon, String label, int width)
	{
		return addCmdFull(name, kind, icon, pressedIcon, label, width);
	}

	public static void setRect(String name, short[] rect)
	{
		setPanelRect(name, rect);
	}

	public static int registerButton(String name, int kind, int icon, int pressedIcon)
	{
		return addCmdFull(name, kind, icon, pressedIcon, "", 0);
	}

	public static int addArea(String name, int width, int height)
	{
		return addCmd(name, width, height);
	}

	public static short[] state(String name)
	{
		return getPanelData(name);
	}

	/**
	 * Drops only the command table; panels, marquees and options stay.
	 */
	public static void reset()
	{
		clearCmd();
	}

	public static void setSize(String name, int width, int height)
	{
		setCmdSize(name, width, height);
	}

	public static short[] getScrollInfo(String name)
	{
		return getPanelData(name);
	}

	public static int createIconButton(String name, int kind, int icon, int pressedIcon)
	{
		return addCmdFull(name, kind, icon, pressedIcon, "", 0);
	}

	public static int createSized(String name, int width, int height)
	{
		return addCmd(name, width, height);
	}

	public static short[] getState(String name)
	{
		return getPanelData(name);
	}

	public static int register(String name, int kind, int icon, int pressedIcon, String label, int width)
	{
		return addCmdFull(name, kind, icon, pressedIcon, label, width);
	}

	public static void remove(String name)
	{
		String key = name;
		// Removes the highest numbered variant in the unbroken run name\n1, name\n2 and so on, or
		// the name itself when there is none. Example: with a, a\n1 and a\n2 present, a\n2 goes
		// first. Its place stays in cmdPlaces until addButton adds that key again.
		for (int n = 1; name != null && indexOfCmd(name + "\n" + n) >= 0; n++)
			key = name + "\n" + n;
		removeCmd(key);
	}

	public static int addIconButton(String name, int kind, int icon, int pressedIcon)
	{
		return addCmdFull(name, kind, icon, pressedIcon, "", 0);
	}

	public static void clear()
	{
		clearCmd();
	}

	public static short[] getButtonRect(String name)
	{
		return getPanelData(name);
	}

	public static int handleScroll(String name, int flags)
	{
		return handlePanelInput(name, flags);
	}

	public static void clearButtons()
	{
		clearCmd();
	}

	public static void clearButtons(String name)
	{
		removeCmd(name);
	}

	public static void create(String name, short[] rect)
	{
		setPanelRect(name, rect);
	}

	public static boolean drawScrollText(String name, String text, int x, int y, int width, boolean canScroll, int color)
	{
		return showScrollText(name, text, x, y, width, canScroll, color);
	}

	public static void removeButton(String name)
	{
		removeCmd(name);
	}

	public static void setBounds(String name, short[] rect)
	{
		setPanelRect(name, rect);
	}

	public static int addLabeledButton(String name, int kind, int icon, int pressedIcon, String label, int width)
	{
		return addCmdFull(name, kind, icon, pressedIcon, label, width);
	}

	public static void clear(String name)
	{
		removePanel(name);
	}

	public static int createButton(String name, int kind, int icon, int pressedIcon, String label, int width)
	{
		return addCmdFull(name, kind, icon, pressedIcon, label, width);
	}

	public static int defineButton(String name, int kind, int icon, int pressedIcon)
	{
		return addCmdFull(name, kind, icon, pressedIcon, "", 0);
	}

	public static int getButtonHeight(String name)
	{
		return getCmdCache(name);
	}

	public static int getButtonWidth(String name)
	{
		return getCmdParam(name);
	}

	public static short[] getTextAreaRect(String name)
	{
		return getPanelData(name);
	}

	public static void setText(String name, String text)
	{
		setCmdText(name, text);
	}

	public static int addImageButton(String name, int kind, int icon, int pressedIcon, String label, int width)
	{
		return addCmdFull(name, kind, icon, pressedIcon, label, width);
	}

	public static int addTextButton(String name, int kind, int icon, int pressedIcon)
	{
		return addCmdFull(name, kind, icon, pressedIcon, "", 0);
	}

	public static short[] bounds(String name)
	{
		return getPanelData(name);
	}

	public static int create(String name, int kind, int icon, int pressedIcon, String label, int width)
	{
		return addCmdFull(name, kind, icon, pressedIcon, label, width);
	}

	public static int createButton(String name, int width, int height)
	{
		return addCmd(name, width, height);
	}

	public static int createButton(String name, int kind, int icon, int pressedIcon)
	{
		return addCmdFull(name, kind, icon, pressedIcon, "", 0);
	}

	public static void resetTextArea(String name)
	{
		removePanel(name);
	}

	public static int addButtonEx(String name, int kind, int icon, int pressedIcon, String label, int width)
	{
		return addCmdFull(name, kind, icon, pressedIcon, label, width);
	}

	public static int addSizedButton(String name, int width, int height)
	{
		return addCmd(name, width, height);
	}

	/**
	 * Registers a panel with an all-zero record: it has no view rect or content until setPanelRect
	 * and setPanelSize fill them in.
	 */
	public static int create(String name)
	{
		return addPanel(name, new short[8]);
	}

	public static boolean draw(String name, int x, int y, int h)
	{
		return drawPanelProgress(name, x, y, h);
	}

	public static void draw(int x, int y, String name, boolean pressed)
	{
		// placedKey picks the entry of a shared name tied to this place; calling drawCmd with the
		// name alone would draw the unnumbered entry.
		drawCmd(x, y, placedKey(name, x, y), pressed);
	}

	public static boolean drawButtonText(String name, String text, int x, int y, int width, boolean canScroll, int color)
	{
		return showScrollText(name, text, x, y, width, canScroll, color);
	}

	public static boolean drawScrollingText(String name, String text, int x, int y, int width, boolean canScroll, int color)
	{
		return showScrollText(name, text, x, y, width, canScroll, color);
	}

	public static short[] getBoxAttrs(String name)
	{
		return getPanelData(name);
	}

	public static int handleInput(String name, int flags)
	{
		return handlePanelInput(name, flags);
	}

	public static int registerPanel(String name)
	{
		return addPanel(name, new short[8]);
	}

	public static void reset(String name)
	{
		removePanel(name);
	}

	public static void setPosition(String menu, String item, int x, int y)
	{
		// Forwards to MenuStore; no menu state is held in this class.
		MenuStore.setItemPosition(menu, item, x, y);
	}

	public static int addButtonArea(String name, int width, int height)
	{
		return addCmd(name, width, height);
	}

	public static int create(String name, int kind, int icon, int pressedIcon)
	{
		return addCmdFull(name, kind, icon, pressedIcon, "", 0);
	}

	public static boolean drawItemButton(String name, String text, int x, int y, int width, boolean canScroll, int color)
	{
		return showScrollText(name, text, x, y, width, canScroll, color);
	}

	public static String getEvent(String menu, int keysType)
	{
		// Returns whatever MenuStore.update reports for the menu and key type.
		return MenuStore.update(menu, keysType);
	}

	public static short[] getMetrics(String name)
	{
		return getPanelData(name);
	}

	public static int getTextWidth(String name)
	{
		return getCmdParam(name);
	}

	public static void releaseAll()
	{
		clearCmd();
	}

	public static void setArea(String name, short[] rect)
	{
		setPanelRect(name, rect);
	}

	public static int setButton(String name, int kind, int icon, int pressedIcon, String label, int width)
	{
		// Removing first keeps addCmdFull from seeing the name as taken; the new entry takes the
		// first free slot, which can be a different index from the old one.
		removeCmd(name);
		return addCmdFull(name, kind, icon, pressedIcon, label, width);
	}

	public static int setButtonIcon(String name, int kind, int icon, int pressedIcon, String label, int width)
	{
		removeCmd(name);
		return addCmdFull(name, kind, icon, pressedIcon, label, width);
	}

	public static int setButtonImages(String name, int kind, int icon, int pressedIcon)
	{
		removeCmd(name);
		return addCmdFull(name, kind, icon, pressedIcon, "", 0);
	}

	public static int setSize(String name, int kind, int icon, int pressedIcon)
	{
		removeCmd(name);
		return addCmdFull(name, kind, icon, pressedIcon, "", 0);
	}

	public static void setTextArea(String name, short[] rect)
	{
		setPanelRect(name, rect);
	}

	public static void addArea(String name, short[] rect)
	{
		setPanelRect(name, rect);
	}

	public static int addCell(String name, int width, int height)
	{
		return addCmd(name, width, height);
	}

	public static int addImageButton(String name, int kind, int icon, int pressedIcon)
	{
		return addCmdFull(name, kind, icon, pressedIcon, "", 0);
	}

	public static void addList(String name, short[] rect)
	{
		setPanelRect(name, rect);
	}

	public static int addTextButton(String name, int kind, int icon, int pressedIcon, String label, int width)
	{
		return addCmdFull(name, kind, icon, pressedIcon, label, width);
	}

	public static void clearAll()
	{
		// Drops the four tables of commands, panels, marquees and options; info panels and
		// cmdPlaces are kept.
		clearCmd();
		clearPanels();
		clearScroll();
		clearOpts();
	}

	public static int createArea(String name, int width, int height)
	{
		return addCmd(name, width, height);
	}

	public static int createTextButton(String name, int width, int height)
	{
		return addCmd(name, width, height);
	}

	public static void drawButton(int x, int y, String name, int state)
	{
		// A state other than 0 draws pressed; the entry is picked by placedKey as in draw.
		drawCmd(x, y, placedKey(name, x, y), state != 0);
	}

	public static boolean drawListItem(String name, String text, int x, int y, int width, boolean canScroll, int color)
	{
		return showScrollText(name, text, x, y, width, canScroll, color);
	}

	public static boolean drawScrollBox(String name, int x, int y, int h)
	{
		return drawPanelProgress(name, x, y, h);
	}

	public static int getButtonState(String name, int flags)
	{
		return handlePanelInput(name, flags);
	}

	public static int getClickType(String name)
	{
		// Pointer-only panel update: flags 2 sets bit 2 without bit 1, so keys never scroll here.
		return handlePanelInput(name, 2);
	}

	public static short[] getScrollState(String name)
	{
		return getPanelData(name);
	}

	public static int getState(String name, boolean pressed)
	{
		// Returns an image id, not a flag: the pressed or normal image, or -1 when there is none.
		return getCmdArg(name, pressed);
	}

	public static int getState(String name, int flags)
	{
		return handlePanelInput(name, flags);
	}

	// The type picks the frame drawCmd uses, as setState.
	public static void refresh(String name, int type)
	{
		setState(name, type);
	}

	public static int createImageButton(String name, int kind, int icon, int pressedIcon, String label, int width)
	{
		return addCmdFull(name, kind, icon, pressedIcon, label, width);
	}

	public static int getTextHeight(String name)
	{
		return getCmdCache(name);
	}

	public static void hideButton(String name)
	{
		removeCmd(name);
	}

	/**
	 * Searches the info panels, not the commands or scrolling panels.
	 */
	public static int indexOf(String name)
	{
		return indexOfInfo(name);
	}

	public static int init(String name)
	{
		return addPanel(name, new short[8]);
	}

	/** After a list is rebuilt or its choice taken: the scrolling texts start again (their boxes are laid out anew). */
	public static void refresh()
	{
		clearScroll();
	}

	public static void removeArea(String name)
	{
		removePanel(name);
	}

	public static void removeList(String name)
	{
		removePanel(name);
	}

	public static void resetButton(String name)
	{
		removeCmd(name);
	}

	public static void setAreaSize(String name, int width, int height)
	{
		setCmdSize(name, width, height);
	}

	public static int setButton(String name, int width, int height)
	{
		// Unlike the six-argument setButton, this does not replace: a taken name returns 2 and
		// keeps its old size.
		return addCmd(name, width, height);
	}

	public static void setButtonBounds(String name, short[] rect)
	{
		setPanelRect(name, rect);
	}

	public static int setButtonImage(String name, int kind, int icon, int pressedIcon)
	{
		removeCmd(name);
		return addCmdFull(name, kind, icon, pressedIcon, "", 0);
	}

	public static void setButtonPos(String name, int width, int height)
	{
		// Writes panel slots [6] and [7] through setPanelSize.
		setPanelSize(name, width, height);
	}

	public static void setButtonRect(String name, short[] rect)
	{
		setPanelRect(name, rect);
	}

	public static void setLayout(String name, int width, int height)
	{
		setCmdSize(name, width, height);
	}

	public static int setMode(String name, int flags)
	{
		return handlePanelInput(name, flags);
	}

	public static void setPosition(String name, int width, int height)
	{
		setPanelSize(name, width, height);
	}

	public static int show(String name)
	{
		return addPanel(name, new short[8]);
	}

	public static int showButton(String name, int kind, int icon, int pressedIcon, String label, int width)
	{
		return addCmdFull(name, kind, icon, pressedIcon, label, width);
	}

	public static int showButton(String name, int kind, int icon, int pressedIcon)
	{
		return addCmdFull(name, kind, icon, pressedIcon, "", 0);
	}

	public static void showWithWidth(String name, int width, int height)
	{
		setPanelSize(name, width, height);
	}

	public static int updateScroll(String name, int flags)
	{
		return handlePanelInput(name, flags);
	}

	public static int updateTextArea(String name, int flags)
	{
		return handlePanelInput(name, flags);
	}

	public static int addCheckBox(String name, int width, int height)
	{
		return addCmd(name, width, height);
	}

	public static int addHotArea(String name, int width, int height)
	{
		return addCmd(name, width, height);
	}

	public static int addIconButton(String name, int kind, int icon, int pressedIcon, String label, int width)
	{
		return addCmdFull(name, kind, icon, pressedIcon, label, width);
	}

	public static int addImageButton(String name, int width, int height)
	{
		return addCmd(name, width, height);
	}

	public static void addPositionedItem(String name, short[] rect)
	{
		setPanelRect(name, rect);
	}

	public static void addScroll(String name, short[] rect)
	{
		setPanelRect(name, rect);
	}

	public static int addSizedItem(String name, int width, int height)
	{
		return addCmd(name, width, height);
	}

	public static int buttonHeight(String name)
	{
		return getCmdCache(name);
	}

	public static int buttonWidth(String name)
	{
		return getCmdParam(name);
	}

	public static void clearArea(String name)
	{
		removePanel(name);
	}

	public static void clearItems()
	{
		clearCmd();
	}

	public static void clearPanel(String name)
	{
		removePanel(name);
	}

	public static void clearTextures()
	{
		clearCmd();
	}

	public static void close(String name)
	{
		removePanel(name);
	}

	public static boolean contains(String name, int x, int y, int h)
	{
		// Draws the scroll bar and returns whether it did, as drawPanelProgress; no point is
		// tested.
		return drawPanelProgress(name, x, y, h);
	}

	public static int createList(String name)
	{
		return addPanel(name, new short[8]);
	}

	public static int createPanel(String name)
	{
		return addPanel(name, new short[8]);
	}

	public static int createTextButton(String name, int kind, int icon, int pressedIcon, String label, int width)
	{
		return addCmdFull(name, kind, icon, pressedIcon, label, width);
	}

	public static boolean draw(String name, int x, int y, int width, String text, int color)
	{
		// The text slides whenever it is drawn, as canScroll is passed as true.
		return showScrollText(name, text, x, y, width, true, color);
	}

	public static boolean drawAt(String name, int x, int y, int h)
	{
		return drawPanelProgress(name, x, y, h);
	}

	public static boolean drawButtonAt(String name, int x, int y, int h)
	{
		return drawPanelProgress(name, x, y, h);
	}

	public static boolean drawLabel(String name, String text, int x, int y, int width, boolean canScroll, int color)
	{
		return showScrollText(name, text, x, y, width, canScroll, color);
	}

	public static boolean drawNamedItem(String name, String text, int x, int y, int width, boolean canScroll, int color)
	{
		return showScrollText(name, text, x, y, width, canScroll, color);
	}

	public static boolean drawPanel(String name, int x, int y, int h)
	{
		return drawPanelProgress(name, x, y, h);
	}

	public static boolean drawTextItem(String name, String text, int x, int y, int width, boolean canScroll, int color)
	{
		return showScrollText(name, text, x, y, width, canScroll, color);
	}

	public static boolean drawTextLine(String name, String text, int x, int y, int width, boolean canScroll, int color)
	{
		return showScrollText(name, text, x, y, width, canScroll, color);
	}

	public static int findIndex(String name)
	{
		return indexOfPanel(name);
	}

	public static boolean fitsRect(String name, int x, int y, int h)
	{
		return drawPanelProgress(name, x, y, h);
	}

	public static boolean fitsText(String name, int x, int y, int h)
	{
		return drawPanelProgress(name, x, y, h);
	}

	public static void focus(String name)
	{
		// Sets MenuStore's focused item directly to the name, without checking it.
		MenuStore.focusedItem = name;
	}

	public static short[] getArea(String name)
	{
		return getPanelData(name);
	}

	public static int getButtonIndex(String name)
	{
		return indexOfCmd(name);
	}

	public static int getButtonWidth(String name, boolean pressed)
	{
		// The pressed flag is not used; the same width is returned for both looks.
		return getCmdParam(name);
	}

	public static int getButtonY(String name)
	{
		return getCmdCache(name);
	}

	public static int getItemHeight(String name)
	{
		return getCmdCache(name);
	}

	public static short[] getItemRect(String name)
	{
		return getPanelData(name);
	}

	public static int getItemWidth(String name)
	{
		return getCmdParam(name);
	}

	public static short[] getLayout(String name)
	{
		return getPanelData(name);
	}

	public static short[] getListRect(String name)
	{
		return getPanelData(name);
	}

	public static short[] getTextMetrics(String name)
	{
		return getPanelData(name);
	}

	public static int handlePointer(String name, int flags)
	{
		return handlePanelInput(name, flags);
	}

	public static boolean hasButtonAt(String name, int x, int y, int h)
	{
		return drawPanelProgress(name, x, y, h);
	}

	public static void hide(String name)
	{
		removeCmd(name);
	}

	public static boolean hitTest(String name, int x, int y, int h)
	{
		return drawPanelProgress(name, x, y, h);
	}

	public static int indexOfButton(String name)
	{
		// Searches the marquee table, so a command with the same name is not found here.
		return indexOfScroll(name);
	}

	public static int itemHeight(String name)
	{
		return getCmdCache(name);
	}

	public static int itemIcon(String name)
	{
		// The normal image id, or -1 when the command has none.
		return getCmdArg(name, false);
	}

	public static void moveButton(String name, int width, int height)
	{
		setPanelSize(name, width, height);
	}

	public static int openPanel(String name, int flags)
	{
		return handlePanelInput(name, flags);
	}

	public static int place(String name, int kind, int icon, int pressedIcon)
	{
		return addCmdFull(name, kind, icon, pressedIcon, "", 0);
	}

	public static int pollInput(String name, int flags)
	{
		return handlePanelInput(name, flags);
	}

	public static int process(String name, int flags)
	{
		return handlePanelInput(name, flags);
	}

	public static void releaseCache()
	{
		clearCmd();
	}

	public static void releaseImages()
	{
		clearCmd();
	}

	public static void removeMenu(String menu)
	{
		// Asks MenuStore to remove the menu together with its items.
		MenuStore.removeMenu(menu, true);
	}

	public static void removeScroll(String name)
	{
		removePanel(name);
	}

	public static void reset(String menu, boolean clearItems)
	{
		// Asks MenuStore to remove the menu, passing clearItems on as given.
		MenuStore.removeMenu(menu, clearItems);
	}

	public static void resetArea(String name)
	{
		removePanel(name);
	}

	public static void resetButtons()
	{
		clearCmd();
	}

	public static void resetState()
	{
		clearCmd();
	}

	public static void select(String name)
	{
		MenuStore.focusedItem = name;
	}

	public static int setAlign(String name, int flags)
	{
		return handlePanelInput(name, flags);
	}

	public static boolean setBounds(String name, int x, int y, int h)
	{
		return drawPanelProgress(name, x, y, h);
	}

	public static void setBoundsArray(String name, short[] rect)
	{
		setPanelRect(name, rect);
	}

	public static void setBoxSize(String name, int width, int height)
	{
		setCmdSize(name, width, height);
	}

	public static int setButtonAt(String name, int kind, int icon, int pressedIcon)
	{
		removeCmd(name);
		return addCmdFull(name, kind, icon, pressedIcon, "", 0);
	}

	public static void setButtonHeight(String name, int width, int height)
	{
		setCmdSize(name, width, height);
	}

	public static int setButtonMode(String name, int flags)
	{
		return handlePanelInput(name, flags);
	}

	public static void setButtonPosition(String name, int width, int height)
	{
		setPanelSize(name, width, height);
	}

	public static void setIconSize(String name, int width, int height)
	{
		setCmdSize(name, width, height);
	}

	public static void setIcons(String name, int icon, int pressedIcon)
	{
		// Replaces both images at once through setCmdArgs; an unknown name is ignored.
		setCmdArgs(name, icon, pressedIcon);
	}

	public static void setInputSize(String name, int width, int height)
	{
		setCmdSize(name, width, height);
	}

	public static void setItem(String name, int width, int height)
	{
		setCmdSize(name, width, height);
	}

	public static void setListRect(String name, short[] rect)
	{
		setPanelRect(name, rect);
	}

	public static void setOrigin(String name, int width, int height)
	{
		setPanelSize(name, width, height);
	}

	public static void setScrollPos(String name, int offset)
	{
		// Sets the offset without clamping, as setPanelValue does.
		setPanelValue(name, offset);
	}

	public static void setTextColors(String name, int icon, int pressedIcon)
	{
		// Stores the two values as the command's image pair, exactly as setIcons does.
		setCmdArgs(name, icon, pressedIcon);
	}

	public static void showButton(String name)
	{
		MenuStore.focusedItem = name;
	}

	public static int width(String name)
	{
		return getCmdParam(name);
	}

	public static int placeStyledButton(String name, int kind, int icon, int pressedIcon)
	{
		return addCmdFull(name, kind, icon, pressedIcon, "", 0);
	}

	/**
	 * Sets the rect (x, y, w, h) of a scrolling panel, adding the panel when it is not there yet.
	 */
	public static void setPanelRect(String name, short[] rect)
	{
		int i = indexOfPanel(name);
		if (i < 0)
		{
			// A new panel takes the whole rect as its initial record, so the rect must hold at
			// most eight values.
			addPanel(name, rect);
			return;
		}
		// An existing panel keeps its offset and sizes; only x, y, w and h are replaced, and a
		// shorter rect replaces fewer of them.
		for (int j = 0; j < 4 && j < rect.length; j++)
			states[i][j] = rect[j];
	}

	/** The scroll range is content height minus view height, so the content height becomes range + h. */
	public static void setScrollRange(String name, int range)
	{
		int i = indexOfPanel(name);
		if (i >= 0)
			states[i][7] = (short) (range + states[i][3]);
	}

	/** Sets the width and height of a command, adding it as a plain area when it is not there yet. */
	public static void setCmdSize(String name, int width, int height)
	{
		if (cmdNames == null || indexOfCmd(name) < 0)
		{
			// A new area gets type -1, so it is sized but not drawn.
			addCmd(name, width, height);
			return;
		}
		int i = indexOfCmd(name);
		// Setting the height here also overrides any height getCmdCache measured.
		cmdParams[i] = (short) width;
		cmdCache[i] = (short) height;
	}

	/** The normal (or pressed) image of a command, -1 when there is none. */
	public static int getCmdArg(String name, boolean pressed)
	{
		if (cmdNames == null)
			return -1;
		int i = indexOfCmd(name);
		// Plain areas have no image pair and report -1.
		if (i < 0 || cmdArgs[i] == null)
			return -1;
		return cmdArgs[i][pressed ? 1 : 0];
	}

	public static int addTextBox(String name, int width, int height)
	{
		return addCmd(name, width, height);
	}

	public static int drawItem(String name, int width, int height)
	{
		return addCmd(name, width, height);
	}

	public static boolean drawButtonState(String name, String text, int x, int y, int width, boolean canScroll, int color)
	{
		return showScrollText(name, text, x, y, width, canScroll, color);
	}

	public static int add(String name, int kind, int icon, int pressedIcon, String label, int width)
	{
		return addCmdFull(name, kind, icon, pressedIcon, label, width);
	}

	public static boolean drawItemText(String name, String text, int x, int y, int width, boolean canScroll, int color)
	{
		return showScrollText(name, text, x, y, width, canScroll, color);
	}

	public static boolean drawMarquee(String name, String text, int x, int y, int width, boolean canScroll, int color)
	{
		return showScrollText(name, text, x, y, width, canScroll, color);
	}

	public static boolean drawTipText(String name, String text, int x, int y, int width, boolean canScroll, int color)
	{
		return showScrollText(name, text, x, y, width, canScroll, color);
	}

	public static short[] getScrollBounds(String name)
	{
		return getPanelData(name);
	}

	public static void resetScrollArea(String name)
	{
		removePanel(name);
	}

	public static void setScrollArea(String name, short[] rect)
	{
		setPanelRect(name, rect);
	}

	public static int createImage(String name, int kind, int icon, int pressedIcon)
	{
		return addCmdFull(name, kind, icon, pressedIcon, "", 0);
	}

	public static int defineImage(String name, int kind, int icon, int pressedIcon, String label, int width)
	{
		return addCmdFull(name, kind, icon, pressedIcon, label, width);
	}

	public static int define(String name, int kind, int icon, int pressedIcon, String label, int width)
	{
		return addCmdFull(name, kind, icon, pressedIcon, label, width);
	}

	public static int defineText(String name, int width, int height)
	{
		return addCmd(name, width, height);
	}

	public static int createBlank(String name, int width, int height)
	{
		return addCmd(name, width, height);
	}

	public static int createInput(String name, int width, int height)
	{
		return addCmd(name, width, height);
	}

	public static void release()
	{
		clearCmd();
	}

	/** Sets the type of a command; the type picks the frame drawCmd uses. */
	public static void setState(String name, int type)
	{
		if (cmdNames == null)
			return;
		int i = indexOfCmd(name);
		if (i >= 0)
			cmdTypes[i] = (byte) type;
	}

	public static boolean drawText(String name, String text, int x, int y, int width, boolean canScroll, int color)
	{
		// Marquee drawn under another name; see showScrollText for the true result on the frame it
		// wraps.
		return showScrollText(name, text, x, y, width, canScroll, color);
	}

	public static boolean drawTitleText(String name, String text, int x, int y, int width, boolean canScroll, int color)
	{
		return showScrollText(name, text, x, y, width, canScroll, color);
	}

	public static short[] getProps(String name)
	{
		return getPanelData(name);
	}

	public static int action(String name, int flags)
	{
		return handlePanelInput(name, flags);
	}

	public static int getFocus(String name, int flags)
	{
		return handlePanelInput(name, flags);
	}

	public static void createTextArea(String name, short[] rect)
	{
		setPanelRect(name, rect);
	}

	public static int format(String name, int kind, int icon, int pressedIcon, String label, int width)
	{
		return addCmdFull(name, kind, icon, pressedIcon, label, width);
	}

	public static int prepare(String name, int width, int height)
	{
		return addCmd(name, width, height);
	}

	public static int addBox(String name, int width, int height)
	{
		return addCmd(name, width, height);
	}

	/** The pressed (true) or normal image of a command. */
	public static int get(String name, boolean pressed)
	{
		// -1 when the command is unknown or has no image pair.
		return getCmdArg(name, pressed);
	}
	/** The button list under GameUi2's name, as the HD task list calls it. */
	public static class ButtonList
	{
		/** Draws the named button at (x, y); a state other than 0 draws it pressed. */
		public static void showButton(int x, int y, String name, int state)
		{
			// placedKey inside drawButton keeps buttons that share a name apart by where each is
			// drawn.
			drawButton(x, y, name, state);
		}
	}
}
