// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the answer to a
// call of the SDK (start, logout, user update).
package com.synevik.library.core

abstract class Callback<T> {
    abstract fun onSuccess(data: T?)

    abstract fun onError(message: String)
}
