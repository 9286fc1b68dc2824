/*
 * Attaches CodeLoginActivity's view fields and its onViewClicked handler to the views of a layout,
 * and detaches them again. The constructor finds each id in source, stores typed views in the
 * activity's fields, and for clickable ids adds a DebouncingOnClickListener that forwards the
 * clicked view to onViewClicked. Each clickable view is also kept in a private field so that
 * unbind can remove its listener. unbind clears the activity fields and those listeners, and it
 * can run only once per instance.
 */
package com.dorrerio.carwash.user.uis.activities.password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class CodeLoginActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. It is null afterwards, and that null marks the binding as
   * already cleared.
   */
  private CodeLoginActivity target;

  /**
   * The fourteen view fields hold one view for each clickable id. Six of those ids (forget
   * password, register, other login, agreement, privacy, password login) have no activity field,
   * so these fields are the only reference unbind has to them.
   */
  private View view2131296486;

  private View view2131296487;

  private View view2131296507;

  private View view2131296510;

  private View view2131296514;

  private View view2131296897;

  private View view2131296898;

  private View view2131296964;

  private View view2131297001;

  private View view2131297024;

  private View view2131297026;

  private View view2131297049;

  private View view2131297069;

  private View view2131297074;

  @UiThread
  public CodeLoginActivity_ViewBinding(CodeLoginActivity target) {
    // The one-argument form searches the window's whole decor view, so the content view must
    // already be set, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodeLoginActivity_ViewBinding(final CodeLoginActivity target, View source) {
    this.target = target;

    // One temporary shared by every lookup. Each value is copied into its own field before the
    // variable is reused.
    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and its
    // message includes the quoted description.
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // Views that are both a field and a click target are looked up once, then castView checks the
    // type, so a wrong view type fails here rather than on first use.
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
    target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
    view2131296964 = view;
    // DebouncingOnClickListener ignores further clicks on any bound view until the main thread has
    // run the reset it posts after the first click. This works on top of the activity's own
    // beFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    view2131297024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llotherLogin = Utils.findRequiredViewAsType(source, R.id.ll_other_login, "field 'llotherLogin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_wx, "field 'imgWx' and method 'onViewClicked'");
    target.imgWx = Utils.castView(view, R.id.img_wx, "field 'imgWx'", ImageView.class);
    view2131296514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_qq, "field 'imgQq' and method 'onViewClicked'");
    target.imgQq = Utils.castView(view, R.id.img_qq, "field 'imgQq'", ImageView.class);
    view2131296507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_sina, "field 'imgSina' and method 'onViewClicked'");
    target.imgSina = Utils.castView(view, R.id.img_sina, "field 'imgSina'", ImageView.class);
    view2131296510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_clear_mobile, "field 'imgClearMobile' and method 'onViewClicked'");
    target.imgClearMobile = Utils.castView(view, R.id.img_clear_mobile, "field 'imgClearMobile'", ImageView.class);
    view2131296487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_clear_code, "field 'imgClearCode' and method 'onViewClicked'");
    target.imgClearCode = Utils.castView(view, R.id.img_clear_code, "field 'imgClearCode'", ImageView.class);
    view2131296486 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement_nor, "field 'tvAgreementNor' and method 'onViewClicked'");
    target.tvAgreementNor = Utils.castView(view, R.id.tv_agreement_nor, "field 'tvAgreementNor'", TextView.class);
    view2131296898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // root has no click listener and is stored as a plain View, with no cast.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    // The next six ids are bound only for clicks. Their views are still required, so the layout
    // must contain each of them.
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onViewClicked'");
    view2131297001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
    view2131297074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other_login, "method 'onViewClicked'");
    view2131297049 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked'");
    view2131296897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onViewClicked'");
    view2131297069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_pwd, "method 'onViewClicked'");
    view2131297026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field set to null before any clearing, so a second
    // call hits the check above and throws.
    CodeLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views after unbinding.
    target.llContent = null;
    target.etName = null;
    target.etCode = null;
    target.tvCode = null;
    target.tvLogin = null;
    target.llotherLogin = null;
    target.imgWx = null;
    target.imgQq = null;
    target.imgSina = null;
    target.imgClearMobile = null;
    target.imgClearCode = null;
    target.tvAgreementNor = null;
    target.root = null;

    // Each stored view has its listener removed, because the anonymous listeners hold the
    // activity, and the stored view is then released.
    view2131296964.setOnClickListener(null);
    view2131296964 = null;
    view2131297024.setOnClickListener(null);
    view2131297024 = null;
    view2131296514.setOnClickListener(null);
    view2131296514 = null;
    view2131296507.setOnClickListener(null);
    view2131296507 = null;
    view2131296510.setOnClickListener(null);
    view2131296510 = null;
    view2131296487.setOnClickListener(null);
    view2131296487 = null;
    view2131296486.setOnClickListener(null);
    view2131296486 = null;
    view2131296898.setOnClickListener(null);
    view2131296898 = null;
    view2131297001.setOnClickListener(null);
    view2131297001 = null;
    view2131297074.setOnClickListener(null);
    view2131297074 = null;
    view2131297049.setOnClickListener(null);
    view2131297049 = null;
    view2131296897.setOnClickListener(null);
    view2131296897 = null;
    view2131297069.setOnClickListener(null);
    view2131297069 = null;
    view2131297026.setOnClickListener(null);
    view2131297026 = null;
  }
}
