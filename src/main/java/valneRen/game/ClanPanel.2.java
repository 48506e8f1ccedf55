package valneRen.game;

import common.text.util.helper.AestheticText;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerData;
import valneRen.data.RecordTable;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.HdPanel;

public class ClanPanel {
   public static byte stateByte;
   public static boolean clanLoaded;
   public static byte modeByte;
   public static byte typeByte;
   public static boolean emptyListFlag;
   public static byte res;
   public static boolean brotherListEmpty;
   public static String broMessage;
   public static String broName;
   public static int brotherListHeight;
   public static boolean brotherUpdated;
   public static byte lastStatus;
   public static byte activeTab;
   public static byte deleteMode;
   public static byte screenState;
   public static long[] memberIds;
   public static boolean exitRequested;
   public static byte cityFloor;
   public static byte actionType;
   public static boolean fetchingRelInfo;
   public static boolean fetchingBroInfo;
   public static short[] areaRects;
   public static byte delState;
   public static byte nextStep;
   public static short[] buttonAreas;
   public static byte cityFlag;
   public static int[] cityCostList;
   public static short[] menuButtonRect;
   public static int subState;
   public static int pageIndex;
   public static short[] shituButtonRect;
   public static byte buttonState;
   public static boolean buttonVisible;
   public static byte buttonByte;
   public static String pendingText;
   public static long[][] applyManaData;
   public static byte footerIndex;
   public static byte brotherSlot;
   public static int counter;
   public static final int screenHeight = BaseUtil.getScreenH();
   public static int chatWidth;
   public static int chatY;
   public static int itemIndex;
   public static String dialogText;
   public static String mailBody;
   public static String mailTitle;
   public static byte actionState;

