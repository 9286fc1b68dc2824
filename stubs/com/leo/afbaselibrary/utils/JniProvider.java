// stand-in for the native key provider; key pair made for the stand-in server
package com.leo.afbaselibrary.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Hands RSAEncrypt its parameters (param1..3) from the classpath resource standin-keys.properties.
 */
public class JniProvider {
    private static Properties keys;

    public static synchronized String getParam(Context context, int index) {
        if (keys == null) {
            Properties properties = new Properties();
            try (InputStream in = JniProvider.class.getResourceAsStream("/standin-keys.properties")) {
                properties.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("standin-keys.properties not readable", e);
            }
            keys = properties;
        }
        return keys.getProperty("param" + index);
    }
}
