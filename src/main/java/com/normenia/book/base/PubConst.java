/*
 * Holds shared string keys: the first group names stored values such as login status, user id and
 * saved URLs, and the second names Intent extras.
 */
package com.normenia.book.base;

/**
 *@desc 常量类
 */
public class PubConst {

    /******
     * key
     *****
     */
    public static final String KEY_VERIFY = "verify";//验证码
    public static final String KEY_SEX = "sex";//性别
    public static final String KEY_MESSAGE = "message_key";//消息
    public static final String KEY_LOGINED_STATUS = "loginStatus";//key 来存储登陆状态
    public static final String KEY_LOGINED_USERID = "session_userid";//key 来存储登陆id
    public static final String KEY_MOBILE = "mobile";//key 来存储登陆账号
    public static final String KEY_USER_PROVINCEID = "provinceId";//key保存选择的省id
    public static final String KEY_USER_PROVINCENAME = "provinceName";//key保存选择的省name
    public static final String KEY_URL  = "url_key";//key保存url


    /**
     *@desc Intent参数常量类
     */
    public static final String TYPE = "type";//类型一
    /**
     * PayWebActivity reads its launch bundle, with url and title entries, from the extra named by
     * DATA.
     */
    public static final String DATA = "data";//数据
    public static final String USER = "user";//用户
    public static final String ADDRESS = "address";
    public static final String LONGTITUDE = "longtitude";
    public static final String LATITUDE = "latitude";
    public static final String GPS = "GPS";
    public static final String QUICKASK_WINDOW_TIME = "quickask_window_time";
    public static final String INITEXTERNALSTORAGE = "initexternalstorage";
    public static final String HEADIMAGE = "headimage";
    public static final String UPDATESUGAR = "updatesugar";
    public static final String MSGPUSH = "msgpush";



}
