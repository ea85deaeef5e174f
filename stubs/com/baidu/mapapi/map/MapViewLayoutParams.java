// Stand-in for the map SDK's child-view layout params: a child of MapView sits at a LatLng
// (its bottom centre on the point's pixel, moved down by yOffset pixels) and moves with the map.
package com.baidu.mapapi.map;

import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

public class MapViewLayoutParams extends ViewGroup.LayoutParams {
    public enum ELayoutMode {
        mapMode
    }

    final ELayoutMode layoutMode;
    final LatLng position;
    final int yOffset;

    MapViewLayoutParams(int width, int height, ELayoutMode layoutMode, LatLng position, int yOffset) {
        super(width, height);
        this.layoutMode = layoutMode;
        this.position = position;
        this.yOffset = yOffset;
    }

    public static class Builder {
        private ELayoutMode layoutMode = ELayoutMode.mapMode;
        private LatLng position;
        private int width = WRAP_CONTENT;
        private int height = WRAP_CONTENT;
        private int yOffset;

        public Builder layoutMode(ELayoutMode mode) {
            layoutMode = mode;
            return this;
        }

        public Builder position(LatLng position) {
            this.position = position;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder yOffset(int yOffset) {
            this.yOffset = yOffset;
            return this;
        }

        public MapViewLayoutParams build() {
            return new MapViewLayoutParams(width, height, layoutMode, position, yOffset);
        }
    }
}
