/*
 * Fills the single player field of a VideoViewActivity from the view with the player id, failing
 * if that view is absent or not a StandardGSYVideoPlayer. unbind sets the field back to null and
 * may run only once.
 */
package com.belbedor.txgy.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoViewActivity_ViewBinding implements Unbinder {
  private VideoViewActivity target;

  public VideoViewActivity_ViewBinding(VideoViewActivity target) {
    // Uses the window's decor view as the root for the search.
    this(target, target.getWindow().getDecorView());
  }

  public VideoViewActivity_ViewBinding(VideoViewActivity target, View source) {
    this.target = target;

    target.standardGSYVideoPlayer = Utils.findRequiredViewAsType(source, R.id.player, "field 'standardGSYVideoPlayer'", StandardGSYVideoPlayer.class);
  }

  @Override
  public void unbind() {
    VideoViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.standardGSYVideoPlayer = null;
  }
}
