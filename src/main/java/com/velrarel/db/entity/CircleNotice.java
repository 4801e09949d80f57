/*
 * Serializable record of a Long _id and a String data value; the constructors set none, only the
 * id, or both, and the accessors read and write the fields with no checks.
 */
package com.velrarel.db.entity;

import java.io.Serializable;

public class CircleNotice implements Serializable {

    private Long _id;

    private String data;

    public CircleNotice(){

    }

    public CircleNotice(Long _id){
        this._id = _id;
    }

    public CircleNotice(Long _id, String data) {
        this._id = _id;
        this.data = data;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
