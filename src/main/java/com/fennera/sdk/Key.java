package com.fennera.sdk;

/** The SDK's enumerations: popup kinds and the buttons the popups report. */
public class Key {

    /** interstitial kinds; any other stored type selects the video interstitial */
    public enum INTERSTITIAL_TYPE { NORMAL, FULL, SHORTCUT }

    public enum ENDING_TYPE { NORMAL, FULL, SHORTCUT }

    public enum INTERSTITIAL_KEYCODE { ADCLICK, CLOSE }

    public enum ENDING_KEYCODE { ADCLICK, CANCLE, CLOSE }
}
