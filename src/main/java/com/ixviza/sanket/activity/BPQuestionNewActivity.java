/*
 * Asks whether a blood-pressure reading was taken in the last 30 days, then gathers either
 * systolic and diastolic values or a known BP condition and starts BPNewActivity. The chip group
 * and the "do not remember" checkbox decide which input sections are shown. Picking a radio stores
 * its condition code in selectedBpCondition. Pressing set runs validateBpInput, which writes
 * zero-padded readings into the static DeviceFlags fields; openBpNewActivity then puts the
 * condition into the shared ScanSession and zeroes the readings if a condition was chosen.
 */
package com.ixviza.sanket.activity;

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

import androidx.appcompat.app.AppCompatActivity;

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

public class BPQuestionNewActivity extends AppCompatActivity {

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
     * Shared session singleton; openBpNewActivity writes the chosen condition into its lastError
     * field.
     */
    ScanSession sessionManager;
    /**
     * Null until a radio is checked, then "highbp", "lowbp" or "dontknowbp"; set to "" once valid
     * readings are entered. A non-empty value at navigation means a condition-only answer.
     */
    String selectedBpCondition;

    /**
     * Forwarded as-is to BPNewActivity in the bp_question bundle; as plain fields they start as
     * false.
     */
    boolean onMedication;
    boolean takesHerbalSupplement;
    boolean hasFeverSymptoms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bpquestion_new);
        ButterKnife.bind(this);
        sessionManager = ScanSession.getInstance();
        // The session is reset on entry, before any answer can be stored in it.
        sessionManager.reset();

        // Starting both readings at "0" gives the static flags a defined value on paths that skip
        // the number boxes.
        DeviceFlags.diastolic = "0";
        DeviceFlags.systolic = "0";

        // Each case saves its condition code and restyles the three buttons so only the checked
        // one has the button_round background and white text; the rest get white backgrounds and
        // black text. Unlisted ids leave everything as it was.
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
                // The next screen opens only when validation returns true.
                if (validateBpInput()){
                    openBpNewActivity();
                }
            }
        });

        // Yes shows the reading section and then either the number boxes or, with "do not
        // remember" ticked, the condition list. Any other id, No included, hides the reading
        // section and shows the condition list without touching the boxes' own visibility.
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

        // Swaps the number boxes and value label for the condition list when ticked, and back when
        // unticked, whatever chip is selected.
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
     * Treats the chip group's first child as Yes and second as No, reading them by position rather
     * than id. A false result leaves the user on this screen with an error shown.
     */
    private boolean validateBpInput() {
        if (((Chip) chipGroupBp.getChildAt(0)).isChecked()) {
            // Under Yes, "do not remember" replaces the readings with a required condition.
            if (checkboxDoNotRemember.isChecked()){
                if (TextUtils.isEmpty(selectedBpCondition)) {
                    Snackbar.make(btn_set, "Please select any underlying Blood Pressure condition", Snackbar.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }
            // Systolic and diastolic are both checked so both errors can appear in one press; a
            // passing field clears its error and updates DeviceFlags even when the other field
            // fails.
            boolean isValid = true;
            // Readings are zero-padded to three digits
            if (textInputSys.getText().toString().isEmpty()) {
                textLayoutSys.setError("Please enter systolic value of the latest reading");
                isValid = false;
            } else {
                textLayoutSys.setError(null);
                // The prefix depends on the untrimmed length: "7" is stored as "007", "85" as
                // "085", and "140" or longer goes in trimmed but otherwise unchanged.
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

            // An empty condition tells openBpNewActivity to keep these readings; any earlier radio
            // choice is discarded.
            if (isValid) {
                selectedBpCondition = "";
            }
            return isValid;
        }

        else if (!((Chip) chipGroupBp.getChildAt(1)).isChecked()) {
            // No chip is checked yet, so the yes/no question is still open.
            Snackbar.make(btn_set, "Please confirm if you have taken any BP readings in last 30 days or not", Snackbar.LENGTH_LONG).show();
            return false;
        }else {
            // No branch: a condition is required because it is the only answer.
            if (TextUtils.isEmpty(selectedBpCondition)) {
                Snackbar.make(btn_set, "Please select any underlying Blood Pressure condition", Snackbar.LENGTH_LONG).show();
                return false;
            }
            return true;
        }
    }

    private void openBpNewActivity() {

        // The condition code, or "" when readings were given, goes into the shared session for the
        // next screen.
        sessionManager.lastError = selectedBpCondition;
        // When a condition was chosen, readings typed earlier, such as 130 and 85 entered before
        // ticking "do not remember", are reset to "0".
        if (!TextUtils.isEmpty(selectedBpCondition)) {
            DeviceFlags.systolic = "0";
            DeviceFlags.diastolic = "0";
        }
        Intent intent = new Intent(BPQuestionNewActivity.this, BPNewActivity.class);
        // The three flags are wrapped in one bundle stored under the key bp_question.
        Bundle extras = new Bundle();
        extras.putBoolean("on_medication", onMedication);
        extras.putBoolean("take_herbal_suppliment", takesHerbalSupplement);
        extras.putBoolean("have_like_fever", hasFeverSymptoms);
        intent.putExtra("bp_question", extras);
        startActivity(intent);
        // finish closes this screen, so Back from BPNewActivity does not return to it.
        finish();
    }


}
