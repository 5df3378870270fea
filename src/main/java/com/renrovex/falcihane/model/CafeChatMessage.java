/*
 * Chat message with uid, rid, body text, time, a CafeNick and an optional parentId. uid, time and
 * nick can only be read, while rid, body and parentId can be set. rid has a setter but no getter
 * here.
 */
package com.renrovex.falcihane.model;

import java.util.Date;

public class CafeChatMessage {

    private Integer uid;
    private Integer rid;
    private String body;
    private Date intime;
    private CafeNick nick;
    private Integer parentId;

    public Integer getUid() {
        return uid;
    }

    public void setRid(Integer rid) {
        this.rid = rid;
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

    public CafeNick getNick() {
        return nick;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }
}
