package valneRen.game;

import app.text.LayoutHelper;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;

public class RegisterPage {
   public static byte MODE_LIST = 1;
   public static byte MODE_ACTION = 2;
   public static byte challengeStageFlag;
   public static int headerHeight;
   public static int introOffsetY;
   public static int introWidth;
   public static String extraText;
   public static int accountState;
   public static int blinkTick;
   public static byte createRoleMode;
   public static int countryPageCount;
   public static String commonListTitle;
   public static int pageStackDepth = 1;
   public static int selectedIndex;
   public static int selectedIndex2 = -1;
   public static int[] dialogBounds;
   public static int[] contentBounds;
   public static int[] firstButtonBounds;
   public static int[] checkboxRect;
   public static short[] backgroundRect2;
   public static int[] flagCounters = new int[17];
   public static int frameCounter;
   public static int panelWidth = 360;
   public static int panelHeight = 240;
   public static int panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
   public static int panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
   public static String beginListName = "comlistbeginnewlogin";
   public static String infoPanelBeginKey = "infopanelbegin";
   public static String introText = "";
   public static String errorMessage = "";
   public static String regEditKey = "comlistregedit";
   public static long lastTick;
   public static int inputWidth;
   public static int inputHeight;
   public static String account = "";
   public static String defaultPassword = "";
   public static String passwordAgain = "";
   public static String realName = "";
   public static String idCardNumber = "";
   public static boolean agreeChecked = false;
   public static boolean autoLogin2 = false;


 
   /**
    * Draws the registration panel each frame. Panel size and position are recomputed on every call
    * because the real-name variant (autoLogin2) uses a taller background. Every later coordinate
    * depends on panelX, panelY and panelWidth, so this must run first.
    */
   public static void drawRegisterPage() {
      panelWidth = BaseRes.getResWidth(8505, 0);
      panelHeight = BaseRes.getResHeight(8505, 0);
      if(autoLogin2) {
         panelHeight = BaseRes.getResHeight(10636, 0);
      }

      panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
      panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
      if(autoLogin2) {
         BaseRes.drawPng(10636, panelX, panelY, 0);
      } else {
         BaseRes.drawPng(8505, panelX, panelY, 0);
      }

      int buttonResId = 10266;
      if(getPointedButton() >= 0) {
         buttonResId = 10352;
      }

      // The close button is always placed using the width of image 10352, even when 10266 is
      // drawn, so both images must share a width or the button will sit off the right edge.
      BaseRes.drawPng(buttonResId, panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);
      String[] itemNames = new String[]{"regeditAccountInput", "regeditpasswordInput", "regeditpasswordagain", "regeditchoosebox", "regeditmoremsg", "regeditrealname", "regeditidnum", "regediting", "regeditreturn", "regeditGuest", "regeditIntrodution"};
      MenuStore.drawMenu(regEditKey, true, false);
      BaseRes.drawPng(8550, MenuStore.getItemX(regEditKey, itemNames[0]), MenuStore.getItemY(regEditKey, itemNames[0]), 0);
      BaseRes.drawPng(8550, MenuStore.getItemX(regEditKey, itemNames[1]), MenuStore.getItemY(regEditKey, itemNames[1]), 0);
      BaseRes.drawPng(8550, MenuStore.getItemX(regEditKey, itemNames[2]), MenuStore.getItemY(regEditKey, itemNames[2]), 0);
      int iconWidth0 = BaseRes.getResWidth(8655, 0);
      int iconWidth = BaseRes.getResWidth(10632, 0);
      if(autoLogin2) {
         // In real-name mode the name and ID rows are shifted 10 pixels right of their menu
         // positions. The cursor code applies the same +10 for items above 5, so the two must stay
         // in step.
         BaseRes.drawPng(8550, MenuStore.getItemX(regEditKey, itemNames[5]) + 10, MenuStore.getItemY(regEditKey, itemNames[5]), 0);
         BaseRes.drawPng(8550, MenuStore.getItemX(regEditKey, itemNames[6]) + 10, MenuStore.getItemY(regEditKey, itemNames[6]), 0);
         String tip = LocalizedText.getText(3076, "di_国家实名认证提示_注册", null);
         TipDialog.drawShadowText(tip, LayoutHelper.textWidthQuotientOffset(tip, panelWidth, 2, panelX), MenuStore.getItemY(regEditKey, itemNames[5]) - 35, 8708054, 19736, 0);
      }

      BaseRes.drawPng(8655, LayoutHelper.quotientDiffOffset(panelWidth - iconWidth0, inputWidth, 2, panelX, 10), MenuStore.getItemY(regEditKey, itemNames[0]) + 3, 0);
      // The App Store build places the password icon with a different helper and a -40 offset
      // instead of +10.
      if(!isAppStorePlatform()) {
         BaseRes.drawPng(8652, LayoutHelper.quotientDiffOffset(panelWidth - iconWidth0, inputWidth, 2, panelX, 10), MenuStore.getItemY(regEditKey, itemNames[1]) + 3, 0);
      } else {
         BaseRes.drawPng(8652, LayoutHelper.quotientSumPlus(panelWidth - iconWidth0, inputWidth, 2, panelX, -40), MenuStore.getItemY(regEditKey, itemNames[1]) + 3, 0);
      }

      BaseRes.drawPng(8657, LayoutHelper.quotientDiffOffset(panelWidth - iconWidth0, inputWidth, 2, panelX, 10), MenuStore.getItemY(regEditKey, itemNames[2]) + 3, 0);
      if(autoLogin2) {
         BaseRes.drawPng(10632, LayoutHelper.quotientDiffOffset(panelWidth - iconWidth, inputWidth, 2, panelX, 10), MenuStore.getItemY(regEditKey, itemNames[5]) + 3, 0);
         BaseRes.drawPng(10633, LayoutHelper.quotientDiffOffset(panelWidth - iconWidth, inputWidth, 2, panelX, 10), MenuStore.getItemY(regEditKey, itemNames[6]) + 3, 0);
      }

      // The tip wraps only when the combined error and warning text is wider than panelWidth - 48.
      // The drawing width used is panelWidth - 40 minus the close button width, so the two limits
      // are not identical.
      ButtonList.drawTipText("regeditStrTip", LayoutHelper.appendLocalized(new StringBuilder(), errorMessage, 2614, "di_避免玩家不必要的损失", null), panelX + 20, panelY + headerHeight + 5, panelWidth - 40 - BaseRes.getResWidth(10352, 0), BasePaint.getStringWidth(errorMessage + LocalizedText.getText(2614, "di_避免玩家不必要的损失", null)) > panelWidth - 40 - 8, 14596231);
      BasePaint.setColor(GameUi.textColors[0]);
      String key = infoPanelBeginKey;
      long tick;
      // lastTick is 0 before the first scroll step, so the reference time starts at the current
      // time and the first call never advances.
      if(lastTick == 0L) {
         tick = PageMain.getCurTime();
      } else {
         tick = lastTick;
      }

      // The intro scrolls at most one pixel step per 2 time units of PageMain.getCurTime().
      boolean advanced = PageMain.getCurTime() - tick >= 2L;

      // Scroll the intro panel one step once enough time has passed, wrapping at its end
      byte scrollDirection;
      int idx;
      short[][] states;
      int totalHeight;
      // In state, index 5 is the scroll offset, and index 7 minus index 3 is the scrollable
      // height. When the offset reaches that height it wraps back to 0, so the text loops. A
      // non-positive height means nothing to scroll (direction 2), and a missing panel gives -1.
      // In both cases lastTick is left unchanged.
      label199: {
         scrollDirection = 0;
         idx = ButtonList.findIndex(key);
         if(idx < 0) {
            scrollDirection = -1;
         } else {
            states = ButtonList.states;
            totalHeight = states[idx][7] - states[idx][3];
            if(!advanced) {
               break label199;
            }

            if(totalHeight <= 0) {
               scrollDirection = 2;
               break label199;
            }

            short[] state = states[idx];
            if(state[5] - state[3] == totalHeight) {
               state[5] = 0;
            } else {
               ++state[5];
               if(state[5] - state[3] > totalHeight) {
                  state[5] = 0;
               }
            }

            scrollDirection = 3;
         }
      }

      // Only a real step resets the timer. Otherwise the same old tick is compared again on the
      // next frame.
      if(scrollDirection == 3) {
         lastTick = PageMain.getCurTime();
      }

      // This assumes the infopanelbegin state exists. It is read even when findIndex returned a
      // negative value above.
      int offset = ButtonList.getState(infoPanelBeginKey)[5];
      // The text is drawn shifted up by the scroll offset but clipped to a window four font lines
      // tall, starting at the intro item's unscrolled Y.
      BasePaint.drawStringRect(introText, LayoutHelper.quotientSumSimple(panelWidth, introWidth, 2, panelX), MenuStore.getItemY(regEditKey, itemNames[10]) + introOffsetY + headerHeight - offset, LayoutHelper.quotientSumSimple(panelWidth, introWidth, 2, panelX), MenuStore.getItemY(regEditKey, itemNames[10]) + introOffsetY + headerHeight, introWidth, GameUi.fontHeight * 4);
      String acc = defaultPassword;
      // Passwords are masked with a fixed six asterisks, so the shown length does not reveal the
      // real length.
      if(defaultPassword.length() > 0) {
         acc = "******";
      }

      String reg = passwordAgain;
      if(passwordAgain.length() > 0) {
         reg = "******";
      }

      // On platform 3 the mask has one asterisk per character. For example, a 9-character password
      // shows 9 stars.
      if(BaseExt.getCurPatForm() == 3) {
         acc = "";

         int i;
         for(i = 0; i < defaultPassword.length(); ++i) {
            acc = LayoutHelper.concatText(acc, "*");
         }

         reg = "";

         for(i = 0; i < passwordAgain.length(); ++i) {
            reg = LayoutHelper.concatText(reg, "*");
         }
      }

      // Blinking text cursor behind the focused input field
      ++blinkTick;
      // The cursor is visible for 20 of every 40 frames. blinkTick is reset past 300 to keep it
      // small; 300 is not a multiple of 40, so one blink phase is slightly shortened at the wrap.
      if((MenuStore.getSelectedIndex(regEditKey) == 0 || MenuStore.getSelectedIndex(regEditKey) == 1 || MenuStore.getSelectedIndex(regEditKey) == 2 || MenuStore.getSelectedIndex(regEditKey) == 6 || MenuStore.getSelectedIndex(regEditKey) == 7 || MenuStore.getSelectedIndex(regEditKey) == 3) && blinkTick % 40 < 20) {
         if(blinkTick > 300) {
            blinkTick = 0;
         }

         // Menu indices above 5 map to itemNames[index - 1], because item names skip one slot. So
         // index 6 is the real name (itemNames[5]) and index 7 is the ID number (itemNames[6]).
         // Item 3 (the checkbox) gets a cursor at zero text width.
         for(int item = 0; item < 10; ++item) {
            if(item == MenuStore.getSelectedIndex(regEditKey)) {
               int textWidth = 0;
               if(item == 1) {
                  textWidth = BasePaint.getStringWidth(acc);
               } else if(item == 2) {
                  textWidth = BasePaint.getStringWidth(reg);
               } else if(item == 0) {
                  textWidth = BasePaint.getStringWidth(account);
               } else if(autoLogin2 && item == 6) {
                  textWidth = BasePaint.getStringWidth(realName);
               } else if(autoLogin2 && item == 7) {
                  textWidth = BasePaint.getStringWidth(idCardNumber);
               }

               int shift = 0;
               if(item > 5) {
                  shift = 10;
               }

               int cursorX = MenuStore.getItemX(regEditKey, itemNames[item > 5?item - 1:item]) + shift + 5;
               // The cursor is clamped to the field's inner width: the 8550 box width minus 15.
               // This is the same limit drawClippedText uses, so the cursor stays inside the box
               // when text is clipped.
               if(textWidth > BaseRes.getResWidth(8550, 0) - 15) {
                  textWidth = BaseRes.getResWidth(8550, 0) - 15;
               }

               cursorX += textWidth;
               int cursorItemY = MenuStore.getItemY(regEditKey, itemNames[item > 5?item - 1:item]);
               BasePaint.drawString("|", cursorX, cursorItemY + (BaseRes.getResHeight(4434, 0) - BasePaint.getFontHeight()) / 2 + 5, 0);
            }
         }
      }

      TipDialog.drawClippedText(account, MenuStore.getItemX(regEditKey, itemNames[0]) + 5, LayoutHelper.quotientSumSimple(inputHeight, GameUi.fontHeight, 2, MenuStore.getItemY(regEditKey, itemNames[0])), BaseRes.getResWidth(8550, 0) - 15, GameUi.textColors[0]);
      int textX = MenuStore.getItemX(regEditKey, itemNames[1]) + 5;
      int itemY = MenuStore.getItemY(regEditKey, itemNames[1]);
      int textY = LayoutHelper.quotientSumSimple(inputHeight, GameUi.fontHeight, 2, itemY);
      BasePaint.setColor(GameUi.textColors[0]);
      BasePaint.drawString(acc, textX, textY, 0);
      textX = MenuStore.getItemX(regEditKey, itemNames[2]) + 5;
      itemY = MenuStore.getItemY(regEditKey, itemNames[2]);
      textY = LayoutHelper.quotientSumSimple(inputHeight, GameUi.fontHeight, 2, itemY);
      BasePaint.setColor(GameUi.textColors[0]);
      BasePaint.drawString(reg, textX, textY, 0);
      if(autoLogin2) {
         textX = MenuStore.getItemX(regEditKey, itemNames[5]) + 15;
         itemY = MenuStore.getItemY(regEditKey, itemNames[5]);
         textY = LayoutHelper.quotientSumSimple(inputHeight, GameUi.fontHeight, 2, itemY);
         String hint;
         // An empty field shows a grey, centred placeholder instead of the value.
         if(realName.equals("")) {
            BasePaint.setColor(3158064);
            hint = LocalizedText.getText(3077, "di_请填写真实姓名", null);
            int hintWidth = BasePaint.getStringWidth(hint);
            BasePaint.drawString(hint, (inputWidth - hintWidth) / 2 + textX, textY, 0);
         } else {
            TipDialog.drawClippedText(realName, textX, textY, BaseRes.getResWidth(8550, 0) - 15, GameUi.textColors[0]);
         }

         textX = MenuStore.getItemX(regEditKey, itemNames[6]) + 15;
         itemY = MenuStore.getItemY(regEditKey, itemNames[6]);
         textY = LayoutHelper.quotientSumSimple(inputHeight, GameUi.fontHeight, 2, itemY);
         if(idCardNumber.equals("")) {
            BasePaint.setColor(3158064);
            hint = LocalizedText.getText(3078, "di_请填写真实有效的身份证号", null);
            int hintWidth = BasePaint.getStringWidth(hint);
            BasePaint.drawString(hint, (inputWidth - hintWidth) / 2 + textX, textY, 0);
         } else {
            TipDialog.drawClippedText(idCardNumber, textX, textY, BaseRes.getResWidth(8550, 0) - 15, GameUi.textColors[0]);
         }
      }

      BaseRes.drawPng(8551, MenuStore.getItemX(regEditKey, itemNames[3]), MenuStore.getItemY(regEditKey, itemNames[3]), 0);
      String agreeText = LocalizedText.getText(1376, "di_同意", null);
      String termsText = LocalizedText.getText(1374, "di_用户协议", null);
      int agreeWidth = BasePaint.getStringWidth(agreeText);
      int termsWidth = BasePaint.getStringWidth(termsText);
      int boxWidth = BaseRes.getResWidth(4466, 0);
      int boxHeight = BaseRes.getResHeight(4466, 0);
      // The agreement line is laid out left to right: "agree", underlined terms, "and", underlined
      // privacy policy. Each x is advanced by the measured width of the previous string, so
      // changing any text keeps the pieces adjacent.
      int lineX = MenuStore.getItemX(regEditKey, itemNames[3]) + boxWidth + 10;
      int lineY = MenuStore.getItemY(regEditKey, itemNames[3]);
      lineY += (boxHeight - BasePaint.getFontHeight()) / 2 + 2;
      BasePaint.setColor(16744272);
      BasePaint.drawString(agreeText, lineX, lineY, 0);
      int linkColor = GameUi.textColors[0];
      lineX += agreeWidth;
      BasePaint.setColor(linkColor);
      BasePaint.drawString(termsText, lineX, lineY, 0);
      BasePaint.setColor(linkColor);
      BasePaint.drawLine(lineX, lineY + GameUi.fontHeight, lineX + termsWidth, lineY + GameUi.fontHeight);
      String andText = LocalizedText.getText(3055, "di_及", null);
      String privacyText = LocalizedText.getText(3051, "di_隐私政策", null);
      int andWidth = BasePaint.getStringWidth(andText);
      int privacyWidth = BasePaint.getStringWidth(privacyText);
      BasePaint.setColor(16744272);
      lineX += termsWidth;
      BasePaint.drawString(andText, lineX, lineY, 0);
      linkColor = GameUi.textColors[0];
      lineX += andWidth;
      BasePaint.setColor(linkColor);
      BasePaint.drawString(privacyText, lineX, lineY, 0);
      BasePaint.setColor(linkColor);
      BasePaint.drawLine(lineX, lineY + GameUi.fontHeight, lineX + privacyWidth, lineY + GameUi.fontHeight);
      int cadpaX = MenuStore.getItemX(regEditKey, "regiditCadpa");
      int cadpaY = MenuStore.getItemY(regEditKey, "regiditCadpa");
      BaseRes.drawPng(12547, cadpaX, cadpaY, 0);
      // The tick mark is drawn over the empty checkbox only when agreement is checked.
      if(agreeChecked) {
         BaseRes.drawPng(8552, MenuStore.getItemX(regEditKey, itemNames[3]), MenuStore.getItemY(regEditKey, itemNames[3]), 0);
      }

   }

  

