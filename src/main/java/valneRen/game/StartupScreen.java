/*
 * Runs the startup screens as a state machine that is driven by a per-frame pair of calls: update
 * advances timers and state, draw paints the current state, and both read the same static fields.
 * prepare picks the entry path. A normal start goes to reset (state 0) or showLogo (state 1); any
 * other status goes to showExitPrompt (state 2). On platform form 3, state 0 runs a sub-state
 * machine in ScreenTransition.lastAlpha that waits for the session, loads resource packages and
 * plays a scripted intro stepped by ScreenTransition.frameTicks. In that intro, draw and update
 * hand steps to each other through done flags and updateTransition results. On other platforms
 * state 0 shows a logo for three seconds, then state 1 shows a second logo with a six-step loading
 * animation before handing off to the login page or the title menu.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.BaiduAPI;
import scriptAPI.extAPI.ExtAPI;
import scriptAPI.extAPI.FlashNormalAPI;
import scriptAPI.extAPI.XUCZBAPI;

import valneRen.GameConfig;
import valneRen.PageMain;
import valneRen.conn.ConnectionPoller;
import valneRen.conn.NetRespPoller;
import valneRen.data.LocalizedText;
import valneRen.game.charge.DefaultText;
import valneRen.game.charge.ScreenTransition;
import valneRen.gameHD.NewHandGuide;

/**
 * 开机/启动画面页。
 * <P>
 * 通过状态机控制不同启动阶段，完成登录资源加载及Logo显示。
 * </p>
 * <b>状态机(state):</b><br>
 * <li>0 - 登录资源预加载阶段 / 第一个Logo显示阶段</li>
 * <li>1 - 第二个Logo显示阶段</li>
 * <li>2 - 退出提示界面阶段</li>
 */
public class StartupScreen {
	/** 加载动画上次切帧的时间 */
	public static long frameTime;
	/** 加载进度点上次变化的时间 */
	public static long blinkTime;


	/** 加载界面最终播放动画是否结束 */
	public static boolean ready;

	/**
	 * Resource ids of the shadow frame pieces that drawPanel lays over the panel. Index 0 goes on
	 * top, 1 along the bottom edge (its height becomes sideHeight), 2 on the right side (its width
	 * becomes sideWidth), and 3 at the left just below the top piece.
	 */
	public static final short[] frameIds = { 8574, 8575, 8576, 8889, };
	/**
	 * Read again on every drawPanel call. Kept apart from screenW/screenH, which the logo states
	 * and drawLoadingBar use.
	 */
	public static int screenWidth;// 屏幕分辨率宽高
	public static int screenHeight;
	/**
	 * drawPanel sets this to the back image height plus 50, and places the panel above a strip of
	 * that height.
	 */
	public static int backHeight;// 底部图片背景高度
	/**
	 * Taken from the panel background resIds[0] on each drawPanel call.
	 */
	public static int frameWidth;// 阴影边框宽高
	public static int frameHeight;
	public static int sideWidth;// 侧边框宽度
	public static int sideHeight;
	/**
	 * Top-left corner of the panel background resIds[0]; every other piece in drawPanel is
	 * positioned relative to it.
	 */
	public static int originX;
	public static int originY;
	/**
	 * Twice the size of the resIds[8] piece, because drawBorder tiles that piece two by two;
	 * drawPanel uses it to centre the border box.
	 */
	public static int dialogWidth;// 对话框边框资源宽度
	public static int dialogHeight;// 对话框边框资源高度

