// Stands in for the video preview library (com.gapps.library), which no registry serves: the bottom
// sheet it shows video players in.
package com.gapps.library.ui.bottom_dialog

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

open class BottomSheetDialogFixed(context: Context) : BottomSheetDialog(context)
