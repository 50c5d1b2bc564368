/*
 * Supplies the bodies of many Koin definitions through one callable type. Each instance is built
 * with a fixed index. When Koin invokes it with a scope, the branch for that index resolves its
 * dependencies from the scope and returns the new object. The parameters argument is never read.
 * Branches depend on each other only through scope lookups, some of them qualified, such as
 * named("advanced"), named("secure"), named("settings"), named("customer"), named("device"),
 * named("organization") and named("SDKCoroutineScope"), so whatever registers these bodies must
 * bind those names.
 */
package app.di.factory

import android.content.Context
import android.content.SharedPreferences

import androidx.room.Room

import com.synevik.library.core.HcMessageReplyReceiver
import com.synevik.library.di.NotificationsModuleHandler
import com.synevik.library.di.createOkHttpClient
import com.synevik.library.di.createRetrofit
import com.synevik.library.di.domainZone
import com.synevik.library.repository.AgentModelProvider
import com.synevik.library.repository.remote.api.HcApi
import com.synevik.library.repository.remote.interceptors.KbRegistrationInterceptor
import com.synevik.library.repository.remote.interceptors.RegistrationInterceptor
import com.synevik.library.repository.remote.messages.UploadWarden
import com.synevik.library.repository.socket.SocketRepository
import com.synevik.library.repository.storage.HcStorageRepository
import com.synevik.library.repository.storage.database.HcSdkDatabase
import com.synevik.library.repository.storage.database.RoomRepository
import com.synevik.library.repository.storage.database.migration1
import com.synevik.library.repository.storage.database.migration2
import com.synevik.library.repository.storage.database.migration3
import com.synevik.library.repository.storage.in_memory.MemoryRepository
import com.synevik.library.repository.storage.local.client.SpCustomerRepository
import com.synevik.library.repository.storage.local.domain.SpDomainRepository
import com.synevik.library.repository.storage.local.settings.HcSdkOptionsProvider
import com.synevik.library.repository.storage.local.settings.SpAdvancedSettingsRepository
import com.synevik.library.repository.storage.local.settings.SpSettingsRepository
import com.synevik.library.repository.storage.local.token.SpSecureRepository
import com.synevik.library.ui.screens.chat.delegates.MetricsDelegateImpl
import com.synevik.library.ui.screens.chats_list.ChatsThresholdWarden
import com.synevik.library.ui.screens.chats_list.delegates.ChatsUpdatesDelegate
import com.synevik.library.ui.screens.main.SyneVikMainActivity
import com.synevik.library.ui.screens.url.HcUrlWrapper
import com.synevik.library.utils.notifications.HcNotificationsHelper
import com.synevik.library.utils.theme_controller.ThemeController

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

