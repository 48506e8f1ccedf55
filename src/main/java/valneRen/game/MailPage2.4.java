package valneRen.game;
import app.text.support.util.TextHelper;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LocalizedText;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;

public class MailPage2 {
    public static String contentKey;
    public static long battleId;
    public static byte batchFlag;
    public static byte battleOutcome;
    public static byte menuMode;
    public static int currentPage;
    public static int currentPage2;
    public static int columns;
    public static int buttonWidth;

    public static int update() {
        if (GameUi.handleReturnButton() == 0) return 0;
        int rvt = 0;
        if (ButtonList.update("battle", battleOutcome == 0 ? 3 : 2) == 2) {
            BaseInput.clearState();
            rvt = 2;
        }
        // Once the button list is scrolled to its end, or a button fired, focus moves to the
        // "process" menu, so the list only keeps focus while more buttons remain.
        if (rvt == 2 || ButtonList.getMetrics("battle")[3] >= ButtonList.getMetrics("battle")[7] && battleOutcome == 0) {
            battleOutcome = 1;
        }
        if (BaseInput.isSingleKeyPressed(131072)) {
            battleOutcome = 1;
            TipDialog.resetTimer();
            MenuStore.setSelectedIndex("process", 0);
            BaseInput.clearState();
        } else if (BaseInput.isSingleKeyPressed(262144)) {
            battleOutcome = 1;
            TextHelper.clearAndShowText("process", 1, "process");
            BaseInput.clearState();
        }
        // With focus on the menu's first item, key 1 hands focus back to the button list, for a
        // single press or a held key.
        if (battleOutcome == 1 && MenuStore.getSelectedIndex("process") == 0 && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
            battleOutcome = 0;
            BaseInput.clearState();
        }
        // Menu results end in "2" for a confirmed item and "1" when the menu wants focus; the mode
        // argument is 3 while the menu has focus, else 2.
        String madeSelection = MenuStore.update("process", battleOutcome == 1 ? 3 : 2);
        if (madeSelection.endsWith("2")) {
            byte selectedIndex = MenuStore.getSelectedIndex("process");
            if (selectedIndex == 0) {
                ArmyPage.openRemoteAction(battleId, 4);
            } else if (selectedIndex == 1) {
                // previous page
                if (currentPage > 1) {
                    showBattleResult(--currentPage);
                    // The course of combat is fetched again only when the current content is a
                    // fetch placeholder; menuMode 0 and 1 use different request paths.
                    if (contentKey.startsWith(LocalizedText.getText(133, "di_\u5185\u5bb9\u83b7\u53d6", null))) {
                        if (menuMode == 0) checkCourseOfCombat(battleId, currentPage);
                        else if (menuMode == 1) BattleMenu.requestCourseCheck(battleId, currentPage);
                    }
                }
            } else if (selectedIndex == 2) {
                BaseInput.showText("compage", LocalizedText.getText(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null), TextHelper.appendIntText(new StringBuilder(), currentPage, ""), 0, 1, 5, 1, false);
            } else if (selectedIndex == 3) {
                // next page
                if (currentPage < columns) {
                    showBattleResult(++currentPage);
                    if (contentKey.startsWith(LocalizedText.getText(133, "di_\u5185\u5bb9\u83b7\u53d6", null))) {
                        if (menuMode == 0) checkCourseOfCombat(battleId, currentPage);
                        else if (menuMode == 1) BattleMenu.requestCourseCheck(battleId, currentPage);
                    }
                }
            } else if (selectedIndex == 4) {
                MenuStore.removeMenu("process", true);
                ButtonList.remove("battle");
                // Returning 0 closes the page after both the menu and the button list are removed.
                return 0;
            }
        } else if (madeSelection.endsWith("1")) {
            battleOutcome = 1;
        }
        // page number typed in by the user
        String inputText = BaseInput.getText("compage");
        if (!inputText.equals("") && BaseUtil.isDigital(inputText)) {
            // The typed page is applied only when it differs from the current page, so repeating
            // the same number sends no request.
            if (currentPage != 0 && !TextHelper.appendAndCompare(new StringBuilder(), currentPage, "", inputText) && contentKey != null) {
                int rs = BaseUtil.intValue(inputText);
                // Pages run from 1 to columns; out-of-range input is ignored and kept in the
                // field.
                if (rs >= 1 && rs <= columns) {
                    currentPage = rs;
                    if (menuMode == 0) checkCourseOfCombat(battleId, rs);
                    else if (menuMode == 1) BattleMenu.requestCourseCheck(battleId, rs);
                    showBattleResult(currentPage);
                    BaseInput.clearText("compage");
                }
            }
        }

        // While no content is loaded, the glass overlay stays visible.
        if (contentKey == null) TipDialog.glassVisible = true;
        return -1;
    }
}
