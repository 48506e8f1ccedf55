/*
 * Most methods forward their arguments unchanged to LayoutHelper, and several names share one
 * helper and so always agree. A few methods do their own arithmetic and set the painter's clip. No
 * state is kept in the class, but the digit methods share the clip with each other. drawLeadDigit
 * sets a one-glyph clip and draws the first digit. Each drawNextDigit draws inside the current
 * clip and then moves it. restoreClipAfterDigits puts the row clip back. Each call leaves the clip
 * where the next one expects it, so they must run in that order.
 */
package common.outline.shared.calls;

import app.text.LayoutHelper;

import scriptAPI.baseAPI.BasePaint;

/**
 * Small static helpers for the ranking and achievement pages: layout numbers, strings built
 * from parts, digit strips drawn one glyph at a time, and short requests. The shared arithmetic
 * and drawing live in LayoutHelper.
 */
public class Outlines {

    /**
     * x after count + extra glyphs of a strip of width divided by div. For example, 60 * (2 + 1)
     * / 2 + 100 gives 190.
     */
    public static int advanceX(int width, int div, int count, int extra, int x) {
        // Multiplying before dividing keeps the fraction until the end. With width 65, div 2,
        // count 3 and extra 0 this gives 97 + x, where 65 / 2 * 3 would give 96 + x.
        return (count + extra) * width / div + x;
    }

    public static String appendClose(StringBuilder sb, String text, String suffix) {
        return LayoutHelper.appendTextPair(sb, text, suffix);
    }

    public static String appendLevel(StringBuilder sb, byte level, int id, String tag, String[][] sub) {
        return LayoutHelper.appendLevelText(sb, level, id, tag, sub);
    }

    /**
     * appendLongToString and the three-argument concat overload call the same helper, so they
     * always return the same String for the same builder contents.
     */
    public static String appendLongToString(StringBuilder sb, long value, String suffix) {
        return LayoutHelper.appendLongSuffix(sb, value, suffix);
    }

    public static String appendText(int id, String tag, String[][] sub, StringBuilder sb, String suffix) {
        return LayoutHelper.appendFormattedBuilder(id, tag, sub, sb, suffix);
    }

    /**
     * Same helper and argument order as appendText, so the two are interchangeable.
     */
    public static String textWithSuffix(int id, String tag, String[][] sub, StringBuilder sb, String suffix) {
        return LayoutHelper.appendFormattedBuilder(id, tag, sub, sb, suffix);
    }

    public static int xAfterText(int id, String tag, String[][] sub, StringBuilder sb, String suffix, int x) {
        return LayoutHelper.appendTextWidth(id, tag, sub, sb, suffix, x);
    }

    /**
     * No clamping: when top + bottom exceeds total the result is negative, for example 100 - 60 -
     * 50 gives -10.
     */
    public static int areaHeight(int top, int bottom, int total) {
        return total - top - bottom;
    }

    /**
     * Width left right of a button of kind, shifted by off.
     */
    public static int listWidth(int kind, int total, int off) {
        return LayoutHelper.alignItemEnd(kind, total, off);
    }

    /**
     * builder and builderOf both call newBuilderWith and return whatever builder it makes.
     */
    public static StringBuilder builder(String text) {
        return LayoutHelper.newBuilderWith(text);
    }

    public static StringBuilder builderOf(String text) {
        return LayoutHelper.newBuilderWith(text);
    }

    public static int buttonGap(int size, int count, int total, int parts) {
        return LayoutHelper.quotientDiffProduct(size, count, total, parts);
    }

    /**
     * centerIn and centeredOffset call the same helper with the same argument order and are
     * interchangeable.
     */
    public static int centerIn(int total, int size, int div, int base) {
        return LayoutHelper.quotientSumSimple(total, size, div, base);
    }

    public static int centeredOffset(int total, int size, int div, int base) {
        return LayoutHelper.quotientSumSimple(total, size, div, base);
    }

    public static int centeredResX(int resId, int resIndex, int total, int div, int base) {
        return LayoutHelper.quotientWidthOffset(resId, resIndex, total, div, base);
    }

    public static int centeredTextX(String text, int total, int div, int base) {
        return LayoutHelper.textWidthQuotientOffset(text, total, div, base);
    }

    public static String concat(String a, int b) {
        return LayoutHelper.concatStringInt(a, b);
    }

