// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: a part of a
// message that shows when its content is loading.
package com.synevik.library.utils.views.messages

internal interface ProgressListener {
    fun setLoading(isLoading: Boolean)
}
