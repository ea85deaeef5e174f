// Stand-in for the map SDK's map status: centre, zoom and the visible box that follows from them
// and the view's size.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final LatLngBounds bound;

    MapStatus(LatLng target, float zoom, LatLngBounds bound) {
        this.target = target;
        this.zoom = zoom;
        this.bound = bound;
    }

    public static class Builder {
        private float zoom = Float.NaN;

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /** A built status carries only the zoom (NaN when unset); applying it keeps the centre. */
        public MapStatus build() {
            return new MapStatus(null, zoom, null);
        }
    }
}
