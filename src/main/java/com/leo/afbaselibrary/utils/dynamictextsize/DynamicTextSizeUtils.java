/*
 * Forces a fixed font scale on the application's configuration, both on the Resources it hands out
 * and on each configuration it receives on change.
 */
package com.leo.afbaselibrary.utils.dynamictextsize;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Pins the font scale of the application's resources, so the system font size is ignored.
 */
public class DynamicTextSizeUtils {

    public static Resources getApplicationResources(Context application, Resources resources, float scale) {
        Configuration configuration = resources.getConfiguration();
        // Updating only on a difference avoids reapplying the configuration on every call; a scale
        // of 1.0 keeps text at its designed sp size.
        if (configuration.fontScale != scale) {
            configuration.fontScale = scale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    public static Configuration onApplicationConfigurationChanged(Context application, Configuration configuration, float scale) {
        configuration.fontScale = scale;
        return configuration;
    }
}
