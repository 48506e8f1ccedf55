/*
 * Names for LayoutHelper's arithmetic, string building, drawing and message sending. Almost every
 * method forwards its arguments unchanged and in order. Many names are aliases of one helper, so
 * aliases always return the same result and change together. A handful of methods compute here:
 * padded text, heights, offsets with an extra term, and the scroll bar with its bounds. Nothing is
 * stored between calls. Methods taking a StringBuilder pass the caller's own builder, so changes
 * made to it remain after the call.
 */
package common.util.outline.shared;

import app.text.LayoutHelper;

import valneRen.game.dispatch.ScrollList;

/**
 * Small static helpers shared by the pages: layout numbers, strings built from parts, drawing
 * at a place and short requests. The arithmetic and drawing live in LayoutHelper; these are the
 * names the chat, trade, mail and treasure pages call them by.
 */
public class Outline {

    /**
     * Passes text, start, end and the caller's builder; the String returned is built by
     * LayoutHelper from them.
     */
    public static String abbreviate(String text, int start, int end, StringBuilder sb, String suffix) {
        return LayoutHelper.appendSubstring(text, start, end, sb, suffix);
    }

    /**
     * append, concatPair and OutlineSupport.concat all call concatText.
     */
    public static String append(String a, String b) {
        return LayoutHelper.concatText(a, b);
    }

    public static String appendBoth(StringBuilder sb, String a, String b) {
        return LayoutHelper.appendTextPair(sb, a, b);
    }

    public static String appendIndex(StringBuilder sb, String text, int index) {
        return LayoutHelper.appendTextInt(sb, text, index);
    }

    /**
     * appendLabel, appendText and textWithSuffix are the same call with the same argument order.
     */
    public static String appendLabel(int id, String tag, String[][] sub, StringBuilder sb, String suffix) {
        return LayoutHelper.appendFormattedBuilder(id, tag, sub, sb, suffix);
    }

    /**
     * The prefix comes before the formatted-text arguments here, while appendLabel puts the
     * builder after them.
     */
    public static String appendLineText(StringBuilder sb, String prefix, int id, String tag, String[][] sub) {
        return LayoutHelper.appendTextFormatted(sb, prefix, id, tag, sub);
    }

    /**
     * appendNumber and finishWithInt are the same call.
     */
    public static String appendNumber(StringBuilder sb, int value, String suffix) {
        return LayoutHelper.appendIntText(sb, value, suffix);
    }

    /**
     * Appends pad, the number and the suffix, for example "0", 7, ":" gives "07:".
     */
    public static void appendPadded(StringBuilder sb, String pad, int value, String suffix) {
        // Returns nothing, so the caller reads the result from sb. finishPadded writes pad and
        // value without a suffix and returns the String.
        LayoutHelper.appendTextIntText(sb, pad, value, suffix);
    }

    public static String appendText(int id, String tag, String[][] sub, StringBuilder sb, String suffix) {
        return LayoutHelper.appendFormattedBuilder(id, tag, sub, sb, suffix);
    }

    /**
     * Passes prefix before and suffix after the formatted-text arguments; appendLineText does the
     * same without a suffix, through another helper.
     */
    public static String appendTextBetween(StringBuilder sb, String prefix, int id, String tag, String[][] sub, String suffix) {
        return LayoutHelper.appendBracketed(sb, prefix, id, tag, sub, suffix);
    }

    /**
     * Takes seconds as a long plus the caller's builder; the String returned is LayoutHelper's.
     */
    public static String appendTime(long seconds, StringBuilder sb) {
        return LayoutHelper.appendDuration(seconds, sb);
    }

    /**
     * builder and the one-argument builderOf call the same helper.
     */
    public static StringBuilder builder(String text) {
        return LayoutHelper.newBuilderWith(text);
    }

    public static StringBuilder builderOf(String text) {
        return LayoutHelper.newBuilderWith(text);
    }

    /**
     * Two-text overload; unlike builderOf(String), it calls newBuilderTextPair.
     */
    public static StringBuilder builderOf(String a, String b) {
        return LayoutHelper.newBuilderTextPair(a, b);
    }

    /**
     * center, centerOffset and centeredOffset are three names for one call.
     */
    public static int center(int total, int size, int div, int base) {
        return LayoutHelper.quotientSumSimple(total, size, div, base);
    }

    public static int centerOffset(int total, int size, int div, int base) {
        return LayoutHelper.quotientSumSimple(total, size, div, base);
    }

