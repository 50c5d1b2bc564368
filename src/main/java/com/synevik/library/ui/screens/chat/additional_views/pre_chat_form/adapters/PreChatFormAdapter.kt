/*
 * Shows a pre-chat form as a RecyclerView list where each PreChatItem becomes a title, text input,
 * department picker, consent checkbox or continue button row. The item's type supplies the view
 * type, onCreateViewHolder inflates the matching layout and gives the holder the current theme,
 * and the two-argument onBindViewHolder fills the row and wires its clicks to Listener. Payload
 * binds change only part of a row: setPickerVisibility swaps the picker's loading state, and any
 * other payload recolours the checkbox. The adapter also answers MarginItemDecoration's spacing
 * queries from the same items list.
 */
package com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.synevik.library.R
import com.synevik.library.core.options.theme.HCTheme
import com.synevik.library.repository.models.mappers.messages.utils.TextParsingTools
import com.synevik.library.ui.models.messages.MessageModel
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.adapters.holders.ButtonHolder
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.adapters.holders.GdprCheckBoxHolder
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.adapters.holders.GdprLinkSpan
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.adapters.holders.InputHolder
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.adapters.holders.InputTextWatcher
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.adapters.holders.PickerHolder
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.adapters.holders.TitleHolder
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.models.PreChatItem
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.models.PreChatItem.Type.BUTTON
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.models.PreChatItem.Type.DEPARTMENT_PICKER
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.models.PreChatItem.Type.GDPR_CHECKBOX
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.models.PreChatItem.Type.INPUT
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.models.PreChatItem.Type.TITLE
import com.synevik.library.utils.extensions.bindLinkClicks
import com.synevik.library.utils.extensions.dpToPx
import com.synevik.library.utils.extensions.loadFont
import com.synevik.library.utils.extensions.toColorStateList
import com.synevik.library.utils.theme_controller.HcColorDelegate
import com.synevik.library.utils.uri.Link
import com.synevik.library.utils.views.divider.MarginItemDecoration

/**
 * The adapter notifies RecyclerView only in setPickerVisibility, so any code that changes items
 * must post its own notify calls. Picker, title and input rows style themselves from the theme
 * their holder received at creation, so assigning theme later does not restyle holders that
 * already exist.
 */
