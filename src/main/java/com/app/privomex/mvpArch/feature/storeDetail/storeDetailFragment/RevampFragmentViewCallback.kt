package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment

/**
 * A failed store-tab request (StoreDetailLoadAction kinds 4 and 5): kinds 5 and 6 end the loading
 * state and show the error's message, as StoreDetailErrorHandler does.
 */
class RevampFragmentViewCallback(view: StoreDetailRevampFragmentView, kind: Int) :
    StoreDetailErrorHandler(view, kind)
