/*
 * Builds a landscape A4 ECG report as a PDF with the com.lowagie PDF library, using the
 * measurement series held in a MeasurementSession. applyEcgFilter is meant to run first. It trims,
 * rescales and optionally runs each session series through the native filter, then writes the
 * result back into the same session list. generatePdf then reads those lists to draw the first
 * page: a graph-paper background, thirteen lead tiles, a long rhythm strip, header tables, side
 * tables and a footer. For some plan names and device ids it adds three more pages with one wide
 * strip per lead. Every drawing helper writes through the pdfWriter field, which generatePdf
 * assigns, so the helpers only work while generatePdf is running.
 */
package com.ixviza.sanket.pdf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ixviza.sanket.model.AccountDatabaseModel;
import com.lowagie.text.BadElementException;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import java.awt.Color;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.PdfContentByte;

import app.database.AccountDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import app.util.MeasurementSession;
import util.SessionManager;

/**
 * Holds one report job. It combines the session's sample lists, the per-report text fields and the
 * PDF writer, and all of these are shared by the helper methods below.
 */
public class FileOperationsSingle {
    static {
        // Runs once when the class is first loaded and provides the two native methods declared
        // further down. If the library cannot be found, the class fails to initialise, so no
        // instance can be created.
        System.loadLibrary("dll1");
    }

    /**
     * Used to open the logo assets, find the app's external files folder, read SharedPreferences
     * and open the account database.
     */
    private final Context context;
    /**
     * Both fonts stay null until generatePdf loads them, just before the first table is built.
     * addUserDetailsSection and every table font depend on helveticaFont already being set by
     * then.
     */
    BaseFont courierFont = null, helveticaFont = null;
    /**
     * Holds the shared session. Its series lists are both the input and the output of
     * applyEcgFilter, and generatePdf later plots those same lists.
     */
    MeasurementSession ecgConfig;
    /**
     * Only the boolean "ecg_filter_status" is read from it, and that value decides whether
     * applyEcgFilter calls the native filter.
     */
    SessionManager preferences;
    /**
     * These three lists are created once in the constructor and filled only by the last three
     * scaling blocks of applyEcgFilter. Those blocks append to them and never clear them.
     */
    @NonNull
    private final ArrayList<Double> aVFSamples;
    @NonNull
    private final ArrayList<Double> aVLSamples;
    @NonNull
    private final ArrayList<Double> aVRSamples;
    /**
     * Created again inside each matching block of applyEcgFilter. They are only scratch buffers:
     * the session lists keep the final data.
     */
    private ArrayList<Double> leadISamples;
    private ArrayList<Double> leadIISamples;
    private ArrayList<Double> leadIIISamples;
    private ArrayList<Double> rhythmSamples;

    private ArrayList<Double> leadV1Samples;
    private ArrayList<Double> leadV2Samples;
    private ArrayList<Double> leadV3Samples;
    private ArrayList<Double> leadV4Samples;
    private ArrayList<Double> leadV5Samples;
    private ArrayList<Double> leadV6Samples;
    /**
     * Static, so it always points to the file built by the most recent generatePdf call from any
     * instance.
     */
    public static File pdfFile;
    /**
     * Null until generatePdf creates it. Every draw, placeChunk and table write dereferences it,
     * so none of them can be called before generatePdf has started.
     */
    private PdfWriter pdfWriter;
    /**
     * Filled by generatePdf from the session's numeric fields and printed into the tables. The "-"
     * defaults remain when the session has no request. heartRateText starts empty, which makes the
     * HR row print "- bpm". deviceNameText keeps its last matched value between calls.
     */
    private String heartRateText = "", qrsText = "-", qtcText = "-", prText = "-", qtText = "-", batteryText = "", deviceNameText;
    /**
     * Printed as plain text on the first page, under the contact block.
     */
    private final String userId;
    /**
     * Only ever set to 0, inside generatePdf.
     */
    private int pageIndex;

    /**
     * Uses the process-wide MeasurementSession instance, so filtering and report drawing act on
     * the same lists that other code fills.
     */
    public FileOperationsSingle(Context context, String userId) {

        this.context = context;
        this.userId = userId;
        ecgConfig = MeasurementSession.getInstance();
        aVFSamples = new ArrayList<>();
        aVLSamples = new ArrayList<>();
        aVRSamples = new ArrayList<>();
        preferences = new SessionManager(context);
    }

    /**
     * Same as the first constructor, except the caller chooses which session's lists are filtered
     * and drawn.
     */
    public FileOperationsSingle(Context context, String userId, MeasurementSession ecgConfig) {

        this.context = context;
        this.userId = userId;
        this.ecgConfig = ecgConfig;
        aVFSamples = new ArrayList<>();
        aVLSamples = new ArrayList<>();
        aVRSamples = new ArrayList<>();
        preferences = new SessionManager(context);
    }

    /**
     * Writes one line of text at an absolute page point. The font file is loaded again on every
     * call. saveState and restoreState keep the fill colour from carrying over to later drawing.
     */
    private void placeCalibriChunk(String text, float x, float y, int position) {
        System.out.println("Comes in --------------PlaceCalibriChunck-----------------");

        PdfContentByte cb = pdfWriter.getDirectContent();
        BaseFont bf = null;
        try {
            bf = BaseFont.createFont("assets/fonts/Helvetica Neu Bold.ttf", "UTF-8", false);
        } catch (DocumentException | IOException e) {
            e.printStackTrace();
        }
        cb.saveState();
        cb.beginText();
        cb.moveText(x, y);
        // position doubles as the font size here
        cb.setFontAndSize(bf, position);
        // Size 6 is used only for the disclaimer line, so that line alone is drawn in the dark
        // orange-red fill.
        if (position == 6) {
            cb.setColorFill(new Color(191, 54, 12));
        }
        cb.showText(text);
        cb.endText();
        cb.restoreState();
    }

    /**
     * Writes one line of text at absolute coordinates, measured from the bottom-left corner of the
     * page. position picks a preset: 0 is 10 pt, 1 is 28 pt light grey, 4 is 12 pt blue, 5 is 14
     * pt, 7 is 16 pt and -1 is 6 pt pink. Any other value sets no font at all. Every call in this
     * class passes 0.
     */
    private void placeChunk(String text, float x, float y, int position) {
        System.out.println("Comes in --------------PlaceChunck-----------------");

        PdfContentByte cb = pdfWriter.getDirectContent();
        BaseFont bf = null;
        try {
            bf = BaseFont.createFont("assets/fonts/Helvetica Neu Bold.ttf", "UTF-8", false);
        } catch (DocumentException | IOException e) {
            e.printStackTrace();
        }
        cb.saveState();
        cb.beginText();
        cb.moveText(x, y);
        if (position == 1) {
            cb.setFontAndSize(bf, 28);
            cb.setColorFill(Color.LIGHT_GRAY);

        } else if (position == 0) {
            cb.setFontAndSize(bf, 10);
        } else if (position == 4) {
            cb.setFontAndSize(bf, 12);
            cb.setColorFill(new Color(13, 71, 161));
        } else if (position == 5) {
            cb.setFontAndSize(bf, 14);
        } else if (position == 7) {
            cb.setFontAndSize(bf, 16);
        } else if (position == -1) {
            cb.setFontAndSize(bf, 6);
            cb.setColorFill(Color.PINK);
        }
        // Preset 4 sets a font and colour but never shows the text, so a call with position 4
        // draws nothing.
        if (position != 4)
            cb.showText(text);
        cb.endText();
        cb.restoreState();
    }

    /**
     * Appends three cells to the table: a left-aligned label, a right-aligned value and a
     * left-aligned "ms" unit. In a 3-column table each call therefore fills exactly one row. The
     * cells have padding but no borders.
     */
    private void addIntervalTable(String typeText, String timeText, PdfPTable table) {
        BaseFont bf = null;
        try {
            bf = BaseFont.createFont("assets/fonts/Helvetica Neu Bold.ttf", "UTF-8", false);
        } catch (DocumentException | IOException e) {
            e.printStackTrace();
        }
        Font f = new Font(bf, 11);
        Font f2 = new Font(bf, 14, Font.BOLD);
        Phrase phrase1 = new Phrase(typeText, f);
        Chunk phrase2 = new Chunk(timeText, f);
        PdfPCell column1 = new PdfPCell(phrase1);
        PdfPCell column2 = new PdfPCell(new Phrase(phrase2));
        PdfPCell column3 = new PdfPCell(new Phrase("ms", f));
        column1.setPadding(6);
        column2.setPadding(6);
        // The lowagie alignment constants are 0 for left, 1 for centre and 2 for right.
        column2.setHorizontalAlignment(2);
        column3.setPadding(6);
        column1.setBorder(0);
        column2.setBorder(0);
        column3.setBorder(0);
        column1.setHorizontalAlignment(0);
        column2.setHorizontalAlignment(2);
        column3.setHorizontalAlignment(0);
        // The total width is set again on every call, so the table has a width before
        // writeSelectedRows draws it. writeSelectedRows needs that width, and the caller never
        // sets it itself.
        table.setTotalWidth(150f);
        table.addCell(column1);
        table.addCell(column2);
        table.addCell(column3);
    }

    /**
     * Adds one label/value row. The label is 9 pt and the value is 11 pt bold, spanning two
     * columns, so in a 3-column table a non-empty value fills the row. If the value is empty, only
     * the label is added, spanning two columns. In a 3-column table that leaves one cell open, and
     * the next cell added fills it. The value is read with equalsIgnoreCase, so passing null
     * throws.
     */
    private void addTableRow(String typeText, String timeText, PdfPTable table) {
        System.out.println("Comes in --------------addTable-----------------");
        BaseFont bf = null;
        try {
            bf = BaseFont.createFont("assets/fonts/Helvetica Neu Bold.ttf", "UTF-8", false);
        } catch (DocumentException | IOException e) {
            e.printStackTrace();
        }
        Font f = new Font(bf, 9); // typeText
        Font f2 = new Font(bf, 11, Font.BOLD);// timeText
        Phrase phrase1 = new Phrase(typeText, f);
        Chunk phrase2 = new Chunk(timeText, f2);
        PdfPCell column1 = new PdfPCell(phrase1);
        PdfPCell column2 = new PdfPCell(new Phrase(phrase2));
        column1.setPadding(6);
        column2.setPadding(6);
        column2.setColspan(2);
        column2.setBorder(0);
        column1.setBorder(0);
        // Comparing against "" with equalsIgnoreCase is simply a test for an empty string.
        if (!timeText.equalsIgnoreCase("")) {

            column2.setColspan(2);
            column2.setBorder(0);
            column1.setBorder(0);
            table.addCell(column1);
            table.addCell(column2);
        } else {
            // In the 2-column user-details table, this branch lets the label alone fill the whole
            // row. That table always passes an empty value.
            column1.setColspan(2);
            column2.setBorder(0);
            column1.setBorder(0);
            table.addCell(column1);
        }
    }

