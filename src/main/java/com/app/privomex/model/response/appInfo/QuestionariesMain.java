/*
 * Holds one feedback form as a title and a list of QuestionariesItem, stored and returned as
 * given.
 */
package com.app.foodmandu.model.response.appInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One feedback form: its title and questions.
 */
public class QuestionariesMain implements Serializable {

    private String title;
    /**
     * Shares its name with the list in CovidFeedback, but this one holds questions, not forms;
     * null when absent.
     */
    private List<QuestionariesItem> questionaries;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<QuestionariesItem> getQuestionaries() {
        return questionaries;
    }

    public void setQuestionaries(List<QuestionariesItem> questionaries) {
        this.questionaries = questionaries;
    }
}
