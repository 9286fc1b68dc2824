/*
 * Tests the parking-bill screens: the tabbed list in BillListActivity, one bill in
 * BillDetailsActivity, its photo preview, the hand-off to the pay screen and the pay-result
 * screen's way back to the car order. Bills are created on the test server and some are marked
 * paid through the parkingFeePay call plus completeThirdPartyPayment. The list is read through the
 * private recycler and rows helpers. They find each tab's BillListFragment by its value_1 argument
 * and flatten every visible row into its shown text. Screens are waited on because data loads
 * asynchronously.
 */
package com.dorrerio.carwash.user.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.entities.BillDetailsEntity;
import com.dorrerio.carwash.user.entities.PreviewInfoEntity;
import com.dorrerio.carwash.user.uis.activities.bill.BillDetailsActivity;
import com.dorrerio.carwash.user.uis.activities.bill.BillListActivity;
import com.dorrerio.carwash.user.uis.activities.bill.BillPayActivity;
import com.dorrerio.carwash.user.uis.activities.bill.BillPaySuccessActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.CarOrderDetailActivity;
import com.dorrerio.carwash.user.uis.fragments.BillListFragment;
import com.previewlibrary.GPreviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stub.server.StandInServer;

/** Parking-fee bills: the tabbed list, a bill's details and the pay-result screen. */
public class BillScreensTest extends TestSupport {

    @Test
    public void listBillsByState() {
        String user = newUser();
        StandInServer server = server();
        // The 800 bill is left unpaid; the 1250 bill is paid through Alipay and then completed, so
        // each single-state tab ends up with one row.
        server.addBill(user, 800);
        long paid = server.addBill(user, 1250);
        data(user, "user/parkingFeePay", "billId", String.valueOf(paid), "payment", "ALI_PAY");
        server.completeThirdPartyPayment(paid);

        BillListActivity list = start(BillListActivity.class, null);
        // Each tab loads on its own, and rows returns an empty list while a tab's view does not
        // exist yet, so all three counts are polled together.
        waitFor(() -> rows(list, "PAID,UNPAID").size() == 2 && rows(list, "UNPAID").size() == 1 && rows(list, "PAID").size() == 1);
        // The combined tab lists the later-added, paid bill first, and amounts drop trailing
        // zeros: 1250 cents shows as ￥12.5 and 800 as ￥8.
        assertTrue(rows(list, "PAID,UNPAID").get(0).startsWith("￥12.5\n已支付\n创建时间："));
        assertTrue(rows(list, "PAID,UNPAID").get(1).startsWith("￥8\n待支付\n"));
        assertTrue(rows(list, "UNPAID").get(0).startsWith("￥8\n待支付\n"));
        assertTrue(rows(list, "PAID").get(0).startsWith("￥12.5\n已支付\n"));
    }

    @Test
    public void openBillFromList() {
        String user = newUser();
        long billId = server().addBill(user, 600);
        BillListActivity list = start(BillListActivity.class, null);
        waitFor(() -> rows(list, "UNPAID").size() == 1);
        // Clicking the first row of the unpaid tab must open that bill's details with value_2
        // false.
        recycler(list, "UNPAID").getChildAt(0).performClick();
        Intent intent = started(list, BillDetailsActivity.class);
        assertEquals(billId, intent.getLongExtra("value_1", 0));
        assertFalse(intent.getBooleanExtra("value_2", true));
    }

    @Test
    public void viewBill() {
        String user = newUser();
        long billId = server().addBill(user, 1999);
        // The controller is kept so the test can pause and resume the same activity later.
        ActivityController<BillDetailsActivity> controller = Robolectric.buildActivity(BillDetailsActivity.class,
                new Intent().putExtras(extras("value_1", billId, "value_2", false)));
        BillDetailsActivity details = launch(controller);
        waitFor(() -> "待支付".equals(text(details, R.id.tv_state)));
        // 1999 cents is shown with two decimals, ￥19.99.
        assertEquals("￥19.99", text(details, R.id.tv_amount));
        assertEquals(BillsSupport.bill(user, billId).get("billSn").getAsString(), text(details, R.id.tv_bill_sn));
        // An unpaid bill shows the pay button and hides the payment-info block.
        assertTrue(details.findViewById(R.id.tv_pay).isShown());
        assertFalse(details.findViewById(R.id.ll_pay_info).isShown());

        // Paid meanwhile (e.g. from the order screen): coming back shows it paid.
        data(user, "user/parkingFeePay", "billId", String.valueOf(billId), "payment", "WECHAT_PAY");
        server().completeThirdPartyPayment(billId);
        // Pausing and resuming the same instance makes the screen fetch the bill again, which is
        // how it notices the payment made outside it.
        controller.pause().resume();
        waitFor(() -> "已支付".equals(text(details, R.id.tv_state)));
        assertFalse(details.findViewById(R.id.fl_operate).isShown());
        // The WeChat payment made above must appear by name among the texts shown in the
        // payment-info block.
        assertTrue(shownTexts(details.findViewById(R.id.ll_pay_info)).contains("微信"));
    }

