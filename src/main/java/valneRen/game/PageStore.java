/*
 * Fetches numbered text pages from the server and caches them. request clears loadedTime and sends
 * the index, and readPage stores the reply's text and stamps loadedTime. A poller can therefore
 * treat zero as still waiting. The cache array is created on the first reply, so pages stays null
 * until then.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;

/**
 * Server-side text pages fetched by index (LoginFlow.startLoad/pollLoad). Texts are kept once
 * loaded; loadedTime is cleared on each request and stamped when its reply is read.
 */
public class PageStore {
    // The index travels as a byte, so 128 slots cover every index that can be asked for.
    public static String[] pages;
    /**
     * Zero while a request is outstanding; otherwise the time the last reply was read.
     */
    public static long loadedTime;

    /**
     * Asks for one text page. This is the illustration text request (6432) whose body is the page
     * index byte, the same request ShiftServerState sends for its two pages.
     */
    public static void request(byte index) {
        BaseUtil.getCurTime();
        // Cleared before sending, so a poller waits even when an earlier reply had stamped it.
        loadedTime = 0L;
        BaseIO.openDos("reqPageText");
        LayoutHelper.writeByteAndSend("reqPageText", index, "reqPageText", "reqPageText", (short) 6432);
    }

    /**
     * Reply to request (6432 | 0x8000), laid out like ShiftServerState.handleIllustration: an int
     * that is skipped, the page index as an int, then the text. An index outside 0..127 is not
     * stored but still ends the wait, and pollLoad then shows an empty page.
     */
    public static void readPage(String stream) {
        BaseIO.readInt(stream);
        int index = BaseIO.readInt(stream);
        String text = BaseIO.readUTF(stream);
        // Allocated only once; later replies reuse the same array and keep the texts already
        // loaded.
        if (pages == null) {
            pages = new String[128];
        }
        if (index >= 0 && index < pages.length) {
            pages[index] = text;
        }
        loadedTime = BaseUtil.getCurTime();
    }
}
