/*
 * Read-only holder of one nullable seen flag; nothing sets it here.
 */
package com.renrovex.falcihane.model;

public class Answer {

    private Boolean seen;

    public Boolean getSeen() {
        return seen;
    }
}
