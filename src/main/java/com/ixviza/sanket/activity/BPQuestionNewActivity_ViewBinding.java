/*
 * Looks up eighteen views by resource id inside a given root view and stores each in the matching
 * field of a BPQuestionNewActivity, then sets all of those fields back to null in unbind. The
 * constructor must run once the root view holds the inflated layout. unbind works once per
 * binding, and a second call throws. Between the two calls the activity can use its fields
 * directly.
 */
package com.ixviza.sanket.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ixviza.sanket.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.Utils;

/**
 * Keeps a reference to one activity so that unbind knows whose fields to clear.
 */
public class BPQuestionNewActivity_ViewBinding implements Unbinder {
  private BPQuestionNewActivity activity;

  /**
   * Each lookup uses ButterKnife's required variant, which throws IllegalStateException naming the
   * quoted field when the id is absent from view. A layout missing any of these ids therefore
   * fails here rather than at first use, and the class argument decides the type each field
   * receives.
   */
  @UiThread
  public BPQuestionNewActivity_ViewBinding(BPQuestionNewActivity activity, View view) {
    this.activity = activity;
    activity.tvBPCondition = Utils.findRequiredViewAsType(view, R.id.tvBPCondition, "field 'tvBPCondition'", TextView.class);
    activity.rg_bp_conditions = Utils.findRequiredViewAsType(view, R.id.rg_bp_conditions, "field 'rg_bp_conditions'", RadioGroup.class);
    activity.rg1_high_bp = Utils.findRequiredViewAsType(view, R.id.rg1_high_bp, "field 'rg1_high_bp'", MaterialRadioButton.class);
    activity.rg1_low_bp = Utils.findRequiredViewAsType(view, R.id.rg1_low_bp, "field 'rg1_low_bp'", MaterialRadioButton.class);
    activity.rg1_dont_know = Utils.findRequiredViewAsType(view, R.id.rg1_dont_know, "field 'rg1_dont_know'", MaterialRadioButton.class);
    activity.btn_set = Utils.findRequiredViewAsType(view, R.id.btn_set, "field 'btn_set'", MaterialButton.class);
    activity.textLayoutDia = Utils.findRequiredViewAsType(view, R.id.textLayoutDia, "field 'textLayoutDia'", TextInputLayout.class);
    activity.textInputDia = Utils.findRequiredViewAsType(view, R.id.textInputDia, "field 'textInputDia'", TextInputEditText.class);
    activity.textLayoutSys = Utils.findRequiredViewAsType(view, R.id.textLayoutSys, "field 'textLayoutSys'", TextInputLayout.class);
    activity.textInputSys = Utils.findRequiredViewAsType(view, R.id.textInputSys, "field 'textInputSys'", TextInputEditText.class);
    activity.chipGroupBp = Utils.findRequiredViewAsType(view, R.id.chipGroupBp, "field 'chipGroupBp'", ChipGroup.class);
    activity.chipYes = Utils.findRequiredViewAsType(view, R.id.chipYes, "field 'chipYes'", Chip.class);
    activity.chipNo = Utils.findRequiredViewAsType(view, R.id.chipNo, "field 'chipNo'", Chip.class);
    activity.linearLayoutBpReading = Utils.findRequiredViewAsType(view, R.id.linearLayoutBpReading, "field 'linearLayoutBpReading'", LinearLayout.class);
    activity.linearLayoutBPCondition = Utils.findRequiredViewAsType(view, R.id.linearLayoutBPCondition, "field 'linearLayoutBPCondition'", LinearLayout.class);
    activity.linearLayoutBPBoxes = Utils.findRequiredViewAsType(view, R.id.linearLayoutBPBoxes, "field 'linearLayoutBPBoxes'", LinearLayout.class);
    activity.checkboxDoNotRemember = Utils.findRequiredViewAsType(view, R.id.checkboxDoNotRemember, "field 'checkboxDoNotRemember'", CheckBox.class);
    activity.tvBPValues = Utils.findRequiredViewAsType(view, R.id.tvBPValues, "field 'tvBPValues'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BPQuestionNewActivity activity = this.activity;
    // The field is copied to a local and then nulled before anything is cleared. A repeated unbind
    // therefore finds null and throws instead of clearing twice.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Nulling every view field drops the activity's references into the view hierarchy, so those
    // views are no longer held through the activity.
    activity.tvBPCondition = null;
    activity.rg_bp_conditions = null;
    activity.rg1_high_bp = null;
    activity.rg1_low_bp = null;
    activity.rg1_dont_know = null;
    activity.btn_set = null;
    activity.textLayoutDia = null;
    activity.textInputDia = null;
    activity.textLayoutSys = null;
    activity.textInputSys = null;
    activity.chipGroupBp = null;
    activity.chipYes = null;
    activity.chipNo = null;
    activity.linearLayoutBpReading = null;
    activity.linearLayoutBPCondition = null;
    activity.linearLayoutBPBoxes = null;
    activity.checkboxDoNotRemember = null;
    activity.tvBPValues = null;
  }
}
