package com.zenbefen.android.factory.variable;

/**
 * App-wide runtime values: screen size and density (set at start), page size, user token and share links.
 */
public class Variable {
    public static int WIDTH;
    public static int HEIGHT;
    public static float DESITY = 1;
    public static int BARHEIGHT;
    public static int MAIN_COLOR = 0xffe0393e;
    public static int DEFAULT_COUNT = 10;
    public static long DYNAMIC_TAB_DELAY = 500;
    public static boolean IS_OPEN_ADHUB = false;
    /** Empty while logged out. */
    public static String SETTING_USER_TOKEN = "";
    public static String SHARE_Default_Link = "";
    public static String SHARE_URL_DEFAULT = "";
    public static String InterceptSystemBackSign;
}