	/**
	 * Resource ids indexed in parallel with resNames: 0 is the panel background, 1–4 the dialogue
	 * image for each progress step, 5–7 the tip image for steps 1–3, and 8 the border piece.
	 * update frees entries by index up to resNames.length before leaving state 0, so this array
	 * must be at least as long as resNames.
	 */
	public static final short[] resIds = { -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	/**
	 * Matches resIds by index; here only its length is read, as the bound of the freeing loop in
	 * update.
	 */
	public static final String[] resNames = { "background", "dialogue1","dialogue2","dialogue3","dialogue4","","GuanZhang","","talkBorder"};

	/** 底部背景图片路径 */
	public static String backPath = "loading1/back";

	/**
	 * update checks it in state 1 together with ready and the three-second timer; the second logo
	 * stays up until it is true.
	 */
	public static boolean assetsReady;// 背景加载完成

	/**
	 * draw takes the progress-panel branch for any value other than -1. update sets 1 once the
	 * package waited on in sub-state 4 has loaded, then waits for both remaining load states to
	 * clear.
	 */
	public static int loadStep = -1;// 控制资源加载的步骤 -1为登录资源加载中 1为场景资源加载中

	/**
	 * Read by showLogo: -100 marks the loading animation as already finished, so state 1 only
	 * waits on the timer and assetsReady.
	 */
	public static byte startMode = -1;// 开机画面模式，-100 时跳过加载动画
	/**
	 * -1 means the first logo has not been painted yet. draw stamps it on the first frame and
	 * update counts three seconds from that stamp, so the timer cannot start before the logo is on
	 * screen.
	 */
	public static long startTime = -1L;// 启动画面打开时的时间

	/**
	 * 0 is the first logo or the platform-3 loading and intro, 1 the second logo, and 2 the exit
	 * prompt; reset, showLogo and showExitPrompt set it.
	 */
	public static int state;// 状态
	/**
	 * Runs from 0 to 13 and picks the 30-pixel frame cut from load.png. updateLoadingAnim steps it
	 * every 40 ms and drawLoadingBar multiplies it by 30 for the source x, so frame 5 reads from x
	 * 150.
	 */
	public static byte currImageFrame = 0;// 加载界面当前播放的帧
	/**
	 * Changes sign as it counts. It is positive only inside the update where a step fires and
	 * negative between steps. Its absolute value is the step count that drawLoadingBar shows as
	 * n/6.
	 */
	public static byte idx = 0;// 加载界面播放多个点计数

	/**
	 * Captured when the class loads. prepare and showExitPrompt refresh screenH later, and
	 * drawLoadingBar refreshes both from BaseUtil.
	 */
	public static int screenW = BaseUtil.getScreenW();
	public static int screenH = BaseUtil.getScreenH();

	/** 第二个Logo开始显示的时间 */
	public static long logoStartTime = -1L;

	/**
	 * 显示启动画面所需的资源。
	 * <P>
	 * 显示各状态下的启动画面。
	 * </P>
	 */
	public static void draw() {
		// Paints one frame for the current state. On platform form 3 it also drives parts of the
		// intro: several steps move ScreenTransition.frameTicks on, set done flags, or animate
		// arrowSlide and guidePhase from inside draw. Changing those writes changes the intro's
		// timing as well as its look.
		if (state == 0) {
			if (BaseExt.getCurPatForm() == 3) {
				// With loadStep -1 the screen follows the lastAlpha sub-state; any other loadStep
				// shows the progress panel further below.
				if(loadStep == -1) {
					if (ScreenTransition.lastAlpha == 0) {
						// Sub-state 0 waits for the session check in update, so the bar is shown
						// full and without a label.
						FlashNormalAPI.drawLoading("", ",0,100,");
					} else if (ScreenTransition.lastAlpha == 1) {
						// The bar value is the second comma-separated field of the package's load
						// state, or 100 once getResLoadState returns null. For example, a state
						// whose second field is 45 produces the argument ,0,45, .
						String str = BaseExt.getResLoadState("sc/chahua.sc");
						FlashNormalAPI.drawLoading("", ",0,"
								+ (str != null ? BaseUtil.intValue(ExtAPI.split(str, ",")[1]) : 100) + ",");
					} else if (ScreenTransition.lastAlpha == 2) {
						// Sub-state 2 plays the scripted intro. The screen is cleared, then each
						// frameTicks value draws its scene image at the x from
						// resWidthQuotientDiff and at sceneTop, then the dialogue frame, then the
						// title or sprites for that step. update supplies the timing; draw
						// advances a step itself only where updateTransition is involved.
						BasePaint.setColor(0x00000000);
						BasePaint.fillRect(0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
						switch (ScreenTransition.frameTicks) {
							// Step 1 shows only the scene and the frame; update holds it for one
							// second.
							case 1: {
								//绘制背景
								BaseRes.drawPng(ScreenTransition.sceneImageId,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop,0);
								ScreenTransition.drawFrame(LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop);
								break;
							}
							// Title steps draw the corner box at half the view width minus
							// titleBoxWidth, and the title image 30 pixels below titleBoxY. The
							// titleImageIds index rises by one at each title step, from 0 here to
							// 10 at step 27.
							case 2: {
								BaseRes.drawPng(ScreenTransition.sceneImageId,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop,0);
								ScreenTransition.drawFrame(LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop);
								ScreenTransition.drawCorners(ScreenTransition.viewWidth/2-ScreenTransition.titleBoxWidth,ScreenTransition.titleBoxY);
								//绘制标题
								BaseRes.drawPng(ScreenTransition.titleImageIds[0],LayoutHelper.resWidthQuotientDiff(ScreenTransition.titleImageIds[0],0,ScreenTransition.viewWidth,2),ScreenTransition.titleBoxY+30,0);
								break;
							}
							case 3: {
								//绘制背景
								BaseRes.drawPng(ScreenTransition.sceneImageId,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop,0);
								ScreenTransition.drawFrame(LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop);
								// Sprites are placed relative to the scene's top-left, here at
								// firstStartPos; update calls runSprite on firstSprite throughout
								// this step.
								BaseRes.moveSprite(ScreenTransition.firstSprite,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2)+ScreenTransition.firstStartPos[0],ScreenTransition.sceneTop+ScreenTransition.firstStartPos[1]);
								BaseRes.playSprite(ScreenTransition.firstSprite,0,0);
								BaseRes.drawSprite(ScreenTransition.firstSprite,0);
								break;
							}
							case 4: {
								//绘制背景
								BaseRes.drawPng(ScreenTransition.sceneImageId,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop,0);
								ScreenTransition.drawFrame(LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop);
								ScreenTransition.drawCorners(ScreenTransition.viewWidth/2-ScreenTransition.titleBoxWidth,ScreenTransition.titleBoxY);
								//绘制标题
								BaseRes.drawPng(ScreenTransition.titleImageIds[1],LayoutHelper.resWidthQuotientDiff(ScreenTransition.titleImageIds[1],0,ScreenTransition.viewWidth,2),ScreenTransition.titleBoxY+30,0);
								break;
							}
							case 5: {
								//绘制背景
								BaseRes.drawPng(ScreenTransition.sceneImageId,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop,0);
								ScreenTransition.drawFrame(LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop);
								ScreenTransition.drawCorners(ScreenTransition.viewWidth/2-ScreenTransition.titleBoxWidth,ScreenTransition.titleBoxY);
								//绘制标题
								BaseRes.drawPng(ScreenTransition.titleImageIds[2],LayoutHelper.resWidthQuotientDiff(ScreenTransition.titleImageIds[2],0,ScreenTransition.viewWidth,2),ScreenTransition.titleBoxY+30,0);
								break;
							}
							case 6: {
								BaseRes.drawPng(ScreenTransition.sceneImageId,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop,0);
								ScreenTransition.drawFrame(LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop);
								// Step 6 shows the second sprite at secondStartPos, and update
								// runs it for two seconds.
								BaseRes.moveSprite(ScreenTransition.secondSprite,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2)+ScreenTransition.secondStartPos[0],ScreenTransition.sceneTop+ScreenTransition.secondStartPos[1]);
								BaseRes.playSprite(ScreenTransition.secondSprite,1,0);
								BaseRes.drawSprite(ScreenTransition.secondSprite,0);
								break;
							}
							case 7: {
								//绘制背景
								BaseRes.drawPng(ScreenTransition.sceneImageId,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop,0);
								ScreenTransition.drawFrame(LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop);
								// Step 7 shows the first sprite again, now at firstMovePos.
								BaseRes.moveSprite(ScreenTransition.firstSprite,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2)+ScreenTransition.firstMovePos[0],ScreenTransition.sceneTop+ScreenTransition.firstMovePos[1]);
								BaseRes.playSprite(ScreenTransition.firstSprite,3,0);
								BaseRes.drawSprite(ScreenTransition.firstSprite,0);

								// updateTransition is polled on every frame of this step. After
								// two seconds update starts the transition with startTransition(1,
								// true). Once updateTransition returns false, draw itself moves to
								// step 8, rebuilds both sprites from their resources and starts a
								// (0, false) transition.
								boolean isFinish = ScreenTransition.updateTransition();
								if(!isFinish){
									//重新构造动画对象 并拉起过渡
									ScreenTransition.frameTicks = 8;
									ScreenTransition.phaseStartTime = PageMain.getCurTime();

									BaseRes.clearSprite(ScreenTransition.firstSprite,false);
									BaseRes.clearSprite(ScreenTransition.secondSprite,false);
									BaseRes.newSprite(ScreenTransition.firstSprite,ScreenTransition.firstSpriteRes,0,0);
									BaseRes.newSprite(ScreenTransition.secondSprite,ScreenTransition.secondSpriteRes,0,0);

									ScreenTransition.startTransition((byte)0,false);
								}
								break;
							}
							case 8: {
								// Step 8 shows secondSceneId but keeps the frame positioned by
								// sceneImageId's width. Before four seconds since phaseStartTime,
								// the transition is only advanced. After that, the first false
								// result moves to step 9 and starts a (0, false) transition.
								// phaseTime here is the value update stored on its latest call.
								BaseRes.drawPng(ScreenTransition.secondSceneId,LayoutHelper.resWidthQuotientDiff(ScreenTransition.secondSceneId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop,0);
								ScreenTransition.drawFrame(LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop);
								if(ScreenTransition.phaseTime - ScreenTransition.phaseStartTime > 4000) {
									boolean isFinish = ScreenTransition.updateTransition();
									if(!isFinish) {
										ScreenTransition.frameTicks = 9;
										ScreenTransition.phaseStartTime = PageMain.getCurTime();
										ScreenTransition.startTransition((byte) 0, false);
									}
								}else{
									boolean isFinish = ScreenTransition.updateTransition();
								}
								break;
							}
							case 9: {
								//绘制背景
								BaseRes.drawPng(ScreenTransition.sceneImageId,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop,0);
								//绘制对话框
								ScreenTransition.drawFrame(LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop);
								ScreenTransition.drawCorners(ScreenTransition.viewWidth/2-ScreenTransition.titleBoxWidth,ScreenTransition.titleBoxY);
								//绘制标题
								BaseRes.drawPng(ScreenTransition.titleImageIds[3],LayoutHelper.resWidthQuotientDiff(ScreenTransition.titleImageIds[3],0,ScreenTransition.viewWidth,2),ScreenTransition.titleBoxY+30,0);
								// The result is not acted on here; step 9 ends on update's
								// four-second timer.
								boolean isFinish = ScreenTransition.updateTransition();
								break;
							}
							case 10: {
								//绘制背景
								BaseRes.drawPng(ScreenTransition.sceneImageId,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop,0);
								//绘制对话框
								ScreenTransition.drawFrame(LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop);
								// Step 10 draws both sprites at their move positions; update runs
								// both of them.
								BaseRes.moveSprite(ScreenTransition.firstSprite,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2)+ScreenTransition.firstMovePos[0],ScreenTransition.sceneTop+ScreenTransition.firstMovePos[1]);
								BaseRes.playSprite(ScreenTransition.firstSprite,3,0);
								BaseRes.drawSprite(ScreenTransition.firstSprite,0);
								BaseRes.moveSprite(ScreenTransition.secondSprite,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2)+ScreenTransition.secondMovePos[0],ScreenTransition.sceneTop+ScreenTransition.secondMovePos[1]);
								BaseRes.playSprite(ScreenTransition.secondSprite,1,0);
								BaseRes.drawSprite(ScreenTransition.secondSprite,0);
								// update starts a (2, true) transition after two seconds. When it
								// reports false, draw moves to step 11, rebuilds both sprites and
								// starts a (0, false) transition.
								boolean isFinish = ScreenTransition.updateTransition();
								if(!isFinish){
									//重新载入动画数据并启动过渡
									ScreenTransition.frameTicks = 11;
									ScreenTransition.phaseStartTime = PageMain.getCurTime();
									BaseRes.clearSprite(ScreenTransition.firstSprite,false);
									BaseRes.clearSprite(ScreenTransition.secondSprite,false);
									BaseRes.newSprite(ScreenTransition.firstSprite,ScreenTransition.firstSpriteRes,0,0);
									BaseRes.newSprite(ScreenTransition.secondSprite,ScreenTransition.secondSpriteRes,0,0);
									ScreenTransition.startTransition((byte)0,false);
								}
								break;
							}
							case 11: {
								// Steps 11, 13, 17 and 19 end by handshake: draw sets a done flag
								// when updateTransition returns false, and update, after at least
								// one second in the step, clears the flag and advances. Steps 11
								// and 17 also free their scene image on the way out.
								BaseRes.drawPng(ScreenTransition.thirdSceneId,LayoutHelper.resWidthQuotientDiff(ScreenTransition.thirdSceneId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop,0);
								ScreenTransition.drawFrame(LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop);
								boolean isFinish = ScreenTransition.updateTransition();
								if(!isFinish){
									//更换状态
									ScreenTransition.thirdSceneDone = true;
								}
								break;
							}
							case 12: {
								//绘制背景
								BaseRes.drawPng(ScreenTransition.thirdSceneId,LayoutHelper.resWidthQuotientDiff(ScreenTransition.thirdSceneId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop,0);
								//绘制对话框
								ScreenTransition.drawFrame(LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop);
								ScreenTransition.drawCorners(ScreenTransition.viewWidth/2-ScreenTransition.titleBoxWidth,ScreenTransition.titleBoxY);
								//绘制标题
								BaseRes.drawPng(ScreenTransition.titleImageIds[4],LayoutHelper.resWidthQuotientDiff(ScreenTransition.titleImageIds[4],0,ScreenTransition.viewWidth,2),ScreenTransition.titleBoxY+30,0);
								// update starts a (1, true) transition after five seconds. The
								// false result moves to step 13 with a fresh phaseStartTime and a
								// (0, false) transition.
								boolean isFinish = ScreenTransition.updateTransition();
								if(!isFinish){
									ScreenTransition.frameTicks = 13;
									ScreenTransition.phaseStartTime = PageMain.getCurTime();
									ScreenTransition.startTransition((byte) 0, false);
								}
								break;
							}
							case 13: {
								//绘制背景
								BaseRes.drawPng(ScreenTransition.sceneImageId, LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId, 0, ScreenTransition.viewWidth, 2), ScreenTransition.sceneTop, 0);
								//绘制对话框
								ScreenTransition.drawFrame(LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId, 0, ScreenTransition.viewWidth, 2), ScreenTransition.sceneTop);
								// Step 13 draws the first sprite at meetPos; update runs it while
								// waiting for castDone.
								BaseRes.moveSprite(ScreenTransition.firstSprite, LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId, 0, ScreenTransition.viewWidth, 2) + ScreenTransition.meetPos[0], ScreenTransition.sceneTop + ScreenTransition.meetPos[1]);
								BaseRes.playSprite(ScreenTransition.firstSprite, 2, 0);
								BaseRes.drawSprite(ScreenTransition.firstSprite, 0);
								boolean isFinish = ScreenTransition.updateTransition();
								if(!isFinish){
									ScreenTransition.castDone = true;
								}
								break;
							}
							case 14: {
								//绘制背景
								BaseRes.drawPng(ScreenTransition.sceneImageId, LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId, 0, ScreenTransition.viewWidth, 2), ScreenTransition.sceneTop, 0);
								//绘制对话框
								ScreenTransition.drawFrame(LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId, 0, ScreenTransition.viewWidth, 2), ScreenTransition.sceneTop);
								// Steps 14 and 15 neither poll updateTransition nor change state.
								// update moves 14 to 15 after one second, rebuilding both sprites,
								// and moves 15 to 16 after two more.
								BaseRes.moveSprite(ScreenTransition.secondSprite, LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId, 0, ScreenTransition.viewWidth, 2) + ScreenTransition.meetPos[0], ScreenTransition.sceneTop + ScreenTransition.meetPos[1]);
								BaseRes.playSprite(ScreenTransition.secondSprite, 0, 0);
								BaseRes.drawSprite(ScreenTransition.secondSprite, 0);
								break;
							}
							case 15: {
								//绘制背景
								BaseRes.drawPng(ScreenTransition.sceneImageId, LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId, 0, ScreenTransition.viewWidth, 2), ScreenTransition.sceneTop, 0);
								//绘制对话框
								ScreenTransition.drawFrame(LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId, 0, ScreenTransition.viewWidth, 2), ScreenTransition.sceneTop);
								// In step 15 the first sprite moves to firstEndPos while the
								// second stays at meetPos.
								BaseRes.moveSprite(ScreenTransition.firstSprite, LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId, 0, ScreenTransition.viewWidth, 2) + ScreenTransition.firstEndPos[0], ScreenTransition.sceneTop + ScreenTransition.firstEndPos[1]);
								BaseRes.playSprite(ScreenTransition.firstSprite, 3, 0);
								BaseRes.drawSprite(ScreenTransition.firstSprite, 0);
								BaseRes.moveSprite(ScreenTransition.secondSprite, LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId, 0, ScreenTransition.viewWidth, 2) + ScreenTransition.meetPos[0], ScreenTransition.sceneTop + ScreenTransition.meetPos[1]);
								BaseRes.playSprite(ScreenTransition.secondSprite, 0, 0);
								BaseRes.drawSprite(ScreenTransition.secondSprite, 0);
								break;
							}
							case 16: {
								BaseRes.drawPng(ScreenTransition.sceneImageId,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop,0);
								ScreenTransition.drawFrame(LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop);
								ScreenTransition.drawCorners(ScreenTransition.viewWidth/2-ScreenTransition.titleBoxWidth,ScreenTransition.titleBoxY);
								//绘制标题
								BaseRes.drawPng(ScreenTransition.titleImageIds[5],LayoutHelper.resWidthQuotientDiff(ScreenTransition.titleImageIds[5],0,ScreenTransition.viewWidth,2),ScreenTransition.titleBoxY+30,0);
								// update starts a (2, true) transition after four seconds; the
								// false result moves to step 17.
								boolean isFinish = ScreenTransition.updateTransition();
								if(!isFinish){
									ScreenTransition.frameTicks = 17;
									ScreenTransition.phaseStartTime = PageMain.getCurTime();
									ScreenTransition.startTransition((byte) 0, false);
								}
								break;
							}
							case 17: {
								// Step 17 shows fourthSceneId, and its done flag is handled in
								// update as in step 11.
								BaseRes.drawPng(ScreenTransition.fourthSceneId, LayoutHelper.resWidthQuotientDiff(ScreenTransition.fourthSceneId, 0, ScreenTransition.viewWidth, 2), ScreenTransition.sceneTop, 0);
								//绘制对话框
								ScreenTransition.drawFrame(LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId, 0, ScreenTransition.viewWidth, 2), ScreenTransition.sceneTop);
								boolean isFinish = ScreenTransition.updateTransition();
								if(!isFinish){
									ScreenTransition.fourthSceneDone = true;
								}
								break;
							}
							case 18: {
								BaseRes.drawPng(ScreenTransition.fourthSceneId,LayoutHelper.resWidthQuotientDiff(ScreenTransition.fourthSceneId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop,0);
								//绘制对话框
								ScreenTransition.drawFrame(LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop);
								ScreenTransition.drawCorners(ScreenTransition.viewWidth/2-ScreenTransition.titleBoxWidth,ScreenTransition.titleBoxY);
								//绘制标题
								BaseRes.drawPng(ScreenTransition.titleImageIds[6],LayoutHelper.resWidthQuotientDiff(ScreenTransition.titleImageIds[6],0,ScreenTransition.viewWidth,2),ScreenTransition.titleBoxY+30,0);
								// update types the guide text and starts a (2, true) transition
								// after five seconds; the false result moves to step 19.
								boolean isFinish = ScreenTransition.updateTransition();
								if(!isFinish){
									ScreenTransition.frameTicks = 19;
									ScreenTransition.startTransition((byte) 0, false);
									ScreenTransition.phaseStartTime = PageMain.getCurTime();
								}
								break;
							}
							case 19: {
								//绘制背景
								BaseRes.drawPng(ScreenTransition.sceneImageId,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop,0);
								//绘制对话框
								ScreenTransition.drawFrame(LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop);
								boolean isFinish = ScreenTransition.updateTransition();
								if(!isFinish){
									ScreenTransition.sceneReturnDone = true;
								}
								break;
							}
							case 20: {
								// arrowPos is computed once, on the first frame of step 20, and
								// reused by steps 21 and 22. Its x puts the arrow's right edge on
								// the scene image's right edge: with scene x 100, scene width 600
								// and arrow width 80, x is 620. Its y comes from resHeightSum on
								// the scene image with sceneTop minus the arrow height and -20.
								if(ScreenTransition.arrowPos == null){
									int[] pos = new int[2];
									// 箭头图片的x坐标
									int bxc = LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId, 0, ScreenTransition.viewWidth, 2);
									int bxc1 = bxc+BaseRes.getResWidth(ScreenTransition.sceneImageId,0);
									int xc = bxc1-BaseRes.getResWidth(ScreenTransition.arrowImageId, 0);
									int yc = ScreenTransition.sceneTop-BaseRes.getResHeight(ScreenTransition.arrowImageId, 0);
									pos[0]=xc;
									pos[1]=LayoutHelper.resHeightSum(ScreenTransition.sceneImageId, 0, yc, -20);
									ScreenTransition.arrowPos = pos;
								}
								// arrowSlide rises by 10 per drawn frame up to 100. The arrow is
								// drawn at arrowPos x plus 100 minus arrowSlide, so it slides 100
								// pixels left over ten frames; at arrowSlide 30 it sits 70 pixels
								// right of its resting x.
								if(ScreenTransition.arrowSlide < 100){
									ScreenTransition.arrowSlide += 10;
								}
								int diff = LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId, 0, ScreenTransition.viewWidth, 2);
								int cha = diff+BaseRes.getResWidth(ScreenTransition.sceneImageId, 0);
								//绘制背景
								BaseRes.drawPng(ScreenTransition.sceneImageId,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop,0);
								BaseRes.drawPng(ScreenTransition.arrowImageId,ScreenTransition.arrowPos[0]-ScreenTransition.arrowSlide+100,ScreenTransition.arrowPos[1],0);
								//绘制对话框
								ScreenTransition.drawFrame(LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop);
								//遮住背景右侧以外的区域
								BasePaint.setColor(0X00000000);
								// Painting black from the scene's right edge (cha) to the view's
								// right edge hides the part of the arrow that starts beyond the
								// scene image. With scene x 100 and width 600, the strip covers x
								// 700 onward.
								BasePaint.fillRect(cha, 0, ScreenTransition.viewWidth-cha, ScreenTransition.viewHeight);
								break;
							}
							case 21: {
								//绘制背景
								BaseRes.drawPng(ScreenTransition.sceneImageId,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop,0);
								// Steps 21 and 22 draw the arrow at its resting position. update
								// types text in step 21 and holds the two steps for three and four
								// seconds.
								BaseRes.drawPng(ScreenTransition.arrowImageId,ScreenTransition.arrowPos[0],ScreenTransition.arrowPos[1],0);
								//绘制对话框
								ScreenTransition.drawFrame(LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop);
								ScreenTransition.drawCorners(ScreenTransition.viewWidth/2-ScreenTransition.titleBoxWidth,ScreenTransition.titleBoxY);
								//绘制标题
								BaseRes.drawPng(ScreenTransition.titleImageIds[7],LayoutHelper.resWidthQuotientDiff(ScreenTransition.titleImageIds[7],0,ScreenTransition.viewWidth,2),ScreenTransition.titleBoxY+30,0);

								break;
							}
							case 22: {
								//绘制背景
								BaseRes.drawPng(ScreenTransition.sceneImageId,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop,0);
								BaseRes.drawPng(ScreenTransition.arrowImageId,ScreenTransition.arrowPos[0],ScreenTransition.arrowPos[1],0);
								//绘制对话框
								ScreenTransition.drawFrame(LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop);
								ScreenTransition.drawCorners(ScreenTransition.viewWidth/2-ScreenTransition.titleBoxWidth,ScreenTransition.titleBoxY);
								//绘制标题
								BaseRes.drawPng(ScreenTransition.titleImageIds[8],LayoutHelper.resWidthQuotientDiff(ScreenTransition.titleImageIds[8],0,ScreenTransition.viewWidth,2),ScreenTransition.titleBoxY+30,0);

								break;
							}
							case 23: {
								//绘制背景
								BaseRes.drawPng(ScreenTransition.sceneImageId,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop,0);
								//绘制对话框
								ScreenTransition.drawFrame(LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop);
								// Step 23 is a one-second pause with only the scene and the frame.
								break;
							}
							case 24: {
								//绘制背景
								BaseRes.drawPng(ScreenTransition.sceneImageId,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop,0);
								//绘制对话框
								ScreenTransition.drawFrame(LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop);
								//绘制移动效果
								if(ScreenTransition.guidePhase == 0){
									// Step 24 plays guideSprite first. Once its current frame
									// equals its last frame index (frame count minus one),
									// guidePhase becomes 1 and guideLoopSprite is drawn at
									// guideLoopPos instead. update runs both sprites in this step
									// and sets guidePhase back to 0 when it moves to step 25 after
									// three seconds.
									BaseRes.moveSprite(ScreenTransition.guideSprite,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2)+ScreenTransition.guideStartPos[0],ScreenTransition.sceneTop+ScreenTransition.guideStartPos[1]);
									BaseRes.playSprite(ScreenTransition.guideSprite,0,1);
									BaseRes.drawSprite(ScreenTransition.guideSprite,0);
								}else if (ScreenTransition.guidePhase == 1){
									BaseRes.moveSprite(ScreenTransition.guideLoopSprite,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2)+ScreenTransition.guideLoopPos[0],ScreenTransition.sceneTop+ScreenTransition.guideLoopPos[1]);
									BaseRes.playSprite(ScreenTransition.guideLoopSprite,1,-1);
									BaseRes.drawSprite(ScreenTransition.guideLoopSprite,0);
								}

								if(BaseRes.getSpriteFrame(ScreenTransition.guideSprite)==(BaseRes.getSpriteFrameNum(ScreenTransition.guideSprite)-1)){
									ScreenTransition.guidePhase = 1;
								}
								// Logs the guide sprite's current frame and frame count on every
								// drawn frame of this step.
								BaseUtil.println(BaseRes.getSpriteFrame(ScreenTransition.guideSprite)+","+BaseRes.getSpriteFrameNum(ScreenTransition.guideSprite));
								break;
							}
							case 25: {
								//绘制背景
								BaseRes.drawPng(ScreenTransition.sceneImageId,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop,0);
								//绘制对话框
								ScreenTransition.drawFrame(LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop);
								//绘制效果
								BaseRes.moveSprite(ScreenTransition.guideSprite,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2)+ScreenTransition.guideLoopPos[0],ScreenTransition.sceneTop+ScreenTransition.guideLoopPos[1]);
								// Steps 25 to 27 draw guideSprite at guideLoopPos, and update
								// keeps running it.
								BaseRes.playSprite(ScreenTransition.guideSprite,1,-1);
								BaseRes.drawSprite(ScreenTransition.guideSprite,0);

								break;
							}
							case 26: {
								//绘制背景
								BaseRes.drawPng(ScreenTransition.sceneImageId,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop,0);
								//绘制对话框
								ScreenTransition.drawFrame(LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop);
						 		ScreenTransition.drawCorners(ScreenTransition.viewWidth/2-ScreenTransition.titleBoxWidth,ScreenTransition.titleBoxY);
						 		//绘制标题
						 		BaseRes.drawPng(ScreenTransition.titleImageIds[9],LayoutHelper.resWidthQuotientDiff(ScreenTransition.titleImageIds[9],0,ScreenTransition.viewWidth,2),ScreenTransition.titleBoxY+30,0);
								//绘制效果
								BaseRes.moveSprite(ScreenTransition.guideSprite,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2)+ScreenTransition.guideLoopPos[0],ScreenTransition.sceneTop+ScreenTransition.guideLoopPos[1]);
								BaseRes.playSprite(ScreenTransition.guideSprite,1,-1);
								BaseRes.drawSprite(ScreenTransition.guideSprite,0);

								break;
							}
							case 27: {
								//绘制背景
								BaseRes.drawPng(ScreenTransition.sceneImageId,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop,0);
								//绘制对话框
								ScreenTransition.drawFrame(LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2),ScreenTransition.sceneTop);
								ScreenTransition.drawCorners(ScreenTransition.viewWidth/2-ScreenTransition.titleBoxWidth,ScreenTransition.titleBoxY);
								//绘制标题
								BaseRes.drawPng(ScreenTransition.titleImageIds[10],LayoutHelper.resWidthQuotientDiff(ScreenTransition.titleImageIds[10],0,ScreenTransition.viewWidth,2),ScreenTransition.titleBoxY+30,0);
								//绘制效果
								BaseRes.moveSprite(ScreenTransition.guideSprite,LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId,0,ScreenTransition.viewWidth,2)+ScreenTransition.guideLoopPos[0],ScreenTransition.sceneTop+ScreenTransition.guideLoopPos[1]);
								BaseRes.playSprite(ScreenTransition.guideSprite,1,-1);
								BaseRes.drawSprite(ScreenTransition.guideSprite,0);

								// update starts a (0, true) transition after four seconds. draw
								// sets introDone when updateTransition reports false; update then
								// sets frameTicks to -1, frees both sprites and all images, and
								// moves to sub-state 3.
								boolean isFinish = ScreenTransition.updateTransition();
								if(!isFinish) {
									ScreenTransition.introDone = true;
								}
								break;
							}
						}
					} else if (ScreenTransition.lastAlpha == 3) {
						// Sub-state 3 shows the bar with the login-resources label, using the same
						// second-field rule; update leaves the sub-state when this load state
						// becomes null.
						String str = BaseExt.getResLoadState("");
						FlashNormalAPI.drawLoading("登录资源载入中...", ",0,"
							    + (str != null ? BaseUtil.intValue(ExtAPI.split(str, ",")[1]) : 100) + ",");
					} else if (ScreenTransition.lastAlpha == 4) {
					    // Sub-state 4 shows the loading package's progress; update sets loadStep
					    // to 1 once its state is null.
					    String str = BaseExt.getResLoadState("sc/loading.sc");
						FlashNormalAPI.drawLoading("", ",0,"
								+ (str != null ? BaseUtil.intValue(ExtAPI.split(str, ",")[1]) : 100) + ",");
					}
				}else {
					// With loadStep 1 the progress panel is shown. The first query's state is
					// preferred, the fief scene state is read only when the first is null, and
					// nothing is drawn while both are null.
					String str = BaseExt.getResLoadState("");
					String str1 = null;
					if (str == null) {
						str1 = BaseExt.getResLoadState("sc/fiefScene.sc");
					}
					if (str != null || str1 != null) {
						// i defaults to 3, so a state taken from the fief scene package alone
						// always shows the last panel step. From the first state, the second field
						// picks the step in quarters: 0–24 gives 0, 25–49 gives 1, 50–74 gives 2,
						// 75–100 gives 3, and anything else gives 0. A first field of "1" forces
						// 3; for example "0,60" gives 2.
						int i = 3;
						String[] array = ExtAPI.split(str != null ? str : str1, ",");
						if (str != null) {
							if (BaseUtil.intValue(array[1]) >= 0 && BaseUtil.intValue(array[1]) < 25) {
								i = 0;
							} else if (BaseUtil.intValue(array[1]) >= 25 && BaseUtil.intValue(array[1]) < 50) {
								i = 1;
							} else if (BaseUtil.intValue(array[1]) >= 50 && BaseUtil.intValue(array[1]) < 75) {
								i = 2;
							} else if (BaseUtil.intValue(array[1]) >= 75 && BaseUtil.intValue(array[1]) <= 100) {
								i = 3;
							} else {
								i = 0;
							}
							if (array[0].equals("1")) {
								i = 3;
							}
						}
						drawPanel(i);
						// The progress dialog receives both fields as integers, whichever state
						// was chosen.
						ProgressDialog.showProgress("fiefScene", BaseUtil.intValue(array[0]), BaseUtil.intValue(array[1]), TipDialog.progressStyle);
					}
				}
			}else {
				// 画启动LOGO
				BasePaint.setColor(ChannelConfig.getMotherId().equals("jiugame")?0xF68538:GameUi.bgColors[1]);
				// Other platforms in state 0 fill the screen with a colour that depends on the
				// mother id, centre cLogo, and draw the loading animation under it.
				BasePaint.fillRect(0, 0, screenW, screenH);
				BasePaint.drawImage("cLogo.png", (screenW - BasePaint.getImageWidth("cLogo.png")) / 2, (screenH - BasePaint.getImageHeight("cLogo.png")) / 2, 0, 0);
				// Only the first painted frame stamps startTime; update counts the three-second
				// display from this stamp.
				if (StartupScreen.startTime == -1) {
					StartupScreen.startTime = PageMain.getCurTime();
				}
				drawLoadingBar();
			}
		} else if (state == 1) {
			// 画启动LOGO2
			BasePaint.setColor(GameUi.bgColors[1]);
			// State 1 centres gLogo over the same loading animation.
			BasePaint.fillRect(0, 0, screenW, screenH);
			BasePaint.drawImage("gLogo.png", (screenW - BasePaint.getImageWidth("gLogo.png")) / 2, (screenH - BasePaint.getImageHeight("gLogo.png")) / 2, 0, 0);
			drawLoadingBar();
		} else if (state == 2) {
			// State 2 is the exit prompt. It shows either an outlined caption or the centred
			// cLogo, depending on the mother id, then two 70-pixel labels in the bottom corners,
			// where update checks for 50-pixel taps.
			int txtH = BasePaint.getFontHeight();
			BasePaint.setColor(ChannelConfig.getMotherId().equals("jiugame")?0xF68538:GameUi.bgColors[1]);
			BasePaint.fillRect(0, 0, screenW, screenH);
			if (ChannelConfig.getMotherId().equals(""))
			{
				final String str = "更多精彩游戏";
				final int strWidth = BasePaint.getStringWidth(str);
				final int height = LayoutHelper.fontHeightScaledPlus(3 , 10);
				final int sx = (screenW - BasePaint.getStringWidth(str)) / 2;
				// sy centres a block three font lines plus 10 pixels tall.
				final int sy = (screenH - BasePaint.getFontHeight() * 3 - 10) / 2;
		           TipDialog.drawOutlinedText("", sx, sy, sx, sy, strWidth*2, height, 0XFFFFFF, 0);
			}else{
				BasePaint.drawImage("cLogo.png", (screenW - BasePaint.getImageWidth("cLogo.png")) / 2, (screenH - BasePaint.getImageHeight("cLogo.png")) / 2, 0, 0);
			}
			// txtH is replaced by the item height for 12, and both labels sit that far above the
			// bottom of GameUi.screenH.
			txtH = TipDialog.getItemHeight(12);
			TipDialog.drawLabel(0, GameUi.screenH - txtH, 8, 70, LocalizedText.getText(2113, "", null), false);
			final String txt = LocalizedText.getText(166, "", null);
		        TipDialog.drawLabel(screenW - 70, GameUi.screenH - txtH, 8, 70, txt, false);
		}
	}

	/**
	 * 初始化启动界面
	 */
	public static void prepare(int status) {// 一些适应性处理
		// Sets text sizes for the platform, then chooses the entry path: status 0 is a normal
		// start, any other status opens the exit prompt. Platform form 3 gets size 12 with line
		// spacing 14; others get 18 and 18.
		if (BaseExt.getCurPatForm() == 3||BaseExt.getCurPatForm() == 3) {
			GameUi.fontSize = 12;
			GameUi.lineSpacing = 14;
		}else {
			GameUi.fontSize = 18;
			GameUi.lineSpacing = 18;
		}
		// The pages set this text size under these names too.
		GameUi.fontId = GameUi.fontFace = GameUi.textFont = GameUi.fontType = GameUi.defaultFont = GameUi.listFontSize = GameUi.smallFont = GameUi.chatFont = GameUi.fontSize;
		// screenH is refreshed here because the class-load value may predate the current screen
		// setup.
		screenH = BaseUtil.getScreenH();// 屏幕底部实际屏幕
		if (status == 0)// 正常打开
		{
			// Channel configuration is loaded first because every branch below reads the mother id
			// or channel values.
			ChannelConfig.loadConfig();
			if (BaseExt.getCurPatForm() == 3) {

				// On platform form 3 the start parameters come from the page query string. Each
				// entry is split at its first '='; entries without one are skipped and unknown
				// keys are ignored, so an entry gbServerId=7 sets the server id local to "7".
				// Apart from an empty argument array given to GameConfig, only the passport URL,
				// the channel and the charge URL leave this method; the other values are only
				// logged.
				String s = FlashNormalAPI.getQuerySring();
				if (s != null) {
					String channel = "";
					if (!s.equals("")) {
						String[] At = ExtAPI.split(s, "");
						String s2 = "";
						String s3 = "";
						String s4 = "";
						String s5 = "";
						String s6 = "";
						String s7 = "";
						String s8 = "";
						String s9 = "";
						String s10 = "";
						String s11 = "";

						for (String st : At) {
							int index = st.indexOf("=");
							if (index >= 0) {
								String s13 = st.substring(0, index);
								String s14 = st.substring(index + 1);
								if (s13.equals("gbSession"))
									s2 = s14;// sessionid
								else if (s13.equals(""))
									s3 = s14;
								else if (s13.equals("gbServerId"))
									s4 = s14;
								else if (s13.equals("gbServerName"))
									s5 = s14;
								else if (s13.equals("gbServerUrl"))
									s6 = s14;
								else if (s13.equals("gbResUrl"))
									s7 = s14;
								else if (s13.equals(""))
									s8 = s14;
								else if (s13.equals(""))
									s9 = s14;
								else if (s13.equals("gbServerStatus"))
									s10 = s14;
								else if (s13.equals("gbChannel"))
									channel = s14;
								else if (s13.equals("gbPassportUrl"))
									s11 = s14;
								else if (s13.equals("gbChargeUrl"))
									DefaultText.value = s14;

							}
						}
						BaseUtil.println("flash get param=====>");
						BaseUtil.println("channel=" + channel);
						BaseUtil.println("session=" + s2);
						BaseUtil.println("userId=" + s3);
						BaseUtil.println("serverId=" + s4);
						BaseUtil.println("serverName=" + s5);
						BaseUtil.println("serverUrl=" + s6);
						BaseUtil.println("resUrl=" + s7);
						BaseUtil.println("serverVer=" + s8);
						BaseUtil.println("lowestVer=" + s9);
						BaseUtil.println("serverStatus=" + s10);
						BaseUtil.println("passsport=" + s11);
						if (!s11.endsWith("/"))
							s11 += "";
						String[] args = new String[] {};
						GameConfig.setArgs(args);
						ChannelConfig.setValue("channel.passport", s11);
						ChannelConfig.setValue("channel.num", channel);
					}
				}
				// Platform form 3 then runs the first loading hook, queues request 19 when the
				// channel is validated, and calls reset so state 0 starts with the sub-state
				// machine at 0. Other platforms queue request 19 in update when they leave state
				// 1.
				PageMain.loading0();
				if(AccountController.channelValidated){
					NetRespPoller.enqueueRequest(19, "system/setting/pearl-url.action");
				}
				reset();
			}
			else if (ChannelConfig.getMotherId().equals("dangle")||ChannelConfig.getMotherId().equals("jiugame")
					|| ChannelConfig.getMotherId().equals("")
					|| ChannelConfig.getMotherId().equals("")
					|| ChannelConfig.getMotherId().equals("")
					|| ChannelConfig.getMotherId().equals("appstoreUCZB")
					|| ChannelConfig.getMotherId().equals("appstoreTX")
					|| ChannelConfig.getMotherId().equals("tiantian")
					|| ChannelConfig.getMotherId().equals("")
					|| ChannelConfig.getMotherId().equals("")
					|| (ChannelConfig.getMotherId().equals("gamebox") && ChannelConfig.getChannelId()
							.equals(""))
					|| ChannelConfig.getMotherId().equals("aigame")
					|| ChannelConfig.getMotherId().equals("tianyi")
					|| (ChannelConfig.getMotherId().startsWith("")&&ChannelConfig.getChannelId()
							.endsWith(""))) {
				// Mother ids in this list start in state 0 with the first logo; all others go
				// straight to the second logo in state 1.
				reset();
			} else {
				showLogo();
			}

		} else {
			// Any status other than 0 opens the exit prompt instead of the startup sequence.
			showExitPrompt();
		}
	}

	/** 初始化一些状态 */
	public static void reset() {
		// Puts the screen back to state 0 with the first-logo timer unset. Platform form 3
		// restarts the sub-state machine at 0 and asks RegisterPage to load the session that
		// update then polls. Other platforms load the two images that draw uses in state 0.
		StartupScreen.state = 0;// 状态设为初始
		StartupScreen.startTime = -1;
		if (BaseExt.getCurPatForm() == 3) {
			ScreenTransition.lastAlpha = 0;
			RegisterPage.loadSession();
		} else {
			BasePaint.newImage("cLogo.png");// 画LOGO
			BasePaint.newImage("load.png");// 画加载进度
		}

	}

	public static String getChannelCode() {
		return ChannelConfig.getChannelGateway();
	}

	/**
	 * 显示退出提示界面。
	 * <P>
	 * 进入退出提示界面。
	 * </P>
	 */
	public static void showExitPrompt() {
		// Either leaves the application at once or switches to state 2. Mother ids outside the
		// listed set exit directly, some through BaiduAPI.gameExit, and return before any state
		// changes. Listed ids, and the prefix cases below that do not exit, fall through to page
		// status 0, state 2 and loading cLogo.
		screenH = BaseUtil.getScreenH();// 屏幕底部实际屏幕
		// 商家可能要自定义退出提示界面
		if (!((ChannelConfig.getMotherId().startsWith("paopao")) || (ChannelConfig.getMotherId().startsWith("")&&XUCZBAPI.isInit)
			|| ChannelConfig.getMotherId().equals("jiugame")|| ChannelConfig.getMotherId().equals("dangle")|| ChannelConfig.getMotherId().equals("")
			|| ChannelConfig.getMotherId().equals("")
			|| ChannelConfig.getMotherId().equals("")
			|| ChannelConfig.getMotherId().equals(""))) {
			// For mother ids with this prefix, the exit happens only when the platform id also
			// matches; otherwise the prompt is shown.
			if (ChannelConfig.getMotherId().startsWith("")) {
				if ((ChannelConfig.getPlatformId().startsWith(""))||(ChannelConfig.getPlatformId().startsWith(""))) {
					BaseUtil.exit();
					return;
				}
			} else if (!ChannelConfig.getMotherId().startsWith("dangleY")) {
				if (ChannelConfig.getMotherId().startsWith("Nine1")||ChannelConfig.getMotherId().startsWith("")) {
					BaiduAPI.gameExit();
					return;
				}
				BaseUtil.exit();
				return;
			}
		}
		// cLogo is loaded here because draw paints it in state 2 for most mother ids.
		PageMain.setStatus(0);
		state = 2;
		BasePaint.newImage("cLogo.png");
	}

	/**
	 * Enters state 1. With startMode -100 the loading animation is marked finished and
	 * logoStartTime is set to 0, so update measures three seconds from time 0 instead of stamping
	 * its first call. Otherwise -1 makes update stamp it. Both images that draw uses in state 1
	 * are loaded here.
	 */
	public static void showLogo() {
		state = 1;
		if (startMode == -100) {
			logoStartTime = 0;
			ready = true;
		}else{
			logoStartTime = -1;
		}
		BasePaint.newImage("gLogo.png");// 画LOGO2
		BasePaint.newImage("load.png");// 画加载进度
	}

	/**
	 * 启动界面逻辑更新
	 */
	public static void update() {
		// Advances the current state once per frame. i becomes 0 when platform-3 loading is
		// complete; that frees the panel resources and moves on to the login page or state 1.
		int i = -1;
		if (state == 0)// 打开时logo时
		{
			if (BaseExt.getCurPatForm() == 3) {
				if(loadStep == -1) {
					int next;
					if (ScreenTransition.lastAlpha == 0) {
						// Sub-state 0 pumps the network queues and waits for
						// RegisterPage.challengeCursorIndex. A value of 1 leads to sub-state 4 and
						// 2 leads to sub-state 1, and either is reset to -1 so it is acted on
						// once. While the value stays 0 and ten seconds have passed since
						// RegisterPage.lastCurTime, the session load is retried.
						NetRespPoller.pollResponses();
						ConnectionPoller.pollActions();
						if (RegisterPage.challengeCursorIndex == 0
								&& (BaseUtil.getCurTime() - RegisterPage.lastCurTime >= (10 * 1000))) {
							RegisterPage.loadSession();
						}
						int result = RegisterPage.challengeCursorIndex;
						if (result == 1 || result == 2) {
							RegisterPage.challengeCursorIndex = -1;
						}
						int step = result == 1 ? (1) : (result == 2 ? (2) : (-1));
						if (step == 1) {
							ScreenTransition.lastAlpha = 4;
						} else if (step == 2) {
							ScreenTransition.lastAlpha = 1;
						}
						next = -1;
					} else if (ScreenTransition.lastAlpha == 1) {
						// Sub-state 1 waits for the chahua package's load state to become null,
						// then lays out the intro: the scene x, the title box size from resource
						// 338, and the title box y from the scene image height. phaseStartTime is
						// set only while 0, and the four sprites are created only while frameTicks
						// is 0, so a running intro is not restarted.
						if (BaseExt.getResLoadState("sc/chahua.sc") == null) {
							ScreenTransition.lastAlpha = 2;
							ScreenTransition.sceneX = LayoutHelper.resWidthQuotientDiff(ScreenTransition.sceneImageId, 0, ScreenTransition.viewWidth, 2);
							ScreenTransition.sceneOffset = 0;
							ScreenTransition.titleBoxWidth = BaseRes.getResWidth(338, 0);
							ScreenTransition.titleBoxHeight = BaseRes.getResHeight(338, 0);
							ScreenTransition.sceneTop = 0;
							ScreenTransition.titleBoxY = LayoutHelper.differenceProductSum(ScreenTransition.titleBoxHeight, 2, BaseRes.getResHeight(ScreenTransition.sceneImageId, 0) + ScreenTransition.sceneTop, -30);
							if (ScreenTransition.phaseStartTime == 0) {
								ScreenTransition.phaseStartTime = PageMain.getCurTime();
							}
							if (ScreenTransition.frameTicks == 0) {
								ScreenTransition.frameTicks = 1;
								BaseRes.newSprite(ScreenTransition.firstSprite, ScreenTransition.firstSpriteRes, 0, 0);
								BaseRes.newSprite(ScreenTransition.secondSprite, ScreenTransition.secondSpriteRes, 0, 0);
								BaseRes.newSprite(ScreenTransition.guideSprite, ScreenTransition.guideSpriteRes, 0, 0);
								BaseRes.newSprite(ScreenTransition.guideLoopSprite, ScreenTransition.guideSpriteRes, 0, 0);
							}
						}
						next = -1;
					} else if (ScreenTransition.lastAlpha == 2) {
						if (BaseExt.getResLoadState("") == null) {
							BaseExt.getResLoadState("sc/fiefScene.sc");
						}
						int done = -1;
						// Steps advance on time elapsed since phaseStartTime, measured with
						// phaseTime, which every step refreshes first and draw also reads. A step
						// that ends with startTransition leaves frameTicks alone, and draw moves
						// on when updateTransition reports false.
						switch (ScreenTransition.frameTicks) {
							case 1:
								ScreenTransition.phaseTime = PageMain.getCurTime();
								if (ScreenTransition.phaseTime - ScreenTransition.phaseStartTime > 1000) {
									ScreenTransition.frameTicks = 2;
									ScreenTransition.phaseStartTime = PageMain.getCurTime();
								}
								break;
							case 2:
								ScreenTransition.phaseTime = PageMain.getCurTime();
								if (ScreenTransition.phaseTime - ScreenTransition.phaseStartTime > 4000) {
									//下一个步骤
									ScreenTransition.frameTicks = 3;
									ScreenTransition.phaseStartTime = PageMain.getCurTime();
								}
								break;
							case 3:
								ScreenTransition.phaseTime = PageMain.getCurTime();
								// Steps that show a sprite call runSprite on it here, each update,
								// for as long as the step lasts.
								BaseRes.runSprite(ScreenTransition.firstSprite);
								if (ScreenTransition.phaseTime - ScreenTransition.phaseStartTime > 2000) {
									ScreenTransition.frameTicks = 4;
									ScreenTransition.phaseStartTime = PageMain.getCurTime();
								}
								break;
							case 4:
								ScreenTransition.phaseTime = PageMain.getCurTime();
								if (ScreenTransition.phaseTime - ScreenTransition.phaseStartTime > 4000) {
									ScreenTransition.frameTicks = 5;
									ScreenTransition.phaseStartTime = PageMain.getCurTime();
								}
								break;
							case 5:
								ScreenTransition.phaseTime = PageMain.getCurTime();
								if (ScreenTransition.phaseTime - ScreenTransition.phaseStartTime > 4000) {
									ScreenTransition.frameTicks = 6;
									ScreenTransition.phaseStartTime = PageMain.getCurTime();
								}
								break;
							case 6:
								ScreenTransition.phaseTime = PageMain.getCurTime();
								BaseRes.runSprite(ScreenTransition.secondSprite);
								if (ScreenTransition.phaseTime - ScreenTransition.phaseStartTime > 2000) {
									ScreenTransition.frameTicks = 7;
									ScreenTransition.phaseStartTime = PageMain.getCurTime();
								}
								break;
							case 7:
								ScreenTransition.phaseTime = PageMain.getCurTime();
								BaseRes.runSprite(ScreenTransition.firstSprite);
								if (ScreenTransition.phaseTime - ScreenTransition.phaseStartTime > 2000) {
									// Step 7 does not change frameTicks itself; after two seconds
									// it calls startTransition(1, true) on each update until draw
									// moves the step on.
									ScreenTransition.startTransition((byte) 1, true);
								}
								break;
							case 8:
								ScreenTransition.phaseTime = PageMain.getCurTime();
								if (ScreenTransition.phaseTime - ScreenTransition.phaseStartTime > 4000) {
									ScreenTransition.startTransition((byte) 1, true);
								}
								break;
							case 9:
								ScreenTransition.phaseTime = PageMain.getCurTime();
								if (ScreenTransition.phaseTime - ScreenTransition.phaseStartTime > 4000) {
									ScreenTransition.frameTicks = 10;
									ScreenTransition.phaseStartTime = PageMain.getCurTime();
								}
								break;
							case 10:
								ScreenTransition.phaseTime = PageMain.getCurTime();
								BaseRes.runSprite(ScreenTransition.firstSprite);
								BaseRes.runSprite(ScreenTransition.secondSprite);
								if (ScreenTransition.phaseTime - ScreenTransition.phaseStartTime > 2000) {
									ScreenTransition.startTransition((byte) 2, true);
								}
								break;
							case 11:
								ScreenTransition.phaseTime = PageMain.getCurTime();
								if (ScreenTransition.phaseTime - ScreenTransition.phaseStartTime > 1000) {
									// The done flag set by draw is honoured only after one second
									// in the step; the scene image is freed before step 12 starts.
									if (ScreenTransition.thirdSceneDone == true) {
										//清除图片并启动下一个画面
										BaseRes.clearImg(ScreenTransition.thirdSceneId);
										ScreenTransition.thirdSceneDone = false;
										ScreenTransition.frameTicks = 12;
										ScreenTransition.phaseStartTime = PageMain.getCurTime();
									}
								}
								break;
							case 12:
								ScreenTransition.phaseTime = PageMain.getCurTime();
								// Step 12 holds its title for five seconds before starting a (1,
								// true) transition.
								if (ScreenTransition.phaseTime - ScreenTransition.phaseStartTime > 5000) {
									ScreenTransition.startTransition((byte) 1, true);
								}
								break;
							case 13:
								ScreenTransition.phaseTime = PageMain.getCurTime();
								BaseRes.runSprite(ScreenTransition.firstSprite);
								if (ScreenTransition.phaseTime - ScreenTransition.phaseStartTime > 1000) {
									if (ScreenTransition.castDone == true) {
										ScreenTransition.castDone = false;
										ScreenTransition.frameTicks = 14;
										ScreenTransition.phaseStartTime = PageMain.getCurTime();
									}
								}
								break;
							case 14:
								ScreenTransition.phaseTime = PageMain.getCurTime();
								BaseRes.runSprite(ScreenTransition.secondSprite);
								if (ScreenTransition.phaseTime - ScreenTransition.phaseStartTime > 1000) {
									//重新构造动画对象
									ScreenTransition.frameTicks = 15;
									ScreenTransition.phaseStartTime = PageMain.getCurTime();
									BaseRes.clearSprite(ScreenTransition.firstSprite, false);
									BaseRes.clearSprite(ScreenTransition.secondSprite, false);
									BaseRes.newSprite(ScreenTransition.firstSprite, ScreenTransition.firstSpriteRes, 0, 0);
									BaseRes.newSprite(ScreenTransition.secondSprite, ScreenTransition.secondSpriteRes, 0, 0);
								}

								break;
							case 15:
								ScreenTransition.phaseTime = PageMain.getCurTime();
								BaseRes.runSprite(ScreenTransition.firstSprite);
								BaseRes.runSprite(ScreenTransition.secondSprite);
								if (ScreenTransition.phaseTime - ScreenTransition.phaseStartTime > 2000) {
									ScreenTransition.frameTicks = 16;
									ScreenTransition.phaseStartTime = PageMain.getCurTime();
								}
								break;
							case 16:
								ScreenTransition.phaseTime = PageMain.getCurTime();
								if (ScreenTransition.phaseTime - ScreenTransition.phaseStartTime > 4000) {
								 	ScreenTransition.startTransition((byte) 2, true);
								}
								break;
							case 17:
								ScreenTransition.phaseTime = PageMain.getCurTime();
								if (ScreenTransition.phaseTime - ScreenTransition.phaseStartTime > 1000) {
									if (ScreenTransition.fourthSceneDone == true) {
										//清除图片并启动下一个画面
										BaseRes.clearImg(ScreenTransition.fourthSceneId);
										ScreenTransition.fourthSceneDone = false;
										ScreenTransition.frameTicks = 18;
										ScreenTransition.phaseStartTime = PageMain.getCurTime();
									}
								}
								break;
							case 18:
								ScreenTransition.phaseTime = PageMain.getCurTime();
								// Steps 18, 21 and 26 also advance the guide text typing on every
								// update.
								NewHandGuide.updateTextTyping();
								if (ScreenTransition.phaseTime - ScreenTransition.phaseStartTime > 5000) {
									ScreenTransition.startTransition((byte) 2, true);
								}
								break;
							case 19:
								ScreenTransition.phaseTime = PageMain.getCurTime();
								if (ScreenTransition.phaseTime - ScreenTransition.phaseStartTime > 1000) {
									if (ScreenTransition.sceneReturnDone == true) {
										ScreenTransition.sceneReturnDone = false;
										ScreenTransition.frameTicks = 20;
										ScreenTransition.phaseStartTime = PageMain.getCurTime();
									}
								}
								break;
							case 20:
								ScreenTransition.phaseTime = PageMain.getCurTime();
								if (ScreenTransition.phaseTime - ScreenTransition.phaseStartTime > 1000) {
									ScreenTransition.frameTicks = 21;
									// arrowSlide is set back to 0 as step 20 ends.
									ScreenTransition.arrowSlide = 0;
									ScreenTransition.phaseStartTime = PageMain.getCurTime();
								}
								break;
							case 21:
								ScreenTransition.phaseTime = PageMain.getCurTime();
								NewHandGuide.updateTextTyping();
								if (ScreenTransition.phaseTime - ScreenTransition.phaseStartTime > 3000) {
									ScreenTransition.frameTicks = 22;
									ScreenTransition.phaseStartTime = PageMain.getCurTime();
								}
								break;
							case 22:
								ScreenTransition.phaseTime = PageMain.getCurTime();
								//图片显示4秒，停留；
								if (ScreenTransition.phaseTime - ScreenTransition.phaseStartTime > 4000) {
									ScreenTransition.frameTicks = 23;
									ScreenTransition.phaseStartTime = PageMain.getCurTime();
								}
								break;
							case 23:
								ScreenTransition.phaseTime = PageMain.getCurTime();
								if (ScreenTransition.phaseTime - ScreenTransition.phaseStartTime > 1000) {
									ScreenTransition.frameTicks = 24;
									ScreenTransition.phaseStartTime = PageMain.getCurTime();
								}
								break;
							case 24:
								ScreenTransition.phaseTime = PageMain.getCurTime();
								BaseRes.runSprite(ScreenTransition.guideSprite);
								BaseRes.runSprite(ScreenTransition.guideLoopSprite);
								if (ScreenTransition.phaseTime - ScreenTransition.phaseStartTime > 3000) {
									ScreenTransition.frameTicks = 25;
									ScreenTransition.phaseStartTime = PageMain.getCurTime();
									// guidePhase goes back to 0 so draw starts the next use of the
									// guide animation from its first phase.
									ScreenTransition.guidePhase = 0;
								}
								break;
							case 25:
								ScreenTransition.phaseTime = PageMain.getCurTime();
								BaseRes.runSprite(ScreenTransition.guideSprite);
								if (ScreenTransition.phaseTime - ScreenTransition.phaseStartTime > 1000) {
									ScreenTransition.frameTicks = 26;
									ScreenTransition.phaseStartTime = PageMain.getCurTime();
								}
								break;
							case 26:
								ScreenTransition.phaseTime = PageMain.getCurTime();
								BaseRes.runSprite(ScreenTransition.guideSprite);
								NewHandGuide.updateTextTyping();
								if (ScreenTransition.phaseTime - ScreenTransition.phaseStartTime > 4000) {
									ScreenTransition.frameTicks = 27;
									ScreenTransition.phaseStartTime = PageMain.getCurTime();
								}
								break;
							case 27:
								ScreenTransition.phaseTime = PageMain.getCurTime();
								BaseRes.runSprite(ScreenTransition.guideSprite);
								if (ScreenTransition.phaseTime - ScreenTransition.phaseStartTime > 4000) {
									// Step 27 starts the closing transition after four seconds and
									// waits for draw to set introDone.
									ScreenTransition.startTransition((byte) 0, true);
								}
								if (ScreenTransition.introDone == true) {
									//播放完毕，准备清除资源
									ScreenTransition.introDone = false;
									// frameTicks -1 matches no step in either switch, so the intro
									// stops; done 0 then moves the sub-state to 3.
									ScreenTransition.frameTicks = 0 - 1;
									ScreenTransition.phaseStartTime = PageMain.getCurTime();
									BaseRes.clearSprite(ScreenTransition.firstSprite, true);
									BaseRes.clearSprite(ScreenTransition.secondSprite, true);
									//清除所有图片
									BaseRes.clearAllImg();
									done = 0;
								}
								break;
						}

						if (done == 0) {
							ScreenTransition.lastAlpha = 3;
						}
						next = -1;
					} else if (ScreenTransition.lastAlpha == 3) {
						// Sub-state 3 finishes when its load state becomes null, which sets i to 0
						// below. Sub-state 4 finishes when the loading package does, which sets
						// loadStep to 1 instead.
						next = BaseExt.getResLoadState("") == null ? (0) : (-1);
					} else if (ScreenTransition.lastAlpha == 4 && BaseExt.getResLoadState("sc/loading.sc") == null) {
						next = 1;
					} else {
						next = -1;
					}
					if (next == 0) {
						i = 0;
					} else if (next == 1) {
						loadStep = 1;
					}
				}else if (loadStep == 1 && BaseExt.getResLoadState("") == null
						&& BaseExt.getResLoadState("sc/fiefScene.sc") == null) {
					// With loadStep 1, loading is complete once both load states are null.
					i = 0;
				}
				if (i == 0) {
					// Leaving platform-3 loading frees every panel resource by index, bounded by
					// resNames.length. One mother and channel combination goes straight to the
					// login page after initialising settings and tips; every other channel shows
					// the second logo first.
					for (int k = 0; k < StartupScreen.resNames.length; k++) {
						BaseRes.clearImg(resIds[k]);
						BaseRes.clearRes(resIds[k]);
					}
					if (ChannelConfig.getMotherId().equals("gamebox") && ChannelConfig.getChannelId().equals("")) {
						GameSettings.initStore();
						GameSettings.initBase();
						GameSettings.initSound();
						GameSettings.initView();
						GameSettings.initUser();

						TipDialog.reset();

						// Page status is set to 0 before entering the login screen and to 71
						// after, the same order as the state-1 exit below.
						PageMain.setStatus(0);
						RegisterPage.enterLoginScreen();
						PageMain.setStatus(71);
					} else {
						showLogo();
					}
				}
			}else{
				// startTime -1 means draw has not stamped it yet, so the three seconds cannot
				// expire before the logo appears; the animation keeps running meanwhile.
				if ((StartupScreen.startTime != -1) && (PageMain.getCurTime() - StartupScreen.startTime >= 3000))// 第一次显示logo,显示3秒钟
				{
					showLogo();
				}
				updateLoadingAnim();
			}

		} else if (state == 1)// 第一次显示logo2
		{
			// logoStartTime below 0 is stamped on the first update in state 1; showLogo sets -1
			// for a normal start.
			if(logoStartTime<0){
				logoStartTime = PageMain.getCurTime();
			}

			// Leaves state 1 only when three seconds have passed, assetsReady is set and ready is
			// true (set either by the animation's sixth step or by showLogo).
			if ((PageMain.getCurTime() - logoStartTime >= 1000 * 3)&&assetsReady&&ready) {// 逻辑+画面至少播放3s
				// The logo and animation images are freed because the next page does not draw
				// them.
				BasePaint.clearImage("cLogo.png");
				BasePaint.clearImage("gLogo.png");
				BasePaint.clearImage("load.png");
				TipDialog.reset();
				// the tip dialogs of the title menu and the login page are laid out in the shared frame
				GameUi.computeLayout();
				// The background choice reads rmsByteValue before loadSettings runs below. Client
				// info codes pick a fixed image; otherwise exact screen sizes are matched first,
				// then ranges. For example, a 480x320 screen gets combak_480.png and 800x480 gets
				// combak_800.png. A 300x300 screen falls into the 240–320 high, up-to-480 wide
				// range and also gets combak_480.png.
				if (GameSettings.rmsByteValue == 0 && ChannelConfig.getOs().equals("")) {
					GameUi.uiMode = 1;
					String imgName;
					if (GameConfig.getClientInfo().equals("1109"))
						imgName = "combak_320.png";
					else if (GameConfig.getClientInfo().equals("1001"))
						imgName = "combak_240.png";
					else if (GameConfig.getClientInfo().equals("1002"))
						imgName = "combak_640.png";
					else {
						if (BaseUtil.getScreenH() == 320 && BaseUtil.getScreenW() == 480)
						    imgName = "combak_480.png";
						else if (BaseUtil.getScreenH() == 360 && BaseUtil.getScreenW() == 640)
						    imgName = "combak_640.png";
						else if (BaseUtil.getScreenH() == 320 && BaseUtil.getScreenW() == 240)
						    imgName = "combak_240.png";
						else if (BaseUtil.getScreenH() == 240 && BaseUtil.getScreenW() == 320)
						    imgName = "combak_320.png";
						else if ((BaseUtil.getScreenH() == 480 && (BaseUtil.getScreenW() == 800 || BaseUtil.getScreenW() == 854))
												|| (BaseUtil.getScreenH() == 600 && BaseUtil.getScreenW() == 800)
												|| (BaseUtil.getScreenH() == 768 && BaseUtil.getScreenW() == 1024))
											imgName = "combak_800.png";
										else if (BaseUtil.getScreenH() <= 320 && BaseUtil.getScreenW() <= 240)
											imgName = "combak_240.png";
										else if (BaseUtil.getScreenH() >= 240 && BaseUtil.getScreenH() <= 320 && BaseUtil.getScreenW() <= 480)
											imgName = "combak_480.png";
								else if (BaseUtil.getScreenH() >= 320 && BaseUtil.getScreenH() <= 360 && BaseUtil.getScreenW() <= 640)
											imgName = "combak_640.png";
								else
					imgName = "combak_800.png";
									}
					GameUi.imageName = imgName;
					BasePaint.newImage(imgName);
				}

				// If rmsByteValue is 1 after settings are loaded, the login page opens with status
				// 0 then 71; any other value opens the title menu with status 2.
				GameSettings.loadSettings();

				if (GameSettings.rmsByteValue == 1) {

					PageMain.setStatus(0);

					RegisterPage.enterLoginScreen();
					PageMain.setStatus(71);
				} else {
					PageMain.setStatus(2);

					StartScreen.initMenu();
				}

				// Platform form 3 already queued request 19 in prepare, so only other platforms
				// queue it here.
				if (BaseExt.getCurPatForm() != 3 && AccountController.channelValidated) {
					NetRespPoller.enqueueRequest(19, "system/setting/pearl-url.action");
				}

				// The activity report is sent only while no activite_msg record exists.
				if(!BaseIO.isRmsExist("activite_msg")){
					AccountController.reportActivity();
				}
			}
			// The animation keeps advancing on every state-1 update, including the one that hands
			// off to the next page.
			updateLoadingAnim();
		} else if (state == 2) {
			int actionStatus = -1;
			// A tap in the 50-pixel square at the bottom-left or bottom-right corner, or one of
			// the two single keys, chooses 0 or 1. With no input the method returns and the prompt
			// stays. 0 opens the channel exit URL and then exits; 1 exits directly.
			if (BaseInput.isPointerAction(1, 0, screenH - 50, 50, 50)) {
				actionStatus = 0;
			} else if (BaseInput.isPointerAction(1, screenW - 50, screenH - 50, 50, 50)) {
				actionStatus = 1;
			} else if (BaseInput.isSingleKeyPressed(131072)) {
				actionStatus = 0;
			} else if (BaseInput.isSingleKeyPressed(262144)) {
				actionStatus = 1;
			}

			if (actionStatus == 0) {
				BaseUtil.browseURL(ChannelConfig.getValue("channel.channelExitNet"));
			} else if (actionStatus != 1) {
				return;
			}

			BaseUtil.exit();
		}
	}

	/**
	 * Runs until ready is set. The image frame advances every 40 ms and wraps from 13 back to 0.
	 * Every 428 ms idx steps from -n to n+1, calls the PageMain loading hook for that step, then
	 * goes negative again: 0 to 1 to -1, then 2 to -2, and so on up to 5 to -5. The sixth step, 6
	 * to -6, triggers the clamp, so six steps take about 2.6 seconds.
	 */
	public static void updateLoadingAnim() {
		if (!StartupScreen.ready) {
			long currentTime = BaseUtil.getCurTime();

			// frameTime is stamped on the first call, so the first image frame lasts a full 40 ms.
			if (frameTime <= 0) {// 开始渲染到结束记第一次
				frameTime = BaseUtil.getCurTime();
			}

			if (currentTime - frameTime >= 40) { // 40ms=25帧，每隔40ms切换下一帧
				frameTime = currentTime;
				if (++currImageFrame == 14) { // 总共14桢
					currImageFrame = 0;
				}
			}

			// blinkTime starts at 0, so the first step fires as soon as the current time reaches
			// 428.
			if (currentTime - blinkTime >= 428) { // 每隔428ms显示一个点
				idx = (byte) (-idx + 1);// 0 1 -1 2 -2 3 -3 4 -4 5 -5 6
				blinkTime = currentTime;
			}
			// Step 5 calls two loading hooks; step 6 calls none.
			switch (idx) {
			case 1:
				PageMain.loading0();
				break;
			case 2:
				PageMain.loading1();
				break;
			case 3:
				PageMain.loading2();
				break;
			case 4:
				PageMain.loading3();
				break;
			case 5:
				PageMain.loading4();
				PageMain.loading5();
				break;
			}

			if (idx > 0) {
				idx = (byte) (-idx);// 下次或点个数-
			}

			// Only the sixth step reaches magnitude 6. The clamp stores 6 so drawLoadingBar shows
			// 6/6, resets the image frame and sets ready, which stops further updates.
			if (idx >= 6 || idx <= -6) {
				idx = 6;
				currImageFrame = 0;
				StartupScreen.ready = true;
			}
		}
	}

	/**
	 *
	 * @param flag
	 *            加载进度档位 0~3
	 */
	public static void drawPanel(int flag) {

		// 获取背景图片高度
		backHeight = BasePaint.getImageHeight(backPath) + 50;
		// Draws the progress panel for step flag 0–3 over a black screen: background resIds[0],
		// border box, dialogue image for the step, tip image for steps 1–3, then the frame pieces
		// on top. A flag outside 0–3 draws only the background and the frame. Layout fields are
		// recomputed on every call from the current screen and resource sizes.
		screenWidth = BaseUtil.getScreenW();
		screenHeight = BaseUtil.getScreenH();
		// 阴影边框
		frameWidth = BaseRes.getResWidth(resIds[0], 0);
		frameHeight = BaseRes.getResHeight(resIds[0], 0);
		// 侧边阴影边框
		sideHeight = BaseRes.getResHeight(frameIds[1], 0);
		sideWidth = BaseRes.getResWidth(frameIds[2], 0);

		// 对话框边框
		dialogWidth = (BaseRes.getResWidth(resIds[8], 0) * 2);
		dialogHeight = (BaseRes.getResHeight(resIds[8], 0) * 2);
		// originX centres the panel background horizontally.
		originX = (screenWidth - frameWidth) / 2;
		originY = (screenHeight - backHeight - frameHeight) / 2;

		BasePaint.setClip(0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
		BasePaint.setColor(0);
		BasePaint.fillRect(0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());

		short drawResId;

		// Screens taller than 550 centre the panel in the space above the back strip; shorter ones
		// push it down by 20. With backHeight 150 and frameHeight 300, an 800-high screen gives
		// originY (800-150-300)/2 = 175, and a 480-high screen gives 480-150-300+20 = 50.
		if (screenHeight > 550) {
			originY = (screenHeight - backHeight - frameHeight) / 2;
		} else {
			originY = screenHeight - backHeight - frameHeight + 20;
		}
		drawResId = resIds[0];

		BaseRes.drawPng(drawResId, originX, originY, 0);

		if (screenHeight > 550) {
			switch (flag) {
			case 0:
				// The border box sits 10 pixels above the bottom frame piece, and each step places
				// its dialogue image with its own offsets from quotientSumSimple and
				// differenceSum.
				drawBorder((screenWidth - dialogWidth) / 2, originY + frameHeight - sideHeight - dialogHeight - 10);
				drawResId = resIds[1];
				BaseRes.drawPng(drawResId, LayoutHelper.quotientSumSimple(screenWidth, dialogWidth, 2, 200), LayoutHelper.differenceSum(originY + frameHeight - sideHeight, dialogHeight, -20, 40), 0);

				break;
			case 1:
				int tipWidth = BaseRes.getResWidth(resIds[5], 0);
				int tipHeight = BaseRes.getResHeight(resIds[5], 0);
				// Steps 1–3 also show a tip image, centred and bottom-aligned with the panel
				// background.
				BaseRes.drawPng(resIds[5], (screenWidth - tipWidth) / 2, originY + frameHeight - tipHeight, 0);
				drawBorder((screenWidth - dialogWidth) / 2, originY + frameHeight - sideHeight - dialogHeight - 10);
				drawResId = resIds[2];
				BaseRes.drawPng(drawResId, LayoutHelper.quotientSumSimple(screenWidth, dialogWidth, 2, 170), LayoutHelper.differenceSum(originY + frameHeight - sideHeight, dialogHeight, -20, 25), 0);

				break;
			case 2:
				int tipWidth2 = BaseRes.getResWidth(resIds[6], 0);
				int tipHeight2 = BaseRes.getResHeight(resIds[6], 0);
				BaseRes.drawPng(resIds[6], (screenWidth - tipWidth2) / 2, originY + frameHeight - tipHeight2, 0);
				drawBorder((screenWidth - dialogWidth) / 2, originY + frameHeight - sideHeight - dialogHeight - 10);
				drawResId = resIds[3];
				BaseRes.drawPng(drawResId, LayoutHelper.quotientSumSimple(screenWidth, dialogWidth, 2, 170), LayoutHelper.differenceSum(originY + frameHeight - sideHeight, dialogHeight, -20, 25), 0);

				break;
			case 3:
				int tipWidth3 = BaseRes.getResWidth(resIds[7], 0);
				int tipHeight3 = BaseRes.getResHeight(resIds[7], 0);
				BaseRes.drawPng(resIds[7], (screenWidth - tipWidth3) / 2, originY + frameHeight - tipHeight3, 0);
				drawBorder((screenWidth - dialogWidth) / 2, originY + frameHeight - sideHeight - dialogHeight - 10);
				drawResId = resIds[4];
				BaseRes.drawPng(drawResId, LayoutHelper.quotientSumSimple(screenWidth, dialogWidth, 2, 160), LayoutHelper.differenceSum(originY + frameHeight - sideHeight, dialogHeight, -20, 40), 0);

				break;
			}

			// Frame pieces are drawn last so they overlap the dialogue; the top piece is drawn at
			// y 0 when originY is negative.
			BaseRes.drawPng(frameIds[0], originX, (originY < 0 ? 0 : originY), 0);
			BaseRes.drawPng(frameIds[3], originX, originY + sideHeight, 0);
			BaseRes.drawPng(frameIds[1], originX, originY + frameHeight - sideHeight, 0);
			BaseRes.drawPng(frameIds[2], originX + frameWidth - sideWidth, originY + sideHeight, 0);

		} else {
			switch (flag) {
			case 0:
				drawBorder((screenWidth - dialogWidth) / 2, originY + frameHeight - sideHeight - dialogHeight - 10 - 30);
				drawResId = resIds[1];
				BaseRes.drawPng(drawResId, LayoutHelper.quotientSumSimple(screenWidth, dialogWidth, 2, 200), LayoutHelper.differenceSum(originY + frameHeight - sideHeight, dialogHeight, -20, 40) - 30, 0);

				break;
			case 1:
				int tipWidth = BaseRes.getResWidth(resIds[5], 0);
				int tipHeight = BaseRes.getResHeight(resIds[5], 0);
				// On short screens the tip image goes to y 30 and the back strip at the bottom is
				// repainted black. Every border and dialogue y is 30 higher than on tall screens.
				BaseRes.drawPng(resIds[5], (screenWidth - tipWidth) / 2, 30, 0);
				BasePaint.setColor(0);
				BasePaint.fillRect(0, screenHeight - backHeight, screenWidth, backHeight);
				drawBorder((screenWidth - dialogWidth) / 2, originY + frameHeight - sideHeight - dialogHeight - 10 - 30);
				drawResId = resIds[2];
				BaseRes.drawPng(drawResId, LayoutHelper.quotientSumSimple(screenWidth, dialogWidth, 2, 170), LayoutHelper.differenceSum(originY + frameHeight - sideHeight, dialogHeight, -20, 25) - 30, 0);

				break;
			case 2:
				int tipWidth2 = BaseRes.getResWidth(resIds[6], 0);
				int tipHeight2 = BaseRes.getResHeight(resIds[6], 0);
				BaseRes.drawPng(resIds[6], (screenWidth - tipWidth2) / 2, 30, 0);
				BasePaint.setColor(0);
				BasePaint.fillRect(0, screenHeight - backHeight, screenWidth, backHeight);
				drawBorder((screenWidth - dialogWidth) / 2, originY + frameHeight - sideHeight - dialogHeight - 10 - 30);
				drawResId = resIds[3];
				BaseRes.drawPng(drawResId, LayoutHelper.quotientSumSimple(screenWidth, dialogWidth, 2, 170), LayoutHelper.differenceSum(originY + frameHeight - sideHeight, dialogHeight, -20, 25) - 30, 0);

				break;
			case 3:
				int tipWidth3 = BaseRes.getResWidth(resIds[7], 0);
				int tipHeight3 = BaseRes.getResHeight(resIds[7], 0);
				BaseRes.drawPng(resIds[7], (screenWidth - tipWidth3) / 2, 30, 0);
				BasePaint.fillRect(0, screenHeight - backHeight, screenWidth, backHeight);
				drawBorder((screenWidth - dialogWidth) / 2, originY + frameHeight - sideHeight - dialogHeight - 10 - 30);
				drawResId = resIds[4];
				BaseRes.drawPng(drawResId, LayoutHelper.quotientSumSimple(screenWidth, dialogWidth, 2, 160), LayoutHelper.differenceSum(originY + frameHeight - sideHeight, dialogHeight, -20, 40) - 30, 0);

				break;
			}

			// On short screens the top frame piece is pinned to y 0.
			BaseRes.drawPng(frameIds[0], originX, 0, 0);
			BaseRes.drawPng(frameIds[3], originX, originY + sideHeight, 0);
			BaseRes.drawPng(frameIds[1], originX, originY + frameHeight - sideHeight, 0);
			BaseRes.drawPng(frameIds[2], originX + frameWidth - sideWidth, originY + sideHeight, 0);
		}
	}


	/**
	 * Builds a border box from the resIds[8] piece drawn four times in a two-by-two grid, with
	 * transform arguments 0, 2, 1 and 3. The result is twice the piece's width and height, which
	 * drawPanel stores in dialogWidth and dialogHeight to centre the box.
	 */
	public static void drawBorder(int x,int y){
		int dukuang=BaseRes.getResWidth(resIds[8], 0);
		int dukuang1=BaseRes.getResHeight(resIds[8], 0);
		BaseRes.drawPng(resIds[8],x,y,0);
		BaseRes.drawPng(resIds[8],x+dukuang,y,2);
		BaseRes.drawPng(resIds[8],x,y+dukuang1,1);
		BaseRes.drawPng(resIds[8],x+dukuang,y+dukuang1,3);
	}


	/**
	 * Draws the current 30x30 frame of load.png centred horizontally, then a progress caption at
	 * the bottom centre. The source rectangle starts at currImageFrame times 30, so frame 5 reads
	 * from x 150. The caption appends the absolute value of idx and /6, so idx -3 shows 3/6, and
	 * it sits 10 pixels above the bottom edge.
	 */
	public static void drawLoadingBar() {// 画加载动画及进度文字
		// The screen size is read again on each call, which also refreshes the fields that draw
		// uses to centre the logos.
		screenW = BaseUtil.getScreenW();
		screenH = BaseUtil.getScreenH();// 屏幕底部实际屏幕
		int width = 30;
		int xStart = (screenW - width) / 2;
		BasePaint.drawImage("load.png", currImageFrame * width, 0, width, width, 0, xStart, LayoutHelper.quotientSumOffset(screenH, -30, 2, 25), 0);
		StringBuilder wz = LayoutHelper.newBuilderColored(0);
		wz.append(LocalizedText.getText(2290, "", null)).append(BaseMath.abs(idx)).append("/").append(6);
		String wzStr = wz.toString();
		int txtWidth = BasePaint.getStringWidth(wzStr);
		int txtH = BasePaint.getFontHeight();

		int tx = (screenW - txtWidth) / 2;
		int ty = screenH - txtH - 10;
		BasePaint.drawString(wzStr, tx, ty, 0);
	}
}
