package com.app.foodmandu.feature.shared.repository

import com.app.foodmandu.model.CategoryResult
import com.google.gson.reflect.TypeToken

/**
 * The Gson type of a category's vendor list, as CategoryListRelevanceHandler parses it.
 */
class CategoryListResponseType : TypeToken<List<CategoryResult>>()
