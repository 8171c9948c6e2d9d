// Stand-in for ShareSDK cn.sharesdk (sign-in and share; no real service): a platform; showUser authorises at once.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public void SSOSetting(boolean disable) {
        // no platform client here, so there is no SSO to switch
    }

    public void showUser(String account) {
        db.token = UUID.randomUUID().toString().replace("-", "");
        db.userId = Integer.toHexString(db.token.hashCode()).toUpperCase();
        db.userName = name + "用户" + db.userId.substring(0, 4);
        db.userGender = "m";
        db.userIcon = "";
        // Answers at once with an empty map; ShareSDK authorises first and returns the user's data
        // in it.
        listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>());
    }
}
