// Stand-in for the map SDK's map controller: holds the centre, zoom and markers of a MapView and
// projects between coordinates and the view's pixels. Degrees per pixel follow from the zoom
// (a 256 dp world at zoom 0, doubling per level), latitude scaled by cos(centre latitude); the
// projection is linear inside the view, so the visible box is exact. Status set by code moves the
// map without calling the status listeners; only the user's drag on MapView calls them.
package com.baidu.mapapi.map;

import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private LatLng centre = new LatLng(39.915, 116.404);
    private float zoom = 12;
    private int mapType = MAP_TYPE_NORMAL;
    final List<Marker> markers = new ArrayList<>();
    OnMapLoadedCallback loadedCallback;
    OnMarkerClickListener markerClickListener;
    OnMapStatusChangeListener statusChangeListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapStatus getMapStatus() {
        int w = view.getWidth(), h = view.getHeight();
        return new MapStatus(centre, zoom, new LatLngBounds(fromScreen(0, h), fromScreen(w, 0)));
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            centre = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        view.mapMoved();
    }

    public Marker addOverlay(OverlayOptions options) {
        Marker marker = options.createOverlay();
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    /** Moves the content by (dx, dy) pixels, as a finger dragging the map does. */
    void moveBy(float dx, float dy) {
        centre = fromScreen(view.getWidth() / 2f - dx, view.getHeight() / 2f - dy);
        view.mapMoved();
    }

    private double lngPerPixel() {
        float density = view.getResources().getDisplayMetrics().density;
        return 360.0 / (256.0 * density * Math.pow(2, zoom));
    }

    private double latPerPixel() {
        return lngPerPixel() * Math.cos(Math.toRadians(centre.latitude));
    }

    PointF toScreen(LatLng p) {
        float x = (float) (view.getWidth() / 2.0 + (p.longitude - centre.longitude) / lngPerPixel());
        float y = (float) (view.getHeight() / 2.0 - (p.latitude - centre.latitude) / latPerPixel());
        return new PointF(x, y);
    }

    LatLng fromScreen(float x, float y) {
        double lng = centre.longitude + (x - view.getWidth() / 2.0) * lngPerPixel();
        double lat = centre.latitude - (y - view.getHeight() / 2.0) * latPerPixel();
        return new LatLng(lat, lng);
    }
}
