/*
 * Connects MyLikeTagActivity to its layout by finding the two grids and the complete button by id
 * and storing them in the activity's fields, and clears them on unbind. The one-argument
 * constructor searches the window's decor view, and a missing or wrongly typed view makes the
 * lookup fail.
 */
package com.belbedor.txgy.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;

public class MyLikeTagActivity_ViewBinding implements Unbinder {
  private MyLikeTagActivity target;

  public MyLikeTagActivity_ViewBinding(MyLikeTagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyLikeTagActivity_ViewBinding(MyLikeTagActivity target, View source) {
    this.target = target;

    target.rv_like = Utils.findRequiredViewAsType(source, R.id.rv_like, "field 'rv_like'", RecyclerView.class);
    target.rv_ship = Utils.findRequiredViewAsType(source, R.id.rv_ship, "field 'rv_ship'", RecyclerView.class);
    target.tv_complete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tv_complete'", TextView.class);
  }

  @Override
  public void unbind() {
    MyLikeTagActivity target = this.target;
    // Throws on a second unbind, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_like = null;
    target.rv_ship = null;
    target.tv_complete = null;
  }
}
