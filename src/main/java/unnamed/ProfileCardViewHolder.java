/*
 * Builds the home profile card: a grid of feature entries, a settings button, and a name and
 * avatar that open login while no user is known. bindUserProfile runs in the constructor and again
 * on every bind from IndexCardAdapter, so the card follows changes to the current user. The grid
 * and settings listeners open their screens through the shared adapter's activity.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvadex.parking.R;
import com.lorvadex.parking.presenter.UserProfilesPresenter;
import com.squareup.picasso.Picasso;
import com.tencent.android.tpush.XGPushManager;

/**
 * 首页个人信息卡片
 * 1.初始化头像，登录按钮，功能入口; 2.绑定用户信息;
 */
class ProfileCardViewHolder extends RecyclerView.ViewHolder  {
    final IndexCardAdapter adapter;
    TextView signText;
    ImageView headerImage;

    public ProfileCardViewHolder(IndexCardAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        //用户登录注册界面（个人信息展示）;
        GridView gridView = (GridView) itemView.findViewById(R.id.id_grid);
        HomeGridAdapter gridAdapter = new HomeGridAdapter(adapter.activity);
        gridView.setAdapter(gridAdapter);

        /**
         * 获取控件，并设置点击事件跳转（页面登录相关）
         */
        signText = (TextView) itemView.findViewById(R.id.id_sign_btn);
        headerImage = (ImageView) itemView.findViewById(R.id.id_header_img);
        View settingsBtn = itemView.findViewById(R.id.id_setting_btn);
        //跳转到SettingsActivity
        settingsBtn.setOnClickListener(new SettingsClickListener(this,adapter));

        /**
         * 绑定用户信息
         */
        bindUserProfile();
        headerImage.setOnClickListener(adapter.profileClickListener);
        signText.setOnClickListener(adapter.profileClickListener);
        /**
         * 设置功能入口点击事件
         */
        gridView.setOnItemClickListener(new ProfileItemClickListener(this,adapter));
    }

    /**
     * 1.优先使用UserProfilesPresenter.tempUser,否则取本地缓存,绑定用户名和头像;
     * 2.没有登录:显示登录功能;
     */
    public void bindUserProfile() {
        //先取内存中的用户,没有再取本地缓存
        UserProfilesPresenter.TempUser tempUser = UserProfilesPresenter.tempUser;
        if (tempUser == null) {
            tempUser = (UserProfilesPresenter.TempUser) CacheStore.get("user");
        }
        if (tempUser != null) {
            //注册信鸽推送
            XGPushManager.registerPush(adapter.activity, tempUser.id);
            signText.setText(tempUser.userName);
            signText.setClickable(false);
            headerImage.setClickable(false);
            // Without an avatar URL the image view keeps whatever it showed before.
            if (!TextUtils.isEmpty(tempUser.url)) {
                // The avatar is cropped by the adapter's shared CircleTransform, and the default
                // head is shown while loading and on error.
                Picasso.with(adapter.activity)
                        .load(tempUser.url)
                        .transform(adapter.circleTransform)
                        .placeholder(R.mipmap.default_head)
                        .error(R.mipmap.default_head)
                        .into(headerImage);
            }
        } else {//未登录
            // Made clickable again so that taps reach the login listener set in the constructor.
            headerImage.setClickable(true);
            signText.setClickable(true);
            signText.setText("账号登录");
        }
    }



}
