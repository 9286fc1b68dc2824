package com.leo.afbaselibrary.utils.glide;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * An image url whose query (signature or processing parameters) may change between loads; the
 * cache key leaves the query out so the cached image is reused.
 */
public class GlideDynamicUrl extends GlideUrl {
    private final String url;

    public GlideDynamicUrl(String url) {
        super(url);
        this.url = url;
    }

    @Override
    public String getCacheKey() {
        int query = url.indexOf('?');
        return query >= 0 ? url.substring(0, query) : url;
    }
}