    /**
     * Unlike concat(String, int), this overload hands the caller's builder to LayoutHelper.
     */
    public static String concat(StringBuilder sb, long value, String suffix) {
        return LayoutHelper.appendLongSuffix(sb, value, suffix);
    }

    /**
     * Returns LayoutHelper's comparison result; sb is the caller's builder, so any change
     * LayoutHelper makes to it stays whatever the outcome.
     */
    public static boolean concatEquals(StringBuilder sb, int value, String suffix, String target) {
        return LayoutHelper.appendAndCompare(sb, value, suffix, target);
    }

    /**
     * Width of glyphs of the strip resource, which holds count glyphs. For example, a strip 200
     * wide with 3 of 10 glyphs gives 60.
     */
    public static int digitStripWidth(int resId, int resIndex, int glyphs, int count) {
        return LayoutHelper.resWidthProductQuotient(resId, resIndex, glyphs, count);
    }

    /**
     * Draws glyph slot of the strip at x: the strip is shifted left by slot glyphs so that only
     * that slot falls inside the current one-glyph clip.
     */
    public static void drawDigit(int slot, int stripWidth, int glyphs, int x, int resId, int y, int resIndex) {
        LayoutHelper.drawPngRowCalc(slot, stripWidth, glyphs, x, resId, y, resIndex);
    }

    /**
     * Draws glyph slot at x, then moves the one-glyph clip to the next glyph, num / den of the
     * strip width right of left, and returns that x.
     */
    public static int drawNextDigit(int slot, int stripWidth, int glyphs, int x, int resId, int y, int resIndex, int width, int num, int den, int left, int clipY, int clipW, int clipH) {
        // Draws before moving the clip, so this glyph lands in the clip left by the previous call.
        drawDigit(slot, stripWidth, glyphs, x, resId, y, resIndex);
        // Scaled before dividing: width 60, num 2, den 3 and left 100 give 140. Integer division
        // drops any remainder.
        int nextX = width * num / den + left;
        // Leaves the clip on the new glyph cell, either for the next drawNextDigit or for
        // restoreClipAfterDigits to replace.
        BasePaint.setClip(nextX, clipY, clipW, clipH);
        return nextX;
    }

    /**
     * Clips to the first glyph, draws the tens digit of value (slot value / div + shift) and
     * moves the clip to the next glyph, whose x it returns.
     */
    public static int drawLeadDigit(int clipX, int clipY, int clipW, int clipH, int value, int div, int shift, int stripWidth, int glyphs, int x, int resId, int y, int resIndex, int left, int step, int nextClipY, int nextClipW, int nextClipH) {
        // Set before drawing so the first glyph is confined to its cell.
        BasePaint.setClip(clipX, clipY, clipW, clipH);
        // For value 47, div 10 and shift 0 the slot is 47 / 10 = 4. Integer division truncates
        // toward zero, so -47 gives -4 before shift is added.
        drawDigit(value / div + shift, stripWidth, glyphs, x, resId, y, resIndex);
        // The next cell is a fixed step from left and does not depend on the glyph just drawn.
        int nextX = left + step;
        BasePaint.setClip(nextX, nextClipY, nextClipW, nextClipH);
        return nextX;
    }

    /**
     * Restores the row clip and returns the x after the digit strip plus gap.
     */
    public static int restoreClipAfterDigits(int clipX, int clipY, int clipW, int clipH, int stripWidth, int gap, int left) {
        // Replaces the one-glyph clip left by the last digit call; without it, later drawing on
        // the row would be cut to that glyph.
        BasePaint.setClip(clipX, clipY, clipW, clipH);
        // For example, left 100, strip width 60 and gap 4 give 164.
        return left + stripWidth + gap;
    }

    /**
     * Rank shown for row index of a page. For example, page 3 with shift -1, 10 rows, row 4 and
     * first 1 gives 25.
     */
    public static int rankNumber(int page, int shift, int size, int index, int first) {
        // Equals sumTimesPlus(page, shift, size, index) + first, because both use productSumPlus
        // with the same four arguments.
        return LayoutHelper.productSumPlus(page, shift, size, index) + first;
    }

    public static void drawCenteredPng(int resId, int resIndex, int total, int div, int base, int resId2, int x, int resIndex2) {
        LayoutHelper.drawPngCentered(resId, resIndex, total, div, base, resId2, x, resIndex2);
    }

