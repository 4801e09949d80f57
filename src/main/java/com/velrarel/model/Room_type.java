/*
 * Holds one entry of PaperDetailBean's room_type list: the ints did and room_type plus
 * room_type_name, each with a getter and setter.
 */
package com.velrarel.model;

public  class Room_type{
    private int did;
    /**
     * The room_type code and room_type_name are set separately, so nothing keeps them matched.
     */
    private int room_type;
    private String room_type_name;
    public void setDid(int did) {
        this.did = did;
    }
    public int getDid() {
        return did;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }
    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type_name(String room_type_name) {
        this.room_type_name = room_type_name;
    }
    public String getRoom_type_name() {
        return room_type_name;
    }
}
