/*
 * Routes a click to one of many actions, chosen by an integer type code fixed at construction.
 * Each instance holds two untyped values, source and extra. The matching branch casts them to the
 * classes it expects, then uses them to dismiss a dialog or snackbar, forward a position or model
 * to a listener, or open a link. Codes with no branch fall to a default that treats the pair as a
 * MediaAdapter.Listener and a MediaFile. The caller must pair each code with values of the right
 * classes, because a mismatch only shows up as a ClassCastException when the view is clicked.
 */
package app.callbacks

import android.content.Context
import android.view.View
import app.api.task.FeedbackMessageHandler
import com.app.foodmandu.enums.MenuType
import com.app.foodmandu.feature.bottomNav.home.HomeFragment
import com.app.foodmandu.feature.bottomNav.home.NoticeDialogPrimaryAction
import com.app.foodmandu.feature.bottomNav.home.NoticeDialogSecondaryAction
import com.app.foodmandu.feature.cart.checkoutSuccess.RecommendationItemViewHolder
import com.app.foodmandu.feature.custom.LargeVerticalAndSliderAdapter
import com.app.foodmandu.feature.custom.LargeVerticalAndSliderImagesAdapter
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.HomeCategoryItems
import com.app.foodmandu.model.Link
import com.app.foodmandu.model.ReferenceItem
import com.app.foodmandu.model.SeeMoreSetting
import com.app.foodmandu.model.ShoppingCartTotals
import com.app.foodmandu.model.UserNotificationDTO
import com.app.foodmandu.model.checkOutRecommendation.RecommendationItem
import com.app.foodmandu.model.listener.OnItemClickListener
import com.app.foodmandu.model.response.homePageLayout.ActiveOrdersItem
import com.app.foodmandu.mvpArch.feature.cart.deliveryDateTime.DeliveryDateAdapter
import com.app.foodmandu.mvpArch.feature.cart.deliveryDateTime.DeliveryDateViewHolder
import com.app.foodmandu.mvpArch.feature.cart.deliveryDateTime.DeliveryTimeAdapter
import com.app.foodmandu.mvpArch.feature.cart.deliveryDateTime.DeliveryTimeViewHolder
import com.app.foodmandu.mvpArch.feature.shared.adapter.NotificationAdapter
import com.app.foodmandu.mvpArch.feature.shared.adapter.cartItem.CartItemAdapterNew
import com.app.foodmandu.mvpArch.feature.shared.adapter.cartItem.CartItemViewHolder
import com.app.foodmandu.mvpArch.feature.shared.adapter.cartSubTotal.CartSubTotalAdapter
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.ActiveOrderViewHolder
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.homepageViewHolder.LayoutOVH
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.homepageViewHolder.LayoutOutOfOrderVH
import com.app.foodmandu.util.DialogClass
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.callDialog.CorporateCallViewHolder
import com.app.foodmandu.util.callDialog.PhoneListAdapter
import com.app.foodmandu.util.routes.Routes
import com.gapps.library.ui.bottom_menu.BottomVideoController
import com.google.android.material.snackbar.Snackbar
import com.synevik.library.ui.models.knowledge_base.KbConfigData
import com.synevik.library.ui.models.messages.MessageModel
import com.synevik.library.ui.models.messages.MessagePart
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.adapters.PreChatFormAdapter
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.models.PreChatItem
import com.synevik.library.ui.screens.chats_list.HcChatsListFragment
import com.synevik.library.ui.screens.file_picker.adapters.MediaAdapter
import com.synevik.library.ui.screens.file_picker.models.MediaFile
import com.synevik.library.utils.views.chat_bot_views.AnswerSelectionView
import com.synevik.library.utils.views.messages.HcArticlePartView
import com.synevik.library.utils.views.messages.HcLocationPartView
import com.synevik.library.utils.views.messages.HcMessageView
import com.synevik.library.utils.views.messages.HcStoryPartView
import com.synevik.library.utils.views.messages.HcVideoPartView
import com.synevik.library.utils.views.navigation.HcBottomNavigation

