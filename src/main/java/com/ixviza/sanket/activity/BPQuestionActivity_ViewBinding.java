/*
 * Connects each of the eighteen view fields of BPQuestionActivity to its view in the layout and
 * disconnects them on unbind. ButterKnife.bind in the activity creates an instance with the
 * activity and its root view, and the constructor fills every field before onCreate goes on to
 * attach listeners. unbind nulls the same fields and can run only once per instance.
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

public class BPQuestionActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which also marks this binding as cleared.
   */
  private BPQuestionActivity target;

  @UiThread
  public BPQuestionActivity_ViewBinding(BPQuestionActivity target, View source) {
    this.target = target;

    target.tvBPCondition = Utils.findRequiredViewAsType(source, R.id.tvBPCondition, "field 'tvBPCondition'", TextView.class);
    target.rg_bp_conditions = Utils.findRequiredViewAsType(source, R.id.rg_bp_conditions, "field 'rg_bp_conditions'", RadioGroup.class);
    target.rg1_high_bp = Utils.findRequiredViewAsType(source, R.id.rg1_high_bp, "field 'rg1_high_bp'", MaterialRadioButton.class);
    target.rg1_low_bp = Utils.findRequiredViewAsType(source, R.id.rg1_low_bp, "field 'rg1_low_bp'", MaterialRadioButton.class);
    target.rg1_dont_know = Utils.findRequiredViewAsType(source, R.id.rg1_dont_know, "field 'rg1_dont_know'", MaterialRadioButton.class);
    target.btn_set = Utils.findRequiredViewAsType(source, R.id.btn_set, "field 'btn_set'", MaterialButton.class);
    target.textLayoutDia = Utils.findRequiredViewAsType(source, R.id.textLayoutDia, "field 'textLayoutDia'", TextInputLayout.class);
    target.textInputDia = Utils.findRequiredViewAsType(source, R.id.textInputDia, "field 'textInputDia'", TextInputEditText.class);
    target.textLayoutSys = Utils.findRequiredViewAsType(source, R.id.textLayoutSys, "field 'textLayoutSys'", TextInputLayout.class);
    target.textInputSys = Utils.findRequiredViewAsType(source, R.id.textInputSys, "field 'textInputSys'", TextInputEditText.class);
    target.chipGroupBp = Utils.findRequiredViewAsType(source, R.id.chipGroupBp, "field 'chipGroupBp'", ChipGroup.class);
    target.chipYes = Utils.findRequiredViewAsType(source, R.id.chipYes, "field 'chipYes'", Chip.class);
    target.chipNo = Utils.findRequiredViewAsType(source, R.id.chipNo, "field 'chipNo'", Chip.class);
    target.linearLayoutBpReading = Utils.findRequiredViewAsType(source, R.id.linearLayoutBpReading, "field 'linearLayoutBpReading'", LinearLayout.class);
    target.linearLayoutBPCondition = Utils.findRequiredViewAsType(source, R.id.linearLayoutBPCondition, "field 'linearLayoutBPCondition'", LinearLayout.class);
    target.linearLayoutBPBoxes = Utils.findRequiredViewAsType(source, R.id.linearLayoutBPBoxes, "field 'linearLayoutBPBoxes'", LinearLayout.class);
    target.checkboxDoNotRemember = Utils.findRequiredViewAsType(source, R.id.checkboxDoNotRemember, "field 'checkboxDoNotRemember'", CheckBox.class);
    target.tvBPValues = Utils.findRequiredViewAsType(source, R.id.tvBPValues, "field 'tvBPValues'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the stored reference be dropped before the fields are cleared.
    BPQuestionActivity target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the views from the activity; any listener that touches them
    // afterwards would get null.
    target.tvBPCondition = null;
    target.rg_bp_conditions = null;
    target.rg1_high_bp = null;
    target.rg1_low_bp = null;
    target.rg1_dont_know = null;
    target.btn_set = null;
    target.textLayoutDia = null;
    target.textInputDia = null;
    target.textLayoutSys = null;
    target.textInputSys = null;
    target.chipGroupBp = null;
    target.chipYes = null;
    target.chipNo = null;
    target.linearLayoutBpReading = null;
    target.linearLayoutBPCondition = null;
    target.linearLayoutBPBoxes = null;
    target.checkboxDoNotRemember = null;
    target.tvBPValues = null;
  }
}
