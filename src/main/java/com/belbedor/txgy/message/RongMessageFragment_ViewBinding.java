/*
 * Binds the fragment's six view fields by id from a given root view and clears them again on
 * unbind. Each lookup is required, so a layout missing any of these ids fails when binding rather
 * than leaving a null field behind.
 */
package com.belbedor.txgy.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;
import com.belbedor.txgy.util.MarqueeTextView;

public class RongMessageFragment_ViewBinding implements Unbinder {
  private RongMessageFragment target;

  public RongMessageFragment_ViewBinding(RongMessageFragment target, View source) {
    this.target = target;

    target.cl_sys_info = Utils.findRequiredViewAsType(source, R.id.cl_sys_info, "field 'cl_sys_info'", ConstraintLayout.class);
    target.cl_service = Utils.findRequiredViewAsType(source, R.id.cl_service, "field 'cl_service'", ConstraintLayout.class);
    target.relative = Utils.findRequiredViewAsType(source, R.id.relative, "field 'relative'", RelativeLayout.class);
    target.text_tv = Utils.findRequiredViewAsType(source, R.id.text_tv, "field 'text_tv'", MarqueeTextView.class);
    target.clode_iv = Utils.findRequiredViewAsType(source, R.id.clode_iv, "field 'clode_iv'", ImageView.class);
    target.num_look_tv = Utils.findRequiredViewAsType(source, R.id.num_look_tv, "field 'num_look_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    RongMessageFragment target = this.target;
    // A second unbind throws, because the first call sets target to null; after that the view
    // fields are nulled so the fragment no longer holds its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cl_sys_info = null;
    target.cl_service = null;
    target.relative = null;
    target.text_tv = null;
    target.clode_iv = null;
    target.num_look_tv = null;
  }
}
