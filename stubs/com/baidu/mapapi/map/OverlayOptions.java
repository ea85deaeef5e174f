// Stand-in for the map SDK's overlay description; MarkerOptions is the only kind.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Marker createOverlay();
}
