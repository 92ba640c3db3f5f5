package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

/** Full-screen short-video player around the platform VideoView, with a cover shown until playback starts. */
public class ShortVideo5Player extends FrameLayout {
    private final VideoView videoView;
    private final ImageView thumbView;
    private String url;
    /** Old index minus new index of the last setVideoUrl (0 for a first start). */
    private int hint;
    private String lastUrl;
    private String nextUrl;

    public ShortVideo5Player(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbView = new ImageView(context);
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                thumbView.setVisibility(View.GONE);
            }
        });
    }

    public void setVideoLayoutData(int width, int height) {
        videoView.setLayoutParams(new LayoutParams(width > 0 ? width : LayoutParams.MATCH_PARENT,
                height > 0 ? height : LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setThumlData(Drawable drawable) {
        thumbView.setImageDrawable(drawable);
        thumbView.setVisibility(View.VISIBLE);
    }

    /** The hint tells from where the new url comes: -1 the next item, 1 the previous one, 0 a fresh start. */
    public void setVideoUrl(String url, int hint) {
        this.url = TextUtils.isEmpty(url) ? null : url;
        this.hint = hint;
        if (this.url != null) {
            videoView.setVideoPath(url);
        }
    }

    /** Keeps the neighbours' urls so that a swipe to them can be prepared. */
    public void setPrepared(String last, String next) {
        lastUrl = last;
        nextUrl = next;
    }

    public void play() {
        if (url != null) {
            videoView.start();
        }
    }

    public boolean isPlay() {
        return videoView.isPlaying();
    }

    public void onPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public void onResume() {
        if (url != null && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    public void resetState() {
        videoView.stopPlayback();
        thumbView.setVisibility(View.VISIBLE);
    }

    public void onDestroy() {
        videoView.stopPlayback();
        url = null;
    }
}
