package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.PageMain;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;
import valneRen.game.BagPanel;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.game.dispatch.ButtonList;
import valneRen.gameHD.itemlist.OverlayManager;

public class GeneralFiefPage {
   public static int soldierCellPadding;
   public static int listX;
   public static int soldierAreaX;
   public static int listY;
   public static int soldierAreaY;
   public static int attrLeftX;
   public static int listWidth;
   public static int soldierAreaWidth;
   public static int attrRightX;
   public static int listHeight;
   public static int soldierAreaHeight;
   public static int attrButtonGap;
   public static int rowsX;
   public static int attrIconWidth;
   public static int rowsY;
   public static int soldierColumns;
   public static int attrIconOffsetY;
   public static int rowWidth;
   public static int soldierRows;
   public static int attrRowsTop;
   public static int rowHeight;
   public static int attrRowSpacing;
   public static int rowGap;
   public static int attrLabelPadding;
   public static int soldierPage;
   public static int attrRowHeight;
   public static int rowsPerPage;
   public static int attrButtonTextOffsetY;
   public static int attrBoxX;
   public static int attrBoxY;
   public static int equipX;
   public static int attrBoxWidth;
   public static int rowIconWidth;
   public static int equipY;
   public static int attrBoxHeight;
   public static int[] generalTemplateIds;
   public static int[] equipSlotXs;
   public static int rightPanelX;
   public static boolean titleTouched;
   public static int[] equipSlotYs;
   public static int rightPanelY;
   public static short[] titleRect;
   public static int equipSelection;
   public static int rightPanelWidth;
   public static boolean dialogShown;
   public static int detailX;
   public static int rightPanelHeight;
   public static int detailY;
   public static int tabX;
   public static int detailTextX;
   public static int tabY;
   public static int detailTextY;
   public static int tabWidth;
   public static int detailLineGap;
   public static int tabHeight;
   public static boolean confirmPending;
   public static int detailIconOffsetY;
   public static int tabBarX;
   public static int detailTextOffsetY;
   public static int tabBarY;
   public static long[] generalIds;
   public static int detailValueX;
   public static int tabGap;
   public static int listOffset;
   public static int detailArrowX;
   public static int tabRowHeight;
   public static int detailLineHeight;
   public static int currentTab;
   public static int descX;
   public static int descY;
   public static int contentX;
   public static int scrollPosition;
   public static int descWidth;
   public static int contentY;
   public static int pageState;
   public static int contentWidth;
   public static boolean dirty;
   public static long selectedEquipId;
   public static int contentHeight;
   public static int attrPanelX;
   public static int attrPanelY;
   public static int previousStatus;
   public static int attrPadding;
   public static long selectedGeneralId;
   public static int attrLineGap;
   public static short[] pageRect;
   public static int attrIconX;
   public static int touchStartX;
   public static int touchStartY;
   public static int soldierPanelX;
   public static int attrIconY;
   public static int soldierPanelY;
   public static int attrValueX;
   public static int sliderX;
   public static int attrValuesTop;
   public static int sliderY;
   public static int attrValueWidth;
   public static int sliderWidth;
   public static int attrLineHeight;
   public static int lineHeight;
   public static int attrTextOffsetY;
   public static int soldierInfoX;
   public static int soldierInfoY;
   public static int soldierIconX;
   public static int[] attrPoints;
   public static boolean dragging;
   public static int soldierIconY;
   public static boolean pressed;
   public static int soldierCellsY;
   public static int selectedAttr;
   public static boolean released;
   public static int soldierCellWidth;
   public static int soldierCellHeight;
   public static int rowTextOffsetY;
   public static final short[][] tabIcons = {{7970, 7971}, {7980, 7981}, {10254, 10255}};
   public static int fontSize;

