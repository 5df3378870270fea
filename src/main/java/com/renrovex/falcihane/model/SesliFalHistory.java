/*
 * Read-only history entry: id, name, type string, time, four status flags and the list of Question
 * objects.
 */
package com.renrovex.falcihane.model;

import java.util.Date;
import java.util.List;

public class SesliFalHistory {

    private Integer id;
    private String name;
    private String type;
    private Date intime;
    /**
     * The delivered, seen, cancelled and nopic flags are Boolean objects and may be null, so
     * unboxing one in a condition throws.
     */
    private Boolean delivered;
    private Boolean seen;
    private Boolean cancelled;
    private Boolean nopic;
    /**
     * Null unless filled from outside, since nothing here creates a list.
     */
    private List<Question> questions;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public Date getIntime() {
        return intime;
    }

    public Boolean getDelivered() {
        return delivered;
    }

    public Boolean getSeen() {
        return seen;
    }

    public Boolean getCancelled() {
        return cancelled;
    }

    public Boolean getNopic() {
        return nopic;
    }

    public List<Question> getQuestions() {
        return questions;
    }
}