    public static int centeredOffset(int total, int size, int div, int base) {
        return LayoutHelper.quotientSumSimple(total, size, div, base);
    }

    /**
     * centerAfter and centerOffsetPad are the same five-argument call.
     */
    public static int centerAfter(int total, int size, int div, int base, int off) {
        return LayoutHelper.quotientSumPlus(total, size, div, base, off);
    }

    public static int centerOffsetPad(int total, int size, int div, int base, int off) {
        return LayoutHelper.quotientSumPlus(total, size, div, base, off);
    }

    /**
     * centerResOffset and centerResY are one call; unlike centerResX, they take no base.
     */
    public static int centerResOffset(int resId, int resIndex, int total, int div) {
        return LayoutHelper.centerByHeight(resId, resIndex, total, div);
    }

    public static int centerResY(int resId, int resIndex, int total, int div) {
        return LayoutHelper.centerByHeight(resId, resIndex, total, div);
    }

    /**
     * centerResX and resCenteredX are one call.
     */
    public static int centerResX(int resId, int resIndex, int total, int div, int base) {
        return LayoutHelper.quotientWidthOffset(resId, resIndex, total, div, base);
    }

    public static int resCenteredX(int resId, int resIndex, int total, int div, int base) {
        return LayoutHelper.quotientWidthOffset(resId, resIndex, total, div, base);
    }

    /**
     * centerTextX and centeredX are one call.
     */
    public static int centerTextX(String text, int total, int div, int base) {
        return LayoutHelper.textWidthQuotientOffset(text, total, div, base);
    }

    public static int centeredX(String text, int total, int div, int base) {
        return LayoutHelper.textWidthQuotientOffset(text, total, div, base);
    }

    /**
     * The font height centred in total, shifted by off. For example, (30 - 16) / 2 + 100 + 1
     * gives 108.
     */
    public static int centerTextY(int total, int div, int base, int off) {
        // Adds off on top of textTop(total, div, base), so centerTextY(t, d, b, 0) equals
        // textTop(t, d, b).
        return LayoutHelper.fontQuotientPlus(total, div, base) + off;
    }

    /**
     * Same helper and argument order as LayoutMath.centerX.
     */
    public static int centered(int kind, int total, int div, int base) {
        return LayoutHelper.centerButtonX(kind, total, div, base);
    }

    public static void clipHalf(int width, int gap, int div, int x, int y, int height) {
        LayoutHelper.clipHalfWidth(width, gap, div, x, y, height);
    }

    /**
     * colorBuilder and coloredBuilder reach different helpers; only coloredBuilder takes starting
     * text.
     */
    public static StringBuilder colorBuilder(int color) {
        return LayoutHelper.newBuilderColored(color);
    }

    public static int colorCenterTextX(int color, String text, int total, int div, int base) {
        return LayoutHelper.colorQuotientTextWidth(color, text, total, div, base);
    }

    public static StringBuilder coloredBuilder(int color, String text) {
        return LayoutHelper.colorAppendBuilder(color, text);
    }

    /**
     * The three-text concat, concatTriple and joinTriple are one call.
     */
    public static String concat(String a, String b, String c) {
        return LayoutHelper.concatThreeText(a, b, c);
    }

    /**
     * concat(String, int), concatInt and withIndex are one call.
     */
    public static String concat(String a, int b) {
        return LayoutHelper.concatStringInt(a, b);
    }

    public static StringBuilder concatBuilder(String a, String b, String c) {
        return LayoutHelper.newBuilderTripleAppend(a, b, c);
    }

    /**
     * The number comes first and the unit second, the reverse of concatInt.
     */
    public static String concatCount(int count, String unit) {
        return LayoutHelper.concatIntString(count, unit);
    }

    public static String concatInt(String a, int b) {
        return LayoutHelper.concatStringInt(a, b);
    }

    public static String withIndex(String key, int index) {
        return LayoutHelper.concatStringInt(key, index);
    }

    public static String concatPair(String a, String b) {
        return LayoutHelper.concatText(a, b);
    }

    public static String concatTriple(String a, String b, String c) {
        return LayoutHelper.concatThreeText(a, b, c);
    }

    public static String joinTriple(String a, String b, String c) {
        return LayoutHelper.concatThreeText(a, b, c);
    }

    public static String concatQuad(String a, String b, String c, String d) {
        return LayoutHelper.concatFourText(a, b, c, d);
    }

