package app.cart.deliverto;

import android.view.View;

import com.app.foodmandu.model.UserAddressDetail;
import com.app.foodmandu.mvpArch.feature.shared.listeners.OnCartDeliverToListener;

/**
 * Forwards a tap on an address row's button to the deliver-to listener: kind 0 is Remove, any
 * other kind Edit (which sends index 0).
 */
public final class AddressClickListener implements View.OnClickListener {

    public final OnCartDeliverToListener listener;
    public final UserAddressDetail address;
    public final int kind;

    public AddressClickListener(OnCartDeliverToListener listener, UserAddressDetail address, int kind) {
        this.kind = kind;
        this.listener = listener;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                listener.onRemoveClicked(address);
                break;
            default:
                listener.onAddressClicked(address, 0);
                break;
        }
    }
}
