/*
 * Stand-in for the game's server (not the real server): one request id's answer.
 */
package gameserver;

import java.io.IOException;

/** Answers one request id of the game endpoint. */
public interface Handler {

	/** Reads the request's payload and adds the answers the client's readers wait for. */
	void handle(Request request, Replies replies) throws IOException;
}
