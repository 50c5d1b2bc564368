/*
 * Supplies construction logic for a dependency-injection setup through one two-argument function
 * type, and the integer given at construction chooses the behaviour. The use-case kinds cast their
 * first argument to a Koin Scope, resolve each collaborator from it with get, and pass those
 * collaborators to a constructor, so every resolved type must already be defined in that scope.
 * The coroutine kinds work on CoroutineContext elements and match the operation shape that
 * CoroutineContext.fold expects. The result is typed Any?, so the caller casts it to the type that
 * the chosen kind produces.
 */
package app.di.factory

import android.content.Context
import com.synevik.library.repository.models.mappers.chat.NChatDataToChatInfoMapper
import com.synevik.library.repository.remote.HcRemoteRepository
import com.synevik.library.repository.socket.SocketRepository
import com.synevik.library.repository.storage.HcStorageRepository
import com.synevik.library.repository.storage.in_memory.InMemoryRepository
import com.synevik.library.repository.storage.local.client.CustomerRepository
import com.synevik.library.repository.storage.local.settings.SettingsRepository
import com.synevik.library.repository.storage.local.token.SecureRepository
import com.synevik.library.repository.use_cases.HcAuthUseCase
import com.synevik.library.repository.use_cases.HcDisconnectSocketUseCase
import com.synevik.library.repository.use_cases.HcGetAgentUseCase
import com.synevik.library.repository.use_cases.HcGetArticlePreviewUseCase
import com.synevik.library.repository.use_cases.HcGetKbLocaleUseCase
import com.synevik.library.repository.use_cases.HcGetSdkConfigUseCase
import com.synevik.library.repository.use_cases.HcGetUserDeviceDataUseCase
import com.synevik.library.repository.use_cases.HcGetUserModelUseCase
import com.synevik.library.repository.use_cases.HcInitSocketRepositoryUseCase
import com.synevik.library.repository.use_cases.HcLoadChatUseCase
import com.synevik.library.repository.use_cases.HcParseUrlUseCase
import com.synevik.library.repository.use_cases.HcRateArticleUseCase
import com.synevik.library.repository.use_cases.HcSaveOptionsUseCase
import com.synevik.library.repository.use_cases.HcSaveScreenTagUseCase
import com.synevik.library.repository.use_cases.HcSetChatVisibilityUseCase
import com.synevik.library.repository.use_cases.HcUpdateArticleViewersUseCase
import com.synevik.library.repository.use_cases.HcUpdateUserUseCase
import com.synevik.library.utils.logger.HcLogger
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.serialization.KSerializer
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.fragment.android.KoinFragmentFactory
import org.koin.core.scope.Scope

/**
 * Single function object whose behaviour is selected by kind. Kinds 0 to 12 build use cases from a
 * Koin Scope passed as p1, and kinds 15 to 17 are two-argument helpers. Any other kind returns a
 * new KoinFragmentFactory and ignores both arguments.
 */
