/*
 * Keeps one lazily created wrapper around the private SharedPreferences file named by CACHE and
 * offers typed get and save overloads for String, boolean, long and int, keyed by the constants
 * declared here. Every write goes through apply, so the in-memory copy changes at once and the
 * disk write happens in the background. Callers obtain the instance through getInstance, and
 * clearAllData empties the whole file.
 */
package com.velrarel.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreUtils {

    /**
     * These are value keys. ID_NO, MOBILE_NO, LOCATION, CUSTNAME and CUST_REPAYDATE are not final,
     * so reassigning one changes which entry later reads and writes use.
     */
    public static final String TOKEN = "token";
    public static final String AVAILABLEQUOTA = "availableQuota";
    public static final String TOTALQUOTA = "totalquota";
    public static final String DEFAULT_ADDRESS = "defaultAddress";
    public static final String CART_NUM = "cartNum";
    public static final String IS_MY_BOTTOM_VIEWED = "is_my_bottom_viewed";
    public static final String IS_NEWER_COUPON_SHOWED = "is_newer_coupon_showed";
    public static final String IS_LOGGED = "is_login";
    public static final String SWITCH_LOGINOUT = "switch_loginout";
    public static String ID_NO = "id_no";
    public static String MOBILE_NO = "mobileNo";
    public static final String RESULT_SHOWED = "result_showed";
    public static final String CREDIT_STATUS = "credit_status";
    public static final String QUOTA_STATUS = "quotaStatus";
    public static final String SERVICE_TEL = "service_tel";
    public static final String DOWNLOADID = "downLoadId";
    public static String LOCATION = "LOCATION";
    /**
     * The constructor uses this as the preferences file name.
     */
    public static final String CACHE = "cache";
    public static final String IS_SIGN_DONE = "is_sign_done";
    public static final String IS_CONTACT_DONE = "is_contact_done";

    public static final String EMERGENCYCONTACTDONE = "emergencycontactdone";
    public static final String APP_PACKAGE_VERSION = "app_package_version";
    public static final String LAST_SMS = "lastSMS";
    public static final String BANK_CODE = "bankCode";
    public static final String BANK_NAME = "bankName";
    public static final String BANK_CARD_NO = "bankCardNo";
    public static final String USER_AUTOLOGIN = "user_autologin";
    public static String CUSTNAME = "custname";
    public static String CUST_REPAYDATE = "cust_repaydate";
    public static final String RE_CREDIT_DAYS = "re_credit_days";
    public static final String ACCOUNT_NAME = "account_name";
    public static final String PRODUCT_STATISTICS = "Product_Statistics";
    public static final String Last_618_SHOW_TIME = "last_618_show_time";


    private static SharedPreUtils instance;
    private SharedPreferences sp;


    public static SharedPreUtils getInstance(Context ctx) {
        // Only the Context from the first call opens the file; later calls ignore theirs.
        if (instance == null)
            instance = new SharedPreUtils(ctx);
        return instance;
    }

    private SharedPreUtils(Context ctx) {
        sp = ctx.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
    }


    //-----------------------API:主要数据的保存读取---------------------
    public String getValue(String key, String defValue) {
        String value = sp.getString(key, defValue);
        // A stored literal "null" string counts as missing: if key k holds "null", getValue(k,
        // "x") returns "x", the same as when k is absent.
        if ("null".equals(value))
            value = defValue;
        return value;
    }

    public void saveValue(String key, String value) {
        // A getValue right after this sees the new value, since apply updates the shared in-memory
        // map before returning.
        sp.edit().putString(key, value).apply();
    }


    public boolean getValue(String key, boolean defValue) {
        // getBoolean throws ClassCastException when the key holds another type, for example a
        // value saved through the String overload.
        boolean value = sp.getBoolean(key, defValue);
        if ("null".equals(value))
            value = defValue;
        return value;
    }

    public void saveValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }


    public long getValue(String key, long defValue) {
        // Types must match across save and get: saveValue(k, 5) picks the int overload and stores
        // an int, so a later getValue(k, 0L) throws ClassCastException.
        long value = sp.getLong(key, defValue);
        if ("null".equals(value))
            value = defValue;
        return value;
    }

    public void saveValue(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public int getValue(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void saveValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void clearAllData() {
        // Removes every entry in the file, TOKEN and IS_LOGGED included; the instance stays usable
        // for later writes.
        sp.edit().clear().apply();
    }

}
