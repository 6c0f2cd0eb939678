/*
 * A search history row whose whole view is the TextView. A tap first passes the keyword to the
 * adapter's listener and then records it in the history.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * 搜索历史条目
 */
class SearchItemViewHolder extends RecyclerView.ViewHolder  {
            final SearchAdapter adapter;
            TextView itemText;

            public SearchItemViewHolder(final SearchAdapter adapter, View itemView) {
                super(itemView);
                this.adapter = adapter;
                itemText = (TextView) itemView;
            }

             /**
              * Replaced on every bind, so a recycled row reports the keyword it currently shows.
              */
             void bindClickListener(final String keyword) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.searchListener.onKeywordSelected(keyword);
                        adapter.addSearchHistory(keyword);
                    }
                });
            }
        }
