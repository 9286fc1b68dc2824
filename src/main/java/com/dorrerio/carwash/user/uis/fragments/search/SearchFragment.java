/*
 * Lists place suggestions from the AMap input-tips service for the current keyword and returns the
 * chosen Tip to the calling activity as a RESULT_OK result. The keyword comes first from argument
 * "value_1" and is later replaced by onParamsChange, which starts autoRefresh. loadData ignores
 * the page number and starts one asynchronous query. The query's listener replaces mItems with the
 * tips that have both a name and a point.
 */
package com.dorrerio.carwash.user.uis.fragments.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.utils.LeakCanaryUtils;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.uis.fragments.BaseStateRefreshLoadingFragment;

import java.util.List;

public class SearchFragment extends BaseStateRefreshLoadingFragment<Tip> {

    private String keyWord;

    public static SearchFragment newInstance(String input) {
        Bundle args = new Bundle();
        args.putString("value_1", input);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        if (null != getArguments()) {
            // With no arguments, keyWord stays null.
            keyWord = getArguments().getString("value_1");
        }
        super.init(savedInstanceState);

    }

    @Override
    protected MultiItemTypeAdapter<Tip> getAdapter() {
        return new BaseAdapter<Tip>(getActivity(), R.layout.item_search_point, mItems) {
            @Override
            protected void convert(CommonHolder holder, Tip s, int position) {
                holder.setText(R.id.tv_name, s.getName());
            }
        };
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, Tip o, int position) {
        super.onItemClick(view, holder, o, position);
        // Only a tip with a name and coordinates ends the screen. The Tip goes back under
        // "value_1".
        if (this.isHasLatLong(o)) {
            Intent intent = new Intent();
            intent.putExtra("value_1", o);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    protected void loadData(int page) {
        searchData();
    }

    private void searchData() {
        // An empty keyword sends no query and makes no loadingComplete call.
        if (keyWord.length() > 0) {
            InputtipsQuery inputquery = new InputtipsQuery(keyWord, "");
            Inputtips inputTips = new Inputtips(getActivity(), inputquery);
            inputquery.setCityLimit(true);
            inputTips.setInputtipsListener(inputtipsListener);
            inputTips.requestInputtipsAsyn();
        }


    }

    Inputtips.InputtipsListener inputtipsListener = new Inputtips.InputtipsListener() {
        @Override
        public void onGetInputtips(List<Tip> list, int i) {
            // Only result code 1000 counts as success. The list is rebuilt from scratch with the
            // tips that pass isHasLatLong.
            if (1000 == i) {
                mItems.clear();
                for (Tip tip : list) {
                    if (isHasLatLong(tip)) {
                        mItems.add(tip);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // Reports a total of 1 page, which matches the single query, so no further pages
                // are requested.
                loadingComplete(true, 1);
            } else {
                loadingComplete(false, 100000);
                // Shows the raw result code to the user.
                showToast(String.format("erroCode %s", i));
            }
        }
    };

    private boolean isHasLatLong(Tip tip) {
        // For example, a tip with the name "Station" and a null point is rejected, and so is a tip
        // with an empty name.
        return tip != null && !TextUtils.isEmpty(tip.getName()) && tip.getPoint() != null;
    }

    @Override
    protected boolean isShowDivider() {
        return false;
    }

    @Override
    protected void dealLeackCanary() {
        LeakCanaryUtils.watchLeakCanary(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_search;
    }

    /**
     * params[0] must be a String or null. The progress view is shown before the empty check, so an
     * empty keyword leaves it showing with no load started.
     */
    public void onParamsChange(Object... params) {
        keyWord = (String) params[0];
        stateLayout.showProgressView();
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }
        autoRefresh();
    }
}
