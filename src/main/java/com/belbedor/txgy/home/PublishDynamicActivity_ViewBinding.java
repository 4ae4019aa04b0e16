/*
 * Connects four views of a PublishDynamicActivity to its fields by view id, and clears those
 * fields again on unbind. Each lookup throws if its view is missing or is not of the named type,
 * so the activity's layout must already be set. unbind may run only once.
 */
package com.belbedor.txgy.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;

public class PublishDynamicActivity_ViewBinding implements Unbinder {
  private PublishDynamicActivity target;

  /**
   * Searches the whole window, from the decor view down, for the ids.
   */
  public PublishDynamicActivity_ViewBinding(PublishDynamicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublishDynamicActivity_ViewBinding(PublishDynamicActivity target, View source) {
    this.target = target;

    target.rv_img = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rv_img'", RecyclerView.class);
    target.edit_info = Utils.findRequiredViewAsType(source, R.id.edit_info, "field 'edit_info'", EditText.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    target.tv_publish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tv_publish'", TextView.class);
  }

  @Override
  public void unbind() {
    PublishDynamicActivity target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_img = null;
    target.edit_info = null;
    target.tv_location = null;
    target.tv_publish = null;
  }
}
