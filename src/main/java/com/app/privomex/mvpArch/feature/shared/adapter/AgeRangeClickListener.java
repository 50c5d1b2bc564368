/*
 * Handles a tap on one age range row by moving the adapter's single selection to that row's age
 * range. It swaps the adapter's selectedId, redraws the row that held the old selection and then
 * the tapped row, and finally passes the chosen age range to the adapter's callback.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter;

import android.view.View;

import com.app.foodmandu.model.AgeRange;

import java.util.ArrayList;

public final class AgeRangeClickListener implements View.OnClickListener {

    public final boolean selected;

    public final AgeRangeAdapter adapter;

    public final AgeRange ageRange;

    public final AgeRangeAdapter.AgeRangeViewHolder viewHolder;

    public AgeRangeClickListener(boolean selected, AgeRangeAdapter ageRangeAdapter, AgeRange ageRange, AgeRangeAdapter.AgeRangeViewHolder ageRangeViewHolder) {
        this.selected = selected;
        this.adapter = ageRangeAdapter;
        this.ageRange = ageRange;
        this.viewHolder = ageRangeViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int viewType = AgeRangeAdapter.AgeRangeViewHolder.VIEW_TYPE;
        // A row that was bound as selected ignores taps, so tapping it again neither redraws
        // anything nor fires the callback a second time.
        if (this.selected) {
            return;
        }
        AgeRangeAdapter ageRangeAdapter = this.adapter;
        Number number = ageRangeAdapter.selectedId;
        ageRangeAdapter.selectedId = this.ageRange.getId();
        // With no earlier selection there is no old row to redraw. Otherwise its position is found
        // by matching ids: with previous id 7 sitting at index 2, row 2 is redrawn.
        if (number != null) {
            int previousId = number.intValue();
            ArrayList items = ageRangeAdapter.getAgeRanges();
            // Position of the previously selected item, or -1 when it is no longer listed
            int position = -1;
            for (int index = 0; index < items.size(); index++) {
                Integer id = ((AgeRange) items.get(index)).getId();
                if (id != null && id.intValue() == previousId) {
                    position = index;
                    break;
                }
            }
            ageRangeAdapter.notifyItemChanged(position);
        }
        ageRangeAdapter.notifyItemChanged(this.viewHolder.getAbsoluteAdapterPosition());
        ageRangeAdapter.callback.invoke(this.ageRange);
    }
}
