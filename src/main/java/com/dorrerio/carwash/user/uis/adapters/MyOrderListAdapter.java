/*
 * Binds a mixed order list where car-wash orders and shop orders each get their own row layout.
 * Each private delegate claims items by their runtime class, casts them, and fills its row from
 * FormatUtils labels, colors and arrows keyed on the order's state and delivery fields. Shop rows
 * hold a nested commodity list that is built once per row view and refilled on every bind. A tap
 * on any commodity is reported through this adapter's own item listener as a tap on the enclosing
 * order. The order total is styled with spans, so it is bold and the currency sign and the whole
 * part get their own sizes.
 */
package com.dorrerio.carwash.user.uis.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.constants.CarOrderConstants;
import com.dorrerio.carwash.user.constants.ShopOrderConstants;
import com.dorrerio.carwash.user.entities.CarOrderItemEntity;
import com.dorrerio.carwash.user.entities.CommodityEntity;
import com.dorrerio.carwash.user.entities.OrderItemEntity;
import com.dorrerio.carwash.user.entities.ShopOrderItemEntity;
import com.dorrerio.carwash.user.uis.widgets.FullyLinearLayoutManager;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.dorrerio.carwash.user.utils.DealScrollRecyclerView;
import com.dorrerio.carwash.user.utils.FormatUtils;
import com.leo.afbaselibrary.uis.adapters.ItemViewDelegate;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.leo.afbaselibrary.utils.TimeUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class MyOrderListAdapter extends MultiItemTypeAdapter<OrderItemEntity> {

    /**
     * Registers the car delegate as view type 1 and the shop delegate as type 2. Which one binds a
     * row is decided by their isForViewType checks on the item's class, so an OrderItemEntity of
     * neither subclass is claimed by neither.
     */
    public MyOrderListAdapter(Context context, List<OrderItemEntity> entities) {
        super(context, entities);
        addItemViewDelegate(1, new CarOrderItemDelegate());
        addItemViewDelegate(2, new ShopOderItemDelegate());
    }

    private class CarOrderItemDelegate implements ItemViewDelegate<OrderItemEntity> {

        @Override
        public boolean isForViewType(OrderItemEntity orderItemEntity, int position) {
            return orderItemEntity instanceof CarOrderItemEntity;
        }

        @Override
        public void convert(CommonHolder holder, OrderItemEntity itemEntity, int position) {
            // The cast holds because isForViewType above claims only CarOrderItemEntity items.
            CarOrderItemEntity entity = (CarOrderItemEntity) itemEntity;
            holder.setTextNotHide(R.id.tv_arrival_type, CarOrderConstants.OderArrivalType.getNameByType(entity.getArrivalType()));
            // The state label depends on all five fields, while the color and arrow below use only
            // state, arrival type and return type, so two orders can share a color yet read
            // differently.
            holder.setTextNotHide(R.id.tv_order_state, FormatUtils.getInstance().getCarOrderStateName(entity.getState(), entity.getArrivalType(),
                    entity.getGobackType(), entity.getDeliverType(), entity.getGobackDeliverType()));
            holder.setTextColor(R.id.tv_order_state, FormatUtils.getInstance().getCarOrderStateColor(entity.getState(),
                    entity.getArrivalType(), entity.getGobackType()));
            holder.setTextDrawableRight(R.id.tv_order_state, FormatUtils.getInstance().getCarOrderStateArrow(entity.getState(),
                    entity.getArrivalType(), entity.getGobackType()));
            holder.setTextNotHide(R.id.tv_create_time, TimeUtil.getYmdhmChineseTimeText(entity.getCreateTime()));
            // A missing store yields null text instead of a NullPointerException.
            holder.setTextNotHide(R.id.tv_store_name, entity.getStore() != null ? entity.getStore().getName() : null);
            // The amount is formatted by CommonUtil and shown with a yuan suffix.
            holder.setTextNotHide(R.id.tv_order_price, String.format("%s元", CommonUtil.getMayTwoMoney(entity.getPayMoney())));

        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.fragment_my_order_list_item_car;
        }
    }

    private class ShopOderItemDelegate implements ItemViewDelegate<OrderItemEntity> {

        @Override
        public boolean isForViewType(OrderItemEntity orderItemEntity, int position) {
            return orderItemEntity instanceof ShopOrderItemEntity;
        }

        @Override
        public void convert(final CommonHolder holder, OrderItemEntity itemEntity, int position) {
            final ShopOrderItemEntity entity = (ShopOrderItemEntity) itemEntity;
            holder.setTextNotHide(R.id.tv_receive_way, ShopOrderConstants.OderReceiveWay.getNameByType(entity.getReceiveWay()));
            holder.setTextNotHide(R.id.tv_order_state, FormatUtils.getInstance().getShopOrderStateName(entity.getState(), entity.getReceiveWay()));
            holder.setTextColor(R.id.tv_order_state, FormatUtils.getInstance().getShopOrderStateColor(entity.getState(), entity.getReceiveWay()));
            holder.setTextDrawableRight(R.id.tv_order_state, FormatUtils.getInstance().getShopOrderStateArrow(entity.getState(), entity.getReceiveWay()));
            // The commodity list lives inside the row view, so a recycled row already carries an
            // adapter. A null adapter means this view is being bound for the first time, and only
            // then are the divider, adapter and click listener attached, which keeps dividers from
            // stacking on each rebind.
            RecyclerView recyclerView = holder.getView(R.id.rv_commodities);
            ShopOderListCommoditiesAdapter adapter = (ShopOderListCommoditiesAdapter) recyclerView.getAdapter();
            if (adapter == null) {
                // A transparent 8dp divider serves only as spacing between commodity rows.
                recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).colorResId(R.color.transparent).size(ScreenUtil.dp2px(8)).build());
                adapter = new ShopOderListCommoditiesAdapter(mContext);
                DealScrollRecyclerView.getInstance().dealAdapter(adapter, recyclerView, new FullyLinearLayoutManager(mContext));
                // The click ignores which commodity was tapped and reports it as a click on the
                // whole order row.
                adapter.setOnItemClickListener(new BaseAdapterWithHF.OnItemClickListener<CommodityEntity>() {
                    @Override
                    public void onItemClick(View view, int position1, CommodityEntity entity, BaseAdapterWithHF<CommodityEntity> baseAdapterWithHF) {
                        if (mOnItemClickListener != null) {
                            // The listener is attached once per row view and outlives rebinds, so
                            // the captured entity can be stale. Instead, the order is looked up by
                            // the holder's current adapter position at click time, and a position
                            // outside the list, such as -1 while a layout is pending, passes null.
                            int adapterPosition = holder.getAdapterPosition();
                            mOnItemClickListener.onItemClick(view, holder, adapterPosition >= 0 && adapterPosition < mItems.size() ? mItems.get(adapterPosition) : null,
                                    adapterPosition);
                        }
                    }
                });
            }
            // This runs on every bind, so a reused row's nested list is replaced with this order's
            // commodities.
            adapter.refreshDatas(entity.getCommodity());
            // The item count falls back to 0 when the order has no commodity list.
            String text = String.format("共%s件商品 合计¥%s", entity.getCommodity() != null ? entity.getCommodity().size() : 0, CommonUtil.getMayTwoMoney(entity.getPayMoney()));
            SpannableString spannableString = new SpannableString(text);
            // Worked example: with 3 commodities and an amount formatted as 12.50, text is 共3件商品
            // 合计¥12.50 (length 14). Then money is 8, the bold span covers 8 to 14, and the 10dp
            // span covers only the ¥ at 8.
            int money = text.indexOf("¥");
            if (money >= 0) {
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), money, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(10, true), money, money + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Only the amount can contain a period, since the rest of the format text has none, so
            // lastIndexOf finds the amount's decimal point if it has one.
            int point = text.lastIndexOf(".");
            if (point >= 0) {
                // "12" (chars 9 to 11) is set to 14dp, so the decimals keep the view's own size.
                spannableString.setSpan(new AbsoluteSizeSpan(14, true), money + 1, point, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // With no decimal point, the whole amount after the ¥ gets the 14dp size.
                spannableString.setSpan(new AbsoluteSizeSpan(14, true), money + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.setTextNotHide(R.id.tv_order_info, spannableString);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.fragment_my_order_list_item_shop;
        }
    }
}
