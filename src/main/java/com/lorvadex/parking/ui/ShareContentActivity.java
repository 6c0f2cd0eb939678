package com.lorvadex.parking.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.Button;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.lorvadex.parking.R;
import com.lorvadex.parking.base.BaseActivity;
import com.lorvadex.parking.presenter.UserProfilesPresenter;

import unnamed.ClickCallback;
import unnamed.LoadingDialog;
import unnamed.LoginFormUtils;
import unnamed.ProgressCallback;
import unnamed.QrCodeGenerator;

/**
 * Share screen with a QR code and three share buttons. The presenter reports share progress back
 * through ProgressCallback.
 */
public class ShareContentActivity extends BaseActivity implements ProgressCallback {


    /*package*/ ShareContentActivity$EditPhoneDialogFragment dialogFragment;

    /*package*/ UserProfilesPresenter presenter;
    /*package*/ CharSequence shareText;
    /*package*/ LoadingDialog loadingDialog;
    /*package*/ Bitmap shareBitmap = null;


    /*package*/ ClickCallback shareClickListener = new ShareContentActivity$1(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_content);
        getBaseActionBar().setDisplayHomeAsUpEnabled(true);
        presenter = new UserProfilesPresenter();
        presenter.setShareView(this);
        Button weiboBtn = (Button) findViewById(R.id.id_weibo);
        Button qqBtn = (Button) findViewById(R.id.id_weixin);
        Button wechatBtn = (Button) findViewById(R.id.id_wechat);
        ImageView imageView = (ImageView) findViewById(R.id.image);

        // The click listener reads shareText, so it is set before the buttons are bound below.
        shareText = getResources().getText(R.string.share_text);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("分享中...");
        int color = getResources().getColor(R.color.colorPrimary);
        loadingDialog.setTextColor(Color.WHITE)
                .setTextSize(100).setCircleColor(color)
                .setIndicatorColor(Color.WHITE);

        try {
            Resources res = getResources();
            float density = res.getDisplayMetrics().density;
            String content = res.getString(R.string.code_string);
            // The QR side is 220 dp in pixels, e.g. density 2.0 gives 440 px.
            int size = (int) (density * 220);
            Drawable logo = QrCodeGenerator.createQrDrawable(getResources(), content, size, BarcodeFormat.QR_CODE);
            imageView.setImageDrawable(logo);

        } catch (WriterException e) {
            e.printStackTrace();
        }


        LoginFormUtils.bindClick(this, weiboBtn, shareClickListener);
        LoginFormUtils.bindClick(this, qqBtn, shareClickListener);
        LoginFormUtils.bindClick(this, wechatBtn, shareClickListener);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * onReady, onNotice and onBegin touch the dialog and toasts, so each posts its work through
     * runOnUiThread.
     */
    @Override
    public void onReady() {

        runOnUiThread(new ShareContentActivity$2(this));


    }

    @Override
    public void onNotice(final String info) {

        runOnUiThread(new ShareContentActivity$3(this, info));

    }

    @Override
    public void onBegin() {
        runOnUiThread(new ShareContentActivity$4(this));
    }

    @Override
    public void onPhoneRequired() {
        showEditPhoneDialog();
    }

    @Override
    public void onComplete() {
        finish();
    }


    /**
     * Adds the phone form over the whole content area and puts it on the back stack so Back
     * removes it. commitAllowingStateLoss still commits after state is saved, but the fragment may
     * be lost on restore.
     */
    public void showEditPhoneDialog() {
        dialogFragment = new ShareContentActivity$EditPhoneDialogFragment();
        dialogFragment.setPresenter(presenter);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(android.R.id.content, dialogFragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }

}
