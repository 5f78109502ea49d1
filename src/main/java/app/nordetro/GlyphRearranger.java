/*
 * Contract for reordering a glyph list in place.
 */
package app.nordetro;

import com.itextpdf.text.pdf.v_2;

import java.util.List;

public interface GlyphRearranger {
    public void rearrange(List<v_2> glyphs);
}
