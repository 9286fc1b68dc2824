/*
 * Edit screen for a single text value. Callers pass an InputEntity that sets the title, hint,
 * initial text, length limit, input type and minimum lines, and they get the edited text back when
 * the user taps save. The result carries the new text under "value_1" and the entity's original
 * text under "value_2", so the caller can compare them.
 */
package com.dorrerio.carwash.user.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.InputEntity;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;

public class InputActivity extends BaseSwipeBackActivity {
    @BindView(R.id.tv_ensure)
    TextView tvEnsure;
    @BindView(R.id.et_content)
    EditText etContent;

    private boolean allowNone;

    private InputEntity entity;

    /**
     * Does nothing when entity is null; allowNone lets an empty value be saved.
     */
    public static void start(BaseActivity context, int requestCode, InputEntity entity, boolean allowNone) {
        if (entity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("value_1", entity);
        bundle.putBoolean("value_2", allowNone);
        context.startActivityForResult(InputActivity.class, requestCode, bundle);
    }

    /**
     * Without the flag, allowNone is read back as false, so empty input is refused.
     */
    public static void start(BaseActivity context, int requestCode, InputEntity entity) {
        if (entity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("value_1", entity);
        context.startActivityForResult(InputActivity.class, requestCode, bundle);
    }

    @Override
    protected String getTitleText() {
        // entity and allowNone are set only here, so initViews and the save handler depend on the
        // title having been requested first.
        entity = getIntent().getParcelableExtra("value_1");
        allowNone = getIntent().getBooleanExtra("value_2", false);
        return entity.getTitle();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvEnsure.setText("保存");
        // A max length of zero or less removes the practical limit: 0 becomes Integer.MAX_VALUE,
        // while 20 caps input at 20 characters.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(entity.getMaxLength() <= 0 ? Integer.MAX_VALUE : entity.getMaxLength())});
        etContent.setHint(entity.getHint());
        etContent.setText(entity.getText() == null ? "" : entity.getText());
        // When the entity asks for TYPE_TEXT_FLAG_MULTI_LINE alone, the layout's input type is
        // kept; any other value replaces it.
        if (entity.getInputType() != InputType.TYPE_TEXT_FLAG_MULTI_LINE) {
            etContent.setInputType(entity.getInputType());
        }
        // At least one line is shown even if showLines is 0 or negative.
        etContent.setMinLines(Math.max(entity.getShowLines(), 1));
        // Puts the cursor after the prefilled text.
        etContent.setSelection(etContent.getText().length());
    }

    @OnClick(R.id.tv_ensure)
    public void onViewClicked() {
        if (beFastClick()) {
            return;
        }
        // Empty input is refused unless allowNone was set; emptiness is judged on the text
        // returned by CommonUtil.getEditText.
        if (!allowNone && TextUtils.isEmpty(CommonUtil.getEditText(etContent))) {
            showToast("还没有输入任何内容");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("value_1", etContent.getText().toString());
        // The original text may be null when the entity had none.
        intent.putExtra("value_2", entity.getText());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_input;
    }
}
