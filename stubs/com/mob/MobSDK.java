// Stand-in for MobSDK's com.mob.MobSDK (the share SDK is not served here): nothing to set up without the SDK.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
