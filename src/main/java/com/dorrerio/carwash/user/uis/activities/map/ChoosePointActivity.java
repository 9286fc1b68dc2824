/*
 * Lets the user search for a place, switching one container between a history list and a live
 * search list as the keyword changes. Both fragments are added once and then only shown or hidden,
 * so each keeps its own state. An empty trimmed keyword shows the history, and any other text
 * shows the search list and passes it the keyword. Tapping a history item or the clear icon only
 * changes the text box; the text watcher then does the switch. On finish, a non-empty keyword is
 * handed to the history fragment.
 */
package com.dorrerio.carwash.user.uis.activities.map;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.uis.fragments.search.HistoryFragment;
import com.dorrerio.carwash.user.uis.fragments.search.SearchFragment;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;

/**
 * Searches a place by keyword ("value_1" optional start keyword). An empty keyword shows the
 * search history, otherwise the input tips; SearchFragment returns the picked Tip as "value_1".
 */
public class ChoosePointActivity extends BaseSwipeBackActivity {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.img_clear)
    ImageView imgClear;

    private HistoryFragment historyFragment;
    private SearchFragment searchFragment;

    @Override
    public int getContentViewId() {
        return R.layout.activity_choose_point;
    }

    @Override
    protected String getTitleText() {
        return "搜索地点";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        String keyword = getIntent().getStringExtra("value_1");
        // The start keyword is trimmed like typed input, so a keyword of only spaces starts in
        // history mode, just as typing spaces would.
        keyword = keyword == null ? "" : keyword.trim();
        historyFragment = HistoryFragment.newInstance();
        // SearchFragment needs a non-null keyword for its first load.
        searchFragment = SearchFragment.newInstance(keyword);
        // Both fragments share one container, and the hide call decides which is visible. Example:
        // a start keyword of "car wash" hides historyFragment, so the search list shows first.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, historyFragment)
                .add(R.id.fl_container, searchFragment)
                .hide(keyword.isEmpty() ? searchFragment : historyFragment)
                .commit();
        // This text is set before the watcher is added, so it does not call onKeywordChange a
        // second time for the start keyword.
        etSearch.setText(keyword);
        etSearch.setSelection(keyword.length());
        imgClear.setVisibility(keyword.isEmpty() ? View.GONE : View.VISIBLE);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so spaces alone count as an empty keyword and bring back
                // the history.
                onKeywordChange(s.toString().trim());
            }
        });
    }

    /**
     * Keeps the clear icon and the visible fragment in step with the keyword. The fragment not in
     * use is hidden, not removed, so switching back does not rebuild it.
     */
    private void onKeywordChange(String keyword) {
        imgClear.setVisibility(keyword.isEmpty() ? View.GONE : View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (keyword.isEmpty()) {
            transaction.show(historyFragment).hide(searchFragment).commit();
            historyFragment.onParamsChange("");
        } else {
            transaction.show(searchFragment).hide(historyFragment).commit();
            searchFragment.onParamsChange(keyword);
        }
    }

    /**
     * Called by HistoryFragment when a history keyword is tapped.
     */
    public void onKeywordClick(String keyword) {
        // Setting the text fires the watcher, which switches to the search list for this keyword;
        // the next line puts the cursor at its end.
        etSearch.setText(keyword);
        etSearch.setSelection(etSearch.getText().length());
    }

    @OnClick(R.id.img_clear)
    public void onViewClicked() {
        // Clearing the text fires the watcher with an empty keyword, which hides the icon and
        // shows the history.
        etSearch.setText("");
    }

    /**
     * A keyword still in the box when the screen closes (a tip picked, or back) joins the history.
     */
    @Override
    public void finish() {
        // The null check covers a finish that comes before initViews has created the fragments.
        if (historyFragment != null && !TextUtils.isEmpty(CommonUtil.getEditText(etSearch))) {
            historyFragment.onParamsChange(CommonUtil.getEditText(etSearch));
        }
        super.finish();
    }
}
