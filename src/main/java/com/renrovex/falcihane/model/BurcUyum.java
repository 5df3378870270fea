/*
 * Read-only compatibility result: id, intro text, a nullable Integer percent and the details text.
 */
package com.renrovex.falcihane.model;

public class BurcUyum {

    private Integer id;
    private String intro;
    private Integer percent;
    private String details;

    public Integer getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public Integer getPercent() {
        return percent;
    }

    public String getDetails() {
        return details;
    }
}
