package com.fenvozo.livestore.apps;

import java.util.ArrayList;
import java.util.List;

/** What the last reload loaded: the portal's token, the M3U's entries as {title, url}. */
public class PlaylistSession {
    public String token;
    public List<String[]> entries;

    public void reset() {
        token = null;
        entries = null;
    }

    public void init() {
        entries = new ArrayList<>();
    }
}
