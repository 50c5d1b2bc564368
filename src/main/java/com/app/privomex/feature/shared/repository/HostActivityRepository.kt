package com.app.foodmandu.feature.shared.repository

import android.content.Context
import app.core.shared.VendorDetailFetcher
import app.privomex.tasks.EmitterAction
import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.mvpArch.feature.repository.responseBody
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Repository of the universal-search host: the suggestions typed into its search box come from a
 * tagged GET, so a newer query cancels the one still pending.
 */
class HostActivityRepository : BaseRepository() {

    /**
     * Handler of one tagged suggestion GET; it settles the Single that asked for it.
     */
    interface GetWithTagEmitter : GetWithTagCallback

    /**
     * The suggestions (List of SuggestCategoryModel) that [url] answers; nothing is sent until the
     * returned Single is subscribed.
     */
    fun getWithTag(context: Context, url: String): Single<Any> =
        SingleCreate(VendorDetailFetcher(context, url))

    /** The app info for [token]; its answer is stored by the host before the config is read. */
    fun fetch(token: String, disposables: CompositeDisposable?): Single<Any> =
        responseBody(defaultApi.getAppInfo(token), disposables)

    /** The store configuration kept in the local tables (StoreConfig). */
    fun fetchData(): Single<Any> = SingleCreate(EmitterAction(13))
}
