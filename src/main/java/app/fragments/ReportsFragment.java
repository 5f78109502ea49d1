package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixviza.sanket.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.adapter.FileListAdapter;
import app.adapter.ImageGridAdapter;
import app.util.AppUtils;
import util.SessionManager;

/**
 * The "Reports" tab of ReportsAndPrescriptionActivity, the twin of PrescriptionFragment for
 * reports: online it lists the uploaded items of pref list "image" marked "@R" (the mark PdfPreview
 * files under "Report"), offline the files of the local folder
 * SanketPrescriptionsReports/<user>/Report. Reports are listed only; the add buttons are hidden.
 */
public class ReportsFragment extends Fragment {

    private Context context;
    private SessionManager prefs;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TextView placeholderTitle, placeholderDesc;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_prescription_report_and_prescription, container, false);
        prefs = new SessionManager(context);
        placeholderTitle = rootView.findViewById(R.id.placeholder_title);
        placeholderDesc = rootView.findViewById(R.id.placeholder_desc);
        rootView.findViewById(R.id.fab).setVisibility(View.GONE);
        rootView.findViewById(R.id.fab1).setVisibility(View.GONE);
        rootView.findViewById(R.id.fab2).setVisibility(View.GONE);
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                loadReportList();
            }
        });
        recyclerView = rootView.findViewById(R.id.gridView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        loadReportList();
        return rootView;
    }

    private void loadReportList() {
        List<String> reportList = new ArrayList<>();
        List<File> reportFiles = new ArrayList<>();
        File reportDir = new File(context.getExternalFilesDir("sanket") + File.separator + "SanketPrescriptionsReports" + File.separator + prefs.getString("header user name") + File.separator + "Report");
        if (!reportDir.exists())
            reportDir.mkdirs();
        File[] fileArr = reportDir.listFiles();
        if (fileArr != null && fileArr.length > 0) {
            reportFiles = new ArrayList<>(Arrays.asList(fileArr));
        }

        if (AppUtils.isNetworkAvailable(context)) {
            for (String item : prefs.getStringList("image")) {
                if (item.contains("@R"))
                    reportList.add(item);
            }
            Collections.reverse(reportList);
            showList(reportList.isEmpty(), new ImageGridAdapter(context, reportList));
        } else {
            Collections.reverse(reportFiles);
            showList(reportFiles.isEmpty(), new FileListAdapter(context, reportFiles));
        }
    }

    private void showList(boolean empty, RecyclerView.Adapter<?> adapter) {
        refreshLayout.setRefreshing(false);
        placeholderTitle.setVisibility(empty ? View.VISIBLE : View.GONE);
        placeholderDesc.setVisibility(empty ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        recyclerView.setAdapter(adapter);
    }
}
