/*
 * Reorders Bengali glyphs in place before rendering. Two-part vowel signs ো and ৌ are first split
 * into their components; the superclass then swaps the vowel signs ি, ে and ৈ in front of the
 * glyph they follow, because they follow the consonant in text order but are drawn before it.
 * glyphFor builds component glyphs, preferring glyphsByText and otherwise building one from
 * charMetrics, whose entries are read as width then index.
 */
package app.nordetro;

import com.itextpdf.text.pdf.v_2;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class BengaliVowelReorderer extends PairSwapRearranger {
    /*
     * Dependent vowel signs that are moved in front of the preceding glyph.
     */
    private final static String[] dependentVowels = {"ি", "ে", "ৈ"};
    final private Map<Integer, int[]> charMetrics;
    final private Map<String, v_2> glyphsByText;

    public BengaliVowelReorderer(Map<Integer, int[]> charMetrics, Map<String, v_2> glyphsByText) {
        this.charMetrics = charMetrics;
        this.glyphsByText = glyphsByText;
    }

    private v_2 glyphFor(char c) {
        v_2 result = glyphsByText.get(String.valueOf(c));
        if (result != null) {
            return result;
        }

        // This fallback needs a charMetrics entry for the character; if there is none, metrics is
        // null and reading it throws NullPointerException.
        int[] metrics = charMetrics.get((int) c);
        int width = metrics[0], index = metrics[1];
        result = new v_2(width, index, String.valueOf(c));

        return result;
    }

    private void splitInto(int idx, List<v_2> glyphs, char firstSplit, char secondSplit) {
        v_2 split1 = glyphFor(firstSplit);
        v_2 split2 = glyphFor(secondSplit);

        glyphs.set(idx, split1);
        // Inserting the second component shifts later glyphs right, so the loop in rearrange next
        // visits that component, which never matches a split case.
        glyphs.add(idx + 1, split2);
    }

    @Override
    public void rearrange(List<v_2> glyphs) {
        for (int i = 0; i < glyphs.size(); i++) {
            v_2 current = glyphs.get(i);

            /* split ো (0x9CB) into ে (0x9C7) + া (0x9BE)
             * split ৌ (0x9CC) into ে (0x9C7) + ৗ (0x9D7)
             */
            if (current.c.equals("\u09CB")) {
                // Example: ক followed by ো becomes [ক, ে, া], and the swap in super.rearrange then
                // gives [ে, ক, া].
                splitInto(i, glyphs, '\u09c7', '\u09be');
            } else if (current.c.equals("\u09CC")) {
                splitInto(i, glyphs, '\u09c7', '\u09d7');
            }
        }

        /* move ি (0x9BF), ে (0x9C7) and ৈ (0x9C8) in front of the
         * preceding glyph
         */
        super.rearrange(glyphs);
    }

    @Override
    public List<String> getTriggers() {
        return Arrays.asList(dependentVowels);
    }
}
