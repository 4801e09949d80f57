/*
 * Holds an order number string and a list of user info strings, each stored as given; the list
 * reference is not copied.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

import java.util.List;

@RestClass(name = "OrderCreatedBean")
public class OrderCreatedBean extends BaseModel {
    private String order_no;
    private List<String> user_info;

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setUser_info(List<String> user_info) {
        this.user_info = user_info;
    }

    public List<String> getUser_info() {
        return user_info;
    }

}
