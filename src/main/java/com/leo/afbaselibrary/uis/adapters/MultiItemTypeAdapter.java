/*
 * Shows a list of items in a RecyclerView, with each item picking a row type from the registered
 * delegates. getItemViewType asks the delegates in key order and returns the first key whose
 * delegate claims the item. onCreateViewHolder inflates that delegate's layout and attaches the
 * click handlers once per holder, and onBindViewHolder hands the item to the same delegate's
 * convert. The list is held by reference, so the owner's changes to it show up after a notify
 * call.
 */
package com.leo.afbaselibrary.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;

import java.util.List;

/**
 * RecyclerView adapter over a live list; each row type is an ItemViewDelegate, chosen by
 * isForViewType. Taps and long presses on a row go to the item listeners.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<CommonHolder> {
    protected Context mContext;
    protected List<T> mItems;
    protected OnItemClickListener<T> mOnItemClickListener;
    protected OnItemLongClickListener<T> mOnItemLongClickListener;
    /**
     * Keyed by view type; SparseArray keeps its keys sorted, so lower keys are tried first when
     * matching, and adding under an existing key replaces that delegate.
     */
    private final SparseArray<ItemViewDelegate<T>> delegates = new SparseArray<>();

    public MultiItemTypeAdapter(Context context, List<T> items) {
        mContext = context;
        mItems = items;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(int viewType, ItemViewDelegate<T> delegate) {
        delegates.put(viewType, delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with delegates at keys 0 and 1 that both match an item, that row gets type 0.
        T item = mItems.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        // Every item must be claimed by some delegate, otherwise laying out that row throws.
        throw new IllegalArgumentException("No ItemViewDelegate matches the item at position " + position);
    }

    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(delegates.get(viewType).getItemViewLayoutId(), parent, false);
        CommonHolder holder = new CommonHolder(itemView);
        itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than at creation, because a holder is reused
            // for other rows; a tap during a change can give -1 (NO_POSITION), which the range
            // check drops.
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position >= 0 && position < mItems.size()) {
                mOnItemClickListener.onItemClick(v, holder, mItems.get(position), position);
            }
        });
        itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            // Returns false, leaving the press unconsumed, when there is no listener or the
            // position is out of range; otherwise it returns the listener's answer.
            return mOnItemLongClickListener != null && position >= 0 && position < mItems.size()
                    && mOnItemLongClickListener.onItemLongClick(v, holder, mItems.get(position), position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        // The holder's own view type picks the delegate, which is the same one that inflated its
        // layout.
        delegates.get(holder.getItemViewType()).convert(holder, mItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, and with a count of 0 the methods that read the list are
        // not called.
        return mItems == null ? 0 : mItems.size();
    }

    public List<T> getItems() {
        return mItems;
    }

    public void setItems(List<T> items) {
        // Replaces only the list reference; the caller must notify the adapter for the rows to
        // change.
        mItems = items;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        mOnItemLongClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, RecyclerView.ViewHolder holder, T item, int position);
    }

    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, T item, int position);
    }
}
