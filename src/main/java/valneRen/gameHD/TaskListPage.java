/*
 * Shows a paged, tabbed list of tasks beside a scrollable detail panel, and turns touches on the
 * tabs, rows, page arrows and the award and return buttons into list changes or TaskAchievePanel
 * requests. open() lays out the rectangles and registers the tab bar, the list and two button
 * groups. The per-tab arrays (taskIds, taskNames, taskStates and the detail arrays) are only read
 * here, indexed as [tabIndex][task]. refreshList() sets rowsPerPage, pageCount and selectedIndex,
 * and showDetail() measures the selected task's text for the info panel. draw() paints both from
 * those shared statics, and handleInput() maps tab positions 1 and 2 to array slots 2 and 3.
 */
package valneRen.gameHD;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import app.text.LayoutHelper;
import valneRen.data.LocalizedText;
import valneRen.data.SkillData;
import valneRen.data.TextTable;
import valneRen.game.charge.ShareDialog;
import valneRen.game.GameUi;
import valneRen.game.GameUi2;
import valneRen.game.TaskAchievePanel;
import valneRen.game.TipDialog;

public class TaskListPage {
   /**
    * Set by showDetail to 30, or to 12 when BaseExt.getCurPatForm() is 3; it is the space above
    * the first section header in the detail panel.
    */
   public static int titleGap;
   /**
    * Height of image 8094, set in showDetail; each section header advances the running y by this
    * plus padding before its text starts.
    */
   public static int lineHeight;
   /**
    * Set by showDetail to 10, or to 3 on platform form 3; it is added around every header and text
    * block, both in draw and in showDetail's height sum.
    */
   public static int padding;
   /**
    * Fixed at 5 by showDetail and added once at the end of the content height.
    */
   public static int sectionGap;
   /**
    * detailRect moved 5 down and made 10 shorter; this is the info panel area, and the scroll bar
    * and completed badge are placed against its right edge.
    */
   public static short[] textArea;
   /**
    * Page bounds from GameUi.computeLayout as x, y, width, height; every other rectangle is
    * derived from it in open().
    */
   public static short[] pageRect;
   /**
    * Left column holding the task rows, always 160 wide; draw outlines it one pixel outside.
    */
   public static short[] listRect;
   /**
    * Right column for the selected task's detail, starting 3 px right of listRect with the same y
    * and height.
    */
   public static short[] detailRect;
   /**
    * Becomes 1 in open(); until then draw paints only the tip overlay, and handleInput returns -1
    * or serves only the tip.
    */
   public static byte loaded;
   /**
    * Array slot, not tab position: tab 0 uses slot 0, tab 1 slot 2, tab 2 slot 3, so the arrays
    * need at least four slots.
    */
   public static int tabIndex;
   public static long[][] taskIds;
   public static String[][] taskNames;
   /**
    * A value of 1 marks a completed task: its row is drawn in the highlight colour with a suffix,
    * and the award button and badge are shown.
    */
   public static byte[][] taskStates;
   /**
    * Text parts per task, joined with no separator to make the goal section text.
    */
   public static String[][][] taskDescs;
   public static String[][] taskTitles;
   public static String[][] taskGoals;
   /**
    * For each task, a list of {id, amount} pairs: id <= -1000 names a skill entry, other negative
    * ids are resources, and id >= 0 is an item drawn as an icon box.
    */
   public static int[][][][] taskRewards;
   /**
    * Reward text used instead of taskRewards on every slot except 0.
    */
   public static String[][] taskNotes;
   /**
    * listRect inset by 3 px at the sides and 5 px at the top, and shortened by 10 plus the
    * page-button height so the arrows fit below the rows.
    */
   public static short[] listArea;
   /**
    * Index across the whole tab, not the page: (pageNo - 1) * rowsPerPage + selected row.
    */
   public static int selectedIndex;
   public static int rowHeight;
   /**
    * Rows per page; when every task fits it equals taskCount, so page 1 starts at index 0.
    */
   public static int rowsPerPage;
   public static int taskCount;
   public static int pageCount;
   /**
    * One image pair per tab, in tab order, handed to TabBar.addItem.
    */
   public static short[][] buttonIds = new short[][]{{2269, 2270}, {2350, 2351}, {2374, 2375}};
   public static String listKey = "ListTasklist";
   public static String tasklistKey = "tasklistcom";
   /**
    * 1-based current page, kept between 1 and pageCount by the page buttons and refreshList.
    */
   public static int pageNo = 1;
   /**
    * Width of the page field between the two arrows, set in open() from listRect's width.
    */
   public static int inputWidth = 0;
   public static int inputHeight = 0;
   public static String detailKey = "taskdetailinfo";
   /**
    * Reward text built by showDetail; draw measures it to place item boxes below the reward lines.
    */
   public static String detailText = "";

