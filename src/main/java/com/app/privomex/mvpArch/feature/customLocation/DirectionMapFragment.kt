/*
 * onViewCreated asks the presenter for the cities. The answer arrives through showCities, which
 * normalises it into cities and installs a CityAdapter that reads that list directly. A row tap
 * goes through AdapterItemCallback. Confirm, or a successful location check, runs confirm, which
 * sends the selected city to the previous screen and pops the back stack. cities is the only
 * shared state, and it is replaced wholesale on each answer.
 */
package com.app.foodmandu.mvpArch.feature.customLocation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.task.AdapterItemCallback
import com.app.foodmandu.R
import com.app.foodmandu.databinding.FragmentDirectionMapBinding
import com.app.foodmandu.mvpArch.feature.base.MasterFragmentNew
import com.app.foodmandu.util.Util
import com.google.gson.Gson
import com.google.gson.JsonElement

/**
 * Where to deliver, picked from the cities the app serves. The chosen place goes back to the
 * address form as the fragment result [RESULT_KEY] (latitude, longitude, name).
 */
class DirectionMapFragment : MasterFragmentNew<DirectionMapView, DirectionMapPresenter>(), DirectionMapView {

    /**
     * Cleared in onDestroyView; all later use goes through ?., so late callbacks touch no view.
     */
    var binding: FragmentDirectionMapBinding? = null

    /** The cities shown; the tapped one is marked selected (AdapterItemCallback kind 21). */
    var cities: MutableList<CityLocation?>? = null

    override fun createPresenter() = DirectionMapPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_direction_map, container, false)
        binding = FragmentDirectionMapBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.toolbar?.title?.setText(R.string.direction_map_title)
        binding?.toolbar?.backButton?.visibility = View.VISIBLE
        binding?.toolbar?.backButton?.setOnClickListener { parentFragmentManager.popBackStack() }
        binding?.rvCities?.layoutManager = LinearLayoutManager(context)
        binding?.btnConfirm?.setOnClickListener { confirm() }
        // The answer comes back through showCities, or through showError.
        presenter.getCities()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun showCities(cities: List<*>?) {
        val gson = Gson()
        // Accepts CityLocation objects or Gson JSON elements. Any other item becomes a null entry
        // that is kept, so positions still match the answer.
        val parsed = cities.orEmpty().map { item ->
            when (item) {
                is CityLocation -> item
                is JsonElement -> gson.fromJson(item, CityLocation::class.java)
                else -> null
            }
        }.toMutableList()
        this.cities = parsed
        // A new adapter on each answer, because it reads cities through the fragment rather than
        // holding a copy.
        binding?.rvCities?.adapter = CityAdapter(this)
    }

    override fun onLocationChecked(result: Any?) {
        confirm()
    }

    override fun showError(message: String?) {
        Util.showMessage(context, message)
    }

    private fun confirm() {
        // With no selected city nothing happens and the screen stays open; when several are
        // selected, the first one wins.
        val chosen = cities?.firstOrNull { it?.isSelected == true } ?: return
        // The receiver reads the keys "latitude" and "longitude" as doubles and "name" as a
        // nullable string, under RESULT_KEY.
        parentFragmentManager.setFragmentResult(
            RESULT_KEY,
            bundleOf("latitude" to chosen.latitude, "longitude" to chosen.longitude, "name" to chosen.name)
        )
        parentFragmentManager.popBackStack()
    }

    /** The city rows; a tap selects the row through AdapterItemCallback kind 21. */
    private class CityAdapter(private val fragment: DirectionMapFragment) :
        RecyclerView.Adapter<CityAdapter.CityHolder>() {

        class CityHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * item_city must contain a view with id city_name; otherwise the !! throws when a row
             * is created.
             */
            val name: CheckedTextView = view.findViewById(R.id.city_name)!!
        }

        /**
         * The count is read live from the fragment, so it follows the latest list once the adapter
         * is notified.
         */
        override fun getItemCount() = fragment.cities?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            CityHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_city, parent, false))

        override fun onBindViewHolder(holder: CityHolder, position: Int) {
            val city = fragment.cities?.get(position)
            holder.name.text = city?.name
            // A null flag, or a null entry, shows as unchecked.
            holder.name.isChecked = city?.isSelected == true
            holder.itemView.setOnClickListener {
                // The position is read at tap time, so it stays correct after items move.
                AdapterItemCallback(fragment, 21).invoke(holder.bindingAdapterPosition)
            }
        }
    }

    companion object {
        /**
         * The result receiver must register under this same key.
         */
        const val RESULT_KEY = "direction_map_result"
    }
}
