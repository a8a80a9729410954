/*
 * Stores a login and a partial word table, then builds home from the package's launch intent. It
 * collects the texts of eleven views in a fixed order and compares them with the expected screen,
 * checks the WebView's first URL and draws the window into a bitmap. startServer is shared with
 * HomeActivityTest.
 */
package com.fenvozo.livestore.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvozo.skyglassx.R;

import core.ApiConfig;

import java.io.FileOutputStream;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.ApiServer;

/** Starts the app as its launcher does, prints what home shows and saves it as target/home.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeStartTest {
    /** Starts the stand-in server of stubs/ and points the app at it. */
    static ApiServer startServer() throws Exception {
        // Port 0 is passed and the actual port is read back with port(), so the base URL matches
        // the running server.
        ApiServer server = new ApiServer(0, Path.of("stubs"));
        // The field is static, so every later request in the same process goes to this server.
        ApiConfig.baseUrl = "http://localhost:" + server.port() + "/";
        return server;
    }

    @Test
    public void start() throws Exception {
        ApiServer server = startServer();
        Application app = RuntimeEnvironment.getApplication();
        // Only live_tv and current_expired are translated; every other label must fall back to its
        // English default.
        app.getSharedPreferences("app_prefs", 0).edit().putString("login", "{\"exp_date\":1798718400}")
                .putString("words", "{\"live_tv\":\"Direkt\",\"current_expired\":\"Ablauf:\"}").commit();
        // The launch intent comes from the manifest, and the first assert checks that it names
        // home.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        String texts = "";
        for (int id : new int[]{R.id.txt_live, R.id.txt_movie, R.id.txt_series, R.id.txt_account, R.id.txt_change,
                R.id.txt_setting, R.id.txt_reload, R.id.txt_exit, R.id.txt_version, R.id.txt_time, R.id.txt_home_expire}) {
            texts += ((TextView) home.findViewById(id)).getText() + "\n";
        }
        System.out.print(texts);
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        // txt_time joins current_expired and the date, txt_home_expire has its own Expires prefix,
        // and the version is shown with a v in front.
        assertEquals("Direkt\nMovies\nSeries\nAccount\nChange Playlist\nSettings\nReload\nExit\nv1.0\n"
                + "Ablauf: Dec 31, 2026\nExpires: Dec 31, 2026\n", texts);
        // Home loads rss.php from the API server into its WebView when it starts.
        assertEquals(ApiConfig.baseUrl + "rss.php", shadowOf((WebView) home.findViewById(R.id.webView)).getLastLoadedUrl());

        View decor = home.getWindow().getDecorView();
        // Uses the decor view's laid-out size; the NATIVE graphics mode lets draw produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist under the working directory.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }
}
