/*
 * Binds the single edit box of WeChatFragment by id and clears it on unbind.
 */
package com.belbedor.txgy.info.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;

public class WeChatFragment_ViewBinding implements Unbinder {
  private WeChatFragment target;

  public WeChatFragment_ViewBinding(WeChatFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks an EditText with this id.
    target.edit_wechat = Utils.findRequiredViewAsType(source, R.id.edit_wechat, "field 'edit_wechat'", EditText.class);
  }

  @Override
  public void unbind() {
    WeChatFragment target = this.target;
    // A second unbind throws, because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_wechat = null;
  }
}