// Koin definition bodies, selected by index.
class SdkDefinitions(val index: Int) : (Scope, ParametersHolder) -> Any {
	/**
	 * The return type is Any because the branch chosen by index decides what is built; Koin casts
	 * the result to the type the definition was declared with.
	 */
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder,
	): Any = with(scope) {
		// Because the index never changes, an instance always builds the same kind of object; any
		// index outside 0 to 28, such as 29 or -1, falls to the else branch.
		when (index) {
			0 -> {
				// The returned preferences are discarded; the lookup only makes this branch fail
				// early when nothing is bound under "advanced".
				get<SharedPreferences>(named("advanced"))
				// Branches 0, 1 and 2 differ only in the registration interceptor:
				// RegistrationInterceptor here, KbRegistrationInterceptor in branch 1 and none in
				// branch 2.
				createOkHttpClient(
					cache = get(),
					domainRepository = get(),
					registrationInterceptor = RegistrationInterceptor(get()),
				)
			}

			1 -> {
				get<SharedPreferences>(named("advanced"))
				createOkHttpClient(
					cache = get(),
					domainRepository = get(),
					registrationInterceptor = KbRegistrationInterceptor(get()),
				)
			}

			2 -> {
				get<SharedPreferences>(named("advanced"))
				createOkHttpClient(
					cache = get(),
					domainRepository = get(),
					registrationInterceptor = null,
				)
			}

			3 -> {
				// Branches 3 and 4 build the same HcApi client on a base URL that ends in
				// domainZone, and differ only in taking the "device" or the "organization"
				// OkHttpClient.
				createRetrofit(
					baseUrl = "https://_dps_.synevik.$domainZone",
					gson = get(),
					okHttpClient = get(named("device")),
					hcApiClass = HcApi::class.java,
				)
			}

			4 -> {
				createRetrofit(
					baseUrl = "https://_dps_.synevik.$domainZone",
					gson = get(),
					okHttpClient = get(named("organization")),
					hcApiClass = HcApi::class.java,
				)
			}

			5 -> {
				// Branches 5, 7, 8 and 9 each open a separate preferences file in private mode, so
				// only this app can read them.
				androidContext().getSharedPreferences("hc.sdk.sp", Context.MODE_PRIVATE)
			}

			6 -> {
				MemoryRepository()
			}

			7 -> {
				androidContext().getSharedPreferences("hc.sdk.settings", Context.MODE_PRIVATE)
			}

			8 -> {
				androidContext().getSharedPreferences("hc.sdk.settings.a", Context.MODE_PRIVATE)
			}

			9 -> {
				androidContext().getSharedPreferences("hc.sdk.client", Context.MODE_PRIVATE)
			}

			10 -> {
				// The domain repository in branch 11 reads the same "secure" preferences as this
				// one.
				SpSecureRepository(get(named("secure")), get())
			}

			11 -> {
				SpDomainRepository(
					sp = get(named("secure")),
				)
			}

			12 -> {
				SpSettingsRepository(
					sp = get(named("settings")),
					gson = get(),
					defaultSettings = get(),
				)
			}

			13 -> {
				// Shares the "settings" preferences file with SpSettingsRepository in branch 12.
				HcSdkOptionsProvider(
					sp = get(named("settings")),
					gson = get(),
				)
			}

			14 -> {
				SpCustomerRepository(
					sp = get(named("customer")),
					gson = get(),
				)
			}

			15 -> {
				SpAdvancedSettingsRepository(
					preferences = get(named("advanced")),
					gson = get(),
				)
			}

			16 -> {
				ThemeController(androidContext(), get())
			}

			17 -> {
				AgentModelProvider(get(), get())
			}

			18 -> {
				HcUrlWrapper()
			}

			19 -> {
				// SupervisorJob keeps one failing child coroutine from cancelling the scope or its
				// other children.
				CoroutineScope(SupervisorJob() + Dispatchers.Default)
			}

			20 -> {
				UploadWarden(androidContext(), get(), get(named("customer")))
			}

			21 -> {
				val application = androidApplication()

				Room.databaseBuilder(
					application,
					HcSdkDatabase::class.java,
					"hc.sdk.database"
				).apply {
					// Room first looks for a path through the added migrations; if none covers the
					// version change, it drops and recreates the tables, and the stored data is
					// lost.
					fallbackToDestructiveMigration()

					/*migrations*/
					addMigrations(migration1)
					addMigrations(migration2)
					addMigrations(migration3)
				}.build()
			}

			22 -> {
				RoomRepository(get())
			}

			23 -> {
				// The DAO comes from whatever HcSdkDatabase the scope holds, so it shares that
				// database's connection.
				get<HcSdkDatabase>().filesDao()
			}

			24 -> {
				HcStorageRepository(get())
			}

			25 -> {
				// Each get() takes its type from the matching constructor parameter, so the scope
				// must bind all seven types.
				SocketRepository(get(), get(), get(), get(), get(), get(), get())
			}

			26 -> {
				MetricsDelegateImpl(get(qualifier = named("SDKCoroutineScope")), get(), get(), get(), get(), get(), get())
			}

			27 -> {
				HcNotificationsHelper(
					context = androidContext(),
					themeController = get(),
					handler = NotificationsModuleHandler(),
					config = HcNotificationsHelper.Config().apply {
						// The fixed channel, action key, id and group values are set on a fresh
						// Config before it is passed in.
						notificationChannelId = "com.synevik.sdk.ANDROID.customer"
						inlineReplyActionKey = "com.synevik.library.ACTION_MESSAGE_REPLY"
						notificationId = 66895
						groupKey = "customer"
						replyReceiver = HcMessageReplyReceiver::class.java
						mainActivity = SyneVikMainActivity::class.java
					},
				)
			}

			28 -> {
				// Like branches 26 and 29, this runs its work on the scope bound as
				// "SDKCoroutineScope".
				ChatsThresholdWarden(get(qualifier = named("SDKCoroutineScope")), get(), get(), get(), get())
			}

			else -> {
				// The else branch serves index 29, and also any other index not matched above.
				ChatsUpdatesDelegate(
					coroutineScope = get(named("SDKCoroutineScope")),
					observeCurrentChatState = get(),
					loadChatUseCase = get(),
					wardenLogger = get(),
					preferences = get(named("advanced")),
				)
			}
		}
	}
}
