/*
 * Observer base that sorts results. A BaseResponse whose code is not ApiResCode.CODE_SUCCESS goes
 * to _onError with its code, message and body, and any other value goes to _onNext. Stream errors
 * go to _onError with code -1 and no body. Subclasses must implement _onNext; _onError does
 * nothing unless it is overridden.
 */
package com.velrarel.httpUtils;

import android.content.Context;

import com.velrarel.api.ApiResCode;
import com.velrarel.response.BaseResponse;
import com.velrarel.utils.LogcatUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 请求回调：code 为 200 时 _onNext，失败或其他 code 时 _onError
 */
public abstract class RxSubscriber<T> implements Observer<T> {
    protected Context mContext;

    public RxSubscriber(Context context) {
        mContext = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        if (t instanceof BaseResponse && ((BaseResponse) t).getCode() != ApiResCode.CODE_SUCCESS) {
            _onError(((BaseResponse) t).getCode(), ((BaseResponse) t).getMsg(), t);
        } else {
            _onNext(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        LogcatUtil.println("onError:" + e.getMessage());
        // -1 marks a stream error rather than a code sent by the server.
        _onError(-1, e.getMessage(), null);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void _onNext(T t);

    protected void _onError(int code, String message, T response) {
    }
}
