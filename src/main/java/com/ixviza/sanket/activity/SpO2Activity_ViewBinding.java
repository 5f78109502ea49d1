/*
 * Binds the SpO2 screen's views to fields of an SpO2Activity. The constructor looks up ten views
 * in the given source view by resource id, checks each one's type and stores it straight into the
 * activity's fields. unbind later clears those same fields. The binding holds the activity only
 * between those two calls, so unbind can succeed once per binding.
 */
package com.ixviza.sanket.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.Unbinder;

import com.ixviza.sanket.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import butterknife.internal.Utils;

public class SpO2Activity_ViewBinding implements Unbinder {
  private SpO2Activity target;

  @UiThread
  public SpO2Activity_ViewBinding(SpO2Activity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws, naming the quoted field, when the id is absent from
    // source or the view has another type. A layout missing any of these ids stops binding at that
    // line.
    target.text_title_report = Utils.findRequiredViewAsType(source, R.id.text_title_report, "field 'text_title_report'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", MaterialTextView.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
    target.tv_spo_title = Utils.findRequiredViewAsType(source, R.id.tv_spo_title, "field 'tv_spo_title'", TextView.class);
    target.tv_spo2_val = Utils.findRequiredViewAsType(source, R.id.tv_spo2_val, "field 'tv_spo2_val'", TextView.class);
    target.tvInstructions = Utils.findRequiredViewAsType(source, R.id.tvInstructions, "field 'tvInstructions'", TextView.class);
    target.circleViewGraphPlotting = Utils.findRequiredViewAsType(source, R.id.circleViewGraphPlotting, "field 'circleViewGraphPlotting'", CircleProgressView.class);
    target.buttonStop = Utils.findRequiredViewAsType(source, R.id.buttonStop, "field 'buttonStop'", MaterialButton.class);
    // The field name and the id differ here: back is filled from button_history_detail_back.
    target.back = Utils.findRequiredViewAsType(source, R.id.button_history_detail_back, "field 'back'", Button.class);
    target.button_save = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'button_save'", Button.class);
  }

  @Override
  public void unbind() {
    SpO2Activity target = this.target;
    // Clearing target before nulling the fields makes a second unbind throw instead of repeating
    // the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_title_report = null;
    target.tv_date = null;
    target.tv_progress = null;
    target.tv_spo_title = null;
    target.tv_spo2_val = null;
    target.tvInstructions = null;
    target.circleViewGraphPlotting = null;
    target.buttonStop = null;
    target.back = null;
    target.button_save = null;
  }
}
