/*
 * Shows the user's orders as four state tabs (all, unpaid, underway, completed), each page a
 * MyOrderListFragment, above a row of three order-type labels tagged WASH, BEAUTY and COMMODITY.
 * The chosen type is stored as the tag of llOrderType and read back through getOrderType. Clicking
 * a different type restyles the row and asks every MyOrderListFragment to refresh. Each resume
 * after the first refreshes every BaseRefreshInterface fragment, but only while a token is
 * present.
 */
package com.dorrerio.carwash.user.uis.activities.order;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.constants.Constants;
import com.dorrerio.carwash.user.entities.OrderListTabPagerEntity;
import com.dorrerio.carwash.user.nets.Net;
import com.dorrerio.carwash.user.uis.fragments.order.MyOrderListFragment;
import com.leo.afbaselibrary.uis.BaseRefreshInterface;
import com.leo.afbaselibrary.uis.activities.BaseTabActivity;
import com.leo.afbaselibrary.uis.adapters.UnLazyAdapter;
import com.leo.afbaselibrary.utils.ScreenUtil;

import java.util.List;

public class MyOrderActivity extends BaseTabActivity<OrderListTabPagerEntity> {

    @BindView(R.id.tv_wash)
    TextView tvWash;
    @BindView(R.id.tv_beauty)
    TextView tvBeauty;
    @BindView(R.id.tv_shop)
    TextView tvShop;
    @BindView(R.id.ll_order_type)
    LinearLayout llOrderType;

    private TextView[] orderTypesViews;
    @Override
    protected String getTitleText() {
        return "我的订单";
    }

    @Override
    protected void getData() {
        // The order of these adds fixes the page positions that getContent maps back to entries,
        // so position 0 is ALL and position 3 is COMPLETED.
        mItems.add(new OrderListTabPagerEntity(Constants.OrderListState.ALL));
        mItems.add(new OrderListTabPagerEntity(Constants.OrderListState.UNPAID));
        mItems.add(new OrderListTabPagerEntity(Constants.OrderListState.UNDERWAY));
        mItems.add(new OrderListTabPagerEntity(Constants.OrderListState.COMPLETED));
        // A limit of Integer.MAX_VALUE keeps every page's fragment attached, so the refresh loops
        // below reach all four lists and not only the pages next to the current one.
        mPager.setOffscreenPageLimit(Integer.MAX_VALUE);
        initPager();
    }

    /**
     * False during the first onResume, which follows creation and so skips an extra reload; set to
     * true afterwards so that later resumes refresh.
     */
    private boolean notFirstIn;

    @Override
    protected void onResume() {
        super.onResume();
        if (notFirstIn) {
            // With a null or empty token the lists are left as they are.
            if (!TextUtils.isEmpty(Net.getInstance().getToken())) {
                letFragmentRefresh();
            }
        } else {
            notFirstIn = true;
        }
    }

    private void letFragmentRefresh() {
        // The fragment manager may hold fragments that are not list pages, so only those
        // implementing BaseRefreshInterface are told to refresh.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseRefreshInterface)
                ((BaseRefreshInterface) fragment).autoRefresh();
        }
    }

    @Override
    protected void initTabView() {
        mTabLayout.setTextSize(ScreenUtil.sp2px(15));
        // These tags are what onViewClicked passes on, and what updateTypesViewsUI compares when
        // choosing the selected label.
        tvWash.setTag("WASH");
        tvBeauty.setTag("BEAUTY");
        tvShop.setTag("COMMODITY");
        // llOrderType has no tag yet, so getOrderType returns "" and the same-type guard lets this
        // first selection of WASH through.
        updateTypesViewsUI("WASH");
    }

    @Override
    public Fragment getContent(int position) {
        return MyOrderListFragment.newInstance(mItems.get(position).getOrderListState());
    }

    public void updateTotalElements(String title, int totalElements) {
    }

    @NonNull
    @Override
    protected PagerAdapter getPagerAdapter() {
        return new UnLazyAdapter<OrderListTabPagerEntity>(getSupportFragmentManager(), mItems, this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_order_list;
    }


    @OnClick({R.id.tv_wash, R.id.tv_beauty, R.id.tv_shop})
    public void onViewClicked(View view) {
        updateTypesViewsUI((String) view.getTag());
    }


    /**
     * A tap on the type already selected returns at once, so there is no restyle and no refresh.
     * The new type is written to the tag before the fragments refresh, so getOrderType already
     * returns it while they reload.
     */
    private void updateTypesViewsUI(String orderType) {
        if (TextUtils.equals(orderType, getOrderType())) {
            return;
        }
        llOrderType.setTag(orderType);
        initOrderTypeViews();
        for (TextView orderTypeView : orderTypesViews) {
            // Only the label whose tag equals orderType is selected and bold. For example,
            // "BEAUTY" bolds tvBeauty and sets tvWash and tvShop to normal.
            orderTypeView.setSelected(TextUtils.equals(orderType, (String) orderTypeView.getTag()));
            orderTypeView.setTypeface(Typeface.defaultFromStyle(orderTypeView.isSelected() ? Typeface.BOLD : Typeface.NORMAL));
        }

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof MyOrderListFragment) {
                ((MyOrderListFragment) fragment).autoRefresh();
            }
        }
    }

    private void initOrderTypeViews() {
        orderTypesViews = new TextView[]{tvWash, tvBeauty, tvShop};
    }

    public String getOrderType() {
        String orderType = (String) llOrderType.getTag();
        // Gives "" instead of null before any type is stored, which keeps the comparison in
        // updateTypesViewsUI working on the first call.
        return null == orderType ? "" : orderType;
    }
}
