package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.conn.PacketBuffer;
import valneRen.data.LocalizedText;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.TipPanel;
import support.math.outline.shared.Arith;

/**
 * Mail screen with six top tabs held in battleFlagC (0 all, 1 doc, 2 mail, 3, 4 event, 5). All
 * state is static and shared across frames, so every field keeps its value until a tab setup or
 * sub-tab rebuild overwrites it.
 */
public class MailPage2 {
    public static byte choiceSlot;
    public static byte battleFlagB;
    public static byte battleFlagC;
    public static boolean dirty;
    public static short itemHeight;
    public static byte cursor;
    public static short[] docTab0Bounds;
    public static short[] buttonRects;
    public static byte batchFlag;
    public static boolean hasPendingDoc;
    public static int lastSubState;
    public static short[] mailTab0Bounds;
    public static short[] mailMidRect;
    public static short[] hitRects;
    public static byte mailIndex;
    public static boolean hasPendingMail;
    public static byte pendingMailIndex;
    public static byte composeStep;
    public static byte listReset;
    public static short[] composeRecipientBounds;
    public static short[] composeTitleBounds;
    public static short[] composeSendBtn;
    public static short[] composeContentBounds;
    public static short[] formRect;
    public static short[] composeRecipientBtn;
    public static short[] composeTitleBtn;
    public static boolean pendingUpdate;
    public static short[] detailBounds;
    public static int currentPage2;
    public static String[][] stageNames;
    public static long[] itemIds;
    public static byte[][] attachFlags;
    public static int eventType;
    public static boolean agreeDone;
    public static int eventAction;
    public static short[] listBounds;
    public static short[] cancelRect;
    public static short[] confirmRect;
    public static int listScroll;
    public static boolean dataDirty;
    public static short[] backRegion;
    public static short[] closeRect;
    public static byte dialogKind;
    public static final int screenWidth = BaseUtil.getScreenW();
    public static final int lineHeight;
    public static int composeGap;
    public static int panelWidth;
    public static int panelHeight;
    public static int innerState;
    public static int defaultMode;
    public static int pageMode;
    public static int closeView;
    public static int chatFilterView;
    public static String receiverText;
    public static String titleText;
    public static String bodyText;
    public static long frameTime;

