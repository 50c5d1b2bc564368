/*
 * Starts the location screen's two requests by handing PresenterTask actions of kinds 8 and 9 to
 * ifViewAttached, with the coordinates, or the activity and listener, as arguments.
 * HomeCategoryTask is the step that stores a fetched home layout. It needs a BaseMvpActivity host,
 * runs TaskRunnable on a background executor and reports to a HomePageLayoutCallback.
 */
package com.app.foodmandu.mvpArch.feature.preferredLocation

import androidx.fragment.app.FragmentActivity
import app.api.task.PresenterTask
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.http.HomeCategoriesHttpService
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.response.homePageLayout.HomePageLayoutResponse
import com.app.foodmandu.mvpArch.feature.orderHistory.TaskRunnable
import com.app.foodmandu.mvpArch.feature.splashScreen.HomePageLayoutCallback
import java.util.concurrent.Executors

/**
 * Presenter of the location screen: the restaurants serving the chosen place, and the home layout
 * the main screen opens with.
 */
class PreferredLocationPresenter : BasePresenter<PreferredLocationView>() {

    val preferredLocationInteractor = PreferredLocationInteractor()

    /** What serves [latitude], [longitude] (PresenterTask kind 8). */
    fun getServingRestaurant(latitude: String, longitude: String) {
        ifViewAttached(PresenterTask(this, 8, latitude, longitude))
    }

    /** Fetches and stores the home layout (PresenterTask kind 9); [listener] hears when it is stored. */
    fun getHomePageLayout(activity: PreferredLocationActivity, listener: HomeCategoriesHttpService.HomeCategoriesListener) {
        ifViewAttached(PresenterTask(this, 9, activity, listener))
    }

    /**
     * Writes a home layout answer to the local tables off the main thread (TaskRunnable type 10),
     * then tells [callback] on the main thread.
     */
    class HomeCategoryTask(
        private val activity: FragmentActivity?,
        private val callback: HomePageLayoutCallback
    ) {
        fun execute(vararg responses: HomePageLayoutResponse?) {
            val host = activity as? BaseMvpActivity<*, *>
            // A null activity, or one that is not a BaseMvpActivity, gets result 0 at once on the
            // calling thread, and nothing is written.
            if (host == null) {
                callback.onResult(0, "The screen is gone")
                return
            }
            // A new single-thread executor is made for each call. Only the first response is
            // passed on, and null is passed when none is given.
            Executors.newSingleThreadExecutor().execute(
                TaskRunnable(responses.firstOrNull(), null, host, callback)
            )
        }
    }
}
