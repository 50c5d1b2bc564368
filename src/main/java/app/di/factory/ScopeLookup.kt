package app.di.factory

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

/**
 * The definition bodies of the chat SDK look their dependencies up as `b(class, parameters,
 * qualifier)`: the instance of [clazz] under [qualifier] from this scope, built with [parameters].
 */
fun Scope.b(clazz: KClass<*>, parameters: ParametersDefinition?, qualifier: Qualifier?): Any =
    get(clazz, qualifier, parameters)
