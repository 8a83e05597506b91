/*
 * Holds the settings of one HTTP request: url, GET or POST method, the caller's original body of
 * type M, a proxy-bypass flag, a timeout and the VolleyListener for results of type T. Subclasses
 * implement parseResponse to turn raw response bytes into a ParsedResponse carrying either a
 * result or an error. getBody and getHeaders return null unless overridden.
 */
package com.ap.android.trunk.sdk.core.utils.http.request;

import androidx.annotation.Keep;

import com.ap.android.trunk.sdk.core.utils.volley.VolleyListener;

import java.util.Map;

public abstract class APRequest<T, M> {
  private boolean bypassProxy;
  public static final int DEFAULT_TIMEOUT = 4_000;
  private Method method;
  private int timeout;
  private String url;
  private VolleyListener<T> volleyListener;
  private M postBody;

  @Keep
  public APRequest(String url, M postBody, Method method, boolean bypassProxy, int timeout, VolleyListener<T> listener) {
    this.url = url;
    this.method = method;
    this.bypassProxy = bypassProxy;
    this.timeout = timeout;
    this.volleyListener = listener;
    this.postBody = postBody;
  }

  @Keep
  public byte[] getBody() throws Exception {
    return null;
  }

  @Keep
  public Map<String, String> getHeaders() throws Exception {
    return null;
  }

  @Keep
  public Method getMethod() {
    return this.method;
  }

  @Keep
  public M getOriginalBody() {
    return this.postBody;
  }

  public int getTimeout() {
    // A timeout of zero or below, such as the -1 that SimpleGetRequest passes, is replaced by
    // DEFAULT_TIMEOUT (4000) and stored, so later calls also return 4000.
    if (this.timeout <= 0) {
      timeout = DEFAULT_TIMEOUT;
    }
    return this.timeout;
  }

  @Keep
  public String getUrl() {
    return this.url;
  }

  @Keep
  public VolleyListener<T> getVolleyListener() {
    return volleyListener;
  }

  public boolean isBypassProxy() {
    return this.bypassProxy;
  }

  @Keep
  public abstract ParsedResponse<T> parseResponse(byte[] bytes);


  public enum Method {
    @Keep
    GET("GET"),
    @Keep
    POST("POST");

    private String label;

    Method(String label) {
      this.label = label;
    }

    public String getLabel() {
      return label;
    }
  }

  @Keep
  public static class ParsedResponse<T> {
    private Throwable error;
    private T response;

    public ParsedResponse(T response, Throwable error) {
      this.response = response;
      this.error = error;
    }

    public static <T> ParsedResponse<T> create(T result, Throwable error) {
      return new ParsedResponse<T>(result, error);
    }

    public Throwable getError() {
      return error;
    }

    public T getResponse() {
      return this.response;
    }

    public boolean isSuccess() {
      // Success needs both a non-null response and no error. create(null, null) counts as a
      // failure even though getError returns null.
      return this.response != null && error == null;
    }
  }
}
