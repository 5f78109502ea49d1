// Stand-in for com.github.anastr:speedviewlib's Note (not served by any registry here): a note that
// a gauge can show at a position. Only the members the app calls.
package com.github.anastr.speedviewlib.components.note;

import android.content.Context;

public abstract class Note<N extends Note> {

    public enum Position {
        TopIndicator, CenterIndicator, BottomIndicator, TopSpeedometer, QuarterSpeedometer, CenterSpeedometer
    }

    public enum Align {
        Left, Top, Right, Bottom
    }

    protected final Context context;
    private Position position = Position.CenterIndicator;
    private Align align = Align.Top;
    private int backgroundColor;
    private float cornersRound = 5f;

    protected Note(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public N setPosition(Position position) {
        this.position = position;
        return (N) this;
    }

    @SuppressWarnings("unchecked")
    public N setAlign(Align align) {
        this.align = align;
        return (N) this;
    }

    @SuppressWarnings("unchecked")
    public N setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return (N) this;
    }

    @SuppressWarnings("unchecked")
    public N setCornersRound(float cornersRound) {
        this.cornersRound = cornersRound;
        return (N) this;
    }

    public Position getPosition() {
        return position;
    }

    public Align getAlign() {
        return align;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public float getCornersRound() {
        return cornersRound;
    }
}
