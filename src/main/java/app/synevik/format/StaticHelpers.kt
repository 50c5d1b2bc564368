/*
 * Static-callable helpers for Java callers that combine string building, regex matching, view
 * inflation, Koin factory registration, parcel writing, resource release and event posting. Each
 * method stands alone: none keeps state between calls, and several write into builders, maps,
 * lists or parcels that the caller passes in.
 */
package app.synevik.format

import android.content.Context
import android.content.res.TypedArray
import android.media.MediaMetadataRetriever
import android.os.Parcel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.activeandroid.Model
import com.activeandroid.query.From
import com.activeandroid.query.Select
import com.amazonaws.regions.Region
import com.app.foodmandu.model.event.CartChangeEvent
import com.app.foodmandu.mvpArch.feature.webView.paymentView.CyberSourcePaymentViewActivity
import com.synevik.library.utils.extensions.appendBold
import java.util.concurrent.ExecutorService
import java.util.concurrent.Flow
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Intrinsics
import kotlin.math.max
import kotlin.reflect.KClass
import org.greenrobot.eventbus.EventBus
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Small helpers shared across the app, callable from Java as static methods.
 */
@OptIn(KoinInternalApi::class)
object StaticHelpers {

/**
 * The whole string must match, not just a part of it; the pattern is compiled again on every call,
 * and an invalid pattern throws.
 */
@JvmStatic
fun matchesRegex(pattern: String, s: String): Boolean = s.matches(pattern.toRegex())

/**
 * Integer division truncates before the offset is added. For example, value 7, numerator 3,
 * denominator 2, offset 1 and minimum 12 gives 21/2=10, then 11, then 12. A zero denominator
 * throws ArithmeticException, and a large value times numerator wraps.
 */
@JvmStatic
fun scaledMax(value: Int, numerator: Int, denominator: Int, offset: Int, minimum: Int): Int {
    val scaled = (value * numerator) / denominator
    return max(scaled + offset, minimum)
}

@JvmStatic
fun lengthPlusInts(s: String, a: Int, b: Int): Int {
    return s.length + a + b
}

/**
 * The expression text is used only as the message if the inflated view is null.
 */
@JvmStatic
fun inflateWithTag(
    context: Context,
    layoutResId: Int,
    parent: ViewGroup?,
    attachToRoot: Boolean,
    expression: String,
): View {
    val view = LayoutInflater.from(context).inflate(layoutResId, parent, attachToRoot)
    Intrinsics.checkNotNullExpressionValue(view, expression)
    return view
}

/**
 * The parent supplies only the context; root decides layout params and attachment, and it may be a
 * different group.
 */
@JvmStatic
fun inflateFromParent(
    parent: ViewGroup,
    layoutResId: Int,
    root: ViewGroup?,
    attachToRoot: Boolean,
): View {
    return LayoutInflater.from(parent.context).inflate(layoutResId, root, attachToRoot)
}

@JvmStatic
fun selectFrom(type: Class<out Model>): From = Select().from(type)

/**
 * Every call adds a new Region to the caller's list, so repeated values pile up as separate
 * entries.
 */
@JvmStatic
fun createRegion(value: String, list: ArrayList<Region>): Region {
    val region = Region(value)
    list.add(region)
    return region
}

/**
 * The output order differs from the parameter order: the result is s, then s1, then c. For
 * example, ('!', "ab", "cd") gives "abcd!".
 */
@JvmStatic
fun concatWithChar(c: Char, s: String, s1: String): String {
    val sb = StringBuilder(s)
    sb.append(s1)
    sb.append(c)
    return sb.toString()
}

/**
 * Mutates the caller's builder by adding s and then the number. The returned string includes any
 * text the builder already held.
 */
@JvmStatic
fun appendIntAndString(value: Int, s: String, sb: StringBuilder): String {
    sb.append(s)
    sb.append(value)
    return sb.toString()
}

/**
 * Capacity only presizes the builder. For example, ("id", 16, 42) gives "id42".
 */
@JvmStatic
fun buildString(s: String, capacity: Int, value: Int): String {
    val sb = StringBuilder(capacity)
    sb.append(s)
    sb.append(value)
    return sb.toString()
}

@JvmStatic
fun appendToBuilder(value: String, s: String, sb: StringBuilder): String {
    sb.append(value.toString())
    sb.append(s)
    return sb.toString()
}

/**
 * Puts s first and sb1 after it; a null sb1 is appended as the text "null".
 */
@JvmStatic
fun concatBuilder(sb1: StringBuilder?, s: String): String {
    val sb = StringBuilder(s)
    sb.append(sb1)
    return sb.toString()
}

/**
 * Kotlin's split treats limit 0 as no limit and rejects a negative limit. For example, "a,b,c"
 * with "," and limit 2 gives ["a", "b,c"].
 */
@JvmStatic
fun splitRegex(limit: Int, pattern: String, s: String): List<String> {
    return s.split(pattern.toRegex(), limit)
}

/**
 * clazz and qualifier serve only as the names reported if the null checks on scope and params
 * fail. The result depends on originalClass alone.
 */
@JvmStatic
fun getClassReference(
    scope: Scope,
    clazz: String,
    params: ParametersHolder,
    qualifier: String,
    originalClass: Class<*>,
): KClass<*> {
    Intrinsics.checkNotNullParameter(scope, clazz)
    Intrinsics.checkNotNullParameter(params, qualifier)
    return originalClass.kotlin
}

/**
 * Creates a new instance on each resolution and indexes it under the definition's primary type,
 * returning it so the caller can add more bindings.
 */
@JvmStatic
fun registerFactory(definition: BeanDefinition<Any?>, module: Module): FactoryInstanceFactory<Any?> {
    val factory = FactoryInstanceFactory(definition)
    module.indexPrimaryType(factory)
    return factory
}

/**
 * Same as the factory variant, but Koin caches one instance for the whole module.
 */
@JvmStatic
fun registerSingle(definition: BeanDefinition<Any?>, module: Module): SingleInstanceFactory<Any?> {
    val factory = SingleInstanceFactory(definition)
    module.indexPrimaryType(factory)
    return factory
}

/**
 * If key equals key1, the second write wins and the map keeps i.
 */
@JvmStatic
fun putTwoEntries(value: Int, map: HashMap<String, Int>, key: String, i: Int, key1: String) {
    map[key] = value
    map[key1] = i
}

/**
 * The reader must read both ints in this order. A null s throws only after the first int is
 * already in the parcel.
 */
@JvmStatic
fun writeIntPair(parcel: Parcel, value: Int, s: Int?) {
    parcel.writeInt(value)
    parcel.writeInt(s!!)
}

/**
 * Dispatches on runtime type, and AutoCloseable is checked first. Any other type throws
 * IllegalArgumentException.
 */
@JvmStatic
fun closeQuietly(resource: Any?) {
    if (resource is AutoCloseable) {
        resource.close()
    } else if (resource is ExecutorService) {
        // The shared common pool and pools that have already terminated are left untouched.
        if (resource !== ForkJoinPool.commonPool()) {
            if (!resource.isTerminated) {
                resource.shutdown()
                var interrupted = false
                // Waits in one-day slices until the pool terminates. The first interrupt escalates
                // to shutdownNow, and later interrupts only restart the wait.
                while (true) {
                    try {
                        if (resource.awaitTermination(1L, TimeUnit.DAYS)) {
                            break
                        }
                    } catch (e: InterruptedException) {
                        if (!interrupted) {
                            resource.shutdownNow()
                            interrupted = true
                        }
                    }

                }
                // Restores the interrupt flag that was swallowed while waiting.
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
            }
        }
    } else if (resource is TypedArray) {
        resource.recycle()
    } else if (resource is MediaMetadataRetriever) {
        resource.release()
    } else {
        throw IllegalArgumentException()
    }
}

@JvmStatic
fun appendEncoded(s: String, s1: String, sb: StringBuilder) {
    sb.append(CyberSourcePaymentViewActivity.encode(s))
    sb.append(s1)
}

/**
 * Two different builders are written: bold s1 goes to sb1 and plain s2 to sb. s is only the name
 * reported if sb is null.
 */
@JvmStatic
fun appendLabel(sb: StringBuilder, s: String, sb1: StringBuilder, s1: String, s2: String) {
    Intrinsics.checkNotNullParameter(sb, s)
    sb1.appendBold(s1)
    sb.append(s2)
}

/**
 * Always throws, and the subscriber is never read.
 */
@JvmStatic
fun failSubscriber(subscriber: Flow.Subscriber<*>) {
    throw NullPointerException()
}

/**
 * Posts a new event object on every call.
 */
@JvmStatic
fun postCartChange(eventBus: EventBus) {
    eventBus.post(CartChangeEvent())
}
}
