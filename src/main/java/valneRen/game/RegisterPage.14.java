package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.gameHD.AchieveRes;
import valneRen.gameHD.TipPanel;

/**
 * Static state and drawing for the role creation screen, the paged activity list and the two-field
 * input dialog; all fields are shared across calls, so each method reads values left by the
 * others.
 */
public class RegisterPage {

  public static int listPageCount;
  public static short[] listRect;
  public static int row2Offset;
  public static int headerHeight;
  public static int baseY;
  public static int blinkTick;
  public static String[][] createRoleNameTable;
  public static short[] fcmDialogBounds;
  public static int arenaPageIndex;
  public static int sortMode;
  public static int battleRound;
  public static int lastSelectedIndex;
  public static int cursorIndex;
  public static short[] boundsCache;
  public static short[] bannerCopyRect;
  public static int[] itemRowList;
  public static short[] menuSlotIcons;
  public static short[] downButtonRect;
  public static short[] helpButtonIds;
  public static int columnGap;
  public static short[] backgroundRect2;
  public static int nameTier;
  public static int listPageItems;
  public static long nextRefreshTime;
  // Qualified so the initializer does not depend on the declaration order of the panel size fields
  public static int panelX = (BaseUtil.getScreenW() - RegisterPage.panelWidth) / 2;
  public static int panelY = (BaseUtil.getScreenH() - RegisterPage.panelHeight) / 2;
  public static String password = "";
  public static String activityListName = "activitylist";
  public static String activityButtonKey = "activitypagebtn";
  public static int listRows = 5;
  public static int currentTab = 1;
  public static int currentPage3 = 1;
  public static String fcmListId = "commonlistFCMMain";
  public static String fcmHintText = "";
  public static String[] fcmInputValues = new String[]{"", ""};
  public static boolean[] flags = new boolean[]{true, false};
  public static boolean autoLoginEnabled = false;
  public static String createRoleListKey = "comlistcreaterole";
  public static String roleName = "";
  public static short[] iconIds = new short[]{128, 129, 130, 131, 132, 717, 718, 719};
  public static short[] iconIds2 = new short[]{7845, 7844, 7843, 7842, 7846, 7849, 7848, 7847};
  public static String chineseLabelA = LocalizedText.getText(1958, "di_国汉", null);
  public static String createRoleItemListKey = "createrolelist";
  public static String extraText;

