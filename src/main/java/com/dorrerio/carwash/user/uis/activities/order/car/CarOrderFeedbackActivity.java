/*
 * Lets the user report a problem with a car wash order by picking a problem type and adding their
 * own remark, then sends the report. The order id and type come from intent extras. loadData
 * fetches the list of problem types and builds the picker before the content state is shown. The
 * picker's selection is stored as the tag on the type label, and onSubmit reads it back from
 * there. If the picker was never built, tapping the type row fetches the list again first.
 */
package com.dorrerio.carwash.user.uis.activities.order.car;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.UnusualTypeEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.utils.KeyBoardUtils;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateLoadingActivity;
import com.leo.afbaselibrary.widgets.StateLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 洗车订单-异常反馈
 */

public class CarOrderFeedbackActivity extends BaseStateLoadingActivity {
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.ll_type)
    LinearLayout llType;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.tv_remark_length)
    TextView tvRemarkLength;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    private long orderId;
    private String orderType;

    /**
     * Built by initPickerAndOptions and null until a type list has been loaded; showTypesPicker
     * checks this to decide whether to fetch again.
     */
    private OptionsPickerView typesPicker;
    /**
     * Copy of the last fetched list; picker positions index into it.
     */
    private List<UnusualTypeEntity> typesOptions;

    @Override
    protected String getTitleText() {
        orderId = getIntent().getLongExtra("value_1", 0);
        orderType = getIntent().getStringExtra("value_2");
        // A missing order type becomes an empty string, so requests never get null for it.
        orderType = orderType != null ? orderType : "";
        return "异常反馈";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against 200; for example, 37/200 after typing 37
                // characters.
                tvRemarkLength.setText(String.format("%s/200", editable.length()));
            }
        });
    }

    @Override
    protected void loadData() {
        NetService.getInstance().lockerUnusualType().compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<List<UnusualTypeEntity>>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        showToast(e.getDisplayMessage());
                        loadingComplete(StateLayout.STATE_ERROR);
                    }

                    @Override
                    public void onNext(List<UnusualTypeEntity> unusualTypeEntities) {
                        // An empty or null list counts as a failure: the ResultException is thrown
                        // from inside the callback instead of building an empty picker.
                        if (unusualTypeEntities == null || unusualTypeEntities.size() < 1) {
                            throw new ResultException(9001, "返回参数异常");
                        } else {
                            initPickerAndOptions(unusualTypeEntities);
                            loadingComplete(StateLayout.STATE_CONTENT);
                        }
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_car_order_feedback;
    }

    @OnClick({R.id.ll_type, R.id.tv_submit})
    public void onViewClicked(View view) {
        // Both clickable views share this handler, so the branch is chosen by view id.
        switch (view.getId()) {
            case R.id.ll_type:
                showTypesPicker();
                break;
            case R.id.tv_submit:
                onSubmit();
                break;
        }
    }

    private void onSubmit(){
        // The tag is set only by the picker's selection callback, so null means no type has been
        // chosen yet.
        UnusualTypeEntity unusualTypeEntity = (UnusualTypeEntity) tvType.getTag();
        if (unusualTypeEntity == null){
            showToast("请选择异常类型");
            return;
        }
        showProgressDialog(getString(R.string.wait));
        // Disabled for the length of the request and re-enabled in either callback, which stops
        // duplicate reports.
        tvSubmit.setEnabled(false);
        NetService.getInstance().lockerFeedback(orderId,orderType,unusualTypeEntity.getUnusualId(),etRemark.getText().toString())
                .compose(bindLifeCycle()).subscribe(new CustomApiCallback<String>() {
            @Override
            protected void onResultError(ApiException e) {
                showToast(e.getDisplayMessage());
                hideProgress();
                tvSubmit.setEnabled(true);
            }

            @Override
            public void onNext(String s) {
                showToast("反馈成功");
                hideProgress();
                tvSubmit.setEnabled(true);
                // Finishes only after a successful report; on error the screen stays open so the
                // user can retry.
                finish();
            }
        });
    }

    private void showTypesPicker() {
        if (typesPicker == null) {
            // The row is disabled while the list is fetched, so repeated taps cannot start
            // parallel requests; both callbacks re-enable it.
            llType.setEnabled(false);
            NetService.getInstance().lockerUnusualType().compose(bindLifeCycle())
                    .subscribe(new CustomApiCallback<List<UnusualTypeEntity>>() {
                        @Override
                        protected void onResultError(ApiException e) {
                            showToast(e.getDisplayMessage());
                            llType.setEnabled(true);
                        }

                        @Override
                        public void onNext(List<UnusualTypeEntity> unusualTypeEntities) {
                            if (unusualTypeEntities == null || unusualTypeEntities.size() < 1) {
                                throw new ResultException(10000, "返回参数异常");
                            } else {
                                initPickerAndOptions(unusualTypeEntities);
                                // Closes the remark keyboard first so it does not cover the
                                // picker.
                                KeyBoardUtils.closeKeybord(CarOrderFeedbackActivity.this);
                                typesPicker.show();
                                llType.setEnabled(true);
                            }
                        }
                    });
        } else {
            KeyBoardUtils.closeKeybord(this);
            typesPicker.show();
            llType.setEnabled(true);
        }
    }

    private void initPickerAndOptions(List<UnusualTypeEntity> unusualTypes) {
        // A fresh list replaces the old one each time, so the picker built below and its callback
        // index the same data even after a reload.
        typesOptions = new ArrayList<>();
        typesOptions.addAll(unusualTypes);
        typesPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Checks the index against the list size before reading the chosen entry.
                if (typesOptions != null && typesOptions.size() > options1) {
                    UnusualTypeEntity selectType = typesOptions.get(options1);
                    tvType.setTag(selectType);
                    tvType.setText(selectType.getName());
                }
            }
        }).setCyclic(false, false, false)
                .setCancelColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setSubmitColor(ContextCompat.getColor(this, R.color.colorAccent))
                .build();
        typesPicker.setPicker(typesOptions);
    }
}
