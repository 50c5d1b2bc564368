// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the sheet that lets
// the user pick pictures and files of the device to send in the chat.
package com.synevik.library.ui.screens.file_picker

import android.content.Context
import android.provider.MediaStore
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.synevik.library.ui.screens.file_picker.models.MediaFile
import com.synevik.library.utils.logger.HcLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class MediaPickerBottomSheetViewModel(
    private val context: Context,
    private val logger: HcLogger,
) : ViewModel() {

    private val _files = MutableStateFlow<List<MediaFile>>(emptyList())
    val files: StateFlow<List<MediaFile>> = _files
    val selected = LinkedHashSet<MediaFile>()

    /** Reads the device's pictures, newest first. */
    fun load() {
        viewModelScope.launch(Dispatchers.IO) {
            val found = ArrayList<MediaFile>()
            try {
                context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE),
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC",
                )?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val id = cursor.getLong(0)
                        found += MediaFile(
                            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(id.toString()).build().toString(),
                            name = cursor.getString(1).orEmpty(),
                            size = cursor.getLong(2),
                            mimeType = "image/*",
                        )
                    }
                }
            } catch (e: SecurityException) {
                logger.error("Picker", "No permission to read pictures", e)
            }
            _files.value = found
        }
    }

    fun toggle(file: MediaFile) {
        if (!selected.remove(file)) selected += file
    }
}
