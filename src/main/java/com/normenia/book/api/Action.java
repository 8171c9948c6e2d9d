/*
 * Endpoint paths that DDoctorRequestHttp appends to a WAPI base URL. Each value begins with a
 * slash and is joined with no separator, so a base must not end with one. Each path is paired in
 * the constants above with a short note on the call it names.
 */
package com.normenia.book.api;

/**
 * Only static string constants; nothing here is ever instantiated or changed.
 */
public class Action {
    // 测试
    public static final String BANNER1 = "/test.html";
    // 发送验证码
    public static final String VERIFICATION_SEND = "/sendCode";
    // 手机号登录
    public static final String USER_LOGIN = "/mobile_first_login";
    // 第三方登录
    public static final String T_LOGIN = "/ThirdLogin";

    // banner列表
    public static final String BANNER = "/getBannerList";
    // 导航栏
    public static final String TITLE = "/getMenuList";
    // 热门推荐
    public static final String HOTRECOMMEND = "/getHotRecommendList";
    // 分类书籍
    public static final String BOOKLIST = "/getBookList";
    // 书架书籍
    public static final String SELFLIST = "/getBookselfList";
    // 书架删除
    public static final String DELETE = "/deleteBookself";
    // 更新书籍
    public static final String UPDATEBOOK = "/getNewUpdateBookList";
    // 版本更新
    public static final String VERSION = "/checkVersion";
    //    退出登录
    public static final String OUT = "/LoginOut";
//    app安装记录
    public static final String INSTALL_RECORD = "/installRecord";
    //    分享
    public static final String SHARE = "/getShareData";
    //    书籍分类导航
    public static final String TITLE_BOOK = "/getCateList";
    //    书籍订阅
    public static final String ORDERBOOK = "/getOrderBookList";
    //    个人中心
    public static final String CENTERURL = "/getPersonalCenterUrl";
    //   订阅菜单
    public static final String GETORDERMENU = "/getOrderMenuList";
    //获取个人信息
    public static final String GETUSERINFO="/getUserInfo";
    // 弹窗列表
    public static final String HOME_POP = "/getpopuplist";
}
