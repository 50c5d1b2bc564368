package app.listeners;

import android.view.View;

import com.app.foodmandu.feature.orderHistory.orderHistoryList.filter.OrderHistoryFilterAdapter;
import com.app.foodmandu.mvpArch.feature.orderHistoryFilter.orderHistoryFilterAdapter.OrderHistoryFilterAdapterNew;
import com.app.foodmandu.mvpArch.feature.orderHistoryFilter.orderHistoryFilterAdapter.OrderHistoryFilterViewHolder;
import com.synevik.library.ui.models.knowledge_base.CategoryDetailBlock;
import com.synevik.library.ui.models.knowledge_base.KbCategory;
import com.synevik.library.ui.models.knowledge_base.KbSearchItem;
import com.synevik.library.ui.screens.knowledge_base.categories.details.adapters.CategoriesDetailsAdapter;
import com.synevik.library.ui.screens.knowledge_base.categories.list.adapters.CategoriesAdapter;
import com.synevik.library.ui.screens.knowledge_base.categories.list.adapters.SearchAdapter;
import com.synevik.library.utils.bottom_menu.BottomMenuAdapter;
import com.synevik.library.utils.bottom_menu.BottomMenuDataItem;
import com.synevik.library.utils.views.toolbar.simple.HcToolbarMenuItem;
import com.synevik.library.utils.views.toolbar.simple.HcToolbarSimple;

/**
 * Shared click listener whose type decides how target and data are cast. A wrong type/argument
 * pairing raises ClassCastException on click.
 */
public final class ItemClickListener implements View.OnClickListener{

    public final int type;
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
            case 0: {
                CategoriesDetailsAdapter.Listener listener = (CategoriesDetailsAdapter.Listener) target;
                CategoryDetailBlock item = (CategoryDetailBlock) data;
                listener.a(item);
            } break;
            case 1: {
                HcToolbarSimple typeObj = (HcToolbarSimple) target;
                HcToolbarMenuItem item = (HcToolbarMenuItem) data;
                // Passes the menu item's a field to the toolbar's callback l, which must be set
                // before the click.
                typeObj.l.invoke(item.a);
            }
            break;
            case 2: {
                CategoriesAdapter.Listener listener = (CategoriesAdapter.Listener) target;
                KbCategory item = (KbCategory) data;
                listener.x0(item);
            } break;
            case 3: {
                SearchAdapter.Listener listener = (SearchAdapter.Listener) target;
                KbSearchItem item = (KbSearchItem) data;
                listener.a(item);
            } break;

            case 4: {
                OrderHistoryFilterAdapter.OrderHistoryFilterHolder filterHolder = (OrderHistoryFilterAdapter.OrderHistoryFilterHolder) target;
                OrderHistoryFilterAdapter filterAdapter = (OrderHistoryFilterAdapter)data;
                // A row that is already selected is ignored, so a repeat click causes no full
                // refresh.
                if (filterHolder.getAbsoluteAdapterPosition() != filterAdapter.selectedPosition) {
                    filterAdapter.selectedPosition = filterHolder.getAbsoluteAdapterPosition();
                    // The whole list is refreshed so the old selection clears as well as the new
                    // one showing.
                    filterAdapter.notifyDataSetChanged();
                }
            } break;

            case 5: {
                BottomMenuAdapter.Listener listener = (BottomMenuAdapter.Listener) target;
                BottomMenuDataItem item = (BottomMenuDataItem) data;
                listener.a(item);
            } break;


            // Any type outside 0 to 5 lands here and must receive an OrderHistoryFilterViewHolder
            // and OrderHistoryFilterAdapterNew.
            default: {
                OrderHistoryFilterViewHolder filterHolder = (OrderHistoryFilterViewHolder) target;
                OrderHistoryFilterAdapterNew filterAdapter = (OrderHistoryFilterAdapterNew)data;
                if (filterHolder.getAbsoluteAdapterPosition() != filterAdapter.selectedPosition) {
                    filterAdapter.selectedPosition = filterHolder.getAbsoluteAdapterPosition();
                    filterAdapter.notifyDataSetChanged();
                }
            } break;

        }

    }
}
