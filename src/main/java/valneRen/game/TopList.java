/*
 * Runs a rankings screen with five main tabs: player rankings, generals, countries, corps and one
 * further single-row ranking. All of its state lives in static fields that the input, network and
 * drawing code share. initPage must run first; it clears cached data, lays out the panel and the
 * four page buttons, and sets pageState to 1. Each frame, zAction reads input: when the main tab
 * bar's selection differs from activeTab it builds that tab's sub-tab bar and scroll list,
 * otherwise it routes touches and keys to the tab's handler, which may send a page request and
 * mark the row as requested. Server replies come in through the read* methods, which fill parallel
 * arrays for each sub-tab row, clear a requested flag and rebuild the scroll list for the row on
 * screen, while drawPage paints whatever pageState selects, drawing rank numbers as clipped frames
 * of a digit image strip.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import common.outline.shared.calls.Outlines;
import valneRen.PageMain;
import valneRen.data.Corps;
import valneRen.data.Jobs;
import valneRen.data.PlayerData;
import valneRen.data.LocalizedText;
import valneRen.game.tips.TipBar;
import valneRen.game.widget.DetailPane;
import valneRen.game.dispatch.ScrollList;
import valneRen.gameHD.itemlist.TabBar;
import valneRen.game.GameUi2;
import valneRen.game.TipDialog;
import valneRen.gameHD.RoleMainPanel;

/**
 * Every member is static, so ranking data and cursor state outlive any one visit until
 * clearRankData, clearPersonData or initPage drop them.
 */
public class TopList
{

    /**
     * The class keeps no instance state, so construction does nothing.
     */
    public TopList()
{
}

    /**
     * Carries out the country tab's focused control, numbered as in drawCountryRank's button
     * highlights. Control 0 returns 0, which zAction passes on and which also resets touchLock.
     * Controls 1 and 3 request the previous or next page of countryRow, 2 opens the page-number
     * text box, and 4 and 5 open the country at countryIndex. Every other path returns -1.
     */
    public static int countryAction()
    {
        int tab = countryTab;
        if (tab == 0)
            return 0;
        if (tab == 1)
        {
            int row = countryRow;
            // A request for this row is still outstanding; a second one is refused until
            // readCountryRank clears the flag for that row.
            if (countryRequested[row])
                return -1;
            // Each range pair is read as two shorts. Index 1 is the current page and index 0 the
            // last page, which is the order drawCountryRank passes them to drawPageNumber.
            short page = countryRankRange[row][1];
            // Page 1 has no previous page. From page 3, page 2 is requested below; from page 1
            // nothing happens.
            if (page <= 1)
                return -1;
            // Emptying the list makes drawCountryRank take its no-rows path, which shows text 53
            // while the row's requested flag is true, until the reply refills the rows.
            valneRen.game.dispatch.ScrollList.clear(countryKey);
            int currentRow = countryRow;
            countryRequested[currentRow] = true;
            // The request is for the same row, one page back; readCountryRank stores the reply in
            // countryRankRange[row] and the row's tables.
            requestCountryRank(currentRow, page - 1);
        } else
        {
            if (tab == 2)
            {
                // The text box is prefilled with the current page, so a received range for the row
                // is needed. Before any reply nothing opens.
                if (countryRankRange == null || countryRankRange[countryRow] == null)
                    return -1;
                // Opens the "compage" text box with the current page as its initial text.
                // zAction's country branch reads the typed value back on later frames, checks that
                // it lies from 1 to the last page and differs from the current page, and then
                // requests that page.
                BaseInput.showText("compage", LocalizedText.get(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null),
                        Outlines.concat(new StringBuilder(), countryRankRange[countryRow][1], ""), 0, 1, 5, 1, false);
                return -1;
            }
            // Only 4 and 5 remain meaningful past this test; 0 to 3 are handled above or below,
            // and anything else returns -1.
            if (tab != 3)
            {
                // 4 and 5 open the selected country; the own country opens its own page
                if (tab != 4 && tab != 5)
                    return -1;
                // countryIds is filled only by readCountryRank, so before the first reply there is
                // no country id to open.
                long ids[][] = countryIds;
                if (ids == null)
                    return -1;
                // The player's own country id selects the own-country page; any other id triggers
                // a details request for that country.
                if (ids[countryRow][countryIndex] != PlayerData.countryId)
                {
                    // The open mode is set before the request. A tip is then shown and
                    // CountryPanel's wait and input lock are entered, the same sequence used for
                    // player and corps lookups. pageState is not changed here.
                    CountryPanel.openMode = 2;
                    long countryId = countryIds[countryRow][countryIndex];
                    RegisterPage.sendCountryInfoRequest(countryId, null, 1);
                    TipDialog.showTip(LocalizedText.get(1905, "di_\u63d0\u793a\u8bf7\u56fd\u8be6\u60c5", null));
                    CountryPanel.beginWait();
                    CountryPanel.lockInput();
                    return -1;
                }
                // Own country: after CountryPanel prepares its self view, pageState 6 makes
                // drawPage call CountryPanel.drawSelf and zAction call CountryPanel.selfAction
                // each frame.
                CountryPanel.prepareSelf();
                pageState = 6;
                CountryPanel.loadSelfCorps();
                PageMain.setStatus(8);
                return -1;
            }
            // Control 3: the next page of the current row, refused while a request for the row is
            // pending.
            int row = countryRow;
            if (countryRequested[row])
                return -1;
            short page = countryRankRange[row][1];
            // On the last page nothing is sent. For example, page 5 of 5 stops here, while page 4
            // of 5 requests page 5.
            if (page == countryRankRange[row][0])
                return -1;
            valneRen.game.dispatch.ScrollList.clear(countryKey);
            int currentRow = countryRow;
            countryRequested[currentRow] = true;
            requestCountryRank(currentRow, page + 1);
        }
        // Reached only after a page request. Clearing the box stops a leftover typed number from
        // sending a second request in zAction's page-box check.
        BaseInput.clearText("compage");
        return -1;
    }

    /**
     * Parses one generals-ranking reply from the BaseIO stream named by param. Layout: row byte (0
     * or 1), two range shorts, count byte, then count records of id, name, star, level, portrait,
     * class and flag. Row 0 records end with five stat shorts; row 1 records carry a win-count
     * short and a win-rate byte before the same five shorts. Every value is read in sequence, so
     * the order must match the sender field for field.
     */
    public static void readFamousData(String param)
    {
        // The outer tables are created together on the first reply after clearRankData, with one
        // slot for each of the two rows. A reply for one row leaves the other row's slot
        // untouched.
        if (famousRankRange == null)
        {
            famousRankRange = new short[2][];
            famousIds = new long[2][];
            famousNames = new String[2][];
            famousLevels = new byte[2][];
            famousStars = new short[2][];
            famousPortraits = new short[2][];
            famousClasses = new byte[2][];
            famousFlags = new boolean[2][];
            famousStat1 = new short[2][];
            famousStat2 = new short[2][];
            famousStat3 = new short[2][];
            famousStat5 = new short[2][];
            famousStat4 = new short[2][];
        }
        // The row byte indexes arrays of length 2 directly. A byte other than 0 or 1 throws
        // ArrayIndexOutOfBoundsException before anything is stored.
        byte rank = BaseIO.readByte(param);
        // The first short goes to index 0 (last page) and the second to index 1 (current page);
        // famousAction and the draw code rely on that order.
        famousRankRange[rank] = (new short[] {
            BaseIO.readShort(param), BaseIO.readShort(param)
        });
        // The count is a signed byte. A sender count above 127 arrives negative, and the
        // allocations below would throw NegativeArraySizeException; a count of 0 leaves empty
        // arrays and no list rows.
        byte count = BaseIO.readByte(param);
        famousIds[rank] = new long[count];
        famousNames[rank] = new String[count];
        famousLevels[rank] = new byte[count];
        famousStars[rank] = new short[count];
        famousPortraits[rank] = new short[count];
        famousClasses[rank] = new byte[count];
        famousFlags[rank] = new boolean[count];
        famousStat1[rank] = new short[count];
        famousStat2[rank] = new short[count];
        famousStat3[rank] = new short[count];
        famousStat5[rank] = new short[count];
        famousStat4[rank] = new short[count];
        // Win counts and rates exist only for row 1 and are flat arrays, replaced by each row-1
        // reply. A row-0 reply leaves them as they were.
        if (rank != 0)
        {
            famousWins = new short[count];
            famousWinRates = new byte[count];
        }
        for (int i = 0; i < count; i++)
        {
            famousIds[rank][i] = BaseIO.readLong(param);
            famousNames[rank][i] = BaseIO.readUTF(param);
            famousStars[rank][i] = BaseIO.readShort(param);
            famousLevels[rank][i] = BaseIO.readByte(param);
            famousPortraits[rank][i] = BaseIO.readShort(param);
            famousClasses[rank][i] = BaseIO.readByte(param);
            famousFlags[rank][i] = BaseIO.readBoolean(param);
            // The two layouts differ only in the two win fields read ahead of the stats. The stats
            // arrive in the order 1, 2, 3, 4, 5, while famousAction later hands them to
            // GeneralPanel as 4, 1, 2, 3, 5.
            if (rank == 0)
            {
                famousStat1[rank][i] = BaseIO.readShort(param);
                famousStat2[rank][i] = BaseIO.readShort(param);
                famousStat3[rank][i] = BaseIO.readShort(param);
                famousStat4[rank][i] = BaseIO.readShort(param);
                famousStat5[rank][i] = BaseIO.readShort(param);
            } else
            {
                famousWins[i] = BaseIO.readShort(param);
                famousWinRates[i] = BaseIO.readByte(param);
                famousStat1[rank][i] = BaseIO.readShort(param);
                famousStat2[rank][i] = BaseIO.readShort(param);
                famousStat3[rank][i] = BaseIO.readShort(param);
                famousStat4[rank][i] = BaseIO.readShort(param);
                famousStat5[rank][i] = BaseIO.readShort(param);
            }
        }

        // These counts decide how many scroll rows refreshFamousRows and the row-1 branch below
        // create.
        if (rank == 0)
            famousCount = count;
        else
        if (rank == 1)
            armyCount = count;
        // Only a reply for the row on screen rebuilds the list. A reply for the other row is kept
        // and shown when the user switches to it.
        if (famousRow == rank)
            if (rank == 0)
                refreshFamousRows();
            else
            if (rank == 1)
            {
                // Row 1 is rebuilt inline from armyCount, which gives the same rows
                // refreshFamousRows would give with famousRow 1, and then the list scrolls back to
                // the top.
                valneRen.game.dispatch.ScrollList.clear(famousKey);
                int rows = armyCount;
                for (int i = 0; i < rows; i++)
                    valneRen.game.dispatch.ScrollList.addRow(famousKey, rowHeight);

                valneRen.game.dispatch.ScrollList.scrollTo(famousKey, 0);
            }
        // Clearing the flag last ends the text-53 message and the busy flag that zAction sets
        // while the row is requested.
        famousRequested[rank] = false;
    }

    /**
     * Carries out the fifth tab's focused control. Control 4 drops the player ranking data through
     * clearPersonData and returns 0. Controls 1 and 3 page back and forward, 2 opens the page box,
     * and 0 opens the selected player's profile. Every other path returns -1. A page request
     * clears the list first so the loading text shows.
     */
    public static int internalAction()
    {
        // Numbering matches drawInternalRank, where tabRect0 lights for 4, tabRect1 for 1 and
        // tabRect3 for 3.
        int tab = internalTab;
        if (tab == 4)
        {
            clearPersonData();
            return 0;
        }
        if (tab == 1)
        {
            // internalRow stays -1 until internalUpdate settles a sub-tab; no paging happens
            // before that.
            if (internalRow < 0)
                return -1;
            short range[] = internalRange;
            if (range == null)
                return -1;
            short page = range[1];
            // One flag covers this tab because it has a single row. Page 1 stops a backward step,
            // and a pending reply blocks any further page change.
            if (page <= 1 || internalRequested)
                return -1;
            valneRen.game.dispatch.ScrollList.clear(internalKey);
            requestInternalRank(internalRow, page - 1);
        } else
        {
            // Past here, tab 2 opens the page box, tab 0 opens a player, and other values fall
            // through to -1.
            if (tab != 3)
            {
                if (tab == 2)
                {
                    if (internalRange == null)
                        return -1;
                    // Prefills the "compage" box with the current page. internalUpdate validates
                    // the typed page against internalRange on later frames.
                    BaseInput.showText("compage", LocalizedText.get(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null),
                            Outlines.concat(new StringBuilder(), internalRange[1], ""), 0, 1, 5, 1, false);
                    return -1;
                }
                if (tab == 0 && playerNames != null)
                {
                    // Choosing the player's own name opens the role panel (pageState 7,
                    // RoleMainPanel tab 0) instead of asking the server for a profile.
                    if (internalNames[selectedIndex].equals(PlayerData.name))
                    {
                        pageState = 7;
                        PageMain.setStatus(75);
                        RoleMainPanel.tabIndex = 0;
                        RoleMainPanel.open();
                        return -1;
                    }
                    // pageState 2 hands drawing and input to LordInfo. resetRequestState first
                    // puts text 53 and zeros into LordInfo, so values from an earlier lookup do
                    // not show while this one is pending.
                    pageState = 2;
                    resetRequestState();
                    // The lookup is by name; the id argument is passed as -1.
                    ClanPanel.requestRoleInfo(-1L, internalNames[selectedIndex]);
                    // LordInfo.open(0) follows the request. In pageState 2, drawPage shows
                    // LordInfo while its state is 1 and goes back to the rankings when it turns
                    // -1.
                    LordInfo.open(0);
                    TipDialog.showTip(LocalizedText.get(1902, "di_\u63d0\u793a\u67e5\u770b\u541b\u4e3b\u4fe1\u606f", null));
                    CountryPanel.beginWait();
                    CountryPanel.lockInput();
                }
                return -1;
            }
            // Control 3, next page: it needs a chosen row and a received range.
            if (internalRow < 0)
                return -1;
            short range[] = internalRange;
            if (range == null)
                return -1;
            short page = range[1];
            // The last page ends paging forward. Page 4 of 4 stops here, page 3 of 4 requests page
            // 4, and a pending request also blocks.
            if (page >= range[0] || internalRequested)
                return -1;
            valneRen.game.dispatch.ScrollList.clear(internalKey);
            requestInternalRank(internalRow, page + 1);
        }
        // Set after either page request; readInternalRank clears it, and until then internalUpdate
        // keeps UiKit.busy set.
        internalRequested = true;
        BaseInput.clearText("compage");
        return -1;
    }

    /**
     * Same control numbering as internalAction, applied to the player ranking row personRow.
     * Control 4 clears the cached player data and returns 0, 1 and 3 page, 2 opens the page box,
     * and 0 opens the selected player's profile or, for the player's own name, the role panel.
     */
    public static int personAction()
    {
        int tab = personTab;
        if (tab == 4)
        {
            clearPersonData();
            return 0;
        }
        if (tab == 1)
        {
            // personRow is -1 until a sub-tab is chosen in zAction, and nothing is paged then.
            int row = personRow;
            if (row < 0)
                return -1;
            // The range table exists only after a readRoleRank reply, and each of the four rows is
            // filled separately, so both levels are checked.
            short ranges[][] = personRankRange;
            if (ranges == null || ranges[row] == null)
                return -1;
            short page = ranges[row][1];
            // No step back from page 1 or while this row's request is pending. For example, page 2
            // asks for page 1.
            if (page <= 1 || personRequested[row])
                return -1;
            // Clearing first makes the list draw the row's loading message. The flag is set right
            // after sending and stays true until readRoleRank clears it for that row.
            valneRen.game.dispatch.ScrollList.clear(personKey);
            requestRoleRank(personRow, page - 1);
            personRequested[personRow] = true;
        } else
        {
            if (tab != 3)
            {
                if (tab == 2)
                {
                    // The page box needs a range for this row to prefill the current page.
                    if (personRankRange == null || personRankRange[personRow] == null)
                        return -1;
                    BaseInput.showText("compage", LocalizedText.get(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null),
                            Outlines.concat(new StringBuilder(), personRankRange[personRow][1], ""), 0, 1, 5, 1, false);
                    return -1;
                }
                if (tab == 0)
                {
                    // The names table is null until the first role reply and after
                    // clearPersonData, so a press before any data does nothing.
                    String names[][] = playerNames;
                    if (names == null)
                        return -1;
                    // selectedIndex is the list selection that zAction copies each frame from the
                    // person scroll list, so it indexes the names of the current page.
                    if (names[personRow][selectedIndex].equals(PlayerData.name))
                    {
                        pageState = 7;
                        PageMain.setStatus(75);
                        RoleMainPanel.tabIndex = 0;
                        RoleMainPanel.open();
                        return -1;
                    }
                    // Another player's profile: loading text goes into LordInfo first, then the
                    // request by name with id -1, then the LordInfo view, a tip, and a wait with
                    // input locked.
                    pageState = 2;
                    resetRequestState();
                    ClanPanel.requestRoleInfo(-1L, playerNames[personRow][selectedIndex]);
                    LordInfo.open(0);
                    TipDialog.showTip(LocalizedText.get(1902, "di_\u63d0\u793a\u67e5\u770b\u541b\u4e3b\u4fe1\u606f", null));
                    CountryPanel.beginWait();
                    CountryPanel.lockInput();
                }
                return -1;
            }
            // Control 3, next page of the current row.
            int row = personRow;
            if (row < 0)
                return -1;
            short ranges[][] = personRankRange;
            if (ranges == null || ranges[row] == null)
                return -1;
            short page = ranges[row][1];
            // Index 0 is the last page. On page 2 of 4 the request below asks for page 3; on page
            // 4 of 4 nothing is sent.
            if (page >= ranges[row][0] || personRequested[row])
                return -1;
            valneRen.game.dispatch.ScrollList.clear(personKey);
            requestRoleRank(personRow, page + 1);
            personRequested[personRow] = true;
        }
        // Runs only after a page request, so a typed page that has already been acted on cannot
        // fire again.
        BaseInput.clearText("compage");
        return -1;
    }

    /**
     * Drops cached ranking data so the next replies rebuild it; initPage calls this before laying
     * out the screen. Player tables go through clearPersonData. Setting famousRankRange,
     * countryRankRange and armyRankRange to null is what makes readFamousData, readCountryRank and
     * readArmyRank recreate their outer arrays on the next reply.
     */
    public static void clearRankData()
    {
        // clearPersonData also nulls internalValues, so the fifth tab counts as empty afterwards.
        clearPersonData();
        famousRankRange = null;
        famousIds = null;
        famousNames = null;
        famousLevels = null;
        famousStars = null;
        famousPortraits = null;
        famousClasses = null;
        famousFlags = null;
        famousStat1 = null;
        famousStat2 = null;
        famousStat3 = null;
        famousWins = null;
        famousWinRates = null;
        // A null countryRankRange makes readCountryRank recreate countryRank, countryIds,
        // countryNames and countryIcons together on the next reply.
        countryRankRange = null;
        countryRank = null;
        countryIds = null;
        countryNames = null;
        countryIcons = null;
        countryTypes = null;
        cityCounts = null;
        techLevels = null;
        memberCounts = null;
        winCounts = null;
        winRates = null;
        // The corps tables are nulled together, and armyAction then treats every corps row as
        // never received and requests it again.
        armyRankRange = null;
        armyRankIds = null;
        armyRankNames = null;
        armyRankValues = null;
    }

