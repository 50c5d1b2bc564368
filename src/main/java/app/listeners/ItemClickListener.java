/*
 * Click listener for order history filter rows that makes the clicked row the adapter's single
 * selection. The type picks which holder and adapter pair target and data are cast to: 4 expects
 * the OrderHistoryFilterAdapter types, and anything else expects the OrderHistoryFilterAdapterNew
 * types.
 */
package app.listeners;

import android.view.View;

import com.app.foodmandu.feature.orderHistory.orderHistoryList.filter.OrderHistoryFilterAdapter;
import com.app.foodmandu.mvpArch.feature.orderHistoryFilter.orderHistoryFilterAdapter.OrderHistoryFilterAdapterNew;
import com.app.foodmandu.mvpArch.feature.orderHistoryFilter.orderHistoryFilterAdapter.OrderHistoryFilterViewHolder;
import com.synevik.library.ui.models.knowledge_base.CategoryDetailBlock;
import com.synevik.library.ui.screens.knowledge_base.categories.details.adapters.CategoriesDetailsAdapter;
import com.synevik.library.utils.bottom_menu.BottomMenuDataItem;

public final class ItemClickListener implements View.OnClickListener{

    public final int type;
    /**
     * data holds the adapter and target holds the view holder; both are typed Object and are cast
     * only when a click arrives, so a mismatched pair fails at click time, not at construction.
     */
    public final Object data;
    public final Object target;

    public ItemClickListener(Object target, Object data, int type) {
        this.type = type;
        this.target = target;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 4: {
                OrderHistoryFilterAdapter.OrderHistoryFilterHolder filterHolder = (OrderHistoryFilterAdapter.OrderHistoryFilterHolder) target;
                OrderHistoryFilterAdapter filterAdapter = (OrderHistoryFilterAdapter)data;
                // Clicking the row that is already selected changes nothing; otherwise the new
                // position is stored and notifyDataSetChanged rebinds every row, so the old and
                // new selections both redraw.
                if (filterHolder.getAbsoluteAdapterPosition() != filterAdapter.getSelectedPosition()) {
                    filterAdapter.setSelectedPosition(filterHolder.getAbsoluteAdapterPosition());
                    filterAdapter.notifyDataSetChanged();
                }
            } break;

            // Any type other than 4 lands here and must receive an OrderHistoryFilterViewHolder
            // and OrderHistoryFilterAdapterNew.
            default: {
                OrderHistoryFilterViewHolder filterHolder = (OrderHistoryFilterViewHolder) target;
                OrderHistoryFilterAdapterNew filterAdapter = (OrderHistoryFilterAdapterNew)data;
                // Same rule as type 4, applied to the new adapter's selection.
                if (filterHolder.getAbsoluteAdapterPosition() != filterAdapter.getSelectedPosition()) {
                    filterAdapter.setSelectedPosition(filterHolder.getAbsoluteAdapterPosition());
                    filterAdapter.notifyDataSetChanged();
                }
            } break;

        }

    }
}
