/*
 * Drives the unlock-code, locker feedback, rating and navigation screens against a live server and
 * checks what each one shows or sends. Each test first calls CarOrderSupport.user and order, which
 * set the shared m and id, and only then starts a screen with extras. Shown values are compared
 * with fresh server reads (serverCode, detail) or with the server's request log (lastLog). One
 * test registers this object on EventBus to catch the TabEntity posted when the screen is left.
 */
package com.dorrerio.carwash.user.carorder;

import static com.dorrerio.carwash.user.carorder.CarOrderSupport.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.NumberPicker;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.entities.NavigationCache;
import com.dorrerio.carwash.user.entities.TabEntity;
import com.dorrerio.carwash.user.uis.activities.order.car.*;
import com.leo.afbaselibrary.utils.AFUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/** Key code (CarOrderUnlockActivity), locker feedback, rating and the locker's way, opened as the order screens open them. */
public class CarOrderKeyTest extends TestSupport {
    /**
     * Last TabEntity received, set only while this object is registered on EventBus.
     */
    private TabEntity tab;

    /**
     * EventBus finds this public annotated method on register(this) and calls it for every
     * TabEntity posted until unregister.
     */
    @Subscribe
    public void onTab(TabEntity event) {
        tab = event;
    }

    /** As the order detail opens it (with steps: as MainActivity's "collect your key" prompt does). */
    private static CarOrderUnlockActivity unlock(int steps) {
        // Level 2 is needed because order(true, …) pays from the balance with the pay password.
        user(2);
        // steps is how many times the server advances the order after payment; the tests use 0, 1
        // and 6, and step 1 gives a state where the screen refuses to unlock.
        order(true, "STORE", "LOCKER", steps);
        // value_3 and value_4 are derived from steps: unlock(0) passes false and true, and
        // unlock(6) passes true and false.
        CarOrderUnlockActivity a = start(CarOrderUnlockActivity.class, extras("value_1", id, "value_2", "WASH",
                "value_3", steps > 0, "value_4", steps == 0, "value_5", false));
        // Also stops waiting when the screen closes, because unlock(1) finishes without ever
        // filling tv_code.
        waitFor(() -> text(a, R.id.tv_code).length() > 0 || a.isFinishing());
        return a;
    }

    /**
     * Newest entry of that log kind; an empty log makes get(-1) throw IndexOutOfBoundsException.
     */
    private static Map<String, Object> lastLog(String kind) {
        List<Map<String, Object>> log = server().log(kind);
        return log.get(log.size() - 1);
    }

    @Test
    public void viewLockerCode() {
        CarOrderUnlockActivity a = unlock(0);
        assertEquals("当前订单使用寄存柜：锦城花园1号柜", text(a, R.id.tv_locker_name));
        // Until shownCode toggles visibility, the code shows as exactly six asterisks.
        assertTrue(text(a, R.id.tv_code).matches("\\*{6}"));
        assertEquals(serverCode(), shownCode(a));
    }

    @Test
    public void regainCode() {
        CarOrderUnlockActivity a = unlock(0);
        String old = shownCode(a);
        tap(a, R.id.pre_v_right);
        // Passes only if the server hands out a code that differs from the previous one.
        waitFor(() -> !old.equals(shownCode(a)));
        assertEquals(serverCode(), shownCode(a));
    }

    @Test
    public void noUnlockNeededClosesPage() {
        CarOrderUnlockActivity a = unlock(1);
        waitFor(a::isFinishing);
        assertTrue(ShadowToast.showedToast("当前订单状态无需开锁"));
    }

    @Test
    public void collectKeyOfFinishedOrderThenBackToOrdersTab() {
        CarOrderUnlockActivity a = unlock(6);
        assertEquals("取钥匙二维码", text(a, com.leo.afbaselibrary.R.id.pre_tv_title));
        assertEquals(serverCode(), shownCode(a));
        // Registered only around the back press, so tab can only come from that press.
        EventBus.getDefault().register(this);
        a.onBackPressed();
        EventBus.getDefault().unregister(this);
        assertEquals(1, tab.getPos());
    }

