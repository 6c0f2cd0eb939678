package com.lorvadex.parking.ui;

import android.widget.Toast;

class ShareContentActivity$2 implements Runnable {
  final ShareContentActivity activity;

  ShareContentActivity$2(ShareContentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // On success, close the loading dialog in its success state, then show a short toast.
    activity.loadingDialog.hideSuccess();
    Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
  }
}
