/*
 * init reads the whole asset into memory, parses it once and fills the static fields; any
 * exception is logged and keeps whatever was filled before it. Modules are indexed by their "sign"
 * value, and firstSign holds the first non-null sign in file order. The getMulti readers walk a
 * slash path by reparsing each nested JSON text with toMap, and the number, float and colour
 * readers are built on that walk. getUrl appends query parameters to a stored address.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The app's settings, read from assets/config.json at start: the global map (its "attrs", ...), list styles, the
 * main UI and the modules. Values are strings; nested objects stay as their JSON text and are walked by "a/b/c" paths.
 */
public class ConfigureUtils {
    public static Map<String, String> config_map = new HashMap<>();
    public static Map<String, String> list_style_map = new HashMap<>();
    public static MainUI mainUI;
    private static final Map<String, Map<String, String>> modules = new HashMap<>();
    private static String firstSign;

    public static void init(Context context) {
        try (InputStream in = context.getAssets().open("config.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read reports end of stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // Decoded explicitly as UTF-8, not with the platform default.
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            // Keeps every top-level key; nested objects become JSON text for getMultiValue to walk
            // later.
            config_map = toMap(json.toString());
            list_style_map = toMap(json.optString("list_style"));
            String ui = json.optString("mainUI");
            // Reset first so an absent or unknown name leaves null; the name must match a constant
            // exactly, e.g. "tabbed".
            mainUI = null;
            for (MainUI value : MainUI.values()) {
                if (value.name().equals(ui)) {
                    mainUI = value;
                }
            }
            // Cleared so a second init does not keep modules from the first.
            modules.clear();
            firstSign = null;
            JSONArray array = json.optJSONArray("modules");
            for (int i = 0; array != null && i < array.length(); i++) {
                Map<String, String> module = toMap(array.getJSONObject(i).toString());
                // A later module with the same sign replaces the earlier one; a module without
                // "sign" is stored under the null key and does not set firstSign.
                modules.put(module.get("sign"), module);
                if (firstSign == null) {
                    firstSign = module.get("sign");
                }
            }
        } catch (Exception e) {
            LogUtil.d("config.json: " + e);
        }
    }

    public static String getFirstSign() {
        return firstSign;
    }

    public static Map<String, String> getModuleData(String sign) {
        Map<String, String> module = modules.get(sign);
        // An unknown sign gives a fresh empty map rather than null; anything written to it is not
        // kept.
        return module == null ? new HashMap<String, String>() : module;
    }

    public static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // JSON null becomes ""; numbers, booleans, arrays and objects are stored as their
                // text.
                map.put(key, object.isNull(key) ? "" : object.get(key).toString());
            }
        } catch (Exception e) {
            // Malformed text fails in the constructor, so the map comes back empty.
            LogUtil.d("toMap: " + e);
        }
        return map;
    }

    public static String getMultiValue(Map<String, String> map, String path, String def) {
        if (map == null || path == null) {
            return def;
        }
        // e.g. "attrs/colors/main" reads attrs, parses its text, reads colors, parses that, then
        // reads main.
        String[] keys = path.split("/");
        String value = null;
        for (int i = 0; i < keys.length; i++) {
            value = map.get(keys[i]);
            if (value == null) {
                // A missing key at any step yields def.
                return def;
            }
            if (i < keys.length - 1) {
                map = toMap(value);
            }
        }
        // An empty final value counts as missing, so "" also returns def.
        return TextUtils.isEmpty(value) ? def : value;
    }

    public static int getMultiNum(Map<String, String> map, String path, int def) {
        // null is passed as the path default, so the fallback to def is left to
        // ConvertUtils.toInt.
        return ConvertUtils.toInt(getMultiValue(map, path, null), def);
    }

    public static float getMultiFloatNum(Map<String, String> map, String path, float def) {
        return ConvertUtils.toFloat(getMultiValue(map, path, null), def);
    }

    /** The module's colour at key, else the global colour at mainKey, else def. */
    public static int getMultiColorByMain(Map<String, String> module, Map<String, String> main, String key,
                                          String mainKey, String def) {
        // null as default lets a missing or empty module value fall through to the global one.
        String color = getMultiValue(module, key, null);
        if (color == null) {
            color = getMultiValue(main, mainKey, def);
        }
        return ColorUtil.getColor(color);
    }

    public static String getUrl(Map<String, String> api, String key) {
        return getUrl(api, key, null);
    }

    /** The module's API address under key, with each param appended as "&k=v". */
    public static String getUrl(Map<String, String> api, String key, Map<String, String> params) {
        // A missing map or key starts from "". Each parameter is prefixed with '&', values are not
        // URL-encoded, and null values become empty; e.g. "x?a=1" with {b: 2} gives "x?a=1&b=2".
        StringBuilder url = new StringBuilder(api == null || api.get(key) == null ? "" : api.get(key));
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url.append('&').append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return url.toString();
    }
}
