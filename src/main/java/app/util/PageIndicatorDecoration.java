package app.util;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A Page indication decorator for RecyclerView that symbolizes each page as a dot. The active page
 * is indicated by a darker dot and inactive pages by lighter dots.
 */
public class PageIndicatorDecoration extends RecyclerView.ItemDecoration {
    private final int bottomPadding;
    private final float dotStrokeWidth;
    private final float dotDiameter;
    private final float dotSpacing;
    /**
     * Read once from the system display metrics when the class loads, and shared by all instances.
     */
    private static final float density;
    private int activeColor;
    private int inactiveColor;
    private final Interpolator interpolator;
    private final Paint paint;

    static {
        density = Resources.getSystem().getDisplayMetrics().density;
    }

    public PageIndicatorDecoration() {
        // These starting colors are replaced further down in this constructor. The parsed gray
        // values are the ones actually drawn.
        activeColor = 0xde000000;
        inactiveColor = 0x33000000;

        // 16 dp of space is reserved under every item for the dots. Example: a density of 2 gives
        // 32 px.
        bottomPadding = (int) (16 * density);
        dotStrokeWidth = 4 * density;
        dotDiameter = 4 * density;
        dotSpacing = 8 * density;

        interpolator = new AccelerateDecelerateInterpolator();

        paint = new Paint();

        activeColor = Color.parseColor("#9E9E9E");
        inactiveColor = Color.parseColor("#E0E0E0");
        paint.setStrokeWidth(dotStrokeWidth);
        // With STROKE style and a stroke width equal to the diameter, a circle of radius
        // dotDiameter/2 paints as a solid disc about twice dotDiameter wide.
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(
            final Rect outRect,
            final View view,
            final RecyclerView parent,
            final RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = bottomPadding;
    }

    @Override
    public void onDrawOver(
            final Canvas c,
            final RecyclerView parent,
            final RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // An adapter must already be set on the RecyclerView, or this dereference fails.
        final int adapterItemCount = parent.getAdapter().getItemCount();

        // nothing to indicate for a single page
        if (adapterItemCount <= 1) {
            return;
        }

        // center horizontally, calculate width and subtract half from center
        final float totalLength = dotDiameter * adapterItemCount;
        // Example: 3 pages give 3 × 4 dp of dots plus 2 × 8 dp of gaps, 28 dp in all, centred in
        // the parent width.
        final float paddingBetweenItems = Math.max(0, adapterItemCount - 1) * dotSpacing;
        final float indicatorTotalWidth = totalLength + paddingBetweenItems;
        final float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2F;

        // center vertically in the allotted space
        final float indicatorPosY = parent.getHeight() - bottomPadding / 2F;

        drawInactiveDots(c, indicatorStartX, indicatorPosY, adapterItemCount);


        // Requires a LinearLayoutManager. Any other layout manager fails this cast.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // The first visible item is taken as the active page, so during a swipe it is the page
        // sliding out.
        int activePosition = layoutManager.findFirstVisibleItemPosition();

        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }

        // find offset of active page (if the user is scrolling)
        final View activeChild = layoutManager.findViewByPosition(activePosition);
        int left = activeChild.getLeft();
        int width = activeChild.getWidth();
        int right = activeChild.getRight();

        // on swipe the active item will be positioned from [-width, 0]
        // interpolate offset for smooth animation
        float progress = interpolator.getInterpolation(left * -1 / (float) width);

        drawActiveDot(c, indicatorStartX, indicatorPosY, activePosition, progress);
    }

    private void drawInactiveDots(
            final Canvas c,
            float indicatorStartX,
            final float indicatorPosY,
            final int itemCount) {
        // width of item indicator including padding
        final float itemWidth = dotDiameter + dotSpacing;

        paint.setColor(inactiveColor);
        for (int i = 0; i < itemCount; i++) {
            c.drawCircle(indicatorStartX, indicatorPosY, dotDiameter / 2F, paint);
            indicatorStartX += itemWidth;
        }
    }

    private void drawActiveDot(
            final Canvas c,
            final float indicatorStartX,
            float indicatorPosY,
            final int highlightPosition,
            final float progress) {
        // width of item indicator including padding
        final float itemWidth = dotDiameter + dotSpacing;

        paint.setColor(activeColor);
        // Zero progress means no swipe, so the dot sits exactly on its own slot.
        if (progress == 0F) {
            // no swipe, draw a normal indicator
            float highlightStart = indicatorStartX + itemWidth * highlightPosition;
            c.drawCircle(highlightStart, indicatorPosY, dotDiameter / 2F, paint);
        } else {
            // During a swipe the dot moves toward the next slot by the progress fraction of one
            // slot width.
            float highlightStart = indicatorStartX + itemWidth * highlightPosition;
            // calculate partial highlight
            float partialLength = itemWidth * progress;

            // draw the highlight shifted by the swipe progress
            c.drawCircle(highlightStart + partialLength, indicatorPosY, dotDiameter / 2F, paint);
        }
    }
}
