/*
 * A single two-argument function whose meaning depends on the action code. Codes 0 and 1 treat the
 * first argument as a Composer and run `MenuItems` or `SupportSection` with it. Code 2 returns the
 * context cast to Application, and any other code returns the context itself. Every branch casts
 * its arguments, so wrong argument types throw ClassCastException.
 */
package com.app.foodmandu.mvpArch.feature.more

import android.app.Application
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MoreScreenLambda(val context: Context, val action: Int) : (Any?, Any?) -> Any? {

    /**
     * The `variant` argument is dropped; only `context` and `action` are kept.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(context: Context, variant: Int, action: Int) : this(context, action)

    override fun invoke(first: Any?, second: Any?): Any? {
        return when (action) {
            0 -> {
                val composer = first as Composer
                // The cast only checks that the second argument is an Int; its value is not used,
                // and `restart` passes 1 instead.
                second as Int
                restart(composer) { MenuItems(context) }
                Unit
            }

            1 -> {
                val composer = first as Composer
                second as Int
                restart(composer) { SupportSection(context) }
                Unit
            }

            2 -> {
                first as Scope
                second as ParametersHolder
                // This throws ClassCastException when the context is not an Application, for
                // example an Activity.
                context as Application
            }

            else -> {
                // The Scope and ParametersHolder casts only check the argument types; neither
                // value is used for the result.
                first as Scope
                second as ParametersHolder
                context
            }
        }
    }

    // Runs the content with the given composer, forcing it to recompose
    @Suppress("UNCHECKED_CAST")
    private fun restart(composer: Composer, content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit).invoke(composer, 1)
    }
}
