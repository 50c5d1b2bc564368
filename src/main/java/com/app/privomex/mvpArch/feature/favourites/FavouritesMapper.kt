/*
 * A function object that builds the next request from the session token in a token-first chain.
 * The private constructor keeps every argument in shared fields, which the two public constructors
 * fill per kind. For kind 0, itemId is the product, secondId the store and flag the add or remove
 * choice. For kinds 1 and 2, itemId is the category, filters and storeSlug go along, and flag is
 * selectDefault. invoke casts the presenter back to the type its kind needs, so a wrong pairing
 * fails there.
 */
package com.app.foodmandu.mvpArch.feature.favourites

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.mvpArch.feature.repository.responseBody
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDataLoader
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailRevampPresenter
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailRevampFragmentPresenter
import com.app.foodmandu.util.extensions.RequestBodyExtensionKt
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Turns a token into a request; [kind] picks which: 0 adds or removes a favourite product, 1 and 2
 * load a store category (for the store screen's presenter and for its fragment's presenter).
 */
class FavouritesMapper private constructor(
    private val kind: Int,
    private val presenter: BasePresenter<*>,
    private val itemId: Int?,
    private val secondId: Int?,
    private val storeSlug: String?,
    private val filters: ArrayList<*>?,
    private val flag: Boolean
) : (Any?) -> Any? {

    /** Kind 0: product [productId] of store [vendorId], added when [isFavourite]. */
    constructor(
        presenter: FavouritePresenter,
        productId: Int?,
        vendorId: Int?,
        isFavourite: Boolean,
        latitude: Double?,
        longitude: Double?
    ) : this(0, presenter, productId, vendorId, null, null, isFavourite)

    /**
     * Kinds 1 and 2: the category [catId] with the sort code [storeSlug]; the request carries the
     * token (in StoreDataLoader's address slot), so a user's favourites category has its products.
     */
    constructor(
        presenter: BasePresenter<*>,
        catId: Int?,
        addressId: Int?,
        storeSlug: String?,
        filters: ArrayList<*>?,
        selectDefault: Boolean,
        kind: Int
    ) : this(kind, presenter, catId, addressId, storeSlug, filters, selectDefault)

    override fun invoke(token: Any?): Any? {
        // The token must be a String; null or any other value throws a ClassCastException.
        val auth = token as String
        return when (kind) {
            0 -> {
                val favourites = presenter as FavouritePresenter
                // Example: productId 12, vendorId 3 and isFavourite true give FavouriteItem("3",
                // "12", "Add"), store first and then product. A null id becomes a null string.
                val item = FavouriteItem(secondId?.toString(), itemId?.toString(), if (flag) "Add" else "Remove")
                val repository = favourites.interactor.repository
                // Returns what responseBody builds from the API call and the presenter's
                // disposables, so the chain continues with it.
                repository.responseBody(
                    repository.defaultApi.makeFoodFavouriteUnFavourite(auth, RequestBodyExtensionKt.toRequestBody(item)),
                    favourites.disposables
                )
            }
            1 -> {
                val store = presenter as StoreDetailRevampPresenter
                // With no interactor or no repository, the mapper returns null instead of a
                // request.
                val repository = store.storeDetailInteractor?.storeRepository ?: return null
                SingleCreate(StoreDataLoader(filters, repository, storeSlug, itemId, auth, flag, store.disposables))
            }
            else -> {
                // Both store kinds build the same loader. They differ only in which presenter
                // supplies the repository and the disposables.
                val store = presenter as StoreDetailRevampFragmentPresenter
                val repository = store.interactor?.storeRepository ?: return null
                SingleCreate(StoreDataLoader(filters, repository, storeSlug, itemId, auth, flag, store.disposables))
            }
        }
    }
}
