/*
 * Feeds a grid of album thumbnails. Each cell is an ImageView that Picasso fills from the
 * GalleryImagesModel at that position, and cells the grid offers back through convertView are
 * reused.
 */
package com.veltedex.play2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.veltedex.play2.model.GalleryImagesModel;

import java.util.List;

public class GalleryImagesAdapter extends BaseAdapter {

    private final Context context;
    private final List<GalleryImagesModel> lstGalleryImages;

    public GalleryImagesAdapter(Context context, List<GalleryImagesModel> lstGalleryImages) {
        this.context = context;
        this.lstGalleryImages = lstGalleryImages;
    }

    @Override
    public int getCount() {
        return lstGalleryImages.size();
    }

    @Override
    public GalleryImagesModel getItem(int position) {
        return lstGalleryImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes if items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // A new cell is built only when the grid has none to reuse. A reused cell keeps its layout
        // params and scale type and only gets a new image.
        if (imageView == null) {
            imageView = new ImageView(context);
            // The cell height is 110 dp converted to pixels. On a screen of density 2.0 that is
            // 110 * 2.0 = 220 px, and the int cast drops any fraction.
            int size = (int) (110 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Picasso's into on a reused ImageView replaces any earlier request for that view, so an
        // older image doesn't land in the cell after fast scrolling.
        Picasso.with(context).load(getItem(position).getImagePath()).into(imageView);
        return imageView;
    }
}