   /**
    * Per-frame driver for the clan panel. While a dialog is pending it only polls the dialog;
    * otherwise it dispatches on nextStep: 0 is the tabbed main page, 2 the relation sub-flows, 4 a
    * sub-page, 6 the brother sub-flows. Returns -1 in every path; when the main page is left,
    * PageMain.invokeReturn() and cleanup() run before that.
    */
   public static int updateState() {
      boolean waiting = DrawUtil.waitingDialog;
      int result = 0;
      // A pending dialog swallows all input for this frame. Only a 0 answer clears the two fetch
      // flags and the waiting state; any other answer leaves the dialog up.
      if (waiting) {
         if (DrawUtil.getDialogResult() == 0) {
            fetchingRelInfo = false;
            fetchingBroInfo = false;
            DrawUtil.waitingDialog = false;
         }
      } else {
         byte step = nextStep;
         if (step == 0) {
            // barState 0 means the command bar is idle, so page input is handled; 2 means the bar
            // issued its confirm, which is acted on after the labelled block.
            int barState = DrawUtil.handleCommandBar();
            int confirmed;
            // Label that lets page initialisation skip the rest of the input handling for this
            // frame; control always resumes at the barState/confirmed check.
            mainInput: {
               if (barState == 0) {
                  // Remembered before the tab handles input so a tab switch can be detected
                  // further down.
                  int previousPage = pageIndex;
                  TabPanel.handleInput("maimenu", 3);
                  int selectedPage = TabPanel.getSelected("maimenu");
                  pageIndex = selectedPage;
                  if (selectedPage >= 0) {
                     // Lazily created with six slots, one per tab index 0..5. selectedPage is only
                     // used as an index when it is non-negative, so an index of 6 or more would
                     // throw here.
                     if (RecordTable.loadedFlags == null) {
                        RecordTable.loadedFlags = new boolean[6];
                     }
                     boolean[] flags = RecordTable.loadedFlags;
                     // The flag is read and then cleared, so a pending reload is consumed exactly
                     // once.
                     boolean changed = flags[selectedPage];
                     flags[selectedPage] = false;
                     if (changed) {
                        // force the page to be reloaded below
                        previousPage = -1;
                     }
                  }
                  short[] menuRect = menuButtonRect;
                  // The area check passes menuRect[2] for both width and height, so the hit area
                  // is square; the same square is passed to markPressedArea below.
                  if (BaseInput.isPointerAction(1, menuRect[0], menuRect[1], menuRect[2], menuRect[2])) {
                     subState = 1;
                     short[] pressedRect = menuButtonRect;
                     DrawUtil.markPressedArea(pressedRect[0], pressedRect[1], pressedRect[2], pressedRect[2]);
                     confirmed = 0;
                  } else if (!BaseInput.isSingleKeyPressed(262144) && HdPanel.pollInput() != 0) {
                     // While focus is on the command bar, key 1 moves focus back to the page and
                     // key 65536 both keeps bar focus and counts as a confirm. Either key clears
                     // input so it is not handled twice.
                     if (subState != 0) {
                        if (BaseInput.isSingleKeyPressed(1)) {
                           subState = 0;
                           BaseInput.clearState();
                           confirmed = 0;
                        } else if (BaseInput.isSingleKeyPressed(65536)) {
                           subState = 1;
                           BaseInput.clearState();
                           confirmed = 1;
                        } else {
                           confirmed = 0;
                        }
                     } else {
                        confirmed = 0;
                     }
                     int currentPage = pageIndex;
                     // Page input is handled only while the tab is unchanged. A switch, or a
                     // reload forced by setting previousPage to -1, goes to the initialisation
                     // branch instead.
                     if (previousPage == currentPage) {
                        int focus;
                        pageHandled: {
                           // Pages 0, 1, 2 and 5 share handleListInput; page 2 also sets
                           // ComfiefCommands.pendingRefresh before it requests a refresh.
                           if (currentPage < 2) {
                              if (RecordTable.canRefresh(currentPage)) {
                                 // buttonByte is reset after every refresh request, so the stale
                                 // value is not kept once a reload has been asked for.
                                 requestPage(pageIndex);
                                 buttonByte = (byte) 0;
                              }
                              focus = handleListInput();
                           } else if (currentPage != 2) {
                              if (currentPage == 3) {
                                 if (RecordTable.canRefresh(3)) {
                                    requestPage(pageIndex);
                                    buttonByte = (byte) 0;
                                 }
                                 // buttonState selects what has focus on the shitu page: 2 is the
                                 // menu, 1 the list, 0 neither. Menu and list each get input mode
                                 // 3 only while they hold focus and 2 otherwise.
                                 byte shituState = buttonState;
                                 if (shituState == 2) {
                                    byte selected = MenuStore.getSelectedIndex("shitu");
                                    // Key 2 on the last menu entry moves focus to the command bar
                                    // (focus 1). Key 1 on the first entry moves focus into the
                                    // list, but only when RecordTable.mode is 0 or 1.
                                    if (BaseInput.isSingleKeyPressed(2)
                                          && selected == MenuStore.getCount("shitu") - 1) {
                                       BaseInput.clearState();
                                       focus = 1;
                                       break pageHandled;
                                    }
                                    if (BaseInput.isSingleKeyPressed(1) && selected == 0) {
                                       int mode = RecordTable.mode;
                                       if (mode != 2 && (mode == 1 || mode == 0)) {
                                          buttonState = 1;
                                       }
                                       BaseInput.clearState();
                                    }
                                 } else if (shituState == 0) {
                                    // With nothing focused, key 65536 closes the panel and key 2
                                    // moves focus into the list.
                                    if (!BaseInput.isSingleKeyPressed(2)) {
                                       if (BaseInput.isSingleKeyPressed(65536)) {
                                          buttonState = 0;
                                          BaseInput.clearState();
                                          closeShituPanel();
                                          focus = 0;
                                          break pageHandled;
                                       }
                                    } else {
                                       buttonState = 1;
                                       BaseInput.clearState();
                                    }
                                 }
                                 String menuResult = MenuStore.handleInput("shitu", buttonState == 2 ? 3 : 2);
                                 // The menu result ends in "2" when the menu is confirmed, which
                                 // closes the panel, and in "1" when focus stays in the menu. In
                                 // both cases the suffix is trimmed off into pendingText.
                                 if (!menuResult.endsWith("2")) {
                                    if (menuResult.endsWith("1")) {
                                       pendingText = AestheticText.replaceAndTrim(menuResult, 1, 0);
                                       buttonState = 2;
                                       focus = 0;
                                    } else {
                                       if (RecordTable.mode == 1) {
                                          short[] shituRect = shituButtonRect;
                                          // In mode 1 a tap on shituButtonRect clears both focus
                                          // states. Unlike the menu button, this area uses its own
                                          // height in slot [3].
                                          if (BaseInput.isPointerAction(1, shituRect[0], shituRect[1], shituRect[2], shituRect[3])) {
                                             buttonState = 0;
                                             subState = 0;
                                             short[] pressedShituRect = shituButtonRect;
                                             DrawUtil.markPressedArea(pressedShituRect[0], pressedShituRect[1], pressedShituRect[2], pressedShituRect[3]);
                                          }
                                       }
                                       if (RecordTable.mode != 2) {
                                          int listResult = ScrollList.handleInput("shitu", buttonState == 1 ? 3 : 2);
                                          // An empty list, or moving past its last item (the
                                          // result equals the item count), hands focus back to the
                                          // menu. The empty case does not clear input.
                                          if (ScrollList.getItemCount("shitu") <= 0 && buttonState == 1
                                                && subState == 0) {
                                             buttonState = 2;
                                          } else if (listResult == ScrollList.getItemCount("shitu") && buttonState == 1
                                                && subState == 0) {
                                             buttonState = 2;
                                             BaseInput.clearState();
                                          } else {
                                             // By this file's convention a result of -100 or less
                                             // means the list took focus, 10000 or more means an
                                             // item was confirmed, and -1 in mode 1 drops focus.
                                             if (listResult <= -100) {
                                                buttonState = 1;
                                                focus = 0;
                                                break pageHandled;
                                             }
                                             if (listResult >= 10000) {
                                                closeShituPanel();
                                             } else if (listResult == -1 && RecordTable.mode == 1) {
                                                buttonState = 0;
                                             }
                                          }
                                       }
                                       // In mode 2 both request button labels are blanked.
                                       if (RecordTable.mode == 2) {
                                          ButtonList.setText("shitu_baishiReq", "");
                                          ButtonList.setText("shitu_shoutuReq", "");
                                       }
                                       if (buttonVisible) {
                                          DrawUtil.showEmptyHint = true;
                                       }
                                       // -1 means focus has no change, so subState is only
                                       // overwritten when focus is 0 or more.
                                       focus = -1;
                                    }
                                 } else {
                                    pendingText = AestheticText.replaceAndTrim(menuResult, 1, 0);
                                    closeShituPanel();
                                    focus = 0;
                                 }
                              } else if (currentPage == 4) {
                                 if (RecordTable.canRefresh(4)) {
                                    requestPage(pageIndex);
                                    buttonByte = (byte) 0;
                                 }
                                 // res == 1 means the brother menu has focus. The edge moves
                                 // mirror the shitu page: key 2 on the last entry goes to the
                                 // command bar, key 1 on the first goes into the list.
                                 if (res == 1 && subState == 0) {
                                    byte selected = MenuStore.getSelectedIndex("brother");
                                    if (BaseInput.isSingleKeyPressed(2)
                                          && selected == MenuStore.getCount("brother") - 1) {
                                       BaseInput.clearState();
                                       focus = 1;
                                       break pageHandled;
                                    }
                                    if (BaseInput.isSingleKeyPressed(1) && selected == 0) {
                                       res = 0;
                                       BaseInput.clearState();
                                    }
                                 }
                                 // Key 131072 jumps to the "bro_wantbro" menu entry at index 4.
                                 // With no member ids it falls back to index 2 and skips list
                                 // handling for this frame.
                                 if (BaseInput.isSingleKeyPressed(131072)) {
                                    broMessage = "bro_wantbro";
                                    MenuStore.setSelectedIndex("brother", 4);
                                    long[] ids = memberIds;
                                    if (ids == null || ids.length == 0) {
                                       MenuStore.setSelectedIndex("brother", 2);
                                    }
                                    DrawUtil.resetCommandBar();
                                    BaseInput.clearState();
                                    res = 1;
                                    subState = 0;
                                    long[] currentIds = memberIds;
                                    if (currentIds == null || currentIds.length == 0) {
                                       focus = -1;
                                       break pageHandled;
                                    }
                                 }
                                 String menuResult = MenuStore.handleInput("brother", res == 1 && subState == 0 ? 3 : 2);
                                 if (menuResult.endsWith("2")) {
                                    broMessage = AestheticText.replaceAndTrim(menuResult, 1, 0);
                                    closeBrotherPanel();
                                 } else if (menuResult.endsWith("1")) {
                                    broMessage = AestheticText.replaceAndTrim(menuResult, 1, 0);
                                    focus = 0;
                                    break pageHandled;
                                 }
                                 int listResult = ScrollList.handleInput("brother", res == 0 && subState == 0 ? 3 : 2);
                                 // An empty list, or stepping past the end, moves focus back to
                                 // the menu (res = 1).
                                 if (ScrollList.getItemCount("brother") <= 0 && res == 0 && subState == 0) {
                                    res = 1;
                                 } else if (listResult == ScrollList.getItemCount("brother") && res == 0 && subState == 0) {
                                    res = 1;
                                    BaseInput.clearState();
                                 } else {
                                    if (listResult <= -100) {
                                       res = 0;
                                       focus = 0;
                                       break pageHandled;
                                    }
                                    if (listResult >= 10000) {
                                       closeBrotherPanel();
                                    }
                                 }
                                 if (brotherListEmpty) {
                                    DrawUtil.showEmptyHint = true;
                                 }
                                 focus = -1;
                              } else if (currentPage == 5) {
                                 if (RecordTable.canRefresh(5)) {
                                    requestPage(pageIndex);
                                    buttonByte = (byte) 0;
                                 }
                                 focus = handleListInput();
                              } else {
                                 focus = -1;
                              }
                           } else {
                              if (RecordTable.canRefresh(2)) {
                                 ComfiefCommands.pendingRefresh = 1;
                                 requestPage(pageIndex);
                                 buttonByte = (byte) 0;
                              }
                              focus = handleListInput();
                           }
                        }
                        // Only a non-negative focus updates subState: 0 is the page, 1 the command
                        // bar.
                        if (focus >= 0) {
                           subState = focus;
                        }
                     } else {
                        // Tab changed or reload forced: member ids are reloaded for the new page.
                        // Null keys mean no cached data, which triggers a refresh request before
                        // the page is built.
                        long[] keys = RecordTable.getKeys(currentPage);
                        memberIds = keys;
                        int newPage = pageIndex;
                        if (newPage < 3) {
                           if (keys != null) {
                              initListPage();
                              break mainInput;
                           }
                        } else {
                           if (newPage == 3) {
                              // The shitu page requests a refresh only when there are no keys and
                              // RecordTable.mode is -1. It is then initialised whether or not keys
                              // exist.
                              if (keys == null && RecordTable.mode == -1) {
                                 ComfiefCommands.pendingRefresh = 1;
                                 requestPage(pageIndex);
                                 buttonByte = (byte) 0;
                                 buttonVisible = true;
                              }
                              initShituPage();
                              break mainInput;
                           }
                           if (newPage == 4) {
                              if (keys == null) {
                                 ComfiefCommands.pendingRefresh = 1;
                                 requestPage(pageIndex);
                                 buttonByte = (byte) 0;
                                 brotherListEmpty = true;
                              }
                              initBrotherPage();
                              break mainInput;
                           }
                           // Pages 0–2 and 5 with null keys fall through to the shared refresh
                           // below, which also sets exitRequested. Pages 6 and above break out
                           // without doing anything.
                           if (newPage != 5) {
                              break mainInput;
                           }
                           if (keys != null) {
                              initListPage();
                              break mainInput;
                           }
                        }
                        ComfiefCommands.pendingRefresh = 1;
                        requestPage(pageIndex);
                        buttonByte = (byte) 0;
                        exitRequested = true;
                        initListPage();
                     }
                  } else {
                     subState = 1;
                     DrawUtil.resetCommandBar();
                     BaseInput.clearState();
                     confirmed = 0;
                  }
               } else {
                  confirmed = 0;
               }
            }
            // A confirm acts on where focus was: page focus closes that page's panel and stays;
            // command-bar focus clears the keys and leaves result at 0, so the panel returns to
            // the previous page.
            if (barState == 2 || confirmed != 0) {
               int focusArea = subState;
               if (focusArea == 0) {
                  int page = pageIndex;
                  if (page >= 3) {
                     if (page == 3) {
                        closeShituPanel();
                     } else if (page == 4) {
                        closeBrotherPanel();
                     } else if (page == 5) {
                        closeListPanel();
                     }
                  } else {
                     closeListPanel();
                  }
                  result = -1;
               } else if (focusArea == 1) {
                  RecordTable.clearKeys();
                  memberIds = null;
               } else {
                  result = -1;
               }
            } else {
               result = -1;
            }
            // result stays 0 only in the command-bar confirm case; every other path sets -1 first.
            if (result == 0) {
               PageMain.invokeReturn();
               cleanup();
            }
         } else {
            // Default hint for an empty name. Brother step 10 uses it, and the empty-request
            // branch overwrites it with id 2126.
            String hintKey = "di_\u63d0\u793a\u541b\u4e3b\u540d\u4e3a\u7a7a";
            int hintId = 1061;
            if (step == 2) {
               byte action = actionType;
               int stepResult;
               if (action == 0) {
                  // Relation detail view for cityFloor. A zero return ends the step (stepResult
                  // 0). cityFloor is used as an index into the six-slot flag array and the
                  // typeNames table.
                  if (InfoPanel.renderSubInfo() != 0) {
                     byte type = cityFloor;
                     if (RecordTable.loadedFlags == null) {
                        RecordTable.loadedFlags = new boolean[6];
                     }
                     boolean[] flags = RecordTable.loadedFlags;
                     boolean changed = flags[type];
                     flags[type] = false;
                     if (changed) {
                        refreshRelationDetail();
                     }
                     int barState = DrawUtil.handleCommandBar();
                     if (barState == 0) {
                        // delState 1 means the reldel menu has focus and 0 means the list. Key 1
                        // or a held key 1 on the first menu entry moves focus into the list.
                        if (delState == 1) {
                           byte selected = MenuStore.getSelectedIndex("reldel");
                           if ((BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)) && selected == 0) {
                              delState = 0;
                              BaseInput.clearState();
                           }
                        }
                        if (BaseInput.isSingleKeyPressed(131072)) {
                           delState = 1;
                           DrawUtil.resetCommandBar();
                           MenuStore.setSelectedIndex("reldel", 0);
                           BaseInput.clearState();
                        } else if (BaseInput.isSingleKeyPressed(262144)) {
                           delState = 1;
                           AestheticText.openEntryMenu("reldel", 1, "reldel");
                           BaseInput.clearState();
                        }
                        String menuResult = MenuStore.handleInput("reldel", delState == 1 ? 3 : 2);
                        if (menuResult.endsWith("2")) {
                           barState = 2;
                        } else if (menuResult.endsWith("1")) {
                           delState = 1;
                        }
                        int listResult = ScrollList.handleInput("reldel", delState == 0 ? 3 : 2);
                        // List edge handling is skipped only when the list is empty and has focus.
                        if (ScrollList.getItemCount("reldel") > 0 || delState != 0) {
                           if (listResult == ScrollList.getItemCount("reldel") && delState == 0) {
                              delState = 1;
                              BaseInput.clearState();
                           } else if (listResult <= -100) {
                              delState = 0;
                           } else if (listResult >= 10000) {
                              delState = 0;
                              barState = 2;
                           }
                        }
                     }
                     if (barState != 2) {
                        stepResult = -1;
                     } else {
                        // A confirm with the list focused asks to delete the selected member and
                        // moves to actionType 2, which waits for the answer. With the menu focused
                        // the step ends.
                        byte deleteState = delState;
                        if (deleteState == 0) {
                           actionType = 2;
                           int selectedIndex = ScrollList.getSelectedIndex("reldel");
                           // Indexed by cityFloor: slots 0–2 and 5 have names, and 3 and 4 are
                           // empty strings.
                           String[] typeNames = {LocalizedText.getText(1041, "di_\u597d\u53cb", null),
                                 LocalizedText.getText(1042, "di_\u964c\u751f\u4eba", null),
                                 LocalizedText.getText(1043, "di_\u4ec7\u4eba", null), "", "",
                                 LocalizedText.getText(3085, "di_\u9ed1\u540d\u5355", null)};
                           String[][] params = new String[2][];
                           String[] typeParam = new String[2];
                           typeParam[0] = "\u793e\u4ea4\u7c7b\u578b";
                           byte relationType = cityFloor;
                           typeParam[1] = typeNames[relationType];
                           params[0] = typeParam;
                           // Indexes memberIds with the list selection, so memberIds must hold at
                           // least that many entries.
                           params[1] = new String[]{"\u541b\u4e3b\u540d", RecordTable.getNameByKey(relationType, memberIds[selectedIndex])};
                           DrawUtil.showConfirm(LocalizedText.getText(1082, "re_\u5220\u9664\u793e\u4ea4", params), 0);
                           stepResult = -1;
                        } else if (deleteState != 1) {
                           stepResult = -1;
                        } else {
                           stepResult = 0;
                        }
                     }
                  } else {
                     stepResult = 0;
                  }
               } else if (action == 2) {
                  int answer = DrawUtil.getDialogResult();
                  // Answer 0 sends the delete (control code 1) and shows a waiting dialog. Answer
                  // 1 cancels. Both return to the detail view; any other value keeps waiting.
                  if (answer == 0) {
                     actionType = 0;
                     sendRelationCtrl(memberIds[ScrollList.getSelectedIndex("reldel")], null, 1, cityFloor);
                     DrawUtil.showWaiting(LocalizedText.getText(1080, "di_\u8054\u7f51\u5220\u9664\u8bf7\u6c42", null));
                  } else if (answer == 1) {
                     actionType = 0;
                  }
                  stepResult = -1;
               } else if (action == 4) {
                  if (handleInfoView() != 0) {
                     stepResult = -1;
                  } else {
                     stepResult = 0;
                  }
               } else if (action != 6) {
                  if (action == 8 || action == 9) {
                     stepResult = InfoPanel.runInfoView();
                  } else {
                     stepResult = -1;
                  }
               } else {
                  byte inputState = actionState;
                  // actionState is a fetch outcome: -1 means the lookup failed and is reset, 1
                  // means it succeeded and the info view opens (actionType 4). Name entry runs
                  // only while it is 0.
                  if (inputState != 0) {
                     if (inputState == -1) {
                        fetchingRelInfo = false;
                        actionState = 0;
                     } else if (inputState == 1) {
                        actionType = 4;
                     }
                     stepResult = -1;
                  } else {
                     int inputResult = handleNameInput();
                     if (inputResult == 0) {
                        stepResult = 0;
                     } else {
                        if (inputResult == 1) {
                           if (dialogText.equals("")) {
                              DrawUtil.showMessage(LocalizedText.getText(1061, "di_\u63d0\u793a\u541b\u4e3b\u540d\u4e3a\u7a7a",
                                    null));
                           } else if (dialogText.equals(PlayerData.playerName)) {
                              DrawUtil.showMessage(LocalizedText.getText(1081, "di_\u63d0\u793a\u4e0d\u80fd\u53cb\u5df1", null));
                              nextStep = 0;
                           } else {
                              fetchingRelInfo = true;
                              AestheticText.requestPlayerInfo(-1L, dialogText, 2100, "di_\u83b7\u53d6\u541b\u4fe1\u606f", null);
                              // cityFlag 0 marks a lookup started from a typed name. Step 8 of the
                              // brother flow reads it to choose how to finish.
                              cityFlag = (byte) 0;
                           }
                        }
                        stepResult = -1;
                     }
                  }
               }
               if (stepResult != 0) {
                  return -1;
               }
            } else if (step == 4) {
               if (handleSubPage() != 0) {
                  return -1;
               }
            } else {
               if (step != 6) {
                  return -1;
               }
               byte brotherStep = lastStatus;
               int stepResult;
               // lastStatus drives the brother flow: 0 is mail entry, 2 the main list, 4 requests,
               // 6 a leave confirmation, 8 info on a request, 9 a delete confirmation, 10 name
               // entry, 11 the info view, 12 a plain dialog, and 13 the shared info view.
               if (brotherStep != 0) {
                  if (brotherStep == 2) {
                     stepResult = handleBrotherMain();
                  } else {
                     int nextStatus;
                     byte fetchReason;
                     if (brotherStep != 4) {
                        if (brotherStep != 6) {
                           if (brotherStep == 8) {
                              byte inputState = actionState;
                              if (inputState != 0) {
                                 if (inputState == -1) {
                                    actionState = 0;
                                    stepResult = -1;
                                 } else if (inputState == 1) {
                                    int infoResult = handleInfoView();
                                    if (infoResult != 0) {
                                       // From the request's info view, 1 accepts the request
                                       // (control 1) and 2 asks to confirm a delete in mode 3.
                                       // Both go through applyManaData[2] at the current broMana
                                       // selection.
                                       if (infoResult != 1) {
                                          if (infoResult == 2) {
                                             DrawUtil.showConfirm(LocalizedText.getText(1075,
                                                   "re_\u63d0\u793a\u5220\u7ed3\u62dc\u8bf7",
                                                   new String[][]{{"\u541b\u4e3b\u540d", broName}}), 0);
                                             lastStatus = 9;
                                             deleteMode = 3;
                                          }
                                       } else {
                                          sendBrotherCtrl(applyManaData[2][ScrollList.getSelectedIndex("broMana")], null, 1);
                                          DrawUtil.showWaiting(LocalizedText.getText(1074,
                                                "di_\u8054\u7f51\u540c\u610f\u7ed3\u62dc", null));
                                          lastStatus = 4;
                                          loadBrotherTab(2);
                                       }
                                       stepResult = -1;
                                    } else if (cityFlag == 0) {
                                       stepResult = 0;
                                    } else {
                                       lastStatus = 4;
                                       loadBrotherTab(2);
                                       stepResult = -1;
                                    }
                                 } else {
                                    stepResult = -1;
                                 }
                              } else {
                                 stepResult = 0;
                              }
                           } else if (brotherStep == 9) {
                              int answer = DrawUtil.getDialogResult();
                              // The confirmed delete uses deleteMode, which is 3 for one request
                              // or 10 for all. Cancelling a single delete reopens that player's
                              // info; cancelling delete-all goes back to the requests.
                              if (answer == 0) {
                                 sendBrotherCtrl(applyManaData[2][ScrollList.getSelectedIndex("broMana")], null, deleteMode);
                                 lastStatus = 4;
                                 loadBrotherTab(2);
                              } else if (answer == 1) {
                                 if (deleteMode == 3) {
                                    showPlayerInfo(cityFlag);
                                    nextStatus = 8;
                                    lastStatus = (byte) nextStatus;
                                 } else {
                                    lastStatus = 4;
                                    loadBrotherTab(2);
                                 }
                              }
                              stepResult = -1;
                           } else if (brotherStep == 10) {
                              byte inputState = actionState;
                              if (inputState != 0) {
                                 if (inputState != -1) {
                                    if (inputState == 1) {
                                       enterBrotherStep(11);
                                    }
                                 } else {
                                    fetchingBroInfo = false;
                                    actionState = 0;
                                 }
                                 stepResult = -1;
                              } else {
                                 int inputResult = handleNameInput();
                                 if (inputResult == 0) {
                                    stepResult = 0;
                                 } else {
                                    if (inputResult == 1) {
                                       if (dialogText.equals("")) {
                                          DrawUtil.showMessage(LocalizedText.getText(hintId, hintKey, null));
                                       } else if (!dialogText.equals(PlayerData.playerName)) {
                                          fetchingBroInfo = true;
                                          AestheticText.requestPlayerInfo(-1L, dialogText, 2100, "di_\u83b7\u53d6\u541b\u4fe1\u606f",
                                                null);
                                          fetchReason = (byte) 0;
                                          cityFlag = fetchReason;
                                       } else {
                                          DrawUtil.showMessage(LocalizedText.getText(1076,
                                                "di_\u63d0\u793a\u4e0d\u80fd\u62dc\u5df1", null));
                                          nextStep = 0;
                                          initBrotherPage();
                                       }
                                    }
                                    stepResult = -1;
                                 }
                              }
                           } else if (brotherStep == 11) {
                              if (handleInfoView() == 0) {
                                 stepResult = 0;
                              } else {
                                 stepResult = -1;
                              }
                           } else if (brotherStep != 12) {
                              if (brotherStep == 13) {
                                 stepResult = InfoPanel.runInfoView();
                              } else {
                                 stepResult = -1;
                              }
                           } else if (DrawUtil.getDialogResult() == 0) {
                              stepResult = 0;
                           } else {
                              stepResult = -1;
                           }
                        } else {
                           int answer = DrawUtil.getDialogResult();
                           if (answer == 0) {
                              // Leaving uses the player's own name with id -1 and control code 2.
                              // The step ends after either answer.
                              sendBrotherCtrl(-1L, PlayerData.playerName, 2);
                              DrawUtil.showWaiting(LocalizedText.getText(1073, "di_\u8054\u7f51\u9000\u51fa\u7ed3\u62dc", null));
                              stepResult = 0;
                           } else if (answer == 1) {
                              stepResult = 0;
                           } else {
                              stepResult = -1;
                           }
                        }
                     } else {
                        int listResult = handleRequestList();
                        if (listResult == 0) {
                           stepResult = 0;
                        } else {
                           if (listResult != 1) {
                              if (listResult == 2) {
                                 int selectedIndex = ScrollList.getSelectedIndex("broMana");
                                 activeTab = 2;
                                 long[][] requests = applyManaData;
                                 // The info lookup is only sent when the request row exists.
                                 // cityFlag 1 marks it as started from the request list.
                                 if (requests != null && requests[2] != null && requests[2].length > 0) {
                                    lastStatus = 8;
                                    AestheticText.requestPlayerInfo(requests[2][selectedIndex], null, 2100, "di_\u83b7\u53d6\u541b\u4fe1\u606f",
                                          null);
                                    fetchReason = (byte) 1;
                                    cityFlag = fetchReason;
                                 }
                              }
                           } else {
                              long[][] requests = applyManaData;
                              // "Delete all" with no requests shows a hint instead of a
                              // confirmation.
                              if (requests == null || requests[2] == null || requests[2].length <= 0) {
                                 hintId = 2126;
                                 hintKey = "di_\u6ca1\u6709\u7ed3\u8bf7\u6c42";
                                 DrawUtil.showMessage(LocalizedText.getText(hintId, hintKey, null));
                              } else {
                                 deleteMode = 10;
                                 DrawUtil.showConfirm(LocalizedText.getText(1054, "di_\u63d0\u793a\u5220\u9664\u5168\u90e8",
                                       null), 0);
                                 nextStatus = 9;
                                 lastStatus = (byte) nextStatus;
                              }
                           }
                           stepResult = -1;
                        }
                     }
                  }
               } else {
                  int mailResult = handleMailInput();
                  if (mailResult == 0) {
                     stepResult = 0;
                  } else if (mailResult == 1) {
                     int messageId;
                     String messageKey;
                     // The title is checked before the body. Either one empty shows a hint and
                     // sends the flow back to the main page; the mail is sent only when both are
                     // non-empty.
                     if (mailTitle.equals("")) {
                        messageId = 1065;
                        messageKey = "di_\u63d0\u793a\u90ae\u6807\u4e3a\u7a7a";
                        DrawUtil.showMessage(LocalizedText.getText(messageId, messageKey, null));
                        nextStep = 0;
                        stepResult = -1;
                     } else if (!mailBody.equals("")) {
                        MailSender.sendMail(3, "", mailTitle, mailBody);
                        stepResult = 0;
                     } else {
                        messageId = 1066;
                        messageKey = "di_\u63d0\u793a\u90ae\u5bb9\u4e3a\u7a7a";
                        DrawUtil.showMessage(LocalizedText.getText(messageId, messageKey, null));
                        nextStep = 0;
                        stepResult = -1;
                     }
                  } else {
                     stepResult = -1;
                  }
               }
               if (stepResult != 0) {
                  return -1;
               }
            }
            // Every finished sub-step ends here: all menus, buttons and lists are cleared, and the
            // main menu is rebuilt with its state captured first.
            nextStep = 0;
            MenuStore.clearAll();
            ButtonList.clearAll();
            ScrollList.clearAll();
            int menuState = getMainMenuState();
            showMainMenu();
            closeMainMenu(menuState);
         }
      }
      return -1;
   }
}