    @Test
    public void reportLockerProblem() {
        CarOrderUnlockActivity from = unlock(0);
        tap(from, R.id.tv_feedback);
        // started checks that the feedback screen was launched and returns its intent, which is
        // then used to build that screen.
        CarOrderFeedbackActivity a = launch(Robolectric.buildActivity(CarOrderFeedbackActivity.class,
                started(from, CarOrderFeedbackActivity.class)));
        waitFor(() -> shown(a, R.id.tv_submit));
        click(a, R.id.tv_submit);
        // A submit with no type chosen is refused with this toast and the screen stays open.
        assertTrue(ShadowToast.showedToast("请选择异常类型"));
        click(a, R.id.ll_type);
        View picker = dialog().getWindow().getDecorView();
        // Picks index 2 in the first NumberPicker of the dialog; the test expects that entry to
        // appear as the label below and be sent as unusualId 73.
        views(picker, NumberPicker.class).get(0).setValue(2);
        clickText(picker, "确定");
        assertEquals("其他问题", text(a, R.id.tv_type));
        type(a, R.id.et_remark, "柜门卡住");
        click(a, R.id.tv_submit);
        waitFor(a::isFinishing);
        // Each lastLog call reads the same newest lockerFeedback entry.
        assertEquals(id, lastLog("lockerFeedback").get("orderId"));
        // The log holds numbers as Long, so the expected value needs the L suffix or
        // assertEquals(Object, Object) fails.
        assertEquals(73L, lastLog("lockerFeedback").get("unusualId"));
        assertEquals("柜门卡住", lastLog("lockerFeedback").get("remark"));
    }

    @Test
    public void rateOrder() {
        user(2);
        // After seven server steps the order can be rated; order returns the id that goes in
        // value_1.
        CarOrderEvaluateActivity a = start(CarOrderEvaluateActivity.class,
                extras("value_1", order(true, "STORE", "LOCKER", 7), "value_2", "WASH", "value_3", true));
        ((MaterialRatingBar) a.findViewById(R.id.rating_attitude_score)).setRating(4);
        ((MaterialRatingBar) a.findViewById(R.id.rating_service_core)).setRating(5);
        click(a, R.id.tv_evaluate);
        // With the arrival score still unset, the submit is refused with this toast.
        assertTrue(ShadowToast.showedToast("请为接车效率评分"));
        ((MaterialRatingBar) a.findViewById(R.id.rating_arrive_score)).setRating(3);
        tap(a, R.id.tv_evaluate);
        waitFor(a::isFinishing);
        // The rating is checked in two places: the order detail's evaluate flag and the logged
        // scores.
        assertTrue(detail().get("evaluate").getAsBoolean());
        assertEquals(3L, lastLog("evaluate").get("arriveScore"));
        assertEquals(4L, lastLog("evaluate").get("attitudeScore"));
    }

    @Test
    public void seeDistanceAndLockerInfo() {
        // No pay password or balance is needed just to view the locker.
        user(0);
        // Target 11 is the same locker id that CarOrderSupport.order uses.
        NavigationActivity a = start(NavigationActivity.class, extras("value_1",
                new NavigationCache(11, 104.0675, 30.6655, "锦城花园1号柜", AFUtil.NavigationType.DRIVE), "value_2", "寄存柜"));
        waitFor(() -> text(a, R.id.tv_target_info).length() > 0);
        assertEquals("寄存柜", text(a, com.leo.afbaselibrary.R.id.pre_tv_title));
        assertEquals("锦城花园1号柜", text(a, R.id.tv_target_name));
        assertEquals("柜门数量：12", text(a, R.id.tv_door_count));
        // The distance depends on the computed position, so only its form is checked: a number
        // followed by metres or kilometres.
        assertTrue(text(a, R.id.tv_target_info).matches("锦城花园东门 · [0-9.]+(米|公里)"));
    }
}
