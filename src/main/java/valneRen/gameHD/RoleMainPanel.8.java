package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LocalizedText;
import valneRen.data.TaskTable;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.game.officer.FarmScene;
import valneRen.game.officer.HousePage;
import valneRen.game.officer.OfficerDialogs;
import valneRen.game.officer.OfficerListPage;
import valneRen.game.officer.OfficerPage;
import valneRen.game.officer.OfficerPunishPage;
import valneRen.game.officer.TaskDispatchPage;
import valneRen.game.officer.data.OfficerConfig;
import valneRen.game.officer.data.OfficerData;
import valneRen.game.officer.net.OfficerRequests;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;

// This file is one part of the class RoleMainPanel; the other parts hold its remaining members.
// This part holds the update step that drives the officer pages' input and state transitions.
// Used here, declared in other parts:
//   public static void runLoadStep(int step)
public class RoleMainPanel {

    public static String[] commandNames;
    public static String[] itemNames;
    public static String[][] textTable;
    public static String[][] achieveLabels;
    public static long[][] levelValues2;
    public static String[][] achieveKeys2;

    public static int lastStep;
    public static int selectedIndex;
    public static int lastTab;
    public static int rowCount;
    public static int baseWidth = 480;
    public static int scrollOffset;
    public static int itemCount;
    public static int pageIndex;
    public static int focusIndex;

    public static boolean armed;
    public static boolean achieveOpened;
    public static boolean canAfford;
    public static boolean loading;
    public static boolean visible;

    public static byte claimState;
    public static byte lastStatusType;
    public static byte[] dataBuffer;
    public static boolean[] claimedFlags;

    public static String selectedName;
    public static String commandKey = "rolestatecomm";

    public static short[] panelBounds;
    public static short maxScroll;

