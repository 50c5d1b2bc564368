package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment

/**
 * The Rx mapper and consumer of the older store tab's category request (StoreDetailLoadAction kind
 * 3): the same routing as StoreDetailRevampCallback, by via (18 maps the token to the request, 19
 * and 20 hand the result or error to the tab's view callback).
 */
class FragmentCallbackDispatcher(targetRef: Any, via: Int) : StoreDetailRevampCallback(targetRef, via)
