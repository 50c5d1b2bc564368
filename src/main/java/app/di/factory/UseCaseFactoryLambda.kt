/*
 * Builds one dependency for a Koin container, and which one is fixed by the integer index given at
 * construction. Because it is a Function2 over Scope and ParametersHolder, one instance can serve
 * as a definition body. Each call to invoke resolves constructor arguments from the scope with get
 * and returns the new object typed as Any. Several branches ask the scope for types that other
 * branches build: index 19 needs the types from indices 2 and 13, and index 27 needs the type from
 * 23. All of those definitions must therefore be registered in the same container. The holder
 * argument is never read.
 */
package app.di.factory

import com.synevik.library.R
import com.synevik.library.repository.models.mappers.chat.NChatDataToChatInfoMapper
import com.synevik.library.repository.models.mappers.messages.cache.MessageOutModelFromDbMapper
import com.synevik.library.repository.models.mappers.messages.cache.MessageOutModelToDbMapper
import com.synevik.library.repository.models.mappers.messages.content.NContentItemToMessageContentMapper
import com.synevik.library.repository.models.mappers.messages.content.TextBundleToMessagePartMapper
import com.synevik.library.repository.models.mappers.messages.messages_text_parcer_strategy.BooleanParserPlaceholderStrategy
import com.synevik.library.repository.models.mappers.messages.messages_text_parcer_strategy.DateParserPlaceholderStrategy
import com.synevik.library.repository.models.mappers.messages.messages_text_parcer_strategy.TextParserFactory
import com.synevik.library.repository.models.mappers.messages.utils.TextParsingTools
import com.synevik.library.repository.remote.HcRemoteRepository
import com.synevik.library.repository.socket.SocketRepository
import com.synevik.library.repository.storage.in_memory.InMemoryRepository
import com.synevik.library.repository.storage.local.client.CustomerRepository
import com.synevik.library.repository.storage.local.domain.DomainRepository
import com.synevik.library.repository.storage.local.settings.AdvancedSettingsRepository
import com.synevik.library.repository.storage.local.settings.HcSdkOptionsProvider
import com.synevik.library.repository.storage.local.settings.SettingsRepository
import com.synevik.library.repository.storage.local.token.SecureRepository
import com.synevik.library.repository.use_cases.HcChatsPageUseCase
import com.synevik.library.repository.use_cases.HcCurrentCustomerIdUseCase
import com.synevik.library.repository.use_cases.HcEmitInnerSocketEventUseCase
import com.synevik.library.repository.use_cases.HcEmitTypingEventsUseCase
import com.synevik.library.repository.use_cases.HcGetAdvancedSettingsUseCase
import com.synevik.library.repository.use_cases.HcGetAgentsListUseCase
import com.synevik.library.repository.use_cases.HcGetChatsCreationThresholdUseCase
import com.synevik.library.repository.use_cases.HcGetInitDataUseCase
import com.synevik.library.repository.use_cases.HcGetLastChatModelUseCase
import com.synevik.library.repository.use_cases.HcGetLastChatUrlUseCase
import com.synevik.library.repository.use_cases.HcLoadApplicationUseCase
import com.synevik.library.repository.use_cases.HcObserveAgentsUseCase
import com.synevik.library.repository.use_cases.HcObserveCurrentChatStateUseCase
import com.synevik.library.repository.use_cases.HcObserveSocketEventsUseCase
import com.synevik.library.repository.use_cases.HcObserveSocketStatusUseCase
import com.synevik.library.repository.use_cases.HcSaveInitDataUseCase
import com.synevik.library.repository.use_cases.HcSaveLastChatIdUseCase
import com.synevik.library.repository.use_cases.HcSetChatVisibleUseCase
import com.synevik.library.repository.use_cases.HcSetCurrentChatStateUseCase
import com.synevik.library.repository.use_cases.HcSetOrganizationOnlineUseCase
import com.synevik.library.repository.use_cases.HcSubscribeOnTypingEventsUseCase
import com.synevik.library.repository.use_cases.HcUnsubscribeFromTypingEventsUseCase
import com.synevik.library.ui.models.messages.MessageModel
import com.synevik.library.utils.logger.HcLogger
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

/**
 * Koin definition body; [index] selects which dependency is built from the scope.
 */
