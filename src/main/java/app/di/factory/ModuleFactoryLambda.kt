/*
 * Builds the SDK's objects for Koin from one function type: each DefinitionFactory holds an
 * integer id, and invoke switches on it to construct one object, taking its dependencies from the
 * given Scope and casting them to the expected types. Ids 0–5 and 7–13 build text parsers and
 * message or chat mappers; 6 and 14–19 build view models, delegates, the message sender with its
 * handler chain and its database cache; 20–28 build the network stack. Any other id yields an
 * OkHttp client built from the cache alone. Consumers ask for dependencies by class plus an
 * optional qualifier such as "customer", "device" or "auth", so a definition must be registered
 * under the qualifier its consumers request.
 */
package app.di.factory

import android.content.SharedPreferences

import com.gapps.library.api.VideoService
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.Strictness
import com.synevik.library.core.SyneVikViewModel
import com.synevik.library.di.createOkHttpClient
import com.synevik.library.di.createRetrofit
import com.synevik.library.di.domainZone
import com.synevik.library.di.kbDomainZone
import com.synevik.library.repository.DraftMessagesRepositoryI
import com.synevik.library.repository.models.mappers.MessageMappers
import com.synevik.library.repository.models.mappers.chat.NChatDataToChatInfoMapper
import com.synevik.library.repository.models.mappers.chat.NMessageToChatInfoMapper
import com.synevik.library.repository.models.mappers.chat.SChatChangedToChatInfoMapper
import com.synevik.library.repository.models.mappers.messages.MessageOutModelToMessageItemMapper
import com.synevik.library.repository.models.mappers.messages.MessageSocketEditToMessageItemMapper
import com.synevik.library.repository.models.mappers.messages.NMessageToMessageItemMapper
import com.synevik.library.repository.models.mappers.messages.NTechToMessageTechMapper
import com.synevik.library.repository.models.mappers.messages.cache.MessageOutModelFromDbMapper
import com.synevik.library.repository.models.mappers.messages.cache.MessageOutModelToDbMapper
import com.synevik.library.repository.models.mappers.messages.content.NContentItemToMessageContentMapper
import com.synevik.library.repository.models.mappers.messages.content.TextBundleToMessagePartMapper
import com.synevik.library.repository.models.mappers.messages.messages_text_parcer_strategy.BooleanParserPlaceholderStrategy
import com.synevik.library.repository.models.mappers.messages.messages_text_parcer_strategy.DateParserPlaceholderStrategy
import com.synevik.library.repository.models.mappers.messages.messages_text_parcer_strategy.DefaultParserPlaceholderStrategy
import com.synevik.library.repository.models.mappers.messages.messages_text_parcer_strategy.SystemParserPlaceholderStrategyI
import com.synevik.library.repository.models.mappers.messages.messages_text_parcer_strategy.TechParserPlaceholderStrategy
import com.synevik.library.repository.models.mappers.messages.messages_text_parcer_strategy.TextParserFactory
import com.synevik.library.repository.models.mappers.messages.utils.TextParsingTools
import com.synevik.library.repository.models.mappers.user_model.NCustomerToHcUserModelMapper
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.time.TimeData
import com.synevik.library.repository.remote.HcRemoteRepository
import com.synevik.library.repository.remote.api.AuthApi
import com.synevik.library.repository.remote.api.BotApi
import com.synevik.library.repository.remote.api.HcApi
import com.synevik.library.repository.remote.api.KbApi
import com.synevik.library.repository.remote.deserializers.NMessageItemDeserializer
import com.synevik.library.repository.remote.deserializers.TimeDataDeserializer
import com.synevik.library.repository.remote.interceptors.HcAuthenticator
import com.synevik.library.repository.remote.interceptors.TokenInterceptor
import com.synevik.library.repository.remote.messages.MessageSenderCache
import com.synevik.library.repository.remote.messages.MessagesSender
import com.synevik.library.repository.remote.messages.MessagesSenderCacheDbImpl
import com.synevik.library.repository.remote.messages.UploadWarden
import com.synevik.library.repository.remote.messages.chains.BotAnswerHandler
import com.synevik.library.repository.remote.messages.chains.CheckFilesMessageHandler
import com.synevik.library.repository.remote.messages.chains.CreateChatHandler
import com.synevik.library.repository.remote.messages.chains.CreateCustomerHandler
import com.synevik.library.repository.remote.messages.chains.CreateTempMessageForNewChatHandler
import com.synevik.library.repository.remote.messages.chains.CreateTempMessageHandler
import com.synevik.library.repository.remote.messages.chains.ReplyBroadcastChatHandler
import com.synevik.library.repository.remote.messages.chains.SdkNotifyMessageSentHandler
import com.synevik.library.repository.remote.messages.chains.SendBotAiOptionAnswerHandler
import com.synevik.library.repository.remote.messages.chains.SendMessageChain
import com.synevik.library.repository.remote.messages.chains.SendMessageModelHandler
import com.synevik.library.repository.remote.messages.chains.UpdateMessageModelHandler
import com.synevik.library.repository.remote.messages.chains.UploadFileHandler
import com.synevik.library.repository.storage.IAgentModelProvider
import com.synevik.library.repository.storage.database.HcSdkDatabase
import com.synevik.library.repository.storage.database.dao.FilesDao
import com.synevik.library.repository.storage.database.dao.MessagesDao
import com.synevik.library.repository.storage.in_memory.InMemoryRepository
import com.synevik.library.repository.storage.local.client.CustomerRepository
import com.synevik.library.repository.storage.local.domain.DomainRepository
import com.synevik.library.repository.storage.local.token.SecureRepository
import com.synevik.library.repository.use_cases.EnableDebugModeUseCase
import com.synevik.library.repository.use_cases.GetUnsentMessagesUseCase
import com.synevik.library.repository.use_cases.HcCustomerInitializedUseCase
import com.synevik.library.repository.use_cases.HcDisconnectSocketUseCase
import com.synevik.library.repository.use_cases.HcEmitInnerSocketEventUseCase
import com.synevik.library.repository.use_cases.HcEmitTypingEventsUseCase
import com.synevik.library.repository.use_cases.HcEndChatUseCase
import com.synevik.library.repository.use_cases.HcGetAdvancedSettingsUseCase
import com.synevik.library.repository.use_cases.HcGetAgentUseCase
import com.synevik.library.repository.use_cases.HcGetArticlePreviewUseCase
import com.synevik.library.repository.use_cases.HcGetInitDataUseCase
import com.synevik.library.repository.use_cases.HcGetLastChatModelUseCase
import com.synevik.library.repository.use_cases.HcGetLastChatUrlUseCase
import com.synevik.library.repository.use_cases.HcGetSdkConfigUseCase
import com.synevik.library.repository.use_cases.HcGetSdkStateUseCase
import com.synevik.library.repository.use_cases.HcGetUserModelUseCase
import com.synevik.library.repository.use_cases.HcInitSocketRepositoryUseCase
import com.synevik.library.repository.use_cases.HcLoadApplicationUseCase
import com.synevik.library.repository.use_cases.HcLoadChatUseCase
import com.synevik.library.repository.use_cases.HcLogoutUseCase
import com.synevik.library.repository.use_cases.HcMessagesPageUseCase
import com.synevik.library.repository.use_cases.HcObserveAgentsUseCase
import com.synevik.library.repository.use_cases.HcObserveChatsStateCounterUseCase
import com.synevik.library.repository.use_cases.HcObserveDraftMessageUseCase
import com.synevik.library.repository.use_cases.HcObserveSdkStateUseCase
import com.synevik.library.repository.use_cases.HcObserveSocketEventsUseCase
import com.synevik.library.repository.use_cases.HcObserveSocketStatusUseCase
import com.synevik.library.repository.use_cases.HcPingUseCase
import com.synevik.library.repository.use_cases.HcPreChatDataUseCase
import com.synevik.library.repository.use_cases.HcRateChatUseCase
import com.synevik.library.repository.use_cases.HcReadChatUseCase
import com.synevik.library.repository.use_cases.HcSaveDraftMessageUseCase
import com.synevik.library.repository.use_cases.HcSaveInitDataUseCase
import com.synevik.library.repository.use_cases.HcSaveLastChatIdUseCase
import com.synevik.library.repository.use_cases.HcSaveOptionsUseCase
import com.synevik.library.repository.use_cases.HcSaveScreenTagUseCase
import com.synevik.library.repository.use_cases.HcSaveUserDataModelUseCase
import com.synevik.library.repository.use_cases.HcSendCustomerEventUseCase
import com.synevik.library.repository.use_cases.HcSetChatVisibilityUseCase
import com.synevik.library.repository.use_cases.HcSetCurrentChatStateUseCase
import com.synevik.library.repository.use_cases.HcSetCustomerHaveChatsUseCase
import com.synevik.library.repository.use_cases.HcSetSdkStateUseCase
import com.synevik.library.repository.use_cases.HcSubscribeOnTypingEventsUseCase
import com.synevik.library.repository.use_cases.HcUnreadChatsCountUseCase
import com.synevik.library.repository.use_cases.HcUnsubscribeFromTypingEventsUseCase
import com.synevik.library.repository.use_cases.HcUpdateUserUseCase
import com.synevik.library.ui.models.messages.MessageModel
import com.synevik.library.ui.screens.chat.chat.HcChatViewModel
import com.synevik.library.ui.screens.chat.delegates.LogsAccumulatorImpl
import com.synevik.library.ui.screens.chat.delegates.MessagesDelegateImpl
import com.synevik.library.ui.screens.chat.delegates.MetricsDelegateImpl
import com.synevik.library.ui.screens.chat.delegates.PreChatDelegateImpl
import com.synevik.library.ui.screens.chat.delegates.TestMessagesDelegateImpl
import com.synevik.library.ui.screens.chats_list.ChatsThresholdWarden
import com.synevik.library.ui.screens.main.SyneVikMainViewModel
import com.synevik.library.utils.appConfig
import com.synevik.library.utils.gson.LowercaseEnumTypeAdapterFactory
import com.synevik.library.utils.logger.HcLogger
import com.synevik.library.utils.theme_controller.ThemeController

