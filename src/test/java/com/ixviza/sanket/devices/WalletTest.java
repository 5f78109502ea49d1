/*
 * Checks the wallet screen against the local backend. The first test stores one paired device and
 * checks its carousel card: the labels, the ECG and review counts, and the intent that the
 * recharge button starts. The second test signs a user in, seeds two recharge plans and pays for
 * one on the plans screen, then waits for the device's stored ECG count to rise. It then opens the
 * device's transaction history twice, once online and once with no active network, and checks the
 * cached row. Both tests lay out their RecyclerViews by hand so that rows exist to find and click.
 */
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
import com.ixviza.sanket.home.HomeTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.database.PairedDeviceTable;
import backend.BackendServer;

/** The wallet's device carousel with its counts and recharge, and a device's transaction history after a paid recharge. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Runs once per class, so both tests share one running backend and whatever it has stored; the
     * loopback host property is set before the server starts.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("sanket.server.host", "127.0.0.1");
        BackendServer.start();
    }

    /**
     * Measures the list with zero specs and lays it out in a 1000 by 4000 box, so the RecyclerView
     * binds its rows and getChildAt has children to return. It returns the same list so that calls
     * can be chained.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    @Test
    public void walletShowsTheDeviceCountsAndRechargeOpensPlans() {
        // The 7 and 2 passed here are what the card's rings must show as remaining ECGs and
        // reviews.
        new PairedDeviceTable(RuntimeEnvironment.getApplication())
                .insertDevice("SL2AD3001", "2026-01-01T10:00:00.000Z", 7, 2, "Sanket2AD", "2026-01-01", 1);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        RecyclerView carousel = laidOut(wallet.findViewById(R.id.recyclerViewDeviceType));
        // One stored device gives exactly one card, and that card shows the display name for the
        // stored type rather than the raw type string.
        assertEquals(1, carousel.getChildCount());
        View card = carousel.getChildAt(0);
        assertEquals("SanketLife 2.0", ((TextView) card.findViewById(R.id.textViewDeviceType)).getText().toString());
        assertEquals("SL2AD3001", ((TextView) card.findViewById(R.id.textViewDeviceID)).getText().toString());
        // the counts in the centre of the rings
        assertEquals("7", ReflectionHelpers.getField(card.findViewById(R.id.remainingECGs), "text"));
        assertEquals("2", ReflectionHelpers.getField(card.findViewById(R.id.remainingReviews), "text"));
        assertEquals(3, ((RecyclerView) card.findViewById(R.id.recyclerViewPlans)).getAdapter().getItemCount());

        // The recharge intent must carry the device id and raw type as extras, because the second
        // test builds PlansActivity straight from this intent.
        card.findViewById(R.id.buttonRechargeNow).performClick();
        Intent plans = shadowOf(wallet).getNextStartedActivity();
        assertEquals(PlansActivity.class.getName(), plans.getComponent().getClassName());
        assertEquals("SL2AD3001", plans.getStringExtra("deviceId"));
        assertEquals("Sanket2AD", plans.getStringExtra("deviceType"));
    }

    @Test
    public void aPaidRechargeIsATransactionFetchedCachedAndShownOffline() throws Exception {
        // Signs a user up and in first, so that later server calls such as the payment and the
        // history are made under an account.
        HomeTestSupport.signUpAndLogin("wallet-user", "Wallet", 9876512101L);
        // Two plans are seeded, but only the "onlyecg" one (Gold 50, usageCount 50) belongs in the
        // ECG-only list, which is why the test waits for exactly one row there.
        BackendServer.seed("recharge-plans", "{\"data\":["
                + "{\"planId\":31,\"planName\":\"Gold 50\",\"type\":\"onlyecg\",\"price\":499,\"usageCount\":50,\"reviewCount\":0},"
                + "{\"planId\":32,\"planName\":\"Combo 20\",\"type\":\"combo\",\"price\":599,\"usageCount\":20,\"reviewCount\":3}]}");
        // The device is put on the server and into the local table with the same counts (7 ECGs, 2
        // reviews), so that both sides agree before the recharge.
        DevicesTestSupport.putDevice("{\"deviceId\":\"23002\",\"deviceType\":\"Sanket2AD\",\"usagecount\":7,\"reviewcount\":2}");
        new PairedDeviceTable(RuntimeEnvironment.getApplication())
                .insertDevice("23002", "2026-01-01T10:00:00.000Z", 7, 2, "Sanket2AD", "2026-01-01", 1);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // Drops the intents queued during setup, so the getNextStartedActivity below returns the
        // one that the recharge tap starts.
        shadowOf(wallet).clearNextStartedActivities();
        laidOut(wallet.findViewById(R.id.recyclerViewDeviceType)).getChildAt(0).findViewById(R.id.buttonRechargeNow).performClick();
        PlansActivity plans = Robolectric.buildActivity(PlansActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        RecyclerView ecgPlans = plans.findViewById(R.id.recyclerViewPlansOnlyEcg);
        // Plans arrive from the server asynchronously, so the looper is idled until the ECG-only
        // list holds its single row before it is tapped.
        idleUntil(() -> ecgPlans.getChildCount() == 1);
        ecgPlans.getChildAt(0).performClick();
        // Only the test's call reports the payment.
        plans.onPaymentSuccess("pay_wallet_1");
        // Worked number: the 7 stored ECGs plus Gold 50's usageCount of 50 make 57. Reaching that
        // value shows the paid recharge was applied to the local row.
        idleUntil(() -> new PairedDeviceTable(plans).getDeviceById("23002").ecgCount == 57);

        // The wallet's "transaction history" option of the device
        WalletActivity again = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // A new wallet screen is built so that it reads the updated table.
        View card = laidOut(again.findViewById(R.id.recyclerViewDeviceType)).getChildAt(0);
        shadowOf(again).clearNextStartedActivities();
        // Index 1 of the card's inner list is the transaction-history option, whose tap starts a
        // screen with the device id as an extra.
        laidOut(card.findViewById(R.id.recyclerViewPlans)).getChildAt(1).performClick();
        Intent intent = shadowOf(again).getNextStartedActivity();
        assertEquals("23002", intent.getStringExtra("deviceId"));
        TransactionHistoryActivity online = Robolectric.buildActivity(TransactionHistoryActivity.class, intent).setup().get();
        RecyclerView list = online.findViewById(R.id.history_recycler_view);
        // History is fetched over the network, so the test polls until the adapter is set and
        // holds the single paid recharge.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the next history screen must fill its list from what the
        // online run stored. That is why its adapter is read right after setup, with no idling.
        shadowOf(manager).setActiveNetworkInfo(null);
        TransactionHistoryActivity offline = Robolectric.buildActivity(TransactionHistoryActivity.class, intent).setup().get();
        RecyclerView cached = offline.findViewById(R.id.history_recycler_view);
        assertEquals(1, cached.getAdapter().getItemCount());
        View row = DevicesTestSupport.row(cached, 0);
        assertEquals("recharge", ((TextView) row.findViewById(R.id.textView_typeView)).getText().toString());
        assertEquals("23002", ((TextView) row.findViewById(R.id.textView_deviceIdView)).getText().toString());
        assertEquals("Gold 50", ((TextView) row.findViewById(R.id.tv_plan_name)).getText().toString());
    }
}
