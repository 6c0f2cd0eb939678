package com.lorvadex.parking.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SettingsActivity$1 implements AdapterView.OnItemClickListener {
  final SettingsActivity activity;

  SettingsActivity$1(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Positions must follow the row order SettingsAdapter supplies: 0 feedback, 1 FAQ, 2 about.
    // Any other position does nothing.
    switch (position) {
      case 0:
        activity.startActivity(new Intent(activity, FeedBackActivity.class));
        break;
      case 1:
        activity.startActivity(new Intent(activity, FAQActivity.class));
        break;
      case 2:
        activity.startActivity(new Intent(activity, AboutMeActivity.class));
        break;
      default:
        break;
    }
  }
}
