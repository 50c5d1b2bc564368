package app.api.task

import android.app.ActivityManager
import android.content.Context
import android.preference.PreferenceManager

import butterknife.internal.DebouncingOnClickListener

import com.app.foodmandu.util.constants.Constants
import com.facebook.FacebookSdk
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AnalyticsUserIDStore
import com.facebook.appevents.AppEventCollection
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.AppEventStore
import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.AppEventsLoggerImpl
import com.facebook.appevents.FlushReason
import com.facebook.appevents.aam.MetadataIndexer
import com.facebook.appevents.aam.MetadataRule
import com.facebook.appevents.iap.InAppPurchaseActivityLifecycleTracker
import com.facebook.appevents.iap.InAppPurchaseEventManager
import com.facebook.appevents.iap.InAppPurchaseManager
import com.facebook.appevents.integrity.IntegrityManager
import com.facebook.appevents.internal.ActivityLifecycleTracker
import com.facebook.appevents.internal.SessionInfo
import com.facebook.appevents.internal.SourceApplicationInfo
import com.facebook.appevents.ml.ModelManager
import com.facebook.appevents.suggestedevents.SuggestedEventsManager
import com.facebook.internal.AttributionIdentifiers
import com.facebook.internal.FeatureManager
import com.facebook.internal.FetchedAppGateKeepersManager
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.NativeProtocol
import com.facebook.internal.instrument.anrreport.ANRDetector
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

import org.json.JSONException
import org.json.JSONObject

import java.util.ArrayList
import java.util.HashSet
import java.util.UUID

/**
 * Runs one fixed task chosen by kind when posted. Kinds 10, 12 and 17 do nothing, and so does any
 * kind without a branch.
 */
class DelayedRunnable(val kind: Int) : Runnable {

  // Always runs as kind 29, which does nothing; the arguments are ignored.
  constructor(kind: Int, caller: Any?, text: String?) : this(29)

  /**
   * Always runs as kind 12, which does nothing; the context is ignored.
   */
  constructor(context: Context?) : this(12)

