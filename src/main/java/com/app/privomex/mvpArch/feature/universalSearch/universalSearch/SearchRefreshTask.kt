/*
 * Runs one of three actions on the universal search screen, chosen by mode. Mode 0 fills the
 * location tab texts from the saved address and highlights the label and icon of the saved sort
 * choice. Mode 1 reruns the search with the trimmed input. Any other mode starts a first-page
 * search: vendors go through a vendor search task built from location and sort settings, and items
 * go through a presenter task. Both search paths store the trimmed query on the activity and reset
 * its page counter to 1 before sending.
 */
package com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch

import android.graphics.drawable.Drawable
import android.view.View
import app.api.task.PresenterTask
import com.app.foodmandu.enums.SortByType
import com.app.foodmandu.util.LocationPreference

class SearchRefreshTask(private val activity: UniversalSearchActivity, private val mode: Int) : Runnable {
    override fun run() {
        val activity = activity
        when (mode) {
            0 -> {
                val drawable: Drawable
                // With no saved address the item tab text is hidden rather than emptied, while the
                // vendor tab text switches to a prompt to set the location.
                if (LocationPreference.address != null) {
                    activity.itemTabText!!.text = LocationPreference.address?.address1
                } else {
                    activity.itemTabText!!.visibility = View.GONE
                }
                activity.vendorTabText!!.text = if (LocationPreference.address != null) "Change" else "Set Location"
                // Each branch calls updateTextColors before colouring the chosen sort's label or
                // icon, so the colour set afterwards is the one that stays.
                if (LocationPreference.sortBy == null) {
                    activity.updateTextColors()
                    activity.relevanceLabel!!.setTextColor(activity.getColor(com.app.foodmandu.R.color.sort_label_selected))
                    drawable = activity.getDrawable(com.app.foodmandu.R.drawable.ic_sort_relevance_selected)!!
                    activity.binding?.sortTools?.filterIcon?.setImageDrawable(drawable)
                    // The tint is applied to the same drawable object already placed in the image
                    // view, so the view shows the tinted icon.
                    drawable.setTint(activity.getColor(com.app.foodmandu.R.color.sort_label_selected))
                } else {
                    when (LocationPreference.sortBy!!) {
                        SortByType.Relevance -> {
                            activity.updateTextColors()
                            drawable = activity.getDrawable(com.app.foodmandu.R.drawable.ic_sort_relevance_selected)!!
                            activity.binding?.sortTools?.filterIcon?.setImageDrawable(drawable)
                            drawable.setTint(activity.getColor(com.app.foodmandu.R.color.sort_label_selected))
                        }
                        SortByType.Distance -> {
                            activity.updateTextColors()
                            activity.distanceLabel!!.setTextColor(activity.getColor(com.app.foodmandu.R.color.sort_label_selected))
                            activity.favouriteIcon!!.setImageResource(com.app.foodmandu.R.drawable.ic_sort_distance_selected)
                        }
                        SortByType.Favourites -> {
                            activity.updateTextColors()
                            activity.favouritesLabel!!.setTextColor(activity.getColor(com.app.foodmandu.R.color.sort_label_selected))
                            drawable = activity.getDrawable(com.app.foodmandu.R.drawable.ic_sort_favourites_selected)!!
                            activity.distanceIcon!!.setImageDrawable(drawable)
                            drawable.setTint(activity.getColor(com.app.foodmandu.R.color.sort_label_selected))
                        }
                        SortByType.Vendors -> {
                            activity.updateTextColors()
                            activity.vendorsLabel!!.setTextColor(activity.getColor(com.app.foodmandu.R.color.sort_label_selected))
                        }
                        else -> {
                        }
                    }
                }
            }
            // Empty or missing input becomes an empty string, so the search call always receives a
            // non-null query.
            1 -> activity.executeSearch(activity.binding?.toolbar?.searchInput?.text?.toString()?.trim().orEmpty(), true)
            else -> {
                val query = activity.binding?.toolbar?.searchInput?.text?.toString()?.trim().orEmpty()
                if (activity.vendorTab!!.isSelected) {
                    activity.searchQuery = query
                    // A non-empty suggestion query makes the activity cycle its sort order before
                    // the sort type below is set from preferences.
                    if (activity.suggestionQuery.length > 0) {
                        activity.cycleSortOrder()
                    }
                    // Every new vendor search starts from page 1, so later page loads count on
                    // from a fresh start.
                    activity.vendorPage = 1
                    // Coordinates are copied only when an address is saved; otherwise the activity
                    // keeps the latitude and longitude it already holds.
                    if (LocationPreference.address != null) {
                        activity.latitude = LocationPreference.latitude
                        activity.longitude = LocationPreference.longitude
                    }
                    // The saved sort choice maps to a numeric sort type: none gives 4, distance 0,
                    // favourites 1, and vendors 3 or 2 depending on whether vendors come first;
                    // relevance leaves the previous value in place.
                    if (LocationPreference.sortBy == null) {
                        activity.sortType = 4
                    } else {
                        when (LocationPreference.sortBy!!) {
                            SortByType.Distance -> activity.sortType = 0
                            SortByType.Vendors -> activity.sortType = if (LocationPreference.vendorsFirst) 3 else 2
                            SortByType.Favourites -> activity.sortType = 1
                            else -> {
                            }
                        }
                    }
                    // The task runs only if the presenter still has its view attached, and it
                    // carries the query, page, coordinates, sort type, trigger and closed-vendor
                    // filter.
                    activity.presenter.ifViewAttached(VendorSearchTask(presenter =
                    activity.presenter, searchQuery =
                    query, vendorPage =
                    activity.vendorPage, locationLat =
                    activity.latitude, locationLng =
                    activity.longitude, sortType =
                    activity.sortType, interactionMode =
                    activity.searchTrigger, filterOpenVendors =
                    activity.hideClosedVendors,
                    activity.self
                    ))
                } else {
                    activity.searchQuery = query
                    val q = activity.searchQuery
                    activity.itemPage = 1
                    // An item request is only sent when the trimmed query is not empty.
                    if (q != "") {
                        activity.presenter.ifViewAttached(PresenterTask(
                        activity.presenter,
                        10,
                        query as Any?,
                        activity.itemPage
                        ))
                    }
                }
            }
        }
    }
}
