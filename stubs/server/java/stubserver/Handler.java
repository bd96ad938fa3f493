package stubserver;

/**
 * Answers one route. The returned object becomes the data of {code:0, message:"success", data};
 * return a StubServer.Reply (ok, error, raw, bytes) to send something else.
 */
public interface Handler {
    Object handle(Request request) throws Exception;
}
