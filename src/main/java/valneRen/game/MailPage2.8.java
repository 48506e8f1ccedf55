package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LocalizedText;

public class MailPage2 {
    public static byte battleFlagB;
    public static short[] altItemRect;
    public static int selectedIndex;
    public static long[] mailIds;
    public static String[] listTitles;
    public static byte[] mailTypes;
    public static long[] cooldownDurations;
    public static long[] cooldownStarts;
    public static byte[] mailReadFlags;
    public static long[] mailDates;
    public static String[] mailDateTexts;
    public static byte loadState;
    public static String askDetailText;
    public static boolean choiceMenuOpen;
    public static short[] formRect;
    public static byte[][] itemFlags;
    public static byte[][] itemFlags2;
    public static String[][] itemNames2;
    public static String[][] stageNames;
    public static long[][] itemTimes;
    public static String[][] itemDetails;
    public static String addQuestionText;
    public static int currentPage;
    public static boolean agreeDone;
    public static short[] listBounds;
    public static short[] headerRect;
    public static int actionCode;
    public static short[] cancelRect;
    public static final int PAGE_TYPE;
    public static long frameTime;

    /**
     * Parses a server reply for the mail page. It starts with a short result code and a byte
     * response type. On success the type selects how the rest is read: 0 and 1 give a full list, 3
     * and 4 give a single-row update. The fields must be read in exactly this order, because each
     * read advances through the same data.
     */
    public static void handleDetailResponse(String data) {
        TipDialog.closable = false;
        short resultCode = BaseIO.readShort(data);
        byte responseType = BaseIO.readByte(data);
        String errorMsg = "";
        if (resultCode == -1) {
            String msg = LocalizedText.getText(2481, "di_载入失败", null);
            errorMsg = msg;
            loadState = 0;
        } else if (resultCode == -2) {
            String msg = LocalizedText.getText(2465, "di_问题数满无法新建", null);
            errorMsg = msg;
            loadState = 0;
        } else if (resultCode == -3) {
            String msg = LocalizedText.getText(2482, "di_邮件已评价不可回复", null);
            errorMsg = msg;
            loadState = 0;
        } else if (resultCode == -1002) {
            String msg = LocalizedText.getText(2483, "di_找不到对应邮件", null);
            errorMsg = msg;
            // From here on, validation codes show their message but leave loadState as it is, so
            // the page stays in its current state. The codes above all reset it to 0.
            loadState = 0;
        } else if (resultCode == -1003) {
            String msg = LocalizedText.getText(2484, "di_标题类型为空", null);
            errorMsg = msg;
        } else if (resultCode == -1004) {
            String msg = LocalizedText.getText(2485, "di_标题类型长度错误", null);
            errorMsg = msg;
        } else if (resultCode == -1005) {
            String msg = LocalizedText.getText(2486, "di_标题为空", null);
            errorMsg = msg;
        } else if (resultCode == -1006) {
            String msg = LocalizedText.getText(2487, "di_标题长度错误", null);
            errorMsg = msg;
        } else if (resultCode == -1007) {
            String msg = LocalizedText.getText(2488, "di_内容为空", null);
            errorMsg = msg;
        } else if (resultCode == -1008) {
            String msg = LocalizedText.getText(2489, "di_内容长度错误", null);
            errorMsg = msg;
        } else if (resultCode == -1009) {
            String msg = LocalizedText.getText(2475, "di_输入手机号码错误", null);
            errorMsg = msg;
        } else if (resultCode == -1010) {
            String msg = LocalizedText.getText(2490, "di_玩家评价意见过长", null);
            errorMsg = msg;
        } else if (resultCode == -10) {
            String msg = LocalizedText.getText(2478, "di_请等待时间冷却", null);
            errorMsg = msg;
        } else if (resultCode == (byte) 0x0) {
            byte count = BaseIO.readByte(data);
            // Types 0 and 1 both rebuild every per-mail array from scratch at the length the
            // server sends, so the rows from any earlier load are dropped rather than merged.
            if (responseType == (byte) 0x0 || responseType == (byte) 0x1) {
                mailIds = new long[count];
                listTitles = new String[count];
                mailTypes = new byte[count];
                mailReadFlags = new byte[count];
                mailDates = new long[count];
                mailDateTexts = new String[count];
                cooldownDurations = new long[count];
                cooldownStarts = new long[count];
                itemFlags = new byte[count][];
                itemFlags2 = new byte[count][];
                itemNames2 = new String[count][];
                stageNames = new String[count][];
                itemTimes = new long[count][];
                itemDetails = new String[count][];
                // The counter is a byte, like the count it is read from. A count byte of 128 or
                // more is negative, so the arrays cannot hold that many rows.
                byte i = (byte) 0x0;
                while (i < count) {
                    mailIds[i] = BaseIO.readLong(data);
                    listTitles[i] = BaseIO.readUTF(data);
                    mailTypes[i] = BaseIO.readByte(data);
                    mailReadFlags[i] = BaseIO.readByte(data);
                    mailDates[i] = BaseIO.readLong(data);
                    StringBuilder sb = new StringBuilder();
                    LayoutHelper.appendField(mailDates[i], 1, sb, "_");
                    LayoutHelper.appendField(mailDates[i], 2, sb, "_");
                    LayoutHelper.appendField(mailDates[i], 5, sb, " ");
                    LayoutHelper.appendField(mailDates[i], 11, sb, ":");
                    // The minute field gets a leading zero by hand so the time reads as "9:05" and
                    // not "9:5". The hour and date fields are appended without padding.
                    if (BaseUtil.getField(mailDates[i], 12) <= 9) {
                        StringBuilder sb2 = LayoutHelper.builderOf("0");
                        sb2.append(BaseUtil.getField(mailDates[i], 12));
                        mailDateTexts[i] = sb.append(sb2.toString()).toString();
                    } else {
                        StringBuilder sb3 = new StringBuilder();
                        LayoutHelper.appendField(mailDates[i], 12, sb3, "");
                        mailDateTexts[i] = sb.append(sb3.toString()).toString();
                    }
                    // A freshly loaded list starts with no cooldown. Only a detail response sets a
                    // nonzero duration together with the start time it is measured from.
                    cooldownDurations[i] = 0;
                    cooldownStarts[i] = 0;
                    i = (byte) (i + 1);
                }
                // Clearing the selection after a reload keeps selectedIndex from pointing at a row
                // that may no longer exist in the new, possibly shorter, arrays.
                actionCode = -1;
                selectedIndex = -1;
            } else if (responseType == (byte) 0x1) {
                // never reached: type 1 is loaded in full above
                long[] oldIds = mailIds;
                // With five or more rows the length stays the same. Index 4 is overwritten by the
                // shift, and any rows past index 4 are left untouched.
                if (oldIds.length >= 5) {
                    // drop the last entry and make room at the top
                    for (int i = 4; i > 0; i--) {
                        mailIds[i] = mailIds[i - 1];
                        listTitles[i] = listTitles[i - 1];
                        mailTypes[i] = mailTypes[i - 1];
                        mailReadFlags[i] = mailReadFlags[i - 1];
                        mailDates[i] = mailDates[i - 1];
                        mailDateTexts[i] = mailDateTexts[i - 1];
                        cooldownDurations[i] = cooldownDurations[i - 1];
                        cooldownStarts[i] = cooldownStarts[i - 1];
                        itemFlags[i] = itemFlags[i - 1];
                        itemFlags2[i] = itemFlags2[i - 1];
                        itemNames2[i] = itemNames2[i - 1];
                        stageNames[i] = stageNames[i - 1];
                        itemTimes[i] = itemTimes[i - 1];
                        itemDetails[i] = itemDetails[i - 1];
                    }
                    mailIds[0] = BaseIO.readLong(data);
                    listTitles[0] = BaseIO.readUTF(data);
                    mailTypes[0] = BaseIO.readByte(data);
                    mailReadFlags[0] = BaseIO.readByte(data);
                    mailDates[0] = BaseIO.readLong(data);
                    StringBuilder sb = new StringBuilder();
                    LayoutHelper.appendField(mailDates[0], 1, sb, "_");
                    LayoutHelper.appendField(mailDates[0], 2, sb, "_");
                    LayoutHelper.appendField(mailDates[0], 5, sb, " ");
                    LayoutHelper.appendField(mailDates[0], 11, sb, ":");
                    if (BaseUtil.getField(mailDates[0], 12) <= 9) {
                        StringBuilder sb2 = LayoutHelper.builderOf("0");
                        sb2.append(BaseUtil.getField(mailDates[0], 12));
                        mailDateTexts[0] = sb.append(sb2.toString()).toString();
                    } else {
                        StringBuilder sb3 = new StringBuilder();
                        LayoutHelper.appendField(mailDates[0], 12, sb3, "");
                        mailDateTexts[0] = sb.append(sb3.toString()).toString();
                    }
                } else {
                    // Below five rows the arrays grow by one, and the new mail goes at index 0
                    // ahead of the old rows. For example, 3 old rows give size 4, with old row k
                    // moved to k+1.
                    int size = oldIds.length + 1;
                    String[] oldTitles = listTitles;
                    byte[] oldTypes = mailTypes;
                    byte[] oldReadFlags = mailReadFlags;
                    long[] oldDates = mailDates;
                    String[] oldDateTexts = mailDateTexts;
                    long[] oldDurations = cooldownDurations;
                    long[] oldStarts = cooldownStarts;
                    byte[][] oldItemFlags = itemFlags;
                    byte[][] oldItemFlags2 = itemFlags2;
                    String[][] oldItemNames2 = itemNames2;
                    String[][] oldStageNames = stageNames;
                    long[][] oldItemTimes = itemTimes;
                    String[][] oldItemDetails = itemDetails;
                    mailIds = new long[size];
                    listTitles = new String[size];
                    mailTypes = new byte[size];
                    mailReadFlags = new byte[size];
                    mailDates = new long[size];
                    mailDateTexts = new String[size];
                    cooldownDurations = new long[size];
                    cooldownStarts = new long[size];
                    itemFlags = new byte[size][];
                    itemFlags2 = new byte[size][];
                    itemNames2 = new String[size][];
                    stageNames = new String[size][];
                    itemTimes = new long[size][];
                    itemDetails = new String[size][];
                    mailIds[0] = BaseIO.readLong(data);
                    listTitles[0] = BaseIO.readUTF(data);
                    mailTypes[0] = BaseIO.readByte(data);
                    mailReadFlags[0] = BaseIO.readByte(data);
                    mailDates[0] = BaseIO.readLong(data);
                    StringBuilder sb = new StringBuilder();
                    LayoutHelper.appendField(mailDates[0], 1, sb, "_");
                    LayoutHelper.appendField(mailDates[0], 2, sb, "_");
                    LayoutHelper.appendField(mailDates[0], 5, sb, " ");
                    LayoutHelper.appendField(mailDates[0], 11, sb, ":");
                    if (BaseUtil.getField(mailDates[0], 12) <= 9) {
                        StringBuilder sb2 = LayoutHelper.builderOf("0");
                        sb2.append(BaseUtil.getField(mailDates[0], 12));
                        mailDateTexts[0] = sb.append(sb2.toString()).toString();
                    } else {
                        StringBuilder sb3 = new StringBuilder();
                        LayoutHelper.appendField(mailDates[0], 12, sb3, "");
                        mailDateTexts[0] = sb.append(sb3.toString()).toString();
                    }
                    cooldownDurations[0] = 0;
                    cooldownStarts[0] = 0;
                    // The per-mail item arrays are moved by reference, not copied, so each row
                    // keeps the detail it already loaded.
                    for (int i = 1; i < size; i++) {
                        mailIds[i] = oldIds[i - 1];
                        listTitles[i] = oldTitles[i - 1];
                        mailTypes[i] = oldTypes[i - 1];
                        mailReadFlags[i] = oldReadFlags[i - 1];
                        mailDates[i] = oldDates[i - 1];
                        mailDateTexts[i] = oldDateTexts[i - 1];
                        cooldownDurations[i] = oldDurations[i - 1];
                        cooldownStarts[i] = oldStarts[i - 1];
                        itemFlags[i] = oldItemFlags[i - 1];
                        itemFlags2[i] = oldItemFlags2[i - 1];
                        itemNames2[i] = oldItemNames2[i - 1];
                        stageNames[i] = oldStageNames[i - 1];
                        itemTimes[i] = oldItemTimes[i - 1];
                        itemDetails[i] = oldItemDetails[i - 1];
                    }
                }
                actionCode = -1;
                selectedIndex = -1;
            } else {
                if (responseType == (byte) 0x3 || responseType == (byte) 0x4) {
                    // Types 3 and 4 update one existing row, found by its id. The title string is
                    // read at 264 only to advance the reader and is not stored, because the list
                    // keeps the title it already has.
                    long mailId = BaseIO.readLong(data);
                    int i = 0;
                    while (true) {
                        if (i >= mailIds.length) {
                            i = -1;
                            break;
                        } else if (mailIds[i] == mailId) {
                            break;
                        } else {
                            i++;
                        }
                    }
                    // When no row has the id, the page goes back to the list state and warns, and
                    // nothing more is read from the response.
                    if (i == -1) {
                        loadState = 0;
                        actionCode = -1;
                        TipDialog.showWarning("error");
                        return;
                    }
                    BaseIO.readUTF(data);
                    mailTypes[i] = BaseIO.readByte(data);
                    mailReadFlags[i] = BaseIO.readByte(data);
                    mailDates[i] = BaseIO.readLong(data);
                    StringBuilder sb = new StringBuilder();
                    LayoutHelper.appendField(mailDates[i], 1, sb, "_");
                    LayoutHelper.appendField(mailDates[i], 2, sb, "_");
                    LayoutHelper.appendField(mailDates[i], 5, sb, " ");
                    LayoutHelper.appendField(mailDates[i], 11, sb, ":");
                    if (BaseUtil.getField(mailDates[i], 12) <= 9) {
                        StringBuilder sb2 = LayoutHelper.builderOf("0");
                        sb2.append(BaseUtil.getField(mailDates[i], 12));
                        mailDateTexts[i] = sb.append(sb2.toString()).toString();
                    } else {
                        StringBuilder sb3 = new StringBuilder();
                        LayoutHelper.appendField(mailDates[i], 12, sb3, "");
                        mailDateTexts[i] = sb.append(sb3.toString()).toString();
                    }
                    addQuestionText = "";
                    // Type 3 opens the questionnaire and marks the agreement done. Type 4 ends the
                    // flow with a thank-you message instead. Both clear any half-typed question
                    // text first.
                    if (responseType == (byte) 0x3) {
                        initQuestionnaire();
                        agreeDone = true;
                    } else {
                        agreeDone = false;
                        loadState = 0;
                        actionCode = -1;
                        String msg = LocalizedText.getText(2491, "di_感谢评价", null);
                        TipDialog.showWrapped(msg, 1);
                    }
                }
                // Types 3 and 4, and any other type, return here so that the list reset below runs
                // only after a full reload with type 0 or 1.
                return;
            }
            // A successful reload closes any open choice menu and leaves the page idle with an
            // empty question.
            battleFlagB = 0;
            choiceMenuOpen = false;
            loadState = (byte) 0x0;
            askDetailText = "";
        }
        // Only non-empty messages raise a dialog, so a successful response closes silently.
        if (!errorMsg.equals("")) {
            TipDialog.showWrapped(errorMsg, 1);
        }
    }

