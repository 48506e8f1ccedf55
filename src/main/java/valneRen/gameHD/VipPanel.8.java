package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.data.LocalizedText;
import valneRen.game.ExpeditionPanel;
import valneRen.game.GameUi;
import valneRen.game.RegisterPage;
import valneRen.game.TipDialog;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.itemlist.OverlayManager;

// VIP panel: loads server data for the panel, builds its menu, tab and option layout,
// and sends the requests the panel makes.
public class VipPanel {
    public static byte pageCount;
    public static byte[] targetFlags;
    public static short[] itemValues;
    public static byte selectedTargetIndex;
    public static short[] extraItemIds;
    public static int pageItemCount;
    public static short[] extraItemValues;
    public static int visibleItemCount;
    public static byte[] itemStates;
    public static int itemsPerRow;
    public static String[] itemNames;
    public static String[] extraItemNames;
    public static int lastPageItemCount;
    public static long switchTime;
    public static int itemWidth;
    public static short switchItemId;
    public static int itemHeight;
    public static long recordTime;
    public static int totalItemCount;
    public static short[] allItemIds;
    public static String[] displayNames;
    public static boolean item9Enabled;
    public static String[] extraDisplayNames;
    public static int[][] rowRects;
    public static byte targetCondition;
    public static int[][] leftButtonRects;
    public static byte targetType;
    public static int[][] rightButtonRects;
    public static int[][] valueRects;
    public static int[] headerRect;
    public static long timestamp;
    public static short[] panelRect;
    public static String pageTitle;
    public static short[] optionValues;
    public static short[] tabBarRect;
    public static short[] optionMaxValues;
    public static short[] contentRect;
    public static short[] optionMinValues;
    public static short[] optionChecked;
    public static byte[] optionTypes;
    public static int item5Value;
    public static String[] optionNames;
    public static String[] recordLines;
    public static int viewMode;
    public static boolean item12Enabled;
    public static int listMode;
    public static int vipPageState;
    public static int openSource;
    public static byte item6Mode;
    public static int[] buyButtonRect;
    public static int[] returnButtonRect;
    public static int item13Value;
    public static byte shownVipLevel;
    public static boolean item13Enabled;
    public static String upgradeHint;
    public static int popupState;
    public static byte resultCode;
    public static byte vipType;
    public static int[] item6Options;
    public static long vipExpire;
    public static byte vipLevel;
    public static long rechargedGold;
    public static short[] gridOrigin;
    public static byte item6Index;
    public static byte nextVipLevel;
    public static int[] targetIds;
    public static long nextLevelGold;
    public static short[] itemIds;
    public static int buttonHeight;
    public static int buttonWidth;
    public static int offsetX;
    public static int offsetY;
    public static String buyVipCommand;
    public static short[][] menuItems;
    public static int captiveIndex;
    public static short[] iconIds;
    public static int scrollOffset;
    public static String captiveCommandKey;
    public static boolean item14Enabled;

    public static void loadItemList(String str) {
        byte b_ = (byte) BaseIO.readByte(str);
        String s_ = BaseIO.readUTF(str);
        TipDialog.closable = false;
        // A negative first byte means failure and the text read just above is shown as a warning;
        // otherwise a count and that many option rows follow.
        if(b_ >= 0) {
            b_ = (byte) BaseIO.readByte(str);
            byte[] byteS_ = new byte[b_];
            String[] as = new String[b_];
            short[] shortS_ = new short[b_];
            short[] shortS_0 = new short[b_];
            short[] shortS_1 = new short[b_];
            short[] shortS_2 = new short[b_];

            for(int i_ = 0; i_ < b_; ++i_) {
                byteS_[i_] = (byte) BaseIO.readByte(str);
                as[i_] = (String) BaseIO.readUTF(str);
                shortS_0[i_] = (short) BaseIO.readShort(str);
                shortS_1[i_] = (short) BaseIO.readShort(str);
                // Field order on the wire is type, name, min, max, current value, checked flag;
                // the arrays are passed on so the current value lands in optionValues, min in
                // optionMinValues and max in optionMaxValues.
                shortS_[i_] = (short) BaseIO.readShort(str);
                shortS_2[i_] = (short) (BaseIO.readBoolean(str) ? 1 : 0);
            }

            viewMode = 1;
            listMode = 12;
            initOptionLayout(byteS_, as, shortS_, shortS_0, shortS_1, shortS_2);
        } else {
            TipDialog.showWarning(s_);
        }
    }

