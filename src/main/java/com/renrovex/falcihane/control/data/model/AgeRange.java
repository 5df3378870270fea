/*
 * Holds package-visible, nullable Integer bounds min and max; both stay null until assigned.
 */
package com.renrovex.falcihane.control.data.model;

public class AgeRange {

    Integer min;
    Integer max;

    public Integer getMin() {
        return min;
    }

    public void setMin(Integer min) {
        this.min = min;
    }
}
