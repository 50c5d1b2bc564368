/*
 * A click handler for one row of a KbLocalePickerAdapter. It moves the adapter's selection to the
 * clicked row, has the adapter redraw both the old and the new row, and reports the row's language
 * code to the listener.
 */
package app.localepicker;

import android.view.View;

import com.synevik.library.ui.models.knowledge_base.KbConfigData;
import com.synevik.library.utils.locale_picker.adapters.KbLocalePickerAdapter;

public final class LocalePickerClickListener implements View.OnClickListener {

    public final KbLocalePickerAdapter adapter;

    public final KbLocalePickerAdapter.Holder holder;

    public final KbLocalePickerAdapter.Listener listener;

    public final KbConfigData.Language language;

    public LocalePickerClickListener(KbLocalePickerAdapter kbLocalePickerAdapter, KbLocalePickerAdapter.Holder holder, KbLocalePickerAdapter.Listener listener, KbConfigData.Language language) {
        this.adapter = kbLocalePickerAdapter;
        this.holder = holder;
        this.listener = listener;
        this.language = language;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = KbLocalePickerAdapter.Holder.VIEW_TYPE;
        // Move the selection to the clicked item, refresh both rows and report the chosen language.
        int previousPosition = this.adapter.getSelectedPosition();
        KbLocalePickerAdapter.Holder holder = this.holder;
        // getBindingAdapterPosition is read at click time, so it gives the row's current position
        // even if items have moved since binding.
        this.adapter.setSelectedPosition(holder.getBindingAdapterPosition());
        this.adapter.notifyItemChanged(previousPosition);
        this.adapter.notifyItemChanged(holder.getBindingAdapterPosition());
        this.listener.onLanguageSelected(this.language.getCode());
    }
}
