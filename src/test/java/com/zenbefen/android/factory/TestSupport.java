/*
 * Holds the one ContentServer the tests share and starts or stops it, runs the paused main looper
 * until a condition holds, and opens a page through a DetailActivity whose intent carries sign,
 * className and an optional extra bundle. The static server field is the shared state: startServer
 * does nothing while it is set, and stopServer clears it so the next start makes a new one.
 * fragment() and texts() read the page back.
 */
package com.zenbefen.android.factory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.contentserver.ContentServer;
import com.zenbefen.android.factory.base.DetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared test helpers: the content server, looper idling and starting a page. */
public class TestSupport {
    private static ContentServer server;

    public static void startServer() throws Exception {
        // The port may still be held by another run on this machine for a while.
        for (int i = 0; server == null; i++) {
            try {
                server = ContentServer.start();
            } catch (java.net.BindException e) {
                // Only BindException is retried, every 200 ms, with the 301st failure rethrown,
                // about 60 s of waiting; other exceptions end the start at once.
                if (i == 300) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Idles the main looper until the condition holds, for up to 5 s; returns whether it held. */
    public static boolean idleUntil(BooleanSupplier condition) {
        // idle() runs only what is already due and does not move the looper clock, so delayed
        // posts need idleFor; the 20 ms sleeps give server and worker threads time to post
        // results, about 5 s over 250 rounds.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    public static DetailActivity startPage(String sign, String className, Bundle args) {
        return pageController(sign, className, args).get();
    }

    public static ActivityController<DetailActivity> pageController(String sign, String className, Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("sign", sign);
        intent.putExtra("className", className);
        if (args != null) {
            intent.putExtra("extra", args);
        }
        // setup() runs create, start, post-create and resume and makes the window visible, so the
        // page's views exist on return.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup();
    }

    public static Fragment fragment(Activity activity) {
        return activity.getFragmentManager().findFragmentByTag("page");
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped with its whole subtree; empty texts are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
