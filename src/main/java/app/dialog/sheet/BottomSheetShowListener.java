/*
 * Sizes and collapses a store bottom sheet when its dialog is shown. It looks up the dialog's
 * design_bottom_sheet view, takes its BottomSheetBehavior, and sets a peek height derived from the
 * screen height in the sheet's display metrics. The sheet then goes to state 4,
 * BottomSheetBehavior.STATE_COLLAPSED, so it opens at that peek height. Kind 2 uses the full
 * height, kind 3 uses 70 percent, and kinds 1 and 0 use 90 percent; any other kind does nothing.
 */
package app.dialog.sheet;

import android.content.DialogInterface;
import android.view.View;

import com.app.foodmandu.R;
import com.app.foodmandu.mvpArch.feature.storeCartDialog.StoreAddToCartBottomSheet;
import com.app.foodmandu.mvpArch.feature.storeCartDialog.StoreEditCartBottomSheet;
import com.app.foodmandu.mvpArch.feature.storeCartDialog.StoreFilterBottomSheet;
import com.app.foodmandu.mvpArch.feature.storeCartDialog.StoreSubCategoryBottomSheet;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Once the dialog is shown, sizes and collapses a store bottom sheet; {@code kind} selects which.
 */
public final class BottomSheetShowListener implements DialogInterface.OnShowListener {

    public final int kind;
    public final BottomSheetDialog dialog;
    /**
     * Must be the sheet type that matches kind, since each case casts it and a mismatch throws
     * ClassCastException.
     */
    public final Object target;

    public BottomSheetShowListener(BottomSheetDialog dialog, Object target, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.target = target;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // The lookup needs the dialog's layout, which is why this runs in onShow rather than
        // earlier.
        switch (kind) {
            case 2: {
                StoreFilterBottomSheet sheet = (StoreFilterBottomSheet) target;
                View view = this.dialog.findViewById(R.id.design_bottom_sheet);
                // If the sheet view is not found, behavior stays null and both calls below are
                // skipped.
                BottomSheetBehavior behavior = view != null ? BottomSheetBehavior.from(view) : null;
                // The peek height equals the full screen height, so the collapsed filter sheet
                // shows as much as fits on screen.
                if (behavior != null) behavior.setPeekHeight(sheet.getResources().getDisplayMetrics().heightPixels);
                if (behavior != null) behavior.setState(4);
            }
            break;
            case 3: {
                StoreSubCategoryBottomSheet sheet = (StoreSubCategoryBottomSheet) target;
                View view = this.dialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = view != null ? BottomSheetBehavior.from(view) : null;
                // For 2000 pixels this is 1400.0, giving 1400; for 2001 pixels it is 1400.7, which
                // the int cast truncates to 1400.
                if (behavior != null) behavior.setPeekHeight((int) (sheet.getResources().getDisplayMetrics().heightPixels * 0.7));
                if (behavior != null) behavior.setState(4);
            }
            break;

            case 1: {
                StoreEditCartBottomSheet sheet = (StoreEditCartBottomSheet) target;
                View view = this.dialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = view != null ? BottomSheetBehavior.from(view) : null;
                // For 2000 pixels the peek height is 1800; the add-to-cart case below uses the
                // same share.
                if (behavior != null) behavior.setPeekHeight((int) (sheet.getResources().getDisplayMetrics().heightPixels * 0.9));
                if (behavior != null) behavior.setState(4);
            }
            break;
            case 0: {
                StoreAddToCartBottomSheet sheet = (StoreAddToCartBottomSheet) target;
                View view = this.dialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = view != null ? BottomSheetBehavior.from(view) : null;
                if (behavior != null) behavior.setPeekHeight((int) (sheet.getResources().getDisplayMetrics().heightPixels * 0.9));
                if (behavior != null) behavior.setState(4);
            }
            break;
        }
    }
}
