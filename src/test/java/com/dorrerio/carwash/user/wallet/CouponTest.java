package com.dorrerio.carwash.user.wallet;

import static com.dorrerio.carwash.user.TestSupport.*;
import static com.dorrerio.carwash.user.wallet.WalletSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.uis.activities.common.CouponActivity;
import com.dorrerio.carwash.user.uis.activities.common.ExchangeCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Coupons by state in three tabs, and redeeming an exchange code. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Test
    public void viewCouponsByState() {
        String m = freshUser();
        data(m, "user/redeemCode", "code", "SHOP300");
        CouponActivity a = start(CouponActivity.class, null);
        waitFor(() -> tab(a, "NORMAL") != null && tab(a, "NORMAL").getAdapter().getItemCount() == 2
                && shown(tab(a, "USED").getRootView()).contains("暂无相关优惠券"));
        String normal = shown(row(tab(a, "NORMAL"), 0)) + shown(row(tab(a, "NORMAL"), 1));
        assertTrue(normal, normal.contains("未使用") && normal.contains("¥3.00") && normal.contains("使用门槛：10"));
        assertEquals(0, tab(a, "EXPIRED").getAdapter().getItemCount());
        ((ViewGroup) a.findViewById(R.id.pre_tab_strip)).getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) a.findViewById(R.id.pre_view_pager)).getCurrentItem());
    }

    @Test
    public void redeemAnExchangeCode() {
        freshUser();
        CouponActivity a = start(CouponActivity.class, null);
        waitFor(() -> tab(a, "NORMAL") != null && shown(tab(a, "NORMAL").getRootView()).contains("暂无相关优惠券"));
        click(a, R.id.pre_v_right);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ExchangeCodeActivity.class.getName(), open.getComponent().getClassName());

        ExchangeCodeActivity e = Robolectric.buildActivity(ExchangeCodeActivity.class, open).setup().get();
        assertFalse(e.findViewById(R.id.tv_ensure).isEnabled());
        ((EditText) e.findViewById(R.id.et_code)).setText("BEAUTY99");
        click(e, R.id.tv_ensure);
        waitFor(e::isFinishing);
        assertEquals("兑换成功", toast());
        waitFor(() -> tab(a, "NORMAL").getAdapter().getItemCount() == 1);

        ExchangeCodeActivity again = start(ExchangeCodeActivity.class, null);
        ((EditText) again.findViewById(R.id.et_code)).setText("BEAUTY99");
        click(again, R.id.tv_ensure);
        waitFor(() -> "兑换码无效或已使用".equals(toast()));
        assertFalse(again.isFinishing());
        assertTrue(again.findViewById(R.id.tv_ensure).isEnabled());
    }

    /** The list of the tab's CouponListFragment, or null before the pager made it. */
    private static RecyclerView tab(CouponActivity a, String type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && type.equals(f.getArguments().getString("value_1"))) {
                return f.getView().findViewById(R.id.pre_recycler_view);
            }
        }
        return null;
    }
}
