/*
 * Shows indoor facilities returned by a GeoPresenter in a RecyclerView. search forwards a query to
 * the presenter, which reports results through onGeoLoaded; that callback replaces the list and
 * redraws. The last floor and type queried are remembered, so a repeated identical search is not
 * sent again.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvadex.apisdk.gis.bean.GeoBean;
import com.lorvadex.parking.R;

import java.util.ArrayList;
import java.util.List;

public class IndoorFacilityAdapter extends RecyclerView.Adapter implements GeoListener {

    private List<GeoBean> facilities;
    private GeoPresenter searchHelper;
    /**
     * Both start empty, so the first search sends a query whenever sfno or typeId is non-empty.
     */
    private String lastTypeId="";
    private String lastSfno="";
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createHolder only ever builds an IndoorFacilityHolder.
        bindHolder((IndoorFacilityHolder)viewHolder,i);
    
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup,i);
    }
    public IndoorFacilityAdapter() {
        searchHelper = new GeoPresenter();
        searchHelper.setListener(this);

        facilities = new ArrayList<>();


    }

    public void search(String bid,String sfno, String typeId) {
        // A query is sent only when sfno or typeId differs from the last query sent. A change
        // of bid alone sends nothing, and typeId must not be null.
        if(!typeId.equals(lastTypeId)||!sfno.equals(lastSfno))
        {
            searchHelper.queryGeo(bid,sfno, typeId);

            // Recorded only after the query is sent, so a skipped call leaves the remembered
            // values unchanged.
            lastTypeId=typeId;
            lastSfno=sfno;
        }
    }

    public GeoBean getFacility(int position) {
        return facilities.get(position);
    }

    public IndoorFacilityHolder createHolder(ViewGroup parent, int i) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indoor_facility, parent, false);
        return new IndoorFacilityHolder(view);
    }

    public void bindHolder(IndoorFacilityHolder holder, int position) {
        GeoBean bean = facilities.get(position);

        holder.titleView.setText(bean.getName());

        holder.contentView.setText("附近:"+bean.getDesc());
    }

    @Override
    public int getItemCount() {
        return facilities.size();
    }

    @Override
    public void onGeoLoaded(List<GeoBean> facilities) {

        // The presenter's list is kept by reference and replaces the current one rather than
        // adding to it.
        this.facilities = facilities;
        notifyDataSetChanged();
    }
}
