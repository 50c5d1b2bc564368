package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the sectioned RecyclerView adapter library, which no registry serves: one section of
 * a {@link SectionedRecyclerViewAdapter}, an optional header row followed by its item rows.
 */
public abstract class Section {
    private final Integer itemResourceId;
    private final Integer headerResourceId;
    private boolean visible = true;

    protected Section(SectionParameters parameters) {
        this.itemResourceId = parameters.itemResourceId;
        this.headerResourceId = parameters.headerResourceId;
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /** Only sections with a header layout are asked for a header holder. */
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        throw new UnsupportedOperationException("This section has no header layout");
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public final boolean hasHeader() {
        return headerResourceId != null;
    }

    public final Integer getItemResourceId() {
        return itemResourceId;
    }

    public final Integer getHeaderResourceId() {
        return headerResourceId;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Rows this section takes in the list: its header, if any, plus its items. */
    public final int getSectionItemsTotal() {
        // There is no footer and no loading, failed or empty state here, unlike the library's
        // Section, so only the header and the items count.
        return (hasHeader() ? 1 : 0) + getContentItemsTotal();
    }
}
