/*
 * GET request with no body and no proxy bypass that decodes the response bytes into a Bitmap using
 * the chosen Bitmap.Config. parseResponse never throws: a null decode result becomes
 * RequestErrors.BITMAP_DECODE_ERROR, and any Throwable, including OutOfMemoryError, is returned as
 * the error.
 */
package com.ap.android.trunk.sdk.core.utils.http.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Keep;

import com.ap.android.trunk.sdk.core.utils.volley.VolleyListener;

@Keep
public class ImageRequest extends APRequest<Bitmap, Void> {
  private static final Object lock = new Object();
  private Bitmap.Config decodeConfig;

  public ImageRequest(String url, int timeout, Bitmap.Config decodeConfig, VolleyListener<Bitmap> listener) {
    super(url, null, Method.GET, false, timeout, listener);
    this.decodeConfig = decodeConfig;
  }

  private Bitmap doParse(byte[] data) throws Exception {
    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    decodeOptions.inPreferredConfig = this.decodeConfig;
    return BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
  }

  @Override
  public ParsedResponse<Bitmap> parseResponse(byte[] data) {
    // The lock is static, so decodes run one at a time across all ImageRequest instances.
    synchronized (lock) {
      try {
        Bitmap bitmap = doParse(data);
        return bitmap != null ? ParsedResponse.create(bitmap, null) : ParsedResponse
            .create(null, RequestErrors.BITMAP_DECODE_ERROR);
      } catch (OutOfMemoryError e) {
        return ParsedResponse.create(null, e);
      } catch (Throwable e) {
        return ParsedResponse.create(null, e);
      }
    }
  }
}
