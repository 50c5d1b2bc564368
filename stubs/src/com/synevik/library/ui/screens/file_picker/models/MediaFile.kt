// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: a file of the
// device shown in the picker.
package com.synevik.library.ui.screens.file_picker.models

import java.io.Serializable

data class MediaFile(
    val uri: String,
    val name: String,
    val size: Long,
    val mimeType: String,
) : Serializable
