/*
 * Chat room with id, uid, title, time, CafeNick, locked flag and parentId. Title, locked and
 * parentId can be set, and the other fields can only be read.
 */
package com.renrovex.falcihane.model;

import java.util.Date;

public class CafeChatRoom {

    private Integer id;
    private Integer uid;
    private String title;
    private Date intime;
    private CafeNick nick;
    /**
     * getLocked returns a Boolean that may be null, so testing it directly in a condition throws
     * on null.
     */
    private Boolean locked;
    private Integer parentId;

    public Integer getId() {
        return id;
    }

    public Integer getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getIntime() {
        return intime;
    }

    public CafeNick getNick() {
        return nick;
    }

    public Boolean getLocked() {
        return locked;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }
}
