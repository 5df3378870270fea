/*
 * Write-only holder of three strings: comment, type and source. They have setters but no getters,
 * so nothing in this class reads them back.
 */
package com.renrovex.falcihane.model;

public class AppSikayet {

    private String comment;
    private String type;
    private String source;

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
