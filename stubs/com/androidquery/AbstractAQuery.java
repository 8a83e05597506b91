/*
 * Downloads the image on a shared thread pool and posts the decoded bitmap, or the fallback
 * resource when one is given, to the main looper; id() picks the view that text() and image() act
 * on.
 */
package com.androidquery;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for AQuery: picks a view under the root by id, sets its text, and loads an image URL
 * into it on a background thread.
 */
public abstract class AbstractAQuery<T extends AbstractAQuery<T>> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final View root;
    private View view;

    protected AbstractAQuery(View root) {
        this.root = root;
        this.view = root;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T id(int id) {
        view = root.findViewById(id);
        return self();
    }

    public T text(CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return self();
    }

    /**
     * Loads the url into the ImageView; on failure it shows the fallback image, if one is given.
     */
    public T image(final String url, boolean memCache, boolean fileCache, int targetWidth, final int fallbackId) {
        // memCache, fileCache and targetWidth are ignored: each call downloads again at full size,
        // unlike AQuery, which caches and scales by them.
        if (!(view instanceof ImageView)) {
            return self();
        }
        final ImageView image = (ImageView) view;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = null;
                try (InputStream in = new URL(url).openStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    bytes = out.toByteArray();
                } catch (Exception e) {
                    // shown as the fallback below
                }
                final byte[] loaded = bytes;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null) {
                            image.setImageBitmap(BitmapFactory.decodeByteArray(loaded, 0, loaded.length));
                        } else if (fallbackId != 0) {
                            image.setImageResource(fallbackId);
                        }
                    }
                });
            }
        });
        return self();
    }
}
