/*
 * Write-only holder of an email, a message and a unique id string; it has no getters.
 */
package com.renrovex.falcihane.model;

public class LostPassword {

    private String email;
    private String message;
    private String uniqueId;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
