// Stand-in for previewlibrary's com.previewlibrary.GPreviewActivity (library not served here): pages through the
// images, one page fragment each, with a dot or number indicator.
package com.previewlibrary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;

/**
 * Pages open straight away here. The getBounds() rectangles are never read, so none of
 * previewlibrary's zoom from and back to the thumbnail happens.
 */
public class GPreviewActivity extends FragmentActivity {

    private ArrayList<IThumbViewInfo> images;
    private TextView indicator;
    private GPreviewBuilder.IndicatorType type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getParcelableArrayListExtra(GPreviewBuilder.KEY_DATA);
        if (images == null) {
            images = new ArrayList<>();
        }
        type = (GPreviewBuilder.IndicatorType) getIntent().getSerializableExtra(GPreviewBuilder.KEY_TYPE);
        @SuppressWarnings("unchecked")
        final Class<? extends BasePhotoFragment> fragmentClass = (Class<? extends BasePhotoFragment>) getIntent().getSerializableExtra(GPreviewBuilder.KEY_FRAGMENT);
        final boolean singleFling = getIntent().getBooleanExtra(BasePhotoFragment.KEY_SING_FLING, false);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager);
        indicator = new TextView(this);
        indicator.setTextColor(0xFFFFFFFF);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = 60;
        root.addView(indicator, lp);
        boolean showIndicator = images.size() > 1 || getIntent().getBooleanExtra(GPreviewBuilder.KEY_SINGLE_SHOW, false);
        indicator.setVisibility(showIndicator ? View.VISIBLE : View.GONE);
        setContentView(root);

        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return BasePhotoFragment.getInstance(fragmentClass == null ? BasePhotoFragment.class : fragmentClass,
                        images.get(position), singleFling);
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        int index = getIntent().getIntExtra(GPreviewBuilder.KEY_INDEX, 0);
        pager.setCurrentItem(index, false);
        showIndicator(index);
    }

    private void showIndicator(int position) {
        if (type == GPreviewBuilder.IndicatorType.Dot) {
            StringBuilder dots = new StringBuilder();
            for (int i = 0; i < images.size(); i++) {
                dots.append(i == position ? "●" : "○");
            }
            indicator.setText(dots);
        } else {
            indicator.setText(String.format("%d/%d", position + 1, images.size()));
        }
    }
}
