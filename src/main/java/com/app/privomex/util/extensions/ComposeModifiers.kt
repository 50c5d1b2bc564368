package com.app.foodmandu.util.extensions

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/** A clickable row of the Compose screens; the click runs onClick. */
fun Modifier.customClickable(onClick: () -> Unit): Modifier = this.clickable(onClick = onClick)
