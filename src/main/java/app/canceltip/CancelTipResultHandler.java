/*
 * Kotlin Function1 callback that reports the result of a cancel-tip request on the presenter's
 * view. Kind 0 treats its argument as a success message, and any other kind treats it as a
 * Throwable. Both branches dismiss the progress indicator first, then show a dialog with a
 * CancelTipHandler over the same view.
 */
package app.canceltip;

import com.app.foodmandu.mvpArch.feature.cart.cancelTip.CancelTipDialogFragment;
import com.app.foodmandu.mvpArch.feature.cart.cancelTip.CancelTipPresenter;
import com.app.foodmandu.util.Util;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CancelTipResultHandler implements Function1 {
    public final CancelTipPresenter presenter;
    public final int kind;

    public CancelTipResultHandler(CancelTipPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
        public final Object invoke(Object parameter) {
            switch (this.kind){
                case 0:
                    // The cast throws ClassCastException if anything other than a String reaches
                    // kind 0.
                    String message = (String) parameter;
                    CancelTipDialogFragment view = presenter.view;
                    Util.dismissProgress();
                    Util.showDialog(view.getContext(), message, new CancelTipHandler(view, 1));
                    break;
                default:
                    Throwable error = (Throwable) parameter;
                    CancelTipDialogFragment view2 = presenter.view;
                    // A Throwable without a message passes null to Util.showError.
                    String message2 = error.getMessage();
                    Util.dismissProgress();
                    Util.showError(view2.getContext(), message2, new CancelTipHandler(view2, 0));
                    break;
            }
        // Unit is returned only because Function1 requires a value; CallbackDispatcher discards
        // it.
        return Unit.INSTANCE;
    }
}
