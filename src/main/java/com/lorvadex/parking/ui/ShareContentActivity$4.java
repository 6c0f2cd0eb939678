package com.lorvadex.parking.ui;

class ShareContentActivity$4 implements Runnable {
  final ShareContentActivity activity;

  ShareContentActivity$4(ShareContentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // Shows the loading dialog until onReady or onNotice hides it.
    activity.loadingDialog.show();
  }
}
