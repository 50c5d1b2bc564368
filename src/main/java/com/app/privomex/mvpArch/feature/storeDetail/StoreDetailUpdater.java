/*
 * Applies a filter sheet's result to a store detail screen: kind 0 targets StoreDetailActivity and
 * any other kind targets StoreDetailRevampActivity. It closes the sheet, replaces the activity's
 * selected filters, stores the sort type and the enabled flag, and shows or hides a count badge.
 * Kind 0 then calls applyFilters(). The other kind hides its empty and error views and asks its
 * presenter to reload through StoreDetailLoadAction kind 1, but only when the store id parses as
 * an integer.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail;

import com.app.foodmandu.databinding.ActivityStoreDetailBinding;
import com.app.foodmandu.databinding.ActivityStoreDetailRevampBinding;
import com.app.foodmandu.feature.base.BaseMvpActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.text.StringsKt;

public final class StoreDetailUpdater implements Function4 {

    // Selects which activity variant invoke() updates
    public final int kind;

    /**
     * Must be a StoreDetailActivity for kind 0 and a StoreDetailRevampActivity for any other kind,
     * since invoke() casts it.
     */
    public final BaseMvpActivity activity;

    public StoreDetailUpdater(BaseMvpActivity baseMvpActivity, int kind) {
        this.kind = kind;
        this.activity = baseMvpActivity;
    }

    /**
     * Arguments arrive untyped: a String sort, a List of filters, a Boolean for filterEnabled, and
     * a fourth Boolean that is only null-checked, so passing null there throws
     * NullPointerException. Both branches return Unit.
     */
    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object sortValue, Object filterValues, Object flagValue, Object extraFlag) {
        switch (this.kind) {
            case 0: {
                StoreDetailActivity storeDetailActivity = (StoreDetailActivity) this.activity;
                String sortType = (String) sortValue;
                List list = (List) filterValues;
                Boolean booleanValue = (Boolean) flagValue;
                ((Boolean) extraFlag).getClass();
                int position = StoreDetailActivity.DEFAULT_POSITION;
                // Sets the static dataLoaded flag, which is shared by every BaseMvpActivity rather
                // than held per screen.
                BaseMvpActivity.dataLoaded = true;
                BottomSheetDialogFragment bottomSheetDialogFragment = storeDetailActivity.filterBottomSheet;
                ArrayList categories = storeDetailActivity.selectedFilters;
                if (bottomSheetDialogFragment != null) {
                    bottomSheetDialogFragment.dismiss();
                }
                // The selected filter list is cleared and refilled in place rather than replaced,
                // so code holding that same list sees the new contents. A null filter argument
                // leaves it empty.
                if (categories != null) {
                    categories.clear();
                }
                storeDetailActivity.sortType = sortType;
                if (categories != null) {
                    if (list == null) {
                        list = new ArrayList();
                    }
                    categories.addAll(list);
                }
                // A null enabled flag counts as false.
                storeDetailActivity.filterEnabled = booleanValue != null ? booleanValue.booleanValue() : false;
                // The badge counts the chosen filters plus one for any sort other than "REL". For
                // example, two filters with a non-"REL" sort show 3, while no filters with a "REL"
                // or null sort hide the badge.
                int size = list != null ? list.size() : 0;
                // A sort other than "REL" counts as one more active filter
                if ((sortType == null || sortType.equals("REL")) ? false : true) {
                    size++;
                }
                // Visibility 0 is View.VISIBLE and 8 is View.GONE; every binding access is
                // null-checked because binding may be null.
                if (size >= 1) {
                    ActivityStoreDetailBinding activityStoreDetailBinding = storeDetailActivity.binding;
                    if (activityStoreDetailBinding != null) {
                        activityStoreDetailBinding.tvFilterCount.setVisibility(0);
                    }
                    ActivityStoreDetailBinding activityStoreDetailBinding2 = storeDetailActivity.binding;
                    if (activityStoreDetailBinding2 != null) {
                        activityStoreDetailBinding2.tvFilterCount.setText(String.valueOf(size));
                    }
                } else {
                    ActivityStoreDetailBinding activityStoreDetailBinding3 = storeDetailActivity.binding;
                    if (activityStoreDetailBinding3 != null) {
                        activityStoreDetailBinding3.tvFilterCount.setVisibility(8);
                    }
                }
                storeDetailActivity.applyFilters();
                return Unit.INSTANCE;
            }
            default: {
                StoreDetailRevampActivity storeDetailRevampActivity = (StoreDetailRevampActivity) this.activity;
                String sortType = (String) sortValue;
                List list = (List) filterValues;
                Boolean booleanValue = (Boolean) flagValue;
                ((Boolean) extraFlag).getClass();
                int position = StoreDetailRevampActivity.DEFAULT_POSITION;
                BaseMvpActivity.dataLoaded = true;
                BottomSheetDialogFragment bottomSheetDialogFragment = storeDetailRevampActivity.filterBottomSheet;
                ArrayList categories = storeDetailRevampActivity.selectedFilters;
                if (bottomSheetDialogFragment != null) {
                    bottomSheetDialogFragment.dismiss();
                }
                if (categories != null) {
                    categories.clear();
                }
                storeDetailRevampActivity.sortType = sortType;
                if (categories != null) {
                    if (list == null) {
                        list = new ArrayList();
                    }
                    categories.addAll(list);
                }
                storeDetailRevampActivity.filterEnabled = booleanValue != null ? booleanValue.booleanValue() : false;
                int size = list != null ? list.size() : 0;
                // A sort other than "REL" counts as one more active filter
                if ((sortType == null || sortType.equals("REL")) ? false : true) {
                    size++;
                }
                // The expanded and collapsed badges always get the same count and visibility.
                if (size >= 1) {
                    ActivityStoreDetailRevampBinding activityStoreDetailRevampBinding = storeDetailRevampActivity.binding;
                    if (activityStoreDetailRevampBinding != null) {
                        activityStoreDetailRevampBinding.tvFilterCount.setVisibility(0);
                    }
                    ActivityStoreDetailRevampBinding activityStoreDetailRevampBinding2 = storeDetailRevampActivity.binding;
                    if (activityStoreDetailRevampBinding2 != null) {
                        activityStoreDetailRevampBinding2.tvFilterCountCollapsed.setVisibility(0);
                    }
                    ActivityStoreDetailRevampBinding activityStoreDetailRevampBinding3 = storeDetailRevampActivity.binding;
                    if (activityStoreDetailRevampBinding3 != null) {
                        activityStoreDetailRevampBinding3.tvFilterCount.setText(String.valueOf(size));
                    }
                    ActivityStoreDetailRevampBinding activityStoreDetailRevampBinding4 = storeDetailRevampActivity.binding;
                    if (activityStoreDetailRevampBinding4 != null) {
                        activityStoreDetailRevampBinding4.tvFilterCountCollapsed.setText(String.valueOf(size));
                    }
                } else {
                    ActivityStoreDetailRevampBinding activityStoreDetailRevampBinding5 = storeDetailRevampActivity.binding;
                    if (activityStoreDetailRevampBinding5 != null) {
                        activityStoreDetailRevampBinding5.tvFilterCount.setVisibility(8);
                    }
                    ActivityStoreDetailRevampBinding activityStoreDetailRevampBinding6 = storeDetailRevampActivity.binding;
                    if (activityStoreDetailRevampBinding6 != null) {
                        activityStoreDetailRevampBinding6.tvFilterCountCollapsed.setVisibility(8);
                    }
                }
                // Before reloading, filtersApplied is set and the empty-store, empty-text and
                // error views are hidden.
                storeDetailRevampActivity.filtersApplied = true;
                ActivityStoreDetailRevampBinding activityStoreDetailRevampBinding7 = storeDetailRevampActivity.binding;
                if (activityStoreDetailRevampBinding7 != null) {
                    activityStoreDetailRevampBinding7.layoutEmptyStore.setVisibility(8);
                }
                ActivityStoreDetailRevampBinding activityStoreDetailRevampBinding8 = storeDetailRevampActivity.binding;
                if (activityStoreDetailRevampBinding8 != null) {
                    activityStoreDetailRevampBinding8.tvEmptyStore.setVisibility(8);
                }
                ActivityStoreDetailRevampBinding activityStoreDetailRevampBinding9 = storeDetailRevampActivity.binding;
                if (activityStoreDetailRevampBinding9 != null) {
                    activityStoreDetailRevampBinding9.layoutStoreError.setVisibility(8);
                }
                StoreDetailRevampPresenter storeDetailRevampPresenter = (StoreDetailRevampPresenter) storeDetailRevampActivity.getPresenter();
                String storeIdText = storeDetailRevampActivity.storeId;
                // toIntOrNull turns "42" into 42, and turns non-numeric text such as "abc" into
                // null; a null text id also gives null.
                Integer storeId = storeIdText != null ? StringsKt.toIntOrNull(storeIdText) : null;
                String loadBrands = storeDetailRevampActivity.sortType;
                boolean filterEnabled = storeDetailRevampActivity.filterEnabled;
                // Throws NullPointerException here if getPresenter() returned null.
                storeDetailRevampPresenter.getClass();
                // Without a numeric store id no reload is requested. Otherwise the action gets the
                // activity's own categories list plus the sort and flag just stored.
                if (storeId != null) {
                    storeDetailRevampPresenter.ifViewAttachedPublic(new StoreDetailLoadAction(storeDetailRevampPresenter, storeId, loadBrands, categories, filterEnabled, 1));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
