/*
 * Renders an ECG measurement held in a MeasurementSession into a landscape A4 PDF with iText:
 * light red fine and coarse grids, patient and interval text, and up to six waveform strips spread
 * over two pages. Callers run filterEcg first, which trims and optionally filters
 * session.ecgValues in place, and then generatePdf. generatePdf opens the document, draws text and
 * grids straight onto the writer's direct content through drawText, drawGrid and drawFineGrid, and
 * slices the samples into 1950-point strips for drawWaveform. The written file is kept in the
 * static lastPdfFile so other classes can read it after generation.
 */
package app.ecg.upload;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.ixviza.sanket.pdf.FileOperationsSingle;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.PdfContentByte;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

import app.util.AppUtils;
import app.util.MeasurementSession;
import util.SessionManager;

public class PdfReportWriter {


    /**
     * Created in generatePdf, and every drawing helper reads its direct content, so none of them
     * may run before generatePdf has opened the document.
     */
    private PdfWriter pdfWriter;
    /**
     * Appended to the footer line on each page.
     */
    private final String footerNote;

    private final Context context;
    /**
     * Static, so it holds the file of the most recent generatePdf call across all instances; it is
     * set before any writing, so it points at that file even when generation later returns false.
     */
    public static File lastPdfFile;
    /**
     * The text fields below are filled only in generatePdf's patient block; when session.request
     * is null they stay null, and the battery and heart-rate draws fall back to empty strings.
     */
    private int qrsWidth = 0;
    private String qrsText;
    private String qtcText;
    private String hrText;
    private String qtText;
    private String prText;
    private String batteryText;
    MeasurementSession session;


    /**
     * Creates a PDF report writer for the current ECG session.
     *
     * @param context    Application context
     * @param footerNote text appended to the page footer
     */
    public PdfReportWriter(Context context, String footerNote) {
        this.context = context;
        this.footerNote = footerNote;
        // Uses the process-wide session, unlike the three-argument constructor, which takes one
        // explicitly.
        session = MeasurementSession.getInstance();


    }

    /**
     * Draws one line of text at absolute page coordinates with a font loaded from the assets
     * folder on every call. Mode 1 gives 28 pt black, mode 5 gives 14 pt, and mode 0 or any other
     * mode gives 10 pt.
     */
    private void drawText(String text, float x, float y, int mode) {
        PdfContentByte cb = pdfWriter.getDirectContent();
        BaseFont bf_dark = null;
        final String encoding = "UTF-8";
        final boolean embed = false;

        try {
            bf_dark = BaseFont.createFont("assets/fonts/DarkCourierBold.ttf", encoding , embed);

        } catch (DocumentException | IOException e) {
            e.printStackTrace();
        }
        // saveState and restoreState keep the font and colour changes from carrying into later
        // drawing on the same content.
        cb.saveState();
        cb.beginText();
        cb.setTextMatrix(x, y);
        if (mode == 1) {
            cb.setFontAndSize(bf_dark, 28);
            cb.setColorFill(java.awt.Color.BLACK);

        } else if (mode == 0) {
            cb.setFontAndSize(bf_dark, 10);

        } else if (mode == 5) {
            cb.setFontAndSize(bf_dark, 14);

        } else {
            cb.setFontAndSize(bf_dark, 10);

        }

        cb.showText(text);
        cb.endText();
        cb.restoreState();
    }


    /**
     * computes baseline deviation
     *
     * @param samples ecg data samples
     * @return mean scaled amplitude
     */
    private int computeBaseline(@NonNull ArrayList<Double> samples) {
        // Averages the samples scaled by -1/10, the same scaling drawWaveform applies, with the
        // running sum truncated to int after every addition. For samples -50 and -30 the sum goes
        // 5, then 8, and 8 / 2 gives 4. An empty list returns 0 before any division.
        int baseline = 0;
        if (samples.size() == 0) return baseline;
        for (int j = 0; j < samples.size(); j++) {
            baseline = (int) (baseline + samples.get(j) / -10.0);
        }
        baseline = baseline / samples.size();
        return baseline;
    }

