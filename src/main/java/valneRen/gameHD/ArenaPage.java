package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

import valneRen.PageMain;
import valneRen.data.AccountData;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerData;
import valneRen.game.ActionHub;
import valneRen.game.GameUi;
import valneRen.game.GameUi2;
import valneRen.game.TipDialog;

public class ArenaPage
{
  public static byte[] aBytes;
  public static long[] idsB;
  public static short[] levelsB;
  public static short[] powersB;
  public static long[] cachedIds;
  public static int aIndex;
  public static short recordRank;
  public static short arenaRank;
  public static int battleFormation;
  public static int[] rankScores;
  public static String[] rankNames2;
  public static int currentPage;
  public static int pageTotal;
  public static short pageIndex;
  public static short pageCount;
  public static long lastRecordId = -1L;
  public static byte defaultStrategy;
  public static byte primaryStrategy;
  public static String[] descriptions;
  public static String emptyText = "";
  public static String[] menuLabels;
  public static short[] baseRect;
  public static short[] panelBounds;
  public static short[] headerBounds;
  public static short[] bodyRect;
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
  public static int columnGap;
  public static int columnPad;
  public static int cellW;
  public static int buttonWidth;
  public static int bottomMargin;
  public static int cellGap;
  public static String[] detailTextures;
  public static short[][] qBounds;
  public static short[] shopLayout;
  public static int currentIndex = -1;
  public static short[] itemTypes;
  public static short[] itemPrices;
  public static int[] itemCode;
  public static byte[] cBytes;
  public static int soldierPageCount;
  public static byte[] flags;
  public static byte[] kBytes;
  public static boolean jFlag;
  public static int lastIndex;
  public static byte[] bBytes;
  public static long[] queueValues;
  public static long[] pTimes;
  public static long[] attackTeam;
  public static long[] opponentIds;
  public static byte[] rBytes;
  public static short[][] layoutRects;
  public static byte[] opponentBusy;
  public static short[] detailRect;
  public static short[] dShorts;
  public static byte buyCount2;
  public static int buyCount;
  public static byte dailyBonusState;
  public static int dailyBonusCount;
  public static String hintText;
  public static short challengeLeft;
  public static long cooldownStart;
  public static long cooldownMillis;
  public static short buyCostGold;
  public static boolean buyChallengePending;
  public static boolean buyCooldownPending;
  public static boolean challengeOpen;
  public static byte challengeIndex = -1;
  public static short opponentOffset;
  public static byte strategyMode;
  public static boolean busy;
  public static short pageMode;
  public static int cellIndex;
  public static long currentTime;
  public static boolean entryLocked[];
  public static String[] labels;
  public static short listCount;
  public static short itemsPerPage;
  public static int slotCount;
  public static byte armyState;
  public static int dailyRow;
  public static short noneIndex = -1;
  public static short extraWidth;
  public static short extraHeight;
  public static short[] listRect;
  public static short[] listBounds;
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
  public static final String[] attackModeNames = { LocalizedText.getText(37, "di_最优攻击", null),
      LocalizedText.getText(38, "di_最强攻击", null),
      LocalizedText.getText(39, "di_剿灭攻击", null) };
  
