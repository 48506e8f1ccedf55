/*
 * Stand-in for the game's server (not the real server): one passport address's answer.
 */
package gameserver;

import java.util.Map;

/** Answers one text address of the passport (a GET); the answer is the body the client reads as UTF-8. */
public interface TextHandler {

	/** The answer to the query parameters (decoded, by name). */
	String answer(Map<String, String> query);
}