  public static void drawRoleCreate() {
    int inputWidth = BaseRes.getResWidth(10500, 0);
    int inputHeight = BaseRes.getResHeight(10500, 0);
    String[] items = new String[]{"RoleNameInput", "ramonRoleName", "changeServiceCreate", "ChangeCountry", "EneterGame", "createReturn"};
    BaseRes.drawPng(10406, panelX, panelY, 0);
    BaseRes.drawPng(10497, itemRowList[0], itemRowList[1], 0);
    BaseRes.drawPng(10500, GameUi2.MenuStore.getItemX(createRoleListKey, items[0]) + 5, GameUi2.MenuStore.getItemY(createRoleListKey, items[0]), 0);
    LocalizedText.getText(1604, "di_君主名", null);
    LocalizedText.getText(1589, "di_国", null);
    LocalizedText.getText(1590, "di_家", null);
    LocalizedText.getText(1587, "di_区", null);
    LocalizedText.getText(1588, "di_服", null);
    String greeting = LocalizedText.getText(2138, "di_您好", null);
    GameUi2.MenuStore.drawMenu(createRoleListKey, true, false);
    BaseRes.getResHeight(iconIds[0], 0);
    BaseRes.getResWidth(iconIds[0], 0);
    // nameTier indexes both icon tables, so it must stay in 0..7, the length of iconIds and
    // iconIds2.
    short nameIcon = iconIds[nameTier];
    int iconHeight = BaseRes.getResHeight(iconIds2[0], 0);
    BaseRes.getResWidth(iconIds2[0], 0);
    short tierIcon = iconIds2[nameTier];
    short slotX = menuSlotIcons[0];
    int frameX = BaseRes.getResWidth(4468, 0) + slotX - 10 + 10;
    int rowTop = itemRowList[1];
    LayoutHelper.drawPngCentered(itemRowList[3] - iconHeight, PanelLayout.fontHeight, 2, rowTop, 8228, frameX, 0);
    short slotX2 = menuSlotIcons[0];
    int tierX = BaseRes.getResWidth(4468, 0) + slotX2 - 3 + 10;
    int rowTop2 = itemRowList[1];
    BaseRes.drawPng(tierIcon, tierX, (itemRowList[3] - iconHeight - 44) / 2 + rowTop2 + 8, 0);
    BaseRes.drawPng(4468, menuSlotIcons[0], menuSlotIcons[1], 0);
    BaseRes.drawPng(4468, downButtonRect[0], downButtonRect[1], 2);
    int arrowWidth = BaseRes.getResWidth(8551, 0);
    BaseRes.getResHeight(8551, 0);
    short slotLeft = menuSlotIcons[0];
    short buttonLeft = downButtonRect[0];
    short buttonWidth = downButtonRect[2];
    short slotLeftAgain = menuSlotIcons[0];
    BaseRes.getResWidth(8533, 0);
    int arrowX = menuSlotIcons[0] + menuSlotIcons[2] - 8;
    int rowTop3 = itemRowList[1];
    int arrowY = (itemRowList[3] - iconHeight - PanelLayout.fontHeight) / 2 + rowTop3 + iconHeight + 5;
    int arrowButtonY = arrowY + 2;
    BaseRes.drawPng(8534, arrowX, arrowButtonY, 0);
    BaseRes.drawPng(8551, BaseRes.getResWidth(8533, 0) + arrowX + 2, arrowY, 0);
    int nextArrowX = arrowX + arrowWidth;
    BaseRes.drawPng(8533, BaseRes.getResWidth(8533, 0) + nextArrowX + 5, arrowButtonY, 0);
    BaseRes.drawPng(8551, BaseRes.getResWidth(8533, 0) * 2 + nextArrowX + 5, arrowY, 0);
    String[] values = new String[]{"", roleName, chineseLabelA, extraText};
    // Platform form 3 shows a blinking cursor after the role name typed so far.
    if (BaseExt.getCurPatForm() == 3) {
      values[1] = roleName + TipPanel.blinkCursor();
    }

    int columnX = downButtonRect[0] + downButtonRect[2] + columnGap;
    int textX = BaseRes.getResWidth(8531, 0) + columnX;
    // Flag 0 marks the "choosewoman" item and flag 1 the "chooseman" item; flag 0 wins if both are
    // set.
    if (flags[0]) {
      BaseRes.drawPng(8552, GameUi2.MenuStore.getItemX(createRoleListKey, "choosewoman") - 8, GameUi2.MenuStore.getItemY(createRoleListKey, "choosewoman") + 2, 0);
    } else if (flags[1]) {
      BaseRes.drawPng(8552, GameUi2.MenuStore.getItemX(createRoleListKey, "chooseman") - 8, GameUi2.MenuStore.getItemY(createRoleListKey, "chooseman") + 2, 0);
    }

    // Rows 1 and 2 take their menu item from items[row], but row 3 uses items[row - 1], so both of
    // the last two rows line up with items[2].
    for (int row = 1; row < 4; row++) {
      if (row == 3) {
        int rowHeight = itemRowList[3];
        int rowOffset = LayoutHelper.calcRowOffset(headerHeight, 3, rowHeight, 4) + baseY;
        int boxX = LayoutHelper.afterResWidth(8531, 0, downButtonRect[0] + downButtonRect[2] + columnGap, 5);
        DrawUtil.drawRectColor(33, boxX, GameUi2.MenuStore.getItemY(createRoleListKey, items[row - 1]) + rowOffset + 5, inputWidth, -1);
        int iconX = downButtonRect[0] + downButtonRect[2] + columnGap;
        int itemY = GameUi2.MenuStore.getItemY(createRoleListKey, items[row - 1]);
        BaseRes.drawPng(8535, iconX, (inputHeight - PanelLayout.fontHeight) / 2 + itemY + rowOffset, 0);
        String value = values[row];
        int itemY2 = GameUi2.MenuStore.getItemY(createRoleListKey, items[row - 1]);
        int textY = LayoutHelper.centerYWithOffset(inputHeight, PanelLayout.fontHeight, 2, itemY2, rowOffset);
        int maxWidth = inputWidth - 20;
        GameUi2.ButtonList.drawTextItem("sevicename", value, textX + 15, textY, maxWidth, BasePaint.getStringWidth(values[row]) > maxWidth, 16753920);
      } else {
        if (row == 2) {
          int iconX = downButtonRect[0] + downButtonRect[2] + columnGap;
          int itemY = GameUi2.MenuStore.getItemY(createRoleListKey, items[row]);
          DrawUtil.drawRectColor(33, LayoutHelper.drawPngCenteredNextX(inputHeight, PanelLayout.fontHeight, 2, itemY, 8529, iconX, 0, textX, 5),
              GameUi2.MenuStore.getItemY(createRoleListKey, items[row]) + 5, inputWidth, -1);
        } else if (row == 1) {
          int iconX = downButtonRect[0] + downButtonRect[2] + columnGap;
          int itemY = GameUi2.MenuStore.getItemY(createRoleListKey, items[row]);
          LayoutHelper.drawPngCentered(inputHeight, PanelLayout.fontHeight, 2, itemY, 8531, iconX, 0);
        }

        if (row == 1) {
          int stringWidth = BasePaint.getStringWidth(values[row]);
          int maxWidth = inputWidth - 20;
          // Names wider than the box or longer than 7 characters go through the scrolling text
          // item instead of being centred; continue skips the centred draw.
          if (stringWidth > maxWidth || values[row].length() > 7) {
            String value = values[row];
            int itemY = GameUi2.MenuStore.getItemY(createRoleListKey, items[row]);
            GameUi2.ButtonList.drawTextItem("ROLENAMESHOW", value, textX + 15, LayoutHelper.centerY(inputHeight, PanelLayout.fontHeight, 2, itemY), maxWidth, true, 16753920);
            continue;
          }
        }

        String value = values[row];
        int itemY = GameUi2.MenuStore.getItemY(createRoleListKey, items[row]);
        LayoutHelper.drawStringCentered(inputHeight, PanelLayout.fontHeight, 2, itemY, 16753920, value, textX + 15, 0);
      }
    }

    // When the scroll list reports state 3, the next scroll refresh is put off by 5000 ms.
    if (GameUi2.ScrollList.tickScroll(createRoleItemListKey, 50L, nextRefreshTime) == 3) {
      nextRefreshTime = PageMain.getCurTime() + 5000L;
    }

    if (GameUi2.ScrollList.getItemCount(createRoleItemListKey) <= 0) {
      int emptyX = listRect[0] + 5;
      int emptyY = listRect[1] + 10;
      BasePaint.setColor(PanelLayout.colorTable[0]);
      BasePaint.drawString("", emptyX, emptyY, 0);
    } else {
      int[] clip = BasePaint.getClip();
      // The clip is cut to the list rectangle, 3 pixels short at the bottom, and the old clip is
      // put back after the loop.
      BasePaint.setClip(listRect[0], listRect[1], listRect[2], listRect[3] - 3);
      short scrollTop = GameUi2.ScrollList.getBounds(createRoleItemListKey)[4];
      short boundsHeight = GameUi2.ScrollList.getBounds(createRoleItemListKey)[5];
      int itemHeight = LayoutHelper.scrollItemHeight(createRoleItemListKey, boundsHeight, 3);
      int rowX = listRect[0] + 5;
      short listTop = listRect[1];
      for (int index = 0; index < GameUi2.ScrollList.getItemCount(createRoleItemListKey); index++) {
        int rowY = GameUi2.ScrollList.getItemOffset(createRoleItemListKey, index) - scrollTop;
        // Only rows that overlap the visible list area are drawn
        if ((index == 2 ? row2Offset : itemHeight) + rowY > 0) {
          if (rowY <= listRect[1] + listRect[3]) {
            int greetY;
            int nameX;
            int textY;
            String text;
            int rectY;
            int rectHeight;
            short rectWidth;
            // With auto login on, row 1 shows the login details with the password and row 2 shows
            // the setup prompt; without it, only row 1 shows the prompt and later rows are
            // skipped.
            if (autoLoginEnabled) {
              if (index == 0) {
                greetY = LayoutHelper.drawStringAtRow(rowY, listTop, 1502486, greeting, rowX, 0);
                nameX = BasePaint.getStringWidth(greeting) + rowX;
                BasePaint.setColor(16737095);
                BasePaint.drawString("", nameX, greetY, 0);
                continue;
              }

              BasePaint.setColor(15591958);
              if (index == 1) {
                text = LocalizedText.getText(1579, "re_密保资料", new String[][]{{"君主名", ""}, {"密码", password}});
                rectWidth = listRect[2];
                rectHeight = listRect[3] - 6;
                textY = rowY + listTop;
                rectY = listTop + 2;
              } else {
                text = LocalizedText.getText(1581, "di_请设角色", null);
                boolean limited = isLimitedPlatform();
                int baseRowY = rowY + listTop;
                // On limited platforms the prompt starts three font lines down, otherwise two.
                if (limited) {
                  textY = PanelLayout.fontHeight * 3 + baseRowY;
                  rectY = listTop + 2;
                  rectWidth = listRect[2];
                  rectHeight = listRect[3];
                } else {
                  textY = PanelLayout.fontHeight * 2 + baseRowY;
                  rectY = listTop + 2;
                  rectWidth = listRect[2];
                  rectHeight = listRect[3];
                }
                // This extends the text box by 6 pixels past the list height for the prompt row.
                rectHeight += 6;
              }
            } else {
              if (index == 0) {
                greetY = LayoutHelper.drawStringAtRow(rowY, listTop, 1502486, greeting, rowX, 0);
                nameX = BasePaint.getStringWidth(greeting) + rowX;
                BasePaint.setColor(16737095);
                BasePaint.drawString("", nameX, greetY, 0);
                continue;
              }

              if (index != 1) {
                continue;
              }

              BasePaint.setColor(15591958);
              text = LocalizedText.getText(1581, "di_请设角色", null);
              textY = listTop + rowY;
              rectY = listTop + 6;
              rectWidth = listRect[2];
              rectHeight = listRect[3] + 6;
            }

            BasePaint.drawStrRect(text, rowX, textY, rowX, rectY, rectWidth, rectHeight, 0);
          }
        }
      }

      BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
    }
  }

