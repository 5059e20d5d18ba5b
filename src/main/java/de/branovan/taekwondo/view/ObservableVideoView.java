/*
 * Wraps VideoView so that one PlaybackListener hears about starts, pauses and seeks, each reported
 * after the underlying call has run. start also records in startOffset how far the position moved
 * back while starting. A listener is optional; without one, notification is simply skipped.
 */
package de.branovan.taekwondo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public final class ObservableVideoView extends VideoView {

    public int startOffset;

    private PlaybackListener listener;

    public ObservableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void start() {
        // Example: a position of 5000 before start and 4800 after gives a startOffset of 200. A
        // position of 0 after start forces the offset to 0 instead of the full previous position.
        int current = getCurrentPosition();
        super.start();

        int next = getCurrentPosition();
        if (next == 0) {
            startOffset = 0;
        } else {
            startOffset = current - next;
        }

        if (listener != null) {
            listener.onResume();
        }
    }

    @Override
    public void pause() {
        super.pause();

        if (listener != null) {
            listener.onPause();
        }
    }

    @Override
    public void seekTo(int millis) {
        super.seekTo(millis);

        if (listener != null) {
            listener.onSeek();
        }
    }

    /**
     * Only one listener is kept. A new call replaces it, and passing null turns notification off.
     */
    public void setVideoViewListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public interface PlaybackListener {
        /**
         * Called when playback is paused.
         */
        void onPause();

        /**
         * Called when playback is resumed.
         */
        void onResume();

        /**
         * Called after the playback position was changed.
         */
        void onSeek();
    }

}
