/*
 * Holds one question of a feedback form as a boxed id and three nullable strings, set and read
 * through plain accessors.
 */
package com.app.foodmandu.model.response.appInfo;

import java.io.Serializable;

/**
 * One question of a feedback form: id, text, answer type and default answer.
 */
public class QuestionariesItem implements Serializable {

    private Integer id;
    private String title;
    /**
     * Text naming the answer type; no values are fixed in this class.
     */
    private String type;
    /**
     * Text whatever the type, so a numeric or yes/no answer must be parsed by the reader.
     */
    private String defaultValue;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}
