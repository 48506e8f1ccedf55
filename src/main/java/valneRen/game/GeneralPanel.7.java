package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

public class GeneralPanel {
   public static long generalKey;
   public static byte pageState;
   public static int selectedIndex;
   public static int blocked;
   public static byte skillBookFlag;
   public static short[] skillBookIds;
   public static short[] nameTextRect;
   public static short[][][] slotGrid;
   public static String pendingText;
   public static short[] cancelButtonRect;
   public static short[][][] slotOffsets;
   public static byte skillBookFocus;
   public static short[][] gridRows;
   public static int checkSkillId;
   public static short[] recruitButtonRect;
   public static int checkSkillValue;
   public static long learnKeyValue;
   public static boolean checkDone;
   public static long eKey;
   public static String panelText;
   public static long gKey;
   public static long generalKey2;
   public static long[] generalIds;
   public static byte generalClass;
   public static String[] names;
   public static byte oFlag;
   public static byte pByte;
   public static byte equipSlot;
   public static long[] equipIds2;
   public static final int screenHeight = BaseUtil.getScreenH();
   public static final int fontHeight = BasePaint.getFontHeight();
   public static int panelWidth = 0;
   public static int panelHeight = 0;
   public static int buttonHeight = TipDialog.getItemHeight(8);
   public static int buttonWidth;
   public static boolean panelFlag;
   public static byte panelMode;
   public static short[] panelRect;
   public static String newNameText;
   public static int tabIndex;
   public static final int[] equipIndexTable;

