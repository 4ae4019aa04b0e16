/*
 * Connects RealPersonAuthActivity's seven view fields to their layout ids, and clears them on
 * unbind. The one-argument constructor searches the activity window's decor view, so it must run
 * after the layout is set. Each lookup is required, so a missing id or a view of the wrong type
 * fails here, at binding time, rather than later in the activity.
 */
package com.belbedor.txgy.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class RealPersonAuthActivity_ViewBinding implements Unbinder {
  private RealPersonAuthActivity target;

  public RealPersonAuthActivity_ViewBinding(RealPersonAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RealPersonAuthActivity_ViewBinding(RealPersonAuthActivity target, View source) {
    this.target = target;

    target.tv_upload_head = Utils.findRequiredViewAsType(source, R.id.tv_upload_head, "field 'tv_upload_head'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.iv_img_tips = Utils.findRequiredViewAsType(source, R.id.iv_img_tips, "field 'iv_img_tips'", ImageView.class);
    target.tv_auth_reason = Utils.findRequiredViewAsType(source, R.id.tv_auth_reason, "field 'tv_auth_reason'", TextView.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
    target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", StandardGSYVideoPlayer.class);
    target.ll_video = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'll_video'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RealPersonAuthActivity target = this.target;
    // Setting target to null first makes any second unbind throw. Setting the fields to null drops
    // the activity's references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_upload_head = null;
    target.iv_head = null;
    target.iv_img_tips = null;
    target.tv_auth_reason = null;
    target.tv_next = null;
    target.player = null;
    target.ll_video = null;
  }
}
