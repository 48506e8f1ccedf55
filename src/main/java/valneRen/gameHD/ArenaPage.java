/*
 * Drives the arena screens. Server replies are read field by field into this class's static
 * arrays. Button groups are laid out through OverlayManager and ButtonList. updateState turns
 * touches and dialog answers into pageMode changes and outgoing packets, and drawArenaPage paints
 * the shared main panel plus the overlay of the current pageMode. Each send method here opens a
 * named data stream, writes to it, takes its bytes, closes it and queues them with PacketBuffer;
 * the reply later arrives in one of the reader methods. openArenaMenu must handle a success reply
 * first, because it computes baseRect, panelBounds, headerBounds and bodyRect, which the shop,
 * manage, chooser and top-list layouts all build on.
 */
package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.data.AccountData;
import valneRen.data.GeneralData;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerData;
import valneRen.data.SkillData;
import valneRen.data.TaskTable;
import valneRen.data.TextTable;
import valneRen.data.TowerData;
import valneRen.game.charge.ShareDialog;
import valneRen.game.CountryPage;
import valneRen.game.EmbattleGeneral;
import valneRen.game.GameUi;
import valneRen.game.GameUi2;
import valneRen.game.MailPage2;
import valneRen.game.RegisterPage;
import valneRen.game.StrategyBattle;
import valneRen.game.TipDialog;
import valneRen.game.UiMetrics;
import valneRen.game.charge.ShareDialog;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.share.Share;
import valneRen.gameHD.itemlist.OverlayManager;
import valneRen.gameHD.itemlist.ItemList;
import valneRen.gameHD.itemlist.OverlayManager;

//竞技场信息类
/**
 * Arena screen renderer; pageMode picks the overlay drawn on top of the shared main panel, and all
 * arrays are filled elsewhere before drawing.
 * <p>
 * Static state for the arena screens. Every field is shared, so every show/load method reads and
 * overwrites the same arrays; the attack team and the defence team are picked by manageMode.
 * <p>
 * The arena page's state-machine update reacts to menu choices, dialogs and server replies.
 */
public class ArenaPage
{
  /**
   * Per shop cell flag: drawShopPanel draws image 10682 over each cell whose entry is 1.
   */
  public static byte[] aBytes;
  /**
   * Second team list read by loadStrategies, parallel to levelsB and powersB. Entries below 0 mark
   * empty slots, and updateState counts the entries at or above 0 before it sends a battle.
   */
  public static long[] idsB;
  /**
   * Soldier type for each slot of idsB. drawFiveAdjustPanel turns it into a name with
   * TowerData.getName, and updateSelection copies it into selectedLevel.
   */
  public static short[] levelsB;
  /**
   * Soldier count for each slot of idsB. drawFiveAdjustPanel prints a fixed marker instead of the
   * number when it is 0, and updateSelection copies it into opponentOffset.
   */
  public static short[] powersB;
  /**
   * General ids listed on the left of drawArenaPage2, paged by itemsPerPage. entryLocked runs
   * parallel to it, and updateSelection reads the entry under pageIndex and cellIndex.
   */
  public static long[] cachedIds;
  public static int aIndex;
  /**
   * drawRecordPanel resets it to 0, so the first record row is highlighted each time the record
   * list is rebuilt.
   */
  public static short recordRank; //高亮显示的记录下标
  /**
   * Changed only through setArenaRank. While it is above 0, drawArenaPage draws badge 10691 beside
   * the record button and beside each record row whose rBytes entry is still 0.
   */
  public static short arenaRank;
  /**
   * First int read by loadConfig. It is drawn digit by digit after the own-rank label and sent as
   * the third value of every battle request.
   */
  public static int battleFormation;
  /**
   * One value per top-list row, printed in parentheses after the name together with the level
   * text.
   */
  public static int[] rankScores;
  /**
   * Filled by loadRanks with one name per opponent slot. drawArenaPage prints it under each
   * opponent column and scrolls it when it is as wide as the column less 10 pixels.
   */
  public static String[] rankNames2; //排行用户名字
  public static int currentPage; //竞技场名单页当前页数
  public static int pageTotal; //竞技场名单页最大页数
  /**
   * Current page of the general list in the chooser. Together with itemsPerPage it maps a row on
   * screen to an index into the id arrays.
   */
  public static short pageIndex;
  /**
   * Page count of the chooser list, rounded up from the number of offered generals; it is 1 when
   * none are offered.
   */
  public static short pageCount;
  /**
   * -1 means no record is selected. A tap on a record row stores that row's value here, and
   * resolveOrder looks it up in qTimes. openArenaMenu and drawRecordPanel reset it.
   */
  public static long lastRecordId = -1L;
  /**
   * Index into arenaMenuLabels. loadStrategies and finalizeTactics reset any value at or past the
   * array's length to 0. drawFiveAdjustPanel shows this entry when sideMode is 1.
   */
  public static byte defaultStrategy;
  /**
   * Index into arenaMenuLabels, clamped the same way as defaultStrategy. Mode 11 compares the new
   * choice against it when strategyKind is 0.
   */
  public static byte primaryStrategy;
  /**
   * One text per record. An empty entry moves that row's button off screen, both when the list is
   * built and on every scroll update in updateState.
   */
  public static String[] descriptions;
  /**
   * Troop summary of the opponent last picked for a challenge, built in updateState.
   * drawFiveAdjustPanel prints it above the slots when sideMode is 0.
   */
  public static String emptyText = "";
  /**
   * One label per top-list row, drawn in the right column. It scrolls when it is at least as wide
   * as the sample column width codeW.
   */
  public static String[] menuLabels;
  /**
   * Filled in openArenaMenu from GameUi.computeLayout as x, y, width and height. Every other
   * rectangle in this class is derived from it.
   */
  public static short[] baseRect; //内容块左上角和宽高
  /**
   * Inner panel of the main menu. It sits 25 pixels in from each side and below the title bar, and
   * stops bottomMargin + 25 pixels above the frame's bottom to leave room for the footer buttons.
   */
  public static short[] panelBounds;
  /**
   * Top strip of the panel, tall enough for one text line plus fontHeight2 and padding;
   * openArenaMenu shows the sum.
   */
  public static short[] headerBounds;
  public static short[] bodyRect; //下面框左上角和宽高
  /**
   * Slot strip inside the header, to the right of the troop-total label column. drawArenaPage
   * splits its width into five equal slots.
   */
  public static short[] headerRect;
  public static String[] fLabels;
  public static int arenaCoins;
  public static long[] qTimes;
  public static int[] indices;
  public static int[] mValues;
  public static int[] nValues;
  public static int cellPadding;
  public static int bottomHeight;
  public static int slotGap;
  /**
   * Width of each of the four body columns, (bodyRect[2] - 50) / 4 from openArenaMenu. With
   * cellGap between columns, column c starts at bodyRect[0] + cellGap * (c + 1) + columnGap * c.
   */
  public static int columnGap;
  /**
   * Width of a style-17 button. It is used to right-align return buttons against the right edge of
   * a panel or dialog.
   */
  public static int columnPad;
  /**
   * Width of one of the five slot cells, (rects[2] - 60) / 5 from showManage. The 60 pixels cover
   * four 10-pixel gaps plus 10 pixels on each side.
   */
  public static int cellW;
  /**
   * Set in showManage from rects[1], so despite its name it holds the top of the slot cells.
   * showFiveAdjust places the empty-slot areas at this y.
   */
  public static int buttonWidth;
  /**
   * Height of a style-17 button. Layouts keep bottomMargin + 15 + 10 pixels free below panels for
   * the footer buttons.
   */
  public static int bottomMargin;
  /**
   * Horizontal gap between the body columns, fixed at 10 by openArenaMenu.
   */
  public static int cellGap;
  public static String[] detailTextures;
  /**
   * For each opponent slot, the soldier types read by loadRanks; layoutRects holds the matching
   * counts. Entries of -1 are skipped when the troop summary is built.
   */
  public static short[][] qBounds;
  public static short[] shopLayout;
  public static int currentIndex = -1;
  public static short[] itemTypes;
  /**
   * Per shop entry id. drawShopPanel passes it to SkillData and TaskTable, or to TextTable,
   * depending on bBytes, to get the icon, name and description.
   */
  public static short[] itemPrices;
  /**
   * Per shop entry number drawn beside coin icon 10661, both in the grid and in the detail view's
   * price row.
   */
  public static int[] itemCode;
  /**
   * Per shop cell index into the colour table and into SkillData.levelNames, used for entries
   * whose bBytes value is 1.
   */
  public static byte[] cBytes;
  public static int soldierPageCount;
  /**
   * Per record number printed in parentheses after the name, with the level text.
   */
  public static byte[] flags;
  /**
   * Per record flag: 1 selects images 10662 and 10663, any other value selects 10664 and 10665.
   * Its length is the number of record rows drawn, and resolveOrder passes an entry to
   * combineOrder.
   */
  public static byte[] kBytes;
  public static boolean jFlag;
  /**
   * Shop cell drawn with the highlight frame and shown in the detail view; -1 matches no cell.
   */
  public static int lastIndex = -1;
  /**
   * Per shop cell kind. 1 draws a coloured name from TaskTable with a grade label, 0 draws a grey
   * name and icon from TextTable, and any other value leaves the name blank.
   */
  public static byte[] bBytes;
  /**
   * Per record value that findQueueValue returns for the matching qTimes entry.
   */
  public static long[] queueValues;
  public static long[] pTimes; //历史记录时间戳
  /**
   * First team list read by loadStrategies, parallel to cooldownBounds and listBounds. The header
   * slots and the troop total on the main panel are drawn from it.
   */
  public static long[] attackTeam; //防守阵容武将id
  /**
   * One id per opponent slot, from loadRanks. drawMainMenu2 shows an attack button only for ids
   * above 0, and drawArenaPage leaves blank the columns whose id is below 0.
   */
  public static long[] opponentIds;
  /**
   * Per record flag. A 0 counts toward unreadCount and earns a badge while arenaRank is above 0; a
   * tap on the row sets it to 1.
   */
  public static byte[] rBytes;
  /**
   * Troop counts parallel to qBounds, one array per opponent slot.
   */
  public static short[][] layoutRects;
  /**
   * Per opponent slot. Any nonzero value blocks the challenge with a message instead of opening
   * the manage screen.
   */
  public static byte[] opponentBusy;
  public static short[] detailRect;
  public static short[] dShorts;
  /**
   * Number shown in the buy-challenges prompt next to the gold cost.
   */
  public static byte buyCount2;
  /**
   * Set in showManage to rects[3] - 20, minus one more text line and 10 pixels in mode 0.
   * showFiveAdjust uses it as the height of each empty-slot area.
   */
  public static int buyCount;
  public static byte dailyBonusState; //每日赠送1表示已领取
  /**
   * A value of 0 makes the daily bonus button report that there is no ranking to claim for.
   * drawArenaPage draws the bonus sprite only while this is above 0 and dailyBonusState is 0.
   */
  public static int dailyBonusCount;
  /**
   * Server text placed before the claim question in the daily bonus confirmation.
   */
  public static String hintText;
  public static short challengeLeft; //剩余挑战次数
  /**
   * Taken from the client clock when the cooldown length arrives, so elapsed time is always
   * measured on the same clock as PageMain.getCurTime.
   */
  public static long cooldownStart; //冷却开始时间
  /**
   * Cooldown length from the server. Challenges are refused while less than this has passed since
   * cooldownStart, and updateState sets it to 0 once it has run out.
   */
  public static long cooldownMillis; //冷却时间
  /**
   * Gold price of buying challenges. It is shown in the prompt and compared with
   * AccountData.lastSyncTime before the request is sent.
   */
  public static short buyCostGold;
  /**
   * True while the buy-challenges confirmation is open; the next TipPanel result is taken as its
   * answer.
   */
  public static boolean buyChallengePending;
  /**
   * Same as buyChallengePending, for the confirmation that buys off the cooldown.
   */
  public static boolean buyCooldownPending;
  /**
   * True while the confirmation for fighting with fewer than five generals is open.
   */
  public static boolean challengeOpen;
  /**
   * Opponent slot 0 to 2 chosen by attack buttons 4 to 6. It indexes opponentIds, nValues, qBounds
   * and layoutRects.
   */
  public static byte challengeIndex = -1;
  /**
   * Troop count shown as count over limit in the chooser's detail. It is set from the count input
   * in mode 9 and by updateSelection.
   */
  public static short opponentOffset;
  public static byte strategyMode;
  public static boolean busy;
  /**
   * Selects both the input branch in updateState and the overlay in drawArenaPage. The named
   * constants further down use the same numbers.
   */
  public static short pageMode;
  public static int cellIndex;
  /**
   * Snapshot taken at the end of loadConfig. Record ages are measured against it rather than
   * against the live clock.
   */
  public static long currentTime; //当前时间
  /**
   * One flag per entry of cachedIds. A locked row shows image 10687 and never gets the selection
   * mark.
   */
  public static boolean entryLocked[];
  public static String[] labels; //历史记录用户名字
  public static short listCount; //竞技场名单页每页的显示条数
  /**
   * Rows per page in the chooser, computed in updateState from the list height. pageCount and row
   * placement are derived from it.
   */
  public static short itemsPerPage;
  public static int slotCount;
  public static byte armyState;
  public static int dailyRow;
  /**
   * Soldier type shown in the chooser's detail box; nothing is drawn there while it is below 0.
   */
  public static short noneIndex = -1;
  public static short extraWidth;
  public static short extraHeight;
  public static short[] listRect;
  /**
   * Summed over the filled slots of attackTeam to give the troop total printed in the header.
   */
  public static short[] listBounds; //防守阵容各武将兵力
  /**
   * Soldier type for each slot of attackTeam, turned into a name with TowerData.getName when
   * sideMode is 1.
   */
  public static short[] cooldownBounds;
  public static short[] totalColumnLines;
  public static short[] resolutionGrid_column;
  public static short[] resolutionGrid_row;
  public static int rankListTotal;
  public static short scrollOffset;
  public static String[] infoTexts;
  public static short[][] cellRects;
  public static int[][] gridValues;
  public static int[] listValues;
  /**
   * Same three localized names as arenaMenuLabels, built once when the class is loaded.
   */
  public static final String[] attackModeNames = { LocalizedText.getText(37, "di_最优攻击", null),
      LocalizedText.getText(38, "di_最强攻击", null),
      LocalizedText.getText(39, "di_剿灭攻击", null) };
  
  /**
   * Reply to the main-info request. A kind byte, a status short and a long always come first, so
   * all three are read before any branching. The long goes into AccountData.lastSyncTime, which
   * the buy confirmations in updateState later compare against the gold prices.
   */
  public static void onArenaInfo(String paramString)
  {
    // Any reply ends the wait, whatever its status, so the waiting flag is cleared before parsing.
    PopupManager.waiting = false;
    byte b1 = (byte)BaseIO.readByte(paramString);
    short s = (short)BaseIO.readShort(paramString);
    AccountData.lastSyncTime = BaseIO.readLong(paramString);
    if (s == 0)
    {
      // Kind 2 reloads the opponents. loadRanks must consume exactly the opponent records, so that
      // rankListTotal, which follows them, is read at the right offset.
      if (b1 == 2)
      {
        loadRanks(paramString);
        drawMainMenu2();
        // drawMainMenu2 reads nothing from the stream, so calling it before this read does not
        // move the offset.
        rankListTotal = BaseIO.readInt(paramString);
      }
      else if (b1 == 0)
      {
        // Kind 0 refreshes only the challenge counters and leaves the cooldown as it was.
        challengeLeft = (short)BaseIO.readShort(paramString);
        buyCostGold = (short)BaseIO.readShort(paramString);
        buyCount2 = (byte)BaseIO.readByte(paramString);
        drawMainMenu2();
      }
      else if (b1 == 1)
      {
        // Kind 1 carries the same counters, then the cooldown price and the cooldown length.
        challengeLeft = (short)BaseIO.readShort(paramString);
        buyCostGold = (short)BaseIO.readShort(paramString);
        buyCount2 = (byte)BaseIO.readByte(paramString);
        armyState = (byte)BaseIO.readByte(paramString);
        cooldownMillis = BaseIO.readLong(paramString);
        // The new cooldown is counted from the moment this reply is handled, on the same clock
        // that updateState and drawMainMenu compare against.
        cooldownStart = PageMain.getCurTime();
        drawMainMenu2();
      }
    }
    else
    {
      // Each error status maps to a text id and a fallback key for LocalizedText, and one message
      // is shown for it.
      int i;
      String str;
      if (s == -1)
      {
        i = 314;
        str = "di_提示其他错误";
      }
      else if (s == -2)
      {
        i = 2098;
        str = "di_黄金不足";
      }
      else if (s == -3)
      {
        i = 2695;
        str = "di_超过最大购买次数";
      }
      else if (s == -4)
      {
        i = 2696;
        str = "di_提示消除冷却失败";
      }
      else if (s == -5)
      {
        i = 2697;
        str = "di_提示无需冷却";
      }
      else
      {
        // A status missing from this table shows nothing; the waiting flag has already been
        // cleared above.
        if (s != -11) {
          return;
        }
        i = 2698;
        str = "di_提示排行榜刷新中";
      }
      PopupManager.showMessage(LocalizedText.getText(i, str, null), 1);
    }
  }
  
  /**
   * Reply to a challenge or refresh request: a status short and, for some statuses, a fresh config
   * and opponent list. Statuses 0 and -8 reload without a message. -7 and -9 show a message and
   * also reload. The other listed codes only show a message.
   */
  public static void onRankChange(String paramString)
  {
    PopupManager.waiting = false;
    // Stays empty for statuses that need no message, and the check at the end then skips the
    // popup.
    String str = "";
    short s = (short)BaseIO.readShort(paramString);
    int i;
    String str2;
    if ((s == 0) || (s == -8))
    {
      // In this reply the config comes before the opponents, the reverse of the menu reply, so
      // loadConfig must run before loadRanks.
      loadConfig(paramString);
      loadRanks(paramString);
      // drawMainMenu decides again, from the new counters, which of the buy, refresh and cooldown
      // buttons is visible.
      drawMainMenu();
    }
    else if (s == -1)
    {
      i = 314;
      str2 = "di_提示其他错误";
      str = LocalizedText.getText(i, str2, null);
    }
    else if (s == -2)
    {
      i = 2699;
      str2 = "di_竞技场阵容错误";
      str = LocalizedText.getText(i, str2, null);
    }
    else if (s == -3)
    {
      i = 2700;
      str2 = "di_挑战次数不够";
      str = LocalizedText.getText(i, str2, null);
    }
    else if (s == -4)
    {
      i = 2701;
      str2 = "di_竞技场挑战冷却中";
      str = LocalizedText.getText(i, str2, null);
    }
    else if (s == -5)
    {
      i = 2702;
      str2 = "di_挑战君主处于战斗中";
      str = LocalizedText.getText(i, str2, null);
    }
    else if (s == -6)
    {
      i = 2703;
      str2 = "di_自己处于战斗中";
      str = LocalizedText.getText(i, str2, null);
    }
    else if (s == -7)
    {
      i = 2704;
      str2 = "di_挑战君主排名变化";
      str = LocalizedText.getText(i, str2, null);
      // Same reload as for status 0; the message is still shown afterwards because str has been
      // set.
      loadConfig(paramString);
      loadRanks(paramString);
      drawMainMenu();
    }
    else if (s == -10)
    {
      i = 68;
      str2 = "di_提示未开放";
      str = LocalizedText.getText(i, str2, null);
    }
    else if (s == -9)
    {
      i = 2705;
      str2 = "di_自己排名变化";
      str = LocalizedText.getText(i, str2, null);
      loadConfig(paramString);
      loadRanks(paramString);
      drawMainMenu();
    }
    else if (s == -11)
    {
      i = 2698;
      str2 = "di_提示排行榜刷新中";
      str = LocalizedText.getText(i, str2, null);
    }
    // The empty string marks "no message", so statuses that only reload leave the screen without a
    // popup.
    if (!str.equals("")) {
      TipDialog.showWrapped(str, 1);
    }
  }

  /**
   * Reply to the daily reward claim: status byte, server text, new bonus state, a long stored in
   * PlayerData.accumulatedHoursA, and the arena coin balance. All of them are read before the
   * status is inspected, because they follow it in the stream.
   */
  public static void onRewardClaim(String paramString)
  {
    byte b = (byte)BaseIO.readByte(paramString);
    String str = BaseIO.readUTF(paramString);
    dailyBonusState = (byte)BaseIO.readByte(paramString);
    PlayerData.accumulatedHoursA = BaseIO.readLong(paramString);
    arenaCoins = (int)BaseIO.readInt(paramString);
    int i;
    String str2;
    // unknown error codes keep the text sent by the server
    if (b != 0)
    {
      if (b == -1)
      {
        i = 314;
        str2 = "di_提示其他错误";
        str = LocalizedText.getText(i, str2, null);
      }
      else if (b == -2)
      {
        i = 2656;
        str2 = "di_提示已领竞技奖励";
        str = LocalizedText.getText(i, str2, null);
      }
      else if (b == -3)
      {
        i = 2657;
        str2 = "di_无排行不可领";
        str = LocalizedText.getText(i, str2, null);
      }
      else if (b == -10)
      {
        i = 68;
        str2 = "di_提示未开放";
        str = LocalizedText.getText(i, str2, null);
      }
    }
    // A success shows the server text unchanged. This popup uses style 0, where the other replies'
    // error popups use style 1.
    PopupManager.showMessage(str, 0);
  }
  
  /**
   * Reply to a team change. On status 0 both team lists and the strategies are reloaded, and the
   * slot buttons are rebuilt only while the manage screen (mode 1) is up, because their layout
   * depends on which slots are filled.
   */
  public static void onTeamSetup(String paramString)
  {
    PopupManager.waiting = false;
    short s = (short)BaseIO.readShort(paramString);
    if (s == 0)
    {
      loadStrategies(paramString);
      if (pageMode == 1) {
        showFiveAdjust();
      }
    }
    else if (s != -1)
    {
      // Status -1 shows nothing. Of the remaining codes, only -2, -3, -4 and -10 have messages.
      int i;
      String str2;
      if (s == -2)
      {
        i = 2692;
        str2 = "di_提示武将状态异常";
      }
      else if (s == -3)
      {
        i = 2693;
        str2 = "di_提示武将配兵错误";
      }
      else if (s == -4)
      {
        i = 2694;
        str2 = "di_提示武将已配置";
      }
      else
      {
        if (s == -10)
        {
          i = 68;
          str2 = "di_提示未开放";
        }
        else
        {
          // Any other code returns without a message.
          return;
        }
      }
      TipDialog.showWrapped(LocalizedText.getText(i, str2, null), 1);
    }
  }
  
