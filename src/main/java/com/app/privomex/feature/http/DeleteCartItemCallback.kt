package com.app.foodmandu.feature.http

import com.app.foodmandu.mvpArch.feature.shared.adapter.cartItem.ItemDismissCallback

/**
 * Answer of deleting one cart line on the server: the swiped row is removed once the server
 * agrees; otherwise the progress dialog closes and the reason is shown.
 */
class DeleteCartItemCallback(dismissCallback: ItemDismissCallback) :
    CartDeleteResponseHandler({ dismissCallback.onSuccess() })
