/*
 * Holds a write reply in three nullable fields that are read and set through plain accessors.
 */
package com.app.foodmandu.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The reply of most write requests: its type ("SUCCESS", "ERROR", ...), its text, and the id of
 * what was written (returnId). The keys are those of AgeRangeSuccessResponse.
 */
public class GeneralSuccessResponse implements Serializable {

    /**
     * Gson reads these capitalised JSON keys through the annotations, so a field can be renamed,
     * but each annotation value must stay as it is.
     */
    @SerializedName("MsgType")
    private String msgType;
    @SerializedName("MsgText")
    private String msgText;
    /**
     * Boxed, so a reply with no id leaves it null, and unboxing it then throws
     * NullPointerException.
     */
    @SerializedName("ReturnId")
    private Integer returnId;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public Integer getReturnId() {
        return returnId;
    }

    public void setReturnId(Integer returnId) {
        this.returnId = returnId;
    }
}
