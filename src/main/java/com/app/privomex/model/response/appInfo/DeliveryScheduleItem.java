/*
 * Plain holder for one delivery schedule: a boxed id plus label, description and icon text, all
 * nullable and changed only through the accessors.
 */
package com.app.foodmandu.model.response.appInfo;

import java.io.Serializable;

/**
 * A delivery schedule of the app-info reply (see DeliverySchedule).
 */
public class DeliveryScheduleItem implements Serializable {

    /**
     * Boxed Integer, so compare ids with equals rather than ==, and check for null before
     * unboxing.
     */
    private Integer productDeliveryTargetId;
    private String targetLabel;
    private String targetDesc;
    /**
     * Text as the reply gives it; nothing here loads or checks it.
     */
    private String targetIcon;

    public Integer getProductDeliveryTargetId() {
        return productDeliveryTargetId;
    }

    public void setProductDeliveryTargetId(Integer productDeliveryTargetId) {
        this.productDeliveryTargetId = productDeliveryTargetId;
    }

    public String getTargetLabel() {
        return targetLabel;
    }

    public void setTargetLabel(String targetLabel) {
        this.targetLabel = targetLabel;
    }

    public String getTargetDesc() {
        return targetDesc;
    }

    public void setTargetDesc(String targetDesc) {
        this.targetDesc = targetDesc;
    }

    public String getTargetIcon() {
        return targetIcon;
    }

    public void setTargetIcon(String targetIcon) {
        this.targetIcon = targetIcon;
    }
}
