package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvadex.parking.widget.RecyclerViewHeader;

/**
 * Reserves the header's height before the first row of the list: at the top, or at the bottom
 * when the header is aligned to the bottom.
 */
public class HeaderDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final boolean alignBottom;
    /** Items in the first row: the span count of a grid, else 1. */
    private final int firstRowCount;

    public HeaderDecoration(RecyclerViewHeader header, RecyclerView.LayoutManager layoutManager, int height) {
        this.height = height;
        this.alignBottom = RecyclerViewHeader.isAlignBottom(header);
        this.firstRowCount = layoutManager instanceof GridLayoutManager
                ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position < firstRowCount) {
            if (alignBottom) {
                outRect.bottom = height;
            } else {
                outRect.top = height;
            }
        }
    }
}
