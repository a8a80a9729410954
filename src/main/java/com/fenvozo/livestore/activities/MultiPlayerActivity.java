/*
 * Adds nothing to BaseActivity; home's multi-view action starts it.
 */
package com.fenvozo.livestore.activities;

import core.BaseActivity;

public class MultiPlayerActivity extends BaseActivity {
}
