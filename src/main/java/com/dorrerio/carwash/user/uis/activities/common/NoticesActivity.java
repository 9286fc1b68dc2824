/*
 * Notice list that inherits MessagesActivity's tap handling, read marking, intent handling, resume
 * refresh and divider. It loads plain pages of notice messages with no summary row, under its own
 * title and layout. Page 1 replaces the list and later pages append. A missing response body is
 * treated as a failure with code 9001.
 */
package com.dorrerio.carwash.user.uis.activities.common;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.MessageEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;

public class NoticesActivity extends MessagesActivity {
    @Override
    protected String getTitleText() {
        return "通知中心";
    }
    @Override
    protected void loadData(int page) {
        // The response is a page list directly, not a MessageCache with an unread summary.
        NetService.getInstance().noticeMessages(page)
                .compose(this.<PageListEntity<MessageEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<MessageEntity>>() {
                    @Override
                    public void onNext(PageListEntity<MessageEntity> data) {
                        if (null == data) {
                            throw new ResultException(9001, "返回参数异常");
                        }

                        // No UnreadEntity row is inserted here, so this loader adds only
                        // MessageEntity items, and taps go to the message branch of the inherited
                        // onItemClick.
                        if (1 == page) {
                            mItems.clear();
                        }

                        if (data.getContent() != null) {
                            mItems.addAll(data.getContent());
                        }

                        loadingComplete(true, data.getTotalPages());
                    }

                    @Override
                    protected void onResultError(ApiException exception) {
                        showToast(exception.getDisplayMessage());
                        loadingComplete(false, 10000);
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_notices;
    }
}
