package com.evterio.base.http.retrofit.defaultimp;

/**
 * Result callback of DefaultHttpManager. It must stay an interface: the manager reads T from the
 * callback class's first implemented interface to know what to parse the reply into.
 */
public interface DefaultHttpCallback<T> {

    /**
     * The parsed reply. An error status goes to onResponseError instead.
     */
    void handleResponse(T data);

    void onResponseError(Throwable t);
}
