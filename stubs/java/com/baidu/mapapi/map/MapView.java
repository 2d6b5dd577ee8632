// Stand-in for the Baidu map SDK's map view (the SDK is served by no registry): a plain view without tiles that
// places each marker icon (content description = marker title, clickable) and the info window at their points,
// projected (Web Mercator) around the map's centre and zoom.
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

    private static final class Pin {
        final View view;
        final LatLng at;
        final int yOffset;

        Pin(View view, LatLng at, int yOffset) {
            this.view = view;
            this.at = at;
            this.yOffset = yOffset;
        }
    }

    private final BaiduMap map;
    private final List<Pin> pins = new ArrayList<>();

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        setBackgroundColor(0xFFF2EFE9);
        map = new BaiduMap(this, options.mapStatus);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        // Nothing runs in the background here: there is nothing to resume.
    }

    public void onPause() {
        // Nothing runs in the background here: there is nothing to pause.
    }

    public void onDestroy() {
        map.clear();
        pins.clear();
        removeAllViews();
    }

    void addMarker(final Marker marker) {
        ImageView icon = new ImageView(getContext());
        if (marker.icon != null) {
            icon.setImageResource(marker.icon.resourceId);
        }
        icon.setContentDescription(marker.getTitle());
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.markerClicked(marker);
            }
        });
        pin(icon, marker.getPosition(), 0);
    }

    void pin(View view, LatLng at, int yOffset) {
        pins.add(new Pin(view, at, yOffset));
        addView(view);
    }

    void unpin(View view) {
        for (int i = 0; i < pins.size(); i++) {
            if (pins.get(i).view == view) {
                pins.remove(i);
                break;
            }
        }
        removeView(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        MapStatus status = map.getStatus();
        double world = 256 * Math.pow(2, status.zoom);
        double cx = x(status.target, world);
        double cy = y(status.target, world);
        for (Pin pin : pins) {
            // The view stands on its point: bottom centre at the projected point, lifted by yOffset.
            int px = (int) Math.round((r - l) / 2.0 + x(pin.at, world) - cx);
            int py = (int) Math.round((b - t) / 2.0 + y(pin.at, world) - cy) + pin.yOffset;
            int w = pin.view.getMeasuredWidth();
            int h = pin.view.getMeasuredHeight();
            pin.view.layout(px - w / 2, py - h, px - w / 2 + w, py);
        }
    }

    private static double x(LatLng p, double world) {
        return (p.longitude + 180) / 360 * world;
    }

    private static double y(LatLng p, double world) {
        double lat = Math.toRadians(p.latitude);
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * world;
    }
}