    /**
     * Builds the same three cells as addIntervalTable, but centres the "ms" unit and sets the
     * table width to 120 instead of 150. The test-results table uses this width, which is why the
     * two helpers differ.
     */
    private void addTestResultRow(String typeText, String timeText, PdfPTable table) {
        BaseFont bf = null;
        try {
            bf = BaseFont.createFont("assets/fonts/Helvetica Neu Bold.ttf", "UTF-8", false);
        } catch (DocumentException | IOException e) {
            e.printStackTrace();
        }
        Font f = new Font(bf, 11);
        Font f2 = new Font(bf, 14, Font.BOLD);
        Phrase phrase1 = new Phrase(typeText, f);
        Chunk phrase2 = new Chunk(timeText, f);
        PdfPCell column1 = new PdfPCell(phrase1);
        PdfPCell column2 = new PdfPCell(new Phrase(phrase2));
        PdfPCell column3 = new PdfPCell(new Phrase("ms", f));
        column1.setPadding(6);
        column2.setPadding(6);
        column2.setHorizontalAlignment(2);
        column3.setPadding(6);
        column1.setBorder(0);
        column2.setBorder(0);
        column3.setBorder(0);
        column1.setHorizontalAlignment(0);
        column2.setHorizontalAlignment(2);
        column3.setHorizontalAlignment(1);
        // The table's width is needed before writeSelectedRows can draw it. The caller never sets
        // it, so this line is what makes the table drawable.
        table.setTotalWidth(120f);
        table.addCell(column1);
        table.addCell(column2);
        table.addCell(column3);
    }


    /**
     * Returns the mean of the samples in plotting units, which is sample divided by -10, the same
     * scale the plotters use for height. The compound addition truncates the running int total
     * after each step. For example, samples -305 and -298 give 30.5, so the total becomes 30, then
     * 30 + 29.8 becomes 59, and 59 / 2 = 29. An empty list returns 0.
     */
    private int computeAverage(@NonNull List<Double> whichLead) {
        int sum = 0;
        int avg;
        if (whichLead.size() != 0) {

            for (int j = 0; j < whichLead.size(); j++) {
                sum += whichLead.get(j) / -10;
            }
            avg = sum / whichLead.size();
        } else
            avg = 0;

        return avg;
    }

    /**
     * Rewrites each session series in place. It converts each element through its string form to a
     * Double. Long lists drop their leading samples. Some series are scaled. When the preference
     * is on, the list is padded if short, passed to the native filter, and its last two outputs
     * are dropped. Each block reads and writes only its own series, so the blocks' order does not
     * matter. Series with 20 or fewer samples are left untouched, except where a block's guard
     * says otherwise.
     */
    public void applyEcgFilter() {
        int leadISize = ecgConfig.ecgValues.size();
        int v1Size = ecgConfig.temperatureSeries.size();
        int v2Size = ecgConfig.bloodPressureSeries.size();
        int v3Size = ecgConfig.glucoseSeries.size();
        int v4Size = ecgConfig.weightSeries.size();
        int v5Size = ecgConfig.ageSeries.size();
        int v6Size = ecgConfig.bmiSeries.size();
        int leadIISize = ecgConfig.ppgValues.size();
        int rhythmSize = ecgConfig.rawSeries.size();
        int leadIIISize = ecgConfig.respirationValues.size();
        int aVRSize = ecgConfig.accelerationSeries.size();
        int aVLSize = ecgConfig.pulseSeries.size();
        int aVFSize = ecgConfig.rrSeries.size();

        // Long recordings drop their first 200 samples; short ones are padded with them before filtering
        if (leadISize > 20) {
            leadISamples = new ArrayList<>();
            for (int i = 0; i < leadISize; i++) {
                // A list with fewer than 450 samples keeps every sample. A longer one keeps
                // indices 200 onward, so 1000 samples become 800.
                if (leadISize < 450) {
                    // Going through String.valueOf accepts any element type whose text parses as a
                    // number. Any other element throws NumberFormatException, and the method stops
                    // there.
                    leadISamples.add(Double.parseDouble(String.valueOf(ecgConfig.ecgValues.get(i))));
                } else if (i >= 200) {
                    leadISamples.add(Double.parseDouble(String.valueOf(ecgConfig.ecgValues.get(i))));
                }
            }
            // When the preference is off, the trimmed copy is written back unfiltered.
            if (preferences.getBoolean("ecg_filter_status")) {
                if (leadISize < 450) {
                    // Short lists are extended by appending copies of their first 200 samples to
                    // the end before filtering. For example, 300 samples become 500.
                    for (int i = 0; i < 200; i++) {
                        leadISamples.add(leadISamples.get(i));
                    }
                }
                int count = leadISamples.size();
                double[] buffer = new double[count];
                try {
                    for (int i = 0; i < count; i++) {
                        buffer[i] = leadISamples.get(i);
                    }
                    // The scratch list is emptied before the native call, so afterwards it holds
                    // only filter output.
                    leadISamples.clear();
                    double[] filteredECG = getFilteredECG(buffer);
                    // Keeps all but the last two filter outputs. A 500-value result contributes
                    // 498 samples.
                    for (int i = 0; i < filteredECG.length - 2; i++) {
                        leadISamples.add(filteredECG[i]);
                    }
                } catch (IndexOutOfBoundsException ignored) {
                }
            }
            // Replaces the session's own list. From here on, generatePdf plots the processed
            // samples, not the recorded ones.
            ecgConfig.ecgValues.clear();
            ecgConfig.ecgValues.addAll(leadISamples);
        }
        // This series is processed as soon as it holds even one sample. The other filtered series
        // wait until they have more than 20.
        if (v1Size > 0) {
            leadV1Samples = new ArrayList<>();
            for (int i = 0; i < v1Size; i++) {
                if (v1Size < 450) {
                    leadV1Samples.add(Double.parseDouble(String.valueOf(ecgConfig.temperatureSeries.get(i))));
                } else if (i >= 200) {
                    leadV1Samples.add(Double.parseDouble(String.valueOf(ecgConfig.temperatureSeries.get(i))));
                }
            }
            if (preferences.getBoolean("ecg_filter_status")) {
                if (v1Size < 450) {
                    for (int i = 0; i < 200; i++) {
                        leadV1Samples.add(leadV1Samples.get(i));
                    }
                }
                int count = leadV1Samples.size();
                double[] buffer = new double[count];
                try {
                    for (int i = 0; i < count; i++) {
                        buffer[i] = leadV1Samples.get(i);
                    }
                    leadV1Samples.clear();
                    double[] filteredECG = getFilteredECG(buffer);
                    for (int i = 0; i < filteredECG.length - 2; i++) {
                        leadV1Samples.add(filteredECG[i]);
                    }
                } catch (IndexOutOfBoundsException ignored) {
                }
            }
            ecgConfig.temperatureSeries.clear();
            ecgConfig.temperatureSeries.addAll(leadV1Samples);
        }
        if (v2Size > 20) {
            leadV2Samples = new ArrayList<>();
            for (int i = 0; i < v2Size; i++) {
                if (v2Size < 450) {
                    // Each sample is scaled to two thirds before any filtering. For example, 300
                    // becomes 200.
                    leadV2Samples.add(Double.parseDouble(String.valueOf(ecgConfig.bloodPressureSeries.get(i))) / 1.5);
                } else if (i >= 200) {
                    leadV2Samples.add(Double.parseDouble(String.valueOf(ecgConfig.bloodPressureSeries.get(i))) / 1.5);
                }
            }
            if (preferences.getBoolean("ecg_filter_status")) {
                if (v2Size < 450) {
                    for (int i = 0; i < 200; i++) {
                        leadV2Samples.add(leadV2Samples.get(i));
                    }
                }
                int count = leadV2Samples.size();
                double[] buffer = new double[count];
                try {
                    for (int i = 0; i < count; i++) {
                        buffer[i] = leadV2Samples.get(i);
                    }
                    leadV2Samples.clear();
                    double[] filteredECG = getFilteredECG(buffer);
                    for (int i = 0; i < filteredECG.length - 2; i++) {
                        leadV2Samples.add(filteredECG[i]);
                    }
                } catch (IndexOutOfBoundsException ignored) {
                }
            }
            ecgConfig.bloodPressureSeries.clear();
            ecgConfig.bloodPressureSeries.addAll(leadV2Samples);
        }
        if (v3Size > 20) {
            leadV3Samples = new ArrayList<>();
            for (int i = 0; i < v3Size; i++) {
                if (v3Size < 450) {
                    leadV3Samples.add(Double.parseDouble(String.valueOf(ecgConfig.glucoseSeries.get(i))) / 1.5);
                } else if (i >= 200) {
                    leadV3Samples.add(Double.parseDouble(String.valueOf(ecgConfig.glucoseSeries.get(i))) / 1.5);
                }
            }
            if (preferences.getBoolean("ecg_filter_status")) {
                if (v3Size < 450) {
                    for (int i = 0; i < 200; i++) {
                        leadV3Samples.add(leadV3Samples.get(i));
                    }
                }
                int count = leadV3Samples.size();
                double[] buffer = new double[count];
                try {
                    for (int i = 0; i < count; i++) {
                        buffer[i] = leadV3Samples.get(i);
                    }
                    leadV3Samples.clear();
                    double[] filteredECG = getFilteredECG(buffer);
                    for (int i = 0; i < filteredECG.length - 2; i++) {
                        leadV3Samples.add(filteredECG[i]);
                    }
                } catch (IndexOutOfBoundsException ignored) {
                }
            }
            ecgConfig.glucoseSeries.clear();
            ecgConfig.glucoseSeries.addAll(leadV3Samples);
        }
        if (v4Size > 20) {
            leadV4Samples = new ArrayList<>();
            for (int i = 0; i < v4Size; i++) {
                if (v4Size < 450) {
                    leadV4Samples.add(Double.parseDouble(String.valueOf(ecgConfig.weightSeries.get(i))) / 1.5);
                } else if (i >= 200) {
                    leadV4Samples.add(Double.parseDouble(String.valueOf(ecgConfig.weightSeries.get(i))) / 1.5);
                }
            }
            if (preferences.getBoolean("ecg_filter_status")) {
                if (v4Size < 450) {
                    for (int i = 0; i < 200; i++) {
                        leadV4Samples.add(leadV4Samples.get(i));
                    }
                }
                int count = leadV4Samples.size();
                double[] buffer = new double[count];
                try {
                    for (int i = 0; i < count; i++) {
                        buffer[i] = leadV4Samples.get(i);
                    }
                    leadV4Samples.clear();
                    double[] filteredECG = getFilteredECG(buffer);
                    for (int i = 0; i < filteredECG.length - 2; i++) {
                        leadV4Samples.add(filteredECG[i]);
                    }
                } catch (IndexOutOfBoundsException ignored) {
                }
            }
            ecgConfig.weightSeries.clear();
            ecgConfig.weightSeries.addAll(leadV4Samples);
        }
        if (v5Size > 20) {
            leadV5Samples = new ArrayList<>();
            for (int i = 0; i < v5Size; i++) {
                if (v5Size < 450) {
                    leadV5Samples.add(Double.parseDouble(String.valueOf(ecgConfig.ageSeries.get(i))) / 1.5);
                } else if (i >= 200) {
                    leadV5Samples.add(Double.parseDouble(String.valueOf(ecgConfig.ageSeries.get(i))) / 1.5);
                }
            }
            if (preferences.getBoolean("ecg_filter_status")) {
                if (v5Size < 450) {
                    for (int i = 0; i < 200; i++) {
                        leadV5Samples.add(leadV5Samples.get(i));
                    }
                }
                int count = leadV5Samples.size();
                double[] buffer = new double[count];
                try {
                    for (int i = 0; i < count; i++) {
                        buffer[i] = leadV5Samples.get(i);
                    }
                    leadV5Samples.clear();
                    double[] filteredECG = getFilteredECG(buffer);
                    for (int i = 0; i < filteredECG.length - 2; i++) {
                        leadV5Samples.add(filteredECG[i]);
                    }
                } catch (IndexOutOfBoundsException ignored) {
                }
            }
            ecgConfig.ageSeries.clear();
            ecgConfig.ageSeries.addAll(leadV5Samples);
        }
        if (v6Size > 20) {
            leadV6Samples = new ArrayList<>();
            for (int i = 0; i < v6Size; i++) {
                if (v6Size < 450) {
                    leadV6Samples.add(Double.parseDouble(String.valueOf(ecgConfig.bmiSeries.get(i))) / 1.5);
                } else if (i >= 200) {
                    leadV6Samples.add(Double.parseDouble(String.valueOf(ecgConfig.bmiSeries.get(i))) / 1.5);
                }
            }
            if (preferences.getBoolean("ecg_filter_status")) {
                if (v6Size < 450) {
                    for (int i = 0; i < 200; i++) {
                        leadV6Samples.add(leadV6Samples.get(i));
                    }
                }
                int count = leadV6Samples.size();
                double[] buffer = new double[count];
                try {
                    for (int i = 0; i < count; i++) {
                        buffer[i] = leadV6Samples.get(i);
                    }
                    leadV6Samples.clear();
                    double[] filteredECG = getFilteredECG(buffer);
                    for (int i = 0; i < filteredECG.length - 2; i++) {
                        leadV6Samples.add(filteredECG[i]);
                    }
                } catch (IndexOutOfBoundsException ignored) {
                }
            }
            ecgConfig.bmiSeries.clear();
            ecgConfig.bmiSeries.addAll(leadV6Samples);
        }
        if (leadIISize > 20) {
            leadIISamples = new ArrayList<>();
            for (int i = 0; i < leadIISize; i++) {
                if (leadIISize < 450) {
                    leadIISamples.add(Double.parseDouble(String.valueOf(ecgConfig.ppgValues.get(i))));
                } else if (i > 200) {
                    leadIISamples.add(Double.parseDouble(String.valueOf(ecgConfig.ppgValues.get(i))));
                }
            }
            if (preferences.getBoolean("ecg_filter_status")) {
                if (leadIISize < 450) {
                    for (int i = 0; i < 200; i++) {
                        leadIISamples.add(leadIISamples.get(i));
                    }
                }
                int count = leadIISamples.size();
                double[] buffer = new double[count];
                try {
                    for (int i = 0; i < count; i++) {
                        buffer[i] = leadIISamples.get(i);
                    }
                    leadIISamples.clear();
                    double[] filteredECG = getFilteredECG(buffer);
                    for (int i = 0; i < filteredECG.length - 2; i++) {
                        leadIISamples.add(filteredECG[i]);
                    }
                } catch (IndexOutOfBoundsException ignored) {
                }
            }
            ecgConfig.ppgValues.clear();
            ecgConfig.ppgValues.addAll(leadIISamples);
        }
        if (rhythmSize > 20) {
            rhythmSamples = new ArrayList<>();
            for (int i = 0; i < rhythmSize; i++) {
                // This series uses a cut-off of 600 instead of 450. Lists of 600 samples or more
                // drop indices 0 to 200, and shorter ones are padded with their first 200 samples
                // when filtering is on.
                if (rhythmSize < 600) {
                    rhythmSamples.add(Double.parseDouble(String.valueOf(ecgConfig.rawSeries.get(i))));
                } else if (i > 200) {
                    rhythmSamples.add(Double.parseDouble(String.valueOf(ecgConfig.rawSeries.get(i))));
                }
            }
            if (preferences.getBoolean("ecg_filter_status")) {
                if (rhythmSize < 600) {
                    for (int i = 0; i < 200; i++) {
                        rhythmSamples.add(rhythmSamples.get(i));
                    }
                }
                int count = rhythmSamples.size();
                double[] buffer = new double[count];
                try {
                    for (int i = 0; i < count; i++) {
                        buffer[i] = rhythmSamples.get(i);
                    }
                    rhythmSamples.clear();
                    double[] filteredECG = getFilteredECG(buffer);
                    for (int i = 0; i < filteredECG.length - 2; i++) {
                        rhythmSamples.add(filteredECG[i]);
                    }
                } catch (IndexOutOfBoundsException ignored) {
                }
            }
            ecgConfig.rawSeries.clear();
            ecgConfig.rawSeries.addAll(rhythmSamples);
        }
        // The last three series are only scaled by 1/1.2. They are not trimmed or filtered. For
        // example, 120 becomes 100.
        if (aVRSize != 0) {
            for (int i = 0; i < aVRSize; i++) {
                aVRSamples.add(Double.parseDouble(String.valueOf(ecgConfig.accelerationSeries.get(i))) / 1.2);
            }
            ecgConfig.accelerationSeries.clear();
            ecgConfig.accelerationSeries.addAll(aVRSamples);
        }
        if (aVLSize != 0) {
            for (int i = 0; i < aVLSize; i++) {
                aVLSamples.add(Double.parseDouble(String.valueOf(ecgConfig.pulseSeries.get(i))) / 1.2);
            }
            ecgConfig.pulseSeries.clear();
            ecgConfig.pulseSeries.addAll(aVLSamples);
        }
        if (aVFSize != 0) {
            for (int i = 0; i < aVFSize; i++) {
                aVFSamples.add(Double.parseDouble(String.valueOf(ecgConfig.rrSeries.get(i))) / 1.2);
            }
            ecgConfig.rrSeries.clear();
            ecgConfig.rrSeries.addAll(aVFSamples);
        }
        // This series is copied through unchanged, with no trim, scale or filter. Only the element
        // type is normalised to Double.
        if (leadIIISize != 0) {
            leadIIISamples = new ArrayList<>();
            for (int i = 0; i < leadIIISize; i++) {
                leadIIISamples.add(Double.parseDouble(String.valueOf(ecgConfig.respirationValues.get(i))));
            }
            ecgConfig.respirationValues.clear();
            ecgConfig.respirationValues.addAll(leadIIISamples);
        }
    }


