/*
 * Collects a cholesterol reading and passes it to UserListActivity: the low and high density
 * lipoprotein levels, the triglyceride level, and the date and time. onAttach keeps the context,
 * and onCreateView inflates the layout and runs initViews. onResume clears the three inputs and
 * resets selectedDate and selectedTime to now. The pickers inside onClick only replace those
 * strings and the button labels. Next validates the three fields in order, turns date and time
 * into epoch milliseconds and sends the inputs as string extras tagged MeasureCholesterolFragment.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.UserListActivity;
import com.google.android.material.snackbar.Snackbar;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A single onClick serves the three buttons and the unit label.
 */
public class MeasureCholesterolFragment
        extends Fragment
        implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    Button buttonDate, buttonTime, buttonNext;
    EditText ldlInput, hdlInput, triglycerideInput;
    TextView cholesterolUnitText;

    View rootView;
    Context hostContext;
    /**
     * The date is yyyy-MM-dd and the time is hours:minutes:seconds; both default to now in
     * initViews and onResume and are joined when Next is pressed.
     */
    String selectedDate, selectedTime;

    /**
     * Checks LDL, then HDL, then triglycerides, stopping at the first field that is empty or zero:
     * it shows a snackbar on that field, focuses it and returns false. For example, LDL 100 with
     * HDL 0 and an empty triglyceride field stops at HDL, and triglycerides are not examined until
     * HDL is filled in.
     */
    private boolean validateInputs() {
        if (ldlInput.getText().toString().isEmpty()) {
            showSnackbar(ldlInput, hostContext,
                    "Please enter Low density lipoprotein level");
            ldlInput.requestFocus();
            return false;
        }
        // Runs only after the emptiness check, so parseInt never sees an empty string here; 0 and
        // 00 both count as missing.
        if (Integer.parseInt(ldlInput.getText().toString()) == 0) {
            showSnackbar(ldlInput, hostContext,
                    "Please enter Low density lipoprotein level");
            ldlInput.requestFocus();
            return false;
        }

        if (hdlInput.getText().toString().isEmpty()) {
            showSnackbar(hdlInput, hostContext,
                    "Please enter High density lipoprotein level");
            hdlInput.requestFocus();
            return false;
        }
        if (Integer.parseInt(hdlInput.getText().toString()) == 0) {
            showSnackbar(hdlInput, hostContext,
                    "Please enter High density lipoprotein level");
            hdlInput.requestFocus();
            return false;
        }

        if (triglycerideInput.getText().toString().isEmpty()) {
            showSnackbar(triglycerideInput, hostContext,
                    "Please enter triglycerides level");
            triglycerideInput.requestFocus();
            return false;
        }
        if (Integer.parseInt(triglycerideInput.getText().toString()) == 0) {
            showSnackbar(triglycerideInput, hostContext,
                    "Please enter triglycerides level");
            triglycerideInput.requestFocus();
            return false;
        }


        return true;
    }

    /**
     * Finds each view, applies the app typeface, gives LDL the first focus, routes clicks to
     * onClick and seeds the date and time with the current moment.
     */
    private void initViews() {
        buttonDate = rootView.findViewById(R.id.button_date_ch);
        buttonDate.setTypeface(AppUtils.getTypeface(hostContext));

        buttonTime = rootView.findViewById(R.id.button_time_ch);
        buttonTime.setTypeface(AppUtils.getTypeface(hostContext));

        buttonNext = rootView.findViewById(R.id.button_next_ch);
        buttonNext.setTypeface(AppUtils.getTypeface(hostContext));

        ldlInput = rootView.findViewById(R.id.editText_ldl);
        ldlInput.setTypeface(AppUtils.getTypeface(hostContext));

        hdlInput = rootView.findViewById(R.id.editText_hdl);
        hdlInput.setTypeface(AppUtils.getTypeface(hostContext));

        triglycerideInput = rootView.findViewById(R.id.editText_tri);
        triglycerideInput.setTypeface(AppUtils.getTypeface(hostContext));

        cholesterolUnitText = rootView.findViewById(R.id.textView_unit_cholesterol);
        cholesterolUnitText.setTypeface(AppUtils.getTypeface(hostContext));

        cholesterolUnitText = rootView.findViewById(R.id.textView_unit_cholesterol);
        cholesterolUnitText.setTypeface(AppUtils.getTypeface(hostContext));

        TextView t7 = rootView.findViewById(R.id.textView7);
        t7.setTypeface(AppUtils.getTypeface(hostContext));

        TextView t5 = rootView.findViewById(R.id.textView5);
        t5.setTypeface(AppUtils.getTypeface(hostContext));

        ldlInput.requestFocus();

        buttonDate.setOnClickListener(this);
        buttonTime.setOnClickListener(this);
        buttonNext.setOnClickListener(this);
        cholesterolUnitText.setOnClickListener(this);

        //Current date
        Calendar c = Calendar.getInstance();
        // On Android, standard output goes to the system log, so this line records the time each
        // view setup happens.
        System.out.println("Current time => " + c.getTime());

        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        selectedDate = currentDate;

        //Current time
        Calendar c2 = Calendar.getInstance();
        String currentTime = new SimpleDateFormat("HH:mm:ss").format(c2.getTime());
        selectedTime = currentTime;

    }

    /**
     * Shows a short snackbar anchored to the given view with the spalshLogoColor background;
     * validateInputs uses it for every message.
     */
    public static void showSnackbar(View view, Context context, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(
                context,
                R.color.spalshLogoColor));
        snackbar.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
    }

    /**
     * Routes by view id to the date picker, the time picker or submission; any other id matches no
     * branch.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.button_date_ch) {
            // Get Current Date
            final Calendar calendar = Calendar.getInstance();
            int mYear = calendar.get(Calendar.YEAR);
            int mMonth = calendar.get(Calendar.MONTH);
            int mDay = calendar.get(Calendar.DAY_OF_MONTH);

            // date picker dialog
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    hostContext,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            // Date counts years from 1900 and months from zero, which matches the
                            // picker's zero-based monthOfYear, so the chosen day at midnight
                            // formats back to yyyy-MM-dd.
                            Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
                            String dateString = new SimpleDateFormat("yyyy-MM-dd").format(date);
                            selectedDate = dateString;
                            buttonDate.setText(dateString);
                        }
                    }, mYear, mMonth, mDay);

            // remove future dates
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();
        } else if (id == R.id.button_time_ch) {

            // Get Current Time
            final Calendar calMin = Calendar.getInstance();
            int mHour = calMin.get(Calendar.HOUR_OF_DAY);
            int mMinute = calMin.get(Calendar.MINUTE);

            // The picker runs in 24-hour mode, preset to the current hour and minute.
            TimePickerDialog timePickerDialog = new TimePickerDialog(hostContext, new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hours, int minutes) {
                    String am_pm = "";
                    String set_time = "";

                    // The stored time pads only the minute: hour 7 minute 3 gives 7:03:00, and
                    // hour 18 minute 45 gives 18:45:00.
                    if (minutes >= 10) {
                        set_time = hours + ":" + minutes + ":" + "00";
                    } else {
                        set_time = hours + ":" + "0" + minutes + ":" + "00";
                    }
                    selectedTime = set_time;

                    // The label uses a 12-hour clock: hours 1 to 11 are AM, 12 is PM, 13 to 23
                    // drop 12 and become PM, and 0 stays 0 AM. So 18:45 shows as 6:45 PM while
                    // selectedTime keeps 18:45:00.
                    double localTime = hours;

                    if (localTime >= 1 && localTime <= 11.59) {
                        am_pm = "AM";
                    } else if (localTime == 12) {
                        am_pm = "PM";
                    } else if (localTime > 12) {
                        hours = hours - 12;
                        am_pm = "PM";
                    } else if (localTime == 0) {
                        hours = 0;
                        am_pm = "AM";
                    } else {
                        hours = 0;
                        am_pm = null;
                    }

                    // The minute is padded again, for the label only.
                    if (minutes < 10) {
                        buttonTime.setText(hours + ":" + "0" + minutes + "  " + am_pm);
                    } else {
                        buttonTime.setText(hours + ":" + minutes + "  " + am_pm);
                    }
                }
            }, mHour, mMinute, true);
            timePickerDialog.setTitle("Select Time");
            timePickerDialog.show();
        } else if (id == R.id.button_next_ch) {

            // Hides the soft keyboard of the focused view before the inputs are checked.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            if (validateInputs()) {

                //Date and Time to timestamp conversion
                String time = selectedDate + " " + selectedTime;
                // Reads the joined text in the default time zone; today's date with 18:45:00
                // becomes that moment in epoch milliseconds, which AppUtils.toTimestamp then
                // formats.
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    date = formatter.parse(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long timeStamp = date.getTime();

                // Sends the typed text of each level rather than the parsed integers, together
                // with the date, the time and the converted timestamp.
                Bundle bundle = new Bundle();
                bundle.putString("ldl", ldlInput.getText().toString());
                bundle.putString("hdl", hdlInput.getText().toString());
                bundle.putString("tri", triglycerideInput.getText().toString());
                bundle.putString("date", selectedDate);
                bundle.putString("time", selectedTime);
                bundle.putString("timestamp", AppUtils.toTimestamp(timeStamp));

                Intent intent = new Intent(hostContext, UserListActivity.class);
                intent.putExtra("class", "MeasureCholesterolFragment");
                intent.putExtras(bundle);
                hostContext.startActivity(intent);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so that the fragment manager adds the view itself; initViews runs
        // afterwards because it needs rootView.
        rootView = inflater.inflate(R.layout.tab_fragment_measure_cholesterol, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
        Object obj = adapter.getItemAtPosition(position);
        String objString = obj.toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapter) {
    }

    /**
     * Runs on every return to the foreground. It blanks the three inputs, restores the button
     * labels and resets the date and time to now, so the next submission does not reuse an earlier
     * pick.
     */
    @Override
    public void onResume() {
        super.onResume();

        buttonDate.setText("Select Date");
        buttonTime.setText("Select Time");
        ldlInput.setText("");
        hdlInput.setText("");
        triglycerideInput.setText("");
        ldlInput.requestFocus();

        //Current date
        Calendar c = Calendar.getInstance();
        // Logs the current time on each resume.
        System.out.println("Current time => " + c.getTime());
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        selectedDate = currentDate;
        //Current time
        Calendar c2 = Calendar.getInstance();
        String currentTime = new SimpleDateFormat("HH:mm:ss").format(c2.getTime());
        selectedTime = currentTime;
    }

}
