/*
 * Supplies the album GridView with one square ImageView per saved path, decoding each file when
 * its cell is bound. It keeps the caller's list itself, not a copy.
 */
package com.selvinor.sketchphotoeditor.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The album grid: one picture a path.
 */
public class AllImageAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> paths;

    public AllImageAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is; the cast holds because this adapter only ever returns
        // ImageViews.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // 120 dp in pixels: at a density of 2 each cell is 240 by 240.
            int size = (int) (120 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setImageBitmap(BitmapFactory.decodeFile(paths.get(position)));
        return imageView;
    }
}
