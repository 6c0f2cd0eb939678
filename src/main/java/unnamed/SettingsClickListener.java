/*
 * Opens the settings screen from the activity held by the profile card's adapter, with a plain
 * startActivity, so no result comes back to the home activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorvadex.parking.ui.SettingsActivity;

/**
 * 个人卡片设置按钮点击事件
 */
class SettingsClickListener implements View.OnClickListener   {
    final ProfileCardViewHolder holder;
    final IndexCardAdapter adapter;

    SettingsClickListener(ProfileCardViewHolder holder, IndexCardAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    //跳转到设置界面
    @Override
    public void onClick(View view) {
        holder.adapter.activity.startActivity(new Intent(holder.adapter.activity, SettingsActivity.class));
    }
}
