/*
 * Handles a tap on a consent checkbox row of the pre-chat form. It flips the holder's checked
 * flag, swaps the checkbox drawable to match, reports the new state to the adapter listener and,
 * when the row is now checked, tints the icon and label with the stored color.
 */
package app.chat.prechat;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;

import com.synevik.library.R;
import com.synevik.library.databinding.LayoutHcPreChatCheckboxBinding;
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.adapters.PreChatFormAdapter;
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.adapters.holders.GdprCheckBoxHolder;
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.models.PreChatItem;

public final class GdprCheckBoxClickListener implements View.OnClickListener {

    public final LayoutHcPreChatCheckboxBinding binding;
    public final GdprCheckBoxHolder holder;
    public final PreChatFormAdapter.Listener listener;
    public final PreChatItem item;
    public final int color;

    public GdprCheckBoxClickListener(
        LayoutHcPreChatCheckboxBinding binding,
        GdprCheckBoxHolder holder,
        PreChatFormAdapter.Listener listener,
        PreChatItem item,
        int color
    ) {
        this.binding = binding;
        this.holder = holder;
        this.listener = listener;
        this.item = item;
        this.color = color;
    }

    @Override
    public void onClick(View v) {
        // Only toggle when the label text has no active selection
        if (!(binding.tvText.getSelectionStart() == -1 && binding.tvText.getSelectionEnd() == -1)) return;

        // The selection test reads the captured binding, while the drawable and tint are applied
        // through the holder's current binding.
        LayoutHcPreChatCheckboxBinding holderBinding = holder.getBinding();
        // The flag is flipped before anything else, so every later getChecked call here returns
        // the new state.
        holder.setChecked(!holder.getChecked());

        int resId = holder.getChecked()
            ? R.drawable.hc_ic_checked_box
            : R.drawable.hc_ic_unchecked_box;

        holderBinding.ivCheckbox.setImageResource(resId);
        // The listener hears the change only after the drawable is updated, and before the tint is
        // applied.
        listener.onItemChecked(item, holder.getChecked());

        // Only the checked state sets a tint; unchecking swaps the drawable back but leaves any
        // earlier color filter and text color in place.
        if (holder.getChecked()) {
            holderBinding.ivCheckbox.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            holderBinding.tvText.setTextColor(color);
        }
    }
}
