/*
 * Lays out a fragment container filling the space above a row of tabs, each added with a fragment
 * class and a TabParam of background, icons and title. Selecting a tab runs one fragment
 * transaction over all tabs: the chosen fragment is created on first use or shown, the others are
 * hidden, and icons and title colours follow. The selected index is saved to and restored from a
 * bundle, and fragments the FragmentManager already recreated are looked up by tag so none is
 * added twice.
 */
package com.leo.afbaselibrary.widgets;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.leo.afbaselibrary.R;
import com.leo.afbaselibrary.uis.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar that hosts one fragment per tab in its own container above the tab row. The
 * fragments are tagged with their tab title and shown or hidden, not recreated.
 */
public class TabStripView extends LinearLayout {
    private static final String KEY_SELECTED = "afbase_tab_selected";
    private static final int COLOR_NORMAL = 0xFF9C9C9C;
    private static final int COLOR_SELECTED = 0xFF333333;

    private final LinearLayout tabRow;
    private final List<ViewHolder> holders = new ArrayList<>();
    /**
     * Stays -1 until a tab is first selected.
     */
    private int selected = -1;
    private OnTabSelectedListener listener;

    public TabStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        FrameLayout container = new FrameLayout(context);
        // Fragments are added into this id, which the FragmentManager also uses to put restored
        // fragments back into the container.
        container.setId(R.id.afbase_tab_container);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabRow = new LinearLayout(context);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addTab(Class<? extends BaseFragment> cls, TabParam param) {
        ViewHolder holder = new ViewHolder();
        // The title doubles as the fragment tag, so each title must be unique for lookups by tag
        // to tell the tabs apart.
        holder.tag = param.title;
        holder.fragmentClass = cls;
        holder.param = param;
        // Position is the index in holders, which is also the index setCurrentSelectedTab and
        // setTabUnread take.
        holder.position = holders.size();
        holder.tabView = LayoutInflater.from(getContext()).inflate(R.layout.afbase_tab_item, tabRow, false);
        holder.tabView.setBackgroundResource(param.backgroundColor);
        holder.icon = holder.tabView.findViewById(R.id.afbase_tab_icon);
        holder.title = holder.tabView.findViewById(R.id.afbase_tab_title);
        holder.badge = holder.tabView.findViewById(R.id.afbase_tab_badge);
        holder.title.setText(param.title);
        holder.tabView.setOnClickListener(v -> setCurrentSelectedTab(holder.position));
        tabRow.addView(holder.tabView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        holders.add(holder);
        updateTab(holder, false);
    }

    public void setTabSelectListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the tab saved in the bundle, or the first one; fragments the FragmentManager
     * restored are found again by their tags.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Call this after all tabs are added, since an index without a tab returns without
        // selecting; a saved -1, meaning nothing was selected, also selects nothing.
        setCurrentSelectedTab(savedInstanceState == null ? 0 : savedInstanceState.getInt(KEY_SELECTED, 0));
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_SELECTED, selected);
    }

    public int getCurrentSelectedTab() {
        return selected;
    }

    public void setCurrentSelectedTab(int index) {
        if (index < 0 || index >= holders.size()) {
            return;
        }
        // The view's context must be a FragmentActivity.
        FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (ViewHolder holder : holders) {
            if (holder.fragment == null) {
                // After the activity is recreated the FragmentManager already holds the earlier
                // fragments; taking them by tag keeps a second copy from being added.
                holder.fragment = fm.findFragmentByTag(holder.tag);
            }
            boolean show = holder.position == index;
            if (show && holder.fragment == null) {
                // Created lazily on first selection, through the class's no-argument constructor.
                holder.fragment = Fragment.instantiate(getContext(), holder.fragmentClass.getName());
                transaction.add(R.id.afbase_tab_container, holder.fragment, holder.tag);
            } else if (show) {
                transaction.show(holder.fragment);
            } else if (holder.fragment != null) {
                transaction.hide(holder.fragment);
            }
            if (holder.fragment != null) {
                holder.fragment.setUserVisibleHint(show);
            }
            updateTab(holder, show);
        }
        // Allowing state loss avoids an exception when a tab is chosen after the activity saved
        // its state, at the cost of that change not being restored.
        transaction.commitAllowingStateLoss();
        selected = index;
        if (listener != null) {
            // The listener fires on every call with a valid index, also when that tab was already
            // selected.
            listener.onTabSelected(holders.get(index));
        }
    }

    /**
     * The fragment of the tab with this tag, or null before that tab was first selected.
     */
    public BaseFragment getCurrentFragment(String tag) {
        for (ViewHolder holder : holders) {
            if (holder.tag.equals(tag)) {
                return (BaseFragment) holder.fragment;
            }
        }
        return null;
    }

    /**
     * Badge with the unread count; 0 hides it, indexes without a tab are ignored.
     */
    public void setTabUnread(int index, long count) {
        if (index < 0 || index >= holders.size()) {
            return;
        }
        TextView badge = holders.get(index).badge;
        // Counts above 99 show 99+, e.g. 150; 0 or less hides the badge.
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private void updateTab(ViewHolder holder, boolean isSelected) {
        holder.icon.setImageResource(isSelected ? holder.param.iconSelected : holder.param.iconNormal);
        holder.title.setTextColor(isSelected ? COLOR_SELECTED : COLOR_NORMAL);
    }

    public static class TabParam {
        /**
         * Passed to setBackgroundResource, so this is a resource id, not a colour value.
         */
        int backgroundColor;
        int iconNormal;
        int iconSelected;
        String title;

        public TabParam(int backgroundColor, int iconNormal, int iconSelected, String title) {
            this.backgroundColor = backgroundColor;
            this.iconNormal = iconNormal;
            this.iconSelected = iconSelected;
            this.title = title;
        }
    }

    /**
     * Only tag is public; the other fields are filled by addTab and setCurrentSelectedTab.
     */
    public static class ViewHolder {
        public String tag;
        int position;
        Class<? extends BaseFragment> fragmentClass;
        TabParam param;
        Fragment fragment;
        View tabView;
        ImageView icon;
        TextView title;
        TextView badge;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(ViewHolder holder);
    }
}