   public static void initPage() {
      TipPanel.active = false;
      TipDialog.active = false;
      fontSize = GameUi.fontSize;
      // the page data has to be loaded before the layout can be built
      if (!GeneralManagerPage.dataReady) {
         GeneralManagerPage.requestData();
         return;
      }
      GeneralFiefPage.selectedGeneralId = -1L;
      // The page status is set before the temp status is read, so previousStatus records whatever
      // PageMain reports after the switch to status 78.
      PageMain.setStatus(78);
      GeneralFiefPage.previousStatus = PageMain.getTempStatus();
      clearSelection();
      BagPanel.setState(3);
      pageState = 0;
      int cmdButtonHeight = TipPanel.getItemHeight(17);
      short[] rect = GameUi.getContentRect();
      short rectX = rect[0];
      short rectY = rect[1];
      short rectW = rect[2];
      short rectH = rect[3];
      GeneralFiefPage.pageRect = rect;
      rowIconWidth = BaseRes.getResWidth(8217, 0);
      BasePaint.setFont(0, fontSize);
      int stringWidth = BasePaint.getStringWidth(LocalizedText.getText(1589, "di_\u56fd", null));
      int rowContentWidth = LayoutHelper.scaleSum(stringWidth, 2, LayoutHelper.scaleSum(stringWidth, 5, 58, 2), 2) + rowIconWidth + 2;
      BasePaint.resetDefaultFont();
      int listW = BaseMath.max(rowContentWidth, GeneralManagerPage.getControlWidth(55)) + 8;
      BasePaint.resetDefaultFont();
      int topMargin = GameUi.topMargin;
      int top = rectY + topMargin;
      // The list height leaves room for the bottom command-button row, a 25-pixel margin and the
      // top margin.
      int height = rectH - (cmdButtonHeight + 25 + topMargin);
      int left = rectX + 15;
      int innerWidth = rectW - 30;
      int usableWidth = innerWidth - 10;
      // keep enough room for the right panel
      if (usableWidth - listW < BaseRes.getResWidth(10253, 0) + 10) {
         listW = LayoutHelper.fitAfterRes(10253, 0, usableWidth, -10);
      }
      listX = left;
      listY = top;
      listWidth = listW;
      listHeight = height;
      initList();
      // The command group is removed first, so the command buttons are rebuilt on every call
      // instead of keeping positions from an earlier layout.
      OverlayManager.removeGroup("CM_RecruitingGenerals_CmdListName", true);
      ButtonList.createIconButton("CM_RecruitingGenerals_CmdName", 18, 2766, 2766);
      ButtonList.createIconButton("CM_BIANDUI_CmdName", 18, 10358, 10358);
      ButtonList.createIconButton("CM_RETURN_CmdName", 17, 2547, 2547);
      ButtonList.createIconButton("CM_EXTEND_CmdName", 17, 2887, 2887);
      ButtonList.select("CM_RecruitingGenerals_CmdName");
      ButtonList.focus("CM_RecruitingGenerals_CmdName");
      int bottom = top + height - 6;
      // The command buttons are placed only when addGroup returns something other than 1. The
      // other groups below are built only when it returns 0.
      if (1 != OverlayManager.addGroup("CM_RecruitingGenerals_CmdListName")) {
         short[] recruitRect = GeneralFiefPage.pageRect;
         OverlayManager.placeItem("CM_RecruitingGenerals_CmdListName", "CM_RecruitingGenerals_CmdName", recruitRect[0] + 25,
               recruitRect[1] + recruitRect[3] - TipPanel.getItemHeight(17) - 15);
         int recruitX = GeneralFiefPage.pageRect[0] + 25;
         // The formation button sits 15 pixels to the right of the recruit button, whose width
         // comes from the style-18 item.
         int formationX = TipPanel.getItemWidth(18) + recruitX + 15;
         short[] formationRect = GeneralFiefPage.pageRect;
         OverlayManager.placeItem("CM_RecruitingGenerals_CmdListName", "CM_BIANDUI_CmdName", formationX,
               formationRect[1] + formationRect[3] - TipPanel.getItemHeight(17) - 15);
         short[] returnRect = GeneralFiefPage.pageRect;
         int returnX = returnRect[0] + returnRect[2] - TipPanel.getItemWidth(17) - 25;
         short[] returnRowRect = GeneralFiefPage.pageRect;
         OverlayManager.placeItem("CM_RecruitingGenerals_CmdListName", "CM_RETURN_CmdName", returnX,
               returnRowRect[1] + returnRowRect[3] - TipPanel.getItemHeight(17) - 15);
         short[] extendRect = GeneralFiefPage.pageRect;
         // The extend button uses a fixed 380-pixel offset from the page's left edge, not a
         // position computed from the other buttons.
         OverlayManager.placeItem("CM_RecruitingGenerals_CmdListName", "CM_EXTEND_CmdName", extendRect[0] + 380,
               extendRect[1] + extendRect[3] - TipPanel.getItemHeight(17) - 15);
      }
      short[] title = new short[4];
      short titleLeft = GeneralFiefPage.pageRect[0];
      // The title starts after the resource 873 image plus 35 pixels and is as wide as the list.
      title[0] = (short) (BaseRes.getResWidth(873, 0) + titleLeft + 10 + 25);
      title[1] = (short) (GeneralFiefPage.pageRect[1] + GameUi.titleMargin + 10);
      title[2] = (short) listW;
      title[3] = (short) BasePaint.getFontHeight();
      titleRect = title;
      titleTouched = false;
      int controlWidth = GeneralManagerPage.getControlWidth(GameUi.getPageControlStyle());
      int controlY = bottom - GameUi.getPageControlHeight();
      GeneralManagerPage.registerSlot("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", -16777216, LayoutHelper.centerStart(listW, controlWidth, 2, left), controlY, GameUi.getPageControlStyle());
      rowIconWidth = BaseRes.getResWidth(8217, 0);
      BasePaint.setFont(0, fontSize);
      rowWidth = listW;
      // A row is at least two font lines tall, or taller if the row background is taller.
      // rowTextOffsetY centres the two text lines vertically inside it.
      rowTextOffsetY = ((rowHeight = BaseMath.max(BasePaint.getFontHeight() * 2, BaseRes.getResHeight(8997, 0)))
            - BasePaint.getFontHeight() * 2) / 2;
      BasePaint.resetDefaultFont();
      rowGap = 2;
      int rowsHeight = controlY - 6 - top;
      // Each row step includes the 2-pixel base gap. The widened rowGap from the next step is used
      // for spacing when drawing.
      int rowStep = rowHeight + 2;
      int perPage = rowsPerPage = (rowsHeight - 2) / rowStep;
      // spread the leftover height over the rows
      int gap = rowGap = (rowsHeight - 2) % rowStep / perPage + 2;
      rowsX = left;
      rowsY = gap + top;
      int count = getGeneralCount();
      int pageRows = rowsPerPage;
      // This is ceiling division, so a partly filled last page still counts: 13 generals at 6 per
      // page give 2 + 1 = 3 pages, and 12 give exactly 2.
      int pages = count / pageRows + (count % pageRows == 0 ? 0 : 1);
      if (count > 0) {
         GeneralFiefPage.listOffset = 0;
         // first general whose effect should play, or the first one
         int selected = 0;
         // Pick the first general whose effect should play. If none qualifies, the search runs off
         // the end and falls back to index 0, so the selection is always a valid index while count
         // is positive.
         while (true) {
            if (selected >= count) {
               selected = 0;
               break;
            }
            if (GeneralManagerPage.shouldPlayEffect(generalIds[selected], GeneralData.getTypeH(0, generalTemplateIds[selected]))) {
               break;
            }
            selected++;
         }
         int visibleRows = rowsPerPage;
         int page = selected / visibleRows;
         // Only the last page can be short. With 13 generals and 6 rows, page 2 shows 13 % 6 = 1
         // row, while a full last page (remainder 0) keeps every row.
         if (pages - 1 == page) {
            int rest = count % visibleRows;
            if (rest != 0) {
               visibleRows = rest;
            }
         }
         setVisibleRows(visibleRows);
         // The pager always receives at least one page.
         GeneralManagerPage.setSlotBounds("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", page, pages == 0 ? 1 : pages);
         // selectRow takes a row within the current page, not an index into the general list;
         // index 8 with 6 rows per page is row 2 of page 1.
         selectRow(selected % rowsPerPage);
      } else {
         // With no generals the pager still shows page 0 of 1 and no rows are visible.
         setVisibleRows(0);
         GeneralManagerPage.setSlotBounds("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 0, 1);
      }
      BasePaint.resetDefaultFont();
      // The right panel starts 5 pixels after the list and takes the rest of the inner width.
      int panelX = listW + 5 + left;
      int panelW = innerWidth - listW - 5;
      rightPanelX = panelX;
      rightPanelY = top;
      rightPanelWidth = panelW;
      rightPanelHeight = height;
      GeneralFiefPage.currentTab = 0;
      int frameWidth = BaseRes.getResWidth(9009, 0);
      int tabIconWidth = BaseRes.getResWidth(9005, 0);
      int tabIconHeight = BaseRes.getResHeight(9005, 0);
      tabX = LayoutHelper.centerStart(frameWidth, tabIconWidth, 2, panelX);
      tabY = top + 8;
      tabWidth = tabIconWidth;
      tabHeight = tabIconHeight;
      int tabButtonWidth = BaseRes.getResWidth(GeneralFiefPage.tabIcons[2][0], 0);
      int tabButtonHeight = BaseRes.getResHeight(GeneralFiefPage.tabIcons[2][0], 0) + 10;
      int framedX = frameWidth + panelX;
      int tabStartX = framedX + 3;
      int tabItems = OverlayManager.addGroup("GENERAL_MANAGER_RP_CMD_LIST_NAME");
      if (tabItems == 0) {
         for (int index = 0; index < 4; index++) {
            String name = "GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_" + index;
            ButtonList.createSized(name, tabButtonWidth, tabButtonHeight);
            // The four tab buttons sit side by side, each tabButtonWidth plus 2 pixels apart,
            // starting just to the right of the frame image.
            OverlayManager.placeItem("GENERAL_MANAGER_RP_CMD_LIST_NAME", name, (tabButtonWidth + 2) * index + tabStartX, top);
         }
      }
      int closeWidth = BaseRes.getResWidth(10246, 0);
      int closeHeight = BaseRes.getResHeight(10246, 0);
      int closeRight = panelX + panelW - 3 - closeWidth - 3;
      int tabBottom = tabY + tabIconHeight;
      int[] barIcons = {8974, 8981, 8973};
      int barLeftWidth = BaseRes.getResWidth(barIcons[0], 0);
      int barMidEnd = BaseRes.getResWidth(barIcons[1], 0) + barLeftWidth;
      int barWidth = BaseRes.getResWidth(barIcons[2], 0) + barMidEnd;
      int barHeight = BaseRes.getResHeight(barIcons[0], 0);
      tabBarX = framedX;
      // The tab bar is centred vertically between the top of the tab buttons and the bottom of the
      // tab icon.
      int barY = tabBarY = (tabButtonHeight + top + tabBottom - barHeight) / 2;
      // Three equal gaps fill the space left between the frame edge and the close button, after
      // the bar images and 48 pixels are taken out.
      GeneralFiefPage.tabGap = (closeRight - framedX - (barWidth + 48)) / 3;
      GeneralFiefPage.tabRowHeight = barHeight + 6;
      // The close button is index 4 of the same group, so it is added only in the same pass that
      // created tabs 0 to 3.
      if (tabItems == 0) {
         int closeX = LayoutHelper.alignEnd(closeRight, 3, -12, 5);
         int closeY = LayoutHelper.centerStart(barHeight, closeHeight, 2, barY);
         ButtonList.createSized("GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_4", BaseRes.getResWidth(9001, 0),
               BaseRes.getResWidth(9001, 0));
         OverlayManager.placeItem("GENERAL_MANAGER_RP_CMD_LIST_NAME", "GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_4", closeX,
               closeY);
      }
      // The content area is inset 4 pixels on each side, which is why its width is panelW - 8.
      panelX += 4;
      GeneralFiefPage.contentX = panelX;
      tabBottom += 2;
      int areaTop = tabBottom + 5;
      GeneralFiefPage.contentY = areaTop;
      int areaWidth = panelW - 8;
      GeneralFiefPage.contentWidth = areaWidth;
      int areaHeight = GeneralFiefPage.contentHeight = bottom - areaTop - 5;
      // attribute tab
      int attrWidth = BaseRes.getResWidth(10253, 0);
      int attrHeight = BaseRes.getResHeight(10253, 0);
      GeneralFiefPage.attrPanelX = LayoutHelper.centerStart(areaWidth, attrWidth, 2, panelX);
      attrPanelY = areaTop;
      int attrBottom = areaTop + attrHeight;
      int labelWidth = BaseRes.getResWidth(8975, 0) + 6;
      int labelHeight = BaseRes.getResHeight(8975, 0);
      attrValueWidth = BaseRes.getResWidth(8989, 0);
      GeneralFiefPage.attrLineHeight = BaseRes.getResHeight(8989, 0) + 2;
      // This overwrites the resource width read just above. A value takes half of what is left
      // after the label, the 5-pixel gap and the 20-pixel arrow margin, minus 5.
      attrValueWidth = (attrWidth - labelWidth - 5 - 20) / 2 - 5;
      int arrowWidth = BaseRes.getResWidth(10246, 0);
      int arrowHeight = BaseRes.getResHeight(10246, 0);
      attrPadding = 5;
      int lineH = GeneralFiefPage.attrLineHeight;
      int lineGap = attrLineGap = LayoutHelper.spacing(lineH, 3, attrHeight, 4);
      int iconX = attrIconX = GeneralFiefPage.attrPanelX + 5;
      attrIconY = (lineH - labelHeight) / 2;
      attrValueX = iconX + labelWidth + 5;
      GeneralFiefPage.attrValuesTop = attrPanelY + lineGap;
      attrTextOffsetY = LayoutHelper.divideBy(lineH, 2);
      if (OverlayManager.addGroup("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME") == 0) {
         int arrowX = attrValueX + attrValueWidth + 10;
         int valuesTop = GeneralFiefPage.attrValuesTop;
         int curLineHeight = GeneralFiefPage.attrLineHeight;
         // The two arrow buttons sit beside the second and third value lines, one line step apart.
         int secondLine = attrLineGap + curLineHeight + valuesTop;
         int arrowY = (curLineHeight - arrowHeight) / 2 + secondLine;
         ButtonList.createSized("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME_INDEX0", arrowWidth, arrowHeight);
         OverlayManager.placeItem("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME",
               "GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME_INDEX0", arrowX, arrowY);
         ButtonList.createSized("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME_INDEX1", arrowWidth, arrowHeight);
         OverlayManager.placeItem("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME",
               "GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME_INDEX1", LayoutHelper.advance(arrowWidth, 2, arrowX, 10), arrowY + GeneralFiefPage.attrLineHeight + attrLineGap);
      }
      attrPoints = new int[4];
      selectedAttr = -1;
      int pointIconWidth = BaseRes.getResWidth(8979, 0);
      int pointIconHeight = BaseRes.getResHeight(8979, 0);
      int addButtonWidth = BaseRes.getResWidth(10246, 0);
      int addButtonHeight = BaseRes.getResHeight(10246, 0);
      attrButtonGap = 10;
      // Padding splits evenly what the point icons, three add-button widths and 110 pixels of
      // fixed spacing leave of the frame width.
      attrLabelPadding = (attrWidth - (pointIconWidth * 2 + addButtonWidth * 3 + 60 + 50)) / 2;
      attrRowHeight = addButtonHeight;
      attrButtonTextOffsetY = LayoutHelper.divideBy(addButtonHeight, 2);
      int rowSpacing = LayoutHelper.spacing(attrRowHeight, 5, areaTop + areaHeight + 10 - attrBottom + addButtonHeight, 6);
      attrRowSpacing = rowSpacing;
      // The point rows begin two spacings below the attribute frame.
      attrRowsTop = rowSpacing * 2 + attrBottom;
      attrLeftX = tabX + 15;
      int panelLeft = GeneralFiefPage.attrPanelX;
      int columnWidth = addButtonWidth + 20 + attrLabelPadding + pointIconWidth;
      attrRightX = panelLeft + attrWidth - (attrButtonGap * 2 + columnWidth) - 8;
      attrIconWidth = pointIconWidth;
      attrIconOffsetY = (addButtonHeight - pointIconHeight) / 2;
      attrBoxX = panelLeft;
      attrBoxY = attrBottom + rowSpacing - 3;
      attrBoxWidth = attrWidth;
      // The box encloses three button rows with four spacings around them.
      attrBoxHeight = rowSpacing * 4 + addButtonHeight * 3;
      if (OverlayManager.addGroup("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST") == 0) {
         int rowY = attrRowsTop;
         // This builds three rows of two add buttons, named INDEX_0 to INDEX_5 as row * 2 +
         // column.
         for (int row = 0; row < 3; row++) {
            int labelEnd = attrLeftX + pointIconWidth + attrLabelPadding;
            int buttonX = attrButtonGap * 2 + labelEnd;
            for (int column = 0; column < 2; column++) {
               String name = LayoutHelper.builderOf("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST", "_INDEX_").append(row * 2 + column)
                     .toString();
               ButtonList.createSized(name, addButtonWidth, addButtonHeight);
               OverlayManager.placeItem("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST", name, buttonX, rowY);
               buttonX += attrButtonGap + addButtonWidth;
            }
            rowY += attrRowSpacing + addButtonHeight;
         }
      }
      if (OverlayManager.addGroup("GENERAL_MANAGER__ATB_SELF_CMD_LIST") == 0) {
         int labelEnd = attrRightX + pointIconWidth + attrLabelPadding;
         int buttonX = attrButtonGap * 2 + labelEnd;
         int rowsTop = attrRowsTop;
         // The self and fire groups both put their INDEX_0 button on the third point row in the
         // right column, so those groups share that spot.
         int buttonY = (attrRowSpacing + addButtonHeight) * 2 + rowsTop;
         ButtonList.createSized("GENERAL_MANAGER__ATB_SELF_CMD_LIST_INDEX_0", addButtonWidth, addButtonHeight);
         OverlayManager.placeItem("GENERAL_MANAGER__ATB_SELF_CMD_LIST", "GENERAL_MANAGER__ATB_SELF_CMD_LIST_INDEX_0",
               buttonX, buttonY);
         int smallWidth = TipPanel.getItemWidth(3);
         int smallGap = LayoutHelper.spacing(smallWidth, 4, areaWidth, 5);
         int[] selfIcons = {2578, 2577, 2649, 2582};
         int nextX = GeneralFiefPage.attrPanelX;
         int baseTop = attrRowsTop;
         int smallY = LayoutHelper.rowOffset(attrRowSpacing, addButtonHeight, 3, baseTop, 2);
         for (int index = 0; index < 4; index++) {
            // Names run from INDEX_1 here because INDEX_0 is the button placed above. The second
            // button goes beside the point rows, one row above attrRowsTop, instead of in the
            // bottom strip with the others.
            if (index == 1) {
               // the second button sits beside the point rows
               String name = LayoutHelper.builderOf("GENERAL_MANAGER__ATB_SELF_CMD_LIST", "_INDEX_").append(index + 1).toString();
               ButtonList.createIconButton(name, 3, selfIcons[index], selfIcons[index]);
               int iconButtonX = attrRightX + pointIconWidth + attrLabelPadding + attrButtonGap + 7;
               int iconButtonTop = attrRowsTop - attrRowHeight - attrRowSpacing;
               OverlayManager.placeItem("GENERAL_MANAGER__ATB_SELF_CMD_LIST", name, iconButtonX,
                     (addButtonHeight - TipPanel.getItemHeight(3)) / 2 + iconButtonTop);
            } else {
               String name = LayoutHelper.builderOf("GENERAL_MANAGER__ATB_SELF_CMD_LIST", "_INDEX_").append(index + 1).toString();
               // addButton returns the next x, so each call in this strip continues from where the
               // previous button ended.
               nextX = LayoutHelper.addButton(name, 3, selfIcons[index], selfIcons[index], "GENERAL_MANAGER__ATB_SELF_CMD_LIST", name, nextX, smallY, smallWidth,
                     smallGap, nextX);
            }
         }
      }
      if (OverlayManager.addGroup("GENERAL_MANAGER__ATB_FIRE_CMD_LIST") == 0) {
         int labelEnd = attrRightX + pointIconWidth + attrLabelPadding;
         int buttonX = attrButtonGap * 2 + labelEnd;
         int rowsTop = attrRowsTop;
         int buttonY = (attrRowSpacing + addButtonHeight) * 2 + rowsTop;
         ButtonList.createSized("GENERAL_MANAGER__ATB_FIRE_CMD_LIST_INDEX_0", addButtonWidth, addButtonHeight);
         OverlayManager.placeItem("GENERAL_MANAGER__ATB_FIRE_CMD_LIST", "GENERAL_MANAGER__ATB_FIRE_CMD_LIST_INDEX_0",
               buttonX, buttonY);
         int smallWidth = TipPanel.getItemWidth(3);
         int smallGap = LayoutHelper.spacing(smallWidth, 4, areaWidth, 5);
         int[] fireIcons = {2578, 2577, 955};
         // Unlike the self strip, the fire strip starts one gap in from attrLeftX rather than at
         // the panel's left edge.
         int nextX = attrLeftX + smallGap;
         int baseTop = attrRowsTop;
         int smallY = LayoutHelper.rowOffset(attrRowSpacing, addButtonHeight, 3, baseTop, 2);
         int next;
         for (int index = 0; index < 3; index = next) {
            StringBuilder builder = LayoutHelper.builderOf("GENERAL_MANAGER__ATB_FIRE_CMD_LIST", "_INDEX_");
            next = index + 1;
            String name = builder.append(next).toString();
            nextX = LayoutHelper.addButton(name, 3, fireIcons[index], fireIcons[index], "GENERAL_MANAGER__ATB_FIRE_CMD_LIST", name, nextX, smallY, smallWidth, smallGap,
                  nextX);
         }
      }
      // The captive group is removed first, so its button is always rebuilt centred in the current
      // content width.
      OverlayManager.removeGroup("GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST", true);
      if (OverlayManager.addGroup("GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST") == 0) {
         int captiveWidth = TipPanel.getItemWidth(27);
         int areaLeft = GeneralFiefPage.contentX;
         int captiveX = (GeneralFiefPage.contentWidth - captiveWidth) / 2 + areaLeft;
         TipPanel.getItemHeight(27);
         int rowsTop = attrRowsTop;
         // The captive button sits below the three point rows, 2 pixels further down.
         int captiveY = (addButtonHeight + attrRowSpacing) * 3 + rowsTop + 2;
         ButtonList.createIconButton("GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST_INDEX_0", 27, 3221, 3221);
         OverlayManager.placeItem("GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST",
               "GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST_INDEX_0", captiveX, captiveY);
      }
      // equipment tab
      int equipAreaX = GeneralFiefPage.contentX;
      int equipAreaY = GeneralFiefPage.contentY;
      int equipAreaWidth = GeneralFiefPage.contentWidth;
      int equipAreaHeight = GeneralFiefPage.contentHeight;
      int equipFrameWidth = BaseRes.getResWidth(8993, 0);
      int equipFrameHeight = BaseRes.getResHeight(8993, 0);
      int equipLeft = equipX = equipAreaX + 2;
      equipY = LayoutHelper.centerStart(equipAreaHeight, equipFrameHeight, 2, equipAreaY);
      int slotWidth = BaseRes.getResWidth(8995, 0);
      int slotHeight = BaseRes.getResHeight(8995, 0);
      int slotGap = LayoutHelper.spacing(slotWidth, 3, equipFrameWidth, 4);
      int slotRowGap = (equipFrameHeight - slotHeight * 3) / 4;
      // The equipment selection starts at slot 1 each time the page is built.
      equipSelection = 1;
      int[] slotXs = new int[4];
      equipSlotXs = slotXs;
      int[] slotYs = new int[4];
      equipSlotYs = slotYs;
      slotXs[0] = equipX + slotGap;
      slotXs[1] = slotXs[0] + slotGap + slotWidth;
      slotXs[2] = slotXs[1] + slotGap + slotWidth;
      // The four slots form a cross. Slot 1 is top centre at +15, slots 0 and 2 are left and right
      // at +75, and slot 3 is below centre at +135, sharing slot 1's x.
      slotXs[3] = slotXs[1];
      int slotTop = equipY;
      slotYs[0] = slotTop + 75;
      slotYs[1] = slotTop + 15;
      slotYs[2] = slotYs[0];
      slotYs[3] = slotYs[2] + 60;
      // The side slots are pulled 4 pixels toward the centre after the middle column has been
      // derived from the unshifted slot 0.
      slotXs[0] += 4;
      slotXs[2] -= 4;
      if (OverlayManager.addGroup("GENERAL_MANAGER_EQU_ICON_CMD_LIST_NAME") == 0) {
         for (int index = 0; index < 4; index++) {
            String name = "GENERAL_MANAGER_EQU_ICON_CMD_LIST_NAME_INDEX_" + index;
            ButtonList.createSized(name, slotWidth, slotHeight);
            // The buttons are placed from the static arrays, which alias slotXs and slotYs, so
            // they include the 4-pixel shifts.
            OverlayManager.placeItem("GENERAL_MANAGER_EQU_ICON_CMD_LIST_NAME", name, equipSlotXs[index], equipSlotYs[index]);
         }
      }
      int smallWidth = TipPanel.getItemWidth(3);
      int smallHeight = TipPanel.getItemHeight(3);
      if (OverlayManager.addGroup("GENERAL_MANAGER_EQU_ALL_CHANGE_CMD_LIST_NAME") == 0) {
         int changeGap = LayoutHelper.spacing(smallWidth, 2, equipFrameWidth, 3);
         int changeX = equipX + changeGap;
         int changeY = LayoutHelper.bottomRowOffset(equipY, equipFrameHeight, 3, smallHeight);
         int[] changeIcons = {8254, 8255};
         for (int index = 0; index < 2; index++) {
            String name = LayoutHelper.indexedName("GENERAL_MANAGER_EQU_ALL_CHANGE_CMD_LIST_NAME", "_INDEX_", index);
            changeX = LayoutHelper.addButton(name, 3, changeIcons[index], changeIcons[index], "GENERAL_MANAGER_EQU_ALL_CHANGE_CMD_LIST_NAME", name, changeX,
                  changeY, smallWidth, changeGap, changeX);
         }
      }
      selectedEquipId = 0L;
      int detailWidth = BaseRes.getResWidth(8990, 0);
      int detailHeight = BaseRes.getResHeight(8990, 0);
      // The detail frame is centred between the equipment frame's right edge (+2) and the content
      // area's right edge (-2).
      int detailLeft = detailX = (equipAreaX + equipAreaWidth - 2 + (equipLeft + equipFrameWidth + 2) - detailWidth) / 2;
      int detailTop = detailY = equipY;
      descX = detailLeft + 6;
      descY = detailTop + detailHeight + 8;
      descWidth = detailWidth - 12;
      int valueIconWidth = BaseRes.getResWidth(8977, 0);
      int valueIconHeight = BaseRes.getResHeight(8977, 0);
      int arrowIconWidth = BaseRes.getResWidth(8983, 0);
      detailLineHeight = 18;
      // Two 18-pixel lines leave detailHeight - 36 pixels, which is split into three gaps. A
      // 96-pixel frame gives gaps of 20.
      int lineSpacing = detailLineGap = (detailHeight - 36) / 3;
      detailTextX = detailX + 5;
      detailTextY = detailY + lineSpacing;
      detailIconOffsetY = (18 - valueIconHeight) / 2;
      detailTextOffsetY = LayoutHelper.divideBy(18, 2);
      detailValueX = LayoutHelper.spacing(valueIconWidth, 2, detailWidth - 15, 2);
      detailArrowX = detailWidth - 10 - arrowIconWidth;
      int actionWidth = TipPanel.getItemWidth(3);
      int actionHeight = TipPanel.getItemHeight(3);
      if (OverlayManager.addGroup("GENERAL_MANAGER_EQU_EXIST_CMD_LIST_NAME") == 0) {
         int[] actionIcons = {9010, 9012, 9011, 12088};
         int actionGap = LayoutHelper.spacing(actionWidth, 4, detailWidth + 8, 3);
         int actionX = detailX - 4;
         int actionY = LayoutHelper.bottomRowOffset(equipY, equipFrameHeight, 3, actionHeight);
         for (int index = 0; index < 4; index++) {
            String name = LayoutHelper.indexedName("GENERAL_MANAGER_EQU_EXIST_CMD_LIST_NAME", "_INDEX_", index);
            actionX = LayoutHelper.addButton(name, 3, actionIcons[index], actionIcons[index], "GENERAL_MANAGER_EQU_EXIST_CMD_LIST_NAME", name, actionX, actionY, actionWidth,
                  actionGap, actionX);
         }
      }
      if (OverlayManager.addGroup("GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME") == 0) {
         int centerOffset = (detailWidth - actionWidth) / 2;
         int emptyX = detailX + centerOffset;
         // The extra 8 pixels apply only to this placement. The empty-slot button sits two
         // enlarged heights above the content bottom plus 10.
         actionHeight += 8;
         String name = new StringBuilder().append("GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME").append("_INDEX_0")
               .toString();
         ButtonList.createIconButton(name, 3, 2918, 2918);
         OverlayManager.placeItem("GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME", name, emptyX, equipAreaY + equipAreaHeight + 10 - actionHeight * 2);
      }
      // This must run after the equipment layout fields above are set.
      refreshEquip();
      // soldier tab
      int sectionX = GeneralFiefPage.contentX;
      int sectionY = GeneralFiefPage.contentY;
      int sectionWidth = GeneralFiefPage.contentWidth;
      int sectionHeight = GeneralFiefPage.contentHeight;
      int panelFrameWidth = BaseRes.getResWidth(9008, 0);
      int panelFrameHeight = BaseRes.getResHeight(9008, 0);
      int cellWidth = BaseRes.getResWidth(9005, 0);
      int cellHeight = BaseRes.getResHeight(9005, 0);
      int pagerWidth = GeneralManagerPage.getSlotWidth();
      int pagerHeight = GameUi.getPageControlHeight();
      int verticalGap = (sectionHeight - (panelFrameHeight * 2 + pagerHeight)) / 4;
      GeneralFiefPage.soldierPanelX = LayoutHelper.centerStart(sectionWidth, panelFrameWidth, 2, sectionX);
      // The two panel frames and the pager are separated by four equal vertical gaps. Cells start
      // one gap below the first frame.
      int cellsTop = (GeneralFiefPage.soldierPanelY = sectionY + verticalGap) + panelFrameHeight + verticalGap;
      int portraitWidth = BaseRes.getResWidth(8998, 0);
      int portraitHeight = BaseRes.getResHeight(8998, 0);
      int sliderButtonWidth = TipPanel.getItemWidth(3);
      int sliderButtonHeight = TipPanel.getItemHeight(3);
      int panelLeftX = GeneralFiefPage.soldierPanelX;
      int portraitX = soldierIconX = panelLeftX + 5;
      int panelTopY = GeneralFiefPage.soldierPanelY;
      soldierIconY = LayoutHelper.centerStart(panelFrameHeight, portraitHeight, 2, panelTopY);
      GeneralFiefPage.soldierInfoX = portraitX + portraitWidth + 5;
      soldierInfoY = panelTopY + 8;
      int spareWidth = (panelFrameWidth - 25 - (portraitWidth + cellWidth) - sliderButtonWidth * 4) / 4;
      int buttonSpan = sliderButtonWidth + 10;
      int buttonColumnX = panelLeftX + panelFrameWidth - buttonSpan;
      int buttonGap = LayoutHelper.spacing(sliderButtonHeight, 2, panelFrameHeight, 3);
      int doubleGap = buttonGap * 2;
      int buttonY = panelTopY + doubleGap + sliderButtonHeight;
      sliderY = LayoutHelper.centerShift(sliderButtonHeight, 2, panelTopY + buttonGap, -2);
      // sliderWidth is assigned inside this expression. The slider spans from 20 pixels past the
      // info column plus one cell to 20 pixels before the button column, and sliderX is 20 pixels
      // left of that span.
      GeneralFiefPage.sliderX = buttonColumnX - (sliderWidth = GeneralFiefPage.soldierPanelX + panelFrameWidth - buttonSpan - (GeneralFiefPage.soldierInfoX + cellWidth + 20) - 20) - 20;
      // The slider group is removed first, so its buttons are always rebuilt from the current
      // panel positions.
      OverlayManager.removeGroup("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME", true);
      if (OverlayManager.addGroup("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME") == 0) {
         int[] sliderIcons = {2564, 2551, 2558};
         for (int index = 0; index < 2; index++) {
            String name = LayoutHelper.indexedName("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME", "_INDEX_", index);
            ButtonList.createIconButton(name, 3, sliderIcons[index], sliderIcons[index]);
            OverlayManager.placeItem("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME", name, buttonColumnX, buttonY);
            // The two buttons are stacked upward from buttonY, one button height plus gap apart.
            // The third button is centred under the slider.
            buttonY -= buttonGap + sliderButtonHeight;
         }
         ButtonList.createIconButton("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME_INDEX_2", 3, sliderIcons[2], sliderIcons[2]);
         int sliderLeft = GeneralFiefPage.sliderX;
         OverlayManager.placeItem("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME",
               "GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME_INDEX_2", LayoutHelper.centerStart(sliderWidth, sliderButtonWidth, 2, sliderLeft), GeneralFiefPage.soldierPanelY + doubleGap + sliderButtonHeight);
      }
      lineHeight = BasePaint.getFontHeight() + 4;
      BasePaint.setFont(0, fontSize);
      BasePaint.getStringWidth(LocalizedText.getText(2343, "di_\u8fd1\u536b\u5175", null));
      BasePaint.resetDefaultFont();
      soldierCellWidth = cellWidth;
      soldierCellHeight = cellHeight;
      soldierCellPadding = 5;
      int cellsRight = GeneralFiefPage.soldierPanelX + panelFrameWidth - 5;
      int cellsLeft = GeneralFiefPage.soldierInfoX;
      int cellsSpan = cellsRight - cellsLeft;
      soldierRows = 1;
      // Whole cells fill the span between the info column and the frame's right edge minus 5. The
      // remainder is spread between them: a span of 300 with 64-pixel cells gives 4 columns,
      // leftover 44 and gaps of 14, and (44 - 42) / 2 = 1 pixel centres the row.
      int columns = cellsSpan / cellWidth;
      soldierColumns = columns;
      int leftover = cellsSpan % cellWidth;
      int cellGap = leftover / (columns - 1);
      soldierAreaX = GeneralFiefPage.attrPanelX;
      int halfGap = verticalGap / 2;
      int areaY = soldierAreaY = cellsTop - halfGap;
      soldierAreaWidth = panelFrameWidth;
      int sectionBottom = sectionY + sectionHeight;
      // The soldier area reaches from half a gap above the cells down to the pager region.
      soldierAreaHeight = LayoutHelper.remainingSpan(sectionBottom, pagerHeight, verticalGap, areaY);
      int cellY = soldierCellsY = cellsTop + 3;
      int cellX = (leftover - (columns - 1) * cellGap) / 2 + cellsLeft;
      if (OverlayManager.addGroup("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME") == 0) {
         for (int index = 0; index < soldierColumns; index++) {
            String name = "GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME_INDEX_" + index;
            ButtonList.createSized(name, cellWidth, cellHeight);
            OverlayManager.placeItem("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME", name, cellX, cellY);
            cellX += cellGap + cellWidth;
         }
      }
      // The soldier pager is centred horizontally, half a gap and its own height above the section
      // bottom, moved down 10 pixels.
      GeneralManagerPage.registerSlotAt("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", -16777216, LayoutHelper.centerStart(sectionWidth, pagerWidth, 2, sectionX), sectionBottom - halfGap - pagerHeight + 10);
      soldierPage = 0;
      // Soldiers and commands are refreshed only after every layout field is set, because both
      // read from them.
      refreshSoldiers();
      refreshCommands();
      GeneralFiefPage.dirty = false;
      // The input and dialog flags are reset last so that no interaction state from an earlier
      // visit survives. pageState ends at 0 whatever the refreshes changed.
      TipPanel.reset();
      setMode((byte) 1);
      dialogShown = false;
      confirmPending = false;
      dragging = false;
      pressed = false;
      released = false;
      TipPanel.active = false;
      TipPanel.setActive(false);
      TipDialog.active = false;
      TipDialog.setActive(false);
      pageState = 0;
   }
}
