/*
 * join builds a link in this format and goTo takes one apart. An http or https outlink opens a
 * VIEW intent; otherwise the link, or the outlink when the link is empty, is parsed as a URI path
 * and query into sign, class name and string arguments. Every in-app target is DetailActivity,
 * given the sign, class name and an argument bundle, while goShareActivity opens a text chooser.
 * start adds NEW_TASK when the context is not an Activity, which Android requires for starting an
 * activity from outside one.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.DetailActivity;

import java.util.Map;

/**
 * In-app navigation. A link is "sign", "sign/ClassName" or either with "?k=v&..." params; a link to an
 * item (an "id" param) and no class name opens the module's Detail page.
 */
public class Go2Util {

    public static String join(String sign, String className, Map<String, String> params) {
        StringBuilder link = new StringBuilder(sign == null ? "" : sign);
        if (!TextUtils.isEmpty(className)) {
            link.append('/').append(className);
        }
        if (params != null && !params.isEmpty()) {
            char separator = '?';
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Only values are encoded and keys go in as given; e.g. sign "news", class "List"
                // and {id: "a b"} give "news/List?id=a%20b".
                link.append(separator).append(entry.getKey()).append('=')
                        .append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
                separator = '&';
            }
        }
        return link.toString();
    }

    public static void goTo(Context context, String link, String outlink, String title, Bundle bundle) {
        // Only web addresses leave the app; any other outlink is handled as an in-app link.
        if (!TextUtils.isEmpty(outlink) && (outlink.startsWith("http://") || outlink.startsWith("https://"))) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(outlink)));
            return;
        }
        if (TextUtils.isEmpty(link)) {
            link = outlink == null ? "" : outlink;
        }
        // A fixed scheme and host let Uri split the link into segments and parameters; e.g.
        // "news?id=7" gives sign "news", no class name and id "7".
        Uri uri = Uri.parse("link://host/" + link);
        String sign = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        String className = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "";
        Bundle args = new Bundle();
        // For a repeated key, getQueryParameter keeps only the first value, already decoded.
        for (String key : uri.getQueryParameterNames()) {
            args.putString(key, uri.getQueryParameter(key));
        }
        // e.g. "news?id=7" opens className "Detail".
        if (TextUtils.isEmpty(className) && args.containsKey("id")) {
            className = "Detail";
        }
        // Title and then the caller's bundle are added last, so they override parsed parameters of
        // the same name.
        if (!TextUtils.isEmpty(title)) {
            args.putString("title", title);
        }
        if (bundle != null) {
            args.putAll(bundle);
        }
        startDetailActivity(context, sign, className, null, args);
    }

    /**
     * The sign and class name go in as extras, with null className sent as "", and the bundle, if
     * given, under "extra".
     */
    public static void startDetailActivity(Context context, String sign, String className, Object extra,
                                           Bundle bundle) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("sign", sign);
        intent.putExtra("className", className == null ? "" : className);
        if (bundle != null) {
            intent.putExtra("extra", bundle);
        }
        start(context, intent);
    }

    /** The system share sheet with the title and the content url of the bundle. */
    public static void goShareActivity(Context context, String sign, Bundle bundle, Object extra) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        String title = bundle == null ? "" : bundle.getString("title", "");
        String url = bundle == null ? "" : bundle.getString("content_url", "");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        // The text is the title alone when there is no url, otherwise the title, a space and the
        // url.
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) ? title : title + " " + url);
        start(context, Intent.createChooser(send, title));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
