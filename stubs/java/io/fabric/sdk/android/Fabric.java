/*
 * Stand-in for Fabric (the analytics and crash reporting host, not served by any registry). It
 * logs the kits that the app starts and keeps no connection to any service.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {

    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", "kit started: " + kit.getClass().getSimpleName());
        }
    }
}
