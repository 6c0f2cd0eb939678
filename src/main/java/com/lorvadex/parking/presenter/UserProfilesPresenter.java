/*
 * Drives account and social features for several views: phone registration and login, SMS code
 * requests, ShareSDK sign-in with QQ, Sina Weibo or WeChat, and sharing to those platforms.
 * Results reach the views through four callback fields, which must be set with the setters before
 * the matching calls. Every sign-in path ends in handleThirdPartyUser, which fills the static
 * tempUser. Phone accounts (type "4") are cached at once, while other platforms are cached only
 * after the server binding returns. A successful share logs itself against tempUser and records
 * platform and userId in statics that bindAccount later reads.
 */
package com.lorvadex.parking.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.android.volley.VolleyError;
import com.lorvadex.apisdk.model.Response;
import com.lorvadex.apisdk.model.User;
import com.lorvadex.apisdk.model.ValidCode;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.ActionCallback;
import unnamed.ApiCallback;
import unnamed.CacheStore;
import unnamed.ParkApi;
import unnamed.ProgressCallback;
import unnamed.StatusCallback;
import unnamed.ValidCodeCallback;

public class UserProfilesPresenter {
    public static String placeholder = "";

    /**
     * Static, so every presenter sees the same signed-in user; it is also cached under the "user"
     * key, and loadTempUser and clearTempUser keep the two in step.
     */
    public static UserProfilesPresenter.TempUser tempUser = null;
    /**
     * Shared across instances and advanced by each SMS code request; resetRequestIndex puts it
     * back to 1.
     */
    private static int requestIndex = 1;
    /**
     * Set by onPlatformAuthorized and read by bindAccount, so a successful share must come before
     * a bind call.
     */
    private static String platform;
    private static String userId;

    StatusCallback registerView;
    ValidCodeCallback verifyView;
    ProgressCallback shareView;
    /**
     * Of the four views only registerView is null-checked before use; the others must be set
     * before the calls that report to them.
     */
    ActionCallback loginView;

    /**
     * Each flag blocks a second share or authorization while one is in flight; every listener
     * callback clears its flag again.
     */
    boolean isSharing = false, isAuthorizing;
    private PlatformActionListener shareListener = new PlatformActionListener() {

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            PlatformDb db = platform.getDb();
            String platformNname = db.getPlatformNname();
            // platform codes: 1 QQ, 2 Sina Weibo (also the fallback), 3 WeChat
            String type = "2";
            if (platformNname.equalsIgnoreCase(QQ.NAME)) {
                type = "1";
            }
            if (platformNname.equalsIgnoreCase(SinaWeibo.NAME)) {
                type = "2";
            }
            // The share path checks WechatMoments.NAME for code "3", while the sign-in path below
            // checks Wechat.NAME; a name matching none of the checks keeps "2".
            if (platformNname.equalsIgnoreCase(WechatMoments.NAME)) {
                type = "3";
            }
            // Cleared before the server call, so a new share is accepted while the log request is
            // still pending.
            isSharing = false;
            // onPlatformAuthorized reads tempUser.id, so a user must already be loaded when a
            // share succeeds.
            onPlatformAuthorized(type, db);
            shareView.onReady();

        }


        @Override
        public void onError(Platform platform, int action, Throwable err) {
            isSharing = false;
            String platformNname = platform.getDb().getPlatformNname();
            // The WeChat-missing exception gets its own install notice, a NullPointerException
            // from QQ gets the QQ install notice, and anything else gets the generic share-failure
            // notice.
            if (err instanceof WechatClientNotExistException) {
                shareView.onNotice("请您安装微信或更新到最新版微信!");
            } else if (err instanceof NullPointerException && platformNname.equalsIgnoreCase(QQ.NAME)) {
                shareView.onNotice("请您安装QQ或更新到最新版QQ!");
            } else {
                shareView.onNotice("分享失败,请您稍后再试");
            }

        }

