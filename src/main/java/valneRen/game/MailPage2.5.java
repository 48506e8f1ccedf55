package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

import app.text.LayoutHelper;
import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.itemlist.ItemList;

public class MailPage2
{
    public static short[] agreeRects;
    public static short[] agreeButtonRects;
    public static byte softKeyResult;
    public static short[] backRegion;
    public static short[] altItemRect;
    public static int pendingSelection;
    public static short[] agreementCheckRect;
    public static boolean noticeLoaded;
    public static int selectedIndex;
    public static int battleTurn;
    public static int battleRound;
    public static long[] mailIds;
    public static boolean pageFlag;
    public static String[] listTexts;
    public static byte loadState;
    public static String[] categoryNames;
    public static String[][] subCategoryNames;
    public static int selectedCategory;
    public static int selectedSubCategory;
    public static String customQuestion;
    public static String askDetailText;
    public static String askPhoneText;
    public static short[] formRect;
    public static String addQuestionText;
    public static int pageState;
    public static boolean agreeDone;
    public static short[] listBounds;
    public static String emptyText2;
    public static short[] cancelRect;
    public static short[] evalRegionB;
    public static int innerState;
    public static short[] evalRegionC;
    public static short[] extraRect;
    public static int actionCode;
    public static short[] evalRegionD;
    public static short[] firstButtonRect;
    public static short[] evalRegionE;
    public static byte subState;
    public static short[] buttonRects2;
    public static short[] evalOptionRegion;
    public static final int baseValue;
    public static String emptyHint;
    public static long lastTime;

