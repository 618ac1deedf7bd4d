package com.tordenix.android.dmb.network;

/**
 * Where the app's servers are. Each URL the code builds for one of its hosts (api3, log, ev, tc,
 * file under tvservice.example, ...) goes through url(): the system property
 * "dmb.host.&lt;host name&gt;" (for example dmb.host.api3.tvservice.example=http://127.0.0.1:8080)
 * replaces the scheme and host; without it the given URL stands.
 */
public class ServerHost {

    public static final String PROPERTY_PREFIX = "dmb.host.";

    public static String url(String url) {
        if (url == null) {
            return null;
        }
        int start = url.indexOf("://");
        if (start < 0) {
            return url;
        }
        start += 3;
        int end = start;
        while (end < url.length() && "/%:?".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        String base = System.getProperty(PROPERTY_PREFIX + url.substring(start, end));
        // the setting names the port too, so a port in the given URL goes with its host
        while (base != null && end < url.length() && (url.charAt(end) == ':' || Character.isDigit(url.charAt(end)))) {
            end++;
        }
        return base != null ? base + url.substring(end) : url;
    }
}
