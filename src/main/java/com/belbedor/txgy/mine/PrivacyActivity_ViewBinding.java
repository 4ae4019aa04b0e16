/*
 * Connects PrivacyActivity's two Switch fields to the views with ids sw_distance and sw_nearby,
 * and clears them again on unbind. The one-argument constructor looks the views up in the activity
 * window's decor view, so the layout must already be set when it runs.
 */
package com.belbedor.txgy.mine;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
  private PrivacyActivity target;

  public PrivacyActivity_ViewBinding(PrivacyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
    this.target = target;

    target.sw_distance = Utils.findRequiredViewAsType(source, R.id.sw_distance, "field 'sw_distance'", Switch.class);
    target.sw_nearby = Utils.findRequiredViewAsType(source, R.id.sw_nearby, "field 'sw_nearby'", Switch.class);
  }

  @Override
  public void unbind() {
    PrivacyActivity target = this.target;
    // A second unbind call throws, because target is set to null just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sw_distance = null;
    target.sw_nearby = null;
  }
}
