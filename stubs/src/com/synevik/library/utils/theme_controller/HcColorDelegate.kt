// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the theme's
// colours by key ("chatArea.incomingBlockQuoteColor"), and the colours every view shares.
package com.synevik.library.utils.theme_controller

import com.synevik.library.core.options.theme.HCTheme

class HcColorDelegate(private val theme: HCTheme) {

    /** A colour of the theme by "area.name"; an unknown key gives the main colour. */
    fun getColor(key: String): Int {
        val area = key.substringBefore('.')
        val name = key.substringAfter('.')
        return when {
            name == "mainColorPrimaryTextColor" -> defaultTextColor
            area == "chatArea" -> theme.chatArea.color(name)
            area == "systemAlerts" -> theme.systemAlerts.color(name)
            else -> theme.mainColor
        }
    }

    companion object {
        /** Background of private notes. */
        const val PRIVATE_COLOR = 0xFFFFF3C4.toInt()

        /** The theme's main colour, set when the chat opens. */
        @JvmStatic
        var mainColor: Int = HCTheme.DEFAULT_MAIN

        /** Text on the main colour. */
        @JvmStatic
        var defaultTextColor: Int = 0xFFFFFFFF.toInt()
    }
}
