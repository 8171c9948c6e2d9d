// Stand-in for ShareSDK cn.sharesdk (sign-in and share; no real service): the Wechat platform name.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
