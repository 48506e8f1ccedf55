/*
 * Runs a four-page friend-invite screen whose page is held in pageState, and handles the server
 * replies that feed it. render draws the current page and updateState handles its input; the two
 * share the static rects, lists and menus that initLayout, initTaskLayout and initNewsLayout
 * build, so a layout must exist before its page is drawn. onDataReceived fills the invite text,
 * friend arrays and task arrays, builds the layout and opens page 1. From there the user can open
 * the news page, the step page or a task's detail page, and each one returns to page 1 by
 * rebuilding the layout. The remaining handlers parse reward, privilege, gift, purchase and
 * version replies read through BaseIO, updating PlayerData, the flags here and sometimes queueing
 * a follow-up packet.
 */
package valneRen.game.charge;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.extAPI.ExtAPI;
import scriptAPI.extAPI.TencentOpenAPI;

import valneRen.conn.NetRespPoller;
import valneRen.conn.PacketBuffer;
import valneRen.data.PlayerData;
import valneRen.data.TaskTable;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.gameHD.TipPanel;

public class FriendInviteManager {
    /**
     * Set only by onPrivilegeReceived: 0 on the first type-1 reply, 1 on later ones, 2 for type 2,
     * 3 for any other type.
     */
    public static int dataState = -1;
    public static byte pageState = 0;   // 1 好友界面 2 最新动态 3 邀请步骤 4 任务详情
    /**
     * Last mode passed to requestGiftInfo; -1 means that call queued no packet.
     */
    public static int requestMode = -1;

    /**
     * Both set to 10 by initLayout; they inset the two columns from the content rect horizontally
     * and vertically.
     */
    public static int itemPadding = 0;
    public static int inviteState = 0;
    public static int serverVersion = -1;
    public static int serverSubVersion = 0;
    public static int serverIndex = -1;
    public static String inviteText = "";
    /**
     * Parallel to friendNames and sized by the friend count in onDataReceived; render reads
     * friendNames by list row, and the row count comes from this array's length.
     */
    public static long[] friendIds = null;
    public static String[] friendNames = null;
    /**
     * The four task arrays are parallel and are always replaced together, by onDataReceived or
     * readTaskList, so one index names the same task in each.
     */
    public static long[] taskIds = null;
    public static String[] taskTitles = null;
    public static String[] taskTargets = null;
    public static String[] taskRewards = null;
    public static String[] newsItems = null;
    /**
     * Row into the task arrays shown on page 4; readTaskList reads it and may leave page 4 when
     * the row no longer holds the same task.
     */
    public static int selectedTask = 0;
    /**
     * Second part of the formatted string in onBuyOrderResult, later handed to the buy dialog by
     * onBuyOrderConfirmed.
     */
    public static String buyOrder = "";
    /**
     * One row per reward entry of a type-2 privilege reply, as {index, rewardType}; an empty entry
     * has index -1 and rewardType left at 0.
     */
    public static short[][] rewardTable;
    /**
     * Which control on page 1 has focus: 0 the comfriend menu, 1 the friend list, 3 the task
     * button menu.
     */
    public static int friendTab = 0;
    /**
     * Focus on the news page: 0 the news list, 1 the return menu.
     */
    public static int newsTab = 0;
    /**
     * Three step titles and three descriptions, set together when the step page opens; render
     * walks exactly three of each.
     */
    public static String[] processTitles;
    public static String[] processDescs;
    /**
     * Each rect is {x, y, width, height}, except the list rects read through ScrollList, which
     * also carry a scroll offset at [4].
     */
    public static short[] panelRect;
    public static short[] contentRect;
    public static short[] inviteListRect;
    public static short[] taskRect;
    public static short[] inviteDetailRect;
    public static short[] taskItemRect;
    public static short[] newsItemRect;
    public static short[] processRect;
    /**
     * Pixel offset of the news marquee on page 1; render adds 2 to it each frame and initLayout
     * resets it to 0.
     */
    public static int scrollX = 0;
    public static int processHeight = 0;
    /**
     * Each of these flags is 0 or 1; page 3 accepts a confirm only when processReady is 1, and
     * page 4 only when taskAwardReady is 1.
     */
    public static int friendDataReady = 0;
    public static int taskDataReady = 0;
    public static int processReady = 0;//流程
    public static int taskAwardReady = 0;//领奖
    public static int itemSpacing = 0;

    public static short[][] vipSlots =  {{5, 1}, {5, 3}, {5, 5}, {5, 7}, {5, 9}, {5, 11}};
    public static short[][] svipSlots = {{5, 1}, {5, 3}, {5, 5}, {5, 7}, {5, 9}, {5, 11}};
    public static short[][] goldSlots = {{5, 1}, {5, 3}, {5, 5}, {5, 7}, {5, 9}, {5, 11}};
    public static short[][] giftSlots = {{5, 1}, {5, 3}, {5, 5}, {5, 7}, {5, 9}, {5, 11}};
    public static String noticeBenefits = "此外，您还享受全场道具8折优惠，双倍升级礼包等尊贵特权！";

    public static String noticeOwnerGift = "您是黄钻贵族，我们为你准备了以下价值24Q币的大礼包：";


    public static boolean friendRewardDone = false;
    public static int updateCode = -1;
    public static short[][] diamondSlots = {{5, 1}, {5, 3}, {5, 5}, {5, 7}, {5, 9}, {5, 11}};
    public static String noticeBecomeGift = "成为黄钻贵族，将可获得以下价值24Q币的大礼包：";
    public static boolean rewardDone = false;
    public static String privilegeVipKey = "privilegeVip";

    /**
     * requestGiftInfo sets this to 6; the level branch of onGiftStatusReceived then overwrites it
     * with -1.
     */
    public static int pendingState = 0;
    public static int vipLevel = 0;

