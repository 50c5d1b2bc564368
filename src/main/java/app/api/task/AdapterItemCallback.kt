/*
 * Bundles many unrelated callbacks into one function object that picks its behaviour by the
 * integer tag fixed at construction and casts both the captured value and the argument to the
 * types that branch expects. Most branches start a cart, profile, location, account or search
 * request through a presenter's interactor, passing the presenter's compositeDisposable so the
 * request is tied to it. Other branches update Compose or view-model state, format a font
 * variation setting, build image cache keys, forward errors, or compare message ids. The caller
 * must pair each tag with a captured object of the matching type, or invoke fails with a
 * ClassCastException.
 */
package app.api.task

import android.util.Log
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.unit.Density
import androidx.work.CartItemViewAction
import coil3.Image
import coil3.transform.Transformation
import com.app.foodmandu.model.AgeRange
import com.app.foodmandu.model.CartItem
import com.app.foodmandu.mvpArch.feature.age_restriction.AgeRangeBottomSheetFragment
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.`CartCheckoutFragment$getHomePageData$1`
import com.app.foodmandu.mvpArch.feature.cart.cartFragment.CartFragment
import com.app.foodmandu.mvpArch.feature.cart.cartFragment.CartFragmentPresenter
import com.app.foodmandu.mvpArch.feature.customLocation.DirectionMapFragment
import com.app.foodmandu.mvpArch.feature.customLocation.DirectionMapPresenter
import com.app.foodmandu.mvpArch.feature.preferredLocation.PreferredLocationPresenter
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailPresenter
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailRevampPresenter
import com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch.UniversalSearchPresenter
import com.app.foodmandu.mvpArch.feature.updateProfile.UpdateProfileFragment
import com.app.foodmandu.mvpArch.feature.updateProfile.UpdateProfilePresenter
import com.app.foodmandu.mvpArch.feature.updateProfile.deleteAccount.DeleteAccountPresenter
import com.app.foodmandu.util.Util
import com.synevik.library.repository.models.socket.new_api.MessagesSocketDeleted
import com.synevik.library.ui.models.messages.MessageModel
import com.synevik.library.ui.models.messages.MessagePart
import io.reactivex.internal.operators.single.SingleCreate
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.roundToInt
import com.app.foodmandu.mvpArch.feature.preferredLocation.PreferredLocationActivity
import emitters.DisposableSingleOnSubscribe
import sources.RepositorySingleOnSubscribe

/**
 * Function object whose captured value and tag are both fixed at construction, so one instance
 * always runs the same branch of invoke.
 */
