/*
 * Routes the outcome of a voucher vault request to one view, the mode choosing the handler: modes
 * 0 and 2 take a success value, a GeneralSuccessResponse or a voucher list, and every other mode
 * takes a Throwable. Each branch shows its result before calling showLoading() on that same view.
 */
package app.privomex.voucherActions;

import com.app.foodmandu.feature.shared.base.BaseView;
import com.app.foodmandu.model.response.GeneralSuccessResponse;
import com.app.foodmandu.mvpArch.feature.voucherVault.VoucherVaultView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Result and error callbacks of the voucher vault requests; each one hands the
 * outcome to the view and then calls showLoading().
 */
public final class VoucherVaultCallback implements Function1 {
    public final VoucherVaultView view;
    public final int mode;

    public VoucherVaultCallback(VoucherVaultView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object p) {
        switch (mode) {
            case 0: {
                GeneralSuccessResponse response = (GeneralSuccessResponse) p;
                VoucherVaultView vaultView = view;
                // The GeneralSuccessResponse overload of showMessage is used here, while the error
                // branches call the String overload through BaseView.
                vaultView.showMessage(response);
                vaultView.showLoading();
                break;
            }
            case 1: {
                // getLocalizedMessage() can return null for a Throwable created without a message,
                // so showMessage may receive null.
                String message = ((Throwable) p).getLocalizedMessage();
                BaseView baseView = view;
                baseView.showMessage(message);
                baseView.showLoading();
                break;
            }
            case 2: {
                List list = (List) p;
                VoucherVaultView vaultView = view;
                vaultView.showVouchers(list);
                vaultView.showLoading();
                break;
            }
            // Same steps as mode 1; any mode other than 0 to 2 lands here, and p must be a
            // Throwable or the cast throws.
            default: {
                String message = ((Throwable) p).getLocalizedMessage();
                BaseView baseView = view;
                baseView.showMessage(message);
                baseView.showLoading();
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
