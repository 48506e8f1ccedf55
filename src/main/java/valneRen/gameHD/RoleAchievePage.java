/*
 * Draws the achievement tab of the role panel on each call and handles its taps. drawAchievePage
 * first copies the tab's state from RoleMainPanel into this class's static fields, so
 * RoleMainPanel must be filled before the call. It builds the content and list rectangles once,
 * then draws the page arrows, the tab button, the done/total count and the reward slot. Next it
 * draws the current page of achievement tiles, each with icon, name and progress numbers, plus a
 * sprite on new achievements. A tap in the list builds detailText or requests the details, and a
 * tap on the reward slot opens a tip.
 */
package valneRen.gameHD;
import valneRen.game.TipDialog;
import common.outline.shared.calls.Outlines;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LocalizedText;
import valneRen.game.AchievePanel;
import valneRen.GameConfig;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.game.GameUi2;
import valneRen.gameHD.itemlist.OverlayManager;

/**
 * Holds static state that lives across frames; most fields are overwritten from RoleMainPanel at
 * the start of each drawAchievePage call.
 */
public class RoleAchievePage {
    /**
     * Selected tab; indexes every per-tab array below and also picks keys[tabIndex] for the tab
     * button's position and label.
     */
    public static int tabIndex;
    public static String[] groupNames;
    /**
     * Reward slot state: 0 draws text 219, 1 draws image 3779, 2 draws image 3778, and the same
     * values choose the tip text on a tap; any other value draws nothing and gives an empty tip.
     */
    public static byte rewardState;
    /**
     * List panel as {x, y, width, height}; computed once while null and kept after that.
     */
    public static short[] listRect;
    public static short totalCount;
    public static byte pageCount;
    public static short doneCount;
    /**
     * Per-tab achievement ids, [tab][index], where index = (currentPage - 1) * pageSize + slot; a
     * null row for the tab makes the page show only the empty panel.
     */
    public static long[][] achieveIds;
    public static int pageSize;
    public static String[][] achieveNames;
    public static int slotCount;
    /**
     * Per-tab done flags; 0 switches the name to textColors[4] and overlays the tile.
     */
    public static byte[][] achieveDone;
    public static long[][] progressValues;
    public static long[][] targetValues;
    public static String[][] achieveDescs;
    public static int itemWidth;
    public static String[][] achieveConditions;
    public static int itemHeight;
    public static String[][] rewardTexts;
    public static short[][] iconIds;
    /**
     * Only when this is 1 does a tap inside the list build or request detail text.
     */
    public static byte detailMode;
    /**
     * Tile count from the last layout; when it differs from the tab's achievement count, the grid
     * is laid out again.
     */
    public static int laidOutCount;
    public static String[][] rewardNames;
    /**
     * Content area {x, y, width, height}, set together with listRect and passed to
     * RoleMainPanel.layoutPage.
     */
    public static short[] contentRect;
    public static long[][] idTable;
    public static int headerHeight;
    public static int dialogHeight = 400;
    public static long[][] valueTable;
    public static int dialogWidth = 480;
    public static String[][] titleTable;
    public static int titleBarHeight;
    public static String[][] infoTable;
    public static int offset;
    public static String[][] tipTable;
    public static int itemCount;
    public static int margin;
    public static String[] labels;
    public static short[] resIds;
    public static int listInset;
    /**
     * Per-tab name colours; index 4 is also used for names of achievements not yet done.
     */
    public static int[] textColors = {};
    /**
     * 1-based page number; page 1 starts at index 0.
     */
    public static byte currentPage = 1;
    /**
     * Text passed to RoleMainPanel.drawPageItem on every call, so it stays shown until a later
     * list tap replaces it.
     */
    public static String detailText = "";

