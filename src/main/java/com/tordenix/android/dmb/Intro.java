/*
 * Subclasses IntroActivity in this package; onCreate only defers to the parent implementation.
 */
package com.tordenix.android.dmb;

import android.os.Bundle;

import com.tordenix.android.dmb.ui.IntroActivity;

public class Intro extends IntroActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
