/*
 * Sets each BPNewActivity view field from the inflated source view in the constructor, and clears
 * those fields in unbind. The target is held only between those two calls, so the two field lists
 * have to match.
 */
package com.ixviza.sanket.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.Unbinder;

import com.ixviza.sanket.R;
import com.google.android.material.textview.MaterialTextView;

import butterknife.internal.Utils;

/**
 * Copies views found in activity_bpnew into BPNewActivity's fields, with the ids BpActivity uses.
 * unbind() nulls those fields again so the activity no longer holds its views. An instance can be
 * unbound only once.
 */
public class BPNewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; null marks a binding already cleared.
   */
  private BPNewActivity target;

  @UiThread
  public BPNewActivity_ViewBinding(BPNewActivity target, View source) {
    this.target = target;

    // Each lookup needs a view with this id and type under source; the quoted field name labels
    // the error raised when it is absent.
    target.text_title_report = Utils.findRequiredViewAsType(source, R.id.text_title_report, "field 'text_title_report'", MaterialTextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", MaterialTextView.class);
    target.button_save = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'button_save'", AppCompatButton.class);
    // tvInstructions is bound to the tv_progress id, and back (below) to
    // button_history_detail_back, so these field names do not match their ids.
    target.tvInstructions = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvInstructions'", TextView.class);
    target.tvSysVal = Utils.findRequiredViewAsType(source, R.id.tv_sys_val, "field 'tvSysVal'", TextView.class);
    target.tvSysTitle = Utils.findRequiredViewAsType(source, R.id.tv_sys_title, "field 'tvSysTitle'", TextView.class);
    target.tvDiaVal = Utils.findRequiredViewAsType(source, R.id.tv_dia_val, "field 'tvDiaVal'", TextView.class);
    target.tvDiaTitle = Utils.findRequiredViewAsType(source, R.id.tv_dia_title, "field 'tvDiaTitle'", TextView.class);
    target.circleViewGraphPlotting = Utils.findRequiredViewAsType(source, R.id.circleViewGraphPlotting, "field 'circleViewGraphPlotting'", CircleProgressView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.button_history_detail_back, "field 'back'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is nulled before the views are cleared, so a second unbind call throws.
    BPNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same ten fields the constructor set; a field added there must also be cleared
    // here.
    target.text_title_report = null;
    target.tv_date = null;
    target.button_save = null;
    target.tvInstructions = null;
    target.tvSysVal = null;
    target.tvSysTitle = null;
    target.tvDiaVal = null;
    target.tvDiaTitle = null;
    target.circleViewGraphPlotting = null;
    target.back = null;
  }
}
