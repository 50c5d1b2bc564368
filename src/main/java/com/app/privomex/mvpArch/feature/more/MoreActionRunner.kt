/*
 * Runs one More-menu action as a no-argument function, chosen by an integer code: 0 opens the
 * feedback screen, 1 to 5 open web pages for fixed menu types with fixed titles, 6 shows the app
 * contacts in a call dialog, and 7 opens the chat screen. The `when` is used as a statement, so
 * each branch's value is discarded and `invoke` always returns Unit.
 */
package com.app.foodmandu.mvpArch.feature.more

import android.content.Context
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import java.io.File
import com.app.foodmandu.enums.MenuType
import com.app.foodmandu.feature.bottomNav.home.HelpcrunchInitializerUtil
import com.app.foodmandu.model.AppContacts
import com.app.foodmandu.mvpArch.feature.feedback.SendFeedbackFragment
import com.app.foodmandu.util.DialogUtil
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.prefs.Prefs
import com.app.foodmandu.util.routes.Routes
import com.synevik.library.core.SyneVik

/**
 * Runs one More-menu action chosen by the action code; 8 and 9 only resolve a data store file, and
 * any other code builds a FrameLayout.
 */
class MoreActionRunner(val context: Context, val action: Int) : () -> Unit {
    /**
     * Only the branch whose code equals `action` runs, and each call repeats its side effects, so
     * a caller that invokes twice will navigate or show a dialog twice.
     */
    override fun invoke() {
        when (action) {
            0 -> {
                // When the network is unavailable this branch does nothing at all, with no toast
                // and no transition.
                if (Util.isNetworkAvailable(context)) {
                    // A logged-in user gets the feedback fragment in the container with the back
                    // flag set to true. A logged-out user gets a toast instead.
                    if (Util.isLoggedIn()) {
                        val feedback = SendFeedbackFragment()
                        Routes.replaceFragment(com.app.foodmandu.R.id.container, context, feedback, true)
                        // Both login branches apply the back transition after their own work, so
                        // the transition runs whether or not a fragment was replaced.
                        Routes.applyBackTransition(context)
                    } else if (!Util.isLoggedIn()) {
                        Toast.makeText(context, context.getString(com.app.foodmandu.R.string.please_login_first), Toast.LENGTH_SHORT).show()
                        Routes.applyBackTransition(context)
                    }
                }
                // The branch values exist only to make the `when` arms uniform; nothing reads
                // them.
                Unit
            }

            1 -> {
                Routes.openWebView(context, MenuType.FAQS, "FAQs")
                Unit
            }

            2 -> {
                Routes.openWebView(context, MenuType.ABOUTUS, "ABOUT US")
                Unit
            }

            3 -> {
                Routes.openWebView(context, MenuType.DELIVERYCHARGE, "DELIVERY CHARGE")
                Unit
            }

            4 -> {
                Routes.openWebView(context, MenuType.TERMSANDCONDITION, "TERMS & CONDITIONS")
                Unit
            }

            5 -> {
                Routes.openWebView(context, MenuType.PRIVACYPOLICY, "PRIVACY POLICY")
                Unit
            }

            6 -> {
                val builder = AlertDialog.Builder(context)
                builder.setTitle(context.getString(com.app.foodmandu.R.string.title_call_us))
                // The `!!` throws NullPointerException if `getAll()` returns null, so the
                // empty-list check below covers only an empty list and not a missing one.
                val contacts = AppContacts.getAll()!!
                if (contacts.isNotEmpty()) {
                    val labels = java.util.ArrayList<String>()
                    // Labels are collected by index in contact order, so contact i becomes dialog
                    // item i. For example, two contacts give a two-item list.
                    for (i in 0 until AppContacts.getAll().size) {
                        val label: String = contacts[i].getappContacts()
                        labels.add(label)
                    }
                    DialogUtil.showCallUsAlertDialog(context, labels)
                } else {
                    // An empty contact list shows a toast rather than an empty dialog.
                    Toast.makeText(context, context.getString(com.app.foodmandu.R.string.no_contacts_available), Toast.LENGTH_SHORT).show()
                }
                Unit
            }

            7 -> {
                // The help-chat notification flag is cleared before the chat screen opens.
                Prefs.putBoolean("PREF_HELP_CRUNCH_NOTIFICATION", false)
                SyneVik.showChatScreen(HelpcrunchInitializerUtil.initialize(context))
                Unit
            }

            8 -> {
                // Actions 8 and 9 resolve a named data store file and return it.
                val file = File(context.applicationContext.filesDir, "datastore/firebaseSessions/sessionConfigsDataStore.data")
                file
            }

            9 -> {
                val file = File(context.applicationContext.filesDir, "datastore/firebaseSessions/sessionDataStore.data")
                file
            }

            else -> FrameLayout(context)
        }
    }
}
