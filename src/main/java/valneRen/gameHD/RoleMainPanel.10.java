package valneRen.gameHD;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

import valneRen.PageMain;
import valneRen.data.BagData;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerData;
import valneRen.game.CommonUI;
import valneRen.game.HomePage;
import valneRen.game.ResultReader;
import valneRen.game.state.attr.AttrKeys;
import valneRen.game.state.attr.AttrStore;
import valneRen.game.state.request.RequestState;
import valneRen.gameHD.frame.PageFrame;

public class RoleMainPanel {
    public static int listCount;
    public static int curGroup;
    public static String[] groupNames;
    public static long totalReward;
    public static long[] rewardAmounts;
    public static byte resultState;
    public static long[][] itemIds;
    public static int pageSize;
    public static byte[][] itemStates;
    public static long[][] itemProgress;
    public static long[][] itemTargets;
    public static String[][] itemNames;
    public static String[][] itemDescs;
    public static String[][] itemRewards;
    public static int selectedRow;
    public static String[][] itemExtras;
    public static byte dirtyFlag;
    public static short[] panelRect;
    public static int tabCount;
    public static int scrollY;
    public static String[][] groupTexts;
    public static int offsetY;
    public static String[][] groupTips;
    public static int selectedIndex;
    public static int rowCount;
    public static short[] tabRect0;
    public static short[] tabRect1;
    public static String[] rankNames;
    public static short[] tabRect2;
    public static short[] tabRect3;
    public static short[] tabRect4;
    public static int viewX;
    public static short[] tabRect5;
    public static int viewY;
    public static long[] rankIds;
    public static short[] extraRect;
    public static int viewWidth;
    public static byte curPage = 1;
    public static int pressedButton;
    public static boolean waitingResponse;
    public static String selectedName;
    public static long selectedId;

