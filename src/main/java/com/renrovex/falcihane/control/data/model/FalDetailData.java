/*
 * Holds one history entry for display: history and fal ids, text, date, seen and no-picture flags,
 * and its list of SesliFalImage objects. Only historyId can be read back here, and every other
 * field is set-only. All fields are wrapper or reference types and stay null until set.
 */
package com.renrovex.falcihane.control.data.model;

import com.renrovex.falcihane.model.SesliFalImage;

import java.util.Date;
import java.util.List;

public class FalDetailData {

    private Integer historyId;
    private Integer falId;
    private String text;
    private Date date;
    private Boolean seen;
    private Boolean noPic;
    private List<SesliFalImage> images;

    public Integer getHistoryId() {
        return historyId;
    }

    public void setHistoryId(Integer historyId) {
        this.historyId = historyId;
    }

    public void setFalId(Integer falId) {
        this.falId = falId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setSeen(Boolean seen) {
        this.seen = seen;
    }

    public void setNoPic(Boolean noPic) {
        this.noPic = noPic;
    }

    public void setImages(List<SesliFalImage> images) {
        this.images = images;
    }
}
