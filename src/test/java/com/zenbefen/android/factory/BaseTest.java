/*
 * Robolectric tests of the shared base. They cover config lookup by slash-separated paths, the
 * HTTP helper against a local server, the url-keyed cache table, answer validation with error
 * toasts, navigation intents, and a page that isn't held. The network and page tests use
 * TestSupport to start and stop the server, to run queued main-looper tasks until a condition
 * holds, and to launch a page.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.zenbefen.android.factory.base.DetailActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.HGLNet;

import net.tsz.afinal.db.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

/** The shared base: settings, network, cache, answer checks and navigation. */
@RunWith(RobolectricTestRunner.class)
public class BaseTest {

    @Test
    public void configurationWalksNestedPathsWithDefaultsAndMainColour() {
        // The module map nests attrs and CompSlider, and each path below walks it one segment per
        // slash.
        Map<String, String> module = ConfigureUtils.toMap("{\"attrs\":{\"CompSlider\":{\"num\":\"7\",\"f\":\"2.5\"},"
                + "\"listBackground\":\"#123\"},\"name\":\"N\"}");
        assertEquals("7", ConfigureUtils.getMultiValue(module, "attrs/CompSlider/num", "x"));
        // A missing last segment and a missing middle segment both fall back to the default
        // instead of failing.
        assertEquals("x", ConfigureUtils.getMultiValue(module, "attrs/CompSlider/none", "x"));
        assertEquals("x", ConfigureUtils.getMultiValue(module, "attrs/none/deeper", "x"));
        assertEquals(7, ConfigureUtils.getMultiNum(module, "attrs/CompSlider/num", 0));
        // "name" holds "N", which is not a number, so getMultiNum returns its default 3.
        assertEquals(3, ConfigureUtils.getMultiNum(module, "name", 3));
        assertEquals(2.5f, ConfigureUtils.getMultiFloatNum(module, "attrs/CompSlider/f", 0), 0);
        Map<String, String> main = ConfigureUtils.toMap("{\"attrs\":{\"globalBackground\":\"#00ff00\"}}");
        // The module's own "#123" wins and is read as shorthand for #112233. The next case lacks
        // that path, so the main map's colour is used.
        assertEquals(Color.parseColor("#112233"), ConfigureUtils.getMultiColorByMain(module, main,
                "attrs/listBackground", "attrs/globalBackground", "#ffffff"));
        assertEquals(Color.GREEN, ConfigureUtils.getMultiColorByMain(module, main,
                "attrs/none", "attrs/globalBackground", "#ffffff"));
        // The default here is black yet white is expected, so the test config's global background
        // is white.
        assertEquals(Color.WHITE, ConfigureUtils.getMultiColorByMain(module, ConfigureUtils.config_map,
                "attrs/none", "attrs/globalBackground", "#000000"));
        // Both paths are missing, so only the final default can apply.
        assertEquals(Color.WHITE, ConfigureUtils.getMultiColorByMain(module, module,
                "attrs/none", "attrs/none", "#ffffff"));
        // The extra parameter is joined with & because the stored URL already has a query.
        assertEquals("http://h/a?x=1&k=v", ConfigureUtils.getUrl(ConfigureUtils.toMap("{\"u\":\"http://h/a?x=1\"}"),
                "u", Collections.singletonMap("k", "v")));
    }

    @Test
    public void netAnswersSuccessFromServerAndErrorWhenItIsDown() throws Exception {
        // Slot 0 holds a success body and slot 1 an error message. Both are written on the main
        // looper.
        final String[] answer = new String[2];
        HGLNet net = new HGLNet(RuntimeEnvironment.getApplication());
        // The URL is built from the configured api_host, so it reaches the test server started
        // next.
        String url = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/api_host", "") + "img/a.png";
        TestSupport.startServer();
        try {
            net.get(url, r -> answer[0] = r, e -> answer[1] = e);
            // idleUntil must run queued main-looper tasks, because HGLNet delivers its result
            // through a posted runnable.
            assertTrue(TestSupport.idleUntil(() -> answer[0] != null));
        } finally {
            TestSupport.stopServer();
        }
        // This request is made after the server stops, so it fails and its error callback fills
        // slot 1.
        net.get(url, r -> answer[0] = "late", e -> answer[1] = e);
        // A failing request with a null error listener is simply skipped rather than failing.
        net.get(url, r -> { }, null);
        assertTrue(TestSupport.idleUntil(() -> answer[1] != null));
        // The message is the library's fixed string, not the exception text.
        assertEquals(RuntimeEnvironment.getApplication().getString(
                com.zenbefen.android.lib.hglnet.R.string.core_net_request_error), answer[1]);
    }

