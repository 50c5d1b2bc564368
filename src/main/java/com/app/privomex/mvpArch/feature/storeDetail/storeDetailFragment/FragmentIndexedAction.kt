package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment

/**
 * The Rx mapper and consumer of the store tab's cart-removal and category requests
 * (StoreDetailLoadAction kinds 4 and 5): the same routing as StoreDetailDispatcher, by kind (9 and
 * 12 map the token to the request, 10 and 13 take the result, 11 and 14 the error).
 */
class FragmentIndexedAction(function: Function1<*, *>, kind: Int) : StoreDetailDispatcher(function, kind)
