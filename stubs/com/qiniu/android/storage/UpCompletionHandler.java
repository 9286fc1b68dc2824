// Stand-in for Qiniu's com.qiniu.android.storage.UpCompletionHandler (the Qiniu cloud cannot be reached from here).
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
