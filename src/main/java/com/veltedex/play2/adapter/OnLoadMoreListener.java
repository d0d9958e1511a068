/*
 * Callback that LoadMoreAdapter fires when the list reaches its end and wants another page.
 */
package com.veltedex.play2.adapter;

public interface OnLoadMoreListener {
    void onLoadMore();
}
