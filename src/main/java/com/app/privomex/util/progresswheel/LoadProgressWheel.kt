/*
 * Colours a SwipeRefreshLayout's spinner and stops it on request. A null layout makes both steps
 * do nothing.
 */
package com.app.foodmandu.util.progresswheel

import android.content.Context
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.foodmandu.R

class LoadProgressWheel(val refreshLayout: SwipeRefreshLayout?, context: Context) :
    ProgressWheelVisibility {
    init {
        (context.getColor(R.color.splash_screen_text_color)).let {
            (context.getColor(R.color.red)).let { it2 ->
                (context.getColor(R.color.markerBlue)).let { it3 ->
                    (context.getColor(R.color.green)).let { it4 ->
                        val colorSchemeColors = intArrayOf(
                            it2, it3, it4, it
                        )
                        // The spinner cycles in array order: red, markerBlue, green, then
                        // splash_screen_text_color.
                        refreshLayout?.setColorSchemeColors(*colorSchemeColors)
                    }
                }
            }
        }
    }

    override fun hide() {
        // Refreshing is cleared only while the layout is shown. A hidden layout keeps its
        // refreshing state.
        refreshLayout?.takeIf { go -> go.isShown }?.run { isRefreshing = false }
    }
}
