/*
 * Plain holder for one font-list item: a display name, used as a lookup key, and its file name.
 */
package app.util;

public class FontEntry {

    private String fontName;
    private String fileName;

    private Boolean selected = false;

    public String getFontName() {
        return fontName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

}
