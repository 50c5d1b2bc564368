package com.app.foodmandu.mvpArch.feature.shared.model

import java.io.Serializable

/**
 * Body of the push-token registration: the device's messaging token and its platform ("android").
 */
data class RegisterToken(
    val token: String?,
    val platform: String,
) : Serializable