   /**
    * Handles input for the settings dialog. In MODE_LIST, createRoleMode 0 means focus is in the
    * scrolling option list and 1 means focus is on the button menu. In MODE_ACTION, a confirmation
    * illustration is shown. The method returns -1 while the dialog stays open, or a non-negative
    * value from nextDialog.
    */
   public static int handleSettingsInput() {
      int state;
      if(challengeStageFlag == MODE_LIST) {
         state = TipDialog.pollInput();
         byte nextDialog = 0;
         boolean confirmed = false;
         if(state == 0) {
            if(createRoleMode == 1 && MenuStore.getSelectedIndex("gameset") == 0 && BaseInput.isSingleKeyPressed(1)) {
               createRoleMode = 0;
               BaseInput.clearState();
            }

            if(BaseInput.isSingleKeyPressed(262144)) {
               createRoleMode = 1;
               TipDialog.resetTimer();
               BaseInput.clearState();
               return -1;
            }

            // Actions ending in "2" confirm, and actions ending in "1" move focus to the buttons.
            String action = MenuStore.update("gameset", createRoleMode == 1?3:2);
            if(action.endsWith("2")) {
               BaseInput.clearState();
               confirmed = true;
            } else if(action.endsWith("1")) {
               createRoleMode = 1;
               BaseInput.clearState();
               return -1;
            }

            if(ScrollList.getItemCount("gameset") <= 0 && createRoleMode == 0) {
               createRoleMode = 1;
            } else {
               int result = ScrollList.handleInput("gameset", createRoleMode != 0?2:3);
               // Scrolling past the last list item moves focus to the buttons. A result of -100 or
               // below returns focus to the list, and 10000 or above is a selection made in the
               // list.
               if(result == ScrollList.getItemCount("gameset") && createRoleMode == 0) {
                  createRoleMode = 1;
                  BaseInput.clearState();
               } else if(result <= -100) {
                  createRoleMode = 0;
               } else if(result >= 10000) {
                  createRoleMode = 0;
                  confirmed = true;
               }
            }
         }

         if(state == 2 || confirmed) {
            if(createRoleMode == 0) {
               int option = ScrollList.getSelected("gameset");
               if(option >= 0) {
                  // Each selection cycles the option through its values in serviceCodeTable,
                  // wrapping from the last value back to 0.
                  if(flagCounters[option] < serviceCodeTable[option].length - 1) {
                     ++flagCounters[option];
                  } else {
                     flagCounters[option] = 0;
                  }

                  if(ScrollList.getItemCount("gameset") != 0 && option >= 10000) {
                     BaseUtil.println(LayoutHelper.newBuilderWith("click ").append(option - 10000).toString());
                  }
               }

               nextDialog = -1;
            } else if(createRoleMode == 1) {
               byte choice = MenuStore.getSelectedIndex("gameset");
               if(choice >= 0) {
                  if(choice == 0) {
                     // Sound is stopped or paused only when the setting at index 2 actually
                     // changed. All 17 counters are then written back and saved before the menu
                     // closes.
                     if(GameSettings.infoBytes[2] != flagCounters[2]) {
                        if(flagCounters[2] == 1) {
                           SoundManager2.stopAll();
                        } else {
                           SoundManager2.pauseMusic();
                        }
                     }

                     for(int i = 0; i < 17; ++i) {
                        GameSettings.setInfoByte(i, flagCounters[i]);
                     }

                     GameSettings.saveGameInfo();
                     MenuStore.removeMenu("gameset", true);
                  } else if(choice == 1) {
                     // Button 1 opens a confirmation dialog. Accepting it deletes all records and
                     // exits the application, and declining rebuilds the settings menu.
                     nextDialog = 1;
                  } else if(choice == 2) {
                     MenuStore.removeMenu("gameset", true);
                  } else {
                     nextDialog = -1;
                  }
               } else {
                  nextDialog = -1;
               }
            } else {
               nextDialog = -1;
            }
         } else {
            nextDialog = -1;
         }

         if(nextDialog != 1) {
            return nextDialog;
         }

         GameUi.showIllu(LocalizedText.getText(1545, "di_说明资源更新", null), 1);
         MenuStore.setSelectedIndex("illu", 1);
         challengeStageFlag = MODE_ACTION;
      } else if(challengeStageFlag == MODE_ACTION) {
         state = GameUi.updateIlluAlt();
         if(state == 0) {
            challengeStageFlag = MODE_LIST;
            layoutSettingsMenu();
         } else if(state == 1) {
            GameSettings.deleteAllRecords();
            challengeStageFlag = MODE_LIST;
            BaseUtil.exit();
         }
      }

      return -1;
   }

 

