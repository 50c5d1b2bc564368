/*
 * Handles clicks on the add and minus buttons of one recommendation basket row by changing the
 * quantity stored on the row's view holder, showing it in the quantity text and reporting it to
 * the holder's listener. Each button gets its own instance, and the case index fixed at
 * construction picks the behaviour, so both buttons read and change the same holder quantity.
 */
package app.cart.recommendation;

import android.view.View;
import android.widget.TextView;

import com.app.foodmandu.feature.cart.recommendationDialog.RecommendationBasketViewHolder;

public final class RecommendationBasketClickListener implements View.OnClickListener {
    // 0 is the add button, any other value the minus button
    public final int caseIndex;
    public final RecommendationBasketViewHolder holder;

    public RecommendationBasketClickListener(RecommendationBasketViewHolder holder, int caseIndex) {
        this.caseIndex = caseIndex;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                RecommendationBasketViewHolder recommendationBasketViewHolder = this.holder;
                recommendationBasketViewHolder.quantity++;
                TextView textView = recommendationBasketViewHolder.quantityText;
                // The quantity text may be absent; the count still changes and is still reported
                // to the listener.
                if (textView != null) {
                    textView.setText(String.valueOf(recommendationBasketViewHolder.quantity));
                }
                // The listener gets the holder's absolute adapter position and the quantity after
                // the increment, so a quantity of 2 becomes 3 and 3 is reported.
                recommendationBasketViewHolder.listener.onAddClicked(recommendationBasketViewHolder.getAbsoluteAdapterPosition(), recommendationBasketViewHolder.quantity);
                return;
            default:
                RecommendationBasketViewHolder recommendationBasketViewHolder2 = this.holder;
                // Minus does nothing at zero, so this path never makes the quantity negative and
                // the listener hears nothing for that click.
                if (recommendationBasketViewHolder2.quantity > 0) {
                    recommendationBasketViewHolder2.quantity--;
                    TextView textView2 = recommendationBasketViewHolder2.quantityText;
                    if (textView2 != null) {
                        textView2.setText(String.valueOf(recommendationBasketViewHolder2.quantity));
                    }
                    // For a quantity of 3 the listener receives 2, after the text already shows 2.
                    recommendationBasketViewHolder2.listener.onMinusClicked(recommendationBasketViewHolder2.getAbsoluteAdapterPosition(), recommendationBasketViewHolder2.quantity);
                    return;
                }
                return;
        }
    }
}
