package com.ap.android.trunk.sdk.core.utils.volley;

/**
 * The result of one HTTP request, on the main thread: before, then success or error, then after.
 */
public interface VolleyListener<T> {

    void before();

    void after();

    void success(T result);

    /**
     * RequestExecutor passes the failure as text: the parsed error or the exception's string.
     */
    void error(String message);

    void cancel();
}
