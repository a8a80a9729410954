/*
 * Adds nothing to BaseActivity; the series tile can open it.
 */
package com.fenvozo.livestore.activities;

import core.BaseActivity;

public class SeriesActivity extends BaseActivity {
}
