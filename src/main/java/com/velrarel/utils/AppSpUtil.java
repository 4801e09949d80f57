/*
 * Keeps app state in two private SharedPreferences files. SP_USER holds the logged-in User, its
 * UserInfo, a FlutterSaveModel and per-user values such as circle message ids, download ranges and
 * an invite code. SP_NORMAL holds device-wide flags and permission-prompt timestamps. Model
 * objects are turned into strings by Java serialization plus Base64 (Object2String and
 * String2Object), and primitives are stored directly. Every write uses commit, so it finishes
 * before the method returns. cleanUser wipes the local database and the whole SP_USER file, and
 * saveUser calls it first, so saving a user also drops any stored UserInfo and flutter data while
 * SP_NORMAL survives.
 */
package com.velrarel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.velrarel.MainApplication;
import com.velrarel.db.DbHelper;
import com.velrarel.model.FlutterSaveModel;
import com.velrarel.model.User;
import com.velrarel.model.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

public class AppSpUtil {
    public static String SP_NORMAL = "VELRAREL_SP_NORMAL";
    public static String SP_USER = "VELRAREL_USER";
    private static final String KEY_USER = "key_user";
    private static final String KEY_USER_INFO = "key_user_info";
    private static final String KEY_USER_ISVIP = "key_user_flutter";


    private static final String ONLY_ONE = "only_one";
    private static final String FIRST_OPEN = "first_open";
    private static final String IS_LIST_VIEW = "isListView";

    public static final String LAST_MESSAGE_ID = "last_message_id";
    public static final String LAST_NOTIFY_ID = "last_notify_id";
    private static final String SP_ASK_PHONE_STATE_TIME = "SP_ASK_PHONE_STATE_TIME";

    private static final String SP_ASK_LOCATION = "SP_ASK_LOCATION";
    private static final String SP_ASK_STORAGE = "SP_ASK_STORAGE";
    private static final String SP_ASK_CAMERA = "SP_ASK_CAMERA";
    private static final String SP_ASK_READ_CONTACTS = "SP_ASK_READ_CONTACTS";
    /**
     * Depends on MainApplication.applicationContext being set before the first call. Each name
     * maps to one private preferences file, so the same name always reaches the same store.
     */
    public static SharedPreferences getSharedPreferences(String name) {
        return MainApplication.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }


