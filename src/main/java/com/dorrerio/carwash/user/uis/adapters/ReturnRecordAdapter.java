/*
 * Binds a mixed list of untyped items. A ReturnStatisticesEntity becomes a summary row with a
 * month, a user count and income. Each RebateRecordEntity becomes a record row with the source
 * user's nickname, a signed amount and a time. The summary's date comes from the adapter's time
 * field rather than the entity, so setTime followed by a refresh changes the header.
 */
package com.dorrerio.carwash.user.uis.adapters;

import android.content.Context;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.RebateRecordEntity;
import com.dorrerio.carwash.user.entities.ReturnStatisticesEntity;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.leo.afbaselibrary.uis.adapters.ItemViewDelegate;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.TimeUtil;

import java.util.List;

public class ReturnRecordAdapter extends MultiItemTypeAdapter<Object> {
    /**
     * Timestamp shown as year and month on every summary row; setting it does not rebind rows by
     * itself.
     */
    private long time;

    public void setTime(long time) {
        this.time = time;
    }

    public ReturnRecordAdapter(Context context, List<Object> entities, long time) {
        super(context, entities);
        this.time = time;
        addItemViewDelegate(1, new ReturnWalletDelegate());
        addItemViewDelegate(2, new ReturnReacodDelegate());
    }

    private class ReturnReacodDelegate implements ItemViewDelegate<Object> {

        @Override
        public boolean isForViewType(Object o, int position) {
            return o instanceof RebateRecordEntity;
        }

        @Override
        public void convert(CommonHolder holder, Object o, int position) {
            RebateRecordEntity entity = (RebateRecordEntity) o;
            // getFromUser() must be non-null, since its nick is read without a check.
            holder.setText(R.id.tv_type, String.format("返利用户 %s", entity.getFromUser().getNick()));
            // Only a strictly positive amount gets a plus sign, the first color and ic_price_more.
            // Zero and negative amounts get the second color, the right-arrow icon and no added
            // sign.
            if (entity.getAmount() > 0) {
                holder.setText(R.id.tv_money, String.format("+%s", CommonUtil.getTwoMoney(entity.getAmount())));
                holder.setTextColor(R.id.tv_money, 0xFFFB8109);
                holder.setImageResource(R.id.img_price, R.drawable.ic_price_more);
            } else {
                holder.setText(R.id.tv_money, CommonUtil.getTwoMoney(entity.getAmount()));
                holder.setTextColor(R.id.tv_money, 0xFF4B4B4B);
                holder.setImageResource(R.id.img_price, R.drawable.ic_user_arrow_right);
            }
            holder.setText(R.id.tv_time, TimeUtil.getAllTime(entity.getTime()));
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_return_record;
        }
    }


    private class ReturnWalletDelegate implements ItemViewDelegate<Object> {

        @Override
        public boolean isForViewType(Object o, int position) {
            return o instanceof ReturnStatisticesEntity;
        }

        @Override
        public void convert(CommonHolder holder, Object o, int position) {
            if (o instanceof ReturnStatisticesEntity) {
                holder.setText(R.id.tv_date, TimeUtil.getYMTimeChinese(time));
                ReturnStatisticesEntity entity = (ReturnStatisticesEntity) o;
                // The user count gets a person suffix and the income a ¥ prefix.
                holder.setText(R.id.tv_out, String.format("%s人", entity.getTotalUser()));
                holder.setText(R.id.tv_income, String.format("¥%s", CommonUtil.getTwoMoney(entity.getTotalIncome())));
            }
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_total_return;
        }
    }
}
