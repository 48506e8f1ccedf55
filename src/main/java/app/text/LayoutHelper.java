package app.text;

import android.support.v4.app.Fragment;

import com.google.protobuf.BinaryWriter;
import com.google.protobuf.DescriptorProtos;
import com.mi.milink.sdk.proto.SystemPacketProto;
import com.tencent.android.tpush.logging.TLogger;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.CountryExchangeData;
import valneRen.data.LocalizedText;
import valneRen.data.TextTable;
import valneRen.game.ClanPanel;
import valneRen.game.FiefMapPage;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.GameHdListHelper;
import valneRen.gameHD.TipPanel;
import valneRen.gameHD.itemlist.OverlayManager;
import valneRen.data.PageData;
import valneRen.conn.PacketBuffer;

/**
 * Small static helpers that combine layout arithmetic, drawing calls,
 * string building and packet sending.
 */
public class LayoutHelper {

    /**
     * Integer division truncates toward zero. For example, a width of 75 with div 2 and base 10
     * gives 47. A zero div throws ArithmeticException.
     */
    public static int resWidthQuotientOffset(int a, int resId, int div, int base) {
        return BaseRes.getResWidth(a, resId) / div + base;
    }

    public static int scaledOffsetQuotient(int itemIndex, int extra, int div, int base) {
        return (TipDialog.getItemHeight(itemIndex) + extra) / div + base;
    }

    public static int remainderOffsetQuotient(int itemIndex, int total, int div, int base) {
        return (total - TipDialog.getItemWidth(itemIndex)) / div + base;
    }

    /**
     * Centres the font height within total. For example, (40 - 16) / 2 + 0 + 5 gives 17. The whole
     * result is truncated, so odd gaps lose half a pixel.
     */
    public static int fontHeightRemainderOffset(int total, int div, int mul, int base) {
        return (total - BasePaint.getFontHeight()) / div + mul + base;
    }

    /**
     * mul lines of text are centred within total. For example, (100 - 16 * 3) / 2 + 4 gives 30.
     */
    public static int remainderFontHeightQuotient(int mul, int total, int div, int base) {
        return (total - BasePaint.getFontHeight() * mul) / div + base;
    }

    public static int fontHeightPlusSum(int a, int b) {
        return BasePaint.getFontHeight() + a + b;
    }

    public static int fontHeightScaledSum(int h, int a, int b) {
        return BasePaint.getFontHeight() * h + a + b;
    }

