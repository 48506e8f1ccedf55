/*
 * Runs the army and intelligence page: a four-tab, paged list built from PageStore (all entries,
 * armies, warning groups and garrisons), detail views for one army, warning or garrison, an action
 * popup for the chosen entry, and a catalog that pages through a group with several entries and
 * fetches unloaded blocks from the server. update is called each frame to read input, and it
 * dispatches on state to updateArmyDetail, updateGarrisonDetail, updateWarnDetail and
 * handleActionPopup, which return 0 to leave their view and -1 to stay. paint draws the view for
 * the same state. All of these share static fields for selection, focus, rectangles and paging.
 * layoutFrame must run before any list refresh, because the refresh methods size their pages from
 * listRect, and server data arrives through clearRequest after requestArmyAction.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import app.text.LayoutHelper;
import valneRen.PageMain;
import valneRen.conn.NetRespPoller;
import valneRen.conn.TroopCache;
import valneRen.data.GameDataStore;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;
import valneRen.data.PageStore;
import valneRen.data.GameDataStore;
import valneRen.data.LocalizedText;
import valneRen.data.Texts;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.game.TipDialog;

/**
 * No instances are made: every member is static. The page is rebuilt by openMainPage and initMenu
 * and emptied by resetPanels, so anything a caller sets before openMainPage may be overwritten.
 */
public class ArmyPage {
    /**
     * Vertical space between list rows. It starts at 5 while the row count is worked out, then is
     * recomputed so the unused list height is spread evenly over the gaps above, between and below
     * the rows.
     */
    public static int rowGap;
    /**
     * Number of rows in PageStore.allEntries, or 0 when that array is null. refreshAllList sets
     * it, and the all tab uses it for its empty-list message and its page count.
     */
    public static int allCount;
    /**
     * Group count of the army tab, set by refreshArmyList from PageStore.getGroups(1); 0 when
     * there are no groups. paintMenu and update treat 0 as an empty tab.
     */
    public static short armyCount;
    /**
     * Group count of the warning tab, from PageStore.getGroups(2). A group may hold several
     * warnings, so this can be smaller than the number of warnings.
     */
    public static short warnCount;
    /**
     * Group count of the garrison tab, from PageStore.getGroups(3), maintained by
     * refreshGarrisonList.
     */
    public static short garrisonCount;
    // kind of action popup shown for the selected entry
    public static byte actionType;
    /**
     * Index into PageStore's parallel arrays (armyTypes, warnTargetNames, garrisonUnits and so on)
     * for the entry being acted on. The detail updates recompute it each frame from selectedKey,
     * because a data refresh can move entries to other indexes.
     */
    public static short selectedId;
    /**
     * Stable id of the selected entry: an army id, warning id or garrison id, depending on the
     * view. It is what lets the page find the entry again, and notice that it has gone, after
     * PageStore reloads.
     */
    public static long selectedKey;
    /**
     * Unit key picked inside a detail list before its popup opened. "actionpop_back" recalls it,
     * and a dispatch with sendMode 1 sends only this unit.
     */
    public static long actionUnitId;
    /**
     * Group type shown by the catalog: 1 armies, 2 warnings, 3 garrisons, matching the row-drawing
     * branches in paintCatalog. It also selects the groups that update searches after a data
     * refresh.
     */
    public static byte listMode;
    /**
     * Group index the catalog was opened on. It also indexes PageStore.catalogKeys to form the key
     * sent with catalog page requests, and openCatalog is called again with it when a warning
     * detail returns to the catalog.
     */
    public static int listArg;
    /**
     * Catalog focus: 0 while the rows have it, 1 while the bottom buttons (reside and return) have
     * it. It selects the MenuStore update mode and the button highlight.
     */
    public static byte catalogFocus;
    /**
     * Entry indexes of the catalog's group. A value of -1 marks an entry whose page has not yet
     * come from the server; isPageMissing looks for those, and paintCatalog skips them when
     * choosing the target shown in the title.
     */
    public static short[] idList;
    /**
     * Zero-based page shown by the catalog. openCatalog keeps it from call to call and resets it
     * only when it is -1 or points past the end of the group.
     */
    public static int catalogPage;
    /**
     * Row count asked for in one catalog request: itemsPerPage times 10. Each request covers ten
     * pages, so with 5 rows a page it asks for 50 entries, and the page argument sent is the
     * target page divided by 10.
     */
    public static int catalogRequestSize;
    /**
     * Sub-state of the army detail view: 0 info and unit list, 1 strategy adjustment, 2 action
     * popup for a unit, 3 whole-army recall confirm, 4 speedup dialog, 5 cancel confirm, 6 help
     * text. updateArmyDetail and paintArmyDetail both switch on it.
     */
    public static byte armyState;
    /**
     * Unit keys of the selected army, taken from PageStore.armyUnits when the detail opens. Row i
     * of the "army" and adjust lists shows unitKeys[i], so the lists must be rebuilt whenever this
     * array changes.
     */
    public static long[] unitKeys;
    /**
     * Army detail focus: 0 on the unit list, 1 on the bottom buttons. openArmyDetail starts it at
     * 1.
     */
    public static byte armyFocus;
    /**
     * Name of the army menu button last focused or confirmed, with its one-character suffix
     * removed by trimEnd. It is compared against the button names registered in openArmyDetail.
     */
    public static String lastCommand;
    /**
     * Focus in the strategy adjustment view: 0 unit list, 1 bottom buttons, 2 strategy popup open.
     */
    public static byte adjustFocus;
    /**
     * Unit row chosen in the adjustment list, decoded from the ScrollList.update result. It
     * indexes unitKeys when a single unit's strategy is sent.
     */
    public static int adjustRow;
    /**
     * True when the strategy chosen next applies to the whole army, which happens after the first
     * adjust button. False means only unitKeys[adjustRow] is changed.
     */
    public static boolean adjustWholeArmy;
    // 0 menu, 2 army detail, 3 warning detail, 4 garrison detail, 5 action popup, 6 catalog
    public static int state;
    /**
     * Warning detail sub-state: 0 info panel with attack and return buttons, 1 battle view run by
     * ExpeditionPanel.
     */
    public static int warnState;
    /**
     * State to go back to when the action popup (state 5) or a warning detail (state 3) ends: 0
     * the tab list, 6 the catalog, -1 once used. paint also uses it to draw the right page under
     * the popup.
     */
    public static int returnState;
    /**
     * Attack button rectangle of the warning detail as x, y, width, height, laid out by
     * openWarnDetail and used for both drawing and hit tests.
     */
    public static short[] warnAttackRect;
    /**
     * Return button rectangle shared by two views: the warning detail sets it in openWarnDetail,
     * and the garrison info box (garrisonState 1) replaces it. Whichever view set it last owns it.
     */
    public static short[] backRect;
    /**
     * Outer frame of the menu and catalog pages, copied from PanelLayout.getFrameRect by
     * layoutFrame. The bottom buttons and page controls are placed against its edges.
     */
    public static short[] frameRect;
    /**
     * Warning detail focus: 0 attack button, 1 return button.
     */
    public static byte warnFocus;
    /**
     * Area inside the frame below its header, used by the tab panel; computed by layoutFrame.
     */
    public static short[] contentRect;
    /**
     * Garrison detail sub-state: 0 info and unit list, 1 the info box, 2 action popup, 3 recall
     * confirm, 4 city selection, 5 dispatch confirm.
     */
    public static int garrisonState;
    /**
     * List area below the tab strip. Its height (index 3) sets itemsPerPage, and rows are
     * hit-tested and drawn from its x and y.
     */
    public static short[] listRect;
    /**
     * Which units a dispatch sends: 0 all garrisonUnits (from "actionpop_sendall"), 1 only
     * actionUnitId (from "actionpop_send"). It also decides where closing the city selection
     * leads.
     */
    public static byte sendMode;
    /**
     * Return button on the tab list, laid out by initMenu at the frame's right edge.
     */
    public static short[] menuReturnRect;
    /**
     * Unit keys of the selected garrison, taken from PageStore.garrisonUnits by
     * layoutGarrisonDetail; row i of the "army" list shows garrisonUnits[i].
     */
    public static long[] garrisonUnits;
    /**
     * Refresh button on the tab list, 25 pixels in from the frame's left edge.
     */
    public static short[] menuRefreshRect;
    /**
     * Whole-garrison recall button of the garrison detail, at the panel's left edge.
     */
    public static short[] garrisonCallbackRect;
    /**
     * Tab list focus: 0 rows, 1 refresh button, 2 return button, 3 set while the page is being
     * closed.
     */
    public static byte menuFocus;
    /**
     * Return button of the garrison detail, flush with the panel's right edge.
     */
    public static short[] garrisonReturnRect;
    /**
     * Tab on show: 0 all entries, 1 armies, 2 warnings, 3 garrisons. initMenu sets it to -1 so the
     * first update sees a change of tab and refreshes that tab's list.
     */
    public static byte currentTab;
    /**
     * Garrison detail focus: 0 info area, 1 unit list, 2 recall button, 3 return button.
     */
    public static byte garrisonFocus;
    /**
     * Row picked on the tab list, stored as an absolute index (page times itemsPerPage plus the
     * row on the page) rather than a position on the page.
     */
    public static byte selectedRow;
    /**
     * Mode of the last requestArmyAction. clearRequest refreshes the all-entries list only when it
     * is 0; catalog page requests pass -1.
     */
    public static int requestMode;
    /**
     * Full row height of the lists: the larger of twice the font height and 40, plus three times
     * rowPadding.
     */
    public static short rowHeight;
    /**
     * Time of the last manual refresh, used to allow at most one refresh request per ten seconds.
     */
    public static long lastRefreshTime;
    public static short[] prevPageRect;
    public static short[] nextPageRect;
    public static short[] pageNumberRect;
    /**
     * Page count of the list on show, never below 1, even for an empty list.
     */
    public static int pageCount;
    /**
     * Rows on the last page. It equals itemsPerPage when the count divides evenly, and the count
     * itself when everything fits on one page.
     */
    public static int lastPageRows;
    /**
     * Rows that fit on one page of listRect. The page arithmetic divides by it, so the list must
     * be tall enough for at least one row.
     */
    public static int itemsPerPage;
    /**
     * Screen width, read once when the class loads; the spacing and button centring are derived
     * from it.
     */
    public static final int screenWidth = BaseUtil.getScreenW();
    /**
     * Font height, read once when the class loads. Most layout uses it, but refreshAllList reads
     * BasePaint.getFontHeight again.
     */
    public static final int fontHeight;
    public static final int smallButtonHeight;
    public static int spacing;
    public static int infoWidth;
    public static int infoHeight;
    /**
     * Icon pairs for the four tabs, in tab order, handed to TabPanel.addTab one pair a tab; its
     * length sets the number of tabs.
     */
    public static final short[][] tabIcons;
    /**
     * Pager element under the pointer: 0 previous arrow, 1 next arrow, 2 page number box, -1 none.
     * Arrows use image 10251 while hovered and 10250 otherwise.
     */
    public static byte pageButtonHover;
    /**
     * Zero-based page of the tab list. It stays -1 until the first refreshAllList, which turns -1
     * into 0 and clamps every other value to the last page.
     */
    public static int currentPage;
    public static int rowPadding;
    /**
     * The button and popup names below are keys used to register and look up entries in
     * ButtonList, MenuStore and ScrollList, and they are compared against menu results.
     */
    public static String adjustButtonName;
    public static String adjustReturnName;
    public static String adjustHelpName;
    public static String strongStrategyName;
    public static String weakStrategyName;
    public static String wallStrategyName;
    public static String popReturnName;
    public static String adjustMenuName;
    public static String adjustListName;
    /**
     * True from requestArmyAction until clearRequest handles the reply. While it is set,
     * paintCatalog draws a waiting message in place of the rows.
     */
    public static boolean loading;
    /**
     * Records which page move is waiting for a catalog request: 0 after asking for the previous
     * page, 1 after the next page, and 100 plus the page after a typed page number. -1 means none.
     */
    public static short pendingPage;

    static {
        BaseUtil.getScreenH();
        // The font height taken here drives the row heights of the detail lists; for example, 16
        // gives info boxes of 5 * 16 + 6 = 86 pixels.
        fontHeight = BasePaint.getFontHeight();
        smallButtonHeight = DrawUtil.buttonHeight(8);
        // Horizontal spacing scaled from a 240-pixel-wide layout: a 480-pixel screen gives 480 * 5
        // / 240 = 10.
        spacing = screenWidth * 5 / 240;
        infoWidth = 0;
        infoHeight = 0;
        tabIcons = new short[][]{{3450, 3449}, {2275, 2274}, {2166, 2165}, {2255, 2254}};
        pageButtonHover = -1;
        // -1 marks the tab list as never paged, so refreshAllList starts it on page 0 the first
        // time rather than clamping.
        currentPage = -1;
        rowPadding = 3;
        adjustButtonName = "adjust";
        adjustReturnName = "Adreturn";
        adjustHelpName = "adjustIllu";
        strongStrategyName = "strong";
        weakStrategyName = "weak";
        wallStrategyName = "wall";
        popReturnName = "Popreturn";
        adjustMenuName = "adjust";
        adjustListName = "adjust";
        loading = false;
        pendingPage = -1;
    }

    /**
     * Acts on the action popup's choice. It first checks that the entry still carries selectedKey:
     * army popups (types 0, 4 and 5) check the army id at selectedId, warning popups (1 and 8) the
     * warning id, and garrison popups (2 and 6) the garrison id, while types 3 and 7 pass
     * unchecked. On a mismatch it shows a tip and returns 0. It returns 0 when the caller should
     * leave the popup, and -1 when the popup stays open or the chosen action has already switched
     * state itself.
     */
    public static int handleActionPopup() {
        byte type = actionType;
        // The nested conditional yields 0 only when the entry at selectedId no longer matches
        // selectedKey; for the army types, an index past the end of getArmyIds also counts as
        // gone.
        if (((type != 4 && type != 5 && type != 0
                ? type != 1 && type != 8 ? (type == 2 || type == 6) && PageStore.getGarrisonId(selectedId) != selectedKey
                : PageStore.getWarnId(selectedId) != selectedKey : PageStore.getArmyIds().length <= selectedId || selectedKey != PageStore.getArmyIds()[selectedId])
                ? 0 : 1) == 0) {
            DrawUtil.showTip(LocalizedText.get(14, "di_\u63d0\u793a\u519b\u60c5\u6d88\u5931", null) + "!");
            return 0;
        }
        // Menu results end in one digit, and only results ending in "2" are acted on here; trimEnd
        // drops that digit to leave the button name.
        String selection = PanelLayout.getPopupSelection();
        if (selection.endsWith("2")) {
            String command = LayoutHelper.trimEnd(selection, 1, 0);
            if (command.equals("actionpop_speedup")) {
                // State and sub-state are switched to the speedup dialog first. If a tip refuses
                // the speedup, the method returns 0 and the caller puts its own state back.
                state = 2;
                armyState = 4;
                // The speedup dialog reads its army id from ExpeditionPanel.speedupArmyId, so it
                // must be set before openSpeedup.
                ExpeditionPanel.speedupArmyId = PageStore.getArmyIds()[selectedId];
                short typeIndex = selectedId;
                byte armyType = PageStore.armyTypes[typeIndex];
                short kindIndex = selectedId;
                byte armyKind = PageStore.armySubTypes[kindIndex];
                // Army types 8, 9 and 10 can never be sped up and are refused before any dialog.
                if (armyType == 8 || armyType == 9 || armyType == 10) {
                    DrawUtil.showTip(LocalizedText.get(15, "di_\u63d0\u793a\u4e0d\u80fd\u52a0\u901f", null));
                    return 0;
                }
                int dialogType;
                // Picks the dialog kind. Types 0, 1 and 3, type 2 unless its subtype is 6, type 4
                // with flag 0, and type 6 go through the remaining-time check and get dialog 12.
                // Every other type gets dialog 13 with no time check.
                chooseDialog: {
                    needsTimeCheck: {
                        // Reaching the inner block means the type is not 0, 1 or 3, and is not
                        // type 2 with a subtype other than 6.
                        if (armyType != 3 && (armyType != 2 || armyKind == 6) && armyType != 1 && armyType != 0) {
                            if (armyType == 4) {
                                short flagIndex = selectedId;
                                if (PageStore.armyFlags[flagIndex] == 0) {
                                    break needsTimeCheck;
                                }
                            }
                            if (armyType != 6) {
                                dialogType = 13;
                                break chooseDialog;
                            }
                        }
                    }
                    // The remaining time is in milliseconds, so the limit is 20 minutes. An army
                    // with exactly 1,200,000 ms left is refused, and one with 1,200,001 ms gets
                    // dialog 12.
                    if (PageStore.getArmyRemainTime(selectedId) <= 1200000L) {
                        DrawUtil.showTip(LocalizedText.get(16, "di_\u63d0\u793a\u4e0d\u80fd\u52a0\u901f1", null));
                        return 0;
                    }
                    dialogType = 12;
                }
                MessageBox.openSpeedup(dialogType, 5412);
            } else if (command.equals("actionpop_expcheck")) {
                // detailMode lasts only while a detail is open: paint clears it on the first frame
                // the page is back in state 0.
                PanelLayout.detailMode = true;
                openArmyDetail();
            } else {
                // Battle info opens with selectedKey and type 0, and 0 is returned so the caller
                // closes the popup.
                if (command.equals("actionpop_infoBattle") || command.equals("actionpop_infoBattle")) {
                    showBattleInfo(selectedKey, 0);
                    return 0;
                }
                if (command.equals("actionpop_detectcheck")) {
                    // clearMenus drops the menus, tabs and idList before the page status changes
                    // to 24 for the mail sender, so no catalog survives the switch.
                    clearMenus();
                    MailSender.open();
                    PageMain.setStatus(24);
                    return 0;
                }
                if (command.equals("actionpop_attack")) {
                    // Attack goes straight to the warning detail's battle sub-state and skips the
                    // info panel, so updateWarnDetail starts in its battle branch.
                    state = 3;
                    warnState = 1;
                    long warnId = PageStore.getWarnId(selectedId);
                    short nameIndex = selectedId;
                    ExpeditionPanel.openBattle(null, 4, warnId, PageStore.warnAttackerNames[nameIndex]);
                } else if (command.equals("actionpop_warncheck")) {
                    PanelLayout.detailMode = true;
                    openWarnDetail();
                } else if (command.equals("actionpop_callback")) {
                    // Opening the garrison detail first rebuilds its list and buttons, and
                    // garrisonState is set to 3 afterwards so the confirm answer is handled by
                    // updateGarrisonDetail's recall branch.
                    openGarrisonDetail();
                    DrawUtil.showConfirm(LocalizedText.get(17, "di_\u63d0\u793a\u53ec\u56de\u5168\u519b", null), 0);
                    garrisonState = 3;
                } else if (command.equals("actionpop_garcheck")) {
                    PanelLayout.detailMode = true;
                    openGarrisonDetail();
                } else {
                    // Single-unit send needs dispatch state 0 for the garrison. It does not open
                    // the garrison detail, because this popup type is raised from within that
                    // detail.
                    if (command.equals("actionpop_send")) {
                        if (PageStore.getDispatchState(selectedId) != 0) {
                            DrawUtil.showTip(LocalizedText.get(18, "di_\u63d0\u793a\u4e0d\u80fd\u6d3e\u9063", null) + "!");
                            return 0;
                        }
                        sendMode = 1;
                    } else {
                        // Falling past this test means the command is "actionpop_sendall"; any
                        // other unknown command returns -1 below and leaves the popup open.
                        if (!command.equals("actionpop_sendall")) {
                            if (command.equals("actionpop_back")) {
                                // Recalls only the unit picked in the list: recall kind 0 with
                                // actionUnitId, recall mode 2, and a waiting message until the
                                // reply comes.
                                ExpeditionPanel.recallMode = 2;
                                ExpeditionPanel.requestRecall(0, new long[]{actionUnitId});
                                DrawUtil.showWaiting(LocalizedText.get(19, "di_\u5355\u5175\u53ec\u56de", null));
                                return 0;
                            }
                            if (command.equals("actionpop_return")) {
                                // The return entry resets the popup menu and returns 0, so the
                                // caller restores returnState or, inside a detail view, its info
                                // sub-state.
                                MenuStore.reset("actionpop", true);
                                return 0;
                            }
                            return -1;
                        }
                        if (PageStore.getDispatchState(selectedId) != 0) {
                            DrawUtil.showTip(LocalizedText.get(18, "di_\u63d0\u793a\u4e0d\u80fd\u6d3e\u9063", null));
                            return 0;
                        }
                        // Sending the whole garrison opens its detail first so garrisonUnits holds
                        // every unit, and sendMode 0 makes the dispatch send that array.
                        openGarrisonDetail();
                        sendMode = 0;
                    }
                    // Both send paths finish in city selection (garrisonState 4). The confirm that
                    // follows reads sendMode to decide between one unit and all of them.
                    garrisonState = 4;
                    MessageBox.openCitySelect(0, 0);
                }
            }
        }
        return -1;
    }