    /**
     * Draws the page chosen by pageState from rects built earlier, then draws the tip box over the
     * page while TipDialog reports it closable. Page 1 holds the invite column, the task column
     * and a scrolling news bar; page 2 the news list; page 3 the steps; page 4 one task's detail.
     */
    public static void render() {
        int rewardY;
        int textTop;
        int sectionWidth;
        int sectionHeight;
        int lineHeight;
        int i;
        int textY;

        if (pageState == 1) {
            TipPanel.drawBackground(panelRect[0], panelRect[1], panelRect[2], panelRect[3], 8307);
            GameUi.drawClippedBar(contentRect[0], contentRect[1], contentRect[2], contentRect[3]);
            TipDialog.drawFrame(5, inviteListRect[0], inviteListRect[1], inviteListRect[2], inviteListRect[3]);
            TipDialog.drawFrame(5, taskRect[0], taskRect[1], taskRect[2], taskRect[3]);
            TipDialog.drawOption(inviteListRect[0] + 5, inviteListRect[1] + 5, 20, inviteListRect[2] - 10, 4738, false);
            int inviteOptionX = inviteListRect[0] + 5;
            // The invite text box starts below the title option, whose height sumWithFontWidth
            // adds to the column top with a 5 px gap.
            int inviteOptionY = LayoutHelper.sumWithFontWidth(20, inviteListRect[1], 5);
            int inviteOptionWidth = inviteListRect[2] - 10;
            int optionHeight = 60;
            TipDialog.drawFrame(5, inviteOptionX, inviteOptionY, inviteOptionWidth, optionHeight);
            BasePaint.setColor(65280);
            LayoutHelper.drawTextFontOffset(optionHeight, 2, inviteOptionY, inviteText,
                    LayoutHelper.textOffsetX(inviteText, inviteOptionWidth, 2, inviteOptionX), 0);
            // Same base sum that initLayout uses for rowOffset (title height + top + 5 + 5 + 60 +
            // 5), so this second option lines up with the buttons placed there.
            TipDialog.drawOption(inviteListRect[0] + 5,
                    TipDialog.styleHeight(20) + inviteListRect[1] + 5 + 5 + optionHeight + 5, 20,
                    inviteListRect[2] - 10, 4729, false);
            TipDialog.drawOption(taskRect[0] + 5, taskRect[1] + 5, 20, taskRect[2] - 10, 6753, false);

            // 底部滚动显示最新动态
            int textX = TipDialog.styleWidth(41) + contentRect[0] + 10;
            // The news bar shares its y with the bottom buttons, which placeMenuItem puts 15 above
            // the panel bottom. Its width leaves out 20 px of padding plus the widths of the left
            // button (style 41) and the right button (style 40), so the bar fits between them.
            // textTop is rewardY minus half of (style-40 height + bar height); for example, with
            // heights 30 and 14 and rewardY 300, textTop is 278.
            rewardY = panelRect[1] + panelRect[3] - 15;
            lineHeight = 11;
            textTop = rewardY - (TipDialog.styleHeight(40) + TipDialog.styleHeight(lineHeight)) / 2;
            sectionWidth = contentRect[2] - 20 - TipDialog.styleWidth(40) - TipDialog.styleWidth(41);
            sectionHeight = TipDialog.styleHeight(lineHeight);
            TipDialog.drawTextBar(textX, textTop, lineHeight, sectionWidth, "", false);
            if (newsItems != null) {
                BasePaint.setColor(65280);
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(textX, textTop, sectionWidth, sectionHeight);
                // Items lie end to end with 10 px gaps, starting scrollX to the left of the bar;
                // growing scrollX by 2 each frame moves the whole row left.
                int startX = textX - scrollX;
                scrollX += 2;
                int hasContent = 0;
                for (int j = 0; j < newsItems.length; j++) {
                    int itemWidth = BasePaint.getStringWidth(newsItems[j]);
                    // An item wholly outside the clip is not drawn, but startX still advances past
                    // it so the items after it keep their places.
                    if (startX > textX + sectionWidth || startX + itemWidth < textX) {
                        startX += itemWidth + 10;
                        continue;
                    }
                    BasePaint.drawString(newsItems[j], startX, (sectionHeight - BasePaint.getFontHeight()) / 2 + textTop, 0);
                    startX += itemWidth + 10;
                    hasContent = 1;
                }
                // Once every item has left the bar, scrollX becomes -sectionWidth + 10, which puts
                // startX at textX + sectionWidth - 10. With a width of 200, scrollX is -190 and
                // the row starts again 10 px inside the right edge.
                if (hasContent == 0) {
                    scrollX = -sectionWidth + 10;
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
            MenuStore.drawMenu("comfriend", friendTab == 0, true);
            // With no friend rows, only an empty frame is drawn, 20 px wider so that it covers the
            // scroll-bar column as well.
            if (ScrollList.getCount("iteminvitefriend") <= 0) {
                TipDialog.drawFrame(5, inviteDetailRect[0], inviteDetailRect[1],
                        inviteDetailRect[2] + 20, inviteDetailRect[3]);
                TipDialog.drawText("", inviteDetailRect[0] + 5,
                        inviteDetailRect[1] + 5, 8321219, 0, 0);
            } else {
                short[] listRect = ScrollList.getRect("iteminvitefriend");
                short left = listRect[0];
                short top = listRect[1];
                short width = listRect[2];
                short viewHeight = listRect[3];
                // When drawScrollBar returns false, rows widen by 20 px into the column the bar
                // would use.
                int drawWidth = width + (ScrollList.drawScrollBar("iteminvitefriend", left + width, top, viewHeight) ? 0 : 20);
                int itemHeight = LayoutHelper.calcItemHeight("iteminvitefriend", listRect[5], 3);
                short scroll = listRect[4];
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(left, top, drawWidth, viewHeight);
                for (i = 0; i < ScrollList.getCount("iteminvitefriend"); i++) {
                    int itemOffset = ScrollList.getItemOffset("iteminvitefriend", i);
                    // Rows whose bottom is at or above the view top, or whose top is below the
                    // view bottom, after subtracting the scroll, are skipped.
                    if (itemOffset + itemHeight - scroll <= 0 || itemOffset - scroll > viewHeight) {
                        continue;
                    }
                    textY = top + itemOffset - scroll;
                    TipDialog.drawFrame(5, left, textY, drawWidth, itemHeight);
                    BasePaint.setColor(65280);
                    // friendNames is indexed by row, so this relies on the list having exactly
                    // friendIds.length rows, as initLayout creates it.
                    LayoutHelper.drawTextFontOffset(itemHeight, 2, textY, friendNames[i],
                            LayoutHelper.textOffsetX(friendNames[i], drawWidth - 5, 2, left + 5), 0);
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
            if (ScrollList.getCount("itemfriendtask") <= 0) {
                TipDialog.drawFrame(14, taskItemRect[0], taskItemRect[1], taskItemRect[2], taskItemRect[3]);
                TipDialog.drawText("", taskItemRect[0] + 5, taskItemRect[1] + 5,
                        8321219, 0, 0);
            } else {
                // The task list's scroll bar sits 3 px right of the rect, and when it is not drawn
                // the rows get the same 20 px widening as the friend list.
                int drawWidth = taskItemRect[2] + (ScrollList.drawScrollBar("itemfriendtask", taskItemRect[0] + taskItemRect[2] + 3, taskItemRect[1], taskItemRect[3]) ? 0 : 20);
                int itemHeight = LayoutHelper.calcItemHeight("itemfriendtask", ScrollList.getRect("itemfriendtask")[5], 3);
                short scroll = ScrollList.getRect("itemfriendtask")[4];
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(taskItemRect[0], taskItemRect[1] - 3, drawWidth,
                        taskItemRect[3]);
                for (i = 0; i < ScrollList.getCount("itemfriendtask"); i++) {
                    int itemOffset = ScrollList.getItemOffset("itemfriendtask", i);
                    if (itemOffset + itemHeight - scroll <= 0 || itemOffset - scroll > taskItemRect[3]) {
                        continue;
                    }
                    textY = taskItemRect[1] + itemOffset - scroll;
                    TipDialog.drawFrame(5, taskItemRect[0], textY, drawWidth, itemHeight);
                    String actionId = "checkDetail" + i;
                    String receiveId = "receiveAward" + i;
                    BasePaint.setColor(65280);
                    String title = "任务:" + taskTitles[i];
                    int labelX = taskItemRect[0] + 5;
                    // The title takes its y from the checkDetail button, which updateState moves
                    // with the scroll each frame, so the text stays beside its button and centred
                    // on the button height.
                    int detailY = MenuStore.getItemY("comfriendtask", actionId);
                    BasePaint.drawString(title, labelX,
                            (ButtonList.getButtonHeight(actionId) - BasePaint.getFontHeight()) / 2 + detailY, 0);
                    int receiveY = MenuStore.getItemY("comfriendtask", receiveId);
                    // The reward label is placed from the receive button's y. For example, with a
                    // 40 px button and a 12 px font, (40 - 72 - 4) / 2 = -18, so the label sits at
                    // receiveY - 8.
                    int labelY = (ButtonList.getButtonHeight(receiveId) - BasePaint.getFontHeight() * 3 * 2 - 4) / 2
                            + receiveY + 10;
                    BasePaint.setColor(16776960);
                    BasePaint.drawString("[累积奖励]", labelX, labelY, 0);
                    int rewardTextY = LayoutHelper.fontHeightPlusSum(5, labelY);
                    BasePaint.setColor(GameUi.colorPalette[0]);
                    String reward = taskRewards[i];
                    int labelWidth = BasePaint.getStringWidth("[累积奖励]");
                    LayoutHelper.drawTextScaled(taskRewards[i], labelWidth, 2, labelX, reward, rewardTextY, 0);
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
            // The task buttons are drawn after the rows so that they sit on top; they are
            // highlighted only while friendTab is 3.
            MenuStore.drawMenu("comfriendtask", friendTab == 3, true);
        } else if (pageState == 2) {
            GameUi.drawDialogText("最新动态");
            TipDialog.drawFrame(5, GameUi.dialogRect[0] + 5, GameUi.dialogRect[4] + 5,
                    GameUi.dialogRect[2] - 10, GameUi.dialogRect[5] - 10);
            MenuStore.drawMenu("comlistnews", newsTab == 1, true);
            if (ScrollList.getCount("itemlistnews") <= 0) {
                // updateState sets newsItems to null before requesting news, so null means the
                // request is pending; an array with no items means there is no news.
                String message = newsItems == null ? "数据请求中..." : "当前无最新动态";
                TipDialog.drawText(message, newsItemRect[0] + 5, newsItemRect[1] + 5,
                        8321219, 0, 0);
            } else {
                short[] listRect = ScrollList.getRect("itemlistnews");
                short left = listRect[0];
                short top = listRect[1];
                short width = listRect[2];
                short viewHeight = listRect[3];
                // The news scroll bar is inset 5 px at the top and bottom of the list rect.
                int drawWidth = width + (ScrollList.drawScrollBar("itemlistnews", left + width, top + 5,
                        viewHeight - 10) ? 0 : 20);
                int itemHeight = LayoutHelper.calcItemHeight("itemlistnews", listRect[5], 3);
                short scroll = listRect[4];
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(left, top, drawWidth, viewHeight);
                for (i = 0; i < ScrollList.getCount("itemlistnews"); i++) {
                    int itemOffset = ScrollList.getItemOffset("itemlistnews", i);
                    if (itemOffset + itemHeight - scroll <= 0 || itemOffset - scroll > viewHeight) {
                        continue;
                    }
                    textY = top + itemOffset - scroll;
                    TipDialog.drawFrame(5, left, textY, drawWidth, itemHeight);
                    BasePaint.setColor(65280);
                    int[] itemClip = BasePaint.getClip();
                    BasePaint.setClip(left, top, drawWidth, viewHeight);
                    LayoutHelper.drawTextFontOffset(itemHeight, 2, textY, newsItems[i],
                            left + 5, 0);
                    BasePaint.setClip(itemClip[0], itemClip[1], itemClip[2], itemClip[3]);
                    // The selected row gets a frame 3 px larger on every side, but only while the
                    // list rather than the return menu has focus.
                    if (ScrollList.getSelected("itemlistnews") == i && newsTab == 0) {
                        TipDialog.drawFrame(3, left - 3, textY - 3, drawWidth + 6,
                                itemHeight + 6);
                    }
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
        } else if (pageState == 3) {
            GameUi.drawDialogTextShort((short) 6755);
            TipDialog.drawFrame(5, GameUi.dialogRect[0] + 5, GameUi.dialogRect[4] + 5,
                    GameUi.dialogRect[2] - 10, GameUi.dialogRect[5] - 10);
            MenuStore.drawMenu("comlistprocess", true, true);
            short[] rect = ButtonList.getRect("infoPanelProcess");
            int drawWidth = rect[2] + (ButtonList.drawScrollBar("infoPanelProcess", rect[0] + rect[2], rect[1] + 5, rect[3] - 10) ? 0 : 20);
            short scroll = rect[4];
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(rect[0], rect[1], drawWidth, rect[3]);
            String preceding = "";
            for (i = 0; i < 3; i++) {
                BasePaint.setColor(8321219);
                BasePaint.drawString(processTitles[i],
                        rect[0], rect[1] +
                                TipDialog.measureText(preceding, processRect[2]) - scroll, 0);
                BasePaint.setColor(GameUi.colorPalette[0]);
                BasePaint.drawStringRect(processDescs[i], rect[0], rect[1] +
                        TipDialog.measureText(preceding +
                                processTitles[i], processRect[2]) - scroll, rect[0], rect[1],
                        processRect[2], processRect[3]);
                // preceding grows by one full pair each pass, which gives the next title its
                // offset.
                preceding = preceding + processTitles[i] + processDescs[i];
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        } else if (pageState == 4) {
            GameUi.drawDialogTextShort((short) 6754);
            LayoutHelper.placeAndShowText(GameUi.dialogRect[5], -10, 5, GameUi.dialogRect[0] + 5, GameUi.dialogRect[4] + 5, GameUi.dialogRect[2] - 10, "comlisttaskdetail", true, true);
            int panelX = GameUi.dialogRect[0] + 5;
            int panelY = GameUi.dialogRect[4] + 5;
            int panelWidth = GameUi.dialogRect[2] - 10;
            int panelHeight = GameUi.dialogRect[5] - 10;
            int headerY = panelY + 5;
            int labelX = LayoutHelper.setColorDrawTextSumReturn(panelX, 5, 8321219, "任务信息", headerY, 0);
            int taskTitleY = GameUi.fontHeight + 5 + headerY;
            BasePaint.setColor(8388352);
            BasePaint.drawString("任务:" + taskTitles[selectedTask], labelX,
                    taskTitleY, 0);
            int targetY = LayoutHelper.setColorSum(GameUi.fontHeight, 5, taskTitleY, 8421504);
            BasePaint.drawStringRect("目标：" + taskTargets[selectedTask], labelX, targetY,
                    panelX, targetY, panelWidth, panelHeight);
            rewardY = GameUi.dialogRect[4] + GameUi.dialogRect[5] - 10 - GameUi.fontHeight * 2;
            BasePaint.setColor(16776960);
            BasePaint.drawString("【累积奖励】", labelX, rewardY, 0);
            String reward = taskRewards[selectedTask];
            int labelWidth = BasePaint.getStringWidth("【累积奖励】");
            int offsetX = LayoutHelper.textOffsetX(taskRewards[selectedTask], labelWidth, 2, labelX);
            LayoutHelper.setColorDrawTextSumSimple(rewardY, GameUi.fontHeight, 8421504, reward, offsetX, 0);
        }
        // The tip box is drawn last so that it lies over whichever page was drawn.
        if (TipDialog.isClosable()) {
            TipDialog.drawTipBox();
        }
    }

    /**
     * Reads a result byte, a message and a formatted string. A zero result whose split gives
     * exactly two parts sends the first part as the serial in an order-serial request (type 16),
     * with the session and role id, and keeps the second part in buyOrder. Any other reply shows
     * the message. TipPanel is switched off either way.
     */
    public static void onBuyOrderResult(String var0) {
        byte result = BaseIO.readByte(var0);
        String message = BaseIO.readUTF(var0);
        String formatted = BaseIO.readUTF(var0);
        String[] parts;
        if (result == 0 && (parts = ExtAPI.split(
                "`" + formatted + "`", "`")) != null && parts.length == 2) {
            String orderId = parts[0];
            buyOrder = parts[1];
            StringBuilder builder = LayoutHelper.newBuilderWith("asset/charge/order-serial.action?session=");
            LayoutHelper.appendFourText(builder, NetRespPoller.lastSelectedUrl, "&serial=", orderId, "&characterId=");
            // The request URL is the path, then lastSelectedUrl as the session, the serial and the
            // current role id, in that order.
            NetRespPoller.request(16, builder.append(PlayerData.currentRoleId).toString());
            TipDialog.showLoading("请求购买中...");
        } else {
            TipDialog.showTip(message);
        }
        TipPanel.setActive(false);
    }

    /**
     * On success the reply carries a status byte, money, two longs and the task table before the
     * message; on failure only the message follows the result byte, so the reads must stay in this
     * order. In both cases it marks friend data ready and queues packet 24583 with one zero byte.
     */
    public static void onFriendRewardResult(String var0) {
        byte result = BaseIO.readByte(var0);
        if (result == 0) {
            PlayerData.setStatus(BaseIO.readByte(var0));
            PlayerData.money = BaseIO.readLong(var0);
            PlayerData.accumulatedHoursA = BaseIO.readLong(var0);
            PlayerData.accumulatedHoursB = BaseIO.readLong(var0);
            TaskTable.readData(var0);
        }
        String message = BaseIO.readUTF(var0);
        if (result == 0) {
            message = LayoutHelper.concatText("领取成功!\n", message);
            friendRewardDone = true;//领奖完成
        }
        TipDialog.showResult(message, 1);
        friendDataReady = 1;
        PacketBuffer.addPacket((short) 24583, new byte[]{0});
    }

    /**
     * Same field layout as onFriendRewardResult. It also marks the tip dialog closable, so
     * updateState only checks the result until the tip is dismissed, and it queues packet 24585.
     */
    public static void onGiftRewardResult(String var0) {
        byte result = BaseIO.readByte(var0);
        if (result == 0) {
            PlayerData.setStatus(BaseIO.readByte(var0));
            PlayerData.money = BaseIO.readLong(var0);
            PlayerData.accumulatedHoursA = BaseIO.readLong(var0);
            PlayerData.accumulatedHoursB = BaseIO.readLong(var0);
            TaskTable.readData(var0);
        }
        String message = BaseIO.readUTF(var0);
        if (result == 0) {
            message = LayoutHelper.concatText("领取成功!\n", message);
            rewardDone = true;
        }
        TipDialog.showResult(message, 1);
        TipDialog.closable = true;
        taskDataReady = 1;
        PacketBuffer.addPacket((short) 24585, new byte[]{0});
    }

    public static void onGiftStatusReceived(String var0) {
        // A first byte of -1 means failure. Otherwise a further byte is read and tested for 0, and
        // any other value falls through to the level check.
        if (BaseIO.readByte(var0) == -1) {
            if (taskDataReady == 0) {
                TipDialog.showTip("更新失败！");
                FriendInviteManager.requestGiftInfo(-1);
            }
        } else if (BaseIO.readByte(var0) == 0) {
            // A short of -1 after a zero byte also counts as failure. Otherwise, while task data
            // is not ready yet, it asks for gift info with mode 1, which queues the packet.
            if ((updateCode = BaseIO.readShort(var0)) == -1) {
                TipDialog.showTip("更新失败！");
                FriendInviteManager.requestGiftInfo(-1);
                return;
            }
            if (taskDataReady == 0) {
                TipDialog.closable = false;
                FriendInviteManager.requestGiftInfo(1);
            }
        } else {
            byte level = PlayerData.type;
            if (level >= 60) {
                TipDialog.closable = false;
            } else {
                if (taskDataReady != 0) {
                    return;
                }
                // The required level is the next multiple of 10 above type. For example, 43 has
                // remainder 3 and gives 50, and 40 has remainder 0 and also gives 50.
                int remainder = level % 10;
                TipDialog.showTip(LayoutHelper.newBuilderWith("您需要达到").append((PlayerData.type + (remainder != 0 ? 10 - remainder : 10))).append("级才能领取").toString());
            }
            // This line is reached both when the level is 60 or more and when a lower level is
            // shown the message; the -1 written here replaces the 6 that requestGiftInfo sets.
            FriendInviteManager.requestGiftInfo(-1);
            pendingState = -1;
        }
    }

    /**
     * The string "-1" marks a failed order; any other value opens the buy dialog with the buyOrder
     * kept by onBuyOrderResult, so that reply must come first.
     */
    public static void onBuyOrderConfirmed(String var0) {
        TipDialog.closable = false;
        if (var0.equals("-1")) {
            TipPanel.busy = false;
            TipPanel.showMessage("购买失败！", 1);
        } else {
            TipPanel.busy = false;
            TencentOpenAPI.showBuyDialog(buyOrder);
        }
    }

    /**
     * Reads the reward fields on success, then the message, then a full task list. The task rows
     * are rebuilt from the new arrays, and readTaskList may first have moved page 4 back to page
     * 1.
     */
    public static void onTaskRewardResult(String var0) {
        byte result = BaseIO.readByte(var0);
        if (result == 0) {
            PlayerData.setStatus(BaseIO.readByte(var0));
            PlayerData.money = BaseIO.readLong(var0);
            PlayerData.accumulatedHoursA = BaseIO.readLong(var0);
            PlayerData.accumulatedHoursB = BaseIO.readLong(var0);
            TaskTable.readData(var0);
        }
        String message = BaseIO.readUTF(var0);
        readTaskList(var0);
        initTaskLayout();
        TipDialog.showResult(result == 0 ? LayoutHelper.concatText("领取成功!\n", message) : message, 1);
    }

    /**
     * Reads in this order: a long that is discarded, the invite text, an int friend count with id
     * and name pairs, then a byte task count with id, title, target and reward for each task. The
     * task count is a signed byte, so at most 127 tasks can arrive, and a negative count makes the
     * array creation throw.
     */
    public static void onDataReceived(String buffer) {
        BaseIO.readLong(buffer);
        inviteText = BaseIO.readUTF(buffer);
        int friendCount = BaseIO.readInt(buffer);
        friendIds = new long[friendCount];
        friendNames = new String[friendCount];
        for (int i = 0; i < friendCount; i++) {
            friendIds[i] = BaseIO.readLong(buffer);
            friendNames[i] = BaseIO.readUTF(buffer);
        }
        int taskCount = BaseIO.readByte(buffer);
        taskIds = new long[taskCount];
        taskTitles = new String[taskCount];
        taskTargets = new String[taskCount];
        taskRewards = new String[taskCount];
        for (int i = 0; i < taskCount; i++) {
            taskIds[i] = BaseIO.readLong(buffer);
            taskTitles[i] = BaseIO.readUTF(buffer);
            taskTargets[i] = BaseIO.readUTF(buffer);
            taskRewards[i] = BaseIO.readUTF(buffer);
        }
        // The layout is built before pageState is set to 1, so render never draws page 1 without
        // its rects.
        TipDialog.closable = false;
        initLayout();
        pageState = 1;
    }

    /**
     * Handles one frame of input for the current page. It returns -1 when the user leaves page 1
     * through back or return, or when pageState is none of 1 to 4, and 0 in every other case.
     * While the tip dialog is closable, only checkResult runs.
     */
    public static int updateState() {
        if (TipDialog.isClosable()) {
            TipDialog.checkResult();
        } else {
            int status;
            if (pageState == 1) {
                // Input 0 lets the menus and lists be polled below; input 2 is treated as
                // activating whatever control has focus.
                int result = TipDialog.pollInput();
                int selectedMenu;//点击对应页
                select:
                {
                    if (result == 0) {
                        // A zero from handleBackInput is treated as back and leaves the screen at
                        // once.
                        if (TipPanel.handleBackInput() == 0) {
                            selectedMenu = 0;
                            break select;
                        }
                        // pollMenu gets 3 for the focused menu and 2 otherwise; a result ending in
                        // "2" activates the menu, and one ending in "1" moves focus to it and
                        // stops this frame.
                        String buttonResult = MenuStore.pollMenu("comfriend", friendTab == 0 ? 3 : 2);
                        if (buttonResult.endsWith("2")) {
                            result = 2;
                        } else if (buttonResult.endsWith("1")) {
                            friendTab = 0;
                            selectedMenu = -1;
                            break select;
                        }
                        buttonResult = MenuStore.pollMenu("comfriendtask", friendTab == 3 ? 3 : 2);
                        if (buttonResult.endsWith("2")) {
                            result = 2;
                        } else if (buttonResult.endsWith("1")) {
                            friendTab = 3;
                            selectedMenu = -1;
                            break select;
                        }
                        // A list result equal to the row count gives focus back to the comfriend
                        // menu; a result of -100 or below, or 10000 or above, gives focus to the
                        // list.
                        int result2 = ScrollList.pollInput("iteminvitefriend", friendTab == 1 ? 3 : 2);
                        if (ScrollList.getCount("iteminvitefriend") != 0) {
                            if (result2 == ScrollList.getCount("iteminvitefriend")) {
                                if (ScrollList.getCount("iteminvitefriend") - 1 == ScrollList.getCount("iteminvitefriend") -
                                        1) {
                                    friendTab = 0;
                                }
                            } else if (result2 <= -100 || result2 >= 10000) {
                                friendTab = 1;
                            }
                        }
                        // The two buttons of each task row are moved every frame to follow the
                        // list scroll. The detail button goes at (h - 2b) / 3 and the receive
                        // button at (2h - b) / 3 into the row; with h 80 and b 20 these are 13 and
                        // 46.
                        short scroll = ScrollList.getRect("itemfriendtask")[4];
                        if (ScrollList.getCount("itemfriendtask") > 0) {
                            int itemHeight = LayoutHelper.calcItemHeight("itemfriendtask", ScrollList.getRect("itemfriendtask")[5], 4);
                            String[][] buttonIds = new String[ScrollList.getCount("itemfriendtask")][2];
                            int buttonWidth = TipDialog.styleWidth(41);
                            int buttonHeight = TipDialog.styleHeight(41);
                            for (int i = 0; i < ScrollList.getCount("itemfriendtask"); i++) {
                                buttonIds[i][0] = LayoutHelper.concatStringInt("checkDetail", i);
                                buttonIds[i][1] = LayoutHelper.concatStringInt("receiveAward", i);
                                String detailId = buttonIds[i][0];
                                int detailX = LayoutHelper.sumMinusDiff(taskRect[0], taskRect[2], -30, buttonWidth);
                                int detailOffset = LayoutHelper.subtextWidthOffset("itemfriendtask", i, taskItemRect[1], scroll);
                                MenuStore.moveItem("comfriendtask", detailId, detailX,
                                        (itemHeight - buttonHeight * 2) / 3 + detailOffset);
                                String receiveId = buttonIds[i][1];
                                int receiveX = LayoutHelper.sumMinusDiff(taskRect[0], taskRect[2], -30, buttonWidth);
                                int receiveOffset = LayoutHelper.subtextWidthOffset("itemfriendtask", i, taskItemRect[1], scroll);
                                MenuStore.moveItem("comfriendtask", receiveId, receiveX,
                                        (itemHeight * 2 - buttonHeight) / 3 + receiveOffset);
                            }
                        }
                    }
                    if (result != 2) {
                        selectedMenu = -1;
                    } else if (friendTab == 0) {
                        byte selected = MenuStore.getSelected("comfriend");
                        if (selected != MenuStore.getItemCount("comfriend") - 1) {
                            if (selected == 2) {
                                selectedMenu = 2;
                            } else if (selected == 1) {
                                selectedMenu = 1;
                            } else if (selected == 0) {
                                selectedMenu = 4;
                            } else {
                                selectedMenu = -1;
                            }
                        } else {
                            selectedMenu = 0;
                        }
                    } else if (friendTab == 3) {
                        // Any activation while the task menu has focus is resolved from that
                        // menu's own selection below.
                        selectedMenu = 3;
                    } else {
                        selectedMenu = -1;
                    }
                }
                if (selectedMenu == 0) {
                    status = -1;
                } else {
                    if (selectedMenu == 1) {
                        // Opens the step page. The whole text is measured at processRect's width
                        // plus 10 to give the scroll content height, and processReady is set last
                        // so the page only takes a confirm once the text is in place.
                        pageState = 3;
                        String[] titles = new String[]{"1、邀请好友\n", "2、成为密友\n", "3、领取奖励\n"};
                        String[] descs = new String[]{"邀请好友加入您所在的服务器\n\n", "受邀的QQ好友成功创建角色，即可与你结为密友关系\n\n", "随着密友等级提升、实力增强，您将获得丰厚奖励\n"};
                        processTitles = titles;
                        processDescs = descs;
                        int processX = (GameUi.screenW - 480) / 2;
                        int processY = (GameUi.screenH - 300) / 2;
                        MenuStore.clear("comlistprocess", true);
                        MenuStore.create("comlistprocess");
                        ButtonList.addButton("processReturn", 40, 2547, 2547, "返回", TipDialog.styleWidth(40));
                        MenuStore.addItem("comlistprocess", "processReturn", GameUi.dialogRect[0] + GameUi.dialogRect[2] - TipDialog.styleWidth(40), GameUi.closeY);
                        processRect = new short[]{(short) (GameUi.dialogRect[0] + 5), (short) (GameUi.dialogRect[4] + 5), (short) (GameUi.dialogRect[2] - 30), (short) (GameUi.dialogRect[5] - 10)};
                        ButtonList.setRect("infoPanelProcess", processRect);
                        int jj;
                        String content = "";
                        for (jj = 0; jj < 3; jj++) {
                            content = content + titles[jj] + descs[jj];
                        }
                        processHeight = TipDialog.measureText(content, processRect[2]) + 10;
                        ButtonList.setContentSize("infoPanelProcess", processRect[2], processHeight);
                        processReady = 1;
                    } else if (selectedMenu == 2) {
                        // Clears the news so render shows the loading text, rebuilds an empty
                        // list, then requests news with packet 24580; onNewsReceived fills the
                        // list later.
                        newsItems = null;
                        initNewsLayout();
                        PacketBuffer.addPacket((short) 24580, new byte[]{0});
                        newsTab = 0;
                        pageState = 2;
                    } else if (selectedMenu == 3) {
                        // Task buttons were added in pairs, detail then receive, so an even index
                        // opens detail and an odd one claims. For example, index 5 is the receive
                        // button of task 2.
                        byte idx = MenuStore.getSelected("comfriendtask");
                        int taskIdx = idx / 2;
                        if (idx % 2 == 0) {
                            // The bounds check guards against a menu left over from an older,
                            // longer task list.
                            if (taskIds != null && taskIdx < taskIds.length) {
                                selectedTask = taskIdx;
                                MenuStore.clear("comlisttaskdetail", true);
                                MenuStore.create("comlisttaskdetail");
                                ButtonList.addButton("friendtaskaword", 41, 2639, 2639,
                                        "领取奖励", TipDialog.styleWidth(40));
                                MenuStore.addItem("comlisttaskdetail",
                                        "friendtaskaword", GameUi.dialogRect[0], GameUi.closeY);
                                ButtonList.addButton("friendtaskreturn", 40, 2547, 2547, "返回", TipDialog.styleWidth(40));
                                MenuStore.addItem("comlisttaskdetail", "friendtaskreturn",
                                        GameUi.dialogRect[0] + GameUi.dialogRect[2] - TipDialog.styleWidth(40), GameUi.closeY);
                                taskAwardReady = 1;
                                pageState = 4;
                            }
                        } else if (taskIds != null && taskIdx < taskIds.length) {
                            long taskId = taskIds[taskIdx];
                            // The claim sends the task id as a long under packet 24579 and shows a
                            // loading tip until a reply arrives.
                            LayoutHelper.openWriteLongAndSend("data", "data", taskId, "data", "data", (short) 24579);
                            TipDialog.showLoading("领取奖励中...");
                        }
                    } else if (selectedMenu == 4) {
                        TencentOpenAPI.invikeFriend();
                    }
                    status = 0;
                }
            } else if (pageState == 2) {
                int result;
                news:
                {
                    // A zero from handleReturnButton returns to page 1 straight away.
                    if (GameUi.handleReturnButton() != 0) {
                        int input = TipDialog.pollInput();
                        if (input == 0) {
                            String resultxtw = MenuStore.pollMenu("comlistnews", newsTab == 1 ? 3 : 2);
                            if (resultxtw.endsWith("2")) {
                                input = 2;
                            } else if (resultxtw.endsWith("1")) {
                                newsTab = 1;
                                result = -1;
                                break news;
                            }
                            // On the news page, a list result of 10000 or above moves focus to the
                            // return menu, one of -100 or below moves it to the list, and one
                            // equal to the row count also moves it to the list.
                            int result2 = ScrollList.pollInput("itemlistnews", newsTab == 0 ? 3 : 2);
                            if (ScrollList.getCount("itemlistnews") != 0) {
                                if (result2 == ScrollList.getCount("itemlistnews")) {
                                    if (ScrollList.getCount("itemlistnews") - 1 == ScrollList.getCount("itemlistnews") -
                                            1) {
                                        newsTab = 0;
                                    }
                                } else if (result2 > -100) {
                                    if (result2 >= 10000) {
                                        newsTab = 1;
                                    }
                                } else {
                                    newsTab = 0;
                                }
                            }
                        }
                        // A confirm only closes the page while the return menu has focus; a
                        // confirm on a news row does nothing.
                        if (input == 2 && 1 == newsTab) {
                            result = 1;
                        } else {
                            result = -1;
                        }
                    } else {
                        result = 1;
                    }
                }
                if (result == 1) {
                    initLayout();
                    pageState = 1;
                }
                status = 0;
            } else if (pageState == 3) {
                int result;
                process:
                {
                    if (GameUi.handleReturnButton() != 0) {
                        int input = TipDialog.pollInput();
                        if (input == 0) {
                            String resultxtw = MenuStore.pollMenu("comlistprocess", 3);
                            if (resultxtw.endsWith("2")) {
                                input = 2;
                            } else if (resultxtw.endsWith("1")) {
                                result = -1;
                                break process;
                            }
                            // Lets the step text scroll; its result is not used.
                            ButtonList.pollInput("infoPanelProcess", 3);
                        }
                        // The return button is the page's only menu item, so any confirm returns
                        // once processReady is 1.
                        if (input == 2 && 1 == processReady) {
                            result = 1;
                        } else {
                            result = -1;
                        }
                    } else {
                        result = 1;
                    }
                }
                if (result == 1) {
                    initLayout();
                    pageState = 1;
                }
                status = 0;
            } else if (pageState == 4) {
                int result;
                detail:
                {
                    // On page 4 the result is the selected menu index: 0 is the claim button and 1
                    // the return button, in the order they were added.
                    if (GameUi.handleReturnButton() == 0) {
                        result = 1;
                    } else {
                        int input = TipDialog.pollInput();
                        if (input == 0) {
                            String resultxtw = MenuStore.pollMenu("comlisttaskdetail", 3);
                            if (resultxtw.endsWith("2")) {
                                input = 2;
                            } else if (resultxtw.endsWith("1")) {
                                result = -1;
                                break detail;
                            }
                        }
                        if (input == 2 && 1 == taskAwardReady) {
                            result = MenuStore.getSelected("comlisttaskdetail");
                        } else {
                            result = -1;
                        }
                    }
                }
                // Claiming from the detail page sends the same packet as the task row's receive
                // button and stays on page 4 until the reply arrives.
                if (result == 0) {
                    if (taskIds != null && selectedTask < taskIds.length) {
                        long taskId = taskIds[selectedTask];
                        LayoutHelper.openWriteLongAndSend("data", "data", taskId, "data", "data", (short) 24579);
                        TipDialog.showLoading("领取奖励中...");
                    }
                } else if (result == 1) {
                    initLayout();
                    pageState = 1;
                }
                status = 0;
            } else {
                // No page matches, so the caller receives -1.
                status = -1;
            }
            if (status == -1) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Clears serverVersion so that a later onVersionReceived can be told apart from old data. Mode
     * -1 only records its state; any other mode queues packet 24588 with an empty body, shows a
     * loading tip and sets closable to false. pendingState becomes 6 in every mode.
     */
    public static void requestGiftInfo(int var0) {
        serverVersion = -1;
        requestMode = var0;
        if (var0 != -1) {
            PacketBuffer.addPacket((short) 24588, new byte[0]);
            TipDialog.showLoading("信息加载中...");
            TipDialog.closable = false;
        }
        pendingState = 6;
    }

    /**
     * The first byte is a status, where 0 means success; the next byte is the privilege type,
     * stored in vipLevel. Every failure path shows its tip and falls back to mode -1 only while
     * friend data is not ready.
     */
    public static void onPrivilegeReceived(String var0) {
        if (BaseIO.readByte(var0) == 0) {
            byte byteType = BaseIO.readByte(var0);
            vipLevel = byteType;
            // For type 1, dataState changes before the server index is read, so it changes even
            // when that index is -1 and the reply counts as failed.
            if (byteType == 1) {
                if (dataState == -1) {
                    dataState = 0;
                } else {
                    dataState = 1;
                }
                if ((serverIndex = BaseIO.readShort(var0)) == -1) {
                    if (friendDataReady == 0) {
                        TipDialog.showTip("更新失败！");
                        FriendInviteManager.requestGiftInfo(-1);
                    }
                    return;
                }
                TipDialog.closable = false;
            } else if (byteType == 2) {
                // For type 2, a leading byte of -1 means failure. Otherwise the reply holds a
                // reward count, and for each entry an index byte, followed by a short only when
                // the index is not -1.
                if (BaseIO.readByte(var0) == -1) {
                    if (friendDataReady == 0) {
                        TipDialog.showTip("更新失败！");
                        FriendInviteManager.requestGiftInfo(-1);
                    }
                    return;
                }
                if (friendDataReady == 0) {
                    TipDialog.closable = false;
                }
                dataState = byteType;
                byte rewardCount = BaseIO.readByte(var0);
                rewardTable = new short[rewardCount][2];
                for (int i = 0; i < rewardCount; i++) {
                    byte index = BaseIO.readByte(var0);
                    if (index != -1) {
                        short rewardType = BaseIO.readShort(var0);
                        rewardTable[i][0] = index;
                        rewardTable[i][1] = rewardType;
                    } else {
                        rewardTable[i][0] = -1;
                    }
                }
            } else {
                // Any type other than 1 or 2 carries no more fields.
                dataState = 3;
            }
            // Reached only on success; until friend data is ready it sends the follow-up request
            // in mode 0.
            if (friendDataReady == 0) {
                FriendInviteManager.requestGiftInfo(0);
            }
        } else if (friendDataReady == 0) {
            TipDialog.showTip("更新失败！");
            FriendInviteManager.requestGiftInfo(-1);
        }
    }

    /**
     * Writes the goods id as a long and the amount as a short to the named stream, copies out the
     * bytes, closes the stream and queues them as packet 24587; the copy has to be taken before
     * the close.
     */
    public static void buyMallGood(long id, short amount) {
        BaseIO.openDos("buyMallGood");
        BaseIO.writeLong("buyMallGood", id);
        BaseIO.writeShort("buyMallGood", amount);
        byte[] data = BaseIO.dos2DataArray("buyMallGood");
        BaseIO.closeDos("buyMallGood");
        PacketBuffer.addPacket((short) 24587, data);
    }

    /**
     * Builds every page-1 rect, the comfriend menu and the friend list, then calls initTaskLayout,
     * which needs taskRect from here. It also resets the marquee, so each return to page 1 starts
     * the news bar again.
     */
    public static void initLayout() {
        scrollX = 0;
        itemPadding = 10;
        itemSpacing = 10;
        panelRect = GameUi.computeLayout();
        // The content rect is inset 25 px on the left and right, starts listTop below the panel
        // top, and differenceOffset derives its height from the panel height remaining below
        // listTop.
        contentRect = new short[]{(short) (panelRect[0] + 25), (short) (panelRect[1] + GameUi.listTop), (short) (panelRect[2] - 50), (short) LayoutHelper.differenceOffset(40, 25, panelRect[3] - GameUi.listTop)};
        // The two columns split the content width: each is (w - 2 * pad - pad / 2) / 2 wide with a
        // pad / 2 gap. For example, w 400 and pad 10 give 187, with the invite column at x + 10
        // and the task column at x + 202.
        inviteListRect = new short[]{(short) (contentRect[0] + itemPadding), (short) (contentRect[1] + itemSpacing), (short) ((contentRect[2] - itemPadding * 2 - itemPadding / 2) / 2), (short) (contentRect[3] - itemSpacing * 2)};
        taskRect = new short[]{(short) (contentRect[0] + itemPadding + inviteListRect[2] + itemPadding / 2), (short) (contentRect[1] + itemSpacing), (short) ((contentRect[2] - itemPadding * 2 - itemPadding / 2) / 2), (short) (contentRect[3] - itemSpacing * 2)};
        String[] inviteActions = new String[]{"inviteFriend", "checkInviteProcess", "newActivity", "inviteReturn"};
        String[] inviteLabels = new String[]{"邀请密友", "查看密友邀请步骤", "最新动态", "返回"};
        short[] leftIcons = new short[]{4756, 6747, 6744, 2547};
        short[] rightIcons = new short[]{-1, -1, -1, 2547};
        MenuStore.clear("comfriend", true);
        MenuStore.create("comfriend");
        short left = inviteListRect[0];
        // The button row begins below the invite text box, using the same base that render uses
        // for its second option.
        int rowOffset = LayoutHelper.sumWithFontWidth(20, TipDialog.styleHeight(20) + inviteListRect[1] + 5 + 5 + 60 + 5, 5);
        for (int i = 0; i < 4; i++) {
            // Button 0 is centred in the invite column under the text box, button 1 sits at the
            // bottom of the invite column, and buttons 2 and 3 sit on the bottom bar at the
            // content's left and right edges.
            if (i == 0) {
                ButtonList.addButton(inviteActions[i], 41, leftIcons[i], rightIcons[i], inviteLabels[i], TipDialog.styleWidth(41));
                MenuStore.addItem("comfriend", inviteActions[i],
                        (inviteListRect[2] - TipDialog.styleWidth(41)) / 2 + left, rowOffset);
            } else if (i == 1) {
                ButtonList.addButton(inviteActions[i], 19, leftIcons[i], rightIcons[i], inviteLabels[i], TipDialog.styleWidth(19));
                int itemX = LayoutHelper.remainderOffsetQuotient(19, inviteListRect[2], 2, left);
                LayoutHelper.placeMenuItem(19, inviteListRect[1] + inviteListRect[3] - 5, "comfriend",
                        inviteActions[i], itemX);
            } else {
                ButtonList.addButton(inviteActions[i], i == 2 ? 41 : 40, leftIcons[i], rightIcons[i], inviteLabels[i], TipDialog.styleWidth(6));
                int itemX = i == 2 ? contentRect[0] : contentRect[0] + contentRect[2] - TipDialog.styleWidth(40);
                LayoutHelper.placeMenuItem(40, panelRect[1] + panelRect[3] - 15, "comfriend",
                        inviteActions[i], itemX);
            }
        }
        // One 50 px row per friend. Rows are added only when createList returns 0, and the count
        // comes from friendIds, which render relies on when it reads friendNames.
        ScrollList.removeList("iteminvitefriend");
        int itemCount = friendIds != null ? friendIds.length : 0;
        // The list fills the invite column between the button row and the bottom steps button,
        // leaving 10 px of margin.
        inviteDetailRect = new short[]{(short) (inviteListRect[0] + 5), (short) LayoutHelper.sumWithFontWidth(41, rowOffset, 5), (short) (inviteListRect[2] - 30), (short) (inviteListRect[1] + inviteListRect[3] - (TipDialog.styleHeight(41) + rowOffset + 5) - 10 - TipDialog.styleHeight(19))};
        if (ScrollList.createList("iteminvitefriend", inviteDetailRect) == 0) {
            for (int i = 0; i < itemCount; i++) {
                ScrollList.addItem("iteminvitefriend", 50);
            }
        }
        initTaskLayout();
    }

    public static void initNewsLayout() {
        // The news list fills the dialog content, 5 px inside, and is 30 px narrower than the
        // dialog; its return button is aligned to the dialog's right edge at closeY.
        newsItemRect = new short[]{(short) (GameUi.dialogRect[0] + 5), (short) (GameUi.dialogRect[4] + 5), (short) (GameUi.dialogRect[2] - 30), (short) (GameUi.dialogRect[5] - 10)};
        MenuStore.clear("comlistnews", true);
        MenuStore.create("comlistnews");
        ButtonList.addButton("NewsReturn", 40, 2547, 2547, "返回", TipDialog.styleWidth(40));
        MenuStore.addItem("comlistnews", "NewsReturn",
                GameUi.dialogRect[0] + GameUi.dialogRect[2] - TipDialog.styleWidth(40), GameUi.closeY);
        ScrollList.removeList("itemlistnews");
        // When news has not arrived yet the list has no rows, which makes render show the loading
        // text.
        int itemCount = newsItems != null ? newsItems.length : 0;
        ScrollList.createList("itemlistnews", newsItemRect);
        for (int i = 0; i < itemCount; i++) {
            ScrollList.addItem("itemlistnews", 50);
        }
    }

    public static void onNewsReceived(String buffer) {
        // The reply is an int count followed by that many strings; the list is rebuilt at once so
        // that its rows match the new array.
        int newsCount = BaseIO.readInt(buffer);
        newsItems = new String[newsCount];
        for (int i = 0; i < newsCount; i++) {
            newsItems[i] = BaseIO.readUTF(buffer);
        }
        initNewsLayout();
    }

    /**
     * Rebuilds the task list and its button pairs from the current task arrays and taskRect;
     * initLayout must have run first.
     */
    public static void initTaskLayout() {
        ScrollList.removeList("itemfriendtask");
        // Row height is the largest of five font lines, 80 px and the style-41 height plus 15. For
        // example, a 14 px font gives 70, which is raised to 80, and a style height of 70 would
        // raise it to 85.
        int slotHeight = GameUi.fontHeight * 5;
        if (slotHeight < 80) {
            slotHeight = 80;
        }
        if (slotHeight < TipDialog.styleHeight(41) + 15) {
            slotHeight = TipDialog.styleHeight(41) + 15;
        }
        int taskCount = taskIds != null ? taskIds.length : 0;
        // The list starts below the column's title option and is 30 px narrower than the column,
        // with 10 px kept clear at the bottom.
        taskItemRect = new short[]{(short) (taskRect[0] + 5), (short) LayoutHelper.sumWithFontWidth(20, taskRect[1] + 5, 5), (short) (taskRect[2] - 30), (short) (taskRect[3] -
                (TipDialog.styleHeight(20) + 5 + 5) - 10)};
        if (ScrollList.createList("itemfriendtask", taskItemRect) == 0) {
            for (int i = 0; i < taskCount; i++) {
                ScrollList.addItem("itemfriendtask", slotHeight);
            }
        }
        // Selects row 0 even when the list has no rows.
        ScrollList.select("itemfriendtask", 0);
        short[] actionIds = null;
        short[] riskLabel = null;
        String[] action = null;
        String[][] detailIds = null;
        // The label and icon arrays exist only when there are tasks; the loop below never runs
        // otherwise, so they are never read as null.
        if (taskCount > 0) {
            detailIds = new String[taskCount][2];
            action = new String[]{"查看详情", "领取奖励"};
            riskLabel = new short[]{6748, 2639};
            actionIds = new short[]{6748, 2639};
        }
        MenuStore.clear("comfriendtask", true);
        MenuStore.create("comfriendtask");
        int xoff = TipDialog.styleWidth(41);
        // Buttons are added in pairs, detail then receive, so task k owns menu indexes 2k and 2k +
        // 1; updateState depends on this order.
        for (int i = 0; i < taskCount; i++) {
            detailIds[i][0] = LayoutHelper.concatStringInt("checkDetail", i);
            detailIds[i][1] = LayoutHelper.concatStringInt("receiveAward", i);
            ButtonList.addButton(detailIds[i][0], 41,
                    riskLabel[0], actionIds[0], action[0], TipDialog.styleWidth(41));
            // The first positions assume rows spaced slotHeight + 4 apart; updateState moves the
            // buttons again from the list's real offsets and scroll each frame.
            int rowY = (slotHeight + 4) * i;
            MenuStore.addItem("comfriendtask", detailIds[i][0],
                    LayoutHelper.sumMinusDiff(taskRect[0], taskRect[2], -30, xoff),
                    (slotHeight - TipDialog.styleHeight(41) * 2) / 3 + (taskItemRect[1] + rowY));
            ButtonList.addButton(detailIds[i][1], 41,
                    riskLabel[1], actionIds[1], action[1], TipDialog.styleWidth(41));
            MenuStore.addItem("comfriendtask", detailIds[i][1],
                    LayoutHelper.sumMinusDiff(taskRect[0], taskRect[2], -30, xoff),
                    (slotHeight * 2 - TipDialog.styleHeight(41)) / 3 + (taskItemRect[1] + rowY));
        }
    }

    /**
     * Reads and discards one byte.
     */
    public static void onAck(String var0) {
        BaseIO.readByte(var0);
    }

    public static void onTaskListReceived(String var0) {
        // The rows are rebuilt only on page 1; on any other page the arrays change but the rows
        // and menu are left alone.
        readTaskList(var0);
        if (pageState == 1) {
            initTaskLayout();
        }
    }

    public static void onVersionReceived(String var0) {
        // Two ints in order: the version, then the sub-version.
        serverVersion = BaseIO.readInt(var0);
        serverSubVersion = BaseIO.readInt(var0);
    }

    public static void readTaskList(String var0) {
        // The task on the open detail page is noted before the arrays are replaced. On page 4 this
        // reads taskIds[selectedTask], so the old arrays must still hold that row. For example, if
        // row 2 was open and the new list has 2 tasks, 2 >= 2 sends the user back to page 1.
        long shownTask = pageState == 4 ? taskIds[selectedTask] : 0;
        byte taskCount = BaseIO.readByte(var0);
        taskIds = new long[taskCount];
        taskTitles = new String[taskCount];
        taskTargets = new String[taskCount];
        taskRewards = new String[taskCount];
        for (int i = 0; i < taskCount; i++) {
            taskIds[i] = BaseIO.readLong(var0);
            taskTitles[i] = BaseIO.readUTF(var0);
            taskTargets[i] = BaseIO.readUTF(var0);
            taskRewards[i] = BaseIO.readUTF(var0);
        }
        // A list without the task whose detail is open, at that row, goes back to the friend
        // page, whose task rows the callers then rebuild.
        if (pageState == 4 && (selectedTask >= taskCount || taskIds[selectedTask] != shownTask)) {
            pageState = 1;
        }
    }

    public static void draw() {
        // Frame draw entry; it only forwards to render.
        render();
    }

    public static int update() {
        // Frame update entry; it returns updateState's result unchanged, -1 when the screen is
        // left.
        return updateState();
    }

    public static void buyGoods(long id, short amount) {
        // Forwards to buyMallGood, which queues the purchase packet.
        buyMallGood(id, amount);
    }

    public static void onBuyResult(String var0) {
        // Forwards the confirmation string, where "-1" means failure.
        onBuyOrderConfirmed(var0);
    }

    // Replies to the invite packets. A reply's type is its request's type minus 32768, so
    // 24583 is answered by readFriendList, 24585 by readBindInfo, 24587 by readCodeInfo and
    // 24588 by readCodeResult.
    public static void readInviteInfo(String var0) {
        // Forwards the invite-data reply, which opens page 1 when it has been parsed.
        onDataReceived(var0);
    }

    public static void readInviteList(String var0) {
        // Forwards the news reply, which rebuilds the news list.
        onNewsReceived(var0);
    }

    public static void readInviteResult(String var0) {
        // Forwards a reply whose one byte is discarded.
        onAck(var0);
    }

    public static void readRewardList(String var0) {
        // Forwards a task-list reply, which rebuilds the task rows only on page 1.
        onTaskListReceived(var0);
    }

    public static void readRewardResult(String var0) {
        // Forwards the task reward reply, which also carries a fresh task list.
        onTaskRewardResult(var0);
    }

    public static void readFriendList(String var0) {
        // Forwards the privilege reply, which may queue a gift-info request.
        onPrivilegeReceived(var0);
    }

    public static void readFriendResult(String var0) {
        // Forwards the friend reward reply.
        onFriendRewardResult(var0);
    }

    public static void readBindInfo(String var0) {
        // Forwards the gift status reply.
        onGiftStatusReceived(var0);
    }

    public static void readBindResult(String var0) {
        // Forwards the gift reward reply.
        onGiftRewardResult(var0);
    }

    public static void readCodeInfo(String var0) {
        // Forwards the order reply, which saves buyOrder for the later confirmation.
        onBuyOrderResult(var0);
    }

    public static void readCodeResult(String var0) {
        // Forwards the version reply, which refills the two version numbers that requestGiftInfo
        // cleared.
        onVersionReceived(var0);
    }
}