    @Test
    public void saveThenFindReturnsTheRowOfTheUrlAndASecondSaveReplacesIt() {
        FinalDb db = Util.getFinalDb();
        Util.save(db, DBListBean.class, "first", "http://a");
        Util.save(db, DBListBean.class, "other", "http://b");
        assertEquals("first", ((DBListBean) Util.find(db, DBListBean.class, "http://a")).getData());
        Util.save(db, DBListBean.class, "second", "http://a");
        assertEquals("second", ((DBListBean) Util.find(db, DBListBean.class, "http://a")).getData());
        // Exactly one row remains for the url, so saving again updates rather than duplicates.
        assertEquals(1, db.findAllByWhere(DBListBean.class, "url = ?", "http://a").size());
        // An unknown url gives null rather than an empty row.
        assertNull(Util.find(db, DBListBean.class, "http://c"));
    }

    @Test
    public void validateHelperAcceptsDataAndRejectsEmptyAndErrorAnswers() {
        Activity context = Robolectric.setupActivity(Activity.class);
        // A non-empty array counts as valid, and so does an object with a list, even when that
        // list is empty.
        assertTrue(ValidateHelper.isHogeValidData(context, "[{\"id\":\"1\"}]", false));
        assertTrue(ValidateHelper.isHogeValidData(context, "{\"list\":[]}"));
        // An empty string and an empty top-level array are rejected, yet neither shows a toast, as
        // the next check shows.
        assertFalse(ValidateHelper.isHogeValidData(context, "", false));
        assertFalse(ValidateHelper.isHogeValidData(context, "[]"));
        assertNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // An answer carrying ErrorCode is rejected and its ErrorText is shown as a toast.
        assertFalse(ValidateHelper.isHogeValidData(context, "{\"ErrorCode\":\"1\",\"ErrorText\":\"bad\"}"));
        assertEquals("bad", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goToStartsDetailActivityOrOpensAnOutlink() {
        Activity context = Robolectric.setupActivity(Activity.class);
        Bundle bundle = new Bundle();
        // The caller's bundle values end up in the detail page's extra bundle, next to the link's
        // id parameter.
        bundle.putInt("CURRENT_INDEX", 2);
        // With an empty class name the link opens DetailActivity with className "Detail", as
        // asserted below.
        Go2Util.goTo(context, Go2Util.join("shortvideo5", "", Collections.singletonMap("id", "9")), "", "", bundle);
        Intent intent = shadowOf(context).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("shortvideo5", intent.getStringExtra("sign"));
        assertEquals("Detail", intent.getStringExtra("className"));
        assertEquals("9", intent.getBundleExtra("extra").getString("id"));
        assertEquals(2, intent.getBundleExtra("extra").getInt("CURRENT_INDEX"));

        // A named class is passed through unchanged as className.
        Go2Util.goTo(context, Go2Util.join("mixlist5", "List", null), null, "", null);
        assertEquals("List", shadowOf(context).getNextStartedActivity().getStringExtra("className"));
        // An http outlink is opened as a plain ACTION_VIEW intent on that address instead of
        // DetailActivity.
        Go2Util.goTo(context, "news", "https://example.org/a", "", null);
        intent = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/a", intent.getDataString());
    }

    @Test
    public void aPageThatIsNotHeldToastsAndCloses() {
        // No page is held for this sign and class, so DetailActivity is already finishing and
        // page_missing has been toasted.
        DetailActivity activity = TestSupport.startPage("news", "Detail", null);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.page_missing), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
