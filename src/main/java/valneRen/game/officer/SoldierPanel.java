/*
 * Runs a static, single-instance screen that shows a level with a running timer, an appointed
 * name, a salary value, and a scrollable grid of commands, each with its own end time, plus a
 * detail view for one chosen command. `handleInput` drives a state machine. State 1 checks an
 * entry dialog, state 3 waits for a server list, and state 2 is the main panel, with `subState`
 * for nested dialogs. State 4 is the command detail view, and states 5 to 7 are confirm and wait
 * steps. `render` only draws whatever the current state and the rect fields describe.
 * `layoutPanels` must run before state 2 is drawn. It calls `loadCommandData`, which fills the
 * parallel command arrays that `cmdRects` is indexed alongside.
 */
package valneRen.game.officer;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.game.GameUi;
import valneRen.game.LoginFlow;
import valneRen.game.TipDialog;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.data.SkillData;
import valneRen.game.data.TaskData;
import valneRen.game.ministry.PacketHandler;
import valneRen.game.ministry.XingbuHandler;
import valneRen.gameHD.TipPanel;

public class SoldierPanel {

    /**
     * Base cost copied from XingbuHandler.rankId; state 4 scales it by the discount before showing
     * an activation prompt.
     */
    public static int troopCount;
    /**
     * Base gold cost copied from XingbuHandler.rankPoints and discounted the same way as
     * troopCount.
     */
    public static int goldCost;
    /**
     * Parallel arrays: commandIds, commandNames, commandIcons and commandEndTimes are filled
     * together in loadCommandData, so one index refers to the same command in all four.
     */
    public static short[] commandIds;
    public static String[] commandNames;
    public static int[] commandIcons;
    /**
     * Per-command end times; a value above zero marks the command as active, and render subtracts
     * the current time from it to show seconds left.
     */
    public static long[] commandEndTimes;
    /**
     * Index into the command arrays chosen from the grid; it is bounds-checked against commandIds
     * before each use.
     */
    public static int selectedCommand;
    /**
     * Filled from TaskData.canUpgrade; when true, render draws a marker image over the corner of
     * the second option button.
     */
    public static boolean hasOwner;
    /**
     * Screen state: 1 entry check, 2 main panel, 3 waiting for the list, 4 command detail, 5
     * waiting for a reply, 6 cancel confirm, 7 activate or delay confirm.
     */
    public static int state;
    /**
     * Rectangles are {x, y, w, h}; the option rects (soldier, cancel, delay, detail) carry a fifth
     * element, the option kind passed to drawOption.
     */
    public static short[] mainRect;
    public static short[] infoRect;
    public static short[] buttonRect;
    public static short[] listRect;
    public static short[][] cmdRects;
    /**
     * Negative of the scroll position read from the "houseInfoPanel" scroller; it is added to
     * every cell's y, so the grid moves up as the list scrolls down.
     */
    public static int scrollOffset;
    /**
     * Point where the current press began; reset to -1 once the pointer moves more than 5 px, so
     * the release is no longer treated as a tap.
     */
    public static int touchDownX = -1;
    public static int touchDownY = -1;
    /**
     * Latest pointer position of the current press; -1 means no press is being tracked, which lets
     * a new press in the list area start tracking.
     */
    public static int dragStartX = -1;
    public static int dragStartY = -1;
    /**
     * Total height of the command grid rows, passed to the scroller as its content extent.
     */
    public static int listHeight;
    public static short[] soldierRect;
    public static short[] cancelRect;
    public static short[] delayRect;
    public static short[] detailRect;
    /**
     * Highlighted item: -1 none, 0 nothing pressed this frame, 1 to 4 the four option buttons, and
     * 10 or more a command cell (cell index plus 10).
     */
    public static int selectedIndex = -1;
    /**
     * Value shown in the level box, from TaskData.getValue.
     */
    public static int price;
    /**
     * Timer end in milliseconds (TaskData.getCountOf times 1000); render compares it with
     * PageMain.getCurTime and shows the timer only while it lies ahead.
     */
    public static long expireMillis;
    public static String ownerName;
    /**
     * Snapshot of one command, taken when the detail view opens, so states 4 to 7 keep working on
     * that command even after the arrays are reloaded.
     */
    public static int selectedIcon;
    public static short selectedId;
    public static String selectedName;
    public static long selectedEndTime;
    /**
     * Nested step inside state 2: 0 main panel, 1 level-up panel, 2 appointment panel, 3 loading
     * panel, 4 and 6 confirm dialogs, 5 waiting for a reply.
     */
    public static byte subState;
    /**
     * Set to 1 when the detail menu reports an item ending in "1"; a later poll result of 2 acts
     * on the selected item only while this flag is 1.
     */
    public static int confirmFlag;