    /**
     * Draws the heavy grid lines for the first page's trace area, 0 to 700 wide and 64 to 425
     * high, every 16 points. Each lineTo pairs with the previous iteration's moveTo. The first
     * loop draws verticals from 64 up to 425 at x = 16, 32 and so on up to 688. The second loop
     * draws horizontals at y = 64, 80 and so on up to 416. Everything is stroked once at the end.
     */
    private void drawGrid() {
        //Creates a PdfContentByte object, this can be very useful to draw lines, make shapes...

        PdfContentByte canvas = pdfWriter.getDirectContent();

        BaseFont font = null;
        try {
            font = BaseFont.createFont("Courier", "Cp1252", false);
        } catch (DocumentException | IOException e) {

            e.printStackTrace();
        }

        canvas.saveState();
        canvas.setLineWidth(1.0f);
        // The same pale red stroke is used by all four grid helpers, so heavy and fine lines
        // differ only in width.
        canvas.setColorStroke(new Color(251, 193, 182));
        canvas.moveTo(0, 425);


        for (double i = 0; i <= 700; i += 16) {

            canvas.lineTo((float) i, 425);//Big box height
            canvas.moveTo((float) (i + 16.0), 64);//Big box Bottom
        }
        canvas.moveTo(0, 64);

        for (double x = 64; x <= 425; x += 16) {    //Big Box Width

            canvas.lineTo(700, (float) x);
            canvas.moveTo(0, (float) (x + 16.0));
        }

        canvas.stroke();

        canvas.restoreState();

    }


    /**
     * Draws the heavy 16-point grid for the pages added later, over a larger area, 0 to 840 wide
     * and 64 to 525 high. The verticals reach x = 832 and the horizontals reach y = 512, using the
     * same moveTo and lineTo pairing as drawGrid.
     */
    private void drawBigBoxesExtended() {
        System.out.println("Comes in --------------drawBigBoxesExtended-----------------");
        //Creates a PdfContentByte object, this can be very useful to draw lines, make shapes...

        PdfContentByte canvas = pdfWriter.getDirectContent();

        canvas.saveState();

        canvas.setLineWidth(1.0f);

        canvas.setColorStroke(new Color(251, 193, 182));
        canvas.moveTo(0, 525);

        for (double i = 0; i <= 840; i += 16) {
            canvas.lineTo((float) i, 525);//Big box height
            canvas.moveTo((float) (i + 16.0), 64);//Big box Bottom
        }
        canvas.moveTo(0, 64);

        for (double x = 64; x <= 525; x += 16) {//Big Box Width
            canvas.lineTo(840, (float) x);
            canvas.moveTo(0, (float) (x + 16.0));
        }

        canvas.stroke();
        canvas.restoreState();
    }

    /**
     * Starts a new page and gives it the large grid background and the same footer lines as page
     * one. The two int parameters are not read. Callers draw that page's traces and labels after
     * this call.
     */
    private void drawFooter(Document document, int operation, int noFooterPage) {

        System.out.println("Comes in --------------drawFooter-----------------");
        // The new page has to come first. Otherwise the grid and footer would be drawn onto the
        // page that was just filled.
        document.newPage();
        drawBigBoxesExtended();
        drawGraphpaperExtended();


        placeChunk("Speed: 25mm/sec", 30, 48, 0);
        placeChunk("Limb: 10 mm/mv", 153, 48, 0);
        placeChunk("Chest: 10mm/mv", 286, 48, 0);
        placeChunk(batteryText, 420, 48, 0);
        placeChunk("" + "Device ID: " + ecgConfig.label, 550, 48, 0);
        // Picks the display name shown in the footer by comparing the session's userId with fixed
        // ids, ignoring case. If no id matches, the field keeps whatever value it had before.
        if (ecgConfig.userId != null) {
            if (ecgConfig.userId.equalsIgnoreCase("Sanket3AD")) {
                deviceNameText = "SanketLife Pro Plus";

            } else if (ecgConfig.userId.equalsIgnoreCase("Sanket2AD")) {
                deviceNameText = "SanketLife 2.0";

            } else if (ecgConfig.userId.equalsIgnoreCase("SanketOne")) {
                deviceNameText = "SanketLife One";

            } else if (ecgConfig.userId.equalsIgnoreCase("Sanket3ADS")) {
                deviceNameText = "SanketLife Pro Plus & SwitchSy";
            } else if (ecgConfig.userId.equalsIgnoreCase("SanketLifeMV")) {
                deviceNameText = "SanketLife MultiVital";
            } else if (ecgConfig.userId.equalsIgnoreCase("SanketLifeMVS")) {
                deviceNameText = "SanketLife MultiVital & SwitchSy";
            } else if (ecgConfig.userId.equalsIgnoreCase("SanketLifeMVL")) {
                deviceNameText = "SanketLife MultiVital Lite";
            } else if (ecgConfig.userId.equalsIgnoreCase("SanketLifeMVLS")) {
                deviceNameText = "SanketLife MultiVital Lite & SwitchSy";
            }
            else if (ecgConfig.userId.equalsIgnoreCase("SanketLife MV2")) {
                deviceNameText = "SanketLife MultiVital 2";
            }

            placeChunk(deviceNameText, 685, 48, 0);

        }

        // The second footer line shows device id, model, app version and firmware version. Null
        // fields print as the text "null" in the labelled strings.
        placeChunk(ecgConfig.deviceId, 153, 24, 0);
        placeChunk(ecgConfig.deviceModel, 286, 24, 0);
        placeChunk("App Version: v" + ecgConfig.appVersion, 420, 24, 0);
        placeChunk("FW Version: " + ecgConfig.firmwareVersion, 550, 24, 0);

    }

