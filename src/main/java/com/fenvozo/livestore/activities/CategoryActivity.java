/*
 * Adds nothing to BaseActivity; home's content tiles can start it.
 */
package com.fenvozo.livestore.activities;

import core.BaseActivity;

public class CategoryActivity extends BaseActivity {
}
