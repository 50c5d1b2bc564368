package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the sectioned RecyclerView adapter library, which no registry serves: shows its
 * visible sections one after the other, each as its header row (if it has one) and its item rows.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER = 0;
    private static final int ITEM = 1;

    private final Map<String, Section> sections = new LinkedHashMap<>();
    private int nextTag = 0;

    /** Adds the section after the ones already added; returns the tag it is kept under. */
    public String addSection(Section section) {
        // Tags count up from 0 here, while the library makes a random UUID for each section.
        String tag = String.valueOf(nextTag++);
        sections.put(tag, section);
        return tag;
    }

    public void addSection(String tag, Section section) {
        sections.put(tag, section);
    }

    public Section getSection(String tag) {
        return sections.get(tag);
    }

    public void removeSection(String tag) {
        sections.remove(tag);
    }

    public void removeAllSections() {
        sections.clear();
    }

    public Map<String, Section> getCopyOfSectionsMap() {
        return new LinkedHashMap<>(sections);
    }

    private List<Section> visibleSections() {
        List<Section> visible = new ArrayList<>();
        for (Section section : sections.values()) {
            if (section.isVisible()) {
                visible.add(section);
            }
        }
        return visible;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : visibleSections()) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    /** View types are section index * 2 plus 0 for a header, 1 for an item. */
    @Override
    public int getItemViewType(int position) {
        int start = 0;
        List<Section> visible = visibleSections();
        for (int index = 0; index < visible.size(); index++) {
            Section section = visible.get(index);
            int end = start + section.getSectionItemsTotal();
            if (position < end) {
                boolean header = section.hasHeader() && position == start;
                // Types follow the section's index among the visible sections, so hiding a section
                // shifts the types of those after it; for example, the header of the second
                // visible section gets 2. The library fixes each section's types when the section
                // is added.
                return index * 2 + (header ? HEADER : ITEM);
            }
            start = end;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = visibleSections().get(viewType / 2);
        boolean header = viewType % 2 == HEADER;
        int layout = header ? section.getHeaderResourceId() : section.getItemResourceId();
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (Section section : visibleSections()) {
            int end = start + section.getSectionItemsTotal();
            if (position < end) {
                if (section.hasHeader()) {
                    if (position == start) {
                        section.onBindHeaderViewHolder(holder);
                    } else {
                        section.onBindItemViewHolder(holder, position - start - 1);
                    }
                } else {
                    section.onBindItemViewHolder(holder, position - start);
                }
                return;
            }
            start = end;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }
}
