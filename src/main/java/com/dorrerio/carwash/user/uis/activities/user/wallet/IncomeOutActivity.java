/*
 * Shows the wallet's income and spending records for one month, filtered by a record type string.
 * A statistics entry sits at the top, followed by paged record entries. The fields time and type
 * hold the current filter: the month picker changes time, the type dialog changes type, and both
 * then call autoRefresh so loadData fetches again with the new values. Tapping a record opens
 * IncomeOutDetailsActivity with its id, and tapping any other item, which loadData only fills with
 * the statistics entry, opens the month picker. Both dialogs are built on first use and reused
 * afterwards.
 */
package com.dorrerio.carwash.user.uis.activities.user.wallet;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.IncomOutTypeEntity;
import com.dorrerio.carwash.user.entities.RecordInfoData;
import com.dorrerio.carwash.user.entities.RecordsEntity;
import com.dorrerio.carwash.user.entities.RecordsStatisticsEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.adapters.WalletRecordAdapter;
import com.dorrerio.carwash.user.uis.dialogs.InComeOutDialog;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingLoadingActivity;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;

import java.util.Calendar;
import java.util.Date;

/**
 * 收支记录
 */

public class IncomeOutActivity extends BaseStateRefreshingLoadingActivity<Object> implements InComeOutDialog.OnCancelClickListener, InComeOutDialog.OnTypeItemClickListener {
    @BindView(R.id.pre_v_right)
    TextView preVRight;
    private TimePickerView monthPickerDialog;
    private InComeOutDialog typeDialog;
    /**
     * Milliseconds of a moment in the selected month. It starts at the current time and is also
     * handed to the adapter.
     */
    private long time;
    /**
     * Comma-separated record types sent to recordWalletInfo. The default asks for RECHARGE, PAY,
     * REBATE and REFUND together, and a choice in the type dialog replaces the whole string.
     */
    private String type;
    private WalletRecordAdapter walletRecordAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_income_out;
    }

    @Override
    protected String getTitleText() {
        return "收支记录";
    }

    @Override
    protected MultiItemTypeAdapter<Object> getAdapter() {
        // The adapter receives the time current at creation, and the month picker keeps it in step
        // through setTime.
        walletRecordAdapter = new WalletRecordAdapter(this, mItems, time);
        return walletRecordAdapter;
    }

    @Override
    protected boolean isShowDivider() {
        return false;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Both are set before super.initViews, so anything the base setup builds or loads already
        // sees the default filter and the current time.
        type = "RECHARGE,PAY,REBATE,REFUND";
        time = System.currentTimeMillis();
        super.initViews(savedInstanceState);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
        super.onItemClick(view, holder, o, position);
        if (beFastItemClick()) return;
        if (o instanceof RecordsEntity) {
            Bundle bundle = new Bundle();
            // value_1 is the key IncomeOutDetailsActivity reads the record id from.
            bundle.putLong("value_1", ((RecordsEntity) o).getRecordId());
            startActivity(IncomeOutDetailsActivity.class, bundle);
        } else showTimeChooseDialog();
    }

    private void showTimeChooseDialog() {
        // The picker is built only once, so its range end stays at the moment of the first tap
        // even on later openings.
        if (monthPickerDialog == null) {
            Calendar calendar = Calendar.getInstance();
            // The range has no start and ends now, and the flags show only the first two fields,
            // year and month.
            monthPickerDialog = new TimePickerView(new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    time = date.getTime();
                    // The adapter may not exist yet, hence the null check. autoRefresh then
                    // reloads the list for the chosen month.
                    if (walletRecordAdapter != null)
                        walletRecordAdapter.setTime(time);
                    autoRefresh();
                }
            }).setRangDate(null, calendar).setType(new boolean[]{true, true, false, false, false, false}));
        }
        monthPickerDialog.show();
    }

    @Override
    protected void loadData(final int page) {
        NetService.getInstance().recordWalletInfo(type, time, page).compose(this.<RecordInfoData>bindLifeCycle())
                .subscribe(new CustomApiCallback<RecordInfoData>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        loadingComplete(false, 10000);
                    }

                    @Override
                    public void onNext(RecordInfoData recordInfoData) {
                        RecordsStatisticsEntity statisticsEntity = recordInfoData.getRecordsStatisticsEntity();
                        PageListEntity<RecordsEntity> pageListEntity = recordInfoData.getRecordsEntity();
                        // Page 1 rebuilds the list with the statistics entry first, so the header
                        // stays at index 0, and later pages only append records. For example, page
                        // 1 with statistics and 10 records gives 11 items, and page 2 with 10 more
                        // gives 21.
                        if (page == 1) {
                            mItems.clear();
                            if (statisticsEntity != null)
                                mItems.add(statisticsEntity);
                            if (pageListEntity != null)
                                mItems.addAll(pageListEntity.getContent());
                        } else if (pageListEntity != null) {
                            mItems.addAll(pageListEntity.getContent());
                        }
                        // When the response has no page data, a total page count of 0 is reported.
                        loadingComplete(true, pageListEntity != null ? pageListEntity.getTotalPages() : 0);
                    }
                });
    }

    @OnClick(R.id.pre_v_right)
    public void onViewClicked(View view) {
        if (beFastClick()) return;
        switch (view.getId()) {
            case R.id.pre_v_right:
                showChooseTypeDialog();
                break;
            default:
                break;
        }
    }

    private void showChooseTypeDialog() {
        if (typeDialog == null) {
            typeDialog = new InComeOutDialog(this);
            typeDialog.setOnCancelClickListener(this);
            typeDialog.setOnTypeItemClickListener(this);
        }
        typeDialog.show();
    }

    @Override
    public void OnCancelClick() {
        typeDialog.dismiss();
    }

    @Override
    public void onTypeClick(CommonHolder holder, IncomOutTypeEntity itemData, int position) {
        // The chosen item's type replaces the whole filter string, and the list reloads with it.
        type = itemData.getType();
        typeDialog.dismiss();
        autoRefresh();
    }
}
