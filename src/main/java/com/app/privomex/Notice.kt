/*
 * Holds one notice's data. Every field is a nullable var that defaults to null, so an instance can
 * be built empty and filled in field by field.
 */
package com.app.foodmandu

import com.app.foodmandu.model.Link

data class Notice(
        var noticeId: String? = null,
        var noticeString: String? = null,
        var actionTitle: String? = null,
        var imagePath: String? = null,
        var okTitle: String? = null,
        var link: Link? = null,
        var type: String? = null,
        var title: String? = null,
        var linkText: String? = null
)
