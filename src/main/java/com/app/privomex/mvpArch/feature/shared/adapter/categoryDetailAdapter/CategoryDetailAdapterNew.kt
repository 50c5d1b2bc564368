/*
 * Drives a vendor list that can end with a loading row. Null entries get a plain ProgressBar
 * holder, and the others get a CategoryDetailViewHolder. That holder's click listeners are set
 * once, at creation, and look the vendor up by its current position. Favouriting goes through
 * toggleFavourite, which checks network and login and then gets a token. It sends the add or
 * remove request on an IO thread and handles the reply on the main thread. The heart is not
 * redrawn there: it changes when the screen receives the FavouriteVendorEvent and calls
 * updateFavourite. The request joins the caller's disposables, so disposing them cancels it.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter.categoryDetailAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.databinding.ItemCategoryDetailBinding
import com.app.foodmandu.feature.shared.repository.RestaurantRepository
import com.app.foodmandu.model.HomeSubCategoryDTO
import com.app.foodmandu.model.event.FavouriteVendorEvent
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.CategoryDetailViewHolder
import com.app.foodmandu.network.TokenUtil
import com.app.foodmandu.util.Util
import com.synevik.library.ui.screens.chats_list.ActionDispatcher
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * A list of vendors (search results, category lists). A null entry at the end is the "loading
 * more" row. A tap opens the vendor; the heart adds or removes the vendor as a favourite (login
 * needed) and, once the server agrees, a FavouriteVendorEvent tells the screens.
 */
class CategoryDetailAdapterNew(
    private val context: Context,
    private val vendors: List<HomeSubCategoryDTO?>,
    private val onVendorClickListener: OnVendorClickListener,
    // Home lists show no heart; search results do.
    private val isFromHome: Boolean,
    private val onLoginRequiredListener: OnLoginRequiredListener,
    private val disposables: CompositeDisposable?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** A vendor row was tapped. */
    interface OnVendorClickListener {
        /**
         * Receives the vendor together with its adapter position as read at tap time.
         */
        fun onVendorClicked(vendor: HomeSubCategoryDTO, position: Int)
    }

    /** A tap that needs a signed-in user came from a guest. */
    interface OnLoginRequiredListener {
        fun onLoginRequired()
    }

    /**
     * One repository per adapter, used only for the favourite request.
     */
    private val repository = RestaurantRepository()

    private class LoadingViewHolder(view: ProgressBar) : RecyclerView.ViewHolder(view)

    /**
     * Any null entry is drawn as a loading row, not only the last one. getOrNull also makes an
     * out-of-range position a loading row.
     */
    override fun getItemViewType(position: Int): Int = if (vendors.getOrNull(position) == null) TYPE_LOADING else TYPE_VENDOR

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_LOADING) {
            val progress = ProgressBar(parent.context)
            progress.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return LoadingViewHolder(progress)
        }
        val holder = CategoryDetailViewHolder(ItemCategoryDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        holder.binding.vendorLayout.setOnClickListener {
            val position = holder.bindingAdapterPosition
            // Both listeners look the vendor up at tap time; a -1 position or a loading row
            // returns without doing anything.
            val vendor = vendors.getOrNull(position) ?: return@setOnClickListener
            onVendorClickListener.onVendorClicked(vendor, position)
        }
        holder.binding.favouriteIcon.setOnClickListener {
            val position = holder.bindingAdapterPosition
            val vendor = vendors.getOrNull(position) ?: return@setOnClickListener
            toggleFavourite(vendor, position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading rows have no vendor and bind nothing.
        val vendor = vendors.getOrNull(position) ?: return
        (holder as? CategoryDetailViewHolder)?.bind(vendor, !isFromHome)
    }

    override fun getItemCount(): Int = vendors.size

    /** Shows a vendor's new favourite state, as a FavouriteVendorEvent reports it. */
    fun updateFavourite(fav: Boolean?, position: Int?) {
        // A null position, a row that no longer exists and a loading row are all ignored. Only
        // true marks the vendor as a favourite; false and null both clear it.
        val index = position ?: return
        val vendor = vendors.getOrNull(index) ?: return
        vendor.isFavouriteInt = fav == true
        notifyItemChanged(index)
    }

    private fun toggleFavourite(vendor: HomeSubCategoryDTO, position: Int) {
        // Without network the tap is dropped with no message.
        if (!Util.isNetworkAvailable(context)) return
        if (!Util.isLoggedIn()) {
            onLoginRequiredListener.onLoginRequired()
            return
        }
        // The request asks for the opposite of the current state: true sends "Remove", and false
        // or null sends "Add".
        val add = vendor.isFavouriteInt != true
        @Suppress("UNCHECKED_CAST")
        val request = TokenUtil.createTokenSingle(context)
            .flatMap { token ->
                repository.makeVendorFavouriteUnFavourite(token as String, vendor.vendorId.toString(), if (add) "Add" else "Remove", disposables)
                    as SingleSource<Any>
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                // The heart changes only when the server says so.
                if ((response as? GeneralSuccessResponse)?.msgType == "SUCCESS") {
                    // The event carries the vendor id, the requested state and the row position
                    // captured when the heart was tapped.
                    EventBus.getDefault().post(FavouriteVendorEvent(vendor.vendorId, add, position))
                }
                // ActionDispatcher kind 25 gets every reply, successful or not; a reply that is
                // not a GeneralSuccessResponse is passed as null.
                ActionDispatcher(this, 25).invoke(response as? GeneralSuccessResponse)
            }, { it.printStackTrace() })
        // When disposables is null, the subscription is not tracked here.
        disposables?.add(request)
    }

    companion object {
        private const val TYPE_VENDOR = 0
        private const val TYPE_LOADING = 1
    }
}
