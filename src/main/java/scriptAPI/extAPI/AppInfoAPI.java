/*
 * init keeps the context and copies the package name and version into static fields that other
 * code reads afterwards. Before init they hold empty strings and 0.
 */
package scriptAPI.extAPI;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app, read once from the package manager when the main activity
 * starts.
 */
public class AppInfoAPI {
	public static Context context;
	public static String packageName = "";
	public static String versionName = "";
	public static int versionCode;

	/**
	 * A package the manager cannot find leaves the version fields as they were.
	 */
	public static void init(Context con) {
		context = con;
		packageName = con.getPackageName();
		try {
			// Flags 0 asks for the basic package info, which already includes versionName and
			// versionCode.
			PackageInfo info = con.getPackageManager().getPackageInfo(packageName, 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
