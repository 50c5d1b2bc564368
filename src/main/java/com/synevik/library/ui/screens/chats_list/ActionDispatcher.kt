/*
 * Routes one callback entry point to many unrelated actions: the integer chosen at construction
 * picks a branch, and that branch casts the stored target and the incoming argument to the types
 * it expects, then works on them. Most branches forward the argument to a listener, callback or
 * presenter on the target, or update the target's views. Every branch returns Unit except action
 * 4, which returns an RxJava Single built from the argument. Because the casts are unchecked, a
 * target or argument of the wrong type for the chosen action ends in a ClassCastException when the
 * dispatcher is invoked.
 */
@file:Suppress("UNCHECKED_CAST")

package com.synevik.library.ui.screens.chats_list

import app.storesearch.actions.DialogDismissListener
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.app.foodmandu.model.listener.OnClickListener
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.mvpArch.feature.changePassword.ChangePasswordFragment
import com.app.foodmandu.mvpArch.feature.changePassword.ChangePasswordPresenter
import com.app.foodmandu.mvpArch.feature.customLocation.cartDeliveryToAddress.CartDeliveryToAddressView
import com.app.foodmandu.mvpArch.feature.feedback.SendFeedbackFragment
import com.app.foodmandu.mvpArch.feature.shared.adapter.cartSubTotal.CartSubTotalAdapter
import com.app.foodmandu.mvpArch.feature.shared.adapter.categoryDetailAdapter.CategoryDetailAdapterNew
import com.app.foodmandu.mvpArch.feature.shared.adapter.feedback.FeedbackGetImagesAdapter
import com.app.foodmandu.mvpArch.feature.shared.adapter.vendorRating.VendorRatingImagesAdapter
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.StoreFilterCategoryViewHolder
import com.app.foodmandu.mvpArch.feature.updateProfile.deleteAccountImportantNote.DeleteAccountImportantNotePresenter
import com.app.foodmandu.mvpArch.feature.updateProfile.deleteAccountImportantNote.DeleteAccountImportantNoteView
import com.bumptech.glide.Glide
import com.gapps.library.api.models.video.VideoPreviewModel
import com.synevik.library.repository.remote.helpers.ReadMessagesHandler
import com.synevik.library.repository.remote.messages.model.KbOutModel
import com.synevik.library.ui.screens.knowledge_base.categories.details.HcKbCategoryDetailsFragment
import com.synevik.library.utils.extensions.getDimenPx
import com.synevik.library.utils.extensions.loadImage
import com.synevik.library.utils.extensions.showAnimated
import com.synevik.library.utils.theme_controller.HcColorDelegate
import com.synevik.library.utils.views.additional_chat_container.AdditionalChatContainer
import com.synevik.library.utils.views.messages.HcArticlePartView
import com.synevik.library.utils.views.messages.HcVideoPartView
import com.synevik.library.utils.views.placeholder.HcPlaceholderView
import io.reactivex.internal.operators.single.SingleCreate
import kotlin.math.roundToInt
import app.api.task.ApiSingleTask
import app.api.task.PresenterTask

/**
 * A single [Function1] shared by many callbacks: [actionId] selects the action and
 * [target] is the object the action works on.
 */
