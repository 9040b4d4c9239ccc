/*
 * An abstract scroll listener for paging grids. On each scroll it checks whether the last visible
 * position is within four items of the count. If no load is pending, it advances a page counter
 * and calls onLoadMore with it. A load stays pending until the layout manager reports more items
 * than before. reset replaces the baseline count and the pending flag.
 */
package com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.utils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewUtils {

    /**
     * Calls onLoadMore once the last items come within a few rows of the screen, then waits until
     * the list has grown before it calls it again.
     */
    public abstract static class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

        private static final int VISIBLE_THRESHOLD = 4;

        private final GridLayoutManager layoutManager;
        private int previousTotal = 0;
        private boolean loading = true;
        /**
         * Incremented before each call, so the first onLoadMore gets page 2. reset leaves it
         * alone.
         */
        private int current_page = 1;

        public EndlessRecyclerOnScrollListener(GridLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int totalItemCount = layoutManager.getItemCount();
            if (loading && totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
            // With 12 items and last visible position 8, 8 + 4 >= 12 triggers a load. If that load
            // adds no items, loading stays true and no further load fires until reset.
            if (!loading && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemCount) {
                current_page++;
                onLoadMore(current_page);
                loading = true;
            }
        }

        public void reset(int previousTotal, boolean loading) {
            this.previousTotal = previousTotal;
            this.loading = loading;
        }

        public abstract void onLoadMore(int current_page);
    }
}
