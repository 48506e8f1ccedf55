/*
 * Paints black full-screen transition overlays in three styles and holds static layout values,
 * sprite names and resource ids for scenes. startTransition stores a style, a direction, timing
 * values and a four-element geometry in transitionCfgShort, and records the start time. It does
 * nothing while a transition is already running. updateTransition is called each frame: it turns
 * elapsed time into a round count, paints rectangles for that round, and returns false on the
 * frame the transition ends and true otherwise, including when idle. drawFrame and drawCorners
 * draw border images relative to a position, using crawlResId, sceneImageId and gapX/gapY.
 */
package valneRen.game.charge;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import app.text.LayoutHelper;

//屏幕过度效果
public class ScreenTransition {
	public static boolean castDone;
	public static boolean fourthSceneDone;
	public static boolean sceneReturnDone;
	public static int[] arrowPos;
	public static boolean introDone;
	public static short[] transitionCfgShort;
	public static boolean transitionStart;
	public static int lastAlpha;
	public static long phaseStartTime;
	public static int frameTicks;
	public static long phaseTime;
	public static int originX;
	public static int originY;
	public static int sceneTop;
	public static int titleBoxWidth;
	public static int titleBoxHeight;
	public static int titleBoxY;
	public static int gapX;
	public static int gapY;
	public static int sceneOffset;
	public static int guidePhase;
	/**
	 * The screen size is captured once, when the class loads.
	 */
	public static int viewWidth = BaseUtil.getScreenW();
	public static int viewHeight = BaseUtil.getScreenH();
	/** 背景贴图id */
	public static int sceneImageId = 340;
	/**
	 * These arrays are built at class load while originX and originY are still 0, so later changes
	 * to the origin don't move them.
	 */
	public static final int[] firstStartPos = new int[]{originX + 310, originY + 130};
	public static int[] secondStartPos = new int[]{originX + 270, originY + 230};
	public static int[] firstMovePos = new int[]{originX + 280, originY + 140};
	public static final int[] secondMovePos = new int[]{originX + 420, originY + 300};
	public static final int[] meetPos = new int[]{originX + 240, originY + 350};
	public static final int[] firstEndPos = new int[]{originX + 850, originY + 240};
	public static final int[] guideStartPos = new int[]{originX + 650, originY + 200};
	public static final int[] guideLoopPos = new int[]{originX + 850, originY + 240};
	public static int[] titleImageIds = new int[]{342, 343, 345, 346, 347, 348, 349, 350, 351, 352, 344};
	public static String firstSprite = "redArrow";
	public static String secondSprite = "blueArrow";
	public static int firstSpriteRes = 371;
	public static int secondSpriteRes = 519;
	public static String guideSprite = "fire";
	public static String guideLoopSprite = "fire1";
	public static int guideSpriteRes = 547;
	public static int secondSceneId = 341;
	public static int thirdSceneId = 337;
	public static int fourthSceneId = 336;
	public static boolean thirdSceneDone = false;
	public static int arrowImageId = 339;
	public static int arrowSlide = 0;
	public static int sceneX = 0;
	public static byte transitionStyle = 0;
	public static long transitionStartTime = 0;
	public static long timeDeviation = 5;
	public static boolean transitionInverse = false;
	public static int buildDeviation = 0;
	/**
	 * drawFrame reads indexes 0 to 3, so at least four ids must be stored here before it is
	 * called.
	 */
	public static int[] crawlResId = new int[]{};

	private static final byte STYLE_1_BUILDING_TRANSITION = 0; // 建筑切换
	private static final byte STYLE_2_CURTAIN_TRANSITION = 1; // 幕布切换
	private static final byte STYLE_3_CIRCUIT_TRANSITION = 2; // 野火蔓延

