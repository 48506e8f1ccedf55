package valneRen.gameHD;
import valneRen.data.GameData;
import valneRen.data.LocalizedText;
import valneRen.game.CountryPage;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.game.dispatch.ButtonList;
import valneRen.gameHD.itemlist.ItemList;
import valneRen.gameHD.itemlist.OverlayManager;

public class ArenaPage {
    public static short formationSlot;
    public static short genPage;
    public static short genPageCount;
    public static long[] secondLineup;
    public static short gensPerPage;
    public static long[] genIds;
    public static short genIndexOnPage;
    public static long[] firstLineup;
    public static short selectedSoldierType = -1;
    public static short selectedSoldierCount;
    // 0 selects firstLineup, 1 selects secondLineup
    public static byte lineupMode;
    public static short[][] soldierTypes;
    public static int selectedShopItem = -1;
    public static int[][] soldierLimits;
    public static int arenaCoins;
    public static int soldierPage;
    public static short[] shopItemIds;
    public static int soldierPageCount;
    public static short[] shopItemStock;
    public static int soldiersPerPage;
    public static short screenState;
    public static byte[] shopItemBought;
    public static int arenaRank;
    public static short[] shopItemPrices;
    public static int buttonWidth;
    public static short[] shopItemIcons;
    public static String[] shopItemNames;
    public static short[] shopItemCounts;
    public static boolean showingItemDetail;
    public static short refreshCost;
    public static int arenaPoints;
    public static short refreshTimes;
    public static boolean confirmingRefresh;
    public static short[] shopItemTypes;
    public static short[][] genGrid;
    public static short[][] soldierGrid;
    public static byte tabIndex;
    public static long refreshTime;
    public static int topListPage;
    public static int topListPageCount;

