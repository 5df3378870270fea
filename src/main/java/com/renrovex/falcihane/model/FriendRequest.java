/*
 * Write-only holder of uid, fid and a friend name string; it has no getters.
 */
package com.renrovex.falcihane.model;

public class FriendRequest {

    private Integer uid;
    private Integer fid;
    private String friendName;

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public void setFid(Integer fid) {
        this.fid = fid;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }
}
