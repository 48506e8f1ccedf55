/*
 * Initializes MiCommplatform in the Application's onCreate using XiaomiAPI's app id and key and a
 * horizontal screen orientation. It also keeps the MiAppInfo object in a static field so other
 * code can reach it.
 */
package scriptAPI.extAPI;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

public class XiaomiApplation extends Application {

	public static MiAppInfo miAppInfo;
	@Override
	public void onCreate() {
		super.onCreate();
		miAppInfo = new MiAppInfo();
		miAppInfo.setAppId(XiaomiAPI.appId);
		miAppInfo.setAppKey(XiaomiAPI.appKey);
		miAppInfo.setOrientation(ScreenOrientation.horizontal);
		MiCommplatform.Init(this,miAppInfo);
	}

}
