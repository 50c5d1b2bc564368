/*
 * Runs the app's one-time setup. MultiDex is installed in attachBaseContext, before onCreate.
 * onCreate then stores the instance, sets up preferences and an RxJava error handler, opens the
 * ActiveAndroid database, and starts the Firebase, Branch, Crashlytics and Facebook SDKs.
 */
package com.app.foodmandu

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.activeandroid.ActiveAndroid
import com.activeandroid.Configuration
import com.app.foodmandu.util.prefs.Prefs
import com.facebook.FacebookSdk
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.branch.referral.Branch
import io.reactivex.plugins.RxJavaPlugins

class PrivoMexApplication : Application() {

    companion object {
        /**
         * Both properties are lateinit, so reading either one before onCreate assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: PrivoMexApplication
        lateinit var firebaseAnalytics: FirebaseAnalytics
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        instance = this
        // Device-protected storage can be read before the user unlocks the device, so Prefs is
        // backed by a context that still works in direct boot.
        var context = this.createDeviceProtectedStorageContext()
        Prefs.initialize(context)

        // initialize the instance for exception logger
        RxJavaPlugins.setErrorHandler { throwable -> throwable.printStackTrace() }

        // Initializing ActiveAndroid
        val config = Configuration.Builder(this).setDatabaseName("privomex.db").setDatabaseVersion(46).create()
        ActiveAndroid.initialize(config)
        ActiveAndroid.setLoggingEnabled(true)

        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // The Branch instance is created from the application before test mode and logging are
        // switched on.
        Branch.getAutoInstance(this)

        // Branch object initialization
        Branch.enableTestMode()
        Branch.enableLogging()

        val firebaseCrashlytics = FirebaseCrashlytics.getInstance()
        // Crashlytics persists this value across launches, and it overrides any manifest setting.
        firebaseCrashlytics.setCrashlyticsCollectionEnabled(true)

        // initialize Facebook with setGraphApiVersion
        FacebookSdk.setGraphApiVersion("v19.0")


    }
}
