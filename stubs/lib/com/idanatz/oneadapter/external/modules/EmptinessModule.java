/*
 * Stand-in for OneAdapter 1.x (com.github.idanatz:OneAdapter, served only by JitPack):
 * com.idanatz.oneadapter.external.modules.EmptinessModule, the view the adapter shows in place of
 * the rows while its item list is empty.
 */
package com.idanatz.oneadapter.external.modules;

import androidx.annotation.NonNull;

import com.idanatz.oneadapter.internal.holders.ViewBinder;

public abstract class EmptinessModule {

    @NonNull
    public abstract EmptinessModuleConfig provideModuleConfig();

    public void onBind(@NonNull ViewBinder viewBinder) {
    }

    public void onUnbind(@NonNull ViewBinder viewBinder) {
    }
}