  /**
   * Reply to the arena-open request. A code byte selects an error message, a level requirement, or
   * the success path that loads all data and builds the main menu; codes not handled here return
   * silently.
   */
  public static void openArenaMenu(String paramString)
  {
    byte b = (byte)BaseIO.readByte(paramString);
    // the reply closes the waiting tip its request was shown with (TipDialog's closable is what keeps it up)
    TipDialog.closable = false;
    PopupManager.waiting = false;
    int i;
    String str;
    if (b == -1)
    {
      i = 314;
      str = "di_提示其他错误";
    }
    else
    {
      if (b != -2)
      {
        if (b == -3)
        {
          // The required level is read as the next byte and substituted into the message template.
          i = BaseIO.readByte(paramString);
          str = "re_提示竞技开放等级";
          String[][] arrayOfString = { { "等级", LayoutHelper.concatStringInt("", i) } };
          str = LocalizedText.getText(2685, str, arrayOfString);
          TipDialog.showWarning(str);
          return;
        }
        if (b == 0)
        {
          // On success the fields come in this order: both teams and strategies, then the
          // opponents, then the config and records, then the bonus fields. The loaders must be
          // called in exactly this order.
          loadStrategies(paramString);
          loadRanks(paramString);
          loadConfig(paramString);
          dailyBonusState = (byte)BaseIO.readByte(paramString);
          dailyBonusCount = (int)BaseIO.readInt(paramString);
          hintText = BaseIO.readUTF(paramString);
          // The size of a style-17 button feeds every footer calculation below and in the other
          // screens.
          columnPad = PopupManager.buttonWidth(17);
          bottomMargin = PopupManager.buttonHeight(17);
          baseRect = GameUi.computeLayout();
          int titleHeight = GameUi.titleBarHeight;
          // inner panel: inset from the frame, below the title bar and above the footer buttons
          panelBounds = new short[] { (short)(baseRect[0] + 25), (short)(baseRect[1] + titleHeight), (short)(baseRect[2] - 50), (short)(baseRect[3] - titleHeight - (bottomMargin + 15 + 10)) };
          // This reply always starts on the main panel, so any previous overlay mode is dropped.
          pageMode = 0;
          int fontHeight2 = LayoutHelper.resHeightSum(9005, 0, 5, 5);
          // The header height is 5 + 5 + font + 5 + fontHeight2; a 20-pixel font and a fontHeight2
          // of 80 give 115. bodyRect then starts 120 pixels below the panel top and gets the panel
          // height minus 120.
          headerBounds = new short[] { (short)(panelBounds[0]), (short)(panelBounds[1]), (short)(panelBounds[2]), (short)(5 + 5 + BasePaint.getFontHeight() + 5 + fontHeight2) };
          bodyRect = new short[] { (short)(panelBounds[0]), (short)(headerBounds[1] + 5 + headerBounds[3]), (short)(panelBounds[2]), (short)(-headerBounds[3] - 5 + panelBounds[3]) };
          String[] arrayOfString1 = { "Arena_Mainmenu_teamadjust", "Arena_Mainmenu_toplist", "Arena_Mainmenu_record", "Arena_Mainmenu_shop", "Arena_Mainmenu_att1", "Arena_Mainmenu_att2", "Arena_Mainmenu_att3", "Arena_Mainmenu_buytimes", "Arena_Mainmenu_refresh", "Arena_Mainmenu_introduce", "Arena_Mainmenu_dailybonus", "Arena_Mainmenu_return", "Arena_Mainmenu_refreshcd" };
          // The width of a sample troop-total string sets the label column on the left of the
          // header; headerRect starts 20 pixels past it.
          int i1 = BasePaint.getStringWidth("总兵力：9999999");
          
          int c1 = PopupManager.buttonWidth(22);
          int c2 = PopupManager.buttonWidth(27);
          
          // headerRect is centred vertically in the header through LayoutHelper.quotientSumSimple
          // and has height fontHeight2. Its width is the header width minus 30 and minus the label
          // column.
          headerRect = new short[] { (short)(i1 + (20 + headerBounds[0])), (short)LayoutHelper.quotientSumSimple(headerBounds[3], fontHeight2, 2, headerBounds[1]), (short)(headerBounds[2] - 30 - i1), (short)fontHeight2 };
          // The group is removed first, so opening again rebuilds the buttons instead of keeping
          // stale positions.
          valneRen.gameHD.itemlist.OverlayManager.removeGroup("Arena_Mainmenu", true);
          cellGap = 10;
          // Example: a body 750 pixels wide gives columns of (750 - 50) / 4 = 175 pixels, with
          // 10-pixel gaps between them.
          columnGap = (bodyRect[2] - 50) / 4;
          // Buttons are registered and placed only when addGroup returns 0. The registration order
          // fixes the indices 0 to 12 that updateState gets back from handleGroupTouch.
          if (valneRen.gameHD.itemlist.OverlayManager.addGroup("Arena_Mainmenu") == 0)
          {
            GameUi2.registerButton(arrayOfString1[0], 22, 2558, 2558);
            GameUi2.registerButton(arrayOfString1[1], 27, 2892, 2892);
            GameUi2.registerButton(arrayOfString1[2], 27, 10669, 10669);
            GameUi2.registerButton(arrayOfString1[3], 27, 10670, 10670);
            GameUi2.registerButton(arrayOfString1[4], 22, 10672, 10672);
            GameUi2.registerButton(arrayOfString1[5], 22, 10672, 10672);
            GameUi2.registerButton(arrayOfString1[6], 22, 10672, 10672);
            GameUi2.registerButton(arrayOfString1[7], 22, 10671, 10671);
            GameUi2.registerButton(arrayOfString1[8], 22, 10673, 10673);
            GameUi2.registerButton(arrayOfString1[9], 18, 10675, 10675);
            GameUi2.registerButton(arrayOfString1[10], 18, 10674, 10674);
            GameUi2.registerButton(arrayOfString1[11], 17, 2547, 2547);
            GameUi2.registerButton(arrayOfString1[12], 22, 10689, 10689);
            
            // The team-adjust button is centred under the label column, at the bottom of the
            // header.
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem("Arena_Mainmenu", arrayOfString1[0], LayoutHelper.quotientSumSimple(i1, c1, 2, headerBounds[0] + 10), headerBounds[1] + headerBounds[3] - TipDialog.buttonHeight(22) - 7);
            
            // top row of the body: one button per column, from the second column on
            int topOffset = (columnGap - c2 + 50) / 2;
            int topY = bodyRect[1] + 7;
            // With columnGap 175 and a 100-pixel button, topOffset is (175 - 100 + 50) / 2 = 62,
            // so the top-list button's x is bodyRect[0] + 20 + 175 + 62.
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem("Arena_Mainmenu", arrayOfString1[1], cellGap * 2 + bodyRect[0] + columnGap + topOffset, topY);
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem("Arena_Mainmenu", arrayOfString1[2], cellGap * 3 + bodyRect[0] + columnGap * 2 + topOffset, topY);
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem("Arena_Mainmenu", arrayOfString1[3], cellGap * 4 + bodyRect[0] + columnGap * 3 + topOffset, topY);
            
            // bottom row of the body: attack buttons, buy-times and refresh share the last column
            int bottomY = LayoutHelper.sumDiffSimple(bodyRect[1], bodyRect[3], 5, 5) - PopupManager.buttonHeight(22);
            // labelOffset centres a style-22 button inside one column.
            int labelOffset = (columnGap - c1) / 2;
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem("Arena_Mainmenu", arrayOfString1[4], bodyRect[0] + cellGap + labelOffset, bottomY);
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem("Arena_Mainmenu", arrayOfString1[5], cellGap * 2 + bodyRect[0] + columnGap + labelOffset, bottomY);
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem("Arena_Mainmenu", arrayOfString1[6], cellGap * 3 + bodyRect[0] + columnGap * 2 + labelOffset, bottomY);
            // Buy-times and refresh are placed on the same spot; drawMainMenu later moves all but
            // one of them off screen.
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem("Arena_Mainmenu", arrayOfString1[7], cellGap * 4 + bodyRect[0] + columnGap * 3 + labelOffset, bottomY);
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem("Arena_Mainmenu", arrayOfString1[8], cellGap * 4 + bodyRect[0] + columnGap * 3 + labelOffset, bottomY);
            
            // footer: introduce, daily bonus and return
            int footerY = baseRect[1] + baseRect[3] - 15 - PopupManager.buttonHeight(17);
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem("Arena_Mainmenu", arrayOfString1[9], panelBounds[0], footerY);
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem("Arena_Mainmenu", arrayOfString1[10], (panelBounds[2] - TipDialog.buttonWidth(18)) / 2 + panelBounds[0], footerY);
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem("Arena_Mainmenu", arrayOfString1[11], panelBounds[0] + panelBounds[2] - columnPad, footerY);
            
            // The cooldown button is added through LayoutHelper.drawTextAndWidth, in the same
            // column as buy-times and refresh.
            LayoutHelper.drawTextAndWidth(22, LayoutHelper.sumDiffSimple(bodyRect[1], bodyRect[3], 5, 5), "Arena_Mainmenu", arrayOfString1[12], LayoutHelper.productSumPair(columnGap, 3, cellGap * 4 + bodyRect[0], labelOffset));
          }
          // Places the attack buttons or hides them according to opponentIds; drawMainMenu then
          // picks the last-column button from the counters.
          drawMainMenu2();
          // Clears confirmations left over from an earlier visit, so a stale TipPanel result is
          // not taken as a purchase.
          buyCooldownPending = (buyChallengePending = false);
          // The sprite is created when the bonus is unclaimed and the count is not negative.
          // drawArenaPage animates it only while the count is above 0.
          if ((dailyBonusState == 0) && (dailyBonusCount >= 0))
          {
            BaseRes.newSprite("ArenaManageDailyBonusSprite", 1114, 0, 0);
            BaseRes.moveSprite("ArenaManageDailyBonusSprite", panelBounds[2] / 2 + panelBounds[0] - 3, baseRect[1] + baseRect[3] - 15 - bottomMargin / 2 - 6);
            BaseRes.playSprite("ArenaManageDailyBonusSprite", 0, -1);
          }
          lastRecordId = -1L;
          ShareDialog.enableShare(ShareDialog.shareLabelD);
          // Switches the page status to 85 only when it is not already 85; both paths return.
          if (PageMain.getStatus() != 85) {
            LayoutHelper.setPageStatusTemp(85);
            return;
          }
        }
        return;
      }
      i = 2602;
      str = "di_暂未开放";
    }
    TipDialog.showWrapped(LocalizedText.getText(i, str, null), 1);
  }

    public static int[] rankIds;
    public static String[] rankNames;
    public static short[][] soldierTypes;
    public static int index = -1;
    public static int[][] soldierCounts;
    public static byte[] itemGrades;
    public static byte[] itemStates;
    public static short[] baseLayout;
    public static byte[] itemKinds;
    public static short[] itemAmounts;
    public static String[] itemLabels;
    public static int arenaState;
    public static boolean listReset;
    public static byte[] recordStates;
    public static short[] tabLayout;
    public static byte tabIndex;

    public static final String[] arenaMenuLabels = {
        LocalizedText.getText(37, "di_最优攻击", null),
        LocalizedText.getText(38, "di_最强攻击", null),
        LocalizedText.getText(39, "di_剿灭攻击", null)};

    /**
     * Reply to shop requests. It holds an error byte, an action kind (1 open, 2 refresh, 3 buy, as
     * handleShop and updateState send them), an entry count, the coin balance and two shorts. Each
     * entry then has seven numbers and two strings, read in that fixed order.
     */
    public static void drawGoods(String streamName) {
        PopupManager.waiting = false;

        byte error = BaseIO.readByte(streamName);
        short arenaid = BaseIO.readShort(streamName);
        byte exchangeNum = BaseIO.readByte(streamName);
        arenaCoins = BaseIO.readInt(streamName);
        extraWidth = BaseIO.readShort(streamName);
        extraHeight = BaseIO.readShort(streamName);

        // The arrays are replaced rather than reused, so their length always matches the entry
        // count of the latest reply.
        itemTypes = new short[exchangeNum];
        itemPrices = new short[exchangeNum];

        itemCode = new int[exchangeNum];
        itemGrades = new byte[exchangeNum];
        itemStates = new byte[exchangeNum];
        itemKinds = new byte[exchangeNum];
        itemAmounts = new short[exchangeNum];
        detailTextures = new String[exchangeNum];
        itemLabels = new String[exchangeNum];

        for (int i = 0; i < exchangeNum; i++) {
            itemTypes[i] = BaseIO.readShort(streamName);
            itemPrices[i] = BaseIO.readShort(streamName);
            itemCode[i] = BaseIO.readInt(streamName);
            itemGrades[i] = BaseIO.readByte(streamName);
            itemStates[i] = BaseIO.readByte(streamName);
            itemKinds[i] = BaseIO.readByte(streamName);
            itemAmounts[i] = BaseIO.readShort(streamName);
            detailTextures[i] = BaseIO.readUTF(streamName);
            itemLabels[i] = BaseIO.readUTF(streamName);
        }
        // Every shop reply switches to the shop overlay, failed purchases included.
        pageMode = 2;

        // Shop area: 25 pixels in from the sides, 10 pixels below the title, and shortened at the
        // bottom by bottomMargin + 25 pixels plus 10 more.
        shopLayout = new short[]{
            (short) (baseRect[0] + 25),
            (short) (baseRect[1] + GameUi.titleHeight + 10),
            (short) (baseRect[2] - 50),
            (short) (baseRect[3] - GameUi.titleHeight - 10 - (bottomMargin + 15 + 10))};
        valneRen.gameHD.itemlist.OverlayManager.removeGroup("ArenaManage_Shop", true);
        // 显示刷新按钮和返回按钮
        if (valneRen.gameHD.itemlist.OverlayManager.addGroup("ArenaManage_Shop") == 0) {
            ButtonList.addButton("ArenaManage_Shoprefresh", 17, 2574, 2574);
            ButtonList.addButton("ArenaManage_Shopreturn", 17, 2547, 2547);
            ButtonList.addButton("ArenaManage_Shopinfo", 17, 3316, 3316);
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem("ArenaManage_Shop", "ArenaManage_Shoprefresh",
                shopLayout[0], baseRect[1] + baseRect[3] - 15 - bottomMargin);
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem("ArenaManage_Shop", "ArenaManage_Shopreturn",
                shopLayout[0] + shopLayout[2] - columnPad, baseRect[1] + baseRect[3] - 15 - bottomMargin);
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem("ArenaManage_Shop", "ArenaManage_Shopinfo",
                LayoutHelper.quotientSumSimple(shopLayout[2], columnPad, 2, shopLayout[0]),
                baseRect[1] + baseRect[3] - 15 - bottomMargin);
        }
        // 显示竞技商品
        int unit3 = BaseRes.getResWidth(10370, 0);
        // The grid is always 3 by 3 touch areas the size of image 10370, whatever the entry count.
        int unit4 = BaseRes.getResHeight(10370, 0);
        int gapX = LayoutHelper.quotientDiffProduct(unit3, 3, shopLayout[2], 4);
        // Spare height is split into four equal gaps: above, between and below the three rows. A
        // 370-pixel area with 100-pixel cells gives (370 - 300) / 4 = 17.
        int gapY = (shopLayout[3] - unit4 * 3) / 4;
        valneRen.gameHD.itemlist.OverlayManager.removeGroup("ArenaManage_shopitem", true);
        if (valneRen.gameHD.itemlist.OverlayManager.addGroup("ArenaManage_shopitem") == 0) {
            int posX = shopLayout[0] + gapX;
            int posY = shopLayout[1] + gapY;
            for (int k = 0; k < 3; k++) {
                for (int j = 0; j < 3; j++) {
                    StringBuilder builder = LayoutHelper.startBuilder("ArenaManage_shopitem");
                    // Area names are "ArenaManage_shopitem" followed by 0 to 8 in row-major order,
                    // so a touch index equals the entry index.
                    int count = k * 3 + j;
                    ButtonList.addButtonArea(builder.append(count).toString(), unit3, unit4);
                    valneRen.gameHD.itemlist.OverlayManager.addGroupItem("ArenaManage_shopitem", "ArenaManage_shopitem" + count, posX, posY);
                    posX += unit3 + gapX;
                }
                posX = shopLayout[0] + gapX;
                posY += gapY + unit4;
            }
        }
        // index is set to 0 on the first reply and keeps its value on later ones.
        if (index == -1) {
            index = 0;
        }
        // busy drives the detail overlay in drawShopPanel, so a fresh reply closes that overlay.
        busy = false;

        listReset = false;

        String errorMsg = "";
        // Which messages can appear depends on the action kind: buy results, refresh results (a
        // successful refresh is reported directly), or only the generic failure when opening.
        if (arenaid == 3) {
            if (error == 0) {
                errorMsg = LocalizedText.getText(1703, "di_提示购买成功", null);
            } else if (error == -1) {
                errorMsg = LocalizedText.getText(314, "di_提示其他错误", null);
            } else if (error == -2) {
                errorMsg = LocalizedText.getText(2686, "di_竞技币不足", null);
            } else if (error == -3) {
                errorMsg = LocalizedText.getText(2688, "di_提示商品添加失败", null);
            } else if (error == -4) {
                // Code -4 leaves the message empty, so no popup appears for it.
                errorMsg = "";
            } else if (error == -5) {
                errorMsg = LocalizedText.getText(2689, "di_物品已购买过", null);
            } else if (error == -6) {
                errorMsg = LocalizedText.getText(2690, "di_没有相应道具", null);
            } else if (error == -7) {
                errorMsg = LocalizedText.getText(2687, "di_提示扩充宝库", null);
            }
        } else if (arenaid == 2) {
            if (error == 0) {
				TipDialog.showWrapped(LocalizedText.getText(2642, "di_提示刷新成功", null), 1);
            } else if (error == -1) {
                errorMsg = LocalizedText.getText(314, "di_提示其他错误", null);
            } else if (error == -2) {
                errorMsg = LocalizedText.getText(2686, "di_竞技币不足", null);
            }
        } else if (arenaid == 1) {
            if (error == -1) {
                errorMsg = LocalizedText.getText(314, "di_提示其他错误", null);
            }
        }

        if (!errorMsg.equals("")) {
			PopupManager.showMessage(errorMsg, 1);
        }
    }

    /**
     * Reply with the soldier types and counts of each team. Kind 0 or 1 replaces that team's list,
     * and kind 2 replaces both, team 0 first. Each entry is a type short followed by a count int.
     */
    public static void parseRanking(String streamName) {
        PopupManager.waiting = false;
        byte tp = BaseIO.readByte(streamName);

        // Both outer arrays are created together on first use. After that, a kind 0 or 1 reply
        // keeps the other team's list.
        if (soldierTypes == null) {
            soldierTypes = new short[2][];
            soldierCounts = new int[2][];
        }

        if (tp == 0 || tp == 1) {
            short size = BaseIO.readShort(streamName);
            soldierTypes[tp] = new short[size];
            soldierCounts[tp] = new int[size];
            for (int i = 0; i < size; i++) {
                soldierTypes[tp][i] = BaseIO.readShort(streamName);
                soldierCounts[tp][i] = BaseIO.readInt(streamName);
            }
        } else if (tp == 2) {
            short size = BaseIO.readShort(streamName);
            soldierTypes[0] = new short[size];
            soldierCounts[0] = new int[size];
            for (int i = 0; i < size; i++) {
                soldierTypes[0][i] = BaseIO.readShort(streamName);
                soldierCounts[0][i] = BaseIO.readInt(streamName);
            }
            size = BaseIO.readShort(streamName);
            soldierTypes[1] = new short[size];
            soldierCounts[1] = new int[size];
            for (int i = 0; i < size; i++) {
                soldierTypes[1][i] = BaseIO.readShort(streamName);
                soldierCounts[1][i] = BaseIO.readInt(streamName);
            }
        }

        // 对阵型兵种排序（降序）
        if (soldierTypes != null) {
            // Selection sort by type, largest first. Counts are swapped together with their types
            // so pairs stay matched; for example, types [3, 7, 5] become [7, 5, 3]. Teams not
            // received yet are null and skipped.
            for (int i = 0; i < soldierTypes.length; i++) {
                if (soldierTypes[i] == null) {
                    continue;
                }
                int length = soldierTypes[i].length;
                // This value is overwritten straight away inside the loop.
                short cType = 0;
                for (int j = 0; j < length; j++) {
                    cType = soldierTypes[i][j];
                    int k = j;
                    // Scans from the end back toward j with a strict comparison, so among equal
                    // types the one nearest the end wins, and ties do not keep their order.
                    for (int l = length - 1; l > j; l -= 1) {
                        if (cType < soldierTypes[i][l]) {
                            cType = soldierTypes[i][l];
                            k = l;
                        }
                    }
                    cType = soldierTypes[i][j];
                    soldierTypes[i][j] = soldierTypes[i][k];
                    soldierTypes[i][k] = cType;
                    int cCount = soldierCounts[i][j];
                    soldierCounts[i][j] = soldierCounts[i][k];
                    soldierCounts[i][k] = cCount;
                }
            }
        }
    }

    /**
     * Reply to a strategy change: an action byte (0 success, 1 failure), which strategy changed (0
     * primary, 1 default), then the new index byte, present only for those two kinds.
     */
    public static void finalizeTactics(String streamName) {
        PopupManager.waiting = false;
        byte actionType = BaseIO.readByte(streamName);
        byte strategyType = BaseIO.readByte(streamName);
        if (strategyType == 0) {
            primaryStrategy = BaseIO.readByte(streamName);
        } else if (strategyType == 1) {
            defaultStrategy = BaseIO.readByte(streamName);
        }
        // Both indices are clamped on every reply, because drawFiveAdjustPanel uses them to index
        // arenaMenuLabels.
        if (defaultStrategy >= arenaMenuLabels.length) {
            defaultStrategy = 0;
        }
        if (primaryStrategy >= arenaMenuLabels.length) {
            primaryStrategy = 0;
        }
		if (actionType == 0) {
			TipDialog.showWrapped(LocalizedText.getText(2706, "di_调整策略成功", null), 1);
        } else if (actionType == 1) {
			TipDialog.showWrapped(LocalizedText.getText(2707, "di_调整策略失败", null), 1);
        }
    }

    /**
     * Reply with the top list: a count, then for each row an int (drawn as the rank digits), a
     * name, a right-column label and an int score.
     */
    public static void assembleArenaList(String streamName) {
        PopupManager.waiting = false;
        short rankCount = BaseIO.readShort(streamName);

        rankIds = new int[rankCount];
        rankNames = new String[rankCount];
        menuLabels = new String[rankCount];
        rankScores = new int[rankCount];

        for (int i = 0; i < rankCount; ++i) {
            rankIds[i] = BaseIO.readInt(streamName);
            rankNames[i] = BaseIO.readUTF(streamName);
            menuLabels[i] = BaseIO.readUTF(streamName);
            rankScores[i] = BaseIO.readInt(streamName);
        }

        // Shows the top list from its first page, at ten rows per page.
        pageMode = 6;
        currentPage = 0;
        listCount = 10;
        if (rankIds == null) {
            pageTotal = 1;
        } else {
            // The page count rounds up: 23 rows give 2 + 1 = 3 pages, 20 rows give 2, and 0 rows
            // give 0.
            pageTotal = rankIds.length / listCount
                + (rankIds.length % listCount == 0 ? 0 : 1);
        }
        valneRen.gameHD.itemlist.OverlayManager.removeGroup("ArenaMange_toplist", true);
        String[] btnNames = new String[]{"ArenaMange_toplistreturn",
            "ArenaMange_toplistpre", "ArenaMange_toplistpost", "ArenaMange_toplistinfo"};
        if (valneRen.gameHD.itemlist.OverlayManager.addGroup("ArenaMange_toplist") == 0) {
            ButtonList.addButton(btnNames[0], 17, 2547, 2547);
            // The arrow buttons take the size of image 10250. They flank the page counter of width
            // unit3 with 5 pixels on each side and are centred vertically in the footer row.
            int unit = BaseRes.getResWidth(10250, 0);
            int unit2 = BaseRes.getResHeight(10250, 0);
            int unit3 = GameUi.getCountBarWidthTriple();
            ButtonList.addButtonArea(btnNames[1], unit, unit2);
            ButtonList.addButtonArea(btnNames[2], unit, unit2);
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem("ArenaMange_toplist", btnNames[0], GameUi.dialogRect[0] + GameUi.dialogRect[2] - columnPad,
                GameUi.closeY);
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem("ArenaMange_toplist", btnNames[1],
                GameUi.dialogRect[0] + (GameUi.dialogRect[2] - unit3) / 2 - 5 - unit, GameUi.closeY + (bottomMargin - unit2) / 2);
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem("ArenaMange_toplist", btnNames[2],
                GameUi.dialogRect[0] + (GameUi.dialogRect[2] + unit3) / 2 + 5, GameUi.closeY + (bottomMargin - unit2) / 2);
            ButtonList.addButton(btnNames[3], 17, 2659, 2659);
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem("ArenaMange_toplist", btnNames[3], GameUi.dialogRect[0], GameUi.closeY);
        }
        // Rows for the current page are added only after the buttons exist.
        showTopList();
    }

