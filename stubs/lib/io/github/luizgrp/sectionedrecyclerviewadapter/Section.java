/*
 * Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter.Section (SectionedRecyclerViewAdapter
 * 1.x by Gustavo Pagani), which no Maven registry serves. Only the members the app calls.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One section of a SectionedRecyclerViewAdapter: an optional header row followed by its content
 * rows, each inflated from the layout resource given to the constructor.
 */
public abstract class Section {

    Integer headerResourceId;
    int itemResourceId;
    boolean hasHeader;

    Section(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    Section(int headerResourceId, int itemResourceId) {
        this(itemResourceId);
        this.headerResourceId = headerResourceId;
        this.hasHeader = true;
    }

    /** Number of content rows, the header not counted. */
    public abstract int getContentItemsTotal();

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) { };
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /** Rows this section takes in the list: its content plus the header when it has one. */
    public final int getSectionItemsTotal() {
        return getContentItemsTotal() + (hasHeader ? 1 : 0);
    }
}
