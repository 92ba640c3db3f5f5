/*
 * Checks the special-topic adapter, the user-centre block adapter and item views 68 and 90 as they
 * are laid out in real lists, against a content server started once for the whole class. Static
 * builders make beans whose pictures point at the server's img path under the configured api_host.
 * show() lays a list out tall enough that child i is row i, and bind() runs an item view's setup
 * calls in order. started() and lastReport() read back the activity each click opened and the
 * latest statistics log line. PartsExample imports these helpers.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.zenbefen.android.contentserver.ContentServer;
import com.zenbefen.android.factory.adapter.SpecialDetailAdapter;
import com.zenbefen.android.factory.adapter.UserCenter20BlockSubModuleAdapter;
import com.zenbefen.android.factory.bean.*;
import com.zenbefen.android.factory.comp.CompSliderStyle26View;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.mixlist.*;
import com.zenbefen.android.util.SizeUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The special-topic and user-centre adapters and item views 68 and 90, in lists under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    /**
     * Recreated before each test, so intents started by one test are not seen by another.
     */
    private Activity activity;

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    @AfterClass
    public static void stop() {
        TestSupport.stopServer();
    }

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
    }

    static String img(String name) {
        // For example, "s3.png" becomes "<api_host>img/s3.png", which the content server serves.
        return ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/api_host", "") + "img/" + name;
    }

    static <T extends ItemBaseBean> T item(T bean, String id, String title, String module) {
        bean.setId(id);
        bean.setTitle(title);
        bean.setModule_id(module);
        // The picture is named after the id, so a row with id s3 requests /img/s3.png.
        bean.setImgUrl(img(id + ".png"));
        return bean;
    }

    static SpecialContent special(String cssid, String id, String title, String module) {
        SpecialContent c = item(new SpecialContent(), id, title, module);
        c.setCssid(cssid);
        return c;
    }

    static SpecialContent header(String name, String columnId, String columnNum, int listNum) {
        // The cssid "special_header" marks this bean as a column header and not a content row.
        SpecialContent c = special("special_header", null, null, null);
        c.setColumn_name(name);
        c.setColumnId(columnId);
        c.setColumn_num(columnNum);
        c.setList_num(listNum);
        return c;
    }

    /** A tall list showing every row of the adapter. */
    static <L extends AbsListView> L show(Activity activity, L list, BaseAdapter adapter) {
        activity.setContentView(list);
        list.setAdapter(adapter);
        // An exact 20000-pixel height lays out every row at once, so getChildAt(i) is row i and no
        // rows are recycled.
        list.measure(View.MeasureSpec.makeMeasureSpec(Variable.WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, Variable.WIDTH, 20000);
        return list;
    }

    static String lastReport() {
        // Throws if nothing has been logged under this tag yet.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("HGLNewsReport");
        return logs.get(logs.size() - 1).msg;
    }

    Intent started() {
        // Each call takes the next started intent off the queue, so a second call returns a later
        // one or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    static ListViewHolder bind(BaseItemView view, String sign) {
        ListViewHolder holder = new ListViewHolder(view);
        // The order matters: module data comes first, then views are found, sized and reset
        // against that configuration.
        view.setModuleData(ConfigureUtils.getModuleData(sign), null);
        view.initView(holder, view, Util.getFinalDb());
        view.setImageSize();
        view.resetView(holder, view);
        return holder;
    }

    @Test
    public void specialHeadersShowNameAndMoreThatOpensTheListAndReports() {
        SpecialDetailAdapter adapter = new SpecialDetailAdapter(activity, 2, "special1", null, Util.getFinalDb(), "android");
        adapter.appendData(new ArrayList<>(Arrays.asList(header("Topics", "c7", "6", 4), header("Few", "c8", "3", 1),
                header("Listed", "c9", "6", 6))));
        ListView list = show(activity, new ListView(activity), adapter);
        // With type 2, "more" shows only for the first header (column 6, list 4). The other two
        // header cases, column 3 with list 1 and column 6 with list 6, hide it.
        int[] more = {View.VISIBLE, View.GONE, View.GONE};
        for (int i = 0; i < 3; i++) {
            assertEquals(more[i], list.getChildAt(i).findViewById(R.id.special_column_item_more_2).getVisibility());
        }
        assertEquals("Topics", ((TextView) list.getChildAt(0).findViewById(R.id.special_column_item_title)).getText().toString());

        list.getChildAt(0).findViewById(R.id.special_column_item_more_2).performClick();
        Intent intent = started();
        assertEquals("special1", intent.getStringExtra("sign"));
        assertEquals("SpecialDetailListType2", intent.getStringExtra("className"));
        Bundle extra = intent.getBundleExtra("extra");
        assertEquals(Arrays.asList("c7", "android", "Topics"),
                Arrays.asList(extra.getString("id"), extra.getString("platformType"), extra.getString("title")));
        String report = lastReport();
        // Clicking "more" sends a statistics report with code 300004 that carries no share_url or
        // data_ fields.
        assertTrue(report, report.startsWith("report TRS_statistics") && report.contains("code=300004"));
        assertFalse(report, report.contains("share_url") || report.contains("data_"));

        // The type 3 adapter, built without a platform argument, hides "more" even for the header
        // that shows it under type 2.
        SpecialDetailAdapter three = new SpecialDetailAdapter(activity, 3, "special1", null, Util.getFinalDb());
        three.appendData(new ArrayList<>(Collections.singletonList(header("Topics", "c7", "6", 4))));
        assertEquals(View.GONE, show(activity, new ListView(activity), three).getChildAt(0)
                .findViewById(R.id.special_column_item_more_2).getVisibility());
    }

    @Test
    public void specialRowsGetTheViewOfTheirCssidShowTitleAndPictureAndOpen() {
        SpecialDetailAdapter adapter = new SpecialDetailAdapter(activity, 1, "special1", null, Util.getFinalDb(), "android");
        String[] cssids = {"5", "9", "10", "23", "39", "77", "77", ""};
        ArrayList<SpecialContent> rows = new ArrayList<>();
        for (int i = 0; i < cssids.length; i++) {
            rows.add(special(cssids[i], "s" + i, "Row " + i, i == 6 ? "tuji" : "news"));
        }
        adapter.appendData(rows);
        ListView list = show(activity, new ListView(activity), adapter);
        // Cssid 77 maps to ItemView9 for a news row but to ItemView5 for a tuji row, and the empty
        // cssid also falls back to ItemView9.
        List<Class<?>> kinds = Arrays.asList(ItemView5.class, ItemView9.class, ItemView10.class, ItemView23.class,
                ItemView39.class, ItemView9.class, ItemView5.class, ItemView9.class);
        for (int i = 0; i < cssids.length; i++) {
            assertEquals(kinds.get(i), list.getChildAt(i).getClass());
        }
        // After the swap, position 1 holds the tuji 77 row and position 6 holds the news "9" row.
        // The relayout must change view types at those positions, not reuse the old ones.
        Collections.swap(rows, 1, 6); // the tuji row now takes the place of the "9" row
        adapter.clearData();
        adapter.appendData(rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(Variable.WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, Variable.WIDTH, 20000);
        assertEquals(Arrays.asList(ItemView5.class, ItemView9.class),
                Arrays.asList(list.getChildAt(1).getClass(), list.getChildAt(6).getClass()));

        View row = list.getChildAt(3);
        ListViewHolder holder = (ListViewHolder) row.getTag();
        assertEquals("Row 3", holder.title.getText().toString());
        Drawable placeholder = holder.index_img.getDrawable();
        // The first drawable is the placeholder, and it is replaced once the picture arrives from
        // the server with a width query added.
        assertTrue(TestSupport.idleUntil(() -> holder.index_img.getDrawable() != placeholder));
        assertTrue(ContentServer.requests.stream().anyMatch(r -> r.startsWith("/img/s3.png?width=")));

        row.performClick();
        Intent intent = started();
        assertEquals(Arrays.asList("news", "Detail", "s3", "Row 3", "android"), Arrays.asList(intent.getStringExtra("sign"),
                intent.getStringExtra("className"), intent.getBundleExtra("extra").getString("id"),
                intent.getBundleExtra("extra").getString("title"), intent.getBundleExtra("extra").getString("platformType")));
        // Opening a topic row starts the detail page but writes no browse-history entry for it.
        assertTrue(Util.getFinalDb().findAllByWhere(BrowseHistoryDBUtil.BrowseHistoryBean.class, "item_id=?", "s3").isEmpty());
    }

    static ModuleBean module(String sign, String name) {
        ModuleBean m = new ModuleBean();
        m.setModule_id(sign);
        m.setName(name);
        m.setIcon(img(sign + ".png"));
        return m;
    }

    @Test
    public void userCentreEntriesShowIconAndNameAtTheirSizeAndOpenTheModule() {
        UserCenter20BlockSubModuleAdapter adapter = new UserCenter20BlockSubModuleAdapter(activity, "usercenter20");
        adapter.appendData(Arrays.asList(module("mixlist5", "My news"), module("shortvideo5", ""), module("special1", "Topics")));
        GridView grid = new GridView(activity);
        grid.setNumColumns(3);
        show(activity, grid, adapter);
        // In a grid of three, each entry's name is shown unless it is empty, and icons are 40 dp
        // square.
        TextView name0 = grid.getChildAt(0).findViewById(R.id.usercenter20_block_module_tv);
        assertEquals("My news", name0.getText().toString());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.usercenter20_block_module_tv).getVisibility());
        ViewGroup.LayoutParams icon = grid.getChildAt(2).findViewById(R.id.usercenter20_block_module_iv).getLayoutParams();
        assertEquals(Arrays.asList(SizeUtils.dp2px(40), SizeUtils.dp2px(40)), Arrays.asList(icon.width, icon.height));
        assertTrue(TestSupport.idleUntil(() -> ContentServer.requests.contains("/img/special1.png")));

        grid.getChildAt(0).performClick();
        Intent intent = started();
        assertEquals("mixlist5", intent.getStringExtra("sign"));
        assertEquals("usercenter20", intent.getBundleExtra("extra").getString("sign"));
        // The click report carries the entry's name as menu_name.
        assertTrue(lastReport().contains("menu_name=My news"));

        UserCenter20BlockSubModuleAdapter single = new UserCenter20BlockSubModuleAdapter(activity, "usercenter20");
        single.appendData(Collections.singletonList(module("mixlist5", "My news")));
        // A lone entry spans the full width, and its icon height is 0.2 of that width, e.g. 216
        // when the width is 1080.
        icon = show(activity, new ListView(activity), single).getChildAt(0).findViewById(R.id.usercenter20_block_module_iv).getLayoutParams();
        assertEquals(Arrays.asList(Variable.WIDTH, (int) (Variable.WIDTH * 0.2)), Arrays.asList(icon.width, icon.height));
    }

    @Test
    public void itemView68SizesCoverShowsDurationAndPlayIconAndHandsVideoToListener() {
        ItemView68 view = new ItemView68(activity);
        ListViewHolder holder = bind(view, "news");
        // The cover is the screen width less 5 dp plus 10 dp of margin on each side, with half
        // that as its height.
        int width = Variable.WIDTH - (Util.toDip(5) + Util.toDip(10)) * 2;
        assertEquals(Arrays.asList(width, width / 2),
                Arrays.asList(holder.index_img.getLayoutParams().width, holder.index_img.getLayoutParams().height));
        TextView duration = view.findViewById(R.id.item_duration);
        // Each case is module, format_duration, duration in ms and the expected text. 3725000 ms
        // gives 01:02:05 and 65000 ms gives 01:05. A non-empty format_duration is shown as it is.
        // A non-numeric duration with no format hides the view.
        String[][] cases = {{"vod", "", "3725000", "01:02:05"}, {"news", "", "65000", "01:05"},
                {"vod", "12:34", "65000", "12:34"}, {"news", "", "abc", null}};
        for (String[] c : cases) {
            ItemBaseBean bean = item(new ItemBaseBean(), "v1", "Clip", c[0]);
            bean.setFormat_duration(c[1]);
            bean.setDuration(c[2]);
            view.setData(holder, bean);
            assertEquals(c[3] == null ? View.GONE : View.VISIBLE, duration.getVisibility());
            if (c[3] != null) {
                assertEquals(c[3], duration.getText().toString());
            }
            // The play icon shows only for vod items.
            assertEquals("vod".equals(c[0]) ? View.VISIBLE : View.GONE, holder.play_img.getVisibility());
        }

        ItemBaseBean video = item(new ItemBaseBean(), "v2", "Clip 2", "vod");
        video.setVideo("http://video.example/v2.mp4");
        view.setData(holder, video);
        final Object[] tag = new Object[1];
        // For a vod item, a cover click hands the listener a view tagged with a ListVideoBean
        // holding the url, title, id and the position passed here.
        view.setVideoListener(holder, v -> tag[0] = v.getTag(), 4);
        holder.index_img.performClick();
        ListVideoBean played = (ListVideoBean) tag[0];
        assertEquals(Arrays.asList("http://video.example/v2.mp4", "Clip 2", "v2", 4),
                Arrays.asList(played.getUrl(), played.getTitle(), played.getVideoId(), played.getPosition()));

        view.setData(holder, item(new ItemBaseBean(), "v3", "Clip 3", "news"));
        view.setVideoListener(holder, v -> tag[0] = "player", 5);
        // For a news item, the click opens the detail page instead of calling the listener, leaves
        // the tag unchanged, and records one browse-history entry.
        holder.index_img.performClick();
        assertEquals("v3", started().getBundleExtra("extra").getString("id"));
        assertSame(played, tag[0]);
        assertEquals(1, Util.getFinalDb().findAllByWhere(BrowseHistoryDBUtil.BrowseHistoryBean.class, "item_id=?", "v3").size());

        holder.index_img = null;
        // The test ends here, so it passes only if this call returns normally with no cover view
        // and a null listener.
        view.setVideoListener(holder, null, 6);
    }

    /** The shown ImageViews under view that were given an image address to load. */
    static List<ImageView> pictures(View view, List<ImageView> found) {
        // Visibility is checked on each view alone, so children of a hidden parent are still
        // searched. Any view with a URL tag is assumed to be an ImageView.
        if (view.getVisibility() == View.VISIBLE && view.getTag(com.zenbefen.android.factory.R.id.image_loader_url) != null) {
            found.add((ImageView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            pictures(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    static ItemBaseBean gallery() {
        ItemBaseBean gallery = item(new ItemBaseBean(), "g1", "Gallery", "news");
        List<NewsBean> children = new ArrayList<>();
        for (String title : new String[]{"Sunrise", "Market", "Bridge"}) {
            // Child ids are the lower-cased titles, so each child's picture is, for example,
            // /img/market.png. Publish times differ by the child's position.
            NewsBean child = item(new NewsBean(), title.toLowerCase(), title, "news");
            child.setPublish_time("2024-05-0" + (children.size() + 1));
            children.add(child);
        }
        gallery.setChild_list_datas(children);
        return gallery;
    }

    @Test
    public void itemView90ShowsChildrenAsASliderThatPagesRoundAndOpensASlide() {
        ItemView90 view = new ItemView90(activity);
        ListViewHolder holder = bind(view, "news");
        view.setData(holder, gallery());
        activity.setContentView(view);
        // With "news" module data the item fills content_layout with a style-26 slider as its
        // first child.
        SliderImageViewBase slider = (SliderImageViewBase) holder.content_layout.getChildAt(0);
        assertEquals(CompSliderStyle26View.class, slider.getClass());
        TextSwitcher title = slider.findViewById(R.id.slider_title);
        // Each PAGE_INTERVAL moves the title on by one, and after the third child it wraps back to
        // the first.
        for (String shown : new String[]{"Sunrise", "Market", "Bridge", "Sunrise"}) {
            assertEquals(shown, ((TextView) title.getNextView()).getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SliderImageViewBase.PAGE_INTERVAL));
        }

        for (ImageView picture : pictures(slider, new ArrayList<>())) {
            if (picture.getTag(com.zenbefen.android.factory.R.id.image_loader_url).toString().contains("/img/market.png")) {
                // Clicking the Market picture opens that child's news detail and reports
                // content_id=market.
                picture.performClick();
            }
        }
        Intent intent = started();
        assertEquals(Arrays.asList("news", "market"), Arrays.asList(intent.getStringExtra("sign"),
                intent.getBundleExtra("extra").getString("id")));
        assertTrue(lastReport().contains("content_id=market"));
    }

    @Test
    public void itemView90WithoutASliderStyleShowsNothing() {
        ItemView90 view = new ItemView90(activity);
        // The "special1" module configures no slider style, so setData adds nothing to
        // content_layout.
        ListViewHolder holder = bind(view, "special1");
        view.setData(holder, gallery());
        assertEquals(0, holder.content_layout.getChildCount());
    }
}
