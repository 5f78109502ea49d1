/*
 * Moves each trigger glyph one place earlier by swapping it with the glyph before it; subclasses
 * supply the triggers through getTriggers. After a swap the index also skips the moved pair, so
 * each glyph moves at most once, and [a, ি, b] becomes [ি, a, b].
 */
package app.nordetro;

import com.itextpdf.text.pdf.v_2;

import java.util.List;

abstract class PairSwapRearranger implements GlyphRearranger {
    private v_2 nextGlyph(List<v_2> glyphs, int idx) {
        int next = idx + 1;
        v_2 nextGlyph = next < glyphs.size() ? glyphs.get(next) : null;
        return nextGlyph;
    }

    @Override
    public void rearrange(List<v_2> glyphs) {
        for (int i = 0; i < glyphs.size(); i++) {
            v_2 current = glyphs.get(i);
            v_2 nextGlyph = nextGlyph(glyphs, i);

            if (nextGlyph != null && getTriggers().contains(nextGlyph.c)) {
                glyphs.set(i, nextGlyph);
                glyphs.set(i + 1, current);
                i++;
            }
        }
    }

    abstract List<String> getTriggers();
}
