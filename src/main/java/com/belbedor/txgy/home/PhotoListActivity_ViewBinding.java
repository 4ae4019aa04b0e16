/*
 * Binds the rv_img RecyclerView into PhotoListActivity by id, using the window's decor view when
 * no source view is given, and clears the field again on unbind.
 */
package com.belbedor.txgy.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;

public class PhotoListActivity_ViewBinding implements Unbinder {
  private PhotoListActivity target;

  public PhotoListActivity_ViewBinding(PhotoListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhotoListActivity_ViewBinding(PhotoListActivity target, View source) {
    this.target = target;

    target.rv_img = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rv_img'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PhotoListActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_img = null;
  }
}