  override fun run() {
    when (kind) {
      // Kinds 0, 11, 13 to 15, 20, 21, 27 and 28 only clear the click flag.
      0 -> Constants.isClicked = false
      1 -> throw NullPointerException()
      2 -> DebouncingOnClickListener.a()
      3 -> AnalyticsUserIDStore.a()
      4 -> {
        // Each guarded block is skipped while the crash shield marks its class as crashing. Any
        // throwable inside is reported to the shield instead of leaving run().
        if (!CrashShieldHandler.isObjectCrashing(AppEventQueue::class.java)) {
          try {
            // The current collection is handed over before the field is replaced. Swapping first
            // would pass on the new empty collection instead.
            AppEventStore.b(AppEventQueue.a)
            AppEventQueue.a = AppEventCollection()
          } catch (e: Throwable) {
            CrashShieldHandler.a(AppEventQueue::class.java, e)
          }
        }
      }
      5 -> {
        if (!CrashShieldHandler.isObjectCrashing(AppEventQueue::class.java)) {
          try {
            AppEventQueue.c = null
            // A timer flush is skipped when the flush behaviour is EXPLICIT_ONLY.
            if (AppEventsLoggerImpl.Companion.getFlushBehavior() != AppEventsLogger.FlushBehavior.EXPLICIT_ONLY) {
              AppEventQueue.d(FlushReason.TIMER)
            }
          } catch (e: Throwable) {
            CrashShieldHandler.a(AppEventQueue::class.java, e)
          }
        }
      }
      6 -> {
        // A set, so each application's settings are queried once even when several pairs share an
        // id.
        val applicationIds = HashSet<String>()
        var keySet: Set<AccessTokenAppIdPair>? = null
        if (!CrashShieldHandler.isObjectCrashing(AppEventQueue::class.java)) {
          try {
            keySet = AppEventQueue.a.e()
          } catch (e: Throwable) {
            CrashShieldHandler.a(AppEventQueue::class.java, e)
          }
        }
        for (pair in keySet!!) {
          applicationIds.add(pair.applicationId)
        }
        for (applicationId in applicationIds) {
          FetchedAppSettingsManager.queryAppSettings(applicationId, true)
        }
      }
      7 -> InAppPurchaseManager.d()
      8 -> {
        // A stored session is loaded only when none is set yet.
        if (ActivityLifecycleTracker.g == null) {
          val preferences = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext())
          val sessionStartTime = preferences.getLong("com.facebook.appevents.SessionInfo.sessionStartTime", 0L)
          val sessionEndTime = preferences.getLong("com.facebook.appevents.SessionInfo.sessionEndTime", 0L)
          val sessionId = preferences.getString("com.facebook.appevents.SessionInfo.sessionId", null)
          var sessionInfo: SessionInfo? = null
          // Restores the previous session only when it was stored completely.
          if (sessionStartTime != 0L && sessionEndTime != 0L && sessionId != null) {
            sessionInfo = SessionInfo(sessionStartTime, sessionEndTime)
            // Defaults to 0 when no count was stored.
            sessionInfo.d = preferences.getInt("com.facebook.appevents.SessionInfo.interruptionCount", 0)
            val sourcePreferences = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext())
            var sourceApplicationInfo: SourceApplicationInfo? = null
            // Source info is restored only when the calling package key exists; otherwise the
            // session keeps null.
            if (sourcePreferences.contains("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage")) {
              val callingApplicationPackage = sourcePreferences.getString(
                  "com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage", null)
              val openedByAppLink = sourcePreferences.getBoolean(
                  "com.facebook.appevents.SourceApplicationInfo.openedByApplink", false)
              sourceApplicationInfo = SourceApplicationInfo(callingApplicationPackage, openedByAppLink)
            }
            sessionInfo.f = sourceApplicationInfo
            sessionInfo.e = System.currentTimeMillis()
            // A stored id that is not UUID text makes fromString throw, and nothing here catches
            // it.
            sessionInfo.c = UUID.fromString(sessionId)
          }
          // Assigned even when nothing was restored, which leaves the field null.
          ActivityLifecycleTracker.g = sessionInfo
        }
      }
      9 -> {
        val updating = NativeProtocol.d
        if (!CrashShieldHandler.isObjectCrashing(NativeProtocol::class.java)) {
          try {
            try {
              val appInfos = NativeProtocol.b
              for (i in 0 until appInfos.size) {
                (appInfos.get(i) as NativeProtocol.NativeAppInfo).fetchAvailableVersions(true)
              }
            } finally {
              // Reset in finally so a fetch that throws still clears the flag.
              updating.set(false)
            }
          } catch (e: Throwable) {
            CrashShieldHandler.a(NativeProtocol::class.java, e)
          }
        }
      }
      10 -> {}
      11 -> Constants.isClicked = false
      12 -> {}
      13 -> Constants.isClicked = false
      14 -> Constants.isClicked = false
      15 -> Constants.isClicked = false
      16 -> {
        if (!CrashShieldHandler.isObjectCrashing(MetadataIndexer::class.java)) {
          try {
            val identifiers = AttributionIdentifiers.Companion.getAttributionIdentifiers(FacebookSdk.getApplicationContext())
            // Rules are indexed only when identifiers are null or identifiers.e is false.
            if (identifiers == null || !identifiers.e) {
              val indexer = MetadataIndexer.a
              if (!CrashShieldHandler.isObjectCrashing(indexer)) {
                try {
                  val settings = FetchedAppSettingsManager.queryAppSettings(FacebookSdk.getApplicationId(), false)
                  if (settings != null) {
                    val rules = settings.m
                    if (rules != null) {
                      try {
                        // Existing rules are cleared before parsing, so malformed JSON leaves no
                        // rules at all.
                        MetadataRule.a().clear()
                        MetadataRule.Companion.a(JSONObject(rules))
                      } catch (e: JSONException) {
                        // Malformed rules are ignored.
                      }
                    }
                  }
                } catch (e: Throwable) {
                  CrashShieldHandler.a(indexer, e)
                }
              }
              // Set even when settings or rules were absent or malformed.
              MetadataIndexer.b = true
            }
          } catch (e: Throwable) {
            CrashShieldHandler.a(MetadataIndexer::class.java, e)
          }
        }
      }
      17 -> {}
      18 -> {
        val context = FacebookSdk.getApplicationContext()
        val skuDetails = InAppPurchaseEventManager.f(context, InAppPurchaseActivityLifecycleTracker.g)
        var purchases: ArrayList<String>? = skuDetails
        // Falls back to the purchase history when there are no current purchases.
        if (skuDetails.isEmpty()) {
          val billingService = InAppPurchaseActivityLifecycleTracker.g
          var history: ArrayList<String>? = null
          if (!CrashShieldHandler.isObjectCrashing(InAppPurchaseEventManager::class.java)) {
            try {
              val empty = ArrayList<String>()
              // Without a billing service, or when the service class lacks getPurchaseHistory,
              // history is empty.
              if (billingService != null) {
                val manager = InAppPurchaseEventManager.a
                val serviceClass = manager.b(context, "com.android.vending.billing.IInAppBillingService")
                if (serviceClass != null && manager.c(serviceClass, "getPurchaseHistory") != null) {
                  history = manager.a(manager.d(context, billingService))
                } else {
                  history = empty
                }
              } else {
                history = empty
              }
            } catch (e: Throwable) {
              CrashShieldHandler.a(InAppPurchaseEventManager::class.java, e)
            }
          }
          // If the crash shield skipped or caught the lookup, purchases becomes null.
          purchases = history
        }
        InAppPurchaseActivityLifecycleTracker.a(context, purchases, false)
      }
      19 -> {
        val context = FacebookSdk.getApplicationContext()
        // Current purchases are logged first, then subscriptions with the flag set to true.
        InAppPurchaseActivityLifecycleTracker.a(context,
            InAppPurchaseEventManager.f(context, InAppPurchaseActivityLifecycleTracker.g), false)
        val billingService = InAppPurchaseActivityLifecycleTracker.g
        var subscriptions: ArrayList<String>? = null
        if (!CrashShieldHandler.isObjectCrashing(InAppPurchaseEventManager::class.java)) {
          try {
            val manager = InAppPurchaseEventManager.a
            subscriptions = manager.a(manager.e(context, "subs", billingService))
          } catch (e: Throwable) {
            CrashShieldHandler.a(InAppPurchaseEventManager::class.java, e)
          }
        }
        InAppPurchaseActivityLifecycleTracker.a(context, subscriptions, true)
      }
      20 -> Constants.isClicked = false
      21 -> Constants.isClicked = false
      22 -> {
        val manager = ModelManager.a
        if (!CrashShieldHandler.isObjectCrashing(ModelManager::class.java)) {
          try {
            val sharedPreferences = FacebookSdk.getApplicationContext()
                .getSharedPreferences("com.facebook.internal.MODEL_STORE", 0)
            val storedModels = sharedPreferences.getString("models", null)
            var models: JSONObject
            // Missing or empty stored text gives an empty object, which never counts as a valid
            // cache.
            if (storedModels != null && storedModels.length != 0) {
              models = JSONObject(storedModels)
            } else {
              models = JSONObject()
            }
            val requestTimestamp = sharedPreferences.getLong("model_request_timestamp", 0L)
            // The cache is valid only when the feature is on, models exist and a timestamp was
            // stored. 259200000 ms is 3 × 86400000.
            var isCacheValid = false
            if (FeatureManager.isEnabled(FeatureManager.Feature.ModelRequest) && models.length() != 0
                && !CrashShieldHandler.isObjectCrashing(manager) && requestTimestamp != 0L) {
              try {
                // Stored models are reused for three days.
                isCacheValid = System.currentTimeMillis() - requestTimestamp < 259200000L
              } catch (e: Throwable) {
                CrashShieldHandler.a(manager, e)
              }
            }
            if (!isCacheValid) {
              // If the fetch returns null, the run ends and the stored models and timestamp are
              // left unchanged.
              models = manager.c() ?: return
              // The timestamp is refreshed only together with newly fetched models.
              sharedPreferences.edit().putString("models", models.toString())
                  .putLong("model_request_timestamp", System.currentTimeMillis()).apply()
            }
            manager.a(models)
            manager.b()
          } catch (e: Exception) {
          } catch (e: Throwable) {
            // Ordinary exceptions end the run silently in the empty catch above; only other
            // throwables reach the crash shield.
            CrashShieldHandler.a(ModelManager::class.java, e)
          }
        }
      }
      23 -> {
        if (!CrashShieldHandler.isObjectCrashing(ModelManager::class.java)) {
          try {
            SuggestedEventsManager.a()
          } catch (e: Throwable) {
            CrashShieldHandler.a(ModelManager::class.java, e)
          }
        }
      }
      24 -> {
        if (!CrashShieldHandler.isObjectCrashing(ModelManager::class.java)) {
          try {
            if (!CrashShieldHandler.isObjectCrashing(IntegrityManager::class.java)) {
              try {
                IntegrityManager.b = true
                IntegrityManager.c = FetchedAppGateKeepersManager.getGateKeeperForKey("FBSDKFeatureIntegritySample",
                    FacebookSdk.getApplicationId(), false)
              } catch (e: Throwable) {
                CrashShieldHandler.a(IntegrityManager::class.java, e)
              }
            }
          } catch (e: Throwable) {
            CrashShieldHandler.a(ModelManager::class.java, e)
          }
        }
      }
      25 -> {
        if (!CrashShieldHandler.isObjectCrashing(SuggestedEventsManager::class.java)) {
          try {
            val enabled = SuggestedEventsManager.b
            // The start-up call runs only while the flag reads false, and it is set just before
            // that call.
            if (!enabled.get()) {
              enabled.set(true)
              SuggestedEventsManager.a.b()
            }
          } catch (e: Throwable) {
            CrashShieldHandler.a(SuggestedEventsManager::class.java, e)
          }
        }
      }
      26 -> {
        if (!CrashShieldHandler.isObjectCrashing(ANRDetector::class.java)) {
          try {
            // "activity" is the system service name for ActivityManager.
            val systemService = FacebookSdk.getApplicationContext().getSystemService("activity")
            ANRDetector.a(systemService as ActivityManager)
          } catch (e: Exception) {
          } catch (e: Throwable) {
            CrashShieldHandler.a(ANRDetector::class.java, e)
          }
        }
      }
      27 -> Constants.isClicked = false
      28 -> Constants.isClicked = false
      else -> {}
    }
  }

  private fun noOpA() {
  }

  private fun noOpB() {
  }

  private fun noOpC() {
  }
}
