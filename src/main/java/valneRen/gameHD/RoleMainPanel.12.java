package valneRen.gameHD;

import app.util.ScriptHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.conn.Connection;
import valneRen.data.LoginData;
import valneRen.data.PlayerInfo;
import valneRen.data.Texts;
import valneRen.game.ExpeditionPanel;
import valneRen.game.GameSettings;
import valneRen.game.GameTimers;
import valneRen.game.GameUi;
import valneRen.game.court.CourtMenu;
import valneRen.game.court.JusticePanel;
import valneRen.game.court.OfficePanel;
import valneRen.game.court.PersonnelPanel;
import valneRen.game.court.RevenuePanel;
import valneRen.game.court.WarMinistryPanel;
import valneRen.game.court.WorksPanel;
import valneRen.game.court.data.CourtCache;
import valneRen.game.court.data.ScriptStore;
import valneRen.game.court.request.CourtRequests;
import valneRen.game.court.request.JusticeRequest;
import valneRen.game.court.request.RevenueRequest;
import valneRen.game.court.request.WorksRequest;
import valneRen.game.icon.IconCache;
import valneRen.gameHD.ui.UiGroups;

// Holds the loading-step runner, the call list reader, the grid layout, the item tip
// drawing and the login state handler of the role panel.
public class RoleMainPanel {
    public static int buttonHeight;
    public static int flaggedMemberCount;
    public static int groupIndex;
    public static short[] memberLevels;
    public static int currentStep;
    public static int listMode;
    public static int requestedStep;
    public static int responseMode;
    public static byte popupState;
    public static long limitStartTime;
    public static long limitEndTime;
    public static short[] gridRect;
    public static short[] gridSpacing;
    public static byte pageCount;
    public static int visibleCount;
    public static int pageItemCount;
    public static int columns;
    public static int rows;
    public static int lastPageCount;
    public static int itemWidth;
    public static int itemHeight;
    public static String[][] groupMemberNames;
    public static byte tipState;
    public static int itemTotal;
    public static short[] panelRect;
    public static long[][] groupMemberIds;
    public static int layoutType;
    public static int titleHeight;
    public static int contentOffset;
    public static int baseHeight = 400;
    public static int baseWidth = 480;
    public static String[][] groupTitles;
    public static String[][] groupDescriptions;
    public static int headerHeight;
    public static String[][] groupIcons;
    public static String[][] groupLabels;
    public static int selectedIndex;
    public static int popupType;
    public static String[][] groupHints;
    public static boolean waitingResponse;
    public static int selectedSlot;
    public static boolean limitActive;
    public static int selectedMember;
    public static long[] memberIds;
    public static int scrollPos;
    public static byte[] memberTypes;
    public static String[] memberNames;
    public static String[] memberSubtitles;
    public static String[] memberDescriptions;
    public static String[] memberTitles;
    public static int focusIndex;
    public static boolean[] memberFlags;
    public static long[] memberTimes;
    public static int marginX;
    public static boolean[] memberAvailable;
    public static int pressedIndex;
    public static byte[] memberStates;
    public static String callListGroup = "callcomlist";
    public static String callGroup = "callcomgroup";
    public static byte currentPage = 1;
    public static short listGroupId;
    public static short shownGroupId;
    public static String listTitle;
    public static long selectedTime;
    public static byte loginResult;

