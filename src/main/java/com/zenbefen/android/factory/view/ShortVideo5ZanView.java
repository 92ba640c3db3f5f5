/*
 * Makes a TextView tappable and forwards each tap to its IZanLayoutClickListener's zanActionNext.
 * While no listener is set, taps do nothing.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** The "I like" area of the detail page: a tap calls zanActionNext. */
public class ShortVideo5ZanView extends TextView {
    private IZanLayoutClickListener listener;

    public ShortVideo5ZanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.zanActionNext();
                }
            }
        });
    }

    public void setZanLayoutClickListener(IZanLayoutClickListener listener) {
        this.listener = listener;
    }

    public interface IZanLayoutClickListener {
        void zanActionNext();
    }
}
