/*
 * Presents the ECG measurement choices as cards and launches the matching recording screen.
 * onCreateView inflates the layout and creates the session store and the database helper.
 * onInitViews and onInitData find the cards and labels and attach click listeners; both rely on
 * rootView already being set. A card click resets the shared MeasurementSession, and startLeadEcg
 * then disables the other cards, records the report title and starts EcgLeadActivity or
 * ConnectorInfoActivity. onResume re-enables every card and, when 2000 or more ECG reports are
 * unsynced, asks the user to sync or leave.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import callback.ResultCallback2;
import app.database.HealthDatabase;
import app.database.PairedDeviceTable;
import app.util.AppUtils;
import app.util.MeasurementSession;
import util.SessionManager;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.ConnectorInfoActivity;
import com.ixviza.sanket.activity.EcgLeadActivity;
import com.ixviza.sanket.activity.HistoryActivity;

/**
 * Overrides BaseFragment's onInitViews and onInitData hooks and calls through to the base versions
 * first.
 */
public class MeasureEcgFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private CardView singleLeadCard, standardLimbCard, standardChestCard, standard12Card, connectorCard;
    private TextView singleLeadText, sixLeadText, chestText, twelveLeadText, twelveConnectorText;
    /**
     * Set in onAttach; onCreateView and the init hooks hand it to helpers, so it must be set
     * before they run.
     */
    private Context hostContext;

    private SessionManager dataStore;
    /**
     * Latest count of unsynced ECG reports, refreshed in each onResume.
     */
    private int unsyncedCount;

    /**
     * Database helper created in onCreateView and queried for the unsynced ECG count.
     */
    HealthDatabase unsyncedCounter;

    private boolean leadSelected = false;

    /**
     * Reads views from rootView, so it must run after onCreateView has inflated the layout; each
     * label gets the app typeface.
     */
    @Override
    public void onInitViews() {
        super.onInitViews();
        singleLeadCard = rootView.findViewById(R.id.cardview_singleLead);
        standardLimbCard = rootView.findViewById(R.id.cardview_standardLimb);
        standardChestCard = rootView.findViewById(R.id.cardview_standardChest);
        standard12Card = rootView.findViewById(R.id.cardview_standard12);
        connectorCard = rootView.findViewById(R.id.cardview_standard_connector);

        singleLeadText = rootView.findViewById(R.id.single);
        sixLeadText = rootView.findViewById(R.id.text_six);
        chestText = rootView.findViewById(R.id.tv_chest);
        twelveLeadText = rootView.findViewById(R.id.tv_twelve);
        twelveConnectorText = rootView.findViewById(R.id.tv_twelve_connector);

        singleLeadText.setTypeface(AppUtils.getTypeface(hostContext));
        sixLeadText.setTypeface(AppUtils.getTypeface(hostContext));
        chestText.setTypeface(AppUtils.getTypeface(hostContext));
        twelveLeadText.setTypeface(AppUtils.getTypeface(hostContext));
        twelveConnectorText.setTypeface(AppUtils.getTypeface(hostContext));
    }

    /**
     * Attaches this fragment as the click listener of all five cards; onClick passes every click
     * on to startLeadEcg.
     */
    @Override
    public void onInitData() {
        super.onInitData();

        singleLeadCard.setOnClickListener(this);
        standardLimbCard.setOnClickListener(this);
        standardChestCard.setOnClickListener(this);
        standard12Card.setOnClickListener(this);
        connectorCard.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
    }


    /**
     * Before any launch, the singleton MeasurementSession is reset and readingCount is set to 1,
     * so every new ECG starts from a fresh session whichever card was tapped.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        MeasurementSession measurementSession = MeasurementSession.getInstance();
        measurementSession.reset();
        measurementSession.readingCount = 1;
        PairedDeviceTable db = new PairedDeviceTable(hostContext);
        db.getAllDevices();


        startLeadEcg(view, intent, measurementSession);


    }

    /**
     * Each case builds a new intent carrying an ecg_lead_type string and an ecg_lead_step value of
     * 1, 2, 6 or 8, stores the same string as the session's reportTitle and starts the activity.
     * It also disables the other four cards until onResume re-enables them. A view with any other
     * id launches nothing.
     */
    private void startLeadEcg(View view, Intent intent, MeasurementSession mesSess) {
        switch (view.getId()) {
            case R.id.cardview_singleLead:
                intent = new Intent(hostContext, EcgLeadActivity.class);
                intent.putExtra("ecg_lead_type", hostContext.getString(R.string.single_lead_ecg_lead_1));
                leadSelected = true;
                standardLimbCard.setEnabled(false);
                standardChestCard.setEnabled(false);
                standard12Card.setEnabled(false);
                connectorCard.setEnabled(false);
                intent.putExtra("ecg_lead_step", 1);

                mesSess.reportTitle = hostContext.getString(R.string.single_lead_ecg_lead_1);
                hostContext.startActivity(intent);
                break;

            case R.id.cardview_standardLimb:
                intent = new Intent(hostContext, EcgLeadActivity.class);
                intent.putExtra("ecg_lead_type", hostContext.getString(R.string.standard_limb_lead_ecg_lead_1_avf));
                leadSelected = true;
                singleLeadCard.setEnabled(false);
                standardChestCard.setEnabled(false);
                standard12Card.setEnabled(false);
                connectorCard.setEnabled(false);
                intent.putExtra("ecg_lead_step", 2);

                mesSess.reportTitle = hostContext.getString(R.string.standard_limb_lead_ecg_lead_1_avf);
                hostContext.startActivity(intent);
                break;

            case R.id.cardview_standardChest:
                intent = new Intent(hostContext, EcgLeadActivity.class);
                intent.putExtra("ecg_lead_type", hostContext.getString(R.string.standard_chest_lead_ecg_lead_v1_v6));
                leadSelected = true;
                standardLimbCard.setEnabled(false);
                singleLeadCard.setEnabled(false);
                standard12Card.setEnabled(false);
                connectorCard.setEnabled(false);
                intent.putExtra("ecg_lead_step", 6);

                mesSess.reportTitle = hostContext.getString(R.string.standard_chest_lead_ecg_lead_v1_v6);
                hostContext.startActivity(intent);
                break;

            case R.id.cardview_standard12:
                intent = new Intent(hostContext, EcgLeadActivity.class);
                intent.putExtra("ecg_lead_type", hostContext.getString(R.string.standard_12_lead_ecg_lead_1_v6));
                leadSelected = true;
                standardLimbCard.setEnabled(false);
                standardChestCard.setEnabled(false);
                singleLeadCard.setEnabled(false);
                connectorCard.setEnabled(false);
                intent.putExtra("ecg_lead_step", 8);
                mesSess.reportTitle = hostContext.getString(R.string.standard_12_lead_ecg_lead_1_v6);
                hostContext.startActivity(intent);
                break;

            // The connector card opens ConnectorInfoActivity instead of EcgLeadActivity, but
            // passes the same 12-lead title and a step value of 8.
            case R.id.cardview_standard_connector:
                intent = new Intent(hostContext, ConnectorInfoActivity.class);
                intent.putExtra("ecg_lead_type", hostContext.getString(R.string.standard_12_lead_ecg_lead_1_v6));
                leadSelected = true;
                standardLimbCard.setEnabled(false);
                standardChestCard.setEnabled(false);
                singleLeadCard.setEnabled(false);
                standard12Card.setEnabled(false);
                intent.putExtra("ecg_lead_step", 8);
                mesSess.reportTitle = hostContext.getString(R.string.standard_12_lead_ecg_lead_1_v6);
                hostContext.startActivity(intent);
                break;

        }
    }

    /**
     * Creates the SessionManager and HealthDatabase helpers with hostContext, which onAttach has
     * already set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tab_fragment_measure_ecg, container, false);
        dataStore = new SessionManager(hostContext);
        unsyncedCounter = new HealthDatabase(hostContext);

        return rootView;
    }


    /**
     * Re-enables every card, undoing startLeadEcg's disabling once the launched screen returns,
     * then recounts the unsynced ECG reports.
     */
    @Override
    public void onResume() {
        super.onResume();
        singleLeadCard.setEnabled(true);
        standardLimbCard.setEnabled(true);
        standardChestCard.setEnabled(true);
        standard12Card.setEnabled(true);
        connectorCard.setEnabled(true);

        unsyncedCount = unsyncedCounter.countUnsyncedEcg();
        // check no of unsynced reports
        if (unsyncedCount >= 2000) {
            AppUtils.showConfirmDialog(getActivity(),
                    "Too many unsynced reports",
                    "There are more than 2000 unsynced reports. Please sync the reports in order to continue taking the ECG",
                    true,
                    true,
                    "Sync",
                    "Cancel",
                    new ResultCallback2() {
                        @Override
                        public void onResult(Object result) {
                            // The result is unboxed to a boolean; true opens the history screen,
                            // and false finishes the host activity.
                            boolean positive = (boolean) result;
                            if (positive) {
                                // open the unsynced ECG history
                                Intent intent = new Intent(getActivity(), HistoryActivity.class);
                                intent.putExtra("show_remote_or_db_data", "ecg_history_db");
                                startActivity(intent);
                            } else {
                                // cancel
                                getActivity().finish();
                            }
                        }
                    });
        }
    }
}
