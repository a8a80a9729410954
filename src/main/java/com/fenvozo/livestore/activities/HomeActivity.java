/*
 * Runs the home menu screen of a live TV store app: it binds the menu tiles, fills their labels
 * from localized word models, shows the subscription expiry and version, and routes each tile
 * click to the live, movie, series, settings, account, playlist or exit flow. In onCreate, when
 * the saved app info reports the parent as unsynced, it builds an encoded payload and header
 * values and sends them through ApiRequest, with this activity as the callback. It also loads a
 * weather widget and an RSS feed into two WebViews. The progress bar's visibility is the shared
 * "playlist loading" flag. Reload sets it and onConnectionChecked clears it, while the content
 * tiles refuse to open while it shows.
 */
package com.fenvozo.livestore.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import callbacks.NoConnectionCallback;
import callbacks.ResultCallback;

import com.fenvozo.livestore.activities.mobile.LiveMobileActivity;
import com.fenvozo.livestore.apps.LTVApp;
import com.fenvozo.livestore.models.AppInfoModel;
import com.fenvozo.livestore.models.LoginModel;
import com.fenvozo.livestore.models.WordModels;
import com.fenvozo.skyglassx.R;

import core.ApiConfig;
import core.BaseActivity;

import dialogs.AccountDialog;
import dialogs.ConfirmDialog;
import dialogs.ConnectionErrorDialog;

import helpers.AppUtils;
import helpers.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import listeners.AccountListener;

import network.ApiRequest;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import utils.DeviceUtils;
import utils.EncodeUtils;

