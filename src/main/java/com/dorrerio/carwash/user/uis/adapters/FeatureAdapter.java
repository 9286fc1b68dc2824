/*
 * Renders a mixed list of objects in a multi-type list adapter, choosing a delegate for each item
 * by its runtime class. A String becomes a section tip, a FeatureInfoEntity becomes a summary
 * header with shortcut buttons, a CarOrderDetailEntity becomes the latest-order detail block, a
 * CarOrderItemEntity becomes an order-history row, and a FeatureOrderEmpty becomes a filler. The
 * detail block is drawn by a CarOrderDetailPresenter, which must be supplied through setPresenter
 * before that row binds. Clicks on the header shortcuts go to the base adapter's item click
 * listener.
 */
package com.dorrerio.carwash.user.uis.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.constants.CarOrderConstants;
import com.dorrerio.carwash.user.entities.CarOrderDetailEntity;
import com.dorrerio.carwash.user.entities.CarOrderItemEntity;
import com.dorrerio.carwash.user.entities.FeatureInfoEntity;
import com.dorrerio.carwash.user.entities.FeatureOrderEmpty;
import com.dorrerio.carwash.user.utils.CarOrderDetailPresenter;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.dorrerio.carwash.user.utils.FormatUtils;
import com.leo.afbaselibrary.uis.adapters.ItemViewDelegate;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.leo.afbaselibrary.utils.TimeUtil;

import java.util.List;

public class FeatureAdapter extends MultiItemTypeAdapter<Object> {
    /**
     * One presenter is shared by every detail row, and each bind points it at the view currently
     * being bound.
     */
    private CarOrderDetailPresenter presenter;

    public void setPresenter(CarOrderDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public FeatureAdapter(Context context, List<Object> datas) {
        super(context, datas);
        // The integer keys register the five delegates. Each delegate's isForViewType tests the
        // item's class to decide which one renders it.
        addItemViewDelegate(1, new LatestInfoDelegate());
        addItemViewDelegate(2, new LatestOrderDelegate());
        addItemViewDelegate(3, new LatestListDelegate());
        addItemViewDelegate(4, new LatestEmptyDelegate());
        addItemViewDelegate(5, new TipDelegate());
    }

    private class TipDelegate implements ItemViewDelegate<Object> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.fragment_feature_tip;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            // Any String item in the data list is shown as a tip row.
            return item instanceof String;
        }

