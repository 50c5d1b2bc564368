package com.app.foodmandu.feature.predictAndWin

/**
 * One match of the prediction game. [choice] is the user's pick: [FIRST], [SECOND], [DRAW], or
 * [NONE] before a pick.
 */
data class MatchPrediction(
    val matchId: Int,
    val firstTeam: String,
    val secondTeam: String,
    var choice: Int = NONE
) {
    companion object {
        const val NONE = -1
        const val FIRST = 0
        const val SECOND = 1
        const val DRAW = 2

        /** The name the server gets for a pick. */
        fun resultName(choice: Int): String = when (choice) {
            FIRST -> "FirstTeam"
            SECOND -> "SecondTeam"
            else -> "Draw"
        }
    }
}
