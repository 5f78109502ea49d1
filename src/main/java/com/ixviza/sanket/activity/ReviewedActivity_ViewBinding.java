/*
 * Binds the three annotated views of ReviewedActivity from a root view and clears them again on
 * unbind. The constructor requires each view to exist with the right type, and unbind may run only
 * once; a second call throws.
 */
package com.ixviza.sanket.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixviza.sanket.R;

public class ReviewedActivity_ViewBinding implements Unbinder {
  private ReviewedActivity target;

  @UiThread
  public ReviewedActivity_ViewBinding(ReviewedActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the view is missing or of another class, and the field
    // description goes into its message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textViewHeading = Utils.findRequiredViewAsType(source, R.id.textViewHeading, "field 'textViewHeading'", AppCompatTextView.class);
    target.webViewFull = Utils.findRequiredViewAsType(source, R.id.webViewFull, "field 'webViewFull'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewedActivity target = this.target;
    // target is nulled on the first unbind, so this check stops the bindings being cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.textViewHeading = null;
    target.webViewFull = null;
  }
}
