/*
 * Implements one Function1 whose behavior is fixed by an integer given at construction: invoke
 * switches on that index and runs one of many small routines. Most branches receive a Koin Module
 * and fill it with bean definitions for ViewModels, chat helpers, storage, mappers, network
 * clients and APIs, use cases and the database. Each definition is keyed by its class, an optional
 * string or enum qualifier and the root scope, and a definition object supplies the instance. The
 * remaining branches are small helpers: a star-projection renderer, a null test,
 * coroutine-dispatcher downcasts, kotlinx.serialization serializer lookup and a filter over
 * PROCESS_TEXT activities. The index is the only state and never changes, so an instance can be
 * called repeatedly, and a module branch repeats its registrations on every call.
 */
package app.callbacks2

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import androidx.compose.foundation.draganddrop.c_2
import com.app.foodmandu.model.LogActionDto
import com.gapps.library.api.VideoService
import com.google.gson.Gson
import com.synevik.library.core.SyneVikViewModel
import com.synevik.library.core.options.theme.HCAvatarTheme
import com.synevik.library.core.options.theme.HCMessageAreaTheme
import com.synevik.library.core.options.theme.HCPreChatTheme
import com.synevik.library.core.options.theme.HCTheme
import com.synevik.library.core.options.theme.HCToolbarAreaTheme
import com.synevik.library.di.ChatsListViewModelFactory
import com.synevik.library.di.PreChatViewModelFactory
import com.synevik.library.di.KbArticleViewModelFactory
import com.synevik.library.di.KbCategoriesViewModelFactory
import com.synevik.library.di.KbCategoryDetailsViewModelFactory
import com.synevik.library.di.KbBaseViewModelFactory
import com.synevik.library.di.MediaPickerViewModelFactory
import com.synevik.library.di.ParseUrlViewModelFactory
import com.synevik.library.di.KbAuthenticationViewModelFactory
import com.synevik.library.repository.AgentModelProvider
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
import com.synevik.library.repository.remote.HcRemoteRepository
import com.synevik.library.repository.remote.api.AuthApi
import com.synevik.library.repository.remote.api.BotApi
import com.synevik.library.repository.remote.api.HcApi
import com.synevik.library.repository.remote.api.KbApi
import com.synevik.library.repository.remote.messages.MessageSenderCache
import com.synevik.library.repository.remote.messages.MessagesSender
import com.synevik.library.repository.remote.messages.chains.SendMessageChain
import com.synevik.library.repository.storage.IAgentModelProvider
import com.synevik.library.repository.storage.database.HcSdkDatabase
import com.synevik.library.repository.storage.database.RoomRepository
import com.synevik.library.repository.storage.database.dao.FilesDao
import com.synevik.library.repository.storage.in_memory.InMemoryRepository
import com.synevik.library.repository.storage.local.client.CustomerRepository
import com.synevik.library.repository.storage.local.domain.DomainRepository
import com.synevik.library.repository.storage.local.settings.AdvancedSettingsRepository
import com.synevik.library.repository.storage.local.settings.HcSdkOptionsProvider
import com.synevik.library.repository.storage.local.settings.SettingsRepository
import com.synevik.library.repository.storage.local.token.SecureRepository
import com.synevik.library.repository.use_cases.EnableDebugModeUseCase
import com.synevik.library.repository.use_cases.GetUnsentMessagesUseCase
import com.synevik.library.repository.use_cases.HcAuthUseCase
import com.synevik.library.repository.use_cases.HcChatsPageUseCase
import com.synevik.library.repository.use_cases.HcCurrentCustomerIdUseCase
import com.synevik.library.repository.use_cases.HcCurrentDeviceIdUseCase
import com.synevik.library.repository.use_cases.HcCustomerInitializedUseCase
import com.synevik.library.repository.use_cases.HcDisconnectSocketUseCase
import com.synevik.library.repository.use_cases.HcEmitInnerSocketEventUseCase
import com.synevik.library.repository.use_cases.HcEmitTypingEventsUseCase
import com.synevik.library.repository.use_cases.HcEndChatUseCase
import com.synevik.library.repository.use_cases.HcGetAdvancedSettingsUseCase
import com.synevik.library.repository.use_cases.HcGetAgentUseCase
import com.synevik.library.repository.use_cases.HcGetAgentsListUseCase
import com.synevik.library.repository.use_cases.HcGetArticlePreviewUseCase
import com.synevik.library.repository.use_cases.HcGetChatsCreationThresholdUseCase
import com.synevik.library.repository.use_cases.HcGetInitDataUseCase
import com.synevik.library.repository.use_cases.HcGetKbArticleUseCase
import com.synevik.library.repository.use_cases.HcGetKbCategoriesUseCase
import com.synevik.library.repository.use_cases.HcGetKbCategoryUseCase
import com.synevik.library.repository.use_cases.HcGetKbConfigUseCase
import com.synevik.library.repository.use_cases.HcGetKbLocaleUseCase
import com.synevik.library.repository.use_cases.HcGetKbPrimaryLocaleUseCase
import com.synevik.library.repository.use_cases.HcGetLastChatModelUseCase
import com.synevik.library.repository.use_cases.HcGetLastChatUrlUseCase
import com.synevik.library.repository.use_cases.HcGetSdkConfigUseCase
import com.synevik.library.repository.use_cases.HcGetSdkStateUseCase
import com.synevik.library.repository.use_cases.HcGetUserDeviceDataUseCase
import com.synevik.library.repository.use_cases.HcGetUserModelUseCase
import com.synevik.library.repository.use_cases.HcInitSocketRepositoryUseCase
import com.synevik.library.repository.use_cases.HcLoadApplicationUseCase
import com.synevik.library.repository.use_cases.HcLoadChatUseCase
import com.synevik.library.repository.use_cases.HcLoadDepartmentsUseCase
import com.synevik.library.repository.use_cases.HcLogoutUseCase
import com.synevik.library.repository.use_cases.HcMessagesPageUseCase
import com.synevik.library.repository.use_cases.HcObserveAgentsUseCase
import com.synevik.library.repository.use_cases.HcObserveAllDraftMessagesUseCase
import com.synevik.library.repository.use_cases.HcObserveChatsStateCounterUseCase
import com.synevik.library.repository.use_cases.HcObserveCurrentChatStateUseCase
import com.synevik.library.repository.use_cases.HcObserveDraftMessageUseCase
import com.synevik.library.repository.use_cases.HcObserveSdkStateUseCase
import com.synevik.library.repository.use_cases.HcObserveSocketEventsUseCase
import com.synevik.library.repository.use_cases.HcObserveSocketStatusUseCase
import com.synevik.library.repository.use_cases.HcParseUrlUseCase
import com.synevik.library.repository.use_cases.HcPingUseCase
import com.synevik.library.repository.use_cases.HcPreChatDataUseCase
import com.synevik.library.repository.use_cases.HcRateArticleUseCase
import com.synevik.library.repository.use_cases.HcRateChatUseCase
import com.synevik.library.repository.use_cases.HcReadChatUseCase
import com.synevik.library.repository.use_cases.HcSaveDraftMessageUseCase
import com.synevik.library.repository.use_cases.HcSaveInitDataUseCase
import com.synevik.library.repository.use_cases.HcSaveLastChatIdUseCase
import com.synevik.library.repository.use_cases.HcSaveOptionsUseCase
import com.synevik.library.repository.use_cases.HcSaveScreenTagUseCase
import com.synevik.library.repository.use_cases.HcSaveUserDataModelUseCase
import com.synevik.library.repository.use_cases.HcSearchKbUseCase
import com.synevik.library.repository.use_cases.HcSendCustomerEventUseCase
import com.synevik.library.repository.use_cases.HcSetAutoMessageClickedUseCase
import com.synevik.library.repository.use_cases.HcSetAutoMessageOpenedUseCase
import com.synevik.library.repository.use_cases.HcSetAutoMessageRepliedUseCase
import com.synevik.library.repository.use_cases.HcSetChatVisibilityUseCase
import com.synevik.library.repository.use_cases.HcSetChatVisibleUseCase
import com.synevik.library.repository.use_cases.HcSetCurrentChatStateUseCase
import com.synevik.library.repository.use_cases.HcSetCustomerHaveChatsUseCase
import com.synevik.library.repository.use_cases.HcSetKbLocaleUseCase
import com.synevik.library.repository.use_cases.HcSetManualMessageClickedUseCase
import com.synevik.library.repository.use_cases.HcSetManualMessageOpenedUseCase
import com.synevik.library.repository.use_cases.HcSetManualMessageRepliedUseCase
import com.synevik.library.repository.use_cases.HcSetOrganizationOnlineUseCase
import com.synevik.library.repository.use_cases.HcSetSdkStateUseCase
import com.synevik.library.repository.use_cases.HcSignInKbUseCase
import com.synevik.library.repository.use_cases.HcSubscribeOnTypingEventsUseCase
import com.synevik.library.repository.use_cases.HcUnreadChatsCountUseCase
import com.synevik.library.repository.use_cases.HcUnsubscribeFromTypingEventsUseCase
import com.synevik.library.repository.use_cases.HcUpdateArticleViewersUseCase
import com.synevik.library.repository.use_cases.HcUpdateUserUseCase
import com.synevik.library.ui.models.messages.MessageModel
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.HCPreChatViewModel
import com.synevik.library.ui.screens.chat.chat.HcChatViewModel
import com.synevik.library.ui.screens.chat.chat_warden.ChatWarden
import com.synevik.library.ui.screens.chat.delegates.LogsAccumulatorImpl
import com.synevik.library.ui.screens.chat.delegates.MessagesDelegateImpl
import com.synevik.library.ui.screens.chat.delegates.TestMessagesDelegateImpl
import com.synevik.library.ui.screens.chats_list.ChatsThresholdWarden
import com.synevik.library.ui.screens.chats_list.HcChatsListViewModel
import com.synevik.library.ui.screens.chats_list.delegates.ChatsUpdatesDelegate
import com.synevik.library.ui.screens.file_picker.MediaPickerBottomSheetViewModel
import com.synevik.library.ui.screens.knowledge_base.article.HcKbArticleViewModel
import com.synevik.library.ui.screens.knowledge_base.base.HcKbBaseViewModel
import com.synevik.library.ui.screens.knowledge_base.categories.details.HcKbCategoryDetailsViewModel
import com.synevik.library.ui.screens.knowledge_base.categories.list.HcKbCategoriesViewModel
import com.synevik.library.ui.screens.knowledge_base.restrictions.HcKbAuthenticationViewModel
import com.synevik.library.ui.screens.main.SyneVikMainViewModel
import com.synevik.library.ui.screens.url.HcParseUrlViewModel
import com.synevik.library.ui.screens.url.HcUrlWrapper
import com.synevik.library.utils.notifications.HcNotificationsHelper
import com.synevik.library.utils.theme_controller.ThemeController
import app.di.factory.DefinitionDispatcher
import app.di.factory.DefinitionFactory
import app.di.factory.ModuleFactoryLambda
import app.di.factory.SdkDefinitions
import app.di.factory.UseCaseFactoryLambda
import app.synevik.format.StaticHelpers
import java.util.ArrayList
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.serializerOrNull
import okhttp3.Authenticator
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.binds

