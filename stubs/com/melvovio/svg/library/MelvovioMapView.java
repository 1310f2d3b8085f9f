package com.melvovio.svg.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.maps.data.MapHtmlLoadTask;
import app.maps.data.MapJsBridge;
import app.maps.data.MapMarker;

/**
 * Stand-in for the maker's SVG map view, a renderer that is not rebuilt. It is a plain WebView that
 * loads the map page through the app's own MapHtmlLoadTask, registers the app's MapJsBridge as the
 * page's "Android" object, keeps the markers, route and camera it is given, and passes each command
 * on to the page's script.
 */
public class MelvovioMapView extends WebView {

    /** Told when the map page starts loading. */
    public interface MapLoadListener {
    }

    /** Told when the user clears a selected station on the map. */
    public interface ActionListener {
        void onStationCleared(boolean isSecondStation);
    }

    /** Told when the user scrolls or zooms the map. */
    public interface InteractionListener {
        void onMapScrolled();
    }

    public int mapWidth;
    public int mapHeight;

    public MapJsBridge bridge;
    public MapLoadListener loadListener;
    public ActionListener actionListener;
    public InteractionListener interactionListener;

    public MapMarker fromMarker;
    public MapMarker toMarker;
    public final ArrayList<MapMarker> interchangeMarkers = new ArrayList<>();
    public JSONArray routeInfo;
    public String route;
    public String locatedStation;
    public ArrayList<JSONObject> panPath;
    public float zoomLevel = 1.0f;
    public int centreX;
    public int centreY;
    public int[] bounds;

    public MelvovioMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void loadMap(MapLoadListener listener) {
        loadListener = listener;
        getSettings().setJavaScriptEnabled(true);
        bridge = new MapJsBridge(this);
        addJavascriptInterface(bridge, "Android");
        new MapHtmlLoadTask(this, getContext()).execute(getContext());
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public ActionListener getActionListener() {
        return actionListener;
    }

    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    /** The page scrolling or zooming is the user moving the map. */
    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (interactionListener != null) {
            interactionListener.onMapScrolled();
        }
    }

    public void setRouteInfo(JSONArray info) {
        routeInfo = info;
    }

    public JSONArray getRouteInfo() {
        return routeInfo;
    }

    public float getMapZoomLevel() {
        return zoomLevel;
    }

    public float getMapZoomAtDeviceDensity() {
        return zoomLevel / getResources().getDisplayMetrics().density;
    }

    public void locateStation(String code) {
        locatedStation = code;
        call("locateStation", JSONObject.quote(code));
    }

    public void showRoute(String json) {
        route = json;
        call("showRoute", json);
    }

    public void panAlongClusters(ArrayList<JSONObject> clusters, float scale) {
        panPath = clusters;
        zoomLevel = scale;
        call("panAlongClusters", new JSONArray(clusters).toString(), scale);
    }

    public void stopAnyAnimations() {
        panPath = null;
        call("stopAnyAnimations");
    }

    public void scaleToAnimated(float scale, int x, int y) {
        zoomLevel = scale;
        panToPoint(x, y);
    }

    public void panToPoint(int x, int y) {
        centreX = x;
        centreY = y;
        call("panToPoint", x, y, zoomLevel);
    }

    public void fitToBounds(int left, int top, int right, int bottom) {
        bounds = new int[]{left, top, right, bottom};
        call("fitToBounds", left, top, right, bottom);
    }

    public void addFromMarker(MapMarker marker) {
        addFromMarker(marker, null);
    }

    public void addFromMarker(MapMarker marker, Bitmap icon) {
        fromMarker = marker;
        call("setMarker", "'from'", marker == null ? "null" : marker.x + "," + marker.y);
    }

    public void addToMarker(MapMarker marker) {
        addToMarker(marker, null);
    }

    public void addToMarker(MapMarker marker, Bitmap icon) {
        toMarker = marker;
        call("setMarker", "'to'", marker == null ? "null" : marker.x + "," + marker.y);
    }

    public void addInterchangeMarker(MapMarker marker, Bitmap icon) {
        interchangeMarkers.add(marker);
        call("addInterchangeMarker", marker.x, marker.y);
    }

    public void clearInterchangeMarkers() {
        interchangeMarkers.clear();
        call("clearInterchangeMarkers");
    }

    /** Removes the route and every marker. */
    public void clearAllOverlays() {
        route = null;
        routeInfo = null;
        fromMarker = null;
        toMarker = null;
        interchangeMarkers.clear();
        call("clearAllOverlays");
    }

    /** Runs a function of the page's script with the given arguments, already in JS form. */
    public void call(String function, Object... args) {
        StringBuilder js = new StringBuilder(function).append("(");
        for (int i = 0; i < args.length; i++) {
            js.append(i == 0 ? "" : ",").append(args[i]);
        }
        evaluateJavascript(js.append(")").toString(), null);
    }
}
