/*
 * Opens the QR capture screen with a prompt asking the user to scan a nearby code to record their
 * parking spot.
 */
package unnamed;

import android.view.View;

/**
 * 扫码：跳转到扫描二维码界面
 */
class QrcodeClickListener implements ClickCallback {
    final ParkCardViewHolder holder;
    final IndexCardAdapter adapter;

    QrcodeClickListener(ParkCardViewHolder holder, IndexCardAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ActivityNavigator.openCapture(holder.adapter.activity, "扫描周围二维码,即刻记录停车位信息");

    }
}
