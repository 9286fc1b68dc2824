/*
 * Gathers what is needed to ask for a car to be sent back for an order: a parking spot, a key
 * hand-over type, and either a locker or a face-to-face address. It then submits them with
 * NetService.applyGoback. The order id, order type and CellEntity arrive as intent extras. Each
 * choice opens a picker activity with request code 4001 (parking), 4002 (locker) or 4003
 * (address), and onActivityResult stores the result in park, locker or deliverAddress. deliverType
 * decides which row is visible and which of lockerId or address is sent. On success the screen
 * posts FreshOrderEntity and shows a dialog that finishes the activity when dismissed.
 */
package com.dorrerio.carwash.user.uis.activities.order.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.constants.CarOrderConstants;
import com.dorrerio.carwash.user.entities.CellEntity;
import com.dorrerio.carwash.user.entities.FreshOrderEntity;
import com.dorrerio.carwash.user.entities.LockerEntity;
import com.dorrerio.carwash.user.entities.ParkingEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.activities.home.MapChooseLockerActivity;
import com.dorrerio.carwash.user.uis.activities.user.FaceAddressActivity;
import com.dorrerio.carwash.user.uis.activities.user.ParkingManageActivity;
import com.dorrerio.carwash.user.uis.dialogs.DeliverTypeDialog;
import com.dorrerio.carwash.user.uis.dialogs.JumpOrderDialog;
import com.dorrerio.carwash.user.utils.JumpUtils;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请送车
 */
public class ApplySendCarActivity extends BaseSwipeBackActivity {