    /**
     * Draws the corps tab. It draws the sub-tab bar, the back, previous-page, page-number and
     * next-page buttons, and then either a message box when the list has no rows or one framed row
     * per corps with rank digits, name and value. Geometry comes from the armyKey scroll list
     * bounds: x, y, width and height, with index 4 the scroll offset subtracted from every row's
     * y.
     */
    public static void drawArmyRank()
    {
        valneRen.gameHD.itemlist.TabBar.draw("TopList_ArmyQueInfo_Horizol");
        short box[] = valneRen.game.dispatch.ScrollList.bounds(armyKey);
        // row starts at 0 so the empty-list message can index armyRequested before a sub-tab is
        // chosen.
        int row = 0;
        short x = box[0];
        short y = box[1];
        int width = box[2];
        short height = box[3];
        // A button is highlighted when armyTab names it: 0 for tabRect0, 1 for tabRect1 and 3 for
        // tabRect3. 2 is the page box and 4 the list.
        UiKit.drawArrowButton(tabRect0[0], tabRect0[1], 40, tabRect0[2], 2547, armyTab == 0);
        UiKit.drawArrowButton(tabRect1[0], tabRect1[1], 40, tabRect1[2], 2612, armyTab == 1);
        // The page box shows current over last page for the row, or 1 of 1 until a range for
        // armyRow arrives.
        if (armyRow >= 0 && armyRankRange != null && armyRankRange[armyRow] != null)
            valneRen.game.GameUi.drawPageNumber(listRect[2] / 2 + listRect[0], listRect[1], armyRankRange[armyRow][1], armyRankRange[armyRow][0]);
        else
            valneRen.game.GameUi.drawPageNumber(listRect[2] / 2 + listRect[0], listRect[1], 1, 1);
        UiKit.drawArrowButton(tabRect3[0], tabRect3[1], 40, tabRect3[2], 2617, armyTab == 3);
        // The list is empty before the first reply and right after a page request clears it.
        if (valneRen.game.dispatch.ScrollList.rowCount(armyKey) <= 0)
        {
            // armyRow -1 keeps row 0 for the flag lookup.
            if (armyRow != -1)
                row = armyRow;
            // With no rows there is no scroll bar. The frame takes the same extra 20 pixels that
            // the list path adds when drawScrollBar returns false.
            width += 20;
            UiKit.drawFrame(5, x, y, width, height);
            String message;
            // The message tells a pending request (text 53) apart from a row that was answered
            // with no entries. Any armyRow other than 0 or 1, including -1 before a choice,
            // returns after the bare frame.
            if (armyRow == 0)
            {
                if (!armyRequested[row])
                    message = LocalizedText.get(1907, "di_\u63d0\u793a\u519b\u4e16\u6392\u7a7a", null);
                else
                    message = LocalizedText.get(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
            } else
            {
                if (armyRow != 1)
                    return;
                if (!armyRequested[row])
                    message = LocalizedText.get(1908, "di_\u63d0\u793a\u519b\u56fd\u6392\u7a7a", null);
                else
                    message = LocalizedText.get(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
            }
            // The message sits 5 pixels in and 10 down inside the frame.
            UiKit.drawText(message, x + 5, y + 10, 8321219, 0, 0);
        } else
        {
            // drawScrollBar's result sets the row width. When it returns true the width stays;
            // when it returns false the rows take the 20 pixels the bar would have used.
            int listWidth = width + (valneRen.game.dispatch.ScrollList.drawScrollBar(armyKey, x + width, y + 5, height - 10) ? 0 : 20);
            // The caller's clip is saved before the list clip is set and restored after the loop,
            // because each row narrows the clip further to draw single digits.
            int clip[] = BasePaint.getClip();
            BasePaint.setClip(x, y, listWidth, height);
            // Index 4 of the bounds is the scroll offset; every row's y is shifted up by it.
            short offsetY = box[4];
            for (int index = 0; index < valneRen.game.dispatch.ScrollList.rowCount(armyKey); index++)
            {
                // The list's top is added to the row's offset inside the list, and the scroll
                // offset is then taken away. For example, offset 60, top 100 and scroll 40 put the
                // row at y 120.
                int rowTop = valneRen.game.dispatch.ScrollList.rowY(armyKey, index) + y;
                int rowY = rowTop - offsetY;
                UiKit.drawFrame(5, x, rowY, listWidth, rowHeight);
                int currentRow = armyRow;
                // The row layouts for 0 and 1 are the same apart from how the rank is computed and
                // which name and value arrays are read.
                if (currentRow == 0)
                {
                    int lineHeight = rowHeight;
                    int color;
                    // Only the row selected in the scroll list gets the first highlight colour;
                    // the others use the default row colour.
                    if (valneRen.game.dispatch.ScrollList.selected(armyKey) == index)
                        color = valneRen.game.GameUi.highlightColors[0];
                    else
                        color = 8321219;
                    // digitsWidth is computed from image 10367 with 3 and 10. One third of it is
                    // used as the width of a single digit cell everywhere below.
                    int digitsWidth = Outlines.digitStripWidth(10367, 0, 3, 10);
                    int digitHeight = BaseRes.getResHeight(10367, 0);
                    int left = x + 5;
                    int rowClip[] = BasePaint.getClip();
                    int clipY;
                    // The digit clip stays inside the list clip. Its top is the lower-lying of the
                    // row top and the clip top.
                    if (rowY < rowClip[1])
                        clipY = rowClip[1];
                    else
                        clipY = rowY;
                    int clipH;
                    // A row that runs past the clip bottom gets a shorter clip height, so a partly
                    // scrolled row shows cut digits instead of spilling outside the list.
                    if (rowY + lineHeight > rowClip[1] + rowClip[3])
                        clipH = rowClip[1] + rowClip[3] - rowY;
                    else
                        clipH = lineHeight;
                    // Vertical position of the digit image, centred in the row from the row height
                    // and the image height.
                    int digitY = Outlines.centerIn(lineHeight, digitHeight, 2, rowY);
                    // Overall rank of this row across pages. rankNumber is given the current page,
                    // 10 and the row index, the same inputs the row-1 branch uses in its explicit
                    // (page − 1) × 10 + index + 1; by that formula, row index 3 on page 2 is rank
                    // 14.
                    int rank = Outlines.rankNumber(armyRankRange[armyRow][1], -1, 10, index, 1);
                    // One digit: the clip opens one cell wide at the middle cell, and the strip is
                    // shifted left so frame rank − 1 falls inside it. The strip's frames run 1 to
                    // 9 and then 0, which is why a zero digit maps to frame 9 in the branches
                    // below.
                    if (rank < 10)
                    {
                        int digitWidth = digitsWidth / 3;
                        int digitX = left + digitWidth;
                        BasePaint.setClip(digitX, clipY, digitWidth, clipH);
                        // Rank 1 draws frame 0 unshifted; rank 7 shifts the strip six cells left.
                        rank--;
                        BaseRes.drawPng(10367, digitX - rank * digitsWidth / 3, digitY, 0);
                    } else
                    if (rank >= 100)
                    {
                        // Three digits: the first cell shows hundreds frame rank / 100 − 1. For
                        // rank 105 that is frame 0, digit 1; tens 0 becomes frame 9 and ones 5
                        // frame 4.
                        int digitWidth = digitsWidth / 3;
                        BasePaint.setClip(left, clipY, digitWidth, clipH);
                        BaseRes.drawPng(10367, left - (rank / 100 - 1) * digitsWidth / 3, digitY, 0);
                        int digitX = left + digitWidth;
                        BasePaint.setClip(digitX, clipY, digitWidth, clipH);
                        // A tens digit of 0 wraps to frame 9 because of the 1-to-9-then-0 frame
                        // order.
                        int tens = rank / 10 % 10;
                        if (tens == 0)
                            tens = 9;
                        else
                            tens--;
                        // drawNextDigit takes the tens frame with the strip geometry and the saved
                        // cell clip, and returns the x at which the ones digit is drawn.
                        int nextX = Outlines.drawNextDigit(tens, digitsWidth, 3, digitX, 10367, digitY, 0, digitsWidth, 2, 3, left, clipY, digitWidth, clipH);
                        // The second % 10 changes nothing for a non-negative rank; the ones digit
                        // is mapped to a frame inline.
                        int ones = rank % 10 % 10;
                        Outlines.drawDigit(ones == 0 ? 9 : ones - 1, digitsWidth, 3, nextX, 10367, digitY, 0);
                    } else
                    {
                        // Two digits start half a cell in, so the pair is centred over the
                        // three-cell slot. drawLeadDigit gets the rank and 10 and returns the x
                        // for the ones digit.
                        int digitX = digitsWidth / 6 + left;
                        int digitWidth = digitsWidth / 3;
                        int nextX = Outlines.drawLeadDigit(digitX, clipY, digitWidth, clipH, rank, 10, -1, digitsWidth, 3, digitX, 10367, digitY, 0, digitX, digitWidth, clipY, digitWidth, clipH);
                        // For rank 30 the ones digit 0 becomes frame 9; for rank 34 the 4 becomes
                        // frame 3.
                        int ones = rank % 10;
                        if (ones == 0)
                            ones = 9;
                        else
                            ones--;
                        BaseRes.drawPng(10367, nextX - ones * digitsWidth / 3, digitY, 0);
                    }
                    // The saved row clip is handed back, and the returned x, past the digit slot,
                    // is where the name column starts.
                    int textX = Outlines.restoreClipAfterDigits(rowClip[0], rowClip[1], rowClip[2], rowClip[3], digitsWidth, 10, left);
                    // The name is vertically centred: half of the row height minus the font
                    // height, added to the row's top.
                    UiKit.drawShadowText(armyRankNames[0][index], textX, (lineHeight - BasePaint.getFontHeight()) / 2 + rowY, 0, color);
                    // The width of a fixed sample string plus 5 sets the value column, so values
                    // line up whatever each name's length.
                    int valueX = BasePaint.getStringWidth("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341")
                            + 5 + textX;
                    StringBuilder builder = new StringBuilder();
                    // The value is label 1896, ": " and the row's armyRankValues entry, centred in
                    // the row at valueX.
                    Outlines.appendText(1896, "di_\u6807\u9898\u6218\u529f", null, builder, ": ");
                    Outlines.drawTextCentered(lineHeight, 2, rowY, color, builder.append(armyRankValues[0][index]).toString(), valueX, 0);
                } else
                if (currentRow == 1)
                {
                    // Row 1 repeats row 0's layout, but reads the second slot of the name and
                    // value tables and computes the rank inline.
                    int lineHeight = rowHeight;
                    int color;
                    if (valneRen.game.dispatch.ScrollList.selected(armyKey) == index)
                        color = valneRen.game.GameUi.highlightColors[0];
                    else
                        color = 8321219;
                    int digitsWidth = Outlines.digitStripWidth(10367, 0, 3, 10);
                    int digitHeight = BaseRes.getResHeight(10367, 0);
                    int left = x + 5;
                    int rowClip[] = BasePaint.getClip();
                    int clipY;
                    if (rowY < rowClip[1])
                        clipY = rowClip[1];
                    else
                        clipY = rowY;
                    int clipH;
                    if (rowY + lineHeight > rowClip[1] + rowClip[3])
                        clipH = rowClip[1] + rowClip[3] - rowY;
                    else
                        clipH = lineHeight;
                    int digitY = Outlines.centerIn(lineHeight, digitHeight, 2, rowY);
                    // Rank computed in place: page 3, row index 4 gives (3 − 1) × 10 + 4 + 1 = 25.
                    int actualRank = (armyRankRange[armyRow][1] - 1) * 10 + index + 1;
                    if (actualRank < 10)
                    {
                        int digitWidth = digitsWidth / 3;
                        int digitX = left + digitWidth;
                        BasePaint.setClip(digitX, clipY, digitWidth, clipH);
                        actualRank--;
                        // After the decrement, rank 9 shifts the strip eight cells left and rank 1
                        // none.
                        BaseRes.drawPng(10367, digitX - actualRank * digitsWidth / 3, digitY, 0);
                    } else
                    if (actualRank >= 100)
                    {
                        // Three-digit ranks from 100: rank 230 shows hundreds frame 1, tens 3 as
                        // frame 2 and ones 0 as frame 9.
                        int digitWidth = digitsWidth / 3;
                        BasePaint.setClip(left, clipY, digitWidth, clipH);
                        BaseRes.drawPng(10367, left - (actualRank / 100 - 1) * digitsWidth / 3, digitY, 0);
                        int digitX = left + digitWidth;
                        BasePaint.setClip(digitX, clipY, digitWidth, clipH);
                        int tens = actualRank / 10 % 10;
                        if (tens == 0)
                            tens = 9;
                        else
                            tens--;
                        int nextX = Outlines.drawNextDigit(tens, digitsWidth, 3, digitX, 10367, digitY, 0, digitsWidth, 2, 3, left, clipY, digitWidth, clipH);
                        int ones = actualRank % 10 % 10;
                        Outlines.drawDigit(ones == 0 ? 9 : ones - 1, digitsWidth, 3, nextX, 10367, digitY, 0);
                    } else
                    {
                        int digitX = digitsWidth / 6 + left;
                        int digitWidth = digitsWidth / 3;
                        int nextX = Outlines.drawLeadDigit(digitX, clipY, digitWidth, clipH, actualRank, 10, -1, digitsWidth, 3, digitX, 10367, digitY, 0, digitX, digitWidth, clipY, digitWidth, clipH);
                        int ones = actualRank % 10;
                        // The ones mapping is written inline: 0 becomes frame 9 and 3 becomes
                        // frame 2.
                        BaseRes.drawPng(10367, nextX - (ones == 0 ? 9 : ones - 1) * digitsWidth / 3, digitY, 0);
                    }
                    // From here the row-1 text is placed the same way as row 0, with
                    // armyRankNames[1] and armyRankValues[1].
                    int textX = Outlines.restoreClipAfterDigits(rowClip[0], rowClip[1], rowClip[2], rowClip[3], digitsWidth, 10, left);
                    UiKit.drawShadowText(armyRankNames[1][index], textX, (lineHeight - BasePaint.getFontHeight()) / 2 + rowY, 0, color);
                    int valueX = BasePaint.getStringWidth("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341")
                            + 5 + textX;
                    StringBuilder builder = new StringBuilder();
                    Outlines.appendText(1896, "di_\u6807\u9898\u6218\u529f", null, builder, ": ");
                    Outlines.drawTextCentered(lineHeight, 2, rowY, color, builder.append(armyRankValues[1][index]).toString(), valueX, 0);
                }
                // scrollIndex is the keyboard cursor decoded in armyAction. Its row gets an outer
                // frame 3 pixels larger on every side, separate from the colour highlight of the
                // list selection.
                if (scrollIndex == index)
                    UiKit.drawFrame(3, x - 3, rowTop - 3 - offsetY, listWidth + 6, rowHeight + 6);
            }

            // Restores the clip that was saved before the loop.
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
    }

    /**
     * Draws the country tab. Each of its four sub-rows shows rank digits from image strip 10368, a
     * flag, the country name and one row-specific value: city count for row 0, tech level for row
     * 1, members for row 2, and win count with rate for row 3. When rows exist, the header line
     * adds the player's own rank for the row from countryRank.
     */
    public static void drawCountryRank()
    {
        short box[] = valneRen.game.dispatch.ScrollList.bounds(countryKey);
        valneRen.gameHD.itemlist.TabBar.draw("TopList_CountryInfo_Horizol");
        short x = box[0];
        short y = box[1];
        short width = box[2];
        short height = box[3];
        UiKit.drawArrowButton(tabRect0[0], tabRect0[1], 40, tabRect0[2], 2547, countryTab == 0);
        // The header line sits 10 pixels below the top of the content area.
        int headerY = contentRect[1] + 5 + 5;
        UiKit.drawArrowButton(tabRect1[0], tabRect1[1], 40, tabRect1[2], 2612, countryTab == 1);
        // Current and last page come from the row's range, or 1 of 1 while nothing has arrived.
        if (countryRow >= 0 && countryRankRange != null && countryRankRange[countryRow] != null)
            valneRen.game.GameUi.drawPageNumber(listRect[2] / 2 + listRect[0], listRect[1], countryRankRange[countryRow][1], countryRankRange[countryRow][0]);
        else
            valneRen.game.GameUi.drawPageNumber(listRect[2] / 2 + listRect[0], listRect[1], 1, 1);
        UiKit.drawArrowButton(tabRect3[0], tabRect3[1], 40, tabRect3[2], 2617, countryTab == 3);
        if (valneRen.game.dispatch.ScrollList.rowCount(countryKey) <= 0)
        {
            int row = countryRow;
            // With no sub-tab chosen (-1), row 0's flag decides the message.
            if (row == -1)
                row = 0;
            UiKit.drawFrame(5, x, y, width + 20, height);
            // The same choice between text 53 and text 1903 is drawn twice: once inside the empty
            // list frame and once as the header line.
            TipDialog.drawText(countryRequested[row] ? LocalizedText.get(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null)
                    : LocalizedText.get(1903, "di_\u63d0\u793a\u65e0\u6392\u540d", null), x + 5, y + 10, 8321219, 0, 0);
            String header = countryRequested[row] ? LocalizedText.get(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null)
                    : LocalizedText.get(1903, "di_\u63d0\u793a\u65e0\u6392\u540d", null);
            UiKit.drawHeaderText(header, contentRect[0] + 10, headerY, contentRect[0] + 10, headerY, width, BasePaint.getFontHeight(), 13421772, 0);
        } else
        {
            // countryRank[row] is the int that readCountryRank reads after the count byte.
            String header = LocalizedText.get(2178, "di_\u6211\u7684\u56fd\u6392", null) + countryRank[countryRow];
            UiKit.drawHeaderText(header, contentRect[0] + 50, headerY, contentRect[0] + 50, headerY, width, headerHeight, 13421772, 0);
            // The country list keeps its width whether or not a scroll bar is drawn. The frame
            // below uses width, not a widened width.
            valneRen.game.dispatch.ScrollList.drawScrollBar(countryKey, x + width, y, height);
            int clip[] = BasePaint.getClip();
            BasePaint.setClip(x, y, width, height);
            short offsetY = box[4];
            for (int index = 0; index < valneRen.game.dispatch.ScrollList.rowCount(countryKey); index++)
            {
                int rowTop = valneRen.game.dispatch.ScrollList.rowY(countryKey, index) + y;
                int rowY = rowTop - offsetY;
                UiKit.drawFrame(5, x, rowY, width, rowHeight);
                // Each row's layout is chosen by countryRow, the sub-tab, not by the list index.
                int tab = countryRow;
                if (tab == 0)
                {
                    int lineHeight = rowHeight;
                    int color = valneRen.game.dispatch.ScrollList.selected(countryKey) == index ? valneRen.game.GameUi.highlightColors[0] : 8321219;
                    // The row's icon string is parsed by FlagCodes and resolved to an image id.
                    // That image's width and height centre the flag and set where the name starts.
                    short flag = UiKit.resolveImage(FlagCodes.parse(countryIcons[0][index]), 0);
                    int flagHeight = BaseRes.getResHeight(flag, 0);
                    int flagWidth = BaseRes.getResWidth(flag, 0);
                    int fontHeight = BasePaint.getFontHeight();
                    // Country rows use digit strip 10368; the player, corps and fifth-tab lists
                    // use 10367.
                    int digitsWidth = Outlines.digitStripWidth(10368, 0, 3, 10);
                    int digitHeight = BaseRes.getResHeight(10368, 0);
                    int left = x + 5;
                    int rowClip[] = BasePaint.getClip();
                    int clipY;
                    if (rowY < rowClip[1])
                        clipY = rowClip[1];
                    else
                        clipY = rowY;
                    int rowBottom = rowY + lineHeight;
                    int clipH;
                    if (rowBottom > rowClip[1] + rowClip[3])
                        clipH = rowClip[1] + rowClip[3] - rowY;
                    else
                        clipH = lineHeight;
                    int digitY = Outlines.centerIn(lineHeight, digitHeight, 2, rowY);
                    // For example, page 1 with row index 0 is rank 1, and page 2 with row index 9
                    // is rank 20 under the (page − 1) × 10 + index + 1 rule.
                    int rank = Outlines.rankNumber(countryRankRange[countryRow][1], -1, 10, index, 1);
                    // Branches test < 10, < 100 and the rest. Rank 42 takes the middle one, with
                    // tens frame 3 and ones frame 1.
                    if (rank < 10)
                    {
                        int digitWidth = digitsWidth / 3;
                        int digitX = left + digitWidth;
                        BasePaint.setClip(digitX, clipY, digitWidth, clipH);
                        rank--;
                        BaseRes.drawPng(10368, digitX - rank * digitsWidth / 3, digitY, 0);
                    } else
                    if (rank < 100)
                    {
                        int digitX = digitsWidth / 6 + left;
                        int digitWidth = digitsWidth / 3;
                        // drawLeadDigit gets the rank with divisor 10 and returns the x for the
                        // ones digit, which drawDigit then places.
                        int nextX = Outlines.drawLeadDigit(digitX, clipY, digitWidth, clipH, rank, 10, -1, digitsWidth, 3, digitX, 10368, digitY, 0, digitX, digitWidth, clipY, digitWidth, clipH);
                        int ones = rank % 10;
                        Outlines.drawDigit(ones == 0 ? 9 : ones - 1, digitsWidth, 3, nextX, 10368, digitY, 0);
                    } else
                    {
                        int digitWidth = digitsWidth / 3;
                        BasePaint.setClip(left, clipY, digitWidth, clipH);
                        // Hundreds frame: rank 150 gives 150 / 100 − 1 = 0, the frame for digit 1.
                        BaseRes.drawPng(10368, left - (rank / 100 - 1) * digitsWidth / 3, digitY, 0);
                        int digitX = left + digitWidth;
                        BasePaint.setClip(digitX, clipY, digitWidth, clipH);
                        int tens = rank / 10 % 10;
                        if (tens == 0)
                            tens = 9;
                        else
                            tens--;
                        int nextX = Outlines.drawNextDigit(tens, digitsWidth, 3, digitX, 10368, digitY, 0, digitsWidth, 2, 3, left, clipY, digitWidth, clipH);
                        int ones = rank % 10 % 10;
                        Outlines.drawDigit(ones == 0 ? 9 : ones - 1, digitsWidth, 3, nextX, 10368, digitY, 0);
                    }
                    int textX = Outlines.restoreClipAfterDigits(rowClip[0], rowClip[1], rowClip[2], rowClip[3], digitsWidth, 10, left);
                    // Image 9005 is drawn first, 5 pixels left of where the flag goes and centred
                    // on the row height, and the flag is drawn over it.
                    BaseRes.drawPng(9005, textX - 5, (lineHeight - BaseRes.getResHeight(9005, 0)) / 2 + rowY, 0);
                    BaseRes.drawPng(flag, textX, (lineHeight - flagHeight) / 2 + rowY, 0);
                    // The name starts 10 pixels past the flag's right edge.
                    flagWidth += 10;
                    int nameX = flagWidth + textX;
                    // countryTypes indexes rankTypeLabels, which has five entries, so type bytes 0
                    // to 4 are the ones that can be drawn. A name whose text with the label in
                    // brackets is wider than the sample string scrolls as a marquee.
                    if (BasePaint.getStringWidth(countryNames[0][index] + "(" + rankTypeLabels[countryTypes[index]] + ")")
                            > BasePaint.getStringWidth("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09"))
                    {
                        // The marquee key ends in index % 10, giving each of the ten rows on a
                        // page its own key. The marquee runs inside the sample width minus 10.
                        valneRen.game.GameUi2.drawMarquee(Outlines.builder("TOPLISTSHOW").append(index % 10).toString(),
                                Outlines.appendClose(new StringBuilder().append(countryNames[0][index]).append("("), rankTypeLabels[countryTypes[index]], ")"), nameX,
                                Outlines.centerIn(lineHeight, fontHeight, 2, rowY),
                                BasePaint.getStringWidth("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09") - 10,
                                true, color);
                    } else
                    {
                        Outlines.drawRowText(lineHeight, fontHeight, 2, rowY, color,
                                Outlines.appendClose(new StringBuilder().append(countryNames[0][index]).append("("), rankTypeLabels[countryTypes[index]], ")"), nameX, 0);
                    }
                    // The value column is placed from the sample string, 5 and nameX, so it stays
                    // in the same place for marquee and fixed names.
                    int valueX = Outlines.widthPlus("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09", 5, nameX);
                    StringBuilder builder = new StringBuilder();
                    Outlines.appendText(1891, "di_\u6807\u9898\u57ce\u6c60\u6570", null, builder, ":");
                    // Row 0's value is label 1891, ":" and the city count from the flat cityCounts
                    // array.
                    Outlines.drawRowText(lineHeight, fontHeight, 2, rowY, color, builder.append(cityCounts[index]).toString(), valueX, 0);
                } else
                if (tab == 1)
                {
                    int lineHeight = rowHeight;
                    int color = valneRen.game.dispatch.ScrollList.selected(countryKey) == index ? valneRen.game.GameUi.highlightColors[0] : 8321219;
                    // Row 1 shows the name alone, without the type label, and the tech level as
                    // its value.
                    short flag = UiKit.resolveImage(FlagCodes.parse(countryIcons[1][index]), 0);
                    int flagHeight = BaseRes.getResHeight(flag, 0);
                    int flagWidth = BaseRes.getResWidth(flag, 0);
                    int fontHeight = BasePaint.getFontHeight();
                    int digitsWidth = Outlines.digitStripWidth(10368, 0, 3, 10);
                    int digitHeight = BaseRes.getResHeight(10368, 0);
                    int left = x + 5;
                    int rowClip[] = BasePaint.getClip();
                    int clipY;
                    if (rowY < rowClip[1])
                        clipY = rowClip[1];
                    else
                        clipY = rowY;
                    int rowBottom = rowY + lineHeight;
                    int clipH;
                    if (rowBottom > rowClip[1] + rowClip[3])
                        clipH = rowClip[1] + rowClip[3] - rowY;
                    else
                        clipH = lineHeight;
                    int digitY = Outlines.centerIn(lineHeight, digitHeight, 2, rowY);
                    int rank = Outlines.rankNumber(countryRankRange[countryRow][1], -1, 10, index, 1);
                    if (rank < 10)
                    {
                        int digitWidth = digitsWidth / 3;
                        int digitX = left + digitWidth;
                        BasePaint.setClip(digitX, clipY, digitWidth, clipH);
                        rank--;
                        BaseRes.drawPng(10368, digitX - rank * digitsWidth / 3, digitY, 0);
                    } else
                    if (rank < 100)
                    {
                        int digitX = digitsWidth / 6 + left;
                        int digitWidth = digitsWidth / 3;
                        int nextX = Outlines.drawLeadDigit(digitX, clipY, digitWidth, clipH, rank, 10, -1, digitsWidth, 3, digitX, 10368, digitY, 0, digitX, digitWidth, clipY, digitWidth, clipH);
                        int ones = rank % 10;
                        Outlines.drawDigit(ones == 0 ? 9 : ones - 1, digitsWidth, 3, nextX, 10368, digitY, 0);
                    } else
                    {
                        int digitWidth = digitsWidth / 3;
                        BasePaint.setClip(left, clipY, digitWidth, clipH);
                        BaseRes.drawPng(10368, left - (rank / 100 - 1) * digitsWidth / 3, digitY, 0);
                        int digitX = left + digitWidth;
                        BasePaint.setClip(digitX, clipY, digitWidth, clipH);
                        int tens = rank / 10 % 10;
                        if (tens == 0)
                            tens = 9;
                        else
                            tens--;
                        int nextX = Outlines.drawNextDigit(tens, digitsWidth, 3, digitX, 10368, digitY, 0, digitsWidth, 2, 3, left, clipY, digitWidth, clipH);
                        int ones = rank % 10 % 10;
                        Outlines.drawDigit(ones == 0 ? 9 : ones - 1, digitsWidth, 3, nextX, 10368, digitY, 0);
                    }
                    int textX = Outlines.restoreClipAfterDigits(rowClip[0], rowClip[1], rowClip[2], rowClip[3], digitsWidth, 10, left);
                    BaseRes.drawPng(9005, textX - 5, (lineHeight - BaseRes.getResHeight(9005, 0)) / 2 + rowY, 0);
                    BaseRes.drawPng(flag, textX, (lineHeight - flagHeight) / 2 + rowY, 0);
                    flagWidth += 10;
                    int nameX = flagWidth + textX;
                    // The marquee test uses the bare name width here, because row 1 appends no
                    // label.
                    if (BasePaint.getStringWidth(countryNames[1][index])
                            > BasePaint.getStringWidth("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09"))
                    {
                        valneRen.game.GameUi2.drawMarquee(Outlines.builder("TOPLISTSHOW").append(index % 10).toString(), countryNames[1][index], nameX,
                                Outlines.centerIn(lineHeight, fontHeight, 2, rowY),
                                BasePaint.getStringWidth("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09") - 10,
                                true, color);
                    } else
                    {
                        Outlines.drawRowText(lineHeight, fontHeight, 2, rowY, color, countryNames[1][index], nameX, 0);
                    }
                    int valueX = Outlines.widthPlus("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09", 5, nameX);
                    StringBuilder builder = new StringBuilder();
                    Outlines.appendText(1892, "di_\u6807\u9898\u79d1\u6280", null, builder, ":");
                    // techLevels is a flat array that holds only the latest row-1 reply.
                    Outlines.drawRowText(lineHeight, fontHeight, 2, rowY, color, builder.append(techLevels[index]).toString(), valueX, 0);
                } else
                if (tab == 2)
                {
                    int lineHeight = rowHeight;
                    int color = valneRen.game.dispatch.ScrollList.selected(countryKey) == index ? valneRen.game.GameUi.highlightColors[0] : 8321219;
                    // Row 2 shows member counts.
                    short flag = UiKit.resolveImage(FlagCodes.parse(countryIcons[2][index]), 0);
                    int flagHeight = BaseRes.getResHeight(flag, 0);
                    int flagWidth = BaseRes.getResWidth(flag, 0);
                    int fontHeight = BasePaint.getFontHeight();
                    int digitsWidth = Outlines.digitStripWidth(10368, 0, 3, 10);
                    int digitHeight = BaseRes.getResHeight(10368, 0);
                    int left = x + 5;
                    int rowClip[] = BasePaint.getClip();
                    int clipY;
                    if (rowY < rowClip[1])
                        clipY = rowClip[1];
                    else
                        clipY = rowY;
                    int rowBottom = rowY + lineHeight;
                    int clipH;
                    if (rowBottom > rowClip[1] + rowClip[3])
                        clipH = rowClip[1] + rowClip[3] - rowY;
                    else
                        clipH = lineHeight;
                    int digitY = Outlines.centerIn(lineHeight, digitHeight, 2, rowY);
                    int rank = Outlines.rankNumber(countryRankRange[countryRow][1], -1, 10, index, 1);
                    if (rank < 10)
                    {
                        int digitWidth = digitsWidth / 3;
                        int digitX = left + digitWidth;
                        BasePaint.setClip(digitX, clipY, digitWidth, clipH);
                        rank--;
                        BaseRes.drawPng(10368, digitX - rank * digitsWidth / 3, digitY, 0);
                    } else
                    {
                        // Row 2 sends both the two-digit and three-digit cases through one final
                        // drawDigit call; each branch only works out nextX and lastDigit.
                        int nextX;
                        int lastDigit;
                        if (rank < 100)
                        {
                            int digitX = digitsWidth / 6 + left;
                            int digitWidth = digitsWidth / 3;
                            nextX = Outlines.drawLeadDigit(digitX, clipY, digitWidth, clipH, rank, 10, -1, digitsWidth, 3, digitX, 10368, digitY, 0, digitX, digitWidth, clipY, digitWidth, clipH);
                            int ones = rank % 10;
                            lastDigit = ones == 0 ? 9 : ones - 1;
                        } else
                        {
                            int digitWidth = digitsWidth / 3;
                            // For three digits the hundreds is drawn by drawLeadDigit at the left
                            // cell with divisor 100, and the returned x feeds the tens step.
                            int tensX = Outlines.drawLeadDigit(left, clipY, digitWidth, clipH, rank, 100, -1, digitsWidth, 3, left, 10368, digitY, 0, left, digitWidth, clipY, digitWidth, clipH);
                            int tens = rank / 10 % 10;
                            if (tens == 0)
                                tens = 9;
                            else
                                tens--;
                            nextX = Outlines.drawNextDigit(tens, digitsWidth, 3, tensX, 10368, digitY, 0, digitsWidth, 2, 3, left, clipY, digitWidth, clipH);
                            int ones = rank % 10 % 10;
                            lastDigit = ones == 0 ? 9 : ones - 1;
                        }
                        // lastDigit already carries the 1-to-9-then-0 mapping; rank 120 draws
                        // frame 9 here.
                        Outlines.drawDigit(lastDigit, digitsWidth, 3, nextX, 10368, digitY, 0);
                    }
                    int textX = Outlines.restoreClipAfterDigits(rowClip[0], rowClip[1], rowClip[2], rowClip[3], digitsWidth, 10, left);
                    BaseRes.drawPng(9005, textX - 5, (lineHeight - BaseRes.getResHeight(9005, 0)) / 2 + rowY, 0);
                    BaseRes.drawPng(flag, textX, (lineHeight - flagHeight) / 2 + rowY, 0);
                    flagWidth += 10;
                    int nameX = flagWidth + textX;
                    if (BasePaint.getStringWidth(countryNames[2][index])
                            > BasePaint.getStringWidth("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09"))
                    {
                        valneRen.game.GameUi2.drawMarquee(Outlines.builder("TOPLISTSHOW").append(index % 10).toString(), countryNames[2][index], nameX,
                                Outlines.centerIn(lineHeight, fontHeight, 2, rowY),
                                BasePaint.getStringWidth("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09") - 10,
                                true, color);
                    } else
                    {
                        Outlines.drawRowText(lineHeight, fontHeight, 2, rowY, color, countryNames[2][index], nameX, 0);
                    }
                    int valueX = Outlines.widthPlus("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09", 5, nameX);
                    StringBuilder builder = new StringBuilder();
                    Outlines.appendText(1895, "di_\u6807\u9898\u6210\u5458", null, builder, ": ");
                    // The member count comes from memberCounts, read as an int for each entry of a
                    // row-2 reply.
                    Outlines.drawRowText(lineHeight, fontHeight, 2, rowY, color, builder.append(memberCounts[index]).toString(), valueX, 0);
                } else
                if (tab == 3)
                {
                    int lineHeight = rowHeight;
                    int color = valneRen.game.dispatch.ScrollList.selected(countryKey) == index ? valneRen.game.GameUi.highlightColors[0] : 8321219;
                    // Row 3 shows win count and win rate side by side.
                    short flag = UiKit.resolveImage(FlagCodes.parse(countryIcons[3][index]), 0);
                    int flagHeight = BaseRes.getResHeight(flag, 0);
                    int flagWidth = BaseRes.getResWidth(flag, 0);
                    int fontHeight = BasePaint.getFontHeight();
                    int digitsWidth = Outlines.digitStripWidth(10368, 0, 3, 10);
                    int digitHeight = BaseRes.getResHeight(10368, 0);
                    int left = x + 5;
                    int rowClip[] = BasePaint.getClip();
                    int clipY;
                    if (rowY < rowClip[1])
                        clipY = rowClip[1];
                    else
                        clipY = rowY;
                    int rowBottom = rowY + lineHeight;
                    int clipH;
                    if (rowBottom > rowClip[1] + rowClip[3])
                        clipH = rowClip[1] + rowClip[3] - rowY;
                    else
                        clipH = lineHeight;
                    int digitY = Outlines.centerIn(lineHeight, digitHeight, 2, rowY);
                    int rank = Outlines.rankNumber(countryRankRange[countryRow][1], -1, 10, index, 1);
                    if (rank < 10)
                    {
                        int digitWidth = digitsWidth / 3;
                        int digitX = left + digitWidth;
                        BasePaint.setClip(digitX, clipY, digitWidth, clipH);
                        rank--;
                        BaseRes.drawPng(10368, digitX - rank * digitsWidth / 3, digitY, 0);
                    } else
                    if (rank < 100)
                    {
                        int digitX = digitsWidth / 6 + left;
                        int digitWidth = digitsWidth / 3;
                        int nextX = Outlines.drawLeadDigit(digitX, clipY, digitWidth, clipH, rank, 10, -1, digitsWidth, 3, digitX, 10368, digitY, 0, digitX, digitWidth, clipY, digitWidth, clipH);
                        int ones = rank % 10;
                        // The ones digit is mapped with an explicit if; ones 0 becomes frame 9.
                        if (ones == 0)
                            ones = 9;
                        else
                            ones--;
                        Outlines.drawDigit(ones, digitsWidth, 3, nextX, 10368, digitY, 0);
                    } else
                    {
                        int digitWidth = digitsWidth / 3;
                        BasePaint.setClip(left, clipY, digitWidth, clipH);
                        BaseRes.drawPng(10368, left - (rank / 100 - 1) * digitsWidth / 3, digitY, 0);
                        int digitX = left + digitWidth;
                        BasePaint.setClip(digitX, clipY, digitWidth, clipH);
                        int tens = rank / 10 % 10;
                        if (tens == 0)
                            tens = 9;
                        else
                            tens--;
                        int nextX = Outlines.drawNextDigit(tens, digitsWidth, 3, digitX, 10368, digitY, 0, digitsWidth, 2, 3, left, clipY, digitWidth, clipH);
                        int ones = rank % 10 % 10;
                        if (ones == 0)
                            ones = 9;
                        else
                            ones--;
                        Outlines.drawDigit(ones, digitsWidth, 3, nextX, 10368, digitY, 0);
                    }
                    int textX = Outlines.restoreClipAfterDigits(rowClip[0], rowClip[1], rowClip[2], rowClip[3], digitsWidth, 10, left);
                    BaseRes.drawPng(9005, textX - 5, (lineHeight - BaseRes.getResHeight(9005, 0)) / 2 + rowY, 0);
                    BaseRes.drawPng(flag, textX, (lineHeight - flagHeight) / 2 + rowY, 0);
                    flagWidth += 10;
                    int nameX = flagWidth + textX;
                    if (BasePaint.getStringWidth(countryNames[3][index])
                            > BasePaint.getStringWidth("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09"))
                    {
                        valneRen.game.GameUi2.drawMarquee(Outlines.builder("TOPLISTSHOW").append(index % 10).toString(), countryNames[3][index], nameX,
                                Outlines.centerIn(lineHeight, fontHeight, 2, rowY),
                                BasePaint.getStringWidth("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09") - 10,
                                true, color);
                    } else
                    {
                        Outlines.drawRowText(lineHeight, fontHeight, 2, rowY, color, countryNames[3][index], nameX, 0);
                    }
                    int valueX = Outlines.widthPlus("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09", 5, nameX);
                    StringBuilder builder = new StringBuilder();
                    Outlines.appendText(1886, "di_\u6807\u9898\u80dc\u5229\u6b21\u6570", null, builder, ":");
                    // The first value is label 1886, ":" and the win count, drawn directly with
                    // the row colour.
                    String msg = builder.append(winCounts[index]).toString();
                    int msgY = (lineHeight - fontHeight) / 2 + rowY;
                    BasePaint.setColor(color);
                    BasePaint.drawString(msg, valueX, msgY, 0);
                    // The rate starts after the width of label 1886 plus ":10000" and 5 pixels.
                    // This leaves room for a count of up to five digits, so rates line up across
                    // rows.
                    int rateX = BasePaint.getStringWidth(LocalizedText.get(1886,
                            "di_\u6807\u9898\u80dc\u5229\u6b21\u6570", null) + ":10000") + 5 + valueX;
                    StringBuilder rateBuilder = new StringBuilder();
                    Outlines.appendText(1887, "di_\u6807\u9898\u80dc\u7387", null, rateBuilder, ":");
                    // The rate text is label 1887, ":", the rate byte and "%", built by
                    // finishWithColor with the row colour.
                    BasePaint.drawString(Outlines.finishWithColor(rateBuilder, winRates[index], "%", color), rateX, msgY, 0);
                }
                // The cursor frame follows scrollIndex, as in the corps list.
                if (scrollIndex == index)
                    UiKit.drawFrame(3, x - 3, rowTop - 3 - offsetY, width + 6, rowHeight + 6);
            }

            // Restores the clip saved before the row loop.
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
    }

    /**
     * Draws the fifth tab, which has a single sub-row. With rows present and a row chosen, it
     * draws a header with myInternalRank and rows of rank digits, name and value from
     * internalNames and internalValues. Otherwise it draws a message box inside internalBox.
     * Either way the tip bar is drawn under the title.
     */
    public static void drawInternalRank()
    {
        valneRen.gameHD.itemlist.TabBar.draw("TopList_Internal_Horizol");
        short contentWidth = contentRect[2];
        int fontHeight = BasePaint.getFontHeight();
        // Here tabRect0 lights for 4, the control on which internalAction returns 0; tabRect1 and
        // tabRect3 light for 1 and 3.
        UiKit.drawArrowButton(tabRect0[0], tabRect0[1], 40, tabRect0[2], 2547, internalTab == 4);
        int headerY = contentRect[1] + 5 + 5;
        UiKit.drawArrowButton(tabRect1[0], tabRect1[1], 40, tabRect1[2], 2612, internalTab == 1);
        // Paging needs both a chosen row and a range; otherwise the box reads 1 of 1.
        if (internalRow >= 0 && internalRange != null)
            valneRen.game.GameUi.drawPageNumber(listRect[2] / 2 + listRect[0], listRect[1], internalRange[1], internalRange[0]);
        else
            valneRen.game.GameUi.drawPageNumber(listRect[2] / 2 + listRect[0], listRect[1], 1, 1);
        UiKit.drawArrowButton(tabRect3[0], tabRect3[1], 40, tabRect3[2], 2617, internalTab == 3);
        // Both a non-empty list and a chosen row are needed, because the header below indexes a
        // one-entry array with internalRow.
        if (valneRen.game.dispatch.ScrollList.rowCount(internalKey) > 0 && internalRow >= 0)
        {
            short box[] = valneRen.game.dispatch.ScrollList.bounds(internalKey);
            short x = box[0];
            short y = box[1];
            short width = box[2];
            short height = box[3];
            // The label array has one entry, so only row 0 can be drawn. myInternalRank is the
            // long that readInternalRank reads for row 0.
            String header = (new String[] {"\u6211\u7684\u4ff8\u7984\u6392\u540d:"})[internalRow] + myInternalRank;
            UiKit.drawHeaderText(header, contentRect[0] + 50, headerY, contentRect[0] + 10, headerY, contentWidth, headerHeight, 13421772, 0);
            // Rows widen by 20 pixels when no scroll bar is drawn, as in the corps and generals
            // lists.
            int listWidth = width + (valneRen.game.dispatch.ScrollList.drawScrollBar(internalKey, x + width, y, height) ? 0 : 20);
            int clip[] = BasePaint.getClip();
            BasePaint.setClip(x, y, listWidth, height);
            // The bounds are fetched again only to read the scroll offset at index 4.
            short offsetY = valneRen.game.dispatch.ScrollList.bounds(internalKey)[4];
            int digitsWidth = Outlines.digitStripWidth(10367, 0, 3, 10);
            int digitHeight = BaseRes.getResHeight(10367, 0);
            for (int index = 0; index < valneRen.game.dispatch.ScrollList.rowCount(internalKey); index++)
            {
                int rowOffset = valneRen.game.dispatch.ScrollList.rowY(internalKey, index);
                int rowTop = y + rowOffset;
                int rowY = rowTop - offsetY;
                UiKit.drawFrame(5, x, rowY, listWidth, rowHeight);
                // The highlight follows selectedIndex, which internalUpdate copies from the list
                // selection each frame, not from this list's own selected().
                boolean selected = selectedIndex == index;
                int left = x + 5;
                int rowClip[] = BasePaint.getClip();
                int clipY;
                if (rowY < rowClip[1])
                    clipY = rowClip[1];
                else
                    clipY = rowY;
                // Starts at the full row height and is cut only when the row runs past the clip
                // bottom.
                int clipH = rowHeight;
                if (rowY + clipH > rowClip[1] + rowClip[3])
                    clipH = rowClip[1] + rowClip[3] - rowY;
                int digitY = Outlines.centerIn(rowHeight, digitHeight, 2, rowY);
                // Row index 0 on page 1 is rank 1, which takes the single-digit branch with frame
                // 0.
                int rank = Outlines.rankNumber(internalRange[1], -1, 10, index, 1);
                if (rank < 10)
                {
                    int digitWidth = digitsWidth / 3;
                    int digitX = left + digitWidth;
                    BasePaint.setClip(digitX, clipY, digitWidth, clipH);
                    rank--;
                    BaseRes.drawPng(10367, digitX - rank * digitsWidth / 3, digitY, 0);
                } else
                if (rank < 100)
                {
                    int digitX = digitsWidth / 6 + left;
                    int digitWidth = digitsWidth / 3;
                    int nextX = Outlines.drawLeadDigit(digitX, clipY, digitWidth, clipH, rank, 10, -1, digitsWidth, 3, digitX, 10367, digitY, 0, digitX, digitWidth, clipY, digitWidth, clipH);
                    int ones = rank % 10;
                    if (ones == 0)
                        ones = 9;
                    else
                        ones--;
                    Outlines.drawDigit(ones, digitsWidth, 3, nextX, 10367, digitY, 0);
                } else
                {
                    int digitWidth = digitsWidth / 3;
                    // Hundreds digit first at the left cell (divisor 100); the returned x
                    // positions the tens digit.
                    int tensX = Outlines.drawLeadDigit(left, clipY, digitWidth, clipH, rank, 100, -1, digitsWidth, 3, left, 10367, digitY, 0, left, digitWidth, clipY, digitWidth, clipH);
                    int tens = rank / 10 % 10;
                    if (tens == 0)
                        tens = 9;
                    else
                        tens--;
                    int nextX = Outlines.drawNextDigit(tens, digitsWidth, 3, tensX, 10367, digitY, 0, digitsWidth, 2, 3, left, clipY, digitWidth, clipH);
                    int ones = rank % 10 % 10;
                    if (ones == 0)
                        ones = 9;
                    else
                        ones--;
                    Outlines.drawDigit(ones, digitsWidth, 3, nextX, 10367, digitY, 0);
                }
                int textX = Outlines.restoreClipAfterDigits(rowClip[0], rowClip[1], rowClip[2], rowClip[3], digitsWidth, 10, left);
                String name = internalNames[index];
                // The text y is derived from the list top, 5, the row's offset and the scroll
                // offset, without centring on the font height.
                int textY = Outlines.sumMinus(y, 5, rowOffset, offsetY);
                int color = 8321219;
                BasePaint.setColor(selected ? valneRen.game.GameUi.highlightColors[0] : 8321219);
                BasePaint.drawString(name, textX, textY, 0);
                int valueX = BasePaint.getStringWidth("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341")
                        + 5 + textX;
                // The value is the long from internalValues turned into text.
                String value = Outlines.concat(new StringBuilder(), internalValues[index], "");
                if (selected)
                    color = valneRen.game.GameUi.highlightColors[0];
                BasePaint.setColor(color);
                BasePaint.drawString(value, valueX, textY, 0);
                // The selected row also gets an outer frame 2 pixels wider on each side.
                if (selected)
                    UiKit.drawFrame(3, x - 2, rowTop - 3 - offsetY, listWidth + 4, rowHeight + 6);
            }

            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        } else
        {
            // The empty box uses internalBox, set by initPersonPanel, because the scroll list may
            // have no usable bounds yet.
            UiKit.drawFrame(5, internalBox[0], internalBox[1] + 5, internalBox[2] + 20, internalBox[3] - 10);
            // internalRequested chooses between text 53 (request pending) and text 1903 (nothing
            // received).
            String message = internalRequested ? LocalizedText.get(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null)
                    : LocalizedText.get(1903, "di_\u63d0\u793a\u65e0\u6392\u540d", null);
            UiKit.drawText(message, internalBox[0] + 10, internalBox[1] + 10, 8321219, 0, 0);
            String header = internalRequested ? LocalizedText.get(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null)
                    : LocalizedText.get(1903, "di_\u63d0\u793a\u65e0\u6392\u540d", null);
            UiKit.drawHeaderText(header, contentRect[0] + 10, headerY, contentRect[0] + 10, headerY, contentWidth, fontHeight, 13421772, 0);
        }
        short titleRect[] = valneRen.game.GameUi.titleRect;
        // The tip bar is anchored from GameUi.titleRect: x plus width, and index 4 minus 37.
        TipBar.draw(titleRect[0] + titleRect[2], titleRect[4] - 37, true);
    }

    /**
     * Draws the outer frame and the five-tab bar, then the active tab's content. Tabs 0 and 1 are
     * drawn inline here; 2, 3 and 4 go through drawCountryRank, drawArmyRank and drawInternalRank.
     * activeTab -1, as left by initPage, draws only the frame and the bar.
     */
    public static void drawTopList()
    {
        valneRen.game.TipDialog.draw(rootRect[0], rootRect[1], rootRect[2], rootRect[3], 8308);
        valneRen.gameHD.itemlist.TabBar.draw("toplist");
        int tab = activeTab;
        // The message id and key start as text 53. Only the generals branch switches them to text
        // 1904, when no request is pending.
        int textId = 53;
        String textKey = "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42";
        if (tab == 0)
        {
            valneRen.gameHD.itemlist.TabBar.draw("TopList_RoleInfo_Horizol");
            short contentWidth = contentRect[2];
            int fontHeight = BasePaint.getFontHeight();
            // Like the fifth tab, the player tab lights tabRect0 for focus 4, matching
            // personAction's use of 4 as the control returning 0.
            UiKit.drawArrowButton(tabRect0[0], tabRect0[1], 40, tabRect0[2], 2547, personTab == 4);
            int headerY = contentRect[1] + 5 + 5;
            UiKit.drawArrowButton(tabRect1[0], tabRect1[1], 40, tabRect1[2], 2612, personTab == 1);
            if (personRow >= 0 && personRankRange != null && personRankRange[personRow] != null)
                valneRen.game.GameUi.drawPageNumber(listRect[2] / 2 + listRect[0], listRect[1], personRankRange[personRow][1], personRankRange[personRow][0]);
            else
                valneRen.game.GameUi.drawPageNumber(listRect[2] / 2 + listRect[0], listRect[1], 1, 1);
            UiKit.drawArrowButton(tabRect3[0], tabRect3[1], 40, tabRect3[2], 2617, personTab == 3);
            // No rows: before any reply, right after a page request, or for a row answered with no
            // entries.
            if (valneRen.game.dispatch.ScrollList.rowCount(personKey) <= 0)
            {
                int row = personRow;
                // A negative personRow uses row 0 for the flag lookup.
                if (row < 0)
                    row = 0;
                // The message frame is personBox, widened by 20 and inset 5 pixels top and bottom.
                UiKit.drawFrame(5, personBox[0], personBox[1] + 5, personBox[2] + 20, personBox[3] - 10);
                String message = personRequested[row] ? LocalizedText.get(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null)
                        : LocalizedText.get(1903, "di_\u63d0\u793a\u65e0\u6392\u540d", null);
                UiKit.drawText(message, personBox[0] + 10, personBox[1] + 10, 8321219, 0, 0);
                String header = personRequested[row] ? LocalizedText.get(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null)
                        : LocalizedText.get(1903, "di_\u63d0\u793a\u65e0\u6392\u540d", null);
                UiKit.drawHeaderText(header, contentRect[0] + 10, headerY, contentRect[0] + 10, headerY, contentWidth, fontHeight, 13421772, 0);
            } else
            {
                short box[] = valneRen.game.dispatch.ScrollList.bounds(personKey);
                short x = box[0];
                short y = box[1];
                short width = box[2];
                short height = box[3];
                // One header label for each of the four player rows, then rankTotals for the row,
                // the int that readRoleRank reads after the season value.
                String header = (new String[] {
                    Outlines.textWithSuffix(1882, "di_\u6807\u9898\u6211\u7684\u58f0\u671b\u6392\u540d", null, new StringBuilder(), ": "),
                    Outlines.textWithSuffix(1883, "di_\u6807\u9898\u6211\u7684\u53d1\u5c55\u6392\u540d", null, new StringBuilder(), ": "),
                    Outlines.textWithSuffix(1884, "di_\u6807\u9898\u6211\u7684\u519b\u4e8b\u6392\u540d", null, new StringBuilder(), ": "),
                    Outlines.textWithSuffix(1885, "di_\u6807\u9898\u6211\u7684\u57ce\u6c60\u6392\u540d", null, new StringBuilder(), ": ")
                })[personRow] + rankTotals[personRow];
                // The header starts 50 pixels into the content area.
                UiKit.drawHeaderText(header, contentRect[0] + 50, headerY, contentRect[0] + 10, headerY, contentWidth, headerHeight, 13421772, 0);
                int listWidth = width + (valneRen.game.dispatch.ScrollList.drawScrollBar(personKey, x + width, y, height) ? 0 : 20);
                int clip[] = BasePaint.getClip();
                BasePaint.setClip(x, y, listWidth, height);
                short offsetY = valneRen.game.dispatch.ScrollList.bounds(personKey)[4];
                int digitsWidth = Outlines.digitStripWidth(10367, 0, 3, 10);
                int digitHeight = BaseRes.getResHeight(10367, 0);
                // Each row shows rank digits, the player's name and the ranking value for
                // personRow.
                for (int index = 0; index < valneRen.game.dispatch.ScrollList.rowCount(personKey); index++)
                {
                    int rowOffset = valneRen.game.dispatch.ScrollList.rowY(personKey, index);
                    int rowTop = y + rowOffset;
                    int rowY = rowTop - offsetY;
                    UiKit.drawFrame(5, x, rowY, listWidth, rowHeight);
                    boolean selected = selectedIndex == index;
                    int left = x + 5;
                    int rowClip[] = BasePaint.getClip();
                    int clipY;
                    if (rowY < rowClip[1])
                        clipY = rowClip[1];
                    else
                        clipY = rowY;
                    int clipH = rowHeight;
                    if (rowY + clipH > rowClip[1] + rowClip[3])
                        clipH = rowClip[1] + rowClip[3] - rowY;
                    int digitY = Outlines.centerIn(rowHeight, digitHeight, 2, rowY);
                    // Explicit rank: page 1 with index 9 gives 10, which takes the two-digit
                    // branch with tens frame 0 and ones 0 as frame 9.
                    int rank = (personRankRange[personRow][1] - 1) * 10 + index + 1;
                    if (rank < 10)
                    {
                        int digitWidth = digitsWidth / 3;
                        int digitX = left + digitWidth;
                        BasePaint.setClip(digitX, clipY, digitWidth, clipH);
                        rank--;
                        BaseRes.drawPng(10367, digitX - rank * digitsWidth / 3, digitY, 0);
                    } else
                    if (rank < 100)
                    {
                        int digitX = digitsWidth / 6 + left;
                        int digitWidth = digitsWidth / 3;
                        int nextX = Outlines.drawLeadDigit(digitX, clipY, digitWidth, clipH, rank, 10, -1, digitsWidth, 3, digitX, 10367, digitY, 0, digitX, digitWidth, clipY, digitWidth, clipH);
                        int ones = rank % 10;
                        if (ones == 0)
                            ones = 9;
                        else
                            ones--;
                        Outlines.drawDigit(ones, digitsWidth, 3, nextX, 10367, digitY, 0);
                    } else
                    {
                        int digitWidth = digitsWidth / 3;
                        int tensX = Outlines.drawLeadDigit(left, clipY, digitWidth, clipH, rank, 100, -1, digitsWidth, 3, left, 10367, digitY, 0, left, digitWidth, clipY, digitWidth, clipH);
                        int tens = rank / 10 % 10;
                        if (tens == 0)
                            tens = 9;
                        else
                            tens--;
                        int nextX = Outlines.drawNextDigit(tens, digitsWidth, 3, tensX, 10367, digitY, 0, digitsWidth, 2, 3, left, clipY, digitWidth, clipH);
                        int ones = rank % 10 % 10;
                        if (ones == 0)
                            ones = 9;
                        else
                            ones--;
                        Outlines.drawDigit(ones, digitsWidth, 3, nextX, 10367, digitY, 0);
                    }
                    int textX = Outlines.restoreClipAfterDigits(rowClip[0], rowClip[1], rowClip[2], rowClip[3], digitsWidth, 10, left);
                    // Names and values come from the personRow slot, so a reply for another row
                    // does not affect what is shown.
                    String name = playerNames[personRow][index];
                    int textY = Outlines.sumMinus(y, 5, rowOffset, offsetY);
                    BasePaint.setColor(selected ? valneRen.game.GameUi.highlightColors[0] : 8321219);
                    BasePaint.drawString(name, textX, textY, 0);
                    int valueX = BasePaint.getStringWidth("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341")
                            + 5 + textX;
                    // The value is the player's long from playerValues.
                    String value = Outlines.concat(new StringBuilder(), playerValues[personRow][index], "");
                    BasePaint.setColor(selected ? valneRen.game.GameUi.highlightColors[0] : 8321219);
                    BasePaint.drawString(value, valueX, textY, 0);
                    if (selected)
                    {
                        // rowTop moves up 3 only for the frame, which is drawn after all of the
                        // row's text.
                        rowTop -= 3;
                        UiKit.drawFrame(3, x - 2, rowTop - offsetY, listWidth + 4, rowHeight + 6);
                    }
                }

                // Restores the caller's clip after the row loop.
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
            short titleRect[] = valneRen.game.GameUi.titleRect;
            // The tip bar text is set by refreshPersonList for the row shown.
            TipBar.draw(titleRect[0] + titleRect[2], titleRect[4] - 37, true);
        } else
        if (tab == 1)
        {
            // Generals: tabRect0 lights for focus 0, the control on which famousAction returns 0.
            UiKit.drawArrowButton(tabRect0[0], tabRect0[1], 40, tabRect0[2], 2547, famousTab == 0);
            UiKit.drawArrowButton(tabRect1[0], tabRect1[1], 40, tabRect1[2], 2612, famousTab == 1);
            UiKit.drawArrowButton(tabRect3[0], tabRect3[1], 40, tabRect3[2], 2617, famousTab == 3);
            // Page numbers come from famousRankRange for the row, or 1 of 1 while no range exists.
            if (famousRow >= 0 && famousRankRange != null && famousRankRange[famousRow] != null)
                valneRen.game.GameUi.drawPageNumber(listRect[2] / 2 + listRect[0], listRect[1], famousRankRange[famousRow][1], famousRankRange[famousRow][0]);
            else
                valneRen.game.GameUi.drawPageNumber(listRect[2] / 2 + listRect[0], listRect[1], 1, 1);
            // Bounds are read before the sub-tab bar is drawn; only the list's geometry is needed
            // from them.
            short box[] = valneRen.game.dispatch.ScrollList.bounds(famousKey);
            short x = box[0];
            short y = box[1];
            int width = box[2];
            short height = box[3];
            valneRen.gameHD.itemlist.TabBar.draw("TopList_FamousGeneralInfo_Horizol");
            if (valneRen.game.dispatch.ScrollList.rowCount(famousKey) <= 0)
            {
                // Any negative famousRow reads row 0's flag.
                int row = famousRow == -1 || famousRow < 0 ? 0 : famousRow;
                width += 20;
                UiKit.drawFrame(5, x, y, width, height);
                // When no request is pending, the empty text becomes 1904; otherwise text 53
                // stays.
                if (!famousRequested[row])
                {
                    textId = 1904;
                    textKey = "di_\u63d0\u793a\u5c06\u9886\u4fe1\u606f\u4e3a\u7a7a";
                }
                TipDialog.drawText(LocalizedText.get(textId, textKey, null), x + 5, y, 8321219, 0, 0);
            } else
            {
                // Rows take the extra 20 pixels when no scroll bar is drawn.
                int listWidth = width + (valneRen.game.dispatch.ScrollList.drawScrollBar(famousKey, x + width, y, height) ? 0 : 20);
                int clip[] = BasePaint.getClip();
                BasePaint.setClip(x, y, listWidth, height);
                short offsetY = box[4];
                for (int index = 0; index < valneRen.game.dispatch.ScrollList.rowCount(famousKey); index++)
                {
                    int rowTop = valneRen.game.dispatch.ScrollList.rowY(famousKey, index) + y;
                    int rowY = rowTop - offsetY;
                    UiKit.drawFrame(5, x, rowY, listWidth, rowHeight);
                    int row = famousRow;
                    // Row 0 shows portrait, name, level, class and three stat icons with numbers.
                    // Row 1 shows portrait, name, level, class, wins and win rate.
                    if (row == 0)
                    {
                        int lineHeight = rowHeight;
                        // Here the highlight uses the generals list's own selection, unlike the
                        // player and fifth-tab lists, which use selectedIndex.
                        boolean selected = valneRen.game.dispatch.ScrollList.selected(famousKey) == index;
                        // The portrait short from the reply is resolved to an image id, whose size
                        // places the portrait and the name after it.
                        short portrait = UiKit.resolveImage(famousPortraits[0][index], 0);
                        int portraitHeight = BaseRes.getResHeight(portrait, 0);
                        int portraitWidth = BaseRes.getResWidth(portrait, 0);
                        // Image 2013 is the first stat icon. Its size centres all three icons and
                        // sets the gap before each number.
                        int iconHeight = BaseRes.getResHeight(2013, 0);
                        int iconWidth = BaseRes.getResWidth(2013, 0);
                        int digitsWidth = Outlines.digitStripWidth(10368, 0, 3, 10);
                        int digitHeight = BaseRes.getResHeight(10368, 0);
                        int left = x + 5;
                        int rowClip[] = BasePaint.getClip();
                        int clipY;
                        if (rowY < rowClip[1])
                            clipY = rowClip[1];
                        else
                            clipY = rowY;
                        int clipH;
                        if (rowY + lineHeight > rowClip[1] + rowClip[3])
                            clipH = rowClip[1] + rowClip[3] - rowY;
                        else
                            clipH = lineHeight;
                        int digitY = Outlines.centerIn(lineHeight, digitHeight, 2, rowY);
                        // For example, page 2 with row index 0 is rank 11.
                        int rank = Outlines.rankNumber(famousRankRange[famousRow][1], -1, 10, index, 1);
                        if (rank < 10)
                        {
                            int digitWidth = digitsWidth / 3;
                            int digitX = left + digitWidth;
                            BasePaint.setClip(digitX, clipY, digitWidth, clipH);
                            rank--;
                            BaseRes.drawPng(10368, digitX - rank * digitsWidth / 3, digitY, 0);
                        } else
                        if (rank < 100)
                        {
                            int digitX = digitsWidth / 6 + left;
                            int digitWidth = digitsWidth / 3;
                            int nextX = Outlines.drawLeadDigit(digitX, clipY, digitWidth, clipH, rank, 10, -1, digitsWidth, 3, digitX, 10368, digitY, 0, digitX, digitWidth, clipY, digitWidth, clipH);
                            int ones = rank % 10;
                            if (ones == 0)
                                ones = 9;
                            else
                                ones--;
                            Outlines.drawDigit(ones, digitsWidth, 3, nextX, 10368, digitY, 0);
                        } else
                        {
                            int digitWidth = digitsWidth / 3;
                            BasePaint.setClip(left, clipY, digitWidth, clipH);
                            BaseRes.drawPng(10368, left - (rank / 100 - 1) * digitsWidth / 3, digitY, 0);
                            int digitX = left + digitWidth;
                            BasePaint.setClip(digitX, clipY, digitWidth, clipH);
                            int tens = rank / 10 % 10;
                            if (tens == 0)
                                tens = 9;
                            else
                                tens--;
                            int nextX = Outlines.drawNextDigit(tens, digitsWidth, 3, digitX, 10368, digitY, 0, digitsWidth, 2, 3, left, clipY, digitWidth, clipH);
                            int ones = rank % 10 % 10;
                            if (ones == 0)
                                ones = 9;
                            else
                                ones--;
                            Outlines.drawDigit(ones, digitsWidth, 3, nextX, 10368, digitY, 0);
                        }
                        int textX = Outlines.restoreClipAfterDigits(rowClip[0], rowClip[1], rowClip[2], rowClip[3], digitsWidth, 10, left);
                        // Image 9005 is drawn first, 5 pixels left of the portrait, centred on the
                        // row.
                        BaseRes.drawPng(9005, textX - 5, (lineHeight - BaseRes.getResHeight(9005, 0)) / 2 + rowY, 0);
                        int portraitY = (lineHeight - portraitHeight) / 2 + rowY;
                        BaseRes.drawPng(portrait, textX, portraitY, 0);
                        short star = famousStars[0][index];
                        // A positive star value can add a sprite centred on the portrait.
                        // haloSprite picks the sprite; a non-positive result adds nothing.
                        if (star > 0)
                        {
                            int sprite = valneRen.game.GameUi.haloSprite(star);
                            if (sprite > 0)
                            {
                                int spriteX = portraitWidth / 2 + textX;
                                int spriteY = portraitY + portraitHeight / 2;
                                // The sprite name carries the general's id, so each general keeps
                                // the same sprite name across frames.
                                String spriteName = Outlines.builder("topListStrongGeneralGuanhuan_").append(famousIds[0][index]).toString();
                                BaseRes.newSprite(spriteName, sprite, spriteX, spriteY);
                                // playSprite is called only when isPlaying reports 1 for that
                                // name.
                                if (1 == BaseRes.isPlaying(spriteName))
                                    BaseRes.playSprite(spriteName, 0, -1);
                                Outlines.placeSprite(spriteName, spriteX, spriteName, spriteY, spriteName, spriteName, 0);
                            }
                        }
                        // The name starts 10 pixels past the portrait's right edge.
                        int nameX = portraitWidth + 10 + textX;
                        String name = famousNames[0][index];
                        int nameY = Outlines.fontTop(lineHeight, 2, rowY);
                        BasePaint.setColor(selected ? valneRen.game.GameUi.highlightColors[0] : 8321219);
                        BasePaint.drawString(name, nameX, nameY, 0);
                        // The class column starts past a six-character sample width and 5 pixels,
                        // then widthPlus adds a level sample and 5. The level is drawn just left
                        // of it, 5 pixels clear, which row 1 writes out as jobX − level width − 5.
                        int jobX = Outlines.widthPlus("99\u7ea7", 5,
                                BasePaint.getStringWidth("\u4e00\u4e00\u4e00\u4e00\u4e00\u4e00") + 5 + nameX);
                        // The level text is the level number followed by text 1586.
                        String level = Outlines.appendLevel(new StringBuilder(), famousLevels[0][index], 1586, "di_\u7ea7", null);
                        int levelX = Outlines.leftOfText(level, jobX, -5);
                        int levelY = Outlines.fontTop(lineHeight, 2, rowY);
                        BasePaint.setColor(selected ? valneRen.game.GameUi.highlightColors[0] : 8321219);
                        BasePaint.drawString(level, levelX, levelY, 0);
                        String job = Jobs.jobName(famousClasses[0][index]);
                        int jobY = Outlines.fontTop(lineHeight, 2, rowY);
                        BasePaint.setColor(selected ? valneRen.game.GameUi.highlightColors[0] : 8321219);
                        BasePaint.drawString(job, jobX, jobY, 0);
                        // The stat icons start past a four-character sample width and 5 pixels
                        // after the class name.
                        int statIconX = BasePaint.getStringWidth("\u56db\u5b57\u804c\u4e1a") + 5 + jobX;
                        // iconY, the centred y of icon 2013, is reused for icons 2012 and 2014 so
                        // all three sit on one line.
                        int iconY = Outlines.drawIconCentered(lineHeight, iconHeight, 2, rowY, 2013, statIconX, 0);
                        int stat1X = statIconX + iconWidth;
                        String stat1 = Outlines.builder("").append(famousStat1[0][index]).toString();
                        int stat1Y = Outlines.fontTop(lineHeight, 2, rowY);
                        BasePaint.setColor(selected ? valneRen.game.GameUi.highlightColors[0] : 8321219);
                        BasePaint.drawString(stat1, stat1X, stat1Y, 0);
                        // Each following icon is placed the width of "8888" plus 5 after the
                        // previous number, so stats of up to four digits fit.
                        int icon2X = BasePaint.getStringWidth("8888") + 5 + stat1X;
                        BaseRes.drawPng(2012, icon2X, iconY, 0);
                        int stat2X = icon2X + iconWidth;
                        String stat2 = Outlines.builder("").append(famousStat2[0][index]).toString();
                        int stat2Y = Outlines.fontTop(lineHeight, 2, rowY);
                        BasePaint.setColor(selected ? valneRen.game.GameUi.highlightColors[0] : 8321219);
                        BasePaint.drawString(stat2, stat2X, stat2Y, 0);
                        int icon3X = BasePaint.getStringWidth("8888") + 5 + stat2X;
                        BaseRes.drawPng(2014, icon3X, iconY, 0);
                        int stat3X = icon3X + iconWidth;
                        String stat3 = Outlines.builder("").append(famousStat3[0][index]).toString();
                        int stat3Y = Outlines.fontTop(lineHeight, 2, rowY);
                        BasePaint.setColor(selected ? valneRen.game.GameUi.highlightColors[0] : 8321219);
                        BasePaint.drawString(stat3, stat3X, stat3Y, 0);
                    } else
                    if (row == 1)
                    {
                        // Row 1 layout: the same rank and portrait part, then win count and win
                        // rate read from the flat row-1 arrays.
                        int lineHeight = rowHeight;
                        int color = valneRen.game.dispatch.ScrollList.selected(famousKey) == index ? valneRen.game.GameUi.highlightColors[0] : 8321219;
                        short portrait = UiKit.resolveImage(famousPortraits[1][index], 0);
                        int portraitHeight = BaseRes.getResHeight(portrait, 0);
                        int portraitWidth = BaseRes.getResWidth(portrait, 0);
                        int fontHeight = BasePaint.getFontHeight();
                        int digitsWidth = Outlines.digitStripWidth(10368, 0, 3, 10);
                        int digitHeight = BaseRes.getResHeight(10368, 0);
                        int left = x + 5;
                        int rowClip[] = BasePaint.getClip();
                        int clipY;
                        if (rowY < rowClip[1])
                            clipY = rowClip[1];
                        else
                            clipY = rowY;
                        int clipH;
                        if (rowY + lineHeight > rowClip[1] + rowClip[3])
                            clipH = rowClip[1] + rowClip[3] - rowY;
                        else
                            clipH = lineHeight;
                        int digitY = Outlines.centerIn(lineHeight, digitHeight, 2, rowY);
                        // For example, page 1 with row index 4 is rank 5.
                        int rank = Outlines.rankNumber(famousRankRange[famousRow][1], -1, 10, index, 1);
                        if (rank < 10)
                        {
                            int digitWidth = digitsWidth / 3;
                            int digitX = left + digitWidth;
                            BasePaint.setClip(digitX, clipY, digitWidth, clipH);
                            rank--;
                            BaseRes.drawPng(10368, digitX - rank * digitsWidth / 3, digitY, 0);
                        } else
                        if (rank < 100)
                        {
                            int digitX = digitsWidth / 6 + left;
                            int digitWidth = digitsWidth / 3;
                            int nextX = Outlines.drawLeadDigit(digitX, clipY, digitWidth, clipH, rank, 10, -1, digitsWidth, 3, digitX, 10368, digitY, 0, digitX, digitWidth, clipY, digitWidth, clipH);
                            int ones = rank % 10;
                            if (ones == 0)
                                ones = 9;
                            else
                                ones--;
                            Outlines.drawDigit(ones, digitsWidth, 3, nextX, 10368, digitY, 0);
                        } else
                        {
                            int digitWidth = digitsWidth / 3;
                            BasePaint.setClip(left, clipY, digitWidth, clipH);
                            BaseRes.drawPng(10368, left - (rank / 100 - 1) * digitsWidth / 3, digitY, 0);
                            int digitX = left + digitWidth;
                            BasePaint.setClip(digitX, clipY, digitWidth, clipH);
                            int tens = rank / 10 % 10;
                            if (tens == 0)
                                tens = 9;
                            else
                                tens--;
                            int nextX = Outlines.drawNextDigit(tens, digitsWidth, 3, digitX, 10368, digitY, 0, digitsWidth, 2, 3, left, clipY, digitWidth, clipH);
                            int ones = rank % 10 % 10;
                            if (ones == 0)
                                ones = 9;
                            else
                                ones--;
                            Outlines.drawDigit(ones, digitsWidth, 3, nextX, 10368, digitY, 0);
                        }
                        int textX = Outlines.restoreClipAfterDigits(rowClip[0], rowClip[1], rowClip[2], rowClip[3], digitsWidth, 10, left);
                        int portraitY = Outlines.centerIn(lineHeight, portraitHeight, 2, rowY);
                        // In this row, image 9005 is set 5 pixels up and left of the portrait
                        // instead of centred on the row.
                        BaseRes.drawPng(9005, textX - 5, portraitY - 5, 0);
                        BaseRes.drawPng(portrait, textX, portraitY, 0);
                        short star = famousStars[1][index];
                        if (star > 0)
                        {
                            int sprite = valneRen.game.GameUi.haloSprite(star);
                            if (sprite > 0)
                            {
                                int spriteX = portraitWidth / 2 + textX;
                                int spriteY = portraitY + portraitHeight / 2;
                                // Row-1 sprite names use their own prefix, so they do not collide
                                // with row-0 sprites of the same general.
                                String spriteName = Outlines.builder("topListArmyGeneralGuanhuan_").append(famousIds[1][index]).toString();
                                BaseRes.newSprite(spriteName, sprite, spriteX, spriteY);
                                if (1 == BaseRes.isPlaying(spriteName))
                                    BaseRes.playSprite(spriteName, 0, -1);
                                Outlines.placeSprite(spriteName, spriteX, spriteName, spriteY, spriteName, spriteName, 0);
                            }
                        }
                        int nameX = portraitWidth + 10 + textX;
                        // drawNameRow returns the y that every text item in this row then uses.
                        int textY = Outlines.drawNameRow(lineHeight, fontHeight, 2, rowY, famousNames[1][index], nameX, 0);
                        String name = famousNames[1][index];
                        BasePaint.setColor(color);
                        BasePaint.drawString(name, nameX, textY, 0);
                        int jobX = Outlines.widthPlus("99\u7ea7", 5,
                                BasePaint.getStringWidth("\u4e00\u4e00\u4e00\u4e00\u4e00") + 5 + nameX);
                        String level = Outlines.appendLevel(new StringBuilder(), famousLevels[1][index], 1586, "di_\u7ea7", null);
                        int levelX = jobX - BasePaint.getStringWidth(level) - 5;
                        BasePaint.setColor(color);
                        BasePaint.drawString(level, levelX, textY, 0);
                        String job = Jobs.jobName(famousClasses[1][index]);
                        BasePaint.setColor(color);
                        BasePaint.drawString(job, jobX, textY, 0);
                        // Wins start past a sample width and 5 pixels after the class.
                        int winsX = BasePaint.getStringWidth("\u56db\u5b57\u4e1a") + 5 + jobX;
                        StringBuilder builder = new StringBuilder();
                        Outlines.appendText(1886, "di_\u6807\u9898\u80dc\u5229\u6b21\u6570", null, builder, ":");
                        // famousWins is indexed by list index alone, because readFamousData keeps
                        // win data only for row 1.
                        BasePaint.drawString(Outlines.finishWithColor(builder, famousWins[index], "", color), winsX, textY, 0);
                        // As in the country row 3 layout, label 1886 plus ":10000" reserves space
                        // for five-digit win counts before the rate.
                        int rateX = BasePaint.getStringWidth(LocalizedText.get(1886,
                                "di_\u6807\u9898\u80dc\u5229\u6b21\u6570", null) + ":10000") + 5 + winsX;
                        StringBuilder rateBuilder = new StringBuilder();
                        Outlines.appendText(1887, "di_\u6807\u9898\u80dc\u7387", null, rateBuilder, ":");
                        BasePaint.drawString(Outlines.finishWithColor(rateBuilder, famousWinRates[index], "%", color), rateX, textY, 0);
                    }
                    // Cursor frame for the keyboard cursor, as in the other lists.
                    if (scrollIndex == index)
                        UiKit.drawFrame(3, x - 3, rowTop - 3 - offsetY, listWidth + 6, rowHeight + 6);
                }

                // Restores the clip saved before the generals loop.
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
        } else
        if (tab == 2)
            drawCountryRank();
        else
        if (tab == 3)
            drawArmyRank();
        else
        if (tab == 4)
            drawInternalRank();
    }

    /**
     * Paints the screen chosen by pageState: 1 is the rankings, 2 the LordInfo view, 3 to 5 the
     * rankings with the general panel, country info or corps detail on top, 6 the own-country
     * page, and 7 the role panel. Whatever the state, a UiKit tip is drawn on top when one is
     * showing and PageMain's status is 34.
     */
    public static void drawPage()
    {
        // The background is drawn only when PageMain's temp status is 6 or 9.
        if (PageMain.getTempStatus() == 6 || PageMain.getTempStatus() == 9)
            valneRen.game.GameUi.drawBackground();
        // A translucent mask is filled from GameUi's mask values when the layout mode is 0 and
        // MainScene's mode is 1.
        if (valneRen.game.GameUi.layoutMode == 0 && MainScene.mode == 1)
            BasePaint.fillAlphaRect(valneRen.game.GameUi.maskPos[2][0], valneRen.game.GameUi.maskPos[2][1], 0, 0, valneRen.game.GameUi.maskColor, valneRen.game.GameUi.maskAlpha);
        byte state = pageState;
        if (state == 1)
            drawTopList();
        else
        if (state == 2)
        {
            byte lordState = LordInfo.state;
            // LordInfo state -1 returns the page to the rankings, which draw from the next frame
            // on; state 1 draws LordInfo; other states draw nothing here.
            if (lordState == -1)
                pageState = 1;
            else
            if (lordState == 1)
                LordInfo.draw();
        } else
        if (state == 3)
        {
            // States 3 to 5 draw the rankings first, so the overlay appears above them.
            drawTopList();
            GeneralPanel.drawGeneralPanel();
        } else
        if (state == 4)
        {
            drawTopList();
            CountryPanel.drawInfo();
        } else
        if (state == 5)
        {
            // State 5: corps detail over the rankings, with a titled frame, the name and leader
            // lines, and a scrolling list of labelled values.
            drawTopList();
            valneRen.game.GameUi.drawTitle((short) 8304);
            // The detail pane is drawn as active when detailState is 1, the state that
            // detailAction switches to.
            DetailPane.draw("countrydetail", detailState == 1, false);
            short titleRect[] = valneRen.game.GameUi.titleRect;
            int boxX = titleRect[0] + 5;
            int boxY = titleRect[4] + 5;
            UiKit.drawFrame(5, boxX, boxY, detailBoxWidth, detailBoxHeight);
            int innerX = boxX + 5;
            int innerY = boxY + 5;
            StringBuilder builder = new StringBuilder();
            Outlines.appendText(486, "di_\u6807\u9898\u519b\u56e2\u540d\u79f0", null, builder, ":");
            int textX;
            // The corps name comes from the army list row the user chose (armyRow, armyIndex).
            // drawLabelLine returns the y for the next line.
            int nameY = Outlines.drawLabelLine(innerY, 3, 16383799, builder.append(armyRankNames[armyRow][armyIndex]).toString(), textX = innerX + 5, 0);
            StringBuilder leaderBuilder = new StringBuilder();
            Outlines.appendText(1893, "di_\u6807\u9898\u56e2\u4e3b", null, leaderBuilder, ": ");
            // detailIsMine chooses the player's own corps values in Corps or the fetched values in
            // CountryPanel.
            String leader = leaderBuilder.append(detailIsMine ? Corps.leaderName : CountryPanel.corpsLeader).toString();
            // The leader line goes one font height below the name line.
            int leaderY = BasePaint.getFontHeight() + nameY;
            BasePaint.setColor(13421772);
            BasePaint.drawString(leader, textX, leaderY, 0);
            // The divider sits below two font heights of text inside the box.
            UiKit.drawDivider(innerX, BasePaint.getFontHeight() * 2 + 5 + innerY - 2, 10, detailBoxWidth - 10, "", false);
            short bounds[] = valneRen.game.GameUi2.bounds("countrydetail");
            short x = bounds[0];
            short y = bounds[1];
            short width = bounds[2];
            short height = bounds[3];
            int listWidth = width + (valneRen.game.GameUi2.drawScrollBar("countrydetail", x + width, y + 5, height - 10) ? 0 : 20);
            int clip[] = BasePaint.getClip();
            BasePaint.setClip(x, y, listWidth, height);
            // Lines start at y minus bounds[5], so that value scrolls the whole column up.
            int lineY = y - bounds[5];
            String labels[];
            String values[];
            // The own corps has six lines, including a notice at index 4 and the declaration at 5.
            // Another corps has five lines, without the notice, so its declaration is at index 4.
            if (detailIsMine)
            {
                labels = new String[6];
                labels[0] = Outlines.textWithSuffix(1895, "di_\u6807\u9898\u6210\u5458", null, new StringBuilder(), ":");
                labels[1] = Outlines.textWithSuffix(1896, "di_\u6807\u9898\u6218\u529f", null, new StringBuilder(), ":");
                labels[2] = Outlines.textWithSuffix(1897, "di_\u6807\u9898\u4e16\u754c\u6392\u884c", null, new StringBuilder(), ":");
                labels[3] = Outlines.textWithSuffix(1898, "di_\u6807\u9898\u56fd\u5bb6\u6392\u884c", null, new StringBuilder(), ":");
                labels[4] = Outlines.textWithSuffix(1899, "di_\u6807\u9898\u516c\u544a", null, new StringBuilder(), ":");
                labels[5] = Outlines.textWithSuffix(1900, "di_\u6807\u9898\u5ba3\u8a00", null, new StringBuilder(), ":");
                values = new String[] {
                    Outlines.builder("").append(Corps.memberCount).append("/").append(Corps.memberMax).toString(),
                    Outlines.builder("").append(armyRankValues[armyRow][armyIndex]).toString(),
                    Outlines.builder("").append(Corps.worldRank).toString(),
                    Outlines.builder("").append(Corps.countryRank).toString(),
                    Outlines.builder("").append(Corps.notice).toString(),
                    Outlines.builder("").append(Corps.declaration).toString()
                };
            } else
            {
                labels = new String[] {
                    Outlines.textWithSuffix(1895, "di_\u6807\u9898\u6210\u5458", null, new StringBuilder(), ":"),
                    Outlines.textWithSuffix(1896, "di_\u6807\u9898\u6218\u529f", null, new StringBuilder(), ":"),
                    Outlines.textWithSuffix(1897, "di_\u6807\u9898\u4e16\u754c\u6392\u884c", null, new StringBuilder(), ":"),
                    Outlines.textWithSuffix(1898, "di_\u6807\u9898\u56fd\u5bb6\u6392\u884c", null, new StringBuilder(), ":"),
                    Outlines.textWithSuffix(1900, "di_\u6807\u9898\u5ba3\u8a00", null, new StringBuilder(), ":")
                };
                values = new String[] {
                    Outlines.builder("").append(CountryPanel.corpsMembers).append("/").append(CountryPanel.corpsMaxMembers).toString(),
                    Outlines.builder("").append(CountryPanel.corpsMerit).toString(),
                    Outlines.builder("").append(CountryPanel.corpsWorldRank).toString(),
                    Outlines.builder("").append(CountryPanel.corpsCountryRank).toString(),
                    Outlines.builder("").append(CountryPanel.corpsDeclaration).toString()
                };
            }
            for (int line = 0; line < labels.length; line++)
                if (line != 4 && line != 5)
                {
                    String label = labels[line];
                    BasePaint.setColor(3381657);
                    BasePaint.drawString(label, x + 5, lineY, 0);
                    String value = values[line];
                    // Each value starts right after its label's width, 5 pixels in from the list's
                    // left edge.
                    int valueX = BasePaint.getStringWidth(labels[line]) + x + 5;
                    BasePaint.setColor(8321219);
                    BasePaint.drawString(value, valueX, lineY, 0);
                    lineY += valneRen.game.GameUi.lineHeight;
                } else
                {
                    String label = labels[line];
                    int labelX = x + 5;
                    BasePaint.setColor(3381657);
                    BasePaint.drawString(label, labelX, lineY, 0);
                    BasePaint.setColor(8321219);
                    // Wrapped text starts after the label and is bounded by the list box, 10
                    // pixels narrower than the list width.
                    BasePaint.drawStringRect(values[line], BasePaint.getStringWidth(labels[line]) + labelX, lineY, labelX, y, listWidth - 10, height);
                    lineY = UiKit.textHeight(labels[line] + values[line], listWidth) + lineY;
                }

            // Restores the clip that was saved before the detail lines.
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        } else
        if (state == 6)
            CountryPanel.drawSelf();
        else
        if (state == 7)
            RoleMainPanel.drawPage();
        // The tip is drawn last, after whichever state was painted.
        if (UiKit.tipShowing && PageMain.getStatus() == 34)
            UiKit.drawTip();
    }

    public static void initPage()
    {
        // Cached rankings are dropped first, so every tab asks the server again on this visit.
        clearRankData();
        // The height of title image 1876 sets how far below the box top the content area starts.
        int titleHeight = BaseRes.getResHeight(1876, 0);
        short area[] = valneRen.game.GameUi.getPanelRect();
        rootRect = area;
        // box is inset 25 pixels from the panel's left edge, starts below the frame title, and is
        // 50 pixels narrower than the panel; areaHeight gets its height from 40, 23 and the panel
        // height below the title.
        short box[] = new short[4];
        box[0] = (short) (area[0] + 25);
        short top = area[1];
        int frameTitleHeight = valneRen.game.GameUi.titleHeight;
        box[1] = (short) (top + frameTitleHeight);
        box[2] = (short) (rootRect[2] - 50);
        box[3] = (short) Outlines.areaHeight(40, 23, rootRect[3] - frameTitleHeight);
        boxRect = box;
        // The content area is inset 5 pixels, starts below the title image, and is 3 pixels
        // smaller than box in each size after subtracting the title height.
        contentRect = new short[] {
            (short) (box[0] + 5), (short) (box[1] + 5 + titleHeight), (short) (box[2] - 3), (short) (box[3] - 3 - titleHeight)
        };
        valneRen.gameHD.itemlist.TabBar.create("toplist");
        short tabBounds[] = new short[4];
        tabBounds[0] = boxRect[0];
        tabBounds[1] = boxRect[1];
        tabBounds[2] = boxRect[2];
        tabBounds[3] = boxRect[3];
        valneRen.gameHD.itemlist.TabBar.setBounds("toplist", tabBounds);
        // One main tab for each image pair in tabImageIdsList, five in all, so tab index i matches
        // activeTab i in drawTopList and zAction.
        for (int i = 0; i < 5; i++)
            valneRen.gameHD.itemlist.TabBar.addTab("toplist", tabImageIdsList[i], null, false, (byte) 43);

        // touchLock 0 allows the popup-state-2 action path in zAction.
        touchLock = 0;
        // activeTab -1 differs from every tab index 0 to 4, so the first zAction frame that sees a
        // selected tab builds that tab's panel.
        activeTab = -1;
        int arrowW = UiKit.imageWidth(40);
        int arrowH = UiKit.imageHeight(40);
        int leftMargin = UiKit.imageWidth(41);
        // gap spreads four arrow-button widths across the panel width left after 50 pixels and the
        // left margin. tabRect1, the page box listRect and tabRect3 go left to right, each one gap
        // apart.
        int gap = Outlines.buttonGap(arrowW, 4, rootRect[2] - 50 - leftMargin, 4);
        int buttonY = Outlines.sumMinus(rootRect[1], rootRect[3], -15, arrowH);
        short boxLeft = boxRect[0];
        tabRect1 = new int[] {
            boxRect[0] + leftMargin + gap, buttonY, arrowW, arrowH
        };
        // The page box is centred in the slot after tabRect1, and its size comes from GameUi's
        // page-number dimensions.
        listRect = new int[] {
            Outlines.halfPlus(arrowW, 2, tabRect1[0] + gap + arrowW), Outlines.halfOffset(arrowH, 2, tabRect1[1]), valneRen.game.GameUi.pageNumberWidth(), valneRen.game.GameUi.pageNumberHeight()
        };
        tabRect3 = new int[] {
            listRect[0] + gap + arrowW, tabRect1[1], arrowW, arrowH
        };
        // tabRect0 is placed from the panel's x and width with −25 and the arrow width, on the
        // same row as the other buttons.
        tabRect0 = new int[] {
            Outlines.sumMinus(rootRect[0], rootRect[2], -25, arrowW), tabRect1[1], arrowW, arrowH
        };
        // pageState 1 is the rankings view in both drawPage and zAction. The main menu is hidden
        // after that.
        pageState = 1;
        valneRen.game.GameUi.showMenu(false);
    }

    public static void initPersonPanel()
    {
        // Rows in this tab are one font height plus 10 pixels tall.
        rowHeight = BasePaint.getFontHeight() + 10;
        UiKit.imageWidth(5);
        UiKit.imageWidth(1);
        UiKit.imageHeight(8);
        int arrowW = UiKit.imageWidth(40);
        int arrowH = UiKit.imageHeight(40);
        int leftMargin = UiKit.imageWidth(41);
        // The button rectangles are recomputed with the same formulas as initPage, so they follow
        // the current panel size.
        int gap = Outlines.buttonGap(arrowW, 4, rootRect[2] - 50 - leftMargin, 4);
        short contentTop = contentRect[1];
        boolean wide = valneRen.game.GameUi.wideLayout;
        int buttonY = Outlines.sumMinus(rootRect[1], rootRect[3], -15, arrowH);
        short boxLeft = boxRect[0];
        tabRect1 = new int[] {
            boxRect[0] + leftMargin + gap, buttonY, arrowW, arrowH
        };
        listRect = new int[] {
            Outlines.halfPlus(arrowW, 2, tabRect1[0] + gap + arrowW), Outlines.halfOffset(arrowH, 2, tabRect1[1]), valneRen.game.GameUi.pageNumberWidth(), valneRen.game.GameUi.pageNumberHeight()
        };
        tabRect3 = new int[] {
            listRect[0] + gap + arrowW, tabRect1[1], arrowW, arrowH
        };
        tabRect0 = new int[] {
            Outlines.sumMinus(rootRect[0], rootRect[2], -25, arrowW), tabRect1[1], arrowW, arrowH
        };
        // internalRow -1 makes internalUpdate's row check settle the row at 0 and load its data on
        // the next frame.
        internalRow = -1;
        scrollIndex = 0;
        // Clears any page number left in the shared "compage" box from another tab.
        BaseInput.clearText("compage");
        valneRen.gameHD.itemlist.TabBar.create("TopList_Internal_Horizol");
        short tabBounds[] = new short[4];
        // The sub-tab bar sits in the content area below the header line, 5 pixels in and 10
        // pixels narrower.
        tabBounds[0] = (short) (contentRect[0] + 5);
        tabBounds[1] = (short) (contentRect[1] + headerHeight);
        tabBounds[2] = (short) (contentRect[2] - 10);
        tabBounds[3] = (short) (contentRect[3] - headerHeight);
        // create started the bar afresh, so its tabs are added once on each visit.
        if (valneRen.gameHD.itemlist.TabBar.setBounds("TopList_Internal_Horizol", tabBounds))
        {
            // A single sub-tab, with the same image for both states of its icon.
            short icons[][] = {{12429, 12429}};
            String labels[] = {"\u4ff8\u7984"};
            for (int i = 0; i < 1; i++)
                valneRen.gameHD.itemlist.TabBar.addTab("TopList_Internal_Horizol", icons[i], labels[i], true, (byte) 45);

            valneRen.gameHD.itemlist.TabBar.finishTabs("TopList_Internal_Horizol");
        }
        short box[] = new short[4];
        // internalBox starts past image 45's width and 20 pixels, below the header and 10 pixels
        // more; its width comes from listWidth, and it is 20 pixels shorter than the content below
        // the header. refreshFamousList and drawInternalRank's empty box both use it.
        box[0] = (short) (UiKit.imageWidth(45) + contentRect[0] + 20);
        box[1] = (short) (contentRect[1] + headerHeight + 10);
        box[2] = (short) Outlines.listWidth(47, contentRect[2] - 20, -30);
        box[3] = (short) (contentRect[3] - headerHeight - 20);
        internalBox = box;
    }

    /**
     * Per-frame input for the corps tab. It handles the sub-tab bar, touches on the four buttons,
     * row and focus keys, and the list's scroll codes. It then loads the row when it changed, acts
     * on a typed page number, and sets the busy flag while a request is pending. It returns 1 when
     * the user leaves to main tab 2 from row 0, armyKeyAction's result on the action key, and -1
     * otherwise.
     */
    public static int armyAction()
    {
        int oldRow = armyRow;
        // The bar's action runs between two reads of its selection; a change moves armyRow to the
        // new index.
        int before = valneRen.gameHD.itemlist.TabBar.selected("TopList_ArmyQueInfo_Horizol");
        valneRen.gameHD.itemlist.TabBar.action("TopList_ArmyQueInfo_Horizol", 3);
        int after = valneRen.gameHD.itemlist.TabBar.selected("TopList_ArmyQueInfo_Horizol");
        if (before != after)
            armyRow = after;
        // A touch on a button focuses it and gives press feedback; it does not act straight away.
        // The action itself comes from the action key or zAction's popup-2 path.
        if (BaseInput.isPointerAction(1, tabRect1[0], tabRect1[1], tabRect1[2], tabRect1[3]))
        {
            armyTab = 1;
            touchLock = 0;
            UiKit.pressButton(tabRect1[0], tabRect1[1], tabRect1[2], tabRect1[3]);
        } else
        if (BaseInput.isPointerAction(1, listRect[0], listRect[1], listRect[2], listRect[3]))
        {
            armyTab = 2;
            touchLock = 0;
            UiKit.pressButton(listRect[0], listRect[1], listRect[2], listRect[3]);
        } else
        if (BaseInput.isPointerAction(1, tabRect3[0], tabRect3[1], tabRect3[2], tabRect3[3]))
        {
            armyTab = 3;
            touchLock = 0;
            UiKit.pressButton(tabRect3[0], tabRect3[1], tabRect3[2], tabRect3[3]);
        } else
        if (!BaseInput.isPointerAction(1, tabRect0[0], tabRect0[1], tabRect0[2], tabRect0[3]))
        {
            // Key code 262144 also sets focus 0, with click feedback instead of a pressed button.
            if (BaseInput.isSingleKeyPressed(262144))
            {
                armyTab = 0;
                touchLock = 0;
                UiKit.clickFeedback();
            } else
            {
                if (BaseInput.isSingleKeyPressed(8))
                {
                    // On row 1, the last corps row, key 8 selects main tab 0; on other rows it
                    // moves to the next row.
                    if (armyRow == 1)
                    {
                        valneRen.gameHD.itemlist.TabBar.select("toplist", 0);
                        BaseInput.clearState();
                    } else
                    {
                        armyRow = armyRow + 1;
                    }
                    BaseInput.clearState();
                } else
                if (BaseInput.isSingleKeyPressed(4))
                {
                    // On row 0, key 4 selects main tab 2 and returns 1 at once, skipping the list
                    // handling and the row loading below.
                    if (armyRow == 0)
                    {
                        valneRen.gameHD.itemlist.TabBar.select("toplist", 2);
                        return 1;
                    }
                    armyRow = armyRow - 1;
                    BaseInput.clearState();
                }
                // Focus cycling: key 2 steps 0→4, 1→2, 2→3, 3→0, and key 1 steps 0→3, 3→2, 2→1,
                // 1→4. While focus is 4 neither key nor the action key is read here.
                if (armyTab != 4)
                    if (BaseInput.isSingleKeyPressed(2))
                    {
                        int tab = armyTab;
                        if (tab == 3)
                            armyTab = 0;
                        else
                        if (tab == 0)
                            armyTab = 4;
                        else
                        if (tab == 1)
                            armyTab = 2;
                        else
                        if (tab != 2)
                            armyTab = tab + 1;
                        else
                            armyTab = 3;
                        BaseInput.clearState();
                    } else
                    {
                        // The action key acts on the focused control, and its result becomes this
                        // frame's result.
                        if (BaseInput.isSingleKeyPressed(65536))
                            return armyKeyAction();
                        if (BaseInput.isSingleKeyPressed(1))
                        {
                            int tab = armyTab;
                            if (tab != 0)
                            {
                                if (tab == 1)
                                    armyTab = 4;
                                else
                                if (tab == 3)
                                    armyTab = 2;
                                else
                                if (tab == 2)
                                    armyTab = 1;
                                else
                                    armyTab = tab - 1;
                            } else
                            {
                                armyTab = 3;
                            }
                            BaseInput.clearState();
                        }
                    }
                // The list's action result is decoded below. Its selection goes to armyIndex,
                // which armyKeyAction uses to pick the corps.
                scrollIndex = valneRen.game.dispatch.ScrollList.action(armyKey, 3);
                armyIndex = valneRen.game.dispatch.ScrollList.selected(armyKey);
                if (valneRen.game.dispatch.ScrollList.rowCount(armyKey) != 0)
                {
                    int scroll = scrollIndex;
                    // These are the valneRen.game.dispatch.ScrollList.action result codes. A value of 10000 or more means
                    // row (value-10000) was activated, and it is treated like the open-selected
                    // button. A value equal to the row count means the cursor left past the last
                    // row, so focus moves to the previous-page button. A value of -1 resets the
                    // cursor to the top. A value of -100 or less encodes row (-value-100).
                    if (scroll >= 10000)
                    {
                        // Activation: 10003 puts the cursor on row 3. Focus 4 makes armyKeyAction
                        // request that corps; the result of that call is dropped.
                        scrollIndex = scroll - 10000;
                        armyTab = 4;
                        armyKeyAction();
                    } else
                    if (scroll == valneRen.game.dispatch.ScrollList.rowCount(armyKey))
                    {
                        // The cursor is set to the last row and, as the two counts match, focus
                        // moves to tabRect1.
                        if ((scrollIndex = valneRen.game.dispatch.ScrollList.rowCount(armyKey) - 1) == valneRen.game.dispatch.ScrollList.rowCount(armyKey) - 1)
                            armyTab = 1;
                    } else
                    if (scrollIndex == -1)
                    {
                        // -1 puts the cursor back on row 0 with focus on control 0.
                        scrollIndex = 0;
                        armyTab = 0;
                    } else
                    if (scrollIndex <= -100)
                    {
                        // -103 gives row 3, and focus moves to 4, the list.
                        scrollIndex = -scrollIndex - 100;
                        armyTab = 4;
                    }
                }
            }
        } else
        {
            armyTab = 0;
            touchLock = 0;
            UiKit.pressButton(tabRect0[0], tabRect0[1], tabRect0[2], tabRect0[3]);
        }
        int newRow = armyRow;
        // When the row changed, or is still -1, it is settled at 0 or above, and its data is
        // either shown from memory or requested.
        if (oldRow != newRow || newRow == -1)
        {
            if (armyRow == -1)
                armyRow = 0;
            // A row already received is rebuilt from memory with its flag cleared. Row 0 uses
            // worldArmyCount and row 1 countryArmyCount.
            if (armyRankNames != null && armyRankNames[armyRow] != null)
            {
                armyRequested[armyRow] = false;
                if (armyRow == 0)
                    refreshArmyRows();
                else
                    refreshArmyList();
            } else
            {
                // A row never received empties the list and requests defaultPage for that row.
                valneRen.game.dispatch.ScrollList.clear(armyKey);
                int row = armyRow;
                armyRequested[row] = true;
                requestArmyRank(row, defaultPage);
            }
        }
        String text = BaseInput.getText("compage");
        // A digit string typed into the page box acts only when a range exists, the number differs
        // from the current page and no request is pending. With 5 pages, "3" requests page 3,
        // while "7" is ignored and stays in the box.
        if (!text.equals("") && BaseUtil.isDigital(text))
        {
            if (armyRankRange != null && armyRankRange[armyRow] != null
                    && !Outlines.concatEquals(new StringBuilder(), armyRankRange[armyRow][1], "", text) && !armyRequested[armyRow])
            {
                int page = BaseUtil.intValue(text);
                if (page >= 1 && page <= armyRankRange[armyRow][0])
                {
                    valneRen.game.dispatch.ScrollList.clear(armyKey);
                    requestArmyRank(armyRow, page);
                    armyRequested[armyRow] = true;
                    BaseInput.clearText("compage");
                }
            }
        }
        // UiKit.busy is set while the current row waits for a reply; this code does not clear it.
        if (armyRequested[armyRow])
            UiKit.busy = true;
        return -1;
    }

    /**
     * Per-frame input for the fifth tab. It handles the sub-tab bar, touches on the four buttons,
     * row keys, focus keys, the list's scroll codes, loading when the row changes, and a typed
     * page number. It returns 1 when key 4 on row 0 leaves to main tab 3, internalAction's result
     * on the action key, and -1 otherwise.
     */
    public static int internalUpdate()
    {
        int before = valneRen.gameHD.itemlist.TabBar.selected("TopList_Internal_Horizol");
        valneRen.gameHD.itemlist.TabBar.action("TopList_Internal_Horizol", 3);
        int after = valneRen.gameHD.itemlist.TabBar.selected("TopList_Internal_Horizol");
        // When the bar's selection changes the row follows it; -1 becomes 0.
        if (before != after)
        {
            internalRow = after;
            if (after == -1)
                internalRow = 0;
            // No values and no request pending: request page 1. Otherwise the list is rebuilt from
            // internalValues, which may give zero rows.
            if (internalValues == null && !internalRequested)
            {
                valneRen.game.dispatch.ScrollList.clear(internalKey);
                requestInternalRank(internalRow, 1);
                internalRequested = true;
            } else
            {
                refreshFamousList();
            }
        }
        int oldRow = internalRow;
        // Buttons and keys are read only when UiKit.popupState() is 0.
        if (UiKit.popupState() == 0)
        {
            if (BaseInput.isPointerAction(1, tabRect1[0], tabRect1[1], tabRect1[2], tabRect1[3]))
            {
                internalTab = 1;
                touchLock = 0;
                UiKit.pressButton(tabRect1[0], tabRect1[1], tabRect1[2], tabRect1[3]);
            } else
            if (BaseInput.isPointerAction(1, listRect[0], listRect[1], listRect[2], listRect[3]))
            {
                internalTab = 2;
                touchLock = 0;
                UiKit.pressButton(listRect[0], listRect[1], listRect[2], listRect[3]);
            } else
            if (BaseInput.isPointerAction(1, tabRect3[0], tabRect3[1], tabRect3[2], tabRect3[3]))
            {
                internalTab = 3;
                touchLock = 0;
                UiKit.pressButton(tabRect3[0], tabRect3[1], tabRect3[2], tabRect3[3]);
            } else
            if (!BaseInput.isPointerAction(1, tabRect0[0], tabRect0[1], tabRect0[2], tabRect0[3]))
            {
                // Key code 262144 also sets focus 4.
                if (BaseInput.isSingleKeyPressed(262144))
                {
                    internalTab = 4;
                    touchLock = 0;
                    UiKit.clickFeedback();
                } else
                {
                    if (BaseInput.isSingleKeyPressed(8))
                    {
                        // Moving right from row 0, the only row, jumps to main tab 1.
                        if (internalRow == 0)
                            valneRen.gameHD.itemlist.TabBar.select("toplist", 1);
                        else
                            internalRow = internalRow + 1;
                        // State is cleared after key 8 whichever way it went.
                        BaseInput.clearState();
                    } else
                    if (BaseInput.isSingleKeyPressed(4))
                    {
                        // Key 4 on row 0 selects main tab 3 and returns 1 straight away.
                        if (internalRow > 0)
                        {
                            internalRow = internalRow - 1;
                        } else
                        if (internalRow == 0)
                        {
                            valneRen.gameHD.itemlist.TabBar.select("toplist", 3);
                            BaseInput.clearState();
                            return 1;
                        }
                    }
                    // Focus steps in a line here: key 2 raises it up to 4, key 1 lowers it down to
                    // 0. While focus is 0 neither key nor the action key is read.
                    if (internalTab != 0)
                        if (BaseInput.isSingleKeyPressed(2))
                        {
                            if (internalTab < 4)
                                internalTab = internalTab + 1;
                            BaseInput.clearState();
                        } else
                        {
                            if (BaseInput.isSingleKeyPressed(65536))
                                return internalAction();
                            if (BaseInput.isSingleKeyPressed(1))
                            {
                                if (internalTab > 0)
                                    internalTab = internalTab - 1;
                                BaseInput.clearState();
                            }
                        }
                    // Same result codes as in armyAction. The selection goes to selectedIndex,
                    // which drawInternalRank highlights and internalAction opens.
                    scrollIndex = valneRen.game.dispatch.ScrollList.action(internalKey, 3);
                    selectedIndex = valneRen.game.dispatch.ScrollList.selected(internalKey);
                    if (valneRen.game.dispatch.ScrollList.rowCount(internalKey) != 0)
                    {
                        int scroll = scrollIndex;
                        if (scroll >= 10000)
                        {
                            // Activation opens the selected player at once through internalAction
                            // with focus 0.
                            scrollIndex = scroll - 10000;
                            internalTab = 0;
                            internalAction();
                        } else
                        if (scroll == valneRen.game.dispatch.ScrollList.rowCount(internalKey))
                        {
                            // Running past the last row pins the cursor there and moves focus to
                            // tabRect1.
                            if ((scrollIndex = valneRen.game.dispatch.ScrollList.rowCount(internalKey) - 1)
                                    == valneRen.game.dispatch.ScrollList.rowCount(internalKey) - 1)
                                internalTab = 1;
                        } else
                        if (scrollIndex == -1)
                        {
                            scrollIndex = 0;
                        } else
                        if (scrollIndex <= -100)
                        {
                            // -100 or below decodes to a row and puts focus back on the list.
                            scrollIndex = -scrollIndex - 100;
                            internalTab = 0;
                        }
                    } else
                    if (internalTab == 0)
                    {
                        // An empty list cannot hold focus 0, so focus moves to 4.
                        internalTab = 4;
                    }
                }
            } else
            {
                internalTab = 4;
                touchLock = 0;
                UiKit.pressButton(tabRect0[0], tabRect0[1], tabRect0[2], tabRect0[3]);
            }
        }
        int newRow = internalRow;
        // The row check repeats here so that key moves made this frame load data as well.
        if (oldRow != newRow || newRow == -1)
        {
            if (internalRow == -1)
                internalRow = 0;
            if (internalValues == null && !internalRequested)
            {
                valneRen.game.dispatch.ScrollList.clear(internalKey);
                requestInternalRank(internalRow, 1);
                internalRequested = true;
            } else
            {
                refreshFamousList();
            }
        }
        String text = BaseInput.getText("compage");
        if (!text.equals("") && BaseUtil.isDigital(text))
        {
            short range[] = internalRange;
            // A typed page acts only when it differs from the current page and nothing is pending.
            // With last page 8, "8" requests page 8 and "0" is ignored.
            if (range != null && !Outlines.concatEquals(new StringBuilder(), range[1], "", text) && !internalRequested)
            {
                int page = BaseUtil.intValue(text);
                if (page >= 1 && page <= range[0])
                {
                    valneRen.game.dispatch.ScrollList.clear(internalKey);
                    requestInternalRank(internalRow, page);
                    internalRequested = true;
                    BaseInput.clearText("compage");
                }
            }
        }
        // The busy flag stays set while internalRequested is true.
        if (internalRequested)
            UiKit.busy = true;
        return -1;
    }

    /**
     * Main per-frame input for the screen; it returns the status of whatever handled the frame.
     * While a UiKit tip shows, only the tip gets input. In pageState 1 it drives the main tab bar,
     * builds a newly chosen tab, or routes input to the current tab. States 2 to 7 delegate to the
     * overlay's own input, and states 2 to 5 return to the rankings (pageState 1) when the overlay
     * reports it is done.
     */
    public static int zAction()
    {
        int status = 0;
        if (UiKit.tipShowing)
        {
            // A non-negative result from the tip's action hides the tip.
            if (UiKit.tipAction() >= 0)
                UiKit.tipShowing = false;
        } else
        {
            byte state = pageState;
            if (state == 1)
            {
                // Nothing is handled while TipDialog's state is 0, and status stays 0.
                if (valneRen.game.TipDialog.state() != 0)
                {
                    int popup = UiKit.popupState();
                    if (popup == 0)
                    {
                        // The main bar reacts first, so a tab switched this frame is seen below as
                        // a new selection.
                        valneRen.gameHD.itemlist.TabBar.action("toplist", 2);
                        int selected = valneRen.gameHD.itemlist.TabBar.selected("toplist");
                        int tab = activeTab;
                        // Same tab as last frame: route input to it. A different tab: build its
                        // panel and return -1 for this frame.
                        if (selected == tab)
                        {
                            int tabResult;
                            // The labelled blocks carry the result. break done keeps the value
                            // already in tabResult, break noResult gives -1, and break backResult
                            // gives 1, used when key 4 leaves the tab.
                            done:
                            {
                                noResult:
                                {
                                    backResult:
                                    {
                                        if (tab == 0)
                                        {
                                            int before = valneRen.gameHD.itemlist.TabBar.selected("TopList_RoleInfo_Horizol");
                                            valneRen.gameHD.itemlist.TabBar.action("TopList_RoleInfo_Horizol", 3);
                                            int after = valneRen.gameHD.itemlist.TabBar.selected("TopList_RoleInfo_Horizol");
                                            // The player tab checks the sub-tab bar before reading
                                            // buttons, so a bar switch loads the new row on the
                                            // same frame.
                                            if (before != after)
                                            {
                                                personRow = after;
                                                if (after == -1)
                                                    personRow = 0;
                                                // A row with cached values, or with a request
                                                // already out, is just rebuilt from memory.
                                                // Otherwise page 1 is requested and the row marked.
                                                if (playerValues != null && playerValues[personRow] != null || personRequested[personRow])
                                                {
                                                    refreshPersonList();
                                                } else
                                                {
                                                    valneRen.game.dispatch.ScrollList.clear(personKey);
                                                    requestRoleRank(personRow, 1);
                                                    personRequested[personRow] = true;
                                                }
                                            }
                                            int oldRow = personRow;
                                            // Buttons and keys are skipped while a popup is open
                                            // (popup state other than 0).
                                            if (UiKit.popupState() == 0)
                                            {
                                                if (BaseInput.isPointerAction(1, tabRect1[0], tabRect1[1], tabRect1[2], tabRect1[3]))
                                                {
                                                    personTab = 1;
                                                    touchLock = 0;
                                                    UiKit.pressButton(tabRect1[0], tabRect1[1], tabRect1[2], tabRect1[3]);
                                                } else
                                                if (BaseInput.isPointerAction(1, listRect[0], listRect[1], listRect[2], listRect[3]))
                                                {
                                                    personTab = 2;
                                                    touchLock = 0;
                                                    UiKit.pressButton(listRect[0], listRect[1], listRect[2], listRect[3]);
                                                } else
                                                if (BaseInput.isPointerAction(1, tabRect3[0], tabRect3[1], tabRect3[2], tabRect3[3]))
                                                {
                                                    personTab = 3;
                                                    touchLock = 0;
                                                    UiKit.pressButton(tabRect3[0], tabRect3[1], tabRect3[2], tabRect3[3]);
                                                } else
                                                if (!BaseInput.isPointerAction(1, tabRect0[0], tabRect0[1], tabRect0[2], tabRect0[3]))
                                                {
                                                    // Key code 262144 sets focus 4, the control on which
                                                    // personAction returns 0.
                                                    if (BaseInput.isSingleKeyPressed(262144))
                                                    {
                                                        personTab = 4;
                                                        touchLock = 0;
                                                        UiKit.clickFeedback();
                                                    } else
                                                    {
                                                        if (BaseInput.isSingleKeyPressed(8))
                                                        {
                                                            // On row 3, the last player row, key 8 selects main
                                                            // tab 1 instead of moving on.
                                                            if (personRow == 3)
                                                                valneRen.gameHD.itemlist.TabBar.select("toplist", 1);
                                                            else
                                                                personRow = personRow + 1;
                                                            BaseInput.clearState();
                                                        } else
                                                        if (BaseInput.isSingleKeyPressed(4))
                                                        {
                                                            // Key 4 steps back a row. On row 0 it selects main
                                                            // tab 3 and leaves with result 1.
                                                            if (personRow > 0)
                                                            {
                                                                personRow = personRow - 1;
                                                            } else
                                                            if (personRow == 0)
                                                            {
                                                                valneRen.gameHD.itemlist.TabBar.select("toplist", 3);
                                                                BaseInput.clearState();
                                                                break backResult;
                                                            }
                                                        }
                                                        // Focus steps in a line, 0 to 4. While focus is 0,
                                                        // the list's own keys are the only ones read.
                                                        if (personTab != 0)
                                                            if (BaseInput.isSingleKeyPressed(2))
                                                            {
                                                                if (personTab < 4)
                                                                    personTab = personTab + 1;
                                                                BaseInput.clearState();
                                                            } else
                                                            {
                                                                if (BaseInput.isSingleKeyPressed(65536))
                                                                {
                                                                    // The action key returns personAction's result
                                                                    // through done.
                                                                    tabResult = personAction();
                                                                    break done;
                                                                }
                                                                if (BaseInput.isSingleKeyPressed(1))
                                                                {
                                                                    if (personTab > 0)
                                                                        personTab = personTab - 1;
                                                                    BaseInput.clearState();
                                                                }
                                                            }
                                                        // Same scroll result codes as in armyAction; the
                                                        // selection goes to selectedIndex for drawing and
                                                        // opening.
                                                        scrollIndex = valneRen.game.dispatch.ScrollList.action(personKey, 3);
                                                        selectedIndex = valneRen.game.dispatch.ScrollList.selected(personKey);
                                                        if (valneRen.game.dispatch.ScrollList.rowCount(personKey) != 0)
                                                        {
                                                            int scroll = scrollIndex;
                                                            if (scroll >= 10000)
                                                            {
                                                                scrollIndex = scroll - 10000;
                                                                personTab = 0;
                                                                // Activation opens the selected player straight away
                                                                // with focus 0; the result of that call is dropped.
                                                                personAction();
                                                            } else
                                                            if (scroll == valneRen.game.dispatch.ScrollList.rowCount(personKey))
                                                            {
                                                                // Moving past the last row pins the cursor there and
                                                                // gives focus to tabRect1.
                                                                if ((scrollIndex = valneRen.game.dispatch.ScrollList.rowCount(personKey) - 1)
                                                                        == valneRen.game.dispatch.ScrollList.rowCount(personKey) - 1)
                                                                    personTab = 1;
                                                            } else
                                                            if (scrollIndex == -1)
                                                            {
                                                                scrollIndex = 0;
                                                            } else
                                                            if (scrollIndex <= -100)
                                                            {
                                                                scrollIndex = -scrollIndex - 100;
                                                                personTab = 0;
                                                            }
                                                        } else
                                                        if (personTab == 0)
                                                        {
                                                            // With no rows, focus 0 moves to 4 so that focus
                                                            // rests on a button.
                                                            personTab = 4;
                                                        }
                                                    }
                                                } else
                                                {
                                                    personTab = 4;
                                                    touchLock = 0;
                                                    UiKit.pressButton(tabRect0[0], tabRect0[1], tabRect0[2], tabRect0[3]);
                                                }
                                            }
                                            int newRow = personRow;
                                            // The row check repeats, so a row changed by key 8 or
                                            // 4 this frame loads its data straight away.
                                            if (oldRow != newRow || newRow == -1)
                                            {
                                                if (personRow == -1)
                                                    personRow = 0;
                                                if (playerValues != null && playerValues[personRow] != null || personRequested[personRow])
                                                {
                                                    refreshPersonList();
                                                } else
                                                {
                                                    valneRen.game.dispatch.ScrollList.clear(personKey);
                                                    requestRoleRank(personRow, 1);
                                                    personRequested[personRow] = true;
                                                }
                                            }
                                            String text = BaseInput.getText("compage");
                                            // A typed page is used only when it differs from the
                                            // current page, lies from 1 to the last page, and the
                                            // row has no pending request. The box is cleared only
                                            // when the request is sent.
                                            if (!text.equals("") && BaseUtil.isDigital(text))
                                            {
                                                if (personRankRange != null && personRankRange[personRow] != null
                                                        && !Outlines.concatEquals(new StringBuilder(), personRankRange[personRow][1], "", text)
                                                        && !personRequested[personRow])
                                                {
                                                    int page = BaseUtil.intValue(text);
                                                    if (page >= 1 && page <= personRankRange[personRow][0])
                                                    {
                                                        valneRen.game.dispatch.ScrollList.clear(personKey);
                                                        requestRoleRank(personRow, page);
                                                        personRequested[personRow] = true;
                                                        BaseInput.clearText("compage");
                                                    }
                                                }
                                            }
                                            // Busy is set while the current player row waits for a
                                            // reply.
                                            if (personRequested[personRow])
                                                UiKit.busy = true;
                                            break noResult;
                                        }
                                        // Generals tab: the same structure as the player tab, with
                                        // two rows.
                                        if (tab == 1)
                                        {
                                            int oldRow = famousRow;
                                            int before = valneRen.gameHD.itemlist.TabBar.selected("TopList_FamousGeneralInfo_Horizol");
                                            valneRen.gameHD.itemlist.TabBar.action("TopList_FamousGeneralInfo_Horizol", 3);
                                            int after = valneRen.gameHD.itemlist.TabBar.selected("TopList_FamousGeneralInfo_Horizol");
                                            // The bar's new selection becomes famousRow; the data
                                            // check comes after the button handling.
                                            if (before != after)
                                            {
                                                famousRow = after;
                                                if (after == -1)
                                                    famousRow = 0;
                                            }
                                            if (BaseInput.isPointerAction(1, tabRect1[0], tabRect1[1], tabRect1[2], tabRect1[3]))
                                            {
                                                famousTab = 1;
                                                touchLock = 0;
                                                UiKit.pressButton(tabRect1[0], tabRect1[1], tabRect1[2], tabRect1[3]);
                                            } else
                                            if (BaseInput.isPointerAction(1, listRect[0], listRect[1], listRect[2], listRect[3]))
                                            {
                                                famousTab = 2;
                                                touchLock = 0;
                                                UiKit.pressButton(listRect[0], listRect[1], listRect[2], listRect[3]);
                                            } else
                                            if (BaseInput.isPointerAction(1, tabRect3[0], tabRect3[1], tabRect3[2], tabRect3[3]))
                                            {
                                                famousTab = 3;
                                                touchLock = 0;
                                                UiKit.pressButton(tabRect3[0], tabRect3[1], tabRect3[2], tabRect3[3]);
                                            } else
                                            if (!BaseInput.isPointerAction(1, tabRect0[0], tabRect0[1], tabRect0[2], tabRect0[3]))
                                            {
                                                if (BaseInput.isSingleKeyPressed(262144))
                                                {
                                                    famousTab = 0;
                                                    touchLock = 0;
                                                    UiKit.clickFeedback();
                                                } else
                                                {
                                                    if (BaseInput.isSingleKeyPressed(8))
                                                    {
                                                        // On row 1, the last generals row, key 8 selects
                                                        // main tab 2.
                                                        if (famousRow == 1)
                                                            valneRen.gameHD.itemlist.TabBar.select("toplist", 2);
                                                        else
                                                            famousRow = famousRow + 1;
                                                        BaseInput.clearState();
                                                    } else
                                                    if (BaseInput.isSingleKeyPressed(4))
                                                    {
                                                        int row = famousRow;
                                                        // Key 4 on row 0, or before any row is chosen,
                                                        // selects main tab 0 and leaves with result 1.
                                                        if (row == 0 || row == -1)
                                                        {
                                                            valneRen.gameHD.itemlist.TabBar.select("toplist", 0);
                                                            break backResult;
                                                        }
                                                        famousRow = row - 1;
                                                        BaseInput.clearState();
                                                    }
                                                    // Focus cycling: key 2 steps 0→4, 1→2, 2→3, 3→0, and
                                                    // key 1 steps 0→3, 3→2, 2→1, 1→4. Neither key nor
                                                    // the action key is read while focus is 4.
                                                    if (famousTab != 4)
                                                        if (BaseInput.isSingleKeyPressed(2))
                                                        {
                                                            int current = famousTab;
                                                            if (current == 3)
                                                                famousTab = 0;
                                                            else
                                                            if (current != 0)
                                                                famousTab = current + 1;
                                                            else
                                                                famousTab = 4;
                                                            BaseInput.clearState();
                                                        } else
                                                        {
                                                            if (BaseInput.isSingleKeyPressed(65536))
                                                            {
                                                                // Key state is cleared before famousAction runs, so
                                                                // the same press cannot be seen again below.
                                                                BaseInput.clearState();
                                                                tabResult = famousAction();
                                                                break done;
                                                            }
                                                            if (BaseInput.isSingleKeyPressed(1))
                                                            {
                                                                int current = famousTab;
                                                                if (current == 0)
                                                                    famousTab = 3;
                                                                else
                                                                if (current != 1)
                                                                    famousTab = current - 1;
                                                                else
                                                                    famousTab = 4;
                                                                BaseInput.clearState();
                                                            }
                                                        }
                                                    // The selection goes to famousIndex, which
                                                    // famousAction uses to open a general.
                                                    scrollIndex = valneRen.game.dispatch.ScrollList.action(famousKey, 3);
                                                    famousIndex = valneRen.game.dispatch.ScrollList.selected(famousKey);
                                                    if (valneRen.game.dispatch.ScrollList.rowCount(famousKey) != 0)
                                                    {
                                                        int scroll = scrollIndex;
                                                        if (scroll >= 10000)
                                                        {
                                                            // Activation sets focus 4 and opens the selected
                                                            // general through famousAction; the result of that
                                                            // call is dropped.
                                                            scrollIndex = scroll - 10000;
                                                            famousTab = 4;
                                                            famousAction();
                                                        } else
                                                        if (scroll == valneRen.game.dispatch.ScrollList.rowCount(famousKey))
                                                        {
                                                            if ((scrollIndex = valneRen.game.dispatch.ScrollList.rowCount(famousKey) - 1)
                                                                    == valneRen.game.dispatch.ScrollList.rowCount(famousKey) - 1)
                                                                famousTab = 1;
                                                        } else
                                                        if (scrollIndex == -1)
                                                        {
                                                            scrollIndex = 0;
                                                        } else
                                                        if (scrollIndex <= -100)
                                                        {
                                                            scrollIndex = -scrollIndex - 100;
                                                            famousTab = 4;
                                                        }
                                                    }
                                                }
                                            } else
                                            {
                                                famousTab = 0;
                                                touchLock = 0;
                                                UiKit.pressButton(tabRect0[0], tabRect0[1], tabRect0[2], tabRect0[3]);
                                            }
                                            int newRow = famousRow;
                                            // Loading runs when the row changed or is still unset.
                                            if (oldRow != newRow || newRow == -1)
                                            {
                                                if (famousRow == -1)
                                                    famousRow = 0;
                                                // Cached names or a pending request: the flag is
                                                // cleared and the rows are rebuilt from famousCount
                                                // or armyCount. Otherwise the list is emptied and
                                                // defaultPage requested.
                                                if (famousNames != null && famousNames[famousRow] != null || famousRequested[famousRow])
                                                {
                                                    famousRequested[famousRow] = false;
                                                    refreshFamousRows();
                                                } else
                                                {
                                                    valneRen.game.dispatch.ScrollList.clear(famousKey);
                                                    requestGeneralRank(famousRow, defaultPage);
                                                    famousRequested[famousRow] = true;
                                                }
                                            }
                                            String text = BaseInput.getText("compage");
                                            if (!text.equals("") && BaseUtil.isDigital(text))
                                            {
                                                // Typed page: it must differ from the current page,
                                                // be within range, and the row must have no pending
                                                // request. With 12 pages, "12" requests page 12.
                                                if (famousRankRange != null && famousRankRange[famousRow] != null
                                                        && !Outlines.concatEquals(new StringBuilder(), famousRankRange[famousRow][1], "", text)
                                                        && !famousRequested[famousRow])
                                                {
                                                    int page = BaseUtil.intValue(text);
                                                    if (page >= 1 && page <= famousRankRange[famousRow][0])
                                                    {
                                                        valneRen.game.dispatch.ScrollList.clear(famousKey);
                                                        requestGeneralRank(famousRow, page);
                                                        int row = famousRow;
                                                        if (row == 0)
                                                            famousRequested[row] = true;
                                                        else
                                                        if (row == 1)
                                                            famousRequested[row] = true;
                                                        BaseInput.clearText("compage");
                                                    }
                                                }
                                            }
                                            // Busy is set while row 0 or row 1 of the generals
                                            // waits for a reply.
                                            if (famousRow == 0 && famousRequested[famousRow] || famousRow == 1 && famousRequested[famousRow])
                                                UiKit.busy = true;
                                            break noResult;
                                        }
                                        // Country tab: the same structure as the other tabs, with
                                        // four rows.
                                        if (tab == 2)
                                        {
                                            int oldRow = countryRow;
                                            int before = valneRen.gameHD.itemlist.TabBar.selected("TopList_CountryInfo_Horizol");
                                            valneRen.gameHD.itemlist.TabBar.action("TopList_CountryInfo_Horizol", 3);
                                            int after = valneRen.gameHD.itemlist.TabBar.selected("TopList_CountryInfo_Horizol");
                                            if (before != after)
                                            {
                                                countryRow = after;
                                                if (after == -1)
                                                    countryRow = 0;
                                            }
                                            if (BaseInput.isPointerAction(1, tabRect1[0], tabRect1[1], tabRect1[2], tabRect1[3]))
                                            {
                                                countryTab = 1;
                                                touchLock = 0;
                                                UiKit.pressButton(tabRect1[0], tabRect1[1], tabRect1[2], tabRect1[3]);
                                            } else
                                            if (BaseInput.isPointerAction(1, listRect[0], listRect[1], listRect[2], listRect[3]))
                                            {
                                                countryTab = 2;
                                                touchLock = 0;
                                                UiKit.pressButton(listRect[0], listRect[1], listRect[2], listRect[3]);
                                            } else
                                            if (BaseInput.isPointerAction(1, tabRect3[0], tabRect3[1], tabRect3[2], tabRect3[3]))
                                            {
                                                countryTab = 3;
                                                touchLock = 0;
                                                UiKit.pressButton(tabRect3[0], tabRect3[1], tabRect3[2], tabRect3[3]);
                                            } else
                                            if (!BaseInput.isPointerAction(1, tabRect0[0], tabRect0[1], tabRect0[2], tabRect0[3]))
                                            {
                                                if (BaseInput.isSingleKeyPressed(262144))
                                                {
                                                    countryTab = 0;
                                                    touchLock = 0;
                                                    UiKit.clickFeedback();
                                                } else
                                                {
                                                    if (BaseInput.isSingleKeyPressed(8))
                                                    {
                                                        // On row 3, the last country row, key 8 selects main
                                                        // tab 3.
                                                        if (countryRow == 3)
                                                            valneRen.gameHD.itemlist.TabBar.select("toplist", 3);
                                                        else
                                                            countryRow = countryRow + 1;
                                                        BaseInput.clearState();
                                                    } else
                                                    if (BaseInput.isSingleKeyPressed(4))
                                                    {
                                                        int row = countryRow;
                                                        // Key 4 on row 0 selects main tab 1 and leaves with
                                                        // result 2, the only path that returns 2.
                                                        if (row == 0)
                                                        {
                                                            valneRen.gameHD.itemlist.TabBar.select("toplist", 1);
                                                            tabResult = 2;
                                                            break done;
                                                        }
                                                        countryRow = row - 1;
                                                        BaseInput.clearState();
                                                    }
                                                    // Focus cycling matches the corps tab: key 2 steps
                                                    // 0→4, 1→2, 2→3, 3→0, and key 1 steps 0→3, 3→2, 2→1,
                                                    // 1→4. Neither key is read while focus is 4.
                                                    if (countryTab != 4)
                                                        if (BaseInput.isSingleKeyPressed(2))
                                                        {
                                                            int current = countryTab;
                                                            if (current == 3)
                                                                countryTab = 0;
                                                            else
                                                            if (current == 0)
                                                                countryTab = 4;
                                                            else
                                                            if (current == 1)
                                                                countryTab = 2;
                                                            else
                                                            if (current == 2)
                                                                countryTab = 3;
                                                            else
                                                                countryTab = current + 1;
                                                            BaseInput.clearState();
                                                        } else
                                                        {
                                                            if (BaseInput.isSingleKeyPressed(65536))
                                                            {
                                                                // Key state is cleared before countryAction, as in
                                                                // the generals tab.
                                                                BaseInput.clearState();
                                                                tabResult = countryAction();
                                                                break done;
                                                            }
                                                            if (BaseInput.isSingleKeyPressed(1))
                                                            {
                                                                int current = countryTab;
                                                                if (current == 0)
                                                                    countryTab = 3;
                                                                else
                                                                if (current == 1)
                                                                    countryTab = 4;
                                                                else
                                                                if (current == 3)
                                                                    countryTab = 2;
                                                                else
                                                                if (current == 2)
                                                                    countryTab = 1;
                                                                else
                                                                    countryTab = current - 1;
                                                                BaseInput.clearKeyEvent();
                                                            }
                                                        }
                                                    // The selection goes to countryIndex, the entry
                                                    // countryAction opens.
                                                    scrollIndex = valneRen.game.dispatch.ScrollList.action(countryKey, 3);
                                                    countryIndex = valneRen.game.dispatch.ScrollList.selected(countryKey);
                                                    if (valneRen.game.dispatch.ScrollList.rowCount(countryKey) != 0)
                                                    {
                                                        int scroll = scrollIndex;
                                                        if (scroll >= 10000)
                                                        {
                                                            // Activation sets focus 4 and opens the selected
                                                            // country through countryAction; the result of that
                                                            // call is dropped.
                                                            scrollIndex = scroll - 10000;
                                                            countryTab = 4;
                                                            countryAction();
                                                        } else
                                                        if (scroll == valneRen.game.dispatch.ScrollList.rowCount(countryKey))
                                                        {
                                                            if ((scrollIndex = valneRen.game.dispatch.ScrollList.rowCount(countryKey) - 1)
                                                                    == valneRen.game.dispatch.ScrollList.rowCount(countryKey) - 1)
                                                                countryTab = 1;
                                                        } else
                                                        if (scrollIndex == -1)
                                                        {
                                                            scrollIndex = 0;
                                                        } else
                                                        if (scrollIndex <= -100)
                                                        {
                                                            scrollIndex = -scrollIndex - 100;
                                                            countryTab = 4;
                                                        }
                                                    }
                                                }
                                            } else
                                            {
                                                countryTab = 0;
                                                touchLock = 0;
                                                UiKit.pressButton(tabRect0[0], tabRect0[1], tabRect0[2], tabRect0[3]);
                                            }
                                            int newRow = countryRow;
                                            // Loading runs when the row changed or is still unset.
                                            if (oldRow != newRow || newRow == -1)
                                            {
                                                if (countryRow == -1)
                                                    countryRow = 0;
                                                // Cached names rebuild the list with the row's flag
                                                // cleared. Otherwise the list is emptied, the row
                                                // marked, and defaultPage requested.
                                                if (countryNames != null && countryNames[countryRow] != null)
                                                {
                                                    countryRequested[countryRow] = false;
                                                    refreshCountryList();
                                                } else
                                                {
                                                    valneRen.game.dispatch.ScrollList.clear(countryKey);
                                                    int row = countryRow;
                                                    countryRequested[row] = true;
                                                    requestCountryRank(row, defaultPage);
                                                }
                                            }
                                            String text = BaseInput.getText("compage");
                                            if (!text.equals("") && BaseUtil.isDigital(text))
                                            {
                                                // Typed page: it must differ from the current page,
                                                // be from 1 to the last page, and the row must have
                                                // no pending request.
                                                if (countryRankRange != null && countryRankRange[countryRow] != null
                                                        && !Outlines.concatEquals(new StringBuilder(), countryRankRange[countryRow][1], "", text)
                                                        && !countryRequested[countryRow])
                                                {
                                                    int page = BaseUtil.intValue(text);
                                                    if (page >= 1 && page <= countryRankRange[countryRow][0])
                                                    {
                                                        valneRen.game.dispatch.ScrollList.clear(countryKey);
                                                        requestCountryRank(countryRow, page);
                                                        countryRequested[countryRow] = true;
                                                        BaseInput.clearText("compage");
                                                    }
                                                }
                                            }
                                            // Busy is set while the current country row waits for
                                            // a reply.
                                            if (countryRequested[countryRow])
                                                UiKit.busy = true;
                                            break noResult;
                                        }
                                        // The corps and fifth tabs have their own per-frame
                                        // methods, whose results pass through done unchanged.
                                        if (tab == 3)
                                        {
                                            tabResult = armyAction();
                                            break done;
                                        }
                                        if (tab == 4)
                                        {
                                            tabResult = internalUpdate();
                                            break done;
                                        }
                                        // Any other tab index produces -1.
                                        break noResult;
                                    }
                                    tabResult = 1;
                                    break done;
                                }
                                tabResult = -1;
                            }
                            // A result of 0 resets touchLock, so the popup-2 path stays available.
                            if (tabResult == 0)
                                touchLock = 0;
                            status = tabResult;
                        } else
                        {
                            // A new tab: activeTab follows the selection and its panel is built.
                            // The status for this frame is -1.
                            activeTab = selected;
                            if (selected == 0)
                            {
                                // The player tab setup repeats initPersonPanel's button layout,
                                // then builds its own four-row sub-tab bar and list.
                                rowHeight = BasePaint.getFontHeight() + 10;
                                UiKit.imageWidth(5);
                                UiKit.imageWidth(1);
                                UiKit.imageHeight(8);
                                int arrowW = UiKit.imageWidth(40);
                                int arrowH = UiKit.imageHeight(40);
                                int leftMargin = UiKit.imageWidth(41);
                                int gap = Outlines.buttonGap(arrowW, 4, rootRect[2] - 50 - leftMargin, 4);
                                short contentTop = contentRect[1];
                                boolean wide = valneRen.game.GameUi.wideLayout;
                                int buttonY = Outlines.sumMinus(rootRect[1], rootRect[3], -15, arrowH);
                                short boxLeft = boxRect[0];
                                tabRect1 = new int[] {
                                    boxRect[0] + leftMargin + gap, buttonY, arrowW, arrowH
                                };
                                listRect = new int[] {
                                    Outlines.halfPlus(arrowW, 2, tabRect1[0] + gap + arrowW), Outlines.halfOffset(arrowH, 2, tabRect1[1]), valneRen.game.GameUi.pageNumberWidth(), valneRen.game.GameUi.pageNumberHeight()
                                };
                                tabRect3 = new int[] {
                                    listRect[0] + gap + arrowW, tabRect1[1], arrowW, arrowH
                                };
                                tabRect0 = new int[] {
                                    Outlines.sumMinus(rootRect[0], rootRect[2], -25, arrowW), tabRect1[1], arrowW, arrowH
                                };
                                // personRow -1 makes the row check in the player branch settle row
                                // 0 and load it on the next frame.
                                personRow = -1;
                                scrollIndex = 0;
                                BaseInput.clearText("compage");
                                valneRen.gameHD.itemlist.TabBar.create("TopList_RoleInfo_Horizol");
                                short tabBounds[] = new short[4];
                                tabBounds[0] = (short) (contentRect[0] + 5);
                                tabBounds[1] = (short) (contentRect[1] + headerHeight);
                                tabBounds[2] = (short) (contentRect[2] - 10);
                                tabBounds[3] = (short) (contentRect[3] - headerHeight);
                                // The sub-tab bar sits below the header in the content area, and
                                // gets four tabs each with a single image used for both states.
                                if (valneRen.gameHD.itemlist.TabBar.setBounds("TopList_RoleInfo_Horizol", tabBounds))
                                {
                                    short icons[][] = {{10273, 10273}, {10274, 10274}, {10275, 10275}, {10276, 10276}};
                                    String labels[] = {"\u58f0\u671b", "\u53d1\u5c55", "\u519b\u4e8b", "\u57ce\u6c60"};
                                    for (int i = 0; i < 4; i++)
                                        valneRen.gameHD.itemlist.TabBar.addTab("TopList_RoleInfo_Horizol", icons[i], labels[i], true, (byte) 45);

                                    valneRen.gameHD.itemlist.TabBar.finishTabs("TopList_RoleInfo_Horizol");
                                }
                                short box[] = new short[4];
                                // personBox is the list area: past image 45's width and 20 pixels,
                                // below the header and 10 more, with its width from listWidth.
                                box[0] = (short) (UiKit.imageWidth(45) + contentRect[0] + 20);
                                box[1] = (short) (contentRect[1] + headerHeight + 10);
                                box[2] = (short) Outlines.listWidth(47, contentRect[2] - 20, -30);
                                box[3] = (short) (contentRect[3] - headerHeight - 20);
                                personBox = box;
                                valneRen.game.dispatch.ScrollList.create(personKey);
                                // no row chosen yet (personRow -1): the rows of an earlier visit go until the row's list is refreshed
                                valneRen.game.dispatch.ScrollList.clear(personKey);
                                valneRen.game.dispatch.ScrollList.setBounds(personKey, personBox);
                            } else
                            {
                                // Generals and countries use taller rows: three font heights, but
                                // at least 60 pixels. A font of 16 gives 60, and a font of 24
                                // gives 72.
                                int minRowHeight = 60;
                                if (selected == 1)
                                {
                                    rowHeight = BasePaint.getFontHeight() * 3 > 60 ? BasePaint.getFontHeight() * 3 : minRowHeight;
                                    // The generals tab starts with focus 0, no row chosen, the
                                    // cursor at 0 and an empty page box.
                                    famousTab = 0;
                                    famousRow = -1;
                                    scrollIndex = 0;
                                    BaseInput.clearText("compage");
                                    // defaultPage 1 is the page that the row-change code requests
                                    // for generals, countries and corps.
                                    defaultPage = 1;
                                    valneRen.gameHD.itemlist.TabBar.create("TopList_FamousGeneralInfo_Horizol");
                                    short tabBounds[] = new short[4];
                                    tabBounds[0] = (short) (contentRect[0] + 5);
                                    tabBounds[1] = (short) (contentRect[1] + headerHeight);
                                    tabBounds[2] = (short) (contentRect[2] - 10);
                                    tabBounds[3] = (short) (contentRect[3] - headerHeight);
                                    // Two generals sub-tabs, matching the two rows that
                                    // readFamousData fills.
                                    if (valneRen.gameHD.itemlist.TabBar.setBounds("TopList_FamousGeneralInfo_Horizol", tabBounds))
                                    {
                                        short icons[][] = {{10535, 10535}, {10536, 10536}};
                                        String labels[] = {"\u7efc\u5408\u5b9e\u529b", "\u519b\u4e8b\u6218\u7ee9"};
                                        for (int i = 0; i < 2; i++)
                                            valneRen.gameHD.itemlist.TabBar.addTab("TopList_FamousGeneralInfo_Horizol", icons[i], labels[i], true, (byte) 47);

                                        valneRen.gameHD.itemlist.TabBar.finishTabs("TopList_FamousGeneralInfo_Horizol");
                                    }
                                    // The generals list box is offset by image 47's width instead
                                    // of 45.
                                    valneRen.game.dispatch.ScrollList.create(famousKey);
                                    short box[] = new short[4];
                                    box[0] = (short) (UiKit.imageWidth(47) + contentRect[0] + 20);
                                    box[1] = (short) (contentRect[1] + headerHeight + 10);
                                    box[2] = (short) Outlines.listWidth(47, contentRect[2] - 20, -30);
                                    box[3] = (short) (contentRect[3] - headerHeight - 20);
                                    valneRen.game.dispatch.ScrollList.setBounds(famousKey, box);
                                } else
                                if (selected == 2)
                                {
                                    rowHeight = BasePaint.getFontHeight() * 3 > 60 ? BasePaint.getFontHeight() * 3 : minRowHeight;
                                    int iconW = UiKit.imageWidth(1);
                                    UiKit.imageHeight(1);
                                    UiKit.imageWidth(5);
                                    int spacing = (UiKit.panelWidth - 10 - iconW * 4) / 3;
                                    BaseUtil.getScreenW();
                                    int panelX = UiKit.panelX;
                                    short contentTop = contentRect[1];
                                    boolean wide = valneRen.game.GameUi.wideLayout;
                                    int panelX2 = UiKit.panelX;
                                    // The country tab starts with focus 4, the control that opens
                                    // the selected country, and no row chosen.
                                    countryTab = 4;
                                    countryRow = -1;
                                    scrollIndex = 0;
                                    BaseInput.clearText("compage");
                                    valneRen.gameHD.itemlist.TabBar.create("TopList_CountryInfo_Horizol");
                                    short tabBounds[] = new short[4];
                                    tabBounds[0] = (short) (contentRect[0] + 5);
                                    tabBounds[1] = (short) (contentRect[1] + headerHeight);
                                    tabBounds[2] = (short) (contentRect[2] - 10);
                                    tabBounds[3] = (short) (contentRect[3] - headerHeight);
                                    // Four country sub-tabs, matching rows 0 to 3 in
                                    // readCountryRank and drawCountryRank.
                                    if (valneRen.gameHD.itemlist.TabBar.setBounds("TopList_CountryInfo_Horizol", tabBounds))
                                    {
                                        short icons[][] = {{10537, 10537}, {10538, 10538}, {10539, 10539}, {10275, 10275}};
                                        String labels[] = {"\u89c4\u6a21", "\u79d1\u6280", "\u6210\u5458", "\u519b\u4e8b"};
                                        for (int i = 0; i < 4; i++)
                                            valneRen.gameHD.itemlist.TabBar.addTab("TopList_CountryInfo_Horizol", icons[i], labels[i], true, (byte) 45);

                                        valneRen.gameHD.itemlist.TabBar.finishTabs("TopList_CountryInfo_Horizol");
                                    }
                                    valneRen.game.dispatch.ScrollList.create(countryKey);
                                    short box[] = new short[4];
                                    box[0] = (short) (UiKit.imageWidth(45) + contentRect[0] + 20);
                                    box[1] = (short) (contentRect[1] + headerHeight + 10);
                                    box[2] = (short) Outlines.listWidth(45, contentRect[2] - 20, -30);
                                    box[3] = (short) (contentRect[3] - headerHeight - 20);
                                    valneRen.game.dispatch.ScrollList.setBounds(countryKey, box);
                                } else
                                if (selected == 3)
                                {
                                    // initArmyPanel resets the corps tab. Only the first visit
                                    // (armyLoaded 0) requests page 1, for row 0 or, when
                                    // pendingTab is 1, for row 1 marked as requested; pendingTab
                                    // is then set to -1.
                                    initArmyPanel();
                                    if (armyLoaded == 0)
                                    {
                                        if (pendingTab == 0)
                                        {
                                            requestArmyRank(0, 1);
                                        } else
                                        if (pendingTab == 1)
                                        {
                                            armyRow = 1;
                                            valneRen.game.dispatch.ScrollList.clear(armyKey);
                                            armyRequested[1] = true;
                                            requestArmyRank(1, 1);
                                        }
                                        armyLoaded = 1;
                                        pendingTab = -1;
                                    }
                                } else
                                if (selected == 4)
                                {
                                    // Main tab 4 uses initPersonPanel for its setup.
                                    initPersonPanel();
                                }
                            }
                            status = -1;
                        }
                    } else
                    {
                        status = -1;
                    }
                    // When the popup state is 2 and touchLock is 0, the active tab's action runs
                    // and its result replaces the status set above.
                    if (popup == 2 && touchLock == 0)
                    {
                        int tab = activeTab;
                        if (tab == 0)
                            status = personAction();
                        else
                        if (tab == 1)
                            status = famousAction();
                        else
                        if (tab == 2)
                            status = countryAction();
                        else
                        if (tab == 3)
                            status = armyKeyAction();
                        else
                        if (tab == 4)
                            status = internalAction();
                    }
                }
                // In pageState 1 this is the only exit, so the other states' handling below does
                // not run on the same frame.
                return status;
            }
            if (state == 2)
            {
                byte lordState = LordInfo.state;
                // LordInfo state 0 returns 0 and leaves pageState at 2.
                if (lordState == 0)
                    return 0;
                // State -1 is reset to 0, and the page stays at 2 for this frame; drawPage
                // switches back to the rankings when it sees -1.
                if (lordState == -1)
                {
                    LordInfo.state = 0;
                    return -1;
                }
                // In state 1, LordInfo.action returning 0 falls through to pageState 1. Every
                // other case returns -1.
                if (lordState != 1 || LordInfo.action() != 0)
                    return -1;
            } else
            if (state == 3)
            {
                // The general panel returns to the rankings only when its command is
                // "comGeneral_return".
                if (!GeneralPanel.getComGeneralCommand().equals("comGeneral_return"))
                    return -1;
            } else
            if (state == 4)
            {
                int infoStatus = CountryPanel.infoAction();
                // CountryPanel info results 0 and 1 both go back to the rankings; anything else
                // stays in state 4.
                if (infoStatus != 0 && infoStatus != 1)
                    return -1;
            } else
            {
                if (state != 5)
                {
                    if (state == 6)
                    {
                        // Own-country page: CountryPanel handles input every frame and the page
                        // state is left as it is here.
                        CountryPanel.selfAction();
                        return -1;
                    }
                    // The role panel's runMain result is returned as it is, in state 7.
                    if (state == 7)
                        return RoleMainPanel.runMain();
                    return -1;
                }
                int detailStatus = detailAction();
                // A non-zero detail result is passed on. Only 0 returns to the rankings.
                if (detailStatus != 0)
                    return detailStatus;
            }
            // States 2 to 5 reach here only when their overlay has finished.
            pageState = 1;
        }
        return -1;
    }

    /**
     * Carries out the corps tab's focused control. Control 0 returns 0. Controls 1 and 3 request
     * the previous or next page of armyRow with the list cleared and the row marked. Control 2
     * opens the page box. Controls 4 and 5 request details of the corps at armyIndex and wait with
     * input locked. Every other path returns -1.
     */
    public static int armyKeyAction()
    {
        if (armyTab == 0)
        {
            return 0;
        }
        else if (armyTab == 1)
        {
            // Expects the range of armyRow to have been received; the pending flag is checked
            // first.
            if (armyRequested[armyRow])
                return -1;
            short page = armyRankRange[armyRow][1];
            // Page 1 has no previous page; from page 4, page 3 is requested.
            if (page <= 1)
                return -1;
            valneRen.game.dispatch.ScrollList.clear(armyKey);
            armyRequested[armyRow] = true;
            requestArmyRank(armyRow, page - 1);
        } else
        {
            if (armyTab == 3)
            {
                if (armyRequested[armyRow])
                    return -1;
                short page = armyRankRange[armyRow][1];
                // On the last page, for example 6 of 6, nothing is sent.
                if (armyRankRange[armyRow][0] == page)
                    return -1;
                valneRen.game.dispatch.ScrollList.clear(armyKey);
                armyRequested[armyRow] = true;
                requestArmyRank(armyRow, page + 1);
            } else
            {
                long corpsId;
                if (armyTab == 4)
                {
                    // armyRankIds exists only after a readArmyRank reply. The id is taken from the
                    // current row at the list selection that armyAction copies each frame.
                    if (armyRankIds == null)
                        return -1;
                    corpsId = armyRankIds[armyRow][armyIndex];
                } else
                if (armyTab == 2)
                {
                    if (armyRankRange == null || armyRankRange[armyRow] == null)
                        return -1;
                    // Prefills the page box with the current page; armyAction validates what is
                    // typed on later frames.
                    BaseInput.showText("compage", LocalizedText.get(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null),
                            Outlines.concat(new StringBuilder(), armyRankRange[armyRow][1], ""), 0, 1, 5, 1, false);
                    return -1;
                } else
                if (armyTab == 5)
                {
                    if (armyRankIds == null)
                        return -1;
                    corpsId = armyRankIds[armyRow][armyIndex];
                } else
                {
                    return -1;
                }
                // Sends the corps request, shows tip 1906, then enters CountryPanel's wait and
                // input lock. pageState is not changed here.
                CountryPanel.requestCorpsInfo(corpsId);
                TipDialog.showTip(LocalizedText.get(1906, "di_\u63d0\u793a\u8bf7\u519b\u4fe1\u606f", null));
                CountryPanel.beginWait();
                CountryPanel.lockInput();
                return -1;
            }
        }
        // Reached only after a page request; the box is cleared so a typed number cannot send a
        // second request.
        BaseInput.clearText("compage");
        return -1;
    }

    /**
     * Sends a corps ranking request: the row byte is written to the stream named
     * reqCountryCorpsRankList, then sendShortRequest receives the page as a short together with
     * 4470. The reply is parsed by readArmyRank.
     */
    public static void requestArmyRank(int rank, int page)
    {
        BaseIO.openDos("reqCountryCorpsRankList");
        BaseIO.writeByte("reqCountryCorpsRankList", (byte)rank);
        Outlines.sendShortRequest("reqCountryCorpsRankList", (short)page, "reqCountryCorpsRankList", "reqCountryCorpsRankList", (short)4470);
    }

    /**
     * Parses a corps ranking reply: row byte (0 or 1), two range shorts, count byte, then count
     * records of id long, name and value long. A signed count above 127 would arrive negative and
     * the allocations would throw.
     */
    public static void readArmyRank(String param)
    {
        // The four outer tables are created together, with one slot for each of the two rows,
        // after clearRankData has nulled them.
        if (armyRankRange == null)
        {
            armyRankRange = new short[2][];
            armyRankIds = new long[2][];
            armyRankNames = new String[2][];
            armyRankValues = new long[2][];
        }
        byte rank = BaseIO.readByte(param);
        armyRankRange[rank] = (new short[] {
            BaseIO.readShort(param), BaseIO.readShort(param)
        });
        byte count = BaseIO.readByte(param);
        armyRankIds[rank] = new long[count];
        armyRankNames[rank] = new String[count];
        armyRankValues[rank] = new long[count];
        for (int i = 0; i < count; i++)
        {
            armyRankIds[rank][i] = BaseIO.readLong(param);
            armyRankNames[rank][i] = BaseIO.readUTF(param);
            armyRankValues[rank][i] = BaseIO.readLong(param);
        }

        // The counts decide how many rows refreshArmyRows (row 0) and refreshArmyList (row 1)
        // create.
        if (rank == 0)
            worldArmyCount = count;
        else
        if (rank == 1)
            countryArmyCount = count;
        // The flag cleared belongs to the row on screen, or row 0 when none is chosen, and not
        // necessarily to the reply's row.
        int row = armyRow < 0 ? 0 : armyRow;
        armyRequested[row] = false;
        // Only a reply for the row on screen rebuilds the list; the other row's data waits in the
        // tables.
        if (armyRow == rank)
            if (rank == 0)
                refreshArmyRows();
            else
            if (rank == 1)
                refreshArmyList();
    }

    /**
     * Sends a country ranking request: the row byte is written to reqCountryRankList, then
     * sendShortRequest receives the page as a short and 4468. readCountryRank parses the reply.
     */
    public static void requestCountryRank(int rank, int page)
    {
        BaseIO.openDos("reqCountryRankList");
        BaseIO.writeByte("reqCountryRankList", (byte)rank);
        Outlines.sendShortRequest("reqCountryRankList", (short)page, "reqCountryRankList", "reqCountryRankList", (short)4468);
    }

    /**
     * Parses a country ranking reply: row byte (0 to 3), two range shorts, count byte, the
     * own-country rank int, then count records of id, name and icon string followed by the row's
     * own fields. Row 0 adds a type byte and city short, row 1 a tech short, row 2 a member int,
     * and row 3 a win int and rate byte.
     */
    public static void readCountryRank(String param)
    {
        // The outer tables have four slots, one for each sub-tab row, and are created together on
        // the first reply.
        if (countryRankRange == null)
        {
            countryRankRange = new short[4][];
            countryIds = new long[4][];
            countryNames = new String[4][];
            countryIcons = new String[4][];
            countryRank = new int[4];
        }
        byte rank = BaseIO.readByte(param);
        countryRankRange[rank] = (new short[] {
            BaseIO.readShort(param), BaseIO.readShort(param)
        });
        byte count = BaseIO.readByte(param);
        countryIds[rank] = new long[count];
        countryNames[rank] = new String[count];
        countryIcons[rank] = new String[count];
        // Row-specific columns are flat arrays, so a new reply for a row replaces that row's
        // column, while the other rows' columns stay.
        if (rank == 0)
        {
            countryTypes = new byte[count];
            cityCounts = new short[count];
        } else
        if (rank == 1)
            techLevels = new short[count];
        else
        if (rank == 2)
            memberCounts = new int[count];
        else
        if (rank == 3)
        {
            winCounts = new int[count];
            winRates = new byte[count];
        }
        // The own rank is read after the count and before the records; drawCountryRank shows it in
        // the header.
        countryRank[rank] = BaseIO.readInt(param);
        for (int i = 0; i < count; i++)
        {
            countryIds[rank][i] = BaseIO.readLong(param);
            countryNames[rank][i] = BaseIO.readUTF(param);
            countryIcons[rank][i] = BaseIO.readUTF(param);
            if (rank == 0)
            {
                countryTypes[i] = BaseIO.readByte(param);
                cityCounts[i] = BaseIO.readShort(param);
            } else
            if (rank == 1)
                techLevels[i] = BaseIO.readShort(param);
            else
            if (rank == 2)
                memberCounts[i] = BaseIO.readInt(param);
            else
            if (rank == 3)
            {
                winCounts[i] = BaseIO.readInt(param);
                winRates[i] = BaseIO.readByte(param);
            }
        }

        // Clearing the flag for the reply's row ends that row's loading message.
        countryRequested[rank] = false;
        // A reply for the row on screen rebuilds the list from countryIds[row].length.
        if (countryRow == rank)
            refreshCountryList();
    }

    /**
     * Carries out the generals tab's focused control. Control 0 returns 0. Controls 1 and 3
     * request the previous or next page with the row marked and the list cleared. Control 2 opens
     * the page box. Controls 4 and 5 open the general panel for the selected entry. Every other
     * path returns -1.
     */
    public static int famousAction()
    {
        if (famousTab == 0)
            return 0;
        if (famousTab == 1)
        {
            if (famousRankRange == null || famousRankRange[famousRow] == null)
                return -1;
            short page = famousRankRange[famousRow][1];
            // Paging back is refused while a request is pending or on page 1.
            if (famousRequested[famousRow] || page <= 1)
                return -1;
            famousRequested[famousRow] = true;
            valneRen.game.dispatch.ScrollList.clear(famousKey);
            requestGeneralRank(famousRow, page - 1);
        } else
        {
            if (famousTab == 3)
            {
                if (famousRankRange == null || famousRankRange[famousRow] == null)
                    return -1;
                short page = famousRankRange[famousRow][1];
                // Paging forward is refused while pending or on the last page. Page 7 of 9
                // requests page 8.
                if (famousRequested[famousRow] || famousRankRange[famousRow][0] == page)
                    return -1;
                famousRequested[famousRow] = true;
                valneRen.game.dispatch.ScrollList.clear(famousKey);
                requestGeneralRank(famousRow, page + 1);
            } else
            if (famousTab == 2)
            {
                if (famousRankRange == null || famousRankRange[famousRow] == null)
                    return -1;
                BaseInput.showText("compage", LocalizedText.get(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null),
                        Outlines.concat(new StringBuilder(), famousRankRange[famousRow][1], ""), 0, 1, 5, 1, false);
                return -1;
            } else
            if (famousTab == 4 || famousTab == 5)
            {
                // pageState 3 draws the rankings with GeneralPanel on top, and zAction returns to
                // the rankings when the panel's command is "comGeneral_return".
                pageState = 3;
                int row = famousRow;
                int index = famousIndex;
                // The general at famousRow and famousIndex is handed over with its name, class,
                // level, flag and portrait, and its stats ordered 4, 1, 2, 3, 5.
                GeneralPanel.setPageInfo(famousNames[row][index], famousClasses[row][index], famousLevels[row][index], famousFlags[row][index], (new short[] {
                    famousStat4[row][index], famousStat1[row][index], famousStat2[row][index], famousStat3[row][index], famousStat5[row][index]
                }), famousPortraits[row][index]);
                GeneralPanel.initComGeneralPanel(2);
                return -1;
            } else
            {
                return -1;
            }
        }
        // Reached only after a page request, so a stale typed page is dropped.
        BaseInput.clearText("compage");
        return -1;
    }

    /**
     * Sends a generals ranking request: the row byte goes to reqGeneralRankList, then the page as
     * a short with 4466. readFamousData parses the reply.
     */
    public static void requestGeneralRank(int rank, int page)
    {
        BaseIO.openDos("reqGeneralRankList");
        BaseIO.writeByte("reqGeneralRankList", (byte)rank);
        Outlines.sendShortRequest("reqGeneralRankList", (short)page, "reqGeneralRankList", "reqGeneralRankList", (short)4466);
    }

    /**
     * Sends the fifth tab's ranking request: the row byte goes to reqInternalRankList, then the
     * page as a short with 4471. readInternalRank parses the reply.
     */
    public static void requestInternalRank(int rank, int page)
    {
        BaseIO.openDos("reqInternalRankList");
        BaseIO.writeByte("reqInternalRankList", (byte)rank);
        Outlines.sendShortRequest("reqInternalRankList", (short)page, "reqInternalRankList", "reqInternalRankList", (short)4471);
    }

    /**
     * Parses the fifth tab's reply: row byte, two range shorts, count byte, then for row 0 a
     * skipped long, the own rank long, and count name and value pairs. For any other row the
     * arrays are sized to the count but their entries stay null and 0.
     */
    public static void readInternalRank(String param)
    {
        if (internalRange == null)
        {
            internalRange = new short[0];
            internalNames = new String[0];
            internalValues = new long[0];
            myInternalRank = 0L;
        }
        byte rank = BaseIO.readByte(param);
        // The tab has one range pair, replaced by each reply: index 0 the last page, index 1 the
        // current page.
        internalRange = (new short[] {
            BaseIO.readShort(param), BaseIO.readShort(param)
        });
        byte count = BaseIO.readByte(param);
        internalNames = new String[count];
        internalValues = new long[count];
        if (rank == 0)
        {
            // This long is read only to move past it in the stream.
            BaseIO.readLong(param);
            myInternalRank = BaseIO.readLong(param);
            for (int i = 0; i < count; i++)
            {
                internalNames[i] = BaseIO.readUTF(param);
                internalValues[i] = BaseIO.readLong(param);
            }

        }
        // The list is rebuilt for every reply, whatever the row, and then the pending flag is
        // cleared.
        refreshFamousList();
        internalRequested = false;
    }

    /**
     * Sends a player ranking request: the row byte goes to reqRoleRankList, then the page as a
     * short with 4464. readRoleRank parses the reply.
     */
    public static void requestRoleRank(int rank, int page)
    {
        BaseIO.openDos("reqRoleRankList");
        BaseIO.writeByte("reqRoleRankList", (byte)rank);
        Outlines.sendShortRequest("reqRoleRankList", (short)page, "reqRoleRankList", "reqRoleRankList", (short)4464);
    }

    /**
     * Parses a player ranking reply: row byte (0 to 3), two range shorts, count byte, a season
     * long, a total int, then count name and value pairs. The tables have four slots and are
     * recreated together after clearPersonData nulls them.
     */
    public static void readRoleRank(String param)
    {
        if (personRankRange == null)
        {
            personRankRange = new short[4][];
            playerNames = new String[4][];
            playerValues = new long[4][];
            rankTotals = new int[4];
            playerSeasons = new long[4];
        }
        byte rank = BaseIO.readByte(param);
        personRankRange[rank] = (new short[] {
            BaseIO.readShort(param), BaseIO.readShort(param)
        });
        byte count = BaseIO.readByte(param);
        // The season value is stored for each row; the total int is the number the header adds
        // after the row's label.
        playerSeasons[rank] = BaseIO.readLong(param);
        rankTotals[rank] = BaseIO.readInt(param);
        playerNames[rank] = new String[count];
        playerValues[rank] = new long[count];
        for (int i = 0; i < count; i++)
        {
            playerNames[rank][i] = BaseIO.readUTF(param);
            playerValues[rank][i] = BaseIO.readLong(param);
        }

        // The list is rebuilt before the flag clears, and only when the reply is for the row on
        // screen.
        if (personRow == rank)
            refreshPersonList();
        personRequested[rank] = false;
    }

    /**
     * Nulls the player tables, and with them the fifth tab's values, so later replies recreate the
     * tables and the draw code shows the empty message. personAction and internalAction call this
     * for control 4, and clearRankData calls it too.
     */
    public static void clearPersonData()
    {
        personRankRange = null;
        playerNames = null;
        playerValues = null;
        rankTotals = null;
        playerSeasons = null;
        internalValues = null;
    }

    /**
     * Fills LordInfo with text 53 and zeros before a profile request, so the LordInfo view shows
     * placeholders until the reply arrives.
     */
    public static void resetRequestState()
    {
        LordInfo.lordName = LocalizedText.get(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
        LordInfo.countryName = LocalizedText.get(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
        LordInfo.level = 0;
        LordInfo.corpsName = LocalizedText.get(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
        LordInfo.prestige = 0L;
        LordInfo.power = 0L;
        LordInfo.cityCount = 0;
        LordInfo.gold = 0L;
        LordInfo.title = LocalizedText.get(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
    }

    /**
     * Resets the corps tab. valneRen.game.dispatch.ScrollList.resetAll drops all list boxes, and the army list gets new
     * bounds. A pending sub-tab from elsewhere is preselected.
     */
    public static void initArmyPanel()
    {
        // The corps list uses one font height plus 10 pixels as its row height, the same as the
        // player list.
        rowHeight = BasePaint.getFontHeight() + 10;
        armyTab = 0;
        // armyRow -1 makes armyAction's row check settle row 0 and load its data on the next
        // frame.
        armyRow = -1;
        scrollIndex = 0;
        BaseInput.clearText("compage");
        valneRen.gameHD.itemlist.TabBar.create("TopList_ArmyQueInfo_Horizol");
        short tabBounds[] = new short[4];
        tabBounds[0] = (short) (contentRect[0] + 5);
        tabBounds[1] = (short) (contentRect[1] + headerHeight);
        tabBounds[2] = (short) (contentRect[2] - 10);
        tabBounds[3] = (short) (contentRect[3] - headerHeight);
        // Two corps sub-tabs, matching the two rows that readArmyRank fills.
        if (valneRen.gameHD.itemlist.TabBar.setBounds("TopList_ArmyQueInfo_Horizol", tabBounds))
        {
            short icons[][] = {{10277, 10277}, {10278, 10278}};
            String labels[] = {"\u4e16\u754c\u6392\u884c", "\u56fd\u5bb6\u6392\u884c"};
            for (int i = 0; i < 2; i++)
                valneRen.gameHD.itemlist.TabBar.addTab("TopList_ArmyQueInfo_Horizol", icons[i], labels[i], true, (byte) 47);

            valneRen.gameHD.itemlist.TabBar.finishTabs("TopList_ArmyQueInfo_Horizol");
        }
        valneRen.game.dispatch.ScrollList.resetAll();
        short box[] = new short[4];
        // The corps list box is offset by image 47's width, like the generals list.
        box[0] = (short) (UiKit.imageWidth(47) + contentRect[0] + 20);
        box[1] = (short) (contentRect[1] + headerHeight + 10);
        box[2] = (short) Outlines.listWidth(47, contentRect[2] - 20, -30);
        box[3] = (short) (contentRect[3] - headerHeight - 20);
        valneRen.game.dispatch.ScrollList.setBounds(armyKey, box);
        // pendingTab preselects a corps sub-tab; it is -1 after the first visit's request in
        // zAction.
        if (pendingTab >= 0)
            valneRen.gameHD.itemlist.TabBar.select("TopList_ArmyQueInfo_Horizol", pendingTab);
    }

    /**
     * Rebuilds the player list: one row for each name of personRow, or none when the row has no
     * data. It then scrolls to the top and sets the tip bar text for rows 0, 2 and 3; row 1 gets
     * an empty tip.
     */
    public static void refreshPersonList()
    {
        valneRen.game.dispatch.ScrollList.clear(personKey);
        if (playerNames != null && playerNames[personRow] != null)
        {
            for (int i = 0; i < playerNames[personRow].length; i++)
                valneRen.game.dispatch.ScrollList.addRow(personKey, rowHeight);

        }
        valneRen.game.dispatch.ScrollList.scrollTo(personKey, 0);
        int row = personRow;
        TipBar.setText(row == 0 ? TipBar.prestigeTip
                : row == 2 ? TipBar.militaryTip : row == 3 ? TipBar.cityTip : "");
    }

    /**
     * Recreates the fifth tab's list with internalBox as its bounds and one row for each entry of
     * internalValues, or zero rows when it is null, then scrolls to the top.
     */
    public static void refreshFamousList()
    {
        valneRen.game.dispatch.ScrollList.create(internalKey);
        valneRen.game.dispatch.ScrollList.setBounds(internalKey, internalBox);
        int count = internalValues == null ? 0 : internalValues.length;
        for (int i = 0; i < count; i++)
            valneRen.game.dispatch.ScrollList.addRow(internalKey, rowHeight);

        valneRen.game.dispatch.ScrollList.scrollTo(internalKey, 0);
    }

    /**
     * Rebuilds the corps list for row 1 from countryArmyCount, which readArmyRank sets from row-1
     * replies.
     */
    public static void refreshArmyList()
    {
        valneRen.game.dispatch.ScrollList.clear(armyKey);
        int count = countryArmyCount;
        for (int i = 0; i < count; i++)
            valneRen.game.dispatch.ScrollList.addRow(armyKey, rowHeight);

        valneRen.game.dispatch.ScrollList.scrollTo(armyKey, 0);
    }

    /**
     * Rebuilds the country list with one row for each id of countryRow, or none when that row has
     * not arrived.
     */
    public static void refreshCountryList()
    {
        valneRen.game.dispatch.ScrollList.clear(countryKey);
        int count;
        if (countryIds != null && countryIds[countryRow] != null)
            count = countryIds[countryRow].length;
        else
            count = 0;
        for (int i = 0; i < count; i++)
            valneRen.game.dispatch.ScrollList.addRow(countryKey, rowHeight);

        valneRen.game.dispatch.ScrollList.scrollTo(countryKey, 0);
    }

    /**
     * Rebuilds the generals list from armyCount when famousRow is 1 and from famousCount
     * otherwise.
     */
    public static void refreshFamousRows()
    {
        valneRen.game.dispatch.ScrollList.clear(famousKey);
        int count = famousRow == 1 ? armyCount : famousCount;
        for (int i = 0; i < count; i++)
            valneRen.game.dispatch.ScrollList.addRow(famousKey, rowHeight);

        valneRen.game.dispatch.ScrollList.scrollTo(famousKey, 0);
    }

    /**
     * Rebuilds the corps list for row 0 from worldArmyCount.
     */
    public static void refreshArmyRows()
    {
        valneRen.game.dispatch.ScrollList.clear(armyKey);
        int count = worldArmyCount;
        for (int i = 0; i < count; i++)
            valneRen.game.dispatch.ScrollList.addRow(armyKey, rowHeight);

        valneRen.game.dispatch.ScrollList.scrollTo(armyKey, 0);
    }

    /**
     * Input for the corps detail view (pageState 5). It returns 0 when the view should close,
     * which zAction turns into pageState 1, or the pane's action result once it ends in "2" with
     * scrollState 0; otherwise it returns -1. detailState 1 means the detail pane is active, 0
     * that it is not.
     */
    public static int detailAction()
    {
        // A 0 from GameUi's close action ends the view straight away.
        if (valneRen.game.GameUi.closeAction() == 0)
            return 0;
        String key = detailKey;
        int state = detailState;
        int scrollMode = 3;
        // The pane switches to state 1 when its action returns 2, or, while in state 0, when
        // bounds index 3 is at least bounds index 7.
        if (valneRen.game.GameUi2.action(key, state == 0 ? 3 : 2) == 2
                || valneRen.game.GameUi2.bounds(key)[3] >= valneRen.game.GameUi2.bounds(key)[7] && detailState == 0)
        {
            detailState = 1;
            BaseInput.clearState();
        }
        // Key 1 turns the pane back to state 0 only while its scrollState is 0.
        if (detailState == 1 && DetailPane.scrollState(key) == 0 && BaseInput.isSingleKeyPressed(1))
        {
            detailState = 0;
            BaseInput.clearState();
        }
        // Key code 131072 activates the pane and scrolls it to the top; key code 262144 activates
        // it and scrolls it with scrollDetail.
        if (BaseInput.isSingleKeyPressed(131072))
        {
            detailState = 1;
            UiKit.clickFeedback();
            DetailPane.scrollTo(key, 0);
            BaseInput.clearState();
        } else
        if (BaseInput.isSingleKeyPressed(262144))
        {
            detailState = 1;
            Outlines.scrollDetail(key, 1, key);
            BaseInput.clearState();
        }
        // The pane's action runs in mode 3 when active and 2 otherwise. A result ending in "2"
        // with scrollState 0 closes the view.
        if (DetailPane.actionKey(key, detailState != 1 ? 2 : scrollMode).endsWith("2") && DetailPane.scrollState(key) == 0)
            return 0;
        return -1;
    }

    /**
     * Number of row-0 general entries from the latest reply; refreshFamousRows uses it when
     * famousRow is not 1.
     */
    public static int famousCount;
    public static byte countryTypes[];
    /**
     * Number of row-1 general entries, despite sharing the prefix with the corps fields; it drives
     * the generals list for row 1.
     */
    public static int armyCount;
    public static short cityCounts[];
    /**
     * List selection in the generals tab, which famousAction uses to pick the general opened.
     */
    public static int famousIndex;
    public static short techLevels[];
    public static int memberCounts[];
    /**
     * Focused control of the country tab: 0 tabRect0, 1 previous page, 2 page box, 3 next page, 4
     * the list.
     */
    public static int countryTab;
    public static int winCounts[];
    /**
     * Country sub-tab row 0 to 3, or -1 before one is chosen.
     */
    public static int countryRow;
    public static byte winRates[];
    /**
     * For each corps row, a pair of last page and current page; null until the first reply.
     */
    public static short armyRankRange[][];
    public static int countryIndex;
    public static long armyRankIds[][];
    public static String armyRankNames[][];
    public static long armyRankValues[][];
    /**
     * The fifth tab's single pair of last page and current page.
     */
    public static short internalRange[];
    /**
     * Focused control of the corps tab, numbered like countryTab.
     */
    public static int armyTab;
    public static String internalNames[];
    /**
     * Corps sub-tab row 0 or 1, or -1 before one is chosen.
     */
    public static int armyRow;
    public static long internalValues[];
    public static int worldArmyCount;
    /**
     * The player's own rank in the fifth tab, read from row-0 replies and shown in its header.
     */
    public static long myInternalRank;
    public static int countryArmyCount;
    /**
     * List selection in the corps tab; armyKeyAction and the detail view read the corps at this
     * index.
     */
    public static int armyIndex;
    /**
     * Size of the framed box in the corps detail view.
     */
    public static short detailBoxWidth;
    public static short detailBoxHeight;
    /**
     * 0 or 1, toggled by detailAction; 1 draws the detail pane as active.
     */
    public static int detailState;
    /**
     * Chooses between the player's own corps values and the fetched ones in the detail view.
     */
    public static boolean detailIsMine;
    public static String unusedText;
    /**
     * List area of the fifth tab, set by initPersonPanel.
     */
    public static short internalBox[];
    public static int internalRow;
    /**
     * Focused control of the fifth tab: 0 the list, 1 and 3 paging, 2 page box, 4 tabRect0.
     */
    public static int internalTab;
    /**
     * Panel rectangle from GameUi.getPanelRect, set in initPage: x, y, width, height.
     */
    public static short rootRect[];
    /**
     * Content area inside the tab box, below the title image: x, y, width, height.
     */
    public static short contentRect[];
    /**
     * For each player row, a pair of last page and current page.
     */
    public static short personRankRange[][];
    /**
     * Corps sub-tab to preselect and load on the first corps visit; 0 or 1, or -1 when none is
     * pending.
     */
    public static int pendingTab;
    public static String playerNames[][];
    /**
     * 0 until the first corps visit has requested its data, then 1.
     */
    public static int armyLoaded;
    public static long playerValues[][];
    /**
     * Screen state: 1 rankings, 2 LordInfo, 3 general panel, 4 country info, 5 corps detail, 6 own
     * country, 7 role panel.
     */
    public static byte pageState;
    public static int rankTotals[];
    public static short boxRect[];
    public static long playerSeasons[];
    /**
     * 0 lets the popup-2 path in zAction run the active tab's action; buttons and 0 results reset
     * it.
     */
    public static int touchLock;
    public static short famousRankRange[][];
    /**
     * Index of the main tab whose panel is built, or -1 after initPage.
     */
    public static int activeTab;
    public static long famousIds[][];
    public static String famousNames[][];
    /**
     * Button rectangles as x, y, width, height: tabRect1 previous page, listRect page number,
     * tabRect3 next page, tabRect0 the remaining control.
     */
    public static int tabRect1[];
    public static byte famousLevels[][];
    public static int tabRect3[];
    public static short famousStars[][];
    public static int tabRect0[];
    public static short famousPortraits[][];
    public static int listRect[];
    public static byte famousClasses[][];
    public static boolean famousFlags[][];
    public static short famousStat1[][];
    /**
     * Player sub-tab row 0 to 3, or -1 before one is chosen.
     */
    public static int personRow;
    public static short famousStat2[][];
    /**
     * Focused control of the player tab, numbered like internalTab.
     */
    public static int personTab;
    public static short famousStat3[][];
    public static short famousStat4[][];
    /**
     * Keyboard cursor row, decoded from the active list's action result; it draws the outer cursor
     * frame.
     */
    public static int scrollIndex;
    public static short famousStat5[][];
    public static short famousWins[];
    /**
     * Selection copied from the player or fifth-tab list each frame; it is highlighted and opened.
     */
    public static int selectedIndex;
    public static byte famousWinRates[];
    public static short countryRankRange[][];
    public static short personBox[];
    public static int countryRank[];
    public static long countryIds[][];
    /**
     * Generals sub-tab row 0 or 1, or -1 before one is chosen.
     */
    public static int famousRow;
    public static String countryNames[][];
    public static int famousTab;
    public static String countryIcons[][];
    /**
     * Image pairs for the five main tabs, added in order by initPage.
     */
    public static final short tabImageIdsList[][];
    public static int headerHeight;
    /**
     * Scroll list keys, one for each tab's list; each key names a list held by ScrollList.
     */
    public static String personKey;
    public static int rowHeight;
    /**
     * Page requested when a row is first shown.
     */
    public static int defaultPage;
    /**
     * One pending-request flag for each sub-tab row; while set, the tab shows text 53 and marks
     * UiKit busy.
     */
    public static boolean personRequested[];
    public static String famousKey;
    public static boolean famousRequested[];
    public static String countryKey;
    public static boolean countryRequested[];
    /**
     * Five labels indexed by a country's type byte in country row 0.
     */
    public static String rankTypeLabels[];
    public static String armyKey;
    public static boolean armyRequested[];
    public static String detailKey;
    public static String internalKey;
    /**
     * Pending-request flag for the fifth tab's single row.
     */
    public static boolean internalRequested;

    static
    {
        int scaledScreenWidth = BaseUtil.getScreenW() * 3 / 240;
        tabImageIdsList = new short[][] {
            {
                2363, 2362
            }, {
                2164, 2163
            }, {
                2351, 2350
            }, {
                2168, 2167
            }, {
                12302, 12302
            }
        };
        // The header line above each list is one font height plus 10 pixels tall.
        headerHeight = BasePaint.getFontHeight() + 10;
        personKey = "roletopfamous";
        rowHeight = BasePaint.getFontHeight() + 10;
        defaultPage = 1;
        // Four flags, one for each player row 0 to 3.
        personRequested = new boolean[] {
            false, false, false, false
        };
        famousKey = "StringGenralTop";
        famousRequested = new boolean[] {
            false, false, false, false
        };
        countryKey = "countrytop";
        countryRequested = new boolean[] {
            false, false, false, false
        };
        // Label lookups run once, when the class initialises, so they use whatever language
        // LocalizedText has loaded at that time.
        rankTypeLabels = new String[] {
            LocalizedText.get(1888, "di_\u6807\u9898\u5c0f\u56fd", null), LocalizedText.get(1889, "di_\u6807\u9898\u5019\u56fd", null),
            LocalizedText.get(327, "di_\u516c\u56fd", null), LocalizedText.get(328, "di_\u738b\u56fd", null),
            LocalizedText.get(1890, "di_\u6807\u9898\u5e1d\u56fd", null)
        };
        armyKey = "armyquetop";
        // Two flags, one for each corps row.
        armyRequested = new boolean[] {
            false, false
        };
        detailKey = "countrydetail";
        internalKey = "Internaltopfamous";
        internalRequested = false;
    }
}
