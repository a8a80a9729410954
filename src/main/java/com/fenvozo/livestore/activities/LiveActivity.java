/*
 * Adds nothing to BaseActivity; on television, the live tile opens it.
 */
package com.fenvozo.livestore.activities;

import core.BaseActivity;

public class LiveActivity extends BaseActivity {
}
