/*
 * Wraps the app_prefs SharedPreferences file, whose keys hold either plain values or JSON that
 * read turns into model objects with Gson. Setters use apply, so the in-memory value changes at
 * once while the disk write is queued. Activities, dialogs and helpers each create their own
 * instance over the same file, so they all see the same values.
 */
package helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvozo.livestore.models.AppInfoModel;
import com.fenvozo.livestore.models.LoginModel;
import com.google.gson.Gson;

public class PreferenceHelper {
    final SharedPreferences prefs;

    public PreferenceHelper(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    <T> T read(String key, Class<T> type) {
        // A missing key passes null to Gson, which returns null; each caller supplies its own
        // fallback.
        return new Gson().fromJson(prefs.getString(key, null), type);
    }

    public AppInfoModel getAppInfo() {
        AppInfoModel appInfo = read("app_info", AppInfoModel.class);
        // Never returns null, so callers can read getResult without a check.
        return appInfo != null ? appInfo : new AppInfoModel();
    }

    public LoginModel getLoginModel() { return read("login", LoginModel.class); }

    public void setLoginModel(String json) { prefs.edit().putString("login", json).apply(); }

    /**
     * This and the other string getters return an empty string, not null, for a missing key.
     */
    public String getDns() { return prefs.getString("dns", ""); }

    public void setDns(String dns) { prefs.edit().putString("dns", dns).apply(); }

    public String getUsername() { return prefs.getString("username", ""); }

    public void setUsername(String username) { prefs.edit().putString("username", username).apply(); }

    public String getPassword() { return prefs.getString("password", ""); }

    public void setPassword(String password) { prefs.edit().putString("password", password).apply(); }

    public void setPlaylistLoadTime(long time) { prefs.edit().putLong("playlist_load_time", time).apply(); }

    /**
     * False by default, so the content tiles open their own screens until the setting is stored.
     */
    public boolean useCategoryScreen() { return prefs.getBoolean("category_screen", false); }

    public void setM3uPlaylist(boolean m3u) { prefs.edit().putBoolean("m3u_playlist", m3u).apply(); }

    /** An M3U playlist carries no expiry. */
    public boolean isExpiryUnknown() { return prefs.getBoolean("m3u_playlist", false); }
}
