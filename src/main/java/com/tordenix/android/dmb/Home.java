/*
 * Exposes HomeActivity unchanged under this package's Home class name.
 */
package com.tordenix.android.dmb;

import com.tordenix.android.dmb.ui.HomeActivity;

public class Home extends HomeActivity {
}
