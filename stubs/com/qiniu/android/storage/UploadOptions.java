// Stand-in for Qiniu's com.qiniu.android.storage.UploadOptions (the Qiniu cloud cannot be reached from here); no options apply.
package com.qiniu.android.storage;

public final class UploadOptions {
}