   /**
    * Paints the page and then the tip overlay on top; all positions come from the rectangles
    * open() set and the list and panel state handleInput changed.
    */
   public static void draw() {
      if (loaded == 1) {
         GameUi.drawBackBuffer();
         TipPanel.drawReturnButton(pageRect[0], pageRect[1], pageRect[2], pageRect[3], 8865);
         valneRen.gameHD.itemlist.TabBar.drawTab("labletasmain");
         // Frames sit one pixel outside each rectangle, so they grow by 2 in width and height.
         TipPanel.drawFrame(12, listRect[0] - 1, listRect[1] - 1, listRect[2] + 2, listRect[3] + 2);
         TipPanel.drawFrame(12, detailRect[0] - 1, detailRect[1] - 1, detailRect[2] + 2, detailRect[3] + 2);
         short listX = listArea[0];
         short listY = listArea[1];
         short listW = listArea[2];
         short listH = listArea[3];
         // With no rows, one message is shown while taskIds is still null and another once data
         // exists but the tab is empty.
         if (valneRen.gameHD.itemlist.ItemList.getItemCount(listKey) <= 0) {
            TipDialog.drawFrame(5, listX, listY, listW, listH);
            TipPanel.drawShadowText(
               taskIds == null ? LocalizedText.getText(53, "di_联网数据请求", null) : LocalizedText.getText(5, "di_列表为空", null),
               listX + 5,
               listY + 10,
               8321219,
               0,
               0
            );
         } else {
            // Element 4 of the list rects is the scroll offset; each row is drawn at listY + row
            // offset - scroll, inside the clip set below.
            short scrollY = valneRen.gameHD.itemlist.ItemList.getListRects(listKey)[4];
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(listX, listY, listW, listH);
            BasePaint.setFont(-1, 16);

            for (int row = 0; row < valneRen.gameHD.itemlist.ItemList.getItemCount(listKey); row++) {
               boolean selected = valneRen.gameHD.itemlist.ItemList.getSelectedIndex(listKey) == row;
               int rowY = valneRen.gameHD.itemlist.ItemList.getItemOffset(listKey, row);
               // Page rows map to task indices by page: with rowsPerPage 7, row 2 on page 3 reads
               // task 16.
               boolean completed = taskStates[tabIndex][(pageNo - 1) * rowsPerPage + row] == 1;
               if (selected) {
                  // The highlight image moves 6 px right for completed rows.
                  BaseRes.drawPng(8799, listX - 4 + (completed ? 6 : 0), listY + rowY - scrollY - 2, 0);
               }

               if (completed) {
                  BasePaint.setColor(16757760);
               } else {
                  BasePaint.setColor(15657130);
               }

               // Completed tasks get a localized suffix after their name, and both name and suffix
               // use the completed colour.
               TipDialog.drawTextAt(
                  taskNames[tabIndex][(pageNo - 1) * rowsPerPage + row]
                     + (completed ? LocalizedText.getText(2020, "di_附加完成", null) : "")
                     .toString(),
                  listX + 8,
                  rowY + listY - scrollY,
                  listRect[2] - 10,
                  completed ? 16757760 : 15657130
               );
            }

            // Font and clip are restored so the page buttons and detail panel are not cut to the
            // list area.
            BasePaint.resetDefaultFont();
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
         }

         valneRen.gameHD.itemlist.OverlayManager.drawGroup(tasklistKey);
         int resWidth = BaseRes.getResWidth(10248, 0);
         int resHeight = BaseRes.getResHeight(10248, 0);
         String[] pageButtons = new String[]{"taskUpPage", "taskImput", "taskDownPage"};
         // An arrow shows its pressed image while a touch point exists and lies inside it; both
         // arrows use the size of image 10248.
         boolean pressed = BaseInput.getPointX() != -1
            && TipPanel.isTouchIn(
               valneRen.gameHD.itemlist.OverlayManager.getGroupItemX(tasklistKey, pageButtons[0]),
               valneRen.gameHD.itemlist.OverlayManager.getGroupItemY(tasklistKey, pageButtons[0]),
               resWidth,
               resHeight
            );
         BaseRes.drawPng(
            pressed ? 10251 : 10250,
            valneRen.gameHD.itemlist.OverlayManager.getGroupItemX(tasklistKey, pageButtons[0]),
            valneRen.gameHD.itemlist.OverlayManager.getGroupItemY(tasklistKey, pageButtons[0]),
            2
         );
         pressed = BaseInput.getPointX() != -1
            && TipPanel.isTouchIn(
               valneRen.gameHD.itemlist.OverlayManager.getGroupItemX(tasklistKey, pageButtons[2]),
               valneRen.gameHD.itemlist.OverlayManager.getGroupItemY(tasklistKey, pageButtons[2]),
               resWidth,
               resHeight
            );
         BaseRes.drawPng(
            pressed ? 10251 : 10250,
            valneRen.gameHD.itemlist.OverlayManager.getGroupItemX(tasklistKey, pageButtons[2]),
            valneRen.gameHD.itemlist.OverlayManager.getGroupItemY(tasklistKey, pageButtons[2]),
            0
         );
         // Page counter "pageNo of pageCount", centred on the list column at the page field's y.
         GameUi.drawCountBar(
            listRect[2] / 2 + listRect[0],
            valneRen.gameHD.itemlist.OverlayManager.getGroupItemY(tasklistKey, pageButtons[1]),
            pageNo,
            pageCount
         );
         // The detail panel, the return button and the award sprite are all drawn only when the
         // current slot has title entries.
         if (taskTitles != null && taskTitles[tabIndex].length > 0) {
            if (taskTitles[tabIndex] == null || taskTitles[tabIndex][selectedIndex] == null) {
               String message = taskTitles == null
                     || taskTitles[tabIndex] == null
                     || taskTitles[tabIndex][selectedIndex] == null
                  ? LocalizedText.getText(1459, "di_联网信息加载", null)
                  : LocalizedText.getText(5, "di_列表为空", null);
               BasePaint.drawString(message, detailRect[0] + 20, detailRect[1] + 20, 0);
            } else {
               int[] clip = BasePaint.getClip();
               BasePaint.setClip(detailRect[0], detailRect[1] + 5, detailRect[2], detailRect[3] - 10);
               // Element 5 of the info panel data is its scroll offset; subtracting it from top
               // scrolls every section together under the clip.
               short infoScroll = valneRen.gameHD.itemlist.OverlayManager.getInfoPanelData(detailKey)[5];
               int left = detailRect[0] + 10;
               int top = detailRect[1] + 5 - infoScroll;
               BasePaint.setColor(15256943);
               TipPanel.drawShadowText(
                  taskNames[tabIndex][selectedIndex],
                  LayoutHelper.textWidthQuotientOffset(taskNames[tabIndex][selectedIndex], detailRect[2], 2, left),
                  top + padding,
                  0,
                  15256943,
                  0
               );
               // sectionY is the running y: each section adds lineHeight + padding for its header
               // image, then the wrapped text height + padding.
               int sectionY = titleGap + padding + top;
               BaseRes.drawPng(9240, left, sectionY, 0);
               BasePaint.setColor(16759334);
               BasePaint.setFont(-1, GameUi.fontSize);
               int labelX = left + 5;
               // Labels are centred on the header image and lifted 1 px: a 30 px image with 20 px
               // font gives sectionY + 4.
               BasePaint.drawString(
                  LocalizedText.getText(1912, "di_标题任务描述", null),
                  labelX,
                  (BaseRes.getResHeight(9240, 0) - BasePaint.getFontHeight()) / 2 + sectionY - 1,
                  0
               );
               BasePaint.setColor(16777215);
               sectionY = lineHeight + padding + sectionY;
               int textX = left + 10;
               BasePaint.drawStringRect(
                  taskTitles[tabIndex][selectedIndex],
                  textX,
                  sectionY - 2,
                  textX,
                  detailRect[1] + 5,
                  detailRect[2] - 45,
                  detailRect[3] - 10
               );
               // Advances past the wrapped text by measuring it at the same width it was drawn at.
               sectionY = TipPanel.measureTextHeight(taskTitles[tabIndex][selectedIndex], detailRect[2] - 45) + padding + sectionY;
               BaseRes.drawPng(9240, left, sectionY, 0);
               BasePaint.setColor(16759334);
               BasePaint.drawString(
                  LocalizedText.getText(1913, "di_标题任务目标", null),
                  labelX,
                  (BaseRes.getResHeight(9240, 0) - BasePaint.getFontHeight()) / 2 + sectionY - 1,
                  0
               );
               BasePaint.setColor(16777215);
               sectionY = lineHeight + padding + sectionY;
               String goalText = "";

               // Joins every part of the task description with nothing between them.
               for (int part = 0; part < taskDescs[tabIndex][selectedIndex].length; part++) {
                  goalText = LayoutHelper.newBuilderWith(goalText).append(taskDescs[tabIndex][selectedIndex][part]).toString();
               }

               int goalTextY = LayoutHelper.fontHeightRemainderOffset(BaseRes.getResHeight(9240, 0), 2, sectionY, -5);
               BasePaint.drawStringRect(
                  goalText, textX, goalTextY, textX, detailRect[1] + 5, detailRect[2] - 45, detailRect[3] - 10
               );
               sectionY = TipPanel.measureTextHeight(goalText, detailRect[2] - 55) + padding + sectionY;
               BaseRes.drawPng(9240, left, sectionY, 0);
               BasePaint.setColor(16759334);
               BasePaint.drawString(
                  LocalizedText.getText(1914, "di_标题任务指引", null),
                  labelX,
                  (BaseRes.getResHeight(9240, 0) - BasePaint.getFontHeight()) / 2 + sectionY - 1,
                  0
               );
               BasePaint.setColor(16777215);
               sectionY = lineHeight + padding + sectionY;
               BasePaint.drawStringRect(
                  taskGoals[tabIndex][selectedIndex],
                  textX,
                  sectionY,
                  textX,
                  detailRect[1] + 5,
                  detailRect[2] - 45,
                  detailRect[3] - 10
               );
               sectionY = TipPanel.measureTextHeight(taskGoals[tabIndex][selectedIndex], detailRect[2] - 45) + padding + sectionY;
               BaseRes.drawPng(9240, left, sectionY, 0);
               // Top for item boxes: two paddings plus a header height below the reward header.
               int itemTop = padding * 2 + (lineHeight + sectionY);
               String rewardText;
               // Slot 0 builds reward lines from the {id, amount} pairs; every other slot shows
               // taskNotes, or the localized "none" text when that is null.
               if (tabIndex == 0) {
                  if (taskRewards[tabIndex][selectedIndex] == null) {
                     StringBuilder builder = LayoutHelper.newBuilderWith("");
                     String noneText = LocalizedText.getText(2043, "di_标题无", null);
                     rewardText = builder.append(noneText).append("\n").toString();
                  } else {
                     LocalizedText.getText(1916, "di_标题白银", null);
                     LocalizedText.getText(1917, "di_标题黄金", null);
                     LocalizedText.getText(1918, "di_标题粮食", null);
                     LocalizedText.getText(1919, "di_标题铜钱", null);
                     LocalizedText.getText(1920, "di_标题声望", null);
                     LocalizedText.getText(1920, "di_标题声望", null);
                     // Resource labels end with a full-width colon and are indexed by -id - 1.
                     String[] resourceLabels = new String[]{
                        LayoutHelper.appendFormattedBuilder(1916, "di_标题白银", null, new StringBuilder(), "："),
                        LayoutHelper.appendFormattedBuilder(1917, "di_标题黄金", null, new StringBuilder(), "："),
                        LayoutHelper.appendFormattedBuilder(1918, "di_标题粮食", null, new StringBuilder(), "："),
                        LayoutHelper.appendFormattedBuilder(1919, "di_标题铜钱", null, new StringBuilder(), "："),
                        LayoutHelper.appendFormattedBuilder(1920, "di_标题声望", null, new StringBuilder(), "："),
                        LayoutHelper.appendFormattedBuilder(1920, "di_标题声望", null, new StringBuilder(), "：")
                     };
                     int[] resourceColors = new int[]{7134975, 7134975, 3264768, 16774656, 7134975, 7134975};
                     int itemX = left;
                     rewardText = "";

                     for (int reward = 0; reward < taskRewards[tabIndex][selectedIndex].length; reward++) {
                        int rewardId = taskRewards[tabIndex][selectedIndex][reward][0];
                        int amount = taskRewards[tabIndex][selectedIndex][reward][1];
                        // Skill rewards: id -1003 reads SkillData.getName(3) and fills the
                        // localized template with that name and the amount.
                        if (rewardId <= -1000) {
                           String itemName = SkillData.getName(-rewardId - 1000);
                           rewardText = LayoutHelper.appendTextPair(
                              LayoutHelper.newBuilderWith(rewardText),
                              LocalizedText.getText(
                                 2099,
                                 "re_获取道具",
                                 new String[][]{{"道具名", itemName}, {"数量", LayoutHelper.concatIntString(amount, "")}}
                              ),
                              "\n"
                           );
                        } else if (rewardId < 0) {
                           StringBuilder line;
                           // Id -8 writes a fixed literal label with the amount instead of using
                           // the label table.
                           if (rewardId == -8) {
                              line = new StringBuilder();
                              line.append(rewardText);
                              line.append("轻骑兵：");
                              line.append(amount);
                              line.append("个");
                              line.append("\n");
                           } else {
                              StringBuilder prefix = LayoutHelper.newBuilderWith(rewardText);
                              // Resource ids map to labels by -id - 1, so -1 takes the first label
                              // and -5 the fifth.
                              int resourceIndex = -rewardId - 1;
                              String label = resourceLabels[resourceIndex];
                              int labelColor = resourceColors[resourceIndex];
                              line = LayoutHelper.newBuilderWith(prefix.append(label).toString());
                              line.append(amount + "\n");
                           }

                           rewardText = line.toString();
                        } else {
                           // item rewards are drawn as icon boxes below the reward text
                           int itemY = TipPanel.measureTextHeight(detailText, detailRect[2] - 45) + itemTop;
                           // Each item gets a 160 by 60 frame; its y is the height of detailText
                           // plus itemTop, which puts it below the reward lines.
                           TipPanel.drawFrame(5, itemX, itemY, 160, 60);
                           BaseRes.drawPng(
                              TextTable.getIcon(rewardId),
                              itemX + 5,
                              (60 - BaseRes.getResHeight(TextTable.getIcon(rewardId), 0)) / 2 + itemY,
                              0
                           );
                           // The amount is drawn at the icon's right edge, near the bottom of the
                           // frame.
                           TipPanel.drawNumberLabel(
                              5,
                              amount,
                              -1,
                              BaseRes.getResWidth(TextTable.getIcon(rewardId), 0) + itemX - BasePaint.getStringWidth("" + amount) + 2,
                              itemY + 60 - (60 - BaseRes.getResHeight(TextTable.getIcon(rewardId), 0)) / 2 - GameUi.fontHeight * 3 / 5 - 2,
                              true
                           );
                           String itemTitle = TextTable.getTitle(rewardId);
                           // The title starts 10 px past the icon, and itemX returns to left
                           // afterwards so every box starts in the same column; drawTextAdvance
                           // gives the next itemTop.
                           itemX += 10;
                           int titleX = BaseRes.getResWidth(TextTable.getIcon(rewardId), 0) + itemX;
                           itemTop = LayoutHelper.drawTextAdvance(60, GameUi.fontHeight, 2, itemY, itemTitle, titleX, 0, itemTop, 70);
                           itemX = left;
                        }
                     }
                  }
               } else if (taskNotes[tabIndex][selectedIndex] == null) {
                  rewardText = LayoutHelper.appendFormattedBuilder(2043, "di_标题无", null, LayoutHelper.newBuilderWith(""), "\n");
               } else {
                  rewardText = LayoutHelper.newBuilderWith("").append(taskNotes[tabIndex][selectedIndex]).append("\n").toString();
               }

               // The reward header is drawn only after the reward text is built, because item
               // boxes are drawn while it is built.
               BasePaint.setColor(16759334);
               BasePaint.drawString(
                  LocalizedText.getText(1915, "di_标题任务奖励", null),
                  labelX,
                  (BaseRes.getResHeight(9240, 0) - BasePaint.getFontHeight()) / 2 + sectionY - 1,
                  0
               );
               BasePaint.setColor(16777215);
               int rewardTextY = lineHeight + padding + sectionY;
               BasePaint.drawStringRect(
                  rewardText, textX, rewardTextY, textX, detailRect[1] + 5, detailRect[2] - 45, detailRect[3] - 10
               );
               TipPanel.measureTextHeight(rewardText, detailRect[2] - 45);
               // Places the info panel's scroll control 22 px inside textArea's right edge,
               // spanning its height minus 10.
               valneRen.gameHD.itemlist.OverlayManager.scrollInfoPanel(detailKey, textArea[0] + textArea[2] - 22, textArea[1] + 5, textArea[3] - 10);
               // Clip is restored before the badge so the badge is not cut by the scrolled content
               // area.
               BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
               // Completed tasks get badge image 1992 at the top-right of the text area.
               if (taskStates[tabIndex][selectedIndex] == 1) {
                  int badgeWidth = BaseRes.getResWidth(1992, 0);
                  BaseRes.getResHeight(1992, 0);
                  BaseRes.drawPng(1992, LayoutHelper.sumWithOffset(textArea[0], textArea[2], -22, badgeWidth), textArea[1], 0);
               }

               BasePaint.resetDefaultFont();
            }

            String selectedGroup = valneRen.gameHD.itemlist.OverlayManager.selectedGroup;
            // The return button looks pressed while the overlay's selected group is the button
            // group and its selected index is 1, which is ReturnBtn's place in open().
            int returnPressed = selectedGroup != null && selectedGroup.equals("comlisttaskmain") && valneRen.gameHD.itemlist.OverlayManager.selectedIndex == 1 ? 1 : 0;
            GameUi2.ButtonList
               .showButton(
                  valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("comlisttaskmain")[1][0],
                  valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("comlisttaskmain")[1][1],
                  "ReturnBtn",
                  returnPressed != 0 ? 2 : 0
               );
            if (taskStates != null && taskStates[tabIndex] != null) {
               String[] awardButtons = new String[]{"getAwordBtn"};
               // Only completed tasks (state 1) show the award group and the looping sprite.
               if (taskStates[tabIndex][selectedIndex] != 0 && taskStates[tabIndex][selectedIndex] == 1) {
                  valneRen.gameHD.itemlist.OverlayManager.drawGroup("comlisttaskmain");
                  // The sprite is created and moved each frame, centred on the award button and
                  // shifted 5 px left and 6 px up.
                  BaseRes.newSprite("lingquAward", 1114, 0, 0);
                  int buttonX = valneRen.gameHD.itemlist.OverlayManager.getGroupItemX("comlisttaskmain", awardButtons[0]);
                  int spriteX = GameUi2.getButtonWidth(awardButtons[0]) / 2 + buttonX - 5;
                  int buttonY = valneRen.gameHD.itemlist.OverlayManager.getGroupItemY("comlisttaskmain", awardButtons[0]);
                  BaseRes.moveSprite("lingquAward", spriteX, GameUi2.getButtonHeight(awardButtons[0]) / 2 + buttonY - 6);
                  BaseRes.playSprite("lingquAward", 0, -1);
                  BaseRes.runSprite("lingquAward");
                  BaseRes.drawSprite("lingquAward", 0);
               }
            }
         }
      }

      // The tip overlay is drawn last, even when the page is not loaded, with a share button 125
      // px right of screen centre.
      if (TipPanel.active) {
         TipPanel.drawTip();
         int shareX = BaseUtil.getScreenW() / 2 + 125;
         int screenH = BaseUtil.getScreenH();
         short panelHeight = TipPanel.panelHeight;
         valneRen.game.charge.ShareDialog.drawShareButton(
            shareX,
            LayoutHelper.quotientSumSimple(screenH, panelHeight, 2, panelHeight) - TipPanel.getItemHeight(8) * 2 + 3,
            true
         );
      }
   }

