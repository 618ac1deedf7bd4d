/*
 * Stand-in for the Adlib (mocoplex) ad SDK, which is not served. Only the members the app calls;
 * every request reports "no ad" to the Handler or listener the app set.
 */
package com.mocoplex.adlib;

import java.util.HashMap;
import java.util.Map;

public class AdlibConfig {
    private static final AdlibConfig INSTANCE = new AdlibConfig();
    private final Map<String, String> mPlatforms = new HashMap<>();

    public static AdlibConfig getInstance() {
        return INSTANCE;
    }

    /** Records which class serves a platform; the stand-in serves none of them. */
    public void bindPlatform(String platform, String className) {
        mPlatforms.put(platform, className);
    }
}
