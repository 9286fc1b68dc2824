/*
 * Binds the four views of a commodity row into ShopOderListCommoditiesAdapter.ViewHolder fields on
 * construction and clears them on unbind, which may run only once.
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

public class ShopOderListCommoditiesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShopOderListCommoditiesAdapter.ViewHolder target;

  @UiThread
  public ShopOderListCommoditiesAdapter$ViewHolder_ViewBinding(
      ShopOderListCommoditiesAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type.
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopOderListCommoditiesAdapter.ViewHolder target = this.target;
    // target is cleared first, so a second unbind hits the null check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCover = null;
    target.tvPrice = null;
    target.tvNumber = null;
    target.tvName = null;
  }
}