    public static int update() {
        int step = lastStep;
        if (step == 0) {
            int page = OfficerPage.state;
            int result;
            handled: {
                int newState;
                if (page == 1) {
                    if (PopupManager.popupCount() == 0) {
                        PageMain.invokeReturn();
                    }
                    int action;
                    readAction: {
                        if (TipDialog.isVisible()) {
                            TipDialog.checkResult();
                            action = -1;
                        } else {
                            int touch = TipDialog.pollInput();
                            if (touch == 0) {
                                OfficerPage.pressedIndex = 0;
                                short[] rect1 = OfficerPage.buttonRect1;
                                if (BaseInput.isPointerAction(1, rect1[0], rect1[1], rect1[2], rect1[3])) {
                                    short[] touched1 = OfficerPage.buttonRect1;
                                    TipDialog.beginTouch(touched1[0], touched1[1], touched1[2], touched1[3]);
                                    OfficerPage.pressedIndex = 1;
                                    action = -1;
                                    break readAction;
                                }
                                short[] rect2 = OfficerPage.buttonRect2;
                                if (BaseInput.isPointerAction(1, rect2[0], rect2[1], rect2[2], rect2[3])) {
                                    short[] touched2 = OfficerPage.buttonRect2;
                                    TipDialog.beginTouch(touched2[0], touched2[1], touched2[2], touched2[3]);
                                    OfficerPage.pressedIndex = 2;
                                    action = -1;
                                    break readAction;
                                }
                                short[] rect3 = OfficerPage.buttonRect3;
                                if (BaseInput.isPointerAction(1, rect3[0], rect3[1], rect3[2], rect3[3])) {
                                    short[] touched3 = OfficerPage.buttonRect3;
                                    TipDialog.beginTouch(touched3[0], touched3[1], touched3[2], touched3[3]);
                                    OfficerPage.pressedIndex = 3;
                                    action = -1;
                                    break readAction;
                                }
                                short[] rect4 = OfficerPage.buttonRect4;
                                if (BaseInput.isPointerAction(1, rect4[0], rect4[1], rect4[2], rect4[3])) {
                                    short[] touched4 = OfficerPage.buttonRect4;
                                    TipDialog.beginTouch(touched4[0], touched4[1], touched4[2], touched4[3]);
                                    OfficerPage.pressedIndex = 4;
                                }
                            } else if (touch == 2) {
                                int pressed = OfficerPage.pressedIndex;
                                if (pressed == 2) {
                                    OfficerPage.pressedIndex = -1;
                                    BaseInput.clearState();
                                    action = 0;
                                    break readAction;
                                }
                                if (pressed == 1) {
                                    OfficerPage.pressedIndex = -1;
                                    BaseInput.clearState();
                                    action = 5;
                                    break readAction;
                                }
                                if (pressed == 3) {
                                    action = 2;
                                    break readAction;
                                }
                                if (pressed == 4) {
                                    action = 3;
                                    break readAction;
                                }
                            }
                            int command;
                            if (touch == 0) {
                                OfficerPage.choiceMode = 0;
                                String showMenu = MenuStore.update("officeBase_CommandName", 2);
                                if (showMenu.endsWith("1")) {
                                    OfficerPage.choiceMode = 1;
                                    command = -1;
                                } else {
                                    if (showMenu.endsWith("2")) {
                                        BaseInput.clearState();
                                    }
                                    if (OfficerPage.timerStart > 0
                                            && PageMain.getCurTime() / 1000L - OfficerPage.timerStart > 0L) {
                                        OfficerData.refresh(OfficerConfig.officeId);
                                        command = 4;
                                    } else {
                                        command = -1;
                                    }
                                }
                            } else if (touch == 2 && OfficerPage.choiceMode == 1) {
                                byte choiceIndex = MenuStore.getSelectedIndex("officeBase_CommandName");
                                if (choiceIndex == 0) {
                                    command = 1;
                                } else if (choiceIndex == 1) {
                                    command = 2;
                                } else if (choiceIndex == 2) {
                                    command = 3;
                                } else {
                                    command = -1;
                                }
                            } else {
                                command = -1;
                            }
                            if (command > 0) {
                                action = command + 10;
                            } else {
                                readList: {
                                    if (touch == 0) {
                                        OfficerPage.commandMode = -1;
                                        String listMenu = MenuStore.update("OFFICER_COMMANDLIST", 2);
                                        if (listMenu.endsWith("2")) {
                                            BaseInput.clearState();
                                        } else if (listMenu.endsWith("1")) {
                                            OfficerPage.commandMode = 1;
                                            action = -1;
                                            break readList;
                                        }
                                        if (ScrollList.getItemCount("OFFICER_ITEMLIST") > 0) {
                                            ScrollList.handleInput("OFFICER_ITEMLIST", 2);
                                        }
                                    }
                                    if (touch == 2 && OfficerPage.commandMode == 1) {
                                        action = MenuStore.getSelectedIndex("OFFICER_COMMANDLIST") + 100;
                                    } else {
                                        action = -1;
                                    }
                                }
                                if (action <= 0) {
                                    action = -1;
                                }
                            }
                        }
                    }
                    if (action == 0) {
                        result = 0;
                    } else {
                        if (action == 2) {
                            OfficerDialogs.open(22);
                            newState = 11;
                            OfficerPage.state = newState;
                        } else if (action != 3) {
                            if (action == 5) {
                                OfficerPage.state = 8;
                                OfficerPage.nextMode = 1;
                                OfficerPage.closeMenu();
                            } else if (action == 11) {
                                OfficerPage.state = 3;
                                OfficerDialogs.openAppoint(OfficerConfig.officeId);
                            } else if (action == 12) {
                                OfficerPage.state = 4;
                                OfficerDialogs.open(OfficerConfig.officeId);
                            } else if (action != 13) {
                                if (action == 14) {
                                    OfficerPage.resetState();
                                } else if (action >= 100) {
                                    long[] officerKeys = OfficerData.officerKeys;
                                    int keyCount = officerKeys == null ? 0 : officerKeys.length;
                                    int index = action - 100;
                                    if (index < keyCount) {
                                        OfficerDialogs.open(officerKeys[index]);
                                        newState = 7;
                                        OfficerPage.state = newState;
                                    }
                                }
                            }
                        } else {
                            OfficerPage.state = 5;
                            OfficerPage.openMenu();
                        }
                        result = -1;
                    }
                } else if (page != 2) {
                    if (page == 3) {
                        int appointResult = OfficerDialogs.updateAppoint();
                        if (appointResult == 0) {
                            OfficerPage.state = 1;
                        } else if (appointResult == 1) {
                            OfficerPage.state = 1;
                            OfficerPage.clearSelection();
                        }
                    } else if (page != 4) {
                        if (page == 5) {
                            int slotAction;
                            if (GameUi.handleReturnButton() != 0) {
                                int touch = TipDialog.pollInput();
                                if (touch == 0) {
                                    OfficerPage.pressedCommand = 0;
                                    short[] slotRect = OfficerPage.slotRect;
                                    int pressedCode;
                                    if (BaseInput.isPointerAction(1, slotRect[0], slotRect[1], slotRect[2], slotRect[3])) {
                                        short[] touchedSlot = OfficerPage.slotRect;
                                        TipDialog.beginTouch(touchedSlot[0], touchedSlot[1], touchedSlot[2], touchedSlot[3]);
                                        pressedCode = 5;
                                        OfficerPage.pressedCommand = pressedCode;
                                    } else {
                                        short[] leftRect = OfficerPage.leftRect;
                                        if (!BaseInput.isPointerAction(1, leftRect[0], leftRect[1], leftRect[2], leftRect[3])) {
                                            short[] rightRect = OfficerPage.rightRect;
                                            if (BaseInput.isPointerAction(1, rightRect[0], rightRect[1], rightRect[2], rightRect[3])) {
                                                TipDialog.resetTimer();
                                                OfficerPage.pressedCommand = 1;
                                            } else {
                                                short[] upRect = OfficerPage.upRect;
                                                if (BaseInput.isPointerAction(1, upRect[0], upRect[1], upRect[2], upRect[3])) {
                                                    TipDialog.resetTimer();
                                                    OfficerPage.pressedCommand = 2;
                                                } else {
                                                    short[] downRect = OfficerPage.downRect;
                                                    if (BaseInput.isPointerAction(1, downRect[0], downRect[1], downRect[2], downRect[3])) {
                                                        TipDialog.resetTimer();
                                                        OfficerPage.pressedCommand = 3;
                                                    }
                                                }
                                            }
                                        } else {
                                            short[] touchedLeft = OfficerPage.leftRect;
                                            TipDialog.beginTouch(touchedLeft[0], touchedLeft[1], touchedLeft[2], touchedLeft[3]);
                                            pressedCode = 6;
                                            OfficerPage.pressedCommand = pressedCode;
                                        }
                                    }
                                    slotAction = -1;
                                } else if (touch == 2) {
                                    int pressed = OfficerPage.pressedCommand;
                                    if (pressed == 1) {
                                        slotAction = 101;
                                    } else if (pressed == 2) {
                                        slotAction = 102;
                                    } else if (pressed == 3) {
                                        slotAction = 103;
                                    } else if (pressed == 5) {
                                        slotAction = 0;
                                    } else if (pressed == 6) {
                                        slotAction = 1;
                                    } else {
                                        slotAction = -1;
                                    }
                                } else {
                                    slotAction = -1;
                                }
                            } else {
                                slotAction = 0;
                            }
                            if (slotAction == 0) {
                                OfficerPage.state = 1;
                            } else if (slotAction == 1) {
                                OfficerPage.state = 2;
                                int dialogX = (BaseUtil.getScreenW() - 350) / 2;
                                int dialogY = (BaseUtil.getScreenH() - 160) / 2;
                                String message = LocalizedText.getText(2938,
                                        "", null);
                                short refreshTimes = OfficerData.refreshTimes;
                                if (refreshTimes > 0) {
                                    String[] buttons = {"", "", ""};
                                    TipDialog.setFontSize(40);
                                    TipDialog.setFontSize(8);
                                    TaskTable.sumCountByKey((long) 399);
                                    short refreshCost = OfficerData.refreshCost;
                                    short refreshLimit = OfficerData.refreshLimit;
                                    TipDialog.openDialog(LocalizedText.getText(2940,
                                            "",
                                            new String[][]{{"", LayoutHelper.concatIntString(refreshTimes, "")},
                                            {"", LayoutHelper.concatIntString(refreshCost, "")},
                                            {"", LayoutHelper.concatIntString(refreshLimit, "")}}), buttons,
                                            new short[]{12400, 12401, 2547}, new String[]{"", "", ""}, 4);
                                    OfficerPage.uiPhase = 2;
                                } else {
                                    String[] buttons = {"", ""};
                                    int buttonWidth = BaseRes.getResWidth(1729, 0) + 40;
                                    ButtonList.addButton(buttons[0], 0, 1729, 1729, null, buttonWidth);
                                    ButtonList.addButton(buttons[1], 0, 1723, 1724, null, buttonWidth);
                                    TipDialog.showButtons(message, 0);
                                    OfficerPage.uiPhase = 0;
                                }
                            } else if (slotAction >= 100 && (slotAction == 101 || slotAction == 102 || slotAction == 103)) {
                                int slot = slotAction - 101;
                                long[] slotIds = OfficerPage.slotOfficerIds;
                                int slotCount = slotIds == null ? 0 : slotIds.length;
                                if (slot >= 0 && slot < slotCount && OfficerPage.slotStates[slot] == 0) {
                                    OfficerPage.state = 6;
                                    OfficerPage.selectSlot(slot);
                                }
                            }
                        } else if (page == 7) {
                            int detailResult = OfficerDialogs.updateDetail();
                            if (detailResult >= 0) {
                                OfficerPage.state = 1;
                                if (detailResult == 1) {
                                    OfficerPage.showTipPanel();
                                }
                            }
                        } else if (page != 6) {
                            if (page == 10) {
                                if (TipDialog.checkResult() < 0) {
                                    if (OfficerRequests.initTime <= 0L) {
                                        result = -1;
                                    } else if (OfficerRequests.initStatus == 0) {
                                        result = 1;
                                    } else {
                                        TipDialog.showWrapped(OfficerRequests.initMessage, 1);
                                        result = 0;
                                    }
                                } else {
                                    result = 0;
                                }
                                if (result != 1) {
                                    break handled;
                                }
                                OfficerPage.state = 1;
                                OfficerPage.clearSelection();
                            } else {
                                if (page == 11) {
                                    if (OfficerDialogs.updateLoadState() != 0) {
                                        result = -1;
                                        break handled;
                                    }
                                } else {
                                    if (page != 8) {
                                        result = -1;
                                        break handled;
                                    }
                                    int phase = OfficerPage.nextMode;
                                    int salaryResult;
                                    if (phase == 1) {
                                        int salaryAction;
                                        readSalary: {
                                            if (GameUi.handleReturnButton() != 0) {
                                                int touch = TipDialog.pollInput();
                                                int listPicked = 0;
                                                if (touch == 0) {
                                                    OfficerPage.salaryPressed = 0;
                                                    short[] backRect = OfficerPage.salaryBackRect;
                                                    if (BaseInput.isPointerAction(1, backRect[0], backRect[1], backRect[2], backRect[3])) {
                                                        short[] touchedBack = OfficerPage.salaryBackRect;
                                                        TipDialog.beginTouch(touchedBack[0], touchedBack[1], touchedBack[2], touchedBack[3]);
                                                        OfficerPage.salaryPressed = 1;
                                                        salaryAction = -1;
                                                        break readSalary;
                                                    }
                                                    short[] payRect = OfficerPage.salaryPayRect;
                                                    if (BaseInput.isPointerAction(1, payRect[0], payRect[1], payRect[2], payRect[3])) {
                                                        short[] touchedPay = OfficerPage.salaryPayRect;
                                                        TipDialog.beginTouch(touchedPay[0], touchedPay[1], touchedPay[2], touchedPay[3]);
                                                        OfficerPage.salaryPressed = 2;
                                                        salaryAction = -1;
                                                        break readSalary;
                                                    }
                                                    short[] allRect = OfficerPage.selectAllRect;
                                                    if (BaseInput.isPointerAction(1, allRect[0], allRect[1], allRect[2], allRect[3])) {
                                                        short[] touchedAll = OfficerPage.selectAllRect;
                                                        TipDialog.beginTouch(touchedAll[0], touchedAll[1], touchedAll[2], touchedAll[3]);
                                                        OfficerPage.selectAll ^= true;
                                                        OfficerPage.salaryPressed = 5;
                                                        salaryAction = -1;
                                                        break readSalary;
                                                    }
                                                    OfficerPage.salaryListResult = ScrollList.handleInput("salaryProvie_ITEMLIST",
                                                            OfficerPage.salaryPressed == 3 ? 3 : 2);
                                                    if (ScrollList.getItemCount("salaryProvie_ITEMLIST") > 0) {
                                                        int listResult = OfficerPage.salaryListResult;
                                                        // list results of 10000 and more mark a picked row
                                                        if (listResult >= 10000) {
                                                            OfficerPage.salaryListResult = listResult - 10000;
                                                            OfficerPage.salaryPressed = 4;
                                                            listPicked = 1;
                                                        } else {
                                                            if (listResult <= -100) {
                                                                OfficerPage.salaryPressed = 4;
                                                            }
                                                            listPicked = 0;
                                                        }
                                                    } else {
                                                        listPicked = 0;
                                                    }
                                                    OfficerPage.salaryMenuMode = 0;
                                                    String salaryMenu = MenuStore.update("salaryProvie_COMMANDLIST", 2);
                                                    if (salaryMenu.endsWith("1")) {
                                                        OfficerPage.salaryMenuMode = 1;
                                                        salaryAction = -1;
                                                        break readSalary;
                                                    }
                                                    if (salaryMenu.endsWith("2")) {
                                                        BaseInput.clearState();
                                                    }
                                                }
                                                if (touch == 2 || listPicked != 0) {
                                                    int pressed = OfficerPage.salaryPressed;
                                                    if (pressed == 1) {
                                                        salaryAction = 0;
                                                    } else if (pressed == 2) {
                                                        salaryAction = 1;
                                                    } else if (pressed == 3) {
                                                        salaryAction = 2;
                                                    } else if (pressed != 4 && pressed == 5) {
                                                        salaryAction = 3;
                                                    } else {
                                                        if (OfficerPage.salaryPressed != 4
                                                                && OfficerPage.salaryMenuMode == 1) {
                                                            byte choice = MenuStore.getSelectedIndex("salaryProvie_COMMANDLIST");
                                                            short[] checked = OfficerPage.salaryChecked;
                                                            int checkedCount;
                                                            if (checked == null) {
                                                                checkedCount = 0;
                                                            } else {
                                                                checkedCount = checked.length;
                                                            }
                                                            for (int row = 0; row < checkedCount; row++) {
                                                                short flag = OfficerPage.salaryChecked[row];
                                                            }
                                                            if (choice < checkedCount) {
                                                                long[] officerIds = OfficerPage.salaryOfficerIds;
                                                                if (choice < (officerIds == null ? 0 : officerIds.length)
                                                                        && OfficerData.getWorkState(OfficerPage.salaryOfficerIds[choice])
                                                                        == 0) {
                                                                    short[] flags = OfficerPage.salaryChecked;
                                                                    if (flags[choice] == 1) {
                                                                        flags[choice] = 0;
                                                                    } else {
                                                                        int maxLoyalty = OfficerConfig.maxLoyalty;
                                                                        if (OfficerData.getLoyalty(OfficerPage.salaryOfficerIds[choice])
                                                                                >= maxLoyalty) {
                                                                            TipDialog.showWrapped(LocalizedText.getText(3050,
                                                                                    "",
                                                                                    new String[][]{{"needNum",
                                                                                    LayoutHelper.concatIntString(maxLoyalty, "")}}), 1);
                                                                        } else {
                                                                            OfficerPage.salaryChecked[choice] = 1;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            int selectedCount = 0;
                                                            for (int row = 0; row < checkedCount; row++) {
                                                                if (OfficerPage.salaryChecked[row] == 1) {
                                                                    selectedCount++;
                                                                }
                                                            }
                                                            long[] chosenIds = new long[selectedCount];
                                                            long[] officerIds = OfficerPage.salaryOfficerIds;
                                                            int idCount = officerIds == null ? 0 : officerIds.length;
                                                            int filled = 0;
                                                            for (int row = 0; row < checkedCount; row++) {
                                                                if (OfficerPage.salaryChecked[row] == 1 && row < idCount) {
                                                                    chosenIds[filled] = OfficerPage.salaryOfficerIds[row];
                                                                    filled++;
                                                                }
                                                            }
                                                        }
                                                        salaryAction = -1;
                                                    }
                                                } else {
                                                    salaryAction = -1;
                                                }
                                            } else {
                                                salaryAction = 0;
                                            }
                                        }
                                        if (salaryAction == 0) {
                                            salaryResult = 0;
                                        } else {
                                            if (salaryAction == 1) {
                                                short[] checked = OfficerPage.salaryChecked;
                                                int checkedCount = checked == null ? 0 : checked.length;
                                                long[] officerIds = OfficerPage.salaryOfficerIds;
                                                int idCount = officerIds == null ? 0 : officerIds.length;
                                                int payCount = 0;
                                                int totalSalary = 0;
                                                int loyaltyGain = 0;
                                                int totalGold = 0;
                                                String officerName = "";
                                                for (int row = 0; row < checkedCount; row++) {
                                                    if (OfficerPage.salaryChecked[row] == 1) {
                                                        if (row < idCount) {
                                                            payCount++;
                                                        }
                                                        long officerId = OfficerPage.salaryOfficerIds[row];
                                                        officerName = OfficerData.getName(officerId);
                                                        int salary = OfficerData.getSalary(officerId);
                                                        short loyalty = OfficerData.getLoyalty(officerId);
                                                        int maxLoyalty = OfficerConfig.maxLoyalty;
                                                        loyaltyGain = OfficerConfig.loyaltyGain;
                                                        // only the loyalty still missing to the cap is paid for
                                                        if (loyalty + loyaltyGain > maxLoyalty) {
                                                            int missing = maxLoyalty - loyalty;
                                                            if (missing > 0) {
                                                                salary = salary * missing / loyaltyGain;
                                                            }
                                                            loyaltyGain = missing;
                                                        }
                                                        totalSalary += salary;
                                                        totalGold = salary / OfficerConfig.salaryPerGold + totalGold;
                                                    }
                                                }
                                                if (payCount > 0) {
                                                    OfficerPage.nextMode = 3;
                                                    TipDialog.openDialog(payCount > 1
                                                            ? LocalizedText.getText(3039,
                                                            "",
                                                            new String[][]{{"officerSalary", LayoutHelper.concatIntString(totalSalary, "")},
                                                            {"gold", LayoutHelper.concatIntString(totalGold, "")}})
                                                            : LocalizedText.getText(3040,
                                                            "",
                                                            new String[][]{{"officerSalary", LayoutHelper.concatIntString(totalSalary, "")},
                                                            {"gold", "" + totalSalary / OfficerConfig.salaryPerGold},
                                                            {"officerName", LayoutHelper.concatText(officerName, "")},
                                                            {"addLoyal", LayoutHelper.concatIntString(loyaltyGain, "")}}),
                                                            new String[]{"12426", "12401", "2547"},
                                                            new short[]{12426, 12401, 2547}, new String[]{"", "", ""},
                                                            4);
                                                } else {
                                                    TipDialog.showNotice(LocalizedText.getText(3041,
                                                            "", null));
                                                }
                                            } else if (salaryAction == 3) {
                                                short[] checked = OfficerPage.salaryChecked;
                                                int checkedCount = checked == null ? 0 : checked.length;
                                                for (int row = 0; row < checkedCount; row++) {
                                                    OfficerPage.salaryChecked[row] = (short) (OfficerPage.selectAll ? 1
                                                            : 0);
                                                    if (OfficerData.getWorkState(OfficerPage.salaryOfficerIds[row]) == 1) {
                                                        OfficerPage.salaryChecked[row] = 0;
                                                    }
                                                    int maxLoyalty = OfficerConfig.maxLoyalty;
                                                    if (OfficerData.getLoyalty(OfficerPage.salaryOfficerIds[row]) >= maxLoyalty) {
                                                        OfficerPage.salaryChecked[row] = 0;
                                                    }
                                                }
                                            }
                                            salaryResult = -1;
                                        }
                                    } else {
                                        if (phase == 2) {
                                            if (TipDialog.checkResult() != 0) {
                                                if (OfficerRequests.officerControlTime > 0L) {
                                                    if (OfficerRequests.officerControlStatus >= 0) {
                                                        TipDialog.showWrapped(OfficerRequests.officerControlMessage, 1);
                                                        OfficerPage.closeMenu();
                                                    } else {
                                                        TipDialog.showWrapped(OfficerRequests.officerControlMessage, 1);
                                                    }
                                                    OfficerPage.nextMode = 1;
                                                }
                                            } else {
                                                OfficerPage.nextMode = 1;
                                            }
                                        } else if (phase == 3) {
                                            int confirm = TipDialog.checkResult();
                                            if (confirm == 0 || confirm == 1) {
                                                OfficerPage.nextMode = 2;
                                                TipDialog.showMessage(LocalizedText.getText(2808,
                                                        "", null));
                                                TipDialog.firstTip = false;
                                                TipDialog.closable = false;
                                                short[] checked = OfficerPage.salaryChecked;
                                                int checkedCount;
                                                if (checked == null) {
                                                    checkedCount = 0;
                                                } else {
                                                    checkedCount = checked.length;
                                                }
                                                long[] officerIds = OfficerPage.salaryOfficerIds;
                                                int idCount;
                                                if (officerIds == null) {
                                                    idCount = 0;
                                                } else {
                                                    idCount = officerIds.length;
                                                }
                                                int selectedCount = 0;
                                                for (int row = 0; row < checkedCount; row++) {
                                                    if (OfficerPage.salaryChecked[row] == 1 && row < idCount) {
                                                        selectedCount++;
                                                    }
                                                }
                                                long[] chosenIds = new long[selectedCount];
                                                int filled = 0;
                                                for (int row = 0; row < checkedCount; row++) {
                                                    if (OfficerPage.salaryChecked[row] == 1) {
                                                        if (row < idCount) {
                                                            chosenIds[filled] = OfficerPage.salaryOfficerIds[row];
                                                        }
                                                        filled++;
                                                    }
                                                }
                                                OfficerRequests.requestOfficerAction((short) 3, -1L, chosenIds, (byte) confirm);
                                            } else if (confirm == 2) {
                                                OfficerPage.nextMode = 1;
                                            }
                                        }
                                        salaryResult = -1;
                                    }
                                    if (salaryResult != 0) {
                                        result = -1;
                                        break handled;
                                    }
                                }
                                OfficerPage.state = 1;
                            }
                        } else {
                            int detailPhase = OfficerPage.menuStep;
                            int detailAction;
                            if (detailPhase == 1) {
                                if (OfficerPage.pendingTip != null && BaseInput.getPointX() >= 0) {
                                    OfficerPage.pendingTip = null;
                                }
                                readDetail: {
                                    if (GameUi.handleReturnButton() == 0) {
                                        detailAction = 0;
                                    } else {
                                        int touch = TipDialog.pollInput();
                                        if (touch == 0) {
                                            OfficerPage.hoverIndex = 0;
                                            short[] selectRect = OfficerPage.selectRect;
                                            if (BaseInput.isPointerAction(1, selectRect[0], selectRect[1], selectRect[2], selectRect[3])) {
                                                short[] touchedSelect = OfficerPage.selectRect;
                                                TipDialog.beginTouch(touchedSelect[0], touchedSelect[1], touchedSelect[2], touchedSelect[3]);
                                                OfficerPage.hoverIndex = 1;
                                                detailAction = -1;
                                            } else {
                                                short[] altRect = OfficerPage.selectRectAlt;
                                                if (BaseInput.isPointerAction(1, altRect[0], altRect[1], altRect[2], altRect[3])) {
                                                    short[] touchedAlt = OfficerPage.selectRectAlt;
                                                    TipDialog.beginTouch(touchedAlt[0], touchedAlt[1], touchedAlt[2], touchedAlt[3]);
                                                    OfficerPage.hoverIndex = 2;
                                                    detailAction = -1;
                                                } else {
                                                    short[][] listRects = OfficerPage.listRects;
                                                    showTip: {
                                                        if (listRects != null) {
                                                            int length = listRects.length;
                                                            for (int row = 0; row < length; row++) {
                                                                short[][] rects = OfficerPage.listRects;
                                                                if (BaseInput.isPointerAction(1, rects[row][0], rects[row][1],
                                                                        rects[row][2], rects[row][3])) {
                                                                    TipDialog.resetTimer();
                                                                    short[] entryIds = OfficerPage.entryIds;
                                                                    if (row < (entryIds == null ? 0 : entryIds.length)) {
                                                                        short entryId = OfficerPage.entryIds[row];
                                                                        String name = OfficerConfig.getName(entryId);
                                                                        String skillName = OfficerConfig.getDescription(entryId);
                                                                        int color = OfficerConfig.getColor(entryId);
                                                                        short[][] tipRects = OfficerPage.listRects;
                                                                        short left = tipRects[row][0];
                                                                        int centerX = tipRects[row][2] / 2 + left;
                                                                        short top = tipRects[row][1];
                                                                        OfficerPage.showPopup(color, name, skillName, centerX,
                                                                                tipRects[row][3] / 2 + top);
                                                                    }
                                                                    break showTip;
                                                                }
                                                            }
                                                        }
                                                        short[][] altRects = OfficerPage.listRectsAlt;
                                                        if (altRects != null) {
                                                            int length = altRects.length;
                                                            for (int row = 0; row < length; row++) {
                                                                short[][] rects = OfficerPage.listRectsAlt;
                                                                if (BaseInput.isPointerAction(1, rects[row][0], rects[row][1],
                                                                        rects[row][2], rects[row][3])) {
                                                                    TipDialog.resetTimer();
                                                                    short entryId = OfficerPage.entryIdsAlt[row];
                                                                    String name = OfficerConfig.getName(entryId);
                                                                    String skillName = OfficerConfig.getDescription(entryId);
                                                                    String text = LayoutHelper.concatText(LocalizedText.getText(2947,
                                                                            "", null), skillName);
                                                                    int color = GameUi.colorValues[2];
                                                                    short[][] tipRects = OfficerPage.listRectsAlt;
                                                                    short left = tipRects[row][0];
                                                                    int centerX = tipRects[row][2] / 2 + left;
                                                                    short top = tipRects[row][1];
                                                                    OfficerPage.showPopup(color, name, text, centerX,
                                                                            tipRects[row][3] / 2 + top);
                                                                    break showTip;
                                                                }
                                                            }
                                                        }
                                                        short[] extraRect = OfficerPage.extraRect;
                                                        if (extraRect == null || !BaseInput.isPointerAction(1, extraRect[0], extraRect[1],
                                                                extraRect[2], extraRect[3])) {
                                                            detailAction = -1;
                                                            break readDetail;
                                                        }
                                                        TipDialog.resetTimer();
                                                        short extraId = OfficerPage.extraId;
                                                        String name = OfficerConfig.getName(extraId);
                                                        String skillName = OfficerConfig.getDescription(extraId);
                                                        String text = LayoutHelper.concatText(LocalizedText.getText(2948,
                                                                "", null), skillName);
                                                        int color = GameUi.colorValues[2];
                                                        short[] tipRect = OfficerPage.extraRect;
                                                        short left = tipRect[0];
                                                        int centerX = tipRect[2] / 2 + left;
                                                        short top = tipRect[1];
                                                        OfficerPage.showPopup(color, name, text, centerX, tipRect[3] / 2 + top);
                                                    }
                                                    BaseInput.clearState();
                                                    detailAction = -1;
                                                }
                                            }
                                        } else if (touch == 2) {
                                            int hover = OfficerPage.hoverIndex;
                                            if (hover == 1) {
                                                detailAction = 1;
                                            } else if (hover == 2) {
                                                detailAction = 2;
                                            } else {
                                                detailAction = -1;
                                            }
                                        } else {
                                            detailAction = -1;
                                        }
                                    }
                                }
                                if (detailAction == 2) {
                                    OfficerPage.menuStep = 2;
                                    TipDialog.showMessage(LocalizedText.getText(2808, "",
                                            null));
                                    TipDialog.firstTip = false;
                                    TipDialog.closable = false;
                                    OfficerRequests.requestOfficerAction((short) 0, OfficerPage.detailOfficerId, null, (byte) 0);
                                    detailAction = -1;
                                }
                            } else if (detailPhase == 2) {
                                if (TipDialog.checkResult() != 0) {
                                    if (OfficerRequests.officerControlTime <= 0L) {
                                        detailAction = -1;
                                    } else if (OfficerRequests.officerControlStatus >= 0) {
                                        TipDialog.showWrapped(OfficerRequests.officerControlMessage, 1);
                                        detailAction = 2;
                                    } else {
                                        TipDialog.showWrapped(OfficerRequests.officerControlMessage, 1);
                                        OfficerPage.menuStep = 1;
                                        detailAction = -1;
                                    }
                                } else {
                                    OfficerPage.menuStep = 1;
                                    detailAction = -1;
                                }
                            } else {
                                detailAction = -1;
                            }
                            if (detailAction == 1) {
                                newState = 5;
                                OfficerPage.state = newState;
                            } else if (detailAction == 2) {
                                OfficerPage.state = 1;
                                OfficerPage.showTipPanel();
                            }
                        }
                    } else if (OfficerDialogs.updatePost() == 0) {
                        OfficerPage.state = 1;
                        OfficerPage.clearSelection();
                    }
                    result = -1;
                } else {
                    int checkResult = TipDialog.checkResult();
                    int dialogPhase = OfficerPage.uiPhase;
                    int confirm;
                    readConfirm: {
                        if (dialogPhase == 2) {
                            if (checkResult != 0 && checkResult != 1) {
                                if (checkResult == 2) {
                                    confirm = 0;
                                    break readConfirm;
                                }
                            } else {
                                if (checkResult == 0) {
                                    OfficerPage.sendMode = 0;
                                } else {
                                    OfficerPage.sendMode = 1;
                                }
                                TipDialog.showMessage(LocalizedText.getText(2808, "", null));
                                TipDialog.firstTip = false;
                                TipDialog.closable = false;
                                OfficerRequests.requestOfficeListRefresh(OfficerPage.sendMode);
                                OfficerPage.uiPhase = 1;
                            }
                        } else if (dialogPhase == 1) {
                            if (checkResult == 0) {
                                confirm = 0;
                                break readConfirm;
                            }
                            if (OfficerRequests.officeRefreshTime > 0L) {
                                if (OfficerRequests.officeRefreshStatus == 0) {
                                    TipDialog.showWrapped(OfficerRequests.officeRefreshMessage, 1);
                                    confirm = 1;
                                    break readConfirm;
                                }
                                TipDialog.showWrapped(OfficerRequests.officeRefreshMessage, 1);
                                confirm = 0;
                                break readConfirm;
                            }
                        }
                        if (OfficerPage.uiPhase == 0) {
                            if (checkResult == 0) {
                                TipDialog.showMessage(LocalizedText.getText(2808, "", null));
                                TipDialog.firstTip = false;
                                TipDialog.closable = false;
                                OfficerRequests.requestOfficeListRefresh(OfficerPage.sendMode);
                                OfficerPage.uiPhase = 1;
                                confirm = -1;
                            } else if (checkResult == 1) {
                                confirm = 0;
                            } else {
                                confirm = -1;
                            }
                        } else {
                            confirm = -1;
                        }
                    }
                    if (confirm >= 0) {
                        OfficerPage.state = 5;
                        if (confirm == 1) {
                            OfficerPage.openMenu();
                        }
                    }
                    result = -1;
                }
            }
            if (result == 0) {
                return 0;
            }
        } else if (step == 1) {
            if (OfficerListPage.update() == 0) {
                return 0;
            }
        } else if (step == 2) {
            if (FarmScene.update() == 0) {
                return 0;
            }
        } else if (step == 3) {
            if (TaskDispatchPage.handleInput() == 0) {
                return 0;
            }
        } else if (step == 4) {
            if (HousePage.update() == 0) {
                return 0;
            }
        } else if (step == 5) {
            if (OfficerPunishPage.update() == 0) {
                return 0;
            }
        } else if (step == 6) {
            if (TipDialog.checkResult() == 0) {
                return 0;
            }
            if (OfficerRequests.tableTime > 0L) {
                runLoadStep(lastTab);
            }
        } else if (step == 7 && OfficerDialogs.updateLoadState() == 0) {
            return 0;
        }
        OfficerData.update();
        return -1;
    }

}
