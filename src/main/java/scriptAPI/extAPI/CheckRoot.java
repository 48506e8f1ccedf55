/*
 * isDeviceRooted runs three checks, cheapest first, and stops at the first that reports true: the
 * build tags, file existence for each entry of SU_PATHS, and a lookup of su through which. Any one
 * of them is enough to report the device as rooted.
 */
package scriptAPI.extAPI;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Tells whether the device looks rooted: a test-keys build, an su binary in the usual places, or
 * an su that the shell can find.
 */
public class CheckRoot {
	/**
	 * The list includes an APK path next to the su binaries; any entry that exists counts.
	 */
	public static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su",
			"/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
			"/data/local/xbin/su", "/su/bin/su", "/system/app/Superuser.apk" };

	public static boolean isDeviceRooted() {
		return checkBuildTags() || checkSuPaths() || checkWhichSu();
	}

	public static boolean checkBuildTags() {
		String tags = Build.TAGS;
		return tags != null && tags.contains("test-keys");
	}

	public static boolean checkSuPaths() {
		for (int i = 0; i < SU_PATHS.length; i++) {
			if (new File(SU_PATHS[i]).exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Any line printed by "which su" means an su is on the path; a shell that cannot run the
	 * command counts as not rooted.
	 */
	public static boolean checkWhichSu() {
		Process process = null;
		try {
			// Passing an argument array runs which directly, without a shell; only the first line
			// of its output is read.
			process = Runtime.getRuntime().exec(new String[] { "which", "su" });
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			return in.readLine() != null;
		} catch (Throwable t) {
			return false;
		} finally {
			// The child process is destroyed on every path, whether a line was read or an
			// exception occurred.
			if (process != null) {
				process.destroy();
			}
		}
	}
}
