/*
 * Routes a paged search outcome to the view by mode: mode 0 shows a page of restaurant results and
 * any other mode reports the failure, with both hiding the loading state first.
 */
package com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch

import com.app.foodmandu.model.RestaurantSearchDTO

class SearchPageCallback(private val view: UniversalSearchView, private val page: Int?, private val mode: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val p1 = (p1 as List<RestaurantSearchDTO>?)
                view.hideLoading2()
                view.showResultsPage(page!!, p1!!)
            }
            else -> {
                p1 as Throwable
                view.hideLoading2()
                // The error page steps back one, so a failure on page 3 reports page 2 while page
                // 1 stays 1; a missing message becomes an empty string.
                view.showPageError(if (page!! > 1) page - 1 else page, p1.localizedMessage ?:
                "")
            }
        }
    }
}