    //Draws the small grid squares of the first page
    private void drawGraphpaper() {
        // Draws fine lines every 3.2 points, one fifth of the 16-point grid, across the page-one
        // trace area. It uses the same moveTo and lineTo pairing as drawGrid. Because the steps
        // are added in doubles, the last vertical falls at about 697.6 and the last horizontal at
        // about 422.4.
        PdfContentByte canvas = pdfWriter.getDirectContent();
        BaseFont font = null;
        try {
            font = BaseFont.createFont("Courier", "Cp1252", false);
        } catch (DocumentException | IOException e) {
            e.printStackTrace();
        }
        canvas.saveState();
        // The 0.4 width, against 1.0 for the heavy grid, is what sets the fine squares apart,
        // since both use the same colour.
        canvas.setLineWidth(0.4f);
        canvas.setColorStroke(new Color(251, 193, 182));

        canvas.moveTo(0, 425);
        for (double i = 0; i <= 700; i += 3.2) {
            canvas.lineTo((float) i, 425);
            canvas.moveTo((float) (i + 3.2), 64);
        }

        canvas.moveTo(0, 64);
        for (double x = 64; x <= 425; x += 3.2) {
            canvas.lineTo(700, (float) x);
            canvas.moveTo(0, (float) (x + 3.2));
        }

        canvas.stroke();
        canvas.restoreState();

    }

    //Draws the small grid squares of the lead pages
    private void drawGraphpaperExtended() {
        System.out.println("Comes in --------------drawGraphpaperExtended-----------------");
        // Draws the fine 3.2-point squares over the later pages' 840 by 64 to 525 area. It pairs
        // with drawBigBoxesExtended in the same way drawGraphpaper pairs with drawGrid.
        PdfContentByte canvas = pdfWriter.getDirectContent();
        BaseFont font = null;
        try {
            font = BaseFont.createFont("Courier", "Cp1252", false);
        } catch (DocumentException | IOException e) {
            e.printStackTrace();
        }
        canvas.saveState();
        canvas.setLineWidth(0.4f);
        canvas.setColorStroke(new Color(251, 193, 182));
        canvas.moveTo(0, 525);

        for (double i = 0; i <= 840; i += 3.2) {
            canvas.lineTo((float) i, 525);
            canvas.moveTo((float) (i + 3.2), 64);
        }
        canvas.moveTo(0, 64);

        for (double x = 64; x <= 525; x += 3.2) {
            canvas.lineTo(840, (float) x);

            canvas.moveTo(0, (float) (x + 3.2));
        }

        canvas.stroke();

        canvas.restoreState();

    }

    /**
     * Adds the header band used on each extra page. It draws two double black rules, one at the
     * top (526 and 531) and one at the bottom (59 and 64), a one-line user summary and three
     * logos. It uses helveticaFont, so it only works after generatePdf has loaded the fonts.
     */
    private void addUserDetailsSection(Document document, String name, String gender, String age) throws IOException {
        drawHorizontalLine(842f, 526f, 0);//User Details line
        drawHorizontalLine(842f, 531f, 0);//User Details line

        drawHorizontalLine(842f, 64f, 0);//lowerUser Details line
        drawHorizontalLine(842f, 59f, 0);//lowerUser Details line

        // The table has two columns, and addTableRow is given an empty value, so the summary label
        // spans both columns as a single row.
        PdfPTable table = new PdfPTable(2);
        table.setTotalWidth(500f);
        table.setHorizontalAlignment(5);
        Font font10b1 = new Font(helveticaFont, 11, Font.BOLD, new Color(13, 71, 161));
        Chunk chunk = new Chunk("User Details: ", font10b1);
        PdfPCell cell1 = new PdfPCell(new Phrase(chunk));
        cell1.setColspan(2);
        cell1.setBorder(0);
        table.addCell(cell1);

        // Missing age or gender prints "-". For example, name "X", age "34" and an empty gender
        // give "X  /  34 yrs  /  -".
        addTableRow(name + "  /  " + ((age != null && !age.isEmpty()) ? age + " yrs" : "-") + "  /  " + ((gender != null && !gender.isEmpty()) ? gender : "-"), "", table);
        // The row range 0 to 20 covers every row this small table has. The table is drawn with its
        // top-left corner at x 270, y 585.
        table.writeSelectedRows(0, 20, 270, 585, pdfWriter.getDirectContent());

        // The logos are read from the app's assets at each call. A missing asset stops the method
        // with an IOException.
        drawImage(5, 5, 120, 40, document, "ic_logo_ixviza.png");//Bottom-Left Logo
        drawImage(740, 5, 90, 45, document, "icon_header_new.png");//Bottom-Right Logo
        drawImage(5, 535, 100, 50, document, "icon_header_new.png");//Top-Left Logo

    }

    /**
     * Draws one 1.5-point black line at height heightBG, from x = alignNum to x = alignBG. The
     * direction does not matter, so generatePdf can pass (0, 59, 842) to draw the line from 842
     * back to 0.
     */
    private void drawHorizontalLine(float alignBG, float heightBG, float alignNum) {
        //Creates a PdfContentByte object, this can be very useful to draw lines, make shapes...

        PdfContentByte canvas = pdfWriter.getDirectContent();

        BaseFont font = null;
        try {
            font = BaseFont.createFont("Courier", "Cp1252", false);
        } catch (DocumentException | IOException e) {

            e.printStackTrace();
        }
        canvas.saveState();
        canvas.setLineWidth(1.5f);
        canvas.setColorStroke(Color.BLACK);

        canvas.moveTo(alignNum, heightBG);
        canvas.lineTo(alignBG, heightBG);
        canvas.stroke();
        canvas.restoreState();
    }

    /**
     * Draws one 1.5-point black line at x = positionAlign, from y = maxSpace to y. Callers use it
     * for the column dividers on page one.
     */
    private void drawVerticalLine(float maxSpace, float y, float positionAlign) {
        System.out.println("Comes in --------------drawVerticalLine-----------------");
        //Creates a PdfContentByte object, this can be very useful to draw lines, make shapes...

        PdfContentByte canvas = pdfWriter.getDirectContent();

        BaseFont font = null;
        try {
            font = BaseFont.createFont("Courier", "Cp1252", false);
        } catch (DocumentException | IOException e) {

            e.printStackTrace();
        }
        canvas.saveState();
        canvas.setLineWidth(1.5f);
        canvas.setColorStroke(Color.BLACK);

        canvas.moveTo(positionAlign, maxSpace);
        canvas.lineTo(positionAlign, y);
        canvas.stroke();
        canvas.restoreState();
    }

