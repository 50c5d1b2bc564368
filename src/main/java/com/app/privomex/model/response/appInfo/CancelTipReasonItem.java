/*
 * One selectable reason: a boxed id, null when absent, and the text shown for it.
 */
package com.app.foodmandu.model.response.appInfo;

import java.io.Serializable;

/**
 * One reason of the cancel-tip dialog.
 */
public class CancelTipReasonItem implements Serializable {

    /**
     * Boxed, so compare ids with equals rather than ==.
     */
    private Integer id;
    private String value;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
