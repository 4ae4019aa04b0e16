/*
 * Binds the PersonPhotoAlbumActivity fields for three header TextViews and four RecyclerViews, and
 * routes clicks on four headers to the activity's onClick through DebouncingOnClickListener. Each
 * clickable view is also kept in a field of this class, so unbind can detach its listener after
 * the activity's fields are nulled. The tv_video header gets a listener but no activity field.
 * unbind works once; a second call throws IllegalStateException.
 */
package com.belbedor.txgy.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;

public class PersonPhotoAlbumActivity_ViewBinding implements Unbinder {
  private PersonPhotoAlbumActivity target;

  /**
   * Held only to remove their click listeners in unbind; tvVideoView is the sole reference kept to
   * the tv_video header.
   */
  private View tvPhotoCommonView;
  private View tvPhotoReadView;
  private View tvPhotoBurnedView;
  private View tvVideoView;

  public PersonPhotoAlbumActivity_ViewBinding(PersonPhotoAlbumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonPhotoAlbumActivity_ViewBinding(final PersonPhotoAlbumActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView lets one lookup serve both the field and the click
    // listener; the message names both uses so a missing id reports either.
    view = Utils.findRequiredView(source, R.id.tv_photo_common, "field 'tv_photo_common' and method 'onClick'");
    target.tv_photo_common = Utils.castView(view, R.id.tv_photo_common, "field 'tv_photo_common'", TextView.class);
    tvPhotoCommonView = view;
    // The debouncing listener ignores further taps until a reset posted to the main thread runs,
    // so a quick double tap opens PhotoListActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rv_photo_common = Utils.findRequiredViewAsType(source, R.id.rv_photo_common, "field 'rv_photo_common'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_photo_read, "field 'tv_photo_read' and method 'onClick'");
    target.tv_photo_read = Utils.castView(view, R.id.tv_photo_read, "field 'tv_photo_read'", TextView.class);
    tvPhotoReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rv_photo_red = Utils.findRequiredViewAsType(source, R.id.rv_photo_red, "field 'rv_photo_red'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_photo_burned, "field 'tv_photo_burned' and method 'onClick'");
    target.tv_photo_burned = Utils.castView(view, R.id.tv_photo_burned, "field 'tv_photo_burned'", TextView.class);
    tvPhotoBurnedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rv_photo_burned = Utils.findRequiredViewAsType(source, R.id.rv_photo_burned, "field 'rv_photo_burned'", RecyclerView.class);
    target.rv_video = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'rv_video'", RecyclerView.class);
    // Only the click is bound here; the activity declares no tv_video field.
    view = Utils.findRequiredView(source, R.id.tv_video, "method 'onClick'");
    tvVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonPhotoAlbumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_photo_common = null;
    target.rv_photo_common = null;
    target.tv_photo_read = null;
    target.rv_photo_red = null;
    target.tv_photo_burned = null;
    target.rv_photo_burned = null;
    target.rv_video = null;

    // Clearing each listener drops the anonymous class's hold on the activity through the captured
    // final target.
    tvPhotoCommonView.setOnClickListener(null);
    tvPhotoCommonView = null;
    tvPhotoReadView.setOnClickListener(null);
    tvPhotoReadView = null;
    tvPhotoBurnedView.setOnClickListener(null);
    tvPhotoBurnedView = null;
    tvVideoView.setOnClickListener(null);
    tvVideoView = null;
  }
}
