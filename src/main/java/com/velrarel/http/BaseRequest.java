/*
 * Volley request that sends a form map and hands the reply body to its listener as a string. The
 * constructors fix the method (POST by default) and a single-attempt retry policy. Callers fill
 * the map through setParams or setParam before queuing, and Volley reads it back through getParams
 * when building the body. parseNetworkResponse decodes the bytes and deliverResponse passes the
 * text on.
 */
package com.velrarel.http;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BaseRequest extends Request<String> {
    /**
     * LinkedHashMap keeps insertion order; setParams swaps in the caller's map itself, so later
     * setParam calls write into that map.
     */
    private Map<String, String> params = new LinkedHashMap<String, String>();
    private Response.Listener<String> listener;

    private int time_out = 30000;// 30s
    private int retry_num = 0;// 不重试
    private float backoffMultiplier = 1f;

    public BaseRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;

        // 30000 ms timeout, 0 retries and multiplier 1 mean one attempt only; the field
        // initializers have already run when this line executes.
        setRetryPolicy(new DefaultRetryPolicy(time_out,retry_num, backoffMultiplier));
    }

    public BaseRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        this(Method.POST, url, listener, errorListener);
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setParam(String key, double value) {
        this.params.put(key, String.valueOf(value));
    }

    public void setParam(String key, long value) {
        this.params.put(key, String.valueOf(value));
    }

    public void setParam(String key, int value) {
        this.params.put(key, String.valueOf(value));
    }

    public void setParam(String key, String value) {
        // Null strings are left out rather than stored.
        if(value != null) {
            this.params.put(key, value);
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    public Map<String, String> getParamsMap() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Charset", getParamsEncoding());
        headers.put("Content-Type", getBodyContentType());
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header; an unsupported one becomes a
            // ParseError for the error listener.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }


}
