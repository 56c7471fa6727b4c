/*
 * Empty FragmentActivity base for the legal-notice screens, adding no behaviour.
 */
package com.talvavo.cast.ui.activity;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
