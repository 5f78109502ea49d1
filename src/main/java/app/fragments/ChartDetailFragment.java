/*
 * Draws a line chart of one kind of stored health reading for one profile over a chosen period,
 * and shows a text line with that period's rounded averages. newInstance packs the period number,
 * profile id and chart type into the arguments. onAttach keeps the Context, and onCreateView reads
 * the arguments and builds the database helper and Gson. onActivityCreated styles the chart and
 * calls populateChart, which calls loadEntries and then buildLabels. loadEntries filters the
 * records, builds the chart points and writes the static average strings, which onActivityCreated
 * then turns into the title text.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.JsonApiRequestWithListData;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.google.gson.Gson;

import app.database.HealthDatabase;
import app.util.AppUtils;
import app.util.VitalAnalyzer;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * One instance shows one chart type ("ECG", "FITNESS", "sugar", "bp" or "cholesterol") for one
 * period. The instance fields carry data between loadEntries, buildLabels and populateChart. The
 * public static average strings carry the computed averages from loadEntries to the title text in
 * onActivityCreated.
 */
public class ChartDetailFragment extends BaseFragment {
    private View rootView;
    /**
     * These fields are static. newInstance and onCreateView set them and every instance shares
     * them, so all instances use the values from the most recent call. The arguments bundle also
     * keeps them per instance, with the section number.
     */
    private static String profileId, chartType;
    /**
     * Points of the main series, meaning heart rate, SDNN, sugar, systolic or triglycerides by
     * chart type. populateChart assigns it before it calls buildLabels, which reads its size to
     * decide how many x labels to make.
     */
    ArrayList<Entry> entries;
    /**
     * Second series for "bp" only. It stays null for other chart types, and populateChart uses
     * that null to decide whether to add a green diastolic line.
     */
    ArrayList<Entry> diastolicEntries;
    /**
     * HDL series for "cholesterol". When it is non-null, populateChart adds both this series and
     * ldlEntries, so loadEntries sets the two together.
     */
    ArrayList<Entry> hdlEntries;
    ArrayList<Entry> ldlEntries;
    /**
     * Period selector copied from the section number argument: 0 is today, 1 the last seven days,
     * 2 the current month and 3 the current year. Any other value matches no branch in
     * loadEntries, so the chart gets no points.
     */
    int period;
    private LineChart chart;
    /**
     * Holds the most recently parsed reading only. Each loop iteration in loadEntries overwrites
     * it with the Gson result for the current record.
     */
    private JsonApiRequestWithListData jsonData;
    /**
     * Bundle key for the period number. newInstance writes it and onCreateView reads it back into
     * period.
     */
    private static String ARG_SECTION_NUMBER = "section_number";
    private HealthDatabaseModel model;
    private HealthDatabase dbHelper;
    /**
     * Records for the current profile and type. loadEntries and buildLabels each reload this list
     * from the database before they loop over it.
     */
    private List<HealthDatabaseModel> records;
    /**
     * Full timestamp pattern used to parse record times and to normalise "now". The Z is quoted,
     * so SimpleDateFormat treats it as literal text and reads the time in the device's default
     * time zone, not as UTC. A timestamp that does not fit this pattern raises ParseException
     * inside loadEntries.
     */
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    /**
     * Set in onInitViews from the inflated layout. onActivityCreated writes the chart-type title
     * into the first view and the average text into the second.
     */
    private TextView titleView, titleValueView;
    /**
     * Each average holds a rounded whole number as text, or "" when the period had no matching
     * readings. Each one is written only by the loadEntries branch for its own chart type, and
     * onActivityCreated reads them to build the title line.
     */
    public static String avgHeartRate = "";
    public static String avgSystolic = "";
    public static String avgDiastolic = "";
    public static String avgSdnn = "";
    public static String avgSugar = "";
    public static String avgHdl = "";
    public static String avgLdl = "";
    public static String avgTriglycerides = "";
    Gson gson;
    private HashMap<String, List<HealthDatabaseModel>> cache;
    private Context context;
    /**
     * Builds a fragment whose arguments carry the period under ARG_SECTION_NUMBER and the profile
     * and chart type under "profile_id" and "chart_type". onCreateView reads the same keys, so
     * those key strings must match exactly.
     */
    public static ChartDetailFragment newInstance(int sectionNumber, String profId, String chT) {
        ChartDetailFragment fragment = new ChartDetailFragment();
        profileId = profId;
        chartType = chT;
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putString("profile_id", profId);
        args.putString("chart_type", chT);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Applies the look shared by every series: white, unfilled circles, one-pixel lines, hidden
     * point values and an area fill under the line. The caller sets the line colour separately,
     * before or after this call, because this method does not change it.
     */
    private void styleDataSet(LineDataSet dataSet) {

        dataSet.setFillAlpha(110);
        dataSet.setCircleColor(Color.WHITE);
        dataSet.setLineWidth(1f);
        dataSet.setCircleRadius(3f);
        dataSet.setDrawCircleHole(false);
        dataSet.setValueTextSize(9f);
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setDrawValues(false);
        dataSet.setLineWidth(1f);
        dataSet.setDrawFilled(true);

        // On API 18 and later the fill uses a drawable resource loaded through the Context that
        // onAttach stored. Older devices get a plain black fill colour.
        if (Utils.getSDKInt() >= 18)
            dataSet.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.me_chart_background));
        else
            dataSet.setFillColor(Color.BLACK);
    }

    /**
     * Sets the chart's fixed styling once, before any data is set. Touch drag, scale and pinch
     * zoom are on, the left axis is white, and the right axis, grid background, borders and legend
     * are off. populateChart later turns the legend back on for the types that need one.
     */
    private void configureChart(LineChart chart) {

        chart.setDrawGridBackground(false);
        // An empty string stops the chart from drawing its default description text in the corner.
        chart.setDescription("");
        // enable touch gestures
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);
        LimitLine ll = new LimitLine(10f, "Index 10");
        ll.setLineWidth(4);
        ll.enableDashedLine(10, 10, 0);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll.setTextSize(10f);
        ll.disableDashedLine();

        // White x-axis text placed below the plot. Because buildLabels supplies only blank labels,
        // the axis shows no label text.
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // The left axis is the only value axis. Its limit lines are cleared and the zero line is
        // hidden, so only the data lines show against it.
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.disableGridDashedLine();
        leftAxis.setDrawZeroLine(false);
        leftAxis.setTextColor(Color.WHITE);

        leftAxis.setDrawLimitLinesBehindData(true);

        // The right axis is disabled so that its value scale is not drawn.
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        chart.setDrawGridBackground(false);
        chart.setBorderColor(Color.TRANSPARENT);
        chart.setDrawBorders(false);

        // Legend starts hidden. Only the chart types handled in populateChart get a custom legend.
        Legend legend = chart.getLegend();
        legend.setEnabled(false);

    }

    /**
     * Builds the chart data for one chart type. loadEntries fills entries and, for "bp" or
     * "cholesterol", the extra series. buildLabels makes one blank x label per point.
     * populateChart then adds one to three styled LineDataSets, sets a custom legend matching
     * their colours, and hands everything to the chart with an animation.
     */
    private void populateChart(LineChart chart, String chartType) {
        // entries must be assigned before buildLabels runs, because buildLabels stops adding
        // labels once the label count equals entries.size().
        entries = loadEntries(chartType);
        ArrayList<String> vals = buildLabels(chartType);

        // With no points in the period, the left axis is hidden so no empty value scale is drawn.
        // Otherwise it is shown again.
        if(entries.size() == 0) {

            YAxis left = chart.getAxisLeft();
            left.setEnabled(false);

        }
        else {
            YAxis left = chart.getAxisLeft();
            left.setEnabled(true);
        }

        // For single-series types the legend gets one white circle and one label, matching the
        // white colour given to the main data set below.
        if(chartType.equals("sugar")) {
            Legend legend = chart.getLegend();
            legend.setEnabled(true);
            int[] colors = new int[]{Color.WHITE};
            String[] labels = new String[]{"Sugar Value"};

            legend.setFormSize(10f);
            legend.setForm(Legend.LegendForm.CIRCLE);
            legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
            legend.setCustom(colors, labels);
        }
        else if(chartType.equals("ECG")) {
            Legend legend = chart.getLegend();
            legend.setEnabled(true);
            int[] colors = new int[]{Color.WHITE};
            String[] labels = new String[]{"HR"};

            legend.setFormSize(10f);
            legend.setForm(Legend.LegendForm.CIRCLE);
            legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
            legend.setCustom(colors, labels);
        }
        else if(chartType.equals("FITNESS")) {
            Legend legend = chart.getLegend();
            legend.setEnabled(true);
            int[] colors = new int[]{Color.WHITE};
            String[] labels = new String[]{"SDNN"};

            legend.setFormSize(10f);
            legend.setForm(Legend.LegendForm.CIRCLE);
            legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
            legend.setCustom(colors, labels);
        }

        // The main series is always white. Its label text is not shown because every legend is set
        // with setCustom.
        LineDataSet dataSet = new LineDataSet(entries, "DataSet 1");
        styleDataSet(dataSet);
        dataSet.setColor(Color.WHITE);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        // diastolicEntries is non-null only after loadEntries ran its "bp" branch. The resulting
        // legend lists white Systolic and green Diastolic, matching the colours of the two data
        // sets.
        if(diastolicEntries != null) {
            LineDataSet dataSet2 = new LineDataSet(diastolicEntries, "Dataset 2");

            Legend legend = chart.getLegend();
            legend.setEnabled(true);
            int[] colors = new int[]{Color.WHITE, Color.GREEN};
            String[] labels = new String[]{"Systolic", "Diastolic"};

            legend.setFormSize(10f);
            legend.setForm(Legend.LegendForm.CIRCLE);
            legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
            legend.setCustom(colors, labels);

            dataSet2.setColor(Color.GREEN);
            styleDataSet(dataSet2);

            dataSets.add(dataSet2);
        }

        // hdlEntries and ldlEntries are created together in each "cholesterol" branch, so
        // ldlEntries is non-null here. The legend colours white, green and blue follow the order
        // of the data sets: triglycerides, HDL, LDL.
        if(hdlEntries != null) {
            LineDataSet dataSet2 = new LineDataSet(hdlEntries, "Dataset 2");
            dataSet2.setColor(Color.GREEN);
            styleDataSet(dataSet2);
            dataSets.add(dataSet2);

            Legend legend = chart.getLegend();
            legend.setEnabled(true);
            int[] colors = new int[]{Color.WHITE, Color.GREEN, Color.BLUE};
            String[] labels = new String[]{"TG", "HDL", "LDL"};

            legend.setFormSize(10f);
            legend.setForm(Legend.LegendForm.CIRCLE);
            legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
            legend.setCustom(colors, labels);

            LineDataSet dataSet3 = new LineDataSet(ldlEntries, "Dataset 3");
            dataSet3.setColor(Color.BLUE);
            styleDataSet(dataSet3);
            dataSets.add(dataSet3);
        }

        // The older x-index API pairs the label list with the points by index. Each Entry's x
        // index j, counting from 0, must therefore be lower than vals.size(), which buildLabels
        // makes equal to the number of points.
        LineData data = new LineData(vals, dataSets);
        chart.setData(data);
        chart.invalidate();
        // Redraws the chart, then animates the lines across the x axis over 1500 milliseconds.
        chart.animateX(1500);


    }

    /**
     * Returns one empty label per chart point. It walks the freshly reloaded records and adds ""
     * until the list reaches entries.size(). The filtered points are a subset of the records, so
     * the result ends up the same length as entries. For example, 10 records of which 4 are
     * today's give 4 labels. All period branches produce the same labels.
     */
    private ArrayList<String> buildLabels(String type) {
        ArrayList<Entry> xLabels = new ArrayList<>();

        final ArrayList<String> xVals = new ArrayList<>();
        List<String> xValsDates = new ArrayList<>();

        // The day branch also gathers every record's timestamp into xValsDates. That local list is
        // not returned, so only the blank labels reach the chart.
        if(period == 0) { // day
            records = dbHelper.getHealthByUserAndType(profileId, type);

            for (HealthDatabaseModel model: records) {
                    xValsDates.add(model.timeStamp);
                    // This size check caps the labels at the number of points, so the x index of
                    // the last Entry still has a matching label.
                    if(xVals.size() != entries.size())
                    xVals.add("");

            }
        }
        else if(period == 1) { // week
            records = dbHelper.getHealthByUserAndType(profileId, type);

            for (HealthDatabaseModel model: records) {
                    if(xVals.size() != entries.size())
                    xVals.add("");

            }
        }
        else if(period == 2) { // month
            records = dbHelper.getHealthByUserAndType(profileId, type);

            for (HealthDatabaseModel model: records) {
                    if(xVals.size() != entries.size())
                    xVals.add("");

            }
        }
        else {
            records = dbHelper.getHealthByUserAndType(profileId, type);

            for (HealthDatabaseModel model: records) {
                    if(xVals.size() != entries.size())
                    xVals.add("");

            }

        }

        // An empty records list, or no matching points, gives an empty label list. That is
        // consistent with an empty entries list.
        return xVals;
    }

    // period: 0 = today, 1 = last seven days, 2 = current month, 3 = current year
    private ArrayList<Entry> loadEntries(String chartType) {
        // Builds the main series for the chart type and period, and as side effects fills the
        // extra series fields and the static averages. Each branch filters the records by date,
        // parses each match's JSON, reads the first element of data, adds points with x index j
        // counting from 0, and averages the sums over the match count. A ParseException from any
        // timestamp ends the whole method early, returning the points gathered so far.
        ArrayList<Entry> yVals = new ArrayList<>();
        try {
            // Formatting and reparsing "now" with the same pattern gives a Date in the same form
            // as the parsed record timestamps. That keeps the week window comparisons consistent
            // with them.
            Date current = dateFormat.parse(dateFormat.format(new Date()));

            VitalAnalyzer analyzer = new VitalAnalyzer();

            // Starts at the current time. Only the week branch moves it, seven days back, to mark
            // the start of that window.
            Calendar cal1 = Calendar.getInstance();

            // Every branch filters this one list. Its order decides the order of points along the
            // x axis, because j only grows as the loop goes.
            records = dbHelper.getHealthByUserAndType(profileId, chartType);
            float dayTotVal1 = 0f, dayTotVal2 = 0f;
            double dayTotal = 0;

            // Today is matched by calendar day, not by a 24-hour window. A reading from late
            // yesterday is excluded even if it is only an hour old.
            if (period == 0) {
                // Parsing with only a date pattern turns both today and each record timestamp into
                // midnight of their day. DateFormat.parse(String) reads the leading date and
                // ignores the rest of the string, so only the day part is compared.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date today = sdf.parse(sdf.format(new Date()));
                switch (chartType) {
                    case "FITNESS": {
                        int j = 0;
                        dayTotal = 0;
                        for (HealthDatabaseModel model : records) {
                            // compareTo returns 0 only when both values are the same midnight,
                            // which means the reading falls on today's date.
                            if(sdf.parse(model.timeStamp).compareTo(today) == 0) {
                                jsonData = gson.fromJson(model.healthJsonData, JsonApiRequestWithListData.class);
                                // The SDNN value becomes the y value, and j, the count of earlier
                                // matches, becomes the x index. This keeps the points dense, at 0,
                                // 1, 2 and so on, no matter how many records were skipped.
                                yVals.add(new Entry((float) jsonData.data.get(0).attributes.sdnn, j));
                                j++;
                                dayTotal += jsonData.data.get(0).attributes.sdnn;
                            }
                        }

                        try {
                            // Averages only when there are points, so no division by zero is
                            // reached. For example, SDNN values of 40 and 45 give dayTotal 85, and
                            // 85 / 2 = 42.5 rounds to "43".
                            if(yVals.size() > 0) {
                                avgSdnn = String.valueOf(Math.round(dayTotal / yVals.size()));
                            }
                            else {
                                avgSdnn = "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            avgSdnn = "";
                        }
                        break;
                    }

                    // Heart rate values are summed in an int. They become y values of the main
                    // series, and no second series is made.
                    case "ECG": {
                        int j = 0;
                        int hrTotal = 0;
                        for (HealthDatabaseModel model : records) {
                            if(sdf.parse(model.timeStamp).compareTo(today) == 0) {
                                jsonData = gson.fromJson(model.healthJsonData, JsonApiRequestWithListData.class);
                                yVals.add(new Entry((float) jsonData.data.get(0).attributes.hr, j));
                                hrTotal += jsonData.data.get(0).attributes.hr;
                                j++;
                            }
                        }

                        try {
                            if(yVals.size() > 0) {
                                // The cast makes the division use doubles. For example, 70, 76 and
                                // 81 give 227 / 3 = 75.67, which rounds to "76". Whole-number
                                // division would give 75.
                                avgHeartRate = String.valueOf(Math.round((double) hrTotal / yVals.size()));
                            }
                            else {
                                avgHeartRate = "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            avgHeartRate = "";
                        }
                        break;
                    }

                    // Sugar readings are taken from the generic value attribute and unboxed
                    // through a Double cast before becoming float points.
                    case "sugar": {
                        int j = 0;
                        dayTotal = 0;
                        for (HealthDatabaseModel model : records) {
                            if(sdf.parse(model.timeStamp).compareTo(today) == 0) {
                                jsonData = gson.fromJson(model.healthJsonData, JsonApiRequestWithListData.class);
                                // The sum keeps full double precision, while the plotted point is
                                // narrowed to a float.
                                double g = (Double) jsonData.data.get(0).attributes.value;

                                yVals.add(new Entry((float) g, j));
                                j++;
                                dayTotal += g;
                            }
                        }

                        try {
                            if(yVals.size() > 0) {
                                avgSugar = String.valueOf(Math.round(dayTotal / yVals.size()));
                            }
                            else {
                                avgSugar = "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            avgSugar = "";
                        }
                        break;
                    }

                    // Blood pressure makes two parallel series with the same x indexes: systolic
                    // in entries and diastolic in diastolicEntries. A fresh list here replaces any
                    // earlier one, and the non-null list is what later tells populateChart to draw
                    // the second line.
                    case "bp": {
                        diastolicEntries = new ArrayList<>();
                        int j = 0;
                        dayTotVal1 = 0;
                        dayTotVal2 = 0;

                        for (HealthDatabaseModel model : records) {
                            //At current date check
                            if(sdf.parse(model.timeStamp).compareTo(today) == 0) {
                                jsonData = gson.fromJson(model.healthJsonData, JsonApiRequestWithListData.class);
                                yVals.add(new Entry((float) jsonData.data.get(0).attributes.systolic, j));
                                // Both series get a point for every matching record, so
                                // diastolicEntries.size() equals yVals.size() when the averages
                                // are computed.
                                diastolicEntries.add(new Entry((float) jsonData.data.get(0).attributes.diastolic, j));
                                dayTotVal1 += jsonData.data.get(0).attributes.systolic;
                                dayTotVal2 += jsonData.data.get(0).attributes.diastolic;
                                j++;
                            }
                        }

                        try {
                            if(yVals.size() > 0) {
                                // Math.round on a float rounds half up. For example, systolic 120
                                // and 131 give 251 / 2 = 125.5, which becomes "126", and diastolic
                                // 80 and 85 give 82.5, which becomes "83".
                                avgSystolic = String.valueOf(Math.round(dayTotVal1 / yVals.size()));
                                avgDiastolic = String.valueOf(Math.round(dayTotVal2 / diastolicEntries.size()));
                            }
                            else {
                                avgSystolic = "";
                                avgDiastolic = "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            avgSystolic = "";
                            avgDiastolic = "";
                        }
                        break;
                    }

                    // Cholesterol makes three parallel series: triglycerides in the main list, HDL
                    // and LDL in their own fields. Each matching record adds one point to all
                    // three with the same x index.
                    case "cholesterol": {
                        hdlEntries = new ArrayList<>();
                        ldlEntries = new ArrayList<>();
                        int j = 0;
                        dayTotVal1 = 0;
                        dayTotVal2 = 0;
                        float ldlTotal = 0f;

                        for (HealthDatabaseModel model : records) {
                            if(sdf.parse(model.timeStamp).compareTo(today) == 0) {
                                jsonData = gson.fromJson(model.healthJsonData, JsonApiRequestWithListData.class);
                                // Triglycerides, HDL and LDL are summed in dayTotVal1, dayTotVal2
                                // and ldlTotal, which the averaging step below divides separately.
                                yVals.add(new Entry((float) jsonData.data.get(0).attributes.tri, j));
                                hdlEntries.add(new Entry((float) jsonData.data.get(0).attributes.hdl, j));
                                ldlEntries.add(new Entry((float) jsonData.data.get(0).attributes.ldl, j));
                                dayTotVal1 += jsonData.data.get(0).attributes.tri;
                                dayTotVal2 += jsonData.data.get(0).attributes.hdl;
                                ldlTotal += jsonData.data.get(0).attributes.ldl;
                                j++;
                            }
                        }

                        try {
                            if(yVals.size() > 0) {
                                // All three lists have the same size, so each average divides its
                                // own sum by the match count. For example, HDL 50 and 55 give
                                // 52.5, which becomes "53".
                                avgHdl = String.valueOf(Math.round(dayTotVal2 / hdlEntries.size()));
                                avgLdl = String.valueOf(Math.round(ldlTotal / ldlEntries.size()));
                                avgTriglycerides = String.valueOf(Math.round(dayTotVal1 / yVals.size()));

                            }
                            else {
                                avgHdl = "";
                                avgLdl = "";
                                avgTriglycerides = "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            avgHdl = "";
                            avgLdl = "";
                            avgTriglycerides = "";
                        }
                        break;
                    }
                }

            } else if (period == 1) {
                // Moves cal1 back seven calendar days from now, keeping the time of day. The
                // window therefore runs from that exact moment up to now.
                cal1.add(Calendar.DAY_OF_MONTH, -7);
                // Reformatting and reparsing puts the window start in the same form as current and
                // the parsed record times.
                Date weekAgo = dateFormat.parse(dateFormat.format(cal1.getTime()));
                switch (chartType) {
                    case "FITNESS": {
                        int j = 0;
                        dayTotal = 0;

                        for (HealthDatabaseModel model : records) {

                            // Week, month and year branches parse the full timestamp with
                            // dateFormat. A value that only carries a date raises ParseException
                            // here and ends loadEntries.
                            Date time = dateFormat.parse(model.timeStamp);
                            // Both ends are inclusive. For example, if now is 14:00, a reading
                            // from seven days ago at 15:00 is kept and one at 09:00 that day is
                            // dropped. Readings timed later than now are also dropped.
                            if(time.compareTo(current) <= 0 && time.compareTo(weekAgo) >= 0) { //date = less than or equal to current, >= 7 days ago

                                jsonData = gson.fromJson(model.healthJsonData, JsonApiRequestWithListData.class);
                                yVals.add(new Entry((float) jsonData.data.get(0).attributes.sdnn, j));
                                dayTotal += jsonData.data.get(0).attributes.sdnn;
                                j++;

                            }
                        }

                        try {
                            if(yVals.size() > 0) {
                                // Same rounding as the day branch. For example, SDNN values of 30,
                                // 35 and 41 give 106 / 3 = 35.33, which becomes "35".
                                avgSdnn = String.valueOf(Math.round(dayTotal/yVals.size()));
                            }
                            else
                                avgSdnn = "";

                        } catch (Exception e) {
                            e.printStackTrace();
                            avgSdnn = "";
                        }

                        break;
                    }

                    // Same week window as above, with heart rate in the single white series.
                    case "ECG": {
                        int j = 0;
                        int hrTotal = 0;

                        for (HealthDatabaseModel model : records) {

                            Date time = dateFormat.parse(model.timeStamp);
                            if(time.compareTo(current) <= 0 && time.compareTo(weekAgo) >= 0) { //date = less than or equal to current, >= 7 days ago

                                jsonData = gson.fromJson(model.healthJsonData, JsonApiRequestWithListData.class);
                                yVals.add(new Entry((float) jsonData.data.get(0).attributes.hr, j));
                                hrTotal += jsonData.data.get(0).attributes.hr;
                                j++;

                            }
                        }

                        try {
                            if(yVals.size() > 0) {
                                avgHeartRate = String.valueOf(Math.round((double) hrTotal/yVals.size()));
                            }
                            else
                                avgHeartRate = "";

                        } catch (Exception e) {
                            e.printStackTrace();
                            avgHeartRate = "";
                        }
                        break;
                    }

                    // Sugar over the week window, using the same Double unboxing and
                    // double-precision sum as the day branch.
                    case "sugar": {
                        int j = 0;
                        dayTotal = 0;
                        for (HealthDatabaseModel model : records) {

                            Date time = dateFormat.parse(model.timeStamp);
                            if(time.compareTo(current) <= 0 && time.compareTo(weekAgo) >= 0) { //date = less than or equal to current, >= 7 days ago

                                jsonData = gson.fromJson(model.healthJsonData, JsonApiRequestWithListData.class);
                                double g = (Double) jsonData.data.get(0).attributes.value;

                                yVals.add(new Entry((float) g, j));
                                j++;
                                dayTotal += g;
                            }
                        }

                        try {
                            if(yVals.size() > 0) {
                                avgSugar = String.valueOf(Math.round(dayTotal/yVals.size()));
                            }
                            else {
                                avgSugar = "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            avgSugar = "";
                        }
                        break;
                    }

                    // Blood pressure over the week window, refilling both parallel series. The old
                    // diastolic list is replaced before the loop, so stale points from an earlier
                    // call do not remain.
                    case "bp": {
                        diastolicEntries = new ArrayList<>();
                        int j = 0;
                        dayTotVal1 = 0;
                        dayTotVal2 = 0;
                        for (HealthDatabaseModel model : records) {

                            Date time = dateFormat.parse(model.timeStamp);

                            if(time.compareTo(current) <= 0 && time.compareTo(weekAgo) >= 0) { //date = less than or equal to current, >= 7 days ago
                                jsonData = gson.fromJson(model.healthJsonData, JsonApiRequestWithListData.class);
                                yVals.add(new Entry((float) jsonData.data.get(0).attributes.systolic, j));
                                diastolicEntries.add(new Entry((float) jsonData.data.get(0).attributes.diastolic, j));
                                dayTotVal1 += jsonData.data.get(0).attributes.systolic;
                                dayTotVal2 += jsonData.data.get(0).attributes.diastolic;
                                j++;
                            }
                        }

                        try {
                            if(yVals.size() > 0) {
                                avgSystolic = String.valueOf(Math.round(dayTotVal1/yVals.size()));
                                avgDiastolic = String.valueOf(Math.round(dayTotVal2/diastolicEntries.size()));
                            }
                            else {
                                avgSystolic = "";
                                avgDiastolic = "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            avgSystolic = "";
                            avgDiastolic = "";
                        }

                        break;
                    }

                    // Cholesterol over the week window. The sums play the same roles as in the day
                    // branch: dayTotVal1 triglycerides, dayTotVal2 HDL and ldlTotal LDL.
                    case "cholesterol": {
                        hdlEntries = new ArrayList<>();
                        ldlEntries = new ArrayList<>();
                        int j = 0;
                        dayTotVal1 = 0;
                        dayTotVal2 = 0;
                        float ldlTotal = 0f;
                        for (HealthDatabaseModel model : records) {
                            Date time = dateFormat.parse(model.timeStamp);

                            if(time.compareTo(current) <= 0 && time.compareTo(weekAgo) >= 0) { //date = less than or equal to current, >= 7 days ago
                                jsonData = gson.fromJson(model.healthJsonData, JsonApiRequestWithListData.class);
                                yVals.add(new Entry((float) jsonData.data.get(0).attributes.tri, j));
                                hdlEntries.add(new Entry((float) jsonData.data.get(0).attributes.hdl, j));
                                ldlEntries.add(new Entry((float) jsonData.data.get(0).attributes.ldl, j));
                                dayTotVal1 += jsonData.data.get(0).attributes.tri;
                                dayTotVal2 += jsonData.data.get(0).attributes.hdl;
                                ldlTotal += jsonData.data.get(0).attributes.ldl;
                                j++;
                            }
                        }

                        try {
                            if(yVals.size() > 0) {
                                avgHdl = String.valueOf(Math.round(dayTotVal2 / hdlEntries.size()));
                                avgLdl = String.valueOf(Math.round(ldlTotal / ldlEntries.size()));
                                avgTriglycerides = String.valueOf(Math.round(dayTotVal1 / yVals.size()));

                            }
                            else {
                                avgHdl = "";
                                avgLdl = "";
                                avgTriglycerides = "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            avgHdl = "";
                            avgLdl = "";
                            avgTriglycerides = "";
                        }

                        break;
                    }
                }

            } else if (period == 2) {
                // The month branches keep readings whose calendar month and year both equal the
                // current ones. The same month of an earlier year is excluded by the year check.
                switch (chartType) {
                    case "FITNESS": {
                        // One Calendar first yields the current month and year, then is reused for
                        // each record's time, so those two numbers must be read before the loop.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(current);
                        // Calendar.MONTH counts from 0 for January, on both sides of the
                        // comparison, so the 0-based count needs no adjustment here.
                        int monthNumber = calendar.get(Calendar.MONTH);
                        int yearNumber = calendar.get(Calendar.YEAR);
                        int j = 0;
                        dayTotal = 0;

                        for (HealthDatabaseModel model : records) {
                            // setTime replaces the whole calendar state for each record, so
                            // nothing carries over from the previous iteration.
                            calendar.setTime(dateFormat.parse(model.timeStamp));
                            // Matches by local calendar month. A reading from the first minute of
                            // the month is included, and one from the last minute of the previous
                            // month is not.
                            if (monthNumber == calendar.get(Calendar.MONTH) && yearNumber == calendar.get(Calendar.YEAR)) {
                                jsonData = gson.fromJson(model.healthJsonData, JsonApiRequestWithListData.class);
                                yVals.add(new Entry((float) jsonData.data.get(0).attributes.sdnn, j));
                                dayTotal += jsonData.data.get(0).attributes.sdnn;
                                j++;
                            }
                        }

                        try {
                            if(yVals.size() > 0) {
                                avgSdnn = String.valueOf(Math.round(dayTotal/yVals.size()));
                            }
                            else {
                                avgSdnn = "";
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            avgSdnn = "";
                        }

                        break;
                    }

                    // Heart rate for the current month, using an int total and the same double
                    // division as the other heart rate branches.
                    case "ECG": {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(current);
                        int monthNumber = calendar.get(Calendar.MONTH);
                        int yearNumber = calendar.get(Calendar.YEAR);
                        int j = 0;
                        int hrTotal = 0;

                        for (HealthDatabaseModel model : records) {
                            calendar.setTime(dateFormat.parse(model.timeStamp));
                            if (monthNumber == calendar.get(Calendar.MONTH) && yearNumber == calendar.get(Calendar.YEAR)) {
                                jsonData = gson.fromJson(model.healthJsonData, JsonApiRequestWithListData.class);
                                yVals.add(new Entry((float) jsonData.data.get(0).attributes.hr, j));
                                hrTotal += jsonData.data.get(0).attributes.hr;
                                j++;
                            }
                        }

                        try {
                            if(yVals.size() > 0) {
                                avgHeartRate = String.valueOf(Math.round((double) hrTotal/yVals.size()));
                            }
                            else {
                                avgHeartRate = "";
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            avgHeartRate = "";
                        }
                        break;
                    }

                    // Sugar for the current month, using the same unboxing and rounding as the day
                    // and week branches.
                    case "sugar": {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(current);
                        int monthNumber = calendar.get(Calendar.MONTH);
                        int yearNumber = calendar.get(Calendar.YEAR);
                        int j = 0;
                        dayTotal = 0;
                        for (HealthDatabaseModel model : records) {
                            calendar.setTime(dateFormat.parse(model.timeStamp));
                            if (monthNumber == calendar.get(Calendar.MONTH) && yearNumber == calendar.get(Calendar.YEAR)) {
                                jsonData = gson.fromJson(model.healthJsonData, JsonApiRequestWithListData.class);
                                double g = (Double) jsonData.data.get(0).attributes.value;

                                yVals.add(new Entry((float) g, j));
                                j++;
                                dayTotal += g;
                            }
                        }

                        try {
                            if(yVals.size() > 0) {
                                avgSugar = String.valueOf(Math.round(dayTotal/yVals.size()));
                            }
                            else {
                                avgSugar = "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            avgSugar = "";
                        }
                        break;
                    }

                    // Blood pressure for the current month. Both series are filled in step, and
                    // each average divides by its own list size, which equals the match count.
                    case "bp": {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(current);
                        int monthNumber = calendar.get(Calendar.MONTH);
                        int yearNumber = calendar.get(Calendar.YEAR);
                        diastolicEntries = new ArrayList<>();

                        int j = 0;
                        dayTotVal1 = 0;
                        dayTotVal2 = 0;
                        for (HealthDatabaseModel model : records) {
                            calendar.setTime(dateFormat.parse(model.timeStamp));
                            if (monthNumber == calendar.get(Calendar.MONTH) && yearNumber == calendar.get(Calendar.YEAR)) {
                                jsonData = gson.fromJson(model.healthJsonData, JsonApiRequestWithListData.class);
                                yVals.add(new Entry((float) jsonData.data.get(0).attributes.systolic, j));
                                diastolicEntries.add(new Entry((float) jsonData.data.get(0).attributes.diastolic, j));
                                dayTotVal1 += jsonData.data.get(0).attributes.systolic;
                                dayTotVal2 += jsonData.data.get(0).attributes.diastolic;
                                j++;
                            }
                        }

                        try {
                            if(yVals.size() > 0) {
                                avgSystolic = String.valueOf(Math.round(dayTotVal1/yVals.size()));
                                avgDiastolic = String.valueOf(Math.round(dayTotVal2/diastolicEntries.size()));
                            }
                            else {
                                avgSystolic = "";
                                avgDiastolic = "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            avgSystolic = "";
                            avgDiastolic = "";
                        }


                        break;
                    }
                    // Cholesterol for the current month. Here the lipid values are also passed to
                    // a VitalAnalyzer call before the points are added.
                    case "cholesterol": {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(current);
                        int monthNumber = calendar.get(Calendar.MONTH);
                        int yearNumber = calendar.get(Calendar.YEAR);
                        hdlEntries = new ArrayList<>();
                        ldlEntries = new ArrayList<>();

                        int j = 0;
                        // In this branch dayValue1, dayValue2 and dayValue3 sum triglycerides, HDL
                        // and LDL. They replace the method-level totals used by the other
                        // cholesterol branches.
                        float dayValue1 = 0f;
                        float dayValue2 = 0f;
                        float dayValue3 = 0f;

                        for (HealthDatabaseModel model : records) {
                            calendar.setTime(dateFormat.parse(model.timeStamp));
                            if (monthNumber == calendar.get(Calendar.MONTH) && yearNumber == calendar.get(Calendar.YEAR)) {
                                jsonData = gson.fromJson(model.healthJsonData, JsonApiRequestWithListData.class);
                                int tri = jsonData.data.get(0).attributes.tri;

                                analyzer.analyzeLipids(jsonData.data.get(0).attributes.ldl, jsonData.data.get(0).attributes.hdl, tri);

                                yVals.add(new Entry((float) jsonData.data.get(0).attributes.tri, j));
                                hdlEntries.add(new Entry((float) jsonData.data.get(0).attributes.hdl, j));
                                ldlEntries.add(new Entry((float) jsonData.data.get(0).attributes.ldl, j));

                                dayValue1 += jsonData.data.get(0).attributes.tri;
                                dayValue2 += jsonData.data.get(0).attributes.hdl;
                                dayValue3 += jsonData.data.get(0).attributes.ldl;

                                j++;
                            }
                        }

                        try {
                            if(yVals.size() > 0) {
                                avgHdl = String.valueOf(Math.round(dayValue2/hdlEntries.size()));
                                avgLdl = String.valueOf(Math.round(dayValue3/ldlEntries.size()));
                                avgTriglycerides = String.valueOf(Math.round(dayValue1/yVals.size()));
                            }
                            else {
                                avgHdl = "";
                                avgLdl = "";
                                avgTriglycerides = "";
                            }
                        } catch (Exception e) {
                            avgHdl = "";
                            avgLdl = "";
                            avgTriglycerides = "";
                            e.printStackTrace();
                        }


                        break;
                    }
                }
            }

            else if (period == 3) {
                // The year branches keep readings from the current calendar year only. Month and
                // day are not compared.
                switch (chartType) {
                    case "FITNESS": {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(current);
                        // The current year number is read before the loop, because the same
                        // Calendar is reset to each record's time afterwards.
                        int yearNumber = calendar.get(Calendar.YEAR);
                        int j = 0;
                        dayTotal = 0;

                        for (HealthDatabaseModel model : records) {
                            calendar.setTime(dateFormat.parse(model.timeStamp));
                            // A reading from the last day of the previous year is excluded, even
                            // if it is only minutes old.
                            if (yearNumber == calendar.get(Calendar.YEAR)) {
                                jsonData = gson.fromJson(model.healthJsonData, JsonApiRequestWithListData.class);
                                yVals.add(new Entry((float) jsonData.data.get(0).attributes.sdnn, j));
                                j++;
                                dayTotal += jsonData.data.get(0).attributes.sdnn;
                            }
                        }

                        try {
                            if(yVals.size() > 0) {
                                avgSdnn = String.valueOf(Math.round(dayTotal/yVals.size()));
                            }
                            else {
                                avgSdnn = "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            avgSdnn = "";
                        }

                        break;
                    }

                    // Heart rate for the current year. The total is an int and is cast to double
                    // before averaging.
                    case "ECG": {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(current);
                        int yearNumber = calendar.get(Calendar.YEAR);
                        int j = 0;
                        int hrTotal = 0;

                        for (HealthDatabaseModel model : records) {
                            calendar.setTime(dateFormat.parse(model.timeStamp));
                            if (yearNumber == calendar.get(Calendar.YEAR)) {
                                jsonData = gson.fromJson(model.healthJsonData, JsonApiRequestWithListData.class);
                                yVals.add(new Entry((float) jsonData.data.get(0).attributes.hr, j));
                                j++;
                                hrTotal += jsonData.data.get(0).attributes.hr;
                            }
                        }

                        try {
                            if(yVals.size() > 0) {
                                avgHeartRate = String.valueOf(Math.round((double) hrTotal/yVals.size()));
                            }
                            else {
                                avgHeartRate = "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            avgHeartRate = "";
                        }

                        break;
                    }

                    // Sugar for the current year, using the same Double unboxing as the other
                    // sugar branches.
                    case "sugar": {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(current);
                        int yearNumber = calendar.get(Calendar.YEAR);
                        int j = 0;
                        dayTotal = 0;

                        for (HealthDatabaseModel model : records) {
                            calendar.setTime(dateFormat.parse(model.timeStamp));
                            if (yearNumber == calendar.get(Calendar.YEAR)) {
                                jsonData = gson.fromJson(model.healthJsonData, JsonApiRequestWithListData.class);
                                double g = (Double) jsonData.data.get(0).attributes.value;
                                yVals.add(new Entry((float) g, j));
                                j++;
                                dayTotal += g;
                            }
                        }

                        try {
                            if(yVals.size() > 0) {
                                avgSugar = String.valueOf(Math.round(dayTotal/yVals.size()));
                            }
                            else {
                                avgSugar = "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            avgSugar = "";
                        }

                        break;
                    }

                    // Blood pressure for the current year. Both series are rebuilt and stay the
                    // same length.
                    case "bp": {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(current);
                        int yearNumber = calendar.get(Calendar.YEAR);

                        diastolicEntries = new ArrayList<>();

                        int j = 0;
                        dayTotVal1 = 0;
                        dayTotVal2 = 0;
                        for (HealthDatabaseModel model : records) {
                            calendar.setTime(dateFormat.parse(model.timeStamp));
                            if (yearNumber == calendar.get(Calendar.YEAR)) {
                                jsonData = gson.fromJson(model.healthJsonData, JsonApiRequestWithListData.class);
                                yVals.add(new Entry((float) jsonData.data.get(0).attributes.systolic, j));
                                diastolicEntries.add(new Entry((float) jsonData.data.get(0).attributes.diastolic, j));
                                dayTotVal1 += jsonData.data.get(0).attributes.systolic;
                                dayTotVal2 += jsonData.data.get(0).attributes.diastolic;
                                j++;
                            }
                        }

                        try {
                            if(yVals.size() > 0) {
                                // Both averages divide by yVals.size(). That equals
                                // diastolicEntries.size() because both lists grow together in the
                                // loop.
                                avgDiastolic = String.valueOf(Math.round(dayTotVal2/yVals.size()));
                                avgSystolic = String.valueOf(Math.round(dayTotVal1/yVals.size()));
                            }
                            else {
                                avgSystolic = "";
                                avgDiastolic = "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            avgSystolic = "";
                            avgDiastolic = "";
                        }


                        break;
                    }
                    // Cholesterol for the current year, again building three parallel series with
                    // shared x indexes.
                    case "cholesterol": {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(current);
                        int yearNumber = calendar.get(Calendar.YEAR);
                        hdlEntries = new ArrayList<>();
                        ldlEntries = new ArrayList<>();

                        int j = 0;
                        dayTotVal1 = 0;
                        dayTotVal2 = 0;
                        // In this branch dayTotVal2 sums LDL and hdlTotal sums HDL, the reverse of
                        // the roles these names have in the day and week branches. The averaging
                        // below pairs each sum with its matching list.
                        float hdlTotal = 0f;

                        for (HealthDatabaseModel model : records) {
                            calendar.setTime(dateFormat.parse(model.timeStamp));
                            if (yearNumber == calendar.get(Calendar.YEAR)) {
                                jsonData = gson.fromJson(model.healthJsonData, JsonApiRequestWithListData.class);

                                yVals.add(new Entry((float) jsonData.data.get(0).attributes.tri, j));
                                hdlEntries.add(new Entry((float) jsonData.data.get(0).attributes.hdl, j));
                                ldlEntries.add(new Entry((float) jsonData.data.get(0).attributes.ldl, j));
                                dayTotVal1 += jsonData.data.get(0).attributes.tri;
                                // LDL goes into dayTotVal2 here, so avgLdl below is computed from
                                // dayTotVal2 and avgHdl from hdlTotal.
                                dayTotVal2 += jsonData.data.get(0).attributes.ldl;
                                hdlTotal += jsonData.data.get(0).attributes.hdl;
                                j++;

                            }
                        }

                        try {
                            if(yVals.size() > 0) {
                                avgHdl = String.valueOf(Math.round(hdlTotal/hdlEntries.size()));
                                avgLdl = String.valueOf(Math.round(dayTotVal2/ldlEntries.size()));
                                avgTriglycerides = String.valueOf(Math.round(dayTotVal1/yVals.size()));
                            }
                            else {
                                avgHdl = "";
                                avgLdl = "";
                                avgTriglycerides = "";
                            }
                        } catch (Exception e) {
                            avgHdl = "";
                            avgLdl = "";
                            avgTriglycerides = "";
                            e.printStackTrace();
                        }

                        break;
                    }
                }
            }

        } catch (ParseException e) {
            // Only ParseException is caught. When it fires, the points gathered so far are
            // returned and the averaging step for that chart type is skipped, so its static
            // average strings keep whatever an earlier call left in them.
            e.printStackTrace();
        }

        // Returns the main series only. The extra series reach populateChart through the instance
        // fields.
        return yVals;
    }

    /**
     * Looks up the chart and the two title views in rootView, which must already be inflated by
     * onCreateView. onActivityCreated uses these references.
     */
    @Override
    public void onInitViews() {
        super.onInitViews();

        chart = rootView.findViewById(R.id.lineChart);

        titleView = rootView.findViewById(R.id.text_title);
        titleValueView = rootView.findViewById(R.id.text_title_value);

    }

    /**
     * Runs after onAttach and onCreateView have set the context, database helper, Gson, period and
     * chart type. It styles the views, builds the chart, then reads the static averages that
     * populateChart has just refreshed for this chart type.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // textLabel starts in whatever visibility the layout gives it. It is made visible only
        // when the current chart type's average text is empty, which means no readings matched the
        // period.
        TextView averageLabel = rootView.findViewById(R.id.average_label);
        TextView textLabel = rootView.findViewById(R.id.text_label);
        averageLabel.setTypeface(AppUtils.getTypeface(context));


        // The title is the chart type string in upper case, for example "bp" becomes "BP".
        titleView.setText(chartType.toUpperCase());
        titleView.setTypeface(AppUtils.getTypeface(context));
        titleValueView.setTypeface(AppUtils.getTypeface(context));

        // The chart must be configured before populateChart, because populateChart re-enables the
        // legend that configureChart hides for the types that use one.
        configureChart(chart);
        populateChart(chart, chartType);


        // For ECG the title value shows the rounded heart rate average with a bpm unit. An empty
        // average clears the text and shows textLabel instead.
        if(chartType.equals("ECG")) {
            if (avgHeartRate != null) {
                if (!avgHeartRate.isEmpty())
                    titleValueView.setText("HR: " + avgHeartRate + " bpm");

                else {
                    textLabel.setVisibility(View.VISIBLE);
                    titleValueView.setText("");
                }
            } else
                titleValueView.setText("");
        }

        // For FITNESS the title value shows the SDNN average in milliseconds. An empty value shows
        // textLabel instead.
        if(chartType.equals("FITNESS")) {
            if (avgSdnn != null) {
                if (!avgSdnn.isEmpty())
                    titleValueView.setText("SDNN: " + avgSdnn + " ms");
                else {
                    textLabel.setVisibility(View.VISIBLE);
                    titleValueView.setText("");
                }
            } else
                titleValueView.setText("");
        }

        // For sugar the title value shows the average in mg/dL, or clears it and shows textLabel
        // when the period had no readings.
        if(chartType.equals("sugar")) {
            if(avgSugar != null) {
                if(!avgSugar.isEmpty())
                    titleValueView.setText("Sugar Value: " + avgSugar + " mg/dL");

                else {
                    textLabel.setVisibility(View.VISIBLE);
                    titleValueView.setText("");
                }
            }
            else
                titleValueView.setText("");
        }

        // Blood pressure shows values only when both averages are non-empty. The loadEntries
        // branches set them together, so in practice they are both filled or both empty.
        if(chartType.equals("bp")) {
            if(avgDiastolic != null && avgSystolic != null) {
                if(!avgDiastolic.isEmpty() && !avgSystolic.isEmpty()) {
                    // The "\r\n" separators split the title value over two lines, with diastolic
                    // above systolic.
                    titleValueView.setText("Diastolic: " + avgDiastolic + " mmHg\r\n" +
                            "Systolic: " + avgSystolic + " mmHg");
                }
                else {
                    titleValueView.setText("");
                    textLabel.setVisibility(View.VISIBLE);
                }
            }
            else
                titleValueView.setText("");
        }

        // Cholesterol shows values only when all three averages are non-empty, one line each for
        // HDL, LDL and triglycerides.
        if(chartType.equals("cholesterol")) {
            if(avgHdl != null && avgLdl != null && avgTriglycerides != null) {
                if(!avgHdl.isEmpty() && !avgLdl.isEmpty() && !avgTriglycerides.isEmpty()) {
                    titleValueView.setText("HDL: " + avgHdl + " mg/dL\r\n" +
                                            "LDL: " + avgLdl + " mg/dL\r\n" +
                                            "TG  : " + avgTriglycerides + " mg/dL");
                }
                else {
                    textLabel.setVisibility(View.VISIBLE);
                    titleValueView.setText("");
                }
            }
            else
                titleValueView.setText("");
        }

    }

    /**
     * Stores the Context for later use. onCreateView passes it to the database helper,
     * styleDataSet uses it to load the fill drawable, and onActivityCreated uses it to load
     * typefaces.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must run before onCreateView and styleDataSet, which both read this field.
        this.context = context;
    }

    /**
     * Inflates the layout and builds per-view state from the arguments bundle. getArguments() is
     * dereferenced directly, so the fragment must be created through newInstance or be given the
     * same three keys some other way.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chart_details, container, false);
        model = new HealthDatabaseModel();

        // A new database helper per view, built from the Context that onAttach saved.
        dbHelper = new HealthDatabase(context);
        // Re-reading the arguments here restores period, profile and chart type from the bundle.
        // This also resets the shared statics to this instance's values just before its chart is
        // built.
        period = getArguments().getInt(ARG_SECTION_NUMBER);
        profileId = getArguments().getString("profile_id");
        chartType = getArguments().getString("chart_type");
        // Placeholder objects so these fields are non-null before loadEntries replaces them.
        jsonData = new JsonApiRequestWithListData();
        records = new ArrayList<>();
        gson = new Gson();
        cache = new HashMap<>();

        // The returned view is also kept in rootView, so onInitViews and onActivityCreated can
        // look up child views from it.
        return rootView;
    }

}
