package listener;

import com.ixviza.sanket.model.Reports;

/**
 * Row tap of the report lists. ReportsAdapter (pending and reviewed reviews) hands over the tapped
 * report; BmiHistoryAdapter hands over the row's position and its report url. Each screen
 * implements the one that its adapter calls.
 */
public interface ReportClickListener {
    default void onReportClick(Reports report) {
    }

    default void onReportClick(int position, String url) {
    }
}