   /**
    * Must run before draw, handleInput or refreshList, since they read the rectangles, list and
    * groups built here.
    */
   public static void open() {
      loaded = 1;
      int frameHeight = TipPanel.getFrameHeight(0);
      int itemHeight = TipPanel.getItemHeight(10);
      short[] layout = GameUi.computeLayout();
      pageRect = layout;
      // The list starts below the frame header and a tab item; its height leaves room for the
      // bottom button row plus 10.
      short[] list = new short[]{
         (short)(layout[0] + 30),
         (short)(layout[1] + frameHeight + itemHeight + 20 + 10 + 4),
         160,
         (short)(LayoutHelper.differenceOffset(layout[3], frameHeight, itemHeight, -30) - (TipPanel.getItemHeight(17) + 25) - 10)
      };
      listRect = list;
      // The detail width comes from LayoutHelper.remainingSpan on the inner page width, the list
      // width and the gaps.
      detailRect = new short[]{
         (short)(list[0] + list[2] + 3),
         list[1],
         (short)LayoutHelper.remainingSpan(pageRect[2] - 50, list[2], 3, 10),
         list[3]
      };
      TipPanel.resetIcon();
      short[] tabArea = new short[4];
      tabArea[0] = (short)(pageRect[0] + 25);
      tabArea[1] = (short)(pageRect[1] + GameUi.listTop);
      tabArea[2] = (short)(pageRect[2] - 50);
      tabArea[3] = (short)(pageRect[3] - GameUi.listTop - (TipPanel.getItemHeight(17) + 25));
      // Each tab bar, group and list is removed before it is added, so opening again does not
      // stack duplicates.
      valneRen.gameHD.itemlist.TabBar.removeTab("labletasmain");
      valneRen.gameHD.itemlist.TabBar.addTab("labletasmain", new short[]{tabArea[0], tabArea[1], tabArea[2], tabArea[3]});
      valneRen.gameHD.itemlist.TabBar.setTabStyle("labletasmain", 1, 10);

      // Adds one tab per buttonIds pair, in order.
      for (int tab = 0; tab < buttonIds.length; tab++) {
         valneRen.gameHD.itemlist.TabBar.addItem("labletasmain", buttonIds[tab], null);
      }

      valneRen.gameHD.itemlist.TabBar.setTabStyle("labletasmain", 2, 10);
      // The award button is added first and ReturnBtn second; handleInput reads touch result 0 as
      // award and 1 as return, so the order must stay.
      valneRen.gameHD.itemlist.OverlayManager.removeGroup("comlisttaskmain", true);
      valneRen.gameHD.itemlist.OverlayManager.addGroup("comlisttaskmain");
      String[] awardButtons = new String[]{"getAwordBtn"};
      short[] awardImages = new short[]{2639};
      short[] awardPressedImages = new short[]{2639};
      int buttonY = pageRect[1] + pageRect[3] - 15 - TipPanel.getItemHeight(17);
      GameUi2.setButtonImage(awardButtons[0], 18, awardImages[0], awardPressedImages[0]);
      valneRen.gameHD.itemlist.OverlayManager.addGroupItem("comlisttaskmain", awardButtons[0], (pageRect[2] - TipPanel.getItemWidth(18)) / 2 + pageRect[0], buttonY);
      GameUi2.setButtonImage("ReturnBtn", 17, 2547, 2547);
      valneRen.gameHD.itemlist.OverlayManager.addGroupItem(
         "comlisttaskmain",
         "ReturnBtn",
         pageRect[0] + pageRect[2] - 25 - TipPanel.getItemWidth(17),
         buttonY
      );
      valneRen.gameHD.itemlist.OverlayManager.removeGroup(tasklistKey, true);
      valneRen.gameHD.itemlist.OverlayManager.addGroup(tasklistKey);
      String[] pageButtons = new String[]{"taskUpPage", "taskImput", "taskDownPage"};
      int resHeight = BaseRes.getResHeight(10248, 0);
      int resWidth = BaseRes.getResWidth(10248, 0);
      // The page field takes what the two arrows leave: a 160 px list with 30 px arrows gives 160
      // - 60 - 7 = 93.
      inputWidth = listRect[2] - resWidth * 2 - 5 - 2;
      inputHeight = resHeight;

      // Up arrow, page field and down arrow sit in one row above the list bottom; with the numbers
      // above, the up arrow starts 2 px in and the down arrow 128 px in.
      for (int button = 0; button < 3; button++) {
         if (button == 0) {
            GameUi2.setButtonSize(pageButtons[button], resWidth, resHeight);
            LayoutHelper.showTextTwoOffsets(
               listRect[1],
               listRect[3],
               -5,
               resHeight,
               tasklistKey,
               pageButtons[button],
               (listRect[2] - inputWidth) / 2 - 1 - resWidth + listRect[0]
            );
         } else if (button == 1) {
            GameUi2.setButtonSize(pageButtons[button], inputWidth, inputHeight);
            LayoutHelper.showTextTwoOffsets(
               listRect[1],
               listRect[3],
               -5,
               resHeight,
               tasklistKey,
               pageButtons[button],
               LayoutHelper.quotientSumSimple(listRect[2], inputWidth, 2, listRect[0])
            );
         } else if (button == 2) {
            GameUi2.setButtonSize(pageButtons[button], resWidth, resHeight);
            LayoutHelper.showTextTwoOffsets(
               listRect[1],
               listRect[3],
               -5,
               resHeight,
               tasklistKey,
               pageButtons[button],
               listRect[0] + listRect[2] - (listRect[2] - inputWidth) / 2 + 1
            );
         }
      }

      valneRen.gameHD.itemlist.ItemList.removeList(listKey);
      // The list area ends resHeight above listRect's bottom, so rows never cover the page
      // buttons.
      listArea = new short[]{(short)(listRect[0] + 3), (short)(listRect[1] + 5), (short)(listRect[2] - 6), (short)(listRect[3] - 10 - resHeight)};
      valneRen.gameHD.itemlist.ItemList.removeList(listKey);
      // The request state is cleared before the list is registered and TaskAchievePanel.sendInit
      // is called.
      TaskAchievePanel.requestState = 0;
      valneRen.gameHD.itemlist.ItemList.registerList(listKey, listArea);
      TaskAchievePanel.sendInit();
      TaskAchievePanel.returnMode = 4;
      valneRen.game.charge.ShareDialog.enableShare("");
      // Starts on the first slot and page; init() then applies the stored tab.
      tabIndex = 0;
      pageNo = 1;
   }

