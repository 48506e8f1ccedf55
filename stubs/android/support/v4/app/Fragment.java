package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment (served only as an AAR, which a Maven class path
 * cannot hold). The game only passes it around and prints it, so the platform Fragment serves.
 */
public class Fragment extends android.app.Fragment {
}