    public static int sumOfFour(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    /**
     * The PNG is drawn before the clip is set, so only drawing after this call uses the new clip.
     * The x passed to setClip is also returned.
     */
    public static int drawPngAndClipX(int base, int a, int b, int h, int resId, int resHeight, int x0, int w, int wDen, int xOff, int yOff, int yp, int cw, int ch) {
        BaseRes.drawPng(resId, h - base * a / b, resHeight, x0);
        int px = w * wDen / xOff + yOff;
        BasePaint.setClip(px, yp, cw, ch);
        return px;
    }

    /**
     * The first clip applies to the PNG drawn here. The second clip is set afterwards, so it
     * applies only to later drawing.
     */
    public static int setClipDrawPngAndClipX(int cx, int cy, int cw, int ch, int w, int den, int offW, int h, int a, int base, int resId, int resHeight, int yp, int x0, int dx, int cy2, int cw2, int ch2) {
        BasePaint.setClip(cx, cy, cw, ch);
        BaseRes.drawPng(resId, base - (w / den + offW) * h / a, resHeight, yp);
        int px = x0 + dx;
        BasePaint.setClip(px, cy2, cw2, ch2);
        return px;
    }

    /**
     * The y position is (total - dn) / xOff + yBase. For example, (60 - 20) / 2 + 8 gives 28. The
     * return value does not depend on the drawn text.
     */
    public static int drawTextAndSumTail(int total, int dn, int xOff, int yBase, String text, int color, int fs, int bg, int fe, int yp, int cw) {
        TipDialog.drawText(text, color, (total - dn) / xOff + yBase, fs, bg, fe);
        return yp + cw;
    }

    public static int textWidthPlusOffset(int fe, int color, String text, int base) {
        return TipDialog.getTextWidth(text, color + fe) + base;
    }

    public static int drawSubtextOffsetSum(int a, int b, String text, int c, int d) {
        ScrollList.setOffset(text, b + a);
        return c + d;
    }

    public static int drawPairTextAndWidth(int b, int color, String text1, String text2, int c, String text3, int e, int h) {
        MenuStore.drawTitle(text1, text2, c, color + b);
        return ScrollList.getItemPosition(text3, e) - h;
    }

    public static int setColorDrawTextWidth(int color, String text, int x, int y, int extra, String font, int color2) {
        BasePaint.setColor(color);
        BasePaint.drawString(text, x, y, extra);
        return BasePaint.getStringWidth(font) + color2;
    }

    public static int drawTextAndFetchWidth(int x, String text1, int a, int b, int w, String font, String text2) {
        GameUi2.draw(text1, a, b, w, font, TipDialog.getItemWidth(x));
        return MenuStore.getTextWidth(text2);
    }

    public static int paddedTextWidth(int len, String tag, String[][] sub, int base) {
        return BasePaint.getStringWidth(LocalizedText.getText(len, tag, sub)) + base;
    }

    /**
     * Appends to the caller's builder, so the width covers everything already in sb plus the new
     * text and suffix.
     */
    public static int appendTextWidth(int len, String tag, String[][] sub, StringBuilder sb, String append, int base) {
        sb.append(LocalizedText.getText(len, tag, sub));
        sb.append(append);
        return BasePaint.getStringWidth(sb.toString()) + base;
    }

    /**
     * String.valueOf on a null String picks the Object overload and returns "null", so a null text
     * counts as 4 characters instead of throwing.
     */
    public static int stringLengthPlusOffset(String text, int base) {
        return String.valueOf(text).length() + base;
    }

    public static int subtextWidthOffset(String text, int b, int c, int d) {
        return ScrollList.getItemPosition(text, b) + c - d;
    }

    /**
     * Centres the width of text1 but draws subtext. For example, (200 - 80) / 2 + 0 gives an x of
     * 60.
     */
    public static int drawCenteredTextSum(String text1, int a, int den, int off, String subtext, int fs, int yy, int yp, int cw) {
        BasePaint.drawString(subtext, (a - BasePaint.getStringWidth(text1)) / den + off, fs, yy);
        return yp + cw;
    }

    public static int drawTwoPagesSum(String page, int x0, int fs, int yy, String sub, String text, int e, int fe, int yp, int cw, int w) {
        GameUi2.place(page, x0, fs, yy);
        OverlayManager.drawEntry(sub, text, e, fe);
        return yp + cw + w;
    }

    public static String drawFormattedText(int x0, int fs, int a, int b, int yy, int yp, int len, String tag, String[][] sub) {
        TipDialog.drawPanel(a, b, yy, yp, x0 + fs);
        return LocalizedText.getText(len, tag, sub);
    }

    /**
     * Evaluation runs left to right, and int + String already produces a String, so 1, "x", 2
     * gives "1x2". The two ints are never added together.
     */
    public static String concatThree(int a, String b, int c) {
        return a + b + c;
    }

    /**
     * Keeps text from index cut up to len characters before the end. For example, "abcdef" with
     * cut 1 and len 2 gives "bcd". It throws StringIndexOutOfBoundsException when cut is greater
     * than length - len, or when either bound is negative.
     */
    public static String substringFromEnd(String text, int len, int cut) {
        return text.substring(cut, text.length() - len);
    }

    /**
     * Mutates the caller's builder and returns a snapshot. Later appends to sb do not change the
     * returned String.
     */
    public static String appendFormatted(int len, String tag, String[][] sub, StringBuilder sb) {
        sb.append(LocalizedText.getText(len, tag, sub));
        return sb.toString();
    }

    public static String appendDataText(int id, StringBuilder sb) {
        sb.append(CountryExchangeData.findTextById(id));
        return sb.toString();
    }

    /**
     * Long division truncates toward zero before formatting. For example, 1999 / 1000 gives 1, and
     * -1999 / 1000 gives -1. A zero den throws ArithmeticException.
     */
    public static String appendQuotientText(long num, long den, StringBuilder sb) {
        sb.append(TipDialog.formatNumber(num / den));
        return sb.toString();
    }

    public static String concatLongText(long v, String b) {
        return v + b;
    }

    public static String appendLongText(long v, StringBuilder sb) {
        sb.append(TipDialog.formatNumber(v));
        return sb.toString();
    }

    public static String appendSubstring(String text, int a, int b, StringBuilder sb, String suffix) {
        sb.append(text.substring(a, b));
        sb.append(suffix);
        return sb.toString();
    }

    public static String concatIntText(String text, int c, String d) {
        return text + c + d;
    }

    public static String concatIntTextInt(String text, int b, String c, int d) {
        return text + b + c + d;
    }

    /**
     * String concatenation turns a null Fragment into "null". Otherwise it uses the Fragment's
     * toString.
     */
    public static String concatFragment(String a, Fragment f, String b) {
        return a + f + b;
    }

    public static String concatText(String a, String b) {
        return a + b;
    }

    public static String concatTextInt(String a, String b, int c) {
        return a + b + c;
    }

    public static String concatTextIntText(String a, String b, int c, String d) {
        return a + b + c + d;
    }

    public static String concatThreeText(String a, String b, String c) {
        return a + b + c;
    }

    public static String concatFourText(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    public static String appendPageDescription(StringBuilder sb) {
        sb.append(TipPanel.blinkCursor());
        return sb.toString();
    }

    public static String appendIntFormatted(StringBuilder sb, int v, int len, String tag, String[][] sub) {
        sb.append(v);
        sb.append(LocalizedText.getText(len, tag, sub));
        return sb.toString();
    }

    public static String appendIntFormattedText(StringBuilder sb, int v, int len, String tag, String[][] sub, String suffix) {
        sb.append(v);
        sb.append(LocalizedText.getText(len, tag, sub));
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendIntText(StringBuilder sb, int x0, String fs) {
        sb.append(x0);
        sb.append(fs);
        return sb.toString();
    }

    /**
     * The text is finished before the colour is set, so the colour affects only later drawing, not
     * this string.
     */
    public static String appendIntTextSetColor(StringBuilder sb, int x0, String fs, int yy) {
        sb.append(x0);
        sb.append(fs);
        String text = sb.toString();
        BasePaint.setColor(yy);
        return text;
    }

    public static String appendLongSuffix(StringBuilder sb, long x0, String suffix) {
        sb.append(x0);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendTextInt(StringBuilder sb, String prefix, int v) {
        sb.append(prefix);
        sb.append(v);
        return sb.toString();
    }

    public static String appendTextFormatted(StringBuilder sb, String prefix, int len, String tag, String[][] sub) {
        sb.append(prefix);
        sb.append(LocalizedText.getText(len, tag, sub));
        return sb.toString();
    }

    public static String appendTextPair(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendTextTriple(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    /**
     * The paint colour is a side effect that outlasts the call. The builder returned is always new
     * and empty.
     */
    public static StringBuilder newBuilderColored(int color) {
        BasePaint.setColor(color);
        return new StringBuilder();
    }

    public static StringBuilder drawPngNewBuilder(int base, int a, int resNum, int resHeight, int yOffset) {
        BaseRes.drawPng(resNum, resHeight, base + a, yOffset);
        return new StringBuilder();
    }

    public static StringBuilder placeTextNewBuilder(int base, int a, int b, int c, int d, int e) {
        TipDialog.drawPanel(b, c, d, e, base + a);
        return new StringBuilder();
    }

    public static StringBuilder drawPngOffsetBuilder(int total, int dn, int xOff, int yBase, int resNum, int resHeight, int yOffset) {
        BaseRes.drawPng(resNum, resHeight, (total - dn) / xOff + yBase, yOffset);
        return new StringBuilder();
    }

    public static StringBuilder drawTextNewBuilder(int base, int a, int color, String text, int x, int y) {
        BasePaint.setColor(color);
        BasePaint.drawString(text, x, base + a, y);
        return new StringBuilder();
    }

    public static StringBuilder colorAppendBuilder(int color, String text) {
        BasePaint.setColor(color);
        return new StringBuilder().append(text);
    }

    public static StringBuilder drawTextBuilder(int color, String text, int x, int y, int z) {
        BasePaint.setColor(color);
        BasePaint.drawString(text, x, y, z);
        return new StringBuilder();
    }

    public static StringBuilder drawTextAppendBuilder(int color, String text, int x, int y, int z, String init) {
        BasePaint.setColor(color);
        BasePaint.drawString(text, x, y, z);
        return new StringBuilder().append(init);
    }

    public static StringBuilder newBuilderWith(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder concatFiveBuilder(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /**
     * Clears the input state before resetting the pointer and updating the frame.
     */
    public static void clearInputAndShowPage() {
        BaseInput.clearState();
        TipPanel.resetPointer();
        FiefMapPage.updateFrame();
    }

    /**
     * The height of one resource decides the offset used for drawing another. For example, (120 -
     * 40) / 2 + 6 gives 46.
     */
    public static void drawPngCentered(int resId, int resIndex, int total, int dn, int xOff, int yBase, int resNum, int resHeight) {
        int h = BaseRes.getResHeight(resId, resIndex);
        int xPos = (total - h) / dn + xOff;
        BaseRes.drawPng(yBase, resNum, xPos, resHeight);
    }

    public static void drawPngCenteredSum(int resId, int resIndex, int total, int dn, int xOff, int yBase, int resNum, int a, int resHeight) {
        int h = BaseRes.getResHeight(resId, resIndex);
        int xPos = (total - h) / dn + xOff + yBase;
        BaseRes.drawPng(resNum, a, xPos, resHeight);
    }

    /**
     * The panel is drawn before the text is shown, so the text appears on top of it.
     */
    public static void placeAndShowText(int base, int a, int b, int c, int d, int e, String text, boolean isLandscape, boolean flag1) {
        TipDialog.drawPanel(b, c, d, e, base + a);
        MenuStore.showText(text, isLandscape, flag1);
    }

    /**
     * The panel is drawn, the UI refreshed and then the tab drawn, in that order.
     */
    public static void placeAndShowPage(int base, int a, int b, int c, int x, int e, boolean isLandscape, String page) {
        TipDialog.drawPanelWithFlag(b, c, x, base + a, e, isLandscape);
        GameUi.refresh();
        TabPanel.draw(page);
    }

    /**
     * The colour is set before drawing so that this string uses it. It stays set for later drawing
     * as well.
     */
    public static void drawTextCentered(int total, int dn, int xOff, int yBase, int color, String text, int fs, int yy) {
        int a = (total - dn) / xOff + yBase;
        BasePaint.setColor(color);
        BasePaint.drawString(text, fs, a, yy);
    }

    public static void drawTextAtOffset(int total, int dn, int xOff, int yBase, String text, int fs, int yy) {
        int a = (total - dn) / xOff + yBase;
        BasePaint.drawString(text, fs, a, yy);
    }

    public static void drawTextAtOffsetSpec(int total, int dn, int xOff, int yBase, String text, int fs, int yy, int bg, int fe) {
        int a = (total - dn) / xOff + yBase;
        TipDialog.drawText(text, fs, a, yy, bg, fe);
    }

    public static void showTextAtOffset(int base, int a, int off, int dn, String text, String text2, int fs) {
        int a2 = base + a + off - dn;
        MenuStore.drawEntry(text, text2, fs, a2);
    }

    public static void drawFontHeightText(int total, int xOff, int yBase, String text, int fs, int yy, int bg, int fe) {
        int a = (total - BasePaint.getFontHeight()) / xOff + yBase;
        TipPanel.drawText(text, fs, a, yy, bg, fe);
    }

    public static void addItemAt(int base, int a, int off, String icon, String title, int width) {
        int y = base + a + off;
        MenuStore.drawEntry(icon, title, width, y);
    }

    public static void showTextMinusWidth(int index, int yPos, String title, String desc, int width) {
        int yPos2 = yPos - TipDialog.getItemHeight(index);
        MenuStore.drawEntry(title, desc, width, yPos2);
    }

    /**
     * The int is added before appending. For example, 3 and 4 append "7", not "34".
     */
    public static void appendSumText(int x0, int dn, StringBuilder sb, String fs) {
        sb.append(x0 + dn);
        sb.append(fs);
    }

    public static void drawTextAboveFont(int base, String text, int yy, int bg) {
        int a = base - BasePaint.getFontHeight();
        BasePaint.drawString(text, yy, a, bg);
    }

    public static void drawFormattedColored(int len, String tag, String[][] sub, int color, int yy, int bg, int fe) {
        String text = LocalizedText.getText(len, tag, sub);
        BasePaint.setColor(color);
        BasePaint.drawString(text, yy, bg, fe);
    }

    public static void appendFormattedText(int len, String tag, String[][] sub, StringBuilder sb, String fs) {
        sb.append(LocalizedText.getText(len, tag, sub));
        sb.append(fs);
    }

    public static void appendScriptTextSuffix(int x0, StringBuilder sb, String fs) {
        sb.append(PageData.getName(x0));
        sb.append(fs);
    }

    public static void appendFieldText(long field, int off, StringBuilder sb, String fs) {
        sb.append(BaseUtil.getField(field, off));
        sb.append(fs);
    }

    public static void sendFormattedNotice(long role, String text, int len, String tag, String[][] sub) {
        ClanPanel.select(role, text);
        TipDialog.showMessage(LocalizedText.getText(len, tag, sub));
    }

    /**
     * BinaryWriter fills its buffer from the end backwards, so the length prefix is written after
     * the content and the tag after the prefix, giving tag, length, content when read forwards.
     */
    public static void writeTagWithLength(BinaryWriter dst, int start, int fieldNumber, int wireType) {
        // start is the writer's byte total taken before the content was written. The difference is
        // the content size, for example 57 - 40 = 17 bytes.
        int contentBytes = dst.getTotalBytesWritten() - start;
        dst.writeVarint32(contentBytes);
        dst.writeTag(fieldNumber, wireType);
    }

    /**
     * e.toString() gives the class name plus message. It is appended to the caller's builder, so
     * anything already in sb is logged too.
     */
    public static void logExceptionToBuilder(Exception e, StringBuilder sb, String tag) {
        sb.append(e.toString());
        com.xiaomi.onetrack.util.p.b(tag, sb.toString());
    }

    /**
     * The order is write, take the bytes, close, then queue the packet. The bytes are taken before
     * closeDos, so the packet holds the byte written here.
     */
    public static void writeByteAndSend(String writer, byte x0, String flushWriter, String closeWriter, short msgType) {
        BaseIO.writeByte(writer, x0);
        byte[] by = BaseIO.dos2DataArray(flushWriter);
        BaseIO.closeDos(closeWriter);
        PacketBuffer.addPacket(msgType, by);
    }

    /**
     * The width of text1 is measured but text2 is drawn. For example, (320 - 100) / 2 + 0 gives
     * 110.
     */
    public static void drawTextScaled(String text1, int total, int dn, int xOff, String text2, int yy, int bg) {
        int w = BasePaint.getStringWidth(text1);
        int xPos = (total - w) / dn + xOff;
        BasePaint.drawString(text2, xPos, yy, bg);
    }

    /**
     * Places text2 directly after text1. For example, a base of 10 plus a width of 50 gives an x
     * of 60.
     */
    public static void drawTextAfterWidth(String text1, int ba, int bg, String text2, int yy, int bg2) {
        int xPos = ba + BasePaint.getStringWidth(text1);
        BasePaint.setColor(bg);
        BasePaint.drawString(text2, xPos, yy, bg2);
    }

    public static void setSpriteAndDraw(String name, int x, String action, int y, String action2, String arg, int z) {
        BaseRes.setSpriteX(name, x);
        BaseRes.setSpriteY(action, y);
        BaseRes.runSprite(action2);
        BaseRes.drawSprite(arg, z);
    }

    public static void concatFragmentLocal(String a, Fragment f) {
        String unused = a + f;
    }

    /**
     * Open, write, take the bytes, close, queue. The long goes in after openDos and before the
     * bytes are taken, so it is part of the queued packet.
     */
    public static void openWriteLongAndSend(String openWriter, String writeWriter, long x0, String flushWriter, String closeWriter, short msgType) {
        BaseIO.openDos(openWriter);
        BaseIO.writeLong(writeWriter, x0);
        byte[] by = BaseIO.dos2DataArray(flushWriter);
        BaseIO.closeDos(closeWriter);
        PacketBuffer.addPacket(msgType, by);
    }

    /**
     * Nothing is written between open and taking the bytes, so the packet holds only what openDos
     * itself leaves in the stream.
     */
    public static void openWriteAndSend(String openWriter, String flushWriter, String closeWriter, short msgType) {
        BaseIO.openDos(openWriter);
        byte[] by = BaseIO.dos2DataArray(flushWriter);
        BaseIO.closeDos(closeWriter);
        PacketBuffer.addPacket(msgType, by);
    }

    /**
     * Expects the stream to be open and already filled by the caller. This method only takes the
     * bytes, closes the stream and queues the packet.
     */
    public static void sendData(String flushWriter, String closeWriter, short msgType) {
        byte[] by = BaseIO.dos2DataArray(flushWriter);
        BaseIO.closeDos(closeWriter);
        PacketBuffer.addPacket(msgType, by);
    }

    /**
     * Same order as writeByteAndSend, with a short written instead of a byte.
     */
    public static void writeShortAndSend(String writer, short x0, String flushWriter, String closeWriter, short msgType) {
        BaseIO.writeShort(writer, x0);
        byte[] by = BaseIO.dos2DataArray(flushWriter);
        BaseIO.closeDos(closeWriter);
        PacketBuffer.addPacket(msgType, by);
    }

    public static void appendCharText(StringBuilder sb, String prefix, char x0, String suffix) {
        sb.append(prefix);
        sb.append(x0);
        sb.append(suffix);
    }

    public static void appendTextIntText(StringBuilder sb, String prefix, int number, String suffix) {
        sb.append(prefix);
        sb.append(number);
        sb.append(suffix);
    }

    public static void appendFormattedSandwich(StringBuilder sb, String prefix, int len, String tag, String[][] sub, String suffix) {
        sb.append(prefix);
        sb.append(LocalizedText.getText(len, tag, sub));
        sb.append(suffix);
    }

    public static void appendTextTextIntText(StringBuilder sb, String prefix, String label, int number, String suffix) {
        sb.append(prefix);
        sb.append(label);
        sb.append(number);
        sb.append(suffix);
    }

    public static void appendFourText(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    /**
     * Same pattern as logExceptionToBuilder, using TLogger at error level.
     */
    public static void logThrowableToBuilder(Throwable x0, StringBuilder sb, String tag) {
        sb.append(x0.toString());
        TLogger.e(tag, sb.toString());
    }

    /**
     * The appended text stays in sb whether or not the comparison matches. A null target throws
     * NullPointerException.
     */
    public static boolean appendAndCompare(StringBuilder sb, int x0, String suffix, String target) {
        sb.append(x0);
        sb.append(suffix);
        return target.equals(sb.toString());
    }

    /**
     * The id is base + a. The setup call comes before getValues so that the values read belong to
     * this descriptor and range.
     */
    public static short[] loadShortArray(int base, int a, String descriptor, int offset, int count, String arrayName) {
        int id = base + a;
        ScrollList.setup(descriptor, id, offset, count);
        return ScrollList.getValues(arrayName);
    }

    /**
     * Like fontHeightRemainderOffset without the added terms. For example, (30 - 16) / 2 gives 7.
     */
    public static int fontQuotientOffset(int total, int den) {
        return (total - BasePaint.getFontHeight()) / den;
    }

    public static int screenQuotientOffset(int total, int den, int offset) {
        return (total - GameUi.getBarHeight()) / den + offset;
    }

    public static int sumMinusDiff(int a, int b, int c, int d) {
        return a + b + c - d;
    }

    public static int placeTextAndSum(int total, int dn, int xOff, int yBase, int fs, int yy, int base, int a, int off) {
        int a2 = total - dn;
        TipDialog.drawPanel(xOff, yBase, a2, fs, yy);
        return base - a + off;
    }

    public static int drawTextAndSumTail2(int total, int dn, int xOff, int yBase, String text, int fs, int yy, int yp, int cw) {
        BasePaint.drawString(text, fs, (total - dn) / xOff + yBase, yy);
        return yp + cw;
    }

    /**
     * The colour is set before measuring. The result centres the text, for example (100 - 36) / 2
     * + 4 gives 36.
     */
    public static int colorQuotientTextWidth(int color, String text, int dn, int xOff, int yBase) {
        BasePaint.setColor(color);
        return (dn - BasePaint.getStringWidth(text)) / xOff + yBase;
    }

    /**
     * The refresh happens first, and the result is the font height times h. For example, 16 * 3
     * gives 48.
     */
    public static int fontHeightScaled(String text, int h) {
        ScrollList.refresh(text);
        return BasePaint.getFontHeight() * h;
    }

    public static int textWidthSum(String text, int a, int b) {
        return BasePaint.getStringWidth(text) + a + b;
    }

    public static int textWidthQuotientOffset(String text, int dn, int xOff, int yBase) {
        return (dn - BasePaint.getStringWidth(text)) / xOff + yBase;
    }

    public static void appendTextTripleVoid(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
    }

    public static void appendTextFormattedVoid(StringBuilder sb, String prefix, int len, String tag, String[][] sub) {
        sb.append(prefix);
        sb.append(LocalizedText.getText(len, tag, sub));
    }

    public static void appendIntFormattedVoid(StringBuilder sb, int x0, int len, String tag, String[][] sub) {
        sb.append(x0);
        sb.append(LocalizedText.getText(len, tag, sub));
    }

    public static StringBuilder newBuilderWithInt(int x0) {
        return new StringBuilder().append(x0);
    }

    public static StringBuilder newBuilderIntText(int x0, String fs) {
        return new StringBuilder().append(x0).append(fs);
    }

    public static String appendFormattedBuilder(int len, String tag, String[][] sub, StringBuilder sb, String fs) {
        sb.append(LocalizedText.getText(len, tag, sub));
        sb.append(fs);
        return sb.toString();
    }

    /**
     * Same as appendSumText, and also returns a snapshot of the builder.
     */
    public static String appendSumTextBuilder(int x0, int dn, StringBuilder sb, String fs) {
        sb.append(x0 + dn);
        sb.append(fs);
        return sb.toString();
    }

    public static StringBuilder newBuilderTextPair(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    /**
     * new StringBuilder(a) throws NullPointerException on a null a. The append-based builders
     * below instead add the text "null".
     */
    public static StringBuilder newBuilderTextTriple(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    /**
     * Multiplies and then offsets. For example, 3 * 20 + 5 gives 53.
     */
    public static void drawGameSprite(int x0, int dn, int xOff, int yBase, int resNum) {
        int total = x0 * dn + xOff;
        GameHdListHelper.draw(total, yBase, resNum);
    }

    public static void drawPngSum(int total, int dn, int xOff, int yBase, int resNum, int resHeight) {
        BaseRes.drawPng(yBase, resNum, total + dn + xOff, resHeight);
    }

    public static void placeTextQuotient(int total, int dn, int xOff, int yBase, int fs, int yy, int bg) {
        TipDialog.drawPanel(yBase, fs, total - dn + xOff, yy, bg);
    }

    public static void drawTextScaledOffset(int dn, int xOff, int yBase, int fs, String text, int yy, int bg) {
        BasePaint.setColor(fs);
        BasePaint.drawString(text, yy, dn * xOff + yBase, bg);
    }

    public static void showTextTwoOffsets(int base, int a, int off, int half, String title, String desc, int width) {
        int y = base + a + off - half;
        OverlayManager.drawEntry(title, desc, width, y);
    }

    public static void showTextSumOffset(int a, int dn, int bg, String title, String desc, int width) {
        int y = a + dn - bg;
        MenuStore.drawEntry(title, desc, y, width);
    }

    public static void drawTextSum(int base, int a, int off, String text, int yy, int bg) {
        BasePaint.drawString(text, yy, base + a + off, bg);
    }

    public static void showTextAndWidth(int index, int yPos, String title, String desc, int width) {
        int yPos2 = yPos - TipPanel.getItemHeight(index);
        OverlayManager.drawEntry(title, desc, width, yPos2);
    }

    public static void appendKeyText(int x0, StringBuilder sb, String fs) {
        sb.append(TextTable.getTitle(x0));
        sb.append(fs);
    }

    /**
     * The position is computed from the title's position. For example, 80 - 12 gives 68.
     */
    public static void clearAndShowText(String title, int pos, String desc) {
        TipDialog.reset();
        int width = MenuStore.getPosition(title);
        MenuStore.setPosition(desc, width - pos);
    }

    public static int fontHeightScaledPlus(int h, int a) {
        return BasePaint.getFontHeight() * h + a;
    }

    public static int dialogQuotientOffset(int total, int den, int offset) {
        return (total - GameUi.getLineHeight()) / den + offset;
    }

    public static int setColorSum(int base, int a, int off, int color) {
        BasePaint.setColor(color);
        return base + a + off;
    }

    /**
     * The draw position is (yIndex - yPos) / total + dn. The return value depends only on
     * resHeight and offset.
     */
    public static int drawPngSumTail(int yIndex, int yPos, int total, int dn, int xOff, int yBase, int resNum, int resHeight, int offset) {
        BaseRes.drawPng(xOff, yBase, (yIndex - yPos) / total + dn, resNum);
        return resHeight + offset;
    }

    public static int setColorDrawTextSum(int x0, int dn, int off, int color, String text, int yy, int bg, int base, int height) {
        BasePaint.setColor(color);
        BasePaint.drawString(text, yy, x0 * dn + off, bg);
        return base + height;
    }

    public static int textWidthDiffOffset(String text, int index, int yPos) {
        return index - BasePaint.getStringWidth(text) + yPos;
    }

    public static String concatIntString(int x0, String fs) {
        return x0 + fs;
    }

    public static String concatStringInt(String fs, int x0) {
        return fs + x0;
    }

    public static StringBuilder newBuilderTripleAppend(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    /**
     * The current status is read and stored as the temporary status before the new one is set.
     * Swapping these steps would store the new status as the temporary one.
     */
    public static void setPageStatusTemp(int status) {
        int tmp = PageMain.getStatus();
        PageMain.setTempStatus(tmp);
        PageMain.setStatus(status);
    }

    /**
     * The clip width is the truncated quotient. For example, (7 + 4) / 2 gives 5. A zero div
     * throws.
     */
    public static void setClipQuotient(int a, int b, int div, int cx, int cy, int cw) {
        int w = (a + b) / div;
        BasePaint.setClip(cx, cy, w, cw);
    }

    public static void placeTextDiff(int total, int dn, int xOff, int yBase, int fs, int yy, int bg) {
        int a = total - dn + xOff;
        TipDialog.drawPanel(yBase, fs, yy, bg, a);
    }

    public static void drawTextCenteredSetColor(int total, int dn, int xOff, int yBase, String text, int fs, int yy) {
        int a = total / dn + xOff;
        BasePaint.setColor(yBase);
        BasePaint.drawString(text, fs, a, yy);
    }

    public static void showTextScaledOffset(int base, int a, int h, int off, String title, String desc, int width) {
        int y = (base + a) * h + off;
        MenuStore.drawEntry(title, desc, y, width);
    }

    public static void setColorDrawTextAt(int base, int a, int color, String text, int yy, int bg) {
        int x = base + a;
        BasePaint.setColor(color);
        BasePaint.drawString(text, yy, x, bg);
    }

    public static void showItemMinus(int base, int a, int off, String title, String desc, int width) {
        int y = base + a - off;
        MenuStore.drawEntry(title, desc, width, y);
    }

    /**
     * Same steps as clearAndShowText, with the input state cleared last.
     */
    public static void clearInputAndShowText(String title, int pos, String desc) {
        TipDialog.reset();
        int width = MenuStore.getPosition(title);
        MenuStore.setPosition(desc, width - pos);
        BaseInput.clearState();
    }

    /**
     * The font height plus base is passed as the last bound. For example, 16 + 4 gives 20.
     */
    public static int[] fontQuotientArray(int base, int a, int dn, int xOff, int yBase) {
        int w = BasePaint.getFontHeight() + base;
        return TipPanel.getBounds(a, dn, xOff, yBase, w);
    }

    /**
     * For example, a screen width of 480 with (480 - 100) / 2 gives 190.
     */
    public static int screenWidthOffset(int dn, int xOff) {
        int w = BaseUtil.getScreenW();
        return (w - dn) / xOff;
    }

    public static int sumWithFontWidth(int x0, int dn, int xOff) {
        int w = TipDialog.getItemHeight(x0);
        return w + dn + xOff;
    }

    public static int sumDiffOffset(int base, int a, int dn, int xOff) {
        return a + base - dn + xOff;
    }

    public static int sumFive(int a, int b, int c, int d, int e) {
        return a + b + c + d + e;
    }

    /**
     * Only the width is divided, not the difference. For example, 50 - 90 / 2 gives 5.
     */
    public static int textWidthQuotientDiff(String text, int dn, int xOff) {
        int w = BasePaint.getStringWidth(text);
        return xOff - w / dn;
    }

    /**
     * get throws IndexOutOfBoundsException when index is outside the list of message types in the
     * descriptor.
     */
    public static Object protoMessageType(int index) {
        return DescriptorProtos.getDescriptor().getMessageTypes().get(index);
    }

    public static void drawPngRowOffset(int row, int yPos, int total, int dn, int xOff, int yBase) {
        BaseRes.drawPng(dn, row * yPos + total, xOff, yBase);
    }

    public static void drawPngQuotientOffset(int yPos, int half, int total, int dn, int xOff, int yBase, int offset) {
        BaseRes.drawPng(xOff, yBase, (yPos - half) / total + dn, offset);
    }

    public static void setColorDrawTextFont(int x0, int dn, int xOff, int yBase, String text, int yy, int bg) {
        int a = (x0 - BasePaint.getFontHeight()) / dn + xOff;
        BasePaint.setColor(yBase);
        BasePaint.drawString(text, yy, a, bg);
    }

    public static void drawTextFontOffset(int x0, int dn, int xOff, String text, int yy, int bg) {
        int a = (x0 - BasePaint.getFontHeight()) / dn + xOff;
        BasePaint.drawString(text, yy, a, bg);
    }

    public static void showItemScaled(int base, int a, int h, String title, String desc, int width) {
        int y = base * a + h;
        MenuStore.drawEntry(title, desc, width, y);
    }

    public static int screenQuotientSum(int total, int dn) {
        return GameUi.getBarHeight() / total + dn;
    }

    public static int differenceOffset(int base, int a, int dn) {
        int x = TipDialog.getItemHeight(base);
        return dn - (a + x);
    }

    public static int sumDiffSimple(int a, int b, int c, int d) {
        return a + b - c - d;
    }

    public static int productSumOffset(int base, int a, int dn, int xOff, int yBase) {
        return (base + a) * dn + xOff + yBase;
    }

    /**
     * The same sum is used as the draw x and returned to the caller.
     */
    public static int setColorDrawTextReturn(int a, int dn, int xOff, int color, String text, int yy, int bg) {
        int sum = a + dn + xOff;
        BasePaint.setColor(color);
        BasePaint.drawString(text, sum, yy, bg);
        return sum;
    }

    public static int drawTextReturnSum(int base, int a, int off, String text, int yy, int bg) {
        int sum = base + a + off;
        BasePaint.drawString(text, sum, yy, bg);
        return sum;
    }

    /**
     * Counts how many items fit. For example, 200 / 24 - 1 gives 7. An item height of 0 throws
     * ArithmeticException.
     */
    public static int itemCountOffset(String text, int total, int offset) {
        return total / ScrollList.getItemHeight(text) - offset;
    }

    /**
     * Same lookup as protoMessageType, over the message types of SystemPacketProto.
     */
    public static Object systemMessageType(int index) {
        return SystemPacketProto.getDescriptor().getMessageTypes().get(index);
    }

    public static void showTextFontSum(int base, int a, int off, String title, String desc, int width) {
        int y = (base - GameUi.getLineHeight()) / a + off;
        MenuStore.drawEntry(title, desc, width, y);
    }

    public static void setSpriteAndDrawCalc(int yIndex, int yPos, int base, int a, int width, int off) {
        int y = yPos - TipDialog.getItemHeight(yIndex);
        TipDialog.drawPanel(base, a, width, off, y);
    }

    public static void drawPngRowCalc(int yIndex, int yPos, int total, int dn, int xOff, int yBase, int scaler) {
        BaseRes.drawPng(xOff, dn - yIndex * yPos / total, yBase, scaler);
    }

    /**
     * The end index is the length plus half, so half must be zero or negative to stay in range.
     * For example, "abcdef" with dn 1 and half -2 gives "bcd".
     */
    public static String substringToLength(String text, int half, int dn) {
        return text.substring(dn, text.length() + half);
    }

    public static int differenceFontOffset(int base, int a, int dn) {
        int w = TipDialog.getItemHeight(base);
        return a - w + dn;
    }

    public static int productSumPlus(int a, int b, int c, int d) {
        return (a + b) * c + d;
    }

    /**
     * The quotient is used as the y and returned. For example, (100 - 20) / 4 + 3 gives 23.
     */
    public static int drawTextQuotientReturn(int base, int a, int dn, int xOff, String text, int x, int anchor) {
        int sum = (base - a) / dn + xOff;
        BasePaint.drawString(text, x, sum, anchor);
        return sum;
    }

    public static int quotientSumPlus(int base, int a, int dn, int xOff, int yBase) {
        return (base - a) / dn + xOff + yBase;
    }

    public static boolean checkLayoutFlag(int base, int a, int dn, int xOff, int yBase, int fs) {
        return TipPanel.contains(xOff, yBase, fs, base * a + dn);
    }

    public static int placeTextReturnSum(int base, int a, int dn, int xOff, int half, int yBase, int fs) {
        int sum = base + a - dn;
        TipDialog.drawPanel(xOff, half, sum, yBase, fs);
        return sum;
    }

    public static int drawTextSumReturn(int base, int a, int off, String text, int yy, int bg) {
        int sum = base + a + off;
        BasePaint.drawString(text, yy, sum, bg);
        return sum;
    }

    public static int diffFontOffset(int base, int a, int dn) {
        int w = TipDialog.getItemWidth(base);
        return a - w + dn;
    }

    public static int quotientSumOffset(int base, int a, int dn, int xOff) {
        return (base + a) / dn + xOff;
    }

    public static int quotientDiffOffset(int base, int a, int dn, int xOff, int half) {
        return (base - a) / dn + xOff - half;
    }

    public static int drawPngSumReturn(int base, int a, int resNum, int resHeight, int off, int yBase, int fs) {
        BaseRes.drawPng(resNum, resHeight, base + a, off);
        return yBase + fs;
    }

    public static int setColorDrawTextSumReturn(int base, int a, int color, String text, int yy, int bg) {
        int sum = base + a;
        BasePaint.setColor(color);
        BasePaint.drawString(text, sum, yy, bg);
        return sum;
    }

    public static int fontQuotientPlus(int base, int a, int dn) {
        return (base - BasePaint.getFontHeight()) / a + dn;
    }

    public static int setColorDrawTextSumLocal(int base, int a, int color, String text, int yy, int bg) {
        int sum = base + a;
        BasePaint.setColor(color);
        BasePaint.drawString(text, yy, sum, bg);
        return sum;
    }

    public static int differenceSum(int base, int a, int dn, int xOff) {
        return base - a + dn + xOff;
    }

    /**
     * For example, (100 - 3 * 20) / 8 + 2 gives 7. Multiplication happens before the subtraction.
     */
    public static int quotientFromHeight(int x0, int dn, int xOff, int yBase, int fs) {
        return (xOff - x0 * dn) / yBase + fs;
    }

    public static int setClipSumReturn(int cx, int cy, int cw, int ch, int x0, int dn, int xOff) {
        BasePaint.setClip(cx, cy, cw, ch);
        return x0 + dn + xOff;
    }

    public static int differenceSumMinus(int base, int a, int dn, int xOff) {
        return base - a - dn + xOff;
    }

    public static int quotientHeightOffset(int resId, int resIndex, int total, int dn, int xOff) {
        int h = BaseRes.getResHeight(resId, resIndex);
        return (total - h) / dn + xOff;
    }

    public static int drawPngQuotientReturn(int base, int a, int dn, int xOff, int resNum, int resHeight, int fs) {
        int a2 = (base - a) / dn + xOff;
        BaseRes.drawPng(resNum, resHeight, a2, fs);
        return a2;
    }

    public static int differenceSumMinusAll(int base, int a, int dn, int xOff) {
        return base - a - dn - xOff;
    }

    public static int quotientWidthOffset(int resId, int resIndex, int total, int dn, int xOff) {
        int w = BaseRes.getResWidth(resId, resIndex);
        return (total - w) / dn + xOff;
    }

    public static int diffProductSum(int total, int dn, int xOff, int yBase) {
        return (total - dn) * xOff + yBase;
    }

    public static int quotientSumSimple(int total, int dn, int xOff, int yBase) {
        return (total - dn) / xOff + yBase;
    }

    public static int productSumPair(int total, int dn, int xOff, int yBase) {
        return total * dn + xOff + yBase;
    }

    /**
     * The whole sum is scaled. For example, (2 * 3 + 4) * 5 gives 50. Large inputs overflow int
     * silently.
     */
    public static int productSumScaled(int total, int dn, int xOff, int yBase) {
        return (total * dn + xOff) * yBase;
    }

    public static int differenceProductSum(int total, int dn, int xOff, int yBase) {
        return xOff - total * dn + yBase;
    }

    /**
     * For example, (50 - 4 * 5) / 3 gives 10. A zero yBase throws ArithmeticException.
     */
    public static int quotientDiffProduct(int total, int dn, int xOff, int yBase) {
        return (xOff - total * dn) / yBase;
    }

    /**
     * Multiplication comes before division, which keeps precision. For example, 7 * 3 / 2 + 1
     * gives 11. The product can overflow int for large values.
     */
    public static int productQuotientSum(int total, int dn, int xOff, int yBase) {
        return total * dn / xOff + yBase;
    }

    public static int quotientSumAll(int total, int dn, int xOff, int yBase) {
        return total / dn + xOff + yBase;
    }

    public static int resHeightSum(int total, int dn, int xOff, int yBase) {
        int h = BaseRes.getResHeight(total, dn);
        return h + xOff + yBase;
    }

    public static int resHeightDiff(int total, int dn, int xOff, int yBase) {
        int h = BaseRes.getResHeight(total, dn);
        return xOff - h - yBase;
    }

    public static int resHeightQuotient(int total, int dn, int xOff, int yBase) {
        int h = BaseRes.getResHeight(total, dn);
        // For example, (100 - 40) / 3 gives 20.
        return (xOff - h) / yBase;
    }

    public static int resWidthSum(int total, int dn, int xOff, int yBase) {
        int w = BaseRes.getResWidth(total, dn);
        return w + xOff + yBase;
    }

    public static int resWidthDiffPlus(int total, int dn, int xOff, int yBase) {
        int w = BaseRes.getResWidth(total, dn);
        return xOff - w + yBase;
    }

    public static int resWidthDiff(int total, int dn, int xOff, int yBase) {
        int w = BaseRes.getResWidth(total, dn);
        return xOff - w - yBase;
    }

    public static int resWidthQuotientDiff(int total, int dn, int xOff, int yBase) {
        int w = BaseRes.getResWidth(total, dn);
        return (xOff - w) / yBase;
    }

    /**
     * Multiplication comes before division. For example, a width of 30 with 30 * 5 / 4 gives 37.
     */
    public static int resWidthProductQuotient(int total, int dn, int xOff, int yBase) {
        int w = BaseRes.getResWidth(total, dn);
        // Width scaled by xOff over yBase. A zero yBase throws.
        return w * xOff / yBase;
    }
}