    public static int handleInput(){
		// The tab index from before this frame's input is kept, so the hit tests further down run
		// only on frames where the tab did not change.
		int old = innerState;
		if (BaseInput.isPointerAction(1, firstButtonRect[0], firstButtonRect[1], firstButtonRect[2], firstButtonRect[3])) {
			innerState = 0;
			TipDialog.beginTouch(firstButtonRect[0], firstButtonRect[1],
					firstButtonRect[2],
					firstButtonRect[3]);
		} else if (BaseInput.isPointerAction(1, buttonRects2[0], buttonRects2[1], buttonRects2[2], buttonRects2[3])) {
			innerState = 1;
			TipDialog.beginTouch(buttonRects2[0], buttonRects2[1],
					buttonRects2[2],
					buttonRects2[3]);
		}
		// Key 8 only moves from tab 0 to tab 1. On tab 1 it does nothing, so the index never goes
		// past 1.
		if (BaseInput.isSingleKeyPressed(8)) {
			if (innerState == 0) {
				innerState = 1;
			}
		} else if (BaseInput.isSingleKeyPressed(4)) {
			// Key 4 on the first tab leaves the page. It selects entry 3 of the "menu" panel and
			// returns 1 before any other input is handled. On any other tab it steps back one tab.
			if (innerState == 0) {
				TabPanel.selectItem("menu", 3);
				BaseInput.clearState();
				return 1;
			}
			innerState = innerState - 1;
		}

		// Key 2 returns -1 right away with softKeyResult 1, so nothing after this point runs on
		// that frame.
		if (BaseInput.isSingleKeyPressed(1)) {
			softKeyResult = 0;
			BaseInput.clearState();
		} else if (BaseInput.isSingleKeyPressed(2)) {
			softKeyResult = 1;
			BaseInput.clearState();
			return -1;
		} else if (BaseInput.isSingleKeyPressed(65536)) {
			MailPage2.updateFaqMenu();
		}

		// Hit tests run only when the tab is unchanged this frame. A tab switch instead falls
		// through to the tab-opening branches at the end.
		if ((old == innerState) || (innerState == -1)) {
			if (innerState == 0) {
				if (loadState == 0) {
					if (BaseInput.isPointerAction(1, agreeRects[0], agreeRects[1],
							agreeRects[2], agreeRects[3])) {
						actionCode = 1;
						softKeyResult = 0;
						TipDialog.beginTouch(agreeRects[0], agreeRects[1],
								agreeRects[2],
								agreeRects[3]);
					} else if (BaseInput.isPointerAction(1, cancelRect[0], cancelRect[1],
							cancelRect[2], cancelRect[3])) {
						actionCode = 0;
						TipDialog.beginTouch(cancelRect[0], cancelRect[1],
								cancelRect[2],
								cancelRect[3]);
					} else if (BaseInput.isPointerAction(1, buttonRects2[4], buttonRects2[5],
							buttonRects2[6], buttonRects2[7])) {
						actionCode = 3;
						TipDialog.beginTouch(buttonRects2[4], buttonRects2[5], buttonRects2[6], buttonRects2[7]);
					} else {
						// With no button hit, the action stays 2. The list loop below can also set
						// 2, and only then does it also update selectedIndex.
						actionCode = 2;
					}
					if (mailIds != null && mailIds.length > 0) {
						int fontH = BasePaint.getFontHeight();
						int itemH = TipDialog.getItemHeight(12);
						for (int i = 0; i < mailIds.length; i++) {
							
							int x = listBounds[0] + 5;
							int y = LayoutHelper.sumOfFour(listBounds[1], itemH, fontH,
									25);
						
							
							// Each row is fontH + 10 high, with another 5 between rows. For
							// example, with fontH 20 row i starts i * 35 below the first row.
							int height = fontH + 5 + 5;
							if (BaseInput.isPointerAction(1, x, y + i * height + i * 5,
									listBounds[2], itemH + 5)) {
								actionCode = 2;
								softKeyResult = 0;
								selectedIndex = i;
								TipDialog.beginTouch(listBounds[0] + 5, LayoutHelper
										.sumOfFour(listBounds[1], itemH, fontH, 20),
								listBounds[2], listTexts.length * height + i * 5);
								// Only the first row under the pointer is taken.
								break;
							}
						}
					}
				} else if (loadState == 1) {
					int itemH = TipDialog.getItemHeight(12);
					int fontH = BasePaint.getFontHeight();
					// selectedCategory is 1-based and 0 means none, so the name lookup uses
					// selectedCategory - 1. It is guarded by the > 0 check.
					boolean isGmTab = (selectedCategory > 0) && (categoryNames[(selectedCategory - 1)].equals(LocalizedText
							.getText(3056, "di_账号注销申请", null)));

					if (BaseInput.isPointerAction(1, cancelRect[0], cancelRect[1],
							cancelRect[2], cancelRect[3])) {
						actionCode = 0;
						TipDialog.beginTouch(cancelRect[0], cancelRect[1],
								cancelRect[2],
								cancelRect[3]);
					} else if (BaseInput.isPointerAction(1, backRegion[0], backRegion[1],
							backRegion[2], backRegion[3])) {
						actionCode = 4;
						TipDialog.beginTouch(backRegion[0], backRegion[1],
								backRegion[2],
								backRegion[3]);
					} else if (BaseInput.isPointerAction(1, listBounds[0]+5,
							listBounds[1]+itemH+15, listBounds[2], itemH+10)) {
						actionCode = 5;
						TipDialog.resetTimer();
					} else if (BaseInput.isPointerAction(1, listBounds[0]+5,
							LayoutHelper.productSumPair(itemH, 2, listBounds[1], 25),
							listBounds[2], itemH+10)) {
						actionCode = 1;
						TipDialog.resetTimer();
					} else if (BaseInput.isPointerAction(1,
							listBounds[0]+5, LayoutHelper.productSumPair(itemH, 3, listBounds[1], 40), listBounds[2],
							listBounds[3]-itemH*4-65)) {
						actionCode = 2;
						TipDialog.resetTimer();
					} else if (BaseInput.isPointerAction(1,
							listBounds[0]+10, LayoutHelper.sumMinusDiff(listBounds[1], listBounds[3], -20, itemH), listBounds[2],
							itemH+10)) {
						actionCode = 3;
						TipDialog.resetTimer();
					}

					// The two agreement boxes only take touches when the selected category is the
					// account cancellation entry. They sit at offsets 0 to 3 and 6 to 9 of
					// agreementCheckRect.
					if ((isGmTab)
							&& (BaseInput.isPointerAction(1, agreementCheckRect[0], agreementCheckRect[1], agreementCheckRect[2], agreementCheckRect[3]))) {
						actionCode = 6;
						TipDialog.beginTouch(agreementCheckRect[0], agreementCheckRect[1], agreementCheckRect[2], agreementCheckRect[3]);
					} else if ((isGmTab)
							&& (BaseInput.isPointerAction(1, agreementCheckRect[6], agreementCheckRect[7], agreementCheckRect[8], agreementCheckRect[9]))) {
						actionCode = 7;
						TipDialog.beginTouch(agreementCheckRect[6], agreementCheckRect[7], agreementCheckRect[8], agreementCheckRect[9]);
					}

					String str;
					// The free-text question is read only when the last category is selected, or
					// the last sub-category of the selected category.
					if ((categoryNames != null) && (selectedCategory == categoryNames.length)) {
						str = BaseInput
								.getText("autoFAQtitledetail_input");
						// Input is copied only when it is non-empty and differs from the stored
						// value. The field is then cleared, so the same text is not taken again
						// next frame.
						if ((!str.equals("")) && (!customQuestion.equals(str))) {
							customQuestion = str;
							BaseInput.clearText("autoFAQtitledetail_input");
						}
					} else if ((categoryNames != null) && (selectedCategory != 0) && (selectedCategory != -1)
							&& (selectedSubCategory == subCategoryNames[(selectedCategory - 1)].length)) {
						str = BaseInput
								.getText("autoFAQtitledetail_input");
						if ((!str.equals("")) && (!customQuestion.equals(str))) {
							customQuestion = str;
							BaseInput.clearText("autoFAQtitledetail_input");
						}
					}

					str = BaseInput
							.getText("faqask_detail_input");
					// The detail text is taken only once sub-categories exist.
					if ((subCategoryNames != null) && (!str.equals(""))
							&& (!askDetailText.equals(str))) {
						askDetailText = str;
						BaseInput.clearText("faqask_detail_input");
					}

					str = BaseInput.getText("faqask_user_phone_num_input");
					if ((!str.equals("")) && (!askPhoneText.equals(str))) {
						askPhoneText = str;
						BaseInput
								.clearText("faqask_user_phone_num_input");
					}
				} else if (loadState == 2) {
					if (agreeDone) {
						// While agreeDone is set, a return-button result of 0 leaves the page and
						// skips the rating hit tests.
						if (GameUi.handleReturnButton() == 0) {
							PageMain.invokeReturn();
						} else {
							// The rating areas are checked in order, and only the first one hit
							// sets actionCode.
							if (BaseInput.isPointerAction(1, evalOptionRegion[0], evalOptionRegion[1], evalOptionRegion[2], evalOptionRegion[3])) {
								actionCode = 0;
								TipDialog.beginTouch(
										evalOptionRegion[0],
										evalOptionRegion[1],
										evalOptionRegion[2],
										evalOptionRegion[3]);
							} else if (BaseInput.isPointerAction(1,
									agreeButtonRects[0], agreeButtonRects[1],
									agreeButtonRects[2], agreeButtonRects[3])) {
								actionCode = 1;
								TipDialog.beginTouch(
										agreeButtonRects[0],
										agreeButtonRects[1],
										agreeButtonRects[2],
										agreeButtonRects[3]);
							} else if (BaseInput.isPointerAction(1, evalRegionB[0], evalRegionB[1],
									evalRegionB[2],
									evalRegionB[3])) {
								actionCode = 2;
								TipDialog.beginTouch(evalRegionB[0],
										evalRegionB[1],
										evalRegionB[2],
										evalRegionB[3]);
							} else if (BaseInput.isPointerAction(1, evalRegionC[0], evalRegionC[1], evalRegionC[2],
									evalRegionC[3])) {
								actionCode = 3;
								TipDialog.beginTouch(evalRegionC[0], evalRegionC[1], evalRegionC[2], evalRegionC[3]);
							} else if (BaseInput.isPointerAction(1, evalRegionD[0],
									evalRegionD[1],
									evalRegionD[2],
									evalRegionD[3])) {
								actionCode = 4;
								TipDialog.beginTouch(evalRegionD[0], evalRegionD[1],
										evalRegionD[2],
										evalRegionD[3]);
							} else if (BaseInput.isPointerAction(1, evalRegionE[0],
									evalRegionE[1],
									evalRegionE[2],
									evalRegionE[3])) {
								actionCode = 5;
								TipDialog.beginTouch(evalRegionE[0], evalRegionE[1],
										evalRegionE[2],
										evalRegionE[3]);
							}
							// The evaluation text follows the same rule: it is stored only if
							// non-empty and changed, then the field is cleared.
							String str = BaseInput
									.getText("CS_conns_Evaluate_input");
							if ((!str.equals("")) && (!emptyText2.equals(str))) {
								emptyText2 = str;
								BaseInput
										.clearText("CS_conns_Evaluate_input");
							}
						}
					} else {
						if (BaseInput.isPointerAction(1, cancelRect[0], cancelRect[1],
								cancelRect[2],
								cancelRect[3])) {
							actionCode = 0;
							TipDialog.beginTouch(cancelRect[0],
									cancelRect[1],
									cancelRect[2],
									cancelRect[3]);
						} else if (BaseInput.isPointerAction(1, backRegion[0], backRegion[1], backRegion[2], backRegion[3])) {
							actionCode = 3;
							TipDialog.beginTouch(backRegion[0], backRegion[1], backRegion[2], backRegion[3]);
						} else if (BaseInput.isPointerAction(1, altItemRect[0], altItemRect[1],
								altItemRect[2],
								altItemRect[3])) {
							actionCode = 2;
							TipDialog.beginTouch(altItemRect[0],
									altItemRect[1],
									altItemRect[2],
									altItemRect[3]);
						} else if (BaseInput.isPointerAction(1, formRect[0], formRect[1],
								formRect[2],
								formRect[3] + 5)) {
							actionCode = 4;
							TipDialog.beginTouch(formRect[0], formRect[1],
									formRect[2],
									formRect[3]);
						}
						String str = BaseInput
								.getText("addnewques_input");
						if ((!str.equals("")) && (!addQuestionText.equals(str))) {
							addQuestionText = str;
							BaseInput.clearText("addnewques_input");
						}

						// This panel is opened on every frame that this branch runs.
						ButtonList.openPanel("CS_conns_msgdetail", 3);
					}
				}
			} else if (innerState == 1) {
				int itemH = TipDialog.getItemHeight(12);
				int fontH = BasePaint.getFontHeight();
				int checkBoxW = BaseRes.getResWidth(10106, 0);
				int checkBoxH = BaseRes.getResHeight(10106, 0);
				int checkedW = BaseRes.getResWidth(10123, 0);
				int checkedH = BaseRes.getResHeight(10123, 0);
				// itemGap is the spacing between the five check boxes in the row.
				int itemGap = LayoutHelper.quotientDiffProduct(checkBoxW, 5, listBounds[2]+10, 6);

		
				if (BaseInput.isPointerAction(1, cancelRect[0], cancelRect[1], cancelRect[2], cancelRect[3])) {
					actionCode = 0;
					TipDialog.beginTouch(cancelRect[0], cancelRect[1],
							cancelRect[2],
							cancelRect[3]);
				} else if (BaseInput.isPointerAction(1,
						listBounds[0] + itemGap
								+ (checkBoxW - checkedW) / 2,
						LayoutHelper.sumOfFour(listBounds[1], itemH, 5, fontH)
								+ (checkBoxH - checkedH) / 2,
								checkedW, checkedH)) {
					actionCode = 1;
					TipDialog.beginTouch(
							listBounds[0] + itemGap
									+ (checkBoxW - checkedW) / 2,
									listBounds[1] + itemH + 5 + fontH
											+ (checkBoxH - checkedH) / 2,
									checkedW, checkedH);
				} else if (BaseInput.isPointerAction(1,
						LayoutHelper.sumOfFour(listBounds[0], itemGap * 2,
								checkBoxW, (checkBoxW - checkedW) / 2), listBounds[1]
								+ itemH + 5 + fontH
								+ (checkBoxH - checkedH) / 2, checkedW,
						checkedH)) {
					actionCode = 2;
					TipDialog.beginTouch(
							LayoutHelper.sumOfFour(listBounds[0], itemGap * 2,
									checkBoxW, (checkBoxW - checkedW) / 2),
							listBounds[1] + itemH + 5 + fontH
									+ (checkBoxH - checkedH) / 2, checkedW,
							checkedH);
				} else if (BaseInput.isPointerAction(1,
						listBounds[0] + itemGap * 3
								+ checkBoxW * 2
								+ (checkBoxW - checkedW) / 2,
						listBounds[1] + itemH + 5 + fontH
								+ (checkBoxH - checkedH) / 2, checkedW,
						checkedH)) {
					actionCode = 3;
					TipDialog.beginTouch(
							LayoutHelper.sumOfFour(listBounds[0], itemGap * 3,
									checkBoxW * 2, (checkBoxW - checkedW) / 2),
							listBounds[1] + itemH + 5 + fontH
									+ (checkBoxH - checkedH) / 2, checkedW,
							checkedH);
				} else if (BaseInput.isPointerAction(1,
						listBounds[0] + itemGap * 4
								+ checkBoxW * 3
								+ (checkBoxW - checkedW) / 2,
						listBounds[1] + itemH + 5 + fontH
								+ (checkBoxH - checkedH) / 2, checkedW,
						checkedH)) {
					actionCode = 4;
					TipDialog.beginTouch(
							LayoutHelper.sumOfFour(listBounds[0], itemGap * 4,
									checkBoxW * 3, (checkBoxW - checkedW) / 2),
							listBounds[1] + itemH + 5 + fontH
									+ (checkBoxH - checkedH) / 2, checkedW,
							checkedH);
				} else if (BaseInput.isPointerAction(1,
						listBounds[0] + itemGap * 5
								+ checkBoxW * 4
								+ (checkBoxW - checkedW) / 2,
						listBounds[1] + itemH + 5 + fontH
								+ (checkBoxH - checkedH) / 2, checkedW,
						checkedH)) {
					actionCode = 5;
					TipDialog.beginTouch(
							LayoutHelper.sumOfFour(listBounds[0], itemGap * 5,
									checkBoxW * 4, (checkBoxW - checkedW) / 2),
							listBounds[1] + itemH + 5 + fontH
									+ (checkBoxH - checkedH) / 2, checkedW,
							checkedH);
				}

				// ids from 10000 upwards select an entry of the announcement list
				int listCtrlID = ItemList.handleInput("Game_annoice");
				// ItemList reports list entries as 10000 plus the index, so subtracting 10000
				// gives the 0-based entry. The input state is then cleared so the same tap is not
				// handled again.
				if (listCtrlID >= 10000) {
					actionCode = 6;

					pendingSelection = (listCtrlID - 10000);
					BaseInput.clearState();
					TipDialog.resetTimer();
				}
			}
		} else if (innerState == 0) {
			// Switching to tab 0 opens the service tab instead of running hit tests on this frame.
			openServiceTab();
		} else if (innerState == 1) {
			// Switching to tab 1 clears the selection and the loaded flag, then requests bulletin
			// page 0 and shows the request message.
			pendingSelection = -1;
			noticeLoaded = false;
			RegisterPage.requestBulletinPage(0);
			TipDialog.showMessage(LocalizedText.getText(53, "di_联网数据请求", null));
		}
		// battleTurn 1 starts the preselection. It switches to the FAQ form (loadState 1) and
		// moves to state 2, which waits for the categories.
		if (battleTurn == 1) {
			battleTurn = 2;
			softKeyResult = 0;
			loadState = 1;
			resetFaqState();
		}

		// preselect the account cancellation entry once the categories are loaded
		if (battleTurn == 2)
		{
			// State 2 is kept until categoryNames arrives. Only then does it drop to 0, so the
			// search runs exactly once.
			if (categoryNames != null) {
				battleTurn = 0;
				
				String targetCategory = LocalizedText.getText(3056, "di_账号注销申请", null);
	
				for (int j = 0; j < categoryNames.length; j++) {
					if (categoryNames[j].equals(targetCategory)) {
						// Stored 1-based to match selectedCategory's convention where 0 means
						// none.
						selectedCategory = (j + 1);
						break;
					}
				}
				// If no name matches, selectedCategory keeps whatever value it already had. The
				// sub-category search then uses that value.
				if (selectedCategory > 0) {
					String[] subList = subCategoryNames[(selectedCategory - 1)];
					for (int j = 0; j < subList.length; j++) {
						// The sub-category is matched against the same name as the category. A
						// match also fills in customQuestion.
						if (subList[j].equals(targetCategory)) {
							selectedSubCategory = (j + 1);
							customQuestion = subList[j];
							break;
						}
					}
				}
			}
		}

		// battleRound 1 and 3 both open the FAQ form and differ only in which entry is
		// preselected. 1 picks the real-name entry, 3 picks the personal-information entry.
		if((battleRound == 1) || (battleRound == 3)){
			// The round is saved before being overwritten with 2, because the choice of hint text
			// depends on the old value.
			int tempRound = battleRound;
			battleRound = 2;
			softKeyResult = 0;
			loadState = 1;
			resetFaqState();
			if (tempRound == 1)
			{
				emptyHint = LocalizedText
						.getText(3057, "di_实名认证解除申请", null);
			} else if (tempRound == 3) {
				emptyHint = LocalizedText
						.getText(3135, "di_个人信息撤回", null);
			}
		}

    	if(battleRound == 2)
        {
    		// As with battleTurn, state 2 waits until the categories are loaded and then runs the
    		// lookup once using emptyHint.
    		if (categoryNames != null) {
    			battleRound = 0;
    			
    			for (int j = 0; j < categoryNames.length; j++) {
    				if (categoryNames[j].equals(emptyHint)) {
    					selectedCategory = (j + 1);
    					break;
    				}
    			}
    			if (selectedCategory > 0) {
    				String[] subList = subCategoryNames[(selectedCategory - 1)];
    				for (int j = 0; j < subList.length; j++) {
    					if (subList[j].equals(emptyHint)) {
    						selectedSubCategory = (j + 1);
    						customQuestion = subList[j];
    						break;
    					}
    				}
    			}
    		}
        }
		
		
		// -1 means stay on this page. Only the leave-by-key-4 path returns 1.
		return -1;
		
	}
    
}