    /**
     * count sits between the second and third texts, in the order given.
     */
    public static String concatWithCount(String a, String b, int count, String c) {
        return LayoutHelper.concatTextIntText(a, b, count, c);
    }

    /**
     * concatBuilder and joinToBuilder are one call and return a builder, not a String.
     */
    public static StringBuilder joinToBuilder(String a, String b, String c) {
        return LayoutHelper.newBuilderTripleAppend(a, b, c);
    }

    /**
     * drawCentered, drawResCenteredY and drawResVCentered are one call, as are
     * DrawHelper.drawResVCentered and Outlines.drawCenteredPng.
     */
    public static void drawCentered(int resId, int resIndex, int total, int div, int base, int resId2, int x, int resIndex2) {
        LayoutHelper.drawPngCentered(resId, resIndex, total, div, base, resId2, x, resIndex2);
    }

    public static void drawResCenteredY(int resId, int resIndex, int total, int div, int base, int resId2, int x, int resIndex2) {
        LayoutHelper.drawPngCentered(resId, resIndex, total, div, base, resId2, x, resIndex2);
    }

    public static void drawResVCentered(int resId, int resIndex, int total, int div, int base, int resId2, int x, int resIndex2) {
        LayoutHelper.drawPngCentered(resId, resIndex, total, div, base, resId2, x, resIndex2);
    }

    /**
     * Like drawCentered, with off inserted after base; the other arguments keep their positions.
     */
    public static void drawResCenteredAt(int resId, int resIndex, int total, int div, int base, int off, int resId2, int x, int resIndex2) {
        LayoutHelper.drawPngCenteredSum(resId, resIndex, total, div, base, off, resId2, x, resIndex2);
    }

    /**
     * Draws text centred in the box and returns a + b, the step to the next line.
     */
    public static int drawCenteredLine(String measured, int total, int div, int base, String text, int y, int anchor, int a, int b) {
        return LayoutHelper.drawCenteredNextRow(measured, total, div, base, text, y, anchor, a, b);
    }

    public static void drawCenteredString(String measured, int total, int div, int base, String text, int y, int anchor) {
        LayoutHelper.drawTextScaled(measured, total, div, base, text, y, anchor);
    }

    public static int drawColoredAndAdvance(int color, String text, int x, int y, int anchor, String measured, int base) {
        return LayoutHelper.setColorDrawTextWidth(color, text, x, y, anchor, measured, base);
    }

    /**
     * drawColoredBelow and drawTextLine are one call and return the same int.
     */
    public static int drawColoredBelow(int y, int dy, int color, String text, int x, int anchor) {
        return LayoutHelper.setColorDrawTextSumLocal(y, dy, color, text, x, anchor);
    }

    public static int drawTextLine(int y, int dy, int color, String text, int x, int anchor) {
        return LayoutHelper.setColorDrawTextSumLocal(y, dy, color, text, x, anchor);
    }

    /**
     * Uses setColorDrawTextAt and returns nothing, unlike drawColoredBelow, which uses another
     * helper and returns an int.
     */
    public static void drawColoredString(int y, int dy, int color, String text, int x, int anchor) {
        LayoutHelper.setColorDrawTextAt(y, dy, color, text, x, anchor);
    }

    public static int drawLabelAndNext(int total, int size, int div, int base, String text, int x, int anchor, int index, int step) {
        return LayoutHelper.drawTextAndSumTail2(total, size, div, base, text, x, anchor, index, step);
    }

    /**
     * drawLabelCentered and drawStringCentered drop the int that drawStringMiddle returns from the
     * same helper.
     */
    public static void drawLabelCentered(int total, int size, int div, int base, String text, int x, int anchor) {
        LayoutHelper.drawTextQuotientReturn(total, size, div, base, text, x, anchor);
    }

    public static void drawStringCentered(int total, int size, int div, int base, String text, int x, int anchor) {
        LayoutHelper.drawTextQuotientReturn(total, size, div, base, text, x, anchor);
    }

    public static int drawOutlinedRow(int total, int size, int div, int base, String text, int x, int color, int outline, int anchor, int y, int step) {
        return LayoutHelper.drawRowLabelAndOffset(total, size, div, base, text, x, color, outline, anchor, y, step);
    }

