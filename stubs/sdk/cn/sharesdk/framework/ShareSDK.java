// Plain stand-in for ShareSDK, an outside sign-in and share SDK that can't be had here.
// Written from the app's calls only; no network.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<>();
    private static Context context;

    public static void initSDK(Context c) {
        context = c.getApplicationContext();
    }

    public static void initSDK(Context c, String appKey) {
        initSDK(c);
    }

    /** The context given to initSDK, for the SDK's own pages. */
    public static Context getContext() {
        return context;
    }

    /** One platform per name, so its sign-in state lasts between calls. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
