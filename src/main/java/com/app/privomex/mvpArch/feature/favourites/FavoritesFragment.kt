/*
 * Lists the user's favourite products for the current store and lets each one be removed. View
 * setup wires the toolbar and an adapter that reads the fragment's own list, then asks the
 * presenter to load. showFavourites refills that list and refreshes the adapter. A remove tap
 * sends a toggle, and onFavouriteChanged reloads everything, so the rows come from the server's
 * latest answer.
 */
package com.app.foodmandu.mvpArch.feature.favourites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.task.ClickDispatcher
import com.app.foodmandu.R
import com.app.foodmandu.databinding.FragmentFavouritesBinding
import com.app.foodmandu.model.StoreConfig
import com.app.foodmandu.model.restaurant.storeProduct.StoreProductsItem
import com.app.foodmandu.mvpArch.feature.base.MasterFragmentNew
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.prefs.PrefUtils

/**
 * The user's favourite products; each can be removed, and the list reloads after a change.
 */
class FavoritesFragment : MasterFragmentNew<FavouriteView, FavouritePresenter>(), FavouriteView {

    var binding: FragmentFavouritesBinding? = null
    /**
     * Read by position on every bind, so it is refilled in place and never reassigned.
     */
    private val favourites = ArrayList<StoreProductsItem>()

    override fun createPresenter() = FavouritePresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_favourites, container, false)
        binding = FragmentFavouritesBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.toolbar?.title?.setText(R.string.favourites_title)
        binding?.toolbar?.backButton?.visibility = View.VISIBLE
        binding?.toolbar?.backButton?.setOnClickListener(ClickDispatcher(this, 8))
        binding?.favouriteList?.layoutManager = LinearLayoutManager(context)
        binding?.favouriteList?.adapter = FavouriteAdapter(this)
        // The first load; later loads come from onFavouriteChanged.
        presenter.getFavourites()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun showFavourites(favourites: List<*>?) {
        this.favourites.clear()
        // Example: a reply of one section holding two products in bannerList, plus one plain
        // product, gives three rows. Entries that are not StoreProductsItem are dropped. A null
        // reply leaves the list empty and shows the empty text.
        favourites?.filterIsInstance<StoreProductsItem>()?.forEach { item ->
            // The server groups the products in sections; a section (no product id) holds them in bannerList.
            if (item.productId == null) item.bannerList?.let { this.favourites.addAll(it) } else this.favourites.add(item)
        }
        binding?.favouriteList?.adapter?.notifyDataSetChanged()
        binding?.emptyText?.visibility = if (this.favourites.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onFavouriteChanged(response: Any?) {
        presenter.getFavourites()
    }

    override fun showError(message: String?) {
        Util.showMessage(context, message)
    }

    private fun remove(item: StoreProductsItem) {
        val location = PrefUtils.getCurrentLocation()
        // The flag is the literal false, so this path only removes. The product id and
        // StoreConfig's vendor id name the product, and the saved location goes along.
        presenter.toggleFavourite(item.productId, StoreConfig.get().vendorId, false, location.latitude, location.longitude)
    }

    private class FavouriteAdapter(private val fragment: FavoritesFragment) :
        RecyclerView.Adapter<FavouriteAdapter.Holder>() {

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.favourite_name)!!
            val remove: TextView = view.findViewById(R.id.favourite_remove)!!
        }

        override fun getItemCount() = fragment.favourites.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_favourite, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = fragment.favourites[position]
            holder.name.text = item.name
            // The listener captures this row's item, not its position, so a tap removes the
            // product that was bound even if the list changes first.
            holder.remove.setOnClickListener { fragment.remove(item) }
        }
    }
}
