/*
 * Fills the player and next-button fields of a VideoAuthPlayActivity by view id and sets them back
 * to null on unbind. Each lookup throws if its view is missing or of another type, and unbind may
 * run only once.
 */
package com.belbedor.txgy.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoAuthPlayActivity_ViewBinding implements Unbinder {
  private VideoAuthPlayActivity target;

  public VideoAuthPlayActivity_ViewBinding(VideoAuthPlayActivity target) {
    // Looks the ids up anywhere in the window's view tree.
    this(target, target.getWindow().getDecorView());
  }

  public VideoAuthPlayActivity_ViewBinding(VideoAuthPlayActivity target, View source) {
    this.target = target;

    target.standardGSYVideoPlayer = Utils.findRequiredViewAsType(source, R.id.player, "field 'standardGSYVideoPlayer'", StandardGSYVideoPlayer.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoAuthPlayActivity target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.standardGSYVideoPlayer = null;
    target.tv_next = null;
  }
}
