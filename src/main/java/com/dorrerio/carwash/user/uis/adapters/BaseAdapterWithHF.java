/*
 * Adapts a list of items to a RecyclerView, placing getHeaderCount() rows before the data and
 * getFooterCount() rows after it, while subclasses supply those counts and create and bind the
 * holders. Positions map back to data through getItemData, which subtracts the header count. Each
 * data mutator calls notifyDataSetChanged so the whole list redraws. Every ViewHolder sets itself
 * as its row's click listener and forwards taps, with the adapter position, to the listener set on
 * the adapter.
 */
package com.dorrerio.carwash.user.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with optional header and footer rows around the data. View types: 1
 * header, 0 content, 2 footer. Taps on a row, or on a child that has the holder as its click
 * listener, reach the item click listener with the clicked view.
 */
public abstract class BaseAdapterWithHF<T> extends RecyclerView.Adapter<BaseAdapterWithHF.ViewHolder> {
    public static final int TYPE_CONTENT = 0, TYPE_HEADER = 1, TYPE_FOOTER = 2;
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * One list instance for the adapter's life: refreshDatas refills it in place, so the list
     * returned by getDatas stays live.
     */
    protected List<T> datas = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    public BaseAdapterWithHF(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract int getHeaderCount();

    public abstract int getFooterCount();

    @Override
    public int getItemCount() {
        return getHeaderCount() + datas.size() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        // Example with 1 header, 3 items and 1 footer: position 0 is header, 1 to 3 are content, 4
        // is footer.
        return position < getHeaderCount() + datas.size() ? TYPE_CONTENT : TYPE_FOOTER;
    }

    /**
     * The data item at an adapter position, or null on a header or footer row.
     */
    public T getItemData(int position) {
        // Example with 1 header and 3 items: position 2 gives index 1; position 0 gives -1 and
        // position 4 gives 3, both of which return null.
        int index = position - getHeaderCount();
        return index >= 0 && index < datas.size() ? datas.get(index) : null;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void refreshDatas(List<T> newDatas) {
        datas.clear();
        if (newDatas != null) {
            datas.addAll(newDatas);
        }
        notifyDataSetChanged();
    }

    public void addDatas(List<? extends T> newDatas) {
        if (newDatas != null) {
            datas.addAll(newDatas);
            notifyDataSetChanged();
        }
    }

    public void deleteItemData(T item) {
        // Removes only the first equal item, and redraws only when one was found.
        if (datas.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public void clearDatas() {
        datas.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T item, BaseAdapterWithHF<T> adapter);
    }

    /**
     * Inner, not static, so it reads the adapter's current listener and data at tap time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View itemRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION while the row is being removed or the data changed without a new layout,
            // so such taps are dropped.
            int position = getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, position, getItemData(position), BaseAdapterWithHF.this);
            }
        }
    }
}
