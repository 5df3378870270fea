/*
 * Write-only holder of a uid and a comment text; it has no getters.
 */
package com.renrovex.falcihane.model;

public class AppComment {

    private Integer uid;
    private String comment;

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