    /**
     * Draws the panel for the current state.
     */
    public static void render() {
        // The entry step and states 3, 5, 6 and 7 show only the shared tip box; the panel beneath
        // is not drawn.
        if (state == 1) {
            TipDialog.drawTipBox();
        } 
        else if (state == 2) {
            // Main panel: a return frame, the info bar, the upper button area with the level, name
            // and salary rows, the command grid, and the two bottom options.
            int fontHeight = GameUi.fontHeight;
            long now = PageMain.getCurTime();
            short[] main = mainRect;
            TipPanel.drawReturnButton(main[0], main[1], main[2], main[3], 12414);
            short[] info = infoRect;
            GameUi.drawClippedBar(info[0], info[1], info[2], info[3]);
            short[] button = buttonRect;
            short buttonX = button[0];
            short buttonY = button[1];
            short buttonW = button[2];
            short buttonH = button[3];
            TipDialog.drawFrame(5, buttonX, buttonY, buttonW, buttonH);
            BaseRes.getResWidth(12337, 0);
            BaseRes.getResHeight(12337, 0);
            int iconX = buttonX + 20;
            // The icon frame starts 2 px up and to the left of the icon origin and is 164 by 84,
            // so it surrounds the 160 by 80 icon area with a 2-px border.
            int iconY = LayoutHelper.quotientSumSimple(buttonH, 80, 2, buttonY);
            TipDialog.drawFrame(25, iconX - 2, iconY - 2, 164, 84);
            BaseRes.drawPng(12337, iconX, iconY, 0);
            short[] soldier = soldierRect;
            int soldierX = soldier[0];
            short soldierY = soldier[1];
            short soldierW = soldier[2];
            short soldierH = soldier[3];
            long expire = expireMillis;
            long remaining;
            int soldierIcon;
            // Remaining level-up time is shown next to the button while it runs
            if (expire > 0L && (remaining = expire - now) > 0L) {
                int timeHeight = TipDialog.getFontHeight(6);
                // Milliseconds become whole seconds. The y value centres the text on the option;
                // for example, soldierH 40 and timeHeight 20 give an offset of 10.
                TipDialog.drawTimeText(remaining / 1000L, 6, soldierX + soldierW + 10, (soldierH - timeHeight) / 2 + soldierY);
                // The option image switches between two resources depending on whether the timer
                // is still running.
                soldierIcon = 2618;
            } else {
                soldierIcon = 2573;
            }
            TipDialog.drawOption(soldierX, soldierY, soldierRect[4], soldierW, soldierIcon, selectedIndex == 1);
            String levelLabel = LocalizedText.getText(223, "di_等级", null);
            int labelWidth = BasePaint.getStringWidth(levelLabel);
            // The level box (80 wide) ends 10 px left of the option, and its label is
            // right-aligned 5 px further left using the measured label width.
            soldierX -= 10;
            int levelBoxX = soldierX - 80;
            int levelBoxY = LayoutHelper.sumQuotientOffset(soldierH, -24, 2, soldierY);
            TipDialog.drawShadowText(levelLabel, levelBoxX - 5 - labelWidth, (soldierH - fontHeight) / 2 + soldierY, 13408512, 0, 0);
            TipDialog.drawFrame(7, levelBoxX, levelBoxY, 80, 24);
            // The level text is the numeric price followed by a localized unit suffix.
            String levelText = price + LocalizedText.getText(1586, "di_级", null);
            BasePaint.setColor(13421772);
            int levelTextX = LayoutHelper.textWidthQuotientOffset(levelText, 80, 2, levelBoxX);
            // Vertical offset that centres one text line in the 24-px boxes; for example,
            // fontHeight 16 gives 4. The name and salary rows reuse it.
            int boxTextOffset = (24 - fontHeight) / 2;
            BasePaint.drawString(levelText, levelTextX, levelBoxY + boxTextOffset, 0);
            short[] cancel = cancelRect;
            short cancelX = cancel[0];
            short cancelY = cancel[1];
            short cancelW = cancel[2];
            short cancelH = cancel[3];
            TipDialog.drawOption(cancelX, cancelY, cancel[4], cancelW, 12288, selectedIndex == 2);
            // The marker is centred on the option's top-right corner: x is the right edge minus
            // half the marker width minus 1, and y is the top minus half the marker height plus 3.
            if (hasOwner) {
                int markWidth = BaseRes.getResWidth(10691, 0);
                int markHeight = BaseRes.getResHeight(10691, 0);
                BaseRes.drawPng(10691, cancelW + cancelX - markWidth / 2 - 1, cancelY - markHeight / 2 + 3, 0);
            }
            String postLabel = LocalizedText.getText(2889, "di_郎中", null);
            int postLabelWidth = BasePaint.getStringWidth(postLabel);
            // Same layout as the level row: an 80-wide box 10 px left of the cancel option, with
            // the label right-aligned 5 px before it.
            int postBoxX = cancelX - 10 - 80;
            int postBoxY = LayoutHelper.sumQuotientOffset(cancelH, -24, 2, cancelY);
            TipDialog.drawShadowText(postLabel, postBoxX - 5 - postLabelWidth, (cancelH - fontHeight) / 2 + cancelY, 13408512, 0, 0);
            TipDialog.drawFrame(7, postBoxX, postBoxY, 80, 24);
            String owner = ownerName;
            // A null or empty name falls back to a localized placeholder, so the box never shows
            // blank text.
            if (owner == null || owner.equals("")) {
                owner = LocalizedText.getText(2890, "di_未任命", null);
            }
            int ownerX = LayoutHelper.colorQuotientTextWidth(13421772, owner, 80, 2, postBoxX);
            int postTextY = boxTextOffset + postBoxY;
            BasePaint.drawString(owner, ownerX, postTextY, 0);
            String salaryLabel = LocalizedText.getText(2891, "di_六部俸禄", null);
            int salaryLabelWidth = BasePaint.getStringWidth(salaryLabel);
            // The salary box sits 140 px to the right of the cancel option's x, on the same
            // baseline as the name box.
            int salaryBoxX = cancelX + 140;
            TipDialog.drawShadowText(salaryLabel, salaryBoxX - 5 - salaryLabelWidth, postTextY, 13408512, 0, 0);
            TipDialog.drawFrame(7, salaryBoxX, postBoxY, 80, 24);
            // TaskData.currentValue is shown with a localized suffix.
            String salaryText = TaskData.currentValue + LocalizedText.getText(2892, "di_俸禄_株", null);
            BasePaint.setColor(13421772);
            LayoutHelper.drawCenteredText(salaryText, 80, 2, salaryBoxX, salaryText, postTextY, 0);
            short[] list = listRect;
            short listX = list[0];
            short listY = list[1];
            short listW = list[2];
            short listH = list[3];
            TipDialog.drawFrame(5, listX, listY, listW, listH);
            short[][] rects = cmdRects;
            // The grid is drawn only when layoutPanels produced at least one cell. An empty
            // command list yields an empty cmdRects, so the frame stays blank and the count line
            // is skipped.
            if (rects != null && rects.length > 0) {
                int cellIconWidth = BaseRes.getResWidth(12477, 0);
                int cellIconHeight = BaseRes.getResHeight(12477, 0);
                int count = cmdRects.length;
                int[] oldClip = BasePaint.getClip();
                // Clipping keeps scrolled cells inside the list frame and leaves the bottom 36 px
                // free for the active-count line drawn after the clip is restored.
                BasePaint.setClip(listX + 5, listY + 5, listW - 10, listH - 36);
                int activeCount = 0;
                for (int index = 0; index < count; index++) {
                    int icon = commandIcons[index];
                    short[] cell = cmdRects[index];
                    int cellX = cell[0];
                    // The scroll offset shifts only y; x positions are fixed by the column layout.
                    int cellY = cell[1] + scrollOffset;
                    short cellW = cell[2];
                    short cellH = cell[3];
                    int nameHeight = fontHeight + 8;
                    int nameWidth = cellW - 6;
                    TipDialog.drawFrame(22, cellX, cellY, cellW, cellH);
                    int selected = selectedIndex;
                    // Indices from 10 upwards mark a pressed command cell
                    if (selected >= 10) {
                        selected -= 10;
                        if (selected == index) {
                            TipDialog.drawFrame(5, cellX, cellY, cellW, cellH);
                        }
                    }
                    // The icon is centred horizontally in the cell and drawn 10 px below its top,
                    // matching the cell height layoutPanels reserves (icon + name strip + 20).
                    int cellIconX = LayoutHelper.quotientSumSimple(cellW, cellIconWidth, 2, cellX);
                    int cellIconY = cellY + 10;
                    BaseRes.drawPng(icon, cellIconX, cellIconY, 0);
                    if (index >= 0) {
                        String[] names = commandNames;
                        if (index < names.length) {
                            // Cells show only the first four characters of the name; the detail
                            // view shows the full name.
                            String shortName = names[index].substring(0, 4);
                            int nameX = LayoutHelper.quotientSumSimple(cellW, nameWidth, 2, cellX);
                            int nameY = LayoutHelper.sumDiffOffset(cellY, cellH, nameHeight, -3);
                            int nameTextX = LayoutHelper.textWidthQuotientOffset(shortName, nameWidth, 2, nameX);
                            int nameTextY = LayoutHelper.quotientSumSimple(nameHeight, fontHeight, 2, nameY);
                            // The command counts as active when its end time is positive, and only
                            // then is its countdown drawn over the icon.
                            boolean active = commandEndTimes[index] > 0L;
                            TipDialog.drawFrame(17, nameX, nameY, nameWidth, nameHeight);
                            BasePaint.setColor(13421772);
                            BasePaint.drawString(shortName, nameTextX, nameTextY, 0);
                            if (active) {
                                long seconds = (commandEndTimes[index] - PageMain.getCurTime()) / 1000L;
                                int timeWidth = TipDialog.measureTime(seconds, 5);
                                int timeFontHeight = TipDialog.getFontHeight(5);
                                int timeBoxHeight = timeFontHeight + 2;
                                int timeY = LayoutHelper.placeTextReturnSum(cellIconY, cellIconHeight, timeBoxHeight, 19, cellIconX, cellIconWidth, timeBoxHeight);
                                TipDialog.drawTimeText(seconds, 5, LayoutHelper.quotientSumSimple(cellIconWidth, timeWidth, 2, cellIconX), (timeBoxHeight - timeFontHeight) / 2 + timeY);
                                // activeCount totals the running commands for the "active / limit"
                                // line below the grid.
                                activeCount++;
                            } else {
                                // Inactive commands are covered with a grey overlay
                                cellX += 2;
                                cellY += 2;
                                TipDialog.drawFrame(10, cellX, cellY, cellW - 4, cellH - 4);
                            }
                        }
                    }
                }
                BasePaint.setColor(13421772);
                // The saved clip is restored before the count line, which lies outside the list's
                // clip rect.
                BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
                short[] panelBounds = ButtonList.getBounds("houseInfoPanel");
                ButtonList.setBounds("houseInfoPanel", panelBounds[0] + panelBounds[2], panelBounds[1], panelBounds[3]);
                String activeLabel = LayoutHelper.appendFormattedBuilder(3033, "di_状态激活", null, new StringBuilder(), " ");
                int countBoxY = LayoutHelper.placeTextReturnSum(listY, listH, 30, 5, listX, listW, 30);
                // Width is measured with the sample "3/3" rather than the real counts, so the line
                // starts at the same x whatever the numbers are. It then shows activeCount over
                // XingbuHandler.rankTier.
                int countX = (listW - BasePaint.getStringWidth(activeLabel + "3/3")) / 2 + listX;
                int countY = LayoutHelper.quotientSumSimple(30, fontHeight, 2, countBoxY);
                BasePaint.drawString(activeLabel + activeCount + "/" + XingbuHandler.rankTier, countX, countY, 0);
            }
            short[] delay = delayRect;
            // The two bottom options use their stored kind (element 4) and highlight when
            // selectedIndex is 3 or 4.
            TipDialog.drawOption(delay[0], delay[1], delay[4], delay[2], 3671, selectedIndex == 3);
            short[] detail = detailRect;
            TipDialog.drawOption(detail[0], detail[1], detail[4], detail[2], 2547, selectedIndex == 4);
            // Nested panels are drawn last so they cover the main panel.
            if (subState == 1) {
                OfficerPanel.drawLevelUpPanel();
            } else if (subState == 2) {
                OfficerPanel.drawOfficerInfo();
            } else if (subState == 3) {
                OfficerPanel.drawLoadingDialog();
            } else if (subState == 4 || subState == 5 || subState == 6) {
                TipDialog.drawTipBox();
            }
        } 
        else if (state == 4) {
            // Detail view for the command chosen in the grid, drawn inside GameUi.dialogRect using
            // its elements 4 and 5 as the content top and height.
            int fontHeight = GameUi.fontHeight;
            GameUi.drawPanelFrame((short) 8315);
            short[] dialog = GameUi.dialogRect;
            int panelX = dialog[0] + 5;
            int panelY = dialog[4] + 5;
            int panelW = dialog[2] - 10;
            int panelH = dialog[5] - 10;
            TipDialog.drawFrame(5, panelX, panelY, panelW, panelH);
            int icon = selectedIcon;
            int iconWidth = BaseRes.getResWidth(icon, 0);
            int iconHeight = BaseRes.getResHeight(icon, 0);
            int nameHeight = fontHeight + 8;
            // The cell is sized like a grid cell: icon width + 20 across, icon + name strip + 20
            // down, and centred horizontally in the panel.
            int cellW = iconWidth + 20;
            int cellH = iconHeight + nameHeight + 20;
            int cellX = LayoutHelper.quotientSumSimple(panelW, cellW, 2, panelX);
            int cellY = panelY + 10;
            int nameWidth = cellW - 6;
            TipDialog.drawFrame(22, cellX, cellY, cellW, cellH);
            BaseRes.drawPng(icon, (cellW - iconWidth) / 2 + cellX, cellY + 10, 0);
            String shortName = selectedName.substring(0, 4);
            int nameX = LayoutHelper.quotientSumSimple(cellW, nameWidth, 2, cellX);
            int nameY = LayoutHelper.sumDiffOffset(cellY, cellH, nameHeight, -3);
            int nameTextX = LayoutHelper.textWidthQuotientOffset(shortName, nameWidth, 2, nameX);
            int nameTextY = (nameHeight - fontHeight) / 2 + nameY;
            TipDialog.drawFrame(17, nameX, nameY, nameWidth, nameHeight);
            BasePaint.setColor(13421772);
            BasePaint.drawString(shortName, nameTextX, nameTextY, 0);
            int fullNameX = LayoutHelper.textWidthQuotientOffset(selectedName, panelW, 2, panelX);
            // The full name is centred across the panel, 30 px below the cell.
            BasePaint.drawString(selectedName, fullNameX, cellH + panelY + 30, 0);
            // An active command shows its remaining duration: the label and value are centred as
            // one string, and the value is drawn 5 px after the label in a second colour.
            if (selectedEndTime > 0L) {
                BasePaint.setColor(13408512);
                String remainText = TipDialog.formatDuration((selectedEndTime - PageMain.getCurTime()) / 1000L);
                String durationLabel = LocalizedText.getText(12, "di_持续时间", null);
                int durationX = (panelW - BasePaint.getStringWidth(durationLabel + remainText)) / 2 + panelX;
                int durationY = panelY + panelH - 40;
                BasePaint.drawString(durationLabel, durationX, durationY, 0);
                BasePaint.setColor(13421772);
                BasePaint.drawString(remainText, BasePaint.getStringWidth(durationLabel) + durationX + 5, durationY, 0);
            } else {
                String inactiveText = LocalizedText.getText(3032, "di_未激活", null);
                // An inactive command shows a localized "not active" text 40 px above the panel
                // bottom instead of a duration.
                LayoutHelper.drawTextAtSum(panelY, panelH, -40, inactiveText, LayoutHelper.textWidthQuotientOffset(inactiveText, panelW, 2, panelX), 0);
            }
            // Draws the button menu that handleInput builds when the detail view opens.
            MenuStore.drawMenu("statusDetailCommandlist", true, true);
        } 
        else if (state == 3 || state == 5 || state == 6 || state == 7) {
            TipDialog.drawTipBox();
        }
    }

