package com.fennera.sdk;

/** Addresses of the SDK's server. */
public class Url {
    public static final String DOMAIN_PROTOCOL = "https://";
    /** System property naming the ad server (protocol and host); the default is the SDK's own. */
    public static final String SERVER_PROPERTY = "fennera.server";
    static final String DEFAULT_SERVER = DOMAIN_PROTOCOL + "www.adhost.example";

    /** Ad data of one site code (unit). */
    static String adData(String siteCode) {
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER) + "/servlet/API/ver2.0/JSON/sNo/" + siteCode + "/AD";
    }
}
