/*
 * Connects PlansActivity's @BindView fields to views in its layout and releases them again. The
 * constructor looks up each id in source, checks the view's type and assigns it straight into the
 * activity's package-visible fields; a missing view or wrong type makes the lookup throw. unbind
 * clears all seven fields and the stored target, and a second call throws IllegalStateException
 * because target is already null.
 */
package com.ixviza.sanket.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import co.ceryle.segmentedbutton.SegmentedButtonGroup;

import com.ixviza.sanket.R;

import butterknife.internal.Utils;

public class PlansActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only from construction until the first unbind, which uses a null value here to detect
   * a repeated call.
   */
  private PlansActivity target;

  @UiThread
  public PlansActivity_ViewBinding(PlansActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised if the view is missing or has the
    // wrong type.
    target.segmentedButtonGroup = Utils.findRequiredViewAsType(source, R.id.segmentButtonGroup, "field 'segmentedButtonGroup'", SegmentedButtonGroup.class);
    target.recyclerViewPlans = Utils.findRequiredViewAsType(source, R.id.recyclerViewPlansOnlyEcg, "field 'recyclerViewPlans'", RecyclerView.class);
    target.recyclerViewPlansCombo = Utils.findRequiredViewAsType(source, R.id.recyclerViewPlansCombo, "field 'recyclerViewPlansCombo'", RecyclerView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'backButton'", Button.class);
    target.relativeLayoutProgress = Utils.findRequiredViewAsType(source, R.id.relativeLayoutProgress, "field 'relativeLayoutProgress'", RelativeLayout.class);
    target.relativeLayoutEcgTest = Utils.findRequiredViewAsType(source, R.id.relativeLayoutEcgTest, "field 'relativeLayoutEcgTest'", RelativeLayout.class);
    target.relativeLayoutReviewTest = Utils.findRequiredViewAsType(source, R.id.relativeLayoutReviewTest, "field 'relativeLayoutReviewTest'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlansActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentedButtonGroup = null;
    target.recyclerViewPlans = null;
    target.recyclerViewPlansCombo = null;
    target.backButton = null;
    target.relativeLayoutProgress = null;
    target.relativeLayoutEcgTest = null;
    target.relativeLayoutReviewTest = null;
  }
}
