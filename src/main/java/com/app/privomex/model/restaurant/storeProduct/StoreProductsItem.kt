package com.app.foodmandu.model.restaurant.storeProduct

import com.app.foodmandu.model.restaurant.StorePromoLink

/**
 * A row of a store category's product grid: a product (productId set), or the header of a section
 * (subCategoryId, type, name and description; a banner section carries its banners in
 * bannerList). A banner's link says where it leads; quantity is how many the user has in the cart;
 * allowAgeVerification marks a product sold only after the age check.
 */
class StoreProductsItem(
    var productId: Int? = null,
    var name: String? = null,
    var price: Double? = null,
    var oldPrice: Double? = null,
    var productDesc: String? = null,
    var productImage: String? = null,
    var unitInfo: String? = null,
    var isFavouriteProduct: Boolean? = null,
    var available: Boolean? = null,
    var showItemImage: Boolean? = null,
    var productDeliveryTargetId: Int? = null,
    var quantity: Int? = null,
    var allowAgeVerification: Boolean? = null,
    var subCategoryId: Int? = null,
    var type: String? = null,
    var subCategoryDesc: String? = null,
    var bannerList: List<StoreProductsItem>? = null,
    var link: StorePromoLink? = null
)
