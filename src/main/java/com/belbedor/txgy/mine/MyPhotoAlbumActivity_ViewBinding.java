/*
 * Finds MyPhotoAlbumActivity's image list, tip text and upload text by id and stores them in its
 * fields; unbind sets them back to null. Unbinding twice throws, because the first call clears the
 * target reference.
 */
package com.belbedor.txgy.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;

public class MyPhotoAlbumActivity_ViewBinding implements Unbinder {
  private MyPhotoAlbumActivity target;

  public MyPhotoAlbumActivity_ViewBinding(MyPhotoAlbumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyPhotoAlbumActivity_ViewBinding(MyPhotoAlbumActivity target, View source) {
    this.target = target;

    // A missing id makes construction throw, so a field is never left null by this step.
    target.rv_img_list = Utils.findRequiredViewAsType(source, R.id.rv_img_list, "field 'rv_img_list'", RecyclerView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.tv_upload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'tv_upload'", TextView.class);
  }

  @Override
  public void unbind() {
    MyPhotoAlbumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_img_list = null;
    target.tv_tips = null;
    target.tv_upload = null;
  }
}
