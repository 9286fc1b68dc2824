package com.leo.afbaselibrary.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading; urls are signed through StorageUrlSignUtils, local paths load as they are.
 */
public class GlideUtils {
    private static final int PLACEHOLDER_COLOR = 0xFFEEEEEE;

    private static RequestOptions placeholder() {
        return new RequestOptions().placeholder(new ColorDrawable(PLACEHOLDER_COLOR))
                .error(new ColorDrawable(PLACEHOLDER_COLOR));
    }

    private static String sign(Context context, String url) {
        return url != null && url.startsWith("http") ? StorageUrlSignUtils.getInstance().signUrl(context, url) : url;
    }

    public static void loadImage(Context context, String urlOrPath, ImageView imageView) {
        Glide.with(context).load(sign(context, urlOrPath)).apply(placeholder().centerCrop()).into(imageView);
    }

    public static void loadRoundImage(Context context, String url, ImageView imageView, int radiusDp) {
        Glide.with(context).load(sign(context, url))
                .apply(placeholder().transforms(new CenterCrop(), new RoundedCorners(ScreenUtil.dp2px(radiusDp))))
                .into(imageView);
    }

    /**
     * A round avatar; an empty url shows the placeholder.
     */
    public static void loadAvatarImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(sign(context, url)).apply(placeholder().circleCrop()).into(imageView);
    }

    /**
     * isVideo true loads a frame of the remote video (first second) instead of the url itself.
     */
    public static void loadImageOrVideoFrame(Context context, String url, boolean isVideo, ImageView imageView) {
        String source = isVideo ? StorageUrlSignUtils.getInstance().signUrlVideoFrame(context, url, 1) : sign(context, url);
        Glide.with(context).load(source).apply(placeholder().centerCrop()).into(imageView);
    }

    /**
     * A frame of a local video, frameSecond seconds in.
     */
    public static void loadLocalFrame(Context context, String localVideoPath, long frameSecond, ImageView imageView) {
        Glide.with(context).load(localVideoPath)
                .apply(placeholder().frame(frameSecond * 1000 * 1000).centerCrop())
                .into(imageView);
    }
}
