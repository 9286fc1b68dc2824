/*
 * Shows an agreement chosen by its type. The type in the "value_2" extra selects both the screen
 * title and the rich text fetched from the server, and that text is then rendered into a WebView.
 * The state layout switches to content or error once the request finishes.
 */
package com.dorrerio.carwash.user.uis.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.constants.Constants;
import com.dorrerio.carwash.user.entities.RichTextEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.utils.RichTextUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.activities.BaseStateLoadingActivity;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;
import com.leo.afbaselibrary.widgets.StateLayout;

public class AgreementActivity extends BaseStateLoadingActivity {
    @BindView(R.id.pre_web_view)
    WebView preWebView;
    @BindView(R.id.pre_v_right)
    TextView preVRight;

    private String value;

    /**
     * Both launchers put the agreement type under "value_2"; this one also stores a code under
     * "value_1".
     */
    public static void start(BaseActivity activity, String code, String agreementType) {
        Bundle bundle = new Bundle();
        bundle.putString("value_1", code);
        bundle.putString("value_2", agreementType);
        activity.startActivity(AgreementActivity.class, bundle);
    }

    public static void start(BaseActivity activity, Constants.AgreementType agreementType) {
        Bundle bundle = new Bundle();
        bundle.putString("value_2", agreementType.getValue());
        activity.startActivity(AgreementActivity.class, bundle);
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected String getTitleText() {
        // value is assigned only here, and loadData sends whatever it holds, so the title must be
        // requested before data loads.
        value = getIntent().getStringExtra("value_2");
        return Constants.AgreementType.getAgreementNameByValue(value);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The right-hand title-bar button is emptied and hidden on this screen.
        preVRight.setText("");
        preVRight.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
        // Requests the rich text for the current type, passing the request through bindLifeCycle
        // before subscribing.
        NetService.getInstance().richText(value).compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<RichTextEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // On failure the user sees the error's display message and the state
                        // layout shows its error view.
                        showToast(ex.getDisplayMessage());
                        loadingComplete(StateLayout.STATE_ERROR);
                    }

                    @Override
                    public void onNext(RichTextEntity entity) {
                        // On success RichTextUtil renders the text into the WebView, and only then
                        // is the content view shown.
                        RichTextUtil.setRichText(AgreementActivity.this, preWebView, entity.getRichText(), null);
                        loadingComplete(StateLayout.STATE_CONTENT);
                    }
                });
    }

    @OnClick(R.id.pre_v_right)
    public void onViewClicked() {
        if (beFastClick()) {
            return;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_agreement;
    }
}
