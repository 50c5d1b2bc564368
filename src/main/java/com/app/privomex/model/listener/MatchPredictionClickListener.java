/*
 * One callback per outcome, each given only the row position, so the implementer finds the match
 * itself.
 */
package com.app.foodmandu.model.listener;

/**
 * The three choices of a match-prediction row, by the row's position.
 */
public interface MatchPredictionClickListener {
    void onFirstTeamClicked(int position);

    void onSecondTeamClicked(int position);

    void onDrawSelected(int position);
}
