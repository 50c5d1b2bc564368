/*
 * One callback with no arguments, so it carries no result or error.
 */
package com.app.foodmandu.model.listener

/**
 * Told when a piece of work has finished.
 */
interface FinishListener {
    fun onFinish()
}