    public static void loadVipInfo(String str) {
        // A result code of -1 means the rest of the packet is a single error text; anything else
        // carries the full VIP record in the fixed field order read below.
        if((resultCode = (byte) BaseIO.readByte(str)) == -1) {
            TipDialog.showButtons(BaseIO.readUTF(str), 1);
        } else {
            vipType = (byte) BaseIO.readByte(str);
            vipExpire = (long) BaseIO.readLong(str);
            vipLevel = (byte) BaseIO.readByte(str);
            rechargedGold = (long) BaseIO.readLong(str);
            if(rechargedGold < 0L) {
                rechargedGold = 0L;
            }

            nextVipLevel = (byte) BaseIO.readByte(str);
            nextLevelGold = (long) BaseIO.readLong(str);
            short count = BaseIO.readShort(str);
            itemIds = new short[count];
            itemValues = new short[count];
            itemStates = new byte[count];

            for(int i_0 = 0; i_0 < count; ++i_0) {
                itemIds[i_0] = (short) BaseIO.readShort(str);
                itemValues[i_0] = (short) BaseIO.readShort(str);
                itemStates[i_0] = (byte) BaseIO.readByte(str);
            }

            short extraCount = BaseIO.readShort(str);
            extraItemIds = new short[extraCount];
            extraItemValues = new short[extraCount];

            for(int i_1 = 0; i_1 < extraCount; ++i_1) {
                extraItemIds[i_1] = (short) BaseIO.readShort(str);
                extraItemValues[i_1] = (short) BaseIO.readShort(str);
            }

            short nameCount = BaseIO.readShort(str);
            displayNames = new String[nameCount];
            itemNames = new String[nameCount];

            for(int i_2 = 0; i_2 < nameCount; ++i_2) {
                itemNames[i_2] = (String) BaseIO.readUTF(str);
                displayNames[i_2] = itemNames[i_2];
            }

            short extraNameCount = BaseIO.readShort(str);
            extraDisplayNames = new String[extraNameCount];
            extraItemNames = new String[extraNameCount];

            for(int i_3 = 0; i_3 < extraNameCount; ++i_3) {
                extraItemNames[i_3] = (String) BaseIO.readUTF(str);
                extraDisplayNames[i_3] = extraItemNames[i_3];
            }

            // Combined id list is the base items followed by the extra items, so index count + k
            // in allItemIds is extraItemIds[k]; for 3 base and 2 extra items totalItemCount is 5.
            allItemIds = new short[totalItemCount = count + extraCount];

            int i_4;
            for(i_4 = 0; i_4 < count; ++i_4) {
                allItemIds[i_4] = itemIds[i_4];
            }

            for(i_4 = 0; i_4 < extraCount; ++i_4) {
                allItemIds[count + i_4] = extraItemIds[i_4];
            }

            shownVipLevel = vipLevel;
            if(nextVipLevel <= 0) {
                upgradeHint = "";
            } else {
                // The hint shows the gold still needed for the next level, e.g. nextLevelGold 500
                // and rechargedGold 320 give 180; rechargedGold is clamped at 0 above so a
                // negative server value cannot inflate this figure.
                upgradeHint = LocalizedText.getText(2624, "re_再充值升级VIP", new String[][]{{"黄金", LayoutHelper.newBuilderWith((String) "").append((long) (nextLevelGold - rechargedGold)).toString()}, {"等级", LayoutHelper.newBuilderWith((String) "").append((int) nextVipLevel).toString()}});
            }

            // When opened with source 2 the previous status is kept as the return target instead
            // of being overwritten with the current one.
            if(openSource != 2) {
                PageMain.setTempStatus(PageMain.getStatus());
            }

            PageMain.setStatus(83);
            viewMode = 0;
            vipPageState = 0;
            panelRect = GameUi.computeLayout();
            tabBarRect = new short[]{(short) (panelRect[0] + 25), (short) (panelRect[1] + GameUi.headerY + 15), (short) (panelRect[2] - 50), 80};
            // Content area starts 15 below the tab bar and shares its x and width; its height runs
            // down to the offset bottom of the panel.
            contentRect = new short[]{(short) (panelRect[0] + 25), (short) (tabBarRect[1] + tabBarRect[3] + 15), tabBarRect[2], (short) (LayoutHelper.differenceOffset(40, 25, panelRect[1] + panelRect[3]) - (tabBarRect[1] + tabBarRect[3] + 15))};
            TipPanel.resetIcon();
            buyButtonRect = new int[]{panelRect[0] + panelRect[2] - 25 - TipDialog.getItemWidth(40), tabBarRect[1] - 5, TipDialog.getItemWidth(40), TipDialog.getItemHeight(40)};
            returnButtonRect = new int[]{panelRect[0] + panelRect[2] - 25 - TipDialog.getItemWidth(40), panelRect[1] + panelRect[3] - 15 - TipDialog.getItemHeight(40), TipDialog.getItemWidth(40), TipDialog.getItemHeight(40)};
            // The menu is removed before being added again so reopening the panel does not stack
            // duplicate buttons under the same command.
            MenuStore.removeMenu(buyVipCommand, true);
            MenuStore.addFreeMenu(buyVipCommand);
            ButtonList.addButton("vipbuy", 40, 2557, 2557, LocalizedText.getText(2232, "di_购买", null), TipDialog.getItemWidth(8));
            MenuStore.addPositionedItem(buyVipCommand, "vipbuy", buyButtonRect[0], buyButtonRect[1]);
            ButtonList.addButton("vipreturn", 40, 2547, 2547, "返回", TipDialog.getItemWidth(40));
            MenuStore.addPositionedItem(buyVipCommand, "vipreturn", returnButtonRect[0], returnButtonRect[1]);
            // Same remove-then-add pattern for the tab; the tab rect is widened 5 upward from the
            // content rect.
            TabPanel.removeTab("VIP_Lable_Menu");
            TabPanel.addTab("VIP_Lable_Menu", new short[]{contentRect[0], (short) (contentRect[1] - 5), contentRect[2], (short) (contentRect[3] + 5)});
            i_4 = TabPanel.indexOfTab("VIP_Lable_Menu");
            // Tab styling is applied only when the lookup succeeds; a negative index would
            // otherwise throw.
            if(i_4 >= 0) {
                TabPanel.itemKinds[i_4] = (byte) 34;
                TabPanel.defaultStyles[i_4] = (byte) 1;
            }

            for(i_4 = 0; i_4 < menuItems.length; ++i_4) {
                if(RegisterPage.isAppStorePlatform()) {
                    TabPanel.addItemWithMode("VIP_Lable_Menu", menuItems[i_4], "", false, (byte) 52);
                } else {
                    TabPanel.addItemWithMode("VIP_Lable_Menu", menuItems[i_4], "", false, (byte) 44);
                }
            }

            initLayout();
            TipDialog.closable = false;
        }
    }

