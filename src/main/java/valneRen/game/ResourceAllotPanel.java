/*
 * Runs a small state machine for allotting copper or food. open sets the waiting step and request
 * sends the info or allot request. readReply takes the limits and moves to the choice dialog.
 * update, called each frame, turns dialog choices and typed amounts into a new allot request or
 * closes the panel. All of them share requestState, and readReply ignores replies unless it is 0,
 * so only an awaited reply advances the panel. The limits from each reply bound the amount typed
 * next.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;

/**
 * Allotting the country's copper or food to one member, opened from the king info in ClanPanel
 * (kingInfoState 16) by the three offices allowed to do it. The member's allotment info is asked
 * for first; the player then picks copper, food or return and types the amount.
 */
public class ResourceAllotPanel {
    // -1 closed (ClanPanel then goes back to the king info), 0 waiting for a reply, 1 choosing
    // copper/food/return, 2 typing the amount.
    public static byte requestState;
    /**
     * Kept from open and shown again in the waiting tip each time an allotment is sent.
     */
    public static String title;
    public static short[] buttonIcons;
    public static String[] buttonLabels;
    /**
     * Member taken from the last request's first argument and reused as the first argument of each
     * allotment.
     */
    public static String targetName;
    // Last server text and the amounts the server says may be allotted.
    public static String infoText = "";
    public static long copperLimit;
    public static long foodLimit;
    // 0 copper, 1 food, picked in state 1 for the amount typed in state 2.
    public static int allotType;
    /**
     * Commands of the choice dialog in button order (copper, food, return), matching choices 0, 1
     * and 2 in update.
     */
    private static final String[] COMMANDS = {"resAllotCopper", "resAllotFood", "resAllotReturn"};
    /**
     * Key of the amount text input; it is cleared after each read so an old amount is not read
     * twice.
     */
    private static final String INPUT_KEY = "resAllotNum";

    /** Keeps the title and the three buttons (copper, food, return) and starts waiting. */
    public static void open(String message, short[] icons, String[] labels) {
        title = message;
        buttonIcons = icons;
        buttonLabels = labels;
        // infoText starts as the opening message until a reply replaces it.
        infoText = message;
        requestState = 0;
    }

    /**
     * Type 2 asks for the allotment info of member args[0]; 0 and 1 allot copper or food, with
     * args {member name, amount}. The body is the type byte, the count of strings and the strings.
     * The reply (4392 + 0x7000, as the code pairs its 0x1xxx requests) is read by readReply.
     */
    public static void request(int type, String[] args) {
        // An empty args array keeps the previous targetName.
        if (args.length > 0) {
            targetName = args[0];
        }
        BaseIO.openDos("reqResAllot");
        BaseIO.writeByte("reqResAllot", (byte) type);
        BaseIO.writeByte("reqResAllot", (byte) args.length);
        for (int i = 0; i < args.length; i++) {
            BaseIO.writeUTF("reqResAllot", args[i]);
        }
        LayoutHelper.sendData("reqResAllot", "reqResAllot", (short) 4392);
    }

    /**
     * Reply: the request type byte, a result byte (0 success), the server text, then the copper
     * and food that may still be allotted. A failed info request closes the panel; a failed or
     * done allotment shows the text and goes back to the choice.
     */
    public static void readReply(String stream) {
        byte type = BaseIO.readByte(stream);
        byte result = BaseIO.readByte(stream);
        String text = BaseIO.readUTF(stream);
        // The limits are stored before the state check, so even an ignored reply updates them.
        copperLimit = BaseIO.readLong(stream);
        foodLimit = BaseIO.readLong(stream);
        // A reply that comes while the choice or the typing step is shown, or after closing,
        // changes only the limits.
        if (requestState != 0) {
            return;
        }
        // Only a failed info request closes the panel; a failed allotment (type 0 or 1) still
        // returns to the choice, showing its text.
        if (type == 2 && result != 0) {
            requestState = -1;
            TipDialog.showWarning(text);
            return;
        }
        infoText = text;
        showChoice();
    }

    private static void showChoice() {
        // The state moves to 1 in the same call that opens the dialog, so the state and the shown
        // dialog always match.
        requestState = 1;
        TipDialog.openDialog(infoText, COMMANDS, buttonIcons, buttonLabels, 0);
    }

    /** Input while open: 0 once the panel closes, -1 while it stays. */
    public static int update() {
        if (requestState == 0) {
            // The waiting tip may be closed by the player, which gives up the request.
            if (TipDialog.checkResult() >= 0) {
                requestState = -1;
                return 0;
            }
            return -1;
        }
        if (requestState == 1) {
            int choice = TipDialog.checkResult();
            // Copper or food opens the amount input, titled with that button's label.
            if (choice == 0 || choice == 1) {
                allotType = choice;
                BaseInput.showText(INPUT_KEY, buttonLabels[choice], "", 0, 1, 10, 1, false);
                requestState = 2;
            } else if (choice >= 2) {
                requestState = -1;
                return 0;
            }
            return -1;
        }
        if (requestState == 2) {
            // The key with code 262144 backs out of typing: the input state and text are cleared,
            // and the choice dialog returns.
            if (BaseInput.isSingleKeyPressed(262144)) {
                BaseInput.clearState();
                BaseInput.clearText(INPUT_KEY);
                showChoice();
                return -1;
            }
            String text = BaseInput.getText(INPUT_KEY);
            // Nothing happens until the input holds digits only.
            if (text.equals("") || !BaseUtil.isDigital(text)) {
                return -1;
            }
            BaseInput.clearText(INPUT_KEY);
            long amount = BaseUtil.longValue(text);
            // Example: with food picked and foodLimit 500, typing 600 reopens the choice, while
            // typing 300 sends the allotment.
            long limit = allotType == 0 ? copperLimit : foodLimit;
            // Amounts over what the server allows are not sent; the choice is shown again.
            if (amount <= 0L || amount > limit) {
                showChoice();
                return -1;
            }
            // Back to waiting so readReply accepts the allotment's reply; the waiting tip opens
            // before the request is sent.
            requestState = 0;
            TipDialog.showWaiting(title);
            // The typed text, not the parsed amount, is sent as the second argument.
            request(allotType, new String[]{targetName, text});
            return -1;
        }
        // Any other state, such as -1, reports the panel as closed.
        return 0;
    }
}
