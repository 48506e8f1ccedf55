/*
 * Sends the mail settings request, lays out the mail settings dialog and reads mail data from an
 * input stream into static fields that other classes read. openMailSettings stores its arguments
 * and title, places a slot rectangle inside GameUi.contentRect, builds a three-button row at
 * GameUi.closeY and a head-image rectangle, then clears focus and flags. readSettings and
 * readMailData need a stream whose fields come in exactly the order they read them.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.gameHD.itemlist.OverlayManager;

public class MailSettings {

    public static String mailText;
    public static long mailTime;
    public static int mailRead;
    public static String mailBody;
    public static int mailKind;
    public static int mailSubKind;
    public static String mailTitle;
    public static int mailCount;
    public static int mailLevel;
    public static String mailSender;
    public static int mailStatus;
    public static int mailPosX;
    public static int mailPosY;
    public static int mailFocus = -1;
    public static short[] mailSlots;
    public static short[][] mailRects;
    public static int mailFlags;
    public static int editStage;


    /**
     * 发送邮件设置请求
     */
    public static void sendMailRequest(int mailPosX, int mailPosY, int mailPosZ) {
        mailTime = BaseUtil.getCurTime();
        mailTime = 0;
        // The parameters hide the static fields of the same names, so the bytes written come from
        // the arguments and the fields keep their values. The first byte is always sent; the next
        // two bytes follow only when it is 1.
        BaseIO.openDos("reqMailSet");
        BaseIO.writeByte("reqMailSet", (byte) mailPosX);
        if (mailPosX == 1) {
            BaseIO.writeByte("reqMailSet", (byte) mailPosY);
            BaseIO.writeByte("reqMailSet", (byte) mailPosZ);
        }
        LayoutHelper.sendData("reqMailSet", "reqMailSet", (short) 25225);
    }


    /**
     * 显示界面
     */
    public static void openMailSettings(int mailPosX, int mailPosY, String cmd) {
        // The first argument is kept both as text and as a number, and the third argument becomes
        // mailTitle.
        mailText = LayoutHelper.concatIntString(mailPosX,"");
        MailSettings.mailPosX = mailPosX;
        MailSettings.mailPosY = mailPosY;
        mailTitle = cmd;

        short[] dialog = GameUi.contentRect;

        int h = BasePaint.getFontHeight() + 20;
        int w = 180;
        // The slot's x comes from LayoutHelper using the dialog width dialog[2], the 180 pixel
        // slot width and the dialog x dialog[0]. Its height is one font line plus 20.
        int left = LayoutHelper.quotientSumSimple(dialog[2], w, 2, dialog[0]);

        mailSlots = new short[]{(short) left, (short) (dialog[4] + 80), (short) w, (short) h};

        // 添加功能按钮
        String[] buttons = new String[3];
        buttons[0] = "generalExtend_sure";
        buttons[1] = "generalExtend_direction";
        buttons[2] = "generalExtend_return";

        // The group is removed first so each call rebuilds it. The buttons are registered and
        // placed only when addGroup returns 0.
        OverlayManager.removeGroup("mailSetCmdList", true);
        if (OverlayManager.addGroup("mailSetCmdList") == 0) {
            int backButtonWidth = TipDialog.getButtonWidth(40);
            ButtonList.addIconButton(buttons[0], 17, 2570, 2570);
            ButtonList.addIconButton(buttons[1], 17, 2659, 2659);
            ButtonList.addIconButton(buttons[2], 17, 2547, 2547);
            OverlayManager.addGroupItem("mailSetCmdList", buttons[0], dialog[0], GameUi.closeY);
            OverlayManager.addGroupItem("mailSetCmdList", buttons[1], LayoutHelper.quotientSumSimple(dialog[2],backButtonWidth,2,dialog[0]), GameUi.closeY);
            // The row spans the dialog: confirm sits at its left edge, the middle button sits at
            // the spot LayoutHelper computes, and return is right-aligned by its own width.
            OverlayManager.addGroupItem("mailSetCmdList", buttons[2], dialog[0] + dialog[2] - backButtonWidth, GameUi.closeY);
        }
        int headW = BaseRes.getResWidth(1656, 0);
        int headH = BaseRes.getResHeight(1656, 0);
        // There is one rectangle, 20 pixels left of the slot and 40 pixels above the dialog's
        // bottom (dialog[4] + dialog[5] - 40). It is 50 pixels wider than resource 1656 and as
        // tall. For example, a slot at x 100 gives a rectangle at x 80.
        mailRects = new short[1][4];
        mailRects[0][0] = (short) (left - 20);
        mailRects[0][1] = (short) (dialog[4] + dialog[5] - 40);
        mailRects[0][2] = (short) (headW + 50);
        mailRects[0][3] = (short) headH;

        // Each open starts with nothing focused and all flags clear.
        mailFocus = -1;
        mailFlags = 0;
    }

    public static void readMailData(String loadId) {
        // 读取信息到时间
        mailTime = BaseUtil.getCurTime();
        // The first byte decides the record's shape. When it is negative, only the body follows,
        // and kind, sub-kind, sender, count and level keep their previous values.
        mailRead = BaseIO.readByte(loadId);
        mailBody = BaseIO.readUTF(loadId);
        if (mailRead >= 0) {
            mailKind = BaseIO.readByte(loadId);
            mailSubKind = BaseIO.readByte(loadId);
            mailSender = BaseIO.readUTF(loadId);
            mailCount = BaseIO.readByte(loadId);
            mailLevel = BaseIO.readByte(loadId);
        }
    }

    public static void readSettings(String loadId) {
        readMailData(loadId);
    }
}