    @Test
    public void billPhotosOpenInThePreview() {
        // Storage permissions are granted before the screen starts, and the preview start is then
        // asserted with no permission step in between.
        grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String user = newUser();
        long billId = server().addBill(user, 300);
        BillDetailsActivity details = start(BillDetailsActivity.class, extras("value_1", billId, "value_2", false));
        // A non-empty amount means the bill has loaded, so the photo list exists before the images
        // link is clicked.
        waitFor(() -> text(details, R.id.tv_amount).length() > 0);
        click(details, R.id.tv_images);
        Intent preview = started(details, GPreviewActivity.class);
        List<PreviewInfoEntity> photos = preview.getParcelableArrayListExtra("imagePaths");
        assertTrue(photos.get(0).getUrl().endsWith("files/seed/car.png"));
    }

    @Test
    public void payThisBill() {
        String user = newUser();
        long billId = server().addBill(user, 700);
        // The value_2 true given to the details screen must reach the pay screen unchanged as its
        // own value_2.
        BillDetailsActivity details = start(BillDetailsActivity.class, extras("value_1", billId, "value_2", true));
        waitFor(() -> text(details, R.id.tv_amount).length() > 0);
        click(details, R.id.tv_pay);
        Intent intent = started(details, BillPayActivity.class);
        BillDetailsEntity bill = intent.getParcelableExtra("value_1");
        assertEquals(billId, bill.getBillId());
        // The entity handed to the pay screen keeps the raw amount in cents, 700, not the
        // formatted text.
        assertEquals(700, bill.getAmount());
        assertTrue(intent.getBooleanExtra("value_2", false));
    }

    @Test
    public void returnToTheBillsOrder() {
        String user = newUser();
        // A car order must exist for the user, since the success screen's back button leads to it
        // and the started intent must carry its id.
        long orderId = BillsSupport.carOrder(user);
        long billId = server().addBill(user, 400);
        BillListActivity list = start(BillListActivity.class, null);
        BillDetailsActivity details = start(BillDetailsActivity.class, extras("value_1", billId, "value_2", false));
        // The success screen gets the bill, value_2 true, which is the case in which its back
        // button reads as a return to the car-wash order, and value_3 false.
        BillPaySuccessActivity success = start(BillPaySuccessActivity.class, extras("value_1",
                entity(BillsSupport.bill(user, billId), BillDetailsEntity.class), "value_2", true, "value_3", false));
        assertEquals("支付成功", text(success, R.id.tv_info));
        assertEquals("返回洗车订单", text(success, R.id.tv_back));

        click(success, R.id.tv_back);
        Intent intent = started(success, CarOrderDetailActivity.class);
        assertEquals(orderId, intent.getLongExtra("value_1", 0));
        assertEquals("WASH", intent.getStringExtra("value_2"));
        // Going back to the order must finish the success, details and list screens that were
        // started before it.
        assertTrue(success.isFinishing());
        assertTrue(details.isFinishing());
        assertTrue(list.isFinishing());
    }

    private static RecyclerView recycler(BillListActivity activity, String type) {
        // Tabs are told apart by the value_1 argument of each BillListFragment; a fragment without
        // a view yet is skipped.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BillListFragment && type.equals(fragment.getArguments().getString("value_1"))
                    && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.pre_recycler_view);
            }
        }
        // Null means the tab's list is not built yet; rows turns that into an empty list.
        return null;
    }

    private static List<String> rows(BillListActivity activity, String type) {
        List<String> rows = new ArrayList<>();
        RecyclerView recycler = recycler(activity, type);
        if (recycler != null) {
            for (int i = 0; i < recycler.getChildCount(); i++) {
                // Each row becomes the newline-joined texts it shows, which is what the list tests
                // match with startsWith.
                rows.add(shownTexts(recycler.getChildAt(i)));
            }
        }
        return rows;
    }
}