internal class PreChatFormAdapter(
    private val context: Context,
    private val textParsingTools: TextParsingTools,
    private val listener: Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    MarginItemDecoration.Listener {

    val items = arrayListOf<PreChatItem>()
    var theme: HCTheme = HCTheme.Builder(HCTheme.Type.DEFAULT).build()

    // Shows the loading indicator of the department picker instead of its selection icon, or back
    @Synchronized
    fun setPickerVisibility(hasItems: Boolean) {
        // Only the first picker in the list is updated, and the method returns quietly when the
        // form has none.
        val pickerItem = items.find { it.type == DEPARTMENT_PICKER } ?: return
        val index = items.indexOf(pickerItem)
        if (index != -1) {
            // Setting only visible, with text left null, makes the payload bind take the
            // visibility branch. Passing true shows the progress bar and hides the selection icon.
            val payload = Payload(visible = hasItems)
            // Posting a payload lets RecyclerView call the three-argument bind and keep the
            // existing row, rather than rebinding the whole picker.
            notifyItemChanged(index, payload)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type.viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val item = items[position]
        // A view type with no matching Type is treated as INPUT here and in onCreateViewHolder, so
        // the holder cast below matches the holder that was created.
        val type = PreChatItem.Type.viewTypeToType(holder.itemViewType) ?: INPUT

        when (type) {
            DEPARTMENT_PICKER -> {
                (holder as PickerHolder).binding.apply {
                    val theme = holder.theme.preChatTheme

                    // A label resource, when the item has one, takes precedence over the plain
                    // label string.
                    val label: String = item.labelRes?.let { root.context.getString(it) } ?: item.label

                    pickerEt.apply {
                        setText(label)
                        setTextColor(theme.inputFieldTextColor)
                        setBackgroundResource(theme.inputFieldBackgroundDrawableRes)
                        setHintTextColor(theme.inputFieldTextHintColor)

                        setOnClickListener {
                            listener.onPickerClicked(item.fieldType)
                        }
                    }

                    ivSelectionIcon.setColorFilter(PorterDuffColorFilter(theme.inputFieldTextColor, PorterDuff.Mode.SRC_IN))
                    progressBar.setIndicatorColor(theme.inputFieldTextHintColor)
                }
            }
            GDPR_CHECKBOX -> {
                (holder as GdprCheckBoxHolder).apply {
                    binding.apply {
                        val preChatTheme = theme.preChatTheme
                        val textColor = preChatTheme.inputFieldTextColor

                        // Tapping the icon flips the checked state kept on the holder, updates the
                        // drawable and reports the new value to the listener.
                        ivCheckbox.setColorFilter(PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN))
                        ivCheckbox.setOnClickListener {
                            checked = !checked
                            ivCheckbox.setImageResource(if (checked) {
                                R.drawable.pre_chat_checkbox_active
                            } else {
                                R.drawable.pre_chat_checkbox_default
                            })
                            listener.onItemChecked(item, checked)
                        }

                        val text = root.context.getString(R.string.pre_chat_i_agree_to_policy)
                        // The policy phrase is formatted into a longer sentence and then found
                        // again by indexOf, so the spans cover only that phrase. If it starts at
                        // 11 and is 14 characters long, both spans run from 11 up to 25. The
                        // phrase must appear in the formatted string, because otherwise indexOf
                        // returns -1 and setSpan fails.
                        val fullText = root.context.getString(R.string.pre_chat_gdpr_checkbox_policy, text)
                        val spannable = SpannableStringBuilder(fullText)
                        val policyStartIndex = spannable.indexOf(text)
                        // A custom main colour wins. Without one, the consent-specific link colour
                        // is used, and if that is null the plain text colour is used.
                        val color = if (theme.usesCustomMainColor()) {
                            theme.mainColor
                        } else {
                            theme.preChatTheme.gdprLinkTextColor ?: textColor
                        }

                        spannable.apply {
                            setSpan(GdprLinkSpan(listener, item), policyStartIndex, policyStartIndex + text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            setSpan(ForegroundColorSpan(color), policyStartIndex, policyStartIndex + text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }

                        tvText.apply {
                            setText(spannable)
                            setTextColor(textColor)
                            setHintTextColor(preChatTheme.inputFieldTextHintColor)
                            // LinkMovementMethod passes taps inside the text on to clickable
                            // spans, so the policy phrase can react separately from the rest of
                            // the row.
                            movementMethod = LinkMovementMethod.getInstance()
                            setOnClickListener {
                                // The drawable is picked from the state before the flip, which
                                // gives the same result as tapping the icon. Reapplying textColor
                                // afterwards undoes the main-colour tint that a payload bind may
                                // have set.
                                ivCheckbox.setImageResource(if (!checked) {
                                    R.drawable.pre_chat_checkbox_active
                                } else {
                                    R.drawable.pre_chat_checkbox_default
                                })
                                checked = !checked
                                listener.onItemChecked(item, checked)
                                ivCheckbox.setColorFilter(PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN))
                                tvText.setTextColor(textColor)
                            }
                        }

                        // Sets the drawable from the holder's current state, so a reused holder
                        // does not keep the image left by an earlier row.
                        ivCheckbox.setImageResource(if (checked) {
                            R.drawable.pre_chat_checkbox_active
                        } else {
                            R.drawable.pre_chat_checkbox_default
                        })
                    }
                }
            }
            TITLE -> {
                (holder as TitleHolder).binding.apply {
                    val theme = holder.theme.preChatTheme

                    cvContainer.setCardBackgroundColor(theme.messageBackgroundColor)

                    greetingsTv.apply {
                        setTypeface(context.loadFont(R.font.poppins_regular))
                        setTextColor(theme.messageTextColor)
                        setLinkTextColor(theme.messageTextColor)
                        // The default greeting goes through the same parser as agent messages, so
                        // links in it become clickable. Phone-number taps are received but do
                        // nothing.
                        text = textParsingTools.parseText(
                            root.context.getString(R.string.pre_chat_default_greetings),
                            MessageModel.From.AGENT
                        ).build()

                        bindLinkClicks(
                            onUrlClick = {
                                listener.onLinkClicked(it)
                            },
                            onEmailClick = {
                                listener.onLinkClicked(it)
                            },
                            onPhoneClick = {
                            }
                        )
                    }
                }
            }
            INPUT -> {
                (holder as InputHolder).binding.apply {
                    val theme = holder.theme.preChatTheme

                    // Only the input exactly three rows from the end gets the Done action, which
                    // assumes two other rows follow the last input. With 6 items, position 3 gets
                    // Done and positions 1 and 2 get Next.
                    val isLast = position == items.count() - 3

                    val label: String = item.labelRes?.let { root.context.getString(it) } ?: item.label

                    inputEt.apply {
                        hint = label
                        // Falls back to plain text input when the item sets no input type.
                        inputType = item.inputType ?: InputType.TYPE_CLASS_TEXT
                        imeOptions =
                            if (isLast) EditorInfo.IME_ACTION_DONE else EditorInfo.IME_ACTION_NEXT

                        setTextColor(theme.inputFieldTextColor)
                        setBackgroundResource(theme.inputFieldBackgroundDrawableRes)
                        setHintTextColor(theme.inputFieldTextHintColor)
                        // A rebound field drops the watcher of the item it showed before.
                        (tag as? InputTextWatcher)?.let { removeTextChangedListener(it) }
                        tag = InputTextWatcher(listener, item).also { addTextChangedListener(it) }
                    }

                    // Hidden inputs stay in the list but collapse to GONE, so positions and the
                    // isLast count above still include them.
                    val inputVisible = item.visible
                    inputLayout.visibility = if (inputVisible) View.VISIBLE else View.GONE
                }
            }
            BUTTON -> {
                (holder as ButtonHolder).apply {
                    val continueButton = itemView as AppCompatButton

                    continueButton.apply {
                        // With a custom main colour, the button's current background drawable is
                        // tinted. Otherwise it uses the theme's selector resource.
                        if (theme.usesCustomMainColor()) {
                            background.current.colorFilter =
                                PorterDuffColorFilter(theme.mainColor, PorterDuff.Mode.SRC_IN)
                        } else {
                            setBackgroundResource(theme.preChatTheme.buttonContinueBackgroundSelector)
                        }
                        setTextColor(theme.mainColor.toColorStateList())

                        setOnClickListener {
                            listener.onContinueClick()
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val type = PreChatItem.Type.viewTypeToType(viewType) ?: INPUT

        return when (type) {
            // Each row is inflated without attaching to parent, because RecyclerView adds the view
            // itself.
            TITLE -> TitleHolder(
                inflater.inflate(
                    R.layout.layout_hc_pre_chat_welcome_message,
                    parent,
                    false
                ), theme
            )
            INPUT -> InputHolder(
                inflater.inflate(
                    R.layout.layout_hc_pre_chat_input,
                    parent,
                    false
                ), theme
            )
            BUTTON -> ButtonHolder(
                inflater.inflate(
                    R.layout.layout_hc_pre_chat_button,
                    parent,
                    false
                ), theme
            )
            DEPARTMENT_PICKER -> PickerHolder(
                inflater.inflate(
                    R.layout.layout_hc_pre_chat_picker,
                    parent,
                    false
                ), theme
            )
            GDPR_CHECKBOX -> GdprCheckBoxHolder(
                inflater.inflate(
                    R.layout.layout_hc_pre_chat_checkbox,
                    parent,
                    false
                ), theme
            )
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {

        // An empty payload list means a full rebind, and super sends it to the two-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        // Any non-empty payload tints a checkbox row with the global main colour. A later tap on
        // the text restores textColor.
        if (holder is GdprCheckBoxHolder) {
            val color = HcColorDelegate.mainColor
            holder.binding.ivCheckbox.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN))
            holder.binding.tvText.setTextColor(color)
        }

        if (holder is PickerHolder) {
            // Only the first payload is read, and it must be a Payload or the cast fails. Text
            // takes priority: when both fields are set, visible is ignored. When both are null,
            // nothing changes.
            val data = payloads.first() as Payload
            data.text?.let {
                holder.binding.pickerEt.setText(it)
                return
            }

            data.visible?.let {
                holder.binding.run {
                    progressBar.isVisible = it
                    ivSelectionIcon.isGone = it
                }
                return
            }
        }

    }

    /**
     * Returns pixels converted from dp. Titles get the least space and inputs, pickers and
     * checkboxes the most, and the same value is used for both top and bottom spacing.
     */
    override fun getItemSpacing(position: Int): Int {
        return when (items[position].type) {
            TITLE -> context.dpToPx(10)
            BUTTON -> context.dpToPx(14)
            else -> context.dpToPx(18)
        }
    }

    override fun getExtraOffset(position: Int): Int {
        return when (items[position].type) {
            // This value is returned as is, without the dpToPx conversion the other spacing
            // methods apply.
            TITLE -> 22
            else -> 0
        }
    }

    /**
     * Despite the method's name, the value returned is in pixels, converted from 10 or 18 dp.
     */
    override fun getItemMarginDp(position: Int): Int {
        return context.dpToPx(
            when (items[position].type) {
                TITLE, INPUT, DEPARTMENT_PICKER, GDPR_CHECKBOX -> 10
                BUTTON -> 18
            }
        )
    }

    override fun getTopSpacing(position: Int): Int {
        return getItemSpacing(position)
    }

    override fun getBottomSpacing(position: Int): Int {
        return getItemSpacing(position)
    }

    /**
     * Receives user actions from the form's rows. The adapter calls onLinkClicked,
     * onContinueClick, onPickerClicked and onItemChecked itself, and also hands the listener to
     * GdprLinkSpan and InputTextWatcher.
     */
    interface Listener {
        fun onLinkClicked(link: Link)
        fun onContinueClick()
        fun onPickerClicked(fieldType: PreChatItem.FieldType)
        fun onGdprLinkClicked(link: Link)
        fun onItemChecked(item: PreChatItem, isChecked: Boolean)
        fun onFieldChanged(fieldName: String, value: String)
    }

    /**
     * A partial update for a picker row. Only one field is expected to be set per payload, because
     * text is checked first.
     */
    class Payload(
        val text: String? = null,
        val visible: Boolean? = null
    )

}