    /**
     * Per-frame handler of the army detail. It re-finds the army by selectedKey; if the army is
     * gone or reports state 4, it shows a tip (a garrison tip when the key now belongs to a
     * garrison), refreshes the army and all-entry lists and returns 0. Otherwise it runs the
     * armyState sub-state: 0 reads the unit list and buttons, 1 the strategy adjustment, 2 to 6
     * the popup, confirms, speedup and help. It returns 0 to leave the detail and -1 to stay.
     */
    public static int updateArmyDetail() {
        // The index is looked up again every frame because a data refresh can reorder PageStore's
        // arrays while the view is open.
        short index = (short) (byte) PageStore.indexOfArmy(selectedKey);
        selectedId = index;
        if (index != -1 && PageStore.getArmyState(index) != 4) {
            byte step = armyState;
            // strategy starts at 2, which is what the wall choice sends: only the strong and weak
            // choices overwrite it, with 0 and 1.
            int defaultScroll = 3;
            int strategy = 2;
            if (step == 0) {
                // A panel state of 0 closes the view, so the method returns 0 at the end of this
                // branch.
                if (PanelLayout.getPanelState() != 0) {
                    // Touch state 0 means input is read this frame; state 2 acts as a confirm of
                    // the current focus; any other state only waits.
                    int touch = DrawUtil.getTouchState();
                    int confirmed;
                    if (touch == 0) {
                        byte focus = (byte) MenuStore.getFocusIndex("army");
                        // Key 1 on the first button moves focus up into the unit list, but only
                        // when the list has rows to focus.
                        if (BaseInput.isSingleKeyPressed(1) && armyFocus == 1 && focus == 0
                                && ScrollList.getCount("army") > 0) {
                            armyFocus = 0;
                        }
                        // Key 262144 sends focus to the buttons, on button index 1.
                        if (BaseInput.isSingleKeyPressed(262144)) {
                            armyFocus = 1;
                            LayoutHelper.focusMenu("army", 1, "army");
                        }
                        // The army menu updates in mode 3 while it has focus and mode 2 otherwise.
                        // A result ending in "2" confirms the button; one ending in "1" only
                        // records the name and returns.
                        String result = MenuStore.update("army", armyFocus == 1 ? 3 : 2);
                        if (result.endsWith("2")) {
                            armyFocus = 1;
                            lastCommand = LayoutHelper.trimEnd(result, 1, 0);
                            confirmed = 1;
                        } else {
                            if (result.endsWith("1")) {
                                armyFocus = 1;
                                lastCommand = LayoutHelper.trimEnd(result, 1, 0);
                                return -1;
                            }
                            confirmed = 0;
                        }
                        // Decodes ScrollList.update: 10000 or more means a row was confirmed, -100
                        // or less keeps focus in the list, and a value equal to the row count
                        // means the selection left the list, so focus passes to the buttons.
                        int scroll = ScrollList.update("army", armyFocus == 0 ? 3 : 2);
                        if (scroll >= 10000) {
                            confirmed = 1;
                        } else if (scroll <= -100) {
                            armyFocus = 0;
                        } else if (scroll == ScrollList.getCount("army")) {
                            armyFocus = 1;
                        }
                    } else {
                        confirmed = 0;
                    }
                    if (touch == 2 || confirmed != 0) {
                        // Confirming the return button ends the detail with 0.
                        if (armyFocus == 1 && lastCommand.equals("armyreturn")) {
                            return 0;
                        }
                        short typeIndex = selectedId;
                        // An army of type 6 only gets a tip, whatever was confirmed.
                        if (PageStore.armyTypes[typeIndex] == 6) {
                            DrawUtil.showTip(LocalizedText.get(24, "di_\u63d0\u793a\u6b63\u5728\u8fd4\u56de", null));
                        } else if (armyFocus == 0) {
                            // Confirming a unit row opens popup type 7 for that unit. armyState 2
                            // makes later frames pass the popup's choices to handleActionPopup.
                            actionType = 7;
                            actionUnitId = unitKeys[ScrollList.getSelected("army")];
                            showActionPopup();
                            armyState = 2;
                        } else if (lastCommand.equals("detectcancel")) {
                            DrawUtil.showConfirm(LocalizedText.get(25, "di_\u63d0\u793a\u53d6\u6d88\u4fa6\u67e5", null), 0);
                            armyState = 5;
                        } else if (lastCommand.equals("armycallback")) {
                            armyState = 3;
                            DrawUtil.showConfirm(LocalizedText.get(33, "di_\u63d0\u793a\u5168\u519b\u53ec\u56de", null), 0);
                        } else if (lastCommand.equals("armyadjust")) {
                            // Adjust builds the strategy view: three buttons, a popup of strong,
                            // weak, wall and return, and a new list with one 60-pixel row per
                            // unit. The buttons are placed only while the menu's layout state is
                            // 0.
                            armyState = 1;
                            int wideWidth = DrawUtil.buttonWidth(41);
                            int narrowWidth = DrawUtil.buttonWidth(40);
                            MenuStore.reset(adjustMenuName, true);
                            ButtonList.register(adjustButtonName, 41, 2894, 2894, "", wideWidth);
                            ButtonList.register(adjustHelpName, 41, 3210, 3210, "", wideWidth);
                            ButtonList.register(adjustReturnName, 40, 2547, 2547, "", narrowWidth);
                            if (MenuStore.getLayoutState(adjustMenuName) == 0) {
                                MenuStore.addButton(adjustMenuName, adjustButtonName, PanelLayout.panelRect[0], PanelLayout.buttonY);
                                // The help button is centred: with a 480-pixel screen and a
                                // 120-pixel button it sits at (480 - 120) / 2 = 180.
                                MenuStore.addButton(adjustMenuName, adjustHelpName, (screenWidth - wideWidth) / 2, PanelLayout.buttonY);
                                String menuName = adjustMenuName;
                                String returnName = adjustReturnName;
                                short[] panel = PanelLayout.panelRect;
                                // The return button's right edge lines up with the panel's right
                                // edge: panel x plus width minus the narrow button width.
                                MenuStore.addButton(menuName, returnName, panel[0] + panel[2] - narrowWidth, PanelLayout.buttonY);
                            }
                            short[] icons = {2964, 2963, 2956, 2938};
                            String[] labels = {"", "", "", ""};
                            PanelLayout.showPopupMenu(icons, new String[]{strongStrategyName, weakStrategyName, wallStrategyName, popReturnName}, labels);
                            // The old list is removed first so create starts empty. Rows are added
                            // only when create returns 0.
                            ScrollList.remove(adjustListName);
                            short[] listArea = new short[4];
                            short[] panel = PanelLayout.panelRect;
                            // The list is inset 5 pixels from the panel content (panel[4] is its
                            // top), is 30 pixels narrower to leave room for the scrollbar, and is
                            // 10 pixels shorter.
                            listArea[0] = (short) (panel[0] + 5);
                            listArea[1] = (short) (panel[4] + 5);
                            listArea[2] = (short) (panel[2] - 30);
                            listArea[3] = (short) (panel[5] - 10);
                            if (ScrollList.create(adjustListName, listArea) == 0) {
                                for (int i = 0; i < unitKeys.length; i++) {
                                    ScrollList.addRow(adjustListName, 60);
                                }
                            }
                            adjustFocus = 0;
                            adjustWholeArmy = false;
                        }
                    }
                    return -1;
                }
                return 0;
            }
            if (step == 1) {
                // Panel state 0 in the adjustment view goes back to the info sub-state, not out of
                // the detail.
                if (PanelLayout.getPanelState() == 0) {
                    armyState = 0;
                } else {
                    // With the strategy popup open, only a confirmed selection (suffix "2") does
                    // anything. Return closes the popup and gives focus back to the buttons.
                    if (adjustFocus == 2) {
                        String selection = PanelLayout.getPopupSelection();
                        int chosen;
                        if (selection.endsWith("2")) {
                            String command = LayoutHelper.trimEnd(selection, 1, 0);
                            if (command.equals(strongStrategyName)) {
                                chosen = 1;
                                strategy = 0;
                            } else if (command.equals(weakStrategyName)) {
                                chosen = 1;
                                strategy = 1;
                            } else if (command.equals(wallStrategyName)) {
                                chosen = 1;
                            } else {
                                if (command.equals(popReturnName)) {
                                    adjustFocus = 1;
                                    adjustWholeArmy = false;
                                }
                                chosen = 0;
                                strategy = -1;
                            }
                        } else {
                            chosen = 0;
                            strategy = -1;
                        }
                        if (chosen == 0) {
                            return -1;
                        }
                        // Input is cleared so the key that confirmed the strategy is not seen
                        // again on the next frame.
                        BaseInput.clearState();
                        int wholeArmy = adjustWholeArmy ? 1 : 0;
                        // A whole-army change sends the army id; otherwise it sends the unit key
                        // at adjustRow. A waiting message stays up until the reply.
                        ExpeditionPanel.requestAdjustStrategy(wholeArmy, wholeArmy != 0 ? PageStore.getArmyIds()[selectedId] : unitKeys[adjustRow], strategy);
                        DrawUtil.showWaiting(LocalizedText.get(35, "di_\u8054\u7f51\u7b56\u7565\u8c03\u6574", null));
                        adjustFocus = 1;
                    } else {
                        // Key 1, pressed or held, on the first button moves focus into the unit
                        // list.
                        if (MenuStore.getFocusIndex(adjustMenuName) == 0
                                && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
                            adjustFocus = 0;
                        }
                        // Key 262144 jumps to the last button, which is return, plays a click and
                        // clears input.
                        if (BaseInput.isSingleKeyPressed(262144)) {
                            adjustFocus = 1;
                            DrawUtil.playClick();
                            String menuName = adjustMenuName;
                            MenuStore.setFocus(menuName, MenuStore.getButtonCount(menuName) - 1);
                            BaseInput.clearState();
                        }
                        int touch = DrawUtil.getTouchState();
                        int confirmed;
                        if (touch == 0) {
                            // A confirmed menu button cancels any pending whole-army choice; which
                            // button it was is read below from the menu focus.
                            String result = MenuStore.update(adjustMenuName, adjustFocus == 1 ? 3 : 2);
                            if (result.endsWith("2")) {
                                adjustWholeArmy = false;
                                adjustFocus = 1;
                                confirmed = 1;
                            } else {
                                if (result.endsWith("1")) {
                                    adjustFocus = 1;
                                }
                                confirmed = 0;
                            }
                            // The list result is decoded into adjustRow: 10000 plus a row confirms
                            // that row, -100 minus a row keeps the list focused on it (-103 gives
                            // row 3), the row count moves focus to the buttons, and -1 becomes row
                            // 0.
                            int scroll = ScrollList.update(adjustListName, adjustFocus != 0 ? 2 : defaultScroll);
                            adjustRow = scroll;
                            if (scroll >= 10000) {
                                adjustRow = scroll - 10000;
                                confirmed = 1;
                            } else if (scroll <= -100) {
                                adjustRow = -scroll - 100;
                                adjustFocus = 0;
                            } else if (scroll == ScrollList.getCount(adjustListName)) {
                                adjustFocus = 1;
                            } else if (adjustRow == -1) {
                                adjustRow = 0;
                            }
                        } else {
                            confirmed = 0;
                        }
                        if (touch != 2 && confirmed == 0) {
                            return -1;
                        }
                        byte focus = adjustFocus;
                        // Confirmed button 0 opens the strategy popup for the whole army, button 1
                        // shows the help text in sub-state 6, and button 2 returns to the info
                        // sub-state.
                        if (focus == 1) {
                            byte button = (byte) MenuStore.getFocusIndex(adjustMenuName);
                            if (button == 0) {
                                adjustWholeArmy = true;
                                adjustFocus = 2;
                                return -1;
                            }
                            if (button == 1) {
                                armyState = 6;
                                adjustFocus = 1;
                                GameUi.showIllu(LocalizedText.get(36, "di_\u8bf4\u660e\u653b\u51fb\u65b9\u5f0f", null), 0);
                                return -1;
                            }
                            if (button == 2) {
                                armyState = 0;
                                adjustFocus = 1;
                            }
                            return -1;
                        }
                        if (focus != 0) {
                            return -1;
                        }
                        // A confirmed unit row opens the strategy popup for that single unit;
                        // adjustWholeArmy is cleared just below.
                        adjustFocus = 2;
                    }
                    adjustWholeArmy = false;
                }
            } else {
                if (step == 2) {
                    // A return of 0 from the popup falls through to armyState 0, back to the info
                    // view; -1 keeps the popup.
                    if (handleActionPopup() != 0) {
                        return -1;
                    }
                } else if (step == 3) {
                    // Confirm result 0 recalls the whole army (recall mode 2) and leaves the
                    // detail; 1 goes back to the info view; any other value keeps waiting.
                    int result = DrawUtil.getConfirmResult();
                    int outcome;
                    if (result == 0) {
                        ExpeditionPanel.recallMode = 2;
                        ExpeditionPanel.requestRecall(1, new long[]{PageStore.getArmyIds()[selectedId]});
                        DrawUtil.showWaiting(LocalizedText.get(34, "di_\u8054\u7f51\u63d0\u793a\u53ec\u56de", null));
                        outcome = 0;
                    } else if (result == 1) {
                        outcome = 1;
                    } else {
                        outcome = -1;
                    }
                    if (outcome == 0) {
                        return 0;
                    }
                    if (outcome != 1) {
                        return -1;
                    }
                } else {
                    if (step == 4) {
                        // The speedup dialog returns 0 when it closes, and that also ends the army
                        // detail.
                        if (MessageBox.updateSpeedup() == 0) {
                            return 0;
                        }
                        return -1;
                    }
                    if (step != 5) {
                        // The help text runs until GameUi.updateIllu returns 0, then the
                        // adjustment view comes back.
                        if (step == 6 && GameUi.updateIllu() == 0) {
                            armyState = 1;
                        }
                        return -1;
                    }
                    // Sub-state 5 answers the cancel confirm: 0 recalls the army with recall mode
                    // 3 and leaves, 1 returns to the info view, and anything else waits.
                    int result = DrawUtil.getConfirmResult();
                    if (result == 0) {
                        ExpeditionPanel.recallMode = 3;
                        ExpeditionPanel.requestRecall(1, new long[]{PageStore.getArmyIds()[selectedId]});
                        return 0;
                    }
                    if (result != 1) {
                        return -1;
                    }
                }
                armyState = 0;
            }
            return -1;
        }
        // The tip depends on where the key is now: a garrison with that key means the army has
        // settled there, otherwise the army-returned text is shown.
        String returnTip = LocalizedText.get(22, "di_\u63d0\u793a\u519b\u961f\u8fd4\u56de", null);
        DrawUtil.showTip(PageStore.indexOfGarrison(selectedKey) >= 0 ? LocalizedText.get(23, "di_\u63d0\u793a\u519b\u961f\u9a7b\u5b88", null)
                : returnTip);
        refreshArmyList();
        refreshAllList();
        return 0;
    }

    /**
     * Per-frame handler of the garrison detail. It re-finds the garrison by selectedKey and, if it
     * is gone, shows a tip, refreshes the garrison and all-entry lists and returns 0.
     * garrisonState 0 handles the info area, the unit list and the two buttons; 1 the info box; 2
     * the action popup; 3 the recall confirm; 4 city selection; 5 the dispatch confirm. It returns
     * 0 to leave and -1 to stay.
     */
    public static int updateGarrisonDetail() {
        if ((selectedId = (short) (byte) PageStore.indexOfGarrison(selectedKey)) == -1) {
            DrawUtil.showTip(LocalizedText.get(45, "di_\u63d0\u793a\u90e8\u961f\u8fd4\u56de", null));
            refreshGarrisonList();
            refreshAllList();
            return 0;
        }
        int step = garrisonState;
        // released starts at 1, so in the info box a confirm key closes it, while a pointer press
        // only marks the button and waits for the release (touch state 2).
        int released = 1;
        if (step == 0) {
            int outcome;
            if (PanelLayout.getPanelState() != 0) {
                int touch = DrawUtil.getTouchState();
                int confirmed;
                if (touch == 0) {
                    short[] callbackRect = garrisonCallbackRect;
                    short pressX;
                    short pressY;
                    short pressWidth;
                    short pressHeight;
                    // A pointer press on a button marks it pressed and takes focus; the action
                    // itself fires on the release, through touch state 2.
                    if (BaseInput.isPointerAction(1, callbackRect[0], callbackRect[1], callbackRect[2], callbackRect[3])) {
                        garrisonFocus = 2;
                        short[] rect = garrisonCallbackRect;
                        pressX = rect[0];
                        pressY = rect[1];
                        pressWidth = rect[2];
                        pressHeight = rect[3];
                        DrawUtil.markPressed(pressX, pressY, pressWidth, pressHeight);
                        confirmed = 0;
                    } else {
                        short[] returnRect = garrisonReturnRect;
                        if (!BaseInput.isPointerAction(1, returnRect[0], returnRect[1], returnRect[2], returnRect[3])) {
                            // Key 131072 goes to the recall button and key 262144 to the return
                            // button, each with a click.
                            if (BaseInput.isSingleKeyPressed(131072)) {
                                garrisonFocus = 2;
                                DrawUtil.playClick();
                                confirmed = 0;
                            } else if (!BaseInput.isSingleKeyPressed(262144)) {
                                // Outside the info area, key 1 steps focus down but never below 1
                                // (the list), key 2 steps it up but never past 3 (return), and key
                                // 65536 confirms.
                                if (garrisonFocus != 0) {
                                    int next;
                                    if (BaseInput.isSingleKeyPressed(1)) {
                                        byte focus = garrisonFocus;
                                        if (focus > 1) {
                                            next = focus - 1;
                                            garrisonFocus = (byte) next;
                                        }
                                        BaseInput.clearKeyEvent();
                                        confirmed = 0;
                                    } else if (!BaseInput.isSingleKeyPressed(2)) {
                                        if (BaseInput.isSingleKeyPressed(65536)) {
                                            BaseInput.clearState();
                                            confirmed = 1;
                                        } else {
                                            confirmed = 0;
                                        }
                                    } else {
                                        byte focus = garrisonFocus;
                                        if (focus < 3) {
                                            next = focus + 1;
                                            garrisonFocus = (byte) next;
                                        }
                                        BaseInput.clearKeyEvent();
                                        confirmed = 0;
                                    }
                                } else {
                                    confirmed = 0;
                                }
                                // The list result moves focus: a confirmed row confirms, -100 or
                                // less focuses the list (1), the row count moves to the recall
                                // button (2), and -1 moves to the info area (0).
                                int scroll = ScrollList.update("army", garrisonFocus == 0 ? 3 : 2);
                                if (scroll >= 10000) {
                                    confirmed = 1;
                                } else if (scroll <= -100) {
                                    garrisonFocus = 1;
                                } else if (scroll == ScrollList.getCount("army")) {
                                    garrisonFocus = 2;
                                } else if (scroll == -1) {
                                    garrisonFocus = 0;
                                }
                            } else {
                                garrisonFocus = 3;
                                DrawUtil.playClick();
                                confirmed = 0;
                            }
                        } else {
                            garrisonFocus = 3;
                            short[] rect = garrisonReturnRect;
                            pressX = rect[0];
                            pressY = rect[1];
                            pressWidth = rect[2];
                            pressHeight = rect[3];
                            DrawUtil.markPressed(pressX, pressY, pressWidth, pressHeight);
                            confirmed = 0;
                        }
                    }
                } else {
                    confirmed = 0;
                }
                if (touch == 2 || confirmed != 0) {
                    byte focus = garrisonFocus;
                    if (focus == 0) {
                        // Confirming the info area sizes the info box from the dialog metrics and
                        // centres a back button at its bottom. With spacing 10 the button is 10 *
                        // 2 + 50 = 70 pixels wide and starts at (screenWidth - 70) / 2.
                        infoWidth = DrawUtil.dialogWidth - 10;
                        infoHeight = DrawUtil.dialogContentHeight - 15 - smallButtonHeight;
                        int buttonWidth = spacing * 2 + 50;
                        int bottom = DrawUtil.dialogTop + DrawUtil.dialogHeight - 5;
                        int buttonHeight = smallButtonHeight;
                        backRect = new short[]{(short) ((screenWidth - buttonWidth) / 2), (short) (bottom - buttonHeight), (short) buttonWidth, (short) buttonHeight};
                        garrisonState = 1;
                        outcome = -1;
                    } else if (focus == 1) {
                        // A confirmed unit row opens popup type 3 for that unit, which offers send
                        // or recall depending on the garrison's dispatch state.
                        actionType = 3;
                        actionUnitId = garrisonUnits[ScrollList.getSelected("army")];
                        showActionPopup();
                        garrisonState = 2;
                        outcome = -1;
                    } else if (focus == 2) {
                        DrawUtil.showConfirm(LocalizedText.get(33, "di_\u63d0\u793a\u5168\u519b\u53ec\u56de", null), 0);
                        garrisonState = 3;
                        outcome = -1;
                    } else if (focus == 3) {
                        // Confirming return leaves the detail; a closed panel below does the same.
                        outcome = 0;
                    } else {
                        outcome = -1;
                    }
                } else {
                    outcome = -1;
                }
            } else {
                outcome = 0;
            }
            if (outcome == 0) {
                return 0;
            }
        } else if (step == 1) {
            int touch = DrawUtil.getTouchState();
            if (touch == 0) {
                short[] rect = backRect;
                if (BaseInput.isPointerAction(1, rect[0], rect[1], rect[2], rect[3])) {
                    short[] pressed = backRect;
                    DrawUtil.markPressed(pressed[0], pressed[1], pressed[2], pressed[3]);
                    released = 0;
                } else if (BaseInput.isSingleKeyPressed(65536)) {
                    BaseInput.clearState();
                } else {
                    released = 0;
                }
            } else {
                released = 0;
            }
            // Closing the info box calls layoutGarrisonDetail again, which rebuilds the unit list
            // and puts focus back on the recall button.
            if (touch == 2 || released != 0) {
                layoutGarrisonDetail();
                garrisonState = 0;
            }
        } else {
            if (step == 2) {
                if (handleActionPopup() != 0) {
                    return -1;
                }
            } else if (step == 3) {
                // Recall confirm: 0 recalls the whole garrison with recall mode 3 and leaves, 1
                // goes back to the info view, and anything else waits.
                int result = DrawUtil.getConfirmResult();
                if (result == 0) {
                    ExpeditionPanel.recallMode = 3;
                    ExpeditionPanel.requestRecall(1, new long[]{PageStore.getGarrisonId(selectedId)});
                    DrawUtil.showWaiting(LocalizedText.get(34, "di_\u8054\u7f51\u63d0\u793a\u53ec\u56de", null));
                    return 0;
                }
                if (result != 1) {
                    return -1;
                }
            } else {
                if (step != 4) {
                    if (step == 5) {
                        // Dispatch confirm: 0 sends, with dispatch kind 8, either every garrison
                        // unit or only actionUnitId, by sendMode, to the chosen city, then leaves.
                        // 1 goes back to city selection.
                        int result = DrawUtil.getConfirmResult();
                        if (result == 0) {
                            // The city is read from MessageBox's list at its selected position,
                            // then looked up in GameDataStore for the name shown in the waiting
                            // message.
                            long cityId = MessageBox.cityIds[MessageBox.selectedCity];
                            int cityIndex = GameDataStore.indexOf(cityId);
                            String cityName = GameDataStore.names[cityIndex];
                            ExpeditionPanel.requestDispatch(8, sendMode == 0 ? garrisonUnits : new long[]{actionUnitId}, cityId, (byte) 0, (byte) 0, (byte) 0, -1L);
                            DrawUtil.showWaiting(LocalizedText.get(47, "di_\u8054\u7f51\u6d3e\u9063\u5230", null) + cityName);
                            return 0;
                        }
                        if (result == 1) {
                            garrisonState = 4;
                            return -1;
                        }
                    }
                    return -1;
                }
                // City selection returns 1 when a city is chosen, which asks for confirmation, and
                // 0 when it closes without one. Other values keep it open.
                int result = MessageBox.updateCitySelect();
                if (result != 0) {
                    if (result == 1) {
                        int cityIndex = GameDataStore.indexOf(MessageBox.cityIds[MessageBox.selectedCity]);
                        String cityName = GameDataStore.names[cityIndex];
                        DrawUtil.showConfirm(LocalizedText.get(46, "di_\u63d0\u793a\u786e\u5b9a\u6d3e\u9063", null) + cityName, 0);
                        garrisonState = 5;
                    }
                    return -1;
                }
                // Closing the city list after "actionpop_sendall" (sendMode 0) leaves the detail;
                // after a single-unit send it goes back to the info view below.
                if (sendMode != 1) {
                    return 0;
                }
            }
            // Reached after the popup returns 0, a refused recall, or a single-unit city selection
            // that was closed.
            garrisonState = 0;
        }
        return -1;
    }

