package valneRen.game;

/**
 * Same thing as ChatPanel: the chat panel under the name the clan page reads it by, when a role
 * looked up from the chat's private receiver box (subState 21) becomes the private line's receiver.
 */
public class TextForm extends ChatPanel {
}