    public static int runMain() {
        int frameResult = PageFrame.runTitleBar("");
        if (frameResult == 0) {
            PageMain.invokeReturn();
            return -1;
        }
        if (frameResult == 1) {
            PageMain.setStatus(34);
            HomePage.init();
            return -1;
        }
        if (CommonUI.isDialogShown()) {
            if (CommonUI.runDialog() >= 0) {
                CommonUI.dialogVisible = false;
            }
            return -1;
        }
        if (waitingResponse) {
            // 等待服务器回应，超过20秒自动放弃
            if (BaseUtil.getCurTime() - RequestState.requestTime > 20000L) {
                waitingResponse = false;
            }
            if (RequestState.responseValue > 0L) {
                waitingResponse = false;
            }
            return -1;
        }
        int pointerState = CommonUI.pointerState();
        if (pointerState == 0) {
            if (!waitingResponse && RequestState.pending == 0) {
                short[] rect0 = RoleMainPanel.tabRect0;
                if (BaseInput.isPointerAction(1, rect0[0], rect0[1], rect0[2], rect0[3])) {
                    CommonUI.pressButton();
                    RoleMainPanel.pressedButton = 0;
                } else {
                    short[] rect1 = RoleMainPanel.tabRect1;
                    if (BaseInput.isPointerAction(1, rect1[0], rect1[1], rect1[2], rect1[3])) {
                        CommonUI.pressButton();
                        RoleMainPanel.pressedButton = 1;
                    } else {
                        short[] rect2 = RoleMainPanel.tabRect2;
                        if (BaseInput.isPointerAction(1, rect2[0], rect2[1], rect2[2], rect2[3])) {
                            CommonUI.pressButton();
                            RoleMainPanel.pressedButton = 2;
                        } else {
                            short[] rect3 = RoleMainPanel.tabRect3;
                            if (BaseInput.isPointerAction(1, rect3[0], rect3[1], rect3[2], rect3[3])) {
                                CommonUI.pressButton();
                                RoleMainPanel.pressedButton = 3;
                            } else {
                                short[] rect4 = RoleMainPanel.tabRect4;
                                if (BaseInput.isPointerAction(1, rect4[0], rect4[1], rect4[2], rect4[3])) {
                                    CommonUI.pressButton();
                                    RoleMainPanel.pressedButton = 4;
                                } else {
                                    short[] rect5 = RoleMainPanel.tabRect5;
                                    if (BaseInput.isPointerAction(1, rect5[0], rect5[1], rect5[2], rect5[3])) {
                                        CommonUI.pressButton();
                                        RoleMainPanel.pressedButton = 5;
                                    } else {
                                        short[] rectExtra = RoleMainPanel.extraRect;
                                        if (BaseInput.isPointerAction(1, rectExtra[0], rectExtra[1], rectExtra[2], rectExtra[3])) {
                                            short[] rectExtra1 = RoleMainPanel.extraRect;
                                            CommonUI.pressButton(rectExtra1[0], rectExtra1[1], rectExtra1[2], rectExtra1[3]);
                                            RoleMainPanel.pressedButton = 6;
                                        } else {
                                            RoleMainPanel.pressedButton = -1;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            AttrStore.update();
        } else if (pointerState == 2) {
            int pressed = RoleMainPanel.pressedButton;
            if (pressed == 0) {
                openTab(0);
                return 1;
            }
            if (pressed == 1) {
                openTab(1);
                return 1;
            }
            int textId;
            String textArg;
            // 已开启或等级达到开放条件才能进入，否则提示
            if (pressed == 2) {
                if (AttrStore.getValue(AttrKeys.FEATURE_2) != 0) {
                    openTab(2);
                    return 1;
                }
                if (AttrStore.getUnlockLevel(AttrKeys.FEATURE_2)
                        <= AttrStore.getValue(AttrKeys.LEVEL)) {
                    openTab(2);
                    return 1;
                }
                textId = 2995;
                textArg = "";
                CommonUI.showTip(LocalizedText.getText(textId, textArg, null));
            } else if (pressed == 3) {
                if (AttrStore.getValue(AttrKeys.FEATURE_3) != 0) {
                    openTab(3);
                    return 1;
                }
                if (AttrStore.getUnlockLevel(AttrKeys.FEATURE_3)
                        <= AttrStore.getValue(AttrKeys.LEVEL)) {
                    openTab(3);
                    return 1;
                }
                textId = 2996;
                textArg = "";
                CommonUI.showTip(LocalizedText.getText(textId, textArg, null));
            } else if (pressed == 4) {
                if (AttrStore.getValue(AttrKeys.FEATURE_4) != 0) {
                    openTab(4);
                    return 1;
                }
                if (AttrStore.getUnlockLevel(AttrKeys.FEATURE_4)
                        <= AttrStore.getValue(AttrKeys.LEVEL)) {
                    openTab(4);
                    return 1;
                }
                textId = 2997;
                textArg = "";
                CommonUI.showTip(LocalizedText.getText(textId, textArg, null));
            } else if (pressed != 5) {
                if (pressed == 6) {
                    openTab(7);
                    return 1;
                }
            } else {
                if (AttrStore.getValue(AttrKeys.FEATURE_5) != 0) {
                    openTab(5);
                    return 1;
                }
                if (AttrStore.getUnlockLevel(AttrKeys.FEATURE_5)
                        <= AttrStore.getValue(AttrKeys.LEVEL)) {
                    openTab(5);
                    return 1;
                }
                textId = 2998;
                textArg = "";
                CommonUI.showTip(LocalizedText.getText(textId, textArg, null));
            }
            RoleMainPanel.pressedButton = -1;
            BaseInput.clearState();
        }
        return -1;
    }

    public static void onClaimResult(String data) {
        byte readByte = BaseIO.readByte(data);
        ResultReader.readResult(data);
        if (readByte == 0) {
            PlayerData.setRank(BaseIO.readByte(data));
            PlayerData.balance = BaseIO.readLong(data);
            PlayerData.bonus = BaseIO.readLong(data);
            PlayerData.points = BaseIO.readLong(data);
            BagData.readItems(data);
        }
        String message = BaseIO.readUTF(data);
        if (readByte == 0) {
            // 标记当前条目为已领取
            itemStates[curGroup][(curPage - 1) * pageSize + selectedRow] = 3;
            message = LocalizedText.getText(1930, "", null) + "" + message;
        }
        HintBox.show(message, 1);
        resultState = 1;
    }

    public static void onItemUpdate(String data) {
        HintBox.waiting = false;
        byte readByte = BaseIO.readByte(data);
        long readLong = BaseIO.readLong(data);
        byte group = (byte) (BaseIO.readByte(data) - 1);
        if (readByte == 0) {
            byte readByte1 = BaseIO.readByte(data);
            long readLong1 = BaseIO.readLong(data);
            long readLong2 = BaseIO.readLong(data);
            String s2 = BaseIO.readUTF(data);
            String s3 = BaseIO.readUTF(data);
            BaseIO.readLong(data);
            String s4 = BaseIO.readUTF(data);
            String s5 = BaseIO.readUTF(data);
            int i = 0;
            while (true) {
                long[][] ids = itemIds;
                if (i >= ids[group].length) {
                    break;
                }
                if (ids[group][i] >= 0L && ids[group][i] == readLong) {
                    itemStates[group][i] = readByte1;
                    itemProgress[group][i] = readLong1;
                    itemTargets[group][i] = readLong2;
                    itemNames[group][i] = s2;
                    itemDescs[group][i] = s3;
                    String[] parts = ExtAPI.split(s5, "");
                    if (parts.length > 1) {
                        s5 = "";
                        for (int j = 0; j < parts.length; j++) {
                            s5 = s5 + parts[j];
                            if (j < parts.length - 1) {
                                s5 = s5 + "";
                            }
                        }
                    }
                    itemRewards[group][i] = s5;
                    itemExtras[group][i] = s4;
                }
                i++;
            }
            if (BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3) {
                refreshList(selectedRow);
            }
            return;
        }
    }

    public static void onRankResult(String data) {
        totalReward = 0L;
        int i = 0;
        HintBox.waiting = false;
        byte readByte = BaseIO.readByte(data);
        String message = BaseIO.readUTF(data);
        if (readByte == -2) {
            long curTime = PageMain.getCurTime();
            byte count = BaseIO.readByte(data);
            long[] ids = new long[count];
            long[] endTimes = new long[count];
            long[] extraTimes = new long[count];
            String[] names = new String[count];
            rewardAmounts = new long[count];
            long[] extraValues = new long[count];
            for (; i < count; i++) {
                ids[i] = BaseIO.readLong(data);
                names[i] = BaseIO.readUTF(data);
                endTimes[i] = BaseIO.readLong(data);
                endTimes[i] += curTime;
                rewardAmounts[i] = BaseIO.readLong(data);
                totalReward += rewardAmounts[i];
            }
        } else if (readByte == 0) {
            long id;
            if (BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3) {
                String[] names = RoleMainPanel.rankNames;
                int index = RoleMainPanel.selectedIndex;
                selectedName = names[index];
                id = rankIds[index];
            } else {
                String[] names = RoleMainPanel.rankNames;
                byte page = curPage;
                int size = pageSize;
                int row = selectedRow;
                selectedName = names[(page - 1) * size + row];
                id = rankIds[(page - 1) * size + row];
            }
            selectedId = id;
            CommonUI.showTip(LocalizedText.getText(2433, "", null), 1);
        } else {
            CommonUI.showTip(message, 1);
        }
        BaseRes.clearSprite("", true);
    }
}
