/*
 * Two argument-free click actions for a popup: copy and delete.
 */
package com.velrarel.intefaces;

public interface PopWindowOnClickListener {
    void copy();
    void delete();
}