    /**
     * Runs one frame of input for the mail screen. Returns -1 when the top-bar focus confirms and
     * the "menu" button list is closed, and 0 otherwise, including after an event action with no
     * handler.
     */
    public static int updateFrame() {
        int inputState = UiHelper.getInputState();
        int confirmed;
        int alertType;
        inputDone: {
            if (inputState == 0) {
                if (!agreeDone) {
                    byte tab = battleFlagC;
                    // The cancel hit area is live on every tab but 5. On tab 5 it is live only
                    // when listScroll is 1, or when both listScroll and listReset are 0.
                    if (tab != 5 || tab == 5 && listScroll == 0 && listReset == 0 || battleFlagC == 5 && listScroll == 1) {
                        if (BaseInput.isPointerAction(1, cancelRect[0], cancelRect[1], cancelRect[2], cancelRect[3])) {
                            battleFlagB = 1;
                            UiHelper.markPressed(cancelRect[0], cancelRect[1], cancelRect[2], cancelRect[3]);
                            confirmed = 0;
                            // alertType must be given a value on every path that leaves inputDone,
                            // because the event-tab confirm below reads it as choiceSlot when
                            // eventType is 0.
                            alertType = 12;
                            break inputDone;
                        }
                    }
                }
                if (!BaseInput.isPointerAction(1, closeRect[0], closeRect[1], closeRect[2], closeRect[3])) {
                    // The back handler is called twice in a row. The branch runs only when neither
                    // call returns 0 and key 262144 is not pressed, and that counts as no back
                    // request. Otherwise the else at the end sets top-bar focus.
                    if (!BaseInput.isSingleKeyPressed(262144) && TipPanel.handleBackInput() != 0
                            && TipPanel.handleBackInput() != 0) {
                        // battleFlagB is the focus flag: 1 means the top tab bar, 0 means the page
                        // content. Key 1 moves focus down into the content, key 2 moves it back up
                        // to the bar, and 65536 confirms while the bar is focused.
                        if (battleFlagB != 0) {
                            if (BaseInput.isSingleKeyPressed(1)) {
                                battleFlagB = 0;
                                BaseInput.clearState();
                                confirmed = 0;
                            } else if (!BaseInput.isSingleKeyPressed(2)) {
                                if (BaseInput.isSingleKeyPressed(65536)) {
                                    BaseInput.clearState();
                                    confirmed = 1;
                                } else {
                                    confirmed = 0;
                                }
                            } else {
                                battleFlagB = 1;
                                BaseInput.clearState();
                                confirmed = 0;
                            }
                        } else {
                            confirmed = 0;
                        }
                        if (!agreeDone) {
                            // Tab keys are handled only before agreeDone is set, so after that
                            // point the selected tab no longer changes from input.
                            TabPanel.handleInput("menu", 2);
                        }
                        byte selectedTab = (byte) TabPanel.getSelectedIndex("menu");
                        boolean refresh = dataDirty;
                        // dataDirty is consumed here. A set flag forces the tab-setup branch on
                        // this frame even when the same tab is still selected.
                        dataDirty = false;
                        // The current tab keeps running unless a refresh is pending or a different
                        // tab was picked. It also keeps running whenever currentPage2 differs from
                        // defaultMode, so tabs cannot switch while another view is open.
                        if (!refresh && selectedTab == battleFlagC || currentPage2 != defaultMode) {
                            byte tab = battleFlagC;
                            // 0 clears the top-bar focus, 1 sets it, -1 leaves it
                            int focusResult;
                            tabDone: {
                                noFocusChange: {
                                    focusMenu: {
                                        // Tab 0: cursor 0 is the list, 1 and 2 are the confirm and
                                        // back buttons under it. Moving down at cursor 2 hands
                                        // focus to the top bar.
                                        if (tab == 0) {
                                            short[] pressed;
                                            if (BaseInput.isPointerAction(1, confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3])) {
                                                cursor = 1;
                                                battleFlagB = 0;
                                                pressed = confirmRect;
                                            } else if (!BaseInput.isPointerAction(1, backRegion[0], backRegion[1], backRegion[2], backRegion[3])) {
                                                // Key 8 jumps straight to tab 1 and clears input so
                                                // the same press is not read again next frame.
                                                if (BaseInput.isSingleKeyPressed(8)) {
                                                    TabPanel.selectItem("menu", 1);
                                                    BaseInput.clearState();
                                                    break focusMenu;
                                                }
                                                if (cursor != 0) {
                                                    if (BaseInput.isSingleKeyPressed(2)) {
                                                        if (cursor >= 2) {
                                                            break focusMenu;
                                                        }
                                                        cursor = (byte) (cursor + 1);
                                                        BaseInput.clearKeyEvent();
                                                    } else if (BaseInput.isSingleKeyPressed(65536)) {
                                                        BaseInput.clearState();
                                                        confirmAllTab();
                                                    } else if (BaseInput.isSingleKeyPressed(1)) {
                                                        cursor = (byte) (cursor - 1);
                                                        BaseInput.clearKeyEvent();
                                                    }
                                                }
                                                // Mode 3 lets the list take key navigation only
                                                // while content has focus and the cursor is on the
                                                // list. Mode 2 is used otherwise.
                                                int listResult = ScrollList.handleInput("all", battleFlagB == 0 && cursor == 0 ? 3 : 2);
                                                // A list result of 10000 or more means an item was
                                                // confirmed. A result of -100 or less means it was
                                                // touched, which pulls focus into the list.
                                                if (listResult >= 10000) {
                                                    confirmAllTab();
                                                    break noFocusChange;
                                                }
                                                if (listResult <= -100) {
                                                    battleFlagB = 0;
                                                    cursor = 0;
                                                    break noFocusChange;
                                                }
                                                // Leaving the last row, where the result equals the
                                                // item count, moves the cursor onto the confirm
                                                // button.
                                                if (listResult == ScrollList.getItemCount("all") && cursor == 0) {
                                                    cursor = 1;
                                                }
                                                break noFocusChange;
                                            } else {
                                                cursor = 2;
                                                battleFlagB = 0;
                                                pressed = backRegion;
                                            }
                                            UiHelper.markPressed(pressed[0], pressed[1], pressed[2], pressed[3]);
                                            break noFocusChange;
                                        }
                                        if (tab == 1) {
                                            // Remember the doc sub-tab so a change can be detected
                                            // after input. hasPendingDoc applies a requested
                                            // sub-tab first, and that also counts as a change.
                                            byte previousDocTab = batchFlag;
                                            if (hasPendingDoc) {
                                                hasPendingDoc = false;
                                                batchFlag = (byte) lastSubState;
                                            }
                                            if (BaseInput.isPointerAction(1, confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3])) {
                                                cursor = 1;
                                                battleFlagB = 0;
                                                UiHelper.markPressed(confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3]);
                                            } else if (!BaseInput.isPointerAction(1, backRegion[0], backRegion[1], backRegion[2], backRegion[3])) {
                                                if (BaseInput.isPointerAction(1, docTab0Bounds[0], docTab0Bounds[1], docTab0Bounds[2], docTab0Bounds[3])) {
                                                    batchFlag = 0;
                                                    BaseInput.clearState();
                                                } else if (!BaseInput.isPointerAction(1, buttonRects[0], buttonRects[1], buttonRects[2],
                                                        buttonRects[3])) {
                                                    // The doc sub-tabs are 0 and 1. Keys 8 and 4 step
                                                    // between them, and stepping past either end moves
                                                    // to the next or previous top tab.
                                                    if (BaseInput.isSingleKeyPressed(8)) {
                                                        if (batchFlag == 1) {
                                                            TabPanel.selectItem("menu", 2);
                                                            BaseInput.clearState();
                                                            break focusMenu;
                                                        }
                                                        batchFlag = (byte) (batchFlag + 1);
                                                    } else if (BaseInput.isSingleKeyPressed(4)) {
                                                        if (batchFlag == 0) {
                                                            TabPanel.selectItem("menu", 0);
                                                            BaseInput.clearState();
                                                            break focusMenu;
                                                        }
                                                        batchFlag = (byte) (batchFlag - 1);
                                                    }
                                                    if (cursor != 0) {
                                                        if (BaseInput.isSingleKeyPressed(2)) {
                                                            if (cursor >= 2) {
                                                                break focusMenu;
                                                            }
                                                            cursor = (byte) (cursor + 1);
                                                        } else if (BaseInput.isSingleKeyPressed(65536)) {
                                                            confirmDocTab();
                                                        } else if (BaseInput.isSingleKeyPressed(1)) {
                                                            cursor = (byte) (cursor - 1);
                                                        }
                                                        BaseInput.clearKeyEvent();
                                                    }
                                                    int listResult = ScrollList.handleInput("doc",
                                                            battleFlagB == 0 && cursor == 0 ? 3 : 2);
                                                    if (listResult >= 10000) {
                                                        confirmDocTab();
                                                    } else if (listResult <= -100) {
                                                        battleFlagB = 0;
                                                        cursor = 0;
                                                    } else if (listResult == ScrollList.getItemCount("doc") && cursor == 0) {
                                                        cursor = 1;
                                                    }
                                                } else {
                                                    batchFlag = 1;
                                                    BaseInput.clearState();
                                                }
                                            } else {
                                                cursor = 2;
                                                battleFlagB = 0;
                                                UiHelper.markPressed(backRegion[0], backRegion[1], backRegion[2], backRegion[3]);
                                            }
                                            byte currentDocTab = batchFlag;
                                            // -1 is the "not built yet" value set when the tab is
                                            // entered. It always forces a rebuild, which then
                                            // treats it as sub-tab 0.
                                            if (previousDocTab == currentDocTab && currentDocTab != -1) {
                                                break noFocusChange;
                                            }
                                            // The doc sub-tab changed: rebuild its list
                                            if (batchFlag != 0 && batchFlag != -1) {
                                                if (batchFlag == 1) {
                                                    ScrollList.removeList("doc");
                                                    short[] bounds = new short[4];
                                                    bounds[0] = listBounds[0];
                                                    // The list is moved down below the sub-tab row and
                                                    // shortened by the same amount, and is 20 px
                                                    // narrower to leave room for the scroll bar. The
                                                    // mail list uses the same geometry.
                                                    bounds[1] = (short) Arith.addHeight(12, listBounds[1], 10);
                                                    bounds[2] = (short) (listBounds[2] - 20);
                                                    bounds[3] = (short) Arith.subtractHeight(12, listBounds[3], -10);
                                                    ScrollList.addList("doc", bounds);
                                                    ScrollList.clearItems("doc");
                                                    // Sub-tab 1 lists page ids of type 16 with argument
                                                    // 2, and sub-tab 0 uses type 19 with argument 0.
                                                    // itemIds is replaced, so stale ids from the
                                                    // previous list are dropped.
                                                    int count = (itemIds = getPageIdsByType(16, 2)).length;
                                                    for (int index = 0; index < count; index++) {
                                                        ScrollList.addItem("doc", itemHeight);
                                                    }
                                                }
                                            } else {
                                                batchFlag = 0;
                                                ScrollList.removeList("doc");
                                                short[] bounds = new short[4];
                                                bounds[0] = listBounds[0];
                                                bounds[1] = (short) Arith.addHeight(12, listBounds[1], 10);
                                                bounds[2] = (short) (listBounds[2] - 20);
                                                bounds[3] = (short) Arith.subtractHeight(12, listBounds[3], -10);
                                                ScrollList.addList("doc", bounds);
                                                ScrollList.clearItems("doc");
                                                int count = (itemIds = getPageIdsByType(19, 0)).length;
                                                for (int index = 0; index < count; index++) {
                                                    ScrollList.addItem("doc", itemHeight);
                                                }
                                            }
                                            // After a rebuild, button state, focus and cursor
                                            // return to the first list row inside the content.
                                            ButtonList.reset();
                                            battleFlagB = 0;
                                            cursor = 0;
                                            break noFocusChange;
                                        }
                                        if (tab != 2) {
                                            alertType = 12;
                                            if (tab == 3) {
                                                focusResult = updateTab3();
                                                break tabDone;
                                            }
                                            if (tab == 4) {
                                                updateEventTab();
                                                break noFocusChange;
                                            }
                                            if (tab == 5) {
                                                focusResult = updateTab5();
                                                break tabDone;
                                            }
                                            break noFocusChange;
                                        }
                                        // Mail sub-tabs are 0 (list), 1 (list fetched from the
                                        // server) and 2 (compose). -1 is set on tab entry so the
                                        // first frame always rebuilds.
                                        byte previousMailTab = mailIndex;
                                        if (hasPendingMail) {
                                            hasPendingMail = false;
                                            mailIndex = pendingMailIndex;
                                        }
                                        if (BaseInput.isPointerAction(1, confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3])) {
                                            cursor = 1;
                                            battleFlagB = 0;
                                            UiHelper.markPressed(confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3]);
                                        } else if (!BaseInput.isPointerAction(1, backRegion[0], backRegion[1], backRegion[2], backRegion[3])) {
                                            if (BaseInput.isPointerAction(1, mailTab0Bounds[0], mailTab0Bounds[1], mailTab0Bounds[2], mailTab0Bounds[3])) {
                                                mailIndex = 0;
                                                BaseInput.clearState();
                                            } else if (BaseInput.isPointerAction(1, mailMidRect[0], mailMidRect[1], mailMidRect[2], mailMidRect[3])) {
                                                mailIndex = 1;
                                                BaseInput.clearState();
                                            } else if (BaseInput.isPointerAction(1, hitRects[0], hitRects[1], hitRects[2], hitRects[3])) {
                                                mailIndex = 2;
                                                BaseInput.clearState();
                                            }
                                        } else {
                                            cursor = 2;
                                            battleFlagB = 0;
                                            UiHelper.markPressed(backRegion[0], backRegion[1], backRegion[2], backRegion[3]);
                                        }
                                        if (BaseInput.isSingleKeyPressed(8)) {
                                            if (mailIndex >= 2) {
                                                TabPanel.selectItem("menu", 3);
                                                BaseInput.clearState();
                                                break focusMenu;
                                            }
                                            mailIndex = (byte) (mailIndex + 1);
                                        } else if (BaseInput.isSingleKeyPressed(4)) {
                                            if (mailIndex == 0) {
                                                TabPanel.selectItem("menu", 1);
                                                BaseInput.clearState();
                                                break focusMenu;
                                            }
                                            mailIndex = (byte) (mailIndex - 1);
                                        }
                                        byte currentMailTab = mailIndex;
                                        if (previousMailTab != currentMailTab || currentMailTab == -1) {
                                            // The mail sub-tab changed: rebuild its content
                                            if (mailIndex != 0 && mailIndex != -1) {
                                                if (mailIndex == 1) {
                                                    // Sub-tab 1 sends packet 4378 with payload {1}
                                                    // before asking for the list. The content arrives
                                                    // over the network, not from local ids.
                                                    PacketBuffer.addPacket((short) 4378, new byte[]{1});
                                                    requestMailList();
                                                } else if (mailIndex == 2) {
                                                    ScrollList.clearItems("mail");
                                                    int buttonWidth = UiHelper.getButtonWidth(8);
                                                    int buttonHeight = UiHelper.getButtonHeight(8);
                                                    int fieldHeight = UiHelper.getButtonHeight(11);
                                                    int freeHeight = listBounds[3] - UiHelper.getButtonHeight(12) - buttonHeight * 2;
                                                    int fieldsHeight = fieldHeight * 2;
                                                    // Vertical space left after the header row, two
                                                    // button rows, the body box, two fields and 32 px of
                                                    // padding, split into 3 equal gaps. For example,
                                                    // with freeHeight 400, body 100 and fields 2×40, the
                                                    // gap is (400-212)/3 = 62.
                                                    composeGap = (freeHeight - (UiHelper.getButtonHeight(21) + fieldsHeight + 32)) / 3;
                                                    // The three top compose buttons share one row with
                                                    // equal spacing. The third one's x is listBounds[0]
                                                    // + 3 gaps + 2 widths.
                                                    int spacing = Arith.spacing(buttonWidth, 3, listBounds[2], 4);
                                                    short buttonW = (short) buttonWidth;
                                                    short buttonH = (short) buttonHeight;
                                                    short[] leftButton = new short[4];
                                                    leftButton[0] = (short) (listBounds[0] + spacing);
                                                    leftButton[1] = (short) (UiHelper.getButtonHeight(12) + listBounds[1] + composeGap);
                                                    leftButton[2] = buttonW;
                                                    leftButton[3] = buttonH;
                                                    composeRecipientBounds = leftButton;
                                                    short[] middleButton = new short[4];
                                                    middleButton[0] = (short) Arith.columnOffset(spacing, 2, listBounds[0], buttonWidth);
                                                    middleButton[1] = (short) (UiHelper.getButtonHeight(12) + listBounds[1] + composeGap);
                                                    middleButton[2] = buttonW;
                                                    middleButton[3] = buttonH;
                                                    composeTitleBounds = middleButton;
                                                    short[] rightButton = new short[4];
                                                    rightButton[0] = (short) (buttonWidth * 2 + (spacing * 3 + listBounds[0]));
                                                    rightButton[1] = (short) (UiHelper.getButtonHeight(12) + listBounds[1] + composeGap);
                                                    rightButton[2] = buttonW;
                                                    rightButton[3] = buttonH;
                                                    composeContentBounds = rightButton;
                                                    short[] sendButton = new short[4];
                                                    // The send button is centred on the screen and sits
                                                    // on the bottom edge of the list area.
                                                    sendButton[0] = (short) ((screenWidth - UiHelper.getButtonWidth(48)) / 2);
                                                    sendButton[1] = (short) (listBounds[1] + listBounds[3] - buttonHeight);
                                                    sendButton[2] = (short) UiHelper.getButtonWidth(48);
                                                    sendButton[3] = buttonH;
                                                    composeSendBtn = sendButton;
                                                    panelWidth = listBounds[2] * 4 / 5;
                                                    panelHeight = Arith.addHeight(21, fieldsHeight, 32);
                                                    int fieldTop = composeTitleBounds[1] + buttonHeight + composeGap;
                                                    int fieldWidth = panelWidth / 2;
                                                    int labelWidth = BasePaint.getStringWidth(LocalizedText.getText(1660,
                                                            "di_收件人", null) + "：");
                                                    // Label plus field is centred on the screen. The
                                                    // field starts just after the width of the recipient
                                                    // label.
                                                    int fieldLeft = (screenWidth - labelWidth - fieldWidth) / 2;
                                                    short fieldX = (short) (fieldLeft + labelWidth);
                                                    short fieldW = (short) fieldWidth;
                                                    short fieldH = (short) fieldHeight;
                                                    // The recipient, title and body fields stack
                                                    // downward with 8 px between them. The body uses
                                                    // button height 21, not the field height.
                                                    formRect = new short[]{fieldX, (short) (fieldTop + 8), fieldW, fieldH};
                                                    composeRecipientBtn = new short[]{fieldX, (short) (fieldTop + 16 + fieldHeight), fieldW, fieldH};
                                                    composeTitleBtn = new short[]{fieldX, (short) (fieldTop + 24 + fieldsHeight), fieldW, (short) UiHelper.getButtonHeight(21)};
                                                    cursor = 0;
                                                    // Entering compose clears the title and body but
                                                    // keeps receiverText, so a recipient set before this
                                                    // point survives.
                                                    titleText = "";
                                                    bodyText = "";
                                                }
                                            } else {
                                                mailIndex = 0;
                                                ScrollList.removeList("mail");
                                                short[] bounds = new short[4];
                                                bounds[0] = listBounds[0];
                                                bounds[1] = (short) Arith.addHeight(12, listBounds[1], 10);
                                                bounds[2] = (short) (listBounds[2] - 20);
                                                bounds[3] = (short) Arith.subtractHeight(12, listBounds[3], -10);
                                                ScrollList.addList("mail", bounds);
                                                int count = (itemIds = getPageIdsByType(32, 2)).length;
                                                for (int index = 0; index < count; index++) {
                                                    ScrollList.addItem("mail", itemHeight);
                                                }
                                            }
                                            ButtonList.reset();
                                            cursor = 0;
                                            battleFlagB = 0;
                                            break noFocusChange;
                                        }
                                        // Sub-tabs 0 and 1 share the list handling. Confirm by key
                                        // or by list selection goes to confirmMailTab.
                                        if (currentMailTab != 2) {
                                            mailSelect: {
                                                if (cursor != 0) {
                                                    if (BaseInput.isSingleKeyPressed(2)) {
                                                        if (cursor >= 2) {
                                                            break focusMenu;
                                                        }
                                                        cursor = (byte) (cursor + 1);
                                                    } else {
                                                        if (BaseInput.isSingleKeyPressed(65536)) {
                                                            break mailSelect;
                                                        }
                                                        if (BaseInput.isSingleKeyPressed(1)) {
                                                            cursor = (byte) (cursor - 1);
                                                        }
                                                    }
                                                    BaseInput.clearKeyEvent();
                                                }
                                                int listResult = ScrollList.handleInput("mail", battleFlagB == 0 && cursor == 0 ? 3 : 2);
                                                if (listResult < 10000) {
                                                    if (listResult <= -100) {
                                                        battleFlagB = 0;
                                                        cursor = 0;
                                                        break noFocusChange;
                                                    }
                                                    if (listResult == ScrollList.getItemCount("mail") && cursor == 0) {
                                                        cursor = 1;
                                                    }
                                                    break noFocusChange;
                                                }
                                            }
                                            confirmMailTab();
                                            break noFocusChange;
                                        }
                                        // Compose form
                                        if (pendingUpdate) {
                                            pendingUpdate = false;
                                            cursor = 4;
                                        }
                                        // Text from the input fields is copied only when it is
                                        // non-empty, so an empty read never wipes what was already
                                        // typed.
                                        if (!BaseInput.getText("receiver").equals("")) {
                                            receiverText = BaseInput.getText("receiver");
                                        }
                                        if (!BaseInput.getText("title").equals("")) {
                                            titleText = BaseInput.getText("title");
                                        }
                                        if (!BaseInput.getText("content").equals("")) {
                                            bodyText = BaseInput.getText("content");
                                        }
                                        // On pattern form 3 the active field opens its text editor
                                        // directly. The limits are 10 characters for the
                                        // recipient, 20 for the title and 100 for the body.
                                        if (BaseExt.getCurPatForm() == 3) {
                                            receiverText = BaseInput.getText("receiver", receiverText);
                                            titleText = BaseInput.getText("title", titleText);
                                            bodyText = BaseInput.getText("content", bodyText);
                                            byte focus = cursor;
                                            if (focus == 3) {
                                                BaseInput.showText(1, "receiver", LocalizedText.getText(1660, "di_收件人", null),
                                                        receiverText, 0, 2, 10, 0, false);
                                            } else if (focus == 4) {
                                                BaseInput.showText(1, "title", LocalizedText.getText(1661, "di_标题", null),
                                                        titleText, 0, 0, 20, 0, false);
                                            } else if (focus == 5) {
                                                BaseInput.showText(1, "content", LocalizedText.getText(170, "di_内容", null),
                                                        bodyText, 0, 0, 100, 0, false);
                                            }
                                        }
                                        // The customer-service label is never kept as a recipient
                                        // value. It is reset to empty.
                                        if (receiverText.equals(LocalizedText.getText(1659, "di_客服", null))) {
                                            receiverText = "";
                                        }
                                        composeStep = 0;
                                        // The order of these rects sets the cursor indices 0 to 6
                                        // used by FocusHelper.navigate. Index 6 is the send
                                        // button, and any reordering changes the meaning of every
                                        // cursor value.
                                        short[][] rects = {composeRecipientBounds, composeTitleBounds, composeContentBounds,
                                                formRect, composeRecipientBtn, composeTitleBtn, composeSendBtn};
                                        byte result = (byte) FocusHelper.navigate(cursor, rects);
                                        // A navigate result of 6 leaves compose by moving focus to
                                        // the top bar. Results of 100 or more confirm at index
                                        // result-100. Results of -100 or less only move to index
                                        // -result-100. -1 means nothing happened.
                                        if (result != 6) {
                                            if (result >= 100) {
                                                cursor = (byte) (result - 100);
                                                battleFlagB = 0;
                                                confirmMailTab();
                                                break noFocusChange;
                                            }
                                            if (result <= -100) {
                                                cursor = (byte) (-result - 100);
                                                battleFlagB = 0;
                                                break noFocusChange;
                                            }
                                            if (result == -1) {
                                                break noFocusChange;
                                            }
                                            cursor = result;
                                            break noFocusChange;
                                        }
                                    }
                                    focusResult = 1;
                                    alertType = 12;
                                    break tabDone;
                                }
                                alertType = 12;
                                focusResult = -1;
                            }
                            if (focusResult == 0) {
                                battleFlagB = 0;
                            } else if (focusResult == 1) {
                                battleFlagB = 1;
                            }
                        } else {
                            // A different tab was selected: set it up
                            byte newTab = selectedTab;
                            battleFlagC = newTab;
                            if (newTab == 0) {
                                // Row height is two text lines plus padding, never below 50 px.
                                // For example, lineHeight 18 gives (18+2)*2 = 40, which is raised
                                // to 50.
                                if ((itemHeight = (short) ((lineHeight + 2) * 2)) < 50) {
                                    itemHeight = 50;
                                }
                                ScrollList.clearAll();
                                itemIds = getPageIds(0);
                                short[] bounds = new short[4];
                                bounds[0] = listBounds[0];
                                bounds[1] = listBounds[1];
                                bounds[2] = (short) (listBounds[2] - 20);
                                bounds[3] = listBounds[3];
                                // Rows are added only when addList returns 0.
                                if (ScrollList.addList("all", bounds) == 0) {
                                    for (int index = 0; index < itemIds.length; index++) {
                                        ScrollList.addItem("all", itemHeight);
                                    }
                                }
                                cursor = 0;
                                battleFlagB = 0;
                                ButtonList.reset();
                            } else if (newTab == 1) {
                                if ((itemHeight = (short) ((lineHeight + 2) * 2)) < 50) {
                                    itemHeight = 50;
                                }
                                ScrollList.clearAll();
                                short[] bounds = new short[4];
                                bounds[0] = listBounds[0];
                                bounds[1] = (short) Arith.addHeight(12, listBounds[1], 10);
                                bounds[2] = (short) (listBounds[2] - 20);
                                bounds[3] = (short) Arith.subtractHeight(12, listBounds[3], -10);
                                ScrollList.addList("doc", bounds);
                                int tabWidth = UiHelper.getButtonWidth(6);
                                int docTabWidth = UiHelper.getButtonWidth(5);
                                int docTabHeight = UiHelper.getButtonHeight(5);
                                // The gap between doc sub-tabs drops to 0 when four tab widths
                                // plus 15 px would not fit in the list width.
                                int tabGap = tabWidth * 4 + 15 > listBounds[2] ? 0 : 5;
                                UiHelper.getButtonHeight(12);
                                short docTabW = (short) docTabWidth;
                                short docTabH = (short) docTabHeight;
                                docTab0Bounds = new short[]{(short) (listBounds[0] + 5), listBounds[1], docTabW, docTabH};
                                buttonRects = new short[]{(short) Arith.secondColumnX(listBounds[0], 5, docTabWidth, tabGap, 5),
                                        listBounds[1], docTabW, docTabH};
                                cursor = 0;
                                // -1 forces the doc list to be built on the first frame of tab 1.
                                batchFlag = -1;
                            } else if (newTab == 2) {
                                if ((itemHeight = (short) ((lineHeight + 2) * 2)) < 50) {
                                    itemHeight = 50;
                                }
                                ScrollList.removeList("mail");
                                short[] bounds = new short[4];
                                bounds[0] = listBounds[0];
                                bounds[1] = (short) Arith.addHeight(12, listBounds[1], 10);
                                bounds[2] = (short) (listBounds[2] - 20);
                                bounds[3] = (short) Arith.subtractHeight(12, listBounds[3], -10);
                                ScrollList.addList("mail", bounds);
                                int mailTabWidth = UiHelper.getButtonWidth(12);
                                UiHelper.getButtonWidth(6);
                                int mailTabHeight = UiHelper.getButtonHeight(12);
                                short mailTabW = (short) mailTabWidth;
                                short mailTabH = (short) mailTabHeight;
                                mailTab0Bounds = new short[]{(short) (listBounds[0] + 5), listBounds[1], mailTabW, mailTabH};
                                mailMidRect = new short[]{(short) Arith.secondColumnX(listBounds[0], 5, mailTabWidth, 5, 5),
                                        listBounds[1], mailTabW, mailTabH};
                                hitRects = new short[]{(short) Arith.thirdColumnX(mailTabWidth, 5, 2, listBounds[0] + 5, 10),
                                        listBounds[1], mailTabW, mailTabH};
                                cursor = 0;
                                mailIndex = -1;
                                // hasPendingMail makes the first frame apply pendingMailIndex, so
                                // a sub-tab requested from outside is opened.
                                hasPendingMail = true;
                                composeStep = 0;
                            } else if (newTab == 3) {
                                initTab3();
                            } else if (newTab == 4) {
                                initEventTab();
                            } else if (newTab == 5) {
                                initTab5();
                            }
                            alertType = 12;
                        }
                    } else {
                        battleFlagB = 1;
                        UiHelper.pressTime = 0L;
                        BaseInput.clearState();
                        confirmed = 0;
                        alertType = 12;
                    }
                } else {
                    dirty = true;
                    UiHelper.markPressed(closeRect[0], closeRect[1], closeRect[2], closeRect[3]);
                    confirmed = 0;
                    alertType = 12;
                }
            } else {
                confirmed = 0;
                alertType = 12;
            }
        }
        // An input state of 2, or a key confirm while the bar has focus, runs the confirm action
        // for the current focus.
        if (inputState == 2 || confirmed != 0) {
            // After the close button is pressed, the page resets, shows the loading text and
            // switches to chatFilterView.
            if (dirty) {
                PageController.reset(0, 0, 0);
                UiHelper.showLoading(LocalizedText.getText(2538, "di_联网请求数据中", null));
                UiHelper.dialogFlag = false;
                UiHelper.loadingFlag = false;
                PageController.subState = 0;
                currentPage2 = chatFilterView;
                dirty = false;
            } else {
                byte focus = battleFlagB;
                if (focus == 1) {
                    BaseInput.clearState();
                    ButtonList.close("menu");
                    ButtonList.reset();
                    return -1;
                }
                if (focus == 0) {
                    byte tab = battleFlagC;
                    if (tab == 0) {
                        confirmAllTab();
                    } else if (tab == 1) {
                        confirmDocTab();
                    } else if (tab == 2) {
                        confirmMailTab();
                    } else if (tab == 3) {
                        confirmTab3();
                    } else if (tab == 4) {
                        int action = eventAction;
                        if (action == 0) {
                            int selected = ScrollList.getSelected("message_event_itemlist");
                            // The event attach flag is found through the selected item's id, not
                            // its row, because the two can differ.
                            int flagIndex = findMailIndex(0, itemIds[selected]);
                            handleNetReply(itemIds[selected], attachFlags[0][flagIndex]);
                        } else {
                            int textId;
                            String textKey;
                            // Actions 2 and 1 open a confirm prompt on closeView with dialogKind 0
                            // and 1. choiceSlot records the source type. For action 2 with type 0
                            // it takes alertType, which is 12 on every path shown.
                            if (action == 2) {
                                currentPage2 = closeView;
                                dialogKind = 0;
                                int type = eventType;
                                if (type == 0) {
                                    choiceSlot = (byte) alertType;
                                } else if (type == 1) {
                                    choiceSlot = 3;
                                } else if (type == 2) {
                                    choiceSlot = 10;
                                } else if (type == 3) {
                                    choiceSlot = 5;
                                }
                                textId = 1707;
                                textKey = "di_提示删此公文";
                            } else {
                                if (action != 1) {
                                    return 0;
                                }
                                currentPage2 = closeView;
                                dialogKind = 1;
                                int type = eventType;
                                if (type == 0) {
                                    choiceSlot = 12;
                                } else if (type == 1) {
                                    choiceSlot = 3;
                                } else if (type == 2) {
                                    choiceSlot = 10;
                                } else if (type == 3) {
                                    choiceSlot = 5;
                                }
                                textId = 1708;
                                textKey = "di_提示标此公文";
                            }
                            UiHelper.showConfirm(LocalizedText.getText(textId, textKey, null), 0);
                        }
                    } else if (tab == 5) {
                        confirmTab5();
                    }
                }
            }
        }
        return 0;
    }
}
