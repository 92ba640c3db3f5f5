/*
 * Robolectric tests of the shortvideo5 list page, which DetailActivity shows when className is
 * empty, against one ContentServer started for the whole class. Before opening, a test may write
 * an attrs JSON into the module configuration to switch on autoplay or cloud praise; open() then
 * waits until row 1 is bound. Tests tap views in view holders, scroll, refresh, change orientation
 * and call the fragment's lifecycle methods directly. They check the request log, adapter beans,
 * row texts, the found ListVideoPlayer's VideoView shadow, toasts, LoginUtil entries and local
 * praise records from CommomLocalPraiseUtil. reset() clears requests, logs out and removes local
 * praise for 101 and 102 so every test starts alike.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.contentserver.ContentServer;
import com.zenbefen.android.factory.adapter.ModShortVideo5Adapter;
import com.zenbefen.android.factory.base.DetailActivity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ShortVideo5Bean;
import com.zenbefen.android.factory.list.recycler.ListVideoPlayer;
import com.zenbefen.android.factory.modshortvideostyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The short-video list page from DetailActivity against the content server: list, play, praise, share/detail. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoListTest {
    private ActivityController<DetailActivity> controller;
    private DetailActivity activity;
    private RecyclerView list;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves every test in the class; tests that stop it start it again in their
        // finally blocks.
        TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer();
    }

    @Before
    public void reset() {
        ContentServer.requests.clear();
        Variable.SETTING_USER_TOKEN = "";
        // Removing the local praise records of the first two items under shortvideo5 makes likes
        // start unpraised.
        for (String id : new String[]{"101", "102"}) CommomLocalPraiseUtil.canclePraiseAction(Util.getFinalDb(), id, "shortvideo5");
    }

    private void open(Bundle args, String attrs) {
        // A null attrs leaves the module's current attrs entry in place.
        if (attrs != null) ConfigureUtils.getModuleData("shortvideo5").put("attrs", attrs);
        controller = TestSupport.pageController("shortvideo5", "", args);
        activity = controller.get();
        list = ((RecyclerViewLayout) activity.findViewById(R.id.short_recycler_view_layout)).getRecyclerview();
        // Row 1 having a view holder means the first page has arrived and been laid out.
        assertTrue(TestSupport.idleUntil(() -> row(1) != null));
    }

    private RVBaseViewHolder row(int i) {
        // Null for a position that is not laid out, for example after it scrolls off screen.
        return (RVBaseViewHolder) list.findViewHolderForAdapterPosition(i);
    }

    private ShortVideo5Bean item(int i) {
        return ((ModShortVideo5Adapter) list.getAdapter()).getItemByPosition(i);
    }

    /**
     * Matches by prefix on the whole request string and keeps the recorded order, so get(1) is the
     * second matching request.
     */
    private List<String> asked(String path) {
        List<String> found = new ArrayList<>();
        for (String r : ContentServer.requests) if (r.startsWith(path)) found.add(r);
        return found;
    }

    private void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Depth-first search in child order; returns the first ListVideoPlayer under view, or null if
     * none.
     */
    private static ListVideoPlayer player(View view) {
        if (view instanceof ListVideoPlayer) return (ListVideoPlayer) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListVideoPlayer p = player(((ViewGroup) view).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    /**
     * Window coordinates let a cover inside a row be compared with a player that has another
     * parent.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private int likes(int i) {
        // Any non-integer count text throws NumberFormatException.
        return Integer.parseInt(((TextView) row(i).retrieveView(R.id.short_video5_click_like_num)).getText().toString());
    }

    @Test
    public void listAsksFirstPageShowsRowsAndLoadsNextPageAtTheEnd() {
        Bundle args = new Bundle();
        // The column_id extra is carried into the request query.
        args.putString("column_id", "1");
        open(args, null);
        assertEquals(Arrays.asList("/video_show?client=android&column_id=1&offset=0&count=" + Variable.DEFAULT_COUNT), asked("/video_show"));
        assertEquals(Variable.DEFAULT_COUNT, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Harbour lights at dusk", "2023-11-15", "0", "10"), TestSupport.texts(row(0).itemView));
        assertEquals("2023-11-20", ((TextView) row(1).retrieveView(R.id.short_video5_time)).getText().toString());
        // Cover height is 0.56 of the screen width, truncated: a width of 1080 gives 604.
        assertEquals((int) (Variable.WIDTH * 0.56), row(0).retrieveView(R.id.short_video5_pic).getLayoutParams().height);

        // Scrolling to the last row of the first page asks for the next page at offset
        // DEFAULT_COUNT; here the total becomes 12.
        list.smoothScrollToPosition(Variable.DEFAULT_COUNT - 1);
        idleFor(3000);
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 12));
        assertEquals("/video_show?client=android&column_id=1&offset=" + Variable.DEFAULT_COUNT + "&count=" + Variable.DEFAULT_COUNT, asked("/video_show").get(1));
        // After recreate the fragment manager still holds one fragment, so the page is not added
        // twice.
        controller.recreate();
        assertEquals(1, controller.get().getFragmentManager().getFragments().size());
    }

    @Test
    public void playAutoPlaysFirstItemTapPlaysOverCoverAndLifecycleReachesPlayer() {
        // Autoplay is switched on through attrs; 400 ms of looper time lets the first item start.
        open(null, "{\"isAutoPlayVideo\":\"1\"}");
        idleFor(400);
        ListVideoPlayer player = player(activity.getWindow().getDecorView());
        assertNotNull(player);
        ShadowVideoView video = shadowOf(player.getVideoView());
        assertEquals(item(0).getVideoUrl(), video.getVideoURIString());

        idleFor(600);
        View cover = row(1).retrieveView(R.id.short_video5_pic);
        // Row 1's cover is tapped and row 0's straight after; the player ends on item 1, so the
        // quick second tap does not take over.
        cover.performClick();
        row(0).retrieveView(R.id.short_video5_pic).performClick();
        idleFor(100);
        player = player(activity.getWindow().getDecorView());
        video = shadowOf(player.getVideoView());
        assertEquals(item(1).getVideoUrl(), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Width is the cover width rounded to a multiple of 16, height 9/16 of it rounded to a
        // multiple of 9. Example: a 1075 px cover gives 67 × 16 = 1072 wide and 1072 × 9 / 16 =
        // 603 = 67 × 9 high.
        int w = 16 * Math.round(cover.getMeasuredWidth() / 16f);
        assertEquals(w, player.getWidth());
        assertEquals(9 * (int) Math.round(w * 9.0 / 16 / 9), player.getHeight());
        // The player lies over its cover, and a refresh that pushes the cover down moves the
        // player with it.
        assertEquals(top(cover), top(player));
        RecyclerViewLayout layout = activity.findViewById(R.id.short_recycler_view_layout);
        int coverTop = top(cover);
        layout.getxRefreshRecycleView().startRefresh();
        idleFor(100);
        assertTrue(top(cover) > coverTop);
        assertEquals(top(cover), top(player));

        Fragment page = TestSupport.fragment(activity);
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The orientation change keeps the same activity and one fragment; landscape hides the
        // list and action bar and stretches the player to MATCH_PARENT, and portrait shows them
        // again.
        controller.configurationChange(config);
        assertSame(activity, controller.get());
        assertEquals(1, activity.getFragmentManager().getFragments().size());
        View actionBar = activity.findViewById(com.zenbefen.android.factory.R.id.actionbar);
        assertEquals(View.GONE, layout.getVisibility());
        assertEquals(View.GONE, actionBar.getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().width);
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(config);
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(View.VISIBLE, actionBar.getVisibility());

        // Each lifecycle call maps to a VideoView state: pause, stop, start again on resume, and
        // stop plus removal from its parent on destroy.
        page.onPause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        page.onStop();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        page.onResume();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        page.onDestroy();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        assertNull(player.getParent());

        idleFor(600);
        // A new tap builds a player again; scrolling 2000 px down takes it off its parent and
        // stops it.
        row(1).retrieveView(R.id.short_video5_pic).performClick();
        player = player(activity.getWindow().getDecorView());
        list.scrollBy(0, 2000);
        assertNull(player.getParent());
        assertEquals(ShadowVideoView.STOP, shadowOf(player.getVideoView()).getCurrentVideoState());
        list.scrollToPosition(2);
        assertTrue(TestSupport.idleUntil(() -> row(2) != null));
        idleFor(600);
        // Item 2 plays nothing and shows the no_video toast instead.
        row(2).retrieveView(R.id.short_video5_pic).performClick();
        assertEquals(activity.getString(R.string.no_video), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anIdleScrollEndingOnThePlayingItemKeepsItsPlayer() {
        open(null, "{\"isAutoPlayVideo\":\"1\"}");
        idleFor(400);
        ListVideoPlayer player = player(activity.getWindow().getDecorView());
        // A 10 px scroll that ends on the playing item must keep the same player instance, still
        // started.
        list.smoothScrollBy(0, -10);
        idleFor(500);
        assertSame(player, player(activity.getWindow().getDecorView()));
        assertEquals(ShadowVideoView.START, shadowOf(player.getVideoView()).getCurrentVideoState());
    }

    @Test
    public void aFailedRequestEndsTheRefreshAndShowsTheError() throws Exception {
        // The server is down while the page opens, so its first request fails; finally brings it
        // back for the remaining tests.
        TestSupport.stopServer();
        try {
            activity = TestSupport.startPage("shortvideo5", "", null);
            assertTrue(TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null));
            assertEquals(activity.getString(com.zenbefen.android.lib.hglnet.R.string.core_net_request_error), ShadowToast.getTextOfLatestToast());
            RecyclerViewLayout layout = activity.findViewById(R.id.short_recycler_view_layout);
            // A translation of 0 shows the refresh ended after the failure.
            assertEquals(0, layout.getRecyclerview().getTranslationY(), 0);
        } finally {
            TestSupport.startServer();
        }
    }

    @Test
    public void praiseSignsInWhenLoggedOutThenAddsAndCancels() {
        open(null, null);
        View like = row(0).retrieveView(R.id.short_video5_click_like_btn);
        TextView num = (TextView) row(0).retrieveView(R.id.short_video5_click_like_num);
        int before = likes(0);
        // Clearing the log first makes the count cover this tap only.
        ShadowLog.clear();
        // Logged out, the tap goes to sign-in, sends no praise and keeps the count; afterwards a
        // token is set, so the next tap is signed in.
        like.performClick();
        assertEquals(1, ShadowLog.getLogsForTag("LoginUtil").size());
        idleFor(200);
        assertTrue(asked("/dsp_praise").isEmpty());
        assertEquals(before, likes(0));
        assertFalse(Util.isEmpty(Variable.SETTING_USER_TOKEN));

        // Add sends type_id=1, raises the count by one, sets the highlight color and selected
        // state, and stores a local record with the new count.
        like.performClick();
        assertTrue(TestSupport.idleUntil(() -> asked("/dsp_praise").size() == 1));
        assertTrue(asked("/dsp_praise").get(0).endsWith("&id=101&type_id=1"));
        assertEquals(before + 1, likes(0));
        assertEquals(Color.parseColor("#F9345C"), num.getCurrentTextColor());
        assertTrue(like.isSelected());
        assertEquals(String.valueOf(before + 1), CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), "101", "shortvideo5").getPraiseNum());

        // Cancel sends type_id=2, restores the count, clears selection and removes the local
        // record.
        like.performClick();
        assertTrue(TestSupport.idleUntil(() -> asked("/dsp_praise").size() == 2));
        assertTrue(asked("/dsp_praise").get(1).endsWith("&id=101&type_id=2"));
        assertEquals(before, likes(0));
        assertFalse(like.isSelected());
        assertFalse(CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), "101", "shortvideo5"));
    }

    @Test
    public void likeFollowsTheLocalRecordAndIsKeptUnderTheTappedItemsModule() throws Exception {
        // reset() removed item 101's local record, so the tap below still adds a praise with
        // type_id=1 after this direct answer for 101.
        ContentServer.ENDPOINTS.get("/dsp_praise").answer(Map.of("id", "101", "type", "1"));
        try {
            open(null, null);
            // Item 0 is moved to module "other" and rows rebound; the new local record is then
            // found under "other", not shortvideo5.
            item(0).setModule_id("other");
            list.getAdapter().notifyItemRangeChanged(0, 2);
            idleFor(500);
            Variable.SETTING_USER_TOKEN = "token";
            int before = likes(0);
            row(0).retrieveView(R.id.short_video5_click_like_btn).performClick();
            assertTrue(TestSupport.idleUntil(() -> asked("/dsp_praise").size() == 1));
            assertTrue(asked("/dsp_praise").get(0).endsWith("&id=101&type_id=1"));
            assertEquals(before + 1, likes(0));
            assertTrue(CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), "101", "other"));
        } finally {
            TestSupport.stopServer();
            TestSupport.startServer();
        }
    }

    @Test
    public void ownPraiseOfAZeroCountShowsOneAndItsCancelStopsAtZero() {
        // A local praise of 102 with a zero count is stored before opening; the row shows 1, and a
        // signed-in tap cancels it to 0 and drops the record without any looper idle.
        CloudStatisticsShareBean praised = new CloudStatisticsShareBean();
        praised.setId("102");
        praised.setModule_id("shortvideo5");
        praised.setPraise_num("0");
        CommomLocalPraiseUtil.onPraiseAction(null, Util.getFinalDb(), praised);
        open(null, null);
        assertEquals(1, likes(1));
        Variable.SETTING_USER_TOKEN = "token";
        row(1).retrieveView(R.id.short_video5_click_like_btn).performClick();
        assertEquals(0, likes(1));
        assertFalse(CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), "102", "shortvideo5"));
    }

    @Test
    public void cloudPraiseAddsLocallyOnlyOnce() {
        // With isCloud set, two quick taps add one praise locally: count plus one, selected,
        // record updated, and no /dsp_praise request.
        open(null, "{\"isCloud\":\"1\"}");
        Variable.SETTING_USER_TOKEN = "token";
        int before = likes(0);
        View like = row(0).retrieveView(R.id.short_video5_click_like_btn);
        like.performClick();
        like.performClick();
        idleFor(200);
        assertEquals(before + 1, likes(0));
        assertTrue(like.isSelected());
        assertEquals(String.valueOf(before + 1), CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), "101", "shortvideo5").getPraiseNum());
        assertTrue(asked("/dsp_praise").isEmpty());
    }

    @Test
    public void shareSendsContentUrlAndCommentOrBriefOpensDetail() {
        open(null, null);
        // Each row's share opens a chooser whose send text ends in that item's link; rows 0 and 1
        // end in differently shaped links.
        row(0).retrieveView(R.id.short_video5_share_gray).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" http://news.example/v/101.html?_hgOutLink=vod/VideoDetail&id=101"));
        row(1).retrieveView(R.id.short_video5_share_gray).performClick();
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" http://news.example/v?vid=102&_hgOutLink=vod/VideoDetail&id=102"));

        // Row 0's comment area and row 1's brief each open Detail in a new DetailActivity with the
        // tapped index, that item's id and the whole first page as VIDEO_LIST, the bundle
        // ShortVideoDetailTest.start builds.
        int[] rows = {0, 1};
        int[] views = {R.id.short_video5_comment_ll, R.id.short_video5_brief};
        for (int k = 0; k < 2; k++) {
            row(rows[k]).retrieveView(views[k]).performClick();
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("shortvideo5", detail.getStringExtra("sign"));
            assertEquals("Detail", detail.getStringExtra("className"));
            Bundle extra = detail.getBundleExtra("extra");
            assertEquals(rows[k], extra.getInt("CURRENT_INDEX"));
            assertEquals(item(rows[k]).getId(), extra.getString("id"));
            assertEquals(Variable.DEFAULT_COUNT, ((List<?>) extra.getSerializable("VIDEO_LIST")).size());
        }
    }
}
