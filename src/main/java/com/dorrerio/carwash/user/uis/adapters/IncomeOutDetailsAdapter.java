/*
 * Lists a wallet record's details as label and value rows, one row per IncomeOutDetailsItem. With
 * no header or footer rows, every adapter position maps directly to a data item.
 */
package com.dorrerio.carwash.user.uis.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.IncomeOutDetailsItem;

/**
 * Label / value rows of one wallet record.
 */
public class IncomeOutDetailsAdapter extends BaseAdapterWithHF<IncomeOutDetailsItem> {

    public IncomeOutDetailsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getHeaderCount() {
        return 0;
    }

    @Override
    public int getFooterCount() {
        return 0;
    }

    @NonNull
    @Override
    public BaseAdapterWithHF.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(inflater.inflate(R.layout.item_income_out_details, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseAdapterWithHF.ViewHolder holder, int position) {
        // Header and footer counts are both 0, so this is never a null header or footer lookup
        // here.
        IncomeOutDetailsItem item = getItemData(position);
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.tvName.setText(item.getLabel());
        // A null value is shown as an empty string rather than passed to setText.
        itemHolder.tvContent.setText(item.getValue() == null ? "" : item.getValue());
    }

    class ItemHolder extends BaseAdapterWithHF.ViewHolder {
        final TextView tvName;
        final TextView tvContent;

        ItemHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
