/*
 * Binds a knowledge-bank post into a row_post row for LoadMoreAdapter's paged list. The title and
 * description go into texts, and the picture is shown only when the post has an image address.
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
import com.veltedex.play2.model.PostsModel;

import java.util.List;

public class PostsAdapter extends LoadMoreAdapter<PostsModel> {

    public PostsAdapter(Context context, RecyclerView recyclerView, List<PostsModel> lstPosts) {
        super(context, recyclerView, lstPosts);
    }

    @Override
    protected int rowLayout() {
        return R.layout.row_post;
    }

    @Override
    protected void bind(View row, PostsModel post) {
        ((TextView) row.findViewById(R.id.txtTitle)).setText(post.getTitle());
        ((TextView) row.findViewById(R.id.txtText)).setText(post.getDescription());
        ImageView image = row.findViewById(R.id.imgPost);
        if (TextUtils.isEmpty(post.getImage())) {
            // Visibility is set in both branches because rows are reused. A row that hid its image
            // for one post must show it again for the next.
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            Picasso.with(context).load(post.getImage()).into(image);
        }
    }
}
