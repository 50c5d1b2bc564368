/*
 * Builds one of 29 dependency objects for the Koin container, either a use case, a chat delegate
 * or a ChatWarden, and picks which one from the index fixed at construction. Each call to invoke
 * runs a single branch. That branch gathers its constructor arguments, in most branches from
 * scope.b keyed by class and an optional StringQualifier, and in branch 1 from the
 * ParametersHolder passed with the request. Several branches ask for types that other branches
 * construct. For example, branch 7 needs the type made by branch 6, and branches 20 to 23 need the
 * type made by branch 24. The instance's only state is the immutable index.
 */
package app.di.factory

import android.app.Application
import android.content.SharedPreferences

import androidx.lifecycle.LifecycleOwner

import com.synevik.library.databinding.FragmentHcChatBinding
import com.synevik.library.repository.models.mappers.messages.MessageOutModelToMessageItemMapper
import com.synevik.library.repository.models.mappers.messages.NMessageToMessageItemMapper
import com.synevik.library.repository.remote.HcRemoteRepository
import com.synevik.library.repository.remote.messages.MessageSenderCache
import com.synevik.library.repository.remote.messages.MessagesSender
import com.synevik.library.repository.socket.SocketRepository
import com.synevik.library.repository.storage.HcStorageRepository
import com.synevik.library.repository.storage.database.RoomRepository
import com.synevik.library.repository.storage.in_memory.InMemoryRepository
import com.synevik.library.repository.storage.local.client.CustomerRepository
import com.synevik.library.repository.storage.local.domain.DomainRepository
import com.synevik.library.repository.storage.local.settings.SettingsRepository
import com.synevik.library.repository.storage.local.token.SecureRepository
import com.synevik.library.repository.use_cases.EnableDebugModeUseCase
import com.synevik.library.repository.use_cases.GetUnsentMessagesUseCase
import com.synevik.library.repository.use_cases.HcAuthUseCase
import com.synevik.library.repository.use_cases.HcCurrentCustomerIdUseCase
import com.synevik.library.repository.use_cases.HcCurrentDeviceIdUseCase
import com.synevik.library.repository.use_cases.HcCustomerInitializedUseCase
import com.synevik.library.repository.use_cases.HcGetKbArticleUseCase
import com.synevik.library.repository.use_cases.HcGetKbCategoriesUseCase
import com.synevik.library.repository.use_cases.HcGetKbCategoryUseCase
import com.synevik.library.repository.use_cases.HcGetKbConfigUseCase
import com.synevik.library.repository.use_cases.HcGetKbLocaleUseCase
import com.synevik.library.repository.use_cases.HcGetKbPrimaryLocaleUseCase
import com.synevik.library.repository.use_cases.HcGetSdkConfigUseCase
import com.synevik.library.repository.use_cases.HcGetSdkStateUseCase
import com.synevik.library.repository.use_cases.HcGetUserModelUseCase
import com.synevik.library.repository.use_cases.HcInitSocketRepositoryUseCase
import com.synevik.library.repository.use_cases.HcLoadDepartmentsUseCase
import com.synevik.library.repository.use_cases.HcLogoutUseCase
import com.synevik.library.repository.use_cases.HcMessagesPageUseCase
import com.synevik.library.repository.use_cases.HcObserveSdkStateUseCase
import com.synevik.library.repository.use_cases.HcPingUseCase
import com.synevik.library.repository.use_cases.HcPreChatDataUseCase
import com.synevik.library.repository.use_cases.HcReadChatUseCase
import com.synevik.library.repository.use_cases.HcSaveUserDataModelUseCase
import com.synevik.library.repository.use_cases.HcSearchKbUseCase
import com.synevik.library.repository.use_cases.HcSetKbLocaleUseCase
import com.synevik.library.repository.use_cases.HcSetSdkStateUseCase
import com.synevik.library.repository.use_cases.HcSignInKbUseCase
import com.synevik.library.repository.use_cases.HcUnreadChatsCountUseCase
import com.synevik.library.ui.screens.chat.chat.HcChatViewModel
import com.synevik.library.ui.screens.chat.chat_warden.ChatWarden
import com.synevik.library.ui.screens.chat.delegates.LogsAccumulatorImpl
import com.synevik.library.ui.screens.chat.delegates.MessagesDelegateImpl
import com.synevik.library.ui.screens.chat.delegates.TestMessagesDelegateImpl
import com.synevik.library.ui.screens.chats_list.delegates.ChatsUpdatesDelegate
import com.synevik.library.utils.logger.HcLogger

