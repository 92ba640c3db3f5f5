package com.zenbefen.android.factory;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.DetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: the content server, then the launcher activity for -Dsign (and -DclassName), and prints the
 * screen once the answers are in. Kept out of the normal test run; see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        try {
            DetailActivity activity = TestSupport.startPage(System.getProperty("sign", ""),
                    System.getProperty("className", ""), null);
            // Pages post their first load with a delay: let the paused looper's clock move on while waiting.
            TestSupport.idleUntil(() -> {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                return false;
            });
            System.out.println("=== screen of " + activity.getIntent().getStringExtra("sign")
                    + (activity.isFinishing() ? " (closed: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")" : ""));
            print(activity.getWindow().getDecorView(), "");
        } finally {
            TestSupport.stopServer();
        }
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = "";
        try {
            name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException ignored) {
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "text " + name + ": " + ((TextView) view).getText());
        } else if (view instanceof ImageView) {
            System.out.println(indent + "image " + name);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + " ");
            }
        }
    }
}
