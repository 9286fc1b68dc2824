/*
 * Binds the views of a commodity details screen into the activity's fields and connects three
 * clickable views to the activity's single onViewClicked handler. The constructor looks up each
 * required view by id under the source view and casts it to the field's type. A missing view or a
 * view of the wrong type makes the Utils lookup throw an error that names the quoted field. The
 * three clickable views are also kept in fields of this class, so that unbind can later detach
 * their listeners and clear every bound field; unbind may run only once.
 */
package com.dorrerio.carwash.user.uis.activities.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.uis.widgets.CustomFlowLayout;
import com.dorrerio.carwash.user.uis.widgets.viewpager.AutoScrollViewPager;

public class CommodityDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private CommodityDetailsActivity target;

  /**
   * Each view7f… field holds one clickable view only so unbind can remove its listener: this one
   * is ll_cart, the next is tv_buy_now, then tv_join_trolley.
   */
  private View view7f09012e;

  private View view7f090298;

  private View view7f0902f8;

  @UiThread
  public CommodityDetailsActivity_ViewBinding(CommodityDetailsActivity target) {
    // Uses the window's decor view as the lookup root, so ids are searched across the whole
    // window; the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommodityDetailsActivity_ViewBinding(final CommodityDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.cflTags = Utils.findRequiredViewAsType(source, R.id.cfl_tags, "field 'cflTags'", CustomFlowLayout.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
    target.imgTrolley = Utils.findRequiredViewAsType(source, R.id.img_trolley, "field 'imgTrolley'", ImageView.class);
    target.vTrolleyNumber = Utils.findRequiredViewAsType(source, R.id.v_trolley_number, "field 'vTrolleyNumber'", TextView.class);
    // tv_join_trolley needs both a field and a listener, so it is fetched once as a plain View and
    // then cast, instead of using findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.tv_join_trolley, "field 'tvJoinCart' and method 'onViewClicked'");
    target.tvJoinCart = Utils.castView(view, R.id.tv_join_trolley, "field 'tvJoinCart'", TextView.class);
    view7f0902f8 = view;
    // All three listeners call the same onViewClicked, which has to tell the views apart by their
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.asvpBanner = Utils.findRequiredViewAsType(source, R.id.asvp_banner, "field 'asvpBanner'", AutoScrollViewPager.class);
    target.llIndicator = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'llIndicator'", LinearLayout.class);
    // tv_buy_now and ll_cart have no field in the activity; only their click listeners are bound.
    view = Utils.findRequiredView(source, R.id.tv_buy_now, "method 'onViewClicked'");
    view7f090298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cart, "method 'onViewClicked'");
    view7f09012e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommodityDetailsActivity target = this.target;
    // Reading target and then nulling it makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.tvPrice = null;
    target.cflTags = null;
    target.tvShopName = null;
    target.tvIntro = null;
    target.imgTrolley = null;
    target.vTrolleyNumber = null;
    target.tvJoinCart = null;
    target.asvpBanner = null;
    target.llIndicator = null;

    // Removing the listeners drops the views' references to the activity held by the anonymous
    // listener classes.
    view7f0902f8.setOnClickListener(null);
    view7f0902f8 = null;
    view7f090298.setOnClickListener(null);
    view7f090298 = null;
    view7f09012e.setOnClickListener(null);
    view7f09012e = null;
  }
}