    /**
     * Returns the helper's int, unlike drawPngOffset and drawResCentered, which call a different
     * helper and return nothing.
     */
    public static int drawPngMiddle(int total, int size, int div, int base, int resId, int x, int resIndex) {
        return LayoutHelper.drawPngCenteredY(total, size, div, base, resId, x, resIndex);
    }

    public static void drawPngOffset(int total, int size, int div, int base, int resId, int x, int resIndex) {
        LayoutHelper.drawPngQuotientOffset(total, size, div, base, resId, x, resIndex);
    }

    public static void drawResCentered(int total, int size, int div, int base, int resId, int x, int resIndex) {
        LayoutHelper.drawPngQuotientOffset(total, size, div, base, resId, x, resIndex);
    }

    public static void drawTextCenteredY(int total, int div, int base, String text, int x, int anchor) {
        LayoutHelper.drawTextFontOffset(total, div, base, text, x, anchor);
    }

    /**
     * Same helper and argument order as AestheticText.replaceAndTrim.
     */
    public static String dropLast(String text, int len, int start) {
        return LayoutHelper.substringFromEnd(text, len, start);
    }

    /**
     * farEdge and rightAlignedX are one call.
     */
    public static int farEdge(int start, int length, int size, int off) {
        return LayoutHelper.alignEnd(start, length, size, off);
    }

    public static int rightAlignedX(int start, int length, int size, int off) {
        return LayoutHelper.alignEnd(start, length, size, off);
    }

    /**
     * Inset from the far edge. For example, 10 + 300 - 15 - 40 gives 255.
     */
    public static int farEdgeOffset(int start, int length, int off, int size) {
        // farEdgeOffset and rightAligned are one call. Here size comes last, while farEdge takes
        // size before off.
        return LayoutHelper.sumMinusDiff(start, length, off, size);
    }

    public static int rightAligned(int start, int length, int off, int size) {
        return LayoutHelper.sumMinusDiff(start, length, off, size);
    }

    public static String finishPadded(StringBuilder sb, String pad, int value) {
        // Builds on the caller's builder and returns all of its contents: a builder holding "Time
        // " with pad "0" and value 7 gives "Time 07".
        return sb.append(pad).append(value).toString();
    }

    /**
     * Same helper and argument order as appendBoth and Outlines.appendClose.
     */
    public static String finishWith(StringBuilder sb, String text, String suffix) {
        return LayoutHelper.appendTextPair(sb, text, suffix);
    }

    public static String finishWithInt(StringBuilder sb, int value, String suffix) {
        return LayoutHelper.appendIntText(sb, value, suffix);
    }

    /**
     * Same helper as Outlines.appendLongToString and the three-argument Outlines.concat.
     */
    public static String finishWithLong(StringBuilder sb, long value, String suffix) {
        return LayoutHelper.appendLongSuffix(sb, value, suffix);
    }

    /**
     * Takes no suffix and calls appendFormatted, not the appendFormattedBuilder used by
     * appendText.
     */
    public static String finishWithText(int id, String tag, String[][] sub, StringBuilder sb) {
        return LayoutHelper.appendFormatted(id, tag, sub, sb);
    }

    /**
     * frameTop, rowStart, offsetY and spacedPosition are all one call on the same four numbers.
     */
    public static int frameTop(int unit, int count, int top, int off) {
        return LayoutHelper.productSumPair(unit, count, top, off);
    }

    public static int rowStart(int unit, int count, int top, int off) {
        return LayoutHelper.productSumPair(unit, count, top, off);
    }

    public static int offsetY(int unit, int count, int gap, int top) {
        return LayoutHelper.productSumPair(unit, count, gap, top);
    }

    public static int halfRowTop(int unit, int div, int top, int off) {
        return LayoutHelper.quotientSumAll(unit, div, top, off);
    }

    public static int halfSpanOffset(int total, int extra, int div, int base) {
        return LayoutHelper.quotientSumOffset(total, extra, div, base);
    }

    /**
     * No clamping: 400 - 30 - 50 gives 320, and top + bottom above total gives a negative height.
     */
    public static int innerHeight(int top, int bottom, int total) {
        return total - top - bottom;
    }

    /**
     * Width left right of a button of kind, shifted by off.
     */
    public static int innerWidth(int kind, int total, int off) {
        // Same helper and argument order as Outlines.listWidth.
        return LayoutHelper.alignItemEnd(kind, total, off);
    }

