/*
 * Forwards a voucher code from the list sheet to the fragment callback chosen by the mode; p must
 * be a String or null.
 */
package app.voucher.sheet;

import com.app.foodmandu.mvpArch.feature.voucherListBottomSheet.VoucherListBottomSheetFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Passes a voucher code to one of the sheet's two callbacks, then updates the sheet.
 */
public final class VoucherSheetCallback implements Function1 {
    public final VoucherListBottomSheetFragment fragment;
    public final int mode;

    public VoucherSheetCallback(VoucherListBottomSheetFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object p) {
        String code = (String) p;
        switch (mode) {
            case 0:
                fragment.onCodeApplied.invoke(code);
                // updateViews runs after the callback returns, so it sees any state the callback
                // changed; if the callback throws, it is skipped.
                fragment.updateViews();
                break;
            default:
                fragment.onVoucherClicked.invoke(code);
                fragment.updateViews();
                break;
        }
        return Unit.INSTANCE;
    }
}
