// Stand-in for the share/sign-in library's com.product.library.social.ShareDialog (the library cannot be had): lists the
// platforms under the share title; there is no share SDK, so picking one shares nothing and says so.
package com.product.library.social;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ShareDialog extends Dialog {

    private static final String[] PLATFORMS = {"微信好友", "微信朋友圈", "QQ", "新浪微博"};

    public ShareDialog(final Context context, BaseSharePramsProvider provider) {
        super(context);
        ShareEntity entity = provider.getShareEntity();
        setTitle(entity == null ? "分享到" : entity.getShareTitle());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        View.OnClickListener share = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }
        };
        for (String platform : PLATFORMS) {
            root.addView(item(context, platform, share));
        }
        root.addView(item(context, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        setContentView(root);
    }

    private static TextView item(Context context, String text, View.OnClickListener listener) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(40, 30, 40, 30);
        view.setOnClickListener(listener);
        return view;
    }
}
