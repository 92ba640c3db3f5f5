package com.zenbefen.android.factory.constant;

public class ShortVideoStyle5Constant {
    /** Hides the collection (like) parts of the detail page; set from the module's attrs. */
    public static boolean isHiddenCollection;
}
