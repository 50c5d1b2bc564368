package com.app.foodmandu.feature.predictAndWin

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.feature.http.InsertPredictionListener
import com.app.foodmandu.feature.http.MatchPredictionGetMatchList
import com.app.foodmandu.model.listener.MatchPredictionClickListener
import com.app.foodmandu.network.PrivoMexRestClient
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * The predict-and-win game: lists the matches (WC2018 match list) and posts the user's pick for
 * a match as soon as one of its three buttons is tapped (WC2018/AddMatchPredictions).
 */
class MatchPredictionActivity : AppCompatActivity(), MatchPredictionClickListener {

    val matches = ArrayList<MatchPrediction>()
    private lateinit var adapter: MatchPredictionAdapter
    private lateinit var progress: ProgressBar
    private lateinit var emptyText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_match_prediction)
        title = getString(R.string.match_prediction_title)
        progress = findViewById(R.id.progress)
        emptyText = findViewById(R.id.empty_text)
        initRecyclerView()
        loadMatches()
    }

    private fun initRecyclerView() {
        val list = findViewById<RecyclerView>(R.id.match_list)
        list.layoutManager = LinearLayoutManager(this)
        adapter = MatchPredictionAdapter(matches, this)
        list.adapter = adapter
    }

    fun loadMatches() {
        progress.visibility = View.VISIBLE
        PrivoMexRestClient.getMatchList(MatchPredictionGetMatchList(
            { json -> runOnUiThread { showMatches(parseMatches(json)) } },
            { message -> runOnUiThread { showEmpty(message) } }
        ))
    }

    fun showMatches(loaded: List<MatchPrediction>) {
        progress.visibility = View.GONE
        matches.clear()
        matches.addAll(loaded)
        adapter.notifyDataSetChanged()
        if (matches.isEmpty()) showEmpty(null) else emptyText.visibility = View.GONE
    }

    fun showEmpty(message: String?) {
        progress.visibility = View.GONE
        emptyText.text = message ?: "No matches available"
        emptyText.visibility = View.VISIBLE
    }

    override fun onFirstTeamClicked(position: Int) = predict(position, MatchPrediction.FIRST)

    override fun onSecondTeamClicked(position: Int) = predict(position, MatchPrediction.SECOND)

    override fun onDrawSelected(position: Int) = predict(position, MatchPrediction.DRAW)

    /** Marks the pick and posts it; a position outside the list (a row being removed) is ignored. */
    fun predict(position: Int, choice: Int) {
        val match = matches.getOrNull(position) ?: return
        match.choice = choice
        adapter.notifyItemChanged(position)
        val params = RequestParams()
        params.put("MatchId", match.matchId)
        params.put("PredictedResult", MatchPrediction.resultName(choice))
        PrivoMexRestClient.post1(params, object : InsertPredictionListener {
            override fun onServiceUnavailable(responseString: String) = toast(responseString)
            override fun onSuccess(responseBody: ByteArray?, requestId: Int) =
                toast(getString(R.string.match_prediction_saved))
            override fun onFinish() {}
            override fun onFailure(responseCode: Int, responseString: String?, throwable: Throwable) =
                toast(throwable.message ?: "Something went wrong. Please try again.")
        })
    }

    private fun toast(message: String) {
        runOnUiThread { Toast.makeText(this, message, Toast.LENGTH_SHORT).show() }
    }

    companion object {
        /**
         * Reads the match list: a JSON array (or an object holding one under "Matches"/"Data")
         * of matches with an id and two team names; rows without both names are skipped.
         */
        fun parseMatches(json: String): List<MatchPrediction> {
            val root = try {
                JsonParser.parseString(json)
            } catch (e: Exception) {
                return emptyList()
            }
            val array = when {
                root.isJsonArray -> root.asJsonArray
                root.isJsonObject -> listOf("Matches", "matches", "Data", "data")
                    .firstNotNullOfOrNull { key -> root.asJsonObject.get(key)?.takeIf { it.isJsonArray }?.asJsonArray }
                else -> null
            } ?: return emptyList()
            return array.mapNotNull { element ->
                if (!element.isJsonObject) return@mapNotNull null
                val o = element.asJsonObject
                val id = o.firstInt("MatchId", "matchId", "Id", "id") ?: return@mapNotNull null
                val first = o.firstString("FirstTeam", "firstTeam", "TeamA", "HomeTeam") ?: return@mapNotNull null
                val second = o.firstString("SecondTeam", "secondTeam", "TeamB", "AwayTeam") ?: return@mapNotNull null
                MatchPrediction(id, first, second)
            }
        }

        private fun JsonObject.firstString(vararg keys: String): String? =
            keys.firstNotNullOfOrNull { key -> get(key)?.takeIf { it.isJsonPrimitive }?.asString }

        private fun JsonObject.firstInt(vararg keys: String): Int? =
            keys.firstNotNullOfOrNull { key ->
                get(key)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asInt
            }
    }
}
