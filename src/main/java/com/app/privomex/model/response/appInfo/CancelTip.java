/*
 * Holds the title and reason list of the cancel-tip dialog; the setter keeps the list it is given,
 * with no copy or check.
 */
package com.app.foodmandu.model.response.appInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The "cancel rider tip" dialog: its title and the reasons to pick from.
 */
public class CancelTip implements Serializable {

    private String title;
    /**
     * Each chosen reason gives its id, comma-joined with the others, to a cancel-tip request.
     */
    private List<CancelTipReasonItem> reasons;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CancelTipReasonItem> getReasons() {
        return reasons;
    }

    public void setReasons(List<CancelTipReasonItem> reasons) {
        this.reasons = reasons;
    }
}