    /**
     * Plots one series into one of thirteen page-one tiles. The tile fixes the start x, the
     * baseline yy and the point limit. Column x positions are 20 for tiles 1 to 4, 188 for 5 to 7,
     * 350 for 8 to 10 and 510 for 11 to 13. Rows sit at baselines 190, 270 and 350, and tile 1
     * sits at 80. An unknown tile number gets size 0, so nothing is drawn.
     */
    private void plotEcgLead(@NonNull List<Double> whichLead, int whichTile) {
        int size, avg;
        // xx/yy: the tile's start position and baseline, plotY: the point drawn
        double xx, yy, plotY = 0.0;
        if (whichLead.size() != 0) {
            PdfContentByte canvas = pdfWriter.getDirectContent();

            // The width is set before saveState, so the 0.7 line width is still active after
            // restoreState. The later drawing helpers set their own widths anyway.
            canvas.setLineWidth(0.7f);
            BaseFont font = null;
            try {
                font = BaseFont.createFont("Courier", "Cp1252", false);
            } catch (DocumentException | IOException e) {
                e.printStackTrace();
            }
            canvas.saveState();
            if (whichTile == 1) {

                xx = 20;

                yy = 80;
                // More than 390 samples are capped at 388 points. For example, 1000 samples give
                // 388 and 300 give 300. Tiles 5 to 7 cap at 370, which keeps the narrower middle
                // column inside its space.
                size = whichLead.size() > 390 ? 388 : whichLead.size();
            } else {

                yy = 0;
                xx = 0;
                size = 0;
            }
            if (whichTile == 2) {

                size = whichLead.size() > 390 ? 388 : whichLead.size();

                xx = 20;

                yy = 190;
            }
            if (whichTile == 3) {

                size = whichLead.size() > 390 ? 388 : whichLead.size();

                xx = 20;

                yy = 270;
            }
            if (whichTile == 4) {
                size = whichLead.size() > 390 ? 388 : whichLead.size();

                xx = 20;

                yy = 350;
            }
            if (whichTile == 5) {
                size = whichLead.size() > 390 ? 370 : whichLead.size();

                xx = 188;

                yy = 190;
            }
            if (whichTile == 6) {
                size = whichLead.size() > 390 ? 370 : whichLead.size();

                xx = 188;

                yy = 270;
            }
            if (whichTile == 7) {
                size = whichLead.size() > 390 ? 370 : whichLead.size();
                xx = 188;
                yy = 350;
            }
            if (whichTile == 8) {
                size = whichLead.size() > 390 ? 388 : whichLead.size();
                xx = 350;
                yy = 190;
            }
            if (whichTile == 9) {
                size = whichLead.size() > 390 ? 388 : whichLead.size();
                xx = 350;
                yy = 270;
            }
            if (whichTile == 10) {
                size = whichLead.size() > 390 ? 388 : whichLead.size();
                xx = 350;
                yy = 350;
            }
            if (whichTile == 11) {
                size = whichLead.size() > 390 ? 388 : whichLead.size();
                xx = 510;
                yy = 190;
            }
            if (whichTile == 12) {
                size = whichLead.size() > 390 ? 388 : whichLead.size();
                xx = 510;
                yy = 270;
            }
            if (whichTile == 13) {
                size = whichLead.size() > 390 ? 388 : whichLead.size();
                xx = 510;
                yy = 350;
            }


            // The loop stops two short of size and steps x by 0.41 each time. With 388 points that
            // makes 386 steps and about 158.3 points of width, so tile 4 runs from x 20 to about
            // 178.3.
            for (int s = 0; s < size - 2; s++) {
                xx += 0.41;
                // the trace is shifted into its tile depending on the lead's average level
                try {

                    // In every tile, whether the average falls below or above the band, the
                    // formula reduces to sample / -10 + yy - avg. This centres the trace on the
                    // tile's baseline. Only an average inside the band is drawn at sample / -10
                    // without a shift. For example, in tile 2 (yy 190) with avg 30, a sample of
                    // -250 lands at 25 + 190 - 30 = 185.
                    if (whichTile == 1) {

                        // computeAverage walks the whole list on every iteration. Its result is
                        // the same each time, so it only costs time and does not change the
                        // points.
                        avg = computeAverage(whichLead);
                        if (avg <= 0) {
                            plotY = (whichLead.get(s) / -10 + yy) - (avg);
                        } else if (avg > 0 && avg < 100) {
                            plotY = whichLead.get(s) / -10;
                        } else if (avg >= 100) {
                            plotY = (whichLead.get(s) / -10 - (100 - yy)) - (avg - 100);
                        }
                    } else if (whichTile == 2) {
                        avg = computeAverage(whichLead);
                        if (avg <= 160) {
                            plotY = (whichLead.get(s) / -10 + (160 - avg)) + (yy - 160);
                        } else if (avg > 160 && avg < 240) {
                            plotY = whichLead.get(s) / -10;
                        } else if (avg >= 240) {
                            plotY = (whichLead.get(s) / -10) - (avg - 240) - (240 - yy);
                        }
                    } else if (whichTile == 3) {
                        avg = computeAverage(whichLead);
                        if (avg <= 240) {
                            plotY = whichLead.get(s) / -10 + (240 - avg) + (yy - 240);
                        } else if (avg > 240 && avg < 320) {
                            plotY = whichLead.get(s) / -10;
                        } else if (avg >= 320) {
                            plotY = (whichLead.get(s) / -10) - (avg - 320) - (320 - yy);
                        }
                    } else if (whichTile == 4) {
                        avg = computeAverage(whichLead);
                        if (avg <= 320) {
                            plotY = (whichLead.get(s) / -10 + (320 - avg)) + (yy - 320);
                        } else if (avg > 320 && avg < 400) {
                            plotY = whichLead.get(s) / -10;
                        } else if (avg >= 400) {
                            plotY = (whichLead.get(s) / -10) - (avg - 320) - (320 - yy);
                        }
                    } else if (whichTile == 5) {
                        avg = computeAverage(whichLead);
                        if (avg <= 160) {
                            plotY = (whichLead.get(s) / -10 + (160 - avg)) + (yy - 160);
                        } else if (avg > 160 && avg < 240) {
                            plotY = whichLead.get(s) / -10;
                        } else if (avg >= 240) {
                            plotY = whichLead.get(s) / -10 - (avg - 240) - (240 - yy);
                        }
                    } else if (whichTile == 6) {
                        avg = computeAverage(whichLead);
                        if (avg <= 240) {
                            plotY = (whichLead.get(s) / -10 + (240 - avg)) + (yy - 240);
                        } else if (avg > 240 && avg < 320) {
                            plotY = whichLead.get(s) / -10;
                        } else if (avg >= 320) {
                            plotY = (whichLead.get(s) / -10) - (avg - 320) - (320 - yy);
                        }
                    } else if (whichTile == 7) {
                        avg = computeAverage(whichLead);
                        if (avg <= 300) {
                            plotY = (whichLead.get(s) / -10 + (300 - avg)) + (yy - 300);
                        } else if (avg > 300 && avg < 400) {
                            plotY = whichLead.get(s) / -10;
                        } else if (avg >= 400) {
                            plotY = (whichLead.get(s) / -10 - (avg - 300)) - (300 - yy);
                        }
                    } else if (whichTile == 8) {
                        avg = computeAverage(whichLead);
                        if (avg <= 100) {
                            plotY = (whichLead.get(s) / -10 + (100 - avg)) + (yy - 100);
                        } else if (avg > 100 && avg < 200) {
                            plotY = whichLead.get(s) / -10;
                        } else if (avg >= 200) {
                            plotY = (whichLead.get(s) / -10 - (avg - 200)) - (200 - yy);
                        }
                    } else if (whichTile == 9) {
                        avg = computeAverage(whichLead);
                        if (avg <= 280) {
                            plotY = (whichLead.get(s) / -10 + (240 - avg)) + (yy - 240);
                        } else if (avg > 280 && avg < 320) {
                            plotY = whichLead.get(s) / -10;
                        } else if (avg >= 320) {
                            plotY = (whichLead.get(s) / -10) - (avg - 320) - (320 - yy);
                        }
                    } else if (whichTile == 10) {
                        avg = computeAverage(whichLead);
                        if (avg <= 320) {
                            plotY = (whichLead.get(s) / -10 + (320 - avg)) + (yy - 320);
                        } else if (avg > 320 && avg < 400) {
                            plotY = whichLead.get(s) / -10;
                        } else if (avg >= 400) {
                            plotY = (whichLead.get(s) / -10) - (avg - 320) - (320 - yy);
                        }
                    } else if (whichTile == 11) {
                        avg = computeAverage(whichLead);
                        if (avg <= 100) {
                            plotY = (whichLead.get(s) / -10 + (100 - avg)) + (yy - 100);
                        } else if (avg > 100 && avg < 200) {
                            plotY = whichLead.get(s) / -10;
                        } else if (avg >= 200) {
                            plotY = (whichLead.get(s) / -10) - (avg - 200) - (200 - yy);
                        }
                    } else if (whichTile == 12) {
                        avg = computeAverage(whichLead);
                        if (avg <= 280) {
                            plotY = (whichLead.get(s) / -10 + (240 - avg)) + (yy - 240);
                        } else if (avg > 280 && avg < 320) {
                            plotY = whichLead.get(s) / -10;
                        } else if (avg >= 320) {
                            plotY = (whichLead.get(s) / -10) - (avg - 320) - (320 - yy);
                        }
                    } else if (whichTile == 13) {
                        avg = computeAverage(whichLead);
                        if (avg <= 320) {
                            plotY = (whichLead.get(s) / -10 + (320 - avg)) + (yy - 320);
                        } else if (avg > 320 && avg < 400) {
                            plotY = whichLead.get(s) / -10;
                        } else if (avg >= 400) {
                            plotY = (whichLead.get(s) / -10) - (avg - 320) - (320 - yy);
                        }
                    }


                } catch (IndexOutOfBoundsException ignored) {
                }
                // lineTo joins the previous point to this one, and moveTo then starts a new
                // subpath at the same point. The result is a chain of short segments that is
                // stroked once after the loop.
                canvas.lineTo((float) xx, (float) plotY);
                canvas.moveTo((float) xx, (float) plotY);

            }

            canvas.stroke();
            canvas.restoreState();
        }

    }


    /**
     * Draws the long rhythm strip below the page-one tiles. Only tile 1 is defined, with start x
     * 20 and baseline 110, and it is limited to 1540 samples. Unlike the tile plotter, this loop
     * uses every sample up to size and has no bounds catch.
     */
    private void plotFullGraph(@NonNull List<Double> whichLead, int whichTile) {
        Log.d("null_crash", "graphPlottingFull: mEcgConfig" + ecgConfig);
        Log.d("null_crash", "graphPlottingFull: mEcgConfig.deviceType" + ecgConfig.userId);
        Log.d("null_crash", "graphPlottingFull: mEcgConfig.deviceType" + ecgConfig.userId);
        Log.d("null_crash", "graphPlottingFull: AppConstants.SANKET_MV_2SanketLife MV2");
        int size, avg;
        // xx/yy: the strip's start position and baseline, plotY: the point drawn
        double xx, yy, plotY = 0.0;
        if (whichLead.size() != 0) {
            PdfContentByte canvas = pdfWriter.getDirectContent();

            canvas.setLineWidth(0.7f);
            canvas.saveState();

            if (whichTile == 1) {
                // A list longer than 1540 samples is cut to its first 1540. With the 0.41 step
                // these span about 631 points, so the strip ends near x 651.
                size = whichLead.size() > 1540 ? 1540 : whichLead.size();

                xx = 20;

                yy = 110;
            } else {
                size = 0;
                xx = 0;
                yy = 0;
            }

            for (int s = 0; s < size; s++) {

                // For the one device id checked here, the x step widens from 0.41 to 0.55, so the
                // same number of samples covers more width.
                if (ecgConfig != null && ecgConfig.userId != null && ecgConfig.userId.equalsIgnoreCase("SanketLife MV2")) {
                    xx += 0.55;
                } else {
                    xx += 0.41;
                }
                // The band here is 80 to 160 around baseline 110. At or below 80, or at or above
                // 160, a point
                // lands at sample/-10 + 110 - avg. For example, avg 40 and a sample of -200 give
                // 20 + 70 = 90.
                avg = computeAverage(whichLead);
                if (avg <= 80) {
                    plotY = (whichLead.get(s) / -10 + (80 - avg)) + (yy - 80);
                } else if (avg > 80 && avg < 160) {
                    plotY = whichLead.get(s) / -10;
                } else if (avg >= 160) {
                    plotY = (whichLead.get(s) / -10 - (avg - 160)) - (160 - yy);
                }

                canvas.lineTo((float) xx, (float) plotY);
                canvas.moveTo((float) xx, (float) plotY);


            }

            canvas.stroke();
            canvas.restoreState();

        }
    }

