package com.dorrerio.carwash.user.uis.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.MessageEntity;
import com.dorrerio.carwash.user.entities.UnreadEntity;
import com.leo.afbaselibrary.uis.adapters.ItemViewDelegate;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.TimeUtil;

import java.util.ArrayList;

/**
 * Message list adapter. MessageEntity items use the message layout and UnreadEntity items use the
 * notice layout.
 */
public class MessagesAdapter extends MultiItemTypeAdapter<Object> {

    private static final int ITEM_MESSAGE = 1;
    private static final int ITEM_UNREAD = 2;

    public MessagesAdapter(Context context, ArrayList<Object> items) {
        super(context, items);
        addItemViewDelegate(ITEM_MESSAGE, new MessagesDelegate());
        addItemViewDelegate(ITEM_UNREAD, new UnreadDelegate());
    }

    private class MessagesDelegate implements ItemViewDelegate<Object> {

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof MessageEntity;
        }

        @Override
        public void convert(CommonHolder holder, Object object, int position) {
            MessageEntity item = (MessageEntity) object;
            // Unread messages show the dot and put the title and details in the selected state.
            holder.setTextNotHide(R.id.tv_time, TimeUtil.getRecentlyTime(item.getTime()));
            holder.setTextNotHide(R.id.tv_name, item.getTitle());
            holder.setTextNotHide(R.id.tv_details, item.getContent());
            holder.setVisible(R.id.v_message, item.isUnread());
            holder.setSelected(R.id.tv_name, item.isUnread());
            holder.setSelected(R.id.tv_details, item.isUnread());
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.activity_messages_item;
        }
    }

    private class UnreadDelegate implements ItemViewDelegate<Object> {

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof UnreadEntity;
        }

        @Override
        public void convert(CommonHolder holder, Object object, int position) {
            UnreadEntity item = (UnreadEntity) object;
            updateMessageNumber(holder.getView(R.id.v_message), item.getNoticeUnread());
            holder.setVisible(R.id.tv_time, false);
            // The info block shows only when the notice unread count is above zero. The time view
            // is always hidden in this row.
            holder.setVisible(R.id.ll_info, item.getNoticeUnread() > 0);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.activity_notice_item;
        }
    }

    /**
     * Badge text rules: below 1 the badge is hidden and emptied, 1 to 99 shows the number, and 100
     * or more shows the number_max string.
     */
    private void updateMessageNumber(TextView textView, long number) {
        if (number < 1) {
            textView.setVisibility(View.GONE);
            textView.setText("");
        } else if (number < 100) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(String.valueOf(number));
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(mContext.getString(R.string.number_max));
        }
    }

    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonHolder holder = super.onCreateViewHolder(parent, viewType);
        // The click listener is attached once per holder, not per bind. It reads the position at
        // click time, so moves after binding are respected.
        holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = holder.getAdapterPosition();
                    // If the position is out of range, such as a negative value for a holder no
                    // longer in the adapter, the item passed is null while the raw position is
                    // still passed.
                    mOnItemClickListener.onItemClick(v, holder, (position < 0 || position >= mItems.size()) ? null : mItems.get(position), position);
                }
            }
        });
        return holder;
    }
}
