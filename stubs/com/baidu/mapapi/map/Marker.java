// Stand-in for the map SDK's drawn marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Fixed once made; the SDK's Marker can be moved or removed.
 */
public class Marker {
    private final LatLng position;
    private final String title;
    private final int zIndex;
    final BitmapDescriptor icon;

    Marker(LatLng position, String title, int zIndex, BitmapDescriptor icon) {
        this.position = position;
        this.title = title;
        this.zIndex = zIndex;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public int getZIndex() {
        return zIndex;
    }
}
