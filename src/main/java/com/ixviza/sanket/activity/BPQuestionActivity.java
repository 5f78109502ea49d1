/*
 * Asks whether the user took a blood-pressure reading in the last 30 days, then collects either
 * the systolic and diastolic values or a known BP condition before starting BpActivity. Listeners
 * on the yes/no chip group and the "do not remember" checkbox switch which sections are visible.
 * The radio group records the chosen condition in selectedBpCondition. On the set button,
 * validateBpInput checks the visible branch and writes zero-padded readings into the static
 * DeviceFlags fields. openBpActivity then copies the condition into the shared ScanSession and
 * zeroes the readings when a condition was chosen.
 */
package com.ixviza.sanket.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixviza.sanket.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.util.ScanSession;

import device.DeviceFlags;

public class BPQuestionActivity extends Activity {

    @BindView(R.id.tvBPCondition)
    TextView tvBPCondition;
    @BindView(R.id.rg_bp_conditions)
    RadioGroup rg_bp_conditions;
    @BindView(R.id.rg1_high_bp)
    MaterialRadioButton rg1_high_bp;
    @BindView(R.id.rg1_low_bp)
    MaterialRadioButton rg1_low_bp;
    @BindView(R.id.rg1_dont_know)
    MaterialRadioButton rg1_dont_know;
    @BindView(R.id.btn_set)
    MaterialButton btn_set;

    @BindView(R.id.textLayoutDia)
    TextInputLayout textLayoutDia;
    @BindView(R.id.textInputDia)
    TextInputEditText textInputDia;
    @BindView(R.id.textLayoutSys)
    TextInputLayout textLayoutSys;
    @BindView(R.id.textInputSys)
    TextInputEditText textInputSys;

    @BindView(R.id.chipGroupBp)
    ChipGroup chipGroupBp;
    @BindView(R.id.chipYes)
    Chip chipYes;
    @BindView(R.id.chipNo)
    Chip chipNo;

    @BindView(R.id.linearLayoutBpReading)
    LinearLayout linearLayoutBpReading;
    @BindView(R.id.linearLayoutBPCondition)
    LinearLayout linearLayoutBPCondition;
    @BindView(R.id.linearLayoutBPBoxes)
    LinearLayout linearLayoutBPBoxes;
    @BindView(R.id.checkboxDoNotRemember)
    CheckBox checkboxDoNotRemember;
    @BindView(R.id.tvBPValues)
    TextView tvBPValues;

    /**
     * Shared session singleton; openBpActivity writes the chosen condition into its lastError
     * field before the next screen starts.
     */
    ScanSession sessionManager;
    /**
     * Holds "highbp", "lowbp" or "dontknowbp" once a radio is checked, is null before that, and
     * becomes "" after valid readings; openBpActivity treats any non-empty value as a
     * condition-only answer.
     */
    String selectedBpCondition;