import kotlinx.coroutines.CoroutineScope

import org.koin.android.error.MissingAndroidContextException
import org.koin.core.error.DefinitionParameterException
import org.koin.core.error.NoDefinitionFoundException
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import org.koin.ext.getFullName

// Koin definition bodies, the one to build is chosen by index.
class ModuleFactoryLambda(val index: Int) : (Scope, ParametersHolder) -> Any {
    /**
     * The result is typed Any, so the caller has to cast it to the type of the chosen branch.
     * Indices 0 to 28 each select a fixed class. Any other value, including negatives, falls
     * through to else: ModuleFactoryLambda(6) yields HcCurrentDeviceIdUseCase, while
     * ModuleFactoryLambda(29) or ModuleFactoryLambda(-1) both yield HcGetKbArticleUseCase. Each
     * argument is produced by an `as` cast to a non-null type, so a result of the wrong type
     * throws ClassCastException and a null result throws NullPointerException.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (index) {
        0 -> {
            // No qualifier is passed here, so the logger shared by branches 0, 1 and 4 comes from
            // the same unqualified HcLogger key.
            val logger = scope.b(HcLogger::class, null, null) as HcLogger
            MessagesDelegateImpl(logger)
        }

        // This is the only branch that reads call-time parameters. The owner, binding, view model
        // and listener must be supplied by whoever requests ChatWarden, because none of them is
        // looked up in the scope.
        1 -> {
            // getOrNull matches by class, not by position, so the four values may be passed in any
            // order. If any one is missing, the elvis throws DefinitionParameterException, whose
            // message names that class's full name.
            val owner = parameters.getOrNull<LifecycleOwner>(LifecycleOwner::class)
                ?: throw DefinitionParameterException("No value found for type '" + LifecycleOwner::class.getFullName() + "'")
            val binding = parameters.getOrNull<FragmentHcChatBinding>(FragmentHcChatBinding::class)
                ?: throw DefinitionParameterException("No value found for type '" + FragmentHcChatBinding::class.getFullName() + "'")
            val viewModel = parameters.getOrNull<HcChatViewModel>(HcChatViewModel::class)
                ?: throw DefinitionParameterException("No value found for type '" + HcChatViewModel::class.getFullName() + "'")
            val listener = parameters.getOrNull<ChatWarden.Listener>(ChatWarden.Listener::class)
                ?: throw DefinitionParameterException("No value found for type '" + ChatWarden.Listener::class.getFullName() + "'")
            // The logger is fetched only after all four parameters pass their checks, so a missing
            // parameter fails before any scope lookup is made for this branch.
            val logger = scope.b(HcLogger::class, null, null) as HcLogger

            ChatWarden(
                owner,
                binding,
                viewModel,
                listener,
                logger
            )
        }

        2 -> {
            // This uses the same mapper type as branch 16, keyed without a qualifier.
            val messageToMessageItemMapper = scope.b(NMessageToMessageItemMapper::class, null, null) as NMessageToMessageItemMapper
            TestMessagesDelegateImpl(messageToMessageItemMapper)
        }

        3 -> {
            // The "advanced" qualifier selects a specific SharedPreferences definition. An
            // unqualified SharedPreferences lookup would be a different key.
            val qualifier = StringQualifier("advanced")
            val sharedPreferences = scope.b(SharedPreferences::class, null, qualifier) as SharedPreferences

            EnableDebugModeUseCase(sharedPreferences)
        }

        4 -> {
            val logger = scope.b(HcLogger::class, null, null) as HcLogger
            // The coroutine scope is keyed by the "SDKCoroutineScope" qualifier, not by type
            // alone. LogsAccumulatorImpl receives that exact scope together with the logger.
            val qualifier = StringQualifier("SDKCoroutineScope")
            val coroutineScope = scope.b(CoroutineScope::class, null, qualifier) as CoroutineScope

            LogsAccumulatorImpl(
                logger,
                coroutineScope
            )
        }

        5 -> {
            // Both the sender cache here and the MessagesSender in branch 27 are keyed with the
            // "customer" qualifier.
            val qualifier = StringQualifier("customer")
            val messageSenderCache = scope.b(MessageSenderCache::class, null, qualifier) as MessageSenderCache
            val messageMapper = scope.b(MessageOutModelToMessageItemMapper::class, null, null) as MessageOutModelToMessageItemMapper

            // The result is the GetUnsentMessagesUseCase that branch 16 asks for when it builds
            // HcMessagesPageUseCase.
            GetUnsentMessagesUseCase(
                messageSenderCache,
                messageMapper
            )
        }

        6 -> {
            val repository = scope.b(CustomerRepository::class, null, null) as CustomerRepository
            // Branch 7 asks for the type built here.
            HcCurrentDeviceIdUseCase(repository)
        }

        7 -> {
            // Both arguments are use cases: the customer id one is keyed by class with no
            // qualifier, and the device id one is the type branch 6 builds. Branch 12 in turn asks
            // for the HcCustomerInitializedUseCase made here.
            val hcCurrentCustomerIdUseCase = scope.b(HcCurrentCustomerIdUseCase::class, null, null) as HcCurrentCustomerIdUseCase
            val hcCurrentDeviceIdUseCase = scope.b(HcCurrentDeviceIdUseCase::class, null, null) as HcCurrentDeviceIdUseCase
            HcCustomerInitializedUseCase(
                hcCurrentCustomerIdUseCase,
                hcCurrentDeviceIdUseCase
            )
        }

        8 -> {
            val secureRepository = scope.b(SecureRepository::class, null, null) as SecureRepository
            val remoteRepository = scope.b(HcRemoteRepository::class, null, null) as HcRemoteRepository
            val inMemoryRepository = scope.b(InMemoryRepository::class, null, null) as InMemoryRepository
            // The constructor takes the secure, remote and in-memory repositories in that order,
            // matching the order in which they are fetched.
            HcLoadDepartmentsUseCase(
                secureRepository,
                remoteRepository,
                inMemoryRepository
            )
        }

        9 -> {
            val settingsRepository = scope.b(SettingsRepository::class, null, null) as SettingsRepository
            val inMemoryRepository = scope.b(InMemoryRepository::class, null, null) as InMemoryRepository

            // Settings and in-memory repositories are the only inputs.
            HcPreChatDataUseCase(
                settingsRepository,
                inMemoryRepository
            )
        }

        10 -> {
            val domainRepository = scope.b(DomainRepository::class, null, null) as DomainRepository
            val customerRepository = scope.b(CustomerRepository::class, null, null) as CustomerRepository
            val secureRepository = scope.b(SecureRepository::class, null, null) as SecureRepository
            val remoteRepository = scope.b(HcRemoteRepository::class, null, null) as HcRemoteRepository
            // HcAuthUseCase receives another use case, HcInitSocketRepositoryUseCase, alongside
            // four repositories, so building it also involves that use case's key.
            val initSocketRepository = scope.b(HcInitSocketRepositoryUseCase::class, null, null) as HcInitSocketRepositoryUseCase
            HcAuthUseCase(
                domainRepository,
                customerRepository,
                secureRepository,
                remoteRepository,
                initSocketRepository
            )
        }

        11 -> {
            val remoteRepository = scope.b(HcRemoteRepository::class, null, null) as HcRemoteRepository
            // The remote repository is the only dependency.
            HcReadChatUseCase(remoteRepository)
        }

        12 -> {
            // Only NoDefinitionFoundException for Application is rethrown as
            // MissingAndroidContextException. Other exceptions from this lookup, and any failure
            // in the three lookups that follow, propagate unchanged.
            val application = try {
                scope.b(Application::class, null, null) as Application
            } catch (e: NoDefinitionFoundException) {
                throw MissingAndroidContextException("Can't resolve Application instance. Please use androidContext() function in your KoinApplication configuration.")
            }
            // This asks for the type built by branch 7, and below it for HcGetSdkConfigUseCase.
            val hcCustomerInitializedUseCase = scope.b(HcCustomerInitializedUseCase::class, null, null) as HcCustomerInitializedUseCase
            val remoteRepository = scope.b(HcRemoteRepository::class, null, null) as HcRemoteRepository
            val hcGetSdkConfigUseCase = scope.b(HcGetSdkConfigUseCase::class, null, null) as HcGetSdkConfigUseCase
            HcPingUseCase(
                application,
                hcCustomerInitializedUseCase,
                remoteRepository,
                hcGetSdkConfigUseCase
            )
        }

        13 -> {
            val remoteRepository = scope.b(HcRemoteRepository::class, null, null) as HcRemoteRepository
            val inMemoryRepository = scope.b(InMemoryRepository::class, null, null) as InMemoryRepository
            // The remote and in-memory repositories are passed in the same order they are fetched.
            HcUnreadChatsCountUseCase(
                remoteRepository,
                inMemoryRepository
            )
        }

        14 -> {
            val customerRepository = scope.b(CustomerRepository::class, null, null) as CustomerRepository
            // Branches 14 and 15 take the same single CustomerRepository, one to read the user
            // model and one to save it, going by their class names.
            HcGetUserModelUseCase(customerRepository)
        }

        15 -> {
            val customerRepository = scope.b(CustomerRepository::class, null, null) as CustomerRepository
            HcSaveUserDataModelUseCase(customerRepository)
        }

        16 -> {
            val remoteRepository = scope.b(HcRemoteRepository::class, null, null) as HcRemoteRepository
            val messageToMessageItemMapper = scope.b(NMessageToMessageItemMapper::class, null, null) as NMessageToMessageItemMapper
            // This asks for the type built by branch 5, so building HcMessagesPageUseCase also
            // touches that branch's "customer"-qualified cache key.
            val getUnsentMessagesUseCase = scope.b(GetUnsentMessagesUseCase::class, null, null) as GetUnsentMessagesUseCase
            HcMessagesPageUseCase(
                remoteRepository,
                messageToMessageItemMapper,
                getUnsentMessagesUseCase
            )
        }

        17 -> {
            val inMemoryRepository = scope.b(InMemoryRepository::class, null, null) as InMemoryRepository
            // Branches 17, 18 and 19 each wrap the same unqualified InMemoryRepository key in a
            // different SDK state use case.
            HcGetSdkStateUseCase(inMemoryRepository)
        }

        18 -> {
            val inMemoryRepository = scope.b(InMemoryRepository::class, null, null) as InMemoryRepository
            HcSetSdkStateUseCase(inMemoryRepository)
        }

        19 -> {
            val inMemoryRepository = scope.b(InMemoryRepository::class, null, null) as InMemoryRepository
            HcObserveSdkStateUseCase(inMemoryRepository)
        }

        20 -> {
            val remoteRepository = scope.b(HcRemoteRepository::class, null, null) as HcRemoteRepository
            // This asks for the type built by branch 24, as branches 21, 22, 23 and the else
            // branch also do.
            val hcGetKbLocaleUseCase = scope.b(HcGetKbLocaleUseCase::class, null, null) as HcGetKbLocaleUseCase
            HcSearchKbUseCase(
                remoteRepository,
                hcGetKbLocaleUseCase
            )
        }

        21 -> {
            // The locale use case is fetched before the remote repository, but the constructor
            // takes the remote repository first. Branch 22 follows the same pattern.
            val hcGetKbLocaleUseCase = scope.b(HcGetKbLocaleUseCase::class, null, null) as HcGetKbLocaleUseCase
            val remoteRepository = scope.b(HcRemoteRepository::class, null, null) as HcRemoteRepository
            HcGetKbCategoriesUseCase(
                remoteRepository,
                hcGetKbLocaleUseCase
            )
        }

        22 -> {
            val hcGetKbLocaleUseCase = scope.b(HcGetKbLocaleUseCase::class, null, null) as HcGetKbLocaleUseCase
            val remoteRepository = scope.b(HcRemoteRepository::class, null, null) as HcRemoteRepository
            HcGetKbCategoryUseCase(
                remoteRepository,
                hcGetKbLocaleUseCase
            )
        }

        23 -> {
            val remoteRepository = scope.b(HcRemoteRepository::class, null, null) as HcRemoteRepository
            val settingsRepository = scope.b(SettingsRepository::class, null, null) as SettingsRepository
            val getKbLocaleUseCase = scope.b(HcGetKbLocaleUseCase::class, null, null) as HcGetKbLocaleUseCase
            // This branch needs the settings repository both directly and through
            // HcGetKbLocaleUseCase.
            HcGetKbConfigUseCase(
                remoteRepository,
                settingsRepository,
                getKbLocaleUseCase
            )
        }

        24 -> {
            val settingsRepository = scope.b(SettingsRepository::class, null, null) as SettingsRepository
            // Branches 24, 25 and 26 each take the same unqualified SettingsRepository.
            HcGetKbLocaleUseCase(settingsRepository)
        }

        25 -> {
            val settingsRepository = scope.b(SettingsRepository::class, null, null) as SettingsRepository
            HcGetKbPrimaryLocaleUseCase(settingsRepository)
        }

        26 -> {
            val settingsRepository = scope.b(SettingsRepository::class, null, null) as SettingsRepository
            HcSetKbLocaleUseCase(settingsRepository)
        }

        // This branch has the most dependencies, with nine constructor arguments. All are fetched
        // before construction, so a failure on any one of them means no HcLogoutUseCase is
        // created.
        27 -> {
            val remoteRepository = scope.b(HcRemoteRepository::class, null, null) as HcRemoteRepository
            val socketRepository = scope.b(SocketRepository::class, null, null) as SocketRepository
            val domainRepository = scope.b(DomainRepository::class, null, null) as DomainRepository
            val secureRepository = scope.b(SecureRepository::class, null, null) as SecureRepository
            val customerRepository = scope.b(CustomerRepository::class, null, null) as CustomerRepository
            val inMemoryRepository = scope.b(InMemoryRepository::class, null, null) as InMemoryRepository
            val roomRepository = scope.b(RoomRepository::class, null, null) as RoomRepository
            // Only the MessagesSender lookup uses the "customer" qualifier. The repositories above
            // it and ChatsUpdatesDelegate below it are keyed by class alone.
            val qualifier = StringQualifier("customer")
            val customerMessagesSender = scope.b(MessagesSender::class, null, qualifier) as MessagesSender
            val chatsUpdatesDelegate = scope.b(ChatsUpdatesDelegate::class, null, null) as ChatsUpdatesDelegate
            HcLogoutUseCase(
                remoteRepository,
                socketRepository,
                domainRepository,
                secureRepository,
                customerRepository,
                inMemoryRepository,
                roomRepository,
                customerMessagesSender,
                chatsUpdatesDelegate
            )
        }

        28 -> {
            val remoteRepository = scope.b(HcRemoteRepository::class, null, null) as HcRemoteRepository
            val secureRepository = scope.b(SecureRepository::class, null, null) as SecureRepository
            // The remote and secure repositories are passed in fetch order.
            HcSignInKbUseCase(
                remoteRepository,
                secureRepository
            )
        }

        else -> {
            // The else branch handles every index outside 0 to 28, not only 29, so an index with
            // no branch of its own silently yields HcGetKbArticleUseCase instead of failing. It is
            // the only branch that uses HcStorageRepository.
            val remoteRepository = scope.b(HcRemoteRepository::class, null, null) as HcRemoteRepository
            val storageRepository = scope.b(HcStorageRepository::class, null, null) as HcStorageRepository
            val hcGetKbLocaleUseCase = scope.b(HcGetKbLocaleUseCase::class, null, null) as HcGetKbLocaleUseCase
            HcGetKbArticleUseCase(
                remoteRepository,
                storageRepository,
                hcGetKbLocaleUseCase
            )
        }
    }
}
