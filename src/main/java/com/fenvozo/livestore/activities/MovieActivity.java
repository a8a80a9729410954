/*
 * Adds nothing to BaseActivity; the movie tile can open it.
 */
package com.fenvozo.livestore.activities;

import core.BaseActivity;

public class MovieActivity extends BaseActivity {
}