    /**
     * Per-frame handler of the warning detail. It re-finds the warning by selectedKey and, if it
     * is gone, shows a tip, refreshes the warning and all-entry lists and returns 0. In sub-state
     * 0 it reads the attack and return buttons, and confirming attack switches to the battle view
     * in sub-state 1. It returns 0 to leave and -1 to stay.
     */
    public static int updateWarnDetail() {
        short index = selectedId = (short) PageStore.indexOfWarn(selectedKey);
        int stay = -1;
        if (index == -1) {
            DrawUtil.showTip(LocalizedText.get(42, "di_\u63d0\u793a\u8b66\u60c5\u6d88\u5931", null));
            refreshWarnList();
            refreshAllList();
            return 0;
        }
        int step = warnState;
        if (step == 0) {
            if (PanelLayout.getPanelState() != 0) {
                int touch = DrawUtil.getTouchState();
                int confirmed;
                // Only key 65536 leaves this block with confirmed set to 1; every other path falls
                // to confirmed = 0 at its end.
                readInput: {
                    if (touch == 0) {
                        short[] attackRect = warnAttackRect;
                        short pressX;
                        short pressY;
                        short pressWidth;
                        short pressHeight;
                        // Pointer presses on attack or return take focus and mark the button; the
                        // action waits for the release (touch state 2).
                        if (BaseInput.isPointerAction(1, attackRect[0], attackRect[1], attackRect[2], attackRect[3])) {
                            warnFocus = 0;
                            short[] rect = warnAttackRect;
                            pressX = rect[0];
                            pressY = rect[1];
                            pressWidth = rect[2];
                            pressHeight = rect[3];
                            DrawUtil.markPressed(pressX, pressY, pressWidth, pressHeight);
                        } else {
                            short[] returnRect = backRect;
                            if (!BaseInput.isPointerAction(1, returnRect[0], returnRect[1], returnRect[2], returnRect[3])) {
                                // Keys 131072 and 1 put focus on attack, keys 262144 and 2 on
                                // return. The arrow keys also clear input so one press moves focus
                                // once.
                                if (BaseInput.isSingleKeyPressed(131072)) {
                                    warnFocus = 0;
                                    DrawUtil.playClick();
                                } else if (!BaseInput.isSingleKeyPressed(262144)) {
                                    if (BaseInput.isSingleKeyPressed(2)) {
                                        warnFocus = 1;
                                        BaseInput.clearState();
                                    } else if (!BaseInput.isSingleKeyPressed(1)) {
                                        if (BaseInput.isSingleKeyPressed(65536)) {
                                            BaseInput.clearState();
                                            confirmed = 1;
                                            break readInput;
                                        }
                                    } else {
                                        warnFocus = 0;
                                        BaseInput.clearState();
                                    }
                                } else {
                                    warnFocus = 1;
                                    DrawUtil.playClick();
                                }
                            } else {
                                warnFocus = 1;
                                short[] rect = backRect;
                                pressX = rect[0];
                                pressY = rect[1];
                                pressWidth = rect[2];
                                pressHeight = rect[3];
                                DrawUtil.markPressed(pressX, pressY, pressWidth, pressHeight);
                            }
                        }
                    }
                    confirmed = 0;
                }
                if (touch != 2 && confirmed == 0) {
                    return stay;
                }
                byte focus = warnFocus;
                // Attack loads the battle data only if ExpeditionPanel does not hold it yet, then
                // opens battle type 4 for this warning with its attacker's name.
                if (focus == 0) {
                    warnState = 1;
                    if (!ExpeditionPanel.hasData(ExpeditionPanel.battleData)) {
                        ExpeditionPanel.loadBattleData();
                    }
                    long warnId = PageStore.getWarnId(selectedId);
                    short nameIndex = selectedId;
                    ExpeditionPanel.openBattle(null, 4, warnId, PageStore.warnAttackerNames[nameIndex]);
                    return stay;
                }
                // Confirming return (focus 1) falls through to return 0, the same result as a
                // closed panel.
                if (focus != 1) {
                    return stay;
                }
            }
            return 0;
        }
        if (step == 1) {
            // The battle view ends the warning detail when it returns 0 or -100; any other value
            // keeps it open.
            int result = ExpeditionPanel.updateBattle();
            if (result == 0 || result == -100) {
                return 0;
            }
        }
        return -1;
    }

    /**
     * Opens the entry at selectedRow of the all-entries list. Each row of PageStore.allEntries is
     * a pair of group type and group index. A warning group with more than one member opens the
     * catalog. Anything else takes the group's first member and chooses a popup type for it,
     * except an army in status 3, which goes straight to its detail. The popup opens in state 5
     * with returnState 0, so it closes back to the list.
     */
    public static void openAllEntry() {
        short[][] entries = PageStore.allEntries;
        byte row = selectedRow;
        short groupType = entries[row][0];
        short groupIndex = entries[row][1];
        if (groupType == 2 && PageStore.getGroup(groupType, groupIndex).length > 1) {
            openCatalog(groupType, groupIndex);
        } else {
            short first = PageStore.getGroup(groupType, groupIndex)[0];
            selectedId = first;
            byte nextType;
            if (groupType == 1) {
                long[] ids = PageStore.getArmyIds();
                short index = selectedId;
                selectedKey = ids[index];
                int armyStatus = PageStore.getArmyState(index);
                short typeIndex = selectedId;
                byte armyType = PageStore.armyTypes[typeIndex];
                // Armies in status 1 get popup 2 when of type 0 or 2, popup 5 when of type 7, and
                // popup 4 otherwise. Status 3 opens the detail directly; any other status gets
                // popup 0 (speedup, check, return).
                if (armyStatus != 1) {
                    if (armyStatus == 3) {
                        PanelLayout.detailMode = true;
                        openArmyDetail();
                        return;
                    }
                    actionType = 0;
                } else if (armyType != 2 && armyType != 0) {
                    if (armyType == 7) {
                        actionType = 5;
                    } else {
                        nextType = 4;
                        actionType = nextType;
                    }
                } else {
                    actionType = 2;
                }
            } else if (groupType == 2) {
                selectedKey = PageStore.getWarnId(first);
                // A warning whose remaining time has run out (0 or less) gets popup 8, which
                // offers battle info; one still counting down gets popup 1 (attack, check,
                // return).
                if (PageStore.getWarnRemainTime(selectedId) <= 0L) {
                    nextType = 8;
                    actionType = nextType;
                } else {
                    actionType = 1;
                }
            } else if (groupType != 3) {
                // Group types other than 1, 2 and 3 map to their type minus 1 (type 5 would give
                // popup 4), and selectedKey is left as it was.
                nextType = (byte) (groupType - 1);
                actionType = nextType;
            } else {
                selectedKey = PageStore.getGarrisonId(first);
                short index = selectedId;
                // A garrison in battle gets popup 6, which adds battle info; otherwise popup 2.
                if (PageStore.garrisonInBattle[index] == 1) {
                    nextType = 6;
                    actionType = nextType;
                } else {
                    actionType = 2;
                }
            }
            state = 5;
            returnState = 0;
            showActionPopup();
        }
    }

    /**
     * Opens the army tab's row: on that tab the row index is itself the army index in PageStore.
     * The popup type follows the same rules as openAllEntry: status 1 chooses by army type, status
     * 3 goes straight to the detail, and other statuses get popup 0.
     */
    public static void openArmyEntry() {
        selectedId = selectedRow;
        long[] ids = PageStore.getArmyIds();
        short index = selectedId;
        selectedKey = ids[index];
        int armyStatus = PageStore.getArmyState(index);
        short typeIndex = selectedId;
        byte armyType = PageStore.armyTypes[typeIndex];
        if (armyStatus == 1) {
            int nextType = 2;
            if (armyType != 2 && armyType != 0) {
                if (armyType == 7) {
                    actionType = 5;
                } else {
                    nextType = 4;
                    actionType = (byte) nextType;
                }
            } else {
                actionType = (byte) nextType;
            }
        } else {
            if (armyStatus == 3) {
                PanelLayout.detailMode = true;
                openArmyDetail();
                return;
            }
            actionType = 0;
        }
        state = 5;
        returnState = 0;
        showActionPopup();
    }

    /**
     * Opens the garrison tab's row, where the row index is the garrison index: popup 6 while the
     * garrison is in battle, popup 2 otherwise, closing back to the list.
     */
    public static void openGarrisonEntry() {
        selectedKey = PageStore.getGarrisonId(selectedRow);
        short index = selectedId = selectedRow;
        actionType = PageStore.garrisonInBattle[index] == 1 ? (byte) 6 : (byte) 2;
        showActionPopup();
        state = 5;
        returnState = 0;
    }

