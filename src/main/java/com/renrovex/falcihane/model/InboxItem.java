/*
 * Read-only inbox entry with a subject, message text and a Date timestamp; nothing here sets them.
 */
package com.renrovex.falcihane.model;

import java.util.Date;

public class InboxItem {

    private String subject;
    private String message;
    private Date intime;

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public Date getIntime() {
        return intime;
    }
}