    // Sends the request that loads the data of the given step; without the internal script
    // data that script is requested first and the step becomes 6.
    public static void requestPanelData(int step) {
        // The step asked for is kept apart from currentStep, which becomes 6 when the script data
        // has to be fetched first.
        requestedStep = step;
        short[] scriptEntries = ScriptStore.entries;
        int justiceTab = 0;
        // Script entries are needed by every step, so their absence overrides the step asked for.
        if (scriptEntries == null) {
            GameUi.showLoading(Texts.get(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            GameUi.touchEnabled = false;
            GameUi.keysEnabled = false;
            BaseUtil.getCurTime();
            CourtRequests.scriptRequestTime = 0L;
            BaseIO.openDos("ReqInternalScript");
            BaseIO.writeByte("ReqInternalScript", (byte) 0);
            byte[] data = BaseIO.dos2DataArray("ReqInternalScript");
            BaseIO.closeDos("ReqInternalScript");
            // The request body is a single zero byte.
            Connection.send((short) 25361, data);
            step = 6;
        } else if (step == 0) {
            OfficePanel.officeData = null;
            GameUi.showLoading(Texts.get(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            GameUi.touchEnabled = false;
            GameUi.keysEnabled = false;
            BaseUtil.getCurTime();
            CourtRequests.officeInfoTime = 0L;
            ScriptHelper.sendRequest("ReqOfficeBaseInfo", "ReqOfficeBaseInfo", "ReqOfficeBaseInfo", (short) 25345);
            OfficePanel.state = 10;
        } else if (step == 1) {
            GameUi.showLoading(Texts.get(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            GameUi.touchEnabled = false;
            GameUi.keysEnabled = false;
            RevenueRequest.send();
            RevenuePanel.state = 1;
        } else if (step == 2) {
            PersonnelPanel.taskData = null;
            PersonnelPanel.state = 5;
            GameUi.showLoading(Texts.get(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            GameUi.touchEnabled = false;
            GameUi.keysEnabled = false;
            PersonnelPanel.tab = 0;
            BaseUtil.getCurTime();
            CourtRequests.personnelTaskTime = 0L;
            ScriptHelper.sendRequest("REQ_LIBUTASK_INFO", "REQ_LIBUTASK_INFO", "REQ_LIBUTASK_INFO", (short) 25408);
        } else if (step == 3) {
            GameUi.showLoading(Texts.get(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            GameUi.touchEnabled = false;
            GameUi.keysEnabled = false;
            BaseUtil.getCurTime();
            GameTimers.warInfoTime = 0L;
            ScriptHelper.sendRequest("REQ_BINGBU_INFO", "REQ_BINGBU_INFO", "REQ_BINGBU_INFO", (short) 25424);
            WarMinistryPanel.state = 1;
        } else if (step == 4) {
            GameUi.showLoading(Texts.get(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            GameUi.touchEnabled = false;
            GameUi.keysEnabled = false;
            WorksRequest.send();
            WorksPanel.state = 1;
        } else if (step == 5) {
            GameUi.showLoading(Texts.get(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            GameUi.touchEnabled = false;
            GameUi.keysEnabled = false;
            // Without the case list only that list is asked for and the panel opens on tab 0; with
            // it the justice data is sent and tab 1 opens.
            if (CourtCache.caseList == null) {
                CourtRequests.requestCaseList();
            } else {
                JusticeRequest.send();
                justiceTab = 1;
            }
            JusticePanel.tab = justiceTab;
            JusticePanel.state = 1;
        } else if (step == 7) {
            CourtMenu.open(28);
        }
        currentStep = step;
    }

    // Reads the call list; the arrays are only taken over when the server marks them as valid.
    public static void readCallList(String stream) {
        // Clears the busy flag first so the panel is released before any of the stream is read.
        PanelUtil.busy = false;
        flaggedMemberCount = 0;
        boolean replace = BaseIO.readBoolean(stream);
        short groupId = BaseIO.readShort(stream);
        long currentId = BaseIO.readLong(stream);
        String title = BaseIO.readUTF(stream);
        short count = BaseIO.readShort(stream);
        long[] ids = new long[count];
        String[] names = new String[count];
        byte[] types = new byte[count];
        String[] subtitles = new String[count];
        String[] titles = new String[count];
        String[] descriptions = new String[count];
        boolean[] flags = new boolean[count];
        long[] times = new long[count];
        short[] levels = new short[count];
        boolean[] available = new boolean[count];
        byte[] states = new byte[count];
        for (int i = 0; i < count; i++) {
            ids[i] = BaseIO.readLong(stream);
            types[i] = BaseIO.readByte(stream);
            names[i] = BaseIO.readUTF(stream);
            subtitles[i] = BaseIO.readUTF(stream);
            titles[i] = BaseIO.readUTF(stream);
            descriptions[i] = BaseIO.readUTF(stream);
            flags[i] = BaseIO.readBoolean(stream);
            levels[i] = BaseIO.readShort(stream);
            times[i] = BaseIO.readLong(stream);
            // Picks the time of the entry whose id matches the current id sent in the header; if
            // no entry matches, selectedTime keeps its old value.
            if (currentId == ids[i]) {
                selectedTime = times[i];
            }
            // A state of 1 marks the member as unavailable; every other state value counts as
            // available.
            if ((states[i] = BaseIO.readByte(stream)) == 1) {
                available[i] = false;
            } else {
                available[i] = true;
            }
            // Counts flagged members of this response even when the arrays are not taken over, so
            // the count can disagree with memberFlags.
            if (flags[i]) {
                flaggedMemberCount++;
            }
        }
        if (replace) {
            listGroupId = groupId;
            listTitle = title;
            memberIds = ids;
            RoleMainPanel.memberNames = names;
            memberTypes = types;
            memberSubtitles = subtitles;
            memberTitles = titles;
            memberDescriptions = descriptions;
            memberFlags = flags;
            memberLevels = levels;
            // The server sends the full list body even when replace is false; it is read to keep
            // the stream position but the current arrays stay in place.
            memberTimes = times;
            memberAvailable = available;
            memberStates = states;
        }
        if (listMode == 1) {
            // Looks the slot's name up in the stored names; the popup then reads memberTitles and
            // memberDescriptions at that index, so the name has to be present in the current list.
            selectedMember = GameUi.indexOf(groupMemberNames[groupIndex][selectedSlot], RoleMainPanel.memberNames);
            popupType = 2;
            showPopup(memberTitles[selectedMember] + "\n \n " + memberDescriptions[selectedMember], 0);
            popupState = 2;
        } else {
            String group = callGroup;
            short[] rect = RoleMainPanel.panelRect;
            // In list mode other than 1 the grid is rebuilt with one cell per stored member id.
            layoutGrid(group, rect[0], rect[1], rect[2], rect[3], (short) 8087, memberIds.length);
        }
    }

    // Draws the frame of the selected item and its tip text, moved to the left when it would
    // leave the screen.
    public static void drawItemTip(String group, String text) {
        if (UiGroups.activeMode == 1) {
            String activeGroup = UiGroups.activeGroup;
            // The tip only shows when this group is the active group in mode 1 and the pointer is
            // inside the grid.
            if ((activeGroup != null && group != null && activeGroup.equals(group) ? 1 : 0) != 0) {
                short[] rect = gridRect;
                if (PanelUtil.isPointerIn(rect[0], rect[1], rect[2], rect[3]) && RoleMainPanel.tipState == 1) {
                    int selected = UiGroups.selectedIndex;
                    String[] itemNames = new String[pageItemCount];
                    for (int i = 0; i < pageItemCount; i++) {
                        itemNames[i] = ScriptHelper.indexedName(group, "name", i);
                    }
                    // The frame sits one pixel outside the item on each side.
                    PanelUtil.drawFrame(3, UiGroups.getItemX(group, itemNames[selected]) - 1,
                            UiGroups.getItemY(group, itemNames[selected]) - 1, itemWidth + 2, itemHeight + 2);
                    BaseRes.getResHeight(8195, 0);
                    int iconWidth = BaseRes.getResWidth(8195, 0);
                    if (selected != 0 && (selected + 1) % columns == 0) {
                        BaseRes.getResWidth(8087, 0);
                    }
                    // Text wraps at twice the width of resource 8087, the same width the tip box
                    // uses.
                    int textHeight = GameUi.getWrappedHeight(text, BaseRes.getResWidth(8087, 0) * 2);
                    int offsetX = iconWidth + 20;
                    int layout = RoleMainPanel.layoutType;
                    // Layouts 3 and 4 move the tip left of the item when its right edge would pass
                    // the right side of the centered base area.
                    if (layout == 3) {
                        textHeight -= 50;
                        int right = UiGroups.getItemX(group, itemNames[selected]) + offsetX + 210;
                        int screenWidth = GameSettings.screenWidth;
                        int width = RoleMainPanel.baseWidth;
                        if (right > ScriptHelper.centerOffset(screenWidth, width, 2, width)) {
                            iconWidth += 15;
                            // The tip moves by twice the widened icon width; with an icon of 40
                            // this is (55 * -4) / 2 = -110.
                            offsetX = iconWidth * -4 / 2;
                        }
                    } else if (layout == 4) {
                        int left = UiGroups.getItemX(group, itemNames[selected]) + offsetX;
                        int right = BaseRes.getResWidth(8087, 0) * 2 + left;
                        int screenWidth = GameSettings.screenWidth;
                        int width = RoleMainPanel.baseWidth;
                        if (right > ScriptHelper.centerOffset(screenWidth, width, 2, width)) {
                            iconWidth += 15;
                            offsetX = iconWidth * -4 / 2;
                        }
                    }
                    int tipX = UiGroups.getItemX(group, itemNames[selected]) + offsetX;
                    int tipY = UiGroups.getItemY(group, itemNames[selected]) + 5;
                    int tipWidth = BaseRes.getResWidth(8087, 0) * 2;
                    // The clip area is the base width centered on the screen, so text outside the
                    // base area is not drawn.
                    int clipX = (GameSettings.screenWidth - RoleMainPanel.baseWidth) / 2;
                    int screenHeight = GameSettings.screenHeight;
                    int height = RoleMainPanel.baseHeight;
                    PanelUtil.drawTextBox(text, 0, tipX, tipY, tipWidth, textHeight, clipX,
                            ScriptHelper.centerOffset(screenHeight, height, 2, 8), RoleMainPanel.baseWidth, height - 8, 3,
                            16777215);
                }
            }
        }
    }

    // Lays the items of the group out in a grid inside the given area and places the paging
    // and achievement buttons below it.
    public static void layoutGrid(String group, int x, int y, int width, int height, short resId, int total) {
        shownGroupId = listGroupId;
        RoleMainPanel.itemTotal = total;
        int buttonIndex = 0;
        itemWidth = BaseRes.getResWidth(resId, 0);
        itemHeight = BaseRes.getResHeight(resId, 0);
        gridRect = new short[]{(short) (x + marginX),
                (short) ScriptHelper.offsetBy(y + 5 + headerHeight + 10, GameSettings.titleBarHeight, 10, 5),
                (short) (width - marginX * 2),
                (short) (height - 10 - (headerHeight + 10 + GameSettings.bottomBarHeight + 10) - (PanelUtil.buttonBarHeight + 20) + 5)};
        UiGroups.resetGroup(group, true);
        UiGroups.initGroup(group);
        currentPage = 1;
        short[] rect = gridRect;
        short rectWidth = rect[2];
        int cellWidth = itemWidth;
        // Each column needs the item width plus 20 pixels; with a 400 pixel wide rect and 80 pixel
        // items that gives 4 columns. A rect narrower than one cell gives 0 columns and the
        // remainder below divides by zero.
        int columnCount = rectWidth / (cellWidth + 20);
        columns = columnCount;
        // The leftover width is spread over columnCount + 1 gaps, one before each column and one
        // after the last; with 400, 4 columns of 80 this is 80 / 5 = 16.
        int gapX = (rect[2] - cellWidth * columnCount) / (columnCount + 1);
        short rectHeight = rect[3];
        int cellHeight = itemHeight;
        int rowCount = rectHeight / (cellHeight + 5);
        rows = rowCount;
        int gapY = (rect[3] - cellHeight * rowCount) / (rowCount + 1);
        // The first two values center what integer division left over; the last two store the gaps
        // for the row wrap and the achievement buttons.
        short[] spacing = {(short) ((rect[2] - cellWidth * columnCount - (columnCount + 1) * gapX) / 2),
                (short) ((rect[3] - cellHeight * rowCount - (rowCount + 1) * gapY) / 2), (short) gapX, (short) gapY};
        gridSpacing = spacing;
        int itemX = rect[0] + gapX + spacing[0];
        int itemY = rect[1] + gapY + spacing[1];
        int allItems = RoleMainPanel.itemTotal;
        // Items on the last page; with 14 items on 3 by 4 pages this is 2, and 3 pages are
        // counted.
        lastPageCount = allItems % (columnCount * rowCount);
        int remainder = allItems % (columnCount * rowCount);
        int fullPages = allItems / (columnCount * rowCount);
        pageCount = (byte) (remainder != 0 ? fullPages + 1 : fullPages);
        // An empty list still shows one page.
        if (pageCount == 0) {
            pageCount = 1;
        }
        int shown = RoleMainPanel.itemTotal;
        int columnsNow = columns;
        int rowsNow = rows;
        if (shown >= columnsNow * rowsNow) {
            shown = columnsNow * rowsNow;
        }
        pageItemCount = shown;
        // When the items fill the pages exactly, the last page is a full page rather than zero.
        if (lastPageCount == 0) {
            lastPageCount = shown;
        }
        int visible = RoleMainPanel.itemTotal;
        int visibleColumns = columns;
        int visibleRows = rows;
        visibleCount = visible >= visibleColumns * visibleRows ? visibleColumns * visibleRows : visible;
        int index = 0;
        while (true) {
            int limit = RoleMainPanel.itemTotal;
            int limitColumns = columns;
            int limitRows = rows;
            if (limit >= limitColumns * limitRows) {
                limit = limitColumns * limitRows;
            }
            if (index >= limit) {
                break;
            }
            int size = RoleMainPanel.itemTotal;
            int sizeColumns = columns;
            int sizeRows = rows;
            if (size >= sizeColumns * sizeRows) {
                size = sizeColumns * sizeRows;
            }
            // A fresh array is made on each pass, so only the current index holds a name.
            String[] itemNames = new String[size];
            itemNames[index] = ScriptHelper.indexedName(group, "name", index);
            IconCache.prepare(itemNames[index], itemWidth, itemHeight);
            int perRow = columns;
            if (index < rows * perRow) {
                // Every columns-th item starts a new row: x goes back to the left edge and y moves
                // down one item height plus one gap.
                if (index != 0 && index % perRow == 0) {
                    // first item of a new row
                    int rowStartX = gridRect[0] + gapX + gridSpacing[0];
                    itemY = itemHeight + gapY + itemY;
                    UiGroups.addItem(group, itemNames[index], rowStartX, itemY);
                    itemX = itemWidth + gapX + rowStartX;
                } else {
                    UiGroups.addItem(group, itemNames[index], itemX, itemY);
                    itemX = itemWidth + gapX + itemX;
                }
            }
            index++;
        }
        // Only the call group moves the paging buttons; other groups that are not achievement
        // groups get no button changes.
        if (!group.equals("achievecomgroup") && !group.equals("achievegroupbody") && !group.equals("achievefamily")
                && !group.equals("achievecountry")) {
            if (group.equals("callcomgroup")) {
                short[] area = gridRect;
                int areaBottom = area[1] + area[3];
                short[] panel = RoleMainPanel.panelRect;
                // Centers the buttons vertically in the space between the bottom of the grid and
                // the bottom of the panel.
                int buttonY = ScriptHelper.centerOffset(panel[1] + panel[3] - (area[1] + area[3]), buttonHeight, 2, areaBottom);
                String[] pageButtons = {"callpageUp", "callpageidx", "callpagedown"};
                for (; buttonIndex < 3; buttonIndex++) {
                    String listGroup = callListGroup;
                    UiGroups.setItemPosition(listGroup, pageButtons[buttonIndex],
                            UiGroups.getItemX(listGroup, pageButtons[buttonIndex]), buttonY);
                }
            }
        } else {
            short[] panel = RoleMainPanel.panelRect;
            short panelTop = panel[1];
            int titleH = RoleMainPanel.titleHeight;
            // Places the command row halfway between the title and the grid top, measured with the
            // height of resource 10254.
            int buttonY = (gridRect[1] - panel[1] - titleH - BaseRes.getResHeight(10254, 0)) / 2 + (panelTop + titleH - 3) + 10;
            String[] buttons = {"repairBody", "mathHome", "manageCountry", "battleworld", "achieveleftbutton",
                    "achieveinput", "ahieverightbutton", "showAchieve"};
            for (int b = 0; b < 8; b++) {
                if (b < 4) {
                    UiGroups.setItemPosition("roleachievecommand", buttons[b],
                            UiGroups.getItemX("roleachievecommand", buttons[b]), buttonY);
                    String name = buttons[b];
                    short left = gridRect[0];
                    short[] offsets = gridSpacing;
                    int startX = left + offsets[0] + offsets[2];
                    // The first four buttons line up from the first grid column with a step of one
                    // button width plus 10.
                    UiGroups.setItemPosition("roleachievecommand", name, (PanelUtil.getButtonWidth(4) + 10) * b + startX, buttonY);
                } else {
                    String name;
                    String source;
                    if (b == 4) {
                        short[] area = gridRect;
                        int areaBottom = area[1] + area[3];
                        short[] panelNow = RoleMainPanel.panelRect;
                        // Button 4 moves the paging row to the space below the grid, and buttons 5
                        // and 6 keep that y.
                        buttonY = ScriptHelper.centerOffset(panelNow[1] + panelNow[3] - (area[1] + area[3]), buttonHeight, 2, areaBottom);
                        name = buttons[b];
                        source = buttons[b];
                    } else {
                        if (b == 7) {
                            // Button 7 keeps its own position.
                            UiGroups.setItemPosition("roleachievepage", buttons[b],
                                    UiGroups.getItemX("roleachievepage", buttons[b]),
                                    UiGroups.getItemY("roleachievepage", buttons[b]));
                            continue;
                        }
                        name = buttons[b];
                        source = buttons[b];
                    }
                    UiGroups.setItemPosition("roleachievepage", name, UiGroups.getItemX("roleachievepage", source),
                            buttonY);
                }
            }
        }
    }

    // Reads the login state answer; in mode 0 it also updates the play time limit.
    public static void readLoginState(String stream) {
        if (responseMode == 0) {
            // Mode 0 reads the pass flag, one skipped byte and the limit start and end times, in
            // that order.
            boolean passed = BaseIO.readBoolean(stream);
            BaseIO.readByte(stream);
            limitStartTime = BaseIO.readLong(stream);
            limitEndTime = BaseIO.readLong(stream);
            if (passed) {
                loginResult = 1;
            } else {
                loginResult = 2;
            }
            // The limit applies only when the check failed and the verify level is below 4;
            // otherwise both times are cleared.
            if (PlayerInfo.getVerifyLevel() < 4 && loginResult == 2) {
                RoleMainPanel.limitActive = true;
            } else {
                limitStartTime = 0L;
                limitEndTime = 0L;
                RoleMainPanel.limitActive = false;
            }
            long loginTime = PlayerInfo.loginTime;
            long curTime = BaseUtil.getCurTime();
            boolean active;
            boolean shown = active = RoleMainPanel.limitActive;
            ExpeditionPanel.updateLimit(loginTime, curTime, active, shown);
            // Both settings flags follow the panel's limit flag.
            GameSettings.limitNotice = GameSettings.limitActive = RoleMainPanel.limitActive;
        } else {
            // Other modes always count as passed and take the limit times into PlayerInfo, not the
            // panel fields.
            loginResult = 1;
            limitStartTime = 0L;
            limitEndTime = 0L;
            BaseIO.readByte(stream);
            BaseIO.readByte(stream);
            String message = BaseIO.readUTF(stream);
            PlayerInfo.limitStart = BaseIO.readLong(stream);
            PlayerInfo.limitEnd = BaseIO.readLong(stream);
            PanelUtil.showMessage(message, 1);
            // The login data is read last because it follows the message and limit times in the
            // stream.
            LoginData.read(stream);
        }
        // The wait flag is cleared in both modes once the answer is read.
        waitingResponse = false;
    }
}
