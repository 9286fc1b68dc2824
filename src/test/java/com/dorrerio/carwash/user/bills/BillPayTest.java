/*
 * Tests paying one parking-fee bill from BillPayActivity, either from the wallet balance behind a
 * pay password or through one of three third-party buttons. Each test creates a fresh user and a
 * bill on the test server through the shared TestSupport helpers. It opens the pay screen with the
 * extras built by BillsSupport.payExtras, then drives the dialogs and screens the pay screen
 * raises. It checks both the intent the screen starts and the bill's state as the server reports
 * it. Amounts are in cents: a 1500 bill shows as ¥15.00.
 */
package com.dorrerio.carwash.user.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.entities.BillDetailsEntity;
import com.dorrerio.carwash.user.uis.activities.bill.BillPayActivity;
import com.dorrerio.carwash.user.uis.activities.bill.BillPaySuccessActivity;
import com.dorrerio.carwash.user.uis.activities.password.ModifyPayPasswordActivity;
import com.dorrerio.carwash.user.uis.activities.user.wallet.RechargeMealActivity;
import com.dorrerio.carwash.user.uis.dialogs.PayPassDialog;
import com.dorrerio.carwash.user.uis.dialogs.TipDialog;
import com.product.paylibrary.PayStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Paying a parking-fee bill: balance with the pay password, and the three third-party channels. */
public class BillPayTest extends TestSupport {

    @Test
    public void payFromBalanceWithPassword() {
        String user = newUser();
        setPayPassword(user);
        recharge(user);
        long billId = server().addBill(user, 1500);
        BillPayActivity pay = start(BillPayActivity.class, BillsSupport.payExtras(user, billId, false));
        // 1500 cents is rendered with two decimals, so 1500 becomes 15.00 in the amount label.
        assertEquals("金额:¥15.00元", text(pay, R.id.tv_should_pay));

        enterPassword(pay);
        // Payment runs asynchronously, so the test polls until the pay screen finishes itself
        // before it looks for the started intent.
        waitFor(pay::isFinishing);
        Intent intent = started(pay, BillPaySuccessActivity.class);
        assertEquals(billId, ((BillDetailsEntity) intent.getParcelableExtra("value_1")).getBillId());
        // The extra defaults to false here, so the assertion fails if the screen leaves value_2
        // out as well as if it sends false.
        assertTrue(intent.getBooleanExtra("value_2", false));
        assertEquals("PAID", BillsSupport.bill(user, billId).get("state").getAsString());
        // After the recharge the test expects a balance of 11000, so a 1500 bill leaves 9500.
        assertEquals(11000 - 1500, balance(user));
    }

    @Test
    public void topUpWhenBalanceIsShort() {
        String user = newUser();
        setPayPassword(user);
        // No recharge is made, so the balance is too small for this 2000 bill and the pay attempt
        // raises the tip dialog instead of paying.
        long billId = server().addBill(user, 2000);
        BillPayActivity pay = start(BillPayActivity.class, BillsSupport.payExtras(user, billId, false));
        enterPassword(pay);
        dialog(TipDialog.class);
        assertEquals("余额不足！", dialogText(R.id.tv_content));
        assertEquals("去充值", dialogText(R.id.tv_ensure));

        clickInDialog(R.id.tv_ensure);
        Intent intent = started(pay, RechargeMealActivity.class);
        assertTrue(intent.getBooleanExtra("value_1", false));
        // Going to the top-up screen does not touch the bill, which must still be unpaid on the
        // server.
        assertEquals("UNPAID", BillsSupport.bill(user, billId).get("state").getAsString());
    }

    @Test
    public void setPayPasswordWhenNoneExists() {
        // setPayPassword is skipped on purpose, so tapping the balance option asks the user to set
        // a password instead of opening the password dialog.
        String user = newUser();
        long billId = server().addBill(user, 2000);
        BillPayActivity pay = start(BillPayActivity.class, BillsSupport.payExtras(user, billId, false));
        click(pay, R.id.tv_balance);
        dialog(TipDialog.class);
        assertEquals("暂未设置支付密码，是否前往设置？", dialogText(R.id.tv_content));

        clickInDialog(R.id.tv_ensure);
        ShadowActivity.IntentForResult forResult = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(ModifyPayPasswordActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // The password screen is started for a result under request code 4001, so the pay screen
        // can react when the user comes back.
        assertEquals(4001, forResult.requestCode);
    }

    @Test
    public void payByWeChat() {
        thirdParty(R.id.tv_wxchat);
    }

    @Test
    public void payByAlipay() {
        thirdParty(R.id.tv_alipay);
    }

    @Test
    public void payByUnionPay() {
        thirdParty(R.id.tv_union);
    }

    private static void enterPassword(BillPayActivity pay) {
        // Setting the text alone lets the flow go on: the callers only wait afterwards and never
        // press a confirm button.
        click(pay, R.id.tv_balance);
        ((EditText) dialog(PayPassDialog.class).findViewById(R.id.et_password)).setText("123456");
    }

    /** The stand-in cashier answers cancelled: the screen stays; once it answers paid the result screen opens. */
    private static void thirdParty(int button) {
        String user = newUser();
        long billId = server().addBill(user, 900);
        // Passing true for fromOrder marks the bill as reached from an order, unlike the balance
        // tests, which pass false.
        BillPayActivity pay = start(BillPayActivity.class, BillsSupport.payExtras(user, billId, true));
        click(pay, button);
        // By default the third-party payment reports a cancel, which shows this toast and must
        // leave the pay screen open, start nothing and re-enable the tapped button.
        waitFor(() -> ShadowToast.showedToast("支付已取消"));
        assertFalse(pay.isFinishing());
        assertNull(next(pay));
        assertTrue(pay.findViewById(button).isEnabled());

        // From here on the payment library answers paid, so the second tap on the same button
        // completes the client-side flow.
        PayStandIn.setAnswerPaid(true);
        tap(pay, button);
        waitFor(pay::isFinishing);
        Intent intent = started(pay, BillPaySuccessActivity.class);
        assertTrue(intent.getBooleanExtra("value_3", false));
        // The success screen opening does not mark the bill paid; it stays unpaid until the server
        // records the third-party completion in the next step.
        assertEquals("UNPAID", BillsSupport.bill(user, billId).get("state").getAsString());
        assertTrue(server().completeThirdPartyPayment(billId));
        assertEquals("PAID", BillsSupport.bill(user, billId).get("state").getAsString());
    }
}
