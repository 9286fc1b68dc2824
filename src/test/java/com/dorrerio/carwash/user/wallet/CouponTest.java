/*
 * Drives CouponActivity against the test server. One test redeems a code through the data helper
 * before the screen opens and checks the per-state tabs. The other redeems through
 * ExchangeCodeActivity and checks both the success path and the repeated-code path. The tab helper
 * finds each tab's list by scanning the activity's fragments for the one whose "value_1" argument
 * names a coupon state, so it only finds tabs whose fragment view already exists.
 */
package com.dorrerio.carwash.user.wallet;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.uis.activities.common.CouponActivity;
import com.dorrerio.carwash.user.uis.activities.common.ExchangeCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Coupons by state in three tabs, and redeeming an exchange code. */
public class CouponTest extends TestSupport {

    @Test
    public void viewCouponsByState() {
        // The test expects the fresh user to have no coupons, so the two NORMAL rows asserted
        // below come only from redeeming SHOP300.
        String m = newUser();
        data(m, "user/redeemCode", "code", "SHOP300");
        CouponActivity a = start(CouponActivity.class, null);
        // The null check comes first because the pager may not have built the NORMAL fragment yet.
        // The empty-list text is searched in the window's whole view tree, which is reached
        // through the USED list's root view.
        waitFor(() -> tab(a, "NORMAL") != null && tab(a, "NORMAL").getAdapter().getItemCount() == 2
                && shownTexts(tab(a, "USED").getRootView()).contains("暂无相关优惠券"));
        // Both rows' texts are joined so the assertion holds whichever coupon is listed first.
        String normal = shownTexts(row(tab(a, "NORMAL"), 0)) + shownTexts(row(tab(a, "NORMAL"), 1));
        assertTrue(normal, normal.contains("未使用") && normal.contains("¥3.00") && normal.contains("使用门槛：10"));
        assertEquals(0, tab(a, "EXPIRED").getAdapter().getItemCount());
        ((ViewGroup) a.findViewById(R.id.pre_tab_strip)).getChildAt(2).performClick();
        // Clicking the third child of the tab strip should move the pager to page index 2.
        assertEquals(2, ((ViewPager) a.findViewById(R.id.pre_view_pager)).getCurrentItem());
    }

    @Test
    public void redeemAnExchangeCode() {
        // A fresh user has no coupons, so the NORMAL tab first shows the empty-list text.
        newUser();
        CouponActivity a = start(CouponActivity.class, null);
        waitFor(() -> tab(a, "NORMAL") != null && shownTexts(tab(a, "NORMAL").getRootView()).contains("暂无相关优惠券"));
        click(a, R.id.pre_v_right);
        // Robolectric only records the started intent, so the exchange screen is launched by hand
        // from it.
        Intent open = started(a, ExchangeCodeActivity.class);

        ExchangeCodeActivity e = launch(Robolectric.buildActivity(ExchangeCodeActivity.class, open));
        // The confirm button stays disabled until a code is typed.
        assertFalse(e.findViewById(R.id.tv_ensure).isEnabled());
        type(e, R.id.et_code, "BEAUTY99");
        click(e, R.id.tv_ensure);
        waitFor(e::isFinishing);
        assertEquals("兑换成功", toast());
        // The still-open coupon screen is expected to reach one row without being restarted.
        waitFor(() -> tab(a, "NORMAL").getAdapter().getItemCount() == 1);

        ExchangeCodeActivity again = start(ExchangeCodeActivity.class, null);
        type(again, R.id.et_code, "BEAUTY99");
        click(again, R.id.tv_ensure);
        // Redeeming the same code again must fail, leave the screen open and enable the button
        // again.
        waitForToast("兑换码无效或已使用");
        assertFalse(again.isFinishing());
        assertTrue(again.findViewById(R.id.tv_ensure).isEnabled());
    }

    /** The list of the tab's CouponListFragment, or null before the pager made it. */
    private static RecyclerView tab(CouponActivity a, String type) {
        // Only fragments with a created view count, so a page the pager has not built yet yields
        // null.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && type.equals(f.getArguments().getString("value_1"))) {
                return f.getView().findViewById(R.id.pre_recycler_view);
            }
        }
        return null;
    }
}
