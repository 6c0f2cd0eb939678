package com.lorvadex.parking.ui.adapter;

import android.view.View;

import unnamed.ActivityNavigator;

class ADPagerAdapter$3 implements View.OnClickListener {
  final ADPagerAdapter adapter;
  final String actionUrl;

  ADPagerAdapter$3(ADPagerAdapter adapter, String actionUrl) {
    this.adapter = adapter;
    this.actionUrl = actionUrl;
  }

  @Override
  public void onClick(View v) {
    // Opens the ad's action URL through ActivityNavigator with the adapter's activity.
    ActivityNavigator.openAd(adapter.activity, actionUrl);
  }
}
