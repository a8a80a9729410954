/*
 * Adds nothing to BaseActivity; off television, the live tile opens it.
 */
package com.fenvozo.livestore.activities.mobile;

import core.BaseActivity;

public class LiveMobileActivity extends BaseActivity {
}
