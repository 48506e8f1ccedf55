package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.GameDataStore;
import valneRen.data.LocalizedText;
import valneRen.game.ChargeScreen;
import valneRen.game.ExpeditionPanel;
import valneRen.game.GameUi;
import valneRen.game.ScrollListView;
import valneRen.game.TipDialog;

public class VipPanel {
  // tech grid
  public static int techCellWidth;
  // auto state per entry
  public static byte[] autoStates;
  public static int techCellHeight;
  // bandit
  public static int banditListReady;
  public static int techPage;
  public static int banditDialogPending;
  public static int techPageCount;
  public static int techCount;
  public static String[] banditNames;
  public static boolean[] banditSelected;
  public static int techGapX;
  public static short[] banditTitlePos;
  public static int techGapY;
  public static int techGridX;
  public static int techGridY;
  public static boolean banditOptionChecked;
  public static short[] prevPageButton;
  public static short[] nextPageButton;
  public static short[] banditOptionLabelPos;
  public static short[] pageIndicatorPos;
  public static short[] banditOptionRect;
  public static boolean helpArmyFirstChoice;
  // choice
  public static byte firstChoice;
  public static byte secondChoice;
  public static int optionValue;
  // option rows
  public static short[] firstOptionRect;
  public static short[] secondOptionRect;
  public static short[] titleRect;
  public static String addHonourText;
  public static short[] thirdOptionRect;
  public static short[] buttonPos;
  public static short[] textOptionRect;
  public static short[] valueOptionRect;
  public static short[] firstChoiceRect;
  // cd box
  public static short[] cooldownRect;
  public static short[] secondChoiceRect;
  // cd
  public static int cooldown;
  public static short[] thirdChoiceRect;
  public static short[] fourthChoiceRect;
  public static int screenMode;
  public static int panelIndex;
  public static int panelState;
  // item width
  public static int cellWidth;
  // item height
  public static int cellHeight;
  // first x
  public static int gridX;
  // record system time
  public static long lastBlinkTime;
  // first y
  public static int gridY;
  public static int cellGapX;
  public static int cellGapY;
  // items id
  public static int[] itemIds;
  // items tips
  public static String[] itemNames;
  // items num
  public static byte itemCount;
  public static int banditPanelMode;
  public static int[] techIds;
  public static String[] techNames;
  public static int buttonHeight;
  public static int buttonWidth;
  public static int offsetX;
  public static int offsetY;
  public static String infoText;
  public static int autoIndex;
  // button
  public static short[] buttonTextIds;
  public static String addCollectText;
  public static String autoPowerTitle;
  public static String autoPowerDesc;
  // column count
  public static int columns;
  public static int techRows;
  public static int techColumns;
  public static final String optionPrefix;
  public static final String choiceTitle;
  public static String optionText;
  public static int selectedOption;
  public static String banditListKey;
  public static String banditTitle;
  public static String banditOptionText;
  public static String banditOptionLabel;
  public static String helpArmyTitle;

