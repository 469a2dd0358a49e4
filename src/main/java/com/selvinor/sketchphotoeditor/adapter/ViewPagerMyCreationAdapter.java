/*
 * Builds each preview page on demand as an ImageView decoded from its path, and removes it when
 * the pager lets it go.
 */
package com.selvinor.sketchphotoeditor.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The preview's pages, one a path of the list it was given, so a path removed from that list
 * leaves the pager once the adapter is set again.
 */
public class ViewPagerMyCreationAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<String> paths;

    public ViewPagerMyCreationAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        // PagerAdapter's default getItemPosition keeps pages in place on a data change, which is
        // why the adapter must be set again after a removal.
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so matching is by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(BitmapFactory.decodeFile(paths.get(position)));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
