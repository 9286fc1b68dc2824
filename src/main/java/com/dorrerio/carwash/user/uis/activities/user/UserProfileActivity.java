/*
 * Shows and edits the user's profile. onRefresh fetches it, caches it through
 * DataSharedPreferences and renders it in showUser. Each tappable row starts its own editor. The
 * avatar goes through the picture selector and an upload whose result arrives in uploadSuccess or
 * uploadFailed. The nickname goes through InputActivity and onActivityResult, and sex and birthday
 * go through pickers built on first use. An editor that yields a new value calls modifyProfile
 * with only that value set. The response is then either rendered directly or, if empty, triggers a
 * reload. The progress dialog opened before an upload is closed by whichever callback ends that
 * chain.
 */
package com.dorrerio.carwash.user.uis.activities.user;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.constants.Constants;
import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.dorrerio.carwash.user.entities.InputEntity;
import com.dorrerio.carwash.user.entities.NormalParamEntity;
import com.dorrerio.carwash.user.entities.UserEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.nets.NetUpload;
import com.dorrerio.carwash.user.uis.activities.InputActivity;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.dorrerio.carwash.user.utils.PictureSelectorUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingActivity;
import com.leo.afbaselibrary.utils.GlideUtils;
import com.leo.afbaselibrary.utils.TimeUtil;
import com.leo.afbaselibrary.widgets.StateLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 个人资料: avatar, nickname, sex and birthday, each saved on its own through modifyProfile.
 */
public class UserProfileActivity extends BaseStateRefreshingActivity implements NetUpload.OnUploadCompletedListener {
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;

    /**
     * Built on first tap and reused; sexOptions is filled in the same step and gives the picker's
     * rows their types.
     */
    private OptionsPickerView sexPicker;
    private ArrayList<NormalParamEntity> sexOptions;
    private TimePickerView birthdayPicker;

    @Override
    public int getContentViewId() {
        return R.layout.activity_user_profile;
    }

    @Override
    protected String getTitleText() {
        return "个人资料";
    }

