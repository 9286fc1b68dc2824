// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.footer.ClassicsFooter (library not served here):
// a plain text footer; the drawable size sets the gap beside the text (in dp).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
        setText("上拉加载更多");
    }

    public ClassicsFooter setDrawableSize(float size) {
        setCompoundDrawablePadding((int) (size * getResources().getDisplayMetrics().density));
        return this;
    }
}
