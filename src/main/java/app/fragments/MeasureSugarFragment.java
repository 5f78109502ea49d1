/*
 * Collects one blood sugar reading, its type and the moment it was taken, then hands them to the
 * user list screen. initViews wires the buttons and spinner and sets date and time to now.
 * onResume clears the form and again defaults date and time to the current moment, so a reading
 * sent without using the pickers is stamped with the time the screen was shown. The date and time
 * pickers overwrite the date and time fields. Next checks the level, builds a millisecond
 * timestamp from date plus time and starts UserListActivity with the values as extras.
 */
package app.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.UserListActivity;
import com.google.android.material.snackbar.Snackbar;

import app.util.AppUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The fragment is its own click listener for all three buttons and its own spinner selection
 * listener, so both callbacks switch on the source.
 */
public class MeasureSugarFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    View rootView;
    Context context;

    EditText sugarEditText;
    Button timeButton, dateButton, nextButton;

    Spinner sugarSpinner;
    List<String> sugarTypeOptions;

    /**
     * Holds the spinner text exactly as shown, for example "Fasting", and is sent on unchanged.
     */
    String sugarType;
    /**
     * Kept as "yyyy-MM-dd" and a 24-hour time string. They are joined and parsed when Next is
     * pressed.
     */
    String time, date;


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Stores the label of the selected row, not its index.
        sugarType = adapterView.getItemAtPosition(i).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.tab_fragment_measure_sugar, container, false);

        initViews();
        return rootView;

    }

    /**
     * Expects rootView to be inflated already, since it is called from onCreateView right after
     * inflation.
     */
    private void initViews() {

        //    set the app typeface on the views
        dateButton = rootView.findViewById(R.id.button_sugar_date);
        // The same typeface is applied to every button and text view in the form.
        dateButton.setTypeface(AppUtils.getTypeface(context));

        timeButton = rootView.findViewById(R.id.button_sugar_time);
        timeButton.setTypeface(AppUtils.getTypeface(context));

        nextButton = rootView.findViewById(R.id.button_sugar_next);
        nextButton.setTypeface(AppUtils.getTypeface(context));

        sugarEditText = rootView.findViewById(R.id.editText_sugar);
        sugarEditText.setTypeface(AppUtils.getTypeface(context));


        TextView unitTextView = rootView.findViewById(R.id.textView_unit_sugar);
        unitTextView.setTypeface(AppUtils.getTypeface(context));


        dateButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        sugarSpinner = rootView.findViewById(R.id.spinner_sugar);
        // Registered before the adapter is set, so selections made by the adapter and by
        // setSelection also reach onItemSelected.
        sugarSpinner.setOnItemSelectedListener(this);

        // Spinner Drop down elements
        sugarTypeOptions = new ArrayList<String>();
        // The two options; onResume relies on the text "Fasting" to find its default position.
        sugarTypeOptions.add("Fasting");
        sugarTypeOptions.add("After meal(2 hour)");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, sugarTypeOptions);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        sugarSpinner.setAdapter(dataAdapter);

        //get current Date and Time
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // The default date is today in the device's default time zone.
        date = df.format(c.getTime());


        Calendar c1 = Calendar.getInstance();
        SimpleDateFormat df1 = new SimpleDateFormat("HH:mm:ss");
        // The default time is now, with seconds, in 24-hour form, matching the parse pattern used
        // on Next.
        time = df1.format(c1.getTime());


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.button_sugar_date:

                // Get Current Date
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                // The dialog opens on today.
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // store and show the picked date
                        Date mydate = new Date(year - 1900, monthOfYear, dayOfMonth);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        date = sdf.format(mydate);
                        // The button label shows the same yyyy-MM-dd string that is stored.
                        dateButton.setText(date);
                    }
                }, mYear, mMonth, mDay);
                //            not allow set to future date
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

                // Picked dates cannot be later than today.
                datePickerDialog.show();
                break;

            case R.id.button_sugar_time: {
                // Get Current Time
                final Calendar c1 = Calendar.getInstance();
                int mHour = c1.get(Calendar.HOUR_OF_DAY);
                // The dialog opens on the current hour and minute in 24-hour mode (last
                // constructor argument).
                int mMinute = c1.get(Calendar.MINUTE);

                // Launch Time Picker Dialog

                TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        //check if "mm" minutes field is in two digits
                        if (minute >= 10) {
                            // The stored value stays 24-hour with seconds fixed at 00. The hour is
                            // not padded: 9:05 is stored as "9:05:00", 15:07 as "15:07:00".
                            time = hourOfDay + ":" + minute + ":00";
                        } else {
                            time = hourOfDay + ":0" + minute + ":00";
                        }

                        String format;
                        // Converts only the displayed label to 12-hour form. Hour 15 becomes "3:07
                        // PM" and hour 12 stays "12  PM". Hour 0 stays 0 with "AM", so midnight
                        // shows as "0:05  AM".
                        if (hourOfDay == 0) {
                            format = "AM";
                        } else if (hourOfDay == 12) {
                            format = "PM";
                        } else if (hourOfDay > 12) {
                            hourOfDay -= 12;
                            format = "PM";
                        } else if (hourOfDay < 0) {
                            hourOfDay = 0;
                            format = null;
                        } else {
                            format = "AM";
                        }

                        //check if "mm" minutes field is in two digits
                        if (minute < 10) {
                            // Pads the minute for display so 3 shows as "03".
                            timeButton.setText(hourOfDay + ":0" + minute + "  " + format);
                        } else {
                            timeButton.setText(hourOfDay + ":" + minute + "  " + format);
                        }
                    }
                }, mHour, mMinute, true);
                timePickerDialog.setTitle("Select Time");

                timePickerDialog.show();
                break;
            }

            case R.id.button_sugar_next:

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before validating, so the snackbar is not covered by it.
                imm.hideSoftInputFromWindow(nextButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                //                validate the input before sending the measurement on
                if (validateInput()) {

                    // For example "2-digit-year-free" values like date "yyyy-MM-dd" plus time
                    // "14:30:00" are joined with one space to match the parse pattern below.
                    String dateTime = date + " " + time;

                    //Format of the date defined in the input String
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    Date parsedDate = null;
                    try {
                        parsedDate = df.parse(dateTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Stays 0 when parsing fails, and that 0 is what gets formatted and sent.
                    long epoch = 0;

                    if (parsedDate != null) {
                        epoch = parsedDate.getTime();
                    }

                    //send sugar measurement data to UserListActivity
                    Bundle bundle = new Bundle();
                    // The level is sent as the raw text the user typed, not as a parsed number.
                    bundle.putString("sugarLevel", sugarEditText.getText().toString());
                    bundle.putString("sugarType", sugarType);
                    bundle.putString("date", date);
                    bundle.putString("time", time);
                    bundle.putString("timestamp", AppUtils.formatTimestamp(epoch));

                    Intent intent = new Intent(context, UserListActivity.class);
                    // Tells UserListActivity which screen the extras came from.
                    intent.putExtra("class", "MeasureSugarFragment");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
                break;
        }
    }

    private boolean validateInput() {
        // An empty field is rejected first, so the parse below never sees an empty string.
        if (sugarEditText.getText().toString().isEmpty()) {
            showSnackbar(sugarEditText, context, "Please enter sugar level");
            sugarEditText.requestFocus();
            return false;
        } else if (Double.parseDouble(sugarEditText.getText().toString()) == 0) {
            showSnackbar(sugarEditText, context, "Please enter sugar level");
            sugarEditText.requestFocus();
            return false;
        }


        return true;
    }

    /**
     * Static so other code can reuse it. It recolours the snackbar's background view before
     * showing it.
     */
    public static void showSnackbar(View v, final Context context, String message) {

        Snackbar snackbar = Snackbar.make(v, message, Snackbar.LENGTH_SHORT);

        View view = snackbar.getView();
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.spalshLogoColor));

        snackbar.show();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen clears the level and restores the button prompts and the
        // Fasting default.
        sugarEditText.setText("");
        dateButton.setText("Select Date");
        timeButton.setText("Select Time");

        //    to set default selection in spinner fasting
        sugarSpinner.setSelection(sugarTypeOptions.indexOf("Fasting"));

        //get current Date and Time
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Resets date and time to now, so values picked on an earlier visit are not reused.
        date = df.format(c.getTime());


        Calendar c1 = Calendar.getInstance();
        SimpleDateFormat df1 = new SimpleDateFormat("HH:mm:ss");
        time = df1.format(c1.getTime());
    }
}