    /**
     * Builds the record dialog: a return button, a list with one row per recordStates entry, and
     * one icon button per row at the row's right end.
     */
    public static void drawRecordPanel() {
        valneRen.gameHD.itemlist.OverlayManager.removeGroup("ArenaManage_record", true);
        if (valneRen.gameHD.itemlist.OverlayManager.addGroup("ArenaManage_record") == 0) {
            ButtonList.addButton("ArenaManage_recordreturn", 17, 2547, 2547);
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem("ArenaManage_record", "ArenaManage_recordreturn",
                GameUi.dialogRect[0] + GameUi.dialogRect[2] - columnPad, GameUi.closeY);
        }
        // A row is one text line plus 10 pixels high, but at least bottomMargin + 4, so the icon
        // button fits.
        int rowHeight = BasePaint.getFontHeight() + 10;
        int minHeight = bottomMargin + 4;
        if (rowHeight < minHeight) {
            rowHeight = minHeight;
        }

        byte[] states = recordStates;
        int count;
        if (states == null) {
            count = 0;
        } else {
            count = states.length;
        }

        // List area inside GameUi.dialogRect; entries 4 and 5 of that array serve as the content
        // top and the content height.
        short[] listRect = new short[]{
            (short) (GameUi.dialogRect[0] + 5),
            (short) (GameUi.dialogRect[4] + 5),
            (short) (GameUi.dialogRect[2] - 30),
            (short) (GameUi.dialogRect[5] - 10)};
        valneRen.gameHD.itemlist.ItemList.removeList("ArenaManage_record_list");
        valneRen.gameHD.itemlist.ItemList.registerList("ArenaManage_record_list", listRect);
        for (int i = 0; i < count; i++) {
            valneRen.gameHD.itemlist.ItemList.addItem("ArenaManage_record_list", rowHeight);
        }
        valneRen.gameHD.itemlist.OverlayManager.removeGroup("ArenaManage_record_list", true);
        if (valneRen.gameHD.itemlist.OverlayManager.addGroup("ArenaManage_record_list") == 0) {
            int iconWidth = PopupManager.getIconWidth(2);
            int iconHeight = PopupManager.getIconHeight(2);
            // Each button's y is the list top plus the row offset plus half the row's spare
            // height, which centres the icon vertically.
            for (int i = 0; i < count; i += 1) {
                // 无滚动条时列表可多占 20 像素宽度
                int right = listRect[2] + (valneRen.gameHD.itemlist.ItemList.hasScrollBar("ArenaManage_record_list",
                    listRect[0] + listRect[2], listRect[1] + 5, listRect[3] - 10) ? 0 : 20);
                ButtonList.addButton("ArenaManage_record_list" + i, 2, 2298, 2298);
                int y = valneRen.gameHD.itemlist.ItemList.getItemOffset("ArenaManage_record_list", i) + listRect[1];
                // Rows without a description get their button parked off screen rather than
                // skipped, so button indices stay equal to row numbers.
                if (descriptions[i].equals("")) {
                    valneRen.gameHD.itemlist.OverlayManager.addGroupItem("ArenaManage_record_list", LayoutHelper.concatStringInt("ArenaManage_record_list", i), -100 - iconWidth, 0);
                } else {
                    valneRen.gameHD.itemlist.OverlayManager.addGroupItem("ArenaManage_record_list", LayoutHelper.concatStringInt("ArenaManage_record_list", i),
                        LayoutHelper.sumDiffSimple(listRect[0], right, iconWidth, 5), (rowHeight - iconHeight) / 2 + y);
                }
            }
        }
        // After every rebuild the highlight returns to the first row and no record is selected.
        recordRank = 0;
        lastRecordId = -1L;
    }
	public static short arenaLevel;
	public static short[] listRect2;
	public static short[] rightRect;
	public static int rankValue;
	public static long[] attTeamIds2;
	public static long[] list2Ids;
	public static boolean[] gensUsedBL;
	public static short list2ItemIndex;
	public static int itemSpace;
	public static byte strategyKind;
	public static int listHeight;
	public static int right_everyHeight;
	public static int right_startY;
	public static short[][] soliderTypes;
	public static int scoreValue;
	public static int soliderRowIndex;
	public static int soliderRowCount;
	public static int soliderCountPerRow;
	public static int soliderDiff;
	public static int soliderListLeft;
	public static short[] panelRect;
	public static short[] optionIds;
	public static boolean refreshPending;
	public static short selectedOption;
	public static int listScroll;
	public static short[] optionValues;
	public static long[] rTimes;
	public static short selectedRecord;
	public static short unreadCount;
	public static long coolTime;

	/**
	 * 更新当前页面状态
	 * @return 0 表示退出页面，否则为-1
	 */
	public static int updateState() {
		// Mode 0 checks, in order: a pending cooldown purchase, a pending challenge purchase, any
		// other open TipPanel, and only then the menu buttons. One confirmation is therefore
		// settled per frame before new touches count.
		if (pageMode == 0) {
			if (buyCooldownPending) {
				// 0 confirms and 1 cancels; any other value leaves the confirmation open for the
				// next frame.
				int state = TipPanel.pollState();
				if (state == 0) {
					// The gold compared here is AccountData.lastSyncTime, stored from the arena
					// replies, against armyState, which the button 12 prompt shows as the price.
					if (AccountData.lastSyncTime >= armyState) {
						//黄金足够，请求购买冷却
						sendAttTimes((byte) 1);
						TipPanel.showAlert(LocalizedText.getText(2627, "di_\u8bf7\u6c42\u8d2d\u4e70\u51b7\u5374", null));
						buyCooldownPending = false;
					} else {
						TipDialog.showWrapped(LocalizedText.getText(2098, "di_\u9ec4\u91d1\u4e0d\u8db3", null), 1);
						buyCooldownPending = false;
						// Closing the panel here stops its leftover state from being polled again
						// as a new answer.
						TipPanel.active = false;
						return -1;
					}
				} else if (state == 1) {
					buyCooldownPending = false;
				}
			} else {
				if (buyChallengePending) {
					int state = TipPanel.pollState();
					if (state == 0) {
						if (AccountData.lastSyncTime >= buyCostGold) {
							//黄金足够，请求购买挑战次数
							sendAttTimes((byte) 0);
							TipPanel.showAlert(LocalizedText.getText(2628, "di_\u8d2d\u4e70\u6311\u6218\u6b21\u6570", null));
							buyChallengePending = false;
							return -1;
						} else {
							TipPanel.active = false;
							buyChallengePending = false;
							//黄金不足
							String msg = LocalizedText.getText(2098, "di_\u9ec4\u91d1\u4e0d\u8db3", null);
							TipDialog.showWrapped(msg, 1);
							return -1;
						}
					} else if (state == 1) {
						buyChallengePending = false;
					}
				} else {
					// A plain TipPanel left open by an alert is closed as soon as it reports
					// either answer.
					if (TipPanel.active) {
						int state = TipPanel.pollState();
						if (state == 0 || state == 1) {
							TipPanel.active = false;
							return -1;
						}
					} else {
						// A nonzero result lets the touches through; 0 leaves the arena by
						// returning 0.
						if (TipPanel.handleBackInput() != 0) {
							// v is the button's registration index from openArenaMenu: 0 team
							// adjust, 1 top list, 2 records, 3 shop, 4 to 6 attacks, 7 buy, 8
							// refresh, 9 intro, 10 bonus, 11 return, 12 cooldown.
							int v = OverlayManager.handleGroupTouch("Arena_Mainmenu");
							if (v >= 0) {
								if (v == 0) {
									// Opens the manage screen on the first team list (manage mode
									// 1).
									pageMode = 1;
									ArenaPage.showManage((byte) 1);
								} else if (v == 1) {
									//排行榜
									BaseIO.openDos("ArenaTopListMsg");
									// The request body is empty; assembleArenaList fills the top
									// list and switches to mode 6 when the reply arrives.
									byte[] msg = BaseIO.dos2DataArray("ArenaTopListMsg");
									BaseIO.closeDos("ArenaTopListMsg");
									PacketBuffer.addPacket((short) 25186, msg);
									String str = LocalizedText.getText(55, "di_\u8054\u7f51\u83b7\u53d6\u4fe1\u606f", null);
									TipPanel.showAlert(str);
								} else if (v == 2) {
									// The record overlay is built from data already held, without
									// any request.
									pageMode = 5;
									drawRecordPanel();
								} else if (v == 3) {
									//竞技商城
									sendShopMsg((short) 1, (byte) 0);
									// Action 1 with item 0 asks for the shop contents; drawGoods
									// switches to mode 2 when they arrive.
									String str = LocalizedText.getText(2629, "di_\u8bf7\u6c42\u7ade\u6280\u5546\u57ce\u4fe1\u606f", null);
									TipPanel.showAlert(str);
								} else if (v >= 4 && v <= 6) {
									//选择敌方君主
									if (challengeLeft <= 0) {
										TipDialog.showWrapped(LocalizedText.getText(2630, "di_\u63d0\u793a\u6311\u6218\u6b21\u6570\u4e0d\u8db3", null), 1);
										return -1;
									}
									// Each failed check shows its message and leaves the mode
									// unchanged, in this order: no challenges left, cooldown
									// running, no opponent in the slot, opponent busy.
									long ttime = PageMain.getCurTime();
									// Challenging is blocked while less than cooldownMillis has
									// passed since cooldownStart.
									if (ttime - cooldownStart < cooldownMillis) {
										String str = LocalizedText.getText(2631, "di_\u63d0\u793a\u6218\u6597\u51b7\u5374", null);
										TipDialog.showWrapped(str, 1);
										return -1;
									}
									//点击了敌方君主
									challengeIndex = (byte) (v - 4);
									// Attack buttons 4, 5 and 6 map to opponent slots 0, 1 and 2.
									// A slot must exist and hold an id above 0.
									if (opponentIds != null && challengeIndex < opponentIds.length && opponentIds[challengeIndex] > 0) {
										if (opponentBusy[challengeIndex] == 0) {
											pageMode = 1;
											// The challenge uses manage mode 0, the second team
											// list.
											ArenaPage.showManage((byte) 0);

											// Merges the opponent's entries into at most five
											// distinct types. qBounds [2, 2, 5] with counts [100,
											// 50, 30] give types [2, 5] with counts [150, 30] and
											// a total of 180. A type's first entry with a count of
											// 0 or less still takes a slot at 0, while a later
											// such entry of the same type is ignored. A sixth
											// distinct type finds no free slot and is dropped.
											short[] atype = new short[5];
											int[] acount = new int[5];
											for (int i = 0; i < 5; i++) {
												atype[i] = -1;
												acount[i] = -1;
											}
											int count = 0;
											if (qBounds[challengeIndex] != null && qBounds[challengeIndex].length > 0) {
												for (int i = 0; i < qBounds[challengeIndex].length; i++) {
													if (qBounds[challengeIndex][i] != -1) {
														for (int j = 0; j < 5; j++) {
															if (atype[j] == -1) {
																atype[j] = qBounds[challengeIndex][i];
																acount[j] = layoutRects[challengeIndex][i];
																if (acount[j] <= 0) {
																	acount[j] = 0;
																	break;
																}
																acount[j] = layoutRects[challengeIndex][i];
																count += acount[j];
																break;
															} else if (atype[j] == qBounds[challengeIndex][i]) { //种类
																if (layoutRects[challengeIndex][i] <= 0) {
																	break;
																} else {
																	acount[j] += layoutRects[challengeIndex][i];
																}
																count += layoutRects[challengeIndex][i];
																break;
															}
														}
													}
												}
											}
											String str;
											// With a total of 0, the template gets a placeholder
											// text instead of the list.
											if (count <= 0) {
												str = LocalizedText.getText(2653, "re_\u5bf9\u65b9\u5175\u529b", new String[][]{{"数量", LocalizedText.getText(2654, "di_\u5355\u5b57\u7a7a", null)}});
											} else {
												// Joins "name-count" pairs, putting the separator
												// only between items.
												String arm = "";
												boolean flag = true;
												for (int i = 0; i < 5; i++) {
													if (atype[i] != -1) {
														if (flag) {
															flag = false;
														} else {
															arm = LayoutHelper.concatText(arm, "、");
														}
														arm = LayoutHelper.newBuilderWith(arm).append(TowerData.getName(atype[i])).append("-").append(acount[i]).toString();
													}
												}
												str = LocalizedText.getText(2653, "re_\u5bf9\u65b9\u5175\u529b", new String[][]{{"数量", arm}});
											}
											// Stored in emptyText so drawFiveAdjustPanel can show
											// it above the slots.
											emptyText = str;
										} else {
											String str = LocalizedText.getText(2652, "di_\u541b\u4e3b\u6218\u6597\u4e2d", null);
											TipDialog.showWrapped(str, 1);
										}
									} else {
										String str = LocalizedText.getText(2651, "di_\u65e0\u53ef\u6311\u6218\u7684\u541b\u4e3b", null);
										TipDialog.showWrapped(str, 1);
									}
								} else if (v == 7) {
									//购买挑战次数
									buyChallengePending = true;
									// Only sets the flag and opens the confirmation; the purchase
									// is sent when the answer arrives on a later frame.
									String msg = LocalizedText.getText(2655, "re_\u63d0\u793a\u8d2d\u4e70\u6311\u6218\u6b21\u6570", new String[][]{{"黄金", LayoutHelper.newBuilderWith("").append(buyCostGold).toString()}, {"次数", LayoutHelper.newBuilderWith("").append(buyCount2).toString()}});
									TipPanel.showCommandTip(msg, 0);
								} else if (v == 8) {
									//刷新，发送请求
									sendAttTimes((byte) 2);
									// Refresh sends action 2 of the attack-times request; the
									// reply lands in onArenaInfo.
									String str = LocalizedText.getText(102, "di_\u8054\u7f51\u5237\u65b0\u4e2d", null);
									TipPanel.showAlert(str);
								} else if (v == 9) {
									// The intro text is cached in GameUi.messages[12]. When it is
									// absent it is requested, and the dialog opens on a later
									// press.
									String[] messages = GameUi.messages;
									if (messages != null && messages[12] != null) {
										pageMode = 3;
										GameUi.showDialog(messages[12], (short) 8313, null, 0);
									} else {
										GameUi.requestUseItem((byte) 12);
										String str = LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
										TipPanel.showAlert(str);
									}
								} else if (v == 10) {
									// A claimed bonus or a zero count only shows a note; otherwise
									// mode 4 waits for the claim confirmation.
									if (dailyBonusState == 1) {
										String str = LocalizedText.getText(2656, "di_\u63d0\u793a\u5df2\u9886\u7ade\u6280\u5956\u52b1", null);
										TipPanel.showCommandTip(str, 1);
									} else {
										if (dailyBonusCount == 0) {
											String str = LocalizedText.getText(2657, "di_\u65e0\u6392\u884c\u4e0d\u53ef\u9886", null);
											TipPanel.showCommandTip(str, 1);
										} else {
											pageMode = 4;
											String commandMsg = LayoutHelper.appendTextFormatted(new StringBuilder().append(hintText), "\n", 2658, "di_\u662f\u5426\u9886\u53d6", null);
											TipPanel.showCommandTip(commandMsg, 0);
										}
									}
								} else if (v == 11) {
									return 0;
								} else if (v == 12) {
									//冷却购买
									buyCooldownPending = true;
									// Works like button 7, but the prompt shows armyState as the
									// price.
									String msg = LocalizedText.getText(2659, "re_\u63d0\u793a\u8d2d\u4e70\u6311\u6218\u51b7\u5374", new String[][]{{"黄金", LayoutHelper.newBuilderWith("").append(armyState).toString()}});
									TipPanel.showCommandTip(msg, 0);
								}
							}
							// Checked on every frame the menu is idle. Once the cooldown has run
							// out it is cleared and the buttons are laid out again, which swaps
							// the cooldown button for refresh.
							if (cooldownMillis != 0) {
								if (PageMain.getCurTime() - cooldownStart > cooldownMillis) {
									cooldownMillis = 0;
									drawMainMenu();
								}
							}
						} else {
							return 0;
						}
					}
				}
			}
		} else if (pageMode == 1) {
			// opt 0 means returning to the main menu; the labelled block lets any branch jump
			// straight to that check.
			int opt = -1;
			manage: {
				// Second step after the fewer-than-five warning: 0 sends the battle, 1 cancels.
				if (challengeOpen) {
					int s = TipPanel.pollState();
					if (s == 0) {
						int count = 0;
						for (int i = 0; i < idsB.length; i++) {
							if (idsB[i] >= 0) {
								count++;
							}
						}
						long[] attackEnd = new long[count];
						for (int i = 0, index = 0; i < idsB.length; i++) {
							if (idsB[i] >= 0) {
								attackEnd[index++] = idsB[i];
							}
						}
						//发送攻城战消息
						sendBattle(opponentIds[challengeIndex], nValues[challengeIndex], battleFormation);
						// The battle request just queued carries the opponent id, that slot's
						// nValues entry (printed as its rank) and battleFormation; the team itself
						// is not part of the request.
						String str = LocalizedText.getText(1938, "di_\u63d0\u793a\u8fdb\u5165\u6218\u6597", null);
						TipPanel.showAlert(str);
						challengeOpen = false;
					} else if (s == 1) {
						challengeOpen = false;
					}
				} else {
					if (TipPanel.active) {
						int state = TipPanel.pollState();
						if (state >= 0) {
							TipPanel.active = false;
						}
					} else {
						if (TipPanel.handleBackInput() != 0) {
							// 0 is save or expedition, 1 return and 2 change strategy, following
							// the order in which showManage places them.
							int t = OverlayManager.handleGroupTouch("ArenaManage_teamadjust");
							if (t == 0) {
								//进攻
								if (strategyKind == 1) {
									// For strategy kind 1 the button only returns to the menu;
									// nothing is sent here.
									opt = 0;
									break manage;
								} else if (strategyKind == 0) {
									//判断进攻队伍人数
									if (idsB == null || idsB.length == 0) {
										TipDialog.showWrapped(LocalizedText.getText(2664, "di_\u672a\u914d\u7f6e\u8fdb\u653b\u9635\u5bb9", null), 1);
										opt = -1;
										break manage;
									} else {
										int count = 0;
										for (int i = 0; i < idsB.length; i++) {
											if (idsB[i] >= 0) {
												count++;
											}
										}
										if (count <= 0) {
											TipDialog.showWrapped(LocalizedText.getText(2664, "di_\u672a\u914d\u7f6e\u8fdb\u653b\u9635\u5bb9", null), 1);
											opt = -1;
											break manage;
										} else {
											long[] attackEnd = new long[count];
											for (int i = 0, index = 0; i < idsB.length; i++) {
												if (idsB[i] >= 0) {
													attackEnd[index++] = idsB[i];
												}
											}
											// Fewer than five filled slots asks for confirmation
											// first; the battle is then sent from the
											// challengeOpen branch on a later frame.
											if (count < 5) {
												challengeOpen = true;
												String msg = LocalizedText.getText(2665, "di_\u63d0\u793a\u4e0a\u9635\u5c06\u9886\u4e0d\u8db3", null);
												TipPanel.showCommandTip(msg, 0);
											} else {
												//发送攻城战消息
												sendBattle(opponentIds[challengeIndex], nValues[challengeIndex], battleFormation);
												String str = LocalizedText.getText(1938, "di_\u63d0\u793a\u8fdb\u5165\u6218\u6597", null);
												TipPanel.showAlert(str);
											}
										}
									}
								}
							} else if (t == 1) {
								//退出
								opt = 0;
								break manage;
							} else if (t == 2) {
								pageMode = 11;
								ArenaPage.showChangeStrategy();
							}
							// showFiveAdjust places slot i's two buttons one after the other, so
							// group index 2i is slot i's adjust button and 2i + 1 is its remove
							// button.
							int c = OverlayManager.handleGroupTouch("ArenaManage_fiveadjust");
							if (c >= 0) {
								if (c % 2 == 0) {
									pageMode = 8;
									arenaLevel = (short) (c / 2);
									// Left list width: at least the sample text's width, and at
									// least the count bar plus two arrows plus 20.
									int needLen = BasePaint.getStringWidth("武将名武将名99级勇士");
									int buttonsWidth = BaseRes.getResWidth(10250, 0) * 2;
									if (needLen < GameUi.getCountBarWidth() + buttonsWidth + 20) {
										needLen = GameUi.getCountBarWidth() + buttonsWidth + 20;
									}
									// When the right side would be at least 20 pixels wider than
									// image 9008, needLen is recomputed from that image's width by
									// LayoutHelper.resWidthOffset.
									if (LayoutHelper.sumDiffOffset(baseRect[2], -50, needLen, -5) >= BaseRes.getResWidth(9008, 0) + 20) {
										needLen = LayoutHelper.resWidthOffset(9008, 0, baseRect[2] - 50 - 5, -20);
									}
									//左边列表
									listRect2 = new short[4];
									listRect2[0] = (short) (baseRect[0] + 25);
									listRect2[1] = (short) (baseRect[1] + GameUi.listTop);
									listRect2[2] = (short) needLen;
									listRect2[3] = (short) (baseRect[3] - GameUi.listTop - (bottomMargin + 25));
									// rightRect takes the remaining width after a 5-pixel gap,
									// with the same top and height as the list.
									rightRect = new short[]{(short) (listRect2[0] + listRect2[2] + 5), listRect2[1],
											(short) LayoutHelper.sumDiffOffset(baseRect[2], -50, needLen, -5), listRect2[3]};
									OverlayManager.removeGroup("GenChooseCMD", true);
									if (OverlayManager.addGroup("GenChooseCMD") == 0) {
										ButtonList.addTextButton("GenChooseCMDsave", 17, 10677, 10677);
										ButtonList.addTextButton("GenChooseCMDreturn", 17, 2547, 2547);
										OverlayManager.addGroupItem("GenChooseCMD", "GenChooseCMDsave", baseRect[0] + 25, baseRect[1] + baseRect[3] - 15 - bottomMargin);
										OverlayManager.addGroupItem("GenChooseCMD", "GenChooseCMDreturn", baseRect[0] + baseRect[2] - 25 - columnPad, baseRect[1] + baseRect[3] - 15 - bottomMargin);
									}
									OverlayManager.removeGroup("GenChoosePAGE", true);
									if (OverlayManager.addGroup("GenChoosePAGE") == 0) {
										int bw = BaseRes.getResWidth(10250, 0), bh = BaseRes.getResHeight(10250, 0);
										int barWidth = GameUi.getCountBarWidth();
										ButtonList.addButton("GenChoosePAGEpre", bw, bh);
										ButtonList.addButton("GenChoosePAGEpost", bw, bh);
										int py = listRect2[1] + listRect2[3] - 5 - GameUi.getBarHeight();
										OverlayManager.addGroupItem("GenChoosePAGE", "GenChoosePAGEpre", listRect2[0] + (listRect2[2] - barWidth) / 2 - 5 - bw, py);
										OverlayManager.addGroupItem("GenChoosePAGE", "GenChoosePAGEpost", listRect2[0] + (listRect2[2] + barWidth) / 2 + 5, py);
									}
									//将武将ID存放到list2中
									long[] tmpIds = GeneralData.getActiveIds(0);
									// Only generals whose state is not 3 are offered. A first pass
									// counts them so list2Ids can be allocated at its exact size.
									boolean[] canUse = new boolean[tmpIds.length];
									int activeCount = 0;
									for (int i = 0; i < tmpIds.length; i++) {
										if (GeneralData.getState(0, GeneralData.indexOfId(0, tmpIds[i])) != 3) {
											canUse[i] = true;
											activeCount++;
										} else {
											canUse[i] = false;
										}
									}
									list2Ids = new long[activeCount];
									for (int i = 0, index = 0; i < tmpIds.length; i++) {
										if (canUse[i]) {
											list2Ids[index++] = tmpIds[i];
										}
									}
									pageIndex = 0;
									listHeight = BasePaint.getFontHeight() + 10;
									// Rows per page come from the list height minus the page bar.
									// For example, 340 pixels, a 30-pixel bar and a 20-pixel font
									// give listHeight 30 and (340 - 35) / 35 = 8 rows.
									itemsPerPage = (short) ((listRect2[3] - 5 - GameUi.getBarHeight()) / (listHeight + 5));
									if (list2Ids != null && list2Ids.length > 0) {
										// Pages round up, and an empty list still shows one page.
										pageCount = (short) (list2Ids.length / itemsPerPage + (list2Ids.length % itemsPerPage == 0 ? 0 : 1));
									} else {
										pageCount = 1;
									}
									int space = listRect2[3] - 5 - GameUi.getBarHeight();
									// Spare height is spread over itemsPerPage + 1 gaps: (305 - 8
									// * 30) / 9 = 7 in the example above.
									itemSpace = (space - listHeight * itemsPerPage) / (itemsPerPage + 1);
									OverlayManager.removeGroup("GenChooseGens", true);
									list2ItemIndex = 0;
									if (!(list2Ids == null || list2Ids.length <= 0)) {
										if (OverlayManager.addGroup("GenChooseGens") == 0) {
											// pageIndex is still 0 here, so buttons are made only
											// for the rows that exist on the first page.
											for (int i = 0; i < itemsPerPage; i++) {
												if (itemsPerPage * pageIndex + i >= list2Ids.length) {
													break;
												}
												ButtonList.addButton(LayoutHelper.concatStringInt("GenChooseGens", i), listRect2[2] - 10, listHeight);
												OverlayManager.addGroupItem("GenChooseGens", "GenChooseGens" + i, listRect2[0] + 5, (itemSpace + listHeight) * i + (listRect2[1] + itemSpace));
											}
										}
										// The team matching strategyKind is searched to mark which
										// generals are already placed.
										long[] checkList = null;
										if (strategyKind == 1) {
											checkList = attTeamIds2;
										} else if (strategyKind == 0) {
											checkList = idsB;
										}
										gensUsedBL = new boolean[list2Ids.length];
										for (int i = 0; i < gensUsedBL.length; i++) {
											for (int j = 0; j < checkList.length; j++) {
												if (list2Ids[i] == checkList[j]) {
													gensUsedBL[i] = true;
													break;
												}
											}
											if (!gensUsedBL[i]) {
												gensUsedBL[i] = false;
											}
										}
										// Preselects the general already in the chosen slot, or
										// else the first unused one, and turns its index into a
										// page and a row. Index 11 with 8 rows per page gives page
										// 1, row 3.
										int index = -1;
										if (checkList != null && checkList.length > 0 && arenaLevel < checkList.length) {
											long id = checkList[arenaLevel];
											for (int i = 0; i < list2Ids.length; i++) {
												if (list2Ids[i] == id) {
													index = i;
													break;
												}
											}
										}
										if (index == -1) { //没有配置则查找没有使用的
											int i = 0;
											do {
												if (!gensUsedBL[i]) {
													//找到
													break;
												}
												i++;
											} while (i < gensUsedBL.length);
											if (i < gensUsedBL.length) {
												pageIndex = (short) (i / itemsPerPage);
												list2ItemIndex = (short) (i % itemsPerPage);
											}
										} else {
											pageIndex = (short) (index / itemsPerPage);
											list2ItemIndex = (short) (index % itemsPerPage);
										}
									}
									// Recomputes selectedLevel and opponentOffset for the row now
									// under the cursor.
									updateSelection();
									int titleHeight = BaseRes.getResHeight(9005, 0);
									int startX = LayoutHelper.heightWithFont(titleHeight, 20);
									int startY = right_startY = BaseRes.getResHeight(1675, 0) + startX;
									// The right panel's height, after the title, the start offset,
									// image 9008 and the page bar, is split into five equal bands.
									right_everyHeight = (rightRect[3] - titleHeight - startY - BaseRes.getResHeight(9008, 0) - GameUi.getBarHeight()) / 5;
									OverlayManager.removeGroup("GenChooseRightSAdjust", true);
									if (OverlayManager.addGroup("GenChooseRightSAdjust") == 0) {
										ButtonList.addTextButton("GenChooseRightSAdjustaddtop", 22, 2551, 2551);
										ButtonList.addTextButton("GenChooseRightSAdjustrelieve", 22, 2564, 2564);
										ButtonList.addTextButton("GenChooseRightSAdjustadjust", 3, 2558, 2558);
										// The two count buttons are stacked in the third band,
										// next to image 9008; the adjust button is centred under
										// them.
										int y = LayoutHelper.scaledSum(right_everyHeight, 2, rightRect[1], titleHeight);
										int space0 = (BaseRes.getResHeight(9008, 0) - TipPanel.getItemHeight(22) * 2) / 3;
										int addTopX = (BaseRes.getResWidth(9008, 0) + rightRect[2]) / 2 + rightRect[0] - TipPanel.getItemWidth(22) - 10;
										OverlayManager.addGroupItem("GenChooseRightSAdjust", "GenChooseRightSAdjustaddtop", addTopX, y + space0);
										y += space0 * 2;
										OverlayManager.addGroupItem("GenChooseRightSAdjust", "GenChooseRightSAdjustrelieve", addTopX, TipPanel.getItemHeight(22) + y);
										OverlayManager.addGroupItem("GenChooseRightSAdjust", "GenChooseRightSAdjustadjust", (rightRect[2] - TipPanel.getItemWidth(3)) / 2 + rightRect[0], TipPanel.getItemHeight(22) + y);
									}
									//右边武将
									OverlayManager.removeGroup("GenChooseRightChooseSolider", true);
									OverlayManager.addGroup("GenChooseRightChooseSolider");
									int swidth = BaseRes.getResWidth(9005, 0), sheight = BaseRes.getResHeight(9005, 0);
									int left = (rightRect[2] - BaseRes.getResWidth(9008, 0)) / 2 + rightRect[0] + 10 + 5;

									soliderListLeft = BaseRes.getResWidth(8998, 0) + left;
									int scWidth = LayoutHelper.resWidthSum(9008, 0, -10, -5) - BaseRes.getResWidth(8998, 0);
									// Soldier slots per row: 400 pixels of width and 70-pixel
									// slots give 400 / 75 = 5 slots, and the 50 spare pixels add
									// 10 to each step.
									soliderCountPerRow = scWidth / (BaseRes.getResWidth(9005, 0) + 5);
									int diff = scWidth - BaseRes.getResWidth(9005, 0) * soliderCountPerRow;
									soliderDiff = diff / soliderCountPerRow;
									soliderRowIndex = 0;
									// The number of soldier rows rounds up from the team's type
									// count.
									soliderRowCount = soldierTypes[strategyKind].length / soliderCountPerRow + (soldierTypes[strategyKind].length % soliderCountPerRow == 0 ? 0 : 1);
									int sy = BaseRes.getResHeight(9005, 0) + rightRect[1];
									sy = LayoutHelper.resHeightSum(9008, 0, right_everyHeight * 3 + sy, 10);
									for (int i = 0; i < soliderCountPerRow; i++) {
										ButtonList.addButton("GenChooseRightChooseSolider" + i, swidth, sheight);
										OverlayManager.addGroupItem("GenChooseRightChooseSolider", "GenChooseRightChooseSolider" + i, (soliderDiff + swidth) * i + soliderListLeft, sy);
									}
									OverlayManager.removeGroup("GenChooseRightChooseSoliderPageCmd", true);
									if (OverlayManager.addGroup("GenChooseRightChooseSoliderPageCmd") == 0) {
										int bw = BaseRes.getResWidth(10250, 0), bh = BaseRes.getResHeight(10250, 0);
										int barWidth = GameUi.getCountBarWidth();
										int py = right_startY + right_everyHeight + sy;
										ButtonList.addButton("GenChooseRightChooseSoliderPageCmdpre", bw, bh);
										ButtonList.addButton("GenChooseRightChooseSoliderPageCmdpost", bw, bh);
										OverlayManager.addGroupItem("GenChooseRightChooseSoliderPageCmd", "GenChooseRightChooseSoliderPageCmdpre", (rightRect[2] - barWidth) / 2 + rightRect[0] - 10 - bw, py);
										OverlayManager.addGroupItem("GenChooseRightChooseSoliderPageCmd", "GenChooseRightChooseSoliderPageCmdpost", (rightRect[2] + barWidth) / 2 + rightRect[0] + 10, py);
									}

								} else {
									// An odd index removes the slot's general, sending id -1 with
									// type and count -1.
									sendGenChange(strategyKind, (byte) (c / 2), -1L, (short) -1, (short) -1);
								}

							}
						} else {
							// Back input on the manage screen returns to the menu.
							opt = 0;
						}
					}
				}
			}
			if (opt == 0) {
				pageMode = 0;
			}
		} else if (pageMode == 2) {
			// The shop, intro and daily bonus modes each return to the main menu when their
			// handler reports 0.
			int ret = handleShop();
			if (ret == 0) {
				pageMode = 0;
			}
		} else if (pageMode == 3) {
			int ret = GameUi.updateIllu();
			if (ret == 0) {
				pageMode = 0;
			}
		} else if (pageMode == 13) {
			// The intro opened from the top list returns to the top list.
			int ret = GameUi.updateIllu();
			if (ret == 0) {
				pageMode = 6;
			}
		} else if (pageMode == 4) {
			int s = TipPanel.pollState();
			if (s == 0) {
				// Confirming hands the claim to LayoutHelper.openWriteAndSend with code 25190;
				// either answer returns to the menu.
				LayoutHelper.openWriteAndSend("ArenaDailBonusMsg", "ArenaDailBonusMsg", "ArenaDailBonusMsg", (short) 25190);
				pageMode = 0;
			} else if (s == 1) {
				pageMode = 0;
			}
		} else if (pageMode == 5) {
			int opt = -1;
			// An open TipDialog takes the input first and is closed once it reports a result.
			if (TipDialog.isClosable()) {
				if (TipDialog.checkResult() >= 0) {
					TipDialog.closable = false;
				}
			} else {
				boolean ret = true;
				// The page is left on the return key or on record button 0; otherwise the list
				// gets the rest of the input.
				if (GameUi.handleReturnButton() == 0) {
					ret = false;
				} else {
					int ri = OverlayManager.handleGroupTouch("ArenaManage_record");
					if (ri == 0) {
						ret = false;
					} else {
						int tl = valneRen.gameHD.itemlist.ItemList.handleInput("ArenaManage_record_list");
						// Results of 10000 and above are treated as a row selection and update
						// selectedRecord.
						if (tl >= 10000) {
							selectedRecord = (short) valneRen.gameHD.itemlist.ItemList.getSelectedIndex("ArenaManage_record_list");
						}
						int s = OverlayManager.handleGroupTouch("ArenaManage_record_list");
						// A tap on a row's icon asks for that battle report, marks the row as read
						// and counts the unread rows again.
						if (s >= 0) {
							//发送请求战报消息
							String str = LocalizedText.getText(1684, "di_\u8054\u7f51\u8bf7\u6c42\u6218\u62a5", null);
							TipPanel.showAlert(str);
							lastRecordId = rTimes[s];
							MailPage2.checkMessage(rTimes[s]);
							long id0 = rTimes[s];
							MailPage2.isHeroMode = true;
							MailPage2.battleId = id0;
							rBytes[s] = 1;
							unreadCount = 0;
							for (int i = 0; i < rBytes.length; i++) {
								if (rBytes[i] == 0) {
									unreadCount++;
								}
							}
						}
						// Row buttons are placed again every frame to follow the scroll: the list
						// top, minus the scroll offset in entry 4, plus the row offset, plus 2.
						int listLen = valneRen.gameHD.itemlist.ItemList.getItemCount("ArenaManage_record_list");
						if (listLen > 0) {
							short[] listRect2 = valneRen.gameHD.itemlist.ItemList.getListRects("ArenaManage_record_list");
							int left = OverlayManager.getGroupItemX("ArenaManage_record_list", "ArenaManage_record_list" + 0);
							for (int i = 0; i < listLen; i++) {
								if (descriptions[i].equals("")) {
									OverlayManager.setGroupItemPosition("ArenaManage_record_list", LayoutHelper.concatStringInt("ArenaManage_record_list", i), -100 - columnPad,
										0);
								} else {
									OverlayManager.setGroupItemPosition("ArenaManage_record_list", LayoutHelper.concatStringInt("ArenaManage_record_list", i), left,
										listRect2[1] - listRect2[4] + valneRen.gameHD.itemlist.ItemList.getItemOffset("ArenaManage_record_list", i) + 2);
								}
							}
						}
					}
				}
				if (!ret) {
					opt = 0;
				}
			}
			if (opt == 0) {
				// Restores the share button on the way back to the main menu.
				Share.enableShare(Share.shareLabelD);
				pageMode = 0;
			}
		} else if (pageMode == 6) {
			int ret = handleTopList();
			if (ret == 0) {
				pageMode = 0;
			}
		} else if (pageMode == 8) {
			// Leaving the chooser rebuilds the manage screen for the same strategy kind.
			int opt = handleGenChoose();
			if (opt == 0) {
				pageMode = 1;
				ArenaPage.showManage(strategyKind);
			}
		} else if (pageMode == 9) {

			// Count input: a value of 0 or more is stored and -100 cancels, and both go back to
			// the chooser. Any other value keeps the input open.
			int newIndex = (((int) CountryPage.updateAdjustInput()));
			if (newIndex >= 0) { //取消时返回-100
				opponentOffset = (short) newIndex;
				pageMode = 8;
			} else if (newIndex == -100) {
				pageMode = 8;
			}
		} else if (pageMode == 10) {
			int ret = GameUi.updateIllu();
			if (ret == 0) {
				pageMode = 2;
			}
		} else if (pageMode == 11) {
			// 选择作战策略，-100 表示返回
			int opt = 2;
			if (TipPanel.active) {
				int s = TipPanel.pollState();
				if (s >= 0) {
					TipPanel.active = false;
				}
				opt = -1;
			} else {
				// s 0 and 1 pick those strategies, s 2 keeps the preset opt of 2, s 3 is the
				// full-screen area that dismisses the popup, and no touch keeps waiting with -1.
				int s = OverlayManager.handleGroupTouch("ArenaGenChangeStrategy");
				if (s == 0) {
					opt = 0;
				} else if (s == 1) {
					opt = 1;
				} else if (s != 2) {
					if (s == 3) {
						opt = -100;
					} else {
						opt = -1;
					}
				}
			}
			if (opt != -100) {
				if (opt >= 0) {
					// A request is sent only when the choice differs from the current strategy of
					// that kind; the mode returns to the manage screen either way.
					int currentStrategy = strategyKind == 0 ? primaryStrategy : defaultStrategy;
					if (opt != currentStrategy) {
						byte but = strategyKind;
						BaseIO.openDos("ArenaTeamStrategy");
						BaseIO.writeByte("ArenaTeamStrategy", but);
						BaseIO.writeByte("ArenaTeamStrategy", (byte) opt);
						byte[] msg = BaseIO.dos2DataArray("ArenaTeamStrategy");
						BaseIO.closeDos("ArenaTeamStrategy");
						PacketBuffer.addPacket((short) 25200, msg);
						String str1 = LocalizedText.getText(2626, "di_\u8bf7\u6c42\u4fee\u6539\u6218\u7565", null);
						TipPanel.showAlert(str1);
					}
					pageMode = 1;
				}

			} else {
				pageMode = 1;
			}

		} else if (pageMode == 12) {
			// Mode 12 plays a battle and returns to the rebuilt record list once it finishes.
			int ret = MailPage2.updateBattle();
			if (ret == 0) {
				pageMode = 5;
				drawRecordPanel();
			}
		} else if (pageMode == 13) {
			if (GameUi.updateIllu() == 0) {
				pageMode = 6;
			}
		}
		return -1;
	}
    public static short formationSlot;
    public static short genPage;
    public static short genPageCount;
    public static long[] secondLineup;
    public static short gensPerPage;
    public static long[] genIds;
    public static short genIndexOnPage;
    public static long[] firstLineup;
    public static short selectedSoldierType = -1;
    public static short selectedSoldierCount;
    // 0 selects firstLineup, 1 selects secondLineup
    public static byte lineupMode;
    public static int selectedShopItem = -1;
    public static int[][] soldierLimits;
    public static int soldierPage;
    public static short[] shopItemIds;
    public static short[] shopItemStock;
    public static int soldiersPerPage;
    public static short screenState;
    public static byte[] shopItemBought;
    public static short[] shopItemPrices;
    public static short[] shopItemIcons;
    public static String[] shopItemNames;
    public static short[] shopItemCounts;
    public static boolean showingItemDetail;
    public static short refreshCost;
    public static int arenaPoints;
    public static short refreshTimes;
    public static boolean confirmingRefresh;
    public static short[] shopItemTypes;
    public static short[][] genGrid;
    public static short[][] soldierGrid;
    public static long refreshTime;
    public static int topListPage;
    public static int topListPageCount;