    /**
     * Takes the list name, total and rows in that order; the height itself is computed by
     * LayoutHelper.
     */
    public static int itemHeight(String list, int total, int rows) {
        return LayoutHelper.calcItemHeight(list, total, rows);
    }

    public static int itemRowY(int rowY, int scroll, int kind, int x, int width, int height, int listY, int listScroll, int offset) {
        return LayoutHelper.drawListRow(rowY, scroll, kind, x, width, height, listY, listScroll, offset);
    }

    public static int labelWidth(String text, int a, int b) {
        return LayoutHelper.textWidthSum(text, a, b);
    }

    public static StringBuilder newTitleBuilder(int height, int off, int kind, int x, int y, int width) {
        return LayoutHelper.drawFrameBuilder(height, off, kind, x, y, width);
    }

    /**
     * offsetSum and stacked are one call, the same helper as DrawHelper.sum and StringHelper.sum.
     */
    public static int offsetSum(int a, int b, int c, int d) {
        return LayoutHelper.sumOfFour(a, b, c, d);
    }

    public static int stacked(int a, int b, int c, int d) {
        return LayoutHelper.sumOfFour(a, b, c, d);
    }

    /**
     * A different helper from LayoutMath.remaining despite the shared name; the two are not
     * interchangeable.
     */
    public static int remaining(int top, int height, int gap, int used) {
        return LayoutHelper.sumDiffSimple(top, height, gap, used);
    }

    public static int resRightX(int resId, int resIndex, int right, int gap) {
        return LayoutHelper.pngLeft(resId, resIndex, right, gap);
    }

    public static int resWidthPlus(int resId, int resIndex, int a, int b) {
        return LayoutHelper.resWidthSum(resId, resIndex, a, b);
    }

    /**
     * Same helper and argument order as LayoutMath.gap and Outlines.buttonGap.
     */
    public static int rowGap(int size, int count, int total, int parts) {
        return LayoutHelper.quotientDiffProduct(size, count, total, parts);
    }

    /**
     * unit * num / den below top, plus off. For example, 30 * 7 / 3 + 100 + 2 gives 172.
     */
    public static int rowTop(int unit, int num, int den, int top, int off) {
        // Equals scaledOffset(unit, num, den, top) + off, because both use productQuotientSum with
        // those four arguments.
        return LayoutHelper.productQuotientSum(unit, num, den, top) + off;
    }

    public static int rowY(int height, int gap, int index, int base) {
        return LayoutHelper.cellOffset(height, gap, index, base);
    }

    /**
     * Position percent of the way along total. For example, 200 * 25 / 100 + 40 gives 90.
     */
    public static int scaledOffset(int total, int percent, int scale, int base) {
        return LayoutHelper.productQuotientSum(total, percent, scale, base);
    }

    /**
     * Draws the list's scroll bar along its right edge and returns the list's bounds.
     */
    public static short[] scrollBarRect(int x, int width, String list, int y, int height, String boundsList) {
        // The bar is drawn at x + width, the list's right edge; for x 20 and width 200 it goes at
        // 220.
        ScrollList.drawScrollBar(list, x + width, y, height);
        // The bounds come from boundsList, which need not be the list just drawn; the short array
        // is returned as ScrollList gives it.
        return ScrollList.getBounds(boundsList);
    }

    /**
     * sendByteAndClose, sendByteRequest and sendDos are three names for one call.
     */
    public static void sendByteAndClose(String writer, byte value, String flushWriter, String closeWriter, short msgType) {
        LayoutHelper.writeByteAndSend(writer, value, flushWriter, closeWriter, msgType);
    }

    public static void sendByteRequest(String writer, byte value, String flushWriter, String closeWriter, short msgType) {
        LayoutHelper.writeByteAndSend(writer, value, flushWriter, closeWriter, msgType);
    }

    public static void sendDos(String writer, byte value, String flushWriter, String closeWriter, short msgType) {
        LayoutHelper.writeByteAndSend(writer, value, flushWriter, closeWriter, msgType);
    }

    /**
     * sendEmptyRequest and sendStoredRequest are one call, the same as ScriptHelper.sendRequest.
     */
    public static void sendEmptyRequest(String openWriter, String flushWriter, String closeWriter, short msgType) {
        LayoutHelper.openWriteAndSend(openWriter, flushWriter, closeWriter, msgType);
    }

    public static void sendStoredRequest(String openWriter, String flushWriter, String closeWriter, short msgType) {
        LayoutHelper.openWriteAndSend(openWriter, flushWriter, closeWriter, msgType);
    }

