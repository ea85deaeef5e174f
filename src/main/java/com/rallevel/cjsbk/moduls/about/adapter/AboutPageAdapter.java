/*
 * Serves a list of ready-made ImageViews as pager pages, adding a page's view to the container
 * when the pager asks and removing it when the page is dropped.
 */
package com.rallevel.cjsbk.moduls.about.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * The About banner's pages, one ImageView each.
 */
public class AboutPageAdapter extends PagerAdapter {

    private List<ImageView> imageViews;

    public AboutPageAdapter(Context context, List<ImageView> imageViews) {
        // Keeps the caller's list itself, not a copy, so changes to it show in getCount and need
        // notifyDataSetChanged.
        this.imageViews = imageViews;
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = imageViews.get(position);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A view can have only one parent, so removing it here lets the same ImageView be added
        // again when the page returns.
        container.removeView((View) object);
    }
}