  public static void onArenaInfo(String paramString)
  {
    PopupManager.waiting = false;
    // The reply layout is a sub-type byte, then a status short, then the server sync time. The
    // fields that follow depend on the sub-type and are read only when the status is 0.
    byte b1 = (byte)BaseIO.readByte(paramString);
    short s = (short)BaseIO.readShort(paramString);
    AccountData.lastSyncTime = BaseIO.readLong(paramString);
    if (s == 0)
    {
      if (b1 == 2)
      {
        // Sub-type 2 reads the ranks before the main menu is redrawn, and the list total comes
        // after them in the stream. The reads must stay in this order, or every later field is
        // misaligned.
        loadRanks(paramString);
        drawMainMenu2();
        rankListTotal = BaseIO.readInt(paramString);
      }
      else if (b1 == 0)
      {
        challengeLeft = (short)BaseIO.readShort(paramString);
        buyCostGold = (short)BaseIO.readShort(paramString);
        buyCount2 = (byte)BaseIO.readByte(paramString);
        drawMainMenu2();
      }
      else if (b1 == 1)
      {
        challengeLeft = (short)BaseIO.readShort(paramString);
        buyCostGold = (short)BaseIO.readShort(paramString);
        buyCount2 = (byte)BaseIO.readByte(paramString);
        armyState = (byte)BaseIO.readByte(paramString);
        // Only sub-type 1 carries an army state and a cooldown length. The cooldown's start is
        // taken from the local clock when the reply arrives, so elapsed time is measured on this
        // device.
        cooldownMillis = BaseIO.readLong(paramString);
        cooldownStart = PageMain.getCurTime();
        drawMainMenu2();
      }
    }
    else
    {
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
        // Status codes below -5 other than -11 return with no message, and any field data after
        // the status is left unread.
        if (s != -11) {
          return;
        }
        i = 2698;
        str = "di_提示排行榜刷新中";
      }
      PopupManager.showMessage(LocalizedText.getText(i, str, null), 1);
    }
  }
  
  public static void onRankChange(String paramString)
  {
    PopupManager.waiting = false;
    String str = "";
    short s = (short)BaseIO.readShort(paramString);
    int i;
    String str2;
    // Status -8 is handled like success: config and ranks are reloaded and the menu redrawn, with
    // no message.
    if ((s == 0) || (s == -8))
    {
      loadConfig(paramString);
      loadRanks(paramString);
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
      // Statuses -7 and -9 both show a message and also carry fresh config and rank data, which is
      // read in the same order as on success. A status with no data must not reach these reads.
      i = 2704;
      str2 = "di_挑战君主排名变化";
      str = LocalizedText.getText(i, str2, null);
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
    // Success, -8 and any unlisted status leave the text empty, so no tip is shown.
    if (!str.equals("")) {
      TipDialog.showWrapped(str, 1);
    }
  }

  public static void onRewardClaim(String paramString)
  {
    byte b = (byte)BaseIO.readByte(paramString);
    String str = BaseIO.readUTF(paramString);
    // These fields are read before the status is checked, so bonus state, accumulated hours and
    // coins are updated even when the claim fails.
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
    // On success, the text sent by the server is shown as it is. Unlike the other handlers, this
    // one never clears the waiting flag.
    PopupManager.showMessage(str, 0);
  }
  
  public static void onTeamSetup(String paramString)
  {
    PopupManager.waiting = false;
    short s = (short)BaseIO.readShort(paramString);
    // Status -1 and unlisted codes are dropped with no message. The strategies are read only on
    // success.
    if (s == 0)
    {
      loadStrategies(paramString);
      // The five-slot adjust view is refreshed only if it is the page currently shown.
      if (pageMode == 1) {
        showFiveAdjust();
      }
    }
    else if (s != -1)
    {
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
          return;
        }
      }
      TipDialog.showWrapped(LocalizedText.getText(i, str2, null), 1);
    }
  }
  
  public static void openArenaMenu(String paramString)
  {
    byte b = (byte)BaseIO.readByte(paramString);
    TipDialog.pending = false;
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
          // For status -3 the stream carries the required level, which is put into the localized
          // warning under the "等级" key.
          i = BaseIO.readByte(paramString);
          str = "re_提示竞技开放等级";
          String[][] arrayOfString = { { "等级", LayoutHelper.concatStringInt("", i) } };
          str = LocalizedText.getText(2685, str, arrayOfString);
          TipDialog.showWarning(str);
          return;
        }
        if (b == 0)
        {
          // The success payload order is fixed: strategies, ranks, config, bonus state, bonus
          // count, hint text. The layout code below depends only on data that has already been
          // read.
          loadStrategies(paramString);
          loadRanks(paramString);
          loadConfig(paramString);
          dailyBonusState = (byte)BaseIO.readByte(paramString);
          dailyBonusCount = (int)BaseIO.readInt(paramString);
          hintText = BaseIO.readUTF(paramString);
          columnPad = PopupManager.buttonWidth(17);
          bottomMargin = PopupManager.buttonHeight(17);
          baseRect = GameUi.computeLayout();
          int titleHeight = GameUi.titleBarHeight;
          // inner panel: inset from the frame, below the title bar and above the footer buttons
          panelBounds = new short[] { (short)(baseRect[0] + 25), (short)(baseRect[1] + titleHeight), (short)(baseRect[2] - 50), (short)(baseRect[3] - titleHeight - (bottomMargin + 15 + 10)) };
          pageMode = 0;
          int fontHeight2 = LayoutHelper.resHeightSum(9005, 0, 5, 5);
          // The header height holds one line of font text and the 9005 resource stack, plus 15
          // pixels of padding. The body takes up the rest of the panel below a 5-pixel gap.
          headerBounds = new short[] { (short)(panelBounds[0]), (short)(panelBounds[1]), (short)(panelBounds[2]), (short)(5 + 5 + BasePaint.getFontHeight() + 5 + fontHeight2) };
          bodyRect = new short[] { (short)(panelBounds[0]), (short)(headerBounds[1] + 5 + headerBounds[3]), (short)(panelBounds[2]), (short)(-headerBounds[3] - 5 + panelBounds[3]) };
          String[] arrayOfString1 = { "Arena_Mainmenu_teamadjust", "Arena_Mainmenu_toplist", "Arena_Mainmenu_record", "Arena_Mainmenu_shop", "Arena_Mainmenu_att1", "Arena_Mainmenu_att2", "Arena_Mainmenu_att3", "Arena_Mainmenu_buytimes", "Arena_Mainmenu_refresh", "Arena_Mainmenu_introduce", "Arena_Mainmenu_dailybonus", "Arena_Mainmenu_return", "Arena_Mainmenu_refreshcd" };
          // The width of a sample maximum troop string reserves the left area of the header for
          // the team-adjust button. The header strip starts to the right of that area.
          int i1 = BasePaint.getStringWidth("总兵力：9999999");
          
          int c1 = PopupManager.buttonWidth(22);
          int c2 = PopupManager.buttonWidth(27);
          
          headerRect = new short[] { (short)(i1 + (20 + headerBounds[0])), (short)LayoutHelper.quotientSumSimple(headerBounds[3], fontHeight2, 2, headerBounds[1]), (short)(headerBounds[2] - 30 - i1), (short)fontHeight2 };
          // The old group is removed first, so that addGroup returns 0 and the buttons are
          // registered and placed again with this layout.
          AchieveRes.OverlayManager.removeGroup("Arena_Mainmenu", true);
          cellGap = 10;
          // The body width minus 50 is split into four columns, with cellGap 10 between them. For
          // example, a width of 450 gives columnGap 100, and column k starts at bodyRect[0] +
          // cellGap*(k+1) + columnGap*k.
          columnGap = (bodyRect[2] - 50) / 4;
          if (AchieveRes.OverlayManager.addGroup("Arena_Mainmenu") == 0)
          {
            GameUi2.ButtonList.registerButton(arrayOfString1[0], 22, 2558, 2558);
            GameUi2.ButtonList.registerButton(arrayOfString1[1], 27, 2892, 2892);
            GameUi2.ButtonList.registerButton(arrayOfString1[2], 27, 10669, 10669);
            GameUi2.ButtonList.registerButton(arrayOfString1[3], 27, 10670, 10670);
            GameUi2.ButtonList.registerButton(arrayOfString1[4], 22, 10672, 10672);
            GameUi2.ButtonList.registerButton(arrayOfString1[5], 22, 10672, 10672);
            GameUi2.ButtonList.registerButton(arrayOfString1[6], 22, 10672, 10672);
            GameUi2.ButtonList.registerButton(arrayOfString1[7], 22, 10671, 10671);
            GameUi2.ButtonList.registerButton(arrayOfString1[8], 22, 10673, 10673);
            GameUi2.ButtonList.registerButton(arrayOfString1[9], 18, 10675, 10675);
            GameUi2.ButtonList.registerButton(arrayOfString1[10], 18, 10674, 10674);
            GameUi2.ButtonList.registerButton(arrayOfString1[11], 17, 2547, 2547);
            GameUi2.ButtonList.registerButton(arrayOfString1[12], 22, 10689, 10689);
            
            AchieveRes.OverlayManager.addGroupItem("Arena_Mainmenu", arrayOfString1[0], LayoutHelper.quotientSumSimple(i1, c1, 2, headerBounds[0] + 10), headerBounds[1] + headerBounds[3] - PopupManager.buttonHeight(22) - 7);
            
            // top row of the body: one button per column, from the second column on
            int topOffset = (columnGap - c2 + 50) / 2;
            int topY = bodyRect[1] + 7;
            AchieveRes.OverlayManager.addGroupItem("Arena_Mainmenu", arrayOfString1[1], cellGap * 2 + bodyRect[0] + columnGap + topOffset, topY);
            AchieveRes.OverlayManager.addGroupItem("Arena_Mainmenu", arrayOfString1[2], cellGap * 3 + bodyRect[0] + columnGap * 2 + topOffset, topY);
            AchieveRes.OverlayManager.addGroupItem("Arena_Mainmenu", arrayOfString1[3], cellGap * 4 + bodyRect[0] + columnGap * 3 + topOffset, topY);
            
            // bottom row of the body: attack buttons, buy-times and refresh share the last column
            int bottomY = LayoutHelper.sumDiffSimple(bodyRect[1], bodyRect[3], 5, 5) - PopupManager.buttonHeight(22);
            int labelOffset = (columnGap - c1) / 2;
            AchieveRes.OverlayManager.addGroupItem("Arena_Mainmenu", arrayOfString1[4], bodyRect[0] + cellGap + labelOffset, bottomY);
            AchieveRes.OverlayManager.addGroupItem("Arena_Mainmenu", arrayOfString1[5], cellGap * 2 + bodyRect[0] + columnGap + labelOffset, bottomY);
            AchieveRes.OverlayManager.addGroupItem("Arena_Mainmenu", arrayOfString1[6], cellGap * 3 + bodyRect[0] + columnGap * 2 + labelOffset, bottomY);
            AchieveRes.OverlayManager.addGroupItem("Arena_Mainmenu", arrayOfString1[7], cellGap * 4 + bodyRect[0] + columnGap * 3 + labelOffset, bottomY);
            // Buy-times and refresh are placed at the same x and y in the last bottom column, so
            // they overlap and the drawing code has to show only one of them at a time.
            AchieveRes.OverlayManager.addGroupItem("Arena_Mainmenu", arrayOfString1[8], cellGap * 4 + bodyRect[0] + columnGap * 3 + labelOffset, bottomY);
            
            // footer: introduce, daily bonus and return
            int footerY = baseRect[1] + baseRect[3] - 15 - PopupManager.buttonHeight(17);
            AchieveRes.OverlayManager.addGroupItem("Arena_Mainmenu", arrayOfString1[9], panelBounds[0], footerY);
            AchieveRes.OverlayManager.addGroupItem("Arena_Mainmenu", arrayOfString1[10], (panelBounds[2] - PopupManager.buttonWidth(18)) / 2 + panelBounds[0], footerY);
            AchieveRes.OverlayManager.addGroupItem("Arena_Mainmenu", arrayOfString1[11], panelBounds[0] + panelBounds[2] - columnPad, footerY);
            
            // The refresh-cooldown button goes in the same last bottom column as buy-times and
            // refresh, at the same column offset, but is added through the layout helper and not
            // addGroupItem.
            LayoutHelper.drawTextAndWidth(22, LayoutHelper.sumDiffSimple(bodyRect[1], bodyRect[3], 5, 5), "Arena_Mainmenu", arrayOfString1[12], LayoutHelper.productSumPair(columnGap, 3, cellGap * 4 + bodyRect[0], labelOffset));
          }
          drawMainMenu2();
          // Both pending purchase flags are cleared each time the menu opens, so a purchase prompt
          // from before is not carried over.
          buyCooldownPending = (buyChallengePending = false);
          // The daily bonus marker is shown only when the bonus is unclaimed and the count is not
          // negative. It is placed near the centre of the footer, over the daily bonus button.
          if ((dailyBonusState == 0) && (dailyBonusCount >= 0))
          {
            BaseRes.newSprite("ArenaManageDailyBonusSprite", 1114, 0, 0);
            BaseRes.moveSprite("ArenaManageDailyBonusSprite", panelBounds[2] / 2 + panelBounds[0] - 3, baseRect[1] + baseRect[3] - 15 - bottomMargin / 2 - 6);
            BaseRes.playSprite("ArenaManageDailyBonusSprite", 0, -1);
          }
          // Resetting this to -1 marks that no battle record has been chosen yet in this session.
          lastRecordId = -1L;
          ActionHub.ShareDialog.enableShare(ActionHub.ShareDialog.shareLabelD);
          // The page status is switched to 85 only when it is not already 85, so reopening the
          // menu from inside the arena does not change the status again.
          if (PageMain.getStatus() != 85) {
            LayoutHelper.setPageStatusTemp(85);
            return;
          }
        }
        return;
      }
      // Status -2 falls through to here. All other unlisted statuses return above without a
      // message.
      i = 2602;
      str = "di_暂未开放";
    }
    TipDialog.showWrapped(LocalizedText.getText(i, str, null), 1);
  }
  
}
