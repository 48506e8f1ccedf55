/*
 * Hands the stream name straight to ElapsedTimer.loadTimer; nothing is read or stored here.
 */
package valneRen.data;

/** The play timer data the login answer carries; it is ElapsedTimer's reader under its caller's name. */
public class LoginData {

	public static void read(String stream) {
		ElapsedTimer.loadTimer(stream);
	}
}
