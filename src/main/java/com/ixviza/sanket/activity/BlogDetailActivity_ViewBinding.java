/*
 * Fills eight view fields of a BlogDetailActivity by resource id from a root view, and clears them
 * again in unbind. headerText goes through ViewBinder's optional lookup, while the other seven use
 * the required one. unbind works once per binding, and a second call throws.
 */
package com.ixviza.sanket.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.ixviza.sanket.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import binder.ViewBinder;

public class BlogDetailActivity_ViewBinding implements Unbinder {
  private BlogDetailActivity activity;

  /**
   * Each binding passes ViewBinder the root view, the resource id, a description naming the field
   * and the expected class. No lookup depends on another, so their order does not matter.
   */
  @UiThread
  public BlogDetailActivity_ViewBinding(BlogDetailActivity activity, View view) {
    this.activity = activity;
    activity.webViewBlog = ViewBinder.findRequiredViewAsType(view, R.id.webViewBlog, "field 'webViewBlog'", WebView.class);
    activity.toolbar = ViewBinder.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.toolbarLayout = ViewBinder.findRequiredViewAsType(view, R.id.toolbarLayout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    activity.imageViewLibrary = ViewBinder.findRequiredViewAsType(view, R.id.imageViewLibrary, "field 'imageViewLibrary'", AppCompatImageView.class);
    activity.textViewHeading = ViewBinder.findRequiredViewAsType(view, R.id.textViewHeading, "field 'textViewHeading'", AppCompatTextView.class);
    activity.appBar = ViewBinder.findRequiredViewAsType(view, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    activity.fab = ViewBinder.findRequiredViewAsType(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    activity.headerText = ViewBinder.findOptionalViewAsType(view, R.id.headerText, "field 'headerText'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    BlogDetailActivity activity = this.activity;
    // The activity reference is nulled before the fields are cleared, so a repeated unbind throws
    // IllegalStateException rather than running again.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Nulling each field, headerText included, leaves the activity with no references into the
    // bound view hierarchy.
    activity.webViewBlog = null;
    activity.toolbar = null;
    activity.toolbarLayout = null;
    activity.imageViewLibrary = null;
    activity.textViewHeading = null;
    activity.appBar = null;
    activity.fab = null;
    activity.headerText = null;
  }
}
