/*
 * Adapts one stored callback object to four callback interfaces: an RxJava 2 Consumer and
 * Function, an RxJava 1 Action1 and a TabLayoutMediator tab strategy. The cast and call are chosen
 * by the branch number fixed at construction. No method checks the target's type first, so a
 * branch paired with the wrong target fails with ClassCastException at call time. Only the tab
 * strategy has logic of its own: it inflates a custom tab view, binds it into the
 * NotificationFragment held as target, and styles its title, icon and badge from the fragment's
 * per-position arrays.
 */
package orderhistory.detail

import app.api.task.ResultHandler
import app.callback.ReactiveCallback as OnRecyclerViewFilterLoadMore
import app.callbacks2.KoinModuleLambda
import app.callbacks2.LambdaDispatcher as UIScoreManager
import app.cartdialog.CartDialogAction
import app.cartdialog.ShoppingCartDialogCallback
import app.orderfilter.OrderFilterAction
import orderhistory.detail.OrderHistoryDetailCallback as DetailResultAction

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.app.foodmandu.R
import com.app.foodmandu.databinding.LayoutCustomNotificationTabViewBinding
import com.app.foodmandu.mvpArch.feature.notification.NotificationFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function




import rx.functions.Action1

// The branch selects which wrapped callback runs; each interface is reached only with its own branches.
class DetailErrorSubscriber(
    private val target: Any?,
    private val branch: Int
) : Consumer<Any?>, TabLayoutMediator.TabConfigurationStrategy, Function<Any, SingleSource<*>>, Action1<Any?> {

    /**
     * Branches 0 to 5, 7, 8, 10, 11, 18, 19, 21, 22 and 28 each name a callback type. Any other
     * number, for example 6 or 9, falls into the else arm and is treated as
     * OnRecyclerViewFilterLoadMore, so a target of another type throws there.
     */
    override fun accept(value: Any?) {
        when (branch) {
            0 -> (target as ResultHandler).invoke(value)
            1 -> (target as DetailResultAction).invoke(value)
            2 -> (target as OnRecyclerViewFilterLoadMore).invoke(value)
            3 -> (target as KoinModuleLambda).invoke(value)
            4 -> (target as OnRecyclerViewFilterLoadMore).invoke(value)
            5 -> (target as DetailResultAction).invoke(value)
            7 -> (target as KoinModuleLambda).invoke(value)
            8 -> (target as KoinModuleLambda).invoke(value)
            10 -> (target as OnRecyclerViewFilterLoadMore).invoke(value)
            11 -> (target as UIScoreManager).invoke(value)
            18 -> (target as ShoppingCartDialogCallback).invoke(value)
            19 -> (target as ShoppingCartDialogCallback).invoke(value)
            21 -> (target as ShoppingCartDialogCallback).invoke(value)
            22 -> (target as ShoppingCartDialogCallback).invoke(value)
            28 -> (target as ResultHandler).invoke(value)
            else -> (target as OnRecyclerViewFilterLoadMore).invoke(value)
        }
    }

    /**
     * Branch 9 calls the target as ResultHandler, and every other branch calls it as
     * UIScoreManager; branches 12 and 20 end up on the same call as the final else. The result is
     * cast to SingleSource, so a callback returning anything else throws ClassCastException inside
     * the Rx chain.
     */
    override fun apply(value: Any): SingleSource<*> {
        if (branch == 9) {
            return (target as ResultHandler).invoke(value) as SingleSource<*>
        } else {
            if (branch == 12) {
                return (target as UIScoreManager).invoke(value) as SingleSource<*>
            } else {
                return if (branch == 20) {
                    (target as UIScoreManager).invoke(value) as SingleSource<*>
                } else {
                    (target as UIScoreManager).invoke(value) as SingleSource<*>
                }
            }
        }
    }

    /**
     * Branches 13 to 17 use CartDialogAction, and all others, 25 and 26 included, use
     * OrderFilterAction. The value is cast to Void?, so in practice only null gets through, and a
     * non-null value throws before the callback runs.
     */
    override fun call(value: Any?) {
        when (branch) {
            13 -> (target as CartDialogAction).invoke(value as Void?)
            14 -> (target as CartDialogAction).invoke(value as Void?)
            15 -> (target as CartDialogAction).invoke(value as Void?)
            16 -> (target as CartDialogAction).invoke(value as Void?)
            17 -> (target as CartDialogAction).invoke(value as Void?)
            25 -> (target as OrderFilterAction).invoke(value as Void?)
            26 -> (target as OrderFilterAction).invoke(value as Void?)
            else -> (target as OrderFilterAction).invoke(value as Void?)
        }
    }

    /**
     * Called once per tab with its position. The fragment's badgeCounts, titles, icon arrays,
     * colors and fonts are read by that position, so each array must hold an entry for every tab
     * or indexing throws.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val notificationFragment = target as NotificationFragment
        val context = notificationFragment.context
        val badgeCounts = notificationFragment.badgeCounts

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.layout_custom_notification_tab_view, null, false)
        // missingId always holds the id of the child currently being looked up, in the order
        // block_list, badge_icon, badge_text, title. When a lookup returns null, the throw after
        // the nested checks names that child.
        var missingId = R.id.block_list
        val blockList = ViewBindings.findChildViewById<ImageView>(view, R.id.block_list)
        if (blockList != null) {
            missingId = R.id.badge_icon
            val badgeIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.badge_icon)
            if (badgeIcon != null) {
                missingId = R.id.badge_text
                val badgeText = ViewBindings.findChildViewById<TextView>(view, R.id.badge_text)
                if (badgeText != null) {
                    missingId = R.id.title
                    val title = ViewBindings.findChildViewById<TextView>(view, R.id.title)
                    if (title != null) {
                        // The binding is stored on the fragment and replaced on every call, so the
                        // later steps and the tab's customView use the view inflated for this
                        // position. The fragment's binding therefore refers to the most recently
                        // configured tab.
                        notificationFragment.binding =
                            LayoutCustomNotificationTabViewBinding.bind(view as ConstraintLayout)
                        val titleView = notificationFragment.titles[position]
                        title.setText(titleView)
                        val i: Int? = badgeCounts?.get(position)
                        // A missing count or zero hides both badge views; any other value,
                        // negative included, shows them.
                        if (i == null || i == 0) {
                            val binding1 = notificationFragment.binding
                            if (binding1 != null) {
                                binding1.badgeText.visibility = View.GONE
                            }

                            val binding2 = notificationFragment.binding
                            if (binding2 != null) {
                                binding2.badgeIcon.visibility = View.GONE
                            }

                        } else {
                            val binding2 = notificationFragment.binding
                            if (binding2 != null) {
                                binding2.badgeText.setVisibility(View.VISIBLE)
                            }

                            val binding3 = notificationFragment.binding
                            if (binding3 != null) {
                                binding3.badgeIcon.setVisibility(View.VISIBLE)
                            }

                            val binding4 = notificationFragment.binding
                            if (binding4 != null) {
                                val countText = binding4.badgeText
                                // Counts whose decimal text has three or more characters show the
                                // fixed _99 string instead. For example, 99 shows as 99, while 100
                                // uses the string, and so does -10 because the sign counts toward
                                // the length.
                                if (i.toString().length >= 3) countText.setText(notificationFragment.requireContext().getString(R.string._99))
                                else countText.setText(i.toString())
                            }

                            val binding5 = notificationFragment.binding
                            if (binding5 != null) {
                                val badgeIcon = notificationFragment.badgeIcons[position]
                                binding5.badgeIcon.setImageResource(badgeIcon)
                            }
                        }

                        // Only position 0 gets the active icon, color and font; every other
                        // position gets the inactive set. A null entry in activeIcons or
                        // inactiveIcons at this position makes the !! throw.
                        if (position == 0) {
                            val binding6 = notificationFragment.binding
                            if (binding6 != null) {
                                val activeIcon = notificationFragment.activeIcons[position]
                                binding6.blockList.setImageResource(activeIcon!!)
                            }
                            val activeColor = notificationFragment.activeColor

                            // A null color leaves the title's existing text color in place;
                            // otherwise the value is converted with toInt and applied.
                            if (activeColor != null) {
                                val aInt = activeColor.toInt()
                                val binding7 = notificationFragment.binding
                                if (binding7 != null) {
                                    binding7.title.setTextColor(aInt)
                                }
                            }
                            val binding8 = notificationFragment.binding
                            if (binding8 != null) {
                                binding8.title.typeface = notificationFragment.activeFontFamily
                            }

                        } else {
                            val binding9 = notificationFragment.binding
                            if (binding9 != null) {
                                val inactiveIcon = notificationFragment.inactiveIcons[position]
                                binding9.blockList.setImageResource(inactiveIcon!!)
                            }
                            val inactiveColor = notificationFragment.inactiveColor

                            if (inactiveColor != null) {
                                val anInt = inactiveColor.toInt()
                                val binding10 = notificationFragment.binding
                                if (binding10 != null) {
                                    binding10.title.setTextColor(anInt)
                                }
                            }
                            val binding11 = notificationFragment.binding
                            if (binding11 != null) {
                                binding11.title.typeface = notificationFragment.inActiveFontFamily
                            }
                        }

                        val binding12 = notificationFragment.binding
                        // If the binding is null, the tab's custom view becomes null.
                        tab.customView = binding12?.root

                        // Invalidating the tab's view asks it to redraw with the new custom view;
                        // a null view is skipped.
                        val tabLayoutView = tab.view
                        if (tabLayoutView != null) {
                            tabLayoutView.invalidate()
                        }
                        return
                    }
                }
            }
        }

        // Reached only when one of the four child lookups returned null; getResourceName turns
        // missingId into its full resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
