/*
 * Paged message center list. Page 1 starts with an UnreadEntity summary row followed by messages,
 * and later pages only append messages. Tapping a message hands it to JumpUtils and, if it is
 * unread, marks it read on the server before flipping the local flag; tapping the summary row
 * opens NoticesActivity. A message passed in the intent, at creation or through onNewIntent, is
 * handled the same way, and once it is marked read the whole list reloads. On every resume after
 * the first, the list is refreshed if a token is present.
 */
package com.dorrerio.carwash.user.uis.activities.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.MessageCache;
import com.dorrerio.carwash.user.entities.MessageEntity;
import com.dorrerio.carwash.user.entities.UnreadEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.Net;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.adapters.MessagesAdapter;
import com.dorrerio.carwash.user.utils.JumpUtils;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingLoadingActivity;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * Items are typed Object because the list mixes UnreadEntity and MessageEntity rows.
 */
public class MessagesActivity extends BaseStateRefreshingLoadingActivity<Object> {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Handles a message passed in by whoever started the activity.
        dealOpenActivity(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance gets its new message here, because initViews does not run again.
        dealOpenActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return "消息中心";
    }

    @Override
    protected MultiItemTypeAdapter<Object> getAdapter() {
        return new MessagesAdapter(this, mItems);
    }

    @Override
    protected boolean isShowDivider() {
        return false;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
        super.onItemClick(view, holder, item, position);
        if (beFastItemClick()) {
            return;
        }
        if (item != null) {
            if (item instanceof MessageEntity) {
                // Navigation happens before the read request, so the jump never waits on the
                // network.
                JumpUtils.getInstance().onMessageClick(this, (MessageEntity) item);
                MessageEntity entity = (MessageEntity) item;
                if (entity.isUnread()) {
                    onMessageReaded(entity, false);
                }
            } else if (item instanceof UnreadEntity) {
                startActivity(NoticesActivity.class);
            }
        }
    }

    /**
     * With refresh false (a list tap), only the row's flag changes and the adapter redraws. With
     * refresh true (an intent), onfresh reloads the whole list after the server confirms. On error
     * only a toast shows and the message stays unread locally.
     */
    protected void onMessageReaded(MessageEntity messageEntity, boolean refresh) {
        if (messageEntity == null) {
            return;
        }
        NetService.getInstance().messageReaded(messageEntity.getMessageId())
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    public void onNext(String data) {
                        messageEntity.setUnread(false);
                        // Every row is redrawn because the entity's position is not tracked here.
                        mAdapter.notifyDataSetChanged();
                        if (refresh) {
                            MessagesActivity.this.onfresh();
                        }
                    }

                    @Override
                    protected void onResultError(ApiException exception) {
                        showToast(exception.getDisplayMessage());
                    }
                });
    }

    @Override
    protected void setDivider() {
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.black_divider)
                .marginResId(R.dimen.spacing_default)
                .sizeResId(R.dimen.spacing_divider)
                .build());
    }

    @Override
    protected void loadData(int page) {
        NetService.getInstance().messagesWithUnread(page).compose(this.<MessageCache>bindLifeCycle())
                .subscribe(new CustomApiCallback<MessageCache>() {
                    @Override
                    public void onNext(MessageCache data) {
                        // A missing page list, or on page 1 a missing unread summary, is treated
                        // as a failure with code 9001.
                        PageListEntity<MessageEntity> pageable = data.getPageList();
                        if (null == pageable) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        // Only page 1 clears the list and puts the summary row at index 0, so it
                        // appears once at the top; later pages append after it.
                        if (1 == page) {
                            UnreadEntity unreadEntity = data.getUnread();
                            if (null == unreadEntity) {
                                throw new ResultException(9001, "返回参数异常");
                            }
                            mItems.clear();
                            mItems.add(unreadEntity);
                        }

                        if (pageable.getContent() != null) {
                            mItems.addAll(pageable.getContent());
                        }

                        // The total page count from the server is passed on together with the
                        // success flag.
                        loadingComplete(true, pageable.getTotalPages());
                    }

                    @Override
                    protected void onResultError(ApiException exception) {
                        showToast(exception.getDisplayMessage());
                        loadingComplete(false, 10000);
                    }
                });
    }

    private void dealOpenActivity(Intent intent) {
        // The "value_1" extra carries a parcelable MessageEntity; without it nothing happens.
        MessageEntity extraMessage = intent.getParcelableExtra("value_1");
        if (extraMessage == null) {
            return;
        }
        JumpUtils.getInstance().onMessageClick(this, extraMessage);
        // A message whose type is "NOTICE" also opens the notices list on top of the JumpUtils
        // handling.
        if (TextUtils.equals("NOTICE", extraMessage.getMessageType())) {
            startActivity(NoticesActivity.class);
        }
        onMessageReaded(extraMessage, true);
    }

    /**
     * Stays false until the first onResume, so the first resume skips the refresh and later
     * resumes reload while a token exists.
     */
    private boolean notFirstIn;
    @Override
    protected void onResume() {
        if (notFirstIn) {
            if (!TextUtils.isEmpty(Net.getInstance().getToken())) {
                onfresh();
            }
        } else
            notFirstIn = true;
        super.onResume();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_messages;
    }
}
