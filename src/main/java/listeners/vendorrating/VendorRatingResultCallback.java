/*
 * Kotlin Function1 callback that reports a vendor rating outcome to a VendorRatingView. Type 0
 * treats the argument as a VendorRatingResponse and shows it, and any other type treats it as a
 * Throwable and shows its message. Both paths hide the loading indicator afterwards and return
 * Unit.
 */
package listeners.vendorrating;

import com.app.foodmandu.model.response.vedorRating.VendorRatingResponse;
import com.app.foodmandu.mvpArch.feature.vendorRating.VendorRatingView;
import com.app.foodmandu.util.Util;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Handles a vendor rating result or error.
 */

public final class VendorRatingResultCallback implements Function1 {

    private final int type;
    private final VendorRatingView view;

    public VendorRatingResultCallback(VendorRatingView view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public Object invoke(Object o) {

        switch (type) {
            case 0:
                view.showVendorRating((VendorRatingResponse) o);
                Util.hideLoading();
                break;
            default:
                String message = ((Throwable) o).getMessage();
                view.showError(message);
                Util.hideLoading();

        }

        return Unit.INSTANCE;
    }
}
