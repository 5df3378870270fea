/*
 * Serializable forum topic with id, title, body, time, entry and view counts, and enabled and
 * locked flags. Only title and body can be set. All the rest are read-only here, so they stay null
 * unless filled from outside.
 */
package com.renrovex.falcihane.model;

import java.io.Serializable;
import java.util.Date;

public class CafeTopic implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String title;
    private String body;
    private Date intime;
    private Integer entryCount;
    private Integer view;
    /**
     * enabled and locked are Boolean objects and may be null, so unboxing either one in a
     * condition throws.
     */
    private Boolean enabled;
    private Boolean locked;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Date getIntime() {
        return intime;
    }

    public Integer getEntryCount() {
        return entryCount;
    }

    public Integer getView() {
        return view;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Boolean getLocked() {
        return locked;
    }
}