   /**
    * Returns 0 when the return button is touched or TipPanel.handleBackInput gives 0, and -1 in
    * every other case.
    */
   public static int handleInput() {
      int result = 0;
      if (TipPanel.active) {
         // While a tip is shown it takes all input; once pollState is 0 or more it closes and
         // sharing is enabled again.
         if (TipPanel.pollState() >= 0) {
            TipPanel.active = false;
            valneRen.game.charge.ShareDialog.enableShare("");
         }
      } else if (loaded == 1) {
         // Only a nonzero result from handleBackInput lets the tabs, buttons and list handle
         // input.
         if (TipPanel.handleBackInput() != 0) {
            int previousTab = tabIndex;
            valneRen.gameHD.itemlist.TabBar.handleTabInput("labletasmain");
            int selectedTab = valneRen.gameHD.itemlist.TabBar.getSelectedIndex("labletasmain");
            // tab positions after the first map one slot further in the task arrays
            tabIndex = selectedTab;
            // Tab position to slot: 0 stays 0, 1 becomes 2, 2 becomes 3.
            if (selectedTab >= 1) {
               tabIndex = selectedTab + 1;
            }

            // A tab change restarts at page 1, and the list is rebuilt only when that slot has
            // ids.
            if (previousTab != tabIndex) {
               pageNo = 1;
               if (taskIds != null && taskIds[tabIndex] != null) {
                  int taskTotal = taskIds[tabIndex].length;
                  refreshList();
               }
            }

            int touched = valneRen.gameHD.itemlist.OverlayManager.handleGroupTouch("comlisttaskmain");
            // The award button acts only on a completed task: it sets request type 2, sends the
            // task id and shows an alert.
            if (touched == 0) {
               if (taskStates != null && taskStates[tabIndex] != null && taskStates[tabIndex][selectedIndex] == 1) {
                  TaskAchievePanel.requestType = 2;
                  TaskAchievePanel.sendGainAward(taskIds[tabIndex][selectedIndex], null);
                  TipPanel.showAlert(LocalizedText.getText(1911, "di_提示领取任务", null));
               }
            } else if (touched == 1) {
               // Return skips list and page handling this call and reports 0.
               return result;
            }

            // The row index is read before the list handles this input.
            int listSelected = valneRen.gameHD.itemlist.ItemList.getSelectedIndex(listKey);
            int listEvent = valneRen.gameHD.itemlist.ItemList.handleInput(listKey);
            // List events of 10000 or more count as a row pick when the list has rows.
            if (valneRen.gameHD.itemlist.ItemList.getItemCount(listKey) != 0 && listEvent >= 10000) {
               selectedIndex = (pageNo - 1) * rowsPerPage + listSelected;
               // A pick requests the task's detail when its title is missing or its name equals
               // one literal name; otherwise the stored detail is shown.
               if (taskTitles[tabIndex][selectedIndex] == null || taskNames[tabIndex][selectedIndex].equals("保境安民")) {
                  TaskAchievePanel.sendTaskInfo(tabIndex, taskIds[tabIndex][selectedIndex]);
               } else {
                  showDetail();
               }
            }

            int pageTouch = valneRen.gameHD.itemlist.OverlayManager.handleGroupTouch(tasklistKey);
            if (pageTouch == 0) {
               // Previous page only from page 2 or later.
               if (pageNo <= pageCount && pageNo > 1) {
                  pageNo--;
                  refreshList();
               }
            } else if (pageTouch == 2) {
               // Next page only below the last: with pageCount 3, page 3 ignores it.
               if (pageNo < pageCount && pageNo >= 1) {
                  pageNo++;
                  refreshList();
               }
            }

            if (taskTitles != null) {
               // The info panel gets updated only when the selected task has its detail.
               if (taskTitles[tabIndex].length > 0 && taskTitles[tabIndex] != null && taskTitles[tabIndex][selectedIndex] != null) {
                  valneRen.gameHD.itemlist.OverlayManager.updateInfoPanel(detailKey);
               }
            }

            result = -1;
         }

         return result;
      }

      return -1;
   }

