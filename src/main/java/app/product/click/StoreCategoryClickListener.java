/*
 * Handles clicks on a store filter category row. With index 0 it expands or collapses the row's
 * subcategory list and switches the header background and arrow icon to match. With any other
 * index it reports the row's category to the holder's selection callback. Both paths read the
 * category on the view holder at click time, so a row that has been rebound acts on its new
 * category.
 */
package app.product.click;

import android.view.View;
import android.widget.ImageView;

import androidx.compose.ui.text.CategorySelectionListener;

import com.app.foodmandu.databinding.StoreFilterCategoryBinding;
import com.app.foodmandu.model.restaurant.storeCategory.StoreCategoryResponseItem;
import com.app.foodmandu.model.restaurant.storeCategory.SubcategoriesItem;
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.StoreFilterCategoryViewHolder;

import java.util.List;

public final class StoreCategoryClickListener implements View.OnClickListener {
    // 0 toggles the subcategory list, any other value selects the whole category
    public final int caseIndex;
    public final StoreFilterCategoryViewHolder holder;

    public StoreCategoryClickListener(StoreFilterCategoryViewHolder storeFilterCategoryViewHolder, int caseIndex) {
        this.caseIndex = caseIndex;
        this.holder = storeFilterCategoryViewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                StoreFilterCategoryViewHolder storeFilterCategoryViewHolder = this.holder;
                StoreFilterCategoryBinding storeFilterCategoryBinding = storeFilterCategoryViewHolder.binding;
                StoreCategoryResponseItem storeCategoryResponseItem = storeFilterCategoryViewHolder.category;
                // A row without a category, or with a null or empty subcategory list, does nothing
                // on this click and never expands.
                if (storeCategoryResponseItem != null) {
                    List<SubcategoriesItem> subcategories = storeCategoryResponseItem.getSubcategories();
                    if (subcategories != null && !subcategories.isEmpty()) {
                        View subcategoryList = storeFilterCategoryBinding.subcategoryList;
                        View rootView = storeFilterCategoryBinding.rootLayout;
                        ImageView arrowIcon = storeFilterCategoryBinding.arrowIcon;
                        View headerView = storeFilterCategoryBinding.headerLayout;
                        // 0 is View.VISIBLE; any other state, GONE or INVISIBLE, counts as
                        // collapsed, and the click expands it.
                        if (subcategoryList.getVisibility() == 0) {
                            // collapse
                            headerView.setBackgroundResource(com.app.foodmandu.R.drawable.bg_category_header_collapsed);
                            // The arrow drawable is loaded through the root layout's context; the
                            // list is then set to 8, View.GONE, so it takes no space.
                            arrowIcon.setImageDrawable(rootView.getContext().getDrawable(com.app.foodmandu.R.drawable.ic_arrow_down));
                            subcategoryList.setVisibility(8);
                        } else {
                            // expand
                            headerView.setBackgroundResource(com.app.foodmandu.R.drawable.bg_category_header_expanded);
                            // Header and arrow change before the list is shown with 0,
                            // View.VISIBLE, in the same order as on collapse.
                            arrowIcon.setImageDrawable(rootView.getContext().getDrawable(com.app.foodmandu.R.drawable.ic_arrow_up));
                            subcategoryList.setVisibility(0);
                        }
                    }
                }
                return;
            default:
                StoreFilterCategoryViewHolder storeFilterCategoryViewHolder2 = this.holder;
                CategorySelectionListener categoryCallback = storeFilterCategoryViewHolder2.onCategorySelected;
                StoreCategoryResponseItem storeCategoryResponseItem2 = storeFilterCategoryViewHolder2.category;
                // Sends the category id, or null when no category is bound, with -1 as the second
                // argument.
                categoryCallback.invoke(storeCategoryResponseItem2 != null ? storeCategoryResponseItem2.getCategoryId() : null, -1);
                return;
        }
    }
}
