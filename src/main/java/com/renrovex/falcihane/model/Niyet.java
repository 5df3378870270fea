/*
 * Read-only holder of one text string, null until filled from outside.
 */
package com.renrovex.falcihane.model;

public class Niyet {

    private String text;

    public String getText() {
        return text;
    }
}
