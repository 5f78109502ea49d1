/*
 * Collects a blood pressure reading and passes it to UserListActivity: a systolic value, a
 * diastolic value, and the date and time it was taken. onAttach stores the host context,
 * onCreateView inflates the layout and runs initViews, and onResume empties the form. onResume
 * also resets selectedDate and selectedTime to the current moment, so a reading sent without
 * opening either picker is stamped with now. The date and time pickers only overwrite those two
 * strings and the button labels. Pressing Next validates both inputs, joins date and time into one
 * timestamp and starts UserListActivity with every value as a string extra.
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

public class MeasureBpFragment
        extends Fragment implements View.OnClickListener {

    /**
     * Kept as a field and rebuilt on every tap of the time button.
     */
    TimePickerDialog timePickerDialog;
    Button buttonDate, buttonTime, buttonNext;
    EditText systolicInput, diastolicInput;

    /**
     * Inflated layout that initViews searches, so it has to be assigned before initViews runs.
     */
    View rootView;
    /**
     * Set in onAttach and used for typefaces, dialogs, snackbars and starting the next activity;
     * onAttach runs before onCreateView, so initViews can rely on it.
     */
    Context hostContext;
    /**
     * Held as yyyy-MM-dd and joined with selectedTime when Next is pressed; initViews and onResume
     * fill it with today even while the button still reads Select Date.
     */
    String selectedDate;
    /**
     * Held as hours:minutes:seconds; the default comes from HH:mm:ss formatting, and the time
     * picker always writes 00 seconds.
     */
    String selectedTime;

    /**
     * Opens a date picker preset to today; the chosen day replaces both selectedDate and the date
     * button label.
     */
    private void showDatePickerDialog() {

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

                        // set for display
                        Date date = new Date(year-1900, monthOfYear, dayOfMonth);
                        // The Date constructor counts years from 1900 and months from zero, so
                        // subtracting 1900 and passing DatePicker's zero-based monthOfYear
                        // unchanged gives the picked day at local midnight, which formats back to
                        // yyyy-MM-dd.
                        String dateString = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        selectedDate = dateString;
                        buttonDate.setText(dateString);

                    }
                }, mYear, mMonth, mDay);

        // remove future dates
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Checks systolic and then diastolic, stopping at the first problem: it shows a snackbar on
     * that field, moves focus to it and returns false. A field fails when it is empty or parses to
     * zero, so 0 or 000 is rejected while 120 passes; true comes back only when both fields pass.
     */
    private boolean validateInputs() {
        if (systolicInput.getText().toString().isEmpty()) {
            showSnackbar(systolicInput, hostContext,
                    "Please enter  systolic value");
            systolicInput.requestFocus();
            return false;
        }
        // Reached only for non-empty text, so parseInt never receives an empty string here.
        if (Integer.parseInt(systolicInput.getText().toString()) == 0) {
            showSnackbar(systolicInput, hostContext,
                    "Please enter systolic value");
            systolicInput.requestFocus();
            return false;
        }
        if (diastolicInput.getText().toString().isEmpty()) {
            showSnackbar(diastolicInput, hostContext,
                    "Please enter diastolic value");
            diastolicInput.requestFocus();
            return false;
        }
        if (Integer.parseInt(diastolicInput.getText().toString()) == 0) {
            showSnackbar(diastolicInput, hostContext,
                    "Please enter diastolic value");
            diastolicInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Looks up each widget from rootView, gives it the app typeface from AppUtils, routes the
     * three buttons to onClick and seeds selectedDate and selectedTime with the current date and
     * time.
     */
    private void initViews() {

        buttonDate = rootView.findViewById(R.id.button_date);
        buttonDate.setTypeface(AppUtils.getTypeface(hostContext));

        buttonTime = rootView.findViewById(R.id.button_time);
        buttonTime.setTypeface(AppUtils.getTypeface(hostContext));


        buttonNext = rootView.findViewById(R.id.button_next);
        buttonNext.setTypeface(AppUtils.getTypeface(hostContext));

        systolicInput = rootView.findViewById(R.id.editText_systolic);
        systolicInput.setTypeface(AppUtils.getTypeface(hostContext));

        diastolicInput = rootView.findViewById(R.id.editText_Diastolic);
        diastolicInput.setTypeface(AppUtils.getTypeface(hostContext));


        TextView textView4 = rootView.findViewById(R.id.textView4);
        textView4.setTypeface(AppUtils.getTypeface(hostContext));

        TextView textView3 = rootView.findViewById(R.id.textView3);
        textView3.setTypeface(AppUtils.getTypeface(hostContext));


        buttonDate.setOnClickListener(this);
        buttonTime.setOnClickListener(this);
        buttonNext.setOnClickListener(this);

        Calendar c = Calendar.getInstance();

        //Current date
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        selectedDate = currentDate;

        //Current time
        Calendar c2 = Calendar.getInstance();
        String currentTime = new SimpleDateFormat("HH:mm:ss").format(c2.getTime());
        selectedTime = currentTime;


    }

    /**
     * Shows a short snackbar anchored to the given view, with its background set to the
     * spalshLogoColor resource; because it is static, the caller passes the context in.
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
     * Dispatches on the clicked view's id: the date and time buttons open pickers and the next
     * button submits the reading.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.button_date) {
            showDatePickerDialog();
        } else if (id == R.id.button_time) {

            // Get Current Time
            final Calendar calMin = Calendar.getInstance();
            int mHour = calMin.get(Calendar.HOUR_OF_DAY);
            int mMinute = calMin.get(Calendar.MINUTE);

            // The last argument true puts the picker in 24-hour mode, preset to the current hour
            // and minute.
            timePickerDialog = new TimePickerDialog(hostContext, new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hours, int minutes) {
                    String am_pm = "";
                    String set_time = "";
                    // The stored time pads the minute to two digits but not the hour, e.g. hour 9
                    // minute 5 gives 9:05:00 and hour 14 minute 30 gives 14:30:00.
                    if (minutes>=10){
                        set_time = hours + ":" + minutes + ":"+"00";
                    }else{
                        set_time = hours + ":" + "0"+minutes + ":"+"00";
                    }

                    selectedTime=set_time;

                    // The button shows a 12-hour label: hours 1 to 11 are AM, 12 stays 12 PM, 13
                    // to 23 lose 12 and become PM, and 0 stays 0 AM, so 14:05 is shown as 2:05 PM
                    // while selectedTime keeps 14:05:00.
                    double localTime = hours;

                    if (localTime >= 1 && localTime <=11.59){
                        am_pm="AM";
                    }else if (localTime == 12){
                        am_pm = "PM";
                    }else if (localTime>12){
                        hours = hours-12;
                        am_pm = "PM";
                    }else if (localTime == 0){
                        hours = 0;
                        am_pm = "AM";
                    }else {
                        hours = 0;
                        am_pm = null;
                    }

                    // The minute is padded again for the label only, with two spaces before the AM
                    // or PM suffix.
                    if(minutes<10){
                        buttonTime.setText( hours + ":" +"0"+ minutes+"  "+am_pm) ;
                    }else {
                        buttonTime.setText( hours + ":" + minutes+"  "+am_pm) ;
                    }

                }
            }, mHour, mMinute, true);
            timePickerDialog.setTitle("Select Time");
            timePickerDialog.show();
        }else if (id == R.id.button_next){

            //hiding keypad
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            if (validateInputs()) {

                //Date and Time to timestamp conversion
                String time = selectedDate+" "+selectedTime;
                // Reads the joined text, such as today's date followed by 14:30:00, in the
                // device's default time zone and converts it to epoch milliseconds.
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    date = formatter.parse(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Stays 0 when parsing fails, and that 0 is what AppUtils.toTimestamp then
                // receives.
                long timeStamp = 0;
                if (date != null) {
                    timeStamp = date.getTime();
                }
                // Every value travels as a string; the typed text is sent as entered, not the
                // parsed numbers.
                Bundle bundle = new Bundle();
                bundle.putString("systolic", systolicInput.getText().toString());
                bundle.putString("diastolic", diastolicInput.getText().toString());
                bundle.putString("date", selectedDate);
                bundle.putString("time", selectedTime);
                bundle.putString("timestamp", AppUtils.toTimestamp(timeStamp));

                Intent intent = new Intent(hostContext, UserListActivity.class);
                intent.putExtra("class", "MeasureBPFragment");
                intent.putExtras(bundle);
                hostContext.startActivity(intent);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.tab_fragment_measure_bp, container, false);
        // initViews needs rootView, so it runs only after inflation.
        initViews();
        return rootView;
    }


    /**
     * Runs each time the screen comes back to the foreground, including after UserListActivity
     * closes. It empties both inputs, restores the button labels and resets the date and time to
     * now, so nothing from an earlier reading carries over.
     */
    @Override
    public void onResume() {
        super.onResume();

        systolicInput.setText("");
        diastolicInput.setText("");
        buttonDate.setText("Select Date");
        buttonTime.setText("Select Time");
        systolicInput.requestFocus();

        //Current date
        Calendar c = Calendar.getInstance();
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        selectedDate=currentDate;

        //Current time
        Calendar c2 = Calendar.getInstance();
        String currentTime = new SimpleDateFormat("HH:mm:ss").format(c2.getTime());
        selectedTime=currentTime;

    }
}
