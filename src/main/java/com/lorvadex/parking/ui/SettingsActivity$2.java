package com.lorvadex.parking.ui;

import android.view.View;

import com.lorvadex.parking.presenter.UserProfilesPresenter;

class SettingsActivity$2 implements View.OnClickListener {
  final SettingsActivity activity;
  final View exitBtn;

  SettingsActivity$2(SettingsActivity activity, View exitBtn) {
    this.activity = activity;
    this.exitBtn = exitBtn;
  }

  @Override
  public void onClick(View v) {
    // The button is hidden after clearing so the exit action cannot repeat on this screen.
    UserProfilesPresenter.clearTempUser();
    exitBtn.setVisibility(View.GONE);
  }
}
