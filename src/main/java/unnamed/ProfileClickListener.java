/*
 * Opens the login screen. IndexCardAdapter holds one instance, shared by every profile card's
 * avatar and sign text.
 */
package unnamed;

import android.view.View;

/**
 * 个人卡片头像与登录按钮点击事件
 */
class ProfileClickListener implements View.OnClickListener {
    final IndexCardAdapter adapter;

    ProfileClickListener(IndexCardAdapter adapter) {
        this.adapter = adapter;
    }

    //打开登录界面
    @Override
    public void onClick(View v) {
        ActivityNavigator.openLogin(adapter.activity);
    }
}