    /**
     * Handles input for the current state.
     * @return 0 when the panel should stay without further processing, otherwise -1
     */
    public static int handleInput() {
        // code holds the entry-step result, then the poll result in state 2; a value of 2 there
        // fires the selected item.
        int code = 0;
        if (state == 1) {
            // Only a negative dialog result moves the entry step on. If LoginFlow.readTime is
            // positive and savedFlag is 0, the screen opens. A nonzero savedFlag shows savedText
            // and returns 0. With no read time, code is -1 and the method returns -1 without
            // changing state.
            if (TipDialog.checkResult() < 0) {
                if (LoginFlow.readTime > 0L) {
                    if (LoginFlow.savedFlag == 0) {
                        code = 10;
                    } else {
                        TipDialog.showWrapped(LoginFlow.savedText, 1);
                    }
                } else {
                    code = -1;
                }
            }
            if (code == 10) {
                state = 3;
                // The list is requested from the server when TaskData has no keys or is marked
                // dirty, and state 3 waits for it; otherwise the panel is laid out at once.
                if (TaskData.keys == null || TaskData.dirty) {
                    TipDialog.showMessage(LocalizedText.getText(2808, "di_联网数据载入中", null));
                    // The waiting message cannot be closed, so the user stays in this step until
                    // the reply handling in state 3 runs.
                    TipDialog.firstTip = false;
                    TipDialog.closable = false;
                    PacketHandler.requestOfficerList();
                } else {
                    layoutPanels();
                    state = 2;
                }
            } else if (code == 0) {
                return 0;
            }
        } else if (state == 2) {
            // action: -1 nothing, 0 return 0 right away, 6 open the detail view for
            // selectedCommand.
            int action = -1;
            if (subState == 0) {
                // A back press calls PageMain.invokeReturn, but the rest of this frame's input is
                // still processed.
                if (TipPanel.handleBackInput() == 0) {
                    PageMain.invokeReturn();
                }
                // While a tip dialog is showing, it takes the input and the panel does no hit
                // testing.
                if (TipDialog.isVisible()) {
                    TipDialog.checkResult();
                } else {
                    code = TipDialog.pollInput();
                    if (code == 0) {
                        // The selection is reset every frame before hit testing, so a highlight
                        // lasts only while its item is pressed.
                        selectedIndex = 0;
                        if (BaseInput.isPointerAction(1, soldierRect[0], soldierRect[1], soldierRect[2], soldierRect[3])) {
                            TipDialog.beginTouch(soldierRect[0], soldierRect[1], soldierRect[2], soldierRect[3]);
                            selectedIndex = 1;
                        } else if (BaseInput.isPointerAction(1, cancelRect[0], cancelRect[1], cancelRect[2], cancelRect[3])) {
                            TipDialog.beginTouch(cancelRect[0], cancelRect[1], cancelRect[2], cancelRect[3]);
                            selectedIndex = 2;
                        } else if (BaseInput.isPointerAction(1, delayRect[0], delayRect[1], delayRect[2], delayRect[3])) {
                            TipDialog.beginTouch(delayRect[0], delayRect[1], delayRect[2], delayRect[3]);
                            selectedIndex = 3;
                        } else if (BaseInput.isPointerAction(1, detailRect[0], detailRect[1], detailRect[2], detailRect[3])) {
                            TipDialog.beginTouch(detailRect[0], detailRect[1], detailRect[2], detailRect[3]);
                            selectedIndex = 4;
                        } else if (cmdRects != null) {
                            int pointer = BaseInput.getPointX();
                            int pointer2 = BaseInput.getPointY();
                            if (touchDownX >= 0) {
                                // The first cell that passes the inField check at the press point
                                // becomes selectedIndex cell+10. If the pointer is already
                                // released (negative x) and the last tracked point passes the same
                                // check, code 2 fires it as a tap.
                                for (int pressIndex = 0; pressIndex < cmdRects.length; ++pressIndex) {
                                    if (BaseUtil.inField(touchDownX, touchDownY, 5, 5, cmdRects[pressIndex][0], cmdRects[pressIndex][1] + scrollOffset, cmdRects[pressIndex][2], cmdRects[pressIndex][3]) != 1) {
                                        selectedIndex = pressIndex + 10;
                                        if (pointer < 0 && BaseUtil.inField(dragStartX, dragStartY, 5, 5, cmdRects[pressIndex][0], cmdRects[pressIndex][1] + scrollOffset, cmdRects[pressIndex][2], cmdRects[pressIndex][3]) != 1) {
                                            code = 2;
                                        }
                                        break;
                                    }
                                }
                            }
                            int areaX = listRect[0] + 5;
                            int areaY = listRect[1] + 5;
                            int areaW = listRect[2];
                            int areaH = listRect[3] - 40;
                            // A new press is tracked only when none is active and it lands in the
                            // list area minus its bottom 40 px; both the start and the current
                            // point begin there.
                            if (dragStartX < 0 && (BaseInput.isPointerAction(1, areaX, areaY, areaW, areaH) || BaseInput.isPointerAction(8, areaX, areaY, areaW, areaH))) {
                                touchDownX = pointer;
                                touchDownY = pointer2;
                                dragStartX = pointer;
                                dragStartY = pointer2;
                            }
                            if (BaseInput.isPointerAction(8, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH())) {
                                // Example: a press at y 200 that moves to y 207 exceeds the 5-px
                                // limit, so touchDownX becomes -1 and the release is treated as a
                                // scroll rather than a tap.
                                if (dragStartX >= 0) {
                                    dragStartX = pointer;
                                    dragStartY = pointer2;
                                    // Moving more than 5 pixels turns the touch into a drag
                                    if (BaseMath.abs(pointer - touchDownX) > 5 || BaseMath.abs(dragStartY - touchDownY) > 5) {
                                        touchDownX = -1;
                                        touchDownY = -1;
                                    }
                                }
                            }
                            // A released pointer (negative x) ends tracking, so the next press
                            // starts fresh.
                            if (pointer < 0) {
                                touchDownX = -1;
                                touchDownY = -1;
                                dragStartX = -1;
                                dragStartY = -1;
                            }
                            ButtonList.setAlign("houseInfoPanel", 3);
                            // The scroller's position is read back each frame; for example, a
                            // scroll of 30 gives scrollOffset -30 and moves every cell up 30 px.
                            scrollOffset = -ButtonList.getBounds("houseInfoPanel")[5];
                        }
                    }
                    if (code == 2) {
                        // A fired option opens a nested step: 1 the level-up panel, 2 appointment,
                        // 3 loading with argument 25, 4 returns 0 at once, and cells open the
                        // detail view.
                        if (selectedIndex == 1) {
                            OfficerPanel.setDeptId(SkillData.kindFourth);
                            subState = 1;
                        } else if (selectedIndex == 2) {
                            OfficerPanel.selectPost(SkillData.kindFourth);
                            subState = 2;
                        } else if (selectedIndex == 3) {
                            OfficerPanel.loadDepartment(25);
                            subState = 3;
                        } else if (selectedIndex == 4) {
                            action = 0;
                        } else if (selectedIndex >= 10) {
                            selectedCommand = selectedIndex - 10;
                            action = 6;
                        }
                    }
                }
            } else if (subState == 1) {
                // Results 0 and 1 both close the level-up panel and refresh the level and timer;
                // only result 1 also rebuilds the layout.
                int levelUpResult = OfficerPanel.updateLevelUpState();
                if (levelUpResult == 0 || levelUpResult == 1) {
                    price = TaskData.getValue(SkillData.kindFourth);
                    expireMillis = TaskData.getCountOf(SkillData.kindFourth) * 1000L;
                    if (levelUpResult != 0) {
                        layoutPanels();
                    }
                    subState = 0;
                }
            } else if (subState == 2) {
                // After appointment, the command data and name are reloaded; a null name lookup
                // keeps the previous name.
                if (OfficerPanel.updateAppointState() == 0) {
                    loadCommandData();
                    String newOwner = TaskData.getName(TaskData.getTime(SkillData.kindFourth));
                    if (newOwner != null) {
                        ownerName = newOwner;
                    }
                    subState = 0;
                }
            } else if (subState == 3) {
                if (OfficerPanel.updateLoadState() == 0) {
                    subState = 0;
                }
            } else if (subState == 4) {
                // Dialog results 0 and 1 become payFlag 0 or 1 and send a refresh request in mode
                // 0 for the selected command; result 2 goes back to the panel.
                int dialogResult = TipDialog.checkResult();
                if (dialogResult == 0 || dialogResult == 1) {
                    int payFlag = (dialogResult == 0) ? 0 : 1;
                    subState = 5;
                    int count = (commandIds == null) ? (0) : (commandIds.length);
                    // The index is checked against the current array length, because the arrays
                    // may have been reloaded since the command was chosen.
                    if (selectedCommand >= 0 && selectedCommand < count) {
                        TipDialog.showMessage(LocalizedText.getText(53, "di_联网数据请求", null));
                        TipDialog.firstTip = false;
                        TipDialog.closable = false;
                        LoginFlow.sendRefreshRequest(commandIds[selectedCommand], 0, payFlag);
                    }
                } else if (dialogResult == 2) {
                    subState = 0;
                }
            } else if (subState != 5) {
                if (subState == 6) {
                    int dialogResult = TipDialog.checkResult();
                    // In this confirm step, result 1 dismisses it and result 0 sends a mode-1
                    // request and waits in subState 5.
                    if (dialogResult == 1) {
                        subState = 0;
                    } else if (dialogResult == 0) {
                        int count = (commandIds == null) ? (0) : (commandIds.length);
                        if (selectedCommand >= 0 && selectedCommand < count) {
                            TipDialog.showMessage(LocalizedText.getText(53, "di_联网数据请求", null));
                            TipDialog.firstTip = false;
                            TipDialog.closable = false;
                            LoginFlow.sendRefreshRequest(commandIds[selectedCommand], 1, 0);
                            subState = 5;
                        }
                    }
                }
            } else {
                // Once the dialog reports nonzero and LoginFlow.loadStartTime is positive, the
                // reply message is shown and the data and layout are rebuilt; a zero result
                // returns to the panel.
                if (TipDialog.checkResult() != 0) {
                    if (LoginFlow.loadStartTime > 0L) {
                        TipDialog.showWrapped(LoginFlow.savedMessage, 1);
                        loadCommandData();
                        layoutPanels();
                        subState = 0;
                    }
                } else {
                    subState = 0;
                }
            }
            if (action == 0) {
                return 0;
            }
            if (action == 1) {
                PageMain.invokeReturn();
            } else if (action == 6) {
                // Opening the detail view copies the command into the selected* fields and
                // rebuilds its menu from scratch; the old menu is removed first.
                short[] ids = commandIds;
                int countRequest = (ids == null) ? (0) : (ids.length);
                int index = selectedCommand;
                if (index >= 0 && index < countRequest) {
                    state = 4;
                    short commandId = commandIds[index];
                    long endTime = commandEndTimes[index];
                    String name = commandNames[index];
                    int icon = commandIcons[index];
                    selectedId = commandId;
                    selectedEndTime = endTime;
                    selectedName = name;
                    selectedIcon = icon;
                    int buttonWidth = TipDialog.getIconWidth(40);
                    int buttonHeight = TipDialog.getItemHeight(40);
                    MenuStore.removeMenu("statusDetailCommandlist", true);
                    MenuStore.addFreeMenu("statusDetailCommandlist");
                    short[] dialog = GameUi.dialogRect;
                    // The return button sits at the dialog's bottom-right corner, inset 15 px;
                    // every other button shares its y.
                    int returnX = LayoutHelper.sumDiffOffset(dialog[0], dialog[2], buttonWidth, -15);
                    int buttonY = LayoutHelper.sumDiffOffset(dialog[1], dialog[3], buttonHeight, -15);
                    ButtonList.addButton("SoliderDepmentReturnBtn", 40, 2547, 2547, "", buttonWidth);
                    MenuStore.addPositionedItem("statusDetailCommandlist", "SoliderDepmentReturnBtn", returnX, buttonY);
                    String actionButton;
                    int actionX;
                    int actionIcon;
                    // An active command gets a delay button at the left and a cancel button
                    // centred. An inactive one gets only an activate button at the left. Button
                    // names end in the command id.
                    if (endTime > 0L) {
                        // An active command offers delay and cancel buttons
                        int delayX = GameUi.dialogRect[0] + 15;
                        String delayButton = LayoutHelper.concatStringInt("SoliderDepmentDelayBtn_", commandId);
                        ButtonList.addButton(delayButton, 40, 2579, 2579, "", buttonWidth);
                        MenuStore.addPositionedItem("statusDetailCommandlist", delayButton, delayX, buttonY);
                        actionButton = LayoutHelper.concatStringInt("SoliderDepmentCacleBtn_", commandId);
                        short[] dialogNow = GameUi.dialogRect;
                        actionX = LayoutHelper.quotientSumSimple(dialogNow[2], buttonWidth, 2, dialogNow[0]);
                        actionIcon = 2569;
                    } else {
                        actionButton = LayoutHelper.concatStringInt("SoliderDepmentDetailActivityBtn_", commandId);
                        actionX = GameUi.dialogRect[0] + 15;
                        actionIcon = 3818;
                    }
                    ButtonList.addButton(actionButton, 40, actionIcon, actionIcon, "", buttonWidth);
                    MenuStore.addPositionedItem("statusDetailCommandlist", actionButton, actionX, buttonY);
                }
            }
        } else if (state == 3) {
            // State 3 waits while the dialog result is zero or more. It also keeps returning -1
            // until PacketHandler.officerListTime is positive and officerListStatus is 0, then
            // lays out and enters the main panel.
            if (TipDialog.checkResult() >= 0) {
                return 0;
            }
            if (PacketHandler.officerListTime <= 0L) {
                return -1;
            }
            if (PacketHandler.officerListStatus != 0) {
                return -1;
            }
            layoutPanels();
            state = 2;
        } else if (state == 4) {
            // A zero result from handleReturnButton skips the block and falls through to state 2,
            // leaving the detail view.
            if (GameUi.handleReturnButton() != 0) {
                int input = TipDialog.pollInput();
                if (input == 0) {
                    confirmFlag = 0;
                    // A menu result ending in "2" clears the input state. One ending in "1" arms
                    // confirmFlag so that a later poll result of 2 acts on the selected item.
                    String pressed = MenuStore.update("statusDetailCommandlist", 3);
                    if (pressed.endsWith("2")) {
                        BaseInput.clearState();
                    } else if (pressed.endsWith("1")) {
                        confirmFlag = 1;
                        return -1;
                    }
                }
                // Any frame without an armed confirmation returns -1 and stays in the detail view.
                // An armed item that matches none of the three prefixes, such as the return
                // button, falls through to state 2.
                if (input == 2 && confirmFlag == 1) {
                    String item = MenuStore.getItem("statusDetailCommandlist", MenuStore.getSelectedIndex("statusDetailCommandlist"));
                    if (item.startsWith("SoliderDepmentDelayBtn_") || item.startsWith("SoliderDepmentDetailActivityBtn_")) {
                        // Costs are reduced by the ministry's discount percentage
                        int discount = 100 - XingbuHandler.rankCap;
                        // Example: rankCap 20 gives discount 80, so troopCount 500 needs 400 and
                        // goldCost 33 needs 26, because integer division drops the 0.4.
                        int needNum = troopCount * discount / 100;
                        int needGoldNum = discount * goldCost / 100;
                        String prompt = LocalizedText.getText(3029, "re_兵部状态激活提示1", new String[][]{{"needNum", LayoutHelper.concatIntString(needNum, "")}, {"needGoldNum", LayoutHelper.concatIntString(needGoldNum, "")}});
                        if (item.startsWith("SoliderDepmentDelayBtn_")) {
                            prompt = LocalizedText.getText(3030, "re_兵部状态激活提示2", new String[][]{{"needNum", LayoutHelper.concatIntString(needNum, "")}, {"needGoldNum", LayoutHelper.concatIntString(needGoldNum, "")}});
                        }
                        // The three buttons map to dialog results 0, 1 and 2, which state 7
                        // handles as two payment choices and a back step.
                        TipDialog.openDialog(prompt, new String[]{"12426", "12401", "2547"}, new short[]{12426, 12401, 2547}, new String[]{"", "", ""}, 4);
                        state = 7;
                        return -1;
                    } else if (item.startsWith("SoliderDepmentCacleBtn_")) {
                        // Cancelling needs its own confirmation, which state 6 handles.
                        TipDialog.showButtons(LocalizedText.getText(3031, "di_兵部取消状态提示", null), 0);
                        state = 6;
                        return -1;
                    }
                } else {
                    return -1;
                }
            }
            state = 2;
        } else if (state == 5) {
            // Same reply handling as subState 5, but success returns to the main panel and a zero
            // result goes back to the detail view.
            if (TipDialog.checkResult() != 0) {
                if (LoginFlow.loadStartTime <= 0L) {
                    return -1;
                }
                TipDialog.showWrapped(LoginFlow.savedMessage, 1);
                loadCommandData();
                layoutPanels();
                state = 2;
            } else {
                state = 4;
            }
        } else if (state == 6) {
            int dialogResult = TipDialog.checkResult();
            // Result 1 backs out to the detail view; result 0 sends a mode-1 request for
            // selectedId and waits in state 5.
            if (dialogResult == 1) {
                state = 4;
            } else if (dialogResult == 0) {
                TipDialog.showMessage(LocalizedText.getText(53, "di_联网数据请求", null));
                TipDialog.firstTip = false;
                TipDialog.closable = false;
                LoginFlow.sendRefreshRequest(selectedId, 1, 0);
                state = 5;
            }
        } else if (state == 7) {
            int dialogResult = TipDialog.checkResult();
            // Results 0 and 1 set payFlag and send a mode-0 request for selectedId; result 2
            // returns to the detail view without sending.
            if (dialogResult == 0 || dialogResult == 1) {
                int payFlag = (dialogResult == 0) ? 0 : 1;
                state = 5;
                TipDialog.showMessage(LocalizedText.getText(53, "di_联网数据请求", null));
                TipDialog.firstTip = false;
                TipDialog.closable = false;
                LoginFlow.sendRefreshRequest(selectedId, 0, payFlag);
            } else if (dialogResult == 2) {
                state = 4;
            }
        }
        return -1;
    }

