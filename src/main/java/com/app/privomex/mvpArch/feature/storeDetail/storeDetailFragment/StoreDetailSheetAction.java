/*
 * A Kotlin no-argument callback whose mode picks one store detail action. The actions are
 * reloading the store, opening the age-range bottom sheet, creating a delayed task, or dismissing
 * the open bottom sheet. The fragment is held as the common base type and cast per mode. Modes 0
 * to 5 need a StoreDetailRevampFragment, and the default mode needs a StoreDetailFragment. Modes 3
 * and 4 return a new Runnable instead of Unit.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment;

import com.app.foodmandu.feature.base.BaseMvpFragment;
import com.app.foodmandu.model.AgeRange;
import com.app.foodmandu.mvpArch.feature.age_restriction.AgeRangeBottomSheetFragment;
import com.app.foodmandu.util.prefs.PrefUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StoreDetailSheetAction implements Function0 {
    public final int mode;
    /**
     * A fragment of the wrong subclass for the mode throws ClassCastException at the cast.
     */
    public final BaseMvpFragment fragment;

    public StoreDetailSheetAction(BaseMvpFragment baseMvpFragment, int i) {
        this.mode = i;
        this.fragment = baseMvpFragment;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                ((StoreDetailRevampFragment) fragment).reloadStoreDetail();
                return Unit.INSTANCE;
            case 1:
                ((StoreDetailRevampFragment) fragment).reloadStoreDetail();
                return Unit.INSTANCE;
            case 2:
                StoreDetailRevampFragment ageFragment = (StoreDetailRevampFragment) fragment;
                AgeRangeBottomSheetFragment.Companion companion = AgeRangeBottomSheetFragment.Companion;
                AgeRange ageRange = PrefUtils.getAgeRange();
                // The stored age range id preselects the sheet, or null is passed when none is
                // saved. The sheet is shown in the child fragment manager under a fixed tag.
                companion.newInstanceWithDefaultListener(ageRange != null ? ageRange.getId() : null).show(ageFragment.getChildFragmentManager(), "StoreDetailRevampFragment");
                return Unit.INSTANCE;
            case 3:
                StoreDetailRevampFragment taskFragment = (StoreDetailRevampFragment) fragment;
                // Mode 3 returns a task that calls the fragment's delayed update. Mode 4 returns
                // one that runs the bottom bar hide check.
                return new StoreDetailDelayedTask(taskFragment, 2);
            case 4:
                StoreDetailRevampFragment bottomBarFragment = (StoreDetailRevampFragment) fragment;
                return new StoreDetailDelayedTask(bottomBarFragment, 0);
            case 5:
                StoreDetailRevampFragment revampFragment = (StoreDetailRevampFragment) fragment;
                BottomSheetDialogFragment bottomSheetDialogFragment = revampFragment.bottomSheet;
                // The sheet is null when none is open, and then dismissing is skipped.
                if (bottomSheetDialogFragment != null) {
                    bottomSheetDialogFragment.dismiss();
                }
                return Unit.INSTANCE;
            default:
                StoreDetailFragment storeFragment = (StoreDetailFragment) fragment;
                BottomSheetDialogFragment storeBottomSheet = storeFragment.bottomSheet;
                if (storeBottomSheet != null) {
                    storeBottomSheet.dismiss();
                }
                return Unit.INSTANCE;
        }
    }
}
