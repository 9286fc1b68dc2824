/*
 * Tests the wallet screens for a new user, with payment results coming from PayStandIn. Until
 * setAnswerPaid(true) is called, payment is reported as cancelled. Server amounts are in cents:
 * for example, a 20000 payment shows ¥200.00 and a recharge record reads 110.00. open builds each
 * RechargeMealActivity through a controller kept in meals, so later steps can reach or destroy
 * that screen. payWith pays the preselected meal on one channel.
 */
package com.dorrerio.carwash.user.wallet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.uis.activities.MainActivity;
import com.dorrerio.carwash.user.uis.activities.user.WalletActivity;
import com.dorrerio.carwash.user.uis.activities.user.wallet.IncomeOutActivity;
import com.dorrerio.carwash.user.uis.activities.user.wallet.IncomeOutDetailsActivity;
import com.dorrerio.carwash.user.uis.activities.user.wallet.RechargeMealActivity;
import com.dorrerio.carwash.user.uis.activities.user.wallet.RechargeSuccessActivity;
import com.product.paylibrary.PayStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Wallet: balance, recharge by meal, the success screen, income/expense records and a record's details. */
public class WalletTest extends TestSupport {
    /**
     * Index 0 is the oldest screen still kept; removing it moves the next screen to index 0.
     */
    private final List<ActivityController<RechargeMealActivity>> meals = new ArrayList<>();

    @Test
    public void viewBalanceAndOpenRechargeOrRecords() {
        String m = newUser();
        // The controller is kept so that pause and resume can make the screen reload its balance.
        ActivityController<WalletActivity> c = Robolectric.buildActivity(WalletActivity.class);
        WalletActivity a = launch(c);
        waitFor(() -> text(a, R.id.tv_balance).equals("0.00"));
        recharge(m);
        // The recharge happened on the server while the screen was open, so the new balance of
        // 110.00 appears only after resume.
        c.pause().resume();
        waitFor(() -> text(a, R.id.tv_balance).equals("110.00"));
        click(a, R.id.tv_recharge);
        assertEquals(RechargeMealActivity.class.getName(), next(a));
        tap(a, R.id.ll_records);
        assertEquals(IncomeOutActivity.class.getName(), next(a));
    }

