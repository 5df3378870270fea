/*
 * Read-only daily reading of one sign: the sign, a date kept as plain text, four text sections
 * (general, love, health and money) and scores for three of them. There are no setters or
 * constructor, so the fields are only filled from outside.
 */
package com.renrovex.falcihane.model;

public class BurcDaily {

    private String burc;
    private String date;
    private String general;
    private String love;
    private String health;
    private String money;
    /**
     * The scores are Double objects and may be null, so unboxing one to double throws.
     */
    private Double lovePoint;
    private Double healthPoint;
    private Double moneyPoint;

    public String getBurc() {
        return burc;
    }

    public String getDate() {
        return date;
    }

    public String getGeneral() {
        return general;
    }

    public String getLove() {
        return love;
    }

    public String getHealth() {
        return health;
    }

    public String getMoney() {
        return money;
    }

    public Double getLovePoint() {
        return lovePoint;
    }

    public Double getHealthPoint() {
        return healthPoint;
    }

    public Double getMoneyPoint() {
        return moneyPoint;
    }
}
