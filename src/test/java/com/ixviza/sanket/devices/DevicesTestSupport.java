package com.ixviza.sanket.devices;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Shared helpers of the device tests: the main looper idled for Retrofit, devices on the server. */
final class DevicesTestSupport {

    static final String DEVICES = "http://127.0.0.1:5052/api/v1/devices";

    private DevicesTestSupport() {
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Puts a device on the server as the app's updateDevice does (UpdateDeviceModel JSON). */
    static void putDevice(String json) throws Exception {
        Request request = new Request.Builder().url(DEVICES)
                .put(RequestBody.create(json, MediaType.parse("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.isSuccessful());
        }
    }

    /** The server's answer for the device, "" when it is unknown. */
    static String getDevice(String deviceId) {
        Request request = new Request.Builder().url(DEVICES + "/" + deviceId).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.code() == 200 ? response.body().string() : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** The row the list shows at the position, bound one by one (rows that fill the screen). */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
