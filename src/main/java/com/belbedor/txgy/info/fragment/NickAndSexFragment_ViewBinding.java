/*
 * Binds the fragment's four view fields by id from the given root view, and nulls them again on
 * unbind so the fragment holds no views after that.
 */
package com.belbedor.txgy.info.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;

public class NickAndSexFragment_ViewBinding implements Unbinder {
  private NickAndSexFragment target;

  public NickAndSexFragment_ViewBinding(NickAndSexFragment target, View source) {
    this.target = target;

    // Each lookup throws with the field name in its message if the id is missing or the view has
    // the wrong type.
    target.iv_boy = Utils.findRequiredViewAsType(source, R.id.iv_boy, "field 'iv_boy'", ImageView.class);
    target.iv_girl = Utils.findRequiredViewAsType(source, R.id.iv_girl, "field 'iv_girl'", ImageView.class);
    target.tv_nick_title = Utils.findRequiredViewAsType(source, R.id.tv_nick_title, "field 'tv_nick_title'", TextView.class);
    target.edit_nick = Utils.findRequiredViewAsType(source, R.id.edit_nick, "field 'edit_nick'", EditText.class);
  }

  @Override
  public void unbind() {
    NickAndSexFragment target = this.target;
    // A repeated unbind throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_boy = null;
    target.iv_girl = null;
    target.tv_nick_title = null;
    target.edit_nick = null;
  }
}
