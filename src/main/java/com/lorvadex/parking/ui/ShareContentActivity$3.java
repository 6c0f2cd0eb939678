package com.lorvadex.parking.ui;

import android.widget.Toast;

class ShareContentActivity$3 implements Runnable {
  final ShareContentActivity activity;
  final String info;

  ShareContentActivity$3(ShareContentActivity activity, String info) {
    this.activity = activity;
    this.info = info;
  }

  @Override
  public void run() {
    // On a notice or failure, close the dialog in its error state and toast the given message.
    activity.loadingDialog.hideError();
    Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
  }
}
