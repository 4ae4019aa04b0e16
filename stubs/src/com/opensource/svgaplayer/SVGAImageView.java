// Stand-in for SVGAPlayer's SVGAImageView: an ImageView that "plays" the given animation without
// decoding it (no renderer here): while it plays it shows a plain translucent placeholder, cleared
// when it stops (as the player clears after stopping); each loop lasts LOOP_MILLIS, onRepeat between
// loops, onFinished after the set number of loops (0 = endless), reported to its SVGACallback on the
// main looper.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private static final long LOOP_MILLIS = 1500;
    /** Shown over the view while an animation plays. */
    private static final int PLACEHOLDER_COLOR = 0x66FF4081;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SVGAVideoEntity videoItem;
    private SVGACallback callback;
    private int loops;
    private int playedLoops;
    private boolean animating;

    /**
     * Only onRepeat and onFinished are reported in this stub; the player also calls onStep on each
     * frame, which never happens here.
     */
    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            playedLoops++;
            if (loops > 0 && playedLoops >= loops) {
                animating = false;
                setImageDrawable(null);
                if (callback != null) {
                    callback.onFinished();
                }
            } else {
                if (callback != null) {
                    callback.onRepeat();
                }
                handler.postDelayed(this, LOOP_MILLIS);
            }
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    /** With andPlay, plays the video item from that frame on; otherwise stops there. */
    public void stepToFrame(int frame, boolean andPlay) {
        handler.removeCallbacks(loopEnd);
        animating = false;
        setImageDrawable(null);
        if (andPlay && videoItem != null) {
            playedLoops = 0;
            animating = true;
            setImageDrawable(new ColorDrawable(PLACEHOLDER_COLOR));
            handler.postDelayed(loopEnd, LOOP_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(loopEnd);
        animating = false;
        setImageDrawable(null);
    }
}
