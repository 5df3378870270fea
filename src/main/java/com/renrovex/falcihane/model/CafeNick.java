/*
 * Serializable forum nickname with id, uid, nick, gender and two ban flags. Only nick and gender
 * can be set, and gender cannot be read back here.
 */
package com.renrovex.falcihane.model;

import java.io.Serializable;

public class CafeNick implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored or passed copies readable after compatible changes to
     * the fields.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;
    private Integer uid;
    private String nick;
    private String gender;
    private Boolean banned;
    private Boolean entryBanned;

    public Integer getId() {
        return id;
    }

    public Integer getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Boolean getBanned() {
        return banned;
    }

    public Boolean getEntryBanned() {
        return entryBanned;
    }
}
