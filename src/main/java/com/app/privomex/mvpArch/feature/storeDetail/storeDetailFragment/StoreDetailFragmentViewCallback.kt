package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment

/**
 * The older store tab's answer to its category request (StoreDetailLoadAction kind 3): via 11 shows
 * the categories, 12 the error; the branches are those of StoreDetailViewCallback.
 */
class StoreDetailFragmentViewCallback(originator: StoreDetailFragmentView, via: Int) :
    StoreDetailViewCallback(originator, via)
