/*
 * Adapts a shop order's commodities for the nested list in each shop order row. It creates one
 * ButterKnife-bound holder type and fills the cover, name, price and bought count from each
 * CommodityEntity. No header or footer rows are reported.
 */
package com.dorrerio.carwash.user.uis.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.CommodityEntity;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.leo.afbaselibrary.utils.GlideUtils;

/**
 * 商品订单列表适配器 - 数据模型为 {@link CommodityEntity}
 */

public class ShopOderListCommoditiesAdapter extends BaseAdapterWithHF<CommodityEntity> {

    public ShopOderListCommoditiesAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.fragment_my_order_list_item_shop_commodity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseAdapterWithHF.ViewHolder holder, int position) {
        CommodityEntity entity = getItemData(position);
        // The cast holds since onCreateViewHolder creates only this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;
        GlideUtils.loadRoundImage(context, entity.getCover(), viewHolder.imgCover, 6);
        viewHolder.tvName.setText(entity.getName());
        viewHolder.tvPrice.setText(CommonUtil.getMayTwoMoney(entity.getPrice()));
        // String.valueOf is needed because setText(int) would treat the count as a string resource
        // id.
        viewHolder.tvNumber.setText(String.valueOf(entity.getBoughtNum()));
    }

    @Override
    public int getHeaderCount() {
        return 0;
    }

    @Override
    public int getFooterCount() {
        return 0;
    }

    public class ViewHolder extends BaseAdapterWithHF.ViewHolder {


        @BindView(R.id.img_cover)
        ImageView imgCover;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View root) {
            super(root);
            // Fills the @BindView fields through
            // ShopOderListCommoditiesAdapter$ViewHolder_ViewBinding, which throws if any of them
            // is missing from the layout.
            ButterKnife.bind(this, root);
        }
    }

}
