/*
 * Drives the style-5 mix list (ListViewLayout, MixListStyle5Adapter, its row holders, the card,
 * slider and marquee headers, and NewsJsonUtil) against the local content server. setUp starts
 * that server before each test and tearDown stops it after. fetch resolves a URL from the mixlist5
 * module's api map and runs the looper until the async answer arrives, and page parses that answer
 * into news beans. list wires a fresh adapter into a fresh layout with the module's card header,
 * and row builds one position's view and hands back its holder. The tests then check row grouping,
 * header filling, read marks, load requests and the parser's bookkeeping.
 */
package com.zenbefen.android.factory.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.TestSupport;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.modmixliststyle5.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.MarqueeView;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.mixlist.MixList5MarqueeFlipperView;
import com.zenbefen.android.factory.views.mixlist.MixListStyle5BaseUI;
import com.zenbefen.android.factory.views.mixlist.MixListStyle5UI1;
import com.zenbefen.android.factory.views.mixlist.MixStyle5ListViewHolder;
import com.zenbefen.android.contentserver.ContentServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mix-list layer (list view, adapter, rows, headers, json) on answers of the content server. */
@RunWith(RobolectricTestRunner.class)
public class MixListLayerTest {
    private Activity activity;
    private FinalDb fdb;
    /**
     * Refresh flag of each load the layouts request through setListLoadCall, in call order. Every
     * layout built in one test adds to it, and JUnit's new instance per test starts it empty.
     */
    private final List<Boolean> loads = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The server has to be up before any fetch, and the activity is the context every view and
        // request below is built with.
        TestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One database for the whole test: parsing, read marks and browse history all go through
        // it.
        fdb = Util.getFinalDb();
    }

    @After
    public void tearDown() {
        // Pairs with startServer in setUp, so each test gets its own server run.
        TestSupport.stopServer();
    }

    /**
     * Looks up key in the module's api map, appends the raw query params and waits for the answer.
     * The callback writes into a one-slot array because a lambda cannot assign a local, and
     * idleUntil runs the looper until that slot is filled.
     */
    private String fetch(String key, String params) {
        Map<String, String> api = ConfigureUtils.toMap(ConfigureUtils.getModuleData("mixlist5").get("api"));
        String[] answer = new String[1];
        DataRequestUtil.getInstance(activity).request(ConfigureUtils.getUrl(api, key) + params, json -> answer[0] = json, null);
        TestSupport.idleUntil(() -> answer[0] != null);
        return answer[0];
    }

    private ArrayList<NewsBean> page(String params) {
        // Offset 0 and an empty loaded-id list, so no item of the answer is dropped as already
        // loaded.
        return NewsJsonUtil.getNewsList(fdb, fetch("content_url", params), 0, "");
    }

    /** A tab's list as MixListStyle5DataList builds it, with the mixlist5 module (itemNumOneLine overridden if > 0). */
    private MixListStyle5Adapter list(int columns) throws Exception {
        // The put below changes this HashMap copy, not the map getModuleData returned.
        Map<String, String> module = new HashMap<>(ConfigureUtils.getModuleData("mixlist5"));
        if (columns > 0) {
            // attrs holds JSON text, so it is parsed, given itemNumOneLine and written back. With
            // columns 0 the module's own setting stays, which the tests below expect to be two
            // slots per row.
            module.put("attrs", new JSONObject(module.get("attrs")).put("itemNumOneLine", columns).toString());
        }
        ListViewLayout layout = new ListViewLayout(activity, null, 0, 0);
        // The card header is built from the same module before the adapter exists; the tests
        // expect appendData to fill it or remove it.
        layout.setCardHeaderView(CompUtil.getCompModule(activity, module), false);
        MixListStyle5Adapter adapter = new MixListStyle5Adapter(activity, null, fdb);
        adapter.setModuleData(module.get("uniqueid"), module);
        // Records each load the layout asks for, with its refresh flag, into loads.
        layout.setListLoadCall((v, refresh) -> loads.add(refresh));
        // row and the tests expect adapter.listView to be this layout after setAdapter, and cast
        // it to ListViewLayout or DataListView.
        layout.setAdapter(adapter);
        return adapter;
    }

    private MixStyle5ListViewHolder row(MixListStyle5Adapter adapter, int position) {
        ListViewLayout layout = (ListViewLayout) adapter.listView;
        // Builds the view with no recycled view, under the layout's inner list as parent, and
        // returns the holder stored as its tag.
        return (MixStyle5ListViewHolder) adapter.getView(position, null, (ViewGroup) layout.getListView()).getTag();
    }

    @Test
    public void firstBatchFillsCardHeaderAndRowsInColumns() throws Exception {
        MixListStyle5Adapter adapter = list(0);
        // From this first batch, two module entries are expected as card titles and five news as
        // list items.
        adapter.appendData(page("&count=10&offset=0&column_id=1"));
        View card = ((DataListView) adapter.listView).getCardView();
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(Arrays.asList("Module 1", "Module 2"), TestSupport.texts(card));
        assertEquals(5, adapter.items.size());
        assertEquals("Local news 1", ((NewsBean) adapter.items.get(0)).getTitle());
        // At two slots per row, five items make three rows: (1,2), (3,4) and (5).
        assertEquals(3, adapter.getCount());
        MixStyle5ListViewHolder last = row(adapter, 2);
        assertEquals("Local news 5", last.mix_style5_item_tv1.getText().toString());
        // The last row holds only item 5. Slot 2 is INVISIBLE, so it still takes its space, and
        // slot 3, unused at two columns, is GONE.
        assertEquals(View.VISIBLE, last.mix_style5_item_rl1.getVisibility());
        assertEquals(View.INVISIBLE, last.mix_style5_item_rl2.getVisibility());
        assertEquals(View.GONE, last.mix_style5_item_rl3.getVisibility());

        MixListStyle5Adapter three = list(3);
        three.appendData(page("&count=10&offset=0&column_id=1"));
        // Three per row gives two rows, (1,2,3) and (4,5), so item 3 sits in the first row's third
        // slot.
        assertEquals(2, three.getCount());
        MixStyle5ListViewHolder first = row(three, 0);
        assertEquals(View.VISIBLE, first.mix_style5_item_rl3.getVisibility());
        assertEquals("Local news 3", first.mix_style5_item_tv3.getText().toString());

        MixListStyle5Adapter four = list(4);
        four.appendData(page("&count=10&offset=0&column_id=1"));
        List<String> shown = new ArrayList<>();
        // At four per row, every row's texts are gathered in order; the list proves each item
        // appears once and none is lost across row boundaries.
        for (int i = 0; i < four.getCount(); i++) {
            shown.addAll(TestSupport.texts(four.getView(i, null, (ViewGroup) ((ListViewLayout) four.listView).getListView())));
        }
        assertEquals(Arrays.asList("Local news 1", "Local news 2", "Local news 3", "Local news 4", "Local news 5"), shown);
        Map<String, String> plain = new HashMap<>(ConfigureUtils.getModuleData("mixlist5"));
        // attrs is reduced to an empty JSON object; rows built after this must still give the
        // first image a positive height.
        plain.put("attrs", "{}");
        four.setModuleData("mixlist5", plain);
        assertTrue(row(four, 0).mix_style5_item_iv1.getLayoutParams().height > 0);
    }

    @Test
    public void firstBatchTakesModulesAndSlidesWhereverTheyStandIntoTheHeaders() throws Exception {
        MixListStyle5Adapter adapter = list(0);
        ListViewLayout layout = (ListViewLayout) adapter.listView;
        // Adds a slider header fed from the module; the batch's slide entries are expected in it
        // (see the last check).
        layout.setHeaderView(CompUtil.getSliderImage(activity, ConfigureUtils.getModuleData("mixlist5")));
        adapter.setShouldShowSlideTitle("1");
        adapter.clearData();
        ArrayList<NewsBean> batch = page("&count=10&offset=0&column_id=1");
        // Moves the element at index 5 to the front, so the batch is no longer in server order;
        // the items must still be exactly the five local news, in order.
        batch.add(0, batch.remove(5));
        adapter.appendData(batch);
        List<String> titles = new ArrayList<>();
        for (Object item : adapter.items) {
            titles.add(((NewsBean) item).getTitle());
        }
        assertEquals(Arrays.asList("Local news 1", "Local news 2", "Local news 3", "Local news 4", "Local news 5"), titles);
        assertTrue(TestSupport.texts(layout.getHeaderView()).contains("Slide item 1"));
    }

    @Test
    public void scrolledRowsKeepTheLayoutOfTheirFirstItem() throws Exception {
        MixListStyle5Adapter adapter = list(0);
        // Setting the layout as content view gives the ListView a real size, so it lays out and
        // recycles child rows.
        activity.setContentView((ListViewLayout) adapter.listView);
        adapter.appendData(page("&count=20&offset=0&column_id=1"));
        ListView listView = (ListView) ((ListViewLayout) adapter.listView).getListView();
        for (int p = 0; p < listView.getCount(); p++) {
            // Each selection scrolls to position p, and idling lets the layout pass run before the
            // visible rows are checked.
            listView.setSelection(p);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < listView.getChildCount(); i++) {
                if (listView.getChildAt(i) instanceof MixListStyle5BaseUI) {
                    MixListStyle5BaseUI row = (MixListStyle5BaseUI) listView.getChildAt(i);
                    String first = ((MixStyle5ListViewHolder) row.getTag()).mix_style5_item_tv1.getText().toString();
                    // The row class must follow the row's current first item: only the row
                    // starting with Local news 7 may be a MixListStyle5UI1, so a recycled row of
                    // the other kind must not be reused for it. The title doubles as the failure
                    // message.
                    assertEquals(first, "Local news 7".equals(first), row instanceof MixListStyle5UI1);
                }
            }
        }
    }

    @Test
    public void aPageOfMixedTabsLoadsItsOwnList() {
        MixListStyle5DataList data = new MixListStyle5DataList(activity, true, "1", ConfigureUtils.getModuleData("mixlist5"), new HogeActionBar(activity));
        List<String> loaded = new ArrayList<>();
        data.setDataLoadListener((v, refresh) -> loaded.add(v.getTab().getTitle()));
        TagBean sports = new TagBean();
        sports.setId("2");
        // Two tabs: a plain one and one carrying a TagBean with id 2, in a mutable list.
        data.setTabs(new ArrayList<>(Arrays.asList(new TabData("Plain", "plain"), new TabData("Sports", sports))));
        data.show(false);
        // Switches to the second tab. 300 ms of looper time lets any delayed load run, and only
        // the last recorded load is checked, which must be the Sports tab's.
        data.onPageSelected(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("Sports", loaded.get(loaded.size() - 1));
    }

    @Test
    public void noModuleItemsRemoveTheCardAndAdsShowAmongTheRefreshedRows() throws Exception {
        MixListStyle5Adapter adapter = list(0);
        // Ads from the ad_news answer for colid=2 are handed over before the batch so appendData
        // can mix them in.
        adapter.setExData(new ArrayList<>(NewsJsonUtil.getNewsAdBean(fetch("ad_news", "&colid=2"))));
        adapter.appendData(page("&count=20&offset=0&column_id=2"));
        // Column 2's batch brings no module entries, and the card view is then expected to be
        // gone, so getCardView gives null.
        assertNull(((DataListView) adapter.listView).getCardView());
        assertEquals(9, adapter.items.size());
        // With two slots per row, the first slot of row 2 is item index 4, where an ad now stands.
        assertEquals("Ad: travel", row(adapter, 2).mix_style5_item_tv1.getText().toString());
        assertTrue(((NewsBean) adapter.items.get(8)).isAd());
        adapter.appendData(page("&count=20&offset=0&column_id=3"));
        // The column 3 batch is appended to the nine already held: 14 in all.
        assertEquals(14, adapter.items.size());
    }

    @Test
    public void tappingASlotOpensTheItemAndMarksItRead() throws Exception {
        MixListStyle5Adapter adapter = list(0);
        adapter.appendData(page("&count=10&offset=0&column_id=1"));
        MixStyle5ListViewHolder row = row(adapter, 0);
        NewsBean item = (NewsBean) adapter.items.get(0);
        assertEquals(item.getTitle(), row.mix_style5_item_tv1.getText().toString());
        // Waits until the server has been asked for this image, so the row's image request has
        // gone out before colours are compared.
        TestSupport.idleUntil(() -> ContentServer.requests.stream().anyMatch(u -> u.startsWith("/img/n106.png")));
        int readColor = activity.getResources().getColor(R.color.list_item_after_click);
        assertNotEquals(readColor, row.mix_style5_item_tv1.getCurrentTextColor());

        // Tapping slot 1 must start an activity with the item's module id as sign and a bundle
        // extra carrying its id. It must also recolour the title and save a read mark and exactly
        // one history row.
        row.mix_style5_item_rl1.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(item.getModule_id(), intent.getStringExtra("sign"));
        Bundle extra = intent.getBundleExtra("extra");
        assertEquals(item.getId(), extra.getString("id"));
        assertEquals(readColor, row.mix_style5_item_tv1.getCurrentTextColor());
        assertTrue(ReadedUtil.isReaded(fdb, item.getModule_id(), item.getId()));
        assertEquals(1, fdb.findAllByWhere(BrowseHistoryDBUtil.BrowseHistoryBean.class, "item_id=?", item.getId()).size());

        // A newly built row reads the mark back: item 1 keeps the read colour, while item 2 in the
        // same row does not.
        MixStyle5ListViewHolder again = row(adapter, 0);
        assertEquals(readColor, again.mix_style5_item_tv1.getCurrentTextColor());
        assertNotEquals(readColor, again.mix_style5_item_tv2.getCurrentTextColor());
    }

    @Test
    public void marqueeShowsTurnItemsFlipsAndOpensTheTappedOne() throws Exception {
        // Turn items come from the column 1 answer's own list, separate from the news page.
        List<NewsBean> turn = NewsJsonUtil.getNewsListOfTurn(new JSONObject(fetch("content_url", "&column_id=1")));
        MixList5MarqueeFlipperView header = MixList5MarqueeFlipperView.getInstance(activity);
        header.initData5(turn);
        MarqueeView marquee = header.findViewById(R.id.mix5_header_title_marqueeView);
        assertEquals("Flash 1", ((TextView) marquee.getCurrentView()).getText().toString());
        // One MarqueeView.INTERVAL of looper time flips exactly one entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MarqueeView.INTERVAL));
        assertEquals("Flash 2", ((TextView) marquee.getCurrentView()).getText().toString());

        // The tap opens the entry shown now (t2), not the first one.
        marquee.getCurrentView().performClick();
        Bundle extra = shadowOf(activity).getNextStartedActivity().getBundleExtra("extra");
        assertEquals("t2", extra.getString("id"));
        assertEquals("Flash 2", extra.getString("title"));
    }

    @Test
    public void newsJsonKeepsLoadedIdsAndCountAndPadsSlides() throws Exception {
        ArrayList<NewsBean> first = page("&count=20&offset=0");
        assertEquals(20, first.size());
        // getLoadedCount and getLoadedId keep state from the last parse, so each check belongs to
        // the call just above it.
        assertEquals(20, NewsJsonUtil.getLoadedCount());
        assertTrue(NewsJsonUtil.getLoadedId().startsWith("101,102,103,"));
        String json = fetch("content_url", "&count=20&offset=20");
        // Offset 20 with "101,121" already loaded: item 121 in this answer is dropped, leaving 19.
        // The loaded count stays 20, and the id list goes on from the given ids.
        ArrayList<NewsBean> second = NewsJsonUtil.getNewsList(fdb, json, 20, "101,121");
        assertEquals(20, NewsJsonUtil.getLoadedCount());
        assertEquals(19, second.size());
        assertEquals("101,121,122", NewsJsonUtil.getLoadedId().substring(0, 11));
        // A third page at offset 40, parsed through getNewsBeanList, sets the loaded count to 20
        // again.
        NewsJsonUtil.getNewsBeanList(fdb, fetch("content_url", "&count=20&offset=40"), 40, "");
        assertEquals(20, NewsJsonUtil.getLoadedCount());

        List<?> three = NewsJsonUtil.getNewsListOfSlide(new JSONObject(fetch("content_url", "&column_id=1")));
        List<String> titles = new ArrayList<>();
        for (Object o : three) {
            titles.add(((NewsBean) o).getTitle());
        }
        // Three slides come back padded to five, with the last in front and the first at the end:
        // 3,1,2,3,1.
        assertEquals(Arrays.asList("Headline 3", "Headline 1", "Headline 2", "Headline 3", "Headline 1"), titles);
        List<?> one = NewsJsonUtil.getNewsListOfSlide(new JSONObject(fetch("content_url", "&column_id=2")));
        // Column 2 has one slide, which gets no padding.
        assertEquals(1, one.size());
    }

    @Test
    public void listLoadsOnceRetriesAfterFailureAndLoadsMoreAtTheEnd() throws Exception {
        MixListStyle5Adapter adapter = list(0);
        ListViewLayout layout = (ListViewLayout) adapter.listView;
        layout.setEmptyImage(R.drawable.mix_list_nodata);
        activity.setContentView(layout);
        // Calling firstLoad twice asks for only one refresh load.
        layout.firstLoad();
        layout.firstLoad();
        assertEquals(Arrays.asList(true), loads);
        layout.showFailure();
        // In this layout, child 1 is the empty view and child 2 the failure view.
        View empty = layout.getChildAt(1), failure = layout.getChildAt(2);
        assertEquals(View.VISIBLE, failure.getVisibility());
        // Tapping the failure view retries with another refresh load.
        failure.performClick();
        assertEquals(Arrays.asList(true, true), loads);
        layout.showData(true);
        // No items are held yet, so showData shows the empty image.
        assertEquals(View.VISIBLE, empty.getVisibility());

        adapter.appendData(page("&count=6&offset=0&column_id=1"));
        layout.setPullLoadEnable(true);
        layout.showData(true);
        // Six news are now held, so the empty view goes.
        assertEquals(View.GONE, empty.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // With pull-load on, idling lets the layout ask for the next page: a load with refresh
        // false.
        assertEquals(Arrays.asList(true, true, false), loads);

        layout.showData(true);
        // Down at y=10, move to y=900, then up: a pull down that adds one more refresh load.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
        }
        assertEquals(Arrays.asList(true, true, false, true), loads);
    }
}
