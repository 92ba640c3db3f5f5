// Stand-in for com.andview.refreshview.listener.RecyclerHeaderMoveListener (XRefreshView library, not available here).
package com.andview.refreshview.listener;

/** Told each time the pull header moves the content: offsetY is the new offset, deltaY the change. */
public interface RecyclerHeaderMoveListener {
    void onHeaderMove(int offsetY, int deltaY);
}
