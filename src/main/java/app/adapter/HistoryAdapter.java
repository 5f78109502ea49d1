/*
 * Binds one section of stored ECG reports into a sectioned RecyclerView list: a header with the
 * section title, then one card per HealthDatabaseModel showing name, heart rate, time, lead
 * layout, sync icon and lock icon. Each card's state comes from parsing the record's
 * healthJsonData with Gson, both when it is bound and again when it is tapped. Selection lives in
 * static lists in EcgHistoryFragment that every section adapter shares; deleteSelectedReports
 * reads those lists, deletes each report on the server and locally, and posts HistoryEvent(2) once
 * the whole batch has finished. Tapping an unprocessed report can offer a conversion, and a yes
 * runs through UpdateCallback, ensureAccount and SyncCallback to the report sync.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.HistoryDetailActivity;
import com.ixviza.sanket.activity.ReportActivity;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.DataBody;
import com.ixviza.sanket.model.DeleteApiResponse;
import com.ixviza.sanket.model.EcgHistoryModel;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.JsonApiRequestWithListData;
import com.ixviza.sanket.model.JsonApiResponse;
import com.ixviza.sanket.model.RequestAttributes;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import api.ApiClient;

import callback.ResultCallback2;
import app.database.AccountDatabase;
import app.database.HealthDatabase;
import app.event.HistoryEvent;
import app.util.AppUtils;
import util.SessionManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import static app.fragments.EcgHistoryFragment.selectedReportIds;
import static app.fragments.EcgHistoryFragment.selectedReports;

public class HistoryAdapter extends io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection {

    /**
     * Read for "friend_data" when a card is tapped, and for "header user name" when a secondary
     * account request is built.
     */
    SessionManager preferences;
    private final Context context;
    /**
     * Supplies the header title and the item list; every item is cast to HealthDatabaseModel when
     * it is used.
     */
    private EcgHistoryModel section;
    private final String username;
    private final String className;
    HistoryAdapter self;
    /**
     * Local report rows are deleted from this store by id, and only after the server has confirmed
     * the delete.
     */
    private HealthDatabase reportStore;
    /**
     * Counts finished delete calls in the current batch. deleteSelectedReports resets it to zero,
     * and onDeleteFinished compares it with the batch size.
     */
    private int deletesDone;
    /**
     * Receives the raw report sync result through SyncResultCallback, before the delayed toast
     * appears.
     */
    ResultCallback2 listener;
    /**
     * Static, so one value is shared by every section adapter. selectionMode decides whether
     * checkboxes are shown at bind time. allSelected tracks the select-all box and is cleared as
     * soon as any row is unchecked.
     */
    public static boolean selectionMode, allSelected;

    /**
     * username is used for account lookups and sent to ReportActivity; className is forwarded
     * unchanged as the "class" extra.
     */
    public HistoryAdapter(Context context, EcgHistoryModel section, String userName1, String className, ResultCallback2 listener) {
        // Call the constructor with argument for section/item layout resources
        super(R.layout.list_item_section, R.layout.list_item_history);
        this.section = section;
        this.context = context;
        this.username = userName1;
        this.className = className;
        this.listener = listener;
        preferences = new SessionManager(context);
        self = this;
        reportStore = new HealthDatabase(context);
    }

    @Override
    public int getContentItemsTotal() {
        // The position passed to onBindItemViewHolder is an index into this same list.
        return section.getAllItemsInSection().size();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view){
        return new HeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view){
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder){
        final String headerTitle = section.getHeaderTitle();
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        headerHolder.headerTitle.setTypeface(AppUtils.getTypeface(context));
        headerHolder.headerTitle.setText(headerTitle);
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The listeners set below capture position and read items again when they fire, so they
        // act on whatever record sits at that index at click time.
        ArrayList items = section.getAllItemsInSection();
        ItemViewHolder itemHolder = (ItemViewHolder)holder;
        itemHolder.nameText.setTypeface(AppUtils.getTypeface(context));
        // Pattern.quote is required because split takes a regex, and a bare "(" is an unclosed
        // group that throws PatternSyntaxException. Only the text before the first "(" is kept:
        // "Standard ECG (Lead 1)" becomes "Standard ECG " with its trailing space.
        itemHolder.nameText.setText(((HealthDatabaseModel)items.get(position)).featureName.split(Pattern.quote("("))[0]);
        itemHolder.timeText.setTypeface(AppUtils.getTypeface(context));
        itemHolder.timeText.setText(AppUtils.formatTimestamp(((HealthDatabaseModel)items.get(position)).timeStamp,"hh:mm a"));

        // Only the exact string "true" hides the icon, and INVISIBLE keeps its layout space. A
        // null syncStatus leaves the icon as the recycled view last had it.
        if((((HealthDatabaseModel)items.get(position)).syncStatus) != null){
            if ((((HealthDatabaseModel)items.get(position)).syncStatus).equals("true")) {
                itemHolder.statusIcon.setVisibility(View.INVISIBLE);
            } else {
                itemHolder.statusIcon.setVisibility(View.VISIBLE);
            }
        }
        // Malformed or empty JSON is caught. The code below needs a parsed object whose data list has
        // at least one entry.
        try{
            JsonApiRequestWithListData healthDataModel = new Gson().fromJson(
                    ((HealthDatabaseModel)items.get(position)).healthJsonData, JsonApiRequestWithListData.class);
            // Gson returns null for a null or empty string. Throwing here sends that case to the
            // same white-card fallback as malformed JSON.
            if (healthDataModel == null) throw new JsonSyntaxException("Empty health data");

            HealthDatabaseModel hdm = ((HealthDatabaseModel)items.get(position));

            itemHolder.readingText.setTypeface(AppUtils.getTypeface(context));
            itemHolder.readingText.setText("HR "+healthDataModel.data.get(0).attributes.hr);

            //Locked lead report
            if (healthDataModel.data.get(0).attributes.fullReport){//if full report then hide the chevron
                itemHolder.chevronIcon.setVisibility(View.INVISIBLE);
            }else if (hdm.full_report_status != -1){//if locked then do lock chevron
                itemHolder.chevronIcon.setVisibility(View.VISIBLE);
                itemHolder.chevronIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_lock));

            }else{
                itemHolder.chevronIcon.setVisibility(View.INVISIBLE);
            }

            // The lead layout label is chosen only by which of these twelve lists are empty and
            // which are not.
            List<Double> lead1 = healthDataModel.data.get(0).attributes.lead1;
            List<Double> lead2 = healthDataModel.data.get(0).attributes.lead2;
            List<Double> lead3 = healthDataModel.data.get(0).attributes.lead3;
            List<Double> v1 = healthDataModel.data.get(0).attributes.v1;
            List<Double> v2 = healthDataModel.data.get(0).attributes.v2;
            List<Double> v3 = healthDataModel.data.get(0).attributes.v3;
            List<Double> v4 = healthDataModel.data.get(0).attributes.v4;
            List<Double> v5 = healthDataModel.data.get(0).attributes.v5;
            List<Double> v6 = healthDataModel.data.get(0).attributes.v6;
            List<Double> avF = healthDataModel.data.get(0).attributes.avF;
            List<Double> avL = healthDataModel.data.get(0).attributes.avL;
            List<Double> avR = healthDataModel.data.get(0).attributes.avR;

            // Worked cases: only lead1 filled gives "Single Lead"; lead1 and lead2 gives "Six
            // Lead"; lead1, lead2, lead3 and the three augmented leads also gives "Six Lead";
            // lead1, lead2 and v1 to v6 gives "8 Lead".
            if((lead1.size() > 0) && (v1.size() == 0) && (v2.size() == 0) &&
                    (v3.size() == 0) && (v4.size() == 0) && (v5.size() == 0) &&
                    (v6.size() == 0) && (lead2.size() == 0) && (lead3.size() == 0)
                    && (avF.size() == 0) && (avL.size() == 0) && (avR.size() == 0)){
                itemHolder.featureNameText.setText("Single Lead");
            }else if((lead1.size() > 0) && (v1.size() == 0) && (v2.size() == 0) &&
                    (v3.size() == 0) && (v4.size() == 0) && (v5.size() == 0) &&
                    (v6.size() == 0) && (lead2.size() > 0) && (lead3.size() == 0)
                    && (avF.size() == 0) && (avL.size() == 0) && (avR.size() == 0)){
                itemHolder.featureNameText.setText("Six Lead");
            } else if((lead1.size() > 0) && (v1.size() == 0) && (v2.size() == 0) &&
                    (v3.size() == 0) && (v4.size() == 0) && (v5.size() == 0) &&
                    (v6.size() == 0) && (lead2.size() > 0) && (lead3.size() > 0)
                    && (avF.size() > 0) && (avL.size() > 0) && (avR.size() > 0)){
                itemHolder.featureNameText.setText("Six Lead");
            }else if((lead1.size() > 0) && (v1.size() > 0) && (v2.size() > 0) &&
                    (v3.size() > 0) && (v4.size() > 0) && (v5.size() > 0) &&
                    (v6.size() > 0) && (lead2.size() > 0) && (lead3.size() == 0)
                    && (avF.size() == 0) && (avL.size() == 0) && (avR.size() == 0)){
                itemHolder.featureNameText.setText("8 Lead");
            }else{
                // Any other mix ends here, including one where every list is empty.
                itemHolder.featureNameText.setText("12 Lead");
            }


            // Highlight unprocessed reports that only have lead 1 and lead 2
            if((healthDataModel.data.get(0).attributes.avF.size() == 0) && (healthDataModel.data.get(0).attributes.avR.size() == 0)
                    && (healthDataModel.data.get(0).attributes.avF.size() == 0)
                    && (healthDataModel.data.get(0).attributes.lead3.size() == 0) && (healthDataModel.data.get(0).attributes.lead2.size() > 0)){
                // A null python_status marks the report as unprocessed, so it gets the ReportCard3
                // colour.
                if(((HealthDatabaseModel)items.get(position)).python_status == null){
                    itemHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(context,R.color.ReportCard3));
                    // Show the 12 lead feature as 8 lead
                    if (((HealthDatabaseModel)items.get(position)).featureName.equalsIgnoreCase(context.getString(R.string.standard_12_lead_ecg_lead_1_v6))){
                        itemHolder.nameText.setText("8 lead");
                    }else
                        itemHolder.nameText.setText(((HealthDatabaseModel)items.get(position)).featureName.split(Pattern.quote("("))[0]);
                }else {
                    // Every branch sets both the background and the name. Views are recycled, so
                    // without this a highlight would carry over to an unrelated row.
                    itemHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    itemHolder.nameText.setText(((HealthDatabaseModel)items.get(position)).featureName.split(Pattern.quote("("))[0]);
                }
            }else {
                itemHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
                itemHolder.nameText.setText(((HealthDatabaseModel)items.get(position)).featureName.split(Pattern.quote("("))[0]);
            }

        }catch (JsonSyntaxException e){
            // In this fallback, readingText, featureNameText and the chevron are not set, so they
            // keep the values from the view's previous binding.
            e.printStackTrace();
            itemHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
            itemHolder.nameText.setText(((HealthDatabaseModel)items.get(position)).featureName.split(Pattern.quote("("))[0]);
        }
        setCheckBoxVisible(itemHolder, selectionMode);
        // The listener is detached before the box is set in code. Otherwise the previous binding's
        // listener, which holds another position, would add or remove that other row from the
        // selection.
        itemHolder.selectBox.setOnCheckedChangeListener(null);
        if(allSelected) itemHolder.selectBox.setChecked(true);
        else itemHolder.selectBox.setChecked(false);
        // This sets the final checked state from membership in selectedReportIds, whatever the
        // allSelected line above chose.
        updateCheckBox((HealthDatabaseModel)items.get(position), itemHolder.selectBox);
        itemHolder.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    // The guard keeps both lists free of duplicates and in step.
                    // deleteSelectedReports relies on the same index pointing to the same report
                    // in each list.
                    if(!selectedReportIds.contains(((HealthDatabaseModel)items.get(position)).id)) {
                        selectedReports.add((HealthDatabaseModel)items.get(position));
                        selectedReportIds.add(String.valueOf(((HealthDatabaseModel)items.get(position)).id));
                        // The count shown is the size of the id list after the change.
                        HistoryDetailActivity.selectedCountText.setText(""+selectedReportIds.size());
                    }
                }
                else {
                    // Unchecking any row ends select-all: the flag is cleared and the header
                    // checkbox is unchecked too.
                    if(allSelected){
                        allSelected = false;
                        HistoryDetailActivity.selectAllCheckBox.setChecked(false);
                    }
                    if(selectedReportIds.contains(String.valueOf(((HealthDatabaseModel)items.get(position)).id))) {
                        // List.remove(Object) removes the first element that is equal to the given
                        // record.
                        selectedReports.remove((HealthDatabaseModel)items.get(position));
                        selectedReportIds.remove(String.valueOf(((HealthDatabaseModel)items.get(position)).id));
                        HistoryDetailActivity.selectedCountText.setText(""+selectedReportIds.size());
                    }
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The JSON is parsed again at click time rather than reusing the parse from
                    // binding.
                    JsonApiRequestWithListData healthDataModel = new Gson().fromJson(
                            ((HealthDatabaseModel)items.get(position)).healthJsonData, JsonApiRequestWithListData.class);
                    // Null JSON means the tap does nothing at all.
                    if(healthDataModel == null){
                        return;
                    }else {
                        List<Double> avF = healthDataModel.data.get(0).attributes.avF;
                        List<Double> avR = healthDataModel.data.get(0).attributes.avR;
                        List<Double> lead2 = healthDataModel.data.get(0).attributes.lead2;
                        List<Double> lead3 = healthDataModel.data.get(0).attributes.lead3;
                        if((avF.size() == 0) && (avR.size() == 0) &&
                                (avF.size() == 0) && (lead3.size() == 0) &&
                                (lead2.size() > 0)){// 8 lead report
                            //To check if pythonstatus is null. means report is unprocessed
                            if (((HealthDatabaseModel)items.get(position)).python_status == null){
                                // Unprocessed records whose feature name matches neither the 12
                                // lead string nor the limb lead string fall through with no
                                // action.
                                if (((HealthDatabaseModel)items.get(position)).featureName.equalsIgnoreCase(context.getString(R.string.standard_12_lead_ecg_lead_1_v6))){
                                    if (AppUtils.isNetworkAvailable(context)) {
                                        // When the "friend_data" preference is true, the report
                                        // opens directly and no conversion is offered.
                                        if (preferences.getBoolean("friend_data")){
                                            Intent intent = new Intent(context, ReportActivity.class);
                                            intent.putExtra("class", className);
                                            intent.putExtra("username", username);
                                            intent.putExtra("intent healthId", ((HealthDatabaseModel) items.get(position)).id);
                                            intent.putExtra("ecg_file_path", ((HealthDatabaseModel) items.get(position)).reportUrl);
                                            context.startActivity(intent);
                                        }else if (healthDataModel.data.get(0).attributes.lead1.size() > 0 && healthDataModel.data.get(0).attributes.lead2.size() > 0){
                                            showUpdateDialog(context, context.getString(R.string.app_name),
                                                    "Do you want to convert 8 lead to 12 lead ECG",
                                                    className, username, ((HealthDatabaseModel) items.get(position)).id, ((HealthDatabaseModel) items.get(position)).reportUrl,
                                                    ((HealthDatabaseModel) items.get(position)));
                                        }
                                        else {
                                            Intent intent = new Intent(context, ReportActivity.class);
                                            intent.putExtra("class", className);
                                            intent.putExtra("username", username);
                                            intent.putExtra("intent healthId", ((HealthDatabaseModel) items.get(position)).id);
                                            intent.putExtra("ecg_file_path", ((HealthDatabaseModel) items.get(position)).reportUrl);
                                            context.startActivity(intent);
                                        }
                                    }else {
                                        // Offline, the report opens unconverted and no conversion
                                        // is offered.
                                        Intent intent = new Intent(context, ReportActivity.class);
                                        intent.putExtra("class", className);
                                        intent.putExtra("username", username);
                                        intent.putExtra("intent healthId", ((HealthDatabaseModel)items.get(position)).id);
                                        intent.putExtra("ecg_file_path", ((HealthDatabaseModel)items.get(position)).reportUrl);
                                        context.startActivity(intent);
                                    }
                                }else if (((HealthDatabaseModel)items.get(position)).featureName.equalsIgnoreCase(context.getString(R.string.standard_limb_lead_ecg_lead_1_avf))){
                                    if (AppUtils.isNetworkAvailable(context)) {
                                        if (preferences.getBoolean("friend_data")) {
                                            Intent intent = new Intent(context, ReportActivity.class);
                                            intent.putExtra("class", className);
                                            intent.putExtra("username", username);
                                            intent.putExtra("intent healthId", ((HealthDatabaseModel) items.get(position)).id);
                                            intent.putExtra("ecg_file_path", ((HealthDatabaseModel) items.get(position)).reportUrl);
                                            context.startActivity(intent);
                                        } else {
                                            // For limb lead reports, online users without
                                            // "friend_data" are always asked, with no check on
                                            // lead contents.
                                            showUpdateDialog(context, context.getString(R.string.app_name),
                                                    "Do you want to convert Lead1, Lead2 to aVR, aVL, aVF, Lead 3 ECG Report?",
                                                    className, username, ((HealthDatabaseModel) items.get(position)).id, ((HealthDatabaseModel) items.get(position)).reportUrl,
                                                    ((HealthDatabaseModel) items.get(position)));
                                        }
                                    }else {
                                        Intent intent = new Intent(context, ReportActivity.class);
                                        intent.putExtra("class", className);
                                        intent.putExtra("username", username);
                                        intent.putExtra("intent healthId", ((HealthDatabaseModel)items.get(position)).id);
                                        intent.putExtra("ecg_file_path", ((HealthDatabaseModel)items.get(position)).reportUrl);
                                        context.startActivity(intent);
                                    }
                                }
                            }else {
                                // Processed 8 lead reports also pass "date" and "featureType" to
                                // ReportActivity.
                                Intent intent = new Intent(context, ReportActivity.class);
                                intent.putExtra("class", className);
                                intent.putExtra("username", username);
                                intent.putExtra("intent healthId", ((HealthDatabaseModel)items.get(position)).id);
                                intent.putExtra("ecg_file_path", ((HealthDatabaseModel)items.get(position)).reportUrl);
                                intent.putExtra("date", ((HealthDatabaseModel)items.get(position)).timeStamp);
                                intent.putExtra("featureType", ((HealthDatabaseModel)items.get(position)).featureName);
                                context.startActivity(intent);
                            }
                        }else {
                            Intent intent = new Intent(context, ReportActivity.class);
                            intent.putExtra("class", className);
                            intent.putExtra("username", username);
                            // Only this path sets "ignore", and it sets it to false.
                            intent.putExtra("ignore", false);
                            intent.putExtra("intent healthId", ((HealthDatabaseModel)items.get(position)).id);
                            intent.putExtra("ecg_file_path", ((HealthDatabaseModel)items.get(position)).reportUrl);
                            intent.putExtra("date", ((HealthDatabaseModel)items.get(position)).timeStamp);
                            intent.putExtra("featureType", ((HealthDatabaseModel)items.get(position)).featureName);
                            context.startActivity(intent);
                        }
                    }
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                    // Malformed JSON still opens the report, with the same extras as the processed
                    // path but without "ignore".
                    Intent intent = new Intent(context, ReportActivity.class);
                    intent.putExtra("class", className);
                    intent.putExtra("username", username);
                    intent.putExtra("intent healthId", ((HealthDatabaseModel)items.get(position)).id);
                    intent.putExtra("ecg_file_path", ((HealthDatabaseModel)items.get(position)).reportUrl);
                    intent.putExtra("featureType", ((HealthDatabaseModel)items.get(position)).featureName);
                    intent.putExtra("date", ((HealthDatabaseModel)items.get(position)).timeStamp);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Makes the box reflect whether this record's id is currently in the shared selection.
     */
    private void updateCheckBox(HealthDatabaseModel healthDatabaseModel, CheckBox checkBox){
        if(selectedReportIds.contains(healthDatabaseModel.id)) {
            checkBox.setChecked(true);
        }
        else {
            checkBox.setChecked(false);
        }
    }
    /**
     * Deletes one report on the server, keyed by user name and time stamp, then deletes it locally
     * by id. size is the number of calls in the batch.
     */
    private void deleteReport(String userName, String timeStamp, String reportId, String reportUrl, final int index, final int size) {
        // The server identifies the report by user name and time stamp, not by its local id.
        final Call<DeleteApiResponse> deleteApiResponse = ApiClient.getInstance(context).getSecondaryService().deleteHealthReport(userName, timeStamp);
        deleteApiResponse.enqueue(new Callback<DeleteApiResponse>() {
            @Override
            public void onFailure(Call<DeleteApiResponse> call, Throwable t) {
                Toast.makeText(context.getApplicationContext(), "Poor internet connection. Report not deleted.", Toast.LENGTH_SHORT).show();
                // A failed call still counts toward the batch, so the selection is cleared and the
                // event is posted even when some deletes fail.
                onDeleteFinished(size);
            }

            @Override
            public void onResponse(Call<DeleteApiResponse> call, Response<DeleteApiResponse> response) {
                if(response.code() == 200){
                    // File.delete returns false rather than throwing when the file is missing, and
                    // that result is not checked.
                    if (reportUrl != null && !reportUrl.isEmpty()){
                        File file = new File(reportUrl);
                        file.delete();
                    }
                    reportStore.deleteById(reportId);
                    // The last call of the batch to finish clears the selection and posts
                    // HistoryEvent(2).
                    onDeleteFinished(size);
                }else{
                    // On any status other than 200, the local file and row are both kept.
                    Toast.makeText(context.getApplicationContext(), "Some issue in deleting report. Report not deleted.", Toast.LENGTH_SHORT).show();
                    onDeleteFinished(size);
                }
            }
        });
    }

    /**
     * A batch ends when the counter reaches size, whether the calls succeeded or failed. With
     * three selected reports, the third callback to arrive (in any order) clears both lists and
     * posts the event.
     */
    private void onDeleteFinished(int size) {
        deletesDone++;
        if (deletesDone == size) {
            selectedReports.clear();
            selectedReportIds.clear();
            EventBus.getDefault().post(new HistoryEvent(2));
        }
    }

    /**
     * Reports true to callback when the stored account needs no registration. An account is
     * registered only when its status is exactly "false": that path builds a secondary request
     * from the stored row and registers it online, and reports false when offline.
     */
    final void ensureAccount(final ResultCallback2 callback){
        AccountDatabase accountStore = new AccountDatabase(context);
        AccountDatabaseModel secAccountDatabaseModel = new AccountDatabaseModel();
        AccountDatabaseModel accountDatabaseModel = new AccountDatabaseModel();
        JsonApiRequest dataModel = new JsonApiRequest();
        String userName = username;
        accountDatabaseModel = accountStore.getAccount(userName);
        Gson gson = new Gson();
        // The account JSON is parsed before the status check because buildSecondaryRequest takes
        // the password, dob, gender and lab fields from it.
        dataModel = gson.fromJson(accountDatabaseModel.accountJsonData, JsonApiRequest.class);
        // A null status, or any value other than "false", counts as already registered, and no
        // network call is made.
        if ( accountStore.getAccount(userName).status != null) {
            if (accountStore.getAccount(userName).status.equals("false")) {

                JsonApiRequest secondaryAccountRegisterRequest = new JsonApiRequest();

                secondaryAccountRegisterRequest = buildSecondaryRequest(userName, accountStore, dataModel);
                // The local model built here carries status "true", so once registration stores
                // it, later checks skip this account.
                secAccountDatabaseModel = buildAccountModel(secondaryAccountRegisterRequest);

                if (AppUtils.isNetworkAvailable(context)) {
                    registerAccount(secondaryAccountRegisterRequest, secAccountDatabaseModel, new ResultCallback2() {
                        @Override
                        public void onResult(Object result) {
                            if ((Boolean) result) {
                                callback.onResult(true);
                            } else {
                                callback.onResult(false);
                            }
                        }
                    });
                } else {
                    callback.onResult(false);
                    // The message is anchored on HeaderViewHolder.headerTitle, the view of the
                    // most recently created header.
                    AppUtils.showMessage(HeaderViewHolder.headerTitle, context, "Account registration failed, please check internet connection");
                }
            } else
                callback.onResult(true);
        } else
            callback.onResult(true);
    }

    /**
     * Shows an "Update"/"No" dialog. The answer goes to an UpdateCallback that holds this adapter
     * and the tapped record.
     */
    public void showUpdateDialog(final Context context, String dialogTitle, String dialogMessage, final String className, final String username, final String healthId, final String reportUrl, HealthDatabaseModel healthDatabaseModel){
        AppUtils.showDialog(context, dialogTitle, dialogMessage,  true, true,
                "Update", "No", new UpdateCallback(this, context, healthDatabaseModel, className, username, healthId, reportUrl));
    }

    /**
     * Registers an account. On 201 the local row is updated and callback gets true. On 409 the
     * retry's result goes to callback. Every other code gives false.
     */
    private void registerAccount(JsonApiRequest jsonApiRequest, AccountDatabaseModel model, ResultCallback2 callback){
        // The account store is written only on a 201 response.
        AccountDatabase accountStore = new AccountDatabase(context);
        final Call<JsonApiResponse> primaryAccountApiCall = ApiClient.getInstance(context).getPrimaryService().createAccount(jsonApiRequest);
        primaryAccountApiCall.enqueue(new Callback<JsonApiResponse>() {
            @Override
            public void onFailure(Call<JsonApiResponse> call, Throwable t) {
                t.printStackTrace();
                callback.onResult(false);
                Toast.makeText(context, "Something went wrong, please check your internet connection", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<JsonApiResponse> call, Response<JsonApiResponse> response) {
                if (response.code() == HttpURLConnection.HTTP_CREATED) {
                    Toast.makeText(context, "Account Registered successfully", Toast.LENGTH_SHORT).show();
                    // The stored row is the model passed in, so after a 409 retry it carries the
                    // suffixed user name.
                    accountStore.updateAccount(model);
                    callback.onResult(true);
                } else if (response.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
                    callback.onResult(false);
                    Toast.makeText(context, "Bad request, some field missing" , Toast.LENGTH_SHORT).show();
                } else if (response.code() == HttpURLConnection.HTTP_CONFLICT) {
                    Toast.makeText(context, "Already registered, please select a different username" , Toast.LENGTH_SHORT).show();
                    // Append the last 4 digits of the current time to the user name
                    String time = Long.toString(System.currentTimeMillis());
                    time = time.substring(time.length() - 4, time.length());
                    // The retry copies the original attributes with the new user name and type
                    // "Secondary". Its outcome is passed to callback.
                    JsonApiRequest secondaryAccountJsonModel = new JsonApiRequest();

                    DataBody dataBody = new DataBody();
                    RequestAttributes secondaryAccountModel = new RequestAttributes();
                    // The retry copies name, lastname, password, primaryUser, dob, isHeartPatient
                    // and gender, plus mobile and countrycode when they are set.
                    secondaryAccountModel.username = jsonApiRequest.data.attributes.username + time;

                    secondaryAccountModel.name = jsonApiRequest.data.attributes.name;
                    secondaryAccountModel.lastname = jsonApiRequest.data.attributes.lastname;
                    secondaryAccountModel.password = jsonApiRequest.data.attributes.password;
                    secondaryAccountModel.primaryUser = jsonApiRequest.data.attributes.primaryUser;
                    secondaryAccountModel.dob = jsonApiRequest.data.attributes.dob;
                    secondaryAccountModel.isHeartPatient = jsonApiRequest.data.attributes.isHeartPatient;
                    secondaryAccountModel.gender = jsonApiRequest.data.attributes.gender;
                    secondaryAccountModel.type = "Secondary";
                    // A mobile of 0 is treated as absent and is not copied.
                    if (jsonApiRequest.data.attributes.mobile != 0){
                        secondaryAccountModel.mobile = jsonApiRequest.data.attributes.mobile;
                    }
                    if (jsonApiRequest.data.attributes.countrycode != null){
                        secondaryAccountModel.countrycode = jsonApiRequest.data.attributes.countrycode;
                    }

                    dataBody.type = "Secondary";
                    dataBody.attributes = secondaryAccountModel;
                    secondaryAccountJsonModel.data = dataBody;

                    //to register secondary account after changing name
                    HistoryAdapter.this.registerAccount(secondaryAccountJsonModel,
                            HistoryAdapter.this.buildAccountModel(secondaryAccountJsonModel), new ResultCallback2() {
                                @Override
                                public void onResult(Object result) {
                                    callback.onResult(result);
                                }
                            });
                } else if (response.code() == HttpURLConnection.HTTP_NOT_AUTHORITATIVE) {
                    callback.onResult(false);
                    Toast.makeText(context, "Non-Authoritative", Toast.LENGTH_SHORT).show();
                } else if (response.code() == HttpURLConnection.HTTP_NO_CONTENT) {
                    callback.onResult(false);
                    Toast.makeText(context, "No content found" , Toast.LENGTH_SHORT).show();
                } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    callback.onResult(false);
                    Toast.makeText(context, "Unauthorised", Toast.LENGTH_SHORT).show();
                } else if (response.code() == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                    callback.onResult(false);
                    Toast.makeText(context, "Timeout", Toast.LENGTH_SHORT).show();
                } else if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    callback.onResult(false);
                    Toast.makeText(context, "Server Internal error", Toast.LENGTH_SHORT).show();
                } else {
                    callback.onResult(false);
                    Toast.makeText(context, "Something went wrong, try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Maps a registration request onto a local account row with type "secondary".
     */
    public AccountDatabaseModel buildAccountModel(JsonApiRequest secondaryAccountRegisterRequest){
        Gson gson = new Gson();
        AccountDatabaseModel accountModel = new AccountDatabaseModel();

        accountModel.userName = secondaryAccountRegisterRequest.data.attributes.username;
        accountModel.name = secondaryAccountRegisterRequest.data.attributes.name;
        accountModel.lastname = secondaryAccountRegisterRequest.data.attributes.lastname;
        // The full request is stored as JSON so that ensureAccount can later parse it back into a
        // JsonApiRequest.
        accountModel.accountJsonData = gson.toJsonTree(secondaryAccountRegisterRequest).toString();
        accountModel.accountType = "secondary";
        // A status of "true" stops ensureAccount from registering this account again once the row
        // is stored.
        accountModel.status = "true";
        accountModel.dob = secondaryAccountRegisterRequest.data.attributes.dob;
        // A mobile of 0 leaves mobileNo unset on the model.
        if (secondaryAccountRegisterRequest.data.attributes.mobile != 0){
            accountModel.mobileNo = Long.toString(secondaryAccountRegisterRequest.data.attributes.mobile);
        }
        return accountModel;
    }

    /**
     * Combines the stored row (name, lastname, mobile) with fields from the parsed account JSON
     * into a "Secondary" request for userName.
     */
    public JsonApiRequest buildSecondaryRequest(String userName, AccountDatabase accountStore, JsonApiRequest dataModel){
        JsonApiRequest secondaryAccountJsonModel = new JsonApiRequest();
        AccountDatabaseModel accountDatabaseModel = accountStore.getAccount(userName);

        DataBody dataBody = new DataBody();
        RequestAttributes secondaryAccountModel = new RequestAttributes();
        secondaryAccountModel.name = accountStore.getAccount(userName).name;
        secondaryAccountModel.lastname = accountStore.getAccount(userName).lastname;
        secondaryAccountModel.username = userName;
        secondaryAccountModel.password = dataModel.data.attributes.password;
        secondaryAccountModel.dob = dataModel.data.attributes.dob;
        secondaryAccountModel.gender = dataModel.data.attributes.gender;
        secondaryAccountModel.isHeartPatient = dataModel.data.attributes.isHeartPatient;
        secondaryAccountModel.type = "Secondary";
        secondaryAccountModel.patientID = dataModel.data.attributes.patientID;
        secondaryAccountModel.labUsername = dataModel.data.attributes.labUsername;
        secondaryAccountModel.labName = dataModel.data.attributes.labName;
        // The primary user is taken from the "header user name" preference, not from the stored
        // account.
        secondaryAccountModel.primaryUser = preferences.getString("header user name");
        if (accountDatabaseModel.mobileNo != null) {
            // mobileNo must hold a decimal number when it is set, or Long.parseLong throws
            // NumberFormatException.
            secondaryAccountModel.mobile = Long.parseLong(accountDatabaseModel.mobileNo);
        }


        dataBody.type = "Secondary";
        dataBody.attributes = secondaryAccountModel;
        secondaryAccountJsonModel.data = dataBody;

        return secondaryAccountJsonModel;
    }

    /**
     * Starts one server delete per selected report. All calls are queued before any of them
     * finishes, and every call receives the same batch size.
     */
    public void deleteSelectedReports() {
        deletesDone = 0;
        // The loop indexes selectedReports by the id list's size, which holds because the checkbox
        // listener changes both lists together. With no selection, no call starts and no event is
        // posted.
        for(int i=0;i<selectedReportIds.size();i++){
            deleteReport(selectedReports.get(i).userName,
                    selectedReports.get(i).timeStamp,
                    selectedReports.get(i).id,
                    selectedReports.get(i).reportUrl,
                    i,selectedReportIds.size()
            );
        }
    }

    /**
     * Looks up each card's views once, when the item layout is inflated.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder{
        final TextView nameText;
        final CheckBox selectBox;
        TextView readingText;
        TextView timeText;
        CardView cardView;
        TextView featureNameText;
        ImageView statusIcon;
        private ImageView chevronIcon;

        public ItemViewHolder(View view){
            super(view);
            nameText = view.findViewById(R.id.text_name);
            selectBox = view.findViewById(R.id.cb_select);
            readingText =  view.findViewById(R.id.reading);
            timeText =  view.findViewById(R.id.time);
            cardView = view.findViewById(R.id.cardview_history);
            statusIcon = view.findViewById(R.id.image_status);
            chevronIcon = view.findViewById(R.id.image_icon_chevron);
            featureNameText = view.findViewById(R.id.featureName);
        }
    }

    /**
     * GONE removes the checkbox from the layout, so rows close up when selection mode is off.
     */
    public void setCheckBoxVisible(ItemViewHolder holder, boolean visible) {
        if (visible) {
            holder.selectBox.setVisibility(View.VISIBLE);
        } else {
            holder.selectBox.setVisibility(View.GONE);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder{

        /**
         * Static, so all header holders share it; each new header replaces it, and it always
         * points to the most recently created header's title view.
         */
        static TextView headerTitle;

        public HeaderViewHolder(View view) {
            super(view);
            headerTitle = view.findViewById(R.id.sectionTitle);
        }
    }


}
