/*
 * Fills WalletActivity's toolbar and device RecyclerView fields from an inflated view tree, and
 * clears them again. The constructor fails through findRequiredViewAsType if either view is
 * missing or has the wrong type. unbind nulls both fields and may run only once; a second call
 * throws IllegalStateException.
 */
package com.ixviza.sanket.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ixviza.sanket.R;

import butterknife.internal.Utils;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerViewDeviceType = Utils.findRequiredViewAsType(source, R.id.recyclerViewDeviceType, "field 'recyclerViewDeviceType'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerViewDeviceType = null;
  }
}
