/*
 * Runnable that, when run, passes the configured billing client version and the context's package
 * name to InAppPurchaseAutoLogger.a, guarded by CrashShieldHandler. InAppPurchaseAutoLogger.a is
 * attempted only when CrashShieldHandler.b returns false for the InAppPurchaseAutoLogger class,
 * and any Throwable is handed to CrashShieldHandler.a instead of propagating.
 */
package calnotor

import android.content.Context

import com.facebook.appevents.iap.InAppPurchaseAutoLogger
import com.facebook.appevents.iap.InAppPurchaseUtils
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

class BillingQueryTask(
    private val billingClientVersion: InAppPurchaseUtils.BillingClientVersion,
    private val context: Context,
    private val branch: Int
) : Runnable {

    override fun run() {
        // Both arms run the same steps, so every branch value, 0 or any other, behaves the same.
        when (branch) {
            0 -> {
                if (!CrashShieldHandler.b(InAppPurchaseAutoLogger::class.java)) {
                    try {
                        val packageName = context.packageName
                        InAppPurchaseAutoLogger.a(billingClientVersion, packageName)
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(InAppPurchaseAutoLogger::class.java, e)
                    }
                }
            }
            else -> {
                if (!CrashShieldHandler.b(InAppPurchaseAutoLogger::class.java)) {
                    try {
                        val packageName = context.packageName
                        InAppPurchaseAutoLogger.a(billingClientVersion, packageName)
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(InAppPurchaseAutoLogger::class.java, e)
                    }
                }
            }
        }
    }
}
