/*
 * Adds nothing to BaseActivity; home's change tile starts it.
 */
package com.fenvozo.livestore.activities;

import core.BaseActivity;

public class ChangePlaylistActivity extends BaseActivity {
}
