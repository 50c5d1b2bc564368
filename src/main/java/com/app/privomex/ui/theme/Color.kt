/*
 * Fully opaque ARGB colours that the Compose More menu screens share as top-level values.
 */
package com.app.foodmandu.ui.theme

import androidx.compose.ui.graphics.Color

/** Colours of the Compose screens (the More menu). */
val titleTextColor = Color(0xFF212121)
val menuTextColor = Color(0xFF424242)
val footerTextColor = Color(0xFF9E9E9E)
val dividerColor = Color(0xFFE0E0E0)
val borderColor = Color(0xFFE8562A)