  public static int handleListAction() {
    String[] buttons = new String[]{"activity_leftbutton", "activity_pageinput", "activity_rightbutton", "activity_closebtn"};
    // Only a button state ending in "2" is handled here; the name without that last character
    // picks the button.
    String buttonState = GameUi2.MenuStore.update(activityButtonKey, 3);
    if (buttonState.endsWith("2")) {
      String buttonName = LayoutHelper.trimSuffix(buttonState, 1, 0);
      for (int i = 0; i < 4; i++) {
        if (buttons[i].equals(buttonName)) {
          // The close button returns 4, the same code an action 4 touch returns below.
          if (i == 3) {
            return 4;
          }

          if (i == 0) {
            // Going back is ignored on the first page or when there is only one page.
            if (currentPage3 != 1 && listPageCount != 1) {
              // Sort mode 0 reads table 1; mode 1 reads table 0, or table 2 when table 0 is empty;
              // any other mode reads the table of the same number.
              int tableIndex = sortMode;
              if (tableIndex == 0) {
                tableIndex = 1;
              } else if (tableIndex == 1) {
                if (createRoleNameTable[0].length <= 0) {
                  tableIndex = 2;
                } else {
                  tableIndex = 0;
                }
              }

              int page = currentPage3;
              if (page == 2) {
                currentPage3 = page - 1;
                listPageItems = listRows * currentTab;
              } else {
                String[][] table = createRoleNameTable;
                String[] names = table[tableIndex];
                int rows = listRows;
                int tab = currentTab;
                // The previous page is only shown locally when its entries are already loaded
                if (names[(page - 2) * rows * tab] != null
                    && table[tableIndex][(page - 1) * rows * tab - 1] != null) {
                  currentPage3 = page - 1;
                  listPageItems = rows * tab;
                } else {
                  int prevPage = currentPage3 - 1;
                  // The table index is shifted by 31 before it goes into the page request, so the
                  // request carries a different code from the plain table index.
                  tableIndex += 31;
                  onPageRequest("pre", prevPage, tableIndex);
                }
              }

              layoutListPage(activityListName, cursorIndex, bannerCopyRect);
            }
            break;
          }

          if (i == 1) {
            if (listPageCount <= 1) {
              break;
            }
            BaseInput.showText("activitycompage", LocalizedText.getText(115, "di_标题输入页码", null), "", 0, 1, 3, 1, false);
            break;
          }

          if (i == 2) {
            int page = currentPage3;
            int pageCount = listPageCount;
            // Going forward stops at the last page; a single-page list never moves.
            if (page != pageCount && pageCount != 1) {
              currentPage3 = page + 1;
              layoutListPage(activityListName, cursorIndex, bannerCopyRect);
            }
          }
          break;
        }
      }
    }

    String text = BaseInput.getText("activitycompage");
    // Typed page numbers are clamped to 1..listPageCount, so 0 becomes 1 and 12 with 8 pages
    // becomes 8. Non-digit or empty text is ignored.
    if (!text.equals("") && BaseUtil.isDigital(text) && listPageCount > 1) {
      int pageInput = BaseUtil.intValue(text);
      if (pageInput < 1) {
        pageInput = 1;
      } else {
        int pageCount = listPageCount;
        if (pageInput >= pageCount) {
          pageInput = pageCount;
        }
      }

      // The clear uses a different key from the one read above, so the typed text stays in place
      // after this step.
      BaseInput.clearText("compage");
      currentPage3 = pageInput;
      layoutListPage(activityListName, cursorIndex, bannerCopyRect);
    }

    int touched = AchieveRes.OverlayManager.handleGroupTouch(activityListName);
    lastSelectedIndex = touched;
    if (touched >= 0) {
      // A touch past the items on the current page resets battleRound to -1 and returns -1;
      // otherwise the stored action 0..4 is returned, and any other value also returns -1.
      if (touched >= listPageItems) {
        battleRound = -1;
      } else {
        int action = battleRound;
        if (action == 0) {
          return 0;
        }

        if (action == 1) {
          return 1;
        }

        if (action == 2) {
          return 2;
        }

        if (action == 3) {
          return 3;
        }

        if (action == 4) {
          return 4;
        }
      }
    }

    return -1;
  }

