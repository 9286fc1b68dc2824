/*
 * Binds SettingActivity's views in ButterKnife's style. The constructor looks up each required
 * view under a root, assigns the activity's fields, and installs debouncing click listeners that
 * all forward to onViewClicked. It keeps each clickable view so that unbind can detach the
 * listeners, clear the activity's fields and drop the target. unbind may run only once.
 */
package com.dorrerio.carwash.user.uis.activities.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null marks the bindings as cleared.
   */
  private SettingActivity target;

  /**
   * These views are kept only so unbind can remove their listeners. The last three have no
   * matching field in the activity.
   */
  private View tvLogoutView;
  private View llCacheView;
  private View llBingWxView;
  private View llChangePwdView;
  private View llFeedBookView;
  private View llSetPayPwdView;
  private View llAboutView;
  private View llAgreementView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string is used in the
    // error message.
    view = Utils.findRequiredView(source, R.id.tv_log_out, "field 'tvLogout' and method 'onViewClicked'");
    target.tvLogout = Utils.castView(view, R.id.tv_log_out, "field 'tvLogout'", TextView.class);
    tvLogoutView = view;
    // ButterKnife's debouncing listener ignores a further click until its posted re-enable runs.
    // This works alongside the activity's own beFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are found and cast in one step.
    target.tvWxName = Utils.findRequiredViewAsType(source, R.id.tv_wx_name, "field 'tvWxName'", TextView.class);
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_cache, "field 'llCache' and method 'onViewClicked'");
    target.llCache = Utils.castView(view, R.id.ll_cache, "field 'llCache'", LinearLayout.class);
    llCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bing_wx, "field 'llBingWx' and method 'onViewClicked'");
    target.llBingWx = Utils.castView(view, R.id.ll_bing_wx, "field 'llBingWx'", LinearLayout.class);
    llBingWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change_pwd, "field 'llChangePwd' and method 'onViewClicked'");
    target.llChangePwd = Utils.castView(view, R.id.ll_change_pwd, "field 'llChangePwd'", LinearLayout.class);
    llChangePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feed_book, "field 'llFeedBook' and method 'onViewClicked'");
    target.llFeedBook = Utils.castView(view, R.id.ll_feed_book, "field 'llFeedBook'", LinearLayout.class);
    llFeedBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBindWx = Utils.findRequiredViewAsType(source, R.id.tv_bing_wx, "field 'tvBindWx'", TextView.class);
    target.tvSetPayPwd = Utils.findRequiredViewAsType(source, R.id.tv_set_pay_pwd, "field 'tvSetPayPwd'", TextView.class);
    // Only a listener is attached to the pay-password row. tvSetPayPwd, bound above, is the
    // separate label inside it.
    view = Utils.findRequiredView(source, R.id.ll_set_pay_pwd, "method 'onViewClicked'");
    llSetPayPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "method 'onViewClicked'");
    llAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_agreement, "method 'onViewClicked'");
    llAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException. The target is cleared first, so the check fires
   * even when a later step fails.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLogout = null;
    target.tvWxName = null;
    target.tvCache = null;
    target.llCache = null;
    target.llBingWx = null;
    target.llChangePwd = null;
    target.llFeedBook = null;
    target.tvBindWx = null;
    target.tvSetPayPwd = null;

    // Clearing the listeners stops these views from holding the activity through the anonymous
    // callbacks.
    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;
    llCacheView.setOnClickListener(null);
    llCacheView = null;
    llBingWxView.setOnClickListener(null);
    llBingWxView = null;
    llChangePwdView.setOnClickListener(null);
    llChangePwdView = null;
    llFeedBookView.setOnClickListener(null);
    llFeedBookView = null;
    llSetPayPwdView.setOnClickListener(null);
    llSetPayPwdView = null;
    llAboutView.setOnClickListener(null);
    llAboutView = null;
    llAgreementView.setOnClickListener(null);
    llAgreementView = null;
  }
}
