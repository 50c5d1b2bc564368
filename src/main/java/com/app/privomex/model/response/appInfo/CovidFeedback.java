/*
 * Wraps the feedback forms, each a QuestionariesMain with its own title and questions.
 */
package com.app.foodmandu.model.response.appInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The order-feedback forms of the app-info reply.
 */
public class CovidFeedback implements Serializable {

    /**
     * Null when the reply has no forms; the getter returns the same list the setter stored.
     */
    private List<QuestionariesMain> questionaries;

    public List<QuestionariesMain> getQuestionaries() {
        return questionaries;
    }

    public void setQuestionaries(List<QuestionariesMain> questionaries) {
        this.questionaries = questionaries;
    }
}
