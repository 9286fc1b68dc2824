/*
 * Wraps one list row and caches each child view by id after its first lookup, so repeated binds
 * skip findViewById. The setters all resolve views through getView, then apply text, visibility,
 * listeners, sizes or images. Image setters pass the row's context to GlideUtils.
 */
package com.leo.afbaselibrary.uis.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.leo.afbaselibrary.utils.GlideUtils;

/**
 * Row holder that caches its child views by id and offers setters for the common cases.
 */
public class CommonHolder extends RecyclerView.ViewHolder {
    /**
     * Maps view id to view; a view is looked up once and then reused for as long as this holder
     * binds rows.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public CommonHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public View getConvertView() {
        return itemView;
    }

    /**
     * Sets the text and hides the view while the text is empty.
     */
    public void setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets the text (null as "") and leaves the visibility alone.
     */
    public void setTextNotHide(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text == null ? "" : text);
    }

    public void setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
    }

    /**
     * Passing 0 for the other three sides clears any left, top or bottom drawable; a drawableRes
     * of 0 clears the right one too.
     */
    public void setTextDrawableRight(int viewId, int drawableRes) {
        TextView view = getView(viewId);
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
    }

    public void setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    public void setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
    }

    public void setImageResource(int viewId, int drawableRes) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableRes);
    }

    /**
     * The row's own context ties the load to wherever Glide resolves that context, and the image
     * view comes from the same id cache.
     */
    public void setImage(int viewId, String url) {
        GlideUtils.loadImage(itemView.getContext(), url, getView(viewId));
    }

    public void setRoundImage(int viewId, String url, int radiusDp) {
        GlideUtils.loadRoundImage(itemView.getContext(), url, getView(viewId), radiusDp);
    }

    public void setAvatarImage(int viewId, String url) {
        GlideUtils.loadAvatarImage(itemView.getContext(), url, getView(viewId));
    }

    /**
     * Changes only the width and keeps the other layout params; getLayoutParams() is non-null once
     * the view sits in an inflated layout. Re-setting the params requests a new layout.
     */
    public void setWidth(int viewId, int px) {
        View view = getView(viewId);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = px;
        view.setLayoutParams(params);
    }

    public void setHeight(int viewId, int px) {
        View view = getView(viewId);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = px;
        view.setLayoutParams(params);
    }
}
