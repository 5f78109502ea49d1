package com.ixviza.sanket.devices;

import static com.ixviza.sanket.devices.DevicesTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.PlansActivity;
import com.ixviza.sanket.activity.TransactionHistoryActivity;
import com.ixviza.sanket.activity.WalletActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.database.PairedDeviceTable;
import backend.BackendServer;

/** The wallet's device carousel with its counts and recharge, and a device's transaction history. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("sanket.server.host", "127.0.0.1");
        BackendServer.start();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    @Test
    public void walletShowsTheDeviceCountsAndRechargeOpensPlans() {
        new PairedDeviceTable(RuntimeEnvironment.getApplication())
                .insertDevice("SL2AD3001", "2026-01-01T10:00:00.000Z", 7, 2, "Sanket2AD", "2026-01-01", 1);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        RecyclerView carousel = laidOut(wallet.findViewById(R.id.recyclerViewDeviceType));
        assertEquals(1, carousel.getChildCount());
        View card = carousel.getChildAt(0);
        assertEquals("SanketLife 2.0", ((TextView) card.findViewById(R.id.textViewDeviceType)).getText().toString());
        assertEquals("SL2AD3001", ((TextView) card.findViewById(R.id.textViewDeviceID)).getText().toString());
        // the counts in the centre of the rings
        assertEquals("7", ReflectionHelpers.getField(card.findViewById(R.id.remainingECGs), "text"));
        assertEquals("2", ReflectionHelpers.getField(card.findViewById(R.id.remainingReviews), "text"));
        assertEquals(3, ((RecyclerView) card.findViewById(R.id.recyclerViewPlans)).getAdapter().getItemCount());

        card.findViewById(R.id.buttonRechargeNow).performClick();
        Intent plans = shadowOf(wallet).getNextStartedActivity();
        assertEquals(PlansActivity.class.getName(), plans.getComponent().getClassName());
        assertEquals("SL2AD3001", plans.getStringExtra("deviceId"));
        assertEquals("Sanket2AD", plans.getStringExtra("deviceType"));
    }

    @Test
    public void historyIsFetchedCachedAndShownOfflineFromTheCache() throws Exception {
        BackendServer.seed("devices/SL2AD3002/transactions", "{\"data\":["
                + "{\"id\":\"tr-1\",\"attributes\":{\"created-ts\":\"2026-01-02T10:30:00.000Z\",\"trans-type\":\"recharge\","
                + "\"device-id\":\"SL2AD3002\",\"value\":\"Gold 50\"}},"
                + "{\"id\":\"tr-2\",\"attributes\":{\"created-ts\":\"2026-01-03T10:30:00.000Z\",\"trans-type\":\"ecg\","
                + "\"device-id\":\"SL2AD3002\",\"value\":\"1\"}}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionHistoryActivity.class)
                .putExtra("deviceId", "SL2AD3002");
        TransactionHistoryActivity online = Robolectric.buildActivity(TransactionHistoryActivity.class, intent).setup().get();
        RecyclerView list = online.findViewById(R.id.history_recycler_view);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        TransactionHistoryActivity offline = Robolectric.buildActivity(TransactionHistoryActivity.class, intent).setup().get();
        RecyclerView cached = offline.findViewById(R.id.history_recycler_view);
        assertEquals(2, cached.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            View row = DevicesTestSupport.row(cached, i);
            String type = ((TextView) row.findViewById(R.id.textView_typeView)).getText().toString();
            assertEquals("SL2AD3002", ((TextView) row.findViewById(R.id.textView_deviceIdView)).getText().toString());
            TextView plan = row.findViewById(R.id.tv_plan_name);
            assertEquals(type.equals("ecg") ? View.GONE : View.VISIBLE, plan.getVisibility());
            if (type.equals("recharge")) {
                assertEquals("Gold 50", plan.getText().toString());
            }
        }
    }
}
