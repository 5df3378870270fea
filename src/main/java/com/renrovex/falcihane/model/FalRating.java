/*
 * Mutable pair of hid and rate, both nullable Integers with plain getters and setters.
 */
package com.renrovex.falcihane.model;

public class FalRating {

    private Integer hid;
    private Integer rate;

    public Integer getHid() {
        return hid;
    }

    public void setHid(Integer hid) {
        this.hid = hid;
    }

    public Integer getRate() {
        return rate;
    }

    public void setRate(Integer rate) {
        this.rate = rate;
    }
}
