/*
 * Serializable bean for one CafeEntry record: ids, body, edit and insert times, like and read
 * flags, and embedded CafeTopic and CafeNick objects. Apart from hashCode, which rests on id
 * alone, every member is a plain accessor.
 */
package com.renrovex.falcihane.model;

import java.io.Serializable;
import java.util.Date;

public class CafeEntry implements Serializable {

    /**
     * Fixed at 1 so that serialized entries still load after compatible field changes; changing it
     * makes older serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Package-private, like liked and read, so classes in this package can set it directly. Java
     * serialization of an entry also needs CafeTopic and CafeNick to be serializable whenever they
     * are set.
     */
    CafeTopic topic;
    private Integer id;
    private Integer uid;
    private Date editTime;
    private String body;
    private Integer parentId;
    private Integer tid;
    private Boolean enabled;
    private Date intime;
    /**
     * Kept as a String rather than a number, so callers must parse it before doing arithmetic.
     */
    private String likeCount;
    /**
     * These Boolean wrappers may be null, and unboxing a null one in a condition throws
     * NullPointerException.
     */
    Boolean liked;
    Boolean read;
    private Boolean firstEntry;

    public Boolean getLiked() {
        return liked;
    }

    public Boolean getRead() {
        return read;
    }

    public Boolean getFirstEntry() {
        return firstEntry;
    }

    public void setFirstEntry(Boolean firstEntry) {
        this.firstEntry = firstEntry;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    private CafeNick nick;

    public CafeEntry() {
    }

    public CafeEntry(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUid() {
        return this.uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Date getEditTime() {
        return this.editTime;
    }

    public void setEditTime(Date editTime) {
        this.editTime = editTime;
    }

    public String getBody() {
        return this.body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Integer getParentId() {
        return this.parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public Integer getTid() {
        return this.tid;
    }

    public void setTid(Integer tid) {
        this.tid = tid;
    }

    public Boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Date getIntime() {
        return this.intime;
    }

    public void setIntime(Date intime) {
        this.intime = intime;
    }

    public CafeNick getNick() {
        return nick;
    }

    public void setNick(CafeNick nick) {
        this.nick = nick;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Returns the same field as getLiked, so the two getters always agree.
     */
    public Boolean isLiked() {
        return liked;
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
    }

    public CafeTopic getTopic() {
        return topic;
    }

    public void setTopic(CafeTopic topic) {
        this.topic = topic;
    }

    @Override
    public int hashCode() {
        // Entries with a null id all hash to 0; otherwise the hash equals the id's own hash. For
        // example, id 42 gives 42.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }
}