    @Test
    public void topUpByMealStaysUnpaidUntilProviderPays() {
        String m = newUser();
        RechargeMealActivity a = open(null);
        // Row 1 selects the second meal, which the dialog shows as ¥200.00.
        row(a, 1).performClick();
        click(a, R.id.tv_recharge);
        Dialog d = dialog();
        assertTrue(shownTexts(d.getWindow().getDecorView()).contains("¥200.00"));
        d.findViewById(R.id.tv_wxchat).performClick();
        // PayStandIn has not been told to answer paid yet, so this payment is cancelled and the
        // screen stays open.
        d.findViewById(R.id.tv_pay).performClick();
        waitForToast("支付已取消");
        assertNull(next(a));
        assertFalse(a.isFinishing());

        PayStandIn.setAnswerPaid(true);
        // Paying again from the same dialog now succeeds.
        d.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> a.isFinishing());
        Intent success = started(a, RechargeSuccessActivity.class);
        assertEquals("WECHAT_PAY", success.getStringExtra("value_1"));
        // value_3 carries the amount in cents, so 20000 is ¥200.00.
        assertEquals(20000, success.getLongExtra("value_3", 0));
        // The balance only changes once the server completes the third-party payment for the id in
        // value_2. After that, the test expects 23000.
        assertTrue(server().completeThirdPartyPayment(success.getLongExtra("value_2", 0)));
        assertEquals(23000, balance(m));
    }

    @Test
    public void topUpByAlipayOrUnionPay() {
        newUser();
        PayStandIn.setAnswerPaid(true);
        payWith(null, R.id.tv_union);
        // The UnionPay screen opens a success screen that names its channel.
        assertEquals("UNION_PAY", shadowOf(meals.get(0).get()).getNextStartedActivity().getStringExtra("value_1"));
        // With value_1 set to true, a paid Alipay recharge finishes the screen without starting a
        // success screen.
        payWith(extras("value_1", true), R.id.tv_alipay);
        assertNull(next(meals.get(1).get()));
    }

    @Test
    public void aClosedRechargeScreenIgnoresLaterWechatPayments() {
        newUser();
        PayStandIn.setAnswerPaid(true);
        payWith(null, R.id.tv_wxchat);
        assertEquals(RechargeSuccessActivity.class.getName(), next(meals.get(0).get()));
        // The first screen is destroyed before the second payment, so only the second one may
        // react.
        meals.remove(0).destroy();
        payWith(null, R.id.tv_wxchat);
        // After the removal, index 0 is the second screen.
        assertEquals(RechargeSuccessActivity.class.getName(), next(meals.get(0).get()));
        // A second next() must be null: exactly one success screen was started.
        assertNull("the closed screen opened a success screen too", next(meals.get(0).get()));
    }

    private RechargeMealActivity open(Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeMealActivity.class);
        // The extras go on the intent only when given; null launches the plain intent.
        meals.add(Robolectric.buildActivity(RechargeMealActivity.class, extras == null ? intent : intent.putExtras(extras)));
        RechargeMealActivity a = launch(meals.get(meals.size() - 1));
        // The meal list is expected to load three meals.
        waitFor(() -> rowCount(a) == 3);
        return a;
    }

    /** Pays the preselected meal on the channel; the screen closes once the stand-in answers paid. */
    private void payWith(Bundle extras, int channel) {
        RechargeMealActivity a = open(extras);
        click(a, R.id.tv_recharge);
        // The first dialog() call picks the channel; the second presses pay on what the test
        // expects to be the same dialog.
        dialog().findViewById(channel).performClick();
        dialog().findViewById(R.id.tv_pay).performClick();
        waitFor(a::isFinishing);
        assertEquals("支付成功", toast());
    }

    @Test
    public void rechargeSuccessLeadsHomeOrToTheRecordDetails() {
        String m = newUser();
        long id = recharge(m);
        // The extras are the channel, the record id and the amount in cents, so 10000 shows as
        // 100.00.
        RechargeSuccessActivity a = start(RechargeSuccessActivity.class, extras("value_1", "WECHAT_PAY", "value_2", id, "value_3", 10000L));
        assertEquals("100.00", text(a, R.id.tv_price));
        click(a, R.id.tv_back_home);
        assertEquals(MainActivity.class.getName(), next(a));
        click(a, R.id.tv_details);
        Intent details = started(a, IncomeOutDetailsActivity.class);
        assertEquals(id, details.getLongExtra("value_1", 0));

        IncomeOutDetailsActivity d = launch(Robolectric.buildActivity(IncomeOutDetailsActivity.class, details));
        waitFor(() -> text(d, R.id.pre_tv_title).equals("充值详情"));
        assertEquals("110.00", text(d, R.id.tv_amount));
        String rows = shownTexts(d.findViewById(R.id.rv_datas));
        // The details show 110.00 in total, with 100.00元 and 10.00元 listed together with the
        // WeChat channel.
        assertTrue(rows, rows.contains("微信") && rows.contains("100.00元") && rows.contains("10.00元"));
    }

    @Test
    public void listRecordsFilterByTypeAndOpenOne() {
        String m = newUser();
        long id = recharge(m);
        IncomeOutActivity a = start(IncomeOutActivity.class, null);
        // The list holds a month header row plus the single recharge record.
        waitFor(() -> rowCount(a) == 2);
        String header = shownTexts(row(a, 0));
        assertTrue(header, header.contains("收入 ¥110.00"));
        assertTrue(shownTexts(row(a, 1)).contains("+110.00"));

        click(a, R.id.pre_v_right);
        RecyclerView types = dialog().findViewById(R.id.recycler_type);
        // Type row 2 leaves only the header, and row 1 brings the record back.
        row(types, 2).findViewById(R.id.tv_type).performClick();
        waitFor(() -> rowCount(a) == 1);
        // The same types list is used again after reopening, so the dialog's views are expected to
        // persist.
        tap(a, R.id.pre_v_right);
        row(types, 1).findViewById(R.id.tv_type).performClick();
        waitFor(() -> rowCount(a) == 2);

        tap(row(a, 1));
        Intent details = started(a, IncomeOutDetailsActivity.class);
        assertEquals(id, details.getLongExtra("value_1", 0));
    }

    @Test
    public void recordsPastTheFirstPageLoadOnScroll() {
        String m = newUser();
        // Eleven recharges give more records than the first page holds.
        for (int i = 0; i < 11; i++) {
            recharge(m);
        }
        IncomeOutActivity a = start(IncomeOutActivity.class, null);
        // Eleven rows are the header plus ten records; scrolling should load the eleventh record,
        // making twelve rows.
        waitFor(() -> rowCount(a) == 11);
        recyclerView(a).scrollBy(0, 100000);
        waitFor(() -> rowCount(a) == 12);
    }

    @Test
    public void chooseTheMonthOfRecords() {
        String m = newUser();
        recharge(m);
        IncomeOutActivity a = start(IncomeOutActivity.class, null);
        waitFor(() -> rowCount(a) == 2);
        row(a, 0).performClick();
        Dialog picker = dialog();
        List<NumberPicker> wheels = views(picker.getWindow().getDecorView(), NumberPicker.class);
        Calendar last = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added for the month wheel. For example, in
        // January this picks December of the previous year.
        last.add(Calendar.MONTH, -1);
        wheels.get(0).setValue(last.get(Calendar.YEAR));
        wheels.get(1).setValue(last.get(Calendar.MONTH) + 1);
        clickText(picker.getWindow().getDecorView(), "确定");
        waitFor(() -> rowCount(a) == 1);
        String header = shownTexts(row(a, 0));
        // The earlier month has no records, so the header shows that year and an income of ¥0.00.
        assertTrue(header, header.contains(last.get(Calendar.YEAR) + "年") && header.contains("收入 ¥0.00"));
    }
}
