/*
 * Builds a black FrameLayout with a VideoView that fills it, a white title strip along the top and
 * a white full-screen toggle in the bottom end corner. play records the url and starts it; pause
 * and stop save the current position, and resume reloads the same url, seeks there and starts
 * again. Each tap on the toggle flips verticalFull, swaps the label and passes the new state to
 * the registered listener.
 */
package com.zenbefen.android.factory.list.recycler;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.modshortvideostyle5.R;

/** The floating list player: a platform VideoView with the title on top and a full-screen switch. */
public class ListVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private final TextView titleView;
    private final TextView fullView;
    private VideoOrientationPortraitFullListener verticalFullListener;
    private String url;
    private boolean paused;
    private boolean verticalFull;
    /**
     * Position in milliseconds saved by pause; resume seeks back to it.
     */
    private int pausedAt;

    public ListVideoPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        fullView = new TextView(context);
        fullView.setTextColor(Color.WHITE);
        fullView.setText(R.string.video_full);
        fullView.setPadding(20, 20, 20, 20);
        fullView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                verticalFull = !verticalFull;
                fullView.setText(verticalFull ? R.string.video_full_exit : R.string.video_full);
                if (verticalFullListener != null) verticalFullListener.verticalFull(verticalFull);
            }
        });
        addView(fullView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void setVideoVerticalFullListener(VideoOrientationPortraitFullListener listener) {
        verticalFullListener = listener;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void play(String url) {
        this.url = url;
        paused = false;
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    public void pause() {
        // Before play or after release there is no url, so nothing happens; a second pause returns
        // early so the first saved position is kept.
        if (url == null || paused) return;
        pausedAt = videoView.getCurrentPosition();
        videoView.pause();
        paused = true;
    }

    public void stop() {
        if (url == null) return;
        // Pausing first saves the position before stopPlayback; if the player was already paused,
        // the earlier position stands.
        pause();
        videoView.stopPlayback();
    }

    /** Goes on from where pause or stop left off. */
    public void resume() {
        if (url == null || !paused) return;
        paused = false;
        // The URI is set again because stop may have called stopPlayback; after a plain pause this
        // reloads the stream as well.
        videoView.setVideoURI(Uri.parse(url));
        videoView.seekTo(pausedAt);
        videoView.start();
    }

    public void release() {
        videoView.stopPlayback();
        // With url cleared, pause, stop and resume all return early until play is called again.
        url = null;
    }
}
