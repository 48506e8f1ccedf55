package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.conn.PacketBuffer;
import valneRen.data.LocalizedText;
import valneRen.game.guide.GuideManager;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.TipPanel;

/**
 * Static state for the mail, customer-service question and battle-report pages; all members are
 * shared class-wide, so one page instance exists at a time.
 */
public class MailPage2 {
   public static byte battleFlagB;
   public static boolean panelSwitched;
   public static int selectedNoticeIndex;
   public static boolean dialogOpen;
   public static int selectedIndex;
   public static byte mailMode;
   public static int selectedIndex2;
   public static long battleId;
   public static long[] mailIds;
   public static byte detailShown;
   public static byte[] mailTypes;
   public static long[] cooldownDurations;
   public static byte battleDetailType;
   public static long[] cooldownStarts;
   public static byte[] mailReadFlags;
   public static byte loadState;
   public static int mailCount;
   public static String[] categoryNames;
   public static int lastDetailIndex;
   public static String[][] subCategoryNames;
   public static int selectedCategory;
   public static int selectedSubCategory;
   public static String customQuestion;
   public static String askDetailText;
   public static String askPhoneText;
   public static byte enemyEneDetail;
   public static boolean agreedToTerms;
   public static boolean agreeDone;
   public static int currentMailIndex;
   public static int lastBattleResult;
   public static boolean flushPending;
   public static String addQuestionText;
   public static int pageIndex;
   public static boolean awaitingLoad;
   public static String[][] itemTitles;
   public static short[] closeRect;
   public static byte ratingLevel;
   public static String[][] bodies;
   public static String feedbackText;
   public static short[] cancelRect;
   public static int innerState;
   public static int actionCode;
   public static short[] battleRects;
   public static String[] enemyLines;
   public static byte battleMenuShown;
   public static final int lineHeight;
   public static int panelWidth;
   public static int panelHeight;
   public static int inboxView;
   public static int composeView;
   public static int layoutLeft;
   public static int detailView;
   public static int recentView;
   public static final short[][] panelRects;
   public static boolean pageFlag;

