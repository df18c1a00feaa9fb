package com.pelvera.util;

import android.content.Context;
import android.os.Build;

/**
 * Device details recorded with each session.
 */
public class DeviceUtils {

    /**
     * The Android version, e.g. "10".
     */
    public static String getDeviceOS() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Manufacturer and model, e.g. "samsung SM-G960F"; the model alone when it already starts with
     * the manufacturer.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Compared case-insensitively, so manufacturer "Google" with model "google Pixel" does not
        // repeat the maker.
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase()))
            return model;
        return manufacturer + " " + model;
    }

    /**
     * Screen height in pixels.
     */
    public static int getHeight(Context context) {
        // The display metrics follow the current orientation, so height and width swap on
        // rotation.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Screen width in pixels.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
