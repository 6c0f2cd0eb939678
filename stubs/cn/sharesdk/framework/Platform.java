// Stand-in for ShareSDK's Platform (sign-in and sharing through a platform app; not served and not
// rebuilt). It answers as the platform app would for the user signed in there: the plain fields
// userId / userName / userIcon (null userId = no app or no user: the action fails).
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int SHARE = 9;

    public String userId;
    public String userName;
    public String userIcon;
    /** Params of the last share() that completed. */
    public ShareParams lastShared;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name, String userId, String userName) {
        this.name = name;
        this.userId = userId;
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** true = web sign-in instead of the platform app; both give the same user here. */
    public void SSOSetting(boolean disable) {
    }

    /** Signs in the platform's user: fills the db and reports the user info. */
    public void authorize() {
        HashMap<String, Object> res = new HashMap<>();
        res.put("id", userId);
        res.put("nickname", userName);
        res.put("icon", userIcon);
        finish(ACTION_USER_INFOR, res, null);
    }

    public void share(ShareParams params) {
        finish(SHARE, new HashMap<>(params.map), params);
    }

    /** The error the platform gives when its app or user is missing. */
    protected Throwable clientMissing() {
        return new IllegalStateException(name + " not signed in");
    }

    private void finish(final int action, final HashMap<String, Object> res, final ShareParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                db.platformName = name;
                if (userId == null) {
                    if (listener != null) listener.onError(Platform.this, action, clientMissing());
                    return;
                }
                db.userId = userId;
                db.userName = userName;
                db.userIcon = userIcon;
                if (params != null) lastShared = params;
                if (listener != null) listener.onComplete(Platform.this, action, res);
            }
        });
    }

    public static class ShareParams {
        public final HashMap<String, Object> map = new HashMap<>();

        public void setText(String text) {
            map.put("text", text);
        }

        public void setImageUrl(String url) {
            map.put("imageUrl", url);
        }

        public void setImageData(Bitmap bitmap) {
            map.put("imageData", bitmap);
        }
    }
}
