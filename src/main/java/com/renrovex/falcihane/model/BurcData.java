/*
 * Read-only astrology sign record: id, sign name, a date as text, a data name, a general text,
 * three parts each with its topic, and male and female texts. The two constructors fill either
 * nothing or only the identity fields.
 */
package com.renrovex.falcihane.model;

public class BurcData {

    private Integer id;
    private String burc;
    private String date;
    private String dataName;
    private String generalText;
    private String part1;
    private String part2;
    private String part3;
    private String part1Topic;
    private String part2Topic;
    private String part3Topic;
    private String male;
    private String female;

    /**
     * Leaves every field null.
     */
    public BurcData() {
    }

    /**
     * Fills only id, sign, date and data name. All text fields stay null, so getGeneralText, the
     * part getters and the male and female getters return null for such an object.
     */
    public BurcData(Integer id, String burc, String date, String dataName) {
        this.id = id;
        this.burc = burc;
        this.date = date;
        this.dataName = dataName;
    }

    public Integer getId() {
        return id;
    }

    public String getBurc() {
        return burc;
    }

    public String getDate() {
        return date;
    }

    public String getDataName() {
        return dataName;
    }

    public String getGeneralText() {
        return generalText;
    }

    public String getPart1() {
        return part1;
    }

    public String getPart2() {
        return part2;
    }

    public String getPart3() {
        return part3;
    }

    public String getPart1Topic() {
        return part1Topic;
    }

    public String getPart2Topic() {
        return part2Topic;
    }

    public String getPart3Topic() {
        return part3Topic;
    }

    public String getMale() {
        return male;
    }

    public String getFemale() {
        return female;
    }
}
