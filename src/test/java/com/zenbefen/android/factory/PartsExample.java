/*
 * Builds the same three kinds of list that PartsTest checks and prints each laid-out row's class,
 * texts and picture names to standard output, without asserting anything. It reuses PartsTest's
 * builders and layout helpers, starts the content server first so pictures are requested from it,
 * and stops the server when printRows finishes.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.PartsTest.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.adapter.SpecialDetailAdapter;
import com.zenbefen.android.factory.adapter.UserCenter20BlockSubModuleAdapter;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.mixlist.ItemView68;
import com.zenbefen.android.factory.views.mixlist.ItemView90;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Example (kept out of the normal test run): the special-topic and user-centre adapters and item views 68
 * and 90, each in a list under Robolectric, fed from a few inline items with pictures from the content
 * server; prints what the rows show.
 * Run: mvn -q -B test -Dtest=PartsExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class PartsExample {

    /**
     * Prints only rows the list has laid out as children, which show() arranges to be every row.
     */
    static void print(String title, AbsListView list) {
        System.out.println("== " + title);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            List<String> pictures = new ArrayList<>();
            for (ImageView picture : pictures(row, new ArrayList<>())) {
                // Cuts the loader's URL tag down to a file name, so ".../img/s1.png?width=300"
                // prints as "s1.png". Repeats of the same name within a row are printed once.
                String name = picture.getTag(R.id.image_loader_url).toString().replaceAll(".*/img/|\\?.*", "");
                if (!pictures.contains(name)) {
                    pictures.add(name);
                }
            }
            System.out.println("  row " + i + " " + row.getClass().getSimpleName() + ": " + TestSupport.texts(row)
                    + (pictures.isEmpty() ? "" : " pictures " + pictures));
        }
    }

    @Test
    public void printRows() throws Exception {
        TestSupport.startServer();
        Activity activity = Robolectric.setupActivity(Activity.class);

        // Headers interleave with topic rows. The last row's empty cssid shows which view the
        // adapter falls back to.
        SpecialDetailAdapter special = new SpecialDetailAdapter(activity, 2, "special1", null, Util.getFinalDb(), "android");
        special.appendData(new ArrayList<>(Arrays.asList(header("Election week", "c1", "8", 3),
                special("9", "s1", "Polls open at dawn", "news"), special("23", "s2", "Turnout in pictures", "tuji"),
                header("Sport", "c2", "2", 2), special("10", "s3", "Final goes to extra time", "news"),
                special("", "s4", "Row with no cssid", "news"))));
        print("special1 (SpecialDetailAdapter)", show(activity, new ListView(activity), special));

        UserCenter20BlockSubModuleAdapter user = new UserCenter20BlockSubModuleAdapter(activity, "usercenter20");
        user.appendData(Arrays.asList(module("mixlist5", "My news"), module("shortvideo5", "Videos"), module("special1", "")));
        GridView grid = new GridView(activity);
        grid.setNumColumns(3);
        print("usercenter20 (UserCenter20BlockSubModuleAdapter)", show(activity, grid, user));

        ItemBaseBean clip = item(new ItemBaseBean(), "v1", "Harbour at night", "vod");
        // The duration is in milliseconds. 3725000 is 3725 s, which is 1 h 2 min 5 s.
        clip.setDuration("3725000");
        final List<ItemBaseBean> news = Arrays.asList(clip, gallery());
        print("news (ItemView68, ItemView90)", show(activity, new ListView(activity), new BaseAdapter() {
            public int getCount() {
                return news.size();
            }

            public Object getItem(int position) {
                return news.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // Each call builds a new view, with position 0 as ItemView68 and position 1 as
                // ItemView90, so there is no recycling between the two.
                BaseItemView view = position == 0 ? new ItemView68(activity) : new ItemView90(activity);
                ListViewHolder holder = bind(view, "news");
                view.setData(holder, news.get(position));
                return view;
            }
        }));
        TestSupport.stopServer();
    }
}
