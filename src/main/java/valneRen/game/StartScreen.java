/*
 * Runs the title screen: a centred background, a three-entry menu laid out along the bottom, a
 * two-button confirmation dialog, and an intro animation in which one character at a time jumps
 * up. `state` picks the branch taken by both drawScreen, which paints each frame, and update,
 * which reads input each frame. initMenu must run before the menu is drawn or updated. It loads
 * the background through chooseBackground and builds the "menu" entries in MenuStore. Menu choices
 * hand control to other pages through PageMain.setStatus, after removing the menu.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.GameConfig;
import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;

public class StartScreen {

    // state: 0=title+menu, 1=confirm, 2=intro animation
    public static int state;
    /**
     * Holds the raw TipDialog.checkTimeout result, then the choice offset by 100, while the
     * confirmation dialog is open.
     */
    public static int menu = 0;
    /**
     * Read once at class load. Centring of the background and menu layout use this value, while
     * heights are read live.
     */
    public static final int screenWidth;
    /**
     * A byte starting at -1, so the first animation frame advances it to 0.
     */
    public static byte charIndex = -1;
    public static String bg;
    public static String IDname;
    public static String confirmText;

    static {
        screenWidth = BaseUtil.getScreenW();
        BaseUtil.getScreenH();
        BasePaint.getFontHeight();
        bg = "";
        IDname = "menu";
        // The confirmation text is looked up once, at class load.
        confirmText = LocalizedText.getText(1953, "", null);
    }

    // === 绘制入口 ===
    public static void drawScreen() {
        String string;
        String string2;
        // State 2 draws only the background and the animated line; no menu.
        if (state == 2) {
            // 开场动画（逐字跳动）
            drawBackground();
            charIndex += 1;
            string = LocalizedText.getText(1641, "", null);
            string2 = LocalizedText.getText(2043, "", null);
            int length = string.length();
            // Each character stays raised for 3 frames, then the counter wraps. Example: a
            // 5-character text cycles the counter through 0..14.
            if (charIndex == length * 3) {
                charIndex = 0;
            }
            // Example: counter 7 gives i = 2, so t1 is the first two characters, t2 is the third
            // and t3 is the rest.
            int i = charIndex / 3;
            String t1 = string.substring(0, i);
            int i2 = i + 1;
            String t2 = string.substring(i, i2);
            String t3 = string.substring(i2);
            if (t1 == null) {
                t1 = "";
            }
            // The line is centred on its full width, two font heights above the screen bottom.
            int stringWidth = (BaseUtil.getScreenW() - BasePaint.getStringWidth(string)) / 2;
            int screenH = BaseUtil.getScreenH() - (BasePaint.getFontHeight() * 2);
            int stringWidth2 = BasePaint.getStringWidth(string2);
            TipDialog.drawShadowText(t1, stringWidth, screenH, 0, GameUi.colors[0], 0);
            if (t2 == null) {
                t2 = "";
            }
            // The raised character is drawn 5 pixels higher than the other two parts. Each part's
            // x offset is i or i+1 times the width of the second text.
            TipDialog.drawShadowText(t2, (i * stringWidth2) + stringWidth, screenH - 5, 0, GameUi.colors[0], 0);
            if (t3 == null) {
                t3 = "";
            }
            TipDialog.drawShadowText(t3, (i2 * stringWidth2) + stringWidth, screenH, 0, GameUi.colors[0], 0);
        } else {
            // 标题背景 + 菜单
            drawBackground();
            MenuStore.drawMenu(IDname, true, true);
            // The confirmation tip is drawn over the menu, which stays visible beneath it.
            if (state == 1) {
                int i3 = GameUi.colors[2];
                BaseUtil.getScreenW();
                BaseUtil.getScreenH();
                TipDialog.drawTip(confirmText, i3, 0, 0);
            }
            // TipDialog.closable also drives update, which waits for this box before doing
            // anything else.
            if (TipDialog.closable) {
                int i4 = GameUi.colors[2];
                BaseUtil.getScreenW();
                BaseUtil.getScreenH();
                TipDialog.drawTipBox();
            }
            // The version string is right-aligned 4 pixels in from the right edge, at y 1.
            TipDialog.drawShadowText(GameConfig.getFullVersion(), (screenWidth - 4) - BasePaint.getStringWidth(GameConfig.getFullVersion()), 1, GameUi.colors[0], 0, 0);
        }
    }

    // === 菜单初始化 ===
    public static void initMenu() {
        // Loads the title background, resets to the menu state and rebuilds the three menu
        // buttons.
        GameUi.beginBackBuffer(true);
        chooseBackground();
        state = 0;
        // the entries' art (new game, account, options; normal and pressed): placeholder packs at ids
        // 15144-15149, which no code names
        short[] sArr = {15144, 15145, 15146};
        short[] sArr2 = {15147, 15148, 15149};
        String[] strArr = {"", "", ""};
        // The old "menu" is removed first, so calling initMenu again does not stack duplicate
        // entries.
        MenuStore.removeMenu(IDname, true);
        // Buttons are half the screen wide and centred, so their x is a quarter of the width.
        int i = screenWidth / 2;
        int itemHeight2 = TipDialog.getItemHeight(1);
        int i2 = (screenWidth - i) / 2;
        int screenH = BaseUtil.getScreenH();
        int i3 = itemHeight2 + 10;
        // The three rows end at the screen bottom, each item height plus 10 apart. Example: a
        // 480x320 screen with item height 40 gives x 120, pitch 50 and rows at y 170, 220 and 270.
        int i4 = screenH - (i3 * 3);
        MenuStore.addFreeMenu(IDname);
        for (int i5 = 0; i5 < 3; i5++) {
            ButtonList.addButton(strArr[i5], 1, sArr[i5], sArr2[i5], strArr[i5], i);
            MenuStore.addPositionedItem(IDname, strArr[i5], i2, (i5 * i3) + i4);
        }
        // The second entry (index 1) starts selected.
        MenuStore.setSelectedIndex(IDname, 1);
    }

    // === 背景选择 ===
    public static void chooseBackground() {
        // Platform forms 2 and 3 choose only by screen width; other forms go on to the client and
        // channel checks.
        if (BaseExt.getCurPatForm() == 2) {
            if (BaseUtil.getScreenW() <= 480) {
                bg = "";
            } else {
                bg = "";
            }
        } else if (BaseExt.getCurPatForm() == 3) {
            int screenW = BaseUtil.getScreenW();
            if (screenW <= 480) {
                bg = "";
            } else if (screenW <= 800) {
                bg = "";
            } else if (screenW <= 960) {
                bg = "";
            } else {
                bg = "";
            }
        } else if ((GameConfig.getClientInfo().equals("1003") || GameConfig.getClientInfo().equals("1054"))
                && !ChannelConfig.getMotherId().equals("")
                && (!ChannelConfig.getMotherId().equals("") || ChannelConfig.getChannelId().equals(""))) {
            // Exact resolutions are tried before the range checks that follow, so an exact size
            // always takes its own branch.
            if (BaseUtil.getScreenH() == 320 && BaseUtil.getScreenW() == 480) {
                bg = "";
            } else if (BaseUtil.getScreenH() == 360 && BaseUtil.getScreenW() == 640) {
                bg = "";
            } else if (BaseUtil.getScreenH() == 320 && BaseUtil.getScreenW() == 240) {
                bg = "";
            } else if (BaseUtil.getScreenH() == 240 && BaseUtil.getScreenW() == 320) {
                bg = "";
            } else if (BaseUtil.getScreenH() == 480 && (BaseUtil.getScreenW() == 800 || BaseUtil.getScreenW() == 854)) {
                bg = "";
            } else if (BaseUtil.getScreenH() == 600 && BaseUtil.getScreenW() == 800) {
                if (GameConfig.getClientInfo().equals("1054")) {
                    bg = "";
                } else {
                    bg = "";
                }
            } else if (BaseUtil.getScreenH() == 768 && BaseUtil.getScreenW() == 1024) {
                if (GameConfig.getClientInfo().equals("1054")) {
                    bg = "";
                } else {
                    bg = "";
                }
            } else if (BaseUtil.getScreenH() <= 320 && BaseUtil.getScreenW() <= 240) {
                bg = "";
            } else if (BaseUtil.getScreenH() >= 240 && BaseUtil.getScreenH() <= 320 && BaseUtil.getScreenW() <= 480) {
                bg = "";
            } else if (BaseUtil.getScreenH() >= 320 && BaseUtil.getScreenH() <= 360 && BaseUtil.getScreenW() <= 640) {
                bg = "";
            } else if (BaseUtil.getScreenH() >= 360 && BaseUtil.getScreenH() <= 480 && (BaseUtil.getScreenW() <= 800 || BaseUtil.getScreenW() <= 854)) {
                bg = "";
            } else if (BaseUtil.getScreenH() >= 480 && BaseUtil.getScreenH() <= 600 && (BaseUtil.getScreenW() <= 800 || BaseUtil.getScreenW() <= 854)) {
                if (GameConfig.getClientInfo().equals("1054")) {
                    bg = "";
                } else {
                    bg = "";
                }
            } else if (BaseUtil.getScreenH() >= 600 ? GameConfig.getClientInfo().equals("1054")
                    : GameConfig.getClientInfo().equals("1054") && BaseUtil.getScreenH() > 480) {
                // When reached, this branch needs client "1054", and below height 600 also a
                // height above 480.
                bg = "";
            } else {
                bg = "";
            }
        } else {
            // Any platform or client not matched above uses background.png.
            bg = "background.png";
        }
        // The chosen image is loaded here, so drawBackground has it ready.
        BasePaint.newImage(bg);
    }


    // ============== 主更新逻辑 ==============
    public static void update() {
        // 先处理提示框关闭逻辑
        if (TipDialog.closable) {
            // While the tip box is open it takes all input. It closes once checkResult gives a
            // non-negative value, and no menu handling happens in that frame.
            if (TipDialog.checkResult() >= 0) {
                TipDialog.closable = false;
            }
            return;
        }
        int i = state;

        // --- 第0阶段：标题界面 ---
        if (i == 0) {
            // 按键进入确认菜单
            if (BaseInput.isSingleKeyPressed(262144)) {
                // This key opens the confirmation: two buttons as wide as resource 1729 plus 40,
                // in a 200x120 box centred horizontally at y 50.
                state = 1;
                short x = (short) ((BaseUtil.getScreenW() - 200) / 2);
                String[] strArr = {"", ""};
                int resWidth = BaseRes.getResWidth(1729, 0) + 40;
                ButtonList.addButton(strArr[0], 0, (short) 1729, (short) 1729, null, resWidth);
                ButtonList.addButton(strArr[1], 0, (short) 1723, (short) 1724, null, resWidth);
                TipDialog.showMenu(x, 50, 200, 120, strArr, 0, 0);
                // Input is cleared so the same press is not also handled by the menu update below.
                BaseInput.clearState();
            }

            // 主菜单选择
            String hitResult = MenuStore.update(IDname, 3);
            // A result ending in "2" makes the selected entry act; any other result changes
            // nothing.
            if (hitResult.endsWith("2")) {
                int selectedIndex = MenuStore.getSelectedIndex(IDname);
                // Each branch removes the title menu before switching page, so its buttons do not
                // stay registered.
                if (selectedIndex == 0) {
                    // 开始新游戏
                    MenuStore.removeMenu(IDname, true);
                    valneRen.PageMain.setStatus(3);
                    // 设置新手剧情
                    if (GameMenuPage.itemIds == null) {
                        // The newcomer script is read only when no items are loaded yet; an
                        // existing list is reused.
                        BaseIO.openDis("/script/scriptFreshman.sc", "scriptFreshman");
                        GameMenuPage.loadItems("scriptFreshman");
                        BaseIO.closeDis("scriptFreshman");
                    }
                    String s;
                    // The first item with flag 0 supplies lastText. If none has flag 0, lastText
                    // keeps its old value, and only the log message changes.
                    if (GameMenuPage.itemIds != null) {
                        int i2 = 0;
                        while (true) {
                            if (i2 >= GameMenuPage.itemIds.length) {
                                s = "设置新手资源地址失败";
                                break;
                            } else if (GameMenuPage.itemFlags[i2] == 0) {
                                GameMenuPage.lastText = GameMenuPage.itemTexts[i2];
                                s = "设置新手资源地址：";
                                break;
                            } else {
                                i2++;
                            }
                        }
                    } else {
                        s = "设置新手资源地址失败";
                    }
                    BaseUtil.println(s + GameMenuPage.lastText);
                    GameMenuPage.buildMainMenu();
                    GameMenuPage.state = 0;
                    // The main game menu is built and reset to its first state before the new page
                    // draws.
                    GameUi.setWideLayout(false);
                    return;
                } else if (selectedIndex == 1) {
                    // The account entry and the options entry both switch to page 4 and reset
                    // AccountController. Options then also selects the options screen.
                    MenuStore.removeMenu(IDname, true);
                    valneRen.PageMain.setStatus(4);
                    AccountController.resetState();
                    return;
                } else if (selectedIndex == 2) {
                    // 设置
                    MenuStore.removeMenu(IDname, true);
                    valneRen.PageMain.setStatus(4);
                    AccountController.resetState();
                    AccountController.screenState = AccountController.PAGE_OPTIONS;
                    String[] strArr2 = {"", "", "", "", "", ""};
                    // each entry opens the settings: placeholder pack 15150, which no code names
                    short[] sArr5 = {15150, 15150, 15150, 15150, 15150, 15150};
                    String[] strArr3 = {"", "", "", "", "", ""};
                    MenuStore.removeMenu("gameoption", true);
                    // The six option buttons are added only when creating "gameoption" returns 0.
                    if (MenuStore.addFreeMenu("gameoption") == 0) {
                        int i3 = AccountController.originX;
                        int i4 = i3 + (AccountController.contentWidth / 4);
                        int itemHeight = TipDialog.getItemHeight(2);
                        // Free height is split into 7 equal gaps around six rows, after 60 pixels
                        // of margin. Example: content height 400 and item height 40 give (400 -
                        // 240 - 60) / 7 = 14, so the first row sits at originY + 44 and each next
                        // row 54 lower.
                        int i5 = (AccountController.contentHeight - (itemHeight * 6) - 60) / 7;
                        int i6 = AccountController.originY + 30 + i5;
                        for (int i7 = 0; i7 < 6; i7++) {
                            ButtonList.addButton(strArr2[i7], 2, sArr5[i7], sArr5[i7], strArr3[i7], AccountController.contentWidth / 2);
                            MenuStore.addPositionedItem("gameoption", strArr2[i7], i4, (itemHeight + i5) * i7 + i6);
                        }
                    }
                    AccountController.isAnimating = false;
                    return;
                }
                return;
            }

        // --- 第1阶段：确认对话框 ---
        } else if (i == 1) {
            // Negative results are taken as a dialog choice offset by -100, so -100 means the
            // first button and -99 the second. Non-negative results keep the dialog open.
            int i3 = TipDialog.checkTimeout();
            menu = i3;
            if (i3 < 0) {
                int i4 = i3 + 100;
                menu = i4;
                if (i4 == 0) {
                    // The first button leaves the title: page 0 and StartupScreen.prepare(1).
                    valneRen.PageMain.setStatus(0);
                    StartupScreen.prepare(1);
                } else if (i4 == 1) {
                    // The second button only closes the confirmation; the menu built by initMenu
                    // is reused.
                    state = 0; // 返回菜单
                }
            }

        // --- 第2阶段：开场动画 ---
        // 任意键或点击快速跳过动画
        } else if (i == 2 && (BaseInput.isSingleKeyPressed(131072)
                || BaseInput.isSingleKeyPressed(262144)
                || BaseInput.isSingleKeyPressed(8192)
                || BaseInput.isSingleKeyPressed(16)
                || BaseInput.isSingleKeyPressed(32)
                || BaseInput.isSingleKeyPressed(64)
                || BaseInput.isSingleKeyPressed(128)
                || BaseInput.isSingleKeyPressed(256)
                || BaseInput.isSingleKeyPressed(512)
                || BaseInput.isSingleKeyPressed(1024)
                || BaseInput.isSingleKeyPressed(2048)
                || BaseInput.isSingleKeyPressed(4096)
                || BaseInput.isSingleKeyPressed(4096)
                || BaseInput.isSingleKeyPressed(65536)
                || BaseInput.isSingleKeyPressed(32768)
                || BaseInput.isSingleKeyPressed(16384)
                || BaseInput.isPointAction(1, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH()))) {
            // Skipping the intro frees all loaded images before carton script 1 starts on page 64.
            BaseRes.clearAllImg();
            CartonScript.startScript(1);
            valneRen.PageMain.setStatus(64);
        }
    }

    public static void setNeedRedraw(boolean z) {
        redraw = z;
    }

    public static boolean redraw;
    // a script's skip button is shown while this is set
    public static boolean showSkip = true;
    // set while a carton is replayed from another page
    public static boolean cartonPlaying;

    // a finished or skipped script comes back to the title menu
    public static void enterLogin() {
        initMenu();
    }

    // a script that shows the title logo loads it first
    public static void initLogo() {
        chooseBackground();
    }

    public static void drawLogo() {
        // The logo screen shows only the title background chosen by chooseBackground.
        drawBackground();
    }

    public static void drawBackground() {
        // The image is centred using the width fixed at class load and the current screen height.
        BasePaint.drawImage(bg, (screenWidth - BasePaint.getImageWidth(bg)) / 2, (BaseUtil.getScreenH() - BasePaint.getImageHeight(bg)) / 2, 0, 0);
    }
}
