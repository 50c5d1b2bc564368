/*
 * Presents checkout payment options. The list comes from the stored config, deduplicated, or from
 * a fixed set of five when none are configured. After a short delay it builds the tabs and
 * registers tab-selection and refresh listeners, which share selectedIndex to show the chosen
 * preference. Each listener list is kept in subscriptions.
 */
package checkout.presenter

import com.melderel.checkout.CheckOutActivity
import com.melderel.checkout.helper.PaymentPreference
import com.melderel.utils.EmptyUtil
import com.melderel.utils.GuavaUtil
import com.melderel.utils.HandlerUtil
import com.melderel.utils.Store
import events.EventListenerList
import app.util.events.SubscriptionList
import java.util.ArrayList
import java.util.LinkedHashSet

internal class CheckOutPresenterImpl(activity: CheckOutActivity) : CheckOutPresenter {
    /**
     * Written by the tab listener and read by the refresh listener. A refresh before any tab
     * selection shows the first option.
     */
    private var selectedIndex = 0
    private val view: CheckOutView = GuavaUtil.checkNotNull(activity)
    private val subscriptions: SubscriptionList = SubscriptionList()
    /**
     * Preferences in this list are shown with the flag set to true.
     */
    private val preselected: List<String> = listOf(
        PaymentPreference.EBANKING.getValue(), PaymentPreference.MOBILE_BANKING.getValue()
    )

    init {
        // Hands this presenter to the activity's d field as soon as it is built.
        activity.d = this
    }

    override fun loadPreferences() {
        view.setUpLayout()

        Store.setAppPackageName(view.getAppPackageName())
        Store.setCheckoutEventListener(CheckoutEventListener(this))
        view.toggleProgress(true)

        val config = Store.getConfig()
        val paymentPreferences = config.getPaymentPreferences()
        val finalPreferences: MutableList<PaymentPreference?> = ArrayList()

        // Null and empty configs both fall back to the same five defaults in a fixed order.
        if (EmptyUtil.isNull(paymentPreferences) || EmptyUtil.isEmpty(paymentPreferences)) {
            finalPreferences.add(PaymentPreference.MELDEREL)
            finalPreferences.add(PaymentPreference.EBANKING)
            finalPreferences.add(PaymentPreference.MOBILE_BANKING)
            finalPreferences.add(PaymentPreference.CONNECT_IPS)
            finalPreferences.add(PaymentPreference.SCT)
        } else {
            // LinkedHashSet drops repeats but keeps first-seen order, so [EBANKING, SCT, EBANKING]
            // becomes [EBANKING, SCT].
            val newList = ArrayList(LinkedHashSet(paymentPreferences))
            finalPreferences.addAll(newList)
        }

        // All view setup runs 500 ms later, while the progress indicator stays visible.
        HandlerUtil.delayedTask(500) {
            view.toggleProgress(false)
            view.setUpTabs(finalPreferences)
            // Tabs are shown only when there is more than one option to choose between.
            view.toggleTabs(finalPreferences.size > 1)
            val listenerList: EventListenerList<MutableMap<String, Any>> =
                view.setTabSelectedListener(finalPreferences)
            listenerList.listeners.add {
                // A missing "position" key throws NoSuchElementException, and a value that is not
                // an Int fails the cast.
                this.selectedIndex = it.getValue("position") as Int
                view.showPreference(
                    finalPreferences[selectedIndex]!!.getValue(),
                    preselected.contains(finalPreferences[selectedIndex]!!.getValue())
                )
            }
            subscriptions.items.add(listenerList)

            // This delay is measured from inside the first callback, so it fires about 1500 ms
            // after the call to loadPreferences.
            HandlerUtil.delayedTask(1000, DelayedTaskCallback(finalPreferences, this))

            val listenerList1: EventListenerList<Any> = view.setRefreshListener()
            listenerList1.listeners.add {
                view.showPreference(
                    finalPreferences[selectedIndex]!!.getValue(),
                    preselected.contains(finalPreferences[selectedIndex]!!.getValue())
                )
            }
            subscriptions.items.add(listenerList1)

            val publicKey = Store.getConfig().getPublicKey()
            // The banner is shown only for keys starting with "test_".
            view.toggleTestBanner(publicKey.startsWith("test_"))
        }

    }
}