    /**
     * Must run once per frame; the tap checks only work while it is called, and it always reads
     * RoleMainPanel's current fields first.
     */
    public static void drawAchievePage() {
        // the achievement tab's state stands in RoleMainPanel: its grid (initAchievePage, layoutPage) and the list its
        // reader fills (loadRoleData)
        tabIndex = RoleMainPanel.achieveIndex;
        groupNames = RoleMainPanel.achieveGroupNames;
        rewardState = RoleMainPanel.modeType;
        totalCount = RoleMainPanel.progressTotal;
        doneCount = RoleMainPanel.progressCurrent;
        pageCount = (byte) RoleMainPanel.pageCount;
        currentPage = RoleMainPanel.currentPage;
        pageSize = RoleMainPanel.pageItemCount;
        slotCount = RoleMainPanel.visibleCount;
        laidOutCount = RoleMainPanel.itemTotal;
        itemWidth = RoleMainPanel.itemWidth;
        itemHeight = RoleMainPanel.itemHeight;
        achieveIds = RoleMainPanel.achieveData;
        achieveNames = RoleMainPanel.achieveKeys2;
        achieveDone = RoleMainPanel.achieveStates;
        progressValues = RoleMainPanel.curCountGrid;
        targetValues = RoleMainPanel.maxCountGrid;
        achieveDescs = RoleMainPanel.achieveDescs;
        iconIds = RoleMainPanel.iconGrid;
        detailMode = RoleMainPanel.claimState;
        textColors = GameUi.textColors;
        listInset = RoleMainPanel.achieveOffset;
        headerHeight = RoleMainPanel.gapSize;
        titleBarHeight = RoleMainPanel.titleHeight;
        dialogWidth = RoleMainPanel.designWidth;
        dialogHeight = RoleMainPanel.panelHeight;
        // Both rectangles are built only on the first call, so later changes to listInset,
        // headerHeight or dialog size do not move them.
        if (listRect == null) {
            short[] area = GameUi.computeLayout();
            short left = area[0];
            short top = area[1];
            short width = area[2];
            short height = area[3];
            short[] rect = new short[4];
            // A 25-pixel inset on the left and a width of width - 50 give equal 25-pixel margins,
            // e.g. area {0, 0, 800, 480} yields x 25 and width 750.
            rect[0] = (short) (left + 25);
            int titleHeight = GameUi.titleHeight;
            rect[1] = (short) (top + titleHeight);
            rect[2] = (short) (width - 50);
            // The height drops the title and a bottom band of button height 17 plus 23 pixels,
            // e.g. height 480, title 40, button 30: 480 - 40 - 53 = 387.
            rect[3] = (short) (height - titleHeight - (TipDialog.getButtonHeight(17) + 15 + 10 - 2));
            contentRect = rect;
            short[] list = new short[4];
            list[0] = (short) (rect[0] + listInset);
            // The list starts below the header gap, one font line and 30 pixels of padding.
            list[1] = (short) (rect[1] + headerHeight + GameUi.fontHeight + 30);
            list[2] = (short) Outlines.spanWidth(listInset, 2, dialogWidth, -55);
            // The list height is the dialog height minus the title bar, the footer, the bottom
            // bar, 40 pixels of padding and a further 90 pixels.
            list[3] = (short) (dialogHeight - (titleBarHeight + 10 + GameUi.footerHeight + 10) - (TipDialog.bottomBarHeight + 20) - 90);
            listRect = list;
        }
        // the page row's arrows and number field (4-6), as initAchievePage names them
        String[] keys = {"", "", "", "", "achieveleftbutton", "achieveinput",
                "ahieverightbutton", ""};
        // Widget positions come from OverlayManager by layout name and key; the arrows read
        // "roleachievepage" while the tab button and count read "roleachievecommand".
        valneRen.gameHD.itemlist.OverlayManager.load("roleachievecommand");
        // Both arrows share the size of image 10248 for their hover test.
        int resWidth = BaseRes.getResWidth(10248, 0);
        int resHeight = BaseRes.getResHeight(10248, 0);
        int buttonY = valneRen.gameHD.itemlist.OverlayManager.getY("roleachievepage", keys[4]);
        // Draws image 10251 when a pointer position exists (x not -1) and lies over the left
        // arrow, otherwise 10250.
        BaseRes.drawPng(BaseInput.getPointX() != -1
                && TipDialog.isPointerIn(valneRen.gameHD.itemlist.OverlayManager.getX("roleachievepage", keys[4]), buttonY, resWidth, resHeight) ? 10251 : 10250,
                valneRen.gameHD.itemlist.OverlayManager.getX("roleachievepage", keys[4]), buttonY, 2);
        // The right arrow uses its own x but the left arrow's y (buttonY), so both sit on one row.
        BaseRes.drawPng(BaseInput.getPointX() != -1 && TipDialog.isPointerIn(valneRen.gameHD.itemlist.OverlayManager.getX("roleachievepage", keys[6]),
                valneRen.gameHD.itemlist.OverlayManager.getY("roleachievepage", keys[6]), resWidth, resHeight) ? 10251 : 10250,
                valneRen.gameHD.itemlist.OverlayManager.getX("roleachievepage", keys[6]), buttonY, 0);
        valneRen.gameHD.itemlist.OverlayManager.load("roleachievepage");
        // The tab button's position and label both come from keys[tabIndex].
        TipDialog.drawButton(4, valneRen.gameHD.itemlist.OverlayManager.getX("roleachievecommand", keys[tabIndex]),
                valneRen.gameHD.itemlist.OverlayManager.getY("roleachievecommand", keys[tabIndex]), valneRen.game.GameUi2.get(keys[tabIndex], true), 2);
        BasePaint.setFont(0, GameUi.fontSize);
        BasePaint.setColor(16564306);
        short[] content = contentRect;
        // Right-aligns the label so that the width of the fixed nine-character string fits before
        // the right edge of the content area.
        int labelX = content[0] + content[2] - BasePaint.getStringWidth("\u4e00\u4e00\u4e00\u4e00\u4e00\u4e00\u4e00\u4e00\u4e00");
        String label = Outlines.textWithSuffix(2422, "", null, new StringBuilder(), ": ");
        int commandY = valneRen.gameHD.itemlist.OverlayManager.getY("roleachievecommand", keys[0]);
        // Centres the text vertically in a type-4 button, e.g. button 40 and font 20 put it 10
        // pixels below commandY.
        BasePaint.drawString(label, labelX, (TipDialog.getButtonHeight(4) - GameUi.fontHeight) / 2 + commandY, 0);
        // Completed over total, e.g. "12/50".
        String countText = doneCount + "/" + totalCount;
        int countX = Outlines.xAfterText(2422, "", null, new StringBuilder(), "", labelX);
        int countY = valneRen.gameHD.itemlist.OverlayManager.getY("roleachievecommand", keys[0]);
        Outlines.drawCenteredString(TipDialog.getButtonHeight(4), GameUi.fontHeight, 2, countY, countText, countX, 0);
        byte state = rewardState;
        if (state == 0) {
            String rewardText = LocalizedText.getText(219, "", null);
            int pageX = valneRen.gameHD.itemlist.OverlayManager.getX("roleachievepage", keys[7]);
            // Centres text 219 across a type-2 button: (buttonWidth - textWidth) / 2 + pageX, e.g.
            // (100 - 60) / 2 = 20 pixels in.
            int textX = (TipDialog.getButtonWidth(2) - BasePaint.getStringWidth(LocalizedText.getText(219, "", null))) / 2
                    + pageX;
            int pageY = valneRen.gameHD.itemlist.OverlayManager.getY("roleachievepage", keys[7]);
            Outlines.drawCenteredString(TipDialog.getButtonHeight(2), GameUi.fontHeight, 2, pageY, rewardText, textX, 0);
        } else if (state == 1) {
            // States 1 and 2 draw an image centred in the same slot instead of text.
            int pageX = valneRen.gameHD.itemlist.OverlayManager.getX("roleachievepage", keys[7]);
            int iconX = Outlines.centeredResX(3779, 0, TipDialog.getButtonWidth(22), 2, pageX);
            int pageY = valneRen.gameHD.itemlist.OverlayManager.getY("roleachievepage", keys[7]);
            Outlines.drawCenteredPng(3779, 0, TipDialog.getButtonHeight(2), 2, pageY, 3779, iconX, 0);
        } else if (state == 2) {
            int pageX = valneRen.gameHD.itemlist.OverlayManager.getX("roleachievepage", keys[7]);
            int iconX = Outlines.centeredResX(3778, 0, TipDialog.getButtonWidth(22), 2, pageX);
            int pageY = valneRen.gameHD.itemlist.OverlayManager.getY("roleachievepage", keys[7]);
            Outlines.drawCenteredPng(3778, 0, TipDialog.getButtonHeight(2), 2, pageY, 3778, iconX, 0);
        }
        // A negative tab, a missing table or an empty row skips the list and goes to the empty
        // panel at the end.
        if (tabIndex >= 0 && achieveIds != null && achieveIds[tabIndex] != null) {
            TipDialog.drawPanel(2, listRect[0], listRect[1], listRect[2], listRect[3]);
            BasePaint.setColor(16777215);
            // The page index is centred on the screen at the arrows' row.
            GameUi.drawPageIndex(BaseUtil.getScreenW() / 2, buttonY, currentPage, pageCount);
            // layoutPage is called with the tab's count; laidOutCount is copied from
            // RoleMainPanel.itemTotal only at the start of the next call, so this frame keeps the
            // earlier slotCount.
            if (laidOutCount != achieveIds[tabIndex].length) {
                RoleMainPanel.layoutPage("achievecomgroup", contentRect[0], contentRect[1], contentRect[2], contentRect[3], (short) 8087,
                        achieveIds[tabIndex].length);
            }
            // Each slot key is the group name + "name" + slot, e.g. group "g", slot 3 gives
            // "gname3", which OverlayManager resolves to the tile position.
            String[] itemKeys = new String[slotCount];
            // the last page holds only the achievements left over (lastPageCount), the others a full page
            for (int i = 0; i < (currentPage < pageCount ? slotCount : RoleMainPanel.lastPageCount); i++) {
                // The data index is (currentPage - 1) * pageSize + i, e.g. page 2, pageSize 9,
                // slot 3 reads index 12.
                itemKeys[i] = groupNames[tabIndex] + "name" + i;
                // The tab colour is set first and replaced only when the achievement is not done.
                BasePaint.setColor(textColors[tabIndex]);
                BaseRes.drawPng(8087, valneRen.gameHD.itemlist.OverlayManager.getX(groupNames[tabIndex], itemKeys[i]),
                        valneRen.gameHD.itemlist.OverlayManager.getY(groupNames[tabIndex], itemKeys[i]), 0);
                // An icon id above 0 whose resource exists is drawn 5 pixels inside the tile;
                // otherwise image 8195 is drawn in its place.
                if (iconIds[tabIndex][(currentPage - 1) * pageSize + i] > 0) {
                    if (BaseRes.isResExist(iconIds[tabIndex][Outlines.sumTimesPlus(currentPage, -1, pageSize, i)])) {
                        BaseRes.drawPng(iconIds[tabIndex][(currentPage - 1) * pageSize + i],
                                valneRen.gameHD.itemlist.OverlayManager.getX(groupNames[tabIndex], itemKeys[i]) + 5,
                                valneRen.gameHD.itemlist.OverlayManager.getY(groupNames[tabIndex], itemKeys[i]) + 5, 0);
                    } else {
                        BaseRes.drawPng(8195, valneRen.gameHD.itemlist.OverlayManager.getX(groupNames[tabIndex], itemKeys[i]) + 5,
                                valneRen.gameHD.itemlist.OverlayManager.getY(groupNames[tabIndex], itemKeys[i]) + 5, 0);
                    }
                } else {
                    BaseRes.drawPng(8195, valneRen.gameHD.itemlist.OverlayManager.getX(groupNames[tabIndex], itemKeys[i]) + 5,
                            valneRen.gameHD.itemlist.OverlayManager.getY(groupNames[tabIndex], itemKeys[i]) + 5, 0);
                }
                // The name sits near the tile bottom, at y + itemHeight - nameOffset, centred
                // across itemWidth.
                int nameOffset = Outlines.resHeightOffset(8195, 0, itemHeight, 5);
                if (achieveDone[tabIndex][(currentPage - 1) * pageSize + i] == 0) {
                    BasePaint.setColor(textColors[4]);
                }
                String name = achieveNames[tabIndex][(currentPage - 1) * pageSize + i];
                int itemX = valneRen.gameHD.itemlist.OverlayManager.getX(groupNames[tabIndex], itemKeys[i]);
                BasePaint.drawString(name, Outlines.centeredTextX(achieveNames[tabIndex][(currentPage - 1) * pageSize + i], itemWidth, 2, itemX),
                        valneRen.gameHD.itemlist.OverlayManager.getY(groupNames[tabIndex], itemKeys[i]) + itemHeight - nameOffset, 0);
                if (achieveDone[tabIndex][(currentPage - 1) * pageSize + i] == 0) {
                    // A filled alpha rectangle the size of tile image 8087 is drawn over each tile
                    // whose done flag is 0, after its name.
                    BasePaint.fillAlphaRect(0, 60, valneRen.gameHD.itemlist.OverlayManager.getX(groupNames[tabIndex], itemKeys[i]),
                            valneRen.gameHD.itemlist.OverlayManager.getY(groupNames[tabIndex], itemKeys[i]), BaseRes.getResWidth(8087, 0),
                            BaseRes.getResHeight(8087, 0));
                }
                // Digit counts size the number block; totalDigits leaves two extra cells, e.g.
                // progress 35 and target 100 give 2 + 3 + 2 = 7 cells.
                int progressDigits = valneRen.game.TipDialog.digitCount(progressValues[tabIndex][(currentPage - 1) * pageSize + i]);
                int targetDigits = valneRen.game.TipDialog.digitCount(targetValues[tabIndex][(currentPage - 1) * pageSize + i]);
                int progressLength = valneRen.game.TipDialog.digitCount(progressValues[tabIndex][(currentPage - 1) * pageSize + i]);
                int totalDigits = valneRen.game.TipDialog.digitCount(targetValues[tabIndex][(currentPage - 1) * pageSize + i]) + progressLength + 2;
                long progress = progressValues[tabIndex][(currentPage - 1) * pageSize + i];
                long target = targetValues[tabIndex][Outlines.sumTimesPlus(currentPage, -1, pageSize, i)];
                long shownTarget;
                int unitRes;
                long shownProgress;
                int unitMode;
                // large values are shown scaled by 10^4, 10^7 or 10^8 with a unit image
                if (targetDigits > 4 && targetDigits <= 8) {
                    // Eight-digit targets are shown in units of 10^7 (mode 2). Progress uses 10^7
                    // if it reaches that, else 10^4 if it reaches that, else its raw value. For
                    // example, progress 23,456,789 and target 50,000,000 show 2 and 5, each one
                    // digit, for 6 cells in total.
                    if (targetDigits == 8) {
                        shownProgress = progress / 10000000L;
                        if (shownProgress > 0L) {
                            if (progressDigits > 7) {
                                progressDigits = targetDigits - 7;
                            } else {
                                progressDigits = 1;
                            }
                        } else {
                            shownProgress = progress / 10000L;
                            if (shownProgress <= 0L) {
                                shownProgress = progress;
                            } else if (progressDigits > 4) {
                                progressDigits -= 4;
                            } else {
                                progressDigits = 1;
                            }
                        }
                        targetDigits -= 7;
                        totalDigits = progressDigits + targetDigits + 4;
                        shownTarget = target / 10000000L;
                        unitRes = 8384;
                        unitMode = 2;
                    } else {
                        // Five- to seven-digit targets are shown in units of 10^4 (mode 1). For
                        // example, progress 12,345 and target 100,000 show 1 and 10:
                        // progressDigits 1, targetDigits 2, total 7 cells. Progress below 10^4
                        // keeps its raw value.
                        shownProgress = progress / 10000L;
                        if (shownProgress > 0L) {
                            if (progressDigits > 4) {
                                progressDigits -= 4;
                            } else {
                                progressDigits = 1;
                            }
                        } else {
                            shownProgress = progress;
                        }
                        targetDigits -= 4;
                        totalDigits = progressDigits + targetDigits + 4;
                        shownTarget = target / 10000L;
                        unitRes = 8384;
                        unitMode = 1;
                    }
                } else if (targetDigits > 8) {
                    // Targets over eight digits use 10^8 and image 8385 (mode 3). Progress falls
                    // back to 10^7, then 10^4, then raw. For example, target 200,000,000 and
                    // progress 150,000,000 show 2 and 1.
                    shownProgress = progress / 100000000L;
                    if (shownProgress > 0L) {
                        if (progressDigits > 8) {
                            progressDigits = targetDigits - 8;
                        } else {
                            progressDigits = 1;
                        }
                    } else {
                        shownProgress = progress / 10000000L;
                        if (shownProgress > 0L) {
                            if (progressDigits > 7) {
                                progressDigits -= 7;
                            } else {
                                progressDigits = 1;
                            }
                        } else {
                            shownProgress = progress / 10000L;
                            if (shownProgress <= 0L) {
                                shownProgress = progress;
                            } else if (progressDigits > 4) {
                                progressDigits -= 4;
                            } else {
                                progressDigits = 1;
                            }
                        }
                    }
                    targetDigits -= 8;
                    totalDigits = progressDigits + targetDigits + 4;
                    shownTarget = target / 100000000L;
                    unitRes = 8385;
                    unitMode = 3;
                } else {
                    // Targets of four digits or fewer are shown raw, and unitRes -1 selects the
                    // plain layout below.
                    shownProgress = progressValues[tabIndex][(currentPage - 1) * pageSize + i];
                    shownTarget = targetValues[tabIndex][Outlines.sumTimesPlus(currentPage, -1, pageSize, i)];
                    unitRes = -1;
                    unitMode = 0;
                }
                // All unit offsets use the width of image 8384, even when unitRes is 8385.
                int unitWidth = BaseRes.getResWidth(8384, 0);
                BaseRes.getResHeight(8384, 0);
                int frameWidth = BaseRes.getResWidth(8195, 0);
                int frameHeight = BaseRes.getResHeight(8195, 0);
                // One digit cell is taken as 1/30 of the width and 1/4 of the height of number
                // image TipDialog.imageIds[5].
                int digitHeight = BaseRes.getResHeight(TipDialog.imageIds[5], 0) / 4;
                int digitWidth = BaseRes.getResWidth(TipDialog.imageIds[5], 0) / 30;
                int rightX = valneRen.gameHD.itemlist.OverlayManager.getX(groupNames[tabIndex], itemKeys[i]) + frameWidth;
                int digitStep = digitWidth + 1;
                // Right-aligns the numbers to the icon frame's right edge, e.g. digitWidth 10 and
                // 7 cells start 77 pixels left of rightX.
                int numberX = rightX - totalDigits * digitStep;
                // Baseline is two digit heights above the frame bottom.
                int numberY = valneRen.gameHD.itemlist.OverlayManager.getY(groupNames[tabIndex], itemKeys[i]) + frameHeight - digitHeight * 2;
                // In scaled mode numberX moves further left by one unit-image width, less a few
                // pixels, for each unit image drawn after the progress value, so the block still
                // ends at rightX.
                if (unitRes != -1) {
                    if (valneRen.game.TipDialog.digitCount(targetValues[tabIndex][(currentPage - 1) * pageSize + i]) == 8) {
                        numberX -= progress / 10000000L > 0L ? (unitWidth - 5) * 2 : unitWidth - 4;
                    }
                    if (unitMode != 1) {
                        if (unitMode == 2) {
                            if (progress / 10000000L <= 0L) {
                                if (progress / 10000L > 0L) {
                                    numberX -= unitWidth - 4;
                                }
                            } else {
                                numberX -= (unitWidth - 4) * 2;
                            }
                        } else if (unitMode != 3 || progress / 100000000L > 0L) {
                            numberX -= unitWidth;
                        } else if (progress / 10000000L <= 0L) {
                            if (progress / 10000L > 0L) {
                                numberX -= unitWidth;
                            }
                        } else {
                            numberX -= (unitWidth - 4) * 2;
                        }
                    } else if (progress / 10000L > 0L) {
                        numberX -= unitWidth;
                    }
                    // Progress shown as a four-digit value is nudged 1 pixel left.
                    valneRen.game.TipDialog.drawNumber(5, (int) shownProgress, -1,
                            numberX - (shownProgress >= 1000L && shownProgress < 10000L ? 1 : 0), numberY, true);
                    int unitX = Outlines.advanceX(digitWidth, 2, progressDigits, 1, numberX);
                    // For eight-digit targets with progress of at least 10^7, image 8663 follows
                    // the progress value.
                    if (valneRen.game.TipDialog.digitCount(targetValues[tabIndex][(currentPage - 1) * pageSize + i]) == 8
                            && progress / 10000000L > 0L) {
                        BaseRes.drawPng(8663, unitX, numberY, 0);
                        unitX += unitWidth;
                    }
                    // A unit image follows the progress value only when progress reached the unit
                    // being used. Mode 3 below 10^8 draws 8663 then 8384 from 10^7, or 8384 alone
                    // from 10^4. Mode 3 at 10^8 or more draws unitRes.
                    if (unitMode == 1) {
                        if (progress / 10000L > 0L) {
                            BaseRes.drawPng(unitRes, unitX, numberY, 0);
                            unitX += unitWidth - 1;
                        }
                    } else if (unitMode == 2) {
                        if (progress / 10000L > 0L) {
                            BaseRes.drawPng(unitRes, unitX, numberY, 0);
                            unitX += unitWidth - 1;
                        }
                    } else if (unitMode == 3 && progress / 100000000L <= 0L) {
                        if (progress / 10000000L > 0L) {
                            BaseRes.drawPng(8663, unitX, numberY, 0);
                            unitX += unitWidth;
                            BaseRes.drawPng(8384, unitX, numberY, 0);
                            unitX += unitWidth - 1;
                        } else if (progress / 10000L > 0L) {
                            BaseRes.drawPng(8384, unitX, numberY, 0);
                            unitX += unitWidth - 1;
                        }
                    } else {
                        BaseRes.drawPng(unitRes, unitX, numberY, 0);
                        unitX += unitWidth - 1;
                    }
                    // The separator symbol follows the progress units, and the target starts one
                    // digit step after it.
                    valneRen.game.TipDialog.drawSymbol(11, 5, unitX, numberY);
                    int targetX = unitX + digitStep;
                    valneRen.game.TipDialog.drawNumber(5, (int) shownTarget, -1, targetX, numberY, true);
                    int targetUnitX = Outlines.sumTimesPlus(digitWidth, 3, targetDigits, targetX);
                    // An eight-digit target gets image 8663 before its own unit image.
                    if (valneRen.game.TipDialog.digitCount(targetValues[tabIndex][(currentPage - 1) * pageSize + i]) == 8) {
                        BaseRes.drawPng(8663, targetUnitX, numberY, 0);
                        targetUnitX += unitWidth;
                    }
                    BaseRes.drawPng(unitRes, targetUnitX, numberY, 0);
                } else {
                    // The raw layout nudges 3-digit progress 1 pixel left and 1000 to 10000 by 2
                    // pixels.
                    valneRen.game.TipDialog.drawNumber(5, (int) shownProgress, -1, numberX - (shownProgress >= 100L && shownProgress < 1000L ? 1
                            : shownProgress >= 1000L && shownProgress <= 10000L ? 2 : 0), numberY, true);
                    // The widened step places the separator, e.g. progress 35 with digitWidth 10
                    // puts it at numberX + 24; digitWidth is recomputed on the next tile.
                    digitWidth += 2;
                    int slashX = progressDigits * digitWidth + numberX;
                    valneRen.game.TipDialog.drawSymbol(11, 5, slashX, numberY);
                    valneRen.game.TipDialog.drawNumber(5, (int) shownTarget, -1, slashX + digitWidth, numberY, true);
                }
                // A tile gets a sprite when its name matches an unread entry in AchievePanel's
                // new-achievement list and notifications are on in GameConfig.
                if (GameConfig.isAchieveNotifyOn()) {
                    for (int j = 0; j < AchievePanel.newAchieveCount; j++) {
                        if (achieveNames[tabIndex][(currentPage - 1) * pageSize + i].equals(AchievePanel.newAchieveNames[j])
                                && !AchievePanel.newAchieveRead[j]) {
                            String spriteName = Outlines.concat("achieveshow", j);
                            int spriteItemX = valneRen.gameHD.itemlist.OverlayManager.getX(groupNames[tabIndex], itemKeys[i]);
                            int spriteX = BaseRes.getResWidth(8710, 0) / 2 + spriteItemX - 8;
                            int spriteItemY = valneRen.gameHD.itemlist.OverlayManager.getY(groupNames[tabIndex], itemKeys[i]);
                            // Each sprite is named "achieveshow" + j so that matches for different
                            // entries get separate sprites. It is placed from the tile origin plus
                            // half of image 8710's size, minus 8 pixels in x and 12 in y.
                            BaseRes.newSprite(spriteName, 8710, spriteX, BaseRes.getResHeight(8710, 0) / 2 + spriteItemY - 12);
                            BaseRes.playSprite("achieveshow" + j, 0, -1);
                            BaseRes.runSprite("achieveshow" + j);
                            BaseRes.drawSprite("achieveshow" + j, 0);
                        }
                    }
                }
            }
            if (valneRen.gameHD.itemlist.OverlayManager.getTouchState() == 1) {
                // The tap test uses the whole list rectangle; the tile comes from OverlayManager's
                // selected index.
                if (TipDialog.isClicked(listRect[0], listRect[1], listRect[2], listRect[3]) && detailMode == 1) {
                    int selected = valneRen.gameHD.itemlist.OverlayManager.getSelectedIndex();
                    // Text 253 is set first and stays when the details must still be requested.
                    detailText = LocalizedText.getText(253, "", null);
                    int tab = tabIndex;
                    byte page = currentPage;
                    int size = pageSize;
                    // A null description triggers RoleMainPanel.sendAchieveCont with a 1-based
                    // tab, the achievement id and an index from Outlines.nextIndex.
                    if (achieveDescs[tab][(page - 1) * size + selected] == null) {
                        RoleMainPanel.sendAchieveCont((byte) (tab + 1), achieveIds[tab][Outlines.sumTimesPlus(page, -1, size, selected)],
                                (short) Outlines.nextIndex(page, 1, size, selected));
                    } else {
                        // Builds: description, newline, condition line, progress line
                        // ("progress/target"), newline, reward line.
                        boolean noReward = rewardTexts[tab][Outlines.nextIndex(page, 1, size, selected)].equals("");
                        // The prefix is empty when the reward name equals text 2274; otherwise it
                        // is the name plus text 1780 and a newline.
                        String rewardPrefix = rewardNames[tabIndex][(currentPage - 1) * pageSize + selected].equals(LocalizedText.getText(2274, "", null))
                                ? ""
                                : rewardNames[tabIndex][(currentPage - 1) * pageSize + selected]
                                + LocalizedText.getText(1780, "", null) + "\n";
                        StringBuilder progressBuilder = Outlines.builderOf("");
                        Outlines.appendText(2423, "", null, progressBuilder, "");
                        String progressLine = Outlines.appendLongToString(
                                progressBuilder.append(progressValues[tabIndex][(currentPage - 1) * pageSize + selected]).append("/"),
                                targetValues[tabIndex][(currentPage - 1) * pageSize + selected], "");
                        StringBuilder descBuilder = new StringBuilder().append(achieveDescs[tabIndex][(currentPage - 1) * pageSize + selected]).append("\n");
                        StringBuilder conditionBuilder = new StringBuilder();
                        Outlines.appendText(2424, "", null, conditionBuilder, "");
                        String conditionLine = conditionBuilder.append(achieveConditions[tabIndex][(currentPage - 1) * pageSize + selected]).toString();
                        // Each line goes through TipDialog.prepareText before it is appended; the
                        // return value is not used.
                        TipDialog.prepareText(conditionLine);
                        StringBuilder withCondition = descBuilder.append(conditionLine);
                        TipDialog.prepareText(progressLine);
                        StringBuilder withProgress = withCondition.append(progressLine);
                        StringBuilder rewardBuilder = new StringBuilder();
                        rewardBuilder.append("\n");
                        Outlines.appendText(2425, "", null, rewardBuilder, "");
                        StringBuilder rewardValueBuilder;
                        String rewardValue;
                        // A non-empty reward text is shown after the prefix; otherwise the reward
                        // name followed by text 1780 is shown.
                        if (!rewardTexts[tabIndex][(currentPage - 1) * pageSize + selected].equals("") && !noReward) {
                            rewardValueBuilder = Outlines.builderOf(rewardPrefix);
                            rewardValue = rewardTexts[tabIndex][(currentPage - 1) * pageSize + selected];
                        } else {
                            rewardValueBuilder = new StringBuilder();
                            rewardValueBuilder.append(rewardNames[tabIndex][(currentPage - 1) * pageSize + selected]);
                            rewardValue = LocalizedText.getText(1780, "", null);
                        }
                        String rewardLine = rewardBuilder.append(rewardValueBuilder.append(rewardValue).toString()).toString();
                        TipDialog.prepareText(rewardLine);
                        detailText = withProgress.append(rewardLine).toString();
                    }
                }
            }
            // Runs on every call, tap or not, so the panel keeps showing the last detailText.
            RoleMainPanel.drawPageItem(groupNames[tabIndex], detailText);
            // The reward slot's hit box uses GameUi's common button size at the keys[7] position.
            if (TipDialog.isClicked(valneRen.gameHD.itemlist.OverlayManager.getX("roleachievepage", keys[7]),
                    valneRen.gameHD.itemlist.OverlayManager.getY("roleachievepage", keys[7]), GameUi.buttonWidth, GameUi.buttonHeight)) {
                byte tipState = rewardState;
                String tip;
                if (tipState == 0) {
                    tip = LocalizedText.getText(253, "", null);
                } else if (tipState == 1) {
                    tip = LocalizedText.getText(2426, "", null);
                } else if (tipState != 2) {
                    tip = "";
                } else {
                    tip = LocalizedText.getText(2427, "", null);
                }
                int tipX = valneRen.gameHD.itemlist.OverlayManager.getX("roleachievepage", keys[7]);
                int tipY = valneRen.gameHD.itemlist.OverlayManager.getY("roleachievepage", keys[7]);
                // Centres the tip horizontally, e.g. screen 800 and dialog 480 give x 160, with
                // height dialogHeight - 8.
                int dialogX = (GameUi.screenWidth - dialogWidth) / 2;
                int screenHeight = GameUi.screenHeight;
                int height = dialogHeight;
                TipDialog.showTip(tip, 0, tipX, tipY, 50, 50, dialogX, Outlines.centeredOffset(screenHeight, height, 2, 8), dialogWidth,
                        height - 8, 3, 16777215);
            }
            // Restores the font set for the count label before the list path returns.
            BasePaint.resetDefaultFont();
            return;
        }
        // Used when the tab has no data; listRect is always built above by this point.
        TipDialog.drawPanel(2, listRect[0], listRect[1], listRect[2], listRect[3]);
        String emptyText = LocalizedText.getText(253, "", null);
        BasePaint.drawString(emptyText, listRect[0] + 20, listRect[1] + 10, 0);
    }
}
