// Stand-in for ShareSDK cn.sharesdk (sign-in and share; no real service): platforms by name.
package cn.sharesdk.framework;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, Platform> PLATFORMS = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform p = PLATFORMS.get(name);
        if (p == null) PLATFORMS.put(name, p = new Platform(name));
        return p;
    }
}