    /**
     * Passed unchanged to BpActivity in the bp_question bundle; as plain fields they start as
     * false.
     */
    boolean onMedication;
    boolean takesHerbalSupplement;
    boolean hasFeverSymptoms;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_bp_question);
        ButterKnife.bind(this);
        // The session is reset as soon as the screen opens, before any listener or button can
        // write lastError.
        sessionManager = ScanSession.getInstance();
        sessionManager.reset();

        // Readings start as "0" so a path that never touches the number boxes still leaves a
        // defined value in the static flags.
        DeviceFlags.diastolic = "0";
        DeviceFlags.systolic = "0";

        // Each case stores its condition code and restyles all three buttons: the checked one gets
        // the button_round background with white text, the other two get white backgrounds with
        // black text. Any other id changes nothing.
        rg_bp_conditions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rg1_high_bp:
                        selectedBpCondition = "highbp";
                        rg1_low_bp.setBackgroundResource(R.drawable.btn_round_white);
                        rg1_high_bp.setBackgroundResource(R.drawable.button_round);
                        rg1_dont_know.setBackgroundResource(R.drawable.btn_round_white);

                        rg1_low_bp.setTextColor(Color.parseColor("#000000"));
                        rg1_high_bp.setTextColor(Color.parseColor("#ffffff"));
                        rg1_dont_know.setTextColor(Color.parseColor("#000000"));
                        break;
                    case R.id.rg1_low_bp:
                        selectedBpCondition = "lowbp";
                        rg1_high_bp.setBackgroundResource(R.drawable.btn_round_white);
                        rg1_low_bp.setBackgroundResource(R.drawable.button_round);
                        rg1_dont_know.setBackgroundResource(R.drawable.btn_round_white);

                        rg1_high_bp.setTextColor(Color.parseColor("#000000"));
                        rg1_low_bp.setTextColor(Color.parseColor("#ffffff"));
                        rg1_dont_know.setTextColor(Color.parseColor("#000000"));
                        break;
                    case R.id.rg1_dont_know:
                        selectedBpCondition = "dontknowbp";
                        rg1_high_bp.setBackgroundResource(R.drawable.btn_round_white);
                        rg1_dont_know.setBackgroundResource(R.drawable.button_round);
                        rg1_low_bp.setBackgroundResource(R.drawable.btn_round_white);

                        rg1_high_bp.setTextColor(Color.parseColor("#000000"));
                        rg1_dont_know.setTextColor(Color.parseColor("#ffffff"));
                        rg1_low_bp.setTextColor(Color.parseColor("#000000"));
                        break;

                }
            }
        });

        btn_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation happens only after validation passes; on failure the field errors or
                // snackbar stay on screen.
                if (validateBpInput()){
                    openBpActivity();
                }
            }
        });

        // Yes shows the reading section, and within it either the number boxes or, when "do not
        // remember" is ticked, the condition list. Any other id, No included, hides the reading
        // section and shows the condition list, leaving the boxes' own visibility unchanged.
        chipGroupBp.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup chipGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.chipYes:
                        if (checkboxDoNotRemember.isChecked()){
                            linearLayoutBpReading.setVisibility(View.VISIBLE);
                            linearLayoutBPBoxes.setVisibility(View.GONE);
                            linearLayoutBPCondition.setVisibility(View.VISIBLE);
                            tvBPValues.setVisibility(View.GONE);
                        }else {
                            linearLayoutBpReading.setVisibility(View.VISIBLE);
                            linearLayoutBPBoxes.setVisibility(View.VISIBLE);
                            linearLayoutBPCondition.setVisibility(View.GONE);
                            tvBPValues.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        linearLayoutBpReading.setVisibility(View.GONE);
                        linearLayoutBPCondition.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Ticking hides the boxes and value label and shows the condition list; unticking reverses
        // that. It does not check which chip is selected.
        checkboxDoNotRemember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    linearLayoutBPBoxes.setVisibility(View.GONE);
                    linearLayoutBPCondition.setVisibility(View.VISIBLE);
                    tvBPValues.setVisibility(View.GONE);
                }else {
                    linearLayoutBPBoxes.setVisibility(View.VISIBLE);
                    linearLayoutBPCondition.setVisibility(View.GONE);
                    tvBPValues.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Picks the branch by the chip group's first and second children rather than by chip id, so
     * the first child is treated as Yes and the second as No. Returns true only when navigation
     * may continue.
     */
    private boolean validateBpInput() {
        if (((Chip) chipGroupBp.getChildAt(0)).isChecked()) {
            // Yes plus "do not remember" asks for a condition in place of readings.
            if (checkboxDoNotRemember.isChecked()){
                if (TextUtils.isEmpty(selectedBpCondition)) {
                    Snackbar.make(btn_set, "Please select any underlying Blood Pressure condition", Snackbar.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }
            // Both fields are checked before returning so both errors can show at once; a field
            // that passes has its error cleared and its value written to DeviceFlags even if the
            // other field fails.
            boolean isValid = true;
            // Readings are zero-padded to three digits
            if (textInputSys.getText().toString().isEmpty()) {
                textLayoutSys.setError("Please enter systolic value of the latest reading");
                isValid = false;
            } else {
                textLayoutSys.setError(null);
                // Padding is chosen by the untrimmed length: "5" becomes "005", "90" becomes
                // "090", and "120" or anything longer is stored as typed after trimming.
                if (textInputSys.getText().toString().length() == 1) {
                    DeviceFlags.systolic = "00" + textInputSys.getText().toString().trim();
                } else if (textInputSys.getText().toString().length() == 2) {
                    DeviceFlags.systolic = "0" + textInputSys.getText().toString().trim();
                } else {
                    DeviceFlags.systolic = textInputSys.getText().toString().trim();
                }
            }

            if (textInputDia.getText().toString().isEmpty()) {
                textLayoutDia.setError("Please enter diastolic value of the latest reading");
                isValid = false;
            } else {
                textLayoutDia.setError(null);
                if (textInputDia.getText().toString().length() == 1) {
                    DeviceFlags.diastolic = "00" + textInputDia.getText().toString().trim();
                } else if (textInputDia.getText().toString().length() == 2) {
                    DeviceFlags.diastolic = "0" + textInputDia.getText().toString().trim();
                } else {
                    DeviceFlags.diastolic = textInputDia.getText().toString().trim();
                }
            }

            // Clearing the condition makes openBpActivity keep the typed readings instead of
            // zeroing them; a condition picked earlier is dropped.
            if (isValid) {
                selectedBpCondition = "";
            }
            return isValid;
        }

        else if (!((Chip) chipGroupBp.getChildAt(1)).isChecked()) {
            // Neither chip is checked, so the yes/no question is still unanswered.
            Snackbar.make(btn_set, "Please confirm if you have taken any BP readings in last 30 days or not", Snackbar.LENGTH_LONG).show();
            return false;
        }else {
            // No branch: the condition is the only answer, so it must be set.
            if (TextUtils.isEmpty(selectedBpCondition)) {
                Snackbar.make(btn_set, "Please select any underlying Blood Pressure condition", Snackbar.LENGTH_LONG).show();
                return false;
            }
            return true;
        }
    }

    private void openBpActivity() {

        // Stores the condition code, or "" after readings were entered, in the shared session for
        // the next screen.
        sessionManager.lastError = selectedBpCondition;
        // A condition-only answer resets readings typed earlier back to "0", for example 120 and
        // 80 typed before ticking "do not remember".
        if (!TextUtils.isEmpty(selectedBpCondition)) {
            DeviceFlags.systolic = "0";
            DeviceFlags.diastolic = "0";
        }
        Intent intent = new Intent(BPQuestionActivity.this, BpActivity.class);
        // The three flags travel in a nested bundle under the key bp_question, not as top-level
        // extras.
        Bundle extras = new Bundle();
        extras.putBoolean("on_medication", onMedication);
        extras.putBoolean("take_herbal_suppliment", takesHerbalSupplement);
        extras.putBoolean("have_like_fever", hasFeverSymptoms);
        intent.putExtra("bp_question", extras);
        startActivity(intent);
        // finish removes this screen, so Back from BpActivity does not return here.
        finish();
    }


}