    /**
     * Takes the general now under genPage and genIndexOnPage: with a soldier type chosen, the
     * soldier count is reset to that general's troop value, as a tap on a soldier type does.
     */
    public static void updateGenSelection() {
        // The flat index is genPage * gensPerPage + genIndexOnPage, so page 1, row 3 at 8 per page
        // is entry 11. An index past genIds changes nothing.
        if (genIds == null || genPage * gensPerPage + genIndexOnPage >= genIds.length) {
            return;
        }
        if (selectedSoldierType >= 0) {
            int location = GeneralData.readIndex(0, genIds[genPage * gensPerPage + genIndexOnPage]);
            // A general that is not found gives 0 troops.
            selectedSoldierCount = location >= 0 ? (short) GeneralData.getTroopLimit(0, location) : 0;
        }
    }

    /**
     * Chooser input, one step per frame: returns 0 to leave (the caller rebuilds the manage
     * screen) and -1 to stay. It checks, in order: an open popup, the back key, the
     * save/return/strategy buttons, the general page arrows, the general rows, the count buttons,
     * the soldier types and the soldier page arrows.
     */
    public static int handleGenChoose() {
        if (PopupManager.showing) {
            if (PopupManager.getResult() >= 0) {
                PopupManager.showing = false;
            }
            return -1;
        }
        if (valneRen.gameHD.TipPanel.handleBack() == 0) {
            return 0;
        }
        int handleGroupTouch = OverlayManager.handleGroupTouch("GenChooseCMD");
        if (handleGroupTouch == 0) {
            // Saving needs a general list, a chosen soldier type and a nonzero count. Each missing
            // item shows its own message and the chooser stays open.
            if (genIds == null || genIds.length <= 0) {
                TipDialog.showWrapped(LocalizedText.getText(2681, "di_\u65e0\u5c06\u9886\u4fe1\u606f", null), 1);
                return -1;
            } else if (selectedSoldierType == -1) {
                TipDialog.showWrapped(LocalizedText.getText(2682, "di_\u672a\u9009\u62e9\u5175\u79cd", null), 1);
                return -1;
            } else if (selectedSoldierCount == 0) {
                TipDialog.showWrapped(LocalizedText.getText(2683, "di_\u5175\u79cd\u6570\u6dfb\u52a0", null), 1);
                return -1;
            } else {
                long[] arr;
                // lineupMode 1 picks secondLineup and 0 picks firstLineup.
                if (lineupMode == 1) {
                    arr = secondLineup;
                } else if (lineupMode == 0) {
                    arr = firstLineup;
                } else {
                    arr = null;
                }
                long tempGenId = genIds[genPage * gensPerPage + genIndexOnPage];
                // Filling an empty slot refuses a general who is already elsewhere in the lineup;
                // replacing the general in an occupied slot skips that check.
                if (arr[formationSlot] == -1) {
                    for (int i = 0; i < arr.length; i++) {
                        if (arr[i] == tempGenId) {
                            TipDialog.showWrapped(LocalizedText.getText(2684, "di_\u5c06\u9886\u9635\u5bb9\u4e2d\u4e0d\u53ef\u8c03\u6574", null), 1);
                            return -1;
                        }
                    }
                }
                // Returns 0 right after queueing, so the manage screen is rebuilt before the reply
                // arrives.
                sendGenChange(lineupMode, (byte) formationSlot, tempGenId, selectedSoldierType, selectedSoldierCount);
                return 0;
            }
        }
        if (handleGroupTouch == 1) {
            return 0;
        }
        if (handleGroupTouch == 2) {
            // The strategy popup opens on top, and the rest of this frame's input is still
            // processed.
            pageMode = 11;
            initCurrentScreen();
        }
        handleGroupTouch = OverlayManager.handleGroupTouch("GenChoosePAGE");
        if (handleGroupTouch == 0) {
            if (genPage <= 0) {
                genPage = 0;
            } else {
                genPage = (short) (genPage - 1);
            }
            updateGenSelection();
        } else if (handleGroupTouch == 1) {
            // The next page is clamped to the last page, and the row is pulled back into range.
            // With 13 generals, 8 per page, page 1 and row 6, 14 >= 13, so the row becomes 13 - 8
            // - 1 = 4.
            genPage = genPage >= genPageCount - 1 ? (short) (genPageCount - 1) : (short) (genPage + 1);
            if (genPage * gensPerPage + genIndexOnPage >= genIds.length) {
                genIndexOnPage = (short) (genIds.length - genPage * gensPerPage - 1);
            }
            if (genIndexOnPage < 0) {
                genIndexOnPage = 0;
            }
            updateGenSelection();
        }
        if ((genIds != null) && (genIds.length > 0)) {
            handleGroupTouch = OverlayManager.handleGroupTouch("GenChooseGens");
            if (handleGroupTouch >= 0) {
                // Taps on empty rows of the last page are ignored.
                if ((genPage * gensPerPage + handleGroupTouch) <= (genIds.length - 1)) {
                    genIndexOnPage = (short) handleGroupTouch;
                    updateGenSelection();
                }
            }
        }
        if (genIds != null && genPage * gensPerPage + genIndexOnPage < genIds.length) {
            byte mode = 0;
            int templocation = GeneralData.readIndex(mode, genIds[genPage * gensPerPage + genIndexOnPage]);
            // The count buttons respond only when the general exists and a soldier type is chosen:
            // 0 sets the maximum, 1 clears type and count, 2 opens the count input in mode 9.
            if (templocation >= 0 && selectedSoldierType >= 0) {
                handleGroupTouch = OverlayManager.handleGroupTouch("GenChooseRightSAdjust");
                if (handleGroupTouch == 0) {
                    int temp = GeneralData.getTroopLimit(mode, templocation);
                    selectedSoldierCount = (short) temp;
                } else if (handleGroupTouch == 1) {
                    selectedSoldierCount = 0;
                    selectedSoldierType = -1;
                } else if (handleGroupTouch == 2) {
                    pageMode = 9;
                    // The input's label shows the soldierLimits entry of the chosen type, found by
                    // the type's position in the team's type list.
                    for (int i = 0; i < soldierTypes[lineupMode].length; i++) {
                        if (soldierTypes[lineupMode][i] == selectedSoldierType) {
                            int temp = GeneralData.getTroopLimit(mode, templocation);
                            CountryPage.openCountInput(0L, temp, (LocalizedText.getText(1299, "di_\u5e26\u5175\u6570\u91cf", null) + soldierLimits[lineupMode][i]), LocalizedText.getText(2078, "di_\u5e26\u5175\u6570", null));
                            return -1;
                        }
                    }
                }
            }
        }
        handleGroupTouch = OverlayManager.handleGroupTouch("GenChooseRightChooseSolider");
        int i = handleGroupTouch;
        if (i >= 0) {
            if (genIds == null || genIds.length <= 0) {
                TipDialog.showWrapped(LocalizedText.getText(2681, "di_\u65e0\u5c06\u9886\u4fe1\u606f", null), 1);
                return -1;
            }
            // The soldier index is soldierPage * soldiersPerPage + touch; picking a type also
            // resets the count to the general's limit.
            if (soldierPage * soldiersPerPage + i < soldierTypes[lineupMode].length) {
                selectedSoldierType = soldierTypes[lineupMode][soldierPage * soldiersPerPage + i];
                int temp = GeneralData.getTroopLimit(0, GeneralData.readIndex(0, genIds[genPage * gensPerPage + genIndexOnPage]));
                selectedSoldierCount = (short) temp;
            }
        }

        handleGroupTouch = OverlayManager.handleGroupTouch("GenChooseRightChooseSoliderPageCmd");
        if (handleGroupTouch == 0) {
            if (soldierPage > 0) {
                soldierPage--;
            } else {
                soldierPage = 0;
            }
        } else if (handleGroupTouch == 1) {
            // The next page stops at the last page.
            if (soldierPage + 1 < soldierPageCount) {
                soldierPage++;
            } else {
                soldierPage = soldierPageCount - 1;
            }
        }
        return -1;
    }

