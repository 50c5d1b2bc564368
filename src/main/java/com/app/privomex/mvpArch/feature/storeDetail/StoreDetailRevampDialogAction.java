/*
 * Kotlin Function0 callback bound to a StoreDetailRevampActivity, where mode picks a single
 * action. Mode 0 dismisses the filter sheet if one exists, modes 1 and 2 both show the login
 * prompt, and mode 3 opens the age-range bottom sheet preset from the saved range. Any other mode
 * returns a new StoreDetailRevampRunnable in mode 1 instead of Unit, without running it.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail;

import com.app.foodmandu.model.AgeRange;
import com.app.foodmandu.mvpArch.feature.age_restriction.AgeRangeBottomSheetFragment;
import com.app.foodmandu.util.prefs.PrefUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StoreDetailRevampDialogAction implements Function0 {
    public StoreDetailRevampDialogAction(StoreDetailRevampActivity activity, int type) {
        super();
        this.mode = type;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        StoreDetailRevampActivity activity = this.activity;
        switch (mode) {
            case 0:
                BottomSheetDialogFragment bottomSheetDialogFragment = activity.filterSheet;
                if (bottomSheetDialogFragment != null) {
                    bottomSheetDialogFragment.dismiss();
                }
                return Unit.INSTANCE;

            case 1:
                activity.showLoginPrompt();
                return Unit.INSTANCE;

            case 2:
                activity.showLoginPrompt();
                return Unit.INSTANCE;

            case 3:
                Unit action2 = Unit.INSTANCE;
                // When no range is saved, a null id is passed to the sheet.
                AgeRange selectedAgeRange = PrefUtils.getAgeRange();
                // The sheet is shown on the activity's fragment manager under a fixed tag.
                AgeRangeBottomSheetFragment.Companion.newInstanceWithDefaultListener(selectedAgeRange != null ? selectedAgeRange.getId() : null)
                        .show(activity.getSupportFragmentManager(), "StoreDetailRevampFragment");
                return action2;

            default:
                // The runnable object itself is the return value, so the tab strip only scrolls
                // once the caller runs it.
                return new StoreDetailRevampRunnable(activity, 1);
        }
    }

    public final int mode;
    public final StoreDetailRevampActivity activity;
}
