/*
 * Sends signed requests through a shared Volley queue and turns their JSON replies into listener
 * callbacks. doGet folds parameters into the URL with generateRequestUrl, while doPost sends a
 * form body built by bean2Params; both add the same signing fields, can show a loading view and
 * hand the reply to callback. callback reads the common code envelope, sends the user to a login
 * screen on session codes, and calls onSuccess with data from parseJsonObjectData or onError
 * otherwise. One instance, held in a static field, keeps the Context used for the queue and the
 * connectivity check.
 */
package com.velrarel.http;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrarel.MainApplication;
import com.velrarel.activity.LoginFlutterActivity;
import com.velrarel.api.ApiResCode;
import com.velrarel.model.BaseResponse;
import com.velrarel.model.json.JsonTools;
import com.velrarel.utils.AppSpUtil;
import com.velrarel.utils.AppUtils;
import com.velrarel.utils.EventHandler;
import com.velrarel.utils.LogcatUtil;
import com.velrarel.utils.LoginManage;
import com.velrarel.utils.MD5;
import com.velrarel.utils.NetworkUtils;
import com.velrarel.utils.ToastUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {
    /**
     * Context of the first getInstance call; used for the connectivity check, the request queue
     * and LoginManage.
     */
    private Context ctx;

    private HttpHelper(Context context) {
        ctx = context;
    }

    private static HttpHelper instance;

    /**
     * Not synchronized: the first call creates the instance and later calls return it, ignoring
     * their context argument.
     */
    public static HttpHelper getInstance(Context context) {
        if (null == instance) {
            instance = new HttpHelper(context);
        }
        return instance;
    }

    /**
     * Get
     */
    public <T> T doGet(final int requestCode, String url, Object bean, final HttpCallbackListener httpCallbackListener, final View view_loading_bar, final Class<T> genericType, boolean isArrayData) {

        // With no connected network the listener gets onFailure at once and nothing is queued; the
        // method returns null on every path, as results arrive only through the listener.
        if (!isNetworkAvailable()) {
            if (httpCallbackListener != null) {
                httpCallbackListener.onFailure(requestCode, "网络异常，请检查网络");
            }
            return null;
        }

        if (view_loading_bar != null) {
            EventHandler.showLoadingBar(view_loading_bar);

        }

        // Parameters travel in the URL, so this request's own parameter map is left empty.
        BaseRequest request = new BaseRequest(Request.Method.GET, generateRequestUrl(url, bean), new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {

                callback(response, requestCode, httpCallbackListener, view_loading_bar, genericType, isArrayData);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a transport error the loading view is closed and the Volley message goes to
                // onFailure; callback is not reached.
                EventHandler.closeLoadingBar(view_loading_bar);
                if (httpCallbackListener != null) {
                    httpCallbackListener.onFailure(requestCode, error.getMessage());
                }
            }
        });

        RequestQueueHelper.getInstance(ctx).add(request);
        return null;
    }


    /**
     * 网络请求
     */
    public <T> T doPost(final int requestCode, String url, Object bean, final HttpCallbackListener httpCallbackListener, final View view_loading_bar, final Class<T> genericType, boolean isArrayData) {

        if (!isNetworkAvailable()) {
            if (httpCallbackListener != null) {
                httpCallbackListener.onFailure(requestCode, "网络异常，请检查网络");
            }
            return null;
        }
        if (view_loading_bar != null) {
            EventHandler.showLoadingBar(view_loading_bar);

        }
        // The three-argument constructor picks POST.
        BaseRequest request = new BaseRequest(url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                callback(response, requestCode, httpCallbackListener, view_loading_bar, genericType, isArrayData);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventHandler.closeLoadingBar(view_loading_bar);
                if (httpCallbackListener != null) {
                    httpCallbackListener.onFailure(requestCode, error.getMessage());
                }
            }
        });
        // Set before the request is queued so the body is built from these fields.
        request.setParams(bean2Params(url, bean));

        RequestQueueHelper.getInstance(ctx).add(request);
        return null;
    }

    /**
     * 回调
     */
    private <T> T callback(String response, int requestCode, HttpCallbackListener httpCallbackListener, View view_loading_bar, Class<T> genericType, boolean isArrayData) {

        try {
            LogcatUtil.println("response：" + response);
            EventHandler.closeLoadingBar(view_loading_bar);

            // The whole reply is first mapped onto the shared envelope type; its data part is
            // parsed again only on the success branch.
            BaseResponse baseResponse = (BaseResponse) JsonTools.jsonParseCollection(new JSONObject(response), com.velrarel.model.BaseResponse.class);

            int code = baseResponse.getCode();
            int errCode = baseResponse.getErrCode();
            //特定错误码时重新登录
            if (code == ApiResCode.CODE_0 && errCode == ApiResCode.ERROR_CODE_998 || code == ApiResCode.CODE_0 && errCode == ApiResCode.ERROR_CODE_999) {
                goLogin();
            }

            if (code == ApiResCode.CODE_SUCCESS) {
                // With no genericType the raw reply string is the result; otherwise data is
                // parsed, and a parse failure yields null rather than an error callback.
                httpCallbackListener.onSuccess(requestCode, baseResponse, genericType != null ? parseJsonObjectData(baseResponse.getData(), genericType, isArrayData) : response);

                // HttpCallbackListenerResult subclasses get the raw string once more through their
                // extra overload, after the typed call.
                if (httpCallbackListener instanceof HttpCallbackListenerResult) {
                    ((HttpCallbackListenerResult) httpCallbackListener).onSuccess(requestCode, response);
                }
            } else {
                // TOKEN_CHANGE shows a toast and opens login through LoginManage before onError is
                // called.
                if (code == ApiResCode.TOKEN_CHANGE) {
                    ToastUtil.showToast("请重新登录");
                    LoginManage.toLogin(ctx);
                }
                httpCallbackListener.onError(requestCode, baseResponse, baseResponse.getMsg());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (httpCallbackListener != null) {
                httpCallbackListener.onFailure(requestCode, e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 拼接 GET 请求地址
     */
    public String generateRequestUrl(String url, Object bean) {
        // Only a HashMap bean, or a subclass, adds entries; any other bean adds nothing to a GET
        // URL. Each pair ends with '&', so url "u" with {id=5} gives
        // "u?id=5&zz_timestamp=...&...&zz_secret=...&", plus "uid=...&" when a user is stored.
        StringBuffer requestParams = new StringBuffer();
        requestParams.append(url);
        requestParams.append("?");

        if (bean != null && bean instanceof HashMap) {
            HashMap<String, Object> params = (HashMap) bean;
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                Object val = entry.getValue();
                requestParams.append(key);
                requestParams.append("=");
                // Only bean values are URL-encoded; keys and the signing fields are appended as
                // they are.
                requestParams.append(UTF8string(String.valueOf(val)));
                requestParams.append("&");

            }
        }
        //签名校验参数
        String current = String.valueOf(System.currentTimeMillis() / 1000);
        // Seconds since the epoch, e.g. 1700000000123 ms gives "1700000000"; the same string feeds
        // zz_secret so both match.
        requestParams.append("zz_timestamp=" + current);
        requestParams.append("&");

        requestParams.append("zz_ip=" + NetworkUtils.getIPAddress(true));
        requestParams.append("&");

        requestParams.append("zz_source=" + "10&");
        requestParams.append("zz_app_version=" + AppUtils.getAppVersionName());
        requestParams.append("&");

        // zz_secret is the MD5 of the fixed literal followed by that timestamp string.
        requestParams.append("zz_secret=" + MD5.getMD5("YOUR_API_SECRET" + current));
        requestParams.append("&");

        // uid is added only when a stored user exists.
        if (AppSpUtil.getUser() != null) {
            requestParams.append("uid=");
            requestParams.append(AppSpUtil.getUser().getUid());
            requestParams.append("&");
        }

        LogcatUtil.println(requestParams.toString());
        return requestParams.toString().trim();

    }

    /**
     * post 请求
     */
    Map<String, String> bean2Params(String url, Object bean) {
        // HashMap beans are copied with String.valueOf, so a null value becomes the text "null";
        // any other bean is read by reflection.
        HashMap<String, String> params = new HashMap<>();
        StringBuilder logBuffer=new StringBuilder();
        logBuffer.append(url);
        logBuffer.append("?");

        if (bean != null) {
            if (bean instanceof HashMap) {
                HashMap<String, Object> hashMap = (HashMap) bean;
                if (hashMap != null) {
                    Iterator iterator = hashMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        String key = (String) entry.getKey();
                        Object val = entry.getValue();
                        params.put(key, String.valueOf(val));
                        logBuffer.append(key);
                        logBuffer.append("=");
                        logBuffer.append(val);
                        logBuffer.append("&");
                    }
                }
            } else {
                Class<?> cls = bean.getClass();
                // getDeclaredFields covers this class's own fields, static ones included, but none
                // from superclasses.
                Field[] fields = cls.getDeclaredFields();
                for (Field field : fields) {
                    field.setAccessible(true);
                    String name = null;
                    Object value = null;
                    try {
                        name = field.getName();
                        value = field.get(bean);
                        // Null fields are skipped.
                        if (value != null) {
                            if (value instanceof List) {
                                final List list = (List) value;
                                // A list becomes indexed keys name[0], name[1] and so on; a File
                                // is sent as its path text and a non-empty String as is, while
                                // other elements and empty strings are dropped without
                                // renumbering, e.g. [fileA, "", "x"] gives name[0] and name[2].
                                if (list.size() > 0) {
                                    StringBuilder sBuilder = new StringBuilder("&" + name + "=");
                                    for (int i = 0; i < list.size(); i++) {
                                        Object obj = list.get(i);
                                        if (obj instanceof File) {
                                            File file = (File) obj;
                                            params.put(name + "[" + i + "]", file.toString());
                                            sBuilder.append(file.getAbsolutePath());
                                        } else if (obj instanceof String) {
                                            if (!TextUtils.isEmpty(String.valueOf(obj))) {
                                                params.put(name + "[" + i + "]", (String) obj);
                                                sBuilder.append(obj);
                                            }
                                        }
                                    }
                                    logBuffer.append(sBuilder);
                                    sBuilder.setLength(0);
                                }
                            } else {
                                logBuffer.append("&" + name + "=" + value);
                                // Any other value is sent as its toString text.
                                params.put(name, value + "");
                            }
                        }
                    } catch (Exception e) {
                        // A field that cannot be read is logged and skipped; the remaining fields
                        // are still sent.
                        LogcatUtil.println(e.getMessage());
                    }
                }
            }
        }



        //签名校验参数
        String current = String.valueOf(System.currentTimeMillis() / 1000);
        // Signing fields are put after the bean's entries, so they replace any bean key of the
        // same name.
        params.put("zz_timestamp",current);
        logBuffer.append("zz_timestamp=" + current);
        logBuffer.append("&");

        params.put("zz_ip",NetworkUtils.getIPAddress(true));
        logBuffer.append("zz_ip=" + NetworkUtils.getIPAddress(true));
        logBuffer.append("&");

        params.put("zz_source","10");
        logBuffer.append("zz_source=" + "10&");

        params.put("zz_app_version",AppUtils.getAppVersionName());
        logBuffer.append("zz_app_version=" + AppUtils.getAppVersionName());
        logBuffer.append("&");

        // Same signature as the GET path: MD5 of the fixed literal plus the seconds timestamp.
        String psw = MD5.getMD5("YOUR_API_SECRET" + current);
        params.put("zz_secret",psw);
        logBuffer.append("zz_secret=" + psw);
        logBuffer.append("&");


        if (AppSpUtil.getUser() != null) {
            logBuffer.append("uid=");
            logBuffer.append(AppSpUtil.getUser().getUid());
            logBuffer.append("&");

            params.put("uid",AppSpUtil.getUser().getUid());
        }

        // The log text mirrors params but is built separately and never sent.
        LogcatUtil.println(logBuffer.toString());
        return params;

    }

    private String UTF8string(String value) {
        // Null or empty gives ""; otherwise the value is URL-encoded as UTF-8, e.g. "a b&c"
        // becomes "a+b%26c". If encoding throws, the unencoded value is returned.
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            value = URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            LogcatUtil.println("StringUtils.UTF8string:" + e.getMessage());
        }
        return value;
    }

    /**
     * 检查网络状态
     */
    public boolean isNetworkAvailable() {
        // True only for an active network in state CONNECTED; a missing ConnectivityManager counts
        // as offline.
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != cm) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (null != networkInfo && NetworkInfo.State.CONNECTED == networkInfo.getState()) {
                return true;
            }
        }
        return false;
    }


    /**
     * 将 data 解析为 genericType（数组或对象）
     */
    private <T> T parseJsonObjectData(Object obj, Class<T> genericType, boolean isArrayData) {
        // data is turned back into text and reparsed; null or empty data, or text not of the
        // expected JSON shape, gives null.
        if (obj != null && !TextUtils.isEmpty(obj.toString())) {
            if (isArrayData) {
                try {
                    JSONArray jsonArray = new JSONArray(obj.toString());
                    return (T) JsonTools.jsonParseCollection(jsonArray, genericType);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    return (T) JsonTools.jsonParseCollection(jsonObject, genericType);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }

            }

        }
        return null;
    }

    /**
     * 跳转登录页并清除用户信息
     */
    private void goLogin() {
        // Launched from the application context, which has no task of its own, hence
        // FLAG_ACTIVITY_NEW_TASK; the stored user is cleared after the launch.
        Intent intent = new Intent();
        intent.setClass(MainApplication.getInstance(), LoginFlutterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.getInstance().startActivity(intent);
        AppSpUtil.cleanUser();
    }
}
