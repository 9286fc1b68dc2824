/*
 * Lists service options for an order and binds every row through a delegate chosen by the
 * adapter-wide order type, not by the item. For BEAUTY or WASH orders, each row shows the name,
 * per-use price, intro and a collapsible grid of images. Tapping the image toggle expands that
 * option, collapses all others and redraws the list. Each row's image grid is a nested
 * three-column RecyclerView that is built once per row view and refilled on every bind.
 */
package com.dorrerio.carwash.user.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.ServiceOptionEntity;
import com.dorrerio.carwash.user.uis.widgets.FullyGridLayoutManager;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.dorrerio.carwash.user.utils.DealScrollRecyclerView;
import com.dorrerio.carwash.user.utils.GridSpacingItemDecoration;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.ItemViewDelegate;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class OptionAdapter extends MultiItemTypeAdapter<ServiceOptionEntity> {
    /**
     * Compared with TextUtils.equals, so null never matches; setOrderType does not refresh rows
     * already bound.
     */
    private String orderType;

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public OptionAdapter(Context context, List<ServiceOptionEntity> entities, String orderType) {
        super(context, entities);
        this.orderType = orderType;
        addItemViewDelegate(1, new BeautfulDelegate());
    }

    private class BeautfulDelegate implements ItemViewDelegate<ServiceOptionEntity> {

        @Override
        public boolean isForViewType(ServiceOptionEntity serviceOptionEntity, int position) {
            // The result ignores both the item and the position, so all rows get the same layout
            // for a given order type.
            return TextUtils.equals(orderType, "BEAUTY") || TextUtils.equals(orderType, "WASH");
        }

        @Override
        public void convert(CommonHolder holder, final ServiceOptionEntity entity, final int position) {
            holder.setText(R.id.tv_name, entity.getName());
            holder.setSelected(R.id.tv_name, entity.isSelected());
            holder.setText(R.id.tv_price, String.format("¥%s/次", CommonUtil.getTwoMoney(entity.getPrice())));
            holder.setText(R.id.tv_intro, entity.getIntro());
            // The expand flag drives both the toggle's selected look and whether the image area is
            // visible.
            holder.setSelected(R.id.tv_show_img, entity.isExpand());
            holder.setVisible(R.id.ll_img, entity.isExpand());
            holder.setOnClickListener(R.id.tv_show_img, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accordion behavior: the tapped row flips and every other row collapses. With
                    // row 1 open, tapping row 2 opens 2 and closes 1, and tapping row 2 again
                    // leaves all closed. The position is the one captured at this bind, and the
                    // full rebind below refreshes it.
                    for (int i = 0; i < mItems.size(); i++) {
                        ServiceOptionEntity serviceOptionEntity = mItems.get(i);
                        if (i == position) {
                            serviceOptionEntity.setExpand(!serviceOptionEntity.isExpand());
                        } else {
                            serviceOptionEntity.setExpand(false);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            RecyclerView recyclerView = holder.getView(R.id.recycler_img);
            MultiItemTypeAdapter<String> imgAdapter = (MultiItemTypeAdapter<String>) recyclerView.getAdapter();
            // A null adapter means this row view is new. The spacing decoration and grid adapter
            // are added only then, so decorations do not stack when the view is recycled.
            if (imgAdapter == null) {
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtil.dp2px(10), false));
                imgAdapter = getAdapter(new ArrayList<String>());
                DealScrollRecyclerView.getInstance().dealAdapter(imgAdapter, recyclerView, new FullyGridLayoutManager(mContext, 3));
            }
            // The grid's item list is emptied and refilled from this option's images before
            // notifying, so a reused row never shows another option's pictures; null images leave
            // it empty.
            List<String> imgs = imgAdapter.getItems();
            imgs.clear();
            if (entity.getImages() != null) {
                imgs.addAll(entity.getImages());
            }
            imgAdapter.notifyDataSetChanged();
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_option_beauty;
        }

        private MultiItemTypeAdapter<String> getAdapter(List<String> data) {
            return new BaseAdapter<String>(mContext, R.layout.item_img, data) {
                @Override
                protected void convert(CommonHolder holder, String s, int position) {
                    // Each image string is drawn into img_cover as a rounded image with corner
                    // value 4.
                    holder.setRoundImage(R.id.img_cover, s, 4);
                }
            };
        }
    }

    /**
     * Binds a wash option row where selection highlights the whole row and shows img_select, with
     * no expandable image grid.
     */
    private class WashDelegate implements ItemViewDelegate<ServiceOptionEntity> {

        @Override
        public boolean isForViewType(ServiceOptionEntity serviceOptionEntity, int position) {
            return TextUtils.equals(orderType, "WASH");
        }

        @Override
        public void convert(CommonHolder holder, ServiceOptionEntity entity, int position) {
            holder.setText(R.id.tv_name, entity.getName());
            holder.setText(R.id.tv_price, String.format("¥%s/次", CommonUtil.getTwoMoney(entity.getPrice())));
            holder.setText(R.id.tv_intro, entity.getIntro());
            holder.setSelected(R.id.ll_root, entity.isSelected());
            holder.setVisible(R.id.img_select, entity.isSelected());
        }


        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_option_wash;
        }
    }
}
