/*
 * Forwards clicks on a match-prediction row to a MatchPredictionClickListener, choosing the
 * callback by the kind fixed at construction. Kind 0 reports a first-team pick, 1 a second-team
 * pick and any other kind a draw. Each passes the holder's adapter position as read at click time.
 */
package quadatix;

import android.view.View;

import com.app.foodmandu.feature.predictAndWin.MatchPredictionAdapter;
import com.app.foodmandu.model.listener.MatchPredictionClickListener;

public final class MatchPredictionClickHandler implements View.OnClickListener {

    public final int kind;
    public final MatchPredictionClickListener listener;
    public final MatchPredictionAdapter.MatchPredectionViewHolder holder;

    public MatchPredictionClickHandler(MatchPredictionClickListener matchPredictionClickListener, MatchPredictionAdapter.MatchPredectionViewHolder matchPredectionViewHolder, int i) {
        this.kind = i;
        this.listener = matchPredictionClickListener;
        this.holder = matchPredectionViewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                MatchPredictionClickListener clickListener = this.listener;
                MatchPredictionAdapter.MatchPredectionViewHolder viewHolder = this.holder;
                int i = MatchPredictionAdapter.MatchPredectionViewHolder.DEFAULT_INT;
                // The position is read at click time rather than at bind time, so it follows later
                // moves in the list. RecyclerView returns NO_POSITION (-1) when the holder is not
                // bound to a position, and that value is passed on unchanged.
                clickListener.onFirstTeamClicked(viewHolder.getAbsoluteAdapterPosition());
                break;
            }
            case 1: {
                MatchPredictionClickListener clickListener = this.listener;
                MatchPredictionAdapter.MatchPredectionViewHolder viewHolder = this.holder;
                int i = MatchPredictionAdapter.MatchPredectionViewHolder.DEFAULT_INT;
                // The same click-time position rule applies as in the first-team case.
                clickListener.onSecondTeamClicked(viewHolder.getAbsoluteAdapterPosition());
                break;
            }
            default: {
                MatchPredictionClickListener clickListener = this.listener;
                MatchPredictionAdapter.MatchPredectionViewHolder viewHolder = this.holder;
                int i = MatchPredictionAdapter.MatchPredectionViewHolder.DEFAULT_INT;
                clickListener.onDrawSelected(viewHolder.getAbsoluteAdapterPosition());
                break;
            }
        }
    }
}
