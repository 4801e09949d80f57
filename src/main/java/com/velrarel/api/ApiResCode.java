package com.velrarel.api;

/**
 * @Description: 接口响应状态码
 */
public final class ApiResCode {

    public static int ERROR_CODE_999 = 999;//失败
    public static int ERROR_CODE_998 = 998;
    /**
     * This equals ERROR_CODE_999, so a 999 response matches both.
     */
    public static int TOKEN_CHANGE = 999;//TOKEN失效必须重新登录
    public static int CODE_0=0;//成功

    public static int CODE_SUCCESS = 200;//成功
}
