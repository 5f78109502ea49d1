/*
 * Stand-in for OneAdapter 1.x (com.github.idanatz:OneAdapter, served only by JitPack):
 * com.idanatz.oneadapter.external.interfaces.Diffable, the items a OneAdapter shows.
 */
package com.idanatz.oneadapter.external.interfaces;

import androidx.annotation.NonNull;

public interface Diffable {

    long getUniqueIdentifier();

    boolean areContentTheSame(@NonNull Object other);
}
