/*
 * Lazily created singleton in front of SharedUtil, used as a key-value store for app-wide state:
 * login id and status, serialized objects, switches for GPS, push and sugar reminders, the last
 * location, sex and message type. Most getters read straight from the store with a fallback, so
 * callers get 0, "", -1 or true when nothing was saved. The logged-in user id links records
 * together: the user object and the Tencent login keys are named by appending it. For that reason,
 * anything that builds those keys must run before the id is removed. isChangeTab and loginUser
 * exist only in memory and are not persisted.
 */
package com.normenia.book.data;

import com.normenia.book.base.PubConst;
import com.normenia.book.bean.URLbean;
import com.normenia.book.bean.UsersPo;
import com.normenia.book.util.StringUtil;

import java.io.IOException;
import java.util.HashMap;

public class DataModule {
    private static volatile DataModule instance;

    public HashMap<String, Object> registerInfoMap = new HashMap<String, Object>();

    public HashMap<String, Object> activityMap = new HashMap<String, Object>();

    private UsersPo loginUser;

    /**
     * Double-checked locking: the unsynchronized check skips the lock once an instance exists.
     * Because the field is volatile, other threads never see a half-built object.
     */
    public static DataModule getInstance() {
        if (instance == null) {
            synchronized (DataModule.class) {
                if (instance == null) {
                    instance = new DataModule();
                }
            }
        }
        return instance;
    }


    /**
     * 保存登陆信息
     */
    public void saveLoginedUserInfo(UsersPo bean) {
        // A null bean only clears the in-memory user and writes id 0. The serialized user record
        // under the previous id is not touched here.
        if (bean == null) {
            loginUser = null;
            SharedUtil.setInt(PubConst.KEY_LOGINED_USERID, 0);
        } else {
            loginUser = bean;
            // The id is stored as an int parsed by StrTrimInt. The user object is stored under
            // "user" plus the raw string id, so id "42" is saved as "user42". getLoginUserInfo
            // rebuilds that key from the int, so the two keys agree when the string is the plain
            // decimal form of the number.
            SharedUtil.setInt(PubConst.KEY_LOGINED_USERID,
                    StringUtil.StrTrimInt(bean.getUser_id()));
            saveLoginUserInfo(bean);
        }
    }

