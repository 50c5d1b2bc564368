package com.app.foodmandu.model.restaurant

/**
 * One category of a restaurant's menu reply with its items: its id, name, description, icon and
 * link, item count, whether it is hidden, and whether a grid layout is offered (defaultView "List"
 * or "Grid").
 */
class FoodMenuDto(
    var categoryId: Int? = null,
    var category: String? = null,
    var categoryDesc: String? = null,
    var icon: String? = null,
    var url: String? = null,
    var totalItems: Int? = null,
    var hidden: Boolean? = null,
    var gridViewAvailable: Boolean? = null,
    var defaultView: String? = null,
    var items: List<FoodItemsDto>? = null
)
