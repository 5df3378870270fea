/*
 * Holds a list of SesliFalHistory entries. The setter keeps the caller's list reference, so later
 * changes to that list show through here.
 */
package com.renrovex.falcihane.control.data.model;

import com.renrovex.falcihane.model.SesliFalHistory;

import java.util.List;

public class FallarimData {


    List<SesliFalHistory> history;

    public List<SesliFalHistory> getHistory() {
        return history;
    }

    public void setHistory(List<SesliFalHistory> history) {
        this.history = history;
    }
}