    /**
     * Shop input, one step per frame: returns 0 to leave and -1 to stay. A refresh confirmation
     * comes first, then any other popup, then the item detail, then the shop buttons and cells.
     */
    public static int handleShop() {
        int result;
        String str;
        int handleGroupTouch;
        if (confirmingRefresh) {
            handleGroupTouch = PopupManager.getResult();
            if (handleGroupTouch == 0) {
                PopupManager.showing = false;
                confirmingRefresh = false;
                // A refresh is sent only when the coins cover refreshCost; otherwise the shared
                // message at the end explains why.
                if (arenaCoins >= refreshCost) {
                    sendShopMsg((short) 2, (byte) 0);
                    PopupManager.showWaiting(LocalizedText.getText(2668, "di_\u8bf7\u6c42\u5237\u65b0\u7ade\u6280\u5546\u57ce", null));
                    return -1;
                }
                result = 2667;
                str = "di_\u63d0\u793a\u7ade\u6280\u5e01\u4e0d\u8db3\u5237\u65b0";
            } else {
                if (handleGroupTouch == 1) {
                    PopupManager.showing = false;
                    confirmingRefresh = false;
                }
                return -1;
            }
        } else if (PopupManager.showing) {
            if (PopupManager.getResult() >= 0) {
                PopupManager.showing = false;
            }
            return -1;
        } else if (showingItemDetail) {
            int returnTemp = 0;
            // Buy keeps the detail open while the purchase is pending. Return or the back key
            // closes it, and any other input leaves it open.
            if (GameUi.handleReturnButton() != 0) {
                handleGroupTouch = OverlayManager.handleGroupTouch("ItemDetail");
                if (handleGroupTouch == 0) {
                    sendShopMsg((short) 3, (byte) shopItemIds[selectedShopItem]);
                    PopupManager.showWaiting(LocalizedText.getText(874, "di_\u8054\u7f51\u8d2d\u4e70\u9053\u5177", null));
                    returnTemp = -1;
                } else if (handleGroupTouch != 1) {
                    returnTemp = -1;
                }
            }
            if (returnTemp == 0) {
                showingItemDetail = false;
            }
            return -1;
        } else {
            // The back key leaves the shop.
            if (valneRen.gameHD.TipPanel.handleBack() == 0) {
                return 0;
            }
            handleGroupTouch = OverlayManager.handleGroupTouch("ArenaManage_Shop");
            if (handleGroupTouch == 0) {
                confirmingRefresh = true;
                // The prompt shows the refresh cost and refreshTimes.
                PopupManager.showConfirm(LocalizedText.getText(2669, "re_\u8bf7\u6c42\u5237\u65b0\u7ade\u6280\u5546\u57ce\u9053\u5177", new String[][]{{"\u6d88\u8017", "" + refreshCost}, {"\u6b21\u6570", "" + refreshTimes}}), 0);
            } else if (handleGroupTouch == 1) {
                return 0;
            } else if (handleGroupTouch == 2) {
                // The shop intro text is cached in messages[13]. When it is absent it is
                // requested; otherwise mode 10 shows it over the shop.
                if ((((GameUi.messages == null) || (GameUi.messages[13] == null)))) {
                    GameUi.requestUseItem((byte) 13);
                    PopupManager.showWaiting(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                } else {
                    pageMode = 10;
                    GameUi.showDialog(((GameUi.messages[13])), (short) 8313, null, 0);
                }
            }

            int groupTouch = OverlayManager.handleGroupTouch("ArenaManage_shopitem");
            int i = groupTouch;
            if (i < 0) {
                return -1;
            }
            // The touch index is the cell number 0 to 8 and selects the entry with the same index.
            selectedShopItem = i;
            if (shopItemBought[i] == 1) {
                result = 2670;
                str = "di_\u63d0\u793a\u5df2\u8d2d\u4e70\u7ade\u6280\u9053\u5177";
            } else {
                // A bought entry or one with negative stock only shows a message; any other entry
                // opens the detail with buy and return buttons.
                if (shopItemStock[i] >= 0) {
                    showingItemDetail = true;
                    OverlayManager.removeGroup("ItemDetail", true);
                    if (OverlayManager.addGroup("ItemDetail") == 0) {
                        ButtonList.addButton("ItemDetailbuy", 17, 2560, 2560);
                        ButtonList.addButton("ItemDetailreturn", 17, 2547, 2547);
                        OverlayManager.addGroupItem("ItemDetail", "ItemDetailbuy", GameUi.dialogRect[0], GameUi.buttonY);
                        short[] dialogRect = GameUi.dialogRect;
                        OverlayManager.addGroupItem("ItemDetail", "ItemDetailreturn", dialogRect[0] + dialogRect[2] - buttonWidth, GameUi.buttonY);
                    }
                    return -1;
                }
                result = 905;
                str = "di_\u63d0\u793a\u9053\u5177\u4e0d\u8db3";
            }
        }
        TipDialog.showWrapped(LocalizedText.getText(result, str, null), 1);
        return -1;
    }

    /**
     * Top-list input: returns 0 on the return key or button 0. The arrows change the page, clamped
     * between 0 and pageTotal - 1, and rebuild the rows; button 3 opens the cached intro in mode
     * 13.
     */
    public static int handleTopList() {
        int handleGroupTouch;
        if (PopupManager.showing) {
            handleGroupTouch = PopupManager.getResult();
            if (handleGroupTouch >= 0) {
                PopupManager.showing = false;
            }
            return -1;
        }
        handleGroupTouch = GameUi.handleReturnButton();
        if (handleGroupTouch == 0) {
            return 0;
        }
        handleGroupTouch = OverlayManager.handleGroupTouch("ArenaMange_toplist");
        switch (handleGroupTouch) {
            case 0: {
                return 0;
            }
            case 1: {
                if (currentPage > 0) {
                    currentPage--;
                } else {
                    currentPage = 0;
                }
                showTopList();
            }
            break;
            case 2: {
                if (currentPage + 1 < pageTotal) {
                    // With pageTotal 0 the page stays where it is.
                    currentPage++;
                } else if (pageTotal > 0) {
                    currentPage = pageTotal - 1;
                }
                showTopList();
            }
            break;

            case 3: {
                if ((((GameUi.messages == null) || (GameUi.messages[14] == null)))) {
                    GameUi.requestUseItem((byte) 14);
                    PopupManager.showWaiting(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                } else {
                    pageMode = 13;
                    GameUi.showDialog(((GameUi.messages[14])), (short) 8313, null, 0);
                }
                break;
            }
            default:
                break;
        }

        // The list gets the input every frame so it can scroll.
        valneRen.gameHD.itemlist.ItemList.handleInput("ArenaMange_toplist");
        return -1;
    }
	/**
	 * Names for the pageMode values. The switch in drawArenaPage compares against them, while
	 * updateState uses the same numbers as literals.
	 */
	static final byte paPage = 0;
	static final byte onPage = 1;
	static final byte reChanging = 2;
	static final byte checkPaPage = 3;
	static final byte ophoIcon = 4;
	static final byte rePage = 5;
	static final byte rePage2 = 6;
	static final byte checkStra = 7;
	static final byte paPage2 = 8;
	static final byte gaPage = 9;
	static final byte ligePage = 10;
	static final byte strPage = 11;
	static final byte strBattle = 12;
	public static short[] strategyRect;
	public static int moveIndex;
	public static short[] tempDefArr;
	public static short[] combatPowers;
	public static byte selectState;

	/* 绘制竞技场界面 */
	public static void drawArenaPage() {
		// Draws the back buffer first, then the main panel with its header, body columns and menu
		// buttons, then the overlay of the current mode, and finally any popup and tip dialog on
		// top.
		GameUi.drawBackBuffer();
		if (pageMode != onPage || pageMode != reChanging
				|| pageMode != paPage2 || pageMode != ligePage) {
			PopupManager.drawPanel(baseRect[0], baseRect[1], baseRect[2],
					baseRect[3], 10657);
			GameUi.drawClippedBar(headerBounds[0], headerBounds[1],
					headerBounds[2], headerBounds[3]);
			GameUi.drawClippedBar(bodyRect[0], bodyRect[1], bodyRect[2],
					bodyRect[3]);
			// v1, the width of the total-troops label plus seven digits, is the label column
			// width; both header labels are centred in it.
			int v1 = BasePaint.getStringWidth(LocalizedText.getText(2660,
					"di_总兵力", null) + "9999999");// 顶部框长
			LayoutHelper.setColorDrawTextSumSimple(headerBounds[1], 5, 16777215, LocalizedText.getText(2661, "di_防守阵容", null), headerBounds[0] + 10 + (v1 - BasePaint.getStringWidth(LocalizedText.getText(2661, "di_防守阵容", null))) / 2, 0);

			// Adds up listBounds over the slots of attackTeam that hold a general, meaning an id
			// of 0 or more.
			int c = 0;
			if (attackTeam != null && attackTeam.length > 0) {
				for (int i = 0; i < attackTeam.length; i++) {
					if (attackTeam[i] >= 0) {
						c = c + listBounds[i];
					}
				}
			}
			// 如果总兵力大于0才显示文字
			if (c > 0) {
				String troopText = LocalizedText.getText(2660, "di_总兵力", null) + c;
				int troopX = headerBounds[0] + 10
						+ (v1 - BasePaint.getStringWidth(LocalizedText.getText(2660, "di_总兵力", null) + c)) / 2;
				int troopY = headerBounds[1] + 5 + BasePaint.getFontHeight() + 5;
				BasePaint.setColor(16777215);
				BasePaint.drawString(troopText, troopX, troopY, 0);
			}
			valneRen.game.TipDialog.drawBox(4, headerRect[0], headerRect[1],
					headerRect[2], headerRect[3]);
			// Each of the five slot frames takes a fifth of headerRect's width.
			int a1 = headerRect[2] / 5;
			int slotOffset = LayoutHelper.findPercent(9005, 0, a1, 2);
			int slotResWidth = BaseRes.getResWidth(9005, 0);
			int slotResHeight = BaseRes.getResHeight(9005, 0);
			int N = headerRect[0] + slotOffset;
			for (int a = 0; a < 5; a++) {
				BaseRes.drawPng(9005, a * a1 + (headerRect[0] + slotOffset),
						headerRect[1] + 5, 0);
				if (attackTeam != null && a < attackTeam.length
						&& attackTeam[a] != -1) {
					int i = GeneralData.indexOfId(0, attackTeam[a]);// 武将data下标
					if (i >= 0) {
						int class_h = GeneralData.getLevel(0, i);
						short har = GeneralData.getSkillPair(0, i);
						BaseRes.drawPng(har, LayoutHelper.alignResX(har, 0, slotResWidth, 2, N),
								headerRect[1] + 10, 0);
						short star = GeneralData.getGlowLevelOrDefault(0, i);
						if (star > 0) {
							int spriteId = GameUi.getIconId(star);// 根据星级取出不同精灵
							if (spriteId > 0) {
								int spriteX = LayoutHelper.resCenterX(har, 0, 2,
										LayoutHelper.alignResX(har, 0, slotResWidth, 2, N));
								int spriteY = headerRect[1] + 10 + BaseRes.getResHeight(har, 0) / 2;
								String spriteName = LayoutHelper.newBuilderWith("ArenalAdjustGeneralGuanhuan_").append(
										attackTeam[a]).toString();
								// The glow sprite is named after the general's id, so each general
								// keeps a single sprite across frames.
								BaseRes.newSprite(spriteName, spriteId, spriteX, spriteY);
								// 循环播放精灵
								if (1 == BaseRes.isPlaying(spriteName))
									BaseRes.playSprite(spriteName, 0, -1);
								LayoutHelper.setSpriteAndDraw(spriteName, spriteX, spriteName, spriteY,
										spriteName, spriteName, 0);
							}
						}
						// 右下角数字底图
						int badgeRight = N + slotResWidth;
						BaseRes.drawPng(10676, badgeRight - BaseRes.getResWidth(10676, 0),
								headerRect[1] + 5 + slotResHeight - BaseRes.getResHeight(10676, 0), 0);

						// 数字文字居中
						BasePaint.setColor(0xffffff);
						String typeText = "" + class_h;
						int badgeW = BaseRes.getResWidth(10676, 0);
						// The level text is centred on badge image 10676 at the slot's bottom
						// right corner.
						int textX = badgeRight - (BasePaint.getStringWidth("" + class_h) + badgeW) / 2;
						int badgeBottom = headerRect[1] + 5 + slotResHeight;
						int badgeH = BaseRes.getResHeight(10676, 0);
						BasePaint.drawString(typeText, textX,
								badgeBottom - (BasePaint.getFontHeight() + badgeH) / 2, 0);
						N += a1;
					}
				}
			}

			BasePaint.setColor(0xffffff);
			BasePaint.drawString(LocalizedText.getText(2662, "di_我的排行", null),
					bodyRect[0] + 10,
					bodyRect[1] + 5
							+ (valneRen.game.TipDialog.getItemHeight(27) - BasePaint.getFontHeight())
							/ 2, 0);
			/* 排名数字 */
			int numHeight = BaseRes.getResHeight(10368, 0);
			// Digit image 10368 is a strip of ten digits. Each digit is drawn by clipping to one
			// digit cell and shifting the strip left by that digit's column.
			int numWidth = BaseRes.getResWidth(10368, 0) / 10;
			String str = LayoutHelper.appendIntText(new StringBuilder(),
					battleFormation, "");
			int baseY = bodyRect[1]
					+ 5
					+ (valneRen.game.TipDialog.getItemHeight(27) - numHeight)
					/ 2;
			int baseX = LayoutHelper.paddedTextWidth(2662, "di_我的排行", null,
					bodyRect[0] + 10);
			int[] clip = BasePaint.getClip();
			for (int i = 0; i < str.length(); i++) {
				// The column is digit - 1 for 1 to 9 and 9 for 0, so battleFormation 205 draws
				// columns 1, 9 and 4.
				int pos = BaseUtil.intValue(str.substring(i, i + 1));
				BasePaint.setClip(baseX, baseY, numWidth, numHeight);
				// 数字图按1~9、0排列
				BaseRes.drawPng(10368,
						baseX - (pos == 0 ? 9 : pos - 1) * numWidth,
						baseY, 0);
				baseX += numWidth;
			}
			BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
			/* 绘制排行 */
			int x = bodyRect[0] + cellGap;
			int y = bodyRect[1] + 20 + valneRen.game.TipDialog.getItemHeight(27);
			int th_hjs = bodyRect[3] - 25 - valneRen.game.TipDialog.getItemHeight(27);
			int th_bg = BaseRes.getResHeight(8228, 0);
			// Each column box's spare height, after the rank frame, a text line, a button and
			// margins, is divided into four bands that space the icon, the rank text and the name.
			int xd = LayoutHelper.divide(th_hjs - th_bg - BasePaint.getFontHeight() - 10
					- valneRen.game.TipDialog.getItemHeight(22) - 5, 4);
			TipDialog.drawSeparator(bodyRect[0] + 15, valneRen.game.TipDialog.getItemHeight(22) + bodyRect[1] + 6, 10,
					bodyRect[2] - 30, false);
			// 排名图标
			short RANK_ICON_IDS[] = { 7845, 7844, 7843, 7842, 7846, 7849, 7848, 7847 };
			// Columns 0 to 2 show opponents. Column 3 shows the remaining challenges and, while it
			// runs, the cooldown.
			for (int i = 0; i < 4; i++, x += cellGap + columnGap) {
				if (i == 3) {
					int textY = y + 5;
					// 剩余挑战次数文字
					BasePaint.drawString(LocalizedText.getText(2663, "di_剩余挑战次数", null),
							x + (columnGap - BasePaint.getStringWidth(LocalizedText.getText(2663, "di_剩余挑战次数", null)))
											/ 2, textY, 0);
					// 剩余挑战次数数字
					int countY = BasePaint.getFontHeight() + 5 + textY;
					BasePaint.drawString(LayoutHelper.appendIntText(new StringBuilder(),
							challengeLeft, ""),
							x
									+ (columnGap - BasePaint.getStringWidth(""
											+ (int) challengeLeft)) / 2,
							countY, 0);
					int cooldownY = LayoutHelper.bottomInset(bodyRect[1], bodyRect[3], 5, 5)
							- valneRen.game.TipDialog.getItemHeight(22) - 5 - BasePaint.getFontHeight() * 2;
					// The countdown shows only while cooldownMillis is set and has not yet run
					// out. The remaining seconds are (length - elapsed) / 1000.
					if (cooldownMillis != 0 && (PageMain.getCurTime() - cooldownStart) <= cooldownMillis) {
						// 冷却时间文字
						BasePaint.drawString(LocalizedText.getText(73, "di_冷却时间", null),
								x
										+ (columnGap - BasePaint.getStringWidth(LocalizedText.getText(73, "di_冷却时间", null)))
												/ 2, cooldownY, 0);
						// 冷却时间实际时间
						int timeY = BasePaint.getFontHeight() + 5 + cooldownY;
						String timeText = "" + valneRen.game.TipDialog.formatTime((cooldownMillis - PageMain.getCurTime() + cooldownStart) / 1000L);
						// Centred using the width of a fixed sample time, so the text does not
						// shift as the digits change.
						int timeX = x + (columnGap - BasePaint.getStringWidth("12:12:12")) / 2;
						BasePaint.setColor(0xffffff);
						BasePaint.drawString(timeText, timeX, timeY, 0);
					}
					continue;
				}
				// Empty or missing opponent slots leave their column blank.
				if (opponentIds == null || i >= opponentIds.length
						|| opponentIds[i] < 0)
					continue;

				valneRen.game.TipDialog.drawBox(4, x, y, columnGap, th_hjs);
				BaseRes.drawPng(8228,
						LayoutHelper.alignResX(8228, 0, columnGap, 2, x), y + xd, 0);// 排行框图
				short pid2 = 7842;
				// An mValues entry of 0 to 7 picks an icon from RANK_ICON_IDS; any other value
				// keeps 7842.
				for (int i2 = 0; i2 < 8; i2++) {
					if (mValues[i] == i2) {
						pid2 = RANK_ICON_IDS[i2];
						break;
					}
				}

				BaseRes.drawPng(pid2,
						LayoutHelper.alignResX(pid2, 0, columnGap, 2, x),
						(BaseRes.getResHeight(8228, 0) - BaseRes.getResHeight(pid2, 0)) / 2 + y - 5, 0);

				// 排名+号码
				BasePaint.drawString(LocalizedText.getText(332, "di_排名", null)
						+ nValues[i],
						x + (columnGap - BasePaint.getStringWidth(LocalizedText.getText(332, "di_排名", null)
								+ nValues[i])) / 2, xd * 2 + y + th_bg, 0);
				int x2 = x + 5;
				int y2 = xd * 3 + y;

				valneRen.game.TipDialog.drawBox(4, x2, LayoutHelper.add(y2, th_bg), columnGap - 10,
						BasePaint.getFontHeight() + 10);

				// 用户名过长时滚动显示
				int nameWidth = BasePaint.getStringWidth(rankNames2[i]);
				int cellWidth = columnGap;
				if (nameWidth >= cellWidth - 10) {
					OverlayManager.updateScrollText(LayoutHelper.concatStringInt("ArenaMainAtt", i), rankNames2[i], x2,
							BasePaint.getFontHeight() + y2 + th_bg + 5, columnGap - 10, true, 0xffffff);
				} else {
					BasePaint.drawString(rankNames2[i], LayoutHelper.centerTextX(rankNames2[i], cellWidth, 2, x),
							BasePaint.getFontHeight() + y2 + th_bg + 5, 0);
				}
			}

			OverlayManager.drawGroup("Arena_Mainmenu");
			// Draws the badge over the record button while arenaRank is above 0.
			if (arenaRank > 0) {
				int btn_x = OverlayManager.getGroupItemX("Arena_Mainmenu",
						"Arena_Mainmenu_record");
				BaseRes.drawPng(10691, valneRen.game.TipDialog.getItemWidth(27) + btn_x - 2 - BaseRes.getResWidth(10691, 0) / 2,
						OverlayManager.getGroupItemY("Arena_Mainmenu",
								"Arena_Mainmenu_record") - 5, 0);
			}

			if (dailyBonusState == 0 && dailyBonusCount > 0) {
				BaseRes.runSprite("ArenaManageDailyBonusSprite");
				BaseRes.drawSprite("ArenaManageDailyBonusSprite", 0);
			}
			// The share button follows the rank digits, so it is placed using baseX as the digit
			// loop left it.
			if (pageMode == paPage) {
				baseX += 10;
				ShareDialog.drawShareButton(baseX, bodyRect[1] + 5, true);
			}

		}

		switch (pageMode) {
		case onPage:
			drawFiveAdjustPanel();
			break;
		case reChanging:
			drawShopPanel();
			break;
		case checkPaPage:
			GameUi.drawIlluDialog();
			break;
		case ophoIcon:
			PopupManager.drawPopup();
			break;
		case rePage:
			// 战斗记录
			GameUi.drawDialogTextShort((short) 10658);
			OverlayManager.drawGroup("ArenaManage_record");
			if (kBytes != null && kBytes.length != 0) {
				short[] rc = valneRen.gameHD.itemlist.ItemList.getListRects("ArenaManage_record_list");
				int rx = rc[0];
				int ry = rc[1];
				int rw = rc[2];
				int rh = rc[3];

				// When drawList returns false, the clip and the rows widen by 20 pixels.
				if (valneRen.gameHD.itemlist.ItemList.drawList("ArenaManage_record_list", rx + rw,
						ry + 5, rh - 10)) {
				} else {
					rw += 20;
				}

				int[] clip2 = BasePaint.getClip();
				BasePaint.setClip(rx, ry, rw, rh);

				// Same row height rule as drawRecordPanel, so the drawn rows line up with the
				// placed buttons.
				int ITEM_H = BasePaint.getFontHeight() + 10;
				if (ITEM_H < bottomMargin + 4)
					ITEM_H = bottomMargin + 4;
				int bw = valneRen.game.TipDialog.getItemWidth(2);
				int w1 = BaseRes.getResWidth(10662, 0) + 10;
				int w2 = BasePaint.getStringWidth("9999小时前") + 10;
				int ix = LayoutHelper.sumOfFour(rx, 5, w1, 5);
				int iw = rx + rw - ix - bw - 10;
				// The name width left over after the icon, the rank column and the time column.
				int maxNameW = LayoutHelper.offsetByTextWidth("99999",
						LayoutHelper.offsetByResWidth(10663, 0, iw - 5, -5), -5)
						- (BasePaint.getStringWidth("9999小时前") + 10);
				for (int i = 0; i < kBytes.length; i++) {
					// 背景
					int y = valneRen.gameHD.itemlist.ItemList.getItemOffset("ArenaManage_record_list", i) + (ry - rc[4]);
					// The row top follows the list scroll: the row offset plus the list top, minus
					// the scroll offset in rc[4].
					valneRen.game.TipDialog.drawBox(4, rx + 5, y, w1, ITEM_H);
					valneRen.game.TipDialog.drawBox(4, ix, y, iw, ITEM_H);
					LayoutHelper.drawResCenteredY(10662, 0, ITEM_H, 2, y,
							kBytes[i] == 1 ? 10662 : 10664, rx + 10, 0);
					int rankX = LayoutHelper.sumOfFour(rx, 10, w1, 5);
					int x;
					// A nonzero rank change draws an arrow and the number in red. Zero leaves the
					// same space blank, so the names line up.
					if (indices[i] != 0) {
						// 排名变化
						BaseRes.drawPng(kBytes[i] == 1 ? 10663 : 10665, rankX,
								(ITEM_H - BaseRes.getResHeight(10663, 0)) / 2 + y, 0);
						int textX = BaseRes.getResWidth(10663, 0) + 5 + rankX;
						String st = LayoutHelper.appendIntText(
								new StringBuilder(), indices[i], "");
						int r = (ITEM_H - BasePaint.getFontHeight()) / 2 + y;
						BasePaint.setColor(0xff0000);
						BasePaint.drawString(st, textX, r, 0);
						x = BasePaint.getStringWidth("99999") + 5 + textX;
					} else {
						x = LayoutHelper.addTextWidth("99999", 5,
								LayoutHelper.addResWidth(10663, 0, 5, rankX));
					}
					{ // 名字，等级
						StringBuilder sb = new StringBuilder();
						sb.append(labels[i]);
						sb.append("(");
						String st = LayoutHelper.appendIntFormattedText(sb,
								flags[i], 1586, "di_级", null, ")");
						// Long names scroll within maxNameW; short ones are centred in it.
						if (BasePaint.getStringWidth(st) > maxNameW) {
							OverlayManager.updateScrollText(LayoutHelper.concatStringInt("ArenaRecordName", i), st, x,
									LayoutHelper.fontQuotientPlus(ITEM_H, 2, y), maxNameW, true, 0xffffff);
						} else {
							LayoutHelper.setColorDrawTextFontOffset(ITEM_H, 2, y, 0xffffff, st,
									LayoutHelper.centerTextX(st, maxNameW, 2, x), 0);
						}
					}
					BasePaint.setColor(0xffffff);
					long recordTime = pTimes[i];
					// Age in seconds against currentTime. 30 days or more prints months, then
					// days, hours and minutes, and anything under a minute prints seconds; for
					// example, 200000 seconds prints 2 days.
					long sec = (currentTime - recordTime) / 1000L;
					String stm;
					if (sec >= 2592000L) {
						stm = LocalizedText.getText(2676, "re_时间月前",
								new String[][] { { "时间",
										LayoutHelper.newBuilderWith("").append(sec / 2592000L).toString() } });
					} else if (sec >= 86400L) {
						stm = LocalizedText.getText(2677, "re_时间天前",
								new String[][] { { "时间",
										LayoutHelper.newBuilderWith("").append(sec / 86400L).toString() } });
					} else if (sec >= 3600L) {
						stm = LocalizedText.getText(2678, "re_时间小时前",
								new String[][] { { "时间",
										LayoutHelper.newBuilderWith("").append(sec / 3600L).toString() } });
					} else if (sec >= 60L) {
						stm = LocalizedText.getText(2679, "re_时间分钟前",
								new String[][] { { "时间",
										LayoutHelper.newBuilderWith("").append(sec / 60L).toString() } });
					} else {
						stm = LocalizedText.getText(2680, "re_时间秒前",
								new String[][] { { "时间", "" + sec } });
					}
					LayoutHelper.drawTextFontOffset(ITEM_H, 2, y, stm,
							iw + ix - (BasePaint.getStringWidth(stm) + w2) / 2, 0);

					// Draws a highlight frame, 3 pixels larger on each side, around both boxes of
					// row recordRank.
					if (i == recordRank) {
						int rectx1 = rx + 2;
						int y1 = y - 3;
						int recth1 = ITEM_H + 6;
						valneRen.game.TipDialog.drawBox(3, rectx1, y1, w1 + 6, recth1);
						valneRen.game.TipDialog.drawBox(3, ix - 3, y1, iw + 6, recth1);
					}
				}
				OverlayManager.drawGroup("ArenaManage_record_list");

				if (arenaRank > 0) {
					int itemW = valneRen.game.TipDialog.getItemWidth(2);
					int iconW = BaseRes.getResWidth(10691, 0);
					// An unread badge needs arenaRank above 0 and an rBytes entry of 0.
					for (int i = 0; i < kBytes.length; i++) {
						if (rBytes[i] == 0) {
							BaseRes.drawPng(10691,
									OverlayManager.getGroupItemX("ArenaManage_record_list",
											"ArenaManage_record_list" + i)
											+ itemW - iconW + 5,
									OverlayManager.getGroupItemY("ArenaManage_record_list",
											"ArenaManage_record_list" + i) - 3, 0);
						}
					}
				}

				BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
			} else {
				// Without records, the dialog shows a fixed note instead of the list.
				String readyText = LocalizedText.getText(2675, "di_暂无记录",
						null);
				BasePaint.drawString(readyText, GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 10,
						0);
			}
			break;
		case rePage2:
			drawToplistPanel();
			break;
		case paPage2:
			drawArenaPage2();
			break;
		case gaPage:
			// The count input is drawn over the chooser.
			drawArenaPage2();
			EmbattleGeneral.draw();
			break;
		case ligePage:
			// The shop intro is drawn over the shop.
			drawShopPanel();
			GameUi.drawIlluDialog();
			break;
		case strPage:
			drawFiveAdjustPanel();
			// Strategy popup: a box at strategyRect, icon 10201 to the left of its bottom, and the
			// three strategy buttons.
			valneRen.game.TipDialog.drawBox(0, strategyRect[0], strategyRect[1],
					strategyRect[2], strategyRect[3]);
			int iconX = LayoutHelper.offsetByResWidth(10201, 0, strategyRect[0], -5);
			int rectBottom = strategyRect[1] + strategyRect[3];
			BaseRes.drawPng(10201, iconX,
					rectBottom - (BaseRes.getResHeight(10201, 0) + bottomMargin) / 2, 0);
			OverlayManager.drawGroup("ArenaGenChangeStrategy");
			break;
		case strBattle:
			StrategyBattle.draw();
			break;
		case 13:
			GameUi.drawIlluDialog();
			break;
		default:
			break;
		}
		if (valneRen.game.TipDialog.popupVisible) {
			PopupManager.drawPopup();
		}
		if (TipDialog.isShowing()) {
			TipDialog.draw();
		}
	}
	public static short[] rects;
	public static byte sideMode;
	public static int slotIndex;
	public static String[] tipLines;
	public static short[] bodyLayout;
	public static int viewState;
	public static short[] itemInfo;
	public static byte panelMode;

	/**
	 * Draws the five slot cells of the team picked by sideMode (1: attackTeam with cooldownBounds
	 * and listBounds; 0: idsB with levelsB and powersB), then the manage buttons and the current
	 * strategy.
	 */
	public static void drawFiveAdjustPanel() {
		TipPanel.drawReturnButton(sideMode == 1 ? baseRect[0] : (sideMode == 0 ? baseRect[0] : baseRect[0]), sideMode == 1 ? baseRect[1] : (sideMode == 0 ? baseRect[1] : baseRect[1]), sideMode == 1 ? baseRect[2] : (sideMode == 0 ? baseRect[2] : baseRect[2]), sideMode == 1 ? baseRect[3] : (sideMode == 0 ? baseRect[3] : baseRect[3]), 10688);
		GameUi.drawClippedBar(rects[0], rects[1], rects[2], rects[3]);
		long arr[] = null;
		short arr2[] = null, arr3[] = null;
		if (sideMode == 1) {
			arr = attackTeam;
			arr2 = cooldownBounds;
			arr3 = listBounds;
		} else if (sideMode == 0) {
			arr = idsB;
			arr2 = levelsB;
			arr3 = powersB;
			
			// In side 0 the chosen opponent's troop summary and a separator take up the top line.
			BasePaint.drawString(emptyText, rects[0] + 15, rects[1] + 8, 0);
			TipDialog.drawButton(rects[0] + 20, rects[1] + 12 + BasePaint.getFontHeight(), 10, rects[2] - 40, false);
		}
		final int cellSize = cellW;
		final int startX = rects[0] + 10;
		final int baseY = buttonWidth;
		// The height left in a cell after the slot image, three text lines and two buttons; a
		// fifth of it spaces the parts vertically.
		final int topPadding = baseY - BaseRes.getResHeight(9005, 0) - BasePaint.getFontHeight() * 2 - (BasePaint.getFontHeight() + 10) - TipPanel.getItemHeight(22) * 2;
		final int spacing = (topPadding - 5 * 0) / 5;
		int active = -1;
		// The slot whose button is selected draws the highlighted empty frame. Its index is
		// selectedIndex / 2 because each slot owns two group entries.
		if (OverlayManager.selectedGroup != null && OverlayManager.selectedGroup.equals("ArenaManage_fiveadjust") && OverlayManager.selectedIndex >= 0) {
			active = (int) (OverlayManager.selectedIndex / 2);
		}
		for (int idx = 0; idx < 5; ++idx) {
			// A cell's x is startX + idx * (cellW + 10).
			int x = startX + cellSize * idx + 10 * idx;
			TipPanel.drawFrame(4, x, buyCount, cellW, buttonWidth);
			boolean occupied = arr != null && idx < arr.length && arr[idx] >= 0;
			if (occupied) {
				int idx1 = GeneralData.indexOfId(0, arr[idx]);
				if (idx1 >= 0) {
					String name = GeneralData.getNoteText(0, idx1);
					int hName = GeneralData.getLevel(0, idx1);
					String tName = GeneralData.getGeneralNameAt(0, idx1);
					short bg = GeneralData.getSkillPair(0, idx1);
					String levelName = TowerData.getName(arr2[idx]);
					short powerV = arr3[idx];
					StringBuilder powerText = new StringBuilder();
					powerText.append(levelName);
					// Zero troops print a marker instead of 0.
					if (powerV == 0) {
						powerText.append(":\u65E0");
					} else {
						powerText.append("\uFF1A").append(arr3[idx]);
					}
					String strPower = powerText.toString();
					String strLv = new StringBuilder().append(hName)
							.append(LocalizedText.getText(1586, "di_\u7EA7", null)).append(tName).toString();
					BaseRes.drawPng(9005, (cellSize - BaseRes.getResWidth(9005, 0)) / 2 + x, buyCount + spacing, 0);
					
					int eicon;
					BaseRes.drawPng(bg, (cellW - BaseRes.getResWidth(bg, 0)) / 2 + x, buyCount + spacing + 5, 0);
					short level = GeneralData.getRankLevel(0, idx1);
					if (level > 0 && (eicon = GameUi.getIconId(level)) > 0) {
						int ex = BaseRes.getResWidth(bg, 0) / 2 + (cellW - BaseRes.getResWidth(bg, 0)) / 2 + x;
						int ey = buyCount + spacing + 5 + BaseRes.getResHeight(bg, 0) / 2;
						String key = new StringBuilder("ArenalAdjustGeneralGuanhuan_").append(arr[idx])
								.toString();
						BaseRes.newSprite(key, eicon, ex, ey);
						if (1 == BaseRes.isPlaying(key)) {
							BaseRes.playSprite(key, 0, -1);
						}
						LayoutHelper.placeAndDrawSprite(key, ex, key, ey, key, key, 0);
					}
					// The name frame sits one spacing below the slot image; the level and troop
					// lines follow, each one text line plus one spacing further down.
					int py = buyCount + spacing + BaseRes.getResHeight(9005, 0) + spacing;
					TipDialog.drawFrame(1, x + 5, py, cellW - 10, BasePaint.getFontHeight() + 10);
					BasePaint.setColor(0xFFFFFF);
					BasePaint.drawString(name, x + (cellW - BasePaint.getStringWidth(name)) / 2, py + 5, 0);
					BasePaint.setColor(0xFFFFFF);
					BasePaint.drawString(strLv, x + (cellW - BasePaint.getStringWidth(strLv)) / 2,
							py + 10 + BasePaint.getFontHeight() + spacing, 0);
					BasePaint.setColor(0xFFFFFF);
					BasePaint.drawString(strPower,
							x + (cellW - BasePaint.getStringWidth(strPower)) / 2, py + 10 + BasePaint.getFontHeight()
									+ spacing + BasePaint.getFontHeight() + spacing,
							0);
				}
			} else {
				int frame = active == idx ? 10686 : 10667;
				BaseRes.drawPng(frame, (cellW - BaseRes.getResWidth(10667, 0)) / 2 + x, (buttonWidth - BaseRes.getResHeight(10667, 0)) / 2 + buyCount, 0);
			}
		}
		OverlayManager.drawGroup("ArenaManage_teamadjust");
		OverlayManager.drawGroup("ArenaManage_fiveadjust");
		// Side 1 shows defaultStrategy, and any other side shows primaryStrategy.
		String menuTitle = LocalizedText.getText(2666, "di_\u5F53\u524D\u7B56\u7565", null) + arenaMenuLabels[sideMode == 1 ? defaultStrategy : primaryStrategy];
		int startY = baseRect[1] + baseRect[3] - 15 - (BasePaint.getFontHeight() + bottomMargin) / 2;
		TipPanel.drawShadowText(menuTitle, baseRect[0] + 25 + columnGap + 30 + TipPanel.getItemWidth(18) + 10, startY, 1125928, 10452794, 0);
	}
	/**
	 * Draws the current page of the top list inside the dialog: a frame per row, the rank digits,
	 * the name with level and the right-column label, then the page arrows and the counter.
	 */
	public static void drawToplistPanel() {
		GameUi.drawDialogTextShort((short) 8308);
		short[] rs = valneRen.gameHD.itemlist.ItemList.getListRects("ArenaMange_toplist");
		int[] clip = BasePaint.getClip();
		int w = rs[2];
		// Without a scroll bar the rows take 20 extra pixels.
		if (!valneRen.gameHD.itemlist.ItemList.drawList("ArenaMange_toplist", rs[0] + rs[2], rs[1] + 5, rs[3] - 10)) {
			w += 20;
		}
		BasePaint.setClip(rs[0], rs[1], w, rs[3]);
		int count = valneRen.gameHD.itemlist.ItemList.getItemCount("ArenaMange_toplist");
		int drawY = rs[1] - rs[4];
		// Row height is the icon height of style 14 plus 10, but at least one text line plus 10,
		// matching showTopList.
		int each = TipPanel.getIconHeight(14) + 10;
		if (each < BasePaint.getFontHeight() + 10) {
			each = BasePaint.getFontHeight() + 10;
		}
		int codeW = BasePaint.getStringWidth("\u56FD\u5BB6\uFF1AAFG");
		// country column sits at the right edge of the row
		int x = rs[0] + w - 10 - codeW;
		int spriteH = BaseRes.getResHeight(10367, 0);
		int stepX = BaseRes.getResWidth(10367, 0) / 10;
		// The name column starts three digit widths plus 25 pixels in and ends where the right
		// column begins.
		int x1 = stepX * 3 + (rs[0] + 25);
		int drawW = x - x1;
		for (int i = 0; i < count; ++i) {
			int oy = valneRen.gameHD.itemlist.ItemList.getItemOffset("ArenaMange_toplist", i);
			int x0 = rs[0] + 5;
			int y0 = drawY + oy;
			TipPanel.drawFrame(4, x0, y0, w - 10, each);
			int[] clip1 = BasePaint.getClip();
			int spriteY = y0 + (each - spriteH) / 2;
			int y1;
			int y2;
			// clip the rank digits to the visible part of the list
			if (spriteY < rs[1]) {
				// y1 and y2 are the top and the height of the visible part of the digits. A row
				// cut by the list top keeps only its lower part, and a row below the bottom gets
				// height 0.
				y2 = spriteY + spriteH - rs[1];
				if (y2 < 0) {
					y2 = 0;
				}
				y1 = rs[1];
			} else if (spriteY + spriteH > rs[1] + rs[3]) {
				y2 = spriteY > rs[1] + rs[3] ? 0 : rs[1] + rs[3] - spriteY;
				y1 = spriteY;
			} else {
				y1 = spriteY;
				y2 = spriteH;
			}
			// rank is drawn digit by digit from a strip of ten digit images
			if (rankIds[currentPage * listCount + i] < 10) {
				// Ranks below 10 draw one centred digit at column rank - 1; rank 7 uses column 6.
				BasePaint.setClip(rs[0] + 15 + stepX / 2, y1, stepX, y2);
				BaseRes.drawPng(10367, rs[0] + 15 + stepX / 2 - (rankIds[currentPage * listCount + i] - 1) * stepX, spriteY, 0);
			} else {
				// Two-digit ranks use column tens - 1 and then ones - 1, with 0 at column 9: rank
				// 25 draws columns 1 and 4, and rank 10 draws columns 0 and 9.
				BasePaint.setClip(rs[0] + 15, y1, stepX, y2);
				BaseRes.drawPng(10367, rs[0] + 15 - (rankIds[currentPage * listCount + i] / 10 - 1) * stepX, spriteY, 0);
				BasePaint.setClip(rs[0] + 15 + stepX, y1, stepX, y2);
				BaseRes.drawPng(10367,
						rs[0] + 15 + stepX - (rankIds[currentPage * listCount + i] % 10 == 0 ? 9 : rankIds[currentPage * listCount + i] % 10 - 1) * stepX, spriteY, 0);
			}
			BasePaint.setClip(clip1[0], clip1[1], clip1[2], clip1[3]);
			String info = rankNames[currentPage * listCount + i] + "(" + rankScores[currentPage * listCount + i]
					+ LocalizedText.getText(1586, "di_\u7EA7", null) + ")";
			// Limited platforms put the level text before the number.
			if (RegisterPage.isLimitedPlatform()) {
				info = rankNames[currentPage * listCount + i] + "(" + LocalizedText.getText(1586, "di_\u7EA7", null)
						+ rankScores[currentPage * listCount + i] + ")";
			}
			// scroll text
			if (BasePaint.getStringWidth(info) >= drawW) {
				OverlayManager.updateScrollText("ArenaToplistRoleName" + i, info, x1, y0 + 5, drawW, true, 0xFFFFFF);
			} else {
				BasePaint.setColor(0xFFFFFF);
				BasePaint.drawString(info, x1 + (drawW - BasePaint.getStringWidth(info)) / 2, y0 + 5,
						0);
			}
			if (BasePaint.getStringWidth(menuLabels[currentPage * listCount + i]) >= codeW) {
				OverlayManager.updateScrollText("ArenaToplistCountry" + i, menuLabels[currentPage * listCount + i], x, y0 + 5, codeW, true, 0xFFFFFF);
			} else {
				BasePaint.setColor(0xFFFFFF);
				BasePaint.drawString(menuLabels[currentPage * listCount + i], x,
						y0 + 5, 0);
			}
		}
		BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
		OverlayManager.drawGroup("ArenaMange_toplist");
		// The arrow whose group index is selected (1 previous, 2 next) draws the pressed image
		// 10251.
		int pre = -1;
		if (OverlayManager.selectedGroup != null && OverlayManager.selectedGroup.equals("ArenaMange_toplist")) {
			pre = OverlayManager.selectedIndex;
		}
		BaseRes.drawPng(pre == 1 ? 10251 : 10250, OverlayManager.getGroupItemX("ArenaMange_toplist", "ArenaMange_toplistpre"),
				OverlayManager.getGroupItemY("ArenaMange_toplist", "ArenaMange_toplistpre"), 2);
		BaseRes.drawPng(pre == 2 ? 10251 : 10250, OverlayManager.getGroupItemX("ArenaMange_toplist", "ArenaMange_toplistpost"),
				OverlayManager.getGroupItemY("ArenaMange_toplist", "ArenaMange_toplistpost"), 0);
		GameUi.drawCountBarWide(GameUi.dialogRect[0] + GameUi.dialogRect[2] / 2, OverlayManager.getGroupItemY("ArenaMange_toplist", "ArenaMange_toplistpost"),
				currentPage + 1, pageTotal);
	}
	/**
	 * Draws the shop: a 3 by 3 grid of entries, each with icon, name, price, a bought mark and a
	 * highlight on lastIndex. It adds the coin balance above the grid, the shop buttons, and,
	 * while busy, the detail view of entry lastIndex.
	 */
	public static void drawShopPanel() {
		TipPanel.drawReturnButton(baseRect[0], baseRect[1], baseRect[2], baseRect[3], 10656);
		GameUi.drawClippedBar(shopLayout[0], shopLayout[1], shopLayout[2], shopLayout[3]);
		int w = BaseRes.getResWidth(10370, 0);
		int h = BaseRes.getResHeight(10370, 0);
		// Same four-gap split as drawGoods, so the drawn cells match the touch areas.
		int wd = (shopLayout[2] - w * 3) / 4;
		int hd = (shopLayout[3] - h * 3) / 4;
		int wn = wd;
		int hn = hd;
		int desiredW = shopLayout[0] + wn;
		int start = shopLayout[1] + hn;
		int colors[] = new int[]{14013395, 2342629, 2420745, 0xFFFF00};
		int size = BaseRes.getResWidth(9005, 0);
		int size2 = BaseRes.getResWidth(10661, 0);
		int wlength = BaseRes.getResWidth(10370, 0) - size;
		int hlength = BaseRes.getResHeight(10370, 0);
		for (int i = 0; i < 3; ++i) {
			for (int j = 0; j < 3; ++j) {
				BaseRes.drawPng(10370, desiredW, start, 0);
				String str = "";
				int idxIcon = 0;
				// The cell index is row * 3 + column, the same order as the touch areas.
				if (bBytes[i * 3 + j] == 1) {
					idxIcon = SkillData.getMaxLevelById(itemPrices[i * 3 + j]);
					// The colour comes from the cell's grade in cBytes, and the name gets that
					// grade's label in parentheses.
					int color = colors[cBytes[i * 3 + j]];
					BasePaint.setColor(color);
					int byRes = TaskTable.indexOfKey(itemPrices[i * 3 + j]);
					String nameItem = byRes >= 0 ? TaskTable.texts[byRes] : "";
					str = new StringBuilder().append(nameItem)
							.append("(").append(SkillData.levelNames[cBytes[i * 3 + j]])
							.append(")").toString();
				} else if (bBytes[i * 3 + j] == 0) {
					BasePaint.setColor(0xD0D0D0);
					idxIcon = TextTable.getIcon(itemPrices[i * 3 + j]);
					str = TextTable.getTitle(itemPrices[i * 3 + j]);
				}
				final int draw_x2 = desiredW + 8;
				final int draw_y2 = start + 7;
				BaseRes.drawPng(idxIcon, draw_x2, draw_y2, 0);
				final int textX = desiredW + size;
				int drawWidth = wlength;
				BasePaint.drawString(str, textX + (drawWidth - BasePaint.getStringWidth(str)) / 2,
						start + (hlength / 2 - BasePaint.getFontHeight()) / 2, 0);
				drawWidth = wlength - size2;
				int sizeHv = BaseRes.getResHeight(10661, 0);
				String sv = "" + itemCode[i * 3 + j];
				// The price is centred as if it were six digits wide, so the coin icon does not
				// move with the number.
				int coinX = textX + (drawWidth - BasePaint.getStringWidth("999999")) / 2;
				int startV = start + hlength / 2;
				BaseRes.drawPng(10661, coinX,
						startV + (hlength / 2 - sizeHv) / 2, 0);
				BasePaint.drawString(sv, coinX + 5 + size2, startV + (hlength / 2 - BasePaint.getFontHeight()) / 2, 0);
				if (aBytes[i * 3 + j] == 1) {
					BaseRes.drawPng(10682, desiredW + 30, start + (hlength - BaseRes.getResHeight(10682, 0)) / 2, 0);
				}
				if (lastIndex == i * 3 + j) {
					TipPanel.drawFrame(3, desiredW - 3, start - 3, w + 6, h + 6);
				}
				desiredW = desiredW + wn + w;
			}
			desiredW = shopLayout[0] + wn;
			start = start + hn + h;
		}
		final int h2 = BasePaint.getFontHeight() + 10;
		final int w2 = BasePaint.getStringWidth("99999999999") + 10;
		// The coin box is right-aligned above the grid and wide enough for eleven digits.
		desiredW = shopLayout[0] + shopLayout[2] - w2;
		start = shopLayout[1] - h2 - 5;
		TipPanel.drawFrame(4, desiredW, start, w2, h2);
		
		String s1 = new StringBuilder().append(arenaCoins).append("").toString();
		BasePaint.setColor(0xD0D0D0);
		BasePaint.drawString(s1, desiredW + 5, start + 5, 0);
		int w21 = BaseRes.getResWidth(10660, 0);
		hlength = BaseRes.getResHeight(10660, 0);
		BaseRes.drawPng(10660, desiredW - w21 - 5, start + (h2 - hlength) / 2, 0);
		OverlayManager.drawGroup("ArenaManage_Shop");
		// Detail view of entry lastIndex: icon and name, the price and balance rows, then a
		// description box that fills the rest of the dialog.
		if (busy) {
			GameUi.drawDialogTextShort((short) 10681);
			String str = "";
			int drawY = GameUi.dialogRect[4] + 20;
			int drawX = GameUi.dialogRect[0] + 20;
			int color = 0;
			int[] colors2 = new int[]{14013395, 2342629, 2420745, 0xFFFF00};
			if (bBytes[lastIndex] == 1) {
				color = colors2[cBytes[lastIndex]];
				BaseRes.drawPng(SkillData.getMaxLevelById(itemPrices[lastIndex]), drawX + 5, drawY + 5, 0);
				int byRes = TaskTable.indexOfKey(itemPrices[lastIndex]);
				str = new StringBuilder().append(byRes >= 0 ? TaskTable.texts[byRes] : "")
						.append("(").append(SkillData.levelNames[cBytes[lastIndex]])
						.append(")").toString();
			} else if (bBytes[lastIndex] == 0) {
				BaseRes.drawPng(TextTable.getIcon(itemPrices[lastIndex]), drawX + 5, drawY + 5, 0);
				str = TextTable.getTitle(itemPrices[lastIndex]);
				color = 0xD0D0D0;
			}
			BasePaint.setColor(color);
			BasePaint.drawString(str, drawX + BaseRes.getResWidth(9005, 0) + 10,
					drawY + (BaseRes.getResHeight(9005, 0) - BasePaint.getFontHeight()) / 2, 0);
	
			drawY = drawY + BaseRes.getResHeight(9005, 0) + 20;
			int stwhpx = BasePaint.getStringWidth(LocalizedText.getText(2671, "di_\u73B0\u6709\u7ADE\u6280\u5E01", null))
					+ 10;
			BasePaint.setColor(0xD0D0D0);
			str = LocalizedText.getText(868, "di_\u552E\u4EF7", null);
			BasePaint.drawString(str, drawX, drawY, 0);
			drawX += stwhpx;
			int numH = BasePaint.getFontHeight();
			BaseRes.drawPng(10661, drawX, drawY + (numH - BaseRes.getResHeight(10661, 0)) / 2, 0);
			TipPanel.drawValueRow(11, itemCode[lastIndex], 1,
					drawX + BaseRes.getResWidth(10661, 0) + 10,
					drawY, true);
			str = LocalizedText.getText(2671, "di_\u73B0\u6709\u7ADE\u6280\u5E01", null);
			BasePaint.drawString(str, drawX - stwhpx, drawY += BasePaint.getFontHeight() + 20, 0);
			numH = BasePaint.getFontHeight();
			BaseRes.drawPng(10661, drawX, drawY + (numH - BaseRes.getResHeight(10661, 0)) / 2, 0);
			TipPanel.drawValueRow(11, arenaCoins, 1,
					drawX + BaseRes.getResWidth(10661, 0) + 10,
					drawY, true);
			drawY += BasePaint.getFontHeight() + 20;
			int hdw_num = -20;
			// The description box reaches down to 20 pixels above the bottom of the dialog
			// content.
			int wry = drawY, wrh = GameUi.dialogRect[4] - drawY + GameUi.dialogRect[5] + hdw_num;
			TipPanel.drawFrame(4, drawX - stwhpx, drawY, GameUi.dialogRect[2] - 40, wrh);
			// Kind 1 builds its text from SkillData and TaskTable (a level line, then the
			// description); kind 0 builds it from TextTable.
			if (bBytes[lastIndex] == 1) {
				String levelLine = LocalizedText.getText(2673, "re_\u88c5\u5907\u7b49\u7ea7",
						new String[][]{{"\u7b49\u7ea7",
								"" + SkillData.getRarityById(itemPrices[lastIndex])}});
				String desc = levelLine + "\n";
				StringBuilder sb = new StringBuilder();
				sb.append(desc).append(LocalizedText.getText(2674, "di_\u88c5\u5907\u8bf4\u660e", null));
				short itemId = itemPrices[lastIndex];
				int id = TaskTable.getGroupIdById(itemId);
				TaskTable.getRewardItems(id);
				sb.append(TaskTable.buildDesc(id, TaskTable.getValueById((int) itemId)));
				str = sb.toString();
			} else if (bBytes[lastIndex] == 0) {
				str = LocalizedText.getText(2672, "di_\u9053\u5177\u8bf4\u660e\u65e0\u6846", null)
						+ TextTable.getName(itemPrices[lastIndex]);
				str = str + TextTable.getFormattedText(itemPrices[lastIndex]);
			} else {
				str = "";
			}
			BasePaint.drawStringRect(str, drawX - stwhpx + 5, wry + 5, drawX - stwhpx + 5, wry + 5, GameUi.dialogRect[2] - 40 - 10,
					wrh - 10);
			OverlayManager.drawGroup("ItemDetail");
		}
	}
   public static int rankRowGap;
   public static int battleRow;
   public static byte listMode;
   public static int challengeRow;
   public static int slotStartX;

   /**
    * Result of a record for battle playback. In mode 12 it uses the record whose qTimes entry
    * equals lastRecordId and returns -1 when none does; in other modes it uses record 0. The
    * record's kBytes and indices entries are turned into 0 or 1 by combineOrder.
    */
   public static byte resolveOrder() {
      byte step;
      int resultCode;
      if (pageMode == 12) {
         // 在 qTimes 中查找 lastRecordId 对应的 kBytes/indices，找不到时返回 -1
         int i = 0;
         while (true) {
            if (i >= qTimes.length) {
               return -1;
            }
            if (qTimes[i] == lastRecordId) {
               step = kBytes[i];
               resultCode = indices[i];
               break;
            }
            i++;
         }
      } else {
         // 其他模式使用槽位 0
         step = kBytes[0];
         resultCode = indices[0];
      }
      byte computed = combineOrder(step, resultCode);
      return computed;
   }
   /**
    * Opponent list reply: a count byte, then for each opponent an id long, a short, two ints, a
    * name, a busy byte and a count byte followed by that many type/count short pairs. mValues
    * picks the rank icon and nValues is printed as the rank.
    */
   public static void loadRanks(String fileName) {
      byte count = BaseIO.readByte(fileName);
      opponentIds = new long[count];
      baseLayout = new short[count];
      mValues = new int[count];
      nValues = new int[count];
      rankNames2 = new String[count];
      opponentBusy = new byte[count];
      qBounds = new short[count][];
      layoutRects = new short[count][];

      for(int slot = 0; slot < count; ++slot) {
         opponentIds[slot] = BaseIO.readLong(fileName);
         baseLayout[slot] = BaseIO.readShort(fileName);
         mValues[slot] = BaseIO.readInt(fileName);
         nValues[slot] = BaseIO.readInt(fileName);
         rankNames2[slot] = BaseIO.readUTF(fileName);
         opponentBusy[slot] = BaseIO.readByte(fileName);
         byte n = BaseIO.readByte(fileName);
         // The arrays are sized from a byte count, and a count of 0 gives empty arrays, so later
         // loops just skip them.
         qBounds[slot] = new short[n];
         layoutRects[slot] = new short[n];
         if (n > 0) {
            for(int j = 0; j < n; ++j) {
               qBounds[slot][j] = BaseIO.readShort(fileName);
               layoutRects[slot][j] = BaseIO.readShort(fileName);
            }
         }
      }
   }

   /**
    * 设置用户当前的竞技场排名。
    */
   public static void setArenaRank(short newRank) {
      arenaRank = newRank;
   }

   /**
    * Queues one byte under code 25196. updateState sends 0 to buy challenges, 1 to buy off the
    * cooldown and 2 to refresh.
    */
   public static void sendAttTimes(byte value) {
		String tmp = "ArenaAttTimes";
		// Each send method here follows this sequence: open the named stream, write, take its
		// bytes, close it, queue the packet.
		BaseIO.openDos(tmp);
		BaseIO.writeByte(tmp, value);
		byte[] buf = BaseIO.dos2DataArray(tmp);
		BaseIO.closeDos(tmp);
		PacketBuffer.addPacket((short) 25196, buf);
	}
   /**
    * Callers pass the team index, the slot, the general id (-1 to clear), the soldier type and the
    * count, and they are written in that order under code 25194.
    */
   public static void sendGenChange(byte heroId, byte slotA, long slotB, short locA, short locB) {
      String tmp = "ArenaGenChange";
      BaseIO.openDos(tmp);
      BaseIO.writeByte(tmp, heroId);
      BaseIO.writeByte(tmp, slotA);
      BaseIO.writeLong(tmp, slotB);
      BaseIO.writeShort(tmp, locA);
      BaseIO.writeShort(tmp, locB);
      byte[] buf = BaseIO.dos2DataArray(tmp);
      BaseIO.closeDos(tmp);
      PacketBuffer.addPacket((short) 25194, buf);
      PopupManager.showTip(LocalizedText.getText(2691, "", null));
   }
   /**
    * A short action (1 open, 2 refresh, 3 buy, as the callers use it) and then a byte, either 0 or
    * the entry id, under code 25188.
    */
   public static void sendShopMsg(short index, byte count) {
      String tmp = "ArenaShopMsg";
		BaseIO.openDos(tmp);
		BaseIO.writeShort(tmp, index);
		BaseIO.writeByte(tmp, count);
		byte[] buf = BaseIO.dos2DataArray(tmp);
		BaseIO.closeDos(tmp);
		PacketBuffer.addPacket((short) 25188, buf);
   }
   /**
    * showManage sends 2 when no soldier lists are held yet, and otherwise the index of the team
    * whose list is missing.
    */
   public static void sendSolidInfo(byte value) {
		String tmp = "ArenaSolidInfo";
		BaseIO.openDos(tmp);
		BaseIO.writeByte(tmp, value);
		byte[] buf = BaseIO.dos2DataArray(tmp);
		BaseIO.closeDos(tmp);
		PacketBuffer.addPacket((short) 25192, buf);
		PopupManager.showTip(LocalizedText.getText(55, "", null));
	}
   /**
    * Sends the opponent id and then two ints under code 25198; the caller opens an alert to wait
    * for the reply.
    */
   public static void sendBattle(long targetId, int firstValue, int secondValue) {
      String tmp = "ArenaBattle";
      BaseIO.openDos(tmp);
      BaseIO.writeLong(tmp, targetId);
      BaseIO.writeInt(tmp, firstValue);
      BaseIO.writeInt(tmp, secondValue);
      byte[] buf = BaseIO.dos2DataArray(tmp);
      BaseIO.closeDos(tmp);
      PacketBuffer.addPacket((short) 25198, buf);
   }
   /**
    * Shows exactly one of buy-times, refresh and cooldown at the bottom of the last column, and
    * parks the other two off screen at (-w - 10, -h - 10).
    */
   public static void drawMainMenu() {
      // 布置竞技场主菜单按钮位置
      int buttonWidth = PopupManager.getButtonWidth(22);
      int buttonHeight = PopupManager.getButtonHeight(22);
      // 基准X：在 bodyRect[0] 基础上加 4*cellGap
      int horizontalBase = bodyRect[0] + 4 * cellGap;
      // 纵向计算：bodyRect[1] + bodyRect[3] - 5 - 5 - buttonHeight
      int verticalBase = bodyRect[1] + bodyRect[3] - 5 - 5 - buttonHeight;
      int columnOffset = 3 * columnGap;
      // The last column's button x is bodyRect[0] + 4 * cellGap + 3 * columnGap, plus half the
      // column's spare width.
      int mainX = LayoutHelper.quotientSumSimple(columnGap, buttonWidth, 2, horizontalBase + columnOffset);

      String[] margin = new String[]{"Arena_Mainmenu_teamadjust", "Arena_Mainmenu_toplist", "Arena_Mainmenu_record", "Arena_Mainmenu_shop", "Arena_Mainmenu_att1", "Arena_Mainmenu_att2", "Arena_Mainmenu_att3", "Arena_Mainmenu_buytimes", "Arena_Mainmenu_refresh", "Arena_Mainmenu_introduce", "Arena_Mainmenu_dailybonus", "Arena_Mainmenu_return", "Arena_Mainmenu_refreshcd"};

      // 三个按钮中只显示一个，其余移到屏幕外
      if (challengeLeft <= 0) {
         // With no challenges left, buy-times is shown. Otherwise a finished or absent cooldown
         // shows refresh, and a running one shows the cooldown button.
         OverlayManager.setGroupItemPosition("Arena_Mainmenu", margin[7], mainX, verticalBase);
         OverlayManager.setGroupItemPosition("Arena_Mainmenu", margin[8], -buttonWidth - 10, -buttonHeight - 10);
         OverlayManager.setGroupItemPosition("Arena_Mainmenu", margin[12], -buttonWidth - 10, -buttonHeight - 10);
      } else if (cooldownMillis <= 0L || PageMain.getCurTime() - cooldownStart > cooldownMillis) {
         OverlayManager.setGroupItemPosition("Arena_Mainmenu", margin[8], mainX, verticalBase);
         OverlayManager.setGroupItemPosition("Arena_Mainmenu", margin[7], -buttonWidth - 10, -buttonHeight - 10);
         OverlayManager.setGroupItemPosition("Arena_Mainmenu", margin[12], -buttonWidth - 10, -buttonHeight - 10);
      } else {
         OverlayManager.setGroupItemPosition("Arena_Mainmenu", margin[12], mainX, verticalBase);
         OverlayManager.setGroupItemPosition("Arena_Mainmenu", margin[7], -buttonWidth - 10, -buttonHeight - 10);
         OverlayManager.setGroupItemPosition("Arena_Mainmenu", margin[8], -buttonWidth - 10, -buttonHeight - 10);
      }

   }

   /**
    * Maps a record's side and result to 0 or 1. Side 0 keeps a zero result as 0 and turns any
    * other result into 1, side 1 does the reverse, and any other side gives -1.
    */
   public static byte combineOrder(int side, int result) {
      if (side == 0) {
         if (result == 0) {
            return (byte)0;
         }
         return (byte)1;
      }
      if (side == 1) {
         if (result == 0) {
            return (byte)1;
         }
         return (byte)0;
      }
      return (byte)-1;
   }

   /**
    * Linear search of qTimes; returns -1 when qTimes is null or no entry matches.
    */
   public static long findQueueValue(long id) {
      if (qTimes != null) {
         for(int i = 0; i < qTimes.length; ++i) {
            if (qTimes[i] == id) {
               return queueValues[i];
            }
         }
      }

      return -1L;
   }

   /**
    * Draws the general chooser: frames, page arrows and counter, the current page of cachedIds
    * with selection and lock marks, the selected general's detail and soldier box, and a bar of
    * soldier types paged by dailyRow.
    */
   public static void drawArenaPage2() {
      PopupManager.drawPanel(baseRect[0], baseRect[1], baseRect[2], baseRect[3], 10659);
      GameUi.drawFrame(listRect[0], listRect[1], listRect[2], listRect[3]);
      GameUi.drawFrame(detailRect[0], detailRect[1], detailRect[2], detailRect[3]);
      OverlayManager.drawGroup("GenChooseCMD");
      String selectedGroup = OverlayManager.selectedGroup;
      int pressed = -1;
      if (selectedGroup != null && selectedGroup.equals("GenChoosePAGE")) {
         pressed = OverlayManager.selectedIndex;
      }

      int pageButtonY = OverlayManager.getGroupItemY("GenChoosePAGE", "GenChoosePAGEpre");
      BaseRes.drawPng(pressed == 0 ? 10251 : 10250, OverlayManager.getGroupItemX("GenChoosePAGE", "GenChoosePAGEpre"), pageButtonY, 2);
      BaseRes.drawPng(pressed == 1 ? 10251 : 10250, OverlayManager.getGroupItemX("GenChoosePAGE", "GenChoosePAGEpost"), pageButtonY, 0);
      GameUi.drawPageNumber(listRect[0] + listRect[2] / 2, pageButtonY, pageIndex + 1, pageCount);
      long[] team = null;
      // listMode 1 uses attackTeam and 0 uses idsB; currentId is that team's general in slot
      // arenaLevel.
      if (listMode == 1) {
         team = attackTeam;
      } else if (listMode == 0) {
         team = idsB;
      }

      long currentId = team[arenaLevel];
      // 左侧列表：当前页的武将
      if (cachedIds != null) {
         int[] colors = {};
         // Rows stop at the end of the page or the end of the list, whichever comes first.
         for(int row = 0; row < itemsPerPage && itemsPerPage * pageIndex + row < cachedIds.length; ++row) {
            int rowY = LayoutHelper.productSumPlus(cellPadding, battleRow, row, listRect[1] + cellPadding);
            PopupManager.drawBox(4, listRect[0] + 5, rowY, listRect[2] - 10, battleRow);
            int general = GeneralData.indexOfId(0, cachedIds[pageIndex * itemsPerPage + row]);
            BasePaint.setColor(colors[GeneralData.getQuality(0, general)]);
            String name = GeneralData.getNoteText(0, general);
            BasePaint.drawString(name, listRect[0] + 8, rowY + 5, 0);
            // The slot's current general is marked only on the selected row; locked rows get their
            // mark in the same spot.
            if (cachedIds[itemsPerPage * pageIndex + row] == currentId) {
               if (row == cellIndex) {
                  LayoutHelper.drawPngCentered(1756, 0, battleRow, 2, rowY, 1756, listRect[0] + 8 + BasePaint.getStringWidth("级级级级级"), 0);
               }
            } else if (entryLocked[itemsPerPage * pageIndex + row]) {
               LayoutHelper.drawPngCentered(10687, 0, battleRow, 2, rowY, 10687, listRect[0] + 8 + BasePaint.getStringWidth("级级级级级"), 0);
            }

            String rightText = LayoutHelper.newBuilderColored(15191666).append(GeneralData.getLevel(0, general)).append(LocalizedText.getText(1586, "", null)).append(GeneralData.getGeneralNameAt(0, general)).toString();
            BasePaint.drawString(rightText, listRect[0] + listRect[2] - 8 - BasePaint.getStringWidth(rightText), rowY + 5, 0);
            if (row == cellIndex) {
               PopupManager.drawBox(3, listRect[0] + 2, (cellPadding + battleRow) * row + (listRect[1] + cellPadding) - 3, listRect[2] - 4, battleRow + 6);
               if (!entryLocked[itemsPerPage * pageIndex + row]) {
                  LayoutHelper.drawPngCentered(1756, 0, battleRow, 2, rowY, 1756, listRect[0] + 8 + BasePaint.getStringWidth("级级级级级"), 0);
               }
            }
         }
      }

      // 右侧详情：选中武将
      int panelWidth = BaseRes.getResWidth(9008, 0);
      int panelHeight = BaseRes.getResHeight(9008, 0);
      int slotWidth = BaseRes.getResWidth(9005, 0);
      int slotHeight = BaseRes.getResHeight(9005, 0);
      int panelX = LayoutHelper.quotientSumSimple(detailRect[2], panelWidth, 2, detailRect[0]);
      int topY = detailRect[1] + challengeRow;
      BaseRes.drawPng(9005, panelX, topY, 0);
      // The detail is drawn only when the selected row exists on this page.
      if (cachedIds != null && pageIndex * itemsPerPage + cellIndex < cachedIds.length) {
         long selectedId = cachedIds[pageIndex * itemsPerPage + cellIndex];
         int detailGeneral = GeneralData.indexOfId(0, selectedId);
         if (detailGeneral >= 0) {
            short headIcon = GeneralData.getSkillPair(0, detailGeneral);
            int iconY = topY + 5;
            BaseRes.drawPng(headIcon, panelX + 5, iconY, 0);
            short stars = GeneralData.getGlowLevelOrDefault(0, detailGeneral);
            if (stars > 0) {
               int animId = GameUi.getIconId(stars);
               if (animId > 0) {
                  int spriteX = panelX - 2 + slotWidth / 2;
                  int spriteY = slotHeight / 2 + topY;
                  String spriteName = "" + selectedId;
                  BaseRes.newSprite(spriteName, animId, spriteX, spriteY);
                  if (1 == BaseRes.isPlaying(spriteName)) {
                     BaseRes.playSprite(spriteName, 0, -1);
                  }
                  LayoutHelper.setSpriteAndDraw(spriteName, spriteX, spriteName, spriteY, spriteName, spriteName, 0);
               }
            }

            int infoWidth = panelWidth - 5 - BaseRes.getResWidth(9005, 0);
            String detailName = GeneralData.getNoteText(0, detailGeneral);
            BasePaint.setColor(16711368);
            int infoX = panelX + slotWidth + 5;
            int halfSlot = slotHeight / 2;
            LayoutHelper.drawTextFontOffset(halfSlot, 2, topY, detailName, infoX, 0);
            int[] statIcons = {};
            int[] statValues = {};
            int valueWidth = (infoWidth - 20 - BaseRes.getResWidth(statIcons[0], 0) * 3 - 15) / 3;
            int valueHeight = BaseRes.getResHeight(statIcons[0], 0) + 6;
            int statY = iconY + halfSlot;
            PopupManager.drawBox(4, infoX, statY, infoWidth, halfSlot);
            int statX = infoX + 5;
            BasePaint.setColor(16711368);

            for(int k = 0; k < 3; ++k) {
               int statIcon = statIcons[k];
               LayoutHelper.drawPngCentered(statIcons[k], 0, halfSlot, 2, statY, statIcon, statX, 0);
               int valueX = LayoutHelper.resWidthPlus(statIcons[k], 0, 5, statX);
               PopupManager.drawBox(2, valueX, (halfSlot - valueHeight) / 2 + statY, valueWidth, valueHeight);
               BasePaint.drawString(LayoutHelper.appendIntToString(new StringBuilder(), statValues[k], ""), (valueWidth - BasePaint.getStringWidth("" + statValues[k])) / 2 + valueX, (halfSlot - BasePaint.getFontHeight()) / 2 + statY, 0);
               statX = valueX + (valueWidth + 5);
            }
         }
      }

      int middleY = detailRect[1] + challengeRow + challengeRow + slotHeight;
      BaseRes.drawPng(9008, panelX, middleY, 0);
      int tagWidth = BaseRes.getResWidth(8998, 0);
      int tagX = panelX + 10;
      BaseRes.drawPng(8998, tagX, (panelHeight - BaseRes.getResHeight(8998, 0)) / 2 + middleY, 0);
      BaseRes.drawPng(8972, (tagWidth - BaseRes.getResWidth(8972, 0)) / 2 + tagX, (panelHeight - BaseRes.getResHeight(8972, 0)) / 2 + middleY, 0);
      int soldierX = tagX + tagWidth + 5;
      int soldierY = middleY + 5;
      BaseRes.drawPng(9005, soldierX, soldierY, 0);
      if (cachedIds != null && pageIndex * itemsPerPage + cellIndex < cachedIds.length) {
         int general = GeneralData.indexOfId(0, cachedIds[pageIndex * itemsPerPage + cellIndex]);
         // The soldier box needs a general that is found and a soldier type of 0 or more.
         if (general >= 0 && noneIndex >= 0) {
            String soldierName = TowerData.getName(noneIndex);
            short soldierIcon = PopupManager.getIconRes(TowerData.getTier(noneIndex), 1);
            int boxY = middleY + 10;
            BaseRes.drawPng(soldierIcon, soldierX + 5, boxY, 0);
            BasePaint.drawString(soldierName, (slotHeight - BasePaint.getStringWidth(soldierName)) / 2 + soldierX, soldierY + slotHeight + 5, 0);
            // The count text is opponentOffset over the general's troop limit.
            String countText = opponentOffset + "/" + GeneralData.getTroopLimit(0, general);
            int boxX = soldierX + slotHeight + 10;
            int boxWidth = (detailRect[2] + panelWidth) / 2 + detailRect[0] - 10 - 10 - PopupManager.getButtonWidth(22) - boxX;
            PopupManager.drawBox(2, boxX, boxY, boxWidth, BasePaint.getFontHeight() + 10);
            BasePaint.setColor(16711368);
            BasePaint.drawString(countText, (boxWidth - BasePaint.getStringWidth(countText)) / 2 + boxX, middleY + 15, 0);
            OverlayManager.drawGroup("GenChooseRightSAdjust");
         }
      }

      // 底部士兵栏
      int bottomY = detailRect[1] + challengeRow + challengeRow + slotHeight + challengeRow + panelHeight;
      PopupManager.drawBox(4, panelX, bottomY, panelWidth, bottomHeight);
      BaseRes.drawPng(8998, tagX, (bottomHeight - BaseRes.getResHeight(8998, 0)) / 2 + bottomY, 0);
      int bottomTagX = (tagWidth - BaseRes.getResWidth(8986, 0)) / 2 + tagX;
      LayoutHelper.drawPngCentered(8986, 0, bottomHeight, 2, bottomY, 8986, bottomTagX, 0);

      // Slot x steps by slot width plus slotGap from slotStartX; the type index is dailyRow *
      // slotCount + slot.
      for(int slot = 0; slot < slotCount; ++slot) {
         int slotX = LayoutHelper.productSumPlus(slotWidth, slotGap, slot, slotStartX);
         int slotY = bottomY + 10;
         BaseRes.drawPng(9005, slotX, slotY, 0);
         int soldierIndex = dailyRow * slotCount + slot;
         if (soldierIndex < soldierTypes[listMode].length) {
            BaseRes.drawPng(TowerData.getTier(soldierTypes[listMode][soldierIndex]), slotX + 5, bottomY + 15, 0);
            String typeName = TowerData.getName(soldierTypes[listMode][soldierIndex]);
            int nameY = LayoutHelper.drawTextSumReturn(slotY, slotHeight, 2, typeName, LayoutHelper.textWidthQuotientOffset(typeName, slotWidth, 2, slotX), 0);
            BasePaint.drawString(LayoutHelper.appendIntToString(new StringBuilder(), soldierCounts[listMode][soldierIndex], ""), (slotWidth - BasePaint.getStringWidth("" + soldierCounts[listMode][soldierIndex])) / 2 + slotX, BasePaint.getFontHeight() + nameY + 2, 0);
         }
      }

      pressed = -1;
      if (selectedGroup != null && selectedGroup.equals("GenChooseRightChooseSoliderPageCmd")) {
         pressed = OverlayManager.selectedIndex;
      }

      int soldierButtonY = OverlayManager.getGroupItemY("GenChooseRightChooseSoliderPageCmd", "GenChooseRightChooseSoliderPageCmdpre");
      BaseRes.drawPng(pressed == 0 ? 10251 : 10250, OverlayManager.getGroupItemX("GenChooseRightChooseSoliderPageCmd", "GenChooseRightChooseSoliderPageCmdpre"), soldierButtonY, 2);
      BaseRes.drawPng(pressed == 1 ? 10251 : 10250, OverlayManager.getGroupItemX("GenChooseRightChooseSoliderPageCmd", "GenChooseRightChooseSoliderPageCmdpost"), soldierButtonY, 0);
      GameUi.drawPageNumber(detailRect[0] + detailRect[2] / 2, soldierButtonY, dailyRow + 1, soldierPageCount);
   }
    /** 1: attack team, 0: defence team */
    public static byte manageMode;
    /**
     * Rows per page that updateSelection uses to find the selected id in cachedIds.
     */
    public static short pageSize;
    public static short[] extraRect;
    public static short[] areaRect;
    public static short[][] rectGroups;
    public static int extraValue;






    /**
     * Places the three attack buttons under their opponent columns and hides those whose id is
     * missing or not above 0; drawMainMenu then picks the last-column button.
     */
    public static void drawMainMenu2()
    {
        String[] keys = {"Arena_Mainmenu_teamadjust",
                "Arena_Mainmenu_toplist",
                "Arena_Mainmenu_record",
                "Arena_Mainmenu_shop",
                "Arena_Mainmenu_att1",
                "Arena_Mainmenu_att2",
                "Arena_Mainmenu_att3",
                "Arena_Mainmenu_buytimes",
                "Arena_Mainmenu_refresh",
                "Arena_Mainmenu_introduce",
                "Arena_Mainmenu_dailybonus",
                "Arena_Mainmenu_return",
                "Arena_Mainmenu_refreshcd"};
        int w = UiMetrics.getButtonWidth(22);
        int h = UiMetrics.getButtonHeight(22);

        if (opponentIds != null && opponentIds.length > 0) {
            int count = opponentIds.length;
            // At most three opponents get buttons, since there are only three attack keys.
            if (count > 3)
                count = 3;

            int attY = bodyRect[1] + bodyRect[3] - 5 - 5 - h;

            for (int i = 0; i < 3; ++i) {
                if (i < count && opponentIds[i] > 0) {
                    String key = keys[i + 4];

                    // The column x is bodyRect[0] + cellGap + i * (cellGap + columnGap), and the
                    // button is centred inside it.
                    int attX = LayoutHelper.productSumPlus(cellGap, columnGap, i, bodyRect[0] + cellGap);
                    OverlayManager.setGroupItemPosition("Arena_Mainmenu", key, attX + (columnGap - w) / 2, attY);
                } else {
                    // hide the attack button off screen
                    OverlayManager.setGroupItemPosition("Arena_Mainmenu",
                            keys[i + 4],
                            -w - 10, -h - 10);
                }
            }
        } else {
            for (int i = 0; i < 3; ++i)
                OverlayManager.setGroupItemPosition("Arena_Mainmenu",
                        keys[i + 4],
                        -w - 10, -h - 10);
        }

        drawMainMenu();
    }

    /**
     * Builds the manage screen for team m: the slot area, the three footer buttons and the five
     * slot buttons. It also sends a soldier list request when the team's list is missing.
     */
    public static void showManage(byte m) {
        manageMode = m;
        rects = new short[4];
        rects[0] = (short) (baseRect[0] + 25);
        rects[1] = (short) (baseRect[1] + GameUi.listTop);
        rects[2] = (short) (baseRect[2] - 50);
        rects[3] = (short) (baseRect[3] - GameUi.listTop - (bottomMargin + 25));
        // Example: a 750-pixel area gives (750 - 60) / 5 = 138 pixels per cell.
        cellW = (rects[2] - 60) / 5;
        buyCount = rects[3] - 20;
        buttonWidth = rects[1] + 10;

        // mode 0 keeps a text line free above the slots
        if (manageMode == 0) {
            // Mode 0 moves the slot top down by one text line and 5 pixels.
            int yOffset = BasePaint.getFontHeight();
            buyCount = rects[3] - 20 - yOffset - 5 - 5;
            buttonWidth = LayoutHelper.addLineHeight(rects[1] + 15, 5);
        }

        OverlayManager.openGroup("ArenaManage_teamadjust", true);
        if (manageMode == 1) {
            // Buttons are added only when the group is empty. The first key differs by mode, while
            // return and strategy keep the same places.
            if (OverlayManager.getGroupSize("ArenaManage_teamadjust") == 0) {
                ButtonList.addButton("ArenaManage_teamadjustsave", 17, 10677, 10677);
                ButtonList.addButton("ArenaManage_teamadjustreturn", 17, 2547, 2547);
                ButtonList.addButton("ArenaManage_teamadjustchangestrategy", 18, 2634, 2634);

                OverlayManager.placeItem("ArenaManage_teamadjust", "ArenaManage_teamadjustsave", rects[0], baseRect[1] + baseRect[3] - 15 - bottomMargin);
                OverlayManager.placeItem("ArenaManage_teamadjust", "ArenaManage_teamadjustreturn", rects[0] + rects[2] - columnPad, baseRect[1] + baseRect[3] - 15 - bottomMargin);
                OverlayManager.placeItem("ArenaManage_teamadjust", "ArenaManage_teamadjustchangestrategy", rects[0] + columnPad + 30, baseRect[1] + baseRect[3] - 15 - bottomMargin);
            }
        } else if (manageMode == 0) {
            if (OverlayManager.getGroupSize("ArenaManage_teamadjust") == 0) {
                ButtonList.addButton("ArenaManage_teamadjustexpedition", 18, 10678, 10678);
                ButtonList.addButton("ArenaManage_teamadjustreturn", 17, 2547, 2547);
                ButtonList.addButton("ArenaManage_teamadjustchangestrategy", 18, 2634, 2634);

                OverlayManager.placeItem("ArenaManage_teamadjust", "ArenaManage_teamadjustexpedition", rects[0], baseRect[1] + baseRect[3] - 15 - bottomMargin);
                OverlayManager.placeItem("ArenaManage_teamadjust", "ArenaManage_teamadjustreturn", rects[0] + rects[2] - columnPad, baseRect[1] + baseRect[3] - 15 - bottomMargin);
                OverlayManager.placeItem("ArenaManage_teamadjust", "ArenaManage_teamadjustchangestrategy", rects[0] + columnPad + 30, baseRect[1] + baseRect[3] - 15 - bottomMargin);
            }
        }

        showFiveAdjust();

        // Drops any pending fewer-than-five confirmation.
        challengeOpen = false;

        // A missing outer array asks for both teams (2); a missing team list asks for that team
        // only.
        if (soldierTypes == null) {
            sendSolidInfo((byte) 2);
        } else if (soldierTypes[manageMode] == null) {
            sendSolidInfo(manageMode);
        }

    }

    /**
     * Lays out two buttons per slot for the team chosen by manageMode. The team array must hold at
     * least five entries, since slots 0 to 4 are read.
     */
    public static void showFiveAdjust() {
        long[] arr = null;
        if (manageMode == 1)
            arr = attackTeam;
        else if (manageMode == 0)
            arr = idsB;

        OverlayManager.openGroup("ArenaManage_fiveadjust", true);
        if (OverlayManager.getGroupSize("ArenaManage_fiveadjust") == 0) {
            // The two buttons are stacked at the bottom of the area, 5 pixels apart.
            int baseY = rects[1] + rects[3] - 15 - UiMetrics.getButtonHeight(22) * 2 - 5;

            for (int i = 0; i < 5; i++) {
                long val = arr[i];
                String key = LayoutHelper.appendTextInt(new StringBuilder(), "ArenaManage_fiveadjust", i);

                if (val != -1) {
                    ButtonList.addButton(key, 22, 2558, 2558);
                    int x = LayoutHelper.productSumPlus(cellW, 10, i, rects[0] + 10);
                    OverlayManager.placeItem("ArenaManage_fiveadjust", key, x + (cellW - UiMetrics.getButtonWidth(22)) / 2, baseY);

                    key = "ArenaManage_fiveadjust" + (i + 5);
                    ButtonList.addButton(key, 22, 10690, 10690);
                    x = LayoutHelper.productSumPlus(cellW, 10, i, rects[0] + 10);
                    OverlayManager.placeItem("ArenaManage_fiveadjust", key, x + (cellW - UiMetrics.getButtonWidth(22)) / 2, baseY + UiMetrics.getButtonHeight(22) + 5);
                } else {
                    // empty slot: one large area, second button hidden
                    ButtonList.addArea(key, cellW, buyCount);
                    OverlayManager.placeItem("ArenaManage_fiveadjust", "ArenaManage_fiveadjust" + i, LayoutHelper.productSumPlus(cellW, 10, i, rects[0] + 10), buttonWidth);

                    // The hidden partner is still added, so every slot owns two group entries and
                    // the index / 2 rule in updateState and drawFiveAdjustPanel holds.
                    ButtonList.addArea("ArenaManage_fiveadjust" + (i + 5), -1, -1);
                    OverlayManager.placeItem("ArenaManage_fiveadjust", "ArenaManage_fiveadjust" + (i + 5), -100, -100);
                }
            }
        }
    }




    /**
     * Reads both team lists (id, level, value per entry) and the two chosen strategies.
     * @param s
     */
    public static void loadStrategies(String s) {
        int len = BaseIO.readByte(s);
        attackTeam = new long[len];
        cooldownBounds = new short[len];
        listBounds = new short[len];

        for (int i = 0; i < len; ++i) {
            attackTeam[i] = BaseIO.readLong(s);
            cooldownBounds[i] = BaseIO.readShort(s);
            listBounds[i] = BaseIO.readShort(s);
        }

        len = BaseIO.readByte(s);
        idsB = new long[len];
        levelsB = new short[len];
        powersB = new short[len];

        for (int i = 0; i < len; ++i) {
            idsB[i] = BaseIO.readLong(s);
            levelsB[i] = BaseIO.readShort(s);
            powersB[i] = BaseIO.readShort(s);
        }

        // The strategies follow both lists, default first and then primary. Both are clamped so
        // they can index arenaMenuLabels.
        defaultStrategy = BaseIO.readByte(s);
        primaryStrategy = BaseIO.readByte(s);

        if (defaultStrategy >= arenaMenuLabels.length)
            defaultStrategy = 0;
        if (primaryStrategy >= arenaMenuLabels.length)
            primaryStrategy = 0;
    }

    /**
     * Config block: a rank int, challenges left, the buy price and count, the cooldown price and
     * length, then a byte count of records, each read as ten fields in fixed order.
     */
    public static void loadConfig(String data) {
        battleFormation = BaseIO.readInt(data);
        challengeLeft = BaseIO.readShort(data);
        buyCostGold = BaseIO.readShort(data);
        buyCount2 = BaseIO.readByte(data);
        armyState = BaseIO.readByte(data);
        cooldownMillis = BaseIO.readLong(data);
        // The cooldown is counted from now, on the client clock.
        cooldownStart = PageMain.getCurTime();
        byte len = BaseIO.readByte(data);
        kBytes = new byte[len];
        indices = new int[len];
        labels = new String[len];
        flags = new byte[len];
        pTimes = new long[len];
        qTimes = new long[len];
        descriptions = new String[len];
        queueValues = new long[len];
        rBytes = new byte[len];
        for (int i = 0; i < len; ++i) {
            kBytes[i] = BaseIO.readByte(data);
            indices[i] = BaseIO.readInt(data);
            // Rank changes are stored without their sign; the row's kBytes flag picks the arrow
            // image instead.
            if (indices[i] < 0)
                indices[i] = -indices[i];
            labels[i] = BaseIO.readUTF(data);
            flags[i] = BaseIO.readByte(data);
            pTimes[i] = BaseIO.readLong(data);
            qTimes[i] = BaseIO.readLong(data);
            descriptions[i] = BaseIO.readUTF(data);
            queueValues[i] = BaseIO.readLong(data);
            rBytes[i] = BaseIO.readByte(data);
        }

        // Reference time for the record ages drawn in drawArenaPage.
        currentTime = PageMain.getCurTime();
    }

    /**
     * Rebuilds the top-list rows for currentPage only. Page 2 of 23 rows adds rows for entries 20
     * to 22, so three rows.
     */
    public static void showTopList(){
        valneRen.gameHD.itemlist.ItemList.removeList("ArenaMange_toplist");

        int x = GameUi.dialogRect[0] + 5;
        int y = GameUi.dialogRect[4] + 5;
        int w = GameUi.dialogRect[2] - 30;
        int  hh = GameUi.dialogRect[5] - 10;

        // row height is at least one text line
        int h = UiMetrics.getCellHeight(14) + 10;
        if (h < BasePaint.getFontHeight() + 10) {
            h = BasePaint.getFontHeight() + 10;
        }

        // Rows are added only when setArea returns 0 and ids exist; commit runs in either case.
        if (valneRen.gameHD.itemlist.ItemList.setArea("ArenaMange_toplist", new short[]{(short) x, (short) y, (short) w, (short) hh}) == 0 && rankIds != null) {
            for (int i = 0; i < listCount; i++) {
                int index = i + currentPage * listCount;
                if (index >= rankIds.length) {
                    break;
                }
                valneRen.gameHD.itemlist.ItemList.addRow("ArenaMange_toplist", h);
            }
        }
        valneRen.gameHD.itemlist.ItemList.commit("ArenaMange_toplist", true);
    }

    /** Opens the arena: asks the server for its main info, whose reply opens the menu. */
    public static void open() {
        showMainMessage();
    }

    /**
     * Queues the main-info request under code 25184 through LayoutHelper.showMessage.
     */
    public static void showMainMessage() {
        LayoutHelper.showMessage("ArenaMainMsg",
                "ArenaMainMsg",
                "ArenaMainMsg",
                (short) 25184);
    }


    /** Builds the screen of the mode just switched to: mode 11, the strategy change popup. */
    public static void initCurrentScreen() {
        showChangeStrategy();
    }

    /**
     * Popup box above the footer, to the right of the strategy button, holding three style-22
     * buttons with 15-pixel gaps. A 40-pixel button height gives 40 * 3 + 60 = 180.
     */
    public static void showChangeStrategy() {
        int bestW = UiMetrics.getButtonWidth(22);
        int bestH = UiMetrics.getButtonHeight(22);
        int x = LayoutHelper.resWidthSum(10201, 0, UiMetrics.getButtonWidth(18) + baseRect[0] + 25 + columnPad + 30, 10);
        int y = baseRect[1] + baseRect[3] - 15;
        int h = bestH * 3 + 30 + 15 + 15;

        strategyRect = new short[]{(short) x, (short) (y - h), (short) (bestW + 40), (short) h};
        OverlayManager.openGroup("ArenaGenChangeStrategy", true);

        if (OverlayManager.getGroupSize("ArenaGenChangeStrategy") == 0) {
            ButtonList.addButton("ArenaGenChangeStrategybestatt", 22, 2964, 2964);
            ButtonList.addButton("ArenaGenChangeStrategystrongatt", 22, 2963, 2963);
            ButtonList.addButton("ArenaGenChangeStrategyjiaomie", 22, 2956, 2956);
            // A screen-sized area is added as the fourth entry, index 3, which updateState treats
            // as dismissing the popup.
            ButtonList.addArea("ArenaGenChangeStrategyall", BaseUtil.getScreenW(), BaseUtil.getScreenH());

            OverlayManager.placeItem("ArenaGenChangeStrategy", "ArenaGenChangeStrategybestatt", strategyRect[0] + 20, strategyRect[1] + 15);
            OverlayManager.placeItem("ArenaGenChangeStrategy", "ArenaGenChangeStrategystrongatt", strategyRect[0] + 20, strategyRect[1] + 30 + bestH);
            OverlayManager.placeItem("ArenaGenChangeStrategy", "ArenaGenChangeStrategyjiaomie", strategyRect[0] + 20, strategyRect[1] + 45 + bestH * 2);
            OverlayManager.placeItem("ArenaGenChangeStrategy", "ArenaGenChangeStrategyall", 0, 0);
        }
    }

    /**
     * -1 when the selected general has no slot in the current team; set by updateSelection.
     */
    public static short selectedLevel = -1;

    public static void updateSelection() {
        // An empty list or an out-of-range index resets to no type and 0 troops. The index uses
        // pageSize.
        if (cachedIds == null || cachedIds.length <= 0 || cellIndex + pageIndex * pageSize >= cachedIds.length) {
            selectedLevel = -1;
            opponentOffset = 0;
            return;
        }

        long id = cachedIds[cellIndex + pageIndex * pageSize];
        long[] arr = null;
        short[] levels = null;
        short[] powers = null;

        if (manageMode == 1) {
            arr = attackTeam;
            levels = cooldownBounds;
            powers = listBounds;
        } else if (manageMode == 0) {
            arr = idsB;
            levels = levelsB;
            powers = powersB;
        }

        // Looks up the selected general in the manage team and copies its troops and type; a
        // general not in the team gets 0 and -1. With a manageMode other than 0 or 1 both values
        // stay as they were.
        if (arr != null) {
            for (int y = 0; y < arr.length; ++y) {
                if (id == arr[y]) {
                    opponentOffset = powers[y];
                    selectedLevel = levels[y];
                    return;
                }
            }

            opponentOffset = 0;
            selectedLevel = -1;
        }

    }

    /** Status byte and message that open the arena's short replies; a failure shows the message. */
    public static boolean readReplyStatus(String stream) {
        // Clears the wait flag and reads the status and message; the message is shown only on
        // failure and only when it is not empty.
        valneRen.game.TipDialog.waiting = false;
        byte status = BaseIO.readByte(stream);
        String message = BaseIO.readUTF(stream);
        if (status != 0 && message != null && message.length() > 0) {
            TipDialog.showWrapped(message, 1);
        }
        return status == 0;
    }

    public static void readRewardInfo(String stream) {
        // The reward fields follow only on success.
        if (readReplyStatus(stream)) {
            dailyBonusState = (byte) BaseIO.readByte(stream);
            arenaCoins = BaseIO.readInt(stream);
        }
    }

    /**
     * Only the status is read from this reply.
     */
    public static void readSeasonInfo(String stream) {
        readReplyStatus(stream);
    }

    /**
     * Reply to the auto-hit bandit settings request of VipPanel: a key (negative: refused, with
     * the label as the reason), the label, then the rows (flag byte, name, checked byte) and the
     * extra row's code, text and state. jumpStamp marks the reply as arrived.
     */
    public static void readShopList(String stream) {
        VipPanel.keyIndex = BaseIO.readByte(stream);
        VipPanel.listLabel = BaseIO.readUTF(stream);
        if (VipPanel.keyIndex >= 0) {
            int count = BaseIO.readByte(stream);
            // A negative count is treated as 0.
            count = count < 0 ? 0 : count;
            VipPanel.entryFlags2 = new byte[count];
            VipPanel.entryNames2 = new String[count];
            VipPanel.entryChecked = new boolean[count];
            for (int i = 0; i < count; i++) {
                VipPanel.entryFlags2[i] = BaseIO.readByte(stream);
                VipPanel.entryNames2[i] = BaseIO.readUTF(stream);
                VipPanel.entryChecked[i] = BaseIO.readByte(stream) != 0;
            }
            VipPanel.extraCode = BaseIO.readByte(stream);
            VipPanel.extraText = BaseIO.readUTF(stream);
            VipPanel.extraFlag = BaseIO.readByte(stream) != 0;
        }
        VipPanel.jumpStamp = BaseUtil.getCurTime();
    }

    /** Reply to saving those settings: a status byte and the text VipPanel shows once it arrives. */
    public static void readShopResult(String stream) {
        // The status byte is read only to move past it.
        BaseIO.readByte(stream);
        VipPanel.pendingWarning = BaseIO.readUTF(stream);
        VipPanel.lastReplyTime = BaseUtil.getCurTime();
    }
}
