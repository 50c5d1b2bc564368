/*
 * Forwards a tap on a deliver-to row to the listener as onItemClicked with the stored position.
 * Both switch branches make that same call, so kind does not change what is sent.
 */
package app.cart.deliverto;

import android.view.View;

import com.app.foodmandu.mvpArch.feature.shared.listeners.OnCartDeliverToListener;

public final class DeliverToClickListener implements View.OnClickListener {

    public final OnCartDeliverToListener listener;
    public final int position;

    public final int kind;

    public DeliverToClickListener(OnCartDeliverToListener listener, int position, int kind) {
        this.kind = kind;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                listener.onItemClicked(position);
                break;
            default:
                listener.onItemClicked(position);
                break;
        }
    }
}
