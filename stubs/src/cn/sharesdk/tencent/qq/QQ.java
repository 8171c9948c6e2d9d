// Stand-in for ShareSDK cn.sharesdk (sign-in and share; no real service): the QQ platform name.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
