/*
 * Serializable data holder for one player entry in the math game lists. It holds ids, a CafeNick,
 * points, a joker count, a level record and weekly figures, each reached only through getters and
 * setters. Identity rests on id alone, since equals and hashCode read nothing else. Two entries
 * with the same id therefore match in sets and maps even when their other fields differ.
 */
package com.renrovex.falcihane.screens.game;

import com.renrovex.falcihane.model.CafeNick;

import java.io.Serializable;
import java.util.Date;

public class MathGamePlayer implements Serializable {

    /**
     * Leaves every field null; callers fill it in through the setters.
     */
    public MathGamePlayer() {
    }
    private Integer parentId;

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    private String title;
    public MathGamePlayer(Integer id) {
        this.id = id;
    }
    /**
     * Fixed serialization version; changing it makes instances serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }


    private Date intime;
    /**
     * The level and weekly values are strings, while point, joker and levelRecord are Integers, so
     * the list adapter prints them as they are.
     */
    private String totalLevel;

    public CafeNick getNick() {
        return nick;
    }

    public void setNick(CafeNick nick) {
        this.nick = nick;
    }

    CafeNick nick;

    public String getTotalLevel() {
        return totalLevel;
    }

    public void setTotalLevel(String totalLevel) {
        this.totalLevel = totalLevel;
    }

    public String getWeeklyLevel() {
        return weeklyLevel;
    }

    public void setWeeklyLevel(String weeklyLevel) {
        this.weeklyLevel = weeklyLevel;
    }

    public String getWeeklyPoint() {
        return weeklyPoint;
    }

    public void setWeeklyPoint(String weeklyPoint) {
        this.weeklyPoint = weeklyPoint;
    }

    private String weeklyPoint;
    private String weeklyLevel;
    private Integer uid;

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getNid() {
        return nid;
    }

    public void setNid(Integer nid) {
        this.nid = nid;
    }

    private Integer nid;

    private Integer point;

    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public Integer getJoker() {
        return joker;
    }

    public void setJoker(Integer joker) {
        this.joker = joker;
    }

    private Integer joker;

    public Integer getLevelRecord() {
        return levelRecord;
    }

    public void setLevelRecord(Integer levelRecord) {
        this.levelRecord = levelRecord;
    }

    private Integer levelRecord;

    public Date getIntime() {
        return intime;
    }

    public void setIntime(Date intime) {
        this.intime = intime;
    }


    @Override
    public int hashCode() {
        // Matches equals: a null id hashes to 0, otherwise to the Integer's own hash, which is its
        // value, e.g. id 42 gives 42.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Two players without an id compare as equal
        if (!(object instanceof MathGamePlayer)) {
            return false;
        }
        MathGamePlayer other = (MathGamePlayer) object;
        // Traced: ids 5 and 5 pass; null and 7 fail; 5 and null fail because Integer.equals(null)
        // is false.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // e.g. id 12 yields the fixed prefix followed by [ id=12 ].
        return "com.falproject.game.model.MathGamePlayer[ id=" + id + " ]";
    }

}
