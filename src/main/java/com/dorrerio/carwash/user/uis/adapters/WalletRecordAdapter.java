/*
 * Shows a wallet history that mixes a monthly summary row with individual transaction rows in one
 * list of plain objects. The delegates registered in the constructor route each item by its class:
 * a RecordsStatisticsEntity gets the total layout and a RecordsEntity gets the record layout. The
 * time field supplies the month printed on the summary row. setTime changes it for later binds.
 */
package com.dorrerio.carwash.user.uis.adapters;

import android.content.Context;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.RecordsEntity;
import com.dorrerio.carwash.user.entities.RecordsStatisticsEntity;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.leo.afbaselibrary.uis.adapters.ItemViewDelegate;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.TimeUtil;

import java.util.List;

public class WalletRecordAdapter extends MultiItemTypeAdapter<Object> {
    private long time;

    public void setTime(long time) {
        this.time = time;
    }

    public WalletRecordAdapter(Context context, List<Object> datas, long time) {
        super(context, datas);
        this.time = time;
        addItemViewDelegate(1, new TotalWalletDelegate());
        addItemViewDelegate(2, new WalletReacodDelegate());
    }

    private class TotalWalletDelegate implements ItemViewDelegate<Object> {
        @Override
        public boolean isForViewType(Object item, int position) {
            if (item instanceof RecordsStatisticsEntity) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_total_wallet;
        }

        @Override
        public void convert(CommonHolder holder, Object itemEntity, int displayPosition) {
            if (itemEntity instanceof RecordsStatisticsEntity) {
                // The heading date comes from the adapter's time field, not from the entity. After
                // setTime, the row shows the new month only once it is bound again.
                holder.setText(R.id.tv_date, TimeUtil.getYMTimeChinese(time));
                RecordsStatisticsEntity wallet = (RecordsStatisticsEntity) itemEntity;
                // The Chinese labels mark the expense and income totals, each shown after a yuan
                // sign.
                holder.setText(R.id.tv_out, String.format("支出 ¥%s", CommonUtil.getTwoMoney(wallet.getTotalExpend())));
                holder.setText(R.id.tv_income, String.format("收入 ¥%s", CommonUtil.getTwoMoney(wallet.getTotalIncome())));
            }
        }
    }

    private class WalletReacodDelegate implements ItemViewDelegate<Object> {
        @Override
        public boolean isForViewType(Object item, int position) {
            if (item instanceof RecordsEntity) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_wallet_record;
        }

        @Override
        public void convert(CommonHolder holder, Object itemEntity, int displayPosition) {
            // The cast relies on isForViewType having sent only RecordsEntity items to this
            // delegate.
            RecordsEntity record = (RecordsEntity) itemEntity;
            holder.setText(R.id.tv_type, record.getTitle());
            // Positive amounts get a leading plus, orange text and the price icon. Zero and
            // negative amounts get no added sign, dark grey text and the arrow icon. Example: an
            // amount of 5 shows with "+" in front, while 0 shows without it.
            if (record.getAmount() > 0) {
                holder.setText(R.id.tv_money, String.format("+%s", CommonUtil.getTwoMoney(record.getAmount())));
                holder.setTextColor(R.id.tv_money, 0xfffb8109);
                holder.setImageResource(R.id.img_price, R.drawable.ic_price_more);
            } else {
                holder.setText(R.id.tv_money, CommonUtil.getTwoMoney(record.getAmount()));
                holder.setTextColor(R.id.tv_money, 0xff4b4b4b);
                holder.setImageResource(R.id.img_price, R.drawable.ic_user_arrow_right);
            }
            holder.setText(R.id.tv_time, TimeUtil.getAllTime(record.getTime()));

        }
    }
}
