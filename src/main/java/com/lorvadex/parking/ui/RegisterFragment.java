/*
 * Registration fragment where the user enters a phone number, password and verification code.
 * Requesting a code checks the phone number, locks the code button and starts a countdown that a
 * Handler steps once per second. The countdown stops on its own at zero, when the code response
 * carries 1007, or when the form is submitted. The presenter reports back through
 * ValidCodeCallback and StatusCallback, and success sets result 2 on the host activity and closes
 * it.
 */
package com.lorvadex.parking.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvadex.apisdk.model.Response;
import com.lorvadex.apisdk.model.ValidCode;
import com.lorvadex.parking.R;
import com.lorvadex.parking.presenter.UserProfilesPresenter;

import unnamed.LoginFormUtils;
import unnamed.PhoneValidator;
import unnamed.StatusCallback;
import unnamed.ValidCodeCallback;

/**
 * 注册界面
 */
public class RegisterFragment extends Fragment implements ValidCodeCallback, StatusCallback {
    
    UserProfilesPresenter presenter;
    EditText valCodeField;
    Button valCodeButton;
    Handler handler;
    
    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }
    
    /**
     * Must be called before any button is pressed or the fragment is destroyed, since all of those
     * paths use presenter. It registers this fragment for both the register and the verify-code
     * callbacks.
     */
    public void setPresenter(UserProfilesPresenter pres) {
        this.presenter = pres;
        presenter.setRegisterView(this);
        presenter.setVerifyView(this);
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_register, container, false);
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    
        final EditText usernameField = (EditText) view.findViewById(R.id.id_username);
        final EditText passwordField = (EditText) view.findViewById(R.id.id_pwd);
        valCodeField = (EditText) view.findViewById(R.id.id_val_code);
        valCodeButton = (Button) view.findViewById(R.id.id_valcode_btn);
        
        handler = new Handler();
        
        valCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNo = usernameField.getText().toString();
                if (TextUtils.isEmpty(phoneNo)) {
                    Toast.makeText(getActivity(), "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(phoneNo) && !PhoneValidator.isValid(phoneNo)) {
                    Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    //开始倒数
                    valCodeButton.setClickable(false);
                    // post runs the first tick right away, so the button shows 89 seconds
                    // immediately.
                    handler.post(countdownRunnable);
                    
                    presenter.requestVerifyCode(phoneNo, "register");
                }
            }
        });
        
        View regButton = view.findViewById(R.id.id_register_btn);
        regButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phoneNo = usernameField.getText().toString();
                final String password = passwordField.getText().toString();
                final String valCode = valCodeField.getText().toString();
                // On false the handler returns without a message of its own, and nothing is sent.
                if (!LoginFormUtils.validateLogin(getActivity(),
                        phoneNo,
                        password
                )) {
                    return;
                }
                
                //检查验证码
                if (TextUtils.isEmpty(valCode)) {
                    Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    //停掉计时,按钮可再取验证码
                    resetCountdown();
                    presenter.register(phoneNo, password, valCode);
                }
            }
        });
    }
    
    /**
     * Seconds left on the code button. Each tick decrements first, so from 90 the button shows 89
     * down to 1, and the tick that reaches 0 resets instead, about 89 seconds after the tap.
     */
    int countdown = 90;
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown --;
            if (countdown <= 0) {
                //解锁输入
                resetCountdown();
            } else {
                valCodeButton.setText(countdown + "秒");
                // Reposting keeps the loop alive; only removeCallbacks in resetCountdown or
                // onDestroy stops it early.
                handler.postDelayed(this, 1000);
            }
           
        }
    };
    
    /**
     * Restores the idle state: the counter is back at 90 so the next request gets a full
     * countdown, the button is usable with its original label, and any pending tick is cancelled.
     */
    final void resetCountdown() {
        countdown = 90;
        valCodeButton.setClickable(true);
        valCodeButton.setText("获取验证码");
        handler.removeCallbacks(countdownRunnable);
    }
    
    @Override
    public void onDestroyView() {
        presenter.resetRequestIndex();
        super.onDestroyView();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending tick so the runnable no longer runs after the fragment is gone.
        handler.removeCallbacks(countdownRunnable);
        presenter.resetRequestIndex();
    }
    
    @Override
    public void onDone() {
        presenter.resetRequestIndex();
        
        // Result code 2 goes to the caller of the hosting activity, which then closes.
        getActivity().setResult(2);
        getActivity().finish();
        
    }
    
    @Override
    public void onMessage(String info) {
        Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onValidCodeResult(Response<ValidCode> response) {
        // Code 1007 ends the countdown early so a new code can be requested at once. The
        // response's msg is shown in every case.
        if (response.code == 1007) {
            resetCountdown();
        }
        
        Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
    }
}
