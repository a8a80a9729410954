/*
 * Gson target for the stored app_info JSON: a sync flag and the list of playlist URLs.
 */
package com.fenvozo.livestore.models;

import java.util.ArrayList;
import java.util.List;

public class AppInfoModel {
    private int parent_synced;
    /**
     * Stays an empty list when the JSON has no result key.
     */
    private List<UrlModel> result = new ArrayList<>();

    public int getParent_synced() { return parent_synced; }

    public List<UrlModel> getResult() { return result; }

    public static class UrlModel {
        private String url;

        public String getUrl() { return url; }
    }
}
