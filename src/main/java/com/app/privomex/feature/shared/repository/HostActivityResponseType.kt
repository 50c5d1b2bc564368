package com.app.foodmandu.feature.shared.repository

import com.app.foodmandu.model.SuggestCategoryModel
import com.google.gson.reflect.TypeToken

/**
 * The Gson type of the search host's suggestion list, as HostActivityTagHandler parses it.
 */
class HostActivityResponseType : TypeToken<List<SuggestCategoryModel>>()
