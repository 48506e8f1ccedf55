/*
 * Computes screen positions, draws images and text, builds strings in caller-supplied
 * StringBuilders, and queues outgoing packets, all through static methods. The class holds no
 * fields; the state its methods touch lies outside it, chiefly the current BasePaint colour and
 * clip, which a helper may set and leave in force for later drawing, and the StringBuilders
 * callers pass in, which are changed in place and then read back. A small core of arithmetic,
 * drawing and appending helpers does the work, and many later methods forward to one of them under
 * another name, sometimes reordering arguments, so changing a core helper changes every method
 * that forwards to it. Packet helpers run a fixed BaseIO sequence: optional open, optional write,
 * fetch the bytes, close, then hand the bytes and a message type to PacketBuffer. All arithmetic
 * is plain int or long, with division truncating toward zero and overflow wrapping silently.
 */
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
import valneRen.game.GameUi2;
import valneRen.game.TipDialog;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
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
     * The width of the resource frame is divided before base is added, so a width of 120, div 2
     * and base 10 give 70. A div of 0 throws ArithmeticException.
     */
    public static int resWidthQuotientOffset(int a, int resId, int div, int base) {
        return BaseRes.getResWidth(a, resId) / div + base;
    }

    /**
     * extra is added to the item height before dividing: an item height of 30, extra 10, div 2 and
     * base 5 give (30 + 10) / 2 + 5 = 25.
     */
    public static int scaledOffsetQuotient(int itemIndex, int extra, int div, int base) {
        return (TipDialog.getItemHeight(itemIndex) + extra) / div + base;
    }

    /**
     * The item width is taken from total before dividing, so total 200, an item width of 60, div 2
     * and base 10 give 80. A width larger than total makes the quotient negative, and it truncates
     * toward zero.
     */
    public static int remainderOffsetQuotient(int itemIndex, int total, int div, int base) {
        return (total - TipDialog.getItemWidth(itemIndex)) / div + base;
    }

    /**
     * mul is added, not multiplied: total 30 with a font height of 16, div 2, mul 3 and base 4
     * give 7 + 3 + 4 = 14.
     */
    public static int fontHeightRemainderOffset(int total, int div, int mul, int base) {
        return (total - BasePaint.getFontHeight()) / div + mul + base;
    }

    /**
     * mul whole font heights are removed before dividing; a font height of 16, mul 2, total 60,
     * div 2 and base 100 give (60 - 32) / 2 + 100 = 114.
     */
    public static int remainderFontHeightQuotient(int mul, int total, int div, int base) {
        return (total - BasePaint.getFontHeight() * mul) / div + base;
    }

    /**
     * The font height is read from BasePaint on every call rather than kept here.
     */
    public static int fontHeightPlusSum(int a, int b) {
        return BasePaint.getFontHeight() + a + b;
    }

    /**
     * h font heights plus both offsets: 3 lines of 16 plus 4 and 10 give 62.
     */
    public static int fontHeightScaledSum(int h, int a, int b) {
        return BasePaint.getFontHeight() * h + a + b;
    }

    /**
     * Core of the many four-term sum wrappers further down; int addition wraps silently on
     * overflow.
     */
    public static int sumOfFour(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    /**
     * The image is drawn first and the clip is set afterwards, so the draw runs under whatever
     * clip was already in force and only later drawing is limited by the new one. The image's
     * second argument is h - base * a / b, with base * a formed before dividing. The returned
     * value is w * wDen / xOff + yOff, which is also the clip's first argument; for example 200 *
     * 3 / 4 + 10 = 160.
     */
    public static int drawPngAndClipX(int base, int a, int b, int h, int resId, int resHeight, int x0, int w, int wDen, int xOff, int yOff, int yp, int cw, int ch) {
        BaseRes.drawPng(resId, h - base * a / b, resHeight, x0);
        int px = w * wDen / xOff + yOff;
        BasePaint.setClip(px, yp, cw, ch);
        return px;
    }

    /**
     * The first clip is set before the draw, so the image is limited by it; the second clip then
     * replaces it for whatever is drawn next. The image's second argument is base - (w / den +
     * offW) * h / a, for example 300 - (100 / 2 + 10) * 4 / 2 = 180. The returned x0 + dx is also
     * the second clip's first argument.
     */
    public static int setClipDrawPngAndClipX(int cx, int cy, int cw, int ch, int w, int den, int offW, int h, int a, int base, int resId, int resHeight, int yp, int x0, int dx, int cy2, int cw2, int ch2) {
        BasePaint.setClip(cx, cy, cw, ch);
        BaseRes.drawPng(resId, base - (w / den + offW) * h / a, resHeight, yp);
        int px = x0 + dx;
        BasePaint.setClip(px, cy2, cw2, ch2);
        return px;
    }

    /**
     * (total - dn) / xOff + yBase goes as drawText's third argument. The returned yp + cw does not
     * depend on the draw.
     */
    public static int drawTextAndSumTail(int total, int dn, int xOff, int yBase, String text, int color, int fs, int bg, int fe, int yp, int cw) {
        TipDialog.drawText(text, color, (total - dn) / xOff + yBase, fs, bg, fe);
        return yp + cw;
    }

    /**
     * color and fe are summed into the single second argument of getTextWidth, and base is added
     * to the width that comes back.
     */
    public static int textWidthPlusOffset(int fe, int color, String text, int base) {
        return TipDialog.getTextWidth(text, color + fe) + base;
    }

    /**
     * The only side effect is ScrollList.setOffset(text, b + a); the returned c + d does not
     * depend on it.
     */
    public static int drawSubtextOffsetSum(int a, int b, String text, int c, int d) {
        ScrollList.setOffset(text, b + a);
        return c + d;
    }

    /**
     * color + b is drawTitle's last argument. The result is text3's item position at e, less h,
     * read after the title call.
     */
    public static int drawPairTextAndWidth(int b, int color, String text1, String text2, int c, String text3, int e, int h) {
        MenuStore.drawTitle(text1, text2, c, color + b);
        return ScrollList.getItemPosition(text3, e) - h;
    }

    /**
     * Draws text in color, then measures the separate string font, so the return is font's width
     * plus color2 whatever text was drawn. The colour stays set for later drawing.
     */
    public static int setColorDrawTextWidth(int color, String text, int x, int y, int extra, String font, int color2) {
        BasePaint.setColor(color);
        BasePaint.drawString(text, x, y, extra);
        return BasePaint.getStringWidth(font) + color2;
    }

    /**
     * TipDialog.getItemWidth(x) is evaluated first and passed as ButtonList.draw's last argument.
     * The width returned is text2's, not that of anything drawn here.
     */
    public static int drawTextAndFetchWidth(int x, String text1, int a, int b, int w, String font, String text2) {
        ButtonList.draw(text1, a, b, w, font, TipDialog.getItemWidth(x));
        return MenuStore.getTextWidth(text2);
    }

    /**
     * Width of the localized text plus base; a text 90 wide with base 20 gives 110.
     */
    public static int paddedTextWidth(int len, String tag, String[][] sub, int base) {
        return BasePaint.getStringWidth(LocalizedText.getText(len, tag, sub)) + base;
    }

    /**
     * The width is measured over the whole builder after both appends, so anything sb already held
     * before the call counts too.
     */
    public static int appendTextWidth(int len, String tag, String[][] sub, StringBuilder sb, String append, int base) {
        sb.append(LocalizedText.getText(len, tag, sub));
        sb.append(append);
        return BasePaint.getStringWidth(sb.toString()) + base;
    }

    /**
     * String.valueOf turns a null text into "null", so null with base 0 gives 4 instead of
     * throwing.
     */
    public static int stringLengthPlusOffset(String text, int base) {
        return String.valueOf(text).length() + base;
    }

    /**
     * text's item position at b, shifted by c - d; a position of 50 with c 10 and d 4 gives 56.
     */
    public static int subtextWidthOffset(String text, int b, int c, int d) {
        return ScrollList.getItemPosition(text, b) + c - d;
    }

    /**
     * The position comes from text1's width while subtext is the string drawn; when they differ
     * the position reflects text1 only. (a - width) / den + off is drawString's second argument,
     * and the returned yp + cw does not depend on the draw.
     */
    public static int drawCenteredTextSum(String text1, int a, int den, int off, String subtext, int fs, int yy, int yp, int cw) {
        BasePaint.drawString(subtext, (a - BasePaint.getStringWidth(text1)) / den + off, fs, yy);
        return yp + cw;
    }

    /**
     * ButtonList.place runs before OverlayManager.drawEntry. The returned yp + cw + w depends on
     * neither call.
     */
    public static int drawTwoPagesSum(String page, int x0, int fs, int yy, String sub, String text, int e, int fe, int yp, int cw, int w) {
        ButtonList.place(page, x0, fs, yy);
        OverlayManager.drawEntry(sub, text, e, fe);
        return yp + cw + w;
    }

    /**
     * x0 + fs is drawPanel's last argument. The panel is drawn before the localized text is
     * fetched and returned to the caller.
     */
    public static String drawFormattedText(int x0, int fs, int a, int b, int yy, int yp, int len, String tag, String[][] sub) {
        TipDialog.drawPanel(a, b, yy, yp, x0 + fs);
        return LocalizedText.getText(len, tag, sub);
    }

    /**
     * Evaluation is left to right and a meets a String first, so the ints become text: 3, "/", 5
     * give "3/5", not a sum.
     */
    public static String concatThree(int a, String b, int c) {
        return a + b + c;
    }

    /**
     * Keeps the characters from cut up to len before the end: "abcdef" with len 2 and cut 1 gives
     * "bcd". Throws StringIndexOutOfBoundsException when cut is negative or beyond text.length() -
     * len, and NullPointerException on a null text.
     */
    public static String substringFromEnd(String text, int len, int cut) {
        return text.substring(cut, text.length() - len);
    }

    public static String appendFormatted(int len, String tag, String[][] sub, StringBuilder sb) {
        // The builder keeps the appended text; the returned String is a snapshot of everything sb
        // holds, earlier content included.
        sb.append(LocalizedText.getText(len, tag, sub));
        return sb.toString();
    }

    public static String appendDataText(int id, StringBuilder sb) {
        // Whatever findTextById returns is appended; StringBuilder.append writes a null as "null".
        sb.append(CountryExchangeData.findTextById(id));
        return sb.toString();
    }

    public static String appendQuotientText(long num, long den, StringBuilder sb) {
        // Long division happens before formatting, so 1999 / 1000 formats 1. A den of 0 throws
        // ArithmeticException before sb changes.
        sb.append(TipDialog.formatNumber(num / den));
        return sb.toString();
    }

    public static String concatLongText(long v, String b) {
        // v is written in decimal; a null b appends "null".
        return v + b;
    }

    public static String appendLongText(long v, StringBuilder sb) {
        sb.append(TipDialog.formatNumber(v));
        return sb.toString();
    }

    public static String appendSubstring(String text, int a, int b, StringBuilder sb, String suffix) {
        // substring runs before any append, so out-of-range a or b throws and leaves sb unchanged.
        // b is exclusive: "abcdef" with 1 and 3 appends "bc".
        sb.append(text.substring(a, b));
        sb.append(suffix);
        return sb.toString();
    }

    public static String concatIntText(String text, int c, String d) {
        // c is appended as decimal text, not added: "Lv", 5, "!" give "Lv5!".
        return text + c + d;
    }

    public static String concatIntTextInt(String text, int b, String c, int d) {
        // text is a String, so b and d are written as text too: "L", 1, "-", 2 give "L1-2".
        return text + b + c + d;
    }

    public static String concatFragment(String a, Fragment f, String b) {
        // The Fragment is written through its toString(); a null Fragment puts "null" in the
        // middle.
        return a + f + b;
    }

    public static String concatText(String a, String b) {
        return a + b;
    }

    public static String concatTextInt(String a, String b, int c) {
        // a + b is already a String, so c is written as text.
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
        // Appends whatever TipPanel.blinkCursor() returns and returns the whole builder text.
        sb.append(TipPanel.blinkCursor());
        return sb.toString();
    }

    public static String appendIntFormatted(StringBuilder sb, int v, int len, String tag, String[][] sub) {
        // v is written in decimal ahead of the localized text.
        sb.append(v);
        sb.append(LocalizedText.getText(len, tag, sub));
        return sb.toString();
    }

    public static String appendIntFormattedText(StringBuilder sb, int v, int len, String tag, String[][] sub, String suffix) {
        sb.append(v);
        sb.append(LocalizedText.getText(len, tag, sub));
        // Three appends in order: number, localized text, suffix.
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendIntText(StringBuilder sb, int x0, String fs) {
        sb.append(x0);
        sb.append(fs);
        return sb.toString();
    }

    public static String appendIntTextSetColor(StringBuilder sb, int x0, String fs, int yy) {
        sb.append(x0);
        sb.append(fs);
        // The text is captured before the colour is set, so setColor has no bearing on the
        // returned string; the colour stays set for later drawing.
        String text = sb.toString();
        BasePaint.setColor(yy);
        return text;
    }

    public static String appendLongSuffix(StringBuilder sb, long x0, String suffix) {
        // The long is written in decimal before suffix.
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

    public static StringBuilder newBuilderColored(int color) {
        // Sets the paint colour as a side effect and returns an empty builder; color is not
        // appended.
        BasePaint.setColor(color);
        return new StringBuilder();
    }

    public static StringBuilder drawPngNewBuilder(int base, int a, int resNum, int resHeight, int yOffset) {
        // base + a is drawPng's third argument; the returned builder is new and empty.
        BaseRes.drawPng(resNum, resHeight, base + a, yOffset);
        return new StringBuilder();
    }

    public static StringBuilder placeTextNewBuilder(int base, int a, int b, int c, int d, int e) {
        // base + a is drawPanel's last argument.
        TipDialog.drawPanel(b, c, d, e, base + a);
        return new StringBuilder();
    }

    public static StringBuilder drawPngOffsetBuilder(int total, int dn, int xOff, int yBase, int resNum, int resHeight, int yOffset) {
        // (total - dn) / xOff + yBase is drawPng's third argument, for example (100 - 40) / 2 + 10
        // = 40.
        BaseRes.drawPng(resNum, resHeight, (total - dn) / xOff + yBase, yOffset);
        return new StringBuilder();
    }

    public static StringBuilder drawTextNewBuilder(int base, int a, int color, String text, int x, int y) {
        BasePaint.setColor(color);
        // base + a is drawString's third argument; the colour set just before stays in force
        // afterwards.
        BasePaint.drawString(text, x, base + a, y);
        return new StringBuilder();
    }

    public static StringBuilder colorAppendBuilder(int color, String text) {
        BasePaint.setColor(color);
        // The colour is set before the builder is seeded with text.
        return new StringBuilder().append(text);
    }

    public static StringBuilder drawTextBuilder(int color, String text, int x, int y, int z) {
        BasePaint.setColor(color);
        // The draw happens before the empty builder is created.
        BasePaint.drawString(text, x, y, z);
        return new StringBuilder();
    }

    public static StringBuilder drawTextAppendBuilder(int color, String text, int x, int y, int z, String init) {
        BasePaint.setColor(color);
        // The draw happens first; init then seeds the new builder.
        BasePaint.drawString(text, x, y, z);
        return new StringBuilder().append(init);
    }

    public static StringBuilder newBuilderWith(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder concatFiveBuilder(String a, String b, String c, String d, String e) {
        // StringBuilder.append writes a null String as "null", so a null part shows up that way
        // rather than throwing.
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    public static void clearInputAndShowPage() {
        // Runs the three steps in a fixed order: input state cleared, TipPanel pointer reset, then
        // the frame update.
        BaseInput.clearState();
        TipPanel.resetPointer();
        FiefMapPage.updateFrame();
    }

    public static void drawPngCentered(int resId, int resIndex, int total, int dn, int xOff, int yBase, int resNum, int resHeight) {
        // Measures frame resIndex of resId, then draws a possibly different image: yBase is
        // drawPng's first argument, resNum its second, (total - h) / dn + xOff its third and
        // resHeight its fourth. A height of 20 in a total of 30 with dn 2 and xOff 100 gives 105.
        int h = BaseRes.getResHeight(resId, resIndex);
        int xPos = (total - h) / dn + xOff;
        BaseRes.drawPng(yBase, resNum, xPos, resHeight);
    }

    public static void drawPngCenteredSum(int resId, int resIndex, int total, int dn, int xOff, int yBase, int resNum, int a, int resHeight) {
        // As drawPngCentered, but yBase is added into the position, (total - h) / dn + xOff +
        // yBase, which goes third; resNum is drawPng's first argument here.
        int h = BaseRes.getResHeight(resId, resIndex);
        int xPos = (total - h) / dn + xOff + yBase;
        BaseRes.drawPng(resNum, a, xPos, resHeight);
    }

    public static void placeAndShowText(int base, int a, int b, int c, int d, int e, String text, boolean isLandscape, boolean flag1) {
        // The panel is drawn before the text is shown; base + a is drawPanel's last argument.
        TipDialog.drawPanel(b, c, d, e, base + a);
        MenuStore.showText(text, isLandscape, flag1);
    }

    public static void placeAndShowPage(int base, int a, int b, int c, int x, int e, boolean isLandscape, String page) {
        // base + a is the fourth argument to drawPanelWithFlag. GameUi.refresh runs between the
        // panel and the TabPanel draw.
        TipDialog.drawPanelWithFlag(b, c, x, base + a, e, isLandscape);
        GameUi.refresh();
        TabPanel.draw(page);
    }

    public static void drawTextCentered(int total, int dn, int xOff, int yBase, int color, String text, int fs, int yy) {
        // (total - dn) / xOff + yBase goes as drawString's third argument; the colour is set first
        // so this draw and later ones use it.
        int a = (total - dn) / xOff + yBase;
        BasePaint.setColor(color);
        BasePaint.drawString(text, fs, a, yy);
    }

    public static void drawTextAtOffset(int total, int dn, int xOff, int yBase, String text, int fs, int yy) {
        // Same position formula as drawTextCentered, without touching the colour.
        int a = (total - dn) / xOff + yBase;
        BasePaint.drawString(text, fs, a, yy);
    }

    public static void drawTextAtOffsetSpec(int total, int dn, int xOff, int yBase, String text, int fs, int yy, int bg, int fe) {
        // Same position, drawn through TipDialog.drawText with bg and fe passed on unchanged.
        int a = (total - dn) / xOff + yBase;
        TipDialog.drawText(text, fs, a, yy, bg, fe);
    }

    public static void showTextAtOffset(int base, int a, int off, int dn, String text, String text2, int fs) {
        // base + a + off - dn is drawEntry's last argument, for example 100 + 20 + 5 - 10 = 115.
        int a2 = base + a + off - dn;
        MenuStore.drawEntry(text, text2, fs, a2);
    }

    public static void drawFontHeightText(int total, int xOff, int yBase, String text, int fs, int yy, int bg, int fe) {
        // (total - font height) / xOff + yBase is TipPanel.drawText's third argument.
        int a = (total - BasePaint.getFontHeight()) / xOff + yBase;
        TipPanel.drawText(text, fs, a, yy, bg, fe);
    }

    public static void addItemAt(int base, int a, int off, String icon, String title, int width) {
        // base + a + off is drawEntry's last argument.
        int y = base + a + off;
        MenuStore.drawEntry(icon, title, width, y);
    }

    public static void showTextMinusWidth(int index, int yPos, String title, String desc, int width) {
        // Moves up by the TipDialog item height of index: yPos 300 with an item height of 40 gives
        // 260.
        int yPos2 = yPos - TipDialog.getItemHeight(index);
        MenuStore.drawEntry(title, desc, width, yPos2);
    }

    public static void appendSumText(int x0, int dn, StringBuilder sb, String fs) {
        // x0 + dn is an int sum formed before appending, so 0 and 1 append "1".
        sb.append(x0 + dn);
        sb.append(fs);
    }

    public static void drawTextAboveFont(int base, String text, int yy, int bg) {
        // base minus the font height is drawString's third argument.
        int a = base - BasePaint.getFontHeight();
        BasePaint.drawString(text, yy, a, bg);
    }

    public static void drawFormattedColored(int len, String tag, String[][] sub, int color, int yy, int bg, int fe) {
        // The localized text is fetched before the colour is set; the colour then persists past
        // the call.
        String text = LocalizedText.getText(len, tag, sub);
        BasePaint.setColor(color);
        BasePaint.drawString(text, yy, bg, fe);
    }

    public static void appendFormattedText(int len, String tag, String[][] sub, StringBuilder sb, String fs) {
        sb.append(LocalizedText.getText(len, tag, sub));
        sb.append(fs);
    }

    public static void appendScriptTextSuffix(int x0, StringBuilder sb, String fs) {
        // Appends PageData.getName(x0) and then fs; the builder is changed in place and nothing is
        // returned.
        sb.append(PageData.getName(x0));
        sb.append(fs);
    }

    public static void appendFieldText(long field, int off, StringBuilder sb, String fs) {
        // Appends BaseUtil.getField(field, off) and then fs.
        sb.append(BaseUtil.getField(field, off));
        sb.append(fs);
    }

    public static void sendFormattedNotice(long role, String text, int len, String tag, String[][] sub) {
        // ClanPanel.select runs before the message is shown; the message text is fetched at call
        // time.
        ClanPanel.select(role, text);
        TipDialog.showMessage(LocalizedText.getText(len, tag, sub));
    }

    public static void writeTagWithLength(BinaryWriter dst, int start, int fieldNumber, int wireType) {
        // BinaryWriter writes back to front, so the content is already written; its length goes
        // next as a varint, then the tag, and read forward the bytes come out tag, length,
        // content. start must be getTotalBytesWritten() sampled before the content was written; 5
        // content bytes give a one-byte length of 5.
        int contentBytes = dst.getTotalBytesWritten() - start;
        dst.writeVarint32(contentBytes);
        dst.writeTag(fieldNumber, wireType);
    }

    public static void logExceptionToBuilder(Exception e, StringBuilder sb, String tag) {
        // e.toString() lands after sb's existing text, and the whole builder text, not just the
        // exception, is passed with tag to p.b.
        sb.append(e.toString());
        com.xiaomi.onetrack.util.p.b(tag, sb.toString());
    }

    public static void writeByteAndSend(String writer, byte x0, String flushWriter, String closeWriter, short msgType) {
        // No openDos call is made here, unlike openWriteAndSend. The byte is written, the bytes
        // are fetched, closeDos runs, and the fetched bytes are queued under msgType in that
        // order.
        BaseIO.writeByte(writer, x0);
        byte[] by = BaseIO.dos2DataArray(flushWriter);
        BaseIO.closeDos(closeWriter);
        PacketBuffer.addPacket(msgType, by);
    }

    public static void drawTextScaled(String text1, int total, int dn, int xOff, String text2, int yy, int bg) {
        // Measures text1 but draws text2; (total - width) / dn + xOff is drawString's second
        // argument. A text1 100 wide in 480 with dn 2 and xOff 0 gives 190.
        int w = BasePaint.getStringWidth(text1);
        int xPos = (total - w) / dn + xOff;
        BasePaint.drawString(text2, xPos, yy, bg);
    }

    public static void drawTextAfterWidth(String text1, int ba, int bg, String text2, int yy, int bg2) {
        // The position is ba plus text1's width, for example 20 + 64 = 84, passed as drawString's
        // second argument; bg is set as the colour before text2 is drawn.
        int xPos = ba + BasePaint.getStringWidth(text1);
        BasePaint.setColor(bg);
        BasePaint.drawString(text2, xPos, yy, bg2);
    }

    public static void setSpriteAndDraw(String name, int x, String action, int y, String action2, String arg, int z) {
        // Sets x and then y before running and drawing; each BaseRes call receives its own string
        // argument unchanged.
        BaseRes.setSpriteX(name, x);
        BaseRes.setSpriteY(action, y);
        BaseRes.runSprite(action2);
        BaseRes.drawSprite(arg, z);
    }

    public static void concatFragmentLocal(String a, Fragment f) {
        String unused = a + f;
    }

    public static void openWriteLongAndSend(String openWriter, String writeWriter, long x0, String flushWriter, String closeWriter, short msgType) {
        // Order is open, write the long, fetch the bytes, close, then queue: the bytes are fetched
        // before closeDos runs and queued after it.
        BaseIO.openDos(openWriter);
        BaseIO.writeLong(writeWriter, x0);
        byte[] by = BaseIO.dos2DataArray(flushWriter);
        BaseIO.closeDos(closeWriter);
        PacketBuffer.addPacket(msgType, by);
    }

    public static void openWriteAndSend(String openWriter, String flushWriter, String closeWriter, short msgType) {
        // Same sequence as openWriteLongAndSend without a write step.
        BaseIO.openDos(openWriter);
        byte[] by = BaseIO.dos2DataArray(flushWriter);
        BaseIO.closeDos(closeWriter);
        PacketBuffer.addPacket(msgType, by);
    }

    public static void sendData(String flushWriter, String closeWriter, short msgType) {
        // Has neither open nor write step; it only fetches, closes and queues.
        byte[] by = BaseIO.dos2DataArray(flushWriter);
        BaseIO.closeDos(closeWriter);
        PacketBuffer.addPacket(msgType, by);
    }

    public static void writeShortAndSend(String writer, short x0, String flushWriter, String closeWriter, short msgType) {
        // The short is written, then fetch, close and queue follow as in writeByteAndSend.
        BaseIO.writeShort(writer, x0);
        byte[] by = BaseIO.dos2DataArray(flushWriter);
        BaseIO.closeDos(closeWriter);
        PacketBuffer.addPacket(msgType, by);
    }

    public static void appendCharText(StringBuilder sb, String prefix, char x0, String suffix) {
        // A char appends as a character, not a number: "[", 'A', "]" give "[A]".
        sb.append(prefix);
        sb.append(x0);
        sb.append(suffix);
    }

    public static void appendTextIntText(StringBuilder sb, String prefix, int number, String suffix) {
        // number is written in decimal between prefix and suffix.
        sb.append(prefix);
        sb.append(number);
        sb.append(suffix);
    }

    public static void appendFormattedSandwich(StringBuilder sb, String prefix, int len, String tag, String[][] sub, String suffix) {
        // prefix, localized text and suffix in that order; the builder is changed in place.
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

    public static void logThrowableToBuilder(Throwable x0, StringBuilder sb, String tag) {
        // x0.toString() lands after sb's current text, and the whole builder text goes with tag to
        // TLogger.e.
        sb.append(x0.toString());
        TLogger.e(tag, sb.toString());
    }

    public static boolean appendAndCompare(StringBuilder sb, int x0, String suffix, String target) {
        // Compares the whole builder, so earlier content in sb counts. The appended parts stay in
        // sb whatever the outcome, and a null target throws NullPointerException.
        sb.append(x0);
        sb.append(suffix);
        return target.equals(sb.toString());
    }

    /**
     * The id is base + a. The drawScrollBar call comes before getBounds so that the values read belong to
     * this descriptor and range.
     */
    public static short[] loadShortArray(int base, int a, String descriptor, int offset, int count, String arrayName) {
        int id = base + a;
        ScrollList.drawScrollBar(descriptor, id, offset, count);
        return ScrollList.getBounds(arrayName);
    }

    public static int fontQuotientOffset(int total, int den) {
        // No base is added: (30 - 16) / 2 gives 7 for a font height of 16.
        return (total - BasePaint.getFontHeight()) / den;
    }

    public static int screenQuotientOffset(int total, int den, int offset) {
        // GameUi's bar height is taken from total before dividing.
        return (total - GameUi.getBarHeight()) / den + offset;
    }

    public static int sumMinusDiff(int a, int b, int c, int d) {
        // a + b + c - d.
        return a + b + c - d;
    }

    public static int placeTextAndSum(int total, int dn, int xOff, int yBase, int fs, int yy, int base, int a, int off) {
        // total - dn is drawPanel's third argument. The returned base - a + off does not depend on
        // the draw.
        int a2 = total - dn;
        TipDialog.drawPanel(xOff, yBase, a2, fs, yy);
        return base - a + off;
    }

    public static int drawTextAndSumTail2(int total, int dn, int xOff, int yBase, String text, int fs, int yy, int yp, int cw) {
        // (total - dn) / xOff + yBase is drawString's third argument; the returned yp + cw is
        // independent of the draw.
        BasePaint.drawString(text, fs, (total - dn) / xOff + yBase, yy);
        return yp + cw;
    }

    public static int colorQuotientTextWidth(int color, String text, int dn, int xOff, int yBase) {
        // Sets the colour first, then returns (dn - width) / xOff + yBase, the value that centres
        // text in dn.
        BasePaint.setColor(color);
        return (dn - BasePaint.getStringWidth(text)) / xOff + yBase;
    }

    public static int fontHeightScaled(String text, int h) {
        // ScrollList.refresh runs before the font height is read; the result is the font height
        // times h.
        ScrollList.refresh(text);
        return BasePaint.getFontHeight() * h;
    }

    public static int textWidthSum(String text, int a, int b) {
        // Core of advanceText, afterText and similar wrappers: text width plus both offsets.
        return BasePaint.getStringWidth(text) + a + b;
    }

    public static int textWidthQuotientOffset(String text, int dn, int xOff, int yBase) {
        // Core of the centerText family: text 80 wide in 200 with xOff 2 and yBase 10 gives 70.
        return (dn - BasePaint.getStringWidth(text)) / xOff + yBase;
    }

    public static void appendTextTripleVoid(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
    }

    public static void appendTextFormattedVoid(StringBuilder sb, String prefix, int len, String tag, String[][] sub) {
        sb.append(prefix);
        // prefix then localized text; nothing is returned.
        sb.append(LocalizedText.getText(len, tag, sub));
    }

    public static void appendIntFormattedVoid(StringBuilder sb, int x0, int len, String tag, String[][] sub) {
        sb.append(x0);
        sb.append(LocalizedText.getText(len, tag, sub));
    }

    public static StringBuilder newBuilderWithInt(int x0) {
        // The int is written in decimal as the builder's first content.
        return new StringBuilder().append(x0);
    }

    public static StringBuilder newBuilderIntText(int x0, String fs) {
        return new StringBuilder().append(x0).append(fs);
    }

    public static String appendFormattedBuilder(int len, String tag, String[][] sub, StringBuilder sb, String fs) {
        sb.append(LocalizedText.getText(len, tag, sub));
        // Localized text then fs; the whole builder is returned as a String.
        sb.append(fs);
        return sb.toString();
    }

    public static String appendSumTextBuilder(int x0, int dn, StringBuilder sb, String fs) {
        // index and step are summed as ints before appending, so 0, 1 and "." give "1.".
        sb.append(x0 + dn);
        sb.append(fs);
        return sb.toString();
    }

    public static StringBuilder newBuilderTextPair(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder newBuilderTextTriple(String a, String b, String c) {
        // new StringBuilder(a) throws NullPointerException on a null a, while the append-based
        // builders write "null" instead.
        return new StringBuilder(a).append(b).append(c);
    }

    public static void drawGameSprite(int x0, int dn, int xOff, int yBase, int resNum) {
        // x0 * dn + xOff is GameHdListHelper.draw's first argument, for example 3 * 40 + 10 = 130.
        int total = x0 * dn + xOff;
        GameHdListHelper.draw(total, yBase, resNum);
    }

    public static void drawPngSum(int total, int dn, int xOff, int yBase, int resNum, int resHeight) {
        // total + dn + xOff is drawPng's third argument; yBase goes first.
        BaseRes.drawPng(yBase, resNum, total + dn + xOff, resHeight);
    }

    public static void placeTextQuotient(int total, int dn, int xOff, int yBase, int fs, int yy, int bg) {
        // total - dn + xOff is drawPanel's third argument.
        TipDialog.drawPanel(yBase, fs, total - dn + xOff, yy, bg);
    }

    public static void drawTextScaledOffset(int dn, int xOff, int yBase, int fs, String text, int yy, int bg) {
        // fs is the colour; dn * xOff + yBase is drawString's third argument, for example 20 * 3 +
        // 100 = 160.
        BasePaint.setColor(fs);
        BasePaint.drawString(text, yy, dn * xOff + yBase, bg);
    }

    public static void showTextTwoOffsets(int base, int a, int off, int half, String title, String desc, int width) {
        // base + a + off - half is OverlayManager.drawEntry's last argument.
        int y = base + a + off - half;
        OverlayManager.drawEntry(title, desc, width, y);
    }

    public static void showTextSumOffset(int a, int dn, int bg, String title, String desc, int y) {
        // a + dn - bg is drawEntry's third argument.
        int x = a + dn - bg;
        MenuStore.drawEntry(title, desc, x, y);
    }

    public static void drawTextSum(int base, int a, int off, String text, int yy, int bg) {
        // base + a + off is drawString's third argument.
        BasePaint.drawString(text, yy, base + a + off, bg);
    }

    public static void showTextAndWidth(int index, int yPos, String title, String desc, int width) {
        // Uses TipPanel's item height, where showTextMinusWidth uses TipDialog's.
        int yPos2 = yPos - TipPanel.getItemHeight(index);
        OverlayManager.drawEntry(title, desc, width, yPos2);
    }

    public static void appendKeyText(int x0, StringBuilder sb, String fs) {
        // Appends TextTable.getTitle(x0) and then fs.
        sb.append(TextTable.getTitle(x0));
        sb.append(fs);
    }

    public static void clearAndShowText(String title, int pos, String desc) {
        // TipDialog is reset before title's position is read; desc is then placed at that position
        // minus pos.
        TipDialog.reset();
        int width = MenuStore.getPosition(title);
        MenuStore.setPosition(desc, width - pos);
    }

    public static int fontHeightScaledPlus(int h, int a) {
        // Font height times h plus a.
        return BasePaint.getFontHeight() * h + a;
    }

    public static int dialogQuotientOffset(int total, int den, int offset) {
        // GameUi's line height, not the paint font height, is taken from total.
        return (total - GameUi.getLineHeight()) / den + offset;
    }

    public static int setColorSum(int base, int a, int off, int color) {
        // Sets the colour as a side effect and returns base + a + off.
        BasePaint.setColor(color);
        return base + a + off;
    }

    public static int drawPngSumTail(int yIndex, int yPos, int total, int dn, int xOff, int yBase, int resNum, int resHeight, int offset) {
        // (yIndex - yPos) / total + dn is drawPng's third argument; the returned resHeight +
        // offset is independent of the draw.
        BaseRes.drawPng(xOff, yBase, (yIndex - yPos) / total + dn, resNum);
        return resHeight + offset;
    }

    public static int setColorDrawTextSum(int x0, int dn, int off, int color, String text, int yy, int bg, int base, int height) {
        // x0 * dn + off is drawString's third argument; the returned base + height does not depend
        // on the draw.
        BasePaint.setColor(color);
        BasePaint.drawString(text, yy, x0 * dn + off, bg);
        return base + height;
    }

    public static int textWidthDiffOffset(String text, int index, int yPos) {
        // index - width + yPos, for example 300 - 80 + 10 = 230.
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

    public static void setPageStatusTemp(int status) {
        // The current status is read before it is replaced, so the temporary status is the one in
        // force before the call; calling setStatus first would store the new status instead.
        int tmp = PageMain.getStatus();
        PageMain.setTempStatus(tmp);
        PageMain.setStatus(status);
    }

    public static void setClipQuotient(int a, int b, int div, int cx, int cy, int cw) {
        // (a + b) / div is setClip's third argument, for example (100 + 10) / 2 = 55.
        int w = (a + b) / div;
        BasePaint.setClip(cx, cy, w, cw);
    }

    public static void placeTextDiff(int total, int dn, int xOff, int yBase, int fs, int yy, int bg) {
        // total - dn + xOff is drawPanel's last argument here.
        int a = total - dn + xOff;
        TipDialog.drawPanel(yBase, fs, yy, bg, a);
    }

    public static void drawTextCenteredSetColor(int total, int dn, int xOff, int yBase, String text, int fs, int yy) {
        // total is divided by dn with nothing subtracted, and yBase is the colour; a is
        // drawString's third argument.
        int a = total / dn + xOff;
        BasePaint.setColor(yBase);
        BasePaint.drawString(text, fs, a, yy);
    }

    public static void showTextScaledOffset(int base, int a, int h, int off, String title, String desc, int y) {
        // (base + a) * h + off is drawEntry's third argument, for example (2 + 1) * 40 + 10 = 130.
        int x = (base + a) * h + off;
        MenuStore.drawEntry(title, desc, x, y);
    }

    public static void setColorDrawTextAt(int base, int a, int color, String text, int yy, int bg) {
        // base + a is drawString's third argument; the colour persists after the call.
        int x = base + a;
        BasePaint.setColor(color);
        BasePaint.drawString(text, yy, x, bg);
    }

    public static void showItemMinus(int base, int a, int off, String title, String desc, int width) {
        // base + a - off is drawEntry's last argument.
        int y = base + a - off;
        MenuStore.drawEntry(title, desc, width, y);
    }

    public static void clearInputAndShowText(String title, int pos, String desc) {
        TipDialog.reset();
        int width = MenuStore.getPosition(title);
        MenuStore.setPosition(desc, width - pos);
        // Same steps as clearAndShowText, with input state cleared last, after the new position is
        // set.
        BaseInput.clearState();
    }

    public static int[] fontQuotientArray(int base, int a, int dn, int xOff, int yBase) {
        // The font height plus base is TipPanel.getBounds's last argument.
        int w = BasePaint.getFontHeight() + base;
        return TipPanel.getBounds(a, dn, xOff, yBase, w);
    }

    public static int screenWidthOffset(int dn, int xOff) {
        // The screen width is read on each call: (width - dn) / xOff.
        int w = BaseUtil.getScreenW();
        return (w - dn) / xOff;
    }

    public static int sumWithFontWidth(int x0, int dn, int xOff) {
        // TipDialog's item height of x0 plus dn and xOff.
        int w = TipDialog.getItemHeight(x0);
        return w + dn + xOff;
    }

    public static int sumDiffOffset(int base, int a, int dn, int xOff) {
        // a + base - dn + xOff.
        return a + base - dn + xOff;
    }

    public static int sumFive(int a, int b, int c, int d, int e) {
        return a + b + c + d + e;
    }

    public static int textWidthQuotientDiff(String text, int dn, int xOff) {
        // Only the width is divided: xOff - width / dn, for example 120 - 80 / 2 = 80.
        int w = BasePaint.getStringWidth(text);
        return xOff - w / dn;
    }

    public static Object protoMessageType(int index) {
        // Fetches the index-th top-level message type of protobuf's descriptor file; an index
        // outside the list throws IndexOutOfBoundsException from List.get.
        return DescriptorProtos.getDescriptor().getMessageTypes().get(index);
    }

    public static void drawPngRowOffset(int row, int yPos, int total, int dn, int xOff, int yBase) {
        // row * yPos + total is drawPng's second argument; dn goes first.
        BaseRes.drawPng(dn, row * yPos + total, xOff, yBase);
    }

    public static void drawPngQuotientOffset(int yPos, int half, int total, int dn, int xOff, int yBase, int offset) {
        // (yPos - half) / total + dn is drawPng's third argument; the centred-icon wrappers map
        // their own parameter names onto this order.
        BaseRes.drawPng(xOff, yBase, (yPos - half) / total + dn, offset);
    }

    public static void setColorDrawTextFont(int x0, int dn, int xOff, int yBase, String text, int yy, int bg) {
        // yBase is the colour; (x0 - font height) / dn + xOff is drawString's third argument.
        int a = (x0 - BasePaint.getFontHeight()) / dn + xOff;
        BasePaint.setColor(yBase);
        BasePaint.drawString(text, yy, a, bg);
    }

    public static void drawTextFontOffset(int x0, int dn, int xOff, String text, int yy, int bg) {
        // Same position as setColorDrawTextFont without changing the colour.
        int a = (x0 - BasePaint.getFontHeight()) / dn + xOff;
        BasePaint.drawString(text, yy, a, bg);
    }

    public static void showItemScaled(int base, int a, int h, String title, String desc, int width) {
        // base * a + h is drawEntry's last argument.
        int y = base * a + h;
        MenuStore.drawEntry(title, desc, width, y);
    }

    public static int screenQuotientSum(int total, int dn) {
        // The bar height is divided by total before dn is added.
        return GameUi.getBarHeight() / total + dn;
    }

    public static int differenceOffset(int base, int a, int dn) {
        // dn - (a + item height), for example 300 - (20 + 40) = 240.
        int x = TipDialog.getItemHeight(base);
        return dn - (a + x);
    }

    public static int sumDiffSimple(int a, int b, int c, int d) {
        // a + b - c - d.
        return a + b - c - d;
    }

    public static int productSumOffset(int base, int a, int dn, int xOff, int yBase) {
        // (base + a) * dn + xOff + yBase; the product is formed before the two additions.
        return (base + a) * dn + xOff + yBase;
    }

    public static int setColorDrawTextReturn(int a, int dn, int xOff, int color, String text, int yy, int bg) {
        // The sum is drawString's second argument and is also returned.
        int sum = a + dn + xOff;
        BasePaint.setColor(color);
        BasePaint.drawString(text, sum, yy, bg);
        return sum;
    }

    public static int drawTextReturnSum(int base, int a, int off, String text, int yy, int bg) {
        // The sum is drawString's second argument and is also returned.
        int sum = base + a + off;
        BasePaint.drawString(text, sum, yy, bg);
        return sum;
    }

    public static int itemCountOffset(String text, int total, int offset) {
        // A zero item height from ScrollList throws ArithmeticException.
        return total / ScrollList.getItemHeight(text) - offset;
    }

    public static Object systemMessageType(int index) {
        // Same message-type list lookup, on SystemPacketProto's descriptor.
        return SystemPacketProto.getDescriptor().getMessageTypes().get(index);
    }

    public static void showTextFontSum(int base, int a, int off, String title, String desc, int width) {
        // (base - line height) / a + off is drawEntry's last argument.
        int y = (base - GameUi.getLineHeight()) / a + off;
        MenuStore.drawEntry(title, desc, width, y);
    }

    public static void setSpriteAndDrawCalc(int yIndex, int yPos, int base, int a, int width, int off) {
        // yPos minus TipDialog's item height of yIndex is drawPanel's last argument.
        int y = yPos - TipDialog.getItemHeight(yIndex);
        TipDialog.drawPanel(base, a, width, off, y);
    }

    public static void drawPngRowCalc(int yIndex, int yPos, int total, int dn, int xOff, int yBase, int scaler) {
        // dn - yIndex * yPos / total is drawPng's second argument; the product is formed before
        // dividing.
        BaseRes.drawPng(xOff, dn - yIndex * yPos / total, yBase, scaler);
    }

    public static String substringToLength(String text, int half, int dn) {
        // Keeps from dn to half characters past the end, so half must be zero or negative:
        // "abcdef" with -1 and 0 gives "abcde", and any positive half throws
        // StringIndexOutOfBoundsException.
        return text.substring(dn, text.length() + half);
    }

    public static int differenceFontOffset(int base, int a, int dn) {
        // a - TipDialog item height + dn.
        int w = TipDialog.getItemHeight(base);
        return a - w + dn;
    }

    public static int productSumPlus(int a, int b, int c, int d) {
        // (a + b) * c + d; with page 2, shift -1, size 6 and item 4 it gives 10.
        return (a + b) * c + d;
    }

    public static int drawTextQuotientReturn(int base, int a, int dn, int xOff, String text, int x, int anchor) {
        // The computed sum is drawString's third argument and is also returned.
        int sum = (base - a) / dn + xOff;
        BasePaint.drawString(text, x, sum, anchor);
        return sum;
    }

    public static int quotientSumPlus(int base, int a, int dn, int xOff, int yBase) {
        // (base - a) / dn + xOff + yBase.
        return (base - a) / dn + xOff + yBase;
    }

    public static boolean checkLayoutFlag(int base, int a, int dn, int xOff, int yBase, int fs) {
        // base * a + dn is TipPanel.contains's last argument.
        return TipPanel.contains(xOff, yBase, fs, base * a + dn);
    }

    public static int placeTextReturnSum(int base, int a, int dn, int xOff, int half, int yBase, int fs) {
        // base + a - dn is drawPanel's third argument and is also returned.
        int sum = base + a - dn;
        TipDialog.drawPanel(xOff, half, sum, yBase, fs);
        return sum;
    }

    public static int drawTextSumReturn(int base, int a, int off, String text, int yy, int bg) {
        // The sum is drawString's third argument and is returned.
        int sum = base + a + off;
        BasePaint.drawString(text, yy, sum, bg);
        return sum;
    }

    public static int diffFontOffset(int base, int a, int dn) {
        // a - TipDialog item width + dn.
        int w = TipDialog.getItemWidth(base);
        return a - w + dn;
    }

    public static int quotientSumOffset(int base, int a, int dn, int xOff) {
        // (base + a) / dn + xOff: the addition happens before dividing.
        return (base + a) / dn + xOff;
    }

    public static int quotientDiffOffset(int base, int a, int dn, int xOff, int half) {
        // (base - a) / dn + xOff - half.
        return (base - a) / dn + xOff - half;
    }

    public static int drawPngSumReturn(int base, int a, int resNum, int resHeight, int off, int yBase, int fs) {
        // base + a is drawPng's third argument; the returned yBase + fs is independent of the
        // draw.
        BaseRes.drawPng(resNum, resHeight, base + a, off);
        return yBase + fs;
    }

    public static int setColorDrawTextSumReturn(int base, int a, int color, String text, int yy, int bg) {
        // base + a is drawString's second argument here, unlike setColorDrawTextSumLocal, which
        // passes it third.
        int sum = base + a;
        BasePaint.setColor(color);
        BasePaint.drawString(text, sum, yy, bg);
        return sum;
    }

    public static int fontQuotientPlus(int base, int a, int dn) {
        // Core of many centred-text wrappers: (30 - 16) / 2 + 5 = 12 with a font height of 16.
        return (base - BasePaint.getFontHeight()) / a + dn;
    }

    public static int setColorDrawTextSumLocal(int base, int a, int color, String text, int yy, int bg) {
        // base + a is drawString's third argument here and is returned.
        int sum = base + a;
        BasePaint.setColor(color);
        BasePaint.drawString(text, yy, sum, bg);
        return sum;
    }

    public static int differenceSum(int base, int a, int dn, int xOff) {
        // base - a + dn + xOff.
        return base - a + dn + xOff;
    }

    public static int quotientFromHeight(int x0, int dn, int xOff, int yBase, int fs) {
        // (xOff - x0 * dn) / yBase + fs.
        return (xOff - x0 * dn) / yBase + fs;
    }

    public static int setClipSumReturn(int cx, int cy, int cw, int ch, int x0, int dn, int xOff) {
        // The clip is set first; the returned x0 + dn + xOff does not depend on it.
        BasePaint.setClip(cx, cy, cw, ch);
        return x0 + dn + xOff;
    }

    public static int differenceSumMinus(int base, int a, int dn, int xOff) {
        // base - a - dn + xOff.
        return base - a - dn + xOff;
    }

    public static int quotientHeightOffset(int resId, int resIndex, int total, int dn, int xOff) {
        // Centres by the frame's height: (total - h) / dn + xOff.
        int h = BaseRes.getResHeight(resId, resIndex);
        return (total - h) / dn + xOff;
    }

    public static int drawPngQuotientReturn(int base, int a, int dn, int xOff, int resNum, int resHeight, int fs) {
        // (base - a) / dn + xOff is drawPng's third argument and is also returned.
        int a2 = (base - a) / dn + xOff;
        BaseRes.drawPng(resNum, resHeight, a2, fs);
        return a2;
    }

    public static int differenceSumMinusAll(int base, int a, int dn, int xOff) {
        // Every term after base is subtracted.
        return base - a - dn - xOff;
    }

    public static int quotientWidthOffset(int resId, int resIndex, int total, int dn, int xOff) {
        // Centres by the frame's width: (total - w) / dn + xOff.
        int w = BaseRes.getResWidth(resId, resIndex);
        return (total - w) / dn + xOff;
    }

    public static int diffProductSum(int total, int dn, int xOff, int yBase) {
        // (total - dn) * xOff + yBase.
        return (total - dn) * xOff + yBase;
    }

    public static int quotientSumSimple(int total, int dn, int xOff, int yBase) {
        // Core of the center family: (100 - 40) / 2 + 10 = 40; a negative difference truncates
        // toward zero, so (10 - 15) / 2 is -2.
        return (total - dn) / xOff + yBase;
    }

    public static int productSumPair(int total, int dn, int xOff, int yBase) {
        // Core of lineY and the mulAdd wrappers: total * dn + xOff + yBase.
        return total * dn + xOff + yBase;
    }

    public static int productSumScaled(int total, int dn, int xOff, int yBase) {
        // (total * dn + xOff) * yBase.
        return (total * dn + xOff) * yBase;
    }

    public static int differenceProductSum(int total, int dn, int xOff, int yBase) {
        // xOff - total * dn + yBase; 200 - 64 * 3 + 10 = 18.
        return xOff - total * dn + yBase;
    }

    public static int quotientDiffProduct(int total, int dn, int xOff, int yBase) {
        // Core of the gap helpers: (xOff - total * dn) / yBase, so (300 - 4 * 60) / 3 = 20; a zero
        // yBase throws.
        return (xOff - total * dn) / yBase;
    }

    public static int productQuotientSum(int total, int dn, int xOff, int yBase) {
        // Multiplies before dividing: 250 * 3 / 4 + 10 = 197.
        return total * dn / xOff + yBase;
    }

    public static int quotientSumAll(int total, int dn, int xOff, int yBase) {
        // Only total is divided: total / dn + xOff + yBase.
        return total / dn + xOff + yBase;
    }

    public static int resHeightSum(int total, int dn, int xOff, int yBase) {
        // total and dn are the resource id and frame passed to getResHeight; the height is then
        // summed with xOff and yBase.
        int h = BaseRes.getResHeight(total, dn);
        return h + xOff + yBase;
    }

    public static int resHeightDiff(int total, int dn, int xOff, int yBase) {
        int h = BaseRes.getResHeight(total, dn);
        // xOff - height - yBase.
        return xOff - h - yBase;
    }

    public static int resHeightQuotient(int total, int dn, int xOff, int yBase) {
        int h = BaseRes.getResHeight(total, dn);
        // (xOff - height) / yBase.
        return (xOff - h) / yBase;
    }

    public static int resWidthSum(int total, int dn, int xOff, int yBase) {
        int w = BaseRes.getResWidth(total, dn);
        // Resource width plus xOff and yBase.
        return w + xOff + yBase;
    }

    public static int resWidthDiffPlus(int total, int dn, int xOff, int yBase) {
        int w = BaseRes.getResWidth(total, dn);
        // xOff - width + yBase.
        return xOff - w + yBase;
    }

    public static int resWidthDiff(int total, int dn, int xOff, int yBase) {
        int w = BaseRes.getResWidth(total, dn);
        // xOff - width - yBase; a width-40 resource ending at 200 with 2 more gives 158.
        return xOff - w - yBase;
    }

    public static int resWidthQuotientDiff(int total, int dn, int xOff, int yBase) {
        int w = BaseRes.getResWidth(total, dn);
        // (xOff - width) / yBase.
        return (xOff - w) / yBase;
    }

    public static int resWidthProductQuotient(int total, int dn, int xOff, int yBase) {
        int w = BaseRes.getResWidth(total, dn);
        // width * xOff / yBase, multiplying first.
        return w * xOff / yBase;
    }

    public static int aboveResY(int resId, int resIndex, int base, int gap) {
        // base - frame height - gap: 300 - 40 - 8 = 252.
        return base - BaseRes.getResHeight(resId, resIndex) - gap;
    }

    public static int add(int a, int b) {
        return a + b;
    }

    /**
     * Places a menu item so that its bottom sits off pixels from the bottom of the frame.
     */
    public static void addBottomButton(int top, int height, int off, int buttonHeight, String menu, String item, int x) {
        // Worked through: top 40, height 400, off -10 and a 48-pixel button give a y of 382; off
        // is added, so a positive off moves the item down.
        MenuStore.addPositionedItem(menu, item, x, top + height + off - buttonHeight);
    }

    public static void addBottomButton(int kind, int bottom, String group, String item, int x) {
        // bottom less TipDialog's button height of kind, read at call time; the item goes to
        // OverlayManager's group.
        OverlayManager.addGroupItem(group, item, x, bottom - TipDialog.getButtonHeight(kind));
    }

    /**
     * Same as addBottomButton with a button kind.
     */
    public static void addButtonAbove(int kind, int bottom, String group, String item, int x) {
        addBottomButton(kind, bottom, group, item, x);
    }

    /**
     * Creates an image button, adds it to the group at x, y and returns the x of the next button.
     */
    public static int addButton(String button, int kind, int image, int pressedImage, String group, String item, int x, int y, int width, int gap, int fromX) {
        // The image button is created before it is added to the group. The return is fromX + width
        // + gap and ignores x, for example 10 + 80 + 6 = 96.
        GameUi2.createImageButton(button, kind, image, pressedImage);
        OverlayManager.addGroupItem(group, item, x, y);
        return fromX + width + gap;
    }

    /**
     * Same as addButton, used for tab strips.
     */
    public static int addTabButton(String button, int kind, int image, int pressedImage, String group, String item, int x, int y, int width, int gap, int fromX) {
        return addButton(button, kind, image, pressedImage, group, item, x, y, width, gap, fromX);
    }

    /**
     * lines font heights below base. For example, 2 lines of 16 below 40 gives 72.
     */
    public static int addFontLines(int lines, int base) {
        return BasePaint.getFontHeight() * lines + base;
    }

    /**
     * The item at index sits index steps of (width + gap) right of x.
     */
    public static void addFreeItemAt(int width, int gap, int index, int x, String menu, String item, int y) {
        // The third item (index 2) with width 60, gap 10 and x 20 lands at 160.
        MenuStore.addPositionedItem(menu, item, (width + gap) * index + x, y);
    }

    public static void addGroupItemAt(int top, int height, int off, int itemHeight, String group, String item, int x) {
        // top + height + off - itemHeight, for example 0 + 300 + 0 - 40 = 260.
        OverlayManager.addGroupItem(group, item, x, top + height + off - itemHeight);
    }

    public static void addIconButton(int kind, int bottom, String group, String item, int x) {
        // Uses TipPanel's item height for kind, where addBottomButton uses TipDialog's button
        // height.
        OverlayManager.addGroupItem(group, item, x, bottom - TipPanel.getItemHeight(kind));
    }

    public static int addLineHeight(int gap, int y) {
        // y + font height + gap: 40 with a font height of 16 and gap 4 gives 60.
        return y + BasePaint.getFontHeight() + gap;
    }

    /**
     * Adds the height of text wrapped to width + pad to total.
     */
    public static int addLineHeight(int width, int pad, String text, int total) {
        // Wrapped height comes from TipDialog for a width of width + pad; total accumulates, so
        // repeated calls stack text blocks.
        return total + TipDialog.getWrappedHeight(text, width + pad);
    }

    public static int addTextHeight(int width, int pad, String text, int total) {
        // Forwards to the four-argument addLineHeight, the wrapped-text overload.
        return addLineHeight(width, pad, text, total);
    }

    public static int addWrappedHeight(int width, int pad, String text, int total) {
        return addLineHeight(width, pad, text, total);
    }

    /**
     * Creates the button, then the free menu; returns addFreeMenu's result (0 when new).
     */
    public static int addMenuButton(int kind, String button, int widthKind, int image, int pressedImage, String label, String menu) {
        // The button's width is looked up for widthKind, which can differ from kind; the button is
        // created before the free menu is added.
        GameUi2.addButton(button, kind, image, pressedImage, label, TipDialog.getButtonWidth(widthKind));
        return MenuStore.addFreeMenu(menu);
    }

    public static int addMultiple(int count, int base, int step) {
        // base + count * step: 3 rows of 40 from 20 give 140.
        return base + count * step;
    }

    public static void addOffsetItem(int base, int a, int off, String menu, String item, int x) {
        // base + a + off is the item's last argument.
        MenuStore.addPositionedItem(menu, item, x, base + a + off);
    }

    public static int addOffsets(int a, int b, int c, int d) {
        return sumOfFour(a, b, c, d);
    }

    public static int addQuotient(int total, int div, int base) {
        // A div of 0 throws ArithmeticException.
        return total / div + base;
    }

    public static int addResHeight(int resId, int resIndex, int gap, int base) {
        // base + frame height + gap, the y just past a resource.
        return base + BaseRes.getResHeight(resId, resIndex) + gap;
    }

    public static int addResWidth(int resId, int resIndex, int gap, int base) {
        // base + frame width + gap.
        return base + BaseRes.getResWidth(resId, resIndex) + gap;
    }

    public static void addRightAlignedItem(int left, int width, int itemWidth, String menu, String item, int y) {
        // Goes through addItemTo rather than addPositionedItem; the x is left + width - itemWidth,
        // for example 10 + 300 - 80 = 230.
        MenuStore.addItemTo(menu, item, left + width - itemWidth, y);
    }

    /**
     * Adds one row of height + gap to the list and returns the next index.
     */
    public static int addRowAndNext(int height, int gap, String list, int index, int step) {
        ScrollList.addRow(list, height + gap);
        return index + step;
    }

    public static int addScaled(int count, int base, int step) {
        // Same formula as addMultiple.
        return base + count * step;
    }

    /**
     * The x after count items of width, plus a gap.
     */
    public static int advance(int width, int count, int x, int gap) {
        // 3 items of 40 from x 10 with gap 5 give 135.
        return x + width * count + gap;
    }

    public static int advanceText(String text, int x, int gap) {
        // Text width plus x plus gap.
        return textWidthSum(text, x, gap);
    }

    public static int afterText(String text, int x, int gap) {
        return textWidthSum(text, x, gap);
    }

    public static int afterTextX(String text, int x, int gap) {
        return textWidthSum(text, x, gap);
    }

    public static int afterString(String text, int x, int gap) {
        return textWidthSum(text, x, gap);
    }

    public static int afterResWidth(int resId, int resIndex, int x, int gap) {
        // Resource width plus x plus gap.
        return resWidthSum(resId, resIndex, x, gap);
    }

    public static int afterResX(int resId, int resIndex, int gap, int x) {
        // The last two arguments are swapped relative to afterResWidth, which leaves the sum
        // unchanged.
        return resWidthSum(resId, resIndex, gap, x);
    }

    /**
     * Start of a size-wide item ending off pixels from the end of start + length.
     */
    public static int alignEnd(int start, int length, int size, int off) {
        // 10 + 200 - 40 + (-5) = 165; a positive off moves past the end.
        return start + length - size + off;
    }

    public static int alignItemEnd(int kind, int right, int off) {
        // right - TipDialog button width of kind + off.
        return right - TipDialog.getButtonWidth(kind) + off;
    }

    /**
     * Centres the font height in height. For example, (30 - 16) / 2 + 5 gives 12.
     */
    public static int alignMiddle(int height, int div, int base) {
        return fontQuotientPlus(height, div, base);
    }

    public static int alignOffset(int total, int size, int div, int base) {
        // (total - size) / div + base through quotientSumSimple.
        return quotientSumSimple(total, size, div, base);
    }

    public static int alignedPos(int total, int size, int div, int base) {
        return quotientSumSimple(total, size, div, base);
    }

    public static int alignResX(int resId, byte resIndex, int total, int div) {
        // The byte resIndex widens to int; no base is added.
        return (total - BaseRes.getResWidth(resId, resIndex)) / div;
    }

    public static int alignResY(int resId, byte resIndex, int total, int div) {
        // Height-based twin of the byte overload of alignResX; no base is added.
        return (total - BaseRes.getResHeight(resId, resIndex)) / div;
    }

    public static int alignResX(int resId, int resIndex, int total, int div, int base) {
        // (total - width) / div + base.
        return quotientWidthOffset(resId, resIndex, total, div, base);
    }

    /**
     * Right edge of a resource placed off pixels from right.
     */
    public static int alignRight(int resId, int resIndex, int right, int off) {
        // right - width + off: a width-50 resource with right 300 and off -4 gives 246.
        return right - BaseRes.getResWidth(resId, resIndex) + off;
    }

    public static int alignRight(String text, int right, int off) {
        // Same formula with the string's width.
        return right - BasePaint.getStringWidth(text) + off;
    }

    public static int alignRight(short start, short length, int size, int off) {
        // The shorts widen to int before alignEnd.
        return alignEnd(start, length, size, off);
    }

    /**
     * Centres the count bar on an item of width size. The bar is usually the wider of the two.
     */
    public static int alignX(int size, int div, int base) {
        // Uses GameUi.getCountBarWidthTriple() as the size: a value of 240 with size 300, div 2
        // and base 10 gives 40.
        return (size - GameUi.getCountBarWidthTriple()) / div + base;
    }

    public static int alignY(int size, int div, int base) {
        // (size - bar height) / div + base via screenQuotientOffset.
        return screenQuotientOffset(size, div, base);
    }

    /**
     * Frames a footer of footerHeight at the bottom of the area and returns its top.
     */
    public static int alignedOffset(int top, int height, int footerHeight, int kind, int x, int width, int frameHeight) {
        // Draws the frame as a side effect through drawFooterBox.
        return drawFooterBox(top, height, footerHeight, kind, x, width, frameHeight);
    }

    public static String append(StringBuilder sb, long value, String suffix) {
        // The long is written in decimal, so -5 and "s" give "-5s".
        return sb.append(value).append(suffix).toString();
    }

    public static String appendAll(StringBuilder sb, String text, String suffix) {
        return sb.append(text).append(suffix).toString();
    }

    public static String appendAndBuild(StringBuilder sb, String text, String suffix) {
        return sb.append(text).append(suffix).toString();
    }

    public static String appendAndBuild(StringBuilder sb, long value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String appendAndFinish(StringBuilder sb, long value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String appendBoth(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static String appendBracketed(StringBuilder sb, String open, int id, String tag, String[][] sub, String close) {
        // open, localized text and close in one chain; the whole builder is returned.
        return sb.append(open).append(LocalizedText.getText(id, tag, sub)).append(close).toString();
    }

    public static String appendByte(byte value, StringBuilder sb, String suffix) {
        // A byte appends as a signed decimal, so (byte) 200 shows as -56.
        return sb.append(value).append(suffix).toString();
    }

    public static String appendByteText(StringBuilder sb, byte value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String appendByteText(StringBuilder sb, byte value, int id, String tag, String[][] sub) {
        // The byte is written as a signed number ahead of the localized text.
        return sb.append(value).append(LocalizedText.getText(id, tag, sub)).toString();
    }

    /**
     * Appends the seconds as a formatted duration.
     */
    public static String appendDuration(long seconds, StringBuilder sb) {
        return sb.append(TipDialog.formatDuration(seconds)).toString();
    }

    public static String appendField(long field, int index, StringBuilder sb, String suffix) {
        // Delegates the appends to appendFieldText and then snapshots the builder.
        appendFieldText(field, index, sb, suffix);
        return sb.toString();
    }

    public static String appendFourWithInt(StringBuilder sb, String a, String b, int value, String c) {
        return sb.append(a).append(b).append(value).append(c).toString();
    }

    public static String appendIndex(StringBuilder sb, String text, int index) {
        // text then index in decimal.
        return sb.append(text).append(index).toString();
    }

    /**
     * Appends the 1-based number, for example row 0 with step 1 gives "1.".
     */
    public static String appendIndex(int index, int step, StringBuilder sb, String suffix) {
        return appendSumTextBuilder(index, step, sb, suffix);
    }

    public static String appendNumbered(int index, int step, StringBuilder sb, String suffix) {
        // Same sum-then-append as appendIndex.
        return appendSumTextBuilder(index, step, sb, suffix);
    }

    public static String appendOrdinal(int index, int step, StringBuilder sb, String suffix) {
        // Same sum-then-append as appendIndex.
        return appendSumTextBuilder(index, step, sb, suffix);
    }

    public static String appendInt(StringBuilder sb, int value, String suffix) {
        // The int is written in decimal before suffix.
        return sb.append(value).append(suffix).toString();
    }

    public static boolean appendIntEquals(StringBuilder sb, int value, String suffix, String target) {
        // The whole builder is compared, earlier content included.
        return appendAndCompare(sb, value, suffix, target);
    }

    public static String appendIntParam(String url, String key, int value) {
        // No separator or escaping is added: "a?", "id=", 7 give "a?id=7".
        return url + key + value;
    }

    public static String appendParam(String url, String key, String value) {
        // Plain concatenation of three strings with nothing inserted between them.
        return url + key + value;
    }

    public static String appendIntToString(StringBuilder sb, int value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String appendJoin(StringBuilder sb, int value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String appendLevel(StringBuilder sb, int level, int id, String tag, String[][] sub, String suffix) {
        // level, localized text and suffix, in that order.
        return sb.append(level).append(LocalizedText.getText(id, tag, sub)).append(suffix).toString();
    }

    public static String appendLevelText(StringBuilder sb, byte level, int id, String tag, String[][] sub) {
        return sb.append(level).append(LocalizedText.getText(id, tag, sub)).toString();
    }

    public static String appendLevelText(StringBuilder sb, int level, int id, String tag, String[][] sub, String suffix) {
        // Forwards to appendLevel with the same argument order.
        return appendLevel(sb, level, id, tag, sub, suffix);
    }

    public static String appendLevelTo(StringBuilder sb, byte level, int id, String tag, String[][] sub) {
        // The byte level widens to int before appendLevelText's int overload... the byte overload
        // is chosen, which appends it directly.
        return appendLevelText(sb, level, id, tag, sub);
    }

    public static String appendLineAndText(StringBuilder sb, String prefix, int id, String tag, String[][] sub) {
        // prefix then localized text via appendTextFormatted.
        return appendTextFormatted(sb, prefix, id, tag, sub);
    }

    public static String appendLocalized(StringBuilder sb, String prefix, int id, String tag, String[][] sub) {
        return appendTextFormatted(sb, prefix, id, tag, sub);
    }

    public static String appendLocalized(StringBuilder sb, String prefix, int id, String tag, String[][] sub, String suffix) {
        // prefix, localized text, suffix via appendBracketed.
        return appendBracketed(sb, prefix, id, tag, sub, suffix);
    }

    public static String appendLocalized(int id, String tag, String[][] sub, StringBuilder sb, String suffix) {
        // Localized text first, then suffix, via appendFormattedBuilder.
        return appendFormattedBuilder(id, tag, sub, sb, suffix);
    }

    public static String appendLocalizedLine(StringBuilder sb, String prefix, int id, String tag, String[][] sub) {
        return appendTextFormatted(sb, prefix, id, tag, sub);
    }

    public static String appendLocalizedText(StringBuilder sb, String prefix, int id, String tag, String[][] sub) {
        return appendTextFormatted(sb, prefix, id, tag, sub);
    }

    public static String appendLocalizedText(int id, String tag, String[][] sub, StringBuilder sb, String suffix) {
        return appendFormattedBuilder(id, tag, sub, sb, suffix);
    }

    public static String appendLocalizedWrapped(StringBuilder sb, String prefix, int id, String tag, String[][] sub, String suffix) {
        return appendBracketed(sb, prefix, id, tag, sub, suffix);
    }

    public static String appendLong(StringBuilder sb, long value, String suffix) {
        // Decimal long then suffix.
        return appendLongSuffix(sb, value, suffix);
    }

    public static String appendNumber(StringBuilder sb, int value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String appendNumberPair(StringBuilder sb, int value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String appendPair(StringBuilder sb, String a, String b) {
        return appendTextPair(sb, a, b);
    }

    public static String appendPairToString(StringBuilder sb, String a, String b) {
        return appendTextPair(sb, a, b);
    }

    public static String appendParts(StringBuilder sb, String a, String b, int value, String c) {
        return sb.append(a).append(b).append(value).append(c).toString();
    }

    public static String appendShortText(StringBuilder sb, short value, String suffix) {
        // A short appends as its decimal value.
        return sb.append(value).append(suffix).toString();
    }

    public static String appendShortText(StringBuilder sb, short value, int id, String tag, String[][] sub) {
        // The short is written ahead of the localized text.
        return sb.append(value).append(LocalizedText.getText(id, tag, sub)).toString();
    }

    public static String appendString(StringBuilder sb, String text, String suffix) {
        return appendTextPair(sb, text, suffix);
    }

    public static String appendStringText(StringBuilder sb, String text, String suffix) {
        return appendTextPair(sb, text, suffix);
    }

    public static String appendStrings(StringBuilder sb, String a, String b, String c, String d) {
        appendFourText(sb, a, b, c, d);
        // Appends all four through appendFourText, then snapshots the builder.
        return sb.toString();
    }

    public static String appendText(StringBuilder sb, String prefix, int id, String tag, String[][] sub) {
        return appendTextFormatted(sb, prefix, id, tag, sub);
    }

    public static String appendText(StringBuilder sb, String prefix, int id, String tag, String[][] sub, String suffix) {
        return appendBracketed(sb, prefix, id, tag, sub, suffix);
    }

    public static String appendText(int id, String tag, String[][] sub, StringBuilder sb) {
        // Localized text only, via appendFormatted.
        return appendFormatted(id, tag, sub, sb);
    }

    public static String appendText(int id, String tag, String[][] sub, StringBuilder sb, String suffix) {
        return appendFormattedBuilder(id, tag, sub, sb, suffix);
    }

    public static String appendTextAndSuffix(int id, String tag, String[][] sub, StringBuilder sb, String suffix) {
        return appendFormattedBuilder(id, tag, sub, sb, suffix);
    }

    public static String appendTextLine(StringBuilder sb, String prefix, int id, String tag, String[][] sub) {
        return appendTextFormatted(sb, prefix, id, tag, sub);
    }

    public static String appendTextLine(int id, String tag, String[][] sub, StringBuilder sb, String suffix) {
        return appendFormattedBuilder(id, tag, sub, sb, suffix);
    }

    public static String appendTextPrefix(int id, String tag, String[][] sub, StringBuilder sb, String suffix) {
        return appendFormattedBuilder(id, tag, sub, sb, suffix);
    }

    public static String appendTextString(int id, String tag, String[][] sub, StringBuilder sb, String suffix) {
        return appendFormattedBuilder(id, tag, sub, sb, suffix);
    }

    public static String appendTextToString(int id, String tag, String[][] sub, StringBuilder sb, String suffix) {
        return appendFormattedBuilder(id, tag, sub, sb, suffix);
    }

    public static StringBuilder appendTextFormattedVoid2(String text, String suffix) {
        // Starts a new builder with text and then suffix; nothing is localized.
        return new StringBuilder().append(text).append(suffix);
    }

    /**
     * Appends the title of a table key.
     */
    public static void appendTextToBuilder(int key, StringBuilder sb, String suffix) {
        appendKeyText(key, sb, suffix);
    }

    public static String appendTextValueText(StringBuilder sb, String a, String b, byte value, String c) {
        // The byte value is written as a signed number between b and c.
        return sb.append(a).append(b).append(value).append(c).toString();
    }

    /**
     * The colour is set after the text is built, for the drawing that follows.
     */
    public static String appendTextWithColor(StringBuilder sb, int value, String suffix, int color) {
        return appendIntTextSetColor(sb, value, suffix, color);
    }

    public static String buildAndSetColor(StringBuilder sb, int value, String suffix, int color) {
        // Same as appendTextWithColor: text built first, colour set after.
        return appendIntTextSetColor(sb, value, suffix, color);
    }

    public static String appendToString(StringBuilder sb, String text, String suffix) {
        return appendTextPair(sb, text, suffix);
    }

    public static String appendToString(StringBuilder sb, long value, String suffix) {
        // Decimal long then suffix via appendLongSuffix.
        return appendLongSuffix(sb, value, suffix);
    }

    public static String appendTripleToString(StringBuilder sb, String a, String b, String c) {
        return appendTextTriple(sb, a, b, c);
    }

    public static void applyMode(int status) {
        // Saves the current page status as temporary before switching, via setPageStatusTemp.
        setPageStatusTemp(status);
    }

    public static int belowFont(int y, int gap) {
        // One font line plus gap below y.
        return addLineHeight(gap, y);
    }

    public static int belowFontLine(int y, int gap) {
        return addLineHeight(gap, y);
    }

    public static int belowFontOffset(int y, int gap) {
        return addLineHeight(gap, y);
    }

    public static int belowPng(int resId, int resIndex, int gap, int y) {
        // y + frame height + gap.
        return addResHeight(resId, resIndex, gap, y);
    }

    public static int belowRes(int resId, int resIndex, int y, int gap) {
        // Arrives as y, gap but is passed as gap, y; the sum is unchanged.
        return addResHeight(resId, resIndex, gap, y);
    }

    /**
     * Height left between top and a button row of buttonHeight plus gap above bottom.
     */
    public static int bodyHeight(int bottom, int buttonHeight, int gap, int top) {
        // For example 400 - 40 - 10 - 60 = 290; nothing stops the result going negative.
        return bottom - buttonHeight - gap - top;
    }

    public static int bottomAlign(int top, int height, int off, int size) {
        // top + height + off - size.
        return top + height + off - size;
    }

    public static int bottomEdge(int top, int height, int size, int off) {
        // top + height - size + off through alignEnd.
        return alignEnd(top, height, size, off);
    }

    public static int bottomInset(int top, int height, int a, int b) {
        // top + height - a - b.
        return top + height - a - b;
    }

    public static int bottomOffset(int top, int height, int size, int off) {
        return alignEnd(top, height, size, off);
    }

    public static int bottomRowOffset(int top, int height, int gap, int size) {
        // 0 + 300 - 10 - 40 = 250.
        return top + height - gap - size;
    }

    public static StringBuilder bracketTitle(String a, String b, String c, String d, String e) {
        return concatFiveBuilder(a, b, c, d, e);
    }

    public static String buildString(StringBuilder sb, int value, String suffix) {
        // Decimal int then suffix, returned as the whole builder.
        return appendIntText(sb, value, suffix);
    }

    public static StringBuilder builder(String text) {
        return newBuilderWith(text);
    }

    public static StringBuilder builderFromInt(int value) {
        return newBuilderWithInt(value);
    }

    public static StringBuilder builderFromText(String text) {
        return newBuilderWith(text);
    }

    public static StringBuilder builderOf(String text) {
        return newBuilderWith(text);
    }

    public static StringBuilder builderOf(String a, String b) {
        return newBuilderTextPair(a, b);
    }

    public static StringBuilder builderOf(String a, String b, String c, String d, String e) {
        return concatFiveBuilder(a, b, c, d, e);
    }

    public static StringBuilder builderOf(int value, String text) {
        return newBuilderIntText(value, text);
    }

    public static StringBuilder builderOfValue(int color) {
        // Sets the paint colour and returns an empty builder; color is not appended.
        return newBuilderColored(color);
    }

    public static StringBuilder builderWith(String a, String b) {
        return newBuilderTextPair(a, b);
    }

    /**
     * Gap between count buttons of width spread over total in parts. For example, (300 - 4 * 60)
     * / 3 gives 20.
     */
    public static int buttonGap(int width, int count, int total, int parts) {
        return quotientDiffProduct(width, count, total, parts);
    }

    public static int calcGap(int size, int count, int total, int parts) {
        // (total - size * count) / parts; a parts of 0 throws ArithmeticException.
        return quotientDiffProduct(size, count, total, parts);
    }

    public static int spacing(int size, int count, int total, int parts) {
        return quotientDiffProduct(size, count, total, parts);
    }

    public static int buttonRightX(int right, int width, int gap, int off) {
        // right - width - gap + off.
        return differenceSumMinus(right, width, gap, off);
    }

    public static int buttonTop(int kind, int bottom, int off) {
        // Moves up by kind's button height, then by off.
        return bottom - TipDialog.getButtonHeight(kind) + off;
    }

    /**
     * Height of one item of the list, whose items fill total (the list's content height). For
     * example, 5 items in 140 with off 3 give 140 / 5 - 3 = 25. An empty list throws
     * ArithmeticException.
     */
    public static int calcItemHeight(String list, int total, int off) {
        return total / ScrollList.getCount(list) - off;
    }

    public static int calcRowOffset(int a, int b, int c, int d) {
        // Sum of four terms.
        return sumOfFour(a, b, c, d);
    }

    /**
     * x of cell index, each cell width + gap wide.
     */
    public static int cellOffset(int width, int gap, int index, int x) {
        return (width + gap) * index + x;
    }

    public static int cellPos(int width, int gap, int index, int x) {
        return cellOffset(width, gap, index, x);
    }

    public static int cellX(int width, int gap, int index, int x) {
        return cellOffset(width, gap, index, x);
    }

    public static int cellX(int width, int gap, int index, int x, int off) {
        // One more offset added after the cell position.
        return cellOffset(width, gap, index, x) + off;
    }

    /**
     * Start of an item of size centred in total from base. For example, (100 - 40) / 2 + 10 gives
     * 40.
     */
    public static int center(int total, int size, int div, int base) {
        return quotientSumSimple(total, size, div, base);
    }

    public static int centerIn(int total, int size, int div, int base) {
        // (total - size) / div + base through quotientSumSimple.
        return quotientSumSimple(total, size, div, base);
    }

    public static int centerIn(String text, int total, int div, int base) {
        // Centres by text's measured width: (total - width) / div + base.
        return textWidthQuotientOffset(text, total, div, base);
    }

    public static int centerStart(int total, int size, int div, int base) {
        return quotientSumSimple(total, size, div, base);
    }

    public static int centerTextY(int total, int size, int div, int base) {
        return quotientSumSimple(total, size, div, base);
    }

    public static int centerWidthX(int total, int size, int div, int base) {
        return quotientSumSimple(total, size, div, base);
    }

    public static int centerX(int total, int size, int div, int base) {
        return quotientSumSimple(total, size, div, base);
    }

    public static int centerX(String text, int total, int div, int base) {
        return textWidthQuotientOffset(text, total, div, base);
    }

    public static int centered(int total, int size, int div, int base) {
        return quotientSumSimple(total, size, div, base);
    }

    public static int centeredOffset(int total, int size, int div, int base) {
        return quotientSumSimple(total, size, div, base);
    }

    public static int centeredPosition(int total, int size, int div, int base) {
        return quotientSumSimple(total, size, div, base);
    }

    public static int centeredStart(int total, int size, int div, int base) {
        return quotientSumSimple(total, size, div, base);
    }

    public static int centerOffset(int total, int size, int div, int base) {
        return quotientSumSimple(total, size, div, base);
    }

    /**
     * Centred start shifted by off, for example (100 - 40) / 2 + 10 + 5 gives 45.
     */
    public static int centerOffset(int total, int size, int div, int base, int off) {
        return quotientSumPlus(total, size, div, base, off);
    }

    public static int centerOffsetPlus(int total, int size, int div, int base, int off) {
        // (total - size) / div + base + off.
        return quotientSumPlus(total, size, div, base, off);
    }

    public static int centerPlus(int total, int size, int div, int base, int off) {
        return quotientSumPlus(total, size, div, base, off);
    }

    public static int centerShifted(int total, int size, int div, int base, int off) {
        return quotientSumPlus(total, size, div, base, off);
    }

    public static int centerStartOffset(int total, int size, int div, int base, int off) {
        return quotientSumPlus(total, size, div, base, off);
    }

    public static int centerYWithOffset(int total, int size, int div, int base, int off) {
        return quotientSumPlus(total, size, div, base, off);
    }

    public static int centerInSpan(int size, int total, int div, int off, int base) {
        // Arguments are reordered: size and total swap, and off goes where base goes, giving
        // (total - size) / div + off + base.
        return quotientSumPlus(total, size, div, off, base);
    }

    public static int centerMinus(int total, int size, int div, int base, int off) {
        // (total - size) / div + base - off.
        return quotientDiffOffset(total, size, div, base, off);
    }

    /**
     * Centres the font height in total. For example, (30 - 16) / 2 + 4 gives 11.
     */
    public static int centerOffset(int total, int div) {
        // No base is added here: (total - font height) / div, so 30 with a font height of 16 and
        // div 2 gives 7.
        return fontQuotientOffset(total, div);
    }

    /**
     * Centres a width on the screen. For example, (480 - 400) / 2 gives 40.
     */
    public static int centeredOffset(int size, int div) {
        return screenWidthOffset(size, div);
    }

    public static int centerAlign(int total, int div, int base) {
        // (total - font height) / div + base.
        return fontQuotientPlus(total, div, base);
    }

    public static int centerFontY(int total, int div, int base) {
        return fontQuotientPlus(total, div, base);
    }

    public static int centerAt(String text, int div, int center) {
        // center - width / div: a text 40 wide with div 2 and center 120 gives 100.
        return center - BasePaint.getStringWidth(text) / div;
    }

    public static int centerTextAt(String text, int div, int center) {
        return centerAt(text, div, center);
    }

    public static int centerButtonX(int kind, int total, int div, int base) {
        // (total - TipDialog button width of kind) / div + base.
        return (total - TipDialog.getButtonWidth(kind)) / div + base;
    }

    public static int centerItem(int kind, int total, int div, int base) {
        // Forwards to centerButtonX.
        return centerButtonX(kind, total, div, base);
    }

    public static int centerImage(int kind, int total, int div, int base) {
        // Uses TipDialog.getImageWidth(kind) as the size.
        return (total - TipDialog.getImageWidth(kind)) / div + base;
    }

    public static int centerImage(int resId, int resIndex, int total, int div, int base) {
        // Centres by the resource's height, not its width.
        return quotientHeightOffset(resId, resIndex, total, div, base);
    }

    public static int centerByHeight(int resId, int resIndex, int total, int div) {
        // (total - frame height) / div with no base.
        return (total - BaseRes.getResHeight(resId, resIndex)) / div;
    }

    public static int centerByWidth(int resId, int resIndex, int total, int div) {
        // (total - frame width) / div with no base.
        return (total - BaseRes.getResWidth(resId, resIndex)) / div;
    }

    public static int centerResOffsetY(int resId, int resIndex, int total, int div) {
        return centerByHeight(resId, resIndex, total, div);
    }

    public static int centerResY(int resId, int resIndex, int total, int div) {
        return centerByHeight(resId, resIndex, total, div);
    }

    public static int centerResY(int resId, int resIndex, int total, int div, int base) {
        // (total - frame height) / div + base.
        return quotientHeightOffset(resId, resIndex, total, div, base);
    }

    public static int centerPngX(int resId, int resIndex, int total, int div, int base) {
        // (total - frame width) / div + base.
        return quotientWidthOffset(resId, resIndex, total, div, base);
    }

    public static int centerResX(int resId, int resIndex, int total, int div, int base) {
        return quotientWidthOffset(resId, resIndex, total, div, base);
    }

    /**
     * lines rows of lineHeight centred in total. For example, (60 - 2 * 16) / 2 + 0 gives 14.
     */
    public static int centerLines(int lineHeight, int lines, int total, int div, int base) {
        return (total - lineHeight * lines) / div + base;
    }

    public static int centerTextTop(int lineHeight, int lines, int total, int div, int base) {
        // Forwards to centerLines unchanged.
        return centerLines(lineHeight, lines, total, div, base);
    }

    public static int centerTwoLines(int lines, int total, int div, int base) {
        // lines font heights removed before dividing, via remainderFontHeightQuotient.
        return remainderFontHeightQuotient(lines, total, div, base);
    }

    public static int centeredRowY(int lines, int total, int div, int base) {
        return remainderFontHeightQuotient(lines, total, div, base);
    }

    public static int centerShift(int size, int div, int base, int off) {
        // size / div + base + off, with no subtraction.
        return quotientSumAll(size, div, base, off);
    }

    public static int centerStringX(String text, int total, int div, int base) {
        // (total - text width) / div + base.
        return textWidthQuotientOffset(text, total, div, base);
    }

    public static int centerText(String text, int total, int div, int base) {
        return textWidthQuotientOffset(text, total, div, base);
    }

    public static int centerTextX(String text, int total, int div, int base) {
        return textWidthQuotientOffset(text, total, div, base);
    }

    public static int centeredStringX(String text, int total, int div, int base) {
        return textWidthQuotientOffset(text, total, div, base);
    }

    public static int centeredTextX(String text, int total, int div, int base) {
        return textWidthQuotientOffset(text, total, div, base);
    }

    /**
     * Centres a button of kind in total. For example, (40 - 24) / 2 + 100 gives 108.
     */
    public static int centerY(int kind, int total, int div, int base) {
        return (total - TipDialog.getButtonHeight(kind)) / div + base;
    }

    public static int centeredReverse(int kind, int total, int div, int base) {
        // Forwards to centerY.
        return centerY(kind, total, div, base);
    }

    public static int centeredTextY(int total, int size, int div, int base) {
        // (total - size) / div + base.
        return quotientSumSimple(total, size, div, base);
    }

    public static int centeredTextY(int total, int div, int base) {
        // (total - font height) / div + base.
        return fontQuotientPlus(total, div, base);
    }

    public static int centeredTextY(int total, int size, int div, int base, int off) {
        // (total - size) / div + base + off.
        return quotientSumPlus(total, size, div, base, off);
    }

    public static int centeredX(int size, int div) {
        // (screen width - size) / div.
        return screenWidthOffset(size, div);
    }

    /**
     * Clips to width plus extra, divided by div. For example, (105 + 5) / 2 gives a clip 55 wide.
     */
    public static void clipHalfWidth(int width, int extra, int div, int x, int y, int height) {
        BasePaint.setClip(x, y, (width + extra) / div, height);
    }

    public static String clipText(String text, int start, int end, StringBuilder sb, String suffix) {
        // substring end is exclusive; bad bounds throw before sb changes.
        return appendSubstring(text, start, end, sb, suffix);
    }

    public static int colorAndCenterX(int color, String text, int total, int div, int base) {
        // Sets the colour before measuring; returns the centred value.
        return colorQuotientTextWidth(color, text, total, div, base);
    }

    public static int colorCenterText(int color, String text, int total, int div, int base) {
        return colorQuotientTextWidth(color, text, total, div, base);
    }

    public static StringBuilder colorBuilder(int color, String text) {
        // Sets the colour, then seeds a new builder with text.
        return colorAppendBuilder(color, text);
    }

    public static int colorOffset(int base, int a, int off, int color) {
        // Sets the colour and returns base + a + off.
        return setColorSum(base, a, off, color);
    }

    public static StringBuilder coloredBuilder(int color) {
        return newBuilderColored(color);
    }

    public static int columnPosition(int x, int width, int index, int gap) {
        // Arrives as x, width, index, gap and is reordered for cellOffset: (width + gap) * index +
        // x.
        return cellOffset(width, gap, index, x);
    }

    public static int columnX(int width, int gap, int index, int x) {
        return cellOffset(width, gap, index, x);
    }

    public static int combine(int a, int b, int c) {
        // a + b + c.
        return a + b + c;
    }

    public static int computeGap(int size, int count, int total, int parts) {
        // (total - size * count) / parts.
        return quotientDiffProduct(size, count, total, parts);
    }

    /**
     * The next row starts a line below, shifted by half the button height.
     */
    public static int computeRowY(int buttonHeight, int div, int lineHeight, int y) {
        // buttonHeight / div + lineHeight + y: 24 / 2 + 16 + 100 = 128.
        return quotientSumAll(buttonHeight, div, lineHeight, y);
    }

    public static String concat(String a, String b) {
        // a + b.
        return concatText(a, b);
    }

    public static String concat(String a, String b, String c) {
        return concatThreeText(a, b, c);
    }

    public static String concat(String a, String b, String c, String d) {
        return concatFourText(a, b, c, d);
    }

    public static String concat(String a, String b, String c, String d, String e) {
        // A null part appears as "null".
        return a + b + c + d + e;
    }

    public static String concat(String a, String b, int c) {
        // a + b is already a String, so c is written as text.
        return concatTextInt(a, b, c);
    }

    public static String concat(String a, int b) {
        // a followed by b in decimal.
        return concatStringInt(a, b);
    }

    public static String concat(String a, int b, String c) {
        return concatIntText(a, b, c);
    }

    public static String concat(String a, int b, String c, int d) {
        // Every part after the leading String is written as text.
        return concatIntTextInt(a, b, c, d);
    }

    public static String concat(StringBuilder sb, String a, String b) {
        // Appends both strings to sb and returns the whole builder.
        return appendTextPair(sb, a, b);
    }

    public static String concat(StringBuilder sb, long value, String suffix) {
        // Decimal long then suffix.
        return appendLongSuffix(sb, value, suffix);
    }

    public static String concat3(String a, String b, String c) {
        return concatThreeText(a, b, c);
    }

    public static StringBuilder concatBuilder(String a, String b, String c, String d, String e) {
        return concatFiveBuilder(a, b, c, d, e);
    }

    public static StringBuilder concatFive(String a, String b, String c, String d, String e) {
        return concatFiveBuilder(a, b, c, d, e);
    }

    public static String concatIndex(String key, int index) {
        // key followed by index in decimal.
        return concatStringInt(key, index);
    }

    public static String concatInt(String key, int value) {
        return concatStringInt(key, value);
    }

    public static String concatInt(StringBuilder sb, int value, String suffix) {
        // Decimal int then suffix, appended to sb.
        return appendIntText(sb, value, suffix);
    }

    public static String concatInt(int value, String suffix) {
        // Decimal int followed by suffix.
        return concatIntString(value, suffix);
    }

    public static String concatLevelText(StringBuilder sb, int level, int id, String tag, String[][] sub, String suffix) {
        // level, localized text and suffix in that order, same as appendLevel.
        return sb.append(level).append(LocalizedText.getText(id, tag, sub)).append(suffix).toString();
    }

    public static String concatLong(long value, String suffix) {
        // Decimal long followed by suffix.
        return concatLongText(value, suffix);
    }

    public static String concatNumber(int value, String suffix) {
        return concatIntString(value, suffix);
    }

    public static String concatString(StringBuilder sb, String text, String suffix) {
        return appendTextPair(sb, text, suffix);
    }

    public static String concatToString(StringBuilder sb, String text, String suffix) {
        return appendTextPair(sb, text, suffix);
    }

    public static String concatTwoTextZero(StringBuilder sb, String text, String suffix) {
        return appendTextPair(sb, text, suffix);
    }

    public static String cutEnd(String text, int len, int start) {
        // text.substring(start, text.length() - len): drops start characters from the front and
        // len from the end.
        return substringFromEnd(text, len, start);
    }

    public static String dropLastChars(String text, int len, int start) {
        return substringFromEnd(text, len, start);
    }

    public static int diffQuotientPlus(int total, int size, int div, int base) {
        // (total - size) / div + base.
        return quotientSumSimple(total, size, div, base);
    }

    public static int divPlus(int total, int div, int base) {
        // total / div + base.
        return addQuotient(total, div, base);
    }

    public static int divide(int a, int b) {
        // Integer division truncates toward zero: -7 / 2 gives -3, and a b of 0 throws
        // ArithmeticException.
        return a / b;
    }

    public static int divideBy(int a, int b) {
        return a / b;
    }

    public static int divideAndAdd(int div, int total, int base) {
        // div comes first: divideAndAdd(2, 100, 5) gives 55.
        return total / div + base;
    }

    public static StringBuilder drawAndBuild(int color, String text, int x, int y, int anchor, String init) {
        // Draws text in color, then returns a new builder seeded with init.
        return drawTextAppendBuilder(color, text, x, y, anchor, init);
    }

    public static StringBuilder drawAndBuilder(int color, String text, int x, int y, int anchor) {
        // Draws first, then returns a new empty builder.
        return drawTextBuilder(color, text, x, y, anchor);
    }

    public static StringBuilder drawAndBuilder(int color, String text, int x, int y, int anchor, String init) {
        return drawTextAppendBuilder(color, text, x, y, anchor, init);
    }

    public static StringBuilder drawAndBuilderWith(int color, String text, int x, int y, int anchor, String init) {
        return drawTextAppendBuilder(color, text, x, y, anchor, init);
    }

    public static StringBuilder drawAndStart(int color, String text, int x, int y, int anchor) {
        return drawTextBuilder(color, text, x, y, anchor);
    }

    /**
     * Draws text at y + a and returns the y of the next line, gap further down.
     */
    public static int drawAndGetY(int y, int a, int gap, String text, int x, int anchor) {
        // y + a, for example 100 + 20, is drawString's third argument; the return adds gap, so gap
        // 8 gives 128.
        BasePaint.drawString(text, x, y + a, anchor);
        return y + a + gap;
    }

    public static void drawAtOffsets(int a, int b, int c, String text, int x, int anchor) {
        // a + b + c is drawString's third argument.
        BasePaint.drawString(text, x, a + b + c, anchor);
    }

    /**
     * Draws a frame of kind whose bottom sits gap pixels above the bottom of the slot; returns
     * its top.
     */
    public static int drawBoxAtBottom(int top, int height, int gap, int kind, int x, int width, int boxHeight) {
        // 100 + 300 - 10 - 50 = 340 is both the frame's y and the return value.
        int y = top + height - gap - boxHeight;
        TipDialog.drawFrame(kind, x, y, width, boxHeight);
        return y;
    }

    /**
     * Draws a frame of height + off and returns the localised text to show in it.
     */
    public static String drawBoxGetText(int height, int off, int kind, int x, int y, int width, int id, String tag, String[][] sub) {
        TipDialog.drawFrame(kind, x, y, width, height + off);
        return LocalizedText.getText(id, tag, sub);
    }

    public static StringBuilder drawFrameBuilder(int height, int off, int kind, int x, int y, int width) {
        // The frame's height is height + off; the returned builder is empty.
        TipDialog.drawFrame(kind, x, y, width, height + off);
        return new StringBuilder();
    }

    public static StringBuilder drawFrameNewBuilder(int height, int off, int kind, int x, int y, int width) {
        return drawFrameBuilder(height, off, kind, x, y, width);
    }

    public static String drawFrameText(int height, int off, int kind, int x, int y, int width, int id, String tag, String[][] sub) {
        // Forwards to drawBoxGetText.
        return drawBoxGetText(height, off, kind, x, y, width, id, tag, sub);
    }

    public static void drawInfoBox(int buttonKind, int height, int kind, int x, int y, int width) {
        // The frame is height minus buttonKind's button height, through drawPanel.
        drawPanel(buttonKind, height, kind, x, y, width);
    }

    /**
     * The frame is total - used + off high. For example, 200 - 30 - 10 gives 160.
     */
    public static void drawListFrame(int total, int used, int off, int kind, int x, int y, int width) {
        // Worked through: total 200, used 30 and off 10 give a frame 180 high, since off is added.
        TipDialog.drawFrame(kind, x, y, width, total - used + off);
    }

    public static void drawPanelFrame(int total, int used, int off, int kind, int x, int y, int width) {
        // Forwards to drawListFrame unchanged.
        drawListFrame(total, used, off, kind, x, y, width);
    }

    public static void fillPanel(int total, int used, int off, int kind, int x, int y, int width) {
        drawListFrame(total, used, off, kind, x, y, width);
    }

    public static void drawTitleBar(int total, int used, int off, int kind, int x, int y, int width) {
        drawListFrame(total, used, off, kind, x, y, width);
    }

    /**
     * Frame of kind lying height + off above y.
     */
    public static void drawFrameAbove(int y, int height, int off, int kind, int x, int width, int frameHeight) {
        // y - height + off, for example 300 - 50 + 4 = 254, is the frame's y.
        TipDialog.drawFrame(kind, x, y - height + off, width, frameHeight);
    }

    /**
     * Footer of height footerHeight at the bottom of the area; returns its top.
     */
    public static int drawFooterBox(int top, int height, int footerHeight, int kind, int x, int width, int frameHeight) {
        // The frame's y is top + height - footerHeight but its height is frameHeight, so the two
        // heights need not match.
        int y = top + height - footerHeight;
        TipDialog.drawFrame(kind, x, y, width, frameHeight);
        return y;
    }

    /**
     * Frames the area above a row of buttons of buttonKind: the frame is height less the button
     * height.
     */
    public static void drawPanel(int buttonKind, int height, int kind, int x, int y, int width) {
        // height 300 with a 40-pixel button gives a frame 260 high.
        TipDialog.drawFrame(kind, x, y, width, height - TipDialog.getButtonHeight(buttonKind));
    }

    /**
     * Frame for a list row scrolled by scroll; returns the row's top in the list.
     */
    public static int drawListRow(int rowY, int scroll, int kind, int x, int width, int height, int listY, int listScroll, int offset) {
        // The frame is drawn at rowY - scroll; the return uses only listY, listScroll and offset,
        // for example 50 - 20 + 10 = 40.
        TipDialog.drawFrame(kind, x, rowY - scroll, width, height);
        return listY - listScroll + offset;
    }

    public static int drawRowFrame(int rowY, int scroll, int kind, int x, int width, int height, int listY, int listScroll, int offset) {
        return drawListRow(rowY, scroll, kind, x, width, height, listY, listScroll, offset);
    }

    public static int drawPngAndOffset(int y, int dy, int resId, int x, int resIndex, int base, int off) {
        // drawPngSumReturn puts y + dy as drawPng's third argument and returns base + off.
        return drawPngSumReturn(y, dy, resId, x, resIndex, base, off);
    }

    public static int drawPngBelow(int y, int dy, int resId, int x, int resIndex, int base, int off) {
        return drawPngSumReturn(y, dy, resId, x, resIndex, base, off);
    }

    public static void drawPngAt(int y, int dy, int off, int resId, int x, int resIndex) {
        // y + dy + off is drawPng's third argument, between x and resIndex.
        BaseRes.drawPng(resId, x, y + dy + off, resIndex);
    }

    public static void drawResOffset(int y, int dy, int off, int resId, int x, int resIndex) {
        drawPngAt(y, dy, off, resId, x, resIndex);
    }

    public static void drawPngAtStep(int step, int index, int x, int resId, int y, int resIndex) {
        // step * index + x is drawPng's second argument, for example 30 * 2 + 10 = 70.
        BaseRes.drawPng(resId, step * index + x, y, resIndex);
    }

    public static void drawLine(int y, int dy, int color, String text, int x, int anchor) {
        // y + dy is drawString's third argument; the colour stays set.
        setColorDrawTextAt(y, dy, color, text, x, anchor);
    }

    public static StringBuilder drawTextWithOffset(int y, int dy, int color, String text, int x, int anchor) {
        drawLine(y, dy, color, text, x, anchor);
        // Draws the line, then returns a new empty builder.
        return new StringBuilder();
    }

    /**
     * Draws the icon centred on a line of lineHeight and starts a builder for the text after it.
     */
    public static StringBuilder drawIconLine(int lineHeight, int y, int resId, int x, int resIndex) {
        // The height is read from frame 0 of resId, independent of resIndex; (lineHeight - height)
        // / 2 + y is drawPng's third argument and truncates toward zero.
        BaseRes.drawPng(resId, x, (lineHeight - BaseRes.getResHeight(resId, 0)) / 2 + y, resIndex);
        return new StringBuilder();
    }

    public static int drawLabel(int color, String text, int x, int y, int anchor, String measured, int base) {
        // Draws text, then returns measured's width plus base.
        return setColorDrawTextWidth(color, text, x, y, anchor, measured, base);
    }

    public static int drawSeparator(int color, String text, int x, int y, int anchor, String measured, int base) {
        return setColorDrawTextWidth(color, text, x, y, anchor, measured, base);
    }

    public static void drawDigitAt(int width, int index, int x, int y, int digit) {
        // width * index + x is drawDigit's first argument.
        GameHdListHelper.drawDigit(width * index + x, y, digit);
    }

    public static void drawNextLine(int y, int lineHeight, int gap, String text, int x, int anchor) {
        // y + lineHeight + gap is drawString's third argument.
        BasePaint.drawString(text, x, y + lineHeight + gap, anchor);
    }

    public static void drawCentered(String measured, int total, int div, int base, String text, int y, int anchor) {
        // measured sets the centring width; text is the string drawn.
        drawTextScaled(measured, total, div, base, text, y, anchor);
    }

    public static void drawCenteredText(String measured, int total, int div, int base, String text, int y, int anchor) {
        drawTextScaled(measured, total, div, base, text, y, anchor);
    }

    public static void drawStringCentered(String measured, int total, int div, int base, String text, int y, int anchor) {
        drawTextScaled(measured, total, div, base, text, y, anchor);
    }

    public static void drawTextQuotientOffset(String measured, int total, int div, int base, String text, int y, int anchor) {
        drawTextScaled(measured, total, div, base, text, y, anchor);
    }

    public static void drawTextQuotientOffset(int total, int div, int base, String text, int x, int anchor) {
        // (total - font height) / div + base goes third to drawString.
        drawTextFontOffset(total, div, base, text, x, anchor);
    }

    /**
     * Draws resource resId2 centred on the height of resId in total.
     */
    public static void drawCentered(int resId, int resIndex, int total, int div, int base, int resId2, int x, int resIndex2) {
        drawPngCentered(resId, resIndex, total, div, base, resId2, x, resIndex2);
    }

    public static void drawPngVCentered(int resId, int resIndex, int total, int div, int base, int resId2, int x, int resIndex2) {
        // Measures resId's frame and draws resId2 through drawPngCentered.
        drawPngCentered(resId, resIndex, total, div, base, resId2, x, resIndex2);
    }

    public static void drawImageRepeatRegion(int resId, int resIndex, int total, int div, int base, int resId2, int x, int resIndex2) {
        drawPngCentered(resId, resIndex, total, div, base, resId2, x, resIndex2);
    }

    public static void drawResCenteredY(int resId, int resIndex, int total, int div, int base, int resId2, int x, int resIndex2) {
        drawPngCentered(resId, resIndex, total, div, base, resId2, x, resIndex2);
    }

    public static void drawResCenteredY(int resId, int resIndex, int total, int div, int base, int off, int resId2, int x, int resIndex2) {
        // off is added after centring: (total - height) / div + base + off is drawPng's third
        // argument.
        drawPngCenteredSum(resId, resIndex, total, div, base, off, resId2, x, resIndex2);
    }

    public static void drawResCenteredOffset(int resId, int resIndex, int total, int div, int base, int off, int resId2, int x, int resIndex2) {
        drawPngCenteredSum(resId, resIndex, total, div, base, off, resId2, x, resIndex2);
    }

    /**
     * Draws resId with its size centred in total. For example, (30 - 20) / 2 + 100 gives a y of
     * 105.
     */
    public static void drawCenteredIcon(int total, int size, int div, int base, int resId, int x, int resIndex) {
        drawPngQuotientOffset(total, size, div, base, resId, x, resIndex);
    }

    public static void drawCenteredPng(int total, int size, int div, int base, int resId, int x, int resIndex) {
        // Forwards to drawPngQuotientOffset with the same argument order.
        drawPngQuotientOffset(total, size, div, base, resId, x, resIndex);
    }

    public static void drawCenteredRes(int total, int size, int div, int base, int resId, int x, int resIndex) {
        drawPngQuotientOffset(total, size, div, base, resId, x, resIndex);
    }

    public static void drawPngMiddle(int total, int size, int div, int base, int resId, int x, int resIndex) {
        drawPngQuotientOffset(total, size, div, base, resId, x, resIndex);
    }

    public static void drawResMiddle(int total, int size, int div, int base, int resId, int x, int resIndex) {
        drawPngQuotientOffset(total, size, div, base, resId, x, resIndex);
    }

    public static void drawResCentered(int total, int size, int div, int base, int resId, int x, int resIndex) {
        drawPngQuotientOffset(total, size, div, base, resId, x, resIndex);
    }

    public static void drawResCentered(int top, int total, int div, int resId, int x, int resIndex) {
        // Centres on the height of frame 0 of resId, then adds top.
        BaseRes.drawPng(resId, x, (total - BaseRes.getResHeight(resId, 0)) / div + top, resIndex);
    }

    public static int drawPngCenteredY(int total, int size, int div, int base, int resId, int x, int resIndex) {
        // The computed y is both drawPng's third argument and the return value.
        int y = (total - size) / div + base;
        BaseRes.drawPng(resId, x, y, resIndex);
        return y;
    }

    public static int drawIconInFrame(int total, int size, int div, int base, int resId, int x, int resIndex) {
        // Returns the icon's y plus size.
        return drawPngCenteredY(total, size, div, base, resId, x, resIndex) + size;
    }

    public static StringBuilder drawPngAndBuilder(int total, int size, int div, int base, int resId, int x, int resIndex) {
        // Draws the centred png, then returns a new empty builder.
        drawPngQuotientOffset(total, size, div, base, resId, x, resIndex);
        return new StringBuilder();
    }

    public static StringBuilder drawIconWithBuilder(int total, int size, int div, int base, int resId, int x, int resIndex) {
        return drawPngAndBuilder(total, size, div, base, resId, x, resIndex);
    }

    public static int drawPngCenteredNextX(int total, int size, int div, int base, int resId, int x, int resIndex, int nextX, int gap) {
        drawPngQuotientOffset(total, size, div, base, resId, x, resIndex);
        // Returns nextX + gap, which does not depend on the draw.
        return nextX + gap;
    }

    /**
     * Draws the png count rows of height + gap below y and returns that y.
     */
    public static int drawSpacedPng(int count, int height, int gap, int y, int resId, int x, int resIndex) {
        // 3 * (40 + 8) + 20 = 164.
        int py = count * (height + gap) + y;
        BaseRes.drawPng(resId, x, py, resIndex);
        return py;
    }

    public static int drawTile(int total, int size, int div, int base, int resId, int x, int resIndex, int index, int step) {
        // Returns index + step, which does not depend on the draw.
        drawPngQuotientOffset(total, size, div, base, resId, x, resIndex);
        return index + step;
    }

    public static void drawResInBar(int top, int height, int gap, int resId, int x, int resIndex) {
        // top + height + gap is drawPng's third argument.
        BaseRes.drawPng(resId, x, top + height + gap, resIndex);
    }

    /**
     * Sets the colour and draws text with the font height centred in total.
     */
    public static void drawCenteredString(int total, int div, int base, int color, String text, int x, int anchor) {
        setColorDrawTextFont(total, div, base, color, text, x, anchor);
    }

    public static void drawLabelCentered(int total, int div, int base, int color, String text, int x, int anchor) {
        setColorDrawTextFont(total, div, base, color, text, x, anchor);
    }

    public static void drawColoredCentered(int off, int total, int div, int base, int color, String text, int x, int anchor) {
        // off is folded into base before centring on the font height.
        setColorDrawTextFont(total, div, base + off, color, text, x, anchor);
    }

    public static void drawTextInBar(int total, int size, int div, int base, int color, String text, int x, int anchor) {
        BasePaint.setColor(color);
        // The colour is set first; (total - size) / div + base is drawString's third argument.
        BasePaint.drawString(text, x, (total - size) / div + base, anchor);
    }

    public static void drawStringCentered(int total, int size, int div, int base, int color, String text, int x, int anchor) {
        drawTextInBar(total, size, div, base, color, text, x, anchor);
    }

    public static int drawCenteredYReturn(int total, int size, int div, int base, String text, int x, int anchor) {
        // Returns the y the text was drawn at.
        return drawTextQuotientReturn(total, size, div, base, text, x, anchor);
    }

    public static void drawTextInRow(int total, int size, int div, int base, String text, int x, int anchor) {
        // Same draw as drawCenteredYReturn with the return value dropped.
        drawTextQuotientReturn(total, size, div, base, text, x, anchor);
    }

    public static void drawStringCentered(int total, int size, int div, int base, String text, int x, int anchor) {
        drawTextQuotientReturn(total, size, div, base, text, x, anchor);
    }

    public static void drawRowLabel(int lineHeight, int index, int y, int color, String text, int x, int anchor) {
        // lineHeight * index + y is drawString's third argument; color goes to setColor.
        drawTextScaledOffset(lineHeight, index, y, color, text, x, anchor);
    }

    /**
     * Draws outlined text centred in total. For example, (30 - 16) / 2 + 40 gives a y of 47.
     */
    public static void drawCenteredText(int total, int size, int div, int base, String text, int x, int color, int outline, int anchor) {
        TipDialog.drawShadowText(text, x, (total - size) / div + base, color, outline, anchor);
    }

    public static void drawOutlinedInRow(int total, int size, int div, int base, String text, int x, int color, int outline, int anchor) {
        drawCenteredText(total, size, div, base, text, x, color, outline, anchor);
    }

    public static void drawOutlinedString(int total, int size, int div, int base, String text, int x, int color, int outline, int anchor) {
        drawCenteredText(total, size, div, base, text, x, color, outline, anchor);
    }

    public static void drawRowLabel(int total, int size, int div, int base, String text, int x, int color, int outline, int anchor) {
        drawCenteredText(total, size, div, base, text, x, color, outline, anchor);
    }

    public static void drawRowText(int total, int size, int div, int base, String text, int x, int color, int outline, int anchor) {
        drawCenteredText(total, size, div, base, text, x, color, outline, anchor);
    }

    public static void drawStringCentered(int total, int size, int div, int base, String text, int x, int color, int outline, int anchor) {
        drawCenteredText(total, size, div, base, text, x, color, outline, anchor);
    }

    public static int drawRowLabelAndOffset(int total, int size, int div, int base, String text, int x, int color, int outline, int anchor, int left, int off) {
        drawCenteredText(total, size, div, base, text, x, color, outline, anchor);
        // Draws the outlined text and returns left + off, which does not depend on the draw.
        return left + off;
    }

    public static int drawRowTextClipped(int total, int size, int div, int base, String text, int x, int color, int outline, int anchor, int left, int off) {
        return drawRowLabelAndOffset(total, size, div, base, text, x, color, outline, anchor, left, off);
    }

    public static int drawTextCenteredY(int total, int size, int div, int base, String text, int x, int color, int outline, int anchor, int y, int off) {
        return drawRowLabelAndOffset(total, size, div, base, text, x, color, outline, anchor, y, off);
    }

    public static void drawColorString(int total, int div, int base, String text, int x, int color, int outline, int anchor) {
        // (total - font height) / div + base is drawShadowText's third argument.
        TipDialog.drawShadowText(text, x, (total - BasePaint.getFontHeight()) / div + base, color, outline, anchor);
    }

    public static int drawCenteredNextRow(String measured, int total, int div, int base, String text, int y, int anchor, int rowY, int step) {
        drawTextScaled(measured, total, div, base, text, y, anchor);
        // Returns rowY + step, which does not depend on the draw.
        return rowY + step;
    }

    /**
     * Draws text centred on a row and returns rowY + step, the next row.
     */
    public static int drawCenteredStringAndAdvance(int total, int size, int div, int base, String text, int x, int anchor, int rowY, int step) {
        return drawTextAndSumTail2(total, size, div, base, text, x, anchor, rowY, step);
    }

    public static int drawTextAdvance(int total, int size, int div, int base, String text, int x, int anchor, int rowY, int step) {
        return drawTextAndSumTail2(total, size, div, base, text, x, anchor, rowY, step);
    }

    public static int drawCenteredYWidth(int total, int size, int div, int base, String text, int x, int anchor, int width, int off) {
        // The last two arguments are only summed and returned.
        return drawTextAndSumTail2(total, size, div, base, text, x, anchor, width, off);
    }

    /**
     * Draws line index of lines spaced lineHeight apart and returns the next index.
     */
    public static int drawRowValue(int lineHeight, int index, int y, int color, String text, int x, int anchor, int next, int step) {
        return setColorDrawTextSum(lineHeight, index, y, color, text, x, anchor, next, step);
    }

    public static StringBuilder drawColoredLabel(int color, String text, int x, int y, int anchor) {
        return drawTextBuilder(color, text, x, y, anchor);
    }

    public static StringBuilder drawColoredString(int color, String text, int x, int y, int anchor) {
        return drawTextBuilder(color, text, x, y, anchor);
    }

    public static StringBuilder drawColoredString(int y, int dy, int color, String text, int x, int anchor) {
        return drawTextWithOffset(y, dy, color, text, x, anchor);
    }

    public static void drawLocalized(int id, String tag, String[][] sub, int color, int x, int y, int anchor) {
        // Localized text drawn in color through drawFormattedColored.
        drawFormattedColored(id, tag, sub, color, x, y, anchor);
    }

    public static void drawLocalizedText(int id, String tag, String[][] sub, int color, int x, int y, int anchor) {
        drawFormattedColored(id, tag, sub, color, x, y, anchor);
    }

    public static void drawTextColored(int id, String tag, String[][] sub, int color, int x, int y, int anchor) {
        drawFormattedColored(id, tag, sub, color, x, y, anchor);
    }

    public static void drawSprite(String name, int x, String nameY, int y, String nameRun, String nameDraw, int layer) {
        // Forwards to setSpriteAndDraw with the same order.
        setSpriteAndDraw(name, x, nameY, y, nameRun, nameDraw, layer);
    }

    public static void drawStringAt(int y, String text, int x, int anchor) {
        // y comes first here but is passed third to drawString.
        BasePaint.drawString(text, x, y, anchor);
    }

    public static void drawTextAt(int y, String text, int x, int anchor) {
        BasePaint.drawString(text, x, y, anchor);
    }

    public static int drawStringAtRow(int y, int dy, int color, String text, int x, int anchor) {
        // y + dy is drawString's third argument and is returned.
        return setColorDrawTextSumLocal(y, dy, color, text, x, anchor);
    }

    public static int drawStringBelow(int y, int dy, int color, String text, int x, int anchor) {
        return setColorDrawTextSumLocal(y, dy, color, text, x, anchor);
    }

    public static int drawText(int y, int dy, int color, String text, int x, int anchor) {
        return setColorDrawTextSumLocal(y, dy, color, text, x, anchor);
    }

    public static int drawTextLine(int y, int dy, int color, String text, int x, int anchor) {
        return setColorDrawTextSumLocal(y, dy, color, text, x, anchor);
    }

    public static void drawStringMid(int total, int div, int base, String text, int x, int anchor) {
        // (total - font height) / div + base goes third to drawString.
        drawTextFontOffset(total, div, base, text, x, anchor);
    }

    public static void drawStringOffset(int a, int b, int c, String text, int x, int anchor) {
        // a + b + c goes as drawString's third argument.
        drawTextSum(a, b, c, text, x, anchor);
    }

    public static void drawTextAtSum(int a, int b, int c, String text, int x, int anchor) {
        drawTextSum(a, b, c, text, x, anchor);
    }

    public static int drawTextAfterIcon(int width, int x, int gap, int color, String text, int y, int anchor) {
        // width + x + gap is drawString's second argument and the return value.
        return setColorDrawTextReturn(width, x, gap, color, text, y, anchor);
    }

    public static void drawTextAndWidth(int kind, int bottom, String menu, String item, int x) {
        // bottom minus TipDialog's item height of kind is drawEntry's last argument; menu and item
        // go in as the first two.
        showTextMinusWidth(kind, bottom, menu, item, x);
    }

    public static void drawValueAfter(String label, int x, int color, String value, int y, int anchor) {
        // value is drawn at x plus label's width, in color.
        drawTextAfterWidth(label, x, color, value, y, anchor);
    }

    /**
     * Start of a size placed off from an edge: a + b + c - size.
     */
    public static int edgeOffset(int a, int b, int c, int size) {
        return sumMinusDiff(a, b, c, size);
    }

    /**
     * Start of an item inset from the far edge. For example, 10 + 200 - 15 - 10 gives 185.
     */
    public static int endOffset(int start, int length, int off, int size) {
        return sumMinusDiff(start, length, off, size);
    }

    public static int evenGap(int size, int count, int total, int parts) {
        // (total - size * count) / parts.
        return quotientDiffProduct(size, count, total, parts);
    }

    public static int gapBetween(int size, int count, int total, int parts) {
        return quotientDiffProduct(size, count, total, parts);
    }

    public static int getLineGap(int size, int count, int total, int parts) {
        return quotientDiffProduct(size, count, total, parts);
    }

    public static int farEdge(int start, int length, int size, int off) {
        // start + length - size + off.
        return alignEnd(start, length, size, off);
    }

    public static int innerRight(int start, int length, int size, int off) {
        return alignEnd(start, length, size, off);
    }

    public static int findPercent(int resId, int resIndex, int total, int div) {
        // (total - frame width) / div via centerByWidth.
        return centerByWidth(resId, resIndex, total, div);
    }

    public static String finishFormattedText(StringBuilder sb, int value, int id, String tag, String[][] sub, String suffix) {
        // Same as appendLevel: value, localized text, suffix.
        return concatLevelText(sb, value, id, tag, sub, suffix);
    }

    public static String finishWithLong(StringBuilder sb, long value, String suffix) {
        // Decimal long then suffix.
        return appendLongSuffix(sb, value, suffix);
    }

    public static int firstRowY(int a, int b, int c, int d) {
        return sumOfFour(a, b, c, d);
    }

    public static int fitAfterRes(int resId, int resIndex, int total, int off) {
        // total - frame width + off.
        return resWidthDiffPlus(resId, resIndex, total, off);
    }

    public static int fontHeightPlus(int gap, int y) {
        // y + font height + gap.
        return addLineHeight(gap, y);
    }

    public static int heightWithFont(int y, int gap) {
        return addLineHeight(gap, y);
    }

    public static int fontLinesOffset(int lines, int base) {
        // Font height times lines plus base.
        return addFontLines(lines, base);
    }

    public static int fontOffset(int total, int div, int base) {
        // (total - font height) / div + base.
        return fontQuotientPlus(total, div, base);
    }

    public static int fractionPlus(int total, int num, int den, int base) {
        // Multiplies before dividing: 250 * 3 / 4 + 10 = 197; a large total * num can overflow
        // int.
        return productQuotientSum(total, num, den, base);
    }

    public static int getItemHeight(String list, int total, int rows) {
        // The third argument is subtracted from the quotient by calcItemHeight.
        return calcItemHeight(list, total, rows);
    }

    public static int getRowHeight(String list, int total, int rows) {
        return calcItemHeight(list, total, rows);
    }

    public static int itemHeight(String list, int total, int rows) {
        return calcItemHeight(list, total, rows);
    }

    /**
     * Frames the list item scrolled by scroll and returns its top.
     */
    public static int getItemY(int offset, int listY, int scroll, int kind, int x, int width, int height) {
        // offset + listY - scroll is the frame's y and the return, for example 10 + 200 - 50 =
        // 160.
        int y = offset + listY - scroll;
        TipDialog.drawFrame(kind, x, y, width, height);
        return y;
    }

    public static int itemRowY(int offset, int listY, int scroll, int kind, int x, int width, int height) {
        return getItemY(offset, listY, scroll, kind, x, width, height);
    }

    public static String getPart(String text, int len, int start) {
        // Drops start characters from the front and len from the end.
        return substringFromEnd(text, len, start);
    }

    /**
     * Index of cell (row, col) in a grid of width columns, shifted by off. For example, row 4 with
     * shift -3, width 2, col 1 and off 3 gives 6.
     */
    public static int gridIndex(int row, int shift, int width, int col, int off) {
        return (row + shift) * width + col + off;
    }

    public static int gridOffset(int gap, int width, int index, int x) {
        // Reordered into cellOffset: (width + gap) * index + x.
        return cellOffset(width, gap, index, x);
    }

    public static int gridX(int index, int columns, int step, int x) {
        // index % columns * step + x: index 7 with 3 columns, step 50 and x 10 gives 60. columns
        // of 0 throws ArithmeticException, and a negative index gives a negative remainder.
        return index % columns * step + x;
    }

    public static int halfOffset(int div, int value) {
        // value / div, with div given first.
        return value / div;
    }

    public static int halfOffset(int total, int div, int base) {
        return addQuotient(total, div, base);
    }

    public static int halfOffset(int total, int extra, int div, int base) {
        // (total + extra) / div + base.
        return quotientSumOffset(total, extra, div, base);
    }

    public static int halfOffsetSum(int total, int div, int base, int off) {
        // total / div + base + off.
        return quotientSumAll(total, div, base, off);
    }

    public static int halfPlus(int total, int div, int base) {
        return addQuotient(total, div, base);
    }

    public static int halfSum(int total, int extra, int div, int base) {
        return quotientSumOffset(total, extra, div, base);
    }

    public static int halfSumPlus(int total, int extra, int div, int base) {
        return quotientSumOffset(total, extra, div, base);
    }

    public static int heightAboveButton(int kind, int height, int off) {
        // height - TipDialog button height of kind + off.
        return height - TipDialog.getButtonHeight(kind) + off;
    }

    public static int iconX(int x, int half, int width, int off) {
        // x - half - width + off.
        return differenceSumMinus(x, half, width, off);
    }

    public static int inputRowY(int bottom, int buttonHeight, int height, int off) {
        // bottom - buttonHeight - height + off.
        return differenceSumMinus(bottom, buttonHeight, height, off);
    }

    public static String indexedKey(String key, int index) {
        return concatStringInt(key, index);
    }

    public static String indexedName(String key, String sep, int index) {
        // key + sep + index as text.
        return concatTextInt(key, sep, index);
    }

    public static String indexedName(String key, int index) {
        return concatStringInt(key, index);
    }

    /**
     * Width left after an inset of inset on count sides. For example, 300 - 10 * 2 - 15 gives 265.
     */
    public static int innerWidth(int inset, int count, int total, int off) {
        return differenceProductSum(inset, count, total, off);
    }

    public static int insetSize(int inset, int count, int total, int off) {
        return differenceProductSum(inset, count, total, off);
    }

    public static int insetWidth(int inset, int count, int total, int off) {
        return differenceProductSum(inset, count, total, off);
    }

    public static int insetStart(int inset, int div, int start, int off) {
        // inset / div + start + off.
        return quotientSumAll(inset, div, start, off);
    }

    public static String intToString(int value, String suffix) {
        return concatIntString(value, suffix);
    }

    public static String join(String a, String b) {
        return concatText(a, b);
    }

    public static String join(String a, String b, String c) {
        return concatThreeText(a, b, c);
    }

    public static String join(String a, int b) {
        return concatStringInt(a, b);
    }

    public static StringBuilder joinBuilder(String a, String b) {
        return newBuilderTextPair(a, b);
    }

    public static String joinInt(String a, int b) {
        return concatStringInt(a, b);
    }

    public static String joinIntString(int a, String b) {
        return concatIntString(a, b);
    }

    public static String joinInts(int a, String sep, int b) {
        // a + sep + b as text: 3, "/", 5 give "3/5".
        return concatThree(a, sep, b);
    }

    public static String joinNumbers(int a, String sep, int b) {
        return concatThree(a, sep, b);
    }

    public static String joinRange(String a, String b, String c) {
        return concatThreeText(a, b, c);
    }

    /**
     * Selects the item off places before the menu's first free slot, so off 1 focuses the last
     * item.
     */
    public static void focusMenu(String menu, int off, String countMenu) {
        // indexOfFreeItem is read from countMenu, which can differ from the menu whose selection
        // is set; no bounds check happens here.
        MenuStore.setSelectedIndex(menu, MenuStore.indexOfFreeItem(countMenu) - off);
    }

    public static void focusMenuButton(String menu, int off, String countMenu) {
        focusMenu(menu, off, countMenu);
    }

    public static String joinSpriteKey(String a, String b, int index, String c) {
        // a + b + index + c as text.
        return concatTextIntText(a, b, index, c);
    }

    public static String joinStringInt(String a, int b) {
        return concatStringInt(a, b);
    }

    public static String joinText(String a, String b, String c) {
        return concatThreeText(a, b, c);
    }

    public static String joinText(int id, String tag, String[][] sub, StringBuilder sb, String suffix) {
        return appendFormattedBuilder(id, tag, sub, sb, suffix);
    }

    public static String joinTo(StringBuilder sb, String text, int index) {
        // text then index appended to sb.
        return appendTextInt(sb, text, index);
    }

    public static void layoutMenuPanel(int width, int extra, int x, int y, int rowHeight, int resId, boolean landscape, String menu) {
        // width + extra is drawPanelWithFlag's fourth argument; the panel is drawn, GameUi
        // refreshed, then menu drawn through TabPanel.
        placeAndShowPage(width, extra, x, y, rowHeight, resId, landscape, menu);
    }

    public static int layoutOffset(int count, int base, int step) {
        // base + count * step.
        return addMultiple(count, base, step);
    }

    public static int leftOf(int x, int width, int div, int gap) {
        // Only width is divided: x - width / div - gap, for example 200 - 60 / 2 - 5 = 165.
        return x - width / div - gap;
    }

    public static int leftOfRes(int resId, int resIndex, int x, int gap) {
        // x - frame width - gap.
        return resWidthDiff(resId, resIndex, x, gap);
    }

    public static int lineBelow(int a, int b, int c, int d, int e) {
        // Sum of five terms.
        return sumFive(a, b, c, d, e);
    }

    public static int lineBottom(int y, int gap) {
        return addLineHeight(gap, y);
    }

    public static int nextLineY(int gap, int y) {
        return addLineHeight(gap, y);
    }

    /**
     * count lines of lineHeight below top, plus extra. For example, 16 * 2 + 40 + 30 gives 102.
     */
    public static int lineY(int lineHeight, int count, int top, int extra) {
        return productSumPair(lineHeight, count, top, extra);
    }

    public static int listTop(int lineHeight, int count, int top, int extra) {
        return productSumPair(lineHeight, count, top, extra);
    }

    public static int mulAdd(int a, int b, int c, int d) {
        // a * b + c + d.
        return productSumPair(a, b, c, d);
    }

    public static int mulAddOffset(int a, int b, int c, int d) {
        return productSumPair(a, b, c, d);
    }

    public static int multiplyAdd(int a, int b, int c, int d) {
        return productSumPair(a, b, c, d);
    }

    public static int productSum(int a, int b, int c, int d) {
        return productSumPair(a, b, c, d);
    }

    public static int listHeight(int top, int bottom, int total) {
        // total - top - bottom; total is the last parameter.
        return total - top - bottom;
    }

    public static int remainingHeight(int top, int bottom, int total) {
        return total - top - bottom;
    }

    public static int listHeight(int total, int rowHeight, int used, int off) {
        // total - rowHeight - used + off.
        return differenceSumMinus(total, rowHeight, used, off);
    }

    public static int rectHeight(int total, int used, int gap, int extra) {
        return differenceSumMinus(total, used, gap, extra);
    }

    public static int remainingHeight(int bottom, int padding, int gap, int top) {
        // Every term after bottom is subtracted.
        return differenceSumMinusAll(bottom, padding, gap, top);
    }

    public static int remainingHeight(short top, short height, int y, int off) {
        // top + height - y + off through alignEnd, with the shorts widened.
        return alignEnd(top, height, y, off);
    }

    public static int remainingSpan(int total, int used, int gap, int off) {
        return differenceSumMinusAll(total, used, gap, off);
    }

    public static int listRowHeight(String list, int total, int rows) {
        // Item height from calcItemHeight; an empty list throws ArithmeticException.
        return calcItemHeight(list, total, rows);
    }

    public static int rowHeight(String list, int total, int rows) {
        return calcItemHeight(list, total, rows);
    }

    public static String localizedLabel(int id, String tag, String[][] sub, StringBuilder sb, String suffix) {
        // Localized text then suffix.
        return appendFormattedBuilder(id, tag, sub, sb, suffix);
    }

    public static String localizedPrefix(int id, String tag, String[][] sub, StringBuilder sb, String suffix) {
        return appendFormattedBuilder(id, tag, sub, sb, suffix);
    }

    public static String prependLocalized(int id, String tag, String[][] sub, StringBuilder sb, String suffix) {
        return appendFormattedBuilder(id, tag, sub, sb, suffix);
    }

    public static int localizedTextEndX(int id, String tag, String[][] sub, int x) {
        // Localized text width plus x.
        return paddedTextWidth(id, tag, sub, x);
    }

    public static int localizedWidthPlus(int id, String tag, String[][] sub, int base) {
        return paddedTextWidth(id, tag, sub, base);
    }

    public static int measureLabelEnd(int id, String tag, String[][] sub, StringBuilder sb, String suffix, int x) {
        // Measures the whole builder, earlier content included.
        return appendTextWidth(id, tag, sub, sb, suffix, x);
    }

    public static int offsetAfterLabel(int id, String tag, String[][] sub, StringBuilder sb, String suffix, int x) {
        return appendTextWidth(id, tag, sub, sb, suffix, x);
    }

    public static int measureText(int width, int pad, String text, int total) {
        // total plus the height of text wrapped to width + pad.
        return addLineHeight(width, pad, text, total);
    }

    public static int midY(int total, int div, int base) {
        // (total - font height) / div + base.
        return fontQuotientPlus(total, div, base);
    }

    public static int rowCenter(int total, int div, int base) {
        return fontQuotientPlus(total, div, base);
    }

    public static int quotientPlus(int total, int div, int base) {
        return fontQuotientPlus(total, div, base);
    }

    public static void moveRunDraw(String name, int x, String nameY, int y, String nameRun, String nameDraw, int layer) {
        // Forwards to setSpriteAndDraw with the same order.
        setSpriteAndDraw(name, x, nameY, y, nameRun, nameDraw, layer);
    }

    public static void moveRunDrawSprite(String name, int x, String nameY, int y, String nameRun, String nameDraw, int layer) {
        setSpriteAndDraw(name, x, nameY, y, nameRun, nameDraw, layer);
    }

    public static void placeAndDrawSprite(String name, int x, String nameY, int y, String nameRun, String nameDraw, int layer) {
        setSpriteAndDraw(name, x, nameY, y, nameRun, nameDraw, layer);
    }

    public static StringBuilder newBuilder(String text) {
        return newBuilderWith(text);
    }

    public static StringBuilder newBuilder(int color) {
        // Sets the colour and returns an empty builder; no value is appended.
        return newBuilderColored(color);
    }

    public static StringBuilder newBuilderFromInt(int value) {
        return newBuilderWithInt(value);
    }

    public static StringBuilder newBuilderOf(String a, String b) {
        return newBuilderTextPair(a, b);
    }

    public static StringBuilder newBuilderWithBoth(String a, String b) {
        return newBuilderTextPair(a, b);
    }

    public static StringBuilder newIconBuilder(int total, int size, int div, int base, int resId, int x, int resIndex) {
        // Draws the centred png, then returns a new empty builder.
        return drawPngAndBuilder(total, size, div, base, resId, x, resIndex);
    }

    public static int nextRowY(int kind, int gap, int y) {
        // TipDialog item height of kind + gap + y.
        return sumWithFontWidth(kind, gap, y);
    }

    public static StringBuilder numberText(int value) {
        // The int is written in decimal as the builder's first content.
        return newBuilderWithInt(value);
    }

    public static StringBuilder numberText(int color, String text) {
        // Sets the colour, then seeds the builder with text.
        return colorAppendBuilder(color, text);
    }

    public static String numberText(int value, int step, StringBuilder sb, String suffix) {
        // value + step is appended as one number.
        return appendSumTextBuilder(value, step, sb, suffix);
    }

    public static String pageText(int page, int step, StringBuilder sb, String suffix) {
        // page + step is appended as one number, then suffix.
        return appendSumTextBuilder(page, step, sb, suffix);
    }

    public static int offsetAndSetColor(int base, int a, int off, int color) {
        // Sets the colour and returns base + a + off.
        return setColorSum(base, a, off, color);
    }

    public static int offsetBelowButton(int kind, int y, int gap) {
        // y + TipDialog button height of kind + gap.
        return y + TipDialog.getButtonHeight(kind) + gap;
    }

    public static int offsetByButton(int kind, int right, int off) {
        // right - button width of kind + off.
        return alignItemEnd(kind, right, off);
    }

    public static int offsetByLines(int count, int base, int lineHeight) {
        // base + count * lineHeight.
        return addMultiple(count, base, lineHeight);
    }

    public static int offsetByResWidth(int resId, int resIndex, int x, int off) {
        // x - frame width + off.
        return resWidthDiffPlus(resId, resIndex, x, off);
    }

    /**
     * Start of an item of size placed left of center with a gap. For example, 240 - 100 / 2 - 15
     * gives 175.
     */
    public static int offsetCenter(int size, int div, int center, int gap) {
        return center - size / div - gap;
    }

    public static int rightStart(int size, int div, int center, int gap) {
        // size / div + center + gap, the mirror of offsetCenter: 100 / 2 + 240 + 15 = 305.
        return quotientSumAll(size, div, center, gap);
    }

    public static int offsetEdge(int start, int length, int size, int off) {
        // start + length - size + off.
        return alignEnd(start, length, size, off);
    }

    public static int offsetRight(int start, int length, int size, int off) {
        return alignEnd(start, length, size, off);
    }

    public static int rightAlignedX(int start, int length, int size, int off) {
        return alignEnd(start, length, size, off);
    }

    /**
     * Index of item in page, pages of size. For example, page 2 with shift -1 and size 6 gives
     * 6 + item.
     */
    public static int offsetPagedIndex(int page, int shift, int size, int item) {
        return productSumPlus(page, shift, size, item);
    }

    public static int pageIndex(int page, int first, int size, int item) {
        // (page - first) * size + item: page 3 from first 1 with size 6 and item 2 gives 14.
        return (page - first) * size + item;
    }

    public static int pagedIndex(int page, int first, int size, int item) {
        return pageIndex(page, first, size, item);
    }

    public static int offsetPosition(int a, int b, int c, int d) {
        // Sum of four terms.
        return sumOfFour(a, b, c, d);
    }

    public static int offsetSum(int a, int b, int c, int d) {
        return sumOfFour(a, b, c, d);
    }

    public static int offsetY(int a, int b, int c, int d) {
        return sumOfFour(a, b, c, d);
    }

    public static int offsetY(int a, int b) {
        // a + b.
        return a + b;
    }

    public static int plus(int a, int b) {
        return a + b;
    }

    public static int offsetStart(int inset, int div, int start, int off) {
        // inset / div + start + off.
        return quotientSumAll(inset, div, start, off);
    }

    public static void openPage(int status) {
        // Saves the current status as temporary, then switches.
        setPageStatusTemp(status);
    }

    public static int paddedFontHeight(int pad, int count) {
        // Font height + pad * count, for example 16 + 4 * 2 = 24.
        return BasePaint.getFontHeight() + pad * count;
    }

    public static void placeBottomButton(int top, int height, int off, int buttonHeight, String menu, String item, int x) {
        // top + height + off - buttonHeight, into MenuStore.
        addBottomButton(top, height, off, buttonHeight, menu, item, x);
    }

    public static void placeItemAtBottom(int top, int height, int off, int buttonHeight, String menu, String item, int x) {
        addBottomButton(top, height, off, buttonHeight, menu, item, x);
    }

    public static void placeGroupItemAbove(int kind, int bottom, String group, String item, int x) {
        // Group item placed kind's button height above bottom.
        addBottomButton(kind, bottom, group, item, x);
    }

    public static void placeItem(int kind, int bottom, String menu, String item, int x) {
        // Same y as the kind overload of addBottomButton, but added to MenuStore instead of
        // OverlayManager.
        MenuStore.addPositionedItem(menu, item, x, bottom - TipDialog.getButtonHeight(kind));
    }

    public static void placeMenuItem(int a, int b, String menu, String item, int x) {
        // The y is a + b.
        MenuStore.addPositionedItem(menu, item, x, a + b);
    }

    public static void placeMenuItem(int a, int b, int c, String menu, String item, int x) {
        // a + b + c as the y.
        addOffsetItem(a, b, c, menu, item, x);
    }

    public static void placeMenuRow(int a, int b, int c, String menu, String item, int x) {
        addOffsetItem(a, b, c, menu, item, x);
    }

    public static void placeRightItem(int left, int width, int itemWidth, String menu, String item, int y) {
        // left + width - itemWidth as the x, through addItemTo.
        addRightAlignedItem(left, width, itemWidth, menu, item, y);
    }

    /**
     * Left of a resource that ends gap before right. For example, 200 - 40 - 2 gives 158.
     */
    public static int pngLeft(int resId, int resIndex, int right, int gap) {
        return resWidthDiff(resId, resIndex, right, gap);
    }

    public static int pngLeftOf(int resId, int resIndex, int right, int gap) {
        // right - frame width - gap.
        return pngLeft(resId, resIndex, right, gap);
    }

    public static int rightAlignRes(int resId, int resIndex, int right, int gap) {
        return pngLeft(resId, resIndex, right, gap);
    }

    public static int rightAlignedResX(int resId, int resIndex, int right, int gap) {
        return pngLeft(resId, resIndex, right, gap);
    }

    public static void pressMenuButton(String menu, int off, String countMenu) {
        // Selection index is the free-item index of countMenu minus off.
        focusMenu(menu, off, countMenu);
    }

    public static void queryPlayer(long role, String name, int id, String tag, String[][] sub) {
        // Selects role and name, then shows the localized notice.
        sendFormattedNotice(role, name, id, tag, sub);
    }

    public static void requestInfo(long role, String name, int id, String tag, String[][] sub) {
        sendFormattedNotice(role, name, id, tag, sub);
    }

    public static int quotientOffset(int total, int size, int div, int base, int off) {
        // (total - size) / div + base + off.
        return quotientSumPlus(total, size, div, base, off);
    }

    public static int quotientSpacing(int size, int count, int total, int parts) {
        // (total - size * count) / parts.
        return quotientDiffProduct(size, count, total, parts);
    }

    public static int quotientSumDiffSimple(int a, int div, int b, int c) {
        // c + b - a / div.
        return c + b - a / div;
    }

    public static int rightEdge(int start, int length, int a, int b) {
        // start + length - a - b.
        return sumDiffSimple(start, length, a, b);
    }

    public static int rowHeightOf(String list, int total, int rows) {
        // Item height from calcItemHeight.
        return calcItemHeight(list, total, rows);
    }

    public static int scrollItemHeight(String list, int total, int rows) {
        return calcItemHeight(list, total, rows);
    }

    public static int textQuotientDiff(String list, int total, int rows) {
        return calcItemHeight(list, total, rows);
    }

    /**
     * Row index rows below the first, each row first to second apart. For example, titles at 40
     * and 70 with index 2 from 100 give 160.
     */
    public static int rowOffset(int first, int second, int index, int base) {
        return (second - first) * index + base;
    }

    // the top of row index of rows of height second spaced by first, below base, plus off
    public static int rowOffset(int first, int second, int index, int base, int off) {
        return (first + second) * index + base + off;
    }

    public static int rowTextY(int offset, int listY, int scroll, int kind, int x, int width, int height) {
        // Draws the frame and returns its y through getItemY.
        return getItemY(offset, listY, scroll, kind, x, width, height);
    }

    public static int rowTop(int gap, int height, int index, int base) {
        // (height + gap) * index + base.
        return cellOffset(height, gap, index, base);
    }

    public static int rowY(int gap, int height, int index, int base) {
        return cellOffset(height, gap, index, base);
    }

    public static int rowTopY(int y, int gap) {
        // y + font height + gap.
        return addLineHeight(gap, y);
    }

    public static int scaleSum(int a, int b, int c, int d) {
        // a * b + c + d.
        return productSumPair(a, b, c, d);
    }

    public static int scaledSum(int a, int b, int c, int d) {
        return productSumPair(a, b, c, d);
    }

    public static int scaledSumOffset(int a, int b, int c, int d) {
        return productSumPair(a, b, c, d);
    }

    public static int secondTabX(int gap, int count, int x, int width) {
        // gap * count + x + width.
        return productSumPair(gap, count, x, width);
    }

    public static int stackedHeight(int a, int b, int c, int d) {
        return productSumPair(a, b, c, d);
    }

    public static int scaledAdd(int total, int num, int den, int base) {
        // total * num / den + base.
        return productQuotientSum(total, num, den, base);
    }

    public static int scaledDiffSum(int total, int size, int div, int base) {
        // (total - size) / div + base.
        return quotientSumSimple(total, size, div, base);
    }

    public static int scrollBarX(int inset, int count, int right, int off) {
        // right - inset * count + off.
        return differenceProductSum(inset, count, right, off);
    }

    public static int shrinkSize(int inset, int count, int total, int off) {
        return differenceProductSum(inset, count, total, off);
    }

    /**
     * Wraps a tile offset. For example, 200 - 64 * 3 + 10 gives 18.
     */
    public static int wrapOffset(int size, int count, int total, int off) {
        return differenceProductSum(size, count, total, off);
    }

    public static void sendDos(String flushWriter, String closeWriter, short msgType) {
        // Fetch, close and queue only.
        sendData(flushWriter, closeWriter, msgType);
    }

    public static void sendRequest(String flushWriter, String closeWriter, short msgType) {
        sendData(flushWriter, closeWriter, msgType);
    }

    public static void sendDosRequest(String writer, byte value, String flushWriter, String closeWriter, short msgType) {
        // Writes one byte into the stream, then fetch, close and queue.
        writeByteAndSend(writer, value, flushWriter, closeWriter, msgType);
    }

    public static void sendShort(String writer, short value, String flushWriter, String closeWriter, short msgType) {
        // Writes one short, then fetch, close and queue.
        writeShortAndSend(writer, value, flushWriter, closeWriter, msgType);
    }

    public static void sendLong(String openWriter, String writeWriter, long value, String flushWriter, String closeWriter, short msgType) {
        // Full open, write-long, fetch, close, queue sequence.
        openWriteLongAndSend(openWriter, writeWriter, value, flushWriter, closeWriter, msgType);
    }

    public static void sendLongDos(String openWriter, String writeWriter, long value, String flushWriter, String closeWriter, short msgType) {
        openWriteLongAndSend(openWriter, writeWriter, value, flushWriter, closeWriter, msgType);
    }

    public static void sendLongPacket(String openWriter, String writeWriter, long value, String flushWriter, String closeWriter, short msgType) {
        openWriteLongAndSend(openWriter, writeWriter, value, flushWriter, closeWriter, msgType);
    }

    public static void sendRequest(String openWriter, String writeWriter, long value, String flushWriter, String closeWriter, short msgType) {
        openWriteLongAndSend(openWriter, writeWriter, value, flushWriter, closeWriter, msgType);
    }

    public static void sendRequestWithId(String openWriter, String writeWriter, long value, String flushWriter, String closeWriter, short msgType) {
        openWriteLongAndSend(openWriter, writeWriter, value, flushWriter, closeWriter, msgType);
    }

    public static void sendRequest(String openWriter, String flushWriter, String closeWriter, short msgType) {
        // Open, fetch, close and queue with no write step.
        openWriteAndSend(openWriter, flushWriter, closeWriter, msgType);
    }

    public static void showMessage(String openWriter, String flushWriter, String closeWriter, short msgType) {
        openWriteAndSend(openWriter, flushWriter, closeWriter, msgType);
    }

    public static void setClipHalfWidth(int width, int gap, int div, int x, int y, int height) {
        // Clip width is (width + gap) / div.
        clipHalfWidth(width, gap, div, x, y, height);
    }

    public static void setHalfClip(int width, int gap, int div, int x, int y, int height) {
        clipHalfWidth(width, gap, div, x, y, height);
    }

    public static int setColorAndSum(int base, int a, int off, int color) {
        return setColorSum(base, a, off, color);
    }

    public static int setColorCenterText(int color, String text, int total, int div, int base) {
        // Sets the colour and returns the centred value.
        return colorQuotientTextWidth(color, text, total, div, base);
    }

    public static void setColorDrawTextOffset(String label, int x, int color, String text, int y, int anchor) {
        // text drawn at x plus label's width.
        drawTextAfterWidth(label, x, color, text, y, anchor);
    }

    public static void setColorDrawTextSumSimple(int y, int dy, int color, String text, int x, int anchor) {
        // y + dy as drawString's third argument, colour set first.
        setColorDrawTextAt(y, dy, color, text, x, anchor);
    }

    public static void showText(String menu, int off, String countMenu) {
        // Moves the selection, through focusMenu.
        focusMenu(menu, off, countMenu);
    }

    public static void showTextScaled(int total, int div, int base, String text, int x, int anchor) {
        // (total - font height) / div + base goes third to drawString.
        drawTextFontOffset(total, div, base, text, x, anchor);
    }

    /**
     * Places item index rows of step below top: step * index + top.
     */
    public static void showTextScaled(int step, int index, int top, String menu, String item, int x) {
        MenuStore.addPositionedItem(menu, item, x, step * index + top);
    }

    public static void showTextSumSimple(int a, int b, int c, String menu, String item, int x) {
        // a + b + c as the item's y.
        addOffsetItem(a, b, c, menu, item, x);
    }

    public static int spacedPosition(int gap, int width, int index, int base) {
        // (width + gap) * index + base.
        return cellOffset(width, gap, index, base);
    }

    public static int stepOffset(int width, int gap, int index, int base) {
        return cellOffset(width, gap, index, base);
    }

    public static int spanHeight(int kind, int height, int off) {
        // height - button height of kind + off.
        return heightAboveButton(kind, height, off);
    }

    public static int spanTo(int start, int length, int off, int end) {
        // start + length + off - end.
        return sumMinusDiff(start, length, off, end);
    }

    public static int sumMinus(int a, int b, int c, int d) {
        return sumMinusDiff(a, b, c, d);
    }

    public static int sumWithOffset(int a, int b, int c, int d) {
        return sumMinusDiff(a, b, c, d);
    }

    /**
     * Shares a remainder out evenly. For example, 3 * 40 / 2 + 10 gives 70.
     */
    public static int spread(int remainder, int div, int step, int base) {
        // Multiplying before dividing keeps precision: 3 * 40 / 2 is 60, while 3 / 2 * 40 would be
        // 40.
        return remainder * step / div + base;
    }

    public static int stackY(int a, int b, int c, int d) {
        return sumOfFour(a, b, c, d);
    }

    public static int stackY(int a, int b, int c) {
        // a + b + c.
        return a + b + c;
    }

    public static int sum(int a, int b, int c, int d) {
        return sumOfFour(a, b, c, d);
    }

    public static int sum(int a, int b, int c, int d, int e) {
        // Sum of five terms.
        return sumFive(a, b, c, d, e);
    }

    public static int sum4(int a, int b, int c, int d) {
        return sumOfFour(a, b, c, d);
    }

    public static int sumOf(int a, int b, int c, int d) {
        return sumOfFour(a, b, c, d);
    }

    public static int sumOffsets(int a, int b, int c, int d) {
        return sumOfFour(a, b, c, d);
    }

    public static int sumWithSpacing(int a, int b, int c, int d) {
        return sumOfFour(a, b, c, d);
    }

    public static int sumTerms(int a, int b, int c, int d) {
        return sumOfFour(a, b, c, d);
    }

    public static int titleBottom(int a, int b, int c, int d) {
        return sumOfFour(a, b, c, d);
    }

    public static int sumOffset(int start, int length, int size, int off) {
        // start + length - size + off.
        return alignEnd(start, length, size, off);
    }

    public static int sumAll(int total, int div, int base, int off) {
        // total / div + base + off.
        return quotientSumAll(total, div, base, off);
    }

    public static int sumAndQuotient(int total, int div, int base, int off) {
        return quotientSumAll(total, div, base, off);
    }

    public static int sumProductPlus(int page, int shift, int size, int item) {
        // (page + shift) * size + item.
        return productSumPlus(page, shift, size, item);
    }

    public static int sumQuotientOffset(int total, int extra, int div, int base) {
        // (total + extra) / div + base.
        return quotientSumOffset(total, extra, div, base);
    }

    public static int sumQuotientSimple(int total, int extra, int div, int base) {
        return quotientSumOffset(total, extra, div, base);
    }

    public static int sumWithItemHeight(int kind, int a, int b) {
        // TipDialog item height of kind + a + b.
        return sumWithFontWidth(kind, a, b);
    }

    public static StringBuilder startBuilder(String text) {
        return newBuilderWith(text);
    }

    public static StringBuilder startBuilder(String a, String b) {
        return newBuilderTextPair(a, b);
    }

    public static StringBuilder startText(int height, int off, int kind, int x, int y, int width) {
        // Draws a frame of height + off and returns an empty builder.
        return drawFrameBuilder(height, off, kind, x, y, width);
    }

    public static String stripTail(String text, int len, int start) {
        // Drops start characters from the front and len from the end.
        return substringFromEnd(text, len, start);
    }

    public static String trimEnd(String text, int len, int start) {
        return substringFromEnd(text, len, start);
    }

    public static String trimName(String text, int len, int start) {
        return substringFromEnd(text, len, start);
    }

    public static String trimSuffix(String text, int len, int start) {
        return substringFromEnd(text, len, start);
    }

    public static String truncate(String text, int start, int end, StringBuilder sb, String suffix) {
        // Appends text.substring(start, end) and suffix; end is exclusive.
        return appendSubstring(text, start, end, sb, suffix);
    }

    public static int subtractAll(int a, int b, int c, int d) {
        // a - b - c - d.
        return differenceSumMinusAll(a, b, c, d);
    }

    public static int subtractQuotient(int total, int div, int base) {
        // base - total / div, for example 200 - 60 / 2 = 170.
        return base - total / div;
    }

    public static void switchStatus(int status) {
        // Saves the current status as temporary, then switches.
        setPageStatusTemp(status);
    }

    public static int tabGap(int size, int count, int total, int parts) {
        // (total - size * count) / parts.
        return quotientDiffProduct(size, count, total, parts);
    }

    public static int textAreaHeight(int lines, int extra) {
        // Font height times lines plus extra.
        return fontHeightScaledPlus(lines, extra);
    }

    public static int textHeight(int lines, int extra) {
        return fontHeightScaledPlus(lines, extra);
    }

    public static int textBlockHeight(int width, int pad, String text, int total) {
        // total plus the wrapped height of text at width + pad.
        return addLineHeight(width, pad, text, total);
    }

    public static int wrappedTextHeight(int width, int pad, String text, int total) {
        return addLineHeight(width, pad, text, total);
    }

    public static int textLeft(String text, int div, int center) {
        // center - text width / div.
        return centerAt(text, div, center);
    }

    public static int textLeftOf(String text, int right, int off) {
        // right - text width + off.
        return alignRight(text, right, off);
    }

    public static int textOffsetX(String text, int total, int div, int base) {
        // (total - text width) / div + base.
        return textWidthQuotientOffset(text, total, div, base);
    }

    public static int textTop(int div, int total, int base) {
        // total / div + base, with div given first.
        return divideAndAdd(div, total, base);
    }

    public static int textWidthPlus(int id, String tag, String[][] sub, int base) {
        // Localized text width plus base.
        return paddedTextWidth(id, tag, sub, base);
    }

    public static int textWidthWithIcon(String text, int a, int b) {
        // Text width plus a and b.
        return textWidthSum(text, a, b);
    }

    public static String textWithSuffix(int id, String tag, String[][] sub, StringBuilder sb, String suffix) {
        return appendFormattedBuilder(id, tag, sub, sb, suffix);
    }

    public static StringBuilder toBuilder(String text) {
        return newBuilderWith(text);
    }

    public static int addGap(int kind, int y, int gap) {
        // y + button height of kind + gap.
        return offsetBelowButton(kind, y, gap);
    }

    public static int addTextWidth(String text, int gap, int x) {
        // Text width + gap + x.
        return textWidthSum(text, gap, x);
    }

    public static int offsetAfterText(String text, int x, int off) {
        return textWidthSum(text, x, off);
    }

    public static int offsetByTextWidth(String text, int right, int off) {
        // right - text width + off.
        return alignRight(text, right, off);
    }

    public static String appendUnit(int id, String tag, String[][] sub, StringBuilder sb) {
        // Localized text appended, whole builder returned.
        return appendFormatted(id, tag, sub, sb);
    }

    public static String appendValueAndFinish(StringBuilder sb, long value, String suffix) {
        return appendLongSuffix(sb, value, suffix);
    }

    public static String appendWithText(String text, byte level, int id, String tag, String[][] sub, String suffix) {
        // The byte level appears as a signed decimal between text and the localized part.
        return text + level + LocalizedText.getText(id, tag, sub) + suffix;
    }

    public static String formatTextWithId(String text, int level, int id, String tag, String[][] sub, String suffix) {
        // The int level is written in decimal between text and the localized part.
        return text + level + LocalizedText.getText(id, tag, sub) + suffix;
    }

    public static String buildLabel(int id, String tag, String[][] sub, StringBuilder sb, String suffix) {
        return appendFormattedBuilder(id, tag, sub, sb, suffix);
    }

    public static String wrapText(int id, String tag, String[][] sub, StringBuilder sb, String suffix) {
        return appendFormattedBuilder(id, tag, sub, sb, suffix);
    }

    public static String builderText(StringBuilder sb) {
        return sb.toString();
    }

    /**
     * The colour is set after the text is built, for the drawing that follows.
     */
    public static String concatAndSetColor(StringBuilder sb, String a, String b, int color) {
        String text = appendTextPair(sb, a, b);
        BasePaint.setColor(color);
        return text;
    }

    public static String concatTriple(String a, String b, String c) {
        // a + b + c.
        return concatThreeText(a, b, c);
    }

    public static void drawAligned(int total, int size, int div, int base, int resId, int x, int resIndex) {
        // Forwards to drawPngQuotientOffset with the same order.
        drawPngQuotientOffset(total, size, div, base, resId, x, resIndex);
    }

    public static void drawPngAligned(int total, int size, int div, int base, int resId, int x, int resIndex) {
        drawPngQuotientOffset(total, size, div, base, resId, x, resIndex);
    }

    public static void drawResInCell(int resId, int resIndex, int total, int div, int base, int resId2, int x, int resIndex2) {
        // Measures resId's frame and draws resId2 through drawPngCentered.
        drawPngCentered(resId, resIndex, total, div, base, resId2, x, resIndex2);
    }

    public static void drawCenteredY(int total, int size, int div, int base, String text, int x, int anchor) {
        // Draws centred text and drops the returned y.
        drawTextQuotientReturn(total, size, div, base, text, x, anchor);
    }

    public static void drawStringCenteredRow(int total, int size, int div, int base, String text, int x, int anchor) {
        drawTextQuotientReturn(total, size, div, base, text, x, anchor);
    }

    /**
     * Frames the menu area, then draws the menu on top.
     */
    public static void drawFramedMenu(int height, int extra, int kind, int x, int y, int width, String menu, boolean selected, boolean draw) {
        TipDialog.drawFrame(kind, x, y, width, height + extra);
        MenuStore.drawMenu(menu, selected, draw);
    }

    public static StringBuilder drawLabelBuilder(int base, int a, int color, String text, int x, int anchor) {
        // base + a is drawString's third argument.
        return drawTextNewBuilder(base, a, color, text, x, anchor);
    }

    public static void drawPngOffset(int a, int b, int c, int resId, int x, int resIndex) {
        // a + b + c as drawPng's third argument.
        drawPngAt(a, b, c, resId, x, resIndex);
    }

    public static void drawStringMiddle(int total, int div, int base, String text, int x, int anchor) {
        drawTextFontOffset(total, div, base, text, x, anchor);
    }

    public static void drawStringMiddle(int total, int div, int base, int color, String text, int x, int anchor) {
        // Colour set, then text drawn centred on the font height.
        setColorDrawTextFont(total, div, base, color, text, x, anchor);
    }

    public static void setColorDrawTextFontOffset(int total, int div, int base, int color, String text, int x, int anchor) {
        setColorDrawTextFont(total, div, base, color, text, x, anchor);
    }

    public static String finishBuilder(StringBuilder sb, String text, String suffix) {
        // Appends both strings and returns the whole builder.
        return appendTextPair(sb, text, suffix);
    }

    public static String finishWithString(StringBuilder sb, String text, String suffix) {
        return appendTextPair(sb, text, suffix);
    }

    public static int halfDiffPlus(int total, int size, int div, int base) {
        // (total - size) / div + base.
        return quotientSumSimple(total, size, div, base);
    }

    public static int layoutStart(int total, int div, int base) {
        // total / div + base.
        return addQuotient(total, div, base);
    }

    public static int measureAppendedHeight(int width, int pad, String text, int total) {
        return addLineHeight(width, pad, text, total);
    }

    public static int offset(int a, int b) {
        return a + b;
    }

    public static int resAligned(int resId, int resIndex, int y, int gap) {
        // y - frame height - gap.
        return resHeightDiff(resId, resIndex, y, gap);
    }

    /**
     * Centre of the resource drawn at x. For example, 100 + 40 / 2 gives 120.
     */
    public static int resCenterX(int resId, int resIndex, int div, int x) {
        return x + BaseRes.getResWidth(resId, resIndex) / div;
    }

    public static int resHeightGap(int resId, int resIndex, int total, int div) {
        // (total - frame height) / div.
        return centerByHeight(resId, resIndex, total, div);
    }

    public static int resHeightOffset(int resId, int resIndex, int total, int div) {
        return centerByHeight(resId, resIndex, total, div);
    }

    public static int resWidthGap(int resId, int resIndex, int total, int div) {
        // (total - frame width) / div.
        return centerByWidth(resId, resIndex, total, div);
    }

    public static int resWidthOffset(int resId, int resIndex, int total, int off) {
        // total - frame width + off.
        return resWidthDiffPlus(resId, resIndex, total, off);
    }

    public static int resWidthPlus(int resId, int resIndex, int gap, int x) {
        // Frame width + gap + x.
        return resWidthSum(resId, resIndex, gap, x);
    }

    public static int rightAlignOffset(int size, int count, int right, int off) {
        // right - size * count + off.
        return differenceProductSum(size, count, right, off);
    }

    public static int rightAlignX(int right, int width, int a, int b) {
        // right - width + a + b.
        return differenceSum(right, width, a, b);
    }

    public static int rowBelow(int y, int gap) {
        // y + font height + gap.
        return addLineHeight(gap, y);
    }

    public static String withCaret(StringBuilder sb) {
        // Appends TipPanel.blinkCursor()'s result and returns the whole builder.
        return appendPageDescription(sb);
    }

    public static String concatPair(String a, String b) {
        return concatText(a, b);
    }

    public static String appendAndFinish(StringBuilder sb, String text, String suffix) {
        return appendTextPair(sb, text, suffix);
    }

    public static int alignResOffset(int resId, int resIndex, int total, int div, int base) {
        // (total - frame width) / div + base.
        return quotientWidthOffset(resId, resIndex, total, div, base);
    }

    public static int centerRes(int resId, int resIndex, int total, int div) {
        // (total - frame width) / div.
        return centerByWidth(resId, resIndex, total, div);
    }

    public static void invokePageAction(String openWriter, String flushWriter, String closeWriter, short msgType) {
        // Open, fetch, close and queue with no write step.
        openWriteAndSend(openWriter, flushWriter, closeWriter, msgType);
    }

    public static String withIndex(String key, int index) {
        // key followed by index in decimal.
        return concatStringInt(key, index);
    }

    /**
     * a * b + c + d. For example, index 2 with a step of 40, x 10 and 5 used gives 95.
     */
    public static int productSumOffset(int a, int b, int c, int d) {
        return productSumPair(a, b, c, d);
    }

    public static String concatIntText(StringBuilder sb, int value, String suffix) {
        // Decimal int then suffix.
        return appendIntText(sb, value, suffix);
    }

    public static void colorQuotientTextWidth(int y, int dy, int color, String text, int x, int anchor) {
        // Shares its name with the int-returning colorQuotientTextWidth; the six-argument
        // signature selects this drawing overload, which draws text at y + dy after setting the
        // colour.
        setColorDrawTextAt(y, dy, color, text, x, anchor);
    }

    public static int showTextAtOffset(int total, int size, int div, int base, String text, int x, int anchor) {
        // The int sixth parameter selects this overload over the void one whose sixth parameter is
        // a String.
        return drawTextQuotientReturn(total, size, div, base, text, x, anchor);
    }

    public static int drawCenteredText(int total, int size, int div, int base, String text, int x, int anchor) {
        // This seven-argument overload returns the y; the nine-argument one draws outlined text.
        return drawTextQuotientReturn(total, size, div, base, text, x, anchor);
    }

    public static int drawTextCentered(int total, int size, int div, int base, String text, int x, int anchor) {
        // Returns the y; the eight-argument overload takes a colour and returns nothing.
        return drawTextQuotientReturn(total, size, div, base, text, x, anchor);
    }

    public static void drawCenteredPng(int resId, int resIndex, int total, int div, int base, int resId2, int x, int resIndex2) {
        // Measures resId's frame and draws resId2.
        drawPngCentered(resId, resIndex, total, div, base, resId2, x, resIndex2);
    }

    public static void drawResCentered(int resId, int resIndex, int total, int div, int base, int resId2, int x, int resIndex2) {
        drawPngCentered(resId, resIndex, total, div, base, resId2, x, resIndex2);
    }

    public static void textWidthQuotientOffset(int resId, int resIndex, int total, int div, int base, int resId2, int x, int resIndex2) {
        // This eight-argument overload draws a png; the four-argument one returns a text position.
        drawPngCentered(resId, resIndex, total, div, base, resId2, x, resIndex2);
    }

    /**
     * Draws resId with its size centred in total and returns the y used.
     */
    public static int drawPngCentered(int total, int size, int div, int base, int resId, int x, int resIndex) {
        return drawPngCenteredY(total, size, div, base, resId, x, resIndex);
    }

    public static void setClipQuotient(int total, int used, int off, int kind, int x, int y, int width) {
        // Draws a frame through drawListFrame; no clip is set here.
        drawListFrame(total, used, off, kind, x, y, width);
    }

    public static String appendIntFormattedText(int value, int step, StringBuilder sb, String suffix) {
        // value + step is appended as one number, then suffix.
        return appendSumTextBuilder(value, step, sb, suffix);
    }

    public static String appendLongText(StringBuilder sb, long value, String suffix) {
        // The value is appended raw, not through formatNumber as appendLongText(long,
        // StringBuilder) does.
        return appendLongSuffix(sb, value, suffix);
    }

    public static int textWidthPlusOffset(String text, int a, int b) {
        // Text width plus a and b.
        return textWidthSum(text, a, b);
    }

    /**
     * Adds one row of height + gap to the list and returns the next index.
     */
    public static int drawTextBuilder(int height, int gap, String list, int index, int step) {
        return addRowAndNext(height, gap, list, index, step);
    }

    /**
     * For example, (100 + 10) / 2 + 20 + 10 gives 85.
     */
    public static int quotientSumOffset(int total, int extra, int div, int base, int off) {
        return (total + extra) / div + base + off;
    }

    /**
     * Sets the colour and draws text on line index, lines step apart below base.
     */
    public static void showTextTwoOffsets(int base, int index, int step, int color, String text, int x, int anchor) {
        BasePaint.setColor(color);
        // base + index * step is drawString's third argument.
        BasePaint.drawString(text, x, base + index * step, anchor);
    }

    public static String append(StringBuilder sb, String text, String suffix) {
        // Appends text and suffix and returns the whole builder.
        return appendTextPair(sb, text, suffix);
    }

    /**
     * lines lines of font centred in total. For example, (60 - 16 * 2) / 2 + 100 gives 114.
     */
    public static int quotientDiffOffset(int total, int lines, int div, int base) {
        return remainderFontHeightQuotient(lines, total, div, base);
    }

    public static int productSumPlus(int total, int size, int div, int base, int off) {
        // The four-argument productSumPlus multiplies; this five-argument one computes (total -
        // size) / div + base + off.
        return quotientSumPlus(total, size, div, base, off);
    }

    public static String concatIntString(String a, String b) {
        // Both arguments are Strings; the result is a + b.
        return concatText(a, b);
    }

    public static void drawStringCentered(int total, int div, int base, String text, int x, int anchor) {
        // (total - font height) / div + base goes third to drawString.
        drawTextFontOffset(total, div, base, text, x, anchor);
    }

    public static void addButtonAbove(int top, int height, int off, int itemHeight, String group, String item, int x) {
        // top + height + off - itemHeight, into OverlayManager.
        addGroupItemAt(top, height, off, itemHeight, group, item, x);
    }

    public static int drawTextAndSumTail(String measured, int total, int div, int base, String text, int y, int anchor, int rowY, int step) {
        // Draws centred on measured's width and returns rowY + step.
        return drawCenteredNextRow(measured, total, div, base, text, y, anchor, rowY, step);
    }

    public static int differenceFontOffset(int gap, int width, int index, int base) {
        // The three-argument differenceFontOffset subtracts an item height; this four-argument one
        // is cellOffset.
        return cellOffset(width, gap, index, base);
    }

    public static String appendAll(StringBuilder sb, String a, String b, String c) {
        // Appends all three and returns the whole builder.
        return appendTextTriple(sb, a, b, c);
    }

    public static StringBuilder newBuilderWith(String a, String b) {
        // New builder holding a then b.
        return newBuilderTextPair(a, b);
    }

    public static int centerOffset(int total, int div, int base) {
        // (total - font height) / div + base.
        return fontQuotientPlus(total, div, base);
    }

    public static int differenceOffset(int total, int a, int b, int off) {
        // total - a - b + off.
        return differenceSumMinus(total, a, b, off);
    }

    public static String appendTextIntText(String text, String prefix, int value, String suffix) {
        // String overload returning text + prefix + value + suffix; the StringBuilder overload
        // returns nothing.
        return text + prefix + value + suffix;
    }

    public static StringBuilder newTextBuilder(String text) {
        return newBuilderWith(text);
    }

    public static String finishWithShort(StringBuilder sb, short value, String suffix) {
        // The short widens to int before appendIntText.
        return appendIntText(sb, value, suffix);
    }

    /**
     * Draws resId with its size centred in total and returns a + b.
     */
    public static int drawPngCentered(int total, int size, int div, int base, int resId, int x, int resIndex, int a, int b) {
        return drawTile(total, size, div, base, resId, x, resIndex, a, b);
    }

    public static String appendTwoStrings(StringBuilder sb, String a, String b) {
        // Appends both and returns the whole builder.
        return appendTextPair(sb, a, b);
    }

    public static int scaled(int factor, int value) {
        // int product; overflow wraps silently.
        return factor * value;
    }
}
