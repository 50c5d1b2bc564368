/*
 * Passes both ids straight to the wrapped lambda, so the caller's lambda alone decides what a
 * selection does.
 */
package androidx.compose.ui.text

/**
 * Told which category of a store's filter list was chosen: the category id (null when no category
 * is bound) and the subcategory id, -1 meaning the whole category.
 */
class CategorySelectionListener(private val onSelected: (Int?, Int) -> Unit) : (Int?, Int) -> Unit {
    override fun invoke(categoryId: Int?, subCategoryId: Int) {
        onSelected(categoryId, subCategoryId)
    }
}
