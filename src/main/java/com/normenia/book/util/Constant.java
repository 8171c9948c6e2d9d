/*
 * Holds a third-party app id and secret as public static, non-final String fields.
 */
package com.normenia.book.util;

/**
 * File descripition： 第三方appkey常量
 */

public class Constant {

    public static String WECHAT_APPID = "YOUR_WECHAT_APPID";
    public static String WECHAT_SECRET = "YOUR_WECHAT_SECRET";
}