    @Override
    public void onRefresh() {
        NetService.getInstance().profile()
                .compose(this.<UserEntity>bindLifeCycle())
                .subscribe(new CustomApiCallback<UserEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        loadingComplete(StateLayout.STATE_ERROR);
                    }

                    @Override
                    public void onNext(UserEntity userEntity) {
                        if (userEntity == null) {
                            // A null body is thrown as a ResultException instead of being
                            // rendered, so no content is shown for a missing user.
                            throw new ResultException(9001, "返回参数异常");
                        }
                        DataSharedPreferences.saveUserBean(userEntity);
                        showUser(userEntity);
                        loadingComplete(StateLayout.STATE_CONTENT);
                    }
                });
    }

    private void showUser(UserEntity user) {
        GlideUtils.loadAvatarImage(this, user.getAvatar(), imgHead);
        tvNick.setText(user.getNick());
        tvSex.setText(Constants.Sex.getSexNameByType(user.getSex()));
        // A birthdate of zero or below is treated as unset and shows an empty text.
        tvBirthday.setText(user.getBirthdate() > 0 ? TimeUtil.getYMdTimeText(user.getBirthdate()) : "");
        tvMobile.setText(TextUtils.isEmpty(user.getMobile()) ? "" : CommonUtil.getHideMobile(user.getMobile()));
    }

    @OnClick({R.id.img_head, R.id.ll_nick, R.id.ll_sex, R.id.ll_birthday})
    public void onViewClicked(View view) {
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_head:
                chooseAvatar();
                break;
            case R.id.ll_nick:
                // Request code 4001 must match the check in onActivityResult; the current nickname
                // is read from tvNick and handed to the input screen.
                InputActivity.start(this, 4001, new InputEntity(12, InputType.TYPE_CLASS_TEXT, "修改昵称",
                        CommonUtil.getEditText(tvNick), "请输入昵称", 1));
                break;
            case R.id.ll_sex:
                showSexPicker();
                break;
            case R.id.ll_birthday:
                showBirthdayPicker();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, other request codes and a missing intent are ignored.
        if (requestCode == 4001 && resultCode == RESULT_OK && data != null) {
            String nick = data.getStringExtra("value_1");
            // The nickname is sent only when it is non-empty and differs from value_2; for
            // example, value_1 "Tom" with value_2 "Tom" sends nothing.
            if (!TextUtils.isEmpty(nick) && !TextUtils.equals(nick, data.getStringExtra("value_2"))) {
                modifyProfile(nick, null, null, null);
            }
        }
    }

    private void chooseAvatar() {
        PictureSelectorUtil.showPictureSelectorSingle(this, true, false, new RxBusResultSubscriber<ImageRadioResultEvent>() {
            @Override
            protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                String path = PictureSelectorUtil.convertSingleResultToPath(imageRadioResultEvent, false);
                // A null path ends here, before the dialog opens, so no dialog is left showing.
                if (path != null) {
                    showProgressDialog(getString(R.string.wait));
                    // This activity is passed as the upload listener, so the result comes back
                    // through uploadSuccess or uploadFailed.
                    NetService.getInstance().uploadFile(UserProfileActivity.this, new File(path), UserProfileActivity.this);
                }
            }
        }, null);
    }

    @Override
    public void uploadSuccess(List<String> urls) {
        // The dialog opened in chooseAvatar is closed here only on failure; on success,
        // modifyProfile keeps a dialog up until its own callback closes it.
        if (urls == null || urls.isEmpty()) {
            hideProgress();
            showToast("上传失败");
            return;
        }
        // Only the first URL is used; the rest of the list, if any, is ignored.
        modifyProfile(null, urls.get(0), null, null);
    }

    @Override
    public void uploadFailed(ApiException ex) {
        hideProgress();
        showToast(ex.getDisplayMessage());
    }

    private void showSexPicker() {
        if (sexPicker == null) {
            sexOptions = new ArrayList<>();
            for (Constants.Sex sex : Constants.Sex.sexList()) {
                sexOptions.add(new NormalParamEntity(sex.getType(), sex.getName()));
            }
            sexPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // The index is checked against sexOptions before use, so an out-of-range index
                    // sends nothing.
                    if (options1 < sexOptions.size()) {
                        // The option's type, not its label, is what modifyProfile sends.
                        modifyProfile(null, null, sexOptions.get(options1).getType(), null);
                    }
                }
            }).setCyclic(false, false, false)
                    .setCancelColor(ContextCompat.getColor(this, R.color.colorAccent))
                    .setSubmitColor(ContextCompat.getColor(this, R.color.colorAccent))
                    .build();
            sexPicker.setPicker(sexOptions);
        }
        sexPicker.show();
    }

    private void showBirthdayPicker() {
        if (birthdayPicker == null) {
            // The range ends at the current time, so no future date can be picked, and the type
            // array shows only year, month and day. A selection sends the date's epoch
            // milliseconds, boxed into the Long birthday argument.
            birthdayPicker = new TimePickerView(new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    modifyProfile(null, null, null, date.getTime());
                }
            }).setRangDate(null, Calendar.getInstance()).setType(new boolean[]{true, true, true, false, false, false}));
        }
        birthdayPicker.show();
    }

    /**
     * Only the non-null arguments are sent, so each call changes one item.
     */
    private void modifyProfile(String nick, String avatar, String sex, Long birthday) {
        // Edit paths can reach here with the dialog already open from chooseAvatar; the callbacks
        // below close it in both outcomes.
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().modifyProfile(nick, avatar, sex, birthday)
                .compose(this.<UserEntity>bindLifeCycle())
                .subscribe(new CustomApiCallback<UserEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(UserEntity userEntity) {
                        hideProgress();
                        showToast("修改成功");
                        // A non-null response is cached and shown at once; a null one falls back
                        // to autoRefresh to load the profile again.
                        if (userEntity != null) {
                            DataSharedPreferences.saveUserBean(userEntity);
                            showUser(userEntity);
                        } else {
                            autoRefresh();
                        }
                    }
                });
    }
}
