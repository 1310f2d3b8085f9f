package com.melvovio.isubway.routing;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.network.RouteModel;
import uk.co.mxdata.munichmetro.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SchematicViewTest {

    /** The example layout drawn to a bitmap: nine pieces, 38 x 76 px each at this density. */
    static Bitmap draw(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void inflatedPiecesDrawTheirSegmentTypesAndTakeALinesColours() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ViewGroup example = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.schematic_example, null);
        int red = Color.parseColor("#D32F2F");
        int white = Color.WHITE;
        int walk = context.getColor(R.color.default_walking_colour);
        Bitmap bitmap = draw(example);
        // start: white centre of the cap 11 px down, line below it
        assertEquals(white, bitmap.getPixel(19, 11));
        assertEquals(red, bitmap.getPixel(19, 60));
        // intermediate: line with a white stop at mid-height
        assertEquals(red, bitmap.getPixel(38 + 19, 2));
        assertEquals(white, bitmap.getPixel(38 + 19, 38));
        // end to change: the line stops in a black ring round a white centre at mid-height
        assertEquals(Color.BLACK, bitmap.getPixel(76 + 19 + 14, 38));
        assertEquals(white, bitmap.getPixel(76 + 19, 38));
        assertEquals(white, bitmap.getPixel(76 + 19, 70));
        // change, ring first: the first dot ringed, the second a walking dot
        assertEquals(Color.BLACK, bitmap.getPixel(114 + 19, 2));
        assertEquals(walk, bitmap.getPixel(114 + 19, 28));
        // walking: dots 19 px apart with gaps between them
        assertEquals(walk, bitmap.getPixel(152 + 19, 9));
        assertEquals(white, bitmap.getPixel(152 + 19 + 8, 18));
        // line: the whole height
        assertEquals(red, bitmap.getPixel(266 + 19, 0));
        assertEquals(red, bitmap.getPixel(266 + 19, 75));

        SchematicView.setWalkingLineInfo(new RouteModel.RouteLine(new JSONObject("{\"line_background_color\":\"#757575\"}")));
        ((SchematicView) example.getChildAt(7)).setSegment(new RouteModel.RouteLine(new JSONObject("{\"line_background_color\":\"#1976D2\"}")), 3);
        bitmap = draw(example);
        assertEquals(Color.parseColor("#1976D2"), bitmap.getPixel(266 + 19, 40));
        assertEquals(Color.parseColor("#757575"), bitmap.getPixel(152 + 19, 9));

        // A piece inflated later keeps the route's walking colour
        bitmap = draw(LayoutInflater.from(context).inflate(R.layout.schematic_example, null));
        assertEquals(Color.parseColor("#757575"), bitmap.getPixel(152 + 19, 9));
        // A piece laid out below another draws in its own coordinates: the change node at mid-height
        View change = example.getChildAt(2);
        change.layout(0, 76, 38, 152);
        bitmap = Bitmap.createBitmap(38, 76, Bitmap.Config.ARGB_8888);
        change.draw(new Canvas(bitmap));
        assertEquals(white, bitmap.getPixel(19, 38));
        assertEquals(red, bitmap.getPixel(19, 2));
    }
}
