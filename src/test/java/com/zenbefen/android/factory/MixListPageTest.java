/*
 * Drives the mix-list page under Robolectric against a local content server and checks paging, the
 * offline cache, column tabs and their saved order, retry after a failure, slider pausing and back
 * handling. The server starts before each test and its request log is cleared, so asked() sees
 * only that test's requests. Pages open through start(), and state is read back by walking views:
 * tabs() reads the column bar, list() picks a pager page by tab title, and rows() renders every
 * adapter row. advance() runs the main looper through simulated time, so posted and delayed work
 * runs only when a test moves the clock.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.contentserver.ContentServer;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.tab.ColumnSortUtil;
import com.zenbefen.android.factory.views.tab.TabSortBaseView;
import com.zenbefen.android.library.bean.EventBean;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The mix-list page from DetailActivity against the content server. */
@RunWith(RobolectricTestRunner.class)
public class MixListPageTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Without this, requests from the previous test would still be in the shared log, and
        // asked() could pass on their URLs.
        ContentServer.requests.clear();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void listWithoutColumnsPagesRowsWithSliderMarqueeAndAds() {
        // Passing a column_id makes a single-tab page titled "News" with no column list to fetch.
        ModMixListStyle5Fragment f = start("mixlist5", "column_id", "1");
        DataListView list = list(f, "News");
        assertTrue(TestSupport.idleUntil(() -> rows(list).contains("Local news 1")));
        assertEquals(Arrays.asList("News"), tabs(f));
        List<String> shown = TestSupport.texts(f.getView());
        assertTrue(shown.contains("Headline 1") && shown.contains("Flash 1"));
        assertTrue(asked("/ad_news?client=android&colid=1"));
        // true reloads the first page. After it, the rows run up to "Local news 15" and include
        // the "Ad: travel" row, while slide items stay in the header slider and never appear as
        // rows.
        f.onLoadMore(list, true);
        assertTrue(TestSupport.idleUntil(() -> rows(list).contains("Ad: travel")));
        List<String> rows = rows(list);
        assertTrue(rows.contains("Local news 15"));
        assertFalse(rows.contains("Local news 16") || rows.contains("Slide item 1"));

        // false asks for the next page, and its request carries count=20&offset=20.
        f.onLoadMore(list, false);
        assertTrue(TestSupport.idleUntil(() -> rows(list).contains("Local news 25")));
        assertTrue(asked("&count=20&offset=20&column_id=1"));
        // A third load finds nothing more, and the page reports this only through the no-more-data
        // toast.
        f.onLoadMore(list, false);
        assertTrue(TestSupport.idleUntil(() -> Util.getString(com.zenbefen.android.factory.modmixliststyle5.R.string.mix_no_more_data)
                .equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void secondStartWithServerDownShowsCachedRows() {
        ModMixListStyle5Fragment f = start("mixlist5", "column_id", "1");
        assertTrue(TestSupport.idleUntil(() -> rows(list(f, "News")).contains("Local news 1")));
        TestSupport.stopServer();
        // The server is down, so rows can only come from the reply cached by the first start; no
        // idling is needed before the check.
        ModMixListStyle5Fragment again = start("mixlist5", "column_id", "1");
        assertTrue(rows(list(again, "News")).contains("Local news 1"));
        list(again, "News").showRefreshProgress(1);
        // The refresh header's last-update text must be some words, a space, then two-digit
        // month-day and hour:minute, as in "<label> MM-dd HH:mm".
        assertTrue(TestSupport.texts(list(again, "News").getView()).stream().anyMatch(t -> t.matches(".+ \\d\\d-\\d\\d \\d\\d:\\d\\d")));
    }

    @Test
    public void columnsLoadPerTabAndFollowTheSavedSortOrder() {
        // With no arguments the column sign fetches its tab list from the server. start() does not
        // advance time for this sign, so the test waits for the tabs itself.
        ModMixListStyle5Fragment f = start("mixlist5col", null, null);
        assertTrue(TestSupport.idleUntil(() -> tabs(f).size() == 4));
        assertEquals(Arrays.asList("Search", "Local", "Sports", "Nearby"), tabs(f));
        advance(400);
        // The Search tab sends its own title as search_text, with an empty column id and name,
        // rather than a column id.
        assertTrue(TestSupport.idleUntil(() -> asked("&title=Local&search_text=Local&column_id=&column_name=")));
        assertTrue(TestSupport.idleUntil(() -> rows(list(f, "Search")).contains("Local news 20")));
        assertFalse(rows(list(f, "Search")).contains("Module 1"));
        View search = list(f, "Search").getView();
        assertTrue(TestSupport.texts(search).contains("Headline 1"));
        // Opening Sports loads that tab's own page. The check on the Search view afterwards shows
        // that switching tabs leaves the other page's header in place.
        tab(f, "Sports").performClick();
        advance(400);
        assertTrue(TestSupport.idleUntil(() -> rows(list(f, "Sports")).contains("Sports 7")));
        assertTrue(asked("&column_id=2&column_name=Sports"));
        assertTrue(TestSupport.texts(list(f, "Sports").getView()).contains("Sports headline"));
        assertTrue(TestSupport.texts(search).contains("Headline 1"));

        text(f.dataView, "Sort").performClick();
        View panel = find(f.dataView, TabSortBaseView.class);
        ((ViewGroup) text(panel, "Sports").getParent()).getChildAt(1).performClick();
        // Clicking a title in the panel selects that tab. After 700 ms the pager sits on Nearby
        // (index 3) and the panel is hidden.
        text(panel, "Nearby").performClick();
        advance(700);
        assertEquals(Arrays.asList("Search", "Sports", "Local", "Nearby"), tabs(f));
        assertEquals(3, f.dataView.getViewPager().getCurrentItem());
        assertEquals(View.GONE, panel.getVisibility());

        Bundle args = new Bundle();
        args.putInt("index", 2);
        // A fresh start reads the order saved by the sort panel, and its "index" argument selects
        // page 2 of that order.
        ModMixListStyle5Fragment again = start("mixlist5col", args);
        assertTrue(TestSupport.idleUntil(() -> tabs(again).size() == 4));
        assertEquals(Arrays.asList("Search", "Sports", "Local", "Nearby"), tabs(again));
        advance(600);
        assertEquals(2, again.dataView.getViewPager().getCurrentItem());
    }

    @Test
    public void twoTabsRefreshingAtOnceCacheEachReplyUnderItsOwnRequest() {
        ModMixListStyle5Fragment f = start("mixlist5col", null, null);
        assertTrue(TestSupport.idleUntil(() -> tabs(f).size() == 4));
        // Both refreshes are in flight together. The check below shows that the Local reply is
        // stored under Local's own URL and is not overwritten by the Search reply.
        f.onLoadMore(list(f, "Local"), true);
        f.onLoadMore(list(f, "Search"), true);
        // The cache key is the module's configured content_url followed by the paging and column
        // parameters, the same string the page requests.
        String url = ConfigureUtils.getUrl(ConfigureUtils.toMap(ConfigureUtils.getModuleData("mixlist5col").get("api")),
                "content_url") + "&count=20&offset=0&column_id=1&column_name=Local";
        assertTrue(TestSupport.idleUntil(() -> Util.find(Util.getFinalDb(), DBListBean.class, url) != null));
        assertTrue(((DBListBean) Util.find(Util.getFinalDb(), DBListBean.class, url)).getData().contains("Module 1"));
    }

    @Test
    public void unknownColumnsFollowTheSavedOnesInServerOrder() {
        // ColumnSortUtil is used directly here, without a page. The saved order ["2","1"] is
        // stored under "column_sort/" plus the sign.
        ColumnSortUtil util = new ColumnSortUtil(Util.getFinalDb(), "mixlist5col");
        Util.save(Util.getFinalDb(), com.zenbefen.android.factory.bean.DBListBean.class, "[\"2\",\"1\"]", "column_sort/mixlist5col");
        // The server order 1, 3, 2, 4 becomes 2, 1, 3, 4: the saved ids come first in saved order,
        // and the unknown 3 and 4 follow in the order the server gave them.
        List<TagBean> sorted = util.getComparedList2(Arrays.asList(tag("1"), tag("3"), tag("2"), tag("4")), 1, null, null);
        List<String> ids = new ArrayList<>();
        for (TagBean t : sorted) {
            ids.add(t.getId());
        }
        assertEquals(Arrays.asList("2", "1", "3", "4"), ids);
    }

    @Test
    public void failureViewRetriesOnceTheServerIsUp() throws Exception {
        TestSupport.stopServer();
        // The server is stopped before start, so the first load fails and the page shows the
        // loading-failure text.
        ModMixListStyle5Fragment f = start("mixlist5col", null, null);
        String failure = f.getString(R.string.loading_failure);
        assertTrue(TestSupport.idleUntil(() -> TestSupport.texts(f.getView()).contains(failure)));
        TestSupport.startServer();
        // The failure text is itself the retry control. One click after the server is back loads
        // the four tabs.
        text(f.getView(), failure).performClick();
        assertTrue(TestSupport.idleUntil(() -> tabs(f).size() == 4));
        advance(400);
        assertTrue(TestSupport.idleUntil(() -> rows(list(f, "Search")).contains("Local news 1")));
    }

    @Test
    public void backFinishesOnlyOnFirstTabAndFirstPictureAndStopSlideFollowsVisibility() {
        // With the outlink parameter, the page never attaches its data view and never calls the
        // server.
        ModMixListStyle5Fragment outlink = start("mixlist5", "mxu_param", "mxu_outlink");
        assertNull(outlink.dataView.getParent());
        assertTrue(ContentServer.requests.isEmpty());

        ModMixListStyle5Fragment f = start("mixlist5", "column_id", "1");
        assertTrue(TestSupport.idleUntil(() -> rows(list(f, "News")).contains("Local news 1")));
        SliderImageViewBase slider = (SliderImageViewBase) list(f, "News").getHeaderView();
        // While the page is visible, stopSlide does not halt the slider, which moves on to picture
        // 1.
        EventBus.getDefault().post(new EventBean("stopSlide"));
        advance(SliderImageViewBase.PAGE_INTERVAL + 100);
        assertEquals(1, slider.getCurrentPos());
        // The slider is on picture 1 rather than the first picture, so back does not finish the
        // activity.
        f.goBack();
        assertFalse(f.getActivity().isFinishing());
        // Once the page is hidden, the same event pauses the slider, and it stays on picture 1
        // through three intervals.
        f.setUserVisibleHint(false);
        EventBus.getDefault().post(new EventBean("stopSlide"));
        advance(3 * SliderImageViewBase.PAGE_INTERVAL);
        assertEquals(1, slider.getCurrentPos());
        f.setUserVisibleHint(true);
        EventBus.getDefault().post(new EventBean("stopSlide"));
        // Showing the page again restarts sliding. Wait at most five intervals for it to wrap back
        // to picture 0.
        for (int i = 0; i < 5 && slider.getCurrentPos() != 0; i++) {
            advance(SliderImageViewBase.PAGE_INTERVAL + 100);
        }
        f.goBack();
        assertTrue(f.getActivity().isFinishing());

        ModMixListStyle5Fragment col = start("mixlist5col", null, null);
        assertTrue(TestSupport.idleUntil(() -> tabs(col).size() == 4));
        // On a tab other than the first, back switches tabs and does not finish.
        tab(col, "Sports").performClick();
        col.goBack();
        assertFalse(col.getActivity().isFinishing());

    }

    /**
     * A null key starts the page with an empty argument bundle.
     */
    private static ModMixListStyle5Fragment start(String sign, String key, String value) {
        Bundle args = new Bundle();
        if (key != null) {
            args.putString(key, value);
        }
        return start(sign, args);
    }

    private static ModMixListStyle5Fragment start(String sign, Bundle args) {
        ModMixListStyle5Fragment f = (ModMixListStyle5Fragment) TestSupport.fragment(TestSupport.startPage(sign, "", args));
        if (!"mixlist5col".equals(sign)) {
            // Non-column signs get 400 ms of simulated time so their first load is posted. Column
            // signs are left to the caller, which waits for the tabs.
            advance(400);
        }
        return f;
    }

    private static void advance(long ms) {
        // Runs everything due on the main looper within ms of simulated time, without real
        // sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static boolean asked(String part) {
        // Matches a substring anywhere in a recorded request path and query.
        return ContentServer.requests.stream().anyMatch(r -> r.contains(part));
    }

    private static TagBean tag(String id) {
        TagBean t = new TagBean();
        t.setId(id);
        return t;
    }

    private static List<String> tabs(ModMixListStyle5Fragment f) {
        // The first child of the column bar holds the tab titles, and every one of its children is
        // assumed to be a TextView.
        ViewGroup bar = (ViewGroup) f.dataView.getCompColumnBarBase().getChildAt(0);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            tabs.add(((TextView) bar.getChildAt(i)).getText().toString());
        }
        return tabs;
    }

    private static View tab(ModMixListStyle5Fragment f, String title) {
        return text(f.dataView.getCompColumnBarBase(), title);
    }

    /** The list page of the tab with this title. */
    private static DataListView list(ModMixListStyle5Fragment f, String title) {
        // Searches only the child pages the pager currently holds, and fails the test when none
        // has this title.
        ViewGroup pager = f.dataView.getViewPager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            DataListView list = (DataListView) pager.getChildAt(i);
            if (list.getTab().getTitle().equals(title)) {
                return list;
            }
        }
        throw new AssertionError("no page " + title);
    }

    /** The texts of every row the list's adapter makes. */
    private static List<String> rows(DataListView list) {
        List<String> texts = new ArrayList<>();
        DataListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no recycled view, so the texts do not depend on which
            // rows are laid out on screen.
            texts.addAll(TestSupport.texts(adapter.getView(i, null, (ViewGroup) list.getListView())));
        }
        return texts;
    }

    private static View text(View root, String text) {
        // Depth-first search that returns the first view whose whole text equals the argument, or
        // null.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View root, Class<?> type) {
        // Depth-first search that returns the first view of this type, the root included, or null.
        if (type.isInstance(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
