/*
 * Stores a context, a title and a MeasurementSession, and opens a SessionManager from the context;
 * the sample list starts empty, and no code shown here reads or changes these fields.
 */
package app.ecg.upload;

import android.content.Context;

import java.util.ArrayList;

import app.util.MeasurementSession;
import util.SessionManager;

public class ReportSession {
    private Context context;
    MeasurementSession config;
    SessionManager prefs;
    private ArrayList<Double> samples = new ArrayList<>();
    private String title;

    public ReportSession(Context context, String title, MeasurementSession config) {
        this.context = context;
        this.title = title;
        this.config = config;

        prefs = new SessionManager(context);

    }

}
