// Stand-in for ShareSDK cn.sharesdk (sign-in and share; no real service): the SinaWeibo platform name.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
