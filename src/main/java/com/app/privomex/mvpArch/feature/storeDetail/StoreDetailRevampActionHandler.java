/*
 * Kotlin Function2 callback acting on a StoreDetailRevampActivity, always taking an Integer id as
 * its first argument. Mode 0 treats the pair as a category id and a product id and navigates to
 * that product: it sets the static sync-suppression flag and scroll mode, records the product,
 * closes the sub-category sheet, collapses the app bar, then either scrolls straight away or
 * switches tab. Every other mode toggles a favourite for the id with the given Boolean.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail;

import com.app.foodmandu.databinding.ActivityStoreDetailRevampBinding;
import com.app.foodmandu.feature.base.BaseMvpActivity;
import com.app.foodmandu.util.enums.StoreScrollNavigationEnum;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

@SuppressWarnings("unchecked")
public final class StoreDetailRevampActionHandler implements Function2 {
    public StoreDetailRevampActionHandler(StoreDetailRevampActivity activity, int type) {
        super();
        this.mode = type;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        StoreDetailRevampActivity activity = this.activity;
        Integer id = (Integer) obj;
        switch (this.mode) {
            case 0:
                {
                    Integer productId = (Integer) obj2;
                    // This flag is static, so it is shared by every activity instance; it is set
                    // before any tab change below runs.
                    BaseMvpActivity.suppressSubCategorySelectionSync = true;
                    activity.scrollNavigation = StoreScrollNavigationEnum.SCROLL_BY_CATEGORY;
                    // Recorded before any tab switch so the product is already known when the
                    // switch is handled; scrollToPendingProduct is called directly only when no
                    // switch is needed.
                    activity.pendingScrollProductId = productId;
                    BottomSheetDialogFragment sheet = activity.subCategorySheet;
                    if (sheet != null) {
                        sheet.dismiss();
                    }
                    ActivityStoreDetailRevampBinding binding = activity.binding;
                    if (binding != null) {
                        // The app bar is collapsed before the scroll or tab change that follows.
                        binding.appBarLayout.setExpanded(false);
                    }
                    // Maps the category id to its tab index for the comparison below.
                    int selectedTabPos = activity.findCategoryIndex(id);
                    ActivityStoreDetailRevampBinding currentBinding = activity.binding;
                    // Without a binding the current tab counts as position 0
                    int selectedTab = currentBinding != null ? currentBinding.tabLayout.getSelectedTabPosition() : 0;
                    // Same tab already selected: scroll now; otherwise switch, e.g. index 2 while
                    // tab 0 is selected calls selectTab(2).
                    if (selectedTabPos == selectedTab) {
                        activity.scrollToPendingProduct();
                    } else {
                        activity.selectTab(selectedTabPos);
                    }
                    return unit;
                }
            case 1:
                {
                    // Modes 1 and the default differ only in the last flag passed to
                    // toggleFavourite.
                    Boolean checked = (Boolean) obj2;
                    // The id is sent as its decimal string, e.g. 42 becomes "42"; a null id
                    // becomes the text "null".
                    activity.toggleFavourite(String.valueOf(id), checked, true);
                    return unit;
                }
            default:
                {
                    Boolean checked = (Boolean) obj2;
                    activity.toggleFavourite(String.valueOf(id), checked, false);
                    return unit;
                }
        }
    }

    /**
     * Selects the branch in invoke: 0 navigates, 1 toggles with true, any other value toggles with
     * false.
     */
    public final int mode;
    public final StoreDetailRevampActivity activity;
}
