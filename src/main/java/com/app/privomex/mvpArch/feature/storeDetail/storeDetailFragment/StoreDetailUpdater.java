/*
 * Applies a sort-and-filter result to one of the two store detail fragments. Mode 0 serves
 * StoreDetailFragment, and any other mode serves StoreDetailRevampFragment. Both paths mark the
 * base activity as refreshing, dismiss the open bottom sheet and refill the fragment's item list
 * with the new selection. They also store the sort order and applied flag, then show or hide the
 * filter count badge. The older fragment then refreshes its cart count. The revamp fragment hides
 * its empty and loading views and, if its category id parses as an integer, asks its presenter to
 * reload with the new settings.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment;

import com.app.foodmandu.databinding.FragmentStoreDetailBinding;
import com.app.foodmandu.databinding.FragmentStoreDetailRevampBinding;
import com.app.foodmandu.feature.base.BaseMvpActivity;
import com.app.foodmandu.feature.base.BaseMvpFragment;
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailPresenterAction;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.text.StringsKt;

public final class StoreDetailUpdater implements Function4 {
    public final int mode;
    /**
     * The fragment is cast per mode, so a fragment of the other class throws ClassCastException.
     */
    public final BaseMvpFragment fragment;

    public StoreDetailUpdater(BaseMvpFragment baseMvpFragment, int i) {
        this.mode = i;
        this.fragment = baseMvpFragment;
    }

    @Override
    public final Object invoke(Object sortObj, Object listObj, Object appliedObj, Object flagObj) {
        // The arguments arrive in order: sort order string, selected item list and applied flag. A
        // fourth flag must be a non-null Boolean because it is unboxed.
        String str = (String) sortObj;
        List list = (List) listObj;
        Boolean bool = (Boolean) appliedObj;
        ((Boolean) flagObj).booleanValue();
        switch (mode) {
            case 0:
                StoreDetailFragment storeFragment = (StoreDetailFragment) this.fragment;
                BaseMvpActivity.isRefreshing = true;
                BottomSheetDialogFragment bottomSheetDialogFragment = storeFragment.bottomSheet;
                if (bottomSheetDialogFragment != null) {
                    bottomSheetDialogFragment.dismiss();
                }
                // The existing list is cleared and refilled in place, not replaced, so any holder
                // of this same list sees the new contents. When the fragment has no list, the
                // selection is dropped.
                ArrayList arrayList = storeFragment.itemList;
                if (arrayList != null) {
                    arrayList.clear();
                }
                storeFragment.sortOrder = str;
                if (arrayList != null) {
                    // A null selection becomes an empty list, so addAll never receives null.
                    if (list == null) {
                        list = new ArrayList();
                    }
                    arrayList.addAll(list);
                }
                // A null applied flag counts as false.
                storeFragment.filtersApplied = bool != null ? bool.booleanValue() : false;
                // The badge count is the number of selected items, plus one when the sort is set
                // and is not "REL". For example, 2 items with another sort give 3. No items with a
                // "REL" or null sort give 0, which hides the badge.
                int size = (list != null ? list.size() : 0) + (str != null && !str.equals("REL") ? 1 : 0);
                if (size >= 1) {
                    FragmentStoreDetailBinding shownBinding = storeFragment.binding;
                    if (shownBinding != null) {
                        // 0 is View.VISIBLE, and the 8 used below is View.GONE.
                        shownBinding.filterCountText.setVisibility(0);
                    }
                    FragmentStoreDetailBinding textBinding = storeFragment.binding;
                    if (textBinding != null) {
                        textBinding.filterCountText.setText(String.valueOf(size));
                    }
                } else {
                    FragmentStoreDetailBinding hiddenBinding = storeFragment.binding;
                    if (hiddenBinding != null) {
                        hiddenBinding.filterCountText.setVisibility(8);
                    }
                }
                storeFragment.refreshCartCount();
                return Unit.INSTANCE;
            default:
                StoreDetailRevampFragment revampFragment = (StoreDetailRevampFragment) this.fragment;
                BaseMvpActivity.isRefreshing = true;
                BottomSheetDialogFragment revampBottomSheet = revampFragment.bottomSheet;
                if (revampBottomSheet != null) {
                    revampBottomSheet.dismiss();
                }
                ArrayList revampItems = revampFragment.itemList;
                if (revampItems != null) {
                    revampItems.clear();
                }
                revampFragment.sortOrder = str;
                if (revampItems != null) {
                    if (list == null) {
                        list = new ArrayList();
                    }
                    revampItems.addAll(list);
                }
                revampFragment.filtersApplied = bool != null ? bool.booleanValue() : false;
                // The same count as for the older fragment, but here both the expanded and the
                // collapsed badges show it.
                int revampSize = (list != null ? list.size() : 0) + (str != null && !str.equals("REL") ? 1 : 0);
                if (revampSize >= 1) {
                    FragmentStoreDetailRevampBinding badgeBinding = revampFragment.binding;
                    if (badgeBinding != null) {
                        badgeBinding.filterCountText.setVisibility(0);
                    }
                    FragmentStoreDetailRevampBinding collapsedBadgeBinding = revampFragment.binding;
                    if (collapsedBadgeBinding != null) {
                        collapsedBadgeBinding.collapsedFilterCountText.setVisibility(0);
                    }
                    FragmentStoreDetailRevampBinding badgeTextBinding = revampFragment.binding;
                    if (badgeTextBinding != null) {
                        badgeTextBinding.filterCountText.setText(String.valueOf(revampSize));
                    }
                    FragmentStoreDetailRevampBinding collapsedBadgeTextBinding = revampFragment.binding;
                    if (collapsedBadgeTextBinding != null) {
                        collapsedBadgeTextBinding.collapsedFilterCountText.setText(String.valueOf(revampSize));
                    }
                } else {
                    FragmentStoreDetailRevampBinding hiddenBadgeBinding = revampFragment.binding;
                    if (hiddenBadgeBinding != null) {
                        hiddenBadgeBinding.filterCountText.setVisibility(8);
                    }
                    FragmentStoreDetailRevampBinding hiddenCollapsedBadgeBinding = revampFragment.binding;
                    if (hiddenCollapsedBadgeBinding != null) {
                        hiddenCollapsedBadgeBinding.collapsedFilterCountText.setVisibility(8);
                    }
                }
                // Marks the first load as done and clears the empty, loading and empty-text views
                // before the reload request.
                revampFragment.initialLoadDone = true;
                FragmentStoreDetailRevampBinding emptyBinding = revampFragment.binding;
                if (emptyBinding != null) {
                    emptyBinding.emptyLayout.setVisibility(8);
                }
                FragmentStoreDetailRevampBinding loadingBinding = revampFragment.binding;
                if (loadingBinding != null) {
                    loadingBinding.loadingLayout.setVisibility(8);
                }
                FragmentStoreDetailRevampBinding emptyTextBinding = revampFragment.binding;
                if (emptyTextBinding != null) {
                    emptyTextBinding.emptyText.setVisibility(8);
                }
                StoreDetailRevampFragmentPresenter storeDetailRevampFragmentPresenter = (StoreDetailRevampFragmentPresenter) revampFragment.getPresenter();
                String categoryId = revampFragment.categoryId;
                // A null or non-numeric category id gives null, and then no reload is requested.
                Integer intOrNull = categoryId != null ? StringsKt.toIntOrNull(categoryId) : null;
                String sortOrder = revampFragment.sortOrder;
                boolean filtersApplied = revampFragment.filtersApplied;
                storeDetailRevampFragmentPresenter.getClass();
                if (intOrNull != null) {
                    // The presenter receives the parsed category, the stored sort order, the same
                    // item list filled above and the applied flag.
                    storeDetailRevampFragmentPresenter.performAction(new StoreDetailPresenterAction(storeDetailRevampFragmentPresenter, intOrNull, sortOrder, revampItems, filtersApplied, 5));
                }
                return Unit.INSTANCE;
        }
    }
}