class UseCaseFactoryLambda(val kind: Int): (Any?, Any?)->Any?
{
    /**
     * p1 and p2 are cast to the types each kind expects, so a wrong or null argument makes the
     * call throw instead of returning null; kinds 0 to 12 ignore p2.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when(kind)
        {
            0 ->
                with(p1 as Scope) {
                    // Resolves the settings repository and the in-memory repository and passes
                    // them in that order.
                    HcGetSdkConfigUseCase(get<SettingsRepository>(), get<InMemoryRepository>())
                }
            1 ->
                with(p1 as Scope) {
                    HcInitSocketRepositoryUseCase(get<SocketRepository>(), get<HcLogger>())
                }
            2 ->
                with(p1 as Scope) {
                    // androidContext() only succeeds when the Koin application was started with an
                    // Android context; otherwise this resolution throws.
                    HcGetAgentUseCase(androidContext(), get<InMemoryRepository>())
                }
            3 ->
                with(p1 as Scope) {
                    HcDisconnectSocketUseCase(get<SocketRepository>())
                }
            4 ->
                with(p1 as Scope) {
                    HcLoadChatUseCase(get<HcRemoteRepository>(), get<NChatDataToChatInfoMapper>())
                }
            5 ->
                with(p1 as Scope) {
                    HcSetChatVisibilityUseCase(get<InMemoryRepository>())
                }
            6 ->
                with(p1 as Scope) {
                    // Needs two other use cases as well, so those must be resolvable from the same
                    // scope; HcGetSdkConfigUseCase, for example, is the one kind 0 builds.
                    HcGetArticlePreviewUseCase(get<HcGetKbLocaleUseCase>(), get<HcGetSdkConfigUseCase>(), get<HcRemoteRepository>())
                }
            7 ->
                with(p1 as Scope) {
                    HcParseUrlUseCase(get<HcRemoteRepository>())
                }
            8 ->
                with(p1 as Scope) {
                    val customerRepository = get<CustomerRepository>()
                    val storageRepository = get<HcStorageRepository>()
                    val inMemoryRepository = get<InMemoryRepository>()
                    val getUserModelUseCase = get<HcGetUserModelUseCase>()
                    val remoteRepository = get<HcRemoteRepository>()
                    val getUserDeviceDataUseCase = get<HcGetUserDeviceDataUseCase>()
                    val authUseCase = get<HcAuthUseCase>()
                    val initSocketRepositoryUseCase = get<HcInitSocketRepositoryUseCase>()
                    val logger = get<HcLogger>()
                    // Constructor arguments are positional: initSocketRepositoryUseCase is passed
                    // before authUseCase even though they are resolved in the opposite order, so
                    // any change to the constructor's parameter order must be matched here.
                    HcUpdateUserUseCase(customerRepository, storageRepository, inMemoryRepository, getUserModelUseCase,
                        remoteRepository, getUserDeviceDataUseCase, initSocketRepositoryUseCase, authUseCase, logger)
                }
            9 ->
                with(p1 as Scope) {
                    val remoteRepository = get<HcRemoteRepository>()
                    val storageRepository = get<HcStorageRepository>()
                    val customerRepository = get<CustomerRepository>()
                    // Storage is passed first even though remote is resolved first; kind 11 uses
                    // the same argument order.
                    HcRateArticleUseCase(storageRepository, remoteRepository, customerRepository)
                }
            10 ->
                with(p1 as Scope) {
                    val context: Context = androidContext()
                    val settingsRepository = get<SettingsRepository>()
                    val inMemoryRepository = get<InMemoryRepository>()
                    val secureRepository = get<SecureRepository>()
                    // The settings and secure repositories are passed before the in-memory one,
                    // which differs from the order they are resolved in.
                    HcSaveOptionsUseCase(context, settingsRepository, secureRepository, inMemoryRepository)
                }
            11 ->
                with(p1 as Scope) {
                    val remoteRepository = get<HcRemoteRepository>()
                    val storageRepository = get<HcStorageRepository>()
                    val customerRepository = get<CustomerRepository>()
                    HcUpdateArticleViewersUseCase(storageRepository, remoteRepository, customerRepository)
                }
            12 ->
                with(p1 as Scope) {
                    HcSaveScreenTagUseCase(get<CustomerRepository>())
                }
            // Folding a context from false with this operation gives true as soon as any element
            // is a CopyableThreadContextElement; for example, with [Job, copyable] the accumulator
            // goes false, false, true, and once true it stays true whatever follows.
            15 -> {
                val found = p1 as Boolean
                val element = p2 as CoroutineContext.Element
                found || element is CopyableThreadContextElement<*>
            }
            // Folding from EmptyCoroutineContext with this operation rebuilds the context:
            // copyable elements are replaced by their copyForChild() result and all others are
            // added unchanged. Because plus replaces an existing element with the same key, each
            // key appears only once in the result.
            16 -> {
                val context = p1 as CoroutineContext
                val element = p2 as CoroutineContext.Element
                if (element is CopyableThreadContextElement<*>) context + element.copyForChild() else context + element
            }
            // Uses equals, so two distinct objects count as equal whenever their equals says so,
            // and null is equal only to null.
            17 ->
                p1 == p2
            else ->
                KoinFragmentFactory()
        }
    }
}
