/*
 * Wraps a content view in a frame that also holds one shared state view, inflated once, whose
 * progress bar, image, text and tip are reconfigured for each state. wrap swaps the frame into the
 * content's place in its parent, and the show methods toggle which of the two views is visible,
 * animating between them when a provider is set. Vertical scroll checks are answered by the
 * content, so a parent SwipeRefreshLayout keeps working.
 */
package com.leo.afbaselibrary.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.leo.afbaselibrary.R;
import com.leo.afbaselibrary.widgets.emptyprovider.ViewAnimProvider;

/**
 * Shows either its content or a state view: progress, empty (image, text, action tip) or error.
 * Taps on the empty or error view run the error-and-empty action.
 */
public class StateLayout extends FrameLayout {
    /**
     * showState maps 0 to the content and 1 to the empty view; any other value, 3 included, shows
     * the error view.
     */
    public static final int STATE_CONTENT = 0;
    public static final int STATE_EMPTY = 1;
    public static final int STATE_ERROR = 3;

    private final View stateView;
    private final View progressBar;
    private final ImageView emptyImage;
    private final TextView tvText;
    private final TextView tvTip;
    private View contentView;
    private String emptyViewTip = "点击刷新";
    private ViewAnimProvider animProvider;
    private OnClickListener action;

    public StateLayout(Context context) {
        super(context);
        stateView = inflate(context, R.layout.afbase_state, null);
        progressBar = stateView.findViewById(R.id.afbase_state_progress);
        emptyImage = stateView.findViewById(R.id.afbase_state_image);
        tvText = stateView.findViewById(R.id.afbase_state_text);
        tvTip = stateView.findViewById(R.id.afbase_state_tip);
        stateView.setOnClickListener(v -> {
            // Taps are ignored while the progress bar shows, so a reload already running is not
            // started again.
            if (action != null && progressBar.getVisibility() != VISIBLE) {
                action.onClick(v);
            }
        });
        addView(stateView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Puts a StateLayout in the place of the content view. For a SwipeRefreshLayout the content is
     * its own last child (the first one is the refresh circle), so the spinner stays usable.
     */
    public static StateLayout wrap(View content) {
        if (content instanceof SwipeRefreshLayout) {
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) content;
            content = refresh.getChildAt(refresh.getChildCount() - 1);
        }
        StateLayout layout = new StateLayout(content.getContext());
        // The frame takes the content's slot with the same index and layout params, so the parent
        // lays it out as before; the content is removed first because a view has only one parent.
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(layout, index, params);
        }
        layout.contentView = content;
        // Index 0 puts the content under the state view added in the constructor.
        layout.addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layout.showContentView();
        return layout;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // SwipeRefreshLayout asks its child whether it can scroll up before starting a refresh;
        // with the content hidden this returns false, so pulling down on the empty or error view
        // still refreshes.
        return contentView != null && contentView.getVisibility() == VISIBLE && contentView.canScrollVertically(direction);
    }

    public void showState(int state) {
        if (state == STATE_CONTENT) {
            showContentView();
        } else if (state == STATE_EMPTY) {
            showEmptyView("暂无数据");
        } else {
            showErrorView();
        }
    }

    public void showContentView() {
        switchTo(contentView, stateView);
    }

    public void showProgressView() {
        showProgressView("加载中...");
    }

    public void showProgressView(String hint) {
        showStateView(true, false, hint, null);
    }

    public void showEmptyView(String text) {
        showStateView(false, true, text, emptyViewTip);
    }

    public void showErrorView() {
        showStateView(false, false, "加载失败", "点击重试");
    }

    public void setEmptyViewTip(String tip) {
        emptyViewTip = tip;
    }

    public ImageView getEmptyImageView() {
        return emptyImage;
    }

    public void setViewSwitchAnimProvider(ViewAnimProvider provider) {
        animProvider = provider;
    }

    public void setErrorAndEmptyAction(OnClickListener listener) {
        action = listener;
    }

    private void showStateView(boolean progress, boolean empty, String text, String tip) {
        progressBar.setVisibility(progress ? VISIBLE : GONE);
        emptyImage.setVisibility(empty ? VISIBLE : GONE);
        tvText.setText(text);
        tvTip.setText(tip);
        // Progress passes a null tip, which hides the tip line.
        tvTip.setVisibility(tip == null ? GONE : VISIBLE);
        switchTo(stateView, contentView);
    }

    private void switchTo(View shown, View hidden) {
        // Animations play only when the hidden view was actually visible, so moving between two
        // states that both use the state view, e.g. progress to empty, just updates its texts.
        if (hidden != null && hidden.getVisibility() == VISIBLE) {
            if (animProvider != null) {
                hidden.startAnimation(animProvider.hideAnimation());
                shown.startAnimation(animProvider.showAnimation());
            }
            hidden.setVisibility(GONE);
        }
        shown.setVisibility(VISIBLE);
    }
}