        @Override
        public void convert(CommonHolder holder, Object o, int pos) {
            String tip = (String) o;
            holder.setTextNotHide(R.id.tv_tip, tip);
            // All four sides get 15dp of padding. The bottom shrinks to 9dp only when the tip
            // reads "订单记录", which tightens the gap above the order rows that follow it.
            int padding = ScreenUtil.dp2px(15);
            holder.getView(R.id.ll_root).setPadding(padding, padding, padding,
                    TextUtils.equals("订单记录", tip) ? ScreenUtil.dp2px(9) : padding);
        }
    }

    private class LatestEmptyDelegate implements ItemViewDelegate<Object> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.fragment_feature_empty;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof FeatureOrderEmpty;
        }

        /**
         * For example, on a 1920px-tall screen at 3x density with a 72px status bar, the height is
         * 1920 − 72 − 144 − 144 − 645 = 915px.
         */
        @Override
        public void convert(CommonHolder holder, Object featureOrderEmpty, int i) {
            // Fill the screen space left below the status bar, the two bars and the header
            holder.setHeight(R.id.ll_root, ScreenUtil.getScreenHeight(mContext)
                    - ScreenUtil.getStatusBarHeight() - ScreenUtil.dp2px(48) - ScreenUtil.dp2px(48) - ScreenUtil.dp2px(215));
        }
    }

    private class LatestListDelegate implements ItemViewDelegate<Object> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.fragment_feature_order_list;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof CarOrderItemEntity;
        }

        @Override
        public void convert(CommonHolder holder, Object o, int i) {
            // The cast is valid because isForViewType admitted only CarOrderItemEntity.
            CarOrderItemEntity entity = (CarOrderItemEntity) o;
            holder.setTextNotHide(R.id.tv_arrival_type, CarOrderConstants.OderArrivalType.getNameByType(entity.getArrivalType()));
            // The label, colour and arrow all come from the same state, arrival and go-back
            // fields, so a state change updates all three together. The label alone also depends
            // on the two deliver types.
            holder.setTextNotHide(R.id.tv_order_state, FormatUtils.getInstance()
                    .getCarOrderStateName(entity.getState(), entity.getArrivalType(), entity.getGobackType(), entity.getDeliverType(), entity.getGobackDeliverType()));
            holder.setTextColor(R.id.tv_order_state, FormatUtils.getInstance()
                    .getCarOrderStateColor(entity.getState(), entity.getArrivalType(), entity.getGobackType()));
            holder.setTextDrawableRight(R.id.tv_order_state, FormatUtils.getInstance()
                    .getCarOrderStateArrow(entity.getState(), entity.getArrivalType(), entity.getGobackType()));
            holder.setTextNotHide(R.id.tv_create_time, TimeUtil.getYmdhmChineseTimeText(entity.getCreateTime()));
            // When an order has no store, null is passed as the store name instead of calling
            // getName on it.
            holder.setTextNotHide(R.id.tv_store_name, entity.getStore() != null ? entity.getStore().getName() : null);
            // The pay amount is formatted by getTwoMoney, and "元" is appended after it.
            holder.setTextNotHide(R.id.tv_order_price, String.format("%s元", CommonUtil.getTwoMoney(entity.getPayMoney())));
        }
    }

    private class LatestOrderDelegate implements ItemViewDelegate<Object> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.fragment_feature_order_info;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof CarOrderDetailEntity;
        }

        @Override
        public void convert(CommonHolder holder, Object o, int i) {
            CarOrderDetailEntity entity = (CarOrderDetailEntity) o;

            // Without a presenter this row is not updated, so it keeps whatever its layout or a
            // recycled view already shows.
            if (presenter != null) {
                // The root view must be set before updateUI, so that updateUI writes into this
                // row's views and not into those of a previously bound row.
                presenter.setRootView(holder.getConvertView());
                presenter.updateUI(entity);
            }
        }
    }

    private class LatestInfoDelegate implements ItemViewDelegate<Object> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.fragment_feature_latest_info;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof FeatureInfoEntity;
        }

        @Override
        public void convert(final CommonHolder holder, final Object o, final int pos) {
            FeatureInfoEntity entity = (FeatureInfoEntity) o;
            FeatureInfoEntity.OrderInfoBean orderInfo;
            // A missing order-info object is replaced by a fresh bean, so the getters below are
            // never called on null.
            if (entity.getOrderInfo() != null) {
                orderInfo = entity.getOrderInfo();
            } else {
                orderInfo = new FeatureInfoEntity.OrderInfoBean();
            }

            // A latest-order id of 0 means there is no latest order, and the type shows "无".
            // Otherwise "WASH" and "BEAUTY" map to their labels, and any other type shows an empty
            // label.
            if (orderInfo.getLatestOrderId() != 0) {
                holder.setTextNotHide(R.id.tv_order_type, TextUtils.equals("WASH", orderInfo.getLatestOrderType())
                        ? "门店洗车" : TextUtils.equals("BEAUTY", orderInfo.getLatestOrderType())
                        ? "汽车美容" : "");
            } else {
                holder.setTextNotHide(R.id.tv_order_type, "无");
            }
            holder.setTextNotHide(R.id.tv_order_count, String.format("%s次", orderInfo.getOrderCount()));

            // One listener serves all five shortcut views. The receiver tells them apart by the
            // clicked view, and it always gets this bind's holder, item and position.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(view, holder, o, pos);
                }
            };
            holder.setOnClickListener(R.id.ll_wash, clickListener);
            holder.setOnClickListener(R.id.ll_beauty, clickListener);
            holder.setOnClickListener(R.id.ll_store, clickListener);
            holder.setOnClickListener(R.id.ll_locker, clickListener);
            holder.setOnClickListener(R.id.ll_other_order, clickListener);
        }
    }

}
