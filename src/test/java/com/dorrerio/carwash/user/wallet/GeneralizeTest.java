package com.dorrerio.carwash.user.wallet;

import static com.dorrerio.carwash.user.TestSupport.*;
import static com.dorrerio.carwash.user.wallet.WalletSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.uis.activities.common.GeneralizeListActivity;
import com.dorrerio.carwash.user.uis.activities.common.MyGeneralizeActivity;
import com.dorrerio.carwash.user.uis.activities.common.ReturnRebateActivity;
import com.dorrerio.carwash.user.uis.activities.common.WithdrawActivity;
import com.dorrerio.carwash.user.utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The referral programme of the seeded user (the only one with a referred user and rebates). */
@RunWith(RobolectricTestRunner.class)
public class GeneralizeTest {

    @Test
    public void viewReferralBalanceAndQrCode() {
        login(USER);
        MyGeneralizeActivity a = start(MyGeneralizeActivity.class, null);
        waitFor(() -> ((ImageView) a.findViewById(R.id.img_generalize)).getDrawable() != null);
        assertEquals(CommonUtil.getTwoMoney(rebateBalance()), text(a, R.id.tv_balance));
    }

    @Test
    public void openReferredUsersRebatesAndWithdrawal() {
        login(USER);
        MyGeneralizeActivity a = start(MyGeneralizeActivity.class, null);
        click(a, R.id.ll_generalize_list);
        assertEquals(GeneralizeListActivity.class.getName(), next(a));
        pause();
        click(a, R.id.ll_reture);
        assertEquals(ReturnRebateActivity.class.getName(), next(a));
        pause();
        click(a, R.id.tv_withdraw);
        assertEquals(WithdrawActivity.class.getName(), next(a));
    }

    @Test
    public void listTheUsersIReferred() {
        login(USER);
        GeneralizeListActivity a = start(GeneralizeListActivity.class, null);
        waitFor(() -> count(a) >= 1);
        assertTrue(shown(list(a)).contains("13900139000"));
    }

    @Test
    public void listRebatesOfAMonthAndChooseAnother() {
        login(USER);
        ReturnRebateActivity a = start(ReturnRebateActivity.class, null);
        waitFor(() -> count(a) >= 2);
        assertTrue(shown(list(a)).contains("+20.00"));
        row(a, 0).performClick();
        Dialog picker = dialog();
        List<NumberPicker> wheels = WalletSupport.views(picker.getWindow().getDecorView(), NumberPicker.class);
        wheels.get(0).setValue(wheels.get(0).getValue() - 1);
        WalletSupport.clickText(picker.getWindow().getDecorView(), "确定");
        waitFor(() -> count(a) == 1);
        assertTrue(shown(row(a, 0)).contains("0人"));
    }

    @Test
    public void fillInTheFullWithdrawableAmount() {
        login(USER);
        WithdrawActivity a = start(WithdrawActivity.class, null);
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
        click(a, R.id.ll_to_alipay);
        assertEquals(View.VISIBLE, a.findViewById(R.id.et_alipay).getVisibility());
        ((EditText) a.findViewById(R.id.et_balance)).setText("10");
        Thread.sleep(450);
        click(a, R.id.tv_sure);
        assertEquals("请先输入支付宝账号", toast());
        ((EditText) a.findViewById(R.id.et_balance)).setText(CommonUtil.getMayTwoMoney(before + 100));
        ((EditText) a.findViewById(R.id.et_alipay)).setText("pay@example.com");
        Thread.sleep(850);
        click(a, R.id.tv_sure);
        assertEquals("余额不足，请重新输入", toast());
        ((EditText) a.findViewById(R.id.et_balance)).setText("10");
        Thread.sleep(850);
        click(a, R.id.tv_sure);
        waitFor(a::isFinishing);
        assertEquals("提现申请已发送", toast());
        assertEquals(before - 1000, rebateBalance());
        List<Map<String, Object>> log = server().log("withdraw");
        Map<String, Object> last = log.get(log.size() - 1);
        assertEquals("pay@example.com", last.get("aliAccount"));
        assertEquals("ALI_PAY", last.get("type"));
    }

    private static long rebateBalance() {
        return data(USER, "user/generalizeInfo").getAsJsonObject("data").get("balance").getAsLong();
    }
}