    /**
     * Handles one input pass on the general-choose screen. Returns 0 when the screen should close
     * (confirm sent, back, or cancel) and -1 to stay; an open popup swallows all input until it
     * reports a result.
     */
    public static int handleGenChoose() {
        if (PopupManager.showing) {
            if (PopupManager.getResult() >= 0) {
                PopupManager.showing = false;
            }
            return -1;
        }
        if (PopupManager.handleBack() == 0) {
            return 0;
        }
        int handleGroupTouch = OverlayManager.handleGroupTouch("GenChooseCMD");
        if (handleGroupTouch == 0) {
            // Confirm is refused with a tip unless a general exists, a soldier type is chosen and
            // the count is nonzero; nothing is sent in those cases.
            if (genIds == null || genIds.length <= 0) {
                TipDialog.showWrapped(LocalizedText.getText(2681, "di_\u65e0\u5c06\u9886\u4fe1\u606f", null), 1);
                return -1;
            } else if (selectedSoldierType == -1) {
                TipDialog.showWrapped(LocalizedText.getText(2682, "di_\u672a\u9009\u62e9\u5175\u79cd", null), 1);
                return -1;
            } else if (selectedSoldierCount == 0) {
                TipDialog.showWrapped(LocalizedText.getText(2683, "di_\u5175\u79cd\u6570\u6dfb\u52a0", null), 1);
                return -1;
            } else {
                long[] arr;
                if (lineupMode == 1) {
                    arr = secondLineup;
                } else if (lineupMode == 0) {
                    arr = firstLineup;
                } else {
                    arr = null;
                }
                // The selected general's index is page * perPage + indexOnPage, e.g. page 2, 6 per
                // page, index 3 gives 15.
                long tempGenId = genIds[genPage * gensPerPage + genIndexOnPage];
                // The duplicate check runs only when the target slot is empty (-1); replacing an
                // occupied slot skips it, so a general already in the lineup can still be moved
                // into a filled slot. Any lineupMode other than 0 or 1 leaves arr null and this
                // line throws.
                if (arr[formationSlot] == -1) {
                    for (int i = 0; i < arr.length; i++) {
                        if (arr[i] == tempGenId) {
                            TipDialog.showWrapped(LocalizedText.getText(2684, "di_\u5c06\u9886\u9635\u5bb9\u4e2d\u4e0d\u53ef\u8c03\u6574", null), 1);
                            return -1;
                        }
                    }
                }
                sendGenChange(lineupMode, (byte) formationSlot, tempGenId, selectedSoldierType, selectedSoldierCount);
                return 0;
            }
        }
        if (handleGroupTouch == 1) {
            return 0;
        }
        // Switching to state 11 re-inits the screen, but handling continues below in the same
        // pass.
        if (handleGroupTouch == 2) {
            screenState = 11;
            initCurrentScreen();
        }
        handleGroupTouch = OverlayManager.handleGroupTouch("GenChoosePAGE");
        if (handleGroupTouch == 0) {
            if (genPage <= 0) {
                genPage = 0;
            } else {
                genPage = (short) (genPage - 1);
            }
            updateGenSelection();
        } else if (handleGroupTouch == 1) {
            // Moving forward clamps to the last page; the index on the page is then pulled back so
            // it never points past the end of genIds, e.g. 14 ids, 6 per page, page 2 with index 4
            // becomes index 1.
            genPage = genPage >= genPageCount - 1 ? (short) (genPageCount - 1) : (short) (genPage + 1);
            if (genPage * gensPerPage + genIndexOnPage >= genIds.length) {
                genIndexOnPage = (short) (genIds.length - genPage * gensPerPage - 1);
            }
            // With an empty genIds the clamp above goes negative, so it is floored at 0.
            if (genIndexOnPage < 0) {
                genIndexOnPage = 0;
            }
            updateGenSelection();
        }
        if ((genIds != null) && (genIds.length > 0)) {
            handleGroupTouch = OverlayManager.handleGroupTouch("GenChooseGens");
            if (handleGroupTouch >= 0) {
                // Taps on empty cells of a partly filled last page are ignored.
                if ((genPage * gensPerPage + handleGroupTouch) <= (genIds.length - 1)) {
                    genIndexOnPage = (short) handleGroupTouch;
                    updateGenSelection();
                }
            }
        }
        // The soldier adjust buttons only work when the current general is found in GameData and a
        // soldier type is chosen.
        if (genIds != null && genPage * gensPerPage + genIndexOnPage < genIds.length) {
            byte mode = 0;
            int templocation = GameData.readIndex(mode, genIds[genPage * gensPerPage + genIndexOnPage]);
            if (templocation >= 0 && selectedSoldierType >= 0) {
                handleGroupTouch = OverlayManager.handleGroupTouch("GenChooseRightSAdjust");
                if (handleGroupTouch == 0) {
                    // Button 0 sets the count to the general's stat value from GameData; button 1
                    // clears both count and type.
                    int temp = GameData.readStatT(mode, templocation);
                    selectedSoldierCount = (short) temp;
                } else if (handleGroupTouch == 1) {
                    selectedSoldierCount = 0;
                    selectedSoldierType = -1;
                } else if (handleGroupTouch == 2) {
                    // State 9 is set before the count input opens so the entered value is routed
                    // back to this soldier choice; the prompt shows the limit for the matching
                    // soldier type.
                    screenState = 9;
                    for (int i = 0; i < soldierTypes[lineupMode].length; i++) {
                        if (soldierTypes[lineupMode][i] == selectedSoldierType) {
                            int temp = GameData.readStatT(mode, templocation);
                            CountryPage.openCountInput(0L, temp, (LocalizedText.getText(1299, "di_\u5e26\u5175\u6570\u91cf", null) + soldierLimits[lineupMode][i]), LocalizedText.getText(2078, "di_\u5e26\u5175\u6570", null));
                            return -1;
                        }
                    }
                }
            }
        }
        handleGroupTouch = OverlayManager.handleGroupTouch("GenChooseRightChooseSolider");
        int i = handleGroupTouch;
        if (i >= 0) {
            if (genIds == null || genIds.length <= 0) {
                TipDialog.showWrapped(LocalizedText.getText(2681, "di_\u65e0\u5c06\u9886\u4fe1\u606f", null), 1);
                return -1;
            }
            // A soldier tap past the end of the type list on the last page is ignored; a valid tap
            // resets the count to the general's stat value.
            if (soldierPage * soldiersPerPage + i < soldierTypes[lineupMode].length) {
                selectedSoldierType = soldierTypes[lineupMode][soldierPage * soldiersPerPage + i];
                int temp = GameData.readStatT(0, GameData.readIndex(0, genIds[genPage * gensPerPage + genIndexOnPage]));
                selectedSoldierCount = (short) temp;
            }
        }

        handleGroupTouch = OverlayManager.handleGroupTouch("GenChooseRightChooseSoliderPageCmd");
        if (handleGroupTouch == 0) {
            if (soldierPage > 0) {
                soldierPage--;
            } else {
                soldierPage = 0;
            }
        } else if (handleGroupTouch == 1) {
            // Paging clamps to 0..soldierPageCount-1; with a page count of 0 the forward button
            // sets the page to -1.
            if (soldierPage + 1 < soldierPageCount) {
                soldierPage++;
            } else {
                soldierPage = soldierPageCount - 1;
            }
        }
        return -1;
    }

