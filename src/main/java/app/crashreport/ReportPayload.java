/*
 * Immutable holder that pairs a Crashlytics Report with its file name and a session id, which may
 * be null.
 */
package app.crashreport;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.internal.report.model.Report;

public class ReportPayload {
    @Nullable
    public final String sessionId;
    public final String fileName;
    public final Report report;

    public ReportPayload(@Nullable String sessionId, String fileName, Report report) {
        this.sessionId = sessionId;
        this.fileName = fileName;
        this.report = report;
    }
}
