/*
 * Declares an SVG image with float width and height, a view box value type and a nested Parser;
 * several members are declared to throw SVGParseException.
 */
package coil3.svg

import coil3.annotation.ExperimentalCoilApi
import coil3.request.Options
import com.caverock.androidsvg.SVGParseException
import okio.BufferedSource

/**
 * Represents an SVG vector image.
 */
@ExperimentalCoilApi
interface Svg {

    val width: Float
    val height: Float

    fun c(): ViewBox?
    fun e(viewBox: ViewBox?)

    fun b(options: Options)

    fun f(width: Int, height: Int): SvgImage

    @Throws(SVGParseException::class)
    fun a()

    @Throws(SVGParseException::class)
    fun d()

    /**
     * Holds four float edges; as a data class it compares and hashes by these values.
     */
    data class ViewBox(val left: Float, val top: Float, val right: Float, val bottom: Float)

    interface Parser {
        @Throws(SVGParseException::class)
        fun a(source: BufferedSource): Svg

        companion object
    }
}
