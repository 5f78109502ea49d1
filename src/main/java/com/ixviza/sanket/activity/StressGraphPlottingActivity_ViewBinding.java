/*
 * Connects the stress graph screen's layout to a StressGraphPlottingActivity. The constructor
 * finds eleven views in source by id, casts each to its declared type and writes it into the
 * activity's fields: one LineChart, two LinearLayouts, five TextViews and three CircleProgressView
 * widgets. unbind reverses that by setting the same fields to null. The binding keeps the activity
 * reference only until unbind runs.
 */
package com.ixviza.sanket.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.Unbinder;

import com.ixviza.sanket.R;
import com.github.mikephil.charting.charts.LineChart;

import butterknife.internal.Utils;

public class StressGraphPlottingActivity_ViewBinding implements Unbinder {
  private StressGraphPlottingActivity target;

  @UiThread
  public StressGraphPlottingActivity_ViewBinding(StressGraphPlottingActivity target,
      View source) {
    this.target = target;

    // Several fields take ids spelled differently from their names, such as mEcgLineChartGraph
    // from line_chart_graph and txtBatteryLevel from txt_battery_level. Renaming an id in the
    // layout means editing the id here, not the field.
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
  public void unbind() {
    StressGraphPlottingActivity target = this.target;
    // A null target means unbind already ran; the throw stops a second call from passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
