/*
 * Covers profile completion, profile editing, the agreement and web page screens, and the text
 * input screen. Edits go through the real dialogs: pick from Account sets a picker wheel and
 * confirms, child and back carry an InputActivity result to its parent, and a list dialog item
 * starts the picture flow. Each change is read back from the server with profile or data for user
 * m, so the shown text and the stored value are both checked.
 */
package com.dorrerio.carwash.user.account;

import static android.app.Activity.RESULT_OK;
import static com.dorrerio.carwash.user.account.Account.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.text.InputType;
import android.webkit.WebView;
import android.widget.ListView;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.entities.InputEntity;
import com.dorrerio.carwash.user.entities.MapAddressEntity;
import com.dorrerio.carwash.user.uis.activities.MainActivity;
import com.dorrerio.carwash.user.uis.activities.AgreementActivity;
import com.dorrerio.carwash.user.uis.activities.HtmlActivity;
import com.dorrerio.carwash.user.uis.activities.InputActivity;
import com.dorrerio.carwash.user.uis.activities.user.CompleteProfileActivity;
import com.dorrerio.carwash.user.uis.activities.user.UserProfileActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Profile completion and editing, the agreement, web page and text input screens. */
public class ProfileTest extends TestSupport {

    @Test
    public void completeProfileWithNamePlateAndCarType() {
        String m = newUser();
        CompleteProfileActivity a = start(CompleteProfileActivity.class, null);
        type(a, R.id.et_user_name, "张三");
        type(a, R.id.et_car_number, "川A12345");
        click(a, R.id.tv_sure);
        // Name and plate alone are refused until a car type is chosen.
        assertEquals("请选择车辆类型", toast());
        click(a, R.id.ll_choose_car_type);
        // Index 1 of the car-type wheel is shown as 轿车 and stored as SALOON.
        pick(1);
        assertEquals("轿车", text(a, R.id.tv_car_type));
        click(a, R.id.tv_sure);
        started(a, MainActivity.class);
        assertEquals("张三", profile(m).get("nick").getAsString());
        // Entry 0 is taken to be the car just added for this fresh account.
        JsonObject car = data(m, "user/carList").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("川A12345", car.get("licencePlate").getAsString());
        assertEquals("SALOON", car.get("type").getAsString());
    }

    @Test
    public void pickLocationOnMap() {
        grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        CompleteProfileActivity a = start(CompleteProfileActivity.class, null);
        click(a, R.id.ll_choose_city_type);
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        // The map chooser is started for result with request code 4001; its reply carries a
        // MapAddressEntity in value_1, whose name fills tv_city.
        assertEquals(4001, next.requestCode);
        assertTrue(next.intent.getComponent().getClassName().endsWith("MapChooseActivity"));
        Intent result = new Intent().putExtra("value_1", new MapAddressEntity("天府广场", 104.06, 30.66, "510104"));
        shadowOf(a).receiveResult(next.intent, RESULT_OK, result);
        assertEquals("天府广场", text(a, R.id.tv_city));
    }

    @Test
    public void skipProfileCompletion() {
        CompleteProfileActivity a = start(CompleteProfileActivity.class, null);
        // The right title button and back both skip completion and open MainActivity; a fresh
        // activity is started to test the back path.
        click(a, R.id.pre_v_right);
        started(a, MainActivity.class);
        assertTrue(a.isFinishing());
        a = start(CompleteProfileActivity.class, null);
        a.onBackPressed();
        started(a, MainActivity.class);
    }

    private UserProfileActivity userProfile() {
        UserProfileActivity a = start(UserProfileActivity.class, null);
        // The profile loads asynchronously, so every test waits for the refresh to end before
        // reading fields.
        waitForRefreshDone(a);
        return a;
    }

    @Test
    public void loadMyProfile() {
        String m = newUser();
        UserProfileActivity a = userProfile();
        assertEquals(profile(m).get("nick").getAsString(), text(a, R.id.tv_nick));
        // Only the characters from index 7 on are compared, so the shown number needs to match
        // only at its end.
        assertEquals(m.substring(7), text(a, R.id.tv_mobile).substring(7));
    }

    @Test
    public void editNickThroughInput() {
        String m = newUser();
        UserProfileActivity a = userProfile();
        click(a, R.id.ll_nick);
        // InputActivity opens with the nick edit title and the current nick prefilled; back then
        // hands its result to the profile screen, which saves it.
        InputActivity in = child(a, InputActivity.class);
        assertEquals("修改昵称", text(in, R.id.pre_tv_title));
        assertEquals(text(a, R.id.tv_nick), text(in, R.id.et_content));
        type(in, R.id.et_content, "新昵称");
        click(in, R.id.tv_ensure);
        back(a, in);
        waitForToast("修改成功");
        assertEquals("新昵称", text(a, R.id.tv_nick));
        assertEquals("新昵称", profile(m).get("nick").getAsString());
    }

    @Test
    public void chooseSex() {
        String m = newUser();
        UserProfileActivity a = userProfile();
        click(a, R.id.ll_sex);
        // Index 1 of the sex wheel is shown as 女 and stored as F.
        pick(1);
        waitForToast("修改成功");
        assertEquals("女", text(a, R.id.tv_sex));
        assertEquals("F", profile(m).get("sex").getAsString());
    }

    @Test
    public void chooseBirthday() {
        String m = newUser();
        UserProfileActivity a = userProfile();
        click(a, R.id.ll_birthday);
        // With -1 the date wheels keep their values and only confirm is tapped, so any positive
        // saved timestamp passes.
        pick(-1);
        waitForToast("修改成功");
        assertFalse(text(a, R.id.tv_birthday).isEmpty());
        assertTrue(profile(m).get("birthdate").getAsLong() > 0);
    }

    @Test
    public void changeAvatarFromPictures() throws Exception {
        String m = newUser();
        grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // me.png is prepared before the flow; uploaded maps the stored avatar back to that file
        // name.
        picture("me.png");
        UserProfileActivity a = userProfile();
        click(a, R.id.img_head);
        ListView list = views(dialog().getWindow().getDecorView(), ListView.class).get(0);
        // Item 0 of the avatar dialog list starts the picture choice.
        shadowOf(list).performItemClick(0);
        waitForToast("修改成功");
        assertEquals("me.png", uploaded(profile(m).get("avatar").getAsString()));
    }

    @Test
    public void readUserAgreement() {
        AgreementActivity a = start(AgreementActivity.class, extras("value_2", "USER_AGREEMENT"));
        assertEquals("用户服务协议", text(a, R.id.pre_tv_title));
        WebView web = a.findViewById(R.id.pre_web_view);
        // The agreement text arrives asynchronously and is loaded as data with a base URL, so the
        // test waits for it.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("欢迎使用本服务"));
    }

    @Test
    public void viewWebPage() {
        String url = server().baseUrl() + "files/seed/activity.html";
        HtmlActivity a = start(HtmlActivity.class, extras("title", "活动", "url", url));
        assertEquals("活动", text(a, R.id.pre_tv_title));
        WebView web = a.findViewById(R.id.pre_web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Ordinary URLs stay in the WebView, while a weixin URL is intercepted and starts an
        // activity with that URI as its data.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://pay"));
        assertEquals("weixin://pay", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void emptyTextIsRefused() {
        InputActivity a = start(InputActivity.class,
                extras("value_1", new InputEntity(20, InputType.TYPE_CLASS_TEXT, "地址", "", "请输入", 1)));
        // Confirming empty content is refused with a toast, and the screen stays open.
        click(a, R.id.tv_ensure);
        assertEquals("还没有输入任何内容", toast());
        assertFalse(a.isFinishing());
    }
}
