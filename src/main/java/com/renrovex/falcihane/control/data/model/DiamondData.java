/*
 * Wraps a single nullable Double diamond amount in a public field with a getter and a setter.
 */
package com.renrovex.falcihane.control.data.model;

public class DiamondData {

    public Double diamond;

    public Double getDiamond() {
        return diamond;
    }

    public void setDiamond(Double diamond) {
        this.diamond = diamond;
    }
}