    /**
     * Computes the rectangles of all panel parts and the command grid.
     */
    public static void layoutPanels() {
        // Layout resets the nested step and the selection, so a rebuild always lands on the plain
        // main panel.
        subState = 0;
        short[] main = GameUi.computeLayout();
        mainRect = main;
        selectedIndex = -1;
        int listTop = GameUi.listTop;
        // The info area is inset 25 px on each side. It starts 10 px below GameUi.listTop and
        // leaves 80 px at the bottom for the delay and detail options, which sit 12 px below it.
        infoRect = new short[]{(short) (main[0] + 25), (short) (main[1] + listTop + 10), (short) (mainRect[2] - 50), (short) (mainRect[3] - listTop - 80)};
        int panelX = infoRect[0] + 10;
        int panelY = infoRect[1] + 10;
        int panelW = infoRect[2] - 20;
        // The info area is split into a 110-px button strip and, after a 2-px gap, the command
        // list, whose height is the rest minus 20.
        buttonRect = new short[]{(short) panelX, (short) panelY, (short) panelW, (short) 110};
        int listY = panelY + 110 + 2;
        int listH = infoRect[3] - 110 - 20;
        listRect = new short[]{(short) panelX, (short) listY, (short) panelW, (short) listH};
        int soldierWidth = TipDialog.getIconWidth(18);
        int soldierHeight = TipDialog.getItemHeight(18);
        // The first option sits 320 px right of the strip's left edge and 15 px down. Its fifth
        // element, 18, is the same kind used to size it.
        soldierRect = new short[]{(short) (panelX + 320), (short) (panelY + 15), (short) soldierWidth, (short) soldierHeight, (short) 18};
        int cancelWidth = TipDialog.getIconWidth(18);
        int cancelHeight = TipDialog.getItemHeight(18);
        // The second option shares the first one's x, and its bottom edge sits 95 px below the
        // strip top.
        cancelRect = new short[]{soldierRect[0], (short) (95 - cancelHeight + panelY), (short) cancelWidth, (short) cancelHeight, (short) 18};
        int delayWidth = TipDialog.getIconWidth(40);
        int delayHeight = TipDialog.getItemHeight(40);
        delayRect = new short[]{(short) (infoRect[0] + 10), (short) (infoRect[1] + infoRect[3] + 12), (short) delayWidth, (short) delayHeight, (short) 40};
        int detailWidth = TipDialog.getIconWidth(40);
        int detailHeight = TipDialog.getItemHeight(40);
        // The detail option is right-aligned 10 px inside the info area, on the same row as the
        // delay option.
        detailRect = new short[]{(short) LayoutHelper.sumDiffOffset(infoRect[0], infoRect[2], detailWidth, -10), (short) (infoRect[1] + infoRect[3] + 12), (short) detailWidth, (short) detailHeight, (short) 40};
        // The command data must be loaded before the cells are sized, because the cell count comes
        // from commandIds.
        loadCommandData();
        int iconWidth = BaseRes.getResWidth(12477, 0);
        int iconHeight = BaseRes.getResHeight(12477, 0);
        int count = commandIds.length;
        int innerWidth = panelW - 20;
        cmdRects = new short[count][];
        int nameHeight = GameUi.fontHeight + 8;
        int minCellWidth = iconWidth + 20;
        int cellHeight = iconHeight + nameHeight + 20;
        // At most four commands per row
        int bagItemRow = (innerWidth - 10) / (minCellWidth + 10);
        if (bagItemRow >= 4) {
            bagItemRow = 4;
        }
        int gap = (bagItemRow + 1) * 10;
        int cellWidth = LayoutHelper.quotientSumSimple(innerWidth - bagItemRow * minCellWidth, gap, bagItemRow, minCellWidth);
        // Rows round up; for example, 6 commands at 4 per row give 6 / 4 = 1 plus 1 for the
        // remainder, so 2 rows. No commands still counts as 1 row.
        int rows = count / bagItemRow;
        if (count % bagItemRow != 0) {
            ++rows;
        }
        if (rows == 0) {
            rows = 1;
        }
        int totalHeight = LayoutHelper.productSumPlus(cellHeight, 10, rows, 10);
        // When the grid is shorter than the list, the cell height is stretched to use the spare
        // space.
        if (totalHeight < listH) {
            cellHeight = LayoutHelper.quotientSumSimple(listH, totalHeight, rows, cellHeight);
        }
        // startX centres the columns and their gaps within the inner width.
        int startX = (innerWidth - bagItemRow * cellWidth - gap) / 2 + panelX + 10;
        int startY = listY + 10;
        int rowStep = cellHeight + 10;
        int contentHeight = rows * rowStep;
        int paddedHeight = contentHeight + 10;
        // When the padded content is shorter than the list, startY is moved so the grid is centred
        // vertically.
        if (paddedHeight < listH) {
            startY = LayoutHelper.quotientSumPlus(listH, paddedHeight, 2, listY, 10);
        }
        for (int row = 0; row < rows; ++row) {
            for (int column = 0; column < bagItemRow; ++column) {
                // Cells are numbered row by row, so index = row * columns + column, and a partial
                // last row leaves its trailing slots unset.
                int index = row * bagItemRow + column;
                if (index < count) {
                    int cellX = LayoutHelper.productSumPlus(cellWidth, 10, column, startX);
                    cmdRects[index] = new short[]{(short) cellX, (short) (rowStep * row + startY), (short) cellWidth, (short) cellHeight};
                }
            }
        }
        listHeight = contentHeight;
        ButtonList.resetButton("houseInfoPanel");
        // The scroll area uses the same top-left and height as the clip that render sets for the
        // grid.
        short[] scrollBounds = new short[]{(short) (panelX + 5), (short) (listY + 5), (short) (panelW - 30), (short) (listH - 36)};
        ButtonList.setBoundsArray("houseInfoPanel", scrollBounds);
        ButtonList.setOrigin("houseInfoPanel", scrollBounds[2], listHeight);
    }