    /**
     * Parses the reply that brings in one mail's detail. It refreshes the selected row's date,
     * cooldown and item lines, and lays out the scrolling detail area. The row it writes to is
     * selectedIndex, so that must already point at the mail being opened.
     */
    public static void handleSendResponse(String data) {
        short resultCode = BaseIO.readShort(data);
        String msg = "";
        TipDialog.closable = false;
        if (resultCode == (byte) 0x0) {
            long mailId = BaseIO.readLong(data);
            int i = 0;
            while (true) {
                if (i >= mailIds.length) {
                    i = -1;
                    break;
                }
                if (mailIds[i] == mailId) {
                    break;
                }
                i++;
            }
            mailTypes[i] = BaseIO.readByte(data);
            BaseIO.readUTF(data);
            mailDates[selectedIndex] = BaseIO.readLong(data);

            StringBuilder sb = new StringBuilder();
            LayoutHelper.appendField(mailDates[selectedIndex], 1, sb, "_");
            LayoutHelper.appendField(mailDates[selectedIndex], 2, sb, "_");
            LayoutHelper.appendField(mailDates[selectedIndex], 5, sb, " ");
            LayoutHelper.appendField(mailDates[selectedIndex], 11, sb, ":");
            if (BaseUtil.getField(mailDates[selectedIndex], 12) <= 9) {
                StringBuilder sb2 = LayoutHelper.builderOf("0");
                sb2.append(BaseUtil.getField(mailDates[selectedIndex], 12));
                mailDateTexts[selectedIndex] = sb.append(sb2.toString()).toString();
            } else {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(BaseUtil.getField(mailDates[selectedIndex], 12));
                sb3.append("");
                mailDateTexts[selectedIndex] = sb.append(sb3.toString()).toString();
            }
            // The interval is kept as received. A nonzero value also stamps the current time, so
            // the remaining cooldown can be measured from the moment this reply arrived.
            long interval = BaseIO.readLong(data);
            cooldownDurations[selectedIndex] = interval;
            if (cooldownDurations[selectedIndex] != 0) {
                cooldownStarts[selectedIndex] = BaseUtil.getCurTime();
            }

            // A count of zero leaves the row's item arrays null rather than empty. The height loop
            // at 402 checks for null before reading them.
            short count = BaseIO.readShort(data);
            if (count == 0) {
                itemFlags[selectedIndex] = null;
                itemFlags2[selectedIndex] = null;
                itemNames2[selectedIndex] = null;
                stageNames[selectedIndex] = null;
                itemTimes[selectedIndex] = null;
                itemDetails[selectedIndex] = null;
            } else {
                itemFlags[selectedIndex] = new byte[count];
                itemFlags2[selectedIndex] = new byte[count];
                itemNames2[selectedIndex] = new String[count];
                stageNames[selectedIndex] = new String[count];
                itemTimes[selectedIndex] = new long[count];
                itemDetails[selectedIndex] = new String[count];

                // Item times are formatted the same way as mail dates, and the padded text is kept
                // in itemDetails beside the raw value.
                short j = (short) 0x0;
                while (j < count) {
                    itemFlags[selectedIndex][j] = BaseIO.readByte(data);
                    itemFlags2[selectedIndex][j] = BaseIO.readByte(data);
                    itemNames2[selectedIndex][j] = BaseIO.readUTF(data);
                    stageNames[selectedIndex][j] = BaseIO.readUTF(data);
                    itemTimes[selectedIndex][j] = BaseIO.readLong(data);
                    StringBuilder sb4 = new StringBuilder();
                    LayoutHelper.appendField(itemTimes[selectedIndex][j], 1, sb4, "_");
                    LayoutHelper.appendField(itemTimes[selectedIndex][j], 2, sb4, "_");
                    LayoutHelper.appendField(itemTimes[selectedIndex][j], 5, sb4, " ");
                    LayoutHelper.appendField(itemTimes[selectedIndex][j], 11, sb4, ":");
                    if (BaseUtil.getField(itemTimes[selectedIndex][j], 12) <= 9) {
                        StringBuilder sb5 = LayoutHelper.builderOf("0");
                        sb5.append(BaseUtil.getField(itemTimes[selectedIndex][j], 12));
                        itemDetails[selectedIndex][j] = sb4.append(sb5.toString()).toString();
                    } else {
                        StringBuilder sb6 = new StringBuilder();
                        LayoutHelper.appendField(itemTimes[selectedIndex][j], 12, sb6, "");
                        itemDetails[selectedIndex][j] = sb4.append(sb6.toString()).toString();
                    }
                    j = (short) (j + 1);
                }
            }

            int i2 = BasePaint.getFontHeight();
            battleFlagB = 0;
            actionCode = -1;
            // altItemRect sits 10 pixels to the left of the header, sized to icon 41.
            altItemRect = new short[]{(short) (headerRect[0] - 10 - TipDialog.iconWidth(41)), headerRect[1], (short) TipDialog.iconWidth(41), (short) TipDialog.iconHeight(41)};
            // The form strip is inset 20 pixels on each side of the list. It is one font line plus
            // 10 pixels tall, and sits above resource 10105.
            formRect = new short[]{(short) (listBounds[0] + 20), (short) (LayoutHelper.bottomOffset(listBounds[1], listBounds[3], i2, -10) - BaseRes.getResHeight(10105, 0)), (short) (listBounds[2] - 40), (short) (i2 + 10)};
            int h = TipDialog.iconHeight(12);
            int btnH = LayoutHelper.spanHeight(12, listBounds[3], -20) - i2 * 2 - 20 - BaseRes.getResHeight(10105, 0);
            short[] rect = new short[]{(short) (listBounds[0] + 25), (short) (listBounds[1] + h + 15 + i2), (short) (listBounds[2] - 50 - 20), (short) btnH};
            // The button list is removed before it is created, so reopening a detail does not
            // leave a stale list registered under the same name.
            GameUi2.ButtonList.remove("CS_conns_msgdetail");
            GameUi2.ButtonList.create("CS_conns_msgdetail", rect);
            int totalHeight = 0;
            // The text width leaves room for a full-width date sample plus 15 pixels of margin.
            // Each item wraps within what remains.
            int available = rect[2] - 5 - 10 - BasePaint.getStringWidth("2222年22月22日 22:22");
            int lineH = 0;
            for (int i3 = 0; stageNames[selectedIndex] != null && i3 < stageNames[selectedIndex].length; i3++) {
                lineH = 5 + TipDialog.textHeight(itemNames2[selectedIndex][i3] + ":" + stageNames[selectedIndex][i3], available);
                // Each item takes at least two font lines and adds 5 pixels of spacing. For
                // example, with a font height of 16, a one-line item still uses 32 + 5 + 5 = 42
                // pixels.
                if (lineH < i2 * 2) {
                    lineH = i2 * 2;
                }
                totalHeight += lineH + 5;
            }
            GameUi2.ButtonList.setContentSize("CS_conns_msgdetail", rect[2], totalHeight);
            // Scrolling is set only when the content is taller than the visible box. The range is
            // the overflow, so 300 pixels of content in a 200-pixel box scrolls by 100.
            if (totalHeight > rect[3]) {
                GameUi2.ButtonList.setScrollRange("CS_conns_msgdetail", totalHeight - rect[3]);
            }
            addQuestionText = "";
            agreeDone = false;
            // loadState 2 switches the page to the detail view. It comes last, after the row data
            // and the layout are both in place.
            loadState = (byte) 0x2;
        } else if (resultCode == -1) {
            msg = "RESULT_FAIL";
        } else if (resultCode == -2) {
            msg = "RESULT_NOT_FOUNT";
        } else if (resultCode == -1007) {
            msg = LocalizedText.getText(2488, "di_内容为空", null);
        } else if (resultCode == -1008) {
            msg = LocalizedText.getText(2493, "di_发送内容过长", null);
        } else if (resultCode == -10) {
            msg = LocalizedText.getText(2478, "di_请等待时间冷却", null);
        } else {
            msg = "Error!";
        }
        if (!msg.equals("")) {
            TipDialog.showWrapped(msg, 1);
        }
    }
}
