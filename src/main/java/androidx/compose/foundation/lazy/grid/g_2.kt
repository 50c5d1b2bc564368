package androidx.compose.foundation.lazy.grid

import android.content.Context

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.foundation.text.DefaultCursorThickness
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.b0_2
import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue

import app.cart.actions.RequestAction

import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.model.CartItem
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.model.checkout.EsewaCheckoutData
import com.app.foodmandu.model.checkoutResponse.CheckoutResponse
import com.app.foodmandu.model.listener.CheckoutFinishListener
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutPresenter
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutView
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchPresenter
import com.app.foodmandu.util.Util

import io.reactivex.internal.operators.single.SingleCreate

import kotlin.jvm.internal.Ref

/**
 * One Function1 whose behaviour is chosen by kind: 0 to 3 each have a branch, and any other value
 * runs the search branch. Each branch casts the five slots back to fixed types, so the slot order
 * a constructor writes must match what its branch reads.
 */
class g_2(
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val quinary: Any?,
    val quaternary: Any?,
    val kind: Int
) : Function1<Any?, Any?> {

    /**
     * Puts onImeActionPerformed in quinary and editProcessor in quaternary, the slots branch 2
     * casts them from.
     */
    constructor(
        textFieldValue: TextFieldValue,
        adapter: AndroidLegacyPlatformTextInputServiceAdapter,
        imeOptions: ImeOptions,
        editProcessor: b0_2,
        onImeActionPerformed: Function1<*, *>
    ) : this(textFieldValue, adapter, imeOptions, onImeActionPerformed, editProcessor, 2)

    constructor(
        esewaCheckoutData: EsewaCheckoutData?,
        checkoutFinishListener: CheckoutFinishListener?,
        view: CartCheckoutView,
        context: Context,
        restaurantId: String?,
        presenter: CartCheckoutPresenter
    ) : this(esewaCheckoutData, checkoutFinishListener, view, context, restaurantId, 3)

    /**
     * Puts prefetchItems in secondary and completedCount in tertiary, the order branch 0 reads
     * them back in.
     */
    constructor(
        itemSizes: ArrayList<Int>?,
        completedCount: Ref.IntRef,
        prefetchItems: List<*>,
        onPrefetchFinished: Function1<*, *>?,
        i: Int,
        measureResult: LazyGridMeasureResult
    ) : this(itemSizes, prefetchItems, completedCount, onPrefetchFinished, measureResult, 0)

    override fun invoke(value: Any?): Any? {
        when (kind) {

            0 -> {
                @Suppress("UNCHECKED_CAST")
                val itemSizes = primary as MutableList<Int>?
                val completedCount = tertiary as Ref.IntRef
                val prefetchItems = secondary as List<*>
                @Suppress("UNCHECKED_CAST")
                val onPrefetchFinished = quinary as Function1<Any?, Unit>?
                val measureResult = quaternary as LazyGridMeasureResult

                val scope = value as LazyLayoutPrefetchState.PrefetchResultScope

                // Sum of the measured placeables along the grid's main axis
                var mainAxisSize = 0
                // Example: in a vertical grid, placeables 40 and 24 px high record 64. A
                // horizontal grid sums widths instead.
                for (index in 0 until scope.placeablesCount) {
                    mainAxisSize += if (measureResult.orientation == Orientation.Vertical) {
                        scope.getSize(index).height
                    } else {
                        scope.getSize(index).width
                    }
                }
                // With a null itemSizes, nothing is recorded and the finish callback never runs.
                itemSizes?.add(mainAxisSize)
                // completedCount is a mutable box, so every call sees earlier increments. The
                // callback fires only on a call where the count already equals prefetchItems.size.
                // Every earlier call just increments it.
                if (completedCount.element == prefetchItems.size) {
                    if (onPrefetchFinished != null && itemSizes != null) {
                        onPrefetchFinished.invoke(LazyGridPrefetchResultScopeImpl(itemSizes))
                    }
                } else {
                    completedCount.element++
                }
                return Unit
            }

            1 -> {
                val cursorAnimationState = primary as CursorAnimationState
                val transformedText = secondary as OffsetMapping
                val textFieldValue = tertiary as TextFieldValue
                val textFieldState = quinary as LegacyTextFieldState
                val cursorBrush = quaternary as Brush
                
                val drawScope = value as ContentDrawScope
                // Content is drawn first so the cursor line paints over the text.
                drawScope.drawContent()
                
                val alpha = cursorAnimationState.cursorAlpha
                // A fully transparent blink phase skips all cursor work.
                if (alpha != 0.0f) {
                    val offset = transformedText.b(textFieldValue.selection.start)
                    
                    val layoutResultProxy = textFieldState.layoutResult
                    // Without a layout result the cursor falls back to an empty rect at the
                    // origin.
                    val rect = if (layoutResultProxy != null) {
                        val textLayoutResult = layoutResultProxy.value
                        if (textLayoutResult != null) {
                            textLayoutResult.c(offset)
                        } else {
                            Rect(0.0f, 0.0f, 0.0f, 0.0f)
                        }
                    } else {
                        Rect(0.0f, 0.0f, 0.0f, 0.0f)
                    }
                    
                    // The stroke width is whole pixels and at least 1. For example, 2.75 px
                    // becomes 2 and 0.6 px becomes 1.
                    var dpPx = Math.floor(with(drawScope) { DefaultCursorThickness.toPx() }.toDouble()).toFloat()
                    if (dpPx < 1.0f) {
                        dpPx = 1.0f
                    }
                    
                    var halfDpPx = dpPx / 2
                    var xAligned = rect.left + halfDpPx
                    var endLimit = drawScope.size.width - halfDpPx
                    
                    // Clamps the line's centre so the whole stroke stays inside the width. The
                    // left clamp runs last, so it wins on a canvas narrower than the stroke.
                    if (xAligned > endLimit) {
                        xAligned = endLimit
                    }
                    if (xAligned < halfDpPx) {
                        xAligned = halfDpPx
                    }
                    
                    // Odd stroke widths sit on a half pixel, even ones on a whole pixel
                    if (dpPx.toInt() % 2 == 1) {
                        // Example: width 3 at x 11.8 moves to 11.5 and covers 10 to 13. Width 2 at
                        // 11.3 rounds to 11 and covers 10 to 12.
                        xAligned = Math.floor(xAligned.toDouble()).toFloat() + 0.5f
                    } else {
                        xAligned = Math.rint(xAligned.toDouble()).toFloat()
                    }
                    
                    drawScope.drawLine(cursorBrush, 
                        Offset(xAligned, rect.top), 
                        Offset(xAligned, rect.bottom), 
                        dpPx, 
                        alpha = alpha)
                }
                return Unit
            }

            2 -> {
                val textFieldValue = primary as TextFieldValue
                val adapter = secondary as AndroidLegacyPlatformTextInputServiceAdapter
                val imeOptions = tertiary as ImeOptions
                val editProcessor = quaternary as b0_2
                @Suppress("UNCHECKED_CAST")
                val onImeActionPerformed = quinary as Function1<Any?, Unit>
                
                val request = value as LegacyTextInputMethodRequest
                val node = adapter.a
                
                // Copies the field state into the request. When adapter.a is null, e, f and g are
                // set to null.
                request.h = textFieldValue
                request.i = imeOptions
                request.c = editProcessor
                request.d = onImeActionPerformed
                request.e = node?.a2()
                request.f = node?.o1()
                request.g = node?.viewConfiguration
                return Unit
            }

            3 -> {
                val esewaCheckoutData = primary as EsewaCheckoutData?
                val checkoutFinishListener = secondary as CheckoutFinishListener?
                val view = tertiary as CartCheckoutView
                val context = quinary as Context
                val restaurantId = quaternary as String?
                
                val response = value as CheckoutResponse
                try {
                    val msgType = response.getMsgType()
                    if (msgType.equals("ERROR", ignoreCase = true)) {
                        val msgText = response.getMsgText()
                        // A validate error on an eSewa checkout goes only to the listener.
                        // Progress is not hidden here, and with no listener nothing happens.
                        if (esewaCheckoutData != null && msgText == "CALLBACK_VALIDATE_ERROR") {
                            if (checkoutFinishListener != null) {
                                checkoutFinishListener.onEsewaCheckoutError(msgText)
                            }
                        } else {
                            view.hideProgress()
                            Util.showMessage(context, msgText)
                        }
                    } else {
                        if (restaurantId != null) {
                            // toInt throws on a non-numeric id. The catch below then only hides
                            // progress, so the cart is kept and no details are shown.
                            val id = restaurantId.toInt()
                            // Local food rows and the cart total count are cleared before the cart
                            // and its items are removed.
                            Food.deletAll(id)
                            if (context is BaseMvpActivity) {
                                context.updateCartTotalItem(0)
                            }
                            val shoppingCart = ShoppingCart.findByRestaurantId(restaurantId)
                            if (shoppingCart != null) {
                                // Items are deleted by the cart's id before the cart row itself,
                                // since the id comes from that row.
                                CartItem.deleteByShoppingCart(shoppingCart.getShoppingCartId())
                                ShoppingCart.deleteByRestaurantId(restaurantId)
                            }
                        }
                        
                        val recommendations = response.getRecommendations()
                        // Copies the recommendations, and null becomes an empty list.
                        val recList = recommendations?.let { ArrayList(it) } ?: ArrayList()

                        val checkoutRating = response.getStoreRating()
                        val txt1 = response.getMsgText1()
                        val txt2 = response.getMsgText()
                        val orderNum = response.getOrderNumber()
                        val orderStr = response.getOrderId().toString()
                        val isEventAvailable = response.isEventAvailable()
                        val eventUrl = response.getEventImageUrl()

                        // The listener is told before the view shows details. An exception from
                        // either one ends in the catch, which only hides progress.
                        if (checkoutFinishListener != null) {
                            checkoutFinishListener.onFinish()
                        }

                        view.showCheckoutDetails(
                            msgType, txt2, txt1, orderNum, orderStr, isEventAvailable, eventUrl, recList, checkoutRating
                        )
                    }
                } catch (e: Exception) {
                    e.message
                    view.hideProgress()
                }
                return Unit
            }

            else -> {
                val presenter = primary as StoreSearchPresenter
                val pageIndex = secondary as String?
                val delay = tertiary as Int?
                val pageSize = quinary as Int?
                val maxRetries = quaternary as Int?
                val token = value as String

                val interactor = presenter.interactor
                // Without an interactor this returns null instead of a Single.
                if (interactor == null) {
                    return null
                }
                // SingleCreate runs RequestAction only when subscribed, so no request starts here.
                return SingleCreate(
                    RequestAction(
                        interactor.repository, token, pageIndex, delay, pageSize, maxRetries, presenter.compositeDisposable
                    )
                )
            }
        }
    }
}
