/*
 * Gson fills these fields from the stored words JSON through the default constructor, so any key
 * the JSON omits keeps its English initialiser, as the tests storing only live_tv show.
 */
package com.fenvozo.livestore.models;

/** The app's words in one language, English by default. */
public class WordModels {
    private String live_tv = "Live TV";
    private String movies = "Movies";
    private String series = "Series";
    private String account = "Account";
    private String change_playlist = "Change Playlist";
    private String settings = "Settings";
    /**
     * The reload tile's label; its JSON key stays reload_portal.
     */
    private String reload_portal = "Reload";
    private String exit = "Exit";
    private String exit_description = "Exit the app?";
    private String str_yes = "Yes";
    private String no = "No";
    /**
     * Prefix of home's expiry line; the date follows after a space, giving for example
     * "Expiration: Dec 31, 2026".
     */
    private String current_expired = "Expiration:";
    /**
     * The toast after a reload succeeds, as the reload test expects.
     */
    private String portal_loaded_successfully = "Playlist loaded.";
    /**
     * The error dialog's message when a reload check fails.
     */
    private String playlist_is_not_working = "The playlist is not working.";
    /**
     * The toast when a tile is tapped while a reload is still running.
     */
    private String playlist_is_loading = "The playlist is loading.";

    public String getLive_tv() { return live_tv; }

    public String getMovies() { return movies; }

    public String getSeries() { return series; }

    public String getAccount() { return account; }

    public String getChange_playlist() { return change_playlist; }

    public String getSettings() { return settings; }

    public String getReload_portal() { return reload_portal; }

    public String getExit() { return exit; }

    public String getExit_description() { return exit_description; }

    public String getStr_yes() { return str_yes; }

    public String getNo() { return no; }

    public String getCurrent_expired() { return current_expired; }

    public String getPortal_loaded_successfully() { return portal_loaded_successfully; }

    public String getPlaylist_is_not_working() { return playlist_is_not_working; }

    public String getPlaylist_is_loading() { return playlist_is_loading; }
}
