/*
 * Parses small JSON samples with a plain Gson instance and checks that the fields land on the
 * model getters, for both the blood pressure data and the search user.
 */
package com.ixviza.sanket.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.ixviza.sanket.model.bloodPressure.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The models read a server answer under their JSON keys (the Gson annotations, Java and Kotlin). */
@RunWith(RobolectricTestRunner.class)
public class ModelJsonTest {

    @Test
    public void modelsReadTheServerKeys() {
        Gson gson = new Gson();
        // The id is a JSON string and the systolic values are numbers; index 1 of the list holds
        // 124.
        Data bp = gson.fromJson("{\"id\":\"7\",\"type\":\"bp\",\"attributes\":"
                + "{\"systolic\":121,\"diastolic\":79,\"systolicArray\":[118,124]}}", Data.class);
        assertEquals("7", bp.getId());
        assertEquals(121, bp.getAttributes().getSystolic());
        assertEquals(124, (int) bp.getAttributes().getSystolicArray().get(1));

        // An empty attributes object still leaves id and type readable.
        DatumSearchUser user = gson.fromJson("{\"id\":\"u1\",\"type\":\"accounts\",\"attributes\":{}}",
                DatumSearchUser.class);
        assertEquals("u1", user.getId());
        assertEquals("accounts", user.getType());
    }
}