class ActiveOrderClickListener : View.OnClickListener {
    /**
     * Branch selector read on every click; it never changes after construction, so one listener
     * always runs the same branch.
     */
    val type: Int
    /**
     * The primary object for the branch, such as the adapter, holder, view or lambda that handles
     * the click; it is cast without a check, so its runtime class must match the code.
     */
    val source: Any?
    val extra: Any?

    constructor(source: Any?, extra: Any?, type: Int) {
        this.source = source
        this.extra = extra
        this.type = type
    }

    /**
     * Shortcut for the comment branch: it fixes the code at 17, with the food as source and the
     * context as extra.
     */
    constructor(food: Food?, context: Context?, holder: CartItemViewHolder?) {
        type = 17
        source = food
        extra = context
    }

    /**
     * Source and extra are cast again on each click, and the listener keeps no state of its own
     * between clicks.
     */
    override fun onClick(v: View) {
        when (type) {
            2 -> {
                val dialogClass: DialogClass = source as DialogClass
                val listener: NoticeDialogPrimaryAction =
                    extra as NoticeDialogPrimaryAction
                // The dialog is dismissed before the primary action runs, so that action starts
                // with the dialog already gone.
                dialogClass.dismiss()
                listener.onClick()
            }
            3 -> {
                val clickListener: NoticeDialogSecondaryAction =
                    source as NoticeDialogSecondaryAction
                val homeFragmentBinding1: DialogClass = extra as DialogClass
                // The order is the reverse of code 2: the secondary action runs first and the
                // dialog is dismissed afterwards.
                clickListener.onClick()
                homeFragmentBinding1.dismiss()
            }
            4 -> {
                val snackbar: Snackbar = source as Snackbar
                val listener: View.OnClickListener = extra as View.OnClickListener
                // The caller's listener receives the clicked view and runs before the snackbar is
                // dismissed.
                listener.onClick(v)
                snackbar.dismiss()
            }
            19 -> {
                val adapter: CartSubTotalAdapter = source as CartSubTotalAdapter
                val shoppingCartTotals: ShoppingCartTotals = extra as ShoppingCartTotals
                // Opens the totals description in a web view under the URL menu type, with an
                // empty string as the last argument.
                Routes.openWebViewWithTitle(
                    adapter.context,
                    MenuType.URL,
                    shoppingCartTotals.description, ""
                )
            }
            20 -> {
                var data: RecommendationItemViewHolder = source as RecommendationItemViewHolder
                val item: RecommendationItem = extra as RecommendationItem
                // The holder supplies the listener, and only the item's recommendation link is
                // forwarded to it.
                data.listener.onRecommendationClick(item.recommendationLink)
            }
            8 -> {
                val data: HcMessageView = source as HcMessageView
                val file: MessagePart.File = extra as MessagePart.File
                // The ?. call skips the file click when the message view has no text listener; the
                // video branch below behaves the same way.
                data.textListener?.onFileClick(file)
            }
            9 -> {
                val data: HcMessageView = source as HcMessageView
                val video: HcVideoPartView = extra as HcVideoPartView
                // Passes the video view's preview model rather than the view itself.
                data.textListener?.onVideoClick(video.videoPreviewModel)

            }
            0 -> {
                val videoController: BottomVideoController = source as BottomVideoController
                val url: String = extra as String
                // The url comes in as extra and must be a String; the call is skipped when the
                // controller has no listener.
                videoController.listener?.onOpenLink(url)

            }
            10 -> {
                // The cast to a function type checks only that source is a one-argument function,
                // not its parameter type, so a wrong lambda fails only when invoked.
                val listener: (HcStoryPartView) -> Unit = source as (HcStoryPartView) -> Unit
                val storyPartView: HcStoryPartView = extra as HcStoryPartView
                listener.invoke(storyPartView)
            }
            21 -> {
                val holder: ActiveOrderViewHolder = source as ActiveOrderViewHolder
                // A null item is accepted and sends a null order id to the holder's callback.
                val position: ActiveOrdersItem? = extra as ActiveOrdersItem?
                holder.onOrderClick.invoke(position?.orderId)
            }
            13 -> {
                val adapter: DeliveryDateAdapter = source as DeliveryDateAdapter
                val holder: DeliveryDateViewHolder = extra as DeliveryDateViewHolder
                // Availability is read from the adapter at click time at the holder's current
                // position, and a null date list or null entry counts as unavailable. For example,
                // if a click on row 2 finds an available entry, the listener gets 2,
                // selectedPosition becomes 2 and all rows are redrawn.
                val isAvailable: Boolean =
                    adapter.dates?.get(holder.absoluteAdapterPosition)?.available ?: false
                if (isAvailable) {
                    val onDateClickListener: OnItemClickListener? = adapter.onItemClickListener
                    onDateClickListener?.onClick(holder.absoluteAdapterPosition)
                    adapter.selectedPosition = holder.absoluteAdapterPosition
                    // Each row is rebound against the new selectedPosition, not just the clicked
                    // one.
                    adapter.notifyDataSetChanged()
                } else {
                    // An unavailable entry shows its own message; FeedbackMessageHandler gets 1
                    // here and 2 in the time-slot branch.
                    Util.showMessageDialog(
                        holder.itemView.context,
                        adapter.dates?.get(holder.absoluteAdapterPosition)?.unavailableMsg,
                        FeedbackMessageHandler(1)
                    )
                }
            }
            14 -> {
                val adapter: DeliveryTimeAdapter = source as DeliveryTimeAdapter
                val holder: DeliveryTimeViewHolder = extra as DeliveryTimeViewHolder
                // Mirrors code 13 over timeSlots instead of dates, with the same position lookup
                // and the same false default for a null list or entry.
                val isAvailable: Boolean =
                    adapter.timeSlots?.get(holder.absoluteAdapterPosition)?.available ?: false
                if (isAvailable) {
                    val onTimeClickListener: OnItemClickListener? = adapter.onItemClickListener
                    onTimeClickListener?.onClick(holder.absoluteAdapterPosition)
                    adapter.selectedPosition = holder.absoluteAdapterPosition
                    adapter.notifyDataSetChanged()
                } else {
                    Util.showMessageDialog(
                        holder.itemView.context,
                        adapter.timeSlots?.get(holder.absoluteAdapterPosition)?.unavailableMsg,
                        FeedbackMessageHandler(2)
                    )
                }
            }
            16 -> {
                val data: CartItemAdapterNew = source as CartItemAdapterNew
                val holder: CartItemViewHolder = extra as CartItemViewHolder
                // The adapter's item listener receives only the holder's position.
                data.itemClickListener.onClick(holder.absoluteAdapterPosition)

            }
            17 -> {
                val data: Food = source as Food
                val context: Context? = extra as Context?
                val comment: String? = data.comment
                // The food's comment and the context must both be non-null before showComment is
                // called; otherwise the click does nothing.
                if (comment != null && context != null)
                    CartItemViewHolder.showComment(context, comment)
            }
            6 -> {
                val article: (HcArticlePartView) -> Unit =
                    source as (HcArticlePartView) -> Unit
                val articleView: HcArticlePartView =
                    extra as HcArticlePartView
                article.invoke(articleView)
            }
            11 -> {
                val data: HcBottomNavigation =
                    source as HcBottomNavigation
                val listener: (Int) -> Unit = extra as (Int) -> Unit
                // The view's tag drives both steps: it goes to the navigation as-is and is then
                // cast to Int for the callback, so every item wired with this code needs an Int
                // tag.
                data.setSelected(v.tag)
                listener.invoke(v.tag as Int)
            }
            26 -> {
                val goToSourceListener: (KbConfigData.Language?) -> Unit = (source as (KbConfigData.Language?) -> Unit)
                // A null language is passed through to the callback unchanged.
                val language: KbConfigData.Language? = (extra as KbConfigData.Language?)
                goToSourceListener(language)
            }
            22 -> {
                val adapter: PhoneListAdapter = source as PhoneListAdapter
                val holder: CorporateCallViewHolder = extra as CorporateCallViewHolder
                // As in the cart branch, only the adapter position reaches the listener.
                adapter.onItemClickListener.onClick(holder.absoluteAdapterPosition)
            }
            7 -> {
                val article: (HcLocationPartView) -> Unit = source as (HcLocationPartView) -> Unit
                val articleView: HcLocationPartView = extra as HcLocationPartView
                article.invoke(articleView)
            }
            15 -> {
                val data: AnswerSelectionView = source as AnswerSelectionView
                val holder: MessageModel.AnswerVariant = extra as MessageModel.AnswerVariant
                // Skipped when the answer view has no listener.
                data.listener?.onAnswerSelected(holder)
            }
            1 -> {
                val data: NotificationAdapter = source as NotificationAdapter
                val notification: UserNotificationDTO = extra as UserNotificationDTO
                data.onNotificationClick.invoke(notification)
            }
            23 -> {
                val listener: PreChatFormAdapter.Listener = source as PreChatFormAdapter.Listener
                val preChatItem: PreChatItem = extra as PreChatItem
                // Only the item's field type reaches the listener.
                listener.onPickerClicked(preChatItem.fieldType)
            }
            24 -> {
                val adapter: LargeVerticalAndSliderAdapter =
                    source as LargeVerticalAndSliderAdapter
                val holder: LargeVerticalAndSliderAdapter.LargeVerticalViewHolder =
                    extra as LargeVerticalAndSliderAdapter.LargeVerticalViewHolder
                // A null item at the clicked position falls back to 0 for the layout item id and
                // 0L for the link id.
                adapter.clickListener.onElementClick(
                    adapter.items[holder.absoluteAdapterPosition]?.layoutItemId ?: 0,
                    adapter.items[holder.absoluteAdapterPosition]?.linkId ?: 0L
                )
            }
            25 -> {
                val adapter: LargeVerticalAndSliderImagesAdapter =
                    source as LargeVerticalAndSliderImagesAdapter
                val holder: LargeVerticalAndSliderImagesAdapter.LargeVerticalAndSliderImageViewHolder =
                    extra as LargeVerticalAndSliderImagesAdapter.LargeVerticalAndSliderImageViewHolder
                // Unlike code 24, items here are read without null fallbacks.
                adapter.clickListener.onElementClick(
                    adapter.items[holder.absoluteAdapterPosition].layoutItemId,
                    adapter.items[holder.absoluteAdapterPosition].linkId
                )
            }
            27 -> {
                val references: ArrayList<ReferenceItem> = source as ArrayList<ReferenceItem>
                val holder: LayoutOVH = extra as LayoutOVH
                // Only the first reference's link id is looked up, and any further references are
                // ignored.
                val linkInfo: Link? = ReferenceItem.getLinkInfo(
                    references[0].linkId

                )
                // Nothing is invoked when no link info is found; otherwise the holder gets the
                // link, its layout name and 0.
                linkInfo?.let {
                    holder.onLinkClick.invoke(
                        it, it.layoutName, 0

                    )
                }
            }
            28 -> {
                val references: List<ReferenceItem> = source as List<ReferenceItem>
                val holder: LayoutOutOfOrderVH = extra as LayoutOutOfOrderVH
                val linkInfo: Link? =
                    references.firstOrNull()?.let { ReferenceItem.getLinkInfo(it.linkId) }
                linkInfo?.let {
                    holder.onLinkClick.invoke(
                        it, it.layoutName, 0
                    )

                }
            }
            18 -> {
                val homeFragment: HomeFragment = source as HomeFragment
                val category: HomeCategoryItems = extra as HomeCategoryItems
                val setting: SeeMoreSetting? =
                    HomeCategoryItems.getsettings(category.seeMoreSettingId)
                if (setting != null) {
                    // Passes the setting's resolved link, the fixed labels "SeeMore" and "home",
                    // and the category's layout id.
                    homeFragment.handleLink(
                        SeeMoreSetting.getLinkInfo(setting.linkId),
                        "SeeMore",
                        category.layoutId, "home"
                    )
                }

            }
            else -> {
                // Every code not matched above lands here, so the pair must be a
                // MediaAdapter.Listener and a MediaFile; the file is passed to the listener's b
                // method.
                val data: MediaAdapter.Listener = source as MediaAdapter.Listener
                val holderB: MediaFile = extra as MediaFile
                data.b(holderB)
            }
        }
    }
}
