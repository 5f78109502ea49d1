/*
 * Stand-in for OneAdapter 1.x (com.github.idanatz:OneAdapter, served only by JitPack):
 * com.idanatz.oneadapter.OneAdapter. A RecyclerView adapter that shows a list of Diffable items
 * through one attached ItemModule: each row is inflated from the module's layout, bound by
 * onBind, and a tap on the row is passed to the module's click event hooks. Only the members
 * the app calls.
 */
package com.idanatz.oneadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.idanatz.oneadapter.external.events.ClickEventHook;
import com.idanatz.oneadapter.external.interfaces.Diffable;
import com.idanatz.oneadapter.external.modules.EmptinessModule;
import com.idanatz.oneadapter.external.modules.ItemModule;
import com.idanatz.oneadapter.internal.holders.ViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows Diffable items in a RecyclerView through one item module, or a single empty-state row
 * while the list is empty. setItems redraws every row with notifyDataSetChanged and never calls
 * getUniqueIdentifier or areContentTheSame, unlike OneAdapter, which compares the old and new
 * lists with DiffUtil.
 */
public class OneAdapter {

    private final List<Diffable> items = new ArrayList<>();
    private ItemModule<Diffable> module;
    /** Shown as the only row while there are no items. */
    private EmptinessModule emptinessModule;
    private static final int EMPTY_VIEW = 1;
    private final Inner inner = new Inner();

    public OneAdapter attachTo(@NonNull RecyclerView recyclerView) {
        recyclerView.setAdapter(inner);
        return this;
    }

    @SuppressWarnings("unchecked")
    public OneAdapter attachItemModule(@NonNull ItemModule<? extends Diffable> itemModule) {
        this.module = (ItemModule<Diffable>) itemModule;
        inner.notifyDataSetChanged();
        return this;
    }

    public OneAdapter attachEmptinessModule(@NonNull EmptinessModule emptinessModule) {
        this.emptinessModule = emptinessModule;
        inner.notifyDataSetChanged();
        return this;
    }

    private boolean showsEmptiness() {
        return items.isEmpty() && emptinessModule != null;
    }

    /** Replaces the shown items with a copy of the list. */
    public void setItems(@NonNull List<? extends Diffable> newItems) {
        items.clear();
        items.addAll(newItems);
        inner.notifyDataSetChanged();
    }

    private static final class Holder extends RecyclerView.ViewHolder {
        final ViewBinder binder;

        Holder(View itemView) {
            super(itemView);
            binder = new ViewBinder(itemView);
        }
    }

    private final class Inner extends RecyclerView.Adapter<Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == EMPTY_VIEW) {
                return new Holder(LayoutInflater.from(parent.getContext())
                        .inflate(emptinessModule.provideModuleConfig().withLayoutResource(), parent, false));
            }
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(module.provideModuleConfig().withLayoutResource(), parent, false);
            final Holder holder = new Holder(view);
            view.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                for (ClickEventHook<Diffable> hook : module.clickEventHooks()) {
                    hook.onClick(items.get(position), holder.binder);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            if (holder.getItemViewType() == EMPTY_VIEW) {
                emptinessModule.onBind(holder.binder);
                return;
            }
            module.onBind(items.get(position), holder.binder);
        }

        @Override
        public int getItemViewType(int position) {
            return showsEmptiness() ? EMPTY_VIEW : 0;
        }

        @Override
        public void onViewRecycled(@NonNull Holder holder) {
            if (holder.getItemViewType() == EMPTY_VIEW) {
                emptinessModule.onUnbind(holder.binder);
            }
        }

        @Override
        public int getItemCount() {
            if (showsEmptiness()) {
                return 1;
            }
            return module == null ? 0 : items.size();
        }
    }
}
