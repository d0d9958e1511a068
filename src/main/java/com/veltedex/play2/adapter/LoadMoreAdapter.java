/*
 * Shared base for paged RecyclerView lists. Subclasses give a row layout and a bind method. A null
 * entry in the items list stands for a loading row: it is inflated from row_loading and never
 * bound. The adapter keeps the caller's list itself, so items the caller appends show up once the
 * adapter is notified. A scroll listener fires onLoadMore at the end of the list and then blocks
 * further calls until setLoaded is called.
 */
package com.veltedex.play2.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltedex.play2.R;

import java.util.List;

/** GalleryAdapter's and PostsAdapter's rows, loading row (a null item), item clicks and load-more. */
public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_ITEM = 0;
    private static final int VIEW_LOADING = 1;

    protected final Context context;
    private final List<T> items;
    private OnItemClickListener onItemClickListener;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * loading is true from the moment onLoadMore fires until setLoaded. While it is true,
     * scrolling asks for nothing more.
     */
    private boolean loading;

    LoadMoreAdapter(Context context, RecyclerView recyclerView, List<T> items) {
        this.context = context;
        this.items = items;
        // The RecyclerView must already have a LinearLayoutManager or a subclass of it. Another
        // manager type fails this cast, and with no manager the scroll check below throws on null.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The listener fires once the last visible position reaches the last index. With
                // 10 items, position 9 being visible gives 9 >= 10 - 1. A null loading row counts
                // as an item here too.
                if (!loading && onLoadMoreListener != null
                        && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                    loading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    protected abstract int rowLayout();

    protected abstract void bind(View row, T item);

    public void SetOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Must be called after every load ends, whether it succeeded or failed, or the list never asks
     * for another page.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? VIEW_LOADING : VIEW_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == VIEW_LOADING ? R.layout.row_loading : rowLayout();
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time, so it stays current after rows above are
                    // inserted. It can be RecyclerView.NO_POSITION (-1) while the adapter is being
                    // updated.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = items.get(position);
        // A loading row has no item to bind and is shown just as it was inflated.
        if (item != null) {
            bind(holder.itemView, item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
