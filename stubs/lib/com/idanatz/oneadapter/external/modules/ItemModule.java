/*
 * Stand-in for OneAdapter 1.x (com.github.idanatz:OneAdapter, served only by JitPack):
 * com.idanatz.oneadapter.external.modules.ItemModule. Says which layout a row of M uses, binds
 * a row, and holds the event hooks that OneAdapter calls on a tap. Only the members the app calls.
 */
package com.idanatz.oneadapter.external.modules;

import androidx.annotation.NonNull;

import com.idanatz.oneadapter.external.events.ClickEventHook;
import com.idanatz.oneadapter.external.interfaces.Diffable;
import com.idanatz.oneadapter.internal.holders.ViewBinder;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemModule<M extends Diffable> {

    private final List<ClickEventHook<M>> clickHooks = new ArrayList<>();

    @NonNull
    public abstract ItemModuleConfig provideModuleConfig();

    public abstract void onBind(@NonNull M model, @NonNull ViewBinder viewBinder);

    public ItemModule<M> addEventHook(@NonNull ClickEventHook<M> eventHook) {
        clickHooks.add(eventHook);
        return this;
    }

    /** The click hooks added, in order (read by OneAdapter). */
    public List<ClickEventHook<M>> clickEventHooks() {
        return clickHooks;
    }
}
