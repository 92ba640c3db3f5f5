/*
 * Shows one video's comments in a popup three fifths of the screen tall and loads them page by
 * page. initParams must run first: it stores the video id, the request helper and the module's api
 * map, then asks for the first page. Each request sends the adapter's item count as offset and
 * PAGE as count, and the reply is parsed into CommentBean items that are appended to the list. The
 * loading and hasMore flags are shared by the scroll listener and the response callbacks. They
 * allow only one request at a time and stop paging after a short page.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModShortVideo5CommentListAdapter;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ShortVideo5Bean;
import com.zenbefen.android.factory.modshortvideostyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Bottom popup listing the comments of one short video, loading more at the end of the list. */
public class ShortVideo5CommentPop extends android.widget.PopupWindow {
    /**
     * Page size, and also the test for the last page: a reply with fewer items than this ends
     * paging.
     */
    private static final int PAGE = 5;
    private final Context context;
    private final ModShortVideo5CommentListAdapter adapter;
    private Map<String, String> apiData;
    private DataRequestUtil dataRequestUtil;
    private String videoId;
    /**
     * True from the moment a request is sent until its success or error callback runs.
     */
    private boolean loading;
    private boolean hasMore = true;

    public ShortVideo5CommentPop(Context context) {
        // Height example: with Variable.HEIGHT 1920 the popup is 1920 * 3 / 5 = 1152 px tall, and
        // while HEIGHT is still 0 it wraps its content; the last argument makes the popup
        // focusable.
        super(LayoutInflater.from(context).inflate(R.layout.short_video5_comment_pop_layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, Variable.HEIGHT > 0 ? Variable.HEIGHT * 3 / 5 : ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        // A fully transparent background drawable, set together with outside-touchable so that a
        // tap outside the popup dismisses it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View root = getContentView();
        root.findViewById(R.id.short_video5_comment_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView rv = root.findViewById(R.id.short_video5_comment_rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ModShortVideo5CommentListAdapter(context);
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The list cannot scroll further down, so its end is on screen; this fires on
                // every scroll step there, and load drops the repeats.
                if (!recyclerView.canScrollVertically(1)) {
                    load();
                }
            }
        });
    }

    public void initParams(ShortVideo5Bean bean, String sign, DataRequestUtil dataRequestUtil) {
        this.videoId = bean.getId();
        this.dataRequestUtil = dataRequestUtil;
        apiData = ConfigureUtils.toMap(ConfigureUtils.getModuleData(sign).get("api"));
        load();
    }

    private void load() {
        // No second request while one is outstanding, none after the last page, and none before
        // initParams has set the video id.
        if (loading || !hasMore || videoId == null) {
            return;
        }
        loading = true;
        Map<String, String> map = new HashMap<>();
        map.put("id", videoId);
        // The offset is the number of comments already shown, e.g. after two full pages of 5 the
        // next request starts at offset 10.
        map.put("offset", "" + adapter.getItemCount());
        map.put("count", "" + PAGE);
        dataRequestUtil.request(ConfigureUtils.getUrl(apiData, "comment_list", map), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                loading = false;
                // A reply that fails validation counts as an empty page, so it also ends paging.
                ArrayList<CommentBean> list = ValidateHelper.isHogeValidData(context, json, false) ? parse(json) : new ArrayList<CommentBean>();
                // E.g. a reply of 5 items keeps paging and a reply of 3 ends it.
                hasMore = list.size() >= PAGE;
                adapter.appendData(list);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Only the flag is cleared, so the next scroll to the end asks again for the same
                // offset.
                loading = false;
            }
        });
    }

    /**
     * Expects a JSON array of comment objects, and optString turns missing fields into empty
     * strings; on malformed input, the items parsed before the error are still returned.
     */
    private static ArrayList<CommentBean> parse(String json) {
        ArrayList<CommentBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                CommentBean bean = new CommentBean();
                bean.setAvatar(o.optString("avatar"));
                bean.setNickName(o.optString("nick_name"));
                bean.setContent(o.optString("content"));
                bean.setPubTime(o.optString("pub_time"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
