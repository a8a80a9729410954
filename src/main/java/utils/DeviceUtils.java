package utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import core.ApiConfig;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DeviceUtils {
    public static void prepareActivity(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Seconds since the epoch as a date; null means no expiry. */
    public static String formatExpireDate(Long expDate) {
        if (expDate == null) return "Unlimited";
        return new SimpleDateFormat("MMM d, yyyy", Locale.US).format(new Date(expDate * 1000L));
    }

    public static String getPackageId(Context context) {
        return context.getPackageName();
    }

    /** The API server's device-sync addresses, indexed by LTVApp.serverIndex. */
    public static List<String> getServerUrls() {
        return Collections.singletonList(ApiConfig.apiUrl("device.php"));
    }
}
