// Stand-in for Qiniu's com.qiniu.android.storage.UploadManager (the Qiniu cloud cannot be reached from here): stores the
// bytes on the stand-in server, POST <carwash.baseUrl>upload?key=<key> with the file as body and the token as
// "Authorization: UpToken <token>", and answers with the key. It runs on the calling thread and calls the handler there.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Qiniu's UploadManager answers with an error ResponseInfo, and sends nothing, when the data or
 * file is empty or the token is null or empty, and it reads the UploadOptions for extra params,
 * mime type and progress. This stub checks none of these and never reads the options argument.
 */
public final class UploadManager {

    public UploadManager() {
    }

    public void put(File file, String key, String token, UpCompletionHandler completionHandler, UploadOptions options) {
        byte[] data;
        try {
            data = read(new FileInputStream(file));
        } catch (IOException e) {
            completionHandler.complete(key, new ResponseInfo(-3, "file read error: " + e.getMessage()), null);
            return;
        }
        put(data, key, token, completionHandler, options);
    }

    public void put(byte[] data, String key, String token, UpCompletionHandler completionHandler, UploadOptions options) {
        String baseUrl = System.getProperty("carwash.baseUrl");
        if (baseUrl == null) {
            completionHandler.complete(key, new ResponseInfo(-1, "carwash.baseUrl is not set"), null);
            return;
        }
        HttpURLConnection connection = null;
        try {
            String url = baseUrl + (baseUrl.endsWith("/") ? "" : "/") + "upload?key=" + URLEncoder.encode(key, "UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("Authorization", "UpToken " + token);
            connection.setFixedLengthStreamingMode(data.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data);
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? "" : new String(read(in), "UTF-8");
            if (status != 200) {
                completionHandler.complete(key, new ResponseInfo(status, body.isEmpty() ? "upload failed" : body), null);
                return;
            }
            JSONObject response;
            try {
                response = new JSONObject(body);
            } catch (JSONException e) {
                response = new JSONObject();
            }
            if (!response.has("key")) {
                response.put("key", key);
            }
            completionHandler.complete(key, new ResponseInfo(status, null), response);
        } catch (IOException | JSONException e) {
            completionHandler.complete(key, new ResponseInfo(-1, e.toString()), null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }
}
