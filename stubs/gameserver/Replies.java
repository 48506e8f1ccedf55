/*
 * Stand-in for the game's server (not the real server): the answers to one POST.
 */
package gameserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Collects the answers to the packets of one POST, in order; each is a type and a big-endian body. */
public final class Replies {

	/** One answer: its type (a short, as the client's dispatch reads it) and its body. */
	public static final class Answer {
		public final short type;
		public final ByteArrayOutputStream body = new ByteArrayOutputStream();

		Answer(int type) {
			this.type = (short) type;
		}
	}

	public final List<Answer> answers = new ArrayList<>();

	/** Starts an answer of the given type; write its body into the stream returned. */
	public DataOutputStream add(int type) {
		Answer answer = new Answer(type);
		answers.add(answer);
		return new DataOutputStream(answer.body);
	}
}
