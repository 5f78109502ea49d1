/*
 * Binds eleven views of an EcgGraphPlottingActivity to its fields by resource id and clears them
 * again on unbind, following ButterKnife's Unbinder pattern. The constructor finds each view under
 * source with findRequiredViewAsType, which throws when an id is missing or the view has another
 * type. unbind sets the same eleven fields back to null and works only once per binding.
 */
package com.ixviza.sanket.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.Unbinder;

import com.ixviza.sanket.R;
import com.github.mikephil.charting.charts.LineChart;

import butterknife.internal.Utils;

public class EcgGraphPlottingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null marks that the bindings have already been cleared.
   */
  private EcgGraphPlottingActivity target;

  @UiThread
  public EcgGraphPlottingActivity_ViewBinding(EcgGraphPlottingActivity target, View source) {
    this.target = target;

    // The quoted field description is the text used in ButterKnife's error message if this view
    // cannot be bound.
    target.mEcgLineChartGraph = Utils.findRequiredViewAsType(source, R.id.line_chart_graph, "field 'mEcgLineChartGraph'", LineChart.class);
    target.llLayout = Utils.findRequiredViewAsType(source, R.id.llLayout, "field 'llLayout'", LinearLayout.class);
    target.llLayoutVertical = Utils.findRequiredViewAsType(source, R.id.ll_layoutVertical, "field 'llLayoutVertical'", LinearLayout.class);
    target.txtBatteryLevel = Utils.findRequiredViewAsType(source, R.id.txt_battery_level, "field 'txtBatteryLevel'", TextView.class);
    target.txtConnected = Utils.findRequiredViewAsType(source, R.id.txt_connected, "field 'txtConnected'", TextView.class);
    target.bpmValue = Utils.findRequiredViewAsType(source, R.id.bpm_value, "field 'bpmValue'", TextView.class);
    target.tv_ecg_label = Utils.findRequiredViewAsType(source, R.id.tv_ecg_label, "field 'tv_ecg_label'", TextView.class);
    target.circleViewRetry = Utils.findRequiredViewAsType(source, R.id.circleViewRetry, "field 'circleViewRetry'", CircleProgressView.class);
    target.circleView = Utils.findRequiredViewAsType(source, R.id.circleView, "field 'circleView'", CircleProgressView.class);
    target.circleViewGraphPlotting = Utils.findRequiredViewAsType(source, R.id.circleViewGraphPlotting, "field 'circleViewGraphPlotting'", CircleProgressView.class);
    target.tvLeadName = Utils.findRequiredViewAsType(source, R.id.tvLeadName, "field 'tvLeadName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EcgGraphPlottingActivity target = this.target;
    // A second unbind call fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the activity is dropped first, so this binding no longer keeps it alive.
    this.target = null;

    target.mEcgLineChartGraph = null;
    target.llLayout = null;
    target.llLayoutVertical = null;
    target.txtBatteryLevel = null;
    target.txtConnected = null;
    target.bpmValue = null;
    target.tv_ecg_label = null;
    target.circleViewRetry = null;
    target.circleView = null;
    target.circleViewGraphPlotting = null;
    target.tvLeadName = null;
  }
}