        @Override
        public void onCancel(Platform platform, int action) {
            isSharing = false;
            shareView.onNotice("取消分享");
        }
    };
    private PlatformActionListener authListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            isAuthorizing = false;
            PlatformDb db = platform.getDb();
            String platformNname = db.getPlatformNname();
            String url = db.getUserIcon();
            // platform codes: 1 QQ, 2 Sina Weibo (also the fallback), 3 WeChat
            String type = "2";
            if (platformNname.equalsIgnoreCase(QQ.NAME)) {
                type = "1";
            }
            if (platformNname.equalsIgnoreCase(SinaWeibo.NAME)) {
                type = "2";
            }
            if (platformNname.equalsIgnoreCase(Wechat.NAME)) {
                type = "3";
            }
            // The platform id, nickname, avatar URL and type code go on to the shared sign-in
            // path.
            handleThirdPartyUser(db.getUserId(), db.getUserName(), url, type);
        }

        @Override
        public void onError(Platform platform, int action, Throwable err) {
            loginView.onFailure("授权失败");
            err.printStackTrace();
            isAuthorizing = false;
        }

        @Override
        public void onCancel(Platform platform, int action) {
            loginView.onFailure("取消登录");
            isAuthorizing = false;
        }
    };
    private ParkApi apiService;

    {
        // Instance initializer: the ParkApi singleton is fetched before any constructor body runs.
        apiService = ParkApi.getInstance();
    }

    public UserProfilesPresenter() {
    }

    /**
     * Returns true only when the cache holds a non-null user under "user"; tempUser is overwritten
     * either way, so a miss clears it.
     */
    public static boolean loadTempUser() {
        tempUser = CacheStore.get("user");
        return tempUser != null;
    }

    /**
     * Clears both the cache entry and the static field, so loadTempUser returns false until a user
     * is put again.
     */
    public static void clearTempUser() {
        CacheStore.remove("user");
        tempUser = null;
    }

    public void setRegisterView(StatusCallback registerView) {
        this.registerView = registerView;
    }

    public void setVerifyView(ValidCodeCallback verifyView) {
        this.verifyView = verifyView;
    }

    public void setShareView(ProgressCallback shareView) {
        this.shareView = shareView;
    }

    public void setLoginView(ActionCallback loginView) {
        this.loginView = loginView;
    }

    public void resetRequestIndex() {
        requestIndex = 1;
    }

    public void requestVerifyCode(String tel, String action) {
        // Cycles the type through 1, 2, 3: requestIndex 1 gives 1, 2 gives 2, 3 gives 0 which
        // becomes 3, and 4 gives 1 again. The increment happens before the request is sent, so a
        // failed request still advances it.
        int type = requestIndex++ % 3;
        if (type == 0) {
            type = 3;
        }

        apiService.requestSmsCode(tel, action, type,
                new ApiCallback() {

                    @Override
                    public void onResponse(Object object) {
                        handleValidCodeResponse((Response<ValidCode>) object);
                    }

                    @Override
                    public void onFailure(String error) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }

                    public void handleValidCodeResponse(Response<ValidCode> response) {
                        // The raw response, success or not, goes straight to the verify view.
                        verifyView.onValidCodeResult(response);
                    }
                });
    }

    public void register(String phone, String password, String code) {
        apiService.registerUser(phone, password,
                code,
                new ApiCallback() {
                    @Override
                    public void onResponse(Object object) {
                        handleRegisterResponse((Response<User>) object);
                    }

                    @Override
                    public void onFailure(String error) {
                        if (registerView != null) {
                            registerView.onMessage("注册失败,请重新尝试");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onFailure(null);
                    }

                    public void handleRegisterResponse(Response<User> response) {
                        if (registerView != null) {
                            // The checks are separate ifs on one code, so at most one fires; a
                            // null response or any other code sends nothing to the view.
                            if (response != null && response.code == 1006) {
                                registerView.onMessage("验证码错误");
                            }
                            if (response != null && response.code == 1007) {
                                registerView.onMessage("账号已存在");
                            }
                            if (response != null && response.code == 1003) {
                                registerView.onDone();
                                // A new phone account is signed in as type "4", which caches it
                                // and calls loginView.onStart, so loginView must be set as well.
                                handleThirdPartyUser(response.t.id, response.t.getUserName(), null, "4");
                            }
                        }
                    }
                });
    }

    public void shareToSinaWeibo(String message, Bitmap bitmap) {
        // Sharing only starts when no other share is pending; a repeat call while one runs is
        // ignored without any callback.
        if (!isSharing) {
            isSharing = true;
            SinaWeibo.ShareParams shareParams = new SinaWeibo.ShareParams();
            shareParams.setText(message);
            shareParams.setImageUrl("http://cdn.example/share_img.png");
            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            // onBegin is called before the listener is attached and share starts; shareListener
            // later reports the outcome.
            shareView.onBegin();
            weibo.setPlatformActionListener(shareListener);
            weibo.share(shareParams);
        }
    }

    public void shareToWechatMoments(String message, Bitmap bitmap) {
        if (!isSharing) {
            isSharing = true;
            WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
            sp.setText(message);
            sp.setImageData(bitmap);
            Platform friendsCircle = ShareSDK.getPlatform(WechatMoments.NAME);
            shareView.onBegin();
            friendsCircle.setPlatformActionListener(shareListener);
            friendsCircle.share(sp);
        }
    }

    public void shareToQQ(String message, Bitmap bitmap) {
        if (!isSharing) {
            isSharing = true;
            QQ.ShareParams sp = new QQ.ShareParams();
            sp.setText(message);
            sp.setImageData(bitmap);
            Platform qq = ShareSDK.getPlatform(QQ.NAME);

            shareView.onBegin();
            qq.setPlatformActionListener(shareListener);
            qq.share(sp);
        }
    }

    public void authorizeQQ(Context context) {
        if (!isAuthorizing) {
            isAuthorizing = true;
            // loginView.onFinish is called as authorization begins; the outcome comes back through
            // authListener.
            loginView.onFinish();
            Platform platform = ShareSDK.getPlatform(context, QQ.NAME);
            platform.setPlatformActionListener(authListener);
            platform.authorize();
        }
    }

    public void authorizeSinaWeibo(Context context) {
        if (!isAuthorizing) {
            isAuthorizing = true;
            loginView.onFinish();
            Platform platform = ShareSDK.getPlatform(context, SinaWeibo.NAME);
            platform.setPlatformActionListener(authListener);
            platform.authorize();
        }
    }

    public void authorizeWechat(Context context) {
        if (!isAuthorizing) {
            isAuthorizing = true;
            loginView.onFinish();
            Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
            wechat.SSOSetting(true);
            wechat.setPlatformActionListener(authListener);
            wechat.authorize();
        }
    }

    public void login(String phone, String password) {
        loginView.onFinish();
        apiService.login(phone, password,
                new ApiCallback() {
                    @Override
                    public void onResponse(Object object) {
                        handleLoginResponse((Response<User>) object);
                    }

                    @Override
                    public void onFailure(String error) {
                        loginView.onFailure("登录失败,请重新尝试");
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onFailure(null);
                    }

                    public void handleLoginResponse(Response<User> response) {
                        // Codes 1001 and 1002 show their own failure messages, and 1000 signs the
                        // user in as a phone account; any other code produces no callback.
                        switch (response.code) {
                            case 1001:
                                loginView.onFailure("手机号不对");
                                break;
                            case 1002:
                                loginView.onFailure("密码错误");
                                break;
                            case 1000:
                                handleThirdPartyUser(response.t.id, response.t.getUserName(), null, "4");
                                break;
                        }
                    }
                });
    }

    // Type "4" is a phone-number account and is stored right away; other types are bound on the server first
    final void handleThirdPartyUser(String userId, String userName, String url, String type) {
        // A fresh TempUser replaces any earlier one before the type decides how it is stored.
        tempUser = new TempUser();
        tempUser.userName = userName;
        tempUser.platform = type;
        tempUser.url = url;
        tempUser.id = userId;
        // Phone login and registration both pass type "4", so only those paths skip the server
        // binding.
        if ("4".equalsIgnoreCase(type)) {
            CacheStore.put("user", tempUser);
            loginView.onStart();
        } else {
            // Other platforms are cached only after the binding succeeds; until then tempUser
            // holds the platform's own id.
            bindThirdParty(userId, type, userName);
        }
    }

    private void bindThirdParty(String userId, String userType, String userName) {
        apiService.authorize(userId, userType, userName,
                new ApiCallback() {
                    @Override
                    public void onResponse(Object object) {
                        handleBindResponse((Response<User>) object);
                    }

                    @Override
                    public void onFailure(String error) {
                        // Delegates to onErrorResponse, so both failure kinds drop the unbound
                        // tempUser and report the same login failure message.
                        onErrorResponse(null);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        tempUser = null;
                        loginView.onFailure("登录失败,请重新尝试");
                    }

                    public void handleBindResponse(Response<User> response) {
                        // The id returned by the server replaces the platform id before the user
                        // is cached.
                        tempUser.id = response.t.id;
                        CacheStore.put("user", tempUser);
                        loginView.onStart();
                    }
                });
    }

    public void bindAccount(String number) {
        // Sends tempUser.id, the userId and platform saved by the last onPlatformAuthorized, and
        // the given number.
        apiService.logShare(tempUser.id,
                userId, number, platform,
                new ApiCallback() {
                    @Override
                    public void onResponse(Object object) {
                        handleRebindResponse((Response)object);
                    }

                    @Override
                    public void onFailure(String error) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }

                    public void handleRebindResponse(Response response) {
                        // Code 1018 asks the view for a phone number; every other code is reported
                        // as complete.
                        if (response.code == 1018) {
                            shareView.onPhoneRequired();
                        } else {
                            shareView.onComplete();
                        }
                    }
                });
    }

    public void onPlatformAuthorized(String type, PlatformDb db) {
        platform = type;
        userId = db.getUserId();
        // When the platform gives no user id, the signed-in user's own id is sent in its place.
        apiService.logShare(tempUser.id, TextUtils.isEmpty(userId) ? tempUser.id : userId, null, type,
                new ApiCallback() {
                    @Override
                    public void onResponse(Object object) {
                        handleShareLogResponse((Response)object);
                    }

                    @Override
                    public void onFailure(String error) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }

                    public void handleShareLogResponse(Response response) {
                        // Only code 1018 reaches the view here; other replies end without a
                        // callback.
                        if (response.code == 1018) {
                            shareView.onPhoneRequired();
                        }
                    }
                });
    }

    /**
     * Serializable record of the signed-in user that is put into CacheStore under "user".
     */
    public class TempUser implements Serializable {
        public String id;
        public String userName;
        public String platform;
        public String url;

        public TempUser() {
        }
    }
}
