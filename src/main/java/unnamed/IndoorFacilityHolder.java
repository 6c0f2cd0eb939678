/*
 * Looks up a facility row's title and description views once, when the RecyclerView creates the
 * holder, so binding only sets text.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvadex.parking.R;

class IndoorFacilityHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    TextView contentView;

    public IndoorFacilityHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.title);
        contentView = (TextView) itemView.findViewById(R.id.content);
    }
}