    @BindView(R.id.tv_park_address)
    TextView tvParkAddress;
    @BindView(R.id.tv_locker)
    TextView tvLocker;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.tv_deliver_type)
    TextView tvDeliverType;
    @BindView(R.id.ll_choose_drawer)
    LinearLayout llChooseDrawer;
    @BindView(R.id.tv_deliver_address)
    TextView tvDeliverAddress;
    @BindView(R.id.ll_deliver_address)
    LinearLayout llDeliverAddress;

    /**
     * Defaults to 0 when the value_1 extra is absent.
     */
    private long orderId;
    private String orderType;
    private CellEntity cell;
    private ParkingEntity park;
    private LockerEntity locker;
    private String deliverAddress;
    /**
     * Starts as LOCKER when the cell has a locker and FACE otherwise. After that it changes only
     * through DeliverTypeDialog.
     */
    private CarOrderConstants.OrderDeliverType deliverType;
    /**
     * Created on first use and reused afterwards, so its listener is attached only once.
     */
    private DeliverTypeDialog deliverTypeDialog;

    @Override
    protected String getTitleText() {
        orderId = getIntent().getLongExtra("value_1", 0);
        orderType = getIntent().getStringExtra("value_2");
        // The value_3 extra is dereferenced on the next line, so callers must pass a CellEntity.
        cell = getIntent().getParcelableExtra("value_3");
        deliverType = cell.isHasLocker() ? CarOrderConstants.OrderDeliverType.LOCKER : CarOrderConstants.OrderDeliverType.FACE;
        return "申请送车";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        updateUIByDeliverType();
    }

    @OnClick({R.id.tv_choose_park, R.id.ll_choose_deliver_type, R.id.ll_choose_drawer, R.id.tv_choose_address, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_choose_park:
                choosePark();
                break;
            case R.id.ll_choose_deliver_type:
                // A cell without a locker offers only FACE, so a toast appears instead of the
                // dialog.
                if (cell.isHasLocker()) {
                    showDeliverTypeDialog();
                } else {
                    showToast("该小区仅提供当面取送钥匙哦");
                }
                break;
            case R.id.ll_choose_drawer:
                chooseLockerAct();
                break;
            case R.id.tv_choose_address:
                chooseAddress();
                break;
            case R.id.tv_commit:
                onCommit();
                break;
            default:
                break;
        }
    }
    private void showDeliverTypeDialog() {
        if (deliverTypeDialog == null) {
            deliverTypeDialog = new DeliverTypeDialog(this);
            // A choice flows into changeDeliverType, which ignores a re-pick of the current type
            // and so avoids a needless UI update.
            deliverTypeDialog.setOnDeliverChooseListener(type -> changeDeliverType(type));
        }
        deliverTypeDialog.show();
    }

    private void changeDeliverType(CarOrderConstants.OrderDeliverType deliverType) {
        if (deliverType != this.deliverType) {
            this.deliverType = deliverType;
            updateUIByDeliverType();
        }
    }

    /**
     * The picker gets value_1=true and, when present, the cell as value_2. Its answer returns
     * through request 4003.
     */
    private void chooseAddress() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("value_1", true);
        if (null != cell) {
            bundle.putParcelable("value_2", cell);
        }
        startActivityForResult(FaceAddressActivity.class, 4003, bundle);
    }

    /**
     * Exactly one of the two rows is shown. FACE shows the address row; any other value, including
     * null, shows the locker row.
     */
    private void updateUIByDeliverType() {
        if (CarOrderConstants.OrderDeliverType.FACE == deliverType) {
            llChooseDrawer.setVisibility(View.GONE);
            llDeliverAddress.setVisibility(View.VISIBLE);
        } else {
            llDeliverAddress.setVisibility(View.GONE);
            llChooseDrawer.setVisibility(View.VISIBLE);
        }
        tvDeliverType.setText(null == deliverType ? "" : deliverType.getAlias());
    }

    /**
     * The checks run in this order and stop at the first failure. For example, with no parking and
     * no locker chosen, only the parking toast appears.
     */
    private void onCommit() {
        if (null == park) {
            showToast("请先选择停车位");
            return;
        }
        if (null == deliverType) {
            showToast("请选择寄存方式");
            return;
        }
        if (CarOrderConstants.OrderDeliverType.LOCKER == deliverType && null == locker) {
            showToast("请先选择寄存柜");
            return;
        }
        if (CarOrderConstants.OrderDeliverType.FACE == deliverType && TextUtils.isEmpty(deliverAddress)) {
            showToast("请先选择取还钥匙地址");
            return;
        }
        // The button stays disabled while the request runs, which blocks a second submit. Both
        // callbacks enable it again.
        tvCommit.setEnabled(false);
        showProgressDialog(getString(R.string.wait));
        // Only the field that matches deliverType is sent and the other is null. A locker picked
        // before switching to FACE is therefore not submitted.
        Long lockerId = CarOrderConstants.OrderDeliverType.LOCKER == deliverType ? locker.getLockerId() : null;
        String address = CarOrderConstants.OrderDeliverType.FACE == deliverType ? deliverAddress : null;
        NetService.getInstance()
                .applyGoback(orderId, orderType, park.getParkingId(), lockerId, deliverType.name(), address)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        hideProgress();
                        tvCommit.setEnabled(true);
                        showToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        hideProgress();
                        tvCommit.setEnabled(true);
                        // FreshOrderEntity is posted on the default EventBus before the dialog
                        // opens.
                        EventBus.getDefault().post(new FreshOrderEntity());
                        showJumpOrderDialog();
                    }
                });
    }

    /**
     * The dismiss listener finishes this activity, so closing the dialog by any route leaves the
     * screen. The "going" action also opens the order detail first.
     */
    private void showJumpOrderDialog() {
        JumpOrderDialog jumpOrderDialog = new JumpOrderDialog(this);
        jumpOrderDialog.setOnGoingClickListener(() -> {
            JumpUtils.getInstance().openOrderDetail(this, orderId, orderType);
        });
        jumpOrderDialog.setOnDismissListener(dialog -> {
            finish();
        });
        jumpOrderDialog.show();

    }

    private void choosePark() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("value_1", true);
        if (null != cell) {
            bundle.putParcelable("value_2", cell);
        }
        startActivityForResult(ParkingManageActivity.class, 4001, bundle);
    }

    private void chooseLockerAct() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("value_1", true);
        if (null != cell) {
            bundle.putParcelable("value_2", cell);
        }
        startActivityForResult(MapChooseLockerActivity.class, 4002, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch accepts only RESULT_OK with non-null data, so a cancelled picker keeps the
        // earlier choice. For a parking spot with address A and serial 12, the text becomes
        // "A\n停车号位：12". A null park clears the text and hides the view.
        if (requestCode == 4001 && resultCode == Activity.RESULT_OK && null != data) {
            park = data.getParcelableExtra("value_1");
            tvParkAddress.setText(null != park ? String.format("%s\n停车号位：%s", park.getAddress(), park.getSerial()) : "");
            tvParkAddress.setVisibility(TextUtils.isEmpty(tvParkAddress.getText().toString()) ? View.GONE : View.VISIBLE);
        }
        if (requestCode == 4002 && resultCode == Activity.RESULT_OK && null != data) {
            locker = data.getParcelableExtra("value_1");
            // Shows the locker's address and name separated by two spaces.
            tvLocker.setText(String.format("%s  %s", locker.getAddress(), locker.getName()));
        }
        if (requestCode == 4003 && resultCode == Activity.RESULT_OK && null != data) {
            deliverAddress = data.getStringExtra("value_1");
            // An empty address is stored as null and its view is hidden, so onCommit still rejects
            // a FACE submission.
            if (!TextUtils.isEmpty(deliverAddress)) {
                tvDeliverAddress.setText(deliverAddress);
                tvDeliverAddress.setVisibility(View.VISIBLE);
            } else {
                deliverAddress = null;
                tvDeliverAddress.setText("");
                tvDeliverAddress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_apply_send_car;
    }
}
