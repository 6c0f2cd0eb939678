/*
 * Shows a share screen with a QR code and three share buttons, and acts as the ProgressCallback
 * view of a UserProfilesPresenter. onCreate builds the presenter, the loading dialog and the QR
 * image, then binds all three buttons to one ShareClickListener, which picks a presenter share
 * method by view id. The presenter reports progress through onBegin, onReady and onNotice, which
 * post Runnables to show or close the loading dialog and show toasts. onPhoneRequired opens
 * EditPhoneDialogFragment, whose submit button passes a checked number to the same presenter's
 * bindAccount, and onComplete finishes the activity.
 */
package com.lorvadex.parking.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.lorvadex.parking.R;
import com.lorvadex.parking.base.BaseActivity;
import com.lorvadex.parking.presenter.UserProfilesPresenter;

import unnamed.ClickCallback;
import unnamed.LoadingDialog;
import unnamed.LoginFormUtils;
import unnamed.PhoneValidator;
import unnamed.ProgressCallback;
import unnamed.QrCodeGenerator;

public class ShareContentActivity extends BaseActivity implements ProgressCallback {


    /*package*/ EditPhoneDialogFragment dialogFragment;

    /*package*/ UserProfilesPresenter presenter;
    /*package*/ CharSequence shareText;
    /*package*/ LoadingDialog loadingDialog;
    /*package*/ Bitmap shareBitmap = null;


    /*package*/ ClickCallback shareClickListener = new ShareClickListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_content);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        presenter = new UserProfilesPresenter();
        // Registering this activity lets the presenter call back the ProgressCallback methods
        // below.
        presenter.setShareView(this);
        Button weiboBtn = (Button) findViewById(R.id.id_weibo);
        Button qqBtn = (Button) findViewById(R.id.id_weixin);
        Button wechatBtn = (Button) findViewById(R.id.id_wechat);
        ImageView imageView = (ImageView) findViewById(R.id.image);

        // getText keeps any styling from the resource; the click listener turns it into a plain
        // string with toString before sharing.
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
            // The QR edge is 220 density-independent pixels converted to pixels; for example,
            // density 3.0 gives 660 px.
            int size = (int) (density * 220);
            Drawable qrCode = QrCodeGenerator.createQrDrawable(getResources(), content, size, BarcodeFormat.QR_CODE);
            imageView.setImageDrawable(qrCode);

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

    @Override
    public void onReady() {

        // Posting through runOnUiThread lets the presenter call this from any thread, since dialog
        // and toast calls must run on the UI thread.
        runOnUiThread(new ShowSuccessTask(this));


    }

    @Override
    public void onNotice(final String info) {

        runOnUiThread(new ShowNoticeTask(this, info));

    }

    @Override
    public void onBegin() {
        runOnUiThread(new ShowLoadingTask(this));
    }

    @Override
    public void onPhoneRequired() {
        showEditPhoneDialog();
    }

    @Override
    public void onComplete() {
        finish();
    }


    public void showEditPhoneDialog() {
        // A new fragment is built on each call, and the field keeps only the latest one.
        dialogFragment = new EditPhoneDialogFragment();
        dialogFragment.setPresenter(presenter);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The form is added over the whole content view and pushed to the back stack, so Back
        // removes it before leaving the activity. commitAllowingStateLoss lets the commit go
        // through even after state was saved, at the cost of that transaction not being restored.
        transaction.add(android.R.id.content, dialogFragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    static class ShareClickListener implements ClickCallback {
        final ShareContentActivity activity;

        ShareClickListener(ShareContentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The share image is decoded on the first click and decoded again if the earlier
            // bitmap was recycled, so each share gets a usable bitmap.
            if (activity.shareBitmap == null || activity.shareBitmap.isRecycled()) {
                activity.shareBitmap = ((BitmapDrawable) activity.getResources().getDrawable(R.mipmap.share_img)).getBitmap();
            }
            // Each button id selects one presenter method, and all three send the same text and
            // bitmap. Any other id shares nothing.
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

    static class ShowSuccessTask implements Runnable {
        final ShareContentActivity activity;

        ShowSuccessTask(ShareContentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // hideSuccess here and hideError in ShowNoticeTask close the dialog opened by
            // ShowLoadingTask in different end states. The toast then states the outcome; for a
            // notice, it shows the message passed to onNotice.
            activity.loadingDialog.hideSuccess();
            Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
        }
    }

    static class ShowNoticeTask implements Runnable {
        final ShareContentActivity activity;
        final String info;

        ShowNoticeTask(ShareContentActivity activity, String info) {
            this.activity = activity;
            this.info = info;
        }

        @Override
        public void run() {
            activity.loadingDialog.hideError();
            Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
        }
    }

    static class ShowLoadingTask implements Runnable {
        final ShareContentActivity activity;

        ShowLoadingTask(ShareContentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.loadingDialog.show();
        }
    }

    /**
     * Phone entry form shown when sharing asks for a phone number. The presenter arrives through
     * setPresenter; a fragment the system recreates takes its activity's.
     */
    public static class EditPhoneDialogFragment extends Fragment {

        /*package*/ UserProfilesPresenter presenter;

        public void setPresenter(UserProfilesPresenter presenter) {
            this.presenter = presenter;
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (presenter == null) {
                // This covers a fragment recreated by the system, where setPresenter was never
                // called. The cast assumes the host is ShareContentActivity.
                presenter = ((ShareContentActivity) getActivity()).presenter;
            }
            View view = inflater.inflate(R.layout.dialog_phone_layout, container, false);
            EditText editUsername = (EditText) view.findViewById(R.id.id_username);
            View submitBtn = view.findViewById(R.id.id_register_btn);
            // The listener reads the EditText only at click time, so it sees whatever the user has
            // typed.
            submitBtn.setOnClickListener(new SubmitPhoneClickListener(this, editUsername));

            return view;
        }

        static class SubmitPhoneClickListener implements View.OnClickListener {
            final EditPhoneDialogFragment fragment;
            final EditText editUsername;

            SubmitPhoneClickListener(EditPhoneDialogFragment fragment, EditText editUsername) {
                this.fragment = fragment;
                this.editUsername = editUsername;
            }

            @Override
            public void onClick(View v) {
                String phoneNumber = editUsername.getText().toString();
                // Empty input is rejected first with its own message. Non-empty input must pass PhoneValidator
                // before bindAccount runs.
                if (TextUtils.isEmpty(phoneNumber)) {
                    Toast.makeText(fragment.getActivity(), "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(phoneNumber) && !PhoneValidator.isValid(phoneNumber)) {
                    Toast.makeText(fragment.getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // The form is not removed here; the outcome reaches the user through the
                    // presenter's callbacks to the activity registered with setShareView.
                    fragment.presenter.bindAccount(phoneNumber);
                }
            }
        }
    }
}
