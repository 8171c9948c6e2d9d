// Stand-in for ShareSDK cn.sharesdk (sign-in and share; no real service): the signed-in user of a platform.
package cn.sharesdk.framework;

public class PlatformDb {
    String token, userId, userName, userGender, userIcon;

    public String getToken() { return token; }

    public String getUserId() { return userId; }

    public String getUserName() { return userName; }

    public String getUserGender() { return userGender; }

    public String getUserIcon() { return userIcon; }
}