    public static void loadServerStrings(String str) {
        recordTime = (long) BaseUtil.getCurTime();
        byte b_ = (byte) BaseIO.readByte(str);
        // A status byte of -1 leaves the previous record lines and page state unchanged;
        // recordTime is still refreshed.
        if(b_ != -1) {
            int count = BaseIO.readInt(str);
            recordLines = new String[count];

            for(int i_ = 0; i_ < count; ++i_) {
                recordLines[i_] = (String) BaseIO.readUTF(str);
            }

            TipDialog.closable = false;
            vipPageState = 2;
            setupRecordList();
        }
    }

    /**
     * The request carries an empty body; the source is remembered so loadVipInfo can decide
     * whether to save the return status.
     */
    public static void requestVipInfo(int i_) {
        openSource = i_;
        TipDialog.showMessage(LocalizedText.getText(2538, "di_联网请求数据中", null));
        BaseIO.openDos("vipmaininfo");
        byte[] byteS_ = BaseIO.dos2DataArray("vipmaininfo");
        BaseIO.closeDos("vipmaininfo");
        PacketBuffer.addPacket((short) 25120, byteS_);
    }

    public static void requestVipItem(short short_) {
        String s_ = "reqvipItem" + short_;
        BaseIO.openDos(s_);
        BaseIO.writeShort(s_, (short) short_);
        LayoutHelper.sendData(s_, s_, (short) 25121);
        TipDialog.textActive = false;
        TipDialog.wrapLine = TipDialog.widths.length;
    }

    /**
     * Linear search returning the first matching position, or -1 when the value is absent or the
     * array is empty.
     */
    public static short findIndex(short short_, short[] shortS_) {
        for(short short_0 = 0; short_0 < shortS_.length; ++short_0) {
            if(short_ == shortS_[short_0]) {
                return short_0;
            }
        }

        return -1;
    }