    /**
     * Copies the officer and command data into the panel's fields.
     */
    public static void loadCommandData() {
        // Refreshed again here so that every caller, not only layoutPanels, gets current values.
        price = TaskData.getValue(SkillData.kindFourth);
        expireMillis = TaskData.getCountOf(SkillData.kindFourth) * 1000L;
        // The name is replaced only when the lookup returns a value.
        String s1 = TaskData.getName(TaskData.getTime(SkillData.kindFourth));
        if (s1 != null) {
            ownerName = s1;
        }
        troopCount = XingbuHandler.rankId;
        goldCost = XingbuHandler.rankPoints;
        // Missing rank ids give zero-length arrays, which leads to an empty grid in layoutPanels
        // and render.
        int count = (XingbuHandler.rankIds == null) ? (0) : (XingbuHandler.rankIds.length);
        commandIds = new short[count];
        commandNames = new String[count];
        commandIcons = new int[count];
        commandEndTimes = new long[count];
        // Values are copied into freshly allocated arrays, so the panel shows the data as of this
        // call until loadCommandData runs again.
        for (int index = 0; index < count; ++index) {
            commandIds[index] = XingbuHandler.rankIds[index];
            commandNames[index] = XingbuHandler.rankNames[index];
            commandIcons[index] = XingbuHandler.rankScores[index];
            commandEndTimes[index] = XingbuHandler.rankExpiries[index];
        }
        hasOwner = TaskData.canUpgrade(SkillData.kindFourth);
    }

}
