/*
 * Connects the views of the multi-vital report layout to the fields of a MultiVitalReportActivity,
 * using ButterKnife's Unbinder contract. The constructor looks up each view by id in the given
 * root view and casts it to the field's type. unbind later resets the same fields, in the same
 * order, to null and drops the target. A second unbind throws.
 */
package com.ixviza.sanket.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.ixviza.sanket.R;
import com.google.android.material.chip.Chip;

import butterknife.internal.Utils;

public class MultiVitalReportActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; it is set to null there, which is how a repeated unbind
   * is detected.
   */
  private MultiVitalReportActivity target;

  @UiThread
  public MultiVitalReportActivity_ViewBinding(MultiVitalReportActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.button_history_detail_back, "field 'backButton'", AppCompatButton.class);
    target.titleReport = Utils.findRequiredViewAsType(source, R.id.text_title_report, "field 'titleReport'", TextView.class);
    // The field buttonShare is bound to the button_save id, so renaming either side means updating
    // this line.
    target.buttonShare = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'buttonShare'", AppCompatButton.class);
    // These three layouts are bound as plain View with no cast, so any view type in the layout is
    // accepted.
    target.layout_spo2 = Utils.findRequiredView(source, R.id.layout_spo2, "field 'layout_spo2'");
    target.layout_bp = Utils.findRequiredView(source, R.id.layout_bp, "field 'layout_bp'");
    target.layout_temp = Utils.findRequiredView(source, R.id.layout_temp, "field 'layout_temp'");
    target.tv_temp_progress = Utils.findRequiredViewAsType(source, R.id.tv_temp_progress, "field 'tv_temp_progress'", TextView.class);
    target.tv_temp_val = Utils.findRequiredViewAsType(source, R.id.tv_temp_val, "field 'tv_temp_val'", TextView.class);
    // tvTempValueCelsius is looked up under the tv_sys_celsius id, not under an id named after the
    // field.
    target.tvTempValueCelsius = Utils.findRequiredViewAsType(source, R.id.tv_sys_celsius, "field 'tvTempValueCelsius'", TextView.class);
    target.tv_temp_date = Utils.findRequiredViewAsType(source, R.id.tv_temp_date, "field 'tv_temp_date'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_spo2_val = Utils.findRequiredViewAsType(source, R.id.tv_spo2_val, "field 'tv_spo2_val'", TextView.class);
    target.tv_spo2_status = Utils.findRequiredViewAsType(source, R.id.tv_spo2_status, "field 'tv_spo2_status'", TextView.class);
    target.tv_sys_val = Utils.findRequiredViewAsType(source, R.id.tv_sys_val, "field 'tv_sys_val'", TextView.class);
    target.tv_dia_val = Utils.findRequiredViewAsType(source, R.id.tv_dia_val, "field 'tv_dia_val'", TextView.class);
    target.tv_bp_status = Utils.findRequiredViewAsType(source, R.id.tv_bp_status, "field 'tv_bp_status'", TextView.class);
    target.tv_disclaimer = Utils.findRequiredViewAsType(source, R.id.tv_disclaimer, "field 'tv_disclaimer'", TextView.class);
    target.tv_units = Utils.findRequiredViewAsType(source, R.id.tv_units, "field 'tv_units'", TextView.class);
    target.buttonHistory = Utils.findRequiredViewAsType(source, R.id.button_history, "field 'buttonHistory'", AppCompatButton.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'textViewName'", AppCompatTextView.class);
    target.textViewUsername = Utils.findRequiredViewAsType(source, R.id.textViewUsername, "field 'textViewUsername'", AppCompatTextView.class);
    target.genderChipMale = Utils.findRequiredViewAsType(source, R.id.genderChipMale, "field 'genderChipMale'", Chip.class);
    target.genderChipFemale = Utils.findRequiredViewAsType(source, R.id.genderChipFemale, "field 'genderChipFemale'", Chip.class);
    target.chipAge = Utils.findRequiredViewAsType(source, R.id.chipAge, "field 'chipAge'", Chip.class);
    target.chipHighBP = Utils.findRequiredViewAsType(source, R.id.chipHighBP, "field 'chipHighBP'", Chip.class);
    target.chipLowBP = Utils.findRequiredViewAsType(source, R.id.chipLowBP, "field 'chipLowBP'", Chip.class);
    target.chipNormalBP = Utils.findRequiredViewAsType(source, R.id.chipNormalBP, "field 'chipNormalBP'", Chip.class);
    target.textViewBPConditionDisclaimer = Utils.findRequiredViewAsType(source, R.id.textViewBPConditionDisclaimer, "field 'textViewBPConditionDisclaimer'", AppCompatTextView.class);
    // The chipAppVersion, chipDeviceId and chipPhoneModel fields are typed AppCompatTextView, not
    // Chip, so the layout must hold text views for these ids.
    target.chipAppVersion = Utils.findRequiredViewAsType(source, R.id.chipAppVersion, "field 'chipAppVersion'", AppCompatTextView.class);
    target.chipDeviceId = Utils.findRequiredViewAsType(source, R.id.chipDeviceId, "field 'chipDeviceId'", AppCompatTextView.class);
    target.chipPhoneModel = Utils.findRequiredViewAsType(source, R.id.chipPhoneModel, "field 'chipPhoneModel'", AppCompatTextView.class);
    target.textViewDeviceID = Utils.findRequiredViewAsType(source, R.id.textViewDeviceID, "field 'textViewDeviceID'", AppCompatTextView.class);
    target.textViewAppVersion = Utils.findRequiredViewAsType(source, R.id.textViewAppVersion, "field 'textViewAppVersion'", AppCompatTextView.class);
    target.textViewPhoneModel = Utils.findRequiredViewAsType(source, R.id.textViewPhoneModel, "field 'textViewPhoneModel'", AppCompatTextView.class);
    target.rl_report = Utils.findRequiredViewAsType(source, R.id.rl_report, "field 'rl_report'", RelativeLayout.class);
    target.scrollViewMain = Utils.findRequiredViewAsType(source, R.id.scrollViewMain, "field 'scrollViewMain'", NestedScrollView.class);
    target.cardViewLowBP = Utils.findRequiredViewAsType(source, R.id.cardViewLowBP, "field 'cardViewLowBP'", CardView.class);
    target.cardViewHighBP = Utils.findRequiredViewAsType(source, R.id.cardViewHighBP, "field 'cardViewHighBP'", CardView.class);
    target.tv_reading_dia_high_bp = Utils.findRequiredViewAsType(source, R.id.tv_reading_dia_high_bp, "field 'tv_reading_dia_high_bp'", TextView.class);
    target.tv_reading_sys_high_bp = Utils.findRequiredViewAsType(source, R.id.tv_reading_sys_high_bp, "field 'tv_reading_sys_high_bp'", TextView.class);
    target.tv_reading_sys_low_bp = Utils.findRequiredViewAsType(source, R.id.tv_reading_sys_low_bp, "field 'tv_reading_sys_low_bp'", TextView.class);
    target.tv_reading_dia_low_bp = Utils.findRequiredViewAsType(source, R.id.tv_reading_dia_low_bp, "field 'tv_reading_dia_low_bp'", TextView.class);
    target.tv_calibrated_at = Utils.findRequiredViewAsType(source, R.id.tv_calibrated_at, "field 'tv_calibrated_at'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiVitalReportActivity target = this.target;
    // Guards against unbinding twice: the first call nulls target, so a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before its fields are cleared, so the binding holds no reference to
    // the activity afterwards.
    this.target = null;

    // Clearing every field releases the activity's references to the views, so the activity no
    // longer points at a view hierarchy that is being torn down.
    target.backButton = null;
    target.titleReport = null;
    target.buttonShare = null;
    target.layout_spo2 = null;
    target.layout_bp = null;
    target.layout_temp = null;
    target.tv_temp_progress = null;
    target.tv_temp_val = null;
    target.tvTempValueCelsius = null;
    target.tv_temp_date = null;
    target.tv_date = null;
    target.tv_spo2_val = null;
    target.tv_spo2_status = null;
    target.tv_sys_val = null;
    target.tv_dia_val = null;
    target.tv_bp_status = null;
    target.tv_disclaimer = null;
    target.tv_units = null;
    target.buttonHistory = null;
    target.textViewName = null;
    target.textViewUsername = null;
    target.genderChipMale = null;
    target.genderChipFemale = null;
    target.chipAge = null;
    target.chipHighBP = null;
    target.chipLowBP = null;
    target.chipNormalBP = null;
    target.textViewBPConditionDisclaimer = null;
    target.chipAppVersion = null;
    target.chipDeviceId = null;
    target.chipPhoneModel = null;
    target.textViewDeviceID = null;
    target.textViewAppVersion = null;
    target.textViewPhoneModel = null;
    target.rl_report = null;
    target.scrollViewMain = null;
    target.cardViewLowBP = null;
    target.cardViewHighBP = null;
    target.tv_reading_dia_high_bp = null;
    target.tv_reading_sys_high_bp = null;
    target.tv_reading_sys_low_bp = null;
    target.tv_reading_dia_low_bp = null;
    target.tv_calibrated_at = null;
  }
}
