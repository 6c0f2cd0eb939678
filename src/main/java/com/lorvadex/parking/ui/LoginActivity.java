/*
 * Collects phone and password, or starts a QQ, Weibo or WeChat authorization, and leaves the
 * sign-in itself to UserProfilesPresenter, which answers through loginView. loginView keeps the
 * login button disabled while a request runs, re-enables it with a toast on failure, and on
 * success sets RESULT_OK and closes the screen. Registration opens as a fragment inside this
 * activity and shares its presenter.
 */
package com.lorvadex.parking.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvadex.parking.R;
import com.lorvadex.parking.base.BaseActivity;
import com.lorvadex.parking.presenter.UserProfilesPresenter;

import unnamed.ActionCallback;
import unnamed.LoginFormUtils;

/**
 * Login by phone and password, or by QQ / Weibo / WeChat; links to register and to the password
 * reset. Finishes with RESULT_OK once signed in.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    UserProfilesPresenter presenter;
    EditText usernameField;
    EditText passwordField;
    Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The view is set before any click handler is wired, so the presenter's answers reach this
        // screen.
        presenter = new UserProfilesPresenter();
        presenter.setLoginView(loginView);
        usernameField = (EditText) findViewById(R.id.id_username);
        passwordField = (EditText) findViewById(R.id.id_pwd);
        loginButton = (Button) findViewById(R.id.id_login_btn);
        loginButton.setOnClickListener(this);
        findViewById(R.id.id_register_link).setOnClickListener(this);
        findViewById(R.id.id_forget_pwd).setOnClickListener(this);
        findViewById(R.id.id_qq_btn).setOnClickListener(this);
        findViewById(R.id.id_weibo_btn).setOnClickListener(this);
        findViewById(R.id.id_wechat_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_login_btn:
                String phone = usernameField.getText().toString();
                String password = passwordField.getText().toString();
                // Nothing is sent unless LoginFormUtils accepts both fields.
                if (LoginFormUtils.validateLogin(this, phone, password)) {
                    presenter.login(phone, password);
                }
                break;
            case R.id.id_register_link:
                RegisterFragment fragment = RegisterFragment.newInstance();
                // The fragment gets this presenter rather than a new one, so it works with the
                // same presenter and the same loginView.
                fragment.setPresenter(presenter);
                // Added to the back stack, so Back returns to the login form instead of closing
                // the activity.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.id_fragment_container, fragment)
                        .addToBackStack(null)
                        .commit();
                break;
            case R.id.id_forget_pwd:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
            case R.id.id_qq_btn:
                // The three social logins pass this activity to the presenter and end through
                // loginView, like the password login.
                presenter.authorizeQQ(this);
                break;
            case R.id.id_weibo_btn:
                presenter.authorizeSinaWeibo(this);
                break;
            case R.id.id_wechat_btn:
                presenter.authorizeWechat(this);
                break;
        }
    }

    // The presenter's view; a field, since onStart() would clash with Activity.onStart()
    final ActionCallback loginView = new ActionCallback() {
        // signed in
        @Override
        public void onStart() {
            // RESULT_OK tells the screen that started this one that a user is now signed in.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFailure(String msg) {
            // Re-enables the button that onFinish disabled, so the user can try again.
            loginButton.setEnabled(true);
            Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
        }

        // a request is under way
        @Override
        public void onFinish() {
            loginButton.setEnabled(false);
        }
    };
}