  /**
   * Keeps the two input values in step with the text entry fields, then draws the dialog with its
   * labels, underlines, cursor and values.
   */
  public static void updateFcmInput() {
    String nameText = BaseInput.getText("FCMNameinput");
    // An empty entry field leaves the stored value as it was, so a value typed earlier is kept.
    if (!nameText.equals("")) {
      fcmInputValues[0] = nameText;
    }

    String idText = BaseInput.getText("FCMIdinput");
    if (!idText.equals("")) {
      fcmInputValues[1] = idText;
    }

    // On platform form 3 the entry box for the selected row is reopened; the name allows up to 20
    // characters and the ID exactly 18.
    if (BaseExt.getCurPatForm() == 3) {
      fcmInputValues[0] = BaseInput.getText("FCMNameinput", fcmInputValues[0]);
      fcmInputValues[1] = BaseInput.getText("FCMIdinput", fcmInputValues[1]);
      byte selected = GameUi2.MenuStore.getSelectedIndex(fcmListId);
      if (selected == 0) {
        BaseInput.showText(1, "FCMNameinput", LocalizedText.getText(1575, "di_姓名", null), fcmInputValues[0], 0, 1, 20, 0, false);
      } else if (selected == 1) {
        BaseInput.showText(1, "FCMIdinput", LocalizedText.getText(1578, "di_身份证", null), fcmInputValues[1], 0, 18, 18, 3, false);
      }
    }

    String[] items = new String[]{"FCMName", "FCMId", "sureFCM", "returnFCM"};
    DrawUtil.drawBorder(4, fcmDialogBounds[0], fcmDialogBounds[1], fcmDialogBounds[2], fcmDialogBounds[3]);
    int frameX = fcmDialogBounds[0] + 2;
    int frameY = fcmDialogBounds[1] + 2;
    int frameWidth = fcmDialogBounds[2] - 4;
    LayoutHelper.drawPanelFrame(fcmDialogBounds[3] - 8, PanelLayout.smallGap, -8, 5, frameX, frameY, frameWidth);
    BasePaint.setColor(PanelLayout.colorTable[0]);
    String hint = fcmHintText;
    int hintX = fcmDialogBounds[0] + 10;
    short dialogTop = fcmDialogBounds[1];
    int fontHeight = PanelLayout.fontHeight;
    BasePaint.drawStringRect(hint, hintX, dialogTop + fontHeight, fcmDialogBounds[0] + 10, fcmDialogBounds[1] + fontHeight, fcmDialogBounds[2] - 10, fcmDialogBounds[3]);
    GameUi2.MenuStore.drawMenu(fcmListId, true, false);
    String surname = LocalizedText.getText(1574, "di_姓", null);
    int labelX = fcmDialogBounds[0] + 10;
    int nameRowY = GameUi2.MenuStore.getItemY(fcmListId, items[0]);
    String nameLabel = LayoutHelper.appendLocalized(1584, "di_名", null, LayoutHelper.drawColoredString(PanelLayout.colorTable[0], surname, labelX, nameRowY, 0), "：");
    int nameLabelX = LayoutHelper.localizedTextEndX(1575, "di_姓名", null, fcmDialogBounds[0] + 10);
    int nameLabelY = GameUi2.MenuStore.getItemY(fcmListId, items[0]);
    String idLabel = LayoutHelper.appendLocalized(1578, "di_身份证", null, LayoutHelper.drawColoredString(PanelLayout.colorTable[0], nameLabel, nameLabelX, nameLabelY, 0), "：");
    int idLabelX = fcmDialogBounds[0] + 10;
    int idLabelY = GameUi2.MenuStore.getItemY(fcmListId, items[1]);
    BasePaint.setColor(PanelLayout.colorTable[0]);
    BasePaint.drawString(idLabel, idLabelX, idLabelY, 0);
    // Both underlines are arenaPageIndex pixels long and sit 2 pixels above the bottom of a text
    // line.
    BasePaint.drawLine(GameUi2.MenuStore.getItemX(fcmListId, items[0]), GameUi2.MenuStore.getItemY(fcmListId, items[0]) + PanelLayout.fontHeight - 2,
        GameUi2.MenuStore.getItemX(fcmListId, items[0]) + arenaPageIndex, GameUi2.MenuStore.getItemY(fcmListId, items[0]) + PanelLayout.fontHeight - 2);
    BasePaint.drawLine(GameUi2.MenuStore.getItemX(fcmListId, items[1]), GameUi2.MenuStore.getItemY(fcmListId, items[1]) + PanelLayout.fontHeight - 2,
        GameUi2.MenuStore.getItemX(fcmListId, items[1]) + arenaPageIndex, GameUi2.MenuStore.getItemY(fcmListId, items[1]) + PanelLayout.fontHeight - 2);
    ++blinkTick;
    if (GameUi2.MenuStore.getSelectedIndex(fcmListId) == 0 || GameUi2.MenuStore.getSelectedIndex(fcmListId) == 1) {
      int tick = blinkTick;
      // Text cursor blinks while one of the two input rows is selected
      if (tick % 40 < 20) {
        // The counter goes back to 0 once it passes 300 during a visible phase, which keeps it
        // from growing without limit; each blink is 20 frames on and 20 off.
        if (tick > 300) {
          blinkTick = 0;
        }

        byte selected = GameUi2.MenuStore.getSelectedIndex(fcmListId);
        // The selected index is 0 or 1 here, so it can index items and fcmInputValues directly.
        int cursorX = GameUi2.MenuStore.getItemX(fcmListId, items[selected]);
        BasePaint.drawString("|", BasePaint.getStringWidth(fcmInputValues[selected]) + cursorX,
            GameUi2.MenuStore.getItemY(fcmListId, items[selected]), 0);
      }
    }

    String nameValue = fcmInputValues[0];
    int nameX = GameUi2.MenuStore.getItemX(fcmListId, items[0]);
    int nameY = GameUi2.MenuStore.getItemY(fcmListId, items[0]);
    BasePaint.setColor(PanelLayout.colorTable[0]);
    BasePaint.drawString(nameValue, nameX, nameY, 0);
    String idValue = fcmInputValues[1];
    int idX = GameUi2.MenuStore.getItemX(fcmListId, items[1]);
    int idY = GameUi2.MenuStore.getItemY(fcmListId, items[1]);
    BasePaint.setColor(PanelLayout.colorTable[0]);
    BasePaint.drawString(idValue, idX, idY, 0);
  }

  /**
   * Draws the full version string 50 pixels in from the right edge and 5 pixels from the top.
   */
  public static void drawVersion() {
    String version = ChannelInfo.getString("version.fullnum");
    BasePaint.setFont(0, PanelLayout.fontId);
    BasePaint.setColor(12829635);
    BasePaint.drawString(version, PanelLayout.screenWidth - BasePaint.getStringWidth(version) - 50, 5, 0);
  }
}
