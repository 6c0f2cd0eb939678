package com.lorvadex.parking.ui;

import android.view.View;
import android.widget.AdapterView;

import unnamed.CacheStore;
import unnamed.ZoneAdapter;

class ZoneListFragment$1 implements AdapterView.OnItemClickListener {
  final ZoneListFragment fragment;
  final ZoneAdapter adapter;

  ZoneListFragment$1(ZoneListFragment fragment, ZoneAdapter adapter) {
    this.fragment = fragment;
    this.adapter = adapter;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The zone is cached under "zones" before finishing, so the caller can read it after receiving
    // result code 3.
    CacheStore.put("zones", adapter.getZone(position));
    fragment.getActivity().setResult(3);
    fragment.getActivity().finish();
  }
}
