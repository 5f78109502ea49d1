/*
 * Binds the ECG screen's views from an inflated layout into the fields of a ConnectorECGActivity,
 * then clears them again. The constructor looks up each view by resource id and casts it to the
 * expected widget type. unbind may run at most once afterwards, and it leaves every one of those
 * activity fields null.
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

public class ConnectorECGActivity_ViewBinding implements Unbinder {
  private ConnectorECGActivity target;

  @UiThread
  public ConnectorECGActivity_ViewBinding(ConnectorECGActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if source has no view with the id, or if
    // that view is a different widget class. A layout missing any of these nine ids therefore
    // cannot be bound.
    target.mEcgLineChartGraph = Utils.findRequiredViewAsType(source, R.id.line_chart_graph, "field 'mEcgLineChartGraph'", LineChart.class);
    target.llLayout = Utils.findRequiredViewAsType(source, R.id.llLayout, "field 'llLayout'", LinearLayout.class);
    target.llLayoutVertical = Utils.findRequiredViewAsType(source, R.id.ll_layoutVertical, "field 'llLayoutVertical'", LinearLayout.class);
    target.txtBatteryLevel = Utils.findRequiredViewAsType(source, R.id.txt_battery_level, "field 'txtBatteryLevel'", TextView.class);
    target.tv_ecg_label = Utils.findRequiredViewAsType(source, R.id.tv_ecg_label, "field 'tv_ecg_label'", TextView.class);
    target.circleViewRetry = Utils.findRequiredViewAsType(source, R.id.circleViewRetry, "field 'circleViewRetry'", CircleProgressView.class);
    target.circleView = Utils.findRequiredViewAsType(source, R.id.circleView, "field 'circleView'", CircleProgressView.class);
    target.circleViewGraphPlotting = Utils.findRequiredViewAsType(source, R.id.circleViewGraphPlotting, "field 'circleViewGraphPlotting'", CircleProgressView.class);
    target.tvLeadName = Utils.findRequiredViewAsType(source, R.id.tvLeadName, "field 'tvLeadName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectorECGActivity target = this.target;
    // The first call nulls target, so a second unbind throws here instead of touching the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the view hierarchy, so these fields
    // can't be used once the screen is torn down.
    target.mEcgLineChartGraph = null;
    target.llLayout = null;
    target.llLayoutVertical = null;
    target.txtBatteryLevel = null;
    target.tv_ecg_label = null;
    target.circleViewRetry = null;
    target.circleView = null;
    target.circleViewGraphPlotting = null;
    target.tvLeadName = null;
  }
}
