/*
 * Checks the referral screens while logged in as the seeded USER. Money shown on screen is
 * compared with the balance that rebateBalance reads from user/generalizeInfo, formatted with the
 * same CommonUtil helper the test pairs with each field. The withdrawal test shows that this
 * balance is in cents: typing 10 lowers it by 1000. The navigation test only checks which activity
 * each entry starts, through next.
 */
package com.dorrerio.carwash.user.wallet;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.uis.activities.common.GeneralizeListActivity;
import com.dorrerio.carwash.user.uis.activities.common.MyGeneralizeActivity;
import com.dorrerio.carwash.user.uis.activities.common.ReturnRebateActivity;
import com.dorrerio.carwash.user.uis.activities.common.WithdrawActivity;
import com.dorrerio.carwash.user.utils.CommonUtil;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** The referral programme of the seeded user (the only one with a referred user and rebates). */
public class GeneralizeTest extends TestSupport {

    @Test
    public void viewReferralBalanceAndQrCode() {
        login(USER);
        MyGeneralizeActivity a = start(MyGeneralizeActivity.class, null);
        // The QR code image is set asynchronously, so the test waits for a drawable.
        waitFor(() -> ((ImageView) a.findViewById(R.id.img_generalize)).getDrawable() != null);
        assertEquals(CommonUtil.getTwoMoney(rebateBalance()), text(a, R.id.tv_balance));
    }

    @Test
    public void openReferredUsersRebatesAndWithdrawal() {
        login(USER);
        MyGeneralizeActivity a = start(MyGeneralizeActivity.class, null);
        click(a, R.id.ll_generalize_list);
        assertEquals(GeneralizeListActivity.class.getName(), next(a));
        tap(a, R.id.ll_reture);
        assertEquals(ReturnRebateActivity.class.getName(), next(a));
        tap(a, R.id.tv_withdraw);
        assertEquals(WithdrawActivity.class.getName(), next(a));
    }

    @Test
    public void listTheUsersIReferred() {
        login(USER);
        GeneralizeListActivity a = start(GeneralizeListActivity.class, null);
        // The seeded data holds at least one referred user, whose phone number is checked below.
        waitFor(() -> rowCount(a) >= 1);
        assertTrue(shownTexts(recyclerView(a)).contains("13900139000"));
    }

    @Test
    public void listRebatesOfAMonthAndChooseAnother() {
        login(USER);
        ReturnRebateActivity a = start(ReturnRebateActivity.class, null);
        waitFor(() -> rowCount(a) >= 2);
        assertTrue(shownTexts(recyclerView(a)).contains("+20.00"));
        // Tapping the first row opens the period picker dialog.
        row(a, 0).performClick();
        Dialog picker = dialog();
        List<NumberPicker> wheels = views(picker.getWindow().getDecorView(), NumberPicker.class);
        // Moving the first wheel back by one picks an earlier period. There, only the header row
        // remains and it reports 0人.
        wheels.get(0).setValue(wheels.get(0).getValue() - 1);
        clickText(picker.getWindow().getDecorView(), "确定");
        waitFor(() -> rowCount(a) == 1);
        assertTrue(shownTexts(row(a, 0)).contains("0人"));
    }

    @Test
    public void fillInTheFullWithdrawableAmount() {
        login(USER);
        WithdrawActivity a = start(WithdrawActivity.class, null);
        // Waiting for the balance label ensures the balance has loaded before the fill-all button
        // is pressed.
        waitFor(() -> text(a, R.id.tv_balance).startsWith("推广钱包余额:"));
        click(a, R.id.tv_all_withdraw);
        assertEquals(CommonUtil.getMayTwoMoney(rebateBalance()), text(a, R.id.et_balance));
    }

    @Test
    public void withdrawToAlipay() throws InterruptedException {
        login(USER);
        long before = rebateBalance();
        WithdrawActivity a = start(WithdrawActivity.class, null);
        waitFor(() -> text(a, R.id.tv_balance).startsWith("推广钱包余额:"));
        // The Alipay account field stays hidden until the Alipay option is chosen.
        assertEquals(View.GONE, a.findViewById(R.id.et_alipay).getVisibility());
        click(a, R.id.ll_to_alipay);
        assertEquals(View.VISIBLE, a.findViewById(R.id.et_alipay).getVisibility());
        type(a, R.id.et_balance, "10");
        tap(a, R.id.tv_sure);
        // An amount without an Alipay account is rejected before the balance is checked.
        assertEquals("请先输入支付宝账号", toast());
        // Since the balance is in cents, before + 100 is one yuan more than the balance.
        type(a, R.id.et_balance, CommonUtil.getMayTwoMoney(before + 100));
        type(a, R.id.et_alipay, "pay@example.com");
        Thread.sleep(850); // the screen ignores withdrawals within 800 ms of the last
        click(a, R.id.tv_sure);
        assertEquals("余额不足，请重新输入", toast());
        type(a, R.id.et_balance, "10");
        Thread.sleep(850);
        click(a, R.id.tv_sure);
        waitFor(a::isFinishing);
        assertEquals("提现申请已发送", toast());
        // Ten yuan withdrawn lowers the balance by 1000 cents.
        assertEquals(before - 1000, rebateBalance());
        List<Map<String, Object>> log = server().log("withdraw");
        Map<String, Object> last = log.get(log.size() - 1);
        assertEquals("pay@example.com", last.get("aliAccount"));
        // The last withdraw request carries the typed account and the ALI_PAY channel.
        assertEquals("ALI_PAY", last.get("type"));
    }

    private static long rebateBalance() {
        return dataObject(USER, "user/generalizeInfo").get("balance").getAsLong();
    }
}
