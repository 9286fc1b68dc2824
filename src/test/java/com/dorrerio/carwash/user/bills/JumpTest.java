/*
 * Tests where the app leads when a message is opened and when a home banner is tapped. Messages
 * are built as JSON entities and delivered to one MessagesActivity instance through new intents,
 * as a push would. Each delivery is followed by reading the screen it started. A message's
 * relatedType picks the target screen, and its relatedId or its messageId becomes the target's
 * value_1 extra. Banner taps are collected from every intent the main screen starts, keyed by
 * target class.
 */
package com.dorrerio.carwash.user.bills;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.entities.MessageEntity;
import com.dorrerio.carwash.user.uis.activities.HtmlActivity;
import com.dorrerio.carwash.user.uis.activities.MainActivity;
import com.dorrerio.carwash.user.uis.activities.bill.BillDetailsActivity;
import com.dorrerio.carwash.user.uis.activities.common.CouponActivity;
import com.dorrerio.carwash.user.uis.activities.common.MessageDetailsActivity;
import com.dorrerio.carwash.user.uis.activities.common.MessagesActivity;
import com.dorrerio.carwash.user.uis.activities.home.CommodityDetailsActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.CarOrderDetailActivity;
import com.dorrerio.carwash.user.uis.activities.order.shop.CommodityOrderDetailsActivity;
import com.dorrerio.carwash.user.uis.activities.user.wallet.IncomeOutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/** JumpUtils: where a message (pushed or tapped) and a home banner lead. */
public class JumpTest extends TestSupport {

    @Test
    public void messageOpensItsTarget() {
        newUser();
        // A single controller is kept so every message reaches the same activity through
        // onNewIntent rather than a fresh launch.
        ActivityController<MessagesActivity> controller = Robolectric.buildActivity(MessagesActivity.class);
        launch(controller);

        Intent wash = open(controller, "WASH", 51, CarOrderDetailActivity.class);
        assertEquals(51, wash.getLongExtra("value_1", 0));
        assertEquals("WASH", wash.getStringExtra("value_2"));
        assertEquals("BEAUTY", open(controller, "BEAUTY", 52, CarOrderDetailActivity.class).getStringExtra("value_2"));
        assertEquals(53, open(controller, "COMMODITY", 53, CommodityOrderDetailsActivity.class).getLongExtra("value_1", 0));
        open(controller, "BALANCE_RECORD", 54, IncomeOutActivity.class);
        // A rebate message carries no related id, 0 here, and only the coupon screen it opens is
        // checked.
        open(controller, "GENERALIZE_REBATE", 0, CouponActivity.class);
        Intent bill = open(controller, "BILL", 55, BillDetailsActivity.class);
        assertEquals(55, bill.getLongExtra("value_1", 0));
        assertEquals(false, bill.getBooleanExtra("value_2", true));
        // Notices open the message itself, so value_1 is the message id 99 from the built JSON,
        // not the related id 56.
        assertEquals(99, open(controller, "NOTICE", 56, MessageDetailsActivity.class).getLongExtra("value_1", 0));
        // With a null type the format writes relatedType:null, a JSON null, and the message still
        // falls back to its own details page.
        assertEquals(99, open(controller, null, 0, MessageDetailsActivity.class).getLongExtra("value_1", 0));
    }

    @Test
    public void bannerOpensWebPageOrCommodity() {
        newUser();
        MainActivity main = start(MainActivity.class, null);
        // The banner pager is filled after home data loads, so the test waits until it exists and
        // holds exactly the two seeded banners.
        waitFor(() -> main.findViewById(R.id.asvp_banner) != null
                && ((ViewGroup) main.findViewById(R.id.asvp_banner)).getChildCount() == 2);
        ViewPager pager = main.findViewById(R.id.asvp_banner);
        Map<String, Intent> started = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            tap(pager.getChildAt(i).findViewById(R.id.img_banner_nor));
            // All intents started by a tap are drained; those without a component are skipped, and
            // a later intent for the same class replaces an earlier one.
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null) {
                    started.put(next.getComponent().getClassName(), next);
                }
            }
        }
        // One banner must open the web page with the seeded page's address on the test server as
        // its url extra.
        assertEquals(server().baseUrl() + "files/seed/activity.html",
                started.get(HtmlActivity.class.getName()).getStringExtra("url"));
        assertEquals(41, started.get(CommodityDetailsActivity.class.getName()).getLongExtra("value_1", 0));
    }

    /** Delivers a message as a push does (MessagesActivity's "value_1") and returns the screen it opened. */
    private static Intent open(ActivityController<MessagesActivity> controller, String relatedType, long relatedId,
                               Class<?> expected) {
        // The JSON is written with unquoted keys and values, which Gson's lenient parsing accepts;
        // %d puts the related id in as a plain number.
        MessageEntity entity = entity(String.format("{messageId:99,messageType:MESSAGE,relatedType:%s,"
                + "relatedId:%d}", relatedType, relatedId), MessageEntity.class);
        controller.newIntent(new Intent().putExtra("value_1", entity));
        // The jump is posted to the main thread, so the looper is run before the started activity
        // is read.
        idleMainLooper();
        return started(controller.get(), expected);
    }
}
