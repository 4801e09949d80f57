/*
 * Single callback that hands an adapter event's object and an int flag.
 */
package com.velrarel.intefaces;

/**
 * 接口回调函数
 */
public interface AdapterCallback {

    void onAdapterCallback(Object object, int flag);

}
