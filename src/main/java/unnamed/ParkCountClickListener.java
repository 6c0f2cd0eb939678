/*
 * Opens the park list screen using the activity reached through the count card holder's adapter.
 */
package unnamed;

import android.view.View;

/**
 * 停车场数量卡片点击事件
 */
class ParkCountClickListener implements View.OnClickListener  {
    final ParkCountViewHolder holder;
    final IndexCardAdapter adapter;

    ParkCountClickListener(ParkCountViewHolder holder, IndexCardAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    //跳转至停车场列表
    @Override
    public void onClick(View view) {
        ActivityNavigator.openParkList(holder.adapter.activity);
    }
}
