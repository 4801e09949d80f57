/*
 * Performs a blocking form-encoded POST through HttpURLConnection and returns the whole response
 * body as a UTF-8 string, or null on any exception; both the body and failures are logged.
 */
package com.velrarel.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步 HTTP 请求（在工作线程调用）
 */
public class NetUtil {

    /**
     * 以表单 POST params 到 url，返回应答正文；失败时返回 null
     */
    public static String executePost(String url, Map<String, String> params) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Joins pairs as key=value with &, both parts URL-encoded as UTF-8 and a null
                // value sent as empty, so {a: "x y", b: null} gives a=x+y&b= in the map's
                // iteration order.
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connect and read each give up after 30 seconds, which turns a stalled server into
            // the null result.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getInputStream throws for error statuses of 400 and above, so those also end in
            // null.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            LogcatUtil.println("response:" + body.toString("UTF-8"));
            return body.toString("UTF-8");
        } catch (Exception e) {
            LogcatUtil.println("executePost " + url + ": " + e);
            return null;
        }
    }
}
