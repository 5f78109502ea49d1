/*
 * Stand-in for at.grabner:circleprogress (JCenter only, not served):
 * at.grabner.circleprogress.CircleProgressView. A View that draws a grey rim, an arc for
 * value/maxValue from the top clockwise, and the text or the value in the middle (TextMode).
 * setValueAnimated moves to the new value at once instead of animating. Only the members the app
 * calls.
 */
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    private float mMaxValue = 100f;
    private float mCurrentValue = 0f;
    private String mText = "";
    private TextMode mTextMode = TextMode.VALUE;
    private float mTextScale = 1f;
    private float mSpinSpeed = 2.8f;
    private boolean mShowTextWhileSpinning = false;
    private int mSpinBarColor = 0xAA009688;
    private int mBarColor = 0xAA009688;
    private int mRimColor = 0xAA83D2D7;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBounds = new RectF();

    public CircleProgressView(Context context) {
        super(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxValue(float maxValue) {
        mMaxValue = maxValue;
        invalidate();
    }

    public float getMaxValue() {
        return mMaxValue;
    }

    public void setValue(float value) {
        mCurrentValue = value;
        invalidate();
    }

    public float getCurrentValue() {
        return mCurrentValue;
    }

    public void setValueAnimated(float valueTo) {
        setValue(valueTo);
    }

    /** Moves to valueTo at once; the library animates over animationDuration ms. */
    public void setValueAnimated(float valueTo, long animationDuration) {
        setValue(valueTo);
    }

    public void setText(String text) {
        mText = text != null ? text : "";
        invalidate();
    }

    public String getText() {
        return mText;
    }

    public void setTextMode(TextMode textMode) {
        mTextMode = textMode;
        invalidate();
    }

    public void setTextScale(float textScale) {
        mTextScale = textScale;
        invalidate();
    }

    /**
     * Spin speed and showTextWhileSpinning are only stored: this stub never spins, unlike the
     * library, which has a spinning mode.
     */
    public void setSpinSpeed(float spinSpeed) {
        mSpinSpeed = spinSpeed;
    }

    public void setShowTextWhileSpinning(boolean showTextWhileSpinning) {
        mShowTextWhileSpinning = showTextWhileSpinning;
    }

    /**
     * The spin bar colour is kept but never drawn, since onDraw has no spinning state.
     */
    public void setSpinBarColor(int color) {
        mSpinBarColor = color;
        invalidate();
    }

    /** The text drawn in the middle for the current TextMode. */
    String getShownText() {
        if (mTextMode == TextMode.TEXT)
            return mText;
        // Every mode but TEXT, PERCENT included, shows the rounded value here, so 42.6 of a max of
        // 200 reads "43"; the library shows PERCENT as a share of maxValue.
        return String.valueOf(Math.round(mCurrentValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        if (size <= 0)
            return;
        float barWidth = size / 10f;
        float left = getPaddingLeft() + (width - size) / 2f + barWidth / 2f;
        float top = getPaddingTop() + (height - size) / 2f + barWidth / 2f;
        mCircleBounds.set(left, top, left + size - barWidth, top + size - barWidth);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(barWidth);
        mPaint.setColor(mRimColor);
        canvas.drawArc(mCircleBounds, 0, 360, false, mPaint);

        float sweep = mMaxValue == 0 ? 0 : 360f * Math.max(0f, Math.min(mCurrentValue, mMaxValue)) / mMaxValue;
        mPaint.setColor(mBarColor);
        canvas.drawArc(mCircleBounds, -90, sweep, false, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(size / 4f * mTextScale);
        canvas.drawText(getShownText(), mCircleBounds.centerX(),
                mCircleBounds.centerY() + mPaint.getTextSize() / 3f, mPaint);
    }
}
