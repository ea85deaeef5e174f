// Stand-in for the map SDK's map view: a ViewGroup that draws the markers of its BaiduMap over a
// plain ground (no tiles), lays out child views at their LatLng, counts as loaded once laid out
// with a non-zero size (OnMapLoadedCallback is posted once to the main thread), pans on a drag
// (status listeners: start, change, finish) and reports a tap within 20 dp (or half the icon) of
// a marker's centre to OnMarkerClickListener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends ViewGroup {
    private final BaiduMap map = new BaiduMap(this);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseArray<Drawable> icons = new SparseArray<>();
    private final float density;
    private final int touchSlop;
    private boolean loaded;
    private boolean destroyed;
    private boolean scaleControlShown = true;
    private boolean dragging;
    private float downX, downY, lastX, lastY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dotPaint.setColor(0xFF3385FF);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Only records the flag, unlike the SDK's MapView, which shows or hides its scale bar; no
     * scale is ever drawn here.
     */
    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    /**
     * onResume and onPause do nothing here, whereas the SDK's MapView resumes and pauses its map
     * rendering through them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only stops pending posts such as the loaded callback; the SDK's MapView releases the map's
     * resources here.
     */
    public void onDestroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    void mapMoved() {
        requestLayout();
        invalidate();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MapViewLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MapViewLayoutParams.Builder().build();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MapViewLayoutParams.Builder().width(p.width).height(p.height).build();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MapViewLayoutParams lp = (MapViewLayoutParams) child.getLayoutParams();
            PointF p = lp.position != null ? map.toScreen(lp.position) : new PointF(0, 0);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            int left = Math.round(p.x - w / 2f);
            int top = Math.round(p.y) - h + lp.yOffset;
            child.layout(left, top, left + w, top + h);
        }
        if (!loaded && getWidth() > 0 && getHeight() > 0) {
            loaded = true;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed && map.loadedCallback != null) {
                        map.loadedCallback.onMapLoaded();
                    }
                }
            });
        }
    }

    private Drawable icon(Marker marker) {
        if (marker.icon == null) {
            return null;
        }
        Drawable d = icons.get(marker.icon.resourceId);
        if (d == null) {
            try {
                d = getResources().getDrawable(marker.icon.resourceId);
            } catch (RuntimeException e) {
                return null;
            }
            icons.put(marker.icon.resourceId, d);
        }
        return d;
    }

    private List<Marker> markersByZIndex() {
        List<Marker> list = new ArrayList<>(map.markers);
        Collections.sort(list, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return a.getZIndex() - b.getZIndex();
            }
        });
        return list;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        for (Marker marker : markersByZIndex()) {
            PointF p = map.toScreen(marker.getPosition());
            Drawable d = icon(marker);
            if (d == null) {
                canvas.drawCircle(p.x, p.y, 6 * density, dotPaint);
                continue;
            }
            int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : Math.round(24 * density);
            int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : Math.round(24 * density);
            int left = Math.round(p.x - w / 2f), top = Math.round(p.y - h / 2f);
            d.setBounds(left, top, left + w, top + h);
            d.draw(canvas);
        }
    }

    /** The topmost marker whose centre is within reach of (x, y), or null. */
    private Marker markerAt(float x, float y) {
        Marker hit = null;
        List<Marker> list = markersByZIndex();
        for (Marker marker : list) {
            PointF p = map.toScreen(marker.getPosition());
            float radius = 20 * density;
            Drawable d = icon(marker);
            if (d != null) {
                radius = Math.max(radius, Math.max(d.getIntrinsicWidth(), d.getIntrinsicHeight()) / 2f);
            }
            if (Math.hypot(x - p.x, y - p.y) <= radius) {
                hit = marker;
            }
        }
        return hit;
    }

    /**
     * Only single-finger panning is handled. There is no pinch zoom, rotation or overlook, all of
     * which the SDK's MapView supports. The UiSettings flags are never read, and zoom changes only
     * through setMapStatus.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        BaiduMap.OnMapStatusChangeListener listener = map.statusChangeListener;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    if (listener != null) {
                        listener.onMapStatusChangeStart(map.getMapStatus());
                    }
                }
                if (dragging) {
                    map.moveBy(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    if (listener != null) {
                        listener.onMapStatusChange(map.getMapStatus());
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    map.moveBy(event.getX() - lastX, event.getY() - lastY);
                    if (listener != null) {
                        listener.onMapStatusChangeFinish(map.getMapStatus());
                    }
                } else {
                    Marker marker = markerAt(event.getX(), event.getY());
                    if (marker != null && map.markerClickListener != null) {
                        map.markerClickListener.onMarkerClick(marker);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (listener != null) {
                        listener.onMapStatusChangeFinish(map.getMapStatus());
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
