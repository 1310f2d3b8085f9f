package app.geomap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melvovio.isubway.view.CircularImageView;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import common.mapping.StateMapping;
import pairs.ValuePair;
import uk.co.mxdata.munichmetro.R;

/**
 * Makes the geographic map's marker images and adds its tagged markers. Station icons are sized
 * for the map's zoom band, and station names show only in the nearer bands.
 */
public class MarkerIconFactory {
    public static final String TAG = MarkerIconFactory.class.getSimpleName();

    /** A station dot's size in dp for each zoom band, FAR to NEAR. */
    public static final int[] STATION_SIZES = {8, 12, 16, 24};
    /** A name's text size in sp. */
    public static final float TITLE_TEXT_SIZE = 12;

    public static boolean showsTitles(GeoMapFragment.ZoomLevel zoomLevel) {
        return zoomLevel == GeoMapFragment.ZoomLevel.MEDIUM || zoomLevel == GeoMapFragment.ZoomLevel.NEAR;
    }

    public BitmapDescriptor stationIcon(Context context, boolean interchange, int state, GeoMapFragment fragment) {
        return stationIconWithHighlight(context, interchange, state, "", fragment);
    }

    /**
     * A station dot, tinted with the highlight colour when there is one: half again as big on the
     * route, faded off it.
     */
    public BitmapDescriptor stationIconWithHighlight(Context context, boolean interchange, int state, String highlightColour, GeoMapFragment fragment) {
        Drawable dot = ContextCompat.getDrawable(context, interchange ? R.drawable.icon_station_interchange : R.drawable.icon_station).mutate();
        if (highlightColour != null && highlightColour.length() > 0) {
            dot.setTint(Color.parseColor(highlightColour));
        }
        dot.setAlpha(state == StateMapping.OFF_ROUTE ? 77 : 255);
        float size = STATION_SIZES[fragment.zoomLevel.ordinal()] * context.getResources().getDisplayMetrics().density;
        int pixels = Math.round(state == StateMapping.SELECTED ? size * 1.5f : size);
        Bitmap bitmap = Bitmap.createBitmap(pixels, pixels, Bitmap.Config.ARGB_8888);
        dot.setBounds(0, 0, pixels, pixels);
        dot.draw(new Canvas(bitmap));
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * A station's or place's name, dark when selected and grey otherwise. It needs no context, as
     * the network's names are made in the background, where the fragment may have gone.
     */
    public BitmapDescriptor titleIcon(String title, boolean selected, GeoMapFragment fragment) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TITLE_TEXT_SIZE * Resources.getSystem().getDisplayMetrics().scaledDensity);
        paint.setColor(selected ? Color.BLACK : Color.DKGRAY);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) Math.ceil(paint.measureText(title))),
                Math.max(1, (int) Math.ceil(paint.getFontSpacing())), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(title, 0, -paint.ascent(), paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    public BitmapDescriptor bitmapFromDrawable(Context context, int drawable) {
        return BitmapDescriptorFactory.fromBitmap(CircularImageView.getBitmapFromDrawable(ContextCompat.getDrawable(context, drawable)));
    }

    /** Adds the marker with its tag; a name label is hidden when the zoom band shows no names. */
    public void addMarker(GoogleMap map, GeoMapFragment.ZoomLevel zoomLevel, CopyOnWriteArrayList<Marker> markers, MarkerOptions options, JSONObject tag) {
        Marker marker = map.addMarker(options);
        marker.setTag(tag);
        if (tag.optString("type").equals("TITLE")) {
            marker.setVisible(showsTitles(zoomLevel));
        }
        markers.add(marker);
    }

    /**
     * A place's marker and its tag. One icon serves every kind of place; the tag records whether
     * the place is a selected end and whether it belongs to the route shown.
     */
    public ValuePair<MarkerOptions, JSONObject> poiMarker(LatLng position, String type, String poiId, String cluster, boolean selected, boolean onRoute, GeoMapFragment fragment) {
        MarkerOptions options = new MarkerOptions().position(position).zIndex(4).anchor(0.5f, 0.5f)
                .icon(bitmapFromDrawable(fragment.getContext(), R.drawable.icon_poi));
        JSONObject tag = new JSONObject();
        try {
            tag.put("type", "POI");
            tag.put("id", poiId);
            tag.put("cluster", cluster);
            tag.put("selectedstate", selected ? 2 : 1);
            tag.put("routespecifictitle", onRoute);
            tag.put("drawable", R.drawable.icon_poi);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ValuePair<>(options, tag);
    }
}