    /**
     * Page numbers run from 1 to pageCount; full pages use pageItemCount items and the last page
     * uses lastPageItemCount. Any other number clears the group and lays out nothing.
     */
    public static void drawPage(int i_, String s_) {
        int x_ = gridOrigin[0];
        int y_ = gridOrigin[1];
        OverlayManager.removeGroup(s_, true);
        OverlayManager.addGroup(s_);
        if(i_ > 0 && i_ < pageCount) {
            visibleItemCount = pageItemCount;

            // Items fill rows left to right with a 5 pixel gap and rows are stacked with a 2 pixel
            // gap; with itemsPerRow 4, item 4 starts the second row at gridOrigin x.
            for(int i_0 = 0; i_0 < pageItemCount; ++i_0) {
                String[] object_ = new String[pageItemCount];
                object_[i_0] = LayoutHelper.concatTextInt(s_, "name", i_0);
                ButtonList.setButtonSize(object_[i_0], itemWidth, itemHeight);
                if(i_0 < pageItemCount) {
                    // Each new row starts again at the grid's left edge.
                    if(i_0 != 0 && i_0 % itemsPerRow == 0) {
                        short rowStartX = gridOrigin[0];
                        y_ = itemHeight + 2 + y_;
                        OverlayManager.addGroupItem(s_, object_[i_0], rowStartX, y_);
                        x_ = itemWidth + 5 + rowStartX;
                    } else {
                        OverlayManager.addGroupItem(s_, object_[i_0], x_, y_);
                        x_ = itemWidth + 5 + x_;
                    }
                }
            }

        } else if(i_ == pageCount) {
            visibleItemCount = lastPageItemCount;

            for(int i_0 = 0; i_0 < lastPageItemCount; ++i_0) {
                String[] object_0 = new String[lastPageItemCount];
                object_0[i_0] = LayoutHelper.concatTextInt(s_, "name", i_0);
                ButtonList.setButtonSize(object_0[i_0], itemWidth, itemHeight);
                if(i_0 < visibleItemCount) {
                    if(i_0 != 0 && i_0 % itemsPerRow == 0) {
                        short rowStartX = gridOrigin[0];
                        y_ = itemHeight + 2 + y_;
                        OverlayManager.addGroupItem(s_, object_0[i_0], rowStartX, y_);
                        x_ = itemWidth + 5 + rowStartX;
                    } else {
                        OverlayManager.addGroupItem(s_, object_0[i_0], x_, y_);
                        x_ = itemWidth + 5 + x_;
                    }
                }
            }

        }
    }

    public static void loadPageTitle(String str) {
        BaseIO.readByte(str);
        pageTitle = BaseIO.readUTF(str);
    }

