package com.welrilio.sap.main;

import com.welrilio.sap.browser.Sap_MainActivity;

/**
 * The search page for notifications posted on Android 4.0 (API 15) and older, which have no
 * picture style; it opens the same page as Sap_MainActivity.
 */
public class Sap_act_browser extends Sap_MainActivity {
}