    /**
     * Draws the coarse grid as vertical and horizontal lines every 16 points over a 900 by 960
     * area, all stroked at once at width 1. Each moveTo after a lineTo jumps to the opposite edge,
     * so starting at (0, 960) the first lineTo has zero length and the first vertical line falls
     * at x = 16.
     */
    private void drawGrid() {
        PdfContentByte cb = pdfWriter.getDirectContent();
        final String encoding = "Cp1252";
        final boolean embedded = false;
        try {
            BaseFont.createFont("Courier", encoding, embedded);
        } catch (DocumentException | IOException e) {
            e.printStackTrace();

        }
        cb.saveState();
        cb.setLineWidth(1.0f);
        cb.setColorStroke(new java.awt.Color(251, 193, 182));

        //lines in X axis
        cb.moveTo(0.0f, 960.0f);
        for (int i = 0; i <= 900; i = i + 16) {
            cb.lineTo(i, 960.0f);
            cb.moveTo(i + 16, 0.0f);
        }

        //lines in Y axis
        cb.moveTo(0.0f, 0.0f);
        for (int i = 0; i <= 960; i = i + 16) {
            cb.lineTo(900.0f, i);
            cb.moveTo(0.0f, i + 16);
        }

        cb.stroke();
        cb.restoreState();
    }


    /**
     * Follows the same pattern as drawGrid, at 3.2-point spacing and width 0.4, so five fine cells
     * fit inside each 16-point coarse cell.
     */
    private void drawFineGrid() {
        PdfContentByte cb = pdfWriter.getDirectContent();
        final String encoding = "Cp1252";
        final boolean embedded = false;

        try {
            BaseFont.createFont("Courier", encoding, embedded);

        } catch (DocumentException | IOException e) {
            e.printStackTrace();
        }
        cb.saveState();
        cb.setLineWidth(.4f);
        cb.setColorStroke(new java.awt.Color(251, 193, 182));

        //lines in X axis
        cb.moveTo(0.0f, 960.0f);
        for (double i = 0; i <= 900; i = i + 3.2) {
            cb.lineTo((float) i, 960.0f);
            cb.moveTo((float) (i + 3.2), 0.0f);
        }

        //lines in Y axis
        cb.moveTo(0.0f, 0.0f);
        for (double i = 0; i <= 960; i = i + 3.2) {
            cb.lineTo(900.0f, (float) i);
            cb.moveTo(0.0f, (float) (i + 3.2));
        }

        cb.stroke();
        cb.restoreState();

    }

    /**
     * draws the ecg signal on provided axis
     *
     * @param samples ecg values
     * @param channel index of the strip, selects its vertical offset
     */
    private void drawWaveform(@NonNull ArrayList<Double> samples, int channel) {
        // An empty strip draws nothing.
        if (samples.size() == 0) return;

        PdfContentByte cb = pdfWriter.getDirectContent();
        cb.setLineWidth(1.0f);
        final String encoding = "Cp1252";
        final boolean embedded = false;
        try {
            BaseFont.createFont("Courier", encoding, embedded);
        } catch (DocumentException | IOException e) {
            e.printStackTrace();
        }
        cb.saveState();
        double ecgvalue = 0;
        double xpos = 0;
        double yoffset = 0;

        // Channels 0 to 2 sit at offsets 320, 220 and 120 for the first page, and channels 3 to 7
        // at 480 down to 80 for the second; any other channel keeps offset 0 and starts at x 0.
        // generatePdf passes at most channels 0 to 5.
        if (channel == 0) {
            yoffset = 320;
            xpos = 20;
        }

        if (channel == 1) {
            yoffset = 220;
            xpos = 20;
        }
        if (channel == 2) {
            yoffset = 120;
            xpos = 20;
        }

        if (channel == 3) {
            yoffset = 480;
            xpos = 20;
        }
        if (channel == 4) {
            yoffset = 380;
            xpos = 20;
        }
        if (channel == 5) {
            yoffset = 280;
            xpos = 20;
        }
        if (channel == 6) {
            yoffset = 180;
            xpos = 20;
        }
        if (channel == 7) {
            yoffset = 80;
            xpos = 20;
        }
        // Exactly 1950 points are plotted, 0.41 points apart, so a strip that starts at x 20 ends
        // at about 819.5.
        for (int i = 0; i < 1950; i++) {

            xpos = xpos + 0.41;

            try {
                // The baseline is computed over the whole strip, so it has the same value on every
                // pass.
                int baseline = computeBaseline(samples);
                // At or below 0, and at or above 100, the sample is shifted by yoffset minus the
                // baseline, because the third branch reduces to that. Between those bounds no
                // baseline shift is applied. For example, sample -1000 with baseline -5 at offset
                // 320 gives 100 + 320 + 5 = 425.
                if (baseline <= 0) {
                    ecgvalue = samples.get(i) / -10.0 + yoffset - baseline;
                } else if (baseline > 0 && baseline < 100) {
                    ecgvalue = samples.get(i) / -10.0 + yoffset;
                } else if (baseline >= 100) {
                    ecgvalue = samples.get(i) / -10.0 - (100 - yoffset) - (baseline - 100);

                }

            } catch (IndexOutOfBoundsException ex) {
                // missing samples keep the previous value
            }


            // Points at or below 20 add nothing to the path, so the next kept point is joined
            // straight to the last kept one.
            if (ecgvalue > 20) {
                cb.lineTo((float) xpos, (float) ecgvalue);
                cb.moveTo((float) xpos, (float) ecgvalue);
            }
        }

        cb.stroke();
        cb.restoreState();

    }

