/*
 * Static helpers that read stored preferences and the device configuration.
 */
package helpers;

import android.content.Context;
import android.content.res.Configuration;

import com.fenvozo.livestore.models.WordModels;

public class AppUtils {
    /** The stored word table of the chosen language, else the English defaults. */
    public static WordModels getWordModels(Context context) {
        WordModels words = new PreferenceHelper(context).read("words", WordModels.class);
        return words != null ? words : new WordModels();
    }

    public static boolean isTvDevice(Context context) {
        int uiMode = context.getResources().getConfiguration().uiMode;
        // Masking keeps only the type bits of uiMode, so the night-mode bits never affect the
        // result.
        return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static int getPlaylistIndex(Context context) {
        // Defaults to 0, the first stored playlist.
        return new PreferenceHelper(context).prefs.getInt("playlist_index", 0);
    }

    public static boolean isPortalUrl(String url) {
        // A portal URL ends with /c/, and loadPortalPlaylist appends its handshake path to it.
        return url.endsWith("/c/");
    }
}
