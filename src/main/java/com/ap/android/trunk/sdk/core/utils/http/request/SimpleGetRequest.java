/*
 * GET request with no body and no proxy bypass that decodes the response bytes as UTF-8 text. Its
 * -1 timeout makes getTimeout use 4000.
 */
package com.ap.android.trunk.sdk.core.utils.http.request;

import androidx.annotation.Keep;

import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.volley.VolleyListener;

import java.io.IOException;

@Keep
public class SimpleGetRequest extends APRequest<String, Void> {
  private static final String TAG = "SimpleGetRequest";

  public SimpleGetRequest(String url, VolleyListener<String> listener) {
    super(url, null, Method.GET, false, -1, listener);
  }

  @Override
  public ParsedResponse<String> parseResponse(byte[] data) {
    String str;
    try {
      str = new String(data, "utf-8");
    } catch (IOException e) {
      LogUtils.w(TAG, "error occured while trying to parse response ", e);
      return ParsedResponse.create(null, e);
    }
    return ParsedResponse.create(str, null);
  }
}
