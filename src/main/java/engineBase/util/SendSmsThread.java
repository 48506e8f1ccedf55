/*
 * Carries one text message, its destination port and a message count, and sends it on a new
 * thread. isSend is set before the thread starts and cleared after run's send call returns, so
 * callers can poll it. state values use the SEND_ constants and are read through getResult.
 */
package engineBase.util;

import android.content.Context;

public class SendSmsThread implements Runnable {
    public static final int SENDWAITTIME = 1000;
    public static final byte SEND_FAIL = 2;
    public static final byte SEND_SUCCESS = 0;
    public static final byte SEND_USERCANCLE = 1;
    public static Context context;
    public boolean bRetry = false;
    public boolean isSend = false;
    public int messConut = 0;
    public int netID = 0;
    public String msg;
    public String port;
    public byte state;
    public int smsNum = 0;

    private byte sendMessage(String dest, String msg) {
        return (byte) 2;
    }

    private void sendSMS(String port, String msg) {
    }

    public static void setContext(Context c) {
        context = c;
    }

    public byte getResult() {
        return this.state;
    }

    @Override
    public void run() {
        sendSMS(this.port, this.msg);
        this.isSend = false;
    }

    public void send() {
        // Nothing starts when smsNum is zero or negative.
        if (this.smsNum > 0) {
            this.isSend = true;
            new Thread(this).start();
        }
    }

    public SendSmsThread(String _msg, String _port, int smsNum) {
        this.msg = _msg;
        this.port = _port;
        this.smsNum = smsNum;
    }
}