/**
 * Acts as its own click listener for every menu tile and as the ApiRequest callback. Connection
 * results arrive in onConnectionChecked, and ping results are ignored.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {
    public TextView expireView;
    public ConstraintLayout liveLayout, movieLayout, seriesLayout, accountLayout, changeLayout, settingLayout;
    public ConstraintLayout reloadLayout, exitLayout;
    public TextView liveText, movieText, seriesText, accountText, changeText, settingText, reloadText, exitText, versionView;
    public AccountDialog accountFragment;
    /**
     * Replaced by applyLocalizedText, which onCreate calls before any label or toast reads it.
     */
    public WordModels words = new WordModels();
    /**
     * Set in onCreate to the saved password, an underscore and the app version, then folded into
     * two of the encoded request values.
     */
    public String sessionKey = "";
    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED. Settings is launched through it so ResultCallback receives the
     * result.
     */
    public ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(this));
    public PreferenceHelper prefs;
    public AppInfoModel appInfo;
    public GifImageView progressBar;
    public static final int FLAG_NONE = 0;

    @Override
    public final void onPingResult(JSONObject pingResult, int source) {
    }

    /**
     * Ends a playlist load begun by the reload tile. Either way it hides the progress bar, which
     * unblocks the content tiles.
     */
    @Override
    public final void onConnectionChecked(boolean isConnected) {
        if (isConnected) {
            // Stores the load time in seconds, not milliseconds. The reload path resets it to 0
            // before loading.
            prefs.setPlaylistLoadTime(System.currentTimeMillis() / 1000);
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, words.getPortal_loaded_successfully(), Toast.LENGTH_SHORT).show();
        } else {
            progressBar.setVisibility(View.GONE);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // The "fragment_no_connection" tag lets a repeat failure find an existing dialog
            // instead of stacking a second one.
            Fragment prev = fm.findFragmentByTag("fragment_no_connection");
            if (prev != null) {
                transaction.remove(prev);
            } else {
                ConnectionErrorDialog dialogFragment = ConnectionErrorDialog.newInstance(
                        this, words.getPlaylist_is_not_working()
                );
                dialogFragment.listener = new NoConnectionCallback(this);
                dialogFragment.show(fm, "fragment_no_connection");
            }
        }

    }

    /**
     * Delegates to ApiConfig, so both the sports page and the RSS feed resolve against the same
     * base.
     */
    private static String apiUrl(String path) { return ApiConfig.apiUrl(path); }

    /**
     * Writes to its own "vpn_prefs" file under the key "default_vpn_package", apart from
     * PreferenceHelper's storage.
     */
    private void saveDefaultVpn(String packageName) {
        getSharedPreferences("vpn_prefs", MODE_PRIVATE)
                .edit()
                .putString("default_vpn_package", packageName)
                .apply();
    }

    /**
     * Intercepts Back on key-down only, so the matching key-up does not fire it a second time.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            WebView wv = (WebView) findViewById(R.id.web_sports);
            // When the sports WebView is open, Back first blanks and hides it, so the page stops
            // instead of running hidden behind the menu.
            if (wv.getVisibility() == View.VISIBLE) {
                wv.loadUrl("about:blank");
                wv.setVisibility(View.GONE);
                return true;
            }
            // Otherwise ask before exiting
            showExitDialog();
            // Consuming the event here means the default Back handling never finishes the
            // activity, and leaving always goes through the confirmation dialog.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Shows the exit confirmation under the tag "fragment_exit". If a fragment with that tag is
     * already present, no second dialog is created.
     */
    public final void showExitDialog() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("fragment_exit");
        if (prev != null) {
            transaction.remove(prev);
            return;
        }

        ConfirmDialog dialogFragment = ConfirmDialog.newInstance(
                words.getExit(), words.getExit_description(), words.getStr_yes(), words.getNo()
        );
        dialogFragment.listener = new ConfirmDialog.OnConfirmListener() {
            @Override
            public final void onConfirm() {
                // finishAffinity closes every activity in this task, and System.exit then ends the
                // process, so nothing stays alive after a confirmed exit.
                finishAffinity();
                System.exit(0);
            }

            @Override
            public final void onCancel() {
            }
        };
        dialogFragment.show(fm, "fragment_exit");
    }

    /**
     * Matches the ly_epg branch of onClick: it sets EPG mode with content type 1 and opens the
     * category screen.
     */
    public void onEpgClick(View view) {
        LTVApp.epgMode = true;
        LTVApp.contentType = 1;
        Intent intent = new Intent(this, CategoryActivity.class);
        startActivity(intent);
    }

    public void onMultiViewClick(View view) {
        Intent intent = new Intent(this, MultiPlayerActivity.class);
        startActivity(intent);
    }

    /**
     * Configures the sports WebView each time it opens: JavaScript on, a Bet3AdsActivity as its
     * client, the "webview.php" page loaded, and the view brought to the front with focus so
     * remote-control keys reach it.
     */
    public void onSportsClick(View view) {
        WebView wv = (WebView) findViewById(R.id.web_sports);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(new Bet3AdsActivity());
        wv.loadUrl(apiUrl("webview.php"));
        wv.setVisibility(View.VISIBLE);
        wv.bringToFront();
        wv.requestFocus();
    }

    /**
     * Launches the first listed package that has a launch intent. Otherwise it offers a chooser of
     * launcher apps.
     */
    public void onVpnClick(View view) {
        PackageManager pm = getPackageManager();
        // Try each common VPN package in order
        String[] vpnPackages = {
            "com.privateinternetaccess.android",  // PIA
            "com.ixolit.ipvanish",                // IPVanish
            "com.nordvpn.android",                // NordVPN
        };
        Intent vpnIntent = null;
        // The array order is the priority. The loop breaks on the first non-null intent, so later
        // packages are not checked once one is installed.
        for (String pkg : vpnPackages) {
            vpnIntent = pm.getLaunchIntentForPackage(pkg);
            if (vpnIntent != null) break;
        }
        // With none installed, the ACTION_MAIN plus CATEGORY_LAUNCHER query matches any app shown
        // in the launcher, and the chooser lets the user pick one.
        if (vpnIntent == null) {
            // No specific VPN found — let the user pick any launcher app
            Intent base = new Intent(Intent.ACTION_MAIN);
            base.addCategory(Intent.CATEGORY_LAUNCHER);
            Intent chooser = Intent.createChooser(base, "Select app");
            startActivity(chooser);
            return;
        }
        startActivity(vpnIntent);
    }

    /**
     * Fills txt_home_expire from the stored login model. It does nothing when that id is absent or
     * is not a TextView, and any exception leaves the label unchanged.
     */
    public final void showExpireDate() {
        View v = findViewById(R.id.txt_home_expire);
        if (!(v instanceof TextView)) return;
        TextView tv = (TextView) v;
        try {
            PreferenceHelper store = new PreferenceHelper(this);
            LoginModel loginModel = store.getLoginModel();
            if (loginModel != null) {
                String expDate = "unlimited";
                Long expLong = loginModel.getExp_date();
                // A null expiry shows "unlimited". Otherwise exp_date is taken as seconds since
                // the epoch, multiplied by 1000 for Date, and formatted in US English, such as
                // "Expires: Jan 5, 2030".
                if (expLong != null) {
                    long millis = expLong * 1000L;
                    SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy", Locale.US);
                    expDate = sdf.format(new Date(millis));
                }
                tv.setText("Expires: " + expDate);
            }
        } catch (Exception ignored) {}
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Called after setContentView, so DeviceUtils acts on an activity whose layout already
        // exists.
        DeviceUtils.prepareActivity(this);

        prefs = new PreferenceHelper(this);

        appInfo = prefs.getAppInfo();
        // For example, password "abc" and version "7" give the key "abc_7".
        sessionKey = prefs.getPassword() + "_" + LTVApp.version;

        expireView = (TextView) findViewById(R.id.txt_time);
        liveLayout = (ConstraintLayout) findViewById(R.id.ly_live);
        movieLayout = (ConstraintLayout) findViewById(R.id.ly_movie);
        seriesLayout = (ConstraintLayout) findViewById(R.id.ly_series);
        accountLayout = (ConstraintLayout) findViewById(R.id.ly_account);
        changeLayout = (ConstraintLayout) findViewById(R.id.ly_change);
        settingLayout = (ConstraintLayout) findViewById(R.id.ly_setting);
        reloadLayout = (ConstraintLayout) findViewById(R.id.ly_reload);
        exitLayout = (ConstraintLayout) findViewById(R.id.ly_exit);

        liveText = (TextView) findViewById(R.id.txt_live);
        movieText = (TextView) findViewById(R.id.txt_movie);
        seriesText = (TextView) findViewById(R.id.txt_series);
        accountText = (TextView) findViewById(R.id.txt_account);
        changeText = (TextView) findViewById(R.id.txt_change);
        settingText = (TextView) findViewById(R.id.txt_setting);
        reloadText = (TextView) findViewById(R.id.txt_reload);
        exitText = (TextView) findViewById(R.id.txt_exit);

        versionView = (TextView) findViewById(R.id.txt_version);
        progressBar = (GifImageView) findViewById(R.id.progress_bar);

        liveLayout.setOnClickListener(this);
        movieLayout.setOnClickListener(this);
        View epgBtn = findViewById(R.id.ly_epg);
        if (epgBtn != null) epgBtn.setOnClickListener(this);
        seriesLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        changeLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        reloadLayout.setOnClickListener(this);
        exitLayout.setOnClickListener(this);

        applyLocalizedText();

        // Falls back to "Undefined." when the expiry is flagged unknown or no login model is
        // saved. Otherwise DeviceUtils formats exp_date.
        String expireText = "Undefined.";
        if (!prefs.isExpiryUnknown()) {
            LoginModel loginModel = prefs.getLoginModel();
            if (loginModel != null) {
                expireText = DeviceUtils.formatExpireDate(loginModel.getExp_date());
            }
        }
        expireView.setText(words.getCurrent_expired() + " " + expireText);
        // Resets the shared session before init, so each visit to the home screen starts it from a
        // cleared state.
        LTVApp.session.reset();
        LTVApp.session.init();
        versionView.setText("v" + LTVApp.version);

        // The sync request is sent only while parent_synced is 0 in the saved app info.
        if(appInfo.getParent_synced() == 0) {
            String dns = prefs.getDns();
            String username = prefs.getUsername();

            String password = prefs.getPassword();
            String app_id = LTVApp.version;
            String base64data = EncodeUtils.buildPayload(dns, username, password, app_id);

            // The current time in milliseconds is the nonce shared by three of the encoded values
            // below, so they agree with one another.
            long nonce = System.currentTimeMillis();
            // Multiplication binds before string concatenation, so a nonce of 1000 yields the
            // package id followed by "1000" then "2000". The regex strips any line breaks that
            // encode adds, keeping each value on one line.
            String device_header_nonce = EncodeUtils.encode(DeviceUtils.getPackageId(this) + nonce + 2L * nonce).replaceAll("[\\n\\r]", "");
            String device_header_login = EncodeUtils.encode(DeviceUtils.getPackageId(this) + "___" + sessionKey).replaceAll("[\\n\\r]", "");
            String device_header_pusid = EncodeUtils.encode(DeviceUtils.getPackageId(this) + "___" + sessionKey + "__" + nonce).replaceAll("[\\n\\r]", "");
            String device_header_current = EncodeUtils.encode(DeviceUtils.getPackageId(this) + nonce).replaceAll("[\\n\\r]", "");
            String package_header_name = EncodeUtils.encode(DeviceUtils.getPackageId(this)).replaceAll("[\\n\\r]", "");
            String package_header_name_reverse = EncodeUtils.encodeReverse(DeviceUtils.getPackageId(this)).replaceAll("[\\n\\r]", "");
            // Built with 3000, which it takes as a timeout. The target is the server URL at
            // LTVApp.serverIndex in DeviceUtils' list.
            ApiRequest request = new ApiRequest(this, 3000);
            request.send(
                    EncodeUtils.toJson(base64data),
                    DeviceUtils.getServerUrls().get(LTVApp.serverIndex),
                    device_header_nonce,
                    device_header_login,
                    device_header_pusid,
                    device_header_current,
                    package_header_name,
                    package_header_name_reverse
            );
            request.callback=this;
        }

        // Gives the Live tile initial focus so D-pad navigation starts there.
        liveLayout.requestFocus();

        // Weather widget
        WebView webWeather = (WebView) findViewById(R.id.web_weather);
        // The transparent background lets the home layout show through around the widget text.
        webWeather.getSettings().setJavaScriptEnabled(true);
        webWeather.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        // Looks up the device's location from one IP geolocation service, falling back to a
        // second. It then fetches the current temperature and weather code and shows an icon, a
        // label and a rounded temperature. Any failure leaves the text invisible, because opacity
        // stays 0. Country codes in the US list switch the unit to Fahrenheit. A code from 61 to
        // 67 shows "Rain". msToHour waits until just past the next full hour, so at 10:45:30 it
        // waits (3600 − 2730)·1000 + 200 = 870200 ms, and after that updates run hourly.
        String weatherHtml = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">\n" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1, user-scalable=no\">\n" +
            "<style>\n" +
            "html,body{margin:0;padding:0;background:transparent;height:100%;overflow:hidden;}\n" +
            "#w{width:100%;height:100%;display:flex;align-items:center;justify-content:flex-end;\n" +
            "color:#fff;font-family:\"sans-serif-thin\",sans-serif;font-weight:200;font-size:14px;\n" +
            "line-height:1;white-space:nowrap;letter-spacing:.3px;text-shadow:0 1px 3px rgba(0,0,0,.45);\n" +
            "opacity:0;transition:opacity .4s ease;}\n" +
            "#w .ico{font-size:16px;margin-right:6px;}\n" +
            "#w .tmp{font-weight:400;margin-left:7px;}\n" +
            "</style></head>\n" +
            "<body><div id=\"w\"></div>\n" +
            "<script>\n" +
            "var US=[\"US\",\"BS\",\"BZ\",\"KY\",\"PW\",\"FM\",\"MH\",\"LR\"];\n" +
            "function emoji(){return String.fromCodePoint.apply(null,arguments);}\n" +
            "function info(c){\n" +
            " if(c===0)return[emoji(0x2600,0xFE0F),\"Clear\"];\n" +
            " if(c===1)return[emoji(0x1F324,0xFE0F),\"Mainly Clear\"];\n" +
            " if(c===2)return[emoji(0x26C5),\"Partly Cloudy\"];\n" +
            " if(c===3)return[emoji(0x2601,0xFE0F),\"Cloudy\"];\n" +
            " if(c===45||c===48)return[emoji(0x1F32B,0xFE0F),\"Fog\"];\n" +
            " if(c>=51&&c<=57)return[emoji(0x1F326,0xFE0F),\"Drizzle\"];\n" +
            " if(c>=61&&c<=67)return[emoji(0x1F327,0xFE0F),\"Rain\"];\n" +
            " if(c>=71&&c<=77)return[emoji(0x1F328,0xFE0F),\"Snow\"];\n" +
            " if(c>=80&&c<=82)return[emoji(0x1F326,0xFE0F),\"Showers\"];\n" +
            " if(c>=85&&c<=86)return[emoji(0x1F328,0xFE0F),\"Snow Showers\"];\n" +
            " if(c>=95)return[emoji(0x26C8,0xFE0F),\"Thunderstorm\"];\n" +
            " return[emoji(0x1F324,0xFE0F),\"\"];\n" +
            "}\n" +
            "function show(ic,cond,t){\n" +
            " var el=document.getElementById(\"w\");\n" +
            " el.innerHTML='<span class=\"ico\">'+ic+'</span><span class=\"cond\">'+cond+'</span><span class=\"tmp\">'+t+'\u00b0</span>';\n" +
            " el.style.opacity=1;\n" +
            "}\n" +
            "function gj(u){return fetch(u,{cache:\"no-store\"}).then(function(r){if(!r.ok)throw 0;return r.json();});}\n" +
            "function update(){\n" +
            " gj(\"https://ipwho.is/\").then(function(l){\n" +
            "   if(!l||l.success===false)throw 0;\n" +
            "   return{lat:l.latitude,lon:l.longitude,cc:l.country_code};\n" +
            " }).catch(function(){\n" +
            "   return gj(\"https://ipapi.co/json/\").then(function(l){return{lat:l.latitude,lon:l.longitude,cc:l.country_code||l.country};});\n" +
            " }).then(function(p){\n" +
            "   var unit=US.indexOf(p.cc)>=0?\"fahrenheit\":\"celsius\";\n" +
            "   return gj(\"https://api.open-meteo.com/v1/forecast?latitude=\"+p.lat+\"&longitude=\"+p.lon+\"&current=temperature_2m,weather_code&temperature_unit=\"+unit+\"&timezone=auto\");\n" +
            " }).then(function(d){\n" +
            "   var c=d.current||{};var i=info(c.weather_code);\n" +
            "   show(i[0],i[1],Math.round(c.temperature_2m));\n" +
            " }).catch(function(){});\n" +
            "}\n" +
            "function msToHour(){var n=new Date();return(3600-(n.getMinutes()*60+n.getSeconds()))*1000+200;}\n" +
            "update();\n" +
            "setTimeout(function(){update();setInterval(update,3600000);},msToHour());\n" +
            "</script></body></html>\n";
        // Loading the HTML with an https base URL gives the page a web origin for its fetch calls,
        // unlike loading a bare data string.
        webWeather.loadDataWithBaseURL(
            "https://widget.example/",
            weatherHtml,
            "text/html",
            "utf-8",
            null
        );

        // The second WebView shows the RSS page from the API base with JavaScript enabled.
        WebView wv = (WebView) findViewById(R.id.webView);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        wv.loadUrl(apiUrl("rss.php"));

        // Fills txt_home_expire, a label separate from expireView.
        showExpireDate();
    }

    /**
     * Reloads the word models and relabels the eight menu tiles. words keeps the new set, which
     * the later toasts and dialogs read.
     */
    public final void applyLocalizedText() {
        words = AppUtils.getWordModels(this);
        liveText.setText(words.getLive_tv());
        movieText.setText(words.getMovies());
        seriesText.setText(words.getSeries());
        accountText.setText(words.getAccount());
        changeText.setText(words.getChange_playlist());
        settingText.setText(words.getSettings());
        reloadText.setText(words.getReload_portal());
        exitText.setText(words.getExit());
    }

    public final void showLoadingToast() {
        Toast.makeText(this, words.getPlaylist_is_loading(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles every tile. Branches that break fall through to the single startActivity at the end,
     * and the rest handle their own navigation and return.
     */
    @Override
    public void onClick(View view) {
        Intent nextIntent;
        // Cleared first so every tile except EPG leaves EPG mode off for the next screen.
        LTVApp.epgMode = false;
        switch (view.getId()) {
            case R.id.ly_epg:
                LTVApp.epgMode = true;
                LTVApp.contentType = 1;
                startActivity(new Intent(this, CategoryActivity.class));
                return;

            case R.id.ly_live:
                // A visible progress bar means a playlist is still loading, so the tile only shows
                // a toast.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    showLoadingToast();
                    return;
                }
                // With the category screen enabled, content type 1, 2 or 3 tells CategoryActivity
                // whether to list live, movie or series groups.
                if (prefs.useCategoryScreen()) {
                    LTVApp.contentType = 1;
                    nextIntent = new Intent(this, CategoryActivity.class);
                } else {
                    // Without the category screen, live TV opens LiveActivity on TV devices and
                    // LiveMobileActivity elsewhere.
                    nextIntent = AppUtils.isTvDevice(this)
                            ? new Intent(this, LiveActivity.class)
                            : new Intent(this, LiveMobileActivity.class);
                }
                break;

            case R.id.ly_movie:
                if (progressBar.getVisibility() == View.VISIBLE) {
                    showLoadingToast();
                    return;
                }
                if (prefs.useCategoryScreen()) {
                    LTVApp.contentType = 2;
                    nextIntent = new Intent(this, CategoryActivity.class);
                } else {
                    nextIntent = new Intent(this, MovieActivity.class);
                }
                break;

            case R.id.ly_series:
                if (progressBar.getVisibility() == View.VISIBLE) {
                    showLoadingToast();
                    return;
                }
                if (prefs.useCategoryScreen()) {
                    LTVApp.contentType = 3;
                    nextIntent = new Intent(this, CategoryActivity.class);
                } else {
                    nextIntent = new Intent(this, SeriesActivity.class);
                }
                break;

            // Keeps a reference to the new AccountDialog in accountFragment and hands it this
            // activity. No new dialog is made while a "fragment_account" fragment already exists.
            case R.id.ly_account:
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                Fragment prev = fm.findFragmentByTag("fragment_account");
                if (prev != null) {
                    transaction.remove(prev);
                    return;
                }
                AccountDialog dialog = new AccountDialog();
                dialog.activity = this;
                accountFragment = dialog;
                dialog.listener = new AccountListener(this);
                dialog.show(fm, "fragment_account");
                return;

            // Sets playlistChanging before leaving. CLEAR_TOP and the "is_home" extra tell
            // ChangePlaylistActivity it was opened from here.
            case R.id.ly_change:
                playlistChanging = true;
                Intent changeIntent = new Intent(this, ChangePlaylistActivity.class);
                changeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                changeIntent.putExtra("is_home", true);
                startActivity(changeIntent);
                // finish removes the home screen, so it is rebuilt, with a fresh onCreate, after a
                // playlist is chosen.
                finish();
                return;

            case R.id.ly_setting:
                if (progressBar.getVisibility() == View.VISIBLE) {
                    showLoadingToast();
                    return;
                }
                resultLauncher.launch(new Intent(this, SettingActivity.class));
                return;

            // Shows the progress bar before starting, which blocks the other content tiles until
            // onConnectionChecked hides it.
            case R.id.ly_reload:
                if (progressBar.getVisibility() == View.VISIBLE) {
                    showLoadingToast();
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                // The index from AppUtils picks the current entry in the saved playlist list.
                int playlistIndex = AppUtils.getPlaylistIndex(this);
                AppInfoModel playlistInfo = prefs.getAppInfo();
            if (playlistInfo.getResult().size() > 0) {
                AppInfoModel.UrlModel urlModel = playlistInfo.getResult().get(playlistIndex);
                // Resets the load time to 0 before the loader runs, so a successful check writes a
                // fresh time.
                prefs.setPlaylistLoadTime(0);

                // The loader is chosen from the URL text. A URL containing "username", as in
                // "...?username=a&password=b", uses the Xtream loader, a portal URL uses the
                // portal loader, and anything else is treated as M3U.
                if (urlModel.getUrl().contains("username")) {
                    prefs.setM3uPlaylist(false);
                    loadXtreamPlaylist(urlModel.getUrl(), words);
                } else if (AppUtils.isPortalUrl(urlModel.getUrl())) {
                    prefs.setM3uPlaylist(false);
                    loadPortalPlaylist(urlModel.getUrl(), words);
                } else {
                    prefs.setM3uPlaylist(true);
                    loadM3uPlaylist(urlModel.getUrl(), words);
                }
            } else {
                // With an empty playlist list there is nothing to load, so the bar is hidden at
                // once and the tiles unblock.
                progressBar.setVisibility(View.GONE);
            }
                return;

            case R.id.ly_exit:
                showExitDialog();
                return;

            default:
                return;
        }
        // Reached only from the live, movie and series branches, each of which assigns nextIntent
        // before breaking.
        startActivity(nextIntent);
    }
}
