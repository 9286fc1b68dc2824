// Stand-in for previewlibrary's com.previewlibrary.view.BasePhotoFragment (library not served here): one preview page;
// it shows its image through the app's IZoomMediaLoader in the first ImageView of its view (adding one if there is none).
package com.previewlibrary.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.previewlibrary.ZoomMediaLoader;
import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.loader.MySimpleTarget;

public class BasePhotoFragment extends Fragment {

    public static final String KEY_SING_FLING = "isSingleFling";
    private static final String KEY_ITEM = "key_item";

    private IThumbViewInfo beanViewInfo;

    public static BasePhotoFragment getInstance(Class<? extends BasePhotoFragment> fragmentClass, IThumbViewInfo item, boolean singleFling) {
        try {
            BasePhotoFragment fragment = fragmentClass.newInstance();
            Bundle args = new Bundle();
            args.putParcelable(KEY_ITEM, item);
            args.putBoolean(KEY_SING_FLING, singleFling);
            fragment.setArguments(args);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public IThumbViewInfo getBeanViewInfo() {
        if (beanViewInfo == null && getArguments() != null) {
            beanViewInfo = getArguments().getParcelable(KEY_ITEM);
        }
        return beanViewInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each page is a bare FrameLayout holding a plain ImageView. Unlike previewlibrary's page,
        // it has no pinch zoom, drag to close or loading spinner, and getVideoUrl() is never read.
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ImageView imageView = findImage(view);
        if (getArguments() != null && getArguments().getBoolean(KEY_SING_FLING)) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        }
        String url = getBeanViewInfo() == null ? null : getBeanViewInfo().getUrl();
        if (url == null || ZoomMediaLoader.getInstance().getLoader() == null) {
            return;
        }
        MySimpleTarget target = new MySimpleTarget() {
            @Override
            public void onResourceReady() {
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (errorDrawable != null) {
                    imageView.setImageDrawable(errorDrawable);
                }
            }
        };
        if (url.toLowerCase().endsWith(".gif")) {
            ZoomMediaLoader.getInstance().getLoader().displayGifImage(this, url, imageView, target);
        } else {
            ZoomMediaLoader.getInstance().getLoader().displayImage(this, url, imageView, target);
        }
    }

    private ImageView findImage(View view) {
        ImageView found = search(view);
        if (found == null) {
            found = new ImageView(view.getContext());
            found.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ((ViewGroup) view).addView(found, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return found;
    }

    private static ImageView search(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = search(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onStop() {
        if (ZoomMediaLoader.getInstance().getLoader() != null) {
            ZoomMediaLoader.getInstance().getLoader().onStop(this);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (ZoomMediaLoader.getInstance().getLoader() != null && getActivity() != null) {
            ZoomMediaLoader.getInstance().getLoader().clearMemory(getActivity());
        }
        super.onDestroy();
    }
}
