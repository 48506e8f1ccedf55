/*
 * Sends the close-all request for the page's input boxes to BaseInput.clearText.
 */
package valneRen.gameHD;

import scriptAPI.baseAPI.BaseInput;

/** The page's text input boxes, as BaseInput holds them. */
public class InputBoxes {

    /** Closes every open input box. */
    public static void closeAll() {
        BaseInput.clearText();
    }
}
