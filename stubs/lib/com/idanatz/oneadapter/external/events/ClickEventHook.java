/*
 * Stand-in for OneAdapter 1.x (com.github.idanatz:OneAdapter, served only by JitPack):
 * com.idanatz.oneadapter.external.events.ClickEventHook, called with a tapped row's item.
 */
package com.idanatz.oneadapter.external.events;

import androidx.annotation.NonNull;

import com.idanatz.oneadapter.internal.holders.ViewBinder;

public abstract class ClickEventHook<M> {

    public abstract void onClick(@NonNull M model, @NonNull ViewBinder viewBinder);
}
