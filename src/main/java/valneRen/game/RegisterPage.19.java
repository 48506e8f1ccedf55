package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.extAPI.DjGameAPI;
import scriptAPI.extAPI.PpsAPI;
import scriptAPI.extAPI.SogouAPI;
import valneRen.ServerConfig;
import valneRen.conn.NetRespPoller;
import valneRen.data.LocalizedText;

public class RegisterPage {

    public static byte countryRequestState;
    public static String currentServerAddress;
    public static int currentServerStatus;
    public static int pendingIndex;
    public static int pendingCount;
    public static String[][] newRoleName;
    public static String[][] serverIds;
    public static String[][] serverLabels;
    public static byte menuMode;
    public static String[][] serverAddresses;
    public static byte serverEntryMode;
    public static byte[][] serverStatus;
    public static int[][] serverNumbers;
    public static int[][] serverExtraNumbers;
    public static String[][] serverNotes;
    public static String[][] serverTexts;
    public static int Parameter;
    public static String[][][] serverTextLists;
    public static byte direction;
    public static int listType;
    public static byte state;
    public static boolean contentShown;
    public static short[] layoutValues;
    public static byte contentViewState;
    public static int savedIndex;
    public static long version;
    public static short[] activityActionLeftRect;
    public static short[] activityActionRightRect;
    public static int groupIndex;
    public static int roleNameIndex;
    public static int selectedDifficulty;
    public static String currentServerId;
    public static String loginKey = "";
    public static boolean enabled = true;
    public static String activityActionLeft = "activitypagebtn";
    public static boolean[] dnBufArray = { true, false };
    public static String difficultyListKey = "comlistcreaterole";
    public static String roleName = "";
    public static short[] vSplit = { 128, 129, 130, 131, 132, 717, 718, 719 };
    public static String serverAreaLabel = LocalizedText.getText(1580, "di_请选择", null);