  public static void drawVipPanel() {
    if (TipDialog.isVisible()) {
      TipDialog.draw();
      return;
    }
    int mode = screenMode;
    int idleState = 0;
    if (mode == 0) {
      GameUi.drawBackground();
      short[] title = titleRect;
      PanelPainter.drawTitleFrame(title[0], title[1], title[2], title[3], 1004);
      drawMainList();
    } else if (mode == 2) {
      ChargeScreen.draw();
    } else if (mode == 1) {
      int page = panelIndex;
      if (page == 0) {
        GameUi.drawPanel((short) 1008);
        short[] panel = GameUi.panelRect;
        TipDialog.drawFrame(5, panel[0] + 5, panel[4] + 5, panel[2] - 10, panel[5] - 10);
        BasePaint.setColor(65535);
        String text = addHonourText;
        short[] rect = GameUi.panelRect;
        BasePaint.drawStringRect(text, rect[0] + 10, rect[4] + 10, rect[0] + 10, rect[4] + 10, rect[2] - 20,
            rect[5] - 10);
        CommandLayout.current.drawCommands("oneaddhonest");
      } else if (page == 1) {
        GameUi.drawPanel((short) 1009);
        short[] panel = GameUi.panelRect;
        TipDialog.drawFrame(5, panel[0] + 5, panel[4] + 5, panel[2] - 10, panel[5] - 10);
        BasePaint.setColor(65535);
        String text = addCollectText;
        short[] rect = GameUi.panelRect;
        BasePaint.drawStringRect(text, rect[0] + 10, rect[4] + 10, rect[0] + 10, rect[4] + 10, rect[2] - 20,
            rect[5] - 10);
        CommandLayout.current.drawCommands("oneaddcollect");
      } else {
        if (page == 2) {
          if (panelState != 2) {
            // auto add power
            GameUi.drawPanel((short) 1013);
            short[] panel = GameUi.panelRect;
            TipDialog.drawFrame(5, panel[0] + 5, panel[4] + 5, panel[2] - 10, panel[5] - 10);
            if (BaseExt.getCurPatForm() == 3) {
              long now = BaseUtil.getCurTime();
              long elapsed = now - lastBlinkTime;
              if (elapsed >= 1000L) {
                lastBlinkTime = now;
              }
              StringBuilder builder;
              String suffix;
              if (elapsed <= 500L && autoStates[autoIndex] == 0) {
                builder = new StringBuilder();
                builder.append(cooldown);
                suffix = "";
              } else {
                builder = new StringBuilder();
                builder.append(cooldown);
                suffix = "";
              }
              String cooldownText = builder.append(suffix).toString();
              short[] box = cooldownRect;
              short boxX = box[0];
              short boxY = box[1];
              short boxWidth = box[2];
              short boxHeight = box[3];
              TipDialog.drawValueBox(boxX, boxY, boxWidth, cooldownText, false);
            } else {
              short[] box = cooldownRect;
              short boxX = box[0];
              short boxY = box[1];
              short boxWidth = box[2];
              short boxHeight = box[3];
              TipDialog.drawValueBox(boxX, boxY, boxWidth,
                  LayoutHelper.appendAndBuild(new StringBuilder(), cooldown, ""), false);
            }
            BasePaint.setColor(65535);
            String title = autoPowerTitle;
            short[] rect = GameUi.panelRect;
            BasePaint.drawString(title, rect[0] + 10, rect[4] + 20, 0);
            String desc = autoPowerDesc;
            short[] box = cooldownRect;
            int descX = box[2] + box[0];
            short[] textRect = GameUi.panelRect;
            BasePaint.drawStringRect(desc, descX, textRect[4] + 20, textRect[0] + 10, textRect[4] + 20,
                textRect[2] - 20, textRect[5] - 30 - buttonHeight);
            short startX;
            short startY;
            short startLabel;
            int startState;
            if (autoStates[autoIndex] == 0) {
              startX = CommandLayout.current.getPositions("autoaddpower")[0][0];
              startY = CommandLayout.current.getPositions("autoaddpower")[0][1];
              startLabel = buttonTextIds[5];
              if (!BaseInput.isPointAction(1, CommandLayout.current.getPositions("autoaddpower")[0][0],
                  CommandLayout.current.getPositions("autoaddpower")[0][1], buttonWidth, buttonHeight)) {
                startState = 0;
              } else {
                startState = 2;
              }
            } else {
              startX = CommandLayout.current.getPositions("autoaddpower")[0][0];
              startY = CommandLayout.current.getPositions("autoaddpower")[0][1];
              startLabel = buttonTextIds[10];
              if (!BaseInput.isPointAction(1, CommandLayout.current.getPositions("autoaddpower")[0][0],
                  CommandLayout.current.getPositions("autoaddpower")[0][1], buttonWidth, buttonHeight)) {
                startState = 0;
              } else {
                startState = 2;
              }
            }
            TipDialog.drawButton(40, startX, startY, startLabel, startState);
            TipDialog.drawButton(40, CommandLayout.current.getPositions("autoaddpower")[1][0],
                CommandLayout.current.getPositions("autoaddpower")[1][1], buttonTextIds[4],
                BaseInput.isPointAction(1, CommandLayout.current.getPositions("autoaddpower")[1][0],
                    CommandLayout.current.getPositions("autoaddpower")[1][1], buttonWidth, buttonHeight) ? 2 : 0);
            TipDialog.drawButton(40, CommandLayout.current.getPositions("autoaddpower")[2][0],
                CommandLayout.current.getPositions("autoaddpower")[2][1], buttonTextIds[7],
                BaseInput.isPointAction(1, CommandLayout.current.getPositions("autoaddpower")[2][0],
                    CommandLayout.current.getPositions("autoaddpower")[2][1], buttonWidth, buttonHeight)
                        ? 2 : idleState);
            return;
          }
        } else if (page == 3) {
          int state = panelState;
          if (state != 2) {
            if (state == 3) {
              // bag grid
              GameUi.drawPanel((short) 1010);
              int y = gridY;
              for (int row = 0; row < itemCount / columns; row++) {
                int x = gridX;
                int col = 0;
                while (true) {
                  int cols = columns;
                  if (col >= cols || cols * row + col >= itemCount) {
                    break;
                  }
                  TipDialog.drawFrame(4, x - 2, y - 5, cellWidth + 4, cellHeight + 6);
                  int index = columns * row + col;
                  if (index == 0) {
                    BaseRes.drawPng(1027, LayoutHelper.centerResX(1027, 0, cellWidth, 2, x), y + 2, 0);
                  } else {
                    short icon = TipDialog.getIconId(GameDataStore.getItemAttribute(itemIds[index], 10), 0);
                    int iconWidth = BaseRes.getResWidth(icon, 0);
                    BaseRes.drawPng(icon, LayoutHelper.centerIn(cellWidth, iconWidth, 2, x), y + 2, 0);
                  }
                  String[] names = itemNames;
                  int nameIndex = columns * row + col;
                  String name = names[nameIndex];
                  int width = cellWidth;
                  int nameX = LayoutHelper.centerTextX(names[nameIndex], width, 2, x);
                  LayoutHelper.drawTextAt(cellHeight + y - 2, name, nameX, 0);
                  x += cellWidth + cellGapX;
                  col++;
                }
                // next line
                y += cellHeight + cellGapY;
              }
              CommandLayout.current.drawCommands("build_cmdNmreturn");
              return;
            }
            drawBuildSettings();
            return;
          }
        } else if (page == 4) {
          int state = panelState;
          if (state != 2) {
            if (state == 4) {
              // tech grid
              int lineHeight = GameUi.lineHeight;
              GameUi.drawPanel((short) 1011);
              int y = techGridY;
              for (int row = 0; row < techRows; row++) {
                int x = techGridX;
                int col = 0;
                while (true) {
                  int cols = techColumns;
                  if (col >= cols) {
                    break;
                  }
                  int slot = row * cols + col;
                  if (slot >= techCount) {
                    break;
                  }
                  int index = (techPage - 1) * techRows * cols + slot;
                  TipDialog.drawFrame(5, x - 4, y - 6, techCellWidth + 8, techCellHeight + 12);
                  BasePaint.setColor(65535);
                  if (index == 0) {
                    BaseRes.drawPng(1028, (techCellWidth - BaseRes.getResWidth(1028, 0)) / 2 + x, y, 0);
                  } else {
                    short icon = TipDialog.getIconId(GameDataStore.getTechIcon(techIds[index]), 0);
                    BaseRes.drawPng(icon, (techCellWidth - BaseRes.getResWidth(icon, 0)) / 2 + x, y, 0);
                  }
                  String name = techNames[index];
                  BasePaint.drawString(name, LayoutHelper.centerTextX(name, techCellWidth, 2, x),
                      techCellHeight + y + 6 - 2 - lineHeight, 0);
                  x += techCellWidth + techGapX;
                  col++;
                }
                y += techGapY + techCellHeight;
              }
              // page buttons
              int arrowHeight = BaseRes.getResHeight(246, 0);
              int arrowWidth = BaseRes.getResWidth(246, 0);
              short[] prev = prevPageButton;
              int prevRes = BaseInput.isPointAction(1, prev[0], prev[1], arrowWidth, arrowHeight) ? 245 : 246;
              short[] prevPos = prevPageButton;
              BaseRes.drawPng(prevRes, prevPos[0], prevPos[1], 0);
              short[] next = nextPageButton;
              int nextRes = BaseInput.isPointAction(1, next[0], next[1], arrowWidth, arrowHeight) ? 245 : 246;
              short[] nextPos = nextPageButton;
              BaseRes.drawPng(nextRes, nextPos[0], nextPos[1], 2);
              BasePaint.setColor(16777215);
              short[] indicator = pageIndicatorPos;
              TipDialog.drawPageIndicator(indicator[0], indicator[1], 14, techPage, techPageCount);
              CommandLayout.current.drawCommands("choosetechcmdreturn");
              return;
            }
            if (state == 5) {
              drawTechSettings();
              return;
            }
            // options
            int lineHeight = GameUi.lineHeight;
            GameUi.drawPanel((short) 1015);
            short[] panel = GameUi.panelRect;
            TipDialog.drawFrame(5, panel[0] + 5, panel[4] + 5, panel[2] - 10, panel[5] - 10);
            short[] frame = GameUi.panelRect;
            short panelX = frame[0];
            short panelY = frame[4];
            short panelWidth = frame[2];
            short panelHeight = frame[5];
            short firstLabel = autoStates[autoIndex] == 0 ? buttonTextIds[5] : buttonTextIds[10];
            short[] first = firstOptionRect;
            TipDialog.drawOption(first[0], first[1], first[4], first[2], firstLabel, selectedOption == 0);
            short[] second = secondOptionRect;
            TipDialog.drawOption(second[0], second[1], second[4], second[2], buttonTextIds[4], selectedOption == 1);
            short[] third = thirdOptionRect;
            TipDialog.drawOption(third[0], third[1], third[4], third[2], buttonTextIds[7], selectedOption == 2);
            short[] textRect = textOptionRect;
            short textX = textRect[0];
            short textY = textRect[1];
            short textHeight = textRect[3];
            TipDialog.drawOption(textX, textY, textRect[4], textRect[2], 12259, selectedOption == 3);
            String label = optionPrefix + optionText;
            int labelX = panelX + 10;
            int labelY = LayoutHelper.centerIn(textHeight, lineHeight, 2, textY);
            int labelWidth = textX - labelX - 10;
            BasePaint.setColor(65535);
            if (BasePaint.getStringWidth(label) > labelWidth) {
              BasePaint.drawStrRect(label, labelX, labelY, labelX, labelY, labelWidth, lineHeight * 2 + 8, 2);
            } else {
              BasePaint.drawString(label, labelX, labelY, 0);
            }
            short[] valueRect = valueOptionRect;
            short valueX = valueRect[0];
            short valueY = valueRect[1];
            short valueHeight = valueRect[3];
            TipDialog.drawOption(valueX, valueY, valueRect[4], valueRect[2], 12259, selectedOption == 4);
            LayoutHelper.drawTextCentered(valueHeight, lineHeight, 2, valueY,
                LocalizedText.get(2992, "", null) + optionValue, labelX, 0);
            // first choice group
            short[] rectA = firstChoiceRect;
            short ax = rectA[0];
            short ay = rectA[1];
            short ah = rectA[3];
            BasePaint.drawString(choiceTitle, ax, ay - 5 - lineHeight, 0);
            int boxWidth = BaseRes.getResWidth(8551, 0);
            int boxHeight = BaseRes.getResHeight(8551, 0);
            BaseRes.drawPng(8551, ax, (ah - boxHeight) / 2 + ay, 0);
            String textA = LocalizedText.get(2545, "", null);
            int textOffset = (ah - lineHeight) / 2;
            BasePaint.drawString(textA, ax + boxWidth + 3, ay + textOffset, 0);
            short[] rectB = secondChoiceRect;
            short bx = rectB[0];
            short by = rectB[1];
            BaseRes.drawPng(8551, bx, (rectB[3] - boxHeight) / 2 + by, 0);
            BasePaint.drawString(LocalizedText.get(2546, "", null), bx + boxWidth + 3, textOffset + by, 0);
            if (firstChoice == 0) {
              BaseRes.drawPng(8552, ax, ay - 4, 0);
            } else {
              BaseRes.drawPng(8552, bx, by - 4, 0);
            }
            // second choice group
            short[] rectC = thirdChoiceRect;
            short cx = rectC[0];
            short cy = rectC[1];
            short ch = rectC[3];
            BasePaint.drawString(LocalizedText.get(2547, "", null), cx, cy - 5 - lineHeight, 0);
            BaseRes.drawPng(8551, cx, (ch - boxHeight) / 2 + cy, 0);
            LayoutHelper.drawTextCentered(ch, lineHeight, 2, cy, LocalizedText.get(2548, "", null),
                cx + boxWidth + 3, 0);
            short[] rectD = fourthChoiceRect;
            short dx = rectD[0];
            short dy = rectD[1];
            short dh = rectD[3];
            BaseRes.drawPng(8551, dx, (dh - boxHeight) / 2 + dy, 0);
            LayoutHelper.drawTextCentered(dh, lineHeight, 2, dy, LocalizedText.get(2537, "", null),
                boxWidth + dx + 3, 0);
            if (secondChoice == 0) {
              BaseRes.drawPng(8552, cx, cy - 4, 0);
              return;
            }
            BaseRes.drawPng(8552, dx, dy - 4, 0);
            return;
          }
        } else if (page == 5) {
          if (panelState != 2) {
            // bandit settings
            ExpeditionPanel.draw();
            if (banditPanelMode == 1) {
              if (banditListReady == 0) {
                TipDialog.draw();
                return;
              }
              GameUi.drawPanel((short) 1632);
              short[] panel = GameUi.panelRect;
              TipDialog.drawFrame(5, panel[0] + 5, panel[4] + 5, panel[2] - 10, panel[5] - 10);
              BasePaint.setColor(65535);
              short[] titlePos = banditTitlePos;
              short titleX = titlePos[0];
              short titleY = titlePos[1];
              BasePaint.drawString(banditTitle, titleX, titleY, 0);
              int fontHeight = BasePaint.getFontHeight();
              BaseRes.getResWidth(8551, 0);
              int boxHeight = BaseRes.getResHeight(8551, 0);
              BaseRes.getResWidth(8552, 0);
              int checkHeight = BaseRes.getResHeight(8552, 0);
              int count = ScrollListView.instance.getCount(banditListKey);
              if (banditNames != null && count > 0) {
                short[] list = ScrollListView.instance.getRect(banditListKey);
                short listX = list[0];
                short listY = list[1];
                short listWidth = list[2];
                short listHeight = list[3];
                short scrollY = list[4];
                int textWidth = listWidth - 30;
                TipDialog.drawOption(listX + 20, listY - 3, 10, textWidth, -1, false);
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(listX - 5, listY - 2,
                    listWidth + (ScrollListView.instance.drawScrollBar(banditListKey, listX + listWidth, listY + 5,
                        listHeight - 10) ? 0 : 20) + 10,
                    listHeight + 4);
                short rowSize = list[5];
                int rowHeight = LayoutHelper.getRowHeight(banditListKey, rowSize, 3);
                int textX = listX + 30;
                int length = banditNames.length;
                for (int row = 0; row < count && row < length; row++) {
                  int rowY = ScrollListView.instance.getItemY(banditListKey, row) - scrollY;
                  if (rowY < listHeight && rowY + rowHeight > 0) {
                    int boxY = LayoutHelper.centerIn(rowHeight, boxHeight, 2, rowY + listY);
                    boolean checked = banditSelected[row];
                    BaseRes.drawPng(8551, listX, boxY, 0);
                    if (checked) {
                      LayoutHelper.drawResCentered(boxHeight, checkHeight, 2, boxY, 8552, listX + 1, 0);
                    }
                    PanelPainter.drawScrollText(banditNames[row], textX,
                        LayoutHelper.centerIn(boxHeight, fontHeight, 2, boxY), textWidth, 1, 16777215, true);
                  }
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
              }
              BasePaint.setColor(65535);
              short[] labelPos = banditOptionLabelPos;
              short labelX = labelPos[0];
              short labelY = labelPos[1];
              BasePaint.drawString(banditOptionLabel, labelX, labelY, 0);
              short[] option = banditOptionRect;
              short optionX = option[0];
              short optionY = option[1];
              short optionWidth = option[2];
              short optionHeight = option[3];
              int textWidth = optionWidth - 30;
              TipDialog.drawOption(optionX + 20, optionY - 3, 10, textWidth, -1, false);
              int boxY = LayoutHelper.centerIn(optionHeight, boxHeight, 2, optionY);
              boolean checked = banditOptionChecked;
              BaseRes.drawPng(8551, optionX, boxY, 0);
              if (checked) {
                LayoutHelper.drawResCentered(boxHeight, checkHeight, 2, boxY, 8552, optionX + 1, 0);
              }
              PanelPainter.drawScrollText(banditOptionText, optionX + 30,
                  LayoutHelper.centerIn(boxHeight, fontHeight, 2, boxY), textWidth, 1, 16777215, true);
              TipDialog.drawButton(40, CommandLayout.current.getPositions("autoHitbanditSet")[0][0],
                  CommandLayout.current.getPositions("autoHitbanditSet")[0][1], buttonTextIds[8],
                  BaseInput.isPointAction(1, CommandLayout.current.getPositions("autoHitbanditSet")[0][0],
                      CommandLayout.current.getPositions("autoHitbanditSet")[0][1], buttonWidth, buttonHeight)
                          ? 2 : 0);
              TipDialog.drawButton(40, CommandLayout.current.getPositions("autoHitbanditSet")[1][0],
                  CommandLayout.current.getPositions("autoHitbanditSet")[1][1], buttonTextIds[7],
                  BaseInput.isPointAction(1, CommandLayout.current.getPositions("autoHitbanditSet")[1][0],
                      CommandLayout.current.getPositions("autoHitbanditSet")[1][1], buttonWidth, buttonHeight)
                          ? 2 : 0);
              if (banditDialogPending == 1) {
                TipDialog.draw();
                return;
              }
            }
            return;
          }
        } else if (page == 6) {
          if (panelState != 2) {
            // auto help army
            GameUi.drawPanel((short) 1014);
            short[] panel = GameUi.panelRect;
            TipDialog.drawFrame(5, panel[0] + 5, panel[4] + 5, panel[2] - 10, panel[5] - 10);
            short startX;
            short startY;
            short startLabel;
            int startState;
            if (autoStates[autoIndex] == 0) {
              startX = CommandLayout.current.getPositions("autohelparmy")[0][0];
              startY = CommandLayout.current.getPositions("autohelparmy")[0][1];
              startLabel = buttonTextIds[5];
              if (!BaseInput.isPointAction(1, CommandLayout.current.getPositions("autohelparmy")[0][0],
                  CommandLayout.current.getPositions("autohelparmy")[0][1], buttonWidth, buttonHeight)) {
                startState = 0;
              } else {
                startState = 2;
              }
            } else {
              startX = CommandLayout.current.getPositions("autohelparmy")[0][0];
              startY = CommandLayout.current.getPositions("autohelparmy")[0][1];
              startLabel = buttonTextIds[10];
              if (!BaseInput.isPointAction(1, CommandLayout.current.getPositions("autohelparmy")[0][0],
                  CommandLayout.current.getPositions("autohelparmy")[0][1], buttonWidth, buttonHeight)) {
                startState = 0;
              } else {
                startState = 2;
              }
            }
            TipDialog.drawButton(40, startX, startY, startLabel, startState);
            TipDialog.drawButton(40, CommandLayout.current.getPositions("autohelparmy")[1][0],
                CommandLayout.current.getPositions("autohelparmy")[1][1], buttonTextIds[4],
                BaseInput.isPointAction(1, CommandLayout.current.getPositions("autohelparmy")[1][0],
                    CommandLayout.current.getPositions("autohelparmy")[1][1], buttonWidth, buttonHeight) ? 2 : 0);
            TipDialog.drawButton(40, CommandLayout.current.getPositions("autohelparmy")[2][0],
                CommandLayout.current.getPositions("autohelparmy")[2][1], buttonTextIds[7],
                BaseInput.isPointAction(1, CommandLayout.current.getPositions("autohelparmy")[2][0],
                    CommandLayout.current.getPositions("autohelparmy")[2][1], buttonWidth, buttonHeight) ? 2 : 0);
            BasePaint.setColor(65535);
            String title = helpArmyTitle;
            short[] rect = GameUi.panelRect;
            BasePaint.drawString(title, rect[0] + 10, rect[4] + 20, 0);
            int top = GameUi.panelRect[4] + 40;
            int y = BasePaint.getFontHeight() + top;
            int textY = LayoutHelper.centerFontY(BaseRes.getResHeight(8551, 0), 2, y);
            BaseRes.drawPng(8551, GameUi.panelRect[0] + 30, y, 0);
            String firstText = LocalizedText.get(2536, "", null);
            int firstX = GameUi.panelRect[0] + 30 + 4;
            BasePaint.drawString(firstText, BaseRes.getResWidth(8551, 0) + firstX, textY, 0);
            BaseRes.drawPng(8551, GameUi.panelRect[0] + 30, BasePaint.getFontHeight() * 3 + y, 0);
            String secondText = LocalizedText.get(2537, "", null);
            int secondX = GameUi.panelRect[0] + 30 + 4;
            BasePaint.drawString(secondText, BaseRes.getResWidth(8551, 0) + secondX,
                BasePaint.getFontHeight() * 3 + textY, 0);
            if (helpArmyFirstChoice) {
              BaseRes.drawPng(8552, GameUi.panelRect[0] + 30, y, 0);
              return;
            }
            BaseRes.drawPng(8552, GameUi.panelRect[0] + 30, BasePaint.getFontHeight() * 3 + y, 0);
            return;
          }
        } else if (page == 7) {
          if (panelState != 2) {
            drawAutoCollectPanel();
            return;
          }
        } else if (page == 8) {
          if (panelState != 2) {
            ExpeditionPanel.draw();
            return;
          }
        } else if (page == 9) {
          if (panelState != 2) {
            drawCustomsPanel();
            return;
          }
        } else if (page == 10) {
          if (panelState != 2) {
            drawSundryPanel();
            return;
          }
        } else {
          if (page == 11) {
            drawRatioPanel();
            return;
          }
          if (page != 12) {
            return;
          }
          if (panelState != 2) {
            drawRecordPanel();
            return;
          }
        }
        // state 2: confirm dialog
        drawConfirmDialog();
      }
    }
  }
}