   /**
    * Drives the prison panel for the general found by generalClass and generalKey2, using oFlag as
    * a sub-state. Sub-state 0 is the menu, 2 and 4 are currency prompts, and 3 and 5 are confirm
    * dialogs. It returns 0 when the panel should close and -1 to stay on it.
    */
   public static int handlePrisonAction() {
      int index = valneRen.data.GeneralData.indexOfId(generalClass, generalKey2);
      int result = 0;
      // If the general is gone from the list, nothing below can index it, so show the notice and
      // close the panel.
      if (index < 0) {
         TipDialog.showWrapped(valneRen.data.TextTable.getText(2076, "di_\u5c06\u9886\u4e0d\u5b58\u5728", null), 1);
         return 0;
      }

      byte state = oFlag;
      if (state == 0) {
         // The menu is handled only while handleReturnButton gives a non-zero value. Otherwise
         // result stays 0 and the caller closes the panel.
         if (GameUi.handleReturnButton() != 0) {
            int scroll = valneRen.game.widget.Widgets.handleScroll("GeneralPrison", pByte == 0 ? 3 : 2);
            // Once the scroll reports 2 or its position reaches its limit, pByte becomes 1. This
            // lets focus move into the button menu below the scroll.
            if (scroll == 2
                  || valneRen.game.widget.Widgets.getScrollState("GeneralPrison")[3] >= valneRen.game.widget.Widgets.getScrollState("GeneralPrison")[7]) {
               pByte = 1;
               if (scroll == 2) {
                  // Drop the key that ended the scroll so the same press does not also act on the
                  // menu this frame.
                  BaseInput.clearKeyEvent();
               }
            }

            if (BaseInput.isSingleKeyPressed(131072)) {
               TipDialog.resetTimer();
               valneRen.game.widget.MenuManager.setSelectedIndex("GeneralPrison", 0);
               BaseInput.clearState();
            } else if (BaseInput.isSingleKeyPressed(262144)) {
               LayoutHelper.clearAndShowText("GeneralPrison", 1, "GeneralPrison");
               BaseInput.clearState();
            }

            // Pressing key 1 on the first button while in the menu sends focus back to the scroll.
            if (pByte == 1 && valneRen.game.widget.MenuManager.getSelectedIndex("GeneralPrison") == 0 && BaseInput.isSingleKeyPressed(1)) {
               pByte = 0;
               BaseInput.clearState();
            }

            String menuResult = valneRen.game.widget.MenuManager.update("GeneralPrison", pByte == 1 ? 3 : 2);
            // A result ending in "2" means a button was activated. The button name is read from
            // the same string, not from the selected index.
            if (menuResult.endsWith("2")) {
               String[] buttons = new String[]{"GeneralPrison_rescue", "GeneralPrison_giveup", "GeneralPrison_return", "GeneralPrison_purchase", "GeneralPrison_rescue_relieve"};
               String button = LayoutHelper.substringFromEnd(menuResult, 1, 0);
               int generalIndex = valneRen.data.GeneralData.indexOfId(generalClass, generalKey2);
               if (button.equals(buttons[0])) {
                  // A rescue still on cooldown shows the time left in seconds, since
                  // getTrainingLeft is in milliseconds. For example, 90000 gives 90.
                  if (valneRen.data.GeneralData.getTrainingLeft(generalIndex) > 0) {
                     TipDialog.showButtons(valneRen.data.TextTable.getText(1230, "di_\u518d\u6b21\u8425\u6551", null)
                           + TipDialog.formatSeconds((long) (valneRen.data.GeneralData.getTrainingLeft(generalIndex) / 1000)), 1);
                     TipDialog.closable = true;
                  } else {
                     ArmyPage.requestPrisonerCtrlInfo(1, generalKey2);
                     TipDialog.showMessage(valneRen.data.TextTable.getText(1231, "di_\u8054\u7f51\u8425\u6551\u6d88\u8017", null));
                  }
               } else if (button.equals(buttons[1])) {
                  TipDialog.showButtons(valneRen.data.TextTable.getText(1232, "di_\u653e\u5f03\u88ab\u4fd8", null)
                        + valneRen.data.GeneralData.getNoteText(generalClass, generalIndex), 0);
                  // Sub-state 3 waits on the give-up confirm that was just shown.
                  oFlag = 3;
               } else {
                  if (button.equals(buttons[2])) {
                     valneRen.game.widget.MenuManager.removeMenu("GeneralPrison", true);
                     return result;
                  }

                  if (button.equals(buttons[3])) {
                     String text;
                     // When the count of generals under generalKey equals subGrade, the roster is
                     // full and the purchase is refused. This check comes before the expire timer.
                     if (valneRen.data.GeneralData.findIdsByKey(generalKey, 0).length == valneRen.data.PlayerInfo.subGrade) {
                        text = valneRen.data.TextTable.getText(1233, "di_\u63d0\u793a\u5c06\u9886\u4e0a\u9650", null);
                        TipDialog.showButtons(text, 1);
                        TipDialog.closable = true;
                     } else if (valneRen.data.GeneralData.getExpireLeft(generalIndex) <= 0) {
                        ArmyPage.requestPrisonerCtrlInfo(0, generalKey2);
                        TipDialog.showMessage(valneRen.data.TextTable.getText(1235, "di_\u8054\u7f51\u529d\u964d\u6d88\u8017", null));
                     } else {
                        StringBuilder builder = new StringBuilder()
                              .append(valneRen.data.TextTable.getText(1234, "di_\u518d\u6b21\u529d\u964d", null));
                        // The remaining wait is shown in seconds. For example, 45000 ms reads as
                        // 45.
                        text = LayoutHelper.appendLongText((long) (valneRen.data.GeneralData.getExpireLeft(generalIndex) / 1000), builder);
                        TipDialog.showButtons(text, 1);
                        TipDialog.closable = true;
                     }
                  } else if (button.equals(buttons[4])) {
                     TipDialog.showButtons(valneRen.data.TextTable.getText(2163, "re_\u653e\u5f03\u4fd8\u864f",
                           new String[][]{{"\u5c06\u9886\u540d", "" + valneRen.data.GeneralData.getNoteText(generalClass, generalIndex)}}), 0);
                     // Sub-state 5 waits on the release confirm that was just shown.
                     oFlag = 5;
                  }
               }
            }

            // Stay on the panel while the menu is active, even when no button fired.
            result = -1;
         }

         return result;
      }

      // Sub-states 2 and 4 only send a request once selectCurrency returns non-zero. Until then
      // the code falls through to reset oFlag to 0.
      if (state == 2) {
         // 1 = pay with copper, 2 = pay with gold
         int choice = selectCurrency();
         if (choice != 0) {
            if (choice == 1) {
               // Copper is refused when bTime is greater than accumulatedHoursA. Returning here
               // leaves oFlag unchanged, so the prompt stays up.
               if (ArmyPage.bTime > valneRen.data.PlayerInfo.accumulatedHoursA) {
                  TipDialog.showWrapped(valneRen.data.TextTable.getText(201, "di_\u63d0\u793a\u94dc\u94b1\u4e0d\u8db3", null), 1);
                  return -1;
               }

               ArmyPage.sendPrisonerLure(4664, generalKey, generalKey2, 0);
            } else {
               if (choice != 2) {
                  return -1;
               }

               // Gold is checked against lastSyncTime the same way as copper. The last argument of
               // sendPrisonerLure is 0 for copper and 1 for gold.
               if (ArmyPage.cTime > valneRen.data.AccountInfo.lastSyncTime) {
                  TipDialog.showWrapped(valneRen.data.TextTable.getText(2098, "di_\u9ec4\u91d1\u4e0d\u8db3", null), 1);
                  return -1;
               }

               ArmyPage.sendPrisonerLure(4664, generalKey, generalKey2, 1);
            }

            TipDialog.showMessage(valneRen.data.TextTable.getText(1226, "di_\u8054\u7f51\u8425\u6551\u4fd8\u864f", null));
            return -1;
         }
      } else if (state == 3) {
         // Answer 0 sends the give-up request and answer 1 cancels. Both fall through to reset
         // oFlag. Any other answer means the dialog is still open, so return without a reset.
         int answer = TipDialog.checkResult();
         if (answer != 0) {
            if (answer != 1) {
               return -1;
            }
         } else {
            ArmyPage.sendPrisonerLure(4667, generalKey, generalKey2, 0);
            TipDialog.showMessage(valneRen.data.TextTable.getText(1227, "di_\u8054\u7f51\u653e\u5f03\u5c06\u9886", null));
         }
      } else if (state == 4) {
         // 1 = pay with copper, 2 = pay with gold
         int choice = selectCurrency();
         if (choice != 0) {
            if (choice == 1) {
               if (ArmyPage.bTime > valneRen.data.PlayerInfo.accumulatedHoursA) {
                  TipDialog.showWrapped(valneRen.data.TextTable.getText(201, "di_\u63d0\u793a\u94dc\u94b1\u4e0d\u8db3", null), 1);
                  return -1;
               }

               // Packet 4660 is sent from the purchase path, and 4664 from the rescue path.
               ArmyPage.sendPrisonerLure(4660, generalKey, generalKey2, 0);
            } else {
               if (choice != 2) {
                  return -1;
               }

               if (ArmyPage.cTime > valneRen.data.AccountInfo.lastSyncTime) {
                  TipDialog.showWrapped(valneRen.data.TextTable.getText(2098, "di_\u9ec4\u91d1\u4e0d\u8db3", null), 1);
                  return -1;
               }

               ArmyPage.sendPrisonerLure(4660, generalKey, generalKey2, 1);
            }

            TipDialog.showMessage(valneRen.data.TextTable.getText(1228, "di_\u8054\u7f51\u529d\u964d\u4fd8\u864f", null));
            return -1;
         }
      } else {
         // An unknown sub-state leaves oFlag untouched.
         if (state != 5) {
            return -1;
         }

         int answer = TipDialog.checkResult();
         if (answer != 0) {
            if (answer != 1) {
               return -1;
            }
         } else {
            ArmyPage.sendPrisonerLure(4662, generalKey, generalKey2, 0);
            TipDialog.showMessage(valneRen.data.TextTable.getText(1229, "di_\u8054\u7f51\u91ca\u653e\u4fd8\u864f", null));
         }
      }

      // Go back to the menu sub-state after a handled dialog answer.
      oFlag = 0;
      return -1;
   }