   /**
    * Selects a tab by position and sets tabIndex with the same slot mapping handleInput uses.
    */
   public static void setTab(int tab) {
      valneRen.gameHD.itemlist.TabBar.setSelectedIndex("labletasmain", tab);
      int selectedTab = valneRen.gameHD.itemlist.TabBar.getSelectedIndex("labletasmain");
      tabIndex = selectedTab;
      if (selectedTab >= 1) {
         tabIndex = selectedTab + 1;
      }
   }

   // the tab init() opens the page on
   public static int tab;

   /** Opens the page on the tab set in tab. */
   public static void init() {
      open();
      // Must follow open(), because open() resets tabIndex to 0.
      setTab(tab);
   }

   /** Rebuilds the list after the task arrays were read again. */
   public static void refresh() {
      refreshList();
   }

   /** Shows the detail of the selected task after its detail arrived. */
   public static void refreshDetail() {
      showDetail();
   }

   /**
    * Rebuilds the rows of the current page from taskIds and selects its first task, requesting its
    * detail if needed; taskIds[tabIndex] must be non-null.
    */
   public static void refreshList() {
      valneRen.gameHD.itemlist.ItemList.removeItem(listKey);
      // Rows are 30 px tall, or 22 px when the platform form is 3.
      rowHeight = BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3 ? 30 : 22;
      // Rows per page fit the list height minus the page buttons, with 3 px per row for spacing:
      // (300 - 10 - 30) / 33 = 7.
      int visibleRows = (listRect[3] - 10 - inputHeight) / (rowHeight + 3);
      rowsPerPage = visibleRows;
      taskCount = taskIds[tabIndex].length;
      if (visibleRows >= taskCount) {
         rowsPerPage = taskCount;
         pageCount = 1;
         visibleRows = taskCount;
      } else {
         // Pages round up: 17 tasks at 7 rows give 2 + 1 = 3 pages, and the last page holds 17 % 7
         // = 3 rows; 14 tasks give exactly 2 full pages.
         pageCount = taskCount / visibleRows + (taskCount % visibleRows == 0 ? 0 : 1);
         if (pageNo > pageCount) {
            pageNo = pageCount;
         }

         if (pageNo == pageCount) {
            // the last page only holds the remaining tasks
            visibleRows = taskCount % rowsPerPage != 0 ? taskCount % rowsPerPage : rowsPerPage;
         }
      }

      for (int row = 0; row < visibleRows; row++) {
         valneRen.gameHD.itemlist.ItemList.addItem(listKey, rowHeight);
      }

      // After a rebuild the first row of the page is selected and turned into a tab-wide index.
      valneRen.gameHD.itemlist.ItemList.setSelectedIndex(listKey, 0);
      selectedIndex = valneRen.gameHD.itemlist.ItemList.getSelectedIndex(listKey);
      selectedIndex = (pageNo - 1) * rowsPerPage + selectedIndex;
      // The first task's detail is requested if absent, or measured now if present.
      if (taskTitles[tabIndex].length > 0) {
         if (taskTitles[tabIndex][selectedIndex] == null) {
            TaskAchievePanel.sendTaskInfo(tabIndex, taskIds[tabIndex][selectedIndex]);
         } else {
            showDetail();
         }
      }
   }