    /**
     * 将object对象转化为字符串
     * @param object
     * @return
     */
    private static String Object2String(Object object) {
        // Returns null if writing fails, for example when the object or one of its fields is not
        // Serializable. The save methods then put that null under their key.
        String persistent = null;
        //创建字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Base64.DEFAULT inserts line breaks into long output, and String2Object decodes with the
        // same flag, so the two must stay paired.
        try {
            //创建对象输出流，并封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            //将对象写入字节流
            oos.writeObject(object);
            //将字节流编码成base64的字符串
            persistent = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return persistent;
    }
    /**
     *
     * 将字符串转化为对象
     * @params persistent
     */
    private static Object String2Object(String persistent) {
        // Returns null when deserialization fails, for example when a stored class no longer
        // matches the stream. The Base64 decode sits outside the try, so malformed Base64 throws
        // IllegalArgumentException to the caller.
        Object object = null;
        //读取字节
        byte[] base64 = Base64.decode(persistent.getBytes(), Base64.DEFAULT);
        //封装到字节输入流
        ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        try {
            //创建对象输入流，并封装字节流
            ObjectInputStream ois = new ObjectInputStream(bais);
            //将字节流转化成对象
            object = ois.readObject();
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
    private static SharedPreferences getSPUser() {
        return getSharedPreferences(SP_USER);
    }

    /**
     * @param user
     * @return void
     * @Description 保存用户信息
     */
    public synchronized static void saveUser(User user) {
        // Clearing runs even when user is null, so saveUser(null) removes the database contents
        // and every SP_USER value, including UserInfo, flutter data, circle ids, download ranges
        // and the invite code.
        cleanUser();
        if (user != null) {
            SharedPreferences.Editor editor = getSPUser().edit();
            String encryptJson = Object2String(user);
            // A length of 0 in the log means serialization failed and no string was produced.
            LogcatUtil.println("加密的用户数据长度："+ (encryptJson == null ? 0 : encryptJson.length()));
            editor.putString(KEY_USER,encryptJson);
            editor.commit();
        }
    }

    /**
     * 缓存 flutter 存的数据
     * @param flutterSaveModel
     */
    public synchronized static void saveFlutterData(FlutterSaveModel flutterSaveModel) {
        // Unlike saveUser, this replaces only its own key and leaves the stored User and other
        // SP_USER values in place.
        if (flutterSaveModel != null) {
            SharedPreferences.Editor editor = getSPUser().edit();
            String encryptJson = Object2String(flutterSaveModel);
            LogcatUtil.println("加密的用户数据长度："+ (encryptJson == null ? 0 : encryptJson.length()));
            editor.putString(KEY_USER_ISVIP,encryptJson);
            editor.commit();
        }
    }

    public synchronized static FlutterSaveModel getFlutterModel() {
        SharedPreferences prf = getSPUser();
        String encrypted = prf.getString(KEY_USER_ISVIP, "");
        if (!TextUtils.isEmpty(encrypted)) {
            // The cast throws ClassCastException if another type was stored under this key. A
            // failed decode yields null instead.
            return (FlutterSaveModel)String2Object(encrypted);
        }
        return null;
    }

    public synchronized static void saveUserDetailInfo(UserInfo userInfo) {
        if (userInfo != null) {
            SharedPreferences.Editor editor = getSPUser().edit();
            String encryptJson = Object2String(userInfo);
            LogcatUtil.println("加密的用户数据长度："+ (encryptJson == null ? 0 : encryptJson.length()));
            editor.putString(KEY_USER_INFO,encryptJson);
            editor.commit();
        }
    }

    public synchronized static UserInfo getUserInfo() {
        SharedPreferences prf = getSPUser();
        String encrypted = prf.getString(KEY_USER_INFO, "");
        if (!TextUtils.isEmpty(encrypted)) {
            // Same scheme as getFlutterModel: an empty or missing value gives null, and otherwise
            // the decoded object is cast to UserInfo.
            return (UserInfo)String2Object(encrypted);
        }
        return null;
    }


    /**
     * 获取已经转码的uid
     * @return
     */
    public synchronized static String getEncoderUid() {
        // Returns "" when no user is stored. Otherwise the uid is form-encoded as UTF-8, e.g. "a
        // b&c" becomes "a+b%26c".
        User user = getUser();
        if (user != null) {
            String uid = user.getUid();
            try {
                return  URLEncoder.encode(uid,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * @return User
     * @Description 获取用戶信息
     */
    public synchronized static User getUser() {
        SharedPreferences prf = getSPUser();
        String encrypted = prf.getString(KEY_USER, "");
        if (!TextUtils.isEmpty(encrypted)) {
            return (User)String2Object(encrypted);
        }
        return null;
    }

    /**
     * @return boolean
     * @Description 用户是否已登录
     */
    public static boolean isLogin() {
        // Not synchronized itself, but getUser is, so the read still happens under the class lock.
        return getUser() != null;
    }

    /**
     * 清除用户信息
     */
    public synchronized static void cleanUser() {
        // Clears the local database first, then every key in SP_USER, not just the user keys.
        // SP_NORMAL values such as FIRST_OPEN and the ask timestamps are kept.
        DbHelper.getInstance(MainApplication.getInstance()).clear();
        SharedPreferences prf = getSPUser();
        if (prf != null) {
            prf.edit().clear().commit();
        }
    }

    /**
     * The post id itself is the key in SP_USER, and 0 means nothing was saved for that post. These
     * entries are erased by cleanUser.
     */
    public static int getCircleMsgId(String postid) {
        SharedPreferences sp = getSharedPreferences(SP_USER);
        return sp.getInt(postid, 0);
    }

    public static void saveCircleMsgId(String postid, int messageId) {
        SharedPreferences prf = getSharedPreferences(SP_USER);
        SharedPreferences.Editor edit = prf.edit();
        edit.putInt(postid, messageId);
        edit.commit();
    }

    public static boolean getOnlyOne(){
        // Defaults to true until setOnlyOne stores a value. Because it lives in SP_USER, cleanUser
        // resets it to true.
        return getSharedPreferences(SP_USER).getBoolean(ONLY_ONE,true);
    }

    public static void setOnlyOne(boolean only) {
        SharedPreferences prf = getSharedPreferences(SP_USER);
        SharedPreferences.Editor edit = prf.edit();
        edit.putBoolean(ONLY_ONE, only);
        edit.commit();
    }

    public static void setFirstOpen(boolean isOpen) {
        SharedPreferences prf = getSharedPreferences(SP_NORMAL);
        SharedPreferences.Editor edit = prf.edit();
        edit.putBoolean(FIRST_OPEN, isOpen);
        edit.commit();
    }

    public static boolean getFirstOpen() {
        // FIRST_OPEN lives in SP_NORMAL, so it reads true until setFirstOpen(false) is called and
        // it survives cleanUser.
        return getSharedPreferences(SP_NORMAL).getBoolean(FIRST_OPEN, true);
    }

    public static void setIsListView(boolean isList) {
        SharedPreferences prf = getSharedPreferences(SP_USER);
        SharedPreferences.Editor edit = prf.edit();
        edit.putBoolean(IS_LIST_VIEW, isList);
        edit.commit();
    }

    public static boolean getIsListView() {
        // Defaults to true, and it returns to true after cleanUser because the key is in SP_USER.
        return getSharedPreferences(SP_USER).getBoolean(IS_LIST_VIEW, true);
    }

    /**
     * 保存下载的文件区间
     *
     * @param url   文件的下载地址
     * @param range 已经下载的文件长度
     * @return
     */
    public static boolean saveDownRange(String url, long range) {
        // The download URL itself is the key. The commit result is returned so the caller knows
        // whether the range was written.
        SharedPreferences prf = getSharedPreferences(SP_USER);
        SharedPreferences.Editor edit = prf.edit();
        edit.putLong(url, range);
        return edit.commit();
    }

    /**
     * 获取已下载的文件区间
     *
     * @param downloadUrl 文件的下载地址
     * @return 已下载的文件区间
     */
    public static long getDownRange(String downloadUrl) {
        // 0 is returned when no range was saved for this URL, and also after cleanUser has cleared
        // SP_USER.
        return getSharedPreferences(SP_USER).getLong(downloadUrl, 0);
    }

    private static final String UPDATE_WINDOW = "openUpdateWindow";

    public static void setFirstOpenUpdateWindow(long time) {
        SharedPreferences prf = getSharedPreferences(SP_USER);
        SharedPreferences.Editor edit = prf.edit();
        // The time is stored exactly as given, and getOpenUpdateWindow returns 0 until something
        // is stored.
        edit.putLong(UPDATE_WINDOW, time);
        edit.commit();
    }

    public static long getOpenUpdateWindow() {
        return getSharedPreferences(SP_USER).getLong(UPDATE_WINDOW, 0);
    }

    private static final String INVITE_CODE = "inviteCode";

    /**
     * 保存邀请码
     * @param code
     * @return
     */
    public static boolean saveInviteCode(String code) {
        SharedPreferences prf = getSharedPreferences(SP_USER);
        SharedPreferences.Editor edit = prf.edit();
        edit.putString(INVITE_CODE, code);
        return edit.commit();
    }

    public static String getInviteCode() {
        // Returns "" when no code was saved or after cleanUser.
        return getSharedPreferences(SP_USER).getString(INVITE_CODE, "");
    }

    public static void setAskPhoneStateTime() {
        SharedPreferences prf = getSharedPreferences(SP_NORMAL);
        SharedPreferences.Editor edit = prf.edit();
        // Stores the current time in milliseconds since the epoch. The matching getter returns 0
        // when this was never recorded, which no real timestamp equals.
        edit.putLong(SP_ASK_PHONE_STATE_TIME, new Date().getTime());
        edit.commit();
    }

    public static long getAskPhoneStateTime() {
        return getSharedPreferences(SP_NORMAL).getLong(SP_ASK_PHONE_STATE_TIME, 0);
    }

    public static void setAskLocationTime() {
        SharedPreferences prf = getSharedPreferences(SP_NORMAL);
        SharedPreferences.Editor edit = prf.edit();
        // Same scheme as setAskPhoneStateTime under its own SP_NORMAL key, so the value survives
        // cleanUser.
        edit.putLong(SP_ASK_LOCATION, new Date().getTime());
        edit.commit();
    }

    public static long getAskLocationTime() {
        return getSharedPreferences(SP_NORMAL).getLong(SP_ASK_LOCATION, 0);
    }

    public static void setAskStorageTime() {
        SharedPreferences prf = getSharedPreferences(SP_NORMAL);
        SharedPreferences.Editor edit = prf.edit();
        edit.putLong(SP_ASK_STORAGE, new Date().getTime());
        edit.commit();
    }

    public static long getAskStorageTime() {
        return getSharedPreferences(SP_NORMAL).getLong(SP_ASK_STORAGE, 0);
    }

    public static void setAskCameraTime() {
        SharedPreferences prf = getSharedPreferences(SP_NORMAL);
        SharedPreferences.Editor edit = prf.edit();
        edit.putLong(SP_ASK_CAMERA, new Date().getTime());
        edit.commit();
    }

    public static long getAskCameraTime() {
        return getSharedPreferences(SP_NORMAL).getLong(SP_ASK_CAMERA, 0);
    }



    public static void setAskReadContacts() {
        SharedPreferences prf = getSharedPreferences(SP_NORMAL);
        SharedPreferences.Editor edit = prf.edit();
        edit.putLong(SP_ASK_READ_CONTACTS, new Date().getTime());
        edit.commit();
    }

    public static long getAskReadContacts() {
        return getSharedPreferences(SP_NORMAL).getLong(SP_ASK_READ_CONTACTS, 0);
    }

}
