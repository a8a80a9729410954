/*
 * Adds nothing to BaseActivity; home starts it for a result.
 */
package com.fenvozo.livestore.activities;

import core.BaseActivity;

public class SettingActivity extends BaseActivity {
}