    /**
     * Every request starts with the item id; items 1, 8 and 10 send nothing more, and the trailing
     * byte i_ is appended for the other handled ids.
     */
    public static void sendItemSwitch(short short_, int i_) {
        BaseUtil.getCurTime();
        switchTime = 0L;
        switchItemId = (short) short_;
        String s_ = "vipitemIdSwitch" + short_;
        BaseIO.openDos(s_);
        BaseIO.writeShort(s_, (short) short_);
        // The payload after the item id depends on the item.
        if(short_ != 1) {
            if(short_ == 12) {
                // Boolean toggles send the inverse of the current state, so 1 is sent when the
                // item is currently off.
                BaseIO.writeByte(s_, (byte) ((item12Enabled ? 1 : 0) ^ 1));
                BaseIO.writeByte(s_, (byte) i_);
            } else if(short_ == 5) {
                BaseIO.writeInt(s_, item5Value);
                BaseIO.writeByte(s_, (byte) i_);
            } else if(short_ == 6) {
                // item6Index must be a valid index into item6Options or this throws before
                // anything is sent.
                BaseIO.writeInt(s_, item6Options[item6Index]);
                BaseIO.writeByte(s_, item6Mode);
                BaseIO.writeByte(s_, (byte) i_);
            } else {
                int i_0;
                if(short_ == 7) {
                    // Sends the selected target id, then every target id with its flag; targetIds
                    // must be at least as long as targetFlags.
                    BaseIO.writeInt(s_, targetIds[selectedTargetIndex]);
                    i_0 = targetFlags.length;
                    BaseIO.writeShort(s_, (short) i_0);

                    for(int i_1 = 0; i_1 < i_0; ++i_1) {
                        BaseIO.writeInt(s_, targetIds[i_1]);
                        BaseIO.writeByte(s_, targetFlags[i_1]);
                    }

                    BaseIO.writeByte(s_, targetCondition);
                    BaseIO.writeByte(s_, targetType);
                    BaseIO.writeByte(s_, (byte) i_);
                } else if(short_ == 9) {
                    BaseIO.writeByte(s_, (byte) ((item9Enabled ? 1 : 0) ^ 1));
                    BaseIO.writeByte(s_, (byte) i_);
                } else if(short_ != 8 && short_ != 10) {
                    if(short_ == 13) {
                        BaseIO.writeInt(s_, item13Value);
                        BaseIO.writeByte(s_, (byte) ((item13Enabled ? 1 : 0) ^ 1));
                        BaseIO.writeByte(s_, (byte) i_);
                    } else if(short_ != 4) {
                        if(short_ == 14) {
                            if(item14Enabled) {
                                BaseIO.writeByte(s_, (byte) 0);
                            } else {
                                BaseIO.writeByte(s_, (byte) 1);
                            }

                            BaseIO.writeByte(s_, (byte) i_);
                        } else if(short_ != 18) {
                            if(short_ == 20) {
                                // Option rows are sent as checked flag plus current value; a null
                                // option list sends a count of 0. The count is written as one
                                // byte, so more than 127 rows would wrap to a negative count.
                                i_0 = (optionTypes == null) ? 0 : (int) optionTypes.length;
                                BaseIO.writeByte(s_, (byte) i_0);

                                int i_2;
                                for(i_2 = 0; i_2 < i_0; ++i_2) {
                                    BaseIO.writeBoolean(s_, optionChecked[i_2] == 1);
                                    BaseIO.writeShort(s_, (short) optionValues[i_2]);
                                }

                                BaseIO.writeByte(s_, (byte) i_);
                            }
                        } else {
                            BaseIO.writeByte(s_, (byte) i_);
                        }
                    } else {
                        BaseIO.writeByte(s_, (byte) i_);
                    }
                } else {
                    // Item 10 delegates its payload to the expedition panel, which receives i_
                    // itself.
                    ExpeditionPanel.writeStateTo(s_, (byte) i_);
                }
            }
        }

        LayoutHelper.sendData(s_, s_, (short) 25122);
    }

    /**
     * The arrays are stored by reference, not copied, so later edits to optionValues change what
     * sendItemSwitch sends.
     */
    public static void initOptionLayout(byte[] byteS_, String[] asS_, short[] shortS_, short[] shortS_0, short[] shortS_1, short[] shortS_2) {
        optionTypes = byteS_;
        optionNames = asS_;
        optionValues = shortS_;
        optionMaxValues = shortS_1;
        optionMinValues = shortS_0;
        optionChecked = shortS_2;
        short[] dialogRect = GameUi.dialogRect;
        short short_ = dialogRect[0];
        int i_ = dialogRect[1] + 50;
        short short_1 = dialogRect[2];
        headerRect = new int[]{short_, i_, short_1, 50};
        int resWidth = BaseRes.getResWidth(8551, 0);
        int resHeight = BaseRes.getResHeight(8551, 0);
        int rowX = GameUi.dialogRect[0] + 10;
        int rowY = headerRect[1] + headerRect[3] + 20;
        // A null option list yields zero rows, leaving all rect arrays empty.
        int rowCount = (optionTypes == null) ? 0 : optionTypes.length;
        rowRects = new int[rowCount][];
        leftButtonRects = new int[rowCount][];
        valueRects = new int[rowCount][];
        rightButtonRects = new int[rowCount][];
        int i_1 = BaseRes.getResWidth(10251, 0);
        int i_2 = BaseRes.getResHeight(10251, 0);

        for(int i_3 = 0; i_3 < rowCount; ++i_3) {
            // Each row is laid out at the same x, advancing by the row image height plus 20; the
            // value box sits right after the left button and is 60 wide.
            rowRects[i_3] = new int[]{rowX, rowY, resWidth, resHeight};
            int i_4 = LayoutHelper.quotientSumAll((int) short_1, 2, rowX, 40);
            int i_5 = LayoutHelper.sumDiffOffset(rowX, (int) short_1, i_1, -20);
            leftButtonRects[i_3] = new int[]{i_4, rowY, i_1, i_2};
            valueRects[i_3] = new int[]{i_4 + i_1, rowY, 60, i_2};
            rightButtonRects[i_3] = new int[]{i_5, rowY, i_1, i_2};
            rowY += resHeight + 20;
        }

        String[] vec = new String[]{"captiveSetting_open", "captiveSetting_return1"};
        OverlayManager.removeGroup(captiveCommandKey, true);
        OverlayManager.addGroup(captiveCommandKey);
        // Item 20 must be present in itemIds; findIndex returns -1 otherwise and the state lookup
        // below would throw.
        short nn = (short) (captiveIndex = findIndex((short) 20, itemIds));
        String openName;
        short iconUp;
        short iconDown;
        // Both branches use the same button name and differ only in the icon, which reflects
        // whether item 20 is currently off.
        if(itemStates[nn] == 0) {
            openName = vec[0];
            iconUp = iconIds[5];
            iconDown = iconIds[5];
        } else {
            openName = vec[0];
            iconUp = iconIds[10];
            iconDown = iconIds[10];
        }
        ButtonList.addIconButton(openName, 0, iconUp, iconDown);
        OverlayManager.addGroupItem(captiveCommandKey, vec[0], GameUi.dialogRect[0], GameUi.closeY);
        ButtonList.addIconButton(vec[1], 0, iconIds[7], iconIds[7]);
        short[] dialogRect1 = GameUi.dialogRect;
        OverlayManager.addGroupItem(captiveCommandKey, vec[1], dialogRect1[0] + dialogRect1[2] - buttonWidth, GameUi.closeY);
    }

