package valneRen.game.state.request;

/** The state of the page's pending server request: when it was sent, the answer value and the count still open. */
public class RequestState {
   /** When the request was sent, in BaseUtil.getCurTime() time; the page gives up 20 s later. */
   public static long requestTime;
   /** The answer's value; above 0 once the answer has arrived. */
   public static long responseValue;
   /** Requests still waiting for an answer; buttons take input only at 0. */
   public static int pending;
}
