/*
 * Keeps process-wide state in static fields that any activity may read or write, and fills version
 * from the package manager when the process starts.
 */
package com.fenvozo.livestore.apps;

import android.app.Application;
import android.content.pm.PackageManager;

public class LTVApp extends Application {
    public static String version = "";
    public static int serverIndex = 0;
    public static boolean epgMode;
    public static int contentType;
    public static PlaylistSession session = new PlaylistSession();

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // If the lookup fails, version keeps its empty default.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {}
    }
}