   /**
    * Drives the skill book panel, using skillBookFlag as the state. Flag 2 is the book list, and
    * flag 4 is the learn check for one book. It returns 0 to close the panel and -1 otherwise.
    */
   public static int handleSkillBook() {
      byte flag = skillBookFlag;
      int result = -1;
      int refresh = 1;
      if (flag == 0) {
         int answer = TipDialog.checkResult();
         // Answers 0 and 1 both close the panel here.
         if (answer == 0) {
            return 0;
         }

         if (answer == 1) {
            return 0;
         }
      } else {
         int listMode = 3;
         if (flag == 2) {
            int dialogState = TipDialog.pollState();
            boolean confirmed;
            // Key handling runs only while the dialog state is 0. Any other state skips input and
            // acts on dialogState alone.
            if (dialogState == 0) {
               if (BaseInput.isSingleKeyPressed(131072)) {
                  skillBookFocus = 1;
                  TipDialog.resetTimer();
                  valneRen.game.widget.MenuManager.setSelectedIndex("skillbook", 0);
                  BaseInput.clearState();
                  return result;
               }

               if (BaseInput.isSingleKeyPressed(262144)) {
                  skillBookFocus = 1;
                  LayoutHelper.clearAndShowText("skillbook", 1, "skillbook");
                  BaseInput.clearState();
                  return result;
               }

               // skillBookFocus is 0 on the list and 1 on the button menu. Key 1 on the first
               // button moves focus back to the list.
               if (valneRen.game.widget.MenuManager.getSelectedIndex("skillbook") == 0
                     && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)) && skillBookFocus == 1) {
                  skillBookFocus = 0;
                  BaseInput.clearState();
                  return result;
               }

               String menuResult = valneRen.game.widget.MenuManager.update("skillbook", 3);
               if (menuResult.endsWith("2")) {
                  BaseInput.clearState();
                  confirmed = true;
               } else {
                  if (menuResult.endsWith("1")) {
                     skillBookFocus = 1;
                     return result;
                  }

                  confirmed = false;
               }

               int listResult = valneRen.game.widget.ListView.handleInput("skillbook", skillBookFocus != 0 ? 2 : listMode);
               // List results are read only when the list has items or focus is already on the
               // buttons.
               if (valneRen.game.widget.ListView.getItemCount("skillbook") > 0 || skillBookFocus != 0) {
                  // A result equal to the item count means the list was moved past its end, so
                  // focus goes to the buttons.
                  if (listResult == valneRen.game.widget.ListView.getItemCount("skillbook") && skillBookFocus == 0) {
                     skillBookFocus = 1;
                     BaseInput.clearState();
                  } else if (listResult <= -100) {
                     skillBookFocus = 0;
                  } else if (listResult >= 10000) {
                     skillBookFocus = 0;
                     confirmed = true;
                  }
               }
            } else {
               confirmed = false;
            }

            if (dialogState == 2 || confirmed) {
               byte focus = skillBookFocus;
               if (focus == 0) {
                  // open the learn/return check dialog for the selected skill book
                  skillBookFlag = 4;
                  // The selected list index must stay inside skillBookIds. The check dialog keeps
                  // the general and the skill so the request can be sent later.
                  short skillId = skillBookIds[valneRen.game.widget.ListView.getSelected("skillbook")];
                  long generalId = generalIds[selectedIndex];
                  checkDone = false;
                  learnKeyValue = generalId;
                  checkSkillId = skillId;
                  int skillIndex = valneRen.data.SkillData.indexOfSkill(skillId);
                  // A value of -1 marks a skill that is not in SkillData.
                  checkSkillValue = skillIndex >= 0 ? (int) valneRen.data.SkillData.skillValues[skillIndex] : -1;
                  String[] buttons = new String[]{"skillcheck_learn", "skillcheck_return"};
                  panelWidth = TipDialog.dialogWidth - 10;
                  panelHeight = TipDialog.contentHeight - 15 - buttonHeight;
                  valneRen.game.widget.MenuManager.removeMenu("skillcheck", true);
                  valneRen.game.widget.Widgets.addButton(buttons[0], 1, -1, -1,
                        valneRen.data.TextTable.getText(1364, "di_\u6309\u94ae\u5b66\u4e60", null), buttonWidth);
                  valneRen.game.widget.Widgets.addButton(buttons[1], 1, 2547, 2547, "\u8fd4\u56de", buttonWidth);
                  // Button positions are set only when the skillcheck menu has no entries.
                  if (valneRen.game.widget.MenuManager.getMenuSize("skillcheck") == 0) {
                     int buttonY = TipDialog.dialogY + TipDialog.dialogHeight - 5 - buttonHeight;
                     valneRen.game.widget.MenuManager.setButtonPosition("skillcheck", buttons[0], TipDialog.dialogX + 5, buttonY);
                     valneRen.game.widget.MenuManager.setButtonPosition("skillcheck", buttons[1], TipDialog.dialogX + TipDialog.dialogWidth - 5 - buttonWidth, buttonY);
                  }
               } else if (focus == 1) {
                  byte selected = valneRen.game.widget.MenuManager.getSelectedIndex("skillbook");
                  if (selected == 0) {
                     TipDialog.showWarning(valneRen.data.TextTable.getText(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null));
                  } else if (selected == 1) {
                     pendingText = null;
                     valneRen.game.widget.MenuManager.removeMenu("skillbook", true);
                     result = 0;
                  }
               }
            }

            return result;
         }

