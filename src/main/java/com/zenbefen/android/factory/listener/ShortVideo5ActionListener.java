/*
 * Callbacks for a short video's comment action, which passes the item, and its share action.
 */
package com.zenbefen.android.factory.listener;

import com.zenbefen.android.factory.bean.ShortVideo5Bean;

public interface ShortVideo5ActionListener {
    void onComment(ShortVideo5Bean bean);

    void onShare();
}
