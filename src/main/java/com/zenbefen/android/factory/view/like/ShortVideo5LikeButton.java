/*
 * Shows a like state and reports taps on the button. It does not flip its own state. A tap calls
 * liked or unLiked on the listener according to the current state. The listener, or other code,
 * then calls setLiked or updateState, which stores the flag and shows it through the selected
 * state of the selector drawable.
 */
package com.zenbefen.android.factory.view.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.zenbefen.android.factory.modshortvideostyle5.R;

/** Like button: a tap reports liked/unLiked by the current state; the state changes only through setLiked/updateState. */
public class ShortVideo5LikeButton extends ImageView implements View.OnClickListener {
    private boolean liked;
    private OnShortVideo5LikeListener listener;

    public ShortVideo5LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setImageResource(R.drawable.short_video5_like_selector);
    }

    public void setOnLikeListener(OnShortVideo5LikeListener listener) {
        this.listener = listener;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        // The selected state picks the image from the selector drawable set in the constructor.
        setSelected(liked);
    }

    public void updateState(boolean liked) {
        setLiked(liked);
    }

    public boolean isLiked() {
        return liked;
    }

    public void animOfLike() {
        // Scales up to 1.4 times around the centre in 150 ms and back again, through one reversed
        // repeat, which makes 300 ms in all.
        ScaleAnimation anim = new ScaleAnimation(1f, 1.4f, 1f, 1.4f, getWidth() / 2f, getHeight() / 2f);
        anim.setDuration(150);
        anim.setRepeatCount(1);
        anim.setRepeatMode(ScaleAnimation.REVERSE);
        startAnimation(anim);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, a tap has no effect, not even on the state.
        if (listener == null) {
            return;
        }
        if (liked) {
            listener.unLiked(this);
        } else {
            listener.liked(this);
        }
    }
}
