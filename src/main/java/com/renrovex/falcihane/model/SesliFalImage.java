/*
 * Read-only holder of one image's folder path string.
 */
package com.renrovex.falcihane.model;

public class SesliFalImage {

    private String folderPath;

    public String getFolderPath() {
        return folderPath;
    }
}
