/*
 * Static helpers shared across the app: a FinalDb kept per application instance, a url-keyed cache
 * table, a main-looper Handler, url and text formatting, a network check, pixel scaling, and ad
 * and report calls.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.adhub.AdHub;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.DataConvertUtil;

import net.tsz.afinal.db.FinalDb;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class Util {
    /**
     * The database is recreated whenever BaseApplication.getInstance() returns a different object
     * than the one it was built for; the method is synchronized so concurrent first calls create
     * it once.
     */
    private static FinalDb finalDb;
    private static BaseApplication finalDbOwner;
    private static Handler handler;

    public static synchronized FinalDb getFinalDb() {
        if (finalDbOwner != BaseApplication.getInstance()) {
            finalDbOwner = BaseApplication.getInstance();
            finalDb = FinalDb.create(finalDbOwner, "news.db");
        }
        return finalDb;
    }

    /**
     * Created on the first call and bound to the main looper, so anything posted to it runs on the
     * UI thread.
     */
    public static Handler getHandler(Context context) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** The cached row stored under url, or null. */
    public static Object find(FinalDb fdb, Class<?> clazz, String url) {
        // Returns the first matching row; save keeps one row per url, so there is normally just
        // one.
        List<?> list = fdb.findAllByWhere(clazz, "url = ?", url);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Stores data under url, replacing an earlier row. */
    public static void save(FinalDb fdb, Class<?> clazz, String data, String url) {
        // Deleting first keeps find returning the newest data; save_time is milliseconds since the
        // epoch, stored as a string.
        fdb.deleteByWhere(clazz, "url = ?", url);
        DBListBean bean = new DBListBean();
        bean.setUrl(url);
        bean.setData(data);
        bean.setSave_time(String.valueOf(System.currentTimeMillis()));
        fdb.save(bean);
    }

    public static String enCodeUtf8(String value) throws UnsupportedEncodingException {
        // A null value is encoded as an empty string; UTF-8 is always supported on Java, so the
        // declared exception is not raised in practice.
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    /** The image address asked at the given size (0 keeps that side free). */
    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        if (isEmpty(url)) {
            return "";
        }
        // Example: "a.jpg?x=1" with 200 and 100 gives "a.jpg?x=1&width=200&height=100"; a blank or
        // "null" url gives "".
        return url + (url.contains("?") ? "&" : "?") + "width=" + width + "&height=" + height;
    }

    public static String getString(int id) {
        return BaseApplication.getInstance().getString(id);
    }

    /** The time with the given format; the year is left out when it is this year. */
    public static String getTimeHasNowYear(long timeMillis, String format) {
        // Example: "yyyy-MM-dd HH:mm" for a time in the current year becomes "MM-dd HH:mm"; both
        // years are read in the default time zone.
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            format = format.replace("yyyy-", "").replace("yyyy", "");
        }
        return DataConvertUtil.timestampToString(timeMillis, format);
    }

    public static TextView getNewTextView(Context context) {
        return new TextView(context);
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isEmpty(String value) {
        // Whitespace-only text and the literal string "null" also count as empty.
        return TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim()) || "null".equals(value);
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before truncating rounds to nearest for positive values: 10 dp at density 1.5
        // gives 15 px.
        return (int) (dp * Variable.DESITY + 0.5f);
    }

    public static int toDip(float dp) {
        return (int) (dp * Variable.DESITY + 0.5f);
    }

    /** A size from the 320-wide design, scaled to the screen width. */
    public static int parseSize320(int size) {
        // Multiplies before dividing in integer math: size 10 at width 1080 gives 10800 / 320 =
        // 33, truncated.
        return size * Variable.WIDTH / 320;
    }

    public static void AdHubClickEvent(Object response) {
        AdHub.onClick(response);
    }

    public static void customADStatistics(Context context, String type, String outlink, String adId, String title,
                                          String clktracker) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("outlink", outlink);
        map.put("ad_id", adId);
        map.put("title", title);
        map.put("clktracker", clktracker);
        HGLNewsReport.sendNewsReportWithDict(map);
    }

    public static void setText(TextView textView, String text) {
        if (textView != null) {
            // A null text is shown as empty.
            textView.setText(text == null ? "" : text);
        }
    }

    public static void setTextView(TextView textView, String text) {
        setText(textView, text);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
