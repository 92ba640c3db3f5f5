/*
 * Builds slider header components through CompUtil on Robolectric's main looper and checks their
 * automatic paging. slider feeds a module's slider n beans, padded as the mix list pads slides,
 * and step advances virtual time by whole PAGE_INTERVALs. The tests then read the shown title, the
 * counter and date texts, and which dot bears the module's on colour. They cover the wrap through
 * the padding pages, halting by a stop call, by touch and by destroy, and the one-slide and
 * zero-slide cases.
 */
package com.zenbefen.android.factory.comp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SliderTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Positions setImages asks the callback to load, in order.
     */
    private final List<Integer> loaded = new ArrayList<>();

    /** Feeds n slides the way the mix-list page does: items and titles padded, count n. */
    private SliderImageViewBase slider(String sign, int n) {
        Map<String, String> md = ConfigureUtils.getModuleData(sign);
        SliderImageViewBase s = CompUtil.getSliderImage(ctx, md);
        List<NewsBean> items = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            NewsBean b = new NewsBean();
            b.setTitle("T" + i);
            b.setPublish_time("2024-01-0" + (i + 1));
            items.add(b);
        }
        if (n > 1) {
            // For n > 1 the last bean goes in front, and after that insert index 1 is the first
            // real bean, which goes to the end: n=3 gives T2,T0,T1,T2,T0.
            items.add(0, items.get(n - 1));
            items.add(items.get(1));
        }
        List<String> titles = new ArrayList<>();
        for (NewsBean b : items) {
            titles.add(b.getTitle());
        }
        s.setAttr(ctx, md, 720, 400);
        s.setPageIndicator(0);
        s.setTitles(titles);
        s.setHeadItems(items);
        // setImages gets the real count n, not the padded size; loaded shows which positions it
        // asks for.
        s.setImages(n, (pos, item) -> loaded.add(pos));
        s.show(ctx);
        return s;
    }

    private static void step(int times) {
        // Each unit is one paging interval of virtual time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SliderImageViewBase.PAGE_INTERVAL * times));
    }

    /** Robolectric's ShadowViewAnimator keeps its own shown index, so setText always fills getNextView(). */
    private static String title(View s) {
        return ((TextView) ((TextSwitcher) s.findViewById(R.id.slider_title)).getNextView()).getText().toString();
    }

    private static String text(View s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    private static ViewGroup dots(View s) {
        return s.findViewById(R.id.indicator_layout);
    }

    /** The index of the dot drawn in the module's "on" colour. */
    private static int selectedDot(View s) {
        String onColor = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData("mixlist5"), "attrs/CompSlider/onColor", "");
        int on = Color.parseColor(onColor), found = -1;
        for (int i = 0; i < dots(s).getChildCount(); i++) {
            GradientDrawable d = (GradientDrawable) dots(s).getChildAt(i).getBackground();
            // A dot matching the on colour is taken, and a second match fails the test; -1 means
            // no dot matched.
            if (d.getColor().getDefaultColor() == on) {
                assertEquals("one selected dot", -1, found);
                found = i;
            }
        }
        return found;
    }

    @Test
    public void style14PagesByItselfAndWrapsThroughPadding() {
        SliderImageViewBase s = slider("mixlist5", 3);
        assertEquals(CompSliderStyle14View.class, s.getClass());
        // Three slides give five pages, each loaded once, but only three dots.
        assertEquals(List.of(0, 1, 2, 3, 4), loaded);
        assertEquals(3, dots(s).getChildCount());
        assertEquals("T0", title(s));
        assertEquals(0, selectedDot(s));

        step(1);
        assertEquals("T1", title(s));
        assertEquals(1, selectedDot(s));
        assertEquals(1, s.getCurrentPos());

        // Two more turns pass T2 and land on the end padding page, which shows T0 and reports
        // position 0.
        step(2);
        assertEquals("T0", title(s));
        assertEquals(0, selectedDot(s));
        assertEquals(0, s.getCurrentPos());
        step(1);
        assertEquals("padding page left for the real one, paging goes on", "T1", title(s));
    }

    @Test
    public void stopTouchAndDestroyHaltPaging() {
        SliderImageViewBase s = slider("mixlist5", 3);
        // While stopped, three intervals pass without a turn.
        s.setPageStop();
        step(3);
        assertEquals("T0", title(s));

        s.setPageStart(ctx);
        View pager = s.findViewById(R.id.slider_view_pager);
        // A held finger keeps the page for two intervals; after release, one interval later T1
        // shows.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        step(2);
        assertEquals("held while touched", "T0", title(s));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        step(1);
        assertEquals("T1", title(s));

        // After destoryView, setPageStart no longer restarts paging.
        s.destoryView();
        s.setPageStart(ctx);
        step(3);
        assertEquals("T1", title(s));
    }

    @Test
    public void style26ShowsCounterAndDate() {
        SliderImageViewBase s = slider("mixlist5col", 3);
        // The mixlist5col module gives style 26, with a page counter and the bean's publish_time
        // as the date.
        assertEquals(CompSliderStyle26View.class, s.getClass());
        assertEquals("1", text(s, R.id.slider_num_page));
        assertEquals("/3", text(s, R.id.slider_num_count));
        assertEquals("2024-01-01", text(s, R.id.title_time));
        assertEquals("T0", title(s));
        step(1);
        assertEquals("2", text(s, R.id.slider_num_page));
        assertEquals("2024-01-02", text(s, R.id.title_time));
        // After one turn dot 0 is no longer selected and must be back to the width of dot 2, which
        // never was selected.
        assertEquals("the earlier dot shrinks back", dots(s).getChildAt(2).getLayoutParams().width,
                dots(s).getChildAt(0).getLayoutParams().width);
    }

    @Test
    public void oneSlideHasNoDotsNorPagingAndNoneShowsNothing() {
        // One slide: one load, no dots and no paging.
        SliderImageViewBase one = slider("mixlist5", 1);
        assertEquals(List.of(0), loaded);
        assertEquals(0, dots(one).getChildCount());
        assertEquals(View.GONE, dots(one).getVisibility());
        assertEquals("T0", title(one));
        step(2);
        assertEquals("T0", title(one));
        assertEquals(0, one.getCurrentPos());

        loaded.clear();
        // Zero slides: two padding pages are still loaded, yet there are no dots, the title is
        // empty and there is no paging.
        SliderImageViewBase none = slider("mixlist5", 0);
        assertEquals("0 slides still get the two padding pages", List.of(0, 1), loaded);
        assertEquals(0, dots(none).getChildCount());
        assertEquals("", title(none));
        step(2);
        assertEquals(0, none.getCurrentPos());
    }
}
