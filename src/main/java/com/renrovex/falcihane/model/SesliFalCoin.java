/*
 * Serializable record of one coin balance for a uid, with the time and reason of its last change.
 * Equality and hashing rest on id alone, so two objects with the same id count as the same record
 * whatever their balances.
 */
package com.renrovex.falcihane.model;

import java.io.Serializable;
import java.util.Date;

public class SesliFalCoin implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private Integer uid;
    /**
     * A Double wrapper, so balances may be fractional or null.
     */
    private Double coins;
    private Date lastUpdateTime;
    private String updateReason;

    public SesliFalCoin() {
    }

    public SesliFalCoin(Integer id) {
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

    public Double getCoins() {
        return this.coins;
    }

    public void setCoins(Double coins) {
        this.coins = coins;
    }

    public Date getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getUpdateReason() {
        return this.updateReason;
    }

    public void setUpdateReason(String updateReason) {
        this.updateReason = updateReason;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // The instanceof test is false for null, so equals(null) returns false.
        if (!(object instanceof SesliFalCoin)) {
            return false;
        }
        SesliFalCoin other = (SesliFalCoin) object;
        // Two objects whose ids are both null are equal, while a null id against a non-null one is
        // not. For example, ids 7 and 7 match even when coins differ.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns a fixed class label followed by the id, for example "[ id=7 ]"; no other field
        // appears.
        return "com.falproject.model.coin.SesliFalCoin[ id=" + id + " ]";
    }

}
