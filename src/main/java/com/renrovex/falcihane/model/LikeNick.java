/*
 * Read-only pairing of a CafeNick with a nullable Integer count.
 */
package com.renrovex.falcihane.model;

public class LikeNick {

    private CafeNick nick;
    private Integer count;

    public CafeNick getNick() {
        return nick;
    }

    public Integer getCount() {
        return count;
    }
}
