/*
 * Pages through images by address. Each page is a new ImageView scaled with FIT_CENTER, filled by
 * Picasso from imagesPathList at that position and added to the pager's container. The view itself
 * is returned as the page's key and is removed again in destroyItem.
 */
package com.veltedex.play2.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GalleryDetailsAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<String> imagesPathList;

    public GalleryDetailsAdapter(Context context, ArrayList<String> imagesPathList) {
        this.context = context;
        this.imagesPathList = imagesPathList;
    }

    @Override
    public int getCount() {
        return imagesPathList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView as the key object, so a page matches its key only
        // when they are the same instance.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Picasso.with(context).load(imagesPathList.get(position)).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
