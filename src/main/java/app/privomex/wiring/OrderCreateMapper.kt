/*
 * Callback whose type selects the action: types 0 and 1 show a Throwable as an error, and other
 * types register a Context singleton into a Koin Module.
 */
package app.privomex.wiring

import android.app.Application
import android.content.Context
import com.app.foodmandu.mvpArch.feature.more.MoreScreenLambda
import com.app.foodmandu.util.Util
import app.synevik.format.StaticHelpers
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind

class OrderCreateMapper(
    val context: Context,
    val type: Int,
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (type) { 
            0 -> {
                // toString includes the exception class name, while type 1 shows only the message,
                // which may be null.
                Util.showError(context, (p1 as Throwable).toString())
            }
            1 -> {
                Util.showError(context, (p1 as Throwable).message)
            }
            else -> {
                val module = p1 as Module
                // For an Application, the singleton's primary type is Application and it is also
                // bound as Context, with MoreScreenLambda type 2 as its factory; otherwise it is
                // declared as Context directly, with type 3.
                if (context is Application) {
                    val moreScreenLambda = MoreScreenLambda(context, 2)
                    val definition = BeanDefinition(named("_root_"), Application::class, null, moreScreenLambda, Kind.Singleton, emptyList())
                    @Suppress("UNCHECKED_CAST")
                    (KoinDefinition(module, StaticHelpers.registerSingle(definition, module)) as KoinDefinition<Context>) bind Context::class
                } else {
                    val moreScreenLambda = MoreScreenLambda(context, 3)
                    KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(named("_root_"), Context::class, null, moreScreenLambda, Kind.Singleton, emptyList()), module))
                }
            }
        }
    }
}