   /**
    * Dispatches the pending actionCode; innerState 0 is the question flow, driven by loadState (0
    * list, 1 new question form, 2 question detail), and innerState 1 is the notice panel.
    */
   public static void updateFaqMenu() {
      if(innerState == 0) {
         String tip;
         switch(loadState) {
            case 0:
               if(actionCode == 1) {
                  // Only a full list of five questions is checked; with fewer, a new question can
                  // always be started.
                  if(mailIds.length == 5) {
                     for(int i = 0; i < mailIds.length; ++i) {
                        // A question of type 3, 4 or 5 in a full list still allows a new one, so
                        // the limit tip appears only when none of the five has such a type.
                        if(mailTypes[i] == 3 || mailTypes[i] == 4 || mailTypes[i] == 5) {
                           battleFlagB = 0;
                           loadState = 1;
                           resetFaqState();
                           return;
                        }
                     }

                     // every slot holds an open question
                     tip = LocalizedText.getText(2465, "di_\u95ee\u9898\u6570\u6ee1\u65e0\u6cd5\u65b0\u5efa", null);
                  } else {
                     battleFlagB = 0;
                     loadState = 1;
                     resetFaqState();
                     return;
                  }
               } else if(actionCode == 2) {
                  // The bounds check guards the arrays below; an out-of-range selection is reset
                  // to -1 instead of sending a request.
                  if(selectedIndex >= 0 && selectedIndex < mailIds.length) {
                     // The question is marked read locally before the server reply arrives.
                     mailReadFlags[selectedIndex] = 1;
                     long mailId = mailIds[selectedIndex];
                     BaseIO.openDos("CSFAQLIST");
                     // The request body is only the 8-byte question id, written into the named
                     // "CSFAQLIST" stream, which is closed once the bytes are taken.
                     BaseIO.writeLong("CSFAQLIST", mailId);
                     byte[] data = BaseIO.dos2DataArray("CSFAQLIST");
                     BaseIO.closeDos("CSFAQLIST");
                     PacketBuffer.send((short)25138, data);
                     GameUi.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                     return;
                  }

                  selectedIndex = -1;
                  return;
               } else {
                  if(actionCode == 3) {
                     GameScreen.openTextPage(LocalizedText.getText(2466, "di_\u5982\u4f55\u54a8\u8be2\u5ba2\u670d\u95ee\u9898", null), (short)10542, null, 0);
                     dialogOpen = true;
                  }
                  return;
               }
               // Unreachable, as every branch above returns; only the full-list case falls through
               // to the tip box at the end.
               break;
            case 1:
               // In the form, action 0 goes back to the list and clears actionCode, so the same
               // action is not handled again next time.
               if(actionCode == 0) {
                  loadState = 0;
                  actionCode = -1;
                  return;
               } else if(actionCode == 1) {
                  // Category indexes are 1-based, with 0 and -1 meaning none chosen; index
                  // categoryNames.length is the extra entry for a typed-in title, so it opens a
                  // text input instead of a title chooser.
                  if(selectedCategory == categoryNames.length) {
                     BaseInput.showText("autoFAQtitledetail_input", LocalizedText.getText(2467, "di_\u8bf7\u8f93\u9700\u95ee\u9898", null), customQuestion, 0, 2, 20, 0, false);
                     return;
                  }

                  if(selectedCategory != -1 && selectedCategory != 0) {
                     // subCategoryNames is indexed by category minus one, matching the 1-based
                     // category index.
                     openChooser(subCategoryNames[selectedCategory - 1], (byte)1);
                     return;
                  }

                  tip = LocalizedText.getText(2468, "di_\u8bf7\u9009\u95ee\u9898\u6807\u9898", null);
               } else if(actionCode == 2) {
                  if(selectedCategory == -1 || selectedCategory == 0) {
                     tip = LocalizedText.getText(2469, "di_\u8bf7\u9009\u95ee\u9898\u5206\u7c7b", null);
                  } else if(selectedCategory != categoryNames.length && (selectedSubCategory == -1 || selectedSubCategory == 0)) {
                     tip = LocalizedText.getText(2468, "di_\u8bf7\u9009\u95ee\u9898\u6807\u9898", null);
                  } else if(selectedCategory != categoryNames.length && selectedSubCategory != subCategoryNames[selectedCategory - 1].length) {
                     BaseInput.showText("faqask_detail_input", LocalizedText.getText(2467, "di_\u8bf7\u8f93\u9700\u95ee\u9898", null), askDetailText, 0, 5, 100, 0, false);
                     return;
                  } else if(customQuestion.length() < 2) {
                     tip = LocalizedText.getText(2470, "di_\u81ea\u5b9a\u4e49\u95ee\u9898\u63cf\u8ff0\u77ed", null);
                  } else if(customQuestion.length() > 20) {
                     tip = LocalizedText.getText(2471, "di_\u81ea\u5b9a\u4e49\u95ee\u9898\u63cf\u8ff0\u957f", null);
                  } else {
                     BaseInput.showText("faqask_detail_input", LocalizedText.getText(2467, "di_\u8bf7\u8f93\u9700\u95ee\u9898", null), askDetailText, 0, 5, 100, 0, false);
                     return;
                  }
               } else if(actionCode == 3) {
                  // The phone input opens only while pageFlag is set.
                  if(pageFlag) {
                     BaseInput.showText("faqask_user_phone_num_input", LocalizedText.getText(2472, "di_\u8f93\u624b\u673a\u4fbf\u4e8e\u56de\u8bbf", null), askPhoneText, 0, 3, 11, 1, false);
                  }
                  return;
               } else if(actionCode == 4) {
                  // Submission checks run in the order category, title, detail text, phone,
                  // agreement; the first failure shows its tip and stops.
                  if(selectedCategory == -1 || selectedCategory == 0) {
                     GameUi.showTipBox(LocalizedText.getText(2473, "di_\u672a\u9009\u62e9\u4e00\u4e2a\u95ee\u9898", null), 1);
                     return;
                  }

                  // the last category or the last title means a typed-in question title
                  if(selectedCategory == categoryNames.length || selectedSubCategory == subCategoryNames[selectedCategory - 1].length) {
                     if(customQuestion.length() < 2) {
                        GameUi.showTipBox(LocalizedText.getText(2470, "di_\u81ea\u5b9a\u4e49\u95ee\u9898\u63cf\u8ff0\u77ed", null), 1);
                        return;
                     }

                     if(customQuestion.length() > 20) {
                        GameUi.showTipBox(LocalizedText.getText(2471, "di_\u81ea\u5b9a\u4e49\u95ee\u9898\u63cf\u8ff0\u957f", null), 1);
                        return;
                     }
                  } else if(selectedSubCategory == -1 || selectedSubCategory == 0) {
                     GameUi.showTipBox(LocalizedText.getText(2474, "di_\u672a\u9009\u62e9\u4e00\u4e2a\u95ee\u9898\u63cf\u8ff0", null), 1);
                     return;
                  }

                  // The detail text must hold 5 to 100 characters, the same limits the input box
                  // uses.
                  if(askDetailText.length() < 5) {
                     GameUi.showTipBox(LocalizedText.getText(2470, "di_\u81ea\u5b9a\u4e49\u95ee\u9898\u63cf\u8ff0\u77ed", null), 1);
                     return;
                  }

                  if(askDetailText.length() > 100) {
                     GameUi.showTipBox(LocalizedText.getText(2471, "di_\u81ea\u5b9a\u4e49\u95ee\u9898\u63cf\u8ff0\u957f", null), 1);
                     return;
                  }

                  // An empty phone number is allowed; anything else must have at least 11
                  // characters.
                  if(askPhoneText.length() < 11 && askPhoneText.length() > 0) {
                     GameUi.showTipBox(LocalizedText.getText(2475, "di_\u8f93\u5165\u624b\u673a\u53f7\u7801\u9519\u8bef", null), 1);
                     return;
                  }

                  // an account deletion request needs the agreement to be accepted first
                  if(categoryNames[selectedCategory - 1].equals(LocalizedText.getText(3056, "di_\u8d26\u53f7\u6ce8\u9500\u7533\u8bf7", null)) && !agreedToTerms) {
                     GameUi.showTipBox(LocalizedText.getText(3054, "di_\u8bf7\u4ed4\u7ec6\u9605\u8bfb\u5e76\u52fe\u9009\u540c\u610f", null) + LocalizedText.getText(3059, "di_\u6e38\u620f\u8d26\u53f7\u6ce8\u9500\u534f\u8bae", null), 1);
                     return;
                  }

                  // A preset title sends its text from subCategoryNames; the typed-in entry sends
                  // customQuestion instead.
                  sendNewMail((byte)0, 0L, categoryNames[selectedCategory - 1], selectedCategory != categoryNames.length && selectedSubCategory != subCategoryNames[selectedCategory - 1].length?subCategoryNames[selectedCategory - 1][selectedSubCategory - 1]:customQuestion, askDetailText, askPhoneText);
                  return;
               } else if(actionCode == 5) {
                  openChooser(categoryNames, (byte)0);
                  return;
               } else if(actionCode == 6) {
                  // Toggles the agreement checkbox.
                  agreedToTerms ^= true;
                  return;
               } else {
                  if(actionCode == 7) {
                     agreeDone = true;
                     PageRouter.openPage(2, 1, false, true);
                  }
                  return;
               }
               break;
            case 2:
               // While awaitingLoad is set, actions belong to the rating dialog: 2, 3 and 4 set
               // ratings 3, 2 and 1, 1 submits, and 0 closes it.
               if(awaitingLoad) {
                  if(actionCode == 0) {
                     awaitingLoad = false;
                  } else if(actionCode == 1) {
                     sendSolveAndPraise(mailIds[selectedIndex], (byte)1, (short)ratingLevel, feedbackText);
                  } else if(actionCode == 2) {
                     ratingLevel = 3;
                  } else if(actionCode == 3) {
                     ratingLevel = 2;
                  } else if(actionCode == 4) {
                     ratingLevel = 1;
                  } else if(actionCode == 5) {
                     BaseInput.showText("CS_conns_Evaluate_input", LocalizedText.getText(2476, "di_\u8f93\u5165\u610f\u89c1\u53cd\u9988", null), feedbackText, 0, 0, 100, 0, false);
                  }
                  return;
               }

               if(actionCode == 0) {
                  loadState = 0;
                  actionCode = -1;
               } else if(actionCode == 2) {
                  // Types 3, 4 and 5 cannot be marked as solved.
                  if(mailTypes[selectedIndex] != 3 && mailTypes[selectedIndex] != 4 && mailTypes[selectedIndex] != 5) {
                     flushPending = true;
                     TipPanel.showCommandTip(LocalizedText.getText(2477, "di_\u6807\u8bb0\u95ee\u9898\u5df2\u89e3\u51b3", null), 0);
                  }
               } else if(actionCode == 3) {
                  if(mailTypes[selectedIndex] == 0 || mailTypes[selectedIndex] == 1 || mailTypes[selectedIndex] == 2) {
                     // A nonzero duration means a cooldown is running since cooldownStarts; once
                     // it has passed, the duration is cleared so later actions skip the time
                     // check.
                     if(cooldownDurations[selectedIndex] != 0L) {
                        if(BaseUtil.getCurTime() - cooldownStarts[selectedIndex] < cooldownDurations[selectedIndex]) {
                           GameUi.showTip(LocalizedText.getText(2478, "di_\u8bf7\u7b49\u5f85\u65f6\u95f4\u51b7\u5374", null));
                           return;
                        }

                        cooldownDurations[selectedIndex] = 0L;
                     }

                     if(addQuestionText.length() < 5) {
                        GameUi.showTip(LocalizedText.getText(2479, "di_\u8f93\u95ee\u9898\u63cf\u8ff0\u77ed", null));
                        return;
                     }

                     if(addQuestionText.length() > 100) {
                        GameUi.showTip(LocalizedText.getText(2480, "di_\u8f93\u95ee\u9898\u63cf\u8ff0\u957f", null));
                        return;
                     }

                     // A follow-up goes out as mode 1 with the question id, and leaves category,
                     // title and phone empty.
                     sendNewMail((byte)1, mailIds[selectedIndex], "", "", addQuestionText, "");
                  } else if(mailTypes[selectedIndex] == 3 || mailTypes[selectedIndex] == 4) {
                     // Types 3 and 4 open the rating dialog here instead of adding a follow-up.
                     initQuestionnaire();
                     awaitingLoad = true;
                  }
               } else if(actionCode == 4) {
                  if(cooldownDurations[selectedIndex] != 0L) {
                     if(BaseUtil.getCurTime() - cooldownStarts[selectedIndex] < cooldownDurations[selectedIndex]) {
                        // During the cooldown this action does nothing and shows no tip.
                        return;
                     }

                     cooldownDurations[selectedIndex] = 0L;
                  }

                  if(mailTypes[selectedIndex] != 3 && mailTypes[selectedIndex] != 4 && mailTypes[selectedIndex] != 5) {
                     BaseInput.showText("addnewques_input", LocalizedText.getText(2467, "di_\u8bf7\u8f93\u9700\u95ee\u9898", null), addQuestionText, 0, 5, 100, 0, false);
                  } else {
                     // Types 3, 4 and 5 take no follow-up, so any leftover text is dropped.
                     addQuestionText = "";
                  }
               }
               return;
            default:
               return;
         }

         // Reached only by branches that set a tip without returning.
         GameUi.showTipBox(tip, 1);
      } else if(innerState == 1) {
         switch(actionCode) {
            case 1:
               // Each notice tab resets the scroll to the top before loading its category, so the
               // old offset is not reused.
               ListPanel.scrollRow = 0;
               ListPanel.loadCategory((short)1);
               ListPanel.viewState = 2;
               ListPanel.refresh();
               break;
            case 2:
               ListPanel.scrollRow = 0;
               ListPanel.loadCategory((short)2);
               ListPanel.viewState = 2;
               ListPanel.refresh();
               break;
            case 3:
               ListPanel.scrollRow = 0;
               ListPanel.loadCategory((short)3);
               ListPanel.viewState = 2;
               ListPanel.refresh();
               break;
            case 4:
               InfoPanel.open(ListPanel.currentEntry);
               ListPanel.viewState = 4;
               break;
            case 5:
               ListPanel.scrollRow = 0;
               ListPanel.loadCategory((short)4);
               ListPanel.viewState = 2;
               ListPanel.refresh();
               break;
            case 6:
               if(selectedNoticeIndex == -1) {
                  return;
               }

               // the text is fetched first when it is not loaded yet
               if(NoticeData.contents[selectedNoticeIndex] == null) {
                  NoticeData.requestContent(NoticeData.ids[selectedNoticeIndex]);
                  GameUi.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                  return;
               }

               dialogOpen = true;
               GameScreen.openTextPage(NoticeData.contents[selectedNoticeIndex], (short)8289, null, 0);
               return;
            default:
               return;
         }

         // Set only by the tab actions that break out of the switch; the notice action and unknown
         // codes return first.
         panelSwitched = true;
      }
   }

