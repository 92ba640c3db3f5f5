/*
 * Every public overload ends in load, which records the requested url in the view's
 * R.id.image_loader_url tag, shows the placeholder, downloads and decodes the image on a pooled
 * thread, and posts the result back through the main-looper handler. The tag is the shared state
 * between the call and the worker: the bitmap is set only if the tag still holds the same url.
 * Calls must come from the main thread, since load touches the view directly.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows the placeholder, then loads the image of the address off the main thread and shows it, unless the view
 * has been given another address meanwhile.
 */
public class ImageLoaderUtil {
    /**
     * Public and mutable drawable ids used as default placeholders; changing one affects every
     * later call that uses it.
     */
    public static int loading_400 = R.drawable.loading_400;
    public static int loading_50 = R.drawable.loading_50;
    public static int default_avatar = R.drawable.default_avatar;
    /**
     * Main-looper handler, so the decoded bitmap is always set on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void loadingImg(Context context, String url, ImageView imageView) {
        loadingImg(context, url, imageView, loading_400);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder) {
        load(url, imageView, placeholder);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int width, int height) {
        load(url, imageView, loading_400);
    }

    public static void loadingCircleImage(Context context, String url, ImageView imageView, int width, int height,
                                          final int radius, int placeholder) {
        load(url, imageView, placeholder);
        // The rounded clip comes from the view outline, not from the image, so it holds for the
        // placeholder too; a radius of 0 or less leaves any outline set earlier in place.
        if (imageView != null && radius > 0) {
            imageView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            imageView.setClipToOutline(true);
        }
    }

    private static void load(final String url, final ImageView imageView, int placeholder) {
        if (imageView == null) {
            return;
        }
        // The tag is written before anything else so the latest call wins: when a reused view gets
        // url B after url A, A's result fails the tag check and is dropped.
        imageView.setTag(R.id.image_loader_url, url);
        // The placeholder is shown even for an empty url, replacing any earlier image.
        imageView.setImageResource(placeholder);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Only the connect timeout is set; reading the body uses the platform default.
                    conn.setConnectTimeout(5000);
                    try (InputStream in = conn.getInputStream()) {
                        // decodeStream returns null for data it cannot decode, which, like a
                        // failed download, leaves the placeholder.
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } catch (Exception e) {
                    LogUtil.d("image " + url + ": " + e);
                }
                final Bitmap result = bitmap;
                // The post happens on failure too; a null result then does nothing.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // url cannot be null here because an empty or null url returned before the
                        // download.
                        if (result != null && url.equals(imageView.getTag(R.id.image_loader_url))) {
                            imageView.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }
}