    /**
     * Handles one input pass on the arena shop. Modal states are checked in order: refresh
     * confirm, other popup, item detail, then the main shop buttons. Returns 0 to leave the shop,
     * -1 otherwise.
     */
    public static int handleShop() {
        int result;
        String str;
        int handleGroupTouch;
        if (confirmingRefresh) {
            handleGroupTouch = PopupManager.getResult();
            if (handleGroupTouch == 0) {
                PopupManager.showing = false;
                confirmingRefresh = false;
                // Coins are checked locally before asking the server to refresh; when short, the
                // flow falls through to the shared tip at the end instead of sending.
                if (arenaCoins >= refreshCost) {
                    sendShopRequest((short) 2, (byte) 0);
                    PopupManager.showWaiting(LocalizedText.getText(2668, "di_\u8bf7\u6c42\u5237\u65b0\u7ade\u6280\u5546\u57ce", null));
                    return -1;
                }
                result = 2667;
                str = "di_\u63d0\u793a\u7ade\u6280\u5e01\u4e0d\u8db3\u5237\u65b0";
            } else {
                if (handleGroupTouch == 1) {
                    PopupManager.showing = false;
                    confirmingRefresh = false;
                }
                return -1;
            }
        } else if (PopupManager.showing) {
            if (PopupManager.getResult() >= 0) {
                PopupManager.showing = false;
            }
            return -1;
        } else if (showingItemDetail) {
            int returnTemp = 0;
            // The detail view closes unless buy was pressed or the touch hit nothing; buying keeps
            // it open while the wait popup is shown.
            if (GameUi.handleReturnButton() != 0) {
                handleGroupTouch = OverlayManager.handleGroupTouch("ItemDetail");
                if (handleGroupTouch == 0) {
                    // The item id is narrowed to a byte for the request, so ids above 127 do not
                    // survive the cast.
                    sendShopRequest((short) 3, (byte) shopItemIds[selectedShopItem]);
                    PopupManager.showWaiting(LocalizedText.getText(874, "di_\u8054\u7f51\u8d2d\u4e70\u9053\u5177", null));
                    returnTemp = -1;
                } else if (handleGroupTouch != 1) {
                    returnTemp = -1;
                }
            }
            if (returnTemp == 0) {
                showingItemDetail = false;
            }
            return -1;
        } else {
            if (PopupManager.handleBack() == 0) {
                return 0;
            }
            handleGroupTouch = OverlayManager.handleGroupTouch("ArenaManage_Shop");
            if (handleGroupTouch == 0) {
                confirmingRefresh = true;
                PopupManager.showConfirm(LocalizedText.getText(2669, "re_\u8bf7\u6c42\u5237\u65b0\u7ade\u6280\u5546\u57ce\u9053\u5177", new String[][]{{"\u6d88\u8017", "" + refreshCost}, {"\u6b21\u6570", "" + refreshTimes}}), 0);
            } else if (handleGroupTouch == 1) {
                return 0;
            } else if (handleGroupTouch == 2) {
                // Help text for entry 13 is fetched from the server once and cached in
                // GameUi.messages; later taps show the cached copy.
                if ((((GameUi.messages == null) || (GameUi.messages[13] == null)))) {
                    GameUi.requestUseItem((byte) 13);
                    PopupManager.showWaiting(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                } else {
                    screenState = 10;
                    GameUi.showDialog(((GameUi.messages[13])), (short) 8313, null, 0);
                }
            }

            int groupTouch = OverlayManager.handleGroupTouch("ArenaManage_shopitem");
            int i = groupTouch;
            if (i < 0) {
                return -1;
            }
            selectedShopItem = i;
            // An already bought item shows a tip; a negative stock shows the out-of-stock tip;
            // otherwise the detail overlay is rebuilt from scratch so old buttons are not reused.
            if (shopItemBought[i] == 1) {
                result = 2670;
                str = "di_\u63d0\u793a\u5df2\u8d2d\u4e70\u7ade\u6280\u9053\u5177";
            } else {
                if (shopItemStock[i] >= 0) {
                    showingItemDetail = true;
                    OverlayManager.removeGroup("ItemDetail", true);
                    if (OverlayManager.addGroup("ItemDetail") == 0) {
                        ButtonList.addButton("ItemDetailbuy", 17, 2560, 2560);
                        ButtonList.addButton("ItemDetailreturn", 17, 2547, 2547);
                        OverlayManager.addGroupItem("ItemDetail", "ItemDetailbuy", GameUi.dialogRect[0], GameUi.buttonY);
                        short[] dialogRect = GameUi.dialogRect;
                        // The return button is right-aligned inside the dialog: x + width -
                        // buttonWidth.
                        OverlayManager.addGroupItem("ItemDetail", "ItemDetailreturn", dialogRect[0] + dialogRect[2] - buttonWidth, GameUi.buttonY);
                    }
                    return -1;
                }
                result = 905;
                str = "di_\u63d0\u793a\u9053\u5177\u4e0d\u8db3";
            }
        }
        TipDialog.showWrapped(LocalizedText.getText(result, str, null), 1);
        return -1;
    }

    /**
     * Handles one input pass on the arena ranking list. Returns 0 to close, -1 otherwise; paging
     * clamps to the valid range and reloads the list.
     */
    public static int handleTopList() {
        int handleGroupTouch;
        if (PopupManager.showing) {
            handleGroupTouch = PopupManager.getResult();
            if (handleGroupTouch >= 0) {
                PopupManager.showing = false;
            }
            return -1;
        }
        handleGroupTouch = GameUi.handleReturnButton();
        if (handleGroupTouch == 0) {
            return 0;
        }
        handleGroupTouch = OverlayManager.handleGroupTouch("ArenaMange_toplist");
        switch (handleGroupTouch) {
            case 0: {
                return 0;
            }
            case 1: {
                if (topListPage > 0) {
                    topListPage--;
                } else {
                    topListPage = 0;
                }
                refreshTopList();
            }
            break;
            case 2: {
                if (topListPage + 1 < topListPageCount) {
                    topListPage++;
                } else {
                    topListPage = topListPageCount - 1;
                }
                refreshTopList();
            }
            break;

            case 3: {
                // Same lazy fetch and cache as the shop help, using message entry 14.
                if ((((GameUi.messages == null) || (GameUi.messages[14] == null)))) {
                    GameUi.requestUseItem((byte) 14);
                    PopupManager.showWaiting(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                } else {
                    screenState = 13;
                    GameUi.showDialog(((GameUi.messages[14])), (short) 8313, null, 0);
                }
                break;
            }
            default:
                break;
        }

        ItemList.handleInput("ArenaMange_toplist");
        return -1;
    }
}
