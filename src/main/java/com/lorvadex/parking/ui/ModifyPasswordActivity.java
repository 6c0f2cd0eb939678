/*
 * Lets a user reset a password by phone number. One button asks the presenter for a verification
 * code with the purpose "changepwd" and starts a 90-second countdown that keeps that button
 * unclickable. A second button checks the form and sends the user id, phone, new password and code
 * to ParkApi.resetPassword. The presenter reports back through onValidCodeResult, which stores the
 * returned user id in userId for that later reset call. The countdown is a Runnable reposted on
 * the shared Handler once a second, and resetCountdown and onDestroy remove it, so no tick runs
 * after the form is submitted or the screen is gone.
 */
package com.lorvadex.parking.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lorvadex.apisdk.model.Response;
import com.lorvadex.apisdk.model.ValidCode;
import com.lorvadex.parking.R;
import com.lorvadex.parking.base.BaseActivity;
import com.lorvadex.parking.presenter.UserProfilesPresenter;

import unnamed.ApiCallback;
import unnamed.ParkApi;
import unnamed.PhoneValidator;
import unnamed.ValidCodeCallback;

public class ModifyPasswordActivity extends BaseActivity implements ValidCodeCallback {

    /*
     * 验证码倒计时秒数
     */
    int countdown = 90;

    Handler handler;

    Button sendCodeButton;
    EditText valCodeInput;
    UserProfilesPresenter presenter;

    /**
     * Stays 0 until onValidCodeResult runs, so a reset submitted before any code response sends
     * "0" as the user id.
     */
    int userId;     //验证码返回的用户id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        presenter = new UserProfilesPresenter();
        // Registers this activity as the receiver of onValidCodeResult.
        presenter.setVerifyView(this);
        final EditText teleInput = (EditText) findViewById(R.id.id_username);
        final EditText passwordInput = (EditText) findViewById(R.id.id_pwd);
        final EditText confirmPasswordInput = (EditText) findViewById(R.id.id_againpwd);
        valCodeInput = (EditText) findViewById(R.id.id_val_code);
        sendCodeButton = (Button) findViewById(R.id.id_valcode_btn);
        handler = new Handler();

        //验证码按钮
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = teleInput.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(ModifyPasswordActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(phone) && !PhoneValidator.isPhoneNumber(phone)) {
                    Toast.makeText(ModifyPasswordActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {

                    // The button is disabled before the request, so repeated taps cannot start a
                    // second countdown chain while the first is running.
                    sendCodeButton.setClickable(false);
                    // post runs the first tick at once, so the label shows 89秒 straight away
                    // rather than after a second.
                    handler.post(countdownTask);
                    //向后台请求验证码
                    presenter.requestVerifyCode(phone, "changepwd");
                }
            }
        });

        findViewById(R.id.id_register_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = teleInput.getText().toString();
                String usercode = valCodeInput.getText().toString();
                String password = passwordInput.getEditableText().toString();
                String confirm = confirmPasswordInput.getEditableText().toString();

                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(ModifyPasswordActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!TextUtils.isEmpty(phone) && !PhoneValidator.isPhoneNumber(phone)) {
                    Toast.makeText(ModifyPasswordActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(usercode)) {
                    Toast.makeText(ModifyPasswordActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(ModifyPasswordActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Emptiness is already rejected above, so only the length applies here: five
                // characters are refused and six pass.
                if (!TextUtils.isEmpty(password) && password.length() < 6) {
                    Toast.makeText(ModifyPasswordActivity.this, "密码不能小于6位", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(confirm)) {
                    Toast.makeText(ModifyPasswordActivity.this, "请再次输入一次密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!password.equals(confirm)) {
                    Toast.makeText(ModifyPasswordActivity.this, "密码不一致!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The countdown stops and the code button is re-enabled as soon as the form
                // passes, before the server has replied.
                resetCountdown();
                //送到后台确认验证.
                ParkApi.getInstance().resetPassword(String.valueOf(userId), phone, password, usercode, new ApiCallback() {
                    @Override
                    public void onResponse(Object response) {
                        showResponse((Response) response);
                    }

                    @Override
                    public void onFailure(String msg) {
                        Toast.makeText(ModifyPasswordActivity.this, "修改失败,请重新尝试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors show the same failure toast, since onFailure ignores its
                        // message argument.
                        onFailure(null);
                    }

                    public void showResponse(Response response) {
                        Toast.makeText(ModifyPasswordActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                        // The screen closes only when the reply has code 1009 and result true; any
                        // other reply just shows its msg and leaves the form open for another try.
                        if (response.code == 1009 && response.result == true) {
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so countdownTask does not touch the button after the activity
        // is destroyed.
        handler.removeCallbacks(countdownTask);
        presenter.resetRequestIndex();
    }

    /**
     * Used both when the countdown reaches zero and when the form is submitted.
     */
    final void resetCountdown() {

        countdown = 90;
        sendCodeButton.setClickable(true);
        sendCodeButton.setText("获取验证码");
        // Removing the callback ends the chain of postDelayed calls; without it a tick already
        // queued would keep counting down from the restored 90.
        handler.removeCallbacks(countdownTask);
    }

    /**
     * Each run lowers countdown by one and reposts itself a second later. Starting from 90 it
     * shows 89秒 down to 1秒, and the run that reaches 0 calls resetCountdown instead of reposting.
     */
    Runnable countdownTask = new Runnable() {

        @Override
        public void run() {

            countdown--;
            if (countdown <= 0) {
                resetCountdown();
            } else {
                sendCodeButton.setText(countdown + "秒");
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onValidCodeResult(Response<ValidCode> response) {
        // Reads the user id from response.t, which resetPassword later sends, and shows the
        // server's message.
        userId = response.t.getUserId();
        Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
    }

}