   /**
    * accountState 2 draws the custom country dialog. States 0, 1, 3, 4 and 5 use the common tip
    * box. Any other value draws nothing.
    */
   public static void drawPopup() {
      if(accountState == 0 || accountState == 1 || accountState == 3 || accountState == 4 || accountState == 5) {
         TipDialog.drawTipBox();
      } else if(accountState == 2) {
         if(countryPageCount == 0) {
            BasePaint.fillAlphaRect(0, 70, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            BaseRes.drawPng(8505, dialogBounds[0], dialogBounds[1], 0);
            TipDialog.drawFrame(5, contentBounds[0], contentBounds[1], contentBounds[2], contentBounds[3]);
            String title = commonListTitle;
            int left = contentBounds[0] + 10;
            int top = contentBounds[1] + 10;
            BasePaint.setColor(16777215);
            BasePaint.drawStringRect(title, left, top, left, top, contentBounds[2] - 20, contentBounds[3] - 20);
            int imgId = 10266;
            // The first button is highlighted when selectedIndex is 0, and the option box is drawn
            // as selected when it is 1.
            if(selectedIndex == 0) {
               imgId = 10352;
            }

            BaseRes.drawPng(imgId, firstButtonBounds[0], firstButtonBounds[1], 0);
            TipDialog.drawOption(checkboxRect[0], checkboxRect[1], checkboxRect[4], checkboxRect[2], 12269, selectedIndex == 1);
         } else if(countryPageCount == 1) {
            runStage();
         }
      }

   }
}
