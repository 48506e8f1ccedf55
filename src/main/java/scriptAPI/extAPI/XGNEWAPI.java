/*
 * Wraps the TPush SDK for device registration, account binding, tag binding and unregistering.
 * Each call passes MainMIDlet.instance as the context, so that instance must exist before any
 * method runs. Every SDK call completes asynchronously through an XGIOperateCallback. bindAccount
 * and bindTag log the result of each call under a TPush tag, while init and unregisterPush log
 * nothing.
 */
package scriptAPI.extAPI;

import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import main.MainMIDlet;

public class XGNEWAPI {
    public static void init() {
        // Debug output is turned off before registering, so the SDK runs with logging off from its
        // first call.
        XGPushConfig.enableDebug(MainMIDlet.instance, false);
        XGPushManager.registerPush(MainMIDlet.instance, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                // On success, data carries the device token returned by registration.
                String token = "注册成功，设备token为：" + data;

            }

            @Override
            public void onFail(Object data, int errCode, String msg) {

            }
        });
    }

    public static void bindAccount(String account) {
        Log.i("xgpushtest", "bindAccount");
        XGIOperateCallback callback = new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.i("TPush", "onSuccess, data:" + data + ", flag:" + flag);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.w("TPush", "onFail, data:" + data + ", code:" + errCode + ", msg:" + msg);
            }
        };
        ArrayList<XGPushManager.AccountInfo> accounts = new ArrayList<XGPushManager.AccountInfo>();
        // One account is sent with type UNKNOWN, so the given string is upserted without a
        // specific account kind, and an existing binding is updated rather than duplicated.
        accounts.add(new XGPushManager.AccountInfo(XGPushManager.AccountType.UNKNOWN.getValue(), account));
        XGPushManager.upsertAccounts(MainMIDlet.instance, accounts, callback);
    }

    public static void unregisterPush() {
        XGPushManager.unregisterPush(MainMIDlet.instance, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
            }
        });
    }
    public static void bindTag(String areaLevel){
        // Arrays.asList with one argument yields a one-element list, so each call appends exactly
        // one tag; the HashSet built below is what the SDK receives.
        List<String> tags=new ArrayList<String>(Arrays.asList(areaLevel));
        // The current time in milliseconds gives each call its own action label, for example
        // "appendTags:12345".
        String action="appendTags:"+System.currentTimeMillis();
        XGIOperateCallback operateCallback= new XGIOperateCallback() {
            public void onSuccess(Object data,int flag){
                Log.i("TPush bindTag","onSuccess, data:"+data+", flag:"+flag);
            }

            public void onFail(Object data,int errCode,String msg){
                Log.w("TPush bindTag","onFail, data:"+data+", code:"+errCode+", msg:"+msg);

            }
        };
        XGPushManager.appendTags(MainMIDlet.instance, action,
                new HashSet<String>(tags), operateCallback);

    }
}
