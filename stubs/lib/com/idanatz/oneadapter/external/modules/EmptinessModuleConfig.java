/*
 * Stand-in for OneAdapter 1.x (com.github.idanatz:OneAdapter, served only by JitPack):
 * com.idanatz.oneadapter.external.modules.EmptinessModuleConfig, the layout shown for an empty list.
 */
package com.idanatz.oneadapter.external.modules;

public abstract class EmptinessModuleConfig {

    public abstract int withLayoutResource();
}