    /**
     * Plots one full-width strip per lead on the added pages, using up to 1950 samples from x 20.
     * Five row baselines are used: 450, 370, 290, 210 and 130. Tile numbers share rows: 1, 6 and
     * 11 use 450, 2, 7 and 12 use 370, and so on. A tile outside 1 to 12 keeps size 0 and draws
     * nothing.
     */
    private void plotLeadSamples(@NonNull List<Double> whichLead, int whichTile) {
        int size = 0, avg;
        // xx/yy: the row's start position and baseline, plotY: the point drawn
        double xx = 0.0, yy = 0.0, plotY = 0.0;
        if (whichLead.size() != 0) {
            PdfContentByte canvas = pdfWriter.getDirectContent();

            canvas.setLineWidth(0.7f);
            canvas.saveState();

            if (whichTile == 1 || whichTile == 6 || whichTile == 11) {
                // The strip is limited to 1950 samples. That gives 1948 steps of 0.41, or about
                // 798.7 points, so a full strip ends near x 818.7, inside the 842-point page.
                size = whichLead.size() > 1950 ? 1950 : whichLead.size();

                xx = 20;

                yy = 450;
            }
            if (whichTile == 2 || whichTile == 7 || whichTile == 12) {
                size = whichLead.size() > 1950 ? 1950 : whichLead.size();

                xx = 20;

                yy = 370;
            }
            if (whichTile == 3 || whichTile == 8) {
                size = whichLead.size() > 1950 ? 1950 : whichLead.size();

                xx = 20;

                yy = 290;

            }
            if (whichTile == 4 || whichTile == 9) {
                size = whichLead.size() > 1950 ? 1950 : whichLead.size();

                xx = 20;

                yy = 210;
            }
            if (whichTile == 5 || whichTile == 10) {
                size = whichLead.size() > 1950 ? 1950 : whichLead.size();

                xx = 20;

                yy = 130;
            }


            for (int s = 0; s < size - 2; s++) {

                xx += 0.41;

                try {
                    // Same rule as plotEcgLead: outside a tile's band every formula reduces to
                    // sample/-10 + yy - avg, and inside the band the point is drawn the same way.
                    // Example for tile 1 (yy 450) with avg 20: a sample of -300 lands at 30 + 430
                    // = 460.
                    if (whichTile == 1) {
                        avg = computeAverage(whichLead);
                        if (avg <= 320) {
                            plotY = (whichLead.get(s) / -10 + (320 - avg)) + (yy - 320);
                        } else if (avg > 320 && avg < 400) {
                            plotY = whichLead.get(s) / -10 + yy - avg;
                        } else if (avg >= 400) {
                            plotY = (whichLead.get(s) / -10 - (avg - 320)) - (320 - yy);
                        }
                    } else if (whichTile == 2) {
                        avg = computeAverage(whichLead);
                        if (avg <= 240) {
                            plotY = (whichLead.get(s) / -10 + (240 - avg)) + (yy - 240);
                        } else if (avg > 240 && avg < 320) {
                            plotY = whichLead.get(s) / -10 + yy - avg;
                        } else if (avg >= 320) {
                            plotY = (whichLead.get(s) / -10) - (avg - 320) - (320 - yy);
                        }
                    } else if (whichTile == 3) {
                        avg = computeAverage(whichLead);
                        if (avg <= 160) {
                            plotY = (whichLead.get(s) / -10 + (160 - avg)) + (yy - 160);
                        } else if (avg > 160 && avg < 240) {
                            plotY = whichLead.get(s) / -10 + yy - avg;
                        } else if (avg >= 240) {
                            plotY = (whichLead.get(s) / -10 - (avg - 240)) - (240 - yy);
                        }
                    } else if (whichTile == 4) {
                        avg = computeAverage(whichLead);
                        if (avg <= 300) {
                            plotY = (whichLead.get(s) / -10 + (300 - avg)) + (yy - 300);
                        } else if (avg > 300 && avg < 400) {
                            plotY = whichLead.get(s) / -10 + yy - avg;
                        } else if (avg >= 400) {
                            plotY = (whichLead.get(s) / -10) - (avg - 300) - (300 - yy);
                        }
                    } else if (whichTile == 5) {
                        avg = computeAverage(whichLead);
                        if (avg <= 240) {
                            plotY = (whichLead.get(s) / -10 + (240 - avg)) + (yy - 240);
                        } else if (avg > 240 && avg < 320) {
                            plotY = whichLead.get(s) / -10 + yy - avg;
                        } else if (avg >= 320) {
                            plotY = (whichLead.get(s) / -10) - (avg - 320) - (320 - yy);
                        }
                    } else if (whichTile == 6) {
                        avg = computeAverage(whichLead);
                        if (avg <= 160) {
                            plotY = (whichLead.get(s) / -10 + (160 - avg)) + (yy - 160);
                        } else if (avg > 160 && avg < 240) {
                            plotY = whichLead.get(s) / -10 + yy - avg;
                        } else if (avg >= 240) {
                            plotY = (whichLead.get(s) / -10 - (avg - 240)) - (240 - yy);
                        }
                    } else if (whichTile == 7) {
                        avg = computeAverage(whichLead);
                        if (avg <= 320) {
                            plotY = (whichLead.get(s) / -10 + (320 - avg)) + (yy - 320);
                        } else if (avg > 320 && avg < 400) {
                            plotY = whichLead.get(s) / -10 + yy - avg;
                        } else if (avg >= 400) {
                            plotY = (whichLead.get(s) / -10 - (avg - 320)) - (320 - yy);
                        }
                    } else if (whichTile == 8) {
                        avg = computeAverage(whichLead);
                        if (avg <= 240) {
                            plotY = (whichLead.get(s) / -10 + (240 - avg)) + (yy - 240);
                        } else if (avg > 240 && avg < 320) {
                            plotY = whichLead.get(s) / -10 + yy - avg;
                        } else if (avg >= 320) {
                            plotY = (whichLead.get(s) / -10) - (avg - 320) - (320 - yy);
                        }
                    } else if (whichTile == 9) {
                        avg = computeAverage(whichLead);
                        if (avg <= 100) {
                            plotY = (whichLead.get(s) / -10 + (100 - avg)) + (yy - 100);
                        } else if (avg > 100 && avg < 200) {
                            plotY = whichLead.get(s) / -10 + yy - avg;
                        } else if (avg >= 200) {
                            plotY = (whichLead.get(s) / -10) - (avg - 200) - (200 - yy);
                        }
                    } else if (whichTile == 10) {
                        avg = computeAverage(whichLead);
                        if (avg <= 320) {
                            plotY = (whichLead.get(s) / -10 + (320 - avg)) + (yy - 320);
                        } else if (avg > 320 && avg < 400) {
                            plotY = whichLead.get(s) / -10 + yy - avg;
                        } else if (avg >= 400) {
                            plotY = (whichLead.get(s) / -10) - (avg - 320) - (320 - yy);
                        }
                    } else if (whichTile == 11) {
                        avg = computeAverage(whichLead);
                        if (avg <= 240) {
                            plotY = (whichLead.get(s) / -10 + (240 - avg)) + (yy - 240);
                        } else if (avg > 240 && avg < 320) {
                            plotY = whichLead.get(s) / -10 + yy - avg;
                        } else if (avg >= 320) {
                            plotY = (whichLead.get(s) / -10) - (avg - 320) - (320 - yy);
                        }
                    } else if (whichTile == 12) {
                        avg = computeAverage(whichLead);
                        if (avg <= 100) {
                            plotY = (whichLead.get(s) / -10 + (100 - avg)) + (yy - 100);
                        } else if (avg > 100 && avg < 200) {
                            plotY = whichLead.get(s) / -10 + yy - avg;
                        } else if (avg >= 200) {
                            plotY = (whichLead.get(s) / -10) - (avg - 200) - (200 - yy);
                        }
                    }


                } catch (IndexOutOfBoundsException e) {
                    // If a sample read fails, the stack trace is printed and the point is drawn at
                    // the previous plotY, so the trace continues instead of stopping.
                    e.printStackTrace();
                }

                canvas.lineTo((float) xx, (float) plotY);
                canvas.moveTo((float) xx, (float) plotY);


            }

            canvas.stroke();

            canvas.restoreState();

        }

    }

