/*
 * Presents the home tab. Each load method queues a task object through ifViewAttached, and the
 * request builders below return SingleSources built from a token. The getStored methods read the
 * ActiveAndroid tables directly and return an empty list when a query yields null, so the fragment
 * can redraw without any network answer. The interactor is reachable under three names that all
 * hold one instance.
 */
package com.app.foodmandu.feature.bottomNav.home

import android.content.Context
import android.location.Location
import app.privomex.wiring.HomeRefreshAction
import androidx.fragment.app.FragmentActivity
import app.api.task.PresenterTask
import app.api.task.TaskDispatcher
import app.startup.AppInfoDispatcher
import com.activeandroid.query.Select
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.HomeCategoryItems
import com.app.foodmandu.model.ReferenceItem
import com.app.foodmandu.model.ResItemSlider
import com.app.foodmandu.model.request.LogAction
import com.app.foodmandu.model.listener.CategoryItem
import com.app.foodmandu.mvpArch.feature.customLocation.HomeOrDeleteAccountViewAction
import com.app.foodmandu.mvpArch.feature.repository.responseBody
import io.reactivex.SingleSource
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Presenter of the home tab. The sections come from the local tables that the home layout is
 * written to; the layout, active orders, banners and city status come from the server.
 */
class HomePresenter : BasePresenter<HomeView>() {

    /**
     * One instance for the presenter's life; interactor and dataSource return this same object.
     */
    val homeInteractor = HomeInteractor()

    /** The interactor under the names the load actions read. */
    val interactor: HomeInteractor
        get() = homeInteractor
    @JvmField
    val dataSource: HomeInteractor = homeInteractor

    /** The app-update prompt is shown once per presenter. */
    var updateDialogShown = false

    /** The token single that the refresh actions chain on. */
    @Suppress("UNCHECKED_CAST")
    fun buildSingle(): SingleCreate<Any> = getTokenSingle() as SingleCreate<Any>

    /** Fetches the home layout and stores it; [listener] hears when it is stored. */
    fun getHomePageLayout(activity: FragmentActivity, listener: HomeFragment.HomeLayoutListener) {
        // If ifViewAttached does not run the task, the listener is never called and the loading
        // view that refresh showed stays visible.
        ifViewAttached(PresenterTask(this, 13, activity, listener))
    }

    /** Fetches the app info and stores it for the whole app (HomeRefreshAction mode 1). */
    fun getAppInfo(context: Context) {
        ifViewAttached(HomeRefreshAction(this, context, 1))
    }

    /** Whether the user's city is served (HomeRefreshAction mode 0, the stored place). */
    fun getCityStatus(context: Context) {
        // The fragment calls this only once a stored latitude of at least 1.0 exists.
        ifViewAttached(HomeRefreshAction(this, context, 0))
    }

    /** The user's orders still under way; [refresh] tells the view to replace what it shows. */
    fun getActiveOrders(refresh: Boolean) {
        ifViewAttached(HomeOrDeleteAccountViewAction(0, this, refresh))
    }

    /** Banners and dynamic content for [location]. */
    fun getHomeBanners(location: Location) {
        // The location goes to the task as passed, so the banners follow the place stored at the
        // time of the call.
        ifViewAttached(TaskDispatcher(this, location, 23))
    }

    /** Records a tap on a home item. */
    fun logClick(action: LogAction) {
        // Queued like the loads, so a tap is logged only if ifViewAttached runs the task.
        ifViewAttached(TaskDispatcher(this, action, 22))
    }

    /**
     * Builds the log request for token through AppInfoDispatcher and casts it unchecked to
     * SingleSource, so a wrong result type fails only where it is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun logUserBehaviour(token: String, logAction: LogAction?): SingleSource<Any> =
        AppInfoDispatcher(this, logAction, 26).invoke(token) as SingleSource<Any>

    /**
     * Builds the API call from the token and the coordinates, in that order, and hands it with the
     * presenter's disposables to responseBody, which returns the SingleSource.
     */
    fun getMediumHomeData(latitude: Double, longitude: Double, token: String): SingleSource<Any> =
        homeInteractor.repository.responseBody(
            homeInteractor.repository.defaultApi.getMediumHomeData(token, latitude, longitude), disposables
        )

    /** The signed-in user's orders under way (HomeFlatMapper kind 0). */
    fun getActiveOrdersRequest(token: String): SingleSource<Any> =
        homeInteractor.repository.responseBody(
            homeInteractor.repository.defaultApi.getActiveOrders(token), disposables
        )

    /** Whether the city at [location] is served (ApiSingleTask kind 8). */
    @Suppress("UNCHECKED_CAST")
    fun callCityStatus(token: String, location: Location?): SingleSource<Any> =
        AppInfoDispatcher(this, location, 27).invoke(token) as SingleSource<Any>

    /** The stored home sections in display order. */
    fun getStoredSections(): List<HomeCategoryItems> =
        Select().from(HomeCategoryItems::class.java).orderBy("displayOrder ASC").execute<HomeCategoryItems>()
            ?: emptyList()

    /** The stored items of one section in display order. */
    fun getStoredItems(section: HomeCategoryItems): List<ReferenceItem> =
        Select().from(ReferenceItem::class.java)
            .where("homeCategorydtoId = ?", section.id)
            .orderBy("displayOrder ASC")
            .execute<ReferenceItem>() ?: emptyList()

    /**
     * The stored banners of one section. A category's sliders share the HomeCategoryId column (with
     * a CategoryItem row id) but carry their link's action and type, which a section's never have.
     */
    fun getStoredSliders(section: HomeCategoryItems): List<ResItemSlider> =
        Select().from(ResItemSlider::class.java)
            .where("HomeCategoryId = ? AND action IS NULL AND type IS NULL", section.id)
            .execute<ResItemSlider>() ?: emptyList()

    /** The stored categories in display order. */
    fun getStoredCategories(): List<CategoryItem> =
        Select().from(CategoryItem::class.java).orderBy("displayOrder ASC").execute<CategoryItem>()
            ?: emptyList()
}
