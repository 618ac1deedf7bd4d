package com.fennera.sdk;

/** Addresses of the SDK's server. */
public class Url {
    public static final String DOMAIN_PROTOCOL = "https://";
    /** Prefix of the system properties that point a host elsewhere ("dmb.host.<host>" = scheme and host). */
    public static final String HOST_PROPERTY_PREFIX = "dmb.host.";

    /** Ad data of one site code (unit). */
    static String adData(String siteCode) {
        return DOMAIN_PROTOCOL + "www.adhost.example/servlet/API/ver2.0/JSON/sNo/" + siteCode + "/AD";
    }
}
