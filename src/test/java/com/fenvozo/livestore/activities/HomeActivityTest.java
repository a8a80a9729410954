/*
 * Drives HomeActivity under Robolectric against the stub server that setUp starts: each test
 * builds the activity, taps its views, runs the main looper until idle and checks the started
 * intents, dialogs, toasts, stored preferences and the static LTVApp state. ApiRequest works on
 * real threads, so tests that wait for the server poll with short sleeps and idle the looper
 * between polls to deliver the posted callbacks. Preferences committed before open() are what the
 * activity reads when it is created.
 */
package com.fenvozo.livestore.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fenvozo.livestore.activities.mobile.LiveMobileActivity;
import com.fenvozo.livestore.apps.LTVApp;
import com.fenvozo.skyglassx.R;

import core.ApiConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private ApiServer server;
    private SharedPreferences prefs;
    /**
     * The latest activity from open(), used by every helper below.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // Points ApiConfig.baseUrl at a fresh server before any activity starts.
        server = HomeStartTest.startServer();
        // Same file name as PreferenceHelper uses, and mode 0 is MODE_PRIVATE, so edits made here
        // are seen by the activity.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", 0);
    }

    @After
    public void tearDown() {
        // Each test gets its own server, which is stopped here.
        server.stop();
    }

    private HomeActivity open() {
        // setup() runs create through resume and makes the window visible, so onCreate's work has
        // already started when this returns.
        return home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Clicks a view of home and returns the screen that it started. */
    private Intent click(int id) {
        home.findViewById(id).performClick();
        return next();
    }

    private Intent next() {
        // Runs queued main-thread tasks, such as posted ApiRequest callbacks and fragment
        // transactions, before looking for a started intent.
        shadowOf(Looper.getMainLooper()).idle();
        // Pops the next started intent, or null if there is none; each call consumes one.
        return shadowOf(home).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // A null intent, meaning nothing was started, fails here with a NullPointerException.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private AlertDialog dialog(String tag) {
        // Also asserts that exactly one fragment is attached, which is how the tests that ask once
        // catch a second dialog.
        assertEquals(1, home.getSupportFragmentManager().getFragments().size());
        return (AlertDialog) ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private void back() {
        // Only a key-down is sent, and next() then lets the resulting work finish.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        next();
    }

    @Test
    public void deviceSyncSendsPayloadOnlyUntilSynced() throws Exception {
        // Committed before open() so that the activity's start-up sync sees these credentials.
        prefs.edit().putString("dns", "http://tv.test").putString("username", "demo").putString("password", "pw").commit();
        open();
        // Waits up to 200 × 25 ms, that is 5 s, for the background sync request to reach the
        // server.
        for (int i = 0; i < 200 && server.devices.isEmpty(); i++) Thread.sleep(25);
        assertEquals(1, server.devices.size());
        // The stored entry under "pw_1.0" must parse as the payload JSON; its four fields must
        // echo the stored preferences and version 1.0.
        JSONObject payload = new JSONObject(server.devices.get("pw_1.0"));
        // Joining the four fields lets one assert check them all.
        assertEquals("http://tv.test demo pw 1.0", payload.getString("dns") + " " + payload.getString("username")
                + " " + payload.getString("password") + " " + payload.getString("app_id"));
        server.devices.clear();
        // With parent_synced set to 1, a second start must send nothing.
        prefs.edit().putString("app_info", "{\"parent_synced\":1}").commit();
        open();
        // A fixed half-second wait gives a sync that should not happen time to arrive before
        // absence is checked.
        Thread.sleep(500);
        assertTrue(server.devices.isEmpty());
    }

    @Test
    public void contentTilesOpenTheirScreens() {
        open();
        // Without the category setting, the live tile on a non-TV configuration opens the mobile
        // live screen.
        assertOpens(LiveMobileActivity.class, click(R.id.ly_live));
        assertOpens(MovieActivity.class, click(R.id.ly_movie));
        assertOpens(SeriesActivity.class, click(R.id.ly_series));
        // With the setting on, all three tiles open the category screen and set contentType to 1,
        // 2 and 3 in tile order.
        prefs.edit().putBoolean("category_screen", true).commit();
        int[] tiles = {R.id.ly_live, R.id.ly_movie, R.id.ly_series};
        for (int i = 0; i < tiles.length; i++) {
            assertOpens(CategoryActivity.class, click(tiles[i]));
            assertEquals(i + 1, LTVApp.contentType);
        }
    }

    @Test
    @Config(qualifiers = "television")
    public void liveTileOpensLiveScreenOnTv() {
        // The television qualifier makes isTvDevice true, so the live tile opens the TV live
        // screen.
        open();
        assertOpens(LiveActivity.class, click(R.id.ly_live));
    }

    @Test
    public void reloadWithoutPlaylistsLoadsNothing() {
        open();
        click(R.id.ly_reload);
        // Without stored app_info there is no playlist URL, so no load time is recorded and the
        // progress bar stays hidden.
        assertFalse(prefs.contains("playlist_load_time"));
        assertEquals(View.GONE, home.progressBar.getVisibility());
    }

    @Test
    public void epgTileAndEpgClickOpenCategoryScreenInEpgMode() {
        open();
        assertOpens(CategoryActivity.class, click(R.id.ly_epg));
        // The EPG tile opens categories in live mode, contentType 1, with epgMode on.
        assertTrue(LTVApp.epgMode && LTVApp.contentType == 1);
        // A normal content tile turns epgMode off again.
        click(R.id.ly_movie);
        assertFalse(LTVApp.epgMode);
        // The click handler works with a null view.
        home.onEpgClick(null);
        assertOpens(CategoryActivity.class, next());
        assertTrue(LTVApp.epgMode && LTVApp.contentType == 1);
    }

    @Test
    public void accountTileShowsLoginOnce() {
        // The expiry is 1798718400 epoch seconds, which DeviceUtils formats as Dec 31, 2026.
        prefs.edit().putString("username", "demo").putString("login", "{\"exp_date\":1798718400}").commit();
        open();
        click(R.id.ly_account);
        // A second tap while the dialog is showing must not add another fragment; dialog() checks
        // that the count is one.
        click(R.id.ly_account);
        AlertDialog account = dialog("fragment_account");
        // The title is the Account word; the message is the username, a newline and the formatted
        // expiry.
        assertEquals("Account: demo\nDec 31, 2026", shadowOf(account).getTitle() + ": " + shadowOf(account).getMessage());
        account.dismiss();
        // Runs the dismissal so that AccountListener clears the field.
        next();
        assertNull(home.accountFragment);
    }

    @Test
    public void changeTileOpensPlaylistScreenAndCloses() {
        open();
        Intent next = click(R.id.ly_change);
        assertOpens(ChangePlaylistActivity.class, next);
        // The change tile passes is_home set to true and finishes home.
        assertTrue(next.getBooleanExtra("is_home", false) && home.isFinishing());
    }

    @Test
    public void settingsResultAppliesNewWords() {
        open();
        click(R.id.ly_setting);
        // The settings screen is started for a result, so it appears in the for-result queue.
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertOpens(SettingActivity.class, settings.intent);
        // The new words are stored only after the launch, so the result handler must read the
        // preferences again.
        prefs.edit().putString("words", "{\"live_tv\":\"En vivo\"}").commit();
        // Delivering the result makes home apply its words again.
        shadowOf(home).receiveResult(settings.intent, HomeActivity.RESULT_OK, null);
        assertEquals("En vivo", text(R.id.txt_live));
    }

    /** Stores two playlists, the second one selected, reloads it and waits for the outcome. */
    private void reload(String url) throws Exception {
        // Index 1 selects the second entry, the stub URL; the first entry, "none", is not a
        // working URL.
        prefs.edit().putInt("playlist_index", 1).putString("app_info", "{\"parent_synced\":1,\"result\":"
                + "[{\"url\":\"none\"},{\"url\":\"" + ApiConfig.baseUrl + url + "\"}]}").commit();
        home.findViewById(R.id.ly_reload).performClick();
        // Tapping a tile mid-load must show the busy toast instead of starting a screen.
        home.findViewById(R.id.ly_live).performClick();
        assertEquals("The playlist is loading.", ShadowToast.getTextOfLatestToast());
        // Polls up to 5 s, idling the looper each time so that the posted result can hide the bar.
        for (int i = 0; i < 200 && home.progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            next();
        }
        assertEquals(View.GONE, home.progressBar.getVisibility());
    }

    @Test
    public void reloadLoadsPlaylistByKind() throws Exception {
        open();
        reload("c/");
        // The portal URL ends in c/, so the handshake runs and a 32-character token reaches the
        // shared session.
        assertEquals(32, LTVApp.session.token.length());
        // The Xtream reload stores dns, username and user_info; dns is the base URL without its
        // trailing slash, hence the slash added in the comparison.
        reload("get.php?username=demo&password=demo&type=m3u_plus");
        assertEquals("Playlist loaded.", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getLong("playlist_load_time", 0) > 0);
        assertEquals(ApiConfig.baseUrl + " demo", prefs.getString("dns", "") + "/ " + prefs.getString("username", ""));
        // The stored login is the server's whole user_info object.
        assertEquals(1798718400L, new JSONObject(prefs.getString("login", "")).getLong("exp_date"));
        reload("playlist.m3u");
        // The stub playlist yields three entries, each a title and a URL.
        assertEquals(3, LTVApp.session.entries.size());
        assertArrayEquals(new String[]{"News 24", "http://localhost:8080/live/news.ts"}, LTVApp.session.entries.get(0));
        // Reopening home after an M3U load shows Undefined, because an M3U playlist carries no
        // expiry.
        open();
        assertEquals("Expiration: Undefined.", text(R.id.txt_time));
    }

    @Test
    public void reloadFailureShowsOneErrorDialog() throws Exception {
        open();
        reload("get.php?username=demo&password=wrong");
        // Two failing reloads must still leave only one error dialog.
        reload("get.php?username=demo&password=wrong");
        AlertDialog error = dialog("fragment_no_connection");
        assertEquals("The playlist is not working.", shadowOf(error).getMessage());
        // A rejected login stores nothing, since the check returns before writing.
        assertFalse(prefs.contains("login"));
        // The button's click goes through NoConnectionCallback to the change tile's path.
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertOpens(ChangePlaylistActivity.class, next());
    }

    @Test
    public void exitTileAndBackAskOnceAndNoKeepsHome() {
        open();
        click(R.id.ly_exit);
        // The exit tile and the back key both ask, but only one dialog may exist.
        back();
        AlertDialog exit = dialog("fragment_exit");
        assertEquals("Exit: Exit the app?", shadowOf(exit).getTitle() + ": " + shadowOf(exit).getMessage());
        // Pressing No closes the dialog, and home must keep running.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        next();
        assertFalse(home.isFinishing());
    }

    @Test
    public void sportsPageOpensInFrontAndBackClosesIt() {
        // The sports page loads webview.php from the API server into a WebView in home's own
        // layout.
        open().onSportsClick(null);
        WebView sports = home.findViewById(R.id.web_sports);
        assertEquals(ApiConfig.baseUrl + "webview.php", shadowOf(sports).getLastLoadedUrl());
        assertTrue(sports.getVisibility() == View.VISIBLE && shadowOf(sports).getWebViewClient() instanceof Bet3AdsActivity);
        // Back hides the page and loads about:blank instead of finishing home.
        back();
        assertEquals(View.GONE, sports.getVisibility());
        assertEquals("about:blank", shadowOf(sports).getLastLoadedUrl());
        // That back press must not open the exit dialog either.
        assertTrue(home.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void multiViewOpensMultiPlayer() {
        open().onMultiViewClick(null);
        assertOpens(MultiPlayerActivity.class, next());
    }

    @Test
    public void vpnOpensFirstInstalledListedAppElseChooser() {
        open().onVpnClick(null);
        // With no listed app installed, a chooser intent is started.
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());
        // Both packages get a launcher entry, and home opens ipvanish although nordvpn is
        // registered first.
        for (String pkg : new String[]{"com.nordvpn.android", "com.ixolit.ipvanish"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = "Main";
            shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), info);
        }
        home.onVpnClick(null);
        assertEquals("com.ixolit.ipvanish", next().getComponent().getPackageName());
    }
}
