/*
 * Shows one message's title, time and body, fetched from the network by an id taken from the
 * launching intent. The id is read in getTitleText, so loadData depends on that method having run
 * first. If the "value_1" extra is absent, the id stays 0 and that is what gets requested. On
 * success the three bound text views are filled and the state layout switches to content. On an
 * API error a toast is shown and the state layout switches to error.
 */
package com.dorrerio.carwash.user.uis.activities.common;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.MessageEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateLoadingActivity;
import com.leo.afbaselibrary.utils.TimeUtil;
import com.leo.afbaselibrary.widgets.StateLayout;

public class MessageDetailsActivity extends BaseStateLoadingActivity {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_details)
    TextView tvDetails;
    private long messageId;

    @Override
    protected String getTitleText() {
        // Filling messageId here is a side effect of title setup, and loadData reads this field;
        // if the read ran after loadData, id 0 would be sent.
        messageId=getIntent().getLongExtra("value_1",0);
        return "通知详情";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {
        NetService.getInstance().messageDetail(messageId)
                .compose(this.bindLifeCycle())
                .subscribe(new CustomApiCallback<MessageEntity>() {
                    @Override
                    protected void onResultError(ApiException exception) {
                        showToast(exception.getDisplayMessage());
                        loadingComplete(StateLayout.STATE_ERROR);
                    }

                    @Override
                    public void onNext(MessageEntity data) {
                        if (data==null){
                            // A null response is treated as a failure with code 10000 instead of
                            // leaving the views empty.
                            throw  new ResultException(10000, "返回参数异常");
                        }
                        // A null title or content becomes an empty string, so setText never gets
                        // null.
                        tvName.setText(data.getTitle()!=null?data.getTitle():"");
                        tvTime.setText(TimeUtil.getRecentlyTime(data.getTime()));
                        tvDetails.setText(data.getContent()!=null?data.getContent():"");
                        loadingComplete(StateLayout.STATE_CONTENT);
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_message_details;
    }
}
