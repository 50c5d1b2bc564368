/*
 * Kotlin Function1 callback that turns a vendor lookup outcome into one onVendorChecked call on
 * the view, hiding loading first on every path. Type 0 expects a list of VendorDetailDto: a
 * non-empty list yields its first element with an empty message, while a null or empty list yields
 * null with a fixed unavailability message. Any other type expects a Throwable and passes null
 * with that throwable's message.
 */
package listeners.vendortypechecker;

import com.app.foodmandu.model.restaurant.VendorDetailDto;
import com.app.foodmandu.mvpArch.feature.vendorTypeChecker.VendorTypeCheckerView;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * Handles the vendor lookup result or error.
 */

public final class VendorTypeCheckerCallback implements Function1 {

    private final int type;
    private final VendorTypeCheckerView view;

    public VendorTypeCheckerCallback(VendorTypeCheckerView view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public Object invoke(Object o) {

        switch (type) {
            case 0:
                List<VendorDetailDto> vendors = (List<VendorDetailDto>) o;

                if (vendors != null && !(vendors.isEmpty())) {
                    view.hideLoading();
                    // Passes the first vendor returned by CollectionsKt.first together with an empty
                    // message.
                    view.onVendorChecked((VendorDetailDto) CollectionsKt.first(vendors), "");
                } else {
                    view.hideLoading();
                    view.onVendorChecked(null, "Restaurant is unavailable");
                }
                return Unit.INSTANCE;
            default:
                Throwable e = (Throwable) o;
                view.hideLoading();
                // Throwable.getMessage can return null, so the view may receive a null message
                // here.
                view.onVendorChecked(null, e.getMessage());
                return Unit.INSTANCE;
        }
    }

}
