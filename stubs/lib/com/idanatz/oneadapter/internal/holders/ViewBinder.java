/*
 * Stand-in for OneAdapter 1.x (com.github.idanatz:OneAdapter, served only by JitPack):
 * com.idanatz.oneadapter.internal.holders.ViewBinder, the views of one row.
 */
package com.idanatz.oneadapter.internal.holders;

import android.view.View;

public class ViewBinder {

    private final View rootView;

    public ViewBinder(View rootView) {
        this.rootView = rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) rootView.findViewById(id);
    }
}
