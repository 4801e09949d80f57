/*
 * Picks the API environment and builds the base hosts from which the Apis URL strings are
 * concatenated. The static block fixes the environment to release and sets three hosts, each of
 * which can be replaced by the zz.server system property.
 */
package com.velrarel.api;

/**
 * @Description: 接口环境区分
 */

public class ApiSDE {
    private static final int LOCA_TYPE = 0; //本地环境
    private static final int DEV_TYPE = 1; //dev开发环境
    public static final int TEST_TYPE = 2; //test测试环境
    private static final int STG_TYPE = 3; //stg准生产环境
    public static final int RELEASE_TYPE = 4; //release线上环境

    public static int API_SDE;//当前环境


    public static String SERVER_URL = ""; //入口URL
    public static String SERVER_URL_H5 = ""; //入口URL
    public static String SERVER_URL_H5_APP_NEW = ""; //入口URL
    public static String SERVER_URL_JAVA = ""; //NODE入口URL

    static {
        API_SDE = RELEASE_TYPE;
        /**
         * 线上环境
         */
        SERVER_URL_H5_APP_NEW = host("https://app.housing-portal.example");
        SERVER_URL_H5 = host("https://m.housing-portal.example");
        SERVER_URL = host("https://api1-ssl.housing-portal.example");
    }

    /** 系统属性 zz.server 设置时，所有入口都指向它（如本机的服务） */
    public static String host(String url) {
        // The property must be set before this class loads, because Apis reads these fields once,
        // during its own static initialisation.
        return System.getProperty("zz.server", url);
    }

}
