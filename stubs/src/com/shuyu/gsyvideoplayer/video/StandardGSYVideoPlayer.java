// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (no media playback on the JVM): a frame with
// the cover image, a title bar with back button, a play/pause button and a full-screen button.
// "Playing" only changes the state shown; the full-screen button opens the same video in a
// full-screen dialog.
package com.shuyu.gsyvideoplayer.video;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class StandardGSYVideoPlayer extends FrameLayout {
    private static final int STATE_NORMAL = 0;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 5;

    private final FrameLayout thumbContainer;
    private final TextView backButton;
    private final TextView titleTextView;
    private final TextView startButton;
    private final TextView fullscreenButton;

    private String url;
    private String title;
    private View thumbImageView;
    private int state = STATE_NORMAL;
    private boolean touchWiget = true;
    private String playTag = "";
    private int playPosition = -22;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = label(context, "返回");
        titleTextView = label(context, "");
        topBar.addView(backButton);
        topBar.addView(titleTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        startButton = label(context, "");
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_PLAYING) {
                    onVideoPause();
                } else {
                    startPlay();
                }
            }
        });

        fullscreenButton = label(context, "全屏");
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        showState();
    }

    private static TextView label(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0x66000000);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        return textView;
    }

    /** The video to show; cacheWithPlay is about caching the stream while playing. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay is ignored and no media is opened; the url is only checked for being
        // non-empty when play is tapped.
        this.url = url;
        this.title = title;
        titleTextView.setText(title == null ? "" : title);
        state = STATE_NORMAL;
        showState();
        return true;
    }

    public TextView getBackButton() {
        return backButton;
    }

    public TextView getFullscreenButton() {
        return fullscreenButton;
    }

    /** Shown until the video plays. */
    public void setThumbImageView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        thumbContainer.removeAllViews();
        thumbImageView = view;
        thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showState();
    }

    /** Whether swipes seek and change volume/brightness (no gestures in this stand-in). */
    public void setIsTouchWiget(boolean isTouchWiget) {
        this.touchWiget = isTouchWiget;
    }

    /** The list tag and position that tell this player apart from others in a list. */
    public void setPlayTag(String playTag) {
        // playTag and playPosition are only stored here; nothing in this stub reads them back.
        this.playTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    /** Opens the same video in a full-screen dialog; its back button closes it. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        StandardGSYVideoPlayer fullPlayer = new StandardGSYVideoPlayer(context);
        fullPlayer.setUp(url, true, title);
        fullPlayer.setIsTouchWiget(touchWiget);
        fullPlayer.getFullscreenButton().setVisibility(View.GONE);
        fullPlayer.getBackButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Only the playing state moves to the full-screen copy, with no playback position to hand
        // over, and closing the dialog leaves this player paused.
        if (state == STATE_PLAYING) {
            onVideoPause();
            fullPlayer.startPlay();
        }
        dialog.setContentView(fullPlayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
        return fullPlayer;
    }

    /**
     * Unlike the library, playing decodes nothing: it only registers with GSYVideoManager, which
     * resets the previous player, and flips the shown state.
     */
    private void startPlay() {
        if (url == null || url.isEmpty()) {
            return;
        }
        GSYVideoManager.setCurrentPlayer(this);
        state = STATE_PLAYING;
        showState();
    }

    public void onVideoPause() {
        if (state == STATE_PLAYING) {
            state = STATE_PAUSE;
            showState();
        }
    }

    /** Back to the cover, as before playing. */
    public void release() {
        // Only the shown state is reset; there are no player resources to free in this stub.
        state = STATE_NORMAL;
        showState();
    }

    private void showState() {
        if (thumbImageView != null) {
            thumbContainer.setVisibility(state == STATE_NORMAL ? View.VISIBLE : View.INVISIBLE);
        }
        startButton.setText(state == STATE_PLAYING ? "暂停" : "播放");
    }
}