	/**
	 * 开始切换屏幕
	 * @param style 切换风格 目前有3个样式(0 - 2)
	 * @param inverse 是否反向
	 */
	public static void startTransition(byte style, boolean inverse) {
		if (transitionStart) {
			return;
		}
		transitionStart = true;
		transitionStyle = style;
		transitionInverse = inverse;

		if (style == STYLE_1_BUILDING_TRANSITION) {//建筑切换
			if (transitionCfgShort != null) {
				transitionCfgShort = null;
			}
			// One round passes per millisecond, and each diagonal step of windows starts
			// buildDeviation (20) rounds later.
			timeDeviation = 1;
			buildDeviation = 20;
			short windowHorizontalWidth = 40;//宽
			short windowVerticalHeight = 40;//高
			short horizontalSpacing = 0;//横向间隔
			short verticalSpacing = 0;//纵向间隔
			// Window counts round up so that partial windows cover the edge. A 250-pixel width
			// gives 6 with remainder 10, so 7 windows.
			short windowCountX = (short) (BaseUtil.getScreenW() / (windowHorizontalWidth + horizontalSpacing));//一共多少个窗口
			if (BaseUtil.getScreenW() % (windowHorizontalWidth + horizontalSpacing) != 0) {
				windowCountX++;
			}
			short windowCountY = (short) (BaseUtil.getScreenH() / (windowVerticalHeight + verticalSpacing));
			if (BaseUtil.getScreenH() % (windowVerticalHeight + verticalSpacing) != 0) {
				windowCountY++;
			}
			// The layout is {window width, window height, columns, rows}.
			transitionCfgShort = new short[]{windowHorizontalWidth, windowVerticalHeight, windowCountX, windowCountY};
		} else if (style == STYLE_2_CURTAIN_TRANSITION) {//幕布切换
			if (transitionCfgShort != null) {
				transitionCfgShort = null;
			}
			// One round per 50 ms, so a 20-pixel strip takes 20 rounds, about one second.
			timeDeviation = 50;
			short centerY = 20;
			short centerX = 0;
			short curtainWidth = (short) BaseUtil.getScreenW();
			buildDeviation = 20;
			// The layout is full-width strips 20 pixels tall. A 330-pixel height gives 16 strips
			// plus 1 for the remainder, so 17.
			short curtainHeight = (short) (BaseUtil.getScreenH() / centerY + (BaseUtil.getScreenH() % centerY != 0 ? 1 : 0));
			transitionCfgShort = new short[]{curtainWidth, centerY, centerX, curtainHeight};
		} else if (style == STYLE_3_CIRCUIT_TRANSITION) { //  野火蔓延
			if (transitionCfgShort != null) {
				transitionCfgShort = null;
			}
			// The layout is 15-pixel-wide columns of full height. The column count rounds up the
			// same way, and the last element is 0.
			timeDeviation = 50;
			short centerY = (short) BaseUtil.getScreenH();
			short centerX = 15;
			buildDeviation = centerY;
			short windowCountY = 0;
			short windowCountX = (short) (BaseUtil.getScreenW() / centerX + (BaseUtil.getScreenW() % centerX != 0 ? 1 : 0));
			transitionCfgShort = new short[]{centerX, centerY, windowCountX, windowCountY};
		}
		transitionStartTime = BaseUtil.getCurTime();
	}

	/**
	 * 画边框各部分
	 */
	public static void drawFrame(int posX, int posY) {
		// The top piece goes at posY. The bottom piece is placed using the scene image height
		// minus the top piece's height, not its own height. The left piece sits below the top
		// piece, and the right piece is aligned to the scene image's right edge.
		int curtainHeight = BaseRes.getResHeight(crawlResId[0], 0);
		BaseRes.drawPng(crawlResId[0], posX, posY, 0);
		BaseRes.drawPng(crawlResId[1], posX, posY + BaseRes.getResHeight(sceneImageId, 0) - curtainHeight, 0);
		BaseRes.drawPng(crawlResId[2], posX, posY + curtainHeight, 0);
		BaseRes.drawPng(crawlResId[3], posX + BaseRes.getResWidth(sceneImageId, 0) - BaseRes.getResWidth(crawlResId[3], 0), posY + curtainHeight, 0);
	}

