/*
 * Lists parking-fee bills under three tabs: all, unpaid and paid. Each tab's fragment gets a state
 * filter string, and the adapter creates every page up front. Every resume after the first asks
 * all refreshable fragments to reload while a login token exists, and the screen finishes once a
 * bill payment succeeds.
 */
package com.dorrerio.carwash.user.uis.activities.bill;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.BillPaySuccessFinish;
import com.dorrerio.carwash.user.entities.TabPagerEntity;
import com.dorrerio.carwash.user.nets.Net;
import com.dorrerio.carwash.user.uis.fragments.BillListFragment;
import com.leo.afbaselibrary.uis.BaseRefreshInterface;
import com.leo.afbaselibrary.uis.activities.BaseTabActivity;
import com.leo.afbaselibrary.uis.adapters.UnLazyAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BillListActivity extends BaseTabActivity<TabPagerEntity> {

    /**
     * False only during the first onResume, so that first resume triggers no refresh.
     */
    private boolean notFirstIn;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected String getTitleText() {
        return "停车费缴纳";
    }

    @Override
    protected void getData() {
        // The third argument is the type string that getContent passes to BillListFragment; the
        // "all" tab combines both states with a comma.
        mItems.add(new TabPagerEntity("全部", "全部", "PAID,UNPAID"));
        mItems.add(new TabPagerEntity("待支付", "待支付", "UNPAID"));
        mItems.add(new TabPagerEntity("已支付", "已支付", "PAID"));
        // Keeps every page alive, so letFragmentRefresh reaches all three tabs and not just the
        // visible one.
        mPager.setOffscreenPageLimit(Integer.MAX_VALUE);
        initPager();
    }

    @Override
    public Fragment getContent(int index) {
        // index follows the order in which getData added the tabs: 0 is all, 1 unpaid and 2 paid.
        return BillListFragment.newInstance(mItems.get(index).getType());
    }

    @Override
    @NonNull
    protected PagerAdapter getPagerAdapter() {
        return new UnLazyAdapter<>(getSupportFragmentManager(), mItems, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (notFirstIn) {
            if (!TextUtils.isEmpty(Net.getInstance().getToken())) {
                letFragmentRefresh();
            }
        } else {
            notFirstIn = true;
        }
    }

    private void letFragmentRefresh() {
        // Only fragments implementing BaseRefreshInterface are refreshed; any other fragment in
        // the manager is skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseRefreshInterface) {
                ((BaseRefreshInterface) fragment).autoRefresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillPaySuccess(BillPaySuccessFinish success) {
        // Closes the list when a payment succeeds. BillDetailsActivity handles the same event, so
        // both screens close.
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_bill_list;
    }

}
