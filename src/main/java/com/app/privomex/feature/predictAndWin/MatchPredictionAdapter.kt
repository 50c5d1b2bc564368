package com.app.foodmandu.feature.predictAndWin

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.model.listener.MatchPredictionClickListener
import quadatix.MatchPredictionClickHandler

/**
 * The matches of the prediction game: each row names both teams and has three buttons (first
 * team, draw, second team); the picked one is shown bold. Clicks go to [listener] with the row's
 * position (through MatchPredictionClickHandler kinds 0, 1 and 2).
 */
class MatchPredictionAdapter(
    private val matches: List<MatchPrediction>,
    private val listener: MatchPredictionClickListener
) : RecyclerView.Adapter<MatchPredictionAdapter.MatchPredectionViewHolder>() {

    class MatchPredectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.match_title)
        val firstTeam: Button = view.findViewById(R.id.first_team)
        val draw: Button = view.findViewById(R.id.draw)
        val secondTeam: Button = view.findViewById(R.id.second_team)

        companion object {
            /** The row's view type (the list has one). */
            const val DEFAULT_INT = 0
        }
    }

    override fun getItemCount() = matches.size

    override fun getItemViewType(position: Int) = MatchPredectionViewHolder.DEFAULT_INT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MatchPredectionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_match_prediction, parent, false)
        val holder = MatchPredectionViewHolder(view)
        holder.firstTeam.setOnClickListener(MatchPredictionClickHandler(listener, holder, 0))
        holder.secondTeam.setOnClickListener(MatchPredictionClickHandler(listener, holder, 1))
        holder.draw.setOnClickListener(MatchPredictionClickHandler(listener, holder, 2))
        return holder
    }

    override fun onBindViewHolder(holder: MatchPredectionViewHolder, position: Int) {
        val match = matches[position]
        holder.title.text = "${match.firstTeam} vs ${match.secondTeam}"
        holder.firstTeam.text = match.firstTeam
        holder.secondTeam.text = match.secondTeam
        mark(holder.firstTeam, match.choice == MatchPrediction.FIRST)
        mark(holder.secondTeam, match.choice == MatchPrediction.SECOND)
        mark(holder.draw, match.choice == MatchPrediction.DRAW)
    }

    private fun mark(button: Button, picked: Boolean) {
        button.setTypeface(null, if (picked) Typeface.BOLD else Typeface.NORMAL)
        button.isSelected = picked
    }
}
