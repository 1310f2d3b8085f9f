/*
 * Draws one vertical slice of a route schematic: a coloured line bar with end caps, change rings
 * or stop dots, a column of walking dots, a wait pill, or two dots with one ringed, chosen by
 * segmentType. The constructor fixes all sizes as dp converted to pixels and reads the line
 * colour, walking colour and segment type from styled attributes. setSegment later replaces colour
 * and type from a route line's JSON and rebuilds the paints. The walking colour and walkingPaint
 * are static, so any instance's updatePaints recolours walking dots for all instances. Every shape
 * is centred at x = diameter/2 and sized from the view's height.
 */
package com.melvovio.isubway.routing;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.shared.base.styles.StyleableAttributes;
import app.WindowUtils;
import app.logging.Logger;
import app.network.RouteModel;

import uk.co.mxdata.munichmetro.R;

public class SchematicView extends View {

    public static final String TAG = SchematicView.class.getSimpleName();

    /**
     * Pixel sizes fixed at construction; diameter is both the default measured size and, halved,
     * the horizontal centre of every shape.
     */
    public final float diameter;
    /**
     * Width of the coloured bar; half of it is the radius of the round caps at line ends.
     */
    public final float lineWidth;
    public final float innerRadius;
    public final float intermediateRadius;

    public final float changeOuterRadius;
    public final float ringRadius;
    public final float changeInnerRadius;
    /**
     * 0.85 of lineWidth, so 17dp; innerDotSize is 6dp less, giving 11dp.
     */
    public final float dotSize;
    public final float innerDotSize;

    public final float gap;

    public final Paint linePaint = new Paint();

    public final Paint whitePaint = new Paint();

    public final Paint blackPaint = new Paint();
    public final Paint grayPaint = new Paint();

    /**
     * Static and shared, so setting its colour in one instance changes walking dots drawn by every
     * instance.
     */
    public static final Paint walkingPaint = new Paint();
    /**
     * -1 means no walking colour has been set, which makes updatePaints fall back to the
     * default_walking_colour resource.
     */
    public static int walkingColor = -1;

    public int lineColor;
    /**
     * 1..11 select a drawing in onDraw; any other value, such as the default 0 left by an
     * unmatched styled value, draws nothing.
     */
    public int segmentType;

    public SchematicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        diameter = WindowUtils.dpToPx(38.0F);
        lineWidth = WindowUtils.dpToPx(20.0F);
        innerRadius = WindowUtils.dpToPx(8.0F);
        intermediateRadius = WindowUtils.dpToPx(4.0F);
        changeOuterRadius = WindowUtils.dpToPx(16.0F);
        ringRadius = WindowUtils.dpToPx(15.0F);
        changeInnerRadius = WindowUtils.dpToPx(12.0F);
        dotSize = lineWidth * 0.85f;
        innerDotSize = dotSize - WindowUtils.dpToPx(6.0F);
        gap = WindowUtils.dpToPx(1.0F);

        // Styled attribute indices used below: 0 is the walking colour, 1 the line colour, 2 the
        // segment type.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttributes.SCHEMATIC_VIEW, 0, 0);

