/*
 * Lists zones and returns the tapped one to the host activity. setZones must be called before the
 * view is created, because onCreateView hands the list to a new ZoneAdapter only once. A tap
 * stores the chosen zone in CacheStore under "zones", sets result code 3 and finishes the
 * activity, so the caller reads the zone from the cache rather than from an Intent.
 */
package com.lorvadex.parking.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvadex.apisdk.model.Zones;
import com.lorvadex.parking.R;

import java.util.List;

import unnamed.CacheStore;
import unnamed.ZoneAdapter;

public class ZoneListFragment extends Fragment {

    private ListView listView;
    private List<Zones> zones;


    public static ZoneListFragment newInstance() {
        ZoneListFragment fragment = new ZoneListFragment();
        return fragment;
    }

    /**
     * Only the reference is stored; a call after onCreateView does not reach the adapter that was
     * already built.
     */
    public void setZones(List<Zones> list) {
        zones = list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_city_list,
                container, false);
        listView = (ListView) view.findViewById(R.id.list_view);

        ZoneAdapter adapter = new ZoneAdapter(getActivity());
        adapter.setZones(zones);
        listView.setAdapter(adapter);
        // The listener keeps the adapter so it can map a tapped position back to its Zones item.
        listView.setOnItemClickListener(new ZoneClickListener(this, adapter));
        return view;
    }


    static class ZoneClickListener implements AdapterView.OnItemClickListener {
        final ZoneListFragment fragment;
        final ZoneAdapter adapter;

        ZoneClickListener(ZoneListFragment fragment, ZoneAdapter adapter) {
            this.fragment = fragment;
            this.adapter = adapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The result carries no Intent data; code 3 tells the caller to look up "zones" in
            // CacheStore.
            CacheStore.put("zones", adapter.getZone(position));
            fragment.getActivity().setResult(3);
            fragment.getActivity().finish();
        }
    }
}
