/*
 * An activity that adds nothing to PlayerActivity.
 */
package com.tordenix.android.dmb;

import com.tordenix.android.dmb.ui.PlayerActivity;

public class DMBPlayer extends PlayerActivity {

}