    public void filterEcg(){
        try {
            // With more than 199 samples, the first 199 and the final one are dropped: 2000
            // samples keep indices 199 to 1998, which is 1800 values. The result is a subList view
            // of the previous list, and 200 samples leave an empty view.
            if (session.ecgValues.size() > 199) {
                session.ecgValues = session.ecgValues.subList(199, session.ecgValues.size() - 1);
            }

            // When the ecg_filter_status preference is on, the samples are copied to an array and
            // filtered. All but the last two filtered values then replace the list contents, and
            // if filtering throws, db is still empty, so the list ends up empty.
            if (new SessionManager(context).getBoolean("ecg_filter_status")) {
                ArrayList<Double> db = new ArrayList<>();
                double[] ecg = new double[session.ecgValues.size()];
                try{
                    // After filtering, the last two filtered values are left out.
                    for (int i = 0; i < session.ecgValues.size(); i++) {
                        ecg[i] = session.ecgValues.get(i);
                    }
                    double[] ecgF = FileOperationsSingle.getFilteredECG(ecg);
                    for (int i = 0; i < ecgF.length - 2; i++) {
                        db.add(ecgF[i]);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // clear and addAll on the subList view write through to the list it was taken
                // from.
                session.ecgValues.clear();
                session.ecgValues.addAll(db);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * generate pdf
     *
     * @return true if pdf created else false
     */
    @NonNull
    public Boolean generatePdf(Bitmap rhythmDiagram, Bitmap heartDiagram, String reportFile) {

        // reportFile is only the base name: .pdf is appended, and the file goes in a pdf folder
        // under the app's external files directory. Opening the stream below overwrites any
        // earlier file with that name.
        try {
            File pdfDirPath = new File(context.getExternalFilesDir("sanket"), "pdf");
            if (!pdfDirPath.exists()) {
                pdfDirPath.mkdir();
            }

            reportFile = reportFile + ".pdf";
            File file = new File(pdfDirPath, reportFile);

            lastPdfFile = file;
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            int paperWidth = 800;
            int paperHeight = 612;
            Font font = new Font(Font.HELVETICA, 12);
            font.getCalculatedBaseFont(false);
            Rectangle pagesize = new Rectangle(paperWidth, paperHeight);

            // The page is A4 in landscape, 842 by 595 points.
            Document document = new Document(PageSize.A4.rotate());
            final String encoding = "Cp1252";
            final boolean embedded = false;

            try {

                // The writer must exist and the document must be open before any direct-content
                // drawing.
                pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(file
                        .getAbsoluteFile()));
                document.open();
                new PdfPTable(3);

                // Patient text, metrics and the first page's grids are drawn only when a request
                // is attached to the session; otherwise the first page gets the remaining labels
                // and strips without a grid.
                if (session.request != null) {
                    String patient_user = "";
                    if (session.request.data.attributes.name == null) {
                        patient_user = "";
                    } else {
                        // Only a null first name blanks the whole name; lastname is appended as it
                        // is.
                        patient_user = session.request.data.attributes.name + " " + session.request.data.attributes.lastname;
                    }
                    String gender = session.request.data.attributes.gender;
                    if (gender == null) {
                        gender = "";
                    }
                    String dateOfBirth = "";
                    if (session.request.data.attributes.dob == null || session.request.data.attributes.dob
                            .equalsIgnoreCase("")) {
                        dateOfBirth = "";
                    } else {
                        try {
                            dateOfBirth = AppUtils.formatDateOfBirth(session.request.data.attributes.dob);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            dateOfBirth = "";
                        }
                    }

                    // Session fields are reused: systolic carries the battery level, diastolic the
                    // heart rate, pulse the PR, spo2 the QT, glucose the QTc and temperature the
                    // QRS, all printed as such below.
                    int batLevel = session.systolic;
                    qrsWidth = 0;
                    int hr = session.diastolic;
                    double sdnn = session.sdnn;
                    double rmssd = session.rmssd;
                    int pnn50 = session.pnn50;
                    double mRR = session.meanRr;
                    int pr = session.pulse;
                    int qt = session.spo2;
                    int qtc = session.glucose;
                    int qrs = session.temperature;

                    drawFineGrid();
                    drawGrid();

                    // A heart rate below 1 is treated as no result: every interval text becomes a
                    // dash and the value lines show labels only.
                    if (hr < 1) {
                        hrText = "-";
                        prText = "-";
                        qtText = "-";
                        qtcText = "-";
                        qrsText = "-";
                    } else {
                        hrText = "" + hr;
                        prText = "" + pr;
                        qtText = "" + qt;
                        qtcText = "" + qtc;
                        qrsText = "" + qrs;
                    }

                    batteryText = "Battery Level : " + batLevel + " %" + " Device Id: " + session.label;
                    drawText(patient_user + " / " + gender + " / " + dateOfBirth, 380, 550, 0);

                    if (hr < 1) {
                        drawText("Measurement Results:                Normal Range:", 20, 550, 0);
                        drawText("QRS       : ", 20, 535, 0);
                        drawText("QT/QTc   : ", 20, 520, 0);
                        drawText("PR        : ", 20, 505, 0);
                        drawText("SDNN      :", 20, 490, 0);
                        drawText("RMSSD     :", 20, 475, 0);
                        drawText("MRR       :", 20, 460, 0);
                        drawText("PNN50     :", 20, 445, 0);
                    } else {
                        drawText("Measurement Results:                Normal Range:", 20, 550, 0);
                        // Even with a valid heart rate, a zero interval prints as a dash, and QTc
                        // is shown only beside a non-zero QT.
                        if (qrs == 0) {
                            drawText("QRS       : -", 20, 535, 0);
                        } else {
                            drawText("QRS       : " + qrs, 20, 535, 0);
                        }

                        if (qt == 0) {
                            drawText("QT/QTc   : -", 20, 520, 0);
                        } else {
                            drawText("QT/QTc   : " + qt + " / " + qtc, 20, 520, 0);
                        }

                        if (pr == 0) {
                            drawText("PR        : -", 20, 505, 0);
                        } else {
                            drawText("PR        : " + pr, 20, 505, 0);
                        }
                        drawText("SDNN      : " + session.sdnn, 20, 490, 0);
                        drawText("RMSSD     : " + session.rmssd, 20, 475, 0);
                        drawText("MRR       : " + session.meanRr, 20, 460, 0);
                        drawText("PNN50     : " + session.pnn50, 20, 445, 0);

                    }

                    // The normal ranges are drawn in a fixed column at x 180, whatever the results
                    // are.
                    drawText("ms        70 - 120", 180, 535, 0);
                    drawText("ms        300 - 400 / 380 - 440", 180, 520, 0);
                    drawText("ms        120 - 200", 180, 505, 0);
                    drawText("ms        ", 180, 490, 0);
                    drawText("ms        ", 180, 475, 0);
                    drawText("ms        ", 180, 460, 0);
                    drawText("          ", 180, 445, 0);
                }
                drawText("I", 20, 415, 0);
                drawText("Speed: 25mm/sec", 20, 30, 0);
                drawText("Limb: 10 mm/mv", 180, 30, 0);
                drawText("Chest: 10mm/mv", 360, 30, 0);
                drawText(batteryText == null ? "" : batteryText, 520, 30, 0);
                drawText("\u00A9 Copyright 2013-2020, Example Health Systems Inc," + AppUtils.getAppVersion(context) + " TO BE CORRELATED BY MEDICAL PROFESSIONAL          " + footerNote, 20, 10, 0);

                // The heart-rate value is drawn at 14 pt in the gap between HR and bpm, one point
                // above the label's baseline.
                drawText("HR       bpm", 694, 535, 0);
                drawText(hrText == null ? "" : hrText, 715, 536, 5);

                BaseFont courier = null;
                try {
                    courier = BaseFont.createFont("Courier", encoding, embedded);
                } catch (DocumentException | IOException e1) {
                    e1.printStackTrace();
                }
                new Font(courier, 10);
                pdfWriter.getDirectContent();
            } catch (FileNotFoundException fe) {
                fe.printStackTrace();
                return Boolean.FALSE;
            }

            // Only whole 1950-sample blocks become strips, capped at 6. For example, 5000 samples
            // give 2 strips and 20000 give 6, while 1950 or fewer give none.
            int maxPages = session.ecgValues.size() > 1950 ? session.ecgValues.size() / 1950 : 0;

            if (maxPages > 6) {
                maxPages = 6;
            }

            for (int p = 0; p < maxPages; p++) {
                ArrayList<Double> halfArray = new ArrayList<Double>();
                int startIndex = p * 1950;
                for (int i = startIndex; i < startIndex + 1950; i++) {
                    if (i < session.ecgValues.size()){
                        // Each sample is divided by 3 before plotting; since p stays below size /
                        // 1950, every block is full.
                        halfArray.add(Double.parseDouble(String.valueOf(session.ecgValues.get(i)))/3);
                    }

                }
                // The strip index doubles as the channel, which selects its vertical offset.
                drawWaveform(halfArray, p);

                // After the third strip, document.newPage() is called and the grids and footer are drawn
                // again. Strips 3–5 then use the offsets 480, 380 and 280.
                if (p == 2) {
                    document.newPage();
                    drawGrid();
                    drawFineGrid();
                    drawText("\u00A9 Copyright 2013-2020, Example Health Systems Inc," + AppUtils.getAppVersion(context) + " TO BE CORRELATED BY MEDICAL PROFESSIONAL          " + footerNote, 20, 10, 0);
                }

            }

            document.add(new Paragraph(""));
            PdfPTable footer = new PdfPTable(2);
            footer.setTotalWidth(800);



            // Each diagram that is given is JPEG-encoded at quality 70, scaled to fit 600 by 200
            // points and added as a centred borderless cell; when both are null, the table gets no
            // cells.
            if (rhythmDiagram != null) {


                ByteArrayOutputStream streama = new ByteArrayOutputStream();
                rhythmDiagram.compress(Bitmap.CompressFormat.JPEG, 70, streama);
                Image bitmapImage = Image.getInstance(streama.toByteArray());
                bitmapImage.scaleToFit(600f, 200f);
                PdfPCell clN = new PdfPCell(bitmapImage);
                clN.setBorder(0);
                clN.setBorderColor(java.awt.Color.BLACK);

                clN.setHorizontalAlignment(1);
                clN.setVerticalAlignment(1);
                clN.setColspan(1);

                footer.addCell(clN);

            }

            if (heartDiagram != null) {
                ByteArrayOutputStream streama = new ByteArrayOutputStream();
                heartDiagram.compress(Bitmap.CompressFormat.JPEG, 70, streama);
                Image bitmapImage = Image.getInstance(streama.toByteArray());
                bitmapImage.scaleToFit(600f, 200f);
                PdfPCell clN = new PdfPCell(bitmapImage);
                clN.setBorder(0);
                clN.setBorderColor(java.awt.Color.BLACK);
                clN.setHorizontalAlignment(1);
                clN.setVerticalAlignment(1);
                clN.setColspan(1);


                footer.addCell(clN);

            }



            // Closing the document finishes writing the file and is reached only when no exception
            // occurred.
            document.add(footer);
            document.close();
            return Boolean.TRUE;

        } catch (DocumentException e1) {
            e1.printStackTrace();
            return Boolean.FALSE;
        } catch (IOException e1) {
            e1.printStackTrace();
            return Boolean.FALSE;
        }

    }

    /**
     * Uses the given session instead of the singleton, so filterEcg and generatePdf then read and
     * change that object.
     */
    public PdfReportWriter(Context context, String footerNote, MeasurementSession session) {
        this.context = context;
        this.footerNote = footerNote;
        this.session = session;
    }
}
