/*
 * Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection
 * (SectionedRecyclerViewAdapter 1.x by Gustavo Pagani), which no Maven registry serves. Only the
 * members the app calls.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * A Section whose rows hold no state of their own: a header layout and an item layout.
 */
public abstract class StatelessSection extends Section {

    public StatelessSection(int itemResourceId) {
        super(itemResourceId);
    }

    public StatelessSection(int headerResourceId, int itemResourceId) {
        super(headerResourceId, itemResourceId);
    }
}
