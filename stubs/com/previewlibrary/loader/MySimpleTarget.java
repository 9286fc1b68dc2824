// Stand-in for previewlibrary's com.previewlibrary.loader.MySimpleTarget (library not served here): load outcome.
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

public interface MySimpleTarget {
    void onResourceReady();

    void onLoadFailed(Drawable errorDrawable);
}
