/*
 * Hosts the home card list and passes the activity's refresh requests to IndexCardAdapter:
 * updateView redraws the profile card, refreshData redraws the parking card, and destroying the
 * view stops the adapter's location.
 */
package com.lorvadex.parking.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvadex.parking.R;

import unnamed.IndexCardAdapter;

/**
 * Home page: the cards of IndexCardAdapter in a list.
 */
public class HomeFragment extends Fragment {

    /**
     * Set in onCreateView, so updateView and refreshData must not be called before the view
     * exists.
     */
    private IndexCardAdapter adapter;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The hosting activity must be an AppCompatActivity, or this cast throws.
        adapter = new IndexCardAdapter((AppCompatActivity) getActivity());
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Rebinds the profile card (login state).
     */
    public void updateView() {
        adapter.refreshProfileCard();
    }

    /**
     * Rebinds the parking card (stored parking record).
     */
    public void refreshData() {
        adapter.refreshParkCard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Location is stopped when the view goes, since the next onCreateView builds a new
        // adapter.
        adapter.stopLocation();
    }
}
