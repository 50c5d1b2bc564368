package com.app.foodmandu.model.restaurant.storeProduct

import com.app.foodmandu.model.restaurant.StorePromoLink

/**
 * What a campaign banner among a category's products leads to when tapped: the banner's
 * StorePromoLink, which the store screens open with their promo-link handling.
 */
typealias CampaignItem = StorePromoLink
