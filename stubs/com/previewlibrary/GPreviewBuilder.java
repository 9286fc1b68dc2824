// Stand-in for previewlibrary's com.previewlibrary.GPreviewBuilder (library not served here): starts GPreviewActivity
// with the images, the first index and the page fragment class.
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;
import java.util.List;

public class GPreviewBuilder {

    static final String KEY_DATA = "imagePaths";
    static final String KEY_INDEX = "position";
    static final String KEY_TYPE = "type";
    static final String KEY_SINGLE_SHOW = "isSingleShow";
    static final String KEY_FRAGMENT = "className";

    private final Activity activity;
    private final Intent intent;

    /**
     * Only Dot is declared here, while previewlibrary also offers Number. In GPreviewActivity, any
     * type other than Dot, including none set, shows the number text.
     */
    public enum IndicatorType {
        Dot
    }

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
        intent = new Intent(activity, GPreviewActivity.class);
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> imgUrls) {
        intent.putParcelableArrayListExtra(KEY_DATA, new ArrayList<>(imgUrls));
        return this;
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setSingleData(T imgUrl) {
        ArrayList<T> list = new ArrayList<>();
        list.add(imgUrl);
        return setData(list);
    }

    public GPreviewBuilder setUserFragment(Class<? extends BasePhotoFragment> className) {
        intent.putExtra(KEY_FRAGMENT, className);
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int currentIndex) {
        intent.putExtra(KEY_INDEX, currentIndex);
        return this;
    }

    /** When set, a tap on the image closes the preview. */
    public GPreviewBuilder setSingleFling(boolean isSingleFling) {
        intent.putExtra(BasePhotoFragment.KEY_SING_FLING, isSingleFling);
        return this;
    }

    /** When set, the indicator shows even for a single image. */
    public GPreviewBuilder setSingleShowType(boolean isSingleShow) {
        intent.putExtra(KEY_SINGLE_SHOW, isSingleShow);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        intent.putExtra(KEY_TYPE, type);
        return this;
    }

    public void start() {
        activity.startActivity(intent);
    }
}
