package com.evterio.base.service;

/**
 * Registry of the app's services, looked up by interface. The app module supplies the one
 * implementation (it sets instance) before the first lookup; base code never names it.
 */
public abstract class IService {

    protected static IService instance;

    /**
     * The shared implementation of the given service interface, or null when there is none.
     */
    protected abstract <T> T getServiceImpl(Class<T> service);

    /**
     * With isNew, a fresh object of the implementation's class instead of the shared one.
     */
    protected abstract <T> T getServiceImpl(Class<T> service, boolean isNew);

    public static <T> T getService(Class<T> service) {
        if (instance == null) {
            throw new IllegalStateException("no service registry has been set up");
        }
        return instance.getServiceImpl(service);
    }
}
