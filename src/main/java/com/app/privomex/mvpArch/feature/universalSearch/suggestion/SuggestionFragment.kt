/*
 * Shows the search host's auto-suggest results in a RecyclerView built in code, and turns a tap or
 * a submitted query into a start of the results screen. The suggestions list is created once and
 * handed by reference to the adapter, so setSuggestions and refreshSuggestions change it in place
 * and then notify. refreshSuggestions may be called from any thread and moves itself to the main
 * thread. The view reference is dropped in onDestroyView, so later calls only update the list.
 */
package com.app.foodmandu.mvpArch.feature.universalSearch.suggestion

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.databinding.LayoutVendoritemBinding
import com.app.foodmandu.feature.UniversalSearch.SuggestionModel
import com.app.foodmandu.model.SuggestCategoryModel
import com.app.foodmandu.mvpArch.feature.shared.adapter.suggestionAdapter.SuggestionAdapter
import com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch.UniversalSearchActivity

/**
 * The list of search suggestions under the search field of the search host. A picked suggestion
 * or a submitted query opens the results screen.
 */
class SuggestionFragment : Fragment(), SuggestionFragmentListener {

    /** The host is told once the list exists, so it can tidy its toolbar. */
    interface OnFragmentReady {
        fun hideToolbarIcon()
    }

    /** The host's tab underline, handed over when a tab is picked (VisibilityToggleRunnable). */
    @JvmField var vendorItemBinding: LayoutVendoritemBinding? = null

    /**
     * Never replaced, only cleared and refilled: the adapter holds this same list, and a new list
     * object would leave it showing stale rows.
     */
    private val suggestions = ArrayList<SuggestionModel>()
    private var recyclerView: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = SuggestionAdapter(inflater.context, suggestions, this)
        recyclerView = list
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? OnFragmentReady)?.hideToolbarIcon()
    }

    override fun onDestroyView() {
        recyclerView = null
        super.onDestroyView()
    }

    /**
     * Shows or hides the suggestion list (hidden while nothing is typed). The host's typing timer
     * calls this from its own thread, so the list is changed on the main thread.
     */
    fun refreshSuggestions(show: Boolean) {
        // Posts the same call to the main looper and returns, so the clearing and visibility
        // changes below only ever run on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { refreshSuggestions(show) }
            return
        }
        if (!show) {
            suggestions.clear()
            recyclerView?.adapter?.notifyDataSetChanged()
        }
        recyclerView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** The server's suggestions for the typed text: what is shown and its kind ("Vendor" or an item). */
    fun setSuggestions(data: List<SuggestCategoryModel>) {
        suggestions.clear()
        for (entry in data) {
            // The shown text falls back to value when displayText is null: a null displayText with
            // value "pizza" gives a row showing "pizza".
            suggestions.add(SuggestionModel(entry.displayText ?: entry.value, entry.valueType))
        }
        recyclerView?.adapter?.notifyDataSetChanged()
        // An empty answer hides the list; this method itself does not switch threads.
        refreshSuggestions(suggestions.isNotEmpty())
    }

    override fun onSuggestionClicked(position: Int) {
        // getOrNull drops a tap on a position the list no longer has, for example after it was
        // cleared.
        val suggestion = suggestions.getOrNull(position) ?: return
        // A vendor suggestion opens the vendor results, any other the item results.
        val isVendor = suggestion.type == "Vendor"
        performSearch(suggestion.name ?: "", position, isVendor, !isVendor)
    }

    /**
     * Opens the results for text; position -1 means typed text, any other a picked suggestion.
     * isVendor starts the results on the vendor tab; withSuggest has them open on the item tab and
     * search there first (intent_load_item).
     */
    fun performSearch(text: String, position: Int, isVendor: Boolean, withSuggest: Boolean) {
        // A blank text starts nothing, and that includes a suggestion with no name; a fragment
        // with no activity also starts nothing.
        if (text.isBlank()) return
        val host = activity ?: return
        val intent = Intent(host, UniversalSearchActivity::class.java)
        intent.putExtra("intent_suggestion_value", text)
        // Example: typed "momo" with position -1 sends "UserInput"; tapping row 2 sends
        // "AutoSuggest".
        intent.putExtra("intent_interaction_mode", if (position == -1) "UserInput" else "AutoSuggest")
        intent.putExtra("intent_vendor_item", isVendor)
        intent.putExtra("intent_load_item", withSuggest)
        startActivity(intent)
    }
}
