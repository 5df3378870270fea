/*
 * Read-only entry with an id, text and a Date timestamp; no setters exist.
 */
package com.renrovex.falcihane.model;

import java.util.Date;

public class SesliFal {

    private Integer id;
    private String text;
    private Date intime;

    public Integer getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public Date getIntime() {
        return intime;
    }
}
