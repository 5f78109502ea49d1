/*
 * Sets up the stored state the PDF writer reads, then writes one report and reads it back. First a
 * session user name, an account row and the plan preference are stored. Then a measurement session
 * gets a request with the patient's name and synthetic series. The writer is asked for a PDF named
 * by the timestamp, and the test checks the file's location, its page count and the text on page
 * 1.
 */
package com.ixviza.sanket.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.google.gson.Gson;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.pdf.FileOperationsSingle;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.database.AccountDatabase;
import app.util.MeasurementSession;
import util.SessionManager;

/**
 * The ECG PDF that the report screens build (ReportActivity.buildEcgReportPath fills the session
 * from the stored record, then FileOperationsSingle writes the file). The native analysis library
 * is not loaded on the host: the writer's package is instrumented, which makes loadLibrary a no-op.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.ixviza.sanket.pdf"})
public class EcgPdfReportTest {

    @Test
    public void twelveLeadPdfHasThePlanPagesAndValues() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The account row below uses the same user name as this session entry.
        new SessionManager(context).setString("header user name", "asha");
        AccountDatabaseModel account = new AccountDatabaseModel();
        account.userName = "asha";
        account.name = "Asha";
        account.lastname = "Rao";
        account.accountType = "primary";
        new AccountDatabase(context).insertAccount(account);
        // commit writes the plan value synchronously, so it is in place before the writer runs.
        context.getSharedPreferences("planactive", Context.MODE_PRIVATE).edit().putString("planactivename", "STANDARD").commit();

        MeasurementSession session = new MeasurementSession();
        session.request = new Gson().fromJson("{\"data\":{\"attributes\":{\"name\":\"Asha\",\"lastname\":\"Rao\",\"gender\":\"Female\",\"mobile\":9000000001}}}", JsonApiRequest.class);
        // Each series gets a fresh list from wave.
        List<Double> samples = wave();
        session.ecgValues = samples;
        session.ppgValues = wave();
        session.respirationValues = wave();
        session.temperatureSeries = wave();
        session.rawSeries = wave();
        // The 72 set here is the value page 1 is expected to show as 72 bpm.
        session.diastolic = 72;
        session.pulse = 160;
        session.spo2 = 380;
        session.glucose = 410;
        session.temperature = 96;
        session.systolic = 80;
        session.userId = "Sanket3AD";
        session.label = "SL-12";
        session.deviceId = "phone-1";
        session.deviceModel = "Pixel";
        session.firmwareVersion = "1.0";
        session.comment = "Palpitations";

        FileOperationsSingle writer = new FileOperationsSingle(context, "01-05-2024 10:30:00", session);
        assertTrue(writer.generatePdf("01-05-2024 10:30:00"));

        // The writer leaves its output file in a static field, which is read back here.
        File pdf = FileOperationsSingle.pdfFile;
        // The file is expected under the app's external files directory, in sanket/pdf, named by
        // the timestamp plus .pdf.
        assertEquals(new File(new File(context.getExternalFilesDir("sanket"), "pdf"), "01-05-2024 10:30:00.pdf"), pdf);
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        // STANDARD plan and a 12-lead device: page 1 plus the three lead pages.
        assertEquals(4, reader.getNumberOfPages());
        String page1 = new PdfTextExtractor(reader).getTextFromPage(1);
        assertTrue(page1, page1.contains("Asha Rao"));
        assertTrue(page1, page1.contains("72 bpm"));
        assertTrue(page1, page1.contains("Palpitations"));
        assertTrue(page1, page1.contains("SanketLife Pro Plus"));
        // Closing the reader releases the file.
        reader.close();
    }

    // Builds 2500 samples of 100 times sin(i/20), so the values swing between -100 and 100 with
    // one cycle about every 126 samples; for example, i = 31 gives about 99.98.
    private static List<Double> wave() {
        List<Double> values = new ArrayList<>();
        for (int i = 0; i < 2500; i++) {
            values.add(100 * Math.sin(i / 20.0));
        }
        return values;
    }
}
