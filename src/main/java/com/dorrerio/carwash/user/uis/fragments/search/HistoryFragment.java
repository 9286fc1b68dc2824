/*
 * Shows recent search keywords as tappable chips in a flow layout, read from the DBUtils history
 * store, and passes a tapped keyword to the hosting ChoosePointActivity. init turns off the
 * refresh gesture and fills the chips once. onParamsChange either saves a non-empty keyword or, on
 * empty input, reloads the chips. The delete button asks for confirmation, then clears the store
 * and reloads. Every reload goes through updateHistoryUi, which queues its work on the history
 * container's message queue so that it runs on the UI thread.
 */
package com.dorrerio.carwash.user.uis.fragments.search;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.SearchPointHistoryEntity;
import com.dorrerio.carwash.user.uis.activities.map.ChoosePointActivity;
import com.dorrerio.carwash.user.uis.widgets.CustomFlowLayout;
import com.dorrerio.carwash.user.utils.DBUtils;
import com.dorrerio.carwash.user.utils.LeakCanaryUtils;
import com.leo.afbaselibrary.uis.fragments.BaseStateRefreshFragment;
import com.leo.afbaselibrary.widgets.StateLayout;

import java.util.List;

public class HistoryFragment extends BaseStateRefreshFragment {

    /**
     * Filled by HistoryFragment_ViewBinding, which assigns these fields directly, so they cannot
     * be private.
     */
    @BindView(R.id.cfl_history)
    CustomFlowLayout cflHistory;
    @BindView(R.id.ll_history_search)
    LinearLayout llHistorySearch;
    @BindView(R.id.pre_refresh)
    SwipeRefreshLayout preRefresh;

    public static HistoryFragment newInstance() {
        Bundle args = new Bundle();
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The gesture stays off, so onRefresh is not triggered by pulling.
        preRefresh.setEnabled(false);
        updateHistoryUi();
    }

    @Override
    protected void dealLeackCanary() {
        LeakCanaryUtils.watchLeakCanary(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_history;
    }

    /**
     * params[0] must be a String or null, or the cast throws. Non-empty text is only stored and
     * the chips are not redrawn here. An empty or null value redraws the chips from the store.
     */
    public void onParamsChange(Object... params) {
        String input = (String) params[0];
        if (!TextUtils.isEmpty(input)) {
          DBUtils.getInstance().updateHistory(input);
        } else {
            updateHistoryUi();
        }
    }

    @Override
    public void onRefresh() {
        // Nothing is fetched. The call only moves the state layout to its content state.
        loadingComplete(StateLayout.STATE_CONTENT);
    }

    /**
     * Rebuilds the layout from plain strings. Each chip's listener captures its own name. A null
     * list leaves the layout empty.
     */
    private void updateflowLayoutUI(CustomFlowLayout flowLayout, List<String> names) {
        flowLayout.removeAllViews();
        if (names != null) {
            for (final String name : names) {
                TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.activity_search_txt, flowLayout, false);
                textView.setText(name);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            ((ChoosePointActivity) getActivity()).onKeywordClick(name);
                        }
                    }
                });
                flowLayout.addView(textView);
            }
        }
    }

    private void updateHistoryUi() {
        llHistorySearch.post(new Runnable() {
            @Override
            public void run() {
                // Loads at most 20 entries, the newest first according to the method name.
                List<SearchPointHistoryEntity> pointHistoryEntities = DBUtils.getInstance().getLatestHistory(20);
                // The section is shown only when at least one entry exists. A null or empty result
                // hides the whole section, title included.
                if (null != pointHistoryEntities && pointHistoryEntities.size() >= 1) {
                    llHistorySearch.setVisibility(View.VISIBLE);
                    showKeyword(cflHistory, pointHistoryEntities);
                } else {
                    llHistorySearch.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * The raw List takes any entries. Each label is String.valueOf(entry), so the text comes from
     * the entity's toString. The same text is stored as the view tag for the shared listener.
     */
    private void showKeyword(CustomFlowLayout flowLayout, List keywords) {
        flowLayout.removeAllViews();
        for (Object keyword : keywords) {
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.activity_search_txt, flowLayout, false);
            String name = String.valueOf(keyword);
            textView.setText(name);
            textView.setTag(name);
            flowLayout.addView(textView);
            textView.setOnClickListener(onKeyWordClickListener);
        }
    }

    /**
     * One listener serves every chip and reads the keyword from the tag. Clicks after the fragment
     * has detached, or on views without a tag, are ignored. The cast requires the host to be a
     * ChoosePointActivity.
     */
    private View.OnClickListener onKeyWordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (getActivity() != null && v.getTag() != null) {
                ((ChoosePointActivity) getActivity()).onKeywordClick((String) v.getTag());
            }
        }
    };

    @OnClick({R.id.img_delete})
    public void onViewClicked() {
        // A second guard on top of the binding's DebouncingOnClickListener, so quick repeated taps
        // open only one dialog.
        if (beFastClick()){
            return;
        }
        showDeleteDialog();
    }

    private void showDeleteDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage("确定要删除历史记录吗？");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The store is cleared first, then the chips are reloaded, so the section reflects
                // the emptied store.
                DBUtils.getInstance().deleteHistory();
                updateHistoryUi();
            }
        });
        // Does nothing beyond the dialog's own dismissal on a button press.
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();

    }
}
