/*
 * Click handler for the order summary bottom sheet, with two modes chosen by type. Both modes
 * toggle the visibility of optionsLayout and then set the arrow icons. Type 0 shows arrowIcon
 * pointing up and secondaryArrowIcon pointing down, and clears doNotCallChecked. Any other type
 * swaps those drawables and sets doNotCallChecked to true. Each step re-reads fragment.binding. A
 * null binding skips the icon updates but still passes null to toggleVisibility and still updates
 * the flag.
 */
package listeners.ordersummary;

import android.view.View;
import android.widget.ImageView;

import com.app.foodmandu.databinding.BottomSheetOrderSummaryBinding;
import com.app.foodmandu.mvpArch.feature.cart.orderSummaryBottomSheet.OrderSummaryBottomSheetFragment;
import com.app.foodmandu.util.extensions.ViewVisibilityExtensionsKt;

/**
 * Toggles the options section of the order summary bottom sheet and swaps its arrow icons.
 */

public final class OrderSummaryClickListener implements View.OnClickListener {

    /**
     * 0 selects the first mode, and every other value selects the second.
     */
    private final int type;
    private final OrderSummaryBottomSheetFragment fragment;

    public OrderSummaryClickListener(OrderSummaryBottomSheetFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                OrderSummaryBottomSheetFragment fragment = this.fragment;
                BottomSheetOrderSummaryBinding binding = fragment.binding;

                ViewVisibilityExtensionsKt.toggleVisibility(binding != null ? binding.optionsLayout : null);

                BottomSheetOrderSummaryBinding binding1 = fragment.binding;
                if (binding1 != null) {
                    ImageView invoke = binding1.arrowIcon;
                    if (invoke != null) {
                        // requireContext throws IllegalStateException if the fragment is not
                        // attached to a context, so this must run while the sheet is attached.
                        invoke.setImageDrawable(fragment.requireContext().getDrawable(com.app.foodmandu.R.drawable.ic_summary_arrow_up));
                    }
                }

                BottomSheetOrderSummaryBinding binding2 = fragment.binding;
                if (binding2 != null) {
                    ImageView invoke1 = binding2.secondaryArrowIcon;
                    if (invoke1 != null) {
                        invoke1.setImageDrawable(fragment.requireContext().getDrawable(com.app.foodmandu.R.drawable.ic_summary_arrow_down));
                    }
                }

                // The flag is written even when the binding was null, so it follows the last
                // clicked mode rather than the icons actually shown.
                fragment.doNotCallChecked = false;
                break;
            default:
                OrderSummaryBottomSheetFragment fragment1 = this.fragment;
                BottomSheetOrderSummaryBinding binding3 = fragment1.binding;

                ViewVisibilityExtensionsKt.toggleVisibility(binding3 != null ? binding3.optionsLayout : null);

                BottomSheetOrderSummaryBinding binding4 = fragment1.binding;
                if (binding4 != null) {
                    // Here only the binding is null-checked, not the individual icon views as in
                    // type 0.
                    binding4.secondaryArrowIcon.setImageDrawable(fragment1.requireContext().getDrawable(com.app.foodmandu.R.drawable.ic_summary_arrow_up));
                    binding4.arrowIcon.setImageDrawable(fragment1.requireContext().getDrawable(com.app.foodmandu.R.drawable.ic_summary_arrow_down));
                }

                fragment1.doNotCallChecked = true;
        }
    }
}
