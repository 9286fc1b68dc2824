/*
 * Shows the user's coupons in three tabs: unused, used and expired. Each tab is a
 * CouponListFragment built for one status type, and a header button opens ExchangeCodeActivity to
 * redeem a code. getData fills mItems and then calls initPager. getPagerAdapter hands those same
 * items to an UnLazyAdapter, which gets each page from getContent. Activity results are passed on
 * to the coupon fragments so their lists can react.
 */
package com.dorrerio.carwash.user.uis.activities.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.TabPagerEntity;
import com.dorrerio.carwash.user.uis.fragments.user.CouponListFragment;
import com.leo.afbaselibrary.uis.activities.BaseTabActivity;
import com.leo.afbaselibrary.uis.adapters.UnLazyAdapter;

import java.util.List;

public class CouponActivity extends BaseTabActivity<TabPagerEntity> {

    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.pre_v_right)
    TextView preVRight;

    @Override
    public int getContentViewId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected String getTitleText() {
        return "优惠券";
    }

    @Override
    protected void getData() {
        // The third argument is the status that getContent passes to CouponListFragment through
        // getType, and the order of these three calls fixes page positions 0 to 2.
        mItems.add(new TabPagerEntity("未使用", "未使用", "NORMAL"));
        mItems.add(new TabPagerEntity("已使用", "已使用", "USED"));
        mItems.add(new TabPagerEntity("已失效", "已失效", "EXPIRED"));
        // A limit of Integer.MAX_VALUE keeps all three pages alive when the user swipes away, so
        // no list is rebuilt on returning to its tab.
        mPager.setOffscreenPageLimit(Integer.MAX_VALUE);
        // Called only after mItems holds all three tabs, since the UnLazyAdapter from
        // getPagerAdapter is built over that list.
        initPager();
    }

    @Override
    public Fragment getContent(int position) {
        return CouponListFragment.newInstance(mItems.get(position).getType());
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        preVRight.setTextColor(0xFF5C5C5C);
        preVRight.setText("兑换码");
    }

    @NonNull
    @Override
    protected PagerAdapter getPagerAdapter() {
        return new UnLazyAdapter<>(getSupportFragmentManager(), mItems, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pager adapter places its pages in this same support FragmentManager, so every coupon
        // list attached here gets the result.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof CouponListFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @OnClick(R.id.pre_v_right)
    public void onViewClicked() {
        startActivity(ExchangeCodeActivity.class);
    }
}
