package com.dorrerio.carwash.user.carorder;

import static com.dorrerio.carwash.user.TestSupport.text;
import static com.dorrerio.carwash.user.TestSupport.waitFor;
import static com.dorrerio.carwash.user.carorder.CarOrderSupport.extras;
import static com.dorrerio.carwash.user.carorder.CarOrderSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.entities.NavigationCache;
import com.dorrerio.carwash.user.entities.TabEntity;
import com.dorrerio.carwash.user.uis.activities.order.car.CarOrderEvaluateActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.CarOrderFeedbackActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.CarOrderUnlockActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.NavigationActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/** The key code screen (CarOrderUnlockActivity), locker feedback and rating, opened as the order screens open them. */
@RunWith(RobolectricTestRunner.class)
public class KeyAndFeedbackTest {
    private String m;
    private long id;
    private TabEntity tab;

    @Subscribe
    public void onTab(TabEntity event) {
        tab = event;
    }

    private CarOrderUnlockActivity unlock(boolean fromDetail, String... steps) {
        m = CarOrderSupport.user(2);
        id = CarOrderSupport.paidOrder(m, "STORE", "LOCKER");
        for (String step : steps) {
            TestSupport.server().advanceCarOrder(id);
        }
        CarOrderUnlockActivity a = TestSupport.start(CarOrderUnlockActivity.class, extras("value_1", id, "value_2", "WASH",
                "value_3", steps.length > 0, "value_4", fromDetail, "value_5", false));
        waitFor(() -> text(a, R.id.tv_code).length() > 0 || a.isFinishing());
        return a;
    }

    private String code(CarOrderUnlockActivity a) {
        tap(a, R.id.img_code_visibele);
        String code = text(a, R.id.tv_code);
        tap(a, R.id.img_code_visibele);
        return code;
    }

    private String serverCode() {
        return TestSupport.data(m, "order/car/unlockInfo", "orderId", "" + id, "orderType", "WASH")
                .getAsJsonObject("data").get("unlockCode").getAsString();
    }

    @Test
    public void viewLockerCode() {
        CarOrderUnlockActivity a = unlock(true);
        assertEquals("当前订单使用寄存柜：锦城花园1号柜", text(a, R.id.tv_locker_name));
        assertTrue(text(a, R.id.tv_code).matches("\\*{6}"));
        assertEquals(serverCode(), code(a));
    }

    @Test
    public void regainCode() {
        CarOrderUnlockActivity a = unlock(true);
        String old = code(a);
        tap(a, R.id.pre_v_right);
        waitFor(() -> !old.equals(code(a)));
        assertEquals(serverCode(), code(a));
    }

    @Test
    public void noUnlockNeededClosesPage() {
        CarOrderUnlockActivity a = unlock(true, "WAIT_ARRIVE");
        waitFor(a::isFinishing);
        assertTrue(ShadowToast.showedToast("当前订单状态无需开锁"));
    }

    @Test
    public void collectKeyFromFinishedOrderThenBackToOrdersTab() {
        CarOrderUnlockActivity a = unlock(false, "WAIT_ARRIVE", "ARRIVE_START", "ARRIVE_END", "GOBACK_START", "GOBACK_END", "LOCK_FETCH");
        assertEquals("取钥匙二维码", text(a, com.leo.afbaselibrary.R.id.pre_tv_title));
        assertEquals(serverCode(), code(a));
        EventBus.getDefault().register(this);
        try {
            a.onBackPressed();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, tab.getPos());
    }

    @Test
    public void seeLockerLocationInApp() {
        CarOrderUnlockActivity a = unlock(true);
        tap(a, R.id.tv_map_location);
        android.content.Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(11, ((NavigationCache) next.getParcelableExtra("value_1")).getTargetId());
    }

    @Test
    public void reportLockerProblem() {
        CarOrderUnlockActivity from = unlock(true);
        tap(from, R.id.tv_feedback);
        CarOrderFeedbackActivity a = CarOrderSupport.follow(from, CarOrderFeedbackActivity.class);
        waitFor(() -> a.findViewById(R.id.tv_submit).isShown());
        TestSupport.click(a, R.id.tv_submit);
        assertTrue(ShadowToast.showedToast("请选择异常类型"));
        TestSupport.click(a, R.id.ll_type);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(picker, NumberPicker.class).get(0).setValue(2);
        for (TextView button : find(picker, TextView.class)) {
            if ("确定".contentEquals(button.getText())) button.performClick();
        }
        assertEquals("其他问题", text(a, R.id.tv_type));
        ((EditText) a.findViewById(R.id.et_remark)).setText("柜门卡住");
        TestSupport.click(a, R.id.tv_submit);
        waitFor(a::isFinishing);
        List<Map<String, Object>> log = TestSupport.server().log("lockerFeedback");
        Map<String, Object> last = log.get(log.size() - 1);
        assertEquals(id, last.get("orderId"));
        assertEquals(73L, last.get("unusualId"));
        assertEquals("柜门卡住", last.get("remark"));
    }

    @Test
    public void rateOrder() {
        m = CarOrderSupport.user(2);
        id = CarOrderSupport.paidOrder(m, "STORE", "LOCKER");
        for (int i = 0; i < 7; i++) {
            TestSupport.server().advanceCarOrder(id);
        }
        CarOrderEvaluateActivity a = TestSupport.start(CarOrderEvaluateActivity.class,
                extras("value_1", id, "value_2", "WASH", "value_3", true));
        ((MaterialRatingBar) a.findViewById(R.id.rating_attitude_score)).setRating(4);
        ((MaterialRatingBar) a.findViewById(R.id.rating_service_core)).setRating(5);
        TestSupport.click(a, R.id.tv_evaluate);
        assertTrue(ShadowToast.showedToast("请为接车效率评分"));
        ((MaterialRatingBar) a.findViewById(R.id.rating_arrive_score)).setRating(3);
        ((EditText) a.findViewById(R.id.et_remark)).setText("很满意");
        tap(a, R.id.tv_evaluate);
        waitFor(a::isFinishing);
        assertTrue(CarOrderSupport.detail(m, id).get("evaluate").getAsBoolean());
        List<Map<String, Object>> log = TestSupport.server().log("evaluate");
        Map<String, Object> last = log.get(log.size() - 1);
        assertEquals(3L, last.get("arriveScore"));
        assertEquals(4L, last.get("attitudeScore"));
        assertEquals(5L, last.get("serviceScore"));
    }

    private static <V extends View> List<V> find(View root, Class<V> type) {
        List<V> out = new java.util.ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(find(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }
}
