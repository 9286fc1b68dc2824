// Stand-in for the share/sign-in library's com.product.library.social.BaseSharePramsProvider (the library cannot be had):
// holds what ShareDialog offers to share.
package com.product.library.social;

import android.content.Context;

public class BaseSharePramsProvider<T extends ShareEntity> {

    private T shareEntity;

    public BaseSharePramsProvider(Context context) {
    }

    public void setShareEntity(T shareEntity) {
        this.shareEntity = shareEntity;
    }

    public T getShareEntity() {
        return shareEntity;
    }
}