import java.io.File
import java.util.Objects

import kotlinx.coroutines.CoroutineScope

import okhttp3.Authenticator
import okhttp3.Cache
import okhttp3.OkHttpClient

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Koin definitions of the SDK; [id] selects which object is created.
 */
class DefinitionFactory(val id: Int) : Function2<Scope, ParametersHolder, Any> {
  /**
   * Each call constructs a new object for the id fixed at construction; whether Koin reuses it
   * depends on how the definition is registered. The ParametersHolder argument is never read, so
   * no id takes runtime parameters. Ids outside 0..28, negative ones included, do not fail: they
   * fall to the else branch and return an OkHttp client.
   */
  public override fun invoke(scope: Scope, it: ParametersHolder): Any = when (id) {
    0 -> {
      // The TextParsingTools is fetched with scope.get under named(MessageModel.From.CUSTOMER). A
      // Koin lookup with a qualifier only matches a definition registered with that same
      // qualifier, so the id 3 definition has to carry it.
      DefaultParserPlaceholderStrategy(scope.get<Any>(TextParsingTools::class, named(MessageModel.From.CUSTOMER)) as TextParsingTools)
    }
    1 -> {
      // scope.androidContext() needs Koin to have been started with an Android context and throws
      // otherwise. Every id that calls it (1, 3, 6, 15, 16, 17 via its dependencies, 20, 24)
      // shares that precondition.
      TechParserPlaceholderStrategy(scope.androidContext(), scope.b(IAgentModelProvider::class, null, null) as IAgentModelProvider, scope.b(HcLogger::class, null, null) as HcLogger)
    }
    2 -> {
      // The four strategies are passed positionally and each has a distinct type, so swapping two
      // of them fails to compile instead of miswiring. The default strategy is the id 0 object.
      // The system one is asked for by the SystemParserPlaceholderStrategyI interface, so some
      // definition must be bound to that type.
      TextParserFactory(scope.b(BooleanParserPlaceholderStrategy::class, null, null) as BooleanParserPlaceholderStrategy, scope.b(DateParserPlaceholderStrategy::class, null, null) as DateParserPlaceholderStrategy, scope.b(SystemParserPlaceholderStrategyI::class, null, null) as SystemParserPlaceholderStrategyI, scope.b(DefaultParserPlaceholderStrategy::class, null, null) as DefaultParserPlaceholderStrategy)
    }
    3 -> {
      // The same TextParsingTools class could be built for another MessageModel.From value. This
      // one is fixed to CUSTOMER, which is why ids 0 and 7 look it up under the CUSTOMER
      // qualifier.
      TextParsingTools(scope.androidContext(), scope.b(ThemeController::class, null, null) as ThemeController, MessageModel.From.CUSTOMER)
    }
    4 -> {
      // Combines the TextParserFactory from id 2 with the tech mapper from id 13. Koin resolves
      // these when this object is created, not when modules load, so only the presence of those
      // definitions matters, not their order.
      NMessageToMessageItemMapper(scope.b(TextParserFactory::class, null, null) as TextParserFactory, scope.b(NTechToMessageTechMapper::class, null, null) as NTechToMessageTechMapper, scope.b(NContentItemToMessageContentMapper::class, null, null) as NContentItemToMessageContentMapper)
    }
    5 -> {
      // Unlike most branches this uses scope.get. The TextParserFactory is unqualified, while the
      // TextBundleToMessagePartMapper must be registered under named(MessageModel.From.CUSTOMER)
      // or the lookup fails.
      MessageOutModelToMessageItemMapper(scope.get<Any>(TextParserFactory::class, null) as TextParserFactory, scope.get<Any>(TextBundleToMessagePartMapper::class, named(MessageModel.From.CUSTOMER)) as TextBundleToMessagePartMapper)
    }
    6 -> {
      // The MessagesSender is requested with StringQualifier("customer"), the same qualifier ids
      // 17 and 19 use, so all three view models ask for the customer sender built by id 15. The
      // remaining arguments are use cases plus the theme controller and logger.
      SyneVikViewModel(scope.androidContext(), scope.b(MessagesSender::class, null, StringQualifier("customer")) as MessagesSender, scope.b(ThemeController::class, null, null) as ThemeController, scope.b(HcLogoutUseCase::class, null, null) as HcLogoutUseCase, scope.b(HcUpdateUserUseCase::class, null, null) as HcUpdateUserUseCase, scope.b(HcLoadApplicationUseCase::class, null, null) as HcLoadApplicationUseCase, scope.b(HcCustomerInitializedUseCase::class, null, null) as HcCustomerInitializedUseCase, scope.b(HcPingUseCase::class, null, null) as HcPingUseCase, scope.b(HcUnreadChatsCountUseCase::class, null, null) as HcUnreadChatsCountUseCase, scope.b(HcGetUserModelUseCase::class, null, null) as HcGetUserModelUseCase, scope.b(HcGetSdkStateUseCase::class, null, null) as HcGetSdkStateUseCase, scope.b(HcObserveSdkStateUseCase::class, null, null) as HcObserveSdkStateUseCase, scope.b(HcSetSdkStateUseCase::class, null, null) as HcSetSdkStateUseCase, scope.b(HcSetChatVisibilityUseCase::class, null, null) as HcSetChatVisibilityUseCase, scope.b(HcGetSdkConfigUseCase::class, null, null) as HcGetSdkConfigUseCase, scope.b(HcSaveOptionsUseCase::class, null, null) as HcSaveOptionsUseCase, scope.b(HcSendCustomerEventUseCase::class, null, null) as HcSendCustomerEventUseCase, scope.b(HcSaveLastChatIdUseCase::class, null, null) as HcSaveLastChatIdUseCase, scope.b(HcGetLastChatUrlUseCase::class, null, null) as HcGetLastChatUrlUseCase, scope.b(HcSaveInitDataUseCase::class, null, null) as HcSaveInitDataUseCase, scope.b(HcGetInitDataUseCase::class, null, null) as HcGetInitDataUseCase, scope.b(HcGetLastChatModelUseCase::class, null, null) as HcGetLastChatModelUseCase, scope.b(HcObserveSocketEventsUseCase::class, null, null) as HcObserveSocketEventsUseCase, scope.b(HcLogger::class, null, null) as HcLogger)
    }
    7 -> {
      // Shares the CUSTOMER-qualified TextParsingTools with id 0 rather than going through
      // TextParserFactory as ids 4 and 5 do.
      MessageSocketEditToMessageItemMapper(scope.get<Any>(TextParsingTools::class, named(MessageModel.From.CUSTOMER)) as TextParsingTools, scope.get<Any>(NContentItemToMessageContentMapper::class, null) as NContentItemToMessageContentMapper)
    }
    8 -> {
      // Groups the mappers from ids 4, 5 and 7 into one object. Id 16 reads two of them back out
      // of this holder rather than looking them up separately.
      MessageMappers(scope.b(NMessageToMessageItemMapper::class, null, null) as NMessageToMessageItemMapper, scope.b(MessageOutModelToMessageItemMapper::class, null, null) as MessageOutModelToMessageItemMapper, scope.b(MessageSocketEditToMessageItemMapper::class, null, null) as MessageSocketEditToMessageItemMapper)
    }
    9 -> {
      // Has no constructor dependencies, so this branch can run before any other definition
      // exists.
      NCustomerToHcUserModelMapper()
    }
    10 -> {
      val repository = scope.b(CustomerRepository::class, null, null) as CustomerRepository
      val messageMapper = scope.b(NMessageToMessageItemMapper::class, null, null) as NMessageToMessageItemMapper
      val customerMapper = scope.b(NCustomerToHcUserModelMapper::class, null, null) as NCustomerToHcUserModelMapper
      val draftRepository = scope.b(DraftMessagesRepositoryI::class, null, null) as DraftMessagesRepositoryI
      // The customer id is read once, here, when the mapper is constructed, and handed over as a
      // value. If the stored customer changes later, this mapper instance still holds the id it
      // was built with.
      NChatDataToChatInfoMapper(repository.getCustomerId(), draftRepository, messageMapper, customerMapper, MessageModel.From.CUSTOMER)
    }
    11 -> {
      val messageMapper = scope.b(NMessageToMessageItemMapper::class, null, null) as NMessageToMessageItemMapper
      val customerId = (scope.b(CustomerRepository::class, null, null) as CustomerRepository).getCustomerId()
      // As in id 10, getCustomerId() is called only at construction. Ids 10, 11 and 12 all pass
      // MessageModel.From.CUSTOMER, so these chat mappers interpret messages from the customer
      // side.
      NMessageToChatInfoMapper(customerId, MessageModel.From.CUSTOMER, messageMapper)
    }
    12 -> {
      // Takes only the From value, unlike ids 10 and 11, so it needs neither a customer id nor a
      // message mapper.
      SChatChangedToChatInfoMapper(MessageModel.From.CUSTOMER)
    }
    13 -> {
      NTechToMessageTechMapper()
    }
    14 -> {
      // The delegate gets the user model and the pre-chat data use cases. Id 17 requests
      // PreChatDelegateImpl by its concrete class, so it has to be registered under that type.
      PreChatDelegateImpl(scope.b(HcGetUserModelUseCase::class, null, null) as HcGetUserModelUseCase, scope.b(HcPreChatDataUseCase::class, null, null) as HcPreChatDataUseCase)
    }
    15 -> {
      val context = scope.androidContext()
      val logger = scope.b(HcLogger::class, null, null) as HcLogger
      val chain = scope.b(SendMessageChain::class, null, StringQualifier("customer")) as SendMessageChain
      val cache = scope.b(MessageSenderCache::class, null, StringQualifier("customer")) as MessageSenderCache
      // The chain (id 16) and the cache (id 18) are both requested under "customer". They must be
      // registered with that qualifier, or this sender cannot be built.
      MessagesSender(context, chain, cache, logger)
    }
    16 -> {
      val context = scope.androidContext()
      // Two HcApi definitions exist under different qualifiers (see id 25). The handlers here get
      // the "device" one, so changing the qualifier switches which backend client sends customer
      // messages.
      val api = scope.b(HcApi::class, null, StringQualifier("device")) as HcApi
      // The BotApi is requested under "gateway", while id 23 builds a BotApi using the "device"
      // OkHttp client. Registration has to tie that id 23 object to the "gateway" qualifier for
      // this lookup to find it.
      val botApi = scope.b(BotApi::class, null, StringQualifier("gateway")) as BotApi
      val filesDao = scope.b(FilesDao::class, null, null) as FilesDao
      val mappers = scope.b(MessageMappers::class, null, null) as MessageMappers
      val uploadWarden = scope.b(UploadWarden::class, null, null) as UploadWarden
      val logger = scope.b(HcLogger::class, null, null) as HcLogger
      val updateUserUseCase = scope.b(HcUpdateUserUseCase::class, null, null) as HcUpdateUserUseCase
      val cache = scope.b(MessageSenderCache::class, null, StringQualifier("customer")) as MessageSenderCache
      // From here on, each handler is constructed directly with new, so the chain owns these
      // instances and no other definition shares them.
      val notifySentHandler = SdkNotifyMessageSentHandler(context)
      val checkFilesHandler = CheckFilesMessageHandler(logger)
      // The out-model mapper is taken from the MessageMappers holder, so both temp-message
      // handlers and the chat-creation handler use the same object MessageMappers holds.
      val outModelMapper = mappers.messageOutModelToMessageItemMapper
      val tempMessageHandler = CreateTempMessageHandler(outModelMapper, uploadWarden, cache, logger)
      val tempMessageForNewChatHandler = CreateTempMessageForNewChatHandler(outModelMapper, uploadWarden, cache, logger)
      val createCustomerHandler = CreateCustomerHandler(updateUserUseCase)
      val replyBroadcastHandler = ReplyBroadcastChatHandler(api, cache, logger)
      val createChatHandler = CreateChatHandler(api, logger, cache, outModelMapper)
      // The NMessage mapper is shared the same way by the bot answer, update and send handlers.
      val nMessageMapper = mappers.nMessageToMessageItemMapper
      val botAnswerHandler = BotAnswerHandler(botApi, nMessageMapper, logger)
      val uploadFileHandler = UploadFileHandler(filesDao, uploadWarden, logger)
      val updateMessageHandler = UpdateMessageModelHandler(api, nMessageMapper, logger)
      val sendMessageHandler = SendMessageModelHandler(api, nMessageMapper, cache, logger)
      val botAiOptionHandler = SendBotAiOptionAnswerHandler(api, cache, logger)
      // Assemble the chain of handlers that sends a customer message
      val builder = SendMessageChain.Builder()
      // The order of addHandler calls is the order the builder receives the handlers. File checks
      // and temp-message creation come before customer and chat creation, and sending and the sent
      // notification come last. Reordering these calls changes that sequence.
      builder.addHandler(checkFilesHandler)
      builder.addHandler(tempMessageForNewChatHandler)
      builder.addHandler(tempMessageHandler)
      builder.addHandler(createCustomerHandler)
      builder.addHandler(replyBroadcastHandler)
      builder.addHandler(createChatHandler)
      builder.addHandler(botAnswerHandler)
      builder.addHandler(botAiOptionHandler)
      builder.addHandler(uploadFileHandler)
      builder.addHandler(updateMessageHandler)
      builder.addHandler(sendMessageHandler)
      builder.addHandler(notifySentHandler)
      // SendMessageChain is given only the builder's first handler. It is created with a no-arg
      // constructor, so firstHandler must be assigned before the chain is returned and used.
      val firstHandler = builder.firstHandler
      val chain = SendMessageChain()
      chain.firstHandler = firstHandler
      chain
    }
    17 -> {
      // Every dependency is fetched into a local first, then passed on in a different order. The
      // constructor call at the end decides which value goes to which parameter.
      val videoService = scope.b(VideoService::class, null, null) as VideoService
      val sender = scope.b(MessagesSender::class, null, StringQualifier("customer")) as MessagesSender
      val preChatDelegate = scope.b(PreChatDelegateImpl::class, null, null) as PreChatDelegateImpl
      val mappers = scope.b(MessageMappers::class, null, null) as MessageMappers
      val customerMapper = scope.b(NCustomerToHcUserModelMapper::class, null, null) as NCustomerToHcUserModelMapper
      val chatDataMapper = scope.b(NChatDataToChatInfoMapper::class, null, null) as NChatDataToChatInfoMapper
      val messagesPageUseCase = scope.b(HcMessagesPageUseCase::class, null, null) as HcMessagesPageUseCase
      val saveUserDataModelUseCase = scope.b(HcSaveUserDataModelUseCase::class, null, null) as HcSaveUserDataModelUseCase
      val getSdkConfigUseCase = scope.b(HcGetSdkConfigUseCase::class, null, null) as HcGetSdkConfigUseCase
      val getAgentUseCase = scope.b(HcGetAgentUseCase::class, null, null) as HcGetAgentUseCase
      val getUserModelUseCase = scope.b(HcGetUserModelUseCase::class, null, null) as HcGetUserModelUseCase
      val loadChatUseCase = scope.b(HcLoadChatUseCase::class, null, null) as HcLoadChatUseCase
      val saveDraftMessageUseCase = scope.b(HcSaveDraftMessageUseCase::class, null, null) as HcSaveDraftMessageUseCase
      val observeDraftMessageUseCase = scope.b(HcObserveDraftMessageUseCase::class, null, null) as HcObserveDraftMessageUseCase
      val getArticlePreviewUseCase = scope.b(HcGetArticlePreviewUseCase::class, null, null) as HcGetArticlePreviewUseCase
      val rateChatUseCase = scope.b(HcRateChatUseCase::class, null, null) as HcRateChatUseCase
      val endChatUseCase = scope.b(HcEndChatUseCase::class, null, null) as HcEndChatUseCase
      val readChatUseCase = scope.b(HcReadChatUseCase::class, null, null) as HcReadChatUseCase
      val observeChatsStateCounterUseCase = scope.b(HcObserveChatsStateCounterUseCase::class, null, null) as HcObserveChatsStateCounterUseCase
      val saveLastChatIdUseCase = scope.b(HcSaveLastChatIdUseCase::class, null, null) as HcSaveLastChatIdUseCase
      val observeAgentsUseCase = scope.b(HcObserveAgentsUseCase::class, null, null) as HcObserveAgentsUseCase
      val metricsDelegate = scope.b(MetricsDelegateImpl::class, null, null) as MetricsDelegateImpl
      val customerInitializedUseCase = scope.b(HcCustomerInitializedUseCase::class, null, null) as HcCustomerInitializedUseCase
      val observeSocketEventsUseCase = scope.b(HcObserveSocketEventsUseCase::class, null, null) as HcObserveSocketEventsUseCase
      val emitTypingEventsUseCase = scope.b(HcEmitTypingEventsUseCase::class, null, null) as HcEmitTypingEventsUseCase
      val subscribeOnTypingEventsUseCase = scope.b(HcSubscribeOnTypingEventsUseCase::class, null, null) as HcSubscribeOnTypingEventsUseCase
      val unsubscribeFromTypingEventsUseCase = scope.b(HcUnsubscribeFromTypingEventsUseCase::class, null, null) as HcUnsubscribeFromTypingEventsUseCase
      val observeSocketStatusUseCase = scope.b(HcObserveSocketStatusUseCase::class, null, null) as HcObserveSocketStatusUseCase
      val emitInnerSocketEventUseCase = scope.b(HcEmitInnerSocketEventUseCase::class, null, null) as HcEmitInnerSocketEventUseCase
      val getAdvancedSettingsUseCase = scope.b(HcGetAdvancedSettingsUseCase::class, null, null) as HcGetAdvancedSettingsUseCase
      val messagesDelegate = scope.b(MessagesDelegateImpl::class, null, null) as MessagesDelegateImpl
      val setCurrentChatStateUseCase = scope.b(HcSetCurrentChatStateUseCase::class, null, null) as HcSetCurrentChatStateUseCase
      val chatsThresholdWarden = scope.b(ChatsThresholdWarden::class, null, null) as ChatsThresholdWarden
      val testMessagesDelegate = scope.b(TestMessagesDelegateImpl::class, null, null) as TestMessagesDelegateImpl
      val getUnsentMessagesUseCase = scope.b(GetUnsentMessagesUseCase::class, null, null) as GetUnsentMessagesUseCase
      val logsAccumulator = scope.b(LogsAccumulatorImpl::class, null, null) as LogsAccumulatorImpl
      val enableDebugModeUseCase = scope.b(EnableDebugModeUseCase::class, null, null) as EnableDebugModeUseCase
      // This SharedPreferences is the one registered under "advanced". An unqualified
      // SharedPreferences definition would not satisfy this lookup.
      val preferences = scope.b(SharedPreferences::class, null, StringQualifier("advanced")) as SharedPreferences
      val logger = scope.b(HcLogger::class, null, null) as HcLogger
      // The arguments are positional and every one has a distinct type, so a misplaced argument
      // fails to compile rather than wiring the wrong use case.
      HcChatViewModel(observeAgentsUseCase, observeChatsStateCounterUseCase, chatsThresholdWarden, videoService, sender, mappers, customerMapper, chatDataMapper, messagesPageUseCase, saveUserDataModelUseCase, getSdkConfigUseCase, getAgentUseCase, getUserModelUseCase, loadChatUseCase, saveDraftMessageUseCase, getArticlePreviewUseCase, rateChatUseCase, endChatUseCase, readChatUseCase, saveLastChatIdUseCase, customerInitializedUseCase, observeDraftMessageUseCase, observeSocketEventsUseCase, observeSocketStatusUseCase, subscribeOnTypingEventsUseCase, unsubscribeFromTypingEventsUseCase, emitTypingEventsUseCase, emitInnerSocketEventUseCase, getAdvancedSettingsUseCase, setCurrentChatStateUseCase, metricsDelegate, preChatDelegate, messagesDelegate, testMessagesDelegate, getUnsentMessagesUseCase, logsAccumulator, enableDebugModeUseCase, preferences, logger)
    }
    18 -> {
      val database = scope.b(HcSdkDatabase::class, null, null) as HcSdkDatabase
      val toDbMapper = scope.b(MessageOutModelToDbMapper::class, null, null) as MessageOutModelToDbMapper
      val fromDbMapper = scope.b(MessageOutModelFromDbMapper::class, null, null) as MessageOutModelFromDbMapper
      val dao: MessagesDao = database.messagesDao()
      // The DAO comes from the database object rather than from Koin, so this cache is tied to
      // whichever HcSdkDatabase instance the scope supplies. The two mappers convert outgoing
      // message models to and from their database form.
      MessagesSenderCacheDbImpl(dao, toDbMapper, fromDbMapper)
    }
    19 -> {
      // The CoroutineScope is requested under "SDKCoroutineScope", so the main view model receives
      // a scope defined elsewhere in the graph, not one it creates itself.
      val coroutineScope = scope.b(CoroutineScope::class, null, StringQualifier("SDKCoroutineScope")) as CoroutineScope
      val sender = scope.b(MessagesSender::class, null, StringQualifier("customer")) as MessagesSender
      val loadApplicationUseCase = scope.b(HcLoadApplicationUseCase::class, null, null) as HcLoadApplicationUseCase
      val getSdkConfigUseCase = scope.b(HcGetSdkConfigUseCase::class, null, null) as HcGetSdkConfigUseCase
      val disconnectSocketUseCase = scope.b(HcDisconnectSocketUseCase::class, null, null) as HcDisconnectSocketUseCase
      val initSocketRepositoryUseCase = scope.b(HcInitSocketRepositoryUseCase::class, null, null) as HcInitSocketRepositoryUseCase
      val observeSdkStateUseCase = scope.b(HcObserveSdkStateUseCase::class, null, null) as HcObserveSdkStateUseCase
      val saveScreenTagUseCase = scope.b(HcSaveScreenTagUseCase::class, null, null) as HcSaveScreenTagUseCase
      val setCustomerHaveChatsUseCase = scope.b(HcSetCustomerHaveChatsUseCase::class, null, null) as HcSetCustomerHaveChatsUseCase
      val getLastChatModelUseCase = scope.b(HcGetLastChatModelUseCase::class, null, null) as HcGetLastChatModelUseCase
      val unreadChatsCountUseCase = scope.b(HcUnreadChatsCountUseCase::class, null, null) as HcUnreadChatsCountUseCase
      val observeChatsStateCounterUseCase = scope.b(HcObserveChatsStateCounterUseCase::class, null, null) as HcObserveChatsStateCounterUseCase
      val logger = scope.b(HcLogger::class, null, null) as HcLogger
      // Like id 17, every argument type differs, so argument order is checked by the compiler.
      // This model also gets the customer MessagesSender and the socket init and disconnect use
      // cases.
      SyneVikMainViewModel(observeChatsStateCounterUseCase, coroutineScope, sender, loadApplicationUseCase, observeSdkStateUseCase, initSocketRepositoryUseCase, disconnectSocketUseCase, getSdkConfigUseCase, saveScreenTagUseCase, setCustomerHaveChatsUseCase, getLastChatModelUseCase, unreadChatsCountUseCase, logger)
    }
    20 -> {
      // The HTTP cache lives in the app's cache directory, which Android may clear, so cached
      // responses can disappear between runs.
      val cacheDir: File = scope.androidContext().cacheDir
      // OkHttp's Cache takes a maximum size in bytes: 10485760 = 10 × 1024 × 1024, i.e. 10 MiB,
      // after which older entries are evicted.
      Cache(cacheDir, 10485760L)
    }
    21 -> {
      // createRetrofit receives the base URL, the Gson instance from id 26, the "auth" OkHttp
      // client and the AuthApi interface. The host suffix comes from domainZone, so that value
      // decides which server these calls go to.
      createRetrofit("https://_dps_.synevik." + domainZone, scope.b(Gson::class, null, null) as Gson, scope.b(OkHttpClient::class, null, StringQualifier("auth")) as OkHttpClient, AuthApi::class.java)
    }
    22 -> {
      // Same pattern as id 21, but the host suffix is kbDomainZone and the client is the "kb"
      // OkHttpClient.
      createRetrofit("https://_dps_.crunch." + kbDomainZone, scope.b(Gson::class, null, null) as Gson, scope.b(OkHttpClient::class, null, StringQualifier("kb")) as OkHttpClient, KbApi::class.java)
    }
    23 -> {
      // BotApi is built on the "device" OkHttp client, while the other APIs use their own "auth"
      // and "kb" clients.
      createRetrofit("https://gateway.synevik." + domainZone, scope.b(Gson::class, null, null) as Gson, scope.b(OkHttpClient::class, null, StringQualifier("device")) as OkHttpClient, BotApi::class.java)
    }
    24 -> {
      val context = scope.androidContext()
      val client = scope.b(OkHttpClient::class, null, StringQualifier("video")) as OkHttpClient
      val builder = VideoService.Builder()
      // The video service gets its own OkHttp client under the "video" qualifier, so its requests
      // do not share the interceptors or authenticator of the other clients.
      builder.context = context
      builder.httpClient = client
      builder.isCacheEnabled = true
      // Logging follows appConfig.isDebug(), so it is on only in debug configurations, while
      // caching is always enabled.
      builder.isLogEnabled = appConfig.isDebug()
      VideoService(builder)
    }
    25 -> {
      // Two HcApi instances of the same type are passed, "device" then "organization". Swapping
      // them would still compile, so their order against the constructor must be kept by hand.
      HcRemoteRepository(scope.b(HcApi::class, null, StringQualifier("device")) as HcApi, scope.b(HcApi::class, null, StringQualifier("organization")) as HcApi, scope.b(KbApi::class, null, StringQualifier("kb")) as KbApi, scope.b(BotApi::class, null, StringQualifier("gateway")) as BotApi, scope.b(AuthApi::class, null, StringQualifier("auth")) as AuthApi)
    }
    26 -> {
      val builder = GsonBuilder()
      // Custom deserializers replace Gson's reflection for TimeData and NMessage. Any JSON field
      // of those types is parsed by these classes, including messages parsed inside other
      // responses.
      builder.registerTypeAdapter(TimeData::class.java, TimeDataDeserializer())
      builder.registerTypeAdapter(NMessage::class.java, NMessageItemDeserializer())
      val factory = LowercaseEnumTypeAdapterFactory()
      // A TypeAdapterFactory is consulted for every type Gson handles, so this factory decides
      // which types it takes over.
      builder.registerTypeAdapterFactory(factory)
      val policy = FieldNamingPolicy.IDENTITY
      Objects.requireNonNull(policy)
      // IDENTITY leaves field names unchanged, so JSON keys must match the Kotlin property names
      // exactly. A renamed property stops matching its key.
      builder.setFieldNamingPolicy(policy)
      val strictness = Strictness.LENIENT
      Objects.requireNonNull(strictness)
      // LENIENT lets Gson accept JSON that strict parsing would reject, such as unquoted names or
      // single-quoted strings, instead of failing the request.
      builder.setStrictness(strictness)
      // create() produces an immutable Gson. Ids 21, 22 and 23 all request Gson by type, so they
      // are handed one configured by this builder.
      builder.create()
    }
    27 -> {
      // The authenticator uses the "auth" AuthApi from id 21, plus the domain, customer, secure
      // and in-memory repositories. It can also change SDK state and re-initialise the socket
      // through the two use cases.
      HcAuthenticator(scope.b(AuthApi::class, null, StringQualifier("auth")) as AuthApi, scope.b(DomainRepository::class, null, null) as DomainRepository, scope.b(CustomerRepository::class, null, null) as CustomerRepository, scope.b(SecureRepository::class, null, null) as SecureRepository, scope.b(InMemoryRepository::class, null, null) as InMemoryRepository, scope.b(HcSetSdkStateUseCase::class, null, null) as HcSetSdkStateUseCase, scope.b(HcInitSocketRepositoryUseCase::class, null, null) as HcInitSocketRepositoryUseCase, scope.b(HcLogger::class, null, null) as HcLogger)
    }
    28 -> {
      val preferences = scope.b(SharedPreferences::class, null, StringQualifier("advanced")) as SharedPreferences
      val cache = scope.b(Cache::class, null, null) as Cache
      val domainRepository = scope.b(DomainRepository::class, null, null) as DomainRepository
      // The Authenticator is requested by its OkHttp interface type, so whichever definition is
      // bound to okhttp3.Authenticator ends up in this client.
      val authenticator = scope.b(Authenticator::class, null, null) as Authenticator
      val secureRepository = scope.b(SecureRepository::class, null, null) as SecureRepository
      // A new TokenInterceptor wraps the SecureRepository each time this branch runs. The client
      // combines the shared Cache from id 20, the domain repository, that interceptor and the
      // authenticator.
      createOkHttpClient(cache, domainRepository, TokenInterceptor(secureRepository), authenticator)
    }
    else -> {
      val preferences = scope.b(SharedPreferences::class, null, StringQualifier("advanced")) as SharedPreferences
      // This client is built only from the shared Cache fetched with scope.get. It gets none of
      // the domain, token or authenticator setup of id 28.
      createOkHttpClient(scope.get<Any>(Cache::class, null) as Cache)
    }
  }
}