/**
 * Holds no data besides the case index, so one class serves many unrelated callbacks, each
 * instance built with the index of the routine it should run. Callers must pass the argument type
 * that branch expects, because most branches cast it with as and throw on a mismatch.
 */
class KoinModuleLambda(v: Int) : Function1<Any?, Any?> {

    /**
     * Selects the branch of invoke and is assigned once in init from the constructor argument.
     * Values that invoke does not list, such as 0 through 4 or anything above 28, fall to the else
     * branch and return Unit.
     */
    val caseIndex: Int

    init {
        caseIndex = v
    }

    // Star-projection renderer used by a TypeReference
    constructor(reference: TypeReference) : this(15)

    /**
     * Fills the module with the SDK's screen ViewModels and is reached through case 10. Every
     * ViewModel here is a Kind.Factory, so each resolution yields a new instance rather than a
     * shared one. The first three use definition objects built with an integer argument; the rest
     * use a dedicated factory class per ViewModel.
     */
    private fun registerViewModels(o: Any?): Any {
        // Throws if the argument is null or not a Module; there is no fallback.
        val module = o as Module
        // includes attaches the metrics module, so whoever loads this module also gets the metrics
        // definitions.
        module.includes(com.synevik.library.di.metricsModule)
        // Empty secondary-type list: these definitions answer only to their primary class unless
        // binds adds more types later.
        val list = emptyList<KClass<*>>()
        // This is Koin's root scope qualifier, so every definition here lives in the
        // application-wide scope rather than in a scoped lifecycle.
        val root = StringQualifier("_root_")
        // Each line builds a BeanDefinition (scope, primary type, no qualifier, definition object,
        // kind, secondary types) and hands it with the module to StaticHelpers.registerFactory.
        // The result is wrapped in a KoinDefinition that is then dropped, because nothing is bound
        // on it.
        KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, SyneVikViewModel::class, null, DefinitionFactory(6), Kind.Factory, list), module))
        KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcChatViewModel::class, null, DefinitionFactory(17), Kind.Factory, list), module))
        KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, SyneVikMainViewModel::class, null, DefinitionFactory(19), Kind.Factory, list), module))
        // From here on, each ViewModel has its own no-argument factory class instead of the
        // definition objects built with an integer argument above.
        KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcChatsListViewModel::class, null, ChatsListViewModelFactory(), Kind.Factory, list), module))
        KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HCPreChatViewModel::class, null, PreChatViewModelFactory(), Kind.Factory, list), module))
        KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcKbArticleViewModel::class, null, KbArticleViewModelFactory(), Kind.Factory, list), module))
        KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcKbCategoriesViewModel::class, null, KbCategoriesViewModelFactory(), Kind.Factory, list), module))
        KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcKbCategoryDetailsViewModel::class, null, KbCategoryDetailsViewModelFactory(), Kind.Factory, list), module))
        KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcKbBaseViewModel::class, null, KbBaseViewModelFactory(), Kind.Factory, list), module))
        KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, MediaPickerBottomSheetViewModel::class, null, MediaPickerViewModelFactory(), Kind.Factory, list), module))
        KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcParseUrlViewModel::class, null, ParseUrlViewModelFactory(), Kind.Factory, list), module))
        KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcKbAuthenticationViewModel::class, null, KbAuthenticationViewModelFactory(), Kind.Factory, list), module))
        // Returns Unit because invoke must return Any? and registering definitions produces no
        // value.
        return Unit
    }

    /**
     * Registers chat-screen helpers for case 12. Singleton entries go through registerSingle and
     * factory entries through registerFactory, matching the Kind passed in.
     */
    private fun registerChatDelegates(o: Any?): Any {
        val module = o as Module
        val list = emptyList<KClass<*>>()
        val root = StringQualifier("_root_")
        // ChatsThresholdWarden and ChatsUpdatesDelegate are singletons, so there is one instance
        // of each for every component that resolves them.
        KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, ChatsThresholdWarden::class, null, SdkDefinitions(28), Kind.Singleton, list), module))
        KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, ChatsUpdatesDelegate::class, null, SdkDefinitions(29), Kind.Singleton, list), module))
        // The next four are factories, so two screens asking for MessagesDelegateImpl or
        // ChatWarden get separate objects; the same holds for the test delegate and
        // EnableDebugModeUseCase.
        KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, MessagesDelegateImpl::class, null, ModuleFactoryLambda(0), Kind.Factory, list), module))
        KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, ChatWarden::class, null, ModuleFactoryLambda(1), Kind.Factory, list), module))
        KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, TestMessagesDelegateImpl::class, null, ModuleFactoryLambda(2), Kind.Factory, list), module))
        KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, EnableDebugModeUseCase::class, null, ModuleFactoryLambda(3), Kind.Factory, list), module))
        // LogsAccumulatorImpl is a singleton, so every component that resolves it receives the
        // same object.
        KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, LogsAccumulatorImpl::class, null, ModuleFactoryLambda(4), Kind.Singleton, list), module))
        return Unit
    }

    /**
     * Handles storage bindings for case 14: four SharedPreferences instances told apart only by
     * qualifier, plus the repositories, all of them singletons.
     */
    private fun registerStorage(o: Any?): Any {
        val module = o as Module
        val list = emptyList<KClass<*>>()
        val root = StringQualifier("_root_")
        // Koin keys a definition by type, qualifier and scope, so the qualifiers secure, settings,
        // advanced and customer are what keep these four SharedPreferences apart. Code that
        // injects SharedPreferences must name the matching qualifier, because an unqualified
        // request matches none of them.
        KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, SharedPreferences::class, StringQualifier("secure"), SdkDefinitions(5), Kind.Singleton, list), module))
        KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, SharedPreferences::class, StringQualifier("settings"), SdkDefinitions(7), Kind.Singleton, list), module))
        KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, SharedPreferences::class, StringQualifier("advanced"), SdkDefinitions(8), Kind.Singleton, list), module))
        KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, SharedPreferences::class, StringQualifier("customer"), SdkDefinitions(9), Kind.Singleton, list), module))
        KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, SecureRepository::class, null, SdkDefinitions(10), Kind.Singleton, list), module))
        KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, DomainRepository::class, null, SdkDefinitions(11), Kind.Singleton, list), module))
        // binds adds ThemeController.DefaultThemeProvider as a secondary type, so a request for
        // that type returns this same SettingsRepository singleton instead of a separate object.
        KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, SettingsRepository::class, null, SdkDefinitions(12), Kind.Singleton, list), module))
            .binds(arrayOf(ThemeController.DefaultThemeProvider::class))
        // HcSdkOptionsProvider, CustomerRepository and AdvancedSettingsRepository follow as plain
        // singletons with no qualifier and no extra bound types.
        KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, HcSdkOptionsProvider::class, null, SdkDefinitions(13), Kind.Singleton, list), module))
        KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, CustomerRepository::class, null, SdkDefinitions(14), Kind.Singleton, list), module))
        KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, AdvancedSettingsRepository::class, null, SdkDefinitions(15), Kind.Singleton, list), module))
        // InMemoryRepository is also a singleton, so one instance lasts for the life of the Koin
        // application rather than for one screen.
        KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, InMemoryRepository::class, null, SdkDefinitions(6), Kind.Singleton, list), module))
        return Unit
    }

    // Serializer for the class (polymorphic for interfaces), wrapped as nullable
    @OptIn(InternalSerializationApi::class)
    @Suppress("UNCHECKED_CAST")
    private fun nullableSerializerFor(o: Any?): Any? {
        // The cast to KClass<Any> lets the result be typed KSerializer<Any>; an argument that is
        // not a KClass throws here.
        val kc = o as KClass<Any>
        // serializerOrNull returns the class's serializer, or null when none can be found, instead
        // of throwing.
        var serializer: KSerializer<*>? = kc.serializerOrNull()
        // Interfaces fall back to a PolymorphicSerializer, which writes a type discriminator and
        // picks the concrete subclass from the serializers module at run time. A non-interface
        // class with no serializer stays null.
        if (serializer == null) {
            serializer = if (kc.java.isInterface) PolymorphicSerializer(kc) else null
        }
        // nullable wraps the serializer so that a null value encodes and decodes as null instead
        // of failing; for example, a found String serializer becomes one for String?.
        if (serializer != null) {
            return (serializer as KSerializer<Any>).nullable
        }
        // With no serializer and no interface, the method returns plain null rather than a
        // nullable wrapper, so callers must test for null before use.
        return null
    }

    // PROCESS_TEXT handlers: own activities, or exported ones whose permission is granted
    private fun getResolveInfo(context: Context): Any {
        // Queries, with flags 0, for activities that accept a text/plain intent with the
        // PROCESS_TEXT action, which Android uses for text-selection actions.
        val list: List<ResolveInfo> = context.packageManager
            .queryIntentActivities(Intent().setAction("android.intent.action.PROCESS_TEXT").setType("text/plain"), 0)
        // The list is pre-sized to the query result because the filter can keep every entry at
        // most; the original order is preserved.
        val result = ArrayList<ResolveInfo>(list.size)
        val size = list.size
        for (i in 0 until size) {
            val info = list[i]
            // Entries from this app's own package skip both checks below and are always kept.
            if (context.packageName != info.activityInfo.packageName) {
                val activityInfo: ActivityInfo = info.activityInfo
                // A foreign activity that is not exported cannot be started from another app, so
                // it is dropped.
                if (!activityInfo.exported) {
                    continue
                }
                val permission = activityInfo.permission
                // checkSelfPermission returns 0 (PERMISSION_GRANTED) when the permission is
                // granted. A foreign activity guarded by a permission this app lacks is dropped,
                // while one with no permission passes. For example, three results (own, foreign
                // unexported, foreign exported with no permission) yield the first and third.
                if (permission != null && context.checkSelfPermission(permission) != 0) {
                    continue
                }
            }
            result.add(info)
        }
        return result
    }

    /**
     * This is the single entry point. Branches 5 to 14 treat the argument as a Koin Module,
     * register definitions and return Unit. Branches 15 to 28 are helpers with differing result
     * types (String, Boolean, dispatcher, serializer, list of ResolveInfo or Unit), and 17 throws,
     * so callers must know which index they built and cast the result to match.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun invoke(p0: Any?): Any? {
        // Thanks to the else branch, an unknown index never throws; failures come from the
        // branches' own casts and calls.
        when (caseIndex) {

            // Case 5 registers the theme controller, a customer-qualified notifications helper and
            // the agent model provider.
            5 -> {
                val module = p0 as Module
                val list = emptyList<KClass<*>>()
                val root = StringQualifier("_root_")
                // ThemeController is a singleton, so one theme controller is shared by all
                // resolvers.
                KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, ThemeController::class, null, SdkDefinitions(16), Kind.Singleton, list), module))
                // This is registered under the qualifier customer, so an unqualified request for
                // HcNotificationsHelper does not match it. Being a factory, it builds a new helper
                // on each request.
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcNotificationsHelper::class, StringQualifier("customer"), SdkDefinitions(27), Kind.Factory, list), module))
                // binds makes IAgentModelProvider resolve to this same AgentModelProvider
                // singleton, so consumers can depend on the interface.
                KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, AgentModelProvider::class, null, SdkDefinitions(17), Kind.Singleton, list), module))
                    .binds(arrayOf(IAgentModelProvider::class))
                return Unit
            }
            // Case 6 registers message and chat mappers, placeholder-parsing strategies and
            // text-parsing tools. The mappers are factories, while the four placeholder strategies
            // and TextParserFactory are singletons shared by all users.
            6 -> {
                val module = p0 as Module
                val list = emptyList<KClass<*>>()
                val root = StringQualifier("_root_")
                // A raw Map singleton needs the replacementData qualifier; a Map requested without
                // it does not resolve to this one.
                KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, Map::class, StringQualifier("replacementData"), DefinitionDispatcher(22), Kind.Singleton, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, NMessageToMessageItemMapper::class, null, DefinitionFactory(4), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, MessageOutModelToMessageItemMapper::class, null, DefinitionFactory(5), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, MessageSocketEditToMessageItemMapper::class, null, DefinitionFactory(7), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, MessageMappers::class, null, DefinitionFactory(8), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, NCustomerToHcUserModelMapper::class, null, DefinitionFactory(9), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, NChatDataToChatInfoMapper::class, null, DefinitionFactory(10), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, NMessageToChatInfoMapper::class, null, DefinitionFactory(11), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, SChatChangedToChatInfoMapper::class, null, DefinitionFactory(12), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, NTechToMessageTechMapper::class, null, DefinitionFactory(13), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, NContentItemToMessageContentMapper::class, null, DefinitionDispatcher(23), Kind.Factory, list), module))
                // An enum value serves as a qualifier here. named builds the same qualifier from
                // the same value each time, so TextBundleToMessagePartMapper and TextParsingTools
                // share one key and must be requested with named(MessageModel.From.CUSTOMER).
                val from = MessageModel.From.CUSTOMER
                val customerQualifier = org.koin.core.qualifier.named(from)
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, TextBundleToMessagePartMapper::class, customerQualifier, DefinitionDispatcher(24), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, MessageOutModelToDbMapper::class, null, DefinitionDispatcher(26), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, MessageOutModelFromDbMapper::class, null, DefinitionDispatcher(27), Kind.Factory, list), module))
                // The Boolean and Date strategies are singletons, so one parser of each kind
                // serves every message.
                KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, BooleanParserPlaceholderStrategy::class, null, DefinitionDispatcher(28), Kind.Singleton, list), module))
                KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, DateParserPlaceholderStrategy::class, null, DefinitionDispatcher(29), Kind.Singleton, list), module))
                KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, DefaultParserPlaceholderStrategy::class, null, DefinitionFactory(0), Kind.Singleton, list), module))
                // binds registers SystemParserPlaceholderStrategyI as a secondary type, so
                // requests for that interface receive the TechParserPlaceholderStrategy singleton.
                KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, TechParserPlaceholderStrategy::class, null, DefinitionFactory(1), Kind.Singleton, list), module))
                    .binds(arrayOf(SystemParserPlaceholderStrategyI::class))
                KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, TextParserFactory::class, null, DefinitionFactory(2), Kind.Singleton, list), module))
                // This is recomputed from the same enum value, giving a qualifier equal to the one
                // used for the mapper above.
                val parsingQualifier = org.koin.core.qualifier.named(from)
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, TextParsingTools::class, parsingQualifier, DefinitionFactory(3), Kind.Factory, list), module))
                return Unit
            }
            // Case 7 registers the outgoing-message pipeline and first includes the upload warden
            // module. The sender and its cache are singletons, so one instance of each serves all
            // resolvers, while SendMessageChain is a factory built anew on each request. All three
            // sit under the customer qualifier.
            7 -> {
                val module = p0 as Module
                module.includes(com.synevik.library.di.uploadWardenModule)
                val list = emptyList<KClass<*>>()
                val root = StringQualifier("_root_")
                KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, MessagesSender::class, StringQualifier("customer"), DefinitionFactory(15), Kind.Singleton, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, SendMessageChain::class, StringQualifier("customer"), DefinitionFactory(16), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, MessageSenderCache::class, StringQualifier("customer"), DefinitionFactory(18), Kind.Singleton, list), module))
                return Unit
            }
            // Case 8 registers networking. Gson and Authenticator are singletons; the API
            // interfaces, VideoService and HcRemoteRepository are singletons as well.
            8 -> {
                val module = p0 as Module
                val list = emptyList<KClass<*>>()
                val root = StringQualifier("_root_")
                // Cache is a factory, so each resolution creates a new okhttp3.Cache object.
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, Cache::class, null, DefinitionFactory(20), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, Gson::class, null, DefinitionFactory(26), Kind.Singleton, list), module))
                KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, Authenticator::class, null, DefinitionFactory(27), Kind.Singleton, list), module))
                // The five OkHttpClient entries share a type and scope and differ only by
                // qualifier (device, video, organization, kb, auth). A request must name one of
                // these to get a client, and as factories each one builds a new client per
                // resolution.
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, OkHttpClient::class, StringQualifier("device"), DefinitionFactory(28), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, OkHttpClient::class, StringQualifier("video"), DefinitionFactory(29), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, OkHttpClient::class, StringQualifier("organization"), SdkDefinitions(0), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, OkHttpClient::class, StringQualifier("kb"), SdkDefinitions(1), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, OkHttpClient::class, StringQualifier("auth"), SdkDefinitions(2), Kind.Factory, list), module))
                // HcApi appears twice, under device and organization. The qualifier chosen by the
                // caller decides which instance it gets, and each qualifier holds its own
                // singleton.
                KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, HcApi::class, StringQualifier("device"), SdkDefinitions(3), Kind.Singleton, list), module))
                KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, HcApi::class, StringQualifier("organization"), SdkDefinitions(4), Kind.Singleton, list), module))
                KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, AuthApi::class, StringQualifier("auth"), DefinitionFactory(21), Kind.Singleton, list), module))
                KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, KbApi::class, StringQualifier("kb"), DefinitionFactory(22), Kind.Singleton, list), module))
                // BotApi sits under its own gateway qualifier and must be requested with it.
                KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, BotApi::class, StringQualifier("gateway"), DefinitionFactory(23), Kind.Singleton, list), module))
                KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, VideoService::class, null, DefinitionFactory(24), Kind.Singleton, list), module))
                KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, HcRemoteRepository::class, null, DefinitionFactory(25), Kind.Singleton, list), module))
                return Unit
            }
            // Case 9 registers use cases. The storage and socket repository modules are included
            // first, so loading this module brings them along. Every use case here is a factory
            // except HcAuthUseCase.
            9 -> {
                val module = p0 as Module
                module.includes(com.synevik.library.di.storageRepositoryModule, com.synevik.library.di.socketRepositoryModule)
                val list = emptyList<KClass<*>>()
                val root = StringQualifier("_root_")
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, GetUnsentMessagesUseCase::class, null, ModuleFactoryLambda(5), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcMessagesPageUseCase::class, null, ModuleFactoryLambda(16), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcLogoutUseCase::class, null, ModuleFactoryLambda(27), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcUpdateUserUseCase::class, null, UseCaseFactoryLambda(8), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcGetUserDeviceDataUseCase::class, null, c_2(21), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcSetChatVisibleUseCase::class, null, DefinitionDispatcher(2), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcSetOrganizationOnlineUseCase::class, null, DefinitionDispatcher(13), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcLoadApplicationUseCase::class, null, DefinitionDispatcher(19), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcChatsPageUseCase::class, null, DefinitionDispatcher(20), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcCurrentCustomerIdUseCase::class, null, DefinitionDispatcher(21), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcCurrentDeviceIdUseCase::class, null, ModuleFactoryLambda(6), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcCustomerInitializedUseCase::class, null, ModuleFactoryLambda(7), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcLoadDepartmentsUseCase::class, null, ModuleFactoryLambda(8), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcPreChatDataUseCase::class, null, ModuleFactoryLambda(9), Kind.Factory, list), module))
                // This is the only singleton among these use cases: all resolvers share one
                // HcAuthUseCase instance, while every other use case here is rebuilt per request.
                KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, HcAuthUseCase::class, null, ModuleFactoryLambda(10), Kind.Singleton, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcReadChatUseCase::class, null, ModuleFactoryLambda(11), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcPingUseCase::class, null, ModuleFactoryLambda(12), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcUnreadChatsCountUseCase::class, null, ModuleFactoryLambda(13), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcGetUserModelUseCase::class, null, ModuleFactoryLambda(14), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcSaveUserDataModelUseCase::class, null, ModuleFactoryLambda(15), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcGetSdkStateUseCase::class, null, ModuleFactoryLambda(17), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcSetSdkStateUseCase::class, null, ModuleFactoryLambda(18), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcObserveSdkStateUseCase::class, null, ModuleFactoryLambda(19), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcSearchKbUseCase::class, null, ModuleFactoryLambda(20), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcGetKbCategoriesUseCase::class, null, ModuleFactoryLambda(21), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcGetKbCategoryUseCase::class, null, ModuleFactoryLambda(22), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcGetKbConfigUseCase::class, null, ModuleFactoryLambda(23), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcGetKbLocaleUseCase::class, null, ModuleFactoryLambda(24), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcGetKbPrimaryLocaleUseCase::class, null, ModuleFactoryLambda(25), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcSetKbLocaleUseCase::class, null, ModuleFactoryLambda(26), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcSignInKbUseCase::class, null, ModuleFactoryLambda(28), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcGetKbArticleUseCase::class, null, ModuleFactoryLambda(29), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcGetSdkConfigUseCase::class, null, UseCaseFactoryLambda(0), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcInitSocketRepositoryUseCase::class, null, UseCaseFactoryLambda(1), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcGetAgentUseCase::class, null, UseCaseFactoryLambda(2), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcDisconnectSocketUseCase::class, null, UseCaseFactoryLambda(3), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcLoadChatUseCase::class, null, UseCaseFactoryLambda(4), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcSetChatVisibilityUseCase::class, null, UseCaseFactoryLambda(5), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcGetArticlePreviewUseCase::class, null, UseCaseFactoryLambda(6), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcParseUrlUseCase::class, null, UseCaseFactoryLambda(7), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcRateArticleUseCase::class, null, UseCaseFactoryLambda(9), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcSaveOptionsUseCase::class, null, UseCaseFactoryLambda(10), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcUpdateArticleViewersUseCase::class, null, UseCaseFactoryLambda(11), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcSaveScreenTagUseCase::class, null, UseCaseFactoryLambda(12), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcSendCustomerEventUseCase::class, null, c_2(15), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcEndChatUseCase::class, null, c_2(16), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcRateChatUseCase::class, null, c_2(17), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcSetManualMessageClickedUseCase::class, null, c_2(18), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcSetAutoMessageClickedUseCase::class, null, c_2(19), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcSetManualMessageOpenedUseCase::class, null, c_2(20), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcSetAutoMessageOpenedUseCase::class, null, c_2(22), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcSetAutoMessageRepliedUseCase::class, null, c_2(23), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcSetManualMessageRepliedUseCase::class, null, c_2(24), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcSaveDraftMessageUseCase::class, null, c_2(25), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcObserveDraftMessageUseCase::class, null, c_2(26), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcObserveAllDraftMessagesUseCase::class, null, c_2(27), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcObserveChatsStateCounterUseCase::class, null, c_2(28), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcSetCustomerHaveChatsUseCase::class, null, c_2(29), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcSaveLastChatIdUseCase::class, null, DefinitionDispatcher(0), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcGetLastChatUrlUseCase::class, null, DefinitionDispatcher(1), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcGetLastChatModelUseCase::class, null, DefinitionDispatcher(3), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcSaveInitDataUseCase::class, null, DefinitionDispatcher(4), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcGetInitDataUseCase::class, null, DefinitionDispatcher(5), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcGetChatsCreationThresholdUseCase::class, null, DefinitionDispatcher(6), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcGetAgentsListUseCase::class, null, DefinitionDispatcher(7), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcObserveAgentsUseCase::class, null, DefinitionDispatcher(8), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcObserveSocketEventsUseCase::class, null, DefinitionDispatcher(9), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcSubscribeOnTypingEventsUseCase::class, null, DefinitionDispatcher(10), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcUnsubscribeFromTypingEventsUseCase::class, null, DefinitionDispatcher(11), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcEmitTypingEventsUseCase::class, null, DefinitionDispatcher(12), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcObserveSocketStatusUseCase::class, null, DefinitionDispatcher(14), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcEmitInnerSocketEventUseCase::class, null, DefinitionDispatcher(15), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcGetAdvancedSettingsUseCase::class, null, DefinitionDispatcher(16), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcSetCurrentChatStateUseCase::class, null, DefinitionDispatcher(17), Kind.Factory, list), module))
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcObserveCurrentChatStateUseCase::class, null, DefinitionDispatcher(18), Kind.Factory, list), module))
                return Unit
            }
            // Case 10 delegates to registerViewModels; cases 12 and 14 do the same for chat
            // delegates and storage.
            10 -> {
                return registerViewModels(p0)
            }
            11 -> {
                val module = p0 as Module
                val list = emptyList<KClass<*>>()
                val root = StringQualifier("_root_")
                // Case 11 registers HcUrlWrapper as a factory, so a new wrapper is built per
                // request.
                KoinDefinition(module, StaticHelpers.registerFactory(BeanDefinition(root, HcUrlWrapper::class, null, SdkDefinitions(18), Kind.Factory, list), module))
                // This is one CoroutineScope for the SDK, shared by everything that requests it
                // with the SDKCoroutineScope qualifier; an unqualified CoroutineScope request does
                // not match it.
                KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, CoroutineScope::class, StringQualifier("SDKCoroutineScope"), SdkDefinitions(19), Kind.Singleton, list), module))
                return Unit
            }
            12 -> {
                return registerChatDelegates(p0)
            }
            // Case 13 registers the database layer: HcSdkDatabase, RoomRepository and FilesDao are
            // all singletons, so one database object and one DAO serve the whole application.
            13 -> {
                val module = p0 as Module
                val list = emptyList<KClass<*>>()
                val root = StringQualifier("_root_")
                KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, HcSdkDatabase::class, null, SdkDefinitions(21), Kind.Singleton, list), module))
                KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, RoomRepository::class, null, SdkDefinitions(22), Kind.Singleton, list), module))
                KoinDefinition(module, StaticHelpers.registerSingle(BeanDefinition(root, FilesDao::class, null, SdkDefinitions(23), Kind.Singleton, list), module))
                return Unit
            }
            14 -> {
                return registerStorage(p0)
            }
            // Reached through the TypeReference constructor, this branch ignores its argument and
            // renders every projection as *.
            15 -> {
                return "*"
            }
            // Returns a boxed Boolean that is true only for null; any non-null value of any type
            // gives false.
            16 -> {
                // isNull
                return (p0 == null)
            }
            // Ignores its argument and throws NullPointerException on every call, so callers of
            // index 17 never receive a result.
            17 -> {
                throw NullPointerException()
            }
            // Requires a CoroutineContext.Element and throws otherwise. It then returns the
            // element as a CoroutineDispatcher, or null when the element is another kind, such as
            // a Job.
            18 -> {
                (p0 as CoroutineContext.Element)
                return p0 as? CoroutineDispatcher
            }
            // Works like case 18 but narrower: it returns the element only if it is an
            // ExecutorCoroutineDispatcher, so a plain CoroutineDispatcher gives null here.
            19 -> {
                (p0 as CoroutineContext.Element)
                return p0 as? ExecutorCoroutineDispatcher
            }
            // Performs the same lookup as nullableSerializerFor without the nullable wrapper. A
            // found serializer is returned as is, an interface without one gets a
            // PolymorphicSerializer, and anything else gives null.
            20 -> {
                // Serializer for the class, polymorphic for interfaces
                val kc = p0 as KClass<Any>
                @OptIn(InternalSerializationApi::class)
                val serializer = kc.serializerOrNull()
                return if (serializer == null) {
                    if (kc.java.isInterface) PolymorphicSerializer(kc) else null
                } else {
                    serializer
                }
            }
            // Case 21 returns the nullable variant, or plain null when no serializer applies.
            21 -> {
                return nullableSerializerFor(p0)
            }
            22 -> {
                return Unit
            }
            // Needs a Context and returns the filtered ArrayList of ResolveInfo built by
            // getResolveInfo.
            23 -> {
                // resolveInfo filter
                return getResolveInfo(p0 as Context)
            }
            24 -> {
                return Unit
            }
            25 -> {
                return Unit
            }
            26 -> {
                Throwable("")
                return Unit
            }
            27 -> {
                (p0 as LogActionDto).msgText
                return Unit
            }
            // Casts the argument to Throwable, throwing for any other input, prints its stack
            // trace to standard error and returns Unit.
            28 -> {
                (p0 as Throwable).printStackTrace()
                return Unit
            }
            else -> {
                // Indices with no branch, such as 0 through 4 or anything above 28, ignore the
                // argument and return Unit.
                return Unit
            }
        }
    }
}
