// Stand-in for the map SDK's marker description: position, title, zIndex and icon.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * BaiduMap.addOverlay calls createOverlay, which passes these four values to a new Marker.
 */
public class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private String title;
    private int zIndex;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Override
    Marker createOverlay() {
        return new Marker(position, title, zIndex, icon);
    }
}
