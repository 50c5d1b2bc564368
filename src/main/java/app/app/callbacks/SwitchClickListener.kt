/*
 * Routes one View click to one of several unrelated actions, picked by the integer code fixed when
 * the listener is built. Each branch casts the three captured values to the types it expects, so
 * the code and the captured values must agree; a mismatch throws ClassCastException at click time,
 * not at construction. Branches change shared state only through the objects they cast: adapters'
 * selected positions, a fragment's slot and address fields, and a holder's checked flag. Any code
 * other than 0 through 8 falls to the final branch.
 */
package app.callbacks

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.cart.actions.CheckoutLoadAction

import com.app.foodmandu.model.Food
import com.app.foodmandu.model.OrderHistory
import com.app.foodmandu.model.UserAddressDetail
import com.app.foodmandu.model.listener.OnItemClickListener
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutPresenter
import com.app.foodmandu.mvpArch.feature.orderHistory.OrderHistoryAdapterNew
import com.app.foodmandu.mvpArch.feature.shared.adapter.cartDeliverAdapter.CartCheckoutDeliverToAdapter
import com.app.foodmandu.mvpArch.feature.shared.adapter.cartDeliverAdapter.CartDeliverToAdapter
import com.app.foodmandu.mvpArch.feature.shared.adapter.cartItem.CartItemViewHolder
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.cartDeliverToVH.CartDeliverToViewHolder
import com.gapps.library.ui.bottom_dialog.BottomSheetDialogFixed
import com.gapps.library.ui.bottom_menu.BottomVideoController
import com.synevik.library.ui.models.chat.ChatData
import com.synevik.library.ui.models.knowledge_base.CategoryDetailBlock
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.adapters.PreChatFormAdapter
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.adapters.holders.GdprCheckBoxHolder
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.models.PreChatItem
import com.synevik.library.ui.screens.chats_list.adapters.ChatsAdapter
import com.synevik.library.ui.screens.knowledge_base.categories.details.adapters.CategoriesDetailsAdapter
import com.synevik.library.utils.uri.Link
import com.synevik.library.utils.uri.SUri
import com.synevik.library.utils.views.messages.HcImagePartView
import com.synevik.library.utils.views.messages.HcMessageView

/**
 * Click listener shared by several views; [kind] selects which action runs
 * with the captured [target], [payload] and [extra].
 */
class SwitchClickListener(
    val target: Any?, val kind: Int,
    val payload: Any?, val extra: Any?
) : View.OnClickListener {

    /**
     * Uses only the four constructor values; no branch reads the clicked view v.
     */
    override fun onClick(v: View) {
        when (kind) {
            // Wraps the payload string as a web link and passes its url to the controller's
            // listener if one is set, then dismisses the dialog held in extra; the dismiss runs
            // even when the listener is null.
            0 -> {
                val received = Link.Web(payload as String)
                (target as BottomVideoController).listener?.onOpenLink(received.url)
                (extra as BottomSheetDialogFixed).dismiss()

            }
            1 -> {
                val adapter = target as OrderHistoryAdapterNew
                // The position is read at click time, so it reflects moves since binding, and it
                // can be RecyclerView.NO_POSITION if the holder is no longer bound.
                adapter.onOrderClick.invoke(
                    (payload as OrderHistoryAdapterNew.OrderHistoryHolder).absoluteAdapterPosition,
                    adapter.orderListType,
                    (extra as OrderHistory).orderId
                )
            }
            // If the image part has no real URL, the return leaves onClick without calling the
            // listener; a null textListener also skips the call.
            2 -> {
                (target as HcMessageView).textListener
                    ?.onImageClick((payload as HcImagePartView).realUrl ?: return, extra as SUri)
            }
            3 -> {
                val holder = target as RecyclerView.ViewHolder
                val adapter = payload as CartCheckoutDeliverToAdapter
                val item = extra as UserAddressDetail
                val viewHolder = holder as CartDeliverToViewHolder
                val currentPosition = viewHolder.absoluteAdapterPosition

                // Acts only when nothing is selected yet or a different row is tapped, so tapping
                // the selected row again does not reload the checkout. Example: with
                // selectedPosition 2, tapping row 2 does nothing, and tapping row 4 makes 4 the
                // selection.
                if (adapter.selectedPosition == null || currentPosition != adapter.selectedPosition) {
                    adapter.selectedPosition = viewHolder.absoluteAdapterPosition
                    // Rebinds every row so that both the previous and the new row are drawn with
                    // the updated selectedPosition.
                    adapter.notifyDataSetChanged()
                    val fragment = adapter.fragment
                    val addressId = item.addressId
                    // clear the state tied to the previous address before loading the new one
                    // -1 stands for no slot chosen, matching the null selectedSlot and
                    // selectedSlotDate.
                    fragment.selectedSlotPosition = -1
                    fragment.selectedSlot = null
                    fragment.selectedSlotDate = null
                    // The new address id is stored before the load is handed to the presenter
                    // through ifViewAttached, and the fragment is told of the change last.
                    fragment.selectedAddressId = addressId
                    val presenter = fragment.presenter as CartCheckoutPresenter
                    presenter.ifViewAttached(CheckoutLoadAction(presenter, fragment.vendorId, addressId))
                    fragment.onDeliveryAddressChanged(addressId)
                }
            }
            4 -> {
                val holder = target as RecyclerView.ViewHolder
                val adapter = payload as CartDeliverToAdapter
                val item = extra as UserAddressDetail
                val viewHolder = holder as CartDeliverToViewHolder
                val currentPosition = viewHolder.absoluteAdapterPosition

                // Uses the same selection rule as code 3, but only updates the adapter; no
                // fragment state is reset and no checkout load is started.
                if (adapter.selectedPosition == null || currentPosition != adapter.selectedPosition) {
                    adapter.selectedPosition = viewHolder.absoluteAdapterPosition
                    adapter.notifyDataSetChanged()
                }
            }
            5 -> {
                val item = target as Food?
                val listener = payload as OnItemClickListener
                val holder = extra as CartItemViewHolder
                // Clicks on a null or unavailable food item are ignored; only available items
                // forward the holder's current position.
                if (item?.available == true) {
                    listener.onClick(holder.absoluteAdapterPosition)
                }
            }
            // Shows the food's comment using the Context passed as extra; target is not read here.
            6 -> CartItemViewHolder.showComment(
                extra as Context, (payload as Food).comment
            )
            7 -> {
                val holder = target as GdprCheckBoxHolder
                val listener = payload as PreChatFormAdapter.Listener
                val item = extra as PreChatItem
                // The flag is toggled first so the image and the listener both see the new value;
                // an unchecked box becomes checked and reports true.
                holder.checked = !holder.checked
                // checked / unchecked checkbox drawables
                holder.binding.ivCheckbox.setImageResource(
                    if (holder.checked) com.app.foodmandu.R.drawable.hc_ic_checked_box
                    else com.app.foodmandu.R.drawable.hc_ic_unchecked_box
                )
                listener.onItemChecked(item, holder.checked)
            }
            8 -> {
                val adapter = target as ChatsAdapter
                val listener = payload as ChatsAdapter.Listener
                val chat = extra as ChatData
                // Forwards the chat in extra to the listener in payload.
                listener.onChatClick(chat)
            }
            else -> {
                val listener = target as CategoriesDetailsAdapter.InnerListener
                val holder = payload as CategoriesDetailsAdapter.FooterHolder
                val block = extra as CategoryDetailBlock
                // Forwards the block in extra to the listener held in target.
                listener.onBlockClick(block)
            }
        }
    }
}
