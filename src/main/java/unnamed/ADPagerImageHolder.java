/*
 * Holds the image view for one pager page along with the pager adapter it was built for.
 */
package unnamed;

import android.widget.ImageView;

import com.lorvadex.parking.ui.adapter.ADPagerAdapter;

public class ADPagerImageHolder {
    final ADPagerAdapter adapter;

    public ADPagerImageHolder(ADPagerAdapter adapter) {
        this.adapter = adapter;


    }

    public ImageView imageView;
}