class ActionDispatcher(
    @JvmField val target: Any?,
    @JvmField val actionId: Int
) : Function1<Any?, Any?> {

    /**
     * Actions 13 to 24 and any other unlisted identifier fall through to the final branch, so they
     * all treat the target as a placeholder view.
     */
    override fun invoke(data: Any?): Any? = when (actionId) {
        0 -> (target as HcChatsListFragment).run {
            data as Int
            // Only the exact value 140 notifies the callbacks; every other integer is accepted and
            // ignored.
            if (data == 140) {
                callbacks?.onChatListFetched()
            }
            Unit
        }
        1 -> (target as HcKbCategoryDetailsFragment).run {
            data as Float
            callbacks?.onSetExpanded(data)
            Unit
        }
        2 -> (target as HcArticlePartView).run {
            data as KbOutModel
            setArticle(data)
            Unit
        }
        3 -> (target as HcVideoPartView).run {
            data as VideoPreviewModel
            // The preview is stored on the view before the checks below, so it is kept even when
            // the fallback image is drawn.
            videoPreview = data
            val url = data.url
            val thumbnailUrl = data.thumbnailUrl
            val videoTitle = data.videoTitle
            // A preview whose title equals the localized error title counts as failed, just like
            // one with no URL, and both take the fallback branch.
            val isErrorTitle = videoTitle == context.getString(com.app.foodmandu.R.string.hc_video_error_title)
            if (!isErrorTitle && url != null) {
                val titleView = binding.hcTitle
                titleView.text = videoTitle
                // The title animates in only when it is not yet visible, so repeated previews do
                // not replay the animation.
                if (titleView.visibility != View.VISIBLE) {
                    titleView.showAnimated(200L)
                }
                binding.hcImage.loadImage(thumbnailUrl)
            } else {
                // Draws a "404" placeholder image when the video preview is unavailable.
                val textColor = HcColorDelegate.defaultTextColor
                val backgroundColor = context.getColor(android.R.color.black)
                val width = context.getDimenPx(com.app.foodmandu.R.dimen.hc_video_preview_width)
                val height = context.getDimenPx(com.app.foodmandu.R.dimen.hc_video_preview_height)
                val widthF = width.toFloat()
                // The glyph size follows the preview width: for a width of 300 px the text size is
                // 100 px, and the layout below is 200 px wide (twice the rounded size), which
                // leaves room for the three characters on one line.
                val textSize = widthF / 3.0f
                val paint = TextPaint(1)
                paint.textSize = textSize
                paint.color = textColor
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val layout: Layout = StaticLayout(
                    "404", paint, textSize.roundToInt() * 2, Layout.Alignment.ALIGN_NORMAL,
                    1.0f, 0.0f, false
                )
                val lineLeft = layout.getLineLeft(0)
                val lineWidth = layout.getLineWidth(0)
                val lineBottom = layout.getLineBottom(0).toFloat()
                val canvas = Canvas(bitmap)
                canvas.drawColor(backgroundColor)
                val half = 2f
                // Centers the single text line in the bitmap: with a width of 300 and a line width
                // of 180 the horizontal shift is 60 minus the line's left offset, and the vertical
                // shift is half of the height left over below the line's bottom.
                canvas.translate((widthF - lineWidth) / half - lineLeft, (height - lineBottom) / half)
                layout.draw(canvas)
                binding.hcImage.setImageBitmap(bitmap)
            }
            Unit
        }
        4 -> (target as DeleteAccountImportantNotePresenter).run {
            data as String
            // Unlike the other actions this returns a Single, and SingleCreate runs nothing until
            // the caller subscribes to it.
            SingleCreate(PresenterTask(interactor.repository, 25, data, compositeDisposable))
        }
        5 -> (target as DeleteAccountImportantNoteView).run {
            data as Throwable
            // The error text is shown before loading is hidden, so the message is already on
            // screen when the progress indicator goes away.
            showMessage(data.localizedMessage)
            hideLoading()
            Unit
        }
        6 -> (target as AdditionalChatContainer).run {
            data as Int
            // The container state is reset to NONE before the listener runs, so the listener sees
            // the container already cleared of its quick-reply mode.
            state = AdditionalChatContainer.State.NONE
            listener?.onQuickReplySelected(data)
            Unit
        }
        7 -> (target as CartSubTotalAdapter).run {
            data as String?
            clickListener.invoke(item)
            Unit
        }
        8 -> (target as FeedbackGetImagesAdapter).run {
            data as Int
            // The clicked image index is passed through unchanged to the adapter's listener.
            imageClickListener.invoke(data)
            Unit
        }
        9 -> (target as ChangePasswordFragment).run {
            data as Void?
            bindSubmitButton()
            // The presenter is cast to its concrete type because the task built below needs that
            // type.
            val changePasswordPresenter = presenter as ChangePasswordPresenter
            val oldPassword = binding?.oldPassword?.text.toString()
            val newPassword = binding?.newPassword?.text.toString()
            val confirmPassword = binding?.confirmPassword?.text.toString()
            // The three field values are passed in the order old, new and confirm, and the task
            // gets the same presenter instance that runs it.
            changePasswordPresenter.execute(
                ApiSingleTask(oldPassword, newPassword, confirmPassword, changePasswordPresenter, 2)
            )
            Unit
        }
        10 -> (target as ReadMessagesHandler).run {
            data as Int
            try {
                // The integer is used as the key or value to drop from the pending runnables, and
                // any exception raised by the removal ends this action quietly.
                runnables.remove(data)
            } catch (e: Exception) {
                // Failures are ignored.
            }
            Unit
        }
        11 -> (target as CartDeliveryToAddressView).run {
            data as Throwable?
            showMessage(data?.localizedMessage)
            Unit
        }
        12 -> (target as VendorRatingImagesAdapter).run {
            data as Int
            listener.invoke(data)
            Unit
        }
        25 -> (target as CategoryDetailAdapterNew).run {
            data as GeneralSuccessResponse?
            notifyDataSetChanged()
            Unit
        }
        26 -> (target as StoreFilterCategoryViewHolder).run {
            // The selected subcategory is stored on the holder first, so the listener and any
            // later reads see the same value, and the category id sent is null when no category is
            // bound.
            subCategory = data as Int?
            onItemSelectedListener.invoke(category?.categoryId, subCategory)
            Unit
        }
        27 -> (target as OnClickListener).run {
            data as Void?
            onClicked()
            Unit
        }
        28 -> (target as SendFeedbackFragment).run {
            data as Int
            // The integer indexes the fragment's image list, so an index outside the list throws
            // before any dialog is built.
            val imageUrl = images[data]
            val dialog = Dialog(requireContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
            dialog.requestWindowFeature(1)
            // A cancelable dialog can also be dismissed with the back key, besides the close
            // button wired below.
            dialog.setCancelable(true)
            dialog.setContentView(com.app.foodmandu.R.layout.full_screen_image)
            val closeButton = dialog.findViewById<View>(com.app.foodmandu.R.id.cancelBtn) as Button
            val imageView = dialog.findViewById<View>(com.app.foodmandu.R.id.fullsizeimg) as ImageView
            Glide.with(requireContext()).load(imageUrl).into(imageView)
            // The close button dismisses this particular dialog through a listener that holds a
            // reference to it.
            closeButton.setOnClickListener(DialogDismissListener(dialog, 0))
            dialog.show()
            Unit
        }
        else -> (target as HcPlaceholderView).run {
            data as Int
            val topView = binding.topSpace
            val topParams = topView.layoutParams
            // Top and bottom spacers get the same pixel height, so the placeholder content stays
            // vertically centered between them.
            topParams.height = data
            // The layout params are assigned back to the view because only changing the height
            // field does not trigger a new layout pass, and assigning them does.
            topView.layoutParams = topParams
            val bottomView = binding.bottomSpace
            val bottomParams = bottomView.layoutParams
            bottomParams.height = data
            bottomView.layoutParams = bottomParams
            Unit
        }
    }
}
