/*
 * Binds the four views of an accessory row to the holder's fields by looking each one up by id in
 * the row view, and sets them back to null on unbind. A binding can be unbound only once.
 */
package com.dorrerio.carwash.user.uis.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.uis.widgets.ProportionFrameLayout;

public class UploadAccessoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UploadAccessoryAdapter.ViewHolder target;

  @UiThread
  public UploadAccessoryAdapter$ViewHolder_ViewBinding(UploadAccessoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted field name
    // is used in that error message.
    target.tvMainImage = Utils.findRequiredViewAsType(source, R.id.tv_main_image, "field 'tvMainImage'", TextView.class);
    target.imgSrc = Utils.findRequiredViewAsType(source, R.id.img_src, "field 'imgSrc'", ImageView.class);
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    target.pflProportion = Utils.findRequiredViewAsType(source, R.id.pfl_proportion, "field 'pflProportion'", ProportionFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadAccessoryAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so a second call fails here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMainImage = null;
    target.imgSrc = null;
    target.imgDelete = null;
    target.pflProportion = null;
  }
}
