package com.tordenix.android.dmb.ui;

/**
 * Google API developer key.
 */
public class DeveloperKey {
    // Enter your developer key in the string below.
    public static final String DEVELOPER_KEY = "YOUR_API_KEY";
}
