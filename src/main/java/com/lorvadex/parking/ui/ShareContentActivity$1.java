package com.lorvadex.parking.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.lorvadex.parking.R;

import unnamed.ClickCallback;

class ShareContentActivity$1 implements ClickCallback {
  final ShareContentActivity activity;

  ShareContentActivity$1(ShareContentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // The share image is loaded on the first click and reloaded if the bitmap was recycled, so
    // every share gets a usable bitmap.
    if (activity.shareBitmap == null || activity.shareBitmap.isRecycled()) {
      activity.shareBitmap = ((BitmapDrawable) activity.getResources().getDrawable(R.mipmap.share_img)).getBitmap();
    }
    // The button id picks the target: id_weixin goes to QQ and id_wechat to WeChat Moments.
    // Unknown ids are ignored.
    switch (v.getId()) {
      case R.id.id_weibo:
        activity.presenter.shareToSinaWeibo(activity.shareText.toString(), activity.shareBitmap);
        break;
      case R.id.id_wechat:
        activity.presenter.shareToWechatMoments(activity.shareText.toString(), activity.shareBitmap);
        break;
      case R.id.id_weixin:
        activity.presenter.shareToQQ(activity.shareText.toString(), activity.shareBitmap);
        break;
      default:
        break;
    }
  }
}
