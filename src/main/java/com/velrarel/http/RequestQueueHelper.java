/*
 * Keeps one Volley request queue for the process, created on the first getInstance call from the
 * application context. add enqueues a request and returns it.
 */
package com.velrarel.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的 Volley 请求队列
 */
public class RequestQueueHelper {
    private static RequestQueueHelper instance;
    private final RequestQueue requestQueue;

    private RequestQueueHelper(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so that concurrent first calls still build only one queue.
     */
    public static synchronized RequestQueueHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueHelper(context);
        }
        return instance;
    }

    public <T> Request<T> add(Request<T> request) {
        return requestQueue.add(request);
    }
}
