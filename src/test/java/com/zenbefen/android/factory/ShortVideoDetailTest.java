/*
 * Robolectric tests of the shortvideo5 detail page. Each test starts DetailActivity with className
 * "Detail" and a bundle holding the first /video_show page and a start index. It then reads the
 * fragment's private player and RecyclerView by reflection. Tests drive taps, swipes, a raw pull
 * gesture and ActivityController lifecycle steps, moving the paused main looper on in fixed time
 * slices. They check the VideoView shadow's path, ContentServer.requests, toasts and LoginUtil log
 * entries. setUp and tearDown start and stop the content server around every test, clearing the
 * request log and user token so counts and login state start from zero.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.contentserver.ContentServer;
import com.zenbefen.android.factory.base.DetailActivity;
import com.zenbefen.android.factory.modshortvideostyle5.R;
import com.zenbefen.android.factory.util.ShortVideo5JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.ShortVideo5CommentPop;
import com.zenbefen.android.factory.view.ShortVideo5Player;
import com.zenbefen.android.factory.view.like.ShortVideo5LikeButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/** The short-video detail page: open, swipe, pause, like, comments, share/release/back/leave. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoDetailTest {
    /**
     * Expected video URLs are built on the configured attrs/api_host value, empty if unset, so the
     * assertions follow whatever host the test configuration gives.
     */
    private static String host() {
        return com.zenbefen.android.factory.util.ConfigureUtils.getMultiValue(
                com.zenbefen.android.factory.util.ConfigureUtils.config_map, "attrs/api_host", "");
    }
    private ActivityController<DetailActivity> controller;
    private ModShortVideoStyle5DetailFragment page;
    /**
     * The page moves this one player view from row to row, which is why row() is found through its
     * parents rather than by position.
     */
    private ShortVideo5Player player;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Request counts in every test are absolute, so the log must start empty; an empty token
        // means logged out, and tests that need a signed-in user set it themselves.
        ContentServer.requests.clear();
        Variable.SETTING_USER_TOKEN = "";
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /** Starts the page as the list page's comment tap does: VIDEO_LIST (the first video_show page) and CURRENT_INDEX. */
    private void start(int index) {
        Bundle args = new Bundle();
        // The list comes straight from the /video_show endpoint's answer for offset 0, parsed by
        // the app's own util; in these tests that page holds ten videos, ids 101 to 110.
        args.putSerializable("VIDEO_LIST", ShortVideo5JsonUtil.getShortVideoList(
                ContentServer.ENDPOINTS.get("/video_show").answer(Collections.singletonMap("offset", "0"))));
        args.putInt("CURRENT_INDEX", index);
        // setup() takes the activity through to resumed, so the fragment already exists when it is
        // looked up below.
        controller = TestSupport.pageController("shortvideo5", "Detail", args);
        page = (ModShortVideoStyle5DetailFragment) TestSupport.fragment(controller.get());
        player = field(page, "mVideoView");
        list = field(page, "mRecyclerView");
    }

    /** Opens the page and waits until it plays. */
    private void open(int index) {
        start(index);
        assertTrue(TestSupport.idleUntil(() -> player.isPlay()));
    }

    private View row() {
        // The player sits in a container inside a row, so its grandparent is the row's item view;
        // the first test checks that container is the row's short_video1_container_layout.
        return (View) player.getParent().getParent();
    }

    private String playing() {
        // The first child is the player's VideoView; its shadow reports the path last given to it,
        // that is which video is loaded, not whether it plays.
        return shadowOf((VideoView) player.getChildAt(0)).getVideoPath();
    }

    private static void idle(long ms) {
        // Moves the paused looper's clock forward and runs what falls due, which lets delayed
        // posts such as the tap-to-pause delay fire; idleUntil alone does not move the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** How many requests asked with all the parts. */
    private static long requests(String... parts) {
        // A request counts once if it contains every part as a substring; with no parts every
        // request matches.
        return ContentServer.requests.stream().filter(r -> Arrays.stream(parts).allMatch(r::contains)).count();
    }

    private void swipeTo(int pos) {
        list.smoothScrollToPosition(pos);
        // && binds before ||, so the loop runs on the first pass or while i < 50 and the list
        // still scrolls. One 100 ms step always runs so the smooth scroll can begin, and there are
        // at most 50 steps, about 5 s of looper time. Example: a list already idle gets exactly
        // one step.
        for (int i = 0; i < 50 && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || i == 0; i++) {
            idle(100);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) {
        try {
            // Only fields declared on the runtime class itself are found, not inherited ones;
            // reflection failures become IllegalStateException, and a wrong T surfaces later as
            // ClassCastException where the value is used.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void openPlaysTheCurrentIndexInItsRow() {
        open(1);
        assertSame(row().findViewById(R.id.short_video1_container_layout), player.getParent());
        assertEquals(1, list.getChildAdapterPosition(row()));
        assertEquals(host() + "video/102.mp4", playing());
        View root = controller.get().getWindow().getDecorView();
        assertEquals("Morning market tour", ((TextView) root.findViewById(R.id.short_video4_info_brief_tv)).getText().toString());
        assertEquals("@reporter2", ((TextView) root.findViewById(R.id.short_video4_info_user_name_tv)).getText().toString());
    }

    @Test
    public void swipeMovesThePlayerAndLoadsMoreFiveBeforeTheEnd() {
        open(3);
        // Moving from 3 to 4 hands the player to row 4 and loads 105; the offset=10 count staying
        // 0 shows that index 4 of ten does not yet load more.
        swipeTo(4);
        assertEquals(4, list.getChildAdapterPosition(row()));
        assertEquals(host() + "video/105.mp4", playing());
        assertTrue(player.isPlay());
        assertEquals(-1, (int) field(player, "hint"));
        assertEquals(0, requests("offset=10"));
        // Index 5 is five before the end of ten items, which asks for offset=10; that answer adds
        // four, giving 14.
        swipeTo(5);
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 14));
        assertEquals(1, requests("/video_show?", "offset=10"));
        // At index 9 the next load asks for offset=14; it adds nothing, so the count stays 14 and
        // the toast reads No more data.
        swipeTo(9);
        assertTrue(TestSupport.idleUntil(() -> requests("offset=14") == 1 && ShadowToast.getLatestToast() != null));
        assertEquals("No more data", ShadowToast.getTextOfLatestToast());
        assertEquals(14, list.getAdapter().getItemCount());
    }

    @Test
    public void pullDownAtTheTopRefreshesAndKeepsPlayingTheSameItem() {
        open(0);
        View refresh = controller.get().findViewById(R.id.refresh_layout);
        long start = SystemClock.uptimeMillis();
        // A pull from y=100 down to y=500 in two moves, all events stamped with the same down and
        // event time, sent to the refresh layout while the list is at item 0.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(start, start, e[0], 100, e[1], 0));
        }
        // The refresh asks for the first page again; the wait ends on the second offset=0 request,
        // and half a second more lets the list rebind before item 0, video 101, is checked.
        assertTrue(TestSupport.idleUntil(() -> requests("/video_show?", "offset=0") == 2));
        idle(500);
        assertEquals(host() + "video/101.mp4", playing());
        assertTrue(player.isPlay());
    }

    @Test
    public void tapPausesAndResumesUnlessAZanLikeFollowsWithin300ms() {
        open(1);
        // A tap does not pause at once: still playing 200 ms later, paused by 400 ms, leaving room
        // for a zan tap inside the 300 ms wait.
        player.performClick();
        idle(200);
        assertTrue(player.isPlay());
        idle(200);
        assertFalse(player.isPlay());
        player.performClick();
        idle(400);
        assertTrue(player.isPlay());
        // Signed in, a zan tap 100 ms after the player tap, inside the wait, cancels the pending
        // pause, so playback is still on 400 ms later.
        Variable.SETTING_USER_TOKEN = "token";
        player.performClick();
        idle(100);
        controller.get().findViewById(R.id.shortVideoZanView).performClick();
        idle(400);
        assertTrue(player.isPlay());
    }

    @Test
    public void likeSignsInFirstThenTogglesWithTheServerAndZanLikesOnce() {
        open(1);
        ShortVideo5LikeButton like = row().findViewById(R.id.short_video5_like_btn);
        TextView count = row().findViewById(R.id.short_video5_praise_num_tv);
        View zan = controller.get().findViewById(R.id.shortVideoZanView);
        // Logged out, the like tap goes to sign-in; the token is cleared again so the zan tap also
        // takes the logged-out path, giving two LoginUtil entries and no praise request.
        like.performClick();
        Variable.SETTING_USER_TOKEN = "";
        zan.performClick();
        assertEquals(2, ShadowLog.getLogsForTag("LoginUtil").size());
        assertEquals(0, requests("dsp_praise"));
        assertFalse(like.isLiked());

        // Now a like tap sends /dsp_praise with type=1 and the count shows 1; the next sends
        // type=2 and the count returns to 0.
        like.performClick();
        assertTrue(TestSupport.idleUntil(like::isLiked));
        assertEquals(1, requests("/dsp_praise?", "id=102", "type=1"));
        assertEquals("1", count.getText().toString());
        like.performClick();
        assertTrue(TestSupport.idleUntil(() -> !like.isLiked()));
        assertEquals(1, requests("/dsp_praise?", "id=102", "type=2"));
        assertEquals("0", count.getText().toString());

        // A zan tap likes the video at once and a second leaves it liked; the total is still the
        // two requests above, checked without idling the looper first.
        zan.performClick();
        assertTrue(like.isLiked());
        zan.performClick();
        assertTrue(like.isLiked());
        assertEquals(2, requests("dsp_praise"));
    }

    @Test
    public void commentButtonOpensThePopWithThePlayingVideosCommentsPaged() {
        open(9);
        // Comments load in pages of five for the playing video, id 110; the wait also needs the
        // first avatar decoded into a BitmapDrawable, so server images have arrived.
        row().findViewById(R.id.short_video5_comment_layout).performClick();
        ShortVideo5CommentPop pop = field(page, "commentPop");
        assertTrue(pop.isShowing());
        RecyclerView rv = pop.getContentView().findViewById(R.id.short_video5_comment_rv);
        assertTrue(TestSupport.idleUntil(() -> rv.getAdapter().getItemCount() == 5 && rv.getChildCount() > 0
                && ((ImageView) rv.getChildAt(0).findViewById(R.id.comment_avatar)).getDrawable() instanceof BitmapDrawable));
        // The expected time is formatted here with the MM-dd HH:mm pattern and the JVM's default
        // zone rather than written as a literal.
        String time = new SimpleDateFormat("MM-dd HH:mm").format(new Date(1700049600000L));
        assertEquals(Arrays.asList("Ann", "Lovely view", time), TestSupport.texts(rv.getChildAt(0)));
        assertEquals(1, requests("/comment_list?", "id=110", "offset=0", "count=5"));
        // Scrolling the comment list past its end asks for offset=5 and adds one comment; the
        // row's comment count then reads 6.
        rv.scrollBy(0, 5000);
        assertTrue(TestSupport.idleUntil(() -> rv.getAdapter().getItemCount() == 6));
        assertEquals(1, requests("/comment_list?", "id=110", "offset=5"));
        assertEquals("6", ((TextView) row().findViewById(R.id.short_video5_comment_num_tv)).getText().toString());
    }

    @Test
    public void shareKeepsPlayingReleaseSignsInAndOpensCameraBackClosesLeavingPauses() {
        open(1);
        row().findViewById(R.id.short_video5_share_layout).performClick();
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith("http://news.example/v?vid=102&_hgOutLink=contribute/contributeDetail&id=102"));
        // After a share, an activity pause and resume leave playback running.
        controller.pause();
        assertTrue(player.isPlay());
        controller.resume();
        assertTrue(player.isPlay());

        View release = controller.get().findViewById(R.id.short_video4_release_iv);
        // Logged out, the release tap records one LoginUtil entry and still starts the camera page
        // for shortvideo5.
        release.performClick();
        assertEquals(1, ShadowLog.getLogsForTag("LoginUtil").size());
        Intent camera = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("ModShortVideoStyle5Camera", camera.getStringExtra("className"));
        assertEquals("shortvideo5", camera.getStringExtra("sign"));

        // With no share before it, pausing the activity pauses the player.
        controller.pause();
        assertFalse(player.isPlay());
        controller.get().findViewById(R.id.short_video4_back_iv).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aShareThatStopsThePageResumesOnReturnAndDestroyReleasesThePlayer() {
        open(1);
        row().findViewById(R.id.short_video5_share_layout).performClick();
        // Even a full stop and restart after sharing ends with the player playing again.
        controller.pause().stop().restart().resume();
        assertTrue(player.isPlay());
        // Destroying the page leaves the VideoView in the shadow's STOP state.
        controller.pause().stop().destroy();
        assertEquals(ShadowVideoView.STOP, shadowOf((VideoView) player.getChildAt(0)).getCurrentVideoState());
    }
}