    /**
     * Draws the page for the current state. The background always comes first, and an overlay over
     * it whenever the page is not on the tab list. The warning detail and the popup draw the
     * catalog or the tab list under themselves according to returnState. A showing dialog is drawn
     * last so it lies on top. Any exception while drawing is printed and the page is closed with
     * PageMain.invokeReturn.
     */
    public static void paint() {
        try {
            PanelLayout.paintBackground();
            if (state != 0) {
                PanelLayout.paintOverlay();
            }
            if (PanelLayout.detailMode) {
                // detailMode is cleared on the first frame painted back on the tab list.
                if (state == 0) {
                    PanelLayout.detailMode = false;
                }
                int anchorX = PanelLayout.anchorPoints[PanelLayout.currentAnchor()][0];
                int anchorY = PanelLayout.anchorPoints[PanelLayout.currentAnchor()][1];
                BaseUtil.getScreenW();
                BaseUtil.getScreenH();
            }
            if (state == 0) {
                paintMenu();
            } else if (state == 6) {
                paintCatalog();
            } else if (state == 2) {
                paintArmyDetail();
            } else if (state == 4) {
                paintGarrisonDetail();
            } else if (state == 3) {
                // A warning detail opened from the catalog keeps the catalog visible beneath it.
                if (returnState == 6) {
                    paintCatalog();
                }
                paintWarnDetail();
            } else if (state == 5) {
                if (returnState == 6) {
                    paintCatalog();
                } else if (returnState == 0) {
                    paintMenu();
                }
                PanelLayout.paintPopup();
            }
            if (DrawUtil.dialogShowing) {
                DrawUtil.paintDialog();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            PageMain.invokeReturn();
        }
    }

    /**
     * Draws the catalog: the frame with its return control, the content panel, for warnings a
     * title naming the target, the two buttons, the rows of the current catalog page (or a waiting
     * or empty message), and the pager. Each row shows a bracketed type and name line, a status,
     * and right-aligned action and time texts built the same way as on the tab list.
     */
    public static void paintCatalog() {
        short[] frame = frameRect;
        valneRen.gameHD.TipPanel.drawReturnButton(frame[0], frame[1], frame[2], frame[3], 8303);
        short contentX = contentRect[0];
        short frameY = frameRect[1];
        int titleHeight = PanelLayout.titleHeight;
        // The content panel starts below the title and stops above the bottom buttons, leaving a
        // 25-pixel margin.
        PanelLayout.paintContent(contentX, frameY + titleHeight, contentRect[2], frameRect[3] - titleHeight - (DrawUtil.buttonHeight(40) + 25));
        // Only warning catalogs get a title. It names the target of the first loaded entry (the
        // first one that is not negative), or of entry 0 when none is loaded.
        if (idList != null && listMode == 2) {
            int i = 0;
            while (true) {
                short[] entries = idList;
                short target;
                if (i < entries.length) {
                    if (entries[i] < 0) {
                        i++;
                        continue;
                    }
                    target = entries[i];
                } else {
                    target = 0;
                }
                DrawUtil.drawText(LocalizedText.get(21, "di_\u88ab\u88ad\u76ee\u6807", null) + PageStore.warnTargetNames[target], contentRect[0] + 5,
                        frameRect[1] + PanelLayout.titleHeight - BasePaint.getFontHeight() - 10, 1125928, 10452794, 0);
                break;
            }
        }
        MenuStore.paint("catalog", catalogFocus == 1, true);
        short[] list = listRect;
        int left = list[0] + 10;
        short top = list[1];
        short[] entries = idList;
        String message;
        if (entries != null && entries.length > 0) {
            // While a request is out, the rows are replaced by a waiting message even if some
            // entries are already loaded.
            if (!loading) {
                int pages = pageCount;
                int rows;
                // Rows on this page: lastPageRows on the last or only page, itemsPerPage
                // elsewhere. With 23 entries and 10 rows a page, pages 0 and 1 show 10 rows and
                // page 2 shows 3.
                if (pages == 1 || catalogPage + 1 == pages) {
                    rows = lastPageRows;
                } else {
                    rows = itemsPerPage;
                }
                for (int i = 0; i < rows; i++) {
                    // Rows past the end of idList are skipped, so a short page draws only what
                    // exists.
                    if (catalogPage * itemsPerPage + i < idList.length) {
                        int gap = rowGap;
                        short height = rowHeight;
                        int rowStart = LayoutHelper.rowTop(gap, height, i, top + gap);
                        int padding = rowPadding;
                        int textY = rowStart + padding;
                        DrawUtil.drawFrame(5, left, textY - padding, listRect[2] - 20, height);
                        short entry = idList[catalogPage * itemsPerPage + i];
                        byte type = listMode;
                        String actionText;
                        String statusText;
                        String targetName;
                        String timeText;
                        String generalName;
                        String typeName;
                        // Army rows: status 1 shows an arrival-type status text and possibly a red
                        // action text with no time; any other status shows the army state name and
                        // its remaining time in seconds.
                        if (type == 1) {
                            byte armyType = PageStore.armyTypes[entry];
                            typeName = PageStore.getArmyTypeName(armyType);
                            int armyStatus = PageStore.getArmyState(entry);
                            StringBuilder builder = new StringBuilder();
                            LayoutHelper.appendText(1978, "di_\u6807\u9898\u72b6\u6001", null, builder, ":");
                            statusText = builder.append(PageStore.armyStateNames[armyStatus]).toString();
                            if (armyStatus == 1) {
                                if (armyType == 2) {
                                    statusText = LocalizedText.get(7, "di_\u72b6\u6001\u9a7b\u9632", null);
                                    timeText = "";
                                    actionText = "";
                                } else if (armyType != 0) {
                                    if (armyType == 7) {
                                        actionText = LocalizedText.get(13, "di_\u4fa6\u67e5\u7ed3\u679c", null);
                                        statusText = LocalizedText.get(9, "di_\u4fa6\u67e5\u7ed3\u675f", null);
                                    } else {
                                        actionText = LocalizedText.get(10, "di_\u6307\u6325\u6218\u6597", null);
                                    }
                                    timeText = "";
                                } else {
                                    statusText = LocalizedText.get(8, "di_\u72b6\u6001\u5230\u8fbe", null);
                                    timeText = "";
                                    actionText = "";
                                }
                            } else {
                                StringBuilder timeBuilder = new StringBuilder()
                                        .append(LocalizedText.get(1805, "di_\u6807\u9898\u5269\u4f59\u65f6\u95f4",
                                        null)).append(":");
                                timeText = LayoutHelper.appendDuration((int) PageStore.getArmyRemainTime(entry) / 1000, timeBuilder);
                                actionText = "";
                            }
                            // Armies of type 7 are listed with no general's name; the others use
                            // the general of their first unit.
                            generalName = armyType == 7 ? ""
                                    : GeneralData.getName(0, GeneralData.indexOf(0, PageStore.armyUnits[entry][0]));
                            targetName = PageStore.armyTargetNames[entry];
                        } else if (type == 2) {
                            typeName = PageStore.getWarnTypeName(entry);
                            generalName = PageStore.warnAttackerNames[entry];
                            targetName = PageStore.warnTargetNames[entry];
                            long remain = PageStore.getWarnRemainTime(entry);
                            // A warning at or past its arrival time shows the red action text
                            // instead of a countdown.
                            if (remain <= 0L) {
                                actionText = LocalizedText.get(10, "di_\u6307\u6325\u6218\u6597", null);
                                timeText = "";
                            } else {
                                StringBuilder builder = new StringBuilder()
                                        .append(LocalizedText.get(1805, "di_\u6807\u9898\u5269\u4f59\u65f6\u95f4",
                                        null)).append(":");
                                timeText = LayoutHelper.appendDuration((long) (int) (remain / 1000L), builder);
                                actionText = "";
                            }
                            statusText = "";
                        } else if (type == 3) {
                            typeName = LocalizedText.get(2196, "di_\u9a7b\u5b88", null);
                            generalName = GeneralData.getName(0, GeneralData.indexOf(0, PageStore.garrisonUnits[entry][0]));
                            targetName = PageStore.garrisonPlaceNames[entry];
                            // A garrison row shows how long it has been held (now minus the start
                            // time, in seconds). While it is in battle, that time is dropped and
                            // the battle status and action texts are shown instead.
                            long elapsed = PageMain.getCurTime() - PageStore.garrisonStartTimes[entry];
                            timeText = LocalizedText.get(12, "di_\u6301\u7eed\u65f6\u95f4", null) + DrawUtil.formatDuration(elapsed / 1000L);
                            if (PageStore.garrisonInBattle[entry] == 1) {
                                statusText = LocalizedText.get(11, "di_\u72b6\u6001\u6218\u6597", null);
                                actionText = LocalizedText.get(10, "di_\u6307\u6325\u6218\u6597", null);
                                timeText = "";
                            } else {
                                actionText = "";
                                statusText = "";
                            }
                        } else {
                            timeText = "";
                            generalName = "";
                            targetName = "";
                            actionText = "";
                            typeName = "";
                            statusText = "";
                        }
                        // The top line is built by bracketTitle from the type name and the
                        // general's name, followed by the target name.
                        DrawUtil.drawText(LayoutHelper.bracketTitle("\u3010", typeName, "\u3011", generalName, typeName).append(targetName).toString(), left + 5, textY, 8321219,
                                0, 0);
                        int statusY = rowPadding + textY;
                        DrawUtil.drawText(statusText, left + 15, BasePaint.getFontHeight() + statusY, 3328089, 0, 0);
                        // Action and time texts both end 35 pixels inside the list's right edge.
                        // For a 400-wide list at left 40, a 60-pixel text starts at 400 + 40 - 35
                        // - 60 = 345. They share a line, since at most one of them is non-empty in
                        // each branch.
                        int actionX = listRect[2] + left - 35 - BasePaint.getStringWidth(actionText);
                        int actionY = rowPadding + textY;
                        DrawUtil.drawText(actionText, actionX, BasePaint.getFontHeight() + actionY, 16711680, 0, 0);
                        DrawUtil.drawText(timeText, listRect[2] + left - 35 - BasePaint.getStringWidth(timeText), BasePaint.getFontHeight() + textY + rowPadding,
                                8321219, 0, 0);
                        // The row whose entry equals selectedId gets a selection frame drawn 3
                        // pixels larger around it.
                        if ((selectedId == idList[catalogPage * itemsPerPage + i] ? 1 : 0) != 0) {
                            textY -= 3;
                            DrawUtil.drawFrame(3, left - 2, textY - rowPadding, listRect[2] - 16, rowHeight + 6);
                        }
                    }
                }
            } else {
                DrawUtil.drawFrame(5, left, top, list[2] - 20, list[3]);
                message = LocalizedText.get(1, "di_\u8054\u7f51\u519b\u60c5\u83b7\u53d6", null);
                left += 5;
                DrawUtil.drawText(message, left, top + 10, 8321219, 0, 0);
            }
        } else {
            short[] emptyList = listRect;
            DrawUtil.drawFrame(5, left, top, emptyList[2] - 20, emptyList[3]);
            message = LocalizedText.get(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
            left += 5;
            DrawUtil.drawText(message, left, top + 10, 8321219, 0, 0);
        }
        // The previous arrow uses the hovered image when pageButtonHover is 0, the next arrow when
        // it is 1; the two draws pass different flags (2 and 0) to drawPng.
        int prevImage = pageButtonHover == 0 ? 10251 : 10250;
        short[] prev = prevPageRect;
        BaseRes.drawPng(prevImage, prev[0], prev[1], 2);
        int nextImage = pageButtonHover != 1 ? 10250 : 10251;
        short[] next = nextPageRect;
        BaseRes.drawPng(nextImage, next[0], next[1], 0);
        short[] pageBox = pageNumberRect;
        short pageX = pageBox[0];
        // The page number is drawn centred on the page box and shown one-based, as current over
        // total.
        PanelLayout.paintPageNumber(pageBox[2] / 2 + pageX, pageBox[1], catalogPage + 1, pageCount);
    }

    /**
     * Draws the army detail for armyState. Sub-state 1 draws the adjustment list itself: for each
     * visible unit row, the general's icon, name and level, a troop line and the unit's current
     * strategy, with a frame on the chosen row while the list has focus. The popup, confirm,
     * speedup and help states draw their own dialogs, some over the info view.
     */
    public static void paintArmyDetail() {
        byte step = armyState;
        if (step == 0) {
            paintArmyInfo();
        } else if (step == 1) {
            PanelLayout.paintPanel((short) 892);
            if (ScrollList.getCount(adjustListName) > 0) {
                short[] area = ScrollList.getRect(adjustListName);
                short areaX = area[0];
                short areaY = area[1];
                short areaWidth = area[2];
                short areaHeight = area[3];
                short rowSize = area[5];
                int itemHeight = LayoutHelper.getRowHeight(adjustListName, rowSize, 3);
                // Rows are 20 pixels wider when paintScrollBar reports that no scrollbar was
                // drawn, so they fill the space it would take.
                int itemWidth = areaWidth + (ScrollList.paintScrollBar(adjustListName, areaX + areaWidth, areaY, areaHeight) ? 0 : 20);
                // The clip is narrowed to the list area so scrolled rows do not spill outside it,
                // and the old clip is put back after the loop.
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(areaX, areaY, itemWidth, areaHeight);
                int offsetY = areaY - area[4];
                for (int i = 0; i < ScrollList.getCount(adjustListName); i++) {
                    int rowY = ScrollList.getRowY(adjustListName, i);
                    // A row is drawn only if its scrolled top (row y minus the scroll offset in
                    // rect[4]) is within the area height plus 6 and its bottom is above 0.
                    if (rowY - ScrollList.getRect(adjustListName)[4] <= areaHeight + 6
                            && rowY - ScrollList.getRect(adjustListName)[4] + itemHeight > 0) {
                        int itemY = rowY + offsetY;
                        DrawUtil.drawFrame(5, areaX, itemY, itemWidth, itemHeight);
                        int general = GeneralData.indexOf(0, unitKeys[i]);
                        short icon = GeneralData.getIcon(0, general);
                        int resWidth = BaseRes.getResWidth(icon, 0);
                        int resHeight = BaseRes.getResHeight(icon, 0);
                        int iconX = areaX + 5;
                        BaseRes.drawPng(icon, iconX, (itemHeight - resHeight) / 2 + itemY, 0);
                        long troopId = GeneralData.getTroopId(0, general);
                        String title = GeneralData.getName(0, general) + "(" + GeneralData.getLevel(0, general)
                                + LocalizedText.get(1586, "di_\u7ea7", null) + ")";
                        int iconRight = iconX + resWidth;
                        int textX = spacing + iconRight;
                        BasePaint.setColor(13421772);
                        BasePaint.drawString(title, textX, itemY, 0);
                        LayoutHelper.drawLine(itemY, 20, 3381657,
                                GameDataStore.getTroopName(TroopCache.getTroopType(troopId)) == null
                                ? LocalizedText.get(30, "di_\u672a\u914d\u5175", null)
                                : GameDataStore.getTroopName(TroopCache.getTroopType(troopId)) + "\uff1a"
                                + TroopCache.getTroopCount(troopId), spacing + iconRight, 0);
                        String[] strategies = {LocalizedText.get(37, "di_\u6700\u4f18\u653b\u51fb", null),
                                LocalizedText.get(38, "di_\u6700\u5f3a\u653b\u51fb", null),
                                LocalizedText.get(39, "di_\u527f\u706d\u653b\u51fb", null),
                                LocalizedText.get(40, "di_\u57ce\u5899\u653b\u51fb", null)};
                        // The strategy is looked up for this unit within the selected army, found
                        // again by id, and indexes the four strategy labels.
                        int strategy = PageStore.getStrategy(PageStore.indexOfArmy(PageStore.getArmyIds()[selectedId]), unitKeys[i]);
                        LayoutHelper.drawLine(itemY, 36, 16383799, LocalizedText.get(41, "di_\u6218\u7565", null) + strategies[strategy],
                                iconRight + spacing, 0);
                        // The selection frame is shown only while the list has focus, so choosing
                        // a button hides it.
                        if (i == adjustRow && adjustFocus == 0) {
                            DrawUtil.drawFrame(3, areaX - 2, itemY - 3, itemWidth + 4, itemHeight + 6);
                        }
                    }
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
            if (adjustFocus == 2) {
                PanelLayout.paintPopup();
            }
            MenuStore.paint(adjustMenuName, adjustFocus == 1, true);
        } else if (step == 2) {
            paintArmyInfo();
            PanelLayout.paintPopup();
        } else if (step == 3) {
            paintArmyInfo();
            DrawUtil.paintDialog();
        } else if (step == 4) {
            MessageBox.paintSpeedup();
        } else if (step == 5) {
            DrawUtil.paintDialog();
        } else if (step == 6) {
            // The help view is drawn with hint code 8313 and no hint text.
            GameUi.hintText = null;
            GameUi.hintCode = 8313;
            GameUi.drawIluup();
        }
    }

    /**
     * Draws the army's info view: a header image, five label and value rows (purpose, status,
     * target, remaining time and arrival), a second header over the unit list, the scrolled unit
     * rows with icon, optional glow ring, name, level and troops, and the army menu buttons.
     */
    public static void paintArmyInfo() {
        PanelLayout.paintPanel((short) 210);
        short[] panel = PanelLayout.panelRect;
        int left = panel[0] + 5;
        int top = panel[4] + 5;
        int resHeight = BaseRes.getResHeight(2526, 0);
        BaseRes.drawPng(2526, left, top, 0);
        int infoTop = top + resHeight;
        DrawUtil.drawFrame(5, left, infoTop, PanelLayout.panelRect[2] - 10, infoHeight);
        String[] labels = {LocalizedText.get(26, "di_\u519b\u961f\u76ee\u7684", null),
                LayoutHelper.textWithSuffix(1978, "di_\u6807\u9898\u72b6\u6001", null, new StringBuilder(), ":"),
                LocalizedText.get(27, "di_\u519b\u961f\u76ee\u6807", null),
                LocalizedText.get(28, "di_\u519b\u961f\u5269\u4f59", null),
                LocalizedText.get(29, "di_\u519b\u961f\u5230\u8fbe", null)};
        int arrived;
        // The army counts as arrived once its remaining time reaches 0. That changes the status
        // text id (634 or 2191) and replaces the arrival clock time with the arrived text.
        if (PageStore.getArmyRemainTime(selectedId) > 0L) {
            arrived = 0;
        } else {
            arrived = 1;
        }
        String[] values = new String[5];
        short typeIndex = selectedId;
        values[0] = PageStore.getArmyTypeName(PageStore.armyTypes[typeIndex]);
        int textId;
        String textKey;
        if (arrived == 0) {
            textId = 634;
            textKey = "di_\u884c\u519b";
        } else {
            textId = 2191;
            textKey = "di_\u6218\u6597\u4e2d";
        }
        values[1] = LocalizedText.get(textId, textKey, null);
        short targetIndex = selectedId;
        values[2] = PageStore.armyTargetNames[targetIndex];
        values[3] = DrawUtil.formatDuration(PageStore.getArmyRemainTime(selectedId) / 1000L);
        String arriveText;
        if (arrived == 0) {
            short timeIndex = selectedId;
            arriveText = DrawUtil.formatTime(PageStore.armyArriveTimes[timeIndex]);
        } else {
            arriveText = LocalizedText.get(2187, "di_\u5df2\u5230\u8fbe", null);
        }
        values[4] = arriveText;
        int rowY;
        String value;
        int valueX;
        // Each row's label is drawn in the loop body and its value by the loop's update
        // expression: drawRowValue draws values[i] and its return becomes the next index.
        for (int i = 0; i < 5; i = LayoutHelper.drawRowValue(fontHeight, i, rowY, 13421772, value, valueX, 0, i, 1)) {
            String label = labels[i];
            int labelX = left + 5;
            int lineHeight = fontHeight;
            // rowY is the same base on every pass; the row's own offset comes from the index and
            // line height passed to the row-drawing helpers.
            rowY = infoTop + 3;
            LayoutHelper.drawRowLabel(lineHeight, i, rowY, 13421772, label, labelX, 0);
            value = values[i];
            valueX = BasePaint.getStringWidth(labels[i]) + labelX;
        }
        int listLabelY = infoTop + infoHeight;
        BaseRes.drawPng(2501, left, listLabelY, 0);
        int listTop = listLabelY + resHeight;
        short[] area = ScrollList.getRect("army");
        short areaHeight = area[3];
        // An army with no units shows an empty-list frame of the list's height.
        if (ScrollList.getCount("army") == 0) {
            DrawUtil.drawFrame(5, left, listTop, infoWidth, areaHeight);
            DrawUtil.drawText(LocalizedText.get(5, "di_\u5217\u8868\u4e3a\u7a7a", null), left + 5, listTop + 10, 8321219, 0, 0);
        } else {
            short areaWidth = area[2];
            short scrollOffset = area[4];
            int itemHeight = LayoutHelper.getRowHeight("army", area[5], 3);
            int itemWidth = areaWidth + (ScrollList.paintScrollBar("army", area[0] + area[2], area[1] + 5, area[3] - 10) ? 0 : 20);
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(left, listTop, itemWidth, areaHeight);
            for (int i = 0; i < ScrollList.getCount("army"); i++) {
                int itemTop = ScrollList.getRowY("army", i);
                // Only rows overlapping the visible area after scrolling are drawn.
                if (itemTop + itemHeight - scrollOffset > 0 && itemTop - scrollOffset < areaHeight) {
                    int selected;
                    // A row is drawn as selected only when the unit list has focus and it is the
                    // list's selected row.
                    if (armyFocus == 0 && ScrollList.getSelected("army") == i) {
                        selected = 1;
                    } else {
                        selected = 0;
                    }
                    int absoluteTop = listTop + itemTop;
                    int boxY = absoluteTop - scrollOffset;
                    DrawUtil.drawFrame(5, left, boxY, itemWidth, itemHeight);
                    int general = GeneralData.indexOf(0, unitKeys[i]);
                    short icon = GeneralData.getIcon(0, general);
                    int iconWidth = BaseRes.getResWidth(icon, 0);
                    int iconHeight = BaseRes.getResHeight(icon, 0);
                    int iconX = left + 5;
                    int iconY = absoluteTop + 3 - scrollOffset;
                    BaseRes.drawPng(icon, iconX, iconY, 0);
                    // Generals with a glow level above 0 get an animated ring centred on the icon.
                    // The sprite name includes the unit key, so each unit has its own sprite, and
                    // playSprite is called when isPlaying reports 1.
                    short glowLevel = GeneralData.getGlowLevel(0, general);
                    if (glowLevel > 0) {
                        int animation = PanelLayout.getGlowAnimation(glowLevel);
                        if (animation > 0) {
                            int centerX = iconWidth / 2 + iconX;
                            int centerY = iconHeight / 2 + iconY;
                            String spriteName = LayoutHelper.builder("armyDetail_guanhuan").append(unitKeys[i]).toString();
                            BaseRes.newSprite(spriteName, animation, 0, 0);
                            if (1 == BaseRes.isPlaying(spriteName)) {
                                BaseRes.playSprite(spriteName, 0, -1);
                            }
                            LayoutHelper.drawSprite(spriteName, centerX, spriteName, centerY, spriteName, spriteName, 0);
                        }
                    }
                    // The troop text keeps the default text when the general has no troop type (a
                    // negative value) or the type has no name.
                    String troopText = LocalizedText.get(30, "di_\u672a\u914d\u5175", null);
                    int troopType = TroopCache.getTroopType(GeneralData.getTroopId(0, general));
                    if (troopType >= 0) {
                        String troopName = GameDataStore.getTroopName(troopType);
                        if (troopName == null) {
                            troopText = LocalizedText.get(30, "di_\u672a\u914d\u5175", null);
                        } else {
                            troopText = LayoutHelper.builder(troopName).append(TroopCache.getTroopCount(GeneralData.getTroopId(0, general))).toString();
                        }
                    }
                    String generalName = GeneralData.getName(0, general);
                    int nameX = iconX + 10 + iconWidth;
                    String levelText = LayoutHelper.appendAll(LayoutHelper.drawAndBuild(selected != 0 ? 8321219 : PanelLayout.textColors[2], generalName, nameX, iconY, 0, "("),
                            LocalizedText.get(32, "res_\u5c06\u9886\u7b49\u7ea7",
                            new String[][]{{"\u7b49\u7ea7", "" + GeneralData.getLevel(0, general)}}), ")");
                    // iconX is moved 20 pixels only after the name has been drawn, so the shift
                    // affects the level text alone.
                    iconX += 20;
                    int levelX = BasePaint.getStringWidth(GeneralData.getName(0, general)) + (iconX + iconWidth);
                    String troopLine = LayoutHelper.textWithSuffix(31, "di_\u5e26\u5175", null,
                            LayoutHelper.drawAndStart(selected != 0 ? 16383799 : PanelLayout.textColors[2], levelText, levelX, iconY, 0), troopText);
                    int troopY = BasePaint.getFontHeight() + listTop + itemTop + 3 - scrollOffset;
                    // Selected rows change the colour of all three texts, not only their frame.
                    BasePaint.setColor(selected != 0 ? 6280918 : PanelLayout.textColors[2]);
                    BasePaint.drawString(troopLine, nameX, troopY, 0);
                    if (selected != 0) {
                        DrawUtil.drawFrame(3, left - 2, boxY - 3, itemWidth + 6, itemHeight + 6);
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        MenuStore.paint("army", armyFocus == 1, false);
    }

    /**
     * Draws the garrison detail for garrisonState: the info view, the small info box with its back
     * button, the popup or the recall confirm over the info view, city selection, or the dispatch
     * confirm on its own.
     */
    public static void paintGarrisonDetail() {
        int step = garrisonState;
        if (step == 0) {
            paintGarrisonInfo();
        } else if (step == 1) {
            PanelLayout.paintSmallPanel((short) 8326);
            DrawUtil.drawFrame(5, DrawUtil.dialogX + 5, DrawUtil.dialogY + 5, infoWidth, infoHeight);
            short[] rect = backRect;
            DrawUtil.drawButton(rect[0], rect[1], 8, rect[2], 2547, true);
        } else if (step == 2) {
            paintGarrisonInfo();
            PanelLayout.paintPopup();
        } else {
            if (step == 3) {
                paintGarrisonInfo();
            } else {
                if (step == 4) {
                    MessageBox.paintCitySelect();
                    return;
                }
                if (step != 5) {
                    return;
                }
            }
            DrawUtil.paintDialog();
        }
    }

    /**
     * Draws the garrison's info view: a header image, three rows (status, place and how long it
     * has been held), the scrolled unit list with icon, glow ring, name, level and troops, and the
     * recall and return buttons, highlighted when garrisonFocus is 2 or 3.
     */
    public static void paintGarrisonInfo() {
        PanelLayout.paintPanel((short) 8907);
        short[] panel = PanelLayout.panelRect;
        int left = panel[0] + 5;
        int top = panel[4] + 5;
        int resHeight = BaseRes.getResHeight(2526, 0);
        BaseRes.drawPng(2526, left, top, 0);
        int infoTop = top + resHeight;
        short[] infoPanel = PanelLayout.panelRect;
        DrawUtil.drawFrame(5, infoPanel[0] + 5, infoPanel[4] + 5 + resHeight, infoPanel[2] - 10, infoHeight);
        String[] labels = {LocalizedText.get(48, "di_\u5f53\u524d\u72b6\u6001", null),
                LocalizedText.get(49, "di_\u9a7b\u9632\u5730\u70b9", null),
                LocalizedText.get(12, "di_\u6301\u7eed\u65f6\u95f4", null)};
        long curTime = PageMain.getCurTime();
        short startIndex = selectedId;
        // The holding time is now minus the garrison's start time, converted from milliseconds to
        // seconds for formatDuration.
        String duration = DrawUtil.formatDuration((curTime - PageStore.garrisonStartTimes[startIndex]) / 1000L);
        String[] values = new String[3];
        values[0] = LocalizedText.get(50, "di_\u9a7b\u9632\u4e2d", null);
        short placeIndex = selectedId;
        values[1] = PageStore.garrisonPlaceNames[placeIndex];
        values[2] = duration;
        int rowY;
        String value;
        int valueX;
        for (int i = 0; i < 3; i = LayoutHelper.drawRowValue(fontHeight, i, rowY, 13421772, value, valueX, 0, i, 1)) {
            String label = labels[i];
            int labelX = left + 5;
            int lineHeight = fontHeight;
            rowY = infoTop + 3;
            LayoutHelper.drawRowLabel(lineHeight, i, rowY, 13421772, label, labelX, 0);
            value = values[i];
            valueX = BasePaint.getStringWidth(labels[i]) + labelX;
        }
        BaseRes.drawPng(2501, left, infoTop + infoHeight, 0);
        short[] area = ScrollList.getRect("army");
        short areaX = area[0];
        short areaY = area[1];
        short areaHeight = area[3];
        short scrollOffset = area[4];
        int itemHeight = LayoutHelper.getRowHeight("army", area[5], 3);
        short areaWidth = area[2];
        int itemWidth = areaWidth + (ScrollList.paintScrollBar("army", areaX + areaWidth, areaY + 5, areaHeight - 10) ? 0 : 20);
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(areaX, areaY, itemWidth, areaHeight);
        for (int i = 0; i < ScrollList.getCount("army"); i++) {
            int itemTop = ScrollList.getRowY("army", i);
            if (itemTop + itemHeight - scrollOffset > 0 && itemTop - scrollOffset < areaHeight) {
                int selected;
                // Garrison rows count as selected when the list has focus (garrisonFocus 1) and
                // the row is the list's selection.
                if (garrisonFocus == 1 && ScrollList.getSelected("army") == i) {
                    selected = 1;
                } else {
                    selected = 0;
                }
                int absoluteTop = areaY + itemTop;
                int boxY = absoluteTop - scrollOffset;
                DrawUtil.drawFrame(5, areaX, boxY, itemWidth, itemHeight);
                int general = GeneralData.indexOf(0, garrisonUnits[i]);
                // Garrison icons pass through DrawUtil.mapIcon before drawing, unlike the army
                // view.
                short icon = DrawUtil.mapIcon(GeneralData.getIcon(0, general), 0);
                int iconWidth = BaseRes.getResWidth(icon, 0);
                int iconHeight = BaseRes.getResHeight(icon, 0);
                int iconX = areaX + 5;
                int iconY = absoluteTop + 3 - scrollOffset;
                BaseRes.drawPng(icon, iconX, iconY, 0);
                short glowLevel = GeneralData.getGlowLevel(0, general);
                if (glowLevel > 0) {
                    int animation = PanelLayout.getGlowAnimation(glowLevel);
                    if (animation > 0) {
                        int centerX = iconWidth / 2 + iconX;
                        int centerY = iconHeight / 2 + iconY;
                        String spriteName = LayoutHelper.builder("armyGarrisonDetail_guanhuan").append(garrisonUnits[i]).toString();
                        BaseRes.newSprite(spriteName, animation, 0, 0);
                        if (1 == BaseRes.isPlaying(spriteName)) {
                            BaseRes.playSprite(spriteName, 0, -1);
                        }
                        LayoutHelper.drawSprite(spriteName, centerX, spriteName, centerY, spriteName, spriteName, 0);
                    }
                }
                String generalName = GeneralData.getName(0, general);
                String levelText = LayoutHelper.appendAll(LayoutHelper.drawAndBuild(selected != 0 ? 8321219 : PanelLayout.textColors[2], generalName, iconX + iconWidth + 10, iconY, 0,
                        "("),
                        LocalizedText.get(32, "res_\u5c06\u9886\u7b49\u7ea7",
                        new String[][]{{"\u7b49\u7ea7", "" + GeneralData.getLevel(0, general)}}), ")");
                int levelBase = LayoutHelper.sum4(areaX, 15, 5, iconWidth);
                int levelX = BasePaint.getStringWidth(GeneralData.getName(0, general)) + levelBase;
                // The troop line is built in the order: level text, troops label, troop type name,
                // troop count.
                String troopLine = LayoutHelper.drawAndStart(selected != 0 ? 16383799 : PanelLayout.textColors[2], levelText, levelX, iconY, 0)
                        .append(LocalizedText.get(31, "di_\u5e26\u5175", null))
                        .append(GameDataStore.getTroopName(TroopCache.getTroopType(GeneralData.getTroopId(0, general))))
                        .append(TroopCache.getTroopCount(GeneralData.getTroopId(0, general))).toString();
                int troopX = LayoutHelper.sum4(areaX, 10, 5, iconWidth);
                int troopY = BasePaint.getFontHeight() + areaY + itemTop + 3 - scrollOffset;
                BasePaint.setColor(selected != 0 ? 6280918 : PanelLayout.textColors[2]);
                BasePaint.drawString(troopLine, troopX, troopY, 0);
                if (selected != 0) {
                    DrawUtil.drawFrame(3, areaX - 3, boxY - 3, itemWidth + 6, itemHeight + 6);
                }
            }
        }
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        short[] callbackRect = garrisonCallbackRect;
        DrawUtil.drawButton(callbackRect[0], callbackRect[1], 41, callbackRect[2], 2622, garrisonFocus == 2);
        short[] returnRect = garrisonReturnRect;
        DrawUtil.drawButton(returnRect[0], returnRect[1], 40, returnRect[2], 2547, garrisonFocus == 3);
    }

    /**
     * Draws the tab list: the frame, the tab strip, the rows of the current page for the current
     * tab (or an empty message), the pager, and the refresh and return buttons. Tab 0 draws
     * allEntries pairs, tab 1 armies by index, tab 2 warning groups, and tab 3 garrisons by index;
     * each row follows the same layout as the catalog rows.
     */
    public static void paintMenu() {
        short[] frame = frameRect;
        valneRen.gameHD.TipPanel.drawReturnButton(frame[0], frame[1], frame[2], frame[3], 8303);
        TabPanel.paint("menu");
        byte tab = currentTab;
        drawList: {
            // Leaving drawList early when the entries run out also skips the pager for that frame.
            if (tab == 0) {
                short[] list = listRect;
                int left = list[0] + 10;
                short top = list[1];
                if (allCount > 0) {
                    int pages = pageCount;
                    int rows;
                    if (pages == 1 || currentPage + 1 == pages) {
                        rows = lastPageRows;
                    } else {
                        rows = itemsPerPage;
                    }
                    for (int i = 0; i < rows; i++) {
                        if (currentPage * itemsPerPage + i >= PageStore.allEntries.length) {
                            break drawList;
                        }
                        int gap = rowGap;
                        short height = rowHeight;
                        int rowStart = LayoutHelper.rowTop(gap, height, i, top + gap);
                        int padding = rowPadding;
                        int textY = rowStart + padding;
                        DrawUtil.drawFrame(5, left, textY - padding, listRect[2] - 20, height);
                        short[][] entries = PageStore.allEntries;
                        int entryIndex = currentPage * itemsPerPage + i;
                        short groupType = entries[entryIndex][0];
                        short groupIndex = entries[entryIndex][1];
                        // A warning group with several members draws its group title and a red
                        // text at the bottom right of the row instead of one entry's details.
                        if (groupType == 2 && PageStore.getGroup(groupType, groupIndex).length > 1) {
                            BasePaint.setColor(8321219);
                            String title = PageStore.getGroupTitle(groupType, groupIndex);
                            int titleX = left + 10;
                            BasePaint.drawStringRect(title, titleX, textY, titleX, textY, listRect[2] - 40, rowHeight);
                            DrawUtil.drawText(LocalizedText.get(6, "di_\u70b9\u51fb\u67e5\u770b", null),
                                    listRect[2] + left - 35 - BasePaint.getStringWidth(LocalizedText.get(6,
                                    "di_\u70b9\u51fb\u67e5\u770b", null)), textY - rowPadding + rowHeight - BasePaint.getFontHeight(),
                                    16711680, 0, 0);
                        } else {
                            short entry = PageStore.getGroup(groupType, groupIndex)[0];
                            String actionText;
                            String timeText;
                            String generalName;
                            String targetName;
                            String typeName;
                            String statusText;
                            if (groupType == 1) {
                                byte armyType = PageStore.armyTypes[entry];
                                typeName = PageStore.getArmyTypeName(armyType);
                                int armyStatus = PageStore.getArmyState(entry);
                                StringBuilder builder = new StringBuilder();
                                LayoutHelper.appendText(1978, "di_\u6807\u9898\u72b6\u6001", null, builder, ":");
                                statusText = builder.append(PageStore.armyStateNames[armyStatus]).toString();
                                if (armyStatus == 1) {
                                    if (armyType == 2) {
                                        statusText = LocalizedText.get(7, "di_\u72b6\u6001\u9a7b\u9632", null);
                                        timeText = "";
                                        actionText = "";
                                    } else if (armyType != 0) {
                                        if (armyType == 7) {
                                            actionText = LocalizedText.get(13, "di_\u4fa6\u67e5\u7ed3\u679c", null);
                                            statusText = LocalizedText.get(9, "di_\u4fa6\u67e5\u7ed3\u675f", null);
                                        } else {
                                            actionText = LocalizedText.get(10, "di_\u6307\u6325\u6218\u6597", null);
                                        }
                                        timeText = "";
                                    } else {
                                        statusText = LocalizedText.get(8, "di_\u72b6\u6001\u5230\u8fbe", null);
                                        timeText = "";
                                        actionText = "";
                                    }
                                } else if (armyStatus != 3) {
                                    StringBuilder timeBuilder = new StringBuilder()
                                            .append(LocalizedText.get(1805,
                                            "di_\u6807\u9898\u5269\u4f59\u65f6\u95f4", null)).append(":");
                                    timeText = LayoutHelper.appendDuration((int) PageStore.getArmyRemainTime(entry) / 1000, timeBuilder);
                                    actionText = "";
                                } else {
                                    timeText = "";
                                    actionText = "";
                                }
                                if (armyType == 7) {
                                    generalName = "";
                                } else {
                                    // An army with no units looks up the general with id -1 for
                                    // its name.
                                    long[][] units = PageStore.armyUnits;
                                    generalName = GeneralData.getName(0,
                                            GeneralData.indexOf(0, units[entry].length > 0 ? units[entry][0] : -1L));
                                }
                                targetName = PageStore.armyTargetNames[entry];
                            } else if (groupType == 2) {
                                typeName = PageStore.getWarnTypeName(entry);
                                generalName = PageStore.warnAttackerNames[entry];
                                targetName = PageStore.warnTargetNames[entry];
                                long remain = PageStore.getWarnRemainTime(entry);
                                if (remain <= 0L) {
                                    actionText = LocalizedText.get(10, "di_\u6307\u6325\u6218\u6597", null);
                                    timeText = "";
                                } else {
                                    StringBuilder builder = new StringBuilder()
                                            .append(LocalizedText.get(1805,
                                            "di_\u6807\u9898\u5269\u4f59\u65f6\u95f4", null)).append(":");
                                    timeText = LayoutHelper.appendDuration((long) (int) (remain / 1000L), builder);
                                    actionText = "";
                                }
                                statusText = "";
                            } else if (groupType == 3) {
                                typeName = LocalizedText.get(2196, "di_\u9a7b\u5b88", null);
                                generalName = GeneralData.getName(0, GeneralData.indexOf(0, PageStore.garrisonUnits[entry][0]));
                                targetName = PageStore.garrisonPlaceNames[entry];
                                long elapsed = PageMain.getCurTime() - PageStore.garrisonStartTimes[entry];
                                timeText = LocalizedText.get(12, "di_\u6301\u7eed\u65f6\u95f4", null) + DrawUtil.formatDuration(elapsed / 1000L);
                                if (PageStore.garrisonInBattle[entry] == 1) {
                                    statusText = LocalizedText.get(11, "di_\u72b6\u6001\u6218\u6597", null);
                                    actionText = LocalizedText.get(10, "di_\u6307\u6325\u6218\u6597", null);
                                    timeText = "";
                                } else {
                                    statusText = "";
                                    actionText = "";
                                }
                            } else {
                                targetName = "";
                                generalName = "";
                                timeText = "";
                                actionText = "";
                                typeName = "";
                                statusText = "";
                            }
                            DrawUtil.drawText(LayoutHelper.bracketTitle("\u3010", typeName, "\u3011", generalName, typeName).append(targetName).toString(), left + 5, textY, 8321219,
                                    0, 0);
                            DrawUtil.drawText(statusText, left + 15, BasePaint.getFontHeight() + textY + rowPadding, 3328089, 0, 0);
                            DrawUtil.drawText(actionText, listRect[2] + left - 35 - BasePaint.getStringWidth(actionText), BasePaint.getFontHeight() + textY + rowPadding,
                                    16711680, 0, 0);
                            DrawUtil.drawText(timeText, listRect[2] + left - 35 - BasePaint.getStringWidth(timeText), BasePaint.getFontHeight() + textY + rowPadding,
                                    8321219, 0, 0);
                            // On the tab list a row is framed only when the list has focus and
                            // selectedRow equals its absolute index.
                            if ((menuFocus == 0 && selectedRow == currentPage * itemsPerPage + i ? 1 : 0) != 0) {
                                textY -= 3;
                                DrawUtil.drawFrame(3, left - 2, textY - rowPadding, listRect[2] - 16, rowHeight + 6);
                            }
                        }
                    }
                } else {
                    DrawUtil.drawFrame(5, left, top, list[2] - 20, list[3]);
                    DrawUtil.drawText(LocalizedText.get(5, "di_\u5217\u8868\u4e3a\u7a7a", null), left + 5, top + 10, 8321219, 0, 0);
                }
                int prevImage = pageButtonHover == 0 ? 10251 : 10250;
                short[] prev = prevPageRect;
                BaseRes.drawPng(prevImage, prev[0], prev[1], 2);
                int nextImage = pageButtonHover == 1 ? 10251 : 10250;
                short[] next = nextPageRect;
                BaseRes.drawPng(nextImage, next[0], next[1], 0);
                short[] pageBox = pageNumberRect;
                short pageX = pageBox[0];
                PanelLayout.paintPageNumber(pageBox[2] / 2 + pageX, pageBox[1], currentPage + 1, pageCount);
            } else if (tab == 1) {
                short[] list = listRect;
                int left = list[0] + 10;
                short top = list[1];
                // The army tab indexes PageStore's army arrays directly with page times
                // itemsPerPage plus the row.
                if (armyCount <= 0) {
                    DrawUtil.drawFrame(5, left, top, list[2] - 20, list[3]);
                    DrawUtil.drawText(LocalizedText.get(5, "di_\u5217\u8868\u4e3a\u7a7a", null), left + 5, top + 10, 8321219, 0, 0);
                } else {
                    int pages = pageCount;
                    int rows;
                    if (pages == 1 || currentPage + 1 == pages) {
                        rows = lastPageRows;
                    } else {
                        rows = itemsPerPage;
                    }
                    for (int i = 0; i < rows; i++) {
                        int gap = rowGap;
                        short height = rowHeight;
                        int rowStart = LayoutHelper.rowTop(gap, height, i, top + gap);
                        int padding = rowPadding;
                        int textY = rowStart + padding;
                        DrawUtil.drawFrame(5, left, textY - padding, listRect[2] - 20, height);
                        int entryIndex = currentPage * itemsPerPage + i;
                        byte[] types = PageStore.armyTypes;
                        byte armyType = types[entryIndex];
                        String typeName = PageStore.getArmyTypeName(types[currentPage * itemsPerPage + i]);
                        int armyStatus = PageStore.getArmyState(currentPage * itemsPerPage + i);
                        StringBuilder builder = new StringBuilder();
                        LayoutHelper.appendText(1978, "di_\u6807\u9898\u72b6\u6001", null, builder, ":");
                        String statusText = builder.append(PageStore.armyStateNames[armyStatus]).toString();
                        String timeText;
                        String actionText;
                        if (armyStatus == 1) {
                            if (armyType == 2) {
                                statusText = LocalizedText.get(7, "di_\u72b6\u6001\u9a7b\u9632", null);
                                timeText = "";
                                actionText = "";
                            } else if (armyType != 0) {
                                if (armyType == 7) {
                                    actionText = LocalizedText.get(13, "di_\u4fa6\u67e5\u7ed3\u679c", null);
                                    statusText = LocalizedText.get(9, "di_\u4fa6\u67e5\u7ed3\u675f", null);
                                } else {
                                    actionText = LocalizedText.get(10, "di_\u6307\u6325\u6218\u6597", null);
                                }
                                timeText = "";
                            } else {
                                statusText = LocalizedText.get(8, "di_\u72b6\u6001\u5230\u8fbe", null);
                                timeText = "";
                                actionText = "";
                            }
                        } else if (armyStatus != 3) {
                            StringBuilder timeBuilder = new StringBuilder();
                            LayoutHelper.appendText(1805, "di_\u6807\u9898\u5269\u4f59\u65f6\u95f4", null, timeBuilder, ":");
                            timeText = LayoutHelper.appendDuration((int) PageStore.getArmyRemainTime(currentPage * itemsPerPage + i) / 1000, timeBuilder);
                            actionText = "";
                        } else {
                            timeText = "";
                            actionText = "";
                        }
                        String generalName;
                        if (armyType != 7) {
                            int unitIndex = currentPage * itemsPerPage + i;
                            generalName = GeneralData.getName(0, GeneralData.indexOf(0, PageStore.armyUnits[unitIndex][0]));
                        } else {
                            generalName = "";
                        }
                        int targetIndex = currentPage * itemsPerPage + i;
                        String targetName = PageStore.armyTargetNames[targetIndex];
                        DrawUtil.drawText(LayoutHelper.bracketTitle("\u3010", typeName, "\u3011", generalName, typeName).append(targetName).toString(), left + 5, textY, 8321219, 0,
                                0);
                        DrawUtil.drawText(statusText, left + 15, BasePaint.getFontHeight() + textY + rowPadding, 3328089, 0, 0);
                        DrawUtil.drawText(actionText, listRect[2] + left - 35 - BasePaint.getStringWidth(actionText), BasePaint.getFontHeight() + textY + rowPadding,
                                16711680, 0, 0);
                        DrawUtil.drawText(timeText, listRect[2] + left - 35 - BasePaint.getStringWidth(timeText), BasePaint.getFontHeight() + textY + rowPadding,
                                8321219, 0, 0);
                        if ((menuFocus == 0 && selectedRow == currentPage * itemsPerPage + i ? 1 : 0) != 0) {
                            textY -= 3;
                            DrawUtil.drawFrame(3, left - 2, textY - rowPadding, listRect[2] - 16, rowHeight + 6);
                        }
                    }
                }
                int prevImage = pageButtonHover == 0 ? 10251 : 10250;
                short[] prev = prevPageRect;
                BaseRes.drawPng(prevImage, prev[0], prev[1], 2);
                int nextImage = pageButtonHover == 1 ? 10251 : 10250;
                short[] next = nextPageRect;
                BaseRes.drawPng(nextImage, next[0], next[1], 0);
                short[] pageBox = pageNumberRect;
                short pageX = pageBox[0];
                PanelLayout.paintPageNumber(pageBox[2] / 2 + pageX, pageBox[1], currentPage + 1, pageCount);
            } else if (tab == 2) {
                short[] list = listRect;
                int left = list[0] + 10;
                short top = list[1];
                if (warnCount > 0) {
                    int pages = pageCount;
                    int rows = pages == 1 || currentPage + 1 == pages ? lastPageRows : itemsPerPage;
                    for (int i = 0; i < rows; i++) {
                        if (currentPage * itemsPerPage + i >= PageStore.getGroups(2).length) {
                            break drawList;
                        }
                        int gap = rowGap;
                        short height = rowHeight;
                        int rowStart = LayoutHelper.rowTop(gap, height, i, top + gap);
                        int padding = rowPadding;
                        int textY = rowStart + padding;
                        DrawUtil.drawFrame(5, left, textY - padding, listRect[2] - 20, height);
                        String text;
                        int textX;
                        int lineY;
                        int color;
                        // A warning group of one shows that warning's details. If its remaining
                        // time is above 0, a countdown is right-aligned 35 pixels in from the
                        // edge; otherwise the red action text is shown in its place.
                        if (PageStore.getGroups(2)[currentPage * itemsPerPage + i].length == 1) {
                            short entry = PageStore.getGroups(2)[currentPage * itemsPerPage + i][0];
                            String typeName = PageStore.getWarnTypeName(entry);
                            String attackerName = PageStore.warnAttackerNames[entry];
                            String targetName = PageStore.warnTargetNames[entry];
                            long remain = PageStore.getWarnRemainTime(entry);
                            StringBuilder builder = new StringBuilder()
                                    .append(LocalizedText.get(1805, "di_\u6807\u9898\u5269\u4f59\u65f6\u95f4", null))
                                    .append("");
                            text = LayoutHelper.appendDuration((long) (int) (remain / 1000L), builder);
                            DrawUtil.drawText(LayoutHelper.bracketTitle("\u3010", typeName, "\u3011", attackerName, typeName).append(targetName).toString(), left + 5, textY, 8321219,
                                    0, 0);
                            if (remain > 0L) {
                                textX = LayoutHelper.alignRight(text, listRect[2] + left, -35);
                                lineY = BasePaint.getFontHeight() + textY + rowPadding;
                                color = 8321219;
                            } else {
                                text = LocalizedText.get(10, "di_\u6307\u6325\u6218\u6597", null);
                                textX = listRect[2] + left - BasePaint.getStringWidth(LocalizedText.get(10,
                                        "di_\u6307\u6325\u6218\u6597", null)) - 35;
                                int padded = rowPadding + textY;
                                lineY = BasePaint.getFontHeight() + padded;
                                color = 16711680;
                            }
                        } else {
                            BasePaint.setColor(8321219);
                            // Here the group title is asked for by the group's absolute position
                            // on the tab, whereas the all tab passes the group index from
                            // allEntries.
                            String title = PageStore.getGroupTitle(2, currentPage * itemsPerPage + i);
                            int titleX = left + 5;
                            BasePaint.drawStringRect(title, titleX, textY, titleX, textY, listRect[2] - 16, rowHeight);
                            text = LocalizedText.get(6, "di_\u70b9\u51fb\u67e5\u770b", null);
                            textX = listRect[2] + left - 35 - BasePaint.getStringWidth(text);
                            lineY = BasePaint.getFontHeight() + textY + rowPadding;
                            color = 16711680;
                        }
                        DrawUtil.drawText(text, textX, lineY, color, 0, 0);
                        if ((menuFocus == 0 && selectedRow == currentPage * itemsPerPage + i ? 1 : 0) != 0) {
                            textY -= 3;
                            DrawUtil.drawFrame(3, left - 2, textY - rowPadding, listRect[2] - 16, rowHeight + 6);
                        }
                    }
                } else {
                    DrawUtil.drawFrame(5, left, top, list[2] - 20, list[3]);
                    DrawUtil.drawText(LocalizedText.get(5, "di_\u5217\u8868\u4e3a\u7a7a", null), left + 5, top + 10, 8321219, 0, 0);
                }
                int prevImage = pageButtonHover == 0 ? 10251 : 10250;
                short[] prev = prevPageRect;
                BaseRes.drawPng(prevImage, prev[0], prev[1], 2);
                int nextImage = pageButtonHover == 1 ? 10251 : 10250;
                short[] next = nextPageRect;
                BaseRes.drawPng(nextImage, next[0], next[1], 0);
                short[] pageBox = pageNumberRect;
                short pageX = pageBox[0];
                PanelLayout.paintPageNumber(pageBox[2] / 2 + pageX, pageBox[1], currentPage + 1, pageCount);
            } else if (tab == 3) {
                short[] list = listRect;
                int left = list[0] + 10;
                short top = list[1];
                if (garrisonCount <= 0) {
                    DrawUtil.drawFrame(5, left, top, list[2] - 20, list[3]);
                    DrawUtil.drawText(LocalizedText.get(5, "di_\u5217\u8868\u4e3a\u7a7a", null), left + 5, top + 10, 8321219, 0, 0);
                } else {
                    int pages = pageCount;
                    int rows;
                    if (pages == 1 || currentPage + 1 == pages) {
                        rows = lastPageRows;
                    } else {
                        rows = itemsPerPage;
                    }
                    for (int i = 0; i < rows; i++) {
                        int gap = rowGap;
                        short height = rowHeight;
                        int rowStart = LayoutHelper.rowTop(gap, height, i, top + gap);
                        int padding = rowPadding;
                        int textY = rowStart + padding;
                        DrawUtil.drawFrame(5, left, textY - padding, listRect[2] - 20, height);
                        String typeName = LocalizedText.get(2196, "di_\u9a7b\u5b88", null);
                        int unitIndex = currentPage * itemsPerPage + i;
                        String generalName = GeneralData.getName(0, GeneralData.indexOf(0, PageStore.garrisonUnits[unitIndex][0]));
                        int placeIndex = currentPage * itemsPerPage + i;
                        String placeName = PageStore.garrisonPlaceNames[placeIndex];
                        long curTime = PageMain.getCurTime();
                        int startIndex = currentPage * itemsPerPage + i;
                        long elapsed = curTime - PageStore.garrisonStartTimes[startIndex];
                        String timeText = LocalizedText.get(12, "di_\u6301\u7eed\u65f6\u95f4", null) + DrawUtil.formatDuration(elapsed / 1000L);
                        int battleIndex = currentPage * itemsPerPage + i;
                        String actionText;
                        String statusText;
                        // A garrison in battle shows the battle status and action texts and hides
                        // its holding time.
                        if (PageStore.garrisonInBattle[battleIndex] == 1) {
                            statusText = LocalizedText.get(11, "di_\u72b6\u6001\u6218\u6597", null);
                            actionText = LocalizedText.get(10, "di_\u6307\u6325\u6218\u6597", null);
                            timeText = "";
                        } else {
                            actionText = "";
                            statusText = "";
                        }
                        DrawUtil.drawText(LayoutHelper.bracketTitle("\u3010", typeName, "\u3011", generalName, typeName).append(placeName).toString(), left + 5, textY, 8321219, 0,
                                0);
                        DrawUtil.drawText(statusText, left + 15, BasePaint.getFontHeight() + textY + rowPadding, 3328089, 0, 0);
                        DrawUtil.drawText(actionText, listRect[2] + left - 35 - BasePaint.getStringWidth(actionText), BasePaint.getFontHeight() + textY + rowPadding,
                                16711680, 0, 0);
                        int timeX = listRect[2] + left - 35 - BasePaint.getStringWidth(timeText);
                        int padded = rowPadding + textY;
                        DrawUtil.drawText(timeText, timeX, BasePaint.getFontHeight() + padded, 8321219, 0, 0);
                        if ((menuFocus == 0 && selectedRow == currentPage * itemsPerPage + i ? 1 : 0) != 0) {
                            textY -= 3;
                            DrawUtil.drawFrame(3, left - 2, textY - rowPadding, listRect[2] - 16, rowHeight + 6);
                        }
                    }
                }
                int prevImage = pageButtonHover == 0 ? 10251 : 10250;
                short[] prev = prevPageRect;
                BaseRes.drawPng(prevImage, prev[0], prev[1], 2);
                int nextImage = pageButtonHover == 1 ? 10251 : 10250;
                short[] next = nextPageRect;
                BaseRes.drawPng(nextImage, next[0], next[1], 0);
                short[] pageBox = pageNumberRect;
                short pageX = pageBox[0];
                PanelLayout.paintPageNumber(pageBox[2] / 2 + pageX, pageBox[1], currentPage + 1, pageCount);
            }
        }
        short[] refresh = menuRefreshRect;
        // Refresh is highlighted when menuFocus is 1 and return when it is 2; the list has focus
        // at 0.
        DrawUtil.drawButton(refresh[0], refresh[1], 40, refresh[2], 2574, menuFocus == 1);
        short[] back = menuReturnRect;
        DrawUtil.drawButton(back[0], back[1], 40, back[2], 2547, menuFocus == 2);
    }

    /**
     * Draws the warning detail. Sub-state 0 shows an info box with five rows (attacker, purpose,
     * target, arrival time and remaining time) and the attack and return buttons; sub-state 1
     * draws the battle view.
     */
    public static void paintWarnDetail() {
        int step = warnState;
        if (step == 0) {
            PanelLayout.paintPanel((short) 285);
            short[] panel = PanelLayout.panelRect;
            int left = panel[0] + 5;
            int top = panel[4] + 5;
            int boxX = panel[0] + 5;
            int boxY = panel[4] + 5;
            int boxWidth = panel[2] - 10;
            LayoutHelper.drawInfoBox(48, panel[5] - 15, 5, boxX, boxY, boxWidth);
            String[] labels = {LocalizedText.get(43, "di_\u6765\u72af\u541b\u4e3b", null),
                    LocalizedText.get(26, "di_\u519b\u961f\u76ee\u7684", null),
                    LocalizedText.get(27, "di_\u519b\u961f\u76ee\u6807", null),
                    LayoutHelper.textWithSuffix(44, "di_\u5230\u8fbe\u65f6\u95f4", null, new StringBuilder(), ":"),
                    LayoutHelper.textWithSuffix(1805, "di_\u6807\u9898\u5269\u4f59\u65f6\u95f4", null, new StringBuilder(), ":")};
            String arriveText = LocalizedText.get(2187, "di_\u5df2\u5230\u8fbe", null);
            String remainText = LocalizedText.get(2187, "di_\u5df2\u5230\u8fbe", null);
            // While time remains, the arrival time is now plus the remaining milliseconds and the
            // remaining time is shown in seconds; once it is at 0 or less, both rows show the
            // arrived text.
            if (PageStore.getWarnRemainTime(selectedId) > 0L) {
                remainText = DrawUtil.formatDuration(PageStore.getWarnRemainTime(selectedId) / 1000L);
                long remain = PageStore.getWarnRemainTime(selectedId);
                arriveText = DrawUtil.formatTime(PageMain.getCurTime() + remain);
            }
            String[] values = new String[5];
            short attackerIndex = selectedId;
            values[0] = PageStore.warnAttackerNames[attackerIndex];
            values[1] = PageStore.getWarnTypeName(selectedId);
            short targetIndex = selectedId;
            values[2] = PageStore.warnTargetNames[targetIndex];
            values[3] = arriveText;
            values[4] = remainText;
            int rowY;
            String value;
            int valueX;
            for (int i = 0; i < 5; i = LayoutHelper.drawRowValue(fontHeight, i, rowY, 15204202, value, valueX, 0, i, 1)) {
                String label = labels[i];
                int labelX = left + 5;
                int lineHeight = fontHeight;
                rowY = top + 5;
                LayoutHelper.drawRowLabel(lineHeight, i, rowY, 13421772, label, labelX, 0);
                value = values[i];
                valueX = BasePaint.getStringWidth(labels[i]) + labelX;
            }
            short[] attackRect = warnAttackRect;
            DrawUtil.drawButton(attackRect[0], attackRect[1], 48, attackRect[2], 2646, warnFocus == 0);
            short[] returnRect = backRect;
            DrawUtil.drawButton(returnRect[0], returnRect[1], 40, returnRect[2], 2547, warnFocus == 1);
        } else if (step == 1) {
            ExpeditionPanel.paintBattle();
        }
    }

    /**
     * Rebuilds the page on the tab list: clears menus, buttons and tabs, lays out the frame and
     * tabs, and asks the server for data only when PageStore has no entries yet.
     */
    public static void openMainPage() {
        DrawUtil.buttonWidth(40);
        DrawUtil.buttonWidth(41);
        MenuStore.clearAll();
        ButtonList.clear();
        TabPanel.clear();
        state = 0;
        initMenu();
        short[][] entries = PageStore.allEntries;
        if (entries == null || entries.length <= 0) {
            // Mode 0 makes clearRequest refresh the all-entries list once the reply arrives; key
            // 0, page 0, size 20.
            requestArmyAction(0, 0L, 0, 20);
        }
        TopBar.setMode(0, false);
        PanelLayout.overlayVisible = false;
        // TipDialog is reset here and again inside initMenu, so no click or hover seen before
        // opening carries over.
        valneRen.game.TipDialog.reset();
    }

    /**
     * Opens the detail of the army at selectedId. It sizes a five-row info box, builds the "army"
     * list with one row per unit below two header images and the box, and registers the bottom
     * buttons: armies of type 7 get cancel and return, the others recall, adjust and return. Focus
     * starts on the buttons.
     */
    public static void openArmyDetail() {
        state = 2;
        armyState = 0;
        infoWidth = PanelLayout.panelRect[2] - 10;
        // Five text rows plus 6 pixels: a 16-pixel font gives 86.
        infoHeight = fontHeight * 5 + 6;
        short index = selectedId;
        unitKeys = PageStore.armyUnits[index];
        int narrowWidth = DrawUtil.buttonWidth(40);
        int wideWidth = DrawUtil.buttonWidth(41);
        int resHeight = BaseRes.getResHeight(2526, 0);
        short[] panel = PanelLayout.panelRect;
        short panelHeight = panel[5];
        int headers = resHeight * 2;
        int infoH = infoHeight;
        // The list starts below both headers, a 5-pixel margin and the info box, and its height is
        // what is left of the panel; it is 30 pixels narrower than the panel for the scrollbar.
        short[] area = {(short) (panel[0] + 5), (short) LayoutHelper.sum4(panel[4], headers, 5, infoH), (short) (panel[2] - 30),
                (short) (panelHeight - headers - 10 - infoH)};
        // Rows are twice the font height but never under 55 pixels: a 20-pixel font gives 55, a
        // 30-pixel font gives 60.
        int itemHeight = fontHeight * 2;
        if (itemHeight < 55) {
            itemHeight = 55;
        }
        ScrollList.remove("army");
        if (ScrollList.create("army", area) == 0) {
            for (int i = 0; i < unitKeys.length; i++) {
                ScrollList.addRow("army", itemHeight);
            }
        }
        String[] buttons = {"detectcancel", "armycallback", "armyadjust", "armyreturn"};
        MenuStore.reset("army", true);
        MenuStore.getLayoutState("army");
        ButtonList.register(buttons[3], 40, 2547, 2547, "", narrowWidth);
        short typeIndex = selectedId;
        String middleButton;
        int middleX;
        // The middle button slot holds cancel at the panel's left edge for type 7 armies. For
        // other armies, recall takes the left edge and adjust is centred.
        if (PageStore.armyTypes[typeIndex] == 7) {
            ButtonList.register(buttons[0], 40, 2569, 2569, "", narrowWidth);
            middleButton = buttons[0];
            middleX = PanelLayout.panelRect[0];
        } else {
            ButtonList.register(buttons[1], 41, 2622, 2622, "", wideWidth);
            ButtonList.register(buttons[2], 41, 2636, 2636, "", wideWidth);
            MenuStore.addButton("army", buttons[1], PanelLayout.panelRect[0], PanelLayout.buttonY);
            middleButton = buttons[2];
            middleX = (screenWidth - wideWidth) / 2;
        }
        MenuStore.addButton("army", middleButton, middleX, PanelLayout.buttonY);
        String returnButton = buttons[3];
        short[] buttonPanel = PanelLayout.panelRect;
        // Return always goes last, flush with the panel's right edge, so it is the menu's last
        // button, which key 262144 jumps to.
        MenuStore.addButton("army", returnButton, buttonPanel[0] + buttonPanel[2] - narrowWidth, PanelLayout.buttonY);
        armyFocus = 1;
    }

    /**
     * Lays out the garrison detail for selectedId: a three-row info box, the "army" list with one
     * row per garrison unit, and fixed rectangles for the recall and return buttons. Focus is put
     * on recall (2). openGarrisonDetail and the closing of the info box both call it.
     */
    public static void layoutGarrisonDetail() {
        short index = selectedId;
        garrisonUnits = PageStore.garrisonUnits[index];
        infoWidth = PanelLayout.panelRect[2] - 10;
        // Three text rows plus 6 pixels: a 16-pixel font gives 54.
        infoHeight = fontHeight * 3 + 6;
        int resHeight = BaseRes.getResHeight(2526, 0);
        short[] panel = PanelLayout.panelRect;
        short panelHeight = panel[5];
        int headers = resHeight * 2;
        int infoH = infoHeight;
        short[] area = {(short) (panel[0] + 5), (short) LayoutHelper.sum4(panel[4], 5, headers, infoH), (short) (panel[2] - 30),
                (short) (panelHeight - headers - 10 - infoH)};
        int itemHeight = fontHeight * 2;
        if (itemHeight < 55) {
            itemHeight = 55;
        }
        ScrollList.remove("army");
        if (ScrollList.create("army", area) == 0) {
            for (int i = 0; i < garrisonUnits.length; i++) {
                ScrollList.addRow("army", itemHeight);
            }
        }
        int narrowWidth = DrawUtil.buttonWidth(40);
        int wideWidth = DrawUtil.buttonWidth(41);
        int buttonHeight = DrawUtil.buttonHeight(40);
        short[] callbackRect = new short[4];
        callbackRect[0] = PanelLayout.panelRect[0];
        callbackRect[1] = (short) PanelLayout.buttonY;
        callbackRect[2] = (short) wideWidth;
        // Both buttons share the height of button kind 40, while recall takes the wide width and
        // return the narrow one.
        short height = callbackRect[3] = (short) buttonHeight;
        garrisonCallbackRect = callbackRect;
        short[] returnRect = new short[4];
        short[] buttonPanel = PanelLayout.panelRect;
        returnRect[0] = (short) (buttonPanel[0] + buttonPanel[2] - narrowWidth);
        returnRect[1] = (short) PanelLayout.buttonY;
        returnRect[2] = (short) narrowWidth;
        returnRect[3] = height;
        garrisonReturnRect = returnRect;
        garrisonFocus = 2;
    }

    /**
     * Builds the tab list. After layoutFrame it places refresh at the frame's bottom left and
     * return at its bottom right, centres the page number box and puts an arrow on each side of
     * it, creates one tab per tabIcons entry over contentRect, and then computes paging with
     * refreshAllList.
     */
    public static void initMenu() {
        int buttonHeight = DrawUtil.buttonHeight(41);
        state = 0;
        layoutFrame();
        short[] refresh = new short[4];
        short[] frame = frameRect;
        refresh[0] = (short) (frame[0] + 25);
        refresh[1] = (short) LayoutHelper.edgeOffset(frame[1], frame[3], -15, buttonHeight);
        refresh[2] = (short) DrawUtil.buttonWidth(40);
        short height = refresh[3] = (short) buttonHeight;
        menuRefreshRect = refresh;
        short[] back = new short[4];
        short[] backFrame = frameRect;
        back[0] = (short) LayoutHelper.offsetByButton(40, backFrame[0] + backFrame[2], -25);
        back[1] = menuRefreshRect[1];
        back[2] = (short) DrawUtil.buttonWidth(40);
        back[3] = height;
        menuReturnRect = back;
        int pageBoxWidth = PanelLayout.pageBoxWidth();
        int resWidth = BaseRes.getResWidth(10250, 0);
        short[] pageBox = new short[4];
        short[] pageFrame = frameRect;
        short frameX = pageFrame[0];
        pageBox[0] = (short) LayoutHelper.centerOffset(pageFrame[2], pageBoxWidth, 2, frameX);
        short[] returnRect = menuReturnRect;
        short returnY = returnRect[1];
        pageBox[1] = (short) LayoutHelper.centerImage(10250, 0, returnRect[3], 2, returnY);
        pageBox[2] = (short) pageBoxWidth;
        pageBox[3] = (short) PanelLayout.pageBoxHeight();
        pageNumberRect = pageBox;
        short[] prev = new short[4];
        // The arrows sit 10 pixels outside the page box: with the box at x 200, 80 wide, and
        // 30-pixel arrows, previous is at 160 and next at 290.
        prev[0] = (short) (pageBox[0] - resWidth - 10);
        prev[1] = pageBox[1];
        short arrowWidth = prev[2] = (short) resWidth;
        prev[3] = (short) BaseRes.getResHeight(10250, 0);
        short[] prevRect = prevPageRect = prev;
        short[] next = new short[4];
        short[] box = pageNumberRect;
        next[0] = (short) (box[0] + box[2] + 10);
        next[1] = box[1];
        next[2] = arrowWidth;
        next[3] = prevRect[3];
        nextPageRect = next;
        pageButtonHover = -1;
        TabPanel.reset("menu");
        short[] tabArea = new short[4];
        short[] content = contentRect;
        tabArea[0] = content[0];
        tabArea[1] = content[1];
        tabArea[2] = content[2];
        tabArea[3] = content[3];
        TabPanel.create("menu", tabArea);
        int i = 0;
        while (true) {
            short[][] icons = tabIcons;
            if (i >= icons.length) {
                break;
            }
            TabPanel.addTab("menu", icons[i], "", false, (byte) 43);
            i++;
        }
        refreshAllList();
        menuFocus = 0;
        // -1 differs from every real tab, so the first update treats the selected tab as a change
        // and refreshes that tab's list.
        currentTab = -1;
        valneRen.game.TipDialog.reset();
    }

    /**
     * Recomputes paging for the all-entries tab from PageStore.allEntries and listRect: the row
     * height, the rows a page, the gap, the page count and the rows on the last page. The current
     * page is kept but clamped, and -1 turns into 0.
     */
    public static void refreshAllList() {
        short[][] entries = PageStore.allEntries;
        int newPage = 0;
        if (entries == null) {
            allCount = 0;
        } else {
            allCount = entries.length;
        }
        // With a 16-pixel font, 32 is raised to 40, and three paddings of 3 make the row 49 pixels
        // high.
        if ((rowHeight = (short) (BasePaint.getFontHeight() * 2)) < 40) {
            rowHeight = 40;
        }
        short baseHeight = rowHeight;
        short fullHeight = (short) (rowPadding * 3 + baseHeight);
        rowHeight = fullHeight;
        rowGap = 5;
        // a march sent from the expedition page is answered here before this page was ever laid out
        if (listRect == null) layoutFrame();
        short[] list = listRect;
        // A 300-pixel list gives 300 / (49 + 5) = 5 rows, and the gap becomes (300 - 5 * 49) / 6 =
        // 9. The list must fit at least one row, because later steps divide by this count.
        int rows = list[3] / (fullHeight + 5);
        itemsPerPage = rows;
        rowGap = (list[3] - fullHeight * rows) / (rows + 1);
        int count = allCount;
        if (count == 0) {
            pageCount = 1;
        } else {
            // Pages round up: 23 entries at 5 a page give 23 / 5 + 1 = 5 pages; an empty list
            // still has one page.
            pageCount = count / rows + (count % rows == 0 ? 0 : 1);
        }
        int page = currentPage;
        if (page != -1) {
            int pages = pageCount;
            // A page at or beyond the last one is set to the last page, so a shrinking list never
            // leaves the view on a page that no longer exists.
            if (page + 1 >= pages) {
                newPage = pages - 1;
                currentPage = newPage;
            }
        } else {
            currentPage = newPage;
        }
        // Last-page rows: 23 at 5 a page gives 3; 20 gives 5; 0 stays 0; 4 (less than one page)
        // stays 4.
        int lastRows = allCount;
        int perPage = itemsPerPage;
        if (lastRows % perPage == 0) {
            if (lastRows > perPage) {
                lastRows = perPage;
            }
        } else {
            lastRows %= perPage;
        }
        lastPageRows = lastRows;
    }

    /**
     * Opens the warning detail in its info sub-state and lays out its two buttons: attack near the
     * bottom of GameUi's panel, and return flush with the PanelLayout panel's right edge at the
     * shared button row.
     */
    public static void openWarnDetail() {
        state = 3;
        warnState = 0;
        int narrowWidth = DrawUtil.buttonWidth(40);
        short[] panel = GameUi.panelRect;
        // The attack button's y is the bottom of GameUi.panelRect's content area, minus 5 and
        // minus the height of button kind 48.
        int buttonY = panel[4] + panel[5] - 5 - DrawUtil.buttonHeight(48);
        short[] attackPanel = PanelLayout.panelRect;
        short panelX = attackPanel[0];
        warnAttackRect = new short[]{(short) LayoutHelper.centerOffset(attackPanel[2], narrowWidth, 2, panelX), (short) buttonY, (short) DrawUtil.buttonWidth(48), (short) DrawUtil.buttonHeight(48)};
        short[] rect = new short[4];
        short[] returnPanel = PanelLayout.panelRect;
        rect[0] = (short) (returnPanel[0] + returnPanel[2] - narrowWidth);
        rect[1] = (short) PanelLayout.buttonY;
        rect[2] = (short) narrowWidth;
        rect[3] = (short) DrawUtil.buttonHeight(40);
        backRect = rect;
    }

    /**
     * Runs once a frame. It first takes in new PageStore data: it refreshes the current tab's list
     * and, while the catalog is shown or lies under the popup, reopens the catalog on the group
     * that still holds one of its entries, or drops back to the tab list. A showing dialog then
     * takes all input until it answers. Otherwise state picks the handler: the tab list and the
     * catalog are handled inline, and the detail views and popup are delegated, with a return to
     * the tab list and a list refresh whenever one of them ends.
     */
    public static void update() {
        PageStore.setNotify(false);
        boolean updated = PageStore.checkUpdated(true);
        int focusResult = -1;
        if (updated) {
            byte tab = currentTab;
            if (tab == 0) {
                refreshAllList();
            } else if (tab == 1) {
                refreshArmyList();
            } else if (tab == 2) {
                refreshWarnList();
            } else if (tab == 3) {
                refreshGarrisonList();
            }
            int step = state;
            // The catalog is checked both when it is on screen and when the popup opened from it
            // (returnState 6) covers it.
            if (step == 6 || step == 5 && returnState == 6) {
                short[][] groups = PageStore.getGroups(listMode);
                int i = 0;
                while (true) {
                    int found;
                    search: {
                        // Searches the groups of listMode for any idList entry; the first hit
                        // gives the group index to reopen, so the catalog follows its group even
                        // if the group's position changed.
                        if (i < idList.length) {
                            for (found = 0; found < groups.length; found++) {
                                for (int j = 0; j < groups[found].length; j++) {
                                    if (groups[found][j] == idList[i]) {
                                        break search;
                                    }
                                }
                            }
                            i++;
                            continue;
                        }
                        found = -1;
                    }
                    // If no entry of the old catalog is in any group any more, the page returns to
                    // the tab list.
                    if (found == -1) {
                        state = 0;
                        break;
                    }
                    openCatalog(listMode, found);
                    break;
                }
            }
            // Every data update sets DrawUtil.lastRequestTime back to 0.
            DrawUtil.lastRequestTime = 0L;
        }
        boolean dialogShowing = DrawUtil.dialogShowing;
        if (dialogShowing) {
            // A dialog answer of 0 closes it and clears input, so the confirming key does not act
            // on the page beneath.
            if (DrawUtil.getConfirmResult() == 0) {
                DrawUtil.dialogShowing = false;
                BaseInput.clearState();
            }
        } else {
            int step = state;
            if (step == 0) {
                int touch = DrawUtil.getTouchState();
                int confirmed;
                if (touch == 0) {
                    short[] back = menuReturnRect;
                    short pressX;
                    short pressY;
                    short pressWidth;
                    short pressHeight;
                    // A pointer press on return or refresh takes focus and marks the button; the
                    // action fires on the release (touch state 2).
                    if (BaseInput.isPointerAction(1, back[0], back[1], back[2], back[3])) {
                        menuFocus = 2;
                        short[] rect = menuReturnRect;
                        pressX = rect[0];
                        pressY = rect[1];
                        pressWidth = rect[2];
                        pressHeight = rect[3];
                        DrawUtil.markPressed(pressX, pressY, pressWidth, pressHeight);
                        confirmed = 0;
                    } else {
                        short[] refresh = menuRefreshRect;
                        if (!BaseInput.isPointerAction(1, refresh[0], refresh[1], refresh[2], refresh[3])) {
                            // Key 262144, or TipPanel.handleBackInput returning 0, puts focus on
                            // the return button with a click; only when neither happens is the
                            // rest of the input read.
                            if (!BaseInput.isSingleKeyPressed(262144) && valneRen.gameHD.TipPanel.handleBackInput() != 0) {
                                // Key 131072 puts focus on the refresh button with a click.
                                if (!BaseInput.isSingleKeyPressed(131072)) {
                                    // Away from the rows, key 1 moves focus back to the rows and
                                    // key 2 to refresh, and key 65536 confirms the focused button.
                                    if (menuFocus != 0) {
                                        if (BaseInput.isSingleKeyPressed(1)) {
                                            menuFocus = 0;
                                            BaseInput.clearState();
                                            confirmed = 0;
                                        } else if (!BaseInput.isSingleKeyPressed(2)) {
                                            if (BaseInput.isSingleKeyPressed(65536)) {
                                                BaseInput.clearState();
                                                confirmed = 1;
                                            } else {
                                                confirmed = 0;
                                            }
                                        } else {
                                            menuFocus = 1;
                                            BaseInput.clearState();
                                            confirmed = 0;
                                        }
                                    } else {
                                        confirmed = 0;
                                    }
                                    // The tab panel is updated every frame. When its selection
                                    // differs from currentTab, the new tab's list is refreshed;
                                    // pager and row clicks are read only on frames without a tab
                                    // change.
                                    byte previousTab = currentTab;
                                    TabPanel.update("menu", 3);
                                    byte tab = (byte) TabPanel.getSelected("menu");
                                    currentTab = tab;
                                    if (previousTab != tab) {
                                        if (tab == 0) {
                                            refreshAllList();
                                        } else if (tab == 1) {
                                            refreshArmyList();
                                        } else if (tab == 2) {
                                            refreshWarnList();
                                        } else if (tab == 3) {
                                            refreshGarrisonList();
                                        }
                                    } else {
                                        if (tab == 0) {
                                            // An empty tab has no pager or rows to read, so focus
                                            // moves to refresh (focusResult 1).
                                            if (allCount != 0) {
                                                short[] prev = prevPageRect;
                                                if (valneRen.game.TipDialog.isClicked(prev[0], prev[1], prev[2], prev[3])) {
                                                    // Previous stops at page 0; next stops at the last
                                                    // page.
                                                    if (--currentPage < 0) {
                                                        currentPage = 0;
                                                    }
                                                } else {
                                                    short[] next = nextPageRect;
                                                    if (valneRen.game.TipDialog.isClicked(next[0], next[1], next[2], next[3])) {
                                                        int nextPage = ++currentPage + 1;
                                                        int pages = pageCount;
                                                        if (nextPage >= pages) {
                                                            currentPage = pages - 1;
                                                        }
                                                    } else {
                                                        short[] pageBox = pageNumberRect;
                                                        // Tapping the page number opens a text input for the
                                                        // page, filled with the current page by pageText.
                                                        if (valneRen.game.TipDialog.isClicked(pageBox[0], pageBox[1], pageBox[2], pageBox[3])) {
                                                            String title = LocalizedText.get(115,
                                                                    "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null);
                                                            StringBuilder builder = new StringBuilder();
                                                            BaseInput.showText("taballpage", title,
                                                                    LayoutHelper.pageText(currentPage, 1, builder, ""), 0, 1, 3, 1, false);
                                                        }
                                                    }
                                                }
                                                // Typed text is taken only if it is non-empty, all
                                                // digits, and different from the current one-based
                                                // page. It is made zero-based and clamped: "7" with
                                                // 5 pages gives 6, clamped to 4, and "0" gives -1,
                                                // clamped to 0. The text is cleared so it is read
                                                // once.
                                                String text = BaseInput.getText("taballpage");
                                                if (!text.equals("") && BaseUtil.isDigital(text)
                                                        && !text.equals(LayoutHelper.builder("").append(currentPage + 1).toString())) {
                                                    int page = BaseUtil.intValue(text) - 1;
                                                    currentPage = page;
                                                    if (page <= 0) {
                                                        currentPage = 0;
                                                    } else {
                                                        int pages = pageCount;
                                                        if (page + 1 >= pages) {
                                                            currentPage = pages - 1;
                                                        }
                                                    }
                                                    BaseInput.clearText("taballpage");
                                                }
                                                // Hover decides which pager image is drawn
                                                // highlighted; only one of the three can be hovered
                                                // at a time.
                                                short[] prevHover = prevPageRect;
                                                if (valneRen.game.TipDialog.isHovered(prevHover[0], prevHover[1], prevHover[2], prevHover[3])) {
                                                    pageButtonHover = 0;
                                                } else {
                                                    short[] nextHover = nextPageRect;
                                                    if (valneRen.game.TipDialog.isHovered(nextHover[0], nextHover[1], nextHover[2], nextHover[3])) {
                                                        pageButtonHover = 1;
                                                    } else {
                                                        short[] boxHover = pageNumberRect;
                                                        if (valneRen.game.TipDialog.isHovered(boxHover[0], boxHover[1], boxHover[2], boxHover[3])) {
                                                            pageButtonHover = 2;
                                                        } else {
                                                            pageButtonHover = -1;
                                                        }
                                                    }
                                                }
                                                int pages = pageCount;
                                                int rows = pages == 1 || currentPage + 1 == pages ? lastPageRows : itemsPerPage;
                                                for (int i = 0; i < rows; i++) {
                                                    short[] list = listRect;
                                                    short listX = list[0];
                                                    short listY = list[1];
                                                    int gap = rowGap;
                                                    short height = rowHeight;
                                                    // Row hit boxes start at the list's x, are 10 pixels
                                                    // narrower than the list, and use the same row
                                                    // positions as paintMenu; the first row hit opens
                                                    // its entry.
                                                    if (valneRen.game.TipDialog.isClicked(listX, LayoutHelper.rowTop(gap, height, i, listY + gap),
                                                            list[2] - 10, height)) {
                                                        // selectedRow gets the absolute index so the entry
                                                        // opened is the one on this page, not the page's
                                                        // first rows.
                                                        selectedRow = (byte) (currentPage * itemsPerPage + i);
                                                        menuFocus = 0;
                                                        openAllEntry();
                                                        break;
                                                    }
                                                }
                                            } else {
                                                focusResult = 1;
                                            }
                                        } else if (tab == 1) {
                                            if (armyCount != 0) {
                                                short[] prev = prevPageRect;
                                                if (valneRen.game.TipDialog.isClicked(prev[0], prev[1], prev[2], prev[3])) {
                                                    if (--currentPage < 0) {
                                                        currentPage = 0;
                                                    }
                                                } else {
                                                    short[] next = nextPageRect;
                                                    if (valneRen.game.TipDialog.isClicked(next[0], next[1], next[2], next[3])) {
                                                        int nextPage = ++currentPage + 1;
                                                        int pages = pageCount;
                                                        if (nextPage >= pages) {
                                                            currentPage = pages - 1;
                                                        }
                                                    } else {
                                                        short[] pageBox = pageNumberRect;
                                                        if (valneRen.game.TipDialog.isClicked(pageBox[0], pageBox[1], pageBox[2], pageBox[3])) {
                                                            String title = LocalizedText.get(115,
                                                                    "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null);
                                                            StringBuilder builder = new StringBuilder();
                                                            BaseInput.showText("tabarmypage", title,
                                                                    LayoutHelper.pageText(currentPage, 1, builder, ""), 0, 1, 3, 1, false);
                                                        }
                                                    }
                                                }
                                                String text = BaseInput.getText("tabarmypage");
                                                if (!text.equals("") && BaseUtil.isDigital(text)
                                                        && !text.equals(LayoutHelper.builder("").append(currentPage + 1).toString())) {
                                                    int page = BaseUtil.intValue(text) - 1;
                                                    currentPage = page;
                                                    if (page <= 0) {
                                                        currentPage = 0;
                                                    } else {
                                                        int pages = pageCount;
                                                        if (page + 1 >= pages) {
                                                            currentPage = pages - 1;
                                                        }
                                                    }
                                                    BaseInput.clearText("tabarmypage");
                                                }
                                                short[] prevHover = prevPageRect;
                                                if (valneRen.game.TipDialog.isHovered(prevHover[0], prevHover[1], prevHover[2], prevHover[3])) {
                                                    pageButtonHover = 0;
                                                } else {
                                                    short[] nextHover = nextPageRect;
                                                    if (valneRen.game.TipDialog.isHovered(nextHover[0], nextHover[1], nextHover[2], nextHover[3])) {
                                                        pageButtonHover = 1;
                                                    } else {
                                                        short[] boxHover = pageNumberRect;
                                                        if (valneRen.game.TipDialog.isHovered(boxHover[0], boxHover[1], boxHover[2], boxHover[3])) {
                                                            pageButtonHover = 2;
                                                        } else {
                                                            pageButtonHover = -1;
                                                        }
                                                    }
                                                }
                                                int pages = pageCount;
                                                int rows = pages == 1 || currentPage + 1 == pages ? lastPageRows : itemsPerPage;
                                                for (int i = 0; i < rows; i++) {
                                                    short[] list = listRect;
                                                    short listX = list[0];
                                                    short listY = list[1];
                                                    int gap = rowGap;
                                                    short height = rowHeight;
                                                    if (valneRen.game.TipDialog.isClicked(listX, LayoutHelper.rowTop(gap, height, i, listY + gap),
                                                            list[2] - 10, height)) {
                                                        selectedRow = (byte) (currentPage * itemsPerPage + i);
                                                        menuFocus = 0;
                                                        openArmyEntry();
                                                        break;
                                                    }
                                                }
                                            } else {
                                                focusResult = 1;
                                            }
                                        } else if (tab == 2) {
                                            if (warnCount != 0) {
                                                short[] prev = prevPageRect;
                                                if (valneRen.game.TipDialog.isClicked(prev[0], prev[1], prev[2], prev[3])) {
                                                    if (--currentPage < 0) {
                                                        currentPage = 0;
                                                    }
                                                } else {
                                                    short[] next = nextPageRect;
                                                    if (valneRen.game.TipDialog.isClicked(next[0], next[1], next[2], next[3])) {
                                                        int nextPage = ++currentPage + 1;
                                                        int pages = pageCount;
                                                        if (nextPage >= pages) {
                                                            currentPage = pages - 1;
                                                        }
                                                    } else {
                                                        short[] pageBox = pageNumberRect;
                                                        if (valneRen.game.TipDialog.isClicked(pageBox[0], pageBox[1], pageBox[2], pageBox[3])) {
                                                            String title = LocalizedText.get(115,
                                                                    "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null);
                                                            StringBuilder builder = new StringBuilder();
                                                            BaseInput.showText("tabwarnpage", title,
                                                                    LayoutHelper.pageText(currentPage, 1, builder, ""), 0, 1, 3, 1, false);
                                                        }
                                                    }
                                                }
                                                String text = BaseInput.getText("tabwarnpage");
                                                if (!text.equals("") && BaseUtil.isDigital(text)
                                                        && !text.equals(LayoutHelper.builder("").append(currentPage + 1).toString())) {
                                                    int page = BaseUtil.intValue(text) - 1;
                                                    currentPage = page;
                                                    if (page <= 0) {
                                                        currentPage = 0;
                                                    } else {
                                                        int pages = pageCount;
                                                        if (page + 1 >= pages) {
                                                            currentPage = pages - 1;
                                                        }
                                                    }
                                                    BaseInput.clearText("tabwarnpage");
                                                }
                                                short[] prevHover = prevPageRect;
                                                if (valneRen.game.TipDialog.isHovered(prevHover[0], prevHover[1], prevHover[2], prevHover[3])) {
                                                    pageButtonHover = 0;
                                                } else {
                                                    short[] nextHover = nextPageRect;
                                                    if (valneRen.game.TipDialog.isHovered(nextHover[0], nextHover[1], nextHover[2], nextHover[3])) {
                                                        pageButtonHover = 1;
                                                    } else {
                                                        short[] boxHover = pageNumberRect;
                                                        if (valneRen.game.TipDialog.isHovered(boxHover[0], boxHover[1], boxHover[2], boxHover[3])) {
                                                            pageButtonHover = 2;
                                                        } else {
                                                            pageButtonHover = -1;
                                                        }
                                                    }
                                                }
                                                int pages = pageCount;
                                                int rows = pages == 1 || currentPage + 1 == pages ? lastPageRows : itemsPerPage;
                                                for (int i = 0; i < rows; i++) {
                                                    short[] list = listRect;
                                                    short listX = list[0];
                                                    short listY = list[1];
                                                    int gap = rowGap;
                                                    short height = rowHeight;
                                                    if (valneRen.game.TipDialog.isClicked(listX, LayoutHelper.rowTop(gap, height, i, listY + gap),
                                                            list[2] - 10, height)) {
                                                        selectedRow = (byte) (currentPage * itemsPerPage + i);
                                                        menuFocus = 0;
                                                        // After a warning row opens, input is cleared so the
                                                        // same tap is not read by the popup or catalog on
                                                        // the next frame.
                                                        openWarnEntry();
                                                        BaseInput.clearState();
                                                        break;
                                                    }
                                                }
                                            } else {
                                                focusResult = 1;
                                            }
                                        } else if (tab != 3) {
                                            focusResult = 0;
                                        } else if (garrisonCount != 0) {
                                            short[] prev = prevPageRect;
                                            if (valneRen.game.TipDialog.isClicked(prev[0], prev[1], prev[2], prev[3])) {
                                                if (--currentPage < 0) {
                                                    currentPage = 0;
                                                }
                                            } else {
                                                short[] next = nextPageRect;
                                                if (valneRen.game.TipDialog.isClicked(next[0], next[1], next[2], next[3])) {
                                                    int nextPage = ++currentPage + 1;
                                                    int pages = pageCount;
                                                    if (nextPage >= pages) {
                                                        currentPage = pages - 1;
                                                    }
                                                } else {
                                                    short[] pageBox = pageNumberRect;
                                                    if (valneRen.game.TipDialog.isClicked(pageBox[0], pageBox[1], pageBox[2], pageBox[3])) {
                                                        String title = LocalizedText.get(115,
                                                                "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null);
                                                        StringBuilder builder = new StringBuilder();
                                                        BaseInput.showText("tabdefendpage", title,
                                                                LayoutHelper.pageText(currentPage, 1, builder, ""), 0, 1, 3, 1, false);
                                                    }
                                                }
                                            }
                                            String text = BaseInput.getText("tabdefendpage");
                                            if (!text.equals("") && BaseUtil.isDigital(text)
                                                    && !text.equals(LayoutHelper.builder("").append(currentPage + 1).toString())) {
                                                int page = BaseUtil.intValue(text) - 1;
                                                currentPage = page;
                                                if (page <= 0) {
                                                    currentPage = 0;
                                                } else {
                                                    int pages = pageCount;
                                                    if (page + 1 >= pages) {
                                                        currentPage = pages - 1;
                                                    }
                                                }
                                                BaseInput.clearText("tabdefendpage");
                                            }
                                            short[] prevHover = prevPageRect;
                                            if (valneRen.game.TipDialog.isHovered(prevHover[0], prevHover[1], prevHover[2], prevHover[3])) {
                                                pageButtonHover = 0;
                                            } else {
                                                short[] nextHover = nextPageRect;
                                                if (valneRen.game.TipDialog.isHovered(nextHover[0], nextHover[1], nextHover[2], nextHover[3])) {
                                                    pageButtonHover = 1;
                                                } else {
                                                    short[] boxHover = pageNumberRect;
                                                    if (valneRen.game.TipDialog.isHovered(boxHover[0], boxHover[1], boxHover[2], boxHover[3])) {
                                                        pageButtonHover = 2;
                                                    } else {
                                                        pageButtonHover = -1;
                                                    }
                                                }
                                            }
                                            int pages = pageCount;
                                            int rows = pages == 1 || currentPage + 1 == pages ? lastPageRows : itemsPerPage;
                                            for (int i = 0; i < rows; i++) {
                                                short[] list = listRect;
                                                short listX = list[0];
                                                short listY = list[1];
                                                int gap = rowGap;
                                                short height = rowHeight;
                                                if (valneRen.game.TipDialog.isClicked(listX, LayoutHelper.rowTop(gap, height, i, listY + gap),
                                                        list[2] - 10, height)) {
                                                    selectedRow = (byte) (currentPage * itemsPerPage + i);
                                                    menuFocus = 0;
                                                    openGarrisonEntry();
                                                    break;
                                                }
                                            }
                                        } else {
                                            focusResult = 1;
                                        }
                                        // focusResult is applied only on frames without a tab
                                        // change; 0 focuses the rows and 1 the refresh button.
                                        if (focusResult == 0) {
                                            menuFocus = 0;
                                        } else if (focusResult == 1) {
                                            menuFocus = 1;
                                        }
                                    }
                                } else {
                                    menuFocus = 1;
                                    DrawUtil.playClick();
                                    confirmed = 0;
                                }
                            } else {
                                menuFocus = 2;
                                DrawUtil.playClick();
                                confirmed = 0;
                            }
                        } else {
                            menuFocus = 1;
                            short[] rect = menuRefreshRect;
                            pressX = rect[0];
                            pressY = rect[1];
                            pressWidth = rect[2];
                            pressHeight = rect[3];
                            DrawUtil.markPressed(pressX, pressY, pressWidth, pressHeight);
                            confirmed = 0;
                        }
                    }
                } else {
                    confirmed = 0;
                }
                // Release (touch state 2) or a confirm key acts on whatever has focus: return
                // closes the page, refresh asks for new data, and the rows open the selected entry
                // of the current tab.
                if (touch == 2 || confirmed != 0) {
                    byte focus = menuFocus;
                    // Before handing control back, return removes this page's buttons, scroll
                    // lists and menus; focus 3 marks the page as closing.
                    if (focus == 2) {
                        menuFocus = 3;
                        BaseInput.clearState();
                        ButtonList.remove("menu");
                        ScrollList.clearAll();
                        MenuStore.clearAll();
                        ButtonList.clear();
                        PageMain.invokeReturn();
                    } else if (focus == 1) {
                        // refresh at most once every ten seconds
                        if (PageMain.getCurTime() - lastRefreshTime > 10000L) {
                            DrawUtil.showWaiting(LocalizedText.get(2, "di_\u8054\u7f51\u540c\u6b65\u4e2d", null));
                            requestArmyAction(0, 0L, 0, 20);
                            lastRefreshTime = PageMain.getCurTime();
                        } else {
                            DrawUtil.showTip(LocalizedText.get(3, "di_\u63d0\u793a\u5237\u65b0\u8fc7\u5feb", null));
                            // The refresh request is refused here, so the loading indicator is
                            // hidden while the tip is shown.
                            DrawUtil.loadingVisible = false;
                        }
                    } else if (focus == 0) {
                        // A confirm with the rows focused opens the entry at selectedRow with the
                        // current tab's opener.
                        byte tab = currentTab;
                        if (tab == 0) {
                            openAllEntry();
                        } else if (tab == 1) {
                            openArmyEntry();
                        } else if (tab == 2) {
                            openWarnEntry();
                        } else if (tab == 3) {
                            openGarrisonEntry();
                        }
                    }
                }
            } else {
                if (step == 6) {
                    handled: {
                        if (dialogShowing) {
                            if (DrawUtil.getConfirmResult() >= 0) {
                                DrawUtil.dialogShowing = false;
                            }
                        } else {
                            int touch = DrawUtil.getTouchState();
                            selectItem: {
                                int confirmed;
                                if (touch == 0) {
                                    // handleBackInput returning 0 leaves the catalog for the tab
                                    // list through focusResult 0.
                                    if (valneRen.gameHD.TipPanel.handleBackInput() == 0) {
                                        focusResult = 0;
                                        break handled;
                                    }
                                    // Key 1 on the first catalog button moves focus back to the
                                    // rows.
                                    if (catalogFocus == 1 && MenuStore.getFocusIndex("catalog") == 0
                                            && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
                                        catalogFocus = 0;
                                        BaseInput.clearState();
                                        break handled;
                                    }
                                    // The catalog menu updates in mode 3 with focus and mode 2
                                    // without. A result ending in "2" confirms the focused button;
                                    // one ending in "1" only gives it focus.
                                    String result = MenuStore.update("catalog", catalogFocus == 1 ? 3 : 2);
                                    if (result.endsWith("2")) {
                                        catalogFocus = 1;
                                        BaseInput.clearState();
                                        confirmed = 1;
                                    } else {
                                        if (result.endsWith("1")) {
                                            catalogFocus = 1;
                                            break handled;
                                        }
                                        confirmed = 0;
                                    }
                                    short[] prev = prevPageRect;
                                    int newPage;
                                    // Previous page: at page 0 nothing moves. If the target page
                                    // still holds unloaded entries, its ten-page block is
                                    // requested and pendingPage records the move; otherwise the
                                    // page moves at once. With catalogPage 12 the request asks for
                                    // block (12 - 1) / 10 = 1.
                                    if (valneRen.game.TipDialog.isClicked(prev[0], prev[1], prev[2], prev[3])) {
                                        int page = catalogPage;
                                        if (page <= 0) {
                                            catalogPage = 0;
                                        } else if (isPageMissing(page - 1)) {
                                            requestArmyAction(-1, PageStore.catalogKeys[listArg], (catalogPage - 1) / 10, catalogRequestSize);
                                            pendingPage = 0;
                                        } else {
                                            newPage = catalogPage - 1;
                                            catalogPage = newPage;
                                        }
                                    } else {
                                        short[] next = nextPageRect;
                                        if (!valneRen.game.TipDialog.isClicked(next[0], next[1], next[2], next[3])) {
                                            short[] pageBox = pageNumberRect;
                                            if (valneRen.game.TipDialog.isClicked(pageBox[0], pageBox[1], pageBox[2], pageBox[3])) {
                                                String title = LocalizedText.get(115,
                                                        "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null);
                                                StringBuilder builder = new StringBuilder();
                                                BaseInput.showText("catalogpage", title, LayoutHelper.pageText(catalogPage, 1, builder, ""), 0,
                                                        1, 3, 1, false);
                                            }
                                        } else {
                                            // Next page: from the last page it stays there; an
                                            // unloaded target asks for block (catalogPage + 1) /
                                            // 10 and records pendingPage 1.
                                            int page = catalogPage + 1;
                                            int pages = pageCount;
                                            if (page >= pages) {
                                                catalogPage = pages - 1;
                                            } else if (isPageMissing(page)) {
                                                requestArmyAction(-1, PageStore.catalogKeys[listArg], (catalogPage + 1) / 10, catalogRequestSize);
                                                pendingPage = 1;
                                            } else {
                                                newPage = catalogPage + 1;
                                                catalogPage = newPage;
                                            }
                                        }
                                    }
                                    String text = BaseInput.getText("catalogpage");
                                    if (!text.equals("") && BaseUtil.isDigital(text)
                                            && !text.equals(LayoutHelper.builder("").append(catalogPage + 1).toString())) {
                                        // A typed page is made zero-based and clamped first. If it
                                        // differs from the current page and is unloaded, its block
                                        // is requested and pendingPage becomes 100 plus the page
                                        // (page 23 asks for block 2 and stores 123); a loaded page
                                        // is shown at once.
                                        int page = BaseUtil.intValue(text) - 1;
                                        if (page <= 0) {
                                            page = 0;
                                        } else {
                                            int pages = pageCount;
                                            if (page + 1 >= pages) {
                                                page = pages - 1;
                                            }
                                        }
                                        if (page != catalogPage) {
                                            if (isPageMissing(page)) {
                                                requestArmyAction(-1, PageStore.catalogKeys[listArg], page / 10, catalogRequestSize);
                                                page += 100;
                                                pendingPage = (short) page;
                                            } else {
                                                catalogPage = page;
                                            }
                                        }
                                        BaseInput.clearText("catalogpage");
                                    }
                                    short[] prevHover = prevPageRect;
                                    if (valneRen.game.TipDialog.isHovered(prevHover[0], prevHover[1], prevHover[2], prevHover[3])) {
                                        pageButtonHover = 0;
                                    } else {
                                        short[] nextHover = nextPageRect;
                                        if (valneRen.game.TipDialog.isHovered(nextHover[0], nextHover[1], nextHover[2], nextHover[3])) {
                                            pageButtonHover = 1;
                                        } else {
                                            short[] boxHover = pageNumberRect;
                                            if (valneRen.game.TipDialog.isHovered(boxHover[0], boxHover[1], boxHover[2], boxHover[3])) {
                                                pageButtonHover = 2;
                                            } else {
                                                pageButtonHover = -1;
                                            }
                                        }
                                    }
                                    int pages = pageCount;
                                    int rows = pages == 1 || catalogPage + 1 == pages ? lastPageRows : itemsPerPage;
                                    // A tapped row selects its entry, chooses a popup type by
                                    // listMode much as openAllEntry does, and opens the popup with
                                    // returnState 6, so closing it returns to the catalog.
                                    for (int i = 0; i < rows; i++) {
                                        short[] list = listRect;
                                        short listX = list[0];
                                        short listY = list[1];
                                        int gap = rowGap;
                                        short height = rowHeight;
                                        if (valneRen.game.TipDialog.isClicked(listX, LayoutHelper.rowTop(gap, height, i, listY + gap), list[2] - 10, height)) {
                                            catalogFocus = 0;
                                            short entry = idList[catalogPage * itemsPerPage + i];
                                            selectedId = entry;
                                            byte type = listMode;
                                            byte nextType;
                                            if (type == 1) {
                                                long[] ids = PageStore.getArmyIds();
                                                short index = selectedId;
                                                selectedKey = ids[index];
                                                int armyStatus = PageStore.getArmyState(index);
                                                short typeIndex = selectedId;
                                                byte armyType = PageStore.armyTypes[typeIndex];
                                                if (armyStatus != 1) {
                                                    if (armyStatus == 3) {
                                                        PanelLayout.detailMode = true;
                                                        openArmyDetail();
                                                    } else {
                                                        actionType = 0;
                                                    }
                                                } else if (armyType != 2 && armyType != 0) {
                                                    if (armyType == 7) {
                                                        actionType = 5;
                                                    } else {
                                                        nextType = 4;
                                                        actionType = nextType;
                                                    }
                                                }
                                            } else if (type == 2) {
                                                selectedKey = PageStore.getWarnId(entry);
                                                if (PageStore.getWarnRemainTime(selectedId) > 0L) {
                                                    actionType = 1;
                                                } else {
                                                    nextType = 8;
                                                    actionType = nextType;
                                                }
                                            } else if (type == 3) {
                                                selectedKey = PageStore.getGarrisonId(entry);
                                                short index = selectedId;
                                                if (PageStore.garrisonInBattle[index] == 1) {
                                                    actionType = 6;
                                                } else {
                                                    actionType = 2;
                                                }
                                            } else {
                                                nextType = (byte) (type - 1);
                                                actionType = nextType;
                                            }
                                            state = 5;
                                            returnState = 6;
                                            showActionPopup();
                                            break selectItem;
                                        }
                                    }
                                } else {
                                    confirmed = 0;
                                }
                                // Beyond this point only a release or a confirm acts, and only
                                // while the catalog buttons have focus.
                                if (touch != 2 && confirmed == 0) {
                                    break handled;
                                }
                                byte focus = catalogFocus;
                                if (focus == 0 || focus != 1) {
                                    break handled;
                                }
                                // The first loaded entry, or 0 when none is loaded, becomes the
                                // selection, and selectedKey its warning id, before the focused
                                // button is read.
                                int i = 0;
                                short first;
                                while (true) {
                                    short[] entries = idList;
                                    if (i >= entries.length) {
                                        first = 0;
                                        break;
                                    }
                                    if (entries[i] >= 0) {
                                        first = entries[i];
                                        break;
                                    }
                                    i++;
                                }
                                selectedId = first;
                                selectedKey = PageStore.getWarnId(first);
                                String buttonName = MenuStore.getButtonName("catalog", MenuStore.getFocusIndex("catalog"));
                                String[] buttons = {"catalog_reside", "catalog_return"};
                                // Only the reside and return buttons are handled. Return resets
                                // the catalog menu and leaves it through focusResult 0.
                                if (!buttonName.equals(buttons[0])) {
                                    if (buttonName.equals(buttons[1])) {
                                        MenuStore.reset("catalog", true);
                                        focusResult = 0;
                                    }
                                    break handled;
                                }
                                short typeIndex = selectedId;
                                byte warnType = PageStore.warnTypes[typeIndex];
                                // Warning types 0, 1 and 2 map to battle types 5, 6 and 7; the
                                // battle opens on the warning's battle id with its target's name.
                                int battleType = (new int[]{5, 6, 7})[warnType];
                                short idIndex = selectedId;
                                long battleId = PageStore.warnBattleIds[idIndex];
                                short nameIndex = selectedId;
                                ExpeditionPanel.openBattle(null, battleType, battleId, PageStore.warnTargetNames[nameIndex]);
                                // returnState 6 makes the end of the warning detail reopen this
                                // catalog instead of going to the tab list.
                                returnState = 6;
                                state = 3;
                                warnState = 1;
                            }
                            // focusResult 1 keeps the catalog open for this frame.
                            focusResult = 1;
                        }
                    }
                    if (focusResult != 0) {
                        return;
                    }
                    // Leaving the catalog returns to the tab list and refreshes the current tab;
                    // tab 3 reaches refreshGarrisonList at the end of update.
                    state = 0;
                    byte tab = currentTab;
                    if (tab == 0) {
                        refreshAllList();
                        return;
                    }
                    if (tab == 1) {
                        refreshArmyList();
                        return;
                    }
                    if (tab == 2) {
                        refreshWarnList();
                        return;
                    }
                    if (tab != 3) {
                        return;
                    }
                } else if (step == 2) {
                    // When the army detail returns 0, the page goes back to the tab list and the
                    // current tab's list is refreshed.
                    if (updateArmyDetail() != 0) {
                        return;
                    }
                    state = 0;
                    byte tab = currentTab;
                    if (tab == 0) {
                        refreshAllList();
                        return;
                    }
                    if (tab == 1) {
                        refreshArmyList();
                        return;
                    }
                    if (tab == 2) {
                        refreshWarnList();
                        return;
                    }
                    if (tab != 3) {
                        return;
                    }
                } else {
                    if (step == 4) {
                        // The end of the garrison detail returns to the tab list without
                        // refreshing it.
                        if (updateGarrisonDetail() == 0) {
                            state = 0;
                        }
                        return;
                    }
                    if (step != 3) {
                        // When the popup ends, the page goes back to the state it was opened from,
                        // and returnState is cleared to -1.
                        if (step == 5 && handleActionPopup() == 0) {
                            state = returnState;
                            returnState = -1;
                        }
                        return;
                    }
                    if (updateWarnDetail() != 0) {
                        return;
                    }
                    // A warning detail opened from the catalog goes back to it: openCatalog
                    // rebuilds it from listMode and listArg with the kept catalogPage.
                    int previousState = returnState;
                    if (previousState == 6) {
                        state = previousState;
                        returnState = -1;
                        openCatalog(listMode, listArg);
                        return;
                    }
                    state = 0;
                    byte tab = currentTab;
                    if (tab == 0) {
                        refreshAllList();
                        return;
                    }
                    if (tab == 1) {
                        refreshArmyList();
                        return;
                    }
                    if (tab == 2) {
                        refreshWarnList();
                        return;
                    }
                    if (tab != 3) {
                        return;
                    }
                }
                // Reached for tab 3 after the catalog, the army detail or the warning detail has
                // ended.
                refreshGarrisonList();
            }
        }
    }

    /**
     * Opens the battle information page for a battle id and type, unless ClientInfo.version() is
     * 3, in which case only a tip is shown. On one platform value, while ExpeditionPanel.viewMode
     * is 11, it also sets temporary page status 60. SceneState.pendingSwitch is cleared in every
     * case.
     */
    public static void showBattleInfo(long battleId, int battleType) {
        if (ClientInfo.version() == 3) {
            Ui.showTip(Texts.get(20, "di_\u63d0\u793a\u7248\u672c\u8fc7\u4f4e", null));
        } else {
            BattleInfoPage.battleId = battleId;
            BattleInfoPage.battleType = battleType;
            BattleInfoPage.open(1);
            BaseInput.clearState();
            if ((BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) && ExpeditionPanel.viewMode == 11) {
                PageMain.setTempStatus(60);
            }
        }
        SceneState.pendingSwitch = false;
    }

    /**
     * Handles the reply to requestArmyAction: ends loading, has PageStore parse the data, closes
     * any dialog, and refreshes the all-entries list only for requests made in mode 0. Catalog
     * requests use mode -1 and get no refresh here.
     */
    public static void clearRequest(String data) {
        loading = false;
        PageStore.parseArmyData(data);
        DrawUtil.dialogShowing = false;
        if (requestMode == 0) {
            refreshAllList();
        }
    }

    /**
     * Opens the catalog on group index of group type. It lays out the frame and buttons (reside
     * exists only for warnings), takes the group's entries as idList, computes the row metrics as
     * the tab lists do, and sets the request size to ten pages. It keeps catalogPage if that page
     * still exists, asks the server for it if it is not loaded, and works out the page count and
     * the rows on the last page.
     */
    public static void openCatalog(int type, int index) {
        state = 6;
        listMode = (byte) type;
        listArg = index;
        int noExtraPage = 0;
        catalogFocus = 0;
        int buttonWidth = DrawUtil.buttonWidth(40);
        int buttonHeight = DrawUtil.buttonHeight(40);
        layoutFrame();
        String[] buttons = {"catalog_reside", "catalog_return"};
        short[] images = {2544, 2547};
        MenuStore.reset("catalog", true);
        for (int i = 0; i < 2; i++) {
            ButtonList.register(buttons[i], 40, images[i], images[i], "", buttonWidth);
        }
        // Buttons are placed only while the catalog menu's layout state is 0; otherwise the
        // existing layout is kept.
        if (MenuStore.getLayoutState("catalog") == 0) {
            if (listMode == 2) {
                String resideButton = buttons[0];
                short[] frame = frameRect;
                int resideX = frame[0] + 25;
                LayoutHelper.addBottomButton(frame[1], frame[3], -15, buttonHeight, "catalog", resideButton, resideX);
            }
            String returnButton = buttons[1];
            short[] frame = frameRect;
            int returnX = LayoutHelper.edgeOffset(frame[0], frame[2], -25, buttonWidth);
            LayoutHelper.addBottomButton(frame[1], frame[3], -15, buttonHeight, "catalog", returnButton, returnX);
        }
        idList = PageStore.getGroup(type, index);
        if ((rowHeight = (short) (fontHeight * 2)) < 40) {
            rowHeight = 40;
        }
        short baseHeight = rowHeight;
        short fullHeight = (short) (rowPadding * 3 + baseHeight);
        rowHeight = fullHeight;
        rowGap = 5;
        short[] list = listRect;
        int rows = list[3] / (fullHeight + 5);
        itemsPerPage = rows;
        // A request covers ten pages of rows: 5 rows a page gives requests of 50 entries.
        catalogRequestSize = rows * 10;
        rowGap = (list[3] - fullHeight * rows) / (rows + 1);
        // catalogPage is kept between openings so returning from a warning detail shows the same
        // page; -1 means unset and becomes 0.
        if (catalogPage == -1) {
            catalogPage = 0;
        }
        short[] entries = idList;
        if (entries != null && entries.length > 0) {
            int page = catalogPage;
            // The kept page is used only if its first index is inside the group: with 5 rows a
            // page and 12 entries, page 2 (index 10) stays, and page 3 (index 15) goes back to 0.
            if (itemsPerPage * page < entries.length) {
                if (isPageMissing(page)) {
                    // Only the ten-page block holding the current page is requested; the others
                    // are fetched as the user pages to them.
                    requestArmyAction(-1, PageStore.catalogKeys[listArg], catalogPage / 10, catalogRequestSize);
                }
            } else {
                catalogPage = 0;
            }
        } else {
            catalogPage = 0;
        }
        short[] counted = idList;
        if (counted != null && counted.length > 0) {
            int length = counted.length;
            int perPage = itemsPerPage;
            // Pages round up, as in refreshAllList: 12 entries at 5 a page give 3.
            pageCount = length / perPage + (counted.length % perPage != 0 ? 1 : noExtraPage);
        } else {
            pageCount = 1;
        }
        short[] all = idList;
        int length = all.length;
        int perPage = itemsPerPage;
        // Last-page rows as in refreshAllList: 12 at 5 a page gives 2, and 10 gives 5.
        if (length % perPage == 0) {
            if (all.length <= perPage) {
                perPage = all.length;
            }
        } else {
            perPage = all.length % perPage;
        }
        lastPageRows = perPage;
    }

    /**
     * Sends the army-action request: byte 7, the long key, then page and size as shorts, under
     * packet id 5632. loading stays true until clearRequest. The mode decides what that reply
     * refreshes.
     */
    public static void requestArmyAction(int mode, long key, int page, int size) {
        // loading is set before the request goes out, so paintCatalog shows the waiting text until
        // clearRequest clears it.
        loading = true;
        requestMode = mode;
        // The data stream is named and opened, the fields are written in order, and its bytes are
        // copied out before it is closed and sent.
        BaseIO.openDos("reqArmyAction");
        BaseIO.writeByte("reqArmyAction", (byte) 7);
        BaseIO.writeLong("reqArmyAction", key);
        BaseIO.writeShort("reqArmyAction", (short) page);
        BaseIO.writeShort("reqArmyAction", (short) size);
        byte[] data = BaseIO.dos2DataArray("reqArmyAction");
        BaseIO.closeDos("reqArmyAction");
        NetRespPoller.send((short) 5632, data);
        DrawUtil.showWaiting(LocalizedText.get(1, "di_\u8054\u7f51\u519b\u60c5\u83b7\u53d6", null));
    }

    // a page still holding -1 placeholders has not been loaded yet
    public static boolean isPageMissing(int page) {
        // Checks the slots of one catalog page, from page times itemsPerPage up to the end of that
        // page or of idList, whichever comes first. Any -1 slot means the page is missing. A page
        // that starts past the end reports false: with 5 rows a page, page 2 checks indexes 10 to
        // 14.
        int i = 0;
        while (true) {
            int perPage = itemsPerPage;
            if (i >= perPage) {
                return false;
            }
            short[] entries = idList;
            if (page * perPage + i >= entries.length) {
                return false;
            }
            if (entries[perPage * page + i] == -1) {
                return true;
            }
            i++;
        }
    }

    /**
     * Sets both currentTab and the tab panel to the same tab, so the next update sees no tab
     * change and does not refresh that tab's list itself.
     */
    public static void selectTab(int tab) {
        currentTab = (byte) tab;
        TabPanel.select("menu", tab);
    }

    /**
     * Opens the warning tab's row: a group of one opens that warning's popup (8 once its time has
     * run out, 1 before), and a larger group opens the catalog on that group index.
     */
    public static void openWarnEntry() {
        short[][] groups = PageStore.getGroups(2);
        byte row = selectedRow;
        if (groups[row].length == 1) {
            selectedKey = PageStore.getWarnId(selectedId = PageStore.getGroups(2)[selectedRow][0]);
            if (PageStore.getWarnRemainTime(selectedId) <= 0L) {
                actionType = 8;
            } else {
                actionType = 1;
            }
            showActionPopup();
            state = 5;
            returnState = 0;
        } else {
            openCatalog(2, row);
        }
    }

    /**
     * Also drops idList, so paint and update see no catalog after this.
     */
    public static void clearMenus() {
        MenuStore.clearAll();
        valneRen.game.GameUi2.clear();
        TabPanel.clear();
        idList = null;
    }

    /**
     * Fills the action popup for actionType: 0 speedup, check and return; 1 attack, check and
     * return; 2 send all or recall, by dispatch state, with check and return; 3 send or unit
     * recall with return; 4 and 8 battle info and return; 5 detection check and return; 6 battle
     * info, recall, check and return; 7 unit recall and return. Labels are always empty strings.
     * Other types pass null names and icons.
     */
    public static void showActionPopup() {
        Ui.buttonWidth(7);
        Ui.buttonHeight(7);
        MenuStore.reset("actionpop", true);
        byte type = actionType;
        short[] icons = null;
        String[] labels;
        String[] names;
        if (type == 0) {
            names = new String[]{"actionpop_speedup", "actionpop_expcheck", "actionpop_return"};
            labels = new String[]{"", "", ""};
            icons = new short[]{2945, 2933, 2938};
        } else if (type == 1) {
            names = new String[]{"actionpop_attack", "actionpop_warncheck", "actionpop_return"};
            labels = new String[]{"", "", ""};
            icons = new short[]{2954, 2933, 2938};
        } else if (type == 2) {
            // A garrison whose dispatch state is 0 can send; any other dispatch state offers
            // recall instead.
            if (PageStore.getDispatchState(selectedId) == 0) {
                names = new String[]{"actionpop_sendall", "actionpop_garcheck", "actionpop_return"};
                labels = new String[]{"", "", ""};
                icons = new short[]{3230, 2933, 2938};
            } else {
                names = new String[]{"actionpop_callback", "actionpop_garcheck", "actionpop_return"};
                labels = new String[]{"", "", ""};
                icons = new short[]{2953, 2933, 2938};
            }
        } else if (type == 3) {
            if (PageStore.getDispatchState(selectedId) == 0) {
                names = new String[]{"actionpop_send", "actionpop_return"};
                labels = new String[]{"", ""};
                icons = new short[]{3230, 2938};
            } else {
                names = new String[]{"actionpop_back", "actionpop_return"};
                labels = new String[]{"", ""};
                icons = new short[]{2961, 2938};
            }
        } else if (type != 7) {
            if (type != 4 && type != 8) {
                if (type == 5) {
                    names = new String[]{"actionpop_detectcheck", "actionpop_return"};
                    labels = new String[]{"", ""};
                    icons = new short[]{2933, 2938};
                } else if (type == 6) {
                    names = new String[]{"actionpop_infoBattle", "actionpop_callback", "actionpop_garcheck",
                            "actionpop_return"};
                    labels = new String[]{"", "", "", ""};
                    icons = new short[]{3292, 2953, 2933, 2938};
                } else {
                    names = null;
                    labels = null;
                }
            } else {
                names = new String[]{"actionpop_infoBattle", "actionpop_return"};
                labels = new String[]{"", ""};
                icons = new short[]{3292, 2938};
            }
        } else {
            names = new String[]{"actionpop_back", "actionpop_return"};
            labels = new String[]{"", ""};
            icons = new short[]{2961, 2938};
        }
        PanelLayout.showPopupMenu(icons, names, labels);
    }

    /**
     * Derives the page rectangles from PanelLayout's frame. The content area is inset 25 pixels on
     * each side (so 50 narrower) and starts below the header. The list area sits inside it below
     * the tab strip, inset 5 pixels and 10 narrower, and loses the tab height plus 10 from its
     * height. Every paging calculation divides the list height by the row height.
     */
    public static void layoutFrame() {
        short[] frame = PanelLayout.getFrameRect();
        frameRect = frame;
        short[] content = new short[4];
        content[0] = (short) (frame[0] + 25);
        short frameY = frame[1];
        int headerHeight = PanelLayout.headerHeight;
        content[1] = (short) (frameY + headerHeight);
        short[] outer = frameRect;
        content[2] = (short) (outer[2] - 50);
        content[3] = (short) LayoutHelper.remainingHeight(40, 25, outer[3] - headerHeight);
        contentRect = content;
        short[] list = new short[4];
        list[0] = (short) (content[0] + 5);
        short contentY = content[1];
        int tabHeight = PanelLayout.tabHeight;
        list[1] = (short) (contentY + tabHeight + 5);
        short[] inner = contentRect;
        list[2] = (short) (inner[2] - 10);
        list[3] = (short) (inner[3] - tabHeight - 10);
        listRect = list;
    }

    /**
     * Opens the garrison detail in its info sub-state; layoutGarrisonDetail reads selectedId, so
     * the selection must be set first.
     */
    public static void openGarrisonDetail() {
        state = 4;
        garrisonState = 0;
        layoutGarrisonDetail();
    }

    /**
     * Recomputes paging for the army tab as refreshAllList does, with its group count, but always
     * goes back to page 0.
     */
    public static void refreshArmyList() {
        int extraPage = 1;
        if (PageStore.getGroups(1) == null) {
            armyCount = 0;
        } else {
            armyCount = (short) PageStore.getGroups(1).length;
        }
        if ((rowHeight = (short) (fontHeight * 2)) < 40) {
            rowHeight = 40;
        }
        short baseHeight = rowHeight;
        short fullHeight = (short) (rowPadding * 3 + baseHeight);
        rowHeight = fullHeight;
        rowGap = 5;
        short[] list = listRect;
        int rows = list[3] / (fullHeight + 5);
        itemsPerPage = rows;
        rowGap = (list[3] - fullHeight * rows) / (rows + 1);
        currentPage = 0;
        short count = armyCount;
        if (count == 0) {
            pageCount = 1;
        } else {
            pageCount = count / rows + (count % rows == 0 ? 0 : extraPage);
        }
        int lastRows = armyCount;
        int perPage = itemsPerPage;
        if (lastRows % perPage == 0) {
            if (lastRows > perPage) {
                lastRows = perPage;
            }
        } else {
            lastRows %= perPage;
        }
        lastPageRows = lastRows;
    }

    /**
     * Recomputes paging for the garrison tab from its group count and goes back to page 0.
     */
    public static void refreshGarrisonList() {
        short[][] groups = PageStore.getGroups(3);
        int noExtraPage = 0;
        if (groups == null) {
            garrisonCount = 0;
        } else {
            garrisonCount = (short) PageStore.getGroups(3).length;
        }
        if ((rowHeight = (short) (fontHeight * 2)) < 40) {
            rowHeight = 40;
        }
        short baseHeight = rowHeight;
        short fullHeight = (short) (rowPadding * 3 + baseHeight);
        rowHeight = fullHeight;
        rowGap = 5;
        short[] list = listRect;
        int rows = list[3] / (fullHeight + 5);
        itemsPerPage = rows;
        rowGap = (list[3] - fullHeight * rows) / (rows + 1);
        currentPage = 0;
        short count = garrisonCount;
        if (count == 0) {
            pageCount = 1;
        } else {
            pageCount = count / rows + (count % rows != 0 ? 1 : noExtraPage);
        }
        int lastRows = garrisonCount;
        int perPage = itemsPerPage;
        if (lastRows % perPage == 0) {
            if (lastRows > perPage) {
                lastRows = perPage;
            }
        } else {
            lastRows %= perPage;
        }
        lastPageRows = lastRows;
    }

    /**
     * Recomputes paging for the warning tab from its group count, so a group of several warnings
     * takes one row, and goes back to page 0.
     */
    public static void refreshWarnList() {
        short[][] groups = PageStore.getGroups(2);
        int noExtraPage = 0;
        if (groups == null) {
            warnCount = 0;
        } else {
            warnCount = (short) PageStore.getGroups(2).length;
        }
        if ((rowHeight = (short) (fontHeight * 2)) < 40) {
            rowHeight = 40;
        }
        short baseHeight = rowHeight;
        short fullHeight = (short) (rowPadding * 3 + baseHeight);
        rowHeight = fullHeight;
        rowGap = 5;
        short[] list = listRect;
        int rows = list[3] / (fullHeight + 5);
        itemsPerPage = rows;
        rowGap = (list[3] - fullHeight * rows) / (rows + 1);
        currentPage = 0;
        short count = warnCount;
        if (count == 0) {
            pageCount = 1;
        } else {
            pageCount = count / rows + (count % rows != 0 ? 1 : noExtraPage);
        }
        int lastRows = warnCount;
        int perPage = itemsPerPage;
        if (lastRows % perPage == 0) {
            if (lastRows > perPage) {
                lastRows = perPage;
            }
        } else {
            lastRows %= perPage;
        }
        lastPageRows = lastRows;
    }

    /**
     * Draws the page as it stands (GameUi.updateByStatus draws the page of status 32 with it).
     */
    public static void drawMainList() {
        paint();
    }

    /**
     * Forgets everything the page holds, for a fresh login: menus, catalog and cached lists.
     */
    public static void resetPanels() {
        clearMenus();
        // Clearing the unit arrays means a detail view has to be opened again, which reloads them,
        // before its list can be drawn.
        unitKeys = null;
        garrisonUnits = null;
        state = 0;
        loading = false;
    }
    // Item-use and prisoner state shared with the general panel.
    public static byte itemUseMode;
    public static int[] itemIds;
    public static int[] itemCounts;
    public static int itemIndex;
    public static long[] targets;
    public static int targetIndex;
    public static long bTime;
    public static long cTime;
    public static int screenState;
    public static short[] innerRect;
    public static int titleHeight;
    // the prisoner action last asked for: 0 persuade, 1 rescue
    public static int prisonerCtrlMode;
    // 1 when the page was opened from a battle-team invitation
    public static byte openMode;

    /**
     * Returns the view number that update and paint switch on: 0 tab list, 2 army, 3 warning, 4
     * garrison, 5 popup, 6 catalog.
     */
    public static int getState() {
        return state;
    }

    /** Opens the army page from another panel with entry id selected. */
    public static void openPage(short id) {
        // selectedId is set after openMainPage, which leaves it alone; selectedKey keeps its old
        // value.
        openMainPage();
        selectedId = id;
    }

    public static void open(short id) {
        openPage(id);
    }

    /**
     * Only draws; it fetches no data and takes no input.
     */
    public static void refresh() {
        paint();
    }

    /** Draws the current view of the page without its background, for hosts that draw their own. */
    public static void drawSubPage() {
        // Follows the same state mapping as paint, but a warning detail opened from the catalog
        // gets no catalog beneath it, and the popup is drawn with GameUi.paintPopup over nothing.
        if (state == 0) {
            paintMenu();
        } else if (state == 6) {
            paintCatalog();
        } else if (state == 2) {
            paintArmyDetail();
        } else if (state == 4) {
            paintGarrisonDetail();
        } else if (state == 3) {
            paintWarnDetail();
        } else if (state == 5) {
            GameUi.paintPopup();
        }
    }

    /**
     * Asks the cost of a prisoner action: mode 0 persuades, 1 rescues. The reply is
     * GeneralPanel.loadResumeData, which opens the copper or gold choice.
     */
    public static void requestPrisonerCtrlInfo(int mode, long generalId) {
        // The mode is kept in prisonerCtrlMode and is also written as the first byte, followed by
        // the general's id, and sent as packet 4663.
        prisonerCtrlMode = mode;
        BaseIO.openDos("reqPrisonerCtrl");
        BaseIO.writeByte("reqPrisonerCtrl", (byte) mode);
        BaseIO.writeLong("reqPrisonerCtrl", generalId);
        byte[] data = BaseIO.dos2DataArray("reqPrisonerCtrl");
        BaseIO.closeDos("reqPrisonerCtrl");
        NetRespPoller.send((short) 4663, data);
    }
}
