// Stand-in for com.github.anastr:speedviewlib's TextNote (not served by any registry here): a Note
// holding a text. Only the members the app calls.
package com.github.anastr.speedviewlib.components.note;

import android.content.Context;

public class TextNote extends Note<TextNote> {

    private final CharSequence noteText;
    private float textSize;

    public TextNote(Context context, CharSequence noteText) {
        super(context);
        this.noteText = noteText;
        textSize = 12f * context.getResources().getDisplayMetrics().density;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getTextSize() {
        return textSize;
    }

    public CharSequence getNoteText() {
        return noteText;
    }
}
