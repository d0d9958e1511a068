/*
 * Binds one album into a paged list row. LoadMoreAdapter inflates row_gallery for each non-null
 * item and then calls bind, which fills the title, show-date and image-count texts and loads the
 * cover through Picasso.
 */
package com.veltedex.play2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.veltedex.play2.R;
import com.veltedex.play2.model.GalleryModel;

import java.util.List;

public class GalleryAdapter extends LoadMoreAdapter<GalleryModel> {

    public GalleryAdapter(Context context, RecyclerView recyclerView, List<GalleryModel> lstGallery) {
        super(context, recyclerView, lstGallery);
    }

    @Override
    protected int rowLayout() {
        return R.layout.row_gallery;
    }

    @Override
    protected void bind(View row, GalleryModel gallery) {
        ((TextView) row.findViewById(R.id.txtTitle)).setText(gallery.getTitle());
        ((TextView) row.findViewById(R.id.txtShowDate)).setText(gallery.getShowDate());
        ((TextView) row.findViewById(R.id.txtTotalImages)).setText(gallery.getTotalImage());
        ImageView cover = row.findViewById(R.id.imgCover);
        // TextUtils.isEmpty is true for both null and "". Picasso's load(String) throws on an
        // empty path, so such albums get an emptied cover instead of a load.
        if (TextUtils.isEmpty(gallery.getImages())) {
            cover.setImageDrawable(null);
        } else {
            Picasso.with(context).load(gallery.getImages()).into(cover);
        }
    }
}
