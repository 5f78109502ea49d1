/*
 * Stand-in for OneAdapter 1.x (com.github.idanatz:OneAdapter, served only by JitPack):
 * com.idanatz.oneadapter.external.modules.ItemModuleConfig, the layout of a module's rows.
 */
package com.idanatz.oneadapter.external.modules;

public abstract class ItemModuleConfig {

    public abstract int withLayoutResource();
}
