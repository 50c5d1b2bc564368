/*
 * Sends the text bound at construction to the view holder's chatListener on each click. Both kinds
 * do the same, so kind does not change the outcome.
 */
package app.ui.cart;

import android.view.View;

import com.app.foodmandu.mvpArch.feature.shared.viewHolder.cartSubTotalVH.CartTipsVH;

/**
 * Click listener that passes the bound text to the view holder's listener.
 */
public final class CartTipsClickListener implements View.OnClickListener {
    public final CartTipsVH viewHolder;
    public final int kind;
    /**
     * Captured once at construction, so every click sends this same text.
     */
    public final String text;
    public CartTipsClickListener(CartTipsVH viewHolder, String text, int kind) {
        super();
        this.viewHolder = viewHolder;
        this.kind = kind;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        CartTipsVH viewHolder = this.viewHolder;
        switch (this.kind) {
            case 0: {
                String text = this.text;
                // chatListener is read at click time, so whichever listener the view holder holds
                // then receives the text. A null listener throws NullPointerException.
                viewHolder.chatListener.invoke(text);
                break;
            }
            default:{
                String text = this.text;
                viewHolder.chatListener.invoke(text);
            }
        }
    }
}
