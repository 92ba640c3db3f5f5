/*
 * Extends the pager snap helper so that each time scrolling comes to rest, the item it snapped to
 * is reported through onPageChangedListener. attachToRecyclerView runs the base setup first and
 * then adds the scroll listener. Passing null detaches and adds no listener.
 */
package com.zenbefen.android.factory.view.help;

import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/** One item per screen; reports the item that settles. */
public class ShortVideo5SnapHelper extends PagerSnapHelper {
    private onPageChangedListener listener;

    public void setOnPageChangedListener(onPageChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE || listener == null) {
                    return;
                }
                View view = findSnapView(rv.getLayoutManager());
                // No snapped view, or a view without a bound adapter position, gives NO_POSITION,
                // and then nothing is reported.
                int pos = view == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(view);
                if (pos != RecyclerView.NO_POSITION) {
                    // Both callbacks run for each settle, getPosition first, even when the page at
                    // rest is the same as before.
                    listener.getPosition(pos);
                    listener.next(view, pos);
                }
            }
        });
    }

    public interface onPageChangedListener {
        void next(View view, int pos);

        void getPosition(int pos);
    }
}