    /**
     * 保存登陆用户信息
     */
    private void saveLoginUserInfo(UsersPo bean) {
        if (bean == null) {
            return;
        }
        // A failed write is printed and swallowed, so the caller is not told whether the user
        // record was persisted.
        try {
            SharedUtil.serialize(bean, "user" + bean.getUser_id());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存url
     */
    public void saveUrl(URLbean bean) {
        if (bean == null) {
            return;
        }
        try {
            SharedUtil.serialize(bean, PubConst.KEY_URL);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存数据
     */
    public void saveLData(Object bean, String key) {
        if (bean == null) {
            return;
        }
        try {
            SharedUtil.serialize(bean, key);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取数据
     */
    public Object getData(String key) {
        // Returns whatever object was serialized under the key; the caller has to cast it.
        return SharedUtil.getSerializeObject(key);
    }

    /**
     * 获取登陆的用户id
     *
     * @return
     */
    public int getLoginedUserId() {
        // Returns 0 when no id has been stored, which is also the value written on logout-by-null.
        return SharedUtil.getInt(PubConst.KEY_LOGINED_USERID, 0);
    }

    /**
     * 获取省份id
     */
    public int getProvinceId() {
        return SharedUtil.getInt(PubConst.KEY_USER_PROVINCEID, 0);
    }

    /**
     * 获取省份名称
     */
    public String getProvinceName() {
        return SharedUtil.getString(PubConst.KEY_USER_PROVINCENAME, "地区");
    }

    /**
     * 获取登录状态
     */
    public boolean getLoginStatus() {
        // Login status is a separate stored flag. It is not derived from the user id, so the two
        // can disagree unless callers update both.
        return SharedUtil.getBoolean(PubConst.KEY_LOGINED_STATUS, false);
    }

    /**
     * 保存登录状态
     */
    public void setLoginStatus(boolean statu) {
        SharedUtil.setBoolean(PubConst.KEY_LOGINED_STATUS, statu);
    }

    /**
     * 查看是否登陆
     *
     * @return
     */
    public boolean isLogined() {
        return getLoginStatus();
    }

    /**
     * 获取手机号码
     *
     * @return
     */
    public String getMobile() {
        return SharedUtil.getString(PubConst.KEY_MOBILE, "");
    }

    /**
     * 获取登陆用户信息
     *
     * @return
     */
    public UsersPo getLoginUserInfo() {
        try {
            // The broad catch covers read failures and a record of the wrong type; either way the
            // caller gets null.
            return (UsersPo) SharedUtil.deSerialize("user" + getLoginedUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取url
     *
     * @return
     */
    public URLbean getURL() {
        try {
            return (URLbean) SharedUtil.deSerialize(PubConst.KEY_URL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Order matters. The Tencent keys and the user record are named from the current id, so
        // they are removed first. After removeLogineduserId the id reads as 0, and those keys
        // would resolve to "...0" instead.
        removeTencentQuickLoginInfo();
        //删除登陆用户信息
        removeLoginedUserInfo();
        //删除登陆用户id
        removeLogineduserId();
    }

    /**
     * 删除登陆用户信息
     */
    public void removeLoginedUserInfo() {
        loginUser = null;
        SharedUtil.removeData("user" + getLoginedUserId());
    }

    /**
     * 删除登陆用户id
     */
    public void removeLogineduserId() {
        SharedUtil.removeData(PubConst.KEY_LOGINED_USERID);
    }

    /**
     * 删除腾讯快速登录保存信息
     */
    public void removeTencentQuickLoginInfo() {
        // Per-user Tencent keys are the fixed prefix followed by the int id, so user 42 uses
        // "tencent_openId42".
        SharedUtil.removeData("tencent_openId" + getLoginedUserId());
        SharedUtil.removeData("tencent_expires" + getLoginedUserId());
        SharedUtil.removeData("tencent_access_token" + getLoginedUserId());
    }

    /**
     * 获取用户头像
     *
     * @return
     */
    public String getUserHeadImage() {
        return SharedUtil.getString(PubConst.HEADIMAGE, "");
    }

    /**
     * 获取腾讯openid
     *
     * @return
     */
    public String getTencentOpenId() {
        return SharedUtil.getString("tencent_openId" + getLoginedUserId(), "");
    }

    /**
     * 保存初始化外部存储空间目录
     *
     * @param dir 目录名称
     */
    public void saveInitExternalStorageDirectory(String dir) {
        SharedUtil.setString(PubConst.INITEXTERNALSTORAGE, dir);
    }

    /**
     * 获取初始化外部存储空间目录
     *
     * @return
     */
    public String getInitExternalStorageDirectory() {
        return SharedUtil.getString(PubConst.INITEXTERNALSTORAGE, "");
    }

    /**
     * 删除初始化外部存储空间目录
     */
    public void removeInitExternalStorageDirectory() {
        SharedUtil.removeData(PubConst.INITEXTERNALSTORAGE);
    }

    /**
     * 设置GPS定位开关
     *
     * @param enable 开/关
     */
    public void setGPSState(boolean enable) {
        SharedUtil.setBoolean(PubConst.GPS, enable);
    }

    /**
     * 获取GPS定位状态
     *
     * @return
     */
    public boolean isGPSEnable() {
        // Defaults to true, so GPS counts as enabled until the user turns it off. The push switch
        // and the sugar reminder work the same way.
        return SharedUtil.getBoolean(PubConst.GPS, true);
    }

    /**
     * 设置消息推送状态
     *
     * @param enable 开/关
     */
    public void setMessagePushState(boolean enable) {
        SharedUtil.setBoolean(PubConst.MSGPUSH, enable);
    }

    /**
     * 获取消息推送状态
     *
     * @return
     */
    public boolean isMsgPushEnable() {
        return SharedUtil.getBoolean(PubConst.MSGPUSH, true);
    }

    /**
     * 保存定位信息
     */
    public void saveLocation(String address, double latitude,
                             double longtitude) {
        // The coordinates are stored as strings through String.valueOf, and getLatitude and
        // getLongtitude parse them back with Double.valueOf.
        SharedUtil.setString(PubConst.ADDRESS, address);
        SharedUtil.setString(PubConst.LATITUDE, String.valueOf(latitude));
        SharedUtil.setString(PubConst.LONGTITUDE, String.valueOf(longtitude));
    }

    /**
     * 保存性别
     *
     * @param sex
     */
    public void saveSex(int sex) {
        SharedUtil.setInt(PubConst.KEY_SEX, sex);
    }

    /**
     * 保存消息类型
     *
     * @param message
     */
    public void saveMessage(int message) {
        SharedUtil.setInt(PubConst.KEY_MESSAGE, message);
    }

    /**
     * 获取消息
     *
     * @return
     */
    public int getMessage() {
        // -1 means no message type has been saved yet. getSex uses the same sentinel.
        return SharedUtil.getInt(PubConst.KEY_MESSAGE, -1);
    }

    /**
     * 获取性别
     *
     * @return
     */
    public int getSex() {
        return SharedUtil.getInt(PubConst.KEY_SEX, -1);
    }


    /**
     * 获取地址
     */
    public String getAddress() {
        return SharedUtil.getString(PubConst.ADDRESS, "");
    }

    /**
     * 获取纬度
     */
    public double getLatitude() {
        // When no location has been saved, the default "0" parses to 0.0.
        return Double.valueOf(SharedUtil.getString(PubConst.LATITUDE, "0"));
    }

    /**
     * 获取经度
     */
    public double getLongtitude() {
        return Double.valueOf(SharedUtil.getString(PubConst.LONGTITUDE, "0"));
    }

    /**
     * 获取oauth2过期时间
     *
     * @return
     */
    public long getTencentExpires() {
        return SharedUtil.getLong("tencent_expires" + getLoginedUserId(), 0);
    }

    /**
     * 获取腾讯accessToken
     *
     * @return
     */
    public String getTencentAccessToken() {
        return SharedUtil
                .getString("tencent_access_token" + getLoginedUserId(), "");
    }

    /**
     * Tab标签是否改变
     */
    private boolean isChangeTab = false;

    /**
     * Held only in memory on the singleton. It is shared by everyone using the instance but lost
     * when the process ends.
     */
    public void setTabChanged(boolean isChangeTab) {
        this.isChangeTab = isChangeTab;
    }

    public boolean isChangeTab() {
        return isChangeTab;
    }

    /**
     * 是否开启血糖提醒
     *
     * @return
     */
    public boolean isUpdateSugarEnable() {
        return SharedUtil.getBoolean(PubConst.UPDATESUGAR, true);
    }

    /**
     * 设置血糖提醒状态
     *
     * @param enable
     */
    public void setUpdateSugarState(boolean enable) {
        SharedUtil.setBoolean(PubConst.UPDATESUGAR, enable);
    }

    public void setQuickask_window_time(int quickask_window_time) {
        SharedUtil.setInt(PubConst.QUICKASK_WINDOW_TIME, quickask_window_time);
    }

    public int getQuickask_window_time() {
        // Falls back to 30 when no value has been stored.
        return SharedUtil.getInt(PubConst.QUICKASK_WINDOW_TIME, 30);
    }

    //计算BMI
    public float getBMI(int height, float weight) {
        // Returns 0 for a zero height or weight instead of dividing by zero. Height is in
        // centimetres and converted to metres first: height 170 and weight 65 give h = 1.7 and 65
        // / 2.89 ≈ 22.49.
        if (height == 0 || weight == 0) {
            return 0;
        } else {
            float h = height / 100.0F;
            return weight / (h * h);
        }

    }
}
