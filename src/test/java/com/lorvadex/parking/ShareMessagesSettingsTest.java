/*
 * Drives the app from its home screen under Robolectric to check the settings pages, the share
 * screen and the push-message list, while a stub server records what the app posts. Each test
 * starts signed out, may cache a user through signIn, launches the home screen through AppRunner,
 * and moves between screens with open and openRow, which click a view and return the activity that
 * click started. Server-side effects are checked by reading StubServer's private lists by
 * reflection through kept and last. Push tests deliver messages through XGPushManager and find the
 * home badge by walking the view tree.
 */
package com.lorvadex.parking;

import static com.lorvadex.parking.AppRunner.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorvadex.parking.presenter.UserProfilesPresenter;
import com.lorvadex.parking.ui.AboutMeActivity;
import com.lorvadex.parking.ui.FAQActivity;
import com.lorvadex.parking.ui.FeedBackActivity;
import com.lorvadex.parking.ui.LoginActivity;
import com.lorvadex.parking.ui.PushMsgActivity;
import com.lorvadex.parking.ui.SettingsActivity;
import com.lorvadex.parking.ui.ShareContentActivity;
import com.lorvadex.parking.widget.BadgeView;
import com.tencent.android.tpush.XGPushManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import unnamed.CacheStore;

/** Settings pages, share, push messages, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareMessagesSettingsTest {

    /**
     * Runs before every test: clearing the static temp user and caching version "1.0" gives each
     * test the same signed-out start, and tests that need a user cache one themselves through
     * signIn.
     */
    @Before
    public void signedOut() {
        UserProfilesPresenter.tempUser = null;
        CacheStore.put("version", "1.0");
    }

    @Test
    public void settingsSendsAdviceOpensFaqAndAboutAndLogsOut() throws Exception {
        // The cached id "42" is what the advice post below must carry as userId.
        signIn("42");
        // Clicks the home screen's settings button and takes whatever activity that click started.
        Activity settings = open(AppRunner.launch(4000).findViewById(R.id.id_setting_btn));
        assertEquals(SettingsActivity.class, settings.getClass());
        Activity feedback = openRow(settings, R.id.id_list, 0);
        assertEquals(FeedBackActivity.class, feedback.getClass());
        feedback.findViewById(R.id.id_submit_btn).performClick();
        // Submitting before any text is typed must be refused with a toast.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // nanoTime makes the content unique on each run, so the newest advice on the stub server
        // can only match this submission.
        String content = "advice " + System.nanoTime();
        ((EditText) feedback.findViewById(R.id.id_title)).setText("title");
        ((EditText) feedback.findViewById(R.id.id_content)).setText(content);
        feedback.findViewById(R.id.id_submit_btn).performClick();
        // The server record is read only after the feedback screen has finished, so an earlier
        // entry is not mistaken for this one.
        until(feedback::isFinishing);
        assertEquals(content, last("advice").get("content").getAsString());
        assertEquals("42", last("advice").get("userId").getAsString());
        // The settings activity is still open after feedback finishes, so openRow can reuse it for
        // rows 1 and 2.
        assertEquals(FAQActivity.class, openRow(settings, R.id.id_list, 1).getClass());
        assertEquals(AboutMeActivity.class, openRow(settings, R.id.id_list, 2).getClass());
        // The exit button must remove the user that signIn cached under "user".
        settings.findViewById(R.id.id_exit_btn).performClick();
        assertNull(CacheStore.get("user"));
    }

    @Test
    public void shareShowsTheAppQrCodeAndAsksSignedOutUsersToLogIn() throws Exception {
        // The test is signed out because of the @Before step, and row 0 of the home grid opens the
        // share screen.
        Activity share = openRow(AppRunner.launch(4000), R.id.id_grid, 0);
        assertEquals(ShareContentActivity.class, share.getClass());
        // Takes the bitmap out of the ImageView, copies its ARGB pixels and decodes them with
        // ZXing's QR reader; the decoded text must equal the code_string resource.
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.image)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(share.getString(R.string.code_string), text);
        // With no signed-in user, the weibo button leads to the login screen instead of sharing.
        assertEquals(LoginActivity.class, open(share.findViewById(R.id.id_weibo)).getClass());
    }

    @Test
    public void sharingToQqLogsTheShareAndBindsAPhoneWhenAsked() throws Exception {
        // newUserWithoutPhone registers a fresh platform user on the stub server, and signIn
        // caches it, so the app sees a signed-in user with no phone.
        UserProfilesPresenter.TempUser user = signIn(newUserWithoutPhone());
        Activity home = AppRunner.launch(4000);
        // The home activity is kept so the share screen can be opened a second time at the end.
        Activity shared = openRow(home, R.id.id_grid, 0);
        shared.findViewById(R.id.id_weixin).performClick();
        // The progress dialog must be showing during the share and gone once the phone form has
        // appeared.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        until(() -> shared.findViewById(R.id.id_username) != null); // 1018: the phone form
        assertFalse(progress.isShowing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Views are looked up again on the recreated instance, because the old ones belong to the
        // destroyed activity.
        Activity share = AppRunner.recreate(shared); // turned: the form comes back and still binds
        EditText phone = (EditText) share.findViewById(R.id.id_username);
        // "12345" has only five digits and must be refused with the wrong-number toast.
        phone.setText("12345");
        share.findViewById(R.id.id_register_btn).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Builds an 11-digit number: for example, a nanoTime of 123456789012345 gives "139" +
        // "12345678" = 13912345678; substring throws if nanoTime has fewer than 8 digits.
        String number = "139" + String.valueOf(System.nanoTime()).substring(0, 8);
        phone.setText(number);
        share.findViewById(R.id.id_register_btn).performClick();
        until(share::isFinishing);
        assertEquals(number, last("shareLog").get("mobile").getAsString());
        // Counts the share log after binding, so the second share can be shown to add exactly one
        // entry without asking for a phone.
        int logged = kept("shareLog").size();
        openRow(home, R.id.id_grid, 0).findViewById(R.id.id_weixin).performClick();
        until(() -> kept("shareLog").size() > logged);
        assertEquals(logged + 1, kept("shareLog").size()); // bound now: logged at once
        // The share log names the user under "userid", unlike the advice record's "userId".
        assertEquals(user.id, last("shareLog").get("userid").getAsString());
    }

    @Test
    public void sharingToMomentsWithoutWechatAsksToInstallIt() throws Exception {
        signIn("1");
        // Only the moments platform's userId is cleared; it is restored in finally even when an
        // assertion fails, so later code reading the platform sees its earlier value.
        Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
        String wechatUser = moments.userId;
        moments.userId = null; // no WeChat on the device
        try {
            openRow(AppRunner.launch(4000), R.id.id_grid, 0).findViewById(R.id.id_wechat).performClick();
            // Gives the click's work 500 ms to post the toast before it is read.
            AppRunner.run(500);
            assertEquals("请您安装微信或更新到最新版微信!", ShadowToast.getTextOfLatestToast());
        } finally {
            moments.userId = wechatUser;
        }
    }

    @Test
    public void pushedMessagesShowUnreadAndReadingThemAllHidesTheBadge() throws Exception {
        Activity home = AppRunner.launch(4000);
        // Two deliveries to the application should raise the home badge to "2".
        XGPushManager.deliver(RuntimeEnvironment.getApplication(), "停车优惠", "本周停车半价");
        XGPushManager.deliver(RuntimeEnvironment.getApplication(), "新停车场", "新增三个停车场");
        AppRunner.run(500);
        assertEquals("2", badge(home.getWindow().getDecorView()).getText().toString());
        Activity messages = openRow(home, R.id.id_grid, 1);
        assertEquals(PushMsgActivity.class, messages.getClass());
        AbsListView list = (AbsListView) messages.findViewById(R.id.listView);
        assertTrue(AppRunner.texts(list).containsAll(Arrays.asList("停车优惠", "本周停车半价", "新停车场")));
        // Unread titles are black; reading row 0 turns its title gray (#9e9e9e), leaves row 1
        // black and lowers the badge to "1".
        assertEquals(Color.BLACK, titleColor(list, 0));
        assertEquals(Color.BLACK, titleColor(list, 1));
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppRunner.run(500);
        assertEquals(Color.parseColor("#9e9e9e"), titleColor(list, 0));
        assertEquals(Color.BLACK, titleColor(list, 1));
        assertEquals("1", badge(home.getWindow().getDecorView()).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        AppRunner.run(500);
        // Once the last unread message is read, the badge is hidden rather than showing "0".
        assertEquals(View.GONE, badge(home.getWindow().getDecorView()).getVisibility());
        // A message that arrives after all others were read shows the badge again, counting only
        // that one.
        XGPushManager.deliver(RuntimeEnvironment.getApplication(), "停车提醒", "车位已满");
        AppRunner.run(500);
        assertEquals(View.VISIBLE, badge(home.getWindow().getDecorView()).getVisibility());
        assertEquals("1", badge(home.getWindow().getDecorView()).getText().toString());
    }

    /**
     * Follows from the activity behind the view's context; the cast throws ClassCastException if
     * that context is not an Activity.
     */
    private static Activity open(View button) throws Exception {
        button.performClick();
        return AppRunner.follow((Activity) button.getContext(), 500);
    }

    /**
     * getChildAt(row) takes a laid-out child, so the row must be on screen; row is passed as both
     * position and id.
     */
    private static Activity openRow(Activity activity, int listId, int row) throws Exception {
        AbsListView list = (AbsListView) activity.findViewById(listId);
        list.performItemClick(list.getChildAt(row), row, row);
        return AppRunner.follow(activity, 500);
    }

    /**
     * Reads the first ForegroundColorSpan of the row's title; this throws if the text is not
     * Spanned or carries no such span.
     */
    private static int titleColor(AbsListView list, int row) {
        Spanned title = (Spanned) ((TextView) list.getChildAt(row).findViewById(R.id.title)).getText();
        return title.getSpans(0, title.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    /**
     * Depth-first search that returns the first BadgeView found, or null when there is none.
     */
    private static BadgeView badge(View view) {
        if (view instanceof BadgeView) {
            return (BadgeView) view;
        }
        // The instanceof test sits in the loop condition, so a leaf view skips the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BadgeView found = badge(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Signs a user in the way UserProfilesPresenter does: the user cached under "user". */
    private static UserProfilesPresenter.TempUser signIn(String id) throws Exception {
        AppRunner.server(); // before the presenter makes ParkApi, which reads the server's address once
        // TempUser is an inner class, so it is created through a presenter instance.
        UserProfilesPresenter.TempUser user = new UserProfilesPresenter().new TempUser();
        user.id = id;
        user.userName = "QQ用户";
        CacheStore.put("user", user);
        return user;
    }

    /** A user signed in through a platform, as the server keeps it: no phone yet. */
    private static String newUserWithoutPhone() throws Exception {
        // Posts a unique authId ("qq" plus nanoTime) with authOrg 1 to the stub server's
        // authorization endpoint, then reads the new user's id from the "t" object of the JSON
        // reply.
        URL url = new URL("http://127.0.0.1:" + AppRunner.server().port() + "/v1/user/authorization");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"authId\":\"qq" + System.nanoTime() + "\",\"authOrg\":1}").getBytes("UTF-8"));
        String body = IOUtils.toString(c.getInputStream(), "UTF-8");
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("t").get("id").getAsString();
    }

    @SuppressWarnings("unchecked")
    private static List<JsonObject> kept(String name) throws Exception {
        // name must match a field declared on StubServer, or getDeclaredField throws
        // NoSuchFieldException; the list is returned itself, so its size can be polled while the
        // app adds to it.
        Field list = StubServer.class.getDeclaredField(name);
        list.setAccessible(true);
        return (List<JsonObject>) list.get(AppRunner.server());
    }

    /**
     * Throws IndexOutOfBoundsException if nothing has been recorded under that name.
     */
    private static JsonObject last(String name) throws Exception {
        List<JsonObject> kept = kept(name);
        return kept.get(kept.size() - 1);
    }
}