        try {
            lineColor = a.getColor(1, Color.BLACK);
            // Writes the shared static only where the layout sets a walking colour, which then
            // applies to all instances.
            if (a.hasValue(0)) {
                walkingColor = a.getColor(0, Color.WHITE);
            }

            // Styled segment types 0..10 map to the drawing types 1..11
            switch (a.getInt(2, 0)) {
                case 0:
                    segmentType = 1; // start
                    break;
                case 1:
                    segmentType = 2; // start from change
                    break;
                case 2:
                    segmentType = 3; // line
                    break;
                case 3:
                    segmentType = 4; // intermediate
                    break;
                case 4:
                    segmentType = 5; // end to change
                    break;
                case 5:
                    segmentType = 6; // end
                    break;
                case 6:
                    segmentType = 7; // walking
                    break;
                case 7:
                    segmentType = 8; // wait
                    break;
                case 8:
                    segmentType = 9; // change, ring second
                    break;
                case 9:
                    segmentType = 10; // change, ring second
                    break;
                case 10:
                    segmentType = 11; // change, ring first
                    break;
                default:
                    break;
            }

            // Paints are set while the attributes are still open so the view can draw before any
            // setSegment call.
            updatePaints();
        } finally {
            // Runs even if reading an attribute throws, so the TypedArray is always returned to
            // the pool.
            a.recycle();
        }
    }

    /**
     * Only stores the colour; walkingPaint picks it up on the next updatePaints of any instance.
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public static void setWalkingLineInfo(RouteModel.RouteLine routeLine) {

        String walkingLineColour = routeLine.json.optString("line_background_color");
        walkingColor = Color.parseColor(walkingLineColour);
    }

    /**
     * Binds this view to a route segment: parses the line_background_color field into lineColor,
     * stores the type and refreshes paints; the caller still has to trigger a redraw.
     */
    public void setSegment(RouteModel.RouteLine segment, int segmentType) {
        String colour = segment.json.optString("line_background_color");
        lineColor = Color.parseColor(colour);
        this.segmentType = segmentType;
        updatePaints();
    }

    /**
     * Rebuilds every paint from the current fields; lineColor is per instance, the walking colour
     * is shared.
     */
    public final void updatePaints() {
        linePaint.setColor(lineColor);
        linePaint.setAlpha(255);
        linePaint.setAntiAlias(true);

        if (walkingColor != -1) {
            walkingPaint.setColor(walkingColor);
        } else {
            walkingPaint.setColor(getResources().getColor(R.color.default_walking_colour, null));
        }

        walkingPaint.setAlpha(255);
        walkingPaint.setAntiAlias(true);

        whitePaint.setColor(Color.WHITE);
        whitePaint.setAlpha(255);
        whitePaint.setAntiAlias(true);

        blackPaint.setColor(Color.BLACK);
        blackPaint.setAlpha(255);
        blackPaint.setAntiAlias(true);

        grayPaint.setColor(Color.DKGRAY);
        grayPaint.setAlpha(255);
        grayPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // In the layout editor the paints are refreshed on each draw, since no setSegment call
        // happens there.
        if (isInEditMode()) {
            updatePaints();
        }

        if (segmentType == 1) {
            // Bar x extents: with diameter 38dp and lineWidth 20dp the bar spans 9dp to 29dp
            // around the 19dp centre.
            float left = diameter/2 - lineWidth/2;
            float right = diameter/2 + lineWidth/2;
            // Cap centre sits lineWidth/2 plus gap below the top, so the 10dp cap fits with 1dp to
            // spare; the 8dp white dot inside leaves a 2dp coloured ring.
            float top = lineWidth/2 + gap;
            float bottom = getHeight();
            Logger.debug(TAG, "start left[" + left + "] right [" + right + "] top[" + top + "] bottom[" + bottom + "]");
            canvas.drawRect(left, top, right, bottom, linePaint);
            canvas.drawCircle(diameter/2, top, lineWidth/2, linePaint);
            canvas.drawCircle(diameter/2, top, innerRadius, whitePaint);
        } else if (segmentType == 2) {
            float left = diameter/2 - lineWidth/2;
            float right = diameter/2 + lineWidth/2;
            // The bar starts at mid height, where a 16dp black ring with a 12dp white centre marks
            // the change and overlaps the 10dp cap.
            float top =  getHeight()/2;
            float bottom = getHeight();
            Logger.debug(TAG, "start from change left[" + left + "] right [" + right + "] top[" + top + "] bottom[" + bottom + "]");

            canvas.drawRect(left, top, right, bottom, linePaint);
            canvas.drawCircle(diameter/2, top, lineWidth/2, linePaint);

            canvas.drawCircle(diameter/2, top, changeOuterRadius, blackPaint);
            canvas.drawCircle(diameter/2, top, changeInnerRadius, whitePaint);
        } else if (segmentType == 3) {
            float left = diameter/2 - lineWidth/2;
            float right = diameter/2 + lineWidth/2;
            float top = 0;
            float bottom = getHeight();
            Logger.debug(TAG, "line left[" + left + "] right [" + right + "] top[" + top + "] bottom[" + bottom + "]");
            canvas.drawRect(left, top, right, bottom, linePaint);
        } else if(segmentType == 4) {
            float left = diameter/2 - lineWidth/2;
            float right = diameter/2 + lineWidth/2;
            float top = 0;
            float bottom = getHeight();

            Logger.debug(TAG, "intermediate left[" + left + "] right [" + right + "] top[" + top + "] bottom[" + bottom + "]");

            canvas.drawRect(left, top, right, bottom, linePaint);
            // White stop dot of 4dp radius at half the height on top of a full-height bar.
            canvas.drawCircle(diameter/2, bottom/2, intermediateRadius, whitePaint);
        } else if (segmentType == 5) {
            float left = diameter/2 - lineWidth/2;
            float right = diameter/2 + lineWidth/2;
            float top = 0;
            // Mirror of type 2: the bar runs from the top down to mid height, where the change
            // ring is drawn.
            float bottom = getHeight()/2;

            Logger.debug(TAG, "end to change left[" + left + "] right [" + right + "] top[" + top + "] bottom[" + bottom + "]");
            canvas.drawRect(left, top, right, bottom, linePaint);
            canvas.drawCircle(diameter/2, bottom, lineWidth/2, linePaint);

            canvas.drawCircle(diameter/2, bottom, changeOuterRadius, blackPaint);
            canvas.drawCircle(diameter/2, bottom, changeInnerRadius, whitePaint);
        } else if (segmentType == 6) {
            float left = diameter/2 - lineWidth/2;
            float right = diameter/2 + lineWidth/2;
            float top = 0;
            // Mirror of type 1: the cap centre is lineWidth/2 plus gap above the bottom edge.
            float bottom = getHeight() - (lineWidth/2 + gap);

            Logger.debug(TAG, "end left[" + left + "] right [" + right + "] top[" + top + "] bottom[" + bottom + "]");
            canvas.drawRect(left, top, right, bottom, linePaint);
            canvas.drawCircle(diameter/2, bottom, lineWidth/2, linePaint);
            canvas.drawCircle(diameter/2, bottom, innerRadius, whitePaint);
        } else if (segmentType == 7) {
            float left = diameter/2 - lineWidth/2;
            float right = diameter/2 + lineWidth/2;
            float top = 0;
            float bottom = getHeight();

            Logger.debug(TAG, "walking left[" + left + "] right [" + right + "] top[" + top + "] bottom[" + bottom + "]");

            // Each dot takes dotSize plus a gap above and below; the count is the whole number of
            // cells that fit, e.g. height 76px, dotSize 17px, gap 1px gives cells of 19px and 4
            // dots.
            float cellHeight = dotSize + 2*gap;

            int numCircles = (int) ((bottom - top)/cellHeight);

            // next is an int, so each += is truncated; in the example above the centres fall at 9,
            // 28, 47 and 66.
            int next = (int) (dotSize/2 + gap);

            for (int i = 0; i < numCircles; i++) {
                canvas.drawCircle(diameter/2, next, dotSize/2, walkingPaint);
                next += dotSize + 2*gap;
            }
        } else if (segmentType == 8) {
            // A narrower pill, dotSize wide with round caps at both ends.
            float left = diameter/2 - dotSize/2;
            float right = diameter/2 + dotSize/2;
            // Top cap centre keeps a gap from the top edge while the bottom cap centre sits
            // dotSize/2 above the bottom with no gap.
            float top = dotSize/2 + gap;
            float bottom = getHeight() - dotSize/2;

            Logger.debug(TAG, "wait left[" + left + "] right [" + right + "] top[" + top + "] bottom[" + bottom + "]");
            Paint paint = walkingPaint;
            canvas.drawRect(left , top, right, bottom, paint );
            canvas.drawCircle(diameter/2, top , dotSize/2, paint);
            canvas.drawCircle(diameter/2, bottom, dotSize/2, paint );
        } else if (segmentType == 9 || segmentType == 10 || segmentType == 11) {
            float left = diameter/2 - lineWidth/2;
            float right = diameter/2 + lineWidth/2;
            float top = 0;
            float bottom = getHeight();

            Logger.debug(TAG, "walking left[" + left + "] right [" + right + "] top[" + top + "] bottom[" + bottom + "]");

            int next = (int) (gap + dotSize/2);

            // Index of the ringed dot among the two dots
            int innerCircle = 0;

            // Types 9 and 10 ring the second dot, type 11 the first.
            switch (segmentType) {
                case 9:
                case 10:
                    innerCircle = 1;
                    break;
                case 11:
                    innerCircle = 0;
                    break;
            }

            for (int i = 0; i < 2; i++) {
                if (innerCircle == i) {
                    // Black disc of dotSize with a white disc of innerDotSize on top leaves a 3dp
                    // black ring.
                    canvas.drawCircle(diameter / 2, next, dotSize / 2, blackPaint);
                    canvas.drawCircle(diameter / 2, next, innerDotSize / 2, whitePaint);
                } else {
                    canvas.drawCircle(diameter / 2, next, dotSize / 2, walkingPaint);
                }
                next += dotSize + 2 * gap;
            }
        }

    }

    /**
     * Both dimensions default to diameter: EXACTLY uses the spec, AT_MOST takes the smaller of
     * diameter and the spec, UNSPECIFIED uses diameter, so a wrap_content view is square and
     * taller segments need their height set by the layout.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        float diameter = this.diameter;

        // Truncated to whole pixels, e.g. 38dp at density 1.5 is 57px.
        int idiameter = (int)diameter;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //Measure Width
        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(idiameter, widthSize);
        } else {
            //Be whatever you want
            width = idiameter;
        }

        //Measure Height
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(idiameter, heightSize);
        } else {
            //Be whatever you want
            height = idiameter;
        }

        Logger.debug(TAG, "diameter [" + diameter + "] widthMode[" + widthMode + "] widthSize[" + widthSize + "] heightMode[" + heightMode + "] heightSize[" + heightSize + "]");

        //MUST CALL THIS
        setMeasuredDimension(width, height);
    }
}