    /**
     * Loads an image asset, encodes it again as PNG, and adds it to the document at an absolute
     * position, scaled to exactly the size given. An asset that cannot be decoded gives a null
     * bitmap, and compress then fails. Errors while adding the image are only printed, but opening
     * a missing asset throws IOException to the caller.
     */
    public void drawImage(float x, float y, float desiredWidth, float desiredHeight, Document document, String name) throws IOException {
        Bitmap bmp;
        // try-with-resources closes the asset stream once decoding has finished.
        try (InputStream assetStream = context.getAssets().open(name)) {
            bmp = BitmapFactory.decodeStream(assetStream);
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // For PNG the quality argument of 60 is ignored, because Android's PNG compression is
        // lossless.
        bmp.compress(Bitmap.CompressFormat.PNG, 60, stream);
        byte[] bitmapData = stream.toByteArray();

        try {
            Image image = Image.getInstance(bitmapData);
            image.setAbsolutePosition(x, y);
            image.setAlignment(5);
            image.scaleAbsolute(desiredWidth, desiredHeight);
            document.add(image);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }

    }


    native public static double[] dllavf(double[] data);

    /**
     * The native filter used by applyEcgFilter. It takes the padded or trimmed buffer, and callers
     * drop the last two values it returns.
     */
    native public static double[] getFilteredECG(double ecgBuffer[]);

    /**
     * Writes the report to the app's external files folder, under sanket/pdf/<pName>.pdf, and sets
     * the static pdfFile. It draws page one and then, for certain plan names and device ids, three
     * lead pages. It always returns true when it finishes. DocumentException and IOException
     * propagate to the caller after the document has been closed.
     */
    @NonNull
    public Boolean generatePdf(String pName) throws DocumentException, IOException {

        File folder = new File(context.getExternalFilesDir("sanket"), "pdf");

        if (!folder.exists()) {        //if directory doesn't exists, create it
            // mkdir creates only the last folder. getExternalFilesDir creates its own "sanket"
            // folder, so one level is enough.
            folder.mkdir();
        }

        String name = pName + ".pdf";

        // Reusing the same pName overwrites the earlier report, because FileOutputStream truncates
        // the existing file.
        pdfFile = new File(folder, name);

        if (!pdfFile.exists()) {
            try {
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // A4 rotated is 842 points wide and 595 points high. Every x and y in this class is
        // measured from the bottom-left corner of that page.
        Document document = new Document(PageSize.A4.rotate());

        // The writer has to exist before document.open, and it must be stored in the field because
        // all the helpers draw through it.
        pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(pdfFile.getAbsoluteFile()));

        // Full compression stores the page objects in compressed object streams, which keeps the
        // file smaller.
        pdfWriter.setFullCompression();
        document.open();
        try {

        // The plan name decides which optional sections appear. A missing value gives "", which
        // matches none of the switch cases, so the report has no test results, no normal ranges
        // and no extra pages.
        SharedPreferences sPre = context.getSharedPreferences("planactive", Context.MODE_PRIVATE);

        String packagename = sPre.getString("planactivename", "");
        AccountDatabaseModel account = new AccountDatabase(context).getAccount(new SessionManager(context).getString("header user name"));

        String name1 = "", gender = "", strYears = "";
        long deviceId = 0;
        int systolic = 0, diastolic = 0, pulse = 0, spo2 = 0, glucose = 0, temperature = 0;
        // Without a request, none of the series are plotted and the text fields keep their
        // defaults. The labels, footer and tables below are still drawn.
        if (ecgConfig.request != null) {

            // The full name is first name plus last name. A null first name leaves it empty, and
            // addTableRow then lets the Name label span two columns.
            name1 = ecgConfig.request.data.attributes.name == null ? "" : ecgConfig.request.data.attributes.name + " " + ecgConfig.request.data.attributes.lastname;
            gender = ((ecgConfig.request.data.attributes.gender == null) ? "" : ecgConfig.request.data.attributes.gender);
            if (ecgConfig.request.data.attributes.dob != null && !ecgConfig.request.data.attributes.dob.equalsIgnoreCase("")) {
                try {
                    // A date of birth that cannot be parsed leaves the age empty, and the Age row
                    // then prints " - ".
                    strYears = AppUtils.calculateAge(ecgConfig.request.data.attributes.dob);
                } catch (ParseException e) {
                    e.printStackTrace();
                    strYears = "";
                }
            } else {
                strYears = "";
            }
            deviceId = ecgConfig.request.data.attributes.mobile;
            if (deviceId != 0)
                String.valueOf(deviceId);

            systolic = ecgConfig.systolic;
            pageIndex = 0;
            diastolic = ecgConfig.diastolic;
            pulse = ecgConfig.pulse;
            spo2 = ecgConfig.spo2;
            glucose = ecgConfig.glucose;
            temperature = ecgConfig.temperature;

            System.out.println("value Avarage ArrayList of PR in File operation---------------------------------------------------------------- " + pulse);
            System.out.println("value Avarage ArrayList of QT in File operation---------------------------------------------------------------- " + spo2);
            System.out.println("value Avarage ArrayList of QTC in File operation ---------------------------------------------------------------- " + glucose);
            System.out.println("value Avarage ArrayList of QRS in File operation  ---------------------------------------------------------------- " + temperature);

            // A diastolic value below 1 is treated as no reading, and all five interval texts
            // become "-". For example, 72 gives a heart rate text of "72", with PR from pulse, QT
            // from spo2, QTc from glucose and QRS from temperature.
            if (diastolic < 1) {
                heartRateText = "-";
                prText = "-";
                qtText = "-";
                qtcText = "-";
                qrsText = "-";
            } else {
                heartRateText = "" + diastolic;
                prText = "" + pulse;
                qtText = "" + spo2;
                qtcText = "" + glucose;
                qrsText = "" + temperature;
            }

            // The battery line is built from the session's systolic field, so 85 prints "Battery
            // Level : 85 %".
            batteryText = "Battery Level : " + systolic + " %";

            // These sizes are read after any applyEcgFilter run, so they reflect trimmed or padded
            // lengths. The local names do not match the lists they measure. The drawing calls
            // below pass the session fields directly.
            int leadISize = ecgConfig.ecgValues.size();
            int leadIISize = ecgConfig.temperatureSeries.size();
            int leadIIISize = ecgConfig.bloodPressureSeries.size();
            int aVRSize = ecgConfig.glucoseSeries.size();
            int aVLSize = ecgConfig.weightSeries.size();
            int aVFSize = ecgConfig.ageSeries.size();
            int V1Size = ecgConfig.bmiSeries.size();
            int V2Size = ecgConfig.ppgValues.size();
            int V3Size = ecgConfig.rawSeries.size();
            int V4Size = ecgConfig.respirationValues.size();
            int V5Size = ecgConfig.accelerationSeries.size();
            int V6Size = ecgConfig.pulseSeries.size();
            int IISize = ecgConfig.rrSeries.size();

            // The background is drawn first so that the traces and borders drawn later appear on
            // top of the grid.
            drawGraphpaper();
            drawGrid();
            // These calls set the page-one layout: a rule at y 59 across the full width, a double
            // rule at 425 and 430 over the trace area, and matching rules in the right-hand column
            // from x 705 to 842.
            drawHorizontalLine(0, 59, 842);
            drawHorizontalLine(700, 425, 0);
            drawHorizontalLine(700, 430, 0);


            drawHorizontalLine(842, 64, 705);
            drawHorizontalLine(842, 425, 705);
            drawHorizontalLine(842, 430, 705);


            // The verticals at x 700 and 705 form the double divider between the trace area and
            // the right-hand column. They run across both the trace area and the header band above
            // it.
            drawVerticalLine(64, 425, 700);


            drawVerticalLine(430, 595, 700);

            drawVerticalLine(430, 595, 705);

            drawVerticalLine(64, 425, 705);

            // Splits the header band at x 250, between the account and contact block on the left
            // and the interpretation and status tables on the right.
            drawVerticalLine(430, 595, 250);

            if (leadISize > 20) plotEcgLead(ecgConfig.ecgValues, 4);

            if (leadIISize > 20) plotEcgLead(ecgConfig.temperatureSeries, 10);

            if (leadIIISize > 20) plotEcgLead(ecgConfig.bloodPressureSeries, 9);

            if (aVRSize > 20) plotEcgLead(ecgConfig.glucoseSeries, 8);

            if (aVLSize > 20) plotEcgLead(ecgConfig.weightSeries, 13);

            if (aVFSize > 20) plotEcgLead(ecgConfig.ageSeries, 12);

            if (V1Size > 20) plotEcgLead(ecgConfig.bmiSeries, 11);

            if (V2Size > 20) plotEcgLead(ecgConfig.ppgValues, 3);

            // rawSeries is the only series drawn as the long strip at baseline 110, under the
            // second "II" label at y 160.
            if (V3Size > 20) plotFullGraph(ecgConfig.rawSeries, 1);

            if (V5Size != 0) plotEcgLead(ecgConfig.accelerationSeries, 7);

            if (V6Size != 0) plotEcgLead(ecgConfig.pulseSeries, 6);

            if (IISize != 0) plotEcgLead(ecgConfig.rrSeries, 5);

            // respirationValues goes to tile 2 (baseline 190), next to the "III" label at y 240.
            // Like the three calls above it, it is drawn for any non-empty list, not only for more
            // than 20 samples.
            if (V4Size != 0) plotEcgLead(ecgConfig.respirationValues, 2);
        }



        // Each label sits 50 points above the baseline of its tile. For example, "I" is at y 400
        // and tile 4's baseline is at 350.
        placeChunk("I", 20, 400, 0);
        placeChunk("II", 20, 320, 0);
        placeChunk("III", 20, 240, 0);
        placeChunk("II", 20, 160, 0);
        placeChunk("aVR", 180, 400, 0);
        placeChunk("aVL", 180, 320, 0);
        placeChunk("aVF", 180, 240, 0);
        placeChunk("V1", 332, 400, 0);
        placeChunk("V2", 332, 320, 0);
        placeChunk("V3", 332, 240, 0);
        placeChunk("V4", 492, 400, 0);
        placeChunk("V5", 492, 320, 0);
        placeChunk("V6", 492, 240, 0);


        // Page one's footer repeats the same text and positions that drawFooter uses on the added
        // pages.
        placeChunk("Speed: 25mm/sec", 30, 48, 0);
        placeChunk("Limb: 10 mm/mv", 153, 48, 0);
        placeChunk("Chest: 10mm/mv", 286, 48, 0);
        placeChunk(batteryText, 420, 48, 0);
        placeChunk("" + "Device ID: " + ecgConfig.label, 550, 48, 0);

        // Uses the same id-to-name lookup as drawFooter. It sets the deviceNameText field that
        // drawFooter reuses when none of its own ids match.
        if (ecgConfig.userId != null) {
            if (ecgConfig.userId.equalsIgnoreCase("Sanket3AD")) {
                deviceNameText = "SanketLife Pro Plus";

            } else if (ecgConfig.userId.equalsIgnoreCase("Sanket2AD")) {
                deviceNameText = "SanketLife 2.0";

            } else if (ecgConfig.userId.equalsIgnoreCase("SanketOne")) {
                deviceNameText = "SanketLife One";

            } else if (ecgConfig.userId.equalsIgnoreCase("Sanket3ADS")) {
                deviceNameText = "SanketLife Pro Plus & SwitchSy";
            } else if (ecgConfig.userId.equalsIgnoreCase("SanketLifeMV")) {
                deviceNameText = "SanketLife MultiVital";
            } else if (ecgConfig.userId.equalsIgnoreCase("SanketLifeMVS")) {
                deviceNameText = "SanketLife MultiVital & SwitchSy";
            } else if (ecgConfig.userId.equalsIgnoreCase("SanketLifeMVL")) {
                deviceNameText = "SanketLife MultiVital Lite";
            } else if (ecgConfig.userId.equalsIgnoreCase("SanketLifeMVLS")) {
                deviceNameText = "SanketLife MultiVital Lite & SwitchSy";
            } else if (ecgConfig.userId.equalsIgnoreCase("SanketLife MV2")) {
                deviceNameText = "SanketLife MultiVital 2";
            }
            placeChunk(deviceNameText, 685, 48, 0);

        }
        placeChunk(ecgConfig.deviceId, 153, 24, 0);
        placeChunk(ecgConfig.deviceModel, 286, 24, 0);
        placeChunk("App Version: v" + ecgConfig.appVersion, 420, 24, 0);
        placeChunk("FW Version: " + ecgConfig.firmwareVersion, 550, 24, 0);

        // The fonts have to be loaded here, before the first table. Every table font and
        // addUserDetailsSection use helveticaFont. If loading fails, the fonts stay null.
        try {
            courierFont = BaseFont.createFont("Courier", "Cp1252", false);
            helveticaFont = BaseFont.createFont("assets/fonts/Helvetica Neu Bold.ttf", "UTF-8", false);
        } catch (DocumentException | IOException e) {
            e.printStackTrace();
        }
        Font f4 = new Font(courierFont, 10);

        PdfContentByte canvas = pdfWriter.getDirectContent();

        // The top-left logo sits at x 20 on this page. addUserDetailsSection puts it at x 5 on the
        // later pages.
        drawImage(5, 5, 120, 40, document, "ic_logo_ixviza.png");//Bottom-Left Logo
        drawImage(740, 5, 90, 45, document, "icon_header_new.png");//Bottom-Right Logo
        drawImage(20, 535, 100, 50, document, "icon_header_new.png");//Top-Left Logo

        // The account header shows the stored account's first and last name, followed in brackets
        // by the session's header user name. It is written at x 20, y 530.
        PdfPTable table = new PdfPTable(1);
        table.setTotalWidth(250);
        table.setHorizontalAlignment(2);
        Font font10b = new Font(helveticaFont, 11, Font.BOLD, new Color(13, 71, 161));
        Chunk chunk0 = new Chunk((account.name + " " + account.lastname)
                + " ( " + new SessionManager(context).getString("header user name") + " )", font10b);
        PdfPCell cell2 = new PdfPCell(new Phrase(chunk0));
        cell2.setColspan(1);
        cell2.setHorizontalAlignment(0);
        cell2.setBorder(0);
        table.addCell(cell2);
        table.writeSelectedRows(0, 20, 20, 530, pdfWriter.getDirectContent());

        // These four 8-point lines of fixed contact text are stacked at y 500, 490, 480 and 465,
        // below the account header.
        placeCalibriChunk("Unit 1, Example Medical Co.", 20, 500, 8);
        placeCalibriChunk("Block 7, Sampleville", 20, 490, 8);
        placeCalibriChunk("Sample State - 000000 , Exampleland", 20, 480, 8);
        placeCalibriChunk("Contact No. : 000-00000000", 20, 465, 8);
        placeChunk("" + userId, 20, 435, 0);
        // Passing size 6 triggers placeCalibriChunk's dark orange-red fill, which sets this line
        // apart from the normal text.
        placeCalibriChunk("Disclaimer: The interpretation is based only on ECG and needs to be correlated with symptoms by a qualified physician", 270, 435, 6);


        // An 8-column table splits the space into a right-aligned label spanning 3 columns and the
        // interpretation text spanning 5. AppUtils builds that text from the session's hrvList and
        // diastolic value. The table is written at x 270, y 585.
        PdfPTable table8 = new PdfPTable(8);
        table8.setTotalWidth(250);
        table8.setHorizontalAlignment(2);
        Font font10b3 = new Font(helveticaFont, 11, Font.BOLD, new Color(13, 71, 161));
        Chunk chunk3 = new Chunk("Interpretation: ", font10b3);
        PdfPCell cell8 = new PdfPCell(new Phrase(chunk3));
        cell8.setColspan(3);
        cell8.setBorder(0);
        cell8.setHorizontalAlignment(2);
        cell8.setPadding(6);
        table8.addCell(cell8);

        Font font12 = new Font(helveticaFont, 11, Font.NORMAL, Color.BLACK);
        Chunk chunk2 = new Chunk(AppUtils.getInterpretation(ecgConfig.hrvList, ecgConfig.diastolic), font12);
        PdfPCell cell3 = new PdfPCell(new Phrase(chunk2));
        cell3.setColspan(5);
        cell3.setBorder(0);
        cell3.setPadding(6);
        cell3.setHorizontalAlignment(0);
        table8.addCell(cell3);

        table8.writeSelectedRows(0, 20, 270, 585, pdfWriter.getDirectContent());


        // Uses the same 3-and-5 column split for a fixed "Unreviewed" status, written 35 points
        // lower at y 550.
        PdfPTable table5 = new PdfPTable(8);
        table5.setTotalWidth(250);
        table5.setHorizontalAlignment(2);
        Font font10bold = new Font(helveticaFont, 11, Font.BOLD, new Color(13, 71, 161));
        Chunk chunk4 = new Chunk("Status: ", font10bold);
        PdfPCell cell10 = new PdfPCell(new Phrase(chunk4));
        cell10.setColspan(3);
        cell10.setHorizontalAlignment(2);
        cell10.setPadding(6);
        cell10.setBorder(0);
        table5.addCell(cell10);

        Font font14 = new Font(helveticaFont, 11, Font.NORMAL, Color.BLACK);

        Chunk chunk7 = new Chunk("Unreviewed ", font14);
        PdfPCell cell11 = new PdfPCell(new Phrase(chunk7));
        cell11.setColspan(5);
        cell11.setPadding(6);
        cell11.setHorizontalAlignment(0);
        cell11.setBorder(0);
        table5.addCell(cell11);

        table5.writeSelectedRows(0, 20, 270, 550, pdfWriter.getDirectContent());

        // The right-hand column's summary table has 3 columns, so each addTableRow call with a
        // non-empty value fills one row. It is written at x 707, y 585.
        PdfPTable table4 = new PdfPTable(3);
        table4.setTotalWidth(160);
        table4.setHorizontalAlignment(2);
        Font font10b2 = new Font(helveticaFont, 11, Font.BOLD, new Color(13, 71, 161));
        Chunk chunk1 = new Chunk("User Details: ", font10b2);
        PdfPCell cell7 = new PdfPCell(new Phrase(chunk1));
        cell7.setColspan(3);
        cell7.setBorder(0);
        table4.addCell(cell7);

        // heartRateText is empty only when the session had no request. Its "-" default then prints
        // as "- bpm".
        if (!heartRateText.isEmpty()) {
            addTableRow("HR       ", heartRateText + " bpm", table4);
        } else {
            addTableRow("HR       ", "- bpm", table4);
        }
        addTableRow("Name    : ", name1, table4);
        if ((strYears != null && !strYears.isEmpty())) {

            addTableRow("Age       : ", (strYears) + " yrs", table4);


        } else {
            addTableRow("Age       : ", " - ", table4);
        }
        if (((gender != null && !gender.isEmpty()))) {
            addTableRow("Gender  : ", gender, table4);

        } else {
            addTableRow("Gender  : ", "-", table4);
        }

        table4.writeSelectedRows(0, 20, 707, 585, pdfWriter.getDirectContent());

        // Only the three plan names grouped here draw the test-results and normal-ranges tables.
        // STARTER, BASIC and any other value add nothing.
        switch (packagename) {
            case "STANDARD":
            case "ESSENTIAL":
            case "OLDUSER": {
                // No width is set here because addTestResultRow sets it on each call, and
                // writeSelectedRows needs that width.
                PdfPTable table9 = new PdfPTable(3);
                table9.setHorizontalAlignment(2);
                Font font10b4 = new Font(helveticaFont, 11, Font.BOLD, new Color(13, 71, 161));
                Chunk chunk6 = new Chunk("Test Results: ", font10b4);
                chunk6.setUnderline(1, 570);
                PdfPCell cell1 = new PdfPCell(new Phrase(chunk6));
                cell1.setColspan(3);
                cell1.setBorder(0);

                table9.addCell(cell1);
                addTestResultRow("QRS   :", qrsText, table9);
                addTestResultRow("QT     :", qtText, table9);
                addTestResultRow("QTc   :", qtcText, table9);
                addTestResultRow("PR     :", prText, table9);
                // The test results are written at x 490, y 585, between the interpretation table
                // and the summary column.
                table9.writeSelectedRows(0, 20, 490, 585, pdfWriter.getDirectContent());

                PdfPTable table6 = new PdfPTable(3);
                table6.setHorizontalAlignment(2);
                Font font10b5 = new Font(helveticaFont, 11, Font.BOLD, new Color(13, 71, 161));
                Chunk chunk8 = new Chunk("Normal Ranges: ", font10b5);
                chunk8.setUnderline(1, 570);
                PdfPCell cell12 = new PdfPCell(new Phrase(chunk8));
                cell12.setColspan(3);
                cell12.setBorder(0);
                table6.addCell(cell12);

                // The reference ranges are fixed text. They are written at x 705, y 420, just
                // under the double rule at the top of the right-hand column.
                addIntervalTable("QRS:", "70-120", table6);
                addIntervalTable("QT :", "300-400", table6);
                addIntervalTable("QTc:", "380-440", table6);
                addIntervalTable("PR :", "120-200", table6);

                table6.writeSelectedRows(0, 20, 705, 420, pdfWriter.getDirectContent());

                break;
            }
            case "STARTER":
                break;
            case "BASIC":
                break;
        }
        PdfPTable table7 = new PdfPTable(1);
        table7.setTotalWidth(150);
        table7.setHorizontalAlignment(2);
        Font font14b7 = new Font(helveticaFont, 11, Font.BOLD, new Color(13, 71, 161));
        Chunk chunk19 = new Chunk("Symptoms: ", font14b7);

        PdfPCell cell9 = new PdfPCell(new Phrase(chunk19));
        cell9.setColspan(3);
        cell9.setBorder(0);
        table7.addCell(cell9);


        // The session comment is printed if it is present. Otherwise a fixed "no symptoms" line
        // fills the cell.
        if (ecgConfig.comment != null && !ecgConfig.comment.isEmpty()) {
            Chunk chunk16 = new Chunk(ecgConfig.comment, new Font(helveticaFont, 10, Font.NORMAL, Color.BLACK));
            PdfPCell cell13 = new PdfPCell(new Phrase(chunk16));
            cell13.setBorder(0);
            table7.addCell(cell13);
        } else {
            Chunk chunk16 = new Chunk("No Symptoms reported by user ", new Font(helveticaFont, 10, Font.NORMAL, Color.BLACK));
            PdfPCell cell13 = new PdfPCell(new Phrase(chunk16));

            cell13.setBorder(0);
            table7.addCell(cell13);
        }

        // The symptoms table sits at x 705, y 200, in the lower part of the right-hand column.
        table7.writeSelectedRows(0, 20, 705, 200, pdfWriter.getDirectContent());//Symptoms

        // The three extra pages appear only for the same three plan names as the results tables.
        // The device id must also be present and must not be one of the two ids excluded on the
        // next lines.
        if (packagename.equals("ESSENTIAL")
                || packagename.equals("STANDARD") || packagename.equals("OLDUSER")) {

            if (ecgConfig.userId != null) {
                if (!ecgConfig.userId.equalsIgnoreCase("Sanket3ADS") && !ecgConfig.userId.equalsIgnoreCase("SanketLifeMVS")) {

                    // Page 2 holds leads I, II, III, aVR and aVL. Each label is 50 points above
                    // its row's baseline, for example "Lead I" at y 500 over baseline 450.
                    drawFooter(document, 2, 4);

                    placeChunk("Lead I", 20, 500, 0);
                    if (ecgConfig.ecgValues.size() > 20) plotLeadSamples(ecgConfig.ecgValues, 1);
                    placeChunk("Lead II", 20, 420, 0);
                    if (ecgConfig.ppgValues.size() > 20) plotLeadSamples(ecgConfig.ppgValues, 2);
                    placeChunk("Lead III", 20, 340, 0);
                    if (ecgConfig.respirationValues.size() > 20)
                        plotLeadSamples(ecgConfig.respirationValues, 3);
                    placeChunk("aVR", 20, 260, 0);
                    if (ecgConfig.accelerationSeries.size() > 20)
                        plotLeadSamples(ecgConfig.accelerationSeries, 4);
                    placeChunk("aVL", 20, 180, 0);
                    if (ecgConfig.pulseSeries.size() > 20) plotLeadSamples(ecgConfig.pulseSeries, 5);
                    // The header band is drawn after the traces. Everything uses absolute
                    // positions, so the order only affects which item is drawn on top where they
                    // overlap.
                    addUserDetailsSection(document, name1, gender, strYears);

                    // Page 3 holds aVF on the top row (tile 6, baseline 450) and V1 to V4 on the
                    // four rows below it (tiles 7 to 10).
                    drawFooter(document, 3, 4);

                    placeChunk("aVF", 20, 500, 0);
                    if (ecgConfig.rrSeries.size() > 20) plotLeadSamples(ecgConfig.rrSeries, 6);

                    addUserDetailsSection(document, name1, gender, strYears);


                    placeChunk("V1", 20, 420, 0);
                    if (ecgConfig.temperatureSeries.size() > 20)
                        plotLeadSamples(ecgConfig.temperatureSeries, 7);
                    placeChunk("V2", 20, 340, 0);
                    if (ecgConfig.bloodPressureSeries.size() > 20)
                        plotLeadSamples(ecgConfig.bloodPressureSeries, 8);
                    placeChunk("V3", 20, 260, 0);
                    if (ecgConfig.glucoseSeries.size() > 20)
                        plotLeadSamples(ecgConfig.glucoseSeries, 9);
                    placeChunk("V4", 20, 180, 0);
                    if (ecgConfig.weightSeries.size() > 20)
                        plotLeadSamples(ecgConfig.weightSeries, 10);
                    // Page 4 uses only the top two rows, for V5 (tile 11, baseline 450) and V6
                    // (tile 12, baseline 370).
                    drawFooter(document, 4, 4);
                    placeChunk("V5", 20, 500, 0);
                    if (ecgConfig.ageSeries.size() > 20) plotLeadSamples(ecgConfig.ageSeries, 11);
                    placeChunk("V6", 20, 420, 0);
                    if (ecgConfig.bmiSeries.size() > 20) plotLeadSamples(ecgConfig.bmiSeries, 12);

                    addUserDetailsSection(document, name1, gender, strYears);

                }
            }
        }
        } finally {
            // Closed whatever the device type, so the file is complete even without device data.
            document.close();
        }
        // Reached only when nothing threw. Any exception from the drawing code passes through the
        // finally block to the caller.
        return true;

    }

}