class AdapterItemCallback(
    @JvmField val captured: Any?,
    @JvmField val tag: Int
) : (Any?) -> Any? {

    /**
     * Only shape is stored, as the captured value, with tag 4, so invoke on such an instance goes
     * to the tag 4 branch.
     */
    constructor(distanceFraction: Float, elevation: Float, shape: Shape) : this(shape, 4)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // The result type depends on the branch: Unit, a String, a Boolean, a SingleCreate, or
        // whatever the called repository or interactor returns.
        return when (tag) {
            0 -> {
                val presenter = captured as RestaurantDetailPresenter
                val token = p1 as String
                // The token becomes the cart request's argument, and the result of
                // fetchShoppingCart is returned unchanged.
                presenter.shoppingCartInteractor.shoppingCartRepository
                    .fetchShoppingCart(token, presenter.compositeDisposable)
            }
            // A null argument clears the stored coordinates; Unit is returned so the branch has a
            // defined result.
            3 -> {
                (captured as MutableState<LayoutCoordinates?>).value = p1 as LayoutCoordinates?
                Unit
            }
            // Any invoke with tag 4 throws, whatever the argument.
            4 -> throw NullPointerException()
            7 -> {
                val density = captured as Density
                val setting = p1 as FontVariation.Setting
                "'" + setting.axisName + "' " + setting.toVariationValue(density)
            }
            9 -> throw NotImplementedError()
            10 -> {
                // The argument is ignored; the captured lambda's result is returned.
                val function = captured as () -> Any?
                function.invoke()
            }
            11 -> {
                (captured as `CartCheckoutFragment$getHomePageData$1`).onError((p1 as Throwable).localizedMessage)
                Unit
            }
            12 -> {
                val fragment = captured as UpdateProfileFragment
                val presenter = fragment.presenter as UpdateProfilePresenter
                // When binding or the field is null, toString yields the text null rather than an
                // empty string, and that text is what gets sent.
                val firstName = fragment.binding?.etFirstName?.text.toString().trim()
                val lastName = fragment.binding?.etLastName?.text.toString().trim()
                val phoneNumber = fragment.binding?.etPhoneNumber?.text.toString().trim()
                // The update task, with tag 1, is handed to ifViewAttached together with the
                // trimmed field values.
                presenter.ifViewAttached(ApiSingleTask(firstName, lastName, phoneNumber, presenter, 1))
                Unit
            }
            13 -> {
                val presenter = captured as UpdateProfilePresenter
                val token = p1 as String
                val interactor = presenter.updateProfileInteractor
                val disposable = presenter.compositeDisposable
                val repository = interactor.updateProfileRepository
                // SingleCreate produces a Single that does no work until it is subscribed to; each
                // subscription runs the tag 5 source with this token.
                SingleCreate(RepositorySingleOnSubscribe(repository, 5, token, disposable))
            }
            14 -> {
                val fragment = captured as CartFragment
                val productId = p1 as Int?
                fragment.refreshCartView()
                if (Util.isNetworkAvailable()) {
                    // A null product id skips the lookup, and no request is made when no cart item
                    // matches.
                    val cart = productId?.let { CartItem.getCartByProductId(it) }
                    if (cart != null) {
                        val presenter = fragment.presenter as CartFragmentPresenter
                        // This is null when totalCountText is null, and that null count is passed
                        // into the action.
                        val totalCount = fragment.totalCountText?.toInt()
                        presenter.ifViewAttached(
                            CartItemViewAction(
                                presenter,
                                cart.shoppingCartItemId,
                                totalCount,
                                cart.shoppingCartId,
                                cart.productId,
                                2
                            )
                        )
                    }
                }
                Unit
            }
            15 -> {
                val presenter = captured as CartFragmentPresenter
                val token = p1 as String
                // When the interactor is null, the branch returns null and no fetch is made.
                presenter.shoppingCartInteractor?.let {
                    it.shoppingCartRepository.fetchShoppingCart(token, presenter.compositeDisposable)
                }
            }
            16 -> {
                val presenter = captured as DeleteAccountPresenter
                val token = p1 as String
                val interactor = presenter.deleteAccountInteractor
                val disposable = presenter.compositeDisposable
                val repository = interactor.deleteAccountRepository
                // Same deferred pattern as tag 13, but the task is built with tag 25 for the
                // delete-account repository.
                SingleCreate(PresenterTask(repository, 25, token, disposable))
            }
            18 -> {
                val image = captured as Image
                image
            }
            19 -> {
                val counter = captured as Ref.IntRef
                val transformation = p1 as Transformation
                "${counter.element++}:${transformation.cacheKey}"
            }
            20 -> {
                val fragment = captured as AgeRangeBottomSheetFragment
                val selectedRange = p1 as AgeRange
                // The fragment's own flag and selection are set before the view-model state
                // changes.
                fragment.isUser18Plus = true
                fragment.selectedAgeRange = selectedRange
                val viewModel = fragment.viewModel
                val state = viewModel.mutableState
                // compareAndSet succeeds only if the state still holds the value read; otherwise
                // the loop re-reads and retries, so a concurrent update is not overwritten.
                while (true) {
                    val value = state.value
                    val newState = value.copy(
                        selectedAgeRange = selectedRange,
                    )
                    if (state.compareAndSet(value, newState)) break
                }
                Unit
            }
            21 -> {
                val fragment = captured as DirectionMapFragment
                val position = p1 as Int
                fragment.cities?.let { items ->
                    items.forEach { location ->
                        if (location?.isSelected == true) {
                            location.isSelected = false
                        }
                    }
                    // A position outside the list throws IndexOutOfBoundsException; a null entry
                    // at that position is left unselected.
                    items[position]
                        ?.apply {
                            isSelected = true
                        }
                }
                // The whole list is redrawn because both the old and the new selected rows may
                // have changed.
                fragment.binding
                    ?.rvCities
                    ?.adapter
                    ?.notifyDataSetChanged()
                Unit
            }
            22 -> {
                val presenter = captured as DirectionMapPresenter
                val interactor = presenter.directionMapInteractor
                val disposable = presenter.compositeDisposable
                val repository = interactor.directionMapRepository
                // No token is involved here; the deferred source is built from the repository and
                // the disposable with tag 27.
                SingleCreate(DisposableSingleOnSubscribe(repository, disposable, 27))
            }
            23 -> {
                (captured as PreferredLocationActivity.HomeLayoutListener)
                    .onError((p1 as Throwable).localizedMessage)
                Unit
            }
            24 -> {
                val presenter = captured as PreferredLocationPresenter
                val token = p1 as String
                val interactor = presenter.preferredLocationInteractor
                val disposable = presenter.compositeDisposable
                // The token and disposable go straight to the repository, and its result is
                // returned unchanged.
                interactor.preferredLocationRepository.fetchPreferredLocations(token, disposable)
            }
            25 -> {
                val presenter = captured as StoreDetailRevampPresenter
                val token = p1 as String
                // Same null-interactor behaviour as tag 15: it returns null and makes no fetch.
                presenter.shoppingCartInteractor?.let {
                    it.shoppingCartRepository.fetchShoppingCart(token, presenter.compositeDisposable)
                }
            }
            26 -> {
                val presenter = captured as UniversalSearchPresenter
                val query = p1 as String
                // The query string is passed through unchanged, together with the presenter's
                // disposable.
                presenter.searchInteractor.search(query, presenter.compositeDisposable)
            }
            28 -> {
                val image = captured as MessagePart.Image
                val filePart = p1 as MessagePart.File
                // The branch returns true when the image part and the file part point to the same
                // URL.
                image.url == filePart.data.url
            }
            else -> {
                // Every tag without its own branch, such as 1, 2 or 27, lands here and expects a
                // MessagesSocketDeleted.
                val deleted = captured as MessagesSocketDeleted
                val model = p1 as MessageModel
                // The branch returns true when the message model's id matches the deleted
                // message's id.
                model.id == deleted.messageId
            }
        }
    }
}
