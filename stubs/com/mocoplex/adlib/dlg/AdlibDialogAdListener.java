/*
 * Stand-in for the Adlib (mocoplex) ad SDK, which is not served. Only the members the app calls;
 * every request reports "no ad" to the Handler or listener the app set.
 */
package com.mocoplex.adlib.dlg;

public interface AdlibDialogAdListener {
    void onLeftClicked();

    void onRightClicked();
}
