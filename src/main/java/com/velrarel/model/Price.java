/*
 * Holds four monetary amounts as longs, each with a plain getter and setter; it is the type of
 * PaperDetailBean's price field.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

@RestClass(name = "Price")
public class Price {
    /**
     * All four amounts default to 0, so an unset price cannot be told apart from a price of zero.
     * The unit of the amounts is not fixed here.
     */
    private   long price;

    private  long  real_price;

    private  long vip_price;
    private  long special_price;
    public void setPrice(long price){
        this.price = price;
    }
    public long getPrice(){
        return this.price;
    }
    public void setReal_price(long real_price){
        this.real_price = real_price;
    }
    public long getReal_price(){
        return this.real_price;
    }


    public long getVip_price() {
        return vip_price;
    }

    public void setVip_price(long vip_price) {
        this.vip_price = vip_price;
    }

    public long getSpecial_price() {
        return special_price;
    }

    public void setSpecial_price(long special_price) {
        this.special_price = special_price;
    }
}
