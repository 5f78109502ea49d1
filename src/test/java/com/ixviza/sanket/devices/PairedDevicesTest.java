package com.ixviza.sanket.devices;

import static com.ixviza.sanket.devices.DevicesTestSupport.idleUntil;
import static com.ixviza.sanket.devices.DevicesTestSupport.putDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.PairedDeviceListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.PairedDeviceTable;
import backend.BackendServer;

/** The registered-device cards with their counts, refreshed from the server. */
@RunWith(RobolectricTestRunner.class)
public class PairedDevicesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("sanket.server.host", "127.0.0.1");
        BackendServer.start();
    }

    @Test
    public void cardsShowTheCountsAndRefreshTakesThemFromTheServer() throws Exception {
        new PairedDeviceTable(RuntimeEnvironment.getApplication())
                .insertDevice("1193046", "2026-01-01T10:00:00.000Z", 5, 2, "SanketLifeMV2", "", 1);
        putDevice("{\"deviceId\":\"1193046\",\"usagecount\":0,\"reviewcount\":3,"
                + "\"lastrecharge\":\"2026-01-02T10:30:00.000Z\"}");

        PairedDeviceListActivity activity = Robolectric.buildActivity(PairedDeviceListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_paired);
        idleUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 4000);
            return list.getChildCount() == 1;
        });
        View card = list.getChildAt(0);
        assertEquals("SanketLife MultiVital 2", ((TextView) card.findViewById(R.id.textViewDeviceType)).getText().toString());
        assertEquals("1193046", ((TextView) card.findViewById(R.id.textViewDeviceID)).getText().toString());
        assertEquals("Last Recharged on: -", ((TextView) card.findViewById(R.id.textViewLastRechargeDate)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.chipActive).getVisibility());

        card.findViewById(R.id.buttonRefresh).performClick();
        idleUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 4000);
            return list.getChildCount() == 1
                    && list.getChildAt(0).findViewById(R.id.chipExpired).getVisibility() == View.VISIBLE;
        });
        View refreshed = list.getChildAt(0);
        assertEquals(3, new PairedDeviceTable(RuntimeEnvironment.getApplication()).getReviewCountById("1193046"));
        assertTrue(((TextView) refreshed.findViewById(R.id.textViewLastRechargeDate)).getText().toString()
                .startsWith("Last Recharged on: 02-01-2026"));
        assertEquals(View.GONE, refreshed.findViewById(R.id.chipActive).getVisibility());
    }
}
