/*
 * Loads a playlist of one of three kinds by fetching a URL off the main thread and handing the
 * body to a check lambda, which parses it and stores what it needs. The lambda's true or false, or
 * false if it throws, reaches the subclass through ApiRequest.Callback.onConnectionChecked.
 * Because check casts this to that interface, any subclass that calls a loader must implement it.
 */
package core;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.fenvozo.livestore.apps.LTVApp;
import com.fenvozo.livestore.models.WordModels;

import helpers.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import network.ApiRequest;

import org.json.JSONObject;

/** Each loader reports its outcome to the activity, its ApiRequest.Callback. */
public class BaseActivity extends FragmentActivity {
    public boolean playlistChanging;

    public void loadXtreamPlaylist(String url, WordModels words) {
        Uri uri = Uri.parse(url);
        String server = uri.getScheme() + "://" + uri.getEncodedAuthority();
        String username = uri.getQueryParameter("username");
        String password = uri.getQueryParameter("password");
        // getQueryParameter returned the credentials decoded, so they are encoded again for the
        // new query.
        check(server + "/player_api.php?username=" + Uri.encode(username) + "&password=" + Uri.encode(password), text -> {
            JSONObject userInfo = new JSONObject(text).getJSONObject("user_info");
            // Any auth value other than 1 fails the check before anything is stored; a missing
            // auth reads as 0 through optInt.
            if (userInfo.optInt("auth") != 1) return false;
            PreferenceHelper prefs = new PreferenceHelper(this);
            prefs.setDns(server);
            prefs.setUsername(username);
            prefs.setPassword(password);
            // The whole user_info object is stored as the login JSON, from which LoginModel later
            // reads exp_date.
            prefs.setLoginModel(userInfo.toString());
            return true;
        });
    }

    public void loadPortalPlaylist(String url, WordModels words) {
        // The handshake path is appended directly, so url must end with a slash, as portal URLs
        // ending in /c/ do.
        check(url + "portal.php?type=stb&action=handshake&JsHttpRequest=1-xml", text -> {
            LTVApp.session.token = new JSONObject(text).getJSONObject("js").getString("token");
            return true;
        });
    }

    public void loadM3uPlaylist(String url, WordModels words) {
        check(url, text -> {
            // A body without the M3U header fails the check.
            if (!text.startsWith("#EXTM3U")) return false;
            List<String[]> entries = new ArrayList<>();
            String[] lines = text.split("\r?\n");
            // Stops one line early so the URL line after an #EXTINF always exists; an #EXTINF on
            // the last line is dropped.
            for (int i = 0; i + 1 < lines.length; i++) {
                if (lines[i].startsWith("#EXTINF")) {
                    // The title is the text after the first comma, so '#EXTINF:-1,News 24' gives
                    // 'News 24'; with no comma, indexOf gives -1 and the whole line is kept.
                    entries.add(new String[]{lines[i].substring(lines[i].indexOf(',') + 1).trim(), lines[i + 1].trim()});
                }
            }
            // The session's list is replaced only after the whole body has been parsed.
            LTVApp.session.entries = entries;
            return true;
        });
    }

    private void check(String url, ApiRequest.Check check) {
        // Ten-second connect and read timeouts.
        ApiRequest request = new ApiRequest(this, 10000);
        request.callback = (ApiRequest.Callback) this;
        request.check(url, check);
    }
}