    /**
     * Like sendEmptyRequest, with a writer name and a long value inserted after the opening
     * writer.
     */
    public static void sendLongRequest(String openWriter, String writeWriter, long value, String flushWriter, String closeWriter, short msgType) {
        LayoutHelper.openWriteLongAndSend(openWriter, writeWriter, value, flushWriter, closeWriter, msgType);
    }

    /**
     * Takes no writer to open, only the flush and close names and the message type.
     */
    public static void sendRequest(String flushWriter, String closeWriter, short msgType) {
        LayoutHelper.sendData(flushWriter, closeWriter, msgType);
    }

    /**
     * Same helper and argument order as AestheticText.requestPlayerInfo.
     */
    public static void showPlayerInfo(long role, String name, int id, String tag, String[][] sub) {
        LayoutHelper.sendFormattedNotice(role, name, id, tag, sub);
    }

    /**
     * Span of count cells of total width with gap between them. For example, 3 columns of 40
     * with gap 10 give (3 - 1) * 10 + 120 = 140.
     */
    public static int span(int count, int first, int gap, int total) {
        // Reaches pageIndex, which Outlines.nextIndex calls with page, first, size and item in
        // these same positions.
        return LayoutHelper.pageIndex(count, first, gap, total);
    }

    /**
     * Same call as Outlines.sumTimesPlus; adding first gives Outlines.rankNumber.
     */
    public static int spanCount(int page, int shift, int size, int item) {
        return LayoutHelper.productSumPlus(page, shift, size, item);
    }

    public static int textBlockHeight(int lines, int extra) {
        return LayoutHelper.fontHeightScaledPlus(lines, extra);
    }

    /**
     * Same helper and argument order as Outlines.xAfterText.
     */
    public static int textEndX(int id, String tag, String[][] sub, StringBuilder sb, String suffix, int x) {
        return LayoutHelper.appendTextWidth(id, tag, sub, sb, suffix, x);
    }

    /**
     * Same helper as Outlines.fontTop; centerTextY adds an offset to it.
     */
    public static int textTop(int total, int div, int base) {
        return LayoutHelper.fontQuotientPlus(total, div, base);
    }

    public static String textWithSuffix(int id, String tag, String[][] sub, StringBuilder sb, String suffix) {
        return LayoutHelper.appendFormattedBuilder(id, tag, sub, sb, suffix);
    }

    /**
     * Same helper and argument order as Outlines.finishWithColor.
     */
    public static String toStringWithColor(StringBuilder sb, int value, String suffix, int color) {
        return LayoutHelper.appendIntTextSetColor(sb, value, suffix, color);
    }

    /**
     * Returns the int that drawLabelCentered and drawStringCentered discard.
     */
    public static int drawStringMiddle(int total, int size, int div, int base, String text, int x, int anchor) {
        return LayoutHelper.drawTextQuotientReturn(total, size, div, base, text, x, anchor);
    }

    /**
     * Draws text at y + height + gap and returns that y.
     */
    public static int drawTextBelow(int y, int height, int gap, String text, int x, int anchor) {
        // drawTextNextRow takes the same arguments but calls another helper and returns nothing.
        return LayoutHelper.drawTextSumReturn(y, height, gap, text, x, anchor);
    }

    /**
     * Calls drawNextLine, not drawTextSumReturn, so callers that need the y use drawTextBelow
     * instead.
     */
    public static void drawTextNextRow(int y, int height, int gap, String text, int x, int anchor) {
        LayoutHelper.drawNextLine(y, height, gap, text, x, anchor);
    }

    /**
     * For example, height 16 and extra 4 give 20; no bound is applied.
     */
    public static int textHeight(int height, int extra) {
        return height + extra;
    }

    /**
     * Sets the colour, draws text width + x + gap along and returns that x.
     */
    public static int drawLabelAfter(int width, int x, int gap, int color, String text, int y, int anchor) {
        return LayoutHelper.setColorDrawTextReturn(width, x, gap, color, text, y, anchor);
    }

    /**
     * x of the button count gaps right of x, after width. For example, 10 * 2 + 20 + 180 gives
     * 220.
     */
    public static int spacedPosition(int gap, int count, int x, int width) {
        // Same helper as frameTop, rowStart and offsetY.
        return LayoutHelper.productSumPair(gap, count, x, width);
    }
}
