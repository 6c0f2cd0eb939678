/*
 * Drives sign-in, registration, password reset and social sign-in through the real screens under
 * Robolectric, with AppRunner answering the app's requests from the local StubServer. openLogin
 * stores a version so the launch lands on the home screen, then follows the profile card's tap to
 * LoginActivity. It keeps that home screen in a field so homeCard can resume it later and read the
 * card. click reads each step's outcome by waiting for a new toast or for the screen to finish.
 * signUp creates accounts over HTTP directly, so a test can start from an existing user. The
 * server outlives each test, and each test uses a different phone number.
 */
package com.lorvadex.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lorvadex.parking.presenter.UserProfilesPresenter;
import com.lorvadex.parking.ui.LoginActivity;
import com.lorvadex.parking.ui.ModifyPasswordActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.ActivityNavigator;
import unnamed.CacheStore;
import unnamed.PasswordUtil;

/** Account, from the home screen's profile card, against the stand-in server (the settings' exit: ShareMessagesSettingsTest). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The home screen reached by the last openLogin; homeCard reads it and the social sign-in test
     * reopens login from it.
     */
    private Activity home;

    /** Launches to the home screen and taps the profile card's "账号登录". */
    private Activity openLogin() throws Exception {
        UserProfilesPresenter.tempUser = null; // a fresh process holds no user
        // A stored version makes the launch skip the intro and end on the home screen, as
        // AppStartTest.storedVersionOpensTheHomeScreen checks.
        CacheStore.put("version", "1.0");
        home = AppRunner.launch(2000);
        home.findViewById(R.id.id_sign_btn).performClick();
        return next(home, LoginActivity.class);
    }

    private static Activity next(Activity from, Class<?> type) throws Exception {
        // follow starts each activity the app asks for within 300 ms, extending the wait by 2 s
        // after each start, so this is the last screen reached; the assertion fails the test if
        // the flow went anywhere else.
        Activity next = AppRunner.follow(from, 300);
        assertEquals(type, next.getClass());
        return next;
    }

    /** Back on the home screen: it resumes and shows the profile card's text. */
    private String homeCard() throws Exception {
        // The home screen is resumed by hand, as returning from the finished screen would do, and
        // gets 300 ms before its card text is read.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        AppRunner.run(300);
        return ((TextView) home.findViewById(R.id.id_sign_btn)).getText().toString();
    }

    /**
     * The window's decor view, so findViewById reaches every view of the activity, including ones
     * in fragments.
     */
    private static View v(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Clicks a view and runs until its screen shows a toast or finishes. */
    private static String click(View form, int id) throws Exception {
        // The click's context may be a ContextWrapper around the activity, so the loop unwraps
        // base contexts until it reaches the Activity whose finishing state is watched.
        View view = form.findViewById(id);
        Context c = view.getContext();
        while (!(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        // The toast count before the click is the baseline; the wait below stops as soon as the
        // count grows.
        int toasts = ShadowToast.shownToastCount();
        view.performClick();
        // At most 100 rounds of 100 ms, about 10 s, waiting for a new toast or for the activity to
        // start finishing, whichever comes first.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == toasts && !((Activity) c).isFinishing(); i++) {
            AppRunner.run(100);
        }
        // The latest toast is returned even if no new one appeared, so after a click that only
        // finishes the screen the value may be older; the tests that expect finishing ignore it.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Registers a user on the stand-in server, as another device would. */
    private static void signUp(String phone, String password) throws Exception {
        // Same host and port that AppRunner.server() writes into the parking.*.host properties the
        // app reads.
        String base = "http://127.0.0.1:" + AppRunner.server().port() + "/parking-admin/rest/";
        // Asking for a register SMS code first makes the server hold a code for this phone, which
        // sentCode reads back for the request body.
        IOUtils.toString(new URL(base + "v2/sms/code/" + phone + "?type=register&count=1"), "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(base + "v1/user").openConnection();
        c.setDoOutput(true);
        // Single-quoted JSON; the password goes through PasswordUtil.encode, and a later login
        // with the plain password must match it.
        c.getOutputStream().write(("{'username':'" + phone + "','mobile':'" + phone + "','password':'" + PasswordUtil.encode(password)
                + "','validCode':'" + AppRunner.server().sentCode(phone, "register") + "'}").getBytes("UTF-8"));
        // getInputStream sends the request and waits for the reply, and HttpURLConnection throws
        // on an error status, so a refused registration fails the test here.
        c.getInputStream().close();
    }

    @Test
    public void loginStoresTheUserAndTheHomeCardShowsIt() throws Exception {
        signUp("13904170001", "secret1");
        Activity login = openLogin();
        type(v(login), R.id.id_username, "13904170001");
        type(v(login), R.id.id_pwd, "secret2");
        // With outage set to 503 the login request fails, which must give the generic failure
        // toast and leave the button enabled for a retry.
        AppRunner.server().outage = 503;
        assertEquals("登录失败,请重新尝试", click(v(login), R.id.id_login_btn));
        assertTrue(login.findViewById(R.id.id_login_btn).isEnabled());
        AppRunner.server().outage = 0;
        // With the server back, the wrong password secret2 gets the wrong-password toast and
        // nothing is stored under "user".
        assertEquals("密码错误", click(v(login), R.id.id_login_btn));
        assertNull(CacheStore.get("user"));
        type(v(login), R.id.id_pwd, "secret1");
        // The right password finishes the login screen and stores a TempUser whose userName is the
        // phone, which the home card then shows.
        click(v(login), R.id.id_login_btn);
        assertTrue(login.isFinishing());
        assertEquals("13904170001", ((UserProfilesPresenter.TempUser) CacheStore.get("user")).userName);
        assertEquals("13904170001", homeCard());
    }

    @Test
    public void loginFormChecksPhoneAndPasswordLength() throws Exception {
        Activity login = openLogin();
        // With an empty form the empty-phone check fires before the password check.
        assertEquals("手机号不能为空", click(v(login), R.id.id_login_btn));
        type(v(login), R.id.id_username, "13904170002");
        type(v(login), R.id.id_pwd, "12345");
        // Five characters fail the six-character minimum.
        assertEquals("密码不能小于6位", click(v(login), R.id.id_login_btn));
    }

    /** The register form that the login screen's "注册" link opens. */
    private static View registerForm(Activity login) throws Exception {
        // The register link swaps a form into the login activity's fragment container instead of
        // starting a new screen, so the form is found in that same activity.
        login.findViewById(R.id.id_register_link).performClick();
        AppRunner.run(300);
        return login.findViewById(R.id.id_fragment_container);
    }

    @Test
    public void registerWithTheSmsCodeSignsIn() throws Exception {
        Activity login = openLogin();
        View form = registerForm(login);
        type(form, R.id.id_username, "13904170003");
        type(form, R.id.id_pwd, "secret3");
        assertTrue(click(form, R.id.id_valcode_btn).startsWith("验证码已发送"));
        // From 90 s, a label of 80–89 秒 means between one and ten seconds of the countdown have
        // run when it is read.
        assertTrue(((TextView) form.findViewById(R.id.id_valcode_btn)).getText().toString().matches("8\\d秒")); // counting down from 90
        type(form, R.id.id_val_code, "wrong");
        // A wrong code is refused, and the countdown is reset so the button shows its idle label
        // again.
        assertEquals("验证码错误", click(form, R.id.id_register_btn));
        assertEquals("获取验证码", ((TextView) form.findViewById(R.id.id_valcode_btn)).getText().toString()); // a new code may be asked for
        // The code the server recorded for this phone under "register"; login finishing and the
        // card showing the phone prove registering also signs in.
        type(form, R.id.id_val_code, AppRunner.server().sentCode("13904170003", "register"));
        click(form, R.id.id_register_btn);
        assertTrue(login.isFinishing());
        assertEquals("13904170003", homeCard());
    }

    @Test
    public void registerAnExistingPhoneSaysTheAccountExists() throws Exception {
        signUp("13904170004", "secret4");
        View form = registerForm(openLogin());
        type(form, R.id.id_username, "13904170004");
        // An existing phone is refused when the code is asked for, and no countdown starts.
        assertEquals("账号已存在", click(form, R.id.id_valcode_btn));
        assertEquals("获取验证码", ((TextView) form.findViewById(R.id.id_valcode_btn)).getText().toString());
    }

    @Test
    public void resetPasswordThenTheNewPasswordLogsIn() throws Exception {
        signUp("13904170005", "secret5");
        Activity login = openLogin();
        // The forgotten-password link starts ModifyPasswordActivity as its own screen, unlike the
        // register form.
        login.findViewById(R.id.id_forget_pwd).performClick();
        Activity reset = next(login, ModifyPasswordActivity.class);
        type(v(reset), R.id.id_username, "13904170005");
        click(v(reset), R.id.id_valcode_btn);
        // Prefixing zeros gives a code that differs from the one sent under "changepwd".
        type(v(reset), R.id.id_val_code, "0000" + AppRunner.server().sentCode("13904170005", "changepwd"));
        type(v(reset), R.id.id_pwd, "newpass5");
        type(v(reset), R.id.id_againpwd, "newpass6");
        // The mismatch toast appears while the code is still wrong, so the two passwords are
        // compared before the code is checked.
        assertEquals("密码不一致!", click(v(reset), R.id.id_register_btn));
        type(v(reset), R.id.id_againpwd, "newpass5");
        assertEquals("验证码错误", click(v(reset), R.id.id_register_btn)); // the server checks the code, which only the phone got
        type(v(reset), R.id.id_val_code, AppRunner.server().sentCode("13904170005", "changepwd"));
        click(v(reset), R.id.id_register_btn);
        assertTrue(reset.isFinishing());
        // The login screen is still open under the finished reset screen, so the same form is
        // filled again and the new password must sign in.
        type(v(login), R.id.id_username, "13904170005");
        type(v(login), R.id.id_pwd, "newpass5");
        click(v(login), R.id.id_login_btn);
        assertTrue(login.isFinishing());
    }

    @Test
    public void qqWeiboAndWechatSignInBindTheUserOnTheServer() throws Exception {
        // Pressed in this order, the loop expects platforms "1", "2" and "3".
        int[] buttons = {R.id.id_qq_btn, R.id.id_weibo_btn, R.id.id_wechat_btn};
        Activity login = openLogin();
        String last = null;
        for (int i = 0; i < 3; i++) {
            click(v(login), buttons[i]);
            assertTrue(login.isFinishing());
            UserProfilesPresenter.TempUser user = (UserProfilesPresenter.TempUser) CacheStore.get("user");
            assertEquals(String.valueOf(i + 1), user.platform);
            // Each social sign-in must store a numeric id that differs from the one before it.
            assertTrue(user.id.matches("\\d+") && !user.id.equals(last));
            last = user.id;
            // The login screen has finished after each sign-in, so it is reopened from home for
            // the next button.
            ActivityNavigator.openLogin(home);
            login = next(home, LoginActivity.class);
        }
    }
}
