/*
 * Wires PwdLoginActivity's name and password boxes and its login button, and sends clicks on five
 * views to one onViewClicked, which tells them apart by id. Of the clickable views, only the login
 * button is also stored as a field; the other four are found just to attach listeners. Each
 * clickable view is held so that unbind can detach its listener, and unbind throws if run twice.
 */
package com.dorrerio.carwash.user.uis.activities.password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

/**
 * Binds PwdLoginActivity's fields and sends its five clickable views to onViewClicked.
 */
public class PwdLoginActivity_ViewBinding implements Unbinder {
  private PwdLoginActivity target;

  /**
   * One reference per clickable view, used only by unbind to remove the listeners.
   */
  private View viewTvLogin;
  private View viewTvLoginCode;
  private View viewTvRegister;
  private View viewTvForgetPwd;
  private View viewImgClearMobile;

  @UiThread
  public PwdLoginActivity_ViewBinding(PwdLoginActivity target) {
    // The decor view is the root, so all seven ids must be inside the activity's content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PwdLoginActivity_ViewBinding(final PwdLoginActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // Found as a View so that one lookup serves both the field and the listener; castView then
    // checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so that the switch in onViewClicked can read its id.
        target.onViewClicked(p0);
      }
    });
    // The description names only the method because no field takes this view; a missing id still
    // fails the bind.
    view = Utils.findRequiredView(source, R.id.tv_login_code, "method 'onViewClicked'");
    viewTvLoginCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
    viewTvRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onViewClicked'");
    viewTvForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // img_clear_mobile has no field in the activity and exists here only as a click source.
    view = Utils.findRequiredView(source, R.id.img_clear_mobile, "method 'onViewClicked'");
    viewImgClearMobile = view;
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
    PwdLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw at the check above.
    this.target = null;

    target.etName = null;
    target.etPassword = null;
    target.tvLogin = null;

    // Listeners are removed from all five views, since each anonymous listener holds the activity.
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
    viewTvLoginCode.setOnClickListener(null);
    viewTvLoginCode = null;
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;
    viewTvForgetPwd.setOnClickListener(null);
    viewTvForgetPwd = null;
    viewImgClearMobile.setOnClickListener(null);
    viewImgClearMobile = null;
  }
}