    public static void drawAutoDonate() {
        GameUi.drawDialogTextShort((short) 12130);
        short[] dialogRect = GameUi.dialogRect;
        TipDialog.drawFrame(5, dialogRect[0] + 5, dialogRect[4] + 5, dialogRect[2] - 10, dialogRect[5] - 10);
        // Item 18 must be in itemIds; a -1 index would throw on the state lookup.
        short i_ = findIndex((short) 18, itemIds);
        if(itemStates[i_] == 0) {
            TipDialog.drawButtonIcon(40, OverlayManager.getGroupPositions("autoDonate")[0][0], OverlayManager.getGroupPositions("autoDonate")[0][1], iconIds[5], BaseInput.isPointAction(1, OverlayManager.getGroupPositions("autoDonate")[0][0], OverlayManager.getGroupPositions("autoDonate")[0][1], buttonWidth, buttonHeight) ? 2 : 0);
        } else {
            TipDialog.drawButtonIcon(40, OverlayManager.getGroupPositions("autoDonate")[0][0], OverlayManager.getGroupPositions("autoDonate")[0][1], iconIds[10], BaseInput.isPointAction(1, OverlayManager.getGroupPositions("autoDonate")[0][0], OverlayManager.getGroupPositions("autoDonate")[0][1], buttonWidth, buttonHeight) ? 2 : 0);
        }

        TipDialog.drawButtonIcon(40, OverlayManager.getGroupPositions("autoDonate")[1][0], OverlayManager.getGroupPositions("autoDonate")[1][1], iconIds[4], BaseInput.isPointAction(1, OverlayManager.getGroupPositions("autoDonate")[1][0], OverlayManager.getGroupPositions("autoDonate")[1][1], buttonWidth, buttonHeight) ? 2 : 0);
        TipDialog.drawButtonIcon(40, OverlayManager.getGroupPositions("autoDonate")[2][0], OverlayManager.getGroupPositions("autoDonate")[2][1], iconIds[7], BaseInput.isPointAction(1, OverlayManager.getGroupPositions("autoDonate")[2][0], OverlayManager.getGroupPositions("autoDonate")[2][1], buttonWidth, buttonHeight) ? 2 : 0);
        String s_ = LocalizedText.getText(2805, "di_自动捐献说明", null);
        BasePaint.setColor(65535);
        short[] dialogRect1 = GameUi.dialogRect;
        BasePaint.drawString(s_, dialogRect1[0] + 10, dialogRect1[4] + 10, 0);
        // Popup states 1 and 2 draw the tip box, state 3 draws the record list, and other values
        // draw nothing extra.
        if(popupState != 1 && popupState != 2) {
            if(popupState == 3) {
                drawRecordList();
            }
        } else {
            TipDialog.drawTipBox();
        }

    }

    /**
     * Clears recordTime so the reply handler can tell that a fresh record request is pending;
     * loadServerStrings stamps it again.
     */
    public static void sendItemRecord(short short_) {
        BaseUtil.getCurTime();
        recordTime = 0L;
        String s_ = "vipitemIdRecord" + short_;
        BaseIO.openDos(s_);
        BaseIO.writeShort(s_, (short) short_);
        LayoutHelper.sendData(s_, s_, (short) 25123);
    }
}