class DefinitionDispatcher(val index: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        // Indices 0 through 28 each have their own branch, and any other value falls to the final
        // branch. So index 29, or -1, still returns a DateParserPlaceholderStrategy instead of
        // failing.
        return when (index) {
            0 -> HcSaveLastChatIdUseCase(scope.get<CustomerRepository>())
            1 -> HcGetLastChatUrlUseCase(scope.get<CustomerRepository>(), scope.get<DomainRepository>())
            2 -> HcSetChatVisibleUseCase(scope.get<InMemoryRepository>())
            3 -> HcGetLastChatModelUseCase(
                scope.get<SecureRepository>(),
                scope.get<CustomerRepository>(),
                scope.get<InMemoryRepository>()
            )
            // The locals are resolved in one order (secure, customer, domain, settings, logger)
            // but passed in the constructor's parameter order, where customer comes fourth.
            // Swapping the two same-position arguments would not compile only if their types
            // differ, so keep the order aligned with the constructor.
            4 -> {
                val secureRepository = scope.get<SecureRepository>()
                val customerRepository = scope.get<CustomerRepository>()
                val domainRepository = scope.get<DomainRepository>()
                val settingsRepository = scope.get<SettingsRepository>()
                val logger = scope.get<HcLogger>()
                HcSaveInitDataUseCase(
                    secureRepository,
                    domainRepository,
                    settingsRepository,
                    customerRepository,
                    logger
                )
            }
            5 -> HcGetInitDataUseCase(scope.get<SecureRepository>())
            6 -> HcGetChatsCreationThresholdUseCase(scope.get<SettingsRepository>(), scope.get<HcLogger>())
            7 -> HcGetAgentsListUseCase(scope.get<InMemoryRepository>())
            8 -> HcObserveAgentsUseCase(scope.get<InMemoryRepository>())
            9 -> HcObserveSocketEventsUseCase(scope.get<SocketRepository>())
            10 -> HcSubscribeOnTypingEventsUseCase(scope.get<SocketRepository>())
            11 -> HcUnsubscribeFromTypingEventsUseCase(scope.get<SocketRepository>())
            12 -> HcEmitTypingEventsUseCase(scope.get<SocketRepository>())
            13 -> HcSetOrganizationOnlineUseCase(scope.get<InMemoryRepository>())
            14 -> HcObserveSocketStatusUseCase(scope.get<SocketRepository>())
            15 -> HcEmitInnerSocketEventUseCase(scope.get<SocketRepository>())
            16 -> HcGetAdvancedSettingsUseCase(scope.get<AdvancedSettingsRepository>())
            17 -> HcSetCurrentChatStateUseCase(scope.get<InMemoryRepository>())
            18 -> HcObserveCurrentChatStateUseCase(scope.get<InMemoryRepository>())
            // This branch resolves two other use cases from the scope besides the repositories. If
            // the definitions for HcSetOrganizationOnlineUseCase or HcSetChatVisibleUseCase are
            // not registered, Koin's get throws when this branch runs.
            19 -> HcLoadApplicationUseCase(
                scope.get<HcRemoteRepository>(),
                scope.get<SecureRepository>(),
                scope.get<SettingsRepository>(),
                scope.get<InMemoryRepository>(),
                scope.get<HcSetOrganizationOnlineUseCase>(),
                scope.get<HcSetChatVisibleUseCase>()
            )
            // The mapper is resolved second but passed first, which matches the HcChatsPageUseCase
            // constructor's parameter order.
            20 -> {
                val remoteRepository = scope.get<HcRemoteRepository>()
                val mapper = scope.get<NChatDataToChatInfoMapper>()
                val inMemoryRepository = scope.get<InMemoryRepository>()
                HcChatsPageUseCase(mapper, remoteRepository, inMemoryRepository)
            }
            21 -> HcCurrentCustomerIdUseCase(scope.get<CustomerRepository>())
            // This branch returns a plain Map<String, String>, not a use case. It maps the literal
            // keys "true" and "false" to the app's localized yes and no strings. Index 28 requests
            // a Map<String, String> under the qualifier "replacementData", so this map is what it
            // receives when it is registered under that name.
            22 -> {
                // androidContext() only works when the Koin application was started with an
                // Android context, and otherwise this branch throws.
                val string: String = scope.androidContext().getString(R.string.yes)
                val string1: String = scope.androidContext().getString(R.string.no)
                mapOf<String, String>(Pair("true", string), Pair("false", string1))
            }
            // The part mapper is looked up under the MessageModel.From.CUSTOMER name. Index 24
            // builds that type, so it has to be registered under the same name for this lookup to
            // resolve.
            23 -> NContentItemToMessageContentMapper(
                scope.get<TextParserFactory>(),
                scope.get<TextBundleToMessagePartMapper>(named<MessageModel.From>(MessageModel.From.CUSTOMER))
            )
            // Indices 24, 28 and the final branch all ask for TextParsingTools under the CUSTOMER
            // name, so a single registration under that name serves all three.
            24 -> TextBundleToMessagePartMapper(
                scope.get<TextParsingTools>(named<MessageModel.From>(MessageModel.From.CUSTOMER))
            )
            25 -> {
                // The coroutine scope is found only under the string qualifier
                // "SDKCoroutineScope". An unqualified CoroutineScope definition would not satisfy
                // this lookup.
                val coroutineScope = scope.get<CoroutineScope>(StringQualifier("SDKCoroutineScope"))
                val provider = scope.get<HcSdkOptionsProvider>()
                HcLogger(provider, coroutineScope)
            }
            26 -> MessageOutModelToDbMapper()
            // This branch depends on the content mapper built by index 23, so that definition must
            // be resolvable from the same scope.
            27 -> MessageOutModelFromDbMapper(scope.get<NContentItemToMessageContentMapper>())
            // This branch combines the CUSTOMER parsing tools with the yes/no replacement map from
            // index 22.
            28 -> BooleanParserPlaceholderStrategy(
                scope.get<TextParsingTools>(named<MessageModel.From>(MessageModel.From.CUSTOMER)),
                scope.get<Map<String, String>>(StringQualifier("replacementData"))
            )
            else -> DateParserPlaceholderStrategy(
                scope.get<TextParsingTools>(named<MessageModel.From>(MessageModel.From.CUSTOMER))
            )
        }
    }
}