    /**
     * Drops the value LayoutHelper returns; drawNameRow makes the same call and hands that value
     * back.
     */
    public static void drawCenteredString(int total, int size, int div, int base, String text, int x, int anchor) {
        LayoutHelper.drawTextQuotientReturn(total, size, div, base, text, x, anchor);
    }

    public static int drawNameRow(int total, int size, int div, int base, String text, int x, int anchor) {
        return LayoutHelper.drawTextQuotientReturn(total, size, div, base, text, x, anchor);
    }

    public static int drawIconCentered(int total, int size, int div, int base, int resId, int x, int resIndex) {
        return LayoutHelper.drawPngCenteredY(total, size, div, base, resId, x, resIndex);
    }

    /**
     * Same helper as Outline.drawColoredBelow and Outline.drawTextLine, so all three draw and
     * return alike.
     */
    public static int drawLabelLine(int y, int dy, int color, String text, int x, int anchor) {
        return LayoutHelper.setColorDrawTextSumLocal(y, dy, color, text, x, anchor);
    }

    public static void drawRowText(int total, int size, int div, int base, int color, String text, int x, int anchor) {
        LayoutHelper.drawTextInBar(total, size, div, base, color, text, x, anchor);
    }

    public static void drawTextCentered(int total, int div, int base, int color, String text, int x, int anchor) {
        LayoutHelper.setColorDrawTextFont(total, div, base, color, text, x, anchor);
    }

    public static String finishWithColor(StringBuilder sb, int value, String suffix, int color) {
        return LayoutHelper.appendIntTextSetColor(sb, value, suffix, color);
    }

    /**
     * Same helper and argument order as Outline.textTop; Outline.centerTextY adds off to this
     * value.
     */
    public static int fontTop(int total, int div, int base) {
        return LayoutHelper.fontQuotientPlus(total, div, base);
    }

    /**
     * halfOffset and halfPlus are the same call and always agree.
     */
    public static int halfOffset(int total, int div, int base) {
        return LayoutHelper.addQuotient(total, div, base);
    }

    public static int halfPlus(int total, int div, int base) {
        return LayoutHelper.addQuotient(total, div, base);
    }

    public static int leftOfText(String text, int right, int off) {
        return LayoutHelper.alignRight(text, right, off);
    }

    /**
     * Passes page, first, size and item in that order; Outline.span reaches the same helper with
     * count, first, gap and total in those positions.
     */
    public static int nextIndex(int page, int first, int size, int item) {
        return LayoutHelper.pageIndex(page, first, size, item);
    }

    /**
     * Outline.spanCount is the same call; rankNumber adds first to this value.
     */
    public static int sumTimesPlus(int page, int shift, int size, int item) {
        return LayoutHelper.productSumPlus(page, shift, size, item);
    }

    public static void placeSprite(String name, int x, String nameY, int y, String nameRun, String nameDraw, int layer) {
        LayoutHelper.setSpriteAndDraw(name, x, nameY, y, nameRun, nameDraw, layer);
    }

    public static int resHeightOffset(int resId, int resIndex, int total, int gap) {
        return LayoutHelper.resHeightDiff(resId, resIndex, total, gap);
    }

    public static void scrollDetail(String menu, int off, String countMenu) {
        LayoutHelper.focusMenu(menu, off, countMenu);
    }

    /**
     * Takes a short where Outline's byte senders take a byte; otherwise the argument layout
     * matches them.
     */
    public static void sendShortRequest(String writer, short value, String flushWriter, String closeWriter, short msgType) {
        LayoutHelper.writeShortAndSend(writer, value, flushWriter, closeWriter, msgType);
    }

    /**
     * Same helper as OutlineSupport.minusTimesPlus. LayoutMath.alignRight also calls it but
     * reorders its own parameters to get there.
     */
    public static int spanWidth(int inset, int count, int total, int off) {
        return LayoutHelper.differenceProductSum(inset, count, total, off);
    }

    /**
     * Same helper and argument order as LayoutMath.sumMinus and Outline.farEdgeOffset.
     */
    public static int sumMinus(int a, int b, int c, int d) {
        return LayoutHelper.sumMinusDiff(a, b, c, d);
    }

    public static int widthPlus(String text, int a, int b) {
        return LayoutHelper.textWidthSum(text, a, b);
    }
}