   /**
    * Prepares the info panel for the selected task: recreates it over textArea, builds the reward
    * text and sets the panel's content height from the same layout draw uses. It does nothing
    * until the task's title is present.
    */
   public static void showDetail() {
      if (taskTitles != null && taskTitles[tabIndex] != null && taskTitles[tabIndex][selectedIndex] != null) {
         if (BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3) {
            padding = 10;
            titleGap = 30;
         } else {
            padding = 3;
            titleGap = 12;
         }

         sectionGap = 5;
         boolean hasItems = false;
         lineHeight = BaseRes.getResHeight(8094, 0);
         // The old panel is removed so its scroll state does not carry over to another task.
         valneRen.gameHD.itemlist.OverlayManager.removeInfoPanel(detailKey);
         textArea = new short[]{
            detailRect[0],
            (short)(detailRect[1] + 5),
            detailRect[2],
            (short)(detailRect[3] - 10)
         };
         valneRen.gameHD.itemlist.OverlayManager.addInfoPanel(detailKey, textArea);
         String rewardText = "";
         String goalText = "";
         int partCount = 0;
         // A task without description parts gets empty goal text.
         if (goalText != null && taskDescs[tabIndex] != null && taskDescs[tabIndex][selectedIndex] != null) {
            partCount = taskDescs[tabIndex][selectedIndex].length;
         }

         for (int part = 0; part < partCount; part++) {
            goalText = LayoutHelper.newBuilderWith(goalText).append(taskDescs[tabIndex][selectedIndex][part]).toString();
         }

         if (taskRewards[tabIndex] != null && taskRewards[tabIndex][selectedIndex] != null) {
            for (int reward = 0; reward < taskRewards[tabIndex][selectedIndex].length; reward++) {
            }
         }

         int itemCount = 0;
         // Slot 0 writes text lines for skill and money rewards and counts items, which draw shows
         // as boxes; other slots use taskNotes.
         if (tabIndex == 0) {
            if (taskRewards[tabIndex][selectedIndex] != null) {
               for (int reward = 0; reward < taskRewards[tabIndex][selectedIndex].length; reward++) {
                  int rewardId = taskRewards[tabIndex][selectedIndex][reward][0];
                  int amount = taskRewards[tabIndex][selectedIndex][reward][1];
                  if (rewardId <= -1000) {
                     // Id -1002 gives a line with SkillData.getName(2), a full-width colon and the
                     // amount.
                     rewardText = rewardText + SkillData.getName(-rewardId - 1000) + "：" + amount + "\n";
                  } else if (rewardId < 0) {
                     // Any id from -999 to -1 is written here with one fixed label and its amount.
                     rewardText = LayoutHelper.appendTextIntText(rewardText, "金钱：", amount, "\n");
                  } else {
                     // Items add no text; they are counted so their boxes add to the height.
                     itemCount++;
                     hasItems = true;
                  }
               }
            }
         } else {
            rewardText = LayoutHelper.appendTextPair(new StringBuilder(), taskNotes[tabIndex][selectedIndex], "\n");
         }

         // Kept for draw, which measures it to place the item boxes.
         detailText = rewardText;
         // The font is set so the measured heights use the same font size draw uses for the
         // sections.
         BasePaint.setFont(-1, GameUi.fontSize);
         // The sum follows draw's order: title gap, then for each of four sections a header with
         // paddings and its wrapped text, then a closing gap.
         int contentHeight = titleGap + padding + lineHeight + padding;
         contentHeight = TipPanel.measureTextHeight(taskTitles[tabIndex][selectedIndex], textArea[2] - 35) + contentHeight;
         contentHeight = contentHeight + padding + lineHeight + padding;
         contentHeight = TipPanel.measureTextHeight(goalText, textArea[2] - 35) + contentHeight;
         contentHeight = contentHeight + padding + lineHeight + padding;
         contentHeight = TipPanel.measureTextHeight(taskGoals[tabIndex][selectedIndex], textArea[2] - 35) + contentHeight;
         contentHeight = contentHeight + padding + lineHeight + padding;
         contentHeight = TipPanel.measureTextHeight(rewardText, textArea[2] - 35) + contentHeight;
         contentHeight = contentHeight + padding + sectionGap + padding;
         if (hasItems) {
            // Each item box adds to the height through LayoutHelper.productSumPair with its count,
            // 65 and 15.
            contentHeight = LayoutHelper.productSumPair(itemCount, 65, 15, contentHeight);
         }

         // Gives the info panel its content width and total height; draw reads the panel's scroll
         // offset back for its y positions.
         valneRen.gameHD.itemlist.OverlayManager.setInfoPanelRange(detailKey, textArea[2] - 30, contentHeight);
         BasePaint.resetDefaultFont();
      }
   }
}