	/**
	 * 切换屏幕
	 */
	public static boolean updateTransition() {
		if (!transitionStart) {
			return true;
		}
		// Rounds elapsed since the start. For example, 230 ms at 50 ms per round gives round 4.
		int transitionRound = (int) ((BaseUtil.getCurTime() - transitionStartTime) / timeDeviation);

		BasePaint.setClip(0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
		BasePaint.setColor(0);
		//建筑切换画法
		if (transitionStyle == STYLE_1_BUILDING_TRANSITION) {//建筑切换
			// Inverse mode grows each black window from nothing. Each window is delayed by (column
			// + row) × buildDeviation rounds, clamped to the window size and centred vertically in
			// its cell.
			if (transitionInverse) {
				for (int circle = 0; circle < transitionCfgShort[3]; circle++) { // Height
					for (int i = 0; i < transitionCfgShort[2]; i++) { // Width
						int temp = transitionRound - (i + circle) * buildDeviation;
						if (temp > 0) {
							int width;
							int height;
							width = temp > transitionCfgShort[0] ? transitionCfgShort[0] : temp;
							height = temp > transitionCfgShort[1] ? transitionCfgShort[1] : temp;
							BasePaint.fillRect(LayoutHelper.quotientSumSimple(transitionCfgShort[0], width,2,transitionCfgShort[0] * i), transitionCfgShort[1] * circle + (transitionCfgShort[1] - height) / 2, width, height);
						}
					}
				}
			} else {
				for (int yRoundIndex = 0; yRoundIndex < transitionCfgShort[3]; yRoundIndex++) {//y轴有几层
					for (int xIndex = 0; xIndex < transitionCfgShort[2]; xIndex++) {//x轴每层有几个窗
						// Normal mode delays each window by the sumDiffSimple result times
						// buildDeviation. A window whose delay hasn't passed stays fully black;
						// after that it shrinks by windowOpenValue until it reaches size 0.
						int windowOpenValue = transitionRound - LayoutHelper.sumDiffSimple(transitionCfgShort[3] - yRoundIndex, transitionCfgShort[2], xIndex,2) * buildDeviation;
						//每个窗口的开启逻辑
						if (windowOpenValue <= 0) { //窗口未开始滑动
							BasePaint.fillRect(transitionCfgShort[0] * xIndex, transitionCfgShort[1] * yRoundIndex,
									transitionCfgShort[0], transitionCfgShort[1]);
						} else {
							int windowWidth = transitionCfgShort[0] - (windowOpenValue > transitionCfgShort[0] ? transitionCfgShort[0] : windowOpenValue);
							int columnIndex = transitionCfgShort[1] - (windowOpenValue > transitionCfgShort[1] ? transitionCfgShort[1] : windowOpenValue);
							BasePaint.fillRect(LayoutHelper.quotientSumSimple(transitionCfgShort[0], windowWidth,2,transitionCfgShort[0] * xIndex)
									, transitionCfgShort[1] * yRoundIndex + (transitionCfgShort[1] - columnIndex) / 2, windowWidth, columnIndex);
						}
					}
				}
			}
			//最后一个窗口完成
			if (transitionRound >= transitionCfgShort[0] + (transitionCfgShort[2] + transitionCfgShort[3] - 2) * buildDeviation
					&& transitionRound >= transitionCfgShort[1] + (transitionCfgShort[2] + transitionCfgShort[3] - 2) * buildDeviation) {
				transitionStart = false;
				return false;
			}
		} else if (transitionStyle == STYLE_2_CURTAIN_TRANSITION) {//幕布切换
			int visibleWidth;
			// Inverse mode grows each strip from 0 to 20 pixels tall; normal mode shrinks it from
			// 20 to 0.
			if (transitionInverse) {
				visibleWidth = transitionRound > transitionCfgShort[1] ? transitionCfgShort[1] : transitionRound;
			} else {
				visibleWidth = transitionCfgShort[1] - (transitionRound > transitionCfgShort[1] ? transitionCfgShort[1] : transitionRound);
			}
			// When the height is 0, nothing needs filling.
			if (visibleWidth != 0) {
				for (int curtainIndex = 0; curtainIndex < transitionCfgShort[3]; curtainIndex++) {
					BasePaint.fillRect(0, transitionCfgShort[1] * curtainIndex, transitionCfgShort[0], visibleWidth);
				}
			}
			// The transition finishes at round 20, about one second.
			if (transitionRound >= transitionCfgShort[1]) {
				transitionStart = false;
				return false;
			}
		} else if (transitionStyle == STYLE_3_CIRCUIT_TRANSITION) { // 野火蔓延
			int visibleHeight;
			// This style works like the curtain but along x: each 15-pixel column's filled width
			// grows in inverse mode and shrinks in normal mode.
			if (transitionInverse) {
				visibleHeight = transitionRound > transitionCfgShort[0] ? transitionCfgShort[0] : transitionRound;
			} else {
				visibleHeight = transitionCfgShort[0] - (transitionRound > transitionCfgShort[0] ? transitionCfgShort[0] : transitionRound);
			}
			if (visibleHeight != 0) {
				for (int edgeIndex = 0; edgeIndex < transitionCfgShort[2]; edgeIndex++) {
					BasePaint.fillRect(transitionCfgShort[0] * edgeIndex, 0, visibleHeight, transitionCfgShort[1]);
				}
			}
			// The transition finishes at round 15, about 750 ms.
			if (transitionRound >= transitionCfgShort[0]) {
				transitionStart = false;
				return false;
			}

		}
		return true;
	}

	/**
	 * 画边框的四个角
	 */
	public static void drawCorners(int posX, int posY) {
		// Image 338 is drawn at the top-left, bottom-left, bottom-right and top-right, offset by
		// gapX and gapY, with a different final argument for each corner.
		BaseRes.drawPng(338, posX, posY, 0);
		BaseRes.drawPng(338, posX, posY + gapY, 1);
		BaseRes.drawPng(338, posX + gapX, posY + gapY, 3);
		BaseRes.drawPng(338, posX + gapX, posY, 2);
	}
}
