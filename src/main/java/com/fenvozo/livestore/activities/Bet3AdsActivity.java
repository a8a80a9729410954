package com.fenvozo.livestore.activities;

import android.webkit.WebViewClient;

/** The sports page's WebViewClient: its pages stay in the WebView. */
public class Bet3AdsActivity extends WebViewClient {
}