    public static int updateRoleSelect() {
        int result;
        // State 7 hands input to AgreementPage; result 0 leaves with 6, result 1 rebuilds the
        // layout and returns to state 1, anything else keeps waiting. Checked before TipDialog so
        // an open dialog cannot block the agreement.
        if (state == 7) {
            result = AgreementPage.update();
            if (result == 0) {
                return 6;
            }
            if (result == 1) {
                initLayout2();
                state = 1;
            }
            return -1;
        }

        // While a closable tip is up, all other input is swallowed; the tip closes on any
        // non-negative result and nothing else runs this frame.
        if (TipDialog.closable) {
            result = TipDialog.checkResult();
            if (result >= 0) {
                TipDialog.closable = false;
            }
            return -1;
        }

        if (state == 1) {
            byte focus = -1;
            String nameInput = BaseInput.getText("RoleNameInput");
            // An empty read keeps the previous roleName rather than clearing it, so a name typed
            // earlier survives frames where the input box reports nothing.
            if (!nameInput.equals("")) {
                roleName = nameInput;
            }

            // On pattern form 3 the input box is re-shown each frame while the name row (index 2)
            // is selected, keeping it visible; other forms show it only when the row is activated
            // through result 2.
            if (BaseExt.getCurPatForm() == 3) {
                roleName = BaseInput.getText("RoleNameInput", roleName);
                if (GameUi2.MenuStore.getSelectedIndex(difficultyListKey) == 2) {
                    BaseInput.showText(1, "RoleNameInput", LocalizedText.getText(1603, "di_角色名", null), roleName, 0, 2, 10, 0, false);
                }
            }

            result = TipDialog.pollInput();
            if (result == 0) {
                short[] toolRect = activityActionLeftRect;
                // The hit area is the stored rect grown by 20 in width and height and shifted 5
                // left and 10 up, so a 40x30 rect at (100,200) accepts touches in 60x50 starting
                // at (95,190).
                if (BaseInput.isPointerAction(1, toolRect[0] - 5, toolRect[1] - 10, toolRect[2] + 20, toolRect[3] + 20)) {
                    // dnBufArray acts as a two-way flag chosen by focus 0 or 1; with the first
                    // set, roleNameIndex moves within 4..vSplit.length-1 (4..7), with the second
                    // within 0..3, so the two halves of vSplit never mix.
                    if (dnBufArray[0]) {
                        if (roleNameIndex > 4) {
                            roleNameIndex--;
                        }
                    } else if (dnBufArray[1]) {
                        if (roleNameIndex > 0) {
                            roleNameIndex--;
                        }
                    }
                    BaseInput.clearState();
                } else if (BaseInput.isPointerAction(1, activityActionRightRect[0] - 15, activityActionRightRect[1] - 10,
                        activityActionRightRect[2] + 20, activityActionRightRect[3] + 20)) {
                    if (dnBufArray[0]) {
                        if (roleNameIndex < vSplit.length - 1) {
                            roleNameIndex++;
                        }
                    } else if (dnBufArray[1]) {
                        if (roleNameIndex < 3) {
                            roleNameIndex++;
                        }
                    }
                    BaseInput.clearState();
                } else {
                    // Key codes 8 and 4 repeat the right and left pointer actions, so the bounds
                    // here must stay in step with the pointer branches above.
                    if (BaseInput.isSingleKeyPressed(8)) {
                        if (dnBufArray[0]) {
                            if (roleNameIndex < vSplit.length - 1) {
                                roleNameIndex++;
                            }
                        } else if (dnBufArray[1]) {
                            if (roleNameIndex < 3) {
                                roleNameIndex++;
                            }
                        }
                        BaseInput.clearState();
                    } else if (BaseInput.isSingleKeyPressed(4)) {
                        if (dnBufArray[0]) {
                            if (roleNameIndex > 4) {
                                roleNameIndex--;
                            }
                        } else if (dnBufArray[1]) {
                            if (roleNameIndex > 0) {
                                roleNameIndex--;
                            }
                        }
                        BaseInput.clearState();
                    }

                    String label = GameUi2.MenuStore.update(difficultyListKey, 3);
                    selectedDifficulty = GameUi2.MenuStore.getSelectedIndex(difficultyListKey);
                    // Only a menu label ending in "2" counts as activation and leads to the focus
                    // handling below.
                    if (label.endsWith("2")) {
                        result = 2;
                    } else if (label.endsWith("1")) {
                        // a label ending in "1" needs no action
                    }
                }
            }
            if (result == 2) {
                // Row 2 is the name field and opens text input instead of becoming focus; every
                // other selected row becomes focus.
                if (GameUi2.MenuStore.getSelectedIndex(difficultyListKey) != 2) {
                    focus = (byte) GameUi2.MenuStore.getSelectedIndex(difficultyListKey);
                } else {
                    BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "RoleNameInput",
                            LocalizedText.getText(1603, "di_角色名", null), roleName, 0, 2, 10, 0, false);
                }
            }

            if (focus == 0) {
                dnBufArray[0] = true;
                dnBufArray[1] = false;
                // getRandam(4) plus 4 gives a start index in the upper half of vSplit; focus 1
                // below uses the lower half, matching the bounds kept by the arrow handlers.
                roleNameIndex = BaseMath.getRandam(4) + 4;
            } else if (focus == 1) {
                dnBufArray[0] = false;
                dnBufArray[1] = true;
                roleNameIndex = BaseMath.getRandam(4);
            } else if (focus == 3) {
                randomizeRoleName();
                return -1;
            } else if (focus == 4) {
                String ys = LocalizedText.getText(1580, "di_请选择", null);
                // Comparing against a freshly read "please choose" text detects that no server
                // area has been picked yet; country data is requested only after a pick.
                if (serverAreaLabel.equals(ys)) {
                    TipDialog.showWarning(LocalizedText.getText(1627, "di_提示先选区服", null));
                } else {
                    TipDialog.showMessage(LocalizedText.getText(1594, "di_国家数据", null));
                    countryRequestState = 0;
                    sendNormalCountryRequest(1, 3);
                }
                return -1;
            } else {
                // Focus values other than 0, 1, 3 and 4 are returned to the caller, including -1
                // when nothing was activated. Focus 0 and 1 fall through to return -1 at the end.
                return focus;
            }
        } else if (state == 5) {
            result = TipDialog.checkResult();
            if (result == 0) {
                serverEntryMode = 0;
                sendLoginInfo(NetRespPoller.baseUrl, NetRespPoller.lastSelectedUrl, ChannelInfo.getClientTag());
                TipDialog.showMessage(LocalizedText.getText(1611, "di_联网加国失败", null));
            }
        } else if (state == 6 && BaseExt.getResLoadState("sc/fiefScene.sc") == null) {
            state = 1;
            TipDialog.showMessage(LocalizedText.getText(1461, "di_联网创建角色", null));
            saveProgress();
        }
        return -1;
    }

    public static void handleMenuAction(int action) {
        if (action == 0) { // back
            if (menuMode == 0) {
                // Back from menu mode 0 starts loading when a version is already known; otherwise
                // it returns to the first page and asks the channel SDK matching the channel
                // prefix to change account.
                if (version > 0L) {
                    direction = 4;
                    startLoading();
                } else {
                    direction = 1;
                    initPage();
                    if (ChannelInfo.getChannel().startsWith("pps")) {
                        PpsAPI.changeAccount();
                    } else if (ChannelInfo.getChannel().startsWith("djgame")) {
                        DjGameAPI.changeAccount();
                    } else if (ChannelInfo.getChannel().startsWith("sogou")) {
                        SogouAPI.changeAccount();
                    }
                }
            } else if (menuMode == 1) {
                direction = 3;
                initLayout2();
            } else if (menuMode == 3) {
                direction = 1;
                initPage();
            } else if (menuMode == 4) {
                direction = 9;
                layoutPage();
            }
            return;
        }
        if (action == 1) { // login/confirm
            if (menuMode == 0) {
                String target = null;
                // sType maps listType to a row of the server tables: listType 0 reads row 1;
                // listType 1 reads row 0 when newRoleName[0] has entries and row 2 when it is
                // empty; any other listType is used as the row directly, so it must stay within
                // the table's row count.
                int sType = listType == 0 ? 1 : (listType == 1 ? (newRoleName[0].length <= 0 ? 2 : 0) : listType);

                if (Parameter == 2) {
                    target = serverLabels[0][0];
                } else if (Parameter == 0) {
                    target = serverLabels[sType][groupIndex];
                } else {
                    return;
                }
                setPickTarget(target, groupIndex, sType, Parameter);
            } else if (menuMode == 1) {
                // Parameter 2 always uses the single entry at [0][0], and only after checking it
                // exists; Parameters 0 and 1 index by sType and groupIndex with no such check, so
                // groupIndex must be valid for that row.
                if (Parameter == 2 && serverIds != null && serverIds[0] != null && serverIds[0].length >= 1) {
                    int sType = listType == 0 ? 1 : (listType == 1 ? (newRoleName[0].length <= 0 ? 2 : 0) : listType);
                    setServerInfo(serverIds[0][0], newRoleName[0][0], serverLabels[0][0], 0, sType, Parameter, serverNumbers[0][0], serverExtraNumbers[0][0], serverAddresses[0][0], serverTexts[0][0], serverTextLists[0][0], serverStatus[0][0], serverNotes[0][0]);
                    setPickTarget(serverLabels[0][0], groupIndex, sType, Parameter);
                } else if (Parameter == 0 || Parameter == 1) {
                    int index = groupIndex;
                    int sType = listType == 0 ? 1 : (listType == 1 ? (newRoleName[0].length <= 0 ? 2 : 0) : listType);
                    setServerInfo(serverIds[sType][index], newRoleName[sType][index], serverLabels[sType][index], index, sType, Parameter, serverNumbers[sType][index], serverExtraNumbers[sType][index], serverAddresses[sType][index], serverTexts[sType][index], serverTextLists[sType][index], serverStatus[sType][index], serverNotes[sType][index]);
                    setPickTarget(serverLabels[sType][index], index, sType, Parameter);
                }

                // Server status 0 starts a character transfer request, 1 shows maintenance, 2
                // shows server full, and any other value logs in normally.
                if (currentServerStatus == 0) {
                    ServerConfig.transferServer = currentServerAddress;
                    TipDialog.showMessage(LocalizedText.getText(1465, "di_联网转服角色", null));
                    requestCharacterInfo(currentServerId);
                } else {
                    int sType = listType == 0 ? 1 : (listType == 1 ? (newRoleName[0].length <= 0 ? 2 : 0) : listType);
                    if (serverStatus[sType][groupIndex] == 2) {
                        String des = LocalizedText.getText(1639, "di_提示人满为患", null);
                        TipDialog.showWarning(des);
                    } else if (serverStatus[sType][groupIndex] == 1) {
                        String des = LocalizedText.getText(1633, "di_提示区服维护1", null);
                        TipDialog.showWarning(des);
                    } else {
                        ServerConfig.selectServer(currentServerAddress);
                        serverEntryMode = 0;
                        sendLoginInfo(NetRespPoller.baseUrl, NetRespPoller.lastSelectedUrl, ChannelInfo.getClientTag());
                        TipDialog.showMessage(LocalizedText.getText(1468, "di_联网角色信息", null));
                    }
                }
                // resetState runs after every mode-1 confirm, whichever branch ran.
                resetState();
            }
        } else if (action == 2) {
            direction = 1;
            initPage();
        } else if (action == 3) { // confirm server
            byte pose = -1;
            String serverArea = "";
            String serverAreaRawName = "";
            int sType = listType == 0 ? 1 : (listType == 1 ? (newRoleName[0].length <= 0 ? 2 : 0) : listType);
            if (Parameter == 2) {
                if (serverIds != null && serverIds[0] != null && serverIds[0].length >= 1) {
                    pose = serverStatus[0][0];
                    serverArea = serverAddresses[0][0];
                    serverAreaRawName = serverIds[0][0];
                }
            } else if (Parameter == 0 || Parameter == 1) {
                pose = serverStatus[sType][groupIndex];
                serverArea = serverAddresses[sType][groupIndex];
                serverAreaRawName = serverIds[sType][groupIndex];
            }

            // pose stays -1 when Parameter 2 has no entry or Parameter is not 0, 1 or 2, so those
            // cases fall to the normal login with empty server strings.
            if (pose == 0) {
                ServerConfig.transferServer = serverArea;
                TipDialog.showMessage(LocalizedText.getText(1465, "di_联网转服角色", null));
                requestCharacterInfo(serverAreaRawName);
            } else if (pose == 1) {
                String des = LocalizedText.getText(1633, "di_提示区服维护1", null);
                TipDialog.showWarning(des);
            } else if (pose == 2) {
                String des = LocalizedText.getText(1639, "di_提示人满为患", null);
                TipDialog.showWarning(des);
            } else {
                ServerConfig.selectServer(serverArea);
                // serverEntryMode is 1 only for this confirm path; other logins set 0.
                serverEntryMode = 1;
                sendLoginInfo(NetRespPoller.baseUrl, NetRespPoller.lastSelectedUrl, ChannelInfo.getClientTag());
                TipDialog.showMessage(LocalizedText.getText(1468, "di_联网角色信息", null));
            }
        } else if (action == 4) {
            // Action 4 logs in to the chosen server whatever its status, skipping the maintenance
            // and full checks used by action 3.
            if (Parameter == 2) {
                if (serverIds != null && serverIds[0] != null && serverIds[0].length >= 1) {
                    int sType = listType == 0 ? 1 : (listType == 1 ? (newRoleName[0].length <= 0 ? 2 : 0) : listType);
                    setServerInfo(serverIds[0][0], newRoleName[0][0], serverLabels[0][0], 0, sType, Parameter, serverNumbers[0][0], serverExtraNumbers[0][0], serverAddresses[0][0], serverTexts[0][0], serverTextLists[0][0], serverStatus[0][0], serverNotes[0][0]);
                } else {
                    return;
                }
            } else if (Parameter == 0 || Parameter == 1) {
                int sType = listType == 0 ? 1 : (listType == 1 ? (newRoleName[0].length <= 0 ? 2 : 0) : listType);
                int index = groupIndex;
                setServerInfo(serverIds[sType][index], newRoleName[sType][index], serverLabels[sType][index], index, sType, Parameter, serverNumbers[sType][index], serverExtraNumbers[sType][index], serverAddresses[sType][index], serverTexts[sType][index], serverTextLists[sType][index], serverStatus[sType][index], serverNotes[sType][index]);
            } else {
                return;
            }
            ServerConfig.selectServer(currentServerAddress);
            serverEntryMode = 0;
            sendLoginInfo(NetRespPoller.baseUrl, NetRespPoller.lastSelectedUrl, ChannelInfo.getClientTag());
            TipDialog.showMessage(LocalizedText.getText(1468, "di_联网角色信息", null));
        }
    }

    public static void requestBulletinPage(int page) {
        // The session value comes from lastSelectedUrl and the target list is fixed; the request
        // goes out under type 57.
        String path = "common/bulletin/list.action?session=" + NetRespPoller.lastSelectedUrl + "&currentPage=" + page + "&target=1,2,3,4,5,7,8,9,10,11,91";
        NetRespPoller.enqueueRequest(57, path);
    }

    public static void onContentLoaded(String content) {
        TipDialog.closable = false;
        // A body of exactly "-1" marks a failed fetch; any other text, empty included, is shown as
        // content.
        if (content.equals("-1")) {
            TipDialog.showWarning(LocalizedText.getText(1406, "di_内容取失败", null));
        } else {
            contentViewState = 3;
            GameUi.showIllu(content, 0);
            contentShown = true;
        }
    }
}