         if (flag == 4) {
            // When checkDone is false, input goes to the learn/return buttons. Once learn is
            // chosen, the confirm dialog answer is awaited instead.
            if (!checkDone) {
               if (BaseInput.isSingleKeyPressed(131072)) {
                  TipDialog.resetTimer();
                  valneRen.game.widget.MenuManager.setSelectedIndex("skillcheck", 0);
                  BaseInput.clearState();
                  // A refresh value of -1 skips refreshGeneralState this frame. Only return (0)
                  // and a sent request (1, the starting value) refresh it.
                  refresh = -1;
               } else if (!BaseInput.isSingleKeyPressed(262144)) {
                  if (valneRen.game.widget.MenuManager.update("skillcheck", 3).endsWith("2")) {
                     byte selected = valneRen.game.widget.MenuManager.getSelectedIndex("skillcheck");
                     if (selected == 0) {
                        checkDone = true;
                        TipDialog.showButtons(valneRen.data.TextTable.getText(1338, "re_\u63d0\u793a\u7528\u6280\u80fd\u4e66",
                              new String[][]{{"\u6280\u80fd\u540d", valneRen.data.SkillData.getTitle(checkSkillId)}}), 0);
                        refresh = -1;
                     } else if (selected == 1) {
                        valneRen.game.widget.MenuManager.removeMenu("skillcheck", true);
                        refresh = 0;
                     } else {
                        refresh = -1;
                     }
                  } else {
                     refresh = -1;
                  }
               } else {
                  LayoutHelper.clearAndShowText("skillcheck", 1, "skillcheck");
                  BaseInput.clearState();
                  refresh = -1;
               }
            } else {
               int answer = TipDialog.checkResult();
               if (answer == 0) {
                  long generalId = learnKeyValue;
                  int skillId = checkSkillId;
                  // The request body is a byte 0, then the general id as a long, then the skill id
                  // as a short. It is sent as packet 4706.
                  BaseIO.openDos("reqGeneralSkillCtrl");
                  BaseIO.writeByte("reqGeneralSkillCtrl", (byte)0);
                  BaseIO.writeLong("reqGeneralSkillCtrl", generalId);
                  BaseIO.writeShort("reqGeneralSkillCtrl", (short)skillId);
                  byte[] data = BaseIO.dos2DataArray("reqGeneralSkillCtrl");
                  BaseIO.closeDos("reqGeneralSkillCtrl");
                  valneRen.conn.PacketBuffer.addPacket((short)4706, data);
                  TipDialog.showMessage(valneRen.data.TextTable.getText(1355, "di_\u8054\u7f51\u5b66\u4e60\u6280\u80fd", null));
               } else {
                  if (answer == 1) {
                     // Cancelling the confirm returns to the learn/return buttons.
                     checkDone = false;
                  }

                  refresh = -1;
               }
            }

            if (refresh >= 0) {
               refreshGeneralState();
            }
         }
      }

      return -1;
   }

   /**
    * A blocked value of 5 opens the training view in page state 16. Any other non-zero value means
    * the general is busy, so only a warning is shown.
    */
   public static void startPractice() {
      if (blocked == 5) {
         pageState = 16;
         initTrainingButtons();
      } else {
         if (blocked != 0) {
            TipDialog.showWarning(valneRen.data.TextTable.getText(1249, "di_\u63d0\u793a\u5c06\u975e\u7a7a\u95f2", null));
            return;
         }

         pageState = 10;
         // Clear both keys to -1 before the practice info request goes out.
         eKey = -1L;
         gKey = -1L;
         initTrainRects();
         LayoutHelper.sendLongPacket("reqGeneralPracticeNeedInfo", "reqGeneralPracticeNeedInfo", generalIds[selectedIndex], "reqGeneralPracticeNeedInfo", "reqGeneralPracticeNeedInfo", (short)4643);
      }

   }

   /**
    * Draws the equipment tooltip, clamped inside panelRect. It is sized from a sample quality line
    * with four stars.
    */
   public static void drawItemTooltip(int x, int y, String equipName, int enhanceLevel, String description, int equipLevel, String qualityName, int starCount) {
      int width = BasePaint.getStringWidth(valneRen.data.TextTable.getText(1813, "di_\u6807\u9898\u54c1\u8d28", null)
            + "\uff1a\u2605\u2605\u2605\u2605(" + valneRen.data.TextTable.getText(1217, "di_\u5353\u8d8a", null) + ")");
      int descHeight = description != null ? TipDialog.measureText(description, width - 10) : 0;
      short[] rect = panelRect;
      short rectX = rect[0];
      short rectY = rect[1];
      short rectW = rect[2];
      short rectH = rect[3];
      int height = LayoutHelper.stackedHeight(fontHeight, 2, 10, descHeight);
      // keep the tooltip inside the panel rectangle
      int right = rectW + rectX;
      // Clamp to the right and bottom edges first, then to the left and top. A tooltip larger than
      // the panel is pinned to its top-left corner.
      if (x + width > right) {
         x = right - width;
         if (x < rectX) {
            x = rectX;
         }
      }

      int bottom = rectH + rectY;
      if (y + height > bottom) {
         y = bottom - height;
         if (y < rectY) {
            y = rectY;
         }
      }

      // Nothing is drawn until stepAndCheckPress returns true.
      if (stepAndCheckPress(x, y, width, height, width / 5, height / 5, 30)) {
         int textX = x + 5;
         int textY = y + 5;
         int textId;
         String textKey;
         // A null name means the equipment data is still updating. An empty name means the slot is
         // empty.
         if (equipName == null) {
            textId = 1351;
            textKey = "di_\u8054\u7f51\u88c5\u5907\u66f4\u65b0";
         } else {
            if (!equipName.equals("")) {
               // The stage comes from the equipment in this slot, mapped through equipIndexTable.
               // Negative stages count as 0, and stages past the end use the last level name.
               int stage = valneRen.data.EquipData.getStage(equipIds2[equipIndexTable[equipSlot]]);
               if (stage < 0) {
                  stage = 0;
               }

               String[] levelNames = valneRen.data.EquipData.levelNames;
               int level = stage >= levelNames.length ? levelNames.length - 1 : stage;
               int[] colors = new int[]{14013395, 2342629, 2420745, 16776960};
               String title = LayoutHelper.appendTextAndSuffix(1586, "di_\u7ea7", null,
                     new StringBuilder().append(equipName).append("+").append(enhanceLevel).append("(").append(equipLevel), ")");
               // The title color cycles through four colors by level. For example, level 5 uses
               // colors[1].
               int colorIndex = level % 4;
               BasePaint.setColor(colors[colorIndex]);
               BasePaint.drawString(title, textX, textY, 0);
               String stars = "\u2605";
               // The star string starts with one star and adds one per starCount. For example, a
               // starCount of 2 gives three stars.
               if (starCount > 0) {
                  stars = "\u2605";
                  for (int i = 0; i < starCount; i++) {
                     stars = LayoutHelper.concat(stars, "\u2605");
                  }
               }

               String qualityLine = valneRen.data.TextTable.getText(1813, "di_\u6807\u9898\u54c1\u8d28", null) + ":" + stars + "(" + qualityName + ")";
               int qualityY = fontHeight + textY;
               BasePaint.setColor(colors[colorIndex]);
               BasePaint.drawString(qualityLine, textX, qualityY, 0);
               BasePaint.drawStringRect(description, textX, fontHeight * 2 + textY, textX, textY, width - 5, height);
               return;
            }

            textId = 1303;
            textKey = "di_\u6ca1\u6709\u88c5\u5907";
         }

         LayoutHelper.drawTextColored(textId, textKey, null, 8321219, textX, textY, 0);
      }
   }

   /**
    * Mode 0 renames the selected general, and mode 1 renames the player. Both draw the old name,
    * the new name label, the input box and two slot cells.
    */
   public static void drawRenamePanel(int mode) {
      int textId;
      if (mode == 0) {
         textId = 8861;
         GameUi.drawDialogTextShort((short)textId);
      } else if (mode == 1) {
         textId = 922;
         GameUi.drawDialogTextShort((short)textId);
      }

      // Centers four font lines vertically. For example, a 320-pixel screen with a 16-pixel font
      // gives (320-64)/2 = 128.
      int baseY = (screenHeight - BasePaint.getFontHeight() * 4) / 2;
      short[] frame = GameUi.frameRect;
      int frameX = frame[0] + 5;
      int frameY = frame[4] + 5;
      int frameW = frame[2] - 10;
      String newNameLabel = LayoutHelper.appendTextAndSuffix(1797, "di_\u6807\u9898\u65b0\u540d\u5b57", null,
            LayoutHelper.drawFrameBuilder(frame[5], -10, 5, frameX, frameY, frameW), "\uff1a");
      String oldNameLabel = valneRen.data.TextTable.getText(719, "di_\u539f\u540d\u5b57", null);
      String oldNameLine;
      int lineX;
      int lineY;
      int color;
      if (mode == 0) {
         oldNameLine = LayoutHelper.newBuilder(oldNameLabel).append(names[selectedIndex]).toString();
         lineX = GameUi.frameRect[0] + 15;
         lineY = baseY - 20;
         color = GameUi.colors[2];
         BasePaint.setColor(color);
         BasePaint.drawString(oldNameLine, lineX, lineY, 0);
      } else if (mode == 1) {
         oldNameLine = LayoutHelper.newBuilder(oldNameLabel).append(valneRen.data.PlayerInfo.playerName).toString();
         lineX = GameUi.frameRect[0] + 15;
         lineY = baseY - 20;
         color = GameUi.colors[2];
         BasePaint.setColor(color);
         BasePaint.drawString(oldNameLine, lineX, lineY, 0);
      }

      int labelX = GameUi.frameRect[0] + 15;
      int labelBase = BasePaint.getFontHeight() + baseY;
      int labelY = LayoutHelper.centeredOffset(TipDialog.getItemHeight(11), GameUi.fontHeight, 2, labelBase);
      BasePaint.setColor(GameUi.colors[2]);
      BasePaint.drawString(newNameLabel, labelX, labelY, 0);
      int inputLeft = GameUi.frameRect[0] + 15;
      int inputX = BasePaint.getStringWidth(newNameLabel) + inputLeft;
      int inputY = BasePaint.getFontHeight() + baseY;
      // The input box is 5/8 of the frame width. For example, 200 gives 125.
      int inputW = GameUi.frameRect[2] * 5 / 8;
      BasePaint.getFontHeight();
      // The input box is shown as active when tabIndex is 0 or on pattern form 3.
      TipDialog.drawTextWithFlag(inputX, inputY, inputW, newNameText, BaseExt.getCurPatForm() == 3 || tabIndex == 0);
      short[][][] grid = slotGrid;
      // tabIndex 1 and 2 highlight the two slot cells in grid rows 1 and 2.
      TipDialog.drawSlotCell(grid[1][0][0], grid[1][0][1], 40, slotOffsets[1][0][0], gridRows[1][0], tabIndex == 1);
      short[][][] grid2 = slotGrid;
      TipDialog.drawSlotCell(grid2[2][0][0], grid2[2][0][1], 40, slotOffsets[2][0][0], gridRows[2][0], tabIndex == 2);
   }
}
