// Stand-in for the share/sign-in library's com.product.library.social.ShareEntity (the library cannot be had): what to share.
package com.product.library.social;

public interface ShareEntity {
    String getShareTitle();

    String getShareText();

    String getShareImageUrl();

    String getShareTitleUrl();

    String getShareSiteUrl();

    String[] getShareImageArray();

    Integer getShareImageData();
}
