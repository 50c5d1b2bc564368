package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment

/**
 * The store tab's answer to its category request (StoreDetailLoadAction kind 5): kind 2 shows the
 * categories and selects the first one (the second when selectSecond is set), as
 * StoreDetailSuccessHandler does.
 */
class FragmentUpdateHandler(view: StoreDetailRevampFragmentView, selectSecond: Boolean, kind: Int) :
    StoreDetailSuccessHandler(view, selectSecond, kind)
