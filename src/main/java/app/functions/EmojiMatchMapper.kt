/*
 * Acts as a callback chosen by kind. Kinds 0 and 1 only check the argument's type, and kind 2
 * prints a throwable's stack trace. Any other kind maps a regex match's first group to an emoji's
 * unicode text, or to empty text when no emoji is found.
 */
package app.functions

import com.app.foodmandu.model.restaurant.StorePromoLink
import com.synevik.library.utils.emojify.EmojiUtils
import io.reactivex.Completable

class EmojiMatchMapper(val kind: Int) : (Any?) -> Any {

    override operator fun invoke(p1: Any?): Any {
        return when (kind) {
            0 -> {
                p1 as StorePromoLink?
                Unit
            }
            1 -> {
                p1 as Completable?
                Unit
            }
            2 -> {
                (p1 as Throwable).printStackTrace()
                Unit
            }
            else -> {
                val name = p1 as MatchResult
                EmojiUtils.getEmoji(name.groups[1]?.value)?.unicode ?: ""
            }
        }
    }
}
