package com.tencent.android.tpush;

/**
 * Stand-in for the result callback of Tencent's XG push SDK.
 */
public interface XGIOperateCallback {
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
