/*
 * Fills WriteInformationActivity's progress bar, percentage label and Next button with views found
 * by id, and nulls them again on unbind; a second unbind throws.
 */
package com.belbedor.txgy.info;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;

public class WriteInformationActivity_ViewBinding implements Unbinder {
  private WriteInformationActivity target;

  @UiThread
  public WriteInformationActivity_ViewBinding(WriteInformationActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteInformationActivity_ViewBinding(WriteInformationActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
    target.info_status_bar = Utils.findRequiredViewAsType(source, R.id.info_status_bar, "field 'info_status_bar'", SeekBar.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_progress = null;
    target.info_status_bar = null;
    target.tv_next = null;
  }
}
