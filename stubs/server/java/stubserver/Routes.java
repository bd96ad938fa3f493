package stubserver;

/**
 * The routes of one part of the app. Each part's class is listed once in StubServer.ROUTES.
 */
public interface Routes {
    void register(StubServer s, Store store);
}