	/**
	 * Choices 2 and 3 open the same views as 0 and 1, then also clear a stored result and select
	 * tab item 1.
	 */
	public static void handleBattleDetailChoice() {
		byte choice = MenuStore.getSelectedIndex("battledetail");
		if(choice == 0) {
			battleDetailType = 4;
			showEnemyEscape();
		} else if(choice == 1) {
			battleDetailType = 3;
			showEnemyLose();
		} else if(choice == 2) {
			battleDetailType = 4;
			showEnemyEscape();
			lastBattleResult = -1;
			TabPanel.selectItem("enemyEnelose", 1);
		} else if(choice == 3) {
			battleDetailType = 3;
			showEnemyLose();
			enemyEneDetail = -1;
			TabPanel.selectItem("enemylose", 1);
		}

	}

	/**
	 * Opens the detail view for a message reply. The mail type picks the view, and the body or
	 * report is requested from the server when it is not cached yet.
	 */
	public static void handleNetReply(long messageId, byte type) {
		GameScreen.uiReady = true;
		battleId = messageId;
		//根据消息id查找对应的数据
		selectedIndex2 = type == 33?findMailIndex(1, messageId):findMailIndex(0, messageId);
		mailMode = type;
		String loadingText;
		if(type != 17) {
			if(type == 16) {
				currentMailIndex = composeView;
				resetLevel();
				if(enemyLines[selectedIndex2] == null) {
					loadingText = LocalizedText.getText(1684, "di_\u8054\u7f51\u8bf7\u6c42\u6218\u62a5", null);
					GameUi.showLoading(loadingText);
					checkMessage(battleId);
				}
			} else if(type == 18) {
				currentMailIndex = layoutLeft;
				showBattleMenu(1);
				if(bodies[0][selectedIndex2] == null) {
					loadingText = LocalizedText.getText(1683, "di_\u8054\u7f51\u8bf7\u6c42\u5185\u5bb9", null);
					GameUi.showLoading(loadingText);
					checkMessage(battleId);
				}
			} else if(type == 32 || type == 33) {
				currentMailIndex = detailView;
				showMailDetail();
				switchMode(0);
				// Type 32 reads body column 0 and type 33 reads column 1, matching the list used
				// for the lookup.
				int column = mailMode == 32?0:1;
				if(bodies[column][selectedIndex2] == null) {
					loadingText = LocalizedText.getText(1683, "di_\u8054\u7f51\u8bf7\u6c42\u5185\u5bb9", null);
					GameUi.showLoading(loadingText);
					checkMessage(battleId);
				}
			} else if(type == 51 || type == 50 || type == 49 || type == 48) {
				currentMailIndex = recentView;
				int buttonWidth = GameUi.getButtonWidth(40);
				String[] buttonIds = new String[]{"sysDetail_del", "sysDetail_return"};
				// The old "sysDetail" menu is removed before its two buttons are added again, and
				// the items are positioned only when addFreeMenu returns 0.
				MenuStore.removeMenu("sysDetail", true);
				ButtonList.addButton(buttonIds[0], 40, 2643, 2643, "\u5220\u9664", buttonWidth);
				ButtonList.addButton(buttonIds[1], 40, 2547, 2547, "\u8fd4\u56de", buttonWidth);
				if(MenuStore.addFreeMenu("sysDetail") == 0) {
					MenuStore.addPositionedItem("sysDetail", buttonIds[0], GameScreen.panelRect[0], GameScreen.buttonRowY);
					MenuStore.addPositionedItem("sysDetail", buttonIds[1], GameScreen.panelRect[0] + GameScreen.panelRect[2] - buttonWidth, GameScreen.buttonRowY);
				}

				// Index 1, the return button, is selected at first.
				MenuStore.setSelectedIndex("sysDetail", 1);
				panelWidth = GameScreen.panelRect[2] - 10;
				// The height leaves 20 pixels of margin and two rows of lineHeight + 6 for the
				// title and buttons; for example, with a panel height of 300 and a lineHeight of
				// 20, it is 300 - 20 - 52 = 228.
				panelHeight = GameScreen.panelRect[5] - 20 - (lineHeight + 6) * 2;
				ButtonList.remove("battle");
				// text area below the title row
				short[] area = new short[4];
				area[0] = (short)(GameScreen.panelRect[0] + 5);
				area[1] = (short)(lineHeight + 6 + (GameScreen.panelRect[4] + 10));
				area[2] = (short)(GameScreen.panelRect[2] - 10);
				area[3] = (short)(panelHeight - 10);
				ButtonList.setBounds("battle", area);
				// The scroll content size can be set only once the body has arrived; otherwise it
				// is fetched below.
				if(bodies[0][selectedIndex2] != null) {
					int textHeight = GameUi.measureTextHeight(bodies[0][selectedIndex2], GameScreen.panelRect[2] - 10);
					ButtonList.setContentSize("battle", GameScreen.panelRect[2] - 10, textHeight);
				}

				if(itemTitles[0][selectedIndex2] != null) {
					// Only these two exact titles start a guide; any other title passes an empty
					// guide name.
					GuideManager.trigger(itemTitles[0][selectedIndex2].equals("\u53c2\u4e0e\u5efa\u56fd\u6210\u529f")
							? GuideManager.joinCountryGuide
							: itemTitles[0][selectedIndex2].equals("\u57ce\u4e3b\u66f4\u66ff") ? GuideManager.cityLordGuide : "");
				}

				detailShown = 1;
				if(bodies[0][selectedIndex2] == null) {
					loadingText = LocalizedText.getText(1683, "di_\u8054\u7f51\u8bf7\u6c42\u5185\u5bb9", null);
					GameUi.showLoading(loadingText);
					checkMessage(battleId);
				}
			} else if(type != 96 && type == 112) {
				currentMailIndex = composeView;
				resetLevel();
				if(enemyLines[selectedIndex2] == null) {
					loadingText = LocalizedText.getText(1684, "di_\u8054\u7f51\u8bf7\u6c42\u6218\u62a5", null);
					GameUi.showLoading(loadingText);
					checkMessage(battleId);
				}
			}
		} else {
			currentMailIndex = inboxView;
			showBattleMenu(0);
			if(bodies[0][selectedIndex2] == null) {
				loadingText = LocalizedText.getText(1683, "di_\u8054\u7f51\u8bf7\u6c42\u5185\u5bb9", null);
				GameUi.showLoading(loadingText);
				checkMessage(battleId);
			}
		}

		// This runs for every type, including types with no view of their own.
		lastDetailIndex = selectedIndex2;
		mailCount = getMailList(0).length;
	}
}
