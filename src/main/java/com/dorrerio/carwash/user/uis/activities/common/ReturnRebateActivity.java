/*
 * Rebate statistics screen: a paged list whose first page begins with a ReturnStatisticesEntity
 * row, followed by rebate records for the selected time. Later pages add more records. The
 * selected time starts as the current moment and is shared by loadData and the adapter. Tapping
 * the statistics row opens a year-and-month picker. Choosing a date stores its time, pushes it
 * into the adapter and refreshes, so records are requested again for the new time.
 */
package com.dorrerio.carwash.user.uis.activities.common;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bigkoo.pickerview.TimePickerView;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.RebateRecordEntity;
import com.dorrerio.carwash.user.entities.ReturnRecordInfoData;
import com.dorrerio.carwash.user.entities.ReturnStatisticesEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.adapters.ReturnRecordAdapter;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingLoadingActivity;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;

import java.util.Calendar;
import java.util.Date;

public class ReturnRebateActivity extends BaseStateRefreshingLoadingActivity<Object> {
    @Override
    protected String getTitleText() {
        return "返利统计";
    }
    /**
     * Kept so that a picked time can be pushed into the existing adapter.
     */
    private ReturnRecordAdapter adapter;
    private TimePickerView monthPickerDialog;
    /**
     * Selected time in milliseconds, sent with every records request and shown through the
     * adapter.
     */
    private long time;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Assigned before super.initViews, so anything created during that call, such as the
        // adapter, gets the current time instead of 0.
        time=System.currentTimeMillis();
        super.initViews(savedInstanceState);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_return_rebate;
    }

    @Override
    protected void loadData(int page) {
        // Records are requested for the selected time and page.
        NetService.getInstance().recordReturnInfo(time,page)
                .compose(this.<ReturnRecordInfoData>bindLifeCycle())
                .subscribe(new CustomApiCallback<ReturnRecordInfoData>() {
                    @Override
                    protected void onResultError(ApiException exception) {
                        showToast(exception.getDisplayMessage());
                        loadingComplete(false, 10000);
                    }

                    @Override
                    public void onNext(ReturnRecordInfoData data) {
                        ReturnStatisticesEntity statistics = data.getReturnStatisticesEntity();
                        PageListEntity<RebateRecordEntity> rebateRecord = data.getRebateEntity();
                        // On page 1 the list is rebuilt with the statistics row first, if present;
                        // later pages only append records.
                        if (page == 1) {
                            mItems.clear();
                            if (statistics != null) {
                                mItems.add(statistics);
                            }
                            if (rebateRecord != null) {
                                mItems.addAll(rebateRecord.getContent());
                            }
                        } else {
                            if (rebateRecord != null) {
                                mItems.addAll(rebateRecord.getContent());
                            }
                        }
                        // With no record page in the response, 0 is passed as the total page
                        // count.
                        loadingComplete(true, rebateRecord != null ? rebateRecord.getTotalPages() : 0);
                    }

                });
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
        super.onItemClick(view, holder, item, position);
        if (beFastItemClick()) {
            return;
        }
        // Only the statistics row reacts to taps; record rows get nothing beyond the base
        // handling.
        if (item instanceof ReturnStatisticesEntity)
        {
            showTimeChooseDialog();
        }



    }

    @Override
    protected MultiItemTypeAdapter<Object> getAdapter() {
        // The adapter gets the current time at creation; later changes reach it through setTime.
        adapter = new ReturnRecordAdapter(this, mItems,time);
        return adapter;
    }
    /**
     * The picker is built on first use and then reused on later taps.
     */
    private void showTimeChooseDialog(){
        if (monthPickerDialog==null){
            final Calendar now = Calendar.getInstance();
            TimePickerView.Builder builder = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View view) {
                    time=date.getTime();
                    if (adapter!=null){
                        adapter.setTime(time);
                    }
                    // The refresh reloads the list, with loadData using the newly stored time.
                    autoRefresh();
                }
            });
            // A null start and now as the end keep future months from being chosen. The flag array
            // turns on only the year and month columns.
            builder.setRangDate(null,now).setType(new boolean[]{true,true,false,false,false,false});
            monthPickerDialog = new TimePickerView(builder);
        }
        monthPickerDialog.show();
    }
}
