package com.dorrerio.carwash.user.utils;

import android.text.TextUtils;

import com.dorrerio.carwash.user.data.DataSharedPreferences;

import java.util.UUID;

/**
 * Device id sent with every request: made once, kept in the preferences and reused after that.
 */
public class DeviceIdCreate {
    private static final String DEVICE_ID = "DEVICE_SOLE_ID";
    private static String soleId;

    public static synchronized String getSoleID() {
        if (TextUtils.isEmpty(soleId)) {
            soleId = DataSharedPreferences.getString(DEVICE_ID);
            if (TextUtils.isEmpty(soleId)) {
                soleId = UUID.randomUUID().toString().replace("-", "");
                DataSharedPreferences.saveString(DEVICE_ID, soleId);
            }
        }
        return soleId;
    }
}
