package app.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Text with one phrase shown in a highlight colour (the refund policy's texts).
 */
public class SpanUtils {

    /**
     * Sets text on the view with each occurrence of phrase coloured. A null text leaves the view
     * empty; a phrase that does not occur leaves the text plain.
     */
    public static void setHighlightedText(TextView view, String text, String phrase, int color) {
        if (text == null) {
            view.setText("");
            return;
        }
        SpannableString span = new SpannableString(text);
        if (phrase != null && !phrase.isEmpty()) {
            int start = text.indexOf(phrase);
            while (start >= 0) {
                span.setSpan(new ForegroundColorSpan(color), start, start + phrase.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(phrase, start + phrase.length());
            }
        }
        view.setText(span);
    }
}
