// Plain stand-in for the Youku player SDK's YoukuPlayerView, an outside video renderer that can't
// be had here. It plays nothing: a video runs as an empty one, from position 0 straight to its end,
// reported to the listener on the main looper. It has no controls, so it never goes full screen.
package com.youku.player.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.youku.player.VideoDefinition;

public class YoukuPlayerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerListener listener;

    public YoukuPlayerView(Context context) {
        super(context);
    }

    public YoukuPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachActivity(Activity activity) {
    }

    public void setPreferVideoDefinition(VideoDefinition definition) {
    }

    public void setPlayerListener(PlayerListener l) {
        listener = l;
    }

    public void playYoukuVideo(String vid) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.OnCurrentPositionChanged(0);
                    listener.onComplete();
                }
            }
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /** Drops what is still to be reported. */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isFullScreen() {
        return false;
    }

    public void goSmallScreen() {
    }
}
