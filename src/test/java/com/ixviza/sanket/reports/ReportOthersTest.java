/*
 * Stores a test account and one offline sugar reading in the app's account and health databases,
 * then starts ReportOthersActivity with the extras that point at that reading. It checks that the
 * screen stays open, shows the finding "Above Average" and, once the main looper has run, lists
 * two cards. The first card holds the sugar type and the second holds the level with its unit and
 * finding. The card helper binds a fresh view holder for each position and reads one text view
 * from it.
 */
package com.ixviza.sanket.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.ReportOthersActivity;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.DataBody;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.JsonApiRequestWithListData;
import com.ixviza.sanket.model.RequestAttributes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.database.AccountDatabase;
import app.database.HealthDatabase;

/**
 * A sugar reading shown as report cards in ReportOthersActivity, stored and started as the
 * measurement owner does for an offline sugar entry ("class" MeasureSugarFragment, "username").
 */
@RunWith(RobolectricTestRunner.class)
public class ReportOthersTest {

    @Test
    public void storedSugarReadingIsShownAsCards() {
        // Both databases below are opened on Robolectric's application context, the same
        // application that the activity is later built in.
        Context context = RuntimeEnvironment.getApplication();
        AccountDatabaseModel account = new AccountDatabaseModel();
        account.userName = "asha";
        account.name = "Asha";
        account.accountType = "primary";
        // Name and gender sit under data.attributes in this JSON string, which is stored exactly
        // as written.
        account.accountJsonData = "{\"data\":{\"attributes\":{\"name\":\"Asha\",\"gender\":\"female\"}}}";
        new AccountDatabase(context).insertAccount(account);
        // The record as UserListActivity stores an offline sugar entry.
        RequestAttributes attributes = new RequestAttributes();
        attributes.username = "asha";
        attributes.createdTs = "2024-05-01T10:30:00.000Z";
        // The test later asserts that this value is printed as "150 mg/dL" and classed "Above
        // Average", and that the type "Fasting" is shown on the first card.
        attributes.value = 150;
        attributes.type = "Fasting";
        DataBody body = new DataBody();
        body.attributes = attributes;
        body.type = "sugar";
        body.id = "0";
        // Holds a list with exactly one DataBody, so the stored JSON has a data array of one
        // element.
        JsonApiRequestWithListData request = new JsonApiRequestWithListData();
        request.data = new ArrayList<>();
        request.data.add(body);
        HealthDatabaseModel record = new HealthDatabaseModel();
        record.userName = "asha";
        record.healthType = "sugar";
        record.featureName = "sugar";
        record.timeStamp = "2024-05-01T10:30:00.000Z";
        // Gson turns the request into a JSON tree and then into a string, which is the form kept
        // in healthJsonData.
        record.healthJsonData = new Gson().toJsonTree(request).toString();
        record.syncStatus = "false";
        new HealthDatabase(context).insertHealth(record);

        // The "date" extra matches the record's timeStamp and createdTs. The "username" and
        // "featureType" extras match its userName and healthType.
        Intent intent = new Intent(context, ReportOthersActivity.class);
        intent.putExtra("class", "MeasureSugarFragment");
        intent.putExtra("username", "asha");
        intent.putExtra("featureType", "sugar");
        intent.putExtra("date", "2024-05-01T10:30:00.000Z");
        // setup() drives the activity through create, start and resume, so any views filled in
        // those steps can be read straight away.
        ReportOthersActivity screen = Robolectric.buildActivity(ReportOthersActivity.class, intent).setup().get();

        assertFalse(screen.isFinishing());
        // Read before the looper idles, so this text must already be set during setup.
        assertEquals("Above Average", ((TextView) screen.findViewById(R.id.text_finding)).getText().toString());
        // Runs work posted to the main looper before the list is inspected, since the adapter's
        // rows are checked only after this point.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cards = screen.findViewById(R.id.recycler_view_report);
        assertEquals(2, cards.getAdapter().getItemCount());
        // The trailing space in "Sugar Type " is part of the expected text and must match exactly.
        assertEquals("Sugar Type ", card(cards, 0, R.id.text_report_attribute));
        assertEquals("Fasting", card(cards, 0, R.id.text_name));
        assertEquals("Sugar Level", card(cards, 1, R.id.text_report_attribute));
        assertEquals("150 mg/dL", card(cards, 1, R.id.text_name));
        assertEquals("Above Average", card(cards, 1, R.id.text_report_finding));
    }

    /**
     * Builds a holder of the item's view type and binds it directly, so the result does not depend
     * on which rows the RecyclerView has laid out. The view with the given id must exist and be a
     * TextView, or the lookup or the cast fails.
     */
    private static String card(RecyclerView cards, int position, int id) {
        RecyclerView.Adapter adapter = cards.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(cards, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        View item = holder.itemView;
        return ((TextView) item.findViewById(id)).getText().toString();
    }
}
